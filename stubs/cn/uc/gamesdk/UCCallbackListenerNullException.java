// Stand-in for the UC SDK's exception for a missing listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {

	private static final long serialVersionUID = 1L;
}
