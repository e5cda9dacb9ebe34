// Stand-in for the unserved ListPreferenceMultiSelect library: only the parser of its stored value,
// the selected values joined by its separator.
package com.threefiftynice.android.preference;

public class ListPreferenceMultiSelect {
    private static final String SEPARATOR = ",";

    public static String[] parseStoredValue(CharSequence value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        return value.toString().split(SEPARATOR);
    }
}
