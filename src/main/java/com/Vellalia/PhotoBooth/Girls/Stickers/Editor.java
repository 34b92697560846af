/*
 * Shows the photo whose file path arrives in the "selectedImagePath" extra, and drops a fresh copy
 * of a strip sticker at the centre of an overlay layer on each tap. While the activity is resumed
 * it also watches the accelerometer, and a hard shake opens CustomDialogClearAll with the
 * clear-all prompt. The overlay layer sits in a static field so the static deleteAllStickers can
 * empty it from outside the activity. _Shaked is shared static state: a shake clears it, and no
 * further dialog opens until something sets it true again.
 */
package com.Vellalia.PhotoBooth.Girls.Stickers;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.VallaTor.CustomDialogClearAll;

public class Editor extends Activity implements View.OnClickListener, SensorEventListener {

	/** True while a shake may open the clear-all dialog; the dialog's answers set it back. */
	public static boolean _Shaked = true;

	/** A shake is an acceleration this many times gravity. */
	private static final float SHAKE_G = 2.5f;

	/**
	 * Static so that the static deleteAllStickers can reach it, which means it always holds the
	 * layer of the most recently created Editor; before any onCreate it is null, and
	 * deleteAllStickers would then throw NullPointerException.
	 */
	private static FrameLayout _StickerLayer;
	private SensorManager _SensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		// A file that cannot be decoded gives a null bitmap, which leaves the photo view empty
		// rather than failing.
		String path = getIntent().getStringExtra("selectedImagePath");
		((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(path));
		_StickerLayer = (FrameLayout) findViewById(R.id.sticker_layer);

		ViewGroup strip = (ViewGroup) findViewById(R.id.sticker_strip);
		// Every child of the strip becomes a sticker button, and onClick casts the tapped view to
		// ImageView, so the strip must hold only ImageViews that have drawables.
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).setOnClickListener(this);
		}
		_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	/** A tap on a sticker in the strip puts a copy of it onto the photo. */
	@Override
	public void onClick(View v) {
		ImageView sticker = new ImageView(this);
		// Builds a new drawable from the strip image's constant state, so the placed copy gets its
		// own drawable object instead of sharing the one the strip view draws.
		sticker.setImageDrawable(((ImageView) v).getDrawable().getConstantState().newDrawable());
		_StickerLayer.addView(sticker, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public static void deleteAllStickers() {
		_StickerLayer.removeAllViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so shakes only count while the editor is in
		// front.
		_SensorManager.registerListener(this, _SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		_SensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The reading includes gravity, so a phone at rest gives about 9.81, below 2.5 × 9.81 ≈
		// 24.5 and ignored, while a reading of (0, 0, 40) has magnitude 40 and triggers.
		if (_Shaked && Math.sqrt(x * x + y * y + z * z) > SHAKE_G * SensorManager.GRAVITY_EARTH) {
			// Cleared before the dialog is shown, so the further readings that a single shake
			// produces cannot open a second dialog.
			_Shaked = false;
			new CustomDialogClearAll(this, getString(R.string.clear_all_prompt)).show();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
