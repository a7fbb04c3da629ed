/*
 * Prepares local images for upload and resolves where images are stored. compress serves both
 * upload helpers. It reads the image size first, decodes at a power-of-two sample size, scales
 * exactly down to a maximum side, rotates by the EXIF orientation through adjustDegree, and writes
 * a JPEG. getImageAbsolutePath turns file, content and document Uris into a file-system path,
 * using MediaStore queries in getDataColumn. readVideoThumbnail grabs a frame of a video and crops
 * it to a fixed size.
 */
package com.syrarel.acommon.kits;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class ImageKit {

    private static final String TAG = "ImageKit";

    /** 上传图片的最大边长（像素） */
    private static final int UPLOAD_MAX_SIDE = 1280;

    /** 上传图片的压缩质量 */
    private static final int UPLOAD_QUALITY = 80;

    /** 缩略图的最大边长（像素） */
    private static final int THUMBNAIL_MAX_SIDE = 200;

    /** 缩略图的压缩质量 */
    private static final int THUMBNAIL_QUALITY = 70;

    /**
     * 压缩一般图片用以上传<br>
     * 长边缩小到1280像素以内，按拍摄方向旋转后以JPEG格式保存。
     *
     * @param srcPath  原图片路径
     * @param destPath 压缩后的图片路径
     * @return 成功时返回true；原文件不是图片或处理失败时返回false
     */
    public static boolean compressImageForUpload(String srcPath, String destPath) {
        // The boolean form turns any exception from compress into false; the thumbnail form lets
        // an IOException reach the caller instead.
        try {
            compress(srcPath, destPath, UPLOAD_MAX_SIDE, UPLOAD_QUALITY);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "压缩图片失败：" + srcPath, e);
            return false;
        }
    }

    /**
     * 生成上传用的缩略图<br>
     * 长边缩小到200像素以内，按拍摄方向旋转后以JPEG格式保存。
     *
     * @param srcPath  原图片路径
     * @param destPath 缩略图路径
     * @throws IOException 原文件不是图片或保存失败时
     */
    public static void compressThumbnailForUpload(String srcPath, String destPath) throws IOException {
        compress(srcPath, destPath, THUMBNAIL_MAX_SIDE, THUMBNAIL_QUALITY);
    }

    private static void compress(String srcPath, String destPath, int maxSide, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass allocates no pixels. A file that cannot be decoded leaves outWidth
        // or outHeight non-positive, which is how a non-image is caught before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不是图片文件：" + srcPath);
        }
        // Example: 4000x3000 with maxSide 1280 gives inSampleSize 2, so about 2000x1500 is decoded
        // instead of the full image.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("图片解码失败：" + srcPath);
        }
        // inSampleSize only halves, so scale the rest of the way down exactly.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, the scale is 1280/2000 = 0.64, giving 1280x960. Math.max(1, …)
        // keeps a very thin image from rounding to zero width or height.
        if (longSide > maxSide) {
            float scale = (float) maxSide / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object; recycling it then would destroy the
            // result, so only a new bitmap replaces and frees the old one.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // Rotation runs after scaling, so it works on the smaller bitmap. A 90 or 270 degree turn
        // swaps width and height, but the long side stays within maxSide.
        bitmap = adjustDegree(srcPath, bitmap);

        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        // The mkdirs result is ignored; if it fails, the FileOutputStream below throws, and that
        // reaches the caller as an IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                throw new IOException("图片保存失败：" + destPath);
            }
            fos.flush();
        } finally {
            IOKit.closeQuietly(fos);
            // The bitmap belongs to this method, so it is freed on success and on a failed save
            // alike.
            bitmap.recycle();
        }
    }

    /**
     * 计算解码时的缩小倍数（2的乘方），使长边不小于maxSide的范围内尽量小
     */
    private static int calculateInSampleSize(int width, int height, int maxSide) {
        // It keeps doubling while another halving would still leave the long side at or above
        // maxSide. For a 4000px side and maxSide 200: 2000, 1000, 500 and 250 pass, 125 does not,
        // so the result is 16. An 800px image with maxSide 1280 stays at 1.
        int inSampleSize = 1;
        int longSide = Math.max(width, height);
        while (longSide / (inSampleSize * 2) >= maxSide) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 读取图片的旋转角度
     *
     * @param path 图片路径
     * @return 0, 90, 180 or 270
     */
    private static int readPictureDegree(String path) {
        try {
            // A file that cannot be read, or has no EXIF data, ends in the catch or the default
            // case, and counts as 0 degrees. Mirrored orientations also count as 0.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            Log.d(TAG, "读取图片方向失败：" + path, e);
            return 0;
        }
    }

    /**
     * 按图片的拍摄方向（EXIF）旋转图片
     *
     * @param path   图片路径
     * @param bitmap 由该图片解码的Bitmap
     * @return 旋转后的Bitmap；不需要旋转时返回原Bitmap
     */
    public static Bitmap adjustDegree(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // With the filter on, createBitmap can return the input itself, so the input is
            // recycled only when a new bitmap came back. On OutOfMemoryError the original is
            // returned unrotated and still valid.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "旋转图片失败", e);
            return bitmap;
        }
    }

    /**
     * 根据Uri取得图片的绝对路径
     *
     * @param context 上下文
     * @param uri     图片的Uri（file://、content:// 或文档Uri）
     * @return 图片的绝对路径，取不到时返回null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris also use the content scheme, so they must be sorted out here before the
        // generic content branch below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Example: "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg"; ids on other volumes fall through to null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the file path. Any other id must be a numeric download
                // id; a non-numeric one returns null.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // Example: "image:123" queries the external images table for the row whose _ID is
                // 123.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            // Document Uris from any other provider give null.
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris are queried directly for the DATA column.
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns null when the query throws, returns no rows, or lacks the DATA column; the
        // cursor is closed on every path.
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "取得图片路径失败：" + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 读取视频的缩略图
     *
     * @param path   视频路径
     * @param width  缩略图宽度
     * @param height 缩略图高度
     * @return 缩略图，取不到时返回null
     */
    @SuppressWarnings("deprecation")
    public static Bitmap readVideoThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            // MINI_KIND asks for a small frame thumbnail. The result is null when the file has no
            // decodable video frame.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            Log.e(TAG, "读取视频缩略图失败：" + path, e);
        }
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT frees the intermediate frame, so the caller gets back only the
        // centre-cropped width-by-height bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
