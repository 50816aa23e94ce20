/*
 * Shows the module's outputs as toggle rows built from the application's stored settings, lets the
 * user mark changes, and packs those changes into an output-drive string for an SMS command.
 * PrepareUi builds the rows, and refreshUi rebuilds them and then applies the stored states.
 * refreshUi runs on resume, and whenever an SMS arrives while the screen is shown, if the
 * settings' refreshUi flag is set. onButtonDriveOutputs leaves the command, message and drive
 * string on the application object and opens StatusRefresh. The SMS receiver is registered in
 * onResume and must be unregistered in onPause.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

public class Outputs_main extends Activity {

	/* Controls */
	OutputStateLayout OutputCtrls[] = new OutputStateLayout[120]; // output control tab
	Button confirmDriveOutputsButton;
	Button refreshButton;
	/* Control end */

	Resources res;

	/**
	 * Cleared to all false on each refreshUi, and sized to match the 120-slot control array.
	 */
	boolean outChangeMask[] = new boolean[120];
	boolean outxChangeMask[] = new boolean[120];

	/**
	 * Discards every output row and creates new OutputStateLayout controls, so any toggles the
	 * user has not yet sent are lost each time this runs. outputsCount must not exceed 120, the
	 * size of OutputCtrls, or the loop runs past the array.
	 */
	private void PrepareUi() {
		PriledorDroid app = (PriledorDroid) getApplicationContext();
		int i;

		TableLayout tl = (TableLayout) findViewById(R.id.mainOutputLayout);
		tl.removeAllViewsInLayout();
		for (i = 0; i < app.settingsPriledorDroid.GetData().outputsCount; i++) {
			// Labels are one-based, so the control at index 0 gets "1".
			OutputCtrls[i] = new OutputStateLayout(app, String.valueOf(i + 1));
			OutputCtrls[i].setText(app.settingsPriledorDroid.GetOutputName(i));
			tl.addView(OutputCtrls[i]);
			// An output is hidden if its visibility setting is off, and also whenever its stored
			// state is outStNoOutput, which overrides a visible setting.
			if (app.settingsPriledorDroid.GetOutputVisibilyty(i)) {
				OutputCtrls[i].setVisibility(View.VISIBLE);

			} else
				OutputCtrls[i].setVisibility(View.GONE);
			if (app.settingsPriledorDroid.GetData().outputs[i] == Output_states.outStNoOutput) {
				OutputCtrls[i].setVisibility(View.GONE);
			}
		}

		// PLC node i is drawn on the output control at plcOutputsOffset + i. With offset 8, node 2
		// lands on OutputCtrls[10].
		for (i = 0; i < app.settingsPriledorDroid.GetData().plcPowerCount; i++) {
			if (app.settingsPriledorDroid.GetData().plcOutputsOffset < app.settingsPriledorDroid.GetData().outputsCount) {
				// A presence value of 255 hides the PLC details for that output. Otherwise power
				// is shown and the connected mark follows bit 2 of the status byte.
				if (app.settingsPriledorDroid.GetData().plcNodePresence[i] != 255) {
					OutputCtrls[app.settingsPriledorDroid.GetData().plcOutputsOffset + i].SetPlcPower(app.settingsPriledorDroid.GetData().plcPower[i]);
					// testBit(2) checks the bit worth 4: status 5 (binary 101) counts as
					// connected, while status 3 (binary 011) does not.
					if (BigInteger.valueOf(app.settingsPriledorDroid.GetData().plcStatus[i]).testBit(2)) {
						OutputCtrls[app.settingsPriledorDroid.GetData().plcOutputsOffset + i].SetPlcConnect(true);
					} else {
						OutputCtrls[app.settingsPriledorDroid.GetData().plcOutputsOffset + i].SetPlcConnect(false);
					}
					// A node that reports presence 0 and status 0 also has its PLC details hidden,
					// after its power and connection were already set.
					if ((app.settingsPriledorDroid.GetData().plcNodePresence[i] == 0) && app.settingsPriledorDroid.GetData().plcStatus[i] == 0) {
						OutputCtrls[app.settingsPriledorDroid.GetData().plcOutputsOffset + i].SetPlcVisible(false);
					}
				} else {
					OutputCtrls[app.settingsPriledorDroid.GetData().plcOutputsOffset + i].SetPlcVisible(false);
				}
			}

		}
		// The per-output SMS restriction is applied only when modelType is below 4. Other types
		// keep the control's default.
		if (app.settingsPriledorDroid.GetData().modelType < 4) {
			for (i = 0; i < app.settingsPriledorDroid.GetData().outputsCount; i++) {
				Log.d("Allowed BIN", String.valueOf(app.settingsPriledorDroid.GetOutputSmsRestrict(i)));
				OutputCtrls[i].setControl(app.settingsPriledorDroid.GetOutputSmsRestrict(i));
			}
		}
		// Only NeoGsm can show the extension rows, four TP rows and four R rows held at indexes 8
		// to 15. Every other model hides all eight.
		if (app.settingsPriledorDroid.GetData().modelType == ModuleTypes.NeoGsm) {
			TableRow[] tr = new TableRow[32];
			tr[8] = (TableRow) findViewById(R.id.TableRowOutTP1);
			tr[9] = (TableRow) findViewById(R.id.TableRowOutTP2);
			tr[10] = (TableRow) findViewById(R.id.TableRowOutTP3);
			tr[11] = (TableRow) findViewById(R.id.TableRowOutTP4);
			tr[12] = (TableRow) findViewById(R.id.TableRowOutR1);
			tr[13] = (TableRow) findViewById(R.id.TableRowOutR2);
			tr[14] = (TableRow) findViewById(R.id.TableRowOutR3);
			tr[15] = (TableRow) findViewById(R.id.TableRowOutR4);
			tr[8] = (TableRow) findViewById(R.id.TableRowOutTP1);
			tr[9] = (TableRow) findViewById(R.id.TableRowOutTP2);
			tr[10] = (TableRow) findViewById(R.id.TableRowOutTP3);
			tr[11] = (TableRow) findViewById(R.id.TableRowOutTP4);
			tr[12] = (TableRow) findViewById(R.id.TableRowOutR1);
			tr[13] = (TableRow) findViewById(R.id.TableRowOutR2);
			tr[14] = (TableRow) findViewById(R.id.TableRowOutR3);
			tr[15] = (TableRow) findViewById(R.id.TableRowOutR4);
			if (app.settingsPriledorDroid.isTP1Presence())
				tr[8].setVisibility(View.VISIBLE);
			else
				tr[8].setVisibility(View.GONE);
			if (app.settingsPriledorDroid.isTP2Presence())
				tr[9].setVisibility(View.VISIBLE);
			else
				tr[9].setVisibility(View.GONE);
			if (app.settingsPriledorDroid.isTP3Presence())
				tr[10].setVisibility(View.VISIBLE);
			else
				tr[10].setVisibility(View.GONE);
			if (app.settingsPriledorDroid.isTP4Presence())
				tr[11].setVisibility(View.VISIBLE);
			else
				tr[11].setVisibility(View.GONE);

			// Relay rows depend on which extension is present, checked in this order: PSRRF shows
			// R1 and R2 only, RF4 shows all four, and neither hides them all.
			if (app.settingsPriledorDroid.isPSRRFPresence()) {
				tr[12].setVisibility(View.VISIBLE);
				tr[13].setVisibility(View.VISIBLE);
				tr[14].setVisibility(View.GONE);
				tr[15].setVisibility(View.GONE);
			} else if (app.settingsPriledorDroid.isRF4Presence()) {
				tr[12].setVisibility(View.VISIBLE);
				tr[13].setVisibility(View.VISIBLE);
				tr[14].setVisibility(View.VISIBLE);
				tr[15].setVisibility(View.VISIBLE);
			} else {
				tr[12].setVisibility(View.GONE);
				tr[13].setVisibility(View.GONE);
				tr[14].setVisibility(View.GONE);
				tr[15].setVisibility(View.GONE);
			}

		} else {
			TableRow[] tr = new TableRow[32];
			tr[8] = (TableRow) findViewById(R.id.TableRowOutTP1);
			tr[9] = (TableRow) findViewById(R.id.TableRowOutTP2);
			tr[10] = (TableRow) findViewById(R.id.TableRowOutTP3);
			tr[11] = (TableRow) findViewById(R.id.TableRowOutTP4);
			tr[12] = (TableRow) findViewById(R.id.TableRowOutR1);
			tr[13] = (TableRow) findViewById(R.id.TableRowOutR2);
			tr[14] = (TableRow) findViewById(R.id.TableRowOutR3);
			tr[15] = (TableRow) findViewById(R.id.TableRowOutR4);
			tr[8].setVisibility(View.GONE);
			tr[9].setVisibility(View.GONE);
			tr[10].setVisibility(View.GONE);
			tr[11].setVisibility(View.GONE);
			tr[12].setVisibility(View.GONE);
			tr[13].setVisibility(View.GONE);
			tr[14].setVisibility(View.GONE);
			tr[15].setVisibility(View.GONE);
		}

		// Extension labels are set for every model, even when their rows are hidden.
		TextView tpu1 = (TextView) findViewById(R.id.TextViewOutTP1);
		TextView tpu2 = (TextView) findViewById(R.id.TextViewOutTP2);
		TextView tpu3 = (TextView) findViewById(R.id.TextViewOutTP3);
		TextView tpu4 = (TextView) findViewById(R.id.TextViewOutTP4);
		TextView ru1 = (TextView) findViewById(R.id.TextViewOutR1);
		TextView ru2 = (TextView) findViewById(R.id.TextViewOutR2);
		TextView ru3 = (TextView) findViewById(R.id.TextViewOutR3);
		TextView ru4 = (TextView) findViewById(R.id.TextViewOutR4);

		tpu1.setText(app.settingsPriledorDroid.GetOutputTPName(0));
		tpu2.setText(app.settingsPriledorDroid.GetOutputTPName(1));
		tpu3.setText(app.settingsPriledorDroid.GetOutputTPName(2));
		tpu4.setText(app.settingsPriledorDroid.GetOutputTPName(3));
		ru1.setText(app.settingsPriledorDroid.GetOutputRName(0));
		ru2.setText(app.settingsPriledorDroid.GetOutputRName(1));
		ru3.setText(app.settingsPriledorDroid.GetOutputRName(2));
		ru4.setText(app.settingsPriledorDroid.GetOutputRName(3));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outputs_main);
		// res must be set before refreshUi runs, because refreshUi loads its drawables from it.
		res = getResources();

		confirmDriveOutputsButton = (Button) findViewById(R.id.buttonDriveOutputs);
		// The touch listeners only swap the pressed and released images. They return false, which
		// leaves normal click handling in place.
		confirmDriveOutputsButton.setOnTouchListener(onTouchDriveOutputsButton);

		refreshButton = (Button) findViewById(R.id.buttonOutputsRefresh);
		refreshButton.setOnTouchListener(onTouchRefreshButton);

		PriledorDroid app = (PriledorDroid) getApplicationContext();
		// Builds the rows without states. The stored states are applied only by refreshUi.
		PrepareUi();
	}

	@Override
	public void onPause() {
		// Pairs with the registerReceiver in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
		// Restores both released images, so a button left showing its pressed image when the
		// screen is left comes back released.
		confirmDriveOutputsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_outputs_rel), null, null, null);
		refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
		super.onPause();
	}

	@Override
	public void onResume() {
		// Listens for incoming SMS at priority 1000 while the screen is in the foreground.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		registerReceiver(broadcastReceiver, filter);
		PriledorDroid app = (PriledorDroid) getApplicationContext();
		// Refreshes only when the settings' refreshUi flag is set. Otherwise the current rows, and
		// any pending toggles, are kept.
		if (app.settingsPriledorDroid.GetData().refreshUi) {
			refreshUi();
		}
		super.onResume();
	}

	/**
	 * Runs the base receiver's handling first, then reads the refreshUi flag and rebuilds the
	 * screen if it is set.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			PriledorDroid app = (PriledorDroid) getApplicationContext();
			if (app.settingsPriledorDroid.GetData().refreshUi) {
				refreshUi();
			}
		}
	};

	/**
	 * Rebuilds the rows through PrepareUi and then applies the stored states only when the
	 * settings hold data. Without data the new rows are left with no state applied.
	 */
	private void refreshUi() {

		PrepareUi();
		int i;

		for (i = 0; i < outChangeMask.length; i++) {
			outChangeMask[i] = false;
		}

		PriledorDroid app = (PriledorDroid) getApplicationContext();
		if (app.settingsPriledorDroid.GetData().hasData) {
			// For NeoGsm the extension buttons are painted from xOutputs. xOutputscount must be at
			// most 8, since only indexes 0 to 7 are looked up.
			if (app.settingsPriledorDroid.GetData().modelType == ModuleTypes.NeoGsm) {
				Drawable redButtonDrawable = res.getDrawable(R.drawable.red30);
				Drawable clarethButtonDrawable = res.getDrawable(R.drawable.claret30);
				Drawable yellowButtonDrawable = res.getDrawable(R.drawable.yellow30);
				Button[] xButtons = new Button[32];
				xButtons[0] = (Button) findViewById(R.id.ButtonOutTP1);
				xButtons[1] = (Button) findViewById(R.id.ButtonOutTP2);
				xButtons[2] = (Button) findViewById(R.id.ButtonOutTP3);
				xButtons[3] = (Button) findViewById(R.id.ButtonOutTP4);
				xButtons[4] = (Button) findViewById(R.id.ButtonOutR1);
				xButtons[5] = (Button) findViewById(R.id.ButtonOutR2);
				xButtons[6] = (Button) findViewById(R.id.ButtonOutR3);
				xButtons[7] = (Button) findViewById(R.id.ButtonOutR4);
				TriToggleButton[] xtButtons = new TriToggleButton[32];
				xtButtons[0] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP1);
				xtButtons[1] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP2);
				xtButtons[2] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP3);
				xtButtons[3] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP4);
				xtButtons[4] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR1);
				xtButtons[5] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR2);
				xtButtons[6] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR3);
				xtButtons[7] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR4);
				for (i = 0; i < app.settingsPriledorDroid.GetData().xOutputscount; i++) {
					xtButtons[i].setTwoStates();
					// Each code sets a colour and a toggle state: 0 gives claret and state 2, 1
					// gives red and state 1, 2 gives yellow and state 1, and 3 gives yellow and
					// state 2. Any other code leaves that button's colour and state as they were.
					switch (app.settingsPriledorDroid.GetData().xOutputs[i]) {
					case 0: // claret
						xButtons[i].setBackgroundDrawable(clarethButtonDrawable);
						xtButtons[i].setState(2);
						break;
					case 1: // red
						xButtons[i].setBackgroundDrawable(redButtonDrawable);
						xtButtons[i].setState(1);
						break;
					case 2: // yellow pulse
						xtButtons[i].setState(1);
						xButtons[i].setBackgroundDrawable(yellowButtonDrawable);
						break;
					case 3: // yellow nopulse
						xtButtons[i].setState(2);
						xButtons[i].setBackgroundDrawable(yellowButtonDrawable);
						break;
					}
				}
			}
			for (i = 0; i < app.settingsPriledorDroid.GetData().outputsCount; i++) {
				OutputCtrls[i].setTwoStates();
				// Applies the stored state to the freshly built control. The visibility rules
				// repeat those in PrepareUi, so a stored outStNoOutput state still hides the row.
				OutputCtrls[i].setButtonState(app.settingsPriledorDroid.GetData().outputs[i]);
				if (app.settingsPriledorDroid.GetOutputVisibilyty(i)) {
					OutputCtrls[i].setVisibility(View.VISIBLE);

				} else
					OutputCtrls[i].setVisibility(View.GONE);
				if (app.settingsPriledorDroid.GetData().outputs[i] == Output_states.outStNoOutput) {
					OutputCtrls[i].setVisibility(View.GONE);
				}
			}
			// The SMS restriction is applied again here, after the stored state is set.
			if (app.settingsPriledorDroid.GetData().modelType < 4) {
				for (i = 0; i < app.settingsPriledorDroid.GetData().outputsCount; i++) {
					Log.d("Allowed BIN refreshUI", String.valueOf(app.settingsPriledorDroid.GetOutputSmsRestrict(i)));
					OutputCtrls[i].setControl(app.settingsPriledorDroid.GetOutputSmsRestrict(i));
				}
			}
		}
	}

	/**
	 * Builds one character per output: '1' for a changed control in state 1, '0' for state 2, and
	 * 'x' for an unchanged control or any other state. With three outputs where only output 2 was
	 * changed to state 1, the string is "x1x" and the message line is "2:" plus the on text.
	 */
	public void onButtonDriveOutputs(View v) {
		int i;
		String tpuMsg = "";
		String pomStringMessage = "";
		PriledorDroid app = (PriledorDroid) getApplicationContext();
		String output = "";
		boolean isChanged = false;
		// Both arrays are sized from the stored counts, so the main part always has outputsCount
		// characters and the extension part xOutputscount characters.
		char[] outputs = new char[app.settingsPriledorDroid.GetData().outputsCount];
		char[] outputsx = new char[app.settingsPriledorDroid.GetData().xOutputscount];
		for (i = 0; i < app.settingsPriledorDroid.GetData().outputsCount; i++) {
			if (OutputCtrls[i].getChangeFlag()) {
				if (OutputCtrls[i].getState() == 1) {
					outputs[i] = '1';
					pomStringMessage = pomStringMessage + String.valueOf(i + 1) + ":" + getResources().getString(R.string.on) + "\n";
					isChanged = true;
				} else if (OutputCtrls[i].getState() == 2) {
					outputs[i] = '0';
					pomStringMessage = pomStringMessage + String.valueOf(i + 1) + ":" + getResources().getString(R.string.off) + "\n";
					isChanged = true;
				} else {
					outputs[i] = 'x';
				}
			} else
				outputs[i] = 'x';

		}

		// The Basic, Multi and Neo models send the plain string. A model type not listed here
		// leaves output empty, though that empty value is still stored below.
		switch (app.settingsPriledorDroid.GetData().modelType) {
		case ModuleTypes.BasicGSM:
		case ModuleTypes.MultiGSM:
		case ModuleTypes.Neo:
		case ModuleTypes.BasicGSM2:
		case ModuleTypes.MultiGSM2:
			output = String.valueOf(outputs);
			break;
		case ModuleTypes.NeoGsm:
			TriToggleButton[] xTriTogButton = new TriToggleButton[32];
			xTriTogButton[0] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP1);
			xTriTogButton[1] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP2);
			xTriTogButton[2] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP3);
			xTriTogButton[3] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutTP4);
			xTriTogButton[4] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR1);
			xTriTogButton[5] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR2);
			xTriTogButton[6] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR3);
			xTriTogButton[7] = (TriToggleButton) findViewById(R.id.TriToggleButtonOutR4);
			// Extension outputs are encoded the same way, and their message lines carry an x
			// prefix, for example "x3:" plus the off text.
			for (i = 0; i < app.settingsPriledorDroid.GetData().xOutputscount; i++) {
				if (xTriTogButton[i].getChangeFlag()) {
					if (xTriTogButton[i].getState() == 1) {
						outputsx[i] = '1';
						pomStringMessage = pomStringMessage + "x" + String.valueOf(i + 1) + ":" + getResources().getString(R.string.on) + "\n";
						isChanged = true;
					} else if (xTriTogButton[i].getState() == 2) {
						outputsx[i] = '0';
						pomStringMessage = pomStringMessage + "x" + String.valueOf(i + 1) + ":" + getResources().getString(R.string.off) + "\n";
						isChanged = true;
					} else {
						outputsx[i] = 'x';
					}
				} else
					outputsx[i] = 'x';

			}

			// main outputs and extension outputs separated by a comma
			tpuMsg = String.copyValueOf(outputs) + "," + String.copyValueOf(outputsx);
			output = tpuMsg;

			break;

		// Optima needs at least 40 outputs, or substring throws StringIndexOutOfBoundsException.
		// Characters past the 40th are not sent.
		case ModuleTypes.Optima:
			String SubOutput;

			// first 32 outputs, then outputs 33-40 after a comma
			SubOutput = String.valueOf(outputs).substring(32, 40);
			output = String.valueOf(outputs).substring(0, 32) + "," + SubOutput;
		}
		// These application fields carry the command to StatusRefresh. They are written even when
		// nothing changed and no activity starts.
		app.currentExtraMessage = pomStringMessage;
		app.currentSMSCommand = SmsCommands.SET_OUTPUTS_STATE_COMMAND;
		app.currentOutputsDrive = output;

		// Only controls in state 1 or 2 set isChanged, so a change flag on a control in any other
		// state does not count as a change.
		if (isChanged) {
			app.serviceSmsReceived = false;
			Intent intent = new Intent(this, StatusRefresh.class);
			intent.putExtra("com.priledor.smscommand", "setOutputState");
			startActivity(intent);
		} else {
			Toast.makeText(app, getResources().getString(R.string.no_change), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Requests a status read. Only the command is set, with no extra on the intent and no change
	 * check.
	 */
	public void onClickRefreshButton(View v) {
		PriledorDroid app = (PriledorDroid) this.getApplicationContext();
		app.currentSMSCommand = SmsCommands.GET_STATUS_COMMAND;

		Intent intent = new Intent(this, StatusRefresh.class);
		startActivity(intent);
	}

	public void onClickToggleButton(View v) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private android.view.View.OnTouchListener onTouchRefreshButton = new android.view.View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than UP, OUTSIDE or CANCEL draws the pressed image.
			// Returning false lets the event go on to normal click handling.
			if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_OUTSIDE && event.getAction() != MotionEvent.ACTION_CANCEL) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_pre));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
			}
			return false;
		}
	};

	private android.view.View.OnTouchListener onTouchDriveOutputsButton = new android.view.View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Uses the same press rule as the refresh button, but swaps the left compound image of
			// confirmDriveOutputsButton instead of the background of v.
			if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_OUTSIDE && event.getAction() != MotionEvent.ACTION_CANCEL) {
				confirmDriveOutputsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_outputs_pre), null, null, null);
			} else {
				confirmDriveOutputsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_outputs_rel), null, null, null);
			}
			return false;
		}
	};
}
