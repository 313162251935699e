package alsavia.weerkaart.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The picture of the dragged view that follows the finger. It is shown in the top view
 * of the window and taken away when the drag ends.
 */
public class DragView extends ImageView {

	public DragView(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
	}

	/**
	 * Adds this view to the given parent at the given place in the parent.
	 */
	void show(ViewGroup parent, int x, int y) {
		// WRAP_CONTENT gives the view the bitmap's size.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		move(x, y);
	}

	/**
	 * setX and setY change only where the view is drawn, so a move needs no new layout pass.
	 */
	void move(int x, int y) {
		setX(x);
		setY(y);
	}

	/**
	 * Needs show to have run first, since getParent is null before it.
	 */
	void remove() {
		((ViewGroup) getParent()).removeView(this);
	}
}
