/*
 * Stand-in for PtrHandler of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with load more;
 * not served here). Own code, written from its callers: what PtrFrameLayout asks before a pull
 * (may the content be pulled down / up?) and tells when loading starts.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onRefreshBegin(PtrFrameLayout frame);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
