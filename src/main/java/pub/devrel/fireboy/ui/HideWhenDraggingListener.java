/*
 * Hides a view while any drag is in progress and shows it again when the drag ends without a
 * successful drop.
 */
package pub.devrel.fireboy.ui;

import android.view.DragEvent;
import android.view.View;

public class HideWhenDraggingListener implements View.OnDragListener {

  @Override public boolean onDrag(final View v, final DragEvent event) {
    // Returning true on ACTION_DRAG_STARTED keeps this view receiving the later events, including
    // ACTION_DRAG_ENDED.
    boolean consumed = true;
    switch (event.getAction()) {
      case DragEvent.ACTION_DRAG_STARTED:
        v.setVisibility(View.INVISIBLE);
        break;
      case DragEvent.ACTION_DROP :
        consumed = false; // drops onto this view are not accepted
        break;
      case DragEvent.ACTION_DRAG_ENDED:
        // After a successful drop the view stays invisible.
        if (!event.getResult()) {
          v.setVisibility(View.VISIBLE);
        }
        break;
      default :
        break;
    }
    return consumed;
  }
}
