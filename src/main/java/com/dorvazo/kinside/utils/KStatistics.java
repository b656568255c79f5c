/*
 * Builds the JSON objects for the statistics reports and keeps the counters of a local health
 * table up to date. One group of static methods reads the app, its signing certificate, the
 * device, the CPU and the OS through PackageManager, Build, TelephonyManager and /proc/cpuinfo,
 * and turns each into a JSONObject. A second group goes through KHealthService, KNetworkService
 * and PersonService. Most up* helpers read every health row, turn each row's map text back into a
 * JSONObject and write one column for each row whose id is not 0. Health must run before the
 * counter helpers on a fresh database, because it inserts the only health row when the table is
 * empty.
 */
package com.dorvazo.kinside.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.db.KHealthDAO;
import com.dorvazo.kinside.db.KHealthService;
import com.dorvazo.kinside.db.KNetworkDAO;
import com.dorvazo.kinside.db.KNetworkService;
import com.dorvazo.kinside.db.PersonDao;
import com.dorvazo.kinside.db.PersonService;
import com.dorvazo.kinside.platform.bean.KRechargeInfo;
import com.dorvazo.kinside.platform.bean.KTGuserInfo;
import com.dorvazo.kinside.platform.bean.KappInfo;
import com.dorvazo.kinside.security.Security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @funcation 统计工具类
 *
 */
public class KStatistics {

	/**
	 * res 返回值 true 大于一天 false 不超过一天
	 * @throws Exception 
	 */
	public static boolean KgametDate(String startTime,String endTime) throws Exception {
		// The arguments are decimal strings of seconds, and the result is true only when their
		// difference is larger than 86400. For example, start "1000" and end "90000" give 89000,
		// so true. A difference of exactly 86400 matches neither branch and stays false. A
		// non-numeric string throws NumberFormatException, and the declared Exception passes it to
		// the caller.
		Boolean res = false;
		long stk = Long.valueOf(endTime) - Long.valueOf(startTime);
		if(stk > 86400){ // 86400 == 一天
			res = true;
		}else if(stk < 86400){ // 86400 == 一天
			res = false;
		}
		return res;
	}
	/**
	 * Adds one to the dsend column of each health row whose id is not 0, using the value that was
	 * read when the list was fetched. The only return statement returns null.
	 */
	public static JSONObject upDsend(Context mContext){
		
		// 第一步先查询数据库
		KHealthService service = new KHealthDAO(mContext);
		// 定义查询sql
		String sql = null;
		// 查询所有数据
		List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
		sql = null;
		Boolean bol = false;
		Log.i("TAG", "---查询所有记录--->> "+list.toString());
		for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
			// Map.toString gives text such as {id=1, dsend=0}, and the org.json parser accepts =
			// between key and value, so the row can be read back with getString.
			String row = ""+it.next();
			System.out.println(row);
			try {
				JSONObject jsonObj = new JSONObject(row);
				// A row without an id is skipped through the JSONException catch. A non-numeric id
				// throws NumberFormatException, which this catch does not handle.
				int id = Integer.valueOf(jsonObj.getString("id"));
				// Rows with id 0 are never updated.
				if(id!=0){
					int count = Integer.valueOf(jsonObj.getString("dsend"));
					// The new value and the row id go in this order in the update arguments.
					bol = service.updateHealth(new Object[] { count+1, id });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Same read-and-increment pass as upDsend, but on the dfail column through updateDfail.
	 */
	public static void upDfail(Context mContext){
		// 第一步先查询数据库
		KHealthService service = new KHealthDAO(mContext);
		// 定义查询sql
		String sql = null;
		// 查询所有数据
		List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
		sql = null;
		Boolean bol = false;
		Log.i("TAG", "---查询所有记录--->> "+list.toString());
		for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
			String row = ""+it.next();
			System.out.println(row);
			try {
				JSONObject jsonObj = new JSONObject(row);
				int id = Integer.valueOf(jsonObj.getString("id"));
				if(id!=0){
					// A row whose dfail is missing is skipped by the catch and left unchanged.
					int count = Integer.valueOf(jsonObj.getString("dfail"));
					bol = service.updateDfail(new Object[] { count+1, id });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	//异常数据转出来
	public static JSONObject crash(String pakname,Throwable ex){
		
		// The title is the text before the first colon of the exception's toString. For example,
		// "java.lang.IllegalStateException: bad" gives "java.lang.IllegalStateException". With no
		// colon, the whole text is the title.
		String exInfo = new String(ex.toString());
		System.out.println(ex+"ex7777777");
		String title = exInfo.split(":")[0];
		JSONObject json = new JSONObject();
		try {
			json.put("type", pakname);
			json.put("info", exInfo);
			json.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get null instead of a partly filled object when a put fails.
			json = null;
		}
		
		return json;
	}
	/**
	 * 游戏操作日志
	 */
	public static JSONObject getother(String str){
		
		//自动获取当前时间戳
		long timestamp =  System.currentTimeMillis()/1000;   
		JSONObject json = new JSONObject();
		try {
			String kk = null;  
			json = new JSONObject();
			// The id input is app key + "1" + seconds + str. For example, key K, second 1700 and
			// str "x" hash the text "K11700x".
			kk = Kinside.getInstance().getAppKey()+"1"+timestamp+str;
			json.put("id", KUtils.getMD5Str(kk,"UTF-8"));
			json.put("ver", "1");
			// ctime holds the same seconds value that went into the id.
			json.put("ctime", timestamp);
			Log.e("---->","haha"+str+" "+KUtils.getMD5Str(kk,"UTF-8"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
/**
 * 商店充值信息取出来
 */
public static JSONObject getrecharge(KRechargeInfo recharge){
	// Copies seven fields of the recharge record under short keys. A null recharge throws
	// NullPointerException, which the JSONException catch does not handle.
	JSONObject json = new JSONObject();
    try {
		json.put("corder", recharge.getCorder());
		json.put("porder", recharge.getPorder());
		json.put("pamout", recharge.getPamout());
		json.put("pstatus", recharge.getPstatus());
		json.put("ptime", recharge.getPtime());
		json.put("gstatus", recharge.getGstatus());
		json.put("gtime", recharge.getGtime());
	} catch (JSONException e) {
		e.printStackTrace();
		json = null;
	}
	
	return json;
	
}

/**
 * 游戏角色取出来
 */
public static JSONObject getUser(KTGuserInfo tguserinfo,Context context){
	JSONObject json = null;
	try {
		json = new JSONObject();
		// A null user still produces all four keys, each with an empty string, so the object
		// always has the same shape.
		if (tguserinfo == null) {
			
			json.put("id", "");
			json.put("name", "");
		    json.put("role", "");
		    json.put("server", "");
		
			
		}else {
			json.put("id", tguserinfo.getId());
			json.put("name", tguserinfo.getName());
		    json.put("role", tguserinfo.getRole());
		    json.put("server", tguserinfo.getServer());
		}
	} catch (JSONException e) {
		e.printStackTrace();
		// Only a JSONException turns the result into null.
		json = null;
	}
	return json;
}
/**
 * 游戏app取出来
 */
public static JSONObject getApp(Context context,KappInfo appinfo){
	// Collects the app key, label, package name, version and signature text, then the channel
	// fields from appinfo. miragever is fixed and does not depend on appinfo.
	try {
		JSONObject json = new JSONObject();
		json.put("id", Kinside.getInstance().getAppKey());
		json.put("name", getApplicationName(context));
		    PackageInfo info;
		   
				// A package that cannot be found goes to the NameNotFoundException catch, and the
				// method returns null.
				info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    final String version = info.versionName;
		json.put("pakge", KUtils.getPackageName(context));               // app 包名
		json.put("pakgever", getAppVersionName(context));            // app 包版本
		// Appending "" turns a null signature into the text "null".
		json.put("pakgsign", getSingInfo(context)+"");           // 签名ID
		// A null appinfo gives empty channel, channelver and kinsidever values.
		if (appinfo== null) {
			json.put("channel", "");      // 渠道号
			json.put("channelver", "");      // 渠道版本号
			json.put("kinsidever", "");   // kinside 包版本
			json.put("miragever", "2.10.060");    // mirage 版本  
		}else {
			json.put("channel", appinfo.getChannel());      // 渠道号
			json.put("channelver", appinfo.getChannelver());      // 渠道版本号
			json.put("kinsidever", appinfo.getKinsidever());   // kinside 包版本
			json.put("miragever", "2.10.060");    // mirage 版本 
		}
		return json;
	} catch (JSONException e) {
		e.printStackTrace();
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	// Reached only after one of the two catches, so a failure gives null rather than a partial
	// object.
	return null;

}

/**
 * 获取签名
 */
public static String getSingInfo(Context context) {
	// Reads the first signing certificate of the package and returns parseSignature1's result,
	// which is the public key's toString, not the serial number. Any exception, including an empty
	// signatures array, gives null.
	String signNumber = null;
	PackageInfo packageInfo;
	byte[] input = null;
	try {
		packageInfo = context.getPackageManager().getPackageInfo(
				KUtils.getPackageName(context), PackageManager.GET_SIGNATURES);

		input = packageInfo.signatures[0].toByteArray();
		signNumber = parseSignature1(input);
	} catch (Exception e) {
		e.printStackTrace();
		signNumber = null;
	}
	return signNumber;
}

/**
 * 获取app版本号
 * 
 * @param context
 * @return
 */
public static String getAppVersionName(Context context) {
	// Returns "" when the package cannot be found.
	String versionName = "";
	try {
		// ---get the package info---
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm
				.getPackageInfo(context.getPackageName(), 0);
		versionName = pi.versionName;
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	return versionName;
}

/**
 * 获取应用名称，包信息找不到时不做处理
 * 
 * @param context
 * @return
 */
public static String getApplicationName(Context context) {
	// pm and ai stay null when the lookup fails.
	ApplicationInfo ai = null;
	PackageManager pm = null;
	try {
		pm = context.getApplicationContext().getPackageManager();
		ai = pm.getApplicationInfo(context.getPackageName(), 0);
	} catch (NameNotFoundException e) {
	}
	// The label is read through getApplicationLabel and cast to String.
	return (String) pm.getApplicationLabel(ai);
}

/**
 * 获取app崩溃移动端数据
 */
public static JSONObject getDevice(Context context) {

	// The context must be an Activity, because it is cast to one to read the screen size. Any
	// other Context throws ClassCastException before the JSON is built.
	JSONObject json = null;
	TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);

	// 获取屏幕的宽和高
	DisplayMetrics dm = new DisplayMetrics();
	Activity ac = (Activity) context;
	ac.getWindowManager().getDefaultDisplay().getMetrics(dm);

	// Raw pixel sizes from the default display, later written as width*height. For example,
	// 1080*1920.
	int screenWidth = dm.widthPixels;// 屏幕宽度
	int screenHeight = dm.heightPixels;// 屏幕高度
	try {
		json = new JSONObject();
		// The id is the MD5 of device id, model, manufacturer and screen text joined together.
		// Manufacturer is the only part not passed through checkHttpString, so a null there adds
		// the text "null".
		json.put(
				"id",
				checkHttpString(Security.getMD5(
						checkHttpString(tm.getDeviceId()) + checkHttpString(Build.MODEL)
								+ Build.MANUFACTURER
								+ checkHttpString((screenWidth + "*" + screenHeight)),
						"UTF-8")));
		// 标注:os 操作系统 sys 字符串取值："android"
		json.put("sys", checkHttpString("android"));
		// os holds a nested object from getOsver, and cpu below holds one from getCpu. Either can
		// be null when its own put fails.
		json.put("os", getOsver(context));
		json.put("ver", checkHttpString(Build.VERSION.RELEASE));// 设备系统版本
		json.put("mod", checkHttpString(Build.MODEL));// 手机型号
		json.put("mfr", checkHttpString(Build.MANUFACTURER));// 手机制造商
		json.put("screen", checkHttpString((screenWidth + "*" + screenHeight)));// 分辨率
																				// 横向像素*纵向像素
        String opengl = "";
		json.put("cpu", getCpu(context));// cpu信息
		json.put("opengl", checkHttpString(checkHttpString(opengl)));// OpenGL版本
	} catch (JSONException e) {
		json = null;
		e.printStackTrace();
	}
	return json;
}

/**
 * CPU信息
 * 
 * @return
 */
public static JSONObject getCpu(Context context) {
	// Reads the CPU ABI, the /proc/cpuinfo name, the hardware name and the build fingerprint, plus
	// the telephony device id.
	JSONObject json = new JSONObject();
	try {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		json.put("cpu", checkHttpString(Build.CPU_ABI));// CPU架构
		json.put("Processor", getCpuName());// 处理器类型
		json.put("HARDWARE", Build.HARDWARE);// 硬件名称
		json.put("Features", Build.FINGERPRINT);
		// getDeviceId needs the phone-state permission. Without it, a SecurityException is thrown,
		// which the JSONException catch does not handle.
		json.put("Serial", checkHttpString(tm.getDeviceId()));
	} catch (JSONException e) {
		e.printStackTrace();
		json = null;
	}
	return json;
}

/**
 * 获取cpu硬件名称
 * 
 * @return
 */
public static String getCpuName() {

	FileReader fr;
	try {
		// Reads only the first line of /proc/cpuinfo. When the file cannot be opened, the method
		// returns null.
		fr = new FileReader("/proc/cpuinfo");

		BufferedReader br;
		try {
			br = new BufferedReader(fr);

			String text = br.readLine();

			// Splits once, at the first colon followed by whitespace, and returns what follows.
			// For example, "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1". A line with no such
			// colon leaves one element, and array[1] then throws ArrayIndexOutOfBoundsException.
			String[] array = text.split(":\\s+", 2);
			for (int i = 0; i < array.length; i++) {
			}
			// An empty file makes readLine return null, so the split above throws
			// NullPointerException.
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	return null;
}

/**
 * 操作系统版本
 * 
 * @return
 */
public static JSONObject getOsver(Context context) {

	// Copies a fixed set of Build fields. Only MANUFACTURER, USER and HOST go through
	// checkHttpString.
	JSONObject json = new JSONObject();
	TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);

	try {
		json.put("PRODUCT", Build.PRODUCT);
		json.put("BRAND", Build.BRAND);
		json.put("DISPLAY", Build.DISPLAY);
		json.put("CPU_ABI", Build.CPU_ABI);
		json.put("CPU_ABI2", Build.CPU_ABI2);
		json.put("HARDWARE", Build.HARDWARE);
		json.put("ID", Build.ID);
		json.put("MANUFACTURER", checkHttpString(Build.MANUFACTURER));// 硬件制造商
		json.put("USER", checkHttpString(Build.USER));
		json.put("HOST", checkHttpString(Build.HOST));
	} catch (JSONException e) {
		e.printStackTrace();
		json = null;
	}
	return json;
}

// 转换的拼装
private static String checkHttpString(String string) {
	// Null or whitespace-only input becomes "". Any other string is returned unchanged, untrimmed.
	// For example, "  " gives "" and " a " stays " a ".
	if (string == null || string.trim().equalsIgnoreCase("")) {
		return "";
	}
	return string;
}

/**
 * Parses the bytes as an X.509 certificate and returns its serial number in decimal. Invalid
 * certificate bytes give null.
 */
public static String parseSignature(byte[] signature) {
	String signNumber = "";
	try {
		CertificateFactory certFactory = CertificateFactory
				.getInstance("X.509");
		X509Certificate cert = (X509Certificate) certFactory
				.generateCertificate(new ByteArrayInputStream(signature));
		String pubKey = cert.getPublicKey().toString();
		signNumber = cert.getSerialNumber().toString();
		System.out.println("pubKey:" + pubKey);
		System.out.println("signNumber:" + signNumber);
	} catch (CertificateException e) {
		e.printStackTrace();
		signNumber = null;
	}
	return signNumber;
}

/**
 * Same parsing as parseSignature, but returns the public key's toString. getSingInfo uses this
 * one.
 */
public static String parseSignature1(byte[] signature) {
	String pubKey = "";
	try {
		CertificateFactory certFactory = CertificateFactory
				.getInstance("X.509");
		X509Certificate cert = (X509Certificate) certFactory
				.generateCertificate(new ByteArrayInputStream(signature));
		pubKey = cert.getPublicKey().toString();
		String signNumber = cert.getSerialNumber().toString();
		System.out.println("pubKey:" + pubKey);
		System.out.println("signNumber:" + signNumber);
	} catch (CertificateException e) {
		e.printStackTrace();
		pubKey = null;
	}
	return pubKey;
}
/**
 * 包管理器中的app名称
 * 
 * @param context
 * @return
 */
public static String getAppName(Context context) {
	// Same lookup as getApplicationName, except that a missing package is logged and ai is set to
	// null before the label call.
	PackageManager pm = context.getApplicationContext()
			.getPackageManager();
	ApplicationInfo ai;
	try {
		ai = pm.getApplicationInfo(context.getPackageName(), 0);
	} catch (NameNotFoundException e) {
		e.printStackTrace();
		ai = null;
	}
	String appname = (String) pm.getApplicationLabel(ai);
	return appname;
}
/**
 * 添加网络记录
 * @param mContext
 * @param type
 * @param info
 */
public static void addNetwork(Context mContext,String type,String info){
	
	// 第二步创建dao
	KNetworkService service = new KNetworkDAO(mContext);
	// 第三部添加记录
	Integer count = 1;
	// A new network row stores type, an initial count of 1, and info.
	Boolean bol = service.addNetwork(new Object[] { type, count,info });
	// Only logs the insert result; nothing is returned to the caller.
	Log.d("TAG", "=========>>" + bol);
	
}
/**
 * 删除用户信息
 * @param mContext
 * @param corder
 */
public static void deletePerson(Context mContext,String corder){
	
	// 第二步创建dao
	PersonService service = new PersonDao(mContext);
	// Deletes the person rows that match corder. It then calls Health so that the health row
	// exists and its nwait and nlost columns are refreshed.
	Boolean bol = service.deletePerson(new Object[] { corder });
	Log.d("TAG", "=========>>" + bol);
	Health(mContext);
	
}
/**
 * 删除网络记录
 * @param mContext
 * @param jsonArray
 */
public static void DeleteNetwork(Context mContext,JSONArray jsonArray){
	// Each element must carry an id. Each id is deleted in its own call.
	System.out.println(jsonArray.toString());
	// 第二步创建dao
	KNetworkService service = new KNetworkDAO(mContext);
	for(int i = 0;i<jsonArray.length();i++){
		JSONObject jsonObj;
		try {
			// Elements may be JSONObjects or JSON text, because both are read through toString.
			jsonObj = new JSONObject(jsonArray.get(i).toString());
			String networkId = jsonObj.getString("id");
			int id = Integer.valueOf(networkId);
			// An element without id is skipped by the catch and the loop moves on. A non-numeric
			// id throws NumberFormatException and ends the loop.
			Boolean bol = service.deleteNetwork(new Object[] { id });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * 网络记录计数加一
 * @param mContext
 * @param jsonArray
 */
public static void UpdateNetwork(Context mContext,JSONArray jsonArray){
	// The new count comes from the count field in the array, not from the database. For example,
	// an element {"id":"5","count":"3"} stores 4 for row 5.
	System.out.println(jsonArray.toString());
	for(int i = 0;i<jsonArray.length();i++){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonArray.get(i).toString());
			// 第二步创建dao
			KNetworkService service = new KNetworkDAO(mContext);
			int count = Integer.valueOf(jsonObj.getString("count"));
			int id = Integer.valueOf(jsonObj.getString("id"));
			Boolean bol = service.updateNetwork(new Object[] { count+1, id });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}


/**
 * Ensures one health row exists, copies the network waiting and lost counts into it, and returns
 * the last readable health row as JSON.
 */
public static JSONObject Health(Context mContext) {
	//健康程序网络组件服务
	//自动获取当前时间戳
	long timestamp =  System.currentTimeMillis()/1000;   
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	KNetworkService networkService = new KNetworkDAO(mContext);
	// 定义查询sql
	String sql = null;
	// This list is read before any insert below, so it does not contain a row created by this
	// call.
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	// 查询所有数据
	List<Map<String, String>> networkList = networkService.listNetworkMaps(sql);//数据库中所有的数据
	// The count strings are passed on as they are to upNwait and upNlost.
	String awaitList = networkService.countWaiting(sql);
	String lostList = networkService.countLost(sql);
	
	// An empty table gets a new row with fourteen "0" values and the current second twice.
	if(list.isEmpty()){
		// 第三部添加记录
		Boolean bol1 = service.addHealth(new Object[] { "0","0","0","0","0","0","0","0","0","0","0","0","0","0" ,timestamp,timestamp });
		Log.d("TAG", "=========>>" + bol1);
	}
	// These run after the insert and read the table again, so a row inserted just above is updated
	// as well.
	upNwait(mContext,awaitList);
	upNlost(mContext,lostList);
	sql = null;
	Boolean bol = false;
	JSONObject json = new JSONObject();
	Log.i("TAG", "---查询所有记录--->> "+list.toString());
	// 返回最后一条可解析的记录
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		System.out.println(row);
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			// Each row that has an id replaces the previous one, so the last parsed row is
			// returned. On the call that inserts the first row, the list is empty and the result
			// is an empty JSONObject.
			json = jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return json;
}


/**
 * gfail计数加一
 * @param mContext
 */
public static void upGfail(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>gfail 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		System.out.println(row);
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			// As in every counter helper here, rows with id 0 are left alone. Each other row gets
			// the value that was read plus one.
			if (id != 0) {
				int gfail = Integer.valueOf(jsonObj.getString("gfail"));
				// The new gfail value and the row id, in this order.
				bol = service.updateGfail(new Object[] { gfail+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * gsend计数加一
 * @param mContext
 */
public static void upGsend(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>gsend 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// A missing gsend field skips the row through the catch.
				int gsend = Integer.valueOf(jsonObj.getString("gsend"));
				bol = service.updateGsend(new Object[] { gsend+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * cfail计数加一
 * @param mContext
 */
public static void upCfail(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>cfail 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Adds one to cfail on each row with a non-zero id.
				int cfail = Integer.valueOf(jsonObj.getString("cfail"));
				bol = service.updateCfail(new Object[] { cfail+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * csend计数加一
 * @param mContext
 */
public static void upCsend(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>csend 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Adds one to csend on each row with a non-zero id.
				int count = Integer.valueOf(jsonObj.getString("csend"));
				bol = service.updateCsend(new Object[] { count+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * 更新ctimeend为当前时间
 * @param mContext
 */
public static void upCtimeend(Context mContext){
	//自动获取当前时间戳
	long timestamp =  System.currentTimeMillis()/1000; 
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>ctimeend 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Every row with a non-zero id gets the same timestamp, taken once before the
				// loop, in seconds.
				bol = service.updateCtimeend(new Object[] { timestamp,id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * afail计数加一
 * @param mContext
 */
public static void upAfail(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>fail 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Adds one to afail on each row with a non-zero id.
				int fail = Integer.valueOf(jsonObj.getString("afail"));
				bol = service.updateAfail(new Object[] { fail+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * asend计数加一，并更新await和alost
 * @param mContext
 */
public static void upAsend(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>asend 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				int asend = Integer.valueOf(jsonObj.getString("asend"));
				// The asend update runs for all rows before the person counts are read below.
				bol = service.updateAsend(new Object[] { asend+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	PersonService personService = new PersonDao(mContext);
	// 定义查询sql
	String[] sql1 = null;
	// 查询所有数据
	personService.listPersonMaps(sql1);
	// list and list1 return count strings that are written as they are into await and alost on
	// every health row.
	String awaitList = personService.list(sql1);
	String lostList = personService.list1(sql1);
	 upAwait(mContext, awaitList);
	 upAlost(mContext,lostList);
	
}
/**
 * 更新await
 * @param mContext
 * @param awaitList
 */
public static void upAwait(Context mContext,String awaitList){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>await 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if(id!=0){
				// The value written below is the awaitList argument, not this incremented number.
				int await = Integer.valueOf(jsonObj.getString("await")) + 1;
				// The whole awaitList string goes into await for each row with a non-zero id.
				bol = service.updateAwait(new Object[] { awaitList, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * 更新alost
 * @param mContext
 * @param lostList
 */
public static void upAlost(Context mContext,String lostList){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>alost 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// The lostList string goes into alost for each row with a non-zero id.
				bol = service.updateAlost(new Object[] { lostList, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
/**
 * 更新nlost
 * @param mContext
 * @param lostList
 */
public static void upNlost(Context mContext,String lostList){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>nlost 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Stores lostList as given into nlost. Health calls this with the count from
				// countLost.
				bol = service.updateNlost(new Object[] { lostList, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
/**
 * nsend计数加一
 * @param mContext
 */
public static void upNsend(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>cfail 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Adds one to nsend on each row with a non-zero id.
				int count = Integer.valueOf(jsonObj.getString("nsend"));
				bol = service.updateNsend(new Object[] { count+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * nfail计数加一
 * @param mContext
 */
public static void upNfail(Context mContext){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>fail 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Adds one to nfail on each row with a non-zero id.
				int count = Integer.valueOf(jsonObj.getString("nfail"));
				bol = service.updateNfail(new Object[] { count+1, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/**
 * 更新nwait
 * @param mContext
 * @param countList
 */
public static void upNwait(Context mContext,String countList){
	// 第二步创建dao
	KHealthService service = new KHealthDAO(mContext);
	// 定义查询sql
	String sql = null;
	// 查询所有数据
	List<Map<String, String>> list = service.listHealthMaps(sql);//数据库中所有的数据
	sql = null;
	Boolean bol = false;
	Log.i("TAG", "---查询所有记录--->>nwait 1");
	for(Iterator<Map<String, String>> it = list.iterator(); it.hasNext();){
		String row = ""+it.next();
		try {
			JSONObject jsonObj = new JSONObject(row);
			int id = Integer.valueOf(jsonObj.getString("id"));
			if (id != 0) {
				// Stores countList into nwait. Health passes the string from countWaiting.
				bol = service.updateNwait(new Object[] { countList, id });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}


}
