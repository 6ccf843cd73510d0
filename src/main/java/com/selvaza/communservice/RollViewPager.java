/*
 * A ViewPager for news images. Pages are built from a URI list and loaded through Universal Image
 * Loader, and the dots and title text follow the selected page. A handler task moves to the next
 * page every four seconds, wrapping from the last page to the first. Callers set the URI list and,
 * optionally, the title view and news list, then call startRoll. Touching pauses the timer, and
 * detaching from the window stops it.
 */
package com.selvaza.communservice;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvaza.db.model.News;
import com.selvaza.gonggao.viewutils.ImageCacheUtil;

import java.util.ArrayList;

/**
 * 新闻图片轮播：按地址显示图片，随页面移动圆点和标题，自动滚动，点击图片回调页码
 */
public class RollViewPager extends ViewPager {
	// 自动滚动的间隔（毫秒）
	private static final int ROLL_TIME = 4000;

	private Context context = null;
	private ArrayList<View> dots = null;// 圆点
	private int dot_focus_resId;// 当前页圆点的背景
	private int dot_normal_resId;// 其他页圆点的背景
	private OnPagerClickCallback onPagerClickCallback = null;
	private ArrayList<String> uriList = null;// 图片地址
	private TextView title_News = null;// 显示当前页标题
	private ArrayList<News> newsList = null;
	private ViewPagerAdapter adapter = null;
	/**
	 * Created on the constructing thread; rollTask and all page changes run there.
	 */
	private Handler handler = new Handler();

	/**
	 * 点击图片的回调，position为当前页
	 */
	public interface OnPagerClickCallback {
		public void onPagerClick(int position);
	}

	public RollViewPager(Context context, ArrayList<View> dots,
			int dot_focus_resId, int dot_normal_resId,
			OnPagerClickCallback onPagerClickCallback) {
		super(context);
		this.context = context;
		this.dots = dots;
		this.dot_focus_resId = dot_focus_resId;
		this.dot_normal_resId = dot_normal_resId;
		this.onPagerClickCallback = onPagerClickCallback;
		// 适配器先设好，未开始滚动时 getAdapter() 也不为空
		adapter = new ViewPagerAdapter();
		setAdapter(adapter);
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDotAndTitle(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setUriList(ArrayList<String> uriList) {
		this.uriList = uriList;
	}

	public void setTitle_News(TextView title_News, ArrayList<News> newsList) {
		this.title_News = title_News;
		this.newsList = newsList;
	}

	/**
	 * 显示图片并开始自动滚动
	 */
	public void startRoll() {
		// Notifying first lets the pager see the current uriList size before the dots, title and
		// page timer depend on it.
		adapter.notifyDataSetChanged();
		showDotAndTitle(getCurrentItem());
		// Removing before posting means repeated startRoll calls leave only one pending task.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_TIME);
	}

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (uriList != null && uriList.size() > 0) {
				// For example, with three images on page 2, (2 + 1) % 3 gives 0, so the pager
				// wraps to the first page. The task reposts itself even while the list is empty.
				setCurrentItem((getCurrentItem() + 1) % uriList.size());
			}
			handler.postDelayed(this, ROLL_TIME);
		}
	};

	// 当前页的圆点为选中背景，并显示当前页的标题
	private void showDotAndTitle(int position) {
		if (dots != null) {
			// Dots are matched to pages by index. Null entries are skipped, and dots beyond the
			// page count keep the normal background.
			for (int i = 0; i < dots.size(); i++) {
				if (dots.get(i) != null) {
					dots.get(i).setBackgroundResource(
							i == position ? dot_focus_resId : dot_normal_resId);
				}
			}
		}
		// The title is set only when newsList has an entry at this index.
		if (title_News != null && newsList != null && position < newsList.size()) {
			title_News.setText(newsList.get(position).getTitle());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下时暂停自动滚动，抬起后继续
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While a finger is down no roll is pending. Up or cancel reposts a full four-second
			// delay, and the event still reaches the pager so manual swipes work.
			handler.removeCallbacks(rollTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(rollTask);
			if (adapter != null) {
				handler.postDelayed(rollTask, ROLL_TIME);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports zero pages until setUriList supplies a list.
			return uriList == null ? 0 : uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// position is captured when the page is created, so the callback receives that page's
			// index.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onPagerClickCallback != null) {
						onPagerClickCallback.onPagerClick(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(uriList.get(position),
					imageView, ImageCacheUtil.OPTIONS.default_options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view the pager no longer keeps, so the container holds only live
			// pages.
			container.removeView((View) object);
		}
	}
}
