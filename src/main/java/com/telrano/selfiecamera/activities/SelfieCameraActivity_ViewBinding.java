/*
 * Looks up the activity's views by resource id under a root view and stores each one in the
 * matching field of the activity, then clears those fields again on unbind. Construction must
 * happen after the activity's layout is in place and before any bound field is read. unbind must
 * be called at most once. Between the two calls, every listed field holds a view of the declared
 * class.
 */
package com.telrano.selfiecamera.activities;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.utils.GridLineView;

public class SelfieCameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; nulling it is how a second unbind is detected.
     */
    private SelfieCameraActivity target;

    public SelfieCameraActivity_ViewBinding(SelfieCameraActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content is
        // found; the content view must already be set or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SelfieCameraActivity_ViewBinding(SelfieCameraActivity target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of another class makes ButterKnife
        // throw, with the quoted text naming the field. Field and id names differ here
        // (camera_layout comes from R.id.rl), so check the id, not the field name, when editing
        // the layout.
        target.camera_layout = Utils.findRequiredViewAsType(source, R.id.rl, "field 'camera_layout'", RelativeLayout.class);
        target.effects_layout = Utils.findRequiredViewAsType(source, R.id.effects_Layout, "field 'effects_layout'", RelativeLayout.class);
        target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.layout_options, "field 'optionsLayout'", LinearLayout.class);
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'glSurfaceView'", GLSurfaceView.class);
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", ImageView.class);
        target.effects = Utils.findRequiredViewAsType(source, R.id.effects, "field 'effects'", ImageView.class);
        target.switch_camera = Utils.findRequiredViewAsType(source, R.id.img_switch_camera, "field 'switch_camera'", ImageView.class);
        // lineGridView is a plain ImageView from image_grid_line, distinct from gridLineView, the
        // GridLineView bound from gridline_view below.
        target.lineGridView = Utils.findRequiredViewAsType(source, R.id.image_grid_line, "field 'lineGridView'", ImageView.class);
        target.imgFlash = Utils.findRequiredViewAsType(source, R.id.image_flash, "field 'imgFlash'", ImageView.class);
        target.random_filter = Utils.findRequiredViewAsType(source, R.id.random, "field 'random_filter'", ImageView.class);
        target.capture = Utils.findRequiredViewAsType(source, R.id.button_capture, "field 'capture'", ImageView.class);
        target.hide_effects = Utils.findRequiredViewAsType(source, R.id.close_effect, "field 'hide_effects'", ImageView.class);
        target.effectName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'effectName'", TextView.class);
        target.countdownText = Utils.findRequiredViewAsType(source, R.id.time_set, "field 'countdownText'", TextView.class);
        target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'txtTimer'", TextView.class);
        target.gridLineView = Utils.findRequiredViewAsType(source, R.id.gridline_view, "field 'gridLineView'", GridLineView.class);
        target.effects_recyclerView = Utils.findRequiredViewAsType(source, R.id.effects_recycleView, "field 'effects_recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelfieCameraActivity target = this.target;
        // A second unbind ends here with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Dropping the view references lets the view tree be freed; after this, activity code that
        // touches any of these fields sees null.
        target.camera_layout = null;
        target.effects_layout = null;
        target.optionsLayout = null;
        target.glSurfaceView = null;
        target.timer = null;
        target.effects = null;
        target.switch_camera = null;
        target.lineGridView = null;
        target.imgFlash = null;
        target.random_filter = null;
        target.capture = null;
        target.hide_effects = null;
        target.effectName = null;
        target.countdownText = null;
        target.txtTimer = null;
        target.gridLineView = null;
        target.effects_recyclerView = null;
    }
}
