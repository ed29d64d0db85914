/*
 * Provides a chat input bar, inflated from one layout, with a text field and send button, a
 * hold-to-speak button, an emoji pager and a panel of media actions. Clicks switch which of these
 * areas is visible and pass send and media requests to the ChatView given through setChatView(),
 * which must be set before those buttons are tapped. A muted state shows a bar with a countdown
 * that ticks each second. A Timer thread lowers the remaining seconds and posts messages to the
 * handler, which shows the bar, or hides it and cancels the timer, on the thread that owns the
 * view.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.im.adapter.FaceVPAdapter;
import com.garnovo.flparent.im.utils.ExpressionUtil;
import com.garnovo.flparent.view.dialog.VideoInputDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatInput extends RelativeLayout implements TextWatcher,
        View.OnClickListener {
    private ChatView chatView;
    private ImageButton btn_media_pls;
    private LinearLayout talk_ll;
    private EditText talk_et_msg;
    private View btn_press_to_speak;
    private ImageButton media_pic_bt;
    private ImageView expression_iv;
    private Button talk_btn_send;
    /**
     * True while the text row is shown, and false while the hold-to-speak button takes its place.
     */
    private boolean multimédia = true;
    private RelativeLayout face_ll;
    private ViewPager face_viewpager;
    private LinearLayout face_dots_container;
    private LinearLayout multimedia_ll;

    private LinearLayout phtot_pic_iv;
    private LinearLayout voide_photo_iv;
    private LinearLayout tak_photo_iv;
    private RelativeLayout banned_rl;
    private TextView residue_text;
    /**
     * Holds the latest countdown text from count() and is written by the timer thread on each
     * tick.
     */
    public String banneditme = "";
    private String bannedText = "你已被禁言了";
    /**
     * At most one countdown runs at a time, and this is set back to null when the handler hides
     * the muted bar.
     */
    private Timer timer;
    private List<String> staticFacesList;
    private boolean recording;


    /**
     * Timer callbacks run on a background thread, so view changes go through this handler, which
     * is bound to the thread that creates the view. Message 1 shows the muted bar, and message 2
     * hides it and stops the countdown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String text = bannedText;
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    ForegroundColorSpan textSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_hei_grayn));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(textSpan, 0, bannedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(redSpan, bannedText.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    banned_rl.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    banned_rl.setVisibility(View.GONE);
                    // Cancelling here ends the countdown when it reaches zero or when unPostpone()
                    // or setVisibilityBeann() is called.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
            }
        }
    };

    /**
     * Each emoji page holds a grid of 6 columns by 4 rows, and the page count comes from these
     * values and the size of the emoji list.
     */
    private int columns = 6;
    private int rows = 4;
    private List<View> views = new ArrayList<View>();
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    public ChatInput(Context context) {
        super(context);
        // initView() looks up child views, so each constructor must inflate the layout first.
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public ChatInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setInputMethodManager(Context context) {
        // Hides the soft keyboard and also closes the emoji panel if it is open.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(talk_et_msg.getWindowToken(), 0);
        if (face_ll.getVisibility() == View.VISIBLE) {
            face_ll.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // Loaded first because initViewPager() sizes its pages from this list.
        staticFacesList = ExpressionUtil.initStaticFaces(context);
        btn_media_pls = (ImageButton) findViewById(R.id.btn_media_pls);
        talk_ll = (LinearLayout) findViewById(R.id.talk_ll);
        talk_et_msg = (EditText) findViewById(R.id.talk_et_msg);
        btn_press_to_speak = findViewById(R.id.btn_press_to_speak);
        media_pic_bt = (ImageButton) findViewById(R.id.media_pic_bt);
        expression_iv = (ImageView) findViewById(R.id.expression_iv);
        talk_btn_send = (Button) findViewById(R.id.talk_btn_send);
        face_ll = (RelativeLayout) findViewById(R.id.face_Rl);
        face_viewpager = (ViewPager) findViewById(R.id.face_viewpager);
        face_dots_container = (LinearLayout) findViewById(R.id.face_dots_container);
        multimedia_ll = (LinearLayout) findViewById(R.id.multimedia_ll);
        phtot_pic_iv = (LinearLayout) findViewById(R.id.phtot_pic_iv);
        voide_photo_iv = (LinearLayout) findViewById(R.id.voide_photo_iv);
        tak_photo_iv = (LinearLayout) findViewById(R.id.tak_photo_iv);
        banned_rl = (RelativeLayout) findViewById(R.id.banned_rl);
        residue_text = (TextView) findViewById(R.id.residue_text);

        btn_media_pls.setOnClickListener(this);
        talk_btn_send.setOnClickListener(this);
        media_pic_bt.setOnClickListener(this);
        multimedia_ll.setOnClickListener(this);
        phtot_pic_iv.setOnClickListener(this);
        voide_photo_iv.setOnClickListener(this);
        tak_photo_iv.setOnClickListener(this);
        // banned_rl, multimedia_ll and face_ll get listeners but have no case in onClick, so taps
        // on them are consumed and nothing else happens.
        banned_rl.setOnClickListener(this);
        talk_et_msg.addTextChangedListener(this);
        initViewPager();
        face_ll.setOnClickListener(this);
        expression_iv.setOnClickListener(this);

        talk_et_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the emoji panel. Returning false lets the field
                // still take focus and show the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (face_ll.getVisibility() == View.VISIBLE) {
                        face_ll.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        face_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //描绘分页点
                for (int i = 0; i < face_dots_container.getChildCount(); i++) {
                    // Clears every dot before marking the current page; initViewPager() makes one
                    // dot per page at the same index.
                    face_dots_container.getChildAt(i).setSelected(false);
                }
                face_dots_container.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }

        });
    }


    private void initViewPager() {
        int pagesize = ExpressionUtil.getPagerCount(staticFacesList.size(),
                columns, rows);
        // 获取页数
        for (int i = 0; i < pagesize; i++) {
            // Each page gets an emoji grid that writes into talk_et_msg, plus a matching 16 by 16
            // dot in the indicator row.
            views.add(ExpressionUtil.viewPagerItem(getContext(), i, staticFacesList, columns, rows, talk_et_msg));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(16, 16);
            face_dots_container.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        face_viewpager.setAdapter(mVpAdapter);
        // 设置默认选中页
        face_dots_container.getChildAt(0).setSelected(true);
    }

    /**
     * 分页点
     */
    private ImageView dotsItem(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View layout = layoutInflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The dot's id is set to its page index.
        iv.setId(position);
        return iv;
    }

    public void setVoder() {
        // The video dialog needs a fragment manager, so nothing happens when the view is not
        // hosted by a FragmentActivity.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) getContext();
            VideoInputDialog.show(fragmentActivity.getSupportFragmentManager(), chatView);
        }
    }

    public void setText(String string) {
        talk_et_msg.setText(string);
    }

    public Editable getText() {
        return talk_et_msg.getText();
    }

    public void setTouchListene(OnTouchListener listene) {
        // The caller supplies the touch handling for the hold-to-speak button.
        btn_press_to_speak.setOnTouchListener(listene);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_media_pls:

                // Switches to voice mode: the hold button replaces the text row and the keyboard
                // is hidden. The else branch brings the text row back.
                if (multimédia) {
                    multimédia = false;
                    btn_press_to_speak.setVisibility(View.VISIBLE);
                    talk_ll.setVisibility(View.GONE);
                    btn_media_pls.setImageResource(R.drawable.btn_chat_keyboard);
                    methodManager(talk_et_msg);
                } else {
                    multimédia = true;
                    btn_press_to_speak.setVisibility(View.GONE);
                    talk_ll.setVisibility(View.VISIBLE);
                    btn_media_pls.setImageResource(R.drawable.btn_chat_voice);
                }
                // Both directions also close the emoji and media panels.
                if (face_ll.getVisibility() == View.VISIBLE) {
                    face_ll.setVisibility(View.GONE);
                }
                if (multimedia_ll.getVisibility() == View.VISIBLE) {
                    multimedia_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.expression_iv:
                // This only opens the emoji panel. Other buttons or a touch on the text field
                // close it, and the keyboard is hidden so the panel takes its place.
                if (face_ll.getVisibility() == View.GONE) {
                    face_ll.setVisibility(View.VISIBLE);
                    methodManager(talk_et_msg);
                }
                break;
            case R.id.talk_btn_send:
                chatView.sendText();
                break;
            case R.id.media_pic_bt:
                // Toggles the media panel and closes the emoji panel.
                if (multimedia_ll.getVisibility() == View.GONE) {
                    multimedia_ll.setVisibility(View.VISIBLE);
                } else if (multimedia_ll.getVisibility() == View.VISIBLE) {
                    multimedia_ll.setVisibility(View.GONE);
                }
                if (face_ll.getVisibility() == View.VISIBLE) {
                    face_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.phtot_pic_iv:
                // The codes 1 and 3 are passed to chatView unchanged.
                chatView.sendImage(1);
                break;
            case R.id.voide_photo_iv:

                setVoder();
                break;
            case R.id.tak_photo_iv:
                chatView.sendImage(3);
                break;
        }
    }

    public void postpone(final long dateItems, final long dateItem) {
        // A previous timer is cancelled here, so calling this twice leaves only one countdown
        // posting messages.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Both values are epoch seconds, so dt is the number of seconds since dateItem and
        // dateItems is the mute length in seconds.
        long date = getThisSimpleDateFormat();
        final long dt = date - dateItem;

        timer.scheduleAtFixedRate(new TimerTask() {
            // Example: a dateItems of 600 with a dateItem 100 seconds ago gives 500. The first
            // tick, after 1 ms, makes it 499, and count() returns 8 minutes.
            private long text = dateItems - dt;

            @Override
            public void run() {
                text = text - 1;
                // When the count reaches 0, message 2 hides the bar and cancels this timer.
                if (text > 0) {

                    banneditme = count(text);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 1, 1000l);
    }

    public void postpone() {
        // Shows the muted bar without starting a countdown.
        handler.sendEmptyMessage(1);
    }

    public void unPostpone() {
        handler.sendEmptyMessage(2);
    }

    public void postpone(final long dateItems) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        long date = getThisSimpleDateFormat();
        final long dt = date;

        timer.scheduleAtFixedRate(new TimerTask() {
            // Here dateItems is an absolute end time in epoch seconds. An end time of now + 3700
            // gives 3700, and the first tick makes it 3699, shown as 1 hour 1 minute.
            private long text = dateItems - dt;

            @Override
            public void run() {
                text = text - 1;
                if (text > 0) {

                    banneditme = count(text);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 1, 1000l);
    }

    public void setVisibilityBeann() {
        handler.sendEmptyMessage(2);
    }

    private String count(long surplus) {
        // Hours are whole hours, and minutes come from the remainder: 3699 gives 1 hour, and 99 s
        // / 60 gives 1 minute. Under 60 s the text is empty.
        long xs = (int) (surplus / 3600);
        long fz = (int) (surplus / 60);
        String s;
        if (xs > 0) {
            int fsz = (int) (surplus % 3600);
            int sz = fsz / 60;
            s = "剩余" + xs + "时" + sz + "分";
        } else if (fz > 0) {
            s = "剩余" + fz + "分";
        } else {
            s = "";
        }
        return s;
    }


    public long getThisSimpleDateFormat() {
        // Date only wraps the value here, and getTime() returns the same seconds it was given, so
        // the result is epoch seconds rather than milliseconds.
        Date curDate = new Date(System.currentTimeMillis() / 1000);//获取当前时间（秒）
        return curDate.getTime();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Empty text shows the media button and hides send, and any text swaps them, so only one
        // of the two shows after each edit.
        if (TextUtils.isEmpty(s)) {
            media_pic_bt.setVisibility(View.VISIBLE);
            talk_btn_send.setVisibility(View.GONE);
        } else {
            media_pic_bt.setVisibility(View.GONE);
            talk_btn_send.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void methodManager(EditText edit) {

        InputMethodManager imm = (InputMethodManager)
                edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the given field.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

}
