/*
 * Application subclass that saves the base Context in the static sGlobalContext before handing it
 * to the superclass's attach step.
 */
package com;

import android.content.Context;

import com.jalredor.swtx.yijie.MApplication;

public class DemoApplication extends MApplication {

	public static Context sGlobalContext;



	
   @Override
	   public void onCreate() {
	       super.onCreate();
	   }
   
   @Override
   protected void attachBaseContext(Context base) {
	   sGlobalContext = base;
       super.attachBaseContext(base);

   }
}
