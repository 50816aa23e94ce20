/*
 * Lets the user send a text to a group through the site's phone number by SMS and shows the send
 * and delivery result. onCreate sets up the buttons and the status text and asks for permissions.
 * A tap on send runs executeSending, which happens at most once per screen. sendCommand checks the
 * settings, then builds the message from the spinner and text field. sendSMS picks a SIM and hands
 * the message to SmsManager. The sent and delivered broadcasts report back through refreshStatus.
 * smsSentTry is shared state: it blocks a second send and tells onPause to unregister the result
 * receivers. A receiver for incoming SMS, live between onResume and onPause, can close the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Normalizer;
import java.util.List;

public class SendSmsGroup extends Activity {
    /**
     * Set when the first send attempt starts and never cleared, so executeSending sends at most
     * once per activity instance; onPause also uses it to decide whether the result receivers may
     * need unregistering.
     */
    private boolean smsSentTry =  false;
    /**
     * Receives the "SMS_DELIVERED" broadcast fired through deliveredPI; RESULT_OK keeps the
     * progress bar visible with the delivered text, RESULT_CANCELED hides it, and any other code
     * leaves the status unchanged.
     */
    BroadcastReceiver resultSmsDelivered = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent arg1) {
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
     * Receives the "SMS_SENT" broadcast fired through sentPI; success keeps the progress bar
     * showing while delivery is awaited, each listed SmsManager error hides it with its own
     * message, and unlisted codes change nothing.
     */
    BroadcastReceiver resultSmsSent = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    refreshStatus(getResources().getString(R.string.sms_sent), View.VISIBLE);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    refreshStatus(getResources().getString(R.string.generic_failure), View.GONE);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    refreshStatus(getResources().getString(R.string.radio_off), View.GONE);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    refreshStatus(getResources().getString(R.string.null_pdu), View.GONE);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    refreshStatus(getResources().getString(R.string.no_service), View.GONE);
                    break;
            }
        }
    };
    /**
     * Registered for incoming SMS only between onResume and onPause; after the superclass handling
     * it closes this screen when the application's closeOpenActivity flag is set.
     */
    private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            PriledorDroid priledorDroid = (PriledorDroid) context.getApplicationContext();
            if (priledorDroid.closeOpenActivity)
            {
                SendSmsGroup.this.finish();
            }
        }
    };
    /**
     * Swaps the pressed and released images of the send button; returning false leaves the event
     * unconsumed, so the button's normal click handling still runs.
     */
    private View.OnTouchListener onTouchSendSMSButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // GO BUTTON
            if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_OUTSIDE)
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_pre));
            return false;
        }
    };
    /**
     * Same pressed and released swap for the cancel button, also returning false so the click
     * still reaches the button.
     */
    private View.OnTouchListener onTouchCancelSMSButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_OUTSIDE)
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_rel));
            else
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_pre));
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms_group);
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();

        ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar2);
        Button sendSmsGroupButton = (Button) findViewById(R.id.buttonSendSmsGroup);
        Button cancelSmsGroupButton = (Button) findViewById(R.id.buttonCancelStatusRequest);
        sendSmsGroupButton.setOnTouchListener(onTouchSendSMSButton);
        cancelSmsGroupButton.setOnTouchListener(onTouchCancelSMSButton);

        // The progress bar starts hidden; refreshStatus shows it only while a send or delivery
        // result is pending.
        pb.setVisibility(View.GONE);

        // The status and group commands both show the send-to-group prompt; any other command
        // shows its number and the extra message, e.g. command 13 with extra "x" reads "executing
        // command #13 message: x".
        switch (priledorDroid.currentSMSCommand)
        {
            case SmsCommands.GET_STATUS_COMMAND:
            case SmsCommands.SEND_SMS_GROUP_COMMAND:
                refreshStatus(getResources().getString(R.string.send_to_group), View.GONE);
                break;
            default:
                refreshStatus("executing command #" + String.valueOf(priledorDroid.currentSMSCommand) + " message: " + priledorDroid.currentExtraMessage, View.GONE);
                break;
        }
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        // Permissions are only requested here; sendSMS checks them again at send time and shows a
        // toast instead of sending if either is still missing.
        if (!checkPermissionSms())
            askPermissionSms();
        if (!checkPermissionReadPhoneState())
            askPermissionReadPhoneState();
    }
    @Override
    public void onResume(){
        super.onResume();
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        // Paired with the unregister at the start of onPause, so this receiver is live only while
        // the screen is in the foreground.
        registerReceiver(broadcastReceiver, filter);

    }
    @Override
    public void onPause(){
        unregisterReceiver(broadcastReceiver);
        // The result receivers are registered in sendSMS, which does not run when settings are
        // empty; unregisterReceiver then throws IllegalArgumentException, which the empty catch
        // absorbs.
        if (smsSentTry )
        {
            try {
                unregisterReceiver(resultSmsSent);
                unregisterReceiver(resultSmsDelivered);
            }
            catch (Exception e)
            {

            }
        }
        super.onPause();
    }

    public void onCancel(View v)
    {
        refreshStatus(getResources().getString(R.string.cancelled), View.GONE);
        finish();
    }
    public void onSendStatusRequest(View v)
    {
        executeSending();
    }
    /**
     * The smsSentTry check makes repeated taps harmless: the first one shows the trying status,
     * hides the send button and sends, and later ones do nothing.
     */
    private void executeSending()
    {
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        if (!smsSentTry) {
            refreshStatus(getResources().getString(R.string.sms_send_try), View.VISIBLE);
            smsSentTry = true;
            Button sendSmsGroupButton = (Button) findViewById(R.id.buttonSendSmsGroup);
            sendSmsGroupButton.setVisibility(View.GONE);

            sendCommand(priledorDroid.currentSMSCommand);
        }
    }
    private void sendCommand(int command)
    {
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        EditText editTextSmsGroupContent = (EditText) findViewById(R.id.editTextSmsGroupContent);
        Spinner spinnerSmsGroup = (Spinner) findViewById(R.id.spinnerSmsGroup);

        // Both the site phone number and the SMS password must be non-empty; if either is empty,
        // nothing is sent and the user is taken to the settings screen instead.
        if ((priledorDroid.settingsPriledorDroid.GetSitePhoneNumber().length() == 0) ||
                (priledorDroid.settingsPriledorDroid.GetSiteSmsPassword().length() == 0)) {
            empty_settings_error();
        }
        else
        {
            // Only SEND_SMS_GROUP_COMMAND builds a message here; any other command code passes
            // through without sending.
            switch (command) {
                case SmsCommands.SEND_SMS_GROUP_COMMAND:
                    String groupNumberToBeChanged = spinnerSmsGroup.getSelectedItem().toString();
                    // ł and Ł are replaced by hand because NFD does not split them into a base
                    // letter plus a mark; NFD then separates the other accents and the regex
                    // strips the combining marks, so "zażółć" becomes "zazolc".
                    String smsToSend = Normalizer.normalize(editTextSmsGroupContent.getText().toString().replaceAll("[ł]","l").replaceAll("[Ł]","L"), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    Log.d("sms_to_send", smsToSend);
                    Log.d("group_to_send", groupNumberToBeChanged);
                    // The body is the SMS password, the fixed keyword "rozeslij", the group chosen
                    // in the spinner and the stripped text, separated by spaces; with password
                    // "1234", group "2" and text "hi" it reads "1234 rozeslij 2 hi".
                    sendSMS(
                            priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(),
                            priledorDroid.settingsPriledorDroid.GetSiteSmsPassword() + " rozeslij " + groupNumberToBeChanged + " " + smsToSend);

                    break;
            }
        }
    }
    private void empty_settings_error()
    {
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        // Each failed check appends one line to the toast; checks after the first start with a
        // newline, so the text begins with a line break when the password is set but a later item
        // is empty.
        String error_message = "";

        if (priledorDroid.settingsPriledorDroid.GetSiteSmsPassword().length() == 0)
            error_message += getResources().getString(R.string.sms_password_empty);
        if (priledorDroid.settingsPriledorDroid.GetSitePhoneNumber().length() == 0) {
            error_message += "\n";
            error_message += getResources().getString(R.string.tel_number_empty);
        }
        // The USSD code and the USSD extra message are reported here even though sendCommand
        // checks only the phone number and password before calling this method.
        if (priledorDroid.settingsPriledorDroid.GetUssd2Code().length() == 0) {
            error_message += "\n";
            error_message += getResources().getString(R.string.user_fn__empty);
        }
        if ((priledorDroid.currentExtraMessage.length() == 0) && (priledorDroid.currentSMSCommand == SmsCommands.USSD_COMMAND))
        {
            error_message += "\n";
            error_message += getResources().getString(R.string.empty) + "\n" + getResources().getString(R.string.ussd);
        }
        Toast.makeText(priledorDroid, error_message, Toast.LENGTH_LONG).show();
        // After the toast, the settings screen opens and this one finishes, so the user lands
        // where the missing values are entered.
        Intent settingsIntent = new Intent( this, ActivitySettings.class);
        startActivity(settingsIntent);
        finish();
    }

    /**
     * isVisible is a View visibility constant applied to the progress bar, so each status message
     * also shows or hides the spinner.
     */
    private void refreshStatus(String status, int isVisible)
    {
        TextView textViewSmsStatus = (TextView) findViewById(R.id.textViewSmsStatus);
        ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar2);

        pb.setVisibility(isVisible);
        textViewSmsStatus.setText(status);
    }

    private boolean checkPermissionSms() {
        Log.d("status refresh", "checkPermissionCall()");
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        return (ContextCompat.checkSelfPermission(priledorDroid,
                Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED);
    }
    private void askPermissionSms(){
        Log.d("status refresh", "askPermission()");
        // 33 here and 34 below are the request codes that tell the two permission requests apart.
        ActivityCompat.requestPermissions( this,
                new String[]{Manifest.permission.SEND_SMS}, 33);
    }
    private boolean checkPermissionReadPhoneState()
    {
        Log.d("status refresh", "checkPermissionReadPhoneState()");
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        return (ContextCompat.checkSelfPermission(priledorDroid,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);

    }
    private void askPermissionReadPhoneState(){
        Log.d("status refresh", "askPermissionPermissionReadPhoneState()");
        ActivityCompat.requestPermissions( this,
                new String[]{Manifest.permission.READ_PHONE_STATE}, 34);
    }
    private void sendSMS(String phoneNumber, String message)
    {
        // Both PendingIntents use request code 0, but their different actions keep them distinct,
        // and each action matches one receiver registered just below.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
        // Registration comes before the permission check, so these receivers exist whenever
        // sendSMS has run, which onPause's unregister relies on.
        registerReceiver(resultSmsSent, new IntentFilter("SMS_SENT"));
        registerReceiver(resultSmsDelivered, new IntentFilter("SMS_DELIVERED"));
        PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
        // READ_PHONE_STATE is needed to list the active subscriptions on API 22 and later, and
        // SEND_SMS to send. onCreate asks for both.
        if (checkPermissionReadPhoneState() && checkPermissionSms()) {

            SmsManager sm;
            // getSimId() is a position in the active subscription list, not a subscription id.
            // With no active SIM, or a position past the list, the default SIM sends.
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager localSubscriptionManager = SubscriptionManager.from(priledorDroid);
                List<SubscriptionInfo> subInfoList = localSubscriptionManager.getActiveSubscriptionInfoList();
                int simId = priledorDroid.settingsPriledorDroid.getSimId();
                if (subInfoList != null)
                for (SubscriptionInfo subscriptionInfo : subInfoList )
                {
                    Log.d("SUB LIST", subscriptionInfo.toString());
                }
                // Example: with two active SIMs, simId 1 sends through the second entry's
                // subscription id, while simId 2 or -1 falls back to the default SmsManager.
                sm = (subInfoList != null && simId >= 0 && simId < subInfoList.size()) ? SmsManager.getSmsManagerForSubscriptionId(subInfoList.get(simId).getSubscriptionId()) : SmsManager.getDefault();
            } else {
                sm = SmsManager.getDefault();
            }
            // and send a text message
            sm.sendTextMessage(
                    phoneNumber,
                    null,
                    message,
                    sentPI,
                    deliveredPI
            );
        } else {
            Toast.makeText(priledorDroid, "No permission SMS", Toast.LENGTH_LONG).show();
        }
    }
}
