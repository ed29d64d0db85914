/*
 * Attaches TextWatcher listeners to input fields. On every change each listener trims the field
 * text, swaps an optional status icon, moves the cursor to the end, forwards the text to a
 * TextChanged callback and refreshes a submit button. The button and its BtnViewChanged predicate
 * are fixed at construction and shared by every watcher this instance registers. The two-argument
 * overloads use the callback given to the TextChanged constructor. Only the plain text watcher
 * rewrites the field through StrUtils.strFilter; the password, phone and code watchers pass the
 * trimmed text on unchanged. The username icon needs non-empty text, the password and code icons
 * need at least six characters, and the phone icon needs Utils.isMobileNO to accept the text.
 */
package com.app.baselib.watchers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.app.baselib.R;
import com.app.baselib.utils.StrUtils;
import com.app.baselib.utils.Utils;

public class TextWatcherUtils {
    /**
     * Button styled by setBtnView; it is null unless the button constructor was used, and then
     * setBtnView returns at once.
     */
    private AppCompatButton mButton;
    /**
     * Queried after every edit in every watcher this instance adds; when null, the watchers never
     * touch the button.
     */
    private BtnViewChanged mBtnViewChanged;
    /**
     * Default callback for the two-argument overloads; it is null unless the TextChanged
     * constructor was used.
     */
    private TextChanged mTextChanged;

    /**
     * Leaves every field null, so text reaches a callback only through the overloads that take one
     * explicitly.
     */
    public TextWatcherUtils() {
    }

    /**
     * For forms whose button state follows the fields; no default text callback is set.
     */
    public TextWatcherUtils(AppCompatButton button, BtnViewChanged btnViewChanged) {
        this.mButton = button;
        this.mBtnViewChanged = btnViewChanged;
    }

    public TextWatcherUtils(TextChanged textChanged) {
        this.mTextChanged = textChanged;
    }

    /**
     * Delegates with the constructor's callback, which may be null.
     */
    public void setTextWatcher(EditText editText, ImageView view) {
        setTextWatcher(editText, view, mTextChanged);

    }

    /**
     * Passes no icon, so only filtering, cursor placement, the callback and the button refresh
     * take place.
     */
    public void setTextWatcherForChanged(EditText editText, TextChanged textChanged) {
        setTextWatcher(editText, null, textChanged);
    }

    /**
     * Resolves to the EditText overload below with the default callback.
     */
    public void setPwdWatcher(AppCompatEditText editText, ImageView view) {
        setPwdWatcher(editText, view, mTextChanged);
    }

    public void setPhoneTextWatcher(AppCompatEditText editText, ImageView view) {
        setPhoneTextWatcher(editText, view, mTextChanged);
    }

    public void setCodeWatcher(AppCompatEditText editText, ImageView view) {
        setCodeWatcher(editText, view, mTextChanged);
    }

    /**
     * Each call adds one more listener, so registering the same field twice runs the whole body
     * twice per edit.
     */
    public void setTextWatcher(EditText editText, ImageView view, TextChanged textChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s, trimming surrounding spaces before
                // filtering.
                String str = editText.getText().toString().trim();
                String filter = StrUtils.strFilter(str);
                // The comparison uses trimmed text, so surrounding whitespace alone never causes a
                // rewrite. setText fires this listener again with the new text.
                if (!str.equals(filter)) {
                    editText.setText(filter);
                }
                if (view != null) {
                    // An empty filtered value shows the plain user icon; anything else shows the
                    // confirmed variant.
                    if (TextUtils.isEmpty(filter)) {
                        view.setImageResource(R.mipmap.login_user);
                    } else {
                        view.setImageResource(R.mipmap.login_user_true);
                    }
                }
                // Skipped when the field is empty or holds only spaces.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    // Uses the full field length so leading or trailing spaces kept in the field
                    // without the filter rewriting it still leave the cursor at the end.
                    editText.setSelection(editText.getText().length());
                }
                // Reports the filtered value, not the raw field text.
                if (textChanged != null) {
                    textChanged.onTextChanged(filter);
                }
                // The predicate takes no arguments, so its answer comes from state outside this
                // watcher; every watcher refreshes the same shared button.
                if (mBtnViewChanged != null) {
                    setBtnView(mBtnViewChanged.canChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The field is never rewritten here: spaces and any characters the plain watcher would filter
     * are kept.
     */
    public void setPwdWatcher(EditText editText, ImageView view, TextChanged textChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = editText.getText().toString().trim();

                if (view != null) {
                    // Six or more trimmed characters, such as "abc123", show the confirmed icon;
                    // "abc12" keeps the plain one.
                    if (!TextUtils.isEmpty(str) && str.length() >= 6) {
                        view.setImageResource(R.mipmap.login_pwd_true);
                    } else {
                        view.setImageResource(R.mipmap.login_pwd);
                    }
                }
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    // Uses the full field length, so the cursor lands at the end even with
                    // leading or trailing spaces.
                    editText.setSelection(editText.getText().length());
                }
                if (textChanged != null) {
                    // Passes the trimmed text unfiltered.
                    textChanged.onTextChanged(str);
                }
                if (mBtnViewChanged != null) {
                    setBtnView(mBtnViewChanged.canChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Like the password watcher, but the icon depends on Utils.isMobileNO instead of length.
     */
    public void setPhoneTextWatcher(EditText editText, ImageView view, TextChanged textChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = editText.getText().toString().trim();

                if (view != null) {
                    // The open icon appears only while Utils.isMobileNO accepts the trimmed text.
                    if (!Utils.isMobileNO(str)) {
                        view.setImageResource(R.mipmap.login_phone);
                    } else {
                        view.setImageResource(R.mipmap.login_phone_open);
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    editText.setSelection(editText.getText().length());
                }
                if (textChanged != null) {
                    textChanged.onTextChanged(str);
                }
                if (mBtnViewChanged != null) {
                    setBtnView(mBtnViewChanged.canChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Same six-character icon threshold as the password watcher, with the code icons.
     */
    public void setCodeWatcher(EditText editText, ImageView view, TextChanged textChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = editText.getText().toString().trim();

                if (view != null) {
                    if (!TextUtils.isEmpty(str) && str.length() >= 6) {
                        view.setImageResource(R.mipmap.login_code_open);
                    } else {
                        view.setImageResource(R.mipmap.login_code);
                    }
                }
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    editText.setSelection(editText.getText().length());
                }
                if (textChanged != null) {
                    textChanged.onTextChanged(str);
                }
                if (mBtnViewChanged != null) {
                    setBtnView(mBtnViewChanged.canChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets the enabled state and the styling together, so the button's look matches whether it can
     * be tapped.
     */
    public void setBtnView(boolean canChanged) {
        if (mButton == null) {
            return;
        }
        mButton.setEnabled(canChanged);
        if (canChanged) {
            mButton.setBackgroundResource(R.drawable.ripple_main_24_bg);
            mButton.setTextColor(Utils.getAppResources().getColor(R.color.white));
        } else {
            mButton.setBackgroundResource(R.drawable.ripple_grey_24_bg);
            mButton.setTextColor(Utils.getAppResources().getColor(R.color.text_9_color));
        }
    }
}
