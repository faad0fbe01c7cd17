/*
 * Shows one phone-number field and an add button under a toolbar tinted from the app's assets.
 * Tapping add strips separators from the entry and rejects an empty result with an error on the
 * field. Otherwise it posts a one-contact list on the default EventBus and closes; no activity
 * result is set.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidui.SLUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a person to invite by phone number. The number goes back to the screen that started this
 * one as a one-contact invite (SLUtils.ACTION_CONTACTS_FROM_INVITE).
 */
public class SLAlterraWLAddNumberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slactivity_add_number);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.slalterra_title_add_number);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With whiteHeader set, the bar is white with a black title and back arrow. Otherwise it
        // takes the resort's primary color with white text and arrow.
        toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.WHITE : SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        toolbar.setTitleTextColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE);
        // Tints the up arrow enabled above to match the title color.
        toolbar.getNavigationIcon().setColorFilter(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        final EditText input = findViewById(com.dranoren.slandroidui.R.id.et_input);
        input.setHint(com.dranoren.slandroidui.R.string.hint_phone);
        View add = findViewById(R.id.tv_button);
        add.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "(555) 123-4567" becomes "5551234567". An entry made only of
                // separators ends up empty and is rejected below.
                String number = PhoneNumberUtils.stripSeparators(input.getText().toString());
                if (number == null || number.isEmpty()) {
                    input.setError(getString(R.string.slalterra_phone_number));
                    return;
                }
                SLAppPrefs.SLRecentContact contact = new SLAppPrefs.SLRecentContact();
                contact.mSMSNumber = number;
                // The display name keeps the text as typed, while the SMS number is the stripped
                // form.
                contact.mDisplay = input.getText().toString();
                List<SLAppPrefs.SLRecentContact> contacts = new ArrayList<>();
                contacts.add(contact);
                // The list holds exactly this one contact, and the activity closes right after
                // posting.
                EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(contacts));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
