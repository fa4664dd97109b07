package com.pelnenex.lumissworkorders;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.WorkOrderTabsHolder;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.pelnenex.lumissworkorders.AppTestBase.waitFor;
import static org.junit.Assert.fail;

/** Steps on the work order screens shared by the Description, Equipment and new order tests. */
final class OrderScreen {

    private OrderScreen() {
    }

    /** Taps the list row of the work order and waits for its three tabs. */
    static WorkOrderTabsHolder open(final MainActivity main, int woId) {
        final RecyclerView list = main.findViewById(R.id.recyclerview_wow_list);
        List<SmallWOForList> rows = new DataBaseOperations(main).getWorkOrdersParts(
                UtilsSPref.readPreferencesInt(main, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId_wo() == woId) {
                position = i;
            }
        }
        clickRow(list, position);
        final WorkOrderTabsHolder[] holder = new WorkOrderTabsHolder[1];
        waitFor("the tabs of work order " + woId, () -> {
            holder[0] = (WorkOrderTabsHolder) main.getSupportFragmentManager().findFragmentByTag(WorkOrderTabsHolder.TAG);
            if (holder[0] == null || holder[0].getView() == null) {
                return false;
            }
            int withView = 0;
            for (Fragment tab : holder[0].getChildFragmentManager().getFragments()) {
                withView += tab.getView() != null ? 1 : 0;
            }
            return withView == 3;
        });
        return holder[0];
    }

    static <T extends Fragment> T tab(WorkOrderTabsHolder holder, Class<T> type) {
        for (Fragment tab : holder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Waits until the dialog under the tag is showing. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(final FragmentManager manager, final String tag) {
        waitFor("dialog " + tag, () -> {
            DialogFragment d = (DialogFragment) manager.findFragmentByTag(tag);
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return (T) manager.findFragmentByTag(tag);
    }

    /** Scrolls a RecyclerView to the row and gives its view once it is laid out. */
    static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The texts of a TextView in each row of a RecyclerView, scrolling to each. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Picks the row showing the name in one of the searchable lists (listview_search). */
    static void pick(DialogFragment dialog, String name) {
        ListView list = AppTestBase.dialogView(dialog).findViewById(R.id.lv_for_search);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_worker_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail("no row " + name);
    }

    /** The item with the id in one of the work order's lists on the server, or null. */
    static JsonObject serverItem(int woId, String list, String idKey, int id) {
        for (JsonElement item : AppTestBase.serverGet("/workorders/" + woId).getAsJsonObject().getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The folder name the app uses for today's daily order: dd-MM-yyyy. */
    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
