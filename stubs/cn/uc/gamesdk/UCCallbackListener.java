// Stand-in for the UC game SDK's callback type; the SDK can't be had here.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
