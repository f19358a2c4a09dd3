/*
 * Opens the editor screen under Robolectric with a picture written to the temp folder and checks
 * what it shows, shares, deletes and leaves behind. Background tasks go to a paused executor, so
 * settle() must be called to run them and then the main-thread work they post; until then the
 * screen is still mid-task. open() builds the screen from the same four extras each time, and the
 * tests read its image view, share button and option layouts directly.
 */
package com.telrano.selfiecamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.andromatics.sharekit.ShareActivity;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Holds AsyncTask work until runAll(), so a test can inspect the screen mid-task, as the share
     * test does with its dialog.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        // APP_FOLDER was fixed when AppUtils loaded, maybe in another test's external dir: FileProvider
        // must see the same one.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUtils.APP_FOLDER).getParentFile().toPath());
        // Must run before any activity is built so its tasks land on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    private static String picture(Bitmap bitmap) throws Exception {
        File dir = new File(AppUtils.APP_TEMP_FOLDER);
        dir.mkdirs();
        // createTempFile gives each picture a unique name, so tests never overwrite one another's
        // files.
        File file = File.createTempFile("pic", ".png", dir);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void settle() {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start and resume, and settle() then runs the loading task, so the
     * picture is in place when this returns.
     */
    private PreviewActivity open(String path, String type, int rotation, int cameraId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("imagePath", path).putExtra("InputType", type)
                .putExtra("rotation", rotation).putExtra("cameraId", cameraId);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static Bitmap shown(PreviewActivity activity) {
        // The cast assumes the image view holds a BitmapDrawable.
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    /**
     * Sums the differences of the three channels and allows up to 39, tolerating small shifts from
     * compressing the saved picture; alpha is ignored, and the message shows the actual colour in
     * hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void cameraPhotoIsScaledToScreenWidthTurnedAndMirrored() throws Exception {
        // A 40×20 white picture with a red 10×5 block in its top-left corner, a quarter of each
        // side.
        Bitmap source = solid(40, 20, Color.WHITE);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 5; y++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        PreviewActivity activity = open(picture(source), "camera", 90, 1);
        Bitmap bitmap = shown(activity);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, bitmap.getWidth());
        // 40:20 scaled to width w keeps a 2:1 ratio, so the height is w/2, e.g. w = 480 gives 240.
        assertEquals(w / 2, bitmap.getHeight());
        // rotation 90 turns by 180 and camera 1 mirrors: the top-left block ends bottom-left.
        assertEquals(Color.RED, bitmap.getPixel(w / 8, w / 2 - w / 16));
        // After scaling the block is w/4 wide and w/8 high, so w/8 and w/16 are offsets to its
        // centre; the top-left and bottom-right corners must stay white, showing the block moved.
        assertEquals(Color.WHITE, bitmap.getPixel(w / 8, w / 16));
        assertEquals(Color.WHITE, bitmap.getPixel(w - w / 8, w / 2 - w / 16));
    }

    @Test
    public void galleryPhotoIsShownAsItIs() throws Exception {
        PreviewActivity activity = open(picture(solid(30, 20, Color.BLUE)), "gallery", 0, 0);
        Bitmap bitmap = shown(activity);
        // Gallery input keeps the file's own size, 30 px wide, not the screen width.
        assertEquals(30, bitmap.getWidth());
        assertEquals(Color.BLUE, bitmap.getPixel(15, 10));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void undecodablePathClosesWithToast() throws Exception {
        File bad = new File(AppUtils.APP_TEMP_FOLDER, "bad.jpg");
        bad.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(bad);
        out.write("not a picture".getBytes());
        out.close();
        // Both input types close on a file that can't be decoded, each with its own toast text.
        assertTrue(open(bad.getPath(), "gallery", 0, 0).isFinishing());
        assertEquals("Unsupported file...", ShadowToast.getTextOfLatestToast());
        assertTrue(open(bad.getPath(), "camera", 0, 1).isFinishing());
        assertEquals("failed to capture image...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesPhotoWithStickerAndHandsProviderUriToShareActivity() throws Exception {
        PreviewActivity activity = open(picture(solid(40, 20, Color.BLUE)), "gallery", 0, 0);
        activity.onStickerApplied(solid(20, 20, Color.GREEN));
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever start is queued so the next intent read is the share's.
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.txt_share).performClick();
        // The tap shows a progress dialog and disables the button until the paused save runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.actionShare.isEnabled());
        // What the screen shows at the tap is saved, whatever is drawn while saving.
        activity.imageView.setImageBitmap(solid(40, 20, Color.RED));
        // Running the task saves the picture and starts the share; the dialog closes and the
        // button comes back.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.actionShare.isEnabled());

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The URI's last segment is taken as the file name in APP_FOLDER, and the URI is rebuilt
        // from it to compare.
        File saved = new File(AppUtils.APP_FOLDER, share.getData().getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(activity, "com.telrano.selfiecamera.provider", saved), share.getData());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        View frame = activity.findViewById(R.id.frame_container);
        // The saved picture has the frame's size, with the green sticker over its centre and the
        // blue photo showing an eighth of the way in.
        assertEquals(frame.getWidth(), bitmap.getWidth());
        assertEquals(frame.getHeight(), bitmap.getHeight());
        assertNear(Color.GREEN, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertNear(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 8, bitmap.getHeight() / 2));

        // Running ShareActivity checks the intent it starts: EXTRA_INTENT holds ACTION_SEND with
        // the same URI as stream and the read grant, and the sharer finishes at once.
        ShareActivity sharer = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Intent send = shadowOf(sharer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(share.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(sharer.isFinishing());

        // A folder that can't be written: nothing is shared and the button comes back.
        File folder = new File(AppUtils.APP_FOLDER);
        // A plain file at APP_FOLDER's path makes mkdirs fail, so createTempFile throws and
        // saveImage returns null.
        activity.deleteFolder(folder);
        assertTrue(folder.createNewFile());
        try {
            activity.findViewById(R.id.txt_share).performClick();
            settle();
        } finally {
            // Removes the blocking file even if the click throws, so later tests can create the
            // folder again.
            folder.delete();
        }
        assertTrue(activity.actionShare.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesPhotoAndCloses() throws Exception {
        String path = picture(solid(30, 20, Color.BLUE));
        PreviewActivity activity = open(path, "gallery", 0, 0);
        // Delete acts without a background task; no settle is needed before the checks.
        activity.findViewById(R.id.txt_delete).performClick();
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTextOptionsFirstThenLeavesAndDeletesTempFolder() throws Exception {
        PreviewActivity activity = open(picture(solid(30, 20, Color.BLUE)), "gallery", 0, 0);
        // Opacity opens the text options, which the first back closes instead of leaving.
        activity.findViewById(R.id.txt_opacity).performClick();
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.textOptionsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.editOptionsLayout.getVisibility());
        assertFalse(activity.isFinishing());
        // The temp folder survives until the screen is left.
        assertTrue(new File(AppUtils.APP_TEMP_FOLDER).exists());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving deletes the whole temp folder, picture included.
        assertFalse(new File(AppUtils.APP_TEMP_FOLDER).exists());
    }
}
