/*
 * Builds the directory screen from two parts: a district spinner and an expandable list of levels.
 * The spinner holds "All Districts" followed by the distinct DistrictName values of tbl_directory.
 * It starts on the activity's SelectedDistrict, and each selection writes the choice back to the
 * activity before rebuilding the list, so a later visit reopens on that district. loadLevels reads
 * that district's rows in rowid order, groups them by level and, within a level, by designation,
 * and counts each row as filled or vacant.
 */
package nic.hp.esrt.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nic.hp.esrt.R;
import nic.hp.esrt.adapter.LevelExpandableListAdapter;
import nic.hp.esrt.adapter.LevelGroup;
import nic.hp.esrt.common.BaseActivity;
import nic.hp.esrt.model.DbHelper;

/**
 * The directory by level: a district choice, then one group per level of tbl_directory listing
 * its designations with their filled and vacant counts.
 */
public class DirectoryFragment extends BaseFragment {
    private ExpandableListView levelList;
    /**
     * Index 0 is "All Districts"; from index 1 on, the entries follow the query's ascending order.
     */
    private final List<String> districts = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        View rootView = inflater.inflate(R.layout.fragment_directory, container, false);
        levelList = rootView.findViewById(R.id.levelList);

        districts.add("All Districts");
        // The first argument true makes the query DISTINCT, so each district appears once however
        // many rows it has.
        Cursor cursor = dbReader.query(true, "tbl_directory", new String[]{"DistrictName"},
                null, null, null, null, "DistrictName ASC", null);
        while (cursor.moveToNext()) {
            districts.add(cursor.getString(0));
        }
        cursor.close();

        final BaseActivity activity = (BaseActivity) getActivity();
        Spinner district = rootView.findViewById(R.id.district);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, districts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        district.setAdapter(adapter);
        // The spinner reports the selection once it is laid out, and on every later choice.
        district.setSelection(Math.max(0, districts.indexOf(activity.SelectedDistrict)));
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // HomeActivity also sets SelectedDistrict from a back intent; this is the only
                // place it is changed here.
                activity.SelectedDistrict = districts.get(position);
                loadLevels(activity.SelectedDistrict);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    /**
     * Levels come in the order of their first row, so group keys run 0..n-1; a level with no row
     * in the district is left out.
     */
    private void loadLevels(String selectedDistrict) {
        String selection = null;
        String[] selectionArgs = null;
        // The exact text "All Districts" means no WHERE clause; any other value filters on
        // DistrictName.
        if (!selectedDistrict.equals("All Districts")) {
            selection = "DistrictName = ?";
            selectionArgs = new String[]{selectedDistrict};
        }
        Cursor cursor = dbReader.query("tbl_directory",
                new String[]{"LevelOfDirectory", "DesignationName", "FillOrVaccant"},
                selection, selectionArgs, null, null, "rowid ASC");
        // A LinkedHashMap keeps levels in the order their first row appears, and that order
        // becomes the group positions.
        Map<String, LevelGroup> levels = new LinkedHashMap<String, LevelGroup>();
        while (cursor.moveToNext()) {
            LevelGroup group = levels.get(cursor.getString(0));
            if (group == null) {
                group = new LevelGroup(cursor.getString(0));
                levels.put(group.string, group);
            }
            // heading, filled and vaccant are parallel lists, so index i in each refers to one
            // designation. A designation seen for the first time is appended with both counts at
            // "0".
            int i = group.heading.indexOf(cursor.getString(1));
            if (i < 0) {
                i = group.heading.size();
                group.heading.add(cursor.getString(1));
                group.filled.add("0");
                group.vaccant.add("0");
            }
            // Only the exact value "Vaccant" counts as vacant; any other value, null included,
            // counts as filled. For example, rows DC Filled, SP Vaccant and DC Vaccant give
            // heading [DC, SP], filled [1, 0] and vaccant [1, 1].
            List<String> count = "Vaccant".equals(cursor.getString(2)) ? group.vaccant : group.filled;
            count.set(i, String.valueOf(Integer.parseInt(count.get(i)) + 1));
        }
        cursor.close();

        // keyed numbers the levels 0..n-1 in first-seen order. The adapter also receives the
        // district.
        levelList.setAdapter(new LevelExpandableListAdapter(getActivity(), keyed(levels.values()), levelList, selectedDistrict));
    }
}
