/*
 * Robolectric tests of the directory screens, run against four tbl_directory rows inserted before
 * each test: three at the District level in two districts and one HOD row. The tests reach
 * HomeActivity's directory through its menu or through a back intent, and check how the level
 * groups' counts change with the district choice. They also check DetailActivity's officer list,
 * its back button and its footer through the intents those start.
 */
package nic.hp.esrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nic.hp.esrt.adapter.LevelGroup;
import nic.hp.esrt.fragment.DirectoryFragment;

/** The directory by level and district, and the officers of one designation. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Before
    public void rows() {
        DirectoryRows.officer("District", "Deputy Commissioner", "Mandi", "Anil Kumar", "Filled", "DC", "Y", "3/15/2020 12:00:00 AM");
        DirectoryRows.officer("District", "Superintendent of Police", "Mandi", "", "Vaccant", "SP", "", "");
        DirectoryRows.officer("HOD", "Director Transport", "Shimla", "Meena Sharma", "Filled", "", "Y", "");
        DirectoryRows.officer("District", "Deputy Commissioner", "Shimla", "", "Vaccant", "DC", "", "");
        // One tbl_lastupdate row gives getLastUpdate a value for the detail header check.
        ContentValues update = new ContentValues();
        update.put("last_update", "15-Dec-2026");
        PaySrtTest.db().insert("tbl_lastupdate", null, update);
    }

    static LevelGroup group(ExpandableListView list, int position) {
        // The cast assumes the level adapter's getGroup returns the LevelGroup built in
        // loadLevels.
        return (LevelGroup) list.getExpandableListAdapter().getGroup(position);
    }

    @Test
    public void directoryCountsFilledAndVacantByLevelForAllDistrictsOrOne() {
        HomeActivity activity = PaySrtTest.launch();
        // The menu item leads to displayView(2). Idling runs the fragment commit and the spinner's
        // first selection, which calls loadLevels.
        shadowOf(activity).clickMenuItem(R.id.menu_directory);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView levels = activity.findViewById(R.id.levelList);

        assertEquals(2, levels.getExpandableListAdapter().getGroupCount());
        LevelGroup district = group(levels, 0);
        assertEquals("District", district.string);
        assertEquals("Deputy Commissioner", district.heading.get(0));
        assertEquals("1", district.filled.get(0));
        assertEquals("1", district.vaccant.get(0));
        // The second designation has no filled row, so its count is still the initial "0".
        assertEquals("0", district.filled.get(1));
        assertEquals("HOD", group(levels, 1).string);

        Spinner districts = activity.findViewById(R.id.district);
        // Index 0 is "All Districts" and districts sort ascending, so Mandi comes before Shimla at
        // index 1.
        assertEquals("Mandi", districts.getItemAtPosition(1));
        districts.setSelection(1);
        // Idling lets the selection listener run; it is expected to store the district on the
        // activity and leave only the District level, since the HOD row is in Shimla.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mandi", activity.SelectedDistrict);
        assertEquals(1, levels.getExpandableListAdapter().getGroupCount());
        // In Mandi the first designation's only row is filled, so its vacant count is "0".
        assertEquals("0", group(levels, 0).vaccant.get(0));
        assertEquals("1", group(levels, 0).vaccant.get(1));
    }

    @Test
    public void designationTapOpensItsOfficersInTheChosenDistrict() {
        // An intent carrying only "district" makes HomeActivity set SelectedDistrict and open the
        // directory, position 2.
        Intent back = new Intent().putExtra("district", "Mandi");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof DirectoryFragment);
        ExpandableListView levels = activity.findViewById(R.id.levelList);
        // Group 0, child 1 is the second District-level designation. Clicking the built row is
        // expected to start DetailActivity with that designation and the chosen district.
        levels.getExpandableListAdapter().getChildView(0, 1, false, null, levels).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Superintendent of Police", started.getStringExtra("designation"));
        assertEquals("Mandi", started.getStringExtra("district"));
    }

    /**
     * With a null district the extra is left out, which the tests use for the all-districts
     * listing.
     */
    static DetailActivity detail(String designation, String district) {
        Intent intent = new Intent().putExtra("designation", designation);
        if (district != null) {
            intent.putExtra("district", district);
        }
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailListsTheDesignationsOfficersForOneDistrictOrAll() {
        DetailActivity mandi = detail("Deputy Commissioner", "Mandi");
        assertEquals("Deputy Commissioner", ((TextView) mandi.findViewById(R.id.homeHeader)).getText().toString());
        assertEquals("Last Updated On: 15-Dec-2026", ((TextView) mandi.findViewById(R.id.lastUpdate)).getText().toString());
        ListView officers = mandi.findViewById(R.id.officerlisting);
        assertEquals(1, officers.getAdapter().getCount());
        View row = officers.getAdapter().getView(0, null, officers);
        // The expected line is the name in upper case, the Extra1 abbreviation, two spaces and the
        // district; the stored month/day/year timestamp is expected back as day-month-year with no
        // time.
        assertEquals("ANIL KUMAR, DC  Mandi", ((TextView) row.findViewById(R.id.persons)).getText().toString());
        assertEquals("15-3-2020", ((TextView) row.findViewById(R.id.joiningVaccantDate)).getText().toString());

        ListView all = detail("Deputy Commissioner", null).findViewById(R.id.officerlisting);
        // Without a district both rows of the designation are listed. The expected first row is
        // the vacant Shimla one, shown as "VACANT" in place of its empty name.
        assertEquals(2, all.getAdapter().getCount());
        View vacant = all.getAdapter().getView(0, null, all);
        assertEquals("VACANT, DC  Shimla", ((TextView) vacant.findViewById(R.id.persons)).getText().toString());
        // The vacant row's background is checked by its exact ARGB value.
        assertEquals(0xFFFFB2B2, ((ColorDrawable) vacant.findViewById(R.id.detailId).getBackground()).getColor());
    }

    @Test
    public void detailBackReturnsToTheDirectoryOnItsDistrictAndFooterSendsFeedback() {
        DetailActivity detail = detail("Deputy Commissioner", "Mandi");
        // The back control is a view inside the custom action bar, not the system Up button.
        View backButton = detail.getActionBar().getCustomView().findViewById(R.id.leftTextView);
        backButton.performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Building a HomeActivity from the started intent checks the round trip: the spinner lands
        // on Mandi and only one level group is left.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mandi", ((Spinner) home.findViewById(R.id.district)).getSelectedItem());
        assertEquals(1, ((ExpandableListView) home.findViewById(R.id.levelList)).getExpandableListAdapter().getGroupCount());

        detail.findViewById(R.id.footer).performClick();
        // The footer click is expected to start a chooser wrapping a mail intent with the feedback
        // subject, and to finish DetailActivity.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Feedback on Officer Directory app.",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(detail.isFinishing());
    }
}
