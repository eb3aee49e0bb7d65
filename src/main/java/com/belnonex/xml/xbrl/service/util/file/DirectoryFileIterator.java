/*
 * Collects file paths that pass a file filter, from a directory tree or a single file, and returns
 * them one by one as strings. The constructor picks or receives a filter and walks the tree with
 * scan. For each accepted file, scan appends a one-path iterator. For a zip file met during a
 * recursive scan with extraction on, it appends a ZipFileIterator, whose entries are read and
 * filtered only when it is first asked for hasNext. All of these are chained in a
 * SequenceIterator, so results come out in scan order. The content-checking filters share one
 * static SAX parser per class and read only up to the root element.
 */
package com.belnonex.xml.xbrl.service.util.file;

import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ディレクトリ以下のファイルをイテレーションするユーティリティクラスです。
 * 
 */
public class DirectoryFileIterator implements FileIterator {

    /**
     * Filter type codes for the int constructors; FILTER_XBRL_DOCUMENT and any code not listed in
     * the constructor's switch both select XBRLDocumentFileFilter.
     */
    public final static int FILTER_XBRL_DOCUMENT = 0;
    public final static int FILTER_XBRL_TAXONOMY = 1;
    public final static int FILTER_XBRL_INSTANCE = 2;
    public final static int FILTER_XMLSS = 3;
    public final static int FILTER_SCHEMA = 4;

    /**
     * Chains the per-file and per-zip iterators added by scan; it is filled once in the
     * constructor and only read afterwards.
     */
    private SequenceIterator sequence;
    /**
     * Applied to each plain file during scan, and handed to every ZipFileIterator to judge its
     * entries.
     */
    private FileFilter filter;

    /**
     * Accepts .xsd files by name, and .xml files whose root element is linkbase in the XBRL 2003
     * linkbase namespace. Because it implements FileFilterEx, it can also screen zip entries.
     */
    public static class TaxonomyFileFilter implements DirectoryFileIterator.FileFilterEx {
        /**
         * One parser for every instance of this class; it stays null if creation failed, which
         * changes the answer of both accept methods.
         */
        private static SAXParser parser;
        static {
            SAXParserFactory parserFactory = XMLUtils.createJavaDefaultSAXParserFactory();
            parserFactory.setNamespaceAware(true);
            try {
                parser = parserFactory.newSAXParser();
            } catch (ParserConfigurationException | SAXException e) {
                // ignore;
            }
        }

        public TaxonomyFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            String name = file.getName();
            // The extension is whatever follows the last dot, compared without case: "report.XML"
            // gives index 6 and ext "XML", which goes on to the root check. A name without a dot
            // is rejected.
            int index = name.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = name.substring(index + 1);
            if (ext.equalsIgnoreCase("xsd")) {
                return true;
            }
            if (ext.equalsIgnoreCase("xml") && isTaxonomyFile(file)) {
                return true;
            }
            return false;
        }

        private boolean isTaxonomyFile(File file) {
            // Without a parser, an .xml file is accepted unchecked.
            if (parser == null) {
                return true;
            }
            // SAXParser instances are not thread-safe and this one is static, so parses from
            // different threads are serialized on it.
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    // The handler throws after the first start element, so parsing stops at the
                    // root. That exception, a malformed file and an unreadable file all land in
                    // the empty catches, leaving matched as it was; it stays false if no element
                    // was reached.
                    parser.parse(file, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        @Override
        public boolean accept(String path, InputStream in) {
            int index = path.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = path.substring(index + 1);
            if (ext.equalsIgnoreCase("xsd")) {
                return true;
            }
            if (!ext.equalsIgnoreCase("xml")) {
                return false;
            }
            if (parser == null) {
                return false;
            }
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    parser.parse(in, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        /**
         * Records whether the document root is the wanted element, then aborts the parse.
         */
        private final static class MyDefaultHandler extends DefaultHandler {

            private boolean matched;

            private MyDefaultHandler() {
            }

            public boolean getMatched() {
                return matched;
            }

            public void setMatched(boolean matched) {
                this.matched = matched;
            }

            @Override
            public void startElement(String namespaceURI, String localname, String qName, Attributes attrs)
                    throws SAXException {
                if ("http://www.xbrl.org/2003/linkbase".equals(namespaceURI) && "linkbase".equals(localname)) {
                    matched = true;
                } else {
                    matched = false;
                }
                // Thrown on the first element so that only the root is ever examined; the callers
                // swallow it.
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * Accepts .xbrl files by name, and .xml files whose root is xbrl in the XBRL 2003 instance
     * namespace. Otherwise it works like TaxonomyFileFilter, including the screening of zip
     * entries.
     */
    public static class InstanceFileFilter implements DirectoryFileIterator.FileFilterEx {
        private static SAXParser parser;
        static {
            SAXParserFactory parserFactory = XMLUtils.createJavaDefaultSAXParserFactory();
            parserFactory.setNamespaceAware(true);
            try {
                parser = parserFactory.newSAXParser();
            } catch (ParserConfigurationException | SAXException e) {
                // ignore;
            }
        }

        public InstanceFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            String name = file.getName();
            int index = name.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = name.substring(index + 1);
            if (ext.equalsIgnoreCase("xbrl")) {
                return true;
            }
            if (ext.equalsIgnoreCase("xml") && isInstanceFile(file)) {
                return true;
            }
            return false;
        }

        private boolean isInstanceFile(File file) {
            if (parser == null) {
                // As in TaxonomyFileFilter, having no parser lets a .xml file through unchecked.
                return true;
            }
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    parser.parse(file, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        @Override
        public boolean accept(String path, InputStream in) {
            int index = path.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = path.substring(index + 1);
            if (ext.equalsIgnoreCase("xbrl")) {
                return true;
            }
            if (!ext.equalsIgnoreCase("xml")) {
                return false;
            }
            if (parser == null) {
                // With no parser, a zip entry with the .xml extension is rejected.
                return false;
            }
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    parser.parse(in, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        private final static class MyDefaultHandler extends DefaultHandler {

            private boolean matched;

            private MyDefaultHandler() {
            }

            public boolean getMatched() {
                return matched;
            }

            public void setMatched(boolean matched) {
                this.matched = matched;
            }

            @Override
            public void startElement(String namespaceURI, String localname, String qName, Attributes attrs)
                    throws SAXException {
                if ("http://www.xbrl.org/2003/instance".equals(namespaceURI) && "xbrl".equals(localname)) {
                    matched = true;
                } else {
                    matched = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * Accepts only .xml files whose root is Workbook in the spreadsheet namespace. It does not
     * implement FileFilterEx, so with this filter zip contents yield no paths.
     */
    public static class XmlSSFileFilter implements java.io.FileFilter {

        private static SAXParser parser;
        static {
            SAXParserFactory parserFactory = XMLUtils.createJavaDefaultSAXParserFactory();
            parserFactory.setNamespaceAware(true);
            try {
                parser = parserFactory.newSAXParser();
            } catch (ParserConfigurationException | SAXException e) {
                // ignore;
            }
        }

        public XmlSSFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            String name = file.getName();
            int index = name.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = name.substring(index + 1);
            if (ext.equalsIgnoreCase("xml") && isXmlSpreadsheet(file)) {
                return true;
            }
            return false;
        }

        private boolean isXmlSpreadsheet(File file) {
            if (parser == null) {
                return true;
            }
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    parser.parse(file, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        private final static class MyDefaultHandler extends DefaultHandler {

            private boolean matched;

            private MyDefaultHandler() {
            }

            public boolean getMatched() {
                return matched;
            }

            public void setMatched(boolean matched) {
                this.matched = matched;
            }

            @Override
            public void startElement(String namespaceURI, String localname, String qName, Attributes attrs)
                    throws SAXException {
                if ("urn:schemas-microsoft-com:office:spreadsheet".equals(namespaceURI) && "Workbook".equals(localname)) {
                    matched = true;
                } else {
                    matched = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * Matches on the .xsd suffix alone, without case; it reads no content. It does not implement
     * FileFilterEx, so zip entries are never accepted with it.
     */
    public static class SchemaFileFilter implements FileFilter {

        public SchemaFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            return (file.getName().toLowerCase().endsWith(".xsd"));
        }
    }

    /**
     * Accepts .xbrl files by name, and .xml files whose root is an XBRL instance, an XML Schema
     * schema or an XBRL linkbase. Files ending in .xsd are not accepted, since only the xbrl and
     * xml extensions pass. It is not a FileFilterEx, so zip entries are skipped.
     */
    public static class XBRLDocumentFileFilter implements java.io.FileFilter {

        private static SAXParser parser;

        static {
            SAXParserFactory parserFactory = XMLUtils.createJavaDefaultSAXParserFactory();
            parserFactory.setNamespaceAware(true);
            try {
                parser = parserFactory.newSAXParser();
            } catch (ParserConfigurationException | SAXException e) {
                // ignore;
            }
        }

        public XBRLDocumentFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            String name = file.getName();
            int index = name.lastIndexOf('.');
            if (index == -1) {
                return false;
            }
            String ext = name.substring(index + 1);
            if (ext.equalsIgnoreCase("xbrl")) {
                return true;
            }
            if (ext.equalsIgnoreCase("xml") && isXbrlDocument(file)) {
                return true;
            }
            return false;
        }

        private boolean isXbrlDocument(File file) {
            if (parser == null) {
                return true;
            }
            synchronized (parser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setMatched(false);
                try {
                    parser.parse(file, handler);
                } catch (SAXException se) {
                    // ignore;
                } catch (IOException ioe) {
                    // ignore;
                }
                return handler.getMatched();
            }
        }

        private final static class MyDefaultHandler extends DefaultHandler {

            private boolean matched;

            private MyDefaultHandler() {
            }

            public boolean getMatched() {
                return matched;
            }

            public void setMatched(boolean matched) {
                this.matched = matched;
            }

            @Override
            public void startElement(String namespaceURI, String localname, String qName, Attributes attrs)
                    throws SAXException {
                // Any of the three roots counts as a match, and the first element alone decides.
                if ("http://www.xbrl.org/2003/instance".equals(namespaceURI) && "xbrl".equals(localname)) {
                    matched = true;
                } else if ("http://www.w3.org/2001/XMLSchema".equals(namespaceURI) && "schema".equals(localname)) {
                    matched = true;
                } else if ("http://www.xbrl.org/2003/linkbase".equals(namespaceURI) && "linkbase".equals(localname)) {
                    matched = true;
                } else {
                    matched = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * Sets extractZip to true, so a recursive scan also reads inside zip files.
     */
    public DirectoryFileIterator(String pathName, int filterType, boolean recursive) {
        this(pathName, filterType, recursive, true);
    }

    /**
     * filterType selects the built-in filter; any value without a case falls to the default
     * branch.
     */
    public DirectoryFileIterator(String pathName, int filterType, boolean recursive, boolean extractZip) {
        switch (filterType) {
        case FILTER_XBRL_TAXONOMY:
            filter = new TaxonomyFileFilter();
            break;
        case FILTER_XBRL_INSTANCE:
            filter = new InstanceFileFilter();
            break;
        case FILTER_SCHEMA:
            filter = new SchemaFileFilter();
            break;
        case FILTER_XMLSS:
            filter = new XmlSSFileFilter();
            break;
        default:
            filter = new XBRLDocumentFileFilter();
        }
        // The directory (its whole tree when recursive) is walked here, in the constructor. Zip
        // contents are read later, on first use.
        File file = new File(pathName);
        sequence = new SequenceIterator();
        scan(file, recursive, extractZip);
    }

    /**
     * Sets extractZip to true, as the int-based constructor does.
     */
    public DirectoryFileIterator(String pathName, FileFilter filter, boolean recursive) {
        this(pathName, filter, recursive, true);
    }

    /**
     * Uses the caller's filter as given. Zip entries are considered only when it implements this
     * class's FileFilterEx.
     */
    public DirectoryFileIterator(String pathName, FileFilter filter, boolean recursive, boolean extractZip) {
        this.filter = filter;
        File file = new File(pathName);
        sequence = new SequenceIterator();
        scan(file, recursive, extractZip);
    }

    /**
     * Depth-first walk. A path that is a file is tested directly; a directory is listed and each
     * child is scanned. In non-recursive mode only child files are scanned, so subdirectories are
     * skipped. A path that does not exist is neither a file nor listable, so it gives no results.
     */
    private void scan(File file, boolean recursive, boolean extractZip) {
        if (file.isFile()) {
            // A zip is expanded only when both recursive and extractZip are true. Its iterator is
            // added before the zip's own path, which is still offered to the filter.
            if (recursive && extractZip && file.getName().toLowerCase().endsWith(".zip")) {
                addSource(new ZipFileIterator(file, filter));
            }
            if (filter.accept(file)) {
                addPath(file.getAbsolutePath());
            }
        } else {
            // listFiles returns null for a non-directory or on an I/O error. Children are scanned
            // in the order it returns them, which is not sorted.
            File[] files = file.listFiles();
            if (files != null) {
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    if (recursive || files[i].isFile()) {
                        scan(files[i], recursive, extractZip);
                    }
                }
            }
        }
    }

    private void addPath(String pathName) {
        // Each accepted file becomes its own one-element source in the sequence.
        addSource(new SingleIterator(pathName));
    }

    private void addSource(Iterator source) {
        sequence.addIterator(source);
    }

    /*
     * (non-Javadoc)
     * 
     * @see FileIterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        if (sequence == null) {
            return false;
        }
        // The sequence skips exhausted sources; this call may also trigger a zip's deferred entry
        // loading.
        return sequence.hasNext();
    }

    /*
     * (non-Javadoc)
     * 
     * @see FileIterator#next()
     */
    @Override
    public String next() {
        return (String) sequence.next();
    }

    /**
     * ZIPファイル内のエントリをイテレーションするイテレータ実装
     */
    public static class ZipFileIterator implements Iterator {

        /**
         * The archive; each of its entries is reported as a path built from the archive's absolute
         * path.
         */
        private File file;
        private FileFilter entryFilter;
        /**
         * Null until the first hasNext, then an iterator over the accepted entry paths.
         */
        private Iterator entries;

        public ZipFileIterator(File file, FileFilter entryFilter) {
            this.file = file;
            this.entryFilter = entryFilter;
        }

        /**
         * Reads the archive once, from start to end. Each entry is copied fully into memory, and
         * its bytes are given to the filter, which may parse them. Any exception stops the reading
         * and is printed, but entries accepted up to then are kept.
         */
        private void loadEntries() {
            List list = new ArrayList();
            // Only a FileFilterEx can judge an entry from a stream; for any other filter the list
            // stays empty.
            FileFilterEx filter = (entryFilter instanceof FileFilterEx) ? (FileFilterEx) entryFilter : null;
            ZipInputStream zipInputStream = null;
            try {
                zipInputStream = new ZipInputStream(new FileInputStream(file));
                for (ZipEntry entry = null; (entry = zipInputStream.getNextEntry()) != null;) {
                    // Entry names use '/', which is rewritten to the platform separator before the
                    // name is appended to the archive path. On Unix, /data/a.zip with entry
                    // dir/b.xbrl gives /data/a.zip/dir/b.xbrl.
                    String fileName = (file.getAbsolutePath() + File.separator + entry.getName().replace('/',
                            File.separatorChar));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int bt = 0;
                    // Reads the current entry one byte at a time until read returns -1, which
                    // marks the end of this entry, not of the archive.
                    while ((bt = zipInputStream.read()) != -1) {
                        baos.write(bt);
                    }
                    baos.close();
                    byte[] buf = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                    if ((filter != null) && filter.accept(fileName, bais)) {
                        list.add(fileName);
                    }
                    zipInputStream.closeEntry();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (IOException ex2) {
                    }
                }
            }
            entries = list.iterator();
        }

        @Override
        public boolean hasNext() {
            // Loading waits until the first hasNext, so scan never opens the archive.
            if (entries == null) {
                loadEntries();
            }
            return entries.hasNext();
        }

        @Override
        public Object next() {
            // Needs a prior hasNext to have loaded the entries; SequenceIterator always checks
            // hasNext before calling next.
            return entries.next();
        }

        @Override
        public void remove() {
        }

    }

    /**
     * テスト用メインメソッド
     */
    public static void main(String[] args) {
        // Prints every instance file under the first argument to standard error, recursing into
        // directories and reading zips.
        DirectoryFileIterator dirFileIerator = new DirectoryFileIterator(args[0], FILTER_XBRL_INSTANCE, true);
        while (dirFileIerator.hasNext()) {
            System.err.println(dirFileIerator.next());
        }
    }

    /**
     * A filter that can also judge a zip entry from its path and content stream. Being private, it
     * can only be implemented inside this class.
     */
    private interface FileFilterEx extends FileFilter {
        public boolean accept(String path, InputStream in);
    }
}
