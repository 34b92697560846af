package com.Vellalia.PhotoBooth.Girls.Stickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics make Bitmap.compress and BitmapFactory decoding real, which
 * assertEditorShowsPhoto relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/** The media provider: a scanned file's content Uri holds its path, which the DATA column gives back. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + path));
			return scanned;
		}
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}
		/**
		 * The remaining operations return empty values, which these tests never need.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private final ActivityController<Home> started = Robolectric.buildActivity(Home.class).setup();
	private Home home = started.get();

	@Before
	public void registerMedia() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
	}

	private boolean adLoaded() {
		// Reads Home's private "interstitial" field. The stub turns isLoaded false once show() has
		// run, so false means the ad was shown.
		return ReflectionHelpers.<com.google.android.gms.ads.InterstitialAd>getField(home, "interstitial").isLoaded();
	}

	/** Writes a real 30x20 photo and checks the Editor that Home opened shows it. */
	private void assertEditorShowsPhoto(String path) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Writes a real JPEG, because Editor decodes the file and the width check of 30 proves
		// this very photo was shown.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Files.write(Paths.get(path), jpeg.toByteArray());
		// The file is written before Editor is built at the next step, because Home only passes
		// the path and Editor decodes it in onCreate.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Editor.class.getName(), opened.getComponent().getClassName());
		assertEquals(path, opened.getStringExtra("selectedImagePath"));
		Editor editor = Robolectric.buildActivity(Editor.class, opened).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
	}

	@Test
	public void startsInPortraitWithPopsAndAds() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
		// The entrance animation starts 100 ms late; a tap on the logo replays it with no offset.
		assertEquals(100, home.findViewById(R.id.image_logo).getAnimation().getStartOffset());
		assertTrue(adLoaded());
		// Only the stub AdView's loadAd sets the text "Ad", so this proves Home requested a
		// banner.
		assertEquals("Ad", ((com.google.android.gms.ads.AdView) home.findViewById(R.id.adView)).getText().toString());
		// The PopupMenu, given no anchor view, only supplies a Menu object to pass in.
		assertTrue(home.onCreateOptionsMenu(new PopupMenu(home, null).getMenu()));
	}

	@Test
	public void broughtToFrontClosesAtOnce() {
		Intent front = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create() is run: when brought to front, Home must finish during onCreate before
		// inflating its layout, so the logo is absent.
		Home again = Robolectric.buildActivity(Home.class, front).create().get();
		assertTrue(again.isFinishing());
		assertNull(again.findViewById(R.id.image_logo));
	}

	@Test
	public void logoReplaysEntranceAndTitlePops() {
		tap(R.id.image_logo);
		assertEquals(0, home.findViewById(R.id.image_logo).getAnimation().getStartOffset());
		tap(R.id.image_app_title);
		assertEquals(150, home.findViewById(R.id.image_app_title).getAnimation().getDuration());
	}

	@Test
	public void moreAppsShowsTheAdAndStaysOpen() {
		tap(R.id.button_more_apps);
		// Unloaded means show() ran; the stub reports onAdClosed at once, and Home must stay open
		// afterwards.
		assertFalse(adLoaded());
		assertFalse(home.isFinishing());
		// With the ad already spent, back finishes Home directly.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void moreAppsOfflineSaysNoNetwork() {
		// A null active network counts as offline: Home must toast and leave the ad unshown.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(R.id.button_more_apps);
		assertEquals(home.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
		assertTrue(adLoaded());
	}

	@Test
	public void backShowsTheAdThenCloses() {
		home.onBackPressed();
		assertFalse(adLoaded());
		assertTrue(home.isFinishing());
	}

	@Test
	public void cameraPhotoOpensTheEditor() throws Exception {
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		tap(R.id.button_camera);
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		assertTrue(new File(path).isFile());

		// recreate destroys and rebuilds Home, so Home must keep the photo path across recreation.
		// The result carries null data because the camera wrote to EXTRA_OUTPUT.
		home = started.recreate().get(); // the system recreates Home while the camera is open
		home.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(home.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		// The saved photo reaches the gallery through a media-scanner broadcast whose data Uri
		// holds the same path.
		Intent scan = shadowOf(home.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(path, scan.getData().getPath());
		assertEditorShowsPhoto(path);
	}

	@Test
	public void noCameraSaysSo() {
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		tap(R.id.button_camera);
		assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void galleryPickOpensTheEditor() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.button_gallery);
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Clearing the started list leaves the Editor intent as the next one
		// assertEditorShowsPhoto reads.
		shadowOf(home).clearNextStartedActivities();

		String path = home.getCacheDir() + "/picked.jpg";
		// Media's query maps this Uri back to the cache path, so Home opens Editor with that file.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + path)));
		assertEditorShowsPhoto(path);

		// This Uri resolves to "/http/x.jpg", which does not exist, so Home must toast the failure
		// and start nothing.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/http/x.jpg")));
		assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void galleryWithoutStorageShowsItsState() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(R.id.button_gallery);
		// The alert text is the message resource followed directly by the storage state string.
		assertEquals(home.getString(R.string.external_storage_message) + Environment.MEDIA_UNMOUNTED,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}
}
