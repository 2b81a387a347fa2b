/*
 * Runs the map screen for one Map taken from MapLab. onCreate turns the incoming selection into a
 * level and spinner position. onCreateView then draws that level: the image scaled to the screen,
 * title, instructions, an options spinner whose choice places a marker at the option's
 * coordinates, the level buttons and the switch button. Level changes and campus-to-building
 * switches edit mMap or its level and call viewReset, which detaches and reattaches this retained
 * fragment so onCreateView runs again on the kept fields, while building-to-campus switches
 * replace the fragment with a new instance through viewExchange. The level is stored on the Map
 * itself rather than in this fragment.
 */
package com.mibebex.mapaitcj;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Instance of this class will do everything related with the map screen
 */
public class MapFragment extends Fragment
{
    // ******************************************************
    // Constants
    // ******************************************************
    private static final String TAG = "MapFragment";
    /**
     * Used both as intent extra keys and as fragment argument keys.
     */
    public static final String EXTRA_MAP_ID = "com.mibebex.mapaitcj.map_id";
    public static final String EXTRA_SELECTION = "com.mibebex.mapaitcj.selection";

    // ******************************************************
    // Instance Variables
    // ******************************************************
    private Map mMap;
    /**
     * Spinner position applied when the view is built; viewReset sets it back to 0.
     */
    private int mStartingSelection;
    private ImageView mMapImage;
    private ImageView mMapMarker;
    private TextView mTitle;
    private Spinner mOptions;
    private Button mLevelUp;
    private TextView mLevelNumber;
    private Button mLevelDown;
    private Button mMapChanger;
    private Button mMenu;

    // ******************************************************
    // Factory
    // ******************************************************
    public static MapFragment newInstance(UUID mapId, int selection)
    {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MAP_ID, mapId);
        // The int is boxed to Integer, which is Serializable, and onCreate casts it back.
        args.putSerializable(EXTRA_SELECTION, selection);

        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);    // will preserve it across rotations
        UUID mapId = (UUID) getArguments().getSerializable(EXTRA_MAP_ID);
        mStartingSelection = (Integer) getArguments().getSerializable(EXTRA_SELECTION);
        mStartingSelection++; // Algorithm matches number at 1 instead of 0

        mMap = MapLab.get(getActivity()).getMap(mapId);

        // Walks through the levels until the selection fits in one of them
        {
            // Each level's option array starts with a placeholder, so moving past a level
            // subtracts its size - 1 real entries. E.g. level sizes 4 and 5 with an incoming
            // selection of 4: after the increment, 5 >= 4, so the walk moves to level 1 with 5 - 3
            // = 2; then 2 < 5, so level 1 is set and the spinner opens at position 2. The loop
            // ends only once some level fits.
            boolean out = false;
            int startingLevel = 0;
            do
            {
                int size = getContext().getResources().getStringArray(mMap.getLeveledOptionsId(startingLevel)).length;
                if(mStartingSelection >= size)
                {
                    startingLevel++;
                    mStartingSelection -= size - 1;
                }
                else
                {
                    mMap.setLevel(startingLevel);
                    out = true;
                }
            }
            while(!out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_map, container, false);

        // ******************************************************
        // ImageView
        // ******************************************************
        mMapImage = (ImageView) v.findViewById(R.id.map_image);
        // The image for mMap's current level, as set by the loop in onCreate.
        mMapImage.setImageResource(mMap.getMapId());

        // ******************************************************
        // ImageView resized
        // ******************************************************
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int imageWidth = mMapImage.getDrawable().getIntrinsicWidth();
        int imageHeight = mMapImage.getDrawable().getIntrinsicHeight();
        ViewGroup.LayoutParams imageParams = mMapImage.getLayoutParams();

        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;

        // The image gets 60% of the screen along its long side; the compound assignment truncates
        // back to int, e.g. 1920 * 0.6 gives 1152.
        if(isLandscape) screenWidth *= 0.6;
        else            screenHeight *= 0.6;

        // A 20 dp margin; at 320 dpi this is 40 px.
        int space = dpToPx(20);

        // Aspect ratios are compared by cross-multiplying, avoiding integer division. E.g. a 1080
        // x 1152 area and a 500 x 1000 image: 1000 * 1080 exceeds 1152 * 500, so the height
        // becomes 1152 - space and the width 1152 * 500 / 1000 = 576. Otherwise the width fills
        // the area and the height follows the ratio.
        if((imageHeight * screenWidth) > (screenHeight * imageWidth))
        {
            imageParams.height = screenHeight - space;
            imageParams.width = (screenHeight * imageWidth) / imageHeight;
        }
        else
        {
            imageParams.width = screenWidth;
            imageParams.height = (imageHeight * screenWidth) / imageWidth;
        }

        mMapImage.setLayoutParams(imageParams);

        // ******************************************************
        // ImageView to show position on the map
        // ******************************************************
        mMapMarker = (ImageView) v.findViewById(R.id.map_position);
        // Kept hidden until an option other than the first is chosen.
        mMapMarker.setVisibility(View.INVISIBLE);

        // ******************************************************
        // TextView for Map Title Text
        // ******************************************************
        mTitle = (TextView) v.findViewById(R.id.map_title);
        mTitle.setText(mMap.getTitle());

        // ******************************************************
        // TextView for Map Instructions Text
        // ******************************************************
        mTitle = (TextView) v.findViewById(R.id.instructions);
        mTitle.setText(mMap.getInstructions());

        // ******************************************************
        // Spinner for Map Options
        // ******************************************************
        mOptions = (Spinner) v.findViewById(R.id.map_options);

        // Options of the current level; entry 0 is the one the listener ignores.
        String array[] = getContext().getResources().getStringArray(mMap.getOptionsId());
        ArrayList<String> sList = new ArrayList<>(Arrays.asList(array));
        OptionsAdapter adapter = new OptionsAdapter(sList);
        mOptions.setAdapter(adapter);
        // Opens at the position computed in onCreate, or at 0 after viewReset.
        mOptions.setSelection(mStartingSelection);
        mOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Nothing happens if the first entry is selected
                if(position != 0)
                {
                    float posCoordinates[];
                    Context context = getContext();
                    // The position indexes the same level's coordinate arrays, so each option and
                    // its coordinates line up.
                    posCoordinates = mMap.getCoordinates(context, position);

                    // Layout params hold the pixel size set in onCreateView, not the drawable's
                    // own size.
                    double mapWidth = mMapImage.getLayoutParams().width;
                    double mapHeight = mMapImage.getLayoutParams().height;
                    double imageWidth = mMapImage.getDrawable().getIntrinsicWidth();
                    double imageHeight = mMapImage.getDrawable().getIntrinsicHeight();
                    double widthRatio = mapWidth / imageWidth;
                    double heightRatio = mapHeight / imageHeight;


                    // imageWidth * widthRatio equals the laid-out width, and half the marker is
                    // subtracted to center it. A coordinate of 0.5 on a 480 px map with a 40 px
                    // marker gives 220.
                    float newPosX = (float)(imageWidth * widthRatio * posCoordinates[0] - (mMapMarker.getWidth()  / 2));
                    float newPosY = (float)(imageHeight * heightRatio * posCoordinates[1] - (mMapMarker.getHeight()  / 2));

                    // The translation moves the marker from its laid-out place by the scaled
                    // offsets.
                    mMapMarker.setTranslationX(newPosX);
                    mMapMarker.setTranslationY(newPosY);
                    mMapMarker.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // Nothing will happen
            }
        });

        // ******************************************************
        // Button for LevelUp
        // ******************************************************
        mLevelUp = (Button) v.findViewById(R.id.level_up);
        mLevelUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // levelingEnabled enables this button only while level < map count - 1, keeping
                // the index in range.
                mMap.setLevel(mMap.getLevel() + 1);
                // viewReset rebuilds the view, so image, options and level text follow the new
                // level.
                viewReset();
            }
        });

        // ******************************************************
        // TextView for Level Number Text
        // ******************************************************
        mLevelNumber = (TextView) v.findViewById(R.id.level_number);
        String text = getString(R.string.level_number);
        // Shown counting from 1, e.g. level 0 reads as level 1.
        Integer level = mMap.getLevel() + 1;
        text += " " + level.toString();
        mLevelNumber.setText(text);

        // ******************************************************
        // Button for LevelDown
        // ******************************************************
        mLevelDown = (Button) v.findViewById(R.id.level_down);
        mLevelDown.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This button is enabled only while level > 0.
                mMap.setLevel(mMap.getLevel() - 1);
                viewReset();
            }
        });

        // Runs after both level buttons and the level text are found, since it touches all three.
        levelingEnabled();

        // ******************************************************
        // Button for MapChanger
        // ******************************************************
        mMapChanger = (Button) v.findViewById(R.id.map_change);
        mMapChanger.setText(mMap.getChangeText());
        mMapChanger.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<Map> maps = MapLab.get(getActivity()).getMaps();

                // On the campus, spinner positions 0 and 1 do not open a building; position p >= 2
                // opens maps.get(p - 2), e.g. position 3 opens maps.get(1). mMap is swapped in
                // place, and viewReset redraws with it.
                if(mMap.getIsBuilding() == 0) // is Campus and goes to a Building
                {
                    if(mOptions.getSelectedItemPosition() >= 2)
                    {
                        mMap = maps.get(mOptions.getSelectedItemPosition() - 2);
                    }
                    viewReset();
                }
                else if(mMap.getIsBuilding() == 1) // is Building and goes to Campus
                {
                    // The building's level goes back to 0 before leaving; maps.get(0) is taken as
                    // the campus map.
                    mMap.setLevel(0);
                    UUID mapId = maps.get(0).getId();

                    // Finds out what the index of the map would be
                    int selection = -1;
                    // The building's list index i is sent as i + 1 and onCreate adds 1 again,
                    // giving i + 2, the inverse of the p - 2 mapping above. E.g. index 3 becomes
                    // 5; if the campus's first level has more than 5 entries, the spinner opens at
                    // 5, which leads back to maps.get(3). If no id matches, -1 leads to position
                    // 0.
                    for(int i = 0; i < maps.size(); i++)
                    {
                        Map m = maps.get(i);
                        if(mMap.getId().equals(m.getId()))
                        {
                            selection = i + 1;
                            break;
                        }
                    }

                    // A new instance is used so the campus selection passes through onCreate's
                    // level walk via the arguments.
                    Fragment m = newInstance(mapId, selection);
                    viewExchange(m);
                }
            }
        });

        // ******************************************************
        // Button to return to menu
        // ******************************************************
        mMenu = (Button) v.findViewById(R.id.menu_btn);
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the activity that started this screen.
                getActivity().finish();
            }
        });

        return v;
    }

    /**
     * Scales dp by densityDpi / 160 and truncates; e.g. 20 dp at 480 dpi gives 60 px.
     */
    public int dpToPx(double dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int)(dp * ((float)displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void levelingEnabled()
    {
        // Determines if the leveling buttons are enabled or not and if the amount of maps is one,
        // it makes them (and the level text) disappear completely
        mLevelUp.setEnabled(mMap.getLevel() < (mMap.getMapAmount() - 1));
        mLevelDown.setEnabled(mMap.getLevel() > 0);

        if(mMap.getMapAmount() == 1)
        {
            mLevelUp.setVisibility(View.GONE);
            mLevelDown.setVisibility(View.GONE);
            mLevelNumber.setVisibility(View.GONE);
        }
        else
        {
            mLevelUp.setVisibility(View.VISIBLE);
            mLevelDown.setVisibility(View.VISIBLE);
            mLevelNumber.setVisibility(View.VISIBLE);
        }
    }

    private void viewReset()
    {
        mMapMarker.setVisibility(View.GONE);
        // Hides the marker and returns the spinner, and the rebuilt one, to its placeholder.
        mOptions.setSelection(0);
        mStartingSelection = 0;

        FragmentManager manager = getFragmentManager();
        Fragment current = manager.findFragmentById(R.id.fragmentContainer);
        // Detaching and reattaching the same fragment destroys and recreates its view, so
        // onCreateView runs again while onCreate does not, keeping mMap and its level.
        manager.beginTransaction()
                .detach(current)
                .attach(current)
                .commit();

        levelingEnabled();
    }

    private void viewExchange(Fragment m)
    {
        // Receives the instance built by newInstance in the switch listener; that instance runs
        // its own onCreate from its arguments.
        mMapMarker.setVisibility(View.GONE);
        mOptions.setSelection(0);

        FragmentManager manager = getFragmentManager();
        Fragment current = manager.findFragmentById(R.id.fragmentContainer);
        // The old fragment is removed, so only the new one stays in the manager and fills the
        // container.
        manager.beginTransaction()
                .remove(current)
                .add(R.id.fragmentContainer, m)
                .commit();

        levelingEnabled();
    }

    @SuppressWarnings("ConstantConditions")
    private class OptionsAdapter extends ArrayAdapter<String>
    {
        public OptionsAdapter(ArrayList<String> strings)
        {
            // Layout 0 is passed since both view methods inflate list_item_map themselves.
            super(getActivity(), 0, strings);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // If we weren't given a view, inflate one
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_map, null);
            }

            String s = getItem(position);

            TextView titleTextView = (TextView) convertView.findViewById(R.id.map_list_item_titleTextView);
            titleTextView.setText(s);

            TextView isBuildingTextview = (TextView) convertView.findViewById(R.id.map_list_item_is_buildingTextView);
            // Options have no second line, so it is blanked.
            isBuildingTextview.setText("");

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            // Same binding as getView, so dropdown rows match the closed spinner.
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_map, null);
            }

            String s = getItem(position);

            TextView titleTextView = (TextView) convertView.findViewById(R.id.map_list_item_titleTextView);
            titleTextView.setText(s);

            TextView isBuildingTextview = (TextView) convertView.findViewById(R.id.map_list_item_is_buildingTextView);
            isBuildingTextview.setText("");

            return convertView;
        }
    }
}
