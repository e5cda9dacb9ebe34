/*
 * Holds one comic listing as a mostly immutable record. The constructor turns null text into an
 * empty string, so the have* checks, getIssue and the title builders test emptiness without null
 * checks. Ids stay nullable boxed values, and the validity checks count them as missing unless
 * they are positive. The flags and detail fields can be changed after construction, and the two
 * combined title strings are built on first request and then kept.
 */
package com.caltaro.comicshopper.model;

import java.io.Serializable;

/**
 * Model for comics that can change from instance to instance.
 */
public class Comic implements Serializable, Cloneable {
    // Serialization version
    private static final long serialVersionUID = 1L;

    /**
     * These are the candidate values for origin, but the constructor stores whatever Integer is
     * passed without checking it against them.
     */
    public static final int CURRENT_LIST_ORIGIN = 1;
    public static final int PREVIEW_LIST_ORIGIN = 2;
    public static final int FROM_PREVIEW_TO_CURRENT_ORIGIN = 3;
    public static final int WAS_PREVIEW_NOT_CURRENT_ORIGIN = 4;
    public static final int USER_AUTHORED_ORIGIN = 5;

    public static final String EMPTY_STRING = "";
    /**
     * Boxed zero constants used by the validity checks; ZERO is also used in place of a null
     * variants count.
     */
    public static final Long ZERO_L = (long) 0;
    public static final Integer ZERO = 0;

    public final Long aid;
    public final Long bid;
    public final Long vid;
    public final Integer variants;
    public final String title;
    public final String issue;
    public final String variant;
    public final String price;
    public final String publisher;
    /**
     * Set from an int parameter, so it is never null.
     */
    public final Integer pid;
    public final long releaseDate;
    public final long purchaseDate;
    public final boolean hasDetails;
    public final String tid;
    public final String previewsid;
    public final Long shoplistid;
    public final Integer origin;

    public boolean selected;

    // Optionals
    public String detail_desc;
    /**
     * These detail fields start as empty strings when null is passed in, but they are not final,
     * and ComicDetail.copyToComicModel or Detail.copyToComic may later set them to null.
     */
    public String detail_img;
    public String detail_thumb;
    public String detail_writer;
    public String detail_artist;
    public String detail_coverArtist;


    public boolean purchased;


    public boolean purchaseSelected;

    // Lazy values
    public String titleAndIssue;
    /**
     * Like titleAndIssue, this is filled by its getter on the first call and never cleared. The
     * fields it is built from are final, but a value written here from outside is returned as is.
     */
    public String titleAndIssueAndVariant;

    public Comic(Long aid, Long bid, Integer origin, String title, String issue, String variant, String price,
                 String publisher, int pid, long releaseDate, long purchaseDate, String tid,
                 boolean purchaseSelected, String previewsid,
                 Long shoplistid, boolean hasDetails, Long vid,
                 Integer variants,
                 String description, String detail_img, String detail_thumb, String detail_writer, String detail_artist,
                 String detail_coverArtist

    ) {
        this.aid = aid;
        this.bid = bid;
        this.origin = origin;
        this.pid = pid;

        this.vid = vid;
        // A null variants count becomes ZERO, while vid is kept as passed, null included.
        this.variants = variants == null ? ZERO : variants;

        // Each text field below gets EMPTY_STRING in place of null; for example, a null variant
        // leaves haveIssueOrVariant depending on issue alone.
        if (title == null) {
            this.title = EMPTY_STRING;
        } else {
            this.title = title;
        }
        if (issue == null) {
            this.issue = EMPTY_STRING;
        } else {
            this.issue = issue;
        }
        if (variant == null) {
            this.variant = EMPTY_STRING;
        } else {
            this.variant = variant;
        }
        if (price == null) {
            this.price = EMPTY_STRING;
        } else {
            this.price = price;
        }
        if (publisher == null) {
            this.publisher = EMPTY_STRING;
        } else {
            this.publisher = publisher;
        }


        this.releaseDate = releaseDate;
        this.purchaseDate = purchaseDate;

        this.purchaseSelected = purchaseSelected;

        if (tid == null) {
            this.tid = EMPTY_STRING;
        } else {
            this.tid = tid;
        }

        if (previewsid == null) {
            this.previewsid = EMPTY_STRING;
        } else {
            this.previewsid = previewsid;
        }
        this.shoplistid = shoplistid;

        this.hasDetails = hasDetails;

        if (description == null) {
            this.detail_desc = EMPTY_STRING;
        } else {
            this.detail_desc = description;

        }
        if (detail_img == null) {
            this.detail_img = EMPTY_STRING;
        } else {
            this.detail_img = detail_img;

        }
        if (detail_thumb == null) {
            this.detail_thumb = EMPTY_STRING;
        } else {
            this.detail_thumb = detail_thumb;

        }
        if (detail_writer == null) {
            this.detail_writer = EMPTY_STRING;
        } else {
            this.detail_writer = detail_writer;

        }
        if (detail_artist == null) {
            this.detail_artist = EMPTY_STRING;
        } else {
            this.detail_artist = detail_artist;

        }
        if (detail_coverArtist == null) {
            this.detail_coverArtist = EMPTY_STRING;
        } else {
            this.detail_coverArtist = detail_coverArtist;
        }
    }

    /**
     * Determines if this item is part of a series: it has an issue that is not a "One Shot".
     */
    public boolean isInASeries() {
        // issue is never null after construction; for example, "5" gives true, while "" or "One
        // Shot" gives false.
        return issue != null && issue.length() > 0 && !issue.contains("One Shot");
    }

    @Override
    public String toString() {
        // aid and bid must not be null, because toString is called on them directly; output looks
        // like "3/42: Saga #12, Image(7)".
        return aid.toString() + "/" + bid.toString() + ": " + title +
                (issue.length() == 0
                        ? ""
                        : (" #" + issue)
                ) +
                ", " + publisher + "(" + pid + ")" +
                (hasDetails ? " hasDetails" : "");
    }

    /**
     * For limited cases where we have limited space
     * {@code title #issue}
     */
    public String getShortTitle() {
        return title +
                (issue.length() == 0
                        ? ""
                        : (" #" + issue)
                );
    }

    public boolean haveValidPid() {
        // pid is never null here, so this reduces to pid != 0; unlike the id checks below,
        // negative values count as valid.
        return (pid != null && !pid.equals(ZERO));
    }

    public boolean haveValidAid() {
        // Valid only when non-null and strictly positive; zero and negative values count as
        // missing.
        return (aid != null && aid.compareTo(ZERO_L) > 0);
    }

    public boolean haveValidBid() {
        return (bid != null && bid.compareTo(ZERO_L) > 0);
    }

    public boolean haveVariants() {
        return (vid != null && vid.compareTo(ZERO_L) > 0);
    }

    public boolean isMainVariant() {
        // A positive vid equal to bid marks the main edition (vid 7, bid 7). vid 7 with bid 9 is a
        // non-main variant, and a null or non-positive vid is neither.
        if (vid != null && vid.compareTo(ZERO_L) > 0) {
            return vid.equals(bid);
        }
        return false;
    }

    public boolean isVariantNotMain() {
        if (vid != null && vid.compareTo(ZERO_L) > 0) {
            return !vid.equals(bid);
        }
        return false;
    }


    public boolean havePrice() {
        return !(EMPTY_STRING.equals(price));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow: it shares the same String and boxed id objects, but its flags and
        // detail fields can then be changed separately.
        return super.clone();
    }

    public boolean haveTid() {
        return !(EMPTY_STRING.equals(tid));
    }

    public boolean havePreviewsId() {
        return !(EMPTY_STRING.equals(previewsid));
    }


    /**
     * Id of the cover image, or null when there is no valid bid.
     */
    public String getCoverId() {
        if (haveValidBid()) {
            // For example, bid 42 gives "b42".
            return "b" + bid;
        }
        return null;
    }


    /**
     * A convenience method to provide text for methods needing a normal form
     * {@code title + " " + getIssue()}
     */
    public String getTitleAndIssue() {
        if (titleAndIssue == null) {
            // Uses getIssue, so title "Saga" with issue "12" gives "Saga #12"; an empty issue
            // leaves a trailing space ("Saga ").
            StringBuilder sb = new StringBuilder(title);
            sb.append(" ").append(getIssue());
            titleAndIssue = sb.toString();
        }
        return titleAndIssue;
    }

    public String getTitleAndIssueAndVariant() {
        if (titleAndIssueAndVariant == null) {

            StringBuilder sb = new StringBuilder(getTitleAndIssue());
            // The variant is added only when it is non-empty, e.g. "Saga #12 Cover B".
            if (variant != null && variant.length() > 0) {
                sb.append(" ").append(variant);
            }
            titleAndIssueAndVariant = sb.toString();
        }
        return titleAndIssueAndVariant;
    }

    public CharSequence getIssue() {
        // An issue gets a # prefix only when it starts with a digit: "12" becomes "#12", while
        // "Annual 1" and "" come back unchanged.
        if (issue == null || issue.length() == 0 || !Character.isDigit(issue.charAt(0))) {
            return issue;
        } else {
            return "#" + issue;
        }
    }

    public boolean haveIssueOrVariant() {
        // Relies on the constructor turning null into an empty string; true when either field has
        // any text.
        return !EMPTY_STRING.equals(issue) || !EMPTY_STRING.equals(variant);
    }


}
