/*
 * Provides a TableRow whose two constructors replace a ProxyContextImpl argument with its base
 * context before delegating, and forward any other context and attrs unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.pudding.resloader.ProxyContextImpl;

public class YLTableRow extends TableRow {

    public YLTableRow(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTableRow(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }
}
