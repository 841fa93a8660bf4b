/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.resloader;

import android.content.Context;
import android.content.ContextWrapper;

/** The plug-in resource context: a ContextWrapper that views unwrap with getBaseContext(). */
public class ProxyContextImpl extends ContextWrapper {
    public ProxyContextImpl(Context base) {
        super(base);
    }
}
