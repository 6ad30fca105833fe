/*
 * Builds an expandable row for a cancel-reason list: a header and a hidden content area, both
 * inflated from two required XML attributes, with the content shown or hidden by height
 * animations. show() and hide() refuse to start while a flag is set, and a Handler clears that
 * flag after duration milliseconds. setData fills the content with one row per reason item in this
 * group. The first call builds the rows; later calls only refresh each row's check icon. The
 * chosen reason lives in the activity's view model as an id from getChildId, and tapping a row
 * writes that id and notifies the adapter.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderCancelActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderCancelAdapter;

import java.util.ArrayList;

public class ExpandableLayoutItem extends RelativeLayout {
	private Boolean closeByUser = true;

	private Integer duration;
	private Boolean isAnimationRunning = false;
	private Boolean isOpened = false;

	private FrameLayout headerLayout;
	private FrameLayout contentLayout;

	private LinearLayout llContent;

	private Context context;

	private CancelReasonResponse.Data data;
	private ArrayList<CancelReasonResponse.Data> allData;

	private OrderCancelAdapter adapter;
	private OrderCancelActivity activity;
	private int gPosition;

	/**
	 * Skips init, so the header, content and row container stay unset; only the attribute-based
	 * constructors give a usable item.
	 */
	public ExpandableLayoutItem(Context context) {
		super(context);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		this.context = context;

		View view = inflate(context, R.layout.view_expandable, this);
		headerLayout = view.findViewById(R.id.view_expandable_headerlayout);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
		int headerRes = attributes.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, -1);
		int contentRes = attributes.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, -1);
		attributes.recycle();
		contentLayout = view.findViewById(R.id.view_expandable_contentLayout);

		// Both attributes are required; -1 is the default that marks one as absent.
		if (headerRes == -1 || contentRes == -1)
			throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");

		// In the layout editor, stops before inflating the header and content, so the preview
		// shows only the empty frames.
		if (isInEditMode())
			return;

		duration = 200;

		// Inflated with no root, so the layout params must be set by hand before adding.
		View header = inflate(context, headerRes, null);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.addView(header);
		setTag(ExpandableLayoutItem.class.getName());

		View content = inflate(context, contentRes, null);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llContent = content.findViewById(R.id.ll_content);
		contentLayout.addView(content);
		// The content starts hidden and only appears through show() or showNow().
		contentLayout.setVisibility(View.GONE);
	}

	private void expand(final View v) {
		isOpened = true;
		// Measures the content's full height first, then starts it at height 0 so it can grow to
		// that height.
		v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Each frame sets a fraction of the target height, e.g. a target of 300 at
				// interpolated time 0.5 gives 150. The final frame switches to WRAP_CONTENT so the
				// content can still resize later.
				v.getLayoutParams().height = interpolatedTime == 1
						? LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(duration);
		v.startAnimation(a);
	}

	private void collapse(final View view) {
		isOpened = false;
		// Shrinks linearly from the last measured height, e.g. 300 at value 0.25 gives 300 - 75 =
		// 225.
		final int initialHeight = view.getMeasuredHeight();

		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		anim.setDuration(duration);
		anim.addUpdateListener(valueAnimator -> {
			float animatedValue = (float) valueAnimator.getAnimatedValue();
			// On the last value the view is hidden instead of being set to height 0, so its height
			// stays at the last frame's value until expand or showNow resets it.
			if (animatedValue == 1f) {
				view.setVisibility(GONE);
				isOpened = false;
			} else {
				view.getLayoutParams().height = initialHeight - (int) (initialHeight * animatedValue);
				view.requestLayout();
			}
		});
		anim.start();
	}

	/**
	 * set layout as gone without animation
	 */
	public void hideNow() {
		// Setting height 0 as well as GONE matches the state that expand starts from.
		contentLayout.getLayoutParams().height = 0;
		contentLayout.invalidate();
		contentLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	/**
	 * set layout as visible without animation
	 */
	public void showNow() {
		if (!isOpened()) {
			contentLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			contentLayout.invalidate();
		}
	}

	public Boolean isOpened() {
		return isOpened;
	}

	public void show() {
		// Calls made during an animation are ignored. The flag is cleared by a timer of the same
		// length, not by the animation's end callback.
		if (!isAnimationRunning) {
			expand(contentLayout);
			isAnimationRunning = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
	}

	public FrameLayout getHeaderLayout() {
		return headerLayout;
	}

	public FrameLayout getContentLayout() {
		return contentLayout;
	}

	public void hide() {
		if (!isAnimationRunning) {
			collapse(contentLayout);
			isAnimationRunning = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
		// Set even when the hide call was ignored because an animation was running.
		closeByUser = false;
	}

	public void setData(ArrayList<CancelReasonResponse.Data> data, int position, OrderCancelActivity activity, OrderCancelAdapter adapter){
		allData = data;
		gPosition = position;
		// The position must be a valid index into the list.
		this.data = allData.get(gPosition);
		this.adapter = adapter;
		this.activity = activity;
		addOrRefresh();
	}

	private void addOrRefresh(){
		int childCount = llContent.getChildCount();
		// Rows are built only while the container is empty. Later calls reuse the existing rows
		// and update only their icons; items with no matching row are skipped by the null check.
		if (childCount == 0){
			for (int i = 0; i < data.getItem().size(); i++){
				View realChildView = getRealChildView(i);
				realChildView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				llContent.addView(realChildView);
			}
		} else {
			for (int i = 0; i < data.getItem().size(); i ++){
				View view = llContent.getChildAt(i);
				if (view != null) {
					// The id is turned into text and parsed back to an int for the comparison. A
					// null choice becomes -1, which no id matches while positions are
					// non-negative.
					boolean isChosen = Integer.parseInt("" + getChildId(gPosition, i)) ==
							(activity.userOrdersViewModel.chooseReason.getValue() == null ? -1 :
									activity.userOrdersViewModel.chooseReason.getValue());
					// The holder here is only a temporary slot for the icon view; it is not stored
					// as a tag.
					OrderCancelAdapter.ChildViewHolder holder = new OrderCancelAdapter.ChildViewHolder();
					holder.ivHint = view.findViewById(R.id.iv_icon);
					holder.ivHint.setImageResource(isChosen ? R.drawable.iv_choose_full : R.drawable.iv_choose_empty);
				}
			}
		}
	}

	public View getRealChildView( final int position) {
		final View convertView = LayoutInflater.from(context).inflate(R.layout.item_cancel_child, null, false);
		OrderCancelAdapter.ChildViewHolder holder = new OrderCancelAdapter.ChildViewHolder();
		holder.tvTitle = convertView.findViewById(R.id.tv_title);
		holder.ivHint = convertView.findViewById(R.id.iv_icon);
		convertView.setTag(holder);
		holder.allView = convertView;

		holder.allView.setOnClickListener(view -> {

			// Stores this row's id, e.g. group 2, row 3 gives 203, then tells the adapter to
			// redraw.
			activity.userOrdersViewModel.chooseReason.setValue(Integer.parseInt("" + getChildId(gPosition, position)));
			adapter.notifyDataSetChanged();
		});

		holder.tvTitle.setText(data.getItem().get(position));

		boolean ischosen = Integer.parseInt("" + getChildId(gPosition, position)) ==
				(activity.userOrdersViewModel.chooseReason.getValue() == null ? -1 :
						activity.userOrdersViewModel.chooseReason.getValue());

		holder.ivHint.setImageResource(ischosen ? R.drawable.iv_choose_full : R.drawable.iv_choose_empty);

		// Only the last row of the last group gets the rounded-bottom background, which closes off
		// the whole list.
		if (gPosition == allData.size() - 1 && position == data.getItem().size() - 1){
			holder.allView.setBackgroundResource(R.drawable.white_bottom_corner);
		} else {
			holder.allView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	public Boolean getCloseByUser() {
		return closeByUser;
	}

	/**
	 * Packs both positions into one number, e.g. (1, 5) gives 105. Ids stay distinct only while a
	 * group has fewer than 100 items.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 100 + childPosition;
	}
}
