/*
 * Checks Grid, a table built from views with a header and a scrolling body, on a fixed 720x1600 dp
 * mdpi screen. Screen is a bare activity that runs Utils' scaling the way the app's screens do.
 * Before each test, a three-column grid is added and filled with six rows: each row's column texts
 * are set first, then addRow commits them as a row with its item data and text. Column setters
 * take zero-based columns, while getId, cell and getCellText take one-based ones, so text set with
 * setColText(1, ...) is read back as column 2.
 */
package com.sytatia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1600dp-mdpi")
public class GridTest {
	/** A caller's screen: Grid and Utils' views hand their clicks and keys to the activity. */
	public static class Screen extends Activity implements View.OnClickListener, View.OnKeyListener {
		LinearLayout root;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Utils.setResolution(this);
			Utils.InitScreen();
			root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			setContentView(root);
		}

		@Override
		public void onClick(View v) {
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
	}

	private Screen screen;
	private Grid grid;

	@Before
	public void showGrid() {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		grid = new Grid(screen, 3, 50, 100);
		// Width 80 becomes 120 on screen: 80 × wFactor 1.5, where 1.5 = 720 / 480.
		grid.setColProperties(0, "code", "קוד", 80, Gravity.RIGHT);
		grid.setHebColProperties(2, "name", "שם", 120, Gravity.RIGHT);
		grid.setGridBackColor(Color.WHITE, Color.CYAN);
		// A column colour overrides the row's alternating colour.
		grid.setColBackColor(1, Color.YELLOW);
		screen.root.addView(grid.getGridHeader());
		screen.root.addView(grid.getGrid());
		for (int row = 1; row <= 6; row++) {
			grid.setColText(0, "A" + row);
			grid.setColText(1, "B" + row);
			grid.setColText(2, "אב");
			grid.addRow(row * 10, "row" + row);
		}
	}

	private TextView cell(int row, int col) {
		return screen.findViewById(grid.getId(row, col));
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void gridIsSizedByUtilsFactors() {
		assertEquals(1.5f, Utils.wFactor, 0.001f);
		assertEquals(120, ((TextView) screen.findViewById(100)).getMinWidth());
		assertEquals(120, cell(1, 1).getMinWidth());
		// This 100, and the 800 below, are twice the 50 and 400 passed in.
		assertEquals(100, grid.getGrid().getLayoutParams().height);
	}

	@Test
	public void idsMapToRowsAndColumnsAndCellsHoldText() {
		// The asserted ids fit 100 + row × 3 + column − 1: row 2, column 1 gives 106, and row 4,
		// column 3 gives 114, which reads back as column 3.
		assertEquals(106, grid.getId(2, 1));
		assertEquals(2, grid.getRowById(106));
		assertEquals(1, grid.getColById(106));
		assertEquals(3, grid.getColById(grid.getId(4, 3)));
		assertEquals("B3", grid.getCellText(3, 2));
		grid.setCellText(3, 2, "new");
		assertEquals("new", grid.getCellText(3, 2));
		assertEquals(5, grid.findRowByText(1, "A5"));
		// -1 means no row in that column holds the text.
		assertEquals(-1, grid.findRowByText(1, "none"));
	}

	@Test
	public void rowsKeepTheirDataUntilClear() {
		assertEquals(6, grid.getRowsCount());
		assertEquals(40, grid.getItemData(4));
		assertEquals("row2", grid.getRowText(2));
		grid.Clear();
		// After Clear, row numbers start from 1 again, and a row added without data gets item data
		// 0 and empty row text.
		assertEquals(1, grid.addRow());
		assertEquals(0, grid.getItemData(1));
		assertEquals(2, grid.addRow("x"));
		assertEquals(0, grid.getItemData(2));
		assertEquals("", grid.getRowText(1));
	}

	@Test
	public void rowsAlternateColoursAndColumnsOverride() {
		assertEquals(Color.WHITE, color(cell(1, 1)));
		assertEquals(Color.CYAN, color(cell(2, 1)));
		assertEquals(Color.YELLOW, color(cell(2, 2)));
	}

	@Test
	public void hebrewColumnShowsOneCharacterAViewAtItsWidth() {
		TextView first = cell(1, 3);
		LinearLayout characters = (LinearLayout) first.getParent();
		// A Hebrew column lays out each character as its own TextView, last character first,
		// inside a row whose minimum width is 120 × 1.5 = 180.
		assertEquals(2, characters.getChildCount());
		assertEquals("ב", first.getText().toString());
		assertEquals("א", ((TextView) characters.getChildAt(1)).getText().toString());
		assertEquals(180, ((LinearLayout) characters.getParent()).getMinimumWidth());

		Grid noText = new Grid(screen, 1, 50, 300);
		noText.setHebColProperties(0, "name", "שם", 120, Gravity.RIGHT);
		// A Hebrew column with no text set still adds a row.
		assertEquals(1, noText.addRow());
	}

	@Test
	public void scrollsToTheGivenPositionAndMovesRowsToAFullGrid() {
		shadowOf(Looper.getMainLooper()).idle();
		grid.setScrollPosition(30);
		assertEquals(30, grid.getGrid().getScrollY());
		View body = grid.getGrid().getChildAt(0);
		// getFullGrid moves the same body view into a new ScrollView, which leaves the original
		// scroller empty.
		ScrollView full = grid.getFullGrid(400);
		assertSame(body, full.getChildAt(0));
		assertEquals(0, grid.getGrid().getChildCount());
		assertEquals(800, full.getLayoutParams().height);
	}
}
