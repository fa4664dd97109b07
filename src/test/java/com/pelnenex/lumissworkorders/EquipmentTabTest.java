/*
 * Exercises the work order's equipment tab end to end: each test opens an order through
 * showEquipmentTab, then reads the materials and tools lists or opens the add and edit dialogs,
 * fills them and saves. After a save the test polls until the change shows both in local SQLite,
 * read through DataBaseOperations, and on the test server, read through OrderScreen.serverItem,
 * and then checks the lists again. The fields main, holder and db are filled only by
 * showEquipmentTab, so each test must call it before anything else.
 */
package com.pelnenex.lumissworkorders;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnenex.lumissworkorders.POJO.workorder.Material;
import com.pelnenex.lumissworkorders.POJO.workorder.Tool;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.EquipmentTab;
import com.pelnenex.lumissworkorders.fragments.WorkOrderTabsHolder;
import com.pelnenex.lumissworkorders.fragments.dialogs.ArticlesDialogWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.MaterialsDialogWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.ToolsDialogWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.ToolsSearchDialogWO;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class EquipmentTabTest extends AppTestBase {

    /**
     * Set together by showEquipmentTab: dialogs are looked up in holder's child fragment manager
     * and stored rows are read through db, so all three stay null until that method runs.
     */
    private MainActivity main;
    private WorkOrderTabsHolder holder;
    private DataBaseOperations db;

    /**
     * Logs in, opens order woId, moves the pager to the equipment page and returns that tab's root
     * view, leaving main, holder and db ready for the test.
     */
    private View showEquipmentTab(int woId) {
        main = logIn("ivan", "ivan123");
        db = new DataBaseOperations(main);
        holder = OrderScreen.open(main, woId);
        ((ViewPager) holder.getView().findViewById(R.id.view_pager_wo)).setCurrentItem(2);
        return OrderScreen.tab(holder, EquipmentTab.class).getView();
    }

    /**
     * Rows are read only after the list has an adapter, because the tab can be on screen before
     * its adapter is set.
     */
    private static List<String> rows(View tab, int listId, int textId) {
        final RecyclerView list = tab.findViewById(listId);
        waitFor("the list", () -> list.getAdapter() != null);
        return OrderScreen.rowTexts(list, textId);
    }

    /**
     * Gson's get returns null for a missing key, so an absent field fails here with a
     * NullPointerException rather than reading as zero.
     */
    private static double number(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    @Test
    public void equipmentTabListsStoredMaterialsAndTools() {
        // Order 1001 belongs to the logged-in worker and holds two materials and two tools; the
        // quantities appear as double text, so 20 shows as "20.0".
        View tab = showEquipmentTab(1001);
        assertEquals(Arrays.asList("Kabel NYM 3x1,5", "LED panel 60x60"),
                rows(tab, R.id.recycler_materials_list, R.id.tv_article_show));
        assertEquals(Arrays.asList("Metar", "Komad"), rows(tab, R.id.recycler_materials_list, R.id.tv_measur_unit_show));
        assertEquals(Arrays.asList("20.0", "4.0"), rows(tab, R.id.recycler_materials_list, R.id.tv_planned_quan_show));
        assertEquals(Arrays.asList("Bušilica Bosch", "Ljestve 3 m"), rows(tab, R.id.recycler_tools_list, R.id.tv_tool_show));
    }

    @Test
    public void addedMaterialGetsServerIdAndIsStoredAndListed() {
        View tab = showEquipmentTab(1001);
        // Adding a material starts with the unit spinner on "Komad"; picking an article then
        // switches it to that article's default unit, which is why the test waits for "Kilogram"
        // instead of reading it at once.
        click(tab, R.id.img_v_new_material);
        MaterialsDialogWO dialog = OrderScreen.dialog(holder.getChildFragmentManager(), MaterialsDialogWO.TAG);
        View form = dialogView(dialog);
        final Spinner unit = form.findViewById(R.id.spinner_measure_unit);
        assertEquals("Komad", unit.getSelectedItem());
        click(form, R.id.lin_lay_material);
        OrderScreen.pick(OrderScreen.<ArticlesDialogWO>dialog(dialog.getChildFragmentManager(), ArticlesDialogWO.TAG),
                "Silikonska masa");
        assertEquals("Silikonska masa", ((TextView) form.findViewById(R.id.tv_article_show)).getText().toString());
        waitFor("the article's default unit", () -> "Kilogram".equals(unit.getSelectedItem()));
        type(form, R.id.et_spend_quant_show, "1.5");
        type(form, R.id.et_desc_show, "Brtvljenje kutije");
        click(form, R.id.btn_save_mat);

        // The order starts with two materials, so a count of 3 means the new one is stored, and it
        // is read at index 2, the last row; its id 6 and code must match what the server holds.
        waitFor("the new material in SQLite", () -> db.getMaterials(1001).size() == 3);
        Material stored = db.getMaterials(1001).get(2);
        assertEquals(Integer.valueOf(6), stored.getId_mat());
        assertEquals("ART004", stored.getCode());
        JsonObject onServer = OrderScreen.serverItem(1001, "materijali", "ID", 6);
        assertNotNull(onServer);
        assertEquals("ART004", text(onServer, "Sifra"));
        assertEquals(1.5, number(onServer, "UtrosenaKolicina"), 0);
        // The spinner shows "Kilogram" but the server keeps the unit as the code "KG".
        assertEquals("KG", text(onServer, "JedinicaMjere"));
        assertEquals("Brtvljenje kutije", text(onServer, "Opis"));
        assertEquals(Arrays.asList("Kabel NYM 3x1,5", "LED panel 60x60", "Silikonska masa"),
                rows(tab, R.id.recycler_materials_list, R.id.tv_article_show));
    }

    @Test
    public void editedMaterialOfOwnOrderIsSavedToServerAndSQLite() {
        View tab = showEquipmentTab(1001);
        // Row 0 is the material with ID 1; editing it must change only the spent quantity and
        // description, so the server keeps its unit code "M" and planned quantity 20.
        OrderScreen.clickRow((RecyclerView) tab.findViewById(R.id.recycler_materials_list), 0);
        View form = dialogView(OrderScreen.dialog(holder.getChildFragmentManager(), MaterialsDialogWO.TAG));
        assertEquals("Kabel NYM 3x1,5", ((TextView) form.findViewById(R.id.tv_article_show)).getText().toString());
        assertEquals("Metar", ((Spinner) form.findViewById(R.id.spinner_measure_unit)).getSelectedItem());
        type(form, R.id.et_spend_quant_show, "12.5");
        type(form, R.id.et_desc_show, "Položeno u hodniku");
        click(form, R.id.btn_save_mat);

        // The save is answered later, so the test polls the server until the new quantity is there
        // before checking the other fields; the exact comparison holds because 12.5 is parsed from
        // the same text.
        waitFor("the edit on the server",
                () -> number(OrderScreen.serverItem(1001, "materijali", "ID", 1), "UtrosenaKolicina") == 12.5);
        JsonObject onServer = OrderScreen.serverItem(1001, "materijali", "ID", 1);
        assertEquals("Položeno u hodniku", text(onServer, "Opis"));
        assertEquals("M", text(onServer, "JedinicaMjere"));
        assertEquals(20.0, number(onServer, "PlaniranaKolicina"), 0);
        Material stored = db.getMaterialSingle(1);
        assertEquals(12.5, stored.getSpentQuantityMat(), 0);
        assertEquals("Položeno u hodniku", stored.getMaterialDesc());
        assertEquals("12.5", rows(tab, R.id.recycler_materials_list, R.id.tv_spend_quant_show).get(0));
    }

    @Test
    public void materialEditAnsweredAfterTheUserLeftIsStored() {
        View tab = showEquipmentTab(1001);
        OrderScreen.clickRow((RecyclerView) tab.findViewById(R.id.recycler_materials_list), 0);
        View form = dialogView(OrderScreen.dialog(holder.getChildFragmentManager(), MaterialsDialogWO.TAG));
        type(form, R.id.et_spend_quant_show, "12.5");
        // The save is clicked directly and back is pressed at once, so the server's reply arrives
        // after the dialog and tab have left the screen and must still be written to SQLite.
        form.findViewById(R.id.btn_save_mat).performClick();
        main.onBackPressed(); // back to the list before the server answers
        waitForServerCalls();
        assertEquals(12.5, db.getMaterialSingle(1).getSpentQuantityMat(), 0);
        assertEquals(12.5, number(OrderScreen.serverItem(1001, "materijali", "ID", 1), "UtrosenaKolicina"), 0);
    }

    @Test
    public void clearedSpentQuantityOfAnEditedMaterialIsSavedAsZero() {
        View tab = showEquipmentTab(1001);
        // Row 1 is the material with ID 2; emptying its spent quantity must store 0.0 on the
        // server and in SQLite, and the wait watches the description because that field is sure to
        // change in this edit.
        OrderScreen.clickRow((RecyclerView) tab.findViewById(R.id.recycler_materials_list), 1);
        View form = dialogView(OrderScreen.dialog(holder.getChildFragmentManager(), MaterialsDialogWO.TAG));
        type(form, R.id.et_spend_quant_show, "");
        type(form, R.id.et_desc_show, "Nije ugrađeno");
        click(form, R.id.btn_save_mat);

        waitFor("the edit on the server",
                () -> "Nije ugrađeno".equals(text(OrderScreen.serverItem(1001, "materijali", "ID", 2), "Opis")));
        assertEquals(0.0, number(OrderScreen.serverItem(1001, "materijali", "ID", 2), "UtrosenaKolicina"), 0);
        assertEquals(0.0, db.getMaterialSingle(2).getSpentQuantityMat(), 0);
    }

    @Test
    public void materialOfAnotherWorkersOrderOpensReadOnly() {
        // Order 1002 is another worker's, so the material's data is shown but the save button is
        // gone and every field, including the article picker, is disabled.
        View tab = showEquipmentTab(1002);
        OrderScreen.clickRow((RecyclerView) tab.findViewById(R.id.recycler_materials_list), 0);
        View form = dialogView(OrderScreen.dialog(holder.getChildFragmentManager(), MaterialsDialogWO.TAG));
        assertEquals("Osigurač 16 A", ((TextView) form.findViewById(R.id.tv_article_show)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.btn_save_mat).getVisibility());
        assertFalse(form.findViewById(R.id.et_spend_quant_show).isEnabled());
        assertFalse(form.findViewById(R.id.et_desc_show).isEnabled());
        assertFalse(form.findViewById(R.id.spinner_measure_unit).isEnabled());
        assertFalse(form.findViewById(R.id.lin_lay_material).isEnabled());
    }

    @Test
    public void addedToolGetsServerIdAndIsStoredAndListed() {
        // Same flow for tools, except that the picked tool fixes everything saved, so only the
        // name is checked before saving.
        View tab = showEquipmentTab(1001);
        click(tab, R.id.img_v_new_tool);
        ToolsDialogWO dialog = OrderScreen.dialog(holder.getChildFragmentManager(), ToolsDialogWO.TAG);
        View form = dialogView(dialog);
        click(form, R.id.lin_lay_tool_show);
        OrderScreen.pick(OrderScreen.<ToolsSearchDialogWO>dialog(dialog.getChildFragmentManager(), ToolsSearchDialogWO.TAG),
                "Kutna brusilica");
        assertEquals("Kutna brusilica", ((TextView) form.findViewById(R.id.tv_tool_show)).getText().toString());
        click(form, R.id.btn_save_tool);

        // Two tools exist at first, so three means the new one is stored at index 2; tools use the
        // lowercase keys "id", "inventarnibroj" and "naziv" on the server, unlike the capitalised
        // keys of materials.
        waitFor("the new tool in SQLite", () -> db.getTools(1001).size() == 3);
        Tool stored = db.getTools(1001).get(2);
        assertEquals(Integer.valueOf(6), stored.getId_tool());
        assertEquals(504, stored.getInventoryNum());
        JsonObject onServer = OrderScreen.serverItem(1001, "alati", "id", 6);
        assertNotNull(onServer);
        assertEquals(504, onServer.get("inventarnibroj").getAsInt());
        assertEquals("Kutna brusilica", text(onServer, "naziv"));
        assertEquals(Arrays.asList("Bušilica Bosch", "Ljestve 3 m", "Kutna brusilica"),
                rows(tab, R.id.recycler_tools_list, R.id.tv_tool_show));
    }
}
