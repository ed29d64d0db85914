/*
 * Lets the user pick images from the device's shared image store and hands their file paths back
 * to the calling screen. gotoActivity starts this screen for a result with the selection limit as
 * an extra, and onCreate reads that limit before the title and adapter are built, because both are
 * given it. The image query runs on a background thread and fills the adapter once on the main
 * thread. The adapter reports each selection change to mSelectedListener, which updates the
 * counter in the title, and the right title button returns the adapter's selected list.
 */
package com.app.baselib.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.R;
import com.app.baselib.adapter.AlbumAdapter;
import com.app.baselib.bean.ImageInfoApp;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.view.TitleView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    /**
     * Intent extra key under which gotoActivity passes the selection limit and initData reads it
     * back.
     */
    public static String MaxSize="maxSize";
    private AlbumAdapter mAdapter;
    private TitleView mTitle;
    public int mMaxSize=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        initData();
        initView();
        getAppImageList();
    }

    /**
     * The caller receives the chosen paths in onActivityResult with this requestCode, as the list
     * extra "imageList".
     */
    public static void gotoActivity(BaseActivity activity,int requestCode,int maxSize) {
        Intent intent=new Intent(activity,AlbumActivity.class);
        intent.putExtra(MaxSize,maxSize);
        activity.startActivityForResult(intent,requestCode);
    }

    private void initView(){
        mTitle=findViewById(R.id.album_title);
        // Starts the counter at zero selected, for example "(0/9)" when the limit is 9.
        mTitle.mTitleTv.setText("(0/"+mMaxSize+")");
        mTitle.mBackBtn.setOnClickListener(mClickListener);
        mTitle.mRightBtn.setOnClickListener(mClickListener);
        RecyclerView recyclerView=findViewById(R.id.audio_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mAdapter=new AlbumAdapter(this,mMaxSize,mSelectedListener);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * With no intent the limit stays 0, and a limit of 0 (also the default when the extra is
     * absent) closes the screen.
     */
    private void initData(){
        Intent intent=getIntent();
        if(intent==null){
            return;
        }
        mMaxSize=intent.getIntExtra(MaxSize,0);
        if(mMaxSize==0){
            finish();
        }
    }

    private void getAppImageList(){
        // Emits one ImageInfoApp per image row, then completes once the cursor is exhausted.
        Observable<Object> observable=Observable.create(emitter -> {
            Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            while (cursor.moveToNext()){
                // 图片的显示名称
                String thumbnailName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                // 图片真实路径
                byte[] blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                String photoName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION));
                ImageInfoApp app=new ImageInfoApp();
                app.name=thumbnailName;
                app.desc=photoName;
                // The last byte of the path blob is left out of the path string, so a 20-byte blob
                // gives a path built from its first 19 bytes.
                app.fileName=new String(blob,0,blob.length-1);
                app.imageFile=new File(app.fileName);
                emitter.onNext(app);
            }
            cursor.close();
            emitter.onComplete();
        });
        // toList gathers every emitted image into one list, so the adapter is set once.
        // subscribeOn keeps the query off the main thread, and observeOn brings the result back to
        // the thread that may touch views.
        observable
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((imageList,throwable)->{
                    // On a failure the error is logged and the adapter keeps whatever it already
                    // shows.
                    if(throwable!=null){
                        Log.e("AlbumActivity","image list load failed",throwable);
                        return;
                    }
                    mAdapter.setData(imageList);
                });
    }

    AlbumAdapter.SelectedListener mSelectedListener= (list) -> {
        // The counter is the number of keys in the adapter's selection map, so 2 picked out of a
        // limit of 9 reads "(2/9)".
        int size=list.keySet().size();
        mTitle.mTitleTv.setText("("+size+"/"+mMaxSize+")");
    };

    View.OnClickListener mClickListener= v -> {
        if(v.getId()==R.id.title_back_btn){
            finish();
        }else if(v.getId()==R.id.title_right_btn){
            List<String> strings=mAdapter.getSelectedList();
            Intent intent =new Intent();
            intent.putExtra("imageList", (Serializable) strings);
            setResult(RESULT_OK,intent);
            finish();
        }
    };
}
