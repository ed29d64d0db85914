/*
 * Stand-in for PtrClassicFrameLayout of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with
 * load more; not served here). Own code, written from its callers: the frame named in the app's
 * layouts. The app gives it its own header and footer (setHeaderView / setFooterView), so it adds
 * nothing to PtrFrameLayout.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * The library's class builds and adds its classic header here; this stub adds none.
     */
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
