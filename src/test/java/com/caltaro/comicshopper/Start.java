/*
 * Serves as a manual walkthrough rather than a check. After the launch it writes to standard
 * output the activity's name and title, the drawer menu as an indented tree with checked items
 * marked, and every visible non-empty text. It then saves the decor view as a PNG twice, once as
 * launched and once with the drawer opened, and lists the requests the AppHost server recorded.
 * Nothing is asserted, so it fails only if launching, drawing or writing a file throws.
 */
package com.caltaro.comicshopper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper1.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric, the app's host here, launches InitialActivity as the
 * launcher does, lets it hand on to MainActivity, prints what the screen shows and saves
 * target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch();
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title \"" + main.getTitle() + "\"");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Drawer:");
        printMenu(menu, "  ");
        System.out.println("Visible texts:");
        printTexts(main.getWindow().getDecorView(), "  ");
        screenshot(main, "target/start.png");

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation and then idling the main looper lets the drawer settle fully
        // open before the second capture.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "target/start-drawer.png");
        System.out.println("Screenshots: target/start.png, target/start-drawer.png (drawer open)");
        System.out.println("Server received:");
        for (Object request : AppHost.server().received()) {
            System.out.println("  " + request);
        }
    }

    private static void screenshot(MainActivity main, String file) throws Exception {
        View root = main.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a zero width or
        // height; the qualifiers fix the screen size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println(indent + item.getTitle() + (item.isChecked() ? "  (selected)" : ""));
            SubMenu sub = item.getSubMenu();
            if (sub != null) {
                printMenu(sub, indent + "  ");
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, and the indent is passed down unchanged, so every text
        // prints at one level whatever its depth in the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
