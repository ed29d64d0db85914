/*
 * Fills one list row per TopicArticleListBean.Article: the title, creation time and organization
 * name are set through chained ViewHolder calls. The image view is shown and loaded from the
 * network only when the article has a photo URL.
 */
package com.garnovo.flparent.education_dynamics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

public class ArticleAdapter extends CommonAdapter<TopicArticleListBean.Article> {
    private Context context;

    public ArticleAdapter(Context context, List<TopicArticleListBean.Article> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, TopicArticleListBean.Article article) {
        holder.setText(R.id.tv_content, article.getTITLE())
                .setText(R.id.tv_date, article.getCREATETIME())
                .setText(R.id.tv_org, article.getORGNAME());
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        // An empty or null photo URL hides the image with GONE, so the row collapses instead of
        // keeping blank space. The other branch sets VISIBLE again because a reused row may still
        // be hidden from an earlier article.
        if (!TextUtils.isEmpty(article.getPHOTOURL())) {
            iv_image.setVisibility(View.VISIBLE);
            AsyncLoadImage.loadNetImage(iv_image, article.getPHOTOURL(), ScreanUtils.dip2px(context, 120), ScreanUtils.dip2px(context, 85), R.drawable.bg_noimg);
        } else {
           iv_image.setVisibility(View.GONE);
        }

    }

}
