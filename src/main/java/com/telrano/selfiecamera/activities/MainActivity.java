/*
 * Runs the app's start screen: it sizes the logo area, shows a native ad and keeps one
 * interstitial ad loaded, then sends the user either to SelfieCameraActivity or, through an
 * ImagePicker gallery pick, to PreviewActivity. A camera or gallery tap is debounced for two
 * seconds and checked against the inherited permissions array. The action then runs at once or
 * asks for permissions with request code 10, and the choice flags match that request's result to
 * the button tapped last. A picked image flows from onActivityResult through ImagePicker to
 * onImagesChosen and verifyImagePath, which rejects videos and undecodable files, scales and saves
 * a copy, and opens the preview with that copy's path. Both ads are destroyed in onDestroy.
 */
package com.telrano.selfiecamera.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.utils.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends FileHandlerActivity, from which it takes width, height, permissions, hasPermission and
 * the bitmap scaling, saving and gallery-refresh helpers; it is its own click listener and image
 * picker callback.
 */
public class MainActivity extends FileHandlerActivity implements View.OnClickListener, ImagePickerCallback {

    /**
     * Views filled by ButterKnife.bind in onCreate; they are null before that call, and
     * MainActivity_ViewBinding.unbind sets them back to null.
     */
    @BindView(R.id.txt_camera)
    TextView txt_Camera;
    @BindView(R.id.txt_gallery)
    TextView txt_Gallery;
    @BindView(R.id.txt_logo)
    TextView txt_logo;
    @BindView(R.id.img_instagram)
    ImageView img_instagram;
    @BindView(R.id.img_settings)
    ImageView img_settings;
    @BindView(R.id.logoLayout)
    RelativeLayout layoutLogo;
    /**
     * Created in onCreate and reused for every gallery pick; onActivityResult rebuilds it if it is
     * null.
     */
    private ImagePicker imagePicker;
    /**
     * Holds the latest progress dialog from showDialog; it is null until the first gallery result
     * arrives.
     */
    private MaterialDialog dialog;
    /**
     * Debounce flag: true for two seconds after a camera or gallery tap, and while it is true
     * further taps start nothing.
     */
    private boolean IsClicked = false;
    /**
     * Record which button was tapped last so onRequestPermissionsResult knows what to launch; both
     * are still false for the request made in onCreate, so that result launches nothing.
     */
    private boolean choosenCamera = false;
    private boolean choosenGallery = false;
    /**
     * The single interstitial; after it is dismissed, or when it is found unloaded at show time,
     * it is destroyed and replaced rather than reused.
     */
    private InterstitialAd facebookInterstitialAd;
    private NativeAd nativeAd;
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * dialog is null until showDialog runs, and the empty catch absorbs the exception that
     * dismissing would then throw, so callers can call this unconditionally.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {

        }
    }

    private void initViews() {
        // Both text buttons share one regular typeface loaded from assets; the logo uses the
        // medium one.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), AppUtils.FONT_REGULAR);
        txt_Camera.setTypeface(typeFace);
        txt_Camera.setOnClickListener(this);
        txt_Gallery.setTypeface(typeFace);
        txt_Gallery.setOnClickListener(this);
        txt_logo.setTypeface(Typeface.createFromAsset(getAssets(), AppUtils.FONT_MEDIUM));
        img_instagram.setOnClickListener(this);
        img_settings.setOnClickListener(this);
    }

    /**
     * Starts PreviewActivity with the scaled image path under "imagePath" and the "gallery" input
     * type, then tries the interstitial; launchSelfieCamera does these two steps in the opposite
     * order.
     */
    private void launchPreviewEditor(String imagePath) {
        Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("InputType", "gallery");
        startActivity(intent);
        showInterstitial();
    }

    private void launchSelfieCamera() {
        showInterstitial();
        startActivity(new Intent(this, SelfieCameraActivity.class));
    }

    /**
     * Only requests a load; the null check covers calls made before newFbInterstitialAd has run.
     */
    private void loadFbInterstitial() {
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.loadAd();
    }

    private void loadNativeAd() {
        // Each call builds a new NativeAd for the AppUtils placement id and replaces the field;
        // the listener below renders it once it has loaded.
        nativeAd = new NativeAd(this, AppUtils.FACEBOOK_START_AD);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a load callback for any ad object other than the current field, such as
                // one replaced by a later loadNativeAd call.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Builds the interstitial, stores it in facebookInterstitialAd and also returns it, so callers
     * that assign the result write the same object back; it does not start loading.
     */
    private InterstitialAd newFbInterstitialAd() {
        facebookInterstitialAd = new InterstitialAd(this, getString(R.string.Fb_interstial_ad_launch));
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A shown interstitial is destroyed and replaced by a fresh one, loaded at once, so
                // the next navigation can show it.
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

    /**
     * Destroys the current interstitial before dropping the reference, then creates and loads a
     * replacement.
     */
    private void reLoadFbInterstitial() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();
    }

    /**
     * Shows a modal progress dialog that neither back nor an outside tap can cancel, so it stays
     * until onImagesChosen or onError dismisses it.
     */
    private void showDialog() {
        dialog = new MaterialDialog.Builder(this)
                .title("Downloading file")
                .titleColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorDialog))
                .content("Please wait...")
                .contentColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorDialog))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Shows the interstitial only when it is fully loaded; otherwise the pending or failed ad is
     * destroyed and a new load starts, so this navigation shows nothing.
     */
    private void showInterstitial() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else {
            reLoadFbInterstitial();
        }
    }

    private boolean verifyImageHeightAndWidth(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only: outWidth and outHeight are filled without allocating pixel memory.
        options.inJustDecodeBounds = true;
        try {
            FileInputStream stream = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean isvalidImage = true;
        // Either side being zero rejects the file; any other pair of values passes.
        if (options.outWidth == 0 || options.outHeight == 0) {
            isvalidImage = false;
        }
        return isvalidImage;
    }

    /**
     * Runs four checks in order: a non-null path, not an .mp4, nonzero decoded bounds, then a
     * successful scale and save. Each failure shows the same "Unsupported file." toast, and
     * runOnUiThread runs the work at once when already on the UI thread and posts it otherwise.
     */
    private void verifyImagePath(final String selectedImagePath) {
        if (selectedImagePath != null) {
            if (!dontaccept(selectedImagePath)) {
                if (verifyImageHeightAndWidth(selectedImagePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Scales to two thirds of the inherited width, for example width
                                // 1080 gives a target of 720, and the result is then saved in the
                                // app's temp folder.
                                Bitmap bitmap = getScaledBitmap(selectedImagePath, (int) (width / 1.5f));
                                String scaledImagePath = saveScaledBitmap(AppUtils.APP_TEMP_FOLDER, bitmap);
                                refreshGallery(scaledImagePath);
                                if (scaledImagePath != null) {
                                    launchPreviewEditor(scaledImagePath);
                                } else {
                                    Toast.makeText(MainActivity.this, "Unsupported file.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(MainActivity.this, "Unsupported file.", Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "Unsupported file.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Unsupported file.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "Unsupported file.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns true only for paths ending in ".mp4" or ".MP4": "clip.mp4" gives true and
     * "photo.jpg" false, and other case mixes such as ".Mp4" give false. A null path would throw,
     * so verifyImagePath tests for null before calling this.
     */
    public boolean dontaccept(String path) {
        boolean unsupported = true;
        if (!path.endsWith(".mp4") && !path.endsWith(".MP4")) {
            unsupported = false;
        }
        return unsupported;
    }

    /**
     * Each call inflates a fresh ad layout, appends it to native_ad_container and puts a new
     * AdChoicesView first in ad_choices_container; unregisterView first detaches the ad from the
     * views of any earlier call.
     */
    public void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        LinearLayout adView;
        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.facebook_natice_ad, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // The media view spans the inherited width and keeps the cover's aspect ratio, capped at a
        // third of the height. Width 1080 and a 1200x628 cover give ratio 0.9 and 565 px, under
        // the 640 cap for height 1920; a 600x600 cover would give 1080, cut to 640.
        NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();
        int coverWidth = adCoverImage.getWidth();
        int coverHeight = adCoverImage.getHeight();

        int adWidth = MainActivity.width;
        double ratio = width / (double) coverWidth;
        int adHeight = (int) (ratio * coverHeight);
        int maxAdHeight = MainActivity.height / 3;
        adHeight = Math.min(adHeight, maxAdHeight);

        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));

        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views are passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the image picker's gallery request
        if (resultCode == RESULT_OK && requestCode == 3111) {
            // The dialog is shown before submit and is closed by onImagesChosen or onError.
            showDialog();
            // Rebuilt here if null, with the callback set, so submit always reports back to this
            // activity.
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setImagePickerCallback(this);
            }
            imagePicker.submit(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_camera:
                // The choice flags are set before the debounce test, so even an ignored tap
                // changes what a pending permission result will launch.
                choosenCamera = true;
                choosenGallery = false;
                if (IsClicked) return;
                IsClicked = true;
                // Clears the debounce after 2000 ms through the tapped view's message queue.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsClicked = false;
                    }
                }, 2000);
                // Below Android 6.0, permissions are granted at install time, so the action runs
                // without a check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera needs all three permissions, while the gallery branch below needs
                    // only the first two.
                    if (hasPermission(permissions[0]) && hasPermission(permissions[1]) && hasPermission(permissions[2])) {
                        launchSelfieCamera();
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, permissions, 10);
                    }
                } else {
                    launchSelfieCamera();
                }
                break;

            case R.id.txt_gallery:
                choosenCamera = false;
                choosenGallery = true;
                if (IsClicked) return;
                IsClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsClicked = false;
                    }
                }, 2000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasPermission(permissions[0]) && hasPermission(permissions[1])) {
                        // Relies on the imagePicker built in onCreate; the pick result comes back
                        // through onActivityResult.
                        imagePicker.pickImage();
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, permissions, 10);
                    }
                } else {
                    imagePicker.pickImage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must run before any bound view is used, layoutLogo below included.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // An instance that is not the root of its task closes at once, before any ad or view
        // setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // The logo area takes the full inherited width and a third of the height, so a height of
        // 1920 gives 640.
        ViewGroup.LayoutParams logoLayoutParams = layoutLogo.getLayoutParams();
        logoLayoutParams.width = width;
        logoLayoutParams.height = (int) (height / 3f);

        layoutLogo.setLayoutParams(logoLayoutParams);

        loadNativeAd();

        // Creates the first interstitial and starts loading it so it can be ready for the first
        // navigation.
        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();

        // Asks for any missing permission up front; neither choice flag is set yet, so the result
        // of this request launches nothing.
        if (!hasPermission(permissions[0]) || !hasPermission(permissions[1]) || !hasPermission(permissions[2])) {
            androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, permissions, 10);
        }

        initViews();
        imagePicker = new ImagePicker(MainActivity.this);
        imagePicker.setImagePickerCallback(this);
        // Thumbnails and metadata are skipped; only the original path of the chosen image is used.
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.shouldGenerateMetadata(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both ads; either may be null when onCreate returned early for an instance that
        // was not the task root.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * On a picker failure, the progress dialog is closed and a toast shown on the UI thread; the
     * message is only printed to standard output.
     */
    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Toast.makeText(MainActivity.this, "unsupported file...", Toast.LENGTH_LONG).show();
                System.out.println("" + message);
            }
        });
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        dismissDialog();
        try {
            verifyImagePath(list.get(0).getOriginalPath());
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this, "unsupported file...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // The first grant result and the permissions each button needs decide, and an empty
            // array, as for a cancelled request, launches nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // this.permissions is needed because the parameter of the same name hides the
                // inherited array. Permission 0 is judged by grantResults[0] from this request,
                // while 1 and 2 are read from the current grant state.
                if (choosenCamera && hasPermission(this.permissions[1]) && hasPermission(this.permissions[2])) {
                    launchSelfieCamera();
                } else if (choosenGallery && hasPermission(this.permissions[1])) {
                    imagePicker.pickImage();
                }
            }
        }
    }
}
