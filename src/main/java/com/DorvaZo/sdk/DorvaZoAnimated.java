/*
 * Plays a frame-by-frame animation in an ImageView, described by a plist file that is read from
 * the filesystem or, when absent there, from the app's assets. Start and Stop enter mStart and
 * mStop one at a time under a lock, and both post their work to a Handler on the constructing
 * thread, so start and stop requests take effect in call order. mStart parses the plist through
 * PlistHandler into an AnimatAttri, which is cached per path+plist key, then applies the
 * background and padding. It then starts a daemon Timer whose task posts a frame-loading runnable
 * to the same thread every interval. mStop sets the closed flag, cancels the timer, clears the
 * view and hides it.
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DorvaZoAnimated {
	
	private static final String ANIMATION_IMAGE = "AnimationImage-iPhone";
	private static final String ANIMATION_BG_IMAGE = "AnimationBGImage-iPhone";
	private static final String ANIMATION_BG_ALPHA = "AnimationBGAlpha";
	private static final String ANIMATION_BG_COLOR = "AnimationBGColor";
	private static final String ANIMATION_LOCATION = "AnimationLocation-iPhone";
	private static final String ANIMATION_INTERVAL = "AnimationInterval";

	/**
	 * Attributes of the animation currently playing. mStart replaces it with the cached or freshly
	 * parsed entry, and the frame runnable, setAnimatedBackground and mStop all read this field.
	 */
	private AnimatAttri animatAttri = null;
	private AnimationDrawable animationDrawable = null ;
	private Handler mHandler = new Handler();
	private ImageView mAnimated = null ;
	/**
	 * Holds at most one AnimationDrawable, keyed by directory plus file name, because
	 * newAnimationDrawable evicts the existing entry before adding.
	 */
	private Map<String, AnimationDrawable> animationMap = new HashMap<String, AnimationDrawable>();
	/**
	 * Parsed plist attributes keyed by path + pList. An entry whose image list is empty is treated
	 * as a miss and parsed again.
	 */
	private Map<String,AnimatAttri> animatAttriMap = new HashMap<String,AnimatAttri>();
	private AssetManager assets = null ;
	private Timer mTimer;
	private TimerTask mTimetask;
	/**
	 * Directory of the current animation, against which frames and background images are resolved.
	 * For assets, the DorvaZoGlobal.WORKPATH prefix is stripped to get the asset-relative path.
	 */
	private String mPath;
	/**
	 * Index of the next frame to show. The frame runnable wraps it to 0 once it reaches the image
	 * count.
	 */
	private int indexAnimat;
	/**
	 * Per instance, so mStop on one instance stops only its own timer task.
	 */
	private boolean timerRunning = false;
	/**
	 * Set by mStop's posted runnable and cleared by mStart's. The timer task reads it on the timer
	 * thread and cancels itself when it is true.
	 */
	private boolean closed = false;
	
	/**
	 * Both Handlers are created on the constructing thread, so start and stop work and every frame
	 * update run on that thread's Looper, which must exist when the constructor runs.
	 */
	private Handler _handler = new Handler();

	/**
	 * The native init runs first. The view starts invisible and is made visible only once mStart
	 * has attributes to show.
	 */
	public DorvaZoAnimated(Context context, ImageView imageView) {
		AnimatedInitJni();
		mAnimated = imageView;
		assets = context.getAssets() ;
		mAnimated.setVisibility(ImageView.INVISIBLE);
	}
	
/**
 * Re-encodes the drawable as JPEG at quality 50 and decodes it again, so the result has no alpha
 * channel and carries compression artefacts.
 */
private BitmapDrawable compressDrawable(Drawable d){
    	
    	Bitmap bitmap = convertDrawable2BitmapByCanvas(d) ;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

    	byte[] buffer = baos.toByteArray() ;

		Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

		return new BitmapDrawable(bm) ;
		
    }
	/**
	 * Renders the drawable at its intrinsic size onto a new bitmap, using RGB_565 only when the
	 * drawable reports itself opaque and ARGB_8888 otherwise, so transparency survives. A drawable
	 * with no intrinsic size reports -1, which createBitmap rejects.
	 */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		Bitmap bitmap = null;
		bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	    
	    
	    /**
	     * Tries dir + img as a filesystem path first. If that yields nothing, it opens img from
	     * assets under mPath minus WORKPATH, so the asset fallback ignores dir, and an IOException
	     * from that open propagates to the caller.
	     */
	    private Drawable getImgDrawable(String dir , String img) throws IOException{
	    	Drawable drawable = Drawable.createFromPath(dir+img) ;
				if(drawable == null){
					drawable = Drawable.createFromStream(assets.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + img), null) ;
				}
	    	return drawable ;
	    }
	    
	/**
	 * Builds a looping AnimationDrawable with one frame per listed image, each lasting
	 * attri.interval ms. The frame count and duration come from attri, but the file names come
	 * from the animatAttri field. Images that fail to load are logged and skipped, so the result
	 * can have fewer frames than names, or none.
	 */
	private AnimationDrawable newAnimationDrawable(String dir , String fileName ,AnimatAttri attri) {
		
		AnimationDrawable anim = new AnimationDrawable();
		Drawable frameDrawable = null ;
		for(int i =0 ;i<attri.images.size();i++){
			// sdAnimateExist is 1 only when the plist was parsed from the filesystem, so frames
			// then come from disk. Otherwise they come from assets, where an IOException is
			// swallowed and the frame is skipped.
			if(attri.sdAnimateExist ==1){
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED,"load from sdcard : "+dir+this.animatAttri.images.get(i));
				frameDrawable = Drawable.createFromPath(dir+this.animatAttri.images.get(i));
			}else{
				//从assets里读取
				frameDrawable = null ;
				try {
					DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED,"load from assets : "+mPath.replace(DorvaZoGlobal.WORKPATH, "")+this.animatAttri.images.get(i));
					frameDrawable = Drawable.createFromStream(assets.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + this.animatAttri.images.get(i)), null) ;
				} catch (IOException e) {
				}
			}
			if(frameDrawable==null){
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "frame not getted");
            }else{
					anim.addFrame(frameDrawable, attri.interval);  
            }
			
		}
		anim.setOneShot(false);
		//Map大小最大为1，若有则删除上次的
		if(animationMap.size()>=1){
			// With the map capped at one entry, removing its only key before the put leaves just
			// the new animation.
			animationMap.remove(animationMap.keySet().toArray()[0]);
		}
		animationMap.put(dir+fileName, anim);
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animationMap size : "+animationMap.size());
		return anim;
		
	}
	
	/**
	 * Reads a serialized AnimatAttri from the .obj sibling of the path, e.g. /x/anim.plist becomes
	 * /x/anim.obj. Any failure is logged and yields null, including a path without a dot, where
	 * substring(0, -1) throws inside the try.
	 */
	private AnimatAttri readAnimatAttriFromFile(String path){
		AnimatAttri animatAttri = null ;
		try {
			File objFile = new File(path.substring(0,path.lastIndexOf(".")) +".obj");
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(objFile));
			animatAttri = (AnimatAttri) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取失败");
			return null ;
		} 
		if(animatAttri !=null){
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj读取成功");
		}
		return animatAttri ;
	}

	/**
	 * Uses a background image if the plist set one and a solid color otherwise. Images come from
	 * mPath on disk when sdAnimateExist is 1 and from assets otherwise; a failed asset open is
	 * ignored and no background is set.
	 */
	private void setAnimatedBackground(AnimatAttri attri){
		if(attri.sdAnimateExist ==1){
			if(animatAttri.bgImage != null){
				//animated 背景是否透明
				mAnimated.setAlpha(animatAttri.bgAlpha);
				mAnimated.setBackgroundDrawable(Drawable.createFromPath(mPath + animatAttri.bgImage));
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			}else{
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage = null");
				//animated 背景色
				if(animatAttri.bgColor.size()>=3){
					// The color comes from the first three bgColor values, already scaled to
					// 0–255, and falls back to white when fewer than three are present. Alpha is
					// bgAlpha in both cases.
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, animatAttri.bgColor.get(0), animatAttri.bgColor.get(1), animatAttri.bgColor.get(2)));
				}else{
					mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
				}
				
			}
		}else{
			if(animatAttri.bgImage != null){
				//animated 背景是否透明
				mAnimated.setAlpha(animatAttri.bgAlpha);
				try {
					InputStream in = assets.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.bgImage);
					mAnimated.setBackgroundDrawable(Drawable.createFromStream(in, null));
					in.close();
				} catch (IOException e) {
				}
				DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "sdAnimateExist true && mAnimat.bgImage != null");
			}else{
					if(animatAttri.bgColor.size()>=3){
						mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, animatAttri.bgColor.get(0), animatAttri.bgColor.get(1), animatAttri.bgColor.get(2)));
					}else{
						mAnimated.setBackgroundColor(Color.argb(animatAttri.bgAlpha, 255, 255, 255));
					}
			}
		}
		
	}
	
	/**
	 * Applies the plist location only when it has at least four numbers, scaling them through
	 * native ScaleX/ScaleY. The third and fourth values act as width and height and are used only
	 * to center the box when the scaled left or top is zero or negative.
	 */
	private void setPadding(AnimatAttri attri){
		if(attri.location.size() >= 4){
			int xl = attri.location.get(0)  ;
			int yt = attri.location.get(1) ;
			int xr = attri.location.get(2) ;
			int yb = attri.location.get(3) ;
			xl = ScaleX(xl);
			yt = ScaleY(yt);
			xr = ScaleX(xr);
			yb = ScaleY(yb);
			// Example: on a 720-wide screen with a scaled width of 400 and a left of 0, left
			// becomes (720 - 400) / 2 = 160.
			if(xl<=0)
				xl = (DorvaZoGlobal.ms_i32_ScreenWidth - xr)/2;
			if(yt<=0)
				yt = (DorvaZoGlobal.ms_i32_ScreenHeight - yb)/2 ;
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "set pandingx"+xl+"y"+yt+"w"+xr+"h"+yb);
			// The padding is symmetric: left and right both get xl, and top and bottom both get
			// yt, which insets the frame image into a centered box.
			mAnimated.setPadding(xl,yt,xl,yt);
		}
	}
	
	/**
	 * Native lifecycle: init runs in the constructor and uninit in finalize.
	 */
	public native void AnimatedInitJni();
	public native void AnimatedUninitJni();
	/**
	 * Map plist coordinates to screen pixels in native code.
	 */
	public native int ScaleX(int x);
	public native int ScaleY(int y);
	/**
	 * Counterpart of readAnimatAttriFromFile. It serializes the attributes to the .obj sibling of
	 * the path and returns false, after logging, on any exception.
	 */
	private boolean writeAnimatAttri2file(AnimatAttri animatAttri,String path){
		boolean written = true;
		try {
			File objFile = new File(path.substring(0,path.lastIndexOf(".")) +".obj");
			//生成objFile
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件 fileName:"+objFile.getAbsolutePath());
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(objFile));
			out.writeObject(animatAttri);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件失败");
			written = false;
		}
		if(written){
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "动画obj写入文件成功");
		}
		return written;
	}
	
	/**
	 * SAX handler for a plist. It remembers the text of the most recent key element and applies
	 * the text of each following string element to mAttri according to that key. Only string
	 * elements are read, so values stored as real or integer are ignored, and the location, image
	 * and color keys append one list entry per string.
	 */
	class PlistHandler extends DefaultHandler {

		private AnimatAttri mAttri ;
		private boolean keyElement = false;
		private boolean stringElement = false;
		private String key ;
		public PlistHandler(AnimatAttri attri) {
			mAttri = attri;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(length > 0){
				String s= new String(ch,start,length)	;
				if(keyElement){
					key = s;
				}
				if(stringElement){
					// The interval is given in seconds and converted to milliseconds with a 50 ms
					// floor, e.g. "0.1" gives 100 and "0.02" gives 20, raised to 50.
					if(key.contentEquals(ANIMATION_INTERVAL)){
						mAttri.interval = (int) (1000*Float.parseFloat(s)) ;
						if(mAttri.interval<50){
							mAttri.interval = 50 ;
						}
					}else if(key.contentEquals(ANIMATION_LOCATION)){
						mAttri.location.add(Integer.parseInt(s)) ;
					}else if(key.contentEquals(ANIMATION_IMAGE)){
						mAttri.images.add(s) ;
					}else if(key.contentEquals(ANIMATION_BG_ALPHA)){
							// Alpha is a 0–1 fraction scaled to 0–255 and truncated, e.g. "0.5"
							// gives 127.
							mAttri.bgAlpha = (int)(255 * Float.parseFloat(s)) ;
					}else if(key.contentEquals(ANIMATION_BG_IMAGE)){
						mAttri.bgImage = s ;
					}else if(key.contentEquals(ANIMATION_BG_COLOR)){
							// Each color component is also a 0–1 fraction, e.g. "1.0" gives 255,
							// appended in plist order and read back as red, green and blue.
							mAttri.bgColor.add((int)(255 * Float.parseFloat(s))) ;
					}
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Matching on localName relies on the namespace-aware parser set up in mStart. The two
			// flags bracket each element so that only its own text is routed.
			if("key".equals(localName)){
				keyElement = false;
			}
			if("string".equals(localName)){
				stringElement = false;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if("key".equals(localName)){
				keyElement = true;
			}
			if("string".equals(localName)){
				stringElement = true;
			}
		}
		
	}
	
	/**
	 * Stores the arguments in fields and goes through sync, so start and stop requests from
	 * different threads reach mStart and mStop one at a time.
	 */
	public void Start(String pList,String path){
    	this.mStartPList = pList;
    	this.mStartPath = path;
    	sync(true);
    }
    public void Stop(){
    	sync(false);
    }
    /**
     * The lock orders the posting of work only; the work itself runs later on the handler's
     * thread, in that same order.
     */
    private void sync(boolean start){
    	synchronized (this) {
			if(!start){
				mStop();
			}else{
				mStart(mStartPList, mStartPath);
			}
		}
    }
    
    private String mStartPList,mStartPath;
    
    /**
     * Releases native state when the garbage collector reclaims the object, since nothing else in
     * this class calls AnimatedUninitJni.
     */
    @Override
    protected void finalize(){
    	AnimatedUninitJni();
    }
    
    
	/**
	 * Everything except the index reset runs on the handler thread. A cache hit reuses the stored
	 * attributes, and otherwise the plist is parsed. On both paths the old timer is cancelled and
	 * a new one started, so calling mStart while playing restarts the animation.
	 */
	public void mStart(final String pList,final String path) {
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte start:"+path+pList);
		
		// This runs on the caller's thread before the posted work. The frame runnable wraps the
		// index anyway if it is out of range.
		indexAnimat = 0;
		
		_handler.post(new Runnable() {
			
			@Override
			public void run() {
		// Reset here, not on the caller's thread: mStop sets closed = true in its posted runnable,
		// and both post to _handler, so their work runs in call order.
		closed=false;
		timerRunning = false;

		// An empty image list counts as a miss, so a plist whose earlier parse failed, leaving an
		// empty entry, is parsed again.
		if (animatAttriMap.containsKey(path + pList)
				&& animatAttriMap.get(path + pList).images.size() != 0) {
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED,
					"animationMap.containsKey");
			animatAttri = animatAttriMap.get(path + pList);
			// Frames and background load from this animation's directory, not the last one parsed.
			mPath = path;
			mAnimated.setVisibility(ImageView.VISIBLE);
			setAnimatedBackground(animatAttri);
			// 动画在图片上的位置
			setPadding(animatAttri);

			// Decodes one frame per tick from disk or assets. An unloadable frame leaves the
			// previous image in place, and the index still advances.
			Runnable run = new Runnable() {

				public void run() {

					if (animatAttri.images.size() != 0) {
						if (indexAnimat >= animatAttri.images.size()) {
							indexAnimat = 0;
						}

						if(animatAttri.sdAnimateExist ==1){
							Drawable frameDrawable = Drawable.createFromPath(mPath+animatAttri.images.get(indexAnimat));
							if(frameDrawable!=null){
								mAnimated.setImageDrawable(frameDrawable);
							}
						}else{
							try {
								InputStream in = assets.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat));
								Drawable frameDrawable = Drawable.createFromStream(in, null) ;
								in.close();
								if(frameDrawable!=null)
									mAnimated.setImageDrawable(frameDrawable);
							} catch (IOException e) {
							}
						}
						indexAnimat++;

					}
				}

			};
			// Cancel any previous timer so that only one schedule drives indexAnimat.
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (mTimetask != null) {
				mTimetask.cancel();
			}

			// The timer thread is a daemon and never touches the view itself; its task only posts
			// to mHandler, because views must be updated on the thread that owns them.
			mTimer = new Timer("animate", true);
			mTimetask = new TimerTask() {
				public void run() {
					// 需要做的事:发送消息
					timerRunning = true;
					// Once mStop has run, the next tick cancels both the timer and the task
					// instead of posting a frame.
					if (closed) {
						mTimer.cancel();
						mTimetask.cancel();
					} else {
						mHandler.post(run);
						DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "mTimer is run");
					}
				}
			};
			// The first frame appears after one interval and then one every interval ms, e.g.
			// every 100 ms for an AnimationInterval of 0.1.
			mTimer.schedule(mTimetask, animatAttri.interval,
					animatAttri.interval);

		} else {
			DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "animation first use");
			// The new, still empty entry is cached before parsing, so a failed parse leaves an
			// empty entry that the image-count check above treats as a miss.
			animatAttriMap.remove(path+pList);
			animatAttri = new AnimatAttri();
			animatAttriMap.put(path+pList, animatAttri);

			mPath = path;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// PlistHandler matches on localName, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			try {
				SAXParser parser = factory.newSAXParser();
				PlistHandler plist = new PlistHandler(animatAttri);
				// A plist present on disk marks the animation as filesystem-based. Otherwise the
				// same relative path is read from assets with WORKPATH stripped, and
				// sdAnimateExist keeps its initial value.
				if (new File(path + pList).exists()) {
					parser.parse(new File(path + pList), plist);
					animatAttri.sdAnimateExist = 1;
				} else {
					parser.parse(assets.open(path.replace(DorvaZoGlobal.WORKPATH, "") + pList), plist);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure the view's visibility, background and timer are left as they
				// were.
				return;
			}
			mAnimated.setVisibility(ImageView.VISIBLE);
			setAnimatedBackground(animatAttri);
			setPadding(animatAttri);
			// Same per-tick frame loader as in the cached branch.
			Runnable run = new Runnable() {

				public void run() {

					if (animatAttri.images.size() != 0) {
						if (indexAnimat >= animatAttri.images.size()) {
							indexAnimat = 0;
						}

						if(animatAttri.sdAnimateExist ==1){
							Drawable frameDrawable = Drawable.createFromPath(mPath+animatAttri.images.get(indexAnimat));
							if(frameDrawable!=null){
								mAnimated.setImageDrawable(frameDrawable);
							}
						}else{
							try {
								InputStream in = assets.open(mPath.replace(DorvaZoGlobal.WORKPATH, "") + animatAttri.images.get(indexAnimat));
								Drawable frameDrawable = Drawable.createFromStream(in, null) ;
								in.close();
								if(frameDrawable!=null)
									mAnimated.setImageDrawable(frameDrawable);
							} catch (IOException e) {
							}
						}
						indexAnimat++;

					}
				}

			};
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (mTimetask != null) {
				mTimetask.cancel();
			}

			mTimer = new Timer("animate", true);
			mTimetask = new TimerTask() {
				public void run() {
					// 需要做的事:发送消息
					timerRunning = true;
					if (closed) {
						mTimer.cancel();
						mTimetask.cancel();
					} else {
						mHandler.post(run);
						DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "mTimer is run");
					}
				}
			};
			mTimer.schedule(mTimetask, animatAttri.interval,
					animatAttri.interval);
		}
			}
		});
	}
	
	/**
	 * Posts to _handler, so a stop issued after a start is applied after that start's setup, and a
	 * later start clears closed again.
	 */
	public void mStop(){
		DorvaZoLog.d(DorvaZoLog.Tag.ANIMATED, "ainamte stop");
		
		Runnable stopRunnable = new Runnable() {
			
			@Override
			public void run() {
				// Setting closed also stops a timer tick already in flight, which cancels itself
				// on its next run.
				closed = true;
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (mTimetask != null) {
					mTimetask.cancel();
				}
				// The background is cleared only when an image was used. A color set from bgColor
				// stays on the view, which is hidden with GONE.
				if (animatAttri != null && animatAttri.bgImage != null) {
					mAnimated.setBackgroundDrawable(null);
				}
				mAnimated.setImageDrawable(null);
				mAnimated.setVisibility(ImageView.GONE);
				indexAnimat = 0;
			}
		};
		_handler.post(stopRunnable);
	}
}
