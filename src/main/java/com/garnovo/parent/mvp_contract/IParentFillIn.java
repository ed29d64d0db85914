/*
 * MVP contract for the fill-in form. The model fetches the form for an index id and student, and
 * posts a JSON submission. The presenter takes the ids and a FillInfo and turns them into that
 * JSON. The view receives the data, a cue to choose between the list and empty views, and the
 * index id once the submission succeeds.
 */
package com.garnovo.parent.mvp_contract;

import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.mvp_base.BasePresenter;
import com.app.baselib.mvp_base.IBaseMVP;

import io.reactivex.rxjava3.core.Observable;

public interface IParentFillIn {

    interface Model extends IBaseMVP.IMode {
        Observable<Bean<FillInfo>> getFillInfo(String indexId, String stdUserId);

        Observable<Bean<String>> submitFillUser(String json);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getFillInfo(String indexId, String stdUserId);

        public abstract void submitFillUser(String indexId, String stdUserId, FillInfo info);
    }

    interface View extends IBaseMVP.IViewActivity {
        void showListView();

        void showFillInListView(FillInfo info);

        void upSuccess(String indexId);
    }
}
