/*
 * Shows designations grouped under headers in an ExpandableListView, each child with filled and
 * vacant counts read at the same index from a LevelGroup. A count equal to "0" is hidden. Tapping
 * a child opens DetailActivity with that child's heading and the district chosen at construction.
 * As in HodExpandableListAdapter, expanding a group collapses the one opened before it, which is
 * tracked in lastGroupPosition.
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

import nic.hp.esrt.DetailActivity;
import nic.hp.esrt.R;

public class LevelExpandableListAdapter extends BaseExpandableListAdapter {
	private final SparseArray<LevelGroup> groups;
	private LayoutInflater inflater;
	/**
	 * These three fields are overwritten on every getChildView call. They only point at the views
	 * of the last child bound and are not per-row state.
	 */
	private TextView heading=null;
	private TextView filled=null;
	private TextView vaccant=null;
	private ExpandableListView expendListView;
	private int lastGroupPosition = -1;
	/**
	 * The "All District" default is always replaced by the constructor argument, which is then
	 * sent with every child click.
	 */
	protected String SelectedDistrict="All District";
	protected Activity activity;
	public LevelExpandableListAdapter(Activity act, SparseArray<LevelGroup> groups, ExpandableListView expendListView, String SelectedDistrict) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
		this.expendListView = expendListView;
		this.SelectedDistrict = SelectedDistrict;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// heading.size() is the child count, so the filled and vaccant lists must be at least as
		// long as heading.
		return groups.get(groupPosition).heading.get(childPosition);
	}

	public Object getChildFilled(int groupPosition, int childPosition) {
		
		return groups.get(groupPosition).filled.get(childPosition);
	}
	public Object getChildVaccant(int groupPosition, int childPosition) {
		
		return groups.get(groupPosition).vaccant.get(childPosition);
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String children = (String) getChild(groupPosition, childPosition);
		String filledCount = (String) getChildFilled(groupPosition, childPosition);
		String vaccantCount = (String) getChildVaccant(groupPosition, childPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expendable_details, null);
		}
 		heading = convertView.findViewById(R.id.heading);
 		heading.setText(children);
 		filled=convertView.findViewById(R.id.filled);
 		filled.setText(" Filled:"+filledCount);
 		// This is an exact string match: "0" hides the count, but "00" or an empty string would
 		// still show " Filled:" followed by that text. Both branches set visibility, so a recycled
 		// row never keeps an earlier child's state.
 		if(filledCount.equals("0")){
 			filled.setVisibility(TextView.GONE);
 		}else{
 			filled.setVisibility(TextView.VISIBLE);	
 		}
 		vaccant=convertView.findViewById(R.id.vaccant);
 		vaccant.setText(" Vacant:"+vaccantCount);
 		if(vaccantCount.equals("0")){
 			vaccant.setVisibility(TextView.GONE);
 		}else{
 			vaccant.setVisibility(TextView.VISIBLE);	
 		}
 		
 		// The listener is replaced on every bind, so the captured heading always matches the child
 		// now shown. The whole row handles taps even though isChildSelectable returns false.
 		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(v.getContext(),DetailActivity.class);
				intent.putExtra("designation", children);
				intent.putExtra("district", SelectedDistrict);
				v.getContext().startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).heading.size();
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

		// For example, expanding group 3 while group 1 is open collapses group 1 and records 3.
		// Expanding group 3 again skips the collapse.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expendable_group, null);
		}
		// The cast requires the root of expendable_group to be a CheckedTextView.
		LevelGroup group = (LevelGroup) getGroup(groupPosition);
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
		return false;
	}

}
