/*
 * Takes a permit number and a registration number from two fields and either inserts the pair into
 * ESRT_MAS or deletes the rows that match it. Both buttons first trim the inputs and check that
 * neither is empty; if one is, they show a toast and write nothing. After an insert, HomeActivity
 * is asked for Pay SRT, which it only opens once ESRT_MAS holds a row. A delete stays on this
 * screen and reports whether any row matched.
 */
package nic.hp.esrt.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import nic.hp.esrt.HomeActivity;
import nic.hp.esrt.R;
import nic.hp.esrt.model.DbHelper;

/**
 * Registers and removes the PermitNo and RegNo pairs in ESRT_MAS that the Pay SRT spinner lists.
 */
public class AddPermitFragment extends BaseFragment {
    protected Button add_permit;
    protected Button remove_permit;
    private EditText permitNoText;
    private EditText regNoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A writable handle is opened each time the view is built, and both click handlers below
        // use it.
        dbHelper = new DbHelper(getActivity());
        dbWriter = dbHelper.getWritableDatabase();
        View rootView = inflater.inflate(R.layout.fragment_add_permit, container, false);
        permitNoText = rootView.findViewById(R.id.edit_permit_no);
        regNoText = rootView.findViewById(R.id.edit_reg_no);

        add_permit = rootView.findViewById(R.id.add_permit);
        add_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    ContentValues values = new ContentValues();
                    values.put("PermitNo", permitNo());
                    values.put("RegNo", regNo());
                    // The row now exists, so displayView(0) no longer falls back to Add Permit and
                    // Pay SRT opens.
                    dbWriter.insert("ESRT_MAS", null, values);
                    ((HomeActivity) getActivity()).displayView(0, null);
                }
            }
        });

        remove_permit = rootView.findViewById(R.id.remove_permit);
        remove_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // Both trimmed values must match. The result counts every deleted row, so all
                    // copies of a pair go at once, and a result of zero gives the "No such permit"
                    // toast.
                    int removed = dbWriter.delete("ESRT_MAS", "PermitNo = ? AND RegNo = ?", new String[]{permitNo(), regNo()});
                    toast(removed > 0 ? "Permit removed" : "No such permit");
                }
            }
        });
        return rootView;
    }

    private String permitNo() {
        // Trimming means "  P123 " is stored and matched as "P123", and a field of only spaces
        // counts as empty in isValid.
        return permitNoText.getText().toString().trim();
    }

    private String regNo() {
        return regNoText.getText().toString().trim();
    }

    /**
     * Both handlers call this check before touching the database, so an empty field never reaches
     * insert or delete.
     */
    private boolean isValid() {
        if (permitNo().isEmpty() || regNo().isEmpty()) {
            toast("Please enter Permit No and Reg No");
            return false;
        }
        return true;
    }

    private void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
