package com.ixvaren.everlasting_love.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * From API 30 the MediaStore entry made by the last createImageFile call; an outside app
     * (the cropper) writes the picture there.
     */
    public static Uri uri;

    /**
     * A new JPEG file in the public Pictures folder for a photo or, with isCrop, a crop result.
     * From API 30 the file is also registered in MediaStore and its content Uri kept in uri.
     * Null when it cannot be created.
     */
    public static File createImageFile(Context context, boolean isCrop) {
        String name = (isCrop ? "CROP_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return uri == null ? null : new File(dir, name);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, name);
            return file.createNewFile() ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
