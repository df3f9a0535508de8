/*
 * Binds each CountryDatum of the given list to a row_country row showing its name and SMS code,
 * reusing a recycled row when the list offers one.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.CountryDatum;

/** Rows of the country dialog: country name and its dialling code. */
public class CountryAdapterrr extends ArrayAdapter<CountryDatum> {

    public CountryAdapterrr(Context context, List<CountryDatum> list) {
        super(context, R.layout.row_country, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated without attaching it to the parent, because the list view adds the
        // returned row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_country, parent, false);
        CountryDatum datum = getItem(position);
        ((TextView) row.findViewById(R.id.country_name)).setText(datum.getName());
        ((TextView) row.findViewById(R.id.country_code)).setText(datum.getSmsCode());
        return row;
    }
}
