/*
 * Lists the messages stored in the local database for the user id kept in preferences. Each row
 * shows a title, a date and the message's introduction text. The list is queried once in onCreate
 * and handed to an inner adapter that reuses row views through a holder tag. The back arrow
 * finishes the activity.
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

import com.controller.webservice.SharePferenceUtil;
import com.selvaza.db.dao.impl.My_MessageDaoImpl;
import com.selvaza.db.model.My_Message;
import com.jalrera.communservice.R;

import java.util.List;

/**
 * 我的消息：列出个人页保存在本地的当前用户的消息（标题、日期、内容）
 */
public class MyMessage_ListActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private ListView listView_data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_wodexiaoxi_main_listview_layout);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("我的消息");
		listView_data = (ListView) findViewById(R.id.listView_data);

		String userid = SharePferenceUtil.getuserid(this);
		// The DAO result is the adapter's only data. Messages saved after this point appear only
		// when the screen is created again.
		List<My_Message> list = new My_MessageDaoImpl(this).findByUserid(userid);
		listView_data.setAdapter(new Message_Adapter(this, list));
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
	 * Adapter over the fixed list given to it. getCount calls list.size(), so the list passed in
	 * must not be null.
	 */
	class Message_Adapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private List<My_Message> list = null;

		public Message_Adapter(Context context, List<My_Message> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids are not stable if the list ever
			// changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered. Its three text views are
			// cached in a ViewHolder set as the tag, so reused rows read the holder back instead
			// of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zf_mymessage_listview_item, null);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
				holder.txt_contents = (TextView) convertView.findViewById(R.id.txt_contents);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			My_Message message = list.get(position);
			holder.txt_title.setText(message.getTitle());
			holder.txt_date.setText(message.getDate());
			// The third line shows the introduction, not a full message body.
			holder.txt_contents.setText(message.getIntroduction());
			return convertView;
		}

		class ViewHolder {
			TextView txt_title = null;
			TextView txt_date = null;
			TextView txt_contents = null;
		}
	}
}
