/*
 * Shows a modal-style message screen: a vertical layout holds the text from Utils.msgText, a
 * padding strip and a button row, all on Common.msgBackColor. Tapping the message text ends the
 * activity, and the caller gets no result data.
 */
package com.sytatia.handyload;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatia.Utils.Utils;

public class MsgBox extends Activity implements OnClickListener {
	private LinearLayout root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root= new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The root, message row, text view and button row each take the shared
		// Common.msgBackColor, so the screen shows whatever value that field holds when onCreate
		// runs.
		root.setBackgroundColor(Common.msgBackColor);
		root.setGravity(Gravity.CENTER);
		root.setMinimumHeight(350);
		LinearLayout l2=new LinearLayout(this); // message text
		l2.setBackgroundColor(Common.msgBackColor);
		l2.setGravity(Gravity.CENTER);
		l2.setMinimumWidth(600);
		TextView msg=new TextView(this);
		msg.setBackgroundColor(Common.msgBackColor);
		msg.setTextColor(Color.BLACK);
		msg.setText(Utils.msgText);
		msg.setTextSize(Utils.bigFont);
		msg.setGravity(Gravity.CENTER);
		// Tapping the message routes to onClick and closes the screen.
		msg.setOnClickListener(this);
		l2.addView(msg);
		root.addView(l2);
		root.addView(Utils.CreatePadding(this,1, 30));

		LinearLayout l3=new LinearLayout(this); // button
		l3.setBackgroundColor(Common.msgBackColor);
		l3.setGravity(Gravity.CENTER);
		Button b;
		b=Utils.CreateButton(this, 9, "סגור", 100, Utils.bigFont);
		l3.addView(b);
		root.addView(l3);
		setContentView(root);

	}

	@Override
	public void onClick(View view) {
		// Every click wired to this listener ends the activity without calling setResult.
		finish();
	}

}
