/*
 * Stand-in for PtrDefaultHandler2 of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with load
 * more; not served here). Own code, written from its callers: a PtrHandler that allows a pull down
 * when the content can scroll no further up, and a pull up when it can scroll no further down;
 * the caller writes onRefreshBegin and onLoadMoreBegin.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
