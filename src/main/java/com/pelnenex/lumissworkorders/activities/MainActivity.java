package com.pelnenex.lumissworkorders.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.fragments.WorkOrdersWholeList;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyAllWODialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyWOAttDialog;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

/**
 * Holds every screen after login in R.id.testLayout. It starts with the work order list of the
 * daily order saved in Shared Prefs; its menu opens the daily order's attachments, the worker's
 * other daily orders, and logs out.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            int dailyWoId = UtilsSPref.readPreferencesInt(this, UtilsSPref.PREF_DAILY_WO_ID_KEY);
            String date = UtilsSPref.readPreferencesString(this, UtilsSPref.PREF_DATE_KEY);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.testLayout, WorkOrdersWholeList.newInstance(dailyWoId, date), WorkOrdersWholeList.TAG)
                    .commit();
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_daily_attachments:
                DailyWOAttDialog.newInstance(getString(R.string.menu_daily_attachments),
                        UtilsSPref.readPreferencesInt(this, UtilsSPref.PREF_DAILY_WO_ID_KEY))
                        .show(getSupportFragmentManager(), DailyWOAttDialog.TAG);
                return true;
            case R.id.action_daily_orders:
                DailyAllWODialog.newInstance(UtilsSPref.readPreferencesInt(this, UtilsSPref.PREF_WORKER_ID_KEY))
                        .show(getSupportFragmentManager(), DailyAllWODialog.TAG);
                return true;
            case R.id.action_log_out:
                UtilsSPref.deleteFromPreferences(this);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
