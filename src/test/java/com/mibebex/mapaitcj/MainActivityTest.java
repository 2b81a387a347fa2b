/*
 * Robolectric tests of the app's launcher screen. Before each test the activity that the manifest
 * names as launcher is built and resumed, and the main looper is idled. The tests then check the
 * menu spinner's rows and what each of its three buttons does. Going to a map must start
 * MapActivity with the map's id and selection -1, and must put that map back on its first level.
 */
package com.mibebex.mapaitcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The menu screen, started as Android starts the app: from the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Activity mActivity;

    @Before
    public void launch() throws Exception
    {
        // The launch intent comes from the package manager, so the test starts whatever class the
        // manifest declares as launcher rather than naming MainActivity; the first test then
        // asserts which class that is.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mibebex.mapaitcj");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, and idling runs the work it
        // posted so the spinner has its adapter and rows.
        mActivity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the adapter's view for this position afresh, with no view to reuse, and reads one of
     * its TextViews, so any row can be read whether or not the spinner has drawn it.
     */
    private String row(Spinner spinner, int position, int textViewId)
    {
        return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(textViewId))
                .getText().toString();
    }

    @Test
    public void startShowsTheMenuOfTheMaps()
    {
        assertTrue(mActivity instanceof MainActivity);
        assertEquals("Mapas", mActivity.getTitle().toString());
        Spinner menu = mActivity.findViewById(R.id.menu_options);
        String[] titles = mActivity.getResources().getStringArray(R.array.Mapas);
        assertEquals(25, menu.getCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], row(menu, i, R.id.map_list_item_titleTextView));
        // The second line of a row holds a map's name on row 0 and a count of maps on rows 1 and
        // 3, singular for a count of one.
        assertEquals("Mapa del Campus I", row(menu, 0, R.id.map_list_item_is_buildingTextView));
        assertEquals("2 mapas", row(menu, 1, R.id.map_list_item_is_buildingTextView));
        assertEquals("1 mapa", row(menu, 3, R.id.map_list_item_is_buildingTextView));
    }

    @Test
    public void goToMapOpensTheChosenMapOnItsFirstLevel()
    {
        ArrayList<Map> maps = MapLab.get(mActivity).getMaps();
        // The level is moved off 0 first, so the last assertion can show that the click puts the
        // map back on its first level.
        maps.get(14).setLevel(1);
        Spinner menu = mActivity.findViewById(R.id.menu_options);
        menu.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();

        mActivity.findViewById(R.id.go_to_map).performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(maps.get(14).getId(), started.getSerializableExtra(MapFragment.EXTRA_MAP_ID));
        // -1 as the selection extra means no place is chosen.
        assertEquals(-1, started.getSerializableExtra(MapFragment.EXTRA_SELECTION));
        assertEquals(0, (int) maps.get(14).getLevel());
    }

    @Test
    public void searchOpensTheSearchScreen()
    {
        mActivity.findViewById(R.id.search_map).performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void exitFinishesTheMenu()
    {
        mActivity.findViewById(R.id.exit).performClick();

        assertTrue(mActivity.isFinishing());
    }
}
