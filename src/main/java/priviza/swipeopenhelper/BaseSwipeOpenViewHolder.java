package priviza.swipeopenhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base ViewHolder for views that wish to be used by the SwipeOpenHelper
 */
public abstract class BaseSwipeOpenViewHolder extends RecyclerView.ViewHolder implements SwipeOpenViewHolder {

    /**
     * Subclasses pass their row's item view; the swipe helper reaches the swiped view through
     * getSwipeView().
     */
    protected BaseSwipeOpenViewHolder(View itemView) {
        super(itemView);
    }
}
