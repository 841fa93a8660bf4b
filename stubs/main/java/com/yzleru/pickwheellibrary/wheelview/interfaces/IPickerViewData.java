/*
 * Stand-in for the outside wheel-picker library, which no registry serves: only the interface this
 * SDK's beans implement.
 */
package com.yzleru.pickwheellibrary.wheelview.interfaces;

/** An item a picker wheel can show. */
public interface IPickerViewData {
    /** The text the wheel shows for this item. */
    String getPickerViewText();
}
