/*
 * Runs one confirm-and-send round for an SMS command to a remote module. The pending command, its
 * extra text and the site settings are read from the shared application object. onCreate shows a
 * question for that command and, for Optima modules, the allowed zone checkboxes. The SMS goes out
 * either at once or when the Send button is tapped. executeSending lets only one send happen,
 * sendCommand builds the text as password, keyword and arguments, and sendSMS hands it to
 * SmsManager. Two receivers show the sent and delivered results, and a third, registered only
 * while resumed, closes the screen on an incoming SMS when the application's closeOpenActivity
 * flag is set.
 */
package com.priledor.priledor_droid;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class StatusRefresh extends Activity {
    /**
     * Set by executeSending just before the send starts and never cleared, so each instance sends
     * at most once. This stops the Send button from sending again after an automatic send. onPause
     * also reads it to decide whether the two result receivers may be registered.
     */
    private boolean smsSentTry = false;

    /**
     * Receives the broadcast that the sent PendingIntent from sendSMS fires once the radio has
     * tried to send. getResultCode carries SmsManager's outcome. On success the progress bar stays
     * visible while the delivery report is awaited, and every error hides it.
     */
    BroadcastReceiver resultSmsSent = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context , Intent intent)
        {
            // Result codes not listed here leave the status text and the progress bar as they
            // were.
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    refreshStatus(getResources().getString(R.string.sms_sent), View.VISIBLE);
                    break;

                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    refreshStatus(getResources().getString(R.string.generic_failure), View.GONE);
                    break;

                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    refreshStatus(getResources().getString(R.string.no_service), View.GONE);
                    break;

                case SmsManager.RESULT_ERROR_NULL_PDU:
                    refreshStatus(getResources().getString(R.string.null_pdu), View.GONE);
                    break;

                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    refreshStatus(getResources().getString(R.string.radio_off), View.GONE);
                    break;

            }
        }
    };

    /**
     * Receives the delivery report through the delivered PendingIntent from sendSMS. RESULT_OK
     * keeps the progress bar visible, and RESULT_CANCELED hides it with the not-delivered text.
     * Any other code changes nothing.
     */
    BroadcastReceiver resultSmsDelivered = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context , Intent intent)
        {
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    refreshStatus(getResources().getString(R.string.sms_deliwered), View.VISIBLE);
                    break;

                case Activity.RESULT_CANCELED:
                    refreshStatus(getResources().getString(R.string.sms_not_delivered), View.GONE);
                    break;
            }
        }
    };

    /**
     * Registered only between onResume and onPause, for incoming SMS. super.onReceive runs first,
     * so the base receiver has handled the message before the closeOpenActivity flag on the
     * application object is read. If the flag is set, this screen finishes.
     */
    private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            PriledorDroid priledorDroid = (PriledorDroid) context.getApplicationContext();
            if(priledorDroid.closeOpenActivity)
                StatusRefresh.this.finish();
        }
    };

    /**
     * Swaps the Send button's image as it is touched. UP and OUTSIDE show the released image. Any
     * other action, including DOWN, MOVE and CANCEL, shows the pressed image. Returning false
     * leaves the event unconsumed, so the button's normal click handling still runs.
     */
    private OnTouchListener onTouchSendSMSButton = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_pre));
            return false;
        }
    };


    /**
     * Same pressed and released swap as the Send listener, using the cross images for the Cancel
     * button.
     */
    private OnTouchListener onTouchCancelSMSButton = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_pre));
            return false;
        }
    };


    /**
     * Same pressed and released swap for the check-all button. It also returns false, so
     * OnCheckAll can still run as the click handler.
     */
    private OnTouchListener onTouchCheckAllButton = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check_all_res));
            else
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_check_all_pre));
            return false;
        }
    };
    /**
     * Takes effect only when the site module type is Optima. It reveals the checkbox for each zone
     * index 0 to 3 that GetZoneAllow permits, and always reveals the check-all button. onCreate
     * hides all of these first, so for other module types they stay hidden. onCreate calls it only
     * for the arm, disarm and night-arm commands.
     */
    private void SetZoneRestric()
    {
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        CheckBox zoneCheck1 = (CheckBox) findViewById(R.id.checkBoxZone1);
        CheckBox zoneCheck2 = (CheckBox) findViewById(R.id.checkBoxZone2);
        CheckBox zoneCheck3 = (CheckBox) findViewById(R.id.checkBoxZone3);
        CheckBox zoneCheck4 = (CheckBox) findViewById(R.id.checkBoxZone4);
        Button checkAllButton = (Button)findViewById(R.id.buttonAll);

        if(priledorDroid.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.Optima) {
            if(priledorDroid.settingsPriledorDroid.GetZoneAllow(0))
                zoneCheck1.setVisibility(View.VISIBLE);
            if(priledorDroid.settingsPriledorDroid.GetZoneAllow(1))
                zoneCheck2.setVisibility(View.VISIBLE);
            if(priledorDroid.settingsPriledorDroid.GetZoneAllow(2))
                zoneCheck3.setVisibility(View.VISIBLE);
            if(priledorDroid.settingsPriledorDroid.GetZoneAllow(3))
                zoneCheck4.setVisibility(View.VISIBLE);
            checkAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether SEND_SMS is granted to the application context. Both onCreate and sendSMS
     * use it, the latter right before the real send.
     */
    private boolean checkPermissionSms()
    {
        Log.d("status refresh", "checkPermissionCall()");
        int result = ContextCompat.checkSelfPermission(((PriledorDroid) this.getApplicationContext()), Manifest.permission.SEND_SMS);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for SEND_SMS and RECEIVE_SMS in one dialog. Request code 33 sets it apart from the
     * phone-state request, which uses 34.
     */
    private void askPermissionSms()
    {
        Log.d("status refresh", "askPermission()");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS}, 33);
    }

    /**
     * Reports whether READ_PHONE_STATE is granted. sendSMS needs this before it reads the active
     * subscription list.
     */
    private boolean checkPermissionReadPhoneState()
    {
        Log.d("status refresh", "checkPermissionReadPhoneState()");
        int result = ContextCompat.checkSelfPermission(((PriledorDroid) this.getApplicationContext()), Manifest.permission.READ_PHONE_STATE);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks only for READ_PHONE_STATE, with request code 34.
     */
    private void askPermissionReadPhoneState()
    {
        Log.d("status refresh", "askPermissionPermissionReadPhoneState()");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 34);
    }

    /**
     * The layout must be set before any findViewById call here. The zone widgets start hidden, and
     * only SetZoneRestric reveals them. The question for the current command is shown next. The
     * last step decides whether to send without waiting for the Send button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_refresh);
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
            ProgressBar progressBarSms = (ProgressBar) findViewById(R.id.progressBar);
            CheckBox zoneCheck1 = (CheckBox) findViewById(R.id.checkBoxZone1);
            CheckBox zoneCheck2 = (CheckBox) findViewById(R.id.checkBoxZone2);
            CheckBox zoneCheck3 = (CheckBox) findViewById(R.id.checkBoxZone3);
            CheckBox zoneCheck4 = (CheckBox) findViewById(R.id.checkBoxZone4);
            Button checkAllButton = (Button)findViewById(R.id.buttonAll);
            Button sendButtonRequest = (Button) findViewById(R.id.buttonSendStatusRequest);
            Button cancelButtonRequest = (Button) findViewById(R.id.buttonCancelStatusRequest);
            sendButtonRequest.setOnTouchListener(onTouchSendSMSButton);
            cancelButtonRequest.setOnTouchListener(onTouchCancelSMSButton);
            checkAllButton.setOnTouchListener(onTouchCheckAllButton);
            // Hidden by default so that commands other than arm, disarm and night-arm, and module
            // types other than Optima, never show zone choices.
            zoneCheck1.setVisibility(View.GONE);
            zoneCheck2.setVisibility(View.GONE);
            zoneCheck3.setVisibility(View.GONE);
            zoneCheck4.setVisibility(View.GONE);
            checkAllButton.setVisibility(View.GONE);
            // Any exception from GetZoneName is swallowed. The labels for the failed zone and any
            // zones after it keep their layout text, and the screen still opens.
            try {
                zoneCheck1.setText(priledorDroid.settingsPriledorDroid.GetZoneName(0));
                zoneCheck2.setText(priledorDroid.settingsPriledorDroid.GetZoneName(1));
                zoneCheck3.setText(priledorDroid.settingsPriledorDroid.GetZoneName(2));
                zoneCheck4.setText(priledorDroid.settingsPriledorDroid.GetZoneName(3));
            }catch (Exception e) {}
            // The progress bar shows only while a send or a delivery report is pending.
            // refreshStatus sets it again for each status.
            progressBarSms.setVisibility(View.GONE);
            // Permissions are only requested here, not awaited. sendSMS checks SEND_SMS and
            // READ_PHONE_STATE again at send time and closes the screen if one is still missing.
            if(!checkPermissionSms()){
                askPermissionSms();
            }
            if(!checkPermissionReadPhoneState()){
                askPermissionReadPhoneState();
            }

            // Chooses the question text for the pending command. Commands that carry a parameter
            // add currentExtraMessage on a second line. For example, SET_TEMP_1L with extra text
            // "25" shows the set1L question, a newline, then "25". The AL and A2L pair share one
            // prompt, and so do the AH and A2H pair.
            switch (priledorDroid.currentSMSCommand)
            {
                // The three arm-type commands are the only ones that call SetZoneRestric, because
                // only they append a zone list in sendCommand.
                case SmsCommands.ARM_COMMAND:
                    refreshStatus(getResources().getString(R.string.arm_question), View.GONE);
                    SetZoneRestric();
                    break;
                case SmsCommands.DIS_ARM_COMMAND:
                    refreshStatus(getResources().getString(R.string.disarm_question), View.GONE);
                    SetZoneRestric();
                    break;
                case SmsCommands.ARM_NIGHT_COMMAND:
                    refreshStatus(getResources().getString(R.string.arm_night_question), View.GONE);
                    SetZoneRestric();
                    break;
                case SmsCommands.GET_STATUS_COMMAND:
                    refreshStatus(getResources().getString(R.string.send_sms_question), View.GONE);
                    // Cleared on the shared application object. The status message that
                    // sendCommand builds for this command does not use it.
                    priledorDroid.currentExtraMessage = "";
                    break;
                case SmsCommands.SET_INPUTS_LOCK_COMMAND:
                    refreshStatus(getResources().getString(R.string.lock_inputs)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_OUTPUTS_STATE_COMMAND:
                    refreshStatus(getResources().getString(R.string.set_outputs_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_1L_COMMAND:
                    refreshStatus(getResources().getString(R.string.set1L_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_1H_COMMAND:
                    refreshStatus(getResources().getString(R.string.set1H_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_2L_COMMAND:
                    refreshStatus(getResources().getString(R.string.set2L_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_2H_COMMAND:
                    refreshStatus(getResources().getString(R.string.set2H_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_3L_COMMAND:
                    refreshStatus(getResources().getString(R.string.set3L_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_3H_COMMAND:
                    refreshStatus(getResources().getString(R.string.set3H_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_4L_COMMAND:
                    refreshStatus(getResources().getString(R.string.set4L_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_4H_COMMAND:
                    refreshStatus(getResources().getString(R.string.set4H_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_AL_COMMAND:
                case SmsCommands.SET_TEMP_A2L_COMMAND:
                    refreshStatus(getResources().getString(R.string.setAL_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_TEMP_AH_COMMAND:
                case SmsCommands.SET_TEMP_A2H_COMMAND:
                    refreshStatus(getResources().getString(R.string.setAH_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.USSD_COMMAND:
                    refreshStatus(getResources().getString(R.string.send_ussd_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.SET_MODULE_TIME:
                    refreshStatus(getResources().getString(R.string.time_set_question)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.USER_FUNCTION1:
                    refreshStatus(getResources().getString(R.string.ussd2)+ "\n" + priledorDroid.currentExtraMessage, View.GONE);
                    break;
                case SmsCommands.GET_HARDWARE_COMMAND:
                    refreshStatus(getResources().getString(R.string.send_hardware_sms_question), View.GONE);
                    // Cleared in the same way as for the status command. The HARDWARE message
                    // takes no argument.
                    priledorDroid.currentExtraMessage = "";
                    break;
                case SmsCommands.SEND_SMS_GROUP_COMMAND:
                    refreshStatus(getResources().getString(R.string.get_events), View.GONE);
                    break;
                case SmsCommands.GET_EVENTS_COMMAND:
                    refreshStatus(getResources().getString(R.string.get_events), View.GONE);
                    break;
                // Commands with no prompt of their own show their raw number and the extra text.
                // For example, command 7 with extra "x" shows "executing command #7 message: x".
                // GET_WRL_SENSORS_COMMAND lands here but still has a send case in sendCommand.
                default:
                    refreshStatus("executing command #" + String.valueOf(priledorDroid.currentSMSCommand) + " message: " + priledorDroid.currentExtraMessage, View.GONE);
                    break;
            }
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(1000);
            // With confirmation turned off, the command goes out at once. The one exception is
            // when forceSendConfirmation is set: that flag is reset to false, so it holds back
            // only this one opening and the user must tap Send. With confirmation on, nothing is
            // sent until onSendStatusRequest runs.
            if(!priledorDroid.sendSmsConfirmation)
            {
                if(priledorDroid.forceSendConfirmation)
                    priledorDroid.forceSendConfirmation = false;
                else
                    executeSending();
            }
    }

    /**
     * Registers the incoming-SMS receiver each time the screen comes to the front. Every
     * registration is matched by the unregister in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause()
    {
       // Must pair with the registration in onResume. A second unregister of the same receiver
       // would throw.
       unregisterReceiver(broadcastReceiver);

        // The result receivers are registered only inside sendSMS. The try is needed because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That happens when sendCommand ended in empty_settings_error or sent nothing,
        // or when an earlier pause already removed them. sendSMS runs at most once per instance,
        // so after the first pause these receivers stay unregistered.
        if(smsSentTry)
        {
            try {
                unregisterReceiver(resultSmsSent);
                unregisterReceiver(resultSmsDelivered);
            }catch (Exception e){
            }
        }
        super.onPause();
    }

    /**
     * Takes a View, like a click handler. The status text is set just before finish, so it shows
     * only until the screen closes.
     */
    public void onCancel(View view)
    {
        refreshStatus(getResources().getString(R.string.cancelled), View.GONE);
        finish();
    }

    /**
     * Sends the pending command. Repeated taps do nothing once executeSending has set smsSentTry.
     */
    public void onSendStatusRequest(View view)
    {
        executeSending();
    }
    /**
     * Checks all four boxes, even ones hidden because their zone is not allowed. GetZoneChecks
     * filters again by GetZoneAllow, so hidden zones are never added to the message.
     */
    public void OnCheckAll(View view)
    {
        CheckBox zoneCheck1 = (CheckBox) findViewById(R.id.checkBoxZone1);
        CheckBox zoneCheck2 = (CheckBox) findViewById(R.id.checkBoxZone2);
        CheckBox zoneCheck3 = (CheckBox) findViewById(R.id.checkBoxZone3);
        CheckBox zoneCheck4 = (CheckBox) findViewById(R.id.checkBoxZone4);

        zoneCheck1.setChecked(true);
        zoneCheck2.setChecked(true);
        zoneCheck3.setChecked(true);
        zoneCheck4.setChecked(true);
    }

    /**
     * Builds a comma-separated list of 1-based zone numbers that are both checked and allowed.
     * addedBefore decides whether a comma comes first. For example, zones 2 and 4 checked and
     * allowed give "2,4". With none, the result is empty and the arm message ends with a trailing
     * space, such as "<password> androidarm ".
     */
    public String GetZoneChecks()
    {
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        String zones = new String();
        boolean addedBefore = false;
        CheckBox zoneCheck1 = (CheckBox) findViewById(R.id.checkBoxZone1);
        CheckBox zoneCheck2 = (CheckBox) findViewById(R.id.checkBoxZone2);
        CheckBox zoneCheck3 = (CheckBox) findViewById(R.id.checkBoxZone3);
        CheckBox zoneCheck4 = (CheckBox) findViewById(R.id.checkBoxZone4);
        // The check uses GetZoneAllow again, not the checkbox's visibility. A checked box for a
        // disallowed zone, for example one set by OnCheckAll, is still left out.
        if(zoneCheck1.isChecked() && priledorDroid.settingsPriledorDroid.GetZoneAllow(0))
        {
            zones += "1";
            addedBefore = true;
        }
        if(zoneCheck2.isChecked() && priledorDroid.settingsPriledorDroid.GetZoneAllow(1))
        {
            if(addedBefore)
                zones += ",2";
            else
            {
                zones += "2";
                addedBefore = true;
            }
        }
        if(zoneCheck3.isChecked()  && priledorDroid.settingsPriledorDroid.GetZoneAllow(2))
        {
            if(addedBefore)
                zones += ",3";
            else
            {
                zones += "3";
                addedBefore = true;
            }
        }
        // Zone 4 is last, so addedBefore is not updated after it.
        if(zoneCheck4.isChecked()  && priledorDroid.settingsPriledorDroid.GetZoneAllow(3))
        {
            if(addedBefore)
                zones += ",4";
            else
            {
                zones += "4";
            }
        }

        Log.d("Zones: ", zones);
        return zones;
    }
    /**
     * The only path to sendCommand. It sets smsSentTry before sending, so a second call from the
     * button or from onCreate has no effect. It also hides the Send button and shows the progress
     * bar while the result is awaited.
     */
    private void executeSending()
    {
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        if(!smsSentTry) {
            refreshStatus(getResources().getString(R.string.sms_send_try), View.VISIBLE);
            smsSentTry = true;
            Button sendButtonRequest = (Button) findViewById(R.id.buttonSendStatusRequest);
            sendButtonRequest.setVisibility(View.GONE);
            sendCommand(priledorDroid.currentSMSCommand);
        }
    }


    /**
     * Needs a non-empty site phone number and SMS password, or else it shows empty_settings_error
     * and leaves the screen. Every message starts with the password, then a space and a keyword
     * chosen from the command and the module type. Some commands add zones, a sensor number or the
     * extra text. Module types with no case in an inner switch send no SMS. Some cases read the
     * type through GetData().modelType and others through GetSiteModuleType().
     */
    private void sendCommand(int commandId)
    {
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        if(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber().length() != 0 && priledorDroid.settingsPriledorDroid.GetSiteSmsPassword().length() != 0) {
            switch (commandId) {
                case SmsCommands.GET_STATUS_COMMAND:
                    // For Optima, GetWrlreq takes precedence and sends "wrltemp". Otherwise
                    // GetNeoEn picks between the two keywords. For example, password "1234" with
                    // NeoEn set sends "1234 androidstatus".
                    if(priledorDroid.settingsPriledorDroid.GetData().modelType == ModuleTypes.Optima)
                    {
                        if(priledorDroid.settingsPriledorDroid.GetWrlreq())
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " wrltemp");
                        else {
                            if (priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidstatus");
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidstan");
                        }
                    }
                    else
                    {
                        // For the six GSM and Neo types listed, GetNeoEn picks the keyword. Every
                        // other type always gets "androidstan".
                        switch (priledorDroid.settingsPriledorDroid.GetData().modelType) {
                            case ModuleTypes.BasicGSM:
                            case ModuleTypes.MultiGSM:
                            case ModuleTypes.Neo:
                            case ModuleTypes.NeoGsm:
                            case ModuleTypes.BasicGSM2:
                            case ModuleTypes.MultiGSM2:

                                if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidstatus");
                                else
                                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidstan");
                                break;
                            default:
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidstan");
                                break;
                        }
                    }
                    break;
                // Optima appends the zone list after the keyword. For example, password "1234",
                // NeoEn set and zones 1 and 3 chosen give "1234 androidarm 1,3". The Neo and GSM2
                // types send the keyword alone. Types not listed send nothing.
                case SmsCommands.ARM_COMMAND:
                {
                    switch (priledorDroid.settingsPriledorDroid.GetData().modelType)
                    {
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                        case ModuleTypes.BasicGSM2:
                        case ModuleTypes.MultiGSM2:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidarm");
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidzal");
                            break;
                        case ModuleTypes.Optima:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidarm " + GetZoneChecks());
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidzal " + GetZoneChecks());
                            break;
                    }
                    break;
                }
                // Same layout as arming, with the disarm keywords. Only Optima appends
                // GetZoneChecks.
                case SmsCommands.DIS_ARM_COMMAND:
                {
                    switch (priledorDroid.settingsPriledorDroid.GetData().modelType)
                    {
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                        case ModuleTypes.BasicGSM2:
                        case ModuleTypes.MultiGSM2:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androiddisarm");
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidwyl");
                            break;
                        case ModuleTypes.Optima:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androiddisarm " + GetZoneChecks());
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidwyl " + GetZoneChecks());
                            break;
                    }
                    break;
                }
                // Night arming has cases only for Neo, NeoGsm and Optima. The other module types
                // send no SMS.
                case SmsCommands.ARM_NIGHT_COMMAND:
                {
                    switch (priledorDroid.settingsPriledorDroid.GetData().modelType)
                    {
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidarm night");
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidzal noc");
                            break;
                        case ModuleTypes.Optima:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidarm night " + GetZoneChecks());
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidzal noc " + GetZoneChecks());
                            break;
                    }
                    break;
                }
                // The argument comes from currentOutputsDrive, not from currentExtraMessage, which
                // is shown only on the prompt.
                case SmsCommands.SET_OUTPUTS_STATE_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidouts " + priledorDroid.currentOutputsDrive);
                    Log.d("Output sms: ", priledorDroid.currentOutputsDrive);
                    break;
                // The argument comes from currentLockInputs, and the prompt shows
                // currentExtraMessage.
                case SmsCommands.SET_INPUTS_LOCK_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidblokujbin " + priledorDroid.currentLockInputs);
                    Log.d("Input LOCK sms: ", priledorDroid.currentLockInputs);
                    break;
                // The keyword depends on the module type. Optima adds the sensor number before the
                // value. For example, Optima with extra "20" sends "<password> androidtempb 1 20",
                // while Neo sends "<password> androidtempLo1 20".
                case SmsCommands.SET_TEMP_1L_COMMAND:
                    switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
                        case ModuleTypes.BasicGSM:
                        case ModuleTypes.MultiGSM:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempLo " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempLo1 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Optima:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempb 1 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.BasicGSM2:
                        case ModuleTypes.MultiGSM2:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempb " + priledorDroid.currentExtraMessage);
                            break;
                    }
                    break;
                // The high-limit counterpart of the case above, with the matching keywords for
                // each module type.
                case SmsCommands.SET_TEMP_1H_COMMAND:
                    switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
                        case ModuleTypes.BasicGSM:
                        case ModuleTypes.MultiGSM:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempHi " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempHi1 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Optima:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempa 1 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.BasicGSM2:
                        case ModuleTypes.MultiGSM2:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempa " + priledorDroid.currentExtraMessage);
                            break;
                    }
                    break;
                // Sensor 2 has cases only for Neo, NeoGsm and Optima. For other types nothing is
                // sent.
                case SmsCommands.SET_TEMP_2L_COMMAND:
                    switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempLo2 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Optima:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempb 2 " + priledorDroid.currentExtraMessage);
                            break;
                    }
                    break;
                case SmsCommands.SET_TEMP_2H_COMMAND:
                    switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempHi2 " + priledorDroid.currentExtraMessage);
                            break;
                        case ModuleTypes.Optima:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempa 2 " + priledorDroid.currentExtraMessage);
                            break;
                    }
                    break;
                // The two GSM2 types use "androidai1b". Every other type, including those with no
                // analog input case elsewhere, uses "androidAILo".
                case SmsCommands.SET_TEMP_AL_COMMAND:
                    if (priledorDroid.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2 || priledorDroid.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2)
                        sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidai1b " + priledorDroid.currentExtraMessage);
                    else
                        sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidAILo " + priledorDroid.currentExtraMessage);
                    break;
                // The high-limit counterpart: GSM2 types use "androidai1a", and all others use
                // "androidAIHi".
                case SmsCommands.SET_TEMP_AH_COMMAND:
                    if(priledorDroid.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2 || priledorDroid.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2)
                        sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidai1a " + priledorDroid.currentExtraMessage);
                    else
                        sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidAIHi " + priledorDroid.currentExtraMessage);
                    break;
                // The second analog input has one keyword with no module-type check.
                case SmsCommands.SET_TEMP_A2L_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidai2b " + priledorDroid.currentExtraMessage);
                    break;
                case SmsCommands.SET_TEMP_A2H_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidai2a " + priledorDroid.currentExtraMessage);
                    break;
                // An empty extra text goes to empty_settings_error instead of sending. That error
                // adds its own USSD notice for this command.
                case SmsCommands.USSD_COMMAND:
                    if(priledorDroid.currentExtraMessage.length() != 0) {
                        // GetNeoEn chooses the keyword only for the four older types. All other
                        // types always get "DOLADUJ".
                        switch (priledorDroid.settingsPriledorDroid.GetData().modelType) {
                            case ModuleTypes.BasicGSM:
                            case ModuleTypes.MultiGSM:
                            case ModuleTypes.Neo:
                            case ModuleTypes.NeoGsm:
                                if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " loadprepaid " + priledorDroid.currentExtraMessage);
                                else
                                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " DOLADUJ " + priledorDroid.currentExtraMessage);
                                break;
                            default:
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " DOLADUJ " + priledorDroid.currentExtraMessage);
                                break;
                        }
                    }
                    else
                        empty_settings_error();
                    break;
                // The time value is whatever currentExtraMessage holds. It is not checked for
                // being empty here.
                case SmsCommands.SET_MODULE_TIME:
                    switch (priledorDroid.settingsPriledorDroid.GetData().modelType) {
                        case ModuleTypes.BasicGSM:
                        case ModuleTypes.MultiGSM:
                        case ModuleTypes.Neo:
                        case ModuleTypes.NeoGsm:
                            if(priledorDroid.settingsPriledorDroid.GetNeoEn())
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " time " + priledorDroid.currentExtraMessage);
                            else
                                sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " CZAS " + priledorDroid.currentExtraMessage);
                            break;
                        default:
                            sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " CZAS " + priledorDroid.currentExtraMessage);
                            break;
                    }
                    break;
                // The check is on the USSD2 code stored in settings, but the text sent after the
                // password is currentExtraMessage. If the stored code is empty, the error screen
                // opens instead.
                case SmsCommands.USER_FUNCTION1:
                    if (priledorDroid.settingsPriledorDroid.GetUssd2Code().length() != 0)
                    {
                        sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " " + priledorDroid.currentExtraMessage);
                    }
                    else
                        empty_settings_error();
                    break;
                // Sensors 3 and 4 use the Optima form with the sensor number for every module
                // type.
                case SmsCommands.SET_TEMP_3L_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempb 3 " + priledorDroid.currentExtraMessage);
                    break;
                case SmsCommands.SET_TEMP_3H_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempa 3 " + priledorDroid.currentExtraMessage);
                    break;
                case SmsCommands.SET_TEMP_4L_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempb 4 " + priledorDroid.currentExtraMessage);
                    break;
                case SmsCommands.SET_TEMP_4H_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " androidtempa 4 " + priledorDroid.currentExtraMessage);
                    break;
                case SmsCommands.GET_HARDWARE_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " HARDWARE");
                    break;
                case SmsCommands.GET_EVENTS_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " historia");
                    break;
                case SmsCommands.SEND_SMS_GROUP_COMMAND:
                    break;
                // This is the only send case for this command. It is the same text that Optima
                // sends for a status request when GetWrlreq is set.
                case SmsCommands.GET_WRL_SENSORS_COMMAND:
                    sendSMS(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(), priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " wrltemp");

            }
        }
        else
            empty_settings_error();
    }

    /**
     * The toast lists every empty setting it can detect, not only the one that led here. For
     * example, an empty password and an empty phone number give two lines. Each notice after the
     * first starts with '\n', so when only the phone number is empty the text begins with a
     * newline. It then opens ActivitySettings and finishes this screen.
     */
    private void empty_settings_error()
    {
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        String informationText = "";
        if(priledorDroid.settingsPriledorDroid.GetSiteSmsPassword().length() == 0)
            informationText +=  getResources().getString(R.string.sms_password_empty);
        if(priledorDroid.settingsPriledorDroid.GetSitePhoneNumber().length() == 0)
            informationText += '\n' + getResources().getString(R.string.tel_number_empty);
        // This notice is added for any command whenever the USSD2 code is empty, not only for
        // USER_FUNCTION1.
        if (priledorDroid.settingsPriledorDroid.GetUssd2Code().length() == 0)
            informationText += '\n' + getResources().getString(R.string.user_fn__empty);
        if(priledorDroid.currentExtraMessage.length() == 0 && priledorDroid.currentSMSCommand == SmsCommands.USSD_COMMAND)
            informationText +=  '\n' + getResources().getString(R.string.empty) + '\n' + getResources().getString(R.string.ussd);
        // The toast uses the application context, so it does not rely on this activity, which
        // finishes a few lines below.
        Toast emptyTokenToast = Toast.makeText(priledorDroid,informationText, Toast.LENGTH_LONG);
        emptyTokenToast.show();
        Intent settingsIntent = new Intent(this, ActivitySettings.class);
        startActivity(settingsIntent);
        finish();
    }
    /**
     * The one place where the status text and the progress bar are updated. It looks both views up
     * on each call, so the layout must already be set.
     */
    private void refreshStatus(String message, int progressBarVisibility)
    {
        TextView smsStatus = (TextView) findViewById(R.id.textViewSmsStatus);
        ProgressBar progressBarSms = (ProgressBar) findViewById(R.id.progressBar);
        progressBarSms.setVisibility(progressBarVisibility);
        smsStatus.setText(message);
    }
    /**
     * Both PendingIntents use request code 0 and fixed action strings. The receivers are
     * registered before the send, so a quick result is not lost. They are registered even when the
     * permission check below fails, which is why onPause unregisters them once smsSentTry is set.
     */
    private void sendSMS(String phoneNumber, String message)
    {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // When this broadcast fires, getResultCode gives the send outcome that resultSmsSent
        // reads.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        // Fires only if the network returns a delivery report. resultSmsDelivered reads it.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        registerReceiver(resultSmsSent, new IntentFilter(SENT));
        registerReceiver(resultSmsDelivered, new IntentFilter(DELIVERED));
        PriledorDroid priledorDroid = (PriledorDroid) this.getApplicationContext();
        // READ_PHONE_STATE is needed to read the active subscription list, and SEND_SMS to send.
        // Without them, the permission is requested again, the screen closes and no SMS is sent.
        if(checkPermissionReadPhoneState() && checkPermissionSms())
        {
            // Choosing a subscription needs API level 22, where getSmsManagerForSubscriptionId and
            // getActiveSubscriptionInfoList first appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(priledorDroid);
                List<SubscriptionInfo> subList = subscriptionManager.getActiveSubscriptionInfoList();
                int simId = priledorDroid.settingsPriledorDroid.getSimId();
                // getActiveSubscriptionInfoList can return null, for example with no SIM inserted.
                // The loop only logs each entry, and the same null check is repeated where the
                // manager is chosen.
                if (subList != null)
                for (SubscriptionInfo item : subList) {
                    Log.d("SUB LIST", item.toString());

                }
                // A SIM id of 0 uses the default SmsManager. A positive id is used directly as the
                // index into the active subscription list, for example id 1 picks the list's
                // second entry. With no active SIM, or an id past the list, the default sends.
                SmsManager smsManager = (simId > 0 && subList != null && simId < subList.size()) ? SmsManager.getSmsManagerForSubscriptionId(subList.get(simId).getSubscriptionId()) : SmsManager.getDefault();
                // A null service center address uses the default one. Success or failure is
                // reported only through the two PendingIntents, not by the return of this call.
                smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
            }
            else
            {
                // On older releases only the default SmsManager exists, so the stored SIM id is
                // ignored.
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
            }
        }
        else
        {
            // Only READ_PHONE_STATE is asked for here, even when SEND_SMS is the missing
            // permission.
            askPermissionReadPhoneState();
            finish();
            Toast toast = Toast.makeText(priledorDroid, "No permission SMS", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
