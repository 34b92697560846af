/*
 * Robolectric tests of Editor. Each test opens an Editor with a shadow accelerometer registered
 * and two strip stickers already tapped onto the photo. Tests then send readings through the
 * shadow SensorManager and answer the clear-all dialog by clicking its buttons.
 */
package com.Vellalia.PhotoBooth.Girls.Stickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VallaTor.CustomDialogClearAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private Editor editor;
	private ViewGroup stickers;

	@Before
	public void openEditorWithTwoStickers() {
		// _Shaked is static and outlives each test, so a value left by an earlier test would
		// otherwise block the dialog.
		Editor._Shaked = true;
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric's SensorManager has no accelerometer by default, so one is added before the
		// activity resumes; otherwise Editor's getDefaultSensor would find nothing to register.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		// The photo path need not exist, because these tests look only at the sticker layer and
		// the dialog.
		Intent fromHome = new Intent(app, Editor.class).putExtra("selectedImagePath", "/photo.jpg");
		editor = Robolectric.buildActivity(Editor.class, fromHome).setup().get();
		ViewGroup strip = editor.findViewById(R.id.sticker_strip);
		strip.getChildAt(0).performClick();
		strip.getChildAt(1).performClick();
		stickers = editor.findViewById(R.id.sticker_layer);
	}

	/**
	 * Only z is nonzero, so the reading's magnitude is exactly z. The method returns the latest
	 * dialog shown, or null if none has appeared.
	 */
	private Dialog shake(float z) {
		SensorManager sensors = (SensorManager) editor.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, z }).build());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tappedStickersGoOnThePhoto() {
		assertEquals(2, stickers.getChildCount());
	}

	@Test
	public void shakeAsksOnceAndYesClearsAll() {
		// One g (9.81) is below the 2.5 g threshold of about 24.5, so no dialog appears, while 40
		// is well above it.
		assertNull(shake(SensorManager.GRAVITY_EARTH));
		Dialog dialog = shake(40);
		assertTrue(dialog instanceof CustomDialogClearAll);
		assertEquals(editor.getString(R.string.clear_all_prompt),
				((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
		assertFalse(Editor._Shaked);
		// A second strong shake while _Shaked is false must not show another dialog, which the
		// count of 1 confirms.
		shake(40);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		dialog.findViewById(R.id.btn_yes).performClick();
		assertEquals(0, stickers.getChildCount());
		assertTrue(Editor._Shaked);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noKeepsTheStickers() {
		Dialog dialog = shake(40);
		dialog.findViewById(R.id.btn_no).performClick();
		assertEquals(2, stickers.getChildCount());
		assertTrue(Editor._Shaked);
		assertFalse(dialog.isShowing());
	}
}
