/*
 * Lets the user build one text command for a remote device and send it by SMS, then shows how the
 * send and delivery went. onCreate reads the command chosen on another screen from the shared
 * application object (currentSMSCommand). For delete and check it hides the name and group inputs.
 * Tapping send runs executeSending, then sendCommand, then sendSMS: the body is the stored SMS
 * password, a command word and the form fields, sent to the configured site number. sendSMS
 * registers two result receivers whose codes drive refreshStatus, and onPause unregisters them; if
 * the phone number or password is empty, the user is sent to settings instead.
 */
package com.priledor.priledor_droid;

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

public class MultiAddNumber extends Activity {

	/**
	 * Fires through the delivery PendingIntent created in sendSMS, and its result code says
	 * whether the recipient got the message. The progress bar stays visible after a delivery
	 * report and is hidden on RESULT_CANCELED; any other code leaves the status as it was.
	 */
	BroadcastReceiver resultSmsDelivered = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent in) {
			switch (getResultCode()) {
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
	 * Fires through the sent PendingIntent once the radio has handled the message. RESULT_OK keeps
	 * the progress bar shown while delivery is still awaited; each listed SmsManager error hides
	 * it and shows a matching text, and codes not listed change nothing.
	 */
	BroadcastReceiver resultSmsSent = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent in) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				refreshStatus(getResources().getString(R.string.sms_sent), View.VISIBLE);
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				refreshStatus(getResources().getString(R.string.generic_failure), View.GONE);
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				refreshStatus(getResources().getString(R.string.radio_off), View.GONE);
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				refreshStatus(getResources().getString(R.string.no_service), View.GONE);
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				refreshStatus(getResources().getString(R.string.null_pdu), View.GONE);
				break;
			}
		}
	};

	/**
	 * Set when the first send starts and never reset, so executeSending sends at most once per
	 * activity instance. onPause also uses it to know that the result receivers may have been
	 * registered.
	 */
	private boolean smsSentTry = false;
	/**
	 * Listens for incoming SMS while the activity is resumed. After the base class has handled the
	 * message, the activity closes itself if the shared closeOpenActivity flag is set.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			PriledorDroid globalVariable = (PriledorDroid) context.getApplicationContext();
			if (globalVariable.closeOpenActivity)
				finish();
		}
	};

	/**
	 * Swaps the confirm button between its pressed and released images. Returning false leaves the
	 * event unconsumed, so the button's normal click handling still runs.
	 */
	private View.OnTouchListener onTouchSendSMSButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_pre));
			}
			return false;
		}
	};

	/**
	 * Does the same pressed/released image swap for the cancel button, and also returns false so
	 * the click still reaches its handler.
	 */
	private View.OnTouchListener onTouchCancelSMSButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_rel));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_pre));
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_add_number);
		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		ProgressBar progbar = (ProgressBar) findViewById(R.id.progressBar3);

		Button btn_command = (Button) findViewById(R.id.buttonMultiAddNumber);
		Button btn_cancel_status_req = (Button) findViewById(R.id.buttonCancelStatusRequest);

		EditText edittext_addname = (EditText) findViewById(R.id.editTextAddName);
		Spinner spinner = (Spinner) findViewById(R.id.spinnerselectGroup);
		TextView add_name_txt = (TextView) findViewById(R.id.textViewNumberName);
		TextView select_group_txt = (TextView) findViewById(R.id.textViewGroupSelect);

		btn_command.setOnTouchListener(onTouchSendSMSButton);
		btn_cancel_status_req.setOnTouchListener(onTouchCancelSMSButton);

		progbar.setVisibility(View.GONE);
		// Sets the status line to a title for the chosen command. Delete and check only need a
		// phone number, so the name field, the group spinner and their labels are hidden.
		// GET_STATUS_COMMAND falls through to the group-send title, and any other value shows the
		// raw command number and extra message.
		switch (globalVariable.currentSMSCommand) {
		case SmsCommands.MULTI_ADD_NUMBER:
			refreshStatus(getResources().getString(R.string.multi_add_number), View.GONE);

			break;

		case SmsCommands.MULTI_DELETE_NUMBER:
			refreshStatus(getResources().getString(R.string.multi_delete_number), View.GONE);
			spinner.setVisibility(View.GONE);
			edittext_addname.setVisibility(View.GONE);
			add_name_txt.setVisibility(View.GONE);
			select_group_txt.setVisibility(View.GONE);

			break;
		case SmsCommands.MULTI_CHECK_NUMBER:
			refreshStatus(getResources().getString(R.string.multi_check_number), View.GONE);
			spinner.setVisibility(View.GONE);
			edittext_addname.setVisibility(View.GONE);
			add_name_txt.setVisibility(View.GONE);
			select_group_txt.setVisibility(View.GONE);

			break;
		case SmsCommands.GET_STATUS_COMMAND:
		case SmsCommands.SEND_SMS_GROUP_COMMAND:
			refreshStatus(getResources().getString(R.string.send_to_group), View.GONE);
			
			break;

		default:
			refreshStatus("executing command #" + globalVariable.currentSMSCommand + " message: " + globalVariable.currentExtraMessage,
					View.GONE);
			break;

		}
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(1000);
		// Permissions are only requested here. sendSMS checks both again at send time and shows a
		// toast instead of sending if either is still not granted.
		if (!checkPermissionSms())
			askPermissionSms();
		if (!checkPermissionReadPhoneState())
			askPermissionReadPhoneState();

	}

	@Override
	public void onResume() {
		super.onResume();
		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(1000);
		// Priority 1000 puts this receiver early in the order for the SMS_RECEIVED broadcast. This
		// registration is paired with the unregister in onPause.
		registerReceiver(broadcastReceiver, smsFilter);
	}

	@Override
	public void onPause() {
		unregisterReceiver(broadcastReceiver);
		// The result receivers are registered only inside sendSMS. After the first pause they are
		// already unregistered, yet smsSentTry stays true. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, and the empty catch
		// absorbs it.
		if (smsSentTry) {
			try {
				unregisterReceiver(resultSmsSent);
				unregisterReceiver(resultSmsDelivered);
			} catch (Exception e) {
			}
		}

		super.onPause();

	}

	public void onCancel(View v) {
		refreshStatus(getResources().getString(R.string.cancelled), View.GONE);
		finish();

	}

	public void onSendStatusRequest(View v) {

		executeSending();

	}

	private void executeSending() {
		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();

		// Hides the send button and sets the flag before sending, so a second tap cannot build and
		// send a second SMS.
		if (!smsSentTry) {
			refreshStatus(getResources().getString(R.string.sms_send_try), View.VISIBLE);
			smsSentTry = true;
			Button btn_command = (Button) findViewById(R.id.buttonMultiAddNumber);
			btn_command.setVisibility(View.GONE);

			sendCommand(globalVariable.currentSMSCommand);
		}
	}

	private boolean checkPermissionSms() {
		Log.d("status refresh", "checkPermissionCall()");
		PriledorDroid globalVariable = (PriledorDroid) getApplicationContext();

		if (ContextCompat.checkSelfPermission(globalVariable, android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		return false;

	}

	private void askPermissionSms() {
		Log.d("status refresh", "askPermission()");
		ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.SEND_SMS }, 33);
	}



	// READ_PHONE_STATE
	private boolean checkPermissionReadPhoneState() {
		Log.d("status refresh", "checkPermissionReadPhoneState()");
		PriledorDroid globalVariable = (PriledorDroid) getApplicationContext();

		if (ContextCompat.checkSelfPermission(globalVariable, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		return false;

	}

	private void askPermissionReadPhoneState() {
		Log.d("status refresh", "askPermissionPermissionReadPhoneState()");
		ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, 34);
	}
	private void sendCommand(int current_command) {

		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		EditText send_sms_content = (EditText) findViewById(R.id.editTextSmsGroupContent);

		// Both the site phone number and the SMS password must be non-empty; otherwise no SMS is
		// built and empty_settings_error sends the user to settings.
		if (globalVariable.settingsPriledorDroid.GetSitePhoneNumber().length() != 0
				&& globalVariable.settingsPriledorDroid.GetSiteSmsPassword().length() != 0) {

			switch (current_command) {
			case SmsCommands.SEND_SMS_GROUP_COMMAND:
				String group_to_send_name;
				group_to_send_name = ((Spinner) findViewById(R.id.spinnerSmsGroup)).getSelectedItem().toString();
				// strip Polish diacritics so the message is plain ASCII
				String msg = send_sms_content.getText().toString();
				// ł and Ł have no Unicode decomposition, so NFD would leave them as they are; they
				// are replaced by hand first. NFD then splits the other letters into a base letter
				// plus a combining mark, and the regex drops the marks, e.g. "żółw" becomes
				// "zolw".
				msg = msg.replaceAll("[ł]", "l");
				msg = msg.replaceAll("[Ł]", "L");
				msg = Normalizer.normalize(msg, Normalizer.Form.NFD);
				msg = msg.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
				// Fields are joined with single spaces, e.g. password "pw", group "A" and text
				// "hi" give "pw rozeslij A hi". Spaces inside the group name or the text are sent
				// unchanged.
				String sms_body = globalVariable.settingsPriledorDroid.GetSiteSmsPassword() + " rozeslij " + group_to_send_name + " " + msg;
				Log.d("sms_to_send", msg);
				Log.d("group_to_send", group_to_send_name);
				sendSMS(globalVariable.settingsPriledorDroid.GetSitePhoneNumber(), sms_body);

				break;

			case SmsCommands.MULTI_ADD_NUMBER:
				Spinner group_sp = (Spinner) findViewById(R.id.spinnerselectGroup);
				EditText number_et = (EditText) findViewById(R.id.editTextAddNumber);
				EditText name_et = (EditText) findViewById(R.id.editTextAddName);
				String number_to_add = number_et.getText().toString();
				String number_name_to_add = name_et.getText().toString();
				String group_name_to_add = group_sp.getSelectedItem().toString();

				Log.d("number to add", number_to_add);
				Log.d("number name to add", number_name_to_add);
				// The order is password, command word, number, group, then name, e.g. "pw dodajtel
				// 123456789 A Door".
				String sms_add_body = globalVariable.settingsPriledorDroid.GetSiteSmsPassword() + " dodajtel " + number_to_add + " " + group_name_to_add
						+ " " + number_name_to_add;
				sendSMS(globalVariable.settingsPriledorDroid.GetSitePhoneNumber(), sms_add_body);

				break;

			case SmsCommands.MULTI_DELETE_NUMBER:

				EditText number_et_del = (EditText) findViewById(R.id.editTextAddNumber);
				String number_to_delete = number_et_del.getText().toString();

				Log.d("number to delete", number_to_delete);
				// Delete and check read the same number field as add. Their bodies hold only the
				// password, the command word and the number, e.g. "pw usuntel 123456789".
				String sms_del_body = globalVariable.settingsPriledorDroid.GetSiteSmsPassword() + " usuntel " + number_to_delete;
				sendSMS(globalVariable.settingsPriledorDroid.GetSitePhoneNumber(), sms_del_body);

				break;
			case SmsCommands.MULTI_CHECK_NUMBER:

				EditText number_et_chk = (EditText) findViewById(R.id.editTextAddNumber);
				String number_to_check = number_et_chk.getText().toString();

				Log.d("number to check", number_to_check);
				String sms_chk_body = globalVariable.settingsPriledorDroid.GetSiteSmsPassword() + " znajdztel " + number_to_check;
				sendSMS(globalVariable.settingsPriledorDroid.GetSitePhoneNumber(), sms_chk_body);

				break;

			}

		} else {
			empty_settings_error();
		}

	}

	/**
	 * Collects one line per empty setting into a long toast, then opens ActivitySettings and
	 * finishes this activity. Ussd2Code, and for USSD_COMMAND the extra message, are reported too,
	 * although sendCommand only tests the phone number and password. Every line except the
	 * password one starts with "\n", so the text begins with a newline when the password is set.
	 */
	private void empty_settings_error() {
		PriledorDroid globalVariable = (PriledorDroid) getApplicationContext();
		String txt = "";
		if (globalVariable.settingsPriledorDroid.GetSiteSmsPassword().length() == 0) {
			txt += getResources().getString(R.string.sms_password_empty);
		}
		if (globalVariable.settingsPriledorDroid.GetSitePhoneNumber().length() == 0) {
			txt += "\n" + getResources().getString(R.string.tel_number_empty);
		}
		if (globalVariable.settingsPriledorDroid.GetUssd2Code().length() == 0) {
			txt += "\n" + getResources().getString(R.string.user_fn__empty);
		}

		if (globalVariable.currentExtraMessage.length() == 0 && globalVariable.currentSMSCommand == SmsCommands.USSD_COMMAND) {
			txt += "\n" + getResources().getString(R.string.empty);
			txt += "\n" + getResources().getString(R.string.ussd);
		}

		Context context = globalVariable;
		CharSequence text = txt;
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();

		startActivity(new Intent(this, ActivitySettings.class));
		finish();
	}

	/**
	 * The visibility applies only to the progress bar. Callers pass VISIBLE while a result is
	 * still awaited and GONE for final or error states, and the text always replaces the previous
	 * status.
	 */
	private void refreshStatus(String txt, int visibility) {
		TextView status_displ = (TextView) findViewById(R.id.textViewSmsStatus);
		ProgressBar progbar = (ProgressBar) findViewById(R.id.progressBar3);
		progbar.setVisibility(visibility);
		status_displ.setText(txt);
	}

	/**
	 * The PendingIntents and the receiver filters both use these action names, so they must match.
	 */
	private void sendSMS(String phoneNumber, String message) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		/*
		 * Create our two "PendingIntents". They are intents that get fired
		 * when the message is sent, and when the recipient gets the text
		 * message, respectively.
		 */
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
		// Both PendingIntents use request code 0 but have different actions, so they stay
		// separate.
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);

		/* Register for SMS send action */
		registerReceiver(resultSmsSent, new IntentFilter(SENT));

		/* Register for SMS delivered action */
		registerReceiver(resultSmsDelivered, new IntentFilter(DELIVERED));

		PriledorDroid globalVariable = (PriledorDroid) getApplicationContext();
		SmsManager smsManager;
		
		// Receivers are registered before this check, so onPause unregisters them on either
		// branch. Sending requires READ_PHONE_STATE and SEND_SMS, which onCreate asks for.
		if (checkPermissionReadPhoneState() && checkPermissionSms()) {
			// From API 22 on, getSimId() is used as an index into the list of active
			// subscriptions, not as a subscription id. With no active SIM, or an index past the
			// list, the default SIM sends.
			if (Build.VERSION.SDK_INT >= 22) {
				// send through the SIM selected in settings
				List<SubscriptionInfo> subscriptionList = SubscriptionManager.from(globalVariable).getActiveSubscriptionInfoList();
				int simId = globalVariable.settingsPriledorDroid.getSimId();
				if (subscriptionList != null)
				for (SubscriptionInfo subscriptionInfo : subscriptionList) {
					Log.d("SUB LIST", subscriptionInfo.toString());
				}
				// Example: simId 1 with two active SIMs sends through the second subscription's
				// id. simId 2, simId -1 or a null list falls back to SmsManager.getDefault().
				smsManager = (subscriptionList != null && simId >= 0 && simId < subscriptionList.size()) ? SmsManager.getSmsManagerForSubscriptionId(subscriptionList.get(simId)
						.getSubscriptionId()) : SmsManager.getDefault();
			} else {
				smsManager = SmsManager.getDefault();
			}
			// The service-center address is null, so the SIM's default SMS center is used. sentPI
			// and deliveredPI report back to the receivers registered above.
			smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

		} else {
			Context context = globalVariable;
			CharSequence text = "No permission SMS";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
}
