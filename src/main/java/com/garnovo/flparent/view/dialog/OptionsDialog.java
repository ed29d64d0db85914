/*
 * Abstract bottom sheet that lists options of type E and returns one choice. Items come in through
 * addOptions, which skips values ValidateUtil treats as empty. Each row is drawn by the subclass's
 * setOptinValue, which receives the current selection so it can mark the chosen row. Tapping a row
 * stores selectItem and redraws the list; OK dismisses and passes selectItem and the dialog to the
 * OnOptionsListener, while cancel only dismisses.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.listener.OnOptionsListener;

import java.util.List;

/**
 * 可选项弹窗
 *
 */
public abstract class OptionsDialog<E> extends Dialog implements
        android.view.View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener {

    private TextView title, ok, cancal;
    private ListView listView;
    private Adapter adapter;
    private OnOptionsListener onOptionsListener;
    private Context context;
    private boolean isCancelable = true;
    private DisplayMetrics dm;
    /**
     * The chosen option. It is null until a row is tapped or setSelectItem is called, and it is
     * passed to the listener as is.
     */
    private E selectItem;

    public OptionsDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.options_dialog);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        // Screen metrics feed the list height set in init.
        wm.getDefaultDisplay().getMetrics(dm);
        init(context);
    }

    public void addOptions(E e) {
        if (!ValidateUtil.isEmpty(e))
            adapter.addItem(e);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        listView = (ListView) findViewById(R.id.options_dialog_listView);
        ok = (TextView) findViewById(R.id.options_dialog_tv_ok);
        cancal = (TextView) findViewById(R.id.options_dialog_tv_cancal);
        title = (TextView) findViewById(R.id.options_dialog_tv_title);
        android.view.ViewGroup.LayoutParams listView_lp = listView
                .getLayoutParams();
        if (listView_lp != null) {
            // The list is fixed at 40% of screen height, e.g. 1920 px -> 768 px, whatever the
            // option count. This is skipped when the list has no layout params.
            listView_lp.height = dm.heightPixels * 4 / 10;
        }

        adapter = new Adapter();
        listView.setAdapter(adapter);
        setListener();
    }

    /**
     * The subclass fills nameView for bean. selected is the current choice, possibly null, for
     * comparing with bean.
     */
    public abstract void setOptinValue(TextView nameView, E selected, E bean);

    public void setOnOptionsListener(OnOptionsListener onOptionsListener) {
        this.onOptionsListener = onOptionsListener;
    }

    private void setListener() {
        cancal.setOnClickListener(this);
        ok.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    public void setTitle(String name) {
        title.setText(name);
    }

    public List<E> getAllOption() {
        return adapter.getAllItem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.options_dialog_tv_cancal:
                dismiss();
                break;
            case R.id.options_dialog_tv_ok:
                dismiss();
                // The dialog is dismissed before the listener is told of the choice.
                if (onOptionsListener != null)
                    onOptionsListener.onOptions(selectItem, OptionsDialog.this);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the flag and passes it on to the Dialog's own cancelable state.
     */
    @Override
    public void setCancelable(boolean flag) {
        this.isCancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps are ignored unless a listener is set, so without one nothing can be selected by
        // tapping.
        if (onOptionsListener != null) {
            selectItem = (E) parent.getItemAtPosition(position);
            // The redraw calls setOptinValue on the visible rows with the new selection.
            adapter.notifyDataSetChanged();
        }
    }

    class Adapter extends SetBaseAdapter<E> {


        /**
         * Recycles row views, keeping a ViewHolder in each view's tag. Null items are not bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_options_dialog,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            @SuppressWarnings("unchecked")
            E bean = (E) getItem(position);
            if (bean != null)
                holder.setvalues(position, bean);
            return convertView;
        }

        class ViewHolder {
            int position;
            TextView name;

            public ViewHolder(View convertView) {
                name = (TextView) convertView
                        .findViewById(R.id.item_options_dialog_tv_name);
            }

            public void setvalues(int position, E bean) {
                this.position = position;
                setOptinValue(name, selectItem, bean);
            }
        }
    }

	public E getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(E selectItem) {
		// Does not refresh the list. The preset shows when rows are next drawn.
		this.selectItem = selectItem;

	}
}
