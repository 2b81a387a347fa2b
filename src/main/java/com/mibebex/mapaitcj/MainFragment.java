/*
 * Builds the start menu: onCreate loads the map list from MapLab into mMaps, and onCreateView must
 * follow it, since the spinner adapter is built over that same list. Picking a spinner entry
 * stores the matching Map in mSelected. The map button reads mSelected to launch MapActivity with
 * that map's UUID and a starting selection of -1. The other two buttons open MapSearchActivity or
 * finish the host activity. The private MapAdapter draws each Map as a title line plus a campus
 * label or map count, for both the closed spinner and its dropdown.
 */
package com.mibebex.mapaitcj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class MainFragment extends Fragment
{
    private static final String TAG = "MapMenuFragment";

    /**
     * The list returned by MapLab; the adapter and the selection listener both index into this
     * same object, so a spinner position is also an index here.
     */
    private ArrayList<Map> mMaps;
    private Spinner mOptions;
    private Button mGoToMap;
    private Button mSearch;
    private Button mExit;
    /**
     * Set only by the spinner listener; the map button sends this map's id.
     */
    private Map mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);    // will preserve it across rotations
        getActivity().setTitle(R.string.maps_title);
        // Loaded here because onCreateView builds its adapter from mMaps, so the list must exist
        // first.
        mMaps = MapLab.get(getActivity()).getMaps();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate this fragment's layout
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // ******************************************************
        // Spinner
        // ******************************************************
        mOptions = (Spinner) v.findViewById(R.id.menu_options);
        // Rows come from MapAdapter, which renders each Map's title and its getIsBuildingString
        // label.
        MapAdapter adapter = new MapAdapter(mMaps);
        mOptions.setAdapter(adapter);
        mOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position maps one to one onto mMaps because the adapter wraps that list; e.g.
                // position 2 selects mMaps.get(2).
                mSelected = mMaps.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // Nothing
            }
        });

        // ******************************************************
        // Button to Map screen
        // ******************************************************
        mGoToMap = (Button) v.findViewById(R.id.go_to_map);
        mGoToMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // MapLab's levels are reset before the new screen starts; MapFragment then sets a
                // level for the map it opens.
                MapLab.get(getActivity()).restartLevels();
                // Goes to Map screen
                Intent i = new Intent(getActivity(), MapActivity.class);
                // The map travels as its UUID; MapActivity reads it back and MapFragment looks the
                // Map up in MapLab.
                i.putExtra(MapFragment.EXTRA_MAP_ID, mSelected.getId());
                // MapFragment adds 1 to this, so -1 becomes 0: level 0 is kept when its option
                // array is non-empty, and the spinner opens on its first entry.
                i.putExtra(MapFragment.EXTRA_SELECTION, -1);
                startActivity(i);
            }
        });

        // ******************************************************
        // Button to Search screen
        // ******************************************************
        mSearch = (Button) v.findViewById(R.id.search_map);
        mSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d(TAG, "Creating SearchActivity");
                Intent i = new Intent(getActivity(), MapSearchActivity.class);
                startActivity(i);
            }
        });


        // ******************************************************
        // Exits app
        // ******************************************************
        mExit = (Button) v.findViewById(R.id.exit);
        mExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the menu's host activity.
                getActivity().finish();
            }
        });

        return v;
    }

    @SuppressWarnings("ConstantConditions")
    private class MapAdapter extends ArrayAdapter<Map>
    {
        /**
         * Layout resource 0 is passed because getView and getDropDownView inflate list_item_map
         * themselves.
         */
        public MapAdapter(ArrayList<Map> mapList)
        {
            super(getActivity(), 0, mapList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // If we weren't given a view, inflate one
            if(convertView == null)
            {
                // Inflated with no parent, so the row is not attached here; the spinner places it.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_map, null);
            }

            Map m = getItem(position);

            // Establish titles
            TextView titleTextView = (TextView) convertView.findViewById(R.id.map_list_item_titleTextView);
            titleTextView.setText(m.getTitle());

            TextView isBuildingTextview = (TextView) convertView.findViewById(R.id.map_list_item_is_buildingTextView);
            // Shows the campus label for campus maps or the map count for buildings, as chosen by
            // Map.getIsBuildingString.
            isBuildingTextview.setText(m.getIsBuildingString());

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

            Map m = getItem(position);

            // Establish titles
            TextView titleTextView = (TextView) convertView.findViewById(R.id.map_list_item_titleTextView);
            titleTextView.setText(m.getTitle());

            TextView isBuildingTextview = (TextView) convertView.findViewById(R.id.map_list_item_is_buildingTextView);
            isBuildingTextview.setText(m.getIsBuildingString());

            return convertView;
        }
    }
}
