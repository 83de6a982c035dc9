/*
 * Renders one officer per row from fifteen string lists that share a row index. The persons list
 * also backs the ArrayAdapter, so the row count is its size. Each row is tinted by fill status and
 * gets a heading built from name, code and place names. Contact and date fields appear only when
 * they have content. When a row's engAvl entry contains "Y", the row gets icons and a click that
 * opens HomeActivity with the officer's id and a display position of "9".
 */
package nic.hp.esrt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nic.hp.esrt.HomeActivity;
import nic.hp.esrt.R;

public class OfficerDetailListing extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Every list is indexed by row position and must be at least as long as persons. The entries
	 * getView reads must not be null, since it calls length, equals or contains on them.
	 */
	List<String> engAvl;
	List<String> persons = new ArrayList<String>();
	List<String> address = new ArrayList<String>();
	List<String> joiningVaccantDate = new ArrayList<String>();
	List<String> districtName = new ArrayList<String>();
	List<String> tehsilName = new ArrayList<String>();
	List<String> sdoName = new ArrayList<String>();
	List<String> blockName = new ArrayList<String>();
	List<String> phone = new ArrayList<String>();
	List<String> mobile = new ArrayList<String>();
	List<String> residencePhone = new ArrayList<String>();
	List<String> fax = new ArrayList<String>();
	List<String> email = new ArrayList<String>();
	List<String> fillOrVaccant = new ArrayList<String>();
	List<String> sCode= new ArrayList<String>();


	public OfficerDetailListing(Activity context, List<String> persons,
			List<String> address, List<String> joiningVaccantDate,
			List<String> districtName, List<String> tehsilName,
			List<String> sdoName, List<String> blockName, List<String> phone,
			List<String> mobile, List<String> residencePhone, List<String> fax,
			List<String> email, List<String> fillOrVaccant,List<String> sCode,List<String> engAvl) {

		super(context, R.layout.officer_detail, persons);

		this.context = context;
		this.persons = persons;
		this.address = address;
		this.joiningVaccantDate = joiningVaccantDate;
		this.districtName = districtName;
		this.tehsilName = tehsilName;
		this.sdoName = sdoName;
		this.blockName = blockName;
		this.phone = phone;
		this.mobile = mobile;
		this.residencePhone = residencePhone;
		this.fax = fax;
		this.email = email;
		this.fillOrVaccant = fillOrVaccant;
		this.sCode= sCode;
		this.engAvl=engAvl;
	}

	/**
	 * A fresh row is inflated on every call instead of reusing view, so nothing carries over from
	 * another row.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.officer_detail, null, false);
		LinearLayout detailIdLl = rowView.findViewById(R.id.detailId);
		// Only the exact string "Vaccant" picks the first background colour. Any other value,
		// including an empty string, picks the second.
		if (fillOrVaccant.get(position).equals("Vaccant")) {
			detailIdLl.setBackgroundColor(Color.parseColor("#FFB2B2"));
		} else {
			detailIdLl.setBackgroundColor(Color.parseColor("#E0FFD1"));
		}
		String personsFinal = null;
		TextView personsText = rowView.findViewById(R.id.persons);
		TextView personsLabelText = rowView.findViewById(R.id.personsLabel);
		// An empty name shows "VACANT" in its place, and no click handler or icons are attached.
		if (persons.get(position).length() > 0) {
			personsFinal=persons.get(position).toUpperCase();
			// The contains check matches "Y" anywhere in the entry. The drawables are an
			// engagement icon on the left and an arrow on the right.
			if(engAvl.get(position).contains("Y")){
				personsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_engagement,0,R.drawable.ic_arrow_right,0);
				// Opens the officer's engagements, keyed by the name before the first comma
				personsText.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
                        // Reads the row's name as shown, without the code and place that follow it.
                        // For example, "AB CD" becomes "ABCD". A comma inside the name cuts the id
                        // there.
                        String persons= OfficerDetailListing.this.persons.get(position).toUpperCase();
                        // Underscores are stripped along with spaces, so "A_B" also gives "AB".
                        persons=persons.replace("_","").replace(" ","");
                        String[] name= persons.split(",");
                        String id= name[0].trim();
						Intent intent = new Intent(view.getContext(), HomeActivity.class);
						intent.putExtra("name", id);
						intent.putExtra("displayPosition", "9");
						view.getContext().startActivity(intent);
					}
				});
			}else{
				personsText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}
			// The label is hidden in both branches; the name text alone carries the heading.
			personsLabelText.setVisibility(View.GONE);
		} else {
			personsLabelText.setVisibility(View.GONE);
			personsFinal= "VACANT";
		}
		// personsFinal is non-null here because both branches above set it. The code is appended
		// after the name.
		if (sCode.get(position).length() > 0) {
		// The heading is built as the name, then ", code", then tehsil, block and sdo, each after
		// one space, then the district. For example, name "ab", code "XY", tehsil "T", block and
		// sdo empty and district "D" give "AB, XY T  (D)".
		personsFinal+=  ", " + sCode.get(position);
		} 
		TextView addressText = rowView.findViewById(R.id.address);
		TextView addressLabelText = rowView.findViewById(R.id.addresslabel);
		// Each field below follows the same pattern: a non-empty entry gets its label text set and
		// its value shown, otherwise both value and label are set to GONE.
		if (address.get(position).length() > 0) {
			addressLabelText.setText("Address:");
			addressText.setText(address.get(position));
		} else {
			addressText.setVisibility(View.GONE);
			addressLabelText.setVisibility(View.GONE);
		}
		if (tehsilName.get(position).length() > 0) {
			personsFinal += " " + tehsilName.get(position);
		} 
		if (blockName.get(position).length() > 0) {
			personsFinal += " " + blockName.get(position);
		} 
		if (sdoName.get(position).length() > 0) {
			personsFinal+= " " + sdoName.get(position);
		} 
		if (districtName.get(position).length() > 0) {
			// For these six codes the district follows two spaces, as in "  D". Any other code,
			// including an empty one, puts it in parentheses, as in "  (D)".
			if(sCode.get(position).equals("AC") || sCode.get(position).equals("DC") || sCode.get(position).equals("ADC") || sCode.get(position).equals("ADM") || sCode.get(position).equals("SP") || sCode.get(position).equals("ASP")   ){
				personsFinal+= "  " +districtName.get(position);
				}
		else{
			personsFinal+= "  (" + districtName.get(position)+")";
		}			
		} 
		TextView joiningVaccantDateText = rowView.findViewById(R.id.joiningVaccantDate);
		TextView joiningVaccantDateLabelText = rowView.findViewById(R.id.joiningVaccantDateLabel);
		if (joiningVaccantDate.get(position).length() > 0) {
			joiningVaccantDateLabelText.setText("Date:");
			String str= joiningVaccantDate.get(position);
			// Only the part before the first space is used. It is split on "/" with the first two
			// fields swapped, so "1/2/3 x" shows as "2-1-3". Fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			String[] date= str.split(" ");
			String[] date2=date[0].split("/");
			joiningVaccantDateText.setText(date2[1]+"-"+date2[0]+"-"+date2[2]);
		} else {
			joiningVaccantDateText.setVisibility(View.GONE);
			joiningVaccantDateLabelText.setVisibility(View.GONE);
		}
		TextView phoneText = rowView.findViewById(R.id.phone);
		TextView phoneLabelText = rowView.findViewById(R.id.phoneLabel);
		// The phone number shows only when it has at least 10 characters, while mobile and
		// residence numbers show whenever they are non-empty. All three get "+91" in front; fax
		// does not.
		if (phone.get(position).length() > 9) {
			phoneLabelText.setText("Phone:");
			phoneText.setText("+91"+phone.get(position));
		} else {
			phoneText.setVisibility(View.GONE);
			phoneLabelText.setVisibility(View.GONE);
		}
		TextView mobileText = rowView.findViewById(R.id.mobile);
		TextView mobileLabelText = rowView.findViewById(R.id.mobileLabel);
		if (mobile.get(position).length() > 0) {
			mobileLabelText.setText("Mobile:");
			mobileText.setText("+91"+mobile.get(position));
		} else {
			mobileText.setVisibility(View.GONE);
			mobileLabelText.setVisibility(View.GONE);
		}
		TextView residencePhoneText = rowView.findViewById(R.id.residencePhone);
		TextView residencePhoneLabelText = rowView.findViewById(R.id.residencePhoneLabel);
		if (residencePhone.get(position).length() > 0) {
			residencePhoneLabelText.setText("Residence Phone:");
			residencePhoneText.setText("+91"+residencePhone.get(position));
		} else {
			residencePhoneText.setVisibility(View.GONE);
			residencePhoneLabelText.setVisibility(View.GONE);
		}
		TextView faxText = rowView.findViewById(R.id.fax);
		TextView faxLabelText = rowView.findViewById(R.id.faxLabel);
		if (fax.get(position).length() > 0) {
			faxLabelText.setText("Fax:");
			faxText.setText(fax.get(position));
		} else {
			faxText.setVisibility(View.GONE);
			faxLabelText.setVisibility(View.GONE);
		}
		TextView emailText = rowView.findViewById(R.id.email);
		TextView emailLabelText = rowView.findViewById(R.id.emailLabel);
		if (email.get(position).length() > 0) {
			emailLabelText.setText("Email:");
			emailText.setText(email.get(position));
		} else {
			emailText.setVisibility(View.GONE);
			emailLabelText.setVisibility(View.GONE);
		}
        // Set after every append above so the displayed text includes all parts.
        personsText.setText(personsFinal);
        return rowView;
	}

}
