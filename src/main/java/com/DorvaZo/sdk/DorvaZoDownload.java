/*
 * Downloads one URL into a local file with four parallel ranged HTTP requests and reports start,
 * progress, error and finish to native code through the GL view. DownloadAll reads the content
 * length and checks a SharedPreferences record to resume earlier progress. It then splits the file
 * into per-thread byte ranges and starts one DownloadOne per range. Each DownloadOne writes its
 * range into a shared .tmp file and adds its bytes to the record under a static lock. The last
 * thread to finish renames the .tmp file and sends FINISH, while the first failing thread stops
 * the others and sends ERROR. The shared fields are set by DownloadAll before the workers start.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class DorvaZoDownload
{
	/************************************************************************ 
	 *  Public Member 
	 *************************************************************************/
	public DorvaZoDownload(Context context)
	{
		mContext = context;
		DownloadInitJni();
	}
	
	@Override
	protected void finalize() 
	{
		DownloadUninitJni();
	}
		
	
	/**
	 * The thread count is fixed at 4 here; dstPath and dstFile are concatenated directly, so
	 * dstPath must end with a separator.
	 */
	public void start(int object, String srcURL, String dstFile, String dstPath)
	{
		mObject = object;
		new DownloadAll(srcURL, 4, dstPath + dstFile).start();
	}	
	
    /**
     * Interrupt all the download, exit the loop of download.
     */    
    public void stop()
    {
    	// The workers check this flag between reads, so each stops after its current chunk; no
    	// ERROR or FINISH is sent for a stop.
    	downloadLoop = false;
    }

	//messages 
	private static final int DOWNLOAD_START = 300;
	private static final int DOWNLOAD_ERROR = 301;  //par 0:unknown error; 1:no space; 2:timeout or network unreachable
	private static final int DOWNLOAD_PROGRESS = 302;
	private static final int DOWNLOAD_FINISH = 303;
	/**
	 * Progress bytes gathered since the last report; sendMessage adds to it and clears it after
	 * each report.
	 */
	private int stateMessage;
	private long lastTime;
	
	//shared preferences 
	private static 	final String urlNameRecord = "DownloadUrlName";
	private static 	final String sizeRecord = "DownloadSize";
	private static 	final String currentRecord = "DownloadCurrent";
	private static 	final String numRecord = "DownloadNum";
	/**
	 * Static, so it serializes record updates and finish checks across all instances, not only
	 * within one download.
	 */
	private static Object lock = new Object();
	
	/************************************************************************ 
	 *  Private Member 
	 *************************************************************************/
	private Context mContext;	
	private boolean downloadLoop; 
	private int mObject;
	private int threadNum;
	private boolean downloadFinish[]; 
	/**
	 * Holds 1 while a worker is inside run and 0 otherwise; oneSendError polls it to know when all
	 * workers have stopped.
	 */
	private AtomicIntegerArray threadRunning; 
	private Handler msgHandler;
	
	private String realFileName;
	
	
	/************************************************************************ 
	 *  Private Method 
	 *************************************************************************/
	/**
	 * 检测进度记录。<br>
	 * 如果记录合法，则继续传；否则删除缓存文件，从头开始传。
	 * @param path 下载地址
	 * @param file 缓存文件
	 * @param fileSize 文件长度
	 * @param threadNum 线程个数
	 * @return 各个线程已下载的字节数 
	 */
	private int[] checkRecord(String path, File file, int fileSize, int threadNum)
	{
		SharedPreferences pref = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
		// Only the last path segment is stored, so two URLs with the same file name share one
		// record.
		String url = path.substring(path.lastIndexOf("/") + 1);
		String urlNameS = pref.getString(urlNameRecord, "");
		int[] currentPos = null;
		
		if (urlNameS.compareTo(url) == 0 )
		{
			int fileSizeS = pref.getInt(sizeRecord, 0);
			int threadNumS = pref.getInt(numRecord, 0);
			
			// Resuming needs the same size, the same thread count and an existing .tmp file;
			// otherwise the saved offsets would not match the ranges.
			if ((fileSizeS == fileSize) && (threadNumS == threadNum) && file.exists())
			{
				currentPos = new int[threadNum];
				for (int i = 0; i < threadNum; i++)
					currentPos[i] = pref.getInt(currentRecord+i, 0);
				
				return currentPos;// 已下载的进度	如果服务器和记录都相等就不重传了
			}
			else//其他情况表示文件已经改变服务器地址一样，就重新下载文件
			{
				// Both restart branches delete the partial file and store fresh metadata with all
				// per-thread offsets cleared to zero.
				file.delete();
				//update record
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(urlNameRecord, url);
				editor.putInt(sizeRecord, fileSize);
				editor.putInt(numRecord, threadNum);
				currentPos = new int[threadNum];
				for (int i = 0; i < threadNum; i++)
				{
					currentPos[i] = 0;
					editor.remove(currentRecord+i);
				}
				editor.commit();				
				return currentPos;//从头开始	
			}
		}
		else 
		{
			file.delete();
			//update record
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(urlNameRecord, url);
			editor.putInt(sizeRecord, fileSize);
			editor.putInt(numRecord, threadNum);
			currentPos = new int[threadNum];
			for (int i = 0; i < threadNum; i++)
			{
				currentPos[i] = 0;
				editor.remove(currentRecord+i);
			}
			editor.commit();	
			return currentPos;//从头开始
		}
	}
	
	private void deleteRecord()
	{
		SharedPreferences pref = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();	
		editor.remove(urlNameRecord);
		editor.remove(sizeRecord);
		editor.remove(numRecord);
		// Uses the current threadNum, which matches the count stored by checkRecord for this
		// download.
		for (int i = 0; i < threadNum; i++)
		{
			editor.remove(currentRecord+i);
		}
		editor.commit();		
	}
	
	private void sendMessage(int message, int par)
	{
		String par1 = null;
		switch(message)
		{			
		case DOWNLOAD_START:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_START");
			// Setting lastTime to 0 lets the first progress report after start pass the one-second
			// throttle at once.
			lastTime = 0;
			par1 = String.valueOf(par);			
			break;
		case DOWNLOAD_ERROR:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_ERROR");
			par1 = String.valueOf(par);
			break;
		case DOWNLOAD_PROGRESS:
			long curTime = System.currentTimeMillis();
			// Bytes are always added, even when the report is held back, so nothing is lost
			// between reports.
			stateMessage = stateMessage + par;	
			// Reports at most once per second, and only while the GL view is running; held bytes
			// go out with a later report.
			if (((curTime - lastTime) < 1000) || !DorvaZoGlobal.ms_c_GLView.mIsRunning)
			{
				return; 
			}
			par1 = String.valueOf(stateMessage);
			stateMessage = 0;
			lastTime = curTime;
			break;
		case DOWNLOAD_FINISH:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_FINISH");
			par1 = null;
			// Flushes held progress before FINISH so native code sees the full byte count.
			if (stateMessage > 0)
				DorvaZoGlobal.ms_c_GLView.nativeMessage(mObject, DOWNLOAD_PROGRESS, String.valueOf(stateMessage));
			break;
		}
	
		DorvaZoGlobal.ms_c_GLView.nativeMessage(mObject, message, par1);
	}
	
	/**
	 * 通知进度信息。线程同步。
	 */
	private void updateRecord(int threadID, int size)
	{
		synchronized (lock) 
		{
			this.sendMessage(DOWNLOAD_PROGRESS, size);
			SharedPreferences pref = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
			// Offsets are stored per thread as running totals, which checkRecord later returns as
			// resume positions.
			int currentS = pref.getInt(currentRecord+threadID, 0) + size;
			SharedPreferences.Editor editor = pref.edit();		
			editor.putInt(currentRecord+threadID, currentS);
			editor.commit();
		}
	}

	
	/**
	 * 一旦某个线程传错直接结束整个传输过程。
	 */
	void oneSendError(int threadID, int par)
	{
		// Marks this thread stopped before the wait, so it never waits on itself.
		threadRunning.set(threadID, 0);
		boolean first = false;
		synchronized (lock) 
		{
			if (downloadLoop == true)
			{							
				downloadLoop = false;
				first = true;
			}	
		}		
		// The wait is outside the lock: the other threads need it for their last progress update
		// before they can stop.
		if (first)
		{
				//wait until no download thread is running
				int i;
				// Spins until every entry is 0; the ERROR message is sent only after all workers
				// have left their loops.
				do
				{
					for (i = 0; i < threadNum; i++)
					{
						if (threadRunning.get(i) == 1){
							break;
						}
					}
				} while (i != threadNum);
				sendMessage(DOWNLOAD_ERROR, par);
		}
	}
	/************************************************************************ 
	 *  JNI Method 
	 *************************************************************************/
	public native void DownloadInitJni();
	public native void DownloadUninitJni();
	
	/************************************************************************ 
	 *  Thread Class 
	 *************************************************************************/
	
	
	class DownloadAll extends Thread
	{
		private String urlStr;
		private String fileName; /* 下载缓存文件*/
		public DownloadAll(String urlStr, int threadCount, String dstFileName)
		{
			this.urlStr = urlStr;
			threadNum = threadCount;
			realFileName = dstFileName;
			fileName = dstFileName + ".tmp";
			downloadFinish = new boolean[threadNum];
			threadRunning = new AtomicIntegerArray(threadNum);
		}

		@Override
		public void run()
		{
			URL url = null;
			File dirf = null;
			File file = null;
			try
			{
				stateMessage = 0;
				url = new URL(urlStr);
				// Creates the parent directory of the .tmp file, which must contain at least one
				// "/".
				dirf = new File(fileName.substring(0, fileName.lastIndexOf("/")));
		    	if (dirf.exists() == false)
		    		dirf.mkdirs();		
				file = new File(fileName);		
				URLConnection conn = url.openConnection();			
		        conn.setConnectTimeout(15000);           				
				// Unknown or zero length yields error 2, since ranges cannot be planned without a
				// size.
				int filesize = conn.getContentLength();				
				if (filesize > 0 )// 文件存在		
				{	
					//send start download
				    sendMessage(DOWNLOAD_START, filesize);
				    //send progress for resume from break point
				    int position[] = checkRecord(urlStr, file, filesize, threadNum); 						
					// Reports already downloaded bytes first, so resumed progress begins at the
					// saved total.
					for (int i = 0; i < threadNum; i++)
						if (position[i] > 0)
						{
							sendMessage(DOWNLOAD_PROGRESS, position[i]);							
						}
					//send progress over
					int block = filesize / threadNum;
					// With filesize 10 and 4 threads, block is 2, giving ranges 0-1, 2-3, 4-5 and
					// 6-9; the last thread takes the remainder. Each start is shifted by that
					// thread's saved offset.
					DownloadOne[] threads = new DownloadOne[threadNum];
					//start downloading
					downloadLoop = true;
					// downloadLoop is set true just above, before any worker starts, since the
					// workers read it on every chunk.
					for (int i = 0; i < threadNum; i++)
					{		
						if (i == (threadNum - 1))
						{
							threads[i] = new DownloadOne(i, url, file, (block * i) + position[i], filesize - 1);
						}
					    else
					    {
							threads[i] = new DownloadOne(i, url, file, (block * i) + position[i], (block * (i + 1)) - 1);
					    }
						threads[i].start();							
					}			
				}
				else
				{
					sendMessage(DOWNLOAD_ERROR, 2);
				}
		
			}// try region end 
			catch (Exception e)
			{
				//there must be error occur, no file exist or can not download
				e.printStackTrace();
				sendMessage(DOWNLOAD_ERROR, 0);//not-knowed error
			}
		}

	}

	class DownloadOne extends Thread
	{
		private int mThreadID;
		private URL mUrl;
		private File mFile;
		private int curPosition;
		private int endPosition;

		public DownloadOne(int threadID, URL url, File file, int start, int end)
		{
			this.mThreadID = threadID;
			this.mUrl = url;
			this.mFile = file;
			this.curPosition = start;
			this.endPosition = end;
			// Cleared per thread so a finish check only passes once every range of this download
			// completes.
			downloadFinish[mThreadID] = false;
		}

		@Override
		public void run()
		{
			boolean threadLoop = true;
			boolean allFinished = false;
			URLConnection conn = null;
			InputStream inStream = null;
			RandomAccessFile file = null;
	    	byte[] buffer = new byte[1024 * 1024]; /* 每次读取长度*/
			int len = -1;
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "Run");
			//下载开始
			threadRunning.set(mThreadID, 1);
			// Repeats only after a connection reset or an end-of-stream error; curPosition keeps
			// progress, so the retry asks for just the rest of the range.
			while (threadLoop == true)
			{
				try
				{
					if (curPosition <= endPosition)
					{
						DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "start = " + curPosition + "; end = " + endPosition);
						conn = mUrl.openConnection();
						conn.setConnectTimeout(15000);
						conn.setAllowUserInteraction(true);
						// Requests only this thread's remaining bytes, inclusive on both ends.
						conn.setRequestProperty("Range", "bytes=" + curPosition + "-" + endPosition);// 设置获取实体数据的范围
						
						file = new RandomAccessFile(mFile, "rw");// 设置基于文件的流
						// All threads write to one file, each at its own offset, so their ranges
						// never overlap.
						file.seek(curPosition);

						inStream = conn.getInputStream();
						while (curPosition <= endPosition && downloadLoop == true)
						{
							
							len = inStream.read(buffer);
							if (len < 0)
								break;

							file.write(buffer, 0, len);
							curPosition += len;
							// Each chunk is both recorded for resume and counted toward throttled
							// progress.
							updateRecord(mThreadID, len); 
						}
					}
					// Set and checked under the lock, so only the last thread to finish sees every
					// flag set; it alone performs the rename and sends FINISH.
					synchronized (lock)
					{
						if (curPosition > endPosition)
						{
							downloadFinish[mThreadID] = true;
						}
					//if download stop required or can not download because of no data flow
						threadLoop = false;

						//checking if every thread finished or not
						int i = 0;
						for (i = 0; i < threadNum; i++)
						{
							if (downloadFinish[i] == false)
							{
								break;
							}
						}
						if (i == threadNum)
						{		
							allFinished = true;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Reset and end-of-stream errors are treated as transient and retried; all
					// others end this thread.
					if ((e.getMessage() != null) && 
							(e.getMessage().toUpperCase().contains("ECONNRESET") || //connection reset
							 e.getMessage().toLowerCase().contains("unexpected end of stream") ||  //unexpected end of stream
							 e.getMessage().toLowerCase().contains("connection reset by peer") //connection reset by peer
									))
					{
						threadLoop = true;
					}
					else
					{
						int par = 0;//not-know error
						if (e.getMessage() == null //other unknow error 
								)
						{
							threadLoop = false;
							oneSendError(mThreadID, par);
						}
						else //other error 
						{
							threadLoop = false;
							// Error codes are 1 for no space, 2 for timeout or unreachable
							// network, and 0 for any other message.
							if (e.getMessage().toUpperCase().contains("ENOSPC") || //No space left on device
								e.getMessage().toLowerCase().contains("no space left on device") 
							)
								par = 1;
							else if (e.getMessage().toUpperCase().contains("ETIMEDOUT") || //Connection timed out
									e.getMessage().toLowerCase().contains("connection timed out") ||
									e.getMessage().toUpperCase().contains("ENETUNREACH") //Network is unreachable
								)
								par = 2;
							else
								par = 0;  
							oneSendError(mThreadID, par);					
						}
					}
				}
				finally
				{
					try
					{
						if (inStream != null)
							inStream.close();
						if (file != null)
							file.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}//end while:exit request & upper error 
			//if every thread finished, delete record, rename downloading file and send finished
			if (allFinished)
			{
				deleteRecord();
				// The .tmp file takes its final name only after every range is complete.
				mFile.renameTo(new File(realFileName));
				sendMessage(DOWNLOAD_FINISH, 0);
			}
			// Cleared after any FINISH work, so a waiting oneSendError sees it only once this
			// thread is done.
			threadRunning.set(mThreadID, 0);
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "Exit");
		}
	}
}
