/*
 * Runs the phone-number sign-in screen: on start it registers a receiver for the push token
 * broadcast, then either validates a hostname or, when a host is already stored, loads the country
 * list and the account code. validatehostName checks a host against its API and, on success,
 * stores the parent id and the host before calling getCountry and getAccountCode. Those two fill
 * the selected country, number length and account code into MyPrafrance and into fields. The login
 * button reads these values in validateLogin and passes them to newloginn, which moves on to
 * ActivationClass or shows the server's message. One ProgressDialog is shared by the network
 * calls, and isRetry decides whether host failures offer a retry or only a message.
 */
package login;

import adapter.CountryAdapterrr;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.RegistrationIntentService;
import com.dorvero.xssecure.carmelparentapp.SliderActivity;
import com.squareup.okhttp.OkHttpClient;

import customviews.MyEditText;
import customviews.MyTextView;

import database.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pojo.Host_data;
import pojo.Host_header;

import pojoresponse.AccountCodeData;
import pojoresponse.AccountCodeHeader;
import pojoresponse.CountryCode;
import pojoresponse.CountryDatum;
import pojoresponse.Datum;
import pojoresponse.Pojoresponce;

import ratrofit.RestService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;
import utils.UpdateGcmToServer;

public class OnlyNumber_Registeration extends AppCompatActivity {
    private MyEditText editNumber;
    private MyTextView addSchool, btnLogin;
    private DatabaseAdapter database;
    private MyPrafrance prafrance;
    private ConnectionDetector detector;
    private ProgressDialog dialog;
    private MyTextView tvCountry;
    /**
     * Starts as an empty list, so opening the country picker before getCountry succeeds shows an
     * empty list; getCountry replaces it with the server's list.
     */
    private List<CountryDatum> listData = new ArrayList<>();
    private MyTextView changeHostname;
    /**
     * True until the user submits a custom host in changeHostDialog, and never set back to true
     * afterwards. While true, host-validation failures open the blocking retry dialog and success
     * shows no toast; once false, failures show only a message and success toasts "Hostname
     * saved".
     */
    private boolean isRetry = true;
    private String hostname;
    /**
     * Stays null until getAccountCode finds exactly one account or the user picks one in the
     * school spinner; validateLogin refuses to log in while it is null.
     */
    private String accountCodeFromSpinner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.onlynumber_reg);
        dialog = new ProgressDialog(this, R.style.StyledDialog);
        // The receiver is registered before the registration service is started, so a
        // "registrationComplete" broadcast sent by that service is not missed. The receiver field
        // is already set here because field initializers run before onCreate.
        registerReceiver(receiver, new IntentFilter("registrationComplete"));
        Intent i = new Intent(this, RegistrationIntentService.class);
        startService(i);
        prafrance = new MyPrafrance(this);
        database = new DatabaseAdapter(this);
        detector = new ConnectionDetector(this);
        initViews();
        // The underline span covers the whole string, from index 0 to its length, so the enroll
        // link reads as one underlined label.
        SpannableString content = new SpannableString("Enroll Your School");
        content.setSpan(new UnderlineSpan(), 0, "Enroll Your School".length(), 0);
        addSchool.setText(content);
        Log.e(" * ", " ****** " + prafrance.getStringData("host"));
        // When the stored host equals "NA", the default hostname is validated first, and that
        // call's success path fetches the countries and account code. Otherwise the stored host is
        // reused and both fetches start at once.
        if (prafrance.getStringData("host").equalsIgnoreCase("NA")) {
            validatehostName("api.host.example");
        } else {
            getCountry();
            getAccountCode();
        }
    }

    private void requestSmsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the closing animation pair, the reverse of the opening transition set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    private void initViews() {
        editNumber = (MyEditText) findViewById(R.id.login_Number);
        btnLogin = (MyTextView) findViewById(R.id.login_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check happens before validation, so with no connection the
                // number is never checked and only a toast appears.
                if (detector.isConnectingToInternet()) {
                    validateLogin(editNumber.getText().toString().trim());
                } else {
                    ToastClass.showToast(OnlyNumber_Registeration.this, "No Internet Connection");
                }
            }
        });
        addSchool = (MyTextView) findViewById(R.id.login_enrollSchool);
        addSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri u = Uri.parse("http://enroll.portal.example/Enquiry/register.php");
                    Intent enroll = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(enroll);
                } catch (Exception e) {

                }

            }
        });

        tvCountry = (MyTextView) findViewById(R.id.tv_country);
        // Passes the current listData, which getCountry may have replaced by then; the picker
        // shows whatever list is held when it is tapped.
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showlistdialog(listData);
            }
        });
        changeHostname = (MyTextView) findViewById(R.id.tv_changeHostname);
        changeHostname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appConfigDialog();
            }
        });
    }

    private void appConfigDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_menu, null);
        builder.setView(v);
        builder.setCancelable(true);
        // show() is called before the option views are looked up, so ad can be dismissed from
        // either click handler.
        final AlertDialog ad = builder.show();
        MyTextView txtHostname = (MyTextView) v.findViewById(R.id.txtHost);
        MyTextView txtdefaultHostname = (MyTextView) v.findViewById(R.id.txtDefault);
        txtHostname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                changeHostDialog();
            }
        });
        txtdefaultHostname.setOnClickListener(new View.OnClickListener() {
            // The "saved" toast appears at once, before the default host has been checked; the
            // real outcome is reported later by validatehostName's callbacks.
            @Override
            public void onClick(View view) {
                ad.dismiss();
                Toast.makeText(OnlyNumber_Registeration.this, "Successfully saved default Hostname ", Toast.LENGTH_SHORT).show();
                validatehostName("api.host.example");
            }
        });
    }

    private void changeHostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Enter Hostname");
        final AppCompatEditText editText = new AppCompatEditText(this);
        editText.setHint("Hostname");
        builder.setView(editText);
        builder.setPositiveButton("CHANGE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hostname = editText.getText().toString().trim();
                // The trimmed host must be non-empty and longer than 10 characters, so a
                // 10-character entry such as "abcdefghij" is rejected and an 11-character one is
                // accepted. Only a submitted host switches isRetry to false.
                if (!TextUtils.isEmpty(hostname) && hostname.trim().length() > 10) {
                    isRetry = false;
                    validatehostName(hostname);
                } else {
                    ToastClass.showToast(OnlyNumber_Registeration.this, "Please enter valid Hostname");
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("After changing Hostname you have to restart application.");
        builder.setCancelable(false);
        builder.setPositiveButton("Restart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(1);
            }
        });
        builder.show();
    }

    private void validatehostName(final String hostnName) {
        // Shows the shared progress dialog; both the success and failure callbacks dismiss it.
        showdilog();
        // Builds a one-off client and adapter aimed at the candidate host instead of the app-wide
        // service, because the host is not stored until it passes. Both timeouts are one minute,
        // so a host that does not answer keeps the spinner up for up to that long.
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(1, TimeUnit.MINUTES);
        client.setConnectTimeout(1, TimeUnit.MINUTES);
        RestAdapter adaptttter = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint("http://" + hostnName + "/API/GlobalSmartParentApp/api/")
                .build();
        RestService service = adaptttter.create(RestService.class);
        service.validateHost(hostnName, new Callback<Host_header>() {
            @Override
            public void success(Host_header host_header, Response response) {
                if (host_header.getSuccess() == 1001) {
                    Host_data data = host_header.getData();
                    prafrance.storeStringData("parentid", data.getParentID());
                    prafrance.storeStringData("host", "http://" + hostnName);
                    GlobalApp.setRestAdapter();
                    getCountry();
                    getAccountCode();
                    if (!isRetry) {
                        Toast.makeText(OnlyNumber_Registeration.this, "Hostname saved", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any code other than 1001 is handled like a connection failure: a retry
                    // dialog on the default-host path, or the server's message after a custom
                    // host.
                    if (isRetry) {
                        noHostDialog();
                    } else {
                        noHostDialogOnlyMessage(host_header.getMessage());
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isRetry) {
                    noHostDialog();
                } else {
                    noHostDialogOnlyMessage("Connection error. Unable to validate hostname.");
                }
                dialog.dismiss();
            }
        });
    }

    private void validateLogin(String phone) {
        String android_id = Settings.Secure.getString(OnlyNumber_Registeration.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String lengthCode = prafrance.getStringData("numbrlength");
        // Requires a country to have been stored: numbrlength is written by getCountry or by the
        // country picker, and an empty or "NA" value means no country yet.
        if (!TextUtils.isEmpty(lengthCode) && !lengthCode.equalsIgnoreCase("NA")) {
            int maxLength = Integer.parseInt(prafrance.getStringData("numbrlength"));
            // The length must match exactly. With numbrlength "10", a 10-digit entry proceeds and
            // a 9-digit one gets the toast. The input filter set from the same value stops longer
            // entries from being typed, so in practice only short numbers reach the else branch.
            if (phone.length() == maxLength) {
                Log.e("MSG MSG MSG ", " ^^^^^^^ ** " + prafrance.getStringData("parentid"));
                if (accountCodeFromSpinner != null) {
                    // Sends the number with the chosen account code, the stored package name, the
                    // fixed role "ANDROID", the device's ANDROID_ID and the parent id stored by
                    // validatehostName.
                    newloginn(phone, accountCodeFromSpinner, prafrance.getStringData("packagename"),
                            "ANDROID", android_id, prafrance.getStringData("parentid"));
                } else {
                    Toast.makeText(this, "Unable to get account code", Toast.LENGTH_SHORT).show();
                    // The earlier fetch failed; fetch again so the next tap can log in.
                    getAccountCode();
                }
            } else {
                ToastClass.showToast(getApplicationContext(), "Please enter valid phone number. It should be of " + maxLength + " digits according to your selected country");
            }
        } else {
            ToastClass.showToast(getApplicationContext(), "No country found");
        }
    }

    private void newloginn(final String phone, String accountCode, String packageName, String role, String deviceId, String parentId) {
        // Shows the shared progress dialog. Both callbacks dismiss it first, and a null response
        // does nothing more.
        showdilog();
        getEnv().getRestService().sLogin(phone,
                accountCode,
                packageName,
                role,
                deviceId,
                parentId, new Callback<Pojoresponce>() {
                    @Override
                    public void success(Pojoresponce responce, Response response) {
                        dialog.dismiss();
                        if (responce != null) {
                            // The phone is stored for any non-null response, whatever its code,
                            // before the code is examined.
                            prafrance.storeStringData("phone", phone);
                            // Code 200 opens ActivationClass and finishes this screen. It also
                            // sets both the login and fromlogin flags, and the stored "name" (a
                            // country name written by getCountry) is overwritten by the response
                            // message.
                            if (responce.getCode() == 200) {
                                Intent intent = new Intent(OnlyNumber_Registeration.this, ActivationClass.class);
                                startActivity(intent);
                                OnlyNumber_Registeration.this.finish();
                                prafrance.storeStringData("name", responce.getMessage());
                                prafrance.storeBoolenData("login", true);
                                prafrance.storeBoolenData("fromlogin", true);
                                // send the current GCM token to the server
                                new UpdateGcmToServer(OnlyNumber_Registeration.this, phone, prafrance.getStringData("gcm"), "ANDROID");
                            } else if (responce.getCode() == 409) {
                                // Code 409 also proceeds to ActivationClass and sets login and
                                // name. It does not set fromlogin and does not send the GCM token.
                                ToastClass.showToast(getApplicationContext(), responce.getMessage());
                                prafrance.storeBoolenData("login", true);
                                prafrance.storeStringData("name", responce.getMessage());
                                Intent intent = new Intent(OnlyNumber_Registeration.this, ActivationClass.class);
                                startActivity(intent);
                                OnlyNumber_Registeration.this.finish();
                            } else if (responce.getCode() == 500) {
                                // Code 500 clears all stored preferences, including host and
                                // country, then shows a notice that cannot be cancelled; its OK
                                // button closes this screen.
                                prafrance.clearData();
                                AlertDialog.Builder builder = new AlertDialog.Builder(OnlyNumber_Registeration.this);
                                builder.setTitle("Notice");
                                builder.setCancelable(false);
                                builder.setMessage(responce.getMessage());
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OnlyNumber_Registeration.this.finish();
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                // Any other code only shows the server message, so the user stays
                                // here and can try again.
                                ToastClass.showToast(getApplicationContext(), responce.getMessage());

                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastClass.showToast(OnlyNumber_Registeration.this, "Connection error.Try again.");
                        dialog.dismiss();
                    }
                });
    }

    private void saveCoupons(Pojoresponce responce) {
        database = new DatabaseAdapter(this);
        database.open();
        List<Datum> datapal = responce.getData();
        int size = datapal.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Datum dataaa = datapal.get(i);
                String name = dataaa.getName() == null ? "Child Name" : dataaa.getName();
                prafrance.storeStringData(dataaa.getCouponcode(), name);
                database.addStudentInfromation(
                        dataaa.getCouponcode(),
                        name,
                        dataaa.getGroupName(),
                        dataaa.getEmail(),
                        dataaa.getAssetName(),
                        dataaa.getExpireDate(),
                        dataaa.getStatus());
            }
        }
        database.close();
        fireIntent(SliderActivity.class);
        finish();
    }

    private void fireIntent(Class c) {
        startActivity(new Intent(this, c));
    }

    void showdilog() {
        // Reuses the one ProgressDialog created in onCreate. Being non-cancelable, it stays up
        // until the callback of the running request dismisses it.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.green_progress));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Takes the token from the "key" extra. A non-empty token is stored as "gcm", which newloginn
     * later sends with UpdateGcmToServer, and gcmLoged is set; a null or empty token only clears
     * gcmLoged.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("key");
            regId = token;
            if (regId != null && !regId.isEmpty()) {
                prafrance.storeStringData("gcm", token);
                prafrance.storeBoolenData("gcmLoged", true);
            } else {
                prafrance.storeBoolenData("gcmLoged", false);
            }
        }
    };
    private String regId;

    private void getCountry() {
        // The countries are requested for this app's package name, and the returned list replaces
        // listData, which the country picker shows.
        getEnv().getRestService().getcountry(getApplicationContext().getPackageName(),
                new Callback<CountryCode>() {
                    @Override
                    public void success(CountryCode countryCode, Response response) {
                        listData = countryCode.getData();
                        int size = listData.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                // The loop visits every country but acts only on index 0, so the
                                // first country becomes the default selection. It stores the same
                                // keys as the picker and caps the number field at that country's
                                // length.
                                if (i == 0) {
                                    CountryDatum datum = listData.get(0);
                                    prafrance.storeStringData("id", datum.getId());
                                    prafrance.storeStringData("sortname", datum.getSortname());
                                    prafrance.storeStringData("name", datum.getName());
                                    prafrance.storeStringData("smscode", datum.getSmsCode());
                                    prafrance.storeStringData("numbrlength", datum.getMobileNumberLength());
                                    prafrance.storeStringData("offset", datum.getUtcTimeOffset());
                                    tvCountry.setText(datum.getSmsCode());
                                    int maxLength = Integer.parseInt(datum.getMobileNumberLength());
                                    setEditTextMaxLength(editNumber, maxLength);
                                }
                            }
                        } else {
                            // An empty list opens the blocking retry dialog, as a failed request
                            // does.
                            noCountryDialog();
                        }
                        // Code 2005 is checked after the list has been handled, so the defaults
                        // just stored are wiped by clearData and the notice's OK button closes the
                        // screen. With an empty list, both this notice and the retry dialog
                        // appear.
                        if (countryCode.getCode() == 2005) {
                            prafrance.clearData();
                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlyNumber_Registeration.this);
                            builder.setTitle("Notice");
                            builder.setCancelable(false);
                            builder.setMessage(countryCode.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OnlyNumber_Registeration.this.finish();
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        noCountryDialog();
                    }
                });
    }

    private void noCountryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Unable to get country. Want to retry?");
        builder.setCancelable(false);
        builder.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries only when online. Otherwise it dismisses and reopens the same dialog, so
                // the user stays here until a retry can start or EXIT is chosen.
                if (detector.isConnectingToInternet()) {
                    getCountry();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    noCountryDialog();
                    ToastClass.showToast(OnlyNumber_Registeration.this, "No internet connection. Try again later.");
                }
            }
        });
        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OnlyNumber_Registeration.this.finish();
            }
        });
        builder.show();
    }

    private void noHostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Error configuring hostname. Want to retry?");
        builder.setCancelable(false);
        builder.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (detector.isConnectingToInternet()) {
                    // Retry always validates the built-in default hostname, not a host the user
                    // entered earlier.
                    validatehostName("api.host.example");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    noHostDialog();
                    ToastClass.showToast(OnlyNumber_Registeration.this, "No internet connection. Try again later.");
                }
            }
        });
        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OnlyNumber_Registeration.this.finish();
            }
        });
        builder.show();
    }

    private void noHostDialogOnlyMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Has no buttons and can be cancelled, so after a custom host fails the user stays on the
        // screen and can try another host.
        builder.setCancelable(true);
        builder.show();
    }

    private void showlistdialog(List<CountryDatum> countryList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_country, null);
        builder.setView(v);
        builder.setCancelable(true);
        final AlertDialog ad = builder.show();

        ListView lvCountry = (ListView) v.findViewById(R.id.list_country);
        // The adapter shows the list passed in, but the click handler reads the field listData.
        // The two match because the only caller passes listData itself.
        lvCountry.setAdapter(new CountryAdapterrr(this, countryList));
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the picked country under the same keys getCountry uses for its default,
                // so validateLogin and the number field follow the latest choice.
                CountryDatum datum = listData.get(i);
                prafrance.storeStringData("id", datum.getId());
                prafrance.storeStringData("sortname", datum.getSortname());
                prafrance.storeStringData("name", datum.getName());
                prafrance.storeStringData("smscode", datum.getSmsCode());
                prafrance.storeStringData("numbrlength", datum.getMobileNumberLength());
                prafrance.storeStringData("offset", datum.getUtcTimeOffset());
                tvCountry.setText(prafrance.getStringData("smscode"));
                int maxLength = Integer.parseInt(datum.getMobileNumberLength());
                setEditTextMaxLength(editNumber, maxLength);
                ad.dismiss();
            }
        });
    }

    public void setEditTextMaxLength(EditText editText, int length) {
        // Replaces every filter on the field with one LengthFilter, which limits both typed and
        // pasted text to length characters.
        InputFilter[] filter = {new InputFilter.LengthFilter(length)};
        editText.setFilters(filter);
    }

    private GlobalApp getEnv() {
        // The cast requires the app's Application class to be GlobalApp; the login, country and
        // account-code calls all use the service it returns.
        return (GlobalApp) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // let onDestroy finish either way.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }
    /**
     * Looks up the account codes for this app's package. With exactly one it is stored right away.
     * With more than one the user must choose in a dialog. With none, accountCodeFromSpinner stays
     * null and validateLogin asks for another fetch.
     */
    public void getAccountCode() {
        final String packname = getApplicationContext().getPackageName();
        getEnv().getRestService().getAccountCode(packname,
                new Callback<AccountCodeData>() {
                    @Override
                    public void success(AccountCodeData responcecode, Response response) {
                        Log.e("%%%REGISTERATION%%%% ", "%%%%%%% " + responcecode.getCode() + "   " + responcecode.getMessage() + "  " + packname);
                        if (responcecode.getCode() == 200) {
                            List<AccountCodeHeader> accountCode = responcecode.getData();
                            if (accountCode.size() > 1) {
                                showSchoolList(accountCode);
                            } else if (accountCode.size() == 1) {
                                accountCode.get(0).getAccountCode();
                                accountCodeFromSpinner = accountCode.get(0).getAccountCode();
                                prafrance.storeStringData("accountCode", accountCodeFromSpinner);
                                Log.e("M ^^^^^^^ ", " ^^^^^^^^ " + accountCodeFromSpinner);
                            }
                        } else if (responcecode.getCode() == 500) {
                            // Code 500 clears all stored preferences and shows a notice whose OK
                            // button closes this screen, as newloginn does for the same code.
                            prafrance.clearData();
                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlyNumber_Registeration.this);
                            builder.setTitle("Notice");
                            builder.setCancelable(false);
                            builder.setMessage(responcecode.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OnlyNumber_Registeration.this.finish();
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    public void showSchoolList(final List<AccountCodeHeader> accountCodeList) {

        android.support.v7.app.AlertDialog.Builder builder;
        // The dialog cannot be cancelled, so it only closes through Save, which stores the current
        // spinner choice.
        builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.school_choser_layout, null);
        builder.setView(mView);
        final AppCompatSpinner mySpnr = (AppCompatSpinner) mView.findViewById(R.id.mySpnr);
        builder.setCancelable(false);
        builder.setMessage("Select your school");

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.spinner_text, getAccount(accountCodeList));
        mySpnr.setAdapter(adapter);
        mySpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position i maps to accountCodeList.get(i) because getAccount builds the
                // labels in the same order. A Spinner reports its first selection when laid out,
                // so position 0 is the choice unless the user changes it.
                accountCodeFromSpinner = accountCodeList.get(i).getAccountCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                prafrance.storeStringData("accountCode", accountCodeFromSpinner);
                dialogBox.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Builds one label per account in list order, which keeps positions aligned with
     * accountCodeList. String concatenation turns a null account name into the text "null", and an
     * empty list gives an empty spinner.
     */
    private List<String> getAccount(List<AccountCodeHeader> accountCodeList) {
        List<String> list = new ArrayList<String>();
        if (accountCodeList.size() != 0) {
            for (int i = 0; i < accountCodeList.size(); i++) {
                list.add("" + accountCodeList.get(i).getAccountName());
            }
        }
        return list;
    }
}
