/*
 * Shows one level of the topic tree, branches and code samples loaded by TopicLoader, in a
 * RecyclerView fed by TopicAdapter with TopicViewHolder rows. A tap writes the choice into
 * DatabaseManager.getCurrentEntry() (topicId for a sample, parentId for a branch), may pass a
 * reward or paywall gate, then refreshes an embedded sample view or starts a new MainActivity, so
 * nested levels stack as activities that a right swipe finishes. refresh() compares a snapshot of
 * global topic, level, theme and locale and reloads when any differs. Reloads run through
 * requestUpdate(), which keeps at most one AsyncTask waiting out search typing before reloading on
 * the main thread.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import app.billing.AppState;
import app.billing.SwipeGestureListener;
import app.billing.TopicLoader;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.data.ExampleDatabase;
import app.model.TopicItem;
import app.model.TopicKey;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

// Фрагмент со списком наборов примеров.
// Используется рекурсивно
public class TopicListFragment extends Fragment implements SampleViewCallback {
    /**
     * The parentId of the level this list shows, returned by getCurrentParentId(); -1 until
     * onCreate finds a current entry.
     */
    public int topicId;

    /**
     * Snapshot fields compared in refresh() to decide whether the list is stale; they are reset
     * together after each reload.
     */
    public int lastTopicId;
    /**
     * Id taken from the pending queue in onCreate and written to parentId in onPause; -1 means
     * nothing to hand on.
     */
    public int nextTopicId;
    public int lastGlobalTopicId;
    public boolean lastDarkTheme;
    public String lastLanguage;

    /**
     * Empty means a normal listing; any text switches rows to the detailed path view and keeps the
     * background task waiting while typing continues.
     */
    public String searchQuery;
    public TopicAdapter adapter;
    /**
     * The row currently highlighted, so the next tap can clear its background before highlighting
     * its own.
     */
    public RelativeLayout selectedLayout;
    /**
     * Embedded sample view; when null, tapped samples open in a new activity instead of refreshing
     * in place.
     */
    public SampleViewCallback changeListener;

    public static final int NO_POSITION = 0;

    /**
     * The -1 values act as "none yet" markers, and the empty strings let equals() and isEmpty()
     * run before any real value is stored.
     */
    public TopicListFragment() {
        topicId = -1;
        lastTopicId = -1;
        nextTopicId = -1;
        lastGlobalTopicId = -1;
        lastDarkTheme = false;
        lastLanguage = "";
        searchQuery = "";
    }

    // Цвет выделения выбранного элемента зависит от темы
    public static int getHighlightColor(TopicListFragment fragment) {
        boolean darkTheme = UserPrefs.isDarkTheme();
        return fragment.getResources().getColor(darkTheme ? R.color.colorBlack : R.color.colorLightGray);
    }

    // Проверяет, требуется ли обновить текущий список
    @Override
    public void refresh() {
        // Before onCreateView there is no adapter and nothing to reload.
        if (adapter == null) {
            return;
        }

        // Any single difference triggers a reload, e.g. switching to the dark theme makes
        // lastDarkTheme false against true.
        boolean changed =
                lastGlobalTopicId != AppState.topicId
                        || lastTopicId != topicId
                        || lastDarkTheme != UserPrefs.isDarkTheme()
                        || !lastLanguage.equals(UserPrefs.loadLocale());

        if (changed) {
            // The level is re-read from the current entry, so a parentId written elsewhere, such
            // as by onPause, is adopted here.
            topicId = DatabaseManager.getCurrentEntry().parentId;
            adapter.requestUpdate();
            // Уведомляем встроенный просмотр примера
            if (changeListener != null) {
                changeListener.refresh();
            }
            // The snapshot is stored after the reload request so a repeated refresh with unchanged
            // state does nothing.
            lastGlobalTopicId = AppState.topicId;
            lastTopicId = topicId;
            lastDarkTheme = UserPrefs.isDarkTheme();
            lastLanguage = UserPrefs.loadLocale();
        }
    }

    // Открывает activity для рекурсивного вывода списка
    public final void openTopicActivity(boolean showSample, boolean clearPrompt) {
        // The intent carries only these two flags; the level and selected sample stay in
        // DatabaseManager.getCurrentEntry(), which callers set before calling.
        Intent activityIntent = new Intent(getActivity(), MainActivity.class);
        activityIntent.putExtra("ACTIVITY_INFO", showSample);
        activityIntent.putExtra("NEED_PAY", clearPrompt);
        requireActivity().startActivity(activityIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExampleDatabase entry = DatabaseManager.getCurrentEntry();
        if (entry != null) {
            // When ids are queued, one is taken per created fragment and a new activity is opened
            // for it, so each queued level gets its own screen; an empty queue opens nothing.
            // This screen keeps its own level: the taken id is handed on when it pauses.
            if (DatabaseManager.pendingIds != null && DatabaseManager.pendingIds.size() > 0) {
                // poll() may still yield null, which is mapped to level 0.
                Integer nextId = DatabaseManager.pendingIds.poll();
                nextTopicId = nextId != null ? nextId : 0;
                openTopicActivity(false, false);
            }

            // Recording the snapshot here makes the first refresh() after creation a no-op unless
            // state moved meanwhile.
            topicId = entry.parentId;
            lastTopicId = topicId;
            lastGlobalTopicId = AppState.topicId;
            lastDarkTheme = UserPrefs.isDarkTheme();
            lastLanguage = UserPrefs.loadLocale();
        }
    }

    // Hands the queued level on as a tap does, just before the next screen is created.
    @Override
    public void onPause() {
        super.onPause();
        // Resetting to -1 keeps a later pause from overwriting parentId a second time.
        if (nextTopicId > -1) {
            DatabaseManager.getCurrentEntry().parentId = nextTopicId;
            nextTopicId = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);

        RecyclerView recyclerTopicList = view.findViewById(R.id.topic_recycler_view);
        recyclerTopicList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first load always uses an empty query, whatever searchQuery holds.
        List<TopicItem> topics = TopicLoader.load("");
        // The adapter exists only from here on, so refresh() and setSearchQuery() must come after
        // onCreateView.
        adapter = new TopicAdapter(topics);
        recyclerTopicList.setAdapter(adapter);

        // The fragment is passed as the SampleViewCallback so swipes on the empty area reach it.
        view.setOnTouchListener(new SwipeGestureListener(getContext(), this) {});

        return view;
    }

    // Обновить отображаемые список, на основе введённого запроса
    @Override
    public void setSearchQuery(String query) {
        // The query is stored first because both the waiting loop and onPostExecute read this
        // field.
        searchQuery = query;
        adapter.requestUpdate();
    }

    // ViewHolder элемента списка
    public class TopicViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        public static final int DEFAULT_FLAG = 0;

        /**
         * Set in onBindViewHolder; holders are reused, so it always names the item currently on
         * this row.
         */
        public TopicItem boundTopic;
        // enclosing fragment, read by ClickListener
        public final TopicListFragment outer = TopicListFragment.this;

        /**
         * Row background used for selection highlighting.
         */
        public final RelativeLayout itemLayout;

        public final TextView titleView;
        public final TextView detailView;
        public final TextView countView;
        public final ImageView iconView;

        public final ImageView arrowView;

        @Override
        public void onClick(View view) {
            // Becomes true only for a locked sample when shouldShowPaywall() is true but
            // shouldShowPrompt() is false; it then picks the lock icon and is passed as NEED_PAY.
            boolean askPremiumPay = false;

            // Only locked samples pass through this gate; locked branches open directly.
            if (boundTopic.locked && boundTopic.isSample) {
                boolean purchased = AppState.getKeys().shouldShowPaywall();
                if (purchased) {
                    if (UserPrefs.shouldShowPrompt()) {
                        // The tapped id is copied before the lambda so the continuation does not
                        // read the reused holder.
                        int topicKey = boundTopic.id;
                        // After the reward the pending sample is selected and opened.
                        Runnable continuation = () -> {
                            // Reads AdFragment.rewardAttempts, which was set to the tapped id just
                            // before the dialog, so the sample that started the dialog is the one
                            // opened.
                            DatabaseManager.getCurrentEntry().topicId = AdFragment.rewardAttempts;
                            openTopicActivity(true, false);
                        };

                        // The reward dialog is shown only when a reward is available and none is
                        // pending; otherwise the pending flag is cleared and the user is asked to
                        // buy instead.
                        boolean shown = AdFragment.isRewardedReady() && !AdFragment.pendingLoad;
                        if (shown) {
                            String title = "";
                            String msg = AppState.getResourceString(R.string.reward_qestion);
                            AdFragment.rewardAttempts = topicKey;
                            AdFragment.pendingRunnable = continuation;
                            AppState.showConfirmDialog(title, msg, PurchaseDialogListener.PURCHASE, ConfirmDialogListener.CONFIRM);
                        } else {
                            AdFragment.pendingLoad = false;
                        }

                        // When the dialog was shown the click ends here, without touching the try
                        // counter or the selection.
                        if (shown) {
                            return;
                        }

                        // With no dialog available the language question for the global topic is
                        // shown and the click ends.
                        AppState.getKeys().showLanguageQuestion(AppState.topicId);
                        return;
                    } else {
                        // The sample still opens, marked with the lock icon and NEED_PAY; the try
                        // counter below also drops by one, e.g. from its default 3 to 2.
                        askPremiumPay = true;
                    }
                }
                // уменьшаем число оставшихся попыток
                PrefsUtil.savePrefInt("topicTryKey", UserPrefs.getPrefs().getInt("topicTryKey", 3) - 1);
            }

            // пример запоминается как выбранный, ветка открывается как новый уровень
            if (boundTopic.isSample) {
                // Selecting a sample leaves parentId alone so the list stays on this level;
                // opening a branch sets parentId and clears the selection to 0.
                DatabaseManager.getCurrentEntry().topicId = boundTopic.id;
                iconView.setImageResource(askPremiumPay ? R.drawable.ic_code_lock : R.drawable.ic_code);
            } else {
                DatabaseManager.getCurrentEntry().parentId = boundTopic.id;
                DatabaseManager.getCurrentEntry().topicId = 0;
            }

            // Каждое десятое нажатие показывает рекламу
            AdFragment.interstitialClickCount = (AdFragment.interstitialClickCount + 1) % 10;
            // The counter cycles 0 to 9, so 9 becomes (9+1)%10 = 0 and the ad shows on that tap;
            // nothing is shown while the ad object is null.
            if (AdFragment.interstitialClickCount == 0) {
                if(AdFragment.interstitialAd != null) {
                    AdFragment.interstitialAd.showAd((Activity) AppState.appContext);
                }
            }

            if (!boundTopic.isSample || changeListener == null) {
                // ветка или пример без встроенного просмотра открываются в новой activity
                openTopicActivity(boundTopic.isSample, askPremiumPay);
            }

            // Clearing the old row first keeps only one row highlighted.
            if (selectedLayout != null) {
                selectedLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            itemLayout.setBackgroundColor(getHighlightColor(TopicListFragment.this));
            selectedLayout = itemLayout;

            // The embedded view refreshes after topicId is written, so it shows the newly chosen
            // sample.
            if (changeListener != null) {
                changeListener.refresh();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public TopicViewHolder(View itemView) {
            super(itemView);

            // One listener is shared by the row, its layout and its title, so a swipe registers
            // whichever of them takes the touch.
            View.OnTouchListener swiperWrapper = new View.OnTouchListener() {
                public float startX;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // startX is kept per listener, and each holder has its own listener.
                            startX = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Свайп вправо возвращает на уровень выше
                            final int COMMON_ROOT = 0;

                            float deltaX = event.getX() - startX;
                            final int SWIPE_RANGE = 50;
                            // E.g. down at x=10 and up at x=80 gives 70 > 50, so the activity
                            // finishes unless parentId is 0 (the root); returning true consumes
                            // the UP so no click follows.
                            if (deltaX > SWIPE_RANGE && DatabaseManager.getCurrentEntry().parentId > COMMON_ROOT) {
                                requireActivity().finish();
                                return true;
                            }
                            break;
                        }
                    }
                    // Returning false leaves normal click handling to run.
                    return false;
                }
            };

            itemView.setOnClickListener(this);
            itemView.setOnTouchListener(swiperWrapper);

            itemLayout = itemView.findViewById(R.id.topic_item_main_layout);
            itemLayout.setOnTouchListener(swiperWrapper);

            titleView = itemView.findViewById(R.id.topic_title_text_view);
            titleView.setOnTouchListener(swiperWrapper);

            countView = itemView.findViewById(R.id.topic_count);

            detailView = itemView.findViewById(R.id.topic_detail_text_view);

            iconView = itemView.findViewById(R.id.item_image);

            arrowView = itemView.findViewById(R.id.arrow_right_image);
        }
    }

    // Адаптер для вывода списка дочерних компонентов
    public class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {
        /**
         * Replaced wholesale in onPostExecute on each reload.
         */
        public List<TopicItem> topics;
        /**
         * Time of the latest requestUpdate; the background task measures its pause from it.
         */
        public Date lastUpdate;
        /**
         * True while a task runs; further requests only move lastUpdate, so at most one task
         * exists at a time.
         */
        public boolean loading = false;

        public TopicAdapter(List<TopicItem> topics) {
            this.topics = topics;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_topic, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            TopicItem current = topics.get(position);
            holder.boundTopic = current;

            holder.titleView.setText(current.name);

            // для ветки показывается количество элементов
            String countText;
            // Counts show only for branches with a positive count; e.g. 150 uses size 9 text, 100
            // or less uses 14.
            if (current.sampleCount > 0 && !current.isSample) {
                StringBuilder sb = new StringBuilder();
                sb.append("").append(current.sampleCount);
                countText = sb.toString();
                holder.countView.setText(countText);
                if (current.sampleCount > 100) {
                    holder.countView.setTextSize(9);
                } else {
                    holder.countView.setTextSize(14);
                }
            } else {
                countText = "";
                holder.countView.setText(countText);
            }

            // подробный режим: идёт поиск или открыт особый раздел списка
            boolean detailedView = !searchQuery.isEmpty() || topicId == 1000;

            // путь показывается у первого элемента, а в подробном режиме — у каждого
            String curPath = "";
            // Path pieces are taken from the end of the list backwards: for [A,B,C,D] with 2
            // levels endLevel is 2 and the text is "D -> C"; with 3 levels it is "D -> C -> B"; a
            // one-piece path gives "A" since endLevel never drops below 0.
            if (detailedView || position <= 0) {
                final int FULL_PATH = 0;
                final int TOPIC_PATH = 2;
                final int SEARCH_PATH = 3;

                int levels = FULL_PATH;
                if (detailedView) {
                    levels = SEARCH_PATH;
                } else {
                    levels = TOPIC_PATH;
                }

                if (current.path.size() != 0) {
                    StringBuilder mkPath = new StringBuilder();
                    int endLevel = Math.max(FULL_PATH, current.path.size() - levels);
                    for (int scan = current.path.size(); --scan >= endLevel;) {
                        // The separator goes in only once the builder already holds text.
                        mkPath.append(mkPath.toString().equals("") ? "" : " -> ");
                        mkPath.append(current.path.get(scan));
                    }
                    curPath = mkPath.toString();
                }
            }
            // путь уже виден в заголовке экрана
            if (((String) requireActivity().getTitle()).contains(curPath)) {
                curPath = "";
            }

            // The description is used when the path is shorter than 2 characters and the
            // description longer than 1.
            if (curPath.length() < 2 && current.description.length() > 1) {
                curPath = current.description;
            }

            // This check uses the current entry's parentId, while detailedView above uses this
            // fragment's topicId.
            if (searchQuery.length() > 0 || DatabaseManager.getCurrentEntry().parentId == 1000) {
                SpannableString linkPath = new SpannableString(curPath);
                linkPath.setSpan(new UnderlineSpan(), 0, linkPath.length(), 0);
                holder.detailView.setText(linkPath);
                holder.detailView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.detailView.setOnClickListener(new ClickListener(holder));
            } else {
                holder.detailView.setText(curPath);
                // The title's colors reset rows that a reused holder may still show in the linked
                // primary color.
                holder.detailView.setTextColor(holder.titleView.getTextColors());
            }

            // An empty detail line is removed from layout rather than left blank.
            if (curPath.length() == 0) {
                holder.detailView.setVisibility(View.GONE);
            } else {
                holder.detailView.setVisibility(View.VISIBLE);
            }

            if (current.locked) {
                int topicId = current.id;
                // E.g. global topic 2 and item 15 give "2,15|"; the trailing bar keeps item 1 from
                // matching inside "2,15|".
                String curKey = AppState.topicId + "," + topicId + "|";
                if (UserPrefs.getPrefs().getString("earnedTopics", "").contains(curKey)) {
                    // The unlock is written into the shared item, so it holds until the next
                    // reload.
                    current.locked = false;
                }
            }

            // Since && binds first, the item counts as locked if it already was, or if an ad is
            // due and a rewarded ad is ready.
            holder.boundTopic.locked = holder.boundTopic.locked || app.billing.UserPrefs.isAdDue() && AdFragment.isRewardedReady();

            // Lock icons appear only when the item is locked and shouldShowPaywall() is true.
            boolean can_open = holder.boundTopic.locked && AppState.getKeys().shouldShowPaywall();

            // Вывод изображения
            int imageId;

            if (current.isSample) {
                boolean unseen = !UserPrefs.isSampleViewed(current.id);
                if (can_open) {
                    imageId = unseen ? R.drawable.ic_code_new_lock : R.drawable.ic_code_lock;
                } else {
                    imageId = unseen ? R.drawable.ic_code_new : R.drawable.ic_code;
                }
            } else {
                imageId = can_open ? R.drawable.ic_tree_branch_lock : R.drawable.ic_tree_branch;
            }
            holder.iconView.setImageResource(imageId);

            // The row matching the current selection is highlighted and remembered, so a later tap
            // can clear it.
            if (current.id == DatabaseManager.getCurrentEntry().topicId) {
                holder.itemLayout.setBackgroundColor(getHighlightColor(TopicListFragment.this));
                selectedLayout = holder.itemLayout;
            } else {
                holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Only the dark theme sets the arrow; otherwise the layout's own image stays.
            if (UserPrefs.isDarkTheme()) {
                holder.arrowView.setImageResource(R.drawable.arrow_right_white);
            }
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        // Обновляет текущий список с учетом новых фильтров поиска или состояние базы данных
        public void requestUpdate() {
            // The timestamp moves on every call, even while a task runs, which lengthens that
            // task's wait.
            lastUpdate = new Date();
            if (!loading) {
                loading = true;

                new UpdateTopicsTask().execute();
            }
        }

        // Выжидает паузу в фоне и затем перезагружает список
        @SuppressLint("StaticFieldLeak")
        public class UpdateTopicsTask extends AsyncTask<Void, Void, Void> {
            // Пауза продолжается, пока вводится поисковый запрос
            @Override
            public Void doInBackground(Void... param) {
                ExampleDatabase entry = DatabaseManager.getCurrentEntry();
                int langId = entry.getLangId();
                String locale = entry.getLocale();
                // The key used to check whether this language and locale are already cached.
                TopicKey key = new TopicKey(langId, locale);

                // Для заранее кэшированных папок выдать список нужно минимально возможной
                // задержкой, для примеров нуждающихся в выгрузке увеличить до презентабельного
                // времени
                boolean isCached = entry.cache.containsKey(key);
                final int CACHED_PAUSE = 200;
                final int UNCACHED_PAUSE = 500;
                // Waits 200 ms for cached data and 500 ms otherwise.
                int totalPause = isCached ? CACHED_PAUSE : UNCACHED_PAUSE;

                final int TIME_FRAME = 100;
                long elapsed;
                // Elapsed time is taken before each 100 ms sleep, so the real wait can overrun by
                // up to one frame; with an empty query the loop runs once, about 100 ms.
                do {
                    elapsed = new Date().getTime() - lastUpdate.getTime();
                    try {
                        Thread.sleep(TIME_FRAME);
                    }
                    catch (Exception e) {
                        // An interrupted sleep is logged and the loop carries on.
                        e.printStackTrace();
                    }
                } while (elapsed < totalPause && searchQuery.length() > 0);

                return null;
            }

            @Override
            public void onPostExecute(Void dummy) {
                // Runs on the main thread; e.g. 10 rows down to 4 notifies removal of 6 rows from
                // position 4, then a change of rows 0 to 3.
                int prevSize = topics.size();
                topics = TopicLoader.load(searchQuery);
                if (prevSize > topics.size()) {
                    TopicAdapter.this.notifyItemRangeRemoved(topics.size(), prevSize - topics.size());
                }
                if (topics.size() > 0) {
                    TopicAdapter.this.notifyItemRangeChanged(0, topics.size());
                }

                // Cleared last so a request arriving during the reload starts a new task instead
                // of being skipped.
                loading = false;
            }
        }
    }

    @Override
    public int getCurrentParentId() {
        // The level shown, not the selected sample.
        return topicId;
    }
}
