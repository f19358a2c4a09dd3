package com.telrano.selfiecamera.utils;

import android.os.Environment;

import com.telrano.selfiecamera.R;

import java.io.File;

/**
 * Constants the screens share: font assets, the ad placement id and the folders pictures are
 * saved in.
 */
public class AppUtils {
    public static final String FONT_REGULAR = "fonts/DejaVuSans.ttf";
    public static final String FONT_MEDIUM = "fonts/DejaVuSans-Bold.ttf";

    /**
     * Placement id of the native ad on the home screen.
     */
    public static final String FACEBOOK_START_AD = "native_ad_start";

    /**
     * Shared pictures go here. Captures and gallery copies go to its temp subfolder, which is
     * deleted when the editor is left.
     */
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "SelfieCamera";
    public static final String APP_TEMP_FOLDER = APP_FOLDER + File.separator + "temp";

    /**
     * Thumbnails of the camera filters and their names, in the order of the positions
     * GPUImageFilterTools.applyEffects takes. "Normal" leaves the picture as it is.
     */
    public static final int[] filters = {R.drawable.filter_normal, R.drawable.filter_grayscale,
            R.drawable.filter_sepia, R.drawable.filter_invert, R.drawable.filter_vignette};
    public static final String[] filter_names = {"Normal", "Grayscale", "Sepia", "Invert", "Vignette"};
}
