/*
 * Adds pull-to-refresh to a ListView through a header that a negative top padding equal to its
 * measured height keeps hidden. When a refresh listener is set, onTouchEvent records the start Y
 * once the first item is visible. It then lowers the header by a third of the finger travel and
 * picks the state by comparing that distance with headHeight. Releasing past the threshold enters
 * REFRESHING and calls onRefresh, and the header stays open until onRefreshComplete sets DONE.
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：列表在顶部时向下拉，头部随之显示；拉过头部高度后松开即刷新
 */
public class PullListView extends ListView {
	// 手指移动距离与头部显示距离之比
	private static final int RATIO = 3;

	private static final int DONE = 0;// 头部隐藏
	private static final int PULL_TO_REFRESH = 1;// 下拉中，未到刷新距离
	private static final int RELEASE_TO_REFRESH = 2;// 已到刷新距离，松开刷新
	private static final int REFRESHING = 3;// 正在刷新

	private LinearLayout headView = null;
	private TextView txt_tips = null;
	private int headHeight = 0;

	private int state = DONE;
	private boolean isRecored = false;// 本次触摸是否从列表顶部开始记录
	private int startY = 0;

	private OnRefreshListener refreshListener = null;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		txt_tips = new TextView(context);
		txt_tips.setPadding(0, padding, 0, padding);
		txt_tips.setText("下拉刷新");
		headView.addView(txt_tips);
		// Measuring with UNSPECIFIED gives the header's natural height before any layout, and that
		// height is needed to hide it with padding.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so the header does not act as a clickable list item.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成：隐藏头部
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener every event goes straight to ListView, so pulling does nothing.
		if (refreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Covers a drag that started below the top and reached the first item while
				// moving.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored && state != REFRESHING) {
					// Example: a finger 240 px below startY gives distance 80; with headHeight 60
					// the state becomes RELEASE_TO_REFRESH and a top padding of 20 shows the whole
					// header plus a gap.
					int distance = (y - startY) / RATIO;
					if (distance > 0) {
						state = distance >= headHeight ? RELEASE_TO_REFRESH
								: PULL_TO_REFRESH;
						changeHeaderViewByState();
						headView.setPadding(0, distance - headHeight, 0, 0);
						setSelection(0);
						// Consuming the move keeps ListView from scrolling while the header is
						// being pulled.
						return true;
					} else if (state != DONE) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Read before the branches below, because they move the state away from the pull
				// states.
				boolean pulled = state == PULL_TO_REFRESH
						|| state == RELEASE_TO_REFRESH;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				isRecored = false;
				if (pulled) {
					// 下拉结束不当作点击列表项
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					boolean handled = super.onTouchEvent(cancel);
					cancel.recycle();
					return handled;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	// 按状态更新头部的文字和位置
	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			txt_tips.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			txt_tips.setText("松开刷新");
			break;
		case REFRESHING:
			txt_tips.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			txt_tips.setText("下拉刷新");
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}
}
