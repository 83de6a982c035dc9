package nic.hp.esrt;

import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import nic.hp.esrt.common.BaseActivity;
import nic.hp.esrt.fragment.AddPermitFragment;
import nic.hp.esrt.fragment.DirectoryFragment;
import nic.hp.esrt.fragment.EngagementsFragment;
import nic.hp.esrt.fragment.HodFragment;
import nic.hp.esrt.fragment.PaySrtFragment;
import nic.hp.esrt.fragment.UsersFragment;

/**
 * The launcher. Every screen is a fragment placed in frame_container: 0 Pay SRT, 1 Add Permit,
 * 2 Directory, 3 HODs, 4 Users, 9 one officer's engagements.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // "displayPosition" picks the screen ("name" goes with 9). DetailActivity's back button
        // sends only "district", which opens the directory on that district. Otherwise Pay SRT.
        Bundle extras = getIntent().getExtras();
        String position = extras == null ? null : extras.getString("displayPosition");
        if (position == null && extras != null && extras.getString("district") != null) {
            SelectedDistrict = extras.getString("district");
            position = "2";
        }
        displayView(Integer.parseInt(position == null ? "0" : position), extras);
        appOpen = true;
    }

    public void displayView(int position, Bundle extras) {
        // Pay SRT needs a registered permit: until there is one, Add Permit opens instead.
        if (position == 0 && DatabaseUtils.queryNumEntries(dbReader, "ESRT_MAS") == 0) {
            position = 1;
        }
        Fragment fragment;
        switch (position) {
            case 0: fragment = new PaySrtFragment(); break;
            case 2: fragment = new DirectoryFragment(); break;
            case 3: fragment = new HodFragment(); break;
            case 4: fragment = new UsersFragment(); break;
            case 9: fragment = new EngagementsFragment(); break;
            default: fragment = new AddPermitFragment(); break;
        }
        fragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pay_srt: displayView(0, null); return true;
            case R.id.menu_add_permit: displayView(1, null); return true;
            case R.id.menu_directory: displayView(2, null); return true;
            case R.id.menu_hods: displayView(3, null); return true;
            case R.id.menu_users: displayView(4, null); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }
}
