// Stand-in for the UC game SDK's UCOrientation setting; the SDK can't be had here.
package cn.uc.gamesdk;

public enum UCOrientation {
    PORTRAIT
}
