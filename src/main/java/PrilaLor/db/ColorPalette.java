/*
 * Writes the HTML of a colour-picker popup whose cells pass a "#RRGGBB" code back to the opener
 * page. Levels run on a 0 to 16 scale, which OneColorCalc turns into a doubled hex digit and
 * ColorCalc joins into an RGB code. ColorPalettePage emits the pass_back script first. It then
 * writes fifteen hue rows from ColorPaletteRow with varying brightness bounds, followed by one
 * grey row from GreyPaletteRow.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.util.Map;

import org.apache.log4j.Logger;

public class ColorPalette {

    	static Logger logger = Logger.getLogger(ColorPalette.class);
    	
    	/**
    	 * Maps 0 to 15 onto a doubled hex digit, so 10 gives "AA"; 16 is clamped to "FF", and any
    	 * value outside 0 to 16 gives "00".
    	 */
    	public static String OneColorCalc(int colorP) {
    		
    		String retStr = "00";
    		if (colorP == 0) retStr = "00";
    		if (colorP == 1) retStr = "11";
    		if (colorP == 2) retStr = "22";
    		if (colorP == 3) retStr = "33";
    		if (colorP == 4) retStr = "44";
    		if (colorP == 5) retStr = "55";
    		if (colorP == 6) retStr = "66";
    		if (colorP == 7) retStr = "77";
    		if (colorP == 8) retStr = "88";
    		if (colorP == 9) retStr = "99";
    		if (colorP == 10) retStr = "AA";
    		if (colorP == 11) retStr = "BB";
    		if (colorP == 12) retStr = "CC";
    		if (colorP == 13) retStr = "DD";
    		if (colorP == 14) retStr = "EE";
    		if (colorP == 15) retStr = "FF";
    		if (colorP == 16) retStr = "FF";
    		return retStr;
		}
    	
    	/**
    	 * Joins the red, green and blue levels, so (15, 8, 0) gives "FF8800".
    	 */
    	public static String ColorCalc(int redP, int greenP, int blueP) {
    	
    		String retStr = OneColorCalc(redP) + OneColorCalc(greenP) + OneColorCalc(blueP);
    		return retStr;
   		}
    	
    	/**
    	 * Walks round the colour wheel from red at maxP: green up, red down, blue up, green down,
    	 * red up, then blue down, stopping one step above minP so the starting colour is not
    	 * repeated. With 4, 0 and 2 it prints 12 cells, from "440000" to "440022". If maxP-minP is
    	 * not a multiple of stepP a channel can pass maxP, and a level beyond 16 prints as "00".
    	 */
    	public static void ColorPaletteRow(PrintWriter o, int maxP, int minP, int stepP) {

    		int redCol, greenCol, blueCol;
    		redCol = maxP;
    		greenCol = minP;
    		blueCol = minP;
    		
    		o.print("<CENTER><TABLE BGCOLOR=#000000 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR>");		
    		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
    		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");

    		while (greenCol < maxP) {
    			greenCol = greenCol + stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}
    		
    		while (redCol > minP) {
    			redCol = redCol - stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}
    		
    		while (blueCol < maxP) {
    			blueCol = blueCol + stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}
    		
    		while (greenCol > minP) {
    			greenCol = greenCol - stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}

    		while (redCol < maxP) {
    			redCol = redCol + stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}
    		while (blueCol > (minP+stepP)) {
    			blueCol = blueCol - stepP ;
        		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
        		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;</A></TD>");
    		}

    		o.print("</TR></TABLE></CENTER>");
   		}
    	
    	/**
    	 * Raises all three channels together from minP and stops once green reaches maxP-stepP, so
    	 * with 16, 0 and 1 it prints 16 cells from "000000" to "FFFFFF".
    	 */
    	public static void GreyPaletteRow(PrintWriter o, int maxP, int minP, int stepP) {
    		
    		int redCol, greenCol, blueCol;
    		redCol = minP;
    		greenCol = minP;
    		blueCol = minP;
    		
    		o.print("<CENTER><TABLE BGCOLOR=#000000 CELLPADDING=0 CELLSPACING=0 BORDER=1><TR>");		
    		o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
    		o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;&nbsp;</A></TD>");
    		
    		while(greenCol < maxP-stepP) {
    			redCol = redCol + stepP ;
    			greenCol = greenCol + stepP ;
    			blueCol = blueCol + stepP ;
       			
    			o.print("<TD BGCOLOR=#"+ColorCalc(redCol, greenCol, blueCol));
    			o.print("><A HREF=\"javascript:pass_back('#"+ColorCalc(redCol, greenCol, blueCol)+"') \">&nbsp;&nbsp;&nbsp;</A></TD>");
    		}

    		o.print("</TR></TABLE></CENTER>");

    	}
    	
    	public static void ColorPalettePage(PrintWriter o, Map sParMap, Map gConMap) {

    		int rowStep, rowMin, rowMax;
    				        
    		o.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
    		o.println("function pass_back(val) {");
	    	// The chosen code goes into the opener's colorConditForm.I_CODE field and is also
	    	// shown as that field's background.
	    	o.println("opener.document.colorConditForm.I_CODE.value = val;");
    		o.println("opener.document.colorConditForm.I_CODE.style.backgroundColor = val;");
    		o.println("}");
    		o.println("</SCRIPT>");
    		
    		
    		
    		// Farebne
    		rowStep = 2;
    		// The leading zeros make 00, 01 and 02 octal literals, which equal 0, 1 and 2.
    		rowMin = 00;
    		rowMax = 02;

    		// Eight rows with minimum 0 and maximum 2, 4, up to 16, running from dark to
    		// full-strength hues.
    		for (int i=0; i<8;i++) {
    			
	    		ColorPaletteRow(o, rowMax, rowMin, rowStep);
	    		rowMax = rowMax + 2;
    		
    		}

   			rowMin = 02;
   			rowMax = 16;
    		// Seven rows with maximum 16 and minimum 2, 4, up to 14, giving paler hues; the step
    		// is 2 throughout, so each span is an exact number of steps.
    		for (int i=0; i<7;i++) {
    			
	    		ColorPaletteRow(o, rowMax, rowMin, rowStep);
	    		rowMin = rowMin + 2;
    		}

    		// Siva
    		GreyPaletteRow(o, 16, 00, 01);
	    }

}
