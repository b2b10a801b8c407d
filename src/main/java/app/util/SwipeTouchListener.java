/*
 * Turns vertical drags into swipe callbacks and consumes every touch event; each move of at least
 * 10 pixels fires one callback and resets the reference point.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public abstract class SwipeTouchListener implements View.OnTouchListener {

  private float downY;

  public abstract void onSwipeUp();

  public abstract void onSwipeDown();

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      downY = motionEvent.getY();
    }

    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      float actualY = motionEvent.getY();
      // Example: after a touch at y=100, a move to 95 is ignored. A move to 85 calls onSwipeDown
      // because y decreased, and 85 becomes the new reference.
      if (Math.abs(downY - actualY) < 10) {
        return true;
      }

      if (downY > motionEvent.getY()) {
        onSwipeDown();
      } else {
        onSwipeUp();
      }

      downY = actualY;
    }

    return true;
  }
}
