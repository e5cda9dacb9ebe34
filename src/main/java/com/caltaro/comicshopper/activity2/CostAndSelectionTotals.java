/*
 * Plain holder for the summed prices and counts of a comic list.
 */
package com.caltaro.comicshopper.activity2;

public class CostAndSelectionTotals {
    double totalCost;
    double purchaseSelectedCost;
    int total;
    int purchaseSelected;
}
