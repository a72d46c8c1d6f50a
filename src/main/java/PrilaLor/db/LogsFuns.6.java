package PrilaLor.db;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

public class LogsFuns {

/**
 * Returns the text with the five HTML-special characters replaced by entities, so page and user
 * names can go into element text and quoted applet parameter values. A null input gives an empty
 * string.
 */
private static String htmlText(String s) {
    if (s == null) {
        return "";
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);
        }
    }
    return sb.toString();
}

/**
 * Writes a month-by-page hit table to o, optionally a month-by-user table, and pie or line chart
 * applets. The values of S_USER, S_PAGE, S_GRAPH_TYPE, S_XVALD, S_XRESRC and S_XUSER must all be
 * non-null, because each is dereferenced without a check. Every file in pStatDir is read as one
 * month of statistics.
 */
public static void StatsAllView(PrintWriter o,Map gConMap,Map sParMap,String pStatDir) {
    // Parametros de seleccion
    String sUser      = (String) sParMap.get("S_USER");
    String sPage      = (String) sParMap.get("S_PAGE");
    String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
    String sAllPages  = (String) sParMap.get("S_XVALD");
    String sCumulGr   = (String) sParMap.get("S_XRESRC"); 
    String sXUsers    = (String) sParMap.get("S_XUSER");
    // Arrays de informacion
    ArrayList statDirArr = new ArrayList();
    ArrayList monthPagesArr = new ArrayList();
    ArrayList monthPageHitsArr = new ArrayList();
    ArrayList monthUsersArr = new ArrayList();
    ArrayList monthUserHitsArr = new ArrayList();
    // Carga nombres de archivos de estadisticas
    File dirStat = new File(pStatDir);
    // list() returns null when the directory is missing or unreadable. In that case no months are
    // loaded, and the tables have only headers and a zero total.
    String[] filesInDirStat = dirStat.list();
    if (filesInDirStat != null) {
        for (int m=0;m<filesInDirStat.length;m++) {
            statDirArr.add(filesInDirStat[m]);
        }
    }
    // The sorted file names set the row order of every table and the x order of every chart.
    // dateHitArr and the chart labels rely on that same order.
    statDirArr = GlobalFuns.SortStrArray(statDirArr);
    String workLine      = "";
    int    lPos1         = 0;
    int    lPos2         = 0;
    int    lPos3         = 0;
    String lMonthCode    = "";
    String lDate         = "";
    String lUser         = "";
    String lPage         = "";
    String strQty        = "0";
    int    numQty        = 0;
    int    sumQty        = 0;
    int    indexPage     = -1;
    int    indexUser     = -1;
    boolean lSelect      = false;
    String  col1         = "#F0F0F0";
    String  col2         = "#E0E0E0";       
    String  coln         = col1;
    String  colOver      = "#D0FFD0"; 
    // Acumula visitas por mes y pagina (y por mes y usuario)
    for (int a=0;a<statDirArr.size();a++) {
      // The month code is the file name from character 10 onward, so every file name must be at
      // least 10 characters long. The later substring(8) on the "month;name" keys assumes this
      // code is exactly 7 characters. For example, a 7-character code plus ";" puts the name at
      // offset 8.
      lMonthCode = ((String)statDirArr.get(a)).substring(10);
      ArrayList statArr = FileStatsLoad(pStatDir+File.separator+statDirArr.get(a));
      for (int i=0;i<statArr.size();i++) {
        workLine = (String)statArr.get(i);
        // Each line must hold at least three ';' separators, in the form x;user;page;qty. If one
        // is missing, indexOf returns -1 and the substring calls misalign or throw.
        lPos1  = workLine.indexOf(";");
        lPos2  = workLine.indexOf(";",lPos1+1);
        lPos3  = workLine.indexOf(";",lPos2+1);
        lUser  = workLine.substring(lPos1+1,lPos2);
        lPage  = workLine.substring(lPos2+1,lPos3);        
        strQty = workLine.substring(lPos3+1);
        lSelect = true; 
        // Seleccion de usuarios
        if (sUser.length()>0 && !sUser.equals("%")) {
          if (!GlobalFuns.NonSqlStrSelect(lUser,sUser)) {
            lSelect = false;
          }
        }
        // EXCLUIMOS USUARIOS FIJOS
        if (lUser.equals("ATTEYADM")) {
          lSelect = false;
        }
        if (lUser.equals("ATTEYAUSER")) {
          lSelect = false;
        }
        // Seleccion de paginas
        if (sPage.length()>0 && !sPage.equals("%")) {
          if (!GlobalFuns.NonSqlStrSelect(lPage,sPage)) {
            lSelect = false;
          }
        }
        // Unless S_XVALD is "ON", only pages that DescribePages.IsPageSearch accepts are counted.
        if (!sAllPages.equals("ON") && lSelect) {
          lSelect = DescribePages.IsPageSearch(lPage);
        }
        // Analisis estadisticas
        if (!lUser.equals("NULL") && lPage.length()>1 && lSelect) {
          try {
              // A quantity that does not parse counts as one hit.
              numQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              numQty = 1;
          }
          // Analisis de paginas
          indexPage = -1;
          for (int j=0;j<monthPagesArr.size();j++) {
              // Keys are "month;page", so the same page in different months stays separate until
              // the merge below. Only the first match is used.
              if (indexPage==-1 && (lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
                  indexPage = j;
              }
          }
          if (indexPage==-1) {
              monthPagesArr.add(lMonthCode+";"+lPage);
              monthPageHitsArr.add(String.valueOf(numQty));
          }
          else {
              strQty = (String)monthPageHitsArr.get(indexPage);
              try {
                  sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  sumQty = 1;
              }
              // Replacing the value at the same index keeps monthPageHitsArr aligned one-to-one
              // with monthPagesArr.
              monthPageHitsArr.remove(indexPage);
              monthPageHitsArr.add(indexPage,String.valueOf(sumQty+numQty));
          }
          if (sXUsers.equals("ON")) {
              // Analisis de Usuarios
              indexUser = -1;
              for (int j=0;j<monthUsersArr.size();j++) {
                  if (indexUser==-1 && (lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                      indexUser = j;
                  }
              }
              if (indexUser==-1) {
                  monthUsersArr.add(lMonthCode+";"+lUser);
                  monthUserHitsArr.add(String.valueOf(numQty));
              }
              else {
                  strQty = (String)monthUserHitsArr.get(indexUser);
                  try {
                      sumQty = (Integer.valueOf(strQty)).intValue();
                  }
                  catch (Exception eInt) {
                      sumQty = 1;
                  }
                  monthUserHitsArr.remove(indexUser);
                  monthUserHitsArr.add(indexUser,String.valueOf(sumQty+numQty));
              }
          }
        }
      }
    }
    // Genera Array de Paginas - Puede haber ambiguedades por cambio de nombres de paginas
    ArrayList pagesArr    = new ArrayList();
    ArrayList pageHitsArr = new ArrayList();
    ArrayList usersArr    = new ArrayList();
    ArrayList userHitsArr = new ArrayList();
    ArrayList dateHitArr  = new ArrayList();
    for (int i=0;i<monthPagesArr.size();i++) {
      // This strips the 7-character month code and the ';' to leave the page name.
      lPage       = ((String)monthPagesArr.get(i)).substring(8);
      strQty      = (String) monthPageHitsArr.get(i);
      try {
          numQty = (Integer.valueOf(strQty)).intValue();
      }
      catch (Exception eInt) {
          // Here an unparsable count adds nothing, while the stored-sum fallback below adds one.
          numQty = 0;
      }
      indexPage = -1;
      for (int j=0;j<pagesArr.size();j++) {
          if (indexPage==-1 && lPage.equals((String) pagesArr.get(j))) {
              indexPage = j;
          }
      }
      if (indexPage==-1) {
          pagesArr.add(lPage);
          pageHitsArr.add(String.valueOf(numQty));
      }
      else {
          strQty = (String)pageHitsArr.get(indexPage);
          try {
              sumQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              sumQty = 1;
          }
          pageHitsArr.remove(indexPage);
          pageHitsArr.add(indexPage,String.valueOf(sumQty+numQty));
      }
    }
    // Genera Array de Usuarios
    if (sXUsers.equals("ON")) {
        for (int i=0;i<monthUsersArr.size();i++) {
          // This strips the month prefix the same way as for pages. See the note on the month code
          // length.
          lUser       = ((String)monthUsersArr.get(i)).substring(8);
          strQty      = (String) monthUserHitsArr.get(i);
          try {
              numQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              numQty = 0;
          }
          indexUser = -1;
          for (int j=0;j<usersArr.size();j++) {
              if (indexUser==-1 && lUser.equals((String) usersArr.get(j))) {
                  indexUser = j;
              }
          }
          if (indexUser==-1) {
              usersArr.add(lUser);
              userHitsArr.add(String.valueOf(numQty));
          }
          else {
              strQty = (String)userHitsArr.get(indexUser);
              try {
                  sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  sumQty = 1;
              }
              userHitsArr.remove(indexUser);
              userHitsArr.add(indexUser,String.valueOf(sumQty+numQty));
          }
        }              
    } 
    // Genera Tabla de Informacion
    o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
    o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    // Cabecera de tabla
    o.println("<TR class=\"FormStyle\">");
    o.println("<TH>"+GetLang("gwLangDate")+"</TH>");
    // Array de indices de paginas ordenado por visitas
    ArrayList posArr = GlobalFuns.MakePosSortDoubleArray(pageHitsArr,"D");
    for (int i = 0 ; i < posArr.size(); i++) {
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        o.println("<TH>"+htmlText((String)pagesArr.get(indexPage))+"</TH>");
    }
    o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
    o.println("</TR>");
    // One row is written for every file, even when it has no selected hits. This keeps dateHitArr
    // the same length as the chart labels.
    for (int a=0;a<statDirArr.size();a++) {
      lMonthCode = ((String)statDirArr.get(a)).substring(10);
      o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TH NOWRAP>"+lMonthCode+"</TH>");
          sumQty = 0;
          for (int i = 0 ; i < posArr.size(); i++) {
              strQty = (String)posArr.get(i);
              try {
                  indexPage = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  indexPage = 0;
              }
              lPage = (String)pagesArr.get(indexPage);
              strQty = "0";
              // A month with no entry for this page shows "0". The scan does not stop early, but
              // the keys are unique, so only one entry can match.
              for (int j = 0 ; j < monthPagesArr.size(); j++) {
                  if ((lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
                      strQty = (String)monthPageHitsArr.get(j);
                  }
              }
              o.println("<TD ALIGN=RIGHT>"+strQty+"</TD>");
              try {
                  numQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  numQty = 0;
              }
              sumQty = sumQty + numQty;
          }
          o.println("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
          // Total del mes para el grafico de lineas
          dateHitArr.add(String.valueOf(sumQty));
          o.println("</TR>");
          // Comparing references works because coln only ever holds col1 or col2 itself. This
          // alternates the row shading.
          if (coln==col1) {
            coln = col2;
          }
          else {
            coln= col1;
          }
    }
    // Linea de totales
    sumQty = 0;
    o.println("<TR class=\"FormStyle\"><TH></TH>");
    for (int i = 0 ; i < posArr.size(); i++) {
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        o.println("<TH>"+(String)pageHitsArr.get(indexPage)+"</TH>");
        strQty = (String)pageHitsArr.get(indexPage);
        try {
            numQty = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            // An unparsable page total counts as 1 in the grand total.
            numQty = 1;
        }
        sumQty = sumQty + numQty;
    }
    o.println("<TH>"+sumQty+"</TH>");
    o.println("</TR>");
    o.println("</TABLE></TD></TR></TABLE>");
    // Codigo para graficos si aplicara 2 (Pie)
    if (sGraphType.equals("2")) {
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=pie>");
    o.print("<param name=sampleValues value=\"");
        // Values and labels come from the same posArr loop, so slice i matches label i.
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
                if (i>0) {
                    o.print(",");
                }
          o.print((String)pageHitsArr.get(indexPage));
        }
    o.println("\">");
    o.print("<param name=sampleLabels value=\"");
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
                if (i>0) {
                    o.print(",");
                }
                o.print(htmlText((String)pagesArr.get(indexPage)));
        }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
	o.println("<param name=sampleLabelStyle value=outside>");
	o.println("<param name=percentLabelsOn value=true>");
	o.println("<param name=percentLabelStyle value=outside>");
	o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
	o.println("<param name=sliceSeperatorColor value=white>");
	o.println("<param name=selectionStyle value=detached>");
	o.println("<param name=detachedDistance value=0.2>");
	o.println("<param name=3dModeOn value=true>");
	o.println("<param name=depth value=0.12>");
	o.println("<param name=angle value=45>");
	o.println("<param name=legendOn value=true>");
	o.println("<param name=pieRotationOn value=true>");
    o.println("<param name=background value=white>");
    o.println("</applet>");
    }
    // Codigo para graficos si aplicara 3 (Linea)
    if (sGraphType.equals("3")) {
    int superSumQty = 0;    
    o.println("<BR>");    
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=line>");
    o.println("<param name=seriesCount value="+(posArr.size()+1)+">");
    o.print("<param name=sampleValues_0 value=\"");
        superSumQty = 0;
        for (int i = 0 ; i < dateHitArr.size(); i++) {
                if (i>0) {
                    o.print(",");
                }          
          // With S_XRESRC set to "ON", each point is a running sum. For example, monthly values 3,
          // 5, 2 plot as 3, 8, 10.
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf((String)dateHitArr.get(i))).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;              
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print((String)dateHitArr.get(i));
          }
        }
    o.println("\">");
    for (int i = 0 ; i < posArr.size(); i++) {
        // The running sum restarts for each page series.
        superSumQty = 0;
        o.print("<param name=sampleValues_"+(i+1)+" value=\"");
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        lPage = (String)pagesArr.get(indexPage);
        for (int a = 0;a<statDirArr.size();a++) {
          lMonthCode = ((String)statDirArr.get(a)).substring(10);
          strQty = "0";
          for (int j = 0 ; j < monthPagesArr.size(); j++) {
            if ((lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
              strQty = (String)monthPageHitsArr.get(j);
            }
          }
          if (a>0) {
              o.print(",");
          }
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print(strQty); 
          }
        }
        o.println("\">");
    } 
    
    // sampleColors
    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
    // sampleLabels Agregar Etiquetas
    o.print("<param name=sampleLabels value=\"");
    // There is one x label per file, in the same order as the data points, each taken from the
    // month code in the file name.
    for (int a = 0;a<statDirArr.size();a++) {
        if (a>0) {
            o.print(",");
        }
         o.print(((String)statDirArr.get(a)).substring(10)+" ");
    }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
    o.println("<param name=sampleLabelStyle value=below>");
    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=sampleLabelAngle value=315>");        
    o.println("<param name=sampleHighlightOn value=true>");
    o.println("<param name=sampleHighlightStyle value=circle_filled>");
    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=valueLinesOn value=true>");
    o.println("<param name=legendOn value=true>");
    // "Total" labels series 0, and the page names follow in column order to match the
    // sampleValues_i+1 series.
    o.print("<param name=legendLabels value=\"Total");
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
            o.print(","+htmlText((String)pagesArr.get(indexPage)));           
        }
    o.println("\">");
    o.println("<param name=legendFont value=\"Arial,bold,11\">");
    o.println("<param name=valueLabelsOn value=true>");
    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=background value=white>");
    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
     
    
    o.println("<param name=rangeAdjusterOn value=true>");
    o.println("<param name=rangeAdjusterPosition value=right>");
    o.println("<param name=sampleScrollerOn value=true>");
    o.println("</applet>");
    } 
    // The user table is built only when S_XUSER is "ON", because only then were the user lists
    // filled.
    if (sXUsers.equals("ON")) {
      // Genera Tabla de Informacion de usuarios
      o.print("<BR><TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
      o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      // Cabecera de tabla
      o.println("<TR class=\"FormStyle\">");
      o.println("<TH>"+GetLang("gwLangDate")+"</TH>");
      // Ordenamos los datos para generar la tabla
      ArrayList posUsrArr = GlobalFuns.MakePosSortDoubleArray(userHitsArr,"D");
      for (int i = 0 ; i < posUsrArr.size(); i++) {
        strQty = (String)posUsrArr.get(i);
        try {
            indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexUser = 0;
        }
        o.println("<TH>"+htmlText((String)usersArr.get(indexUser))+"</TH>");
      }
      o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
      o.println("</TR>");
      // Row shading continues from where the page table left off.
      for (int a=0;a<statDirArr.size();a++) {
        lMonthCode = ((String)statDirArr.get(a)).substring(10);
        o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TH NOWRAP>"+lMonthCode+"</TH>");
          sumQty = 0;
          for (int i = 0 ; i < posUsrArr.size(); i++) {
            strQty = (String)posUsrArr.get(i);
            try {
                  indexUser = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  indexUser = 0;
            }
            lUser = (String)usersArr.get(indexUser);
            strQty = "0";
            for (int j = 0 ; j < monthUsersArr.size(); j++) {
                  if ((lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                      strQty = (String)monthUserHitsArr.get(j);
                  }
            }
            o.println("<TD ALIGN=RIGHT>"+strQty+"</TD>");
            try {
                  numQty = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  numQty = 0;
            }
            sumQty = sumQty + numQty;
            
          }
          o.println("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
          o.println("</TR>");
          if (coln==col1) {
            coln = col2;
          }
          else {
            coln= col1;
          }
      }
      // Linea de totales
      sumQty = 0;
      o.println("<TR class=\"FormStyle\"><TH></TH>");
      for (int i = 0 ; i < posUsrArr.size(); i++) {
        strQty = (String)posUsrArr.get(i);
        try {
              indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              indexUser = 0;
        }
        o.println("<TH>"+(String)userHitsArr.get(indexUser)+"</TH>");
        strQty = (String)userHitsArr.get(indexUser);
        try {
              numQty = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              // An unparsable user total counts as 1 in the grand total.
              numQty = 1;
        }
        sumQty = sumQty + numQty;
      }
      o.println("<TH>"+sumQty+"</TH>");
      o.println("</TR>");
      o.println("</TABLE></TD></TR></TABLE>");
    // Codigo para graficos si aplicara 3 (Linea)
    if (sGraphType.equals("3")) {
    int superSumQty = 0;    
    o.println("<BR>");    
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=line>");
    // Series 0 of this chart comes from dateHitArr, which holds the monthly totals of the page
    // table. It does not hold user totals.
    o.println("<param name=seriesCount value="+(posUsrArr.size()+1)+">");
    o.print("<param name=sampleValues_0 value=\"");
        superSumQty = 0;
        for (int i = 0 ; i < dateHitArr.size(); i++) {
                if (i>0) {
                    o.print(",");
                }          
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf((String)dateHitArr.get(i))).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;              
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print((String)dateHitArr.get(i));
          }
        }
    o.println("\">");
    for (int i = 0 ; i < posUsrArr.size(); i++) {
        // The running sum restarts for each user series.
        superSumQty = 0;
        o.print("<param name=sampleValues_"+(i+1)+" value=\"");
        strQty = (String)posUsrArr.get(i);
        try {
              indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              indexUser = 0;
        }
        lUser = (String)usersArr.get(indexUser);
        for (int a = 0;a<statDirArr.size();a++) {
          lMonthCode = ((String)statDirArr.get(a)).substring(10);
          strQty = "0";
          for (int j = 0 ; j < monthUsersArr.size(); j++) {
                if ((lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                    strQty = (String)monthUserHitsArr.get(j);
                }
          }
          if (a>0) {
              o.print(",");
          }
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print(strQty); 
          }
        }
        o.println("\">");
    } 
    
    // sampleColors
    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
    // sampleLabels Agregar Etiquetas
    o.print("<param name=sampleLabels value=\"");
    for (int a = 0;a<statDirArr.size();a++) {
        if (a>0) {
            o.print(",");
        }
         o.print(((String)statDirArr.get(a)).substring(10)+" ");
    }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
    o.println("<param name=sampleLabelStyle value=below>");
    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=sampleLabelAngle value=315>");        
    o.println("<param name=sampleHighlightOn value=true>");
    o.println("<param name=sampleHighlightStyle value=circle_filled>");
    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=valueLinesOn value=true>");
    o.println("<param name=legendOn value=true>");
    // "Total" labels series 0, and the user names follow in the same order as the user table
    // columns.
    o.print("<param name=legendLabels value=\"Total");
        for (int i = 0 ; i < posUsrArr.size(); i++) {
            strQty = (String)posUsrArr.get(i);
            try {
                  indexUser = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  indexUser = 0;
            }
            o.print(","+htmlText((String)usersArr.get(indexUser)));           
        }
    o.println("\">");
    o.println("<param name=legendFont value=\"Arial,bold,11\">");
    o.println("<param name=valueLabelsOn value=true>");
    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=background value=white>");
    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
    o.println("<param name=rangeAdjusterOn value=true>");
    o.println("<param name=rangeAdjusterPosition value=right>");
    o.println("<param name=sampleScrollerOn value=true>");
    o.println("</applet>");
    }/* Fin de Graficos */
      
    }
  }

}
