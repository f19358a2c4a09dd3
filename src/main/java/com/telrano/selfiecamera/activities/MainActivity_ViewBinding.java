/*
 * Wires MainActivity's six bound view fields to views found by id in a given tree, and nulls them
 * again on unbind. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which
 * fails when a view is absent or of another type and names the field in its message.
 */
package com.telrano.selfiecamera.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.selfiecamera.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Uses the window's decor view as the root, so every id in the content layout can be found.
     */
    public MainActivity_ViewBinding(MainActivity mainActivity) {
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        mainActivity.txt_Camera = Utils.findRequiredViewAsType(view, R.id.txt_camera, "field 'txt_Camera'", TextView.class);
        mainActivity.txt_Gallery = Utils.findRequiredViewAsType(view, R.id.txt_gallery, "field 'txt_Gallery'", TextView.class);
        mainActivity.txt_logo = Utils.findRequiredViewAsType(view, R.id.txt_logo, "field 'txt_logo'", TextView.class);
        mainActivity.img_instagram = Utils.findRequiredViewAsType(view, R.id.img_instagram, "field 'img_instagram'", ImageView.class);
        mainActivity.img_settings = Utils.findRequiredViewAsType(view, R.id.img_settings, "field 'img_settings'", ImageView.class);
        mainActivity.layoutLogo = Utils.findRequiredViewAsType(view, R.id.logoLayout, "field 'layoutLogo'", RelativeLayout.class);
    }

    /**
     * Only the first call works: target is cleared, so a second call throws IllegalStateException.
     */
    public void unbind() {
        MainActivity mainActivity = this.target;
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainActivity.txt_Camera = null;
        mainActivity.txt_Gallery = null;
        mainActivity.txt_logo = null;
        mainActivity.img_instagram = null;
        mainActivity.img_settings = null;
        mainActivity.layoutLogo = null;
    }
}
