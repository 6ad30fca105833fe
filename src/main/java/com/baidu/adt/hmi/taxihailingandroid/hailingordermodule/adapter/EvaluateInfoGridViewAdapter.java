/*
 * Backs a grid of text tags that toggle on tap. Each ViewInfo holds a tag's text and its selected
 * flag, and getView binds it to a recycled row through ViewHolder and styles the row by that flag.
 * A tap flips the flag, redraws the grid with notifyDataSetChanged and then notifies the optional
 * TagChangedListener. The list given to the constructor is kept by reference, so the caller sees
 * selection changes in its own ViewInfo objects.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

import java.util.ArrayList;

/**
 * <body/> Class adapter: 多选tagAdapter <br/>
 */
public class EvaluateInfoGridViewAdapter extends BaseAdapter {
    ArrayList<ViewInfo> info;//数据集合
    TagChangedListener listener;//item点击的监听器

    public EvaluateInfoGridViewAdapter(ArrayList<ViewInfo> info) {
        this.info = info;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in. On reuse, the ViewHolder
        // stored in the tag saves repeating findViewById.
        if (null == view) {
            view = LayoutInflater.from(Util.getApplication()).inflate(R.layout.item_evalute_tag, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ViewInfo info = this.info.get(position);
        holder.tvTag.setText(info.tag);
        // The click listener is set again on every bind because a recycled row may now show
        // another item. The lambda captures this position's ViewInfo.
        holder.tvTag.setOnClickListener(v -> {//标签点击的时候更改标签是否被选中状态
            info.setChoose(!info.isChoose());
            // Redrawing is what applies the new colors, since styling happens only in getView. A
            // null listener means only the grid itself refreshes.
            notifyDataSetChanged();
            if (listener != null) {//通知activity层刷新列表
                listener.onTagChanged();
            }
        });


        // Selected tags show white text on a dark blue border, and unselected tags show the
        // disabled text color on a grey border.
        int colorRes = info.isChoose() ? R.color.white : R.color.text_disable;//改变字体颜色
        holder.tvTag.setTextColor(Util.getApplication().getResources().getColor(colorRes));
        int bgRes = info.isChoose() ? R.drawable.dark_blue_border : R.drawable.grey_border;//改变背景颜色
        holder.tvTag.setBackground(Util.getApplication().getResources().getDrawable(bgRes));

        return view;
    }


    // 设置item点击的监听器
    public void setOnInfoChangedListener(TagChangedListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        public TextView tvTag;

        public ViewHolder(View rootView) {
            this.tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
        }
    }

    public static class ViewInfo {
        private String tag;//标签的文字
        private boolean isChoose;//标记该item是否被选中

        public ViewInfo(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    //item状态改变回调的接口
    public interface TagChangedListener {
        void onTagChanged();//这里不需要写是哪个item被点击了因为只要刷新数据列表就好
    }
}
