/*
 * Dispatches view clicks by the constructor used. A click on the info screen sends a feedback
 * email from its activity. A topic row's click records the topic's parent on the current database
 * entry and then opens the topic activity.
 */
package app.ui;

import android.view.View;

import app.billing.PurchaseHelper;
import app.data.DatabaseManager;

public final class ClickListener implements View.OnClickListener {
    /**
     * The type field picks the branch: 0 for the info fragment, anything else for a topic row.
     * This field holds the object that the branch casts back.
     */
    public final Object value;
    public final int type;

    public ClickListener(TopicListFragment.TopicViewHolder holder) {
        this.type = 1;
        this.value = holder;
    }

    public ClickListener(InfoFragment fragment) {
        this.value = fragment;
        this.type = 0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                InfoFragment fragment = (InfoFragment) this.value;
                PurchaseHelper.sendFeedbackEmail(fragment.requireActivity());
                return;
                
            default:
                TopicListFragment.TopicViewHolder holder = (TopicListFragment.TopicViewHolder) this.value;
                // The level that the path names (the topic's parent) must be stored on the
                // current entry before the activity opens.
                DatabaseManager.getCurrentEntry().parentId = holder.boundTopic.parentId;
                holder.outer.openTopicActivity(false, false);
        }
    }
}
