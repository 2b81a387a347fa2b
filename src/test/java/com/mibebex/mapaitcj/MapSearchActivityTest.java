/*
 * Robolectric tests of the search screen, opened with the intent that the menu's search button
 * starts. Each row of the outer list is a map with a nested list of its places. A query submitted
 * through the SearchView cuts each nested list to its matches, hides maps with none, and shows a
 * no-match label when no map matches. Filters run as on a device, so helpers drain every looper
 * before each assertion. Further tests check that tapping a map or a place opens MapActivity, and
 * that the query and its result survive recreation.
 */
package com.mibebex.mapaitcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

/**
 * The search screen, opened from the menu's search button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapSearchActivityTest.FilterOnItsThread.class)
public class MapSearchActivityTest
{
    /**
     * Android's own filtering: on the filter's thread, with the results posted back to the main
     * one. Robolectric's shadow would filter at once, before the rows are bound again.
     */
    @Implements(Filter.class)
    public static class FilterOnItsThread
    {
        /**
         * The Filter instance this shadow stands for.
         */
        @RealObject
        private Filter mFilter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener)
        {
            // Calls Filter's own method through the reflector, bypassing this shadow, so filtering
            // runs on the filter's worker thread and the results come back as a message to the
            // main looper.
            reflector(Android.class, mFilter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface Android
        {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /**
     * The map of 100s classrooms: 9 places over two levels, 5 on the first and 4 on the second.
     */
    private static final int AULAS_100S = 2;

    private ActivityController<MapSearchActivity> mController;

    @Before
    public void openFromTheMenu()
    {
        // The search screen is opened with the intent the menu really starts, not one built by
        // hand.
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.search_map).performClick();
        Intent search = shadowOf(menu).getNextStartedActivity();
        mController = Robolectric.buildActivity(MapSearchActivity.class, search).setup();
        settle();
    }

    /** Lets the list's filters, which run on a looper thread of their own, report back. */
    private void settle()
    {
        // Idles every looper three times over, so that work one looper posts to another already
        // idled in the same pass still runs, such as a filter thread posting its results to the
        // main looper.
        for (int i = 0; i < 3; i++)
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
    }

    private void submit(String query)
    {
        ((SearchView) mController.get().findViewById(R.id.etSearchbox)).setQuery(query, true);
        settle();
    }

    /** The row of the list's map at this position, bound as the list binds it. */
    private View row(int position)
    {
        ListView list = mController.get().findViewById(R.id.infoDisplay);
        // Binding a row starts its nested list's filter, so the row is settled before its places
        // are counted.
        View row = list.getAdapter().getView(position, null, list);
        settle();
        return row;
    }

    private ListView placesOf(View row)
    {
        return row.findViewById(R.id.map_list_item_options);
    }

    private int noMatch()
    {
        return mController.get().findViewById(R.id.no_match).getVisibility();
    }

    private ArrayList<Map> maps()
    {
        return MapLab.get(mController.get()).getMaps();
    }

    @Test
    public void listShowsEveryMapWithAllItsPlaces()
    {
        ListView list = mController.get().findViewById(R.id.infoDisplay);
        // All 25 maps show with an empty box, and the no-match label stays hidden.
        assertEquals(25, list.getCount());
        assertEquals(View.GONE, noMatch());
        ListView aulas = placesOf(row(AULAS_100S));
        // Both levels, each without its prompt.
        assertEquals(9, aulas.getCount());
        assertEquals("Aula 101", aulas.getItemAtPosition(0));
        // Aula 201 is at index 5 because the first level's five places come first.
        assertEquals("Aula 201", aulas.getItemAtPosition(5));
    }

    @Test
    public void queryCutsEachMapToItsMatchesAndAnEmptyBoxRestoresAll()
    {
        // "Aula 2" matches only the four rooms of the second level, and map 1 has no match, so its
        // card is hidden.
        submit("Aula 2");
        assertEquals(View.GONE, noMatch());
        View aulas = row(AULAS_100S);
        assertEquals(View.VISIBLE, aulas.findViewById(R.id.cv).getVisibility());
        assertEquals(4, placesOf(aulas).getCount());
        assertEquals("Aula 201", placesOf(aulas).getItemAtPosition(0));
        assertEquals(View.GONE, row(1).findViewById(R.id.cv).getVisibility());

        // No map matches, so the no-match label shows.
        submit("zzz");
        assertEquals(View.VISIBLE, noMatch());

        // An empty box brings back every map and all 9 places.
        submit("");
        assertEquals(View.GONE, noMatch());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.cv).getVisibility());
        assertEquals(9, placesOf(row(AULAS_100S)).getCount());
    }

    @Test
    public void aQueryWithNoMatchHidesOnScreenTheCardsOfTheLastQuery()
    {
        submit("Aula 2");
        submit("zzz");

        // The rows stay on the screen, their cards hidden, once the filters report back.
        ListView list = mController.get().findViewById(R.id.infoDisplay);
        // There are more children than AULAS_100S, so the check covers rows past the one that
        // matched the previous query.
        assertTrue(list.getChildCount() > AULAS_100S);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.cv).getVisibility());
    }

    @Test
    public void tappingAMapOpensItWithNoPlaceChosen()
    {
        // Tapping a map's title sends selection -1 and finishes the search screen.
        row(AULAS_100S).findViewById(R.id.map_list_item_titleTextView).performClick();

        Intent started = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(maps().get(AULAS_100S).getId(), started.getSerializableExtra(MapFragment.EXTRA_MAP_ID));
        assertEquals(-1, started.getSerializableExtra(MapFragment.EXTRA_SELECTION));
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void tappingAPlaceOpensItsMapOnItsLevelWithThePlaceMarked()
    {
        submit("Aula 2");
        // The rows above it are hidden, so the map's own row is on the screen.
        ListView list = mController.get().findViewById(R.id.infoDisplay);
        // ListView children cover only the rows on screen, so the child index is the position
        // minus the first visible position.
        ListView places = placesOf(list.getChildAt(AULAS_100S - list.getFirstVisiblePosition()));
        // Aula 202 is second among the four filtered places, at index 1.
        int aula202 = 1;
        places.performItemClick(places.getChildAt(aula202), aula202, aula202);

        Intent started = shadowOf(mController.get()).getNextStartedActivity();
        assertTrue(mController.get().isFinishing());
        // The started intent is used to open a real MapActivity, so the test checks what the user
        // ends up seeing: the second level, Aula 202 picked, and the marker shown.
        Activity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = map.findViewById(R.id.map_options);
        assertEquals(1, (int) maps().get(AULAS_100S).getLevel());
        assertEquals("Aula 202", spinner.getSelectedItem());
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_position).getVisibility());
    }

    @Test
    public void rotationKeepsTheQueryAndItsResult()
    {
        submit("Aula 2");

        // Recreation rebuilds the activity; the SearchView's query and the filtered rows must both
        // come back.
        mController.recreate();
        settle();

        assertEquals("Aula 2", ((SearchView) mController.get().findViewById(R.id.etSearchbox)).getQuery().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.cv).getVisibility());
        assertEquals(4, placesOf(row(AULAS_100S)).getCount());
    }
}
