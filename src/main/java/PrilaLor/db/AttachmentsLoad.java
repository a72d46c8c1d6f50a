/*
 * Copies one attachment into a file under a given directory, taking the bytes from a URL, from a
 * local file or from a FND_LOBS BLOB row. Each of the three static methods builds the target path
 * as directory, separator and name, and passes that path through GlobalFuns.RenameStrAll with "?"
 * and "_". Each method then writes the bytes to that path. They share nothing but the logger. On a
 * URL, I/O or SQL error each one logs the exception and returns false instead of throwing.
 */
package PrilaLor.db;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.apache.log4j.Logger;

public class AttachmentsLoad {

	static Logger logger = Logger.getLogger(AttachmentsLoad.class);
	
	private static String GetLang(String pCode) {
		return (String)GlobalLangs.langMap.get(pCode);
	}
	
	public static boolean GetAttachmentFromWeb(Map gConMap, String pUsedDirectory, String pWebFile, String pFilename) {	

		String filename = "";
		URL u;
		InputStream raw = null;
		InputStream in = null;
		int bytesRead = 0, offset =0, contentLength=0;
		FileOutputStream out;
		boolean retBool = true;
		
		try {
			u = new URL(pWebFile);
			URLConnection uc = u.openConnection();
			uc.getContentType();
			// getContentLength gives -1 when the server sends no length, and the stream branch
			// below handles that case.
			contentLength = uc.getContentLength();
			raw = uc.getInputStream();
			in = new BufferedInputStream(raw);

			// Math.max keeps the size at 0 instead of -1 for an unknown length, because a negative
			// array size would throw; that branch then replaces the array.
			byte[] data = new byte[Math.max(contentLength, 0)];
			bytesRead = 0;
			offset = 0;
			if (contentLength < 0) {
				// length unknown: read until end of stream
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				while ((bytesRead = in.read(chunk)) != -1) {
					buf.write(chunk, 0, bytesRead);
				}
				data = buf.toByteArray();
				contentLength = data.length;
				// Setting offset and contentLength to the buffered size makes the fixed-length
				// loop below skip and the size check pass.
				offset = data.length;
			}
			// A read may return fewer bytes than asked, so the loop keeps filling from offset
			// until it reaches the declared length or the stream ends early.
			while (offset < contentLength) {
			  bytesRead = in.read(data, offset, data.length-offset);
			  if (bytesRead == -1)
			    break;
			  offset += bytesRead;
			}
			in.close();
	
			// A short read is logged and makes the result false, but the method still goes on to
			// write the file.
			if (offset != contentLength) {
				logger.error("Only read "+offset+" bytes; Expected "+contentLength+" bytes");
				retBool = false;
			}
			
			filename = pUsedDirectory+File.separator+pFilename;
			filename = GlobalFuns.RenameStrAll(filename, "?", "_");
			
			try {
				out = new FileOutputStream(filename);
				out.write(data);
				out.flush();
				out.close();
			} catch(IOException ioeOut) {
				// fall back to the last part of the URL as the file name
				filename = pWebFile.substring(pWebFile.lastIndexOf('/') + 1);
				// For a URL ending in "/docs/report.pdf" the fallback name is "report.pdf", a path
				// relative to the working directory; a failure here reaches the outer IOException
				// handler.
				out = new FileOutputStream(filename);
				out.write(data);
				out.flush();
				out.close();
			}
			
		} catch (MalformedURLException mue) {  
		   logger.error(mue.getMessage(), mue);
		   retBool = false;
		} catch (IOException ioe) {  
			  logger.error(ioe.getMessage(), ioe);
			  retBool = false;
			}
			
		return retBool;
	}
	
	public static boolean GetAttachmentFromFile(Map gConMap, String pUsedDirectory, String pOrigFile, String pFilename) {	

		FileInputStream inFile;
		FileOutputStream outFile;
		boolean retBool = true;
		String filename = pUsedDirectory+File.separator+pFilename;
		filename = GlobalFuns.RenameStrAll(filename, "?", "_");
		
		try {
		    // A missing source and a target that cannot be opened both surface as
		    // FileNotFoundException and give false.
		    inFile = new FileInputStream(pOrigFile);
		    outFile = new FileOutputStream(filename);
			
		    // Chunks of 1024 bytes keep memory use fixed whatever the file size; only the count
		    // returned by each read is written, so a last partial chunk adds no padding.
		    byte[] b = new byte[1024];
		    int noOfBytes = 0;
		
		    //Read bytes from the input file and store in to bytes array
		    while( (noOfBytes = inFile.read(b)) != -1 ) {
		    	//Write bytes from the bytes array to output file.
		    	outFile.write(b, 0, noOfBytes);
		    }	     
		    
		    outFile.flush();
		    
		    inFile.close();
		    outFile.close();	
	
		} catch(FileNotFoundException fnf){
			  logger.error(fnf.getMessage(), fnf);
			  retBool = false;
		} catch (IOException ioe) {  
			  logger.error(ioe.getMessage(), ioe);
			  retBool = false;
		}
	
		return retBool;
	}

	public static boolean GetAttachmentFromDb(Connection con, Map gConMap, int pFileId, String pUsedDirectory, String pFilename) {

		Statement st = null;
		ResultSet rs;
		Blob cData = null;
		OutputStream outDbFile;
		InputStream inDbFile;
		String filename = "", cMtype = null;
		int length;
		String vSql;
		boolean retBool = true;

		filename = pUsedDirectory+File.separator+pFilename;
		filename = GlobalFuns.RenameStrAll(filename, "?", "_");
		vSql = "select FILE_CONTENT_TYPE, FILE_DATA "
			   +"from FND_LOBS where file_id = "+pFileId+" " ;
	
		try {
			st = con.createStatement();
			rs = st.executeQuery(vSql);
				
			// Only the first row is read. With no row, retBool becomes false and cData stays null,
			// so the check below returns early; the finally block still closes the statement.
			if (rs.next()) {
				cMtype = rs.getString(1);
		        cData = rs.getBlob(2);  
	        } else {
	        	retBool = false;
	        }

			// nothing to write when no row or no data was found
			if (cData == null) {
				return false;
			}
		    
			try {
				outDbFile = new FileOutputStream(filename);
				// The BLOB is streamed in 1024-byte pieces instead of being loaded whole; length
				// first holds the BLOB size and is then reused as the byte count of each read.
				inDbFile = cData.getBinaryStream();
			    length = (int) cData.length();
			    int bufferSize = 1024;
			    byte[] buffer = new byte[bufferSize];
			    while ((length = inDbFile.read(buffer)) != -1) {
			    		outDbFile.write(buffer, 0, length);
			    }
			    
			    inDbFile.close();
			    outDbFile.flush();
			    outDbFile.close();
			    
			} catch(FileNotFoundException fnf){
				  logger.error(fnf.getMessage(), fnf);
				  retBool = false;
			} catch (IOException ioe) {  
					logger.error(ioe.getMessage(), ioe);
					retBool = false;
			}
	
		} catch(SQLException eQueryExec) {
			// The query text is logged as well, so the failing file_id can be seen.
			logger.error(eQueryExec.getMessage(), eQueryExec);
			logger.error(vSql,eQueryExec);
			retBool = false;
		} finally {
			// The statement is closed on every exit, including the early return, and a close error
			// is only logged.
			if (st != null) {
				try {
					st.close();
				} catch (SQLException eClose) {
					logger.error(eClose.getMessage(), eClose);
				}
			}
		}
		return retBool;
	}
	
	
}
