package weather;

import android.view.View;

import alsavia.weerkaart.lib.DragController;

/**
 * A view that can be dragged; it is told how its drag ended.
 */
public interface DragSource {

	/**
	 * Given the controller that runs this view's drags.
	 */
	void setDragController(DragController dragger);

	/**
	 * Called when the drag has ended.
	 *
	 * @param target The view the drag was dropped on, or null.
	 * @param success True when the target accepted the drop.
	 */
	void onDropCompleted(View target, boolean success);
}
