package com.pelnenex.lumissworkorders;

import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTestBase {

    @Test
    public void loginLoadsTodaysDailyOrderAndOpensMainActivity() {
        MainActivity main = logIn("ivan", "ivan123");
        assertNotNull(main);
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, UtilsSPref.readPreferencesInt(context, "workerId"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                UtilsSPref.readPreferencesString(context, "date"));
        DataBaseOperations db = new DataBaseOperations(context);
        int dailyId = UtilsSPref.readPreferencesInt(context, "daily_wo_id");
        assertFalse(db.getWorkOrdersParts(dailyId).isEmpty());
        assertFalse(db.getAllClients().isEmpty());
        assertFalse(db.getAllWorkers().isEmpty());
    }
}
