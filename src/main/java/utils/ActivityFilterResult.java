/*
 * Lists the pooling groups passed in the intent by name, filtered by the search box, and returns
 * the tapped group to the caller. The full list stays in all, while shown holds the current
 * matches in the same order as the adapter's rows, so a row position indexes straight into shown.
 * Each text change rebuilds both shown and the rows from all.
 */
package utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvero.xssecure.carmelparentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pojo.Pojo_FilteredList;
import pojoresponse.PoolingProviderData;

/**
 * Searchable list of the groups in extra "LIST" (PoolingProviderData). A tap returns "LIST" holding
 * the one picked group as a Pojo_FilteredList, with result code 100.
 */
public class ActivityFilterResult extends AppCompatActivity {
    private static final int RESULT_CODE = 100;
    /**
     * Replaced by the intent's list when one is given; otherwise it stays empty and the screen
     * shows no rows.
     */
    private List<PoolingProviderData> all = new ArrayList<>();
    private final List<PoolingProviderData> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_result);
        // The extra is expected to be a serialized List of PoolingProviderData, and its element
        // type is not checked here.
        List<PoolingProviderData> list = (List<PoolingProviderData>) getIntent().getSerializableExtra("LIST");
        if (list != null) {
            all = list;
        }
        EditText search = (EditText) findViewById(R.id.af_search);
        ListView listView = (ListView) findViewById(R.id.af_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // The adapter must exist before this call. The empty query matches every name, so all
        // groups show at first.
        filter("");

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in shown because filter refills shown and the adapter
                // together in the same order.
                PoolingProviderData data = shown.get(position);
                ArrayList<Pojo_FilteredList> result = new ArrayList<>();
                result.add(new Pojo_FilteredList(data.getAccountName(), data.getAccountID(),
                        data.getLatitude(), data.getLongitude()));
                Intent intent = new Intent();
                intent.putExtra("LIST", result);
                // The result code is 100, not RESULT_OK, so the caller must check for 100.
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    private void filter(String text) {
        // The query and each name are lower-cased in the default locale, which makes this a
        // case-insensitive substring test: "ab" matches "Cabin".
        String query = text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        List<String> names = new ArrayList<>();
        for (PoolingProviderData data : all) {
            // A null name counts as empty, so it matches only an empty query and shows as a blank
            // row.
            String name = data.getAccountName() == null ? "" : data.getAccountName();
            if (name.toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(data);
                names.add(name);
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
