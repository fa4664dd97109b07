// Part of the stand-in for the company's work order server (see WorkOrderServer): its state, loaded
// from data.json, and what each call does to it. Everything is kept as Gson trees using the JSON keys
// the app's POJOs name. Not thread-safe by itself: WorkOrderServer calls it while holding its lock.
package workorderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WorkOrderStore {

    /** Work order lists and the id key of their items. */
    private static final String[][] LISTS = {{"materijali", "ID"}, {"alati", "id"}, {"prilozi", "id"}};

    /** Work order fields an edit or a new order cannot set: the server owns them. */
    private static final Set<String> SERVER_FIELDS = new HashSet<>(Arrays.asList(
            "uspjeh", "id", "nalogid", "rbr", "vrijemepocetka", "vrijemezavrsetka", "utrosenovrijeme"));

    private final JsonObject data;
    private final List<JsonObject> dailyOrders = new ArrayList<>();
    private final List<JsonObject> workOrders = new ArrayList<>();
    private final JsonArray outbox = new JsonArray();
    private final JsonArray locations = new JsonArray();

    /**
     * Reads the data. Each daily order's "dan" (days from today) becomes "datum", times given as
     * HH:mm:ss get that date in front, and the work orders in "stavke" are kept apart with "nalogid".
     */
    WorkOrderStore(Reader reader) {
        data = new JsonParser().parse(reader).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("dnevninalozi")) {
            JsonObject daily = element.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, daily.remove("dan").getAsInt());
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            daily.addProperty("datum", date);
            addDate(daily, date);
            for (JsonElement w : daily.remove("stavke").getAsJsonArray()) {
                JsonObject workOrder = w.getAsJsonObject();
                workOrder.addProperty("nalogid", daily.get("id").getAsInt());
                addDate(workOrder, date);
                for (String[] list : LISTS) {
                    if (!(workOrder.get(list[0]) instanceof JsonArray)) {
                        workOrder.add(list[0], new JsonArray());
                    }
                }
                workOrders.add(workOrder);
            }
            dailyOrders.add(daily);
        }
    }

    JsonObject login(String user, String pass) {
        for (JsonObject u : objects(data.getAsJsonArray("korisnici"))) {
            if (text(u, "korisnik").equals(user) && text(u, "lozinka").equals(pass)) {
                JsonObject answer = success();
                answer.addProperty("radnik", text(u, "radnik"));
                return answer;
            }
        }
        JsonObject answer = failure();
        answer.addProperty("poruka", "Wrong user name or password");
        return answer;
    }

    /** The worker's daily order of that date with its work orders and attachments (no content). */
    JsonObject daily(String worker, String date) {
        for (JsonObject daily : dailyOrders) {
            if (text(daily, "radnik").equals(worker) && text(daily, "datum").equals(date)) {
                JsonObject answer = copy(daily);
                answer.addProperty("uspjeh", true);
                answer.add("prilozi", withoutContent(daily.getAsJsonArray("prilozi")));
                JsonArray items = new JsonArray();
                for (JsonObject workOrder : workOrders) {
                    if (workOrder.get("nalogid").getAsInt() == daily.get("id").getAsInt()) {
                        items.add(view(workOrder));
                    }
                }
                answer.add("stavke", items);
                return answer;
            }
        }
        return failure();
    }

    /** The worker's daily orders, newest first. */
    JsonArray dailyList(String worker) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject daily : dailyOrders) {
            if (text(daily, "radnik").equals(worker)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "radnik", "datum", "opis"}) {
                    row.add(key, daily.get(key));
                }
                found.add(row);
            }
        }
        Collections.sort(found, (a, b) -> text(b, "datum").compareTo(text(a, "datum")));
        JsonArray answer = new JsonArray();
        for (JsonObject row : found) {
            answer.add(row);
        }
        return answer;
    }

    /** A lookup table as stored; clients only with id and name. */
    JsonArray list(String key) {
        if (!key.equals("klijenti")) {
            return data.getAsJsonArray(key);
        }
        JsonArray clients = new JsonArray();
        for (JsonObject client : objects(data.getAsJsonArray(key))) {
            JsonObject row = new JsonObject();
            row.add("id", client.get("id"));
            row.add("naziv", client.get("naziv"));
            clients.add(row);
        }
        return clients;
    }

    JsonObject workOrder(int id) {
        JsonObject workOrder = findWorkOrder(id);
        return workOrder == null ? failure() : view(workOrder);
    }

    /**
     * Stores the edits of an existing order. The answer's lists hold only the items that were sent,
     * as now stored.
     */
    JsonObject editWorkOrder(JsonObject body) {
        JsonObject workOrder = body.has("id") ? findWorkOrder(body.get("id").getAsInt()) : null;
        if (workOrder == null) {
            return failure();
        }
        copyFields(body, workOrder, SERVER_FIELDS);
        JsonObject answer = copy(workOrder);
        answer.addProperty("uspjeh", true);
        for (String[] list : LISTS) {
            answer.add(list[0], withoutContent(mergeItems(body, workOrder, list[0], list[1])));
        }
        return answer;
    }

    /** A new order in the daily order "nalogid", numbered after the last one there. */
    JsonObject newWorkOrder(JsonObject body) {
        int dailyId = body.has("nalogid") ? body.get("nalogid").getAsInt() : -1;
        if (findById(dailyOrders, "id", dailyId) == null) {
            return failure();
        }
        int rbr = 0;
        for (JsonObject other : workOrders) {
            if (other.get("nalogid").getAsInt() == dailyId) {
                rbr = Math.max(rbr, other.get("rbr").getAsInt());
            }
        }
        JsonObject workOrder = new JsonObject();
        workOrder.addProperty("id", nextId(workOrders, "id"));
        workOrder.addProperty("nalogid", dailyId);
        workOrder.addProperty("rbr", rbr + 1);
        copyFields(body, workOrder, SERVER_FIELDS);
        for (String[] list : LISTS) {
            workOrder.add(list[0], new JsonArray());
            mergeItems(body, workOrder, list[0], list[1]);
        }
        workOrders.add(workOrder);
        return view(workOrder);
    }

    /** Stamps "vrijemepocetka" or "vrijemezavrsetka" with now. */
    JsonObject stamp(int id, String key) {
        JsonObject workOrder = findWorkOrder(id);
        if (workOrder == null) {
            return failure();
        }
        workOrder.addProperty(key, now());
        return view(workOrder);
    }

    JsonObject clientAddress(String clientId) {
        JsonObject client = findByText(data.getAsJsonArray("klijenti"), "id", clientId);
        if (client == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("klijent", clientId);
        for (String key : new String[]{"adresa", "geografskasirina", "geografskaduzina"}) {
            answer.add(key, client.get(key));
        }
        return answer;
    }

    JsonObject clientMail(String clientId) {
        JsonObject client = findByText(data.getAsJsonArray("klijenti"), "id", clientId);
        if (client == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("adrese", client.get("adrese"));
        return answer;
    }

    JsonObject articleUnit(String code) {
        JsonObject article = findByText(data.getAsJsonArray("artikli"), "id", code);
        if (article == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("artikl", code);
        answer.add("jedinicamjere", article.get("jedinicamjere"));
        return answer;
    }

    /** A work order attachment (daily == false) or a daily order attachment, with its content. */
    JsonObject attachment(int id, boolean daily) {
        for (JsonObject owner : daily ? dailyOrders : workOrders) {
            JsonObject found = findById(objects(owner.getAsJsonArray("prilozi")), "id", id);
            if (found != null) {
                JsonObject answer = copy(found);
                answer.addProperty("uspjeh", true);
                return answer;
            }
        }
        return failure();
    }

    JsonObject mail(int workOrderId, String address) {
        if (findWorkOrder(workOrderId) == null || address == null || address.trim().isEmpty()) {
            return failure();
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("nalog", workOrderId);
        mail.addProperty("adresa", address);
        mail.addProperty("vrijeme", now());
        outbox.add(mail);
        return success();
    }

    JsonObject location(JsonObject body) {
        JsonObject location = copy(body);
        location.remove("uspjeh");
        locations.add(location);
        JsonObject answer = copy(location);
        answer.addProperty("uspjeh", true);
        return answer;
    }

    JsonArray outbox() {
        return outbox;
    }

    JsonArray locations() {
        return locations;
    }

    // ---- helpers ----

    /**
     * Applies the body's list items to the stored list: an item with an id updates that item's sent
     * fields, an item without one (or with an id not stored) is added with a new id. Returns the
     * stored items that were touched.
     */
    private JsonArray mergeItems(JsonObject body, JsonObject workOrder, String listKey, String idKey) {
        JsonArray touched = new JsonArray();
        if (!(body.get(listKey) instanceof JsonArray)) {
            return touched;
        }
        JsonArray stored = workOrder.getAsJsonArray(listKey);
        for (JsonObject item : objects(body.getAsJsonArray(listKey))) {
            JsonElement id = item.get(idKey);
            JsonObject target = id == null || id.isJsonNull() ? null : findById(objects(stored), idKey, id.getAsInt());
            if (target == null) {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject other : workOrders) {
                    all.addAll(objects(other.getAsJsonArray(listKey)));
                }
                target = new JsonObject();
                target.addProperty(idKey, nextId(all, idKey));
                stored.add(target);
            }
            copyFields(item, target, new HashSet<>(Arrays.asList(idKey, "uspjeh")));
            touched.add(target);
        }
        return touched;
    }

    /** Copies the present, non-null scalar fields of from into to, except the skipped keys. */
    private static void copyFields(JsonObject from, JsonObject to, Set<String> skip) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!skip.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                to.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The order with "uspjeh" and its lists, attachments without content. */
    private static JsonObject view(JsonObject workOrder) {
        JsonObject answer = copy(workOrder);
        answer.addProperty("uspjeh", true);
        answer.add("prilozi", withoutContent(workOrder.getAsJsonArray("prilozi")));
        return answer;
    }

    private static JsonArray withoutContent(JsonArray items) {
        JsonArray answer = new JsonArray();
        for (JsonObject item : objects(items)) {
            JsonObject row = copy(item);
            row.remove("sadrzaj");
            answer.add(row);
        }
        return answer;
    }

    /** A shallow copy; nested arrays are shared, which is fine while the lock is held. */
    private static JsonObject copy(JsonObject from) {
        JsonObject to = new JsonObject();
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    private static void addDate(JsonObject o, String date) {
        for (String key : new String[]{"vrijemepocetka", "vrijemezavrsetka"}) {
            JsonElement time = o.get(key);
            if (time != null && time.isJsonPrimitive() && time.getAsString().length() == 8) {
                o.addProperty(key, date + " " + time.getAsString());
            }
        }
    }

    private JsonObject findWorkOrder(int id) {
        return findById(workOrders, "id", id);
    }

    private static JsonObject findById(List<JsonObject> items, String key, int id) {
        for (JsonObject item : items) {
            JsonElement value = item.get(key);
            if (value != null && !value.isJsonNull() && value.getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject findByText(JsonArray items, String key, String value) {
        for (JsonObject item : objects(items)) {
            if (text(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static int nextId(List<JsonObject> items, String key) {
        int max = 0;
        for (JsonObject item : items) {
            max = Math.max(max, item.get(key).getAsInt());
        }
        return max + 1;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("uspjeh", true);
        return o;
    }

    private static JsonObject failure() {
        JsonObject o = new JsonObject();
        o.addProperty("uspjeh", false);
        return o;
    }
}
