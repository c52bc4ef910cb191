/*
 * Runs the eye-retouching screen: a photo is scaled to the screen width, shown in a MakeUpView,
 * and edited with four tools (iris colour, enlarge, brighten, dark-circle removal) whose strength
 * comes from one seek bar. Face detection runs first as an AsyncTask, building eye landmarks from
 * static data held by Act_Beauty, and its onPostExecute initialises each MakeUpView effect once.
 * Each tool task redraws the committed savedSessionBitmap onto the session canvas before applying
 * its effect, so effects never stack; Done commits the session, Close discards it. The final save
 * returns the image file's Uri as the activity result, routed through a rotating chain of
 * interstitial ads that end in setResult and finish.
 */
package com.beltavex.name.accessories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.ColorAdapter;
import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.MakeUpView;
import com.beltavex.adapter.base.RecyclerItemClickListener;
import com.beltavex.adapter.base.ResizeImage;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.ankushgrover.hourglass.Hourglass;
import com.google.android.gms.ads.AdListener;
import com.jkygames.camb620selfie.photoeditor.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Act_Beauty_Eye extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Same object as myContex and myAct1; the colour adapter is built with this one.
	 */
	private Context contexView;
	/**
	 * Owns every canvas and bitmap the tool tasks draw on; created in onCreate before face
	 * detection starts, because that task fills its landmarks.
	 */
	public MakeUpView eyeMakeUpView;

	public MakeUpView.BEAUTY_MODE beautyMode1 = MakeUpView.BEAUTY_MODE.NONE;

	public MakeUpView.BEAUTY_MODE beautyMode2 = MakeUpView.BEAUTY_MODE.NONE;

	private ColorAdapter myColorAdapter;
	LinearLayout linBeauty;
	ImageView imgCompare;
	LinearLayout linDone, linClose, linEyeColor, linEyeInLarge, linEyeBrightness,linEyeDarkCircle,
			linBottom,linEyeModes;

	Animation animSlideDown, animSlideUp, animRightInner;


	private TextView txtMsgEyeColor, txtMsgEnlarge, txtMsgBright, txtMsgEye, txtMsgEyeDarkCircle;

	private ImageView imgSrcEyeColor, imgSrcInlarge, imgSrcBrightness,imgSrcEyeDarkCircle;

	/**
	 * Static so showToast can cancel the toast still on screen, even one shown by an earlier
	 * instance of this activity.
	 */
	private static Toast strToast;


	LinearLayout linSubmit, linSeekBar,
			linRecycle;

	private RecyclerView myRecycleView;
	SeekBar seekBarEye;

	/**
	 * Left, top, right, bottom of the largest detected face, clamped to the bitmap; filled by
	 * ClassFaceDetection and handed to Face.
	 */
	int[] largestFace;

	String bitmapPath;

	boolean boolAnimation = false, boolEyeDetect = false, boolEyeLash = false,
			boolFaceDetect1 = true, boolFaceDetect2 = true, boolSave = false,
			boolSmoothDetect = false;

	int bottomIndex = this.panelIndex1, colorIndex = 0;

	/**
	 * Replaced in ClassFaceDetection by the list held statically in Act_Beauty.
	 */
	List<Landmark> faceLandPoints = new ArrayList<Landmark>();

	/**
	 * activeTool holds the active tool, one of the four tool values; resultCode is what Done
	 * returns.
	 */
	int activeTool = 0, toolColor = 1, resultCode = 100, toolEnlarge = 2, toolBrighten = 3,
			toolDarkCircle = 4, indexSave1 = 4, indexSave2 = 3,
			panelIndex1 = 1, panelIndex2 = 3;

	/**
	 * The seek bar maximum is maxStrength (35); seekMaxProgress80 is not used. strength is the live
	 * value that every effect task reads.
	 */
	int strength = 23, seekMaxProgress80 = 80,
			maxStrength = 35;
	private CardView ads1;
	private int selectColor, unSelectColor;
	Activity myAct1 = this;

	public Context myContex = this;
	/**
	 * The photo scaled to screen width; its size also sets the size of the image container, so
	 * landmark coordinates map one to one onto view pixels.
	 */
	public Bitmap mainBitmap;
	/**
	 * Static rotation counter for the ad chain in showad_onbackpress_result, kept across
	 * instances; it cycles 0, 1, 2 or 0, 1 depending on which ad flags are on.
	 */
	private static int adpref;
	/**
	 * Receives the result intent just before the ApplicationClass.facbook ad is shown, so whatever
	 * handles that ad can find it.
	 */
	public static Intent adIntent;
	final String strFile = Act_Beauty_Eye.class.getSimpleName();

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_activity_eye_new);
		ads1 = findViewById(R.id.ads1);
		new AdManager(this).loadNativeBanner(ads1);
		findViewById(R.id.back4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		contexView = this;

		linBeauty = findViewById(R.id.linEyeBitmap);

		linEyeColor = findViewById(R.id.linEyeColor);
		linEyeColor.setOnClickListener(this);

		linEyeInLarge = findViewById(R.id.linEyeLarge);
		linEyeInLarge.setOnClickListener(this);

		linEyeBrightness = findViewById(R.id.linEyeBright);
		linEyeBrightness.setOnClickListener(this);

		linEyeDarkCircle = findViewById(R.id.linEyeDarkCircle);
		linEyeDarkCircle.setOnClickListener(this);

		imgCompare = findViewById(R.id.imgEyeCompare);
		imgCompare.setOnTouchListener(this);

		linDone = findViewById(R.id.linIbDone);
		linSubmit = findViewById(R.id.linEyeDone);
		linClose = findViewById(R.id.linIbClose);

		linDone.setOnClickListener(this);
		linClose.setOnClickListener(this);
		linSubmit.setOnClickListener(this);

		findViewByIds();

		animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.dialog_slide_downs);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.image_upper_anim);
		animRightInner = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.act_from_right);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


			// Scaled to displaymetrics.widthPixels; the width passed decides the pixel space all
			// later landmark and rectangle maths uses.
			mainBitmap = new ResizeImage().getScaledBitamp(
					getIntent().getStringExtra("imagePath"),
					displaymetrics.widthPixels);

		// Sizing the container to the bitmap and centring it keeps the MakeUpView exactly over the
		// image.
		RelativeLayout.LayoutParams ParamBeautyFace = new RelativeLayout.LayoutParams(
				mainBitmap.getWidth(), mainBitmap.getHeight());
		ParamBeautyFace.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		linBeauty.setLayoutParams(ParamBeautyFace);

		myRecycleView = findViewById(R.id.eyeRecycleView);
		myRecycleView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		myRecycleView.setLayoutManager(layoutManager);

		myColorAdapter = new ColorAdapter(contexView,
				BeautyHelper.colorPaletteEyeColor, false);
		myRecycleView.setAdapter(myColorAdapter);

		// Taps on swatches go to ColorClick, which changes colorIndex and re-renders only while
		// the colour tool is active.
		myRecycleView.addOnItemTouchListener(new RecyclerItemClickListener(
				myContex, new ColorClick()));
		eyeMakeUpView = new MakeUpView(this, mainBitmap);
		linBeauty.addView(eyeMakeUpView);
		// Runs in the background; until its onPostExecute calls the Init methods, the tool tasks
		// have no eye data to work with.
		new ClassFaceDetection(eyeMakeUpView, false).execute();

		seekBarEye = findViewById(R.id.eyeSeekBar);
		linSeekBar = findViewById(R.id.linEyeSeekbar);
		linRecycle = findViewById(R.id.linEyeRecycleView);
		linBottom = findViewById(R.id.linEyeBottom);
		linEyeModes = findViewById(R.id.linEyeBottomMain);

		// Progress runs 0 to 35 and starts at 23; the listener is attached after, so this initial
		// value does not reach strength through it.
		seekBarEye.setMax(maxStrength);
		seekBarEye.setProgress(strength);
		seekBarEye.setOnSeekBarChangeListener(new ClassSeekBarChange());
	}

	/**
	 * Picking a swatch re-runs the colour task only while the colour tool is active.
	 * Otherwise it just records the position.
	 */
	class ColorClick implements RecyclerItemClickListener.OnItemClickListener {
		/**
		 * Runs on the serial executor like every other effect task, so a swatch tap queued behind
		 * a running render is drawn after it, in order.
		 */
		public void onItemClick(View childView, int position) {

			colorIndex = position;

			if (activeTool == toolColor) {

				new ClassEyeColor(eyeMakeUpView).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			}
		}

	}

	private void findViewByIds() {

		imgSrcEyeColor = findViewById(R.id.imgEyeColor);
		imgSrcInlarge = findViewById(R.id.imgEyeLarge);
		imgSrcBrightness = findViewById(R.id.imgEyeBright);
		imgSrcEyeDarkCircle = findViewById(R.id.imgEyeDarkCircle);

		txtMsgEyeColor = findViewById(R.id.txtEyeColor);
		txtMsgEnlarge = findViewById(R.id.txtEyeLarge);
		txtMsgBright = findViewById(R.id.txtEyeBright);
		txtMsgEye = findViewById(R.id.txtEyeHeader);
		txtMsgEyeDarkCircle = findViewById(R.id.txtEyeDarkCircle);

	}

	/**
	 * Compare button: while pressed it shows an earlier state, and on release it restores the
	 * current one. In the tool list (linEyeModes visible), press shows the untouched mainBitmap
	 * and release shows savedSessionBitmap, all committed edits; inside a tool, press shows
	 * savedSessionBitmap and release shows sessionBitmap, the tool's live result.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			if (action == MotionEvent.ACTION_UP) {

				if (linEyeModes.getVisibility() == View.VISIBLE) {
					eyeMakeUpView.filterCanvas.drawBitmap(
							eyeMakeUpView.savedSessionBitmap, 0, 0, null);
					eyeMakeUpView.invalidate();
				} else {
					eyeMakeUpView.filterCanvas.drawBitmap(
							eyeMakeUpView.sessionBitmap, 0, 0, null);
					eyeMakeUpView.invalidate();
				}

			}
		} else if (linEyeModes.getVisibility() == View.VISIBLE) {
			eyeMakeUpView.filterCanvas.drawBitmap(mainBitmap, 0, 0, null);
			eyeMakeUpView.invalidate();
		} else {
			eyeMakeUpView.filterCanvas.drawBitmap(
					eyeMakeUpView.savedSessionBitmap, 0, 0, null);
			eyeMakeUpView.invalidate();
		}
		// Returning true consumes ACTION_DOWN, which is what lets this listener receive the
		// matching ACTION_UP.
		return true;
	}

	public void showToast(String str) {
		// Cancelling first makes a new message replace the one on screen instead of queueing
		// behind it.
		if (strToast != null) {
			strToast.cancel();
		}
		strToast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		strToast.show();
	}

	@SuppressLint({ "NewApi", "UseValueOf" })
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// Any click reveals the compare button, sliding it in the first time.
		if (imgCompare.getVisibility() == View.INVISIBLE) {
			imgCompare.setVisibility(View.VISIBLE);
			imgCompare.startAnimation(animRightInner);
		}

		switch (v.getId()) {
		case R.id.linIbDone:
			Act_Beauty_Eye.this.boolEyeLash = false;
			seekBarEye.setMax(maxStrength);
			// Commits the tool: the view's current image is written to a file and decoded back as
			// the new savedSessionBitmap, so later tasks, Close and compare all start from it.
			eyeMakeUpView.savedSessionBitmap = BitmapFactory.decodeFile(eyeMakeUpView
					.saveBitmap());

			linBottom.setVisibility(View.INVISIBLE);
			linEyeModes.setVisibility(View.VISIBLE);
			linEyeModes.startAnimation(animSlideUp);

			break;

		case R.id.linEyeDone:
			Act_Beauty_Eye.this.boolEyeLash = false;
			seekBarEye.setMax(maxStrength);

			// Final save; the file's Uri goes back with resultCode 100 once the ad chain calls
			// setResult and finish.
			bitmapPath = eyeMakeUpView.saveBitmap();
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(new File(bitmapPath)));
			showad_onbackpress_result(Act_Beauty_Eye.this,intent,resultCode);
			break;

		case R.id.linEyeColor:
			// Each tool pick resets the bar to 15; setProgress fires onProgressChanged when the
			// value changes, so strength is already 15 when the task below reads it.
			seekBarEye.setProgress(15);
			if (myRecycleView.getVisibility() == View.GONE
					|| myRecycleView.getVisibility() == View.INVISIBLE) {
				myRecycleView.setVisibility(View.VISIBLE);
			}

			myColorAdapter = new ColorAdapter(contexView,
					BeautyHelper.colorPaletteEyeColor, false);
			myRecycleView.setAdapter(myColorAdapter);
			linEyeModes.setVisibility(View.INVISIBLE);
			linBottom.setVisibility(View.VISIBLE);

			if (seekBarEye.getVisibility() == View.INVISIBLE) {
				seekBarEye.setVisibility(View.VISIBLE);
			}

			linBottom.startAnimation(animSlideUp);

			beautyMode1 = MakeUpView.BEAUTY_MODE.APPLY;
			activeTool = toolColor;
			// Starts on swatch 5, so BeautyHelper.colorPaletteEyeColor needs at least six entries.
			colorIndex = 5;
			new ClassEyeColor(eyeMakeUpView).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			// The ad is requested after the render task is queued; the task runs in the background
			// regardless.
			ApplicationClass.showad(Act_Beauty_Eye.this, null);
			break;
		case R.id.linEyeLarge:
			seekBarEye.setProgress(15);
			// The colour row is only needed by the colour tool, so the other three tools hide it.
			if (myRecycleView.getVisibility() == View.VISIBLE) {
				myRecycleView.setVisibility(View.GONE);
			}
			linBottom.setVisibility(View.VISIBLE);
			if (seekBarEye.getVisibility() == View.INVISIBLE) {
				seekBarEye.setVisibility(View.VISIBLE);
			}
			linEyeModes.setVisibility(View.INVISIBLE);
			linBottom.startAnimation(animSlideUp);

			// Setting activeTool tells onStopTrackingTouch which task to re-run when the strength
			// changes.
			activeTool = toolEnlarge;
			new ClassEyeInLarge(eyeMakeUpView).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			ApplicationClass.showad(Act_Beauty_Eye.this, null);
			break;
		case R.id.linEyeBright:
			seekBarEye.setProgress(15);
			if (myRecycleView.getVisibility() == View.VISIBLE) {
				myRecycleView.setVisibility(View.GONE);
			}
			if (seekBarEye.getVisibility() == View.INVISIBLE) {
				seekBarEye.setVisibility(View.VISIBLE);
			}
			linBottom.setVisibility(View.VISIBLE);

			linEyeModes.setVisibility(View.INVISIBLE);
			linBottom.startAnimation(animSlideUp);
			activeTool = toolBrighten;

			new ClassEyeBrightness(eyeMakeUpView).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			ApplicationClass.showad(Act_Beauty_Eye.this, null);
			break;
		case R.id.linEyeDarkCircle:
			seekBarEye.setProgress(15);
			activeTool = toolDarkCircle;
			if (myRecycleView.getVisibility() == View.VISIBLE) {
				myRecycleView.setVisibility(View.GONE);
			}

			linBottom.setVisibility(View.VISIBLE);

			if (seekBarEye.getVisibility() == View.INVISIBLE) {
				seekBarEye.setVisibility(View.VISIBLE);
			}
			linEyeModes.setVisibility(View.INVISIBLE);
			linBottom.startAnimation(animSlideUp);

			new ClassEyeDarkCircle(eyeMakeUpView).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			ApplicationClass.showad(Act_Beauty_Eye.this, null);
			break;

		case R.id.linIbClose:

			Act_Beauty_Eye.this.boolEyeLash = false;
			seekBarEye.setMax(maxStrength);
			// From the tool list, Close leaves with no result set. Inside a tool, it throws away
			// the tool's edits by redrawing the last committed image, then returns to the tool
			// list.
			if (linEyeModes.getVisibility() == View.VISIBLE) {
				finish();

			} else {
				eyeMakeUpView.filterCanvas.drawBitmap(
						eyeMakeUpView.savedSessionBitmap, 0, 0, null);
				eyeMakeUpView.invalidate();
				linBottom.setVisibility(View.INVISIBLE);
				linEyeModes.setVisibility(View.VISIBLE);
				linEyeModes.startAnimation(animSlideUp);
			}
			break;

		default:
			break;
		}

	}


	/**
	 * Picks which ad to show before delivering the result, from string flags in the "admobad"
	 * preferences; each flag defaults to "1" when absent, so with nothing stored all three count
	 * as on. Every path ends in setResult and finish, either directly or from an ad helper.
	 */
	public void showad_onbackpress_result(Context context, Intent intent,final int resultcode) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", Context.MODE_PRIVATE);

		// All three on: adpref rotates 0 to 1 to 2 to 0, showing the facbook ad, then the admob
		// ad, then the StartApp ad. The StartApp call is followed straight away by setResult and
		// finish, without waiting for the ad.
		if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {

			if (adpref == 0) {
				adpref = 1;
				showfacbook(context, intent,resultcode);
			} else if (adpref == 1) {
				adpref = 2;
				shoadmob(context, intent,resultcode);
			} else {
				adpref = 0;

				ApplicationClass.showStartApp(context, null);
				setResult(resultcode, intent);
				finish();
			}
		} else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
			// admob and unity on: alternates between the admob ad and the StartApp ad.
			if (adpref == 0) {
				adpref = 1;
				shoadmob(context, intent,resultcode);
			} else {
				adpref = 0;
				ApplicationClass.showStartApp(context, null);
				setResult(resultcode, intent);
				finish();

			}

		} else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
			if (adpref == 0) {
				adpref = 1;
				showfacbook(context, intent,resultcode);
			} else {
				adpref = 0;

				ApplicationClass.showStartApp(context, null);
				setResult(resultcode, intent);
				finish();
			}

		} else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
			// admob and facebook on: alternates facbook and admob; both helpers finish on their
			// own.
			if (adpref == 0) {
				adpref = 1;
				showfacbook(context, intent,resultcode);
			} else {
				adpref = 0;
				shoadmob(context, intent,resultcode);
			}

		} else if (sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
			// With only one flag on, no rotation takes place and adpref is left unchanged.
			showfacbook(context, intent,resultcode);

		} else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1")) {
			shoadmob(context, intent,resultcode);

		} else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {

			ApplicationClass.showStartApp(context, null);
			setResult(resultcode, intent);
			finish();
		} else {
			// No ads enabled: the result is returned at once.
			try {
				setResult(resultcode, intent);
				finish();
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Shows the ApplicationClass.admob interstitial if loaded and returns the result when it
	 * closes; if not loaded, starts a new load and returns the result immediately. After an ad
	 * closes a fresh one is loaded for next time.
	 */
	public void shoadmob(final Context context, final Intent intent,final int resultcode) {

		if (ApplicationClass.admob.isLoaded()) {

			// A null intent gets a 3-second countdown dialog before the ad. The only caller in
			// this file passes a non-null intent, so the ad shows immediately there.
			if (intent == null) {
				final Dialog dialog = new Dialog(context);
				final View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
				dialog.setContentView(view);
				dialog.setCancelable(false);
				dialog.show();
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
				circular_progress.setProgress(0, 100);
				// 3000 ms in total with a tick every 100 ms.
				final Hourglass timer = new Hourglass(3000, 100) {


					@Override
					public void onTimerTick(long timeRemaining) {
						// Integer maths turns the remaining milliseconds into a percentage: 3000
						// gives 300/3 = 100, 1500 gives 150/3 = 50, and 0 gives 0, so the ring
						// empties as time runs out.
						double progress = ((double) ((timeRemaining / 10) / 3));
						circular_progress.setProgress(progress, 100.0d);
					}

					@Override
					public void onTimerFinish() {


						try {
							dialog.dismiss();
						} catch (Exception e) {

						}

						ApplicationClass.admob.show();
						ApplicationClass.admob.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();

								// A fresh interstitial replaces the shown one before the result is
								// sent.
								ApplicationClass.admob = ApplicationClass.loadadadmob(context);

								try {
									setResult(resultcode, intent);
									finish();
								} catch (Exception e) {
								}
							}
						});
					}
				};
				timer.startTimer();
				return;

			} else

			{

				ApplicationClass.admob.show();
				ApplicationClass.admob.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();

						ApplicationClass.admob = ApplicationClass.loadadadmob(context);

						try {
							setResult(resultcode, intent);
							finish();
						} catch (Exception e) {

						}

					}
				});

			}
		}else
            {
                // No ad ready: request one for next time and return the result now.
                ApplicationClass.admob = ApplicationClass.loadadadmob(context);

                try {
                    setResult(resultcode, intent);
                    finish();
                } catch (Exception e) {

                }
            }

	}

	/**
	 * If the ApplicationClass.facbook ad is loaded, shows the 3-second countdown, then stores the
	 * intent in adIntent and shows the ad. This method does not call setResult or finish on that
	 * branch. If no ad is loaded it reloads and returns the result at once.
	 */
	public void showfacbook(final Context context,final Intent intent, final int resultCode){


		if (ApplicationClass.facbook.isAdLoaded()){



			final Dialog dialog = new Dialog(context);
			final View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
			circular_progress.setProgress(0, 100);
			final Hourglass timer = new Hourglass(3000, 100) {


				@Override
				public void onTimerTick(long timeRemaining) {
					double progress = ((double) ((timeRemaining / 10) / 3));
					circular_progress.setProgress(progress, 100.0d);
				}

				@Override
				public void onTimerFinish() {


					try {
						// Dismiss failures are swallowed so a dialog already gone does not stop
						// the ad.
						dialog.dismiss();
					}catch (Exception e){

					}

					Act_Beauty_Eye.adIntent =intent;
					ApplicationClass.facbook.show();

				}
			};
			timer.startTimer();



		}else {
			ApplicationClass.facbook = ApplicationClass.loadad(context);

			try {
				setResult(resultCode, intent);
				finish();
			} catch (Exception e) {

			}


		}



	}


	/**
	 * Creates a new StartAppAd on ApplicationClass.startAppAd and starts loading it in automatic
	 * mode.
	 */
	public static void loadStartApp(Context context){
		ApplicationClass.startAppAd = new StartAppAd(context);
		ApplicationClass.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
	}


	class ClassSeekBarChange implements SeekBar.OnSeekBarChangeListener {
		ClassSeekBarChange() {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean paramBoolean) {

			// Dragging only records the value; nothing is rendered until the finger lifts.
			strength = progress;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * One render per release: re-runs the task for the active tool, so a tool opened with 15
		 * and released at 30 renders again from the committed image at 30.
		 */
		public void onStopTrackingTouch(SeekBar paramSeekBar) {
			if (activeTool == toolColor) {
				new ClassEyeColor(eyeMakeUpView).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, (Void[]) null);

			} else if (activeTool == toolEnlarge) {
				new ClassEyeInLarge(eyeMakeUpView).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, (Void[]) null);

			} else if (activeTool == toolBrighten) {
				new ClassEyeBrightness(eyeMakeUpView).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, (Void[]) null);

			} else if (activeTool == toolDarkCircle) {
				new ClassEyeDarkCircle(eyeMakeUpView).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			}
		}
	}

	// ============================ color ==========================

	public class ClassEyeColor extends AsyncTask<Void, Void, Void> {
		MakeUpView makeUpView;

		public ClassEyeColor(MakeUpView makeUpView) {
			this.makeUpView = makeUpView;
		}

		/**
		 * Recolours both irises. Each eye's region of the committed image is copied into its own
		 * bitmap, everything outside the eye outline is cleared, the tinted lens is drawn only
		 * over the remaining pixels, and the result is blended back onto the session canvas.
		 */
		@Override
		public Void doInBackground(Void... paramVarArgs) {
			// Resets the session to the committed image so colour changes replace each other
			// instead of stacking.
			makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap,
					0, 0, null);
			if (makeUpView.eyeLensMaskPix != null) {

				// Tints the lens mask pixel array with the chosen swatch, then copies it into
				// eyeLensMask row by row with stride equal to its width.
				BeautyHelper
						.eyeColorBlendMultiply(
								makeUpView.eyeLensMaskPix,
								BeautyHelper.colorPaletteEyeColor[colorIndex]);

				makeUpView.eyeLensMask.setPixels(
						makeUpView.eyeLensMaskPix,
						0,
						makeUpView.eyeLensMask.getWidth(),
						0,
						0,
						makeUpView.eyeLensMask.getWidth(),
						makeUpView.eyeLensMask.getHeight());

				if (makeUpView.eyeLens != null
						&& !makeUpView.eyeLens.isRecycled()) {
					// eyeLens is rebuilt from the freshly tinted mask on each run.
					makeUpView.eyeLensCanvas = new Canvas(makeUpView.eyeLens);
					Paint paint5 = new Paint();
					paint5.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.OVERLAY));

					if (makeUpView.eyeLensMask != null
							&& !makeUpView.eyeLensMask.isRecycled()) {
						makeUpView.eyeLensCanvas.drawBitmap(
								makeUpView.eyeLensMask, 0, 0, null);

						if (makeUpView.eyeColorLeftBp != null
								&& !makeUpView.eyeColorLeftBp.isRecycled()) {

							Canvas leftEyeCanvas = new Canvas(
									makeUpView.eyeColorLeftBp);

							// Copies the left-eye rectangle of the committed image into
							// eyeColorLeftBp at (0, 0).
							leftEyeCanvas.drawBitmap(
									makeUpView.savedSessionBitmap,
									makeUpView.leftMaskRect, new Rect(0, 0,
											makeUpView.leftMaskRect.width(),
											makeUpView.leftMaskRect.height()),
									null);

							if (makeUpView.eyeLeftLandmarks != null
									&& makeUpView.eyeLeftLandmarks.size() != 0) {
								// The outline is built in image coordinates and shifted by the
								// rectangle's corner, giving coordinates local to eyeColorLeftBp.
								makeUpView.eyeLeftPath = BeautyHelper
										.drawPath(makeUpView.eyeLeftLandmarks);
								makeUpView.eyeLeftPath
										.offset(-makeUpView.leftMaskRect.left,
												-makeUpView.leftMaskRect.top);
								// With the inverse fill and CLEAR, everything outside the eye
								// outline becomes transparent and only the eye's pixels stay.
								makeUpView.eyeLeftPath
										.setFillType(Path.FillType.INVERSE_EVEN_ODD);

								Paint clearPaint = new Paint();
								clearPaint.setXfermode(new PorterDuffXfermode(
										PorterDuff.Mode.CLEAR));
								leftEyeCanvas.drawPath(
										makeUpView.eyeLeftPath, clearPaint);

								Paint lensPaint = new Paint();
								// SRC_IN keeps the lens only where eye pixels survived, so the
								// colour stays inside the outline.
								lensPaint.setXfermode(new PorterDuffXfermode(
										PorterDuff.Mode.SRC_IN));

								if (makeUpView.eyeLens != null
										&& !makeUpView.eyeLens.isRecycled()
										&& makeUpView.pupilLeft != null) {
									// Centres the lens on the pupil in local coordinates; with
									// pupil x 200, eyeRadius 40 and rectangle left 150 it lands at
									// 200 - 20 - 150 = 30.
									leftEyeCanvas
											.drawBitmap(
													makeUpView.eyeLens,
													makeUpView.pupilLeft.x
															- eyeMakeUpView.eyeRadius
															/ 2
															- makeUpView.leftMaskRect.left,
													makeUpView.pupilLeft.y
															- eyeMakeUpView.eyeRadius
															/ 2
															- makeUpView.leftMaskRect.top,
													lensPaint);
									// The session is reset again just before compositing, so the
									// tinted eyes are laid over the committed image only.
									makeUpView.sessionCanvas.drawBitmap(
											makeUpView.savedSessionBitmap, 0, 0,
											null);

									Paint blendPaint = new Paint();
									// Alpha is strength times five: 15 gives 75, 23 gives 115, the
									// maximum 35 gives 175, all within 0 to 255. The small blur
									// softens the eye edge.
									makeUpView.progress = strength;
									blendPaint.setAlpha(makeUpView.progress
											* 5);
									blendPaint.setMaskFilter(new BlurMaskFilter(2,
											BlurMaskFilter.Blur.NORMAL));
									if (makeUpView.eyeColorLeftBp != null
											&& !makeUpView.eyeColorLeftBp
													.isRecycled()) {
										makeUpView.sessionCanvas
												.drawBitmap(
														makeUpView.eyeColorLeftBp,
														makeUpView.leftMaskRect.left,
														makeUpView.leftMaskRect.top,
														blendPaint);

										// The right eye follows the same steps, nested inside the
										// left eye's checks, so it is drawn only once the left-eye
										// stages have run; clearPaint, lensPaint and blendPaint
										// are shared with the left eye.
										if (makeUpView.eyeColorRightBp != null
												&& !makeUpView.eyeColorRightBp
														.isRecycled()) {

											Canvas rightEyeCanvas = new Canvas(
													makeUpView.eyeColorRightBp);

											rightEyeCanvas
													.drawBitmap(
															makeUpView.savedSessionBitmap,
															makeUpView.rightMaskRect,
															new Rect(
																	0,
																	0,
																	makeUpView.rightMaskRect
																			.width(),
																	makeUpView.rightMaskRect
																			.height()),
															null);

											if (makeUpView.eyeRightLandmarks != null
													&& makeUpView.eyeRightLandmarks
															.size() != 0) {
												makeUpView.eyeRightPath = BeautyHelper
														.drawPath(makeUpView.eyeRightLandmarks);
												makeUpView.eyeRightPath
														.offset(-makeUpView.rightMaskRect.left,
																-makeUpView.rightMaskRect.top);
												makeUpView.eyeRightPath
														.setFillType(Path.FillType.INVERSE_EVEN_ODD);

												rightEyeCanvas
														.drawPath(
																makeUpView.eyeRightPath,
																clearPaint);

												if (makeUpView.eyeLens != null
														&& !makeUpView.eyeLens
																.isRecycled()
														&& makeUpView.pupilRight != null) {
													rightEyeCanvas
															.drawBitmap(
																	makeUpView.eyeLens,
																	makeUpView.pupilRight.x
																			- eyeMakeUpView.eyeRadius
																			/ 2
																			- makeUpView.rightMaskRect.left,
																	makeUpView.pupilRight.y
																			- eyeMakeUpView.eyeRadius
																			/ 2
																			- makeUpView.rightMaskRect.top,
																	lensPaint);
													if (makeUpView.eyeColorRightBp != null
															&& !makeUpView.eyeColorRightBp
																	.isRecycled()) {
														makeUpView.sessionCanvas
																.drawBitmap(
																		makeUpView.eyeColorRightBp,
																		makeUpView.rightMaskRect.left,
																		makeUpView.rightMaskRect.top,
																		blendPaint);

													}
												}
											}
										}
									}
								}
							}
						}
					}

				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the background drawing, pushing the session result to the
		 * screen.
		 */
		public void onPostExecute(Void paramVoid) {
			makeUpView.applyFilter();
			makeUpView.invalidate();
		}
	}

	// ============================ In Large ==========================

	public class ClassEyeInLarge extends AsyncTask<Void, Void, Void> {
		MakeUpView makeUpView;

		public ClassEyeInLarge(MakeUpView makeUpView) {
			this.makeUpView = makeUpView;
		}

		@Override
		public Void doInBackground(Void... paramVarArgs) {
			// Strength 0 to 35 goes straight to BeautyHelper.enlargeEyes through
			// makeUpView.progress.
			makeUpView.progress = strength;
			// Starting from the committed image, a new strength replaces the old enlargement
			// instead of enlarging again.
			makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap,
					0, 0, null);

			// An empty enlarge rectangle skips that eye, so a missing eye area leaves that side
			// unchanged while the other side is still processed.
			if (!makeUpView.enlargeLeftRect.isEmpty()) {

				BeautyHelper.enlargeEyes(makeUpView.sessionCanvas,
						makeUpView.sessionBitmap, makeUpView.eyeLeftLandmarks,
						makeUpView.enlargeLeftRect, makeUpView.progress,
						makeUpView.paintBtm);

			}
			if (!makeUpView.enlargeRightRect.isEmpty()) {
				BeautyHelper.enlargeEyes(makeUpView.sessionCanvas,
						makeUpView.sessionBitmap, makeUpView.eyeRightLandmarks,
						makeUpView.enlargeRightRect, makeUpView.progress,
						makeUpView.paintBtm);
			}
			return null;

		}

		public void onPostExecute(Void paramVoid) {
			makeUpView.applyFilter();
			makeUpView.invalidate();

		}
	}

	// ============================ Brightness ==========================

	public class ClassEyeBrightness extends AsyncTask<Void, Void, Void> {
		MakeUpView makeupView;

		public ClassEyeBrightness(MakeUpView makeupView) {
			this.makeupView = makeupView;
		}

		@Override
		public Void doInBackground(Void... paramVarArgs) {
			// The brighten amount is strength times two, so 15 gives 30 and 35 gives 70.
			makeupView.progress = strength;
			makeupView.sessionCanvas.drawBitmap(makeupView.savedSessionBitmap,
					0, 0, null);

			// eyeLeftPath and eyeRightPath are assigned by the colour task, so each eye is
			// brightened only once its path exists.
			if (makeupView.eyeLeftPath != null) {
				BeautyHelper.brightenEyes(makeupView.sessionCanvas,
						makeupView.tmpCanvas, makeupView.savedSessionBitmap,
						makeupView.eyeLeftPath, makeupView.brightLeftRect,
						makeupView.BpaintPath, makeupView.BrectPaint,
						makeupView.paintBtm, makeupView.progress * 2);
			}
			if (makeupView.eyeRightPath != null) {
				BeautyHelper.brightenEyes(makeupView.sessionCanvas,
						makeupView.tmpCanvas, makeupView.savedSessionBitmap,
						makeupView.eyeRightPath, makeupView.brightRightRect,
						makeupView.BpaintPath, makeupView.BrectPaint,
						makeupView.paintBtm, makeupView.progress * 2);
			}

			return null;
		}

		public void onPostExecute(Void paramVoid) {
			makeupView.applyFilter();
			makeupView.invalidate();
		}
	}

	// ============================ Dark Circle ==========================

	public class ClassEyeDarkCircle extends AsyncTask<Void, Void, Void> {
		MakeUpView myView;

		public ClassEyeDarkCircle(MakeUpView myView) {
			this.myView = myView;
		}

		@Override
		public Void doInBackground(Void... voids) {
			// Each dark-circle pass starts from the committed image; strength is read directly
			// here rather than through the view's progress field.
			myView.sessionCanvas.drawBitmap(myView.savedSessionBitmap, 0, 0, null);
			// The returned bitmap holds the corrected under-eye patch and is drawn at the top-left
			// corner of leftRectBag.
			Bitmap bitmapEyeBag = BeautyHelper.removeDarkCircles(myView.tmpCanvas, myView.leftEyeBag, myView.leftEyeBagPath, myView.BpaintPath, myView.BrectPaint, strength);
			if (bitmapEyeBag != null && !bitmapEyeBag.isRecycled()){
				myView.sessionCanvas.drawBitmap(bitmapEyeBag, myView.leftRectBag.left, myView.leftRectBag.top, null);

				// The right patch is computed only after a usable left patch. It is recycled once
				// drawn, since the canvas has already copied its pixels.
				Bitmap bitmapEyeBag2 = BeautyHelper.removeDarkCircles(myView.tmpCanvas, myView.rightEyeBag, myView.rightEyeBagPath, myView.BpaintPath, myView.BrectPaint, strength);

				if (bitmapEyeBag2 != null && !bitmapEyeBag2.isRecycled()) {
					myView.sessionCanvas.drawBitmap(bitmapEyeBag2, myView.rightRectBag.left, myView.rightRectBag.top, null);

					bitmapEyeBag2.recycle();

				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			myView.applyFilter();
			myView.invalidate();
		}

	}

	// ============================Face Detection==========================

	public class ClassFaceDetection extends AsyncTask<Void, Void, Boolean> {
		MakeUpView makeUpView;
		boolean boolStates;

		public ClassFaceDetection(MakeUpView makeUpView, boolean boolStates) {
			this.makeUpView = makeUpView;
			this.boolStates = boolStates;
		}

		@Override
		public Boolean doInBackground(Void... paramVarArgs) {

			try {
				// Landmarks and face rectangles come from static fields on Act_Beauty; mFaceRects
				// holds four ints per face: left, top, right, bottom.
				faceLandPoints = Act_Beauty.faceLandPoints;
				int[] mFaceRects = Act_Beauty.mFaceRects;

				int i, area, largestArea = 0;
				// For rectangles (10, 10, 110, 130) and (50, 40, 250, 240), the areas are 100 ×
				// 120 = 12000 and 200 × 200 = 40000, so the second face is kept.
				largestFace = new int[4];

				// keep the rectangle of the largest detected face
				for (i = 0; i < mFaceRects.length / 4; i++) {

					// Area is (right - left) * (bottom - top). Only a strictly larger area
					// replaces the current pick, so on ties the first face wins. No rectangles
					// leaves largestFace all zero.
					area = (mFaceRects[i * 4 + 2] - mFaceRects[i * 4 + 0])
							* (mFaceRects[i * 4 + 3] - mFaceRects[i * 4 + 1]);

					if (area > largestArea) {

						largestArea = area;

						// Left and top are raised to at least 0 and right and bottom lowered to at
						// most the bitmap size, so the face box stays inside the image.
						largestFace[0] = Math.max(0, mFaceRects[i * 4 + 0]);
						largestFace[1] = Math.max(0, mFaceRects[i * 4 + 1]);
						largestFace[2] = Math.min(mFaceRects[i * 4 + 2],
								mainBitmap.getWidth());
						largestFace[3] = Math.min(mFaceRects[i * 4 + 3],
								mainBitmap.getHeight());
					}
				}
				makeUpView.face = new Face(faceLandPoints, largestFace);

				// addAll appends to the view's lists, so the eye landmarks are only right if this
				// task runs once per view, as onCreate does.
				makeUpView.eyeLeftLandmarks.addAll(makeUpView.face
						.getLeftEyeLandmarks());
				makeUpView.eyeRightLandmarks.addAll(makeUpView.face
						.getRightEyeLandmarks());

				// Widens the face box to cover brows and hairline: left and right move out by
				// width/8, top up by height/2, bottom down by height/8, all clamped to the bitmap.
				// A 160 × 200 box at (100, 150) becomes left 80, top 50, right 280 and bottom 375,
				// or the bitmap height if that is smaller.
				makeUpView.faceRect = makeUpView.face.getFaceRect();
				int faceWidth = makeUpView.faceRect.width(), faceHeight = makeUpView.faceRect.height();
				makeUpView.faceRect.left = Math.max(0, makeUpView.faceRect.left
						- faceWidth / 8);
				makeUpView.faceRect.top = Math.max(0, makeUpView.faceRect.top
						- faceHeight / 2);
				makeUpView.faceRect.right = Math.max(0, Math.min(mainBitmap
						.getWidth(), makeUpView.faceRect.right
						+ faceWidth / 8));
				makeUpView.faceRect.bottom = Math.max(0, Math.min(mainBitmap
						.getHeight(), makeUpView.faceRect.bottom
						+ faceHeight / 8));
			} catch (Exception e) {
				// Any failure, such as missing static data from Act_Beauty, shows a message and
				// closes the screen on the UI thread.
				runOnUiThread(new ClassNotFindFace());
			}

			return true;
		}

		class ClassNotFindFace implements Runnable {
			@Override
			public void run() {
				showToast("Could not find eyes...");
				finish();
			}
		}

		public void onPreExecute() {
			boolFaceDetect2 = true;
		}

		/**
		 * Each effect is initialised only if its isInit flag is still false, so no effect is set
		 * up twice. The tool tasks depend on the masks, rectangles and paths prepared here.
		 */
		public void onPostExecute(Boolean result) {
			if (result) {
				boolFaceDetect1 = true;
				boolFaceDetect2 = false;
				boolFaceDetect1 = false;

				if (!eyeMakeUpView.isInitEyeColor) {
					eyeMakeUpView.EyeColorInit();
				}
				if (!eyeMakeUpView.isInitEnlarge) {
					eyeMakeUpView.EnlargeEyesInit();
				}
				if (!eyeMakeUpView.isInitBrighten) {
					eyeMakeUpView.BrightenEyesInit();
				}
				if (!eyeMakeUpView.isInitDarkCircle) {
					eyeMakeUpView.DarkCirclesInit();
				}
			}
		}
	}

}
