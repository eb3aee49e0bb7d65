/*
 * Turns an XBRL instance into a SerializedInstance, a map from escaped absolute system id to saved
 * bytes (optionally deflated), and loads it back. It also packs such maps into zip streams and
 * reads them out again. One XBRLProcessor is reused for every call, and configureProcessor
 * replaces its entity resolver each time with one bound to the SerializedInstance at hand. That
 * resolver serves stored bytes first and otherwise falls back to the editor's repository resolver.
 * The compressed flag governs both deflating on save and inflating on resolve, so data must be
 * read back by a serializer with the same setting.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize;

import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public final class InstanceSerializer {

    /**
     * May be null; then no output setting, schema-validation choice, repository resolver or
     * authenticator is applied.
     */
    private final Editor editor;

    /**
     * Created once and shared by all calls; the error handler persists across calls, while the
     * entity resolver is replaced by each serialize or deserialize.
     */
    private final XBRLProcessor processor;

    /**
     * Fixed at construction; bytes written with one setting cannot be read with the other.
     */
    private final boolean compressed;

    /**
     * Create a new InstanceSerializer instance without any editor.
     */
    public InstanceSerializer() {
        this(null);
    }

    /**
     * Create a new InstanceSerializer instance with an editor.
     *
     * @param editor  the editor object.
     */
    public InstanceSerializer(final Editor editor) {
        // Defaults to uncompressed storage.
        this(editor, false);
    }

    /**
     * Create a new InstanceSerializer instance with an editor.
     *
     * @param editor      the editor object.
     * @param compressed  if true, serialized data will be compressed.
     */
    public InstanceSerializer(final Editor editor, final boolean compressed) {
        this.editor = editor;
        this.processor = XWandUtils.createXBRLProcessor();
        this.compressed = compressed;
    }

    public void setErrorHandler(final XBRLErrorHandler errorHandler) {
        processor.setErrorHandler(errorHandler);
    }

    public SerializedInstance serialize(final Instance instance)
            throws IOException, SAXException, XBRLProcessorException {
        // check parameter.
        if (instance == null) {
            // A null instance fails before the processor is touched.
            throw new NullPointerException();
        }

        // create new serialized object.
        final SerializedInstance target = new SerializedInstance();

        // *** intialize.
        // configure processor.
        configureProcessor(target);

        // *** update serialized object.
        // store instance document.
        target.setInstanceSystemId(instance.getSystemId());
        // If the instance's system id is a built-in schema source, nothing is stored and the
        // result holds only the system id.
        storeInstanceBytes(instance, target);

        return target;
    }

    public Instance deserialize(final SerializedInstance serializedInstance,
                                final TaxonomySet taxonomySet) throws IOException, SAXException, XBRLProcessorException {
        // check parameter.
        if (serializedInstance == null) {
            throw new NullPointerException();
        }

        // configure processor.
        configureProcessor(serializedInstance);

        // resolve file.
        final Source source = resolveInstanceSource(serializedInstance.getInstanceSystemId());

        // load instance.
        Instance serializedDocument = null;
        // The source is looked up in XBRLFiles, then through the resolver installed above (stored
        // bytes first, then the repository), then in XBRLFilesNC.
        serializedDocument = processor.loadInstance(taxonomySet, source);

        return serializedDocument;
    }




    /*
     * Reads a zip into a serialized instance. With a base URL the entries are
     * resolved against it; without one the zip holds an "all" list, a "ps"
     * entry with the instance id and numbered data entries.
     */
    public SerializedInstance convertFromZip(InputStream in, String surl, String relfile) throws IOException {
        SerializedInstance ins = new SerializedInstance();
        ArrayList<String> surlList = new ArrayList<String>();
        ZipInputStream zin = new ZipInputStream(in);

        try {
            if (surl != null) {
                // Each entry name is resolved against the escaped base to form its key, and
                // entries ending in .xml or .xbrl (any case) become candidates for the instance
                // id.
                surl = URIUtils.toEscapedAbsoluteURIString(surl);

                ZipEntry ze = zin.getNextEntry();
                while (ze != null) {
                    String key = URIUtils.toEscapedAbsoluteURIStringNE(surl, ze.getName());
                    byte[] buf = readEntryBytes(zin);
                    ins.put(key, buf);

                    if (key.toLowerCase().endsWith(".xml") || key.toLowerCase().endsWith(".xbrl")) {
                        surlList.add(key);
                    }

                    ze = zin.getNextEntry();
                }

                // The instance id is picked in steps. First comes the candidate ending in "/" plus
                // relfile, after a leading "./" is stripped. Next comes a match on the last path
                // segment only. Last comes the first candidate in zip order. Example: relfile
                // "./docs/a.xbrl" first tries "/docs/a.xbrl", then "/a.xbrl".
                if (relfile != null) {
                    if (relfile.startsWith("./")) {
                        relfile = relfile.substring(2);
                    }

                    int len = surlList.size();
                    for (int i = 0; i < len; i++) {
                        String key = surlList.get(i);

                        if (key.endsWith("/" + relfile)) {
                            ins.setInstanceSystemId(key);
                            break;
                        }
                    }

                    if (ins.getInstanceSystemId() == null) {
                        relfile = URIUtils.getLastPath(relfile);

                        len = surlList.size();
                        for (int i = 0; i < len; i++) {
                            String key = surlList.get(i);

                            if (key.endsWith("/" + relfile)) {
                                ins.setInstanceSystemId(key);
                                break;
                            }
                        }
                    }
                }

                if (ins.getInstanceSystemId() == null) {
                    if (surlList.size() > 0) {
                        String key = surlList.get(0);
                        ins.setInstanceSystemId(key);
                    }
                }

            } else {
                // indexed layout: system id list, instance id, then numbered entries.
                String buf[] = new String[0];

                // This layout depends only on entry order, never on entry names: the id list
                // first, the "ps" entry second, then one entry per listed id, in the order of the
                // list.
                zin.getNextEntry();
                byte[] buf1 = readEntryBytes(zin);
                buf = StringUtils.split(new String(buf1, "UTF-8"), "\n");

                zin.getNextEntry();
                byte[] buf2 = readEntryBytes(zin);
                // Only the first line of the "ps" entry is used as the instance id.
                ins.setInstanceSystemId(StringUtils.split(new String(buf2, "UTF-8"), "\n")[0]);

                for (int i = 0; i < buf.length; i++) {
                    zin.getNextEntry();
                    byte[] buf3 = readEntryBytes(zin);
                    ins.put(buf[i], buf3);
                }
            }

        } finally {
            // Closing the ZipInputStream also closes the caller's stream, on success and on
            // failure alike.
            zin.close();
        }

        // Any path that ends without an instance id is rejected, even when entries were read.
        if (isMissingInstanceId(ins)) {
            throw new IOException("invalid");
        }

        return ins;

    }

    private boolean isMissingInstanceId(SerializedInstance ins) {
        if (ins.getInstanceSystemId() == null) {
            return true;
        }

        return false;
    }

    // private.
    private byte[] readEntryBytes(ZipInputStream zin) throws IOException {
        // Reads until the current entry ends, in 1 KB chunks; bytes are stored exactly as found,
        // so deflated data stays deflated.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] b = new byte[1024];
        int len = 0;

        while ((len = zin.read(b)) != -1) {
            bos.write(b, 0, len);
        }

        bos.close();

        return bos.toByteArray();

    }




    /*
     * Writes a serialized instance as a zip, in the layouts read by convertFromZip.
     */
    public InputStream convertToZip(SerializedInstance ins, String surl) throws IOException {
        // The whole zip is built in memory and handed back as a byte stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zout = new ZipOutputStream(bos);

        try {
            Iterator iterator = ins.getSystemIds();

            // Only ids starting with the escaped base are written, each named by the rest of its
            // id; other ids are dropped. The instance id is not written, and convertFromZip
            // rebuilds it. Example: base "file:/a/" and key "file:/a/b/x.xbrl" give entry
            // "b/x.xbrl".
            if (surl != null) {
                surl = URIUtils.toEscapedAbsoluteURIString(surl);

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    if (key.startsWith(surl)) {
                        String name = key.substring(surl.length());
                        byte[] buf = ins.get(key);

                        zout.putNextEntry(new ZipEntry(name));
                        zout.write(buf);
                    }
                }

            } else {
                // Entries are numbered 0, 1, ... in map iteration order; this matches the "all"
                // list because both walks go over the same unmodified HashMap.
                String systemIds = buildSystemIdList(ins);
                zout.putNextEntry(new ZipEntry("all"));
                zout.write(systemIds.getBytes("UTF-8"));

                String instanceId = buildInstanceIdText(ins);
                zout.putNextEntry(new ZipEntry("ps"));
                zout.write(instanceId.getBytes("UTF-8"));

                int count = 0;
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String name = String.valueOf(count++);
                    byte[] buf = ins.get(key);

                    zout.putNextEntry(new ZipEntry(name));
                    zout.write(buf);
                }
            }

        } finally {
            // Closing writes the zip's central directory, so it must happen before the bytes are
            // taken.
            zout.close();
        }

        return new ByteArrayInputStream(bos.toByteArray());
    }

    // private.
    private String buildSystemIdList(SerializedInstance ins) {
        // Each id is followed by a newline, in the map's iteration order.
        StringBuffer sb = new StringBuffer();

        Iterator i = ins.getSystemIds();
        while (i.hasNext()) {
            String key = (String) i.next();
            sb.append(key + "\n");
        }

        return sb.toString();
    }

    // private.
    private String buildInstanceIdText(SerializedInstance ins) {
        StringBuffer sb = new StringBuffer();

        String key = ins.getInstanceSystemId();
        sb.append(key + "\n");

        return sb.toString();
    }




    /**
     * With an editor this applies its output setting, sets the schema-validation property to yes
     * or no, and takes the repository resolver as delegate. It also installs a JVM-wide default
     * Authenticator, which needs the editor's root window to be a JFrame or the cast fails. The
     * resolver bound to target is always installed; without an editor it has no delegate.
     */
    private void configureProcessor(SerializedInstance target) throws XBRLProcessorException {
        XBRLEntityResolver resolver = null;
        if (editor != null) {
            // output setting.
            OutputSetting outSetting = TEUtils.getOutputSetting(this.editor);
            if (outSetting != null) {
                XWandUtils.setOutputSetting(processor, outSetting);
            }
            // schema validation.
            boolean validation = TEUtils.isXMLSchemaValidationEnabled(editor);
            processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation",
                                  (validation ? "yes" : "no"));

            resolver = new URIMapSupport(this.editor, "repository").getEntityResolver();
            Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(this.editor.getComponent())));
        }
        processor.setEntityResolver(new MyEntityResolver(target, resolver));
    }

    private void storeInstanceBytes(Instance base, SerializedInstance target)
            throws IOException, SAXException, XBRLProcessorException {
        // The key uses the same escaping as MyEntityResolver's lookups, so stored bytes are found
        // when the document is loaded again.
        final String targetSystemId = StringUtils.toEscapedAbsoluteURIString(base.getSystemId());
        final String targetNamespace = schemaNamespace(base);
        // Built-in schema sources are skipped because resolveInstanceSource finds them in
        // XBRLFiles or XBRLFilesNC anyway.
        if ((XBRLFiles.getSchemaSource(targetNamespace, targetSystemId) != null)
                || (XBRLFilesNC.getSchemaSource(targetNamespace, targetSystemId) != null)) {
            return;
        }

        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        OutputStream tmpout = bout;
        if (this.compressed) {
            // BEST_SPEED trades compression ratio for speed; inflation needs no matching level.
            tmpout = new DeflaterOutputStream(bout, new Deflater(Deflater.BEST_SPEED));
        }

        final StreamResult result = new StreamResult(tmpout);
        result.setSystemId(targetSystemId);
        processor.saveInstance(base, result);
        // Closing flushes the deflater's last block into bout before the bytes are copied; without
        // compression it simply closes bout.
        tmpout.close();

        target.put(targetSystemId, bout.toByteArray());
    }

    private String schemaNamespace(XBRLDocument document) {
        // document type 2: schema document.
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            // Only schema documents have a target namespace; for every other type null is passed
            // to the schema-source lookups.
            return ((XMLSchema)document).getTargetNamespace();
        } else {
            return null;
        }
    }

    private Source resolveInstanceSource(String systemId) {
        final XBRLEntityResolver localResolver = processor.getEntityResolver();
        Source source = XBRLFiles.getSchemaSource(null, systemId);
        if (source == null) {
            source = localResolver.resolveInputEntity(null, systemId);
        }
        if (source == null) {
            source = XBRLFilesNC.getSchemaSource(null, systemId);
        }
        return source;
    }

    private class MyEntityResolver implements XBRLEntityResolver {

        private final SerializedInstance instance;

        private final XBRLEntityResolver delegate;

        public MyEntityResolver(final SerializedInstance instance, final XBRLEntityResolver delegate) {
            this.instance = instance;
            this.delegate = delegate;
        }

        /**
         * Ids are escaped the same way as the stored keys, so differently escaped spellings of one
         * URI still hit the map, and the delegate receives the escaped form.
         */
        public Source resolveInputEntity(final String publicId, final String systemId) {
            // resolve from instance.
            final String staticSystemId = StringUtils.toEscapedAbsoluteURIString(systemId);
            final byte[] bytes = this.instance.get(staticSystemId);
            if (bytes != null) {
                final ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
                InputStream tmpin = bin;
                // Reads the outer serializer's compressed flag, so a resolver always inflates
                // exactly when its serializer deflates.
                if (compressed) {
                    tmpin = new InflaterInputStream(bin, new Inflater());
                }
                return new StreamSource(tmpin, staticSystemId);
            }

            // delegate to other resolver.
            if (this.delegate != null) {
                return this.delegate.resolveInputEntity(publicId, staticSystemId);
            }
            return null;
        }

        public Result resolveOutputEntity(String publicId, String systemId) {
            // output type isn't supported.
            throw new UnsupportedOperationException();
        }
    }
}
