/*
 * Shows the stored, ordered language list in a RecyclerView, marks selected languages with a
 * check, and lets the user toggle them while keeping between one and AppState.getColumnCount()
 * selected. Each toggle saves both selection and order through saveSelection and then rebinds
 * every row. Dragging runs through an ItemTouchHelper whose callback, the row listener and
 * MoveButtonTouchListener share draggedHolder: the callback records it, a row press starts a drag
 * on it, and a row release or move-button press clears it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.model.DataUpdateTask;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Language select fragment
 */
public class LanguageSelectFragment extends Fragment {

    /**
     * Created in onCreateView; RowTouchListener and MoveButtonTouchListener call startDrag on it,
     * so they rely on onCreateView having run.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Row the callback last recorded for dragging, or null; set in getMovementFlags and cleared on
     * row release or a move-button press.
     */
    public RecyclerView.ViewHolder draggedHolder = null;

    /**
     * Holds language list item
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CheckedTextView checkedTextView;
        public DataUpdateTask language;
        /**
         * Read once when the holder is built; onBindViewHolder picks the dark or light check mark
         * from it.
         */
        public final Boolean isNightMode = UserPrefs.isDarkTheme();
        // enclosing fragment, read by MoveButtonTouchListener
        final LanguageSelectFragment owner = LanguageSelectFragment.this;

        @SuppressLint("ClickableViewAccessibility")
        public LanguageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            checkedTextView = itemView.findViewById(R.id.checked_text);
            // implement move button touch listener
            ImageButton moveButton = itemView.findViewById(R.id.move_button);
            moveButton.setOnTouchListener(new MoveButtonTouchListener(this));
        }

        @Override
        public void onClick(View v) {
            // Upper bound on selected languages; the lower bound is one.
            int maxLangs = AppState.getColumnCount();
            Toast toast;
            if (selectedIds.contains(language.id))
            {
                // The Integer cast makes remove take the object overload instead of remove(int
                // index), so the id itself is removed rather than the element at that position.
                if (selectedIds.size() > 1) // user should have at least one selected language
                    selectedIds.remove((Integer)language.id);
                else
                {
                    toast = Toast.makeText(getActivity(),
                            AppState.getResourceString(R.string.min_one_lang),
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else
            {
                if (selectedIds.size() < maxLangs)
                    selectedIds.add(language.id);
                else
                {
                    // The [count] placeholder is filled with the actual limit, so it reads 5 when
                    // getColumnCount() returns 5.
                    String maxCountMessage = AppState.getResourceString(R.string.max_five_lang)
                            .replace("[count]", maxLangs+"");
                    toast = Toast.makeText(getActivity(),
                            maxCountMessage,
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            // Saved even when a toast rejected the tap, which then rewrites unchanged state; all
            // rows are rebound afterwards so every check mark matches selectedIds.
            saveSelection(LanguageSelectFragment.this);
            adapter.notifyItemRangeChanged(0, languages.size());
        }
    }

    /**
     * Ids of checked languages, replaced with the stored list in onCreateView.
     */
    public List<Integer> selectedIds = new ArrayList<>();
    /**
     * Display order of all languages, read once when the fragment is created; saveSelection stores
     * it back as the order.
     */
    public List<DataUpdateTask> languages = UserPrefs.getOrderedLanguages();
    public LanguageAdapter adapter;

    /**
     * Displays languages into rows in a RecyclerView
     */
    public class LanguageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_checked, parent, false);
            // Each row gets its own RowTouchListener, which starts a drag on a press when a holder
            // is already recorded.
            itemView.setOnTouchListener(new RowTouchListener());
            return new LanguageViewHolder(itemView);
        }

        // Bind the language at the given position to a list row.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            LanguageViewHolder vh = ((LanguageViewHolder) holder);
            DataUpdateTask language = languages.get(position);
            vh.language = language;

            String text = language.name;
            // add 'under development' for non-released languages
            if (!language.enabled)
                text += " [ " + AppState.getResourceString(R.string.under_development) + " ]";
            vh.checkedTextView.setText(text);
            // Recycled rows may still carry a check mark, so both branches set it: the
            // theme-matched icon for selected ids, null otherwise.
            if (selectedIds.contains(language.id)) {
                vh.checkedTextView.setCheckMarkDrawable(vh.isNightMode?
                        R.drawable.ic_baseline_check_circle_outline_dark :
                        R.drawable.ic_baseline_check_circle_outline
                );
            }
            else {
                vh.checkedTextView.setCheckMarkDrawable(null);
            }
        }

        // return number of items to update list
        @Override
        public int getItemCount() {
            return languages.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lang_select, container, false);

        // Loaded before the adapter is attached, so the first bind already shows the stored
        // selection.
        selectedIds = UserPrefs.getLanguages();
        adapter = new LanguageAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.lang_select_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Tints the queried row gray and records it in draggedHolder, which
                // RowTouchListener and MoveButtonTouchListener read later.
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
                draggedHolder = viewHolder;
                // Only the up and down drag directions are given and no swipe directions, so rows
                // cannot be swiped away.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                // Returning false reports that no move took place; languages is not reordered
                // here.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) { }
        };

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return view;
    }


    /**
     * set Row touch listener
     */
    public final class RowTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Release clears the tint and the recorded holder, so a later press does not start a
            // drag on a stale row.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(Color.TRANSPARENT);
                draggedHolder = null;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (draggedHolder != null)
                    itemTouchHelper.startDrag(draggedHolder);
            }
            // Returning false leaves the event unconsumed, so the row's click listener still
            // toggles the selection.
            return false;
        }
    }



    /**
     * Save current selected items in user preferences
     */
    public static void saveSelection(LanguageSelectFragment langFragment) {
        // Ids are collected in languages order, not tap order: with languages A, B, C and
        // selectedIds [C, A], the saved list is [A, C].
        ArrayList<Integer> selectedItems = new ArrayList<Integer>();

        // order should be reflected in selectedItems according to language list
        for (DataUpdateTask l : langFragment.languages)
            if (langFragment.selectedIds.contains(l.id)) selectedItems.add(l.id);


        UserPrefs.saveLanguageList(selectedItems);
        UserPrefs.saveLanguageOrder(langFragment.languages);
    }
}
