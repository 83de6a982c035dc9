/*
 * Lets the user pick a permit and registration pair from locally stored master rows, downloads
 * that permit's SRT records from a web service in the background, and stores them in the local
 * ESRT table in place of the old rows. It then redraws the owner details, the unpaid months with
 * their detail rows, the unpaid total and the last-update time, all read back from the database.
 * The selection is parsed from the spinner label into the static permitno and regno fields before
 * FetchSrtTask starts, because the task and its onPostExecute refresh read them from there.
 * createData rebuilds the shared groups array, which is then handed to a new list adapter.
 */
package nic.hp.esrt.fragment;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nic.hp.esrt.Group;
import nic.hp.esrt.MyExpandableListAdapter;
import nic.hp.esrt.R;
import nic.hp.esrt.model.ConnectionDetector;
import nic.hp.esrt.model.DbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySrtFragment  extends BaseFragment {
    protected Button btn_submitsrt;
    protected View rootView;
    private TextView txtNameAddress;
    private TextView txtRegNo;
    private TextView txtGrandTotal;
    protected Button show_due_srt;
    private TextView txtlastupdate;
    /**
     * Running float sums of TotalSrt values built in loadGrandTotal; total is reset on each call
     * and is the figure shown as the unpaid amount.
     */
    private float total,grosstotal;
    protected Button add_permit;
    protected Button remove_permit;
    protected String regnols,permitnols,finyear;
    public String regno1;
    /**
     * Keyed by position from 0 in the month cursor's fromdate order; createData refills it and the
     * expandable list adapter reads it.
     */
    SparseArray<Group> groups = new SparseArray<>();
    public String  NetSalary = "";
    private String amount="",grossamount="";
    /**
     * Set to the parsed permit when the submit button is tapped.
     */
    public static  String pno_global;
    private Spinner list_permit_no;
    private Spinner list_reg_no;
    /**
     * Static, so the selection is shared across instances; FetchSrtTask, updateData and the
     * onPostExecute refresh all read this pair.
     */
    public static String permitno;
    public static String regno;
    /**
     * Spinner labels of the form "PERMITNO(REGNO)", in adapter order, so the spinner's selected
     * item id indexes straight into this list.
     */
    public List<String> list_regno = new ArrayList<String>();
    public List<String>  list_permitno= new ArrayList<String>();
    /**
     * The system property srt.url overrides the default endpoint; doInBackground appends the
     * permitno query parameter.
     */
    private String webUrl=System.getProperty("srt.url", "https://srt-service.example/Forms/Android/Android_Show_SRT.aspx");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The database handles must exist before addPermitRegOnSpinner below, which queries
        // straight away.
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        rootView = inflater.inflate(R.layout.fragment_pay_srt, container, false);
        list_reg_no=rootView.findViewById(R.id.list_reg_no);
        // Must run before the selection is read, since it fills list_regno and attaches the
        // spinner adapter.
        addPermitRegOnSpinner();
        // With no permit registered the spinner has no selection, so nothing is fetched.
        if (!list_regno.isEmpty()) {
            // Spinner entries have the form "PERMITNO(REGNO)"
            regnols=list_regno.get((int) list_reg_no.getSelectedItemId());
            // The permit is everything before the last "(", whatever the REGNO's length. For
            // example, "P123(AB12CD3456)" gives "P123".
            permitnols=regnols.substring(0,regnols.lastIndexOf("(")); ;
            // Takes the text between "(" and the final ")"; for "P123(AB12CD3456)" permitnols has
            // length 4, so substring(5, 15) gives "AB12CD3456".
            regnols=regnols.substring(permitnols.length()+1,regnols.length()-1);
            // Copied into the static fields before execute(), because the task reads them and not
            // these instance fields.
            regno=regnols;
            permitno=permitnols;
            // Runs asynchronously; its onPostExecute redraws the views once the download has been
            // stored.
            FetchSrtTask task = new FetchSrtTask();
            task.execute();
        }

        show_due_srt=rootView.findViewById(R.id.show_due_srt);
        show_due_srt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Re-parses the current spinner selection in the same way as at creation.
                    regnols=list_regno.get((int) list_reg_no.getSelectedItemId());
                    permitnols=regnols.substring(0,regnols.lastIndexOf("(")); ;
                    regnols=regnols.substring(permitnols.length()+1,regnols.length()-1);
                    regno=regnols;
                    permitno=permitnols;

                    if(regnols=="SELECT REG NO" && permitnols=="SELECT PERMIT NO")
                    {
                        Toast.makeText(view.getContext(),"Please Select Reg No or Permit No", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The task starts first, but the lines after it draw from the database as
                        // it is now, before the download lands; onPostExecute draws everything
                        // again afterwards.
                        FetchSrtTask task = new FetchSrtTask();
                        task.execute();
                        loadUserInfo(regno,permitno);
                        createData(regno,permitno);
                        loadGrandTotal(regno,permitno);
                        lastupdatedon();
                        ExpandableListView listView = rootView.findViewById(R.id.listView);
                        listView.setAdapter(new MyExpandableListAdapter(getActivity(), groups));
                    }

                }
                catch (Exception e)
                {
                    // With an empty spinner the selected id is -1, so list_regno.get throws and
                    // its message is shown here.
                    Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_submitsrt=rootView.findViewById(R.id.btn_submitsrt);
        // Starts hidden; when tapped it still swaps this fragment for WebViewFragment.
        btn_submitsrt.setVisibility(View.INVISIBLE);
        btn_submitsrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewFragment fragment = new WebViewFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, fragment);
                transaction.commit();
                // commit() only schedules the transaction on the main thread, so this assignment
                // runs before the new fragment is created.
                pno_global=permitnols;
            }
        });
        return rootView;
    }

    /**
     * Builds one group per unpaid month row with that month's detail rows as children. groups is
     * cleared first, so a permit with fewer months shows none of the previous permit's.
     */
    public void createData(String regno, String permitno)
    {
        groups.clear();
        Cursor srt_month = getSRTMonth(regno, permitno);
        if (srt_month != null)
        {
            if (srt_month.moveToFirst())
            {
                int i=0;
                do
                {
                    // Month and year come back as strings; the month is zero-padded for display
                    // only, so "3" becomes "03".
                    String month =  srt_month.getString(srt_month.getColumnIndex("month"));
                    String total =  srt_month.getString(srt_month.getColumnIndex("TotalSrt"));
                    String year =   srt_month.getString(srt_month.getColumnIndex("year"));
                    if(month.length() == 1)
                    {
                        month="0"+month;
                    }
                    // The concatenation on the next line turns both Spanned values into plain
                    // strings, so the group title is plain text.
                    Spanned bold1 = Html.fromHtml(month+ ", "+year+"\t\t\t\t\t\t\t\t\t\t\t");
                    Spanned bold2 = Html.fromHtml("₹ "+ total );
                    Group grp = new Group(""+bold1+bold2);
                    // Passes the unpadded month read from the cursor, so it matches the stored
                    // value rather than the "03" display form.
                    Cursor srt_details = getSRTDetailForMonth(srt_month.getString(srt_month.getColumnIndex("month")),year,permitno,regno);
                    if (srt_details != null)
                    {
                        if (srt_details.moveToFirst())
                        {
                            do
                            {
                                String  fromDate =  srt_details.getString(srt_details.getColumnIndex("fromdate")).toString();
                                // Drops a trailing ".0" from stored amounts for display, for example
                                // "1500.0" becomes "₹ 1500".
                                String  PayAmount =   "₹ "+srt_details.getString(srt_details.getColumnIndex("TotalSrt")).replaceAll("\\.0$","");
                                // children and amount are filled in step, so index k of each
                                // describes the same detail row.
                                grp.children.add(fromDate);
                                grp.amount.add(PayAmount);

                            } while (srt_details.moveToNext());
                        }
                        srt_details.close();
                    }
                    // Keys are consecutive from 0, which the adapter uses as group positions.
                    groups.append(i, grp);
                    i++;
                } while (srt_month.moveToNext());
            }
            srt_month.close();
        }
        else
        {
            // A null month cursor leaves the list empty, as does an empty one.
            groups.clear();

        }
    }

    /**
     * Reads the owner name and RegNo from the first unpaid ESRT row for the permit, the rows being
     * ordered PermitNo DESC, and writes both labels; with no such row the labels are set to empty
     * text.
     */
    private void loadUserInfo(String regNo,String permitNo)
    {
        try
        {
            String name="",myear="";
            Cursor user = getUser(regNo,permitNo);
            String regNoHtml = "";
            String ownerHtml = "";
            Log.d("usercount", Integer.toString(user.getCount()));
            if (user.moveToFirst())
            {
                name =   user.getString(user.getColumnIndex("Name"));
                myear = user.getString(user.getColumnIndex("year"));
                regNoHtml = "Registration No:"+"<strong>"+user.getString(user.getColumnIndex("RegNo"))+"</strong>";
                myear.substring(myear.length()-2, myear.length());
                ownerHtml = "Owner Name & Address:"+"<strong>"+name+"</strong>";
            }
            else
            {
                // With no unpaid row for the permit, the month list is cleared as well and a toast
                // tells the user.
                groups.clear();
                Toast.makeText(getActivity(), "No Record found !!!", Toast.LENGTH_LONG).show();
            }
            user.close();
            txtNameAddress=rootView.findViewById(R.id.nameaddress);
            txtNameAddress.setText(Html.fromHtml(ownerHtml));
            txtRegNo=rootView.findViewById(R.id.reg_no);
            txtRegNo.setText(Html.fromHtml(regNoHtml));
        }
        catch(Exception e)
        {
            // Any failure, such as a missing column, is shown as a toast and the labels keep their
            // previous text.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds up the TotalSrt strings of the pair's unpaid rows as floats; for "1500.0" and "250.0"
     * total is 1750.0, shown as "Unpaid SRT: ₹ 1750" after the trailing ".0" is removed, while
     * 1750.5 is shown unchanged.
     */
    private void loadGrandTotal(String regno, String permitno)
    {
        try
        {
            Cursor  grand_total_due = getSRTGrandTotal("Net",regno,permitno);
            Cursor grand_total_gross= getSRTGrossTotal("Net",regno,permitno);
            total=0.00f;
            if (grand_total_due != null)
            {
                if (grand_total_due.moveToFirst())
                {
                    do
                    {
                        amount=grand_total_due.getString(grand_total_due.getColumnIndex("TotalSrt"));
                        // A non-numeric or null TotalSrt throws here; the empty catch then leaves
                        // the label as it was.
                        total = Float.parseFloat(amount) + total;

                    } while (grand_total_due.moveToNext());
                }
                if (grand_total_gross != null)
                {

                    if (grand_total_gross.moveToFirst())
                    {
                        do
                        {
                            grossamount=grand_total_gross.getString(grand_total_gross.getColumnIndex("TotalSrt"));
                            grosstotal = Float.parseFloat(grossamount) + grosstotal;

                        } while (grand_total_gross.moveToNext());
                    }
                    // The label is written only when both cursors are non-null.
                    txtGrandTotal=rootView.findViewById(R.id.grand_total_text);
                    String unpaid = "Unpaid SRT: ₹ "  + total;
                    txtGrandTotal.setText(unpaid.replaceAll("\\.0$",""));
                    grand_total_gross.close();

                }
                grand_total_due.close();
            }

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Appends one "PERMITNO(REGNO)" label per ESRT_MAS row, in RegNo order; the permitnols field
     * ends up holding the last row's permit, so callers parse the selection again afterwards.
     */
    public  void addPermitRegOnSpinner()
    {
        String regno="";
        Cursor cursor = getRegNo();
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    regno =cursor.getString(cursor.getColumnIndex("RegNo"));
                    permitnols = cursor.getString(cursor.getColumnIndex("PermitNo"));
                    list_regno.add(permitnols + "("+regno+")");
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // ArrayAdapter reports each item's position as its id, which
        // list_regno.get(getSelectedItemId()) relies on.
        ArrayAdapter<String> data_reg_no = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list_regno);
        data_reg_no.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        list_reg_no.setAdapter(data_reg_no);
    }

    /**
     * Deletes every ESRT row whose PermitNo equals the static permitno or whose RegNo equals the
     * static regno; it runs inside the task's transaction, so the delete and the inserts commit or
     * roll back together.
     */
    public boolean updateData(String permitNo, String regNo)
    {
        String where = "PermitNo =? OR RegNo =?";
        dbWriter.delete("ESRT", where, new String[]{PaySrtFragment.permitno,PaySrtFragment.regno});
        return true;
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground does the HTTP call and
     * the database writes, and onPostExecute redraws the views from the database whatever the
     * returned string is.
     */
    class FetchSrtTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Built when the task is constructed, so a task can only be created once rootView has been
         * inflated.
         */
        private ProgressDialog dialog = new ProgressDialog(rootView.getContext());


        @Override
        protected void onPreExecute()
        {
            this.dialog.setMessage("Fetching data ...please wait");
            this.dialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {


            String res = "";
            try
            {
                String InputStr;
                // The request carries only the permit number, read from the static selection field
                // that the caller set just before execute(). The rows returned are then stored
                // under whatever RegNo each JSON object contains.
                String ParamStr = webUrl+"?permitno="+permitno;
                Log.d("wel_url", ParamStr);
                URL url = new URL(ParamStr);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // On any other response code res stays "", so the JSONObject constructor below
                // throws and the outer catch returns "Error ::  " plus the message.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    Log.d("HttpURLConnection", "HttpURLConnection");
                    BufferedReader reader = new BufferedReader
                            (new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    while ((InputStr = reader.readLine()) != null)
                    {
                        stringBuffer.append(InputStr);
                    }
                    reader.close();
                    res = stringBuffer.toString();
                }

                JSONObject json = new JSONObject(res);

                // When the message array has several entries, the status and messages of the last
                // one are the ones kept.
                JSONArray e_response = json.getJSONArray("message");
                for (int i = 0; i < e_response.length(); i++)
                {
                    JSONObject obj = e_response.getJSONObject(i);
                    status = obj.getString("status");
                    statusMessage = obj.getString("messages");
                }

                // A "false" status returns the server's message without touching the database, so
                // the previously stored rows stay.
                if (status.equals("false"))
                {
                    return statusMessage;
                }
                else
                {
                    try
                    {
                        // The transaction opens before the delete so that the old rows are removed
                        // only if all new rows parse.
                        dbWriter.beginTransaction();
                        JSONArray eSRT = json.getJSONArray("eSRT");
                        updateData(permitno,regno);
                        for (int i = 0; i < eSRT.length(); i++)
                        {
                            JSONObject obj = eSRT.getJSONObject(i);
                            ContentValues values = new ContentValues();
                            values.put("PermitNo", obj.getString("PermitNo"));
                            values.put("month", obj.getString("month"));
                            values.put("year", obj.getString("year"));
                            values.put("Name", obj.getString("Name"));
                            values.put("fromdate", obj.getString("fromdate"));
                            values.put("toDate", obj.getString("toDate"));
                            values.put("RegNo", obj.getString("RegNo"));
                            values.put("VehicleClass", obj.getString("VehicleClass"));
                            values.put("seatingcapacity", obj.getString("seatingcapacity"));
                            values.put("TotalSrt",obj.getString("TotalSrt"));
                            values.put("paymentstatus", obj.getString("paymentstatus"));
                            values.put("lastupdatedon", obj.getString("lastupdatedon"));
                            // insert returns -1 for a row that fails; that id is logged and the
                            // loop carries on with the next row.
                            long rowId=dbWriter.insert("ESRT", null, values);
                            values.clear();

                            Log.d(DbHelper.TABLE_OPERATION, ""+rowId);
                        }
                        dbWriter.setTransactionSuccessful();
                        dbWriter.endTransaction();
                        return "success";
                    }
                    catch(JSONException ex)
                    {
                        // Ending without setTransactionSuccessful rolls back the delete and any
                        // inserts, leaving the old rows in place.
                        dbWriter.endTransaction();
                        return ex.getMessage();
                    }
                }
            }
            catch(Exception e)
            {
                Log.d("error", e.getMessage());
                return "Error ::  "+e.getMessage();
            }

        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Runs on the UI thread after the new rows have been committed, so every view reflects
            // the refreshed table.
            loadUserInfo(regno,permitno);
            createData(regno,permitno);
            loadGrandTotal(regno,permitno);
            ExpandableListView listView = rootView.findViewById(R.id.listView);
            listView.setAdapter(new MyExpandableListAdapter(getActivity(), groups));
            lastupdatedon();
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Shows the largest lastupdatedon across the whole ESRT table, not just the selected permit,
     * rewritten from the yyyy-MM-dd'T'HH:mm:ss.SSS pattern to dd/MM/yyyy HH:mm:ss.
     */
    public void lastupdatedon()
    {
        txtlastupdate=rootView.findViewById(R.id.lastupdate);
        Cursor lstupdate= lastUpdate();
        int count=lstupdate.getCount();
        if (lstupdate != null || count > 0)
        {
            if (lstupdate.moveToFirst())
            {
                String lastupdatedon = lstupdate.getString(lstupdate.getColumnIndex("lastupdatedon"));
                // An aggregate query on an empty table still returns one row holding null, and
                // this check then leaves the label unchanged.
                if (lastupdatedon!= null)
                {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date result = null;
                    try
                    {
                        result = dateFormat.parse(lastupdatedon);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                    // A timestamp in any other format is shown as stored.
                    lastupdatedon="Last Updated On: "+(result == null ? lastupdatedon : dateFormat1.format(result));
                    txtlastupdate.setText(lastupdatedon);
                }
            }
            while(lstupdate.moveToNext());
        }
        lstupdate.close();
    }

    /**
     * For strings in the fixed-width stored pattern, max() by text order is also the latest time.
     */
    private Cursor lastUpdate()
    {
        String[] projection = {" max(lastupdatedon) as lastupdatedon"};
        String whereClause = null;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, null);
    }

    /**
     * Master list of permit and registration pairs; its RegNo ASC order sets the spinner order.
     */
    private Cursor getRegNo()
    {
        String[] projection = {"RegNo","PermitNo"};
        String whereClause = null;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String order = "RegNo ASC";
        return dbReader.query("ESRT_MAS", projection, whereClause, whereArgs, groupBy, having, order);
    }

    /**
     * No grouping is applied, so each unpaid row becomes a group header, and each header lists
     * every unpaid row of its month and year.
     */
    private Cursor getSRTMonth(String regno, String permitno)
    {
        String[] projection = {"month","year","TotalSrt","fromdate"};
        String whereClause = "(RegNo = ? AND PermitNo= ?) AND paymentstatus=?";
        String[] whereArgs = {regno,permitno,"N"};
        String groupBy = null;
        String having = null;
        String order = "fromdate ASC";
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, order);
    }

    /**
     * Unpaid rows for the pair, filtered only by RegNo, PermitNo and paymentstatus "N";
     * loadGrandTotal adds up their TotalSrt values.
     */
    private Cursor getSRTGrandTotal(String PaymentStatus, String regno, String permitno)
    {
        String[] projection = {"PermitNo","TotalSrt","year"};
        String whereClause = "(RegNo = ? AND PermitNo= ?) AND paymentstatus=?";
        String[] whereArgs = {regno,permitno,"N"};
        String groupBy = null;
        String having = null;
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, null);
    }
    /**
     * Rows of one month and year for the pair, in fromdate order, which become one group's
     * children.
     */
    private Cursor getSRTDetailForMonth(String month,String year,String permitno,String regno)
    {
        String[] projection = {"PermitNo","RegNo","fromdate","toDate","TotalSrt","month"};
        String whereClause = "month = ? AND year = ?"+"AND (RegNo = ? AND PermitNo= ?) AND paymentstatus=?";
        String[] whereArgs = {month,year,regno,permitno,"N"};
        String groupBy = null;
        String having = null;
        String order = "fromdate ASC";
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, order);
    }

    /**
     * Selects the same unpaid rows for the pair as getSRTGrandTotal; loadGrandTotal sums them into
     * grosstotal.
     */
    private Cursor getSRTGrossTotal(String gross, String regno, String permitno)
    {
        String[] projection = {"PermitNo","TotalSrt","year"};
        String whereClause = "(RegNo = ? AND PermitNo= ?) AND paymentstatus=?";
        String[] whereArgs = {regno,permitno,"N"};
        String groupBy = null;
        String having = null;
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, null);
    }

    /**
     * Filters by permit number and unpaid status only, so any registration stored under the permit
     * can supply the row.
     */
    protected Cursor getUser(String regno,String permitno)
    {
        String[] projection;
        Log.d("perno",permitno);
        projection = new String[] {"PermitNo","month","year","Name","fromdate","toDate","RegNo","VehicleClass","seatingcapacity","TotalSrt"};
        String whereClause="(PermitNo= ?) AND paymentstatus=?";
        String[] whereArgs = {permitno,"N"};
        String groupBy = null;
        String having = null;
        String order = "PermitNo DESC";
        return dbReader.query("ESRT", projection, whereClause, whereArgs, groupBy, having, order);

    }

}
