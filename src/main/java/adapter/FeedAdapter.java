/*
 * Binds notification items to recycler rows, and lets the swipe handler read and remove items by
 * position. The image host is read once from preferences under "host" when the adapter is built,
 * and each image URL is that host, a slash and the item's path. The constructor keeps the caller's
 * list itself, so removeItem also shrinks that list.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvero.xssecure.carmelparentapp.FullFeedActivity;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.ArrayList;

import pojo.Pojo_NotificationDetails;
import utils.MyPrafrance;

/**
 * Rows of the alerts inbox: text, time, sender and the optional image, which opens full size in
 * FullFeedActivity when tapped.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {

    private final Context context;
    private final ArrayList<Pojo_NotificationDetails> list;
    private final String host;

    public FeedAdapter(Context context, ArrayList<Pojo_NotificationDetails> list) {
        this.context = context;
        this.list = list;
        // This is read only once, so a host changed in preferences later is not seen by this
        // adapter.
        host = new MyPrafrance(context).getStringData("host");
    }

    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_feed, parent, false);
        return new FeedHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, int position) {
        Pojo_NotificationDetails item = list.get(position);
        holder.text.setText(item.getText());
        holder.time.setText(item.getSentAt());
        holder.sender.setText(item.getSenderType());
        final String image = item.getImageUrl();
        // The literal text "null", in any case, counts as no image, the same as null or empty.
        if (image == null || image.isEmpty() || image.equalsIgnoreCase("null")) {
            holder.image.setVisibility(View.GONE);
            // Rows are recycled, so a hidden image must also drop a click listener left over from
            // an earlier item that had an image.
            holder.image.setOnClickListener(null);
        } else {
            // The image is shown again because a recycled holder may have been hidden by an
            // earlier item without an image.
            holder.image.setVisibility(View.VISIBLE);
            // For host "h" and image "a.jpg" the loaded URL is "h/a.jpg".
            Glide.with(context).load(host + "/" + image).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullFeedActivity.class);
                    // The extra carries only the relative path, not the URL with the host.
                    intent.putExtra("imurl", image);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Pojo_NotificationDetails getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes the item from the shared list and reports that one removal, so the row animates out
     * and later positions shift down by one.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    static class FeedHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        final TextView sender;
        final ImageView image;

        FeedHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.feed_text);
            time = (TextView) itemView.findViewById(R.id.feed_time);
            sender = (TextView) itemView.findViewById(R.id.feed_sender);
            image = (ImageView) itemView.findViewById(R.id.feed_image);
        }
    }
}
