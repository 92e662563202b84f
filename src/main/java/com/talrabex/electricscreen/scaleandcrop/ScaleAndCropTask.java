/*
 * Background task that rebuilds the app's private files. It deletes every file in the files
 * directory, then loads each listed asset frame, scales and crops it with the table entry for the
 * current screen, and writes it under the same name, publishing a percent after each frame.
 * Completion, errors and progress go to the task's context when it implements
 * ScaleAndCropTaskInterface.
 */
package com.talrabex.electricscreen.scaleandcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.github.ignition.core.tasks.IgnitedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScaleAndCropTask extends IgnitedAsyncTask<Context, Void, Integer, Boolean> {
	/**
	 * Set at the start of run; the helpers read it, so they work only after run has assigned it.
	 */
	Context context;

	@Override
	protected Boolean run(Void... params) throws Exception {
		try {
			// Failures inside prepareImagesCache are printed, then passed on to onError.
			context = getContext();
			prepareImagesCache();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return false;
	}

	@Override
	protected void onCompleted(Context context, Boolean result) {
		// Reached only when run threw nothing, so it reports success, whatever run returned.
		if (context instanceof ScaleAndCropTaskInterface)
			((ScaleAndCropTaskInterface) context).scaleAndCropFinished(true);
	}

	@Override
	protected void onError(Context context, Exception error) {
		error.printStackTrace();
		if (context instanceof ScaleAndCropTaskInterface)
			((ScaleAndCropTaskInterface) context).scaleAndCropError(error.getMessage());
	}

	@Override
	protected void onProgress(Context context, Integer... params) {
		super.onProgress(context, params);
		if (context instanceof ScaleAndCropTaskInterface)
			((ScaleAndCropTaskInterface) context).scaleAndCropProgress(params[0]);
	}

	private void prepareFrames() throws IOException {
		// getResSizePoint returns a table key in every case, so the lookup below finds an entry.
		Point resPoint = ScaleAndCropConsts.getResSizePoint(context);

		ScaleAndCropParams scaleAndCropParams = ScaleAndCropConsts.resizeConsts.get(resPoint);
		// Left at its defaults, so each frame is decoded in full.
		BitmapFactory.Options bounds = new BitmapFactory.Options();

		for (int i = 0; i < ScaleAndCropConsts.filesToScaleAndCrop.size(); i++) {
			String frame = ScaleAndCropConsts.filesToScaleAndCrop.get(i);
			InputStream inputStream = context.getAssets().open(frame);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, bounds);
			inputStream.close();
			// Works on a copy because the next steps change the values.
			ScaleAndCropParams scaleAndCropParamsNew = new ScaleAndCropParams(scaleAndCropParams);
			// A frame smaller than the source in both sides gets no cuts. Both target sides are
			// then multiplied by the same width ratio; for example, a 400-wide frame with the
			// 800×1280 entry becomes 400×640.
			if (bitmap.getWidth() < ScaleAndCropConsts.sourceSizePoint.x && bitmap.getHeight() < ScaleAndCropConsts.sourceSizePoint.y) {
				scaleAndCropParamsNew.zeroCuts();
				scaleAndCropParamsNew.scaleX *= (float) bitmap.getWidth() / ScaleAndCropConsts.sourceSizePoint.x;
				scaleAndCropParamsNew.scaleY *= (float) bitmap.getWidth() / ScaleAndCropConsts.sourceSizePoint.x;
			}
			Bitmap resizedBitmap = ScaleAndCropImage.getInstance().scaleAndCrop(bitmap, scaleAndCropParamsNew);
			// Private mode replaces any file with this name.
			FileOutputStream fos = context.openFileOutput(frame, Context.MODE_PRIVATE);
			// The file extension chooses JPEG or PNG, with the same name kept.
			if(getFileExt(frame).equalsIgnoreCase("jpg"))
				resizedBitmap.compress(CompressFormat.JPEG, 90, fos);
			else
				resizedBitmap.compress(CompressFormat.PNG, 90, fos);
			fos.close();
			// Integer percent of frames done: with 45 frames, the first gives 2 and the last gives
			// 100.
			int progressValue = (i + 1) * 100 / ScaleAndCropConsts.filesToScaleAndCrop.size();
			publishProgress(progressValue);
		}
	}

	private void prepareImagesCache() throws IOException {
		// Clearing first removes every file left over from an earlier run before new frames are
		// written.
		removeAllFiles();
		prepareFrames();
	}

	private void removeAllFiles() {
		File dir = context.getFilesDir();
		String[] files = context.fileList();
		for (int i = 0; i < files.length; i++) {
			String filename = files[i];
			File f = new File(dir, filename);
			if (f.exists())
				f.delete();
		}
	}

	/**
	 * Takes the text after the last dot; a name with no dot is returned whole, since lastIndexOf
	 * gives -1.
	 */
	public String getFileExt(String fileName) {
		// returns file extension
		return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
	}
}
