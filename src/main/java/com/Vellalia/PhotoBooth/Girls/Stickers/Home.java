/*
 * Runs the start screen of a photo sticker app: it animates a logo, a title and three image
 * buttons, loads a full-screen interstitial and a banner ad, and routes taps. The camera button
 * creates an image file, keeps its path in _SelectedImagePath and asks a camera app to write into
 * it under request 0, while the gallery button starts an image picker under request 1.
 * onActivityResult turns either result into a file path and starts Editor with the path, the
 * request code and the picked Uri as extras. The path survives recreation through
 * onSaveInstanceState and onCreate, and the finish flag lets a back press close the activity once
 * the interstitial is dismissed.
 */
package com.Vellalia.PhotoBooth.Girls.Stickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;

public class Home extends Activity implements View.OnClickListener {

	//CAMERA
	private String _SelectedImagePath;
	/**
	 * Set only in the gallery branch of onActivityResult, yet passed to Editor by both branches.
	 */
	private Uri _ChosenImageUri;
	
	
	//BUTTONS
	private ImageView _GalleryButton,_CameraButton,_MoreAppsButton;	
	private ImageView _LogoImageView,_AppTitleImageView;
	public static int _Counter=0;
	
	//ANIMATION
	private Animation _AnimationPop1,_AnimationPop2,_AnimationPop3,_AnimationPopLogo,_AnimationPopLogo1;
	
	//ADS
	private InterstitialAd interstitial ;
	
	private RelativeLayout BannerLayout;
	
	/**
	 * Set to true only in onBackPressed when the interstitial is shown, so onAdClosed finishes the
	 * activity then; an ad opened from the more-apps button leaves it open.
	 */
	boolean  finish=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the activity was brought to the front of an existing task, just close it
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			this.finish();
			return;
		    }
			
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Restores the camera output path so that a result arriving after the activity was
		// recreated can still locate the photo.
		if (savedInstanceState != null)
			_SelectedImagePath = savedInstanceState.getString ( "selectedImagePath" );
		
		//SETTING THE LAYOUT
		setContentView ( R.layout.activity_home_layout );
		
		// Loaded once here; onClick and onBackPressed show it only when isLoaded is true, so
		// before loading completes those calls skip the ad.
		interstitial = new InterstitialAd (this);
		//FULL SCREEN ADS
		interstitial.setAdUnitId (getString(R.string.interestialAdMob));
		
		AdRequest adRequest 	=new AdRequest.Builder().build();
		
		interstitial.setAdListener (new AdListener() {
			
            @Override
            public void onAdClosed() {
            		
            		if(finish)
                		finish();
                	
            	
            }
      });
		interstitial.loadAd (adRequest);
		
		// init must run first, because setClikcListeners and setAnimations use the views it looks
		// up.
		init();
		setClikcListeners();
		setAnimations(100);
		
		BannerLayout = (RelativeLayout) findViewById (R.id.adsdkContent);
		
		adView = (AdView) findViewById (R.id.adView);
		
		// The banner is requested only when Google Play services report SUCCESS; otherwise adView
		// never loads an ad.
		int mGoogleServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
	    if(mGoogleServicesAvailable == ConnectionResult.SUCCESS){
	    	AdRequest adRequest_banner 	=new AdRequest.Builder().build();
	    	adView.loadAd (adRequest_banner);
	    }
		
		
	}
	
	
	private void init(){
		
		_CameraButton 			= 	(ImageView) 		findViewById 	(R.id.button_camera);
		_GalleryButton 			= 	(ImageView) 		findViewById 	(R.id.button_gallery);
		_MoreAppsButton			= 	(ImageView)		    findViewById	(R.id.button_more_apps);
		_LogoImageView			=   (ImageView)			findViewById 	(R.id.image_logo);
		_AppTitleImageView		=   (ImageView)			findViewById 	(R.id.image_app_title);
	
		
	}

	
	private void setClikcListeners(){
		
		_CameraButton. 			setOnClickListener ( this );
		_GalleryButton.			setOnClickListener ( this );
		_MoreAppsButton.		setOnClickListener ( this );
		_LogoImageView.			setOnClickListener ( this );
		_AppTitleImageView.		setOnClickListener ( this );

	}
	
	
	/**
	 * Each view gets its own Animation because one Animation holds a single start offset. The
	 * offsets stagger the pop-in: logo at Delay ms, title at 200, more-apps at 250, gallery at 375
	 * and camera at 438. Delay is 100 at start and 0 when the logo is tapped.
	 */
	private void setAnimations(int Delay ){
		//SETING ANIMATIONS
		_AnimationPop1 			= 	AnimationUtils.loadAnimation (this, R.anim.animation_pop);
		_AnimationPop2 			= 	AnimationUtils.loadAnimation (this, R.anim.animation_pop);
		_AnimationPop3 			= 	AnimationUtils.loadAnimation (this, R.anim.animation_pop);
		_AnimationPopLogo		=	AnimationUtils.loadAnimation (this, R.anim.animation_pop_logo);
		_AnimationPopLogo1		=	AnimationUtils.loadAnimation (this, R.anim.animation_pop_logo);
		
		_AnimationPopLogo.setStartOffset ( Delay 	);
		_LogoImageView.startAnimation ( _AnimationPopLogo	);
		
		_AnimationPopLogo1.setStartOffset ( 200 	);
		_AppTitleImageView.startAnimation ( _AnimationPopLogo1	);
		
		_AnimationPop1.setStartOffset ( 250 	);
		_MoreAppsButton.startAnimation( _AnimationPop1	);
		
		_AnimationPop2.setStartOffset ( 375 	);
		_GalleryButton.startAnimation ( _AnimationPop2	);
		
		_AnimationPop3.setStartOffset ( 438 	);
		_CameraButton. startAnimation ( _AnimationPop3	);
	}

	
	@Override
	public void onClick (View v) {
		
		// Replaces _AnimationPop1 with the click animation on every tap; the next setAnimations
		// call reloads the pop version.
		_AnimationPop1 			= 	AnimationUtils.loadAnimation (this, R.anim.animation_click_pop);
		
		String state = Environment.getExternalStorageState ( );
		
		switch (v.getId ( )) 
		{          
			    case R.id.button_camera:
		    
			    _CameraButton. startAnimation ( _AnimationPop1	);		    	

			    // hasCamera checks the PackageManager camera feature; without it only a short
			    // toast appears.
			    if (hasCamera ( this )){
			    	
				    Intent cameraIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE );
				    // The path is kept in a field, saved with the instance state, because
				    // onActivityResult needs it to find the photo written to this file.
				    File f = Helper.createImageFile ( );
				    _SelectedImagePath = f.getAbsolutePath (  );
				    Log.v("PUTANJA",_SelectedImagePath);
					
				    
				    cameraIntent.putExtra (MediaStore.EXTRA_OUTPUT, Uri.fromFile( f ));
				    // Request code 0 is what onActivityResult treats as the camera callback.
				    startActivityForResult (cameraIntent, 0 );
				    
				}
			    else
			    {
			    	Toast.makeText ( this, getString (R.string.noCamera     ), Toast.LENGTH_SHORT ).show ( );
			    }
			    
			 break;
			    
		    case R.id.button_gallery:
		    	
		    _GalleryButton. startAnimation ( _AnimationPop1	);

		    // The picker reads external storage, so it runs only when the state is MEDIA_MOUNTED;
		    // any other state string is appended to the dialog message.
		    if (state.equals (Environment.MEDIA_MOUNTED)) {
		            
			    openGallery ( this );
			    
		        } 
		        else
		        {
		            new AlertDialog.Builder (this)
		                    .setMessage (getString ( R.string.external_storage_message )+state)
		                    .setCancelable (true)
		                    .create ( )
		                    .show ( );
		        }
			    
			break;
		
		    case R.id.button_more_apps:
		    	
			    _MoreAppsButton. 	startAnimation(_AnimationPop1	);
			    
			    // Offline taps get a toast; online taps show the interstitial only if it has
			    // finished loading, and otherwise only the animation plays.
			    if(isOnline (this) )
			    {
				    if(interstitial.isLoaded ( ) ){
				    	interstitial.show ();
				    }
			    }
			    else
			    {
			    	Toast.makeText ( this, getResources().getString (R.string.noNetwork), Toast.LENGTH_SHORT ).show ( );
			    }
			    
			
			
			break;
			
		    case R.id.image_logo:
		    	
		    // Replays all the entry animations, with the logo starting at once instead of after
		    // 100 ms.
		    setAnimations ( 0 );
			
			break;
			
		    case R.id.image_app_title:
		    	
		    _AppTitleImageView. startAnimation(_AnimationPop1)	;
				
			break;

	    default:  
	    	
	    break;         
		}
		
	}

	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater ( ).inflate ( R.menu.activity_home_layout, menu );
		return true;
	}

	public void openGallery(Context context) {
		
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
				   MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		// Request code 1 marks the gallery callback in onActivityResult.
		startActivityForResult(photoPickerIntent, 1);
	}

	@Override
	protected void onActivityResult ( int _requestCode, int _resultCode, Intent data ) 
	{
		super.onActivityResult (_requestCode, _resultCode, data);
		
		// see which child activity is calling us back.
		if (_resultCode == RESULT_OK) 
		{    
		    switch (_requestCode) 
		    {
			        case 0://CAMERA CALLBACK
        
			        Intent i = null;
				
				    Toast.makeText (getApplicationContext(), getResources().getString (R.string.messageSaved), Toast.LENGTH_LONG).show ( );
	                // Asks the media scanner to index the new photo so that gallery apps list it.
	                Intent mediaScanIntent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	                // Depends on _SelectedImagePath, set in onClick or restored from the saved
	                // state.
	                File f = new File ( _SelectedImagePath );
	                Uri contentUri = Uri.fromFile ( f );
	                mediaScanIntent.setData ( contentUri );
	                sendBroadcast (mediaScanIntent);
				 
				    i = new Intent ( Home.this, Editor.class );
				    i.putExtra ( "selectedImagePath", _SelectedImagePath );
				    i.putExtra ( "imageUri", _ChosenImageUri );
				    i.putExtra ( "requestCode", _requestCode );
				    
				    startActivity ( i  );
				    
				    break;			    
				    
			        case 1://GALLERY CALLBACK
			        
				    Uri selectedImage = data.getData ( );
				    
				    this._ChosenImageUri=selectedImage;
				    
				    // Any failure while resolving the path or starting the Editor is printed and
				    // told to the user, and the Editor does not open.
				    try {
				    	
					    // getPath resolves the content Uri to a file path through the DATA column.
					    this._SelectedImagePath = getPath ( selectedImage );
					    
					    // Paths containing "http" get the read-failed toast instead of being
					    // passed to Editor.
					    if(!checkIfImageIsURL ( this._SelectedImagePath )){
					    	
						    i = new Intent ( Home.this, Editor.class );
						    i.putExtra ( "selectedImagePath", _SelectedImagePath );
						    i.putExtra ( "requestCode", _requestCode );
						    i.putExtra ( "imageUri", _ChosenImageUri );
						    
						    startActivity ( i  );
					    
					    }
					    else
					    {
					    	Toast.makeText ( this, getString ( R.string.read_from_gallery_failed ), Toast.LENGTH_LONG ).show ( );
					    }
				    
				    } catch (Exception e ) {
				    
					    e.printStackTrace ( );
					    Toast.makeText ( this, getString ( R.string.read_from_gallery_failed ), Toast.LENGTH_LONG ).show ( );
				    }
				    
				    break;
				    
			        default:
			        break;
		    }
		}
	}
	
	
	/**
	 * Queries the Uri for the MediaStore DATA column and returns its value from the first row;
	 * getColumnIndexOrThrow throws if the column is absent, and the gallery branch catches that.
	 */
	public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

	/**
	 * A plain substring test that is true for a path containing "http" anywhere; a null path
	 * throws NullPointerException, which the caller's catch handles.
	 */
	protected boolean checkIfImageIsURL(String selectedImagePath) {
		
		if(selectedImagePath.contains ( "http" )){
			return true;
		}
		else{
			return false;
		}
		
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager ( ).hasSystemFeature ( PackageManager.FEATURE_CAMERA );
	}
	
	public static boolean isOnline(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
	    
	    return cm.getActiveNetworkInfo() != null &&
	            cm.getActiveNetworkInfo().isConnected();

	}
	

	
	@Override
	public void onBackPressed () 
	{	
		// When the ad is ready, closing is deferred to onAdClosed through the flag; otherwise the
		// activity closes at once.
		if(interstitial.isLoaded ( )){
			finish=true;
	    	interstitial.show ();
	    }	
		else
		{
			finish ( );
		}
	    
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState ( outState );
		// Pairs with the restore in onCreate under the same key.
		outState.putString ( "selectedImagePath", _SelectedImagePath );
	}
	
	@Override
	protected void onPause () {
			super.onPause ( );
			System.gc ( );
	}
	
	@Override
	protected void onStop () {
		super.onStop ( );
	}
	
    //BANNER
	AdView adView;
	
	
}
