/*
 * Robolectric tests of the ad-free subscription: one opens the purchases screen from the main menu
 * and reads its Compose UI, and the other runs the inventory-check service. Compose content has no
 * TextViews, so composeTexts walks the unmerged semantics tree of each Compose root view and
 * gathers its Text values. Both tests end by checking that the subscription is not marked as
 * bought.
 */
package com.caltaro.comicshopper.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.billing.ui.BillingActivity;
import com.caltaro.comicshopper.util.AdUtilBase;
import com.caltaro.comicshopper.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** The texts the Compose screen shows. */
    private static List<String> composeTexts(View root) {
        List<String> texts = new ArrayList<>();
        // Every view under root is searched for Compose hosts; a window with none gives an empty
        // list.
        for (View view : AppHost.views(root, View.class)) {
            if (view instanceof ViewRootForTest) {
                collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
            }
        }
        return texts;
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        // Nodes without a Text property get null from the fallback and add nothing, while a single
        // node may contribute several strings.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            for (AnnotatedString string : text) {
                texts.add(string.getText());
            }
        }
        // Depth-first, so a parent's text is added before its children's.
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts);
        }
    }

    @Test
    public void purchasesOpensTheSubscriptionScreenWhichOffersTheAdFreeSubscription() throws Exception {
        MainActivity main = AppHost.launch();
        shadowOf(main).clickMenuItem(140); // Purchases
        Intent purchase = shadowOf(main).getNextStartedActivity();
        // The intent is resolved through the package manager, so any intent that lands on
        // BillingActivity passes, whether it is explicit or not.
        assertEquals(BillingActivity.class.getName(),
                main.getPackageManager().resolveActivity(purchase, 0).activityInfo.name);

        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class,
                purchase.setClassName(main, BillingActivity.class.getName())).setup().get();
        View root = billing.getWindow().getDecorView();
        // Compose content appears asynchronously, so the test waits for "Subscribe" before
        // checking all three texts.
        AppHost.waitFor(() -> composeTexts(root).contains("Subscribe"));
        assertTrue(composeTexts(root).toString(), composeTexts(root).containsAll(List.of(
                "Ad-free", "Remove the ads with a yearly subscription", "Subscribe")));
        assertFalse(PreferencesUtil.getInstance().isBoughtAdFreeSub());
    }

    @Test
    public void theInventoryCheckSetsUpFindsNoPurchaseAndDisposesSoTheAdsStay() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();
        // The action is the package name plus ".action.CHECK_INVENTORY", with BillingService set
        // as the explicit target.
        app.startService(new Intent(app.getPackageName() + ".action.CHECK_INVENTORY").setClass(app, BillingService.class));
        AppHost.runStartedServices();
        // The check counts as finished once BillingHelper holds an error message; no purchase
        // should then be recorded, and ads should stay visible.
        AppHost.waitFor(() -> BillingHelper.getInstance().errorMessage != null);
        assertFalse(PreferencesUtil.getInstance().isBoughtAdFreeSub());
        assertTrue(AdUtilBase.shouldAdviewBeVisibile());
    }
}
