/*
 * Lets the user pick a URL, either from a preset list built from the url_tag and url_info string
 * arrays or by typing it. The choice is returned with RESULT_OK in the "key_tag" and "key_info"
 * extras. A preset row sends its position as the tag and its url_info entry as the info. Typed
 * text is sent as both extras. The preset list is hidden when the region property is not CN, and
 * the up button finishes without setting a result.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlSelectActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * matches() checks the whole string against this pattern, so any whitespace rejects the input.
     * "abc" passes and "a b" shows the error toast.
     */
    private static final String URL_PATTERN = "[^\\s]*";

    /**
     * One icon per preset row, indexed by position. It needs at least as many entries as url_tag,
     * because getCount uses that array's length.
     */
    private int[] mImageResIds = new int[] { R.drawable.url_array_1,
            R.drawable.url_array_2, R.drawable.url_array_3,
            R.drawable.url_array_4, R.drawable.url_array_5,
            R.drawable.url_array_6, R.drawable.url_array_7,
            R.drawable.url_array_8, R.drawable.url_array_9,
            R.drawable.url_array_10, R.drawable.url_array_11,
            R.drawable.url_array_12, R.drawable.url_array_13,
            R.drawable.url_array_14, R.drawable.url_array_15,
            R.drawable.url_array_16, R.drawable.url_array_17, };

    private String[] mUrlListTag;

    private String[] mUrlListHttp;

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_select_layout);
        setTitle(R.string.url_select_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        loadLayout();
    }

    private void loadLayout() {
        mUrlListTag = getResources().getStringArray(R.array.url_tag);
        mUrlListHttp = getResources().getStringArray(R.array.url_info);
        mEditText = (EditText) findViewById(R.id.url_add_text);
        Button addButton = (Button) findViewById(R.id.url_add_button);

        ListView listView = (ListView) findViewById(R.id.url_list);

        addButton.setOnClickListener(this);
        listView.setAdapter(new UrlAdapter(this));
        listView.setOnItemClickListener(this);

        // The region defaults to "CN" when the property is unset. Elsewhere, only the typed-URL
        // field stays visible.
        if (!SystemProperties.get("persist.sys.oppo.region", "CN")
                .equalsIgnoreCase("CN")) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tag is the row position as a string, such as "3", not the displayed label.
        add(position + "", mUrlListHttp[position]);
    }

    private void add(String tag, String info) {
        Intent intent = new Intent();
        intent.putExtra("key_tag", tag);
        intent.putExtra("key_info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addUrl() {
        String str = mEditText.getText().toString();
        // Empty input is ignored without any message. Non-empty input that contains whitespace
        // shows the error toast instead.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile(URL_PATTERN);
            Matcher matcher = pattern.matcher(str);
            if (matcher.matches()) {
                add(str, str);
            } else {
                Toast.makeText(this, R.string.url_select_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.url_add_button:
            addUrl();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class UrlAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        public UrlAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mUrlListTag.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null because getView reads the arrays by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates a new row only otherwise.
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.url_item_layout, parent,
                        false);
            }

            ImageView image = (ImageView) view.findViewById(R.id.url_item_image);
            TextView tag = (TextView) view.findViewById(R.id.url_item_tag);
            TextView info = (TextView) view
                    .findViewById(R.id.url_item_description);

            image.setBackgroundResource(mImageResIds[position]);
            tag.setText(mUrlListTag[position]);
            info.setText(mUrlListHttp[position]);

            return view;
        }
    }
}
