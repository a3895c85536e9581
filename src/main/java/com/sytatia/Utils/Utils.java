/*
 * Builds Android views in code for an Activity and supplies small file, number and date helpers.
 * setResolution reads the display size into static fields and derives scale factors against a
 * 480x800 reference, and InitScreen then picks font sizes from that size, so call them in that
 * order before building views. Each view factory scales its sizes by wFactor or hFactor and wires
 * click events to the Activity, which must implement OnClickListener (and OnKeyListener for text
 * boxes), or the cast throws ClassCastException. Cell helpers later find those views again by id.
 */
package com.sytatia.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	public static int hugeFont,bigFont,stdFont,smallFont,tinyFont;
	public static int labelGravity = Gravity.CENTER;
	public static int btnTextSize = 18;
	private static int mTextColor = Color.BLACK;
	public static boolean DeviceIsTablet;
	public static String dbDir;
	public static String sdCard;
	public static int screenWidth;
	public static int screenHeight;
	public static int deviceCode;
	/**
	 * Scale factors stay 1 from the static block until setResolution runs, so views built earlier
	 * keep their unscaled sizes.
	 */
	public static float   wFactor;
	public static float   hFactor;
	public static boolean landscape;
	public static boolean portrait;
	public static String msgText;
	/**
	 * Shared by both Format overloads; each call replaces its pattern, and that pattern stays
	 * applied until the next call.
	 */
	private static DecimalFormat fmt = new DecimalFormat("###,##0.00");
	public static int cornerRadius = 8;

	static {
		wFactor = 1;
		hFactor = 1;
		landscape = false;
		portrait = true;
	}
	
    public static void setResolution(Activity activity){
        DisplayMetrics displaymetrics = new DisplayMetrics();activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth  = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        
        // Example: a 1080x1920 display gives wFactor 2.25 and hFactor 2.4, and since width is not
        // greater than height, portrait is true.
        wFactor = (float) (screenWidth / 480.0);
        hFactor = (float) (screenHeight / 800.0);
        landscape = screenWidth > screenHeight;
        portrait = ! landscape;
        
    }
    
    /**
     * Reads screenWidth and screenHeight, so it must follow setResolution; with both still 0, no
     * branch matches and only the default font sizes apply.
     */
    public static void InitScreen(){
    	int w,h;
    	long s;
    	
    	w = screenWidth; h = screenHeight;
    	Log.d("MainActivity.Utils", "w = "+Integer.toString(w)+"   h = "+Integer.toString(h));
    	// Defaults are set first so that a display matching no branch still gets sizes, and
    	// deviceCode keeps its previous value.
    	setFontSizes(14,15,16,17,18);
    	// The product is computed as a long, and the two product-only branches match a display in
    	// either orientation, while the branches that test w and h match only that exact order.
    	// Example: 800x1280 takes the first branch with fonts 16 to 24.
    	s = ((long) w) * h;
    	Log.d("MainActivity.Utils", Long.toString(s));
    	if ((w == 800) &&(h == 1280)){
    		deviceCode = 1;
    		setFontSizes(16,18,20,22,24);
    	}else if((s == 962560) ||(s == 985600)){
    		// DeviceIsTablet is set only here and never reset to false.
    		deviceCode = 1; DeviceIsTablet=true;
    		setFontSizes(20,22,24,26,28);
    	}else if(s == 2073600){
    		deviceCode = 2;
    		setFontSizes(14,16,18,20,22);
    	}else if((w == 1200) && (h == 1848)){ 
    		deviceCode = 1;
    		setFontSizes(18,20,22,24,26);
    	}else if((w == 1440) && (h == 2392)){
    		deviceCode = 3;
    		setFontSizes(14,14,16,18,19);
    	}
    }

    public static void setFontSizes(int tiny,int small, int std, int big, int huge){
        tinyFont = tiny;
    	smallFont = small;
    	stdFont  = std;
    	bigFont  = big;
    	hugeFont = huge;
    }
    
    public static TextView CreatePadding(Activity activity,int w,int h){
    	TextView pad  = new TextView(activity);
         	pad.setText("");
         	pad.setWidth((int) (w*wFactor));
         	pad.setHeight((int) (h*wFactor));
    	return pad;
    }

    /**
     * Unlike the TextView overload, this one scales both width and height by hFactor and sets them
     * as minimums, so the layout can grow.
     */
    public static LinearLayout CreatePadding(Activity activity, int w, int h, int color){
        LinearLayout layout  = new LinearLayout(activity);
            layout.setBackgroundColor(color);
            layout.setGravity(Gravity.CENTER);
            layout.setMinimumWidth((int) (w*hFactor));
            layout.setMinimumHeight((int) (h*hFactor));
        return layout;
    }
    
	public static LinearLayout CreateCell(Activity activity, int id, String text, int LColor, int BgColor, int TextColor, int gravity, int Width, int TextSize) {
		LinearLayout l = new LinearLayout(activity);
		             l.setGravity(Gravity.CENTER);
		             l.setPadding(1,1,1,1);
		             // The outer layout's 1-pixel padding lets LColor show as a border around the
		             // text cell drawn in BgColor.
		             l.setBackgroundColor(LColor);
		TextView  tv = new TextView(activity);
				  tv.setPadding(0,0,2,0);
				  tv.setText(text);
				  tv.setBackgroundColor(BgColor);
				  tv.setTextColor(TextColor);
				  tv.setTextSize(TextSize);
				  tv.setWidth((int) (Width*wFactor));
				  tv.setGravity(gravity);
				  tv.setSingleLine();
				  tv.setId(id);
				  tv.setOnClickListener((OnClickListener) activity);
  
		l.addView(tv);
		return l;
	}	
	/**
	 * Uses the default black text color and bold style, while the overload that takes TextColor
	 * uses normal style.
	 */
	public static LinearLayout CreateLabel(Activity activity, String text,int BgColor,int minWidth,int minHeight,int id) {
		return CreateLabel(activity,text,BgColor,mTextColor,minWidth,minHeight,labelGravity,btnTextSize,Typeface.BOLD,id);
	}
	
	public static LinearLayout CreateLabel(Activity activity, String text,int BgColor,int TextColor,int minWidth,int minHeight,int id) {
		return CreateLabel(activity,text,BgColor,TextColor,minWidth,minHeight,labelGravity,btnTextSize,Typeface.NORMAL,id);
	}	
	
	public static LinearLayout CreateLabel(Activity activity, String text, int BgColor,int TextColor, int minWidth, int minHeight, int gravity, int TextSize, int style, int id) {
		LinearLayout l = new LinearLayout(activity);
		             l.setGravity(gravity);
		TextView  tv = new TextView(activity);
		             tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
		             tv.setMinimumHeight((int) (minHeight*hFactor));
		             tv.setMinimumWidth((int) (minWidth*wFactor));
		             tv.setText(text);
		             tv.setBackgroundColor(BgColor);
		             tv.setTextColor(TextColor);
		             tv.setTextSize(TextSize);
		             tv.setTypeface(null, style);
		             // The id goes on the inner TextView, not the returned layout, so
		             // findViewById-based helpers reach the text directly.
		             tv.setId(id);
		             tv.setOnClickListener((OnClickListener) activity);
		l.addView(tv);
		TextView lbl = new TextView(activity);
		         // The trailing spacer has an unscaled 5-pixel minimum width and leaves a gap
		         // between labels placed side by side in a row.
		         lbl.setMinWidth(5);l.addView(lbl);
		return l;
	}
	
	public static Button CreateButton(Activity activity, int id, String text, int minWidth, int TextSize) {
		Button button = new Button(activity);
		       // The 30-pixel minimum height is not scaled, although the width is.
		       button.setMinimumHeight(30);
		       button.setText(text);
		       button.setTextSize(TextSize);
		       button.setWidth((int) (minWidth*wFactor));
		       button.setId(id);
		       button.setOnClickListener((OnClickListener) activity);
		return button;
	}	
	
	public static LinearLayout createButton(Activity activity, String text, int w, int h, int textSize, int id){
		LinearLayout frame = new LinearLayout(activity);
					 frame.setGravity(Gravity.CENTER);
					 frame.setLayoutParams(new FrameLayout.LayoutParams( (int) (w*wFactor), (int) (h*hFactor)));
	    // The frame and the label get the same scaled size, so the gradient fills the whole frame.
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int) (w*wFactor), (int) (h*hFactor));
	    TextView label = new TextView(activity);
	             label.setLayoutParams(params);
	      label.setBackground(makeBackground( Color.rgb( 0, 60, 129 ),Color.rgb( 25,125,195 )));
	      label.setText(text);
	      label.setTextColor(Color.WHITE);
	      label.setGravity( Gravity.CENTER );
	      label.setTextSize(textSize);
	      label.setId(id);
	      label.setOnClickListener((OnClickListener) activity);
	      frame.addView(label);
		return frame;
	}
	
    private static GradientDrawable makeBackground( int startColor, int endColor ) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] { startColor, endColor} );
        // Corners scale with width. Example: wFactor 2.25 gives an 18-pixel radius.
        background.setCornerRadius(cornerRadius*wFactor);
        return background;
    }	
	
	public static ImageView CreateImage(Activity activity, Bitmap bitmap, int width, int height) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( (int) (width*wFactor), (int) (height*hFactor));
        ImageView	iv = new ImageView(activity);
        iv.setAdjustViewBounds(true);
        iv.setLayoutParams(lp);
        // The white fill applies only to the drawing cache; the view's background is left as it
        // is.
        iv.setDrawingCacheBackgroundColor(Color.WHITE);
        iv.setOnClickListener((OnClickListener) activity);
        iv.setImageBitmap(bitmap);
		return iv;
	}
	
	public static EditText CreateTextBox(Activity activity, String text,int BgColor,int minWidth,int minHeight,int id) {
		EditText tb = new EditText(activity);
		             tb.setGravity(Gravity.CENTER);
		             tb.setMinimumHeight((int) (minHeight*hFactor));
		             tb.setMinimumWidth((int) (minWidth*wFactor));
		             tb.setText(text);
		             tb.setBackgroundColor(BgColor);
		             tb.setTextColor(mTextColor);
		             tb.setTextSize(btnTextSize);
		             tb.setTypeface(null, Typeface.BOLD);
		             tb.setId(id);
		             tb.setOnClickListener((OnClickListener) activity);
		             // Both click and key events go to the Activity, so it must implement both
		             // listener interfaces.
		             tb.setOnKeyListener((OnKeyListener) activity);
		             tb.setFocusable(true);
		return tb;
	}		

	/**
	 * Every digit, "." and "-" key shares baseId, so the click handler has to tell them apart by
	 * the clicked view's text. The "<=" key uses baseId+1 and the last key baseId+2, and rows are
	 * separated by padding views.
	 */
	public static LinearLayout CreateNumKbd(Activity activity, int baseId, int w,int h,int fontSize) {	
		int c = Color.LTGRAY;
		LinearLayout numKbd = new LinearLayout(activity);
					 numKbd.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row1 = new LinearLayout(activity);			 				               
 				     row1.setGravity(Gravity.CENTER);
				     row1.addView(CreateLabel(activity,"1", c, w, h, baseId));
				     row1.addView(CreateLabel(activity,"2", c, w, h, baseId));
				     row1.addView(CreateLabel(activity,"3", c, w, h, baseId));
				     row1.addView(CreateLabel(activity,"<=", c, w, h, baseId+1));
 				numKbd.addView(row1);
 				numKbd.addView(CreatePadding(activity, 1,3));
		LinearLayout row2 = new LinearLayout(activity);			 				               
		             row2.setGravity(Gravity.CENTER);
				     row2.addView(CreateLabel(activity,"4", c, w, h, baseId));
				     row2.addView(CreateLabel(activity,"5", c, w, h, baseId));
				     row2.addView(CreateLabel(activity,"6", c, w, h, baseId));
				     row2.addView(CreateLabel(activity,".", c, w, h, baseId));
				numKbd.addView(row2);	 
			    numKbd.addView(CreatePadding(activity, 1,3));
		LinearLayout row3 = new LinearLayout(activity);			 				               
				     row3.setGravity(Gravity.CENTER);
				     row3.addView(CreateLabel(activity,"7", c, w, h, baseId));
				     row3.addView(CreateLabel(activity,"8", c, w, h, baseId));
				     row3.addView(CreateLabel(activity,"9", c, w, h, baseId));
				     row3.addView(CreateLabel(activity,"-", c, w, h, baseId));
				 numKbd.addView(row3);	 
				 numKbd.addView(CreatePadding(activity, 1,3));
		LinearLayout row4 = new LinearLayout(activity);			 				               
				     row4.setGravity(Gravity.CENTER);
				     // The zero key is given three columns' width plus 3 before scaling, so its
				     // row lines up roughly with the three-key rows above.
				     row4.addView(CreateLabel(activity,"0", c, (w*3)+3, h, baseId));
				     row4.addView(CreateLabel(activity,"נקה", c, w, h, baseId+2));
				 numKbd.addView(row4);	 
		
				 return numKbd;
	}		

	public static void setCellText(Activity activity, int id, String text) {
		   // The cast works for any TextView subclass, such as EditText or Button. If the id is
		   // not in the current layout, findViewById returns null and setText throws
		   // NullPointerException.
		   TextView tv = (TextView) activity.findViewById(id);
				    tv.setText(text);
	}

	public static String getCellText(Activity activity, int id) {
	       TextView tv = (TextView) activity.findViewById(id);
	           return tv.getText().toString();
	}	

	public static void setStockStatus(Activity activity, int id, int quantity) {
		TextView tv = (TextView) activity.findViewById(id);
		// Zero and negative quantities both give the second string.
		String status = quantity > 0 ? "יש" : "אין";
		       tv.setText(status);
	}
	
	public static String readFile(String path){
	    File file = new File(path);
	    
	    // A missing file yields an empty string rather than an error.
	    if (! file.exists()) return "";
	      StringBuilder text = new StringBuilder();

	      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
	          String line;

	          while ((line = br.readLine()) != null) {
	              text.append(line);
	              // Every line, including the last, ends with '\n', so a non-empty result always
	              // ends in a newline whatever the file's own last line ended with.
	              text.append('\n');
	          }
	      }
	      catch (IOException e) {
	    	  // On a read error the text gathered so far is still returned.
	    	  Log.d("Utils.readFile", e.getMessage());
	          e.printStackTrace();
	      }
	      return text.toString();		
	}

	public static String  Format(float amount,  String format){
		// A pattern that DecimalFormat rejects throws IllegalArgumentException here.
		fmt.applyPattern(format);
		return fmt.format(amount);
	}

	public static String  Format(int num,  String format){
		fmt.applyPattern(format);
		return fmt.format(num);
	}
	
	public static String  GetDateTime(String format){
		// Locale.US keeps digits and month and day names in English whatever the device locale is.
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	public static String  FormatDate(String date){
	     // Expects at least eight characters and reorders fixed slices. Example: "12345678"
	     // becomes "78/56/34"; a shorter string throws StringIndexOutOfBoundsException.
	     return (date.substring(6,8)+"/"+date.substring(4,6)+"/"+date.substring(2,4));
	}

	public static void fileCopy(String source, String destination, String fileName) {
		File file = new File(source);
		    // A missing source returns silently, and no destination directory is created.
		    if (! file.exists()) return;
		    new File(destination).mkdirs();
		// FileOutputStream truncates an existing file of this name, so it is overwritten.
		File dstFile = new File(destination+"/"+fileName);
		
        int bufSize = 4*1024;
		byte[] buffer = new byte[bufSize];
		int bytesRead;
		try (FileInputStream inFile = new FileInputStream(source);
		     BufferedInputStream buffIn = new BufferedInputStream(inFile);
		     FileOutputStream outFile = new FileOutputStream(dstFile)) {
			// Copies in 4 KB chunks until read returns -1 at end of stream. A 10 KB file takes
			// three reads: 4096, 4096 and 2048 bytes.
			while((bytesRead = buffIn.read(buffer)) > 0){
				outFile.write(buffer, 0, bytesRead);
			}
		}catch (FileNotFoundException e) {
			// Errors are logged and swallowed, so callers cannot tell whether the copy completed.
			Log.d("Handysel",e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void writeTextFile(String fileName, String theText) {
		// The file is replaced, not appended to, and its parent directory must already exist or
		// the open fails with an IOException.
		File file = new File(fileName);
	        try (FileOutputStream fout = new FileOutputStream(file);
	             OutputStreamWriter out = new OutputStreamWriter(fout)) {
	                // A CRLF pair is always added after the text, and it is written with the
	                // platform default charset.
	                out.write(theText); out.write("\r\n");
	                out.close(); fout.close();
	                LogW.d("Utils.writeTextFile", "Success...");
	        }
		    catch (IOException e)
		    {
		        LogW.d("Utils.writeTextFile", e.getMessage());
		        e.printStackTrace();
		    }
		}

}
