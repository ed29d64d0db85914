/*
 * Fills each row of item_parent_school_res from a ResourceBean. The type code picks the look: 0
 * shows the cover image with the play icon, 2 uses the PPT background and icon, and any other
 * value gets the document background and Word icon. A completion tag and a stuffName line are
 * shown or hidden per row. The tag also depends on showType, which callers set through
 * setShowType.
 */
package com.garnovo.flparent.parent_school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.base.MyBmpLoad;
import com.garnovo.flparent.formework.base.MyBaseAdapter;
import com.garnovo.flparent.formework.base.ViewHolder;
import com.garnovo.flparent.formework.utils.ScreenUtil;
import com.garnovo.flparent.parent_school.bean.ResourceBean;
import com.garnovo.flparent.parent_school.view.TagsView;

import java.util.List;

public class ParentSchoolResAdapter extends MyBaseAdapter<ResourceBean> {

    /**
     * Read by convert on every bind, so a change affects only rows bound afterwards.
     */
    private int showType = 0;
    private int dp10;

    public void setShowType(int showType){

        this.showType = showType;
    }

    public ParentSchoolResAdapter(Context context, List<ResourceBean> listData) {
        super(context, listData, R.layout.item_parent_school_res);

        // Corner radius for cover images, converted from 10dp to pixels once for the adapter's
        // lifetime.
        dp10 = ScreenUtil.dip2px(context,10);
    }


    @Override
    public void convert(ViewHolder holder, ResourceBean data) {
        ImageView img = (ImageView)holder.getView(R.id.item_parent_school_res_video_img);
        View imgbg = holder.getView(R.id.item_parent_school_res_bg);
        ImageView icon = (ImageView)holder.getView(R.id.item_parent_school_res_icon);
        TextView isFinishTv = (TextView)holder.getView(R.id.item_parent_school_res_finish_tag);
        TagsView tags = (TagsView) holder.getView(R.id.item_parent_school_res_tags);
        TextView stuffNameTv = (TextView) holder.getView(R.id.item_parent_school_res_stuff_name);

        tags.setSingleLine(true);
        tags.setData(data.getTags());

        if(data.getType() == 0){// 视频

            img.setVisibility(View.VISIBLE);
            imgbg.setBackgroundResource(R.drawable.item_parent_school_res_img_bg);
            icon.setImageResource(R.drawable.parent_school_icon_play);

            // Cover loading is skipped when the URL is null.
            if(data.getCoverUrl() != null){

                MyBmpLoad.loadRectF(getContext(),data.getCoverUrl(),img,dp10);
            }


        }else{

            // Non-video rows hide the cover, leaving only the background and the type icon.
            img.setVisibility(View.GONE);
            if(data.getType() == 2){//ppt
                imgbg.setBackgroundResource(R.drawable.item_parent_school_res_ppt_bg);
                icon.setImageResource(R.drawable.parent_school_icon_ppt);
            }else{
                imgbg.setBackgroundResource(R.drawable.item_parent_school_res_doc_bg);
                icon.setImageResource(R.drawable.parent_school_icon_word);
            }



        }

        // The tag shows when isComplete is 0, or when it is -1 and showType is 1. For example, -1
        // under the default showType 0 hides it, as does any other value.
        if(data.getIsComplete() == -1 && showType == 1){

            isFinishTv.setVisibility(View.VISIBLE);
        }else if(data.getIsComplete() == 0){
            isFinishTv.setVisibility(View.VISIBLE);
        }else{
            isFinishTv.setVisibility(View.GONE);
        }


        holder.setText(R.id.item_parent_school_res_name,data.getName())
        .setText(R.id.item_parent_school_res_explain,data.getSummary());

        if(data.getType() == 0){ // 视频
            stuffNameTv.setVisibility(View.GONE);

        }else{
            stuffNameTv.setVisibility(View.VISIBLE);
        }
        // Set for every type, so a reused row never keeps the previous item's text, even while the
        // line is hidden.
        holder.setText(R.id.item_parent_school_res_stuff_name,data.getStuffName());

    }







}
