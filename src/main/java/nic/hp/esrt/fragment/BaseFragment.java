package nic.hp.esrt.fragment;

import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.Collection;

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

    /**
     * The groups keyed 0..n-1 in their order, since the expandable list adapters look groups up
     * by position.
     */
    protected static <T> SparseArray<T> keyed(Collection<T> groups) {
        SparseArray<T> keyed = new SparseArray<T>();
        for (T group : groups) {
            keyed.append(keyed.size(), group);
        }
        return keyed;
    }
}
