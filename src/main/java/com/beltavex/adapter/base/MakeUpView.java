package com.beltavex.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture and holds the buffers the beauty tools render with. sessionBitmap is the tool's
 * working result, savedSessionBitmap the committed baseline, and the displayed bitmap (behind
 * filterCanvas) is what onDraw shows 1:1. The callers fill the landmark lists and faceRect, then
 * run each tool's Init once; an Init returns early, leaving its guard fields null, when there is
 * no face. All rects are in image pixels and lie inside the picture.
 */
public class MakeUpView extends View {

    public enum BEAUTY_MODE {
        NONE, APPLY
    }

    public Bitmap sessionBitmap, savedSessionBitmap;
    private Bitmap filterBitmap;
    public Canvas sessionCanvas, filterCanvas;
    public Canvas tmpCanvas = new Canvas();
    public Paint paintBtm = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public int progress;

    public Face face;
    public Rect faceRect = new Rect();
    public List<Landmark> eyeLeftLandmarks = new ArrayList<Landmark>();
    public List<Landmark> eyeRightLandmarks = new ArrayList<Landmark>();
    public List<Landmark> mouthOutLandmarks = new ArrayList<Landmark>();
    public List<Landmark> mouthInLandmarks = new ArrayList<Landmark>();
    public List<Landmark> slimLeftLandmarks = new ArrayList<Landmark>();
    public List<Landmark> slimRightLandmarks = new ArrayList<Landmark>();
    public boolean isInitEyeColor, isInitEnlarge, isInitBrighten, isInitDarkCircle, isInitLip,
            isInitBlush, isInitBase;

    // eye colour
    public int[] eyeLensMaskPix;
    public Bitmap eyeLensMask, eyeLens;
    public Canvas eyeLensCanvas;
    public int eyeRadius;
    public PointF pupilLeft, pupilRight;
    public Rect leftMaskRect, rightMaskRect;
    public Bitmap eyeColorLeftBp, eyeColorRightBp;
    public Path eyeLeftPath, eyeRightPath;

    // enlarge, brighten, dark circles
    public Rect enlargeLeftRect = new Rect(), enlargeRightRect = new Rect();
    public Rect brightLeftRect, brightRightRect;
    public Paint BpaintPath, BrectPaint;
    public Bitmap leftEyeBag, rightEyeBag;
    public Path leftEyeBagPath, rightEyeBagPath;
    public Rect leftRectBag, rightRectBag;

    // lip colour
    public Rect lipRect;
    public Bitmap lipMaskBitmap;
    public Canvas lipCanvas;
    public Path lipOutPath, lipInPath;
    public Paint lipOuterPaint, lipInnerPaint, lipDrawPaint;
    public int[] lipPixels;

    // blush
    public Rect blushLeftRect, blushRightRect;
    public Bitmap blushLeftBitmap, blushRightBitmap;
    public Canvas blushLeftCanvas, blushRightCanvas;
    public Path blushLeftPath, blushRightPath;
    public Paint blushPaint, blushDrawPaint;
    public int[] blushLeftPix, blushRightPix;

    // foundation
    public Bitmap baseBitmap;
    public Canvas baseCanvas;
    public Paint basePaint, baseDrawPaint;
    public int[] basePix;
    public Path baseEyePathLeft, baseEyePathRight, baseMouthPath;
    public Path borderTop, borderRight, borderBottom, borderLeft;

    public MakeUpView(Context context, Bitmap src) {
        super(context);
        // Three mutable copies, so the working result, the baseline and the displayed picture are
        // each drawn on separately; src is never changed.
        sessionBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        savedSessionBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        filterBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        sessionCanvas = new Canvas(sessionBitmap);
        filterCanvas = new Canvas(filterBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the picture's size in pixels, whatever the specs, to match the 1:1 drawing in
        // onDraw.
        setMeasuredDimension(filterBitmap.getWidth(), filterBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(filterBitmap, 0, 0, null);
    }

    /** Shows the session: copies sessionBitmap into the displayed bitmap. */
    public void applyFilter() {
        filterCanvas.drawBitmap(sessionBitmap, 0, 0, null);
    }

    /** Writes the displayed picture, full size, to a new PNG under Global.TEMP_FOLDER_NAME. */
    public String saveBitmap() {
        // A nanoTime name gives each save a new file.
        File file = new File(Global.TEMP_FOLDER_NAME, "beauty_" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        // On an IOException the trace is printed and the path is still returned, though the file
        // may be missing or partial.
        try {
            FileOutputStream out = new FileOutputStream(file);
            filterBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** Lens texture, lens bitmaps, pupils and one mask bitmap per eye. */
    public void EyeColorInit() {
        if (eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty()) {
            return;
        }
        RectF left = bounds(eyeLeftLandmarks), right = bounds(eyeRightLandmarks);
        leftMaskRect = eyeRect(left);
        rightMaskRect = eyeRect(right);
        pupilLeft = new PointF(left.centerX(), left.centerY());
        pupilRight = new PointF(right.centerX(), right.centerY());
        // an iris is about 0.45 of the eye's corner-to-corner width
        eyeRadius = Math.max(2, Math.round(0.45f * (left.width() + right.width()) / 2));
        eyeLens = Bitmap.createBitmap(eyeRadius, eyeRadius, Bitmap.Config.ARGB_8888);
        eyeLensMask = Bitmap.createBitmap(eyeRadius, eyeRadius, Bitmap.Config.ARGB_8888);
        eyeColorLeftBp = Bitmap.createBitmap(leftMaskRect.width(), leftMaskRect.height(),
                Bitmap.Config.ARGB_8888);
        eyeColorRightBp = Bitmap.createBitmap(rightMaskRect.width(), rightMaskRect.height(),
                Bitmap.Config.ARGB_8888);
        // eyeColorBlendMultiply remembers this array as the untinted texture on its first tint, so
        // it must not be tinted or edited before then.
        eyeLensMaskPix = lensTexture(eyeRadius);
        isInitEyeColor = true;
    }

    /** A square around each eye, 0.9 of the eye's width from its centre, as the bulge region. */
    public void EnlargeEyesInit() {
        if (eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty()) {
            return;
        }
        // set copies into the rects made at construction, so they are never null even before this
        // runs. An eye 40 wide gives a 72-pixel square before clamping.
        enlargeRightRect.set(around(bounds(eyeRightLandmarks)));
        enlargeLeftRect.set(around(bounds(eyeLeftLandmarks)));
        isInitEnlarge = true;
    }

    /** The eye outlines, local to their mask rects (as the colour tool leaves them). */
    public void BrightenEyesInit() {
        if (eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty()) {
            return;
        }
        // Builds the paints shared with dark circles on first use.
        eyePaints();
        brightLeftRect = eyeRect(bounds(eyeLeftLandmarks));
        brightRightRect = eyeRect(bounds(eyeRightLandmarks));
        // Local to the same rects eyeRect gives the colour tool, so the paths line up with the
        // region-local layer brightenEyes draws into.
        eyeRightPath = localPath(eyeRightLandmarks, brightRightRect);
        eyeLeftPath = localPath(eyeLeftLandmarks, brightLeftRect);
        isInitBrighten = true;
    }

    /** Under each lower lid: the bag rect, a crescent inside it and the picture under it. */
    public void DarkCirclesInit() {
        if (eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty()) {
            return;
        }
        float blur = eyePaints();
        leftRectBag = bagRect(bounds(eyeLeftLandmarks));
        rightRectBag = bagRect(bounds(eyeRightLandmarks));
        // The crescent keeps the same blur from its edges as the paint feathers, so the soft edge
        // fits inside the bag.
        leftEyeBagPath = crescent(leftRectBag, blur);
        rightEyeBagPath = crescent(rightRectBag, blur);
        // Cut from the committed baseline, so each render starts from it and not from an earlier
        // result. The clamped rect must keep a nonzero size, or createBitmap throws.
        rightEyeBag = Bitmap.createBitmap(savedSessionBitmap, rightRectBag.left, rightRectBag.top,
                rightRectBag.width(), rightRectBag.height());
        leftEyeBag = Bitmap.createBitmap(savedSessionBitmap, leftRectBag.left, leftRectBag.top,
                leftRectBag.width(), leftRectBag.height());
        isInitDarkCircle = true;
    }

    /** Lip mask around the outer mouth, the lip outlines local to it, and the photo under it. */
    public void LipInit() {
        if (mouthOutLandmarks.isEmpty() || mouthInLandmarks.isEmpty()) {
            return;
        }
        RectF mouth = bounds(mouthOutLandmarks);
        // A twelfth of the mouth height: 36 gives blur 3 and a margin of 8, room for the whole
        // feather.
        float blur = Math.max(1f, mouth.height() / 12);
        lipRect = inside(mouth, 2 * blur + 2);
        int w = lipRect.width(), h = lipRect.height();
        lipMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        lipCanvas = new Canvas(lipMaskBitmap);
        lipInPath = localPath(mouthInLandmarks, lipRect);
        lipInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the inner mouth from the mask, so only the lip ring stays.
        lipInnerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        lipPixels = new int[w * h];
        // Read from the baseline with stride w, so tinting never compounds over earlier renders.
        savedSessionBitmap.getPixels(lipPixels, 0, w, lipRect.left, lipRect.top, w, h);
        lipDrawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        lipOutPath = localPath(mouthOutLandmarks, lipRect);
        Paint outer = new Paint(Paint.ANTI_ALIAS_FLAG);
        outer.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        lipOuterPaint = outer;
        isInitLip = true;
    }

    /**
     * A soft oval on each cheek, inward from the upper jaw points. Only one style exists; the
     * caller passes 1.
     */
    public void BlushInit(int style) {
        if (slimLeftLandmarks.isEmpty() || slimRightLandmarks.isEmpty()) {
            return;
        }
        PointF lowLeft = slimLeftLandmarks.get(0).getPosition(), left = slimLeftLandmarks.get(1).getPosition();
        PointF lowRight = slimRightLandmarks.get(0).getPosition(), right = slimRightLandmarks.get(1).getPosition();
        // Face width between the upper jaw points. A width of 300 gives a 72 x 48 oval, blur 18
        // and margin 36.
        float faceWidth = right.x - left.x, rx = 0.12f * faceWidth, ry = 0.08f * faceWidth;
        float blur = Math.max(1f, rx / 2);
        RectF leftCheek = new RectF(-rx, -ry, rx, ry), rightCheek = new RectF(leftCheek);
        // Moved 22% of the face width inward and raised by a quarter of the gap to the lower jaw
        // point, since y grows downward.
        leftCheek.offset(left.x + 0.22f * faceWidth, left.y - (lowLeft.y - left.y) / 4);
        rightCheek.offset(right.x - 0.22f * faceWidth, right.y - (lowRight.y - right.y) / 4);
        blushLeftRect = inside(leftCheek, 2 * blur);
        blushRightRect = inside(rightCheek, 2 * blur);
        blushLeftBitmap = Bitmap.createBitmap(blushLeftRect.width(), blushLeftRect.height(),
                Bitmap.Config.ARGB_8888);
        blushRightBitmap = Bitmap.createBitmap(blushRightRect.width(), blushRightRect.height(),
                Bitmap.Config.ARGB_8888);
        blushLeftCanvas = new Canvas(blushLeftBitmap);
        blushRightCanvas = new Canvas(blushRightBitmap);
        blushLeftPath = new Path();
        // Only after inside() has used the image-space oval; the path must be local to the bitmap.
        leftCheek.offset(-blushLeftRect.left, -blushLeftRect.top);
        blushLeftPath.addOval(leftCheek, Path.Direction.CW);
        blushRightPath = new Path();
        rightCheek.offset(-blushRightRect.left, -blushRightRect.top);
        blushRightPath.addOval(rightCheek, Path.Direction.CW);
        blushLeftPix = new int[blushLeftRect.width() * blushLeftRect.height()];
        blushRightPix = new int[blushRightRect.width() * blushRightRect.height()];
        blushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blushPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        blushDrawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        isInitBlush = true;
    }

    /**
     * Foundation layer over faceRect: eye and mouth outlines (enlarged a little) and four edge
     * strips reaching past the frame, all local to faceRect. basePaint has no anti-aliasing, so
     * the oval replaces every pixel it covers and a render does not depend on the last one.
     */
    public void baseInit() {
        // Below 12 pixels either way there is no foundation layer, and isInitBase stays false.
        if (faceRect.width() < 12 || faceRect.height() < 12 || mouthOutLandmarks.isEmpty()
                || eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty()) {
            return;
        }
        int w = faceRect.width(), h = faceRect.height();
        baseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        baseCanvas = new Canvas(baseBitmap);
        basePix = new int[w * h];
        basePaint = new Paint();
        // Eye holes are 1.5 times the outline and the mouth 1.15 times, each about its own centre.
        baseEyePathLeft = scaledPath(eyeLeftLandmarks, 1.5f);
        baseEyePathRight = scaledPath(eyeRightLandmarks, 1.5f);
        baseMouthPath = scaledPath(mouthOutLandmarks, 1.15f);
        // Strips reach a full frame size past the edge, so nothing outside faceRect is left
        // uncovered. Frame 240 x 300: left to x = 30, right from 210, top to y = 60, bottom from
        // 250.
        borderRight = rectPath(w - w / 8f, -h, 2 * w, 2 * h);
        borderBottom = rectPath(-w, h - h / 6f, 2 * w, 2 * h);
        borderLeft = rectPath(-w, -h, w / 8f, 2 * h);
        baseDrawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        borderTop = rectPath(-w, -h, 2 * w, h / 5f);
        isInitBase = true;
    }

    private RectF bounds(List<Landmark> points) {
        RectF r = new RectF();
        BeautyHelper.drawPath(points).computeBounds(r, true);
        return r;
    }

    /** r grown by margin on each side, rounded outward and clamped to the picture. */
    private Rect inside(RectF r, float margin) {
        // Floor and ceil round outward, so fractional edges are covered.
        Rect out = new Rect((int) Math.floor(r.left - margin), (int) Math.floor(r.top - margin),
                (int) Math.ceil(r.right + margin), (int) Math.ceil(r.bottom + margin));
        // Clamps to the picture; when r misses the picture entirely, intersect leaves out
        // unclamped.
        out.intersect(0, 0, sessionBitmap.getWidth(), sessionBitmap.getHeight());
        return out;
    }

    /** An eye's box with a quarter of its width around it (room for the lens and the feather). */
    private Rect eyeRect(RectF eye) {
        // An eye 40 wide gives a margin of 10; never less than 2.
        return inside(eye, Math.max(2f, eye.width() / 4));
    }

    private Rect around(RectF eye) {
        // A point at the eye centre grown by 0.9 of the width: a square 1.8 eye widths across.
        return inside(new RectF(eye.centerX(), eye.centerY(), eye.centerX(), eye.centerY()),
                0.9f * eye.width());
    }

    /** From just below the lower lid to half the eye's width further down. */
    private Rect bagRect(RectF eye) {
        float w = eye.width();
        // An eye 40 wide: from 6 to 18 below the lid, plus 4 on each side, giving 48 x 20.
        return inside(new RectF(eye.left, eye.bottom + 0.15f * w, eye.right, eye.bottom + 0.45f * w),
                0.1f * w);
    }

    /** A crescent hanging from the top corners of the bag, kept blur away from its edges. */
    private Path crescent(Rect bag, float blur) {
        float w = bag.width(), h = bag.height();
        Path path = new Path();
        path.moveTo(blur, blur);
        // A quadratic's midpoint is halfway between the endpoints' line and the control, so the
        // lower curve bottoms out at h - blur: blur 2 in a bag 30 high reaches 28.
        path.quadTo(w / 2, 2 * h - 3 * blur, w - blur, blur);
        // The upper edge dips to 0.3h in the middle, 9 in a bag 30 high.
        path.quadTo(w / 2, 0.6f * h - blur, blur, blur);
        path.close();
        return path;
    }

    /** Creates the paints brighten and dark circles share, once; returns the feather radius. */
    private float eyePaints() {
        // A tenth of the mean eye width, at least 1: widths 40 and 44 give 4.2.
        float blur = Math.max(1f, (bounds(eyeLeftLandmarks).width() + bounds(eyeRightLandmarks).width()) / 20);
        // Built once, so BpaintPath keeps the first call's blur while the return value is
        // recomputed on each call.
        if (BpaintPath == null) {
            BrectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            BrectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Paint path = new Paint(Paint.ANTI_ALIAS_FLAG);
            path.setColor(Color.WHITE);
            path.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            BpaintPath = path;
        }
        return blur;
    }

    private Path localPath(List<Landmark> points, Rect frame) {
        Path path = BeautyHelper.drawPath(points);
        path.offset(-frame.left, -frame.top);
        return path;
    }

    /** The outline scaled about its centre, local to faceRect. */
    private Path scaledPath(List<Landmark> points, float scale) {
        Path path = BeautyHelper.drawPath(points);
        RectF r = bounds(points);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, r.centerX(), r.centerY());
        // Translates after scaling, so the scale centre is in image space.
        matrix.postTranslate(-faceRect.left, -faceRect.top);
        path.transform(matrix);
        return path;
    }

    private static Path rectPath(float left, float top, float right, float bottom) {
        Path path = new Path();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        return path;
    }

    /**
     * An opaque grey iris of the given diameter, transparent outside the disc: a dark pupil,
     * streaks, and a darker rim. Alpha is only 0 or 255, so the caller's drawing of the mask over
     * the lens replaces it each time instead of building up.
     */
    private static int[] lensTexture(int side) {
        int[] pix = new int[side * side];
        float half = side / 2f;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                float dx = x + 0.5f - half, dy = y + 0.5f - half;
                // Measured from pixel centres and normalised so that 1 is the disc's edge; pixels
                // beyond stay 0, transparent.
                float r = (float) Math.sqrt(dx * dx + dy * dy) / half;
                if (r > 1f) {
                    continue;
                }
                double angle = Math.atan2(dy, dx);
                int v;
                // The pupil lies inside 0.32 and the rim beyond 0.86. The streaks stay within
                // 150..250.
                if (r < 0.32f) {
                    v = 40;
                } else if (r > 0.86f) {
                    v = 110;
                } else {
                    v = (int) (200 + 30 * Math.sin(angle * 17 + r * 6) + 20 * Math.sin(angle * 29));
                }
                pix[y * side + x] = Color.rgb(v, v, v);
            }
        }
        return pix;
    }
}
