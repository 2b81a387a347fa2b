/*
 * Shows each campus map as a card with its title and a nested list of its options, and narrows the
 * nested lists to a query. Binding a row clicks it in code, which starts an asynchronous filter.
 * When the filter completes, it stores the match count in hasOptions by position, resizes the
 * nested list and rebinds the rows, so cards with no matches are hidden. Clicking a title, or an
 * option that then clicks the title, resets all map levels and opens the map screen with the
 * chosen option's index.
 */
package com.mibebex.mapaitcj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search interface for the list of available maps 
 *
 */
public class MapSearchFragment extends Fragment {
	private static final String TAG = "MapSearchFragment";

	private SearchView Searchbox;
	private LinearLayout noMatch;
	private ListView infoDisplay;

	private ArrayList<Map> mMaps;
	
	private boolean mItemClicked;

	private ArrayAdapter<String> adapterPos;
	private Integer[] hasOptions;

	private int mPos;

	private CharSequence mFilterValue;

	private MapAdapter adapterMaps;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance is not recreated on configuration changes, so fields such as
		// mFilterValue survive and the new view replays the last query at the end of onCreateView.
		setRetainInstance(true);
		Log.d(TAG, "creating");

		getActivity().setTitle(R.string.maps_title);
		mMaps = MapLab.get(getActivity()).getMaps();
		
		mItemClicked = false;
		mPos = 0;
		mFilterValue = "";

		// Holds one count per map, indexed by list position. Starting every count at 1 keeps every
		// card visible until its first filter reports.
		hasOptions = new Integer[mMaps.size()];

		for (int i = 0; i < mMaps.size(); i++) {
			hasOptions[i] = 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_search_map, parent, false);

		Searchbox = (SearchView) v.findViewById(R.id.etSearchbox);
		noMatch = (LinearLayout) v.findViewById(R.id.no_match);

		infoDisplay = (ListView) v.findViewById(R.id.infoDisplay);

		adapterMaps = new MapAdapter(mMaps);
		infoDisplay.setAdapter(adapterMaps);

		// Submitting filters the lists and clears focus from the box. Typing changes nothing until
		// then, except clearing the box, which at once filters with an empty query and so shows
		// every option.
		Searchbox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchInfo(query);
				Searchbox.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				if (query.isEmpty()) {
					searchInfo(query);
				}
				return false;
			}
		});

		searchInfo(mFilterValue.toString());
		return v;
	}

	public void searchInfo(String query) {
		Log.d(TAG, "Search effect");
		if (query.isEmpty())
			mFilterValue = "";
		else
			mFilterValue = query;

		// The no-match panel is shown first, and only a filter that completes with a nonzero count
		// hides it. It therefore stays visible when no map has an option matching the query.
		noMatch.setVisibility(View.VISIBLE);
		for (int i = 0; i < mMaps.size(); i++) {
			// An off-screen row comes back as a freshly bound view, whose getView has already
			// started one filter; each performClick on the row starts another filter with the
			// current mFilterValue.
			View child = getViewByPosition(i, infoDisplay);
			child.performClick();
			child.performClick();
		}
		// Rebinds the visible rows, which filter again; each count that then changes rebinds them
		// once more, so their padding and card visibility follow hasOptions.
		infoDisplay.invalidateViews();
	}

	/**
	 * Detaching and then reattaching this fragment in the container rebuilds its view through
	 * onCreateView.
	 */
	private void viewReset() {
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

		fm.beginTransaction().detach(fragment).attach(fragment).commit();
	}

	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		// Visible rows run from the first position to the first plus the child count minus one.
		// For example, first 2 with 5 children covers 2 to 6: position 4 is child 2, while
		// position 8 gets a new, unattached view from the adapter.
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/*
	 * Adapter that introduces the global list of maps into the interface with
	 * search utilities
	 */
	private class MapAdapter extends ArrayAdapter<Map> {

		public MapAdapter(ArrayList<Map> maps) {
			super(getActivity(), 0, maps);
		}

		/*
		 * Fills information into the listview according to information found in 
		 * the maps given through the constructor
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.global_list_item_map, parent, false);
			}

			final Map map = getItem(position);

			final LinearLayout global_layout = (LinearLayout) convertView.findViewById(R.id.global_list_layout);

			final View cv = convertView.findViewById(R.id.cv);
			final TextView TitleTextView = (TextView) convertView.findViewById(R.id.map_list_item_titleTextView);
			TitleTextView.setText(map.getTitle());
			TitleTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stays -1 when no option has been picked. After an option click it holds that
					// option's index in the combined list.
					int selection = -1;

					if (mItemClicked) {
						selection = mPos;
					}
					
					MapLab.get(getActivity()).restartLevels();
					Intent i = new Intent(getActivity(), MapActivity.class);
					i.putExtra(MapFragment.EXTRA_MAP_ID, mMaps.get(position).getId());
					i.putExtra(MapFragment.EXTRA_SELECTION, selection);
					startActivity(i);
					getActivity().finish();
				}
			});

			// The list starts with a placeholder that is removed after the loop, and each floor's
			// array drops its first entry before being appended. For example, floors [h, a, b] and
			// [h, c] give [a, b, c]; an empty resource array makes remove(0) throw.
			String[] selections = { "initializer" };
			final ArrayList<String> finalStringList = new ArrayList<String>(Arrays.asList(selections));

			for (int a = 0; a < map.getMapAmount(); a++) {
				String[] selectionCoor = getContext().getResources().getStringArray(map.getLeveledOptionsId(a));
				ArrayList<String> stringList = new ArrayList<String>(Arrays.asList(selectionCoor));
				stringList.remove(0);

				finalStringList.addAll(stringList);
			}
			finalStringList.remove(0);

			final ListView optionsList = (ListView) convertView.findViewById(R.id.map_list_item_options);

			optionsList.setTextFilterEnabled(true);
			adapterPos = new ArrayAdapter<String>(
					getActivity(),
					android.R.layout.simple_list_item_1, 
					finalStringList);
			optionsList.setAdapter(adapterPos);

			optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
					// pos counts only the filtered rows, so the clicked text is looked up in the
					// full list. With the filter "b" over [a, b, c], b appears at pos 0 but mPos
					// becomes 1, and duplicate texts resolve to the first match.
					CharSequence subject = ((TextView) v).getText();
					for (int a = 0; a < finalStringList.size(); a++) {
						if (subject.equals(finalStringList.get(a))) {
							mPos = a;
							break;
						}
					}
					mItemClicked = true;
					// Reuses the title's click handler, so an option opens the map the same way,
					// now with mItemClicked set.
					TitleTextView.performClick();
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ArrayAdapter<?>) optionsList.getAdapter()).getFilter().filter(mFilterValue, new Filter.FilterListener() {
						@Override
						public void onFilterComplete(int count) {
							// Filtering completes asynchronously, after the rows were bound. The
							// count is stored by position, and a changed one rebinds the rows.
							if (hasOptions[position] != count) {
								hasOptions[position] = count;
								infoDisplay.invalidateViews();
							}
							optionsList.setVisibility(View.INVISIBLE);
							setSize(optionsList, count);
							optionsList.setVisibility(View.VISIBLE);

							if (count != 0)
								noMatch.setVisibility(View.GONE);
						}
					});
				}
			});
			// Each bind starts a filter at once, so the padding and card visibility below use the
			// count left by an earlier completion.
			convertView.performClick();

			if (hasOptions[position] > 0) {
				global_layout.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
				cv.setVisibility(View.VISIBLE);
			} else {
				global_layout.setPadding(0, 0, 0, 0);
				cv.setVisibility(View.GONE);
			}

			return convertView;
		}

		/*
		 * Sets the size of the list of options according to its content
		 */
		public void setSize(View view, int count) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Allows 48.65 dp per matching option. For example, 3 matches give 145.95 dp, which at
			// density 3.0 becomes 437 px after truncation.
			params.height = dpToPx(48.65 * count);
			view.setLayoutParams(params);
		}

		/*
		 * Converts density px into absolute px
		 */
		public int dpToPx(double dp) {
			// densityDpi / DENSITY_DEFAULT (160) gives pixels per dp, for example 480 dpi gives 3.0.
			float density = getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			return (int) (dp * density);
		}

	}

}
