/*
 * Loads the children linked to the phone number stored in MyPrafrance, shows them in a list, and
 * opens a slide-up panel for a tapped child. The panel's buttons start leave, attendance and
 * pick-and-drop screens, passing that child's ids. onResume reloads the list every time, so coming
 * back from any launched screen refreshes it. Adding a child starts at the floating button; the
 * returned result goes to findChild, then to a profile dialog, then to associateChild, which
 * reloads the list again. Loads that show progress share one ProgressDialog field: showdilog
 * replaces it, and each such load's callbacks dismiss it and set it to null. Four parallel lists,
 * indexed by list position, carry each child's ids from the load to the tap handler.
 */
package fragment;

import adapter.SabscribeItem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvero.xssecure.carmelparentapp.AttendanceFrameLayout;
import com.dorvero.xssecure.carmelparentapp.AttendanceMonthwise;
import com.dorvero.xssecure.carmelparentapp.E_Date;
import com.dorvero.xssecure.carmelparentapp.E_showAttendance;
import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.PickandDrop;
import com.dorvero.xssecure.carmelparentapp.R;
import com.mancj.slideup.SlideUp;

import customviews.MyEditText;
import customviews.MyTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pojoresponse.CategoryData;
import pojoresponse.CategoryHeader;
import pojoresponse.E_associateResponse;
import pojoresponse.E_getChildList;
import pojoresponse.E_getChildListDatum;
import pojoresponse.PoolingProviderData;
import pojoresponse.PoolingProviderHeader;
import pojoresponse.SubData;
import pojoresponse.SubDataHeader;

import ratrofit.RestService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ActivityFilterResult;
import utils.ConnectionDetector;
import utils.DateFormate;
import utils.MyAlert;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Activity that lists the children linked to the stored phone number and opens a slide-up panel of
 * actions for the tapped child. The panel buttons read selectedElementId, accountid and uniqid,
 * which only a list tap sets, so they stay null until a row has been tapped.
 */
public class FragmentsGroups extends AppCompatActivity {
    private FloatingActionButton action_Button;
    private AlertDialog aldialog;
    private MyPrafrance prafrance;
    /**
     * Filled by getMyFollowing when the server answers 200. deleteGroup and setAttendance read it
     * by position, so a follow-list load must have succeeded before either runs.
     */
    private List<SubData> datas;
    /**
     * Provider list from the last 200 answer in getProvider. It stays null until then, and the
     * group picker checks for that null before sending the list to ActivityFilterResult.
     */
    private List<PoolingProviderData> listdatagroup;
    /**
     * Holds whichever provider the loop in getProvider handled last.
     */
    private PoolingProviderData datagroup;
    private ListView recyclerView;
    private LinearLayout linearLayout;
    private AppCompatTextView appCompatTextView;
    /**
     * Category id taken from the category spinner selection. The submit button in addNewGroup
     * requires it to be non-null and not "NA" before it looks up a child.
     */
    private String subCateId = null;
    /**
     * Id of the provider currently selected in the provider spinner.
     */
    private String mainCateId = null;
    private String subCatName;
    /**
     * The one progress dialog shared by every load that shows progress. Null means no dialog is
     * open, and every dismiss path sets it back to null.
     */
    private ProgressDialog dialog;
    private ConnectionDetector connectionDetector;
    private AppCompatImageView errorImageView;
    private SabscribeItem sabscribeItem;
    /**
     * pin is overwritten by the add-child dialog's submit button and by onActivityResult. status
     * holds the status of the last child in a findChild response.
     */
    String pin,status;
    private List myList = new ArrayList<>();
    private ImageView backimageView;
    private TextView tooltitle;

    private String classname;
    private TextView tvAttendance,tvLeave,tvfor,tvpickdrop,tvAttenDatewise,tvAttenMonthwise;
    /**
     * The selected ids and name are set only by a list tap; the panel buttons read them. elementID
     * is set by getMyChildList to the element id of the last child loaded.
     */
    String selectedElementId,elementID,forchildname,uniqid,accountid;
    private View dim;
    private SlideUp slideUp;
    private View sliderView;
    /**
     * Element id of the last child in the latest successful findChild response.
     */
    String elementid;
    /**
     * Each successful findChild response appends the name of every child it returns.
     */
    private List<String> childName = new ArrayList<>();
    /**
     * Last child of the latest successful findChild response. showProfile reads all of its fields,
     * so it must be set before showProfile runs.
     */
    E_getChildListDatum childdata;

    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The error panel, floating button and list all come from this one layout. Their ids must
        // exist in it, or the casts below get null views.
        setContentView(R.layout.fragement_request_coupons);

        linearLayout = (LinearLayout) findViewById(R.id.request_Coupon_error);
        action_Button = (FloatingActionButton) findViewById(R.id.request_Coupon_action);
        recyclerView = (ListView) findViewById(R.id.myrecycleView);
        appCompatTextView = (AppCompatTextView) findViewById(R.id.errorText);
        prafrance = new MyPrafrance(this);
        connectionDetector = new ConnectionDetector(this);
        errorImageView = (AppCompatImageView) findViewById(R.id.imageview);
        errorImageView.setImageResource(R.drawable.ic_cloude_error);
        // Default empty-list message. The failure handlers replace it with "Connection error", and
        // only onCreate sets this text.
        appCompatTextView.setText("No Child Subscribed");
        action_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-child screen opens only when a connection is reported. It is started
                // with request code 110, and onActivityResult acts only when the result code
                // equals that same value.
                if (connectionDetector.isConnectingToInternet()) {
                    Intent in = new Intent(FragmentsGroups.this, AddChildDialogActvt.class);
                    startActivityForResult(in,code);
                } else {
                    MyAlert.showAlertDialod(FragmentsGroups.this, "Please check your internet connection or try again later.");
                }
            }
        });
        backimageView = (ImageView) findViewById(R.id.toolback);
        tooltitle = (TextView) findViewById(R.id.tooltitle);
        tooltitle.setText("Child Management");
        backimageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The toolbar back arrow simply closes this activity.
                            finish();
                        }
                  });

        sliderView =findViewById(R.id.slideView);
        dim =findViewById(R.id.dim);
        tvLeave =(TextView)findViewById(R.id.tvLeave);
        tvAttendance=(TextView)findViewById(R.id.tvAttendance);
        tvfor =(TextView)findViewById(R.id.name);
        tvpickdrop=(TextView)findViewById(R.id.tvPickDrop);
        tvAttenDatewise=(TextView)findViewById(R.id.tvDailyAttendance);
        tvAttenMonthwise=(TextView)findViewById(R.id.tvMonthlyAttendance);

        // The panel starts hidden at the bottom edge. onSlide fades the dim overlay as the panel
        // moves: percent 0 gives alpha 1, 50 gives 0.5, and 100 gives 0.
        slideUp = new SlideUp.Builder(sliderView)
                .withListeners(new SlideUp.Listener() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                  .build();

        // A tap shows the panel, then reads the four lookup lists at the tapped position.
        // getMyChildList fills those lists in the same order as the adapter's data, so index 2 in
        // each list belongs to the child shown in row 2.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  sliderView.setVisibility(View.VISIBLE);
                    slideUp.show();

                 selectedElementId = elementIdlist.get(position);
                 accountid = accountIdlist.get(position);
                 uniqid =uniqueIdlist.get(position);
                 forchildname =namelist.get(position);
                Log.e(" MSG ",uniqid +" ^^^^^^^ "+selectedElementId + " ^^^^^ "+forchildname);
               // The panel header shows the tapped child's name, so the user can see which child
               // the buttons act on.
               tvfor.setText(forchildname);

              }

           });

        // The leave screen receives only the element id, under the key "elementID". The other
        // screens use the lower-case key "elementid", so each key must match what its target
        // screen reads.
        tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FragmentsGroups.this ,E_Date.class);
                intent.putExtra("elementID" ,selectedElementId);
                startActivity(intent);
             }
        });

        // The attendance screen receives only the unique id, under the key "uniqeID".
        tvAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FragmentsGroups.this ,E_showAttendance.class);
                intent.putExtra("uniqeID" ,uniqid);
                startActivity(intent);
            }
        });

        // Pick-and-drop needs both the element id and the account id of the tapped child.
        tvpickdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FragmentsGroups.this ,PickandDrop.class);
                intent.putExtra("elementid" ,selectedElementId);
                intent.putExtra("accountid",accountid);
                startActivity(intent);
            }
        });

        // Monthly and daily attendance both receive the element, account and unique ids under the
        // same three keys.
        tvAttenMonthwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FragmentsGroups.this ,AttendanceMonthwise.class);
                intent.putExtra("elementid" ,selectedElementId);
                intent.putExtra("accountid",accountid);
                intent.putExtra("uniqeID",uniqid);
                startActivity(intent);

            }
        });

        tvAttenDatewise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FragmentsGroups.this ,AttendanceFrameLayout.class);
                intent.putExtra("elementid" ,selectedElementId);
                intent.putExtra("accountid",accountid);
                intent.putExtra("uniqeID",uniqid);
                startActivity(intent);

            }
        });

    }

    /**
     * Parses both strings as 24-hour "HH:mm" times on the same default date. Date.compareTo
     * returns -1 only when the first time is strictly earlier, so "08:00" against "09:30" gives
     * true, while equal times give false. Text that cannot be parsed is caught and also gives
     * false.
     */
    private boolean compareDate(String startTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        Date date1, date2;
        try {
            date1 = simpleDateFormat.parse(startTime);
            date2 = simpleDateFormat.parse(endTime);

            if (date1.compareTo(date2) == -1) {
                return true;
            }
        } catch (ParseException e) {
        }
        return false;
    }

    @Override
    public void onResume() {
        // The list is reloaded before super.onResume on every resume, so children added or changed
        // on a launched screen appear when the user comes back.
        getMyChildList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still pending would otherwise leave its dialog on the closed screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Parallel lookup lists, one entry per child in adapter order. They are final and are cleared
     * and refilled in place, so the tap listener always reads the current objects.
     */
    final List<String> elementIdlist = new ArrayList<String>();
    final List<String> accountIdlist = new ArrayList<String>();
    final List<String> uniqueIdlist = new ArrayList<String>();
    final List<String> namelist =new ArrayList<String>();

    /**
     * Fetches the categories followed by the stored phone number into datas. It shows the shared
     * progress dialog, and both callbacks dismiss it.
     */
    private void getMyFollowing() {
        // Getting the REST Adapter by using our Global Application Class
        RestService restService = GlobalApp.getRestService();
        showdilog();

        restService.getFollwingGroup(prafrance.getStringData("phone"),
                new Callback<SubDataHeader>() {
                    @Override
                    public void success(SubDataHeader subDataHeader, retrofit.client.Response response) {
                        int code = subDataHeader.getCode();
                        Log.v("***%%% %%% %%% %%%****" + subDataHeader.getData(), "*******" + code);
                        // On 200, datas is replaced by the response list, which deleteGroup later
                        // indexes by position.
                        if (code == 200) {
                            datas = new ArrayList<SubData>();
                            datas = subDataHeader.getData();
                            if (datas.size() > 0) {
                            }

                        } else {
                            // Any code other than 200 hides the list, closes the panel at once and
                            // shows the error panel.
                            recyclerView.setVisibility(View.GONE);
                            slideUp.hideImmediately();
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed after either branch, so a non-200 answer does
                        // not leave the spinner showing.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Log.e(" MSG ^^^^^^^ "," ^^^^^^ ");
                        // Failure does the same hiding as a non-200 answer, and also replaces the
                        // message with "Connection error".
                        recyclerView.setVisibility(View.GONE);
                        slideUp.hideImmediately();
                        linearLayout.setVisibility(View.VISIBLE);
                        appCompatTextView.setText("Connection error");
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

    }

    /**
     * Request code 110 is used both for the add-child screen and for the group filter screen.
     * onActivityResult handles both the same way, reading the "CHILDDATALIST" extra.
     */
    private int code =110;
    /**
     * Opens a non-cancelable dialog for subscribing with a provider, a category and an id.
     * getProvider fills the provider spinner later, when its response arrives, and choosing a
     * provider fills the category spinner. Only the submit and cancel buttons close it.
     */
    private void addNewGroup(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) (FragmentsGroups.this).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.subsc_dialog_layout, null);
        alert.setView(view);
        alert.setCancelable(false);
        final AlertDialog aldialog = alert.show();
        final AppCompatSpinner provider = (AppCompatSpinner) view.findViewById(R.id.spn_provider);
        final AppCompatSpinner spn_category = (AppCompatSpinner) view.findViewById(R.id.spn_category);
        final MyEditText pinEdit = (MyEditText)view.findViewById(R.id.pintext);
        final AppCompatTextView nopin =(AppCompatTextView)view.findViewById(R.id.nopintext);
        final MyTextView btn_sub =(MyTextView)view.findViewById(R.id.btn_sub);
        final MyTextView btn_cancel =(MyTextView)view.findViewById(R.id.btn_cancel);
        RelativeLayout selectGroup =(RelativeLayout) view.findViewById(R.id.layout_selectgroupChild);
        TextView tvgrop =(TextView)view.findViewById(R.id.tvGroupNameChild);
        // The spinners are empty until this asynchronous load answers. Until then, subCateId and
        // subCatName keep whatever values they had before.
        getProvider(provider,spn_category);

        selectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker needs the provider list from getProvider. If that load has not
                // succeeded, listdatagroup is still null and only a toast appears.
                if(listdatagroup !=null) {
                    Intent dialogIntent = new Intent(FragmentsGroups.this, ActivityFilterResult.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LIST", (Serializable) listdatagroup);
                    dialogIntent.putExtras(bundle);
                    startActivityForResult(dialogIntent,code);
                }else{
                    Toast.makeText(FragmentsGroups.this,"Connection error. Unable to get providers.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Submitting needs a category with both an id and a name, plus an id text of at
                 // least one character. Only then is findChild called and the dialog closed;
                 // otherwise a toast explains what is missing.
                 pin=pinEdit.getText().toString();
                Log.e("","" +" subCateId  "+subCateId);
                if (subCateId != null && !subCateId.equals("NA")&& subCatName!=null) {
                    if (pin != null && pin.length() >= 1) {
                        // The typed text is passed as the pin, and the selected category id is
                        // passed as the unique id.
                        findChild(prafrance.getStringData("phone"), pin, subCateId);
                        aldialog.dismiss();
                    } else {
                        ToastClass.showToast(FragmentsGroups.this, "Enter valid id");
                    }
                } else {
                    Toast.makeText(FragmentsGroups.this, "Please select Category", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aldialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the returned result code equals the request code, that is, when the
        // launched screen finished with 110.
        if(requestCode ==resultCode){
            // the last child in the returned list supplies the unique id and pin
            List<PojoViewChild> childdatalist = (List<PojoViewChild>) data.getSerializableExtra("CHILDDATALIST");
            String unique=null;
            for(int i=0; i<childdatalist.size(); i++){
                PojoViewChild childdata =childdatalist.get(i);
              unique = childdata.getUniqueid();
               pin = childdata.getPin();
            }
     // With an empty returned list the loop never runs, so unique stays null and pin keeps its
     // earlier value when findChild is called.
     findChild(prafrance.getStringData("phone"), pin, unique);
        }
    }

    /**
     * Looks up children by phone, pin and unique id. On 200 with a child it stores the pin and
     * shows the profile of the last child in the response. On 409, or 200 with none, it shows only
     * a toast.
     */
    private void findChild(final String phone, final String pin,final String unique){
        Log.e(" MSG ** ",""+ " - "+phone +" - "+unique);
        RestService restService = GlobalApp.getRestService();
        // No progress dialog is shown for this lookup. Its results appear as a toast or as the
        // profile dialog.
        restService.findChild(phone, pin, unique, new Callback<E_getChildList>() {
            @Override
            public void success(E_getChildList eFindChild, Response response) {
                int code =eFindChild.getCode();
                 // A 200 with no child is answered like a 409, so the profile never shows a
                 // missing or earlier child.
                 if(code ==200 && !eFindChild.getData().isEmpty()){
                     List<E_getChildListDatum> childListDatumList = eFindChild.getData();

                     // After the loop, childdata, elementid and status all hold the last child in
                     // the response, and every child's name has been appended to childName.
                     for(int i =0; i<childListDatumList.size();i++){
                         childdata =childListDatumList.get(i);
                         childName.add(childdata.getName());
                         elementid = childdata.getElementID();
                         status =  childdata.getStatus();


                     }

                    // The pin argument is stored, not the field, and showProfile's subscribe
                    // button reads it back from storage for associateChild.
                    prafrance.storeStringData("pin",pin);
                     showProfile();

                 }else if(code ==409 || code ==200){
                     Toast.makeText(FragmentsGroups.this, "No child details are found", Toast.LENGTH_LONG).show();
                 }
            }
            @Override
            public void failure(RetrofitError error) {
                // A failed network call gives only a toast; no screen state is changed.
                Toast.makeText(FragmentsGroups.this, "Internet Connection Error", Toast.LENGTH_LONG).show();
                 }

        });
    }




    /**
     * Shows the shared progress dialog and asks for the providers linked to the stored phone
     * number and this app's package name. ids collects account ids in the same order as
     * providerNames, so spinner position i matches ids.get(i).
     */
    public void getProvider(final AppCompatSpinner spn, final AppCompatSpinner spncategory) {
        showdilog();

        final String packageName = getApplicationContext().getPackageName();
        final List<String> ids = new ArrayList<String>();
        GlobalApp.getRestService().getGroupForPooling(prafrance.getStringData("phone"),packageName , new Callback<PoolingProviderHeader>() {
            @Override
            public void success(PoolingProviderHeader providerHead, Response response) {
                int code = providerHead.getCode();

                if (code == 200) {
                    listdatagroup = providerHead.getData();
                    ArrayList<String> providerNames = new ArrayList<String>();

                    // datagroup is left holding the last provider in the list.
                    for (int i = 0; i < listdatagroup.size(); i++) {
                        datagroup = listdatagroup.get(i);
                        providerNames.add(datagroup.getAccountName());
                        ids.add(datagroup.getAccountID());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(FragmentsGroups.this,
                            android.R.layout.simple_spinner_dropdown_item, providerNames);
                    // An empty provider list clears both spinners, so no stale category stays
                    // selectable.
                    if (providerNames.size() > 0) {
                        spn.setAdapter(adapter);
                    } else {
                        Toast.makeText(FragmentsGroups.this, "No provider is available ", Toast.LENGTH_LONG).show();
                        spn.setAdapter(null);
                        spncategory.setAdapter(null);
                    }
                } else if (code == 409) {
                    Toast.makeText(FragmentsGroups.this, "No provider is available ", Toast.LENGTH_LONG).show();
                    spncategory.setAdapter(null);
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Failure closes the dialog without a message and leaves listdatagroup as it was.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

        });
        // The listener is attached before the response arrives and reads ids at the selected
        // position. A Spinner reports a selection once an adapter with items is set, so the first
        // provider's categories load without a tap.
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getCategory("" + ids.get(position), spncategory);
                // mainCateId records the selected provider's account id; getCategory receives the
                // same id as its provider argument.
                mainCateId = String.valueOf(ids.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

        /**
         * Replaces the dialog field each time it is called. If two loads overlap, the earlier
         * dialog is dismissed first, so no dialog is left untracked on screen.
         */
        void showdilog() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The dialog cannot be cancelled by the user, so only a load callback or onDestroy
            // closes it.
            dialog = new ProgressDialog(this, R.style.StyledDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminateDrawable(ContextCompat.getDrawable(FragmentsGroups.this, R.drawable.green_progress));
            dialog.setCancelable(false);
            dialog.show();

    }

    /**
     * Asks for the categories under one provider and fills the given spinner. No progress dialog
     * is shown. cateId is filled in the same order as categoryNames, so spinner position i matches
     * cateId.get(i).
     */
    public void getCategory(String prvId, final AppCompatSpinner spn) {

        final List<String> cateId = new ArrayList<String>();
        GlobalApp.getRestService().getSubGroup(prafrance.getStringData("phone") ,prvId, new Callback<CategoryHeader>() {
            @Override
            public void success(CategoryHeader categoryHead, Response response) {
                int code = categoryHead.getCode();

                if (code == 200) {
                    List<CategoryData> catData = categoryHead.getData();

                    ArrayList<String> categoryNames = new ArrayList<String>();
                    for (int i = 0; i < catData.size(); i++) {
                        CategoryData data = catData.get(i);
                        categoryNames.add(data.getCategoryName());
                        cateId.add(data.getCategoryID());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(FragmentsGroups.this, R.layout.spinner_layout, categoryNames);
                    // An empty category list gives a null adapter, so the spinner shows nothing to
                    // select.
                    if (catData.size() > 0) {
                        spn.setAdapter(adapter);
                    } else {
                        spn.setAdapter(null);
                    }
                } else if (code == 409) {
                    Toast.makeText(FragmentsGroups.this, "No category associated with provider ", Toast.LENGTH_LONG).show();
                    spn.setAdapter(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {



            }

        });

        // Each call attaches a new listener bound to this call's cateId list, replacing the one
        // from the previous provider.
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id and name are taken from the same position, so the submit check in
                // addNewGroup sees a matching pair.
                subCateId = String.valueOf(cateId.get(position));
                subCatName = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Loads the children for the stored phone number into the list and refreshes the lookup lists
     * used by the tap handler. It runs on every resume and after a successful associateChild. The
     * shared progress dialog is shown, and both callbacks dismiss it.
     */
    private void getMyChildList(){

        // Getting the REST Adapter by using our Global Application Class
        RestService restService = GlobalApp.getRestService();


        showdilog();
        restService.getChildList(prafrance.getStringData("phone") ,new Callback<E_getChildList>() {
            @Override
            public void success(E_getChildList eChildList, Response response) {
             int code =eChildList.getCode();
                if(code==200) {
                    List<E_getChildListDatum> childDatumList = eChildList.getData();
                    if (childDatumList != null && childDatumList.size() > 0) {
                        // A fresh adapter is built on each load, replacing any earlier one.
                        sabscribeItem = new SabscribeItem(FragmentsGroups.this, childDatumList);
                        recyclerView.setAdapter(sabscribeItem);
                        sabscribeItem.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        // keep the lookup lists in step with the adapter positions
                        elementIdlist.clear();
                        accountIdlist.clear();
                        uniqueIdlist.clear();
                        namelist.clear();
                        for(int i =0; i<childDatumList.size();i++){
                            E_getChildListDatum childdata =childDatumList.get(i);
                            elementID =  childdata.getElementID();
                            elementIdlist.add( childdata.getElementID());
                            accountIdlist.add(childdata.getAccountID());
                            uniqueIdlist.add(childdata.getUniqueID());
                            namelist.add(childdata.getName());
                        }

                    }else{
                        // A null or empty list hides the list and error states switch over, and
                        // the panel closes at once. The lookup lists keep their old contents, but
                        // the list is hidden, so no tap can read them.
                        recyclerView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        slideUp.hideImmediately();
                    }
                }else {
                    // Any code other than 200 is treated like an empty list.
                    recyclerView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    slideUp.hideImmediately();
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("MSG MSG"," **^^*** ");
                // On failure the panel is hidden first, then the list is swapped for the error
                // panel with "Connection error".
                slideUp.hideImmediately();
                recyclerView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                appCompatTextView.setText("Connection error");
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }});
    }

    /**
     * Shows the child found by findChild in a cancelable dialog. Every field comes from childdata,
     * so this must run only after findChild has set it.
     */
    private void showProfile() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) (this).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.e_leave_profile, null);
        alert.setView(view);
        alert.setCancelable(true);
        final AlertDialog aldialogg = alert.show();

        Button btnSubscribe = (Button) view.findViewById(R.id.eSubscribe);
        TextView txt_name = (TextView) view.findViewById(R.id.tname);
        TextView txt_class = (TextView) view.findViewById(R.id.clas);
        TextView txt_dob = (TextView) view.findViewById(R.id.dob);
        TextView txt_gender = (TextView) view.findViewById(R.id.gender);
        TextView txt_any = (TextView) view.findViewById(R.id.any);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        txt_name.setText(childdata.getName());
        txt_class.setText(childdata.getCategoryName());
        // The date of birth passes through DateFormate before display, so the text shown depends
        // on that helper's format.
        txt_dob.setText(DateFormate.parsefullDateChildDialog(childdata.getDob()));
        txt_gender.setText(childdata.getGender());
        progressBar.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) view.findViewById(R.id.childImage);

        // The progress bar is hidden whether the photo loads or fails. Both listener methods
        // return false, so Glide still places the image, or its own fallback, into the view.
        Glide.with(this).load(childdata.getPhoto()).placeholder(R.drawable.ic_profile_demo).
                listener(new RequestListener<String, GlideDrawable>() {
                             @Override
                             public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                 progressBar.setVisibility(View.GONE);
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                 progressBar.setVisibility(View.GONE);
                                 return false;
                             }
                         }
                )
                .into(img);

        // Subscribing sends the stored phone number and the stored pin, which findChild saved just
        // before this dialog opened. The profile dialog closes right after the request is sent.
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                associateChild(prafrance.getStringData("phone"), prafrance.getStringData("pin"));
                aldialogg.dismiss();

            }
        });
    }

   /**
    * Links the child identified by the pin to the phone number. On 200 it reloads the child list
    * and shows the server's message; on 409 it shows a fixed toast; any other code is ignored.
    */
   private void associateChild(final String phone,final String pin){
       RestService restService = GlobalApp.getRestService();
       restService.associateChild(phone, pin, new Callback<E_associateResponse>() {
                 @Override
                 public void success(E_associateResponse eAssociateChild, Response response) {
                         int code =eAssociateChild.getCode();
                                  if(code == 200){
                                        getMyChildList();
                                        Toast.makeText(FragmentsGroups.this,""+eAssociateChild.getMessage(), Toast.LENGTH_SHORT).show();
                                  }else if(code ==409){
                                         Toast.makeText(FragmentsGroups.this,"Unable to associate", Toast.LENGTH_SHORT).show();
                                  }

                                  }

                  @Override
                  public void failure(RetrofitError error) {

                                 Toast.makeText(FragmentsGroups.this, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                     }
           });
   }

    /**
     * Asks the server to stop following a category. On 200 it reloads the followed list through
     * getMyFollowing and shows the server message; 409 shows the message only.
     */
    private void deleteScribeProvider(String categoryID) {
        RestService restService = GlobalApp.getRestService();
        restService.deactivateCategory(prafrance.getStringData("phone"),categoryID,
                new Callback<CategoryHeader>() {
                    @Override
                    public void success(CategoryHeader categoryHeader, retrofit.client.Response response) {
                        int code = categoryHeader.getCode();
                        if (code == 200) {

                            getMyFollowing();
                            // The existing child adapter is set again only if one was built by an
                            // earlier child-list load.
                            if(sabscribeItem !=null) {
                                recyclerView.setAdapter(sabscribeItem);
                            }

                            Toast.makeText(FragmentsGroups.this, categoryHeader.getMessage(), Toast.LENGTH_LONG).show();

                        } else if (code ==409) {
                            Toast.makeText(FragmentsGroups.this, categoryHeader.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A failed call is only logged, with the error message and the request
                        // URL; no toast is shown.
                        Log.e("Exception delete" + retrofitError.getMessage(),"" + retrofitError.getUrl());

                    }
                });

    }



    /**
     * Asks for confirmation before unfollowing the category at the given position. The position
     * indexes datas, so datas must hold the list from a successful getMyFollowing, and the
     * position must be within its size.
     */
    private void deleteGroup(final int position){
        AlertDialog.Builder deleteAlaert = new AlertDialog.Builder(FragmentsGroups.this);
        deleteAlaert.setMessage("Are you sure you want to unsubscribe this category? ");
        deleteAlaert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The size check stops an empty datas from being read; a position past the end is
                // not checked here.
                if (datas.size() > 0) {
                    String id = datas.get(position).getCategoryID();
                    deleteScribeProvider(id);
                }

            }
        });
        deleteAlaert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        deleteAlaert.show();
    }


    private void setAttendance(final int position){
        AlertDialog.Builder deleteAlaert = new AlertDialog.Builder(FragmentsGroups.this);
        deleteAlaert.setMessage("Are you sure you want to unsubscribe this category? ");
        deleteAlaert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (datas.size() > 0) {
                    String id = datas.get(position).getCategoryID();
                    deleteScribeProvider(id);
                }

            }
        });
        deleteAlaert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        deleteAlaert.show();
    }


}
