/*
 * Shows the photo named by the "imagePath" extra in a GPUImageView, scaled to fit the screen,
 * beside a strip of 21 effect thumbnails. onCreate scales and sets the image and builds the strip,
 * then gives each thumbnail a ThumbnailClickListener. A click highlights that thumbnail, shows the
 * effect name for 5 seconds and installs the matching GPU filter, either directly or through
 * GPUImageFilterTools.Applyeffects. The Done button saves the filtered view as a timestamped JPEG.
 * The save callback onPictureSaved stores the file path in Glob.shareuri and passes an Act_Beauty
 * intent to ApplicationClass.showad.
 */
package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Intent;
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
import com.beltavex.name.accessories.Act_Beauty;
import com.beltavex.name.selfie.GPUImageFilterTools.FilterType;
import com.sysanor.ApplicationClass;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Act_Filters extends Activity implements GPUImage.OnPictureSavedListener,
		GPUImageView.OnPictureSavedListener {

	/**
	 * Filter currently set on gpuImageView. It is null until the first thumbnail click, and
	 * switchFilterTo compares new filters against its class.
	 */
	public GPUImageFilter gpuImageFilter;

	private View viewOverLays;
	private LinearLayout thumbnailStrip;
	private ImageView imgOverLays;
	/**
	 * effectName and thumbnailIds are parallel arrays. Index i gives the label and drawable of
	 * thumbnail i, and i also becomes that view's id and its switch case in onClick, so both
	 * arrays must keep the same length and order.
	 */
	String[] effectName;
	public Integer[] thumbnailIds;
	public TextView txtEffectName;
	String savedFileName;
	public GPUImageView gpuImageView;
	/**
	 * Hide task most recently posted to txtEffectName, kept so that the next click can cancel it.
	 */
	private Runnable nameHider;

	private String imagePath;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity_2);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gpuImageView = findViewById(R.id.mainGPUImage);
		imagePath = getIntent().getStringExtra("imagePath");
		// The scaling below reads bitmap1 at once, so the extra must name a decodable image file.
		Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath);
		float width1 = bitmap1.getWidth();
		float height1 = bitmap1.getHeight();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float height = outMetrics.heightPixels;
		float width = outMetrics.widthPixels;

		float ratio1 = width1 / height1;
		float ratio2 = height1 / width1;

		// fit the image to the screen height or to the screen width
		if (ratio2 > height / width
				|| width1 <= width && (height1 > height || ratio1 <= 0.75f && ratio2 > 1.5f)) {
			// Fit to height. A 600x1200 image on a 1080x1920 screen has ratio2 = 2, which exceeds
			// 1920/1080 ≈ 1.78, so it becomes 960 x 1920.
			width1 = height * ratio1;
			height1 = height;
		} else {
			// Fit to width. A 3000x4000 image on the same screen has ratio2 ≈ 1.33, not above
			// 1.78, and is wider than 1080, so it becomes 1080 x 1440.
			height1 = width * ratio2;
			width1 = width;
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, (int) width1,
				(int) height1, false);
		gpuImageView.getLayoutParams().height = bitmap.getHeight();
		gpuImageView.getLayoutParams().width = bitmap.getWidth();

		gpuImageView.setImage(bitmap);
		thumbnailStrip = findViewById(R.id.hscLinGPU);

		effectName = new String[] { "NONE", "1977", "AMARO", "BRANNAN",
				"EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN",
				"NASHVILLE", "RISE", "SIERRA", "SUTRO", "TOASTER",
				"VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE", "GRAYSCALE",
				"SEPIA" };

		thumbnailIds = new Integer[] { R.drawable.camera_effects_00001,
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
		// Order matters. attachThumbnailListeners finds the thumbnails by the ids 0..n-1 that addThumbnails
		// assigns, so the thumbnails must be added before listeners are attached.
		addThumbnails();
		attachThumbnailListeners();

		findViewById(R.id.linHeaderGPUDone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveBitmaps();
					}
				});
	}

	private void addThumbnails() {
		for (int i = 0; i < thumbnailIds.length; i++) {
			// Each pass inflates a fresh item and overwrites viewOverLays and imgOverLays, so
			// after the loop they hold only the last item.
			viewOverLays = getLayoutInflater().inflate(R.layout.sub_item_filter2, null);
			imgOverLays = viewOverLays.findViewById(R.id.imgOverlay);
			TextView txtOverLay = viewOverLays.findViewById(R.id.txtOverlay);
			txtOverLay.setText(effectName[i]);
			txtOverLay.setTextSize(8);
			txtOverLay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The loop index becomes the view id, which attachThumbnailListeners and onClick later
			// pass to findViewById to reach each thumbnail.
			imgOverLays.setId(i);
			imgOverLays.setImageResource(thumbnailIds[i]);
			imgOverLays.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imgOverLays.setPadding(10, 10, 10, 10);
			thumbnailStrip.addView(viewOverLays);
		}
	}

	private void attachThumbnailListeners() {
		for (int i = 0; i < thumbnailIds.length; i++) {
			ImageView imgOver = findViewById(i);
			imgOver.setOnClickListener(new ThumbnailClickListener(imgOver));
		}
	}

	/**
	 * Handles clicks on one thumbnail. The effect index is read from the view's id when the
	 * listener is built.
	 */
	class ThumbnailClickListener implements View.OnClickListener {
		int effectIndex;
		ImageView imgs;

		ThumbnailClickListener(ImageView imgs) {
			this.effectIndex = imgs.getId();
			this.imgs = imgs;
		}

		/**
		 * Asks GPUImageFilterTools to build the filter for effect_index. Its callback installs the
		 * filter through switchFilterTo and requests a redraw.
		 */
		public void Image_effect(int effect_index) {
			GPUImageFilterTools mImageFilter = new GPUImageFilterTools();

			mImageFilter.Applyeffects(effect_index,
					getApplicationContext(),
					new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

						public void onGpuImageFilterChosenListener(
								GPUImageFilter filter) {
							switchFilterTo(filter);
							gpuImageView.requestRender();
						}

					});
		}

		/**
		 * Replaces the filter only when none is set yet or the new one has a different class. Once
		 * a filter is set, a null filter or one of the same class leaves the current filter in
		 * place.
		 */
		public void switchFilterTo(final GPUImageFilter filter) {
			if (gpuImageFilter == null
					|| (filter != null && !gpuImageFilter.getClass().equals(
							filter.getClass()))) {
				gpuImageFilter = filter;
				gpuImageView.setFilter(gpuImageFilter);
			}
		}

		@Override
		public void onClick(View v) {

			// Gives the clicked thumbnail the top bar color and resets every other thumbnail to
			// white, so only one stays highlighted.
			for (int i = 0; i < thumbnailIds.length; i++) {
				ImageView img = findViewById(i);

				if (i == v.getId()) {
					img.setBackgroundColor(getResources().getColor(
							R.color.top_bar_color));
				} else {
					img.setBackgroundColor(Color.WHITE);
				}
			}
			txtEffectName.setVisibility(View.VISIBLE);
			txtEffectName.setText(effectName[effectIndex]);
			txtEffectName.setTextSize(30);
			// Each click replaces the hide queued by the previous one, so the label stays 5 s
			// after the latest click.
			txtEffectName.removeCallbacks(nameHider);
			nameHider = new FilterNameHider();
			txtEffectName.postDelayed(nameHider, 5000);
			// Cases 0 and 17 to 20 create a filter type directly, while cases 1 to 16 pass the
			// same index to Image_effect.
			switch (effectIndex) {
			// Index 0 is labeled NONE but installs a WHITE_BALANCE filter.
			case 0:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters.this, FilterType.WHITE_BALANCE));
				gpuImageView.requestRender();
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
						Act_Filters.this, FilterType.MONOCHROME));
				gpuImageView.requestRender();
				break;
			case 18:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters.this, FilterType.VIGNETTE));
				gpuImageView.requestRender();
				break;
			case 19:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters.this, FilterType.GRAYSCALE));
				gpuImageView.requestRender();
				break;
			case 20:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters.this, FilterType.SEPIA));
				gpuImageView.requestRender();
				break;

			}
		}

		/**
		 * Runs 5 seconds after the latest click. INVISIBLE keeps the label's layout space, so the
		 * view does not shift.
		 */
		class FilterNameHider implements Runnable {
			@Override
			public void run() {
				txtEffectName.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void saveBitmaps() {
		// The millisecond timestamp gives each save its own name, unless two saves fall in the
		// same millisecond.
		savedFileName = System.currentTimeMillis() + ".jpg";
		// When the file is written, saveToPictures calls onPictureSaved on this activity, which
		// continues the flow.
		gpuImageView.saveToPictures(Global.FOLDER_NAME, savedFileName, this);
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
		// Rebuilds the saved file's path, Pictures/FOLDER_NAME/savedFileName on public external
		// storage, from the name chosen in saveBitmaps.
		File extStorageDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(extStorageDirectory, Global.FOLDER_NAME + "/"
				+ savedFileName);
		// Act_Beauty reads its picture from Glob.shareuri, not from the extra.
		Glob.shareuri = file.toString();
		Intent intent = new Intent(Act_Filters.this, Act_Beauty.class);
		intent.putExtra("imagePath", file.toString());
		// The intent goes to ApplicationClass.showad instead of being started here.
		ApplicationClass.showad(Act_Filters.this, intent);
		System.gc();

	}

	// method to resize a bitmap
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Each axis is scaled on its own. For example, 400x200 resized to 200x200 gives 0.5 and
		// 1.0, so the aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		// The input bitmap is recycled, so callers must not use bm after this returns.
		bm.recycle();
		return resizedBitmap;
	}

}
