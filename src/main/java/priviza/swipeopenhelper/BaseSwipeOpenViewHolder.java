package priviza.swipeopenhelper;

import android.support.v7.widget.RecyclerView;

/**
 * Base ViewHolder for views that wish to be used by the SwipeOpenHelper
 */
public abstract class BaseSwipeOpenViewHolder extends RecyclerView.ViewHolder implements SwipeOpenViewHolder {

    /**
     * Subclasses get no item view through this constructor; the swipe helper reaches views only
     * through getSwipeView().
     */
    protected BaseSwipeOpenViewHolder() {
        super(null);
    }
}
