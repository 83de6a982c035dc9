package nic.hp.esrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nic.hp.esrt.adapter.Group;
import nic.hp.esrt.adapter.HodGroup;

/** One officer's engagements, the HODs and the users. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @Before
    public void rows() {
        DirectoryRows.officer("District", "Deputy Commissioner", "Mandi", "Anil Kumar", "Filled", "DC", "Y", "");
        DirectoryRows.officer("HOD", "Director Transport", "Shimla", "Meena_Sharma", "Filled", "", "Y", "");
        DirectoryRows.officer("HOD", "Director Health", "Shimla", "Ravi Verma", "Filled", "", "N", "");
        DirectoryRows.engagement("Anil Kumar", "2026-12-18", "10:00", "Road safety meeting");
        DirectoryRows.engagement("ANIL_KUMAR", "2026-12-17", "15:00", "Permit review");
        DirectoryRows.engagement("Anil Kumar", "2026-12-17", "09:30", "Tax collection review");
        DirectoryRows.engagement("Meena Sharma", "2026-12-19", "11:00", "Budget");
    }

    /** Follows a name tap: the started HomeActivity, opened on the engagements it names. */
    static ExpandableListView engagementsOpenedBy(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("9", intent.getStringExtra("displayPosition"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ExpandableListView) ((ViewGroup) home.findViewById(R.id.frame_container)).getChildAt(0);
    }

    static HomeActivity open(int menuItem) {
        HomeActivity activity = PaySrtTest.launch();
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void officerNameTapShowsTheirEngagementsByDate() {
        DetailActivity detail = DirectoryTest.detail("Deputy Commissioner", "Mandi");
        ListView officers = detail.findViewById(R.id.officerlisting);
        officers.getAdapter().getView(0, null, officers).findViewById(R.id.persons).performClick();

        ExpandableListView engagements = engagementsOpenedBy(detail);
        assertEquals(2, engagements.getExpandableListAdapter().getGroupCount());
        Group first = (Group) engagements.getExpandableListAdapter().getGroup(0);
        assertEquals("2026-12-17", first.string);
        assertEquals("09:30", first.EngagementFrom.get(0));
        assertEquals("Permit review", first.Subject.get(1));
        View child = engagements.getExpandableListAdapter().getChildView(0, 0, false, null, engagements);
        assertEquals("Tax collection review", ((TextView) child.findViewById(R.id.subject)).getText().toString());
        assertEquals("At: Secretariat", ((TextView) child.findViewById(R.id.venue)).getText().toString());
        assertEquals(1, engagements.getExpandableListAdapter().getChildrenCount(1));

        // With no code after the name, the place still stays out of the name sent.
        DetailActivity transport = DirectoryTest.detail("Director Transport", null);
        ListView heads = transport.findViewById(R.id.officerlisting);
        heads.getAdapter().getView(0, null, heads).findViewById(R.id.persons).performClick();
        assertEquals("Budget", ((Group) engagementsOpenedBy(transport).getExpandableListAdapter().getGroup(0)).Subject.get(0));
    }

    @Test
    public void hodsGroupByDesignationOneOpenAtATimeAndANameOpensEngagements() {
        HomeActivity activity = open(R.id.menu_hods);
        ExpandableListView hods = (ExpandableListView) ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(0);
        assertEquals(2, hods.getExpandableListAdapter().getGroupCount());
        assertEquals("Director Transport", ((HodGroup) hods.getExpandableListAdapter().getGroup(0)).string);
        assertEquals("Shimla", ((HodGroup) hods.getExpandableListAdapter().getGroup(1)).subDepartment.get(0));
        hods.expandGroup(0);
        hods.expandGroup(1);
        assertFalse(hods.isGroupExpanded(0));
        assertTrue(hods.isGroupExpanded(1));

        hods.getExpandableListAdapter().getChildView(0, 0, false, null, hods).findViewById(R.id.name).performClick();
        ExpandableListView engagements = engagementsOpenedBy(activity);
        assertEquals("Budget", ((Group) engagements.getExpandableListAdapter().getGroup(0)).Subject.get(0));

        // The flagged name's row, reused for a name without the flag, no longer opens anything.
        View row = hods.getExpandableListAdapter().getChildView(0, 0, false, null, hods);
        hods.getExpandableListAdapter().getChildView(1, 0, false, row, hods);
        assertFalse(row.findViewById(R.id.name).hasOnClickListeners());
    }

    @Test
    public void usersListByNameAndAnEngagedUsersTapOpensTheirEngagements() {
        String[][] users = {{"Vijay Thakur", "VT", "Kullu"}, {"Anil Kumar (DC)", "AK", "Mandi"}};
        for (String[] user : users) {
            ContentValues row = new ContentValues();
            row.put("Name", user[0]);
            row.put("NameCode", user[1]);
            row.put("Address", user[2]);
            row.put("Designation", "Transport");
            row.put("Phone", "");
            row.put("Email", "");
            row.put("Fax", "");
            PaySrtTest.db().insert("tbl_user", null, row);
        }
        HomeActivity activity = open(R.id.menu_users);
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        View anil = list.getAdapter().getView(0, null, list);
        assertEquals("Address: Mandi", ((TextView) anil.findViewById(R.id.designation)).getText().toString());
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.name).hasOnClickListeners());

        anil.findViewById(R.id.name).performClick();
        assertEquals(2, engagementsOpenedBy(activity).getExpandableListAdapter().getGroupCount());
    }
}
