package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.MyWebActivity;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.IntractUrlData;

/** One row per school site; tapping a row opens the site in MyWebActivity. */
public class IntractAdapter extends ArrayAdapter<IntractUrlData> {

    public IntractAdapter(Context context, List<IntractUrlData> list) {
        super(context, R.layout.row_intract, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_intract, parent, false);
        final IntractUrlData data = getItem(position);
        ((TextView) row.findViewById(R.id.intract_name)).setText(data.getAccountName());
        ((TextView) row.findViewById(R.id.intract_website)).setText(data.getWebsite());
        // The listener is set on every bind because a recycled row must open the item it shows
        // now, captured in the final data.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.getWebsite();
                if (url != null && !url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(getContext(), MyWebActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        });
        return row;
    }
}
