/*
 * Application base whose onCreate() runs the subclass's setParams() before the superclass startup,
 * and whose Exit() ends the process.
 */
package com.dorvazo.kinside;

import com.snowfish.cn.ganga.helper.SFOnlineApplication;

/**
 * 类名：KApplication
 * 功能：应用启动时先设置参数
 */
public abstract class KApplication extends SFOnlineApplication{
	public abstract void setParams();
	@Override  
    public void onCreate() { 
		setParams();
       
        super.onCreate();
    }

	public void Exit(){
		System.runFinalizersOnExit(true);
		System.exit(0);
	}
	
}
