/*
 * A ListView with a pull-down refresh header and a load-more footer. onTouchEvent routes touches
 * to onActionDown, onActionMove and onActionUp, which measure the pull from startY and move
 * headerState from LV_NORMAL through LV_PULL_REFRESH and LV_RELEASE_REFRESH to LV_LOADING.
 * Releasing in release range calls onPullStart, and the caller must then call refreshComplete.
 * Near the end of the list, or on onClick, the footer enters LV_LOADING and onPullEnd is called;
 * the footer leaves that state only through setNoMoreData.
 */
package com.fennoro.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可按下拉刷新和加载的listview
 * 
 */
public class DragListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener {

	// 下拉刷新监听
	private PullListener refreshListener;
	/**
	 * Gets onReleaseStart on moves more than 10 px below the touch-down point, and onReleaseEnd on
	 * moves more than 50 px above it.
	 */
	private ReleaseListener scrollOrientListener;
	// 下拉刷新头部视图
	private View headerView;
	// 下拉刷新尾部视图
	private View footerView;
	// 下拉刷新状态
	private RefreshState headerState = RefreshState.LV_NORMAL;

	private LoadState footerState = LoadState.LV_NORMAL;
	// 下拉刷新视图的宽度和高度
	private int headerWidth;
	private int headerHeight;
	// 下拉刷新的箭头图标和文字
	private ImageView headerArrow;

	// 下拉刷新更新状态文字和更新的时间提示
	private TextView headerHint;
	private TextView headerTime;

	// 下拉刷新进度条
	private ProgressBar headerProgress;
	// 拉下拉刷新箭头图标动画集
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	// 按下的Y点，当前Y点，上一次Y点
	private int startY;
	private int currentY;
	private int previousY;

	/**
	 * Set when a pull drops back from release range into pull range, so that the arrow rotates
	 * back down; it is cleared once used or when the finger lifts.
	 */
	private boolean refreshPending = false;

	/**
	 * While this is false, onTouchEvent consumes events without passing them to ListView, so the
	 * list cannot scroll until the finger lifts.
	 */
	private boolean scrollable = true;

	// 当前listview第一个可见子View的index
	private int firstVisibleItem = -1;

	/**
	 * True from the point a gesture is seen with the first item at the top (when startY is
	 * recorded) until lift or cancel.
	 */
	private boolean pulling = false;

	private Context context;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public DragListView(Context context) {

		super(context, null);
		init(context);
		this.context = context;
	}

	/**
	 * 测量View的宽度和高度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// The header has no parent yet, so it is measured with its own params. Width uses an
		// UNSPECIFIED spec of size 0. Height is exact only for a positive fixed height; otherwise
		// it is UNSPECIFIED, so the header takes its natural height.
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				layoutParams.width);

		int childHeightSpec;
		int lpHeight = layoutParams.height;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 修改底部状态文字信息
	 * 
	 * @param state
	 */
	private void setFooterState(LoadState state) {
		// LV_OVER hides the footer but keeps its space. LV_LOADING only records the state, which
		// stops onScroll and onClick from requesting again.
		switch (state) {
		case LV_NORMAL:
			footerView.setVisibility(View.VISIBLE);
			break;
		case LV_OVER:
			footerView.setVisibility(View.INVISIBLE);
			break;
		case LV_LOADING:
			// 当前正在刷新中不做处理
			break;
		}
		this.footerState = state;
	}

	/**
	 * 修改顶部状态文字信息
	 * 
	 * @param state
	 */
	private void setHeaderState(RefreshState state) {

		// Any other state returns without being stored. LV_NORMAL only resets the arrow, so after
		// a load the progress bar stays as it was until the next pull.
		switch (state) {
		case LV_NORMAL:
			// 当前状态为搞在刷新，从刷新转为一般
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.xlist_view_header_arrow);
			break;
		case LV_PULL_REFRESH:
			// 当前状态为下拉刷新
			this.headerProgress.setVisibility(View.GONE);
			headerArrow.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.pull_refresh);
			headerArrow.clearAnimation();
			if (refreshPending) {
				refreshPending = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(rotateDownAnimation);
			}
			break;
		case LV_RELEASE_REFRESH:
			// 当前状态为释放刷新
			this.headerProgress.setVisibility(View.GONE);
			headerArrow.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.release_loading);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUpAnimation);
			break;
		case LV_LOADING:
			// 当前状态为执行刷新
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			this.headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerHint.setText(R.string.loading);
			break;
		default:
			return;
		}

		this.headerState = state;
	}

	/**
	 * 初始化头部刷新箭头图标动画集
	 */
	private void initAnimations() {
		// Both rotations last 250 ms around the arrow's center, and fill-after holds the end
		// angle: up turns the arrow to -180 degrees, down turns it back to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());

		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotateDownAnimation.setInterpolator(new LinearInterpolator());

		rotateDownAnimation.setDuration(250);
		rotateDownAnimation.setFillAfter(true);
	}

	private void notifyRefresh() {
		// 通知接口实现者刷新当前进度的数据
		if (refreshListener != null) {
			refreshListener.onPullStart();
		}
	}

	private void addFooter(Context activity) {
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.footer, null);
		addFooterView(footerView);

	}

	/**
	 * 初始化刷新视图
	 * 
	 * @param context
	 */
	public void init(Context context) {
		initHeader(context);
		addFooter(context);
		setOnScrollListener(this);
		setDivider(null);
		setDividerHeight(0);

	}

	/**
	 * 根据触摸动作处理下拉刷新
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onActionUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			onActionMove(ev);
			break;
		}
		if (scrollable) {
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}

	/**
	 * 判断是否开始下拉刷新，并且记录Y的开始坐标
	 * 
	 * @param ev
	 */
	void onActionDown(MotionEvent ev) {
		if (!pulling && firstVisibleItem == 0) {
			startY = (int) ev.getY();
			pulling = true;
		}
		previousY = (int) ev.getY();
	}

	/**
	 * 通知刷新结束
	 */
	public void refreshComplete() {
		// Hides the header and sets LV_NORMAL whatever the current state, then shows the time as
		// month-day hour:minute.
		headerView.setPadding(0, headerHeight * -1, 0, 0);

		RefreshState preState = headerState;
		setHeaderState(RefreshState.LV_NORMAL);
		// textview 显示最新一次刷新的时间
		Date date = new Date();
		String dateString = new SimpleDateFormat("MM-dd HH:mm").format(date);
		headerTime.setText(dateString);

	}

	public void setOnRefreshListener(PullListener listener) {
		refreshListener = listener;
	}

	public void setOnScrollOrientListener(ReleaseListener listener) {
		scrollOrientListener = listener;
	}

	// 设置是否已无更多数据
	public void setNoMoreData(boolean noMoreData) {
		if (noMoreData) {
			setFooterState(LoadState.LV_OVER);
		} else {
			setFooterState(LoadState.LV_NORMAL);
		}
	}

	public void initHeader(Context context) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.head, null);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.xlist_view_header_arrow);
		headerArrow.setMinimumWidth(60);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.xlist_view_header_progressbar);
		headerHint = (TextView) headerView
				.findViewById(R.id.xlist_view_header_hint_textview);
		headerTime = (TextView) headerView
				.findViewById(R.id.xlist_view_header_time);

		// 显示最后一次刷新的时间
		Date date = new Date();
		String dateString = new SimpleDateFormat("MM-dd HH:mm").format(date);

		headerTime.setText(dateString);

		// 测量下拉刷新控件的宽度和高度
		measureView(headerView);
		// headerHeight is both the pull distance that starts release range and the negative
		// padding that hides the header.
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();

		// 将下拉刷新控件添加到ListView
		addHeaderView(headerView, null, false);
		// 将下拉刷新视图设置为不可见
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		initAnimations();

	}

	/**
	 * 处理移动事件
	 * 
	 * @param ev
	 */
	void onActionMove(MotionEvent ev) {
		// previousY is set only on touch-down, so the thresholds are measured from there and fire
		// again on every move beyond them.
		currentY = (int) ev.getY();
		// 如果滚动位置发生了滚动
		if (scrollOrientListener != null) {
			if (currentY > previousY + 10) {
				scrollOrientListener.onReleaseStart();
			} else if (currentY < previousY - 50) {
				scrollOrientListener.onReleaseEnd();
			}

		}
		// 如果当前没在刷新，且当前页面可视item是首个
		if (!pulling && firstVisibleItem == 0) {
			// A pull can also start mid-gesture, once the list reaches its first item.
			startY = (int) ev.getY();
			// 标示已经开始刷新
			pulling = true;
		}
		if (!pulling || headerState == RefreshState.LV_LOADING) {
			return;
		}
		// 拉下的距离
		int distance = (currentY - startY) / 2;
		// Distance is half the finger travel. A 300 px move gives 150; with a 100 px header the
		// top padding becomes 50 and the state becomes release range.
		switch (headerState) {
		case LV_NORMAL:
			if (distance > 0) {
				headerView.setPadding(0, distance - headerHeight, 0, 0);
				// 当前状态为下拉刷新
				setHeaderState(RefreshState.LV_PULL_REFRESH);
			}
			break;
		case LV_PULL_REFRESH:
			setSelection(0);
			headerView.setPadding(0, distance - headerHeight, 0, 0);
			if (distance < 0) {
				// Pushing back above the start point ends the pull and stops the list from
				// scrolling for the rest of the gesture.
				scrollable = false;
				setHeaderState(RefreshState.LV_NORMAL);
				Log.e("jj", "isScroller=" + scrollable);
				// 去下拉变普通状态
			} else if (distance > headerHeight) {
				// 当前状态为释放刷新
				setHeaderState(RefreshState.LV_RELEASE_REFRESH);
			}
			break;
		case LV_RELEASE_REFRESH:
			setSelection(0);
			headerView.setPadding(0, distance - headerHeight, 0, 0);
			if (distance >= 0 && distance <= headerHeight) {
				refreshPending = true;
				// 当前状态为下拉刷新
				setHeaderState(RefreshState.LV_PULL_REFRESH);
			} else if (distance < 0) {
				setHeaderState(RefreshState.LV_NORMAL);
			}
			break;
		}
	}

	/**
	 * 处理释放事件
	 * 
	 * @param ev
	 */
	public void onActionUp(MotionEvent ev) {
		// Resetting these flags lets the next gesture begin a fresh pull. From pull range the
		// header is hidden; from release range it is shown at zero padding, the state becomes
		// LV_LOADING and the listener is notified.
		pulling = false;
		scrollable = true;
		refreshPending = false;
		// 判断当前状态是否为刷新中，如果不是则下拉界面
		if (headerState != RefreshState.LV_LOADING) {
			// 根据松开时状态的不同做相应的处理
			switch (headerState) {
			case LV_NORMAL:
				break;
			case LV_PULL_REFRESH:
				headerView.setPadding(0, headerHeight * -1, 0, 0);
				RefreshState preState = headerState;
				setHeaderState(RefreshState.LV_NORMAL);
				break;
			case LV_RELEASE_REFRESH:
				headerView.setPadding(0, 0, 0, 0);
				preState = headerState;
				setHeaderState(RefreshState.LV_LOADING);
				notifyRefresh();
				break;
			case LV_LOADING:
				// 当前正在刷新中不做处理
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Requests more only while the footer is idle, so clicks during a load do nothing.
		if (refreshListener != null
				&& footerState == LoadState.LV_NORMAL) {
			setFooterState(LoadState.LV_LOADING);
			// 通知程序加载更多
			refreshListener.onPullEnd();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		// totalItemCount includes the header and footer. With 20 items and the first visible at
		// 15, 20 - 15 = 5 is below 6, so a load starts.
		if ((totalItemCount - firstVisibleItem) < 6 && totalItemCount > 0
				&& refreshListener != null
				&& footerState == LoadState.LV_NORMAL) {
			setFooterState(LoadState.LV_LOADING);
			// 通知程序加载更多
			refreshListener.onPullEnd();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Shows a long toast each time scrolling stops on the last row while MainActivity reports
		// no more data.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1
				&& MainActivity.instance.noMoreData) {
			Toast.makeText(getContext(), context.getString(R.string.moredata_clue), Toast.LENGTH_LONG)
					.show();
		}

	}

}
