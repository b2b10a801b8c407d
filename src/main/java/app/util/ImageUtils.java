/*
 * Decodes, rotates, rounds and displays bitmaps, converts dp to pixels, tints image views and
 * writes EXIF date and GPS tags into files. Display goes through decodeSampledBitmap, which reads
 * the bounds first so calculateInSampleSize can pick a power-of-two reduction before the real
 * decode. loadBitmapIntoView and loadRoundedBitmap pass its result to showBitmap. loadImage hands
 * loading and caching to Glide instead.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger;

public class ImageUtils {

  /**
   * Doubles the sample size while both half dimensions, divided by it, stay above the request.
   * Example: a 4000x3000 image requested at 1000x750 has halves 2000 and 1500. At 1 both exceed
   * the request, so the size doubles to 2. Then 1500/2=750 is not above 750, so 2 is returned and
   * the image decodes at 2000x1500.
   */
  private static int calculateInSampleSize(
      BitmapFactory.Options options, int reqWidth, int reqHeight) {

    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {

      int halfHeight = height / 2;
      int halfWidth = width / 2;

      while ((halfHeight / inSampleSize) > reqHeight
          && (halfWidth / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  /**
   * Returns null for a null source, or when even the half-size fallback runs out of memory.
   */
  public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotateDegrees) {
    if (srcBitmap == null) return null;

    Bitmap rotatedBitmap = null;
    Matrix matrix = new Matrix();
    matrix.postRotate(rotateDegrees);
    try {
      rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
        srcBitmap.getHeight(), matrix, true);

    } catch (OutOfMemoryError oomError) {
      // The fallback scales the whole source down to half its width and height.
      try {
        matrix.postScale(0.5f, 0.5f);
        rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
          srcBitmap.getHeight(), matrix, true);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    return rotatedBitmap;
  }


  public static Bitmap decodeSampledBitmap(String path, int requiredWidth, int requiredHeight) {
    // Get width and height of the image
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first decode only fills outWidth and outHeight and allocates no pixels.
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(path, options);

    int inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);

    options.inSampleSize = inSampleSize;
    // Must be reset, or the second decode would again return no bitmap.
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(path, options);
  }

  private static void showBitmap(Bitmap originalBitmap, ImageView imageView) {
    if (originalBitmap != null) {
      // The tag true marks views that received a bitmap here; a null bitmap leaves the view and
      // its tag untouched.
      imageView.setTag(true);
      imageView.setImageBitmap(originalBitmap);
    }
  }

  /**
   * The float is truncated, so 10 dp at density 2.75 gives 27.5 and returns 27; any exception
   * returns dp unchanged.
   */
  public static int dpToPx(int dp, Context context) {
    try {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
      return (int) px;
    } catch (Exception e) {
      return dp;
    }
  }

  public static void loadBitmapIntoView(String filePath, ImageView imageView) {
    int width = imageView.getWidth();
    int height = imageView.getHeight();

    // An unmeasured view reports 0, so the screen size is requested instead.
    if (width <= 0 || height <= 0) {
      DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
      width = metrics.widthPixels;
      height = metrics.heightPixels;
    }

    Bitmap bitmap = decodeSampledBitmap(filePath, width, height);
    if (bitmap == null) return;
    showBitmap(bitmap, imageView);
  }

  public static void setExifTimestamp(String filePath, long timestamp) {
    setExifDateTime(filePath, new Date(timestamp));
  }

  public static void setExifDateTime(String filePath, Date date) {
    if (filePath == null || date == null) {
      return;
    }

    try {
      ExifInterface exif = new ExifInterface(filePath);
      // EXIF dates use this colon-separated layout, formatted in the device's default time zone.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
      String timestamp = dateFormat.format(date);
      exif.setAttribute(ExifInterface.TAG_DATETIME, timestamp);
      exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, timestamp);
      // saveAttributes rewrites the file in place; an IOException is logged rather than thrown.
      exif.saveAttributes();
    } catch (IOException ex) {
      Logger.error(ex);
    }
  }

  public static void loadImage(Context context, Object obj, ImageView view) {
    try {
      // Caches on disk but skips the memory cache, so repeated loads come from disk or the source;
      // any exception while starting the request is swallowed.
      Glide
        .with(context)
        .load(obj)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).skipMemoryCache(true))
        .into(view);
    } catch (Exception ignored) {
    }
  }

  public static void loadRoundedBitmap(String filePath, ImageView imageView, int cornerRadius) {
    // Layout params must hold fixed pixel sizes above 10, because the decode asks for 10 pixels
    // less on each side and createBitmap below uses the full sizes. For example, a 200x200 view
    // requests 190x190 and draws into a 200x200 output.
    Bitmap originalBitmap = decodeSampledBitmap(
      filePath,
      imageView.getLayoutParams().width - 10,
      imageView.getLayoutParams().height - 10
    );
    if (originalBitmap == null) return;

    // BitmapShader reads from this mutable ARGB_8888 copy; a null copy ends the call without
    // touching the view.
    Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
    if (mutableBitmap == null) return;

    Matrix matrix = new Matrix();
    Bitmap output = Bitmap.createBitmap(imageView.getLayoutParams().width, imageView.getLayoutParams().height, mutableBitmap.getConfig());

    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();

    paint.setAntiAlias(true);
    // CLAMP draws the bitmap from the top-left at its own size and repeats its edge pixels where
    // it is smaller than the output; the rounded rectangle cuts the corners to cornerRadius.
    paint.setShader(new BitmapShader(mutableBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    canvas.drawRoundRect(new RectF(0, 0, imageView.getLayoutParams().width, imageView.getLayoutParams().height), cornerRadius, cornerRadius, paint);

    canvas.setMatrix(matrix);

    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    showBitmap(output, imageView);
  }

  public static void tintImageView(View v, int resColor) {
    if (!(v instanceof ImageView))
      return;

    ImageView tintImageView = (ImageView) v;
    // resColor is a color resource id, resolved through the application context; views that are
    // not ImageViews are ignored.
    tintImageView.setColorFilter(ContextCompat.getColor(CheckmobApplication.getAppContext(), resColor));
  }

  public static void setExifGpsLocation(String filePath, Location location) {
    if (filePath == null || location == null) {
      return;
    }

    try {
      ExifInterface exif = new ExifInterface(filePath);
      // Writes the GPS tags derived from the Location; an IOException here is dropped without
      // logging.
      exif.setGpsInfo(location);
      exif.saveAttributes();
    } catch (IOException ex) {
    }
  }

}
