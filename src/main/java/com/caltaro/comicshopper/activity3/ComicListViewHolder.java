/*
 * Fills one recycled list row from a SelectComicModel: title, issue and variant text, price, a
 * starred publisher name, the bought label, the checkbox, two origin colour bars and a cover
 * thumbnail. The holder is its own Picasso Target, so the image callbacks write straight into the
 * cover view. The adapter calls bindSelectComicModel on each reuse. Checkbox toggles write back
 * into the model and notify the shared SomeCheckedChangedObservable. A click on the detail area
 * opens ComicDetailActivity. Touches on the area around the checkbox go to a TouchDelegate that
 * each binding adds or removes. One static grayscale launcher icon serves as placeholder, error
 * image and "no art" image for every row.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Context;
import android.content.Intent;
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
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.activity2.ComicDetailActivity;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.caltaro.comicshopper.model.Comic;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.Listitemv2Binding;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;
import java.util.Map;

import splitties.init.AppCtxKt;

import timber.log.Timber;

public class ComicListViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener,
                                                                            View.OnTouchListener, Target, View.OnClickListener
{
    private static final String TAG = "ComicListViewHolder";
    private final Listitemv2Binding binding;
    private SelectComicModel comicModel;
    private ImageView cover;
    private View surroundsCheckbox;
    public int position;
    /**
     * Compared with ComicListFragment's PICK_LIST, SHOP_LIST and BOUGHT_LIST constants. It decides
     * which model flag the checkbox shows and writes, how variants are shown and whether the
     * bought label can appear.
     */
    private int listType;
    private boolean displayVariants;
    /**
     * Publisher ids whose names get a star appended. contains is called on it with no null check,
     * so it must not be null.
     */
    private List<Integer> favPubIDs;
    /**
     * When false, Picasso requests are limited to NetworkPolicy.OFFLINE, so only cached images can
     * appear and a cache miss shows the error icon.
     */
    private boolean canDownloadImages;
    /**
     * Static, so it is built at most once and the same Drawable instance is shared by the covers
     * of every holder.
     */
    private static Drawable iconGrayscaleDrawable;
    // we need to reach back to the fragment from within the holder
    private Fragment fragment;
    /**
     * Used only to reach the application context for the Hilt entry point lookups.
     */
    Context context;

    /**
     * The binding is made once per holder. The checkbox surround listens for touches to feed its
     * TouchDelegate, and the detail area carries this holder as its tag and handles clicks.
     */
    ComicListViewHolder(Context context, View view, boolean displayVariants, List<Integer> favPubIDs,
                        boolean canDownloadImages, Fragment fragment, int listType)
    {
        super(view);
        this.context = context;

        binding = Listitemv2Binding.bind( view);

        surroundsCheckbox = binding.checkboxTouchDelegate;
        surroundsCheckbox.setOnTouchListener( this);

        View detailTouchDelegate = binding.detailTouchDelegate;
        detailTouchDelegate.setTag( this);
        detailTouchDelegate.setOnClickListener( this);

        cover = binding.cover;

        this.displayVariants = displayVariants;
        this.favPubIDs = favPubIDs;
        this.canDownloadImages = canDownloadImages;
        this.fragment = fragment;
        this.listType = listType;
    }

    /**
     * Hilt entry point through which this holder, which is built with new rather than injected,
     * reaches bindings on the application component.
     */
    interface ComicListViewHolderEntryPoint
    {
        SomeCheckedChangedObservable someCheckedChangedObservable();
        SessionData sessionData();
    }

    /**
     * Each call does a fresh entry point lookup; nothing is cached in the holder.
     */
    SomeCheckedChangedObservable getSomeCheckedChangedObservable()
    {
        return EntryPointAccessors.fromApplication( context.getApplicationContext(),
                                                    ComicListViewHolderEntryPoint.class)
                                  .someCheckedChangedObservable();
    }

    SessionData getSessionData()
    {
        return EntryPointAccessors.fromApplication( context.getApplicationContext(),
                                                    ComicListViewHolderEntryPoint.class)
                                  .sessionData();
    }

    /**
     * Holders are recycled, so every branch must set each view's text and visibility again, or the
     * previous row's values show through. PICK_LIST, SHOP_LIST and BOUGHT_LIST choose which model
     * flag the checkbox shows.
     */
    void bindSelectComicModel( SelectComicModel selectComicModel, int position)
    {
        // Kept so that the later onCheckedChanged and onClick calls act on the model currently
        // shown, not on the one from a previous binding.
        this.comicModel = selectComicModel;
        this.position = position;

        //region get views
        TextView title = binding.title;
        TextView issue = binding.issue;
        TextView variant = binding.variant;
        TextView price = binding.price;
        TextView bought = binding.bought;
        TextView publisher = binding.publisher;
        CheckBox checkbox = binding.checkbox;
        View originStart = binding.originStart;
        View originEnd = binding.originEnd;
        //endregion

        //region title, issue, and variant

        // build title and issue string for issues
        if( null == comicModel.issue)
        {
            title.setText( comicModel.getTitleAndIssue());
            issue.setText( "");
        }
        else
        {
            // put purchase issue into the issue text view
            title.setText( comicModel.title);
            issue.setText( comicModel.getIssue() + " ");
        }

        Resources resources = AppCtxKt.getAppCtx().getResources();

        // show the variant itself, or the variant count on the main variant
        if( displayVariants || ComicListFragment.SHOP_LIST == listType)
        {
            variant.setText( comicModel.variant);
        }
        else
        {
            if( comicModel.isMainVariant())
            {
                variant.setText( resources.getString( R.string.variants, comicModel.variants));
            }
            else
            {
                variant.setText( "");
            }
        }

        // INVISIBLE keeps the row height fixed. The issue view's visibility is only touched when
        // issue is non-null; otherwise its text was cleared above.
        if( comicModel.haveIssueOrVariant())
        {
            variant.setVisibility( View.VISIBLE);

            if( comicModel.issue != null)
                issue.setVisibility( View.VISIBLE);
        }
        else
        {
            variant.setVisibility( View.INVISIBLE);

            if( comicModel.issue != null)
                issue.setVisibility( View.INVISIBLE);
        }

        //endregion

        //region price
        if( comicModel.havePrice())
        {
            price.setText( comicModel.price);
            price.setVisibility( View.VISIBLE);
        }
        else
        {
            price.setVisibility( View.GONE);
        }
        //endregion

        //region publisher
        if( favPubIDs.contains( comicModel.pid))
        {
            // NOTE: Html.fromHtml( string) is deprecated in newer API levels.
            @SuppressWarnings("deprecation")
            Spanned htmlString = Html.fromHtml( comicModel.publisher + " \u2606");
            publisher.setText( htmlString);
        }
        else
        {
            publisher.setText( comicModel.publisher);
        }
        //endregion

        //region bought
        if(    ComicListFragment.BOUGHT_LIST != listType
            && comicModel.purchased)
        {
            bought.setText( R.string.bought);
            bought.setVisibility( View.VISIBLE);
        }
        else
        {
            bought.setText( "");
            bought.setVisibility( View.INVISIBLE);
        }
        //endregion

        //region checkbox
        // remove the listener before we change anything, then set it after everything's been set
        checkbox.setOnCheckedChangeListener( null);

        // For any other listType the checked state is left as the previous binding set it.
        if( ComicListFragment.PICK_LIST == listType)
        {
            checkbox.setChecked( comicModel.selected);
        }
        else if( ComicListFragment.SHOP_LIST == listType)
        {
            checkbox.setChecked( comicModel.purchaseSelected);
        }
        else if( ComicListFragment.BOUGHT_LIST == listType)
        {
            checkbox.setChecked( comicModel.purchased);
        }

        // A purchased comic's checkbox is locked on every list type. Both touch helpers post their
        // change, and posted runnables run in order, so the delegate set by the latest binding is
        // the one that stays.
        if( comicModel.purchased)
        {
            checkbox.setEnabled( false);

            //region no enlarged touch area while disabled
            removeExpandedTouchArea( surroundsCheckbox);
            //endregion
        }
        else
        {
            checkbox.setEnabled( true);

            //region to make checkbox easier to hit
            expandTouchArea( surroundsCheckbox, checkbox);
            //endregion
        }
        //endregion

        //region origin
        if( comicModel.haveValidAid())
        {
            originEnd.setBackgroundColor( resources.getColor( R.color.solid_green));

            if( Comic.CURRENT_LIST_ORIGIN == comicModel.origin)
            {
                originStart.setBackgroundColor( resources.getColor( R.color.solid_green));
            }
            else if(    (Comic.PREVIEW_LIST_ORIGIN == comicModel.origin)
                     || (Comic.FROM_PREVIEW_TO_CURRENT_ORIGIN == comicModel.origin))
            {
                originStart.setBackgroundColor( resources.getColor( R.color.solid_yellow));
            }
            else if( Comic.USER_AUTHORED_ORIGIN == comicModel.origin)
            {
                originStart.setBackgroundColor( resources.getColor( R.color.colorAccent));
                originEnd.setBackgroundColor( resources.getColor( R.color.colorAccent));
            }
            else
            {
                originStart.setBackgroundColor( resources.getColor( R.color.solid_blue));
            }
        }
        else
        {
            originStart.setBackgroundColor( resources.getColor( R.color.solid_yellow));

            if( Comic.PREVIEW_LIST_ORIGIN == comicModel.origin)
            {
                originEnd.setBackgroundColor( resources.getColor( R.color.solid_yellow));
            }
            else if( Comic.WAS_PREVIEW_NOT_CURRENT_ORIGIN == comicModel.origin)
            {
                originEnd.setBackgroundColor( resources.getColor( R.color.solid_red));
            }
            else
            {
                originEnd.setBackgroundColor( resources.getColor( R.color.solid_blue));
            }
        }

        //endregion

        // re-set the listener after everything has been drawn and the value is stuck
        if(    (ComicListFragment.SHOP_LIST == listType)
            || (comicModel.haveValidBid()))
        {
            checkbox.setOnCheckedChangeListener( this);
        }

        //region thumbnail
        Picasso.get().cancelRequest( this); // a load for the comic this holder showed before
        cover.setImageDrawable( null); // clear current image

        // With no details map, only detail_thumb can supply a URL.
        DetailsDataMap details = getSessionData().getDetailsDataMap();
        Map<Long, String> imageMap = null;
        if( null == details)
        {
            Timber.w( "empty details");
        }
        else
        {
            imageMap = details.getCoverImageMap();
        }

        String detailsLocgImageUrl = null;
        if( null != comicModel.detail_thumb)
        {
            // sometimes the value is an empty string instead of a null
            detailsLocgImageUrl =
                comicModel.detail_thumb.trim().isEmpty() ? null : comicModel.detail_thumb;
        }

        String imageUrl = null;
        // check events for image of book if needed
        if(    (null == detailsLocgImageUrl) // check for event artwork
            && (comicModel.hasDetails)
            && (comicModel.haveValidBid())
            && (null != imageMap))
        {
            String eventImageUrl = imageMap.get( comicModel.bid);

            if(    (null != eventImageUrl)
                && eventImageUrl.trim().isEmpty())
            {
                // reached this point in the response and can set the default image now
                // instead of leaving it blank waiting for the picasso call to get the
                // success/error message
                setupIconGrayscaleBitmap( AppCtxKt.getAppCtx());
                cover.setImageDrawable( iconGrayscaleDrawable);
            }
            else
            {
                imageUrl = eventImageUrl;
            }
        }
        else
        {
            imageUrl = detailsLocgImageUrl;
        }

        if( null != imageUrl)
        {
            Timber.v( imageUrl);
            setupIconGrayscaleBitmap( AppCtxKt.getAppCtx());

            // Disk reads are allowed only while the request is being built.
            // enableDefaultsIfOnMainThread restores the stricter policy before the load is
            // started.
            StrictModeCompat.allowThreadDiskReads( false, false);

            // Using the grayscale icon as both placeholder and error image means the row is never
            // blank while loading or after a failure. Tagging the request with the activity lets
            // Picasso pause or cancel all of that activity's requests together.
            RequestCreator requestCreator =
                Picasso.get()
                        .load( imageUrl)
                        .placeholder( iconGrayscaleDrawable)
                        .error( iconGrayscaleDrawable)
                        .resizeDimen( R.dimen.listitem_thumbnail_image_size,
                                      R.dimen.listitem_thumbnail_image_size)
                        .centerInside()
                        .tag( fragment.getActivity());

            StrictModeCompat.enableDefaultsIfOnMainThread();

            if( ! canDownloadImages)
            {
                requestCreator.networkPolicy( NetworkPolicy.OFFLINE);
            }

            // use "(android.graphics.drawable.Drawable)" version if "error()" needs to set a placeholder
            requestCreator.into( this);
        }
        //endregion
    }

    /**
     * PICK_LIST updates selected. Every other type that reaches here updates purchaseSelected,
     * and the last argument tells observers whether this is a SHOP_LIST.
     */
    @Override
    public void onCheckedChanged( CompoundButton compoundButton, boolean b)
    {
        Timber.i( "onCheckedChanged(" + comicModel + ", " + b + ")");

        if( ComicListFragment.PICK_LIST == listType)
        {
            // This runs only on rows where bindSelectComicModel attached the listener.
            comicModel.selected = b;
        }
        else
        {
            comicModel.purchaseSelected = b;
        }

        getSomeCheckedChangedObservable().someCheckedChanged( comicModel.bid,
                                                              b,
                                                              ComicListFragment.SHOP_LIST == listType);
    }

    /**
     * Every touch on the surround is forwarded to its TouchDelegate and consumed. When no delegate
     * is installed (a purchased row, or before the posted setup has run), it returns false and the
     * touch is left for other handlers.
     */
    @Override
    public boolean onTouch( View v, MotionEvent event)
    {
        boolean res = false;

        TouchDelegate touchDelegate = ((View)surroundsCheckbox).getTouchDelegate();
        if( null != touchDelegate)
        {
            touchDelegate.onTouchEvent( event);
            res = true;
        }

        return res;
    }

    /**
     * Picasso calls onPrepareLoad with the placeholder first, then one of onBitmapLoaded or
     * onBitmapFailed unless the request is cancelled; each callback replaces the cover drawable.
     */
    @Override
    public void onBitmapLoaded( Bitmap bitmap, Picasso.LoadedFrom from)
    {
        cover.setImageBitmap( bitmap);
    }

    @Override
    public void onBitmapFailed( Exception e, Drawable errorDrawable)
    {
        cover.setImageDrawable( errorDrawable);
    }

    @Override
    public void onPrepareLoad( Drawable placeHolderDrawable)
    {
        cover.setImageDrawable( placeHolderDrawable);
    }

    /**
     * Two holders are equal when they wrap equal cover views, and hashCode follows the same rule.
     * With a null cover, Object identity is used.
     */
    @Override
    public boolean equals( Object obj)
    {
        boolean res = super.equals( obj);

        if(    (obj instanceof ComicListViewHolder)
            && (cover != null))
        {
            res = cover.equals( ((ComicListViewHolder)obj).cover);
        }

        return res;
    }

    @Override
    public int hashCode()
    {
        return (cover != null) ? cover.hashCode()
                               : super.hashCode();
    }

    /**
     * Only models with details open the detail screen. The model travels in the intent under
     * "comicModel". When the cover shows a bitmap, the new activity scales up from it, anchored at
     * the cover's top left corner; with no drawable the bundle is null and the default transition
     * is used.
     */
    @Override
    public void onClick( View v)
    {
        Timber.d( "onClick(" + v + " [tag == " + v.getTag() + "])");
        Timber.d( "model == %s", comicModel.toString());
        if( comicModel.hasDetails)
        {
            FragmentActivity activity = fragment.getActivity();
            Intent intent = new Intent( activity, ComicDetailActivity.class);
            intent.putExtra( "comicModel", comicModel);

            //get bitmap of view
            BitmapDrawable bitmapDrawable = (BitmapDrawable) cover.getDrawable();

            Bundle b = (null == bitmapDrawable)
                    ? null
                    : ActivityOptionsCompat.makeThumbnailScaleUpAnimation(
                            cover, bitmapDrawable.getBitmap(), 0, 0).toBundle();

            ActivityCompat.startActivity( activity, intent, b);
        }
    }

    /**
     * The work is posted so the hit rect is read after binding returns. The delegate area is the
     * surround's full bounds in its own coordinates; a 120 by 60 surround, for example, gives
     * Rect(0, 0, 120, 60), so any touch inside it reaches the checkbox.
     */
    private static void expandTouchArea( final View bigView, final View smallView)
    {
        bigView.post(new Runnable()
        {
            @Override
            public void run()
            {
                Rect bigRect = new Rect();
                bigView.getHitRect( bigRect);
                Rect smallRect = new Rect( 0, 0, bigRect.width(), bigRect.height());
                bigView.setTouchDelegate( new TouchDelegate( smallRect, smallView));
            }
        });
    }

    /**
     * Posted too, so it stays in order with an expandTouchArea posted by an earlier binding of
     * this holder.
     */
    private static void removeExpandedTouchArea( final View bigView)
    {
        bigView.post(new Runnable()
        {
            @Override
            public void run()
            {
                bigView.setTouchDelegate( null);
            }
        });
    }

    /**
     * The icon is built only while the static is null: the legacy launcher icon is drawn onto a
     * bitmap of the same size in ARGB_8888 through a colour matrix with saturation 0.
     */
    private void setupIconGrayscaleBitmap( Context context)
    {
        if( null == iconGrayscaleDrawable)
        {
            Bitmap bitmap =
                BitmapFactory.decodeResource( context.getResources(),
                                              R.mipmap.ic_launcher_legacy);
            Bitmap bmpGrayscale =
                Bitmap.createBitmap( bitmap.getWidth(),
                                     bitmap.getHeight(),
                                     Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas( bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix ma = new ColorMatrix();
            ma.setSaturation( 0); // makes grayscale
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter( ma);
            paint.setColorFilter( filter);
            canvas.drawBitmap( bitmap, 0, 0, paint);

            iconGrayscaleDrawable =
                new BitmapDrawable( context.getResources(), bmpGrayscale);
        }
    }
}
