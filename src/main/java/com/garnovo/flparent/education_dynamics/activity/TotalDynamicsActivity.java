/*
 * Loads the education topics first and chooses the first one. It then asks for that topic's
 * articles page by page, and the carousel images that come with page 0 fill a ViewPager header
 * above the list. Requests go out through pushEvent with code 0 for topics and 1 for articles, and
 * both the success and failure callbacks switch on that code. pageNO, hasMore and isLoading drive
 * paging from the scroll listener, and a failed later page rolls pageNO back so the same page is
 * asked for again.
 */
package com.garnovo.flparent.education_dynamics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.interfa.OnTitleSelectListener;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.education_dynamics.adapter.ArticleAdapter;
import com.garnovo.flparent.education_dynamics.adapter.EducationListLabelAdapter;
import com.garnovo.flparent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.flparent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.flparent.education_dynamics.response.EducationListLabelResponse;
import com.garnovo.flparent.education_dynamics.response.TopicArticleListResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.ProgressDialog;
import com.garnovo.flparent.view.listener.RecyclerItemClickListener;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseTongtai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教育动态 - 总动态：教育话题（标签）及所选话题的轮播图与文章列表。
 * Shown as the first tab of EducationDynamicMainActivity (all schools), or opened from
 * GoSchoolActivity for one school (extra "school"), where it has its own title bar with the
 * school's name and only that school's articles are asked for.
 */
public class TotalDynamicsActivity extends BaseActivity implements View.OnClickListener,
		RecyclerItemClickListener.OnRecyclerViewItemListener, OnTitleSelectListener {

	/**
	 * Key of the intent extra that launch writes and onCreate reads back.
	 */
	private static final String SCHOOL_KEY = "school";

	/** 从“去学校”进入时的学校，总动态页签为 null */
	private EducationDynamicSchoolBean.School school;

	private RecyclerView rv_label;
	private ImageView iv_more_label;
	private ListView lv_article;
	private ViewPager vp_carousel;
	private View rl_default_no_data;

	/**
	 * The label strip and the drop-down popup share this list, and each item's checked flag marks
	 * the chosen one.
	 */
	private List<EducationListLabelBean> listLabel = new ArrayList<EducationListLabelBean>();
	private EducationListLabelAdapter labelAdapter;
	private PopWindowChoiseTongtai popLabel;
	/** 当前话题 */
	private EducationListLabelBean currentLabel;

	/**
	 * Both lists are filled in place, because the adapters hold these same objects and only need
	 * notifying.
	 */
	private List<TopicArticleListBean.Article> listArticle = new ArrayList<TopicArticleListBean.Article>();
	private ArticleAdapter articleAdapter;
	private List<TopicArticleListBean.Article> listCarousel = new ArrayList<TopicArticleListBean.Article>();
	private CarouselAdapter carouselAdapter;

	/** 正在加载下一页 */
	private boolean isLoading;
	/** 上一页已取满，可以继续加载 */
	private boolean hasMore;

	/**
	 * 打开某个学校的动态
	 */
	public static void launch(Activity activity, EducationDynamicSchoolBean.School school) {
		Intent intent = new Intent(activity, TotalDynamicsActivity.class);
		intent.putExtra(SCHOOL_KEY, school);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_dynamics);
		// This is null when the activity is a tab, and every later branch then treats it as the
		// all-schools view.
		school = (EducationDynamicSchoolBean.School) getIntent().getSerializableExtra(SCHOOL_KEY);

		// As a tab the progress dialog is built on the hosting activity, as in GoSchoolActivity.
		Activity parent = getParent();
		if (parent != null) {
			progress = new ProgressDialog(parent);
		}

		initViews();
		initEvents();
		// Articles cannot be asked for until a label exists, so only topics load here; their reply
		// starts the first article load.
		getLabelDatas();
	}

	private void initViews() {
		View rl_title = findViewById(R.id.title_bar);
		if (school != null) {
			rl_title.setVisibility(View.VISIBLE);
			setDefinedTitle(school.getORGNAME());
			setBackListener();
		} else {
			rl_title.setVisibility(View.GONE);
		}
		rv_label = (RecyclerView) findViewById(R.id.rv_label);
		iv_more_label = (ImageView) findViewById(R.id.iv_more_label);
		lv_article = (ListView) findViewById(R.id.lv_article);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);

		rv_label.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		labelAdapter = new EducationListLabelAdapter(listLabel, R.layout.item_education_label);
		rv_label.setAdapter(labelAdapter);

		View header = getLayoutInflater().inflate(R.layout.header_total_dynamics, lv_article, false);
		vp_carousel = (ViewPager) header.findViewById(R.id.vp_carousel);
		carouselAdapter = new CarouselAdapter();
		vp_carousel.setAdapter(carouselAdapter);
		// The header is added before setAdapter, which older ListView versions require.
		lv_article.addHeaderView(header);
		articleAdapter = new ArticleAdapter(this, listArticle, R.layout.item_education_article);
		lv_article.setAdapter(articleAdapter);

		// Choosing a label in the popup calls onStudentSelected, which uses the same selectLabel
		// as the strip.
		popLabel = new PopWindowChoiseTongtai(this, true);
		popLabel.setOnStudentSelectListener(this);
	}

	private void initEvents() {
		// Taps on the label strip arrive in onRecyclerViewItemClick.
		rv_label.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_label, this));
		iv_more_label.setOnClickListener(this);
		findViewById(R.id.but_reload).setOnClickListener(this);
		lv_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The carousel header takes position 0, so rows start at the header count.
				int index = position - lv_article.getHeaderViewsCount();
				// The bounds check skips the header row, whose index would be negative.
				if (index >= 0 && index < listArticle.size()) {
					ArticleDetailsActivity.launch(TotalDynamicsActivity.this, listArticle.get(index));
				}
			}
		});
		lv_article.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is asked for when the last row comes into view and the last page
				// was full.
				if (hasMore && !isLoading && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					// Example with pageSize 10: one header plus ten rows gives totalItemCount 11,
					// so the load fires once the visible rows reach the 11th. isLoading, set at
					// once by getArticleDatas, stops further scroll events from firing it again.
					// hasMore is false until a full page has arrived.
					pageNO++;
					getArticleDatas();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more_label:
			popLabel.refenshStudentDatas(listLabel);
			popLabel.showAsDropDown(rv_label);
			break;
		case R.id.but_reload:
			// With no topic ever chosen there is nothing to ask articles for, so reload starts
			// again from the topics; otherwise it reloads the current topic from page 0.
			if (currentLabel == null) {
				getLabelDatas();
			} else {
				pageNO = 0;
				getArticleDatas();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取教育话题
	 */
	private void getLabelDatas() {
		Map<String, String> map = new HashMap<String, String>();
		pushEvent(0, HttpURL.HTTP_GetEdtTopice, map);
	}

	/**
	 * 获取当前话题第 pageNO 页的文章（第 0 页同时带回轮播图）
	 */
	private void getArticleDatas() {
		// This is set before sending so the scroll listener cannot ask for the same page twice;
		// both reply paths clear it.
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		// currentLabel must already be set, and selectLabel sets it before its own call.
		map.put("TopicID", "" + currentLabel.getEDUCATIONTOPICID());
		if (school != null) {
			map.put("OrganizationID", "" + school.getORGANIZATIONID());
		}
		map.put("PageNO", String.valueOf(pageNO));
		map.put("PageSize", String.valueOf(pageSize));
		pushEvent(1, HttpURL.HTTP_GetArticleByTopic, map);
	}

	/**
	 * 选中一个话题并从第一页加载它的文章
	 */
	private void selectLabel(int position) {
		for (int i = 0; i < listLabel.size(); i++) {
			// Exactly one label ends up checked, so the strip shows a single highlight.
			listLabel.get(i).setChecked(i == position);
		}
		labelAdapter.notifyDataSetChanged();
		rv_label.scrollToPosition(position);
		currentLabel = listLabel.get(position);
		// Page 0 tells onGetArticleBack to clear the old topic's rows and carousel before adding
		// the new ones.
		pageNO = 0;
		getArticleDatas();
	}

	@Override
	public void onRecyclerViewItemClick(View view, int position) {
		if (position >= 0 && position < listLabel.size()) {
			selectLabel(position);
		}
	}

	@Override
	public void onRecyclerViewItemLongClick(View view, int position) {
	}

	@Override
	public void onStudentSelected(int position, EducationListLabelBean label) {
		selectLabel(position);
	}

	@Override
	public void onPopWindowDismiss() {
	}

	@Override
	public void onEventRunEnd(int eventcode, String resultJson) {
		super.onEventRunEnd(eventcode, resultJson);
		// The codes match the first argument given to pushEvent in getLabelDatas and
		// getArticleDatas.
		switch (eventcode) {
		case 0:
			onGetLabelBack(resultJson);
			break;
		case 1:
			onGetArticleBack(resultJson);
			break;
		default:
			break;
		}
	}

	@Override
	public void onExceptionEolor(int eventcode, String resultJson) {
		super.onExceptionEolor(eventcode, resultJson);
		switch (eventcode) {
		case 0:
			// Without topics nothing else can load, so the empty view is shown.
			showNoData(true);
			break;
		case 1:
			isLoading = false;
			// A failed later page keeps the rows already shown.
			if (pageNO > 0) {
				// This undoes the increment made in onScroll, so the next scroll asks for the same
				// page again; for example, a failed page 2 leaves pageNO at 1 and hasMore still
				// true.
				pageNO--;
			} else {
				showNoData(true);
			}
			break;
		default:
			break;
		}
	}

	private void onGetLabelBack(String resultJson) {
		EducationListLabelResponse res = ParseUtils.parseJson(resultJson, EducationListLabelResponse.class);
		// A null or empty topic list shows the empty view without selecting a label, so on a first
		// load currentLabel stays null and reload asks for topics again.
		if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
			listLabel.clear();
			listLabel.addAll(res.getResponse());
			// The first topic is chosen by default, which starts loading its page 0.
			selectLabel(0);
		} else {
			showNoData(true);
		}
	}

	private void onGetArticleBack(String resultJson) {
		isLoading = false;
		TopicArticleListResponse res = ParseUtils.parseJson(resultJson, TopicArticleListResponse.class);
		TopicArticleListBean bean = res != null ? res.getResponse() : null;
		List<TopicArticleListBean.Article> articles = bean != null ? bean.getARTICLE() : null;
		// Only page 0 replaces the carousel; later pages add rows and leave the header as it is.
		if (pageNO == 0) {
			listArticle.clear();
			listCarousel.clear();
			if (bean != null && bean.getCAROUSEIMG() != null) {
				listCarousel.addAll(bean.getCAROUSEIMG());
			}
			carouselAdapter.notifyDataSetChanged();
			// An empty carousel hides the pager so the header takes no room above the rows.
			vp_carousel.setVisibility(listCarousel.isEmpty() ? View.GONE : View.VISIBLE);
		}
		if (articles != null) {
			listArticle.addAll(articles);
		}
		// A full page means more may follow: with pageSize 10, ten articles keep paging on, while
		// seven, none or a failed parse stop it.
		hasMore = articles != null && articles.size() >= pageSize;
		articleAdapter.notifyDataSetChanged();
		// The empty view appears only when neither rows nor carousel images are left, so a
		// carousel alone still shows the list.
		showNoData(listArticle.isEmpty() && listCarousel.isEmpty());
	}

	private void showNoData(boolean noData) {
		rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
		lv_article.setVisibility(noData ? View.GONE : View.VISIBLE);
	}

	/**
	 * 轮播图：每页一张话题图片，点开为文章详情
	 */
	private class CarouselAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listCarousel.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh ImageView bound to the article at its position, and a tap
			// opens that same article.
			final TopicArticleListBean.Article article = listCarousel.get(position);
			ImageView imageView = new ImageView(TotalDynamicsActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image is requested at the screen width by 160 dp.
			AsyncLoadImage.loadNetImage(imageView, article.getPHOTOURL(), ParentApplication.getScreenWidth(),
					ScreanUtils.dip2px(TotalDynamicsActivity.this, 160), R.drawable.bg_noimg);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArticleDetailsActivity.launch(TotalDynamicsActivity.this, article);
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// The pages are rebuilt whenever the list changes.
			return POSITION_NONE;
		}
	}
}
