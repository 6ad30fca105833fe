/*
 * A singleton that makes the invoice network calls: the select-all summary, paged trips that can
 * be invoiced, and invoice generation. Each result is posted into a LiveData that the caller
 * supplies. A null response, missing data or any error posts null. It also keeps the total
 * reported by the last list response, which the activity reads to decide when paging ends.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSelectAllResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSendResponse;
import com.blankj.utilcode.util.GsonUtils;

import java.util.List;
import java.util.Set;

public class InvoiceRepository {
    private static volatile InvoiceRepository instance;
    /**
     * Last total reported by the server. It stays 0 until the first successful list response and,
     * because this is a singleton, is shared by every caller.
     */
    private int total;

    public static InvoiceRepository getInstance() {
        if (instance == null) {
            synchronized (InvoiceRepository.class) {
                if (instance == null) {
                    instance = new InvoiceRepository();
                }
            }
        }
        return instance;
    }

    public void selectAll(final MutableLiveData<InvoiceSelectAllResponse> list) {
        NetManager.getService().selectAll().compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(res -> {
                    if (res == null || res.data == null) {
                        list.postValue(null);
                        return;
                    }
                    list.postValue(res);
                }, e-> list.postValue(null));
    }

    /**
     * The page size is fixed at 20. The select flag is stamped on every returned row, so rows
     * loaded while select-all is active appear checked.
     */
    public void reqInvoiceList(boolean select, int page, MutableLiveData<List<InvoiceListModel>> data) {
        NetManager.getService().getInvoiceList(page, 20)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(res -> {
                    if (res == null || res.data == null) {
                        data.postValue(null);
                        return;
                    }
                    List<InvoiceListModel> list = res.data.list;
                    for (InvoiceListModel m : list) {
                        m.setSelect(select);
                    }
                    data.postValue(list);
                    // total is stored after the page is posted, and only for responses that carry
                    // data.
                    total = res.data.total;
                }, e-> data.postValue(null));
    }

    public void getInvoice(String type, Set<String> ids, MutableLiveData<InvoiceSendResponse> data) {
        // The id set is serialised to a JSON array by Gson. For example, ids a and b become
        // ["a","b"], in the set's iteration order.
        NetManager.getService().getInvoice(type, GsonUtils.toJson(ids))
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(res -> {
            if (res == null || res.data == null) {
                data.postValue(null);
                return;
            }
            data.postValue(res);
        }, e -> data.postValue(null));
    }

    public int getTotal() {
        return total;
    }
}
