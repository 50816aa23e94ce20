/*
 * Parses SMS replies from configured sites into their DeviceModel, persists thresholds or
 * configuration through PriledorDroid, and then posts a status-bar notification that opens Main.
 * When the application state has no Settings yet, it creates one before matching senders. Each
 * onReceive stores the application context in appContext, which triggerNotification then uses for
 * its PendingIntent.
 */
package com.priledor.priledor_droid;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

/**
 * Same dispatch as PriledorBroadcastReceiver, but each handled reply also sets serviceSmsReceived and
 * posts a notification. Unlike that receiver, it does not clear closeOpenActivity on arrival.
 */
public class SMSReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of each onReceive; triggerNotification reads it, so it must not be called
	 * before a broadcast has arrived.
	 */
	private Context appContext;
	private static final int HELLO_ID = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		PriledorDroid appState = (PriledorDroid) context.getApplicationContext();
		appContext = (PriledorDroid) context.getApplicationContext();
		String str;
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		str = "" + '\n';

		if (bundle != null) {

			// ---retrive the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			msgs = new SmsMessage[pdus.length];

			for (int i = 0; i < msgs.length; i++) {

				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String sen = msgs[i].getOriginatingAddress();
				// Settings is created here on demand, so the loop below has sites to check even if
				// nothing else has built it yet.
				if (appState.settingsPriledorDroid == null) {
					appState.settingsPriledorDroid = new Settings(appState);
				}

				// Every site whose number matches gets the message; there is no break after the
				// first match.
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
							appState.serviceSmsReceived = true;
							// Stops delivery of an ordered broadcast to lower-priority receivers,
							// so the reply is consumed here.
							abortBroadcast();
							appState.closeOpenActivity=true;
							triggerNotification(appState);

							break;

						case '#':// Output SMS String
							int retval2 = new SmsParser2().ParseSms(
									appState.lastSMS,
									appState.settingsPriledorDroid.GetData(j));
							if(retval2!=ModuleTypes.ModelError)
							{
							Log.d("SMS receiver", "Set Data");
							appState.setRefreshUi(j);
							appState.settingsPriledorDroid.GetData(j).hasData = true;
							appState.settingsPriledorDroid.Reload(j, retval2);
							appState.serviceSmsReceived = true;
							abortBroadcast();
							// closeOpenActivity ends false only when Wrlreq is set, the pending
							// command is GET_STATUS_COMMAND and the modelType read through
							// GetData() with no index is Optima; otherwise the second check sets
							// it true.
							if((appState.settingsPriledorDroid.GetWrlreq(j)==true)&&(appState.currentSMSCommand==SmsCommands.GET_STATUS_COMMAND))
								appState.closeOpenActivity=false;
							
							if(appState.settingsPriledorDroid.GetData().modelType!=ModuleTypes.Optima)
							appState.closeOpenActivity=true;
							
							triggerNotification(appState);
							}
							break;

						// Unlike the other branches, this one leaves closeOpenActivity as it was.
						case '!':// Locks response Sms
							
							new SmsParser2().ParseSms(
									appState.lastSMS,
									appState.settingsPriledorDroid.GetData(j));
							appState.serviceSmsReceived = true;
							abortBroadcast();
							triggerNotification(appState);
							break;

						case 'c':// Configuration Sms

							int retval = new SmsParser().SmsParse(msgs[i]
									.getMessageBody().toString(),
									appState.settingsPriledorDroid.GetData(j));
							// On ModelError nothing is stored, no notification is posted and other
							// receivers still get the SMS.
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
								str += appState.settingsPriledorDroid.GetData(j).hasData;

								Toast.makeText(context, str, Toast.LENGTH_LONG)
										.show();

								appState.setRefreshUi(j);

								appState.setPersistData(appState.settingsPriledorDroid
										.GetData(j), j);
								appState.setPersistThresholds(
										appState.settingsPriledorDroid.GetData(j),
										j);

								appState.serviceSmsReceived = true;
								appState.closeOpenActivity=true;
								// ---end the broadcast---
								abortBroadcast();
								triggerNotification(appState);

							}
							break;

						// Unknown replies neither set serviceSmsReceived nor raise a notification,
						// and the broadcast keeps going to other receivers.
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

						}// end switch
					}
				}
			}// end for
		}// end if
	}// end onReceive

	/**
	 * Builds a notification titled PriledorDroid that opens Main when tapped; the fixed id 1 makes
	 * each new one replace the previous instead of stacking, and FLAG_UPDATE_CURRENT with request
	 * code 0 reuses one PendingIntent across calls.
	 */
	public void triggerNotification(Context context) {
		Intent i = new Intent(appContext, Main.class);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
				i, PendingIntent.FLAG_UPDATE_CURRENT);

		// Notifications
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.icon).setContentTitle(
				"PriledorDroid").setContentIntent(contentIntent).setContentText(
				"Data Received");

		int id = 1;

		// issue notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, mBuilder.build());

	}
}
