package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.CountryDatum;

/** Rows of the country dialog: country name and its dialling code. */
public class CountryAdapterrr extends BaseAdapter {

    private final Context context;
    private final List<CountryDatum> list;

    public CountryAdapterrr(Context context, List<CountryDatum> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CountryDatum getItem(int position) {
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
            row = LayoutInflater.from(context).inflate(R.layout.row_country, parent, false);
        }
        CountryDatum datum = list.get(position);
        ((TextView) row.findViewById(R.id.country_name)).setText(datum.getName());
        ((TextView) row.findViewById(R.id.country_code)).setText(datum.getSmsCode());
        return row;
    }
}
