/*
 * Exposes face status and deletion results as LiveData. Each request method hands its holder to
 * FaceRepository, which posts the response, or null on error.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.response.FaceStatusResponse;
import com.baidu.adu.ogo.response.BaseResponse;

public class FaceViewModel extends ViewModel {

    private FaceRepository faceRepository;

    private MutableLiveData<FaceStatusResponse> faceStatus = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> deleteResp = new MutableLiveData<>();

    /**
     * The constructor is package-private, so code outside this package cannot build the object
     * directly. FaceViewModelFactory supplies the singleton repository.
     */
    FaceViewModel(FaceRepository faceRepository) {
        this.faceRepository = faceRepository;
    }

    public MutableLiveData<FaceStatusResponse> getFaceStatus() {
        return faceStatus;
    }

    public MutableLiveData<BaseResponse> getDeleteResp() {
        return deleteResp;
    }

    public void reqFaceStatus() {
        faceRepository.getFaceStatus(faceStatus);
    }

    public void reqDeleteFace() {
        faceRepository.deleteFace(deleteResp);
    }


}
