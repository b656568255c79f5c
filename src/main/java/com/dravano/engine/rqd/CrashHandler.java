/*
 * Reports crashes and error messages to a report server. registSignalHandler stores the report
 * flag, table name and app version, then passes the signal flag to native code. The postException
 * overloads read those fields, build a JSON payload holding a table name and columns, and send it
 * through post. post submits the payload as the form field data on a background thread using one
 * lazily created shared HTTP client, while the caller waits up to three seconds for that thread to
 * signal. Registered listeners hear only about Error reports.
 */
package com.dravano.engine.rqd;

import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler {
  /**
   * The report server; the system property mirage.rqd.url replaces it (a local run points it at
   * 127.0.0.1).
   */
  public static String url = System.getProperty("mirage.rqd.url", "http://reports.example/clienterror.php");

  @Deprecated
  public static native void testCrash();
  /**
   * Listeners notified by postException(Error); addListener keeps the list free of duplicates as
   * judged by equals.
   */
  private static ArrayList<CrashListener> mListenerList = new ArrayList<CrashListener>();

  private static native void registSignalHandler(boolean enableSignal);
  
  /**
   * Set by registSignalHandler; while it is false, both postException overloads only log and skip
   * the upload.
   */
  public static boolean needEngineReport = false;
  public static String table_name = "";
  public static String app_version = "";
  
  /**
   * The fields set here feed the table names built in postException; the native overload receives
   * only enableSignal.
   */
  public static void registSignalHandler(boolean needEngineReport, boolean enableSignal,String table_name,String app_version) {
	  CrashHandler.app_version = app_version;
	  CrashHandler.table_name = table_name;
	  CrashHandler.needEngineReport = needEngineReport;
	  registSignalHandler(enableSignal);
  }
  
  public static void addListener(CrashListener listener) {
    if (!mListenerList.contains(listener)) {
      mListenerList.add(listener);
    }
  }
  public static void removeListener(CrashListener listener) {
    mListenerList.remove(listener);
  }

  private static AndroidHttpClient httpclient;

  /**
   * Created on first use and kept for every later post; redirects, circular ones included, are
   * followed automatically.
   */
  private static AndroidHttpClient getClient() {
    if (httpclient == null) {
      httpclient = AndroidHttpClient.newInstance("Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36" );
      HttpParams params = httpclient.getParams();
      params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true);
      params.setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
    }
    return httpclient;
  }

  /**
   * Every value goes in as a string, SDK_INT included; a JSONException leaves the fields already
   * added in place.
   */
  public static JSONObject getDeviceInfo() {
    JSONObject obj = new JSONObject();
    try {
    	//主要系统及版本信息
    	obj.put("SDK_INT", Build.VERSION.SDK_INT + "");
    	obj.put("MODEL", Build.MODEL);
    	obj.put("DISPLAY", Build.DISPLAY);
    	obj.put("RELEASE", Build.VERSION.RELEASE);
    	obj.put("DEVICE", Build.DEVICE);
    	//CPU架构
    	obj.put("CPU_ABI", Build.CPU_ABI);
    	obj.put("HARDWARE", Build.HARDWARE);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * Returns null for a URL the constructor rejects; otherwise applies a 10000 ms connect timeout
   * and a 10000 ms read timeout.
   */
  private HttpGet getHttpGet(String url) {
    HttpGet request = null;
    try {
      request = new HttpGet(url);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    HttpParams httpParameters = new BasicHttpParams();
    int timeoutConnection = 10000;
    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    int timeoutSocket = 10000;
    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    request.setParams(httpParameters);
    return request;
  }

  /**
   * Same construction as getHttpGet, but static so that the static post can call it.
   */
  private static HttpPost getHttpPost(String url) {
    HttpPost request = null;
    try {
      request = new HttpPost(url);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    HttpParams httpParameters = new BasicHttpParams();
    int timeoutConnection = 10000;
    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    int timeoutSocket = 10000;
    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    request.setParams(httpParameters);
    return request;
  }

  /**
   * Returns after about three seconds at most: the caller waits on httpRequest's monitor while a
   * worker thread sends, and the worker calls notify on each way out; the upload itself keeps
   * running past that wait.
   */
  public static void post(String url, final String json) {
    final HttpPost httpRequest = getHttpPost(url);
    // A URL rejected by getHttpPost turns the whole report into a silent no-op.
    if (httpRequest == null) {
      return;
    }
    new Thread() {
      public void run() {
        try {
          HttpResponse response = null;
          // 以表单参数提交数据
          List<NameValuePair> params = new ArrayList<NameValuePair>();

          params.add(new BasicNameValuePair("data", json));
          httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

          // Locking the shared client makes concurrent reports execute one at a time.
          synchronized (getClient()) {
            response = getClient().execute(httpRequest);
          }
          
          //处理解析结果
          StatusLine status = response.getStatusLine();
          Log.e("mobi2sns", "crash_rqd:" + status.getStatusCode() + "; " + status.toString());

          HttpEntity entity = response.getEntity();
          // A reply with no body has no entity: nothing to read.
          if (entity == null) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
            return;
          }
          InputStream content = null;
          try {
            content = entity.getContent();
          } catch (IllegalStateException e1) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
            return;
          } catch (IOException e1) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
            return;
          }
          BufferedReader reader = null;
          try {
            reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
          } catch (UnsupportedEncodingException e1) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
            e1.printStackTrace();
            return;
          }
          try {
            // The body is read to the end and discarded; only the status line is logged.
            while (reader.readLine() != null) {
            }
          } catch (IOException e) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
            return;
          }
          try {
            content.close();
          } catch (IOException e) {
            synchronized (httpRequest) {
              httpRequest.notify();
            }
          }
        } catch (ClientProtocolException clientEx) {
          Log.e("mobi2sns", "crash_rqd:ClientProtocolException");
          synchronized (httpRequest) {
            httpRequest.notify();
          }
          clientEx.printStackTrace();
          return;
        } catch (IOException io) {
          Log.e("mobi2sns", "crash_rqd:IOException");
          synchronized (httpRequest) {
            httpRequest.notify();
            return;
          }
        }
        synchronized (httpRequest) {
          httpRequest.notify();
        }
        System.gc();
      }
    }.start();
    // wait(3000) returns early on the worker's notify; an interrupt just ends the wait and the
    // exception is dropped.
    synchronized (httpRequest) {
      try {
        httpRequest.wait(3000);
      } catch (InterruptedException e) {

      }
    }
  }

  public static void postException(Error e) {
	Log.i("DEBUG", String.valueOf(e.getMessage()));
    e.printStackTrace();
    // The stack trace is rendered into a string so it can be both logged and sent as ce__msg.
    StringWriter errors = new StringWriter();
    PrintWriter pw = new PrintWriter(errors);
    e.printStackTrace(pw);
    StringBuffer sb = errors.getBuffer();

    Log.i("DEBUG StringBuffer", sb.toString());

    if(needEngineReport)
    {
    	JSONObject obj = new JSONObject();
        try {
          // For example, table_name game and app_version 1.2 give the table crash_info_game_1.2.
          obj.put("table", "crash_info_" + table_name + "_" + app_version);
          JSONObject jsonColumn = new JSONObject();
          jsonColumn.put("ce__msg", sb.toString());
          // The braces are stripped so the device column holds only the fields, turning
          // {"MODEL":"X"} into "MODEL":"X".
          jsonColumn.put("device", CrashHandler.getDeviceInfo().toString().replace("{", "").replace("}", ""));
          obj.put("column", jsonColumn);
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
        String jsonParam = obj.toString();
        Log.e("mobi2sns", "params: " + jsonParam);
        post(url, jsonParam);
    }

    // Listeners run on the reporting thread after the upload wait, and they run even when
    // needEngineReport is false.
    for (CrashListener listener : mListenerList) {
      listener.onCatchCrash(Thread.currentThread(), e);
    }

  }
  
  /**
   * Reports a plain message to a crash_err_ table, with no device column and no listener calls.
   */
  public static void postException(String err_msg) {
	  
  	Log.i("DEBUG", "err msg: " + err_msg);
  	
    if(needEngineReport)
    {
    	JSONObject obj = new JSONObject();
        try {
          obj.put("table", "crash_err_" + table_name + "_" + app_version);
          JSONObject jsonColumn = new JSONObject();
          jsonColumn.put("ce__msg", err_msg);
          obj.put("column", jsonColumn);
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
        String jsonParam = obj.toString();
        Log.e("mobi2sns", "params: " + jsonParam);
        post(url, jsonParam);
    }

  }
}
