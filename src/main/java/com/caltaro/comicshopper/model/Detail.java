/*
 * Holds a comic's detail text, image links and credits, with the same fields and Comic conversions
 * as ComicDetail but no image sizing. createFromComic reads a Comic's detail fields, copyToComic
 * writes them back, and nulls are stored as given.
 */
package com.caltaro.comicshopper.model;

import java.io.Serializable;

/**
 * Model for comics that can change from instance to instance.
 */
public class Detail implements Serializable {

    public static final String EMPTY_STRING = "";

    public final Long bid;
    public final String title;
    public final long release;
    public final String previewID;

    public final String desc;
    public final String img;
    public final String thumb;
    public final String writer;
    public final String artist;
    public final String coverArtist;

    public Detail(Long bid, String title, String previewID, long release, String desc, String img, String thumb, String writer, String artist,
                  String coverArtist) {
        this.bid = bid;
        this.title = title;

        this.previewID = previewID;
        this.release = release;

        this.desc = desc;
        this.img = img;
        this.thumb = thumb;

        this.writer = writer;
        this.artist = artist;

        this.coverArtist = coverArtist;
    }

    public boolean hasImg() {
        // Both null and an empty string mean there is no image.
        return img != null && !img.isEmpty();
    }


    @Override
    public String toString() {
        return "Detail:" + bid + ":" + previewID + ":" + title;
    }

    public void copyToComic(Comic comic) {
        // Replaces every detail field of the Comic, null values included, so a Detail built with
        // null fields clears them.
        comic.detail_img = img;
        comic.detail_thumb = thumb;
        comic.detail_writer = writer;
        comic.detail_artist = artist;
        comic.detail_coverArtist = coverArtist;
        comic.detail_desc=desc;
    }

    public static boolean comicHasDetail(Comic comic) {
        // Counts a description or either image link as detail; writer, artist and cover artist are
        // not checked.
        return !isEmpty(comic.detail_desc) || !isEmpty(comic.detail_img) || !isEmpty(comic.detail_thumb);
    }

    public static boolean isEmpty(CharSequence st) {
        return st == null || st.length() == 0;
    }

    public static Detail createFromComic(Comic comic) {
        // bid, title, previewsid and releaseDate come from the Comic's listing fields, so the
        // result also identifies the comic.
        return new Detail(comic.bid, comic.title, comic.previewsid, comic.releaseDate, comic.detail_desc, comic.detail_img, comic.detail_thumb, comic.detail_writer, comic.detail_artist, comic.detail_coverArtist);
    }
}
