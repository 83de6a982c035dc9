/*
 * Lists the heads of departments: the rows of tbl_directory whose LevelOfDirectory is "HOD", read
 * in rowid order and grouped by DesignationName. A group is created at its designation's first
 * row, so groups keep first-seen order and keyed numbers them from 0. Each row appends its contact
 * columns to that group's parallel lists.
 */
package nic.hp.esrt.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.LinkedHashMap;
import java.util.Map;

import nic.hp.esrt.adapter.HodExpandableListAdapter;
import nic.hp.esrt.adapter.HodGroup;
import nic.hp.esrt.model.DbHelper;

/**
 * Contacts of the heads of departments: the "HOD" rows of tbl_directory, one group per
 * designation in the order of its first row.
 */
public class HodFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        ExpandableListView listView = new ExpandableListView(getActivity());

        // The getString indices below depend on this column order. Index 4, DistrictName, goes
        // into subDepartment and index 8, Extra4, into EngAvl.
        Cursor cursor = dbReader.query("tbl_directory",
                new String[]{"DesignationName", "Name", "Address", "Fax", "DistrictName", "Mobile", "Phone_Office", "Email", "Extra4"},
                "LevelOfDirectory = ?", new String[]{"HOD"}, null, null, "rowid ASC");
        Map<String, HodGroup> designations = new LinkedHashMap<String, HodGroup>();
        while (cursor.moveToNext()) {
            HodGroup group = designations.get(cursor.getString(0));
            if (group == null) {
                group = new HodGroup(cursor.getString(0));
                designations.put(group.string, group);
            }
            // Every row adds exactly one entry to each list, so index j across the lists describes
            // one officer. The designation is stored per row as well as being the group key.
            group.designation.add(cursor.getString(0));
            group.name.add(cursor.getString(1));
            group.address.add(cursor.getString(2));
            group.fax.add(cursor.getString(3));
            group.subDepartment.add(cursor.getString(4));
            group.mobile.add(cursor.getString(5));
            group.phone.add(cursor.getString(6));
            group.email.add(cursor.getString(7));
            group.EngAvl.add(cursor.getString(8));
        }
        cursor.close();

        listView.setAdapter(new HodExpandableListAdapter(getActivity(), keyed(designations.values()), listView));
        return listView;
    }
}
