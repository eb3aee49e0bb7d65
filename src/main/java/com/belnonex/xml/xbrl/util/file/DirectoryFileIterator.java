/*
 * Walks a file or directory tree once, at construction, and yields as strings the absolute paths
 * of the files a FileFilter accepts, optionally looking inside ZIP archives. The constructors pick
 * a filter, then the recursive fileList adds to a shared SequenceIterator, in traversal order, a
 * one-element iterator for each accepted file and a lazy ZipFileIterator for each .zip file;
 * hasNext and next just drain that sequence. An archive's entries are read only when iteration
 * reaches it, only filters implementing FileFilterEx can accept entries, and entries are reported
 * as the archive path plus the entry name. Each nested filter reads only the root element, using
 * its own shared, synchronized SAX parser.
 */
package com.belnonex.xml.xbrl.util.file;

import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.validation.message.ValidationFrameworkKeys;
import com.belnonex.xml.xbrl.validation.util.HrefExtractor;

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

public class DirectoryFileIterator implements FileIterator {
    /**
     * Lets a filter judge a ZIP entry, which has no File of its own, from its pseudo path and a
     * stream of its bytes; only filters implementing it can ever accept archive entries.
     */
    private static abstract interface FileFilterEx extends FileFilter {
        public abstract boolean accept(String filePath, InputStream is);
    }
    
    /**
     * Selectors for the int-typed constructors; any value outside 0 to 4 falls back to the XBRL
     * document filter.
     */
    public static final int FILTER_XBRL_DOCUMENT = 0;
    public static final int FILTER_XBRL_TAXONOMY = 1;
    public static final int FILTER_XBRL_INSTANCE = 2;
    public static final int FILTER_XMLSS = 3;
    public static final int FILTER_SCHEMA = 4;
    /**
     * Filled completely by fileList during construction, with one iterator per accepted file or
     * expanded archive, in traversal order.
     */
    private SequenceIterator files;
    /**
     * Applied to every plain file and also handed to each ZipFileIterator to test that archive's
     * entries.
     */
    private FileFilter fileFilter;

    
    static {
    	// Registers the validation framework's message bundle, loaded through HrefExtractor's
    	// class loader, once when this class initializes, so setInternalError can build its
    	// internal-error message.
    	MessageCreator.addResourceBundle(ValidationFrameworkKeys.RESOURCE_NAME, HrefExtractor.class.getClassLoader());
    }    
    
    /**
     * 指定ディレクトに配下のすべてのXBRLファイルを抽出するイテレータを生成します。
     * 
     * @param directoryName ディレクトリ名
     * @param filterType XBRLファイルのタイプ
     * @param expandZip ZIPファイル内のXBRLファイルも対象とするかどうか
     */
    public DirectoryFileIterator(String directoryName, int filterType, boolean expandZip) {
        // Because the nested flag is passed as true, expandZip alone decides whether archives are
        // expanded.
        this(directoryName, filterType, expandZip, true);
    }
    
    /**
     * 指定ディレクに配下のすべてのXBRLファイルを抽出するイテレータを生成します。
     * 
     * @param directoryName ディレクトリ名
     * @param filterType XBRLファイルのタイプ
     * @param expandZip ZIPファイル内のXBRLファイルも対象とするかどうか
     * @param expandZipNest ZIPファイルを展開するかどうか（expandZipとともにtrueのとき展開）
     */
    public DirectoryFileIterator(String directoryName, int filterType, boolean expandZip, boolean expandZipNest) {
        // Example: filterType 2 gives InstanceFileFilter, which accepts .xbrl names and .xml files
        // whose root is an instance xbrl element; a value such as 7 takes the default branch.
        switch (filterType) {
        case FILTER_XBRL_DOCUMENT:
            this.fileFilter = new XBRLDocumentFileFilter();
            break;
        case FILTER_XBRL_TAXONOMY:
            this.fileFilter = new TaxonomyFileFilter();
            break;
        case FILTER_XBRL_INSTANCE:
            this.fileFilter = new InstanceFileFilter();
            break;
        case FILTER_XMLSS:
        	this.fileFilter = new XmlSSFileFilter();
        	break;
        case FILTER_SCHEMA:
        	this.fileFilter = new SchemaFileFilter();
        	break;
        default:
            this.fileFilter = new XBRLDocumentFileFilter();
        }

        // The whole tree is scanned here, before the first hasNext; a missing path yields an empty
        // iterator, because isFile is false and listFiles returns null.
        File file = new File(directoryName);
        files = new SequenceIterator();
        this.fileList(file, expandZip, expandZipNest);
    }
    
    /**
     * 指定ディレクに配下のすべてのXBRLファイルを抽出するイテレータを生成します。
     * 
     * @param directoryName ディレクトリ名
     * @param fileFilter XBRLファイルのフィルタ
     * @param expandZip ZIPファイル内のXBRLファイルも対象とするかどうか
     */
    public DirectoryFileIterator(String directoryName, FileFilter fileFilter, boolean expandZip) {
        this(directoryName, fileFilter, expandZip, true);
    }
    
    /**
     * 指定ディレクに配下のすべてのXBRLファイルを抽出するイテレータを生成します。
     * 
     * @param directoryName ディレクトリ名
     * @param fileFilter XBRLファイルのフィルタ
     * @param expandZip ZIPファイル内のXBRLファイルも対象とするかどうか
     * @param expandZipNest ZIPファイルを展開するかどうか（expandZipとともにtrueのとき展開）
     */
    public DirectoryFileIterator(String directoryName, FileFilter fileFilter, boolean expandZip, boolean expandZipNest) {
        // The caller's filter is used as given; if it does not implement FileFilterEx, expanded
        // archives produce no entries.
        this.fileFilter = fileFilter;

        File file = new File(directoryName);
        files = new SequenceIterator();
        this.fileList(file, expandZip, expandZipNest);
    }
    
    /**
     * Depth-first walk: a regular file is tested and the method returns, while anything else is
     * listed and each child visited in the order listFiles gives, which the JDK leaves
     * unspecified.
     */
    private void fileList(File file, boolean expandZip, boolean expandZipNest) {
        if (file.isFile()) {
            // Both flags must be true. The archive itself is still passed to the filter below, so
            // a filter that accepts .zip names reports both the archive and its entries.
            if (expandZip && expandZipNest) {
                String fileName = file.getName();
                fileName = fileName.toLowerCase();
                if (fileName.endsWith(".zip")) {
                    // Only an iterator is queued here; the archive is not opened until
                    // SequenceIterator reaches it.
                    Iterator it = new ZipFileIterator(file, fileFilter);
                    addIterator(it);
                }
            }
            
            if (fileFilter.accept(file)) {
                addFile(file.getAbsolutePath());
            }
            return;
        }

        // null means the path could not be listed as a directory, for example because it does not
        // exist, and it is skipped silently.
        File[] list = file.listFiles();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.length; i++) {
            fileList(list[i], expandZip, expandZipNest);
        }
    }

    /**
     * Wraps each path in its own one-element iterator so plain files and archive iterators can
     * share one sequence.
     */
    private void addFile(String fileName) {
        addIterator(new SingleIterator(fileName));
    }
    
    private void addIterator(Iterator it) {
        files.addIterator(it);
    }

    @Override
    public boolean hasNext() {
        if (files == null) {
            return false;
        }
        return files.hasNext();
    }

    @Override
    public String next() {
        // Absolute file paths and archive pseudo paths come out in the order fileList queued them.
        return (String)files.next();
    }
    
    /**
     * Always throws: the message text comes from the INTERNAL_ERROR id with no arguments, and the
     * caught exception is kept both as the only message parameter and as the cause, with severity
     * fatal.
     */
    private static void setInternalError(Exception e) throws ValidationProcessException {
        String id = ValidationProcessException.INTERNAL_ERROR;
        String message = MessageCreator.createMessage(String.valueOf(id), new Object[]{});
        Object[] messageParameters = new Object[]{e};
        if(messageParameters == null) {
            messageParameters = new Object[0];
        }
        throw new ValidationProcessException(null, id, "fatal", null, message, message, messageParameters, e);
    }

    /**
     * Lazily lists the accepted entries of one ZIP archive; the archive is read on the first
     * hasNext call, and next relies on that call having set the inner iterator.
     */
    public static class ZipFileIterator implements Iterator {

        private File file;
        private Iterator it;
        private FileFilter fileFilter;

        public ZipFileIterator(File file, FileFilter fileFilter) {
            this.file = file;
            this.fileFilter = fileFilter;
        }

        /**
         * Reads every entry fully into memory in archive order and keeps the pseudo paths the
         * filter accepts; the iterator is assigned only after the whole archive has been read, so
         * a failure part way through drops entries already accepted.
         */
        private void init() throws ValidationProcessException {
            List list = new ArrayList();
            FileFilterEx fileFilterEx = null;
            if (fileFilter instanceof FileFilterEx) {
                fileFilterEx = (FileFilterEx)fileFilter;
            }
            ZipInputStream in = null;
            ZipEntry entry = null;
            try {
                in = new ZipInputStream(new FileInputStream(file));
                while ((entry = in.getNextEntry()) != null) {
                    // Example: archive /data/a.zip with entry dir/x.xml gives
                    // /data/a.zip/dir/x.xml on a slash-separated system, a name that is not a file
                    // on disk.
                    String fileName = file.getAbsolutePath() + File.separator + entry.getName().replace('/', File.separatorChar);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int b;
                    // Buffering gives the filter its own stream over this entry's bytes only;
                    // directory entries give an empty buffer.
                    while ((b = in.read()) != -1) {
                        baos.write(b);
                    }
                    baos.close();
                    InputStream is = new ByteArrayInputStream(baos.toByteArray());

                    // The filter sees the whole pseudo path, so its last dot can lie in the
                    // archive name: entry README in /d/a.zip gives the extension zip/README and is
                    // rejected.
                    if (fileFilterEx != null && fileFilterEx.accept(fileName, is)) {
                        list.add(fileName);
                    }
                    in.closeEntry();
                }
            }
            catch (Exception e) {
                // Any read or parse failure becomes a ValidationProcessException, which hasNext
                // turns into an empty result.
                setInternalError(e);
            }
            finally {
                // Closing the ZIP stream also closes the underlying FileInputStream; errors on
                // close are ignored.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {}
                }
            }

            it = list.iterator();
        }

        public boolean hasNext() {
            // init runs once; after a failure the empty iterator set below stays in place, so
            // later calls do not retry the archive.
            if (it == null) {
                try {
					init();
				} catch (ValidationProcessException e) {
					// an unreadable archive yields no entries
					it = new ArrayList().iterator();
				}
            }
            return it.hasNext();
        }

        public Object next() {
            return it.next();
        }

        public void remove() {
            // Do nothing
        }
    }

    /**
     * XBRLドキュメントのファイルフィルタ
     */
    public static class XBRLDocumentFileFilter implements FileFilter {

        /**
         * One parser shared by all instances of this filter; it stays null if creation fails, and
         * then every .xml file is accepted.
         */
        private static SAXParser saxParser;

        static {
            SAXParserFactory factory = XMLUtils.createJavaDefaultSAXParserFactory();
            // Namespace awareness makes startElement receive the namespace URI and local name that
            // the handler compares.
            factory.setNamespaceAware(true);
            try {
                saxParser = factory.newSAXParser();
            } catch (ParserConfigurationException e) {
            } catch (SAXException e) {
            }
        }

        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }

            String fileName = file.getName();

            // The extension is the text after the last dot of the name, compared ignoring case:
            // report.XBRL passes at once, data.xml is parsed, and a name ending in a dot has an
            // empty extension and fails.
            int pos = fileName.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = fileName.substring(pos+1);
            if (extension.equalsIgnoreCase("xbrl")) {
                return true;
            }

            if (extension.equalsIgnoreCase("xml") && isXBRLDocumentFile(file)) {
                return true;
            }

            return false;
        }

        private boolean isXBRLDocumentFile(File file) {
            if (saxParser == null) {
                return true;
            }
            else {
                // SAXParser instances are not thread-safe, so every parse through the shared
                // parser is serialized on it.
                synchronized (saxParser) {
                    MyDefaultHandler handler = new MyDefaultHandler();
                    // Starts false so that a file that cannot be read, or has no well-formed root
                    // element, is rejected.
                    handler.setXbrlDoc(false);
                    try {
                        saxParser.parse(file, handler);
                    }
                    catch (SAXException e) {
                    	// The handler will throw a SAXException when the first element on a document is encountered.
                    } catch (IOException e) {
                    }
                    return handler.isXbrlDoc();
                }
            }
        }

        /**
         * Decides from the root element alone, recording whether it is an XBRL instance, an XML
         * Schema or a linkbase, so only the start of the file is read.
         */
        private static final class MyDefaultHandler extends DefaultHandler {
            private boolean isXbrlDoc;
            public boolean isXbrlDoc() {
                return isXbrlDoc;
            }
            public void setXbrlDoc(boolean isXbrlDoc) {
                this.isXbrlDoc = isXbrlDoc;
            }
            /**
             * Any other root element clears the flag; the thrown exception is caught by the caller
             * of parse.
             */
            public void startElement(String namespace, String name, String qualifiedName, Attributes attrs) throws SAXException {
                if ("http://www.xbrl.org/2003/instance".equals(namespace) && "xbrl".equals(name)) {
                    isXbrlDoc = true;
                }
                else if ("http://www.w3.org/2001/XMLSchema".equals(namespace) && "schema".equals(name)) {
                    isXbrlDoc = true;
                }
                else if ("http://www.xbrl.org/2003/linkbase".equals(namespace) && "linkbase".equals(name)) {
                    isXbrlDoc = true;
                }
                else {
                    isXbrlDoc = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * タクソノミのファイルフィルタ
     */
    public static class TaxonomyFileFilter implements FileFilterEx {

        /**
         * Shared and possibly null, as in the other filters; with no parser the File check accepts
         * every .xml file, while the entry check rejects it.
         */
        private static SAXParser saxParser;

        static {
            SAXParserFactory factory = XMLUtils.createJavaDefaultSAXParserFactory();
            factory.setNamespaceAware(true);
            try {
                saxParser = factory.newSAXParser();

            } catch (ParserConfigurationException e) {
            } catch (SAXException e) {
            }
        }

        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }

            String fileName = file.getName();

            int pos = fileName.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = fileName.substring(pos+1);
            // .xsd names pass without parsing; .xml names pass only when the root element is a
            // linkbase.
            if (extension.equalsIgnoreCase("xsd")) {
                return true;
            }

            if (extension.equalsIgnoreCase("xml") && isTaxomyFile(file)) {
                return true;
            }

            return false;
        }

        private boolean isTaxomyFile(File file) {
            if (saxParser == null) {
                return true;
            }
            else {
                synchronized (saxParser) {
                    MyDefaultHandler handler = new MyDefaultHandler();
                    handler.setTaxonomy(false);
                    try {
                        saxParser.parse(file, handler);
                    }
                    catch (SAXException e) {
                    	// The handler will throw a SAXException when the first element on a document is encountered.
                    } catch (IOException e) {
                    }
                    return handler.isTaxonomy();
                }
            }
        }

        /**
         * Entry check used by ZipFileIterator: name is the archive pseudo path and is holds the
         * entry's bytes; directory entries end in a slash, so the text after the last dot never
         * equals xsd or xml.
         */
        public boolean accept(String name, InputStream is) {
            int pos = name.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = name.substring(pos+1);
            if (extension.equalsIgnoreCase("xsd")) {
                return true;
            }

            if (!extension.equalsIgnoreCase("xml")) {
                return false;
            }

            if (saxParser == null) {
                return false;
            }

            boolean taxonomyFile;
            synchronized (saxParser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setTaxonomy(false);
                try {
                    saxParser.parse(is, handler);
                }
                catch (SAXException e) {
                	// The handler will throw a SAXException when the first element on a document is encountered.
                } catch (IOException e) {
                }
                taxonomyFile = handler.isTaxonomy();
            }
            return taxonomyFile;
        }

        /**
         * Sets the flag from the root element only, true just for linkbase in the 2003 linkbase
         * namespace.
         */
        private static final class MyDefaultHandler extends DefaultHandler {
            private boolean isTaxonomy;
            public boolean isTaxonomy() {
                return isTaxonomy;
            }
            public void setTaxonomy(boolean isTaxonomy) {
                this.isTaxonomy = isTaxonomy;
            }
            public void startElement(String namespace, String name, String qualifiedName, Attributes attrs) throws SAXException {
                if("http://www.xbrl.org/2003/linkbase".equals(namespace) && "linkbase".equals(name)) {
                    isTaxonomy = true;
                }
                else{
                    isTaxonomy = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * XBRLインスタンスのファイルフィルタ
     */
    public static class InstanceFileFilter implements FileFilterEx {

        /**
         * Shared parser; if it could not be created, File checks accept every .xml file while
         * entry checks reject it.
         */
        private static SAXParser saxParser;

        static {
            SAXParserFactory factory = XMLUtils.createJavaDefaultSAXParserFactory();
            factory.setNamespaceAware(true);
            try {
                saxParser = factory.newSAXParser();

            } catch (ParserConfigurationException e) {
            } catch (SAXException e) {
            }
        }

        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }

            String fileName = file.getName();

            int pos = fileName.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = fileName.substring(pos+1);
            // .xbrl names pass without parsing; .xml names pass only when the root element is xbrl
            // in the 2003 instance namespace.
            if (extension.equalsIgnoreCase("xbrl")) {
                return true;
            }

            if (extension.equalsIgnoreCase("xml") && isInstanceFile(file)) {
                return true;
            }

            return false;
        }

        private boolean isInstanceFile(File file) {
            if (saxParser == null) {
                return true;
            }
            else {
                synchronized (saxParser) {
                    MyDefaultHandler handler = new MyDefaultHandler();
                    handler.setInstance(false);
                    try {
                        saxParser.parse(file, handler);
                    }
                    catch (SAXException e) {
                    	// The handler will throw a SAXException when the first element on a document is encountered.
                    } catch (IOException e) {
                    }
                    return handler.isInstance();
                }
            }
        }

        /**
         * Same rules applied to ZIP entries, parsing the buffered entry bytes instead of a file;
         * directory entries end in a slash and so fail the extension test.
         */
        public boolean accept(String name, InputStream is) {
            int pos = name.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = name.substring(pos+1);
            if (extension.equalsIgnoreCase("xbrl")) {
                return true;
            }

            if (!extension.equalsIgnoreCase("xml")) {
                return false;
            }

            if (saxParser == null) {
                return false;
            }

            boolean instanceFile;
            synchronized (saxParser) {
                MyDefaultHandler handler = new MyDefaultHandler();
                handler.setInstance(false);
                try {
                    saxParser.parse(is, handler);
                }
                catch (SAXException e) {
                	// The handler will throw a SAXException when the first element on a document is encountered.
                } catch (IOException e) {
                }
                instanceFile = handler.isInstance();
            }
            return instanceFile;
        }

        /**
         * Checks the root element only, true just for xbrl in the 2003 instance namespace.
         */
        private static final class MyDefaultHandler extends DefaultHandler {
            private boolean isInstance;
            public boolean isInstance() {
                return isInstance;
            }
            public void setInstance(boolean isInstance) {
                this.isInstance = isInstance;
            }
            public void startElement(String namespace, String name, String qualifiedName, Attributes attrs) throws SAXException {
                if("http://www.xbrl.org/2003/instance".equals(namespace) && "xbrl".equals(name)) {
                    isInstance = true;
                }
                else{
                    isInstance = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }

    /**
     * XmlSSのファイルフィルタ
     */
    public static class XmlSSFileFilter implements FileFilter {

        /**
         * Shared parser; if creation failed it stays null and every .xml file passes.
         */
        private static SAXParser saxParser;
        
        /**
         * A file matches when its root element has this namespace and local name.
         */
        private static final String XMLSS_NS = "urn:schemas-microsoft-com:office:spreadsheet";
        private static final String XMLSS_LOCAL_NAME = "Workbook";

        static {
            SAXParserFactory factory = XMLUtils.createJavaDefaultSAXParserFactory();
            factory.setNamespaceAware(true);
            try {
                saxParser = factory.newSAXParser();

            } catch (ParserConfigurationException e) {
            } catch (SAXException e) {
            }
        }

        /**
         * Unlike the XBRL filters, no extension passes without parsing, and as a plain FileFilter
         * this filter never accepts ZIP entries.
         */
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }

            String fileName = file.getName();

            int pos = fileName.lastIndexOf('.');
            if (pos == -1) {
                return false;
            }

            String extension = fileName.substring(pos+1);
            if (extension.equalsIgnoreCase("xml") && isXMLSSFile(file)) {
                return true;
            }

            return false;
        }

        private boolean isXMLSSFile(File file) {
            if (saxParser == null) {
                return true;
            }
            else {
                // Parses are serialized on the shared parser, as in the other filters.
                synchronized (saxParser) {
                    MyDefaultHandler handler = new MyDefaultHandler();
                    handler.setXMLSS(false);
                    try {
                        saxParser.parse(file, handler);
                    }
                    catch (SAXException e) {
                    	// The handler will throw a SAXException when the first element on a document is encountered.
                    } catch (IOException e) {
                    }
                    return handler.isXMLSS();
                }
            }
        }

        private static final class MyDefaultHandler extends DefaultHandler {
            private boolean isXMLSS;
            public boolean isXMLSS() {
                return isXMLSS;
            }
            public void setXMLSS(boolean isXMLSS) {
                this.isXMLSS = isXMLSS;
            }
            public void startElement(String namespace, String name, String qualifiedName, Attributes attrs) throws SAXException {
                if (XMLSS_NS.equals(namespace) && XMLSS_LOCAL_NAME.equals(name)) {
                    isXMLSS = true;
                }
                else {
                    isXMLSS = false;
                }
                throw new SAXException("Stopped");
            }
        }
    }
        

    /**
     * XBRL 用XML Schemaのファイルフィルタ
     */
    public static class SchemaFileFilter implements FileFilter {

        /**
         * Matches only on a case-insensitive .xsd suffix, without opening the file or checking for
         * a directory (fileList passes only regular files); it is not a FileFilterEx, so archive
         * entries are never accepted.
         */
        public boolean accept(File file) {
            String fileName = file.getName();
            fileName = fileName.toLowerCase();

            if(fileName.endsWith(".xsd")) {
                return true;
            }
            return false;
        }
    }
}
