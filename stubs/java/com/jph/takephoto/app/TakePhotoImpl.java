/*
 * Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto.app). Gallery picks go through the
 * system picker (ACTION_GET_CONTENT), photos through the camera app (ACTION_IMAGE_CAPTURE). The
 * picked files are turned upright (EXIF), cropped to the centre at the crop aspect ratio and made
 * to fit the compress limits; the listener gets the resulting paths as a TResult.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 0x7a01;
    private static final int REQUEST_CAPTURE = 0x7a02;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private CropOptions cropOptions;
    private int limit = 1;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        // The system picker is used even when limit is above one, whereas the library opens its
        // own multi-select gallery screen for onPickMultiple.
        pick(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        // No crop screen is shown here; process later cuts the centre at the aspect ratio, whereas
        // the library lets the user choose the crop area.
        pick(limit, options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, whereas the library shows a waiting dialog
        // during compression when it is true.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_PICK) {
                for (Uri uri : pickedUris(data)) {
                    images.add(new TImage(localPath(uri, images.size())));
                }
            } else {
                images.add(new TImage(capturedPath(data)));
            }
            for (TImage image : images) {
                process(image);
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(new TResult(images), "图片处理失败: " + e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(new TResult(images), "没有选择图片");
        } else {
            listener.takeSuccess(new TResult(images));
        }
    }

    private void pick(int limit, CropOptions options) {
        this.limit = Math.max(1, limit);
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        captureUri = outPutUri;
        cropOptions = options;
        limit = 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri goes into the intent unchanged here, whereas the library first turns a file Uri
        // into a FileProvider content Uri, so the camera can write the full-size photo on Android
        // 7 and later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
            return;
        } catch (ActivityNotFoundException e) {
            fail("没有可用的相机");
            return;
        } catch (RuntimeException e) {
            // Android 7+ refuses a file Uri in the intent: the camera then returns a small
            // bitmap, which capturedPath saves to the file.
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail("没有可用的应用");
        }
    }

    private void fail(String message) {
        listener.takeFail(new TResult(new ArrayList<TImage>()), message);
    }

    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && uris.size() < limit; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A file Uri is used as it is; content is copied into the cache folder. */
    private String localPath(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File target = new File(workFolder(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return target.getPath();
    }

    /** The camera's file, or the bitmap it returned saved to that file. */
    private String capturedPath(Intent data) throws IOException {
        File file = new File(captureUri.getPath());
        if (file.length() > 0) {
            return file.getPath();
        }
        Object thumbnail = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(thumbnail instanceof Bitmap)) {
            throw new IOException("no photo taken");
        }
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    /** Rotates, crops and shrinks the photo into a new JPEG when any of these is needed. */
    private void process(TImage image) throws IOException {
        String path = image.getOriginalPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int rotation = takePhotoOptions != null && takePhotoOptions.isCorrectImage() ? exifRotation(path) : 0;
        int maxPixel = compressConfig != null ? compressConfig.getMaxPixel() : 0;
        int maxSize = compressConfig != null ? compressConfig.getMaxSize() : 0;
        boolean crop = cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0
                && bounds.outWidth * cropOptions.getAspectY() != bounds.outHeight * cropOptions.getAspectX();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (rotation == 0 && !crop && (maxPixel <= 0 || longest <= maxPixel)
                && (maxSize <= 0 || new File(path).length() <= maxSize)) {
            return;
        }

        // Decoding at a power-of-two fraction that still covers maxPixel saves memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxPixel > 0 && longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        if (crop) {
            // The aspect ratio is of the upright photo; a quarter turn swaps it in the source.
            float aspect = cropOptions.getAspectX() / (float) cropOptions.getAspectY();
            if (rotation % 180 != 0) {
                aspect = 1 / aspect;
            }
            if (width / (float) height > aspect) {
                int cropped = Math.round(height * aspect);
                x = (width - cropped) / 2;
                width = cropped;
            } else {
                int cropped = Math.round(width / aspect);
                y = (height - cropped) / 2;
                height = cropped;
            }
        }
        Matrix matrix = new Matrix();
        float scale = maxPixel > 0 ? Math.min(1f, maxPixel / (float) Math.max(width, height)) : 1f;
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            result.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (maxSize > 0 && bytes.size() > maxSize && quality >= 10);
        File target = new File(workFolder(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName());
        OutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        image.setCompressPath(target.getPath());
        // Only copies this class made are removed; the user's own files stay.
        if (compressConfig != null && !compressConfig.isEnableReserveRaw() && path.startsWith(workFolder().getPath())) {
            new File(path).delete();
        }
    }

    private static int exifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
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
        } catch (IOException e) {
            return 0;
        }
    }

    private File workFolder() {
        File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File folder = new File(base, "takephoto");
        folder.mkdirs();
        return folder;
    }
}
