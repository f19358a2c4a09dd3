package com.telrano.selfiecamera.utils;

import android.os.Environment;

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
    public static final String FAACEBOOK_START_AD = "native_ad_start";

    /**
     * Shared pictures go here. Captures and gallery copies go to its temp subfolder, which is
     * deleted when the editor is left.
     */
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "SelfieCamera";
    public static final String APP_TEMP_FOLDER = APP_FOLDER + File.separator + "temp";
}
