/*
 * Shows each class photo album as a list row with its name, photo count and up to three
 * thumbnails, and routes taps to the album screen, a photo callback or an upload callback. getView
 * reuses rows by keeping a ViewHander in the row's tag, and setVuler binds one PhotoBean to it.
 * The holder keeps that bean and its photo list, so onClick acts on whatever album the row
 * currently shows. The context, thumbnail size, flags and both listeners live on the adapter and
 * are shared by every holder, which reads them only when a tap happens.
 */
package com.garnovo.flparent.contacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.LookBigPictureActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.contacts.activity.ClassAlbumPhotosActivity;
import com.garnovo.flparent.contacts.bean.PhotoAlbum;
import com.garnovo.flparent.contacts.bean.PhotoBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterClassPhoto extends SetBaseAdapter<PhotoBean> {
    private Context mContext;
    private onClickPhoto photoliser;
    /**
     * Cell height for AdapterClassPhotoItme thumbnails; while it stays 0 the inflated layout
     * height is left alone.
     */
    private int imageWith = 0;
    /**
     * Passed unchanged to ClassAlbumPhotosActivity as the "userBoobelan" extra when an album is
     * opened.
     */
    private boolean userBoobelan = false;
    private OnClickPhotoListener onClickPhotoListener;
    private String mIsShow;//是否显示"上传班级相册"的布局

    public AdapterClassPhoto(Context context, String isShow) {
        mContext = context;
        // About 82% of a quarter of the screen width: for a width of 1080, 1080 / 4 = 270, and 270
        // * 0.82 = 221.4, which is cast down to 221.
        imageWith = (int) ((ParentApplication.getScreenWidth() / 4) * 0.82);
        mIsShow = isShow;
    }

    /**
     * A null argument is ignored, so an upload callback that was set earlier cannot be cleared
     * through this method.
     */
    public void setClickPhotoListener(onClickPhoto liser) {
        if (null != liser) {
            photoliser = liser;
        }
    }

    public void setUserBoobelan(boolean userBoobelan) {
        this.userBoobelan = userBoobelan;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHander hander = null;
        // A new row is inflated only when there is no recycled view; the holder goes into the tag
        // so a reused row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_class_photo, null);
            hander = new ViewHander(convertView);
            convertView.setTag(hander);
        } else {
            hander = (ViewHander) convertView.getTag();
        }


        PhotoBean object = (PhotoBean) getItem(position);
        // Every view state is rebound here because a recycled row may still show the previous
        // album's images and visibility.
        hander.setVuler(object);

        return convertView;
    }


    /**
     * Holds one row's views plus the bound album (vaule) and its photos (photo), which the click
     * handlers read later.
     */
    class ViewHander implements AdapterView.OnItemClickListener, View.OnClickListener {
        private TextView photo_name_tv, add_date_tv;
        private ImageView itemImage_neo_iv, itemImage_two_iv, itemImage_three_iv;
        private LinearLayout id_ll;//图片父布局容器
        private PhotoBean vaule;
        private List<PhotoAlbum> photo;

        public ViewHander(View view) {
            photo_name_tv = (TextView) view.findViewById(R.id.photo_name_tv);
            add_date_tv = (TextView) view.findViewById(R.id.add_date_tv);
            itemImage_neo_iv = (ImageView) view.findViewById(R.id.itemImage_neo_iv);
            itemImage_two_iv = (ImageView) view.findViewById(R.id.itemImage_two_iv);
            itemImage_three_iv = (ImageView) view.findViewById(R.id.itemImage_three_iv);

            id_ll = (LinearLayout) view.findViewById(R.id.id_ll);

            add_date_tv.setOnClickListener(this);
            itemImage_neo_iv.setOnClickListener(this);
            itemImage_two_iv.setOnClickListener(this);
            itemImage_three_iv.setOnClickListener(this);

        }

        public void setVuler(PhotoBean object) {
            this.vaule = object;
            photo_name_tv.setText(object.getALBUMNAME());
            // The count text comes from getPHOTOCOUNT, not from the size of the photo list, so the
            // two can differ.
            add_date_tv.setText(object.getPHOTOCOUNT() + "张");
            photo = object.getCLASSALBUMPHOTO();
            itemImage_neo_iv.setTag(object);
            // The layout depends on the photo count: 1 photo hides the second and third image
            // container, 2 photos keep the container but make the third image INVISIBLE so the
            // second keeps its place, and 3 or more show all three.
            if (photo != null && photo.size() > 0) {
                if (photo.size() == 1) {
                    id_ll.setVisibility(View.GONE);
                } else if (photo.size() == 2) {
                    id_ll.setVisibility(View.VISIBLE);
                    itemImage_three_iv.setVisibility(View.INVISIBLE);
                } else {
                    id_ll.setVisibility(View.VISIBLE);
                    itemImage_three_iv.setVisibility(View.VISIBLE);
                }
                // Only indexes 0 to 2 get an image; any further photos in the list are ignored.
                for (int i = 0; i < photo.size(); i++) {
                    if (i == 0) {
                        // The scale type is set again on every bind because a recycled row may
                        // still carry CENTER from the empty-album case.
                        itemImage_neo_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        AsyncLoadImage.displayNetImage(itemImage_neo_iv, photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
                    } else if (i == 1) {
                        AsyncLoadImage.displayNetImage(itemImage_two_iv, photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
                    } else if (i == 2) {
                        AsyncLoadImage.displayNetImage(itemImage_three_iv, photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
                    }
                }
            } else {
                // An album with no photos (null or empty list) shows the upload icon in the first
                // slot, which onClick then treats as an upload button.
                itemImage_neo_iv.setScaleType(ImageView.ScaleType.CENTER);
                itemImage_neo_iv.setImageResource(R.drawable.icon_upload_photo);
                id_ll.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_date_tv:
                    // 点击整个的界面
                    if (vaule != null) {
                        Intent intent = new Intent(mContext, ClassAlbumPhotosActivity.class);
                        intent.putExtra("checkedAlbum", vaule);
                        intent.putExtra("userBoobelan", userBoobelan);
                        intent.putExtra("isShow", mIsShow);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.itemImage_two_iv:
                    // 点击第二张图片
                    if (null != onClickPhotoListener) {
                        // The index passed is the tapped image's position within the album's photo
                        // list, so the second image reports 1.
                        onClickPhotoListener.onClickPhoto(photo, 1);
                    }
                    break;
                case R.id.itemImage_three_iv:
                    // 点击第三张图片
                    if (null != onClickPhotoListener) {
                        onClickPhotoListener.onClickPhoto(photo, 2);
                    }
                    break;
                case R.id.itemImage_neo_iv:
                    // 点击第一张图片
                    if (photo != null && photo.size() > 0) {
                        if (null != onClickPhotoListener) {
                            onClickPhotoListener.onClickPhoto(photo, 0);
                        }
                    } else {
                        // 点击第一张上传图片
                        if (null != photoliser) {
                            photoliser.onClickPhoto(v);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
            // Only an item with a non-zero CLASSALBUMPHOTOID opens the viewer. The URL list keeps
            // only photos with a non-zero id, and the start position is the tapped URL's index in
            // that list, or 0 if it is absent. For ids [5, 0, 7] and a tap on the third photo, the
            // list holds two URLs and the position is 1.
            Object object = parent.getItemAtPosition(itemPosition);
            if (object != null) {
                PhotoAlbum cPhoto = (PhotoAlbum) object;
                if (cPhoto.getCLASSALBUMPHOTOID() != 0) {
                    List<String> urlimage = new ArrayList<String>();
                    if (null != photo) {
                        for (PhotoAlbum photo2 : photo) {
                            if (photo2.getCLASSALBUMPHOTOID() != 0) {
                                urlimage.add(photo2.getPHOTOURL());
                            }
                        }
                        int position = 0;
                        if (urlimage.indexOf(cPhoto.getPHOTOURL()) != -1) {
                            position = urlimage.indexOf(cPhoto.getPHOTOURL());
                        }
                        Intent intent = new Intent(mContext, LookBigPictureActivity.class);
                        intent.putExtra("photoListKey", (Serializable) urlimage);
                        intent.putExtra("position", position);
                        //isNetPicture:表示是网络的传入true,否则为false
                        intent.putExtra("isNetPicture", true);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Grid adapter for one album's PhotoAlbum items, drawing each cell as a single ImageView kept
     * in the view tag.
     */
    @SuppressLint("ViewHolder")
    class AdapterClassPhotoItme extends SetBaseAdapter<PhotoAlbum> {


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_album, null);
                image = (ImageView) convertView.findViewById(R.id.itemImage);
                // The shared LayoutParams object is changed in place to make the cell imageWith
                // tall; this happens only when a cell is first inflated.
                if (imageWith > 0) {
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = imageWith;
                }
                convertView.setTag(image);
            } else {
                image = (ImageView) convertView.getTag();
            }
            PhotoAlbum photot = (PhotoAlbum) getItem(position);
            // Items that are null or have an id of 0 show the ico_photo_all image instead of a
            // network thumbnail.
            if (null != photot && photot.getCLASSALBUMPHOTOID() != 0) {
                AsyncLoadImage.displayNetImage(image, photot.getSMALLPHOTOURL(), R.drawable.bg_noimg);
            } else {
                image.setImageResource(R.drawable.ico_photo_all);
            }

            return convertView;
        }
    }

    /**
     * Called with the first image view when the album is empty, to start an upload.
     */
    public interface onClickPhoto {
        public abstract void onClickPhoto(View v);
    }

    public void setOnClickPhotoListener(OnClickPhotoListener onClickPhotoListener) {
        this.onClickPhotoListener = onClickPhotoListener;
    }

    /**
     * Receives the album's whole photo list and the index of the tapped thumbnail (0 to 2).
     */
    public interface OnClickPhotoListener {
        /**
         * @param photos   photos：表示是相册集合
         * @param position imageView的位置
         */
        public abstract void onClickPhoto(List<PhotoAlbum> photos, int position);
    }
}
