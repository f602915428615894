// Stand-in for the UC game SDK's UCLoginFaceType setting; the SDK can't be had here.
package cn.uc.gamesdk;

public enum UCLoginFaceType {
    USE_WIDGET
}
