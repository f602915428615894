// Stand-in for the UC game SDK's checked exception of that name; the SDK can't be had here.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
