/*
 * Supplies the flag that TextWatcherUtils passes to setBtnView after each watched edit.
 */
package com.app.baselib.watchers;

public interface BtnViewChanged {

    boolean canChanged();
}
