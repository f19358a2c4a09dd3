/*
 * Assigns twenty-two view fields of PreviewActivity from ids in a view tree and clears them all on
 * unbind, following ButterKnife's Unbinder contract. The constructor that takes a view does all
 * the lookups, and the one-argument constructor passes the activity window's decor view as that
 * root. Each lookup uses Utils.findRequiredViewAsType, which throws when the id is missing or the
 * view is not of the requested type, and the quoted field name appears in that error. unbind works
 * once, since it clears target first and a second call finds it null.
 */
package com.telrano.selfiecamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.selfiecamera.R;
import com.xiaopo.flying.sticker.StickerView;

public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled; it becomes null after unbind.
     */
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity previewActivity) {
        this(previewActivity, previewActivity.getWindow().getDecorView());
    }

    /**
     * Field and id names differ in places, so match by id when editing: toolbar receives the
     * CardView card_view, frameLayout the RelativeLayout frame_container, and textOptionsLayout
     * the RelativeLayout adjust_options_layout. Lookups run in this order and stop at the first
     * failure, leaving later fields unset.
     */
    public PreviewActivity_ViewBinding(PreviewActivity previewActivity, View view) {
        this.target = previewActivity;
        previewActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'toolbar'", CardView.class);
        previewActivity.fragmentLayout = Utils.findRequiredViewAsType(view, R.id.stickr_fragmnet_layout, "field 'fragmentLayout'", FrameLayout.class);
        previewActivity.appTitle = Utils.findRequiredViewAsType(view, R.id.txt_app_title, "field 'appTitle'", TextView.class);
        previewActivity.stickerView = Utils.findRequiredViewAsType(view, R.id.sticker_view, "field 'stickerView'", StickerView.class);
        previewActivity.actionBack = Utils.findRequiredViewAsType(view, R.id.btn_action_back, "field 'actionBack'", ImageView.class);
        previewActivity.frameLayout = Utils.findRequiredViewAsType(view, R.id.frame_container, "field 'frameLayout'", RelativeLayout.class);
        previewActivity.imageView = Utils.findRequiredViewAsType(view, R.id.image_container, "field 'imageView'", ImageView.class);
        previewActivity.editOptionsLayout = Utils.findRequiredViewAsType(view, R.id.edit_options_layout, "field 'editOptionsLayout'", LinearLayout.class);
        previewActivity.seekBarLayout = Utils.findRequiredViewAsType(view, R.id.seekbarController, "field 'seekBarLayout'", RelativeLayout.class);
        previewActivity.shadowSeekbar = Utils.findRequiredViewAsType(view, R.id.shadow_seekbar, "field 'shadowSeekbar'", AppCompatSeekBar.class);
        previewActivity.opacitySeekbar = Utils.findRequiredViewAsType(view, R.id.opacity_seekbar, "field 'opacitySeekbar'", AppCompatSeekBar.class);
        previewActivity.textFont = Utils.findRequiredViewAsType(view, R.id.txt_font, "field 'textFont'", TextView.class);
        previewActivity.textFontColor = Utils.findRequiredViewAsType(view, R.id.txt_font_color, "field 'textFontColor'", TextView.class);
        previewActivity.textOpacity = Utils.findRequiredViewAsType(view, R.id.txt_opacity, "field 'textOpacity'", TextView.class);
        previewActivity.textShadow = Utils.findRequiredViewAsType(view, R.id.txt_shadow, "field 'textShadow'", TextView.class);
        previewActivity.actionDelete = Utils.findRequiredViewAsType(view, R.id.txt_delete, "field 'actionDelete'", TextView.class);
        previewActivity.actionTextEdit = Utils.findRequiredViewAsType(view, R.id.txt_text, "field 'actionTextEdit'", TextView.class);
        previewActivity.actionShare = Utils.findRequiredViewAsType(view, R.id.txt_share, "field 'actionShare'", TextView.class);
        previewActivity.actionStickers = Utils.findRequiredViewAsType(view, R.id.txt_stickers, "field 'actionStickers'", TextView.class);
        // Both recycler views are only located here; this class sets no adapter or layout manager
        // on them.
        previewActivity.fontRecyclerView = Utils.findRequiredViewAsType(view, R.id.font_recyclerView, "field 'fontRecyclerView'", RecyclerView.class);
        previewActivity.fontColorRecyclerView = Utils.findRequiredViewAsType(view, R.id.font_color_recyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
        previewActivity.textOptionsLayout = Utils.findRequiredViewAsType(view, R.id.adjust_options_layout, "field 'textOptionsLayout'", RelativeLayout.class);
    }

    /**
     * Sets every bound field back to null, so PreviewActivity code that runs after this call must
     * not touch these views.
     */
    public void unbind() {
        PreviewActivity previewActivity = this.target;
        if (previewActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        previewActivity.toolbar = null;
        previewActivity.fragmentLayout = null;
        previewActivity.appTitle = null;
        previewActivity.stickerView = null;
        previewActivity.actionBack = null;
        previewActivity.frameLayout = null;
        previewActivity.imageView = null;
        previewActivity.editOptionsLayout = null;
        previewActivity.seekBarLayout = null;
        previewActivity.shadowSeekbar = null;
        previewActivity.opacitySeekbar = null;
        previewActivity.textFont = null;
        previewActivity.textFontColor = null;
        previewActivity.textOpacity = null;
        previewActivity.textShadow = null;
        previewActivity.actionDelete = null;
        previewActivity.actionTextEdit = null;
        previewActivity.actionShare = null;
        previewActivity.actionStickers = null;
        previewActivity.fontRecyclerView = null;
        previewActivity.fontColorRecyclerView = null;
        previewActivity.textOptionsLayout = null;
    }
}
