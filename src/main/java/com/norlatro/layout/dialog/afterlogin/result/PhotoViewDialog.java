/*
 * Previews a list of images full screen in a ViewPager, starting at a given index. A counter such
 * as "3/5" follows the selected page. Pages come from mBitmapList when it has items, otherwise
 * from image URLs loaded through ImageLoader. The orientation picks the layout, and the close
 * button dismisses through DialogManager2.
 */
package com.norlatro.layout.dialog.afterlogin.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.DialogManager2;

import java.util.List;
import java.util.Locale;

/**
 * 大图预览
 *
 */
public class PhotoViewDialog extends BaseNothingDialog {
    /**
     * Zero-based start index; the counter shows it plus one. Index 2 in a list of 5 URLs reads
     * "3/5".
     */
    private int mPosition;
    private List<String> imageUrls;
    /**
     * Takes precedence over imageUrls when the pager counts its pages.
     */
    private List<Bitmap> mBitmapList;

    private TextView positionText;

    public PhotoViewDialog(Context context, int position, List<String> imageUrls) {
        super(context);

        this.mPosition = position;
        this.imageUrls = imageUrls;
    }

    @Override
    public void initData2() {

        ViewPager viewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_viewpager");

        positionText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_show_current_position");
        // When both lists have items, the URL total is written second and stays on the label.
        if (mBitmapList != null && mBitmapList.size() > 0) {
            positionText.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, mBitmapList.size()));
        }
        if (imageUrls != null && imageUrls.size() > 0) {
            positionText.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, imageUrls.size()));
        }

        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPhotoViewDialog();
            }
        });

        // The cache is cleared before the adapter is attached, so every page created below loads
        // after the clear.
        ImageLoader.getInstance().clearCache(mContext, false);

        // Keeps the counter in step while swiping; the starting value was written above.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (mBitmapList != null && mBitmapList.size() > 0) {
                    positionText.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mBitmapList.size()));
                }
                if (imageUrls != null && imageUrls.size() > 0) {
                    positionText.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, imageUrls.size()));
                }
            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Both lists null or empty gives 0 pages, and the label keeps its layout default.
                int number = 0;
                if (mBitmapList != null && mBitmapList.size() > 0) {
                    number  = mBitmapList.size();
                } else if (imageUrls != null && imageUrls.size() > 0) {
                    number  = imageUrls.size();
                }
                return number;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key is its own ImageView, as instantiateItem returns.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added for this position.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position){
                // Each page inflates a fresh layout, whose root must be an ImageView for this
                // cast.
                ImageView imageView = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_photo_view");

                if (mBitmapList != null && mBitmapList.size() > 0) {
                    Bitmap bitmap = mBitmapList.get(position);
                    imageView.setImageBitmap(bitmap);

                    // A bitmap page is sized to the bitmap's pixels, so an 800×600 bitmap gets an
                    // 800×600 page.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

                    layoutParams.width = bitmap.getWidth();
                    layoutParams.height = bitmap.getHeight();

                    container.addView(imageView, layoutParams);
                }
                if (imageUrls != null && imageUrls.size() > 0) {
                    String url = imageUrls.get(position);
                    // The URL image loads asynchronously, so the page may show empty until it
                    // arrives.
                    ImageLoader.getInstance().loadImage(url, imageView, true, "ViewPhotoDialog");

                    container.addView(imageView);
                }

                return imageView;
            }
        });

        // Called after setAdapter so the index is checked against the page count; ViewPager clamps
        // an out-of-range value.
        viewPager.setCurrentItem(mPosition);
    }

    @Override
    public View getContentView() {
        // Both layouts must contain the same widget names that initData2 looks up.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo_land");
        } else {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo");
        }
    }

}
