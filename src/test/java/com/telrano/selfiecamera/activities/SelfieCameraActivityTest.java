/*
 * Tests SelfieCameraActivity under Robolectric by driving its views and reading its private fields
 * by reflection (mCamera.mCameraInstance, mFilter, filterPosition). The JpegCamera shadow replaces
 * Camera.takePicture, so a capture yields a JPEG the test built, or throws when there is none.
 * setUp clears registered cameras and grants the permissions before each test. cameras() must run
 * before start(), because building the activity opens a camera. The static JpegCamera.jpeg field
 * is set by each capture test before it starts the screen.
 */
package com.telrano.selfiecamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.camera.CameraHelper;
import com.telrano.selfiecamera.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfieCameraActivityTest.JpegCamera.class)
public class SelfieCameraActivityTest {
    /** The device's camera: its shot is the JPEG the test made. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The bytes handed to the picture callback; null makes takePicture throw, which
         * captureFailureRestartsScreen relies on.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback cb) {
            // The shutter and raw callbacks are ignored; only the JPEG callback runs,
            // synchronously, with a null Camera argument.
            if (jpeg == null) throw new RuntimeException("takePicture failed");
            cb.onPictureTaken(jpeg, null);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this, cameras registered by an earlier test would add to this test's count.
        ShadowCamera.clearCameraInfo();
        // With these granted the activity does not ask; deniedCameraPermissionCloses takes the
        // camera permission back.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        // Runs main-looper tasks that are posted now or delayed up to 100 ms of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Cameras of the given facings, mounted as phones have them, with continuous focus. */
    private static void cameras(int... facings) {
        // Camera ids follow argument order, so in startTwoCameras the back camera is 0 and the
        // front one is 1.
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            // These orientations set the expected values in helperRules, e.g. a front orientation
            // of 270 gives 90 at ROTATION_180.
            info.orientation = facings[id] == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera is opened once to set its supported focus modes, then released before
            // the activity opens cameras.
            Camera c = Camera.open(id);
            shadowOf(c.getParameters()).setSupportedFocusModes("continuous-picture", "auto");
            c.release();
        }
    }

    private static SelfieCameraActivity start() {
        // setup() drives create, start and resume and makes the window visible; idle() then runs
        // work the activity posted.
        SelfieCameraActivity a = Robolectric.buildActivity(SelfieCameraActivity.class).setup().get();
        idle();
        return a;
    }

    private static SelfieCameraActivity startTwoCameras() {
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        return start();
    }

    private static void tapEffect(SelfieCameraActivity a, int pos) {
        a.findViewById(R.id.effects).performClick();
        idle();
        RecyclerView rv = a.findViewById(R.id.effects_recycleView);
        // This needs the item at pos to be bound; an unbound position gives null here and the line
        // throws.
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down/up pair 50 ms apart at the item's centre goes through the RecyclerView's touch
        // dispatch, as a finger tap would, instead of calling the item's click.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void twoCamerasPreviewFrontAndOfferSwitch() {
        SelfieCameraActivity a = startTwoCameras();
        // Id 1 is the front camera, so with both present the front one is opened first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera open = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mCamera"), "mCameraInstance");
        assertTrue(shadowOf(open).isPreviewing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_switch_camera).getVisibility());
    }

    @Test
    public void oneCameraHidesSwitch() {
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK);
        assertEquals(View.GONE, start().findViewById(R.id.img_switch_camera).getVisibility());
    }

    @Test
    public void deniedCameraPermissionCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SelfieCameraActivity a = startTwoCameras();
        // 11 is the request code the activity used for its permission request; the same code is
        // fed back below.
        assertEquals(11, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void effectTapAndRandomApplyAFilter() {
        SelfieCameraActivity a = startTwoCameras();
        tapEffect(a, 2);
        // Adapter position 2 is the sepia entry, which the label check below also confirms.
        assertTrue(ReflectionHelpers.getField(a, "mFilter") instanceof GPUImageSepiaToneFilter);
        View item = ((RecyclerView) a.findViewById(R.id.effects_recycleView)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.imag_cover_adapter).getVisibility());
        assertEquals("Sepia", ((TextView) item.findViewById(R.id.txt_adapter)).getText().toString());

        a.findViewById(R.id.close_effect).performClick();
        a.findViewById(R.id.random).performClick();
        // The random filter's shown name must be in AppUtils.filter_names, and its index must
        // equal the stored filterPosition.
        int pos = Arrays.asList(AppUtils.filter_names)
                .indexOf(((TextView) a.findViewById(R.id.filter_name)).getText().toString());
        assertTrue(pos >= 0);
        assertEquals(pos, (int) ReflectionHelpers.getField(a, "filterPosition"));
    }

    @Test
    public void timerCyclesFlashAndGridToggle() {
        SelfieCameraActivity a = startTwoCameras();
        TextView txt = a.findViewById(R.id.txt_timer);
        a.findViewById(R.id.timer).performClick();
        // The first click on the timer icon shows the text at "3s"; three more clicks give 5s, 10s
        // and 15s.
        StringBuilder seen = new StringBuilder(txt.getText());
        for (int i = 0; i < 3; i++) {
            txt.performClick();
            seen.append(',').append(txt.getText());
        }
        assertEquals("3s,5s,10s,15s", seen.toString());
        // A fifth click, after 15s, hides the text and brings the timer icon back.
        txt.performClick();
        assertEquals(View.INVISIBLE, txt.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.timer).getVisibility());

        ImageView flash = a.findViewById(R.id.image_flash);
        int active = ContextCompat.getColor(a, R.color.activeColor);
        flash.performClick();
        assertEquals(new PorterDuffColorFilter(active, PorterDuff.Mode.SRC_ATOP), flash.getColorFilter());
        // Only the alpha at pixel (24,24) is checked; each flash click swaps the icon's bitmap
        // between one opaque and one transparent at that point.
        assertEquals(255, Color.alpha(((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24)));
        flash.performClick();
        assertEquals(0, Color.alpha(((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24)));

        View grid = a.findViewById(R.id.gridline_view);
        int before = grid.getVisibility();
        a.findViewById(R.id.image_grid_line).performClick();
        // VISIBLE (0) + INVISIBLE (4) − before flips the state: 0 gives 4 and 4 gives 0. A grid
        // that started GONE (8) would give −4 and fail.
        assertEquals(View.VISIBLE + View.INVISIBLE - before, grid.getVisibility());
        a.findViewById(R.id.image_grid_line).performClick();
        assertEquals(before, grid.getVisibility());
    }

    @Test
    public void captureSavesAndOpensEditor() {
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // A 40x30 JPEG; the width read back from the saved file shows the camera's bytes reached
        // disk.
        JpegCamera.jpeg = out.toByteArray();
        SelfieCameraActivity a = startTwoCameras();
        // Effect 3 is chosen so the filterPos extra can be checked as 3.
        tapEffect(a, 3);
        a.findViewById(R.id.close_effect).performClick();
        a.findViewById(R.id.button_capture).performClick();
        idle();

        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), i.getComponent().getClassName());
        String path = i.getStringExtra("imagePath");
        assertTrue(path.startsWith(AppUtils.APP_TEMP_FOLDER));
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
        assertEquals(0, i.getIntExtra("flag", -1));
        assertTrue(i.hasExtra("rotation"));
        // The front camera (id 1) took the shot, and the flag extra is 0.
        assertEquals(1, i.getIntExtra("cameraId", -1));
        assertEquals(3, i.getIntExtra("filterPos", -1));
        assertEquals("camera", i.getStringExtra("InputType"));
    }

    @Test
    public void captureFailureRestartsScreen() {
        JpegCamera.jpeg = null;
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // With an accelerometer present, the activity registers one listener, which is asserted
        // below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The controller is kept so the screen can be paused, stopped and destroyed after it
        // finishes.
        ActivityController<SelfieCameraActivity> screen = Robolectric.buildActivity(SelfieCameraActivity.class).setup();
        SelfieCameraActivity a = screen.get();
        idle();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        a.findViewById(R.id.button_capture).performClick();
        idle();
        assertTrue(a.isFinishing());
        // The failure finishes the screen and starts the screen's own intent again.
        assertEquals(a.getIntent(), shadowOf(a).getNextStartedActivity());
        // The finished screen no longer listens to the orientation sensor.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void helperRules() {
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera c = Camera.open(0);
        // Ratio first (4:3 beats a nearer 5:3), then size.
        List<Camera.Size> sizes = Arrays.asList(c.new Size(800, 480), c.new Size(1280, 960), c.new Size(320, 240));
        // Target 640x480 is 4:3 (1.333); 800x480 is 1.667, so only 1280x960 and 320x240 qualify.
        // 320x240's height of 240 is nearer 480 than 960 is.
        Camera.Size s = CameraHelper.getOptimalPreviewSize(sizes, 640, 480);
        assertEquals(320, s.width);
        // Picture sizes 320x240, 640x480, 800x600.
        assertEquals(640, CameraHelper.determineBestPictureSize(c.getParameters(), 700).width);
        assertEquals(800, CameraHelper.determineBestPictureSize(c.getParameters(), 1280).width);

        // The helper needs an activity, so the screen is started after the static checks.
        SelfieCameraActivity a = start();
        CameraHelper helper = new CameraHelper(a);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The expected values fit (orientation − degrees + 360) % 360 for the back camera and
        // (orientation + degrees) % 360 for the front. At 90°: (90−90)=0 and (270+90)%360=0.
        assertEquals(0, helper.getCameraDisplayOrientation(a, 0));
        assertEquals(0, helper.getCameraDisplayOrientation(a, 1));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // At 180°: (90−180+360)%360=270 for the back camera and (270+180)%360=90 for the front.
        assertEquals(270, helper.getCameraDisplayOrientation(a, 0));
        assertEquals(90, helper.getCameraDisplayOrientation(a, 1));
    }
}
