/*
 * An array adapter whose dropdown rows are built as plain TextViews showing each string in black.
 * The original array is kept so getDropDownView can index into it directly.
 */
package com.symenia.game28;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TrunkValueAdapter  extends ArrayAdapter<String> {

	String[] _trunkValueArray = null;
	public TrunkValueAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
		_trunkValueArray = objects;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A position past the end of the array returns null instead of a row.
		if(_trunkValueArray != null && position >= _trunkValueArray.length) return null;
		// A new view is created on every call, and convertView is never reused.
		TextView textView = new TextView(this.getContext());
		textView.setText(_trunkValueArray[position]);
		textView.setTextColor(Color.BLACK);
		return textView;
	}
}
