package alsavia.weerkaart.lib;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import weather.DragSource;
import weather.DropTarget;

/**
 * Runs a drag: shows a picture of the dragged view that follows the finger, tells the drop
 * target under the finger when it is entered, crossed and left, and drops on it when the
 * finger is lifted. Touch positions are screen coordinates.
 */
public class DragController {

	/**
	 * The only drag action here; it is handed on to the listener's onDragStart.
	 */
	public static final int DRAG_ACTION_MOVE = 0;

	/**
	 * Is told when a drag starts and ends.
	 */
	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);
		void onDragEnd();
		void hideTrashTarget();
		void showTrashTarget();
	}

	Context context;
	DragListener listener;
	ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	boolean dragging = false;
	DragSource dragSource;
	Object dragInfo;
	DragView dragView;
	DropTarget lastTarget;
	// the finger on screen, its place inside the dragged view, and the screen place of the
	// view that holds the drag view
	int x, y, xOffset, yOffset, rootX, rootY;

	public DragController(Context context) {
		this.context = context;
	}

	public void setDragListener(DragListener l) {
		listener = l;
	}

	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	/**
	 * Starts dragging a picture of v from where it stands.
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		// The root's screen place is kept because the drag view is placed inside the root, not on
		// the screen.
		int[] loc = new int[2];
		ViewGroup root = (ViewGroup) v.getRootView();
		root.getLocationOnScreen(loc);
		rootX = loc[0];
		rootY = loc[1];
		v.getLocationOnScreen(loc);
		// x and y still hold the last ACTION_DOWN noted in onInterceptTouchEvent, so this is the
		// finger's place inside v. A finger at 120,300 on a view at 100,250 gives an offset of
		// 20,50.
		xOffset = x - loc[0];
		yOffset = y - loc[1];
		// A view not yet laid out has a width or height of 0, which createBitmap refuses, so the
		// bitmap is at least 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		dragView = new DragView(context, bitmap);
		dragView.show(root, loc[0] - rootX, loc[1] - rootY);
		dragSource = source;
		this.dragInfo = dragInfo;
		// Cleared so that the first move sends onDragEnter to whatever target is under the finger.
		lastTarget = null;
		dragging = true;
		listener.onDragStart(source, dragInfo, dragAction);
		listener.showTrashTarget();
	}

	/**
	 * Back cancels a drag.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			endDrag(false);
			return true;
		}
		return false;
	}

	public boolean onUnhandledMove(View focused, int direction) {
		return false;
	}

	/**
	 * Notes where the finger went down and takes the touches while dragging.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			x = (int) ev.getRawX();
			y = (int) ev.getRawY();
		}
		// Read before an up or cancel ends the drag, so that event is still reported as taken.
		boolean wasDragging = dragging;
		// An up or cancel taken from a child does not reach onTouchEvent, so it ends the drag here.
		if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			onTouchEvent(ev);
		}
		return wasDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		x = (int) ev.getRawX();
		y = (int) ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			move();
			break;
		case MotionEvent.ACTION_UP:
			// The move comes first, so lastTarget is the target under the finger where it lifts.
			move();
			endDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag(false);
			break;
		}
		return true;
	}

	void move() {
		// Keeps the finger at the same place in the picture. A finger at 120,300 with offset 20,50
		// and root 0,24 puts the picture at 100,226.
		dragView.move(x - xOffset - rootX, y - yOffset - rootY);
		DropTarget target = findTarget();
		if (target != lastTarget) {
			// Exit comes before enter, so no two targets are ever entered at once.
			if (lastTarget != null) {
				lastTarget.onDragExit(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
			}
			if (target != null) {
				target.onDragEnter(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
			}
			lastTarget = target;
		}
		if (target != null) {
			target.onDragOver(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
		}
	}

	/**
	 * Returns the first shown target, in the order added, whose screen rectangle holds the finger.
	 * The right and bottom edges are outside it.
	 */
	DropTarget findTarget() {
		int[] loc = new int[2];
		for (DropTarget target : dropTargets) {
			View view = (View) target;
			view.getLocationOnScreen(loc);
			if (view.isShown() && x >= loc[0] && x < loc[0] + view.getWidth()
					&& y >= loc[1] && y < loc[1] + view.getHeight()) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Drops on the target under the finger if drop is set and it accepts, and ends the drag.
	 */
	void endDrag(boolean drop) {
		// Uses the target found by the last move, not a new lookup.
		DropTarget target = lastTarget;
		boolean success = drop && target != null
				&& target.acceptDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
		if (success) {
			target.onDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
		} else if (target != null) {
			target.onDragExit(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
		}
		dragging = false;
		dragView.remove();
		// target is null when the finger was over no target.
		dragSource.onDropCompleted((View) target, success);
		listener.hideTrashTarget();
		listener.onDragEnd();
	}
}
