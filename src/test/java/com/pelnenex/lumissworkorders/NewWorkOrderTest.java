/*
 * Drives the new work order form against the test server that AppTestBase starts, logged in as
 * ivan. Each test opens the form from the list, picks a leader and a client in the searchable
 * dialogs, then saves or leaves. Results are read three ways: over HTTP from the server, from the
 * local database through DataBaseOperations, and from the list's RecyclerView. The tests rely on
 * the server's seeded data, where 1004 is the id the next created order gets and Hotel Park's
 * address is Vukovarska 8, Zagreb.
 */
package com.pelnenex.lumissworkorders;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.database.WorkOrderSQLiteHelper;
import com.pelnenex.lumissworkorders.fragments.NewWorkOrder;
import com.pelnenex.lumissworkorders.fragments.WorkOrdersWholeList;
import com.pelnenex.lumissworkorders.fragments.dialogs.ClientsDialogNewWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.WorkersDialogNewWO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NewWorkOrderTest extends AppTestBase {

    private MainActivity main;

    private View screen() {
        return main.getWindow().getDecorView();
    }

    /** Opens the form from the list and picks leader Marko and client Hotel Park. */
    private View formWithLeaderAndClient() {
        main = logIn("ivan", "ivan123");
        final View form = openForm();
        click(form, R.id.lin_lay_newwo_leader);
        OrderScreen.pick(OrderScreen.<WorkersDialogNewWO>dialog(main.getSupportFragmentManager(), WorkersDialogNewWO.TAG),
                "Marko Kovač");
        click(form, R.id.lin_lay_newwo_firm);
        OrderScreen.pick(OrderScreen.<ClientsDialogNewWO>dialog(main.getSupportFragmentManager(), ClientsDialogNewWO.TAG),
                "Hotel Park");
        // Picking the client starts a server call for the address, so et_address is filled only
        // once that reply has run on the main looper; waitFor keeps idling the looper until it
        // has.
        waitFor("the client's address", () -> "Vukovarska 8, Zagreb".equals(text(form, R.id.et_address)));
        assertEquals("Marko Kovač", text(form, R.id.tv_teamleader_show));
        assertEquals("Hotel Park", text(form, R.id.tv_firm_show));
        return form;
    }

    /** Taps the new order button of the list and waits for the form. */
    private View openForm() {
        click(screen(), R.id.btn_new_wo);
        waitFor("the new order form", () -> {
            NewWorkOrder form = fragment(main, NewWorkOrder.TAG);
            return form != null && form.getView() != null;
        });
        return fragment(main, NewWorkOrder.TAG).getView();
    }

    @Test
    public void repliesArrivingAfterTheUserLeftTheFormAreStored() {
        View form = formWithLeaderAndClient();
        type(form, R.id.et_prob_descr, "Ne radi klima u sobi 7");
        // performClick rather than click, so the main looper is not idled and the save reply
        // cannot run before the user leaves the form.
        form.findViewById(R.id.btn_save_wo).performClick();
        main.onBackPressed(); // back to the list before the server answers
        // The replies run only now, after the form is gone, yet the order must still be stored
        // locally under id 1004.
        waitForServerCalls();
        assertEquals("Ne radi klima u sobi 7", new DataBaseOperations(main).getWorkOrder(1004).getProblemDesc());

        click(openForm(), R.id.lin_lay_newwo_firm);
        OrderScreen.pick(OrderScreen.<ClientsDialogNewWO>dialog(main.getSupportFragmentManager(), ClientsDialogNewWO.TAG),
                "Hotel Park");
        main.onBackPressed(); // before the client's address arrives
        waitForServerCalls();
        // The late address reply must not bring the form back.
        assertNull(fragment(main, NewWorkOrder.TAG));
    }

    @Test
    public void newOrderIsCreatedOnServerStoredAndListed() {
        View form = formWithLeaderAndClient();
        type(form, R.id.et_prob_descr, "Ne radi klima u sobi 7");
        type(form, R.id.et_note, "Hitno");
        click(form, R.id.btn_save_wo);

        // Saving returns to the list; waiting until it is resumed lets the list's own refresh run
        // before the checks.
        waitFor("the list again", () -> fragment(main, WorkOrdersWholeList.TAG) != null
                && fragment(main, WorkOrdersWholeList.TAG).isResumed());
        JsonObject onServer = serverGet("/workorders/1004").getAsJsonObject();
        assertTrue(onServer.get("uspjeh").getAsBoolean());
        assertEquals(101, onServer.get("nalogid").getAsInt());
        // The server gets ids, not the names shown on the form: leader 2 and client K004 for Marko
        // Kovač and Hotel Park.
        assertEquals("2", onServer.get("voditelj").getAsString());
        assertEquals("K004", onServer.get("klijent").getAsString());
        assertEquals("Vukovarska 8, Zagreb", onServer.get("adresa").getAsString());
        assertEquals("Ne radi klima u sobi 7", onServer.get("opisproblema").getAsString());
        assertEquals("Hitno", onServer.get("napomena").getAsString());
        WorkOrder stored = new DataBaseOperations(main).getWorkOrder(1004);
        assertEquals("Ne radi klima u sobi 7", stored.getProblemDesc());
        assertEquals("K004", stored.getClient());
        final RecyclerView list = screen().findViewById(R.id.recyclerview_wow_list);
        // Three seeded orders plus the new one, which is listed last, at position 3.
        waitFor("the new row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View row = OrderScreen.row(list, 3);
        assertEquals("Hotel Park", text(row, R.id.tv_client_show));
        assertEquals("Ne radi klima u sobi 7", text(row, R.id.tv_prob_descr_show));
    }

    @Test
    public void emptyProblemGivesToastAndSendsNothing() {
        View form = formWithLeaderAndClient();
        type(form, R.id.et_note, "Hitno");
        click(form, R.id.btn_save_wo);
        assertEquals(string(R.string.some_fields_are_empty), ShadowToast.getTextOfLatestToast());
        // uspjeh false for 1004 shows the server has no order under the id a save would have
        // created.
        assertFalse(serverGet("/workorders/1004").getAsJsonObject().get("uspjeh").getAsBoolean());
    }

    @Test
    public void closedDailyOrderGivesToastInsteadOfTheForm() {
        main = logIn("ivan", "ivan123");
        ContentValues closed = new ContentValues();
        closed.put(WorkOrderSQLiteHelper.DAILY_WO_COLUMN_STATUS, "Z");
        SQLiteDatabase sqlite = new WorkOrderSQLiteHelper(main).getWritableDatabase();
        // A null where clause sets status Z on every daily order row. It is written straight to
        // SQLite, so the app's state changes without a server call.
        sqlite.update(WorkOrderSQLiteHelper.TABLE_DAILY_WORK_ORDER, closed, null, null);
        sqlite.close();
        click(screen(), R.id.btn_new_wo);
        // click idles the main looper, so by this point the toast has been shown and no form
        // fragment was added.
        assertEquals(string(R.string.daily_work_order_ended), ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, NewWorkOrder.TAG));
    }
}
