/*
 * Loads and submits the fill-in form on behalf of its view. Each request runs on the io scheduler,
 * delivers its result on the Android main thread and is bound to the view's lifecycle. A load
 * calls showListView whether it succeeds, fails or errors, so the view can always leave its
 * loading state. A submit turns the ids and FillInfo into JSON first and shows a wait dialog,
 * which is closed in the observer's onStop.
 */
package com.garnovo.parent.mvp_presenter;

import android.text.TextUtils;

import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.utils.JsonUtil;
import com.garnovo.parent.mvp_contract.IParentFillIn;
import com.garnovo.parent.mvp_model.FillInModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FillInPresenter extends IParentFillIn.Presenter {

    /**
     * The view is registered before the presenter is returned, so mView is set for every later
     * call.
     */
    public static FillInPresenter newInstance(IParentFillIn.View view){
        FillInPresenter presenter = new FillInPresenter();
        presenter.register(view);
        return presenter;
    }

    @Override
    protected IParentFillIn.Model setModel() {
        // Every presenter shares the one model instance.
        return FillInModel.getFillInMode();
    }

    @Override
    public void getFillInfo(String indexId, String stdUserId) {
        mMode.getFillInfo(indexId, stdUserId)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<FillInfo>>() {
                    @Override
                    public void onSuccess(Bean<FillInfo> fillInfoBean) {
                        //-------- 展示数据
                        FillInfo data = fillInfoBean.data;
                        // Data that is null leaves the adapter as it was, but showListView still
                        // runs so the screen chooses its empty or data view.
                        if (data != null) {
                            mView.showFillInListView(data);
                        }
                        mView.showListView();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The base observer's handling runs first, then the view updates its list
                        // state.
                        super.onFail(code, message);
                        mView.showListView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showListView();
                    }
                });
    }

    @Override
    public void submitFillUser(String indexId, String stuUserId, FillInfo info) {
        String json = JsonUtil.jsonToUpFillInBean(indexId, stuUserId, info);
        // When the JSON comes back empty, nothing is sent and no wait dialog is opened, so none is
        // left showing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        mView.showWaitDialog();
        mMode.submitFillUser(json)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<String>>() {
                    @Override
                    public void onSuccess(Bean<String> stringBean) {
                        // The index id the caller passed in is handed back, so the view knows
                        // which entry was submitted.
                        mView.upSuccess(indexId);
                    }

                    @Override
                    public void onStop() {
                        // The dialog is closed here rather than in onSuccess, which only reports
                        // success.
                        super.onStop();
                        mView.dismissWaitDialog();
                    }
                });
    }


}
