// Stand-in for the UC SDK's placed order (cn.uc.gamesdk.info.OrderInfo).
package cn.uc.gamesdk.info;

public class OrderInfo {

	private final String orderId;

	public OrderInfo(String id) {
		orderId = id;
	}

	public String getOrderId() {
		return orderId;
	}
}
