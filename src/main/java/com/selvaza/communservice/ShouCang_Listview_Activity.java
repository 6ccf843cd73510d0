/*
 * Lists the service guides the current user has saved in the local database, and lets the user
 * open one, delete one, or delete them all. The user id comes from SharePferenceUtil. onCreate
 * loads the rows once into list and hands that same List object to the inner adapter, so removing
 * or clearing entries in list changes what the adapter shows once notifyDataSetChanged is called.
 * Both delete paths write to the database first and then change the shared list in place, so the
 * screen stays in step with the table without a second query.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.db.dao.impl.BSFW_GuideDaoImpl;
import com.selvaza.db.model.BSFW_Guide;
import com.jalrera.communservice.R;

import java.util.List;

/**
 * 我的收藏（办事指南）列表页面
 */
public class ShouCang_Listview_Activity extends Activity implements View.OnClickListener {

	private ImageView top_back = null; // 返回
	private TextView txt_city_center = null;
	private TextView clear_all = null; // 清除所有
	private ListView listView = null; // 收藏列表
	/**
	 * The adapter reads this same instance; it is null if the query returned null, and otherwise
	 * holds the rows matching the current user id.
	 */
	private List<BSFW_Guide> list = null; // 收藏的办事指南
	private BSFW_GuideDaoImpl bsfw_GuideDao = null; // 数据库
	/**
	 * Only created when the query returns at least one row; otherwise the ListView never gets an
	 * adapter.
	 */
	private BSFW_Guide_Adapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before viewInited, because viewInited looks every view up by id.
		setContentView(R.layout.zf_wodexiaoxi_main_listview_layout);

		// 初始化控件
		viewInited();

		// 创建数据库
		bsfw_GuideDao = new BSFW_GuideDaoImpl(this);
		// 给List集合添加数据
		list = bsfw_GuideDao.rawQuery(
				"select * from T_BSFW_Guide where userid in (?) ",
				new String[] { SharePferenceUtil
						.getuserid(ShouCang_Listview_Activity.this) });

		// 给listView设置数据
		if (list != null && list.size() > 0) {

			// The adapter keeps a reference to this list rather than a copy of its items, so the
			// later remove and clear calls on list are exactly what it renders.
			adapter = new BSFW_Guide_Adapter(ShouCang_Listview_Activity.this,
					list);

			listView.setAdapter(adapter);
		} else {
			// With no rows, only a toast is shown and no adapter is set, so the ListView stays
			// empty.
			Toast.makeText(ShouCang_Listview_Activity.this, "\u6682\u65f6\u6ca1\u6709\u6536\u85cf\u4fe1\u606f",
					Toast.LENGTH_SHORT).show();
		}

	}

	/*
	 * 初始化控件
	 */
	private void viewInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("\u6211\u7684\u6536\u85cf");
		listView = (ListView) findViewById(R.id.listView_data);
		top_back.setOnClickListener(this);

		// 全部删除功能实现
		clear_all = (TextView) findViewById(R.id.clear_all);
		clear_all.setOnClickListener(this);
		clear_all.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.clear_all:

			// A new AnimationUtil is built on each tap, just to play the alpha animation on the
			// button before acting.
			AnimationUtil util = new AnimationUtil(
					ShouCang_Listview_Activity.this);
			clear_all.startAnimation(util
					.getAlphaAnimation(ShouCang_Listview_Activity.this, 1));

			// Confirmation is asked only when there is something to remove. A null list (nothing
			// loaded) and an empty list (already cleared) both show the same toast instead.
			if (list != null) {
				if (list.size() > 0) {
					dialog();
				} else {
					Toast.makeText(ShouCang_Listview_Activity.this, "\u6536\u85cf\u4fe1\u606f\u5df2\u5220\u9664",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ShouCang_Listview_Activity.this, "\u6536\u85cf\u4fe1\u606f\u5df2\u5220\u9664",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 确定删除的对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShouCang_Listview_Activity.this);
		builder.setMessage("\u662f\u5426\u786e\u8ba4\u5220\u9664\u5168\u90e8\u6536\u85cf\u4fe1\u606f\uff1f");

		builder.setTitle("\u786e\u8ba4\u5220\u9664\u5168\u90e8\u6536\u85cf\u4fe1\u606f");
		builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 删除当前用户的所有数据
				String sql = "delete from T_BSFW_Guide where userid=? ";
				// Deletes every row for the current user id, which is read from preferences again
				// here rather than reused from onCreate.
				bsfw_GuideDao.execSql(sql, new Object[] { SharePferenceUtil
						.getuserid(ShouCang_Listview_Activity.this) });

				// The list is cleared in place rather than replaced, because the adapter holds the
				// same object and would otherwise keep showing the old rows.
				if (list != null) {
					if (list.size() > 0) {
						list.clear();
					}
				}

				// dialog() is only reached while list has rows, which means onCreate set the
				// adapter, so getAdapter is not null here.
				BSFW_Guide_Adapter adapter = (BSFW_Guide_Adapter) listView
						.getAdapter();
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("\u53d6\u6d88",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 确定删除的对话框（id删除）
	 */
	protected void dialogById(final int id, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShouCang_Listview_Activity.this);
		builder.setMessage("\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f");

		builder.setTitle("\u786e\u8ba4\u5220\u9664");
		builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 删除数据库的数据
				bsfw_GuideDao.delete(id);

				// 移除集合中的数据
				list.remove(position);

				// 通知Adapter进行更新
				BSFW_Guide_Adapter adapter = (BSFW_Guide_Adapter) listView
						.getAdapter();
				adapter.notifyDataSetChanged();

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("\u53d6\u6d88",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * ListView的适配器
	 * */
	class BSFW_Guide_Adapter extends BaseAdapter {
		public Context context = null;
		private LayoutInflater inflater = null;
		private List<BSFW_Guide> list = null;

		public BSFW_Guide_Adapter(Context context, List<BSFW_Guide> list) {
			this.context = context;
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
			// The item id is just the position, not the database id; the guide's own getId is read
			// separately when deleting.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated and their child views looked up once, then stored as the tag;
			// recycled rows get their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.zf_shoucang_listview_item, null);

				// 名称
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				// 内容
				holder.txt_contents = (TextView) convertView
						.findViewById(R.id.txt_contents);

				// 总布局
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);

				// 删除图片
				holder.image_delece_item = (ImageView) convertView
						.findViewById(R.id.image_delece_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BSFW_Guide bsfw_Guide = list.get(position);

			holder.txt_name.setText(bsfw_Guide.getTitle_content());

			holder.txt_contents.setText(bsfw_Guide.getChargeName());

			// Listeners are set again on every getView call, replacing those of a recycled row, so
			// the captured position always matches the data bound to this row.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AnimationUtil util = new AnimationUtil(
							ShouCang_Listview_Activity.this);
					holder.layout
							.startAnimation(util
									.getAlphaAnimation(
											ShouCang_Listview_Activity.this,
											1));

					Intent intent = new Intent(ShouCang_Listview_Activity.this,
							NetDongThing_DetailsActivity.class);

					// The detail screen receives the guide id, and the title under two keys, theme
					// and title_content.
					intent.putExtra("GuideId", list.get(position).getGuideId());
					intent.putExtra("theme", list.get(position)
							.getTitle_content());
					intent.putExtra("title_content",
							list.get(position).getTitle_content());

					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});

			/** 删除每一条数据 */
			holder.image_delece_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read from the list at click time, so it reflects the current item
					// at this position.
					int id = list.get(position).getId();
					dialogById(id, position);
				}
			});

			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView txt_name = null;
			TextView txt_contents = null;
			ImageView image_delece_item = null;
		}

	}

}
