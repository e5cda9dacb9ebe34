/*
 * Orders models by title, then issue, then variant, using case-sensitive String.compareTo; for
 * example, issue "10" sorts before "9". A null field throws NullPointerException.
 */
package com.caltaro.comicshopper.business;

import java.util.Comparator;

public class SelectComicModelComparator
        implements Comparator<SelectComicModel> {

    public SelectComicModelComparator() {
    }

    @Override
    public int compare(SelectComicModel first, SelectComicModel second) {
        // Each later key is compared only when every earlier key ties.
        int comparison = first.title.compareTo(second.title);
        if (comparison == 0) {
            comparison = first.issue.compareTo(second.issue);
        }
        if (comparison == 0) {
            comparison = first.variant.compareTo(second.variant);
        }
        return comparison;
    }
}
