/*
 * Robolectric tests of the map screen. Each test opens MapActivity with the map id and selection
 * extras that the menu and the search screen send, then uses the place spinner, the level buttons,
 * the campus/building switch, the menu button and a rotation. Helpers read the state back from the
 * views: the drawable the plan image was created from, the spinner's position, and the marker's
 * visibility and translation. Building n appears on the campus map's spinner at row n + 2, so
 * picking SISTEMAS + 2 and switching opens Sistemas.
 */
package com.mibebex.mapaitcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The map screen, opened with the intent that the menu and the search screen send.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest
{
    /**
     * Positions of these maps in MapLab's list of maps.
     */
    private static final int CAMPUS = 0, ADMINISTRACION = 1, CIENCIAS = 3, SISTEMAS = 10, GESTION = 18;

    /**
     * Kept in a field so the helpers reach the current activity, including the new one after
     * recreate().
     */
    private ActivityController<MapActivity> mController;

    private ArrayList<Map> maps()
    {
        return MapLab.get(RuntimeEnvironment.getApplication()).getMaps();
    }

    /**
     * The selection counts places without the spinner's prompt, so a selection of 1 marks spinner
     * row 2, and -1 marks nothing.
     */
    private Activity open(int map, int selection)
    {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        i.putExtra(MapFragment.EXTRA_MAP_ID, maps().get(map).getId());
        i.putExtra(MapFragment.EXTRA_SELECTION, selection);
        mController = Robolectric.buildActivity(MapActivity.class, i).setup();
        return idle();
    }

    private Activity idle()
    {
        // Runs the main looper's pending work, such as spinner selection callbacks and posted
        // layout, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return mController.get();
    }

    private String text(int id)
    {
        return ((TextView) mController.get().findViewById(id)).getText().toString();
    }

    private Spinner places()
    {
        return mController.get().findViewById(R.id.map_options);
    }

    private int plan()
    {
        // Asks Robolectric's shadow which drawable resource the image was built from, which
        // identifies the plan on screen.
        return shadowOf(((ImageView) mController.get().findViewById(R.id.map_image)).getDrawable())
                .getCreatedFromResId();
    }

    private void click(int id)
    {
        mController.get().findViewById(id).performClick();
        idle();
    }

    /** Asserts the marker is shown on place pos of the current level, centred on its X and Y. */
    private void assertMarked(Map map, int pos)
    {
        Activity a = mController.get();
        View marker = a.findViewById(R.id.map_position);
        ViewGroup.LayoutParams plan = a.findViewById(R.id.map_image).getLayoutParams();
        // The coordinates are fractions of the plan's width and height; for example, 0.5 on a
        // 1000-pixel-wide plan with a 40-pixel marker gives a translation of 500 - 20 = 480. The
        // 0.5 tolerance covers float rounding.
        float[] xy = map.getCoordinates(a, pos);
        assertEquals(pos, places().getSelectedItemPosition());
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(plan.width * xy[0] - marker.getWidth() / 2, marker.getTranslationX(), 0.5);
        assertEquals(plan.height * xy[1] - marker.getHeight() / 2, marker.getTranslationY(), 0.5);
    }

    private void assertUnmarked()
    {
        // Row 0 is the prompt, and a marker that is gone or invisible both count as unmarked.
        assertEquals(0, places().getSelectedItemPosition());
        assertTrue(mController.get().findViewById(R.id.map_position).getVisibility() != View.VISIBLE);
    }

    @Test
    public void openingAOneLevelMapShowsItsPlanAndHidesTheLevels()
    {
        Activity a = open(CIENCIAS, -1);

        assertEquals("Ciencias básicas", text(R.id.map_title));
        assertEquals(a.getString(R.string.posiciones_elegir), text(R.id.instructions));
        assertEquals(a.getString(R.string.mostrar_campus), text(R.id.map_change));
        assertEquals(R.drawable.ciencias_basicas, plan());
        // 300x200 plan on a portrait screen: it is wider than 60% of the screen's height allows,
        // so it takes the screen's width.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams size = a.findViewById(R.id.map_image).getLayoutParams();
        assertEquals(screenWidth, size.width);
        // The height keeps the plan's 3:2 ratio; on a 1080-pixel-wide screen it is 200 * 1080 /
        // 300 = 720.
        assertEquals(200 * screenWidth / 300, size.height);
        assertUnmarked();
        // A one-level map hides all three level controls.
        assertEquals(View.GONE, a.findViewById(R.id.level_up).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.level_down).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.level_number).getVisibility());
    }

    @Test
    public void openingATwoLevelMapStartsOnItsFirstLevel()
    {
        Activity a = open(ADMINISTRACION, -1);

        assertEquals(View.VISIBLE, a.findViewById(R.id.level_number).getVisibility());
        assertOnLevel(0, R.drawable.admin_pb, "Caja");
    }

    @Test
    public void pickingAPlaceMarksItAndThePromptChangesNothing()
    {
        open(CIENCIAS, -1);

        // Row 3 is the third place, since row 0 is the prompt.
        places().setSelection(3);
        idle();
        assertMarked(maps().get(CIENCIAS), 3);

        // Going back to the prompt leaves the last marker in place.
        places().setSelection(0);
        idle();
        assertEquals(View.VISIBLE, mController.get().findViewById(R.id.map_position).getVisibility());
    }

    @Test
    public void levelUpAndDownSwapPlansAndPlacesAndForgetThePreselectedPlace()
    {
        // Opened as the search screen opens it, on the second place of the first floor.
        open(ADMINISTRACION, 1);
        // Selection 1 lands on spinner row 2 because row 0 is the prompt.
        assertMarked(maps().get(ADMINISTRACION), 2);

        // Changing level swaps the plan and the place list, and assertOnLevel also checks that the
        // place chosen from the search screen is no longer marked.
        click(R.id.level_up);
        assertOnLevel(1, R.drawable.admin_pa, "Dirección");

        click(R.id.level_down);
        assertOnLevel(0, R.drawable.admin_pb, "Caja");
    }

    /** Asserts a two-level building shows this level, with no place picked. */
    private void assertOnLevel(int level, int planId, String firstPlace)
    {
        Activity a = mController.get();
        assertEquals(planId, plan());
        // Row 1 holds the first real place of this level.
        assertEquals(firstPlace, places().getItemAtPosition(1));
        // The level label counts from 1, while getLevel counts from 0.
        assertEquals("Nivel " + (level + 1), text(R.id.level_number));
        // On a two-level map, only one of the up and down buttons is enabled at a time.
        assertEquals(level == 0, a.findViewById(R.id.level_up).isEnabled());
        assertEquals(level == 1, a.findViewById(R.id.level_down).isEnabled());
        assertUnmarked();
    }

    @Test
    public void campusSwitchOpensThePickedBuildingAndOnlyResetsOnAPlace()
    {
        open(CAMPUS, -1);
        // On the campus map, the switch button offers to show a building.
        assertEquals(mController.get().getString(R.string.mostrar_edificio), text(R.id.map_change));

        // Row 1 is not a building row, so the switch stays on the campus and only clears the
        // choice.
        places().setSelection(1);
        idle();
        click(R.id.map_change);
        assertEquals("Campus I", text(R.id.map_title));
        assertUnmarked();

        places().setSelection(SISTEMAS + 2);
        idle();
        click(R.id.map_change);
        assertEquals("Sistemas", text(R.id.map_title));
        assertEquals(R.drawable.sistemas_pb, plan());
        assertUnmarked();
    }

    @Test
    public void buildingSwitchOpensTheCampusWithTheBuildingMarked()
    {
        open(SISTEMAS, -1);

        // Switching from a building opens the campus with that building's row, SISTEMAS + 2,
        // picked and marked.
        click(R.id.map_change);
        assertEquals("Campus I", text(R.id.map_title));
        assertMarked(maps().get(CAMPUS), SISTEMAS + 2);

        // On from there to another building, which opens with nothing picked.
        places().setSelection(GESTION + 2);
        idle();
        click(R.id.map_change);
        assertEquals("Gestión", text(R.id.map_title));
        assertUnmarked();
    }

    @Test
    public void menuButtonFinishesTheMap()
    {
        Activity a = open(CIENCIAS, -1);

        // The menu button finishes this screen rather than starting a new menu.
        click(R.id.menu_btn);

        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationKeepsTheMapItsLevelAndOneFragment()
    {
        open(ADMINISTRACION, -1);
        click(R.id.level_up);

        // The +land qualifier turns the device to landscape, and recreate() rebuilds the activity
        // as a configuration change would. The map, its second level and its plan must all
        // survive, with a single fragment and no duplicate.
        RuntimeEnvironment.setQualifiers("+land");
        mController.recreate();
        MapActivity a = (MapActivity) idle();

        assertEquals("Administración", text(R.id.map_title));
        assertEquals("Nivel 2", text(R.id.level_number));
        assertEquals(R.drawable.admin_pa, plan());
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
    }
}
