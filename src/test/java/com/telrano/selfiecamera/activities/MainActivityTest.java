/*
 * Drives the launcher activity under Robolectric: start() builds it from the manifest's launch
 * intent, optionally with the three permissions granted, and runs the work it queued on the main
 * looper. The helpers drain started intents, write picture or non-picture files into app storage,
 * and feed a file back as a gallery result, polling until either an intent or a toast appears. The
 * tests cover the logo's size, the permission requests, the camera and gallery paths, rejected
 * picks and the ads.
 */
package com.telrano.selfiecamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.telrano.selfiecamera.R;
import com.telrano.selfiecamera.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Same order as FileHandlerActivity.permissions; assertArrayEquals compares element by
     * element, so the order matters.
     */
    static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    MainActivity start(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before setup means the activity already holds the permissions when it is
        // created.
        if (grant) shadowOf(app).grantPermissions(PERMS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest still names MainActivity as launcher; the activity itself is
        // then built from MainActivity.class with that intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs whatever was posted to the main looper during setup, so the tests see its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Class names of the activities started since the last call (permission requests included). */
    String started(Activity a) {
        String names = "";
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // a later call sees only newer starts; each name is the component's string followed by a
        // space.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) names += i.getComponent() + " ";
        return names;
    }

    File file(String name, boolean jpeg) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // A 900×600 JPEG; the file name only sets the extension, so clip.mp4 holds real picture
        // bytes.
        if (jpeg) Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        else out.write("not an image".getBytes());
        out.close();
        return f;
    }

    /** Hands the file to the picker as a gallery result; the editor intent, or null after a toast. */
    Intent pick(MainActivity a, File f) throws Exception {
        ShadowToast.reset();
        // Called directly instead of through a real picker; 3111 is the request code the gallery
        // button uses, as galleryPickOpensEditorWithScaledCopy checks.
        a.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Idles the looper and waits 20 ms per round, up to 250 rounds, about 5 s in all, until an
        // intent was started or a toast shown.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Null when the toast came first, which is what videoAndUnreadablePicksAreUnsupported
            // expects.
            if (next != null || ShadowToast.getLatestToast() != null) return next;
            Thread.sleep(20);
        }
        fail("no result");
        return null;
    }

    @Test
    public void opensFromLauncherSizedAndAsksPermissions() {
        MainActivity a = start(false);
        View logo = a.findViewById(R.id.logoLayout);
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        assertEquals(m.widthPixels, logo.getWidth());
        // The logo takes the full width and a third of the height, e.g. a 1920 px high screen
        // gives 640.
        assertEquals(m.heightPixels / 3, logo.getHeight());
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(10, r.requestCode);
        assertArrayEquals(PERMS, r.requestedPermissions);

        // A second instance that is not the task root is expected to finish during create.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void cameraAsksThenOpensWhenGranted() {
        MainActivity a = start(false);
        Object asked = shadowOf(a).getLastRequestedPermission();
        a.findViewById(R.id.txt_camera).performClick();
        String camera = SelfieCameraActivity.class.getName();
        assertFalse(started(a).contains(camera));
        // A new request object shows the click asked again instead of opening the camera.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals(10, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(PERMS[0], PERMS[1]);
        // With the camera denied (-1) the camera must still not open; only the call with all three
        // granted starts it.
        a.onRequestPermissionsResult(10, PERMS, new int[]{0, 0, -1});
        assertFalse(started(a).contains(camera));
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        a.onRequestPermissionsResult(10, PERMS, new int[]{0, 0, 0});
        assertTrue(started(a).contains(camera));

        // Moves the clock 2 s on before the second click; with every permission held, the click
        // opens the camera directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.txt_camera).performClick();
        assertTrue(started(a).contains(camera));
    }

    @Test
    public void galleryPickOpensEditorWithScaledCopy() throws Exception {
        MainActivity a = start(true);
        a.findViewById(R.id.txt_gallery).performClick();
        assertEquals(3111, shadowOf(a).getNextStartedActivityForResult().requestCode);
        started(a);
        Intent next = pick(a, file("pic.jpg", true));
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gallery", next.getStringExtra("InputType"));
        File copy = new File(next.getStringExtra("imagePath"));
        // The copy lands in the temp folder, not next to the source file.
        assertEquals(AppUtils.APP_TEMP_FOLDER, copy.getParent());
        // The copy's width is the screen width divided by 1.5 and truncated, e.g. 1080 px gives
        // 720.
        assertEquals((int) (FileHandlerActivity.width / 1.5f), BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void videoAndUnreadablePicksAreUnsupported() throws Exception {
        MainActivity a = start(true);
        // Neither a video name nor undecodable bytes may open the editor; both end in the same
        // toast.
        for (File f : new File[]{file("clip.mp4", true), file("bad.jpg", false)}) {
            assertNull(pick(a, f));
            assertEquals("Unsupported file.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nativeAdInflatedAndInterstitialShownOnNavigation() throws Exception {
        MainActivity a = start(true);
        ViewGroup box = a.findViewById(R.id.native_ad_container);
        assertEquals(1, box.getChildCount());
        assertNotNull(box.findViewById(R.id.native_ad_media));
        // The field is private, so it is read by reflection.
        Field f = MainActivity.class.getDeclaredField("facebookInterstitialAd");
        f.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) f.get(a);
        assertTrue(ad.isAdLoaded());
        a.findViewById(R.id.txt_camera).performClick();
        // After the click the old ad object reports not loaded, while the field now holds a
        // different ad that is loaded.
        assertFalse(ad.isAdLoaded());
        assertTrue(((InterstitialAd) f.get(a)).isAdLoaded());
    }
}
