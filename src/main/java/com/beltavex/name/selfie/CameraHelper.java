package com.beltavex.name.selfie;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Thin wrapper over android.hardware.Camera: counts, opens and describes the cameras and works out
 * the preview's display orientation.
 */
public class CameraHelper {
	private final Activity activity;

	public CameraHelper(Activity activity) {
		this.activity = activity;
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public Camera openCamera(int id) {
		// Camera.open throws a RuntimeException when the camera is in use or the id is invalid.
		return Camera.open(id);
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	/**
	 * The rotation that makes the preview upright for the current display rotation. A front
	 * camera's preview is mirrored, so its sensor angle is added instead of subtracted.
	 */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// A front camera at 270 with the display at 90 gives (270 + 90) % 360 = 0.
			return (info.orientation + degrees) % 360;
		}
		// The 360 keeps the value non-negative, since Java's % keeps the dividend's sign: a back
		// camera at 90 with the display at 270 gives 180.
		return (info.orientation - degrees + 360) % 360;
	}

	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}
}
