/*
 * TextWatcher that, after each edit, strips every character outside printable ASCII from '!' to
 * '~'. If anything was removed, it moves the cursor to the end and shows a toast once.
 */
package com.garnovo.flparent.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框的输入限制：只能输入字母、数字和英文符号（不含空格），输入其它字符时去掉并提示
 */
public class EditTextInputPasswordListener implements TextWatcher {

	private final Context context;
	private final EditText editText;

	public EditTextInputPasswordListener(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean removed = false;
		// Walks from the end so a deletion does not shift indexes still to be checked; e.g. "ab
		// 中1" keeps 1, drops 中 and the space, and keeps b and a, leaving "ab1".
		for (int i = s.length() - 1; i >= 0; i--) {
			// Deleting inside afterTextChanged calls this watcher again, and that nested pass may
			// shorten the text further, so indexes now past the end are skipped.
			if (i >= s.length()) {
				continue;
			}
			char c = s.charAt(i);
			if (c <= ' ' || c > '~') {
				s.delete(i, i + 1);
				removed = true;
			}
		}
		if (removed) {
			editText.setSelection(s.length());
			SysUtil.showShortToast(context, "密码只能由字母、数字和英文符号组成");
		}
	}
}
