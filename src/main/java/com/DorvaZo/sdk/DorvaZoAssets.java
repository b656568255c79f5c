/*
 * Copies the game's font files out of the APK assets into the app's work directory on a background
 * thread, then posts an empty message to the caller's Handler when done. The constructor must run
 * first: it reads the font path from config.properties and sets the work path. Copy then calls
 * native init, creates the project directory, and copies the configured font. If that fails, it
 * scans the project assets for .ttf files. Last, it drops a .nomedia marker in the directory.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DorvaZoAssets{
	/************************************************************************ 
	 *  Public Member 
	 *************************************************************************/
	public void Copy(Handler h)
	{
		// Kept in a field so the worker thread can signal completion once the copy ends.
		goHandler = h;
		
		Thread th = new Thread() {
			@Override
			public void run()
			{
			    // copy game assets to internal storage
				DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets Start .... ");
				
				// Passes the AssetManager and project path to native code before any files are
				// written.
				AssetsInitJni(mAmanager, DorvaZoGlobal.ms_str_ProjectPath);
				
				// Holds a 512 KiB (0x80000-byte) read buffer that copyFile uses for every chunk,
				// so it must be allocated before createDirAndCopyFont runs.
				tmpBuf = new byte[0x80000];
				createDirAndCopyFont(DorvaZoGlobal.ms_str_ProjectPath);			
				makeNoMedia(DorvaZoGlobal.ms_str_ProjectPath);
				
				DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets End");
				
				// Message 0 is the only completion signal; it is sent whether or not any font was
				// copied.
				goHandler.sendEmptyMessage(0);
			}				
		};
					      
	    th.start();
	}
    
    /************************************************************************ 
	 *  Private Member 
	 *************************************************************************/
    private Activity mContext;
    private AssetManager mAmanager = null;   
    /**
     * Static, so a value loaded from config.properties by one instance is seen by every instance.
     */
    private static String fontPath = "/asset/yh.ttf";
    private Handler goHandler;
    private byte tmpBuf[];
    
    /************************************************************************ 
 	 *  Private Method 
 	 *************************************************************************/    
    public DorvaZoAssets(Activity context) 
    {
        mContext = context;
        mAmanager = mContext.getAssets();
        try {
			Properties configsProp = new Properties();
			configsProp.load(mAmanager.open("config.properties"));
			// Falls back to the same default when the key is absent; if config.properties cannot
			// be opened, the earlier value is kept.
			fontPath = configsProp.getProperty("font_file_name", "/asset/yh.ttf");
			Log.i("debug", "font_file_name:" + fontPath);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
        //set workpath 
        DorvaZoGlobal.setWorkPath(mContext);
    }
        
    /**
     * 在内部存储中创建p目录，并拷贝字体文件。
     */
    private void createDirAndCopyFont(String p)
    {
    	/* 在内部存储中生成同名的文件夹 */
    	File outf = new File(DorvaZoGlobal.WORKPATH, p);
    	if (outf.exists() == false)
    		outf.mkdirs();
    	// The configured font path is relative to the project asset folder; on failure every .ttf
    	// under that folder is tried instead.
    	if (!copyFile(DorvaZoGlobal.ms_str_ProjectPath + fontPath))
    	{
    		copyFontFile();
    	}
    }
    
    /**
     * 将assets中的dst文件拷贝到内部存储的同名文件中。
     * @return 是否成功
     */
    private boolean copyFile(String dst)
    {
    	boolean copied = true;
    	FileOutputStream out = null;
    	InputStream in = null;
    	File outf = new File(DorvaZoGlobal.WORKPATH, dst);
    	// A nonempty existing file counts as already copied and returns true without touching the
    	// assets.
    	if (outf.exists() == false  || outf.length() <= 0 )
    	{
    		/* .temp确保写入文件的完整性 */
	    	File outTemp = new File(DorvaZoGlobal.WORKPATH, dst + ".temp");
	    	// Creates parent directories so nested font paths under the project folder can be
	    	// written.
	    	File dirf = outf.getParentFile();
	    	if (dirf != null)
	    		dirf.mkdirs();
	    	try
	    	{
		    	in = mAmanager.open(dst);
		    	out = new FileOutputStream(outTemp);
				// Streams the asset in tmpBuf-sized chunks until read returns 0 or -1.
				while (true)
				{
					int i = in.read(tmpBuf);
					if (i <= 0)
					{
						break;
					}
					out.write(tmpBuf, 0, i);
				}
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    		// Returning false makes createDirAndCopyFont fall back to scanning for fonts.
	    		return false;
	    	}
	    	finally
	    	{
	    		if (in != null)
	    			try {in.close();} catch (IOException e) {e.printStackTrace();}
	    		if (out != null)
	    			try {out.close();} catch (IOException e) {e.printStackTrace();}
	    	}   	
	    	// The rename is the only step that gives the file its final name, so an interrupted
	    	// copy leaves just the .temp file and the next run copies again.
	    	copied = outTemp.renameTo(outf);
	    	DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "copy font file end:" + dst + " renameTo=" + copied);
    	}
    	return copied;
    }
    
    private void copyFontFile()
    {
		try {
			String dirs[];
			// Lists only the top level of the project assets; subfolders are searched one level
			// deeper through getFontFileName.
			dirs = mAmanager.list(DorvaZoGlobal.ms_str_ProjectPath);
			if (dirs != null)
				for (int i = 0; i < dirs.length; i++)
				{
					if (isDirectory(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dirs[i]) == true)
					{
						// Only the first .ttf found in each subfolder is copied.
						String fontName = getFontFileName(dirs[i]);
						if (fontName != null)
							copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator  + dirs[i]+ File.separator + fontName);
					}
					else
					{
						// Top-level fonts match by extension, in lower or upper case only.
						if (dirs[i].endsWith(".ttf") || dirs[i].endsWith(".TTF"))
						copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator  + dirs[i]);
					}
				}
		} catch (IOException e) {
		}
    }
    
    private String getFontFileName(String dir)
    {
		try {
			String dirs[];
			dirs = mAmanager.list(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dir);
			if (dirs != null)
				for (int i = 0; i < dirs.length; i++)
				{
					if (isDirectory(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dir + File.separator + dirs[i]) == true)
					{
						continue;
					}
					else
					{
						if (dirs[i].endsWith(".ttf") || dirs[i].endsWith(".TTF"))
							return dirs[i];
					}
				}
		} catch (IOException e) {
		}
		return null;
    }
    
    
    
    
    private boolean isDirectory(String f) 
    {
    	String dirs[];
    	
    	boolean isDir = false;
    	try {
			// A path counts as a directory only when list returns at least one entry, so an empty
			// folder and a plain file both give false.
			dirs = mAmanager.list(f);
			if (dirs != null && dirs.length > 0)
				isDir = true;
		} catch (IOException e) {
		}
		return isDir;
	}
    
    /**
     * 在f路径中创建一个.nomedia说明文件，这样系统Gallery不会扫描该路径里面的内容。
     */
    private void makeNoMedia(String f)
    {
    	// Placed in the project directory under WORKPATH, the same one createDirAndCopyFont makes.
    	File file = new File(DorvaZoGlobal.WORKPATH, f + "/" + ".nomedia");
    	
    	if (file.exists() == false)
    	{
			try {
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    }     
    
    /************************************************************************ 
	 *  JNI Method 
	 *************************************************************************/    
    private native void AssetsInitJni(AssetManager am, String DirName);
}
