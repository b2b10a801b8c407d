/*
 * Identity transformation: one shared instance is cast to whatever type is requested, hands every
 * resource back unchanged and contributes nothing to the disk cache key.
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

import app.cache.Transformation;

public final class UnitTransformation<T> implements Transformation<T> {
  private static final Transformation<?> INSTANCE = new UnitTransformation<>();

  private UnitTransformation() {}

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> UnitTransformation<T> getInstance() {
    // It's safe to use any type here because the type isn't used.
    return (UnitTransformation<T>) INSTANCE;
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
      int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Adds no bytes to the digest, so this transformation does not alter the cache key it takes part
   * in.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
