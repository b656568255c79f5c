/*
 * Empties the game's project directory under the work path on a background thread, then tells
 * native code it is done. MobiMiragecyDeleteFile resolves the directory. A worker thread
 * recursively deletes each child but keeps the directory itself, times the pass, and posts a
 * message with the caller's callback id and EVENT_DEL_END through DorvaZoGlobal.send2GL. The
 * lifecycle callbacks are empty.
 */
package com.dravano.engine.ext.dt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;

public class DeteleFileImpl implements DeteleFileInterface, MirageActivityLifeCysleFullListener{

	private Handler  mHandler;
	/**
	 * Event code sent together with the callback id once deletion ends.
	 */
	private static final int EVENT_DEL_END = 10200;
	private DorvaZoBaseGameActivity mActivity;
					
	public DeteleFileImpl(DorvaZoBaseGameActivity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		
	}	
	
	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart(Activity activity) {
	}
	
	
	@Override
	public void MobiMiragecyDeleteFile(final int callbackId) {
		// 删除文件
		final File projectFile = new File(DorvaZoGlobal.WORKPATH, DorvaZoGlobal.ms_str_ProjectPath);
		
		// The caller returns at once and learns of completion only through the native message
		// posted at the end of run().
		new Thread(){
			private long timeStart ;
			private long timeEnd;
            
			@Override
			public void run() {
				Log.d("ceshi", "deleteFiles");
				timeStart = System.currentTimeMillis();
				File[] files = projectFile.listFiles();
				// null when the project directory is missing or unreadable: nothing to delete.
				for(File file : files != null ? files : new File[0]){
					//开始删除文件
					deleteFiles(file);
				}
				timeEnd = System.currentTimeMillis();
				// The reply goes to the GL side through send2GL and says ok whatever File.delete
				// returned for each entry.
				DorvaZoGlobal.send2GL(new Runnable() {
					
					public void run() {
						DorvaZoGlobal.nativeMessage(callbackId, EVENT_DEL_END, "ok");
					};
				});
				Log.e("ceshi", "deleteTime:"+(timeEnd-timeStart));
			}
			
			/**
			 * 递归遍历文件夹并删除其中所有文件和文件夹
			 */
			private void deleteFiles(File file) {
					if(file.exists()){//判断文件是否存在
						if(file.isFile()){//判断是否是文件
							file.delete();//删除文件
						}else if(file.isDirectory()){//否则如果它是一个目录
							// Children are deleted first because File.delete removes a directory
							// only when it is empty; listFiles may return null for an unreadable
							// directory, and the loop guard then skips it.
							File[] files = file.listFiles();//声明目录下所有的文件 files[];
							for(int i=0;files != null && i<files.length;i++){//遍历目录下所有的文件
								deleteFiles(files[i]);//把每个文件用这个方法进行迭代
							}
						}
						file.delete();//删除文件夹
					}else{
						Log.d("ceshi", "所删除的文件不存在！");
					}
				}
		}.start();	
	}	

	
	
}
