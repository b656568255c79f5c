// Stand-in for the 91 SDK's init listener (com.nd.commplatform.OnInitCompleteListener).
package com.nd.commplatform;

public abstract class OnInitCompleteListener {

	protected abstract void onComplete(int code);
}
