package com.beltavex.adapter.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colour palettes and pixel routines of the beauty tools. Every routine works from its inputs
 * only, so a render repeated with the same inputs gives the same picture.
 */
public class BeautyHelper {

    /** Hair tints, applied as a LightingColorFilter multiply (alpha is ignored). */
    public static final int[] colorPaletteHairColor = {
            0xFF2C222B, 0xFF4E3426, 0xFF6A4E42, 0xFFA55728, 0xFFB55239,
            0xFFDE6E4B, 0xFFE6BE8A, 0xFFD4AF37, 0xFF91A3B0, 0xFF9370DB, 0xFFE75480};

    /** Lens colours; the eye screen preselects entry 5. */
    public static final int[] colorPaletteEyeColor = {
            0xFF1E90FF, 0xFF3CB371, 0xFF8B4513, 0xFF778899, 0xFF9370DB,
            0xFF20B2AA, 0xFFDAA520, 0xFF4169E1, 0xFF6B8E23, 0xFFA0522D};

    /**
     * Lip shades, all opaque like the other palettes.
     */
    public static final int[] colorPaletteLip = {
            0xFFD2143A, 0xFFE30B5C, 0xFFC71585, 0xFFE75480, 0xFFB22222,
            0xFFFF6F61, 0xFF9B111E, 0xFF800020, 0xFFF88379, 0xFFCC6677};

    public static final int[] colorPaletteBlush = {
            0xFFFF6F91, 0xFFFF8C94, 0xFFE75480, 0xFFFF7F50, 0xFFDE5D83,
            0xFFFFA07A, 0xFFC9637D, 0xFFF08080};

    /**
     * Foundation shades, all opaque. Entry 0 is the lightening shade (blend mode 2); the others
     * tint by multiplying (mode 1).
     */
    public static final int[] colorPaletteBase = {
            0xFFFFD6C4, 0xFFFFE0BD, 0xFFFFDBAC, 0xFFF1C27D, 0xFFE0AC69,
            0xFFC68642, 0xFF8D5524};

    /** The untinted texture of each lens array, kept on its first tint. */
    private static final Map<int[], int[]> lensTextures = new WeakHashMap<int[], int[]>();

    /**
     * Tints a lens texture in place: RGB becomes texture times color, alpha is kept. The untinted
     * texture is remembered per array, so tinting the same array again starts from the texture
     * and the colours never compound.
     */
    public static void eyeColorBlendMultiply(int[] lensPix, int color) {
        int[] texture;
        // WeakHashMap is not thread-safe, hence the lock. Arrays hash by identity, so each lens
        // array gets its own entry however equal the contents, and the entry goes once the array
        // is unreachable.
        synchronized (lensTextures) {
            texture = lensTextures.get(lensPix);
            if (texture == null) {
                // Captured on the first call only, so the array must hold the untinted texture
                // then.
                texture = lensPix.clone();
                lensTextures.put(lensPix, texture);
            }
        }
        // The texture is lensPix's clone, so both have the same length. Channel 200 tinted by 0x1E
        // gives (200 * 30 + 127) / 255 = 24.
        for (int i = 0; i < texture.length; i++) {
            lensPix[i] = (texture[i] & 0xFF000000) | multiply(texture[i], color);
        }
    }

    /** A new closed path through the points, in their own (image) coordinates. */
    public static Path drawPath(List<Landmark> points) {
        Path path = new Path();
        // Points join in list order, so the list must run around the outline; an empty list gives
        // an empty path.
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i).getPosition();
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Bulges the picture around the eye centre inside region: the disc that fits the region around
     * the centre is magnified by up to 1 / (1 - strength / 100) in the middle, fading to none at its
     * edge. bitmap is read (it holds the baseline) and the result drawn back through canvas.
     */
    public static void enlargeEyes(Canvas canvas, Bitmap bitmap, List<Landmark> eye, Rect region,
                                   int strength, Paint paint) {
        int w = region.width(), h = region.height();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, region.left, region.top, w, h);
        // Starting from a copy leaves every pixel outside the disc as it was.
        int[] dst = src.clone();
        RectF eyeBounds = new RectF();
        drawPath(eye).computeBounds(eyeBounds, true);
        float cx = eyeBounds.centerX() - region.left, cy = eyeBounds.centerY() - region.top;
        // Distance to the nearest region edge, so the disc never reaches past region and the bulge
        // has no seam.
        float radius = Math.min(Math.min(cx, w - cx), Math.min(cy, h - cy));
        float k = strength / 100f;
        // pixel (x, y) has its centre at (x + 0.5, y + 0.5)
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                float d2 = (dx * dx + dy * dy) / (radius * radius);
                if (d2 < 1f) {
                    // f is 1 - k at the centre and 1 at the rim. Strength 30: centre f = 0.7,
                    // magnified 1 / 0.7 ≈ 1.43; at d2 = 0.5, f = 0.85. At strength 100 the centre
                    // pixel fills the middle.
                    float f = 1f - k * (1f - d2);
                    // Subtracting 0.5 turns the pixel-centre coordinate back into the array
                    // coordinate sample expects.
                    dst[y * w + x] = sample(src, w, h, cx + dx * f - 0.5f, cy + dy * f - 0.5f);
                }
            }
        }
        canvas.drawBitmap(Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888),
                region.left, region.top, paint);
    }

    /**
     * Brightens src inside eyePath (region-local; its fill type is not used) within region and
     * draws the result onto sessionCanvas. pathPaint draws the feathered mask, rectPaint (SRC_IN)
     * keeps src where the mask is; amount 0..70 moves the masked pixels up to 35% toward white.
     */
    public static void brightenEyes(Canvas sessionCanvas, Canvas tmpCanvas, Bitmap src, Path eyePath,
                                    Rect region, Paint pathPaint, Paint rectPaint, Paint bitmapPaint,
                                    int amount) {
        int w = region.width(), h = region.height();
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A copy, so changing the fill type leaves the caller's eyePath as it was.
        Path path = new Path(eyePath);
        path.setFillType(Path.FillType.WINDING);
        tmpCanvas.setBitmap(layer);
        tmpCanvas.drawPath(path, pathPaint);
        tmpCanvas.drawBitmap(src, region, new Rect(0, 0, w, h), rectPaint);
        // Detaches layer from the shared canvas before it is recycled below.
        tmpCanvas.setBitmap(null);
        int[] pix = new int[w * h];
        layer.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < pix.length; i++) {
            // amount 70 gives t = 0.35: a channel of 100 becomes 100 + round(155 * 0.35) = 154.
            pix[i] = towardWhite(pix[i], amount / 200f);
        }
        layer.setPixels(pix, 0, w, 0, 0, w, h);
        sessionCanvas.drawBitmap(layer, region.left, region.top, bitmapPaint);
        layer.recycle();
    }

    /**
     * Returns a new bag-sized bitmap: bagPatch inside the feathered bagPath, with pixels darker than
     * the cheek below (the patch's bottom quarter) lifted toward it and everything lightened a
     * little, by strength 0..35; transparent elsewhere. Null while the inputs are not ready.
     */
    public static Bitmap removeDarkCircles(Canvas tmpCanvas, Bitmap bagPatch, Path bagPath,
                                           Paint pathPaint, Paint rectPaint, int strength) {
        if (bagPatch == null || bagPath == null) {
            return null;
        }
        int w = bagPatch.getWidth(), h = bagPatch.getHeight();
        int[] pix = new int[w * h];
        bagPatch.getPixels(pix, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        // First row of the bottom quarter, at least one row: h = 20 averages rows 15 to 19, h = 1
        // the whole patch.
        int from = h - Math.max(1, h / 4);
        for (int i = from * w; i < pix.length; i++) {
            r += (pix[i] >> 16) & 0xFF;
            g += (pix[i] >> 8) & 0xFF;
            b += pix[i] & 0xFF;
        }
        int n = pix.length - from * w;
        int cheek = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tmpCanvas.setBitmap(out);
        tmpCanvas.drawPath(bagPath, pathPaint);
        tmpCanvas.drawBitmap(bagPatch, 0, 0, rectPaint);
        tmpCanvas.setBitmap(null);
        out.getPixels(pix, 0, w, 0, 0, w, h);
        float lift = strength / 50f;
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int v = (c >> shift) & 0xFF;
                // Only pixels darker than the cheek move, and with strength at most 35 lift stays
                // at 0.7 or less, so none passes the cheek. Channel 80, cheek 150, strength 35: 80
                // + round(70 * 0.7) = 129, then 151 after the lightening below.
                v += Math.round(Math.max(0, ((cheek >> shift) & 0xFF) - v) * lift);
                rgb |= v << shift;
            }
            pix[i] = towardWhite((c & 0xFF000000) | rgb, strength / 200f);
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Multiply: blendInOut becomes base times blend, keeping the blend's alpha; base is untouched. */
    public static void colorBlendMultiply(int[] base, int[] blendInOut) {
        // base must be at least as long as blendInOut.
        for (int i = 0; i < blendInOut.length; i++) {
            blendInOut[i] = (blendInOut[i] & 0xFF000000) | multiply(base[i], blendInOut[i]);
        }
    }

    /** Soft light of the blend over base into blendInOut, keeping the blend's alpha. */
    public static void colorBlendSoftLight(int[] base, int[] blendInOut) {
        for (int i = 0; i < blendInOut.length; i++) {
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float b = ((base[i] >> shift) & 0xFF) / 255f, s = ((blendInOut[i] >> shift) & 0xFF) / 255f;
                float v;
                // A blend of 0.5 leaves base; darker blends darken, lighter ones lighten toward d.
                // Base 0.5 with blend 1 gives sqrt(0.5) ≈ 0.707, stored as 180.
                if (s <= 0.5f) {
                    v = b - (1 - 2 * s) * b * (1 - b);
                } else {
                    float d = b <= 0.25f ? ((16 * b - 12) * b + 4) * b : (float) Math.sqrt(b);
                    v = b + (2 * s - 1) * (d - b);
                }
                rgb |= Math.round(v * 255) << shift;
            }
            blendInOut[i] = (blendInOut[i] & 0xFF000000) | rgb;
        }
    }

    /**
     * Foundation: each w x h mask pixel is the shade mixed with white (white marks eyes, mouth and
     * borders). Mode 1 multiplies the photo by it, mode 2 lightens the photo by the shade's
     * complement; white leaves the photo as it is in both. White (every channel 252 or more) and
     * transparent pixels come out transparent, so nothing is drawn there and the next render starts
     * from a clean pixel.
     */
    public static void colorBlendBase(int[] base, int[] blendInOut, int w, int h, int mode) {
        for (int i = 0; i < w * h; i++) {
            int m = blendInOut[i];
            // The unsigned shift keeps alpha in 0..255. Masking each channel to its top six bits
            // tests for 252 or more in all three at once.
            if ((m >>> 24) == 0 || (m & 0xFCFCFC) == 0xFCFCFC) {
                blendInOut[i] = 0;
            } else if (mode == 2) {
                // Screen: invert base, multiply, invert back; multiply masks each channel, so the
                // flipped alpha does not matter. Base 100 with mask 200 gives 255 - 122 = 133. Any
                // mode other than 2 multiplies.
                blendInOut[i] = (m & 0xFF000000) | (0xFFFFFF - multiply(~base[i], m));
            } else {
                blendInOut[i] = (m & 0xFF000000) | multiply(base[i], m);
            }
        }
    }

    /**
     * Whitens skin: lightens each pixel of base toward white by strength 0..100 into out (same
     * length); strength 100 moves each channel halfway to white. Alpha kept, base untouched;
     * strength 0 gives out == base.
     */
    public static void whitenSkin(int[] base, int[] out, int strength) {
        for (int i = 0; i < base.length; i++) {
            out[i] = towardWhite(base[i], strength / 200f);
        }
    }

    /**
     * Smooths skin: a box blur of base (w x h), mixed in by strength 0..100 only where the
     * neighbourhood is close in colour to the pixel, so edges stay sharp. Alpha kept, base
     * untouched; strength 0 gives out == base.
     */
    public static void smoothSkin(int[] base, int[] out, int w, int h, int strength) {
        // Radius is 1/60 of the shorter side, at least 2: 1200 x 900 gives 15, a 31 x 31 window.
        int r = Math.max(2, Math.min(w, h) / 60);
        int[] blur = new int[w * h];
        // Summed-area table with a zero first row and column, so window sums need no edge checks;
        // those stay zero across the three passes. Sums fit an int while 255 * w * h stays under
        // 2^31, about 8.4 million pixels.
        int[] sum = new int[(w + 1) * (h + 1)];
        for (int shift = 16; shift >= 0; shift -= 8) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    sum[(y + 1) * (w + 1) + x + 1] = ((base[y * w + x] >> shift) & 0xFF)
                            + sum[y * (w + 1) + x + 1] + sum[(y + 1) * (w + 1) + x] - sum[y * (w + 1) + x];
                }
            }
            for (int y = 0; y < h; y++) {
                // Windows are clipped at the edges and divided by their real area, so border
                // averages are not darkened.
                int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
                for (int x = 0; x < w; x++) {
                    int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                    int s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0]
                            + sum[y0 * (w + 1) + x0];
                    // blur starts at zero and each pass fills one channel; its alpha stays 0 and
                    // is never read.
                    blur[y * w + x] |= (s / ((x1 - x0) * (y1 - y0))) << shift;
                }
            }
        }
        for (int i = 0; i < w * h; i++) {
            int c = base[i];
            int diff = Math.abs(((c >> 16) & 0xFF) - ((blur[i] >> 16) & 0xFF))
                    + Math.abs(((c >> 8) & 0xFF) - ((blur[i] >> 8) & 0xFF))
                    + Math.abs((c & 0xFF) - (blur[i] & 0xFF));
            // diff runs 0..765 and smoothing stops at 90: diff 45 at strength 80 gives weight 0.8
            // * 0.5 = 0.4.
            float weight = strength / 100f * Math.max(0f, 1f - diff / 90f);
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int v = (c >> shift) & 0xFF;
                rgb |= (v + Math.round((((blur[i] >> shift) & 0xFF) - v) * weight)) << shift;
            }
            out[i] = (c & 0xFF000000) | rgb;
        }
    }

    /** Per-channel product of two colours' RGB (alpha dropped). */
    private static int multiply(int a, int b) {
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            // Adding 127 rounds to nearest, so x * 255 gives x exactly. 128 * 128 gives 64.
            rgb |= ((((a >> shift) & 0xFF) * ((b >> shift) & 0xFF) + 127) / 255) << shift;
        }
        return rgb;
    }

    /** Moves each RGB channel the fraction t of the way to 255, keeping alpha. */
    private static int towardWhite(int c, float t) {
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int v = (c >> shift) & 0xFF;
            // t must stay within 0..1, or a channel passes 255 and spills into the next.
            rgb |= (v + Math.round((255 - v) * t)) << shift;
        }
        return (c & 0xFF000000) | rgb;
    }

    /** Bilinear sample of an ARGB array at (x, y), clamped to its edges. */
    private static int sample(int[] pix, int w, int h, float x, float y) {
        x = Math.max(0f, Math.min(x, w - 1));
        y = Math.max(0f, Math.min(y, h - 1));
        int x0 = (int) x, y0 = (int) y;
        // At the last row or column the clamped coordinate leaves a zero weight, so nothing past
        // the array is read.
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        float fx = x - x0, fy = y - y0;
        int c00 = pix[y0 * w + x0], c10 = pix[y0 * w + x1], c01 = pix[y1 * w + x0], c11 = pix[y1 * w + x1];
        int out = 0;
        // Starts at 24, so alpha is interpolated with the colour.
        for (int shift = 24; shift >= 0; shift -= 8) {
            float top = ((c00 >> shift) & 0xFF) * (1 - fx) + ((c10 >> shift) & 0xFF) * fx;
            float bottom = ((c01 >> shift) & 0xFF) * (1 - fx) + ((c11 >> shift) & 0xFF) * fx;
            out |= Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return out;
    }
}
