/*
 * Shows how many rows in each upload-tracked table are still unsent, and offers two actions: back
 * up the app database to external storage and mail it, or clear local data. onCreateView sets
 * DB_BASE_PATH, fills objList through genareteNotSyncDataCount, which reads the table list from
 * dataUpServices and queries each table, and then hands the list to DataNotSyncAdapter. Both
 * button handlers use isDatabaseAlreadyExists and copyPreparedDatabase, which need DB_BASE_PATH to
 * have been set first. The clear action can wipe app data only when nothing is pending; otherwise
 * it requests an upload and makes a backup copy.
 */
package com.norlavex.fms_uae_delivery.Sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Obj;
import com.norlavex.fms_uae_delivery.BusinessObject.ObjList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.DataStore.DataSync;
import com.norlavex.fms_uae_delivery.DataStore.DataSyncModel;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.PrinterService;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DataSyncFragment extends Fragment {

    User user;
    ObjList objList = new ObjList();
    File newFolder;
    private static final String DATABASE_NAME = "fms_uae_delivery.db";
    /**
     * Static and assigned in onCreateView, then read when building the full database path for the
     * existence check and the copy.
     */
    public static String DB_BASE_PATH;
    Intent newIntent = new Intent();

    public static DataSyncFragment newInstance() {
        DataSyncFragment fragment = new DataSyncFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_data_sync, container, false);
        user=new User(getContext());
        // This must run before any click handler fires, because both handlers build the database
        // path from it.
        DB_BASE_PATH = "/data/data/" + getActivity().getPackageName() + "/databases/";

        ListView lvDataList = (ListView) view.findViewById(R.id.lvDataList);
        Button btnBackup = (Button) view.findViewById(R.id.btnBackup);
        Button btnClearDataCache = (Button) view.findViewById(R.id.btnClearDataCache);
        // The counts are filled before the adapter is created, so the list shows one row per entry
        // from dataUpServices.
        genareteNotSyncDataCount();
        lvDataList.setAdapter(new DataNotSyncAdapter(getContext(), objList.getObjectArray()));

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, user name driver1 gives driver1_<timestamp>.db, and the timestamp
                // keeps successive backups from colliding with an existing file.
                String  filename=user.getUserName()+"_"+ SSCalendar.getCurrentTimeStampFileName()+".db";

                // When the database file is absent, the click does nothing.
                if (isDatabaseAlreadyExists()){
                    copyPreparedDatabase(filename);
                    Toast.makeText(getContext(),"Backup Created "+filename,Toast.LENGTH_SHORT).show();
                     Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    String[] to = {"support@mail.example"};
                    email.putExtra(Intent.EXTRA_EMAIL, to);
                    email.putExtra(Intent.EXTRA_SUBJECT, "Problem On SQLite");
                    email.putExtra(Intent.EXTRA_TEXT, "Sir Please check my SQLite, having problem on transaction");

                    File root = Environment.getExternalStorageDirectory();
                    String pathToMyAttachedFile = "fms_db/"+filename;
                    // This is the same fms_db location that copyPreparedDatabase writes to. If the
                    // copy did not produce a readable file, the handler logs and returns before
                    // opening any mail chooser.
                    File file = new File(root, pathToMyAttachedFile);
                    if (!file.exists() || !file.canRead()) {
                        Log.e("fms_db","file not created");
                       return;
                    }

                    // FileProvider builds a content URI under the authority package name plus
                    // ".provider". That authority has to match a provider that shares this file
                    // location.
                    Uri uri = FileProvider.getUriForFile(getContext(),
                            getContext().getApplicationContext()
                                    .getPackageName() + ".provider", file);


                    email.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(Intent.createChooser(email, "Pick an Email provider"));
                }



            }
        });

        btnClearDataCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  filename=user.getUserName()+"_"+ SSCalendar.getCurrentTimeStampFileName()+".db";
                boolean needClearDataCahce=false;
                // With no unsynced data, the handler stops the GPSTracker and PrinterService
                // services, clears the user, and removes the accounts of the app's account type.
                // needClearDataCahce starts as true and is reset by each removed account. With 0
                // accounts the app data is wiped; with 1 account a retry toast appears and only a
                // backup copy is made.
                if(user.notSyncDataCount()==0)
                {
                    user.clearUser();
                    Intent location = new Intent(getContext(), GPSTracker.class);
                    getActivity().stopService(location);

                    Intent printerIntent = new Intent(getContext(), PrinterService.class);
                    getActivity().stopService(printerIntent);
                    AccountManager mAccountManager = AccountManager.get(getContext());
                    needClearDataCahce=true;

                    try {
                        Account[] accounts = AccountManager.get(getContext()).getAccountsByType(getString(R.string.ACCOUNT));
                        for (Account acc : accounts) {
                            mAccountManager.removeAccount(acc, null, null);
                            needClearDataCahce=false;
                            Toast.makeText(getContext(), "User Logout Successfully Please try Once Again ", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e)
                    {
                    }

                }
                else {
                    // When data is pending, an upload sync is requested and the flag stays false,
                    // so execution falls through to the backup copy below.
                    SyncUtils.TriggerRefresh("up");
                    Toast.makeText(getContext(), user.notSyncDataCount() + " Data Uploading Please Try Again", Toast.LENGTH_LONG).show();
                }

                if(needClearDataCahce){
                    // clearApplicationUserData exists only from API 19 (KITKAT) onward, so on
                    // older devices this branch does nothing.
                    if (Build.VERSION_CODES.KITKAT <=  Build.VERSION.SDK_INT) {
                        ((ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE))
                                .clearApplicationUserData();
                    }

                }
                else {

                    if (isDatabaseAlreadyExists()){
                        copyPreparedDatabase(filename);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Builds one Obj per upload table, holding that table's DataSync and its count of rows whose
     * update column equals '0', and returns the sum. For the tbl_image entry the selection is
     * is_synced='0', so 3 matching rows add an Obj with count 3 and raise the total by 3. objList
     * is cleared first so that repeated calls do not duplicate rows.
     */
    private int genareteNotSyncDataCount() {
        objList.clear();
        ArrayList<DataSync> dataSyncArrayList = dataUpServices();
        DataSyncModel dataSyncModel = new DataSyncModel(getActivity().getContentResolver());
        int totalDataSync=0;
        for (DataSync dataSync : dataSyncArrayList) {
            ArrayList<Obj> lst = dataSyncModel.getUpData(DataContract.getURI(dataSync.getTableName()),
                    dataSync.getUpdateColumn() + "='" + 0 + "'");


            totalDataSync=totalDataSync+lst.size();
            Obj obj = new Obj();
            obj.setCount(lst.size());
            obj.setObject(dataSync);
            objList.add(obj);
            Log.e("table and data ",dataSync.getTableName()+"   data="+lst.size());
        }
        return totalDataSync;
    }

    /**
     * The result depends on DB_BASE_PATH, which is empty until onCreateView assigns it.
     */
    private boolean isDatabaseAlreadyExists() {
        String DB_FULL_PATH = DB_BASE_PATH+DATABASE_NAME;
        File dbFile = new File(DB_FULL_PATH);
        if (dbFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates fms_db under external storage if needed, then copies the database into filename only
     * when that file does not already exist; an existing file is left untouched and a log line is
     * written.
     */
    private void copyPreparedDatabase(String filename) {

        String dir = Environment.getExternalStorageDirectory().toString();    //get your External Storage Directory Path
        File newdir = new File(dir + "/fms_db");
        if (!newdir.exists()) {
            newdir.mkdirs();    //create that directory using that path
        }
        File dbFile = new File(newdir, filename);
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
                String DB_FULL_PATH = DB_BASE_PATH+DATABASE_NAME;
                FileInputStream fileInputStream = new FileInputStream(DB_FULL_PATH);
                OutputStream outputStream = new FileOutputStream(dbFile);
                byte[] buff = new byte[4 * 1024];
                int read = 0;
                // read returns -1 at end of stream, which ends the loop. A 10,000-byte database is
                // written as chunks of 4096, 4096 and 1808 bytes.
                while ((read = fileInputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, read);
                }
                fileInputStream.close();
                outputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e("fms_db","file not created1");
        }
    }


    /**
     * The list always starts with the tbl_image entry, then gets one entry per services element in
     * assets/data_up.xml, built from the element's attributes. A missing attribute yields an empty
     * string. If opening or parsing fails, the error is printed and the entries gathered so far
     * are returned, which is at least the tbl_image entry.
     */
    public ArrayList<DataSync> dataUpServices() {

        ArrayList<DataSync> dataSyncArrayList = new ArrayList<DataSync>();
        dataSyncArrayList.add(new DataSync("tbl_image","","is_synced"));

        AssetManager assetManager = getActivity().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("data_up.xml");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new InputSource(inputStream));

            document.getDocumentElement().normalize();
            NodeList node = document.getElementsByTagName("services");
            for (int i = 0; i < node.getLength(); i++) {
                Node services = node.item(i);
                // Only element nodes carry the attributes read below, so any other node type is
                // skipped.
                if (services.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) services;
                    String tname = element.getAttribute("table_name").toString();
                    String flag = element.getAttribute("update_column").toString();
                    String url = element.getAttribute("url").toString();
                    String ukey_col = element.getAttribute("unique_column").toString();
                    String method = element.getAttribute("http_method").toString();
                    dataSyncArrayList.add(new DataSync(url,method,tname,ukey_col,flag));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataSyncArrayList;
    }


}
