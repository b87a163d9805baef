/*
 * A dialog that inflates the error-report layout and wires up its send button. Pressing the button
 * closes the dialog and passes the typed description to the owning activity's sendError.
 */
package com.symenia.game28;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SendErrorDialog extends Dialog implements View.OnClickListener {
	Context mContext;
	public SendErrorDialog(Context context) {
		super(context);
		mContext = context;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated with no parent view and then set as the dialog's whole content.
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.game_error_report, null);
        setContentView(layout);
        
        Button sendErrorBtn = findViewById(R.id.sendErrorBtn);
        sendErrorBtn.setOnClickListener(this);
    }
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.sendErrorBtn:
	            	dismiss();
	            	EditText et = findViewById(R.id.editTextErrorDesc);
	            	// The context given to the constructor must be a MainActivity, or this cast
	            	// throws ClassCastException.
	            	MainActivity ma = (MainActivity)mContext;
	                ma.sendError(et.getText().toString());
	                break;
	        }
	    }
}
