/*
 * A list of comic models with a file date part and an updated timestamp, written in a hand-rolled
 * Externalizable format whose first long is a format version. readExternal reads each field only
 * when the stored version is new enough to contain it and fills defaults otherwise. writeExternal
 * always writes the newest layout. Lookups by bid go through a map built lazily from the list.
 */
package com.caltaro.comicshopper.business;

import com.caltaro.comicshopper.model.Comic;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SelectComicModelList
        implements Serializable, Externalizable {
    static final long serialVersionUID = 1L;
    // 1. No updated
    // 2. No tid
    // 4. No previews id
    // 5. No shoplistid
    // 6. No hasDetails
    // 7. No Volume
    // 8. pid is long
    // 9. No details
    static final long versionID = 10L;

    /**
     * Sorted only when built through the three-argument constructor; readExternal keeps the order
     * found in the stream.
     */
    public ArrayList<SelectComicModel> comicModels;
    public String fileDatePart;
    /**
     * Stays 0 when no value is given or when the stream is version 1.
     */
    public Long updated = 0L;
    /**
     * Transient, so it is never serialized. It is built once, on the first findByBid, and doesn't
     * pick up later changes to comicModels.
     */
    transient HashMap<Long, SelectComicModel> comicModelMap;

    /**
     * Externalizable needs this public no-argument constructor; deserialization calls it before
     * readExternal.
     */
    public SelectComicModelList() {
        comicModels = new ArrayList<>(0);
    }

    /**
     * Sorts the caller's list in place and keeps that same list rather than a copy.
     */
    public SelectComicModelList(ArrayList<SelectComicModel> list, String fdp, Long updated) {
        Collections.sort(list, new SelectComicModelComparator());
        comicModels = list;
        if (updated != null) this.updated = updated;
        fileDatePart = fdp;
    }

    /**
     * Returns null for an unknown bid. When bids repeat, the last model in the list wins. Every
     * model read from a stream of version 4 or lower has bid 0.
     */
    public SelectComicModel findByBid(Long bid) {
        buildComicModelMap();

        return comicModelMap.get(bid);
    }

    private void buildComicModelMap() {
        if (comicModelMap == null) {
            comicModelMap = new HashMap<>(comicModels.size());
            for (SelectComicModel s : comicModels) {
                comicModelMap.put(s.bid, s);
            }
        }
    }

    /**
     * Must read fields in exactly the order writeExternal writes them. For example, a version-5
     * stream has, per comic: aid, bid, origin, five strings, pid as a long, releaseDate, tid and
     * previewsid. shoplistid then defaults to 0, hasDetails to false, vid to 0, and variants and
     * the detail strings to null.
     */
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        long version = oi.readLong();
        fileDatePart = oi.readUTF();
        if (1 < version) {
            updated = oi.readLong();
        }
        int len = oi.readInt();
        Long aid;
        Long bid;
        Integer origin;
        String title;
        String issue;
        String variant;
        String price;
        String publisher;
        int pid;
        long releaseDate;
        String tid;
        String previewsid;
        Long shoplistid;
        boolean hasDetails;
        Long vid;
        Integer variants;
        String detail_desc;
        String detail_img;
        String detail_thumb;
        String detail_writer;
        String detail_artist;
        String detail_coverArtist;
        ArrayList<SelectComicModel> comicModelArrayList = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            aid = oi.readLong();
            bid = 0L;
            origin = Comic.CURRENT_LIST_ORIGIN;
            if (4L < version) {
                bid = oi.readLong();
                origin = oi.readInt();
            }
            title = oi.readUTF();
            issue = oi.readUTF();
            variant = oi.readUTF();
            price = oi.readUTF();
            publisher = oi.readUTF();
            // Streams up to version 8 stored pid as a long, so it is narrowed to int here.
            if (8 < version) {
                pid = oi.readInt();
            } else {
                pid = (int) oi.readLong();
            }
            releaseDate = oi.readLong();
            tid = "";
            if (2L < version) {
                tid = oi.readUTF();
            }
            previewsid = "";
            if (4L < version) {
                previewsid = oi.readUTF();
            }
            shoplistid = 0L;
            if (5L < version) {
                shoplistid = oi.readLong();
            }
            hasDetails = false;
            if (6L < version) {
                hasDetails = oi.readBoolean();
            }
            vid = 0L;
            variants = null;
            if (7L < version) {
                vid = oi.readLong();
                variants = oi.readInt();
            }
            detail_desc = null;
            detail_img = null;
            detail_thumb = null;
            detail_writer = null;
            detail_artist = null;
            detail_coverArtist = null;
            if (9L < version) {
                detail_desc = oi.readUTF();
                detail_img = oi.readUTF();
                detail_thumb = oi.readUTF();
                detail_writer = oi.readUTF();
                detail_artist = oi.readUTF();
                detail_coverArtist = oi.readUTF();
            }
            // Every field the stream never holds gets a fixed value: creationDate is 0 and faved
            // is false.
            SelectComicModel model = new SelectComicModel(aid, bid, origin, title, issue, variant, price, publisher, pid, releaseDate, 0, tid, false, previewsid, shoplistid, hasDetails,
                    vid, variants, detail_desc, detail_img, detail_thumb, detail_writer, detail_artist, detail_coverArtist);
            comicModelArrayList.add(i, model);
        }
        comicModels = comicModelArrayList;
    }

    /**
     * Always writes version 10 with every field. Each String and boxed field must be non-null,
     * since writeUTF and unboxing reject null.
     */
    public void writeExternal(ObjectOutput oo) throws IOException {
        oo.writeLong(versionID);
        oo.writeUTF(fileDatePart);
        oo.writeLong(updated);
        oo.writeInt(comicModels.size());
        for (SelectComicModel s : comicModels) {
            oo.writeLong(s.aid);
            oo.writeLong(s.bid);
            oo.writeInt(s.origin);
            oo.writeUTF(s.title);
            oo.writeUTF(s.issue);
            oo.writeUTF(s.variant);
            oo.writeUTF(s.price);
            oo.writeUTF(s.publisher);
            oo.writeInt(s.pid);
            oo.writeLong(s.releaseDate);
            oo.writeUTF(s.tid);
            oo.writeUTF(s.previewsid);
            oo.writeLong(s.shoplistid);
            oo.writeBoolean(s.hasDetails);
            oo.writeLong(s.vid);
            oo.writeInt(s.variants);
            oo.writeUTF(s.detail_desc);
            oo.writeUTF(s.detail_img);
            oo.writeUTF(s.detail_thumb);
            oo.writeUTF(s.detail_writer);
            oo.writeUTF(s.detail_artist);
            oo.writeUTF(s.detail_coverArtist);
        }
    }
}
