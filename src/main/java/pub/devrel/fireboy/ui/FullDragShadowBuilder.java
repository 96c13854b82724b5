package pub.devrel.fireboy.ui;

import android.view.View;

/**
 * Drag shadow of the whole view, at its full size, held at its centre.
 */
public class FullDragShadowBuilder extends View.DragShadowBuilder {

  public FullDragShadowBuilder(final View view) {
    super(view);
  }
}
