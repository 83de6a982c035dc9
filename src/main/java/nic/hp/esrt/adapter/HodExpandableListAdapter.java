/*
 * Shows contact details grouped under headers in an ExpandableListView, reading HodGroup objects
 * from a SparseArray by group position. Each child is one index across the HodGroup's parallel
 * lists. getChildView fetches the fields through the getChildX helpers, hides the empty ones, and
 * makes the name a link when the engagement flag contains "Y". Only one group stays open at a
 * time. onGroupExpanded collapses the previously opened group through the ExpandableListView given
 * to the constructor, then records the new group in lastGroupPosition.
 */
package nic.hp.esrt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import nic.hp.esrt.HomeActivity;
import nic.hp.esrt.R;

public class HodExpandableListAdapter extends BaseExpandableListAdapter {
    private final SparseArray<HodGroup> groups;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * -1 means no group has been expanded yet. The field is updated on each expansion but not when
     * a group is collapsed by hand.
     */
    public int lastGroupPosition = -1;
    /**
     * Must be the ExpandableListView this adapter is set on, because collapseGroup is called on it
     * to close the previous group.
     */
    public ExpandableListView expendListView;
    public HodExpandableListAdapter(Activity act, SparseArray<HodGroup> groups, ExpandableListView expendListView) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
        this.expendListView = expendListView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // The name list defines the children, since getChildrenCount returns name.size(). Every
        // other getChildX helper reads its list at the same index, so those lists must be at least
        // as long as name.
        return groups.get(groupPosition).name.get(childPosition);
    }

    public Object getChildDesignation(int groupPosition, int childPosition) {

        return groups.get(groupPosition).designation.get(childPosition);
    }

    public Object getChildAddress(int groupPosition, int childPosition) {

        return groups.get(groupPosition).address.get(childPosition);
    }

    public Object getChildFax(int groupPosition, int childPosition) {

        return groups.get(groupPosition).fax.get(childPosition);
    }

    public Object getChildSubDepartment(int groupPosition, int childPosition) {

        return groups.get(groupPosition).subDepartment.get(childPosition);
    }

    public Object getChildMobile(int groupPosition, int childPosition) {

        return groups.get(groupPosition).mobile.get(childPosition);
    }

    public Object getChildPhone(int groupPosition, int childPosition) {

        return groups.get(groupPosition).phone.get(childPosition);
    }

    public Object getChildEmail(int groupPosition, int childPosition) {

        return groups.get(groupPosition).email.get(childPosition);
    }
    public Object getChildEngAvl(int groupPosition, int childPosition) {

        return groups.get(groupPosition).EngAvl.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Designation is not fetched here because its label is always hidden further down.
        final String name = (String) getChild(groupPosition, childPosition);
        String engAvl = (String) getChildEngAvl(groupPosition, childPosition);
        String fax = (String) getChildFax(groupPosition, childPosition);
        String subDepartment = (String) getChildSubDepartment(groupPosition, childPosition);
        String address = (String) getChildAddress(groupPosition, childPosition);
        String mobile = (String) getChildMobile(groupPosition, childPosition);
        String phone = (String) getChildPhone(groupPosition, childPosition);
        String email = (String) getChildEmail(groupPosition, childPosition);

        if (convertView == null) {
            // Rows are recycled, so every branch below sets both text and visibility. Without
            // that, a view hidden for one child would stay hidden for the next one drawn into the
            // same row.
            convertView = inflater.inflate(R.layout.exp_row_hod_details, null);
        }

        TextView addresslbl = convertView.findViewById(R.id.address);
        if (address.length() > 0) {
            addresslbl.setText("Address: " + address);
            addresslbl.setVisibility(View.VISIBLE);
        } else {
            addresslbl.setVisibility(View.GONE);
        }


        TextView namelbl = convertView.findViewById(R.id.name);
        if (name.length() > 0) {
            namelbl.setText(name);
            namelbl.setVisibility(View.VISIBLE);
            // Any "Y" in EngAvl makes the name open HomeActivity with display position "9".
            if (engAvl.contains("Y")) {
                namelbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_engagement, 0, R.drawable.ic_arrow_right, 0);
                namelbl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike CustomListing, only underscores and spaces are removed here, so a
                        // bracketed suffix stays in the name. For example, "Head Clerk (HQ)" is
                        // sent as "HeadClerk(HQ)".
                        String name = ((TextView) v).getText().toString().replace("_", "").replace(" ", "");
                        Intent intent = new Intent(v.getContext(), HomeActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("displayPosition", "9");
                        v.getContext().startActivity(intent);
                    }
                });
            } else {
                // Clearing both the icons and the listener is needed because a recycled row may
                // still carry the link set up for an earlier child.
                namelbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                namelbl.setOnClickListener(null);
            }

        } else {
            namelbl.setVisibility(View.GONE);
        }
        TextView designationlbl = convertView.findViewById(R.id.designation);
        // Hidden for every child, whatever the designation value is.
        designationlbl.setVisibility(View.GONE);

        TextView subDepartmentlbl = convertView.findViewById(R.id.subDepartment);
        if (subDepartment.length() > 0) {
            // Shown without a label, unlike the other fields.
            subDepartmentlbl.setText(subDepartment);
            subDepartmentlbl.setVisibility(View.VISIBLE);
        } else {
            subDepartmentlbl.setVisibility(View.GONE);
        }


        TextView mobilelbl = convertView.findViewById(R.id.mobile);
        if (mobile.length() > 0) {
            mobilelbl.setText("Mobile: +91" + mobile);
            mobilelbl.setVisibility(View.VISIBLE);
        } else {
            mobilelbl.setVisibility(View.GONE);
        }


        TextView phonelbl = convertView.findViewById(R.id.phone);
        if (phone.length() > 0) {
            phonelbl.setText("Phone: +91" + phone);
            phonelbl.setVisibility(View.VISIBLE);
        } else {
            phonelbl.setVisibility(View.GONE);
        }


        TextView emaillbl = convertView.findViewById(R.id.email);
        if (email.length() > 0) {
            emaillbl.setText("Email: " + email);
            emaillbl.setVisibility(View.VISIBLE);
        } else {
            emaillbl.setVisibility(View.GONE);
        }


        TextView faxlbl = convertView.findViewById(R.id.fax);
        if (fax.length() > 0) {
            faxlbl.setText("Fax: +91" + fax);
            faxlbl.setVisibility(View.VISIBLE);
        } else {
            faxlbl.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).name.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        // For example, expanding group 5 after group 2 collapses 2 and records 5. Expanding the
        // recorded group again skips the collapse. lastGroupPosition is set only after super has
        // run.
        if (groupPosition != lastGroupPosition) {
            expendListView.collapseGroup(lastGroupPosition);
        }
        super.onGroupExpanded(groupPosition);
        lastGroupPosition = groupPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exp_row_group, null);
        }
        // The cast requires the root of exp_row_group to be a CheckedTextView; any other root type
        // throws ClassCastException.
        HodGroup group = (HodGroup) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(group.string);
        ((CheckedTextView) convertView).setChecked(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach a child only through the click listener set
        // on its name view.
        return false;
    }


}
