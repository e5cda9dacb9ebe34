/*
 * Sums prices and selection counts over a list of comic models and formats those sums as US-dollar
 * strings for display. calculateCostAndSelectionTotals fills a CostAndSelectionTotals, and the two
 * formatting methods then read it. The fuller of the two picks its string resource by screen
 * orientation.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper1.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class CostAndSelectionUtil {
    private static final String LOGTAG = "ComicShopper1";
    /**
     * Formatter for the device locale; the methods below parse and format with the US one instead.
     */
    public final static NumberFormat currencyNumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    public final static NumberFormat currencyUSNumberFormat = NumberFormat.getCurrencyInstance(Locale.US);

    /**
     * Null or empty input returns all-zero totals. Every model adds one to total, and its price
     * adds to totalCost only when havePrice() is true. A model selected for purchase adds the same
     * price, or zero when it has none, to purchaseSelectedCost.
     */
    public static CostAndSelectionTotals calculateCostAndSelectionTotals(final List<SelectComicModel> selectComicModelList, boolean usePurchaseControl) {
        CostAndSelectionTotals totals = new CostAndSelectionTotals();
        if (selectComicModelList == null || selectComicModelList.isEmpty()) {
            return totals;
        }
        for (SelectComicModel selectComicModel : selectComicModelList) {
            totals.total++;
            double price = 0;

            if (selectComicModel.havePrice()) {
                try {
                    String priceTmp = selectComicModel.price;
                    // The US currency parser needs the leading dollar sign, so "3.99" becomes
                    // "$3.99" and parses to 3.99.
                    if ('$' != priceTmp.charAt(0)) {
                        priceTmp = "$" + priceTmp;
                    }
                    Number number = currencyUSNumberFormat.parse(priceTmp);
                    price = number.doubleValue();
                } catch (ParseException e) {
                    Log.w(LOGTAG, selectComicModel.toString(), e);
                }
                totals.totalCost += price;
            }
            if (selectComicModel.purchaseSelected) {
                totals.purchaseSelected++;
                totals.purchaseSelectedCost += price;
            }
        }
        return totals;
    }

    /**
     * Example: totalCost 7.98 with total 2 gives "$7.98 (2)"; with total 0 the count suffix is
     * dropped, giving "$0.00".
     */
    public static String calculateTotalPriceToPurchase(CostAndSelectionTotals totals) {
        StringBuilder currStrBuilder = new StringBuilder();

        String currentString = currencyUSNumberFormat.format(totals.totalCost);
        currStrBuilder.append(currentString);

        if (totals.total > 0) {
            currStrBuilder.append(" (").append(totals.total).append(")");
        }
        return currStrBuilder.toString();

    }
    /**
     * A zero count leaves its suffix empty. Landscape fills four placeholders with purchase cost,
     * purchase count, total cost and total count; any other orientation fills only the first two.
     */
    static String calculateCurrentAndTotalPriceToPurchase(CostAndSelectionTotals totals, Context context) {
        String purchaseCost;
        String purchaseNumber = "";

        String totalCost;
        String totalNumber = "";

        purchaseCost = currencyUSNumberFormat.format(totals.purchaseSelectedCost);
        if (totals.purchaseSelected > 0) {
            purchaseNumber = " (" + totals.purchaseSelected + ")";
        }

        totalCost = currencyUSNumberFormat.format(totals.totalCost);

        if (totals.total > 0) {
            totalNumber = " (" + totals.total + ")";
        }

        Resources resources = context.getResources();
        boolean isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            return resources.getString(R.string.totalPriceToPurchase_landscape,
                    purchaseCost, purchaseNumber, totalCost, totalNumber);
        } else {
            return resources.getString(R.string.totalPriceToPurchase, purchaseCost, purchaseNumber);
        }

    }

}
