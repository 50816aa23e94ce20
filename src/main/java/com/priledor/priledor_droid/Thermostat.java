/*
 * Lets the user adjust a temperature value with plus and minus buttons and send it by SMS as a
 * heating command for thermostat 1 or 2, to the site phone number held in the application
 * settings. A send button checks the value, and executeSending allows one attempt per activity
 * instance. sendCommand then builds the text, and sendSMS registers receivers for the sent and
 * delivered results before handing the message to SmsManager. Those receivers report each stage
 * through refreshStatus, which sets the status text and progress bar. The smsSentTry flag is
 * shared between executeSending and onPause, which uses it to decide whether the result receivers
 * need unregistering.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Thermostat extends Activity {

	/**
	 * Set on the first send attempt and never cleared, so it blocks later sends and tells onPause
	 * the result receivers may be registered.
	 */
	private boolean smsSentTry = false;

	// ---when the SMS has been delivered---
	BroadcastReceiver resultSmsDelivered = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Delivery report from the SMS_DELIVERED pending intent: the progress bar stays
			// visible on success and is hidden on cancel, and other codes leave the status
			// unchanged.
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

	// ---when the SMS has been sent---
	BroadcastReceiver resultSmsSent = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Send result from the SMS_SENT pending intent; each listed error code shows its own
			// message and hides the progress bar, and unlisted codes change nothing.
			switch (getResultCode()) {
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
	 * Registered in onResume for incoming SMS broadcasts at priority 1000 and unregistered in
	 * onPause, so it only receives while the activity is in the foreground.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

			boolean refreshUi = rdroid.settingsPriledorDroid.GetData().refreshUi;
		}
	};

	/**
	 * Swaps the button background to the pressed image while a touch is down or moving, and back
	 * to the released image on up or outside; returning false leaves the event to the view, so its
	 * click still fires.
	 */
	private View.OnTouchListener onTouchCancelButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_rel));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cross_pre));
			}
			return false;
		}
	};
	private View.OnTouchListener onTouchPlusButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_up_rel));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_up_pre));
			}
			return false;
		}
	};
	private View.OnTouchListener onTouchMinusButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_down_rel));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_down_pre));
			}
			return false;
		}
	};
	/**
	 * Same pressed and released swap as the other buttons, but applied to the left compound
	 * drawable, leaving the background untouched.
	 */
	private View.OnTouchListener onTouchSendTherm1Button = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Button b = (Button) v;
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				b.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.button_confirm_rel), null, null, null);
			} else {
				b.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.button_confirm_pre), null, null, null);
			}
			return false;
		}
	};
	private View.OnTouchListener onTouchSendTherm2Button = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Button b = (Button) v;
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				b.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.button_confirm_rel), null, null, null);
			} else {
				b.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.button_confirm_pre), null, null, null);
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_send);
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar);
		bar.setVisibility(View.GONE);

		Button cancelButton = (Button) findViewById(R.id.buttonCancelTerm);
		Button plusButton = (Button) findViewById(R.id.buttonplus);
		Button minusButton = (Button) findViewById(R.id.buttonMinus);
		Button sendTherm1Button = (Button) findViewById(R.id.buttonSendTerm1);
		Button sendTherm2Button = (Button) findViewById(R.id.ButtonSendTerm2);

		cancelButton.setOnTouchListener(onTouchCancelButton);
		plusButton.setOnTouchListener(onTouchPlusButton);
		minusButton.setOnTouchListener(onTouchMinusButton);
		sendTherm1Button.setOnTouchListener(onTouchSendTherm1Button);
		sendTherm2Button.setOnTouchListener(onTouchSendTherm2Button);
		IntentFilter filter1 = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter1.setPriority(1000);

		// When SMS confirmation is off, a pending forced confirmation request is cleared on
		// opening this screen.
		if ((rdroid.sendSmsConfirmation == false) && (rdroid.forceSendConfirmation == true)) {
			rdroid.forceSendConfirmation = false;
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		// Paired with the unregister at the start of onPause, which keeps the two calls balanced
		// across every pause and resume cycle.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onPause() {
		unregisterReceiver(broadcastReceiver);
		// smsSentTry is set before the settings check, so the receivers may never have been
		// registered; unregistering one that is not registered throws, and the empty catch absorbs
		// that. The same happens on a second pause after a send.
		if (smsSentTry) {
			try {
				unregisterReceiver(resultSmsSent);
				unregisterReceiver(resultSmsDelivered);
			} catch (Exception e) {

			}
		}
		super.onPause();
	}

	/**
	 * The field's value, or NaN for text that is not a number.
	 */
	private static Double enteredValue(EditText value) {
		try {
			return Double.valueOf(value.getText().toString());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public void onPlus(View v) {
		// Raises the value by 0.5 and caps it at 45.0, so 44.8 becomes 45.0. Text that is not a
		// number is left as it is.
		Double temp, tempLo = 45.0;
		EditText value = (EditText) findViewById(R.id.editTextTermValue);
		temp = enteredValue(value);
		if (temp.isNaN())
			return;
		temp = temp + 0.5;
		if (temp > tempLo)
			temp = tempLo;
		value.setText(temp.toString());
	}

	/**
	 * Lowers the value by 0.5 with a floor of 5.0, so 5.3 becomes 5.0 rather than 4.8; text that
	 * is not a number is left as it is.
	 */
	public void onMinus(View v) {
		Double temp, tempLo = 5.0;
		EditText value = (EditText) findViewById(R.id.editTextTermValue);
		temp = enteredValue(value);
		if (temp.isNaN())
			return;
		temp = temp - 0.5;
		if (temp < tempLo)
			temp = tempLo;
		value.setText(temp.toString());
	}

	public void onCancel(View v) {
		finish();
	}

	public void onSendTherm1(View v) {
		// Only values from 7.0 to 45.0 inclusive are sent. onMinus can reach 5.0, so values from
		// 5.0 to 6.5 are rejected here, and so is text that is not a number.
		Double temp, tempLo = 7.0, tempHi = 45.0;
		EditText value = (EditText) findViewById(R.id.editTextTermValue);
		temp = enteredValue(value);
		// NaN fails both range comparisons, so the isNaN test is what rejects text that is not a
		// number.
		if ((temp < tempLo) || (temp > tempHi) || temp.isNaN()) {
			refreshStatus(getResources().getString(R.string.error), View.GONE);
			return;
		}

		executeSending(1);
	}

	public void onSendTherm2(View v) {
		Double temp, tempLo = 7.0, tempHi = 45.0;
		EditText value = (EditText) findViewById(R.id.editTextTermValue);

		temp = enteredValue(value);
		if ((temp < tempLo) || (temp > tempHi) || temp.isNaN()) {
			refreshStatus(getResources().getString(R.string.error), View.GONE);
			return;
		}
		executeSending(2);
	}

	private void executeSending(int thId) {

		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

		// only one sending attempt per activity instance
		if (smsSentTry == false) {
			// The flag is set before sending, so a send that fails the settings check or the model
			// switch still counts as the one attempt.
			smsSentTry = true;
			refreshStatus(getResources().getString(R.string.sms_send_try), 1);
			sendCommand(thId);
		}
	}

	private void sendCommand(int currentSMSCommand) {
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();
		EditText edt = (EditText) findViewById(R.id.editTextTermValue);

		if (rdroid.settingsPriledorDroid.GetSitePhoneNumber().length() != 0
				&& rdroid.settingsPriledorDroid.GetSiteSmsPassword().length() != 0) {
			// Only the Optima model type builds and sends a command; any other model type sends
			// nothing, and the status stays at the sending message.
			switch (rdroid.settingsPriledorDroid.GetData().modelType) {
			case ModuleTypes.Optima:
				// The command is the SMS password, the word grzanie, the thermostat number and the
				// field text as typed, so password pw, thermostat 2 and 21.5 give "pw grzanie 2
				// 21.5".
				String SMSCom1 = rdroid.settingsPriledorDroid.GetSiteSmsPassword() + " grzanie "
						+ String.valueOf(currentSMSCommand) + " " + edt.getText().toString();
				sendSMS(rdroid.settingsPriledorDroid.GetSitePhoneNumber(), SMSCom1);
				break;
			}
		} else {
			empty_settings_error();
		}
	}

	private void empty_settings_error() {
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

		// Builds one line per empty item: password, phone number, USSD 2 code and, for a USSD
		// command with no extra message, the USSD note. Every line except the password one starts
		// with a newline.
		String emptyMessage = "";

		if (rdroid.settingsPriledorDroid.GetSiteSmsPassword().length() == 0) {
			emptyMessage = emptyMessage + getResources().getString(R.string.sms_password_empty);
		}

		if (rdroid.settingsPriledorDroid.GetSitePhoneNumber().length() == 0) {
			emptyMessage = emptyMessage + "\n" + getResources().getString(R.string.tel_number_empty);
		}
		if (rdroid.settingsPriledorDroid.GetUssd2Code().length() == 0) {
			emptyMessage = emptyMessage + "\n" + getResources().getString(R.string.user_fn__empty);
		}
		if (rdroid.currentExtraMessage.length() == 0 && rdroid.currentSMSCommand == SmsCommands.USSD_COMMAND) {
			emptyMessage = emptyMessage + "\n" + getResources().getString(R.string.empty) + "\n"
					+ getResources().getString(R.string.ussd);
		}

		// After the toast, the settings screen is opened and this activity is finished, so the
		// user lands where the missing values can be entered.
		Toast.makeText(rdroid, emptyMessage, Toast.LENGTH_LONG).show();
		Intent settings = new Intent(this, ActivitySettings.class);
		startActivity(settings);
		finish();
	}

	private void refreshStatus(String status, int visibility) {
		TextView textview = (TextView) findViewById(R.id.textViewThermStatus);
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar);
		bar.setVisibility(visibility);
		textview.setText(status);
	}

	private void sendSMS(String phonenumber, String SMSCommand) {
		// Both pending intents broadcast the actions that the receivers registered below filter
		// on; registering those receivers before sendTextMessage means the sent and delivered
		// results are not missed.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
		PendingIntent pd = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);

		// ---when the SMS has been sent---
		registerReceiver(resultSmsSent, new IntentFilter("SMS_SENT"));

		// ---when the SMS has been delivered---
		registerReceiver(resultSmsDelivered, new IntentFilter("SMS_DELIVERED"));

		SmsManager sms = SmsManager.getDefault();

		sms.sendTextMessage(phonenumber, null, SMSCommand, pi, pd);
	}

}
