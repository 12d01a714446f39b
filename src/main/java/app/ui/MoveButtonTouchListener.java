/*
 * Starts a drag of its row when the move button is pressed, using the owning fragment's
 * ItemTouchHelper and its shared draggedHolder.
 */
package app.ui;

import android.graphics.Color;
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RecyclerView.ViewHolder prevSelHolder = holder.owner.draggedHolder;
            // Any recorded row is untinted and forgotten first; if that row is this one, the press
            // ends there, so a second press on the same button only clears the record instead of
            // starting another drag.
            if (prevSelHolder != null) {
                // restore background color and reset
                prevSelHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                prevSelHolder = holder.owner.draggedHolder;
                holder.owner.draggedHolder = null;
                if (prevSelHolder == holder)
                    return false;
            }
            holder.owner.itemTouchHelper.startDrag(holder);
        }
        return false;
    }
}
