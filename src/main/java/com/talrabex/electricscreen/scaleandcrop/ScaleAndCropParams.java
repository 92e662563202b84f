/*
 * Mutable holder of a target scaled size and four edge cuts. The values are floats so they can be
 * multiplied by a size ratio.
 */
package com.talrabex.electricscreen.scaleandcrop;

public class ScaleAndCropParams {
	public float scaleX, scaleY;
	public float cutLeft, cutRight, cutTop, cutBottom;
	
	/**
	 * Copies all six fields, letting a caller change the copy without touching a shared table
	 * entry.
	 */
	public ScaleAndCropParams(ScaleAndCropParams sourceObj){
		scaleX = sourceObj.scaleX;
		scaleY = sourceObj.scaleY;
		
		cutBottom = sourceObj.cutBottom;
		cutLeft = sourceObj.cutLeft;
		cutRight = sourceObj.cutRight;
		cutTop = sourceObj.cutTop;
	}
	
	/**
	 * The cut arguments come in the order left, right, top, bottom.
	 */
	public ScaleAndCropParams(int newW, int newH, int cutLeft, int cutRight, int cutTop, int cutBottom){
		scaleX = newW;
		scaleY = newH;
		
		this.cutBottom = cutBottom;
		this.cutLeft = cutLeft;
		this.cutRight = cutRight;
		this.cutTop = cutTop;
	}
	
	public void zeroCuts(){
		cutBottom = 0;
		cutLeft = 0;
		cutRight = 0;
		cutTop = 0;
	}

	@Override
	public String toString() {
		return "[ W: " + scaleX + " H: " + scaleY + " L: " + cutLeft + " R: " + cutRight + " T: " + cutTop + " B: " + cutBottom + " ]";
	}
}
