/*
 * Deletes an inbox row on a horizontal swipe. The notification is deleted from the database by its
 * id first, and then the item is removed from the adapter at the same position. Dragging is turned
 * off.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import database.DatabaseAdapter;

/** Swiping an alert row left or right deletes it from the notification table and the list. */
public class InboxTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    private final FeedAdapter adapter;

    public InboxTouchHelper(Context context, FeedAdapter adapter) {
        // There are no drag directions, and swipes work both left and right.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is NO_POSITION while the adapter is changing, and such a swipe is ignored.
        int position = viewHolder.getAdapterPosition();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        DatabaseAdapter database = new DatabaseAdapter(context);
        database.open();
        database.deleteNotification(adapter.getItem(position).getId(), "one");
        database.close();
        // The same position that located the id is used for the adapter, so the database and the
        // list drop the same item.
        adapter.removeItem(position);
    }
}
