/*
 * Shows the signed-in user's phone number in masked form and offers password change and logout.
 * onCreate reads the phone from the application object, writes the masked text into two text
 * views, and wires three buttons. Logout blanks the user fields in both the application object and
 * the "saveUser" preference store, then closes the screen.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanotec.util.SharePreferenceUtil;

public class PersonalInformationActivity extends Activity {
    private Button btn_pass;
    private Button btn_out;
    private Button btn_account;
    private YWDApplication app;
    /**
     * Preference store opened under the name "saveUser"; logout clears the same five fields here
     * that it clears on the application object, so the in-memory and stored copies are blanked
     * together.
     */
    private SharePreferenceUtil util;
    private TextView tv_phone_number;
    private TextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_information);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_account = (TextView) findViewById(R.id.tv_account);
        app = (YWDApplication) getApplicationContext();
        util = new SharePreferenceUtil(this, "saveUser");
        // Masking runs only for a non-empty number and keeps characters 0-1 and 9-10, so
        // "12345678901" becomes "12*******01"; a non-empty number shorter than 11 characters makes
        // substring throw StringIndexOutOfBoundsException.
        if (app.getUserPhone().length() > 0) {
            String accoint = app.getUserPhone();
            String destid = accoint.substring(0, 2) + "*******"
                    + accoint.substring(9, 11);
            tv_account.setText(destid);
            tv_phone_number.setText(destid);
        }
        btn_pass = (Button) findViewById(R.id.btn_pass);
        btn_pass.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the password screen on top of this one, which stays in the back stack.
                startActivity(new Intent(PersonalInformationActivity.this,
                        ChangePassActivity.class));
            }
        });
        btn_account = (Button) findViewById(R.id.btn_account);
        btn_account.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        btn_out = (Button) findViewById(R.id.btn_out);
        btn_out.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The in-memory user fields are cleared first and the stored preferences second;
                // finish then drops this screen so it cannot show the old masked number.
                app.setUserAvatar("");
                app.setUserId("");
                app.setUserName("");
                app.setUserPhone("");
                app.setAccess_token("");
                util.setUserAvatar("");
                util.setUserId("");
                util.setUserName("");
                util.setUserPhone("");
                util.setAccess_token("");
                PersonalInformationActivity.this.finish();
            }
        });
    }

}
