/*
 * Wraps one ByteBuffer. Each call to b() sets the buffer's position back to zero and returns that
 * same buffer, while a() does nothing. The nested factory makes one wrapper per buffer and reports
 * ByteBuffer as its data class.
 */
package app.buffer;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import fetcher.e;

public class BufferRewinder implements e<ByteBuffer> {
  private final ByteBuffer buffer;

  public BufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @NonNull
  @Override
  public ByteBuffer b() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  @Override
  public void a() {
    // nothing to do.
  }

  public static class BufferRewinderFactory implements e.a_2<ByteBuffer> {
    @NonNull
    @Override
    public e<ByteBuffer> a(ByteBuffer byteBuffer) {
      return new BufferRewinder(byteBuffer);
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
