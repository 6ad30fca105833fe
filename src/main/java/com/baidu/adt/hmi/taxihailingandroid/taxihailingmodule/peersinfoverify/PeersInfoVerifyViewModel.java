/*
 * Holds the two LiveData results the activity observes and forwards each request to the repository
 * given in the constructor, passing the matching LiveData to receive the reply.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PeersInfoVerifyViewModel extends ViewModel {

    public PeersInfoVerifyRepository repository;
    /**
     * The server response code, where 0 means the peer was verified, or null when the request
     * failed.
     */
    public MutableLiveData<Integer> peersVerify = new MutableLiveData<>();
    /**
     * An empty string when the info was saved, or null when saving failed.
     */
    public MutableLiveData<String> perfectUser = new MutableLiveData<>();

    public PeersInfoVerifyViewModel(PeersInfoVerifyRepository repository) {
        this.repository = repository;
    }

    public void reqPeersInfo(final String peerName, final String peerIdNum) {
        repository.peerUserVerify(peerName, peerIdNum, peersVerify);
    }

    public void reqPerfectUserInfo(String name, String idCard, String phone) {
        repository.perfectUserInfo(name, idCard, phone, perfectUser);
    }
}
