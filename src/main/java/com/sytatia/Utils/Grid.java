/*
 * Builds a scrollable Android table of text cells from per-column settings, plus a separate header
 * strip of column titles. Callers set up columns by 0-based index with setColProperties or
 * setHebColProperties and setColText, then call addRow repeatedly; each new row copies the current
 * column text, colors and tag. Every header and cell view gets a numeric id computed from firstID,
 * the row number and the column. The cell accessors find views through activity.findViewById and
 * getId, so they take 1-based rows and columns. The hosting Activity must implement
 * View.OnClickListener, and View.OnLongClickListener when long clicks are enabled, because the
 * views cast it to those listener types.
 */
package com.sytatia.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class Grid {
  /**
   * Base of the id range: header titles take firstID to firstID+nCols-1, and row r takes
   * firstID+r*nCols to firstID+r*nCols+nCols-1.
   */
  private int firstID;
  private int nRows;
  private int nCols;
  private String tag;
  private Activity activity;
  /**
   * Only stored and returned for callers; it starts at -1 and nothing in this class reads it for
   * drawing.
   */
  private int mSelectedRow;
  private LinearLayout gridBody;
  private ScrollView gridView;

  // arrays to store column data
  private String[] colTitle;
  /**
   * colName becomes the tag of each header title, while colText is the text copied into every cell
   * that later addRow calls create for that column.
   */
  private String[] colName;
  private String[] colText;
  private Integer[] colWidth;
  private Integer[] colGravity;
  private Integer[] colBackColor;
  private Integer[] colTextColor;
  private Boolean[] colHebText;
  /**
   * Per-row values kept at index row-1, so row 1 is element 0; each addRow appends a default of 0
   * and an empty string.
   */
  private ArrayList<Integer> itemData;
  private ArrayList<String> rowText;
  private boolean AltLine; // toggle for alternating background colors of
                           // consecutive lines

  private float wFactor;
  private float hFactor;
  private boolean longClick;
  private String mQry;
  private String mSearchText;

  private int fontSize;
  // default cell color settings
  private int celBackColor; // default background color
  private int hdrBackColor;
  private int altBackColor; // alternate background color for toggling
  private int hdrTextColor; // header text color
  private int celTextColor; // default text color
  private int altTextColor; // alternate text color for toggling

  /**
   * gridHeight is multiplied by hFactor to get the scroll view height, and the TableLayout body is
   * nested inside that scroll view.
   */
  public Grid(Activity activity, int nCols, int gridHeight, int firstID) {

    this.firstID = 10;
    wFactor = Utils.wFactor;
    hFactor = Utils.hFactor;

    fontSize = Utils.stdFont;
    hdrBackColor = Color.RED;
    celBackColor = Color.WHITE;
    altBackColor = Color.WHITE;
    hdrTextColor = Color.WHITE;
    celTextColor = Color.BLACK;
    altTextColor = Color.BLACK;
    mSelectedRow = -1;
    AltLine = false;
    longClick = false;
    this.activity = activity;

    // create the grid control
    gridView = new ScrollView(activity);
    gridView.setLayoutParams(new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, (int) (gridHeight * hFactor)));
    gridBody = new TableLayout(activity);
    gridBody.setBackgroundColor(Color.LTGRAY);
    gridView.addView(gridBody);

    this.firstID = firstID;
    nRows = 0;
    this.nCols = nCols;

    // allocate row data arrays
    itemData = new ArrayList<Integer>();
    rowText = new ArrayList<String>();

    // allocate column data arrays
    colName = new String[this.nCols];
    colText = new String[this.nCols];
    colTitle = new String[this.nCols];
    colWidth = new Integer[this.nCols];
    colGravity = new Integer[this.nCols];
    colBackColor = new Integer[this.nCols];
    colTextColor = new Integer[this.nCols];
    colHebText = new Boolean[this.nCols];

    // set default column data
    for (int i = 0; i < this.nCols; i++) {
      colWidth[i] = 100;
      colGravity[i] = Gravity.RIGHT;
      colBackColor[i] = -1; // use cel color determined by alternating
      colTextColor[i] = -1; // use cel color determined by alternating
      colHebText[i] = false;
    }
  }

  /**
   * Returns a new header on each call, reading column widths and titles at that moment, so set
   * column properties first; calling it twice yields two strips that share the same ids.
   */
  public LinearLayout getGridHeader() {

    // create and configure grid header and body widgets
    LinearLayout header = new LinearLayout(activity);
    header.setOrientation(LinearLayout.VERTICAL);
    header.setBackgroundColor(Color.LTGRAY);

    // row will hold one header line
    LinearLayout row = new LinearLayout(activity);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.RIGHT);

    // add column header titles
    for (int i = 0; i < nCols; i++) {
      // add a column
      TextView col = new TextView(activity);
      col.setWidth((int) (colWidth[i] * wFactor));
      col.setText(colTitle[i]);
      col.setTag(colName[i]);
      col.setBackgroundColor(hdrBackColor);
      col.setTextColor(hdrTextColor);
      col.setTextSize(fontSize);
      col.setTypeface(null, Typeface.BOLD);
      col.setGravity(Gravity.CENTER);
      col.setSingleLine();
      // Header ids use the 0-based column index, so getRowById gives row 0 for them, and
      // setColWidth finds these views by colIndex + firstID.
      col.setId(firstID + i);
      // This cast throws ClassCastException unless the Activity implements View.OnClickListener.
      col.setOnClickListener((View.OnClickListener) activity);
      if (longClick)
        col.setOnLongClickListener((View.OnLongClickListener) activity);
      row.addView(col);
      // add space between columns
      TextView spce = new TextView(activity);
      spce.setMinimumWidth(2);
      row.addView(spce);
    }
    // add line
    header.addView(row);
    // add separator line
    LinearLayout separator = new LinearLayout(activity);
    separator.setOrientation(LinearLayout.VERTICAL);
    separator.setBackgroundColor(Color.LTGRAY);
    separator.setMinimumHeight(2);
    header.addView(separator);

    return header;
  }

  public ScrollView getGrid() {
    return gridView;
  }

  public int getRowsCount() {
    return nRows;
  }

  /**
   * Rows are 1-based: nRows is incremented before the cells are built, so CreateCol gives them ids
   * from the new row number; with nCols=3 and firstID=100, row 1 gets 103..105 and row 2 gets
   * 106..108.
   */
  public int addRow() {
    // add separator line
    LinearLayout separator = new LinearLayout(activity);
    separator.setOrientation(LinearLayout.VERTICAL);
    separator.setMinimumHeight(2);
    separator.setBackgroundColor(Color.LTGRAY);
    // A 2-pixel gray separator comes before each row, so the body alternates separator and row
    // views.
    gridBody.addView(separator);
    // add a row to the grid
    TableRow row = new TableRow(activity);
    row.setOrientation(LinearLayout.VERTICAL);
    row.setGravity(Gravity.RIGHT);
    // increment row count
    nRows++;

    for (int i = 0; i < nCols; i++) {
      // add a column to the row
      row.addView(CreateCol(activity, i));
      // add space between columns
      TextView spce = new TextView(activity);
      spce.setMinimumWidth(2);
      row.addView(spce);
    }
    gridBody.addView(row);

    // switch cell colors for nice effect
    AltLine = !AltLine;

    // update 'items' arrays with default data
    itemData.add(0);
    rowText.add("");

    return nRows;
  }

  /**
   * Each overload calls addRow() and then overwrites the default slot at row-1 with the supplied
   * value.
   */
  public int addRow(int data) {
    int row = addRow();

    // update 'items' arrays with actual data
    itemData.set(row - 1, data);

    return row;
  }

  public int addRow(String data) {
    int row = addRow();

    // update 'items' arrays with actual data
    rowText.set(row - 1, data);

    return row;
  }

  public int addRow(int data, String txt) {
    int row = addRow();

    itemData.set(row - 1, data);
    rowText.set(row - 1, txt);

    return row;
  }

  /**
   * row is 1-based; row 0 or a row beyond nRows throws IndexOutOfBoundsException from ArrayList.
   */
  public int getItemData(int row) {
    return itemData.get(row - 1);
  }

  public void setItemData(int row, int data) {
    itemData.set(row - 1, data);
  }

  public void setRowText(int row, String data) {
    rowText.set(row - 1, data);
  }

  public String getRowText(int row) {
    return rowText.get(row - 1);
  }

  public String getSearchText() {
    return mSearchText;
  }

  public String getQry() {
    return mQry;
  }

  /**
   * Only the body is emptied; header views built by getGridHeader and all column settings stay as
   * they are.
   */
  public void Clear() {
    // clear grid properties
    AltLine = false;
    nRows = 0;
    itemData.clear();
    rowText.clear();
    gridBody.removeAllViews();
  }

  /**
   * Color precedence: AltLine first picks the alternate or the normal pair, then any column
   * override other than -1 replaces that choice.
   */
  private LinearLayout CreateCol(Activity context, int colIndex) {
    // create the LinerLayout that represents the col
    LinearLayout col = new LinearLayout(context);

    col.setOrientation(LinearLayout.HORIZONTAL);
    col.setGravity(colGravity[colIndex]);

    // set the cel colors
    int backColor;
    int textColor;
    if (AltLine) {
      backColor = altBackColor;
      textColor = altTextColor;
    } else {
      backColor = celBackColor;
      textColor = celTextColor;
    }
    // check if column has an override for cel background color
    if (colBackColor[colIndex] != -1)
      backColor = colBackColor[colIndex];
    // check if column has an override for cel text color
    if (colTextColor[colIndex] != -1)
      textColor = colTextColor[colIndex];

    col.setBackgroundColor(backColor);

    // check if column requires Hebrew text rotation
    if (colHebText[colIndex]) {
      // rotate Hebrew text for RTL view
      col.addView(drawHebText(colIndex, backColor, textColor, nRows * nCols
          + colIndex + firstID));
    } else {
      // create left to right text cell
      TextView cel = new TextView(context);
      cel.setWidth((int) (colWidth[colIndex] * wFactor));
      cel.setText(colText[colIndex]);
      // Every cell of a new row gets the grid-wide tag current at creation time; setRowTag can
      // change it later.
      cel.setTag(tag);
      cel.setBackgroundColor(backColor);
      cel.setTextColor(textColor);
      cel.setTextSize(fontSize);
      cel.setGravity(colGravity[colIndex]);
      cel.setPadding(5, 0, 5, 0);
      cel.setSingleLine();
      // Equals getId(nRows, colIndex+1), because colIndex here is 0-based while getId takes
      // 1-based columns.
      cel.setId(nRows * nCols + colIndex + firstID);
      cel.setOnClickListener((View.OnClickListener) activity);
      if (longClick)
        cel.setOnLongClickListener((View.OnLongClickListener) activity);
      col.addView(cel);
    }
    return col;
  }

  /**
   * Draws the column text one character per TextView inside a fixed-width box, adding characters
   * from last to first, so "abc" becomes the views c, b, a in that order. Every character view
   * shares the given Id, and a null column text gives an empty box.
   */
  private LinearLayout drawHebText(int Col, int BackColor, int TextColor, int Id) {
    // used for drawing each cell text in a separate control
    LinearLayout cel;
    LinearLayout line = new LinearLayout(activity); // for rotating
    String txt = colText[Col] != null ? colText[Col] : "";
    TextView sv;
    float w = colWidth[Col];

    line.setMinimumWidth((int) (colWidth[Col] * wFactor));
    line.setGravity(Gravity.RIGHT);
    // create the parent control with fixed width
    cel = new LinearLayout(activity);
    cel.setLayoutParams(new FrameLayout.LayoutParams((int) (w * wFactor),
        ViewGroup.LayoutParams.WRAP_CONTENT));
    cel.setGravity(Gravity.RIGHT);
    line.addView(cel);
    // now draw each character in a separate TextView
    for (int i = txt.length(); i > 0; i--) {
      sv = new TextView(activity);
      sv.setText(txt.substring(i - 1, i));
      // no need to set background color because this is the same as the
      // cel
      sv.setTextColor(TextColor);
      sv.setTextSize(fontSize);
      sv.setGravity(colGravity[Col]);
      sv.setId(Id);
      sv.setOnClickListener((View.OnClickListener) activity);
      if (longClick)
        sv.setOnLongClickListener((View.OnLongClickListener) activity);
      cel.addView(sv);
    }
    // add space between columns
    TextView spce = new TextView(activity);
    spce.setMinimumWidth(5);
    line.addView(spce);

    return line;
  }

  /**
   * colIndex here is 0-based, unlike the row and cell accessors below. Width is in unscaled units
   * and is multiplied by wFactor when views are built, and only rows added afterwards pick up the
   * new values.
   */
  public void setColProperties(int colIndex, String Code, String Title,
      int Width, int Gravity) {
    colWidth[colIndex] = Width;
    colName[colIndex] = Code;
    colTitle[colIndex] = Title;
    colGravity[colIndex] = Gravity;
  }

  /**
   * Updates the stored width and the header title found through the activity, so the header must
   * already be in the activity's layout; cells of existing rows keep their old width.
   */
  public void setColWidth(int colIndex, int Width) {
    colWidth[colIndex] = Width;
    TextView v = (TextView) activity.findViewById(colIndex + firstID);
    v.setWidth((int) (Width * wFactor));

  }

  /**
   * Marks the column for per-character drawing before applying the usual properties; nothing in
   * this class sets the flag back to false.
   */
  public void setHebColProperties(int colIndex, String Code, String Title,
      int Width, int Gravity) {
    colHebText[colIndex] = true;
    setColProperties(colIndex, Code, Title, Width, Gravity);
  }

  public void setGridBackColor(int c1, int c2) {
    celBackColor = c1;
    altBackColor = c2;
  }

  public int getGridBackColor() {
    return celBackColor;
  }

  public void setGridHdrColor(int c1) {
    hdrBackColor = c1;
  }

  public void setGridHdrColor(int c1, int c2) {
    hdrBackColor = c1;
    hdrTextColor = c2;
  }

  /**
   * Sets the normal and alternate colors to the same pair, so all rows look alike.
   */
  public void setGridColor(int c1, int c2) {
    celBackColor = c1;
    celTextColor = c2;
    altBackColor = c1;
    altTextColor = c2;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setLongClick(boolean longClick) {
    this.longClick = longClick;
  }

  /**
   * Text copied into the cells of this 0-based column by every later addRow; existing cells are
   * not changed.
   */
  public void setColText(int col, String Txt) {
    colText[col] = Txt;
  }

  public void setTag(String Tag) {
    this.tag = Tag;
  }

  public void setQry(String mQry) {
    this.mQry = mQry;
  }

  public void setSearchText(String mSearch) {
    this.mSearchText = mSearch;
  }

  public void setColGravity(int col, int Gravity) {
    colGravity[col] = Gravity;
  }

  public void setColBackColor(int col, int color) {
    colBackColor[col] = color;
  }

  public void setColTextColor(int col, int color) {
    colTextColor[col] = color;
  }

  public void setSelectedRow(int row) {
    mSelectedRow = row;
  }

  /**
   * row and col are 1-based here, and the view is found through the activity, so the grid must be
   * attached to its layout.
   */
  public void setCellText(int row, int col, String txt) {
    int id = getId(row, col);
    TextView v = (TextView) activity.findViewById(id);
    v.setText(txt);
  }

  public void setCellBackColor(int row, int col, int color) {
    int id = getId(row, col);
    View v = activity.findViewById(id);
    v.setBackgroundColor(color);
  }

  /**
   * Loops over the 1-based columns 1..nCols and colors each cell view found by getId.
   */
  public void setRowBackColor(int Row, int color) {
    View v;
    int id;
    for (int i = 1; i <= nCols; i++) {
      id = getId(Row, i);
      v = activity.findViewById(id);
      v.setBackgroundColor(color);
    }
  }

  public void setRowTag(int Row, String tag) {
    View v;
    int id;
    for (int i = 1; i <= nCols; i++) {
      id = getId(Row, i);
      v = activity.findViewById(id);
      v.setTag(tag);
    }

  }

  /**
   * Inverse of getRowById and getColById; for example, with nCols=3 and firstID=100, getId(2,2) =
   * 6+1+100 = 107.
   */
  public int getId(int row, int col) {
    return row * nCols + col - 1 + firstID;
  }

  /**
   * Integer division of the offset from firstID by nCols: for id 107 with nCols=3 and firstID=100,
   * (107-100)/3 = 2.
   */
  public int getRowById(int Id) {
    Id = Id - firstID;
    return Id / nCols;
  }

  /**
   * Removes the row's share and firstID, then adds 1 to return a 1-based column: 107 - 2*3 - 100 +
   * 1 = 2.
   */
  public int getColById(int Id) {
    return Id - getRowById(Id) * nCols - firstID + 1;
  }

  public int getSelectedRow() {
    return mSelectedRow;
  }

  /**
   * Scans rows from 1 upward and returns the first row whose cell text equals txt exactly, or -1
   * when none does, including when the grid is empty.
   */
  public int findRowByText(int col, String txt) {
    int id;
    TextView v;
    for (int i = 1; i <= nRows; i++) {
      id = getId(i, col);
      v = (TextView) activity.findViewById(id);
      if (((String) v.getText()).compareTo(txt) == 0)
        return i;
    }
    return -1;
  }

  public String getCellText(int row, int col) {
    int id = getId(row, col);
    TextView v = (TextView) activity.findViewById(id);
    return (String) v.getText();
  }

  public String getTag(int row, int col) {
    int id = getId(row, col);
    TextView v = (TextView) activity.findViewById(id);
    return (String) v.getTag();

  }

  /**
   * Moves the existing body into a new ScrollView of the given scaled height and returns it;
   * afterwards gridView, which getGrid and setScrollPosition use, no longer holds the body.
   */
  public ScrollView getFullGrid(int gridHeight) {
    ScrollView newGridView = new ScrollView(activity);

    gridView.removeView(gridBody);
    newGridView.setLayoutParams(new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, (int) (gridHeight * hFactor)));
    newGridView.addView(gridBody);
    return newGridView;
  }

  /**
   * Paints every cell of rows 1..nRows with the normal background, dropping alternation and column
   * color overrides on those views.
   */
  public void resetRowColors() {
    for (int i = 1; i <= nRows; i++) {
      setRowBackColor(i, celBackColor);
    }
  }

  /**
   * Scrolls the scroll view created in the constructor vertically to the pixel offset given by
   * position.
   */
  public void setScrollPosition(int position) {
    gridView.scrollTo(0, position);
  }
}
