/*
 * Custom title bar that inflates its layout into itself, exposes setters for the title, left
 * buttons, right button area, red-dot badge, divider and status bar background, and routes taps to
 * caller-supplied callbacks. The constructor runs initView, which binds the child views, attaches
 * one shared click listener, shrinks text on narrow screens, then applies theme colours and the
 * status-bar fit. Each tap is dispatched by view id to the matching optional listener; the second
 * left button instead returns to MainActivity when no listener is set. Many setters return
 * silently when their child view was not found in the layout.
 */
package com.pelraria.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class TitleBar extends RelativeLayout
{

    /**
     * Kept from initView for colour lookups and for startMainActivity, which casts it to an
     * Activity.
     */
    private Context context;

    /**
     * 自定义状态栏背景
     */
    private FrameLayout statusBarBg;
    /**
     * 状态栏占位View
     */
    private View placeholderView;
    /**
     * 标题栏
     */
    private RelativeLayout titleBar;
    /**
     * 标题栏背景
     */
    private View titleBarBg;
    /**
     * 左侧按钮
     */
    private ImageView leftImgBtn;
    /**
     * Second left button; when tapped with no listener set, it navigates back to MainActivity.
     */
    private ImageView leftSecondBtn;
    /**
     * 中间标题TV
     */
    private TextView titleText;
    /**
     * 右侧按钮主容器
     */
    private LinearLayout rightLayout;
    /**
     * 右侧按钮图标
     */
    private ImageView rightImgBtn;
    /**
     * 右侧按钮文字
     */
    private TextView rightBtn;
    /**
     * 消息区域
     */
    private RelativeLayout messageLayout;
    /**
     * 红点数字
     */
    private TextView dotNumber;
    /**
     * 红点图片
     */
    private ImageView dotImg;
    /**
     * 底部分割线
     */
    private View bottomDivider;

    /**
     * Each callback is optional; a tap on a view whose callback is null is ignored, except for the
     * second left button.
     */
    private OnLeftBtnClickListener leftBtnListener;
    private OnLeftSecondBtnClickListener leftSecondBtnListener;
    private OnRightBtnClickListener rightBtnListener;
    private OnRightDotClickListener rightDotListener;

    public interface OnLeftBtnClickListener
    {
        void onClick();
    }

    public interface OnLeftSecondBtnClickListener
    {
        void onClick();
    }

    public interface OnRightBtnClickListener
    {
        void onClick();
    }

    public interface OnRightDotClickListener
    {
        void onClick();
    }

    /**
     * Shared by the left button, second left button, right layout and red-dot image, which it
     * tells apart by view id.
     */
    private OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imgBtn_titleBarWidget_leftImgBtn:
                    if (null != leftBtnListener)
                    {
                        leftBtnListener.onClick();
                    }
                    break;

                case R.id.iv_titleBarWidget_dot_img:
                    if (null != rightDotListener)
                    {
                        rightDotListener.onClick();
                    }
                    break;

                case R.id.iv_titleBarWidget_leftSecondBtn:

                    if (null != leftSecondBtnListener)
                    {
                        leftSecondBtnListener.onClick();
                    } else
                    {
                        // Fallback navigation: without a caller listener the second left button
                        // always opens MainActivity.
                        startMainActivity(context);
                    }
                    break;

                case R.id.ll_widgetTitleBar_right:
                    if (null != rightBtnListener)
                    {
                        rightBtnListener.onClick();
                    }
                    break;
            }

        }
    };

    /**
     * Only the two-argument constructor exists, so the bar is built by layout inflation or with
     * explicit attributes.
     */
    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化
     */
    public void initView(Context context)
    {
        // Must be stored before anything below, since applyThemeColors, applyStatusBarInset and
        // the click fallback read this field.
        this.context = context;

        // Attaching to this (third argument true) makes the returned view this TitleBar itself, so
        // the findViewById calls below search its newly added children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_title_bar, this, true);


        statusBarBg = (FrameLayout) view.findViewById(R.id.f_custom_statusBarBg);
        placeholderView = (View) view.findViewById(R.id.view_placeholder);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_titleBar);
        titleBarBg = view.findViewById(R.id.v_titleBarWidget_titleBarBg);

        /**
         * 左侧按钮
         */
        leftImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        leftImgBtn.setOnClickListener(clickListener);

        /**
         * 左侧第二个按钮
         */
        leftSecondBtn = (ImageView) view.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        leftSecondBtn.setOnClickListener(clickListener);

        /**
         * 中间标题
         */
        titleText = (TextView) view.findViewById(R.id.tv_titleBarWidget_titelText);


        /**
         * 右侧整个layout
         */
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_widgetTitleBar_right);
        rightLayout.setOnClickListener(clickListener);
        /**
         * 右侧图片按钮
         */
        rightImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
        /**
         * 右侧文字按钮
         */
        rightBtn = (TextView) view.findViewById(R.id.tv_titleBarWidget_rightBtn);

        dotNumber = (TextView) view.findViewById(R.id.tv_titleBarWidget_dot_number);

        /**
         * 红点
         */
        dotImg = (ImageView) view.findViewById(R.id.iv_titleBarWidget_dot_img);
        messageLayout = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_message);
        // The dot image gets its own listener, separate from the enclosing message layout, which
        // has none set here.
        dotImg.setOnClickListener(clickListener);

        bottomDivider = view.findViewById(R.id.v_titleBarWidget_bottomDivider);

        // 小屏幕缩小文字
        if (ScreenUtils.getScreenWidth(this.context) <= 480) {
            // When ScreenUtils reports a width of 480 or less, the values passed are spToPx(10)
            // and spToPx(9), for example 15 and 14 at a scaled density of 1.5.
            titleText.setTextSize(spToPx(10));
            rightBtn.setTextSize(spToPx(9));
        }

        // Colours are applied after every view is bound, because applyThemeColors dereferences
        // titleBarBg, titleText, rightBtn and bottomDivider without null checks.
        applyThemeColors();
        applyStatusBarInset();
    }

    public TextView getmRightBtnTv()
    {
        return rightBtn;
    }

    public void setRightTextSize(int size)
    {
        rightBtn.setTextSize(size);
    }

    /**
     * orientation takes LinearLayout.HORIZONTAL or LinearLayout.VERTICAL; the invalidate requests
     * a redraw after the change.
     */
    public void setRightLlOrientation(int orientation)
    {
        rightLayout.setOrientation(orientation);
        rightLayout.invalidate();
    }

    public void setRightImgBtnVisibility(int visibility){
        rightImgBtn.setVisibility(visibility);
    }

    /**
     * 设置标题在middle位置的可见性
     */
    public void setTitleVisibility(int visibility)
    {
        titleText.setVisibility(visibility);
    }

    public void setRightBtnTvVisibility(int visibility)
    {
        rightBtn.setVisibility(visibility);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the top and finishes
     * the activities above it; context must be an Activity instance or the cast for the slide
     * transition throws ClassCastException.
     */
    public static void startMainActivity(Context context)
    {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 适配状态栏
     */
    public void applyStatusBarInset()
    {
        ScreenUtils.fitStatusBar(context, titleBar);
    }

    /**
     * Reads four colour resources from context and applies them; calling it again overwrites
     * colours set earlier through the other setters.
     */
    public void applyThemeColors()
    {
        titleBarBg.setBackgroundColor(ContextCompat.getColor(context, R.color.main_background));
        titleText.setTextColor(ContextCompat.getColor(context, R.color.title_bar_title));
        rightBtn.setTextColor(ContextCompat.getColor(context, R.color.title_bar_right_text));
        bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.setting_item_line));
    }

    /**
     * 设置自定义StatusBar背景色
     *
     * @param color 颜色值
     */
    public void setCustomStatusBarColor(int color)
    {
        // statusBarBg is null when the layout has no view with that id; the call then does
        // nothing.
        if (statusBarBg == null)
            return;
        statusBarBg.setBackgroundColor(color);
    }

    /**
     * 设置自定义StatusBar背景图片
     *
     * @param resource 图片资源ID
     */
    public void setCustomStatusBarResource(int resource)
    {
        if (statusBarBg == null)
            return;
        statusBarBg.setBackgroundResource(resource);
    }

    /**
     * Redirects background changes to the inner title bar background view once initView has bound
     * it; while titleBarBg is still null it falls back to the RelativeLayout's own background.
     */
    @Override
    public void setBackgroundResource(int resid)
    {
        if (titleBarBg == null)
            super.setBackgroundResource(resid);
        else
            titleBarBg.setBackgroundResource(resid);
    }

    /**
     * Same redirection as setBackgroundResource, for a colour value instead of a resource id.
     */
    @Override
    public void setBackgroundColor(int color)
    {

        if (titleBarBg == null)
            super.setBackgroundColor(color);
        else
            titleBarBg.setBackgroundColor(color);
    }

    /**
     * Gives callers the inner background view directly, the same view that setBackgroundColor and
     * setBackgroundResource paint.
     */
    public View getTitleBarBackgroundView()
    {
        return titleBarBg;
    }

    public View getStatusBarBackgroundView()
    {
        return statusBarBg;
    }

    public void setLeftImgBtnImg(int resId)
    {
        if (null == leftImgBtn)
            return;
        leftImgBtn.setImageResource(resId);
    }

    public void setRightDotImg(int resId)
    {
        if (null == dotImg)
            return;
        dotImg.setImageResource(resId);
    }

    public void setTitleTextSize(float size)
    {
        if (null == titleText)
            return;
        titleText.setTextSize(size);
    }

    public void setTitelText(String text)
    {
        if (null == titleText)
            return;
        titleText.setText(text);
    }

    public void setTitelTextColor(int color)
    {
        if (null == titleText)
            return;
        titleText.setTextColor(color);
    }

    /**
     * Unlike setTitelTextColor, takes a colour resource id and resolves it through getResources().
     */
    public void setContentTitleTextColor(int resId)
    {
        if (null == titleText)
            return;
        titleText.setTextColor(getResources().getColor(resId));
    }

    public View getTitleText()
    {
        return titleText;
    }

    public View getRightDotImg()
    {
        return dotImg;
    }

    public View getRightDotNumber() {
        return dotNumber;
    }

    public void setRightImgBtn(int resourceId)
    {
        if (null == rightImgBtn)
            return;
        rightImgBtn.setImageResource(resourceId);
    }

    public void setRightBtnText(String text)
    {
        if (null == rightBtn)
            return;
        rightBtn.setText(text);
    }

    public void setRightBtnTextColor(int color)
    {
        if (null == rightBtn)
            return;
        rightBtn.setTextColor(color);
    }

    /**
     * Takes a colour resource id, whereas setRightBtnTextColor takes a ready colour value.
     */
    public void setRightTextColor(int colorId)
    {
        if (null == rightBtn)
            return;
        rightBtn.setTextColor(getResources().getColor(colorId));
    }

    public void setRightBtnBackgroundResource(int resId)
    {
        if (null == rightBtn)
            return;
        rightBtn.setBackgroundResource(resId);
    }

    /**
     * true shows the button, false removes it with GONE so it frees its layout space.
     */
    public void setLeftImgBtnVisible(boolean status)
    {
        if (null == leftImgBtn)
            return;
        if (status)
        {
            leftImgBtn.setVisibility(View.VISIBLE);
        } else
        {
            leftImgBtn.setVisibility(View.GONE);
        }
    }

    public void setLeftSecondBtnVisible(boolean status)
    {
        if (null == leftSecondBtn)
            return;
        if (status)
        {
            leftSecondBtn.setVisibility(View.VISIBLE);
        } else
        {
            leftSecondBtn.setVisibility(View.GONE);
        }
    }

    public void setLeftSecondBtnImg(int resId)
    {
        if (null == leftSecondBtn)
            return;

        leftSecondBtn.setImageResource(resId);
    }

    public void setBottomDividerVisible(boolean visible)
    {
        if (null == bottomDivider)
            return;
        if (visible)
        {
            bottomDivider.setVisibility(View.VISIBLE);
        } else
        {
            bottomDivider.setVisibility(View.GONE);
        }
    }


    public void setLeftBtnOnClickListener(OnLeftBtnClickListener listener)
    {
        this.leftBtnListener = listener;
    }

    public void setLeftSecondBtnOnClickListener(OnLeftSecondBtnClickListener listener)
    {
        this.leftSecondBtnListener = listener;
    }

    public void setRightBtnOnClickListener(OnRightBtnClickListener listener)
    {
        this.rightBtnListener = listener;
    }

    public void setRightDotOnClickListener(OnRightDotClickListener listener)
    {
        this.rightDotListener = listener;
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 so the int
     * cast rounds to nearest: 10 sp at 1.75 gives 17.5 + 0.5 = 18.
     */
    private int spToPx(float spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
