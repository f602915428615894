// Stand-in for the UC game SDK's order that a payment answers with; the SDK can't be had here.
package cn.uc.gamesdk.info;

public class OrderInfo {
    public final String orderId;
    public final float orderAmount;

    public OrderInfo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }
}
