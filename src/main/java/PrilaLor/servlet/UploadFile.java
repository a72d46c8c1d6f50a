package PrilaLor.servlet;

import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GlobalVars;
import PrilaLor.db.RangeMaps;
import PrilaLor.db.SortMaps;
import PrilaLor.text.ConvertToMemory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * UploadFile.do: the CSV file (dataFile) posted by the upload form of the saved memory panel
 * (SavedMemory, version 7) is stored in the work folder and made a memory report of the user.
 */
public class UploadFile extends HttpServlet {

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html; charset=UTF-8");
      PrintWriter out = response.getWriter();
      Locale lLocale = request.getLocale();
      String iLanguage = GlobalLangs.LangSelect(lLocale.getLanguage().toUpperCase(), request.getParameter("C_LANG"), request.getParameter("S_XCHOSE"));
      Map gConMap = GlobalVars.GlobalConstPaths(request);
      GlobalLangs.Langs(gConMap, iLanguage);
      SortMaps.SortMap();
      RangeMaps.RangeMap();
      gConMap = GlobalVars.GlobalConsts(gConMap, iLanguage, lLocale);

      Part dataFile = request.getPart("dataFile");
      String fileName = new File(dataFile.getSubmittedFileName()).getName();
      String filePath = (String) gConMap.get("gvWorkPath") + fileName;
      Files.copy(dataFile.getInputStream(), Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
      ConvertToMemory.ConvertToMEM(out, gConMap, filePath, fileName, String.valueOf(request.getSession().getAttribute("LoginUserName")));
      out.close();
  }
}
