/*
 * Robolectric tests of a greetings gallery and the screen that shows one greeting, with images
 * served by StubServer. The gallery tests idle the main looper until the grid holds an exact
 * number of cells, then scroll to the last cell to bring the next page. They also check which
 * image URL a tapped cell passes on. The greeting tests open the first image and check that Save
 * either writes a file under the app's folder or shows the write-error toast.
 */
package com.elrovik;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.elrovik.activity.ElroVikActivity;
import com.elrovik.activity.GalleryActivity;
import com.quadevel.prayertimes.allah.utils.Utils;
import com.ramadan.qibla.prayertimes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    /**
     * Starts StubServer before every test, so that page loads and image fetches have a server to
     * reach.
     */
    @Before
    public void serve() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the grid holds count thumbnails, for at most 20 seconds. */
    private static void waitForCells(GridView grid, int count) throws InterruptedException {
        // The loop ends as soon as the adapter exists and holds at least count items. The assert
        // after it then requires exactly count, so a grid that holds too many cells also fails.
        for (int i = 0; i < 400 && (grid.getAdapter() == null || grid.getAdapter().getCount() < count); i++) {
            // Work posted to the main thread, such as the adapter update after a page load, runs
            // only when the looper is idled. The sleep gives the background loads time to finish.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(count, grid.getAdapter().getCount());
    }

    @Test
    public void galleryFillsFromTheServerPageByPageAndATapOpensTheGreeting() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gall_list);
        // The first page fills nine cells.
        waitForCells(grid, 9);

        // Selecting index 8, the last cell of the first page, makes the gallery fetch the next
        // page, which brings the grid to twelve cells.
        grid.setSelection(8);
        waitForCells(grid, 12);

        // Indexes start at 0 and file names start at 1, so cell 2 opens greeting_3.jpg.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ElroVikActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(StubServer.BASE + "/greetings/greeting_3.jpg", opened.getStringExtra(Utils.EXTRA_IMAGE_URL));
    }

    @Test
    public void leavingDuringTheFirstPageClosesItsLoadingDialog() throws Exception {
        // the first page's load is held until the screen is gone
        final List<Runnable> held = new ArrayList<>();
        // Every AsyncTask runnable is stored here instead of run, so the first page cannot finish
        // loading while the screen is still shown.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable load) {
                held.add(load);
            }
        });
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The held load has not run yet, so the activity itself must dismiss the loading dialog
        // when it is destroyed.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The page still arrives, and its end finds the dialog closed.
        new Thread(held.get(0)).start();
        // The held load runs on a plain thread after the activity is destroyed. Nine cells must
        // still appear, and the test fails if finishing the load throws.
        waitForCells((GridView) controller.get().findViewById(R.id.gall_list), 9);
    }

    @Test
    public void aGreetingThatFailsToLoadKeepsItsCellSoLaterCellsOpenTheirOwn() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gall_list);
        waitForCells(grid, 9);
        // Reads gallery_img by reflection and points entry 9, the first cell of the second page,
        // at missing.jpg. That image is the one the test expects to fail.
        Field urls = GalleryActivity.class.getDeclaredField("gallery_img");
        urls.setAccessible(true);
        ((String[]) urls.get(gallery))[9] = StubServer.BASE + "/greetings/missing.jpg";

        grid.setSelection(8);
        waitForCells(grid, 12);
        // Cell 10 comes after the failed cell 9 and must still open greeting_11.jpg, so the
        // failure cannot shift the URLs of later cells.
        grid.getAdapter().getView(10, null, grid).performClick();
        assertEquals(StubServer.BASE + "/greetings/greeting_11.jpg",
                shadowOf(gallery).getNextStartedActivity().getStringExtra(Utils.EXTRA_IMAGE_URL));
    }

    @Test
    public void saveWritesTheGreetingUnderTheFolder() {
        ElroVikActivity greeting = openTheFirstGreeting();

        shadowOf(greeting).clickMenuItem(R.id.action_save);
        File saved = new File(new File(Environment.getExternalStorageDirectory(),
                greeting.getString(R.string.folder_name)), "greeting_1.jpg");
        // A positive length shows that image bytes were written, not just an empty file created.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoInsteadOfSaved() throws Exception {
        ElroVikActivity greeting = openTheFirstGreeting();
        // A plain file where the save folder should be: the folder cannot be made, so the write fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), greeting.getString(R.string.folder_name)).createNewFile());

        shadowOf(greeting).clickMenuItem(R.id.action_save);
        // The toast must carry the write-error text rather than a saved message.
        assertEquals(greeting.getString(R.string.lbl_write_err), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the first greeting of the stand-in server, with the storage permissions granted. */
    private static ElroVikActivity openTheFirstGreeting() {
        // Saving needs both storage permissions, so they are granted to the test application
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String url = StubServer.BASE + "/greetings/greeting_1.jpg";
        // The same URL is passed as both the path extra and the image-URL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElroVikActivity.class)
                .putExtra(Utils.EXTRA_PATH, url).putExtra(Utils.EXTRA_IMAGE_URL, url);
        ElroVikActivity greeting = Robolectric.buildActivity(ElroVikActivity.class, intent).setup().get();
        // Runs the image load that setup posted, before the caller goes on.
        ShadowLooper.idleMainLooper();
        return greeting;
    }
}
