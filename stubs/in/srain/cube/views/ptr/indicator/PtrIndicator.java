/*
 * Stand-in for PtrIndicator of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with load more;
 * not served here). Own code, written from its callers: how far the frame's content is pulled
 * (pixels, 0 at rest) and whether it is the header (pull down) or the footer (pull up).
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private int currentPosY;
    private boolean header = true;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPosY(int currentPosY) {
        this.currentPosY = currentPosY;
    }

    public boolean isHeader() {
        return header;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }
}
