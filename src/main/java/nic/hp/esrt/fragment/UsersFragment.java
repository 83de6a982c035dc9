/*
 * Shows every tbl_user row in name order in a plain list, copying each row's columns into ten
 * parallel lists that CustomListing takes by position. For each user it also counts the
 * tbl_engagements rows whose officer matches the name under OFFICER_MATCH, with one count query
 * per user, and records "Y" or "N".
 */
package nic.hp.esrt.fragment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nic.hp.esrt.adapter.CustomListing;
import nic.hp.esrt.model.DbHelper;

/**
 * The users of tbl_user by name. A user with rows in tbl_engagements gets the engagement flag.
 */
public class UsersFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        ListView listView = new ListView(getActivity());

        // Each pass of the loop adds exactly one entry to each of the ten lists, so they stay the
        // same length and index j is one user.
        List<String> userName = new ArrayList<String>();
        List<String> name = new ArrayList<String>();
        List<String> designation = new ArrayList<String>();
        List<String> department = new ArrayList<String>();
        List<String> subDepartment = new ArrayList<String>();
        List<String> mobile = new ArrayList<String>();
        List<String> phone = new ArrayList<String>();
        List<String> email = new ArrayList<String>();
        List<String> fax = new ArrayList<String>();
        List<String> engAvl = new ArrayList<String>();
        // The getString indices in the loop follow this column order.
        Cursor cursor = dbReader.query("tbl_user",
                new String[]{"NameCode", "Name", "Address", "Designation", "Phone", "Email", "Fax"},
                null, null, null, null, "Name ASC");
        while (cursor.moveToNext()) {
            userName.add(cursor.getString(0));
            name.add(cursor.getString(1));
            // CustomListing labels this list "Address:".
            designation.add(cursor.getString(2));
            department.add(cursor.getString(3));
            phone.add(cursor.getString(4));
            email.add(cursor.getString(5));
            fax.add(cursor.getString(6));
            // tbl_user holds neither of these.
            subDepartment.add("");
            mobile.add("");
            // Matched by the name a tap sends: CustomListing drops any "(...)" part.
            boolean engaged = DatabaseUtils.queryNumEntries(dbReader, "tbl_engagements",
                    EngagementsFragment.OFFICER_MATCH, new String[]{cursor.getString(1).split("\\(")[0]}) > 0;
            // A name stored as "Officer (Post)" is split at its first "(" into "Officer ", and
            // OFFICER_MATCH drops the space, so it matches an OfficerName of "Officer". A name
            // without "(" is used whole.
            engAvl.add(engaged ? "Y" : "N");
        }
        cursor.close();

        // The argument order must match CustomListing's parameters, since every list is read by
        // position.
        listView.setAdapter(new CustomListing(getActivity(), userName, name, designation, department,
                subDepartment, mobile, phone, email, fax, engAvl));
        return listView;
    }
}
