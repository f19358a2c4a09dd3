/*
 * Runs a selfie camera screen that renders the live camera preview through a GPUImage filter on a
 * GLSurfaceView and, on capture, saves the photo and opens PreviewActivity. Toolbar clicks go
 * through onClick to small handlers that change shared state: the timer delay, the flash flag, the
 * grid toggle and the chosen filter. A capture disables the controls, runs a fading countdown and
 * posts mCaptureRunnable after the same delay, which focuses if needed and takes the picture. The
 * inner CameraLoader owns the Camera object: it opens it in onResume and releases it in onPause,
 * onDestroy and on reset. If the screen pauses mid-countdown, the remaining seconds are stored and
 * the countdown restarts on resume.
 */
package com.telrano.selfiecamera.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.adapters.RecycleAdapter;
import com.telrano.selfiecamera.camera.CameraHelper;
import com.telrano.selfiecamera.gpufilters.GPUImageFilterTools;
import com.telrano.selfiecamera.utils.AppUtils;
import com.telrano.selfiecamera.utils.GridLineView;
import com.telrano.selfiecamera.utils.RecyclerItemClickListener;

import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SelfieCameraActivity extends FileHandlerActivity implements View.OnClickListener {
    /**
     * Picks the camera that CameraLoader.onResume opens: 0 selects camera id 1 when the device has
     * two cameras, 1 selects id 0. Static, so the choice outlives a recreated activity.
     */
    private static int count = 0;
    /**
     * Latest device orientation in degrees from the orientation listener, sent to PreviewActivity
     * as the "rotation" extra.
     */
    private static int rotation = 0;
    /**
     * Grid toggle counter, static so it persists across recreation; showLineGrid shows the grid on
     * even values and hides it on odd ones.
     */
    private static int lineGridCounter = 0;
    @BindView(R.id.rl)
    RelativeLayout camera_layout;
    @BindView(R.id.surfaceView)
    GLSurfaceView glSurfaceView;
    @BindView(R.id.random)
    ImageView random_filter;
    @BindView(R.id.img_switch_camera)
    ImageView switch_camera;
    @BindView(R.id.timer)
    ImageView timer;
    @BindView(R.id.txt_timer)
    TextView txtTimer;
    @BindView(R.id.gridline_view)
    GridLineView gridLineView;
    @BindView(R.id.effects)
    ImageView effects;
    @BindView(R.id.button_capture)
    ImageView capture;
    @BindView(R.id.close_effect)
    ImageView hide_effects;
    @BindView(R.id.image_flash)
    ImageView imgFlash;
    @BindView(R.id.image_grid_line)
    ImageView lineGridView;
    @BindView(R.id.layout_options)
    LinearLayout optionsLayout;
    @BindView(R.id.effects_Layout)
    RelativeLayout effects_layout;
    @BindView(R.id.filter_name)
    TextView effectName;
    @BindView(R.id.effects_recycleView)
    RecyclerView effects_recyclerView;
    /**
     * count_onpause tracks the seconds still shown by the running countdown; onPause copies it to
     * count_onresume so onResume can restart from that number.
     */
    private int activeColor, deactiveColor, count_onpause = 0, count_onresume = 0;
    /**
     * Self-timer delay in seconds, cycled by setTimer through 0, 3, 5, 10 and 15; 0 means capture
     * at once.
     */
    private int time = 0;
    private int filterPosition = 0; // default
    @BindView(R.id.time_set)
    TextView countdownText;// it is showing count down in side timing
    /**
     * True from the capture tap until launchPreviewEditor runs; onPause and onResume use it to
     * tell whether a countdown is pending.
     */
    private boolean cap_clicked = false;
    /**
     * Set by hasCameraFlash; when true and flash is on, the torch mode is used instead of the
     * single flash mode.
     */
    private boolean isTorch = false;
    private boolean isFlashOn = false;
    /**
     * Time of the last accepted camera switch, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    /**
     * The view that countDown last animated; onPause and resetchanges clear its animation.
     */
    private TextView text_animation;
    private CameraLoader mCamera;
    /**
     * Decoded photo held between the picture callback and a later write-permission grant, then
     * recycled after saving.
     */
    private Bitmap cap_bitmap = null;
    /**
     * Created on the first capture tap, so it is null until then.
     */
    private Handler captureHandler;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd facebookInterstitialAd;
    private GPUImageFilter mFilter;
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    private OrientationEventListener myOrientationEventListener;

    /**
     * Fires when the timer ends. With continuous-picture focus the shot is taken at once;
     * otherwise autofocus runs first and the callback shoots whether focus succeeded or not. Does
     * nothing when the camera has been released.
     */
    private Runnable mCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mCamera.mCameraInstance) {
                String focusMode = mCamera.mCameraInstance.getParameters().getFocusMode();
                if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    captureSelfie(mCamera);
                } else {
                    mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
                        public void onAutoFocus(boolean success, Camera camera) {
                            captureSelfie(mCamera);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each toolbar view is routed to its handler; the timer icon and its text label share one
        // case, so either toggles the delay.
        switch (view.getId()) {
            case R.id.image_grid_line:
                showLineGrid();
                break;
            case R.id.image_flash:
                handleFlash();
                break;
            case R.id.random:
                setRandomFilter();
                break;
            case R.id.timer:
            case R.id.txt_timer:
                setTimer();
                break;
            case R.id.img_switch_camera:
                switchCamera();
                break;
            case R.id.button_capture:
                startCaptureImage();
                break;
            case R.id.effects:
                setFilters();
                break;
            case R.id.close_effect:
                // Closing the filter panel re-enables every control, including the capture button
                // that setFilters disabled.
                enableall();
                effects_layout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Advances the delay one step per tap: 0→3→5→10→15→0. On the wrap to 0 the icon replaces the
     * text label and the countdown text is cleared; any other value shows its number through
     * setValueOfTimer.
     */
    private void setTimer() {
        activeTimer();
        if (time == 0)
            time = 3;
        else if (time == 3)
            time = 5;
        else if (time == 5)
            time = 10;
        else if (time == 10)
            time = 15;
        else if (time == 15) {
            time = 0;
            timer.setVisibility(View.VISIBLE);
            txtTimer.setVisibility(View.INVISIBLE);
            countdownText.setText("");
        }
        if (time > 0)
            setValueOfTimer(time);
    }

    /**
     * Swaps the timer icon for a label such as "5s" and fills the countdown view with "5", so the
     * number is already in place before a capture starts.
     */
    private void setValueOfTimer(int time) {
        timer.setVisibility(View.INVISIBLE);
        txtTimer.setVisibility(View.VISIBLE);
        txtTimer.setText(time + "s");
        countdownText.setText(time + "");
        countdownText.requestLayout();
    }

    private void switchCamera() {
        // Ignores taps within 2500 ms of the last accepted switch, which gives the release and
        // reopen time to finish. Example: accepted at 10000 ms, a tap at 12000 ms is dropped (2000
        // < 2500) and one at 12600 ms proceeds.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2500) {
            return;
        }
        activeSwitch();
        mLastClickTime = SystemClock.elapsedRealtime();
        mCamera.switchCamera();
    }

    /**
     * The counter is incremented before the check, so from 0 the first tap gives 1 and hides the
     * grid. On hiding, the icon that activeLineGrid just highlighted is set back to the inactive
     * color.
     */
    private void showLineGrid() {
        activeLineGrid();
        lineGridCounter++;
        if (lineGridCounter % 2 == 0) {
            gridLineView.setVisibility(View.VISIBLE);
        } else {
            gridLineView.setVisibility(View.INVISIBLE);
            lineGridView.setColorFilter(deactiveColor);
        }
    }

    /**
     * Only flips the flag and icon; the camera's flash mode is set from this flag in
     * captureSelfie, just before the shot.
     */
    private void handleFlash() {
        activeFlash();
        if (isFlashOn == false) {
            imgFlash.setImageResource(R.drawable.ic_action_flashon);
            imgFlash.setColorFilter(activeColor);
            isFlashOn = true;
        } else {
            imgFlash.setImageResource(R.drawable.ic_action_flashoff);
            imgFlash.setColorFilter(deactiveColor);
            isFlashOn = false;
        }

    }

    private void setRandomFilter() {
        activeRandomFilter();
        Random random = new Random();
        // nextInt gives an index in [0, filters.length), and the same index reads filter_names, so
        // both arrays must be aligned.
        int randValue = random.nextInt(AppUtils.filters.length);
        applyGpuFilter(randValue);
        effectName.setVisibility(View.VISIBLE);
        effectName.setText(AppUtils.filter_names[randValue]);
        effectName.setTextSize(30);
        // The filter name is shown large for 5000 ms, then hidden.
        effectName.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectName.setVisibility(View.INVISIBLE);
            }
        }, 5000);

    }

    private void startCaptureImage() {
        cap_clicked = true;
        // disableall runs right after this and disables capture again, so the button stays off for
        // the whole countdown.
        capture.setEnabled(true);
        activeCapture();
        disableall();
        // The countdown and the delayed capture use the same value: time 5 shows 5,4,3,2,1 over
        // about five seconds, and the runnable is posted at 5000 ms. With time 0 the text is
        // cleared and the runnable is posted with no delay.
        countDown(countdownText, time);
        captureHandler = new Handler();
        captureHandler.postDelayed(mCaptureRunnable, time * 1000);
    }

    //Show filters on RecyclerView
    private void setFilters() {
        activeFilters();
        optionsLayout.setVisibility(View.INVISIBLE);
        effects_layout.setVisibility(View.VISIBLE);
        // Capture stays disabled while the filter panel is open; the close button restores it
        // through enableall.
        capture.setEnabled(false);
    }

    private void captureSelfie(CameraLoader camera) {
        // The flash mode is chosen at shot time: off when the flag is off, torch when supported,
        // otherwise the plain on mode. Cameras without flash keep their parameters unchanged.
        if (hasCameraFlash(camera.mCameraInstance)) {
            Camera.Parameters parameters = camera.mCameraInstance.getParameters();
            parameters.setFlashMode(isFlashOn ? (isTorch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON) : Camera.Parameters.FLASH_MODE_OFF);
            camera.mCameraInstance.setParameters(parameters);
        }
        try {
            takePicture();
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
            resetchanges();
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * filterPosition is set only inside the callback, so the "filterPos" extra always names the
     * filter that was actually passed to switchFilterTo. requestRender redraws the preview with
     * it.
     */
    private void applyGpuFilter(final int position) {
        GPUImageFilterTools filterTools = new GPUImageFilterTools();
        filterTools.applyEffects(position, getApplicationContext(),
                new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                    @Override
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                        filterPosition = position;
                        switchFilterTo(filter);
                        mGPUImage.requestRender();
                    }
                });
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // Replaces the filter only when none is set yet or when the new one is of a different
        // class. A null filter or another instance of the current class leaves the active filter
        // in place.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))
                ) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
        }
    }

    /**
     * Recursive countdown: each call shows the number, fades it over 1000 ms and, when the fade
     * ends, calls itself with one less. From 3 this shows "3", "2", "1" and then clears the text
     * at 0. count_onpause is updated at each step so a pause knows how many seconds remain.
     */
    private void countDown(final TextView animationView, int count) {
        text_animation = animationView;
        if (count == 0) {
            text_animation.setText("");
            return;
        }
        text_animation.setText(String.valueOf(count));
        final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        count_onpause = count;
        final int finalCount = count;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                countDown(text_animation, finalCount - 1);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        text_animation.startAnimation(anim);
    }

    private void takePicture() {
        // Only the JPEG callback is given, with no shutter or raw callbacks, so data holds the
        // compressed image.
        mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                // Full-size decode with an inSampleSize of 1, in 32-bit ARGB.
                bfo.inSampleSize = 1;
                bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
                cap_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
                // The preview now redraws only on request instead of continuously.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // With write permission the photo is saved to the temp folder and the editor
                // opens. Otherwise request code 10 is used, and onRequestPermissionsResult
                // finishes the same work from cap_bitmap.
                if (hasPermission(permissions[1])) {
                    String imagePath = saveBitmap(AppUtils.APP_TEMP_FOLDER, cap_bitmap);
                    launchPreviewEditor(imagePath);
                } else
                    androidx.core.app.ActivityCompat.requestPermissions(SelfieCameraActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }

        });

    }

    /**
     * Recycles at most once and skips null, so repeated calls are harmless.
     */
    private void clearBitmap(Bitmap b) {
        if (b != null) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
    }

    /**
     * The bitmap is recycled here because it has already been written to imagePath;
     * PreviewActivity gets the path, orientation, camera id and filter index as extras.
     * cap_clicked is cleared so the next onResume re-enables the controls instead of resuming a
     * countdown.
     */
    public void launchPreviewEditor(String imagePath) {
        clearBitmap(cap_bitmap);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("flag", 0);
        intent.putExtra("rotation", rotation);
        intent.putExtra("cameraId", mCamera.mCurrentCameraId);
        intent.putExtra("filterPos", filterPosition);
        intent.putExtra("InputType", "camera");
        startActivity(intent);
        showInterstitial();
        cap_clicked = false;
    }

    /**
     * Locks every toolbar control during a countdown so the settings cannot change before the
     * shot.
     */
    public void disableall() {
        switch_camera.setEnabled(false);
        capture.setEnabled(false);
        imgFlash.setEnabled(false);
        lineGridView.setEnabled(false);
        timer.setEnabled(false);
        txtTimer.setEnabled(false);
        random_filter.setEnabled(false);
        effects.setEnabled(false);
    }

    public void enableall() {
        switch_camera.setEnabled(true);
        capture.setEnabled(true);
        timer.setEnabled(true);
        imgFlash.setEnabled(true);
        lineGridView.setEnabled(true);
        random_filter.setEnabled(true);
        txtTimer.setEnabled(true);
        effects.setEnabled(true);
    }

    /**
     * Each active* method highlights one icon and dims the other three of random, timer, switch
     * and grid. activeFlash dims all four, because handleFlash colors the flash icon itself.
     */
    private void activeFlash() {
        random_filter.setColorFilter(deactiveColor);
        timer.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    private void activeRandomFilter() {
        random_filter.setColorFilter(activeColor);
        timer.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    private void activeTimer() {
        random_filter.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        timer.setColorFilter(activeColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    private void activeSwitch() {
        random_filter.setColorFilter(deactiveColor);
        timer.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(activeColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    private void activeLineGrid() {
        random_filter.setColorFilter(deactiveColor);
        timer.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        lineGridView.setColorFilter(activeColor);
    }

    /**
     * The capture and filter variants highlight nothing and dim all four icons.
     */
    private void activeCapture() {
        random_filter.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        timer.setColorFilter(deactiveColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    private void activeFilters() {
        random_filter.setColorFilter(deactiveColor);
        switch_camera.setColorFilter(deactiveColor);
        timer.setColorFilter(deactiveColor);
        lineGridView.setColorFilter(deactiveColor);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Request code 11 ties this camera request to its result; a denial finishes the activity.
        if (!hasPermission(permissions[2])) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 11);
        }

        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();
        activeColor = androidx.core.content.ContextCompat.getColor(this, R.color.activeColor);
        deactiveColor = androidx.core.content.ContextCompat.getColor(this, R.color.deactiveColor);
        // The filter panel is given the options bar's height, so swapping between them keeps the
        // same space.
        ViewGroup.LayoutParams optionsParams = optionsLayout.getLayoutParams();
        ViewGroup.LayoutParams effectsParams = effects_layout.getLayoutParams();
        effectsParams.height = optionsParams.height;
        effects_layout.setLayoutParams(effectsParams);
        // The camera is not opened here; onResume opens it through CameraLoader.
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();
        txtTimer.setOnClickListener(this);
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(glSurfaceView);
        // Keeps rotation current while the activity exists; the listener is disabled in onDestroy.
        myOrientationEventListener
                = new OrientationEventListener(SelfieCameraActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                rotation = orientation;
            }
        };
        myOrientationEventListener.enable();
        // The switch button is hidden unless the device has both a front and a back camera.
        if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera())
            switch_camera.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final RecycleAdapter adapter = new RecycleAdapter(this, AppUtils.filters, AppUtils.filter_names);
        effects_recyclerView.setAdapter(adapter);
        effects_recyclerView.setLayoutManager(layoutManager);
        // Tapping a filter in the horizontal list applies the filter at that adapter position.
        effects_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyGpuFilter(position);
            }
        }));
        // Starts with filter 0 and shows its name for 5000 ms, as a random pick does.
        applyGpuFilter(0);
        effectName.setVisibility(View.VISIBLE);
        effectName.setText(AppUtils.filter_names[0]);
        effectName.setTextSize(30);
        effectName.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectName.setVisibility(View.INVISIBLE);
            }
        }, 5000);
        setEventListeners();
    }

    private void setEventListeners() {
        timer.setOnClickListener(this);
        random_filter.setOnClickListener(this);
        switch_camera.setOnClickListener(this);
        capture.setOnClickListener(this);
        hide_effects.setOnClickListener(this);
        effects.setOnClickListener(this);
        imgFlash.setOnClickListener(this);
        lineGridView.setOnClickListener(this);
    }

    protected void onPause() {
        // A pending capture is cancelled, its fade stopped and the seconds left saved for
        // onResume. The camera is then released whether or not a capture was pending.
        if (cap_clicked == true) {
            captureHandler.removeCallbacks(mCaptureRunnable);
            captureHandler.removeMessages(0);
            text_animation.clearAnimation();
            count_onresume = count_onpause;
        }
        mCamera.onPause();
        super.onPause();
    }

    /**
     * Request 10 is the storage request from takePicture: a grant saves the held bitmap and opens
     * the editor, a denial resets and closes. Request 11 is the camera request from onCreate and
     * only acts on a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String imagePath = saveBitmap(AppUtils.APP_TEMP_FOLDER, cap_bitmap);
                    launchPreviewEditor(imagePath);
                } else  { resetchanges();finish(); }
                break;
            case 11:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    resetchanges();finish();
                }
        }
    }

    /**
     * Cancels any pending capture, clears both countdown texts and releases the camera. Before the
     * first capture captureHandler and text_animation are null; the catch absorbs that and any
     * other failure, and skips the steps after it.
     */
    private void resetchanges() {
        try {
            captureHandler.removeCallbacks(mCaptureRunnable);
            captureHandler.removeMessages(0);
            text_animation.setAnimation(null);
            text_animation.setText("");
            countdownText.setText("");
            countdownText.setText(String.valueOf(0));
            countDown(countdownText, 0);
            mCamera.releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        // Resumes an interrupted timed capture: paused while "2" showed, count_onresume is 2, so
        // the countdown restarts at 2 and the shot is posted at 2000 ms. Without a pending timed
        // capture the controls are just re-enabled.
        if ((time > 0) && (cap_clicked == true)) {
            disableall();
            countdownText.setText(String.valueOf(count_onresume));
            countDown(countdownText, count_onresume);
            captureHandler.postDelayed(mCaptureRunnable, count_onresume * 1000);
        } else
            enableall();
        // The camera is reopened after the countdown has been set up, and the same happens on
        // every resume.
        mCamera.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener and the ad are released before the camera; a failure while releasing the
        // camera is only logged.
        myOrientationEventListener.disable();
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.destroy();
        try {
            mCamera.releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A class to manage the camera, simultaneously take care of life cycle methods of Camera
     */
    private class CameraLoader {
        /**
         * Camera id passed to CameraHelper; set by onResume and switchCamera.
         */
        private int mCurrentCameraId = 0;
        /**
         * Null while the camera is released; setUpCamera opens it again only when null.
         */
        private Camera mCameraInstance;

        /**
         * Returns null when opening fails, for example when another app holds the camera.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        private void onPause() {
            releaseCamera();
        }

        /**
         * Clears the preview callback and stops the preview before releasing, then nulls the field
         * so later calls skip and setUpCamera opens a new instance.
         */
        private void releaseCamera() {
            try {
                if (mCameraInstance != null) {
                    mCamera.mCameraInstance.setPreviewCallback(null);
                    mCameraInstance.stopPreview();
                    mCameraInstance.release();
                    mCameraInstance = null;
                }
            } catch (NullPointerException e) {
            }
        }

        /**
         * Asks for a preview size close to 640x480 and a picture size chosen for 1280, and turns
         * on continuous-picture focus when the camera supports it. It then hands the camera to
         * GPUImage with the display orientation, mirrored for a front-facing camera. Any
         * exception, including a null camera after a failed open, is swallowed and leaves the
         * preview empty.
         */
        private void setUpCamera(final int id) {
            try {
                if (mCameraInstance == null) {
                    mCameraInstance = getCameraInstance(id);
                }
                Camera.Parameters parameters = mCameraInstance.getParameters();
                Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);
                Camera.Size pictureSize = CameraHelper.determineBestPictureSize(parameters, 1280);


                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();

                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                mCameraInstance.setParameters(parameters);

                int orientation = mCameraHelper.getCameraDisplayOrientation(SelfieCameraActivity.this, mCurrentCameraId);
                CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
                mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
                boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                if(mCameraInstance!=null)
                    mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
            } catch (Exception e) {
            }
        }

        private void switchCamera() {
            releaseCamera();
            // Cycles through the cameras by id: with two, 0→1→0.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            // Records the new choice in count so the next onResume reopens the same camera: id 1
            // stores 0, which onResume maps back to id 1.
            if (mCurrentCameraId == 1) {
                count = 0;
            } else {
                count = 1;
            }
            setUpCamera(mCurrentCameraId);
        }

        /**
         * With two cameras and count 0 this opens id 1, otherwise id 0. count starts at 0, so on a
         * two-camera device the first open uses id 1.
         */
        void onResume() {
            if (mCameraHelper.getNumberOfCameras() == 2 && count == 0) {
                mCurrentCameraId = 1;
            } else {
                mCurrentCameraId = 0;
            }
            setUpCamera(mCurrentCameraId);
        }
    }

    /**
     * Returns false for a null camera or a null current flash mode. Supported modes decide the
     * rest: ["off"] alone gives false, while ["off","on"] gives true and leaves isTorch false. The
     * try also catches the exception from a null mode list, and the null check after it then
     * returns false.
     */
    private boolean hasCameraFlash(Camera camera) {
        boolean hasFlash = false;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params.getFlashMode() != null) {
                List<String> flashModes = params.getSupportedFlashModes();
                try {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        isTorch = true;
                    } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        isTorch = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!((flashModes == null) || flashModes.isEmpty())) {
                    hasFlash = true;
                    if (flashModes.size() == 1) {
                        hasFlash = true;
                        if (flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            hasFlash = false;
                        }
                    }
                }
            }
        }
        return hasFlash;
    }

    /**
     * Builds the interstitial from the ad unit in resources, stores it in the field and returns
     * it. After each dismissal it is replaced and reloaded, so a new ad is ready for the next
     * capture.
     */
    private InterstitialAd newFbInterstitialAd() {
        facebookInterstitialAd = new InterstitialAd(this, getString(R.string.Fb_interstial_selfie_capture));
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reLoadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        return facebookInterstitialAd;
    }

    private void loadFbInterstitial() {
        // Starts the load only when an ad object exists; it shows later only if loaded by then.
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.loadAd();
    }

    /**
     * Destroys the old ad before creating and loading a new one.
     */
    private void reLoadFbInterstitial() {
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.destroy();
        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();
    }

    private void showInterstitial() {
        // Shows the ad only when it has loaded; otherwise it starts a fresh load for a later
        // capture.
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else {
            reLoadFbInterstitial();
        }
    }
}
