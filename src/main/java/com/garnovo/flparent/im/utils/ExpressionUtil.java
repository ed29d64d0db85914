/*
 * Supports the emoji panel. initStaticFaces lists the image files in the assets face directory in
 * sorted order, and getPagerCount and viewPagerItem split that list into grids of columns*rows
 * faces, one grid per page. Tapping a cell decodes the asset image and inserts its "[name]" text
 * at the EditText cursor with an ImageSpan on it, so the field shows the picture while its text
 * keeps the code.
 */
package com.garnovo.flparent.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天表情：表情图片在 assets/p/ 下，文件名为三位编号加 .png；
 * 输入框里一个表情写成"[文件名]"，例如 [000.png]（见 IMExpressionUtil）
 */
public class ExpressionUtil {

    /**
     * 表情图片在 assets 里的目录
     */
    private static final String FACE_DIR = "p";

    private ExpressionUtil() {
    }

    /**
     * 所有表情的文件名，按文件名排序
     */
    public static List<String> initStaticFaces(Context context) {
        List<String> faces = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(FACE_DIR);
            // Sorting keeps each face on the same page and cell every time.
            Arrays.sort(names);
            faces.addAll(Arrays.asList(names));
        } catch (IOException e) {
            // On failure the result is an empty list, which gives zero pages.
            e.printStackTrace();
        }
        return faces;
    }

    public static List<String> initStaticFaces() {
        return initStaticFaces(ParentApplication.getContext());
    }

    /**
     * 表情一共几页
     */
    public static int getPagerCount(int listsize, int columns, int rows) {
        int pageSize = columns * rows;
        // Rounds up: 50 faces in 7 columns by 3 rows is 21 per page, so 2 full pages and 1 partial
        // page make 3.
        return listsize % pageSize == 0 ? listsize / pageSize : listsize / pageSize + 1;
    }

    /**
     * 表情的一页：点击表情插入到输入框光标处
     */
    public static View viewPagerItem(final Context context, int position, List<String> staticFacesList,
                                     int columns, int rows, final EditText editText) {
        int pageSize = columns * rows;
        int start = position * pageSize;
        // With 21 per page, page 2 covers indexes 42 to 49 of a 50-item list, because end is
        // capped at the list size and subList excludes it.
        int end = Math.min(start + pageSize, staticFacesList.size());
        // Copied so the grid does not rely on a view into the caller's list.
        final List<String> subList = new ArrayList<>(staticFacesList.subList(start, end));
        GridView gridView = (GridView) View.inflate(context, R.layout.chat_face_gridview, null);
        gridView.setNumColumns(columns);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return subList.size();
            }

            @Override
            public Object getItem(int i) {
                return subList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.chat_face_item, null);
                }
                ImageView face = (ImageView) convertView.findViewById(R.id.face_iv);
                // The bitmap is set on every call, so a recycled cell never shows the previous
                // face.
                face.setImageBitmap(getFaceBitmap(context, subList.get(i)));
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String name = subList.get(i);
                insertFace(context, editText, name);
            }
        });
        return gridView;
    }

    /**
     * 在输入框光标处插入表情
     */
    private static void insertFace(Context context, EditText editText, String name) {
        Bitmap bitmap = getFaceBitmap(context, name);
        // Nothing is inserted when the asset cannot be opened or decoded.
        if (bitmap == null) {
            return;
        }
        // Tapping 000.png inserts the text [000.png], which the field then draws as the image.
        String text = "[" + name + "]";
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole bracketed code, so the field draws a single image in its
        // place.
        spannable.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart returns -1 when the field has no selection; clamping turns that into
        // an insert at the start.
        int index = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(index, spannable);
    }

    private static Bitmap getFaceBitmap(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(FACE_DIR + "/" + name);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
