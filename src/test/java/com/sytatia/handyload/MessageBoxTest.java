/*
 * Checks the two message activities. MsgBox shows Utils.msgText on Common.msgBackColor and closes
 * when view 9 is tapped. MsgboxYesNo shows Common.msgText, sets Common.msgBackColor back to the
 * value it had before the test made it red, and finishes with the tapped button's id, 1 or 2, as
 * its result code.
 */
package com.sytatia.handyload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	@Test
	public void msgBoxShowsTextAndClosesOnTap() {
		Utils.msgText = "הודעה";
		MsgBox box = Robolectric.buildActivity(MsgBox.class).setup().get();
		// The content's first child, whose own first child holds the message TextView.
		ViewGroup root = (ViewGroup) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
		TextView msg = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals("הודעה", msg.getText().toString());
		assertEquals(Common.msgBackColor, ((ColorDrawable) msg.getBackground()).getColor());
		box.findViewById(9).performClick();
		assertTrue(box.isFinishing());
	}

	@Test
	public void msgboxYesNoReturnsButtonAndResetsColor() {
		int start = Common.msgBackColor;
		// Each pass sets the colour to red again, because the previous box reset it.
		for (int id = 1; id <= 2; id++) {
			Common.msgText = "למחוק?";
			Common.msgBackColor = Color.RED;
			MsgboxYesNo box = Robolectric.buildActivity(MsgboxYesNo.class).setup().get();
			assertEquals(start, Common.msgBackColor);
			TextView button = box.findViewById(id);
			assertEquals(id == 1 ? "כן" : "לא", button.getText().toString());
			button.performClick();
			assertEquals(id, shadowOf(box).getResultCode());
			assertTrue(box.isFinishing());
		}
	}
}
