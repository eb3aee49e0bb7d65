package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceSaver;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XBRLProcessor {
    /**
     * The exception class used to report those licenses problems.<hr>
     */
    static public class LicenseException extends RuntimeException {
        private static final long serialVersionUID = -8384671248744309622L;
        /**
         * The error code indicates that the license has expired.
         */
        static public final int ERROR_LICENSE_EXPIRED = 12289;
        /**
         * The error code indicates that the license file is not found or it is invalid.  <br>
         */
        static public final int ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID = 12290;
        static public final int ERROR_LICENSE_INVALID_MAC_ADDRESS = 12291;
        private int m_code;
        private String m_lfPath;

        /**
         * Creates a LicenseException with the error code and the license file path.
         */
        public LicenseException(String message, int code, String lfPath) {
            super(message);
            m_code = code;
            m_lfPath = lfPath;
        }

        /**
         * Gets the error code.
         */
        public int getCode() {
            return m_code;
        }

        /**
         * Gets the license file path in which the problem was detected.
         */
        public String getLicenseFilePath() {
            return m_lfPath;
        }
    }

    /**
     * The class used to handle the license related setting.
     *
     */
    static public class LicenseManager {
        private static final byte[] licenseKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        private static LicenseManager instance = null;
        private Date expireDate;
        private boolean valid;
        /**
         * The factory method for SingletonClass
         */
        static synchronized public LicenseManager getInstance() {
            if (instance == null) {
                instance = new LicenseManager();
            }
            return instance;
        }

        /**
         * Loads the license file.
         */
        private LicenseManager() {
            String licenseFilePath = this.getLicensePath();
            this.loadLicenseFile(new File(licenseFilePath));
        }

        private void loadLicenseFile(File lFile) {
            Properties props = new Properties();
            expireDate = null;
            valid = false;
            if (lFile.isFile() == false || lFile.exists() == false || lFile.canRead() == false) {
                return;
            }
            try { // Read file
                FileInputStream fis = new FileInputStream(lFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[10];
                int len = 0;
                while (len != -1) {
                    len = fis.read(buf, 0, 10);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buf, 0, len);
                }
                fis.close();
                baos.close();
                // decrypt
                SecretKeySpec desKey = new SecretKeySpec(licenseKey, "DESede");
                Cipher cipher = Cipher.getInstance("DESede");
                cipher.init(Cipher.DECRYPT_MODE, desKey);
                byte[] dataInput = baos.toByteArray();
                byte[] dataDecrypted = cipher.doFinal(dataInput);
                // load properties
                ByteArrayInputStream bais = new ByteArrayInputStream(dataDecrypted);
                props.load(bais);
                bais.close();
            } catch (Exception ignoreEx) {
                return;
            }
            // Validate
            if (props.containsKey("hash")) {
                byte[] tmp;
                MessageDigest md = null;
                try {
                    md = MessageDigest.getInstance("SHA1");
                    if (props.getProperty("networkInterface") != null) {
                        md.update(props.getProperty("networkInterface").getBytes("utf-8"));
                    }
                    md.update(props.getProperty("user").getBytes("utf-8"));
                    md.update(props.getProperty("expireDate").getBytes("utf-8"));
                    tmp = md.digest();
                    if (new String(encodeHex(tmp)).equals(props.getProperty("hash")) == false) {
                        return;
                    }
                } catch (Exception ignoreEx) {
                    return;
                }
            }
            // parse the expire date
            try {
                String tempExpDate = props.getProperty("expireDate");
                if (tempExpDate != null && tempExpDate.length() == 8) {
                    int year = Integer.parseInt(tempExpDate.substring(0, 4));
                    int month = Integer.parseInt(tempExpDate.substring(4, 6)) - 1;
                    int date = Integer.parseInt(tempExpDate.substring(6, 8));
                    GregorianCalendar tmpGC = new GregorianCalendar(year, month, date);
                    tmpGC.add(Calendar.DAY_OF_MONTH, 1);
                    expireDate = tmpGC.getTime();
                }
            } catch (Exception ignoreEx) {
                return;
            }
            valid = true;
            return;
        }

        /**
         * Returns the license file path.
         */
        public String getLicensePath() {
            /** system file separator */
            String _fs = System.getProperty("file.separator");
            String strJvmSysProp = System.getProperty("XWAND_LICENSE");
            String strEnv = getLicenseFromEnv();
            String strUserProfile = getProfileDirectory();

            strJvmSysProp = (strJvmSysProp == null ? strEnv : strJvmSysProp);
            strJvmSysProp = (strJvmSysProp == null ? strUserProfile : strJvmSysProp);
            return (strJvmSysProp.endsWith(_fs) ? strJvmSysProp.concat("xwand-license") :
                    strJvmSysProp.concat(_fs).concat("xwand-license"));
        }

        private String getLicenseFromEnv() {
            String strLicense = null;
            try {
                String version = java.lang.System.getProperty("java.version");
                if (version != null && version.startsWith("1.4") == false) {
                    strLicense = System.getenv("XWAND_LICENSE");
                }
            } catch (Throwable e) {
            }
            return strLicense;
        }

        private String getProfileDirectory() {
            String strUserProfile = null;
            try {
                String version = java.lang.System.getProperty("java.version");
                if (version != null && version.startsWith("1.4") == false) {
                    strUserProfile = System.getenv("userprofile");
                }
            } catch (Throwable e) {
            }
            if (strUserProfile == null)
                    strUserProfile = java.lang.System.getProperty("user.home");
            return strUserProfile;
        }

        public boolean isExpired() {
            boolean expired = false;
            Date now = new GregorianCalendar().getTime();
            if (isExpiredAt(now)) expired = true;
            return expired;
        }

        private boolean isExpiredAt(Date now) {
            return !(valid && expireDate != null && now != null && now.before(expireDate));
        }

        public Date getExpireDate() {
            if (expireDate == null) {
                return null;
            }
            GregorianCalendar tmpGC = new GregorianCalendar();
            tmpGC.setTime(expireDate);
            tmpGC.add(Calendar.DAY_OF_MONTH, -1);
            return tmpGC.getTime();
        }

        public boolean isMacAddressValid() {
            return valid;
        }

        protected byte[] decodeHex(String pValue) throws Exception {
            if (null == pValue) {
                return null;
            }

            ByteArrayOutputStream pOut = new ByteArrayOutputStream();
            try {
                final int len = pValue.length();
                int accum = 0;
                int codePointA = (int) 'a';
                int codepoint0 = (int) '0';
                for (int i = 0; i < len; ) {
                    int cnt;

                    /* handle whitespace
                     */
                    for (cnt = 0; cnt < 2 && i < len; ++i) {
                        char ch = pValue.charAt(i);

                        if (Character.isWhitespace(ch))
                            continue;
                        ++cnt;

                        if (codePointA <= (int) ch) {
                            if ((int) 'f' < (int) ch) {
                                throw new Exception("INVALID_HEX_BINARY");
                            } else {
                                accum |= ((10 + ((int) ch - codePointA)) << (4 * (2 - cnt)));
                            }
                        } else if ((int) ch < (int) ':') {
                            if ((int) ch < codepoint0) {
                                throw new Exception("INVALID_HEX_BINARY");
                            } else {
                                accum |= (((int) ch - codepoint0) << (4 * (2 - cnt)));
                            }
                        } else if ((int) '@' < (int) ch && (int) ch < (int) 'G') {
                            accum |= ((10 + ((int) ch - (int) 'A')) << (4 * (2 - cnt)));
                        } else {
                            throw new Exception("INVALID_HEX_BINARY");
                        }
                    }

                    if (cnt < 2) {
                        throw new Exception("INVALID_HEX_BINARY");
                    }

                    pOut.write(accum);

                    accum = 0;

                }

            } finally {
                try {
                    pOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return pOut.toByteArray();
        }

        /* helper function
         */
        protected String encodeHex(final byte[] pValue) {
            StringBuffer pSB = new StringBuffer(64);
            if (null != pValue) {
                final String digits = "0123456789abcdef";
                final int len = pValue.length;
                int val0, val1; // value of first,second half
                for (int i = 0; i < len; ++i) {
                    val0 = (val1 = (int) pValue[i]) >> 4;

                    if (val0 < 0) {
                        val0 &= 0x0000000f;
                    }

                    val1 &= 0x0000000f;

                    pSB.append(digits.charAt(val0));
                    pSB.append(digits.charAt(val1));
                }
            } else {
                return "";
            }
            return pSB.toString();
        }

    }

    private class MyThread extends Thread {
        private final LinkProcessor linkProcessor;
        private final TaxonomySet taxonomySet;
        private final ProcessInformation processInformation;
        private Exception error;


        public MyThread(LinkProcessor linkProcessor, TaxonomySet taxonomySet, ProcessInformation info) {
            this.error = null;
            this.linkProcessor = linkProcessor;
            this.taxonomySet = taxonomySet;
            this.processInformation = info;
        }

        public void run() {
            try {
                if (XBRLProcessor.isMessagesEnabled(XBRLProcessor.this)) {
                    XBRLErrorHandler eh = linkProcessor.getErrorHandler();
                    String name = linkProcessor.getName();
                    Short linkType = new Short(linkProcessor.getLinkType());
                    String[] p = {name};
                    Object[] aobj1 = {linkType};
                    XBRLProcessorException info = new XBRLProcessorException(4128, p, aobj1);
                    eh.message(info);
                }
                linkProcessor.process(taxonomySet, processInformation);
            } catch (Exception e) {
                this.error = e;
            }
        }

        public Exception getError() {
            return error;
        }
    }

    private static final HashSet internalProperties = new HashSet<>();
    private static final boolean cloneTestMode = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));
    private static final boolean mergeDuplicateSchema = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));
    private Transformer transformer;
    private XBRLErrorHandler errorHandler;
    private final DefaultEntityResolver entityResolver;
    private HashSet skipSchemaUris;
    private boolean resolveRelativeUris;
    private boolean messagesEnabled;
    private InstanceMaker instanceMaker;
    private Instance instance;
    private List lrrRules;
    private List activeValidators;
    private boolean addIsoLbAsXsChild;
    private boolean fixSchemaLocation;
    private boolean fixStdSchemaIds;
    private boolean removeUnusedRoleRefs;
    private String additionalText;
    private ExternalXBRLProcessor externalProcessor;

    /** Saves XBRL instance document.  <br>
     * @param instance
     *            the instance to be saved.
     * @param output
     *            Result where the instance is output to.
     * @exception IOException
     *            thrown if an I/O error occurs.
     * @exception SAXException
     *            thrown if a SAX parsing error occurs.
     * @exception XBRLProcessorException
     *            thrown if a critical problem that indicates this method can not proceed
     *            found is detected.
     */
    synchronized public void saveInstance(Instance instance, Result output) throws IOException, SAXException, XBRLProcessorException {
        // Argument check
        if (instance == null) {
            throw new NullPointerException();
        }
        if (externalProcessor instanceof InstanceSaver) {
            initExternalValidators((short) 1);
            ((InstanceSaver) externalProcessor).saveInstance(instance, output);
            validateInstanceExternally(instance);
            return;
        }

        String instanceSystemId = instance.getSystemId();
        if (messagesEnabled) { // message
            String[] p = {};
            Object[] aobj1 =
                    {
                            instanceSystemId
                    };
            errorHandler.message(new XBRLProcessorException(4100, p, aobj1, null, instanceSystemId, -1, -1));
        }

        prepareInstance(instance);

        // Sets the output destination
        if (output == null) {
            if (instanceSystemId == null || instanceSystemId.length() == 0) {
                String[] p = null;
                Object[] aobj1 =
                        {
                                instance
                        };
                fatalError(new XBRLProcessorException(12304, p, aobj1));
            }
            output = entityResolver.resolveOutputEntity(null, instanceSystemId);
            if (output == null) {
                output = new StreamResult(Utils.toUnescapedURIString(instanceSystemId));
            }
        }

        // Check if taxonomy is available
        if (instance.getTaxonomySet()
                .getPrimarySchemas().size() == 0) {
            String[] p = {};
            Object[] aobj1 =
                    {
                            instance
                    };
            fatalError(new XBRLProcessorException(12600, p, aobj1, null, instanceSystemId, -1, -1));
        }
        initExternalValidators((short) 1);
        Document doc = instanceMaker.process(instance);
        DOMSource source = new DOMSource(doc, instanceSystemId);
        // Use the unescaped URI while transforming
        String outputId = output.getSystemId();
        output.setSystemId(Utils.toUnescapedURIString(outputId));
        XBRLUtils.transform(transformer, source, output, errorHandler);
        // Restore the original output system ID
        output.setSystemId(outputId);
        validateInstanceExternally(instance);
    }

    private void prepareInstance(Instance instance) throws
            MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        if (instance.isReadOnly()) {
            return;
        }
        synchronized (instance) {

            if (fixStdSchemaIds == true) {
                XBRLUtils.fixXbrlStdSchemaSystemId(instance, errorHandler);
            }
            if (fixSchemaLocation == true) {
                XBRLUtils.fixSchemaLocation(instance, errorHandler);
            }
            if (removeUnusedRoleRefs == true) {
                XBRLUtils.removeUnusedRoleRefs(instance, errorHandler);
            }

        }
    }

    /**
     * Check calculation rule
     */
    synchronized public void checkCalculation(Instance instance) throws XBRLProcessorException {
        instanceMaker.checkCalLink(instance);
    }

    /**
     * Checks whether an instance document belongs to XBRL 2.1.  <br>
     * Returns <b>true</b> if it belongs to XBRL 2.1.  <br>
     * Reports a warning if the instance uses the XBRL 2.0 version, and
     * a fatal error if the root element is not an XBRL 2.1 instance root.
     */
    private boolean checkInstanceRoot(Document doc, String docId, Element xbrlRoot)
            throws XBRLProcessorException {
        // Report a warning if the instance is using the old specification
        if (XBRLUtils.equals(XBRLUtils.estimateVersion(xbrlRoot), "2.0")) {
            {
                String[] p = {};
                Object[] aobj1 =
                        {
                                doc
                        };
                XBRLProcessorException wrn = new XBRLProcessorException(8197, p, aobj1, null, docId, -1, -1);
                errorHandler.warning(wrn);

            }
        }
        if (XBRLUtils.isXBRL21InstanceRootElement(xbrlRoot) == false) {
            reportNotXbrlDocument(doc, docId);
            return false;
        }
        return true;
    } // checkInstanceRoot

    /**
     * Runs LRR to validate TaxonomySet.  <br>
     */
    private void runLrrOnTaxonomySet(TaxonomySetImpl taxonomySet)
            throws XBRLProcessorException {
        if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
            int i, cnt = lrrRules.size();
            for (i = 0; i < cnt; i++) {
                ((LRRValidationRule) lrrRules.get(i)).validate(taxonomySet, errorHandler);
            }
        }
    }

    /**
     * Runs LRR to validate instance.  <br>
     */
    private void runLrrOnInstance(Instance instance)
            throws XBRLProcessorException {
        if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
            int i, cnt = lrrRules.size();
            for (i = 0; i < cnt; i++) {
                ((LRRValidationRule) lrrRules.get(i)).validate(instance, errorHandler);
            }
        }
    }

    /**
     * Initializes the external validators with the given status.  <br>
     */
    private void initExternalValidators(short status) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.init(status);
        }
    }

    /**
     * Passes the TaxonomySet to the external validators.  <br>
     */
    private void validateTaxonomySetExternally(TaxonomySet taxonomySet) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v =
                    (ExternalXBRLValidator) activeValidators.get(i);
            v.validateTaxonomySet(taxonomySet);
        }
    }

    private void validateSchemaExternally(XMLSchema schema) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateXMLSchema(schema);
        }
    }

    private void validateLinkbaseExternally(Linkbase lb) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateLinkbase(lb);
        }
    }

    private void validateInstanceExternally(Instance doc) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateInstance(doc);
        }
    }

    private void reportNotXbrlDocument(Document doc, String notXbrlInstanceId)
            throws XBRLProcessorException {
        String[] p = {};
        Object[] aobj1 =
                {
                        doc
                };
        fatalError(new XBRLProcessorException(12596, p, aobj1, null, notXbrlInstanceId, -1, -1));
    }

    private void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
        errorHandler.fatalError(e);
        throw e;
    }

    private void reportError(Exception ex, Node instanceOrElement) throws XBRLProcessorException {
        this.reportErrorAt(ex, instanceOrElement, null);
    }

    private void reportErrorAt(Exception ex, Node instanceOrElement, String errorLocation) throws XBRLProcessorException {
        String[] p = {ex.getMessage()};
        Object[] aobj1 =
                {
                        ex, instanceOrElement
                };
        errorHandler.error(new XBRLProcessorException(39321, p, aobj1, null, errorLocation, -1, -1));
    }

    /**
     * Loads the schema files imported by other XMLSchema.  <br>
     * Searches all the import schema elements from the
     * XMLSchema document whose DOM contained in the DOMResource.  <br>
     * All the taxonomy schema files named in the import elements
     * are parsed and constructed as taxonomy.  <br>
     *
     * @param schemaAry
     *            An array of DOMResources that contain XMLSchema document root as top level node
     *            of their DOMs.
     * @return
     *            loaded TaxonomySet, or null if nothing is imported
     */
    private TaxonomySetImpl loadImportedSchemas(DOMResource[] schemaAry) throws IOException, SAXException, XBRLProcessorException {
        ArrayList schemaList = new ArrayList();
        for (int i = 0; i < schemaAry.length; ++i) {
            Document doc = schemaAry[i].getDocument();
            String schemaId = schemaAry[i].getSystemId();
            NodeList children = XMLUtils
                    .getChildElementsByTagNameNS(doc.getDocumentElement(),
                            "http://www.w3.org/2001/XMLSchema", "import");
            int cntChildren = children.getLength();
            for (int ix = 0; ix < cntChildren; ix++) {
                Element importNode = (Element) children.item(ix);
                String uri = XMLUtils.getAttribute(importNode, "namespace");
                String dir = XMLUtils.getAttribute(importNode, "schemaLocation");
                if (uri == null || uri.length() == 0) {
                    if (dir == null || dir.length() == 0) {
                        continue;
                    }
                    uri = null;
                }
                // Skip if the namespace is already processed in this TaxonomySet instance
                if (null != uri &&
                        (skipSchemaUris.contains(uri) || XBRLStringManager.isXbrlIgnorableNsURI(uri))) {
                    continue;
                }
                String parentId = (schemaId != null) ?
                        schemaId :
                        System.getProperty("user.dir");
                parentId =
                        (resolveRelativeUris) ?
                                Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(parentId), importNode)) :
                                Utils.toShortDirectory(Utils.toEscapedURIString(parentId));
                String impSchemaId = (parentId != null &&
                        dir != null && dir.length() != 0) ?
                        Utils.toAbsoluteURLString(parentId, dir) :
                        null;
                if (impSchemaId != null) {
                    Source e = XBRLFiles.getSchemaSource(uri, impSchemaId);
                    if (e == null) {
                        e = entityResolver.resolveInputEntity(uri, impSchemaId);
                    }
                    if (e == null) {
                        e = XBRLFilesNC.getSchemaSource(uri, impSchemaId);
                    }
                    if (e == null) {
                        e = new StreamSource(impSchemaId);
                    }
                    schemaList.add(e);
                }
            }
        }
        if (schemaList.size() > 0) { // If some schema is newly imported
            Source[] impSchemaAry = new Source[schemaList.size()];
            schemaList.toArray(impSchemaAry);
            // Load the imported schema modules with a new processor
            // that shares this processor's settings
            XBRLProcessor processor = new XBRLProcessor();

            processor.setEntityResolver(getEntityResolver());
            processor.setErrorHandler(getErrorHandler());
            processor.setTaxonomySetResolver(getTaxonomySetResolver());

            Iterator iter = internalProperties.iterator();
            while (iter.hasNext()) {
                String propName = (String) iter.next();
                Object value = getProperty(propName);
                if (value != null) {
                    processor.setProperty(propName, value);
                }
            }

            return (TaxonomySetImpl) processor.loadTaxonomySet(impSchemaAry);
        }

        return null;
    } // loadImportedSchemas

    // Accessors used by the nested classes
    static DefaultEntityResolver getDefaultEntityResolver(XBRLProcessor processor) {
        return processor.entityResolver;
    }

    static boolean isMessagesEnabled(XBRLProcessor processor) {
        return processor.messagesEnabled;
    }
}
