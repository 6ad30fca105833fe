/*
 * Holds the invoice screen state: LiveData for list pages, the select-all summary, the invoice
 * result and the selected id set, plus the all flag. Every request goes through the shared
 * InvoiceRepository. The selected ids live in one HashSet, and each change republishes that same
 * instance with setValue. These calls must therefore run on the main thread, and observers receive
 * the live, mutable set.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSelectAllResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSendResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvoiceViewModel extends ViewModel {

    public MutableLiveData<List<InvoiceListModel>> list = new MutableLiveData<>();
    public MutableLiveData<InvoiceSelectAllResponse> selectAllRes = new MutableLiveData<>();
    public MutableLiveData<InvoiceSendResponse> getInvoice = new MutableLiveData<>();
    public MutableLiveData<Set<String>> selectDataList = new MutableLiveData<>();
    /**
     * Sent with every list request so that newly loaded rows come back pre-selected. selectAll
     * also fetches the summary or clears ids, while setAll changes only the flag.
     */
    public boolean all;
    private Set<String> ids = new HashSet<>();
    InvoiceRepository repository;

    public InvoiceViewModel() {
        repository = InvoiceRepository.getInstance();
    }

    public void reqInvoiceList() {
        // Always asks for page 1; later pages go through loadMore.
        repository.reqInvoiceList(all, 1, this.list);
    }

    public void loadMore(int page) {
        repository.reqInvoiceList(all, page, this.list);
    }

    public void reqGenInvoice(String type) {
        // Sends the current id set with the given type, even when the type is "all".
        repository.getInvoice(type, ids, this.getInvoice);
    }

    /**
     * true fetches the server's select-all summary. false empties the selected ids and republishes
     * them.
     */
    public void selectAll(boolean all) {
        this.all = all;
        if (all) {
            repository.selectAll(selectAllRes);
        } else {
            clearSelected();
        }
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    /**
     * Adding an id already in the set leaves it unchanged but still republishes it.
     */
    public void addItem(String id) {
        ids.add(id);
        selectDataList.setValue(ids);
    }

    public void addItem(List<String> list) {
        ids.addAll(list);
        selectDataList.setValue(ids);
    }

    public void removeItem(String id) {
        ids.remove(id);
        selectDataList.setValue(ids);
    }

    private void clearSelected() {
        ids.clear();
        selectDataList.setValue(ids);
    }
}
