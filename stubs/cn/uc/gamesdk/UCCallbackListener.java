// Stand-in for the UC SDK's result listener (cn.uc.gamesdk.UCCallbackListener).
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
