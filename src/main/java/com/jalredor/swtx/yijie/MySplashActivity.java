/*
 * Splash screen with a white background that, when the splash ends, starts MainActivity and
 * finishes itself so Back doesn't return to it.
 */
package com.jalredor.swtx.yijie;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {  

		@Override  
		public int getBackgroundColor() {  
		    return Color.WHITE;  
		}  
		
		@Override  
		public void onSplashStop() {  
		        startActivity(new Intent(this, MainActivity.class));  
		        this.finish();  
		}  
}
