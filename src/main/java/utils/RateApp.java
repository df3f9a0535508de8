/*
 * Shows a dialog asking the user to rate the app, which can only be closed through its three
 * buttons. Each button records the "rateapp" flag and dismisses the dialog. Rating opens the store
 * page and sets the flag true, later sets it false, and declining sets it true.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvero.xssecure.carmelparentapp.R;

public class RateApp {

    private Context context;
    private MyPrafrance pref;

    /**
     * Also saves the context and preferences in fields, which rateUs needs later, so rateUs works
     * only after this method has run.
     */
    public void showRateAlert(Context context) {
        this.context = context;
        pref = new MyPrafrance(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_rateapp, null);
        builder.setView(view);
        builder.setCancelable(false);
        // show() both creates and displays the dialog. The buttons are found in the inflated view
        // and wired afterwards, and each listener captures this dialog to dismiss it.
        final AlertDialog dialog = builder.show();

        AppCompatTextView rateBtn = (AppCompatTextView) view.findViewById(R.id.btn_rate);
        AppCompatTextView lateBtn = (AppCompatTextView) view.findViewById(R.id.btn_ratelate);
        AppCompatTextView dontBtn = (AppCompatTextView) view.findViewById(R.id.btn_ratedont);

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
                dialog.dismiss();
            }
        });

        lateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.storeBoolenData("rateapp", false);
                dialog.dismiss();
            }
        });
        dontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.storeBoolenData("rateapp", true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the store listing with a view intent, then marks the app as rated.
     */
    private void rateUs() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorvero.xssecure.carmelparentapp"));
        context.startActivity(intent);
        pref.storeBoolenData("rateapp", true);
    }

}
