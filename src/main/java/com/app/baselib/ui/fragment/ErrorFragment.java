/*
 * Shows the page for a failed load and asks its listener to reload when the button is pressed. The
 * request code is kept in the fragment arguments, so it is set through getInstance and read back
 * in onCreateView. The same inflated view is reused each time, so the click listener is attached
 * only once. A click with no DataStateInterface attached does nothing.
 */
package com.app.baselib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.baselib.R;
import com.app.baselib.interfac.DataStateInterface;
import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * 加载出错时的页面
 */
public class ErrorFragment extends RxFragment {

    private static String Code="code";
    public int mCode=0;

    private DataStateInterface mDataStateInterface;
    private View mView;

    public static ErrorFragment getInstance(int code){
        ErrorFragment fragment=new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Code,code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call, and later calls return the same instance.
        if(mView == null){
            mView = View.inflate(getContext(), R.layout.error_fragment,null);
            mView.findViewById(R.id.error_data_btn).setOnClickListener(mClickListener);
        }
        Bundle arguments=getArguments();
        if(arguments != null){
            // mCode is reread on every call, so it follows the arguments even when the view is
            // reused.
            mCode=arguments.getInt(Code);
        }
        return mView;
    }

    public void addStateInterface(DataStateInterface mDataStateInterface) {
        this.mDataStateInterface = mDataStateInterface;
    }

    View.OnClickListener mClickListener = v -> {
        if(mDataStateInterface == null){
            return;
        }
        // The code lets the listener tell which load to repeat.
        mDataStateInterface.getDataAgain(mCode);
    };

}
