/*
 * Builds one table row in code for a wireless sensor. From left to right the row holds an index
 * label, the no-connection, battery-low and thermometer symbols, the temperature text, a 10 px
 * gap, a humidity symbol and text, and a weighted spacer that takes the remaining width. The
 * owning activity shows or hides the symbols and sets the texts directly through the public
 * fields. The row itself only offers access to the label and two visibility helpers.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TableRow;
import android.widget.TextView;

public class WrlTempSensor extends TableRow{
	
	public TextView numberTextView;	
	public Button symbolTermButton,symbolHumiButton,symbolNoConnect, symbolBatteryLowButton;
	public TextView tempTextView,humTextView;
	Resources res = getResources();
	private Space spacer, spacer2;
	
	public WrlTempSensor(Context context, String number) {
		super(context);
		numberTextView = new TextView(context);
		symbolTermButton = new Button(context);
		symbolHumiButton = new Button(context);
		symbolBatteryLowButton = new Button(context);
		symbolNoConnect = new Button(context);
		tempTextView = new TextView(context);
		humTextView = new TextView(context);
		spacer = new Space(context);
		spacer2 = new Space(context);
		
		numberTextView.setText(number);
		// Placeholder readings, shown until RefreshUI writes real values.
		tempTextView.setText("0.0°C");
		humTextView.setText("0%RH");
		tempTextView.setTextColor(Color.BLACK);
		tempTextView.setTextSize(30);	
		humTextView.setTextColor(Color.BLACK);
		humTextView.setTextSize(30);	
		numberTextView.setTextColor(Color.BLACK);
		
		setGravity(Gravity.CENTER);
		// The order of these addView calls is the left-to-right column order of the row.
		addView(numberTextView);
		addView(symbolNoConnect);
		addView(symbolBatteryLowButton);
		addView(symbolTermButton);
		addView(tempTextView);
		addView(spacer2);
		addView(symbolHumiButton);
		addView(humTextView);
		addView(spacer);
		
		symbolTermButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.termometr_40));
		symbolNoConnect.setBackgroundDrawable(getResources().getDrawable(R.drawable.brak_polaczenia_bezprzewodowego));
		symbolBatteryLowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.battery_empty));
		symbolHumiButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wilgotnosc));

		setBackgroundDrawable(getResources().getDrawable(R.drawable.wiersz_tabeli));
		
		// getLayoutParams is non-null only because the addView calls above gave each child default
		// TableRow.LayoutParams. These casts must therefore stay after the addView calls.
		TableRow.LayoutParams spacerParam2 = (TableRow.LayoutParams) spacer2.getLayoutParams();		
		// This width is in raw pixels and is not scaled by density, unlike the 20 dp symbol size
		// below.
		spacerParam2.width = 10;
		
		TableRow.LayoutParams spacerParam = (TableRow.LayoutParams) spacer.getLayoutParams();		
		// Weight 1 makes this trailing spacer absorb the row's spare width, so the other children
		// keep their natural sizes.
		spacerParam.weight = 1;
		
		TableRow.LayoutParams textParam = (TableRow.LayoutParams) numberTextView.getLayoutParams();
		textParam.setMargins(10, 0, 0, 0);	
		numberTextView.setLayoutParams(textParam);
		
		TableRow.LayoutParams imageParam = (TableRow.LayoutParams) symbolNoConnect.getLayoutParams();
		// Convert to PX
		int pixel = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		// pixel is 20 dp converted to pixels and rounded by adding 0.5 before truncating: density
		// 1.5 gives 30.5, so 30, and density 2.0 gives 40.5, so 40.
		imageParam.height = pixel;
		imageParam.width = pixel;
		imageParam.setMargins(10, 0, 0, 0);
		imageParam.gravity = Gravity.CENTER;
		symbolNoConnect.setLayoutParams(imageParam);
		
		imageParam = (TableRow.LayoutParams) symbolTermButton.getLayoutParams();
		// Convert to PX
		pixel = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		imageParam.height = pixel;
		imageParam.width = pixel;
		imageParam.setMargins(10, 0, 0, 0);
		imageParam.gravity = Gravity.CENTER;
		symbolTermButton.setLayoutParams(imageParam);
		
		imageParam = (TableRow.LayoutParams) symbolHumiButton.getLayoutParams();
		// Convert to PX
		pixel = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		imageParam.height = pixel;
		imageParam.width = pixel;
		imageParam.setMargins(10, 0, 0, 0);
		imageParam.gravity = Gravity.CENTER;
		symbolHumiButton.setLayoutParams(imageParam);
		
		imageParam = (TableRow.LayoutParams) symbolBatteryLowButton.getLayoutParams();
		// Convert to PX
		pixel = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		imageParam.height = pixel;
		imageParam.width = pixel;
		imageParam.setMargins(10, 0, 0, 0);
		imageParam.gravity = Gravity.CENTER;
		// Shares the layout params of the no-connection symbol
		symbolBatteryLowButton.setLayoutParams(symbolNoConnect.getLayoutParams());
		
	}

	/**
	 * Sets the index label, not the temperature. RefreshUI uses it to put the sensor name there.
	 */
	public void setText(String text){
		numberTextView.setText(text);
	}
	public String getText(){
		return numberTextView.getText().toString();
	}
	/**
	 * Shows or hides only the battery symbol. RefreshUI sets that symbol's visibility directly
	 * instead.
	 */
	public void SetBatteryLow(boolean status){
		if(status) symbolBatteryLowButton.setVisibility(View.VISIBLE);
		else symbolBatteryLowButton.setVisibility(View.GONE);
	}
	
	/**
	 * Overload that takes a flag: true maps to VISIBLE and false to GONE. GONE also frees the
	 * row's space in the table instead of leaving a blank gap.
	 */
	public void setVisibility(boolean a){
		if(a)setVisibility(View.VISIBLE);
		else setVisibility(View.GONE);
	}
	
}
