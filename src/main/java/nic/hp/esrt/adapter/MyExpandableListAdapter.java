/*
 * Feeds an ExpandableListView from a SparseArray of Group records. Each group row shows the
 * group's text on a CheckedTextView that is checked while the group is open. Each child row shows
 * one engagement, built from the same index in the group's parallel lists, and hides any field
 * that is empty or null. The adapter keeps a reference to its ExpandableListView so that opening
 * one group can collapse the one opened before it.
 */
package nic.hp.esrt.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import nic.hp.esrt.R;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The array is read by key, using the position as the key, while getGroupCount uses size(). So
     * the keys must run from 0 to size-1 without gaps, or get returns null and the callers throw.
     */
    private final SparseArray<Group> groups;
    public Activity activity;
    public ExpandableListView expendListView;
    public LayoutInflater inflater;
    /**
     * Holds the position of the most recently expanded group, or -1 before any group has opened.
     * Collapsing a group does not reset it.
     */
    public int lastGroupPosition = -1;

    public MyExpandableListAdapter(Activity activity, SparseArray<Group> groups, ExpandableListView expendListView) {
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();
        this.expendListView = expendListView;
    }

    /**
     * Returns the EngagementFrom entry. The other getChild* methods read the same index from the
     * group's other lists, so a group's lists must line up entry by entry.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).EngagementFrom.get(childPosition);
    }

    public Object getChildEngagementDate(int groupPosition, int childPosition) {
        return groups.get(groupPosition).EngagementDate.get(childPosition);
    }
    public Object getChildEngagementTo(int groupPosition, int childPosition) {
        return groups.get(groupPosition).EngagementTo.get(childPosition);
    }
    public Object getChildVenue(int groupPosition, int childPosition) {
        return groups.get(groupPosition).Venue.get(childPosition);
    }

    public Object getChildSubject(int groupPosition, int childPosition) {
        return groups.get(groupPosition).Subject.get(childPosition);
    }
    public Object getChildParticipants(int groupPosition, int childPosition) {
        return groups.get(groupPosition).Participants.get(childPosition);
    }
    public Object getChildRemark(int groupPosition, int childPosition) {
        return groups.get(groupPosition).Remark.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * A recycled convertView is reused, so each call sets the text and visibility of every field;
     * otherwise a recycled row would keep the previous row's values.
     */
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The casts assume every list holds Strings, and any other entry type throws
        // ClassCastException.
        String engagementDate = (String) getChildEngagementDate(groupPosition, childPosition);
        String subject = (String) getChildSubject(groupPosition, childPosition);
        String venue = (String) getChildVenue(groupPosition, childPosition);
        String participants = (String) getChildParticipants(groupPosition, childPosition);
        String remark = (String) getChildRemark(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.expandable_engagement_details, null);
        }

        TextView dateView = convertView.findViewById(R.id.dateAndSubject);
        // Wrapping the date in <u> tags and parsing it with Html.fromHtml shows it underlined; any
        // markup inside the date string is interpreted as well.
        String child = "<u>" + engagementDate + "</u>";
        dateView.setText(Html.fromHtml(child));

        TextView subjectView = convertView.findViewById(R.id.subject);
        subjectView.setText(subject);

        TextView venueView = convertView.findViewById(R.id.venue);
        // The prefix is added before the emptiness check, so a null venue yields "At: null", which
        // the visibility step below then hides.
        venueView.setText("At: " + venue);

        TextView participantsView = convertView.findViewById(R.id.participant);
        participantsView.setText("Participants: " + participants);

        TextView remarkView = convertView.findViewById(R.id.remark);
        remarkView.setText("Remark: " + remark);

        // TextUtils.isEmpty is true for both null and "", and GONE frees the view's space. VISIBLE
        // must be set again in the else branch because a recycled row may have been hidden.
        if (TextUtils.isEmpty(engagementDate)) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(venue)) {
            venueView.setVisibility(View.GONE);
        } else {
            venueView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(subject)) {
            subjectView.setVisibility(View.GONE);
        } else {
            subjectView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(participants)) {
            participantsView.setVisibility(View.GONE);
        } else {
            participantsView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The child count follows EngagementFrom, so the other lists must be at least this long or the
     * getters throw IndexOutOfBoundsException.
     */
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).EngagementFrom.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    // Keeps only one group expanded at a time
    @Override
    public void onGroupExpanded(int groupPosition) {
        // The position is recorded only after super.onGroupExpanded, so expanding the same group
        // again collapses nothing.
        if (groupPosition != lastGroupPosition) {
            expendListView.collapseGroup(lastGroupPosition);
        }
        super.onGroupExpanded(groupPosition);
        lastGroupPosition = groupPosition;
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * The root of exp_row_group is cast to CheckedTextView, so that layout's root must be one. The
     * check mark mirrors isExpanded.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exp_row_group, null);
        }
        Group group = (Group) getGroup(groupPosition);
        CheckedTextView checkedTextView = (CheckedTextView) convertView;
        checkedTextView.setText(group.string);
        checkedTextView.setChecked(isExpanded);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
