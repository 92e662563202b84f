/*
 * Dialog preference that edits a volume from 0 to 100 with a seek bar and shows it as a percentage
 * summary. onSetInitialValue seeds the value first, onCreateDialogView starts the bar at that
 * value, and onDialogClosed stores the bar's position.
 */
package com.talrabex.electricscreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Volume setting from 0 to 100, stored as an int, as the wallpaper engine reads it.
 */
public class VolumePreference extends DialogPreference {
	private SeekBar seekBar;
	private int value;

	public VolumePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		seekBar.setProgress(value);
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancelling the dialog, or a change listener that returns false, leaves the stored value
		// and the summary as they were.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			setValue(seekBar.getProgress());
		}
	}

	public void setValue(int value) {
		this.value = value;
		persistInt(value);
		setSummary(value + "%");
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A volume preference declared without a default value gets 50.
		return a.getInt(index, 50);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// getPersistedInt falls back to the field, which is still 0 when nothing was stored.
		setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
	}
}
