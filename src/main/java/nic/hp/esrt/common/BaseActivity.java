package nic.hp.esrt.common;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import nic.hp.esrt.model.DbHelper;

/**
 * Shared base of the app's screens: the readable database, the district chosen in the directory
 * and the custom action bar's two texts.
 */
public class BaseActivity extends Activity {
    /**
     * Read in onCreate to decide whether the action bar shows the home icon, so subclasses set it
     * before calling super.onCreate.
     */
    protected boolean showLauncher = true;
    /**
     * "All Districts" is the value the directory screens treat as no district filter.
     */
    public String SelectedDistrict = "All Districts";
    protected boolean appOpen = false;
    protected SQLiteDatabase dbReader;
    protected TextView LeftIconTextView;
    protected TextView RightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbReader = new DbHelper(this).getReadableDatabase();
        getActionBar().setDisplayShowHomeEnabled(showLauncher);
    }

    /**
     * The newest last_update of tbl_lastupdate as "Last Updated On: ...", or empty text when the
     * table has no row.
     */
    protected String getLastUpdate() {
        Cursor cursor = dbReader.rawQuery("SELECT max(last_update) FROM tbl_lastupdate", null);
        String lastUpdate = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return lastUpdate == null ? "" : "Last Updated On: " + lastUpdate;
    }
}
