/*
 * A dialog form for entering a comic by hand and adding it to the shopping list whose id comes in
 * the arguments. onCreateView fills the publisher autocomplete, sets up the release date picker
 * and wires the buttons. Save runs only when the title has non-blank text. save() normalizes each
 * field, resolves the publisher id from the parallel publishersNames and publishersIds lists, and
 * builds a user-authored SelectComicModel. It then inserts that model, notifies
 * backingDataChangedObservable, records a tracking event and dismisses.
 */
package com.caltaro.comicshopper.activity3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import com.caltaro.comicshopper.ComicShopperApp
import com.caltaro.comicshopper.activity2.CostAndSelectionUtil
import com.caltaro.comicshopper.business.BackingDataChangedObservable
import com.caltaro.comicshopper.business.SelectComicModel
import com.caltaro.comicshopper.data.ComicDataRepository
import com.caltaro.comicshopper.model.Comic
import com.caltaro.comicshopper.util.FavoritePublishersUtil
import com.caltaro.comicshopper.util.PublishersUtil
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper1.R
import com.caltaro.comicshopper1.databinding.AddcomicFormBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.HashMap
import java.util.TreeMap
import javax.inject.Inject

@AndroidEntryPoint
class AddComicDialogFragment : Hilt_AddComicDialogFragment() {

    private var _binding: AddcomicFormBinding? = null

    // Only valid once onCreateView has run.
    private val binding get() = _binding!!

    @Inject
    lateinit var backingDataChangedObservable: BackingDataChangedObservable

    @Inject
    lateinit var comicSelectionRepository: ComicDataRepository

    /**
     * Set to today at midnight in initializeReleaseDatePicker, changed only by the picker, and
     * read as millis by save.
     */
    internal lateinit var releaseDate: Calendar
    /**
     * Falls back to 0 when there are no arguments, and getLong also gives 0 when the key is
     * absent.
     */
    private val shoppingListId: Long
        get() = arguments?.getLong("shoppingListId") ?: 0
    /**
     * publishersNames and publishersIds are parallel: index i in one matches index i in the other,
     * so every insert must use the same position in both.
     */
    internal lateinit var publishersNames: MutableList<String>
    internal lateinit var publishersIds: ArrayList<Int>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AddcomicFormBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val textView = binding.addcomicAutocompletePub
        initializePubView(textView)
        val datePicker: TextView = binding.addcomicReldate
        initializeReleaseDatePicker(datePicker)
        initializeButtons()
        return root
    }

    private fun initializeButtons() {
        binding.addcomicSaveButton.setOnClickListener {
            val contents = binding.addcomicTitle.text
            if (contents != null) {
                // Trimming with it <= ' ' removes spaces and control characters at both ends, so a
                // title of only whitespace counts as empty and gets the error instead.
                if (contents.toString().trim { it <= ' ' }.isNotEmpty()) {
                    save()
                    return@setOnClickListener
                }
            }
            val titleField = binding.addcomicTitleLabel
            titleField.error = "Must have a title"
            binding.addcomicTitle.requestFocus()
        }
        binding.addcomicCancelButton.setOnClickListener { dismiss() }
    }

    private fun save() {
        val id = comicSelectionRepository.nextAvailableIdForUser()
        val title = cleanupText(binding.addcomicTitle)
        val issue = cleanupText(binding.addcomicIssue)
        val variant = cleanupText(binding.addcomicVariant)
        var price = cleanupText(binding.addcomicPrice)
        if (price.isNotEmpty()) {
            try {
                CostAndSelectionUtil.currencyNumberFormat.parse(price)
            } catch (pe: ParseException) {
                try {
                    val numPrice = price.replace("[^\\d.]".toRegex(), "").toDouble()
                    price = NumberFormat.getCurrencyInstance().format(numPrice)
                } catch (nfe: NumberFormatException) {
                    price = ""
                }
            }
        }
        val textView = binding.addcomicAutocompletePub
        val publisher = cleanupText(textView)
        // The id is looked up by the shown name. -1 means the name is not in the list, which maps
        // to id 0, the same id as the "no publisher" entry.
        val publisherPosition = publishersNames.indexOf(publisher)
        val publisherId = if (-1 != publisherPosition) publishersIds[publisherPosition] else 0
        // Arguments are positional. The release date goes in as epoch millis, and shoppingListId
        // ties the comic to its list.
        val comic = SelectComicModel(
            id,
            id,
            Comic.USER_AUTHORED_ORIGIN,
            title,
            issue,
            variant,
            price,
            publisher,
            publisherId,
            releaseDate.timeInMillis,
            0L,
            null,
            false,
            null,
            shoppingListId,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
        Toast.makeText(activity, comic.toString(), Toast.LENGTH_LONG).show()
        comicSelectionRepository.insertComicPurchase(comic)
        backingDataChangedObservable.backingDataChanged("user authored $comic")
        // Only the title is sent with the tracking event.
        val data: MutableMap<String, String> = HashMap()
        data["title"] = title
        TrackingUtil.recordEvent("AddComicDialog", data)
        dismiss()
    }

    private fun cleanupText(textView: TextView): String {
        // Trims whitespace and control characters at both ends, then turns each remaining newline
        // into a space. For example, "  Spider\nMan \n" becomes "Spider Man".
        return textView.text.toString().trim { it <= ' ' }.replace('\n', ' ')
    }

    private fun initializeReleaseDatePicker(relDate: TextView) {
        // Zeroing the time fields makes the stored value the start of the day in the device time
        // zone.
        releaseDate = Calendar.getInstance()
        releaseDate[Calendar.HOUR_OF_DAY] = 0
        releaseDate[Calendar.MINUTE] = 0
        releaseDate[Calendar.SECOND] = 0
        releaseDate[Calendar.MILLISECOND] = 0
        val format = DateFormat.getDateInstance()
        relDate.text = format.format(releaseDate.time)
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
        val onDate = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            releaseDate[Calendar.DAY_OF_MONTH] = dayOfMonth
            releaseDate[Calendar.MONTH] = monthOfYear
            releaseDate[Calendar.YEAR] = year
            relDate.text = format.format(releaseDate.time)
        }
        relDate.setOnClickListener {
            // The picker opens on the date currently held, so reopening it shows the last choice.
            val datePickerDialog = DatePickerDialog.newInstance(onDate, releaseDate)
            datePickerDialog.setThemeDark(true)
            datePickerDialog.show(parentFragmentManager, LOGTAG)
        }
    }

    private fun initializePubView(pubView: AutoCompleteTextView) {
        val activity = requireActivity()
        val comicShopperApp = activity.application as ComicShopperApp
        val pubUtil = PublishersUtil(comicShopperApp)
        val publishersMap = pubUtil.publishersMap
        // The extra slot in each list's capacity holds the "no publisher" entry at index 0, whose
        // id is 0.
        publishersNames = ArrayList(1 + publishersMap.size)
        publishersIds = ArrayList(1 + publishersMap.size)
        publishersNames.add(comicShopperApp.resources
            .getString(R.string.addcomic_no_publisher))
        publishersIds.add(0)
        val favoritePublishers = FavoritePublishersUtil(
            comicShopperApp
        ).favoritePublishers
        // Favorites go right after the "no publisher" entry, the rest are appended.
        for ((key, value) in TreeMap(publishersMap)) {
            // Favorites are matched by publisher id, the map value, not by name.
            if (favoritePublishers.contains(value)) {
                // TreeMap iterates names in ascending order, and each favorite is inserted at
                // index 1, so favorites end up reversed. Favorites A then B give [none, B, A,
                // ...], while non-favorites follow in ascending order.
                publishersNames.add(1, key)
                publishersIds.add(1, value)
            } else {
                publishersNames.add(key)
                publishersIds.add(value)
            }
        }
        // The user picks from publishersNames, and save later looks the chosen text up in that
        // same list to find its id.
        val adapter = ArrayAdapter(
            requireActivity(), android.R.layout.simple_list_item_1, publishersNames
        )
        pubView.setAdapter(adapter)
    }

    companion object {
        /**
         * Also used as the fragment tag when showing the date picker.
         */
        private const val LOGTAG = "AddComicDialogFragment"
        /**
         * Use this instead of the constructor so shoppingListId lives in the arguments bundle,
         * which Android restores when the fragment is recreated.
         */
        fun newInstance(shoppingListId: Long): AddComicDialogFragment {
            val frag = AddComicDialogFragment()
            frag.arguments = Bundle().apply { putLong("shoppingListId", shoppingListId) }
            return frag
        }
    }
}
