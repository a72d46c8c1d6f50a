/*
 * Runs every GET and POST through one sequence: build the request's map of global constants, log
 * the user in, normalise the search parameters into sParMap, open the chosen instance's
 * connection, pass the access gate, then render the page chosen by PTYPE_ID. gConMap and sParMap
 * are plain maps filled step by step and read by all later helpers, so the order of the calls in
 * doControl matters. Each request is bracketed by a START and an END log line that share one log
 * id. A failed login writes the login form and returns before any search map is built or any
 * connection is opened.
 */
package PrilaLor.servlet;

import PrilaLor.db.AccessControl;
import PrilaLor.db.Calendary;
import PrilaLor.db.ColorPalette;
import PrilaLor.db.ConfigFuns;
import PrilaLor.db.ConvertCharSet;
import PrilaLor.db.DashBoardFuns;
import PrilaLor.db.DatabaseCon;
import PrilaLor.db.DatabaseConFuns;
import PrilaLor.db.DescribePages;
import PrilaLor.db.ExternalLoad;
import PrilaLor.db.FilterVars;
import PrilaLor.db.GlobalCurrs;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GlobalMaps;
import PrilaLor.db.GlobalVars;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.HelpMan;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.InitSearchMap;
import PrilaLor.db.LastTenLinks;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.LicenceVars;
import PrilaLor.db.LogsFuns;
import PrilaLor.db.MakeSql;
import PrilaLor.db.ModelLoad;
import PrilaLor.db.OrgSoBFuns;
import PrilaLor.db.PageStart;
import PrilaLor.db.PagePermission;
import PrilaLor.db.ParamMaps;
import PrilaLor.db.RangeMaps;
import PrilaLor.db.RangeVars;
import PrilaLor.db.ReportGrpSave;
import PrilaLor.db.ResponsibilityFuns;
import PrilaLor.db.SaveLink;
import PrilaLor.db.SavedMemory;
import PrilaLor.db.SearchFldActMap;
import PrilaLor.db.SearchFldRunMap;
import PrilaLor.db.SearchForm;
import PrilaLor.db.SendLink;
import PrilaLor.db.SettingsFuns;
import PrilaLor.db.SortMaps;
import PrilaLor.db.SortVars;
import PrilaLor.db.UserSettings;
import PrilaLor.db.UserTrxSave;
import PrilaLor.db.VersionInfo;
import PrilaLor.db.dna.GraphMemory;
import PrilaLor.db.dna.Memorize;
import PrilaLor.db.dna.Search;
import PrilaLor.db.dna.SearchMemory;
import PrilaLor.db.exports.XLSExports;
import PrilaLor.db.reports.GLRentability;
import PrilaLor.db.statreps.StatRepsColHyp;
import PrilaLor.db.statreps.StatRepsConditions;
import PrilaLor.db.statreps.StatRepsDetailTabs;
import PrilaLor.db.statreps.StatRepsDetailXLinks;
import PrilaLor.db.statreps.StatRepsDetails;
import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StatRepsFrmColHyp;
import PrilaLor.db.statreps.StatRepsGenDef;
import PrilaLor.db.statreps.StatRepsMenuGrps;
import PrilaLor.db.statreps.StaticReps;
import PrilaLor.db.updates.UpdateForms;
import PrilaLor.db.updates.UpdateFuns;
import PrilaLor.ldap.LDAPCon;
import PrilaLor.ldap.LDAPOrgSoBFuns;
import PrilaLor.ldap.LDAPUserRespons;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The front controller (gvUrl = ApplStream.do): prepares the maps of a request, logs the user in,
 * checks the access licence, then renders the page chosen by PTYPE_ID.
 */
public class ApplStream extends HttpServlet {

  private static final String CHAR_SET_TYPE = "UTF-8";
  private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

  static Logger logger = Logger.getLogger(ApplStream.class);

  /**
   * Appended to the start time so each log id stays unique even when two requests start in the
   * same millisecond.
   */
  private static final AtomicLong logSequence = new AtomicLong();

  //Initialize global variables
  public void init(ServletConfig config) throws ServletException {
      super.init(config);
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      // GET and POST take the same path, so any parameter may come in either the query or the form
      // body.
      doControl(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      doControl(request, response);
  }

  private void doControl(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType(CONTENT_TYPE);
      // Must run before any parameter is read, or the container decodes them with its own default;
      // GlobalMaps reads C_LANG just below.
      request.setCharacterEncoding(CHAR_SET_TYPE);
      // The content type is set before the writer is taken, so the writer uses the UTF-8 charset.
      PrintWriter out = response.getWriter();
      long start = System.currentTimeMillis();
      String sessionId = request.getSession().getId(); // the logout invalidates the session

      // Runs before Login because the login form needs the language texts and gvUrl, and Login
      // reads the portal locations from this map.
      Map gConMap = GlobalMaps(request);
      if (!Login(request, out, gConMap)) {
          out.close();
          gConMap.put("gvUser", null); // the login form: no user logged in
          // LogStart and LogEnd run back to back here, so a request that ends on the login form
          // still gets its START and END lines.
          LogEnd(request, gConMap, LogStart(request, gConMap, sessionId, start), start);
          return;
      }
      // Built only after a successful login; the login form needs none of it.
      Map sParMap = new HashMap();
      int runYes = SearchMaps(request, gConMap, sParMap);
      String memFile = request.getParameter("MEM_FILE");
      // Normalised to an empty string, so LinksDefinition never gets null.
      if (memFile == null) memFile = "";
      Map linkMap = GlobalMaps.LinksDefinition(sParMap, gConMap, memFile);

      // Logged after Login, so the START line carries the upper-cased user.
      String logId = LogStart(request, gConMap, sessionId, start);
      // May be null. Gate and AfterGate get it as it is, and Close skips a null connection.
      Connection con = Connect(sParMap, gConMap, request);

      // On a failed gate the connection is closed here. On a pass, AfterGate closes it on each of
      // its paths.
      if (Gate(con, gConMap)) {
          AfterGate(request, out, con, gConMap, sParMap, linkMap, runYes, start);
      } else {
          PageHead(out, gConMap);
          out.println("<body>");
          Search.ErrorLayout(out, gConMap);
          out.println("</body></html>");
          Close(con);
      }
      out.close();
      // Logged after the writer is closed, so the elapsed time covers all of the page's rendering.
      LogEnd(request, gConMap, logId, start);
  }

  /** The global constants of a request: paths, language texts, licence, static maps, connections. */
  public static Map GlobalMaps(HttpServletRequest request) {
      Locale lLocale = request.getLocale();
      // The browser locale's language is upper-cased, e.g. "de" becomes "DE". A C_LANG parameter
      // overrides it unless it is "EXP", and an S_XCHOSE of "C_LANG:FR" overrides both and gives
      // "FR".
      String iLanguage = GlobalLangs.LangSelect(lLocale.getLanguage().toUpperCase(), request.getParameter("C_LANG"), request.getParameter("S_XCHOSE"));

      Map gConMap = GlobalVars.GlobalConstPaths(request);
      // Binds the language's texts to this thread. GetLang in the same thread reads them until the
      // next Langs call, so it has to run on every request even though the thread is reused.
      GlobalLangs.Langs(gConMap, iLanguage);
      LicenceVars.LicenceMap(gConMap);
      SortMaps.SortMap();
      RangeMaps.RangeMap();
      SearchFldActMap.ActiveFldMap();
      SearchFldRunMap.RunPercMap();
      FilterVars.FilterArr();
      // GlobalConsts returns the map used from here on, so the result is reassigned rather than
      // assumed to be the same object.
      gConMap = GlobalVars.GlobalConsts(gConMap, iLanguage, lLocale);
      LDAPCon.ReadLDAPCons(gConMap);
      DatabaseCon.ReadCons(gConMap);
      return gConMap;
  }

  /**
   * Logout, login and the login's database connection. Returns false when the login form was
   * written instead of a page.
   */
  public static boolean Login(HttpServletRequest request, PrintWriter out, Map gConMap) {
      HttpSession session = request.getSession();
      // A logout wins over any stored login: the session is invalidated and the form is shown with
      // no message.
      if ("On".equals(request.getParameter("_logOut"))) {
          session.invalidate();
          LoginForm(out, gConMap, "");
          return false;
      }
      // A session that is already logged in carries the name and password, and the LOGIN_* form
      // parameters are then ignored.
      String lUser = (String) session.getAttribute("LoginUserName");
      String lPwd = (String) session.getAttribute("LoginUserPwd");
      boolean lNewLogin = lUser == null;
      if (lNewLogin) {
          lUser = request.getParameter("LOGIN_USER");
          lPwd = request.getParameter("LOGIN_PWD");
          // A missing or blank name shows the form without a message, which is what a first visit
          // gets.
          if (lUser == null || lUser.trim().length() == 0) {
              LoginForm(out, gConMap, "");
              return false;
          }
          // Only the name is trimmed; the password is used exactly as typed.
          lUser = lUser.trim();
      }
      // Runs on every request, not only on a new login: when both locations are equal, the
      // connections are re-read from the SqlStream parameter file with this user's name and
      // password. gnPortalLocation must be present in gConMap.
      if (gConMap.get("gnPortalLocation").equals(gConMap.get("gnPortalLocSqlStream"))) {
          DatabaseCon.ReadConsSql(DatabaseConFuns.ReadDbParams((String) gConMap.get("gvConfigPath") + (String) gConMap.get("gvSqlStreamDbFile")), lUser, lPwd);
      }
      if (lNewLogin) {
          String lError = "";
          try {
              // The database login check opens a connection to the default instance (position 1)
              // and closes it at once; any exception counts as a refused login.
              DatabaseCon.getConnection(DefaultCon()).close();
          } catch (Exception eLogin) {
              // String.valueOf turns a null message into "null", so an exception without a message
              // still has length 4 and still fails the login.
              lError = String.valueOf(eLogin.getMessage());
          }
          // LDAP is checked only when the database check passed and gvLDAPUsed is exactly "Y".
          if (lError.length() == 0 && "Y".equals(gConMap.get("gvLDAPUsed")) && !LDAPCon.controlLDAPConnection(gConMap, lUser, lPwd)) {
              lError = GetLang("gtLangLoginDenied");
          }
          if (lError.length() > 0) {
              LoginForm(out, gConMap, lError);
              return false;
          }
          // Stored only after both checks pass, so later requests of this session skip them.
          session.setAttribute("LoginUserName", lUser);
          session.setAttribute("LoginUserPwd", lPwd);
      }
      // Trimmed, then upper-cased: " abc " becomes "ABC". Memory file names and their ownership
      // check are built from this value.
      gConMap.put("gvUser", lUser.toUpperCase());
      return true;
  }

  /** The connection of the default instance, as ParamMaps takes it for INST. */
  private static DatabaseCon DefaultCon() {
      DatabaseCon ret = null;
      // Scans every connection. If several have position 1, the last one in the map's iteration
      // order wins, and null is returned when none has it.
      Iterator it = DatabaseCon.connectionMap.values().iterator();
      while (it.hasNext()) {
          DatabaseCon lCon = (DatabaseCon) it.next();
          if (lCon.position == 1) ret = lCon;
      }
      return ret;
  }

  private static void LoginForm(PrintWriter out, Map gConMap, String pMessage) {
      PageHead(out, gConMap);
      out.println("<body>");
      // Posts back to gvUrl with LOGIN_USER and LOGIN_PWD, the two parameters that Login reads on
      // a new login.
      out.println("<FORM METHOD=\"POST\" ACTION=\"" + gConMap.get("gvUrl") + "\" name=\"loginForm\">");
      out.println("<TABLE CELLPADDING=2 CELLSPACING=0 BORDER=0>");
      out.println("<TR class=\"FormStyle\"><TH COLSPAN=2>ApplStream</TH></TR>");
      out.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangUser") + "</TH><TD><INPUT TYPE=\"TEXT\" SIZE=30 NAME=\"LOGIN_USER\"></TD></TR>");
      out.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangPassword") + "</TH><TD><INPUT TYPE=\"PASSWORD\" SIZE=30 NAME=\"LOGIN_PWD\"></TD></TR>");
      out.println("<TR class=\"FormStyle\"><TH COLSPAN=2><INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gxLangLogin") + "\"></TH></TR>");
      if (pMessage.length() > 0) {
          // Encoded because the message can be a database exception's text.
          out.println("<TR class=\"ErrorStyle\"><TH COLSPAN=2>" + HtmlEncode(pMessage) + "</TH></TR>");
      }
      out.println("</TABLE>");
      out.println("</FORM>");
      out.println("</body></html>");
  }

  /**
   * Opens html and head but doesn't close head, so callers can add scripts and styles before
   * printing </head> themselves.
   */
  private static void HeadStart(PrintWriter out) {
      out.println("<html>");
      out.println("<head>");
      out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
      out.println("<META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\">");
      out.println("<META HTTP-EQUIV=\"EXPIRES\" CONTENT=\"0\">");
      out.println("<title>ApplStream</title>");
  }

  private static void PageHead(PrintWriter out, Map gConMap) {
      HeadStart(out);
      PageStart.PageStyles(out, gConMap);
      out.println("</head>");
  }

  /**
   * The page registry and the request's search parameters, normalised, in sParMap; the page's
   * module in gConMap. Returns 1 when the search should run.
   */
  public static int SearchMaps(HttpServletRequest request, Map gConMap, Map sParMap) {
      // Registers the page descriptions first; ParamMap and the later calls get PTYPE_ID only as a
      // parameter and work on the maps built here.
      DescribePages.PageArr(gConMap);
      ParamMaps.ParamMap(request, gConMap, request.getParameter("PTYPE_ID"), request.getParameter("OLD_PTYPE_ID"));
      sParMap.putAll(InitSearchMap.InitSearchMap(request, gConMap));
      // runYes is decided from the map before CorrectionSearchMap changes it.
      int runYes = InitSearchMap.ControlSearchMap(sParMap, gConMap);
      InitSearchMap.CorrectionSearchMap(sParMap, gConMap);
      // Uses the normalised PTYPE_ID from sParMap, not the raw request parameter.
      DescribePages.DeclarePageVars((String) sParMap.get("PTYPE_ID"), gConMap);
      return runYes;
  }

  /** Opens the connection of the chosen instance; null when it can't be had. */
  public static Connection Connect(Map sParMap, Map gConMap, HttpServletRequest request) {
      Connection con = null;
      try {
          // INST is upper-cased to match the connection keys, e.g. "prod" looks up "PROD". A
          // missing INST throws a NullPointerException, which is caught below like any connection
          // failure, so the result is null.
          con = DatabaseCon.getConnection((DatabaseCon) DatabaseCon.connectionMap.get(((String) sParMap.get("INST")).toUpperCase()));
          // Client info is set unless gnDBClientInfo is exactly "N", so a missing value counts as
          // on.
          if (!"N".equals(gConMap.get("gnDBClientInfo"))) {
              GlobalFuns.ClientInfoDB(con, gConMap, request.getParameter("ORG_ID"), request.getParameter("SOB_ID"));
          }
      } catch (Exception eCon) {
          logger.error(eCon.getMessage(), eCon);
      }
      return con;
  }

  /** The access gate: the server, the access licence and the page's module licence. */
  public static boolean Gate(Connection con, Map gConMap) {
      // Short-circuits, so a failed server check skips both licence checks. The connection passed
      // in may be null.
      return AccessControl.ServerAccess(gConMap) && AccessControl.ApplStreamAccess(con, gConMap)
              && AccessControl.PageAccess(con, gConMap);
  }

  /**
   * All that runs behind the access gate: responsibilities, pending updates, the page head and
   * body, the page of PTYPE_ID, the dashboard and last-ten bookkeeping; closes the connection.
   */
  public static void AfterGate(HttpServletRequest request, PrintWriter out, Connection con, Map gConMap,
                               Map sParMap, Map linkMap, int runYes, long start) {
      String pTypeId = (String) sParMap.get("PTYPE_ID");
      // pTypeId picks the exact page, while the page type decides which kind of search the page
      // has (Search, HoriSearch, MemorySearch).
      String pageTypeId = DescribePages.MakePageTypeId(gConMap, pTypeId);
      boolean lSearch = DescribePages.PageSearchingFull(pageTypeId, "Search");
      boolean lHoriSearch = DescribePages.PageSearchingFull(pageTypeId, "HoriSearch");
      boolean lMemorySearch = DescribePages.PageSearchingFull(pageTypeId, "MemorySearch");
      String fDBFrame = (String) sParMap.get("F_DBFRAME");
      if (fDBFrame == null) fDBFrame = "";
      String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
      // These two pages are written as bare fragments with no html, head or body. pTypeId must not
      // be null here.
      boolean lFragment = pTypeId.equals(gConMap.get("gnPTypeIdSavedMemoryJoinKey")) || pTypeId.equals(gConMap.get("gnPTypeIdSRepDetailTest"));

      // Runs whether or not access is allowed, before the decision is read.
      ResponsibilityFuns.ResponsStart(con, out, sParMap, gConMap);
      boolean lAllowed = ResponsibilityFuns.ResponsAccess(sParMap, gConMap);
      // Pending updates run only for allowed users, and before any page content is written.
      if (lAllowed) UpdateFuns.UpdateProc(con, request, sParMap, gConMap);

      // A fragment page without access falls through to the full page below, which writes the
      // error and warning blocks but no content.
      if (lFragment && lAllowed) {
          Page(request, out, con, gConMap, sParMap, linkMap, pTypeId, pageTypeId, runYes);
          Close(con);
          return;
      }
      HeadStart(out);
      PageStart.PageJavaScript(out, pageTypeId, pTypeId, sParMap, gConMap, lSearch, lHoriSearch, lMemorySearch, 0);
      PageStart.PageStyles(out, gConMap);
      // The dashboard script is written only for versions "6" and "7" when an F_DBFRAME is given;
      // gvApplStreamVersion must be present.
      if ((gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && fDBFrame.length() > 0) {
          DashBoardFuns.DashBoardJavaScript(out, fDBFrame, (String) sParMap.get("F_DBTYPE"), gConMap);
      }
      out.println("</head>");
      PageStart.PageBody(out, pTypeId, sParMap, gConMap, lSearch, lHoriSearch, lMemorySearch);
      PageStart.PageDivs(out, sParMap, gConMap, lSearch, lHoriSearch, lMemorySearch);
      // The error and warning blocks are written on every full page, allowed or not, before any
      // content.
      Search.ErrorLayout(out, gConMap);
      Search.ErrorUpdateLayout(out, gConMap);
      Search.WarningLayout(out, gConMap);
      Search.WarningBeforeLayout(out, gConMap);

      if (lAllowed) {
          Page(request, out, con, gConMap, sParMap, linkMap, pTypeId, pageTypeId, runYes);
          // Saved after the page content, for dashboard frames only.
          if (fDBFrame.length() > 0) DashBoardFuns.SaveActualFrame(out, fDBFrame, gConMap, sParMap, linkMap);
          // Gets the time elapsed so far, which leaves out only the closing tags and the
          // connection close.
          LastTenLinks.LastTenProc(sParMap, gConMap, System.currentTimeMillis() - start);
      }
      out.println("</body></html>");
      Close(con);
  }

  /** Renders the page of pTypeId. */
  private static void Page(HttpServletRequest request, PrintWriter out, Connection con, Map gConMap, Map sParMap,
                           Map linkMap, String pTypeId, String pageTypeId, int runYes) {
      Map connectMap = DatabaseCon.connectionMap;
      // Each branch compares pTypeId with the id stored under its key in gConMap, and the first
      // match wins. Two branches compare pageTypeId instead, so a whole page type goes to one
      // renderer.
      if (Is(pTypeId, gConMap, "gnPTypeIdStart")) {
          // The user's default page is looked up only when the request has no PTYPE_ID at all, so
          // an explicit link to the start page still shows the start page.
          String defPgUrl = request.getParameter("PTYPE_ID") == null ? UserSettings.GetUserSettingsDefPgUrl(sParMap, gConMap) : "";
          if (defPgUrl.length() > 0) {
              // Backslashes are escaped first, otherwise the backslashes added for quotes would be
              // doubled. "<" becomes \x3c, so the url can't end the script element.
              out.println("<SCRIPT language=\"JavaScript\">window.location.replace('" + defPgUrl.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c") + "');</SCRIPT>");
          } else {
              DescribePages.StartPage(out, gConMap, sParMap, linkMap);
          }
      } else if (Is(pTypeId, gConMap, "gnPTypeIdLeftPanel")) {
          DescribePages.LeftPanel(out, gConMap, sParMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdRightPanel")) {
          DescribePages.RightPanel(out, gConMap, sParMap, linkMap, connectMap, request);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdDBoardFrame")) {
          DashBoardFuns.DashBoardHtml(out, (String) sParMap.get("F_DBFRAME"), (String) sParMap.get("F_DBTYPE"), gConMap, sParMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdReports")) {
          // A PLEVEL parameter overrides the default level of 2 for reports and 3 for admin.
          DescribePages.LevelPage(out, gConMap, Level(request, 2));
      } else if (Is(pTypeId, gConMap, "gnPTypeIdAdmin")) {
          DescribePages.LevelPage(out, gConMap, Level(request, 3));
      } else if (Is(pTypeId, gConMap, "gnPTypeIdUserAdmin")) {
          ResponsibilityFuns.UsrAdmDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdGroupDefAdmin")) {
          ReportGrpSave.GroupDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdLogStats")) {
          LogsFuns.StatsPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdTrxDefAdmin")) {
          UserTrxSave.UsrTrxDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdUsrOrgAdmin")) {
          OrgSoBFuns.UsrOrgDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdUserLDAPAdmin")) {
          LDAPUserRespons.UsrLDAPAdmDefPage(request.getSession(), out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdUsrOrgLDAPAdmin")) {
          LDAPOrgSoBFuns.UsrLDAPOrgDefPage(request.getSession(), con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdLicencePage")) {
          LicenceVars.LicenceScreen(request, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdDbConAdmin")) {
          DatabaseConFuns.ConfigScreen(request, out, gConMap, sParMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdDashBoardAdmin")) {
          DashBoardFuns.GlobalDashBoardAdmPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdGraphs")) {
          ExternalLoad.DemoGraphPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfig")) {
          ConfigFuns.ConfigSet(con, out);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigForm") || Is(pTypeId, gConMap, "gnPTypeIdSQLForm")) {
          // Both page ids share one form, and pTypeId is passed so the form can tell them apart.
          ConfigFuns.ConfigForm(con, out, sParMap, gConMap, connectMap, linkMap, pTypeId);
          String sSqlText = (String) sParMap.get("S_SQL_TEXT");
          // The SQL text runs only when it holds more than whitespace; an error text is written
          // encoded, below the form.
          if (sSqlText != null && sSqlText.trim().length() > 0) {
              String lError = ConfigFuns.RunSql(con, out, sSqlText, (String) sParMap.get("INST"), 1000);
              if (lError.length() > 0) out.println("<TABLE><TR class=\"ErrorStyle\"><TH>" + HtmlEncode(lError) + "</TH></TR></TABLE>");
          }
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigMakeTable01")) {
          ConfigFuns.ConfigMakeTable01(con, out);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigMakeTable02")) {
          ConfigFuns.ConfigMakeTable02(con, out);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigMakeTable03")) {
          ConfigFuns.ConfigMakeTable03(con, out);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigDataInsert")) {
          ConfigFuns.ConfigDataInsert(con, out);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigLogsPage")) {
          LogsFuns.LogsPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConfigPagesSettings")) {
          ConfigFuns.ConfigPageSettings(con, out, sParMap, gConMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdConvertCharSet")) {
          ConvertCharSet.ConvertCharSet(out, sParMap, gConMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdCalendar")) {
          Calendary.Calendars(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdHelp")) {
          HelpMan.FieldHelp(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSave")) {
          SaveLink.SavePage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdRespDef")) {
          ResponsibilityFuns.ResponsDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdAccsDef")) {
          AccessControl.AccessDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSettingDef")) {
          SettingsFuns.SettingsDefPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdDemoLinksDef")) {
          SaveLink.DemoLinks(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdDetailLogPage")) {
          LogsFuns.LogDetail(out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdGenerationLogs")) {
          LogsFuns.LogsGeneration(out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdVersionInfo")) {
          VersionInfo.VersionInfos(out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSend")) {
          SendLink.SendPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdHelpEdit")) {
          HelpMan.HelpEdit(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdPalette")) {
          ColorPalette.ColorPalettePage(out, sParMap, gConMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSaveDashBoard")) {
          DashBoardFuns.SaveDashBoardPage(request, out, sParMap, gConMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdUserSetting")) {
          UserSettings.UserSettingPage(out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSavedMemoryAdmin")) {
          SavedMemory.SavedMemoryAdminPage(out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSavedMemoryJoinKey")) {
          SavedMemory.SavedMemoryJoinKeyPage(out, sParMap, gConMap);
      } else if (Is(pageTypeId, gConMap, "gnPTypeIdSavedMemoryStd")) {
          MemoryPage(request, out, gConMap, sParMap, linkMap, pTypeId, pageTypeId);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDetailXLinks")) {
          StatRepsDetailXLinks.SRepsDetailXLinksPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDetailTest")) {
          StatRepsDetails.SRepsDetailsVizual(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDef")) {
          StaticReps.StatRepsDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepAdm")) {
          StaticReps.StatRepsAdmPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepGenDef")) {
          StatRepsGenDef.SRepsGenDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDynFld")) {
          StatRepsDynFld.SRepsDynFldPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepConditions")) {
          StatRepsConditions.SRepsConditPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepColHyp")) {
          StatRepsColHyp.SRepsColHypPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepFrmColHyp")) {
          StatRepsFrmColHyp.SRepsFrmColHypPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDetails")) {
          StatRepsDetails.SRepsDetailsPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepMenuGrps")) {
          StatRepsMenuGrps.GroupDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdSRepDetailTabs")) {
          StatRepsDetailTabs.SRepsDetailTabsPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (DescribePages.StatRepsDetsIs(pTypeId)) {
          StatRepsDetails.SRepsDetailsLayoutPage(con, out, sParMap, gConMap, linkMap, connectMap, pTypeId);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdAAQCCalendar")) {
          UpdateForms.AAQCCalPage(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdAAQCXLS")) {
          XLSExports.AAQCExports(con, out, sParMap, gConMap, linkMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdBDGPlanDef")) {
          UpdateForms.PlanDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdBDGUserDep")) {
          UpdateForms.UserDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdBDGUserMonitor")) {
          UpdateForms.UserMonitorPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdBDGCalcDef")) {
          UpdateForms.CalcDefPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pTypeId, gConMap, "gnPTypeIdBDGCalc")) {
          UpdateForms.CalcPage(con, out, sParMap, gConMap, linkMap, connectMap);
      } else if (Is(pageTypeId, gConMap, "gnPTypeIdGLRentblStd")) {
          GLRentability.GLRentability(con, out, sParMap, gConMap, connectMap, linkMap);
      } else if (DescribePages.PageSearchingFull(pageTypeId, "HoriSearch")) {
          HorizonPage(con, out, gConMap, sParMap, linkMap, pTypeId, pageTypeId, runYes);
      } else if (DescribePages.PageSearchingFull(pageTypeId, "Search")) {
          SearchPage(con, out, gConMap, sParMap, linkMap, pTypeId, pageTypeId, runYes, request.getParameter("MEM_FILE"));
      } else {
          DescribePages.StartPage(out, gConMap, sParMap, linkMap);
      }
  }

  /** A module or static report search: the form, and on a run page the result. */
  private static void SearchPage(Connection con, PrintWriter out, Map gConMap, Map sParMap, Map linkMap,
                                 String pTypeId, String pageTypeId, int runYes, String pMemFile) {
      boolean lSRep = DescribePages.StatRepsIs(pageTypeId);
      // Static-report pages load their own sort, range and dynamic-field settings before the sort
      // and range arrays are built.
      if (lSRep) {
          SortMaps.SortMapSReps(pageTypeId, gConMap);
          RangeMaps.RangeMapSReps(pageTypeId, gConMap);
          StatRepsDynFld.ActiveHiddenFields(pageTypeId, sParMap, gConMap);
      }
      ArrayList sortArr = SortVars.SortArrAll(pageTypeId, gConMap, sParMap);
      ArrayList rangeArr = RangeVars.RangeArrAll(pageTypeId, gConMap);
      Map tmpVarsMap = new HashMap();
      // The form is always written; only a running page with runYes 1 goes on to a result.
      // tmpVarsMap is the same map later passed to MakeSqlAll and ModelLoading.
      SearchForm.searchFormAll(pageTypeId, con, out, sParMap, gConMap, DatabaseCon.connectionMap, linkMap, tmpVarsMap, sortArr, rangeArr);
      if (!DescribePages.PageRunning(pTypeId) || runYes != 1) return;
      // a link of a memorized run (sort, XLS): the user's stored file, not a new run
      if (pMemFile != null && pMemFile.startsWith(gConMap.get("gvUser") + "_") && new File(gConMap.get("gvMemoryPath") + pMemFile).isFile()) {
          // With user "ABC", MEM_FILE "ABC_Rep3.mem" is shown from the stored file if it exists,
          // while "XYZ_Rep3.mem" falls through to a new run. The filters are removed because the
          // file already holds filtered rows.
          MemoryResult(out, gConMap, Unfiltered(sParMap), linkMap, pMemFile);
          return;
      }

      String vSql;
      if (lSRep) {
          vSql = MakeSql.MakeSqlSReps(out, sParMap, gConMap, sortArr, rangeArr, pageTypeId);
      } else {
          vSql = MakeSql.MakeSqlAll(out, sParMap, gConMap, tmpVarsMap, sortArr, rangeArr, pTypeId);
          // The permission SQL is appended only to non-empty module SQL, never to static-report
          // SQL.
          if (vSql.trim().length() > 0) vSql = vSql + PagePermission.MakePermissionSql(gConMap, sParMap);
      }
      // Empty SQL ends the page quietly: no query and no error.
      if (vSql.trim().length() == 0) return;
      // Kept in gConMap for the debug output.
      gConMap.put("gvDebugSql", vSql);
      Map cPosMap = GlobalCurrs.CursorPosAll(pageTypeId, gConMap, sParMap);
      Map cTypMap = GlobalCurrs.CursorTypeAll(pageTypeId, gConMap, sParMap);
      ArrayList layOutArr = LayoutVars.LayoutPosSReps(sParMap, gConMap, pageTypeId);
      // Model loading runs only for module pages; static reports get an empty list.
      ArrayList modelLoadArr = lSRep ? new ArrayList() : ModelLoad.ModelLoading(con, sParMap, tmpVarsMap, gConMap);
      try {
          ResultSet rs = con.createStatement().executeQuery(vSql);
          // Output mode precedence: C_XLS, then C_MEMORY, then the HTML table. Each test needs
          // exactly "ON".
          if ("ON".equals(sParMap.get("C_XLS"))) {
              Search.SearchXML(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, layOutArr, linkMap, modelLoadArr);
          } else if ("ON".equals(sParMap.get("C_MEMORY"))) {
              // The name is fixed before Memorize writes the file, and the same name then reads it
              // back for display.
              String memFileName = NewMemFileName(gConMap);
              Memorize.Memorize(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, layOutArr, linkMap, modelLoadArr, memFileName);
              MemoryResult(out, gConMap, Unfiltered(sParMap), linkMap, memFileName);
          } else {
              Search.Search(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, layOutArr, linkMap, modelLoadArr);
          }
      } catch (Exception eSql) {
          // The SQL is logged beside the stack trace, and the message is shown in the error block;
          // a null message shows as "null".
          logger.error(eSql.getMessage(), eSql);
          logger.error(vSql);
          gConMap.put("gvErrorMessage", String.valueOf(eSql.getMessage()));
          Search.ErrorLayout(out, gConMap);
      }
      // Printed for static reports even when the query failed.
      if (lSRep) MakeSql.PrintOutSRepsSQLDebug(out, vSql, gConMap);
  }

  /** A horizontal (period by column) search: its title, and on a run page the result. */
  private static void HorizonPage(Connection con, PrintWriter out, Map gConMap, Map sParMap, Map linkMap,
                                  String pTypeId, String pageTypeId, int runYes) {
      // Title and form bottom are written on every horizon page; the rest only on a running page
      // with runYes 1.
      GraphicsPage.searchFormTitleHori(out, sParMap, gConMap, linkMap, DescribePages.PageTitle(pageTypeId), DescribePages.PageCode(pageTypeId));
      GraphicsPage.searchFormBottom(out, gConMap);
      if (!DescribePages.PageRunning(pTypeId) || runYes != 1) return;
      ArrayList horizonTitlesArr = null;
      // Each test is on its own. When none matches, the titles stay null, and if two keys held the
      // same id the last match would win.
      if (Is(pageTypeId, gConMap, "gnPTypeIdTrialStd")) horizonTitlesArr = HorizonTitles.TrialTitle(sParMap, gConMap);
      if (Is(pageTypeId, gConMap, "gnPTypeIdPOHorStd")) horizonTitlesArr = HorizonTitles.POHorTitle(sParMap, gConMap);
      if (Is(pageTypeId, gConMap, "gnPTypeIdTrxHorStd")) horizonTitlesArr = HorizonTitles.TrxHorTitle(sParMap, gConMap);
      if (Is(pageTypeId, gConMap, "gnPTypeIdGLHorStd")) horizonTitlesArr = HorizonTitles.GLHorTitle(sParMap, gConMap);
      if (Is(pageTypeId, gConMap, "gnPTypeIdMRPHorStd")) horizonTitlesArr = HorizonTitles.MRPHorTitle(sParMap, gConMap);
      ArrayList sortArr = SortVars.SortArrAll(pageTypeId, gConMap, sParMap);
      ArrayList rangeArr = RangeVars.RangeArrAll(pageTypeId, gConMap);
      // A fresh empty map stands in for the form variables that SearchPage collects.
      String vSql = MakeSql.MakeSqlAll(out, sParMap, gConMap, new HashMap(), sortArr, rangeArr, pTypeId);
      if (vSql.trim().length() == 0) return;
      gConMap.put("gvDebugSql", vSql);
      Map cPosMap = GlobalCurrs.CursorPosAll(pageTypeId, gConMap, sParMap);
      Map cTypMap = GlobalCurrs.CursorTypeAll(pageTypeId, gConMap, sParMap);
      try {
          ResultSet rs = con.createStatement().executeQuery(vSql);
          if ("ON".equals(sParMap.get("C_XLS"))) {
              // The layout argument is null on all three horizon paths.
              Search.SearchHorizonXML(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, null, linkMap, horizonTitlesArr);
          } else if ("ON".equals(sParMap.get("C_MEMORY"))) {
              String memFileName = NewMemFileName(gConMap);
              Memorize.MemorizeHorizon(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, null, linkMap, horizonTitlesArr, memFileName);
              MemoryResult(out, gConMap, Unfiltered(sParMap), linkMap, memFileName);
          } else {
              Search.SearchHorizon(con, rs, out, sParMap, gConMap, cPosMap, cTypMap, null, linkMap, horizonTitlesArr);
          }
      } catch (Exception eSql) {
          logger.error(eSql.getMessage(), eSql);
          gConMap.put("gvErrorMessage", String.valueOf(eSql.getMessage()));
          Search.ErrorLayout(out, gConMap);
      }
  }

  /** A saved memory report (11900-11902): its form, joins, and on the run page the report. */
  private static void MemoryPage(HttpServletRequest request, PrintWriter out, Map gConMap, Map sParMap, Map linkMap,
                                 String pTypeId, String pageTypeId) {
      String memFileName = request.getParameter("MEM_FILE");
      if (memFileName == null) memFileName = "";
      String iAction = request.getParameter("I_ACTION");
      // Each join action returns the name of the newly joined file, which replaces MEM_FILE as the
      // file shown.
      if ("ATTACHMEMFILE".equals(iAction)) memFileName = SavedMemory.CreateJoinReportProc(request, memFileName, sParMap, gConMap);
      if ("BOTTOMJOINFILE".equals(iAction)) memFileName = SavedMemory.CreateBottomJoinReportProc(memFileName, sParMap, gConMap);
      ArrayList sortArr = SortVars.SortArrAll(pageTypeId, gConMap, sParMap);
      ArrayList rangeArr = RangeVars.RangeArrAll(pageTypeId, gConMap);
      SearchForm.searchFormMemory(out, sParMap, gConMap, linkMap, sortArr, rangeArr, pageTypeId, memFileName);
      // Unlike SearchPage, the parameters are passed unchanged, filters included.
      if (DescribePages.PageRunning(pTypeId)) MemoryResult(out, gConMap, sParMap, linkMap, memFileName);
  }

  private static void MemoryResult(PrintWriter out, Map gConMap, Map sParMap, Map linkMap, String memFileName) {
      // Precedence: C_XLS, then C_GRAPH, then the HTML table.
      if ("ON".equals(sParMap.get("C_XLS"))) {
          SearchMemory.SearchMemoryXML(out, sParMap, gConMap, linkMap, memFileName);
      } else if ("ON".equals(sParMap.get("C_GRAPH"))) {
          GraphMemory.GraphMemory(out, sParMap, gConMap, linkMap, memFileName);
      } else {
          SearchMemory.SearchMemory(out, sParMap, gConMap, linkMap, memFileName);
      }
  }

  /** The run's parameters without its S_VARIABLE_* filters: its memory file holds the filtered rows already. */
  private static Map Unfiltered(Map sParMap) {
      // Copied, so the caller's sParMap keeps its filters, e.g. {INST, S_VARIABLE_1, C_XLS} gives
      // {INST, C_XLS}.
      Map ret = new HashMap(sParMap);
      ret.keySet().removeIf(key -> String.valueOf(key).startsWith("S_VARIABLE_"));
      return ret;
  }

  /** The name of the user's next memory report. */
  private static String NewMemFileName(Map gConMap) {
      // For user "ABC" and report number 7 this gives "ABC_Rep7.mem"; the "ABC_" prefix is what
      // SearchPage checks before opening a stored file.
      return gConMap.get("gvUser") + "_Rep" + SavedMemory.GetLastMemReportNum(gConMap) + ".mem";
  }

  private static boolean Is(String pTypeId, Map gConMap, String pKey) {
      // A key missing from gConMap never matches; pTypeId must not be null.
      return pTypeId.equals(gConMap.get(pKey));
  }

  /** The menu level of PLEVEL, else the page's own. */
  private static int Level(HttpServletRequest request, int pDefault) {
      try {
          // A missing PLEVEL (parseInt(null)) or a non-numeric one throws, and the default is
          // used.
          return Integer.parseInt(request.getParameter("PLEVEL"));
      } catch (Exception eLevel) {
          return pDefault;
      }
  }

  private static void Close(Connection con) {
      try {
          // Skips null, so it can follow a failed Connect; close errors are only logged.
          if (con != null) con.close();
      } catch (Exception eClose) {
          logger.error(eClose.getMessage(), eClose);
      }
  }

  /** Writes the START line that the log analysers of LogsFuns read; returns its log id. */
  private static String LogStart(HttpServletRequest request, Map gConMap, String sessionId, long start) {
      // Start time plus a sequence number, e.g. a start of 5000 on the third request gives
      // "5000-3".
      String logId = start + "-" + logSequence.incrementAndGet();
      logger.info("START>User: " + gConMap.get("gvUser") + " " + logId + " RequestURL:" + LogUrl(request)
              + " IP: " + request.getRemoteAddr() + " " + sessionId);
      return logId;
  }

  /** Writes the END line: user, log id, url and the elapsed time as d:h:m:s,ms. */
  private static void LogEnd(HttpServletRequest request, Map gConMap, String logId, long start) {
      long ms = System.currentTimeMillis() - start;
      // Fields are unpadded: ms = 3723004 gives 0:1:2:3,4 (0 days, 1 hour, 2 minutes, 3 seconds, 4
      // ms).
      String elapsed = (ms / 86400000) + ":" + (ms / 3600000 % 24) + ":" + (ms / 60000 % 60) + ":" + (ms / 1000 % 60) + "," + (ms % 1000);
      logger.info("END > User: " + gConMap.get("gvUser") + " " + logId + " RequestURL:" + LogUrl(request)
              + " IP: " + request.getRemoteAddr() + " Time: elapsed T" + elapsed);
  }

  /** The request's url; a PTYPE_ID posted by a form is added to its query. */
  private static String LogUrl(HttpServletRequest request) {
      String query = request.getQueryString();
      String pTypeId = request.getParameter("PTYPE_ID");
      // A PTYPE_ID posted in a form body is put in front of the query, e.g. PTYPE_ID 12 with query
      // "A=1" gives "PTYPE_ID=12&A=1"; a query that already names it stays as it is.
      if (pTypeId != null && (query == null || query.indexOf("PTYPE_ID=") < 0)) {
          query = "PTYPE_ID=" + pTypeId + (query == null ? "" : "&" + query);
      }
      // Spaces are written as '+', so the logged url stays one token.
      return request.getRequestURL() + (query == null ? "" : "?" + query.replace(' ', '+'));
  }

  private static String GetLang(String pCode) {
      // Null when the code isn't in the current language's texts.
      return (String) GlobalLangs.langMap.get(pCode);
  }

  private static String HtmlEncode(String pText) {
      // "&" is replaced first, so the entities added after it aren't escaped a second time.
      return pText.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
