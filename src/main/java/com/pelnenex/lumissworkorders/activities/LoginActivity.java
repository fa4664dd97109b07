package com.pelnenex.lumissworkorders.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.fragments.LoginFrag;

/**
 * The launcher. It only hosts LoginFrag, which finishes this activity and starts MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, LoginFrag.newInstance(-1), LoginFrag.TAG)
                    .commit();
        }
    }
}
