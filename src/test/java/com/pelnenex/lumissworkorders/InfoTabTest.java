/*
 * Drives the work order screen through its Info tab: open logs in through an activity controller,
 * taps the order's row and waits until the tabs are resumed, and the tests then edit the info,
 * start and stop the order through a confirmation dialog and send it by mail. Results are checked
 * in three places: toasts and views, the local test server read over HTTP through serverGet, and
 * SQLite read through DataBaseOperations. Several tests press back or pause, stop or destroy the
 * activity before the server replies, to check that late replies are still stored or sent without
 * a crash. The fields main, controller and holder are set by open and openRow.
 */
package com.pelnenex.lumissworkorders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.database.WorkOrderSQLiteHelper;
import com.pelnenex.lumissworkorders.fragments.DescriptionTab;
import com.pelnenex.lumissworkorders.fragments.InfoTab;
import com.pelnenex.lumissworkorders.fragments.WorkOrderTabsHolder;
import com.pelnenex.lumissworkorders.fragments.dialogs.ClientsDialogWorkOrder;
import com.pelnenex.lumissworkorders.fragments.dialogs.MailDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.WorkersDialogWorkOrder;
import com.pelnenex.lumissworkorders.service.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import workorderserver.WorkOrderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a work order, edit its info, start, stop and mail it. */
public class InfoTabTest extends AppTestBase {

    /**
     * The application context the app runs in, so the DataBaseOperations and WorkOrderSQLiteHelper
     * built on it read the rows the screens wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ActivityController<MainActivity> controller;
    private WorkOrderTabsHolder holder;

    @Test
    public void tappingARowFetchesTheFullOrderAndShowsItsTabs() {
        InfoTab info = open(1001);
        ViewPager pager = holder.getView().findViewById(R.id.view_pager_wo);
        // The pager holds three pages in this order; the equipment tests rely on index 2 being the
        // equipment page.
        assertEquals("Info", pager.getAdapter().getPageTitle(0));
        assertEquals("Description", pager.getAdapter().getPageTitle(1));
        assertEquals("Equipment", pager.getAdapter().getPageTitle(2));
        View v = info.getView();
        assertEquals("Ivan Horvat", text(v, R.id.tv_leader_show));
        assertEquals("Gradska knjižnica", text(v, R.id.tv_client_show));
        assertEquals("Ilica 12, Zagreb", text(v, R.id.et_address));
        assertEquals("Ne radi rasvjeta u hodniku na prvom katu", text(v, R.id.et_prob_descr));
        assertEquals("Ključ kod domara", text(tab(DescriptionTab.class).getView(), R.id.et_note));
        DataBaseOperations db = new DataBaseOperations(context);
        WorkOrder stored = db.getWorkOrder(1001);
        // The view shows the team leader's name, while SQLite keeps the worker code "1".
        assertEquals("1", stored.getTeamLeader());
        assertEquals("Ključ kod domara", stored.getNote());
        assertEquals(2, db.getMaterials(1001).size());
        assertEquals(2, db.getTools(1001).size());
        assertEquals(2, db.getAttachmentWO(1001).size());
    }

    @Test
    public void openingAnotherOrderKeepsTheFirstOrdersAttachments() {
        // Back and waitForServerCalls let the first order's requests finish before the second
        // order is opened, so the check shows that storing 1002's single attachment leaves 1001's
        // two in place.
        open(1001);
        main.onBackPressed();
        waitForServerCalls();
        OrderScreen.open(main, 1002);
        DataBaseOperations db = new DataBaseOperations(context);
        assertEquals(2, db.getAttachmentWO(1001).size());
        assertEquals(1, db.getAttachmentWO(1002).size());
    }

    @Test
    public void emptyTablesGiveEmptyListsAndUnknownIdsNoValue() {
        InfoTab info = open(1001);
        View v = info.getView();
        // Rows are deleted straight from the SQLite tables, bypassing the app, so the worker and
        // client pickers must cope with empty tables and show no rows.
        SQLiteDatabase sqlite = new WorkOrderSQLiteHelper(context).getWritableDatabase();
        for (String table : new String[]{"workers_code", "clients", "tools_codes"}) {
            sqlite.delete(table, null, null);
        }
        click(v, R.id.lin_lay_stavka_leader);
        assertEquals(0, searchRows(info.getChildFragmentManager().findFragmentByTag(WorkersDialogWorkOrder.TAG)));
        click(v, R.id.lin_lay_stavka_firm);
        assertEquals(0, searchRows(info.getChildFragmentManager().findFragmentByTag(ClientsDialogWorkOrder.TAG)));
        DataBaseOperations db = new DataBaseOperations(context);
        assertTrue(db.getAllToolsCode().isEmpty());
        // An unknown id gives an empty WorkOrder with id 0 rather than null, while the start time
        // and daily status lookups give null.
        assertEquals(0, db.getWorkOrder(4242).getId_wo());
        assertNull(db.getStartTimeWO(4242));
        assertNull(db.getDailyStatus(4242));
    }

    @Test
    public void editedInfoIsSavedOnServerAndInSqlite() {
        InfoTab info = open(1001);
        final View v = info.getView();
        click(v, R.id.lin_lay_stavka_leader);
        // Choosing the second worker and the second client makes the server store their codes, "2"
        // and "K002", not their names.
        pickRow(info.getChildFragmentManager().findFragmentByTag(WorkersDialogWorkOrder.TAG), "Marko Kovač");
        assertEquals("Marko Kovač", text(v, R.id.tv_leader_show));
        click(v, R.id.lin_lay_stavka_firm);
        pickRow(info.getChildFragmentManager().findFragmentByTag(ClientsDialogWorkOrder.TAG), "Pekara Klas");
        // Picking a client fills the address only afterwards, so the test waits for it before
        // typing over it.
        waitFor("the client's address", () -> text(v, R.id.et_address).equals("Savska cesta 45, Zagreb"));
        type(v, R.id.et_address, "Savska cesta 45, 2. kat");
        type(v, R.id.et_prob_descr, "Peć izbacuje osigurač");
        click(v, R.id.btn_refresh_wo);
        // The save is known to be done only when its toast appears; the server and SQLite are read
        // after that.
        waitFor("the saved toast", () -> "Changes saved.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject onServer = serverGet("/workorders/1001").getAsJsonObject();
        assertEquals("2", onServer.get("voditelj").getAsString());
        assertEquals("K002", onServer.get("klijent").getAsString());
        assertEquals("Savska cesta 45, 2. kat", onServer.get("adresa").getAsString());
        assertEquals("Peć izbacuje osigurač", onServer.get("opisproblema").getAsString());
        WorkOrder stored = new DataBaseOperations(context).getWorkOrder(1001);
        assertEquals("2", stored.getTeamLeader());
        assertEquals("K002", stored.getClient());
        assertEquals("Savska cesta 45, 2. kat", stored.getAddress());
        assertEquals("Peć izbacuje osigurač", stored.getProblemDesc());
    }

    @Test
    public void emptyProblemIsNotSent() {
        View v = open(1001).getView();
        type(v, R.id.et_address, "Nova adresa 1");
        type(v, R.id.et_prob_descr, "");
        click(v, R.id.btn_refresh_wo);
        // settle gives a wrongly sent request time to reach the server, so an unchanged address
        // proves that nothing was sent.
        settle();
        assertEquals("The problem description is empty.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ilica 12, Zagreb", serverGet("/workorders/1001").getAsJsonObject().get("adresa").getAsString());
    }

    @Test
    public void startStampsTheTimeAndReportsTheLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.81);
        location.setLongitude(15.97);
        // The last known GPS fix is set before the order opens, so it is the one the started alarm
        // service reports.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        final View v = open(1001).getView();
        click(v, R.id.btn_start_wo);
        confirm();
        waitFor("the start time", () -> !text(v, R.id.tv_start_show).isEmpty());
        String start = serverGet("/workorders/1001").getAsJsonObject().get("vrijemepocetka").getAsString();
        // The tab shows the five characters at indexes 11 to 15 of the server's start stamp, and
        // SQLite holds the whole stamp.
        assertEquals(start.substring(11, 16), text(v, R.id.tv_start_show));
        assertEquals(start, new DataBaseOperations(context).getStartTimeWO(1001));
        runStartedAlarmService();
        waitFor("the location", () -> serverGet("/locations").getAsJsonArray().size() == 1);
        JsonObject sent = serverGet("/locations").getAsJsonArray().get(0).getAsJsonObject();
        // 101 is also the id that openRow passes to getWorkOrdersParts for the logged-in worker's
        // list.
        assertEquals(101, sent.get("nalogid").getAsInt());
        assertEquals(45.81, sent.get("geografskasirina").getAsDouble(), 1e-9);
        assertEquals(15.97, sent.get("geografskaduzina").getAsDouble(), 1e-9);
    }

    @Test
    public void startInADailyOrderNotStartedOnlyToasts() throws Exception {
        // Reads the test server's bundled data, clears the start time of the first daily order,
        // writes the result to a temporary file and restarts the server on it, so the day counts
        // as not started.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                WorkOrderServer.class.getResourceAsStream("/workorderserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("dnevninalozi").get(0).getAsJsonObject().add("vrijemepocetka", null);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new WorkOrderServer(PORT, file.getPath());
        server.start();
        View v = open(1001).getView();
        click(v, R.id.btn_start_wo);
        // With the day not started, the start button only shows a toast: no confirmation dialog
        // opens and no start time reaches the server.
        assertEquals("The daily work order has not been started.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(serverGet("/workorders/1001").getAsJsonObject().has("vrijemepocetka"));
    }

    @Test
    public void stopStampsTheEndTime() throws Exception {
        // Starting the order through the server before it opens means the tab shows a start time,
        // so Stop asks for confirmation instead of toasting.
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + PORT + "/workorders/1001/start").openConnection();
        post.setRequestMethod("POST");
        assertEquals(HttpURLConnection.HTTP_OK, post.getResponseCode());
        final View v = open(1001).getView();
        assertFalse(text(v, R.id.tv_start_show).isEmpty());
        click(v, R.id.btn_stop_wo);
        confirm();
        waitFor("the end time", () -> !text(v, R.id.tv_end_show).isEmpty());
        String end = serverGet("/workorders/1001").getAsJsonObject().get("vrijemezavrsetka").getAsString();
        assertEquals(end.substring(11, 16), text(v, R.id.tv_end_show));
        assertEquals(end, new DataBaseOperations(context).getEndTimeWO(1001));
        // Stopping starts AlarmService again.
        assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // The phone is locked and unlocked; the greyed Stop is tapped again.
        controller.pause().resume();
        click(v, R.id.btn_stop_wo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertEquals(end, serverGet("/workorders/1001").getAsJsonObject().get("vrijemezavrsetka").getAsString());
        assertEquals(end, new DataBaseOperations(context).getEndTimeWO(1001));
    }

    @Test
    public void startAndStopAnsweredAfterTheUserLeftAreStored() {
        DataBaseOperations db = new DataBaseOperations(context);
        // confirm runs only the tasks needed to close the dialog, so back is pressed before the
        // reply is handled; the stored start time must still match the server's.
        click(open(1001).getView(), R.id.btn_start_wo);
        confirm();
        main.onBackPressed(); // back to the list before the server answers
        waitForServerCalls();
        assertEquals(serverGet("/workorders/1001").getAsJsonObject().get("vrijemepocetka").getAsString(), db.getStartTimeWO(1001));

        // The list is on screen again after back, so openRow reopens the order without logging in
        // again.
        click(openRow(1001).getView(), R.id.btn_stop_wo);
        confirm();
        main.onBackPressed();
        waitForServerCalls();
        assertEquals(serverGet("/workorders/1001").getAsJsonObject().get("vrijemezavrsetka").getAsString(), db.getEndTimeWO(1001));
    }

    @Test
    public void stopOfAnOrderNotStartedOnlyToasts() {
        View v = open(1001).getView();
        click(v, R.id.btn_stop_wo);
        assertEquals("The work order has not been started.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(serverGet("/workorders/1001").getAsJsonObject().has("vrijemezavrsetka"));
    }

    @Test
    public void mailGoesToAPickedClientAddress() {
        MailDialog mail = openMail();
        final RecyclerView list = dialogView(mail).findViewById(R.id.rec_view_mails);
        // The client's two addresses load into the list; tapping the second one selects it as the
        // address to send to.
        waitFor("the client's addresses", () -> list.getChildCount() == 2);
        assertEquals("knjiznica@example.com", text(list.getChildAt(0), R.id.tv_mail));
        list.getChildAt(1).performClick();
        click(dialogView(mail), R.id.btn_save_wo);
        waitFor("the mail", () -> serverGet("/outbox").getAsJsonArray().size() == 1);
        JsonObject sent = serverGet("/outbox").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1001, sent.get("nalog").getAsInt());
        assertEquals("domar.knjiznica@example.com", sent.get("adresa").getAsString());
    }

    @Test
    public void typedMailAddressIsCheckedThenSent() {
        MailDialog mail = openMail();
        View v = dialogView(mail);
        // An empty address and an address without "@" are each refused with a toast, and settle
        // confirms that the refused attempts left the outbox empty.
        click(v, R.id.btn_save_wo);
        assertEquals("Enter an e-mail address.", ShadowToast.getTextOfLatestToast());
        type(v, R.id.et_mail, "domar.example.com");
        click(v, R.id.btn_save_wo);
        assertEquals("The e-mail address is not valid.", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, serverGet("/outbox").getAsJsonArray().size());
        type(v, R.id.et_mail, "domar@example.com");
        click(v, R.id.btn_save_wo);
        waitFor("the mail", () -> serverGet("/outbox").getAsJsonArray().size() == 1);
        assertEquals("domar@example.com", serverGet("/outbox").getAsJsonArray().get(0).getAsJsonObject().get("adresa").getAsString());
    }

    @Test
    public void mailRepliesAfterTheScreenIsLeftAreSentWithoutACrash() {
        // The screen stops before the send reply: the mail is sent, the dialog is closed on return.
        MailDialog mail = openMail();
        type(dialogView(mail), R.id.et_mail, "domar@example.com");
        dialogView(mail).findViewById(R.id.btn_save_wo).performClick();
        // The activity is stopped while the send is pending and restarted once the server has
        // answered, and the dialog must then be gone.
        controller.pause().stop();
        waitForServerCalls();
        controller.restart().start().resume();
        settle();
        assertFalse(mail.isAdded());
        assertEquals("domar@example.com", serverGet("/outbox").getAsJsonArray().get(0).getAsJsonObject().get("adresa").getAsString());

        // The screen is closed before the address list and the send reply come.
        tab(InfoTab.class).getView().findViewById(R.id.btn_send_mail).performClick();
        // The mail dialog is added under the literal tag "TAG", so pending transactions are run
        // before looking it up.
        holder.getChildFragmentManager().executePendingTransactions();
        mail = (MailDialog) holder.getChildFragmentManager().findFragmentByTag("TAG");
        type(dialogView(mail), R.id.et_mail, "domar@example.com");
        dialogView(mail).findViewById(R.id.btn_save_wo).performClick();
        // Here the activity is destroyed before any reply, and the outbox must still end with two
        // mails.
        controller.pause().stop().destroy();
        waitForServerCalls();
        assertEquals(2, serverGet("/outbox").getAsJsonArray().size());
    }

    @Test
    public void noMailButtonOnSomeoneElsesOrder() {
        assertEquals(View.GONE, open(1002).getView().findViewById(R.id.btn_send_mail).getVisibility());
    }

    // ---- helpers ----

    /** Logs in as ivan, taps the order's row in the list and waits for its Info tab. */
    private InfoTab open(int woId) {
        // Each call logs in anew through a controller kept in a field, so tests can pause, stop or
        // destroy the activity later.
        controller = logInController("ivan", "ivan123");
        main = controller.get();
        return openRow(woId);
    }

    /** Taps the order's row in the list now shown and waits for its Info tab. */
    private InfoTab openRow(int woId) {
        final RecyclerView rows = main.findViewById(R.id.recyclerview_wow_list);
        // Finds the order's adapter position by matching its id in the stored list for worker 101,
        // which requires the screen to show rows in that same order; an id not in the list runs
        // the loop past the end and throws an IndexOutOfBoundsException.
        List<SmallWOForList> stored = new DataBaseOperations(context).getWorkOrdersParts(101);
        int position = 0;
        while (stored.get(position).getId_wo() != woId) {
            position++;
        }
        final int row = position;
        // The row's view holder exists only once the list has laid out that position, so the test
        // waits for it before clicking.
        waitFor("the list's rows", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Clicking the row fetches the order, so the test waits until the holder and its Info tab
        // are resumed and the Description tab has a view; holder is set here as a side effect.
        waitFor("the work order's tabs", () -> {
            holder = fragment(main, WorkOrderTabsHolder.TAG);
            return holder != null && holder.isResumed() && tab(InfoTab.class) != null
                    && tab(InfoTab.class).isResumed() && tab(DescriptionTab.class) != null;
        });
        return tab(InfoTab.class);
    }

    @SuppressWarnings("unchecked")
    private <T> T tab(Class<T> type) {
        // Returns the first child fragment of the holder that has the given type and a view, or
        // null if none has been created yet.
        for (android.support.v4.app.Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    private MailDialog openMail() {
        View v = open(1001).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_send_mail).getVisibility());
        click(v, R.id.btn_send_mail);
        // Unlike the search dialogs, the mail dialog is found by the literal tag "TAG".
        MailDialog mail = (MailDialog) holder.getChildFragmentManager().findFragmentByTag("TAG");
        assertNotNull(mail);
        return mail;
    }

    private static int searchRows(android.support.v4.app.Fragment dialog) {
        return ((ListView) dialogView((android.support.v4.app.DialogFragment) dialog).findViewById(R.id.lv_for_search)).getAdapter().getCount();
    }

    /** Taps the row with the given name in a search dialog's list. */
    private static void pickRow(android.support.v4.app.Fragment dialog, String name) {
        // Builds each row through the adapter with no view to reuse and clicks the first whose
        // name matches, then settles so the pick takes effect.
        ListView list = (ListView) dialogView((android.support.v4.app.DialogFragment) dialog).findViewById(R.id.lv_for_search);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.tv_worker_name).equals(name)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Taps the question's positive button and runs the main thread only until it closes. */
    private static void confirm() {
        // Running one main-thread task at a time only until the dialog closes leaves later tasks,
        // such as the handling of the server's reply, in the queue, which lets tests press back
        // before the reply is handled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (dialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the AlarmService that the start asked for, as Android would. */
    private void runStartedAlarmService() {
        // The start only queues an intent for AlarmService, so the test builds the service from
        // that intent and calls startCommand itself.
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
    }

    /** Gives requests that should not happen time to arrive. */
    private static void settle() {
        // Waits half a second of wall time through waitFor, giving requests that should not have
        // been sent time to reach the server.
        long until = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
    }
}
