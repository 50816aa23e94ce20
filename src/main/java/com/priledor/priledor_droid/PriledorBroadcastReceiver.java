/*
 * Handles incoming SMS: each PDU is turned into a message, its sender is matched against every
 * configured site's number, and for each matching site the body's first character picks a parser
 * that fills that site's DeviceModel. The shared PriledorDroid state is then updated, persisted or
 * flagged for a UI refresh. closeOpenActivity is cleared on arrival and set again by the branch
 * taken, so its final value tells the open screen whether to close.
 */
package com.priledor.priledor_droid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

public class PriledorBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		PriledorDroid appState = (PriledorDroid) context.getApplicationContext();
		appState.closeOpenActivity=false;
		String str;
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		// str is built once per call, so text added for one message stays in the toast shown for a
		// later message of the same broadcast.
		str = "" + '\n';

		if (bundle != null) {
			// ---retrive the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			// Each PDU becomes its own message, so a reply split over several PDUs is dispatched
			// part by part on each part's first character.
			msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {

				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String sen = msgs[i].getOriginatingAddress();

				// The loop does not stop at the first match, so a number stored for two sites
				// updates both.
				for (int j = 0; j < appState.settingsPriledorDroid.GetSiteCount(); j++) {

					if (NumberCheck.checkNumber(sen,
							appState.settingsPriledorDroid.GetSitePhoneNumber(j))) {

						appState.lastSMS = msgs[i].getMessageBody().toString();
						// The first character of the body selects the message kind. An empty body is
						// taken as any other message.
						switch (appState.lastSMS.isEmpty() ? ' ' : appState.lastSMS.charAt(0)) {
						case '*':// Data SMS String
							new SmsParser2().ParseSms(
									appState.lastSMS,
									appState.settingsPriledorDroid.GetData(j));
							Log.d("HD SMS", "TRUE");
							appState.setPersistThresholds(
									appState.settingsPriledorDroid.GetData(j), j);
							appState.setRefreshUiTh(j);
							// For an ordered broadcast this keeps lower-priority receivers from
							// getting the reply.
							abortBroadcast();
							appState.closeOpenActivity=true;
							break;

						case '#':// Output SMS String
							int retval2 = new SmsParser2().ParseSms(
									appState.lastSMS,
									appState.settingsPriledorDroid.GetData(j));
							if (retval2 != ModuleTypes.ModelError) {
								appState.setRefreshUi(j);
								appState.settingsPriledorDroid.GetData(j).hasData = true;
								appState.settingsPriledorDroid.Reload(j, retval2);
								abortBroadcast();
								appState.closeOpenActivity=true;
								// Net result: closeOpenActivity ends false only when the site has
								// Wrlreq set, the pending command is GET_STATUS_COMMAND and the
								// parser returned Optima; in every other case the next check sets
								// it true again.
								if((appState.settingsPriledorDroid.GetWrlreq(j)==true)&&(appState.currentSMSCommand==SmsCommands.GET_STATUS_COMMAND))
									appState.closeOpenActivity=false;
								if(retval2!=ModuleTypes.Optima)					
									appState.closeOpenActivity=true;
							}

							break;

						case '!':// Locks and extra messages response SMS String
							
							new SmsParser2().ParseSms(
									appState.lastSMS,
									appState.settingsPriledorDroid.GetData(j));
							appState.closeOpenActivity=true;
							break;

						case 'c':// Configuration SMS String
							int retval = new SmsParser().SmsParse(msgs[i]
									.getMessageBody().toString(),
									appState.settingsPriledorDroid.GetData(j));
							// A ModelError result stores nothing, leaves the broadcast running and
							// leaves closeOpenActivity false.
							if (retval != ModuleTypes.ModelError) {
								appState.settingsPriledorDroid.GetData(j).hasData = true;
								appState.settingsPriledorDroid.Reload(j, retval);
								str += "\n"
										+ context
												.getResources()
												.getString(R.string.sms_received_ok);
								str += "\n"
										+ context
												.getResources()
												.getString(R.string.module_name);
								str += " : "
										+ appState.settingsPriledorDroid
												.GetSiteName(j);
								// hasData was just set, so this always appends the text true.
								str += appState.settingsPriledorDroid.GetData(j).hasData;

								Toast.makeText(context, str, Toast.LENGTH_LONG)
										.show();

								appState.setRefreshUi(j);

								appState.setPersistData(appState.settingsPriledorDroid
										.GetData(j), j);
								
								appState.setPersistThresholds(
										appState.settingsPriledorDroid.GetData(j),
										j);

								appState.closeOpenActivity=true;

								// ---end the broadcast---
								abortBroadcast();
							}
							break;

						// Messages from a known site with no known prefix are shown in full and
						// not aborted, so other receivers still get them.
						default: // Default case

							str += "\n"
									+ context.getResources().getString(
											R.string.sms_received);
							str += "\n"
									+ context.getResources().getString(
											R.string.from);
							str += msgs[i].getOriginatingAddress();
							str += "\n" + msgs[i].getMessageBody().toString();
							Toast.makeText(context, str, Toast.LENGTH_LONG)
									.show();
							appState.closeOpenActivity=true;

							break;

						}// End Switch

					}// Caller Number Check
				}
			}// End For

		}// End If
	}
}
