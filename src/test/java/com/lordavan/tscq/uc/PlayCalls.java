/*
 * Runs a scripted session against one GameActivity: each non-blank line either switches the
 * network, presses a button on the dialog showing, or calls a GameActivity method chosen by name
 * and argument count. After every line it idles the main looper, so dialog listeners and posted
 * work finish. It then prints every activity the line started. Problems are printed as "cannot"
 * lines and do not stop the run. The static network and click helpers are shared with
 * GameActivityTest.
 */
package com.lordavan.tscq.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does the Unity host's part under Robolectric. It starts GameActivity as the Unity
 * player does, then carries out the calls file named by -Dcalls, one call a line, printing the
 * Android log as it goes. Not run by the test command: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCalls {

    @Test
    public void play() throws Exception {
        // Makes every Log call print as it happens, so Unity messages and SDK lines appear under
        // the "> " line that caused them.
        ShadowLog.stream = System.out;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Paths.get throws when -Dcalls is not set, before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String said;
            // Only these exact texts after trimming count; anything else falls through to a method
            // call.
            if (line.equals("network off") || line.equals("network on")) {
                network(activity, line.endsWith("on"));
                said = null;
            } else if (line.startsWith("click ")) {
                // substring(6) drops "click "; the rest must equal the button text exactly.
                said = click(line.substring(6).trim()) ? null : "no such button on a dialog showing";
            } else {
                // Arguments are split on whitespace, so a string argument cannot hold a space; for
                // example "InitSdk Init 1 2 false" makes four arguments.
                said = call(activity, line.split("\\s+"));
            }
            if (said != null) {
                System.out.println("cannot: " + line + " (" + said + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every intent started by the line, for example android.settings.SETTINGS after
            // "click 设置".
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + started.getAction());
            }
        }
    }

    /** The device's connection, as APNUtil sees it. */
    static void network(Context context, boolean on) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Null is how "no active network" is shown, so APNUtil answers false; on gives a connected
        // WiFi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Presses the button with that text on the dialog showing; false when there is none. */
    static boolean click(String text) {
        // Only the newest dialog is looked at, even if an older one is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        // The first visible button whose text matches wins, checked in this order.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                // Returns as soon as the click is made, but the listener runs only when the looper
                // is idled, which is why callers idle afterwards.
                return button.performClick();
            }
        }
        return false;
    }

    /** Calls the public method of that name and argument count, as AndroidJavaObject.Call does. */
    private static String call(GameActivity activity, String[] words) {
        // getMethods also lists public methods inherited from Activity, and the first match by
        // name and count is used, whatever its parameter types.
        for (Method method : GameActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                try {
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String word = words[i + 1];
                        // int, float and boolean are parsed, and every other parameter gets the
                        // raw String. A bad number throws NumberFormatException, and a wrong type
                        // fails in invoke; either way the error comes back as the reason.
                        // Boolean.valueOf gives false for any text other than "true", ignoring
                        // case.
                        args[i] = types[i] == int.class ? Integer.valueOf(word)
                                : types[i] == float.class ? Float.valueOf(word)
                                : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                    }
                    method.invoke(activity, args);
                    return null;
                } catch (Exception e) {
                    // An exception thrown inside the called method arrives wrapped in
                    // InvocationTargetException, so this text names the wrapper.
                    return e.toString();
                }
            }
        }
        return "no public method " + words[0] + " with " + (words.length - 1) + " arguments";
    }
}
