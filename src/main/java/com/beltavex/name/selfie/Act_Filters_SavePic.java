/*
 * Lets the user pick one of 21 GPU effects for the photo named by the "imagePath" extra, which is
 * scaled to fit the screen in mGPUImage. onCreate sets the image, builds the thumbnail strip and
 * gives each thumbnail an ImageClickListener, which highlights it, shows its name for 5 seconds
 * and swaps the filter. On Done, the source file is deleted if present and a
 * MyMediaScannerConnectionClient asks the media scanner to rescan that path. saveImage then writes
 * the filtered view as a timestamped JPEG under TEMP_FOLDER_NAME2. onPictureSaved issues a scan
 * request and rebuilds the output path, and opens no other screen.
 */
package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.selfie.GPUImageFilterTools.FilterType;
import com.jkygames.camb620selfie.photoeditor.R;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Act_Filters_SavePic extends Activity implements GPUImage.OnPictureSavedListener,
		GPUImageView.OnPictureSavedListener {

	public TextView txtEffectName;
	/**
	 * Filter currently on mGPUImage. It is null until the first click, and switchFilterTo compares
	 * new filters against its class.
	 */
	public GPUImageFilter mFilter;
	String fileName;
	private View overlay_view;
	private LinearLayout effectsGallery;;
	private ImageView imageView;
	/**
	 * filter_names and image_effects are parallel arrays. Index i gives the label and drawable of
	 * thumbnail i, which is also its view id and its switch case, so both must keep the same
	 * length and order.
	 */
	String[] filter_names;
	public Integer[] image_effects;

	public GPUImageView mGPUImage;
	/**
	 * Last hide task posted to txtEffectName, kept so that a later click can cancel it.
	 */
	private Runnable filterNameHider;
	public String imagePath;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity_1);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	mGPUImage = findViewById(R.id.mainGPUImage);
		imagePath = getIntent().getStringExtra("imagePath");
		// The image is decoded here, before Done may delete the file. The scaled bitmap stays in
		// memory, so deleting the file later does not change what is shown.
		Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath);
		float width1 = bitmap1.getWidth();
		float height1 = bitmap1.getHeight();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		float screenHeight = outMetrics.heightPixels;
		float screenWidth  = outMetrics.widthPixels;
		float ratio1 = width1/height1;
		float ratio2 = height1/width1;
		// fit the image to the screen height or to the screen width
		if(ratio2>screenHeight/screenWidth || width1<=screenWidth && (height1>screenHeight || ratio1<=.75f && ratio2>1.5f)){
				// A narrow image can also fit to height. A 600x1000 image on a 1080x1920 screen
				// has ratio2 ≈ 1.67, which is not above 1.78. It still fits within the screen,
				// with ratio1 = 0.6 ≤ 0.75 and ratio2 > 1.5, so it becomes 1152 x 1920.
				width1 = screenHeight*ratio1;
				height1 = screenHeight;
		}
		else{
			// Fit to width. A 4000x3000 image on a 1080x1920 screen has ratio2 = 0.75 and is wider
			// than the screen, so it becomes 1080 x 810.
			height1 =screenWidth*ratio2;
			width1= screenWidth;
		}
		
		Bitmap bitmap = 	Bitmap.createScaledBitmap(bitmap1, (int)width1 , (int)height1, false);
		mGPUImage.getLayoutParams().height = bitmap.getHeight();
		mGPUImage.getLayoutParams().width = bitmap.getWidth();
		
		mGPUImage.setImage(bitmap);
		effectsGallery = findViewById(R.id.hscLinGPU);

		filter_names = new String[] { "NONE", "1977", "AMARO",
				"BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO",
				"LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO",
				"TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE",
				"GRAYSCALE", "SEPIA" };

		image_effects = new Integer[] { R.drawable.camera_effects_00001,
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
				R.drawable.camera_effects_00021 };

		txtEffectName = findViewById(R.id.txtCameraGPU);
		addThumbnails();
		// This must run after addThumbnails, because it looks up the thumbnails by the numeric
		// ids assigned there.
		attachThumbnailListeners();
		
		findViewById(R.id.linHeaderGPUDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The source photo is removed before the filtered copy is written. The scan
					// client is then pointed at the now-deleted path so the media store can update
					// its record.
					File file = new File(imagePath);
					if (file.exists()) {
						file.delete();
						new MyMediaScannerConnectionClient(
								Act_Filters_SavePic.this
										.getApplicationContext(), new File(
										imagePath), null);
					}
				
				// Runs whether or not the source file existed.
				saveImage();
			}
		});
	}

	private void addThumbnails() {
		for (int i = 0; i < image_effects.length; i++) {

			overlay_view = getLayoutInflater().inflate(R.layout.sub_item_filter2,
					null);

			imageView = overlay_view.findViewById(R.id.imgOverlay);

			TextView effect_name = overlay_view
					.findViewById(R.id.txtOverlay);
			effect_name.setText(filter_names[i]);
			effect_name.setTextSize(8);
			effect_name.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The loop index becomes the view id, which the later findViewById lookups depend on.
			imageView.setId(i);

			imageView.setImageResource(image_effects[i]);

			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 10, 10, 10);
			effectsGallery.addView(overlay_view);

		}

	}

	private void attachThumbnailListeners() {

		for (int i = 0; i < image_effects.length; i++) {

			// Thumbnails are found by the ids 0..n-1 set in addThumbnails, so these ids must not
			// collide with other views in the layout.
			ImageView imgvw = findViewById(i);

			imgvw.setOnClickListener(new ImageClickListener(imgvw));
		}

	}

	/**
	 * Click handler for one thumbnail. effect_index is taken from the view's id when the listener
	 * is built.
	 */
	class ImageClickListener implements View.OnClickListener {

		int effect_index;
		ImageView imgView;

		ImageClickListener(ImageView imgView) {
			effect_index = imgView.getId();
			this.imgView = imgView;
		}

		/**
		 * Builds the filter for effect_index through GPUImageFilterTools. The callback installs it
		 * with switchFilterTo and requests a redraw.
		 */
		public void Image_effect(int effect_index) {
			GPUImageFilterTools mImageFilter = new GPUImageFilterTools();

			mImageFilter.Applyeffects(effect_index,
					getApplicationContext(),
					new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

						public void onGpuImageFilterChosenListener(
								GPUImageFilter filter) {
							switchFilterTo(filter);
							mGPUImage.requestRender();
						}

					});
		}

		/**
		 * Swaps filters only if none is set yet or the class differs. Once a filter is set, a null
		 * filter or one of the same class is ignored.
		 */
		public void switchFilterTo(final GPUImageFilter filter) {
			if (mFilter == null
					|| (filter != null && !mFilter.getClass().equals(
							filter.getClass()))) {
				mFilter = filter;
				mGPUImage.setFilter(mFilter);
			}
		}

		@Override
		public void onClick(View v) {

			// Highlights the clicked thumbnail with the top bar color and paints all the others
			// white.
			for (int i = 0; i < image_effects.length; i++) {
				ImageView imgvw = findViewById(i);

				if (i == v.getId()) {
					imgvw.setBackgroundColor(getResources().getColor(
							R.color.top_bar_color));
				} else {
					imgvw.setBackgroundColor(Color.WHITE);
				}
			}

			txtEffectName.setVisibility(View.VISIBLE);
			txtEffectName.setText(filter_names[effect_index]);
			txtEffectName.setTextSize(30);
			// Every click cancels the hide posted by the previous one, so an older hide cannot
			// hide the label of a newer choice.
			txtEffectName.removeCallbacks(filterNameHider);
			filterNameHider = new FilterNameHider();
			txtEffectName.postDelayed(filterNameHider, 5000);

			// Indices 0 and 17 to 20 create a filter type directly, while 1 to 16 go through
			// Image_effect.
			switch (effect_index) {

			// The NONE entry installs a WHITE_BALANCE filter.
			case 0:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this, FilterType.WHITE_BALANCE));
				mGPUImage.requestRender();
				break;

			case 1:
				Image_effect(1);
				break;
			case 2:
				Image_effect(2);
				break;
			case 3:
				Image_effect(3);
				break;
			case 4:
				Image_effect(4);
				break;
			case 5:
				Image_effect(5);
				break;
			case 6:
				Image_effect(6);
				break;
			case 7:
				Image_effect(7);
				break;
			case 8:
				Image_effect(8);
				break;
			case 9:
				Image_effect(9);
				break;
			case 10:
				Image_effect(10);
				break;
			case 11:
				Image_effect(11);
				break;
			case 12:
				Image_effect(12);
				break;
			case 13:
				Image_effect(13);
				break;
			case 14:
				Image_effect(14);
				break;
			case 15:
				Image_effect(15);
				break;
			case 16:
				Image_effect(16);
				break;
			case 17:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this, FilterType.MONOCHROME));
				mGPUImage.requestRender();
				break;
			case 18:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this, FilterType.VIGNETTE));
				mGPUImage.requestRender();
				break;
			case 19:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this, FilterType.GRAYSCALE));
				mGPUImage.requestRender();
				break;
			case 20:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this, FilterType.SEPIA));
				mGPUImage.requestRender();
				break;

			}

		}

		/**
		 * Runs 5 seconds after the latest click and hides the label while keeping its layout
		 * space.
		 */
		class FilterNameHider implements Runnable {

			@Override
			public void run() {
				txtEffectName.setVisibility(View.INVISIBLE);

			}

		}

	}

	public void saveImage() {
		// The current time in milliseconds gives each saved picture its own name.
		fileName = System.currentTimeMillis() + ".jpg";
		// Writes the filtered view into TEMP_FOLDER_NAME2, and onPictureSaved is called when the
		// file is written.
		mGPUImage.saveToPictures(Global.TEMP_FOLDER_NAME2, fileName, this);
	}

	@Override
	public void onPictureSaved(Uri uri) {
		MediaScannerConnection.scanFile(this,
				new String[] { Global.FOLDER_NAME.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
		// Rebuilds the saved file's path, Pictures/TEMP_FOLDER_NAME2/fileName on public external
		// storage.
		File extStorageDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(extStorageDirectory, Global.TEMP_FOLDER_NAME2 + "/"
				+ fileName);
		System.gc();

	}

	// method to resize a bitmap
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Per-axis factors. For example, 300x300 resized to 150x600 gives 0.5 and 2.0, so the
		// aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		// bm is recycled, so the caller must not use it after this call.
		bm.recycle();
		return resizedBitmap;
	}

	/**
	 * Scans a single file once: the constructor connects, the connected callback scans mFilename
	 * and completion disconnects, so each instance serves one path.
	 */
	final class MyMediaScannerConnectionClient implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mConn;
		private String mFilename;
		private String mMimetype;

		public MyMediaScannerConnectionClient(Context context, File file,
				String mimetype) {

			// The path is stored before connect() because onMediaScannerConnected reads it.
			mFilename = file.getAbsolutePath();

			mConn = new MediaScannerConnection(context, this);

			mConn.connect();

		}

		@Override
		public void onMediaScannerConnected() {

			// Scanning can start only after the connection is up, so it happens here and not in
			// the constructor.
			mConn.scanFile(mFilename, mMimetype);

		}

		@Override
		public void onScanCompleted(String path, Uri uri) {

			// Disconnects after the single scan so the scanner connection is not kept open.
			mConn.disconnect();

		}

	}

}
