/*
 * Callback for a checkbox change on one bid, in either list.
 */
package com.caltaro.comicshopper.business

interface SomeCheckboxChangedListener {
    fun onSomeCheckedChanged(bid: Long?, isChecked: Boolean?, isShoppingList: Boolean?)
}
