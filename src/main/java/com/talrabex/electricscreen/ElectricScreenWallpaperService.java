package com.talrabex.electricscreen;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrabex.electricscreen.scaleandcrop.ScaleAndCropTask;
import com.talrabex.electricscreen.scaleandcrop.ScaleAndCropTaskInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Live wallpaper.
 * 
 */
public class ElectricScreenWallpaperService extends WallpaperService implements ScaleAndCropTaskInterface {

	private ElectricScreenWallpaperEngine _engine;
	
	@Override
	public Engine onCreateEngine() {
		_engine = new ElectricScreenWallpaperEngine();
		return _engine;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
	/**
	 * Text is positioned vertically from its measured bounds, where top is negative above the
	 * baseline. Top puts the text's top edge at y, Middle centres it on y, and Bottom puts its
	 * lowest pixel at y. Baseline draws at y unchanged.
	 */
	private static void drawHvAlignedText(Canvas canvas, float x, float y, String txt, Paint fillPaint, Paint.Align hAlign, TextVertAlign vAlign) {
		fillPaint.setTextAlign(hAlign);
		Rect bounds = new Rect();
		fillPaint.getTextBounds(txt, 0, txt.length(), bounds);

		float newX = x;
		float newY = y;	

		switch (vAlign) {
		case Top:
			newY = y - bounds.top;
			break;
		case Middle:
			newY = y - bounds.top - bounds.height() / 2;
			break;
		case Bottom:
			newY = y - (bounds.height() + bounds.top);
			break;
		}

		canvas.drawText(txt, newX, newY, fillPaint);
	}
	
	// event from ScaleAndCropTask
	@Override
	public void scaleAndCropFinished(Boolean result) {
		if (result) {
			_engine.drawProgress(getString(R.string.app_files_scaleandcrop_finished), 100);
			
			try {
				_engine.prepareBitmap();				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			//add info about end of scaleandcrop
			SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		    
		    SharedPreferences.Editor editor = wmbPreference.edit();
		    // Once the scaled files exist, firstrun is cleared, so later engines load frames
		    // directly and skip ScaleAndCropTask.
		    editor.putBoolean("firstrun", false);
		    editor.commit(); 
		    
		    // This enables drawing, then runs the visibility path to start the draw loop and
		    // reload preferences and sounds.
		    _engine.filesOnDevice = true;
		    _engine.onVisibilityChanged(true);
		}
		else {
			// The value 999 is shown as the percentage text on a failed scale-and-crop.
			_engine.drawProgress(getString(R.string.app_files_scaleandcrop_problem), 999);
			
			Toast.makeText(getApplicationContext(), getString(R.string.app_files_scaleandcrop_problem), Toast.LENGTH_LONG).show();
		}
	}
	
	// event from ScaleAndCropTask
	@Override
	public void scaleAndCropError(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
	
	// event from ScaleAndCropTask
	@Override
	public void scaleAndCropProgress(Integer progress) {
		_engine.drawProgress(getString(R.string.app_files_scaleandcrop_pending), progress);
	}
	
	/**
	 * Enum class for the text alignments.
	 * 
	 * 
	 */
	public enum TextVertAlign {
		Top, Middle, Baseline, Bottom
	}
	
	/**
	 * Live wallpaper engine.
	 * 
	 */
	public class ElectricScreenWallpaperEngine extends Engine {
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				if (filesOnDevice) {				
					try {										
						draw();
					}
					catch (Exception e) {
						e.printStackTrace();
						// draw posts the next frame itself, so after a failed frame it is posted here
						if (visible)
							handler.postDelayed(drawRunner, Consts.frameAnimationTimes[currentAnimation][0]);
					}
				}								
			}
		};
		
		// current animation variables
		private int animation5Y = 0; 
		private float animation7A = 0f;
		private int colorARGB[]; // background color, used [alfa, r, g, b]
		
		int currentAnimation = 0; // animation (number from frame times animation array in Consts class)
		int lightningAnimation = 0; // lightning animation playing when user touch screen (the same as upper)
		private boolean visible = true; // is live wallpaper visible?
		private int screenWidth; // screen width
		private int screenHeight; // screen height
		private int currentFrame = 0; // current frame playing animation
		private int currentLightningFrame = 0; // current frame playing lightning animation
		
		private Bitmap animationBitmap = null; // current bitmap to draw on canvas
		private Bitmap overlayBitmap = null; // current lightning bitmap to draw on canvas
		private boolean lightningAnimationRepeat = false; // is lightning sound should be repeated (when user hold screen touched)
		private ScaleAndCropTask scaleAndCropTask; // version of ScaleAndCropTask 
		private MediaPlayer mpLightning; // lightening sound player
		private MediaPlayer mpLightning3; // lightening sound player (as above ^^^)
		private Paint paint = new Paint(); // value for drawing text on canvas
		private float volume; // volume of sounds in app (count from percents in Preferences)
		private Point touchPoint = new Point(); // point where user touched screen
		
		private String selectedBackground = "first"; // selcted background from Preferences (first, second, third, fourth)
		private String selectedColor = "black"; // selected color from Preferences
		private boolean vibration = false; // is the vibration be used in app (from Preferences)
		private boolean filesOnDevice = false; // is animations unzipped
		
		private void refreshPreferences() {
			// get user settings (volume, background, ...)
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ElectricScreenWallpaperService.this); 
			selectedBackground = preferences.getString("background", "first");
			selectedColor = preferences.getString("bckcolor", "black");
			// Maps the 0..100 volume setting onto a log curve, so a slider step changes loudness
			// more at the quiet end. Example: 50 gives 1 - ln(50)/ln(100), about 0.15; 90 gives 1
			// - ln(10)/ln(100) = 0.5; 0 gives 0. 100 gives full loudness, 1, as 99 does.
			volume = (float)(1f - (Math.log(Math.max(1, 100 - preferences.getInt("volume", 50))) / Math.log(100)));
			vibration = preferences.getBoolean("vibrations", false);
		}
		
		/**
		 * Constructor
		 */
		public ElectricScreenWallpaperEngine() {
			super();
			
			refreshPreferences();
			
			createPlayer();		
			
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(128, 128, 255, 255));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(10f);
		    
			// get screen width and height from Display instance
		    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display d = wm.getDefaultDisplay();
		    screenWidth = d.getWidth();
		    screenHeight = d.getHeight();
		    
		    try {
				SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(ElectricScreenWallpaperService.this);
				boolean isFirstRun = wmbPreference.getBoolean("firstrun", true);
				// On first run the frames are produced in the background. Drawing stays off,
				// because filesOnDevice is false, until scaleAndCropFinished reports success.
				if (isFirstRun) {
					scaleAndCropTask = new ScaleAndCropTask();
					scaleAndCropTask.connect(ElectricScreenWallpaperService.this);
					scaleAndCropTask.execute();
				}
				else {
					filesOnDevice = true;
					prepareBitmap();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		    
		}
		
		/**
		 * Creates player for the first lightning sound (resource from res/raw)
		 */
		public void createPlayer() {
			if (mpLightning == null) {
				mpLightning = MediaPlayer.create(getApplicationContext(), R.raw.dzwiek1);
				mpLightning.setVolume(volume, volume);
			}
		}
		
		/**
		 * Creates player for the second lightning sound (resource from res/raw)
		 * We just have two different sounds
		 */
		public void createPlayer3() {			
			if (mpLightning3 == null) {
				mpLightning3 = MediaPlayer.create(getApplicationContext(), R.raw.dzwiek3);					
				mpLightning3.setVolume(volume, volume);
			}			
		}
		
		/**
		 * On live wallpaper visible
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			try {
				this.visible = visible;
			    if (visible) {
				  // start drawing
				  handler.post(drawRunner);
				  // refresh Preferences
				  refreshPreferences();
				  // refresh Sounds
				  createPlayer();
				  // Set Current Animation By Background (from Preferences)
				  setCurrentAnimationByBackground();
			    } 
			    else {
			    	vibrateOff();
			    	// lightning Animation turned off
			    	lightningAnimation = 0;
			    	lightningAnimationRepeat = false;
			    	handler.removeCallbacks(drawRunner);
			    	// free Sounds
			    	freeResources();
			    }
			}
			catch (Exception e) {
				
			}
		}			   		  
		
		/**
		 * Free all resources
		 */
		private void freeResources() {
			if (mpLightning != null) {
			  mpLightning.release();
			  mpLightning = null;
			}
			if (mpLightning3 != null) {
				mpLightning3.release();
				mpLightning3 = null;
			}
		}

		/**
		 * On drawing Surface is destroyed - free sounds
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			freeResources();
			// The surface is gone, so visible is cleared to stop draw() from scheduling another
			// frame.
			visible = false;
			handler.removeCallbacks(drawRunner);
		}

		/**
		 * On drawing Surface is changed - refresh screen width, height
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The screen size is taken from the surface, because the display size read in the
			// constructor can differ from it.
			screenWidth = width;
			screenHeight = height;			
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		private void draw() {
			if (!filesOnDevice)
				return;				  
			
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;				
			// Any pending runner is dropped before drawing, so only one draw chain is ever queued;
			// draw then schedules the next frame itself.
			handler.removeCallbacks(drawRunner);
			int ms;
			try {
				c = holder.lockCanvas();								
				ms = drawPattern(c);
			}
			finally {
				if (c != null) {					
					holder.unlockCanvasAndPost(c);					
				}
			}
			if (visible) {			
			    int animLength = Consts.frameAnimationTimes[currentAnimation].length - 1;
				// The frame counter has already been advanced by drawPattern, so the delay is
				// taken from the frame just drawn, which is currentFrame - 1. When currentFrame
				// wrapped to 0, that frame is the last entry of the table.
				int time = Consts.frameAnimationTimes[currentAnimation][((currentFrame - 1) >= 0 ? (currentFrame -1) : animLength)];
				// The time spent loading the next bitmap is subtracted from the frame's delay to
				// keep the pacing steady. If loading took longer than the frame time, the next
				// draw is posted at once.
				time = time - ms;
				handler.postDelayed(drawRunner, (time > 0 ? time : 0));
			}
		}
		
		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
				boolean resultRequested) {
			if (action.equals(WallpaperManager.COMMAND_TAP)) {
				// A tap command arrives with action -1, so it only refreshes the touch point and
				// the players. It neither starts sound nor picks a new lightning animation.
				processTap(x, y, -1);
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}
		
		private void vibrateOn(){
	        long[] pattern = {0, 200, 100, 300, 400};
	        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        vibrator.vibrate(pattern, 0);
	    }
		
		private void vibrateOff(){
	       
	        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        vibrator.cancel();
	    }

		
		/**
		 * Detect when user touch / move finger on screen and played animation should contain image (rotate 7) or lightning start
		 * @param x
		 * @param y
		 * @param eventAction
		 */
		private void processTap(int x, int y, int eventAction) {
			
			Log.e("Vibrate", "" + vibration);
			// Vibration repeats from index 0 of the pattern until vibrateOff is called on touch
			// release or when the wallpaper is hidden.
			if(eventAction == MotionEvent.ACTION_DOWN && vibration){
				vibrateOn();
				Log.e("Vibrate", "fdfdfdfdfd");
			}
			
			if(eventAction == MotionEvent.ACTION_UP){
				vibrateOff();
				
			}
			
			if (mpLightning == null)
				createPlayer();
			if (mpLightning3 == null)
				createPlayer3();
						
			touchPoint.set(x, y);			
			if (eventAction == MotionEvent.ACTION_MOVE || eventAction == MotionEvent.ACTION_DOWN) {
				Log.e("LIGHT: ", "" + lightningAnimation);
				// Lightning 11 belongs to the fourth background and uses the second sound; every
				// other animation uses the first sound. On a first touch lightning 11 is picked below,
				// so the fourth background's animation 9 decides the sound.
				if (lightningAnimation == 11 || (lightningAnimation == 0 && currentAnimation == 9)) {					
					if (mpLightning3 != null) {
						if (!mpLightning3.isPlaying()) {
							mpLightning3.start();
							lightningAnimationRepeat = true;
							Log.e("LIGHT: ","3");
						}
					}					
				}
				else {
					if (mpLightning != null) { 												
						if (!mpLightning.isPlaying()) {
							mpLightning.start();
							lightningAnimationRepeat = true;
							Log.e("LIGHT: ", "1");
						}
					}	
				}				
				// A new lightning animation starts only when none is running. Which one depends on
				// the background animation. Over the first background it is picked at random from
				// 2, 3 or 4.
				if (lightningAnimation == 0 && currentAnimation == 0)
					lightningAnimation = new Random().nextInt(3) + 2;
				if (lightningAnimation == 0 && currentAnimation == 5)
					lightningAnimation = 7;
				if (lightningAnimation == 0 && currentAnimation == 7)
					lightningAnimation = 9;
				if (lightningAnimation == 0 && currentAnimation == 9)
					lightningAnimation = 11;
			}
			if (eventAction == MotionEvent.ACTION_UP) {
				if (mpLightning != null) {					
					if (mpLightning.isPlaying()) {
						mpLightning.pause();
						lightningAnimationRepeat = false;
					}
				}
				if (mpLightning3 != null) {
					if (mpLightning3.isPlaying()) {
						mpLightning3.pause();
						lightningAnimationRepeat = false;
					}
				}
			}
		}
		
		/**
		 * When user touch screen - event handling
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				processTap((int) event.getX(), (int) event.getY(), MotionEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
				processTap((int) event.getX(), (int) event.getY(), MotionEvent.ACTION_UP);
				break;
			case MotionEvent.ACTION_MOVE:
				processTap((int) event.getX(), (int) event.getY(), MotionEvent.ACTION_MOVE);
				break;
			}
			super.onTouchEvent(event);
		}
		
		private void drawProgress(Object subtext, Integer mainText) {
			// Progress is drawn on the wallpaper surface itself, so nothing is drawn while the
			// wallpaper is hidden or has no holder.
			if (!visible)
				return;
			
			final SurfaceHolder holder = getSurfaceHolder();
			if (holder == null)
				return;
			
			Canvas c = null;
			
			handler.removeCallbacks(drawRunner);			
			try {
				c = holder.lockCanvas();											
				paint.setStyle(Paint.Style.FILL);
			    paint.setAntiAlias(true);
			    // The surface is cleared to transparent before the percentage and status text are
			    // written on it.
			    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);			    
			    String infoSubtext = subtext.toString();
			    
			    paint.setTextSize(100f);
				drawHvAlignedText(c, screenWidth/2, screenHeight/4, 
						mainText + "%", paint, Paint.Align.CENTER, TextVertAlign.Top);		    
				paint.setTextSize(20f);
				drawHvAlignedText(c, screenWidth/2, screenHeight/2, 
						infoSubtext, paint, Paint.Align.CENTER, TextVertAlign.Bottom);				    		    
		}
		finally {
			if (c != null) {					
				holder.unlockCanvasAndPost(c);					
			}					
		}
	}		
	
		/**
		 * Main method to draw an animation on canvas
		 * @param c
		 * @return
		 */
		private int drawPattern(Canvas c) {
			Bitmap bitmap = animationBitmap;
			if (bitmap != null)
				Log.w("Bitmap:", bitmap.getWidth() + " | " + bitmap.getHeight());
			int animLength = Consts.frameAnimationTimes[currentAnimation].length - 1;
			if (currentFrame < animLength) {				
				currentFrame++;
			}
			else {
				currentFrame = 0;
				//loop through animations (for rotate, etc)
				setCurrentAnimationByBackground();
			}				
		
			// prepare source and destination rects for scale			
			Rect src = new Rect(0, 0, screenWidth, screenHeight);
			Rect dst = new Rect(0, 0, screenWidth, screenHeight);
			
			if (currentAnimation != 5) {
				animation5Y = 0;				
			}
			else {
				// In animation 5 the image slides down by a 48th of the screen each frame. Once it
				// passes half a screen it jumps to minus half. Example: with a height of 960 the
				// step is 20, and the offset runs 20, 40 ... 480, then -480, -460 ... back up.
				animation5Y += (screenHeight / 48);
				if (animation5Y > screenHeight / 2)
					animation5Y = -screenHeight / 2;
				// A positive offset shifts the image down and cuts off its bottom. A negative
				// offset keeps src and dst the same height by dropping the top -offset rows of the
				// source and drawing from the top of the screen.
				if (animation5Y > 0) {
					src = new Rect(0, 0, screenWidth, screenHeight - animation5Y);
					dst = new Rect(0, animation5Y, screenWidth, screenHeight);
				}
				else {
					src = new Rect(0, 0 -animation5Y, screenWidth, screenHeight);
					dst = new Rect(0, 0, screenWidth, screenHeight + animation5Y);					
				}
			}
			
			/** if there is a colour, we need to draw background before */
			if (colorARGB != null) {		
				c.drawARGB(colorARGB[0], colorARGB[1], colorARGB[2], colorARGB[3]);
			}			
					
			//try tu draw
			if (bitmap != null)
				c.drawBitmap(bitmap, src, dst, null);
			

			// PREPARE NEXT BITMAP!!!
			int ms = 0;
			try {
				// The next frame is decoded right after the current one is drawn, so it is ready
				// when the delay runs out. The return value is the load time that draw() subtracts
				// from the frame delay.
				ms = (int) prepareBitmap();
			} catch (IOException e) {				
				e.printStackTrace();
			}
					
			if (lightningAnimation != 0) {				
				// Lightning animation numbers are 1-based; here they index Consts tables, which
				// are 0-based.
				animLength = Consts.frameAnimationTimes[lightningAnimation -1].length - 1;
				if (currentLightningFrame < animLength) {				
					currentLightningFrame++;
				}
				else {
					currentLightningFrame = 0;
					// When the last lightning frame is reached, the overlay stops unless a touch
					// is still held; while held, it loops from frame 0.
					if (lightningAnimationRepeat == false) {
						lightningAnimation = 0;
					}
				}
				if (overlayBitmap != null) {					
					// The overlay is centred on the touch point. In animation 5 it is pinned to
					// the top of the screen instead.
					int x = (touchPoint.x - overlayBitmap.getWidth()/2);
					int y = (touchPoint.y - overlayBitmap.getHeight()/2);		
					if (currentAnimation == 5) {
						y = 0;
					}
					c.drawBitmap(overlayBitmap, x, y, null);
				}	
			}
			
			return ms;
		}
		
		/**
		 * Method to prepare and get bitmap
		 * @return time spent preparing, or 0 when there is no frame to load
		 * @throws IOException
		 * @throws OutOfMemoryError
		 */
		private long prepareBitmap() throws IOException, OutOfMemoryError {
			  long milis1 = Calendar.getInstance().getTimeInMillis();
			  long milis2 = 0;
			  
			  InputStream is = null;
			  String filename = null;

			  try {			    			    
			    // load both images
			    if (selectedBackground.equalsIgnoreCase("first")) {
			        // Frame files are numbered from 1, while currentFrame counts from 0. The
			        // fourth background uses jpg frames; the others use png.
			        filename = String.format("anim%d_klatka%d.png", 1, currentFrame + 1);
			    }
			    if (selectedBackground.equalsIgnoreCase("second")) {			      
			        filename = String.format("anim%d_klatka%d.png", 6, currentFrame + 1);
			    }
			    if (selectedBackground.equalsIgnoreCase("third")) {			      
			        filename = String.format("anim%d_klatka%d.png", 8, currentFrame + 1);
			    }
			    if (selectedBackground.equalsIgnoreCase("fourth")) {			      
			        filename = String.format("anim%d_klatka%d.jpg", 10, currentFrame + 1);
			    }
			    // A solid backdrop is set only for the second and third backgrounds, and is drawn
			    // under their frames. For other backgrounds, or an unknown colour name, it stays
			    // null and no fill is drawn.
			    colorARGB = null;
			    if (selectedBackground.equalsIgnoreCase("second") || 
			        selectedBackground.equalsIgnoreCase("third")) {
			    	if (selectedColor.equalsIgnoreCase("black")) {
			    		colorARGB = new int[] { 255, 0, 0, 0 };
			    	}
				    if (selectedColor.equalsIgnoreCase("darkgreen")) {
				    	colorARGB = new int[] { 255, 0, 46, 8 };
				      }				    
				    if (selectedColor.equalsIgnoreCase("darkviolet")) {
				    	colorARGB = new int[] { 255, 56, 0, 80 };
				    }				      
					if (selectedColor.equalsIgnoreCase("grey")) {
						colorARGB = new int[] { 255, 32, 32, 32 };
					}
					if (selectedColor.equalsIgnoreCase("darkblue")) {
					    	colorARGB = new int[] { 255, 0, 0, 150 };
					}				
			    }
				      			    

				// When the background is not one of the four known names, there is no file to
				// load, and the load time counts as 0.
				if (filename == null || filename.length() == 0) {
					return 0;
				}

				is = openFileInput(filename);
				animationBitmap = BitmapFactory.decodeStream(is);

				// Animation 7 turns the frame 3 degrees further on each load, wrapping past 360.
				if (currentAnimation == 7) {

					animation7A = animation7A + 3f;

					if (animation7A > 360)
						animation7A = animation7A - 360f;

					animationBitmap = rotateBitmap(animationBitmap,
							animation7A);
				}

				if (lightningAnimation != 0) {
					int lightNum = lightningAnimation;
					int frameNum = currentLightningFrame;
					// The lightning frame number comes from the Consts frame table, not from the
					// frame counter, so the file number can differ from currentLightningFrame.
					filename = String.format(Locale.getDefault(), "anim%d_klatka%d.png",
							lightNum, Consts.frameAnimationFrames[lightNum - 1][frameNum]);

					if (filename != null && filename.length() != 0) {
						is.close();
						is = openFileInput(filename);
						overlayBitmap = BitmapFactory.decodeStream(is);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			  milis2 = Calendar.getInstance().getTimeInMillis();
			  return milis2 - milis1;
		 }
		
		/**
		 * Get bitmap and rotate it X degrees
		 * @param mBitmap
		 * @param degrees
		 * @return
		 */
		public Bitmap rotateBitmap(Bitmap mBitmap, float degrees) {
			double r = Math.toRadians(degrees); // radians
		      double cosr = Math.abs( Math.cos(r) ); // cosinus of r
		      double sinr = Math.abs( Math.sin(r) ); // sinus of r
		      // These are the width and height of the bounding box of the rotated image. Example:
		      // a 100x100 bitmap at 45 degrees needs about 141x141.
		      int rotatedWidth = (int) (mBitmap.getWidth() * cosr + mBitmap.getHeight() * sinr);
		      int rotatedHeight = (int) (mBitmap.getWidth() * sinr + mBitmap.getHeight() * cosr);
		      // and here is the scale. Diminuate the picture to fit the rotated bounds
		      Matrix matrix = new Matrix();
		      matrix.setRotate(degrees, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
		      // transform the scale
		      matrix.postScale(	(float) mBitmap.getWidth() / rotatedWidth, (float) mBitmap.getHeight() / rotatedHeight);
		      Log.e("Translate: ", mBitmap.getWidth() / rotatedWidth + "  " + mBitmap.getHeight() / rotatedHeight);
		      return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		    }

		/**
		 * Set currentAnimatiopn according to Preferenec background
		 */
		private void setCurrentAnimationByBackground() {
			if (selectedBackground.equalsIgnoreCase("first")) {
				currentAnimation = 0;
			}
			if (selectedBackground.equalsIgnoreCase("second")) {			      
				currentAnimation = 5;
			}
			if (selectedBackground.equalsIgnoreCase("third")) {			      
				currentAnimation = 7;
			}
			if (selectedBackground.equalsIgnoreCase("fourth")) {
				currentAnimation = 9;
			}
		}
	}
}
