/*
 * Subclass of AlertDialog whose dismiss acts on the inherited dialog field instead of calling the
 * superclass dismiss.
 */
package com.garnovo.flparent.view.dialog;

import android.content.Context;

public class TipAlertDialog extends AlertDialog {
    public TipAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

}
