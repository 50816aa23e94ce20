/*
 * Shows the multi-recipient command menu, whose four buttons each store a command code in the
 * shared application object and open the screen that builds that SMS. The opened activity reads
 * currentSMSCommand in its own onCreate, so each click handler sets the code before startActivity.
 * Touch listeners swap each button's left image between normal and pressed versions. An SMS
 * receiver, registered between onResume and onPause, calls refreshUi when the stored data's
 * refreshUi flag is set.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MultiCommands extends Activity {
	Resources res;
	/**
	 * These are filled in onCreate and used by the touch listeners, which can only fire after the
	 * layout is set.
	 */
	Button multi_send_sms_group, multi_add_number_button, multi_check_number_button, multi_delete_number_button;

	/**
	 * PriledorBroadcastReceiver handles the incoming SMS first; the refreshUi flag is read only
	 * after super.onReceive returns.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			PriledorDroid globalVariable = (PriledorDroid) getApplicationContext();
			if (globalVariable.settingsPriledorDroid.GetData().refreshUi) {
				refreshUi();
			}
		}
	};
	/**
	 * Sets only the left compound drawable and clears the other three sides. Returning false lets
	 * the click handler still run.
	 */
	private View.OnTouchListener onTouchSendGroupButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				multi_send_sms_group.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wyslij_do_wielu), null, null,
						null);
			} else {
				multi_send_sms_group.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wyslij_do_wielu_click), null,
						null, null);
			}
			return false;
		}
	};

	private View.OnTouchListener onTouchAddNumberButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				multi_add_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dodaj_numer), null, null,
						null);
			} else {
				multi_add_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dodaj_numer_click), null,
						null, null);
			}
			return false;
		}
	};
	private View.OnTouchListener onTouchCheckNumberButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				multi_check_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.szukaj_numeru), null,
						null, null);
			} else {
				multi_check_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.szukaj_numeru_click),
						null, null, null);
			}
			return false;
		}
	};
	private View.OnTouchListener onTouchDeleteNumberButton = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_OUTSIDE) {
				multi_delete_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.usun_numer), null, null,
						null);
			} else {
				multi_delete_number_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.usun_numer_click),
						null, null, null);
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_main);
		res = getResources();
		multi_send_sms_group = (Button) findViewById(R.id.buttonSendGroup);
		multi_add_number_button = (Button) findViewById(R.id.buttonAddNumber);
		multi_check_number_button = (Button) findViewById(R.id.buttonCheckNumber);
		multi_delete_number_button = (Button) findViewById(R.id.buttonDeleteNumber);

		multi_send_sms_group.setOnTouchListener(onTouchSendGroupButton);
		multi_add_number_button.setOnTouchListener(onTouchAddNumberButton);
		multi_check_number_button.setOnTouchListener(onTouchCheckNumberButton);
		multi_delete_number_button.setOnTouchListener(onTouchDeleteNumberButton);

	}

	@Override
	public void onResume() {
		super.onResume();
		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();

		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(1000);
		// Uses the same SMS_RECEIVED action and priority 1000 as MultiAddNumber's receiver. The
		// refreshUi check on resume covers updates made while this screen was not listening.
		registerReceiver(broadcastReceiver, smsFilter);
		if (globalVariable.settingsPriledorDroid.GetData().refreshUi)
			refreshUi();
	}

	@Override
	public void onPause() {
		// Must pair with the register in onResume, because unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(broadcastReceiver);

		super.onPause();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void refreshUi() {
		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		boolean hasData = globalVariable.settingsPriledorDroid.GetData().hasData;

	}

	public void OnClickCallCheck(View v) {
	}

	public void OnUseCurrentLoc(View v) {
	}

	public void OnAddGeoFence(View v) {
	}

	public void OnClickSendGroupButton(View target) {

		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		// Set before startActivity so the opened activity reads the right code in its onCreate.
		// SendSmsGroup handles group sends; the other three buttons share MultiAddNumber, which
		// chooses its layout from this code.
		globalVariable.currentSMSCommand = SmsCommands.SEND_SMS_GROUP_COMMAND;
		Intent i = new Intent(this, SendSmsGroup.class);
		i.putExtra("com.priledor.smscommand", "setOutputState");
		startActivity(i);
	}

	public void OnClickAddNumberButton(View target) {

		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		globalVariable.currentSMSCommand = SmsCommands.MULTI_ADD_NUMBER;
		Intent i = new Intent(this, MultiAddNumber.class);
		// Only this handler and the group-send handler add the smscommand extra; check and delete
		// start MultiAddNumber with the global code alone.
		i.putExtra("com.priledor.smscommand", "setOutputState");
		startActivity(i);
	}

	public void OnClickCheckNumberButton(View target) {

		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		globalVariable.currentSMSCommand = SmsCommands.MULTI_CHECK_NUMBER;
		Intent i = new Intent(this, MultiAddNumber.class);
		startActivity(i);
	}

	public void OnClickDeleteNumberButton(View target) {

		PriledorDroid globalVariable = (PriledorDroid) this.getApplicationContext();
		globalVariable.currentSMSCommand = SmsCommands.MULTI_DELETE_NUMBER;
		Intent i = new Intent(this, MultiAddNumber.class);
		startActivity(i);
	}

}
