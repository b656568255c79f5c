/*
 * Logs this app's CPU and memory use while a recording step is active, using su. startRecord
 * switches logging on and starts one RecordThread on first use. That thread retries su until it
 * runs, reads a root top stream filtered by the package name, and logs a CPU percent and total PSS
 * for each line while isStart is set. endRecord only clears isStart; onDestroy stops the thread by
 * killing top, raising exit and waiting on exited. Static helpers compute a lifetime CPU share
 * from /proc.
 */
package com.dravano.engine.ext.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class CpuAndMenInfoImpl implements CpuAndMenInfoInterface,MirageActivityLifeCysleFullListener{

	private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.INFORMATION;
	private DorvaZoBaseGameActivity mActivity;

	
	/**
	 * exit ends the thread for good, isStart gates logging, and exited is true whenever no run()
	 * is in progress; all three are shared with RecordThread.
	 */
	private boolean exit = false;
	private boolean isStart = false;
	private RecordThread mRecordThread;
	private boolean exited = true;
	
	
	public CpuAndMenInfoImpl(DorvaZoBaseGameActivity activity, Handler handler) {
		mActivity = activity;
		mActivity.addFullLifeCycleListener(this);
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
		// Killing the top process closes its output, so a blocked readLine returns and the loop
		// can see exit.
		if(mRecordThread != null && mRecordThread.mExec != null){
			mRecordThread.mExec.destroy();
		}
		exit = true;
		isStart = false;
		// Polls every millisecond until run() sets exited; since exited starts true, this returns
		// at once if no thread has run.
		while(!exited){
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void startRecord(String step) {
		DorvaZoLog.d(tag, "startRecord : " + step);
		// Switches logging on, starting RecordThread on the first step; step is just logged.
		isStart = true;
		if (mRecordThread == null) {
			mRecordThread = new RecordThread();
			mRecordThread.start();
		}
	}

	@Override
	public void endRecord(String step) {
		DorvaZoLog.d(tag, "endRecord : " + step);
		isStart = false;
	}

	
	class RecordThread extends Thread{
		private long maxCpuTime = 0;
		private int maxTotalPss = 0;
		public Process mExec;
		
		@Override
		public void run() {
			exited = false;
			boolean rootState = false;
			// 反复尝试获取root权限，直到成功或退出
			while(!rootState){
				try {
					Process process = Runtime.getRuntime().exec("su");
					OutputStream os = process.getOutputStream();
					os.write(("chmod 777 /data/data/" + mActivity.getPackageName() + "\n").getBytes());
					os.flush();
					os.write("exit\n".getBytes());
					os.flush();
					process.waitFor();
					// Set whenever exec and waitFor return without an exception; the su exit code
					// is not read.
					rootState = true;
					DorvaZoLog.d(tag, "已获得root权限 ");
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(exit){
					break;
				}
				// Retries every 5 seconds until su runs or exit is raised.
				if(!rootState){
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			try {
				mExec = Runtime.getRuntime().exec("su");
				OutputStream os = mExec.getOutputStream();
				// top refreshes every 0.1 seconds and grep keeps only lines naming the package, so
				// each line read is one sample.
				os.write(("top -d 0.1 | grep " + mActivity.getPackageName() + "\n").getBytes());
				os.flush();
				InputStream ins = mExec.getInputStream(); 
				DataInputStream eris = new DataInputStream(mExec.getErrorStream());  
				String line = null;
				DataInputStream dis = new DataInputStream(ins); 
				while((line = dis.readLine()) != null && !exit){
					if(isStart){
						int index = line.indexOf("%");
						// Takes the three characters ending at the first '%', so "... 12% S ..."
						// gives "12%"; index > 1 keeps index-2 from going negative.
						if(index > 1){
							String cpuUse = line.substring(index-2, index+1);
							DorvaZoLog.d(tag, "CPU_USE : " + cpuUse);
							
							Debug.MemoryInfo mi = new Debug.MemoryInfo();
				    		Debug.getMemoryInfo(mi);
				    		
				    		DorvaZoLog.d(tag, "MEN_USE : " + mi.getTotalPss());
						}
					}
				}  
				// Once the stream ends or exit is seen, the remaining error output is logged
				// before the process is destroyed.
				while((line = eris.readLine()) != null){
					DorvaZoLog.d(tag, "top err : " + line);
				}
				mExec.destroy();
				DorvaZoLog.d(tag, "record exec.destroy");
			} catch (IOException e) {
				e.printStackTrace();
			}
			exited = true;
			DorvaZoLog.d(tag, "record thread bye");
		}
		
	}
		
    /** 
     * 获取应用占用的CPU时间 
     */  
    public  static long getAppCpuTime(){  
        //获取应用占用的CPU时间  
        String[] cpuInfos = null;  
        try {  
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);  
            String load = reader.readLine();  
            reader.close();  
            cpuInfos = load.split(" ");  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
  
        // Fields 13 to 16 of /proc/<pid>/stat are utime, stime, cutime and cstime in clock ticks.
        // Splitting on single spaces assumes the command name holds none, and a failed read leaves
        // cpuInfos null, so this throws NullPointerException.
        long appCpuTime = Long.parseLong(cpuInfos[13])  
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])  
                + Long.parseLong(cpuInfos[16]);  
  
        return appCpuTime;  
    }

    /** 
     * 获取总的CPU时间 
     */  
    public  static long getTotalCpuTime(){  
        //获取系统总CPU使用时间  
        String[] cpuInfos = null;  
        try {  
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);  
            String load = reader.readLine();  
            reader.close();  
            cpuInfos = load.split(" ");  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
  
        // The first /proc/stat line starts with "cpu" and two spaces, so split(" ") leaves an
        // empty string at index 1 and puts user, nice, system, idle, iowait, irq and softirq at 2
        // to 8.
        long totalCpuTime = Long.parseLong(cpuInfos[2])  
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])  
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])  
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);  
  
        return totalCpuTime;  
    }
    
    public static float getProcessCpuRate()  
    {   
      // Divides this process's ticks since it started by all CPU ticks since boot, giving a
      // lifetime share; for example, 500 of 100000 ticks gives 0.5.
      return getAppCpuTime() * 100.0F / getTotalCpuTime();  
   }  
    
}
