package nic.hp.esrt.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.LinkedHashMap;
import java.util.Map;

import nic.hp.esrt.adapter.Group;
import nic.hp.esrt.adapter.MyExpandableListAdapter;
import nic.hp.esrt.model.DbHelper;

/**
 * One officer's engagements from tbl_engagements, one group per date. The officer is the "name"
 * argument that the directory, HOD and user lists send.
 */
public class EngagementsFragment extends BaseFragment {
    /**
     * The callers drop spaces and underscores from the name (and may change its case), so the
     * stored OfficerName is compared the same way.
     */
    public static final String OFFICER_MATCH =
            "upper(replace(replace(OfficerName, ' ', ''), '_', '')) = upper(replace(replace(?, ' ', ''), '_', ''))";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        ExpandableListView listView = new ExpandableListView(getActivity());

        Cursor cursor = dbReader.query("tbl_engagements",
                new String[]{"EngagementDate", "EngagementFrom", "EngagementTo", "Venue", "Subject", "Participants", "Remark"},
                OFFICER_MATCH, new String[]{getArguments().getString("name")},
                null, null, "EngagementDate ASC, EngagementFrom ASC");
        Map<String, Group> dates = new LinkedHashMap<String, Group>();
        while (cursor.moveToNext()) {
            Group group = dates.get(cursor.getString(0));
            if (group == null) {
                group = new Group(cursor.getString(0));
                dates.put(group.string, group);
            }
            group.EngagementDate.add(cursor.getString(0));
            group.EngagementFrom.add(cursor.getString(1));
            group.EngagementTo.add(cursor.getString(2));
            group.Venue.add(cursor.getString(3));
            group.Subject.add(cursor.getString(4));
            group.Participants.add(cursor.getString(5));
            group.Remark.add(cursor.getString(6));
        }
        cursor.close();

        listView.setAdapter(new MyExpandableListAdapter(getActivity(), keyed(dates.values()), listView));
        return listView;
    }
}
