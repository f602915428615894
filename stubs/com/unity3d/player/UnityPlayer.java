// Stand-in for the Unity engine's UnityPlayer, which can't be had here. No engine runs, so a
// message to a GameObject is logged as one line "gameObject.method(message)" under the tag Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
