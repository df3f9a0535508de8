package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.MyWebActivity;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.IntractUrlData;

/** One row per school site; tapping a row opens the site in MyWebActivity. */
public class IntractAdapter extends BaseAdapter {

    private final Context context;
    private final List<IntractUrlData> list;

    public IntractAdapter(Context context, List<IntractUrlData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IntractUrlData getItem(int position) {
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
            row = LayoutInflater.from(context).inflate(R.layout.row_intract, parent, false);
        }
        final IntractUrlData data = list.get(position);
        ((TextView) row.findViewById(R.id.intract_name)).setText(data.getAccountName());
        ((TextView) row.findViewById(R.id.intract_website)).setText(data.getWebsite());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.getWebsite();
                if (url != null && !url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(context, MyWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
