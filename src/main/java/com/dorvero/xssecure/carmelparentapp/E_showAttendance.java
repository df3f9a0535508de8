/*
 * Loads one student's leave records from the REST service and lists them in a RecyclerView. The
 * request uses the parent's phone number from MyPrafrance and the "uniqeID" intent extra. It runs
 * once in onCreate and again on each swipe-to-refresh, and every callback path stops the refresh
 * spinner. The inner adapter shows a status icon per row; rows that are neither approved nor
 * cancelled also get a cancel control. Tapping it stores that row's leave ID in the activity field
 * leaveID, then asks for confirmation, and on "Yes" sends the cancel request. A cancel does not
 * reload the list; the user is told to swipe to refresh.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pojoresponse.E_getAttendance;
import pojoresponse.E_getAttendanceList;
import pojoresponse.E_getLeavetype;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.DateFormate;
import utils.MyPrafrance;

/**
 *  this activity is to show the parents the leave history of a student
 */

public class E_showAttendance extends AppCompatActivity {

    /**
     * A new adapter is attached each time a load returns code 200 with a non-empty list.
     */
    private RecyclerView listView;
    private AttendanceAdptr attendanceAdptr;
    private MyPrafrance prafrance;
    /**
     * uniqID stays fixed for the activity's life. leaveID is written by a row's cancel control and
     * read later by cancelleave, so it holds the most recently tapped row.
     */
    private String uniqID, leaveID;
    private Toolbar toolbar;
    private RelativeLayout notificationLayout;
    private TextView notiCountText;
    private ImageView back;
    private LinearLayout linearLayout;
    private AppCompatTextView errotv;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Each bind appends the bound row's leave ID, so scrolling a row off and back on adds the same
     * ID again.
     */
    private List<String> leaveidlist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_showattendance);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshstatus);


        prafrance = new MyPrafrance(this);
        // The key spelling "uniqeID" must match the one the launching activity puts in the intent.
        uniqID = getIntent().getStringExtra("uniqeID");
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        notiCountText = (TextView) findViewById(R.id.notificationCountText);
        notificationLayout = (RelativeLayout) findViewById(R.id.notificationLayout);
        back = (ImageView) findViewById(R.id.back);
        listView = (RecyclerView) findViewById(R.id.attendancelv);
        linearLayout = (LinearLayout) findViewById(R.id.showattendance_error);
        errotv = (AppCompatTextView) findViewById(R.id.attn_errorText);

        // The phone number is read from preferences on every call, here and in the refresh
        // listener below.
        getAttendance(prafrance.getStringData("phone"), uniqID);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAttendance(prafrance.getStringData("phone"), uniqID);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * @param phone:to identify the parent
     * @param uniqID:to get the attendance of a specific student
     */
    private void getAttendance(String phone, String uniqID) {
        // Both callbacks change views directly; Retrofit 1 delivers Android callbacks on the main
        // thread.
        GlobalApp.getRestService().getAttendance(phone, uniqID, new Callback<E_getAttendance>() {
            @Override
            public void success(E_getAttendance e_getAttendance, Response response) {
                if (e_getAttendance.getCode() == 200) {
                    // A load that failed earlier left the error layout shown.
                    linearLayout.setVisibility(View.GONE);
                    List<E_getAttendanceList> sublist = e_getAttendance.getData();
                    // An empty list leaves any adapter from an earlier load in place, and the
                    // error layout stays hidden.
                    if (sublist.size() > 0) {
                        attendanceAdptr = new AttendanceAdptr(E_showAttendance.this, sublist);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(E_showAttendance.this, LinearLayoutManager.VERTICAL, false);
                        listView.setLayoutManager(linearLayoutManager);
                        listView.setAdapter(attendanceAdptr);
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    // Only the layout is shown here; errotv keeps whatever text it last held, such
                    // as "Connection Error" from an earlier failure.
                    linearLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                linearLayout.setVisibility(View.VISIBLE);
                errotv.setText("Connection Error");
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The adapter is a non-static inner class, so it shares leaveID, leaveidlist and prafrance
     * with the activity.
     */
    public class AttendanceAdptr extends RecyclerView.Adapter<AttendanceAdptr.ViewHolder> {
        private List<E_getAttendanceList> data;
        private Context context;

        public AttendanceAdptr(Context context, List<E_getAttendanceList> list) {
            this.data = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_showattendadptr, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A null entry skips all binding, so the holder's views stay as they were.
            final E_getAttendanceList subData = data.get(position);
            if (subData != null) {
                leaveidlist.add(subData.getLeaveID());

                // Both times must be exactly "00:00:00" to hide the two time rows. If only one
                // matches, both rows show the raw strings.
                if (subData.getLeaveFromTime().equals("00:00:00") && subData.getLeaveToTime().equals("00:00:00")) {
                    holder.layoutFromtime.setVisibility(View.GONE);
                    holder.layoutTotime.setVisibility(View.GONE);
                } else {
                    holder.layoutFromtime.setVisibility(View.VISIBLE);
                    holder.layoutTotime.setVisibility(View.VISIBLE);
                }

                // Status matching is exact and case-sensitive; any other value takes the last
                // branch. Every branch sets all four views, because a recycled holder may still
                // show another row's icons.
                if (subData.getStatus().equals("APPROVED")) {
                    holder.imgaccepted.setVisibility(View.VISIBLE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.imgpending.setVisibility(View.GONE);
                    holder.imgcancelled.setVisibility(View.GONE);
                } else {
                    if (subData.getStatus().equals("CANCEL")) {
                        holder.imgcancelled.setVisibility(View.VISIBLE);
                        holder.cancel.setVisibility(View.GONE);
                        holder.imgpending.setVisibility(View.GONE);
                        holder.imgaccepted.setVisibility(View.GONE);
                    } else {
                        holder.cancel.setVisibility(View.VISIBLE);
                        holder.imgpending.setVisibility(View.VISIBLE);
                        holder.imgcancelled.setVisibility(View.GONE);
                        holder.imgaccepted.setVisibility(View.GONE);
                    }
                }

                // The listener is set on every bind and captures this row's subData, so a recycled
                // holder cancels the row it now shows.
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leaveID = subData.getLeaveID();
                        cancelDialog();
                    }
                });

                // Dates go through the DateFormate helpers, but the times below are shown exactly
                // as received.
                holder.fordate.setText(DateFormate.parsefullDatee(subData.getLeaveDate()));
                holder.fromtime.setText(subData.getLeaveFromTime());
                holder.totime.setText(subData.getLeaveToTime());
                holder.createdon.setText(DateFormate.parsefullDate2(subData.getCreatedAt()));
                holder.reason.setText(subData.getDescription());
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView fordate, fromtime, totime, reason, createdon, cancel;
            LinearLayout layoutFromtime, layoutTotime;
            ImageView imgaccepted, imgcancelled, imgpending;

            public ViewHolder(View itemView) {
                super(itemView);

                fordate = (TextView) itemView.findViewById(R.id.date);
                fromtime = (TextView) itemView.findViewById(R.id.fromtime);
                totime = (TextView) itemView.findViewById(R.id.totime);
                reason = (TextView) itemView.findViewById(R.id.leavereason);
                createdon = (TextView) itemView.findViewById(R.id.createdon);
                cancel = (TextView) itemView.findViewById(R.id.cancel);

                layoutFromtime = (LinearLayout) itemView.findViewById(R.id.layoutfromtime);
                layoutTotime = (LinearLayout) itemView.findViewById(R.id.layouttotime);

                imgaccepted = (ImageView) itemView.findViewById(R.id.imgaccepted);
                imgcancelled = (ImageView) itemView.findViewById(R.id.imgcancelled);
                imgpending = (ImageView) itemView.findViewById(R.id.imgpending);

            }
        }

        /**
         * Only the "Yes" button leads to cancelleave. "No", a tap outside or the back key just
         * closes the dialog.
         */
        private void cancelDialog() {
            AlertDialog.Builder alertDialog;
            alertDialog = new AlertDialog.Builder(E_showAttendance.this);
            alertDialog.setCancelable(true);
            alertDialog.setTitle("Do you want to cancel leave you requested for?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelleave();
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.setCancelable(true);
                }
            });
            alertDialog.show();
        }

        /**
         * Sends the stored phone number and whichever leaveID the last cancel tap set. The row's
         * status icon does not change until the list is reloaded.
         */
        private void cancelleave() {
            GlobalApp.getRestService().cancelleave(prafrance.getStringData("phone"), leaveID, new Callback<E_getLeavetype>() {
                @Override
                public void success(E_getLeavetype e_getLeavetype, Response response) {
                    if (e_getLeavetype.getCode() == 200) {
                        // context is the activity passed to the adapter's constructor.
                        Toast.makeText(context, "Leave cancelled. Swipe to refresh.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Unable to cancel leave", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(context, "Connection Error. Try Again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
