/*
 * Forwards a game's analytics calls to the DataEye SDK's static classes: sessions go to DCAgent,
 * the player account to DCAccount, items to DCItem, coins to DCCoin, recharges to
 * DCVirtualCurrency, custom events to DCEvent, remote config to DCConfigParams and card-game play
 * to DCCardsGame. Each method first logs its arguments through DorvaZoLog and then forwards them,
 * and many drop the call when a key string is blank. The only state is the context. It is set by
 * either constructor and read only for the device id. Constructing with the base game activity
 * registers the object as a lifecycle listener, so onPause and onResume forward without extra
 * calls from the game.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.StringUtils;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCConfigParams;
import com.dataeye.DCEvent;
import com.dataeye.DCItem;
import com.dataeye.DCTask;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.plugin.DCCardsGame;

/**
 * DataEye 数据统计接口
 *
 */
public class DorvaZoDataEyeImpl implements DorvaZoDataEyeInterface,MirageActivityLifeCysleFullListener {
	/**
	 * Read only by DataEyeGetDeviceId, which hands it to MirageUtils.getMacAddress; both
	 * constructors set it, so the device-id lookup works whichever one was used.
	 */
	private Context mContext;

	/**
	 * Registers no lifecycle listener, so with this constructor onPause and onResume reach DCAgent
	 * only if the caller invokes them directly.
	 */
	public DorvaZoDataEyeImpl(Context context) {
		mContext = context;
	}

	/**
	 * Chosen over the Context overload whenever the argument's static type is
	 * DorvaZoBaseGameActivity, which turns on the automatic lifecycle forwarding.
	 */
	public DorvaZoDataEyeImpl(DorvaZoBaseGameActivity context) {
		mContext = context;
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeImpl DorvaZoBaseGameActivity");
		// Registration happens here and is never undone in this class, because onDestroy below has
		// an empty body.
		context.addFullLifeCycleListener(this);
	}

	@Override
	public void DataEyeonStart(Activity activity, String appKey,
			String channelId) {
		// Only logs; nothing is sent to DCAgent, so session reporting comes from
		// DataEyestartWithAppkey or onResume instead.
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonStart:"+activity+", "+appKey+", "+channelId);
	}

	/**
	 * 仅调用 DCAgent.onResume，appKey 与 channelId 未使用
	 */
	@Override
	public void DataEyestartWithAppkey(Activity activity, String appKey,
			String channelId) {
		DCAgent.onResume(activity);
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyestartWithAppkey not impl");
	}

	@Override
	public void DataEyesetVersion(String version) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetVersion : "+version);
		// Passed through with no blank check, unlike the login and server setters below.
		DCAgent.setVersion(version);
	}

	/**
	 * 应用信息:应用暂停
	 */
	@Override
	public void onPause(Activity activity) {
		// Together with onResume, this is one of the only two lifecycle callbacks here that have
		// any effect on DataEye.
		DCAgent.onPause(activity);
	}

	/**
	 * 应用信息:应用恢复
	 */
	@Override
	public void onResume(Activity activity) {
		DCAgent.onResume(activity);
	}

	/**
	 * This and the following lifecycle callbacks have to exist to satisfy
	 * MirageActivityLifeCysleFullListener, but each of them does nothing.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	/**
	 * 玩家信息:登录账号
	 */
	@Override
	public void DataEyelogin(String accountID) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogin : "+accountID);
		// A blank account id stops the call here, so DCAccount never sees it and the log line is
		// the only trace of the attempt.
		if (!StringUtils.isBlank(accountID)) {
			DCAccount.login(accountID);
		}
	}

	/**
	 * 玩家信息:注销登录
	 */
	@Override
	public void DataEyelogout() {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogout");
		DCAccount.logout();
	}

	/**
	 * 玩家信息:服务器
	 */
	@Override
	public void DataEyeGameServer(String serverid) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeGameServer : "+serverid);
		// Same guard as login: a blank server id is logged but not forwarded.
		if (!StringUtils.isBlank(serverid)) {
			DCAccount.setGameServer(serverid);
		}
	}

	/**
	 * 玩家信息:等级
	 */
	@Override
	public void DataEyeSetLevel(int level) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetLevel : "+level);
		// Level, age, gender and account type are forwarded as raw ints with no range checks; any
		// meaning of the codes is left to DataEye.
		DCAccount.setLevel(level);
	}

	/**
	 * 仅记录日志
	 */
	@Override
	public void DataEyeunTag(String tag) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeunTag : "+tag);
	}

	/**
	 * 仅记录日志
	 */
	@Override
	public void DataEyeTag(String tag) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeTag : "+tag);
	}

	/**
	 * 玩家信息:年龄
	 */
	@Override
	public void DataEyeSetAge(int age) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetAge : "+age);
		DCAccount.setAge(age);
	}

	/**
	 * 玩家信息:性别
	 */
	@Override
	public void DataEyeSetGender(int gender) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetGender : "+gender);
		DCAccount.setGender(gender);
	}

	/**
	 * 玩家信息:账号类型
	 */
	@Override
	public void DataEyeSetAccountType(int type) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeSetAccountType : "+type);
		DCAccount.setAccountType(type);
	}

	/**
	 * 任务信息:开始任务
	 */
	@Override
	public void DataEyeDCTaskbegin(String taskId, int num) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeDCTaskbegin:"+taskId+", "+num);
		// Task id and count go through unchecked, even when the id is blank.
		DCTask.begin(taskId, num);
	}

	/**
	 * 道具BUY信息:购买
	 */
	@Override
	public void DataEyebuy(String pid, String pName, int pNum, int pCost,
			String payType,String payCurrency) {
		// The log line leaves out payType, but payType is still forwarded to DCItem.buy together
		// with the other five arguments.
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyebuy:"+pid+", "+pName+", "+pNum+", "+pCost+", "+payCurrency);
		DCItem.buy(pid, pName, pNum, pCost, payType, payCurrency);
	}

	/**
	 * 道具GET信息:获取
	 */
	@Override
	public void DataEyeget(String pid, String pName, int pNum, String payType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeget:"+pid+", "+pName+", "+pNum+", "+payType);
		DCItem.get(pid, pName, pNum, payType);
	}

	/**
	 * 道具CONSUME信息:消耗
	 */
	@Override
	public void DataEyeconsume(String pid, String pName, int pNum, String payType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeconsume:"+pid+", "+pName+", "+pNum+", "+payType);
		DCItem.consume(pid, pName, pNum, payType);
	}

	/**
	 * 虚拟货币GAIN信息:获取
	 */
	@Override
	public void DataEyegainCoin(String orderId, String source, long gaincount,long coinAfter) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegainCoin : "+orderId+", "+gaincount+", "+coinAfter);
		// Only the order id is checked. A blank source still goes through, while a blank order id
		// drops the whole gain record.
		if (!StringUtils.isBlank(orderId)) {
			DCCoin.gain(orderId, source, gaincount, coinAfter);
		}
	}

	/**
	 * 虚拟货币lost信息:损耗
	 */
	@Override
	public void DataEyelostCoin(String orderId, String reason, long losscount,long coinAfter) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelostCoin : "+orderId+", "+losscount+", "+coinAfter);
		// Mirrors the gain guard: the reason may be blank, but the order id may not.
		if (!StringUtils.isBlank(orderId)) {
			DCCoin.lost(orderId, reason, losscount, coinAfter);
		}
	}

	/**
	 * 虚拟货币:设置余额
	 */
	@Override
	public void DataEyesetCoinNum(int paycount, String currencyname) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetCoinNum : "+paycount+" coinType:"+currencyname);
		// The balance here is an int, while the gain and loss methods above take long counts.
		DCCoin.setCoinNum(paycount, currencyname);
	}

	/**
	 * 支付信息:充值成功
	 */
	@Override
	public void DataEyepaymentSuccess(String orderId, float payAmount,String payType, String currencyType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyepaymentSuccess : "+orderId+", "+payAmount+", "+payType+", "+currencyType);
		// Reports a finished payment in one call with all its details, in contrast to the two-step
		// onCharge then onChargeSuccess path below.
		DCVirtualCurrency.paymentSuccess(orderId, payAmount, payType, currencyType);
	}

	/**
	 * 支付信息:充值中
	 */
	@Override
	public void DataEyeonCharge(String orderId, float payAmount,String payType, String currencyType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonCharge : "+orderId+", "+payAmount+", "+payType+", "+currencyType);
		// This is the only call in the two-step path that carries the amount, pay type and
		// currency for an order.
		DCVirtualCurrency.onCharge(orderId, payAmount, payType, currencyType);
	}

	/**
	 * 支付信息:充值成功
	 */
	@Override
	public void DataEyeonChargeSuccess(String orderId) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonChargeSuccess : "+orderId);
		// Passes only the order id, so within this class the amount for this order reaches DataEye
		// only through an earlier DataEyeonCharge with the same id.
		DCVirtualCurrency.onChargeSuccess(orderId);
	}

	/**
	 * 支付信息:充值请求成功
	 */
	@Override
	public void DataEyeonChargeOnlySuccess(String orderId, float payAmount,String payType, String currencyType) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonChargeOnlySuccess : "+orderId+", "+payAmount+", "+payType+", "+currencyType);
		// Reports the amount only; the order id is just logged.
		DCVirtualCurrency.onChargeOnlySuccess(payAmount, payType, currencyType);
	}

	/**
	 * 自定义信息:自定义事件
	 */
	@Override
	public void DataEyeonEvent(String key) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEvent : "+key);
		// Blank event keys are logged and then dropped; the same guard appears on each DCEvent
		// wrapper below.
		if (!StringUtils.isBlank(key)) {
			DCEvent.onEvent(key);
		}
	}

	/**
	 * 自定义信息:自定义事件
	 */
	@Override
	public void DataEyeonEventCount(String eventID, int count) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventCount : "+eventID+", "+count);
		if (!StringUtils.isBlank(eventID)) {
			DCEvent.onEventCount(eventID, count);
		}
	}

	/**
	 * 自定义信息:自定义事件
	 */
	@Override
	public void DataEyeonEventlabel(String eventID, String attributeName) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventlabel : "+eventID+", "+attributeName);
		// Both the id and the label must be non-blank. For example, ("level_up", "") is logged but
		// never reaches DCEvent.
		if (!StringUtils.isBlank(eventID) && !StringUtils.isBlank(attributeName)) {
			DCEvent.onEvent(eventID, attributeName);
		}
	}

	/**
	 * 自定义信息:开始自定义事件
	 */
	@Override
	public void DataEyeonEventBegin(String eventID) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventBegin : "+eventID);
		// Begin and end are matched by event id alone, so the two calls must use the same id for
		// the pair to correspond.
		if (!StringUtils.isBlank(eventID)) {
			DCEvent.onEventBegin(eventID);
		}
	}

	/**
	 * 自定义信息:结束事件
	 */
	@Override
	public void DataEyeonEventEnd(String eventID) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventEnd : "+eventID);
		if (!StringUtils.isBlank(eventID)) {
			DCEvent.onEventEnd(eventID);
		}
	}

	/**
	 * 自定义信息:带标签的事件时长
	 */
	@Override
	public void DataEyeonEventlabelDuration(String eventID, String attributeName,
			int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventlabelDuration : "+eventID+", "+attributeName+", "+duration);
		// Uses the same two-string guard as the label event; the duration itself is not checked,
		// so zero or negative values are forwarded as they are.
		if (!StringUtils.isBlank(eventID) && !StringUtils.isBlank(attributeName)) {
			DCEvent.onEventDuration(eventID, attributeName, duration);
		}
	}

	/**
	 * 自定义信息:事件时长
	 */
	@Override
	public void DataEyeonEventDuration(String eventID, int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonEventDuratio : "+eventID+", "+duration);
		if (!StringUtils.isBlank(eventID)) {
			DCEvent.onEventDuration(eventID, duration);
		}
	}

	/**
	 * 以第二个数值作为事件时长上报
	 */
	@Override
	public void DataEyeonMonitor(String name, int paramInt0, int duration) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeonMonitor : "+name+", "+paramInt0+", "+duration);
		if (!StringUtils.isBlank(name)) {
			// The middle number is only logged. For example, ("load", 3, 1200) reports a duration
			// of 1200 under "load", and the 3 is discarded.
			DCEvent.onEventDuration(name, duration);
		}
	}

	/**
	 * 错误信息
	 */
	@Override
	public void DataEyereportError(String tag, String error) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyereportError : "+tag+", "+error);
		// Unlike the event wrappers, this forwards the tag and error text even when they are
		// blank.
		DCAgent.reportError(tag, error);
	}

	/**
	 * 设置上报模式
	 */
	@Override
	public void DataEyesetReportMode(int mode) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyesetReportMode:"+mode);
		// The mode int is handed over as is, and this class defines no named constants for it.
		DCAgent.setReportMode(mode);
	}

	/**
	 * 获取指定配置信息
	 */
	@Override
	public int DataEyegetParameterInt(String paramKey, int defaultValue) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegetParameterInt : "+paramKey+", "+defaultValue);
		// Returns whatever DCConfigParams yields for the key, with the default supplied by the
		// caller; the key is not checked for blank here.
		return DCConfigParams.getParameterInt(paramKey, defaultValue);
	}
	
	/**
	 * 获取指定配置信息
	 */
	@Override
	public void DataEyegetConfigParams(String paramKey, String defaultValue) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyegetConfigParams : "+paramKey+", "+defaultValue);
		if (!StringUtils.isBlank(paramKey)&& !StringUtils.isBlank(defaultValue)) {
			DCConfigParams.getParameterString(paramKey, defaultValue);
		}
	}

	@Override
	public void DataEyeCardsplay(String name, String ID, String tag,
			int level, int count, int balance) {
		
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyelogin : "+name+", "+ID+", "+level);
		// Name and ID must be non-blank. The tag may be blank, and level, count and balance are
		// forwarded unchecked.
		if (!StringUtils.isBlank(name) && !StringUtils.isBlank(ID)) {
			DCCardsGame.play(name, ID, tag, level, count, balance);
		}
	}

	@Override
	public void DataEyeCardsgainCoin(String name, String ID, String remarks,
			int income, int balance) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeCardsgainCoin : "+name+", "+ID+", "+balance);
		// Same name and ID guard as play; remarks, income and balance pass through as given.
		if (!StringUtils.isBlank(name) && !StringUtils.isBlank(ID)) {
			DCCardsGame.gain(name, ID, remarks, income, balance);
		}
	}

	@Override
	public void DataEyeCardslostCoin(String name, String ID, String remarks,
			int outlay, int balance) {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeCardslostCoin : "+name+", "+ID+", "+outlay+", "+balance);
		if (!StringUtils.isBlank(name) && !StringUtils.isBlank(ID)) {
			// Loss counterpart of the gain above, using the same guard; the outlay is forwarded
			// without a sign or range check.
			DCCardsGame.lost(name, ID, remarks, outlay, balance);
		}
	}

	@Override
	public String DataEyeGetDeviceId() {
		DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "DataEyeGetDeviceId");
		// The device id returned is the MAC address that MirageUtils obtains from the stored
		// context, not an id produced by DataEye.
		return MirageUtils.getMacAddress(mContext);
	}

}
