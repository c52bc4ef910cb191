/*
 * Runs a full-screen selfie camera whose live preview is drawn through GPUImage onto a
 * GLSurfaceView. The preview can use one of 21 filters, picked from a thumbnail strip or at
 * random, and the screen also offers a square mask mode, a countdown timer and front/back
 * switching. A capture, started by the button or the volume-down key, sets boolCapture, runs
 * countDown and posts the shared CapturePictureRunnable; that runnable focuses if needed and calls
 * takePicture. The decoded JPEG is written by saveImage and passed, with the active filter, to the
 * preview screen through openPreview. CameraLoader opens the camera in onResume and releases it in
 * onPause, and these lifecycle methods also pause and resume a pending countdown through
 * pauseCount and resumeCount. A second path picks a gallery image through ImageChooserManager,
 * checks it and opens the crop screen.
 */
package com.beltavex.name.selfie;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.adapter.base.Global;
import com.zentezo.beauty.crop.CropDialogFragment;
import com.beltavex.name.selfie.GPUImageFilterTools.FilterType;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.zentezo.beauty.photopicker.activity.PickImageActivity;
import com.jkygames.camb620selfie.photoeditor.R;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The activity is also the ImageChooserListener, because chooseImage and reinitializeImageChooser
 * register it to receive the picked image or an error.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class Act_Camera extends Activity implements 
																	ImageChooserListener
{   
	// Static, so the choice outlives this activity instance within the process. With exactly two
	// cameras, 0 makes CameraLoader.onResume open camera 1 and 1 makes it open camera 0;
	// switchCamera keeps the value in step with the camera it opened.
	public static int valueSwitchCamera=0;
	public static boolean flag_gallery_crop;
	// Static so that showToast can cancel the toast still on screen before it shows a new one.
	private static Toast strMsg;
	private static final int REQUEST_CAMERA=111;
	// Set on every volume-down press and cleared by a runnable posted 10 seconds later; while it
	// is set, volume-down captures are refused.
	boolean volumeCaptureBlocked=false;
	private LinearLayout linFilterThumbnails;
	public Context myContex;
	ImageView imgBackground;
	ImageView imgOverLay;
	public ImageView inRect;
	private File myFile;
	GLSurfaceView mySurfaceView;
	// Request codes compared against the code passed back in onRequestPermissionsResult.
	private static final int REQUEST_PREVIEW_CAMERA=100, 
			REQUEST_WRITE_STORAGE=110;
	public ImageView ibTimer,ibCapture,ibFilterRandom;
	private ImageView ibEffects,ibSwitchCamera,ibDownArrow;
	public ImageView ibAlbum,ibSquare,imgDummyLine;
	public RelativeLayout relCamera;
	public SeekBar seekBarTime;
	public LinearLayout linTimer,linCameraUpper,linCameraDown,linHSCFilter;
	public View mView1,mView2,bgView;
	public TextView txtCameraGPU,txtSeekBar;
	// Set by countDown to the TextView that is counting down. onPause and resetFilters touch it
	// only while boolCapture is true, and each path that sets boolCapture calls countDown first.
	TextView countDownView=null;
	Animation fadeAnimation;
	Bitmap bitmapCapture=null;
	// True from a capture press until CapturePictureRunnable runs. While it is true, onPause
	// cancels the pending shot, onResume restarts it and volume-down presses are refused.
	boolean boolCapture=false;
	// elapsedRealtime in milliseconds of the last switch the code accepted; a switch press within
	// 2500 ms of that time is ignored.
	public long lastSwitchTime=0;
	// Countdown length in seconds, copied from the timer seek bar. At 0 the capture runnable is
	// posted with no delay and no countdown text is shown.
	public int clickTime=0;
	// Index i is at once the thumbnail drawable, the view id given to that thumbnail and the
	// filter index passed to Image_effect or the switch in EffectClickListener. The array's length
	// of 21 bounds every thumbnail loop.
	public Integer[] filterEffects={R.drawable.camera_effects_00001,
			R.drawable.camera_effects_00002,
			R.drawable.camera_effects_00003,
			R.drawable.camera_effects_00004,
			R.drawable.camera_effects_00004,
			R.drawable.camera_effects_00005,
			R.drawable.camera_effects_00007,
			R.drawable.camera_effects_00008,
			R.drawable.camera_effects_00009,
			R.drawable.camera_effects_00010,
			R.drawable.camera_effects_00011,
			R.drawable.camera_effects_00012,
			R.drawable.camera_effects_00013,
			R.drawable.camera_effects_00014,
			R.drawable.camera_effects_00015,
			R.drawable.camera_effects_00016,
			R.drawable.camera_effects_00017,
			R.drawable.camera_effects_00018,
			R.drawable.camera_effects_00019,
			R.drawable.camera_effects_00020,
			R.drawable.camera_effects_00021};
	// Labels shown for each filter, matched to filterEffects by index. addFilterThumbnails reads
	// gpuFilterName[i] for every i below filterEffects.length, so this array may never be shorter
	// than that one.
	String[] gpuFilterName={"NONE","1977","AMARO","BRANNAN","EARLYBIRD","HEFE","HUDSON","INKWELL",
			"LOMO","LORD KELVIN","NASHVILLE","RISE","SIERRA","SUTRO","TOASTER","VALENCIAL","XPROLL",
			"MONOCHROME","VIGNETTE","GRAYSCALE","SEPIA"}; 
	private View viewOver;
	// openPreview copies mFilter here just before it opens the preview screen. The field is
	// static, so any class in the process can read it without going through the intent.
	static GPUImageFilter gpuImageFilter;
	// 0 means full frame and 1 means the square mask is shown; the value travels to the preview as
	// the "flag" extra.
	int captureFlag=0;
	OrientationEventListener orientListner;
	// Latest angle in degrees from OrientationListener. OrientationEventListener reports 0 to 359,
	// or ORIENTATION_UNKNOWN (-1) when the device lies flat. The value is sent as the "rotation"
	// extra.
	public static int rotateValue;
	public GPUImage mGPUImage;
	public CameraHelper cameraHelper;
	public CameraLoader cameraLoaders;
	private ImageChooserManager imageAlbumChooser;
	// The filter currently set on mGPUImage. switchFilterTo replaces it only when the new filter's
	// class differs from it.
	private GPUImageFilter mFilter;
	private int selectType;
	// strFilePath keeps the value returned by imageAlbumChooser.choose(), so that
	// reinitializeImageChooser can rebuild the chooser if the activity was recreated while the
	// picker was open.
	private String strFilePath,strPath;
	public String strSelectPath;
	ProgressDialog mProgressDialog;
	// Widest picture size determineBestSize will pick from the sizes the camera reports.
	private static final int MAX_PICTURE_WIDTH=1280;
	int sdkVersion;
	// countDown stores each number it shows in pauseCount, and onPause copies that into
	// resumeCount. For example, with a 5 second timer paused while "3" shows, onResume restarts
	// the countdown at 3 and posts the capture 3000 ms later.
	int pauseCount=0,resumeCount=0;
	// Index 0 is checked in onCreate and index 1 in takePicture, before the image is saved.
	String[] permissionArray=new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private CardView ads1;

    // Builds the UI and its listeners, creates the camera helper, loader and GPUImage, and starts
    // the orientation listener. The camera itself is opened later, in onResume. Storage permission
    // is not asked here; takePicture asks for it when the first image is saved.
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_camera_activity_new);
		ads1=findViewById(R.id.ads1);
		new AdManager(Act_Camera.this).loadNativeBanner(ads1);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		myContex=this;
		if(!hasPermission(permissionArray[0]))
		{
			// If the user refuses, onRequestPermissionsResult finishes the activity.
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA); 
		}		
		
		sdkVersion=Build.VERSION.SDK_INT;
	
		ibTimer=findViewById(R.id.ibTimer);
		ibEffects=findViewById(R.id.ibEdit);
		ibSwitchCamera=findViewById(R.id.ibSwitchCamera);
		ibCapture=findViewById(R.id.ibCapture);
		ibFilterRandom=findViewById(R.id.ibFilter);
		linFilterThumbnails=findViewById(R.id.hscLinGPU);
		linHSCFilter=findViewById(R.id.linHSCFilter);
		ibDownArrow=findViewById(R.id.inDownArrow);
		ibSquare=findViewById(R.id.ibPhotoSquare);
		inRect=findViewById(R.id.ibPhotoRectangle);
		ibAlbum=findViewById(R.id.ibGallery);
		mySurfaceView=findViewById(R.id.cameraGLSurfaceView1);
		relCamera=findViewById(R.id.relativeCamera);
		txtCameraGPU=findViewById(R.id.txtCameraGPU);
		txtSeekBar=findViewById(R.id.txtCameraCountDown);
		mView1=findViewById(R.id.mView1);
		mView2=findViewById(R.id.mView2);
		bgView=findViewById(R.id.mViewBack);
		seekBarTime=findViewById(R.id.seekBarCameraTime);
		linTimer=findViewById(R.id.linSeekBarTime);
		linCameraUpper=findViewById(R.id.linCameraUpper);
		linCameraDown=findViewById(R.id.linCameraDown);
		imgDummyLine=findViewById(R.id.ivDummyView);
		cameraHelper=new CameraHelper(this);
		cameraLoaders=new CameraLoader();
		mGPUImage=new GPUImage(myContex);
		// GPUImage must be bound to the surface before onResume hands it the camera through
		// setUpCamera.
		mGPUImage.setGLSurfaceView(mySurfaceView);
		orientListner=new OrientationListener(Act_Camera.this, SensorManager.SENSOR_DELAY_NORMAL);
		orientListner.enable();
		
		// The switch control is shown only when the helper reports both a front and a back camera.
		if(!cameraHelper.hasFrontCamera() || !cameraHelper.hasBackCamera())
		{
			ibSwitchCamera.setVisibility(View.GONE);
		}
		
		
		Image_effect(0);
		txtCameraGPU.setVisibility(View.VISIBLE);
		txtCameraGPU.setText(gpuFilterName[0]);	
		txtCameraGPU.setTextSize(30);
		// The filter name stays visible for 5 seconds. The background cover view is hidden after 1
		// second, which uncovers the preview.
		txtCameraGPU.postDelayed(new InitialHideGpuNameRunnable(), 5000);
		bgView.postDelayed(new HideBgViewRunnable(), 1000);
		
		ibTimer.setOnClickListener(new TimerClickListener());
		ibFilterRandom.setOnClickListener(new RandomClickListener());
		ibSquare.setOnClickListener(new SquareClickListener());
		inRect.setOnClickListener(new RectClickListener());		
		
	
		ibSwitchCamera.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Drops presses that come less than 2.5 s after the last accepted switch, so that
				// a release and reopen of the camera is not started while another is still under
				// way.
				if (SystemClock.elapsedRealtime() - lastSwitchTime< 2500)
				{
					return;
				}
				lastSwitchTime = SystemClock.elapsedRealtime();
				cameraLoaders.switchCamera();
			}
		});// switching camera

		ibCapture.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Set before the controls are disabled, so that an onPause during the countdown
				// knows a shot is pending.
				boolCapture = true;
				ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
				ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
				inRect.setImageResource(R.drawable.selfie_camera_rectangle);
				ibSquare.setImageResource(R.drawable.selfie_camera_square);
				ibTimer.setImageResource(R.drawable.selfie_camera_timer);
				disableall();
				linTimer.setVisibility(View.GONE);
				ibAlbum.setEnabled(false);
				countDown(txtSeekBar,clickTime);
		        // A new main-thread Handler is created for each capture. The shared runnable fires
		        // after clickTime seconds; for example, clickTime 3 gives 3000 ms, while countDown
		        // shows 3, 2 and 1, each fading over one second.
		        clickHandler = new Handler();
		        clickHandler.postDelayed(runnable, clickTime * 1000);
			}
		});// capture picture

		ibDownArrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes the filter strip and restores the camera controls, the same steps
				// onBackPressed takes while the strip is open.
				linHSCFilter.setVisibility(View.INVISIBLE);
				linCameraUpper.setVisibility(View.VISIBLE);
				linCameraDown.setVisibility(View.VISIBLE);
				imgDummyLine.setVisibility(View.VISIBLE);
				ibCapture.setEnabled(true);
			}
		});

		ibEffects.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
				ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
				inRect.setImageResource(R.drawable.selfie_camera_rectangle);
				ibSquare.setImageResource(R.drawable.selfie_camera_square);
				ibTimer.setImageResource(R.drawable.selfie_camera_timer);
				linCameraUpper.setVisibility(View.GONE);
				linCameraDown.setVisibility(View.INVISIBLE);
				imgDummyLine.setVisibility(View.GONE);
				linTimer.setVisibility(View.GONE);
				linHSCFilter.setVisibility(View.VISIBLE);
				// Capture stays off while the filter strip covers the controls; the down arrow and
				// the back key turn it on again.
				ibCapture.setEnabled(false);
				// Run on each opening of the strip; each thumbnail gets a new listener that
				// replaces its old one.
				attachThumbnailClickListeners();
			}
		});

		ibAlbum.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			// Asks the picker for exactly one image. The intent goes to ApplicationClass.showad
			// rather than being started here directly.
			Intent intent = new Intent(Act_Camera.this,PickImageActivity.class);
			intent.putExtra(KEY_LIMIT_MAX_IMAGE, 1);
			intent.putExtra(KEY_LIMIT_MIN_IMAGE, 1);
			intent.putExtra("request",1004);
			ApplicationClass.showad(Act_Camera.this,intent);
			}
		});
				
		// The thumbnails must exist before markThumbnailSelected looks one up by id; randomEffects
		// is 0 at this point, so the first thumbnail is marked.
		addFilterThumbnails();
		markThumbnailSelected(randomEffects);
		// WHITE_BALANCE is the filter that EffectClickListener also applies for index 0, "NONE".
		switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this,FilterType.WHITE_BALANCE)); 
		mGPUImage.requestRender();
}
    
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
	public static final String KEY_LIMIT_MIN_IMAGE ="KEY_LIMIT_MIN_IMAGE";
   
	class InitialHideGpuNameRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txtCameraGPU.setVisibility(View.INVISIBLE);
		}
	}

	class HideBgViewRunnable implements Runnable
	{
		@Override
		public void run()
		{
			bgView.setVisibility(View.INVISIBLE);
		}
	}

	// Shows the seek bar that sets the countdown length; a new seek bar listener is attached on
	// each click.
	class TimerClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
			ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
			inRect.setImageResource(R.drawable.selfie_camera_rectangle);
			ibSquare.setImageResource(R.drawable.selfie_camera_square);
			ibTimer.setImageResource(R.drawable.selfie_camera_timer);
			linTimer.setVisibility(View.VISIBLE);
			seekBarTime.setOnSeekBarChangeListener(new TimerSeekBarListener());
		}

		class TimerSeekBarListener implements OnSeekBarChangeListener
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{
				txtSeekBar.setText(String.valueOf(progress));
				// Reads back the text that was just set, so clickTime equals progress.
				clickTime=Integer.parseInt(txtSeekBar.getText().toString());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		}
	}// capture timer
   
	// Picks a filter index at random and applies it; that index drives the label, the thumbnail
	// highlight and the stored randomEffects alike.
	class RandomClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
			ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
			inRect.setImageResource(R.drawable.selfie_camera_rectangle);
			ibSquare.setImageResource(R.drawable.selfie_camera_square);
			ibTimer.setImageResource(R.drawable.selfie_camera_timer);
			randomEffects = getRandom(filterEffects);
			Image_effect(randomEffects);
			txtCameraGPU.setVisibility(View.VISIBLE);
			txtCameraGPU.setText(gpuFilterName[randomEffects]);
			txtCameraGPU.setTextSize(30);
			txtCameraGPU.postDelayed(new RandomHideGpuNameRunnable(), 5000);
			highlightThumbnail(randomEffects);
		}

		class RandomHideGpuNameRunnable implements Runnable
		{
			@Override
			public void run()
			{
				txtCameraGPU.setVisibility(View.INVISIBLE);
			}
		}
	}//random effect on camera

	class SquareClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
			ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
			inRect.setImageResource(R.drawable.selfie_camera_rectangle);
			ibSquare.setImageResource(R.drawable.selfie_camera_square);
			ibTimer.setImageResource(R.drawable.selfie_camera_timer);
			captureFlag=0;
			ibSquare.setVisibility(View.INVISIBLE);
			inRect.setVisibility(View.VISIBLE);
  			mView1.setVisibility(View.INVISIBLE);
			mView2.setVisibility(View.INVISIBLE);
		}
	}//full frame, masks hidden

	class RectClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
			ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
			inRect.setImageResource(R.drawable.selfie_camera_rectangle);
			ibSquare.setImageResource(R.drawable.selfie_camera_square);
			ibTimer.setImageResource(R.drawable.selfie_camera_timer);
			captureFlag=1;			//rect=1 square=0
			int w=relCamera.getWidth();
			int h=relCamera.getHeight();
			ViewGroup.LayoutParams params=mView1.getLayoutParams();
			// Each mask takes half of the height left over after a square the width of the
			// preview. For example, in a 1080 by 1920 preview each mask is (1920 - 1080) / 2 = 420
			// px high.
			params.height=(h-w)/2;
			params.width=w;
			mView1.setLayoutParams(params);
			ViewGroup.LayoutParams params1=mView2.getLayoutParams();
			params1.height=(h-w)/2;
			params1.width=w;
     		mView2.setLayoutParams(params1);
			ibSquare.setVisibility(View.VISIBLE);
			inRect.setVisibility(View.INVISIBLE);
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.VISIBLE);
		}
	}//masks above and below leave a square preview

	// A shot that was pending when the activity paused is resumed here: the countdown restarts at
	// resumeCount and the capture is posted again for that many seconds. In every other case the
	// controls are enabled. The camera is reopened after super.onResume.
	@Override
	public void onResume()
	{
		if(clickTime<=0)
		{
			enableall();
		}
		else if(boolCapture)
		{
			disableall();
			txtSeekBar.setText(String.valueOf(resumeCount));
			countDown(txtSeekBar,resumeCount);
			clickHandler.postDelayed(runnable, resumeCount * 1000);
		}
		else
		{
			enableall();
		}
		
		super.onResume();
		 cameraLoaders.onResume();
	}

	// Cancels a pending countdown and shot and keeps the seconds that were left in resumeCount;
	// the camera is then released, so it is not held while the activity is paused.
	@Override
	public void onPause()
	{
		if(boolCapture)
		{
			clickHandler.removeCallbacks(runnable);
			clickHandler.removeMessages(0);
			countDownView.clearAnimation();
			resumeCount=pauseCount;
		}
		cameraLoaders.onPause();
		super.onPause();
		
	}

	@Override
	public void onDestroy()
	{
		// Stops the sensor updates, which would otherwise keep this activity alive after it ends.
		orientListner.disable();
		super.onDestroy();
	}
   
	// Owns the android.hardware.Camera instance and its index. Every open goes through setUpCamera
	// and every close through releaseCamera.
	private class CameraLoader
	{
		public int cameraNumber;
		public Camera myCamera;

		public void onResume()
		{
			// With anything but exactly two cameras, index 0 is used; with two, valueSwitchCamera
			// decides, and 0 opens camera 1.
			if(cameraHelper.getNumberOfCameras() != 2)
			{
				cameraNumber = 0;
			}
			else
			{
				if(valueSwitchCamera==0){
					cameraNumber=1;
				}
				else{
					cameraNumber=0;
				}
			}

			setUpCamera(cameraNumber);
		}

		public void onPause()
		{
			releaseCamera();
		}

		public void switchCamera() 
		{
			releaseCamera();
			// Steps to the next camera index and wraps around; with two cameras, 1 goes to 0, and
			// valueSwitchCamera is set to 1 so that the next onResume reopens camera 0.
			cameraNumber = (cameraNumber + 1) % cameraHelper.getNumberOfCameras();
			if(cameraNumber==1){
				valueSwitchCamera=0;
				}
				else{
					valueSwitchCamera=1;
				}
				setUpCamera(cameraNumber);
		}
		
		/**
		 * Opens the camera only if none is held, then sets it up: a preview size close to 640x480
		 * at 4:3, the widest 4:3 picture size up to 1280 px, JPEG quality 100, and
		 * continuous-picture focus where supported. The camera is then handed to GPUImage with its
		 * display rotation, and mirrored when it faces front. If opening failed, the
		 * NullPointerException from getParameters is caught and no preview starts.
		 */
		private void setUpCamera(final int id) 
		{
			try
			{
			if(myCamera==null)
			myCamera = getCameraInstance(id);
			Camera.Parameters parameters = cameraLoaders.myCamera.getParameters();
			Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);
			Camera.Size bestPictureSize = determineBestPictureSize(parameters);
			parameters.setPreviewSize(size.width,size.height);
			parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
			parameters.setJpegQuality(100);
			parameters.set("orientation", "portrait");
									
			// CapturePictureRunnable reads the focus mode back to decide whether an autofocus pass
			// is needed before the shot.
			if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		    }
			myCamera.setParameters(parameters);
			int orientation = cameraHelper.getCameraDisplayOrientation(((Activity) myContex), cameraNumber);
			CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
			cameraHelper.getCameraInfo(cameraNumber, cameraInfo);
			boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			if(myCamera !=null)
			mGPUImage.setUpCamera(myCamera, orientation, flipHorizontal,false);
				}
			catch(NullPointerException ne){}
			}

		/**
		 * Returns null after showing a toast when the camera cannot be opened.
		 */
		private Camera getCameraInstance(final int id) 
		{
			Camera c = null;
			try 
			{
				c = cameraHelper.openCamera(id);
			} catch (Exception e) {
				// Camera is not available (in use or does not exist)
				e.printStackTrace();
				showToast("Camera is not available");
			}
			return c;
		}

		/**
		 * Clears the preview callback, then stops and releases the camera, and nulls the field so
		 * that setUpCamera opens a fresh one. With no camera held, the NullPointerException is
		 * caught and the call does nothing.
		 */
		private void releaseCamera() 
		{
		  try 
		  {
			cameraLoaders.myCamera.setPreviewCallback(null);
			myCamera.stopPreview();
			myCamera.release();
			myCamera = null;
		   }
			catch(NullPointerException ne){}
			
		}

	}//Camera work

	// Returns a uniformly chosen index from 0 to array.length - 1, not an element; for
	// filterEffects that is 0 to 20.
	public static int getRandom(Integer[] array) 
	{
		return new Random().nextInt(array.length);
	}//random index into the array

	// Shows count and fades it out over one second; when the fade ends, CountDownAnimationListener
	// calls this again with count - 1. For example, 3 shows "3", "2" and "1" over three seconds,
	// and the call with 0 clears the text, which ends the chain. The capture button passes
	// txtSeekBar, so the countdown replaces the timer's value label.
	public void countDown(final TextView txtView, final int count)
	{
		countDownView=txtView;
		if(count==0)
		{
			countDownView.setText("");
		}
		else			
		{
			countDownView.setText(String.valueOf(count));
			fadeAnimation=new AlphaAnimation(1.0f, 0.0f);
			fadeAnimation.setDuration(1000);
			pauseCount=count;
			fadeAnimation.setAnimationListener(new CountDownAnimationListener(count));
			countDownView.startAnimation(fadeAnimation);
		}
	}//CountDown start before Capture

	// Carries the number that was just shown, so that the next step of the countdown is one lower.
	class CountDownAnimationListener implements Animation.AnimationListener
	{
		final int	remaining;

		CountDownAnimationListener(int remaining)
		{
			this.remaining = remaining;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			countDown(countDownView, remaining - 1);

		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationStart(Animation animation)
		{

		}
	}
	
	// Inflates one labelled thumbnail per filter into the horizontal strip, in index order.
	private void addFilterThumbnails()
	{
		for (int i = 0; i < filterEffects.length; i++)
		{
			viewOver = getLayoutInflater().inflate(R.layout.sub_item_effects, null);
			imgOverLay = viewOver.findViewById(R.id.imgOverlay);
			TextView txtOverLay=viewOver.findViewById(R.id.txtOverlay);
			txtOverLay.setText(gpuFilterName[i]);
			txtOverLay.setTextSize(8);
			txtOverLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			// Each thumbnail's view id is set to its filter index, and the lookups by id in
			// attachThumbnailClickListeners, highlightThumbnail, markThumbnailSelected and EffectClickListener depend
			// on this, so other views must not use ids 0 to 20.
			imgOverLay.setId(i);
			imgOverLay.setImageResource(filterEffects[i]);
			imgOverLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			imgOverLay.setPadding(5, 5, 5, 5);
			linFilterThumbnails.addView(viewOver);
		}
	}// creating on all ImageView of filters with name...
	
	// Paints only the given thumbnail black and leaves the others as they are; it is used once, at
	// start-up.
	private void markThumbnailSelected(int id) 
	{
		imgBackground=findViewById(id);
		imgBackground.setBackgroundColor(Color.BLACK);
	}//select random filter using the color
	
	// Makes the given index the only thumbnail with a black background; all the others turn white.
	public void highlightThumbnail(int filter_id)
	{
		for(int i=0;i<filterEffects.length;i++)
		{
			imgBackground=findViewById(i);
			if(filter_id==i)
			{
				imgBackground.setBackgroundColor(Color.BLACK);
			}
			else
			{
				imgBackground.setBackgroundColor(Color.WHITE);
			}
		}
	}

	public void attachThumbnailClickListeners()
	{
		for (int i = 0; i < filterEffects.length; i++)
		{
			ImageView imgOverLay = findViewById(i);
			imgOverLay.setOnClickListener(new EffectClickListener(imgOverLay,i));
		}
	}//attach click listeners to the filter thumbnails

	// v.getId() equals the thumbnail's index, because addFilterThumbnails set each id that way, so
	// the clicked thumbnail turns black and the rest turn white. Indexes 1 to 16 are built by
	// GPUImageFilterTools.Applyeffects; 0 and 17 to 20 use a FilterType directly.
	class EffectClickListener implements OnClickListener
	{
		ImageView imageView;
		private int effectIndex;

		public EffectClickListener(ImageView imageView,int index)
		{
			this.imageView=imageView;
			effectIndex=index;
		}

		@Override
		public void onClick(View v)
		{
			for (int i = 0; i < filterEffects.length; i++)
			{
				ImageView imgOverLay = findViewById(i);
				if(i==v.getId())
				{
					imgOverLay.setBackgroundColor(Color.BLACK);
				}
				else
				{
					imgOverLay.setBackgroundColor(Color.WHITE);
				}
			}
			
			txtCameraGPU.setVisibility(View.VISIBLE);
			txtCameraGPU.setText(gpuFilterName[effectIndex]);	
			txtCameraGPU.setTextSize(30);
			txtCameraGPU.postDelayed(new HideGpuNameRunnable(), 5000);
			
			switch(effectIndex)
			{
				case 0 :
					switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this,FilterType.WHITE_BALANCE)); 
					mGPUImage.requestRender();
					break;
					
				case 1 :
					
					Image_effect(1);
					
					 
					break;
					
				case 2 :
					Image_effect(2);
					
					
					break;
				
				case 3 :
					Image_effect(3);
	
					break;
					
				case 4 :
					Image_effect(4);
				
				
					break;
					
				case 5 :
					Image_effect(5);
					
					
					break;
				
				case 6 :
					Image_effect(6);
					
					break;
					
				case 7 :
					Image_effect(7);
					break;
					
				case 8 :
					Image_effect(8);
					break;
				case 9 :
					Image_effect(9);
					break;
				case 10 :
					Image_effect(10);
					break;
				case 11 :
					Image_effect(11);
					break;
				
				case 12 :
					Image_effect(12);
					break;
					
				case 13 :
					Image_effect(13);
					break;
					
				case 14 :
					Image_effect(14);
					
					break;
					
				case 15 :
					Image_effect(15);
					break;
					
				case 16 :
					Image_effect(16);
					break;
					
				case 17 :
					switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this,FilterType.MONOCHROME));
					mGPUImage.requestRender();
					break;
					
				case 18 :
					switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this,FilterType.VIGNETTE));
					mGPUImage.requestRender();
					break;
				case 19 :
					switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.GRAYSCALE));
					mGPUImage.requestRender();
					break;
					
				case 20 :
					switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this,FilterType.SEPIA));
					mGPUImage.requestRender();
					break;
					
					default:
						break;
				
			}
			
		}
		
		class HideGpuNameRunnable implements Runnable
		{
			@Override
			public void run()
			{
				txtCameraGPU.setVisibility(View.INVISIBLE);
			}
		}
		
	}//to apply GPUImage filters

	
	// Passes the index to GPUImageFilterTools.Applyeffects, whose callback makes the filter
	// current and requests a redraw of the preview.
	public void Image_effect(int index)
	{
		new GPUImageFilterTools().Applyeffects(index, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener()
		{
			@Override
			public void onGpuImageFilterChosenListener(final GPUImageFilter filter)
			{
				switchFilterTo(filter);
				mGPUImage.requestRender();
			}
		});
	}
	
	// Replaces the filter when none is set yet, or when the new one is non-null and of another
	// class. A filter of the same class as the current one is ignored even if its settings differ,
	// and null is ignored once a filter is set.
	public void switchFilterTo(final GPUImageFilter filter) 
	{
		if (mFilter == null|| (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
		}
	}

	// Needs an open camera; CapturePictureRunnable checks for one first. The JPEG bytes are
	// decoded at full size into an ARGB_8888 bitmap, which is kept in bitmapCapture so that
	// onRequestPermissionsResult can save it if storage permission has to be asked first.
	public void takePicture()
	{
		cameraLoaders.myCamera.takePicture(null,null, new Camera.PictureCallback()
		{
			@Override
			public void onPictureTaken(byte[] data, Camera camera)
			{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inPreferredConfig=Bitmap.Config.ARGB_8888;
			options.inPurgeable=true;
			options.inInputShareable=true;
			
			bitmapCapture=BitmapFactory.decodeByteArray(data, 0, data.length,options);
			// With RENDERMODE_WHEN_DIRTY the surface redraws only when requestRender is called, so
			// it stops redrawing every frame.
			mySurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			
			if(hasPermission(permissionArray[1]))
			{
				saveImage(bitmapCapture);
			}
			else
			{
				ActivityCompat.requestPermissions((Activity)myContex, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE },REQUEST_WRITE_STORAGE);
			}
			}
		});
	}//capture a picture and save it

	// Takes the sizes whose ratio is within 0.1 of width/height, and among them the one whose
	// height is nearest. Example with target 640x480 (1.333): 1920x1080 (1.78) is rejected,
	// 800x600 differs by 120 and 640x480 by 0, so 640x480 wins. If no ratio fits, the nearest
	// height is taken regardless of ratio. A null list gives null.
	public Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes, final int width, final int height) 
	{
		final double ASPECT_TOLERANCE = .1;
		double targetRatio = (double) width / height;
		if (sizes == null)
		{
			return null;
		}
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		double minHeightDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) 
		{
			double ratio = (double) size.width/ size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// minHeightDiff tracks the height distance, so among matching ratios the
			// height closest to the requested height wins, and the first one found wins a tie.
			if (Math.abs(size.height - height) < minHeightDiff) 
			{
				optimalSize = size;
				minHeightDiff = Math.abs(size.height - height);
			}
		}
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes)
			{
				if (Math.abs(size.height - height) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}
		}
		return optimalSize;
	}//get Optimal image Size of the different Camera 

	public Camera.Size determineBestPictureSize(Camera.Parameters parameters)
	{
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		return determineBestSize(sizes, MAX_PICTURE_WIDTH);
	}

	// Keeps the widest size no wider than MAX_PICTURE_WIDTH whose width/4 equals height/3 in
	// integer division. For example, 1280x960 gives 320 == 320 and passes, while 1280x720 gives
	// 320 != 240 and fails. If none passes, the first size in the list is returned, whatever its
	// width.
	public Camera.Size determineBestSize(List<Camera.Size> sizes, int width)
	{
		Camera.Size bestSize = null;
		for (Camera.Size currentSize : sizes)
		{
			boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
			boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);

			boolean isInBounds = currentSize.width <= MAX_PICTURE_WIDTH;
			if (isDesiredRatio && isInBounds && isBetterSize)
			{

				bestSize = currentSize;
			}
		}
		if (bestSize == null)
		{
			return sizes.get(0);
		}
		return bestSize;
	}//get the Best picture size of the Camera
   
	// The shared capture step, posted on clickHandler after the countdown. It shoots at once in
	// continuous-picture focus mode and otherwise autofocuses first; a RuntimeException restarts
	// the activity with its own intent. After a shot the controls stay disabled until onResume
	// enables them again on return.
	class CapturePictureRunnable implements Runnable 
	{
		@Override
		public void run() 
		{
			// The shot is no longer pending, so a later onResume starts no new countdown.
			boolCapture = false;
			if (cameraLoaders.myCamera == null)
			{
				showToast("Camera is not available");
				enableall();
				return;
			}
			String focusMode = cameraLoaders.myCamera.getParameters().getFocusMode();
			if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) 
			{    
				try 
				{
					takePicture();
				} 
				catch (RuntimeException e)
				{
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());
				}
			} 
			else 
			{
				// The callback shoots whether or not focus succeeded; its focused flag is not
				// read.
				cameraLoaders.myCamera.autoFocus(new AutoFocusCapture());
			}
		}
		class AutoFocusCapture implements Camera.AutoFocusCallback 
		{
			@Override
			public void onAutoFocus(boolean focused, Camera camera) 
			{
				try 
				{
					takePicture();
				} 
				catch (RuntimeException e) 
				{
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());
				}
			}
		}
	}// to capture the picture using autoFocus Mode

	// Cancels a pending countdown and shot, clears the countdown text and enables the controls,
	// then closes the activity.
	public void resetFilters()
	{
		if(boolCapture)
		{
			clickHandler.removeCallbacks(runnable);
			clickHandler.removeMessages(0);
			countDownView.setAnimation(null);
			countDownView.setText("");
			txtSeekBar.setText("");
			txtSeekBar.setText(String.valueOf(0));
			countDown(txtSeekBar,0); 
		}
		enableall();
		finish();	
	}

	// The first back press closes the filter strip if it is open; otherwise the icons are reset
	// and the activity is closed through resetFilters.
	@Override
	public void onBackPressed()
	{
		if(linHSCFilter.getVisibility()==View.VISIBLE)
		{
			linCameraUpper.setVisibility(View.VISIBLE);
			linCameraDown.setVisibility(View.VISIBLE);
			imgDummyLine.setVisibility(View.VISIBLE);
			linHSCFilter.setVisibility(View.INVISIBLE);
			ibCapture.setEnabled(true);
		}
		else
		{
			ibSquare.setImageResource(R.drawable.selfie_camera_square);
			inRect.setImageResource(R.drawable.selfie_camera_rectangle);
			ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
			ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
			ibTimer.setImageResource(R.drawable.selfie_camera_timer);
			resetFilters();
		}
	}

	// Created on each capture press, so it is null until the first capture; onPause, onResume and
	// resetFilters use it only while boolCapture is true.
	Handler clickHandler;
	
	// A single shared instance, so that removeCallbacks(runnable) can cancel whichever post is
	// pending.
	public Runnable runnable = new CapturePictureRunnable();
	
	// Writes the bitmap to temp.jpg under Global.TEMP_FOLDER_NAME, replacing any earlier file,
	// using PNG compression, for which the quality value is ignored. It then asks the media
	// scanner to index the file and opens the preview with its path. Errors are printed and the
	// preview is not opened.
	public void saveImage(Bitmap bitmap)
	{     
		String strDirectory=Global.TEMP_FOLDER_NAME;
		new File(strDirectory).mkdirs();
		strPath=strDirectory+File.separator+"temp.jpg";
		myFile=new File(strPath); 
		if (myFile.exists ()) 
		{
			myFile.delete();
			try 
			{
				myFile.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			try 
			{
				myFile.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		try 
		{
			BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(myFile));
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG,100, bos);
				bos.flush();
			}
			catch (NullPointerException e) 
			{
				
			}
			finally
			{
				bos.close();
			}
			// The scan only makes the file known to the media store; MyScanView does nothing when
			// the scan completes.
			MediaScannerConnection.scanFile(this,new String[] { myFile.toString()}, null,new MyScanView());
			openPreview(strPath);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public class MyScanView implements MediaScannerConnection.OnScanCompletedListener
	{
		MyScanView()
		{}

		@Override
		public void onScanCompleted(String scanpath, Uri uri) {}
	}
	
	// The last index chosen by the random button; it starts at 0, which onCreate marks as
	// selected.
	int randomEffects=0;
	
	// Stores the active filter in the static gpuImageFilter, then passes the file path, mask flag,
	// orientation in degrees and camera index as extras; the intent is handed to
	// ApplicationClass.showad.
	public void openPreview(String filePath)
	{
		gpuImageFilter=mFilter;
		Intent intent=new Intent(myContex, Act_Camera_Preview.class);
		intent.putExtra("file_cap", filePath);
		intent.putExtra("flag", captureFlag);
		intent.putExtra("rotation", rotateValue);
		intent.putExtra("cameraId",cameraLoaders.cameraNumber);
		ApplicationClass.showad(myContex,intent);
	}

	// Used for the length of a countdown so that no control can change the camera or filter before
	// the shot.
	public void disableall()
	{
		ibSwitchCamera.setEnabled(false);
		ibCapture.setEnabled(false);
		ibTimer.setEnabled(false);
		 inRect.setEnabled(false);
 		 ibSquare.setEnabled(false);
		ibFilterRandom.setEnabled(false);
		ibEffects.setEnabled(false);
		ibAlbum.setEnabled(false);
	}
	
	public void enableall()
	{
		ibSwitchCamera.setEnabled(true);
		ibCapture.setEnabled(true);
		ibTimer.setEnabled(true);
		inRect.setEnabled(true);
 		ibSquare.setEnabled(true);
		ibFilterRandom.setEnabled(true);
		ibEffects.setEnabled(true);
		ibAlbum.setEnabled(true);
	}
	
	// Runtime permissions exist only from API 23, above LOLLIPOP_MR1 (22); on older versions
	// permissions are granted at install time, so this returns true.
	public boolean hasPermission(String permission)
	{
		if(isAboveLollipop())
		{
		return ContextCompat.checkSelfPermission(myContex,permission)==PackageManager.PERMISSION_GRANTED;
		}
		return true;
	}
	
	private boolean isAboveLollipop()
	{
		return Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1;
	}
	
	// Storage granted saves the bitmap kept by takePicture; storage refused, or camera refused,
	// closes the activity. REQUEST_PREVIEW_CAMERA opens the preview screen without any extras.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode==REQUEST_PREVIEW_CAMERA)
		{
			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
			{
				startActivity(new Intent(myContex, Act_Camera_Preview.class));
				finish();
			}
		}
		else if(requestCode==REQUEST_WRITE_STORAGE)
		{
			if(grantResults.length>0 && (grantResults[0]==PackageManager.PERMISSION_GRANTED))
			{
				saveImage(bitmapCapture);
			}
			else
			{
				finish();
			}
		}
		else if(requestCode==REQUEST_CAMERA)
		{
			if(grantResults.length>0 && (grantResults[0]==PackageManager.PERMISSION_GRANTED))
			{
			}
			else
			{
				finish();
			}
		}
	}
	
	// Opens the crop screen for the chosen image, passing its path as "imagePath".
	class OpenCropRunnable implements Runnable
	{
		final String strPath;

		OpenCropRunnable(String strPath)
		{
			this.strPath = strPath;
		}

		@Override
		public void run()
		{
			Intent intent = new Intent(myContex, CropDialogFragment.class);
			intent.putExtra("imagePath", strPath);
			startActivity(intent);
			System.gc();
		}
	}

	// Stores each raw angle in the static rotateValue; onCreate enables it and onDestroy disables
	// it.
	class OrientationListener extends OrientationEventListener
	{
		OrientationListener(Context context, int rate)
		{
		super(context, rate);
		}
	
		@Override
		public void onOrientationChanged(int orientation)
		{
		rotateValue=orientation;
		}
		}
	
	// Cancelling the previous toast shows only the latest message instead of queuing them; the
	// application context is used to build it.
	public void showToast(String strMessage)
	{
		if(strMsg != null)	
			strMsg.cancel();
		strMsg = Toast.makeText(Act_Camera.this.getApplicationContext(),strMessage,Toast.LENGTH_SHORT);
		strMsg.show();
	}
	
	// Starts the gallery chooser. The chosen image comes back through onActivityResult, which
	// submits it to the chooser, and the chooser then calls onImageChosen or onError.
	// clearOldFiles runs before each pick.
	public void chooseImage()
	{
		this.selectType = ChooserType.REQUEST_PICK_PICTURE;
		imageAlbumChooser =new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, true);
		imageAlbumChooser.setImageChooserListener(this);
		imageAlbumChooser.clearOldFiles();
		try
		{
			strFilePath=imageAlbumChooser.choose();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public Act_Camera()
	{}
	
	// UI work is posted with runOnUiThread so that it runs on the main thread whichever thread
	// calls back. The message depends on whether a path has been chosen before.
	@Override
	public void onError(String status)
	{
		Log.d("failed image picking ", status);
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissDialog();
				if (strSelectPath == null)
				{
					showToast("Please select the image");
				}
				else
				{
					showToast("Image not supported");
				}
			}
		});
	}
	
	// Exceptions are ignored, which also covers the case where showDialog never created a dialog.
	public void dismissDialog()
	{
		try
		{
			mProgressDialog.dismiss();
		}
		catch (Exception e)
		{

		}
	}
	
	// Only RESULT_OK is handled. The progress dialog shown before submit is dismissed by
	// onImageChosen or onError.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// This is the request type set in chooseImage; the chooser is rebuilt from the
			// saved path if the activity was recreated meanwhile.
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE)
			{
				if (imageAlbumChooser == null)
				{
					reinitializeImageChooser();
				}
				showDialog();
				imageAlbumChooser.submit(requestCode, data);
			}
		}
	}
	
	private void reinitializeImageChooser()
	{
		imageAlbumChooser = new ImageChooserManager(this,selectType, true);
		imageAlbumChooser.setImageChooserListener(this);
		imageAlbumChooser.reinitialize(strFilePath);
	}
	
	// A dialog that neither a touch outside nor the back key can dismiss, so the screen waits
	// until the chooser reports back.
	private void showDialog()
	{
		mProgressDialog = new ProgressDialog(myContex,android.R.style.Theme_Holo_Light_Dialog);
		mProgressDialog.setTitle("Photo Selection");
		mProgressDialog.setMessage("please wait...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	// The path is kept first, so that a later onError knows an image had been chosen before.
	@Override
	public void onImageChosen(final ChosenImage image)
	{
		dismissDialog();
		strSelectPath=image.getFilePathOriginal();
		verifyImagePath(strSelectPath);
	}
	
	@Override
	public void onImagesChosen(ChosenImages images)
	{
		
	}
	
	// A null path or a GIF shows a toast. Otherwise the crop screen opens only when the file's
	// dimensions can be read; if they cannot, nothing is shown.
	private void verifyImagePath(String imagePath)
	{
		if(imagePath == null)
		{
			runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showToast("Image format not supported..");
					}
				});
		}
		else
		{
			if(dontaccept(imagePath))
			{
				runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showToast("Image format not supported..");
						}
					});
			}
			else
			{
				if(verifyImageHeightAndWidth(imagePath))
				{
					runOnUiThread(new OpenCropRunnable(imagePath));
				}
			} 
		}
	}
	
	// Compares the exact endings only: "a.gif" and "a.GIF" are refused, while "a.Gif" passes.
	public boolean dontaccept(String st)
	{
		return (st.endsWith(".GIF")||st.endsWith(".gif"));
	}
	
	// inJustDecodeBounds reads only the header into opts.outWidth and opts.outHeight without
	// allocating pixels; the result is true when both are non-zero.
	private boolean verifyImageHeightAndWidth(String imagePath)
	{
		boolean result=false;
    	BitmapFactory.Options opts=new BitmapFactory.Options();
    	opts.inJustDecodeBounds=true;
    	try (FileInputStream stream = new FileInputStream(imagePath)) {
			BitmapFactory.decodeStream(stream, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
		}
        int imageHeight=opts.outHeight;
        int imageWidth=opts.outWidth;
        if((imageHeight==0)||(imageWidth==0))
        {
        	result=false;
        }
        else
		{
			result=true;
		}
		return result;
	}
	

	// Returns true for every key code, so each key event is marked as handled here, not only
	// volume-down and back.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	// Volume down starts a capture like the capture button; it is refused while a timed capture
	// is pending, and repeats are refused for 10 seconds, counted from the latest press.
	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	{
            if(volumeCaptureBlocked==true || boolCapture){
            	Toast.makeText(Act_Camera.this, "Capture photo in progress...", Toast.LENGTH_SHORT).show();
            }
            else
            {
            	boolCapture = true;
            	ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            	ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            	inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            	ibSquare.setImageResource(R.drawable.selfie_camera_square);
            	ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            	disableall();
            	linTimer.setVisibility(View.GONE);
            	ibAlbum.setEnabled(false);
            	countDown(txtSeekBar,clickTime);
            	clickHandler = new Handler();
            	clickHandler.postDelayed(runnable, clickTime * 1000);
            }
            volumeCaptureBlocked=true;
            Handler handler =new Handler();
             Runnable run=new Runnable() {
               
               @Override
               public void run() {
                  volumeCaptureBlocked=false;
               }
            };
            handler.postDelayed(run, 10000);
            
	}
	
      else if(keyCode == KeyEvent.KEYCODE_BACK){
         // The back key is routed straight to onBackPressed, so it follows the same
         // close-strip-or-finish rule.
         onBackPressed();
      }
	return true;
	}
}//activity Ends
