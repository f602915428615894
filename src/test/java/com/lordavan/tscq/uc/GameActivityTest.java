/*
 * Drives GameActivity under Robolectric and checks what reaches Unity and the SDK by reading the
 * Android log: UnityPlayer.UnitySendMessage logs each message under the tag "Unity" as
 * "object.method(message)", and UCGameSDK logs its own calls under "UCGameSDK". Each test resets
 * the UCGameSDK singleton and then builds a freshly set-up activity, so no login, float button or
 * paid flag carries over between tests. Dialogs are answered through PlayCalls.click, which
 * presses a button by its text. The looper is then idled so that the button's listener has run
 * before anything is asserted.
 */
package com.lordavan.tscq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() throws Exception {
        // The reset must come before setup(), so any defaultSDK() call made while the activity is
        // created already gets the new instance.
        sdkField("sdk").set(null, null); // a fresh SDK stand-in for each test
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The fields are private, so setAccessible is needed; the "sdk" field is static and is set
     * with a null receiver, while "paid" is set on the current instance.
     */
    private static Field sdkField(String name) throws Exception {
        Field field = UCGameSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Keeps the messages in logging order, which is what lets tests pick one by index, as in
     * unity().get(1).
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> unity() {
        return logs("Unity");
    }

    private static void click(String text) {
        assertTrue("no button " + text, PlayCalls.click(text));
        // An AlertDialog button hands its click to the listener through the main looper, so
        // without this idle the SDK callback and the Unity message would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * UCGameSDK.createFloatButton adds its button with addContentView, and nothing else is added
     * to the content view here, so child 0 is that button; null means it has been removed.
     */
    private View floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    /**
     * Leaves two Unity lines: [0] "Init.InitCallBack(ok)", because 1 and 2 are both above 0, and
     * [1] "P.LoginCallBack(<sid>)" once 登录 is pressed.
     */
    private void login() {
        activity.InitSdk("Init", 1, 2, false);
        activity.ucSdkLogin("P");
        click("登录");
    }

    @Test
    public void checkNetworkOnlineInitsFromConfigAndSetsLogoutListener() {
        activity.checkNetwork();
        // Robolectric's connectivity service reports a connected network by default, so
        // checkNetwork goes straight to initialising without showing a dialog.
        assertEquals(Arrays.asList("SDKCallGo.InitCallBack(ok)"), unity());
        assertEquals(View.GONE, floatButton().getVisibility());
        // The SDK has no sid, so its logout listener gets -2, which arrives as "failed" and goes
        // to SDKCallGo rather than to the "Other" argument.
        activity.ucSdkLogout("Other"); // nobody logged in: the listener reports to SDKCallGo
        assertEquals("SDKCallGo.LoginOutCallBack(failed)", unity().get(1));
    }

    @Test
    public void checkNetworkOfflineOffersSettings() {
        // With no active network, APNUtil answers false, and the dialog is expected in place of
        // initialising.
        PlayCalls.network(activity, false);
        activity.checkNetwork();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        click("设置");
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the settings must not send anything to Unity.
        assertTrue(unity().isEmpty());
    }

    @Test
    public void initSdkAnswersOkOrFailedToItsObject() {
        activity.InitSdk("G", 1, 2, false);
        activity.InitSdk("G", 0, 2, true);
        // A 0 in either number fails UCGameSDK's check that cpId and gameId are both above 0, so
        // its listener gets -2 instead of 0.
        assertEquals(Arrays.asList("G.InitCallBack(ok)", "G.InitCallBack(failed)"), unity());
    }

    @Test
    public void loginSendsSidAndShowsFloatButton() {
        login();
        // The sid is a random UUID made at login, so the expected text is read back from the SDK
        // rather than fixed.
        assertEquals("P.LoginCallBack(" + UCGameSDK.defaultSDK().getSid() + ")", unity().get(1));
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }

    @Test
    public void loginCancelledSendsNothing() {
        activity.InitSdk("Init", 1, 2, false);
        activity.ucSdkLogin("P");
        // Cancelling gives the listener -600, which must send nothing, leaving only the init line.
        click("取消");
        assertEquals(Arrays.asList("Init.InitCallBack(ok)"), unity());
    }

    @Test
    public void loginBeforeInitReportsFailedOnce() {
        activity.ucSdkLogin("P");
        // getLatestAlertDialog returns the newest dialog made, so getting the same object back
        // after the click proves no new one was created.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click("登录");
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog()); // the login screen is not reopened
        // Without InitSdk the SDK answers -10; that must be reported once, as "failed".
        assertEquals(Arrays.asList("P.LoginCallBack(failed)"), unity());
    }

    @Test
    public void logoutReportsOkToInitObjectAndHidesFloatButton() {
        login();
        activity.ucSdkLogout("P");
        // Index 2 comes after the init and login lines; the answer goes to "Init", the object
        // given to InitSdk, not to "P".
        assertEquals("Init.LoginOutCallBack(ok)", unity().get(2));
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void exitContinueSendsZero() {
        activity.ucSdkExit("P");
        // 继续游戏 gives the listener -703, which GameActivity is expected to turn into 0.
        click("继续游戏");
        assertEquals(Arrays.asList("P.SdkExit(0)"), unity());
    }

    @Test
    public void showFloatButtonHidesForZeroOnly() {
        // InitSdk comes first because showFloatButton does nothing while no button has been
        // created.
        activity.InitSdk("Init", 1, 2, false);
        activity.ucSdkShowFloatButton(2);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        activity.ucSdkShowFloatButton(0);
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void submitExtendDataSendsRoleAsLoginGameRole() throws Exception {
        activity.ucSdkSubmitExtendData("r1", "Hero", "3", "z1", "Zone1");
        String prefix = "submitExtendData loginGameRole ";
        String sent = logs("UCGameSDK").get(0);
        assertTrue(sent, sent.startsWith(prefix));
        // The JSON is parsed back rather than compared as text, so key order doesn't matter.
        JSONObject role = new JSONObject(sent.substring(prefix.length()));
        assertEquals("r1", role.getString("roleId"));
        assertEquals("Hero", role.getString("roleName"));
        assertEquals("3", role.getString("roleLevel"));
        assertEquals("z1", role.getString("zoneId"));
        assertEquals("Zone1", role.getString("zoneName"));
    }

    @Test
    public void payOverZeroUnpaidAndOneWhenPaid() throws Exception {
        activity.ucSdkPay("P", 6f, "order-1", "r1", "Hero", "3");
        // Set on the live singleton after the first payment, so the first call gets -500 (reported
        // as 0) and the second gets 0 (reported as 1).
        sdkField("paid").setBoolean(UCGameSDK.defaultSDK(), true);
        activity.ucSdkPay("Q", 6f, "order-2", "r1", "Hero", "3");
        assertEquals(Arrays.asList("P.PayOver(0)", "Q.PayOver(1)"), unity());
    }

    @Test
    public void userCenterEnteredWithApplicationContext() {
        login();
        activity.ucSdkEnterUserCenter();
        assertEquals("enterUserCenter Application -> 0", logs("UCGameSDK").get(1));
    }

    @Test
    public void anLogWritesUnderUcu3d() {
        GameActivity.AnLog("hello");
        assertEquals(Arrays.asList("===> hello"), logs("ucu3d"));
    }

    @Test
    public void lifeStartsPlayerAndDestroysFloatButton() {
        // setup() ran UnityPlayerActivity.onCreate, which sets currentActivity.
        assertSame(activity, UnityPlayer.currentActivity);
        activity.InitSdk("Init", 1, 2, false);
        controller.pause().stop().destroy();
        // After destroy the content view has no child left, so the button was taken out of the
        // view tree and not just hidden.
        assertNull(floatButton());
    }
}
