// Stand-in for Umeng's online config listener: told the config when MobclickAgent.updateOnlineConfig
// runs.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
