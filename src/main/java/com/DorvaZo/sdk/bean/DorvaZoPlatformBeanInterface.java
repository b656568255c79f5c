/*
 * Implementations expose a single int id for the engine-side reply.
 */
package com.DorvaZo.sdk.bean;

/**
 * A platform call's params read into a bean; the engine callback its answer goes back to.
 */
public interface DorvaZoPlatformBeanInterface {

	int getAsCallBack();
}
