/*
 * Lists the user's textbooks and removes one after a confirmation dialog. Two request codes send
 * replies to the list branch or the delete branch of the shared getSuccess and getFailur
 * callbacks. listBooks is the same list the adapter shows, so each branch edits it in place and
 * then calls notifyDataSetChanged and showNoData. deletingBook carries the chosen book from the
 * dialog to the delete reply and is cleared on every delete reply.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.coursewarestudy.bean.CheckBookBean;
import com.garnovo.flparent.coursewarestudy.response.CheckBookResponse;
import com.garnovo.flparent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理书目: the user's textbooks (user/getTextbook); a book can be taken out of the list
 * (user/delTextbook) after a confirmation.
 */
public class ManageBookActivity extends BaseActivity {

    private static final int CODE_LIST = 1;
    private static final int CODE_DELETE = 2;

    private ListView lv_books;
    private View rl_default_no_data;
    /**
     * Shared with BookAdapter, so changes show only after notifyDataSetChanged.
     */
    private List<CheckBookBean> listBooks = new ArrayList<>();
    private BookAdapter adapter;
    /**
     * Set when the user confirms a delete and cleared on any delete reply, success or failure.
     */
    private CheckBookBean deletingBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_book);
        setDefinedTitle("管理书目");
        setBackListener();
        lv_books = (ListView) findViewById(R.id.lv_books);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new BookAdapter(this, listBooks);
        lv_books.setAdapter(adapter);
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button reruns the list request.
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        httpGet(CODE_LIST, HttpWMpARENTUrl.HTTP_user_getTextbook, new HashMap<String, String>(), new HashMap<String, String>());
    }

    private void confirmDelete(final CheckBookBean book) {
        new AlertDialog(this).builder().setTitle("提示").setMsg("确定删除《" + book.getBookName() + "》吗？")
                .setCancelable(true)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered before the request, so a successful reply knows which book to
                        // remove.
                        deletingBook = book;
                        Map<String, String> map = new HashMap<String, String>();
                        // The id is concatenated with "" to fit the string-valued parameter map.
                        map.put("bookId", "" + book.getBookId());
                        httpGet(CODE_DELETE, HttpWMpARENTUrl.HTTP_user_delTextbook, map, new HashMap<String, String>());
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            case CODE_LIST: {
                CheckBookResponse res = ParseUtils.parseJson(result, CheckBookResponse.class);
                // The list is cleared even when the reply fails to parse, so a bad reply shows the
                // empty view instead of stale books.
                listBooks.clear();
                if (res != null && res.getResponse() != null) {
                    listBooks.addAll(res.getResponse());
                }
                adapter.notifyDataSetChanged();
                showNoData(listBooks.isEmpty());
            }
            break;
            case CODE_DELETE: {
                SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
                // List.remove(Object) drops the first element equal to the remembered book, and
                // only when the server status is 0.
                if (res != null && res.getStatus() == 0 && deletingBook != null) {
                    listBooks.remove(deletingBook);
                    adapter.notifyDataSetChanged();
                    showNoData(listBooks.isEmpty());
                    SysUtil.showShortToast(this, "删除成功！");
                } else {
                    SysUtil.showShortToast(this, "删除失败！");
                }
                deletingBook = null;
            }
            break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // A failed reload keeps the books already shown; the empty view appears only when nothing
        // was loaded before.
        if (code == CODE_LIST) {
            showNoData(listBooks.isEmpty());
        } else if (code == CODE_DELETE) {
            deletingBook = null;
            SysUtil.showShortToast(this, "删除失败！");
        }
    }

    /**
     * Exactly one of the list and the empty view is visible at a time.
     */
    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_books.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    private class BookAdapter extends CommonAdapter<CheckBookBean> {

        BookAdapter(Context context, List<CheckBookBean> datas) {
            super(context, datas, R.layout.item_manage_book);
        }

        @Override
        public void convert(ViewHolder holder, final CheckBookBean book) {
            holder.setText(R.id.tv_book_name, book.getBookName())
                    .setText(R.id.tv_book_version, book.getBookVersion());
            AsyncLoadImage.displayNetImage((ImageView) holder.getView(R.id.iv_book_poster), book.getBookPoster(), R.drawable.bg_noimg);
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(book);
                }
            });
        }
    }
}
