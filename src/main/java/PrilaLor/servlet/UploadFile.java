package PrilaLor.servlet;

import PrilaLor.db.GlobalLangs;
import PrilaLor.db.dna.Search;
import PrilaLor.text.ConvertToMemory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * UploadFile.do: the CSV file (dataFile) posted by the upload form of the saved memory panel
 * (SavedMemory, version 7) is stored in the work folder and made a memory report of the user,
 * behind the login and the access gate of ApplStream.do.
 */
public class UploadFile extends HttpServlet {

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html; charset=UTF-8");
      PrintWriter out = response.getWriter();
      Map gConMap = ApplStream.GlobalMaps(request);
      if (ApplStream.Login(request, out, gConMap)) {
          Map sParMap = new HashMap();
          ApplStream.SearchMaps(request, gConMap, sParMap);
          Connection con = ApplStream.Connect(sParMap, gConMap, request);
          if (ApplStream.Gate(con, gConMap)) {
              Upload(request, out, gConMap);
          } else {
              // The gate refused the request, so nothing is stored and only the error layout is
              // written.
              Search.ErrorLayout(out, gConMap);
          }
          // The connection is closed whether or not the gate passed. A failing close is ignored,
          // so the writer below is still closed.
          try {
              if (con != null) con.close();
          } catch (Exception eClose) {
              // nothing to do
          }
      }
      out.close();
  }

  /** Stores the posted file in the work folder and converts it into the user's memory report. */
  public static void Upload(HttpServletRequest request, PrintWriter out, Map gConMap) throws ServletException, IOException {
      Part dataFile = request.getPart("dataFile");
      // getName drops any folder part of the submitted name in the server's path syntax. A request
      // with no dataFile part, or a part with no submitted name, gives "".
      String fileName = dataFile == null || dataFile.getSubmittedFileName() == null ? "" : new File(dataFile.getSubmittedFileName()).getName();
      // An empty name only prints the must-be-filled message. Nothing is written to the work
      // folder.
      if (fileName.length() == 0) {
          out.println(GlobalLangs.langMap.get("gwLangFile") + "" + GlobalLangs.langMap.get("gfLangMustBeFilled") + "<BR>");
          return;
      }
      String filePath = (String) gConMap.get("gvWorkPath") + fileName;
      // A file of the same name already in the work folder is overwritten.
      Files.copy(dataFile.getInputStream(), Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
      ConvertToMemory.ConvertToMEM(out, gConMap, filePath, fileName, (String) request.getSession().getAttribute("LoginUserName"));
  }
}
