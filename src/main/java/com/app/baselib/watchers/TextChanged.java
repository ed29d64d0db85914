/*
 * Receives the trimmed text, filtered for plain fields, after each watched edit.
 */
package com.app.baselib.watchers;

public interface TextChanged {

    void onTextChanged(String str);
}
