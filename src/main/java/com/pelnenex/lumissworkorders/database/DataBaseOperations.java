/*
 * Keeps the app's work-order data in a local SQLite database and reads it back. The data covers
 * daily work orders, their work orders, attachments, materials and tools, and code tables for
 * clients, client addresses, workers, statuses, vehicles, tool codes, articles and measure units.
 * Each public method opens the database through the helper, does its inserts, updates or queries,
 * and closes it before returning, so callers never call open or close themselves. Writes copy
 * model getters into ContentValues. Reads run SQL built from the column-name arrays, using array
 * positions as indices, and copy cursor rows back into model objects or single values. The db
 * field is shared by all methods and is replaced on every open and again by each getter's readable
 * connection.
 */
package com.pelnenex.lumissworkorders.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.AttachmentDailyWO;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Status;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Vehicle;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.ClientAddress;
import com.pelnenex.lumissworkorders.POJO.workorder.Material;
import com.pelnenex.lumissworkorders.POJO.workorder.MeasureUnitAll;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.POJO.workorder.Tool;
import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;

import java.util.ArrayList;
import java.util.List;

public class DataBaseOperations {

    /**
     * The current connection. It is set by open() and replaced by the getReadableDatabase call in
     * each getter, and close() closes whatever it holds at that moment. It is null until the first
     * open, so calling close() first throws a NullPointerException.
     */
    private SQLiteDatabase db;
    /**
     * Created once per instance in the constructor. Every connection this class uses, writable or
     * readable, comes from this one helper.
     */
    private WorkOrderSQLiteHelper dbHelper;

    /**
     * Column names of daily_work_order, picked by index: [1] id_daily_wo, [2] worker, [3] date,
     * [9] status, [10] start_time_daily, [11] end_time_daily_wo. getDailyWorkOrder reads SELECT *
     * positions 1 to 12 in this same order, so reordering the entries changes which column every
     * query uses.
     */
    private String[] dailyWorkOrderColumns = {"_id", "id_daily_wo", "worker", "date", "company", "description",
            "driver", "inventory_num", "vehicle_name", "status", "start_time_daily", "end_time_daily_wo",
            "spent_time_daily_wo"};

    /**
     * Column names of work_order, used by index: [1] id_wo, [2] daily_wo_id_fk, [4] team_leader,
     * [5] client, [6] address, [9] problem_desc, [13] start_time_wo, [14] end_time_wo.
     * getWorkOrder reads SELECT * positions 1 to 15 in this order.
     */
    private String[] workOrderColumns = {"_id", "id_wo", "daily_wo_id_fk", "rbr", "team_leader",
            "client", "address", "latitude_wo", "longitude_wo", "problem_desc", "done_short_desc", "done_long_desc",
            "note_wo", "start_time_wo", "end_time_wo", "spent_time_wo"};

    /**
     * vehicles_code columns. Lookups match [1] inventory_num or [2] name, and
     * getVehicleRegFromInvNum returns [3] car_registration.
     */
    private String[] vehiclesCodeColumns = {"_id", "inventory_num", "name", "car_registration"};

    /**
     * workers_code columns. [1] id_worker and [2] name serve as both key and result, in the two
     * lookup directions.
     */
    private String[] workersCodeColumns = {"_id", "id_worker", "name"};

    /**
     * statuses_code columns. getStatusNameFromCode matches [1] id_statuses and returns [2] name.
     */
    private String[] statusesCodeColumns = {"_id", "id_statuses", "name"};

    /**
     * daily_wo_att columns. [1] is the attachment id, and [4] holds the daily order id that
     * selects one day's attachments.
     */
    private String[] dailyWOAttColumns = {"_id", "daily_wo_att_id", "name", "content", "d_wo_att_d_wo_id_fk"};

    /**
     * materials columns. [1] materials_id is the key for getMaterialSingle, and [7]
     * materials_wo_id_fk selects one work order's materials.
     */
    private String[] materialsColumns = {"_id", "materials_id", "article_code", "planned_quantity", "spent_quantity",
            "measure_unit", "description", "materials_wo_id_fk"};

    /**
     * articles_code columns. [1] articles_id and [2] name are looked up in both directions.
     */
    private String[] articlesCodeColumns = {"_id", "articles_id", "name"};

    /**
     * measure_unit_code columns. [0] is the row _id, [1] the unit id and [2] the unit name.
     */
    private String[] measurementUnitsCodeColumns = {"_id", "measure_unit_id", "name"};

    /**
     * tools columns. [4] tools_wo_id_fk selects one order's tools, and getToolNameFromInvNum
     * matches [3] and returns [2].
     */
    private String[] toolsColumns = {"_id", "tools_id", "name", "inventory_num", "tools_wo_id_fk"};

    /**
     * tools_codes columns. getInvNumFromToolName matches [2] name and returns [1] inventory_num.
     */
    private String[] toolsCodeColumns = {"_id", "inventory_num", "name"};

    /**
     * clients columns. [1] clients_id is the join key against work_order.client in
     * getWorkOrdersParts, and [2] is the name shown in its place.
     */
    private String[] clientsColumns = {"_id", "clients_id", "name"};

    /**
     * client_address columns. getClientAddressById matches [1] client and returns [2] address.
     */
    private String[] clientAddressColumns = {"_id", "client", "address", "latitude", "longitude"};

    /**
     * wo_att columns. [0] is the row _id, [1] wo_att_id, [2] name (searched by getWoAttId) and [4]
     * the owning work order's id.
     */
    private String[] woAttColumns = {"_id", "wo_att_id", "name", "content", "wo_att_wo_id_fk"};

    // Constructor
    public DataBaseOperations(Context context) {
        // Only builds the helper. No connection exists until a method calls open().
        dbHelper = new WorkOrderSQLiteHelper(context);
    }

    // Open and close db
    public void open() {
        // Replaces db with the helper's writable connection. Each public method starts here,
        // including the getters, which then swap to a readable one.
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes only the connection db currently refers to. After a getter, that is the readable
        // connection it fetched.
        db.close();
    }

    // ADD DAILY WORK ORDER AND WORK ORDER IN THE SAME TIME Method
    public void addDailyWOwithWOparts(DailyWorkOrder dailyWorkOrder) {

        // Writes a whole day in one open/close: the daily_work_order row first, then each daily
        // attachment, then one partial work_order row per work order, all linked by the day's
        // id_dwo. The inserts are separate statements with no transaction around them, so rows
        // written before a failing insert stay in the table. An empty attachment or work-order
        // list simply skips its loop.
        this.open();

        // 1. ADD DailyWorkOrder
        // We create ContentValues to hold name:value pairs (column:value)
        ContentValues valuesDailyWO = new ContentValues();
        // Prepare data to insert
        valuesDailyWO.put("id_daily_wo", dailyWorkOrder.getId_dwo());
        valuesDailyWO.put("worker", dailyWorkOrder.getWorker());
        valuesDailyWO.put("date", dailyWorkOrder.getDate());
        valuesDailyWO.put("company", dailyWorkOrder.getCompany());
        valuesDailyWO.put("description", dailyWorkOrder.getDescription());
        // The boolean driver flag is stored as an SQLite integer 1 or 0. getDailyWorkOrder turns
        // it back into a boolean with driverFlag != 0.
        valuesDailyWO.put("driver", dailyWorkOrder.isDriver());
        valuesDailyWO.put("inventory_num", dailyWorkOrder.getVehicleInventoryNum());
        valuesDailyWO.put("vehicle_name", dailyWorkOrder.getVehicleName());
        valuesDailyWO.put("status", dailyWorkOrder.getStatus());
        valuesDailyWO.put("start_time_daily", dailyWorkOrder.getStartTimeDailyWO());
        valuesDailyWO.put("end_time_daily_wo", dailyWorkOrder.getEndTimeDailyWO());
        valuesDailyWO.put("spent_time_daily_wo", dailyWorkOrder.getSpentTimeDailyWO());

        Log.d("TEST", " DAILY DIO: " + dailyWorkOrder.getId_dwo() + " ; " + dailyWorkOrder.getWorker()
                + " ; " + dailyWorkOrder.getStatus());

        // The row id returned by insert is not kept. Child rows refer to this day through the
        // id_dwo value, not through _id.
        db.insert("daily_work_order", null, valuesDailyWO);

        //  ADD AttachmentDaily
        for (AttachmentDailyWO attDailyWO : dailyWorkOrder.getAttachmentDailyWOList()) {
            // Each attachment carries the day's id_dwo as d_wo_att_d_wo_id_fk. That column is what
            // getDailyAttWO and getDailyAttID filter on later.
            ContentValues valuesAttDailyWO = new ContentValues();
            valuesAttDailyWO.put("daily_wo_att_id", attDailyWO.getId_d_wo_att());
            valuesAttDailyWO.put("name", attDailyWO.getName()); // picture name
            valuesAttDailyWO.put("content", attDailyWO.getContent());
            valuesAttDailyWO.put("d_wo_att_d_wo_id_fk", dailyWorkOrder.getId_dwo()); // foreign key

            Log.d("TEST", " D ATT ITER: " + attDailyWO.getId_d_wo_att() + " ; " + attDailyWO.getName()
                    + " ; " + attDailyWO.getContent());

            db.insert("daily_wo_att", null, valuesAttDailyWO);
        }

        // 2. ADD WorkOrder
        // Particular WO, parts, not full WO
        for (WorkOrder workOrder : dailyWorkOrder.getWorkOrderList()) {
            // Only seven work_order columns are written here. rbr, team leader, coordinates, done
            // descriptions, note and spent time stay out of this insert; addWorkOrder and
            // updateWorkOrder write every column of an existing row.
            ContentValues valuesWorkOrder = new ContentValues();
            valuesWorkOrder.put("id_wo", workOrder.getId_wo());
            valuesWorkOrder.put("client", workOrder.getClient());
            valuesWorkOrder.put("address", workOrder.getAddress());
            valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
            valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
            valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
            // The foreign key comes from the daily order, not from workOrder.getDailyWOId(), so
            // each row is tied to the day being saved whatever the work order object holds.
            valuesWorkOrder.put("daily_wo_id_fk", dailyWorkOrder.getId_dwo());

            Log.d("TEST", " WO from D: " + workOrder.getId_wo() + " ; " + workOrder.getClient()
                    + " ; " + workOrder.getAddress());

            db.insert("work_order", null, valuesWorkOrder);
        }

        this.close();
    }

    // ADD ONLY WORK ORDER Method
    // Add particular WO, parts, not full WO
    public void addWorkOrderParts(DailyWorkOrder dailyWorkOrder) {

        // Writes the same partial work_order rows as the second half of addDailyWOwithWOparts and
        // leaves the daily row and its attachments alone. Calling it twice for the same day
        // inserts the rows again unless the table's constraints reject them.
        this.open();

        for (WorkOrder workOrder : dailyWorkOrder.getWorkOrderList()) {
            ContentValues valuesWorkOrder = new ContentValues();
            valuesWorkOrder.put("id_wo", workOrder.getId_wo());
            valuesWorkOrder.put("client", workOrder.getClient());
            valuesWorkOrder.put("address", workOrder.getAddress());
            valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
            valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
            valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
            valuesWorkOrder.put("daily_wo_id_fk", dailyWorkOrder.getId_dwo());

            Log.d("TEST", " WO from D: " + workOrder.getId_wo() + " ; " + workOrder.getClient()
                    + " ; " + workOrder.getAddress());

            db.insert("work_order", null, valuesWorkOrder);
        }

        this.close();
    }

    // ADD ONLY WORK ORDER on REFRESH
    // Every work order whose id is not in the given list of stored ids is inserted once
    public void addWorkOrderFromRefresh(DailyWorkOrder dailyWorkOrder, List<Integer> listOfId) {

        // With an empty listOfId every work order of the daily order is inserted.
        this.open();

        for (WorkOrder workOrder : dailyWorkOrder.getWorkOrderList()) {

            // Uses List.contains, which compares by equals. For example, with stored ids [101,
            // 102] and incoming orders 101, 102 and 103, only 103 is inserted.
            // getAllWorkOrderIDNewMethod returns the per-day list of stored ids in this form.
            if (!listOfId.contains(workOrder.getId_wo())) {
                ContentValues valuesWorkOrder = new ContentValues();
                valuesWorkOrder.put("id_wo", workOrder.getId_wo());
                valuesWorkOrder.put("client", workOrder.getClient());
                valuesWorkOrder.put("address", workOrder.getAddress());
                valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
                valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
                valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
                valuesWorkOrder.put("daily_wo_id_fk", dailyWorkOrder.getId_dwo());

                // insert returns the new row id, or -1 when the insert fails. The two log branches
                // tell these apart.
                if (db.insert("work_order", null, valuesWorkOrder) != -1L) {
                    Log.d("ASYNC", "TRUE INSERT REFRESH WO");
                } else {
                    Log.d("ASYNC", "FALSE INSERT REFRESH WO");
                }
            } else {
                // This id is already stored, so nothing is written for this order.
                Log.d("ASYNC", " IZASAO iz ITER ");
            }
        }

        this.close();
    }

    // ADD ONLY WORK ORDER on REFRESH + DELETE ALL ROWS BEFORE ADD
    public void addWorkOrderFromRefreshWithDeleteTable(DailyWorkOrder dailyWorkOrder) {

        // A single connection serves the delete and every insert that follows.
        this.open();
        // Deleting all rows from the work order table
        db.execSQL("DELETE FROM work_order");

        // The DELETE above has no WHERE, so work orders of every day are removed, not only this
        // day's. Afterwards the table holds only the rows this loop manages to insert, and an
        // empty work-order list leaves it empty. No transaction joins the two steps, so a failure
        // after the delete leaves orders missing.
        for (WorkOrder workOrder : dailyWorkOrder.getWorkOrderList()) {

            ContentValues valuesWorkOrder = new ContentValues();
            valuesWorkOrder.put("id_wo", workOrder.getId_wo());
            valuesWorkOrder.put("client", workOrder.getClient());
            valuesWorkOrder.put("address", workOrder.getAddress());
            valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
            valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
            valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
            valuesWorkOrder.put("daily_wo_id_fk", dailyWorkOrder.getId_dwo());

            Log.d("TEST", " addWorkOrderFromRefreshWithDeleteTable: " + workOrder.getId_wo() + " ; " + workOrder.getClient()
                    + " ; " + workOrder.getAddress());

            if (db.insert("work_order", null, valuesWorkOrder) != -1L) {
                Log.d("ASYNC", "TRUE INSERT addWorkOrderFromRefreshWithDeleteTable");
            } else {
                Log.d("ASYNC", "FALSE INSERT addWorkOrderFromRefreshWithDeleteTable");
            }
        }
        this.close();
    }

    // Method for getting the existing WO id based on dailyID from db
    public List<Integer> getAllWorkOrderIDNewMethod(int daily_wo_id) {

        // Opens the writable connection and then replaces db with a readable one from the same
        // helper. close() at the end closes the readable one. Most getters below follow this same
        // pattern.
        this.open();

        db = dbHelper.getReadableDatabase();

        List<Integer> idList = new ArrayList<>();

        // Builds SELECT id_wo FROM work_order WHERE daily_wo_id_fk = <id>. For day 7 the SQL ends
        // in "daily_wo_id_fk = 7". The int is joined into the text rather than bound as an
        // argument.
        String select = " SELECT " + workOrderColumns[1] + " FROM work_order " + " WHERE " + workOrderColumns[2]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getAllWorkOrderIDNewMethod : " + cursor.getCount());

        // An empty result gives an empty list, never null. moveToFirst runs only when there is at
        // least one row, so the do-while adds each row's id exactly once, in table order.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                idList.add(cursor.getInt(0));
            } while (cursor.moveToNext());

        }
        // The cursor is closed before the connection, since its rows cannot be read once the
        // database is closed.
        cursor.close();
        this.close();

        return idList;
    }


    // ADD WORKORDER AND ATTCHMENTWO Method
    public void addWorkOrder(WorkOrder workOrder, int wo_id) {

        // Saves a full work order in this order: clear its attachments, rewrite the work_order row
        // matched by wo_id, re-insert the attachments, then append materials and tools. The delete
        // uses workOrder.getId_wo() while the update matches wo_id, so both touch the same order
        // only when these ids are equal. Materials and tools are not deleted first, so saving the
        // same order twice inserts them twice unless the table's constraints reject duplicates.
        this.open();

        // Clears only this work order's attachments, which are inserted again below.
        db.execSQL("DELETE FROM wo_att WHERE wo_att_wo_id_fk = ?", new Object[]{workOrder.getId_wo()});

        // For each parameter values we will use ContentValues
        // Prepare data for insert
        ContentValues valuesWorkOrder = new ContentValues();
        valuesWorkOrder.put("id_wo", workOrder.getId_wo());
        valuesWorkOrder.put("daily_wo_id_fk", workOrder.getDailyWOId());
        valuesWorkOrder.put("rbr", workOrder.getRbr());
        valuesWorkOrder.put("team_leader", workOrder.getTeamLeader());
        valuesWorkOrder.put("client", workOrder.getClient());
        valuesWorkOrder.put("address", workOrder.getAddress());
        valuesWorkOrder.put("latitude_wo", workOrder.getLatitudeWO());
        valuesWorkOrder.put("longitude_wo", workOrder.getLongitudeWO());
        valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
        valuesWorkOrder.put("done_short_desc", workOrder.getDoneShortDesc());
        valuesWorkOrder.put("done_long_desc", workOrder.getDoneLongDesc());
        valuesWorkOrder.put("note_wo", workOrder.getNote());
        valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
        valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
        valuesWorkOrder.put("spent_time_wo", workOrder.getSpentTimeWO());

        // Update record!!
        String[] extrasWhereArgs = {String.valueOf(wo_id)};

        // update returns the number of rows changed. When no row has id_wo equal to wo_id, nothing
        // is written and no new row is created.
        if (db.update("work_order", valuesWorkOrder, "id_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE WO");
        } else {
            Log.d("TEST", "FALSE UPDATE WO");
        }

        // Insert
        for (AttachmentWO attWO : workOrder.getAttachmentWOList()) {

            // Attachments are re-inserted under the work order's own id, restoring the set deleted
            // at the start. After this loop the table holds exactly the object's attachments for
            // that id.
            ContentValues valuesAttWO = new ContentValues();
            valuesAttWO.put("wo_att_id", attWO.getId_wo_att());
            valuesAttWO.put("name", attWO.getName()); // picture name
            valuesAttWO.put("content", attWO.getContent());
            valuesAttWO.put("wo_att_wo_id_fk", workOrder.getId_wo()); // foreign key

            if (db.insert("wo_att", null, valuesAttWO) != -1L) {
                Log.d("TEST", "TRUE INSERT ATT_WO");
            } else {
                Log.d("TEST", "FALSE INSERT ATT_WO");
            }
        }

        // Materials use plain insert, so rows already stored for this order stay and these are
        // added beside them. addMaterialNew is the variant that uses CONFLICT_IGNORE.
        for (Material material : workOrder.getMaterialList()) {
            ContentValues valuesMaterial = new ContentValues();
            valuesMaterial.put("materials_id", material.getId_mat());
            valuesMaterial.put("article_code", material.getCode());
            valuesMaterial.put("planned_quantity", material.getPlannedQuantityMat());
            valuesMaterial.put("spent_quantity", material.getSpentQuantityMat());
            valuesMaterial.put("measure_unit", material.getMeasureUnitMat());
            valuesMaterial.put("description", material.getMaterialDesc());
            valuesMaterial.put("materials_wo_id_fk", workOrder.getId_wo());

            if (db.insert("materials", null, valuesMaterial) != -1L) {
                Log.d("TEST", "TRUE INSERT MATERIAL");
            } else {

                Log.d("TEST", "FALSE INSERT MATERIAL");
            }
        }

        // Tools work like materials: plain insert, with existing rows kept. addToolNew is the
        // CONFLICT_IGNORE variant.
        for (Tool tool : workOrder.getToolList()) {

            ContentValues valuesTool = new ContentValues();
            valuesTool.put("tools_id", tool.getId_tool());
            valuesTool.put("inventory_num", tool.getInventoryNum());
            valuesTool.put("name", tool.getName());
            valuesTool.put("tools_wo_id_fk", workOrder.getId_wo());

            if (db.insert("tools", null, valuesTool) != -1L) {
                Log.d("TEST", "TRUE INSERT TOOLS");
            } else {
                Log.d("TEST", "FALSE INSERT TOOLS");
            }

        }

        this.close();
    }

    // ADD WORK ORDER Method
    // Inserts only the work_order row, without attachments, materials and tools
    public void addWorkOrderNEW(WorkOrder workOrder) {

        // Inserts one complete work_order row, all fifteen data columns, with the daily id taken
        // from the object itself. Unlike addWorkOrder it neither deletes nor updates anything. For
        // an id_wo that is already stored, the result depends on the table's constraints: either a
        // second row or a failed insert logged as FALSE.
        this.open();

        // For each parameter values we will use ContentValues
        // Prepare data for insert
        ContentValues valuesWorkOrder = new ContentValues();
        valuesWorkOrder.put("id_wo", workOrder.getId_wo());
        valuesWorkOrder.put("daily_wo_id_fk", workOrder.getDailyWOId());
        valuesWorkOrder.put("rbr", workOrder.getRbr());
        valuesWorkOrder.put("team_leader", workOrder.getTeamLeader());
        valuesWorkOrder.put("client", workOrder.getClient());
        valuesWorkOrder.put("address", workOrder.getAddress());
        valuesWorkOrder.put("latitude_wo", workOrder.getLatitudeWO());
        valuesWorkOrder.put("longitude_wo", workOrder.getLongitudeWO());
        valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
        valuesWorkOrder.put("done_short_desc", workOrder.getDoneShortDesc());
        valuesWorkOrder.put("done_long_desc", workOrder.getDoneLongDesc());
        valuesWorkOrder.put("note_wo", workOrder.getNote());
        valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
        valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
        valuesWorkOrder.put("spent_time_wo", workOrder.getSpentTimeWO());

        if (db.insert("work_order", null, valuesWorkOrder) != -1L) {
            Log.d("TEST", "TRUE INSERT NEW WORK ORDER");
        } else {
            Log.d("TEST", "FALSE INSERT NEW WORK ORDER");
        }

        this.close();
    }


    // ADD CLIENTS AND THEIR CODES
    public void addAllClientsCode(List<Client> clientList) {

        // Appends each client with plain insert. Existing rows are not cleared, so repeated calls
        // add rows again unless the table's constraints reject them. updateAllClientsCode is the
        // CONFLICT_IGNORE version.
        this.open();

        for (Client client : clientList) {
            ContentValues valuesClient = new ContentValues();
            valuesClient.put("clients_id", client.getId_client());
            valuesClient.put("name", client.getName());

            db.insert("clients", null, valuesClient);
        }

        this.close();
    }


    /**
     * Stores one address row per call, with an open and a close around a single insert, so loading
     * many addresses costs one open/close each. getClientAddressById later looks rows up by the
     * client column only.
     */
    public void addClientAddressCode(ClientAddress clientAddress) {

        this.open();

        ContentValues valuesClientAddress = new ContentValues();
        valuesClientAddress.put("client", clientAddress.getClient());
        valuesClientAddress.put("address", clientAddress.getAddress());
        valuesClientAddress.put("latitude", clientAddress.getLatitudeClientAddress());
        valuesClientAddress.put("longitude", clientAddress.getLongitudeClientAddress());

        db.insert("client_address", null, valuesClientAddress);

        Log.d("TEST", " CLIENTS addClientAddress: " + clientAddress.getClient() + " ; " + clientAddress.getAddress()
                + " ; " + clientAddress.getLatitudeClientAddress());

        this.close();
    }


    //  ADD WORKERS AND THEIR CODES
    public void addAllWorkersCode(List<Worker> workerList) {

        // Appends every worker to workers_code, keeping existing rows. getWorkerName and
        // getWorkerIdFromName read this table in the two directions.
        this.open();

        for (Worker worker : workerList) {
            ContentValues valuesWorker = new ContentValues();
            valuesWorker.put("id_worker", worker.getId_worker());
            valuesWorker.put("name", worker.getName());

            db.insert("workers_code", null, valuesWorker);
        }

        this.close();

    }

    //  ADD ALL STATUSES AND THEIR CODES
    public void addAllStatusesCode(List<Status> statusList) {
        // Appends statuses to statuses_code. getStatusNameFromCode turns a code into its name from
        // these rows.
        this.open();

        for (Status status : statusList) {
            ContentValues valuesStatus = new ContentValues();
            valuesStatus.put("id_statuses", status.getId_status());
            valuesStatus.put("name", status.getName());

            db.insert("statuses_code", null, valuesStatus);
        }

        this.close();
    }

    //  ADD VEHICLES AND THEIR CODES
    public void addAllVehiclesCode(List<Vehicle> vehicleList) {

        // Appends vehicles with inventory number, name and registration. getVehicleRegFromInvNum
        // looks rows up by inventory number, and getInvNumFromVehicleName by name.
        this.open();

        for (Vehicle vehicle : vehicleList) {
            ContentValues valuesVehicle = new ContentValues();
            valuesVehicle.put("inventory_num", vehicle.getInventoryNum());
            valuesVehicle.put("name", vehicle.getName());
            valuesVehicle.put("car_registration", vehicle.getCarRegistration());

            db.insert("vehicles_code", null, valuesVehicle);
        }

        this.close();
    }

    //  ADD ALL TOOLS AND THEIR CODES
    public void addAllToolsCode(List<ToolCode> toolCodeList) {
        // Appends tool codes to tools_codes. getInvNumFromToolName and getAllToolsCode read them
        // back.
        this.open();

        for (ToolCode toolCode : toolCodeList) {
            ContentValues valuesTool = new ContentValues();
            valuesTool.put("inventory_num", toolCode.getInventoryNum());
            valuesTool.put("name", toolCode.getName());

            db.insert("tools_codes", null, valuesTool);

        }

        this.close();
    }

    //  ADD ALL ARTICLES AND THEIR CODES
    public void addAllArticlesCode(List<Article> articleList) {
        // Appends articles keyed by articles_id. getArticleName and getArticleCodeFromName map
        // between the id and the name.
        this.open();

        for (Article article : articleList) {
            ContentValues valuesArticle = new ContentValues();
            valuesArticle.put("articles_id", article.getId_article());
            valuesArticle.put("name", article.getName());

            db.insert("articles_code", null, valuesArticle);
        }

        this.close();
    }
    //  ADD ALL MEASURE UNITS AND THEIR CODES
    public void addAllMeasureUnitsCode(List<MeasureUnitAll> measureUnitAllList) {
        // Appends measure units. The getters further down map between unit id, unit name and the
        // row _id.
        this.open();

        for (MeasureUnitAll measureUnit : measureUnitAllList) {
            ContentValues valuesMeasureUnit = new ContentValues();
            valuesMeasureUnit.put("measure_unit_id", measureUnit.getId_measure_unit());
            valuesMeasureUnit.put("name", measureUnit.getName());

            db.insert("measure_unit_code", null, valuesMeasureUnit);
        }

        this.close();
    }


    // ($$$$$- SPENDING TIME -$$$$$)

    // Method for adding the START TIME of the DailyWO
    public void addStartTimeDailyWO(String startTime, int daily_wo_id) {

        // Writes only start_time_daily of the day whose id_daily_wo equals daily_wo_id, binding
        // the id as a string argument. When no row matches, nothing changes and no row is added.
        // getStartTimeDailyWO reads the same column back.
        this.open();

        ContentValues valuesStartTime = new ContentValues();
        valuesStartTime.put("start_time_daily", startTime);

        // Update
        String[] extrasWhereArgs = {String.valueOf(daily_wo_id)};

        if (db.update("daily_work_order", valuesStartTime, "id_daily_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE DAILY START TIME");
        } else {
            Log.d("TEST", "FALSE UPDATE DAILY START TIME");
        }

        this.close();
    }

    // Method for adding the END TIME of the DailyWO
    public void addEndTimeDailyWO(String endTime, int daily_wo_id) {

        // Same pattern for end_time_daily_wo. The start time and all other columns keep their
        // values.
        this.open();

        ContentValues valuesEndTime = new ContentValues();
        valuesEndTime.put("end_time_daily_wo", endTime);

        // Update
        String[] extrasWhereArgs = {String.valueOf(daily_wo_id)};

        if (db.update("daily_work_order", valuesEndTime, "id_daily_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE DAILY END TIME");
        } else {
            Log.d("TEST", "FALSE UPDATE DAILY END TIME");
        }

        this.close();
    }

    // ($$$$$- WORK ORDER SPENDING TIME -$$$$$)
    // Method for adding the START TIME of the WO
    public void addStartTimeWO(String startTime, int wo_id) {

        // Sets only start_time_wo of the work order whose id_wo matches. getStartTimeWO reads the
        // same column.
        this.open();

        ContentValues valuesStartTime = new ContentValues();
        valuesStartTime.put("start_time_wo", startTime);

        // Update
        String[] extrasWhereArgs = {String.valueOf(wo_id)};

        if (db.update("work_order", valuesStartTime, "id_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE WO START TIME");
        } else {
            Log.d("TEST", "FALSE UPDATE WO START TIME");
        }

        this.close();
    }

    // Method for adding the END TIME of the WO
    public void addEndTimeWO(String endTime, int wo_id) {

        // Sets only end_time_wo of the matching work order. getEndTimeWO reads the same column.
        this.open();

        ContentValues valuesEndTime = new ContentValues();
        valuesEndTime.put("end_time_wo", endTime);

        // Update
        String[] extrasWhereArgs = {String.valueOf(wo_id)};

        if (db.update("work_order", valuesEndTime, "id_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE WO END TIME");
        } else {
            Log.d("TEST", "FALSE UPDATE WO END TIME");
        }

        this.close();
    }


    // Method for adding the new Materials in the database if does not exists
    // (SQLiteDatabase.CONFLICT_IGNORE)
    public void addMaterialNew(List<Material> materialList, int wo_id) {

        // Each material is tied to the wo_id argument, not to any id held by the material. With
        // CONFLICT_IGNORE, a row that breaks a unique or key constraint of the materials table is
        // skipped and the loop continues. Without such a constraint, every call adds rows.
        this.open();

        for (Material material : materialList) {
            ContentValues valuesNewMaterial = new ContentValues();

            valuesNewMaterial.put("materials_id", material.getId_mat());
            valuesNewMaterial.put("article_code", material.getCode());
            valuesNewMaterial.put("planned_quantity", material.getPlannedQuantityMat());
            valuesNewMaterial.put("spent_quantity", material.getSpentQuantityMat());
            valuesNewMaterial.put("measure_unit", material.getMeasureUnitMat());
            valuesNewMaterial.put("description", material.getMaterialDesc());
            valuesNewMaterial.put("materials_wo_id_fk", wo_id);


            db.insertWithOnConflict("materials", null, valuesNewMaterial, SQLiteDatabase.CONFLICT_IGNORE);
        }

        this.close();
    }

    // Method for adding the new Tool in the database if does not exists
    // (SQLiteDatabase.CONFLICT_IGNORE)
    public void addToolNew(List<Tool> toolList, int wo_id) {

        // Same rule as addMaterialNew: tools are tied to wo_id, and rows that conflict under the
        // tools table's constraints are skipped.
        this.open();

        for (Tool tool : toolList) {
            ContentValues valuesNewTool = new ContentValues();
            valuesNewTool.put("tools_id", tool.getId_tool());
            valuesNewTool.put("inventory_num", tool.getInventoryNum());
            valuesNewTool.put("name", tool.getName());
            valuesNewTool.put("tools_wo_id_fk", wo_id);

            db.insertWithOnConflict("tools", null, valuesNewTool, SQLiteDatabase.CONFLICT_IGNORE);
        }

        this.close();
    }

    // Method for adding the new AttachmentWO in the database if does not exists
    // (SQLiteDatabase.CONFLICT_IGNORE)
    public void addAttWONew(List<AttachmentWO> attWOList, int wo_id) {

        // Same rule for work order attachments. The name column stores the picture name that
        // getWoAttId later searches.
        this.open();

        for (AttachmentWO attWO : attWOList) {

            ContentValues valuesAttWO = new ContentValues();
            valuesAttWO.put("wo_att_id", attWO.getId_wo_att());
            valuesAttWO.put("name", attWO.getName()); // picture name
            valuesAttWO.put("content", attWO.getContent());
            valuesAttWO.put("wo_att_wo_id_fk", wo_id); // foreign key

            db.insertWithOnConflict("wo_att", null, valuesAttWO, SQLiteDatabase.CONFLICT_IGNORE);
        }

        this.close();
    }

    // Method for adding the new AttachmentDailyWO in the database if does not exists
    // (SQLiteDatabase.CONFLICT_IGNORE)
    public void addDailyAttWONew(List<AttachmentDailyWO> dailyAttWOList, int d_wo_id) {

        // Same rule for daily attachments, which are linked to d_wo_id.
        this.open();

        for (AttachmentDailyWO attachmentDailyWO : dailyAttWOList) {

            ContentValues valuesDAttWO = new ContentValues();
            valuesDAttWO.put("daily_wo_att_id", attachmentDailyWO.getId_d_wo_att());
            valuesDAttWO.put("name", attachmentDailyWO.getName()); // picture name
            valuesDAttWO.put("content", attachmentDailyWO.getContent());
            valuesDAttWO.put("d_wo_att_d_wo_id_fk", d_wo_id); // foreign key

            db.insertWithOnConflict("daily_wo_att", null, valuesDAttWO, SQLiteDatabase.CONFLICT_IGNORE);
        }

        this.close();
    }

    // Updating the name of new Attachment from Work Order
    public void updateAttWONewName(List<AttachmentWO> attachmentWOList, String newName, int wo_att_id) {

        // Sets name to newName on each wo_att row whose wo_att_id equals wo_att_id. The update
        // runs once per list entry, each time with the same newName and id, so an empty list
        // leaves the table unchanged.
        this.open();

        for (AttachmentWO wo : attachmentWOList) {


            ContentValues valuesAttWo = new ContentValues();
            valuesAttWo.put("name", newName);

            // Update
            String[] extrasWhereArgs = {String.valueOf(wo_att_id)};

            if (db.update("wo_att", valuesAttWo, "wo_att_id =? ", extrasWhereArgs) != -1L) {
                Log.d("TEST", "TRUE UPDATE ATT WO NEW NAME");
            } else {
                Log.d("TEST", "FALSE UPDATE  ATT WO NEW NAME");
            }
        }

        this.close();

    }

    // Update the Daily Work Order attributes and replace all daily attachments
    public void updateDailyWO(DailyWorkOrder dailyWorkOrder, int daily_wo_id) {

        // Rewrites a day: deletes its daily attachments, inserts those on the object, then updates
        // the daily_work_order row matched by daily_wo_id. The delete and inserts use getId_dwo()
        // while the update matches the parameter, so they act on the same day only when the two
        // ids agree. Because id_daily_wo is also written, a differing value moves the matched row
        // to the object's id. The day's work orders are not touched.
        this.open();

        // Clears only this daily order's attachments, which are inserted again below.
        db.execSQL("DELETE FROM daily_wo_att WHERE d_wo_att_d_wo_id_fk = ?", new Object[]{dailyWorkOrder.getId_dwo()});

        // Preparing the data for insert in ContentValues collection holding name:value pairs (column:value)
        ContentValues valuesDailyWO = new ContentValues();
        // Prepare data to insert
        valuesDailyWO.put("id_daily_wo", dailyWorkOrder.getId_dwo());
        valuesDailyWO.put("worker", dailyWorkOrder.getWorker());
        valuesDailyWO.put("date", dailyWorkOrder.getDate());
        valuesDailyWO.put("company", dailyWorkOrder.getCompany());
        valuesDailyWO.put("description", dailyWorkOrder.getDescription());
        valuesDailyWO.put("driver", dailyWorkOrder.isDriver());
        valuesDailyWO.put("inventory_num", dailyWorkOrder.getVehicleInventoryNum());
        valuesDailyWO.put("vehicle_name", dailyWorkOrder.getVehicleName());
        valuesDailyWO.put("status", dailyWorkOrder.getStatus());
        valuesDailyWO.put("start_time_daily", dailyWorkOrder.getStartTimeDailyWO());
        valuesDailyWO.put("end_time_daily_wo", dailyWorkOrder.getEndTimeDailyWO());
        valuesDailyWO.put("spent_time_daily_wo", dailyWorkOrder.getSpentTimeDailyWO());

        // Inserting AttachmentDaily
        for (AttachmentDailyWO attachmentDailyWO : dailyWorkOrder.getAttachmentDailyWOList()) {
            // After the delete above, this loop leaves exactly the object's attachments stored for
            // the day. An empty list leaves none.
            ContentValues valuesAttDailyWO = new ContentValues();
            valuesAttDailyWO.put("daily_wo_att_id", attachmentDailyWO.getId_d_wo_att());
            valuesAttDailyWO.put("name", attachmentDailyWO.getName()); // picture name
            valuesAttDailyWO.put("content", attachmentDailyWO.getContent());
            valuesAttDailyWO.put("d_wo_att_d_wo_id_fk", dailyWorkOrder.getId_dwo()); // foreign key

            db.insert("daily_wo_att", null, valuesAttDailyWO);
        }

        // Update
        String[] extrasWhereArgs = {String.valueOf(daily_wo_id)};

        // update returns the number of rows changed, which is zero when no day has this id. In
        // that case the attachments inserted above are still kept.
        if (db.update("daily_work_order", valuesDailyWO, "id_daily_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE Daily WO");
        } else {
            Log.d("TEST", "FALSE UPDATE Daily WO");
        }

        this.close();

    }

    // Update the Work Order
    public void updateWorkOrder(WorkOrder workOrder, int wo_id) {

        // Overwrites all fifteen columns of the work_order row matched by wo_id, without touching
        // attachments, materials or tools. Because id_wo and daily_wo_id_fk are written too, the
        // row takes the object's ids even if they differ from wo_id.
        this.open();

        // Preparing the data for insert
        ContentValues valuesWorkOrder = new ContentValues();
        valuesWorkOrder.put("id_wo", workOrder.getId_wo());
        valuesWorkOrder.put("daily_wo_id_fk", workOrder.getDailyWOId());
        valuesWorkOrder.put("rbr", workOrder.getRbr());
        valuesWorkOrder.put("team_leader", workOrder.getTeamLeader());
        valuesWorkOrder.put("client", workOrder.getClient());
        valuesWorkOrder.put("address", workOrder.getAddress());
        valuesWorkOrder.put("latitude_wo", workOrder.getLatitudeWO());
        valuesWorkOrder.put("longitude_wo", workOrder.getLongitudeWO());
        valuesWorkOrder.put("problem_desc", workOrder.getProblemDesc());
        valuesWorkOrder.put("done_short_desc", workOrder.getDoneShortDesc());
        valuesWorkOrder.put("done_long_desc", workOrder.getDoneLongDesc());
        valuesWorkOrder.put("note_wo", workOrder.getNote());
        valuesWorkOrder.put("start_time_wo", workOrder.getStartTimeWO());
        valuesWorkOrder.put("end_time_wo", workOrder.getEndTimeWO());
        valuesWorkOrder.put("spent_time_wo", workOrder.getSpentTimeWO());

        // Update
        String[] extrasWhereArgs = {String.valueOf(wo_id)};

        if (db.update("work_order", valuesWorkOrder, "id_wo =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE  WO");
        } else {
            Log.d("TEST", "FALSE UPDATE  WO");
        }

        this.close();
    }

    // We will use this method to update material after edit
    public void updateMaterialEdited(Material material, int wo_id) {

        // Updates one material identified by both its work order and its materials_id, so the same
        // materials_id under another order is not affected. The foreign key is not among the
        // values, so the row stays with its order, and materials_id is rewritten with its own
        // value.
        this.open();

        ContentValues valuesMaterial = new ContentValues();
        valuesMaterial.put("materials_id", material.getId_mat());
        valuesMaterial.put("article_code", material.getCode());
        valuesMaterial.put("planned_quantity", material.getPlannedQuantityMat());
        valuesMaterial.put("spent_quantity", material.getSpentQuantityMat());
        valuesMaterial.put("measure_unit", material.getMeasureUnitMat());
        valuesMaterial.put("description", material.getMaterialDesc());

        // Update
        String[] extrasWhereArgs = {String.valueOf(wo_id), String.valueOf(material.getId_mat())};

        // Both arguments are bound as strings. For example, wo_id 12 and material id 5 give
        // "materials_wo_id_fk = '12' AND materials_id = '5'". A material not yet stored for that
        // order is not inserted here.
        if (db.update("materials", valuesMaterial, "materials_wo_id_fk = ? AND materials_id =?", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE Materials WO");
        } else {
            Log.d("TEST", "FALSE UPDATE Materials WO");
        }

        this.close();
    }

    // We will use this method to update picture after edit
    public void updateAttWO(AttachmentWO attachmentWO, int wo_att_id, int wo_att_fk) {

        // Replaces only the content of one attachment, found by its own id and its work order id
        // together. Its name and ids are left as they are.
        this.open();

        ContentValues valuesAttWo = new ContentValues();
        valuesAttWo.put("content", attachmentWO.getContent());

        // Update
        String[] extrasWhereArgs = {String.valueOf(wo_att_id), String.valueOf(wo_att_fk)};

        if (db.update("wo_att", valuesAttWo, "wo_att_id =? AND  wo_att_wo_id_fk =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE ATT WO");
        } else {
            Log.d("TEST", "FALSE UPDATE  ATT WO");
        }

        this.close();
    }

    // We will use this method to update picture after edit
    public void updateDailyAttWO(AttachmentDailyWO attachmentDailyWO, int d_wo_att_id, int d_wo_att_fk) {

        // Same as updateAttWO for a daily attachment, matched by daily_wo_att_id together with the
        // day's id. Only content changes.
        this.open();

        ContentValues valuesDailyAttWO = new ContentValues();
        valuesDailyAttWO.put("content", attachmentDailyWO.getContent());

        // Update
        String[] extrasWhereArgs = {String.valueOf(d_wo_att_id), String.valueOf(d_wo_att_fk)};

        if (db.update("daily_wo_att", valuesDailyAttWO, "daily_wo_att_id =? AND  d_wo_att_d_wo_id_fk =? ", extrasWhereArgs) != -1L) {
            Log.d("TEST", "TRUE UPDATE DAILY ATT WO");
        } else {
            Log.d("TEST", "FALSE UPDATE  DAILY ATT WO");
        }

        this.close();
    }


    // UPDATE ALL CLIENTS based on the fetched clients code list
    // Clients that already exist are left unchanged (SQLiteDatabase.CONFLICT_IGNORE)
    public void updateAllClientsCode(List<Client> clientList) {

        // Inserts each client with CONFLICT_IGNORE, so a client that conflicts under the clients
        // table's constraints keeps its stored name. Nothing is deleted, so clients missing from
        // the fetched list stay in the table.
        this.open();

        for (Client client : clientList) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("clients_id", client.getId_client());
            contentValues.put("name", client.getName());

            // insertWithOnConflict returns -1 both on error and when CONFLICT_IGNORE skips the
            // row. An already-known client therefore lands in the FALSE branch.
            if (db.insertWithOnConflict("clients", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE) != -1L) {
                Log.d("TEST", "TRUE UPDATE updateAllClientsCode");
            } else {
                Log.d("TEST", "FALSE UPDATE  updateAllClientsCode");
            }
        }

        this.close();
    }


    // ($$$$$-GET METHODS-$$$$$)

    // GET DAILY WO  TIME
    public String getStartTimeDailyWO(int daily_wo_id) {

        // Reads start_time_daily (index 10) where id_daily_wo equals daily_wo_id. Returns null
        // when no row matches or the stored value is SQL NULL. If several rows share the id, the
        // loop keeps overwriting, so the last row read wins.
        this.open();

        db = dbHelper.getReadableDatabase();
        String startTimeDailyWO = null;

        String select = " SELECT " + dailyWorkOrderColumns[10] + " FROM daily_work_order " + " WHERE " + dailyWorkOrderColumns[1]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getStartTimeDailyWO : " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                startTimeDailyWO = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return startTimeDailyWO;
    }

    /**
     * Reads end_time_daily_wo (index 11) for the given day. moveToFirst doubles as the emptiness
     * test: it returns false on an empty cursor, so null is returned. As before, the last matching
     * row wins.
     */
    public String getEndTimeDailyWO(int daily_wo_id) {

        this.open();

        db = dbHelper.getReadableDatabase();
        String endTimeDailyWO = null;

        String select = " SELECT " + dailyWorkOrderColumns[11] + " FROM daily_work_order " + " WHERE " + dailyWorkOrderColumns[1]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getEndTimeDailyWO : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                endTimeDailyWO = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return endTimeDailyWO;
    }

    // GET WORK ORDER TIME
    public String getEndTimeWO(int wo_id) {

        // Reads end_time_wo (index 14) where id_wo equals wo_id. Returns null both when no order
        // matches and when the column holds SQL NULL.
        this.open();

        db = dbHelper.getReadableDatabase();
        String endTimeWO = null;

        String select = " SELECT " + workOrderColumns[14] + " FROM work_order " + " WHERE " + workOrderColumns[1]
                + " = " + wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count endTimeWO : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                endTimeWO = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return endTimeWO;
    }


    public String getStartTimeWO(int wo_id) {

        // Reads start_time_wo (index 13) for the order, with the same null and last-row rules as
        // getEndTimeWO.
        this.open();

        db = dbHelper.getReadableDatabase();
        String startTimeWO = null;

        String select = " SELECT " + workOrderColumns[13] + " FROM work_order " + " WHERE " + workOrderColumns[1]
                + " = " + wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getStartTimeWO : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                startTimeWO = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return startTimeWO;
    }


    // GET DAILY WO STATUS
    public String getDailyStatus(int daily_wo_id) {

        // Reads the status column (index 9) of the given day as stored, or null when the day is
        // missing.
        this.open();

        db = dbHelper.getReadableDatabase();
        String status = null;

        String select = " SELECT " + dailyWorkOrderColumns[9] + " FROM daily_work_order " + " WHERE " + dailyWorkOrderColumns[1]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getDailyStatus : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                status = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return status;

    }

    public String getEndTimeDailyWOnoID(int daily_wo_id) {

        // Runs the same query as getEndTimeDailyWO: end_time_daily_wo for id_daily_wo =
        // daily_wo_id, with the same null and last-row rules.
        this.open();

        db = dbHelper.getReadableDatabase();
        String endTimeDailyWO = null;

        String select = " SELECT " + dailyWorkOrderColumns[11] + " FROM daily_work_order " + " WHERE " + dailyWorkOrderColumns[1]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getEndTimeDailyWOnoID : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                endTimeDailyWO = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return endTimeDailyWO;
    }

    // Getting all daily id
    public List<Integer> getAllDailyId() {

        // Collects id_daily_wo from every daily_work_order row in table order. An empty table
        // gives an empty list.
        this.open();

        db = dbHelper.getReadableDatabase();

        String selectIdAll = " SELECT " + dailyWorkOrderColumns[1] + " FROM " + "daily_work_order";

        Cursor cursor = db.rawQuery(selectIdAll, null);

        List<Integer> idList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                int id = cursor.getInt(0);
                idList.add(id);

                Log.d("TEST", "CURSOR ID  getAllDailyId: " + id);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return idList;
    }

    // GET ATT WO ID from Name
    public int getWoAttId(String name) {

        // Finds wo_att_id by attachment name using LIKE with a bound argument. If the name
        // contains no % or _, this acts as an equality test that SQLite applies case-insensitively
        // to ASCII letters; those two characters act as wildcards. Returns 0 when nothing matches,
        // and the last match read when several do.
        this.open();

        int picId = 0;

        db = dbHelper.getReadableDatabase();
        String selectPic = " SELECT " + woAttColumns[1] + " FROM " + " wo_att " + " WHERE " + woAttColumns[2] + " LIKE ?";

        // name is typed as String, so String.valueOf resolves to the Object overload. It returns
        // the same text, except that a null name becomes the four letters "null".
        Cursor cursor = db.rawQuery(selectPic, new String[]{String.valueOf(name)});

        Log.d("TEST", "Cursor count getWoAttId : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                picId = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return picId;

    }

    // Get particular work orders parts with the client name
    public List<SmallWOForList> getWorkOrdersParts(int daily_wo_id) {

        // Builds the list rows for one day by joining work_order to clients, so the client's name
        // replaces its id. Because it is an INNER JOIN, a work order whose client value equals no
        // clients_id is left out. The result is an empty list, never null, when nothing matches.
        this.open();

        db = dbHelper.getReadableDatabase();


        // For day 7 this gives SELECT name , id_wo , daily_wo_id_fk , address , problem_desc ,
        // start_time_wo , end_time_wo FROM work_order INNER JOIN clients ON client = clients_id
        // WHERE daily_wo_id_fk = 7. Going by the two column arrays, only _id appears in both
        // tables, and it is not selected, so the bare names resolve.
        String selectWorkOrdersParts = " SELECT " +
                clientsColumns[2] + " , " +
                workOrderColumns[1] + " , " +
                workOrderColumns[2] + " , " +
                workOrderColumns[6] + " , " +
                workOrderColumns[9] + " , " +
                workOrderColumns[13] + " , " +
                workOrderColumns[14] +
                " FROM work_order INNER JOIN clients ON " +
                workOrderColumns[5] + " = " + clientsColumns[1] +
                " WHERE " + workOrderColumns[2] + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(selectWorkOrdersParts, null);

        Log.d("TEST", "CURSOR COUNT getWorkOrdersParts: " + cursor.getCount());

        List<SmallWOForList> workOrders = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                SmallWOForList workOrder = new SmallWOForList();
                // Cursor positions follow the SELECT order: 0 client name, 1 id_wo, 2 daily id, 3
                // address, 4 problem, 5 start time, 6 end time.
                workOrder.setClient(cursor.getString(0));
                workOrder.setId_wo(cursor.getInt(1));
                workOrder.setDailyWOId(cursor.getInt(2));
                workOrder.setAddress(cursor.getString(3));
                workOrder.setProblemDesc(cursor.getString(4));
                workOrder.setStartTimeWO(cursor.getString(5));
                workOrder.setEndTimeWO(cursor.getString(6));

                workOrders.add(workOrder);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return workOrders;
    }


    // GET ID WORK ORDER
    public int getIdWorkOrder(int rowId) {

        // Maps a row _id to its id_wo. Returns 0 when no row has that _id, and the last one read
        // if several match.
        String[] columns = {"id_wo"};
        int id_wo = 0;
        String[] extrasWhereArgs = {String.valueOf(rowId)}; // args that replace ? in where definition
        // select id_wo from work_order where _id = rowId;

        this.open();

        db = dbHelper.getReadableDatabase();

        // query() builds SELECT id_wo FROM work_order WHERE _id = ? and binds rowId as text. For
        // example, rowId 3 is bound as "3".
        Cursor cursor = db.query("work_order", columns, "_id =? ", extrasWhereArgs, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {

            do {
                id_wo = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return id_wo;

    }

    // GET ATT WO ID
    public int getIdAttWoFromList(int rowId) {

        // Maps a wo_att row _id to its wo_att_id. The default here is -1, unlike the 0 of
        // getIdWorkOrder, so a result of -1 means no row matched.
        int idFromList = -1;

        String selectAttIdWo = " SELECT " + woAttColumns[1] + " FROM wo_att " + " WHERE " + woAttColumns[0] + " = " + rowId;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAttIdWo, null);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {
                idFromList = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return idFromList;
    }

    // GET WORK ORDER ID
    public int getIdWoFromList(int rowId) {

        // Performs the same lookup as getIdWorkOrder, but with the id joined into the SQL text.
        // Both return 0 when nothing matches.
        String selectIdWo = " SELECT " + workOrderColumns[1] + " FROM work_order " + " WHERE " + workOrderColumns[0] + " = " + rowId;
        int idFromList = 0;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectIdWo, null);

        if (cursor != null && cursor.moveToFirst()) {

            do {

                idFromList = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return idFromList;
    }

    // Getting vehicle reg from the db vehicle code table
    // SELECT car_registration FROM vehicles_code WHERE inventory_num = ?
    public String getVehicleRegFromInvNum(int inv_num) {

        // Returns car_registration of the vehicles_code row whose inventory_num equals inv_num, or
        // null. If several rows match, the last one read wins.
        this.open();

        String regNum = null;
        db = dbHelper.getReadableDatabase();

        String selectRegNum = " SELECT " + vehiclesCodeColumns[3] + " FROM " + "vehicles_code " +
                " WHERE " + vehiclesCodeColumns[1] + " = " + inv_num;

        Cursor cursor = db.rawQuery(selectRegNum, null);

        Log.d("TEST", "Cursor count getVehicleRegFromInvNum : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                regNum = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return regNum;
    }

    // Getting the daily WO  date
    public String getDailyDate() {

        // There is no WHERE clause: the date is read from every daily_work_order row and the last
        // one read is kept. With several days stored, the result is whichever row the query
        // returns last. An empty table gives null.
        this.open();

        db = dbHelper.getReadableDatabase();
        String dailyDate = null;

        String select = " SELECT " + dailyWorkOrderColumns[3] + " FROM " + "daily_work_order";

        Cursor cursor = db.rawQuery(select, null);

        if (cursor != null && cursor.moveToFirst()) {

            do {
                dailyDate = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return dailyDate;

    }

    // Getting the daily WO  worker
    public String getDailyWorker(int daily_wo_id) {

        // Returns the worker column of the day whose id_daily_wo equals daily_wo_id, or null when
        // there is no such day.
        this.open();

        db = dbHelper.getReadableDatabase();
        String dailyWorker = null;

        String select = " SELECT " + dailyWorkOrderColumns[2] + " FROM daily_work_order " + " WHERE " + dailyWorkOrderColumns[1]
                + " = " + daily_wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getDailyWorker : " + cursor.getCount());


        if (cursor != null && cursor.moveToFirst()) {

            do {
                dailyWorker = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return dailyWorker;

    }


    // GET STAVKA WORKER (team leader of the work order)
    public String getStavkaWorker(int wo_id) {

        // Returns team_leader (index 4) of the work order whose id_wo equals wo_id, or null.
        this.open();

        db = dbHelper.getReadableDatabase();
        String stavkaWorker = null;

        String select = " SELECT " + workOrderColumns[4] + " FROM work_order " + " WHERE " + workOrderColumns[1]
                + " = " + wo_id;

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getStavkaWorker : " + cursor.getCount());


        if (cursor != null && cursor.moveToFirst()) {

            do {
                stavkaWorker = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return stavkaWorker;

    }


    // Getting the inventory number from the vehicle name
    public int getInvNumFromVehicleName(String veh_name) {

        // Finds inventory_num by vehicle name, using the same LIKE matching as getWoAttId. Returns
        // 0 when no vehicle matches.
        this.open();

        int invNum = 0;

        db = dbHelper.getReadableDatabase();

        String selectInv = " SELECT " + vehiclesCodeColumns[1] + " FROM " + "vehicles_code " +
                " WHERE " + vehiclesCodeColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectInv, new String[]{String.valueOf(veh_name)});

        Log.d("TEST", "Cursor count getInvNumFromVehicleName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                invNum = cursor.getInt(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return invNum;
    }


    // Getting the attachment WO
    public List<AttachmentWO> getAttachmentWO(int wo_id) {

        // Loads every attachment of one work order with SELECT * and fills id, name and content
        // from positions 1 to 3, in the order of woAttColumns. The foreign key at position 4 is
        // not copied. Returns an empty list when there are none.
        List<AttachmentWO> attachmentWOList = new ArrayList<>();

        // SELECT * FROM wo_att WHERE wo_att_wo_id_fk = wo_id
        String selectAllAttWO = " SELECT * FROM wo_att " +
                " WHERE " + woAttColumns[4] + " = " + wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllAttWO, null);

        Log.d("TEST", "Cursor count getAttachmentWO: " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {

                AttachmentWO attachmentWO = new AttachmentWO();
                // wo_att_id
                attachmentWO.setId_wo_att(cursor.getInt(1));
                //name
                attachmentWO.setName(cursor.getString(2));
                // content
                attachmentWO.setContent(cursor.getString(3));

                attachmentWOList.add(attachmentWO);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return attachmentWOList;
    }

    // Getting the attachment Daily WO
    public List<AttachmentDailyWO> getDailyAttWO(int d_wo_id) {

        // Loads a day's attachments from daily_wo_att the same way as getAttachmentWO, filtered on
        // d_wo_att_d_wo_id_fk and read from positions 1 to 3.
        List<AttachmentDailyWO> attachmentDailyWOList = new ArrayList<>();

        String selectAllDailyAtt = " SELECT * FROM daily_wo_att " +
                " WHERE " + dailyWOAttColumns[4] + " = " + d_wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllDailyAtt, null);

        Log.d("TEST", "Cursor count getDailyAtt : " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {

                AttachmentDailyWO attachmentDailyWO = new AttachmentDailyWO();
                // daily_wo_att_id
                attachmentDailyWO.setId_d_wo_att(cursor.getInt(1));
                //name
                attachmentDailyWO.setName(cursor.getString(2));
                // content
                attachmentDailyWO.setContent(cursor.getString(3));

                attachmentDailyWOList.add(attachmentDailyWO);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return attachmentDailyWOList;
    }

    // Getting ALL Tools from WO
    public List<Tool> getTools(int wo_id) {

        // Returns every tools row with tools_wo_id_fk equal to wo_id, building each Tool from
        // positions 1 to 3. Returns an empty list when the order has no tools.
        List<Tool> toolList = new ArrayList<>();

        // Select All From Table Tools Where tools_wo_id_fk = wo_id
        String selectAllTools = " SELECT * FROM tools " +
                " WHERE " + toolsColumns[4] + " = " + wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllTools, null);

        Log.d("TEST", "Cursor count getTools : " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                Tool tool = new Tool();
                // tools_id
                tool.setId_tool(cursor.getInt(1));
                // third column of the tools table
                tool.setInventoryNum(cursor.getInt(2));
                // fourth column of the tools table
                tool.setName(cursor.getString(3));

                toolList.add(tool);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return toolList;
    }

    // Getting the inventory number of the tool from name
    public int getInvNumFromToolName(String toolName) {

        // Maps a tool name to inventory_num through tools_codes, using LIKE matching. Returns 0
        // when nothing matches.
        this.open();

        int invNum = 0;

        db = dbHelper.getReadableDatabase();

        String selectInvNum = " SELECT " + toolsCodeColumns[1] + " FROM " + "tools_codes " +
                " WHERE " + toolsCodeColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectInvNum, new String[]{String.valueOf(toolName)});

        Log.d("TEST", "Cursor count getInvNumFromToolName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                invNum = cursor.getInt(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return invNum;
    }

    // Getting the status name from code
    public String getStatusNameFromCode(String statusCode) {

        // Returns the status name for a code by LIKE matching on id_statuses, or null for an
        // unknown code.
        this.open();

        String statusName = null;

        db = dbHelper.getReadableDatabase();

        String selectStatus = " SELECT " + statusesCodeColumns[2] + " FROM " + "statuses_code " +
                " WHERE " + statusesCodeColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectStatus, new String[]{String.valueOf(statusCode)});

        Log.d("TEST", "Cursor count getStatusNameFromCode : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                statusName = cursor.getString(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return statusName;
    }

    // Getting the tool name from inv_num
    public String getToolNameFromInvNum(String inv_num) {

        // Searches the per-order tools table, not tools_codes, matching inventory_num with LIKE
        // against the string argument. Because rows belong to work orders, the same inventory
        // number under several orders yields the name of the last row read. Returns null when
        // nothing matches.
        this.open();

        String toolName = null;

        db = dbHelper.getReadableDatabase();

        String selectToolName = " SELECT " + toolsColumns[2] + " FROM " + "tools " +
                " WHERE " + toolsColumns[3] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectToolName, new String[]{String.valueOf(inv_num)});

        Log.d("TEST", "Cursor count getToolNameFromInvNum : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                toolName = cursor.getString(0);

            } while (cursor.moveToNext());

        }
        cursor.close();

        this.close();

        return toolName;
    }


    // Getting ALL Materials from WO
    public List<Material> getMaterials(int wo_id) {

        // Returns every materials row with materials_wo_id_fk equal to wo_id as Material objects
        // built from positions 1 to 6; the foreign key at position 7 is not copied. Returns an
        // empty list when there are none.
        List<Material> materialList = new ArrayList<>();

        // Select All From Table Materials Where materials_wo_id_fk = wo_id
        String selectAllMaterials = " SELECT * FROM materials " +
                " WHERE " + materialsColumns[7] + " = " + wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllMaterials, null);

        Log.d("TEST", "Cursor count getMaterials : " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                Material material = new Material();

                material.setId_mat(cursor.getInt(1));
                material.setCode(cursor.getString(2));
                material.setPlannedQuantityMat(cursor.getDouble(3));
                material.setSpentQuantityMat(cursor.getDouble(4));
                material.setMeasureUnitMat(cursor.getString(5));
                material.setMaterialDesc(cursor.getString(6));

                materialList.add(material);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return materialList;
    }

    // Getting all tools code
    public List<ToolCode> getAllToolsCode() {

        // Reads every tools_codes row into a ToolCode, with inventory number from position 1 and
        // name from position 2. An empty table gives an empty list.
        List<ToolCode> toolCodeList = new ArrayList<>();

        this.open();

        db = dbHelper.getReadableDatabase();

        String selectAll = " SELECT * FROM " + "tools_codes";

        Cursor cursor = db.rawQuery(selectAll, null);

        Log.d("TEST", "Cursor count getAllToolsCode " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {

                ToolCode toolCode = new ToolCode();

                toolCode.setInventoryNum(cursor.getInt(1));
                toolCode.setName(cursor.getString(2));

                toolCodeList.add(toolCode);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return toolCodeList;
    }

    // Getting all vehicles
    public List<Vehicle> getAllVehicles() {

        // Reads every vehicles_code row into a Vehicle. An empty table gives an empty list.
        List<Vehicle> vehicleList = new ArrayList<>();

        this.open();

        db = dbHelper.getReadableDatabase();

        String selectAll = " SELECT * FROM " + "vehicles_code";

        Cursor cursor = db.rawQuery(selectAll, null);

        Log.d("TEST", "Cursor count getAllVehicles " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {

                Vehicle vehicle = new Vehicle();

                vehicle.setName(cursor.getString(1));
                vehicle.setInventoryNum(cursor.getInt(2));
                vehicle.setCarRegistration(cursor.getString(3));

                vehicleList.add(vehicle);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return vehicleList;
    }


    // Method for getting single Material
    // SELECT * FROM materials WHERE materials_id = ?
    public Material getMaterialSingle(int materials_id) {

        // Looks a material up by materials_id alone, across all work orders. Returns null when it
        // is missing. When the id appears under several orders, the last row read is returned.
        String selectSingleMaterial = " SELECT * FROM " + "materials " +
                " WHERE " + materialsColumns[1] + " = " + materials_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectSingleMaterial, null);

        Log.d("TEST", "Cursor count getMaterialSingle: " + cursor.getCount());

        Material material = null;

        if (cursor != null && cursor.moveToFirst()) {

            do {
                material = new Material();

                material.setId_mat(cursor.getInt(1));
                material.setCode(cursor.getString(2));
                material.setPlannedQuantityMat(cursor.getDouble(3));
                material.setSpentQuantityMat(cursor.getDouble(4));
                material.setMeasureUnitMat(cursor.getString(5));
                material.setMaterialDesc(cursor.getString(6));

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return material;
    }

    // Getting measure unit name from code
    public String getMeasureUnitNameFromCode(String measureCode) {

        // Returns the unit name for a unit id via LIKE matching, or null when the id is unknown.
        this.open();

        String measureName = null;

        db = dbHelper.getReadableDatabase();

        String selectMeasureName = " SELECT " + measurementUnitsCodeColumns[2] + " FROM " + "measure_unit_code " +
                " WHERE " + measurementUnitsCodeColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectMeasureName, new String[]{String.valueOf(measureCode)});

        Log.d("TEST", "Cursor count getMeasureUnitNameFromCode : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                measureName = cursor.getString(0);

            } while (cursor.moveToNext());

        }
        cursor.close();

        this.close();

        return measureName;
    }

    // Method for getting the measure unit raw id from the service measure unit id
    public int get_IdMeasureUnitFromMeasId(String measureId) {

        // Returns the _id row key of the unit whose measure_unit_id matches, or -1 when none does.
        this.open();

        db = dbHelper.getReadableDatabase();

        int measureUnitRawId = -1;

        String selectRaw_id = " SELECT " + measurementUnitsCodeColumns[0] + " FROM " + "measure_unit_code " +
                " WHERE " + measurementUnitsCodeColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectRaw_id, new String[]{String.valueOf(measureId)});

        Log.d("TEST", "Cursor count get_IdMeasureUnitFromMeasId : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                measureUnitRawId = cursor.getInt(0);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return measureUnitRawId;
    }

    // Method for getting particular Work Order
    public WorkOrder getWorkOrder(int wo_id) {

        // Loads one work order by id_wo with SELECT *, copying positions 1 to 15 in the order of
        // workOrderColumns. There is no loop, so only the first matching row is read. Attachments,
        // materials and tools are not loaded; getAttachmentWO, getMaterials and getTools fetch
        // them separately.
        String selectWorkOrderById = " SELECT * FROM " + "work_order " +
                " WHERE " + workOrderColumns[1] + " = " + wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectWorkOrderById, null);

        Log.d("TEST", "Cursor count getWorkOrder: " + cursor.getCount());

        WorkOrder workOrder = new WorkOrder();

        // With no row for wo_id the returned WorkOrder stays empty.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            workOrder.setId_wo(cursor.getInt(1));
            workOrder.setDailyWOId(cursor.getInt(2));
            workOrder.setRbr(cursor.getInt(3));
            workOrder.setTeamLeader(cursor.getString(4));
            workOrder.setClient(cursor.getString(5));
            workOrder.setAddress(cursor.getString(6));
            workOrder.setLatitudeWO(cursor.getDouble(7));
            workOrder.setLongitudeWO(cursor.getDouble(8));
            workOrder.setProblemDesc(cursor.getString(9));
            workOrder.setDoneShortDesc(cursor.getString(10));
            workOrder.setDoneLongDesc(cursor.getString(11));
            workOrder.setNote(cursor.getString(12));
            workOrder.setStartTimeWO(cursor.getString(13));
            workOrder.setEndTimeWO(cursor.getString(14));
            workOrder.setSpentTimeWO(cursor.getDouble(15));
        }

        cursor.close();

        this.close();

        return workOrder;

    }


    // Getting measure unit code from name
    public String getMeasureUnitCodeFromName(String measureName) {

        // The reverse of getMeasureUnitNameFromCode: returns the unit id for a name, or null.
        this.open();

        String measureCode = null;

        db = dbHelper.getReadableDatabase();

        String selectMeasureCode = " SELECT " + measurementUnitsCodeColumns[1] + " FROM " + "measure_unit_code " +
                " WHERE " + measurementUnitsCodeColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectMeasureCode, new String[]{String.valueOf(measureName)});

        Log.d("TEST", "Cursor count getMeasureUnitCodeFromName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                measureCode = cursor.getString(0);

            } while (cursor.moveToNext());

        }
        cursor.close();

        this.close();


        return measureCode;

    }


    // Getting all measure units names from the measure unit code table
    public List<String> getAllMeasureUnitsNames() {

        // Returns the names of all measure units in table order, or an empty list when the table
        // is empty.
        List<String> list = new ArrayList<>();

        String selectAllMeasureUnitsNames = " SELECT " + measurementUnitsCodeColumns[2] + " FROM measure_unit_code";

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectAllMeasureUnitsNames, null);

        Log.d("FK", "Cursor count getAllMeasureUnitsNames: " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                list.add(cursor.getString(0));

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return list;

    }

    // Method for getting the list of ALL WORKERS already added in the db
    public List<Worker> getAllWorkers() {

        // Builds a Worker for each workers_code row, reading the id from position 1 as a string
        // and the name from position 2. Returns an empty list when there are none.
        List<Worker> workerList = new ArrayList<>();

        this.open();

        db = dbHelper.getReadableDatabase();

        String selectAllWorkers = " SELECT * FROM workers_code";

        Cursor cursor = db.rawQuery(selectAllWorkers, null);

        Log.d("TEST", "Cursor count getAllWorkers: " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                Worker worker = new Worker();

                worker.setId_worker(cursor.getString(1));
                worker.setName(cursor.getString(2));

                workerList.add(worker);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return workerList;
    }

    // Method for getting the list of ALL ARTICLES already added in the db
    public List<Article> getAllArticles() {

        // Builds an Article for each articles_code row, with the id read as a string. Returns an
        // empty list when there are none.
        List<Article> articleList = new ArrayList<>();

        this.open();

        db = dbHelper.getReadableDatabase();

        String selectAllArticles = " SELECT * FROM articles_code";

        Cursor cursor = db.rawQuery(selectAllArticles, null);

        Log.d("TEST", "Cursor count getAllArticles: " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                Article article = new Article();

                article.setId_article(cursor.getString(1));
                article.setName(cursor.getString(2));

                articleList.add(article);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return articleList;
    }

    // Method for getting the Worker Name from its Worker ID
    public String getWorkerName(String worker_id) {

        // Returns the worker name for a worker id via LIKE matching, or null when the id is
        // unknown.
        this.open();

        db = dbHelper.getReadableDatabase();

        String workerName = null;

        String selectWorkerName = " SELECT " + workersCodeColumns[2] + " FROM workers_code " +
                " WHERE " + workersCodeColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectWorkerName, new String[]{String.valueOf(worker_id)});

        Log.d("TEST", "Cursor count getWorkerName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {

                workerName = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return workerName;
    }

    // Method for getting the article name from the article code
    public String getArticleName(String article_code) {

        // Returns the article name for an article code via LIKE matching, or null.
        this.open();

        String articleName = null;

        db = dbHelper.getReadableDatabase();

        String selectArticleName = " SELECT " + articlesCodeColumns[2] + " FROM " + "articles_code " +
                " WHERE " + articlesCodeColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectArticleName, new String[]{String.valueOf(article_code)});

        Log.d("TEST", "Cursor count getArticleName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                articleName = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return articleName;

    }

    // Method for getting the article code from the article name
    public String getArticleCodeFromName(String articleName) {

        // Returns the article code for an article name via LIKE matching, or null.
        this.open();

        String articleCode = null;

        db = dbHelper.getReadableDatabase();

        String selectArticleCode = " SELECT " + articlesCodeColumns[1] + " FROM " + "articles_code " +
                " WHERE " + articlesCodeColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectArticleCode, new String[]{String.valueOf(articleName)});

        Log.d("TEST", "Cursor count getArticleCodeFromName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                articleCode = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();


        return articleCode;
    }

    // Method for getting the Client ID based on the Client Name
    public String getClientIdFromName(String client_name) {

        // Returns clients_id for a client name via LIKE matching, or null. With duplicate names,
        // the last row read wins.
        this.open();

        db = dbHelper.getReadableDatabase();

        String clientId = null;

        String selectClientId = " SELECT " + clientsColumns[1] + " FROM clients " +
                " WHERE " + clientsColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectClientId, new String[]{String.valueOf(client_name)});

        Log.d("TEST", "Cursor count getWorkerIdFromName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                clientId = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return clientId;
    }

    // Method for getting the Worker ID based on the Worker Name
    public String getWorkerIdFromName(String worker_name) {

        // Returns id_worker for a worker name via LIKE matching, or null.
        this.open();

        db = dbHelper.getReadableDatabase();

        String workerId = null;

        String selectWorkerId = " SELECT " + workersCodeColumns[1] + " FROM workers_code " +
                " WHERE " + workersCodeColumns[2] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectWorkerId, new String[]{String.valueOf(worker_name)});

        Log.d("TEST", "Cursor count getWorkerIdFromName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {

                workerId = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return workerId;
    }


    // Method for getting the name from client id
    public String getClientName(String client_id) {

        // Returns the client name for a client id via LIKE matching, or null.
        this.open();

        db = dbHelper.getReadableDatabase();

        String clientName = null;

        String selectClientName = " SELECT " + clientsColumns[2] + " FROM " + "clients " +
                " WHERE " + clientsColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectClientName, new String[]{String.valueOf(client_id)});

        Log.d("TEST", "Cursor count getClientName : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                clientName = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return clientName;

    }

    // Method for getting LIST of WO ID (multiple work orders from db)
    public List getAllWorkOrderId() {

        // Returns id_wo of every work order across all days, as a raw List holding Integer values.
        // getAllWorkOrderIDNewMethod is the per-day variant with a typed list.
        this.open();

        db = dbHelper.getReadableDatabase();

        String selectIdAll = " SELECT " + workOrderColumns[1] + " FROM " + "work_order";

        Cursor cursor = db.rawQuery(selectIdAll, null);

        List idList = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {

            do {
                int id = cursor.getInt(0);
                idList.add(id);

                Log.d("TEST", "CURSOR ID ITER getAllWorkOrderId: " + id);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return idList;
    }

    // Method for getting the list of ALL CLIENTS from clients db
    public List<Client> getAllClients() {

        // Builds a Client for each clients row from positions 1 and 2. Returns an empty list when
        // the table is empty.
        List<Client> clientsList = new ArrayList<>();

        this.open();

        db = dbHelper.getReadableDatabase();

        String selectAllClients = " SELECT * FROM clients";

        Cursor cursor = db.rawQuery(selectAllClients, null);

        Log.d("TEST", "Cursor count getAllClients: " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                Client client = new Client();

                client.setId_client(cursor.getString(1));
                client.setName(cursor.getString(2));

                clientsList.add(client);

            } while (cursor.moveToNext());

        }

        cursor.close();

        this.close();

        return clientsList;
    }

    // Method for getting the Client Address based on the Client Id
    public String getClientAddressById(String clientId) {

        // Returns the address of a client by matching client_address.client with LIKE. If a client
        // has several addresses, the last one read is returned; null when there are none.
        this.open();

        db = dbHelper.getReadableDatabase();

        String clientAddress = null;

        String selectClientAddress = " SELECT " + clientAddressColumns[2] + " FROM " + "client_address " +
                " WHERE " + clientAddressColumns[1] + " LIKE ?";

        Cursor cursor = db.rawQuery(selectClientAddress, new String[]{String.valueOf(clientId)});

        Log.d("TEST", "Cursor count getClientAddressById : " + cursor.getCount());

        if (cursor != null && cursor.moveToFirst()) {

            do {
                clientAddress = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return clientAddress;
    }

    // Method for getting the Daily Work Order based on the Daily_WO Id
    public DailyWorkOrder getDailyWorkOrder(int daily_wo_id) {

        // Loads one day by id_daily_wo, reading positions 1 to 12 in the order of
        // dailyWorkOrderColumns. Only the first matching row is read. Attachments and work orders
        // are not filled in; getDailyAttWO and getWorkOrdersParts load them.
        String selectDailyWO = " SELECT * FROM " + "daily_work_order " +
                " WHERE " + dailyWorkOrderColumns[1] + " = " + daily_wo_id;

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectDailyWO, null);

        Log.d("TEST", "Cursor count getDailyWO: " + cursor.getCount());

        DailyWorkOrder dailyWorkOrder = new DailyWorkOrder();

        // With no row for daily_wo_id the returned DailyWorkOrder stays empty.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            dailyWorkOrder.setId_dwo(cursor.getInt(1));
            dailyWorkOrder.setWorker(cursor.getString(2));
            dailyWorkOrder.setDate(cursor.getString(3));
            dailyWorkOrder.setCompany(cursor.getString(4));
            dailyWorkOrder.setDescription(cursor.getString(5));
            // The flag was stored as 1 or 0 by addDailyWOwithWOparts and updateDailyWO. Any
            // non-zero value reads back as true.
            int driverFlag = cursor.getInt(6); // integer flag from 0 or 1
            // we are converting it to boolean
            dailyWorkOrder.setDriver(driverFlag != 0);
            dailyWorkOrder.setVehicleInventoryNum(cursor.getInt(7));
            dailyWorkOrder.setVehicleName(cursor.getString(8));
            dailyWorkOrder.setStatus(cursor.getString(9));
            // daily work order time parts
            dailyWorkOrder.setStartTimeDailyWO(cursor.getString(10));
            dailyWorkOrder.setEndTimeDailyWO(cursor.getString(11));
            dailyWorkOrder.setSpentTimeDailyWO(cursor.getDouble(12));
        }

        cursor.close();

        this.close();

        return dailyWorkOrder;
    }

    // ($$$$$- GET DAILY WO ID  -$$$$$)
    public int getDailyWOId() {

        // There is no WHERE clause: returns id_daily_wo of the last row read, or 0 for an empty
        // table. With a single day stored, that is its id.
        String select = " SELECT " + dailyWorkOrderColumns[1] + " FROM daily_work_order";

        this.open();

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getDailyWOID: " + cursor.getCount());


        int id = 0;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                id = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return id;

    }

    // ($$$$$- GET DAILY WO  ID AttID  -$$$$$)
    // Get all daily wo att ID based on daily wo id
    public List<Integer> getDailyAttID(int daily_wo_id) {

        // SELECT daily_wo_att_id FROM daily_wo_att WHERE d_wo_att_d_wo_id_fk = daily_wo_id
        String select = " SELECT " + dailyWOAttColumns[1] + " FROM " + "daily_wo_att " +
                " WHERE " + dailyWOAttColumns[4] + " = " + daily_wo_id;

        // Returns the ids of one day's attachments in table order, or an empty list when the day
        // has none.
        List<Integer> list = new ArrayList<>();

        this.open();
        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(select, null);

        Log.d("TEST", "Cursor count getDailyWOID: " + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                list.add(cursor.getInt(0));

            } while (cursor.moveToNext());
        }

        cursor.close();

        this.close();

        return list;
    }

}
