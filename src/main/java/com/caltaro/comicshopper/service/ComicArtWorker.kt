/*
 * Builds Muzei artwork in the background from the user's favorites and the current comic list,
 * using detail records held in SessionData. doWork gathers comic/detail pairs through
 * getComicsAndDetails, whose filters and pair builder all read the same details map. It turns each
 * pair into an Artwork and hands the batch to the Muzei provider client. scheduleWork enqueues a
 * one-time run that waits for a network connection.
 */
package com.caltaro.comicshopper.service

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.caltaro.comicshopper.business.SelectComicModel
import com.caltaro.comicshopper.business.SessionData
import com.caltaro.comicshopper.provider.ComicShopperContract
import com.caltaro.comicshopper.util.FavoritesUtil
import com.caltaro.comicshopper.util.ListUtil
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper1.BuildConfig
import com.google.android.apps.muzei.api.provider.Artwork
import com.google.android.apps.muzei.api.provider.ProviderContract
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import timber.log.Timber
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class ComicArtWorker(
    context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ComicArtWorkerEntryPoint {
        fun sessionData(): SessionData
    }

    /**
     * Looked up from the application's Hilt singleton component on every read, because the
     * worker's constructor receives no injected fields.
     */
    val sessionData: SessionData
        get() {
            return EntryPointAccessors.fromApplication(applicationContext,
                ComicArtWorkerEntryPoint::class.java).sessionData()
        }

    /**
     * Created on first use with the default locale at that moment; it formats the release date,
     * which is read as epoch milliseconds.
     */
    private val releaseDateFormat: DateFormat by lazy {
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
    }

    override fun doWork(): Result {
        Timber.i("doWork %s", id)
        val comicsAndDetails = getComicsAndDetails()

        // An empty result ends the run as a failure, which WorkManager does not retry, and the
        // tracking event records a count of zero.
        if (comicsAndDetails.isEmpty()) {
            Timber.w("No comics returned.")
            TrackingUtil.recordEvent("ComicArtWorker", hashMapOf("doWork" to "0"))
            return Result.failure()
        }

        // Get a reference to the ProviderClient
        val providerClient = ProviderContract.getProviderClient(applicationContext,
            BuildConfig.MUZEI_AUTHORITY)

        val artworks = ArrayList<Artwork>()

        comicsAndDetails.forEach { (comic, detail) ->
            // Build an artwork for each comic
            val uri = Uri.parse(detail.img)
            // The byline shows the release date, the token is the comic's bid as text, and webUri
            // points at the app's own content URI for the comic.
            val date = releaseDateFormat.format(Date(comic.releaseDate))
            val token = comic.bid.toString()
            val title = comic.getTitleAndIssue()
            val attribution = comic.publisher
            val webUri = ComicShopperContract.Comics.getUri(comic)
            artworks.add(Artwork.Builder().title(title).byline(date).attribution(attribution)
                .token(token).persistentUri(uri).webUri(webUri).build())
        }

        providerClient.addArtwork(artworks)

        TrackingUtil.recordEvent("ComicArtWorker", hashMapOf("doWork" to comicsAndDetails.size.toString()))

        return Result.success()
    }

    /**
     * Returns all favorites first, then at most 25 randomly chosen current-list comics, and only
     * comics whose details carry an image qualify. For example, 3 favorites with images and 40
     * eligible current comics give 28 pairs. A missing list, an empty list or an empty details map
     * yields an empty list.
     */
    private fun getComicsAndDetails(): List<ComicAndDetail> {
        val comicsAndDetails = mutableListOf<ComicAndDetail>()

        val listMeta =
            ListUtil(applicationContext).getSelectComicModelListMeta(ListUtil.META_LIST_CURRENT, null) ?: return emptyList()
        val comicModelList = listMeta.getModelList()?.comicModels
        if (comicModelList.isNullOrEmpty()) {
            return emptyList()
        }

        // A new process has not read the details yet. A missing or empty map yields no comics.
        if (sessionData.detailsDataMap == null) {
            sessionData.resetDetailsDataMap()
        }
        if (sessionData.detailsDataMap?.detailsData.isNullOrEmpty()) {
            return emptyList()
        }

        val favorites = FavoritesUtil(applicationContext).fromFavorites

        comicsAndDetails.addAll(
            favorites.filter { it.withImage() }
                .map { it.createComicsAndDetails() })

        comicsAndDetails.addAll(comicModelList.filter { it.withImage() }.shuffled()
            .take(25)
            .map { it.createComicsAndDetails() })

        return comicsAndDetails
    }

    /**
     * False when the comic's hasDetails flag is off, when its bid has no entry in the details map,
     * or when that entry reports no image.
     */
    private fun SelectComicModel.withImage(): Boolean {
        if (!hasDetails) {
            return false
        }
        return  sessionData.detailsDataMap?.detailsData?.get(bid)?.hasImg() ?: false
    }

    /**
     * Call this only for comics that passed withImage, which ensures the map entry exists;
     * otherwise the non-null assertion throws.
     */
    private fun SelectComicModel.createComicsAndDetails(): ComicAndDetail {
        val detail = sessionData.detailsDataMap?.detailsData?.get(bid)!!
        return ComicAndDetail(this, detail)
    }

    companion object {
        /**
         * Each call enqueues a separate unnamed request, so repeated calls can queue several runs.
         */
        fun scheduleWork(context: Context) {
            Timber.i("scheduleWork")

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(ComicArtWorker::class.java)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
