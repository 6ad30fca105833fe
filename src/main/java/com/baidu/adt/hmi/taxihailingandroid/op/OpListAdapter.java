/*
 * Lists operation entries as text rows showing name, time and description, and reports row taps to
 * a listener. refresh copies the given entries into the adapter's own list and redraws. Each bind
 * sets up the row's tap handling based on whether a listener was supplied.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;

import java.util.ArrayList;
import java.util.List;

public class OpListAdapter extends RecyclerView.Adapter<OpListAdapter.PagerViewHolder> {
    /**
     * Owned by the adapter. refresh copies entries into it, so the caller's list is not kept.
     */
    private List<OperationResponse.Operation> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OpListAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresh(List<OperationResponse.Operation> list) {
        // Clearing first replaces the content instead of appending to it. notifyDataSetChanged
        // then redraws every row.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_op_text, parent, false);
        return new PagerViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, int position) {
        holder.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OperationResponse.Operation opList);
    }

    public static class PagerViewHolder extends RecyclerView.ViewHolder {
        private TextView opNameView;
        private TextView opTimeView;
        private TextView opDescView;
        /**
         * Shown only when rows respond to taps.
         */
        private View clickEnable;
        private OnItemClickListener onItemClickListener;

        public PagerViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            opNameView = itemView.findViewById(R.id.op_name);
            opTimeView = itemView.findViewById(R.id.op_time);
            opDescView = itemView.findViewById(R.id.op_desc);
            clickEnable = itemView.findViewById(R.id.clickEnable);
            this.onItemClickListener = onItemClickListener;
        }

        public void bindData(OperationResponse.Operation operation) {
            opNameView.setText(operation.name);
            opTimeView.setText(operation.time);
            opDescView.setText(operation.desc);
            // With no listener the marker view is hidden and no tap handler is set, so the row is
            // plain text. The handler is set on every bind so a recycled row reports the entry it
            // now shows.
            if (onItemClickListener != null) {
                clickEnable.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(
                        v -> {
                            onItemClickListener.onItemClick(operation);
                        });
            } else {
                clickEnable.setVisibility(View.GONE);
            }
        }
    }
}
