// Stand-in for the UC game SDK's feature switches; the SDK can't be had here.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean payHistory;
    private final boolean logout;

    public FeatureSwitch(boolean payHistory, boolean logout) {
        this.payHistory = payHistory;
        this.logout = logout;
    }
}
