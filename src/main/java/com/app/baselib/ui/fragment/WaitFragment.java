/*
 * Shows a loading spinner tinted with the app's text colour. The view is inflated and tinted only
 * on the first onCreateView and is returned unchanged after that.
 */
package com.app.baselib.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;

import com.app.baselib.R;
import com.app.baselib.utils.Utils;
import com.trello.rxlifecycle4.components.support.RxFragment;

public class WaitFragment extends RxFragment {
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null){
            mView = View.inflate(getContext(), R.layout.wait_fragment,null);
            initView();
        }
        return mView;
    }

    /**
     * MULTIPLY mode multiplies each colour channel of the indeterminate drawable by text_color, so
     * the spinner takes that colour's tone.
     */
    protected void initView(){
        ContentLoadingProgressBar pb = mView.findViewById(R.id.fragment_wait_pb);
        int color = Utils.getAppResources().getColor(R.color.text_color);
        Drawable drawable = pb.getIndeterminateDrawable();
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
