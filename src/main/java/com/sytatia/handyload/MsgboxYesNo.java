/*
 * Asks the user to confirm an action: the text from Common.msgText sits above two buttons, and the
 * chosen button's id goes back to the starting activity as the result code. The layout stacks
 * three vertical blocks (spacer, message, button row) inside a root whose sizes are scaled by
 * Utils.wFactor and Utils.hFactor. After the layout is built, it resets the shared
 * Common.msgBackColor, which later dialogs then read.
 */
package com.sytatia.handyload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatia.Utils.Utils;

public class MsgboxYesNo extends Activity implements OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("מבקש אישור לביצוע");
		LinearLayout root;
		LinearLayout l;
		root =new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The minimum width is scaled by the width factor: with wFactor 1.5, (int)(420 * 1.5)
		// gives 630 pixels.
		root.setMinimumWidth((int)(420*Utils.wFactor));
		l=new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setBackgroundColor(Common.msgBackColor);
		// This empty block only adds top spacing of 30 units scaled by hFactor.
		l.setMinimumHeight((int)(Utils.hFactor * 30));
		root.addView(l);
		l=new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setBackgroundColor(Common.msgBackColor);
		l.setMinimumHeight((int)(Utils.hFactor * 120));
		l.setGravity(Gravity.CENTER);
		TextView t=new TextView(this);
		t.setGravity(Gravity.CENTER);
		t.setText(Common.msgText);
		t.setTextSize(Utils.bigFont);
		t.setTextColor(Color.BLACK);
		l.addView(t);
		root.addView(l);
		

		l=new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setBackgroundColor(Common.msgBackColor);
		l.setMinimumHeight((int)(Utils.hFactor * 120));
		l.setGravity(Gravity.CENTER);
    	LinearLayout l2 = new LinearLayout(this);
		l2.setGravity(Gravity.CENTER);
		Button btn;
		btn=new Button(this);
		btn.setMinimumWidth((int)(Utils.wFactor * 100));
		btn.setTextSize(Utils.stdFont);
		btn.setText("לא");
		// The ids double as result codes: 2 for this "no" button and 1 for the "yes" button below.
		btn.setId(2);
		btn.setOnClickListener(this);
		l2.addView(btn);
		btn=new Button(this);
		btn.setMinimumWidth((int)(Utils.wFactor * 100));
		btn.setTextSize(18);
		btn.setText("כן");
		btn.setId(1);
		btn.setOnClickListener(this);
		l2.addView(btn);
		l.addView(l2);
		root.addView(l);
		setContentView(root);
		// All colors above were already set, so this assignment affects only later screens that
		// read Common.msgBackColor; the long literal is narrowed to int, keeping its low 32 bits.
		Common.msgBackColor = (int) 4290838527L;

	}

	@Override
	public void onClick(View v) {
		// return button id
		Intent i = new Intent();
		// The caller sees 1 or 2 as the result code, both distinct from RESULT_CANCELED (0), which
		// a back press yields.
		setResult(v.getId(), i);
		finish();
	}

}
