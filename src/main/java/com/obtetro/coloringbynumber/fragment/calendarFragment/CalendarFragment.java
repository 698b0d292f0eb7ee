/*
 * Shows coloring templates month by month under a collapsible header, with a month calendar, a
 * Lottie background animation and a gradient tint in that header, plus a second calendar that
 * slides down over it when the toolbar is tapped. initView wires the views, sizes the header from
 * the screen width and installs the scroll and AppBarLayout listeners; initData then asks the
 * presenter for data, which comes back through bindData/updateUI, or errorPage.
 * selectYear/selectMonth is the shared state: the list position decides it while collapsed, and
 * setThemeColor and changeTitleBg read it to look up that month's CalendarThemeBean for the color
 * and the animation URL. isFloatCalendar decides whether each animation, theme and scheme-date
 * update goes to the header views or the sliding calendar's views. Lottie progress is saved on
 * every pause and set again on the next load.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterMultipleCalendar;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.CalenderMonthView;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;
import com.haibin.calendarview.CalendarView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of the calendar screen: the presenter pushes data back through bindData,
 * errorPage, setHasSchemeDateColor and setIsChangingColor, and this class handles clicks from
 * views, adapter items and both calendar widgets.
 */
public class CalendarFragment extends BaseMVPFragment<CalendarFragmentPresenter> implements View.OnClickListener
        , CalendarFragmentContract.View
        , BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener
        , CalendarView.OnCalendarSelectListener {


    private AdapterMultipleCalendar mAdapter;
    private LottieAnimationView calendarLottie;   // 背景头部动画
    private LottieAnimationView calendarLottieFloat;   // 头部悬浮背景头部动画
    private View mCalendarExpandClickHolderView;

    private int currentDay;   // 设备当前时间的day
    private int currentMonth;  // 设备当前时间的month
    private int currentYear;  // 设备当前时间的year
    private int selectMonth;  // 选中时间的month
    private int selectYear;
    private UserPropertyBean mUserPropertyBean;
    private boolean isToolBarClick = false;  // 是否点击了日历并折叠下来
    private boolean isFloatCalendar = false;  // 是否是悬浮日历的状态
    /**
     * Current header gradient; index 0 is the month's theme color and index 1 is the same light
     * second stop in every assignment in this class, so changeTitleBg compares only index 0.
     */
    private int[] themeColor = {0xFFFFAEBA, 0xFFF5F5F5}; // 背景渐变色（设置默认）
    /**
     * changeTitleBg assigns this array itself to themeColor, so the two fields can refer to the
     * same array; no code here writes into either array.
     */
    private int[] defaultThemeColor = {0xFFFFAEBA, 0xFFF5F5F5}; // 没有背景渐变色得时候 设置默认
    /**
     * Written by onPause and stopLottie, read by startLottie, startLottieFile and the EXPANDED
     * branch, so a reloaded or resumed header animation continues from the saved frame.
     */
    private  float currentMonthAnimProgress = 0f; // 记录上一个折叠太CalendarBar的时候得Progress，用于设置新的Progress 从而跳过动画
    private  float floatMonthAnimProgress = 0f;  // 记录上一个悬浮太CalendarBar得时候得Progress

    private String bgAnimatorIpadUrl = "default_pad.json";       // 头部的背景Lottie动画PadUrl路径
    private String bgAnimatorUrl = "default_phone.json";         // 头部的背景Lottie动画PhoneUrl路径
    /**
     * Goes 0 to 1 in setThemeColor when the current month is shown in the header, and 1 to 2 in
     * startLottie when it swaps an animation that is already playing. It returns to 0 when a
     * download fails in header mode, which lets the EXPANDED branch try setThemeColor again.
     */
    private int isUpadteAnim = 0;              // 头部动画更新状态：0未更新，1当前月已设置，2已更新

    /**
     * These four color pairs go to the CalenderMonthView static setters in setThemeColor;
     * hasSchemeColor[0] also goes to the presenter as the marker color for dates that have data,
     * and hasSchemeColor[1] is the text color for those dates.
     */
    private int[] noHasSchemeColor = {0xFFFFFFFF, 0xFFFFFFFF};
    private int[] currentDayColor = {0xFFFFFFFF, 0xFFFFFFFF};
    private int[] futureDayColor = {0xFFFFFFFF, 0xFFFFFFFF};
    private int[] hasSchemeColor = {0xFFFFFFFF, 0xFF40BC58};
    private int textColor = 0xFFFFFFFF;


    // 控件逻辑
    //头部悬浮得背景日历日历
    private CalendarView calendarViewFloat;
    private RelativeLayout calendarRootFloat;
    private TextView currentMonthFloatTv, currentYearFloatTv;
    private LinearLayout titleDateLl, titleDateLlFloat, calendarDateLlFloat;
    private DrawableFadeOutView calendarThemeBgFloatIv;

    // 背景日历
    private CardView calendarCardView;
    private LinearLayout calendarDateLl;
    private DrawableFadeOutView calendarBgIv;
    private CalendarView calendarView;
    private TextView currentDayTv, currentMonthTv, currentYearTv;

    // titlebar
    private LinearLayout toolbar;
    private ColorToolBar toolbarLL;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout calendarToolbarLayout;
    private TextView toolbarTitleTv;

    // RecyclerView
    private RecyclerView mRecyclerView;
    /**
     * Kept as a field because setTitleMonth asks it for the first visible position to find the
     * month on screen.
     */
    private GridLayoutManager gridLayoutManager;
    private DrawableFadeOutView calendarFadeOutImg;   // 日历处的图片线性渐变
    /**
     * The single list instance the adapter holds; updateUI and notifyDataCalendar clear and refill
     * it in place, so the adapter, the span lookup and setTitleMonth all index the same items.
     */
    private List<CalendarMultipleItem> calendarSectionEntityList;

    // 没有数据的时候页面
    private ConstraintLayout errorView, calendarLoadPb;
    private RelativeLayout errorPageRl;
    private Button errorTryAgain;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_calendar;
    }

    @Override
    public boolean needLazyInit() {
        return false;
    }

    @Override
    protected CalendarFragmentPresenter createPresenter() {
        return new CalendarFragmentPresenter();
    }

    // 生命周期
    @Override
    public void onPause() {
        // Progress is read before pausing, so the next setProgress call shows the same frame
        // instead of starting again from zero.
        super.onPause();
        // 停止动画之前先记录上一个动画得Progress，下次进入得时候设置上新的Progress从而跳过播放
        if (calendarLottie != null && calendarLottie.isAnimating()) {
            currentMonthAnimProgress = calendarLottie.getProgress();
            calendarLottie.pauseAnimation();
        }

        if (calendarLottieFloat.isAnimating()) {
            floatMonthAnimProgress = calendarLottieFloat.getProgress();
            calendarLottieFloat.pauseAnimation();
        }
    }


    /**
     * Order matters here: initFloatCalendarView must run before initCalendarHeight, which sizes
     * calendarRootFloat and calendarViewFloat, and initAdapter must run before any data reaches
     * updateUI, which calls mAdapter.setNewData.
     */
    @Override
    protected void initView() {
        // 单击处透明view
        mCalendarExpandClickHolderView = contentView.findViewById(R.id.calendar_expand_click_holder_view);
        // This transparent cover only becomes visible while the sliding calendar is open; a tap on
        // it is routed by onClick to showTransOutAnim.
        mCalendarExpandClickHolderView.setOnClickListener(this);

        // appbarlayout
        calendarToolbarLayout = contentView.findViewById(R.id.calendar_toolbar_layout);
        appBarLayout = contentView.findViewById(R.id.calendar_app_bar_layout);
        toolbar = contentView.findViewById(R.id.calendar_toolbar);
        toolbarLL = contentView.findViewById(R.id.calendar_toolbar_ll);
        toolbarTitleTv = contentView.findViewById(R.id.toolbar_title_tv);
        calendarFadeOutImg = contentView.findViewById(R.id.calendar_fade_out_img);

        // 背景日历
        calendarCardView = contentView.findViewById(R.id.calendar_bar_rl);
        calendarCardView.setOnClickListener(this);
        calendarView = contentView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        // 现在自定义得月份视图
        calendarView.setMonthView(CalenderMonthView.class);
        // 日历相关得文本内容
        currentDayTv = contentView.findViewById(R.id.current_day);
        currentMonthTv = contentView.findViewById(R.id.current_month);
        currentYearTv = contentView.findViewById(R.id.current_year);
        calendarLottie = contentView.findViewById(R.id.calendar_lottie);
        calendarDateLl = contentView.findViewById(R.id.calendar_date_ll);
        titleDateLl = contentView.findViewById(R.id.title_date_ll);
        titleDateLlFloat = contentView.findViewById(R.id.title_date_ll_float);
        calendarDateLlFloat= contentView.findViewById(R.id.calendar_date_float_ll);
        calendarBgIv = contentView.findViewById(R.id.calendar_bg_iv);

        // 错误页面
        errorPageRl = contentView.findViewById(R.id.calendar_error_page_rl);
        errorView = contentView.findViewById(R.id.error_view);
        errorTryAgain = contentView.findViewById(R.id.btn_try_again);
        calendarLoadPb = contentView.findViewById(R.id.loading_view);

        // RecyclerView
        mRecyclerView = contentView.findViewById(R.id.calendar_recycler);
        mRecyclerView.setOnClickListener(this);
        // toolbar文本
        toolbarTitleTv = contentView.findViewById(R.id.toolbar_title_tv);

        // The span count set here is the total that the span lookup in initAdapter divides among
        // item types.
        gridLayoutManager = new GridLayoutManager(mContext, TemplateConfig.templateSpanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // 使 RecyclerView 保持固定的大小
        mRecyclerView.setHasFixedSize(true);


        // 悬浮得日历数据以及控件
        calendarLottieFloat= contentView.findViewById(R.id.calendar_lottie_float);


        // 根据日历控件显示当前得时间信息
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives months 1 to 12, the same numbering used
        // for the theme query and for the imgInfo month strings; January reads 0 and is stored as
        // 1.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        currentYear = cal.get(Calendar.YEAR);
        currentDay = cal.get(Calendar.DAY_OF_MONTH);
        // 默认选中得时间为当前得时间
        selectMonth = currentMonth;
        selectYear = currentYear;
        // 设置当前月份title
        toolbarTitleTv.setText(mPresenter.getMonth(mContext, selectMonth));
        toolbarTitleTv.setTextColor(Color.WHITE);

        // 初始化打开当前APP时候得第一个月的背景动画，如果是pad上就显示IPAD的
        if(Utils.isTabletDevice(mContext)) {
            // Neither default name contains "http", so startLottie loads it straight from the
            // assets instead of going through the download path.
            startLottie(bgAnimatorIpadUrl,false);
        }else {
            startLottie(bgAnimatorUrl,false);
        }

        // 默认不可以折叠，数据加载后开启滑动效果
        setAppBarScrollable(false);
        // 初始化悬浮得日历
        initFloatCalendarView();
        // 初始化日历的高度，在把自定义的日历View孩子铺上去
        initCalendarHeight();
        // 初始化Adapter, 并设置大小边距等
        initAdapter();
        isFloatCalendar = false;  // 是否是悬浮状态
        //// 设置背景渐变图片文本以及得滚动弹性效果
        setThemeColor (false);

        // 根据状态执行下列滚动事件，处理Toolbar和底部recyclerView的滚动显示问题
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pauses the header animation on every scroll step unless the sliding calendar is
                // on screen; stopLottie saves the progress first.
                if(calendarRootFloat.getVisibility() != View.VISIBLE) {
                    stopLottie();
                }
                // isToolBarClick is true only after the COLLAPSED state, so scrolling while
                // collapsed keeps the title shown and scrolling anywhere else hides it.
                if (isToolBarClick) {  // 此时相当于是view中得onCollapsed方法
                    isTitleClick = false;
                    mPresenter.showTransInTitleAnimation(mContext, toolbar, toolbarTitleTv);
                } else {  // 此时相当于是view中得onExpand方法
                    mPresenter.showTransOutTitleAnimation(toolbar, toolbarTitleTv);
                }
                setTitleMonth();  // 同步顶部Toobbar的时间还有顶部背景得显示问题
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 监听AppBarLayout展开/折叠后得状态，同步Toolbar的显示以及头部得动画
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanding resets the selection to today's month and forces isChangingColor to
                // false, so changeTitleBg is not skipped because of an unfinished color
                // transition. The theme is loaded again only while isUpadteAnim is still 0 and the
                // network is up; otherwise the saved frame is put back on a stopped animation.
                if (state == State.EXPANDED) {
                    isToolBarClick = false;  // 初始化没有点击
                    selectMonth = currentMonth;  // 选中得时间就是当前得时间
                    selectYear = currentYear;
                    isFloatCalendar = false; // 悬浮动画状态
                    mPresenter.showTransOutTitleAnimation(toolbar, toolbarTitleTv);
                    isChangingColor =false;
                    changeTitleBg();
                    if (isUpadteAnim == 0 && Utils.isNetworkConnected(mContext)) {
                        setThemeColor (false);
                    } else {
                        if (!calendarLottie.isAnimating()) {
                            calendarLottie.setProgress(currentMonthAnimProgress);
                        }
                    }
                } else if (state == State.COLLAPSED) {
                    isToolBarClick = true;
                    isFloatCalendar = false; // 悬浮动画状态
                    stopLottie();
                    // 然后计算选中得时间，按照选中得时间显示当前图文
                    setTitleMonth();
                    isTitleClick = false;
                    mPresenter.showTransInTitleAnimation(mContext, toolbar, toolbarTitleTv);

                } else {
                    // Any state between expanded and collapsed counts as not collapsed: the
                    // selection goes back to the current month and the title hides, but the
                    // animation is left alone.
                    isToolBarClick = false;
                    isFloatCalendar = false; // 悬浮动画状态
                    selectMonth = currentMonth;  // 重置选择得时间
                    selectYear = currentYear;
                    mPresenter.showTransOutTitleAnimation(toolbar, toolbarTitleTv);
                    changeTitleBg();
                }
            }
        });

        toolbar.setOnClickListener(this);  //  添加点击事件，按钮点击处
        errorTryAgain.setOnClickListener(this);
    }

    // 内部其余方法
    private boolean isTitleClick ;  //防止重复点击标题
    /**
     * Set to true by changeTitleBg when a color transition starts and cleared through
     * setIsChangingColor or on EXPANDED; while true, changeTitleBg does nothing, so a second
     * transition cannot start from a half-changed color.
     */
    private boolean isChangingColor = false;
    @Override
    public void setIsChangingColor(boolean isChangingColor) {
        this.isChangingColor = isChangingColor;
    }

    /**
     * Picks the toolbar and fade-image color for selectYear/selectMonth: the default pair while
     * the header animation has not updated and the bar is not collapsed, otherwise the stored
     * theme. A stored theme string such as "#336699,#FFFFFF" gives Color.parseColor("#336699"); a
     * value that cannot be parsed gives the white fallback, and a month with no stored row gives
     * the default pair.
     */
    private void changeTitleBg() {
        if (isChangingColor) return;
        int[] oldColor = themeColor;
        if (isUpadteAnim==0&&!isToolBarClick) {
            themeColor = defaultThemeColor;
        } else {
            CalendarThemeBean calendarThemeBeanDefault = GreenDaoUtils.queryCalendarTheme(String.valueOf(selectYear), String.valueOf(selectMonth));
            if (calendarThemeBeanDefault != null) {
                try {
                    themeColor = new int[]{Color.parseColor(calendarThemeBeanDefault.getThemeColor().split(",")[0]), 0xFFF5F5F5};
                }catch (Exception e){
                    themeColor = new int[]{0xffffffff, 0xFFF5F5F5};
                }
            } else {
                themeColor = defaultThemeColor;
            }
        }

        // Only a change in the first color starts the presenter's animated transition from old to
        // new; an equal color is applied directly, with no animation and without setting
        // isChangingColor.
        if (oldColor[0]!=themeColor[0]) {
            isChangingColor = true;
            mPresenter.changeColor(toolbarLL, oldColor[0], themeColor[0]);
            mPresenter.changeColors(calendarFadeOutImg, oldColor, themeColor);
            toolbarLL.setAlpha(0.8f);
            calendarFadeOutImg.setAlpha(0.6f);
        }else {
            toolbarLL.setBackgroundColor(themeColor[0]);
            toolbarLL.setAlpha(0.8f);
            calendarFadeOutImg.setColors(themeColor);
            calendarFadeOutImg.setAlpha(0.6f);

        }
    }

    /**
     * 判断滚动到第几个月，需要做显示title和颜色切换
     */
    private void setTitleMonth() {
        // While collapsed, the month and year come from the first visible item's imgInfo strings,
        // which Integer.parseInt must read as numbers; in any other state the selection is pinned
        // to the current month.
        if (isToolBarClick) {
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when no item is laid out, and then the title
            // and colors are left unchanged.
            if (firstVisibleItem >= 0) {
                if (calendarSectionEntityList.get(firstVisibleItem) != null) {
                    this.selectMonth = Integer.parseInt(calendarSectionEntityList.get(firstVisibleItem).imgInfo.getMonth());  // 选中得时间变化
                    this.selectYear = Integer.parseInt(calendarSectionEntityList.get(firstVisibleItem).imgInfo.getYear());  // 选中得时间变化
                }
                toolbarTitleTv.setText(mPresenter.getMonth(mContext, this.selectMonth) + "");   // 同步顶部得标题
                changeTitleBg();  // 同步顶部背景得变化显示
            }
        } else {
            selectMonth = currentMonth;  // 选中得时间就是当前得时间
            selectYear = currentYear;
            changeTitleBg();
        }
    }

    /// 初始化日历的高度控件，以及将自定义的日历View孩子铺上去
    private void initCalendarHeight() {
        // 整体头部背景图的时候  获取屏幕宽度
        int deviceWidth = Utils.getDeviceWidth(mContext);
        int calendarWidth = Utils.getDeviceWidth(mContext) - Utils.dip2px(mContext, 12.0f) * 2;
        int calendarOldHeight, appHeight;
        int calendarHeight = 0;
        if (!Utils.isTabletDevice(mContext)) {
            calendarOldHeight = calendarWidth / 2;  // 日历距离的高度
            appHeight = deviceWidth / 2;  // 整体头部的高度
        } else {
            // 1.6 * 2.0 is 3.2, so on a tablet the header height is width/3.2 (2048 px gives 640)
            // rather than width/2, and the card is one 12 dp margin shorter than the header.
            appHeight = (int) (deviceWidth / (1.6 * 2.0));  // 整体头部的高度
            calendarOldHeight = appHeight - Utils.dip2px(mContext, 12.0f);
        }

        // 设置appbarLayute的高度
        ViewGroup.LayoutParams appLp = appBarLayout.getLayoutParams();
        appLp.width = deviceWidth;
        appLp.height = appHeight;
        appBarLayout.setLayoutParams(appLp);

        // 设置悬浮日历得root的宽高
        ViewGroup.LayoutParams calFloatRootLp = calendarRootFloat.getLayoutParams();
        calFloatRootLp.width = deviceWidth;
        calFloatRootLp.height = appHeight;
        calendarRootFloat.setLayoutParams(calFloatRootLp);

        // 设置显示日历得容器的宽高
        ViewGroup.LayoutParams cardViewlp = calendarCardView.getLayoutParams();
        cardViewlp.width = calendarWidth;
        cardViewlp.height = calendarOldHeight;
        calendarCardView.setLayoutParams(cardViewlp);

        // 设置自定义得日历View高度
        calendarHeight = ((calendarOldHeight / 4) * 3) / 7;
        calendarView.setCalendarItemHeight(calendarHeight);

        // 设置居左对齐得头文本的宽度
        ViewGroup.LayoutParams calDateLP = calendarDateLl.getLayoutParams();
        calDateLP.width = appHeight / 4 * 3 + Utils.dip2px(mContext, 15);
        calendarDateLl.setLayoutParams(calDateLP);

        // 设置头部日期标题得高度
        ViewGroup.LayoutParams titleLp = titleDateLl.getLayoutParams();
        titleLp.height = appHeight / 4 - Utils.dip2px(mContext, 5);
        titleDateLl.setLayoutParams(titleLp);

        // 设置悬浮日历为自定义得日历View高度
        calendarViewFloat.setCalendarItemHeight(calendarHeight);
        ViewGroup.LayoutParams lpFloat = calendarDateLlFloat.getLayoutParams();
        lpFloat.width = appHeight / 4 * 3 + Utils.dip2px(mContext, 20);
        calendarDateLlFloat.setLayoutParams(lpFloat);
        ViewGroup.LayoutParams titleFloatLp = titleDateLlFloat.getLayoutParams();
        titleFloatLp.height = appHeight / 4 - Utils.dip2px(mContext, 5);
        titleDateLlFloat.setLayoutParams(titleFloatLp);
    }


    // 悬浮日历过程
    //前后两种动画模式
    private boolean isAnimatingIn = false;    //区分进入动画
    private boolean isAnimatingOut = false;  //区分出去动画
    /**
     * 点击TitleBar后的动画
     */
    private void changeCalendar() {
        // isFloatCalendar is set first, so setThemeColor, startLottie and the later scheme-date
        // callback all act on the sliding calendar's views.
        isFloatCalendar = true;
        setThemeColor(true);
        showTransInAnim();
    }

    // 展开后出现花里动画
    private void showTransInAnim() {
        // holderY is the slide distance: the sliding panel's height minus the toolbar's. The panel
        // is GONE until shown, so its measured height can be 0, and then the app bar height is
        // used instead. Example: an app bar of 540 and a toolbar of 150 start the panel at
        // translationY -390 and move it to 0 over 500 ms after a 200 ms delay.
        if (calendarRootFloat == null) return;
        if (isAnimatingIn || isAnimatingOut) return;
        stopLottie();
        ObjectAnimator holderAlphaAnim = ObjectAnimator.ofFloat(mCalendarExpandClickHolderView, "alpha", 0f, 1f);
        holderAlphaAnim.setDuration(500);
        holderAlphaAnim.start();

        // 进入动画的标志位
        isAnimatingIn = true;

        float holderY = calendarRootFloat.getMeasuredHeight() - toolbar.getMeasuredHeight();
        if(calendarRootFloat.getMeasuredHeight() ==0){
            holderY = appBarLayout.getMeasuredHeight() - toolbar.getMeasuredHeight();
        }

        // Puts the panel above the header before it is made visible, so it does not flash in its
        // final place before the delayed animator starts.
        calendarRootFloat.setY(-appBarLayout.getMeasuredHeight());
        calendarRootFloat.setVisibility(View.VISIBLE);
        mCalendarExpandClickHolderView.setVisibility(View.VISIBLE);
        PropertyValuesHolder pvhCalendarLayoutRoot1 = PropertyValuesHolder.ofFloat("translationY", -holderY, 0);
        // Animating alpha from 1 to 1 makes the panel opaque again, undoing the alpha 0 that
        // showTransOutAnim leaves on it.
        PropertyValuesHolder pvhCalendarLayoutRoot2 = PropertyValuesHolder.ofFloat("alpha", 1f, 1.f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, pvhCalendarLayoutRoot1, pvhCalendarLayoutRoot2);
        oa.setDuration(500);
        oa.setStartDelay(200);
        oa.start();
        // The listener is added after start(), but it still receives the end event, which clears
        // the flag and sets the saved frame on the sliding calendar's animation if it is stopped.
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatingIn = false;
                if (!calendarLottieFloat.isAnimating()) {
                    calendarLottieFloat.setProgress(floatMonthAnimProgress);
                }
            }
        });

        PropertyValuesHolder pvhCalendarLayoutRoot5 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(calendarViewFloat, pvhCalendarLayoutRoot5);
        oa3.setStartDelay(200);
        oa3.setDuration(600);
        oa3.start();

        PropertyValuesHolder pvhTitleView = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator oa5 = ObjectAnimator.ofPropertyValuesHolder(toolbarTitleTv, pvhTitleView);
        oa5.setDuration(200);
        oa5.start();

    }

    // 关闭动画
    private void showTransOutAnim() {
        // The cover is hidden at once so it takes no second tap during the close. The fallback
        // distance also takes off 70 dp, unlike the open animation.
        if (calendarRootFloat == null) return;
        if (isAnimatingOut || isAnimatingIn) return;
        stopLottie();
        mCalendarExpandClickHolderView.setVisibility(View.GONE);
        float holderY = calendarRootFloat.getMeasuredHeight() - toolbar.getMeasuredHeight();
        if(calendarRootFloat.getMeasuredHeight() == 0){
            holderY = appBarLayout.getMeasuredHeight() - Utils.dip2px(mContext, 70) - toolbar.getMeasuredHeight();
        }

        // 关闭动画的标志位
        isAnimatingOut = true;
        // Clearing isTitleClick lets a later toolbar tap open the sliding calendar again.
        isTitleClick = false;

        // 位移关闭的动画
        PropertyValuesHolder pvhCalendarLayoutRoot1 = PropertyValuesHolder.ofFloat("translationY", 0, -holderY);
        PropertyValuesHolder pvhToolBar = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvhCalendarLayoutRoot2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, pvhCalendarLayoutRoot1);
        oa1.setDuration(500);
        oa1.start();

        // toolbar显示动画
        ObjectAnimator oa2 = ObjectAnimator.ofPropertyValuesHolder(toolbarTitleTv, pvhToolBar);
        oa2.setDuration(200);
        oa2.setStartDelay(300);
        oa2.start();

        // alpha隐藏
        ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, pvhCalendarLayoutRoot2);
        oa3.setDuration(200);
        oa3.setStartDelay(300);
        oa3.start();

        oa3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                calendarRootFloat.setVisibility(View.GONE);
                mCalendarExpandClickHolderView.setVisibility(View.GONE);
                isAnimatingOut = false;
            }
        });
    }

    // 初始化悬浮得头部日历数据以及控件
    private void initFloatCalendarView() {
        // The month and year labels start from the widget's own current date; setThemeColor
        // replaces them with the selected month whenever the sliding calendar is active.
        calendarRootFloat = contentView.findViewById(R.id.calendar_root_float);
        calendarViewFloat = contentView.findViewById(R.id.calendarView_float);
        calendarViewFloat.setOnCalendarSelectListener(this);
        calendarViewFloat.setMonthView(CalenderMonthView.class);
        currentMonthFloatTv= contentView.findViewById(R.id.current_month_float);
        currentYearFloatTv = contentView.findViewById(R.id.current_year_float);
        calendarThemeBgFloatIv = contentView.findViewById(R.id.calendar_theme_bg_float);
        currentMonthFloatTv.setText(mPresenter.getMonth(mContext, calendarViewFloat.getCurMonth()) + "");
        currentYearFloatTv.setText(calendarViewFloat.getCurYear() + "");
        calendarRootFloat.setOnClickListener(this);
    }

    // 设置头部得日历日历及背景
    /**
     * 根据时间 selectMonth 和 selectYear 更改头部+ 头部下面日历 + 悬浮头部日历 的动画，颜色以及数据
     * 根据时间 selectMonth 更改头部Toolbar的每个月的title
     */
    private void setThemeColor(boolean isStop) {
        // The theme row is looked up by month and year as plain decimal strings, so March is
        // queried as "3". An empty animation URL in the row falls back to the default asset name
        // for that device type.
        CalendarThemeBean calendarThemeBean = GreenDaoUtils.queryCalendarTheme("" + selectYear, "" + selectMonth);
        if (calendarThemeBean != null) {
            try {
                themeColor = new int[]{Color.parseColor(calendarThemeBean.getThemeColor().split(",")[0]), 0xFFF5F5F5};
            }catch (Exception e){
                themeColor = new int[]{0xffffffff, 0xFFF5F5F5};
            }

            if (!"".equals(calendarThemeBean.getBgAnimatorIpadUrl())) {
                bgAnimatorIpadUrl = calendarThemeBean.getBgAnimatorIpadUrl();
            } else {
                bgAnimatorIpadUrl = "default_pad.json";
            }
            if (!"".equals(calendarThemeBean.getBgAnimatorUrl())) {
                bgAnimatorUrl = calendarThemeBean.getBgAnimatorUrl();
            } else {
                bgAnimatorUrl = "default_phone.json";
            }
        } else {
            themeColor = new int[]{0xFFFFAEBA, 0xFFF5F5F5};
            bgAnimatorIpadUrl = "default_pad.json";
            bgAnimatorUrl = "default_phone.json";
        }

        // 选中当前月且非悬浮状态时，标记头部动画可以更新
        if (selectMonth == currentMonth && currentYear == selectYear&&!isFloatCalendar) {
            if (isUpadteAnim ==0) isUpadteAnim = 1;
        }

        // 设置头部动画
        if (Utils.isTabletDevice(mContext)) {
            startLottie(bgAnimatorIpadUrl,isStop);
        } else {
            startLottie(bgAnimatorUrl,isStop);
        }

        // 设置底部得日历得背景颜色
        CalenderMonthView.setNoHasSchemeColor(noHasSchemeColor);   // 设置非本月得时间控件得字体颜色
        CalenderMonthView.setCurrentDayColors(currentDayColor);    // 设置本月当前时间得显示字体背景
        CalenderMonthView.setHasSchemeTextColor(hasSchemeColor[1]);  //本月有路径所有时间文字颜色为自己设置的颜色
        CalenderMonthView.setFutureDayColors(futureDayColor);

        // 初始化选中月份的日历数据
        mPresenter.initCalenderData(hasSchemeColor[0], selectYear, selectMonth);
        toolbarTitleTv.setTextColor(textColor);

        // 底部和悬浮头部的背景渐变图片文本以及得滚动弹性效果
        if (isFloatCalendar) {
            calendarViewFloat.scrollToCalendar(selectYear, selectMonth, calendarViewFloat.getCurDay(), false);
            calendarThemeBgFloatIv.setColors(themeColor);
            currentMonthFloatTv.setText(mPresenter.getMonth(mContext, selectMonth) + "");
            currentYearFloatTv.setText(selectYear + "");
            currentMonthFloatTv.setTextColor(textColor);
            currentYearFloatTv.setTextColor(textColor);

        } else {
            calendarView.scrollToCalendar(currentYear, currentMonth, currentDay, false);
            calendarBgIv.setColors(themeColor);
            currentDayTv.setText(currentDay + "");
            currentMonthTv.setText(mPresenter.getMonth(mContext, currentMonth) + "");
            currentYearTv.setText(currentYear + "");
            currentDayTv.setTextColor(textColor);
            currentMonthTv.setTextColor(textColor);
            currentYearTv.setTextColor(textColor);
        }
    }

    /**
     * 设置头部背景Lottie动画：网络动画先查找本地缓存，没有则下载；否则直接加载assets中的json
     * @param url  json 的url
     */
    private void startLottie(String url, boolean isStop) {
        // 动画正在播放时，只有isUpadteAnim为1才允许更新，否则直接return
        if (!isFloatCalendar && calendarLottie != null && calendarLottie.isAnimating()) {
            if (isUpadteAnim!=1)return;
            isUpadteAnim = 2;
        }

        // A URL containing "http" counts as remote. Its last path part, for example "spring.json",
        // names the cached copy under the app's files directory in calendar/, and an existing copy
        // is loaded without downloading.
        if (url.contains("http")) { // 是网络动画
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            String filePath = mContext.getFilesDir() + "/calendar/" + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                startLottieFile(fileName, filePath, isStop);
            } else {
                downloadLottieResource(url, fileName, isStop);
            }
        } else {
            // A name with no "http" is loaded through setAnimation as an asset, and the saved
            // frame for that view is applied straight after.
            if (isFloatCalendar) {
                calendarLottieFloat.setAnimation(url);
                calendarLottieFloat.setProgress(floatMonthAnimProgress);
            } else {
                if (calendarLottie != null) {
                    calendarLottie.setAnimation(url);
                    calendarLottie.setProgress(currentMonthAnimProgress);
                }
            }
        }
    }

    /**
     * onSubscribe runs during subscribe(), before the download starts, and puts up the default
     * asset and color. Those default names contain no "http", so that startLottie call cannot lead
     * to another download. map writes the body to the cache on the io thread, and the remaining
     * callbacks run on the main thread.
     */
    private void downloadLottieResource(String url, final String fileName, boolean isStop) {
        Api.getApiService().downloadFileFromNet(url)
                .map(responseBody -> saveToSDCard(fileName, responseBody.string()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!isFloatCalendar) {
                    calendarFadeOutImg.setColors(defaultThemeColor);
                }
                if (Utils.isTabletDevice(mContext)) {
                    startLottie("default_pad.json", isStop);
                } else {
                    startLottie("default_phone.json", isStop);
                }
            }

            @Override
            public void onNext(String s) {
                // saveToSDCard returns the path even when the write failed and the file was
                // deleted, so the file has to exist before it is loaded.
                if (!new File(s).exists()) {
                    onError(new FileNotFoundException(s));
                    return;
                }
                startLottieFile(fileName, s, isStop);
            }

            @Override
            public void onError(Throwable e) {
                // In header mode a failure resets isUpadteAnim to 0, so the next EXPANDED state,
                // if online, calls setThemeColor again.
                if (!isFloatCalendar) {
                    isUpadteAnim = 0;
                    calendarFadeOutImg.setColors(defaultThemeColor);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Creates only the last directory level, writes the text as bytes in the platform's default
     * charset and returns the full path. On a write error the partial file is deleted, but the
     * path is still returned.
     */
    public String saveToSDCard(String filename, String content) {
        String path = mContext.getFilesDir().getAbsolutePath() + "/calendar";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(path + "/" + filename);
        try (OutputStream outStream = new FileOutputStream(file)) {
            outStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return path + "/" + filename;
    }

    /**
     * Which view receives the animation is decided by isFloatCalendar when this method runs, not
     * when parsing ends. The composition is built in the background and set in the listener, and
     * the saved frame is applied only when isStop is false. The image delegate decodes filePath on
     * each request and returns null when decoding fails.
     */
    private void startLottieFile(String fileName, String filePath, boolean isStop) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(filePath);
                if (isFloatCalendar) {
                    calendarLottieFloat.setImageAssetDelegate(asset -> {
                        Bitmap bitmap = null;
                        BitmapFactory.Options  opts = new BitmapFactory.Options ();
                        try {
                            bitmap = BitmapFactory.decodeFile(filePath, opts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    });
                    LottieCompositionFactory.fromJsonInputStream(inputStream, fileName).addListener(result -> {
                        calendarLottieFloat.setComposition(result);
                        if (!isStop) {
                            calendarLottieFloat.setProgress(floatMonthAnimProgress);
                        }
                    });
                } else {
                    calendarLottie.setImageAssetDelegate(asset -> {
                        Bitmap bitmap = null;
                        BitmapFactory.Options  opts = new BitmapFactory.Options ();
                        try {
                            bitmap = BitmapFactory.decodeFile(filePath, opts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    });
                    LottieCompositionFactory.fromJsonInputStream(inputStream, fileName).addListener(result -> {
                        calendarLottie.setComposition(result);
                        if (!isStop) {
                            calendarLottie.setProgress(currentMonthAnimProgress);
                        }
                    });
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 关闭头部的背景Lottie动画加强版
    private void stopLottie() {
        if (calendarLottie != null && calendarLottie.isAnimating()) {
            currentMonthAnimProgress = calendarLottie.getProgress();
            calendarLottie.pauseAnimation();
        }
        if (calendarLottieFloat != null && calendarLottieFloat.isAnimating()) {
            floatMonthAnimProgress = calendarLottieFloat.getProgress();
            calendarLottieFloat.pauseAnimation();
        }
    }

    // 网络请求处逻辑
    @Override
    protected void initData() {
        // The user property record loaded here is what startPathActivity increments; if it is
        // null, taps are not counted.
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        if (calendarSectionEntityList == null) {
            calendarSectionEntityList = new ArrayList<>();
        }

        // Online, the error container is shown with only the loading view inside it; offline, the
        // error page is shown without any request.
        if (Utils.isNetworkConnected(mContext)) {
            errorPageRl.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);  // 缺省页不显示
            calendarLoadPb.setVisibility(View.VISIBLE);  // 加载动画
            mPresenter.getData();  // 数据请求
        } else {
            errorPage();
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(mRecyclerView);
        if(appBarLayout != null){
            appBarLayout.setExpanded(true,true);
        }
        if(mCalendarExpandClickHolderView != null && mCalendarExpandClickHolderView.getVisibility() ==View.VISIBLE ){
            mCalendarExpandClickHolderView.performClick();
        }
    }

    /**
     * 更新UI的数据
     * @param list
     */
    @Override
    public void bindData(List<CalendarMultipleItem> list) {
        updateUI(list);
    }

    // 更新UI的数据
    private void updateUI(List<CalendarMultipleItem> list) {
        // Only a list with more than one item counts as content; a list of 0 or 1 items shows the
        // empty page with the header locked. In both cases isFloatCalendar is cleared and the
        // theme is applied again to the header for the selected month.
        int listSize = list.size();
        if (listSize > 1) {
            calendarLoadPb.setVisibility(View.GONE);  // 加载动画不显示
            mRecyclerView.setVisibility(View.VISIBLE);
            errorPageRl.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);  // 错误页不显示

            calendarSectionEntityList.clear();
            calendarSectionEntityList.addAll(list);

            mAdapter.setNewData(calendarSectionEntityList);
            mAdapter.notifyDataSetChanged();
            setAppBarScrollable(true);
        } else {
            // 关闭折叠按钮，防止出现有一部分可以折叠的情况
            setAppBarScrollable(false);
            emptyPage();  //  缺省页加载
        }
        // 状态量设置为false
        isFloatCalendar = false;
        // 设置背景渐变图片文本以及得滚动弹性效果
        setThemeColor(false);

    }

    //Toolbar是否可以折叠
    private void setAppBarScrollable(boolean scrollable) {
        // Transparent scrims keep the collapsing layout from tinting the header.
        // SCROLL_FLAG_SCROLL lets it scroll off with the list, and a flag value of 0 keeps it
        // fixed.
        calendarToolbarLayout.setContentScrimColor(0x00000000);
        calendarToolbarLayout.setStatusBarScrimColor(0x00000000);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) calendarToolbarLayout.getLayoutParams();
        if (scrollable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        calendarToolbarLayout.setLayoutParams(params);
    }


    // 没有数据的时候隐藏所有的空白页
    public void emptyPage() {
        // Hides the list, the loading view and the error page, leaving only the header.
        setAppBarScrollable(false);  // Toolbar不可以折叠
        calendarLoadPb.setVisibility(View.GONE);  // 动画不显示
        mRecyclerView.setVisibility(View.GONE);
        errorPageRl.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void errorPage() {
        setAppBarScrollable(false);  // Toolbar不可以折叠
        calendarLoadPb.setVisibility(View.GONE);  // 加载动画不显示
        mRecyclerView.setVisibility(View.GONE);
        errorPageRl.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    // 设置日历上有数据得日期
    @Override
    public void setHasSchemeDateColor(Map<String, com.haibin.calendarview.Calendar> mapDate) {
        // The dates go to whichever calendar isFloatCalendar names at the time of the callback.
        if (isFloatCalendar) {
            calendarViewFloat.setSchemeDate(mapDate);
        } else {
            calendarView.setSchemeDate(mapDate);
        }
    }

    //设置RecyclerView的Adapter以及每个item所占列数
    private void initAdapter() {
        // The adapter is created only once; later data always goes into the same list through
        // setNewData.
        if (mAdapter == null) {
            if (calendarSectionEntityList == null) {
                calendarSectionEntityList = new ArrayList<>();
            }
            calendarSectionEntityList.clear();
            mAdapter = new AdapterMultipleCalendar(calendarSectionEntityList);
            // The lookup reads item types from calendarSectionEntityList, the same list the
            // adapter holds.
            mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
                if (calendarSectionEntityList.get(position).getItemType() == CalendarMultipleItem.HEADER) {
                    if(Utils.isTabletDevice(mContext)){

                    }
                } else if(calendarSectionEntityList.get(position).getItemType() == CalendarMultipleItem.TITLE || calendarSectionEntityList.get(position).getItemType() == CalendarMultipleItem.BOTTOM) {
                    // TITLE and BOTTOM items span 3 columns on a tablet and 2 on a phone. Every
                    // other type, including HEADER, spans one column.
                    return Utils.isTabletDevice(mContext) ? 3 : 2;
                }  return 1;
            });

            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
        }
    }

    // 加载头部控件得日历数据
    public void notifyDataCalendar() {
        if(mAdapter != null) {
            calendarSectionEntityList.clear();
            calendarSectionEntityList.addAll(mPresenter.retrieveDbFromLocal()); // 获取adapter的Items数据从db中
            mAdapter.setNewData(calendarSectionEntityList);  // 设置Adapter更改的Items列表
            mAdapter.notifyDataSetChanged();
            mPresenter.initCalenderData(hasSchemeColor[0],selectYear,selectMonth);  // 设置日历上得每个月含有路径得日期得背景颜色以及控件初始化
        }
        EventUtils.recordThinkDataUserProperty(mContext, "daily_usage", GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c").size());
    }

    // Adapter相关接口监听点击事件
    /**
     * 设置每个item的点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is fetched before the fast double-click check, but nothing is done with it when
        // that check returns early.
        CalendarMultipleItem mImgInfo = (CalendarMultipleItem) adapter.getItem(position);   // 取出当点击选择取出得简介
        if (Utils.isFastDoubleClick()) {  // 防止快速重复点击
            return;
        }

        // Only CONTENT items open the coloring page. Other types ignore the tap.
        if (mImgInfo != null && mImgInfo.imgInfo !=null && mImgInfo.getItemType() == CalendarMultipleItem.CONTENT) {
            // Tags the template with its entry point "day" and records the tap before opening the
            // coloring page.
            mImgInfo.imgInfo.setEnterLocation("day");
            // 更新用户最新点击的时间
            EventUtils.refreshClickState(mImgInfo.imgInfo, EventUtils.ClickPosition.TEMPLATE);
            EventUtils.recordThinkDataEvent(mContext,"tap_pic", EventUtils.assembleTemplateProperty(mImgInfo.imgInfo));
            startPathActivity(mImgInfo.imgInfo, false);
        }
    }

    /**
     * 设置每个子item的点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the header's detail view is handled; it also marks the template with setIsNew(1)
        // before opening it, unlike a tap on the item itself.
        if (Utils.isFastDoubleClick()) {  // 防止快速重复点击
            return;
        }
        switch (view.getId()) {
            case R.id.template_header_detail_rl:
                CalendarMultipleItem imgInfo = (CalendarMultipleItem) adapter.getItem(position);
                if (imgInfo == null) {
                    return;
                }
                if (imgInfo.imgInfo == null) return;
                if (mContext == null) return;
                imgInfo.imgInfo.setIsNew(1);
                imgInfo.imgInfo.setEnterLocation("day");
                // 更新用户最新点击的时间
                EventUtils.refreshClickState(imgInfo.imgInfo, EventUtils.ClickPosition.TEMPLATE);
                EventUtils.recordThinkDataEvent(mContext,"tap_pic", EventUtils.assembleTemplateProperty(imgInfo.imgInfo));
                startPathActivity(imgInfo.imgInfo, false);

                break;
        }
    }

    /**
     * 记录点击次数并打开图片对应的涂色页面
     */
    private void startPathActivity(ImgInfo imgInfo, boolean isFree) {
        // The tap count is increased on the in-memory record and reported; the page opens only
        // while mContext is set, and that context is cast to TemplateActivity, so the fragment
        // needs that activity as its host.
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
            EventUtils.recordThinkDataUserProperty(Utils.getApp(), "pic_taped", mUserPropertyBean.getPic_taped());
        }
        if (mContext != null) {
            ((TemplateActivity) mContext).hidePurchasePopupWindow();
            Utils.startPathActivityFromPic(mContext, imgInfo, isFree, "normal");
        }

    }

    
    @Override
    public void onDestroyView() {
        // Saves the current frames and pauses both animations once the view is destroyed.
        super.onDestroyView();
        stopLottie();
    }

    @Override
    public void onClick(View v) {
        // A toolbar tap opens the sliding calendar once, until isTitleClick is cleared by a close
        // or a collapse. Retry uses database data first and asks the network only when that has 1
        // item or fewer. Cases that return skip the "tap_calendar" event, which is recorded only
        // for the sliding panel and the header card. The RecyclerView's own click falls into the
        // default case.
        switch (v.getId()) {
            case R.id.calendar_toolbar:  //  Toolbar成为动画
                if (!isTitleClick) { // 防止重复点击
                    isTitleClick = true;
                    changeCalendar();
                }
                return;

            case R.id.btn_try_again: {  // 重试
                EventUtils.recordThinkDataEvent(Utils.getApp(), "network_retry", "location", "daily");
                List<CalendarMultipleItem> tempList = mPresenter.retrieveDbFromLocal();
                if (tempList.size() > 1 && mAdapter != null) {  // 更新页面
                    updateUI(tempList);
                } else {
                    errorPageRl.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);  // 错误页不显示
                    calendarLoadPb.setVisibility(View.VISIBLE);
                    mPresenter.getData();
                }
                break;
            }
            case R.id.calendar_expand_click_holder_view: {  // 点击holder便消失
                showTransOutAnim();
                // 直接return防止外部进行只当点击事件
                return;
            }
            case R.id.calendar_root_float:{
                break;
            }
            case R.id.calendar_bar_rl: { // 上边大部分日历点击事件
                break;
            }
            default:
                return;
        }
        // 进入Calendar整个事件
        EventUtils.recordThinkDataEvent(mContext,"tap_calendar");
    }


    // 日历控件的事件
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Selecting a date only records an event on a user click; it does not change selectYear or
     * selectMonth.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // 用户选择的时间
        if (isClick) {
            EventUtils.recordThinkDataEvent(mContext, "tap_calendar");
        }

    }

    /*
     *  根据名称找到其在Adapter中的位置，并刷新该item
     */
    public void notifyDataCalendar (String name) {
        if (mAdapter != null) {
            List<CalendarMultipleItem> listItems = mAdapter.getData();  // 获取Adapter items
            for (int i=0; i<listItems.size();i++) {
                if (listItems.get(i).imgInfo != null && name.equalsIgnoreCase(listItems.get(i).imgInfo.getName())) {
                    int position = i + mAdapter.getHeaderLayoutCount();
                    mAdapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Rebinds every visible row without changing the list, for changes that affect all items.
     */
    public void RefreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
