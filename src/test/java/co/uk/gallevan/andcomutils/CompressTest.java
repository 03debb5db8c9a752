/*
 * Writes two files to app-private storage and zips them by name into logs.zip with Compress.zip.
 * It then reads every entry back and checks that the names and contents match what was written.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    @Test
    public void zipHoldsEachPrivateFileUnderItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // File name to content. The map is both the input and the expected result.
        Map<String, String> files = new HashMap<String, String>();
        files.put("first.log", "first log\n");
        files.put("notes.txt", "second file");
        for (Map.Entry<String, String> f : files.entrySet()) {
            FileOutputStream out = context.openFileOutput(f.getKey(), Context.MODE_PRIVATE);
            out.write(f.getValue().getBytes("UTF-8"));
            out.close();
        }

        // The names are the bare names given to openFileOutput, so the zip is expected to find
        // them in the app's files directory.
        Compress.zip(files.keySet().toArray(new String[0]), "logs.zip", Context.MODE_PRIVATE, context);

        Map<String, String> zipped = new HashMap<String, String>();
        ZipInputStream in = new ZipInputStream(context.openFileInput("logs.zip"));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // ZipInputStream ends its reads at the end of the current entry, so this copies one
            // entry's content only.
            in.transferTo(bytes);
            zipped.put(e.getName(), bytes.toString("UTF-8"));
        }
        in.close();
        // Map equality ignores entry order, and it also fails on any missing, extra or renamed
        // entry.
        assertEquals(files, zipped);
    }
}
