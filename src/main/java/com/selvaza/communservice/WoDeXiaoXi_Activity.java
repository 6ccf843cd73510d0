/*
 * List screen whose title and row count come from the num extra: 0 shows 我的消息 with two rows, 1
 * shows 我的待办 with three. Rows are inflated from zf_xiaoxi_listview_item and cached through a
 * ViewHolder, but getView puts no data in them, so each row shows what the item layout itself
 * holds. Tapping top_back finishes the screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.communservice.R;

public class WoDeXiaoXi_Activity extends Activity implements View.OnClickListener {

    private ImageView top_back = null;
    private TextView txt_city_center = null;
    private ListView listView = null;

    /**
     * Both adapters are built up front and differ only in row count: 2 for messages, 3 for to-do
     * items.
     */
    private DataAdapter dataAdapter_xiaoxi = null;
    private DataAdapter dataAdapter_daiban = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_wodexiaoxi_main_listview_layout);

        dataAdapter_xiaoxi = new DataAdapter(this, 2);
        dataAdapter_daiban = new DataAdapter(this, 3);

        viewInited();

        Bundle bundle = getIntent().getExtras();
        // With no extras, no num, or a num other than 0 or 1, the title keeps its layout text and
        // the list gets no adapter, so it shows no rows.
        if (null != bundle) {
            if (bundle.containsKey("num")) {
                int temp = bundle.getInt("num");
                if (temp == 0) {
                    txt_city_center.setText("我的消息");
                    listView.setAdapter(dataAdapter_xiaoxi);
                } else if (temp == 1) {
                    txt_city_center.setText("我的待办");
                    listView.setAdapter(dataAdapter_daiban);
                }
            }
        }
    }

    private void viewInited() {
        top_back = (ImageView) this.findViewById(R.id.top_back);
        txt_city_center = (TextView) this.findViewById(R.id.txt_city_center);
        listView = (ListView) this.findViewById(R.id.listView_data);

        top_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Reports the fixed row count given to its constructor; getItem has no data behind it and
     * returns null, and each item's id is its position.
     */
    class DataAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater = null;
        private int Count;

        public DataAdapter(Context context, int Count) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.Count = Count;
        }

        @Override
        public int getCount() {
            return Count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled row already carries its ViewHolder as its tag, so findViewById runs only
            // when a row is first inflated.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                // With a null parent, the item root's layout_ attributes are not applied against
                // the ListView.
                convertView = inflater.inflate(R.layout.zf_xiaoxi_listview_item, null);
                viewHolder.txt_contents = (TextView) convertView.findViewById(R.id.txt_contents);
                viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            TextView txt_title = null;
            TextView txt_contents = null;
        }
    }
}
