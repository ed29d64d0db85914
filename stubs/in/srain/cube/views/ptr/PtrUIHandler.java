/*
 * Stand-in for PtrUIHandler of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with load more;
 * not served here). Own code, written from its callers: what PtrFrameLayout tells the views that
 * follow a pull. onUIRefreshPrepare when a pull starts, onUIPositionChange on each move,
 * onUIRefreshBegin when loading starts, onUIRefreshComplete when it ends (isHeader: a refresh, not
 * a load-more), onUIReset when the frame is back at rest.
 */
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
