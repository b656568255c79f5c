/*
 * Bridges the engine's analytics calls to TalkingData GA's static APIs, and most of them log a
 * line under the "TalkingData" tag. DorvaZoTalkingDataGAonStart initializes the SDK with the
 * activity held here. The account calls share one TDGAAccount field: setAccount creates it and the
 * profile setters write through it. Item, mission, currency and event calls go straight to static
 * SDK methods with their arguments unchanged.
 */
package com.dravano.engine.ext.tkdata;

import android.os.Handler;
import android.util.Log;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TDGAAccount.Gender;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards engine calls to the TalkingData GA SDK. The account setters work only after
 * DorvaZoTDGAAccountsetAccount has stored an account.
 */
public class TKDataImpl implements TKDataInterface {
	
	private Handler mHandler;
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Null until DorvaZoTDGAAccountsetAccount runs. Each profile setter checks it and does nothing
	 * while it is null, and a later setAccount replaces it.
	 */
	TDGAAccount account = null;

	
	/**
	 * Only stores the activity and handler; no SDK call happens until one of the methods below is
	 * invoked.
	 */
	public TKDataImpl(DorvaZoBaseGameActivity context, Handler handler) {
		mActivity = context;
		mHandler = handler;
	}
	
	@Override
	public void DorvaZoTDGAAccountsetAccount(String accountId) {
		Log.e("TalkingData", "设置帐户");
		// An empty id or the device id falls back to the device id
		if (accountId != null && !accountId.equals("")
				&& !accountId.equals(TalkingDataGA.getDeviceId(mActivity))) {
			account = TDGAAccount.setAccount(accountId);
		} else {
			account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mActivity));
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetAccountName(String accountName) {
		Log.e("TalkingData", "设置帐号名称");
		if (account != null) {
			account.setAccountName(accountName);
		}
	}
	
	
	

	@Override
	public void DorvaZoTDGAAccountsetAccountType(int type){
		Log.e("TalkingData", "设置帐号类型");
		if (account != null) {
			// Codes 0 to 5 and 11 to 20 each pick one AccountType. Any other code, such as 8 or
			// -1, falls to default and leaves the account's current type as it was.
			switch(type){
			case 0:
				account.setAccountType(AccountType.ANONYMOUS);
				break;
			case 1:
				account.setAccountType(AccountType.REGISTERED);
				break;
			case 2:
				account.setAccountType(AccountType.SINA_WEIBO);
				break;
			case 3:
				account.setAccountType(AccountType.QQ);
				break;
			case 4:
				account.setAccountType(AccountType.QQ_WEIBO);
				break;
			case 5:
				account.setAccountType(AccountType.ND91);
				break;
			case 11:
				account.setAccountType(AccountType.TYPE1);
				break;
			case 12:
				account.setAccountType(AccountType.TYPE2);
				break;
			case 13:
				account.setAccountType(AccountType.TYPE3);
				break;
			case 14:
				account.setAccountType(AccountType.TYPE4);
				break;
			case 15:
				account.setAccountType(AccountType.TYPE5);
				break;
			case 16:
				account.setAccountType(AccountType.TYPE6);
				break;
			case 17:
				account.setAccountType(AccountType.TYPE7);
				break;
			case 18:
				account.setAccountType(AccountType.TYPE8);
				break;
			case 19:
				account.setAccountType(AccountType.TYPE9);
				break;
			case 20:
				account.setAccountType(AccountType.TYPE10);
				break;
			default:
				break;
			
			}	
		}
	}

	
	

	
	@Override
	public void DorvaZoTDGAAccountsetAge(int age) {
		Log.e("TalkingData", "设置年龄");
		if (account != null) {
			account.setAge(age);
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetGameServer(String gameServer) {
		Log.e("TalkingData", "设置区服");
		if (account != null) {
			account.setGameServer(gameServer);
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetGender(int gender) {
		Log.e("TalkingData", "设置性别");
		if (account != null) {
			// Unlike the account type switch, an unknown code is not ignored: 0, and any code
			// other than 1 and 2 (for example 7), sets UNKNOW.
			switch(gender){
			case 0:
				account.setGender(Gender.UNKNOW);
				break;
			case 1:
				account.setGender(Gender.MALE);
				break;
			case 2:
				account.setGender(Gender.FEMALE);
				break;
			default:
				account.setGender(Gender.UNKNOW);
				break;
			
			}
		}
	}

	@Override
	public void DorvaZoTDGAAccountsetLevel(int level) {
		Log.e("TalkingData", "设置帐号等级");
		if (account != null) {
			account.setLevel(level);
		}
	}

	@Override
	public void DorvaZoTDGAItemonPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		// Forwards the purchase unchanged and does not check the account field, so it reports
		// whether or not an account has been set.
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	@Override
	public void DorvaZoTDGAItemonUse(String item, int itemNumber) {
		Log.e("TalkingData", "虚拟物品消耗");
		TDGAItem.onUse(item, itemNumber);
	}

	@Override
	public void DorvaZoTDGAMissiononBegin(String missionId) {
		Log.e("TalkingData", "开始一项任务");
		TDGAMission.onBegin(missionId);
	}

	@Override
	public void DorvaZoTDGAMissiononCompleted(String missionId) {
		Log.e("TalkingData", "完成一项任务");
		TDGAMission.onCompleted(missionId);
	}

	@Override
	public void DorvaZoTDGAMissiononFailed(String missionId, String cause) {
		Log.e("TalkingData", "一项任务失败");
		TDGAMission.onFailed(missionId, cause);
	}

	@Override
	public void DorvaZoTDGAVirtualCurrencyonCharge(String orderId,
			String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		Log.e("TalkingData", "虚拟币充值请求");
		// This records only the request. Success is reported by
		// DorvaZoTDGAVirtualCurrencyonChargeSuccess with the same orderId.
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount,
				currencyType, virtualCurrencyAmount, paymentType);
	}

	@Override
	public void DorvaZoTDGAVirtualCurrencyonChargeSuccess(String orderId) {
		Log.e("TalkingData", "虚拟币充值成功");
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	@Override
	public void DorvaZoTDGAVirtualCurrencyonReward(
			double virtualCurrencyAmount, String reason) {
		Log.e("TalkingData", "跟踪赠予的虚拟币");
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}

	@Override
	public void DorvaZoTalkingDataGAgetDeviceId() {
		Log.e("TalkingData", "获取设备id");
	}


	@Override
	public void DorvaZoTalkingDataGAonEvent(String id, String jsonString) {
		Log.e("TalkingData", "eventValue:"+jsonString);
		// Parses jsonString as one object and copies each top-level key into a map, then makes a
		// single onEvent call. Malformed JSON throws JSONException, which is caught and printed,
		// so no event is sent in that case.
		try {
			Map<String,Object> kvs = new HashMap<String, Object>();
			JSONObject json = new JSONObject(jsonString);
			// names() is null for an empty object
			JSONArray array = json.names();
			for(int i = 0;array != null && i<array.length();i++){
				String key = array.getString(i);
				// getString coerces non-string values to text. For example, {"lv":3} stores key lv
				// with the value "3", and a nested object is stored as its JSON text.
				String value = json.getString(key);
				Log.e("TalkingData", "key"+key+" value"+value);
				kvs.put(key, value);
			}
			TalkingDataGA.onEvent(id, kvs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void DorvaZoTalkingDataGAonStart(String appKey,
			String channelId) {
		Log.e("TalkingData", "初始化TalkingDataGA");
		// Uses the activity passed to the constructor as the context; appKey and channelId go to
		// the SDK exactly as given.
		TalkingDataGA.init(mActivity, appKey, channelId);
	}

	@Override
	public void DorvaZoTalkingDataGAsetDeviceToken(String deviceToken) {
		Log.e("TalkingData", "设置DeviceToken");
	}

	@Override
	public void DorvaZoTalkingDataGAsetLatitude(double latitude, double longitude) {
		Log.e("TalkingData", "设置经纬度");
	}



}
