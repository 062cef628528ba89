/*
 * Turns a Uri into a filesystem path and decodes image files at reduced size. getPath sends API 19
 * and above to getPathApi19. That method branches on the document authority (external storage,
 * downloads, media) and then on the Uri scheme, querying the content resolver through
 * getDataColumn where a lookup is needed. Older versions query a single column directly. Cases
 * that cannot be resolved return null. decodeSampledBitmap opens the file twice: once to read the
 * bounds, and once to decode with a power-of-two sample size.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 转换uri到具体文件路径
 */
public class UriPathUtils {



    private static final String defaultValue = StringDecoder.decode("");

    /**
     * 通过uri获取文件的绝对路径
     */
    public static String getPath(Context context, Uri uri) {

        // On API 19 and above the legacy query below is never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathApi19(context, uri);
        }

        if (null != uri) {
            String uriString = uri.toString();
            // Drops the first ten characters of the Uri string and returns null when the rest
            // starts with the fixed prefix.
            if (uriString.substring(10, uriString.length()).startsWith(StringDecoder.decode(""))) {
                return null;
            }
        }

        // path stays null when the cursor is null, has no rows, or lacks the projected column.
        String[] projection = {StringDecoder.decode("")};
        Cursor cursor = context.getContentResolver().query(uri,
                projection, null, null, null);
        String path = null;
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Returns the first row's value of the one projected column, or null when there is no cursor
     * or no row. A missing column makes getColumnIndexOrThrow throw, and the finally block closes
     * the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {StringDecoder.decode("")};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each authority check compares against one fixed string; a null authority yields false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * Returns null on IOException, including a missing file. Example: a 4000x3000 image with a
     * 1000x750 request doubles the sample size to 2 and then 4. It stops there, since 4000/4/2 =
     * 500 is below 1000, so the decode is about 1000x750. Both sides always stay at least the
     * requested size.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        try {
            File file = new File(path);
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels. A fresh
            // stream is opened afterwards because this one has been consumed.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            // Calculate inSampleSize
            int inSampleSize = 1;
            while (options.outWidth / inSampleSize / 2 >= reqWidth
                    && options.outHeight / inSampleSize / 2 >= reqHeight) {
                inSampleSize *= 2;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathApi19(final Context context, final Uri uri) {
        // Always true when reached from getPath; it matters only when this method is called
        // directly.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                // The first part of the document id selects the volume. Only a case-insensitive
                // match builds a path under external storage; any other volume falls through to
                // null.
                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
                }

            }
            else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri;
                try {
                    // A download id that is not numeric returns null instead of throwing.
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }

                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));

                final String type = split[0];
                Uri contentUri = null;

                // The type picks the image, video or audio store, and an unknown type returns
                // null. The id part of the document id becomes the single selection argument.
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }

                final String selection = StringDecoder.decode("");
                final String[] selectionArgs = {
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {

            // When isGooglePhotosUri matches, the last path segment is returned without querying.
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            // This scheme needs no query; the Uri's own path is the result.
            return uri.getPath();
        }

        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

}
