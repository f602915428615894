// Stand-in for the Unity engine's player activity, which can't be had here: it makes itself the
// current activity and starts no engine and no view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unity's own UnityPlayerActivity also passes pause, resume, focus and destroy on to its player;
 * this stub overrides only onCreate.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
