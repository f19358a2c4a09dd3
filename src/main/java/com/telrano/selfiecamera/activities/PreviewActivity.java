/*
 * Shows a photo passed in by intent, lets the user place picture stickers and editable text over
 * it, and saves and shares the combined picture. onCreate reads the intent in loadIntentData:
 * camera input is scaled and sent through CaptureTask (rotate, optional square crop, optional
 * mirror, GPU filter), and other input is decoded and passed straight to setPreviewImage. The
 * bottom buttons all route through onClick, which swaps between the edit panel and the text panel
 * and recolours the buttons with the active* helpers. The font list, colour picker and both seek
 * bars change the current sticker only when it is a j. Sharing runs SaveTask, which snapshots
 * frameLayout on the UI thread, writes it in the background, turns the file into a FileProvider
 * uri and opens ShareActivity, with an interstitial ad shown when one is loaded.
 */
package com.telrano.selfiecamera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andromatics.sharekit.ShareActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kaopiz.kprogresshud.d;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.adapters.FontsAdapter;
import com.telrano.selfiecamera.fragments.StickersFragment;
import com.telrano.selfiecamera.gpufilters.GPUImageFilterTools;
import com.telrano.selfiecamera.resUtils.ResourceUtils;
import com.telrano.selfiecamera.utils.AppUtils;
import com.telrano.selfiecamera.utils.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.c;
import com.xiaopo.flying.sticker.e;
import com.xiaopo.flying.sticker.g;
import com.xiaopo.flying.sticker.j;
import com.xiaopo.flying.sticker.k;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One instance is the click listener for every bar button and the background, the change listener
 * for both seek bars, and the result listener for each StickersFragment it opens.
 */
public class PreviewActivity extends FileHandlerActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickersFragment.StickerSelectionListener {

    private static final String TAG = "";
    /**
     * Root of the editing area; a tap on it resets the editor, and its drawing cache is the
     * picture that SaveTask and getBitmap save.
     */
    @BindView(R.id.frame_container)
    RelativeLayout frameLayout;

    @BindView(R.id.btn_action_back)
    ImageView actionBack;
    @BindView(R.id.txt_app_title)
    TextView appTitle;

    @BindView(R.id.txt_delete)
    TextView actionDelete;
    @BindView(R.id.txt_stickers)
    TextView actionStickers;
    @BindView(R.id.txt_text)
    TextView actionTextEdit;
    @BindView(R.id.txt_share)
    TextView actionShare;

    @BindView(R.id.txt_font)
    TextView textFont;
    @BindView(R.id.txt_font_color)
    TextView textFontColor;
    @BindView(R.id.txt_shadow)
    TextView textShadow;
    @BindView(R.id.txt_opacity)
    TextView textOpacity;


    /**
     * Shows the preview bitmap; its displayed bounds, not its view bounds, set the size of
     * stickerView in setPreviewImage.
     */
    @BindView(R.id.image_container)
    ImageView imageView;
    /**
     * Resized in setPreviewImage to the on-screen size of the picture so stickers sit over the
     * image area.
     */
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    /**
     * Hidden while fragmentLayout hosts the sticker picker, and shown again by onStickerApplied
     * and onStickerCancel.
     */
    @BindView(R.id.card_view)
    CardView toolbar;
    @BindView(R.id.stickr_fragmnet_layout)
    FrameLayout fragmentLayout;
    /**
     * Set only from the "imagePath" extra; the delete action removes this file from the gallery
     * before closing.
     */
    private String imagePath;
    /**
     * Index handed to GPUImageFilterTools.applyEffects when the camera image is filtered in
     * CaptureTask.
     */
    private int filterPos = 0;
    /**
     * Read by CaptureTask: 1 crops the rotated image to its centre square, 0 keeps the full frame.
     */
    private int flag = 0;
    /**
     * Camera id from the intent; 1 makes CaptureTask mirror the image horizontally and use 270
     * instead of 90 degrees in its default rotation branch.
     */
    private int id = 0;
    /**
     * Degrees from the intent; CaptureTask maps ranges of this value to the angle it rotates the
     * captured image by.
     */
    private int rotation = 0;
    /**
     * Filtered camera image, set in CaptureTask.onPostExecute and shown in imageView.
     */
    private Bitmap filterBitmap;

    /**
     * Asset names under "fonts", given to FontsAdapter; the item click handler uses the tapped
     * position as an index into ResourceUtils.fonts, not into this array.
     */
    private String[] fontList;
    @BindView(R.id.font_recyclerView)
    RecyclerView fontRecyclerView;

    @BindView(R.id.font_color_recyclerView)
    RecyclerView fontColorRecyclerView;

    @BindView(R.id.seekbarController)
    RelativeLayout seekBarLayout;

    /**
     * Text panel (font list, colour list, shadow and opacity bars); most flows keep it and
     * editOptionsLayout in opposite visibility, and onBackPressed checks it first.
     */
    @BindView(R.id.adjust_options_layout)
    RelativeLayout textOptionsLayout;

    /**
     * Main panel of actions; hidden whenever the text panel is shown.
     */
    @BindView(R.id.edit_options_layout)
    LinearLayout editOptionsLayout;

    @BindView(R.id.shadow_seekbar)
    AppCompatSeekBar shadowSeekbar;

    @BindView(R.id.opacity_seekbar)
    AppCompatSeekBar opacitySeekbar;
    /**
     * Tell onProgressChanged which sticker property a bar change is for; both start false, so bar
     * changes do nothing until opacity or shadow has been tapped, and each tap sets one true and
     * the other false.
     */
    private boolean isShadowSelected, isOpacitySelected;
    /**
     * Same object as this activity; getUri uses it to build the FileProvider uri from the
     * background thread.
     */
    private Context context;

    /**
     * Wraps the sticker bitmap in a BitmapDrawable, builds a com.xiaopo.flying.sticker.b from it
     * with Gravity.CENTER, and passes that to stickerView.e.
     */
    @SuppressLint("WrongConstant")
    private void applySticker(Bitmap sticker) {

        BitmapDrawable drawable = new BitmapDrawable(getResources(), sticker);
        int gravity = Gravity.CENTER;
        stickerView.e(new com.xiaopo.flying.sticker.b(drawable, gravity));
    }


    /**
     * Opens a dialog inflated from dialog_edit_text whose field is filled from currentIcon.a();
     * the update button applies the edited string and then closes the dialog.
     */
    private void changeText(final j currentIcon) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        builder.setView(customLayout);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        final EditText dialogEditText = customLayout.findViewById(R.id.dialogEditText);


        dialogEditText.setText(currentIcon.a());
        TextView dialog_update_text = customLayout.findViewById(R.id.dialog_update_text);
        dialog_update_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit goes to whatever stickerView reports as current at click time, not to
                // the currentIcon argument; if that is not a j, the dialog just closes.
                if (stickerView.getCurrentSticker() instanceof j) {
                    j currentText = (j) stickerView.getCurrentSticker();
                    // The new string is passed to a(String), then b() and stickerView.c are called
                    // before invalidate so the view redraws with the change.
                    currentText.a(dialogEditText.getText().toString());
                    currentText.b();
                    stickerView.c(stickerView.getCurrentSticker());
                    stickerView.invalidate();

                }

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens an AmbilWarna picker starting at green; cancelling changes nothing, and OK passes the
     * chosen ARGB colour to c(int) on the current sticker when it is a j.
     */
    protected void colorPicker() {
        yuku.ambilwarna.AmbilWarnaDialog dialog = new yuku.ambilwarna.AmbilWarnaDialog(this, Color.GREEN, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                if (stickerView.getCurrentSticker() instanceof j) {
                    j currentText = (j) stickerView.getCurrentSticker();
                    currentText.c(color);
                    stickerView.c(stickerView.getCurrentSticker());
                    stickerView.invalidate();
                }
            }

        });
        dialog.show();
    }

    /**
     * Returns src itself for no_flip, so the caller gets the same bitmap and no copy is made; for
     * HORIZONTAL it returns a new, filtered bitmap of the same size mirrored left to right.
     */
    public Bitmap flip(Bitmap src, Direction type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();

        if (type == Direction.no_flip) {

            return src;
        }
        // mirror along the vertical axis
        if (type == Direction.HORIZONTAL) {
            // Scaling x by -1 mirrors around the vertical axis; createBitmap moves the mapped
            // bounds back to the origin, so a 400x300 source gives a 400x300 mirrored result.
            matrix.preScale(-1, 1);
        }

        // create new bitmap from the old one and bitmap and return the new bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * The first back press only closes the text panel and brings the edit panel back; when the
     * text panel is not visible, the normal back action runs and the temporary folder is removed.
     */
    @Override
    public void onBackPressed() {
        if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            textOptionsLayout.setVisibility(View.INVISIBLE);
            editOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            try {
                // This still runs after super.onBackPressed returns; any failure while deleting is
                // only printed and does not stop the back action.
                deleteFolder(new File(AppUtils.APP_TEMP_FOLDER));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Removes every child view of stickerView; it runs on a background tap and before the text
     * panel opens.
     */
    public void disableall() {

        stickerView.removeAllViews();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids with no case below are ignored.
        switch (v.getId()) {

            // Adds a new j sized from the placeholder string, set up with a transparent background
            // drawable, the placeholder, 30.0F, white and normal alignment; b() runs before it is
            // added, and the font list opens at once.
            case R.id.txt_text:
                activeText();
                textOptionsLayout.setVisibility(View.VISIBLE);
                String s = "Double tap to edit";
                j textSticker = new j(this, s.length());
                textSticker.a(ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background));
                textSticker.a(s);
                textSticker.a(30.0F);
                textSticker.c(Color.WHITE);
                textSticker.a(Layout.Alignment.ALIGN_NORMAL);
                textSticker.b();
                // stickerView.c(false) is called just before the new sticker is passed to
                // stickerView.e.
                stickerView.c(false);
                stickerView.e(textSticker);
                pickFontStyle();
                break;
            // Each tap adds a new StickersFragment into the container and hides the toolbar; the
            // picker reports back through onStickerApplied or onStickerCancel.
            case R.id.txt_stickers:
                activeStickers();

                fragmentLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                StickersFragment stickersFragment = new StickersFragment();
                stickersFragment.setOnStickerSelectionListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.stickr_fragmnet_layout, stickersFragment).commit();
                break;
            // A tap on the background outside any sticker runs disableall and returns to the edit
            // panel.
            case R.id.frame_container:
                disableall();
                closeTextEditor();
                break;
            // finish sits in finally, so the activity closes even when removing the file from the
            // gallery throws.
            case R.id.txt_delete:
                activeDelete();
                try {
                    deleteFromGallery(imagePath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    finish();
                }
                break;
            // stickerView.a(false) and invalidate run before SaveTask starts; execute() calls
            // onPreExecute on this thread right away, so the snapshot is taken straight after
            // these calls.
            case R.id.txt_share:
                activeShare();
                try {
                    stickerView.a(false);
                    stickerView.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                new SaveTask().execute();
                break;
            // Opens the text panel showing only the font list.
            case R.id.txt_font:
                pickFontStyle();
                break;
            // Opens the colour dialog and also shows the colour list in the text panel, hiding the
            // font list and both bars.
            case R.id.txt_font_color:
                activefontColor();
                colorPicker();
                textOptionsLayout.setVisibility(View.VISIBLE);
                editOptionsLayout.setVisibility(View.INVISIBLE);
                fontColorRecyclerView.setVisibility(View.VISIBLE);
                fontRecyclerView.setVisibility(View.INVISIBLE);
                shadowSeekbar.setVisibility(View.INVISIBLE);
                opacitySeekbar.setVisibility(View.INVISIBLE);
                break;
            // Routes later bar changes to opacity and shows only the opacity bar.
            case R.id.txt_opacity:
                isOpacitySelected = true;
                isShadowSelected = false;

                activeOpacity();
                textOptionsLayout.setVisibility(View.VISIBLE);
                editOptionsLayout.setVisibility(View.INVISIBLE);
                fontColorRecyclerView.setVisibility(View.INVISIBLE);
                fontRecyclerView.setVisibility(View.INVISIBLE);
                shadowSeekbar.setVisibility(View.INVISIBLE);
                opacitySeekbar.setVisibility(View.VISIBLE);
                break;
            // Routes later bar changes to shadow and shows only the shadow bar.
            case R.id.txt_shadow:
                isOpacitySelected = false;
                isShadowSelected = true;
                activeShadow();
                textOptionsLayout.setVisibility(View.VISIBLE);
                editOptionsLayout.setVisibility(View.INVISIBLE);
                fontColorRecyclerView.setVisibility(View.INVISIBLE);
                fontRecyclerView.setVisibility(View.INVISIBLE);
                shadowSeekbar.setVisibility(View.VISIBLE);
                opacitySeekbar.setVisibility(View.INVISIBLE);
                break;
            // Closes the activity directly; unlike onBackPressed, this path does not delete
            // APP_TEMP_FOLDER.
            case R.id.btn_action_back:
                finish();
                break;
        }
    }

    /**
     * Highlights font and text, and sets the panels so only the font list is visible.
     */
    private void pickFontStyle() {
        activeFont();
        textOptionsLayout.setVisibility(View.VISIBLE);
        editOptionsLayout.setVisibility(View.INVISIBLE);
        fontColorRecyclerView.setVisibility(View.INVISIBLE);
        fontRecyclerView.setVisibility(View.VISIBLE);
        shadowSeekbar.setVisibility(View.INVISIBLE);
        opacitySeekbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns to the main panel and hides the text panel without changing any sticker.
     */
    private void closeTextEditor() {
        editOptionsLayout.setVisibility(View.VISIBLE);
        textOptionsLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets all eight bar buttons to the inactive colours taken from the superclass fields;
     * initViews calls it once as the starting state.
     */
    private void deactiveAll() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    /**
     * Each active* helper sets the highlighted button or buttons to activeColor and the rest to
     * the inactive colours, so only one action looks selected.
     */
    private void activeStickers() {
        setCompoundDrawableColor(actionStickers, activeColor, activeColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    private void activeDelete() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, activeColor, activeColor);
        setCompoundDrawableColor(actionTextEdit, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    /**
     * Unlike most helpers, this one and activefontColor leave actionStickers untouched, so it
     * keeps whatever colour it had before.
     */
    private void activeText() {
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, activeColor, activeColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    private void activeShare() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionShare, activeColor, activeColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    /**
     * The text-property helpers from here down highlight both actionTextEdit and their own option
     * button.
     */
    private void activeFont() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, activeColor, activeColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, activeColor, activeColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    private void activefontColor() {
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, activeColor, activeColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, activeColor, activeColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    private void activeShadow() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, activeColor, activeColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textShadow, activeColor, activeColor);

    }

    private void activeOpacity() {
        setCompoundDrawableColor(actionStickers, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionDelete, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(actionTextEdit, activeColor, activeColor);
        setCompoundDrawableColor(actionShare, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFont, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textFontColor, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textOpacity, activeColor, activeColor);
        setCompoundDrawableColor(textShadow, textDeactiveColor, drawableDeactiveColor);

    }

    /**
     * Sets the label colour, then tints each non-null compound drawable (left, top, right, bottom)
     * with SRC_IN, which keeps the icon's alpha shape but fills it with the given colour; empty
     * slots are skipped.
     */
    private void setCompoundDrawableColor(TextView textView, int textColor, int color) {
        textView.setTextColor(textColor);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Views are bound before anything uses them, and the progress object and ad are created before
     * any share can start. loadIntentData may start CaptureTask, whose onPostExecute runs on the
     * UI thread only after onCreate returns. listAssetFonts must run before initViews, which hands
     * fontList to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;

        // The progress object is built here once; showLoading and hideLoading reuse it for every
        // share.
        progressHUD = d.a(this)
                .a(d.b.SPIN_INDETERMINATE)
                .a(2)
                .a(0.5f);

        // The ad is created and starts loading right away, so one may already be loaded by the
        // first sticker or share.
        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();

        loadIntentData();
        listAssetFonts();
        initViews();
        initStickerView();
    }


    /**
     * A null or recycled bitmap shows a toast and closes the activity. Otherwise the bitmap is
     * shown, and a layout listener sizes stickerView to the picture as drawn. That listener stays
     * registered, so the size is worked out again on each layout pass.
     */
    private void setPreviewImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            imageView.setImageBitmap(bitmap);
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        RectF imageRectF = new RectF();
                        imageRectF.right = imageView.getDrawable().getIntrinsicWidth();
                        imageRectF.bottom = imageView.getDrawable().getIntrinsicHeight();
                        // Maps the drawable's intrinsic rect through the ImageView's scale and
                        // translate; for a 1000x500 bitmap drawn at scale 0.5, the mapped rect is
                        // 500x250, and those become the sticker view size. The offsets are not
                        // used.
                        imageView.getImageMatrix().mapRect(imageRectF);
                        stickerView.getLayoutParams().height = (int) imageRectF.height();
                        stickerView.getLayoutParams().width = (int) imageRectF.width();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Gives the bar labels the regular typeface and wires clicks and bar changes to this activity.
     * It sets up a horizontal font list whose taps restyle the current sticker, then leaves every
     * button in the inactive colour.
     */
    private void initViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_REGULAR);
        actionDelete.setTypeface(typeface);
        actionDelete.setOnClickListener(this);
        actionTextEdit.setTypeface(typeface);
        actionTextEdit.setOnClickListener(this);
        actionShare.setTypeface(typeface);
        actionShare.setOnClickListener(this);
        textFont.setTypeface(typeface);
        textFont.setOnClickListener(this);
        textFontColor.setTypeface(typeface);
        textFontColor.setOnClickListener(this);
        textOpacity.setOnClickListener(this);
        textOpacity.setTypeface(typeface);
        textShadow.setOnClickListener(this);
        textShadow.setTypeface(typeface);
        actionStickers.setTypeface(typeface);
        actionStickers.setOnClickListener(this);
        actionBack.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        shadowSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);
        appTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppUtils.FONT_REGULAR));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setAdapter(new FontsAdapter(this, fontList));
        fontRecyclerView.setLayoutManager(layoutManager);
        fontRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The typeface is loaded from ResourceUtils.fonts by position before the
                        // sticker type is checked, so it is created even when no j is selected.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), ResourceUtils.fonts[position]);
                        if (stickerView.getCurrentSticker() instanceof j) {

                            j currentText = (j) stickerView.getCurrentSticker();
                            // The typeface goes to a(Typeface) on the current sticker, then
                            // stickerView.c and invalidate make the view redraw.
                            currentText.a(typeface);
                            stickerView.c(stickerView.getCurrentSticker());
                            stickerView.invalidate();

                        }
                    }
                }));

        deactiveAll();

    }

    /**
     * AssetManager.list returns the entry names under "fonts"; on IOException the array is left
     * null and the error printed.
     */
    private void listAssetFonts() {

        try {
            fontList = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
            fontList = null;
        }

    }

    /**
     * Builds three com.xiaopo.flying.sticker.b icons with positions 0, 3 and 1, each paired with a
     * c, k or e handler, and installs them on stickerView. It then sets a transparent background,
     * calls b(false) and c(true), and registers the listener below that ties sticker events to the
     * text panel.
     */
    private void initStickerView() {
        com.xiaopo.flying.sticker.b deleteIcon = new com.xiaopo.flying.sticker.b(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.a(new c());

        com.xiaopo.flying.sticker.b zoomIcon = new com.xiaopo.flying.sticker.b(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.a(new k());

        com.xiaopo.flying.sticker.b flipIcon = new com.xiaopo.flying.sticker.b(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.a(new e());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.b(false);
        stickerView.c(true);
        stickerView.a(new StickerView.a() {
            @Override
            public void onStickerAdded(@NonNull g sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            // stickerView.a(true) runs on every sticker tap, the opposite of the a(false) call in
            // the share action; a j opens the text panel, and any other sticker closes it.
            @Override
            public void onStickerClicked(@NonNull g sticker) {
                stickerView.a(true);
                if (sticker instanceof j) {
                    stickerView.c(sticker);
                    stickerView.invalidate();
                    openTextEditor();
                } else {
                    closeTextEditor();
                }
                Log.d(TAG, "onStickerClicked");
            }

            // Deleting a j closes the text panel, since the font, colour and bar controls would
            // have no text sticker to act on.
            @Override
            public void onStickerDeleted(@NonNull g sticker) {
                Log.d(TAG, "onStickerDeleted");

                if (sticker instanceof j) {
                    closeTextEditor();
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull g sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(@NonNull g sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull g sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            // A double tap on a j closes the text panel and opens the edit dialog for that
            // sticker.
            @Override
            public void onStickerDoubleTapped(@NonNull g sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof j) {
                    closeTextEditor();
                    changeText((j) sticker);
                }
            }
        });
    }

    /**
     * Runs disableall before showing the text panel in place of the main panel.
     */
    private void openTextEditor() {
        disableall();
        textOptionsLayout.setVisibility(View.VISIBLE);
        editOptionsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for both bars and for any change to their progress, since fromUser is not checked. The
     * flags choose the target, and nothing happens unless the current sticker is a j. For example,
     * with opacity chosen and progress 40, a(40) is called on it, then stickerView.c and
     * invalidate.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int percentage, boolean fromUser) {
        if (isOpacitySelected) {
            if (!(stickerView.getCurrentSticker() instanceof j)) {
                return;
            }
            ((j) stickerView.getCurrentSticker()).a(percentage);
        } else if (isShadowSelected) {
            if (!(stickerView.getCurrentSticker() instanceof j)) {
                return;
            }
            ((j) stickerView.getCurrentSticker()).b(percentage);
        } else {
            // Neither option selected: return early, so the view is not redrawn.
            return;
        }
        stickerView.c(stickerView.getCurrentSticker());
        stickerView.invalidate();
    }


    /**
     * Saves the on-screen picture and returns a content uri for it, or null when no file could be
     * written. The snapshot is taken in onPreExecute because it reads the view's drawing cache,
     * which belongs to the UI thread. Only the file write runs in doInBackground.
     */
    private class SaveTask extends AsyncTask<Void, Uri, Uri> {
        private Bitmap snapshot;

        @Override
        protected Uri doInBackground(Void... strings) {
            String filePath = saveFinalBitmap(AppUtils.APP_FOLDER, snapshot);
            // saveFinalBitmap gives null when the picture can't be written.
            File finalFile = new File(filePath != null ? filePath : "");
            if (finalFile.exists()) {
                // getUri turns the saved file into a FileProvider content uri that ShareActivity
                // can read.
                return getUri(finalFile);
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled until onPostExecute, so a second tap cannot start another save while this
            // one runs.
            actionShare.setEnabled(false);
            // The frame layout's drawing cache holds the image and the stickers drawn over it. It
            // is copied here on the UI thread, and destroyed so the next share captures a fresh
            // snapshot.
            frameLayout.setDrawingCacheEnabled(true);
            snapshot = frameLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            frameLayout.destroyDrawingCache();
            showLoading();
        }

        @Override
        protected void onPostExecute(Uri result) {
            super.onPostExecute(result);
            hideLoading();
            // With a null result nothing is shared and no message is shown, but the button is
            // still enabled again.
            if (result != null) {
                shareImage(result);
            }
            actionShare.setEnabled(true);
        }
    }

    /**
     * Opens ShareActivity with the image uri as its data under request code 12, then shows the
     * interstitial, or starts loading a fresh one when none is ready.
     */
    private void shareImage(Uri uri) {

        Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
        shareIntent.setData(uri);
        startActivityForResult(shareIntent, 12);
        showInterstitial();

    }

    /**
     * Same capture and save as SaveTask, but both run on the calling thread. Returns the path
     * saveFinalBitmap gives back.
     */
    private String getBitmap() {
        // Unlike SaveTask, the drawing cache itself is passed to saveFinalBitmap, not a copy, and
        // it is destroyed only after the save returns.
        frameLayout.setDrawingCacheEnabled(true);
        String filePath = saveFinalBitmap(AppUtils.APP_FOLDER, frameLayout.getDrawingCache());
        frameLayout.destroyDrawingCache();
        return filePath;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Rotates the scaled camera image by an angle chosen from rotation and id, crops it by flag,
     * mirrors it for camera 1 and makes it mutable, all in the background. The GPU filter then
     * runs in onPostExecute on the UI thread, and the result goes to setPreviewImage. A modal
     * dialog stays up from onPreExecute until the work ends.
     */
    private class CaptureTask extends AsyncTask<Void, Void, Bitmap> {

        Context asyncContext;
        Bitmap asyncBitmap;
        Bitmap finalBitmap;
        Bitmap rotatedBitmap;
        Bitmap flippedBitmap;
        MaterialDialog dialog;

        public CaptureTask(Context context, Bitmap bitmap) {
            this.asyncContext = context;
            this.asyncBitmap = bitmap;

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Rotation ranges map to angles: 46 to 135 gives 180, 136 to 225 gives 270, and 226 to
            // 315 gives 0. Anything else, such as 0 or 350, gives 90, or 270 when id is 1.
            if (rotation > 45 && rotation <= 135) {
                rotatedBitmap = rotateImage(asyncBitmap, 180);
            } else if (rotation > 135 && rotation <= 225) {
                rotatedBitmap = rotateImage(asyncBitmap, 270);
            } else if (rotation > 225 && rotation <= 315) {
                rotatedBitmap = rotateImage(asyncBitmap, 0);
            } else {
                if (id != 1) {
                    rotatedBitmap = rotateImage(asyncBitmap, 90);
                } else {
                    rotatedBitmap = rotateImage(asyncBitmap, 270);
                }
            }
            // With DENSITY_NONE the bitmap is not scaled for screen density when drawn.
            rotatedBitmap.setDensity(Bitmap.DENSITY_NONE);

            // Crops the centre square: a 4000x3000 image gives x offset 500 and a 3000x3000 crop,
            // while a 3000x4000 image gives y offset 500 and the same size; width minus (width
            // minus height) is just the height.
            if (flag == 1) {
                // crop the centre square
                finalBitmap = rotatedBitmap.getWidth() > rotatedBitmap.getHeight() ?
                        Bitmap.createBitmap(rotatedBitmap, (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()) / 2, 0,
                                rotatedBitmap.getWidth() - ((rotatedBitmap.getWidth() - rotatedBitmap.getHeight())), rotatedBitmap.getHeight()) :
                        Bitmap.createBitmap(rotatedBitmap, 0, (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()) / 2,
                                rotatedBitmap.getWidth(), rotatedBitmap.getHeight() - ((rotatedBitmap.getHeight() - rotatedBitmap.getWidth())));
            } else if (flag == 0) {
                finalBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
                        rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
            }


            // Camera id 1 is mirrored left to right; every other id passes through flip unchanged.
            if (id == 1) {
                flippedBitmap = flip(finalBitmap, Direction.HORIZONTAL);
            } else {
                flippedBitmap = flip(finalBitmap, Direction.no_flip);
            }

            return FileHandlerActivity.convertToMutable(flippedBitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            try {
                // GPUImage is set up with the processed bitmap, the filter chosen by filterPos is
                // applied, and getBitmapWithFilterApplied renders the filtered copy.
                GPUImage mGPUImage = new GPUImage(PreviewActivity.this);
                mGPUImage.setImage(bitmap);
                setModifiedFilter(mGPUImage, filterPos);

                filterBitmap = mGPUImage.getBitmapWithFilterApplied();
                setPreviewImage(filterBitmap);
                imageView.setImageBitmap(filterBitmap);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
                Toast.makeText(PreviewActivity.this, "failed to capture image...", Toast.LENGTH_SHORT).show();
                PreviewActivity.this.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or an outside touch, so it stays until
            // onPostExecute dismisses it.
            dialog = new MaterialDialog.Builder(asyncContext)
                    .content("Please wait...")
                    .contentColor(ContextCompat.getColor(asyncContext, R.color.colorDialog))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    /**
     * Asks GPUImageFilterTools for the filter at filterPos; the callback sets it on the given
     * GPUImage and requests a render.
     */
    private void setModifiedFilter(final GPUImage mGPUImage, int filterPos) {
        GPUImageFilterTools filterTools = new GPUImageFilterTools();
        filterTools.applyEffects(filterPos, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter gpuImageFilter) {
                switchFilterTo(mGPUImage, gpuImageFilter);
                mGPUImage.requestRender();
            }
        });
    }

    /**
     * A null filter is ignored, so the GPUImage keeps the filter it already had.
     */
    private void switchFilterTo(final GPUImage mGPUImage, final GPUImageFilter filter) {

        if (filter != null) {
            mGPUImage.setFilter(filter);
        }

    }

    /**
     * Each int extra is copied only when non-zero, so missing extras keep the field defaults.
     * Camera input is scaled to width and processed in CaptureTask, while any other InputType
     * decodes the file at full size and shows it as is. With no imagePath, no image is loaded.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent.getIntExtra("flag", 0) != 0) {
            flag = intent.getIntExtra("flag", 0);
        }
        if (intent.getIntExtra("rotation", 0) != 0) {
            rotation = intent.getIntExtra("rotation", 0);
        }

        if (intent.getIntExtra("cameraId", 0) != 0) {
            id = intent.getIntExtra("cameraId", 0);
        }

        if (intent.getStringExtra("imagePath") != null) {
            imagePath = intent.getStringExtra("imagePath");
        }

        filterPos = intent.getIntExtra("filterPos", 0);
        String inputType = intent.getStringExtra("InputType");

        if (imagePath != null) {
            if (inputType.equals("camera")) {
                Bitmap bitmap = getScaledBitmap(imagePath, width);
                // A null or zero-width scaled bitmap means the capture cannot be used, so the
                // activity shows a toast and closes.
                if (bitmap != null && bitmap.getWidth() > 0) {
                    new CaptureTask(this, bitmap).execute();
                } else {
                    Toast.makeText(this, "failed to capture image...", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            } else {
                setPreviewImage(BitmapFactory.decodeFile(imagePath));
            }
        }
    }

    /**
     * Selects the behaviour of flip: no_flip returns the source bitmap, HORIZONTAL mirrors it left
     * to right.
     */
    public enum Direction {
        no_flip, HORIZONTAL
    }

    /**
     * The ad is destroyed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Shows the interstitial, or starts a reload if none is ready, then hides the picker, shows
     * the toolbar and adds the chosen bitmap as a sticker.
     */
    @Override
    public void onStickerApplied(Bitmap sticker) {
        showInterstitial();
        fragmentLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        applySticker(sticker);
    }

    /**
     * Hides the picker and shows the toolbar without adding anything.
     */
    @Override
    public void onStickerCancel() {
        fragmentLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    //Facebook Ads
    private InterstitialAd facebookInterstitialAd;

    //Showing Interstitial
    private void showInterstitial() {
        // If no ad is loaded yet, a new ad replaces the current one, which is destroyed, and starts
        // loading, so a later call can show it.
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else {
            reLoadFbInterstitial();
        }
    }

    /**
     * Does nothing when no ad object exists; otherwise starts loading the current one.
     */
    private void loadFbInterstitial() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.loadAd();
        }
    }

    /**
     * Destroys the current ad before replacing it, so only one ad object is kept. It runs after an
     * ad is dismissed and whenever a show is asked for before an ad has loaded.
     */
    private void reLoadFbInterstitial() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        facebookInterstitialAd = newFbInterstitialAd();
        loadFbInterstitial();
    }

    /**
     * Assigns the new ad to facebookInterstitialAd and also returns it, using the placement id
     * from the string resource. Of its listener callbacks, only dismissal does anything: it starts
     * reloading, so a later show can use a fresh ad.
     */
    private InterstitialAd newFbInterstitialAd() {

        facebookInterstitialAd = new InterstitialAd(this, getString(R.string.Fb_interstial_selfie_capture));

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reLoadFbInterstitial();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        return facebookInterstitialAd;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built in onCreate, so it exists before SaveTask can call showLoading or hideLoading.
     */
    private d progressHUD;

    /**
     * Called from SaveTask.onPreExecute; hideLoading in onPostExecute is its pair.
     */
    private void showLoading() {
        progressHUD.a(false);
        progressHUD.a("Please wait...");
        progressHUD.b("");
        progressHUD.a();
    }

    private void hideLoading() {
        progressHUD.c();
    }

    /**
     * The authority is the package name plus ".provider", which must match the FileProvider
     * declared for the app; getUriForFile throws IllegalArgumentException for a file outside the
     * paths set up for that provider.
     */
    private Uri getUri(File element) {
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", element);
    }


}
