package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.E_getChildListDatum;

/** Rows of the subscribed children: name, class, photo and status. */
public class SabscribeItem extends BaseAdapter {

    private final Context context;
    private final List<E_getChildListDatum> list;

    public SabscribeItem(Context context, List<E_getChildListDatum> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public E_getChildListDatum getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_subscribe_item, parent, false);
        }
        E_getChildListDatum child = list.get(position);
        ((TextView) row.findViewById(R.id.subscribe_item_name)).setText(child.getName());
        ((TextView) row.findViewById(R.id.subscribe_item_class)).setText(child.getCategoryName());
        ((TextView) row.findViewById(R.id.subscribe_item_status)).setText(child.getStatus());
        ImageView photo = (ImageView) row.findViewById(R.id.subscribe_item_photo);
        Glide.with(context).load(child.getPhoto()).placeholder(R.drawable.ic_profile_demo).into(photo);
        return row;
    }
}
