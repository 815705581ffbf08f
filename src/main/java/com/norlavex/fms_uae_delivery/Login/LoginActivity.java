/*
 * Runs the login screen: on creation it reads the device's ANDROID_ID and app version, calls
 * clearUser, asks for any missing permissions, and posts to a configuration endpoint whose reply
 * sets the default country server and fills the list that selectCountry offers. The chosen
 * country's URL is stored in user.appCountry through setCounty and is the base for the login POST
 * in attemptLogin, which refuses to send while that URL is empty. A successful login reply saves
 * the user's profile, token and settings, creates a sync account, may start GPS tracking, and
 * picks the next screen by role id. While a request runs, showProgress swaps the form for a
 * spinner, and dispatchTouchEvent hides the keyboard on taps outside the focused field.
 */
package com.norlavex.fms_uae_delivery.Login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Country;
import com.norlavex.fms_uae_delivery.BusinessObject.CountryList;
import com.norlavex.fms_uae_delivery.CountryAdapter;
import com.norlavex.fms_uae_delivery.Dashboard.DashboardActivity;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via user name/password.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int REQUEST_READ_CONTACTS = 0;
    AlertDialog.Builder alertDialogBuilder;
    private AutoCompleteTextView mEmailView;
    Button btnCp;
    CountryAdapter countryAdapter;
    String currentVersion;
    String email;
    /**
     * Holds the current server choice: filled first from the configuration reply in response(),
     * then overwritten when a row is picked in selectCountry; setCounty copies it into
     * user.appCountry.
     */
    Country country = new Country();
    /**
     * Receives one Country per key of the configuration reply's "data" object, and is the source
     * of the rows shown by selectCountry.
     */
    CountryList countryList = new CountryList();
    private View mLoginFormView;
    private EditText mPasswordView;
    private View mProgressView;
    PackageInfo pInfo = null;
    String password;
    private ProgressDialog progressDialog;
    /**
     * A second User instance, used only to call clearUser in onCreate; the rest of the class works
     * through user.
     */
    User sessionManager;
    /**
     * The whole array is requested at once in onCreate whenever hasPermissions finds any entry not
     * granted.
     */
    String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.READ_CONTACTS", "android.permission.GET_ACCOUNTS", "android.permission.READ_SYNC_STATS", "android.permission.READ_SYNC_SETTINGS", "android.permission.WRITE_SYNC_SETTINGS", "android.permission.VIBRATE", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.WRITE_SETTINGS", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};
    /**
     * Request code passed with the permission request; the result handler does not compare it.
     */
    int PERMISSION_ALL = 1;
    TelephonyManager telephonyManager;
    TextView txtAppName;
    TextView txtImeiNumber;
    User user;

    /**
     * Keeps "Not Found" only until onCreate replaces it with Settings.Secure.ANDROID_ID; this
     * value is shown on screen, copied by btnCp and sent as device_imei at login.
     */
    String deviceIdIMEI="Not Found";

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Ignores the request code and the grant array and checks READ_PHONE_STATE again directly,
        // so the device ID label appears only once that permission is granted (0 is
        // PERMISSION_GRANTED).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == 0) {
            this.telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (this.telephonyManager != null) {
                this.txtImeiNumber.setText("Device ID: " + deviceIdIMEI);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        this.user = new User(getApplicationContext());
        // Must run before the READ_PHONE_STATE check below and before any login, since both read
        // this value.
        deviceIdIMEI = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            // If the package lookup fails, pInfo stays null and currentVersion keeps its previous
            // value; the login success path later reads pInfo.versionName.
            this.pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.currentVersion = this.pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.sessionManager = new User(getApplicationContext());
        // Runs every time the activity is created, before any login attempt can store a new user.
        this.sessionManager.clearUser();
        this.mEmailView = (AutoCompleteTextView)findViewById(R.id.email);
        // The reply arrives asynchronously in onRequestPermissionsResult, so the rest of onCreate
        // continues without waiting for it.
        if (!hasPermissions(this, this.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, this.PERMISSIONS, this.PERMISSION_ALL);
        }
        this.mPasswordView = (EditText)findViewById(R.id.password);
        // Returns true for R.id.login or action 0, which consumes the keyboard action; login is
        // started only by the sign-in button.
        this.mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return i == R.id.login || i == 0;
            }
        });
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        Button mEmailSignInButton = (Button)findViewById(R.id.email_sign_in_button);
        this.txtImeiNumber = (TextView)findViewById(R.id.txtImeiNumber);
        this.txtAppName = (TextView)findViewById(R.id.txtAppName);
        this.btnCp = (Button)findViewById(R.id.btnCp);
        // Tapping the country label opens the server picker, which needs countryList to be filled
        // by response() first.
        this.txtAppName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.selectCountry();
            }
        });
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("resdkkd","fgdfg");
                LoginActivity.this.attemptLogin();
            }
        });
        this.mLoginFormView = findViewById(R.id.login_form);
        this.mProgressView = findViewById(R.id.login_progress);
        // Same check as onRequestPermissionsResult, for the case where the permission was already
        // granted before this launch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == 0) {
            this.telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (this.telephonyManager != null) {
                this.txtImeiNumber.setText("Device ID: " + deviceIdIMEI);
            }
        }
        // Fetches the default server and the country list asynchronously; until it answers,
        // user.appCountry holds whatever it had before.
        response();
        // Copies "Device IMEI: " followed by the ANDROID_ID value into the clipboard, using that
        // string as both label and text, then confirms with a toast.
        this.btnCp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ClipboardManager) LoginActivity.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Device IMEI: " + LoginActivity.this.deviceIdIMEI, "Device IMEI: " + LoginActivity.this.deviceIdIMEI));
                Toast.makeText(LoginActivity.this, "Device IMEI: " + LoginActivity.this.deviceIdIMEI + " Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the selected country's URL and name into user.appCountry, then shows the name read
     * back from appCountry, so the label shows what was actually stored.
     */
    public void setCounty() {
        this.user.appCountry.setAppUrl(this.country.getUrl(), this.country.getName());
        this.txtAppName.setText(this.user.appCountry.getCountryName());
    }

    // Loads the default country and the list of selectable country servers.
    public void response() {
        RequestQueue newRequestQueue = Volley.newRequestQueue(getApplicationContext());

        // The system property fms.config.url overrides the configuration address; without it the
        // fixed default is used.
        String UAEURL=System.getProperty("fms.config.url", "https://app-config.example/mobile_api/index.php/api/Update/appUrl");
        Log.e("info_url",UAEURL);
        // Method 1 is Volley's POST; the request has no parameters.
        StringRequest stringRequest = new StringRequest(1, UAEURL,      new Response.Listener<String>() {
            public void onResponse(String str) {
                Log.e("info_url_res", str);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // The label is set before "data" is read, so a reply with "country" but no
                    // "data" object shows the name while leaving country unset and never reaching
                    // setCounty.
                    LoginActivity.this.txtAppName.setText(jSONObject.getString("country"));
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    LoginActivity.this.country.setName(jSONObject.getString("country"));
                    LoginActivity.this.country.setUrl(jSONObject.getString("url"));
                    // Each key/value pair of "data" becomes one Country; for example a data object
                    // with two keys adds two entries. Repeated calls would append, not replace.
                    Iterator<String> keys = jSONObject2.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        LoginActivity.this.countryList.add(new Country(next, jSONObject2.getString(next)));
                    }
                    // Applied only after the whole reply parsed without a JSONException; any
                    // missing key skips this step.
                    LoginActivity.this.setCounty();
                } catch (JSONException e) {
                    Log.e("not Vailid JSON", str);
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the country label and the stored server stay as
            // they were.
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // 35000 ms timeout, one retry, backoff multiplier 1.0, so a dead server can take about 70
        // s before giving up.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        newRequestQueue.add(stringRequest);
    }

    public static boolean hasPermissions(Context context, String... strArr) {
        // Below API 23, or with a null context or array, the check is skipped and true is
        // returned; an empty array also returns true.
        if (Build.VERSION.SDK_INT >= 23 && context != null && strArr != null) {
            for (String checkSelfPermission : strArr) {
                // Stops at the first permission that is not granted (0 means granted) and returns
                // false.
                if (ActivityCompat.checkSelfPermission(context, checkSelfPermission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void selectCountry() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_country, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ListView listView = (ListView) inflate.findViewById(R.id.lvCountryList);
        // A new adapter is built on each opening from the current countryList, so entries added
        // after the last opening appear; an empty list gives an empty dialog.
        this.countryAdapter = new CountryAdapter(this, this.countryList.getCountryArray());
        listView.setAdapter(this.countryAdapter);
        builder.setView(inflate);
        final AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(true);
        create.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Reads the Country from the tag on the row's sptextView view rather than from the
                // adapter position.
                Country country = (Country) view.findViewById(R.id.sptextView).getTag();
                LoginActivity.this.country.setUrl(country.getUrl());
                LoginActivity.this.country.setName(country.getName());
                // Closes the picker before applying the choice through setCounty.
                create.hide();
                LoginActivity.this.setCounty();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void attemptLogin() {
        // Errors from the previous attempt are cleared first so only this attempt's failures show.
        this.mEmailView.setError(null);
        this.mPasswordView.setError(null);
        this.txtAppName.setError(null);
        this.email = this.mEmailView.getText().toString();
        this.password = this.mPasswordView.getText().toString();
        boolean z = false;
        View view = null;
        // An empty password passes this check; a non-empty one needs more than 4 characters, for
        // example "abcd" is rejected and "abcde" accepted.
        if (!TextUtils.isEmpty(this.password) && !isPasswordValid(this.password)) {
            this.mPasswordView.setError(getString(R.string.error_invalid_password));
            view = this.mPasswordView;
            z = true;
        }
        // Each failing check overwrites view, so focus goes to the last failing field in the order
        // password, email, server; with both email and server missing, the server label gets
        // focus.
        if (TextUtils.isEmpty(this.email)) {
            this.mEmailView.setError(getString(R.string.error_field_required));
            view = this.mEmailView;
            z = true;
        }
        // A server must have been applied through setCounty before a login is sent.
        if (this.user.appCountry.getAppUrl().equalsIgnoreCase("")) {
            this.txtAppName.setError(getString(R.string.error_url_required));
            view = this.txtAppName;
            z = true;
        }
        if (z) {
            view.requestFocus();
            return;
        }
        // The spinner stays until one of the two listeners calls showProgress(false).
        showProgress(true);
        // The path is appended to the stored base URL with no separator inserted, so the base must
        // already end where the path can follow.
        String str = this.user.appCountry.getAppUrl() + "mobile_api/index.php/api/login/fmsLogin";
        // Sent as form fields through getParams below; device_imei carries the ANDROID_ID value.
        final HashMap hashMap = new HashMap();
        hashMap.put("user_name", this.email);
        hashMap.put("password", this.password);
        hashMap.put("device_imei", deviceIdIMEI);
        Log.e("login_data", str + "/" + this.email);
        StringRequest stringRequest = new StringRequest(1, str, new Response.Listener<String>() {

            public void onResponse(String str) {
                String str2 = str;
                Log.e("server_data", str2);
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    // When success is false, the server's "message" text is shown as a toast and
                    // nothing is stored.
                    if (jSONObject.getBoolean("success")) {
                        String string = jSONObject.getString("user_token");
                        JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                        String string2 = jSONObject2.getString("user_name");
                        String string3 = jSONObject2.getString("full_name");
                        // Every field below is required; any missing key or non-integer value
                        // throws JSONException, which skips all storing and navigation but still
                        // hides the spinner.
                        int i = jSONObject2.getInt("emp_code");
                        int i2 = jSONObject2.getInt("emp_id");
                        int i3 = jSONObject2.getInt("role_id");
                        String string4 = jSONObject2.getString("region_code");
                        String string5 = jSONObject2.getString("mobile");
                        int i4 = jSONObject2.getInt("site_id");
                        // Location tracking is on only when location_on is the string "1"; any
                        // other value turns it off.
                        boolean equalsIgnoreCase = jSONObject2.getString("location_on").equalsIgnoreCase("1");
                        int i5 = jSONObject2.getInt("ou_id");
                        int i6 = jSONObject2.getInt("allowed_distance");
                        int i7 = jSONObject2.getInt("round_digit");
                        String string6 = jSONObject2.getString("currency");
                        // The profile is stored before the token, version and settings, all from
                        // the same reply.
                        LoginActivity.this.user.crateUser(string2, LoginActivity.this.password, string3, i, string4, string5, i2, i3, i4, i5);
                        LoginActivity.this.user.setVersionCode(LoginActivity.this.pInfo.versionName);
                        LoginActivity.this.user.setCurrentVersionCode(LoginActivity.this.pInfo.versionName);
                        LoginActivity.this.user.setUserToken(string);
                        LoginActivity.this.user.setDistance(i6);
                        LoginActivity.this.user.appCountry.setRoundDigit(i7);
                        LoginActivity.this.user.appCountry.setCurrency(string6);
                        LoginActivity.this.user.setLocationOn(equalsIgnoreCase);
                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Welcome " + string3, Toast.LENGTH_SHORT).show();
                        // The sync account uses the typed user name and password, not the
                        // user_name returned by the server.
                        SyncUtils.CreateSyncAccount(LoginActivity.this.getApplicationContext(), LoginActivity.this.email, LoginActivity.this.password);
                        if (equalsIgnoreCase) {
                            // GPSTracker starts only when the server enabled location for this
                            // user.
                            LoginActivity.this.startService(new Intent(LoginActivity.this.getApplicationContext(), GPSTracker.class));
                        }
                        // These roles open the dashboard, all others the main menu.
                        if (i3 == 1 || i3 == 9 || i3 == 12) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this.getApplicationContext(), DashboardActivity.class));
                        } else {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainMenuActivity.class));
                        }
                        // A sync refresh is requested after the next screen has been started.
                        SyncUtils.TriggerRefresh();
                    } else {
                        String string7 = jSONObject.getString("message");
                        Context applicationContext = LoginActivity.this.getApplicationContext();
                        Toast.makeText(applicationContext, string7, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, server refusal or a JSON error alike, so the form always
                // comes back.
                LoginActivity.this.showProgress(false);
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, including a timeout after the single retry, shows the same
                // connection message.
                LoginActivity.this.showProgress(false);
                Toast.makeText(LoginActivity.this.getApplicationContext(), "Internet Connection Fail", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Supplies the captured map as the POST body fields.
                return hashMap;
            }
        };
        // Same retry policy as the configuration request: 35000 ms, one retry, multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        // A new request queue is created for each login attempt.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private boolean isPasswordValid(String str) {
        // Called only for non-empty passwords; requires at least 5 characters.
        return str.length() > 4;
    }

    @TargetApi(13)
    private void showProgress(final boolean z) {
        // On API 13 and later the views fade; below that they are simply switched.
        if (Build.VERSION.SDK_INT >= 13) {
            int integer = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility (8 is GONE, 0 is VISIBLE) is set at once and set again when the fade
            // ends, so the final state holds even if the animation ends early.
            this.mLoginFormView.setVisibility(z ? 8 : 0);
            this.mLoginFormView.animate().setDuration((long) integer).alpha(z ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    LoginActivity.this.mLoginFormView.setVisibility(z ? 8 : 0);
                }
            });
            // The spinner takes the opposite state to the form: shown and faded in while z is
            // true, hidden and faded out otherwise.
            this.mProgressView.setVisibility(z ? 0 : 8);
            this.mProgressView.animate().setDuration((long) integer).alpha(z ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    LoginActivity.this.mProgressView.setVisibility(z ? 0 : 8);
                }
            });
            return;
        }
        this.mProgressView.setVisibility(z ? 0 : 8);
        this.mLoginFormView.setVisibility(z ? 8 : 0);
    }

    // Hides the soft keyboard when touching outside the focused text field.
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Acts only on ACTION_DOWN (0), so one tap hides the keyboard once.
        if (motionEvent.getAction() == 0) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect rect = new Rect();
                currentFocus.getGlobalVisibleRect(rect);
                // Raw screen coordinates are compared with the field's global visible rectangle; a
                // touch inside the field keeps focus and the keyboard.
                if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    currentFocus.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        // The touch is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(motionEvent);
    }
}
