package com.beltavex.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltavex.name.accessories.Act_MakeUp;

/**
 * A sticker the user can drag around the photo frame. The bitmap's top-left goes at (x, y) in the
 * frame's pixels; padding is extra room on every side for the selection frame, which shows until
 * disableAll() is called.
 */
public class StickerImageView extends ImageView {
    private final int padding;
    private final Paint framePaint;
    private boolean frameVisible = true;
    private float lastX;
    private float lastY;

    /**
     * The view is the bitmap plus padding on each side: a 100 x 80 bitmap with padding 20 placed
     * at (50, 50) gives a 140 x 120 view with margins (30, 30).
     */
    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int padding) {
        super(context);
        this.padding = padding;
        setPadding(padding, padding, padding, padding);
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth() + (padding * 2), bitmap.getHeight() + (padding * 2));
        params.leftMargin = x - padding;
        params.topMargin = y - padding;
        setLayoutParams(params);
        this.framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(3.0f);
        this.framePaint.setColor(Color.WHITE);
        // Act_MakeUp sets this flag between the two stickers of an eyebrow pair, so the second one
        // is the mirror image of the first.
        if (Act_MakeUp.boolEyeSelect) {
            // The flip turns about the view's pivot, the centre by default, so the sticker stays
            // in place. Clearing the flag limits the mirror to this one sticker.
            setScaleX(-1.0f);
            Act_MakeUp.boolEyeSelect = false;
        }
    }

    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    public void disableAll() {
        this.frameVisible = false;
        invalidate();
    }

    public void removeSticker() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.frameVisible) {
            // Inset by half the 3 px stroke, so the whole stroke lies just inside the bitmap area.
            canvas.drawRect(this.padding + 1.5f, this.padding + 1.5f, getWidth() - this.padding - 1.5f, getHeight() - this.padding - 1.5f, this.framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the sticker itself is grabbed; a touch in the padding goes to the views
                // below, such as the other sticker of a pair.
                if (event.getX() < this.padding || event.getX() > getWidth() - this.padding
                        || event.getY() < this.padding || event.getY() > getHeight() - this.padding) {
                    return false;
                }
                // Screen coordinates, because view-local ones shift with the translation applied
                // on each move.
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                this.frameVisible = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging changes the translation only; the layout margins keep the starting
                // place.
                setTranslationX(getTranslationX() + (event.getRawX() - this.lastX));
                setTranslationY(getTranslationY() + (event.getRawY() - this.lastY));
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                return true;
            default:
                return true;
        }
    }
}
