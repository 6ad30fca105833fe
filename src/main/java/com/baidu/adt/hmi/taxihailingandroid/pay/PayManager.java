package com.baidu.adt.hmi.taxihailingandroid.pay;

import java.util.ArrayList;

/**
 * 支付回调管理器
 */
public class PayManager {

    /**
     * Listeners are called in the order added, so adding the same one twice calls it twice.
     */
    private ArrayList<RemotePayLis> listener = new ArrayList<>();

    public interface RemotePayLis {
        void onPaySuccess();
    }

    public void addLis(RemotePayLis lis) {
        listener.add(lis);
    }

    public void removeLis(RemotePayLis lis) {
        listener.remove(lis);
    }

    public void sendPaySuccess() {
        for (RemotePayLis item : listener) {
            item.onPaySuccess();
        }
    }

    public static PayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is built on the first getInstance() call, and class initialization makes that
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final PayManager INSTANCE = new PayManager();
    }

}
