// Stand-in for the UC game SDK's UCLogLevel setting; the SDK can't be had here.
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG
}
