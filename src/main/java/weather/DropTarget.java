package weather;

import alsavia.weerkaart.lib.DragView;

/**
 * A view that something can be dropped on. The x and y passed are the finger's screen
 * coordinates, the offsets the finger's place inside the dragged view.
 */
public interface DropTarget {

	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	/**
	 * Called once when the finger comes onto this target. onDragOver then follows on every move,
	 * including this one.
	 */
	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	/**
	 * Asked when the finger lifts. Only when it returns true does onDrop follow; otherwise
	 * onDragExit does.
	 */
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);
}
