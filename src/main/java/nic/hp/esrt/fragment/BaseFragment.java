package nic.hp.esrt.fragment;

import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;

import nic.hp.esrt.model.ConnectionDetector;
import nic.hp.esrt.model.DbHelper;

/**
 * Shared fields of the app's fragments: the database handles and the last service status.
 */
public class BaseFragment extends Fragment {
    protected ConnectionDetector connectionDetector;
    protected DbHelper dbHelper;
    protected SQLiteDatabase dbReader;
    protected SQLiteDatabase dbWriter;
    protected String status = "";
    protected String statusMessage = "";
}
