/*
 * Starts the app through TestApp (SplashActivity, then MainActivity, with the update check aimed
 * at a closed local port). It then reads the titles in MainActivity's topic list and checks them.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsMainActivityListingTheTopGoTopics() {
        MainActivity main = TestApp.start().get();
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        List<String> titles = new ArrayList<>();
        // Only the list's attached children are read, so the titles are the rows laid out on
        // screen after start, in list order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.topic_title_text_view)).getText().toString());
        }
        // An exact string compare: both the order and the number of visible rows must match.
        assertEquals("[Basics, Concurrency, Data types]", titles.toString());
        assertTrue(main.getTitle().length() > 0);
    }
}
