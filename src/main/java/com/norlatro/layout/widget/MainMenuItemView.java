/*
 * Builds one menu entry from a FloatItemInfo. It shows the entry's name, an optional red dot and
 * two GifView icons, one for the selected state and one for the unselected state. Each icon is
 * loaded from its URL through the ImageLoader or falls back to a default drawable. The host
 * switches which icon shows with reSetItemMenuStyle and reSetItemMenuStyleToTrue. Clicks on the
 * entry reach MainMenuItemClickListener together with its data.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.widget.gif.GifView;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {

    View contentView;
    private ImageView mIvRedView;
    private TextView mTvTitle;
    private GifView mGifIconFalse;
    private GifView mGifIconTrue;
    private Context mContext;
    private FloatItemInfo mData;
    MainMenuItemClickListener mainMenuItemClickListener;
    private ImageLoader mImageLoader;

    public MainMenuItemView(Context context, AttributeSet attrs, FloatItemInfo mData) {
        super(context, attrs);
        this.mContext = context;
        this.mData = mData;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    public MainMenuItemView(Context context, FloatItemInfo mData) {
        super(context);
        this.mContext = context;
        this.mData = mData;

        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    private void initListener() {
        // The listener sits on the inflated contentView, which is why onClick compares against
        // that view's id.
        contentView.setOnClickListener(this);

    }


    private void initView() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_main_menuitem", this);

        mGifIconFalse = ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_icon");
        mGifIconTrue = ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_icon_select");
        mTvTitle = ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_name");
        mIvRedView = ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_redpoint");

        LinearLayout.LayoutParams layoutParams;
        // In landscape each item fills the width and takes an equal share of the height; otherwise
        // it takes an equal share of the width. With four items in a landscape column, each gets a
        // quarter of the height.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        } else {
            layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        setLayoutParams(layoutParams);

        // With no data the sizing still applies, but the title, dot and icons stay as inflated.
        if (mData == null) {
            return;
        }
        mTvTitle.setText(mData.getModuleName());
        // The dot is shown only when the tag is exactly "1"; otherwise its visibility is left as
        // inflated.
        if ("1".equals(mData.getDotTag())) {
            mIvRedView.setVisibility(View.VISIBLE);
        }
        if (mData.getIconUrl() != null && mData.getIconUrl().startsWith("http") && mData.getIconUrl().length() > 20) {
            mImageLoader.loadImage(new ImageRequestListener() {
                @Override
                public boolean onLoadFailed(Drawable e) {

                    // If the load fails, the selected icon falls back to the default drawable.
                    mGifIconTrue.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                    return true;
                }

                @Override
                public boolean onResourceReady(String path, Bitmap resource) {
                    mGifIconTrue.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                    return true;
                }
            }, mData.getIconUrl(), mGifIconTrue, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
        } else {
            mGifIconTrue.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
        }
        // Same rule for the unselected icon.
        if (mData.getIconUrlFalse() != null && mData.getIconUrlFalse().startsWith("http") && mData.getIconUrlFalse().length() > 20) {
            mImageLoader.loadImage(new ImageRequestListener() {
                @Override
                public boolean onLoadFailed(Drawable e) {

                    mGifIconFalse.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                    return true;
                }

                @Override
                public boolean onResourceReady(String path, Bitmap resource) {
                    mGifIconFalse.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));

                    return true;
                }
            }, mData.getIconUrlFalse(), mGifIconFalse, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
        } else {
            mGifIconFalse.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
        }

    }

    /**
     * Returns the selected-state icon.
     */
    public GifView getGifIcon() {
        return mGifIconTrue;
    }

    public ImageView getIvRedView() {
        return mIvRedView;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public GifView getmGifIconFalse() {
        return mGifIconFalse;
    }


    @Override
    public void onClick(View view) {
        // Clicks on other views are ignored, and with no listener set a click does nothing. mData
        // may be null here.
        if (view.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    public void reSetItemMenuStyle() {
        // Unselected look: grey text, and only the unselected icon shown.
        mTvTitle.setTextColor(0xff666666);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(View.GONE);
        mGifIconFalse.setVisibility(View.VISIBLE);

    }

    public void reSetItemMenuStyleToTrue() {
        // Selected look: blue text, and only the selected icon shown.
        mTvTitle.setTextColor(0xff4894ff);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(View.VISIBLE);
        mGifIconFalse.setVisibility(View.GONE);

    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo data);
    }
}
