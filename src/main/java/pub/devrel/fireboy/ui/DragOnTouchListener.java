/*
 * Starts a platform drag with the given shadow as soon as a finger touches the view.
 */
package pub.devrel.fireboy.ui;

import android.view.MotionEvent;
import android.view.View;

public class DragOnTouchListener implements View.OnTouchListener {

  private View.DragShadowBuilder mShadowBuilder;

  public DragOnTouchListener(final View.DragShadowBuilder shadowBuilder) {
    mShadowBuilder = shadowBuilder;
  }

  @Override public boolean onTouch(final View v, final MotionEvent event) {
    boolean consumed = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN :
        // No clip data and no local state are passed, so drop targets receive no payload; only the
        // down action is consumed.
        v.startDrag(null, mShadowBuilder, null, 0);
        consumed = true;
        break;
    }
    return consumed;
  }
}
