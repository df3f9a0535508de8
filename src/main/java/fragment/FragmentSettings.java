/*
 * Settings screen that keeps two stored boolean flags in step with two switches and routes row
 * taps to other screens. onCreate creates the preference store first, then initView reads the
 * flags "stop" and "startsavelocation" into the switches before attaching their listeners, so
 * those first setChecked calls open no dialog. Turning notifications off, or the saved-location
 * feature on, goes through a confirmation dialog that writes the flag; the dialog's cancel paths
 * flip the switch back, which runs the switch listener again and stores the matching value.
 * onClick sends taps on the profile, rate, share and saved-location rows to their targets.
 */
package fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.SaveYourLocation;
import com.dorvero.xssecure.carmelparentapp.UserProfile;

import utils.MyPrafrance;
import utils.RateApp;

public class FragmentSettings extends AppCompatActivity implements View.OnClickListener {
    private ImageView backimageView;
    private TextView tooltitle;
    private LinearLayout changePasswordAction;
    private LinearLayout rateusAction;
    private LinearLayout shareAction;
    private SwitchCompat notifivationSwitch;
    private SwitchCompat gpsDialogSwitch;
    private MyPrafrance pref;
    private LinearLayout clicklayout;
    private ImageView rrImageView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // The store has to exist before initView runs, because initView reads both flags from it.
        pref = new MyPrafrance(this);
        initView();
        backimageView = (ImageView) findViewById(R.id.toolback);
        tooltitle = (TextView) findViewById(R.id.tooltitle);
        tooltitle.setText("Settings");
        backimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    /***
     * function to init the view
     */

    private void initView() {

        changePasswordAction = (LinearLayout) findViewById(R.id.fragSetProfile);
        rateusAction = (LinearLayout) findViewById(R.id.fragSetRateus);
        shareAction = (LinearLayout) findViewById(R.id.fragSetShare);
        notifivationSwitch = (SwitchCompat) findViewById(R.id.switchNotification);
        // The switch shows the inverse of "stop": checked means notifications are on. The listener
        // is attached only at the end of initView, so setting the state here opens no dialog.
        if (pref.getBoolenData("stop")) {
            notifivationSwitch.setChecked(false);
        } else {
            notifivationSwitch.setChecked(true);
        }

        rrImageView = (ImageView) findViewById(R.id.rr);
        rrImageView.setOnClickListener(this);
        clicklayout = (LinearLayout) findViewById(R.id.clicklayout);
        clicklayout.setOnClickListener(this);

        // gps dialog code
        gpsDialogSwitch = (SwitchCompat) findViewById(R.id.switchEnableGps);
        // Checked mirrors "startsavelocation" directly. It is set before the listener below is
        // attached, for the same reason as the notification switch.
        if (pref.getBoolenData("startsavelocation")) {
            gpsDialogSwitch.setChecked(true);
        } else {
            gpsDialogSwitch.setChecked(false);
        }
        gpsDialogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning off is stored at once with no confirmation. Turning on stores true only
                // when ALLOW is pressed in the dialog, so until then the switch shows checked
                // while the stored flag is still false.
                if (!isChecked) {
                    pref.storeBoolenData("startsavelocation", false);
                } else {
                    showAllowGPSDialog();
                }
            }
        });
        changePasswordAction.setOnClickListener(this);
        rateusAction.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        notifivationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This is the mirror of the location switch: switching off is the guarded
                // direction, so "stop" becomes true only through the dialog, while switching back
                // on clears it immediately.
                if (!isChecked) {
                    showStopNotificationsDialog();
                } else {
                    pref.storeBoolenData("stop", false);
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fragSetProfile:
                // The field named changePasswordAction is the row bound to this profile id.
                startActivity(new Intent(this, UserProfile.class));
                break;
            case R.id.fragSetRateus:
                new RateApp().showRateAlert(FragmentSettings.this);
                break;
            case R.id.fragSetShare:
                shareLink();
                break;
            case R.id.clicklayout:
                startActivity(new Intent(this, SaveYourLocation.class));
                break;
        }

    }


    /****
     * function to show the stop notifications dialog
     */
    private void showStopNotificationsDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("By switching off notification you will not be able to get any alerts from school");
        alert.setPositiveButton("STOP NOTIFICATIONS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The switch is already unchecked when this runs. CompoundButton ignores
                // setChecked with an unchanged value, so the listener does not fire a second time.
                pref.storeBoolenData("stop", true);
                notifivationSwitch.setChecked(false);

            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Re-checking fires the switch listener with isChecked true, which stores "stop"
                // as false. The stored flag and the switch therefore agree again.
                notifivationSwitch.setChecked(true);
                dialogInterface.dismiss();

            }
        });
        // Back or a touch outside cancels like CANCEL, so the switch matches the stored flag.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                notifivationSwitch.setChecked(true);
            }
        });
        alert.show();
    }


    /****
     * functio to show allow save location dialog
     */

    private void showAllowGPSDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("This allows you to get distance of vehicle from the location you saved manually");
        alert.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                pref.storeBoolenData("startsavelocation", true);
                // The switch is already checked when this runs, so this call changes nothing and
                // does not re-enter the listener.
                gpsDialogSwitch.setChecked(true);

            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Unchecking runs the switch listener's false branch, which stores
                // "startsavelocation" as false.
                gpsDialogSwitch.setChecked(false);
                dialogInterface.dismiss();

            }
        });
        // Back or a touch outside cancels like CANCEL, so the switch matches the stored flag.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                gpsDialogSwitch.setChecked(false);
            }
        });
        alert.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends a plain-text share intent through the system chooser. Any exception thrown while
     * building or starting it is caught and ignored, so the screen stays as it was.
     */
    void shareLink() {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "\nSunrise School Parents Application Download here \n"
                    + "https://play.google.com/store/apps/details?id=com.example.parentapp");

            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }


}
