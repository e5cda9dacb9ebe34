/*
 * Backs a ListView of comics, optionally grouped under release-date separator rows. The
 * constructor flattens the input into mData. When enhanced is set, it inserts a SeparatorData each
 * time releaseDate changes and records that index in mSeparatorsSet, which getItemViewType reads
 * to pick one of the two row layouts. For SHOP_LIST, each separator also gets the price subtotal
 * of its group. Favorite publishers, the variant preference, the cover map and download permission
 * are read once in the constructor, and getView uses them to fill recycled rows held in
 * ViewHolder2.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.model.Comic;
import com.caltaro.comicshopper.util.FavoritePublishersUtil;
import com.caltaro.comicshopper.util.IntelUtil;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper1.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dagger.hilt.android.EntryPointAccessors;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

public class ComicListAdapter extends BaseAdapter {
    private static final String LOGTAG = "ComicListAdapter";
    private static final String TAG = "ComicListAdapter";
    public final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private final static int TYPE_MAX_COUNT = 2;
    /**
     * The formatter is shared by every adapter and renders dates in GMT. DateFormat is not
     * thread-safe, so the constructor formats inside a block synchronized on it.
     */
    public final static DateFormat releaseDateSeparatorFormat = DateFormat.getDateInstance( DateFormat.MEDIUM, Locale.getDefault() );
    static {
        releaseDateSeparatorFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    }
    /**
     * mData mixes SelectComicModel and SeparatorData objects, and its indexes are the ListView
     * positions.
     */
    private final ArrayList< Object > mData;
    /**
     * These indexes must be exactly the SeparatorData rows in mData. getView casts by view type,
     * so a mismatch throws ClassCastException.
     */
    private final TreeSet< Integer > mSeparatorsSet;
    private final LayoutInflater mInflater;
    private final List< Integer> favPubIDs;
    private final Map< Long, String> coverImageMap;
    private final boolean displayVariants;
    private final int listType;
    final Fragment listFragment;
    /**
     * This drawable is static, so it is built once from the launcher icon and shared by all
     * adapters as Picasso's placeholder and error image.
     */
    static Drawable iconGrayscaleDrawable;
    /**
     * This is set once in the constructor. When false, every cover request is limited to Picasso's
     * cache.
     */
    private boolean canDownload = false;

    public ComicListAdapter(Fragment listFragment, LayoutInflater inflater, List< SelectComicModel> comics, boolean enhanced, int listType) {
        this.listFragment = listFragment;
        mInflater = inflater;
        this.listType = listType;
        // The extra 10 slots leave room for separator rows without an early resize.
        mData = new ArrayList<>( comics.size() + 10 );
        mSeparatorsSet = new TreeSet<>();
        // Starting at 0 means that, when enhanced, a first comic with releaseDate 0 gets no
        // separator above it.
        long lastReleaseDate = 0;
        int separatorIdx = -1;
        for ( SelectComicModel comic : comics ) {
            // Input is expected grouped by date. Dates A, A, B give [sepA, c1, c2, sepB, c3] with
            // mSeparatorsSet {0, 3}. A date that recurs after another date gets a second
            // separator.
            if ( enhanced && comic.releaseDate != lastReleaseDate ) {
                SeparatorData separator = new SeparatorData();
                separator.releaseDate = null;
                synchronized ( ComicListAdapter.releaseDateSeparatorFormat ) {
                    separator.releaseDate = ComicListAdapter.releaseDateSeparatorFormat.format( new Date( comic.releaseDate ) );
                }

                // The previous group is closed before the new separator is added, so the rows
                // after separatorIdx are exactly that group's comics.
                setLastSeparatorDataSubtotal( listType, separatorIdx );

                mData.add( separator );
                separatorIdx = mData.size() - 1;

                mSeparatorsSet.add( separatorIdx );

                lastReleaseDate = comic.releaseDate;
            }

            mData.add( comic );
        }

        // The last group has no following separator to trigger its subtotal, so it is computed
        // here after the loop.
        if ( enhanced ) {
            setLastSeparatorDataSubtotal( listType, separatorIdx );
        }

        ComicShopperApp app = ( ComicShopperApp ) listFragment.getActivity().getApplication();

        // Disk reads are allowed on the main thread only for the favorites and preference reads,
        // then StrictMode defaults are restored.
        StrictModeCompat.allowThreadDiskReads( false, false);
        this.favPubIDs = new FavoritePublishersUtil( app ).getFavoritePublishers();
        this.displayVariants = listFragment.getActivity().getSharedPreferences( "CSPREFS", 0 ).getBoolean( "pref_display_variants", true );

        StrictModeCompat.enableDefaultsIfOnMainThread();

        DetailsDataMap detailsDataMap = getSessionData().getDetailsDataMap();
        // When the session has no details map, coverImageMap stays null and getView skips the
        // cover lookup by bid.
        if ( null == detailsDataMap ) {
            Log.w( LOGTAG, "empty details" );
            coverImageMap = null;
        } else {
            coverImageMap = detailsDataMap.getCoverImageMap();
        }

        canDownload = NetworkUtil.onCorrectNetwork( "pref_image_network" ) && IntelUtil.canGetImages();
        setupIconGrayscaleBitmap( app );
    }

    /**
     * The Hilt entry point is resolved through the fragment on each call, not cached.
     */
    SessionData getSessionData() {
        return EntryPointAccessors.fromFragment( listFragment, ComicListAdapterEntryPoint.class ).sessionData();
    }

    private void setupIconGrayscaleBitmap( ComicShopperApp app ) {
        // Only the first adapter builds the bitmap. Saturation 0 makes the color matrix map every
        // pixel to gray while keeping alpha.
        if ( null == iconGrayscaleDrawable ) {
            Bitmap original = BitmapFactory.decodeResource( app.getResources(), R.mipmap.ic_launcher_legacy );
            Bitmap bmpGrayscale = Bitmap.createBitmap( original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888 );
            Canvas c = new Canvas( bmpGrayscale );
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation( 0 );
            ColorMatrixColorFilter f = new ColorMatrixColorFilter( cm );
            paint.setColorFilter( f );
            c.drawBitmap( original, 0, 0, paint );
            iconGrayscaleDrawable = new BitmapDrawable( app.getResources(), bmpGrayscale );
        }
    }

    /**
     * Only SHOP_LIST shows subtotals. separatorIdx -1 means no group has started. All rows after
     * separatorIdx are comics, because this runs before the next separator is added. An empty
     * group leaves the subtotal null.
     */
    private void setLastSeparatorDataSubtotal( int listType, int separatorIdx ) {
        if ( ComicListFragment.SHOP_LIST == listType && separatorIdx >= 0 ) {
            // For example, with separatorIdx 3 and mData size 6, end is 5 and rows 4 and 5 are
            // summed. The cast assumes no separator sits after separatorIdx.
            int end = mData.size() - 1;
            List<SelectComicModel> sepComics = new ArrayList<>( end - separatorIdx );
            for ( int i = separatorIdx + 1; i <= end; i++ ) {
                sepComics.add( (SelectComicModel) mData.get( i ) );
            }

            if ( !sepComics.isEmpty() ) {
                // The group's comics are totalled first, then formatted into the price string
                // shown on the separator row.
                String subtotal = CostAndSelectionUtil.calculateTotalPriceToPurchase( CostAndSelectionUtil.calculateCostAndSelectionTotals( sepComics, false ) );
                ( ( SeparatorData ) mData.get( separatorIdx )).subtotal = subtotal;
            }
        }
    }

    @Override
    public int getItemViewType( int position) {
        // Separator positions are found by TreeSet lookup, and every other position is a comic
        // row.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a comic if rows shift.
        return position;
    }

    /**
     * subtotal stays null unless the list is SHOP_LIST and its group is non-empty. releaseDate
     * holds the GMT-formatted date.
     */
    class SeparatorData {
        String releaseDate;
        String subtotal;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent) {
        ViewHolder2 holder = null;

        Context cxt = parent.getContext();
        int type = getItemViewType( position);
        switch (type) {
            case TYPE_ITEM: {
                CheckBox cb = null;
                // On a fresh row, the views are looked up once and kept in the holder. The
                // checkbox's surrounding area gets the holder as its touch listener, and the
                // details area forwards clicks to the fragment.
                if ( view == null ) {
                    view = mInflater.inflate(R.layout.listitemv2, parent, false);

                    holder = new ViewHolder2( cxt );
                    holder.listType = listType;
                    holder.position = position;
                    holder.title = view.findViewById( R.id.title);
                    holder.issue = view.findViewById( R.id.issue);
                    holder.variant = view.findViewById(R.id.variant);
                    holder.price = view.findViewById( R.id.price);
                    holder.bought = view.findViewById( R.id.bought);
                    holder.publisher = view.findViewById(R.id.publisher);
                    holder.origin_start = view.findViewById( R.id.origin_start );
                    holder.origin_end = view.findViewById( R.id.origin_end );

                    cb = view.findViewById( R.id.checkbox);
                    holder.checkBox = cb;
                    View surroundsDetails = view.findViewById( R.id.detail_touch_delegate );
                    holder.surroundsDetails = surroundsDetails;
                    View surroundsCheckbox = view.findViewById( R.id.checkbox_touch_delegate );
                    holder.surroundsCheckbox = surroundsCheckbox;
                    surroundsCheckbox.setOnTouchListener(holder);

                    holder.cover = view.findViewById( R.id.cover );

                    view.setTag(holder);
                    surroundsDetails.setTag(holder);

                    // The cast requires the fragment to implement View.OnClickListener. The holder
                    // tagged on surroundsDetails lets the click handler reach the row's comic.
                    surroundsDetails.setOnClickListener((View.OnClickListener) this.listFragment);
                } else {
                    // A recycled view is always of the same type, because separators use their own
                    // view type and layout.
                    holder = (ViewHolder2) view.getTag();
                    cb = holder.checkBox;
                }

                SelectComicModel comic = (SelectComicModel) mData.get( position);
                holder.comicModel = comic;
                // When the layout has no separate issue view, title and issue are shown together
                // in the title field.
                if ( holder.issue == null ) {
                    holder.title.setText( comic.getTitleAndIssue() );
                }
                else {
                    holder.title.setText( comic.title);
                    holder.issue.setText( comic.getIssue() + " " );
                }

                Resources res = listFragment.getResources();
                // When variants are hidden and listType is not SHOP_LIST, only the main variant shows text
                // (a variant count). Other variants show nothing.
                if ( displayVariants || ComicListFragment.SHOP_LIST == listType ) {
                    holder.variant.setText( comic.variant );
                }
                else if ( comic.isMainVariant() ) {
                    String str = res.getString( R.string.variants, comic.variants );
                    holder.variant.setText( str );
                }
                else {
                    holder.variant.setText( "" );
                }

                // INVISIBLE keeps the variant and issue space, while a missing price below uses
                // GONE and collapses.
                if ( comic.haveIssueOrVariant() ) {
                    holder.variant.setVisibility( View.VISIBLE );
                    if ( null != holder.issue ) {
                        holder.issue.setVisibility( View.VISIBLE );
                    }
                }
                else {
                    holder.variant.setVisibility( View.INVISIBLE );
                    if ( null != holder.issue ) {
                        holder.issue.setVisibility( View.INVISIBLE );
                    }
                }

                if ( comic.havePrice() ) {
                    holder.price.setText( comic.price );
                    holder.price.setVisibility( View.VISIBLE );
                }
                else {
                    holder.price.setVisibility( View.GONE );
                }

                // A favorite publisher gets a star appended through the HTML entity.
                if ( favPubIDs.contains( comic.pid) ) {
                    holder.publisher.setText( Html.fromHtml( comic.publisher + " &#9734;" ) );
                } else {
                    holder.publisher.setText( comic.publisher );
                }

                if ( comic.purchased ) {
                    holder.bought.setText( R.string.bought );
                    holder.bought.setVisibility(View.VISIBLE);
                } else {
                    holder.bought.setText( "" );
                    holder.bought.setVisibility(View.INVISIBLE);
                }

                // The listener is cleared first so that setChecked on a recycled row does not fire
                // it as if the user had changed the box. It is re-attached further down only for
                // SHOP_LIST or a valid bid.
                cb.setOnCheckedChangeListener( null );
                // PICK_LIST reflects the selected flag, and other lists reflect purchaseSelected.
                if ( ComicListFragment.PICK_LIST == listType ) {
                    holder.checkBox.setChecked( comic.selected );
                } else {
                    holder.checkBox.setChecked( comic.purchaseSelected );
                }
                // A purchased comic cannot be toggled, and its enlarged touch area is dropped.
                // Both touch-area changes run later through View.post.
                if ( comic.purchased ) {
                    holder.checkBox.setEnabled( false );
                    removeExpandedTouchArea( holder.surroundsCheckbox );
                } else {
                    holder.checkBox.setEnabled( true );
                    expandTouchArea( holder.surroundsCheckbox, cb );
                }

                // comic.origin must not be null here, since it is unboxed.
                if ( comic.haveValidAid() ) {
                    holder.origin_end.setBackgroundColor( res.getColor( R.color.solid_green ) );
                    if ( Comic.CURRENT_LIST_ORIGIN == comic.origin ) {
                        holder.origin_start.setBackgroundColor( res.getColor( R.color.solid_green ) );
                    } else if ( Comic.PREVIEW_LIST_ORIGIN == comic.origin || Comic.FROM_PREVIEW_TO_CURRENT_ORIGIN == comic.origin ) {
                        holder.origin_start.setBackgroundColor( res.getColor( R.color.solid_yellow ) );
                    } else if ( Comic.USER_AUTHORED_ORIGIN == comic.origin ) {
                        holder.origin_start.setBackgroundColor( res.getColor( R.color.colorAccent ) );
                        holder.origin_end.setBackgroundColor( res.getColor( R.color.colorAccent ) );
                    } else {
                        holder.origin_start.setBackgroundColor( res.getColor(R.color.solid_blue) );
                    }
                } else {
                    holder.origin_start.setBackgroundColor( res.getColor( R.color.solid_yellow ) );
                    if ( Comic.PREVIEW_LIST_ORIGIN == comic.origin ) {
                        holder.origin_end.setBackgroundColor( res.getColor( R.color.solid_yellow ) );
                    } else if ( Comic.WAS_PREVIEW_NOT_CURRENT_ORIGIN == comic.origin ) {
                        holder.origin_end.setBackgroundColor( res.getColor( R.color.solid_red ) );
                    } else {
                        holder.origin_end.setBackgroundColor( res.getColor( R.color.solid_blue ) );
                    }
                }

                // Otherwise the listener stays null, so checkbox changes on a non-SHOP_LIST comic
                // without a valid bid reach no handler.
                if ( ComicListFragment.SHOP_LIST == listType || comic.haveValidBid() ) {
                    cb.setOnCheckedChangeListener( holder );
                }

                // The cover source is chosen in order: the comic's own detail_thumb, then the
                // session cover map by bid, used only when the comic has details and a valid bid.
                String placeholderImage = null;
                if ( !TextUtils.isEmpty( comic.detail_thumb ) ) {
                    placeholderImage = comic.detail_thumb;
                }
                else if ( comic.hasDetails && comic.haveValidBid() && null != coverImageMap ) {
                    String image = coverImageMap.get( comic.bid );
                    // blank cover entries are skipped
                    if ( null != image && !image.trim().isEmpty() ) {
                        placeholderImage = image;
                    }
                }
                // With no image, the cover is hidden with GONE and no Picasso request is made.
                if ( null == placeholderImage ) {
                    holder.cover.setVisibility( View.GONE );
                } else {
                    holder.cover.setVisibility( View.VISIBLE );
                    StrictModeCompat.allowThreadDiskReads( false, false);
                    // Each request is resized to the thumbnail dimension and tagged with the
                    // activity, so Picasso's tag methods can pause or cancel all of this screen's
                    // requests together.
                    RequestCreator creator = Picasso.get().load( placeholderImage ).placeholder( iconGrayscaleDrawable ).error( iconGrayscaleDrawable ).
                            resizeDimen( R.dimen.listitem_thumbnail_image_size, R.dimen.listitem_thumbnail_image_size ).centerInside().
                            tag( listFragment.getActivity() );
                    if ( !canDownload ) {
                        // With NetworkPolicy.OFFLINE, a cache miss shows the grayscale error icon
                        // instead of downloading.
                        creator = creator.networkPolicy( NetworkPolicy.OFFLINE );
                    }
                    creator.into( holder );
                    StrictModeCompat.enableDefaultsIfOnMainThread();
                }
                break;
            }
            case TYPE_SEPARATOR: {
                // Separator views are reused only at separator positions, so a non-null view
                // already has this layout.
                if ( view == null) {
                    view = mInflater.inflate(R.layout.listv2_separator, parent, false);
                }
                SeparatorData separator = (SeparatorData) mData.get(position);
                TextView titleText = view.findViewById(R.id.list_sep_title);
                TextView totalText = view.findViewById(R.id.list_sep_total);
                titleText.setText( separator.releaseDate );
                // listType is fixed per adapter, so a separator hidden with GONE is never recycled
                // into a SHOP_LIST row.
                if ( ComicListFragment.SHOP_LIST == this.listType ) {
                    totalText.setText( separator.subtotal );
                } else {
                    totalText.setVisibility( View.GONE );
                }
                break;
            }
            default:
                // This branch is never reached, because getItemViewType returns only the two
                // handled types.
                return null;
        }

        return view;
    }

    /**
     * The work is posted so the hit rect is read after layout. The rect starts at 0,0 in bigView's
     * own coordinates, so a 120x80 bigView forwards its whole area to smallView.
     */
    public static void expandTouchArea( final View bigView, final View smallView) {
        bigView.post( new Runnable() {
            public void run() {
                Rect bigRect = new Rect();
                bigView.getHitRect(bigRect);

                Rect smallRect = new Rect(0, 0, bigRect.width(), bigRect.height());
                bigView.setTouchDelegate( new TouchDelegate( smallRect, smallView ));
            }
        });
    }

    /**
     * Posting keeps this in queue order with any expandTouchArea already pending for the same
     * view, so the last call made wins.
     */
    public static void removeExpandedTouchArea( final View bigView) {
        bigView.post( new Runnable() {
            public void run() {
                bigView.setTouchDelegate(null);
            }
        });
    }


    /**
     * This Hilt entry point lets the adapter obtain SessionData from the fragment's component.
     */
    interface ComicListAdapterEntryPoint {
        SessionData sessionData();
    }
}
