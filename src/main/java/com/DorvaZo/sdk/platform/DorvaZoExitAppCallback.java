package com.DorvaZo.sdk.platform;

/**
 * Handed to DorvaZoSDKCenter.exitApp(String[], DorvaZoExitAppCallback) with the exit dialog.
 */
public interface DorvaZoExitAppCallback {
}
