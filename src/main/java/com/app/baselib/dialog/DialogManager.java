/*
 * Builds the app's popup dialogs, each from a layout plus the size, gravity, animation and cancel
 * settings handed to DialogBuilder. One shared instance is reached through getInstance. Each
 * factory method makes a new builder and returns the IBaseDialog that onCreate yields, so every
 * call gives a fresh dialog. Album and share hand the caller's listener straight to onCreate. The
 * other caller-driven dialogs wrap it in a lambda that skips a null listener. The wait dialog uses
 * its own lambda to tint its spinner.
 */
package com.app.baselib.dialog;

import android.graphics.PorterDuff;
import android.view.Gravity;

import androidx.core.widget.ContentLoadingProgressBar;

import com.app.baselib.R;
import com.app.baselib.dialog.base.DialogBuilder;
import com.app.baselib.dialog.base.DialogViewListener;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.utils.Utils;

/**
 * 弹窗管理类<br>
 * 要添加定制的Dialog，可以参考本类的写法：<br><br>
 * public IBaseDialog getTestDialog(<br>
 * DialogViewListener listener){<br>
 * return new DialogBuilder()//创建构造者<br>
 * .setDialogViewID(R.layout.test_dialog)//设置页面样式<br>
 * .setHeightAndWidth(0, 0.5f)//设置占实际屏幕的宽高<br>
 * .setDialogGravity(Gravity.CENTER)//设置展示的方位<br>
 * .setDialogAnimation(R.style.base_dialog_anim_bottom)//设置动画<br>
 * .setDialogOutCancel(true)//设置点击弹窗外是否取消<br>
 * .setDialogOutBackCancel(true)//设置返回键是否取消<br>
 * .onCreate(listener);//重写接口，实现自己的业务（也可以不实现，只写一个弹窗的样式）<br>
 * }<br>
 */
public class DialogManager {

    /**
     * Private so the only instance comes from the holder below.
     */
    private DialogManager(){}

    /**
     * Holder idiom: the JVM loads this nested class, and so creates the single instance, on the
     * first getInstance call. Class-init locking makes that thread-safe without synchronized.
     */
    private static class DialogManager_Holder{

        private static final DialogManager manager = new DialogManager();
    }

    public static DialogManager getInstance(){
        return DialogManager_Holder.manager;
    }


    /**
     * Bottom sheet with arguments 0 and 1 to setHeightAndWidth, where 1 is the whole screen per
     * the class doc, and a slide animation. Unlike the wrapped methods below, the listener goes to
     * onCreate as is.
     */
    public IBaseDialog getAlbumDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.album_dialog)
                .setHeightAndWidth(0, 1)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogAnimation(R.style.base_dialog_anim_bottom)
                .onCreate(listener);
    }

    /**
     * Wait spinner with both outside touch and back key set not to cancel, so the caller has to
     * dismiss it. Size is 0, 0, and no gravity or animation is set.
     */
    public IBaseDialog getWaitDialog(){
        return new DialogBuilder()
                .setDialogViewID(R.layout.wait_dialog)
                .setHeightAndWidth(0, 0)
                .setDialogOutCancel(false)
                .setDialogOutBackCancel(false)
                .onCreate(view -> {
                    ContentLoadingProgressBar progressBar = view.findViewById(R.id.wait_pb);
                    // Multiplies each pixel channel of the indeterminate drawable by text_color,
                    // so the spinner takes that tint.
                    int color = Utils.getAppResources().getColor(R.color.text_color);
                    progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                });
    }

    /**
     * Popup at width fraction 0.8. The lambda forwards the view to listener.startSetView only when
     * a listener was given, so passing null yields a bare dialog.
     */
    public IBaseDialog callPhoneDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.call_phone_dialog)
                .setHeightAndWidth(0, 0.8f)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

    /**
     * Same 0.8 width and null-skipping pattern as callPhoneDialog, with the add-vote layout.
     */
    public IBaseDialog addVoteDetailsDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.add_vote_dialog)
                .setHeightAndWidth(0, 0.8f)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

    /**
     * Full-width bottom sheet like getAlbumDialog, but with no animation set and a null listener
     * skipped.
     */
    public IBaseDialog choiceDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.choice_dialog)
                .setHeightAndWidth(0, 1)
                .setDialogGravity(Gravity.BOTTOM)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

    /**
     * Same bottom, full-width, unanimated setup as choiceDialog, with the two-view layout.
     */
    public IBaseDialog choiceTwoViewDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.choice_two_view_dialog)
                .setHeightAndWidth(0, 1)
                .setDialogGravity(Gravity.BOTTOM)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

    /**
     * Same setup as choiceDialog, with the day layout.
     */
    public IBaseDialog choiceDayDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.choice_day_dialog)
                .setHeightAndWidth(0, 1)
                .setDialogGravity(Gravity.BOTTOM)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

    /**
     * Matches getAlbumDialog's bottom, full-width, animated setup with the share layout. The
     * listener is passed through unwrapped.
     */
    public IBaseDialog getShareDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.share_dialog)
                .setHeightAndWidth(0, 1)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogAnimation(R.style.base_dialog_anim_bottom)
                .onCreate(listener);
    }

    /**
     * Narrower than the other popups at width fraction 0.6, and a null listener is skipped.
     */
    public IBaseDialog loginWebDialog(DialogViewListener listener){
        return new DialogBuilder()
                .setDialogViewID(R.layout.login_web_dialog)
                .setHeightAndWidth(0, 0.6f)
                .onCreate(view -> {
                    if (listener != null){
                        listener.startSetView(view);
                    }
                });
    }

}
