package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.fragments.NewWorkOrder;

/**
 * The worker list of WorkersDialogWorkOrder for the new work order form. The pick goes straight to
 * the NewWorkOrder fragment registered under NewWorkOrder.TAG, so no listener is set.
 */
public class WorkersDialogNewWO extends WorkersDialogWorkOrder {

    public static final String TAG = WorkersDialogNewWO.class.getName();

    public static WorkersDialogNewWO newInstance(String title) {
        Bundle args = new Bundle();
        WorkersDialogNewWO frag = new WorkersDialogNewWO();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onTeamLeaderSearchAdapterClick(Worker worker) {
        // The dialog must be shown with the same fragment manager that holds NewWorkOrder.
        NewWorkOrder newWorkOrder = (NewWorkOrder) getFragmentManager().findFragmentByTag(NewWorkOrder.TAG);
        newWorkOrder.setTextTeamLeaderAndId(worker);
        dismiss();
    }

}
