package com.pelnenex.lumissworkorders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.activities.LoginActivity;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import workorderserver.WorkOrderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in work order server for each test, on one port for the whole run (the
 * app builds its server address once), and drives the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = port();
    protected WorkOrderServer server;

    /** One port for every Robolectric sandbox of the run: the first picks a free one. */
    private static synchronized int port() {
        String address = System.getProperty(ServiceGeneratorSingleton.SERVER_PROPERTY);
        if (address != null) {
            return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(ServiceGeneratorSingleton.SERVER_PROPERTY, "http://localhost:" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new WorkOrderServer(PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the server holds now, read over HTTP as any client would, e.g. "/workorders/1001". */
    protected static JsonElement serverGet(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(reader);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, or fails after a deadline. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(20);
                SystemClock.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity startLogin() {
        return startLoginController().get();
    }

    protected static ActivityController<LoginActivity> startLoginController() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Logs in from the login screen and opens the MainActivity that the login starts. */
    protected static MainActivity logIn(String user, String pass) {
        return logInController(user, pass).get();
    }

    /**
     * Like logIn, but hands back the controller so a test can pause and resume MainActivity. It
     * waits for the list's refresh on resume: its reply rewrites the work order table with the
     * summary columns only, so an order opened before it lands can lose its details.
     */
    protected static ActivityController<MainActivity> logInController(String user, String pass) {
        final LoginActivity login = startLogin();
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_user_name, user);
        type(root, R.id.et_pass, pass);
        click(root, R.id.btn_login_pin);
        Intent next = waitForStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitForServerCalls();
        return main;
    }

    /** Waits until the activity starts another one and hands back its intent. */
    protected static Intent waitForStartedActivity(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits, as a person waits for the list to settle, until the app's server calls have answered
     * and their replies have run: Retrofit names a thread after the path it calls, and
     * "Retrofit-Idle" once the call is done.
     */
    protected static void waitForServerCalls() {
        final int[] quiet = {0};
        waitFor("the app's server calls", () -> {
            quiet[0] = serverCallsBusy() ? 0 : quiet[0] + 1;
            return quiet[0] > 2;
        });
    }

    /**
     * Like waitForServerCalls, but runs none of the replies: they wait on the main looper, as
     * they do on a device while the app is busy.
     */
    protected static void waitForRepliesQueued() {
        long deadline = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3; quiet = serverCallsBusy() ? 0 : quiet + 1) {
            assertTrue("Timed out waiting for the app's server calls", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean serverCallsBusy() {
        boolean busy = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            busy |= thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle");
        }
        return busy;
    }

    /** Waits for an alert dialog showing the message and hands it back. */
    protected static AlertDialog waitForAlert(int messageId) {
        final String text = RuntimeEnvironment.getApplication().getString(messageId);
        waitFor("the alert \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog == null || !dialog.isShowing()) {
                    return false;
                }
                TextView message = dialog.findViewById(android.R.id.message);
                return message != null && text.equals(message.getText().toString());
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static View dialogView(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    protected static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** The laid out row of the list that shows the text, once the list has it. */
    protected static View rowWithText(final RecyclerView list, final String text) {
        final View[] row = new View[1];
        waitFor("a row showing " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter<?> adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder != null && showsText(holder.itemView, text)) {
                        row[0] = holder.itemView;
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A field of a JSON object as text, or null where it is missing or null. */
    protected static String text(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
