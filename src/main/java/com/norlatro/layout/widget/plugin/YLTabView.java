/*
 * Builds one tab as a vertical, centered, clickable LinearLayout that holds an icon above a
 * single-line label and can paint a rounded badge over its content. Setters only store values.
 * setIcon and setText also call update(), which creates the icon and text child views on first
 * use, applies the text colors and then updateTextAndIcon shows or hides each child. Color and
 * text-size setters should therefore run before setIcon or setText. dispatchDraw paints the badge
 * after the children when showBadge is set.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ProxyContextImpl;
import com.pudding.resloader.ReflectResource;

/**
 * Only the Context given to the constructor is unwrapped; a ProxyContextImpl is replaced by its
 * base context.
 */
class YLTabView extends LinearLayout {

    /**
     * Anti-aliased paint for the badge; its color is kept equal to badgeColor by setBadgeColor.
     */
    private Paint badgePaint;

    protected Drawable icon;

    protected ImageView iconView;

    /**
     * Stored and returned only; nothing in this class reads it for layout or drawing.
     */
    private int index;

    private boolean showBadge;

    private float badgeSize;

    private float badgeRadius;

    private int badgeColor;

    private float badgeTranslationX;

    private float badgeTranslationY;

    private float gapTextIcon;

    /**
     * One rectangle reused on every draw, so drawing the badge allocates nothing.
     */
    private RectF rectF;

    private int selectedTextColor;

    private int defaultTextColor;

    private float tabTextSize;

    private CharSequence title;

    protected TextView textView;

    public YLTabView(Context context) {
        this(context, null);
    }

    public YLTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
        // A vertical orientation stacks the icon, added at child index 0, above the label that is
        // appended after it.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // A clickable view lets taps reach performClick below.
        setClickable(true);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
    }

    private ColorStateList createColorStateList() {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;

        // ColorStateList picks the first entry whose state set matches, and EMPTY_STATE_SET
        // matches every state, so the selected entry must come first or it would never be used.
        states[i] = SELECTED_STATE_SET;
        colors[i] = selectedTextColor;
        i++;

        // Default enabled state
        states[i] = EMPTY_STATE_SET;
        colors[i] = defaultTextColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Each child is shown only when it has content, and the tab itself is made visible in that
     * case; no branch here ever hides the tab.
     */
    private void updateTextAndIcon(final TextView textView,
                                   final ImageView iconView) {
        final Drawable icon = this.icon;
        final CharSequence text = this.title;
        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
                iconView.setImageDrawable(null);
            }
        }

        boolean hasText = !TextUtils.isEmpty(text);
        if (textView != null) {
            if (hasText) {
                textView.setText(text);
                textView.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
                textView.setText(null);
            }
        }
        if (iconView != null) {
            final MarginLayoutParams lp = ((MarginLayoutParams) iconView.getLayoutParams());
            int iconMargin = 0;
            // The margin is added only when both children are visible; e.g. gapTextIcon 7.6 rounds
            // to an 8 px bottom margin, otherwise it is 0.
            if (hasText && iconView.getVisibility() == VISIBLE) {
                // If we're showing both text and icon, add some margin bottom to the icon
                iconMargin = Math.round(gapTextIcon);
            }
            // Re-laying out only when the margin actually changes keeps repeated updates cheap.
            if (iconMargin != lp.bottomMargin) {
                lp.bottomMargin = iconMargin;
                iconView.requestLayout();
            }
        }
    }

    /**
     * Redraws only when the flag flips, so calling it again with the same value costs nothing.
     */
    public void changeBadge(boolean show) {
        if (this.showBadge != show) {
            this.showBadge = show;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the children first places the badge on top of them.
        super.dispatchDraw(canvas);
        if (this.showBadge) {
            float halfW = getMeasuredWidth() * 0.5f;
            float iconW = 0;
            if (iconView != null) {
                // Half the icon width moves the badge from the tab center toward the icon's right
                // edge; if the icon has not been laid out yet its width is 0.
                iconW = iconView.getWidth() * 0.5f;
            }

            // Example: measured width 200, icon width 40, badgeSize 10, translation 2 and 4 gives
            // halfW 100 and iconW 20, so the rect runs from left 117 to right 127 and from top 4
            // to bottom 14.
            rectF.set(halfW - 0.5f * badgeSize + badgeTranslationX + iconW, badgeTranslationY, halfW + 0.5f * badgeSize + badgeTranslationX + iconW, badgeTranslationY + badgeSize);
            canvas.drawRoundRect(rectF, badgeRadius, badgeRadius, badgePaint);
        }
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public float getBadgeRadius() {
        return badgeRadius;
    }

    public float getBadgeSize() {
        return badgeSize;
    }

    public float getBadgeTranslationX() {
        return badgeTranslationX;
    }

    public float getBadgeTranslationY() {
        return badgeTranslationY;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    @Override
    public boolean performClick() {
        final boolean handled = super.performClick();
        // View.performClick plays the click sound itself when a listener handles the click, so
        // this plays it only for the unhandled case and the sound plays once either way.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        this.badgePaint.setColor(badgeColor);
    }

    /**
     * Badge size, radius and translation setters do not redraw; the new values are read on the
     * next draw.
     */
    public void setBadgeRadius(float badgeRadius) {
        this.badgeRadius = badgeRadius;
    }

    public void setBadgeSize(float badgeSize) {
        this.badgeSize = badgeSize;
    }

    public void setBadgeTranslationX(float badgeTranslationX) {
        this.badgeTranslationX = badgeTranslationX;
    }

    public void setBadgeTranslationY(float badgeTranslationY) {
        this.badgeTranslationY = badgeTranslationY;
    }

    /**
     * Text colors and text size are read only inside update(), so they must be set before setIcon
     * or setText for them to take effect.
     */
    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setGapTextIcon(float gapTextIcon) {
        this.gapTextIcon = gapTextIcon;
    }

    public void setIcon(int resId) {
        // The drawable is resolved through ReflectResource for this view's context rather than
        // through getResources().
        setIcon(ReflectResource.getInstance(getContext()).getDrawable(resId));
    }

    /**
     * Sets the icon displayed on this tab
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        update();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing the selected state to both children lets selector drawables and the
        // selected-first ColorStateList respond.
        super.setSelected(selected);
        if (textView != null) {
            textView.setSelected(selected);
        }
        if (iconView != null) {
            iconView.setSelected(selected);
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    /**
     * Set a text label for the tab
     */
    public void setText(int resId) {
        setText(getResources().getText(resId));
    }

    /**
     * Set a text label for the tab
     */
    public void setText(CharSequence text) {
        this.title = text;
        update();
    }

    /**
     * Lazily builds the icon and text children on the first call, then refreshes colors and
     * content on every call.
     */
    void update() {
        if (iconView == null) {
            ImageView iconViewNew = new ImageView(getContext());
            iconViewNew.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams params = generateDefaultLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            // Inserting at index 0 keeps the icon before the label in the vertical stack.
            addView(iconViewNew, 0, params);
            this.iconView = iconViewNew;
        }

        if (textView == null) {
            TextView textViewNew = new TextView(getContext());
            textViewNew.setEllipsize(TextUtils.TruncateAt.END);
            textViewNew.setGravity(Gravity.CENTER);
            textViewNew.setMaxLines(1);
            // A zero size counts as unset and leaves the TextView's default size in place; nonzero
            // values are in pixels.
            if (this.tabTextSize != 0) {
                textViewNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
            }
            LinearLayout.LayoutParams params = generateDefaultLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            addView(textViewNew, params);

            this.textView = textViewNew;
        }

        // Zero counts as unset: a selected color uses the two-state list, otherwise a default
        // color alone becomes a plain color, and if both are zero the TextView keeps its current
        // color.
        if (selectedTextColor != 0) {
            this.textView.setTextColor(createColorStateList());
        } else if (defaultTextColor != 0) {
            this.textView.setTextColor(defaultTextColor);
        }

        updateTextAndIcon(textView, iconView);
    }
}
