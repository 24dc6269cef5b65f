/*
 * A @Zip parameter marks a request value that CommandServer decompresses before parsing, and Util
 * converts between text and a single-entry zip archive. The compressed bytes travel inside a
 * String through ISO-8859-1, which maps each byte to one character and back without loss, while
 * the text itself is encoded as UTF-8.
 */
package com.fenlerel.connect.common.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.fenlerel.connect.common.util.UtilLogger;


@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Zip {
    class Util {

        public static final String iso = "ISO-8859-1";


        /**
         * Falls back to the original string on any IOException, such as input that is not a zip or
         * holds no entry.
         */
        public static String tryUnzip(String s) {
            try {
                byte[] x = Zip.Util.unzip(s.getBytes(iso));
                return new String(x, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }

        /**
         * Only the first entry is read; an archive with no entry is rejected with an IOException.
         */
        public static byte[] unzip(byte[] zip) throws IOException {
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (zis.getNextEntry() == null) {
                throw new IOException("No zip entry found");
            }
            byte[] buffer = new byte[8196];
            int n;
            while ((n = zis.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        public static byte[] zip(byte[] content) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZipOutputStream zipout = new ZipOutputStream(baos);
            ZipEntry entry = new ZipEntry("");
            zipout.putNextEntry(entry);
            zipout.write(content);
            zipout.close();

            return baos.toByteArray();
        }


        /**
         * Returns null, after logging, when compression fails.
         */
        public static String zip(String msg) {
            try {
                byte[] m = zip(msg.getBytes("UTF-8"));
                return new String(m, "ISO-8859-1");
            } catch (IOException e) {
                UtilLogger.log(e);
                return null;
            }
        }
    }
}
