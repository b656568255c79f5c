/*
 * Launcher activity that plays an intro CG.mp4 video and then enters the game. onCreate first
 * finds the project folder in the assets, then writes a version XML file to external storage,
 * copies the assets and initializes the Kinside platform. Playback happens in the SurfaceHolder
 * callbacks, which share mPlayer, position and mPlayerDataSet. startGame runs when the video
 * completes, when the video is tapped, or when no source can be set or prepared. The lifecycle
 * callbacks are forwarded to Kinside.
 */
package com.jalredor.swtx.yijie;

import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KinsideInitListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends DorvaZoBaseGameActivity implements SurfaceHolder.Callback{
	
	/**
	 * Shows the intro video; the Kinside init success callback makes it visible 1000 ms after the
	 * splash image.
	 */
	private SurfaceView video;
	private SurfaceHolder mHolder;
	/**
	 * Created in surfaceCreated; released and set to null on completion, or when a tap stops it
	 * mid-playback.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Playback offset in milliseconds, saved when the surface is destroyed during playback;
	 * onPrepared seeks back to it when it is nonzero.
	 */
	private int position = 0;
	/**
	 * True once a data source was set on mPlayer; only then does surfaceCreated prepare it.
	 * surfaceDestroyed clears it after pausing.
	 */
	private boolean mPlayerDataSet = false;
	/**
	 * Hands control to the base class's enterGame with a new NULL SDK adapter bound to this
	 * activity and its handler.
	 */
	private void startGame(){
		enterGame(this, new NULL(this, baseGameActivityHandler));
	}
	
	static {  
		// Loads the native kinside library when the class is first loaded, before any instance
		// code runs.
		System.loadLibrary("kinside");  
    }
	/**
	 * Writes a UTF-8 standalone document "<version>versionName</version>" to the hidden file
	 * ".<projectPath>.xml" inside the project folder on external storage. For example, projectPath
	 * "game" gives <external>/game/.game.xml. checkWorkSpace must run first to set the path.
	 */
	private void makeVersionFile() {
		File file = new File(Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath + "/." + DorvaZoGlobal.ms_str_ProjectPath + ".xml");
		file.deleteOnExit();
		
		FileWriter fileWriter = null;
		File projectDir = new File(Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath);
		// FileWriter fails if the parent folder is missing, so the project folder is created here;
		// mkdir creates only this one level.
		if (!projectDir.exists()) {
			projectDir.mkdir();
		}
		StringWriter stringWriter = new StringWriter();

		try {

			// Any failure, including an unknown package name, is printed, and the file is left
			// unwritten or partly written.
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(stringWriter);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "version");

			PackageInfo pi =getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pi.versionName;

			serializer.text(versionName);
			serializer.endTag(null, "version");
			serializer.endDocument();

			fileWriter = new FileWriter(file);
			fileWriter.write(stringWriter.toString());
			fileWriter.flush();
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				stringWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}

		}
	}
	/**
	 * A non-empty mainFileName property overrides the global default. The first top-level asset
	 * entry that contains that file becomes the project path. For example, with assets
	 * ["fonts","mygame"] where only mygame/<mainFileName> opens, the project path is "mygame".
	 */
	public void checkWorkSpace() {
		// mainFileName
		String mainFileName = mProperties.getProperty("mainFileName", "");
		if (!mainFileName.equalsIgnoreCase("")) {
			DorvaZoGlobal.ms_str_MainFileName = mainFileName;
		} else {
			mainFileName = DorvaZoGlobal.ms_str_MainFileName;
		}
		
		AssetManager assets = getAssets();
		try {
			String[] list = assets.list("");
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					boolean hasMainFile = true;
					String fileName = list[i];
					try {
						// Opening succeeds only if the file exists under this entry; an exception
						// marks the entry as not the project folder.
						assets.open(fileName + "/" + DorvaZoGlobal.ms_str_MainFileName);
					} catch (Exception e) {
						hasMainFile = false;
					}
					if (hasMainFile) {
						DorvaZoGlobal.ms_str_ProjectPath = fileName;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The projectPath property is used only when the path is still null, for example when the
		// asset list had no match; it stays null if the property is absent.
		if (DorvaZoGlobal.ms_str_ProjectPath == null) {
			DorvaZoGlobal.ms_str_ProjectPath = mProperties.getProperty("projectPath");
		}
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "projectPath: " + DorvaZoGlobal.ms_str_ProjectPath);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("mobi2sns","onConfigurationChanged");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: checkWorkSpace sets the project path that makeVersionFile, the asset
		// copy and the video lookup all depend on.
		super.onCreate(savedInstanceState);
		Log.e("mobi2sns","onCreate");
		setContentView(R.layout.activity_main);
		checkWorkSpace();
		makeVersionFile();
		final DorvaZoAssets assets = new DorvaZoAssets(this);
		assets.Copy(baseGameActivityHandler);
		final View splash = findViewById(R.id.img_bg);
		video = (SurfaceView)findViewById(R.id.surface);
		// On success the splash image is shown on the UI thread and the video view is shown 1000
		// ms later; surfaceCreated then drives playback. A failure is only logged.
		Kinside.getInstance().initPlatform(MainActivity.this, new KinsideInitListener() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						splash.setVisibility(View.VISIBLE);
					}
				});
				baseGameActivityHandler.postDelayed(new Runnable(){
					@Override
					public void run(){
						video.setVisibility(View.VISIBLE);
					}
				}, 1000);
			}
			
			@Override
			public void onFailed(String msg) {
				Log.e("mobi2sns","initPlatform onFailed");
			}
		});
		
		// Default exit handling finishes this activity, and enterBBS does nothing; NULL.exitApp
		// replaces this listener when it runs.
		Kinside.getInstance().setKExitListener(new KExitCallback(){
			@Override
			public void enterBBS() {
				
			}

			@Override
			public void exit() {
				finish();
			}
			
		});
		
		mHolder = video.getHolder();
		mHolder.addCallback(this);
	    // The push-buffers type is needed by MediaPlayer on older Android versions and ignored on
	    // newer ones.
	    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    
		// A tap skips the intro. The player is stopped and released only while playing, and the
		// game is entered in every case.
		video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DorvaZoLog.d(Tag.GAMEACTIVITY, "video onclick");
				if(mPlayer!=null){
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
					}
				}
				startGame();
				DorvaZoLog.d(Tag.GAMEACTIVITY, "enterGame");
			}
		});
         
       
	}
	
	@Override
	protected void onDestroy() {
		Log.e("mobi2sns","onDestroy");
		Kinside.getInstance().onDestroy(this);
		super.onDestroy();
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		DorvaZoLog.d(Tag.GAMEACTIVITY, "onKeyDown");
		// Back is consumed when Kinside offers an exit page; otherwise default key handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(Kinside.getInstance().hasExitPage()){
				Kinside.getInstance().exitPage();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		Kinside.getInstance().onPause(this);
	}
	/**
	 * onRestart, onStart and onStop notify Kinside before calling super, while onPause and
	 * onResume call super first.
	 */
	@Override
	protected void onRestart() {
		Kinside.getInstance().onRestart(this);
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Kinside.getInstance().onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mobi2sns","onSaveInstanceState");
	}
	@Override
	protected void onStart() {
		Kinside.getInstance().onStart(this);
		super.onStart();
	} 
	@Override
	protected void onStop() {
		Kinside.getInstance().onStop(this);
		super.onStop();
	} 
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceCreated");
		if(mPlayer==null){
			mPlayer = new MediaPlayer();  
		}
		// Resetting returns a reused player to the idle state, so setDataSource is legal again
		// after an earlier pause.
		mPlayer.reset(); 
		File file = new File(Environment.getExternalStorageDirectory() +File.separator + DorvaZoGlobal.ms_str_ProjectPath+File.separator+"CG.mp4");
		if (file.exists()) {
			try{
				mPlayer.setDataSource(file.getAbsolutePath());
				mPlayerDataSet = true;
			}catch(Exception e){
				e.printStackTrace();
				// The data-set flag stays false here, so no prepare is attempted and the game
				// starts directly.
				startGame();
			}
		}else{
			try {
				// openFd works only for assets stored uncompressed; otherwise it throws and the
				// next source is tried.
				AssetFileDescriptor fileDescriptor = getAssets().openFd(DorvaZoGlobal.ms_str_ProjectPath+File.separator+"CG.mp4");
				FileDescriptor fd = fileDescriptor.getFileDescriptor();
				mPlayer.setDataSource(fd, fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				// The descriptor can be closed once setDataSource returns, because the player
				// keeps its own reference.
				fileDescriptor.close();
				mPlayerDataSet = true;
			} catch (IOException e) {
				e.printStackTrace();
				// fall back to the video at the root of the assets
				try {
					AssetFileDescriptor fileDescriptor = getAssets().openFd("CG.mp4");
					FileDescriptor fd = fileDescriptor.getFileDescriptor();
					mPlayer.setDataSource(fd, fileDescriptor.getStartOffset(), fileDescriptor.getLength());
					fileDescriptor.close();
					mPlayerDataSet = true;
				} catch (IOException e1) {
					e1.printStackTrace();
					startGame();
				}
			}
		}
		if(mPlayerDataSet){
			DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayerDataSet");
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			// These are read before prepare, so they may still be 0; they are only logged.
			int vWidth = mPlayer.getVideoWidth();
			int vHeight = mPlayer.getVideoHeight();
			DorvaZoLog.d(Tag.GAMEACTIVITY, "video width:height= "+vWidth+" : "+vHeight);
				
			mPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					DorvaZoLog.d(Tag.GAMEACTIVITY, "onPrepared");
					// A nonzero position means the surface was destroyed mid-playback, so playback
					// resumes from that point instead of restarting.
					if(position!=0){
						mp.seekTo(position);
					}
					mp.start();
				}
			});
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					DorvaZoLog.d(Tag.GAMEACTIVITY, "media onCompletion");
					// The player is released before entering the game so the decoder is freed; the
					// null lets a later tap skip its release.
					mPlayer.release();
					mPlayer=null;
					DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayer.release");
					startGame();
					
				}
			});
			try{
				mPlayer.setDisplay(holder);
				// prepare is synchronous; once it finishes, the prepared listener above starts
				// playback. Any failure skips the video and enters the game.
				mPlayer.prepare();
			}catch(Exception e){
				e.printStackTrace();
				startGame();
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceDestroyed");
		// Only a playing player saves its position and pauses. The player object is kept, and the
		// next surfaceCreated resets it and seeks back.
		if (mPlayer != null && mPlayer.isPlaying()) {
			DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayer.pause");
			position = mPlayer.getCurrentPosition();
			mPlayer.pause();
			mPlayerDataSet = false;
		}
	}

}
