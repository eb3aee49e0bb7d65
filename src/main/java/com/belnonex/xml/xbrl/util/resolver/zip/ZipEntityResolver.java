/*
 * Serves XML entities from an in-memory copy of a zip archive, and writes output entities as
 * entries of one output zip. setInputZipFile or setInputZipStream reads every non-directory entry
 * into a map from entry name to bytes, replacing any earlier map. resolveInputEntity and
 * resolveEntity look requested locations up through findEntryStream, which matches trailing path
 * segments before the full name. setOutputZipStream opens the output zip, and each
 * resolveOutputEntity call starts a new entry and returns a result writing into that shared
 * stream, so one entity must be fully written before the next is requested.
 */
package com.belnonex.xml.xbrl.util.resolver.zip;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZipEntityResolver implements XBRLEntityResolver, EntityResolver {

    /** Namespace URI of xbrldt:-namespace. */
    public static final String URI_XBRLDT_NSURI = "http://xbrl.org/2005/xbrldt";   //$NON-NLS-1$

    /** URI of xbrldt: related schema(xbrldt-2005.xsd) URI. */
    public static final String URI_XBRLDT_URL   = "http://www.xbrl.org/2005/xbrldt-2005.xsd";	//$NON-NLS-1$

    /** Namespace URI of xbrldi:-namespace. */
    public static final String URI_XBRLDI_NSURI = "http://xbrl.org/2006/xbrldi";   //$NON-NLS-1$

    /** URI of xbrldi: related schema(xbrldi-2006.xsd) URI. */
    public static final String URI_XBRLDI_URL   = "http://www.xbrl.org/2006/xbrldi-2006.xsd";	//$NON-NLS-1$

    /**
     * These reference namespaces and schema locations, together with the xbrldt and xbrldi ones
     * above, form the set that resolveInputEntity answers with null when no zip entry matches.
     */
    public static final String URI_REF_2004     = "http://www.xbrl.org/2004/ref";  //$NON-NLS-1$

    public static final String URL_REF_2004     = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";	//$NON-NLS-1$

    public static final String URI_REF_2006     = "http://www.xbrl.org/2006/ref";  //$NON-NLS-1$

    public static final String URL_REF_2006     = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";	//$NON-NLS-1$


    //------------------------------------------------------------------------
    /** 出力zipファイル. */
    private ZipOutputStream zipOutput = null;

    /** 入力zipファイル. */
    private Hashtable inputEntries = null;


    //------------------------------------------------------------------------
    /**
     * 入力zipを指定します.
     *
     * @param inputFileName
     */
    public void setInputZipFile(final String inputFileName) throws IOException {
        // A fresh map is made on each call, so entries from an earlier archive are dropped rather
        // than merged.
        inputEntries = new Hashtable();

        try {

            // An IOException from opening or reading the archive goes to the caller, and the map
            // keeps whatever entries were read before it.
            ZipFile zipFile = new ZipFile(inputFileName);

            try {
            for(Enumeration e = zipFile.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry)e.nextElement();

                if (!entry.isDirectory()) {
                    String entryName = entry.getName();
                    // Each entry is read whole into memory; createByteArray returns null on a read
                    // error, and Hashtable rejects a null value with NullPointerException, which
                    // the outer catch prints.
                    byte[] contentBuf = createByteArray(zipFile.getInputStream(entry));
                    inputEntries.put(entryName, contentBuf);
                }
            }
            } finally {
                // Closing in finally releases the file handle even when reading fails; the copied
                // byte arrays do not depend on the open ZipFile.
                zipFile.close();
            }

        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }


    //------------------------------------------------------------------------
    /**
     * 入力ZipInputStreamを指定します.
     *
     * @param o
     */
    public void setInputZipStream(final InputStream o) {
        // As with setInputZipFile, a new map replaces any entries loaded before.
        inputEntries = new Hashtable();

        try {
            ZipInputStream zipStream = new ZipInputStream(o);
            ZipEntry zipEntry = null;
            String name = null;

            // getNextEntry positions the stream at the start of this entry's data, so
            // createByteArray reading to end of stream reads only this entry's bytes.
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                name = zipEntry.getName();

                if (!zipEntry.isDirectory()) {
                    byte[] contentBuf = createByteArray(zipStream);
                    inputEntries.put(name, contentBuf);
                }

                // closeEntry skips any unread data so the next getNextEntry starts at the
                // following entry.
                zipStream.closeEntry();
            }

            // Closing the ZipInputStream also closes the caller's stream; on an exception the map
            // keeps the entries read so far.
            zipStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * InputStreamからbyte配列を生成します.
     */
    public byte[] createByteArray(InputStream input) {

        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // read may return fewer bytes than the buffer holds, so only len bytes are copied each
            // pass; for example, 2500 bytes may arrive as 1024, 1024 and 452.
            byte buf[] = new byte[1024];
            int len;

            while((len=input.read(buf))!=-1) {
                bo.write(buf, 0, len);
            }

            // The input stream is left open: in setInputZipStream it is the zip stream itself, and
            // closing it would end reading of later entries.
            bo.close();

            return bo.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any read failure yields null instead of a partial array.
        return null;
    }


    //------------------------------------------------------------------------
    /**
     * set output ZipOutputStream.
     * @param outputFileName
     */
    public void setOutputZipStream(final String outputFileName) throws IOException {
        // FileOutputStream truncates an existing file of that name.
        setOutputStream(new FileOutputStream(outputFileName));
    }

    /**
     * set ZipOutputStream.
     *
     * @param o
     */
    private void setOutputStream(final OutputStream o) {
        // Closing the previous zip first also finishes it, writing its central directory, before
        // the new stream replaces it.
        closeOutputStream();
        zipOutput = new ZipOutputStream(o);
    }


    //------------------------------------------------------------------------
    /**
     * close ZipOutputStream.
     */
    private void closeOutputStream() {

        if (zipOutput != null) {
            try {
                zipOutput.close();
            } catch(Exception e) {
                e.printStackTrace();
                zipOutput = null;
            }
        }
    }


    //------------------------------------------------------------------------
    // XBRLEntityResolver
    //------------------------------------------------------------------------
    public Source resolveInputEntity(final String namespace, final String location) {
        // The zip lookup runs first, so an archive entry always wins over the namespace rules
        // below.
        InputStream is = findEntryStream(location);

        // With no zip match, the dimension and reference namespaces, or with a null namespace
        // their four schema locations, give null; any other location is returned as a bare system
        // id for the processor to fetch itself.
        if (is != null) {
            return new StreamSource(is, location);
        } else if (URI_XBRLDT_NSURI.equals(namespace) || URI_XBRLDI_NSURI.equals(namespace)
            || URI_REF_2004.equals(namespace) || URI_REF_2006.equals(namespace)) {
            // ignore
            return null;
        } else if (namespace == null) {
            if (URL_REF_2004.equals(location) || URL_REF_2006.equals(location)
                || URI_XBRLDT_URL.equals(location) || URI_XBRLDI_URL.equals(location)) {
                // ignore
                return null;
            } else {
                return new StreamSource(location);
            }
        } else {
            return new StreamSource(location);
        }
    }


    //------------------------------------------------------------------------
    /**
     * Opens a new entry in the output zip and returns a result that writes into it.
     */
    public Result resolveOutputEntity(final String namespace, final String source) {

        // Without a prior setOutputZipStream there is nowhere to write, so null is returned.
        if (zipOutput == null) {
            return null;
        }

        try {
            // putEntry closes the entry left open by the previous call before opening this one.
            putEntry(source);
            // The result wraps the shared zip stream itself, so a writer must flush rather than
            // close it, or the whole zip would be closed.
            return new StreamResult(zipOutput);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //------------------------------------------------------------------------
    /**
     * Put the zip entry. if the entry already exists, there is the possibility to be an illegal zip entry.
     *
     * @param sysid
     * @throws IOException
     */
    private void putEntry(final String sysid) throws IOException {

        // closeEntry does nothing when no entry is open, which is the case on the first call.
        zipOutput.closeEntry();
        ZipEntry zipEntry = new ZipEntry(sysid);
        zipOutput.putNextEntry(zipEntry);
    }


    //------------------------------------------------------------------------
    /**
     * SAX EntityResolver.resove().
     */
    public InputSource resolveEntity(final String publicID, final String systemID)
        throws SAXException, IOException {

        // Unlike resolveInputEntity, a miss throws instead of falling back to the location, so SAX
        // parsing reads only content held in the archive.
        InputStream is = findEntryStream(systemID);

        if (is != null) {
            return new InputSource(is);
        } else {
            throw new IOException(
                    new StringBuffer().append("No such file found in zip file. sysid: ").append(systemID).toString()
                );
        }
    }


    //------------------------------------------------------------------------
    /**
     * @param key
     * @return input stream
     */
    private InputStream findEntryStream(final String key) {
        // Null or empty keys never match.
        if (key == null || key.length() == 0) {
            return null;
        }

        String stringKey = key;
        String separator = "/";  // URI separator;
        int index;

        if (inputEntries != null) {
            // search by trailing path segments
            index = stringKey.lastIndexOf(separator, stringKey.length() -1);

            // For a key ending in a slash, such as dir/sub/, the search starts at the slash before
            // sub/, so the first candidate is sub/ rather than an empty name.
            if (index == stringKey.length() - 1) {
                index = stringKey.lastIndexOf(separator, index - 1);
            }

            // The loop ends when lastIndexOf returns -1, including when index is 0 and the next
            // search starts at -1.
            while (index >= 0) {
                String sub = stringKey.substring(index + 1);
                byte[] data = (byte[]) inputEntries.get(sub);

                if (data != null) {
                    // A new stream over the stored bytes is made per lookup, so each resolve of
                    // the same entry reads from its start.
                    return new ByteArrayInputStream(data);
                }

                index = stringKey.lastIndexOf(separator, index - 1);
            }

            // search full name
            byte[] buf = (byte[]) inputEntries.get(stringKey);

            if (buf != null) {
                return new ByteArrayInputStream(buf);
            }
        }

        return null;
    }
}
