/*
 * Binds one trip row: a time line built from year, hour and week joined by spaces, the start and
 * end addresses, the formatted price, and a checkbox that reflects the model's select flag. A tap
 * on the checkbox does not change selection here; it passes the model to the list listener. The
 * activity then flips the flag and notifies the adapter, which rebinds the row.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseVH;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

public class InvoiceVH extends BaseVH<InvoiceListModel> {

    private CheckBox selectView;
    private TextView timeView;
    private TextView startAddrView;
    private TextView endAddrView;
    private TextView priceView;

    public InvoiceVH(ViewGroup parent) {
        super(parent, R.layout.item_invoice_info);

        selectView = itemView.findViewById(R.id.rb_select);
        timeView = itemView.findViewById(R.id.tv_book_time);
        startAddrView = itemView.findViewById(R.id.tv_book_start_addr);
        endAddrView = itemView.findViewById(R.id.tv_book_end_addr);
        priceView = itemView.findViewById(R.id.tv_price);

    }

    @Override
    public void bindData(InvoiceListModel data) {
        String time = data.getYear() + " " + data.getHour() + " " + data.getWeek();
        timeView.setText(time);
        startAddrView.setText(data.getStartAddr());
        endAddrView.setText(data.getEndAddr());
        priceView.setText(Util.formatPrice(priceView, MathUtil.getShowPrice(data.getPrice())));
        selectView.setChecked(data.isSelect());
        // The listener is replaced on every bind, so a recycled view always reports the model it
        // currently shows.
        selectView.setOnClickListener(v -> getListener().onItemClick(data));
    }
}
