/*
 * Maps a strip index to a new GPU filter and hands it straight to a listener. Applyeffects picks
 * one of the private effect classes for 1 to 16, and sends 17 to 20 and every other index through
 * createFilterForType. The effects are tone curves built by curve from 0-255 pairs, used alone or
 * chained in a filter group with sepia, grayscale, contrast, saturation or vignette filters, which
 * run in the order added. The only state kept between calls is the LINEAR point array, which many
 * filters receive.
 */
package com.beltavex.name.selfie;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPU filters of the filter strips. Index 0 is NONE, 1 to 16 are the named effects
 * ("1977" to "XPROLL") and 17 to 20 the plain types, in the screens' order. The screens keep the
 * current filter when a new one has the same class, so every effect has a class of its own.
 */
public class GPUImageFilterTools {

	/**
	 * WHITE_BALANCE has no case of its own in createFilterForType; it reaches the default branch,
	 * which stands for NONE.
	 */
	public enum FilterType {
		WHITE_BALANCE, MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case MONOCHROME:
			// Full intensity; the array is the RGBA colour handed to the library's monochrome
			// filter.
			return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
		case VIGNETTE:
			return vignette();
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case SEPIA:
			return new GPUImageSepiaFilter();
		default:
			// 5000 K with no tint leaves the colours as they are; it stands for NONE.
			return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
		}
	}

	/**
	 * Delivers the filter for a strip index through the listener, at once and never null.
	 */
	public void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		// Any index outside 1 to 20, negatives included, falls to the default and gets NONE.
		switch (index) {
		case 1:
			// Each call builds a fresh instance of the effect's class.
			filter = new Effect1977();
			break;
		case 2:
			filter = new EffectAmaro();
			break;
		case 3:
			filter = new EffectBrannan();
			break;
		case 4:
			filter = new EffectEarlybird();
			break;
		case 5:
			filter = new EffectHefe();
			break;
		case 6:
			filter = new EffectHudson();
			break;
		case 7:
			filter = new EffectInkwell();
			break;
		case 8:
			filter = new EffectLomo();
			break;
		case 9:
			filter = new EffectLordKelvin();
			break;
		case 10:
			filter = new EffectNashville();
			break;
		case 11:
			filter = new EffectRise();
			break;
		case 12:
			filter = new EffectSierra();
			break;
		case 13:
			filter = new EffectSutro();
			break;
		case 14:
			filter = new EffectToaster();
			break;
		case 15:
			filter = new EffectValencia();
			break;
		case 16:
			filter = new EffectXpro();
			break;
		case 17:
			// 17 to 20 reuse the enum builders, so a plain type here is the same filter the enum
			// gives.
			filter = createFilterForType(context, FilterType.MONOCHROME);
			break;
		case 18:
			filter = createFilterForType(context, FilterType.VIGNETTE);
			break;
		case 19:
			filter = createFilterForType(context, FilterType.GRAYSCALE);
			break;
		case 20:
			filter = createFilterForType(context, FilterType.SEPIA);
			break;
		default:
			// 0 is NONE.
			filter = createFilterForType(context, FilterType.WHITE_BALANCE);
			break;
		}
		// Called synchronously on the caller's thread, exactly once per call.
		listener.onGpuImageFilterChosenListener(filter);
	}

	private static GPUImageVignetteFilter vignette() {
		// Centred in the middle of the image in 0-1 coordinates, black, with the darkening
		// starting at 0.3 and complete at 0.75 of the distance from the centre. Each call returns
		// a new filter, so no vignette instance sits in two groups.
		return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
	}

	/**
	 * Curve control points given as 0-255 pairs (input, output).
	 */
	private static PointF[] curve(int... pairs) {
		// Integer division drops a trailing odd value. For example, curve(0, 60, 130, 170, 255,
		// 255) yields (0, 0.235), (0.510, 0.667) and (1, 1).
		PointF[] points = new PointF[pairs.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF(pairs[i * 2] / 255.0f, pairs[i * 2 + 1] / 255.0f);
		}
		return points;
	}

	private static GPUImageToneCurveFilter toneCurve(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
		// Used for curves that are one step inside a filter group; the single-filter effects set
		// their points on themselves instead.
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		filter.setRgbCompositeControlPoints(rgb);
		filter.setRedControlPoints(red);
		filter.setGreenControlPoints(green);
		filter.setBlueControlPoints(blue);
		return filter;
	}

	/**
	 * Identity curve from (0, 0) to (1, 1), which leaves a channel as it is; one array is passed
	 * to many filters.
	 */
	private static final PointF[] LINEAR = curve(0, 0, 255, 255);

	/** Faded, with a pink-red cast. */
	private static class Effect1977 extends GPUImageToneCurveFilter {
		Effect1977() {
			setRgbCompositeControlPoints(LINEAR);
			// Red input 0 comes out at 60 of 255 and 130 at 170, so reds are lifted most in the
			// shadows and midtones while white stays white.
			setRedControlPoints(curve(0, 60, 130, 170, 255, 255));
			setGreenControlPoints(curve(0, 30, 128, 128, 255, 235));
			setBlueControlPoints(curve(0, 50, 128, 135, 255, 240));
		}
	}

	/** Brighter, lifted shadows, a little cool. */
	private static class EffectAmaro extends GPUImageToneCurveFilter {
		EffectAmaro() {
			setRgbCompositeControlPoints(curve(0, 20, 128, 150, 255, 255));
			setRedControlPoints(curve(0, 0, 255, 240));
			setGreenControlPoints(LINEAR);
			setBlueControlPoints(curve(0, 40, 255, 255));
		}
	}

	/** Strong contrast with a yellow, metallic tone. */
	private static class EffectBrannan extends GPUImageToneCurveFilter {
		EffectBrannan() {
			setRgbCompositeControlPoints(curve(0, 0, 64, 40, 192, 220, 255, 255));
			setRedControlPoints(curve(0, 35, 255, 255));
			setGreenControlPoints(curve(0, 20, 255, 250));
			setBlueControlPoints(curve(0, 0, 255, 210));
		}
	}

	/** Warm, part sepia, dark corners. */
	private static class EffectEarlybird extends GPUImageFilterGroup {
		EffectEarlybird() {
			// A group runs its filters in the order added, each on the previous output:
			// half-strength sepia, then a lifted curve, then the vignette.
			addFilter(new GPUImageSepiaFilter(0.5f));
			addFilter(toneCurve(curve(0, 25, 128, 140, 255, 245), LINEAR, LINEAR, LINEAR));
			addFilter(vignette());
		}
	}

	/** High contrast and warm. */
	private static class EffectHefe extends GPUImageToneCurveFilter {
		EffectHefe() {
			setRgbCompositeControlPoints(curve(0, 0, 70, 50, 180, 210, 255, 255));
			setRedControlPoints(curve(0, 10, 255, 255));
			setGreenControlPoints(LINEAR);
			setBlueControlPoints(curve(0, 0, 255, 220));
		}
	}

	/** Bright and cool. */
	private static class EffectHudson extends GPUImageToneCurveFilter {
		EffectHudson() {
			setRgbCompositeControlPoints(curve(0, 10, 128, 140, 255, 255));
			setRedControlPoints(curve(0, 0, 255, 225));
			setGreenControlPoints(curve(0, 10, 255, 245));
			setBlueControlPoints(curve(0, 35, 128, 150, 255, 255));
		}
	}

	/** Black and white with more contrast. */
	private static class EffectInkwell extends GPUImageFilterGroup {
		EffectInkwell() {
			addFilter(new GPUImageGrayscaleFilter());
			// Grayscale comes first, so the 1.3 contrast only stretches brightness; 1.0 would
			// leave it unchanged.
			addFilter(new GPUImageContrastFilter(1.3f));
		}
	}

	/** Saturated, contrasty, dark corners. */
	private static class EffectLomo extends GPUImageFilterGroup {
		EffectLomo() {
			addFilter(toneCurve(curve(0, 0, 64, 45, 192, 215, 255, 255), LINEAR, LINEAR, LINEAR));
			// Saturation above 1.0 strengthens colour and below 1.0 mutes it, as with Sierra's
			// 0.85 and Sutro's 0.6.
			addFilter(new GPUImageSaturationFilter(1.3f));
			addFilter(vignette());
		}
	}

	/** Strong orange cast. */
	private static class EffectLordKelvin extends GPUImageToneCurveFilter {
		EffectLordKelvin() {
			setRgbCompositeControlPoints(LINEAR);
			setRedControlPoints(curve(0, 40, 128, 200, 255, 255));
			setGreenControlPoints(curve(0, 0, 128, 140, 255, 225));
			setBlueControlPoints(curve(0, 20, 128, 90, 255, 160));
		}
	}

	/** Faded cream with pink highlights and blue shadows. */
	private static class EffectNashville extends GPUImageToneCurveFilter {
		EffectNashville() {
			setRgbCompositeControlPoints(LINEAR);
			setRedControlPoints(curve(0, 40, 128, 150, 255, 240));
			setGreenControlPoints(curve(0, 20, 128, 128, 255, 235));
			setBlueControlPoints(curve(0, 80, 128, 130, 255, 200));
		}
	}

	/** Soft warm glow. */
	private static class EffectRise extends GPUImageToneCurveFilter {
		EffectRise() {
			setRgbCompositeControlPoints(curve(0, 30, 128, 150, 255, 250));
			setRedControlPoints(curve(0, 10, 255, 255));
			setGreenControlPoints(LINEAR);
			setBlueControlPoints(curve(0, 0, 255, 225));
		}
	}

	/** Faded, low contrast, slightly muted colours. */
	private static class EffectSierra extends GPUImageFilterGroup {
		EffectSierra() {
			addFilter(toneCurve(curve(0, 40, 128, 135, 255, 220), LINEAR, LINEAR, LINEAR));
			addFilter(new GPUImageSaturationFilter(0.85f));
		}
	}

	/** Muted purple-brown tones, dark corners. */
	private static class EffectSutro extends GPUImageFilterGroup {
		EffectSutro() {
			// The muting comes before the curves, so the per-channel tints they add are kept at
			// full strength.
			addFilter(new GPUImageSaturationFilter(0.6f));
			addFilter(toneCurve(curve(0, 0, 128, 115, 255, 240), curve(0, 15, 255, 245), curve(0, 0, 255, 225),
					curve(0, 20, 255, 240)));
			addFilter(vignette());
		}
	}

	/** Warm orange, burnt corners. */
	private static class EffectToaster extends GPUImageFilterGroup {
		EffectToaster() {
			addFilter(toneCurve(LINEAR, curve(0, 50, 128, 170, 255, 255), curve(0, 10, 128, 120, 255, 235),
					curve(0, 0, 128, 100, 255, 200)));
			addFilter(vignette());
		}
	}

	/** Faded and warm. */
	private static class EffectValencia extends GPUImageToneCurveFilter {
		EffectValencia() {
			// Two-point curves are straight lines: overall black becomes 15 and white 245,
			// narrowing the range, and blue's top falls to 210.
			setRgbCompositeControlPoints(curve(0, 15, 255, 245));
			setRedControlPoints(curve(0, 30, 255, 255));
			setGreenControlPoints(curve(0, 20, 255, 240));
			setBlueControlPoints(curve(0, 30, 255, 210));
		}
	}

	/** Very contrasty colour curves, dark corners. */
	private static class EffectXpro extends GPUImageFilterGroup {
		EffectXpro() {
			// The red and green curves are S-shaped around 64 and 192, pulling shadows down and
			// highlights up; blue lifts its black to 30.
			addFilter(toneCurve(LINEAR, curve(0, 0, 64, 35, 192, 225, 255, 255), curve(0, 0, 64, 40, 192, 215, 255, 255),
					curve(0, 30, 128, 128, 255, 225)));
			addFilter(vignette());
		}
	}
}
