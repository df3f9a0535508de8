/*
 * Binds child entries to row_subscribe_item rows, reusing recycled rows. Name, category and status
 * go into text fields, and the photo is loaded through Glide.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.E_getChildListDatum;

/** Rows of the subscribed children: name, class, photo and status. */
public class SabscribeItem extends ArrayAdapter<E_getChildListDatum> {

    public SabscribeItem(Context context, List<E_getChildListDatum> list) {
        super(context, R.layout.row_subscribe_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_subscribe_item, parent, false);
        E_getChildListDatum child = getItem(position);
        ((TextView) row.findViewById(R.id.subscribe_item_name)).setText(child.getName());
        ((TextView) row.findViewById(R.id.subscribe_item_class)).setText(child.getCategoryName());
        ((TextView) row.findViewById(R.id.subscribe_item_status)).setText(child.getStatus());
        ImageView photo = (ImageView) row.findViewById(R.id.subscribe_item_photo);
        // Each bind starts a new load into this ImageView, and the placeholder covers a recycled
        // row's old photo until the new one arrives.
        Glide.with(getContext()).load(child.getPhoto()).placeholder(R.drawable.ic_profile_demo).into(photo);
        return row;
    }
}
