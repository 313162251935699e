package alsavia.weerkaart.lib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import weather.DragSource;
import weather.DropTarget;

public class DragDropMenuOption extends RelativeLayout implements DragSource, DropTarget {

	ImageView image = null;
	TextView text = null;
	Drawable drawableOld = null;
	/**
	 * Captured once at construction, so every drag event restores this original background rather
	 * than any later one.
	 */
	Drawable background = getBackground();
	Resources resources = getResources();
	Drawable dropBackground = getContext().getDrawable(R.drawable.drop_background);
	Drawable dropBackgroundLand = getContext().getDrawable(R.drawable.drop_background_land);
	String textOld = "";
	int tabNum = 0;
	int tabNumOld = 0;
	int idOld = 0;
	String prefString = "";
	/**
	 * Read once when the view is built, so a rotation while the view lives does not change which
	 * drop background is used.
	 */
	int orientation = getResources().getConfiguration().orientation;

    public DragDropMenuOption(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    /**
     * Handles the drop event.
     * Stores the current icon, text and id, then moves the dragged map to this tab.
     */
	@Override
	public void onDrop(DragSource pSource, int pX, int pY, int pXOffset,
			int pYOffset, DragView pDragView, Object pDragInfo) {
		// The highlight is cleared before the old state is saved, so the view looks normal
		// whatever happens next.
		setBackgroundDrawable(background);		
		// store position in old array
        drawableOld = image.getDrawable();
        textOld = text.getText().toString();
    	idOld = getId();
        tabNumOld = tabNum;
		// Move button into the array
		WeerKaartMain.moveKaart(((DragDropMenuOption)pSource).getTabNum(), tabNum );
	}
	
    /**
     * Handles the drag exit event.
     * Sets itself back to normal state
     */	
    @Override
    public void onDragExit(DragSource pSource, int pX, int pY, int pXOffset, int pYOffset,
    		DragView pDragView, Object pDragInfo) {
    	setBackgroundDrawable(background);
    }

    /**
     * Handle an object being dragged over the DropTarget; nothing to do here.
     */
	@Override
	public void onDragOver(DragSource pSource, int pX, int pY, int pXOffset, int pYOffset,
			DragView pDragView, Object pDragInfo) {
	}

    /**
     * Every drop on this target is accepted.
     */
    @Override
    public boolean acceptDrop(final DragSource pSource, int pX, int pY, int pXOffset,
    		int pYOffset, DragView pDragView, Object pDragInfo) {
        return true;
    }

    /**
     * Not used.
     */
    public void setDragController(DragController dragger) {
    }

    /**
     * Handles the onDragEnter event.
     */
	@Override
	public void onDragEnter(DragSource pSource, int pX, int pY, int pXOffset, int pYOffset,
            DragView pDragView, Object pDragInfo) {
		// Compares against the portrait constant, so any other orientation value, including
		// landscape, picks the landscape drawable.
		setBackgroundDrawable(orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT?dropBackground:dropBackgroundLand);
	}
	

	/**
	 * Takes over the old icon, text and id of the target view when the drop succeeded.
	 **/
    @Override
    public void onDropCompleted(View pTarget, boolean pSuccess) {
         // The views must already be set through setViews, and pTarget must be a DragDropMenuOption, or
         // these calls fail.
         if (pSuccess) {
        	 image.setImageDrawable(((DragDropMenuOption)pTarget).getDrawableOld());
        	 text.setText(((DragDropMenuOption)pTarget).getTextOld());
        	 // Taking the target's old id keeps view ids swapped along with the icon and text.
        	 setId(((DragDropMenuOption)pTarget).getIdOld()); 
         }
    }
    
    public void setViews(ImageView pImage, TextView pText) {
        image = pImage;
        text = pText;
    }

	public Drawable getDrawableOld() {
		return drawableOld;
	}

	public String getTextOld() {
		return textOld;
	}

	public int getTabNum() {
		return tabNum;
	}

	public void setTabNum(int tabNum) {
		this.tabNum = tabNum;
	}

	public int getTabNumOld() {
		return tabNumOld;
	}

	public int getIdOld() {
		return idOld;
	}

	public ImageView getImage() {
		return image;
	}

	public TextView getText() {
		return text;
	}

	public void setPrefString(String prefString) {
		this.prefString = prefString;
	}

	public String getPrefString() {
		return prefString;
	}
	
    @Override
    public boolean performClick() {
        return super.performClick();
    }
    
    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

	public void setDropBackgroundDrawable(int pBackgroundResourceId) {
		dropBackground = getContext().getDrawable(pBackgroundResourceId);
	}

	public void setDropBackgroundDrawableLand(int pBackgroundResourceId) {
		dropBackgroundLand = getContext().getDrawable(pBackgroundResourceId);
	}
}
