/*
 * Application subclass that sets the Kinside platform parameters in setParams and, after the base
 * onCreate, initializes the video SDK with a fixed identifier.
 */
package com.jalredor.swtx.yijie;

import com.dorvazo.kinside.KApplication;
import com.dorvazo.kinside.Kinside;
import com.fenberix.video.sdk.FenberixVideoTroops;

public class MApplication extends KApplication {
	
	@Override
	public void setParams() {
		Kinside.getInstance().setNeedParams(this, true, false,null,null,null);
	}

	@Override
    public void onCreate() {
        super.onCreate();
        FenberixVideoTroops.initApplicationOnCreate(this, "500066");
    }
	
}
