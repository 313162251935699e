package alsavia.weerkaart.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import weather.DragSource;

/**
 * A FrameLayout that hands key, move and touch events to its {@link DragController}
 * and shows or hides the trash target while dragging.
 */
public class DragLayer extends FrameLayout 
	implements DragController.DragListener {

	DragController dragController;
	int trashTargetId = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A controller must be set before any event arrives, or these delegating calls fail with a
		// null reference.
		return dragController.onKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		// Unhandled moves are never passed to the superclass, so the controller alone decides
		// focus movement.
		return dragController.onUnhandledMove(focused, direction);
	}

    /**
     * Used to create a new DragLayer from XML.
     *
     * @param context The application's context.
     * @param attrs The attributes set from XML.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning the controller's answer lets it claim touches from child views once a drag
        // starts.
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    /**
     * Sets the drag controller that receives the events of this view.
     *
     * @param dragger The drag controller for this view.
     *
     * @see DragController
     */
    public void setDragController(DragController dragger) {
        dragController = dragger;
    }

	@Override
	public void onDragEnd() {
	}


	@Override
	public void onDragStart(DragSource pSource, Object pInfo, int pDragAction) {
	}

	@Override
	public void hideTrashTarget() {
		// The trash target id must be set first; with the default 0, no view is found and the call
		// fails.
		View t = findViewById(trashTargetId);
		t.setVisibility(View.GONE);
	}
	
	@Override
	public void showTrashTarget() {
		View t = findViewById(trashTargetId);
		t.setVisibility(View.VISIBLE);
	}

	public void setTrashTargetId(int pTrashTargetId) {
		this.trashTargetId = pTrashTargetId;
	}
}
