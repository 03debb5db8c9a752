/*
 * Packs a list of files from the app's private storage into one zip file there, copying each in
 * 2048-byte chunks under an entry named after the text following its last '/'. Any failure is
 * printed and swallowed, so the caller gets no signal and the zip may be left partial.
 */
package co.uk.gallevan.andcomutils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {
 	
	private static Logger log = new Logger(Compress.class);
    
	private static final int BUFFER = 2048;

	public static void zip(String[] files, String zipFile, int zipFileMode, Context context) {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try  {
	    	FileOutputStream dest = context.openFileOutput(zipFile, zipFileMode);
	    	out = new ZipOutputStream(new BufferedOutputStream(dest));
	    	byte data[] = new byte[BUFFER];
 
	    	for(int i = 0; i < files.length; i++) {
	    		log.debug("Adding: " + files[i]);
	    		FileInputStream fi = context.openFileInput(files[i]);
	    		origin = new BufferedInputStream(fi, BUFFER);
	 
	    		// "dir/a.log" gives the entry "a.log". A name with no '/' gives lastIndexOf -1, so
	    		// the whole name is kept. Two files with the same base name make putNextEntry
	    		// throw, which ends the loop.
	    		ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
	    		out.putNextEntry(entry);
	    		int count;
	 
	    		while((count = origin.read(data, 0, BUFFER)) != -1) {
	    			out.write(data, 0, count);
	    		}
	    		origin.close();
	    	}
	    } catch(Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		if (origin != null) origin.close();
	    		if (out != null) out.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
 
	} 	
 	
 	
}
