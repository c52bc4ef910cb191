/*
 * Stand-in for the crop view com.mycrop.simplecropview.CropImageView (SimpleCropView with flips),
 * which no registry here serves. An ImageView that shows its bitmap fitted in the view, dims what
 * lies outside a crop frame, and lets the frame be dragged (touch inside it) and resized (touch
 * near a corner). The frame is free, or keeps the ratio given to setCustomRatio. rotateImage and
 * the flips change the bitmap itself and reset the frame. The frame is kept in bitmap pixels, so
 * getCroppedBitmap() works off the main thread and before layout: it returns a new bitmap of the
 * pixels under the frame (the whole image, or the largest centred ratio frame, until the frame is
 * moved), or null when there is no bitmap.
 */
package com.mycrop.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    // touch modes: 0-3 are the corners (bit 0 set: right edge, bit 1 set: bottom edge)
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final RectF viewFrame = new RectF();
    private final float handleSize;
    private volatile Bitmap source;
    private float ratioWidth;
    private float ratioHeight;
    private float scale;
    private float offsetX;
    private float offsetY;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 24 * getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(handleSize / 12);
    }

    public void setCropMode(CropMode mode) {
        ratioWidth = 0;
        ratioHeight = 0;
        resetFrame();
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        resetFrame();
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees.degrees);
        transform(rotation);
    }

    public void flipHorizontal() {
        Matrix flip = new Matrix();
        flip.postScale(-1, 1);
        transform(flip);
    }

    public void flipVertical() {
        Matrix flip = new Matrix();
        flip.postScale(1, -1);
        transform(flip);
    }

    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = source;
        if (bitmap == null) {
            return null;
        }
        RectF crop = new RectF(frame);
        int left = Math.max(0, Math.min(Math.round(crop.left), bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(Math.round(crop.top), bitmap.getHeight() - 1));
        int right = Math.max(left + 1, Math.min(Math.round(crop.right), bitmap.getWidth()));
        int bottom = Math.max(top + 1, Math.min(Math.round(crop.bottom), bitmap.getHeight()));
        Bitmap cropped = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, -left, -top, null);
        return cropped;
    }

    private void transform(Matrix transformation) {
        Bitmap bitmap = source;
        if (bitmap != null) {
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    transformation, true));
        }
    }

    // the whole bitmap, or the largest centred frame of the fixed ratio
    private void resetFrame() {
        Bitmap bitmap = source;
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (ratioWidth > 0 && ratioHeight > 0) {
                float ratio = ratioWidth / ratioHeight;
                width = Math.min(width, height * ratio);
                height = width / ratio;
            }
            frame.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = source;
        if (bitmap == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        offsetX = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        matrix.mapRect(viewFrame, frame);
        canvas.drawRect(0, 0, getWidth(), viewFrame.top, overlayPaint);
        canvas.drawRect(0, viewFrame.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, viewFrame.top, viewFrame.left, viewFrame.bottom, overlayPaint);
        canvas.drawRect(viewFrame.right, viewFrame.top, getWidth(), viewFrame.bottom, overlayPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(viewFrame, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        for (int corner = 0; corner < 4; corner++) {
            float cornerX = (corner & 1) != 0 ? viewFrame.right : viewFrame.left;
            float cornerY = (corner & 2) != 0 ? viewFrame.bottom : viewFrame.top;
            canvas.drawCircle(cornerX, cornerY, handleSize / 4, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = source;
        if (bitmap == null || scale <= 0) {
            return false;
        }
        // the touch point in bitmap pixels
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = touchModeAt(x, y);
                lastX = x;
                lastY = y;
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float dx = Math.min(x - lastX, bitmap.getWidth() - frame.right);
                    float dy = Math.min(y - lastY, bitmap.getHeight() - frame.bottom);
                    frame.offset(Math.max(-frame.left, dx), Math.max(-frame.top, dy));
                } else if (touchMode != NONE) {
                    resize(x, y, bitmap);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return false;
        }
    }

    private int touchModeAt(float x, float y) {
        float reach = handleSize / scale;
        for (int corner = 0; corner < 4; corner++) {
            float cornerX = (corner & 1) != 0 ? frame.right : frame.left;
            float cornerY = (corner & 2) != 0 ? frame.bottom : frame.top;
            if (Math.abs(x - cornerX) <= reach && Math.abs(y - cornerY) <= reach) {
                return corner;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    // moves the dragged corner to (x, y); the opposite corner stays, the frame stays in the bitmap
    private void resize(float x, float y, Bitmap bitmap) {
        boolean right = (touchMode & 1) != 0;
        boolean bottom = (touchMode & 2) != 0;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        float maxWidth = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxHeight = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float minSize = 2 * handleSize / scale;
        float width = Math.min(Math.max(right ? x - anchorX : anchorX - x, minSize), maxWidth);
        float height = Math.min(Math.max(bottom ? y - anchorY : anchorY - y, minSize), maxHeight);
        if (ratioWidth > 0 && ratioHeight > 0) {
            float ratio = ratioWidth / ratioHeight;
            width = Math.min(Math.max(width, height * ratio),
                    Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        frame.set(right ? anchorX : anchorX - width, bottom ? anchorY : anchorY - height,
                right ? anchorX + width : anchorX, bottom ? anchorY + height : anchorY);
    }
}
