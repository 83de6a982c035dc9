/*
 * Builds one contact card per entry for a plain ListView, backed by ten parallel string lists that
 * are all read at the row position. The ArrayAdapter's item count comes from the name list. Each
 * detail field is shown with a label when it is non-empty and removed from the layout when it is
 * empty. When a row's engagement flag contains "Y", its name gets icons and a click handler. That
 * handler opens HomeActivity with a cleaned-up name and the display position "9".
 */
package nic.hp.esrt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nic.hp.esrt.HomeActivity;
import nic.hp.esrt.R;

public class CustomListing extends ArrayAdapter<String> {

    /**
     * Starts at 10 and is overwritten with each position as its row is drawn. It therefore holds
     * whichever row getView handled last, not a selected row.
     */
    public int rowPosition = 10;
    public String UserNameCurrent;
    TextView Headinglabel;
    protected List<String> UserName;
    private final Activity context;
    /**
     * Passed to the ArrayAdapter super constructor, so its size is the row count. Every other list
     * is read at the same position, so each must be at least as long or getView throws
     * IndexOutOfBoundsException.
     */
    private List<String> name;
    private List<String> designation;
    private List<String> department;
    private List<String> subDepartment;
    private List<String> mobile;
    private List<String> phone;
    private List<String> email;
    private List<String> fax;
    private List<String> engAvl;
    public CustomListing(Activity context, List<String> UserName, List<String> name, List<String> designation, List<String> department, List<String> subDepartment, List<String> mobile, List<String> phone, List<String> email, List<String> fax, List<String> engAvl) {
        super(context, R.layout.custom_listing, name);
        this.context = context;
        this.UserName = UserName;
        this.name = name;
        this.designation = designation;
        this.department = department;
        this.subDepartment = subDepartment;
        this.mobile = mobile;
        this.phone = phone;
        this.email = email;
        this.fax = fax;
        this.engAvl = engAvl;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is ignored. No
        // listener or drawable from an earlier row can carry over, which is why the non-"Y" branch
        // has no listener to clear.
        View rowView = inflater.inflate(R.layout.custom_listing, null, false);

        TextView txtTitle = rowView.findViewById(R.id.name);

        // Every field below follows the same rule. An empty string sets the TextView to GONE so it
        // takes no space; otherwise the text is shown with its label.
        if (name.get(position).length() > 0) {
            txtTitle.setText(name.get(position));
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        this.rowPosition = position;
        // This uses contains, not equals, so any value with a capital Y in it, such as "Y" or
        // "YES", turns the name into a link with the engagement and arrow icons.
        if (engAvl.get(position).contains("Y")) {
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_engagement, 0, R.drawable.ic_arrow_right, 0);
            txtTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The displayed text loses its underscores and spaces, then keeps only what
                    // comes before the first "(". For example, "Head Clerk (HQ)" becomes
                    // "HeadClerk(HQ)" and then "HeadClerk". trim() has nothing left to remove once
                    // the spaces are gone.
                    String name = ((TextView) v).getText().toString().replace("_", "").replace(" ", "").split("\\(")[0].trim();
                    Intent intent = new Intent(v.getContext(), HomeActivity.class);
                    intent.putExtra("name", name);
                    // The display position is put as the String "9", not an int, so it has to be
                    // read back with getStringExtra.
                    intent.putExtra("displayPosition", "9");
                    v.getContext().startActivity(intent);

                }
            });
        } else {
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        TextView extratxt = rowView.findViewById(R.id.designation);
        if (designation.get(position).length() > 0) {
            extratxt.setText("Address: " + designation.get(position));
            extratxt.setVisibility(View.VISIBLE);
        } else {
            extratxt.setVisibility(View.GONE);
        }
        TextView department1 = rowView.findViewById(R.id.department);
        if (department.get(position).length() > 0) {
            department1.setText("Department: " + department.get(position));
            department1.setVisibility(View.VISIBLE);
        } else {
            department1.setVisibility(View.GONE);
        }
        TextView subDepartment1 = rowView.findViewById(R.id.subDepartment);
        if (subDepartment.get(position).length() > 0) {
            subDepartment1.setText("Sub Department: " + subDepartment.get(position));
            subDepartment1.setVisibility(View.VISIBLE);
        } else {
            subDepartment1.setVisibility(View.GONE);
        }
        TextView mobile1 = rowView.findViewById(R.id.mobile);
        if (mobile.get(position).length() > 0) {
            // "+91" is prefixed directly, with no space, to mobile, phone and fax alike. For
            // example, "9876543210" shows as "Mobile: +919876543210".
            mobile1.setText("Mobile: +91" + mobile.get(position));
            mobile1.setVisibility(View.VISIBLE);
        } else {
            mobile1.setVisibility(View.GONE);
        }
        TextView phone1 = rowView.findViewById(R.id.phone);
        if (phone.get(position).length() > 0) {
            phone1.setText("Phone: +91" + phone.get(position));
            phone1.setVisibility(View.VISIBLE);
        } else {
            phone1.setVisibility(View.GONE);
        }
        TextView email1 = rowView.findViewById(R.id.email);
        if (email.get(position).length() > 0) {
            email1.setText("Email: " + email.get(position));
            email1.setVisibility(View.VISIBLE);
        } else {
            email1.setVisibility(View.GONE);
        }
        TextView fax1 = rowView.findViewById(R.id.fax);
        if (fax.get(position).length() > 0) {
            fax1.setText("Fax: +91" + fax.get(position));
            fax1.setVisibility(View.VISIBLE);
        } else {
            fax1.setVisibility(View.GONE);
        }
        return rowView;
    }
}
