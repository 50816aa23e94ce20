package com.priledor.priledor_droid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Test helper playing the phone: it keeps the activity stack as Android does (one screen resumed,
 * the ones below stopped), grants permissions as a user does at the prompt, has one SIM, records
 * what is handed to other apps, and delivers SMS to the app as the radio does.
 */
class Phone {
	final PriledorDroid app = (PriledorDroid) RuntimeEnvironment.getApplication();
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	final List<String> opened = new ArrayList<>();
	final List<Intent> outside = new ArrayList<>();
	private ActivityController<? extends Activity> resumed;

	Phone() {
		shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("SIM").buildSubscriptionInfo());
		for (SmsManager manager : managers())
			shadowOf(manager).clearLastSentTextMessageParams();
	}

	static final String NUMBER = "+48600100200";
	static final String PASSWORD = "1234";

	/** Starts the app as the launcher does and returns the screen in front. */
	Activity launch() {
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return settle();
	}

	Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Runs what is queued, opens started screens, drops finished ones and resumes the top one. */
	Activity settle() {
		for (int guard = 0; guard < 100; guard++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
					outside.add(next);
					continue;
				}
				pauseTop();
				try {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					resumed = Robolectric.buildActivity(type, next).setup();
					stack.push(resumed);
					opened.add(type.getSimpleName());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				continue;
			}
			boolean removed = false;
			for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext();) {
				ActivityController<? extends Activity> controller = it.next();
				if (controller.get().isFinishing()) {
					if (controller == resumed) {
						controller.pause().stop();
						resumed = null;
					}
					controller.destroy();
					it.remove();
					removed = true;
				}
			}
			if (removed)
				continue;
			if (resumed == null && !stack.isEmpty()) {
				resumed = stack.peek().restart().resume();
				continue;
			}
			return top();
		}
		throw new AssertionError("screens keep opening");
	}

	private void pauseTop() {
		if (resumed != null) {
			resumed.pause().stop();
			resumed = null;
		}
	}

	Activity click(int id) {
		View view = top().findViewById(id);
		if (!view.performClick())
			throw new AssertionError("nothing handles the click on " + app.getResources().getResourceEntryName(id));
		return settle();
	}

	Activity back() {
		top().onBackPressed();
		return settle();
	}

	void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	void check(int id, boolean checked) {
		((CheckBox) top().findViewById(id)).setChecked(checked);
	}

	void select(int id, int position) {
		((Spinner) top().findViewById(id)).setSelection(position);
		settle();
	}

	String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return top().findViewById(id).isShown();
	}

	/** A fresh install: the settings screen, filled in with the site's number, password and type. */
	Activity openSettings(int moduleType) {
		launch();
		type(R.id.editTextModuleTelNumber, NUMBER);
		type(R.id.editTextModuleSMSPassword, PASSWORD);
		select(R.id.spinnerModuleType, moduleType);
		return top();
	}

	/** Saves the settings screen and goes back to StartPage, cancelling its first status request. */
	Activity save() {
		click(R.id.buttonSaveSettings);
		back();
		if (top() instanceof StatusRefresh)
			click(R.id.buttonCancelStatusRequest);
		return top();
	}

	/** A fresh install with one saved site of the given type, StartPage in front. */
	Activity site(int moduleType) {
		openSettings(moduleType);
		return save();
	}

	/** Closes every screen, as the user does by going back out of the app. */
	void closeAll() {
		for (ActivityController<? extends Activity> controller : stack)
			controller.get().finish();
		settle();
	}

	/** The resource that a view's background was made from. */
	int background(int id) {
		return background(top().findViewById(id));
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Row index of a table or list that the screen fills in code. */
	View row(int table, int index) {
		return ((ViewGroup) top().findViewById(table)).getChildAt(index);
	}

	View cell(int table, int index, int column) {
		return ((ViewGroup) row(table, index)).getChildAt(column);
	}

	/** An SMS from the given number, as the radio hands it over: an ordered SMS_RECEIVED broadcast. */
	Activity sms(String from, String body) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu(from, body) });
		intent.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(intent, null);
		return settle();
	}

	/** The last SMS the app sent, through whichever SIM, as "number: text"; null when none. */
	String sent() {
		for (SmsManager manager : managers()) {
			ShadowSmsManager.TextSmsParams params = shadowOf(manager).getLastSentTextMessageParams();
			if (params != null) {
				shadowOf(manager).clearLastSentTextMessageParams();
				return params.getDestinationAddress() + ": " + params.getText();
			}
		}
		return null;
	}

	private static SmsManager[] managers() {
		return new SmsManager[] { SmsManager.getDefault(), SmsManager.getSmsManagerForSubscriptionId(1) };
	}

	/** An SMS-DELIVER PDU in the GSM 7-bit alphabet, with no service centre address. */
	static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		out.write(digits.length());
		out.write(international ? 0x91 : 0x81);
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2)
			out.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
		out.write(0x00);
		out.write(0x00);
		out.write(new byte[] { 0x52, 0x21, 0x71, 0x21, 0x43, 0x00, 0x00 }, 0, 7);
		try {
			byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
			out.write(text, 0, text.length);
		} catch (EncodeException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}
}
