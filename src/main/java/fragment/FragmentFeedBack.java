/*
 * Collects feedback: a bus number picked from the locally stored students, a fixed message and an
 * email address. Device ids and bus numbers are read in matching order, so the bus spinner's
 * position selects the device id that is sent. Submitting checks the connection, then the email
 * pattern, then that a message is chosen, and posts the device id, saved phone, email, message and
 * a device description. A progress dialog stays up until the call answers.
 */
package fragment;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;

import database.DatabaseAdapter;

import java.util.ArrayList;

import pojo.PojoStudent;

import pojoresponse.Pojoresponce;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

public class FragmentFeedBack extends AppCompatActivity {
	static final Integer ACCOUNTS = 0x1;
	private AppCompatEditText name, email;
	private AppCompatSpinner spinnerCopun,spinnerFeedback;
	private AppCompatButton submit;
	private ImageView backimageView;
	private TextView tooltitle;
	private ProgressDialog dialog;
	private MyPrafrance prafrance;
	private ConnectionDetector detector;
	private DatabaseAdapter database;
	/**
	 * Both stay null until the matching spinner reports a selection; couponName is null when no
	 * bus adapter was set.
	 */
	private String couponName = null,feedmessage=null;
	private ArrayList<String> listCoupon = null;
	private ArrayList<String> listBus = null;
	private ArrayList<PojoStudent> listData = null;
	private ConnectionDetector internet;

	/**
	 * The text of the chosen entry itself is what the server receives.
	 */
	private String[] feedarray={"I am happy with your services",
			"Easy and good way to track",
			"Unable to track","Coupon is not working",
			"I don't have any coupon","I have an another issue please call me"};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
		backimageView=(ImageView)findViewById(R.id.toolback);
		tooltitle=(TextView)findViewById(R.id.tooltitle);
		tooltitle.setText("Feedback");
		backimageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prafrance = new MyPrafrance(FragmentFeedBack.this);
		database = new DatabaseAdapter(FragmentFeedBack.this);
		detector = new ConnectionDetector(FragmentFeedBack.this);
		listCoupon = new ArrayList<>();
		database.open();
		listData = database.getStudentInfo();
		database.close();
		listBus = new ArrayList<>();
		int listSize = listData.size();
		if (listSize > 0) {
			// Keeps listCoupon and listBus in the same order, so listCoupon at i is the device id
			// of the student whose bus is listBus at i.
			for (int loop = 0; loop < listSize; loop++) {
				PojoStudent pojoStrudent = listData.get(loop);
				listCoupon.add(pojoStrudent.getDeviceId());
				listBus.add(pojoStrudent.getBusNumber());
			}
		}
		// Appended after the student ids, so with two students listCoupon holds three entries
		// while the spinner shows two buses; positions 0 and 1 map to the two student ids.
		listCoupon.add("0000");
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(FragmentFeedBack.this,android.R.layout.simple_spinner_dropdown_item,feedarray);
		spinnerFeedback.setAdapter(arrayAdapter);
		// With no students the bus spinner gets no adapter and couponName stays null when feedback
		// is sent.
		if(listBus.size()>0 && listBus!=null)
		{
			ArrayAdapter<String> busAdapter=new ArrayAdapter<String>(FragmentFeedBack.this,android.R.layout.simple_spinner_dropdown_item,listBus);
			spinnerCopun.setAdapter(busAdapter);
		}


		spinnerCopun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes the parallel device-id list: position 1 gives the
				// second student's device id.
				couponName = listCoupon.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinnerFeedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				feedmessage=spinnerFeedback.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// The name comes from preferences and is only shown; it is not part of the request.
		name.setText(prafrance.getStringData("name"));

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				internet = new ConnectionDetector(FragmentFeedBack.this);
				if (internet.isConnectingToInternet()) {
					String emailVal = email.getText().toString().trim();
					if (emailVal.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
						// A matching email is never empty, so this branch turns on whether a
						// feedback message has been chosen.
						if (!TextUtils.isEmpty(emailVal) && !TextUtils.isEmpty(feedmessage))
								sendFeedback(couponName, emailVal, feedmessage);
						else
							ToastClass.showToast(FragmentFeedBack.this, "Please check above fields are completed.");
					} else
						ToastClass.showToast(FragmentFeedBack.this, "Invalid email address");
				} else
					ToastClass.showToast(FragmentFeedBack.this, "Please check your internet connection or try again later.");
			}
		});
	}

	void initView() {
		name = (AppCompatEditText) findViewById(R.id.feedName);
		email = (AppCompatEditText) findViewById(R.id.feedEmail);
		submit = (AppCompatButton) findViewById(R.id.feedSumbit);
		spinnerCopun = (AppCompatSpinner) findViewById(R.id.feedSpinner);
		spinnerFeedback = (AppCompatSpinner) findViewById(R.id.feedmessages);
	}

	/**
	 * deviceID is whatever the bus spinner last selected, possibly null.
	 */
	private void sendFeedback(String deviceID, String emailId, String msgFromUser) {
		showdilog();
		getAppEnv();
		Callback<Pojoresponce> callback = new Callback<Pojoresponce>() {
			@Override
			public void failure(RetrofitError error) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				ToastClass.showToast(FragmentFeedBack.this, "Connection error.Try again.");
			}

			@Override
			public void success(Pojoresponce pojoresponse, Response response) {
				// Code 200 shows the thank-you text; any other code shows the server's own
				// message.
				if (pojoresponse.getCode() == 200) {
					ToastClass.showToast(FragmentFeedBack.this, "Thanks for your feedback. We will connect with you very shortly.");
				} else {
					ToastClass.showToast(FragmentFeedBack.this, pojoresponse.getMessage());
				}
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		};
		String phoneInfo = getPhoneInfo();
		GlobalApp.getRestService().giveFeedBack(deviceID, prafrance.getStringData("phone"), emailId, msgFromUser, phoneInfo, callback);
	}

	private GlobalApp getAppEnv() {
		return (GlobalApp) this.getApplication();
	}

	/**
	 * Builds one block in which each field starts on its own line, for example a line reading "OS
	 * API Level: 28" on such a device.
	 */
	public String getPhoneInfo() {
		String phoneInfo = new String();
		phoneInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
		phoneInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
		phoneInfo += "\n Device: " + Build.DEVICE;
		phoneInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
		return phoneInfo;
	}

	private void showdilog() {
		// The dialog cannot be cancelled; only the callback dismisses it and clears the field.
		dialog = new ProgressDialog(FragmentFeedBack.this, R.style.StyledDialog);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminateDrawable(ContextCompat.getDrawable(FragmentFeedBack.this, R.drawable.green_progress));
		dialog.setCancelable(false);
		dialog.show();
	}
}
