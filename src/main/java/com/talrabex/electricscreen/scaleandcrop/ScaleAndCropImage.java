/*
 * Singleton holding bitmap helpers. Scaling uses createScaledBitmap without filtering, and
 * cropping trims a margin from each edge; the combined methods run the two steps in either order.
 */
package com.talrabex.electricscreen.scaleandcrop;

import android.graphics.Bitmap;

public class ScaleAndCropImage {
	/**
	 * Volatile, so the double-checked locking in getInstance publishes one fully built instance.
	 */
	private volatile static ScaleAndCropImage instance = null;
	
	public static ScaleAndCropImage getInstance(){
		if(instance == null){
			synchronized (ScaleAndCropImage.class) {
				if(instance == null){
					instance = new ScaleAndCropImage();
				}
			}
		}
		return instance;
	}
	
	private ScaleAndCropImage(){
		
	}
	
	/**
	 * Keeps the rectangle that starts at (cL, cT), sized width−cL−cR by height−cT−cB; 800×1280
	 * with cuts 40, 0, 40, 0 gives 720×1280. The margins must leave a positive size, or
	 * createBitmap throws.
	 */
	public Bitmap crop(Bitmap srcBmp, int cL, int cT, int cR, int cB){

		int x = cL;
		int y = cT;
		int w = srcBmp.getWidth() - cL - cR;
		int h = srcBmp.getHeight() - cT - cB;

		return Bitmap.createBitmap(srcBmp, x, y, w, h);
	}
	
	public Bitmap scale(Bitmap bitmap, int newW, int newH){
		return Bitmap.createScaledBitmap(bitmap, newW, newH, false);
	}
	
	public Bitmap scaleAndCrop(Bitmap bitmap, int newW, int newH, int cL, int cT, int cR, int cB){
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
		return crop(scaledBitmap, cL, cT, cR, cB);
	}
	
	/**
	 * The float fields are cast to int, so fractions are dropped.
	 */
	public Bitmap scaleAndCrop(Bitmap srcBM, ScaleAndCropParams params) {
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBM, (int)params.scaleX, (int)params.scaleY, false);
		return crop(scaledBitmap, (int)params.cutLeft, (int)params.cutTop, (int)params.cutRight, (int)params.cutBottom);
	}
	
	public Bitmap cropAndScale(Bitmap bitmap, int cL, int cT, int cR, int cB, int newW, int newH){
		Bitmap croppedBitmap = crop(bitmap, cL, cT, cR, cB);
		return Bitmap.createScaledBitmap(croppedBitmap, newW, newH, false);
	}
}
