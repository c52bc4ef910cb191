/*
 * Places accessory stickers (sunglasses, bindis, eyebrows, earrings, necklaces, hair styles, hair
 * bands and crowns) on the photo held in Glob.bitmap, positions them from detected face landmarks,
 * then flattens the result, saves it as a JPEG and opens Act_Filters with it. onCreate shows the
 * photo in a frame sized to its pixels and starts FaceDetectTask, which runs PeopleDet in the
 * background and stores the eye and face-side landmark lists and the face rectangle in fields.
 * Each category button in onClick swaps the sticker list, runs one location method that writes a
 * shared anchor and size, and sets the pair flags. StickerClick later reads those fields to add
 * StickerImageView children to the frame. A category has to be chosen after detection succeeds,
 * because the location methods index into the landmark lists and the face rectangle.
 */
package com.beltavex.name.accessories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.ColorAdapter;
import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.RecyclerItemClickListener;
import com.beltavex.adapter.base.StickerImageView;
import com.beltavex.adapter.base.StickersAdapter;
import com.beltavex.name.selfie.Act_Filters;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are state passed between onClick's category branches, the location methods and
 * StickerClick; the static ones outlive one instance, and the constructor or onCreate resets some
 * of them.
 */
public class Act_MakeUp extends Activity implements View.OnClickListener {
    public static boolean boolEyeSelect;
    /**
     * Static, so the constructor resets it. When it is true, StickerClick places two eyebrow
     * stickers at the eyeBrowLeft and eyeBrowRight coordinates.
     */
    public static boolean boolEyebrowPair = false;
    /**
     * FaceDetectTask fills this with the landmarks of every detected face, each tagged with its
     * index in that face's list; onCreate replaces the list, so each new screen starts empty.
     */
    public static List<Landmark> facePointLandMarks;
    /**
     * Left, top, right and bottom of the last detected face, in that order, as written by
     * FaceDetectTask and handed to Face.
     */
    public static int[] mRects;
    public static Rect rectView;
    /**
     * Kept so that showToast can cancel the message still on screen before it shows the next one.
     */
    private static Toast strMsg;
    /**
     * Ear anchors written by getEarLocation and read only by the ear-pair branch of StickerClick.
     */
    public int earPositionRightX;
    public int earPositionLeftY;
    public int earPositionRightY;
    public int earPostionLeftX;
    /**
     * Eyebrow anchors written by getEyebroLocation and read only by the eyebrow-pair branch of
     * StickerClick.
     */
    public int eyeBrowLeftX;
    public int eyeBrowRightX;
    public int eyeBrowLeftY;
    public int eyeBrowRightY;
    /**
     * Top-left anchor for single stickers, written by the eye, bindi, necklace, hair and hairband
     * location methods.
     */
    public int stickerX;
    public int stickerY;
    public Context myContex;
    /**
     * Face rectangle from Face.getFaceRect. It stays null until detection succeeds, so
     * gethairLocation and gethairbandLocation throw a NullPointerException before then, and
     * onClick turns that into a toast.
     */
    public Rect mainRects;
    /**
     * Photo taken from Glob.bitmap; face detection runs on it and the frame is sized from it.
     */
    public Bitmap srcBitmap;
    /**
     * Sticker size in pixels that StickerClick passes to convertToBitmap. Every location method
     * overwrites it, so the last category chosen decides the size of the next sticker.
     */
    public int stickHeight;
    public int stickWeight;
    /**
     * Full-size drawable ids for the current category. StickerClick indexes this array with the
     * adapter position while the adapter shows a separate thumbnail array, so both arrays must
     * list items in the same order.
     */
    public int[] stickerArray;
    public boolean boolEarPair = false;
    /**
     * Set while a save-and-share is starting, and cleared by ClassSaveUnlock one second later.
     */
    public boolean boolSaving = false;
    /**
     * Landmark groups from Face, read by the location methods at fixed indexes. They start empty,
     * so a location method that runs before detection succeeds throws IndexOutOfBoundsException,
     * which onClick catches.
     */
    public List<Landmark> pointLeftEye = new ArrayList<>();
    public List<Landmark> pointRIghtSlim = new ArrayList<>();
    public List<Landmark> pointRightEye = new ArrayList<>();
    public List<Landmark> pointSlimLeft = new ArrayList<>();
    String strFilePath;
    /**
     * When true, StickerClick's single-sticker path places a new sticker; when false, it tints the
     * current sticker with the tapped palette colour.
     */
    boolean boolHairPattern = true;
    /**
     * True while a hair category is showing, so that a sticker placed then sets boolSelectHair.
     */
    Boolean boolHairPatterns;
    /**
     * True only after a hair sticker has been placed; linMakeUpHairColor checks it before it shows
     * the colour palette.
     */
    Boolean boolSelectHair;
    /**
     * The last sticker bitmap rendered by StickerClick. The tint branch copies from it, and Close,
     * Apply and Done recycle it and set it to null.
     */
    Bitmap myBitmap;
    PeopleDet myPeopledats;
    /**
     * The single sticker StickerClick built last, kept so that a colour tap can replace its
     * bitmap.
     */
    StickerImageView stickerImageView;
    /**
     * Passed to every StickerImageView; gethairLocation sets it to 0 and every other location
     * method sets it to 120.
     */
    int paddingView;
    private int bitmapCount = 1000;
    /**
     * Starts as the photo itself and becomes the flattened frame after each saveSticker;
     * saveBitmap writes whatever it holds.
     */
    private Bitmap finalBitmap = null;
    private CardView ads1;
    private RecyclerView stickerRecycle;
    private StickersAdapter stickAdapter;
    private ColorAdapter colorAdapters;
    private RelativeLayout relMakeup;
    private RelativeLayout relativeBottomView;
    private LinearLayout linSave;
    private LinearLayout linApply;
    private LinearLayout linClose;
    private LinearLayout linEyeBrow;
    private LinearLayout linCrown;
    private LinearLayout linSunglasses;
    private LinearLayout linHairBand;
    private LinearLayout linHairLayouts;
    private LinearLayout linNecklace;
    private LinearLayout linBindis;
    private LinearLayout linEar;
    private int selectColor;
    private int unSelectColor;
    private ImageView srcImg;
    private HorizontalScrollView hscSticker;
    public FrameLayout frameLayout1;
    private ImageView imgEyeBrow;
    private ImageView imgHairColors;
    private ImageView imgNecklace;
    private ImageView imgHairBand;
    private ImageView imgSunglasses;
    private ImageView imgCrown;
    private ImageView imgbindi;
    private ImageView imgEar;
    private TextView txtHeaders;
    private TextView txtEyeBrows;
    private TextView txtHair;
    private TextView txtHairBand;
    private TextView txtHairColors;
    private TextView txtHairPatterns;
    private TextView txtCrown;
    private TextView txtbindi;
    private TextView txtNecklace;
    private TextView txtSunglasses;
    private TextView txtEar;
    LinearLayout linHairColors;
    LinearLayout linHairPatterns;
    LinearLayout linHairPattern;
    private AlertDialog alertDIalog;

    /**
     * Resets boolEyebrowPair because it is static and would otherwise keep the value left by an
     * earlier instance.
     */
    public Act_MakeUp() {
        boolEyebrowPair = false;
        boolEarPair = false;
        boolHairPattern = true;
        myBitmap = null;
        boolSelectHair = false;
    }

    /**
     * Order matters here: srcBitmap must be read from Glob.bitmap before findViewByIds sizes the
     * frame from it, and the static landmark holders must exist before FaceDetectTask starts
     * writing to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView and throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Set before FaceDetectTask is constructed, because the task builds its progress dialog
        // from myContex as a field initializer.
        this.myContex = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.srcBitmap = Glob.bitmap;
        this.finalBitmap = this.srcBitmap;
        setContentView(R.layout.makeup_activity);
        ads1 = findViewById(R.id.ads1);
        new AdManager(Act_MakeUp.this).loadNativeBanner(ads1);
        // The back control starts Act_Option on top of this activity without finishing it.
        findViewById(R.id.back7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Act_MakeUp.this, Act_Option.class));
            }
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewByIds();
        facePointLandMarks = new ArrayList<>();
        mRects = new int[4];
        rectView = new Rect();
        // Detection runs asynchronously, so a category tapped before it finishes sees empty
        // landmark lists and gets the face-not-found toast.
        new FaceDetectTask().execute();
    }

    /**
     * This overload only forwards to super and does none of the setup done by the single-argument
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Binds views and click listeners. The bottom strip starts with the goggle stickers, and the
     * full-size goggles array doubles as its thumbnails until a category is chosen.
     */
    private void findViewByIds() {
        this.frameLayout1 = findViewById(R.id.frameMakeUpBitmap);
        this.frameLayout1.setOnClickListener(this);
        this.srcImg = findViewById(R.id.imgMakeUpBitmap);
        this.srcImg.setImageBitmap(this.srcBitmap);
        // The frame is given the photo's pixel width and height, so its coordinates match the
        // photo pixel coordinates that detection reports and the location methods use.
        ViewGroup.LayoutParams params = this.frameLayout1.getLayoutParams();
        params.width = this.srcBitmap.getWidth();
        params.height = this.srcBitmap.getHeight();
        this.frameLayout1.setLayoutParams(params);
        this.linHairColors = findViewById(R.id.linMakeUpHairColor);
        this.linHairPatterns = findViewById(R.id.linMakeUpHair1);
        this.linHairPattern = findViewById(R.id.linearMakeUpHairStyle);
        this.linSunglasses = findViewById(R.id.linMakeUpGoggles);
        this.linBindis = findViewById(R.id.linMakeUpBindi);
        this.linEyeBrow = findViewById(R.id.linMakeUpEyeBrow);
        this.linHairLayouts = findViewById(R.id.linMakeUpHairFashion);
        this.linCrown = findViewById(R.id.linMakeUpHairCrown);
        this.linNecklace = findViewById(R.id.linMakeUpNecklace);
        this.linHairBand = findViewById(R.id.linMakeupHairRing);
        this.linSave = findViewById(R.id.linMakeUpDone);
        this.linEar = findViewById(R.id.linMakeUpEaring);
        this.linSunglasses.setOnClickListener(this);
        this.linBindis.setOnClickListener(this);
        this.linEyeBrow.setOnClickListener(this);
        this.linHairLayouts.setOnClickListener(this);
        this.linCrown.setOnClickListener(this);
        this.linNecklace.setOnClickListener(this);
        this.linHairBand.setOnClickListener(this);
        this.linSave.setOnClickListener(this);
        this.linEar.setOnClickListener(this);
        this.linHairColors.setOnClickListener(this);
        this.linHairPatterns.setOnClickListener(this);
        this.imgSunglasses = findViewById(R.id.imgMakeupSunglasses);
        this.imgEyeBrow = findViewById(R.id.imgMakeUpEyebrow);
        this.imgHairColors = findViewById(R.id.imgMakeupHair);
        this.imgHairBand = findViewById(R.id.imgMakeupHairBand);
        this.imgCrown = findViewById(R.id.imgMakeupCrown);
        this.imgNecklace = findViewById(R.id.imgMakeupNecklace);
        this.imgbindi = findViewById(R.id.imgMakeUpBindi);
        this.imgEar = findViewById(R.id.imgMakeupEaring);
        this.txtSunglasses = findViewById(R.id.txtMakeupSunglasses);
        this.txtEyeBrows = findViewById(R.id.txtMakeUpEyebrow);
        this.txtHair = findViewById(R.id.txtMakeupHair);
        this.txtHairBand = findViewById(R.id.txtMakeupHairBand);
        this.txtCrown = findViewById(R.id.txtMakeupCrown);
        this.txtNecklace = findViewById(R.id.txtMakeupNecklace);
        this.txtbindi = findViewById(R.id.txtMakeUpBindi);
        this.txtHeaders = findViewById(R.id.textviewMakeUpHeader);
        this.txtEar = findViewById(R.id.txtMakeupEaring);
        this.txtHairColors = findViewById(R.id.txtMakeUpHairColor);
        this.txtHairPatterns = findViewById(R.id.txtMakeUpHair1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.stickerRecycle = findViewById(R.id.recycleMakeUpBottom);
        this.stickerRecycle.setLayoutManager(mLayoutManager);
        this.stickerArray = Global.goggles;
        this.stickAdapter = new StickersAdapter(this.myContex, this.stickerArray, true);
        this.stickerRecycle.setAdapter(this.stickAdapter);
        // StickerClick receives the tapped item's position, which indexes stickerArray or, after
        // the colour button, the hair colour palette.
        this.stickerRecycle.addOnItemTouchListener(new RecyclerItemClickListener(this.myContex, new Act_MakeUp.StickerClick()));
        this.linClose = findViewById(R.id.linMakeUpClose);
        this.linClose.setOnClickListener(this);
        this.linApply = findViewById(R.id.linMakeUpDone1);
        this.linApply.setOnClickListener(this);
        this.relativeBottomView = findViewById(R.id.relMakeUpBottom);
        this.relMakeup = findViewById(R.id.relMakeUpBitmap);
        // Taps on the area around the frame also call disableall on the placed stickers.
        this.relMakeup.setOnClickListener(new Act_MakeUp.DisableAllClick());
        this.hscSticker = findViewById(R.id.hscMakeUpBottom);
    }

    /**
     * Opens Act_Filters with the saved path under the extra "imagePath" only if the file exists,
     * handing the intent to ApplicationClass.showad; a write that failed falls through to the
     * retry toast.
     */
    private void shareImage(String filePath) {
        File fileWithinMyDir = new File(filePath);

        if (fileWithinMyDir.exists()) {
            Intent intent = new Intent(Act_MakeUp.this, Act_Filters.class);
            intent.putExtra("imagePath", filePath);
            ApplicationClass.showad(Act_MakeUp.this, intent);
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * Names the file after the current time in milliseconds under Global.FOLDER_NAME, creates
     * missing parent folders, and writes finalBitmap as a JPEG at quality 100.
     */
    private String saveBitmap() {
        String fileLocal = Global.FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";
        new File(fileLocal).getParentFile().mkdirs();
        // A failed write is logged and its file deleted, and the path is still returned.
        // shareImage then catches the missing file by checking that it exists.
        try (FileOutputStream fos = new FileOutputStream(fileLocal)) {
            if (!this.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            new File(fileLocal).delete();
        }
        return fileLocal;
    }

    /**
     * Flattens the photo and all sticker views into finalBitmap through the frame's drawing cache
     * and shows the result in srcImg. It then calls removeSticker on the sticker views, leaving
     * the flattened copy as the base for later stickers.
     */
    private void saveSticker() {
        // disableAll runs on every sticker before the capture, so the captured image shows the
        // stickers in that state.
        disableall();
        this.frameLayout1.refreshDrawableState();
        this.frameLayout1.setDrawingCacheEnabled(true);
        this.finalBitmap = Bitmap.createBitmap(this.frameLayout1.getDrawingCache());
        this.srcImg.setImageBitmap(this.finalBitmap);
        this.frameLayout1.destroyDrawingCache();
        removeSticker();
        removeSticker();
    }

    /**
     * Both brows are centred on their eye's x midpoint and sized from face width. Example: left
     * eye points 0 and 3 at x 120 and 180 give a centre of 150; side points at x 100 and 300 give
     * stickWeight 200 and stickHeight 100, so eyeBrowLeftX = 150 - 100 = 50 and eyeBrowLeftY = eye
     * point 2's y - 50.
     */
    private void getEyebroLocation() {
        this.paddingView = 120;

        float centerOffsetX;
        float centerOffsetX1;

        centerOffsetX = (this.pointLeftEye.get(3).getPosition().x + this.pointLeftEye.get(0).getPosition().x) / 2;
        this.stickHeight = (int) (this.pointLeftEye.get(2).getPosition().y - this.pointLeftEye.get(1).getPosition().y);
        this.stickWeight = (int) (this.pointRIghtSlim.get(1).getPosition().x - this.pointSlimLeft.get(1).getPosition().x);
        // The eye-based height from two lines up is replaced; the final size uses only the
        // distance between the side points, with the height half the width.
        this.stickHeight = this.stickWeight / 2;
        this.eyeBrowLeftX = (int) (centerOffsetX - this.stickHeight);
        this.eyeBrowLeftY = (int) (this.pointLeftEye.get(2).getPosition().y - (this.stickHeight / 2));

        centerOffsetX1 = (this.pointRightEye.get(3).getPosition().x + this.pointRightEye.get(0).getPosition().x) / 2;
        this.stickHeight = (int) (this.pointRightEye.get(2).getPosition().y - this.pointRightEye.get(1).getPosition().y);
        this.stickWeight = (int) (this.pointRIghtSlim.get(1).getPosition().x - this.pointSlimLeft.get(1).getPosition().x);
        this.stickHeight = this.stickWeight / 2;
        this.eyeBrowRightX = (int) (centerOffsetX1 - this.stickHeight);
        // Both Y values are taken from left-eye point 2, so the two eyebrow stickers sit on one
        // horizontal line.
        this.eyeBrowRightY = (int) (this.pointLeftEye.get(2).getPosition().y - (this.stickHeight / 2));
    }

    /**
     * Centres one sticker between the eyes. Example: left eye point 3 at x 180 and right eye point
     * 0 at x 220 give centre 200; side points at x 100 and 300 give width 200 and height 100, so
     * stickerX = 200 - 100 = 100 and stickerY = left eye point 0's y - 50.
     */
    private void getEyeLocation() {
        float centerOffsetX;
        this.paddingView = 120;

        centerOffsetX = (this.pointLeftEye.get(3).getPosition().x + this.pointRightEye.get(0).getPosition().x) / 2;
        this.stickHeight = (int) (this.pointLeftEye.get(5).getPosition().y - this.pointLeftEye.get(1).getPosition().y);

        this.stickWeight = (int) (this.pointRIghtSlim.get(1).getPosition().x - this.pointSlimLeft.get(1).getPosition().x);
        // As in the eyebrow case, the eye-based height is overwritten with half the face width.
        this.stickHeight = this.stickWeight / 2;
        this.stickerX = (int) (centerOffsetX - this.stickHeight);
        this.stickerY = (int) (this.pointLeftEye.get(0).getPosition().y - (this.stickHeight / 2));
    }

    /**
     * Uses the same centring and size as getEyeLocation but anchors the y on left-eye point 1, so
     * with a 100-pixel height the sticker top is 50 pixels above that point.
     */
    private void getBindiLocation() {
        float centerOffsetX;
        this.paddingView = 120;

        centerOffsetX = (this.pointLeftEye.get(3).getPosition().x + this.pointRightEye.get(0).getPosition().x) / 2;
        this.stickHeight = (int) (this.pointLeftEye.get(2).getPosition().y - this.pointLeftEye.get(1).getPosition().y);

        this.stickWeight = (int) (this.pointRIghtSlim.get(1).getPosition().x - this.pointSlimLeft.get(1).getPosition().x);
        this.stickHeight = this.stickWeight / 2;
        this.stickerX = (int) (centerOffsetX - this.stickHeight);
        this.stickerY = (int) (this.pointLeftEye.get(1).getPosition().y - (this.stickHeight / 2));
    }

    /**
     * Sizes ear stickers from the vertical gap between the two left side points. Example: point 0
     * at y 400 and point 1 at y 260 give stickHeight 140. If point 0 lies above point 1 the height
     * is negative, and convertToBitmap then throws when a sticker is tapped.
     */
    private void getEarLocation() {
        this.paddingView = 120;

        float heightOffset;
        float centerOffsetY;
        heightOffset = this.pointSlimLeft.get(0).getPosition().y;
        centerOffsetY = this.pointSlimLeft.get(1).getPosition().y;

        stickHeight = (int) (this.pointSlimLeft.get(0).getPosition().y - this.pointSlimLeft.get(1).getPosition().y);
        // stickWeight is a fixed fraction of stickHeight, so every ear sticker keeps the same
        // aspect ratio.
        stickWeight = (int) (stickHeight * 0.71428573f);

        // Each ear sticker is centred horizontally on side point 1 of its own side.
        earPostionLeftX = (int) (this.pointSlimLeft.get(1).getPosition().x - (stickWeight / 2));
        // The left anchor subtracts stickHeight / 3.5 in floating point (140 / 3.5 = 40), while
        // the right anchor below uses the integer stickHeight / 3 (140 / 3 = 46).
        earPositionLeftY = (int) ((int) this.pointSlimLeft.get(1).getPosition().y - (stickHeight / 3.5f));

        earPositionRightX = (int) (this.pointRIghtSlim.get(1).getPosition().x - (stickWeight / 2));
        earPositionRightY = (int) this.pointRIghtSlim.get(1).getPosition().y - (stickHeight / 3);
    }

    /**
     * Spans the sticker from the left side point to the right one. Example: side points at x 100
     * and 300 give width 200 and height 200 * 7 / 5 = 280; stickerX = 100 and stickerY = left
     * point's y + 280 / 2.5 = y + 112.
     */
    private void getNecklaceLocation() {
        this.paddingView = 120;

        this.stickWeight = (int) (this.pointRIghtSlim.get(1).getPosition().x - this.pointSlimLeft.get(1).getPosition().x);
        this.stickHeight = (stickWeight * 7) / 5;
        this.stickerX = (int) (this.pointSlimLeft.get(1).getPosition().x);
        this.stickerY = (int) ((int) this.pointSlimLeft.get(1).getPosition().y + (stickHeight / 2.5f));
    }

    /**
     * Makes a square twice the face width, centred on the face and raised above it. Example: left
     * 100, width 200, top 150, height 200 gives size 400, stickerX = 100 + 100 - 200 = 0 and
     * stickerY = (int) (150 - 133.3) = 16.
     */
    private void gethairLocation() {
        this.paddingView = 0;

        this.stickWeight = (int) (this.mainRects.width() * 2.0f);
        this.stickHeight = this.stickWeight;
        this.stickerX = (this.mainRects.left + (this.mainRects.width() / 2)) - (this.stickWeight / 2);
        this.stickerY = (int) (this.mainRects.top - (this.mainRects.height() / 1.5f));
    }

    /**
     * Crowns and hair bands sit directly above the face rectangle. Example: left 100, width 200,
     * top 150 gives width 240, height 240 * 17 / 40 = 102, stickerX = 100 - 30 = 70 and stickerY =
     * 150 - 102 = 48.
     */
    private void gethairbandLocation() {
        this.paddingView = 120;

        this.stickWeight = (int) (this.mainRects.width() * 1.2f);
        this.stickHeight = (this.stickWeight * 17) / 40;
        this.stickerX = (int) (this.mainRects.left - (this.stickWeight / 8f));
        this.stickerY = this.mainRects.top - this.stickHeight;
    }

    /**
     * Only StickerImageView children are touched; srcImg and any other child of the frame are
     * skipped.
     */
    public void disableall() {
        for (int i = 0; i < this.frameLayout1.getChildCount(); i++) {
            if (this.frameLayout1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) this.frameLayout1.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Applies removeSticker to each StickerImageView child it reaches, scanning the frame's
     * children by index.
     */
    public void removeSticker() {
        for (int i = 0; i < this.frameLayout1.getChildCount(); i++) {
            if (this.frameLayout1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) this.frameLayout1.getChildAt(i)).removeSticker();
            }
        }
    }

    /**
     * Renders the drawable stretched to exactly widthPixels by heightPixels into a new ARGB_8888
     * bitmap. Both sizes must be positive, because Bitmap.createBitmap throws
     * IllegalArgumentException otherwise.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);
        return mutableBitmap;
    }

    // Copies the bundled landmark model from raw resources to strFilePath.
    public void copyDatToSdcard() {

        // Reads the landmark model from the app's raw resources in 4096-byte chunks.
        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);

        FileOutputStream out;
        // If the destination can't be opened, the method returns without copying, and no model
        // file is left for detection.
        try {
            out = new FileOutputStream(this.strFilePath);
        } catch (Exception e) {
            return;
        }
        try {
            byte[] buff = new byte[4096];
            while (true) {
                int read = in.read(buff);
                // read returns -1 at end of stream; a return of 0 also ends the loop.
                if (read <= 0) {
                    break;
                }
                out.write(buff, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is deleted, so the next run copies the model again.
            new File(this.strFilePath).delete();
        } finally {
            // Both streams are closed whether the copy finished or failed, and each close failure
            // is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the previous toast first stops long messages from queueing up when the user taps
     * repeatedly.
     */
    public void showToast(String message) {
        if (strMsg != null) {
            strMsg.cancel();
        }
        strMsg = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        strMsg.show();
    }

    /**
     * Each category branch sets the three things StickerClick reads: stickerArray, the anchor and
     * size from one location method, and the pair flags. An exception from any branch, such as a
     * location method running without landmarks, lands in the catch at the end.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.frameMakeUpBitmap:
                    disableall();
                    return;
                case R.id.linMakeUpBindi:
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    // stickerArray gets the full-size bindi drawables while the adapter shows the
                    // matching thumbnails.
                    this.stickerArray = Global.Bindi;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.BindiThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    // The anchor fields must be computed here, before any sticker tap, because
                    // StickerClick reads whatever the last chosen category left in them.
                    getBindiLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                // Discards placed stickers without flattening them into finalBitmap, then frees
                // myBitmap. Clearing boolSelectHair here keeps the colour button from opening the
                // palette for a recycled bitmap.
                case R.id.linMakeUpClose:
                    this.boolHairPatterns = false;
                    boolSelectHair = false;
                    removeSticker();
                    removeSticker();
                    this.relativeBottomView.setVisibility(View.GONE);
                    this.hscSticker.setVisibility(View.VISIBLE);
                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }
                    return;
                // Done flattens the stickers and writes the file before the boolSaving check, so
                // every tap writes a file even when sharing is skipped.
                case R.id.linMakeUpDone:

                    // The boolSaving guard below lets only one save-and-share start per second,
                    // so double taps don't open the next screen twice.
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    boolSelectHair = false;
                    this.boolHairPatterns = false;
                    saveSticker();
                    String path = saveBitmap();

                    if (!boolSaving) {
                        boolSaving = true;
                        // The unlock is posted on the tapped view, so it runs on the UI thread one
                        // second later and clears boolSaving.
                        v.postDelayed(new Act_MakeUp.ClassSaveUnlock(), 1000);
                        shareImage(path);

                        if (myBitmap != null) {
                            myBitmap.recycle();
                            myBitmap = null;
                        }
                    }
                    return;
                // Apply flattens the current stickers into finalBitmap and closes the bottom panel
                // without writing a file; stickers placed later go on top of this result.
                case R.id.linMakeUpDone1:
                    this.boolHairPatterns = false;
                    boolSelectHair = false;
                    saveSticker();
                    this.relativeBottomView.setVisibility(View.GONE);
                    this.hscSticker.setVisibility(View.VISIBLE);
                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }
                    return;
                case R.id.linMakeUpEaring:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    // Ear drawables come from Global.rings, with Global.earthummb as their
                    // thumbnails.
                    this.stickerArray = Global.rings;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.earthummb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    boolEyebrowPair = false;
                    // boolEarPair selects the paired ear placement in StickerClick.
                    this.boolEarPair = true;
                    // Runs after boolEarPair is set; the ear branch of StickerClick reads the ear
                    // anchors and the size this computes.
                    getEarLocation();
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.linMakeUpEyeBrow:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.EyeBrow;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.EyebrowThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    // The eyebrow anchors and size are computed before boolEyebrowPair sends the
                    // next sticker tap to the paired branch.
                    getEyebroLocation();
                    // boolEyebrowPair selects the paired eyebrow placement in StickerClick.
                    boolEyebrowPair = true;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.linMakeUpGoggles:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.goggles;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.goggleThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    getEyeLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                // Switches the strip to hair styles without calling a location method or opening
                // the panel, so a sticker placed from here uses whatever anchor and size the last
                // location method left.
                case R.id.linMakeUpHair1:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = true;
                    this.boolHairPattern = true;
                    this.stickerArray = Global.hairStyle;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.hairThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    return;
                case R.id.linMakeUpHairColor:
                    // Colour works only after a hairstyle sticker is placed, since StickerClick
                    // tints that sticker's bitmap. Clearing boolHairPattern routes the next taps
                    // to the tint branch.
                    if (boolSelectHair) {
                        this.boolHairPattern = false;
                        // The palette goes into the same RecyclerView, so a tap position now
                        // indexes BeautyHelper.colorPaletteHairColor.
                        this.colorAdapters = new ColorAdapter(this.myContex, BeautyHelper.colorPaletteHairColor, false);
                        this.stickerRecycle.setAdapter(this.colorAdapters);
                        return;
                    }
                    showToast("select hair pattern first");
                    return;
                case R.id.linMakeUpHairCrown:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.crown;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.crownThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    // Crowns reuse the hairband placement just above the face rectangle.
                    gethairbandLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.linMakeUpHairFashion:

                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = true;

                    // Only this branch makes linHairPattern visible; the other accessory
                    // categories hide it.
                    this.linHairPattern.setVisibility(View.VISIBLE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.hairStyle;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.hairThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    gethairLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.linMakeUpNecklace:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.necklace;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.neckThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    getNecklaceLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.linMakeupHairRing:
                    ApplicationClass.showad(Act_MakeUp.this, null);
                    this.boolHairPatterns = false;
                    this.linHairPattern.setVisibility(View.GONE);
                    this.boolHairPattern = true;
                    this.stickerArray = Global.hairband;
                    this.stickAdapter = new StickersAdapter(this.myContex, Global.hairBandThumb, true);
                    this.stickerRecycle.setAdapter(this.stickAdapter);
                    gethairbandLocation();
                    boolEyebrowPair = false;
                    this.boolEarPair = false;
                    this.relativeBottomView.setVisibility(View.VISIBLE);
                    this.hscSticker.setVisibility(View.INVISIBLE);
                    return;
                case R.id.relMakeUpCloseDone:
                    this.boolHairPatterns = false;
                    this.relativeBottomView.setVisibility(View.GONE);
                    this.hscSticker.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            showToast("Could not find face...");
            showToast("Could not find face...");
        }
    }

    /**
     * super finishes this activity, and Act_Option is then started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Act_MakeUp.this, Act_Option.class));
    }

    /**
     * Posted from the Done branch to clear boolSaving on the UI thread.
     */
    class ClassSaveUnlock implements Runnable {
        ClassSaveUnlock() {
        }

        public void run() {
            boolSaving = false;
        }
    }

    /**
     * Loads the landmark model, detects faces in srcBitmap off the UI thread, and fills the
     * landmark and rectangle fields that the location methods read.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        com.tzutalin.dlib.FaceLandmark myFaceLands;
        /**
         * Built when the task is constructed, with cancelling turned off, so the user can't
         * dismiss it while detection runs.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(myContex).setCancelable(false).setMessage("Detecting Face...").build();

        /**
         * Shows the failure toast and closes the dialog; it is posted to the UI thread because
         * toasts and dialogs must be touched there.
         */
        class CouldNotFindFace implements Runnable {
            CouldNotFindFace() {
            }

            public void run() {
                showToast("Could not find face...");
                dialog.dismiss();
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // The model lives in the app's private files folder and is copied only when that
                // file is missing, so an existing file is reused as it is.
                strFilePath = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                if (!new File(strFilePath).exists()) {
                    copyDatToSdcard();
                }
                for (VisionDetRet ret : new PeopleDet().detBitmapFace(srcBitmap, strFilePath)) {
                    int i;
                    // Each face overwrites mRects and rectView, so after the loop they describe
                    // the last face returned.
                    mRects[0] = ret.getLeft();
                    mRects[1] = ret.getTop();
                    mRects[2] = ret.getRight();
                    mRects[3] = ret.getBottom();
                    Act_MakeUp.rectView.left = mRects[0];
                    Act_MakeUp.rectView.top = mRects[1];
                    Act_MakeUp.rectView.right = mRects[2];
                    Act_MakeUp.rectView.bottom = mRects[3];
                    // The library's shared landmark list is cleared and then replaced with this
                    // face's list before the points are copied.
                    com.tzutalin.dlib.FaceLandmark.mLandmarkPoints.clear();
                    com.tzutalin.dlib.FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
                    // Landmarks of every face are appended to the one list, each tagged with its
                    // index within that face's list.
                    for (i = 0; i != ret.getFaceLandmarks().size(); i++) {
                        PointF point = new PointF();
                        point.set(com.tzutalin.dlib.FaceLandmark.mLandmarkPoints.get(i).x, com.tzutalin.dlib.FaceLandmark.mLandmarkPoints.get(i).y);
                        Act_MakeUp.facePointLandMarks.add(new Landmark(point, i));
                    }
                }
                // Face is built from the combined landmark list and the last face's rectangle. An
                // exception anywhere above leaves the landmark fields and mainRects at their
                // earlier values.
                Face face = new Face(facePointLandMarks, mRects);
                pointLeftEye = face.getLeftEyeLandmarks();
                pointRightEye = face.getRightEyeLandmarks();
                pointSlimLeft = face.getLeftSlimLandmarks();
                pointRIghtSlim = face.getRightSlimLandmarks();
                mainRects = face.getFaceRect();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts have to be shown on the UI thread, so the failure message is posted
                // rather than shown from this background thread.
                runOnUiThread(new CouldNotFindFace());
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether or not it succeeded, and
         * closes the progress dialog.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.dialog.dismiss();
        }
    }

    /**
     * Used for the area around the frame so that a tap there also calls disableall.
     */
    class DisableAllClick implements View.OnClickListener {
        DisableAllClick() {
        }

        public void onClick(View v) {
            disableall();
        }
    }

    /**
     * Handles taps on the bottom strip. The eyebrow and ear flags pick the paired placements;
     * otherwise boolHairPattern chooses between placing one new sticker and tinting the current
     * one.
     */
    class StickerClick implements RecyclerItemClickListener.OnItemClickListener {
        StickerClick() {
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Every placement branch renders stickerArray[position] at the stickWeight by stickHeight
         * left by the last location method.
         */
        public void onItemClick(View view, int position) {
            if (boolEyebrowPair) {
                // Placing eyebrows clears boolSelectHair, so the colour button needs a new hair
                // sticker before it works again.
                boolSelectHair = false;
                removeSticker();
                removeSticker();
                // Both brows share one bitmap at the size getEyebroLocation computed, placed at
                // the left and right eyebrow anchors.
                myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWeight, stickHeight);
                StickerImageView leftBrow = new StickerImageView(myContex, eyeBrowLeftX, eyeBrowLeftY, myBitmap, paddingView);
                frameLayout1.addView(leftBrow);
                leftBrow.setImageBitmap(myBitmap);
                boolEyeSelect = true;
                StickerImageView rightBrow = new StickerImageView(myContex, eyeBrowRightX, eyeBrowRightY, myBitmap, paddingView);
                rightBrow.setImageBitmap(myBitmap);
                frameLayout1.addView(rightBrow);
            } else if (boolEarPair) {
                boolSelectHair = false;
                removeSticker();
                removeSticker();
                // Both ears share one bitmap at the size getEarLocation computed, placed at the
                // left and right ear anchors.
                myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWeight, stickHeight);
                StickerImageView leftEar = new StickerImageView(myContex, earPostionLeftX, earPositionLeftY, myBitmap, paddingView);
                StickerImageView rightEar = new StickerImageView(myContex, earPositionRightX, earPositionRightY, myBitmap, paddingView);
                leftEar.setImageBitmap(myBitmap);
                rightEar.setImageBitmap(myBitmap);
                frameLayout1.addView(leftEar);
                frameLayout1.addView(rightEar);
            } else {
                if (boolHairPattern) {
                    // A sticker placed while a hair category is active enables the colour button;
                    // any other sticker disables it.
                    if (boolHairPatterns) {
                        boolSelectHair = true;
                    } else {
                        boolSelectHair = false;
                    }
                    myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWeight, stickHeight);
                    stickerImageView = new StickerImageView(myContex, stickerX, stickerY, myBitmap, paddingView);
                    stickerImageView.setImageBitmap(myBitmap);
                    // disableall runs on the stickers already in the frame; the new sticker is not
                    // added until after removeSticker below.
                    disableall();
                } else {
                    // Copies from myBitmap, which this branch never reassigns, so each colour
                    // starts from the untinted sticker rather than from the previous tint. The
                    // copy is one pixel narrower and shorter than the bitmap the view holds.
                    Bitmap altered = Bitmap.createBitmap(myBitmap, 0, 0, stickerImageView.getImageBitmap().getWidth() - 1, stickerImageView.getImageBitmap().getHeight() - 1);
                    Paint paint = new Paint();
                    // LightingColorFilter multiplies each RGB channel by the palette colour's
                    // channel divided by 255, and the add value 1 adds 1 to the blue channel only.
                    // Example: a palette red of 128 turns a sticker red of 200 into about 100.
                    paint.setColorFilter(new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1));
                    stickerImageView.setImageBitmap(altered);
                    new Canvas(altered).drawBitmap(altered, 0.0f, 0.0f, paint);
                }
                removeSticker();
                frameLayout1.addView(stickerImageView);
            }
        }
    }
}
