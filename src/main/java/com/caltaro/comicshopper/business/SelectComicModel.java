/*
 * A Comic that adds a cover Drawable field for display; the constructor passes all twenty-four
 * values straight to Comic unchanged.
 */
package com.caltaro.comicshopper.business;

import android.graphics.drawable.Drawable;

import com.caltaro.comicshopper.model.Comic;

public class SelectComicModel
        extends Comic {
    /**
     * Not set by the constructor and not written by SelectComicModelList.writeExternal, so it is
     * empty after a list is read back.
     */
    public Drawable cover;

    public SelectComicModel(  Long aid, Long bid, Integer origin, String title, String issue, String variant, String price, String publisher,
                       int pid, long releaseDate, long creationDate, String tid, boolean faved, String previewsid, Long shoplistid, boolean hasDetails,
                       Long vid, Integer variants, String detail_desc, String detail_img, String detail_thumb, String detail_writer, String detail_artist,
                       String detail_coverArtist) {
        super(aid, bid, origin, title, issue, variant, price, publisher, pid, releaseDate, creationDate, tid, faved, previewsid, shoplistid, hasDetails,
                vid, variants, detail_desc, detail_img, detail_thumb, detail_writer, detail_artist, detail_coverArtist);
    }
}
