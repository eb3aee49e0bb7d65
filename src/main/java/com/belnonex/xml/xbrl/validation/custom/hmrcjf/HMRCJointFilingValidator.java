package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * This class validates whether the specified Inline XBRL documents comply with HMRC Joint Filing.
 * </p>
 * <p>
 * <em>Concept of Using</em><br>
 *
 * <pre>
 * // Create an instance of the HMRCJointFilingValidator.
 * HMRCJointFilingValidator validator = new HMRCJointFilingValidator();
 *
 * // [Optional] If an original error handler is to be used, set the error handler after creating an instance.
 * MyHMRCJointFilingErrorHandler eh = new MyHMRCJointFilingErrorHandler();
 * validator.setErrorHandler(eh);
 *
 * // [Optional] If a custom property is to be set, set the property by calling the setProperty method after creating an instance.
 * validator.setProperty(&quot;name&quot;, &quot;value&quot;);
 *
 * // Execute it.
 * // [Case of 1 source]
 * validator.validate(source);
 * // or [Case of multiple sources]
 * validator.validate(sources);
 *
 * Don't track on an exception here, 
 * apply error handling in the error handler.
 *
 * public void error(HMRCJointFilingException e) {
 * // error handling
 * }
 *
 * public void fatalError(HMRCJointFilingException e) {
 * // error handling
 * }
 *
 * public void message(String message) {
 * // error handling
 *
 * log(message);
 *
 * }
 * 
 * public void warning(HMRCJointFilingException e) {
 * // error handling
 * }
 *
 * public void information(HMRCJointFilingException e) {
 * // error handling
 * }
 * </pre>
 */
public class HMRCJointFilingValidator {

  /**
   * The error handler.
   */
  private HMRCJointFilingErrorHandler errorHandler;

  /**
   * The default error handler.
   */
  private HMRCJointFilingErrorHandler defaultErrorHandler =
    new DefaultHMRCJointFilingLErrorHandler();

  /**
   * The Map which has properties.
   */
  private HashMap propertiesMap = new HashMap();

  /**
   * The Set which has names of the supported properties.
   */
  private HashSet propertiesKeySet = new HashSet();

  /**
   * Static, so every validator instance shares one creator and its bundle cache. Each message is
   * built in the JVM default locale as it stands when the message is created.
   */
  private static final MessageCreator mesCreator =
    new MessageCreator(
      "com.belnonex.xml.xbrl.validation.custom.hmrcjf.mes.HMRCJointFilingValidatorResource");

  /**
   * <p>
   * Creates new instance.
   * </p>
   */
  public HMRCJointFilingValidator() {

    // The handler is non-null from construction on, so notifyFatalError and the extractor always
    // receive a handler.
    errorHandler = defaultErrorHandler;

    // This set is the complete list of accepted names. setProperty and getProperty reject any name
    // not added here with message 7003.
    propertiesKeySet.add("newUsableTranslateRuleNamespace");

  }

  /**
   * <p>
   * Validates whether the specified XBRL document complies with HMRC Joint Filing.
   * </p>
   * <p>
   * This method judges an exception as a fatal error condition. When an exception is thrown,
   * the operation is immediately terminated.
   * </p>
   * <p>
   * <em>Behavior on Exception Handling</em><br>
   *
   * When an exception is thrown, it is wrapped in an HMRCJointFilingException and
   * fatalError method of HMRCJointFilingErrorHandler set to this HMRCJointFilingValidator
   * is called with the HMRCJointFilingException as a parameter.
   * After fatalError is called normally, this method throws HMRCJointFilingException.
   *
   * Don't track on an exception here,
   * apply error handling in the error handler.
   *
   * If the error handler itself throws, this method throws a new
   * HMRCJointFilingException which has the thrown exception as its cause.
   * </p>
   *
   * 
   * @param source a <code>Source</code> being passed should be specified.
   *         However, if a null is passed, NullPointerException is thrown.
   * @throws HMRCJointFilingException If the characteristic analysis of the XBRL document fails.
   */
  public void validate(Source source) throws HMRCJointFilingException {

    // A null single source is checked here so that it gives a NullPointerException, not the 7002
    // IllegalArgumentException that doExtract raises for a null array element.
    if (source == null) {
      throw new NullPointerException();
    } else {
      validate(new Source[] { source });
    }

  }

  /**
   * <p>
   * Validates whether the specified XBRL documents comply with HMRC Joint Filing.
   * The relationship between the XBRL documents is not checked.
   * </p>
   * <p>
   * This method judges an exception as a fatal error condition. When an exception is thrown,
   * the operation is immediately terminated.
   * </p>
   * <p>
   * <em>Behavior on Exception Handling</em><br>
   *
   * When an exception is thrown, it is wrapped in an HMRCJointFilingException and
   * fatalError method of HMRCJointFilingErrorHandler set to this HMRCJointFilingValidator
   * is called with the HMRCJointFilingException as a parameter.
   * After fatalError is called normally, this method throws HMRCJointFilingException.
   *
   * Don't track on an exception here,
   * apply error handling in the error handler.
   *
   * If the error handler itself throws, this method throws a new
   * HMRCJointFilingException which has the thrown exception as its cause.
   * </p>
   *
   * 
   * @param sources an array of <code>Source</code> being passed should be specified.
   *         However, if a null is passed, NullPointerException is thrown.
   * @throws HMRCJointFilingException If the characteristic analysis of the XBRL document fails.
   */
  public void validate(Source[] sources) throws HMRCJointFilingException {

    // All argument checks happen in doExtract. A null array gives NullPointerException, an empty
    // array gives 7001 and a null element gives 7002. None of these reaches the error handler.
    doExtract(sources);

  }

  /**
   * <p>
   * Sets an HMRCJointFilingErrorHandler for error handling.
   * </p>
   * <p>
   * HMRCJointFilingErrorHandler can be changed by calling this method while
   * it is in the standby state (between the validate method calls).
   * However, if this method is called when it is in the active state (during the validate method processing),
   * there is no guarantee for the behavior after calling this method.
   * </p>
   * @param handler HMRCJointFilingErrorHandler to be set
   */
  public void setErrorHandler(HMRCJointFilingErrorHandler handler) {

    if (handler == null) { // If null is passed, the default handler is set.
      this.errorHandler = this.defaultErrorHandler;
    } else {
      this.errorHandler = handler;
    }
  }

  /**
   * <p>
   * Returns a set HMRCJointFilingErrorHandler.
   * </p>
   * @return HMRCJointFilingErrorHandler set on this HMRCJointFilingValidator
   */
  public HMRCJointFilingErrorHandler getErrorHandler() {
    // This never returns null, because the constructor and setErrorHandler both substitute the
    // default handler for null.
    return this.errorHandler;
  }

  /**
   * <p>
   * Sets the property. The supported property is "newUsableTranslateRuleNamespace",
   * whose value must be a non-empty string.
   * </p>
   *
   * @param name property name
   * @param value property value of the specified property
   * @throws NullPointerException Thrown when the name or the value is null.
   * @throws IllegalArgumentException Thrown when a property name specified in the argument cannot be used for the settings of this validator.
   */
  public void setProperty(String name, Object value) {

    // Null check
    if ((name == null) || (value == null)) {
      throw new NullPointerException();
    }

    // Name check
    if (!propertiesKeySet.contains(name)) {
      String[] params = new String[] { name };
      String mes = mesCreator.createMessage(7003, params);
      throw new IllegalArgumentException(mes);
    }

    // Check of values of respective properties
    if (name.equals("newUsableTranslateRuleNamespace")) {
      // Only a non-empty String is accepted. For example, "" or an Integer 5 is rejected with
      // 7004. value.toString() cannot meet null here, because null was rejected above.
      if ((!(value instanceof String))
        || (((String) value).length() == 0)) { // Value which is not a non-empty string cannot be accepted.
        String[] params = new String[] { value.toString()};
        String mes = mesCreator.createMessage(7004, params);
        throw new IllegalArgumentException(mes);
      }
    }

    // The value is set in the Map that holds the specified name.
    propertiesMap.put(name, value);

  }

  /**
   * <p>
   * Method to return the property of this HMRCJointFilingValidator.
   * </p>
   *
   * @param name property name
   * @return the property value of the specified property, or null if it has not been set
   * @throws IllegalArgumentException Thrown when a property name specified in the argument is not supported.
   */
  public Object getProperty(String name) {

    // Null check
    if (name == null) {
      throw new NullPointerException();
    }

    // Name check
    if (!propertiesKeySet.contains(name)) {
      String[] params = new String[] { name };
      String mes = mesCreator.createMessage(7003, params);
      throw new IllegalArgumentException(mes);
    }

    // Returns if the specified name exists.
    if (propertiesMap.containsKey(name)) {
      return propertiesMap.get(name);
    }

    // Returned when the specified name does not exist.
    return null;
  }

  /**
   * Notifies a HMRCJointFilingException of fatal error to a method 
   * fatalError of <code>errorHandler</code>.
   * If a user-specified error handler throws,
   * this method throws a new HMRCJointFilingException which has caught exception.
   *
   * @param e HMRCJointFilingException
   * @throws HMRCJointFilingException If a user-specified error handler throws.
   */

  private void notifyFatalError(HMRCJointFilingException e)
    throws HMRCJointFilingException {

    try {
      // The handler receives the exception but does not decide whether it is thrown. The caller
      // throws it afterwards.
      errorHandler.fatalError(e);
    } catch (Throwable nested) {

      // Any Throwable from the handler, including an Error, is replaced by a 3002 exception that
      // carries it as the cause.
      throw createHMRCJointFilingExceptionForThrowing(nested);

    }

  }

  /**
   * Creates a new exception which should be thrown
   * when a user-specified error handler throws an exception.
   *
   * @param throwable Nested as the cause of a thrown exception
   * @return HMRCJointFilingException
   */
  private HMRCJointFilingException createHMRCJointFilingExceptionForThrowing(Throwable throwable) {
    // The 3002 pattern has no $n, so an empty argument array is enough.
    final int code = 3002;
    final String mes = mesCreator.createMessage(code, new String[] {});
    return new HMRCJointFilingException(code, mes, throwable);
  }

  /**
   * <p>
   * Calls a new instance of the HMRCJointFilingExtractor class.
   * </p>
   * @param sources an array of <code>Source</code> being passed from the validate method
   * @throws HMRCJointFilingException Thrown when the constructor of HMRCJointFilingExtractor throws it.
   */
  private void doExtract(Source[] sources) throws HMRCJointFilingException {

    // check parameters
    if (sources == null) {
      throw new NullPointerException();
    }
    if (sources.length == 0) { // A length 0 array is rejected.
      final String mes = mesCreator.createMessage(7001, new String[] {});
      throw new IllegalArgumentException(mes);
    } else { // Confirm that sources does not include null.
      // Every element is checked before any source is read, so a null near the end of the array
      // fails before any parsing.
      for (int i = 0; i < sources.length; i++) {
        if (sources[i] == null) {
          final String mes = mesCreator.createMessage(7002, new String[] {});
          throw new IllegalArgumentException(mes);
        }
      }
    }

    // check process
    try {
      // The IDs are kept in the same order as the documents, so ids[i] belongs to encloserDocs[i].
      // An ID may be null.
      String[] ids = new String[sources.length];
      for (int i = 0, len = sources.length; i < len; i++) {
        ids[i] = sources[i].getSystemId();
      }

      // Every source becomes a Document before the extractor starts, so a read or parse failure in
      // any source stops the run before anything is validated. getDocument may return null, and
      // that null is passed on inside the array.
      Document[] encloserDocs = new Document[sources.length];
      for (int i = 0, len = sources.length; i < len; i++) {
        encloserDocs[i] = getDocument(sources[i]);
      }

      // The constructor performs the whole validation and reports through the handler. The
      // instance is not kept. The extractor receives the live propertiesMap, not a copy.
      new HMRCJointFilingExtractor(
        encloserDocs,
        propertiesMap,
        ids,
        getErrorHandler());

    } catch (HMRCJointFilingException e) { // Exception is thrown by the constructor of HMRCJointFilingExtractor class.
      // Exceptions from the extractor are passed on unchanged. fatalError is not called for them
      // here.
      throw e;
    } catch (IOException e) { // Thrown when loading the input data fails.
      final int code = 3000;
      final String mes = mesCreator.createMessage(code, new String[] {});
      final HMRCJointFilingException hfe =
        new HMRCJointFilingException(code, mes, e);
      // The handler is notified first and the exception is thrown afterwards. If the handler
      // throws, notifyFatalError throws the 3002 exception instead, and hfe is never thrown.
      notifyFatalError(hfe);
      throw hfe;
    } catch (SAXException e) { // Thrown when XML processing of the input data fails.
      final int code = 3001;
      final String mes = mesCreator.createMessage(code, new String[] {});
      final HMRCJointFilingException hfe =
        new HMRCJointFilingException(code, mes, e);
      notifyFatalError(hfe);
      throw hfe;
    } catch (Throwable e) { // Exception not defined above

      // This catches runtime exceptions and Errors from parsing or the extractor. The pattern for
      // code 0 is "0", so the message text is only "0" and the detail is in the cause.
      final int code = 0;
      final String mes = mesCreator.createMessage(code, new String[] {});
      final HMRCJointFilingException hfe =
        new HMRCJointFilingException(code, mes, e);
      notifyFatalError(hfe);
      throw hfe;
    }
  }

  /**
   * <p>
   * Returns the value of the input parameter source as a Document object.
   * </p>
   * <p>
   * A DOMSource holding a Document is reused as-is; other sources are parsed or copied into a new Document.
   * </p>
   *
   * @param source the input data
   * @return the value of the input parameter source as a Document object, or null if it cannot be obtained
   * @throws IOException
   * @throws SAXException
   */
  private Document getDocument(Source source)
    throws SAXException, IOException {

    /*		
    Document Object	Convertible Information Items
    javax.xml.transform.stream.StreamSource	
    [children],[attributes], [document URI], [encoding], properties from pipeline
    
    javax.xml.transform.dom.DOMSource	
    [children],[attributes], [document URI], [encoding]
    
    javax.xml.transform.sax.SAXSource	
    [children],[attributes], [document URI], [encoding], properties from pipeline, [in-scope namespaces]	

    Basic information items for an XML Document that need to be taken over are 
    [document URI], [encoding], [parent], and [children]. However, [encoding] cannot be obtained, 
    only the document URI and the branch below will be copied.

    */
    String id = source.getSystemId();

    // A new builder is created on each call, so no two documents share builder state.
    DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

    Document doc = null;
    if (source instanceof StreamSource) {

      StreamSource streamSrc = (StreamSource) source;
      InputSource is = new InputSource();

      // Both streams are copied. A SAX parser reads the character stream if one is set, otherwise
      // the byte stream, and opens the system ID only when neither is set.
      is.setByteStream(streamSrc.getInputStream());
      is.setCharacterStream(streamSrc.getReader());
      is.setPublicId(streamSrc.getPublicId());
      // The system ID is kept so that relative references in the document resolve against it.
      is.setSystemId(id);

      doc = docBuilder.parse(is);

    } else if (source instanceof DOMSource) {

      Node node = ((DOMSource) source).getNode();
      if ((node != null) && (node.getNodeType() == Node.DOCUMENT_NODE)) {
        // The caller's own Document is handed to the extractor. No copy is made.
        doc = (Document) node; // Reuse the DOM as-is
      } else if ((id != null) && (id.length() > 0)) { // The node is not a document; parse from the system ID instead.
        // A node that is not a document, such as an element, is not used. The document is re-read
        // from the system ID instead.
        doc = docBuilder.parse(id);
      }
    } else if (source instanceof SAXSource) {

      // A SAXSource is passed through an identity copy into an empty Document. The DOMResult
      // carries the system ID.
      final Transformer copier = XMLUtils.createCopyTransformer();
      doc = docBuilder.newDocument();
      final DOMResult result = new DOMResult(doc, id);
      try {
        copier.transform(source, result);
      } catch (TransformerException e) {
        // The cause is unwrapped so that doExtract reports I/O failures as 3000 and parse failures
        // as 3001. Any other cause is wrapped and reported as 3001.
        final Throwable caught = e.getException();
        if (caught instanceof IOException) {
          throw (IOException) caught;
        } else if (caught instanceof SAXException) {
          throw (SAXException) caught;
        } else {
          throw new SAXException(e);
        }
      }
    }

    // The result is null for a DOMSource with neither a Document node nor a system ID, and for any
    // Source type not handled above.
    return doc;
  }
  /**
   * Default error handler for HMRC Joint Filing.
   * Prints every notification to standard error.
   */
  private class DefaultHMRCJointFilingLErrorHandler
    implements HMRCJointFilingErrorHandler {

    /**
     * Prints the message to standard error.
     */
    public void message(String mesg) {
      System.err.println("[MESSAGE] " + mesg);
    }

    /**
     * Prints the error to standard error.
     */
    public void error(HMRCJointFilingException exception) {
      System.err.println("[ERROR] " + exception.getMessage());
    }

    /**
     * Prints the fatal error to standard error.
     */
    public void fatalError(HMRCJointFilingException exception) {
      System.err.println("[FATAL ERROR] " + exception.getMessage());
    }

    /**
     * Prints the information to standard error.
     */
    public void information(HMRCJointFilingException exception) {
      System.err.println("[INFORMATION] " + exception.getMessage());
    }

    /**
     * Prints the warning to standard error.
     */
    public void warning(HMRCJointFilingException exception) {
      System.err.println("[WARNING] " + exception.getMessage());
    }

  }
}
