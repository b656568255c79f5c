/*
 * Serializes a JsonReqRespObj to JSON, POSTs it to the configured update URL and posts a
 * GetDownInfoResp on the default EventBus describing the result. The body and URL are built once
 * before the retry loop, while each attempt creates its own client and HttpPost. The reply is
 * parsed first as a generic JsonReqRespObj to read its command. Only command 101 is parsed again,
 * as a JsonUpdateInfoRespObj, and reported as RESULT_REQ_OK. Timeouts are retried up to three
 * attempts in total. A non-200 status, an unparsable reply, another command or any other exception
 * ends with a failure event.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import com.github.snowdream.android.util.Log;
import com.yaya.gson.Gson;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.util.ExceptionUtil;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 功能描述:连接服务器，获取最新的信息（插件更新包下载地址等等）
 */
public class UpdateInfoRequester {
	private static final String TAG = UpdateInfoRequester.class.getSimpleName();

	public static void requestUpdateInfo(JsonReqRespObj reqInfo) {
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		// 防无限循环 重试次数
		int reconnectTimes = 0;
		String httpContent = "";
		// Starts empty, so if serialization fails the request is still sent, with an empty body.
		byte[] bytes = new byte[0];
		try {
			Gson gson = new Gson();
			String json = gson.toJson(reqInfo);
			Log.d(TAG,"请求的json为："+json);
			// Encodes with the platform default charset, which is also used to decode the reply
			// below.
			bytes = json.getBytes();
		} catch (Exception e) {
			Log.e(TAG, "encodeUpdateReqInfo:" + reqInfo + " failure.exception:" + ExceptionUtil.getStackTraceString(e));
		}

		// The URL is read from SdkConfig once, so a change made during retries is not picked up.
		StringBuffer requestUrlSB = new StringBuffer();
		requestUrlSB.append(SdkConfig.getInstance().getUpdateUrl());
		Log.d(TAG, "requestUpdateUrl : " + requestUrlSB);
		Log.d(TAG, "UpdateReqInfo : " + reqInfo);
		Log.d(TAG, "bytes : " + bytes.toString());
		// A ByteArrayEntity is repeatable, so the same entity can be attached to the new HttpPost
		// of each retry.
		ByteArrayEntity httpEntity = new ByteArrayEntity(bytes);
		DefaultHttpClient httpClient = null;
		while (true) {
			reconnectTimes++;
			try {
				httpPost = new HttpPost(requestUrlSB.toString());
				httpPost.setEntity(httpEntity);
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
				httpResponse = httpClient.execute(httpPost);
				int rc = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200 posts RESULT_FAIL at once, with no retry.
				if (rc != HttpURLConnection.HTTP_OK) {
					GetDownInfoResp respInfo = new GetDownInfoResp();
					respInfo.setResult(VideoTroopsConstants.RESULT_FAIL);
					respInfo.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
					EventBus.getDefault().post(respInfo);// 请求失败
					Log.e(TAG, "rc != HttpURLConnection.HTTP_OK");
					return;
				} else {
					HttpEntity entity = httpResponse.getEntity();
					// Reads the whole reply into memory before parsing.
					String result = new String(EntityUtils.toByteArray(entity));
					httpContent = result;
					JsonUpdateInfoRespObj retobj = null;
					GetDownInfoResp eventResp = null;
					try {
						Gson gson = new Gson();
						JsonReqRespObj respObject = gson.fromJson(result, JsonReqRespObj.class);
						// If parsing yields null, or the reply has no obj, the next lines throw;
						// the exception is caught below and leads to RESULT_FAIL. This happens
						// even for command 101, because getObj() is dereferenced before the
						// switch.
						int command = respObject.getCmd();
						Log.i(TAG, respObject.getObj().toString());
						// 101: 更新信息的响应
						switch (command) {
						case 101:
							retobj = gson.fromJson(result, JsonUpdateInfoRespObj.class);
							eventResp = new GetDownInfoResp();
							break;
						default:
							break;
						}
						// For any command other than 101, eventResp stays null and the failure
						// branch below is taken.
						if (eventResp != null) {
							eventResp.setJsonUpdateInfoRespObj(retobj);
							eventResp.setResult(VideoTroopsConstants.RESULT_REQ_OK);
						}
					} catch (Exception e) {
						Log.e(TAG, "decodeUpdateReqInfo failure.exception:" + ExceptionUtil.getStackTraceString(e));
					}
					// This cleanup runs before the outer finally. Nulling httpPost there keeps the
					// outer block from aborting it a second time.
					try {
						Log.d(TAG, "checkUpdateResp:" + httpContent);
						if (eventResp != null) {
							EventBus.getDefault().post(eventResp);
							return;
						} else {
							eventResp = new GetDownInfoResp();
							eventResp.setResult(VideoTroopsConstants.RESULT_FAIL);
							eventResp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
							EventBus.getDefault().post(eventResp);
							return;
						}
					} finally {
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
						if (httpPost != null) {
							if (!httpPost.isAborted()) {
								httpPost.abort();
							}
							httpPost = null;
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "sendMessageData：000:" + e.toString());
				if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
					// Attempts 1 and 2 that time out loop again; a timeout on attempt 3 posts
					// RESULT_OUT_RECONNECT_TIMES.
					if (reconnectTimes >= 3) {
						GetDownInfoResp respInfo = new GetDownInfoResp();
						respInfo.setResult(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES);
						respInfo.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES));
						EventBus.getDefault().post(respInfo);
						Log.d(TAG, "checkUpdateResp:reconnectTimes >= FenberixPluginImplConstant.MAX_RECONNECT_TIMES");
						return;
					} else {
						Log.i(TAG, "连接超时，第" + reconnectTimes + "次重新连接");
						// The client and request are released and nulled so the next pass starts
						// with new objects.
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
							httpClient = null;
						}
						if (httpPost != null) {
							if (!httpPost.isAborted()) {
								httpPost.abort();
							}
							httpPost = null;
						}
					}
				} else {
					// Any other failure, such as an unreachable host name, posts
					// RESULT_NETWORK_ERROR without retrying.
					GetDownInfoResp respInfo = new GetDownInfoResp();
					respInfo.setResult(VideoTroopsConstants.RESULT_NETWORK_ERROR);
					respInfo.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_NETWORK_ERROR));
					EventBus.getDefault().post(respInfo);
					Log.d(TAG, "checkUpdateResp:网络连接错误,请检查网络！");
					return;
				}
			} finally {
				// Runs after every pass and shuts down that pass's client, whichever branch
				// returned or threw.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				if (httpPost != null) {
					if (!httpPost.isAborted()) {
						httpPost.abort();
					}
				}
			}
		}
	}
}
