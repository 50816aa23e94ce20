/*
 * Guards entry to StartPage with the program password from Settings. In onCreate, the Settings
 * object is created fresh unless serviceSmsReceived is set, in which case the existing one is
 * kept. Without password protection, StartPage is started at once. Otherwise onStartButton checks
 * the typed password, and any input is accepted while the settings are empty. Once StartPage has
 * been started, onResume finishes this activity.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Main extends Activity {

    private String programPassword;
    private boolean settingsEmpty = true;
    /**
     * Set whenever StartPage has been started; onResume reads it to close this screen.
     */
    private boolean programStarted = false;
    boolean protectPassword;

    private View.OnTouchListener onTouchStartButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_UP)
                    || (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    || (event.getAction() == MotionEvent.ACTION_CANCEL))
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_confirm_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_confirm_pre));
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PriledorDroid app = (PriledorDroid) getApplicationContext();

        if (!app.serviceSmsReceived)
            app.settingsPriledorDroid = new Settings(app);

        setContentView(R.layout.activity_start_page);

        settingsEmpty = app.settingsPriledorDroid.isSettingsEmpty();
        programPassword = app.settingsPriledorDroid.getProgramPass();
        protectPassword = app.settingsPriledorDroid.isPasswordProtected();

        if (!protectPassword) {
            programStarted = true;
            Intent t = new Intent(this, StartPage.class);
            startActivity(t);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Button startButton = (Button) findViewById(R.id.buttonStart);
        startButton.setOnTouchListener(onTouchStartButton);
        startButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));

        PriledorDroid app = (PriledorDroid) getApplicationContext();
        // Protection is read again here because it may have changed while other screens were open.
        protectPassword = app.settingsPriledorDroid.isPasswordProtected();
        // Closes this screen once it is no longer needed, so it does not stay behind StartPage.
        if ((!protectPassword) || (programStarted))
            finish();
    }

    /**
     * Compares the typed text with the stored password using an exact, case-sensitive match.
     * Returns false after showing wrong_password, and true after starting StartPage.
     */
    public boolean onStartButton(View v) {
        EditText globalPassword = (EditText) (findViewById(R.id.editTextGlobalPassword));
        TextView status = (TextView) (findViewById(R.id.textViewStatus));
        PriledorDroid app = (PriledorDroid) getApplicationContext();
        String globalPassword_tmp = globalPassword.getText().toString();

        settingsEmpty = app.settingsPriledorDroid.isSettingsEmpty();
        // Empty settings skip the password check entirely.
        if (settingsEmpty) {
            programStarted = true;
            status.setText(R.string.status);
            Intent t = new Intent(this, StartPage.class);
            startActivity(t);
        } else if (globalPassword_tmp.contentEquals(programPassword)) {
            programStarted = true;
            status.setText(R.string.status);
            Intent t = new Intent(this, StartPage.class);
            startActivity(t);
        } else {
            status.setText(R.string.wrong_password);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
