package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The music search page's history of searched words, kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noHistoryGivesAnEmptyList() {
        assertTrue(SearchHistory.getHistory(context).isEmpty());
    }

    @Test
    public void newestSearchComesFirst() {
        SearchHistory.addHistory("周杰伦", context);
        SearchHistory.addHistory("郭德纲", context);
        assertEquals(Arrays.asList("郭德纲", "周杰伦"), SearchHistory.getHistory(context));
    }

    @Test
    public void repeatedSearchMovesToTheFrontOnce() {
        SearchHistory.addHistory("a", context);
        SearchHistory.addHistory("b", context);
        SearchHistory.addHistory("a", context);
        assertEquals(Arrays.asList("a", "b"), SearchHistory.getHistory(context));
    }

    @Test
    public void emptySearchIsNotKept() {
        SearchHistory.addHistory("", context);
        assertTrue(SearchHistory.getHistory(context).isEmpty());
    }

    @Test
    public void removeDropsOnlyThatEntry() {
        SearchHistory.addHistory("a", context);
        SearchHistory.addHistory("b", context);
        SearchHistory.removeHistory("a", context);
        assertEquals(Arrays.asList("b"), SearchHistory.getHistory(context));
    }

    @Test
    public void clearEmptiesTheHistory() {
        SearchHistory.addHistory("a", context);
        SearchHistory.clearHistory(context);
        assertTrue(SearchHistory.getHistory(context).isEmpty());
    }
}
