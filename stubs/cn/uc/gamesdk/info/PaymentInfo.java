// Stand-in for the UC SDK's payment request (cn.uc.gamesdk.info.PaymentInfo).
package cn.uc.gamesdk.info;

public class PaymentInfo {

	private float amount;
	private String customInfo;
	private int serverId;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float a) {
		amount = a;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String info) {
		customInfo = info;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int id) {
		serverId = id;
	}
}
