/*
 * Drives the order screen's description tab through its UI against the work order server that
 * AppTestBase starts. Each test logs in as "ivan" and opens an order. It then checks the outcome
 * in the server's JSON, in SQLite through DataBaseOperations, and in the order's folder on
 * external storage. Attachments are checked for fetching, writing and opening, for a dismissed
 * dialog and for an unwritable folder. Photos go through the camera app and media store that
 * installCamera registers, and chosen files go through the file explorer dialog. Order 1003 has no
 * attachments, and a newly sent attachment is expected to get id 4.
 */
package com.pelnenex.lumissworkorders;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.DescriptionTab;
import com.pelnenex.lumissworkorders.fragments.InfoTab;
import com.pelnenex.lumissworkorders.fragments.WorkOrderTabsHolder;
import com.pelnenex.lumissworkorders.fragments.dialogs.FileExplorerTabDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.PicNameChangeDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.WOAttDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DescriptionTabTest extends AppTestBase {

    /**
     * Set by openDescriptionTab or by tests that log in themselves; holder is the order screen
     * whose child fragment manager holds the attachment and photo-name dialogs.
     */
    private MainActivity main;
    private WorkOrderTabsHolder holder;

    /**
     * Logs in, opens the order and returns the description tab's root view, leaving main and
     * holder set for the test.
     */
    private View openDescriptionTab(int woId) {
        main = logIn("ivan", "ivan123");
        holder = OrderScreen.open(main, woId);
        return OrderScreen.tab(holder, DescriptionTab.class).getView();
    }

    /**
     * Today's folder for the order, e.g. order 1001 gives Lumiss/<today>/Stavka_Prilozi_1001 under
     * external storage; attachments and photos are expected there.
     */
    private File orderFolder(int woId) {
        return new File(Environment.getExternalStorageDirectory(),
                "Lumiss/" + OrderScreen.today() + "/Stavka_Prilozi_" + woId);
    }

    /**
     * The "sadrzaj" field holds Base64 text, and the MIME decoder skips any line breaks in it.
     */
    private static byte[] serverAttachment(int id) {
        return Base64.getMimeDecoder().decode(text(serverGet("/attachments/" + id).getAsJsonObject(), "sadrzaj"));
    }

    @Test
    public void saveSendsDescriptionsWithInfoTabEdits() {
        openDescriptionTab(1001);
        // The Info tab is edited before switching pages, so the save has to gather fields from
        // both tabs.
        type(OrderScreen.tab(holder, InfoTab.class).getView(), R.id.et_prob_descr, "Ne radi rasvjeta na cijelom katu");
        ((ViewPager) holder.getView().findViewById(R.id.view_pager_wo)).setCurrentItem(1);
        View desc = OrderScreen.tab(holder, DescriptionTab.class).getView();
        type(desc, R.id.et_short_descr, "Zamijenjen panel");
        type(desc, R.id.et_long_descr, "Zamijenjen LED panel, provjeren razvod.");
        type(desc, R.id.et_note, "Domar obaviješten");
        // The save finishes asynchronously, so the test waits for SQLite before reading the
        // server.
        click(desc, R.id.btn_refresh_wo);

        final DataBaseOperations db = new DataBaseOperations(main);
        waitFor("the saved order in SQLite", () -> "Zamijenjen panel".equals(db.getWorkOrder(1001).getDoneShortDesc()));
        // The server's field names differ from the getters, e.g. "obavljenokratkiopis" holds what
        // getDoneShortDesc returns.
        JsonObject onServer = serverGet("/workorders/1001").getAsJsonObject();
        assertEquals("Zamijenjen panel", text(onServer, "obavljenokratkiopis"));
        assertEquals("Zamijenjen LED panel, provjeren razvod.", text(onServer, "obavljenodugiopis"));
        assertEquals("Domar obaviješten", text(onServer, "napomena"));
        assertEquals("Ne radi rasvjeta na cijelom katu", text(onServer, "opisproblema"));
        WorkOrder stored = db.getWorkOrder(1001);
        assertEquals("Zamijenjen LED panel, provjeren razvod.", stored.getDoneLongDesc());
        assertEquals("Domar obaviješten", stored.getNote());
        assertEquals("Ne radi rasvjeta na cijelom katu", stored.getProblemDesc());
    }

    @Test
    public void attachmentRowIsFetchedWrittenAndOpenedInAViewer() throws Exception {
        View desc = openDescriptionTab(1001);
        click(desc, R.id.btn_attachment_wo);
        WOAttDialog dialog = OrderScreen.dialog(holder.getChildFragmentManager(), WOAttDialog.TAG);
        RecyclerView rows = dialogView(dialog).findViewById(R.id.recycler_wo_att_list);
        // The first row is upute.txt, the attachment that serverAttachment(1) reads back.
        assertEquals("upute.txt", OrderScreen.rowTexts(rows, R.id.tv_att_name).get(0));
        OrderScreen.clickRow(rows, 0);

        Intent viewer = waitForStartedActivity(main);
        File file = new File(orderFolder(1001), "upute.txt");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        assertEquals(Uri.fromFile(file), viewer.getData());
        // The written file must equal the server's decoded content byte for byte.
        assertArrayEquals(serverAttachment(1), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void attachmentReplyAfterTheDialogIsDismissedOpensNothing() {
        View desc = openDescriptionTab(1001);
        click(desc, R.id.btn_attachment_wo);
        WOAttDialog dialog = OrderScreen.dialog(holder.getChildFragmentManager(), WOAttDialog.TAG);
        OrderScreen.clickRow((RecyclerView) dialogView(dialog).findViewById(R.id.recycler_wo_att_list), 0);
        // Dismissed before the fetch answers; executePendingTransactions removes the fragment now,
        // so the reply that waitForServerCalls runs finds the dialog gone.
        dialog.dismiss();
        holder.getChildFragmentManager().executePendingTransactions();
        waitForServerCalls();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void attachmentThatCannotBeWrittenIsNotOpenedAndIsFetchedAgain() throws Exception {
        View desc = openDescriptionTab(1001);
        // A plain file stands where the order's folder should be, so nothing can be written.
        File folder = orderFolder(1001);
        // Creates the date folder, deletes any order folder left from earlier, then makes a plain
        // file under the folder's name.
        folder.getParentFile().mkdirs();
        folder.delete();
        assertTrue(folder.createNewFile());
        click(desc, R.id.btn_attachment_wo);
        WOAttDialog dialog = OrderScreen.dialog(holder.getChildFragmentManager(), WOAttDialog.TAG);
        RecyclerView rows = dialogView(dialog).findViewById(R.id.recycler_wo_att_list);
        OrderScreen.clickRow(rows, 0);
        waitForServerCalls();
        // The write fails, so no viewer may start.
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the folder restored, a second tap must fetch and write again, so the failed attempt
        // must not count as done.
        assertTrue(folder.delete() && folder.mkdir());
        OrderScreen.clickRow(rows, 0);
        waitForStartedActivity(main);
        assertArrayEquals(serverAttachment(1), Files.readAllBytes(new File(folder, "upute.txt").toPath()));
    }

    @Test
    public void orderWithoutAttachmentsGivesToast() {
        View desc = openDescriptionTab(1003);
        click(desc, R.id.btn_attachment_wo);
        // With no attachments a toast appears and the dialog is never added.
        assertEquals(string(R.string.no_attachments), ShadowToast.getTextOfLatestToast());
        assertNull(holder.getChildFragmentManager().findFragmentByTag(WOAttDialog.TAG));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsRotatedSentStoredAndRenamed() throws Exception {
        main = logIn("ivan", "ivan123");
        // installCamera uses main's package manager, so it must follow logIn.
        installCamera();
        holder = OrderScreen.open(main, 1001);
        click(OrderScreen.tab(holder, DescriptionTab.class).getView(), R.id.btn_photo_wo);

        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(orderFolder(1001), photo.getParentFile());
        // The camera app writes a 40x20 picture whose EXIF says "rotate 90".
        Files.write(photo.toPath(), jpegRotated90(40, 20));
        // Delivering RESULT_OK for that capture makes the app send the photo and open the name
        // dialog.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        PicNameChangeDialog nameDialog = OrderScreen.dialog(holder.getChildFragmentManager(), PicNameChangeDialog.TAG);
        // The order's "prilozi" array on the server gains an item with id 4, named after the photo
        // file.
        JsonObject sent = OrderScreen.serverItem(1001, "prilozi", "id", 4);
        assertEquals(photo.getName(), text(sent, "naziv"));
        BufferedImage onServer = ImageIO.read(new ByteArrayInputStream(serverAttachment(4)));
        // 40x20 halved gives 20x10, and the 90-degree turn makes it 10 wide by 20 high.
        assertEquals(10, onServer.getWidth());  // halved, then turned upright
        assertEquals(20, onServer.getHeight());
        // SQLite maps the file name to the server's id 4.
        assertEquals(4, new DataBaseOperations(main).getWoAttId(photo.getName()));

        EditText name = dialogView(nameDialog).findViewById(R.id.et_pic_name);
        assertEquals(photo.getName(), name.getText().toString());
        name.setText("razvodna_kutija.jpg");
        // Saving renames the photo on disk, on the server and in SQLite; the server and SQLite are
        // checked with waits because they update asynchronously.
        click(dialogView(nameDialog), R.id.btn_save_pic);
        waitFor("the new name on the server",
                () -> "razvodna_kutija.jpg".equals(text(OrderScreen.serverItem(1001, "prilozi", "id", 4), "naziv")));
        assertTrue(new File(orderFolder(1001), "razvodna_kutija.jpg").exists());
        assertFalse(photo.exists());
        final DataBaseOperations db = new DataBaseOperations(main);
        waitFor("the new name in SQLite", () -> names(db.getAttachmentWO(1001)).contains("razvodna_kutija.jpg"));
        // Reopening the attachment list must show the new name.
        click(OrderScreen.tab(holder, DescriptionTab.class).getView(), R.id.btn_attachment_wo);
        WOAttDialog list = OrderScreen.dialog(holder.getChildFragmentManager(), WOAttDialog.TAG);
        assertTrue(OrderScreen.rowTexts((RecyclerView) dialogView(list).findViewById(R.id.recycler_wo_att_list), R.id.tv_att_name)
                .contains("razvodna_kutija.jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenWhileTheScreenIsRecreatedIsStillSent() throws Exception {
        // Uses the controller form so that the activity can be recreated while the camera is in
        // front.
        ActivityController<MainActivity> controller = logInController("ivan", "ivan123");
        main = controller.get();
        installCamera();
        holder = OrderScreen.open(main, 1001);
        click(OrderScreen.tab(holder, DescriptionTab.class).getView(), R.id.btn_photo_wo);
        // getNextStartedActivityForResult keeps the request code, which is needed to answer the
        // recreated activity.
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), jpegRotated90(40, 20));
        // While the camera app is in front, Android recreates the app's screen.
        main = controller.recreate().get();
        shadowOf(main).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        // The photo still reaches the server as id 4 under its file name.
        waitFor("the photo on the server", () -> OrderScreen.serverItem(1001, "prilozi", "id", 4) != null);
        assertEquals(photo.getName(), text(OrderScreen.serverItem(1001, "prilozi", "id", 4), "naziv"));
    }

    /** A camera app on the device, and the media store that Android scans its photo into. */
    private void installCamera() {
        // Marks the device as having a camera and resolves ACTION_IMAGE_CAPTURE to an activity, so
        // the app finds a camera app to start.
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        packageManager.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // Registers MediaScanner under the media store authority, so calls to that provider reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void noCameraGivesToast() {
        View desc = openDescriptionTab(1001);
        // The feature is switched off after the tab opens, and the tap still gives the toast, so
        // the check happens at tap time.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(desc, R.id.btn_photo_wo);
        assertEquals(string(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chosenFileIsSentAndStoredAsAttachment() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Racuni");
        // assertTrue fails if the folder already exists, so each run must start without it.
        assertTrue(folder.mkdirs());
        File file = new File(folder, "racun.txt");
        Files.write(file.toPath(), "Racun 42: 3 LED panela".getBytes(StandardCharsets.UTF_8));
        View desc = openDescriptionTab(1001);
        click(desc, R.id.btn_choose_file);
        // The explorer dialog sits in the tab's own child fragment manager under the literal tag
        // "TAG".
        FileExplorerTabDialog dialog = OrderScreen.dialog(
                OrderScreen.tab(holder, DescriptionTab.class).getChildFragmentManager(), "TAG");
        View root = dialogView(dialog);
        ListView files = root.findViewById(R.id.lv_file_explorer);
        TextView path = root.findViewById(R.id.tv_current_path);

        // Folders show with a trailing slash and "..." goes up; inside Racuni, racun.txt is item
        // 1, so one entry comes before the files.
        tap(files, "Racuni/");
        assertEquals(folder.getAbsolutePath(), path.getText().toString());
        assertEquals("racun.txt", files.getAdapter().getItem(1));
        tap(files, "...");
        // Going up returns to the external storage root, where the first tap on "Racuni/" found
        // it.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), path.getText().toString());
        tap(files, "Racuni/");
        // Tapping the file sends it at once; the test waits for SQLite, then checks that the
        // server holds id 4 with the same bytes.
        tap(files, "racun.txt");

        final DataBaseOperations db = new DataBaseOperations(main);
        waitFor("the attachment in SQLite", () -> names(db.getAttachmentWO(1001)).contains("racun.txt"));
        assertEquals("racun.txt", text(OrderScreen.serverItem(1001, "prilozi", "id", 4), "naziv"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), serverAttachment(4));
        assertEquals(4, db.getWoAttId("racun.txt"));
    }

    /**
     * The device's media store: Android hands a file:// EXTRA_OUTPUT of an app targeting below
     * API 30 to its scan_file call and sends the Uri it answers; this one answers the same file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return answer;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clicks the first item whose adapter value equals the text, passing null as the view; the
     * test fails when no item matches.
     */
    private static void tap(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /**
     * Collects the attachment names, so the waits can look for one with contains.
     */
    private static List<String> names(List<AttachmentWO> attachments) {
        List<String> names = new ArrayList<>();
        for (AttachmentWO a : attachments) {
            names.add(a.getName());
        }
        return names;
    }

    /** A real JPEG of the size with an EXIF block saying orientation 6 (rotate 90). */
    private static byte[] jpegRotated90(int width, int height) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // ImageIO writes a plain JPEG of a blank image, with no EXIF block.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        byte[] jpeg = plain.toByteArray();
        // The segment's bytes are fixed; only the image around it depends on width and height.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1,
                0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
                0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The segment goes after the first two bytes, ahead of everything else ImageIO wrote, so
        // the result is the plain JPEG's length plus the segment's length.
        out.write(jpeg, 0, 2);
        out.write(exif);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }
}
