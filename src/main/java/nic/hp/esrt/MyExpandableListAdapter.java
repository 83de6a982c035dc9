/*
 * Feeds an ExpandableListView from a SparseArray of Group objects keyed by group position. Each
 * group header is a CheckedTextView that shows the group's string and is checked while the group
 * is expanded. Each child row shows two strings read at the same child index from the group's
 * children and amount lists. Tapping a child row shows its amount string in a short Toast.
 */
package nic.hp.esrt;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	public LayoutInflater inflater;
	/**
	 * Read with get(position), so keys should run from 0 to size()-1. A missing key returns null,
	 * and the field access that follows then throws NullPointerException.
	 */
	private final SparseArray<Group> groups;
	public Activity activity;

	public MyExpandableListAdapter(Activity act, SparseArray<Group> groups) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
	}

	public Object getChild(int groupPosition, int childPosition) {

		return groups.get(groupPosition).children.get(childPosition);
	}

	public Object getChildAmount(int groupPosition, int childPosition) {

		return groups.get(groupPosition).amount.get(childPosition);
	}

	/**
	 * Every id is 0 and hasStableIds returns false, so the list cannot use ids to track rows when
	 * the data changes.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {

		// The child count comes from the children list, so the amount list must be at least as
		// long or this read throws IndexOutOfBoundsException.
		final String children = (String) getChild(groupPosition, childPosition);
		String amount = (String) getChildAmount(groupPosition, childPosition);
		if (convertView == null) {
			// A recycled row is reused as it is. Its two texts and its click listener are all
			// overwritten below, so nothing from an earlier child survives.
			convertView = inflater.inflate(R.layout.listrow_details, null);
		}
		TextView textView = convertView.findViewById(R.id.textView1);
		textView.setText(amount);
		// A new listener is attached on every bind, so a recycled row toasts the amount of the
		// child it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, amount, Toast.LENGTH_SHORT).show();

			}
		});
		TextView amountView = convertView.findViewById(R.id.amountID);
		amountView.setText(children);

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listrow_group, null);
		}
		Group group = (Group) getGroup(groupPosition);
		((CheckedTextView) convertView).setText(group.string);
		((CheckedTextView) convertView).setChecked(isExpanded);
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}
