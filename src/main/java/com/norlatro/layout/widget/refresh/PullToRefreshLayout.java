package com.norlatro.layout.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的布局
 * 布局中的子View（如 PullableRelativeLayout）为内容，需实现 Pullable；头部和底部提示由本类创建。
 * 下拉到头部高度后松开进入刷新（状态 2）并回调 onRefresh，上拉到底部高度后松开进入加载（状态 4）并回调
 * onLoadMore；数据返回后调用 refreshFinish / loadmoreFinish 显示结果并收起。
 */
public class PullToRefreshLayout extends FrameLayout {

    /** 初始状态 */
    public static final int INIT = 0;
    /** 下拉已够距离，松开刷新 */
    public static final int RELEASE_TO_REFRESH = 1;
    /** 正在刷新 */
    public static final int REFRESHING = 2;
    /** 上拉已够距离，松开加载 */
    public static final int RELEASE_TO_LOAD = 3;
    /** 正在加载更多 */
    public static final int LOADING = 4;
    /** 刷新或加载已结束，显示结果后收起 */
    public static final int DONE = 5;

    /** refreshFinish / loadmoreFinish 的结果：成功 */
    public static final int SUCCEED = 0;
    /** refreshFinish / loadmoreFinish 的结果：失败 */
    public static final int FAIL = 1;

    /** The finger moves this many times farther than the header. */
    private static final float RESISTANCE = 2f;
    /** How long the result text stays before the header or footer closes. */
    private static final long RESULT_SHOW_TIME = 500;
    private static final long BACK_DURATION = 200;

    private int state = INIT;
    private OnRefreshListener mListener;

    /** Shown height of the header (pull down) and of the footer (pull up). */
    private float pullDownY;
    private float pullUpY;
    private int refreshDist;
    private int loadmoreDist;

    private float downY;
    private float lastY;
    private boolean touching;
    /** The current gesture moves the header or footer; the children get a cancel instead. */
    private boolean dragging;
    private boolean skipMove;
    private final int touchSlop;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator backAnimator;
    private boolean refreshPosted;

    private View headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerText = new TextView(getContext());
        headerProgress = new ProgressBar(getContext());
        headerView = createBar(headerProgress, headerText);
        footerText = new TextView(getContext());
        footerProgress = new ProgressBar(getContext());
        footerView = createBar(footerProgress, footerText);
        // Added before the children of the layout XML, which come after the constructor.
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        changeState(INIT);
    }

    private View createBar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setMinimumHeight(DensityUtils.dip2px(getContext(), 50));
        int size = DensityUtils.dip2px(getContext(), 20);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = DensityUtils.dip2px(getContext(), 8);
        bar.addView(progress, progressParams);
        text.setTextSize(14);
        text.setTextColor(0xff919399);
        bar.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * @return 当前状态，2 为正在刷新（下拉或 autoRefresh），4 为正在加载更多
     */
    public int getState() {
        return state;
    }

    /**
     * 进入刷新状态并显示头部，随后（首次布局之后）在主线程回调 onRefresh（所以可在设置监听之前调用）
     */
    public void autoRefresh() {
        mHandler.removeCallbacks(hideRunnable);
        changeState(REFRESHING);
        springBack();
        if (!refreshPosted) {
            refreshPosted = true;
            // Before the first layout the content (PullableRelativeLayout) has not built its views: onLayout posts it
            if (isLaidOut()) {
                mHandler.post(refreshRunnable);
            }
        }
    }

    /**
     * 刷新结束
     * @param result 0 成功，1 失败
     */
    public void refreshFinish(int result) {
        refreshFinish(result, null);
    }

    /**
     * 刷新结束
     * @param result 0 成功，1 失败
     * @param msg 失败时头部显示的提示，为空显示“刷新失败”
     */
    public void refreshFinish(int result, String msg) {
        finish(headerText, result == SUCCEED ? "刷新成功" : (TextUtils.isEmpty(msg) ? "刷新失败" : msg));
    }

    /**
     * 加载更多结束
     * @param result 0 成功，1 失败
     */
    public void loadmoreFinish(int result) {
        finish(footerText, result == SUCCEED ? "加载成功" : "加载失败");
    }

    /** Shows the result while the header or footer is out, then closes it. */
    private void finish(TextView resultView, String result) {
        mHandler.removeCallbacks(hideRunnable);
        changeState(DONE);
        if (pullDownY > 0 || pullUpY > 0) {
            resultView.setText(result);
            if (!touching) {
                springBack();
            }
            mHandler.postDelayed(hideRunnable, RESULT_SHOW_TIME);
        } else {
            changeState(INIT);
        }
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPosted = false;
            if (mListener != null) {
                mListener.onRefresh(PullToRefreshLayout.this);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // A new pull or refresh since the result was shown has changed the state.
            if (state == DONE) {
                changeState(INIT);
                if (!touching) {
                    springBack();
                }
            }
        }
    };

    private void changeState(int to) {
        state = to;
        headerProgress.setVisibility(to == REFRESHING ? VISIBLE : GONE);
        footerProgress.setVisibility(to == LOADING ? VISIBLE : GONE);
        switch (to) {
            case INIT:
                headerText.setText("下拉刷新");
                footerText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerText.setText("释放立即加载");
                break;
            case LOADING:
                footerText.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    /** Where the header rests in this state: shown while refreshing, hidden otherwise. */
    private float restDown() {
        if (state == REFRESHING) {
            return refreshDist;
        }
        return state == DONE ? Math.min(pullDownY, refreshDist) : 0;
    }

    private float restUp() {
        if (state == LOADING) {
            return loadmoreDist;
        }
        return state == DONE ? Math.min(pullUpY, loadmoreDist) : 0;
    }

    private boolean isAnimating() {
        return backAnimator != null && backAnimator.isStarted();
    }

    /** Moves the header and footer to where they rest in the current state. */
    private void springBack() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        final float fromDown = pullDownY;
        final float fromUp = pullUpY;
        final float toDown = restDown();
        final float toUp = restUp();
        if (fromDown == toDown && fromUp == toUp) {
            requestLayout();
            return;
        }
        backAnimator = ValueAnimator.ofFloat(0f, 1f);
        backAnimator.setDuration(BACK_DURATION);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                pullDownY = fromDown + (toDown - fromDown) * fraction;
                pullUpY = fromUp + (toUp - fromUp) * fraction;
                requestLayout();
            }
        });
        backAnimator.start();
    }

    private Pullable getPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        Pullable pullable = getPullable();
        return pullable != null && pullable.canPullDown();
    }

    private boolean canPullUp() {
        Pullable pullable = getPullable();
        return pullable != null && pullable.canPullUp();
    }

    /**
     * Moves the header or footer by dy (down is positive). A pull starts only in a direction the
     * content allows, and not against a refresh or load that is running.
     */
    private boolean pull(float dy) {
        if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
            pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
            if (state != REFRESHING) {
                changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
            }
            return true;
        }
        if (pullUpY > 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
            pullUpY = Math.max(0, Math.min(pullUpY - dy, getMeasuredHeight()));
            if (state != LOADING) {
                changeState(pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
            }
            return true;
        }
        return false;
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        }
        // The listener may already have finished, so the rest place is read afterwards.
        if (!touching) {
            springBack();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                touching = true;
                dragging = false;
                skipMove = false;
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger changes the first pointer's y; the next move starts over from it.
                skipMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (skipMove) {
                    skipMove = false;
                    lastY = ev.getY();
                } else if (dragging || Math.abs(ev.getY() - downY) >= touchSlop) {
                    float dy = (ev.getY() - lastY) / RESISTANCE;
                    lastY = ev.getY();
                    if (pull(dy)) {
                        dragging = true;
                        requestLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (dragging) {
                    release();
                } else if (!isAnimating()) {
                    springBack();
                }
                break;
            default:
                break;
        }
        if (dragging) {
            // The pull owns the gesture: the list neither scrolls nor takes it as a click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (!touching) {
                dragging = false;
            }
        } else {
            super.dispatchTouchEvent(ev);
        }
        // Always true, so the moves keep coming even when no child takes the down event.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        refreshDist = headerView.getMeasuredHeight();
        loadmoreDist = footerView.getMeasuredHeight();
        if (!touching && !isAnimating()) {
            // Also places the header of an autoRefresh made before the first layout.
            if (state == REFRESHING) {
                pullDownY = refreshDist;
            } else if (state == LOADING) {
                pullUpY = loadmoreDist;
            }
        }
        int offset = Math.round(pullDownY - pullUpY);
        int x = getPaddingLeft();
        int y = getPaddingTop() + offset;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        headerView.layout(x, y - refreshDist, x + headerView.getMeasuredWidth(), y);
        footerView.layout(x, y + contentHeight, x + footerView.getMeasuredWidth(), y + contentHeight + loadmoreDist);
        if (refreshPosted && !isLaidOut()) {
            mHandler.removeCallbacks(refreshRunnable);
            mHandler.post(refreshRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backAnimator != null) {
            backAnimator.end();
        }
    }
}
