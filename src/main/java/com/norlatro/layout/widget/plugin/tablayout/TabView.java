/*
 * A single tab cell: a vertical, centred, clickable layout that builds a one-line TextView above a
 * small indicator bar on its first update, which setText triggers. Colour, size and indicator
 * setters store a value and, once those child views exist, most apply it at once. Values set
 * earlier are read when update creates the children. update also chooses between a
 * selected/default colour state list and a plain colour. When no indicator drawable is set, it
 * falls back to a drawable loaded by name through ReflectResource. setSelected forwards the
 * selected state to the text so the colour list can switch.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ProxyContextImpl;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.util.DensityUtils;

public class TabView extends LinearLayout {

    private int defaultTextColor;
    private int selectedTextColor;
    private float tabTextSize;
    private int tabIndicatorWidth;
    private int tabIndicatorHeight;
    private Drawable tabIndicatorDrawable;
    private CharSequence title;
    private int index;
    /**
     * Null until the first update, so every setter checks it and may be called before any text is
     * set.
     */
    private View tabIndicator;

    protected TextView textView;

    public  TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
    }

    /**
     * Entries are matched in order: a selected view gets selectedTextColor, and any other state
     * falls to the empty set and gets defaultTextColor. With the empty set first, it would match
     * every state.
     */
    private ColorStateList createColorStateList() {
        final int[][] states = new int[][] {
                SELECTED_STATE_SET, EMPTY_STATE_SET
        };
        final int[] colors = new int[] {
                selectedTextColor, defaultTextColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * A non-empty title shows the text and this tab. A null or empty title hides the text view and
     * clears it, but leaves this tab's own visibility as it was. Before the text view exists,
     * nothing happens.
     */
    private void updateText(TextView textView) {
        final CharSequence text = title;
        final boolean hasText = !TextUtils.isEmpty(title);
        if(textView != null){
            if (hasText) {
                textView.setText(text);
                textView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
                textView.setText(null);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean performClick() {
        final boolean handled = super.performClick();
        if(!handled){
            // View only makes a sound effect if the onClickListener was
            // called, so we'll do it here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    public void setBoldText(boolean bold){
        if(textView != null){
            // Fake bold thickens the glyphs of the current typeface, so no separate bold font is
            // needed.
            textView.getPaint().setFakeBoldText(bold);
        }
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(textView != null){
            textView.setSelected(selected);
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        this.tabIndicatorDrawable = tabIndicatorDrawable;
        if(tabIndicator != null){
            if(tabIndicatorDrawable == null){
                // Only the local argument takes the named default. The field stays null, so a
                // later update loads the default again.
                tabIndicatorDrawable = ReflectResource.getInstance(getContext())
                        .getDrawable("mixsdk_ic_tab_indicator");
            }
            tabIndicator.setBackground(tabIndicatorDrawable);
        }
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
        if(tabIndicator != null){
            // The cast relies on the indicator having been added to this LinearLayout by update.
            // Setting the params again requests a new layout.
            LinearLayout.LayoutParams tabIndicatorLayoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            tabIndicatorLayoutParams.height = tabIndicatorHeight;
            tabIndicator.setLayoutParams(tabIndicatorLayoutParams);
        }
    }

    public void setTabIndicatorVisibility(int visibility){
        if(tabIndicator != null){
            tabIndicator.setVisibility(visibility);
        }
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
        if(tabIndicator != null){
            LinearLayout.LayoutParams tabIndicatorLayoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            tabIndicatorLayoutParams.width = tabIndicatorWidth;
            tabIndicator.setLayoutParams(tabIndicatorLayoutParams);
        }
    }

    public void setTabTextSize(float tabTextSize){
        this.tabTextSize = tabTextSize;
        if(textView != null){
            // The one-argument setTextSize reads the value as sp. For example, 18 gives 18 sp,
            // matching the unit update uses.
            textView.setTextSize(tabTextSize);
        }
    }

    public void setText(int resId){
        // Resolves the resource through this view's resources, then follows the same path as
        // setText(CharSequence).
        setText(getResources().getText(resId));
    }

    public void setText(CharSequence text){
        this.title = text;
        update();
    }

    /**
     * Builds the children once, text first and indicator second so the bar sits below the text in
     * this vertical layout. On every call it then reapplies colour, indicator drawable and title.
     */
    void update() {
        if(textView == null){
            final TextView textView = new TextView(getContext());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            // A size of 0 means unset and keeps the TextView default. Any other value is read as
            // scaled pixels (sp), as in setTabTextSize.
            if(tabTextSize != 0){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            }

            LinearLayout.LayoutParams textViewLayoutParams = generateDefaultLayoutParams();
            textViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            textViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams tabIndicatorLayoutParams = generateDefaultLayoutParams();
            // A width or height of 0 means unset and falls back to 20 dp wide and 4 dp high,
            // converted by DensityUtils.dip2px.
            tabIndicatorLayoutParams.width = tabIndicatorWidth == 0 ? DensityUtils.dip2px(getContext(), 20) : tabIndicatorWidth;
            tabIndicatorLayoutParams.height = tabIndicatorHeight == 0 ? DensityUtils.dip2px(getContext(), 4) : tabIndicatorHeight;
            tabIndicatorLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 4);

            final View tabIndicator = new View(getContext());
            // Invisible rather than gone, so the bar keeps its space (height plus the 4 dp top
            // margin) and tabs do not jump when selection changes.
            tabIndicator.setVisibility(View.INVISIBLE);

            // Replaces the centre gravity set above with bottom, horizontally centred.
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            addView(textView, textViewLayoutParams);

            addView(tabIndicator, tabIndicatorLayoutParams);

            this.textView = textView;
            this.tabIndicator = tabIndicator;
        }

        // A non-zero selected colour wins and yields a state list. Zero counts as unset, so an int
        // colour of 0 cannot be chosen. If both colours are 0, the TextView keeps its default
        // colour.
        if(selectedTextColor != 0){
            textView.setTextColor(createColorStateList());
        }else if(defaultTextColor != 0){
            textView.setTextColor(defaultTextColor);
        }
        if(tabIndicatorDrawable != null){
            tabIndicator.setBackground(tabIndicatorDrawable);
        }else {
            tabIndicator.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_tab_indicator"));
        }
        updateText(textView);
    }
}
