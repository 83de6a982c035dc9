/*
 * Shows every directory entry for one designation, optionally limited to one district, in a
 * ListView. onCreate reads the designation and district from the launching intent, sets up a
 * custom action bar, then loadOfficers queries tbl_directory through the inherited dbReader.
 * loadOfficers copies each row into fifteen parallel string lists and passes them to an
 * OfficerDetailListing adapter. The footer sends the user to a mail chooser, and the action bar's
 * left button returns to HomeActivity with the same district. Fields such as SelectedDistrict,
 * dbReader, showLauncher and appOpen are inherited from BaseActivity and shared with it.
 */
package nic.hp.esrt;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nic.hp.esrt.adapter.OfficerDetailListing;
import nic.hp.esrt.common.BaseActivity;

public class DetailActivity extends BaseActivity {
    /**
     * Stays null unless the launching intent supplies a "designation" extra; loadOfficers binds it
     * as the first query argument.
     */
    protected String designation = null;
    ListView OfficerListing;
    OfficerDetailListing showOfficeDetailAdapter;
    TextView LastUpdateView=null;
    TextView HomeHeaderView=null;
    /**
     * The lists from here on are parallel: index i in each holds one column of the i-th row in
     * query order, so they must always be filled together.
     */
    List<String> persons=new ArrayList<String>();
    List<String> address=new ArrayList<String>();
    List<String> joiningVaccantDate=new ArrayList<String>();
    List<String> districtName=new ArrayList<String>();
    List<String> tehsilName=new ArrayList<String>();
    List<String> sdoName=new ArrayList<String>();
    List<String> blockName=new ArrayList<String>();
    List<String> phone=new ArrayList<String>();
    List<String> mobile=new ArrayList<String>();
    List<String> residencePhone=new ArrayList<String>();
    List<String> fax=new ArrayList<String>();
    List<String> email=new ArrayList<String>();
    List<String> fillOrVaccant=new ArrayList<String>();
    List<String> sCode=new ArrayList<String>();
    List<String> engAvl=new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        showLauncher=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        LastUpdateView=findViewById(R.id.lastUpdate);
        LastUpdateView.setText(getLastUpdate());

        // Assumes the intent carries an extras bundle. Each key is copied only when present, so a
        // missing "district" leaves SelectedDistrict at whatever value it already had.
        Bundle extras = getIntent().getExtras();
        if (extras.getString("designation") != null) {
            designation = extras.getString("designation");
        }
        if(extras.getString("district") != null){

            SelectedDistrict=extras.getString("district");
        }
        HomeHeaderView=findViewById(R.id.homeHeader);
        // The screen header shows the designation text itself, or nothing if no designation was
        // passed.
        HomeHeaderView.setText(designation);

            loadActionBar();

        OfficerListing= findViewById(R.id.officerlisting);

        // Must run after designation and SelectedDistrict are set, because both feed the query's
        // selection arguments, and SelectedDistrict must be non-null for the equals check.
        loadOfficers();

        TextView footerView=findViewById(R.id.footer);

        // Builds a plain-text send intent with a fixed recipient and subject and wraps it in a
        // chooser, so the user picks the mail app every time.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               Intent i = new Intent(Intent.ACTION_SEND);
                i.setData(Uri.parse("mailto:"));
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example" });
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Officer Directory app.");
                // A null title gives the chooser its default heading.
                Intent shareMsgIntent = Intent.createChooser(i, null);

                startActivity(shareMsgIntent);
                // Closes this screen once the chooser is launched, so backing out of the mail app
                // does not return to this listing.
                finish();
            }
        });
        // Set last, after the list and listeners are in place.
        appOpen = true;
    }

    /**
     * Uses the framework ActionBar, so the activity's theme must provide one or getActionBar
     * returns null and the calls below fail.
     */
    private void loadActionBar()
    {
        //To set custom icon and text for the button
        ActionBar actionBar= getActionBar();
        // Hiding the home icon and title leaves the bar to the custom view alone.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // inflate custom layout
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so the MATCH_PARENT layout params passed next are what make the
        // view fill the bar.
        View mCustomView = mLayoutInflater.inflate(R.layout.action_bar, null);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);

        // set text and icons to the action bar
        LeftIconTextView = mCustomView.findViewById(R.id.leftTextView);
        RightTextView = mCustomView.findViewById(R.id.rightTextView);
        // Puts the back icon on the left of the left text view. The zero arguments mean no
        // drawable, which clears the right text view's icons.
        LeftIconTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        RightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Starts HomeActivity instead of finishing, passing the current district under the same
        // "district" key this screen reads on entry.
        LeftIconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(v.getContext(),
                        HomeActivity.class);
                home.putExtra("district",SelectedDistrict);
                v.getContext()
                        .startActivity(home);
            }
        });
    }

    private void loadOfficers(){
        // The order here does not matter for reading, because every value is later looked up by
        // column name through getColumnIndex.
        String[] columnToDisplay = new String[] {
                "Name",
                "Address",
                "DateOfJoiningOrVaccant",
                "DistrictName",
                "TehsilName",
                "SdoName",
                "BlockName",
                "Phone_Office",
                "Mobile",
                "Phone_Residence",
                "Fax",
                "Email",
                "FillOrVaccant",
                "Extra1",
                "Extra4"
        };


        String  selection="";
        String []  selectionArgs;
        // "All Districts" is the value that drops the district filter. For example, designation D
        // with district "All Districts" gives "DesignationName = ?" with args {D}, while district
        // K gives "DesignationName = ? AND DistrictName = ?" with args {D, K}. Values are bound,
        // never pasted into the SQL text.
        if(SelectedDistrict.equals("All Districts"))
        {
            selectionArgs=new String[] {designation};
            selection="DesignationName = ?";
        }
        else{
            selectionArgs=new String[] {designation,SelectedDistrict};
            selection="DesignationName = ? AND DistrictName = ?";
        }
        // Rows sort by FillOrVaccant descending first, then by district, sub-division, tehsil and
        // block ascending, and the list shows them in that order.
        Cursor person = dbReader.query("tbl_directory", columnToDisplay,
                selection, selectionArgs,
                null, null, "FillOrVaccant DESC , DistrictName ASC , SdoName ASC , TehsilName ASC , BlockName ASC ");

        if(person != null ) {
            persons.clear();
            address.clear();
            joiningVaccantDate.clear();
            districtName.clear();
            tehsilName.clear();
            sdoName.clear();
            blockName.clear();
            phone.clear();
            mobile.clear();
            residencePhone.clear();
            fax.clear();
            email.clear();
            fillOrVaccant.clear();
            engAvl.clear();

            // On an empty result moveToFirst returns false and nothing is added, so the adapter
            // receives empty lists and the ListView shows no rows.
            if (person.moveToFirst()) {
                do {
                    // Each lookup name matches an entry in columnToDisplay; a name outside the
                    // projection would make getColumnIndex return -1.
                    persons.add(person.getString(person.getColumnIndex("Name")));
                    address.add(person.getString(person.getColumnIndex("Address")));
                    joiningVaccantDate.add(person.getString(person.getColumnIndex("DateOfJoiningOrVaccant")));
                    districtName.add(person.getString(person.getColumnIndex("DistrictName")));
                    tehsilName.add(person.getString(person.getColumnIndex("TehsilName")));
                    sdoName.add(person.getString(person.getColumnIndex("SdoName")));
                    blockName.add(person.getString(person.getColumnIndex("BlockName")));
                    phone.add(person.getString(person.getColumnIndex("Phone_Office")));
                    mobile.add(person.getString(person.getColumnIndex("Mobile")));
                    residencePhone.add(person.getString(person.getColumnIndex("Phone_Residence")));
                    fax.add(person.getString(person.getColumnIndex("Fax")));
                    email.add(person.getString(person.getColumnIndex("Email")));
                    fillOrVaccant.add(person.getString(person.getColumnIndex("FillOrVaccant")));
                    sCode.add(person.getString(person.getColumnIndex("Extra1")));
                    engAvl.add(person.getString(person.getColumnIndex("Extra4")));
                } while (person.moveToNext());
            }
        }

        // The lists are passed positionally, so this argument order must match the
        // OfficerDetailListing constructor's parameter order.
        showOfficeDetailAdapter=new OfficerDetailListing(DetailActivity.this,persons,
                address,
                joiningVaccantDate,
                districtName,
                tehsilName,
                sdoName,
                blockName,
                phone,
                mobile,
                residencePhone,
                fax,
                email,
                fillOrVaccant,
                sCode,
                engAvl
        );
        OfficerListing.setAdapter(showOfficeDetailAdapter);
        // Closed only after every value has been copied into the lists, so the adapter never reads
        // from the cursor.
        person.close();


    }
    /**
     * Inflates the detail menu resource; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }
}
