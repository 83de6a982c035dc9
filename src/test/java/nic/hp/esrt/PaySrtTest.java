/*
 * Robolectric tests of the permit flow: registering and removing permits on Add Permit, the choice
 * at start-up between Add Permit and Pay SRT, the dues Pay SRT fetches and lists, and the payment
 * page. Before each test a local HTTP stub starts on a free port from a stub file, and its address
 * goes into the srt.url system property. Fetches finish off the main thread, so tests call
 * waitForFetch before reading the screen. Database checks go through db(), a new writable handle
 * from the same DbHelper class the app's activities open.
 */
package nic.hp.esrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nic.hp.esrt.fragment.AddPermitFragment;
import nic.hp.esrt.fragment.PaySrtFragment;
import nic.hp.esrt.fragment.WebViewFragment;
import nic.hp.esrt.model.DbHelper;
import srt.SrtService;

/** Start, register and remove a permit, see its dues, open the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PaySrtTest {
    private HttpServer service;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port; getAddress().getPort() then gives the port
        // that was actually bound.
        service = SrtService.start(0, Paths.get("stubs/dues.txt"));
        System.setProperty("srt.url", "http://127.0.0.1:" + service.getAddress().getPort() + "/Android_Show_SRT.aspx");
    }

    @After
    public void stopService() {
        service.stop(0);
        // Clearing the property stops a later test from inheriting this test's address.
        System.clearProperty("srt.url");
    }

    static HomeActivity launch() {
        // setup() runs create, start and resume. Idling the main looper then runs the fragment
        // transaction committed in onCreate.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits until the latest fetch's progress dialog is dismissed, that is, onPostExecute ran. */
    static void waitForFetch() throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds plus the idling, before
        // failing. A null dialog means no fetch has shown one yet, so the wait goes on.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && !dialog.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the fetch did not finish");
    }

    /**
     * Idling after the click runs the fragment replace that a valid insert requests; after an
     * invalid one, Add Permit stays.
     */
    static void addPermit(Activity activity, String permitNo, String regNo) {
        ((EditText) activity.findViewById(R.id.edit_permit_no)).setText(permitNo);
        ((EditText) activity.findViewById(R.id.edit_reg_no)).setText(regNo);
        activity.findViewById(R.id.add_permit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SQLiteDatabase db() {
        // A new helper on the application context, opened writable, so tests can seed or count
        // rows outside the screens.
        return new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static Object shown(HomeActivity activity) {
        // The fragment currently in frame_container is the screen HomeActivity last chose.
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void emptyDatabaseStartsOnAddPermitAndPaySrtOpensEmpty() {
        // With ESRT_MAS empty, displayView(0) falls back to position 1, so start-up shows Add
        // Permit.
        HomeActivity activity = launch();
        assertTrue(shown(activity) instanceof AddPermitFragment);
        // Committing PaySrtFragment directly skips that fallback, so Pay SRT opens with an empty
        // permit spinner.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, new PaySrtFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PaySrtFragment);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.list_reg_no)).getCount());
    }

    @Test
    public void versionChangeKeepsRegisteredPermits() {
        // For each helper class the test inserts one permit, sets the file's user_version to 2 and
        // closes it, so the next open goes through the version-change path. A count of 1 shows the
        // permit survived.
        for (SQLiteOpenHelper helper : new SQLiteOpenHelper[]{new DbHelper(RuntimeEnvironment.getApplication()),
                new nic.hp.esrt.DbHelper(RuntimeEnvironment.getApplication())}) {
            ContentValues permit = new ContentValues();
            permit.put("PermitNo", "P123");
            permit.put("RegNo", "HP01A12345");
            helper.getWritableDatabase().insert("ESRT_MAS", null, permit);
            helper.getWritableDatabase().setVersion(2);
            helper.close();
            // Opened again by this older version: onDowngrade, which runs onUpgrade.
            assertEquals(1, DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "ESRT_MAS"));
        }
    }

    @Test
    public void addedPermitShowsItsDuesFromTheService() throws Exception {
        HomeActivity activity = launch();
        // The insert makes ESRT_MAS non-empty, so the displayView(0) that follows stays on Pay
        // SRT.
        addPermit(activity, "P123", "HP01A12345");
        assertTrue(shown(activity) instanceof PaySrtFragment);
        waitForFetch();

        assertEquals("Owner Name & Address:RAM LAL, MANDI", text(activity, R.id.nameaddress));
        assertEquals("Registration No:HP01A12345", text(activity, R.id.reg_no));
        ExpandableListAdapter months = ((ExpandableListView) activity.findViewById(R.id.listView)).getExpandableListAdapter();
        assertEquals(2, months.getGroupCount());
        // Month groups are expected to start with month and year and end with an amount, and a
        // group's children are its from dates.
        assertTrue(((Group) months.getGroup(0)).string.startsWith("03, 2026"));
        assertTrue(((Group) months.getGroup(1)).string.endsWith("₹ 1500.0"));
        assertEquals("2026-04-01", months.getChild(1, 0));
        // The total is expected without a decimal part, while the month labels keep one.
        assertEquals("Unpaid SRT: ₹ 3000", text(activity, R.id.grand_total_text));
        assertEquals("Last Updated On: 01/12/2026 10:15:00", text(activity, R.id.lastupdate));
        // A later start opens Pay SRT on the stored permit.
        assertTrue(shown(launch()) instanceof PaySrtFragment);
    }

    @Test
    public void removeDeletesThePair() {
        HomeActivity activity = launch();
        addPermit(activity, "P123", "HP01A12345");
        // Position 1 has no fallback, so this always returns to Add Permit.
        activity.displayView(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edit_permit_no)).setText("P123");
        ((EditText) activity.findViewById(R.id.edit_reg_no)).setText("HP01A12345");
        // Removal needs the same pair that was added; the assertions then expect zero rows and the
        // "Permit removed" toast.
        activity.findViewById(R.id.remove_permit).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "ESRT_MAS"));
        assertEquals("Permit removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldWritesNothing() {
        HomeActivity activity = launch();
        // The empty RegNo fails isValid, so there is no insert, no navigation and only the prompt
        // toast.
        addPermit(activity, "P123", "");
        assertEquals("Please enter Permit No and Reg No", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "ESRT_MAS"));
        assertTrue(shown(activity) instanceof AddPermitFragment);
    }

    @Test
    public void nineCharacterRegNoShowsEachYearsMonthWithItsOwnRow() throws Exception {
        HomeActivity activity = launch();
        // A nine-character registration number goes through the same add and fetch as a
        // ten-character one.
        addPermit(activity, "P789", "HP34A1234");
        waitForFetch();
        assertEquals("Registration No:HP34A1234", text(activity, R.id.reg_no));
        ExpandableListAdapter months = ((ExpandableListView) activity.findViewById(R.id.listView)).getExpandableListAdapter();
        assertEquals(2, months.getGroupCount());
        // Group 0 is expected to hold a single child row.
        assertEquals(1, months.getChildrenCount(0));
        assertEquals("2026-03-01", months.getChild(1, 0));
        // Stored without milliseconds, the last update is shown as it came.
        assertEquals("Last Updated On: 2026-12-03T08:30:00", text(activity, R.id.lastupdate));
    }

    @Test
    public void submitOpensThePaymentPageForThePermit() throws Exception {
        HomeActivity activity = launch();
        addPermit(activity, "P123", "HP01A12345");
        waitForFetch();
        // Submit is expected to replace Pay SRT with WebViewFragment, which loads the pay page
        // with the selected permit's number as permitno.
        activity.findViewById(R.id.btn_submitsrt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof WebViewFragment);
        WebView page = (WebView) ((WebViewFragment) shown(activity)).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Android_Pay_SRT.aspx?permitno=P123"));
    }

    @Test
    public void unreachableServiceStillShowsStoredRows() throws Exception {
        // The socket binds a free port and closes when the try block ends, leaving an address with
        // nothing listening for the fetch.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("srt.url", "http://127.0.0.1:" + closed.getLocalPort() + "/Android_Show_SRT.aspx");
        }
        SQLiteDatabase db = db();
        ContentValues permit = new ContentValues();
        permit.put("PermitNo", "P456");
        permit.put("RegNo", "HP02B67890");
        db.insert("ESRT_MAS", null, permit);
        ContentValues due = new ContentValues();
        // One stored dues row for the seeded permit, written straight into ESRT.
        for (String[] column : new String[][]{{"PermitNo", "P456"}, {"RegNo", "HP02B67890"}, {"month", "7"}, {"year", "2026"},
                {"Name", "SITA DEVI"}, {"fromdate", "2026-07-01"}, {"TotalSrt", "800.0"}, {"paymentstatus", "N"},
                {"lastupdatedon", "2026-08-01T09:00:00.000"}}) {
            due.put(column[0], column[1]);
        }
        db.insert("ESRT", null, due);

        // ESRT_MAS holds a row, so start-up opens Pay SRT. After the failed fetch the stored row
        // is still expected: owner, a total of 800 and one month group.
        HomeActivity activity = launch();
        waitForFetch();
        assertEquals("Owner Name & Address:SITA DEVI", text(activity, R.id.nameaddress));
        assertEquals("Unpaid SRT: ₹ 800", text(activity, R.id.grand_total_text));
        assertEquals(1, ((ExpandableListView) activity.findViewById(R.id.listView)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void permitUnknownToTheServiceShowsNoRecord() throws Exception {
        HomeActivity activity = launch();
        // The stub is expected to have no dues for this permit, giving the "No Record found !!!"
        // toast, an empty owner and no groups.
        addPermit(activity, "P999", "HP03C11111");
        waitForFetch();
        assertEquals("No Record found !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.nameaddress));
        assertEquals(0, ((ExpandableListView) activity.findViewById(R.id.listView)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void switchingPermitsShowsOnlyTheSecondOnesMonths() throws Exception {
        HomeActivity activity = launch();
        // Two permits are registered in turn, with a return to Add Permit between them through
        // displayView(1).
        addPermit(activity, "P456", "HP02B67890");
        waitForFetch();
        activity.displayView(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        addPermit(activity, "P123", "HP01A12345");
        waitForFetch();

        Spinner permits = activity.findViewById(R.id.list_reg_no);
        // Spinner entries read PermitNo(RegNo). The newer permit is expected at index 0, with its
        // two months shown.
        assertEquals("P123(HP01A12345)", permits.getItemAtPosition(0));
        ExpandableListView months = activity.findViewById(R.id.listView);
        assertEquals(2, months.getExpandableListAdapter().getGroupCount());
        // After choosing the second entry, Show Due SRT starts another fetch. Only that permit's
        // single month and owner are then expected, with none of the first permit's months left.
        permits.setSelection(1);
        activity.findViewById(R.id.show_due_srt).performClick();
        waitForFetch();
        assertEquals(1, months.getExpandableListAdapter().getGroupCount());
        assertTrue(((Group) months.getExpandableListAdapter().getGroup(0)).string.startsWith("11, 2026"));
        assertEquals("Owner Name & Address:SITA DEVI, SHIMLA", text(activity, R.id.nameaddress));
    }
}
