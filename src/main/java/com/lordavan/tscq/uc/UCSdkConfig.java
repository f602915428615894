package com.lordavan.tscq.uc;

/**
 * SDK配置类, 请在接入前修改配置
 *
 */
public class UCSdkConfig {
    /** 接入时需要修改的三个参数 **/
    public static int cpId = 43141;                // 修改为UC游戏接入CPID
    public static int gameId = 549941;             // 修改为UC游戏接入GAMEID
    public static int serverId = 0;               // 填入游戏服务器ID

    /**
     * Passed to initSDK by ucSdkInit only; InitSdk takes its own flag.
     */
    public static boolean debugMode = false;      // 是否打印调试日志
}
