/*
 * Shows a profile's passion tags as underlined list rows and, when a row is tapped, runs a member
 * search for that tag in the background. The row's click listener stores the tapped tag in the
 * adapter's passionTagSearch field. PassionTagSerchList then trims that tag in onPreExecute, sends
 * it in doInBackground and reacts in onPostExecute. The outcome is read back from static fields of
 * JsonParsingSearchResults instead of being returned by the task, and static flags are set along
 * the way for the screens opened afterwards.
 */
package com.EvneZa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;

import java.util.ArrayList;

/**
 * Binds tag strings to rows. getItem returns null and getItemId returns 0 for every position, so
 * rows are told apart only by position in getView.
 */
public class Myprofile_PassiontagBaseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> passiontagsList=new ArrayList<String>();
    FragmentManager fragmentManager;
    /**
     * Shared between the click listener and the task: it holds the full tag right after a click,
     * and only the part after the first '#' once onPreExecute has run.
     */
    private String passionTagSearch;
    ConnectionDetector cd;
    public static String comefrompassiontag = "";
    public Myprofile_PassiontagBaseAdapter(Context context, ArrayList passiontagsList)
    {
        this.context=context;
        this.passiontagsList=passiontagsList;
    }
    @Override
    public int getCount() {
        return passiontagsList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        cd = new ConnectionDetector(context);
        TextView passiontagTextView;
        Typeface openSans = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = new View(context);

            // inflate the passion tag item layout
            convertView = mInflater.inflate(R.layout.myprofile_passiontag, null);
        }

        passiontagTextView=(TextView)convertView.findViewById(R.id.myprofile_passiontag_textview);
        passiontagTextView.setTypeface(openSans);
        // The tag text is wrapped in u tags and parsed as HTML so it shows underlined, which means
        // any markup characters inside the tag are parsed as well.
        passiontagTextView.setText(Html.fromHtml("<u>"+passiontagsList.get(position)+"</u>"));

        // setOnClickListener replaces the previous listener, so a recycled row always searches for
        // the tag it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                passionTagSearch = passiontagsList.get(position);

                // execute() runs onPreExecute on this thread, so an exception there, such as a tag
                // with no text after a '#', lands in this catch and no search starts.
                try {
                    new PassionTagSerchList().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    // class for search of passiontag list fetch
    class PassionTagSerchList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String tempString=passionTagSearch;
            // Keeps the text between the first and second '#': "#travel" splits to ["", "travel"]
            // and becomes "travel", while "a#b#c" becomes "b".
            String searchString[] = tempString.split("#");
            passionTagSearch = searchString[1];
            cd.showProgressDialog(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            WebService w=new WebService(context);

            // Only the second and third arguments ("1" and "0") and the last one, the trimmed tag,
            // are filled in; every other search field is sent empty.
            w.searchUser("","1","0","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",passionTagSearch);

            comefrompassiontag = "comefrompassiontag";

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                GlobalVariables.progress.dismiss();
                String message1=JsonParsingSearchResults.errstr;

                // An errcode of "-1" selects the dialog that shows errstr, whose Ok button only
                // closes it; any exception in this block is just printed.
                if(JsonParsingSearchResults.errcode.equalsIgnoreCase("-1")){
                    new AlertDialog.Builder(context)
                            .setMessage(message1)
                            .setPositiveButton("Ok",new android.content.DialogInterface.OnClickListener(){

                                public void onClick(DialogInterface dialog, int which) {
                                }})
                            .show();
                }
                else{
                    // Online, the results open in MyMatchesBySearchMemberActivity, which shows them
                    // when checkprofileserach is 1. Without a connection, a short toast shows the
                    // shared network message.
                    if(cd.isConnectingToInternet()){
                        MyProfileDetails.checkprofileserach = 1;
                        context.startActivity(new Intent(context, MyMatchesBySearchMemberActivity.class));
                    }
                    else{
                        Toast.makeText(context, GlobalVariables.networkMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
