package priviza.swipeopenhelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Apps should implement this interface for RecyclerView's that wish to use the SwipeOpenHelper
 */

public interface SwipeOpenViewHolder {
    /**
     * The view that moves with the swipe; it must not be null.
     */
    @NonNull
    View getSwipeView();

    @NonNull
    RecyclerView.ViewHolder getViewHolder();

    /**
     * Width the item opens to on a left swipe.
     */
    float getLeftSwipeWidth();

    float getRightSwipeWidth();

    void openItem();

    /**
     * Returns the item to its closed position.
     */
    void closeItem();

}
