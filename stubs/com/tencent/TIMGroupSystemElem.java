package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupSystemElem (not served here): a group system notice
 * from the server. No call of the app causes one here (it removes nobody from a group).
 */
public class TIMGroupSystemElem extends TIMElem {

    private final TIMGroupSystemElemType subtype;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
