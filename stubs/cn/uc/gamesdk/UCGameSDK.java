// Stand-in for the UC game SDK (sign-in and billing), which can't be had here. It keeps the calls
// that GameActivity makes working: plain dialogs for the login and exit screens, a plain button for
// the float button, and a billing that answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sdk;

    private UCOrientation orientation;
    private UCLoginFaceType loginFaceType;
    private UCCallbackListener<String> logoutListener;
    private boolean initialised;
    private String sid;
    private Button floatButton;
    /** Billing answers unpaid; only the tests switch this on. */
    private boolean paid;

    public static UCGameSDK defaultSDK() {
        if (sdk == null) {
            sdk = new UCGameSDK();
        }
        return sdk;
    }

    private static void need(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
        this.loginFaceType = loginFaceType;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        need(listener);
        logoutListener = listener;
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
                        UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        need(listener);
        initialised = info.getCpId() > 0 && info.getGameId() > 0;
        Log.i(TAG, "initSDK cpId=" + info.getCpId() + " gameId=" + info.getGameId() + " -> " + initialised);
        listener.callback(initialised ? 0 : -2, initialised ? "init ok" : "bad cpId or gameId");
    }

    public String getSid() {
        return sid;
    }

    public void login(Activity activity, final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        need(listener);
        new AlertDialog.Builder(activity)
                .setMessage("UC账号登录")
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    if (initialised) {
                        sid = UUID.randomUUID().toString();
                        listener.callback(0, "login ok");
                    } else {
                        listener.callback(-10, "not initialised");
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> listener.callback(-600, "login cancelled"))
                .show();
    }

    public void logout() throws UCCallbackListenerNullException {
        need(logoutListener);
        if (sid != null) {
            sid = null;
            logoutListener.callback(0, "logout ok");
        } else {
            logoutListener.callback(-2, "nobody logged in");
        }
    }

    public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.callback(-702, "exit"))
                .setNegativeButton("继续游戏", (dialog, which) -> listener.callback(-703, "continue"))
                .show();
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        need(listener);
        floatButton = new Button(activity);
        floatButton.setText("UC");
        floatButton.setVisibility(View.GONE);
        activity.addContentView(floatButton, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showFloatButton(Activity activity, int x, int y, boolean visible)
            throws UCCallbackListenerNullException {
        if (floatButton != null) {
            floatButton.setX(x);
            floatButton.setY(y);
            floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void destoryFloatButton(Activity activity) {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        need(listener);
        listener.callback(paid ? 0 : -500, new OrderInfo(UUID.randomUUID().toString(), info.getAmount()));
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        need(listener);
        int code = sid != null ? 0 : -11;
        Log.i(TAG, "enterUserCenter " + context.getClass().getSimpleName() + " -> " + code);
        listener.callback(code, code == 0 ? "user centre" : "nobody logged in");
    }
}
