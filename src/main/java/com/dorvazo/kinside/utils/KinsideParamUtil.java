/*
 * Reads and queries a channel configuration for Android game builds: getRootObject turns a
 * Base64-encoded stream into the root JSONObject, and the other static methods pull values out of
 * it. Shared settings sit under "common" (appKey, hostUrl, signKeyClient, login_url,
 * orderStatusUrl and the "channelList" array), KID under "parament", per-channel objects under
 * "channel", and per-channel parameters in the "platform" array. The usual order is getRootObject,
 * then getPlatforms to get the channel list, then getPlatformBean or getPlatformParam with that
 * list. getClassName maps a channel field name to an SDK or platform class name by reflection, and
 * getVERIFY builds a signature string from an object's values.
 */
package com.dorvazo.kinside.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no instance state, so every method depends only on its arguments
 * and the constants below.
 */
public class KinsideParamUtil {

	/**
	 * JSON key names used by the getters, so "common" here is the section that getHostUrl,
	 * getLoginUrl and the other shared getters read from.
	 */
	private static final String CHANNEL = "channel";
	private static final String COMMON = "common";
	private static final String HOST_URL = "hostUrl";
	private static final String KEY = "key";
	private static final String KID = "KID";
	private static final String KKEY = "signKeyClient";
	private static final String LOGIN_URL = "login_url";
	private static final String ORURL = "orderStatusUrl";
	/**
	 * Note the spelling "parament": it must match the config text exactly, or getKID finds no
	 * section and returns null.
	 */
	private static final String PARAM = "parament";
	private static final String PLAT = "plat";
	private static final String PLATFORM = "platform";
	private static final String SERVER = "server";

	// Per channel: an SDK class name and the matching platform class name, read by field name in getClassName
	private static final String aileandroid = "com.game.sdk.HuosdkManager";
	private static final String aileandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformAiLe";
	private static final String amigoplayandroid = "com.gionee.gamesdk.GamePlatform";
	private static final String amigoplayandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformAmigonew";
	private static final String anfanandroid = "com.anfeng.pay.AnFengPaySDK";
	private static final String anfanandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformAnFeng";
	private static final String anquandroid = "com.diannaoban.sdk.AnquGameSDK";
	private static final String anquandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformAnqu";
	private static final String anzhiandroid = "com.anzhi.sdk.middle.manage.AnzhiSDK";
	private static final String anzhiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformAnZhi4x";
	private static final String baofengandroid = "com.baofeng.game.sdk.CXPlatform";
	private static final String baofengandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformBf";
	private static final String baofengyyandroid = "com.baofeng.game.sdk.BFGameSDK";
	private static final String baofengyyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformBaoFeng";
	private static final String bddkandroid = "com.duoku.platform.IDKSDKCallBack";
	private static final String bddkandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformBDDK";
	private static final String bdydandroid = "com.baidu.gamesdk.BDGameSDK";
	private static final String bdydandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformBDYX";
	private static final String bibiandroid = "com.game.sdk.YTSDKManager";
	private static final String bibiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformBiBi";
	private static final String caohuaandroid = "com.chsdk.api.CHSdk";
	private static final String caohuaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformCaohuanew";
	private static final String ccgameandroid = "com.lion.ccpay.sdk.CCPaySdk";
	private static final String ccgameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformCC";
	private static final String cmgeandroid = "com.zz.sdk.LoginCallbackInfo";
	private static final String cmgeandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformZSY";
	private static final String coolpad2android = "com.coolcloud.uac.android.api.Coolcloud";
	private static final String coolpad2android_PLATFORM = "com.dorvazo.kinside.platform.PlatformCoolpad2";
	private static final String coolpadandroid = "com.iapppay.sdk.main.CoolPadPay";
	private static final String coolpadandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformCoolpad";
	private static final String ddwandroid = "com.game.sdk.TTWSDKManager";
	private static final String ddwandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformDDW";
	private static final String djandroid = "com.downjoy.Downjoy";
	private static final String djandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformDCN";
	private static final String dqandroid = "com.yaowang.dianqu.modle.LoginParam";
	private static final String dqandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformDOUNIWAN";
	private static final String egameandroid = "egame.terminal.usersdk.EgameUser";
	private static final String egameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformEGAME";
	private static final String ewanandroid = "cn.ewan.supersdk.open.CollectInfo";
	private static final String ewanandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformEWan";
	private static final String flymeandroid = "com.meizu.gamesdk.online.model.model.MzBuyInfo";
	private static final String flymeandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformFlymeMZ";
	private static final String g5wanandroid = "com.fgwansdk.FGwan";
	private static final String g5wanandroid_PLATFORM = "com.dorvazo.kinside.platform.Platform37MXZ";
	private static final String gamebegin2android = "com.gamebegin.sdk.GameBegin";
	private static final String gamebegin2android_PLATFORM = "com.dorvazo.kinside.platform.PlatformGameBeginEN";
	/**
	 * The same SDK class string appears under gamebegin2android, gbjpandroid and gbtaiandroid as
	 * well; for these channels only the _PLATFORM value differs.
	 */
	private static final String gamebeginandroid = "com.gamebegin.sdk.GameBegin";
	private static final String gamebeginandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGameBegin";
	private static final String gamedogandroid = "gamedog.sdk.manager.GDsdk";
	private static final String gamedogandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGameDog44937";
	/**
	 * gandroid and threegandroid name different SDK classes but the same platform class,
	 * Platform3G.
	 */
	private static final String gandroid = "com.jiubang.game2324.Game2324Manager";
	private static final String gandroid_PLATFORM = "com.dorvazo.kinside.platform.Platform3G";
	private static final String gaoandroid = "com.iapppay.sdk.main.IAppPay";
	private static final String gaoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGao";
	private static final String gbjpandroid = "com.gamebegin.sdk.GameBegin";
	private static final String gbjpandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGameBegin_jp";
	private static final String gbtaiandroid = "com.gamebegin.sdk.GameBegin";
	private static final String gbtaiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGameBeginTh";
	/**
	 * Unlike the other channel pairs these two are public, so callers can also read them directly
	 * rather than through getClassName.
	 */
	public static final String gfanandroid = "com.mappn.sdk.Gfan";
	public static final String gfanandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformJF";
	private static final String googlegpenandroid = "com.google.android.gms.auth.api.Auth";
	private static final String googlegpenandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformGooglePlay";
	private static final String gpenandroid = "com.facebook.FacebookSdk";
	private static final String gpenandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformOumei";
	private static final String guopanandroid = "com.flamingo.sdk.access.GPApiFactory";
	private static final String guopanandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformXX";
	private static final String haimaandroid = "com.haima.plugin.haima.HMPay";
	private static final String haimaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHAIMA";
	private static final String haipiandroid = "com.yyjia.sdk.center.GMcenter";
	private static final String haipiandroid_PLATFORM = "com.dorvazo.kinside.platform.Platform24235Ly";
	private static final String haojieruandroid = "com.hjr.sdkkit.core.HJRSDKKitPlateformCore";
	private static final String haojieruandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHJR";
	private static final String heandroid = "cn.cmgame.billing.api.GameInterface";
	private static final String heandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHeSC";
	private static final String heimaandroid = "com.gameboss.GameProxy";
	private static final String heimaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHeima";
	private static final String heimagaandroid = "com.gameboss.GameProxy";
	private static final String heimagaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHeimaGA";
	private static final String heimatrueandroid = "com.gameboos.sdk.core.GBSdkAPI";
	private static final String heimatrueandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHeima2";
	private static final String hemmandroid = "mm.purchasesdk.Purchase";
	private static final String hemmandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHemm";
	private static final String hongyanandroid = "com.net1798.sdk.Sdk";
	private static final String hongyanandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHongYan";
	private static final String htcjlandroid = "com.jolo.sdk.JoloSDK";
	private static final String htcjlandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHTC";
	private static final String huaweiandroid = "com.huawei.gameservice.sdk.GameServiceSDK";
	private static final String huaweiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformHWnew";
	private static final String i9133android = "com.youai.sdk.YouaiSDK";
	private static final String i9133android_PLATFORM = "com.dorvazo.kinside.platform.PlatformI9133";
	private static final String iapppayandroid = "com.iapppay.openid.channel.IpayOpenidApi";
	private static final String iapppayandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformIapppay";
	private static final String itoolsandroid = "cn.itools.paysdk.ITSAPI";
	private static final String itoolsandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformItools";
	private static final String jodoandroid = "com.jodo.paysdk.JodoPlaySDKManager";
	private static final String jodoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformZHUODONG";
	private static final String kfzsandroid = "com.hjr.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore";
	private static final String kfzsandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKuaifa";
	private static final String kpzsandroid = "com.cyjh.pay.main.MainPay";
	private static final String kpzsandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKaoPu";
	private static final String kuaiyongandroid = "com.anguotech.xsdk.AGPlatFormManager";
	private static final String kuaiyongandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKuaiyong";
	private static final String kudongandroid = "com.mogoo.appserver.MGBaseAbstract";
	private static final String kudongandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKD";
	private static final String kugouandroid = "com.kugou.game.sdk.api.online.KGPlatform";
	private static final String kugouandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKugou";
	private static final String kuwoandroid = "cn.kuwo.game.KuwoGameSDK";
	private static final String kuwoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformKuwo";
	private static final String lbyxandroid = "com.lb.sdk.LBSDK";
	private static final String lbyxandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLBYX";
	private static final String lejuandroid = "org.joyany.sdk.JoyanySDK";
	private static final String lejuandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLeju";
	private static final String lenovoandroid = "com.lenovo.lsf.gamesdk.LenovoGameApi";
	private static final String lenovoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLENOVO";
	private static final String lenovotransportoneandroid = "com.lenovo.lsf.gamesdk.LenovoGameApi";
	private static final String lenovotransportoneandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLENOVOTransportone";
	private static final String lepayandroid = "com.le.legamesdk.LeGameSDK";
	private static final String lepayandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLePay2";
	private static final String leygameandroid = "com.leygame.demoactivity.LeygameSDKManager";
	private static final String leygameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLEYOU";
	private static final String leyouandroid = "com.moge.sdk.MGSDKManager";
	private static final String leyouandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLY";
	private static final String lhhandroid = "lhhSDK.mobile.game.sdk.LhhSDK";
	private static final String lhhandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLhh";
	private static final String ltgameandroid = "com.ltsdkgame.sdk.listener.LTCallback";
	private static final String ltgameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTTGame";
	private static final String m4399android = "cn.m4399.operate.OperateCenter";
	private static final String m4399android_PLATFORM = "com.dorvazo.kinside.platform.Platform4399KFPT";
	private static final String miandroid = "com.xiaomi.gamecenter.sdk.MiCommplatform";
	private static final String miandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformXMI";
	private static final String mmandroid = "mm.purchasesdk.Purchase";
	private static final String mmandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformMM";
	private static final String mmyandroid = "com.mumayi.paymentcenter.business.factory.UserDataFactory";
	private static final String mmyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformMMY";
	private static final String mosandroid = "com.iwgame.sdk.mos.common.IwPlatform";
	private static final String mosandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLVAN";
	private static final String mzwandroid = "com.muzhiwan.sdk.core.MzwSdkController";
	private static final String mzwandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformMZW";
	private static final String ndandroid = "com.nd.commplatform.NdCommplatform";
	private static final String ndandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformND";
	private static final String nduoandroid = "com.nduo.pay.lib.ICallback";
	private static final String nduoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformNDUO";
	private static final String nubiaandroid = "cn.nubia.sdk.GameSdk";
	private static final String nubiaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformNubia";
	private static final String oppoandroid = "com.nearme.game.sdk.GameCenterSDK";
	private static final String oppoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformOPPO";
	private static final String pipawandroid = "com.pipaw.pipawpay.PipawPayRequest";
	private static final String pipawandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformPPW";
	private static final String pjandroid = "com.paojiao.sdk.PJApi";
	private static final String pjandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformPaojiao";
	private static final String play58android = "com.sdkfor58play.Sword";
	private static final String play58android_PLATFORM = "com.dorvazo.kinside.platform.PlatformPlay58";
	private static final String ppsandroid = "com.iqiyi.sdk.platform.GamePlatform";
	private static final String ppsandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformPPSIQIYI";
	private static final String pptvandroid = "com.pptv.vassdk.agent.PptvVasAgent";
	private static final String pptvandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformPPTV";
	private static final String pubgameandroid = "com.pubgame.sdk.base.dex.PubgameSDK";
	private static final String pubgameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformPubGame";
	private static final String pywandroid = "com.pengyouwan.sdk.api.PYWPlatform";
	private static final String pywandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformFriendWan";
	private static final String qbaoandroid = "com.qbao.sdk.api.QbaoSdk";
	private static final String qbaoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformQianbao";
	private static final String qidianandroid = "com.donggao.game.library.api.GameApi";
	private static final String qidianandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformQidian";
	/**
	 * qihoo2android and qihooandroid share one SDK class but point to different platform classes.
	 */
	private static final String qihoo2android = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
	private static final String qihoo2android_PLATFORM = "com.dorvazo.kinside.platform.Platform360Test";
	private static final String qihooandroid = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
	private static final String qihooandroid_PLATFORM = "com.dorvazo.kinside.platform.Platform360";
	private static final String qikeandroid = "com.diannaoban.sdk.QikeGameSDK";
	private static final String qikeandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformQike";
	private static final String qmandroid = "com.qmzs.sdk.QMGameSdk";
	private static final String qmandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformQuanMin";
	private static final String qmyxandroid = "com.haobangnet.gamesdk.QMYXSDK";
	private static final String qmyxandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformQMGame";
	private static final String sennandroid = "tw.com.runupsdk.main.Runupframework";
	private static final String sennandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSenn";
	private static final String shoumandroid = "com.sdklm.shoumeng.sdk.game.ShouMengSDKManager";
	private static final String shoumandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformShoum";
	private static final String sinaandroid = "cn.sina.youxi.pay.sdk.WyxAuthListener";
	private static final String sinaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSina";
	private static final String sinagameandroid = "com.weibo.game.sdk.WeiboGameSDKAPI";
	private static final String sinagameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSinaGame";
	private static final String slskandroid = "com.xiyou.gamesdk.SLSKApiFactory";
	private static final String slskandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSlsk";
	private static final String snsplusandroid = "com.gameboos.sdk.core.GBSdkAPI";
	private static final String snsplusandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSNS";
	private static final String sogouandroid = "com.sogou.gamecenter.sdk.bean.UserInfo";
	private static final String sogouandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSoGou";
	private static final String soha306android = "vn.soha.game.sdk.SohaSDK";
	private static final String soha306android_PLATFORM = "com.dorvazo.kinside.platform.PlatformSoHa3";
	private static final String sohaandroid = "vn.sgame.sdk.SGameSDK";
	private static final String sohaandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformSoHay";
	private static final String suiyueandroid = "com.cmge.sdk.CmgeSdkManager";
	private static final String suiyueandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformCMGE";
	private static final String sy37android = "com.sqwan.msdk.SQwanCore";
	private static final String sy37android_PLATFORM = "com.dorvazo.kinside.platform.Platform37";
	private static final String taomiandroid = "com.gameboos.sdk.core.GBSdkAPI";
	private static final String taomiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTaomi";
	private static final String tencentandroid = "com.tencent.msdk.api.MsdkBaseInfo";
	private static final String tencentandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYYB";
	private static final String threegandroid = "com.jiubang.game2324.RechargeCallBack";
	private static final String threegandroid_PLATFORM = "com.dorvazo.kinside.platform.Platform3G";
	private static final String tsyandroid = "com.taoshouyou.sdk.intf.TSYInterface";
	private static final String tsyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTSY";
	private static final String ttyyandroid = "com.wett.cooperation.container.TTSDKV2";
	private static final String ttyyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTTYY";
	private static final String txwyandroid = "com.txwy.passport.sdk.SDKTxwyPassport";
	private static final String txwyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTxwyGpNew";
	private static final String txwyskandroid = "com.txwy.passport.sdk.SDKTxwyPassport";
	private static final String txwyskandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformTxwySk";
	private static final String ucandroid = "cn.uc.gamesdk.UCGameSdk";
	private static final String ucandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformUCnewVer";
	private static final String unicomandroid = "com.unipay.account.AccountAPI";
	private static final String unicomandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformLT";
	private static final String vivoandroid = "com.vivo.sdkplugin.aidl.VivoUnionManager";
	private static final String vivoandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformVIVO";
	private static final String wanaerandroid = "com.pt.gamesdk.PTGameSDK";
	private static final String wanaerandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformNAGAME";
	private static final String wanmzandroid = "com.meizu.gamecenter.sdk.MzAccountInfo";
	private static final String wanmzandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformFlymeMZwanmz";
	private static final String wdjandroid = "cn.uc.gamesdk.even.SDKEventReceiver";
	private static final String wdjandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformWdjnew";
	private static final String weiuuandroid = "com.weiuu.sdk.util.User";
	private static final String weiuuandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformWEIUU";
	private static final String wo17android = "com.future.playgame.coin.manager.PlayGCManager";
	private static final String wo17android_PLATFORM = "com.dorvazo.kinside.platform.PlatformWo17";
	private static final String xleandroid = "com.android.splus.sdk.apiinterface.FuctionManager";
	private static final String xleandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformXLe";
	private static final String xmwandroid = "com.xmwsdk.control.XmwMatrix";
	private static final String xmwandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformXMW";
	private static final String yijieandroid = "com.snowfish.cn.ganga.helper.SFOnlineHelper";
	private static final String yijieandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYiJie";
	private static final String ylyandroid = "com.qlcx.sdk.QLGameSDK";
	private static final String ylyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYouleyuan";
	private static final String youkuandroid = "com.youku.gamesdk.act.YKCallBack";
	private static final String youkuandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYK";
	private static final String youlongandroid = "com.yx19196.utils.YLGameSDK";
	private static final String youlongandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYoulong";
	private static final String youmiandroid = "net.ouwan.umipay.android.api.GameParamInfo";
	private static final String youmiandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYoumi";
	private static final String yyandroid = "com.yy.android.yygamesdk.entity.YYPayResult";
	private static final String yyandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYY";
	private static final String yygameandroid = "com.yy.gamesdk.YYGame";
	private static final String yygameandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYygame";
	private static final String yyhandroid = "com.yyh.sdk.YYHSDKAPI";
	private static final String yyhandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformYYH";
	private static final String zrzcandroid = "com.mchsdk.open.MCApiFactory";
	private static final String zrzcandroid_PLATFORM = "com.dorvazo.kinside.platform.PlatformZRZC";

	/**
	 * Both fields are public and not final, so any code that reassigns them changes what later
	 * calls see; getAPPKEY reads APPKEY at call time as the key inside "common".
	 */
	public static String CONFVERIFY = "confverify.php";
	public static String APPKEY = "appKey";

	/**
	 * Returns common.appKey, or null after printing the stack trace when "common" or the key is
	 * missing. root must be non-null, since only JSONException is caught.
	 */
	public static String getAPPKEY(JSONObject root){
		String key = null;
		try {
			key = root.getJSONObject(COMMON).getString(APPKEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return key;
	}
	 
	/**
	 * Looks up a static field of this class by its exact name and returns its String value, so
	 * getClassName("miandroid_PLATFORM") returns "com.dorvazo.kinside.platform.PlatformXMI" and
	 * getClassName("miandroid") returns the SDK class name. Any declared name works, so
	 * getClassName("COMMON") yields "common". Names are case-sensitive.
	 */
	public static String getClassName(String field){
		try {
			Class<KinsideParamUtil> clazz = KinsideParamUtil.class;
			// A name with no matching field throws NoSuchFieldException here; that case prints
			// "...." followed by the name and returns null.
			Field declaredField = clazz.getDeclaredField(field);
			// The argument to get is ignored because every field here is static, so passing the
			// Field itself has no effect. Reading a private field without setAccessible relies on
			// the call coming from this same class; an IllegalAccessException is printed and the
			// method falls through to return null.
			return (String)declaredField.get(declaredField);
		} catch (NoSuchFieldException e) {
			System.out.println("...."+field);
		} catch (IllegalAccessException e) {
			 e.printStackTrace();
		} catch (IllegalArgumentException e) {
			 e.printStackTrace();
		}catch (NullPointerException e) {
		}catch (Exception e) {
		}
		// Reached on every failure path, including the silently swallowed NullPointerException for
		// a null name and any other Exception, so callers see null for both unknown and unreadable
		// fields.
		return null;
	}

	/**
	 * Returns common.hostUrl; a missing section or key is printed and gives null.
	 */
	public static String getHostUrl(JSONObject root) {
		String hostUrl = null;
		try {
			hostUrl = root.getJSONObject(COMMON).getString(HOST_URL);
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		
		return hostUrl;
	}

	/**
	 * Reads KID from the "parament" section rather than "common"; a missing section or key gives
	 * null.
	 */
	public static String getKID(JSONObject root) {
		String kid = null;
		try {
			kid = root.getJSONObject(PARAM).getString(KID);
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		
		return kid;
	}

	/**
	 * Returns common.signKeyClient, or null when it is absent.
	 */
	public static String getKKEY(JSONObject root) {
		String kkey = null;
		try {
			kkey = root.getJSONObject(COMMON).getString(KKEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return kkey;
	}

	/**
	 * Returns common.login_url, or null when it is absent.
	 */
	public static String getLoginUrl(JSONObject root) {
		String loginUrl = null;
		try {
			loginUrl = root.getJSONObject(COMMON).getString(LOGIN_URL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return loginUrl;
	}

	/**
	 * Returns common.orderStatusUrl, or null when it is absent.
	 */
	public static String getOrderUrl(JSONObject root) {
		String orderUrl = null;
		try {
			orderUrl = root.getJSONObject(COMMON).getString(ORURL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return orderUrl;
	}

	/**
	 * Returns the object stored under the channel's own name inside "channel", but only when
	 * platform appears in the platforms list; otherwise null. platform must be non-null whenever
	 * the list has entries, because equals is called on it, and platforms itself must be non-null.
	 */
	public static JSONObject getPlatformBean(JSONObject rootObject,
			List<String> platforms, String platform) {
		 
		int plat = -1;
		// Linear search with exact, case-sensitive equals; the first match wins, so a duplicate
		// name later in the list is never reached.
		for (int i = 0; i < platforms.size(); i++) {
			if (platform.equals(platforms.get(i))) {
				plat = i;
				// The index is stored one higher than the list position; here it only serves as
				// the found/not-found flag, since the lookup below uses the name, not the number.
				plat += 1;
				break;
			}
		}
		
		JSONObject jsonObject = null;
		try {
			// A name that is in the list but has no object under "channel" throws JSONException,
			// which is printed and leaves the result null.
			jsonObject = plat == -1 ? null : rootObject.getJSONObject(CHANNEL).getJSONObject(platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	/**
	 * Finds the channel's position in platforms and reads the string under key from the "platform"
	 * array element at that position plus one. Returns null when the channel is not listed, the
	 * element or key is missing, or the index is past the end of the array.
	 */
	public static String getPlatformParam(JSONObject rootObject,
			List<String> platforms, String platform, String key) {
		 
		int plat = -1;
		for (int i = 0; i < platforms.size(); i++) {
			if (platform.equals(platforms.get(i))) {
				plat = i;
				// The +1 offset means array element 0 is never read by this method: with
				// channelList ["uc","mi"], platform "mi" is found at i = 1, so plat = 2 and the
				// value comes from platform[2].
				plat += 1;
				break;
			}
		}
		
		String param = null;
		try {
			// An index of the array's length or more makes getJSONObject throw JSONException,
			// caught below, so a "platform" array shorter than channelList plus one yields null
			// for the last channels.
			param = plat == -1 ? null : rootObject.getJSONArray(PLATFORM)
					.getJSONObject(plat).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return param;
	}

	/**
	 * Returns the entries of common.channelList as strings in array order. On any JSON error it
	 * returns null rather than an empty list, so callers passing the result to getPlatformBean or
	 * getPlatformParam must check for null first.
	 */
	public static List<String> getPlatforms(JSONObject root) {
		List<String> platforms = new ArrayList<String>();
		try {
			// The "common" object is re-parsed from its string form, so the array read below comes
			// from a separate copy of "common", not the one held in root.
			JSONObject jsonObject = new JSONObject(root.getJSONObject(COMMON)
					.toString());
			
			// The key "channelList" is written inline here rather than kept with the other key
			// constants.
			JSONArray jsonArray = jsonObject.getJSONArray("channelList");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// get(i).toString() turns non-string entries into text too, so a numeric entry 7
				// becomes "7" and can still be matched by equals.
				platforms.add(jsonArray.get(i).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards any entries already added, so a partly read array never reaches the caller.
			platforms = null;
		}
		
		return platforms;
	}

	/**
	 * Reads the whole stream as text, decodes it from Base64 and parses the result as one JSON
	 * object. Returns null when reading fails or the decoded text is not a JSON object; the stream
	 * is read to its end.
	 */
	public static JSONObject getRootObject(InputStream inputStream) {
		JSONObject jsonObject = null;
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder builder = new StringBuilder();
		// Starts empty and is replaced only after a successful decode, so on failure it stays
		// empty and is not used.
		String appjson = ""; 
		
		try {
			String readLine = "";
			while ((readLine = reader.readLine()) != null) {
				// Lines are joined with no separator, which drops line breaks; Base64 text split
				// over several lines joins back into one continuous string before decoding.
				builder.append(readLine);
			}
			 
			// the stream holds Base64-encoded JSON
			appjson = new String(Base64.decode(builder.toString(), Base64.DEFAULT));
			// The decoded bytes become a String using the platform's default charset before
			// parsing.
			jsonObject = new JSONObject(appjson);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Null when either an IOException or a JSONException was caught above.
		return jsonObject;
	}
	/**
	 * Builds a signature from every top-level value of rootObject: keys are sorted, their values
	 * joined with "." in that order, the final "." dropped, the text trimmed, tocken appended, and
	 * the whole string passed to KUtils.getMD5Str with a null second argument. Example:
	 * {"b":"2","a":"1"} with tocken "t" gives "1.2" then "1.2t" as the input to getMD5Str.
	 */
	public static String getVERIFY(JSONObject rootObject, String tocken) {
		String verify = "";
		List<String> keys = new ArrayList<String>();
		
		// get keys
		Iterator<String> iterator = rootObject.keys();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}
		// Sorting uses String natural order, which is case-sensitive and compares by character
		// code, so "Z" sorts before "a"; the order must match whatever side checks this value.
		Collections.sort(keys);
		StringBuffer buffer = new StringBuffer();
		
		// values in key order, joined with "."
		for (int i = 0; i < keys.size(); i++) {
			try {
				// A value that getString cannot return is printed and skipped with no "." added,
				// so the joined text then has one fewer part.
				buffer.append(rootObject.getString(keys.get(i) + "") + ".");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The substring drops the trailing "." that the loop leaves after the last value. An
		// object with no keys leaves the buffer empty, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException, which is not caught here, so rootObject needs at least
		// one key.
		verify = KUtils.getMD5Str(buffer.toString().substring(0,
				buffer.toString().length() - 1).trim()
				+ tocken, null);
		
		return verify;
	}
}
