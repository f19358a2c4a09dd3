package com.telrano.selfiecamera.resUtils;

import com.telrano.selfiecamera.R;

/**
 * The sticker drawables of the sticker panel and the font assets of the font list.
 */
public class ResourceUtils {

    public static int[] stickers = {
            R.drawable.sticker_circle_teal,
            R.drawable.sticker_square_blue,
            R.drawable.sticker_triangle_green,
            R.drawable.sticker_ring_yellow,
            R.drawable.sticker_circle_purple,
            R.drawable.sticker_square_orange
    };

    // Same files in the same order as getAssets().list("fonts"), which FontsAdapter shows: a tap
    // on position N applies fonts[N].
    public static String[] fonts = {
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSans-Oblique.ttf",
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSerif.ttf"
    };
}
