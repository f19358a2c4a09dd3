package com.telrano.selfiecamera.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Wraps android.hardware.Camera: opening a camera by index, the device's cameras and facing, and
 * the sizes and rotation the preview uses.
 */
public class CameraHelper {
    /**
     * The helper keeps no state; the activity for the display rotation is passed to
     * getCameraDisplayOrientation.
     */
    public CameraHelper(Activity activity) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing)
                return true;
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
     * Degrees the camera's frames must turn clockwise to stand upright on the display. A front
     * camera turns the other way round with the display, e.g. mounted at 270 with the display at
     * 90 it gives 0, where a back camera mounted at 90 gives 0 too. Mirroring the front camera is
     * left to the renderer.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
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
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (info.orientation + degrees) % 360;
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose ratio is nearest w/h and, among equally near ones, whose size is
     * nearest w×h. Null for an empty list.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = null;
        double minRatioDiff = Double.MAX_VALUE;
        int minSizeDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int sizeDiff = Math.abs(size.width - w) + Math.abs(size.height - h);
            if (ratioDiff < minRatioDiff || (ratioDiff == minRatioDiff && sizeDiff < minSizeDiff)) {
                optimalSize = size;
                minRatioDiff = ratioDiff;
                minSizeDiff = sizeDiff;
            }
        }
        return optimalSize;
    }

    /**
     * The supported picture size whose width is nearest the given width.
     */
    public static Camera.Size determineBestPictureSize(Camera.Parameters parameters, int width) {
        Camera.Size bestSize = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (bestSize == null || Math.abs(size.width - width) < Math.abs(bestSize.width - width))
                bestSize = size;
        }
        return bestSize;
    }

    /**
     * The facing (Camera.CameraInfo.CAMERA_FACING_*) and mounting orientation of one camera.
     */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
