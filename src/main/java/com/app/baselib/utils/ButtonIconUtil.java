/*
 * Puts a drawable before a button's label by building HTML with an img tag whose src is the
 * resource id, and an ImageGetter that parses that id back into a drawable.
 */
package com.app.baselib.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.Button;

public class ButtonIconUtil {

    public void addButtonIcon(Button button, int resId, String text){
        // A zero or negative id means no icon, so only the plain text is set.
        if(resId <= 0){
            button.setText(text);
            return;
        }
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                // Source is the decimal resId written into the img tag below, so parsing it
                // recovers the id.
                int rid = Integer.parseInt(source);
                drawable = Utils.getAppResources().getDrawable(rid);
                // A drawable's bounds start out empty, so they are set to its natural size or the
                // icon would take no space.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        StringBuffer sb = new StringBuffer();
        sb.append("<img src=\"").append(resId).append("\"/>");
        // The leading spaces separate the icon from the label.
        text = "  " + text;
        sb.append(text);
        button.setText(Html.fromHtml(sb.toString(), imgGetter, null));
    }

}
