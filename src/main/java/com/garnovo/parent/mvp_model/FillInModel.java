/*
 * Network model for the fill-in form. It is created on first request and then reused, and it
 * forwards each call to the base API held by ApiManager.
 */
package com.garnovo.parent.mvp_model;

import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.net.ApiManager;
import com.garnovo.parent.mvp_contract.IParentFillIn;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FillInModel implements IParentFillIn.Model {

    private static FillInModel instance;

    /**
     * Built on the first call and returned from then on.
     */
    public static FillInModel getFillInMode(){
        if (instance == null){
            instance = new FillInModel();
        }
        return instance;
    }

    @Override
    public Observable<Bean<FillInfo>> getFillInfo(String indexId, String stdUserId) {
        return ApiManager.getInstance().getBaseApi().getFillInfo(indexId,stdUserId);
    }

    @Override
    public Observable<Bean<String>> submitFillUser(String json) {
        // The JSON string is posted unchanged as the request body, typed as UTF-8 JSON.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType,json);
        return ApiManager.getInstance().getBaseApi().submitFillUser(body);
    }
}
