/*
 * Plays a frame-by-frame image animation in an ImageView, described by a property list that gives
 * frame images, interval, location and background. Start posts a block to the handler that either
 * reuses attributes cached under path+pList or parses the plist with PlistHandler, from the
 * working directory when the file exists there and from assets otherwise. That block sets
 * background and padding, then starts a Timer whose task posts a frame runnable back to the
 * handler, so the view changes on the handler's thread. Stop and forceStop cancel the timer, set
 * isStopped and post a runnable that clears and hides the view; forceStop also removes tracked
 * runnables from _handler. The constructor calls the native init and finalize calls the native
 * uninit.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CopyOfAnimated {
	
	/**
	 * Both handlers are built in the constructor, so they belong to the thread that built this
	 * object; frame runnables go through mHandler, Start blocks and clear runnables through
	 * _handler.
	 */
	private Handler mHandler;
	private AssetManager am;
	/**
	 * Directory of the animation being shown; asset paths are formed by removing
	 * DorvaZoGlobal.WORKPATH from it.
	 */
	private String mPath;
	private ImageView mAnimated;
	private Timer mTimer;
	private TimerTask mTimetask;
	/**
	 * Index of the next frame; the frame runnable wraps it to 0 once it reaches images.size(), and
	 * Start and the clear runnables reset it.
	 */
	private int indexAnimat;
	private Handler _handler;

	/**
	 * Plist key names; PlistHandler compares the text of the last key element against these to
	 * decide where the following string value goes.
	 */
	private final static String ANIMATION_INTERVAL = "AnimationInterval";
	private final static String ANIMATION_LOCATION = "AnimationLocation-iPhone";
	private final static String ANIMATION_IMAGE = "AnimationImage-iPhone";
	private final static String ANIMATION_BG_ALPHA = "AnimationBGAlpha";
	private final static String ANIMATION_BG_IMAGE = "AnimationBGImage-iPhone";
	private final static String ANIMATION_BG_COLOR = "AnimationBGColor";
	
	/**
	 * Attributes of the animation now running, read by frame and clear runnables on the handler
	 * thread.
	 */
	private AnimatAttri animatAttri=null;
	private AnimationDrawable animationDrawable=null;
	
	
	/**
	 * Holds at most one entry, because newAnimationDrawable evicts any existing entry before
	 * storing its own.
	 */
	private Map<String ,AnimationDrawable> animationMap=null;
	/**
	 * Cache keyed by path+pList so a later Start of the same plist skips parsing, as long as the
	 * cached entry has at least one image.
	 */
	private Map<String ,AnimatAttri> animatAttriMap=null;	
	/**
	 * Set by Stop and forceStop, cleared by Start; the posted Start block checks it just before
	 * scheduling the timer.
	 */
	private boolean isStopped=false;
	/**
	 * Runnables posted but not yet run; each removes itself when it runs, so forceStop can cancel
	 * the ones still queued.
	 */
	private List<Runnable> animatRunnableList=null;

	public native void AnimatedInitJni();
	public native void AnimatedUninitJni();
	public native int ScaleX(int x);
	public native int ScaleY(int y);
	
	/**
	 * Must run on a thread with a Looper, since both Handlers bind to the current thread's Looper;
	 * the view stays invisible until a Start block shows it.
	 */
	public CopyOfAnimated(Context ctx,ImageView animated) {
		_handler=new Handler();
		animatAttri=null;
		animationDrawable=null;
		mHandler = new Handler();
		animationMap=new HashMap<String, AnimationDrawable>();
		animatAttriMap=new HashMap<String, AnimatAttri>();
		isStopped=false;
		// The Timer thread adds while the Handler's thread removes and forceStop iterates.
		animatRunnableList=new CopyOnWriteArrayList<Runnable>();
		// Called before any ScaleX or ScaleY use in setPadding.
		AnimatedInitJni();
		mAnimated=animated;
		am = ctx.getAssets();
		mAnimated.setVisibility(View.INVISIBLE);
	}

	/**
	 * Draws the drawable into a bitmap, compresses it as JPEG at quality 50 and decodes the bytes
	 * back, so any transparency is lost.
	 */
	private BitmapDrawable toJpegDrawable(Drawable d) {
	    Bitmap bitmap = convertDrawable2BitmapByCanvas(d);
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
	    byte[] bytes = os.toByteArray();
	    return new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}
	
	/**
	 * Uses ARGB_8888 unless the drawable reports itself OPAQUE, then RGB_565; the drawable needs a
	 * positive intrinsic width and height, because createBitmap rejects sizes of zero or less.
	 */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable){ 
        Bitmap bitmap=Bitmap.createBitmap( 
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), 
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 
                                        : Bitmap.Config.RGB_565);
        
        Canvas canvas = new Canvas(bitmap); 
        drawable.setBounds(0,0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap; 
	}
        
    /**
     * Tries sdpath+filepath on disk first and falls back to assets; the asset path strips WORKPATH
     * from mPath, not from sdpath, so mPath must already point at the same animation.
     */
    private Drawable getImgDrawable(String sdpath, String filepath) throws IOException {
    	Drawable iconDrawable = Drawable.createFromPath(sdpath + filepath);
    	if (iconDrawable == null) {
    		iconDrawable = Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + filepath), null);
    	}
    	return iconDrawable;
    }    
	
    //创建动画
    private AnimationDrawable newAnimationDrawable(String path,String key,final AnimatAttri attri)
	{
    	 // Frames that fail to load are skipped, so the result can hold fewer frames than images;
    	 // each kept frame lasts attri.interval milliseconds and the animation loops.
    	 AnimationDrawable frameAnimation = new AnimationDrawable();
    	 
         for (int i = 0; i < attri.images.size(); i++) {
             Drawable iconDrawable = null;
             
             if (attri.sdAnimateExist == 1) {
            	 DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "load from sdcard : " + path+animatAttri.images.get(i));  
            	 iconDrawable = Drawable.createFromPath(path + animatAttri.images.get(i));
            }else{
	             //load from assets
		         try {
		        	 DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "load from assets : " + mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(i));
			    	 iconDrawable = Drawable.createFromStream(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(i)), null);		    
		         } catch (IOException e1) {
			    	e1.printStackTrace();
			    }
	        }
            
		    if (iconDrawable == null) {
            	DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "frame not getted");     	 
            }else{
                frameAnimation.addFrame(iconDrawable, attri.interval);
            }
         }
         frameAnimation.setOneShot(false);
         
         // Evicts the single existing entry before storing the new one, so the logged size is 1
         // after the put.
         if(animationMap.size()>=1){
        	 animationMap.remove(animationMap.keySet().toArray()[0]);
         }
         animationMap.put(path+key, frameAnimation);    
         DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animationMap size : " + animationMap.size()); 
         return frameAnimation;
	}
    //从文件读取 动画属性的对象
    private AnimatAttri readAnimatAttriFromFile(String pListPath){
    	// The .obj path replaces everything from the last dot, e.g. anim/a.plist gives anim/a.obj;
    	// a path without a dot makes substring throw, which is caught like any other failure and
    	// yields null.
    	ObjectInputStream in=null;
		AnimatAttri animatAttri=null;
		try {
			in = new ObjectInputStream(new FileInputStream(new File(pListPath.substring(0,pListPath.lastIndexOf("."))+".obj")));
			animatAttri=(AnimatAttri)in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取失败"); 
			animatAttri=null;
		}
		if(animatAttri!=null){		
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取成功"); 
		}
		return animatAttri;
    }
    
    //根据属性 设置动画背景
    private void setAnimatedBackground(AnimatAttri attri){
    	// sdAnimateExist picks disk or assets for the image; with no bgImage, the colour comes
    	// from the first three bgColor entries with bgAlpha as alpha, or white when fewer than
    	// three were parsed.
    	if(attri.sdAnimateExist == 1){
    		if(animatAttri.bgImage!=null){
        		mAnimated.setAlpha(animatAttri.bgAlpha);
    			mAnimated.setBackgroundDrawable(Drawable.createFromPath(mPath+ animatAttri.bgImage));
    			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
    		}else{
    			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage = null");    			    			
    			if(animatAttri.bgColor.size()>=3){
    				mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha,animatAttri.bgColor.get(0),animatAttri.bgColor.get(1),animatAttri.bgColor.get(2)));
        		}else {
        			mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
        		}
    		}
    	}else{
    		if(animatAttri.bgImage!=null){   			
    			mAnimated.setAlpha(animatAttri.bgAlpha);
    			try {
					InputStream in = am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.bgImage);
					mAnimated.setBackgroundDrawable(Drawable.createFromStream(in, null));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
    		}else{
    			if(animatAttri.bgColor.size()>=3){
    				mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha,animatAttri.bgColor.get(0),animatAttri.bgColor.get(1),animatAttri.bgColor.get(2)));
        		}else {
        			mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
        		}
    		}
    	}    	
    }    
    //设置动画的显示位置
    private void setPadding(AnimatAttri animatAttri){
    	// Needs four location values (x, y, width, height), otherwise padding is left unchanged;
    	// the same left and top are reused as right and bottom padding.
    	if(animatAttri.location.size()>=4){
			int left=ScaleX(animatAttri.location.get(0));
			int top=ScaleY(animatAttri.location.get(1));
			int w=ScaleX(animatAttri.location.get(2));
			int h=ScaleY(animatAttri.location.get(3));			
			// A negative x centres horizontally, e.g. view width 800 and scaled width 200 give
			// left 300, leaving 200 pixels between the equal side paddings.
			if(left<0)
				left=(DorvaZoGlobal.ms_c_GLView.getWidth()-w)/2;
			if(top<0)
				top=(DorvaZoGlobal.ms_c_GLView.getHeight()-h)/2;			
			mAnimated.setPadding(left, top, left, top);
    	}
    }
    //写入文件 动画属性的 对象
    private boolean writeAnimatAttri2file(AnimatAttri animatAttri,String pListPath){
    	try {
			File f= new File(pListPath.substring(0,pListPath.lastIndexOf("."))+".obj");
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件 fileName:" + f.getAbsolutePath());
			
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(animatAttri);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件失败"); 
			return false;
		}
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件成功");
		return true;
    }
	/**
	 * Stop runs first and posts its clear runnable on _handler before this block is posted, so the
	 * old animation is cleared before the new one is set up.
	 */
	public void Start(String pList, final String path) {
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte start:"+ path+pList);
		indexAnimat = 0;
		Stop();
		isStopped=false;
		
	    _handler.post(new Runnable() {
			@Override
			public void run() {
				// A cache hit requires at least one image; an entry left empty by an earlier
				// failed parse sends control to the parsing branch instead.
				animatAttri=animatAttriMap.get(path+pList);
				//如果缓存中 存在
				if (animatAttri != null && animatAttri.images.size()!=0) {
				    DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animationMap.containsKey");
					mAnimated.setVisibility(View.VISIBLE);
					animatAttri=animatAttriMap.get(path+pList);
					// Frames and background load from this animation's directory, not the last one parsed.
					mPath = path;
					mAnimated.setVisibility(View.VISIBLE);				
					setAnimatedBackground(animatAttri);
					//设置起始位置
					setPadding(animatAttri);
					
					// Each run shows one frame; if loading fails the previous image stays, but the
					// index still advances so the next tick tries the next frame.
					final Runnable run=new Runnable() {
						@Override
						public void run() {
							animatRunnableList.remove(this);
							if (animatAttri.images.size()!=0) {
								if (indexAnimat >= animatAttri.images.size())
									indexAnimat = 0;
								if (animatAttri.sdAnimateExist == 1) {
									Drawable iconDrawable = Drawable.createFromPath(mPath+ animatAttri.images.get(indexAnimat));
									if (iconDrawable != null) {
										mAnimated.setImageDrawable(iconDrawable);
									}	
								}else{
									try {
										InputStream in = am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat));
										Drawable iconDrawable = Drawable.createFromStream(in,null);
										in.close();
										if (iconDrawable != null) {
											mAnimated.setImageDrawable(iconDrawable);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}	
								indexAnimat++;
							}
						}
					};
					// A block from an earlier Start that ran first left its timer here; it stops now.
					if (mTimer != null)
						mTimer.cancel();
					mTimer = new Timer();
	
					// The same run instance is added once per tick before posting, and each
					// execution removes one occurrence, so the list holds only posts not yet run.
					mTimetask = new TimerTask() {
						public void run() {
							animatRunnableList.add(run);
							mHandler.post(run);
						}
					};
					
					// A Stop that ran after Start posted this block leaves isStopped true, so
					// nothing is scheduled.
					if (isStopped) {
						mTimer = null;
						mTimetask = null;
					} else {
						// The first frame appears after one interval and then every interval
						// milliseconds, e.g. a plist value of 0.1 gives 100 ms; Timer.schedule
						// rejects a period of zero or less.
						mTimer.schedule(mTimetask, animatAttri.interval,animatAttri.interval);
					}
				} else {//第一次使用该动画
					//删除旧的 动画属性
					DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animation first use");
					// The new attributes are cached before parsing so the handler fills the cached
					// object; if parsing throws, the block returns with the partly filled entry
					// cached and the view left as Stop's clear runnable set it.
					animatAttriMap.remove(path+pList);
					animatAttri=new AnimatAttri();
					animatAttriMap.put(path+pList, animatAttri);
					mPath = path;
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// PlistHandler matches on localName, which only a namespace-aware parser fills in.
					factory.setNamespaceAware(true);
					try {						
						SAXParser parser = factory.newSAXParser();
						final PlistHandler handler = new PlistHandler(animatAttri);
						
						//读取动画属性，默认读取sd中的
						File plistFile = new File(mPath + pList);
						// The disk copy is preferred, and sdAnimateExist becomes 1 only after it
						// parses, which makes frames and background load from disk too.
						if (plistFile.exists()) {
							parser.parse(new File(mPath + pList), handler);
							animatAttri.sdAnimateExist=1;
						}else{
							parser.parse(am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + pList), handler);
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}			
					mAnimated.setVisibility(View.VISIBLE);
				
					setAnimatedBackground(animatAttri);
					//设置起始位置
					setPadding(animatAttri);
					
					// Same frame loop as the cache branch, reading the attributes just parsed.
					final Runnable run=new Runnable() {
						@Override
						public void run() {
							animatRunnableList.remove(this);
							if (animatAttri.images.size()!=0) {
								if (indexAnimat >= animatAttri.images.size())
									indexAnimat = 0;
								if (animatAttri.sdAnimateExist == 1) {
									Drawable iconDrawable = Drawable.createFromPath(mPath+ animatAttri.images.get(indexAnimat));
									if (iconDrawable != null) {
										mAnimated.setImageDrawable(iconDrawable);
									}	
								}else{
									try {
										InputStream in = am.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat));
										Drawable iconDrawable = Drawable.createFromStream(in,null);
										in.close();
										if (iconDrawable != null) {
											mAnimated.setImageDrawable(iconDrawable);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}	
								indexAnimat++;
							}
						}
					};
					// A block from an earlier Start that ran first left its timer here; it stops now.
					if (mTimer != null)
						mTimer.cancel();
					mTimer = new Timer();
	
					mTimetask = new TimerTask() {
						public void run() {
							animatRunnableList.add(run);
							mHandler.post(run);
						}
					};
					
					if (isStopped) {
						mTimer = null;
						mTimetask = null;
					} else {
						mTimer.schedule(mTimetask, animatAttri.interval,animatAttri.interval);
					}
				}
			}
		});
	}

	/**
	 * Frames already posted still run. The clear runnable is queued after them, and isStopped stops
	 * a pending Start block from scheduling.
	 */
	public void Stop() {	
		// Cancels both the Timer and its task so no further tick posts a frame.
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte stop");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimetask != null) {
			mTimetask.cancel();
			mTimetask = null;
		}
		isStopped=true;
		// Clears the background only when it came from an image, so a colour background stays; the
		// view is then hidden with GONE.
		final Runnable clearRunnable=new Runnable() {
			@Override
			public void run() {
				animatRunnableList.remove(this);
				if (animatAttri != null && animatAttri.bgImage != null) {
					mAnimated.setBackgroundDrawable(null);									
				}	
				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(View.GONE);
				indexAnimat = 0;
			}
		};
		// Tracked so forceStop can remove it if it has not run yet.
		animatRunnableList.add(clearRunnable);
		_handler.post(clearRunnable);

	}
	/**
	 * Runs the native uninit when the object is garbage-collected, whose timing the VM does not
	 * fix.
	 */
	@Override
	protected void finalize() {
		AnimatedUninitJni();
	}
	/**
	 * Remembers the text of each key element and applies the text of each following string element
	 * to that key; values written as real or integer elements are ignored, and repeated strings
	 * under one key append in order.
	 */
	class PlistHandler extends DefaultHandler {
		private String key;
		private AnimatAttri mAttri;
		private boolean keyElement = false;
		private boolean stringElement = false;
		public PlistHandler(AnimatAttri attri) {
			mAttri = attri;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Text between elements arrives while both flags are false and is ignored; the flags
			// are set by startElement and cleared by endElement.
			if (length > 0){
				String str = new String(ch, start, length);
				if (keyElement) {
					key = str;
				}
				if (stringElement) {					
					if (key.contentEquals(ANIMATION_INTERVAL)){
						// Seconds to milliseconds, e.g. 0.1 becomes 100.
						mAttri.interval = (int) (Float.parseFloat(str) * 1000);
					}else if (key.contentEquals(ANIMATION_LOCATION)){
						// A non-numeric value throws NumberFormatException out of parse, which
						// Start catches before returning.
						mAttri.location.add(Integer.parseInt(str));
					}else if (key.contentEquals(ANIMATION_IMAGE)){	
						mAttri.images.add(str);
					}else if (key.contentEquals(ANIMATION_BG_ALPHA)){
						// A fraction scaled to 0..255 and truncated, e.g. 0.5 becomes 127; bgColor
						// components use the same scaling.
						mAttri.bgAlpha = (int) (Float.parseFloat(str) * 255);
					}else if (key.contentEquals(ANIMATION_BG_IMAGE)){
						mAttri.bgImage = str;
					}else if (key.contentEquals(ANIMATION_BG_COLOR)){
						mAttri.bgColor.add((int) (Float.parseFloat(str) * 255));
					}
				    
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if ("key".equals(localName)) {
				keyElement = false;
			}
			if ("string".equals(localName)) {
				stringElement = false;
			}			
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if ("key".equals(localName)) {
				keyElement = true;
			}			
			if ("string".equals(localName)) {
				stringElement = true;
			}
		}
	};
		
	/**
	 * Unlike Stop, also removes the tracked runnables from _handler and empties the list before
	 * posting an untracked clear runnable.
	 */
	public void forceStop() {
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte forceStop");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimetask != null) {
			mTimetask.cancel();
			mTimetask = null;
		}
		isStopped=true;	
		
		// Iterating a CopyOnWriteArrayList walks a snapshot, so the Timer thread or handler can
		// change the list meanwhile without an exception.
		for(Runnable run:animatRunnableList){
			_handler.removeCallbacks(run);
		}
		animatRunnableList.clear();
		
        _handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (animatAttri != null && animatAttri.bgImage != null) {
					mAnimated.setBackgroundDrawable(null);									
				}	
				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(View.GONE);
				indexAnimat = 0;				
			}
		});
		
        DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte forceStop");
	}
}
