/*
 * Shows the notifications stored in the local database as a list, read once when the screen is
 * created. Rows can be swiped through InboxTouchHelper, which works on the same FeedAdapter. The
 * floating button asks for confirmation, then deletes every stored row and switches the screen to
 * its empty state. The empty state and the delete button are always shown opposite each other.
 */
package fragment;

import adapter.FeedAda;
import adapter.FeedAdapter;
import adapter.InboxTouchHelper;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;

import database.DatabaseAdapter;

import java.util.ArrayList;

import pojo.Pojo_NotificationDetails;

public class FragmentFeed extends AppCompatActivity implements View.OnClickListener{
	private RecyclerView recyclerView;
	private DatabaseAdapter database;
private FloatingActionButton fab_deleteall;
private FeedAda feedAda;
private LinearLayout empty_state;
	private FeedAdapter feedAdapter;
	private ImageView backimageView;
	private TextView tooltitle;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_feed);
		// Loaded before init, but init must still run before the size test, because fab_deleteall
		// is found there.
		ArrayList<Pojo_NotificationDetails> pojo_notificationDetailselist = getFeeds(FragmentFeed.this);
		int size = pojo_notificationDetailselist.size();
		init(pojo_notificationDetailselist);
		empty_state=(LinearLayout)findViewById(R.id.empty_state);
		if (size > 0) {
			empty_state.setVisibility(View.GONE);
			fab_deleteall.setVisibility(View.VISIBLE);
		}
		else {
			empty_state.setVisibility(View.VISIBLE);
			fab_deleteall.setVisibility(View.GONE);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deleteFeed:
				showDialog();
				break;
		}
	}

	private void init(final ArrayList<Pojo_NotificationDetails> pojo_notificationDetailslist) {
		fab_deleteall = (FloatingActionButton)findViewById(R.id.deleteFeed);
		recyclerView = (RecyclerView)findViewById(R.id.feed_recycle);
		backimageView=(ImageView)findViewById(R.id.toolback);
		tooltitle=(TextView)findViewById(R.id.tooltitle);
		tooltitle.setText("Alerts");

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The adapter is set only when rows exist; with none, feedAdapter stays null and the touch
		// helper below gets null.
		if(pojo_notificationDetailslist.size()!=0 && pojo_notificationDetailslist!=null) {
			feedAdapter = new FeedAdapter(FragmentFeed.this, pojo_notificationDetailslist);
			recyclerView.setAdapter(feedAdapter);
		}
		// The swipe helper is attached whether or not an adapter was set.
		InboxTouchHelper inboxTouchHelper = new InboxTouchHelper(FragmentFeed.this,feedAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(inboxTouchHelper);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		fab_deleteall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					showDialog();
			}
		});
		backimageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	
	/**
	 * Deletes every stored notification, then detaches the adapter so the list shows no rows, and
	 * shows the empty-state view in place of the delete button.
	 */
	private void removeAllNotifications() {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(FragmentFeed.this);
		databaseAdapter.open();
		databaseAdapter.deleteNotification(0, "all");
		databaseAdapter.close();
		recyclerView.setAdapter(null);
		empty_state.setVisibility(View.VISIBLE);
		fab_deleteall.setVisibility(View.GONE);
	}
	
	/**
	 * Only the CLEAR button deletes; CANCEL and dismissing the dialog leave the database alone.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FragmentFeed.this, R.style.MyAlertDialogStyle);
		builder.setMessage("You want to clear inbox?");
		builder.setNegativeButton("CLEAR", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				removeAllNotifications();
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	void hideNotification() {
		// cancelAll removes every notification this app has posted from the status bar; stored
		// rows are not touched.
		NotificationManager nm = (NotificationManager) getSystemService(FragmentFeed.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	/**
	 * Opens the database, reads every row and closes it again before returning; the adapter is
	 * kept in the database field.
	 */
	private ArrayList<Pojo_NotificationDetails> getFeeds(Context context) {
		database = new DatabaseAdapter(context);
		database.open();
		ArrayList<Pojo_NotificationDetails> notificationDetail = database.getNotificationDetail();
		database.close();
		return notificationDetail;
	}
}
