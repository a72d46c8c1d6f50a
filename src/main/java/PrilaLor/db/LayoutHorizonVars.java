/*
 * Holds the string settings of one layout entry in public fields that the constructor fills and
 * callers read directly, and it is serializable. Private static helpers read shared static maps to
 * turn a code into language text or a sort number.
 */
package PrilaLor.db;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class LayoutHorizonVars implements Serializable {

  static Logger logger = Logger.getLogger(LayoutHorizonVars.class.getName());

  public String title, layout, align, valign, colorize, link, bottom, format, previous, indent, titlelink, titlespan, multi;
  public String plaintextctrl, headprops, xmlheader, xmldata;

  /**
   * Each argument is copied into the field of the same position, with no checks, so null values
   * are stored as given.
   */
  public LayoutHorizonVars(String pTitle, String pLayout, String pAlign, String pValign, String pColorize,
						   String pLink, String pBottom, String pFormat, String pPrevious, String pIndent, String pTitleLink, String pTitleSpan,
						   String pMulti, String pPlainTextCtrl,
						   String pHeadProps, String pXmlHeader, String pXmlData) {
    this.title = pTitle;
	this.layout = pLayout;
	this.align = pAlign;
	this.valign = pValign;
	this.colorize = pColorize;
	this.link = pLink;
	this.bottom = pBottom;
	this.format = pFormat;
	this.previous = pPrevious;
	this.indent = pIndent;
	this.titlelink = pTitleLink;
	this.titlespan = pTitleSpan;
	this.multi = pMulti;
	this.plaintextctrl = pPlainTextCtrl;
	this.headprops = pHeadProps;
	this.xmlheader = pXmlHeader;
	this.xmldata = pXmlData;
  }

  private static String GetLang(String pCode){ return (String) GlobalLangs.langMap.get(pCode); }
  private static int GetSort(String pCode){
	int lSort = 0;
	try {
 	  // A code absent from sortMap gives null, and reading number then throws. The catch logs the
 	  // code and keeps 0.
 	  lSort = ((SortMaps) SortMaps.sortMap.get(pCode)).number;
	} catch (Exception eSort) { logger.error("Code : " + pCode + " : " + eSort.getMessage(), eSort); }
	return lSort;
  }
  private static String GetSortS(String pCode){
	int lSort = 0;
	try {
 	  lSort = ((SortMaps) SortMaps.sortMap.get(pCode)).number;
	} catch (Exception eSort) { logger.error("Code : " + pCode + " : " + eSort.getMessage(), eSort); }
	// Returns the same number as decimal text, for example 7 becomes "7" and a failed lookup
	// becomes "0".
	return String.valueOf(lSort);
  }

}
