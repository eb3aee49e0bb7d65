/*
 * Reads and writes XBRL documents. getSchemaLocationMap turns an xsi:schemaLocation attribute into
 * a map from escaped absolute locations to namespaces, and checkNamespace walks a schema's
 * included and base schemas to compare each against that map. saveInstance applies optional
 * fix-ups to an instance, builds its DOM through the InstanceMaker and writes it through the
 * shared Transformer, with errors sent to errHandler. getBaseTaxonomySet gathers the xs:import
 * targets of loaded schemas and loads them with a fresh processor configured like this one. The
 * nested classes carry a license error, read an encrypted license properties file into an expiry
 * state, and run one link processor on a thread while keeping any exception it raises.
 */
package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;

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

/**
 * Processes the XBRL documents.
 */
public class XBRLProcessor {

  /**
   * Static, so every processor shares these property names; getBaseTaxonomySet copies each name's
   * non-null value into the child processor it creates.
   */
  private static final java.util.HashSet propNameSet = new java.util.HashSet();
  /**
   * Used only by saveInstance, through XBRLUtils.transform, to serialize the instance DOM into the
   * chosen Result.
   */
  private Transformer              transformer;
  /**
   * Receives messages, warnings, errors and fatal errors; fatalError also rethrows after notifying
   * it, so only fatal reports stop processing by themselves.
   */
  private XBRLErrorHandler         errHandler;


  /**
   * Resolves the output entity in saveInstance when the caller passes no Result, and is the second
   * source tried for imported schemas in getBaseTaxonomySet.
   */
  private final DefaultEntityResolver entResolver;


  /**
   * Namespaces whose xs:import elements getBaseTaxonomySet ignores, so their schemas are never
   * loaded into the base taxonomy set.
   */
  private java.util.HashSet skipSchemaURISet;

  /**
   * When true, xml:base attributes on the element are applied to the document directory before
   * relative schema locations are resolved; when false only the document URI is used.
   */
  private boolean xmlbase;
  /**
   * Enables informational messages: code 4100 when an instance is saved and code 4128 when each
   * link processor thread starts.
   */
  private boolean m_reportMessage;
  // instance maker
  private InstanceMaker insMaker;

  // option
  private boolean m_fixSchemaLocation;
  /**
   * Option flags read only by preProcess_saveInstance, which skips them all for read-only
   * instances.
   */
  private boolean m_fixXbrlStdSchemaSystemId;
  private boolean m_removeUnusedRoleRefs;

  /**
   * Gets the maps from location to namespace.
   * @param root root element
   * @param baseURI base URI
   * @param parentLoader validator
   * @return map from schema location to namespace
   */
  private OrderedHashMap getSchemaLocationMap
    (final Element root, String baseURI, XBRLValidator parentLoader)
    throws XBRLProcessorException,
           UnsupportedEncodingException,
           MalformedURLException {
    // Made absolute first so that validation and the short-directory computation below both work
    // on the same absolute form.
    baseURI = Utils.toAbsoluteURLString(baseURI);
    final OrderedHashMap schemaLocationMap = new OrderedHashMap();

    final String schemaLocationAttr =
      root.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                          "schemaLocation");

    // The tokens are read in pairs, even index the namespace and odd index its location, as the
    // loop below expects.
    final String st[] = Utils.split(schemaLocationAttr);
    ValidationUtils.validateSchemaLocation(baseURI, root, schemaLocationAttr, parentLoader, errHandler);

    // resolve xml:base attribute.
    final String shortDir =
      (!xmlbase) ?
      Utils.toShortDirectory(Utils.toEscapedURIString(baseURI)) :
      Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseURI), root));

    // Integer division drops an unpaired last token: five tokens give two pairs and the fifth is
    // ignored. A missing or empty attribute gives zero pairs and an empty map.
    for (int i = 0; i < st.length / 2; i++) {
      final String schemaLocation =
        Utils.toAbsoluteURLString(shortDir, st[i * 2 + 1]);
      final String namespaceURI =
        st[i * 2];
      // Keys are escaped absolute URLs so they compare equal to the escaped absolute system IDs
      // that checkNamespace looks up.
      schemaLocationMap.put(Utils.toEscapedURIString(schemaLocation),
                            namespaceURI);
    }
    return schemaLocationMap;
  }

  /**
   * Checks the namespace name, recursively.
   */
  private void checkNamespace(final Document doc,
                              final String xmlSystemId,
                              final XMLSchema schema,
                              final Map        locationMap,
                              final Stack      stack)
    throws MalformedURLException,
           UnsupportedEncodingException,
           XBRLProcessorException {
    // prevent endless recursion on cyclic references.
    if (stack.contains(schema)) { return; }
    // The stack holds only the current path, so a cycle such as A includes B includes A stops at
    // the second A, while a schema reached along two separate paths is checked once per path.
    stack.push(schema);
    try {
      final String schemaLocation =
        Utils.toEscapedAbsoluteURIString(schema.getSystemId());
      final String namespaceURI =
        schema.getTargetNamespace();
      // A schema with no system ID, no target namespace, or no entry in the map is not compared,
      // but its included and base schemas are still visited.
      if (schemaLocation != null &&
          namespaceURI != null &&
          locationMap.containsKey(schemaLocation)) {
        // The error goes through errHandler.error, which can return; then the walk continues and
        // can report the same mismatch for other schemas.
        if (!locationMap.get(schemaLocation).equals(namespaceURI)) {
          reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION(doc, xmlSystemId);
        }
      }
      // check included schemas
      XBRLDocumentList list =
        schema.getIncludedSchemas();
      for (int i = 0; i < list.size(); i++) {
        final XMLSchema includedSchema = (XMLSchema)list.get(i);
        checkNamespace(doc, xmlSystemId, includedSchema, locationMap, stack);
      }
      // check base schemas
      list =
        schema.getBaseSchemas();
      for (int i = 0; i < list.size(); i++) {
        final XMLSchema baseSchema = (XMLSchema)list.get(i);
        checkNamespace(doc, xmlSystemId, baseSchema, locationMap, stack);
      }
    } finally {
      // Popping in finally keeps the stack equal to the current path even when the error handler
      // throws during a nested call.
      stack.pop();
    }
  }

  // report error
  private void reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION
    (final Document doc, String xmlSystemId)
    throws XBRLProcessorException {
    // Code 12608 carries the instance document as its only argument and no line or column (-1).
    final String notDefined[] = new String[0];
    final Object argObjects[] = { doc };
    errHandler.error(
      new XBRLProcessorException(12608,
                                 notDefined,
                                 argObjects,
                                 null,
                                 xmlSystemId,
                                 -1,
                                 -1));
  }
  /**
   * Saves the instance into the stream.
   * @param insArray the instance
   * @param resultArray the result, or null to use the instance's system ID
   * @throws IOException I/O error occurred.
   * @throws SAXException Error at the SAX2 parser.
   * @throws XBRLProcessorException An unexpected error occurred.
   *
   */
  public synchronized void saveInstance(final Instance insArray,
                                        Result resultArray)
    throws IOException,
           SAXException,
           XBRLProcessorException {
    // check parameters
    if (insArray == null) {
      // Rejected before any message or fix-up, so a null instance has no side effects.
      throw new NullPointerException();
    }

    final String systemId =
      insArray.getSystemId();

    // Optional progress message; its only argument is the instance's system ID.
    if (m_reportMessage) {
      final String messageParams[] = new String[0];
      final Object argObjects[] = { systemId };
      errHandler.message(
        new XBRLProcessorException(4100,
                                   messageParams,
                                   argObjects,
                                   null,
                                   systemId,
                                   -1,
                                   -1));
    }
    
    // Runs before the output is resolved and before the primary-schema check, so a non-read-only
    // instance can already be modified when one of those later steps fails.
    preProcess_saveInstance(insArray);
    
    // With no Result given, the output goes to the instance's own system ID. A null or empty ID
    // ends in fatalError, which throws, so resolveOutputEntity never receives it.
    if (resultArray == null) {
      if (systemId == null ||
          systemId.length() == 0) {
        final Object objs[] = { insArray };
        fatalError(
          new XBRLProcessorException(12304,
                                     null,
                                     objs));
      }
      resultArray =
        entResolver.resolveOutputEntity(null, systemId);
      // When the resolver supplies nothing, the unescaped system ID is used directly as the stream
      // target.
      if (resultArray == null) {
        resultArray =
          new StreamResult(Utils.toUnescapedURIString(systemId));
      }
    }

    // An instance whose taxonomy set has no primary schemas is fatal here, before any DOM is
    // built.
    if (insArray.getTaxonomySet().getPrimarySchemas().size() == 0) {
      final String notDefined[] = new String[0];
      final Object argObjects[] = { insArray };
      fatalError(
        new XBRLProcessorException(12600,
                                   notDefined,
                                   argObjects,
                                   null,
                                   systemId,
                                   -1,
                                   -1));
    }
    // InstanceMaker builds the instance DOM. The source keeps the escaped system ID, while the
    // Result is given the unescaped form.
    final Document insDoc =
      insMaker.process(insArray);
    final DOMSource insEle =
      new DOMSource(insDoc, systemId);
    // The caller's system ID is saved, replaced by its unescaped form for the transform, and put
    // back afterwards, so the caller sees the original value again after a normal return.
    final String oldSystemId =
      resultArray.getSystemId();
    resultArray.setSystemId
      (Utils.toUnescapedURIString(oldSystemId));
    XBRLUtils.transform(transformer, insEle, resultArray, errHandler);
    resultArray.setSystemId(oldSystemId);
  }
  
  /**
   * pre-processes saving the instance.
   * 
   * <p>
   * this method cause a side-effect.
   * </p>
   * 
   * @param instance
   * @throws MalformedURLException
   * @throws UnsupportedEncodingException
   * @throws XBRLProcessorException
   */
  private void preProcess_saveInstance(Instance instance) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException{
    // read-only object cannot be modifies.
    if(instance.isReadOnly())
      return;
    
    // Locking the instance keeps concurrent saves of the same instance from running the fix-ups at
    // the same time. They run in a fixed order: standard schema system IDs, then schema locations,
    // then unused roleRefs.
    synchronized(instance){
      if(m_fixXbrlStdSchemaSystemId)
        XBRLUtils.fixXbrlStdSchemaSystemId(instance, errHandler);
      if(m_fixSchemaLocation	      
        )
        XBRLUtils.fixSchemaLocation(instance, errHandler);
      if(m_removeUnusedRoleRefs)
        XBRLUtils.removeUnusedRoleRefs(instance, errHandler);
    }
  }
  
  /**
   * Checks calculation link.
   * @param instance An instance.
   * @throws XBRLProcessorException An unexpected error occurred.
   *
   */
  public synchronized void checkCalculation(final Instance instance)
    throws XBRLProcessorException {
    // Delegates entirely to the InstanceMaker and holds this processor's lock while it runs.
    insMaker.checkCalLink(instance);
  }

  /**
   * Checks the instance root element.
   * @param doc a DOM document
   * @param uri base URI
   * @param xml a DOM element
   */
  private boolean checkInstanceRootElement(final Document doc,
                                           final String uri,
                                           final Element xml)
    throws XBRLProcessorException {

    // A version estimated as "2.0" only raises warning 8197; the 2.1 root-element check below
    // still decides the result.
    final String targetVersion =
      XBRLUtils.estimateVersion(xml);
    if (XBRLUtils.equals(targetVersion, "2.0")) {
      final String notDefined[] = new String[0];
      final Object argObjects[] = { doc };
      errHandler.warning(
        new XBRLProcessorException(8197,
                                   notDefined,
                                   argObjects,
                                   null,
                                   uri,
                                   -1,
                                   -1));
    }
    
    // check the root element.
    if(XBRLUtils.isXBRL21InstanceRootElement(xml)){
      // Returns true only when the root element is recognized as an XBRL 2.1 instance root.
      return true;
    } else{
      // The report ends in fatalError, which always throws, so this branch leaves with the
      // exception rather than by returning.
      reportError_ERROR_DOCUMENT_IS_NOT_INSTANCE(doc, uri);
      return false;
    }
  }

  // report error
  private void reportError_ERROR_DOCUMENT_IS_NOT_INSTANCE
    (final Document doc, final String uri)
    throws XBRLProcessorException {
    final String notDefined[] = new String[0];
    final Object argObjects[] = { doc };
    fatalError(
      new XBRLProcessorException(12596,
                                 notDefined,
                                 argObjects,
                                 null,
                                 uri,
                                 -1,
                                 -1));
  }


  // ERROR
  private void fatalError(final XBRLProcessorException ex)
    throws XBRLProcessorException {
    // The handler is told first, then the same exception is thrown whatever the handler does, so
    // callers can rely on this method never returning.
    errHandler.fatalError(ex);
    throw ex;
  }
  // ERROR
  private void dataModelCreationError
    (final Exception ex,
     final Node node) throws XBRLProcessorException {
    // Same report with no system ID attached.
    dataModelCreationError(ex, node, null);
  }
  // ERROR
  private void dataModelCreationError
    (final Exception ex,
     final Node node,
     final String systemId) throws XBRLProcessorException {
    // The exception message is the string argument, and the exception and the offending node are
    // the object arguments. It is reported as non-fatal code 49 through error.
    final String notDefined[] = new String[] { ex.getMessage() };
    final Object argObjects[] = new Object[] { ex, node };
    errHandler.error(
      new XBRLProcessorException(49,
                                 notDefined,
                                 argObjects,
                                 null,
                                 systemId,
                                 -1,
                                 -1));
  }
  /**
   * Gathers the xs:import children of each loaded schema's root and turns each usable one into a
   * Source. It returns a taxonomy set loaded from all of them by a new processor, or null when no
   * import yields a location.
   */
  private TaxonomySetImpl getBaseTaxonomySet(final DOMResource loadedFile[])
    throws IOException,
           SAXException,
           XBRLProcessorException {
    final java.util.ArrayList list = new java.util.ArrayList();
    for (int i = 0; i < loadedFile.length; i++) {
      final Document doc =
        loadedFile[i].getDocument();
      final String systemId =
        loadedFile[i].getSystemId();
      final Element root =
        doc.getDocumentElement();
      final NodeList nl =
        XMLUtils.getChildElementsByTagNameNS
          (root,
           "http://www.w3.org/2001/XMLSchema",
           "import");
      final int nls = nl.getLength();
      for (int j = 0; j < nls; j++) {
        final Element child = (Element)nl.item(j);
        String namespace =
          XMLUtils.getAttribute((Element)child, "namespace");
        final String schemaLocation =
          XMLUtils.getAttribute((Element)child, "schemaLocation");
        // An import with neither namespace nor schemaLocation is skipped. One with only a location
        // continues with a null namespace, which also bypasses the skip-set test below.
        if (namespace == null || namespace.length() == 0) {
          if (schemaLocation == null || schemaLocation.length() == 0) {
            continue;
          }
          namespace = null;
        }
        if (namespace != null &&
            (skipSchemaURISet.contains(namespace) || XBRLStringManager.isXbrlIgnorableNsURI(namespace))) {
          continue;
        }
        // A document without a system ID resolves its relative locations against the current
        // working directory.
        final String base = (systemId != null) ? systemId : System.getProperty("user.dir");
        final String shortDir = 
          (!xmlbase) ?
          Utils.toShortDirectory(Utils.toEscapedURIString(base)) :
          Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(base), child));
        // Null when no location is given, so an import naming only a namespace adds nothing to the
        // list.
        final String schemaSystemId =
          (shortDir == null || schemaLocation == null || schemaLocation.length() == 0) ? null : Utils.toAbsoluteURLString(shortDir, schemaLocation);
        if (schemaSystemId != null) {
          // Resolution order is XBRLFiles, then the entity resolver, then XBRLFilesNC, and finally
          // a plain StreamSource on the computed URL, so the list always receives a non-null
          // Source.
          Source resolved =
            XBRLFiles.getSchemaSource(namespace, schemaSystemId);
          if (resolved == null) {
            resolved =
              (Source)entResolver.resolveInputEntity(namespace,
                                                     schemaSystemId);
          }
          if (resolved == null) {
            resolved =
              XBRLFilesNC.getSchemaSource(namespace, schemaSystemId);
          }
          if (resolved == null) {
            resolved = new StreamSource(schemaSystemId);
          }
          list.add(resolved);
        }
      }
    }
    // The child processor gets this processor's entity resolver, error handler, taxonomy set
    // resolver and every non-null registered property before loading, so imports are processed
    // under the same settings.
    if (list.size() > 0) {
      final Source inputArray[] =
        new Source[list.size()];
      list.toArray(inputArray);
      final XBRLProcessor processor =
        new XBRLProcessor();
      processor.setEntityResolver(getEntityResolver());
      processor.setErrorHandler(getErrorHandler());
      processor.setTaxonomySetResolver(getTaxonomySetResolver());
      for (final Iterator itr = propNameSet.iterator(); itr.hasNext();) {
        final String name =
          (String)itr.next();
        final Object value =
          getProperty(name);
        if (value != null) {
          processor.setProperty(name, value);
        }
      }
      return
        (TaxonomySetImpl)processor.loadTaxonomySet(inputArray);
    }
    return null;
  }

  /**
   * An exception at license managing.
   *
   */
  public static class LicenseException extends RuntimeException {

    /**
	 * generated serial version UID.
	 */
	private static final long serialVersionUID = -8384671248744309622L;
	/**
     * The license is expired.
     */
    public static final int ERROR_LICENSE_EXPIRED = 0x3001;
    
    /**
     * The license file is not found or invalid(=broken).
     */
    public static final int ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID = 0x3002;
    
    /**
     * The MAC address of the license file is invalid.
     */
    public static final int ERROR_LICENSE_INVALID_MAC_ADDRESS = 0x3003;

    /**
     * One of the ERROR_ constants when built by code that follows the documented contract; the
     * constructor does not check it.
     */
    private int m_code;

    /**
     * License file path to report with the error; it may be null.
     */
    private String m_lfPath;
    
    /**
     * Creates new exception.
     * @param msg error message
     * @param code error code
     * @param path the license file path
     */
    public LicenseException(final String msg, final int code, final String path) {
      super(msg);
      m_code   = code;
      m_lfPath = path;
    }

    /**
     * Gets error code.
     * @return error code(one of the constants)
     */
    public int getCode() {
      return m_code;
    }

    /**
     * Gets the path of license file.
     * @return path of license file
     */
    public String getLicenseFilePath() {
      return m_lfPath;
    }
  }

  /*
   * Utility class to manage the license file for XWand.
   */
  public static class LicenseManager {
    /**
     * File name appended to the directory chosen by getLicensePath.
     */
    private static final String LICENSE_FILE = "xwand-license";
    // license file decryption key (placeholder)
    private static final byte[] KEY_BYTES = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Created lazily under the class lock in getInstance. The file is read once in the
     * constructor, so later changes to it are not seen by this instance.
     */
    private static LicenseManager instance = null;

    private java.util.Date expireDate;
    private boolean macCheck;

    /**
     * Gets the license manager's instance.
     * @return the license manager's instance
     */
    public static synchronized LicenseManager getInstance() {
      if (instance == null) {
        instance = new LicenseManager();
      }
      return instance;
    }

    /**
     * Loading happens during construction, so the first getInstance call bears the file I/O and
     * decryption cost.
     */
    private LicenseManager() {
      String completeFileName = getLicensePath();
      File f = new File(completeFileName);

      loadLicenseFile(f);
    }

    /*
     * loads the license file.
     */
    private void loadLicenseFile(File licenseFile) {
      Properties props = new Properties();

      // Starts in the invalid state. macCheck becomes true only at the end of a fully successful
      // load, and every early return leaves isExpired reporting true.
      expireDate = null;
      macCheck = false;

      // A missing, non-regular or unreadable file skips all parsing and keeps the invalid
      // defaults.
      if (licenseFile.isFile() && licenseFile.exists() && licenseFile.canRead()) {
        FileInputStream fis;
        try {
          fis = new FileInputStream(licenseFile);
          // The whole file is copied into memory in 10-byte chunks until read returns -1.
          int len = 10;
          ByteArrayOutputStream ba = new ByteArrayOutputStream();
          
          byte[] buff = new byte[len];
          int rxlen = 0;

          while (rxlen != -1) {
            rxlen = fis.read(buff, 0, len);
            if (rxlen == -1) {
              break;
            }
            ba.write(buff, 0, rxlen);
          }
          
          fis.close();
          ba.close();

          // The whole file content is decrypted with DESede in one doFinal call and then parsed as
          // Properties. Any failure (I/O, padding, key or parse) is caught below and leaves the
          // license invalid.
          SecretKeySpec sKeySpec = new SecretKeySpec(KEY_BYTES, "DESede");
          Cipher c = Cipher.getInstance("DESede");
          c.init(Cipher.DECRYPT_MODE, sKeySpec);
          byte[] values = c.doFinal(ba.toByteArray());

          ByteArrayInputStream bais = new ByteArrayInputStream(values);
          props.load(bais);
          bais.close();
        } catch (Exception e) {
          // the license file cannot be loaded, so it is treated as invalid.
          return;
        }

        // if hash property exists, validate the hash value.
        if (props.containsKey("hash")) {
          // gen hash value and compare it to hash property.
          try {
            // Only done when a hash property exists. SHA1 runs over networkInterface (when
            // present), user and expireDate as UTF-8 and is compared as lowercase hex from
            // encodeHex; a missing user or expireDate throws inside the try and invalidates the
            // file.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // networkInterface property may be absent.
            String networkInterface = props.getProperty("networkInterface");
            if (networkInterface != null) {
              md.update(props.getProperty("networkInterface").getBytes("utf-8"));
            }
            md.update(props.getProperty("user").getBytes("utf-8"));
            md.update(props.getProperty("expireDate").getBytes("utf-8"));
            String hash = new String(encodeHex(md.digest()));
            if (!hash.equals(props.getProperty("hash"))) {
              // Hash value is not same as valid hash value. license file is not valid.
              return;
            }
          } catch (Exception e) {
            // hash calculation is failed. license file is not valid.
            return ;
          }
        }
        
        try {
          String expireDate0 = props.getProperty("expireDate");
          // Only an 8-character yyyyMMdd value is parsed. A missing or shorter value leaves
          // expireDate null while macCheck still becomes true, and isExpired still reports true
          // because of the null date.
          if (expireDate0 != null && expireDate0.length() == 8) {

            int y = Integer.parseInt(expireDate0.substring(0, 4));
            // Calendar months are zero-based, so a month field of "01" becomes 0.
            int m = Integer.parseInt(expireDate0.substring(4, 6)) - 1;
            int d = Integer.parseInt(expireDate0.substring(6, 8));

            GregorianCalendar cal = new GregorianCalendar(y, m, d);
            // One day is added, so the stored instant is midnight at the start of the following
            // day and the whole named day still counts as valid in isExpired.
            cal.add(Calendar.DATE, 1);
            expireDate = cal.getTime();
          }
        } catch (Exception e) {
          return ;
        }
        // Reached only after decryption, the optional hash check and date parsing have all
        // succeeded without an early return.
        macCheck = true;
      }
    }

    /**
     * Gets the path for license file.
     * @return the path for license file
     */
    public String getLicensePath() {
      // Lookup order is the XWAND_LICENSE system property, then the same-named environment
      // variable, then user.home. The file name is appended with a separator unless the path
      // already ends with one.
      String separator = System.getProperty("file.separator");
      String userHome = System.getProperty("user.home");
      String path = System.getProperty("XWAND_LICENSE");
      String tmp = getenv();
      if (path == null) {
        path = tmp;
      }
      if (path == null) {
        path = userHome;
      }
      if (path.endsWith(separator)) {
        path = path.concat(LICENSE_FILE);
      } else {
        path = path.concat(separator);
        path = path.concat(LICENSE_FILE);
      }

      return path;
    }

    private String getenv() {
      String tmp = null;
      try {
        String version = System.getProperty("java.version");
        // The environment is read only when java.version does not start with "1.4". Any Throwable
        // is swallowed, so this method returns null rather than failing.
        if (version != null && !version.startsWith("1.4")) {
          tmp = System.getenv("XWAND_LICENSE");
        }
      } catch (Throwable t) {
      }
      return tmp;
    }
    
    /**
     * Judges the license is expired.
     * @return true license is expired.
     */
    public boolean isExpired() {
      // Compares against the current local time.
      GregorianCalendar cal = new GregorianCalendar();
      Date now = cal.getTime();
      return isExpired(now);
    }

    /*
     * judges the given date is expired.
     */
    private boolean isExpired(Date now) {
      // Expired when the load did not complete, no date was parsed, now is null, or now is at or
      // after the stored instant, which is midnight after the named day.
      return (!macCheck || expireDate == null || now == null || !now.before(expireDate));
    }

    /**
     * Gets the expire date of XWand license.
     * @return the expire date(DATE), or null if none is set.
     */
    public Date getExpireDate() {
      // Undoes the day added in loadLicenseFile, so callers get back the day written in the file.
      if (expireDate == null) {
        return null;
      }
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(expireDate);
      cal.add(Calendar.DATE, -1);
      return cal.getTime();
    }
    
    /**
     * Judges whether MAC address of the license file is valid or not.
     * @return true The MAC address of the license file is valid.
     */
    public boolean isMacAddressValid() {
      // Returns the flag set at the end of loadLicenseFile; no separate comparison is done here.
      return macCheck;
    }

    /**
     * Turns pairs of hex digits into bytes, skipping whitespace anywhere and accepting either
     * case; null input gives null. For "0A ff", '0' adds 0<<4 and 'A' adds 10<<0 to give 10, and
     * 'f','f' give 15<<4 + 15 = 255. An odd digit count or a non-hex character throws INVALID_HEX.
     */
    protected byte[] decodeHex(String hexString)
        throws Exception {
      byte[] retVal = null;
      if (hexString != null) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(); 
        try {
          int i = 0;
          int j = 0;
          int numberOfChar = 0;
          int strLen = hexString.length();
          while (i < strLen) {
            numberOfChar = 0;
            j = 0;
            while ((numberOfChar < 2) && (i < strLen)) {
              char c = hexString.charAt(i++);
              if (! Character.isWhitespace(c)) {
                if ('a' <= c) {
                  if ('f' < c) {
                    throw new Exception(INVALID_HEX);
                  }
                  // a to f
                  j += (c - 'a' + 10) << 4 * (1 - numberOfChar++);
                } else if (c <= '9') {
                  if (c < '0') {
                    throw new Exception(INVALID_HEX);
                  }
                  // 0 to 9
                  j += (c - '0') << 4 * (1 - numberOfChar++);
                } else if (('A' <= c) && (c < 'G')) {
                  // A to F
                  j += (c - 'A' + 10) << 4 * (1 - numberOfChar++);
                } else {
                  throw new Exception(INVALID_HEX);
                }
              }
            }
            // Fewer than two digits means the input ran out mid-pair, as in "abc", so the trailing
            // digit is rejected.
            if (numberOfChar < 2) {
              throw new Exception(INVALID_HEX);
            }
            buf.write(j);
          }
        } finally {
          try {
            buf.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // Runs in finally, but when an exception was thrown it still propagates and this partial
          // result is not returned.
          retVal = buf.toByteArray();
        }
      } 
      return retVal;
    }

    // hexadecimal digits
    private static final String HEXBIN_ASCIIS = "0123456789abcdef";
    // message of the exception thrown for invalid hexadecimal input.
    private static final String INVALID_HEX = "INVALID_HEX_BINARY";

    /**
     * Writes two lowercase hex characters per byte, and null gives "". A right shift of a negative
     * byte keeps the sign: byte -1 shifted by 4 stays -1 and masking with 15 gives 15, so it is
     * written as "ff". This matches the lowercase form that loadLicenseFile compares with the hash
     * property.
     */
    protected String encodeHex(byte[] value) {
      StringBuffer buf = new StringBuffer(64);
      if (value != null){
        int len = value.length;
        int msn;
        int lsn;
        for (int i = 0; i < len; i++) {
          // high nibble
          if ((msn = value[i] >> 4) < 0) {
            msn &= 15; // 16 - 1
          }
          // low nibble
          lsn = value[i] & 15;
          buf.append(HEXBIN_ASCIIS.charAt(msn));
          buf.append(HEXBIN_ASCIIS.charAt(lsn));
        }
      } else {
        return "";
      }
      return (buf.toString());
    }
  }
  /**
   * Runs one LinkProcessor over a taxonomy set. Because run cannot throw checked exceptions, a
   * failure is stored and must be read through getException once the thread has finished.
   */
  private class MyThread extends Thread {
    private final LinkProcessor lbProc;
    private final TaxonomySet taxonomySet;
    private final ProcessInformation procInfo;
    /**
     * Stays null when process completes normally; an Error is not caught and is not recorded here.
     */
    private Exception exception = null;
    public MyThread
      (final LinkProcessor processor,
       final TaxonomySet taxonomySet,
       final ProcessInformation procInfo) {
      this.lbProc      = processor;
      this.taxonomySet = taxonomySet;
      this.procInfo    = procInfo;
    }
    public void run() {
      try {
        // Reads the outer processor's flag but sends the message through the link processor's own
        // error handler, with the link name as the string argument and its type as the object
        // argument.
        if (m_reportMessage) {
          final XBRLErrorHandler errHandler =
            this.lbProc.getErrorHandler();
            final String linkName =
              this.lbProc.getName();
          final Short linkType =
            new Short(this.lbProc.getLinkType());
          final String notDefined[] = new String[] { linkName };
          final Object argObjects[] = new Object[] { linkType };
          errHandler.message(
            new XBRLProcessorException(4128,
                                       notDefined,
                                       argObjects));
        }
        lbProc.process(taxonomySet, procInfo);
      } catch (final Exception ex) {
        // Any Exception from the message or from process is kept instead of ending the thread with
        // an uncaught exception.
        exception = ex;
      }
    }
    public Exception getException() {
      return exception;
    }
  }
}
