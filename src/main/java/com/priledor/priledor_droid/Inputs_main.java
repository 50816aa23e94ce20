/*
 * Shows one row per configured input, built from the shared settings held by the PriledorDroid
 * application object. Rows for inputs in the no-info or analog state are hidden. Rows are rebuilt
 * with their current states when the screen resumes, or when an SMS broadcast arrives while the
 * settings' refreshUi flag is set. The lock button turns the checked rows into a '1'/'0' string, a
 * command and a readable message, stores them on the application object and starts StatusRefresh;
 * the refresh button does the same with a status command. The receiver is registered in onResume
 * and unregistered in onPause, so updates arrive only while this screen is in the foreground.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;

public class Inputs_main extends Activity {
    CheckBox[] lockInputsCheckBoxes = new CheckBox[32];

    /**
     * Indexed from 0 by input number; PrepareUI fills entries 0 to inputsCount-1 and every other
     * method reads only those, so inputsCount must not exceed the array length.
     */
    private InputStateLayout[] InputCtrl = new InputStateLayout[80];
    Button confirmLockInputsButton;
    Button refreshButton;
    PriledorDroid app;


    /**
     * The base class handling runs first, so the refreshUi flag is read only after it has
     * finished.
     */
    private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (((PriledorDroid) getApplicationContext()).settingsPriledorDroid.GetData().refreshUi) {
                refreshUi();
            }
        }
    };

    /**
     * Recreates every row, which discards earlier row state such as check marks. Each label is
     * one-based: index 0 is shown as "1". The visibility from the settings is applied first and
     * then overridden to GONE for the two hidden states.
     */
    private void PrepareUI() {
        String Inputname;
        app = (PriledorDroid) getApplicationContext();

        TableLayout l = (TableLayout) findViewById(R.id.mainInputsLayout);
        // Clearing the table first keeps repeated calls from refreshUi from stacking duplicate
        // rows.
        l.removeAllViewsInLayout();

        for (int i = 0; i < app.settingsPriledorDroid.GetData().inputsCount; i++) {
            Inputname = app.settingsPriledorDroid.GetInputName(i);
            InputCtrl[i] = new InputStateLayout(app, String.valueOf(i + 1));
            InputCtrl[i].setText(Inputname);
            InputCtrl[i].setVisibility(app.settingsPriledorDroid.GetInputVisibilyty(i));
            l.addView(InputCtrl[i]);
        
        	// inputs in state 11 or 12 are not shown
        	if (app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStNoInfo)
        		InputCtrl[i].setVisibility(View.GONE);
        	if (app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStAnalogInput)
        		InputCtrl[i].setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputs_main);
        app = (PriledorDroid) getApplicationContext();

        PrepareUI();

        confirmLockInputsButton = (Button) findViewById(R.id.buttonLockInputs);
        confirmLockInputsButton.setOnTouchListener(onTouchLockInputsButton);

        refreshButton = (Button) findViewById(R.id.buttonInputsRefresh);
        refreshButton.setOnTouchListener(onTouchRefreshButton);
        res = getResources();
    }

    @Override
    public void onPause() {
        unregisterReceiver(broadcastReceiver);

        // Puts both buttons back to their released images so that a press interrupted by leaving
        // the screen does not show as pressed on return.
        confirmLockInputsButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.button_lock_in_rel),
                null, null, null);
        refreshButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_refresh_rel));
        super.onPause();
    }

    @Override
    public void onResume() {
        // A high priority asks to receive the ordered SMS broadcast ahead of lower-priority
        // receivers.
        IntentFilter mIntent = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        mIntent.setPriority(1000);
        registerReceiver(broadcastReceiver, mIntent);
        app = (PriledorDroid) getApplicationContext();
        // Catches up on data that arrived while the screen was paused and the receiver was
        // unregistered.
        if (app.settingsPriledorDroid.GetData().refreshUi) {
            refreshUi();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_inputs_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_settings) {
            Intent i = new Intent(this, Input_names.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the rows, then applies each input's state only when the settings report hasData;
     * otherwise the rows keep the plain state from PrepareUI. Visibility is worked out again after
     * the state is set, with the same two hidden states as PrepareUI.
     */
    private void refreshUi() {
        PrepareUI();
        app = (PriledorDroid) getApplicationContext();
        if (app.settingsPriledorDroid.GetData().hasData) {
            for (int i = 0; i < app.settingsPriledorDroid.GetData().inputsCount; i++) {
                InputCtrl[i].setVisibility(View.GONE);
                InputCtrl[i].SetInputState(app.settingsPriledorDroid.GetData().inputs[i]);
                InputCtrl[i]
                        .setVisibility(app.settingsPriledorDroid.GetInputVisibilyty(i));
            
            	if (app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStNoInfo)
            		InputCtrl[i].setVisibility(View.GONE);
            	if (app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStAnalogInput)
            		InputCtrl[i].setVisibility(View.GONE);
            }
        }
    }

    private View.OnTouchListener onTouchLockInputsButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Button btn = (Button) v;
            // Only ACTION_UP and ACTION_OUTSIDE show the released image; every other action, such
            // as a press or a move, shows the pressed one.
            if ((event.getAction() == MotionEvent.ACTION_UP)
                    || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                btn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.button_lock_in_rel),
                        null,
                        null,
                        null);
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.button_lock_in_pre),
                        null,
                        null,
                        null);
            }
            // Returning false lets the button's normal click handling still run after the image
            // swap.
            return false;
        }
    };

    private View.OnTouchListener onTouchRefreshButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_UP)
                    || (event.getAction() == MotionEvent.ACTION_OUTSIDE))
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_refresh_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_refresh_pre));
            return false;
        }
    };

    /**
     * Builds one character per input; for example, with three inputs and only the second checked,
     * the lock string is "010" and the message is lock_input followed by "2" and a newline.
     */
    public void onClickLockInputsButton(View v) {
        char[] inputs_tmp = new char[app.settingsPriledorDroid.GetData().inputsCount];
        boolean unclick = true;
        app.currentExtraMessage = "";
        for (int i = 0; i < app.settingsPriledorDroid.GetData().inputsCount; i++) {
            if (InputCtrl[i].isChecked()) {
                inputs_tmp[i] = '1';
                unclick = false;
                app.currentExtraMessage += getResources().getString(
                        R.string.lock_input) + String.valueOf(i + 1) + "\n";
            } else {
                inputs_tmp[i] = '0';
            }


        }
        // When nothing is checked, the per-input message is replaced by the single unlock-all
        // text.
        if (unclick)
            app.currentExtraMessage = getResources().getString(
                    R.string.unlock_all_inputs);
        app.currentLockInputs = String.copyValueOf(inputs_tmp);
        // All fields are set, and serviceSmsReceived is cleared, before StatusRefresh is started.
        app.currentSMSCommand = SmsCommands.SET_INPUTS_LOCK_COMMAND;
        app.serviceSmsReceived = false;

        Intent i = new Intent(this, StatusRefresh.class);
        startActivity(i);
    }

    public void onClickRefreshButton(View v) {
        // Sets only the command; serviceSmsReceived and the lock fields are left as they were.
        app.currentSMSCommand = SmsCommands.GET_STATUS_COMMAND;

        Intent i = new Intent(this, StatusRefresh.class);
        startActivity(i);
    }

    Resources res;
}
