/*
 * Holds a fixed table from portrait screen sizes in pixels to scale-and-crop settings, and the
 * ordered list of asset frame names to process. The static block fills both once, when the class
 * first loads. getResSizePoint measures the default display through getSize, puts the size in
 * portrait order and finds a table key for it, so callers can pass the result straight to
 * resizeConsts.get.
 */
package com.talrabex.electricscreen.scaleandcrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class ScaleAndCropConsts {
	/**
	 * Keys are screen width and height; each value gives the size to scale to, then pixels to cut
	 * from the left, right, top and bottom.
	 */
	public static Hashtable<Point, ScaleAndCropParams> resizeConsts;
	public static ArrayList<String> filesToScaleAndCrop;
	/**
	 * Size of a full source frame; the task compares each decoded frame against it to decide
	 * whether to apply the table's cuts.
	 */
	public static Point sourceSizePoint = new Point(800, 1280);

	static {
		prepareResizeConstsInfo();
		prepareFilesInfo();
	}

	private static void prepareResizeConstsInfo() {
		resizeConsts = new Hashtable<Point, ScaleAndCropParams>();
		// Example: a 720×1280 screen scales a frame to 800×1280, then cuts 40 from the left and 40
		// from the right, giving 720×1280.
		resizeConsts.put(new Point(1080, 1920), new ScaleAndCropParams(1080, 1920, 0, 0, 0, 0));
		resizeConsts.put(new Point(720, 1280), new ScaleAndCropParams(800, 1280, 40, 40, 0, 0));
		resizeConsts.put(new Point(720, 1196), new ScaleAndCropParams(800, 1196, 40, 40, 8, 8));
		resizeConsts.put(new Point(720, 1184), new ScaleAndCropParams(800, 1184, 40, 40, 8, 8));
		resizeConsts.put(new Point(600, 1024), new ScaleAndCropParams(640, 1024, 20, 20, 0, 0));
		resizeConsts.put(new Point(540, 960), new ScaleAndCropParams(600, 960, 30, 30, 0, 0));
		resizeConsts.put(new Point(480, 854), new ScaleAndCropParams(536, 858, 28, 28, 0, 4));
		resizeConsts.put(new Point(480, 800), new ScaleAndCropParams(504, 806, 12, 12, 0, 6));
		resizeConsts.put(new Point(320, 480), new ScaleAndCropParams(320, 512, 0, 0, 16, 16));
		resizeConsts.put(new Point(240, 400), new ScaleAndCropParams(256, 410, 8, 8, 0, 10));
		resizeConsts.put(new Point(240, 320), new ScaleAndCropParams(240, 384, 0, 0, 32, 32));
	}

	private static void prepareFilesInfo() {
		filesToScaleAndCrop = new ArrayList<String>();
		// Builds 45 names in this order: anim1 frames 1 to 6; anim2 to anim4 and anim6 to anim8
		// with frames 1 to 3 each; anim9 frames 1 to 5; anim10 frames 1 to 12 as .jpg; and anim11
		// frames 1 to 4.
		for (int i = 1; i < 2; i++) {
			for (int j = 1; j < 7; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".png");
			}
		}
		for (int i = 2; i < 5; i++) {
			for (int j = 1; j < 4; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".png");
			}
		}
		for (int i = 6; i < 9; i++) {
			for (int j = 1; j < 4; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".png");
			}
		}
		for (int i = 9; i < 10; i++) {
			for (int j = 1; j < 6; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".png");
			}
		}
		for (int i = 10; i < 11; i++) {
			for (int j = 1; j < 13; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".jpg");
			}
		}
		for (int i = 11; i < 12; i++) {
			for (int j = 1; j < 5; j++) {
				filesToScaleAndCrop.add("anim" + String.format("%d", i) + "_klatka" + String.format("%d", j) + ".png");
			}
		}
	}

	public static Point getResSizePoint(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width = getSize(display).x;
		int height = getSize(display).y;
		
		boolean isLandscape = false;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			isLandscape = true;
		
		// Converts 48 density-independent pixels to pixels; at a density of 2.0 this gives 96.
		int navigationBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		Point p;
		// Landscape swaps the two sides so the key is always portrait. The second try adds the bar
		// height to the long side, so a size measured without the bar can still match an entry
		// such as 720×1280.
		if(!isLandscape){
			p = new Point(width, height);
			if (resizeConsts.containsKey(p))
				return p;
			p = new Point(width, height + navigationBarHeight);
			if (resizeConsts.containsKey(p))
				return p;
		}
		else{
			p = new Point(height, width);
			if (resizeConsts.containsKey(p))
				return p;
			p = new Point(height, width + navigationBarHeight);
			if (resizeConsts.containsKey(p))
				return p;
		}
		// The fallback is itself a key, so a lookup with any returned point finds an entry.
		return new Point(480, 800);
	}
	
	/**
	 * Reads the raw size through reflection and returns null if either method is missing or any
	 * call throws.
	 */
	@SuppressLint("NewApi")
	public static Point getRealSize(Display display) {
		Point p = new Point();
		try {
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			Method mGetRawW = Display.class.getMethod("getRawWidth");
			p.x = (Integer) mGetRawW.invoke(display);
			p.y = (Integer) mGetRawH.invoke(display);
		} catch (Throwable e) {
			return null;
		}
		return p;
	}

	/**
	 * On API 17 and up, getRealMetrics gives the full display size. On API 14 to 16 the raw size
	 * is read by reflection, and getSize or getWidth/getHeight is used when that fails. Older
	 * versions use getSize or getWidth/getHeight directly.
	 */
	public static Point getSize(Display display) {
		Point p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p = new Point();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            p.x = metrics.widthPixels;
            p.y = metrics.heightPixels;
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	p = getRealSize(display);
        	if(p == null) {
        		p = new Point();
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        			display.getSize(p);
        		else {
        			p.x = display.getWidth();
        			p.y = display.getHeight();
        		}
        	}
        }
        else {
        	 p = new Point();
        	 
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                display.getSize(p);
            else {
                p.x = display.getWidth();
                p.y = display.getHeight();
            }
        }
        
        return p;
	}
}
