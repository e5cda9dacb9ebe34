/*
 * Holds a comic's detail text, image links and credits separately from the listing, and converts
 * to and from Comic. createFromComicModel reads a Comic's detail fields, and copyToComicModel
 * writes them back. Unlike Comic, the constructor stores nulls exactly as given.
 */
package com.caltaro.comicshopper.model;

import java.io.Serializable;

/**
 * Model for comics that can change from instance to instance.
 */
public class ComicDetail implements Serializable {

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

    public ComicDetail(Long bid, String title, String previewID, long release, String desc, String img, String thumb, String writer, String artist,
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
        return img != null && !img.isEmpty();
    }


    public int[] imageDimentionsPerWidth(int imageWidth) {
        // width rounded down to a multiple of 100, height 1.5 times the width
        int width = (imageWidth / 100) * 100;
        int height = width * 150 / 100;

        return new int[]{width, height};
    }

    @Override
    public String toString() {
        return "Detail:" + bid + ":" + previewID + ":" + title;
    }

    public void copyToComicModel(Comic model) {
        // Overwrites all six detail fields on the Comic, null values included, because this class
        // keeps nulls as passed.
        model.detail_img = img;
        model.detail_thumb = thumb;
        model.detail_writer = writer;
        model.detail_artist = artist;
        model.detail_coverArtist = coverArtist;
        model.detail_desc=desc;
    }

    public static boolean comicModelHasDetail(Comic model) {
        // Writer and artist fields are ignored; only a description or an image link counts as
        // detail.
        return !isEmpty(model.detail_desc) || !isEmpty(model.detail_img) || !isEmpty(model.detail_thumb);
    }

    public static boolean isEmpty(CharSequence st) {
        return st == null || st.length() == 0;
    }

    public static ComicDetail createFromComicModel(Comic model) {
        // The detail fields read from the Comic are empty strings, not null, unless they were set
        // to null after construction.
        ComicDetail detail = new ComicDetail(model.bid, model.title, model.previewsid, model.releaseDate, model.detail_desc, model.detail_img, model.detail_thumb, model.detail_writer, model.detail_artist, model.detail_coverArtist);
        return detail;
    }
}
