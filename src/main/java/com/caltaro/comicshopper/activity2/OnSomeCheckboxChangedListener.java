/*
 * Callback for a checkbox change within a group, identified by groupId.
 */
package com.caltaro.comicshopper.activity2;

public interface OnSomeCheckboxChangedListener {
    public void onSomeCheckedChanged(Long groupId, boolean checked, boolean isTotalVisibleCheckbox);
}
