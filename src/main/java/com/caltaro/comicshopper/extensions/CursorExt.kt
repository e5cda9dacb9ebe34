/*
 * Reads Cursor columns by name rather than by index.
 */
package com.caltaro.comicshopper.extensions

import android.database.Cursor

/**
 * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so a misspelled
 * name fails loudly instead of reading index -1.
 */
fun Cursor.getLong(columnName: String): Long = this.getLong(this.getColumnIndexOrThrow(columnName))

/**
 * A SQL NULL comes back as an empty string here.
 */
fun Cursor.getString(columnName: String): String = this.getString(this.getColumnIndexOrThrow(columnName)) ?: ""

fun Cursor.getStringOrNull(columnName: String): String? {
    val index = getColumnIndexOrThrow(columnName)
    // Checking isNull first keeps NULL distinct from a stored empty string, which
    // getString(columnName) above merges.
    return if (isNull(index)) null else getString(index)
}
