/*
 * Turns an XML data file under the xmlprocessing/source directory into a spreadsheet response by
 * applying an XSLT stylesheet. service resolves the language and global constants, picks the
 * stylesheet, the source file and the download name, empties the template cache and calls apply.
 * apply obtains compiled templates through tryCache and passes the request parameters to the
 * transformer. It then streams the result to the response and deletes the source file unless
 * debugging is requested. The compiled templates live in a Hashtable field shared by all requests,
 * which only the synchronized methods tryCache and clearCache touch.
 */
package PrilaLor.servlet;

import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GlobalVars;
import PrilaLor.db.RangeMaps;
import PrilaLor.db.SortMaps;

import com.icl.saxon.expr.StringValue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Servlet pouzivajici SAXON k transformacim do XLS.
 */
public class XLSGenerator extends HttpServlet {

        private static Logger logger = Logger.getLogger(XLSGenerator.class);

	// Servlet attributes
	private Hashtable cache;

	// Repository and filenames for xsl and xml
        /** Relativni cesta k adresari pro umisteni XML dat (temp). */
	public static final String sourceRepozitoryDir = "source";
        /** Relativni cesta k adresari pro umisteni XSLT (template). */
	public static final String styleRepozitoryDir = "stylesheets";

	/**
	 * Root of every path built here; on Unix the default source becomes
	 * "/xmlprocessing/source/<name>", which getRealPath resolves inside the web application.
	 */
	public static final String rootRepozitoryDir = File.separator + "xmlprocessing";

	// Servlet parameters
	private String clear;
	/**
	 * Subdirectory under the stylesheets directory; service always sets it to "xls".
	 */
	private String type;

	private String clearExportedData="";


//********************************************************************************

	private void initFields() {
		// Gives the cache an empty table before the first request; called from the constructor.
		cache = new Hashtable();

		clear = null;
		type  = null;

		clearExportedData = "";
	}

//********************************************************************************

        /* servlet to transform xml given by style to xls */
	public void service(HttpServletRequest req, HttpServletResponse res)
                        throws ServletException, IOException
	{
		
 				
		// obtains locales and set language for global
	Locale lLocale = req.getLocale();

	/*
	 * properties, touto promennou obdrzet jazyk ve kterem se resi
	 * dany kus kodu
	 */
String iLanguage = lLocale.getLanguage().toUpperCase();


	Map gConMap = GlobalVars.GlobalConstPaths(req);
GlobalLangs.Langs(gConMap, iLanguage);

SortMaps.SortMap();
RangeMaps.RangeMap();
gConMap = GlobalVars.GlobalConsts(gConMap,iLanguage,lLocale);



                String source = null;
                String fileName = null;

                // The default source is the file named by gvXMLFileName in the global constants.
                source = this.rootRepozitoryDir + File.separator +  this.sourceRepozitoryDir + File.separator + (String)gConMap.get("gvXMLFileName");
                type = "xls";
                String cXslt = "";
                // String.valueOf turns an absent parameter into the text "null", not null; either
                // way only the exact value "V12" changes the stylesheet.
                try {cXslt = String.valueOf(req.getParameter("C_XSLT"));} catch (Exception eXslt) {cXslt = "OFF";}
                if (cXslt == null) {cXslt = "OFF";}

                // With type "xls" the default is /xmlprocessing/stylesheets/xls/sheet.xslt;
                // C_XSLT=V12 selects xml2excel.xslt in the same folder.
                String style = this.rootRepozitoryDir + File.separator +  this.styleRepozitoryDir + File.separator + type + File.separator + "sheet.xslt";
                if (cXslt.equals("V12")) {
                    style = this.rootRepozitoryDir + File.separator +  this.styleRepozitoryDir + File.separator + type + File.separator + "xml2excel.xslt";
                }

		clear = "yes";

                fileName = (String)gConMap.get("gvXLSFileName");

                String tempXMLFileParam = "";

                // An absent parameter becomes the four-character text "null", which fails the
                // length test below, so the default source is kept.
                try {tempXMLFileParam = String.valueOf(req.getParameter("XML_SOURCE_FILE"));} catch (Exception eXMLFile) {tempXMLFileParam = "";}
                if (tempXMLFileParam == null) {tempXMLFileParam = "";}

                // only a plain file name inside the source directory is accepted
                if (tempXMLFileParam.length() > 10 && tempXMLFileParam.indexOf("..") < 0
                        && tempXMLFileParam.indexOf('/') < 0 && tempXMLFileParam.indexOf('\\') < 0) {
                    // Example: XML_SOURCE_FILE=orders_export.xml (17 characters) gives source
                    // /xmlprocessing/source/orders_export.xml and download name orders_export.xls;
                    // replace changes every ".xml" occurrence in the name.
                    source = this.rootRepozitoryDir + File.separator + this.sourceRepozitoryDir + File.separator + tempXMLFileParam;
                    fileName = tempXMLFileParam.replace(".xml", ".xls");
                }

		// clear was set to "yes" just above, so each request drops the cached templates and apply
		// compiles the stylesheet again.
		if (clear != null && clear.equals("yes")) {
			clearCache();
		}

		try {
                    apply(style, source, fileName, req, res);

                } catch (TransformerException err) {
			res.getOutputStream().println("Error applying stylesheet: " + err.getMessage());
			logger.error(err.getMessage(), err);
                } catch (Exception err) {
			logger.error(err.getMessage(), err);
                    res.getOutputStream().println("<b>Probably data format error:</b> <br />" +
                            "Report this error message to IS Department: " +
                            "If exception details is something about \"String index out of range: -2 \", <br />" +
                            "make sure that, Your data was correctly inserted into DBMS or sequence id is correct." +
                            "<br /> ******************************************************************************************** <br />" +
                            "Exception details: " + err.getMessage());
                }
	}

	/**
	 * Returns the context dependent servlet information
	 */
	public String getServletInfo() {
		return "Servlet pouzivajici SAXON k transformacim do xls.";
	}

	// ******************************************************************
	// Private methods
	// ******************************************************************

        /* this method transfer xmls to xls file and down/open it*/
	private void apply(String style, String source, String fileName, HttpServletRequest req, HttpServletResponse res) throws TransformerException, IOException {

        /* S_DEBUG=10 ponecha zdrojovy XML soubor (nesmaze ho) */
    String sDebug = "0";
    // Only the exact value "10" keeps the source file; an absent parameter becomes the text "null"
    // and the file is deleted.
    try {
    sDebug = String.valueOf(req.getParameter("S_DEBUG"));}
                      catch (Exception eXmlNSheets) {
                          sDebug = "0";
                      }
                      if (sDebug == null) {
                          sDebug = "0";
                      }

		ServletOutputStream out = res.getOutputStream();

		// errors:
		if (style == null) {
			// Never reached from service, which always passes non-null paths, but a direct caller
			// gets a message instead of an exception.
			out.println("Nebyl poskytnut zadny parametr se stylesheetem!");
			return;
		}

            if (source == null) {
			out.println("Nebyl poskytnut zadny parametr s xml souborem!");
			return;
		}

		// do the real work
		try {
			// compile xsl template to each request
			Templates pss = tryCache(style);
			// A new Transformer is created per request because it holds that run's parameters,
			// while the Templates object can be shared.
			Transformer transformer = pss.newTransformer();
			res.setContentType("application/vnd.ms-excel");
			// The headers are set before the transformation writes anything, so they still reach
			// the client; "inline" lets the browser open the file in place.
			res.setHeader("Content-disposition","inline; filename=" + fileName);

			// setting parameters to XSLT
			Enumeration e = req.getParameterNames();
			while (e.hasMoreElements()) {
				String name = (String)e.nextElement();

				// this don't serve for XSL processing
				if (name.equals("style") || name.equals("source")) {
					continue;
				}
				String value = req.getParameter(name);

				// Every request parameter except style and source, including C_XSLT and S_DEBUG,
				// becomes an XSLT parameter wrapped in Saxon's StringValue; for a multi-valued
				// parameter, getParameter supplies only the first value.
				transformer.setParameter(name, new StringValue(value));
			}

			// getRealPath maps the context-relative path to disk; a null result is reported as a
			// missing file.
			String path = getServletContext().getRealPath(source);
                        if (path == null){
				throw new TransformerException("Source file " + source + " not found");
                        }
                        File sourceFile = new File(path);
			// The source is read by URI through newSourceReader, and the output goes straight to
			// the response stream.
			transformer.transform(new SAXSource(newSourceReader(), new InputSource(sourceFile.toURI().toString())), new StreamResult(out));
			// Deletion happens only after a successful transform; if it throws, the file remains
			// on disk.
			if (sourceFile.exists()) {
				if (!sDebug.equals("10")) {
                                    sourceFile.delete();
                                }
			} else {
				logger.error("Xml zdrojovy soubor nebyl vytvoren a tim padem nebyl smazan!");
			}
		} catch (IOException eIO) {
			logger.error("Source file problem : " + source);
			throw eIO;
		} catch (Exception err){
			logger.error(err.getMessage(), err);
            err.printStackTrace();
            throw new TransformerException(err.getMessage(), err);
		}
	}
	/**
	 * Builds the reader for the source data: namespace-aware, with external general and parameter
	 * entities switched off, and with a resolver that returns empty input for any entity or DTD
	 * the parser still requests, so only the named file's own content is read.
	 */
	private static XMLReader newSourceReader() throws ParserConfigurationException, SAXException {
		// the JDK's parser: the one Saxon registers (aelfred) refuses the two features below
		SAXParserFactory spf = SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	/**
	 * Synchronized with clearCache so lookups and insertions see a consistent table. The key is
	 * the resolved real path, so different URLs that map to the same file share one entry. A
	 * stylesheet that fails to compile throws and is not cached.
	 */
	private synchronized Templates tryCache(String url) throws TransformerException, IOException {

		String path = getServletContext().getRealPath(url);
                if (path == null){
                    throw new TransformerException("Stylesheet " + url + " not found");
                }

		Templates templates = (Templates)cache.get(path);
                if (templates == null) {
			TransformerFactory factory = TransformerFactory.newInstance();
			templates = factory.newTemplates(new StreamSource(new File(path)));
			cache.put(path, templates);
		}
		return templates;
	}

	private synchronized void clearCache() {
		// Replaces the table rather than emptying it, so Templates objects already returned to
		// running requests stay usable.
		cache = new Hashtable();
	}


	/**
	 * Constructor
	 */
	public XLSGenerator() {
		super();
		// Sets the initial empty cache and parameter fields before the servlet handles any
		// request.
		initFields();
	}

}
