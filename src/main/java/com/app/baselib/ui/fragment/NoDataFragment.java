/*
 * Shows the page for an empty result, with optional custom text and a retry button. Both
 * getInstance variants store the code in the arguments, and the second one also stores the text.
 * onCreateView inflates the view once and reuses it, and on each call rereads the code and text
 * and applies the text to the label. A button click passes the code to the attached
 * DataStateInterface, and does nothing if none is attached.
 */
package com.app.baselib.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.R;
import com.app.baselib.interfac.DataStateInterface;
import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * 没有数据时的页面
 */
public class NoDataFragment extends RxFragment {

    private static String Code="code";
    /**
     * Argument key for the optional message that replaces the label text.
     */
    private static String CodeStr="mStr";
    public int mCode=0;
    public String mStr;

    private DataStateInterface mDataStateInterface;
    private View mView;

    /**
     * Without a message the label keeps its layout text.
     */
    public static NoDataFragment getInstance(int code){
        NoDataFragment fragment=new NoDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Code,code);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoDataFragment getInstance(int code, String str){
        NoDataFragment fragment=new NoDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Code,code);
        bundle.putString(CodeStr,str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null){
            mView = View.inflate(getContext(), R.layout.no_data_fragment,null);
            mView.findViewById(R.id.no_data_btn).setOnClickListener(mClickListener);
        }
        AppCompatTextView textView=mView.findViewById(R.id.no_data_tv);
        // The arguments are read without a null check, so the fragment must be created through one
        // of the getInstance methods.
        mCode=getArguments().getInt(Code);
        mStr=getArguments().getString(CodeStr);
        // An empty or missing message leaves the label unchanged, which on a reused view can be
        // the text set on an earlier call.
        if(!TextUtils.isEmpty(mStr)){
            textView.setText(mStr);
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
        // The code is passed back so the listener can repeat the matching load.
        mDataStateInterface.getDataAgain(mCode);
    };

}
