package com.app.baselib.mvp_base;

/**
 * Presenter 基类：register 时保存 View 并取得 Model，unRegister 时释放二者。
 *
 * @param <V> View 层
 * @param <M> Model 层
 */
public abstract class BasePresenter<V, M extends IBaseMVP.IMode> {

    protected V mView;
    protected M mMode;

    /**
     * 由子类提供 Model
     */
    protected abstract M setModel();

    /**
     * 绑定 View，并创建 Model
     */
    public void register(V view) {
        mView = view;
        // A new model is made on every register. After unRegister both fields are null, so late
        // callbacks must check mView.
        mMode = setModel();
    }

    /**
     * 解绑 View；页面的请求已随生命周期取消。
     */
    public void unRegister() {
        mView = null;
        mMode = null;
    }
}
