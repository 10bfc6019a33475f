/*
 * Collects the e-mail address to share a contact with. The screen shows the contact's name from
 * the starting intent and checks the trimmed address when Share is pressed. A valid address is
 * broadcast and the screen closes. Share and Cancel both leave through onBackPressed, which hides
 * the keyboard and plays the closing animation.
 */
package net.valrozo.valrozo.ui.personList.person.sharePerson;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.personList.person.PersonActivity;
import net.valrozo.valrozo.utils.AppConstants;

import org.jetbrains.anko.AndroidDialogsKt;

/**
 * Asks for the e-mail of the ValroZo user to share a person with and hands it to {@link PersonActivity}
 * through the {@link PersonActivity#ACTION_SHARE_CONTACT} broadcast.
 */
public final class SharePersonActivity extends AppCompatActivity {

    private final SharePersonActivity mContext = this;

    private void initData(Intent intent) {
        // A missing intent or "name" extra leaves name null, and it is still passed to the
        // description format.
        String name = intent != null ? intent.getStringExtra("name") : null;
        ((TextView) findViewById(R.id.tv_desc)).setText(getString(R.string.desc_sharePerson, name));
    }

    private void initListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            onBackPressed();
        });
        findViewById(R.id.btn_share).setOnClickListener((view) -> {
            String email = StringsKt.trim(((EditText) findViewById(R.id.et_email)).getText().toString()).toString();
            if (!AppConstants.Companion.isEmailValid(email)) {
                // An invalid address keeps the screen open behind the alert and sends nothing.
                AndroidDialogsKt.alert(mContext, getString(R.string.err_email), "Oops!", null).show();
                return;
            }
            Intent intent = new Intent(PersonActivity.ACTION_SHARE_CONTACT);
            // Limiting the broadcast to this package means only receivers in this app get the
            // address.
            intent.setPackage(getPackageName());
            intent.putExtra("email", email);
            sendBroadcast(intent);
            onBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R.layout.activity_share_person);
        initData(getIntent());
        initListeners();
        // Focus and the keyboard are requested 300 ms after onCreate rather than at once.
        new Handler(Looper.myLooper()).postDelayed(() -> {
            findViewById(R.id.et_email).requestFocus();
            AppConstants.Companion.showKeyboard(mContext);
        }, 300);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConstants.Companion.hideKeyboard(mContext);
        finish();
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }
}
