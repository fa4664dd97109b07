/*
 * Robolectric tests of MainActivity after ivan's login, covering the work order list, refreshes by
 * swipe and by resume, switching to another daily order, daily attachments and log out. The tests
 * act as the user through menu clicks, row clicks and raw touch events. They act as another client
 * by POSTing to the same server with serverPost, then poll with waitFor, because replies are
 * handled asynchronously. rows() reads only the laid-out view holders, which is why the tall
 * screen qualifier is needed to see whole lists. Several tests stop the server or move the
 * activity through its lifecycle while a request is in flight, then check what was stored and
 * shown.
 */
package com.pelnenex.lumissworkorders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.AttachmentDailyWO;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.activities.LoginActivity;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.database.WorkOrderSQLiteHelper;
import com.pelnenex.lumissworkorders.fragments.WorkOrderTabsHolder;
import com.pelnenex.lumissworkorders.fragments.WorkOrdersWholeList;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyAllWODialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyWOAttDialog;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity after ivan's login: the work order list and the menu. The screen is tall enough
 * for every row of a list to be laid out.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainScreenTest extends AppTestBase {

    /**
     * A work order in the form that POST /workorders accepts; once it is fetched, the tests expect
     * it as the row "Pekara Klas | x | y", so K002 is shown under that client.
     */
    private static final String NEW_ORDER =
            "{\"nalogid\":101,\"voditelj\":\"1\",\"klijent\":\"K002\",\"adresa\":\"x\",\"opisproblema\":\"y\"}";

    // ---- the work order list ----

    @Test
    public void listShowsTodaysOrdersWithClientAddressAndProblem() {
        MainActivity main = logIn("ivan", "ivan123");
        RecyclerView list = workOrderList(main);
        // The rows must match exactly and in this order, each one as client, address and problem.
        waitForRows(list, Arrays.asList(
                "Gradska knjižnica | Ilica 12, Zagreb | Ne radi rasvjeta u hodniku na prvom katu",
                "Pekara Klas | Savska cesta 45, Zagreb | Iskače osigurač kod uključivanja peći",
                "Osnovna škola Trnje | Trnjanska 20, Zagreb | Pregled panik rasvjete"));
        // 1003 was started and finished; 1001 neither
        int stop = main.getResources().getColor(R.color.background_card_view_stop);
        // Position 2 is order 1003 and position 0 is order 1001; because stripColour gives 0 for a
        // background that is not a plain colour, the two assertNotEquals also pass when 1001 has
        // no colour at all.
        int start = main.getResources().getColor(R.color.background_card_view_start);
        assertEquals(stop, stripColour(list, 2));
        assertNotEquals(stop, stripColour(list, 0));
        assertNotEquals(start, stripColour(list, 0));
    }

    @Test
    public void swipeToRefreshShowsANewOrderFromTheServerWithTheNewTaskAlert() {
        MainActivity main = logIn("ivan", "ivan123");
        RecyclerView list = workOrderList(main);
        waitForRows(list, 3);
        // No dialog yet, so the new task alert found later can only come from the refresh.
        assertNull("no alert before the server has a new order", ShadowDialog.getLatestDialog());

        serverPost("/workorders", NEW_ORDER);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // The pull reaches the server through the swipe layout's own listener, as a user's pull
        // would.
        swipeDown(swipe);

        waitForAlert(R.string.new_task);
        waitForRows(list, 4);
        assertTrue(rows(list).contains("Pekara Klas | x | y"));
        assertFalse("the refresh indicator stops", swipe.isRefreshing());
    }

    @Test
    public void onResumeTheListSyncsWithTheServer() {
        // The controller is kept so that the screen can be taken through pause and resume.
        ActivityController<MainActivity> controller = logInController("ivan", "ivan123");
        RecyclerView list = workOrderList(controller.get());
        waitForRows(list, 3);
        assertNull("no alert before the server has a new order", ShadowDialog.getLatestDialog());

        serverPost("/workorders", NEW_ORDER);
        // Starting order 1001 on the server changes how it is shown, which the resume must bring
        // in.
        serverPost("/workorders/1001/start", "");
        // Returning to the screen has to fetch the list again, as the alert and the fourth row
        // below show.
        controller.pause().stop().restart().start().resume();

        waitForAlert(R.string.new_task);
        waitForRows(list, 4);
        assertTrue(rows(list).contains("Pekara Klas | x | y"));
        // 1001, started on the server meanwhile, now shows as started
        final int start = controller.get().getResources().getColor(R.color.background_card_view_start);
        // The colours change after the reply, so the first row's strip is polled until it shows
        // the start colour.
        waitFor("order 1001 shown as started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stripColour(list, 0) == start;
            }
        });
    }

    @Test
    public void swipeWhileOfflineStopsTheSpinner() {
        MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);
        // With no active network, the refresh is refused on the device.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        swipeDown(swipe);
        // swipeDown idles before it returns, so the toast is already there to be checked without
        // waiting.
        assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse("the refresh indicator stops", swipe.isRefreshing());
    }

    @Test
    public void newOrderArrivingAfterTheUserLeftIsStoredWithoutAlert() {
        ActivityController<MainActivity> controller = logInController("ivan", "ivan123");
        waitForRows(workOrderList(controller.get()), 3);
        serverPost("/workorders", NEW_ORDER);
        controller.pause().stop().restart().start().resume(); // asks the server for the list
        // Destroyed before the reply comes, so no screen is left to show the new order or its
        // alert.
        controller.pause().stop().destroy(); // and the user leaves before it answers
        waitForServerCalls();
        // Daily order 101 then holds 4 work orders, the 3 shown earlier plus the new one, which
        // shows that the reply was stored without any screen.
        assertEquals(4, new DataBaseOperations(RuntimeEnvironment.getApplication()).getWorkOrdersParts(101).size());
    }

    @Test
    public void tappedOrderThatDoesNotLoadLeavesTheListUsable() {
        ActivityController<MainActivity> controller = logInController("ivan", "ivan123");
        final MainActivity main = controller.get();
        RecyclerView list = workOrderList(main);
        waitForRows(list, 3);
        // The user leaves while the order loads, and comes back.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        controller.pause().stop().restart().start().resume();
        // The window's FLAG_NOT_TOUCHABLE bit must be cleared again, so taps reach the list.
        waitFor("the list usable again", () -> (main.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE) == 0);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.pbLoading).getVisibility());
        // The first load is allowed to finish before the second case, so its reply cannot affect
        // the failure that follows.
        waitForServerCalls();
        // The connection drops while the order loads.
        server.stop();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the server error", () -> string(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, main.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.pbLoading).getVisibility());
        // No tabs fragment means the failed order was not opened.
        assertNull(fragment(main, WorkOrderTabsHolder.TAG));
    }

    // ---- switch to another daily order ----

    @Test
    public void otherDailyOrdersMenuSwitchesToYesterdaysOrder() {
        MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);

        shadowOf(main).clickMenuItem(R.id.action_daily_orders);
        // Idling lets the dialog fragment's transaction run, so the fragment can be found by its
        // tag.
        idle();
        DailyAllWODialog dialog = fragment(main, DailyAllWODialog.TAG);
        assertNotNull("the daily orders dialog is shown", dialog);
        RecyclerView days = dialogView(dialog).findViewById(R.id.rec_v_daily_wo_list);
        rowWithText(days, day(-1, "dd-MM-yyyy")).performClick();

        waitFor("the dialog to close", dialogClosed(main, DailyAllWODialog.TAG));
        Context context = RuntimeEnvironment.getApplication();
        // The saved daily order moves to 100 and to yesterday's date, and the list shows that
        // day's single order.
        assertEquals(100, UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        assertEquals(day(-1, "yyyy-MM-dd"), UtilsSPref.readPreferencesString(context, UtilsSPref.PREF_DATE_KEY));
        waitForRows(workOrderList(main), Arrays.asList(
                "Hotel Park | Vukovarska 8, Zagreb | Ne rade utičnice u sobi 12"));
    }

    @Test
    public void dailyOrderThatDoesNotLoadKeepsTheShownOne() {
        MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);
        // The dialog and its rows are loaded while the server is up, so only picking the day
        // fails.
        View yesterday = dayRow(main, -1);
        server.stop(); // the connection drops as the day is picked
        yesterday.performClick();
        waitFor("the server error", () -> string(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The saved daily order stays 101 with today's date, so the failed pick leaves the shown
        // day in place.
        assertEquals(101, UtilsSPref.readPreferencesInt(main, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        assertEquals(day(0, "yyyy-MM-dd"), UtilsSPref.readPreferencesString(main, UtilsSPref.PREF_DATE_KEY));
    }

    @Test
    public void dailyOrderReplyAfterTheDialogIsDismissedOrTheScreenLeftIsStored() {
        ActivityController<MainActivity> controller = logInController("ivan", "ivan123");
        MainActivity main = controller.get();
        waitForRows(workOrderList(main), 3);

        DailyAllWODialog dialog = tapDay(main, -1);
        // Dismissed before the day's reply is handled; the reply must still be stored, as the one
        // order under 100 shows.
        dialog.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        waitForServerCalls();
        assertEquals(1, new DataBaseOperations(main).getWorkOrdersParts(100).size());

        tapDay(main, -1);
        // Stopped before the reply; it is handled while the screen is stopped, and on returning
        // the list must show yesterday's order.
        controller.pause().stop();
        waitForServerCalls();
        controller.restart().start().resume();
        waitForRows(workOrderList(main), Arrays.asList(
                "Hotel Park | Vukovarska 8, Zagreb | Ne rade utičnice u sobi 12"));
    }

    // ---- daily order attachments ----

    @Test
    public void dailyAttachmentIsFetchedWrittenAndOpenedInAViewer() throws IOException {
        final MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);

        shadowOf(main).clickMenuItem(R.id.action_daily_attachments);
        idle();
        DailyWOAttDialog dialog = fragment(main, DailyWOAttDialog.TAG);
        assertNotNull("the attachments dialog is shown", dialog);
        RecyclerView attachments = dialogView(dialog).findViewById(R.id.recycler_wo_att_list);
        rowWithText(attachments, "raspored.txt").performClick();

        Intent viewer = waitForStartedActivity(main);
        // The file lands under Lumiss, then today's date as dd-MM-yyyy, then a folder named for
        // daily order 101, and keeps the attachment's name.
        File file = new File(Environment.getExternalStorageDirectory(),
                "Lumiss/" + day(0, "dd-MM-yyyy") + "/Dnevni_Prilozi_101/raspored.txt");
        assertTrue("written to " + file, file.isFile());
        // The expected bytes come from the server's sadrzaj field; the MIME Base64 decoder also
        // accepts line breaks inside the encoded text.
        byte[] expected = java.util.Base64.getMimeDecoder().decode(
                serverGet("/dailyattachments/1").getAsJsonObject().get("sadrzaj").getAsString());
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertTrue(new String(expected, StandardCharsets.UTF_8).startsWith("Raspored za danas"));
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(file), viewer.getData());
        // The viewer is asked, by file Uri and by MIME type, to show the file that was just
        // written.
        assertEquals("text/plain", viewer.getType());
    }

    @Test
    public void storedDailyOrdersKeepTheirAttachmentsAndRefreshAddsTheUnknownOrders() {
        MainActivity main = logIn("ivan", "ivan123");
        DataBaseOperations db = new DataBaseOperations(main);
        // Attachment 7 is added only to daily order 100, and the update of 101 below must not
        // disturb it.
        AttachmentDailyWO plan = new AttachmentDailyWO();
        plan.setId_d_wo_att(7);
        plan.setName("plan.txt");
        db.addDailyAttWONew(Collections.singletonList(plan), 100);
        DailyWorkOrder today = db.getDailyWorkOrder(101);
        today.setAttachmentDailyWOList(db.getDailyAttWO(101));
        db.updateDailyWO(today, 101);
        assertEquals("plan.txt", db.getDailyAttWO(100).get(0).getName());
        assertEquals("raspored.txt", db.getDailyAttWO(101).get(0).getName());
        // An unknown daily order id gives an object with id 0, not null.
        assertEquals(0, db.getDailyWorkOrder(4242).getId_dwo());

        // Each of today's three orders is read in full before the work order table is emptied.
        List<WorkOrder> orders = new ArrayList<>();
        for (SmallWOForList row : db.getWorkOrdersParts(101)) {
            orders.add(db.getWorkOrder(row.getId_wo()));
        }
        new WorkOrderSQLiteHelper(main).getWritableDatabase().delete(WorkOrderSQLiteHelper.TABLE_WORK_ORDER, null, null);
        today.setWorkOrderList(orders);
        // The known ids are read after the delete, and the refresh must leave all three orders
        // under 101 again.
        db.addWorkOrderFromRefresh(today, db.getAllWorkOrderIDNewMethod(101));
        assertEquals(3, db.getWorkOrdersParts(101).size());
    }

    @Test
    public void dailyAttachmentReplyAfterTheDialogIsDismissedOpensNothing() {
        MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);

        shadowOf(main).clickMenuItem(R.id.action_daily_attachments);
        idle();
        DailyWOAttDialog dialog = fragment(main, DailyWOAttDialog.TAG);
        RecyclerView attachments = dialogView(dialog).findViewById(R.id.recycler_wo_att_list);
        rowWithText(attachments, "raspored.txt").performClick();
        // Dismissed right after the tap, before the attachment's reply is handled.
        dialog.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        waitForServerCalls();
        // With the dialog gone, the reply must not open a viewer.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- log out ----

    @Test
    public void logOutClearsTheDailyOrderKeepsTheUserNameAndShowsLogin() {
        MainActivity main = logIn("ivan", "ivan123");
        waitForRows(workOrderList(main), 3);

        shadowOf(main).clickMenuItem(R.id.action_log_out);
        idle();
        Context context = RuntimeEnvironment.getApplication();
        // Log out clears the worker, the daily order and the date, but keeps the user name so that
        // the login screen can fill it in.
        assertEquals(-1, UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_WORKER_ID_KEY));
        assertEquals(-1, UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        assertNull(UtilsSPref.readPreferencesString(context, UtilsSPref.PREF_DATE_KEY));
        assertEquals("ivan", UtilsSPref.readPrefUserName(context, UtilsSPref.PREF_USER_NAME));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // the login screen stays (no daily order saved) with the user name filled in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("ivan", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task queued on the main thread, so posted work such as fragment transactions
        // is complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the daily orders dialog and taps the day's row, without waiting for the reply. */
    private static DailyAllWODialog tapDay(MainActivity main, int offset) {
        // The click only sends the request; the caller decides when its reply is handled.
        dayRow(main, offset).performClick();
        return fragment(main, DailyAllWODialog.TAG);
    }

    /** Opens the daily orders dialog from the menu and gives the row of the day. */
    private static View dayRow(MainActivity main, int offset) {
        shadowOf(main).clickMenuItem(R.id.action_daily_orders);
        idle();
        DailyAllWODialog dialog = fragment(main, DailyAllWODialog.TAG);
        // offset counts days from today, so -1 picks yesterday's row, found by its dd-MM-yyyy
        // label.
        return rowWithText((RecyclerView) dialogView(dialog).findViewById(R.id.rec_v_daily_wo_list), day(offset, "dd-MM-yyyy"));
    }

    /** The list of the WorkOrdersWholeList now shown. */
    private static RecyclerView workOrderList(MainActivity main) {
        WorkOrdersWholeList list = fragment(main, WorkOrdersWholeList.TAG);
        // Looked up again on each call, since switching days can replace the fragment.
        return list.getView().findViewById(R.id.recyclerview_wow_list);
    }

    /** A POST to the server as another client would send it; the answer is not needed. */
    private static void serverPost(String path, String json) {
        try {
            // PORT is the port of the server that the app itself reaches.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Anything but 200 fails the test here, so a refused setup cannot pass unseen.
            assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
            // Reading and closing the reply completes the exchange before the test goes on.
            connection.getInputStream().close();
        } catch (IOException e) {
            // Turning IOException into AssertionError spares the tests a throws clause.
            throw new AssertionError(e);
        }
    }

    /** A finger pulling the list down from near its top. */
    private static void swipeDown(SwipeRefreshLayout swipe) {
        float x = swipe.getWidth() / 2f;
        // Starting at one fifth of the height keeps the finger near the top of the list.
        float y = swipe.getHeight() / 5f;
        // Every event of the gesture shares this down time, which marks them as one gesture.
        long down = SystemClock.uptimeMillis();
        dispatch(swipe, down, MotionEvent.ACTION_DOWN, x, y);
        // Twenty moves of 15 px each take the finger 300 px down, and the up event lands at the
        // same spot.
        for (int i = 1; i <= 20; i++) {
            dispatch(swipe, down, MotionEvent.ACTION_MOVE, x, y + i * 15);
        }
        dispatch(swipe, down, MotionEvent.ACTION_UP, x, y + 300);
        // A failed pull shows up here, before any wait for the spinner.
        assertTrue("the pull started a refresh", swipe.isRefreshing());
        // The refresh is reported from the spinner view's onAnimationEnd, which a device calls
        // when it draws the animation's last frame. Robolectric runs the animation and clears it
        // but never makes that call, so the test plays that part of the host.
        final View spinner = swipe.getChildAt(0) instanceof RecyclerView ? swipe.getChildAt(1) : swipe.getChildAt(0);
        waitFor("the spinner's animation to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The animation is cleared when Robolectric finishes running it.
                return spinner.getAnimation() == null;
            }
        });
        try {
            // onAnimationEnd is not public on View, so it is reached through reflection.
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            onAnimationEnd.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the work that the refresh callback posted.
        idle();
    }

    private static void dispatch(View view, long downTime, int action, float x, float y) {
        // A short sleep gives each event a later event time than the one before it.
        SystemClock.sleep(10);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvent.obtain takes the event from a pool, and recycle gives it back.
        event.recycle();
    }

    private static Callable<Boolean> dialogClosed(final MainActivity main, final String tag) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment dialog = fragment(main, tag);
                // A dialog counts as closed when its fragment is gone or no longer added.
                return dialog == null || !dialog.isAdded();
            }
        };
    }

    /** "client | address | problem" of each laid out row, in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A null adapter gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions with no laid-out holder are skipped, so a list taller than the screen
            // would show fewer rows.
            if (holder == null) {
                continue;
            }
            View row = holder.itemView;
            rows.add(text(row, R.id.tv_client_show) + " | " + text(row, R.id.tv_address_show)
                    + " | " + text(row, R.id.tv_prob_descr_show));
        }
        return rows;
    }

    private static void waitForRows(final RecyclerView list, final List<String> expected) {
        try {
            waitFor("rows " + expected, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(list).equals(expected);
                }
            });
        } catch (AssertionError e) {
            // On a timeout, the rows actually shown are added to the message.
            throw new AssertionError(e.getMessage() + "; shown: " + rows(list), e);
        }
    }

    private static void waitForRows(final RecyclerView list, final int count) {
        waitFor(count + " rows shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == count;
            }
        });
    }

    private static int stripColour(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        Drawable background = holder.itemView.findViewById(R.id.lin_lay_start_stop).getBackground();
        // 0 stands for a background that is not a plain colour, or one that is not set.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }
}
