package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.Options;
import app.decoding.DecodedResource;

import java.io.IOException;

/**
 * Decodes data of type {@code T} into a resource holding {@code Z}.
 *
 * @param <T> The type of data that will be decoded.
 * @param <Z> The type of resource that will be decoded.
 */
public interface f_2<T, Z> {

  /**
   * Returns whether this decoder accepts the given source.
   *
   * @param source The model representing the resource
   * @param options Relevant options
   */
  boolean a(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Returns a decoded resource or {@code null}.
   *
   * @param source The model representing the resource
   * @param width The target width for the loaded resource
   * @param height The target height for the loaded resource
   * @param options Relevant options
   */
  @Nullable
  DecodedResource<Z> b(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
