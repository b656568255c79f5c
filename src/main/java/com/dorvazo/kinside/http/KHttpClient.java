/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as one string. Both methods turn the parameter map into "k=v&k=v" form with prepareParam.
 * GET appends that string to the URL after "?", while POST writes it as the request body. Both
 * methods apply the header map and 10-second timeouts, then read the body through getResponse
 * using the given charset, or utf-8 by default. A failure at any step is rethrown as HttpException
 * with its own message.
 */
package com.dorvazo.kinside.http;

import android.util.Log;

import com.dorvazo.kinside.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each call opens and uses a connection of its own, so calls may run at once.
 */
public class KHttpClient {
	/**
	 * Passed to setRequestMethod.
	 */
	private static String POST = "POST";
	private static String GET = "GET";
	
	/**
	 * Collects the whole stream in memory in 1024-byte chunks and decodes once at the end, so a
	 * multi-byte character split across two chunks still decodes correctly. A null stream yields
	 * "". The stream is closed on every path, and close errors are only printed.
	 */
	private String getResponse(InputStream inputStream, String charset) throws HttpException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			if(inputStream != null){
				while((len = inputStream.read(buffer)) != -1)
				{
					outputStream.write(buffer, 0, len);
				}
				return new String(outputStream.toByteArray(), charset);
			}else{
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("读取流出现的IOException");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * paramMap must be non-null. Pairs follow the map's key order with "&" only between them, so
	 * {a=1, b=2} gives "a=1&b=2". An empty map gives "", and a null value is appended as the text
	 * "null".
	 */
	private static String prepareParam(Map<String, String> paramMap) {
		StringBuffer stringBuffer = new StringBuffer();
		if (paramMap.isEmpty()) {
			return "";
		} else {
			for (String key : paramMap.keySet()) {
				String value = paramMap.get(key);
				if (stringBuffer.length() < 1) {
					stringBuffer.append(key).append("=").append(value);
				} else {
					stringBuffer.append("&").append(key).append("=").append(value);
				}
			}
			return stringBuffer.toString();
		}
	}	
	
	public String get(String baseUrl, Map<String, String> requestMap, Map<String, String> paramMap, String charset) throws HttpException{

		// "null" has no scheme, so the URL constructor below throws MalformedURLException, which
		// surfaces as HttpException.
		if(baseUrl == null || baseUrl.isEmpty()){
			baseUrl = "null";
		}
		
		if(charset == null){
			charset = "utf-8";
		}
		String paramString = prepareParam(paramMap);
		if(paramString != null && paramString.trim().length()>=1){
			baseUrl = baseUrl + "?" + paramString;
			Log.e("url::::", baseUrl);
		}
		
		URL url = null;
		HttpURLConnection httpUrlConn = null;
		try {
			Log.e("url::::", baseUrl);
			url = new URL(baseUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new HttpException("url地址出现的问题");
		}
		
		
		try {
			// The scheme is compared case-insensitively. Both branches store the connection in the
			// call's own variable.
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				httpUrlConn = https;
			} else {
				httpUrlConn = (HttpURLConnection) url.openConnection();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("建立连接是产生异常");
		}
		
		// Headers must be set before the connection is opened by getInputStream; a null or empty
		// map sets none.
		if(requestMap != null && requestMap.size()!=0){
			for(String key: requestMap.keySet()){
				String value = requestMap.get(key);
				httpUrlConn.setRequestProperty(key, value);
			}
		}
		// Each timeout is in milliseconds, so 10*1000 is 10 seconds for connecting and 10 seconds
		// for reading.
		httpUrlConn.setConnectTimeout(10*1000);
		httpUrlConn.setReadTimeout(10*1000);
		try {
			httpUrlConn.setRequestMethod(GET);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw new HttpException("请求模式出现的网络异常");
		}
		httpUrlConn.setDoInput(true);
		
		InputStream inputStream = null;
		try {
			// This call sends the request. An error status also makes it throw IOException, which
			// becomes HttpException.
			inputStream = httpUrlConn.getInputStream();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new HttpException("IllegalStateException");
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("IOException");
		}
		
		return getResponse(inputStream, charset);
	}
	
	/**
	 * Same URL, charset, connection and header handling as get, but the parameters travel in the
	 * body, which is written fully before the response is read.
	 */
	public String post(String baseUrl, Map<String, String> requestMap, Map<String, String> paramMap, String charset) throws HttpException{

		if(baseUrl == null || baseUrl.isEmpty()){
			baseUrl = "null";
		}
		if(charset == null){
			charset = "utf-8";
		}
		URL url = null;
		HttpURLConnection httpUrlConn = null;
		try {
			url = new URL(baseUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new HttpException("url地址有问题");
		}
		
		try {
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				httpUrlConn = https;
			} else {
				httpUrlConn = (HttpURLConnection) url.openConnection();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("建立openConnection时候出现问题");
		}
		
		if(requestMap != null && requestMap.size()!=0){
			for(String key: requestMap.keySet()){
				String value = requestMap.get(key);
				httpUrlConn.setRequestProperty(key, value);
			}
		}
		httpUrlConn.setConnectTimeout(10*1000);//10s
		httpUrlConn.setReadTimeout(10*1000);
		try {
			httpUrlConn.setRequestMethod(POST);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw new HttpException("请求 格式错误");
		}
		
		// The body is encoded with the same charset later used to decode the response.
		String dataParams = prepareParam(paramMap);
		Log.e("dataParams::::", dataParams);
		httpUrlConn.setDoInput(true);
		// Output must be enabled before getOutputStream, or that call fails.
		httpUrlConn.setDoOutput(true);
		OutputStream outputStream = null;
		
		try {
			outputStream = httpUrlConn.getOutputStream();
	            outputStream.write(dataParams.getBytes(charset));
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new HttpException("读写出现的错误");
		}finally{
			// A failure to close the body stream is also rethrown as HttpException, before any
			// response is read.
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new HttpException("流关闭时出现错误");
				}
			}
		}
		
		InputStream inputStream = null;
		try {
			// Runs only after the body stream is closed; this reads the status and opens the
			// response body.
			inputStream = httpUrlConn.getInputStream();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			throw new HttpException("IllegalStateException");
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new HttpException("IOException");
		}
		return getResponse(inputStream, charset);
	}
	
    
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
}
