package com.telrano.selfiecamera.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telrano.selfiecamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the three screens: the screen size, the tint colours, the permissions the app asks for
 * and the file work on pictures (decode, scale, save, rotate, delete).
 */
public class FileHandlerActivity extends AppCompatActivity {

    /**
     * The screen's size in pixels, set in onCreate before the subclass's code reads them.
     */
    public static int width, height;
    protected int activeColor, textDeactiveColor, drawableDeactiveColor;
    /**
     * Read storage, write storage and camera, in that order: callers index this array.
     */
    protected String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        activeColor = ContextCompat.getColor(this, R.color.activeColor);
        textDeactiveColor = ContextCompat.getColor(this, R.color.textcolor);
        drawableDeactiveColor = ContextCompat.getColor(this, R.color.deactiveColor);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the file and scales it to the given width, keeping its aspect ratio. Null when the
     * file can't be decoded.
     */
    public Bitmap getScaledBitmap(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int scaledHeight = Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true);
    }

    public String saveScaledBitmap(String folder, Bitmap bitmap) {
        return saveImage(folder, bitmap);
    }

    public String saveBitmap(String folder, Bitmap bitmap) {
        return saveImage(folder, bitmap);
    }

    public String saveFinalBitmap(String folder, Bitmap bitmap) {
        return saveImage(folder, bitmap);
    }

    /**
     * Creates the folder and writes the bitmap there as a JPEG under a new name. Returns the
     * file's path, or null when there is no bitmap or it can't be written.
     */
    private String saveImage(String folder, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(folder);
        dir.mkdirs();
        try {
            File file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tells the media scanner of the file, so the gallery lists it.
     */
    public void refreshGallery(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }

    /**
     * Deletes the file and its row in the media store.
     */
    public void deleteFromGallery(String path) {
        new File(path).delete();
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
    }

    /**
     * Deletes the folder and all it holds.
     */
    public void deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        folder.delete();
    }

    public static Bitmap convertToMutable(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
