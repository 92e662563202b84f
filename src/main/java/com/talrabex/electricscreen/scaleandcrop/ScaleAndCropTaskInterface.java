/*
 * Callbacks the task invokes on its context for completion, error message and progress.
 */
package com.talrabex.electricscreen.scaleandcrop;

public interface ScaleAndCropTaskInterface {
	public void scaleAndCropFinished(Boolean success);
	public void scaleAndCropError(String error);
	public void scaleAndCropProgress(Integer progress);
}
