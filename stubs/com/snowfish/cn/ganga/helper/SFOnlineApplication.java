package com.snowfish.cn.ganga.helper;

import android.app.Application;

/**
 * Stand-in for the snowfish (YiJie) online SDK's application base class; the SDK needs no set-up here.
 */
public class SFOnlineApplication extends Application {
}
