/*
 * Shows a contact number stored under the whatsapp key of the app's shared preferences and opens
 * the phone dialer with it when tapped. The saved language is applied to the base context before
 * any view is inflated, and the language string from PrefsHelper is then set again on the
 * application context.
 */
package com.belvoto.matka.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvoto.matka.R;
import com.belvoto.matka.Utils.constant;
import com.belvoto.matka.Utils.latobold;
import com.belvoto.matka.language.LanguageManager;
import com.belvoto.matka.prefrence.PrefsHelper;

public class ContactUs extends AppCompatActivity {

    protected TextView mobile;
    protected latobold back;
    private PrefsHelper prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LanguageManager.applyLanguage(newBase, LanguageManager.getSavedLanguage(newBase));

        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initViews();
        prefs = PrefsHelper.getInstance(getApplicationContext());
        String language = prefs.getString("language");
        LanguageManager.setLanguage(getApplicationContext(), language);
        Log.i("Loginlanguage", language);

        // Starts MainActivity as a new activity instead of finishing this one.
        back.setOnClickListener(v -> startActivity(new Intent(ContactUs.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


    }

    private void initViews() {
        mobile = findViewById(R.id.mobile);
        back = findViewById(R.id.back);
        mobile.setText(getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("whatsapp", ""));
        mobile.setOnClickListener(v -> {
            // The number is read again at tap time rather than taken from the TextView; an empty
            // default still launches the dialer, with no number filled in.
            String phone = getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("whatsapp", "");

            // ACTION_DIAL only fills in the dialer, so the user must still place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
            startActivity(intent);
        });
    }
}
