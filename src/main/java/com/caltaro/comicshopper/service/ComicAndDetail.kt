/*
 * Pairs a selected comic with its detail record for building artwork.
 */
package com.caltaro.comicshopper.service

import com.caltaro.comicshopper.business.SelectComicModel
import com.caltaro.comicshopper.model.Detail

data class ComicAndDetail(val comic: SelectComicModel, val detail: Detail)
