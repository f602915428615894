/*
 * Connects a Unity game to the UC game SDK. Unity calls this activity's public methods, which
 * forward to the SDK singleton, and each SDK callback goes back to a named Unity GameObject
 * through UnityPlayer.UnitySendMessage as a method name plus a string result. Initialization comes
 * first, through either checkNetwork, which uses UCSdkConfig values and the fixed receiver in
 * callGoName, or InitSdk, which takes the ids and the receiver as arguments. Both paths register a
 * logout listener and then run initSDK on the UI thread. A successful init creates the floating
 * button, login shows it, a logout notification hides it, and the exit path and onDestroy destroy
 * it. Payment results reach Unity through the shared payResultListener, which reads the receiver
 * name that ucSdkPay stores in payObj.
 */
package com.lordavan.tscq.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity {

    /**
     * Alias for the activity so that the anonymous listeners and runnables can hand it to SDK
     * calls.
     */
    final GameActivity me = this;
    /**
     * Receiver GameObject for the checkNetwork/ucSdkInit path only; InitSdk and the login, exit
     * and pay entry points take their receiver name as a parameter instead.
     */
    String callGoName = "SDKCallGo";
    /**
     * Last visibility requested by ucSdkShowFloatButton; the posted runnable reads this field when
     * it runs on the UI thread, not the value at call time.
     */
    private boolean isShow = true;
    /**
     * Receiver name for payment results, read by payResultListener when the SDK calls back, so it
     * always holds the object from the most recent ucSdkPay call.
     */
    private String payObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Entry point for the UCSdkConfig-based init. Without a network it only shows a dialog, whose
     * positive button opens the system settings screen and whose negative button ends the process.
     * Nothing in this class repeats the check after the settings screen closes, so init only
     * happens on a later call.
     */
    public void checkNetwork() {
        if (APNUtil.isNetworkAvailable(this) == false) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Terminates the whole process, not just this activity.
                    System.exit(0);
                }
            });
            ab.show();
        } else {
            // Only the connected branch reaches SDK initialization.
            ucSdkInit();
        }
    }

    /**
     * 初始化 SDK 配置
     */
    private void ucSdkInit() {
        /** 设置SDK 登出监听器 **/
        try {
            // The logout listener is registered before initSDK. If the SDK rejects it, Unity
            // receives an InitCallBack carrying the exception text, and initialization still goes
            // on below, so Unity may get two InitCallBack messages.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String msg) {
                            String s = "游戏接收到用户退出通知。" + msg + statuscode;
                            Log.e("ucu3d", s);
                            // Status 0 hides the floating button (flag 0) and reports "ok"; -2
                            // reports "failed"; any other status is only logged.
                            switch (statuscode) {
                                case 0:
                                    ucSdkShowFloatButton(0);
                                    UnityPlayer.UnitySendMessage(callGoName,"LoginOutCallBack", "ok");
                                    break;
                                case -2:
                                    UnityPlayer.UnitySendMessage(callGoName,"LoginOutCallBack", "failed");
                                    break;
                            }

                        }
                    });
        } catch (UCCallbackListenerNullException e) {
            Log.e("ucu3d", "initSetLogoutExc==>" + e.getMessage());
            UnityPlayer.UnitySendMessage(callGoName, "InitCallBack", "initSetLogoutExc==>" + e.toString());
        }

        /** 设置SDK 初始化监听器 */
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Everything from building GameParamInfo to initSDK runs on the UI thread.
                // Exceptions thrown there are sent to Unity as InitCallBack strings prefixed with
                // the exception kind, which Unity can tell apart from plain "ok" and "failed".
                try {
                    // 创建一个GameParamInfo对象.
                    final GameParamInfo gpi = new GameParamInfo();
                    // All three ids come from the static UCSdkConfig fields, so they must be set
                    // before this runs.
                    gpi.setCpId(UCSdkConfig.cpId);
                    gpi.setGameId(UCSdkConfig.gameId);
                    gpi.setServerId(UCSdkConfig.serverId);
                    gpi.setFeatureSwitch(new FeatureSwitch(true, true));
                    UCGameSDK.defaultSDK()
                            .setOrientation(UCOrientation.PORTRAIT);
                    UCGameSDK.defaultSDK()
                            .setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
                    // 调用初始化方法initSDK()
                    UCGameSDK
                            .defaultSDK()
                            .initSDK(
                                    me,
                                    UCLogLevel.DEBUG,
                                    UCSdkConfig.debugMode,
                                    gpi,
                                    new UCCallbackListener<String>() {
                                        @Override
                                        public void callback(int code,
                                                             String msg) {
                                            // Code 0 creates the floating button and then reports
                                            // "ok"; every other code reports "failed", and no
                                            // button is created.
                                            switch (code) {
                                                case 0: // 初始化成功
                                                    ucSdkCreateFloatButton();
                                                    UnityPlayer.UnitySendMessage(callGoName, "InitCallBack", "ok");
                                                    break;
                                                default: // 初始化失败
                                                    UnityPlayer.UnitySendMessage(callGoName, "InitCallBack", "failed");
                                                    break;
                                            }
                                        }
                                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(callGoName, "InitCallBack", "UCCallbackListenerNullException==>" + e.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(callGoName, "InitCallBack", "Exception==>" + e.toString());
                }
            }
        });
    }

    /**
     * Same sequence as ucSdkInit but parameterized and without the network check. cpid, gameid and
     * isDebug replace the UCSdkConfig values, and u3dObj replaces callGoName as the receiver of
     * every init and logout callback.
     */
    public void InitSdk(final String u3dObj,final int cpid,final int gameid,final boolean isDebug) {
        try {
            UCGameSDK.defaultSDK().setLogoutNotifyListener(
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String msg) {
                            String s = "游戏接收到用户退出通知。" + msg + statuscode;
                            Log.e("ucu3d", s);
                            switch (statuscode) {
                                case 0:
                                    ucSdkShowFloatButton(0);
                                    UnityPlayer.UnitySendMessage(u3dObj,"LoginOutCallBack", "ok");
                                    break;
                                case -2:
                                    UnityPlayer.UnitySendMessage(u3dObj,"LoginOutCallBack", "failed");
                                    break;
                            }

                        }
                    });
        } catch (UCCallbackListenerNullException e) {
            Log.e("ucu3d", "initSetLogoutExc==>" + e.getMessage());
            UnityPlayer.UnitySendMessage(u3dObj, "InitCallBack", "initSetLogoutExc==>" + e.toString());
        }

        /** 设置SDK 初始化监听器 */
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建一个GameParamInfo对象.
                    final GameParamInfo gpi = new GameParamInfo();
                    gpi.setCpId(cpid);
                    gpi.setGameId(gameid);
                    // The server id is still read from UCSdkConfig, not passed in.
                    gpi.setServerId(UCSdkConfig.serverId);
                    gpi.setFeatureSwitch(new FeatureSwitch(true, true));
                    UCGameSDK.defaultSDK()
                            .setOrientation(UCOrientation.PORTRAIT);
                    UCGameSDK.defaultSDK()
                            .setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
                    // 调用初始化方法initSDK()
                    UCGameSDK
                            .defaultSDK()
                            .initSDK(
                                    me,
                                    UCLogLevel.DEBUG,
                                    isDebug,
                                    gpi,
                                    new UCCallbackListener<String>() {
                                        @Override
                                        public void callback(int code,
                                                             String msg) {
                                            switch (code) {
                                                case 0: // 初始化成功
                                                    ucSdkCreateFloatButton();
                                                    UnityPlayer.UnitySendMessage(u3dObj, "InitCallBack", "ok");
                                                    break;
                                                default: // 初始化失败
                                                    UnityPlayer.UnitySendMessage(u3dObj, "InitCallBack", "failed");
                                                    break;
                                            }
                                        }
                                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(u3dObj, "InitCallBack", "UCCallbackListenerNullException==>" + e.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(u3dObj, "InitCallBack", "Exception==>" + e.toString());
                }
            }
        });
    }

    /**
     * 调用UC登录接口
     *
     * @param u3dObj
     */
    public void ucSdkLogin(final String u3dObj) {
        Log.e("ucu3d", "call login");
        // The login UI is started on the UI thread, so this method returns before any result
        // exists; the outcome arrives later as LoginCallBack.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            Log.e("ucu3d", "UCGameSdk登录接口返回数据:code=" + code
                                    + ",msg=" + msg);
                            // For code 0, Unity receives the session id from getSid() as the
                            // LoginCallBack payload, and then the floating button is shown. Code
                            // -600 sends nothing to Unity, and any other code sends "failed".
                            if (code == 0) {
                                String sid = UCGameSDK.defaultSDK().getSid();
                                Log.e("ucu3d", "loginOk");
                                UnityPlayer.UnitySendMessage(u3dObj, "LoginCallBack", sid);
                                ucSdkShowFloatButton(1);
                            } else if (code == -600) {
                                Log.e("ucu3d", "login exit");
                            } else {
                                Log.e("ucu3d", "login NO success");
                                UnityPlayer.UnitySendMessage(u3dObj, "LoginCallBack", "failed");
                            }
                        }
                    };
                    UCGameSDK.defaultSDK().login(me,
                            loginCallbackListener);

                } catch (UCCallbackListenerNullException e) {
                    // A rejected listener is only printed, so Unity gets no LoginCallBack in this
                    // case.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用UC退出接口
     * @param u3dObj
     */
    public void ucSdkExit(final String u3dObj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UCGameSDK.defaultSDK().exitSDK(me,
                        new UCCallbackListener<String>() {
                            @Override
                            public void callback(int code, String msg) {
                                // Code -703 reports "0" and leaves the app running. Code -702
                                // reports "1", posts destruction of the floating button and ends
                                // the process. Other codes send nothing to Unity.
                                if (-703 == code) {
                                    UnityPlayer.UnitySendMessage(u3dObj, "SdkExit", "0");
                                } else if (-702 == code) {
                                    UnityPlayer.UnitySendMessage(u3dObj, "SdkExit", "1");
                                    ucSdkDestoryFloatButton();
                                    System.exit(0);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 注销账号
     * @param callGoName
     */
    public void ucSdkLogout(String callGoName) {
        // No result is returned here; the outcome reaches Unity through the logout listener
        // registered at init, which reports LoginOutCallBack to the receiver chosen then.
        try {
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }


    /**
     * 浮点按钮
     */
    private void ucSdkCreateFloatButton() {
        // Called from the init success callbacks. The button callback only logs its status, and
        // creation errors are printed without being reported to Unity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建悬浮按钮
                    UCGameSDK.defaultSDK().createFloatButton(me,
                            new UCCallbackListener<String>() {
                                @Override
                                public void callback(int statuscode, String data) {
                                    Log.d("SelectServerActivity`floatButton Callback","statusCode == " + statuscode + "  data == " + data);
                                }
                            });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示隐藏浮点按钮
     * @param flag
     */
    public void ucSdkShowFloatButton(int flag){
        // Flag 0 hides the button and any other value shows it: the login success path passes 1
        // and the logout notification passes 0.
        if (flag == 0){
            isShow = false;
        }else {
            isShow = true;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().showFloatButton(me,
                            100, 50,isShow);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 销毁浮点
     */
    private void ucSdkDestoryFloatButton() {
        // Posted to the UI thread; used by the exit path for code -702 and by onDestroy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //SDK暴露了一个接口用于在开发者需要的时候调用，destory悬浮按钮。
                UCGameSDK.defaultSDK().destoryFloatButton(me);
            }
        });
    }


    /**
     * One listener is shared by every ucSdkPay call. Status 0 sends PayOver "1", -500 sends "0",
     * and any other status sends nothing. The target is payObj as it stands when the callback
     * fires.
     */
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
        @Override
        public void callback(int statuscode, OrderInfo orderInfo) {
            switch (statuscode) {
                case 0:
                    UnityPlayer.UnitySendMessage(payObj, "PayOver", "1");
                    break;
                case -500:
                    UnityPlayer.UnitySendMessage(payObj, "PayOver", "0");
                    break;
            }
        }

    };

    /**
     * 提交玩家数据接口
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     * @param zoneId 区服id
     * @param zoneName 区服名称
     */
    public void ucSdkSubmitExtendData(String roleId, String roleName, String roleLevel, String zoneId, String zoneName){
        try {
            // The five role and zone values go in as strings and are submitted under the
            // "loginGameRole" type. Any exception, including JSON errors, is logged and swallowed,
            // so Unity never learns the outcome.
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", roleId);
            jsonExData.put("roleName", roleName);
            jsonExData.put("roleLevel", roleLevel);
            jsonExData.put("zoneId", zoneId);
            jsonExData.put("zoneName", zoneName);
            UCGameSDK.defaultSDK().submitExtendData(
                    "loginGameRole",
                    jsonExData);
            Log.e("ucu3d", "提交游戏扩展数据功能调用成功" );
        } catch (Exception e) {
            Log.e("ucu3d", "提交游戏扩展数据功能调用失败==>" + e.toString());
        }
    }

    /**
     * 提交支付信息
     * @param u3dObj
     * @param amount 支付金额
     * @param orderNum 订单号
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     */
    public void ucSdkPay(final String u3dObj,float amount, String orderNum, String roleId, String roleName, String roleLevel){
        // Stored before pay starts so that the shared listener can route the result; results
        // always go to whichever receiver was stored last.
        payObj = u3dObj;
        PaymentInfo pInfo = new PaymentInfo();
        // The game's order number travels as the payment's custom info.
        pInfo.setCustomInfo(orderNum);
        // Fixed at 0 here rather than read from UCSdkConfig.serverId.
        pInfo.setServerId(0);
        pInfo.setRoleId(roleId);
        pInfo.setRoleName(roleName);
        // The role level is passed through as the grade string without conversion.
        pInfo.setGrade(roleLevel);
        pInfo.setAmount(amount);
        try {
            UCGameSDK.defaultSDK().pay(me, pInfo,
                    payResultListener);
        } catch (UCCallbackListenerNullException e) {
            //sdk没有UCCallbackListener的实现会抛此异常
        }
    }

    /**
     * 进入用户中心
     */
    public void ucSdkEnterUserCenter(){
        try {
            // Uses the application context rather than the activity. The callback ignores every
            // status, and any exception is only printed, so Unity receives nothing from this call.
            UCGameSDK.defaultSDK().enterUserCenter(getApplicationContext(),
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {
                            switch (statuscode) {
                                default:
                                    break;

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static so that it can be called without an activity instance; it writes at error level under
     * the same "ucu3d" tag used throughout, with an arrow prefix.
     */
    public static void AnLog(String str) {
        Log.e("ucu3d", "===> " + str);
    }

    @Override
    protected void onDestroy() {
        // Destruction of the floating button is posted before super.onDestroy runs, and exceptions
        // from either call are printed rather than rethrown.
        try {
            ucSdkDestoryFloatButton();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
