package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * move button touch listener for Row from Language select RecyclerView
 */
public final class MoveButtonTouchListener implements View.OnTouchListener {

    public final LanguageSelectFragment.LanguageViewHolder holder;
    public MoveButtonTouchListener(LanguageSelectFragment.LanguageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LanguageSelectFragment.LanguageViewHolder h = holder;
        // Touching the move button of the row already recorded as dragged clears that record and
        // stops. Touching any other row clears the old highlight and passes this row to the touch
        // helper.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RecyclerView.ViewHolder prevSelHolder = h.owner.draggedHolder;
            if (prevSelHolder != null) {
                // restore background color and reset
                prevSelHolder.itemView.setBackgroundColor(0);
                prevSelHolder = h.owner.draggedHolder;
                h.owner.draggedHolder = null;
                if (prevSelHolder == h)
                    return false;
            }
            h.owner.itemTouchHelper.startDrag(h);
        }
        return false;
    }
}
