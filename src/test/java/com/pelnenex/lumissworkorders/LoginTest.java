/*
 * Robolectric tests of LoginActivity that type a user name and password, tap login, and check what
 * follows: the toast, whether the controls are enabled, which activity is started next, and what
 * is saved in preferences and the database. Each refusal goes through assertRefused, which waits
 * for the expected toast and then requires the controls enabled, no activity started and no worker
 * id saved. The "no daily order today" tests answer that alert and continue into the list of
 * earlier daily orders. attempt idles the main looper so replies that have arrived are handled;
 * tapLogin leaves them queued, so a test can stop the server or the activity between the login
 * reply and the download that follows it.
 */
package com.pelnenex.lumissworkorders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.activities.LoginActivity;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.WorkOrdersWholeList;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyAllWOLoginActDialog;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginLoadsTodaysDailyOrderAndOpensMainActivity() {
        // ivan has a daily order today, so logIn goes all the way to MainActivity; the assertions
        // below read the raw preference keys that the login saved.
        MainActivity main = logIn("ivan", "ivan123");
        assertNotNull(main);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, UtilsSPref.readPreferencesInt(context, "workerId"));
        // The expected date is taken when the assertion runs, so a login that crosses midnight
        // would fail here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                UtilsSPref.readPreferencesString(context, "date"));
        DataBaseOperations db = new DataBaseOperations(context);
        // The saved daily order id is the key under which the day's orders were stored; non-empty
        // clients and workers show that the download after the login filled those tables too.
        int dailyId = UtilsSPref.readPreferencesInt(context, "daily_wo_id");
        assertFalse(db.getWorkOrdersParts(dailyId).isEmpty());
        assertFalse(db.getAllClients().isEmpty());
        assertFalse(db.getAllWorkers().isEmpty());
    }

    // ---- the login refused, each with its toast and the controls unlocked ----

    @Test
    public void emptyUserNameOrPasswordIsRefusedBeforeAnyRequest() {
        // If any request were sent with the server stopped, the toast would be server_error, so
        // seeing the field messages proves that both checks come first.
        server.stop(); // checked on the device: no server needed
        LoginActivity login = startLogin();
        attempt(login, "", "ivan123");
        assertRefused(login, string(R.string.enter_user_name));

        // Clearing the toast record makes the next assertRefused see only this second attempt's
        // toast.
        ShadowToast.reset();
        attempt(login, "ivan", "");
        assertRefused(login, string(R.string.enter_password));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = startLogin();
        // The server refuses the password, and the toast must show its message as it is.
        attempt(login, "ivan", "wrong");
        // the stand-in server's "poruka" for a refused login
        assertRefused(login, "Wrong user name or password");
    }

    @Test
    public void serverDownShowsServerError() {
        // With nothing listening, the login request fails to connect, which must surface as
        // server_error rather than as a refusal.
        server.stop();
        LoginActivity login = startLogin();
        attempt(login, "ivan", "ivan123");
        assertRefused(login, string(R.string.server_error));
    }

    @Test
    public void offlineShowsNoInternet() {
        LoginActivity login = startLogin();
        // A null active network makes the activity see no connection before it sends anything, so
        // the server is never reached.
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        attempt(login, "ivan", "ivan123");
        assertRefused(login, string(R.string.no_internet));
    }

    // ---- no daily order today ----

    @Test
    public void noOrderTodayYesThenPickingAnEarlierOrderLoadsItAndOpensMainActivity() {
        final LoginActivity login = startLogin();
        // marko has no daily order today but has earlier ones, which the dialog list shows.
        attempt(login, "marko", "marko123");
        clickNoOrderTodayButton(DialogInterface.BUTTON_POSITIVE);
        // While the list of earlier orders is open, the login controls are already enabled again.
        assertControlsUnlocked(login);

        final DailyAllWOLoginActDialog list = fragment(login, DailyAllWOLoginActDialog.TAG);
        assertNotNull("the list of earlier daily orders is shown", list);
        final RecyclerView rows = dialogView(list).findViewById(R.id.rec_v_daily_wo_list);
        // The list labels each daily order by its day in dd-MM-yyyy, so the row is found by that
        // text.
        String twoDaysAgo = day(-2, "dd-MM-yyyy");
        View row = rowWithText(rows, twoDaysAgo);
        assertEquals("Montaža rasvjete", ((TextView) row.findViewById(R.id.tv_desc_all_daily_show)).getText().toString());
        row.performClick();

        Intent next = waitForStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        // The picked order sets the saved state: worker 2, daily order 99, and the picked day's
        // date in yyyy-MM-dd rather than today's.
        assertEquals(2, UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_WORKER_ID_KEY));
        assertEquals(99, UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        assertEquals(day(-2, "yyyy-MM-dd"), UtilsSPref.readPreferencesString(context, UtilsSPref.PREF_DATE_KEY));
        DataBaseOperations db = new DataBaseOperations(context);
        // Daily order 99 holds exactly one work order, with id 999.
        List<SmallWOForList> orders = db.getWorkOrdersParts(99);
        assertEquals(1, orders.size());
        assertEquals(999, orders.get(0).getId_wo());
        assertFalse(db.getAllClients().isEmpty());
        assertFalse(db.getAllWorkers().isEmpty());

        // MainActivity shows that day's order
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final WorkOrdersWholeList wholeList = fragment(main, WorkOrdersWholeList.TAG);
        // The list fills after MainActivity's own load, so the test polls until the adapter holds
        // exactly that one order.
        waitFor("the picked day's order in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) wholeList.getView()
                        .findViewById(R.id.recyclerview_wow_list)).getAdapter();
                return adapter != null && adapter.getItemCount() == 1;
            }
        });
    }

    @Test
    public void earlierOrdersListClosedBeforeItComesOpensNothing() {
        LoginActivity login = startLogin();
        attempt(login, "marko", "marko123");
        waitForAlert(R.string.daily_work_order_dont_exists).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running a single queued task instead of idling lets the dialog fragment appear while the
        // reply with its rows stays unhandled, so the dismiss below comes before the list arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        login.getSupportFragmentManager().executePendingTransactions();
        DailyAllWOLoginActDialog list = fragment(login, DailyAllWOLoginActDialog.TAG);
        list.dismiss();
        login.getSupportFragmentManager().executePendingTransactions();
        // The reply is then handled with the dialog gone, and it must start nothing.
        waitForServerCalls();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertControlsUnlocked(login);
    }

    @Test
    public void noOrderTodayNoUnlocksTheLogin() {
        LoginActivity login = startLogin();
        attempt(login, "marko", "marko123");
        // The negative answer closes the question without asking the server for earlier orders.
        clickNoOrderTodayButton(DialogInterface.BUTTON_NEGATIVE);
        assertControlsUnlocked(login);
        assertNull(fragment(login, DailyAllWOLoginActDialog.TAG));
        assertNull(shadowOf(login).getNextStartedActivity());
        // -1 means no worker id was saved, which is also what the refusals and log out leave.
        assertEquals(-1, UtilsSPref.readPreferencesInt(login, UtilsSPref.PREF_WORKER_ID_KEY));
    }

    @Test
    public void noOrderTodayYesWithNoEarlierOrdersShowsToast() {
        LoginActivity login = startLogin();
        // ana has no daily order today and none earlier, so the positive answer can only end in a
        // toast.
        attempt(login, "ana", "ana123");
        clickNoOrderTodayButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.no_recent_daily_work_orders), ShadowToast.getTextOfLatestToast());
        assertControlsUnlocked(login);
        assertNull(fragment(login, DailyAllWOLoginActDialog.TAG));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pickedEarlierOrderFailingToLoadKeepsTheLogin() {
        // The controller is kept so the test can pause and resume the screen after the failure.
        ActivityController<LoginActivity> controller = startLoginController();
        LoginActivity login = controller.get();
        attempt(login, "marko", "marko123");
        clickNoOrderTodayButton(DialogInterface.BUTTON_POSITIVE);
        DailyAllWOLoginActDialog list = fragment(login, DailyAllWOLoginActDialog.TAG);
        View row = rowWithText((RecyclerView) dialogView(list).findViewById(R.id.rec_v_daily_wo_list), day(-2, "dd-MM-yyyy"));
        // The row was found while the server was up; stopping the server now makes only the load
        // of the picked order fail.
        server.stop(); // the connection drops as the order is picked
        row.performClick();
        assertRefused(login, string(R.string.server_error));
        // A pause and resume after the failure must not start MainActivity from anything left
        // behind by the failed load.
        controller.pause().resume();
        assertNull("no main screen without the order", shadowOf(login).getNextStartedActivity());
    }

    // ---- the download after the login stops or fails ----

    @Test
    public void downloadFailingAfterTheLoginShowsServerError() {
        LoginActivity login = startLogin();
        tapLogin(login, "ivan", "ivan123");
        // The accepted login reply is now queued on the main thread but not yet handled.
        waitForRepliesQueued();
        // Stopping the server here lets the queued login reply be handled, so only the download it
        // starts fails.
        server.stop(); // the login is accepted, then the connection drops
        assertRefused(login, string(R.string.server_error));
    }

    @Test
    public void leavingDuringTheDownloadLetsTheUserLogInAgain() {
        ActivityController<LoginActivity> controller = startLoginController();
        final LoginActivity login = controller.get();
        tapLogin(login, "ivan", "ivan123");
        waitForRepliesQueued();
        // The saved user name marks the login reply as handled; running one task at a time stops
        // right there, with the download still under way.
        while (UtilsSPref.readPrefUserName(login, UtilsSPref.PREF_USER_NAME) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the login's reply starts the download
        }
        // Leaving and returning mid-download must give the controls back rather than leave them
        // locked while waiting.
        controller.pause().stop().restart().start().resume();
        waitFor("the controls unlocked", () -> login.findViewById(R.id.btn_login_pin).isEnabled());
        assertControlsUnlocked(login);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, UtilsSPref.readPreferencesInt(login, UtilsSPref.PREF_WORKER_ID_KEY));
    }

    // ---- a saved daily order skips the login ----

    @Test
    public void afterLoginTheLoginScreenOpensMainActivityDirectly() {
        // A full login first, so a daily order is saved before LoginActivity starts again.
        logIn("ivan", "ivan123");
        server.stop(); // nothing is asked of the server
        // With the server stopped, any request would fail, so reaching MainActivity proves that
        // LoginActivity used only the saved daily order.
        LoginActivity again = startLogin();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull("MainActivity started without a login", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    // ---- helpers ----

    private static void attempt(LoginActivity login, String user, String pass) {
        tapLogin(login, user, pass);
        // Idling runs every task queued on the main thread, which handles the replies that have
        // already come back; later replies are awaited by the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps login and runs nothing on the main thread, so the reply waits there. */
    private static void tapLogin(LoginActivity login, String user, String pass) {
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_user_name, user);
        type(root, R.id.et_pass, pass);
        // The tap goes through the button's click listener, as a user's tap would.
        root.findViewById(R.id.btn_login_pin).performClick();
    }

    /** The toast shown, the controls unlocked, and nothing started or saved. */
    private static void assertRefused(LoginActivity login, final String toast) {
        // The toast can follow a background reply, so the latest toast is polled until it matches.
        waitFor("toast \"" + toast + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertControlsUnlocked(login);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, UtilsSPref.readPreferencesInt(login, UtilsSPref.PREF_WORKER_ID_KEY));
    }

    private static void assertControlsUnlocked(LoginActivity login) {
        View root = login.getWindow().getDecorView();
        assertTrue("login button enabled", root.findViewById(R.id.btn_login_pin).isEnabled());
        assertTrue("user name enabled", root.findViewById(R.id.et_user_name).isEnabled());
        assertTrue("password enabled", root.findViewById(R.id.et_pass).isEnabled());
        // Hidden here means not VISIBLE, so both GONE and INVISIBLE pass.
        assertFalse("progress hidden", root.findViewById(R.id.pbLoading).getVisibility() == View.VISIBLE);
    }

    /** Waits for the "no daily order today" question and answers it. */
    private static void clickNoOrderTodayButton(int which) {
        AlertDialog dialog = waitForAlert(R.string.daily_work_order_dont_exists);
        // which is one of the DialogInterface button constants, BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        dialog.getButton(which).performClick();
        // The click's work is posted to the main thread, so idling runs it before the dialog is
        // checked as closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
