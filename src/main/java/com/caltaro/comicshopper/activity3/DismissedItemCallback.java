/*
 * Lets a caller tell the user that a comic was dismissed, giving a message and an undo action.
 */
package com.caltaro.comicshopper.activity3;

import android.view.View;

import com.caltaro.comicshopper.business.SelectComicModel;

public interface DismissedItemCallback
{
    void notifyUserItemDismissed( SelectComicModel item,
                                  String message,
                                  View.OnClickListener undoActionListener);
}
