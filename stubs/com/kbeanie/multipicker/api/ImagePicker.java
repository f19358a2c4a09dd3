// Gallery picker replacement (for com.kbeanie.multipicker's ImagePicker): pickImage() starts a
// gallery pick for result 3111; submit(Intent) copies the picked content into a local file under
// the picked file's name and hands it to the callback.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Thumbnails: this picker makes none, so there is nothing to switch off.
     */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    /**
     * Metadata: this picker reads none, so there is nothing to switch off.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /**
     * Opens the gallery; the result comes back to the activity with request code 3111.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 3111);
    }

    /**
     * Copies the picked content on a worker thread into the app's cache, keeping the picked
     * file's name (and so its extension). The callback is called on the UI thread.
     */
    public void submit(final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                File copy = null;
                try {
                    Uri uri = data == null ? null : data.getData();
                    if (uri == null) {
                        error = "No image was picked";
                    } else {
                        copy = copy(uri);
                    }
                } catch (Exception ex) {
                    error = "Can't read the picked image: " + ex.getMessage();
                }
                final String message = error;
                final File file = copy;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            callback.onError(message);
                        } else {
                            List<ChosenImage> list = new ArrayList<>();
                            list.add(new ChosenImage(file.getAbsolutePath()));
                            callback.onImagesChosen(list);
                        }
                    }
                });
            }
        }).start();
    }

    private File copy(Uri uri) throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        File folder = new File(activity.getCacheDir(), "picked");
        folder.mkdirs();
        File file = new File(folder, displayName(resolver, uri));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new Exception("no content");
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    /**
     * The content's display name when its provider gives one, else the Uri's last segment.
     */
    private String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return new File(name).getName();
    }
}
