/*
 * Builds a locator object for an XLink child of a link declaration. It runs in one of two modes
 * chosen at construction: locator mode accepts xlink:type "locator" and resource mode accepts
 * "resource". createComponent reads the XLink attributes and id and copies each non-empty one onto
 * a locator made by the parent declaration, then registers the locator with the per-parse
 * ProcessInformationSax. An href is only registered here, to be resolved later. Setter failures
 * and wrongly named elements are reported without stopping the element, and SPResource holds a
 * resource-mode instance and delegates to it.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;

public final class SPLocator extends SPLinkBase {

  /**
   * True for locator mode, false for resource mode. The no-argument constructor picks locator
   * mode, and the value is read only through isLocator.
   */
  private final boolean locatorMode; // or resource mode

  public SPLocator() {
    this(true);
  }
  public SPLocator(boolean locatorMode) {
    this.locatorMode = locatorMode;
  }

  public Object createComponent(
    final Object parent,
    final String uri,
    final String localName,
    final String qName,
    final Attributes attributes,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException
    {
    // Only children of a link declaration are handled. Returning null leaves the element without a
    // component.
    if (!(parent instanceof XLinkDecl)) {
      return null;
    }

    // check XLink type
    String xlType = getAttrValue(attributes, "http://www.w3.org/1999/xlink", "type", true, false, procInfo);
    // The element is accepted only when its xlink:type matches the mode. In locator mode a
    // "resource" element yields null, and in resource mode a "locator" element does, so one
    // instance never builds both kinds.
    boolean locatorType = isLocator() && Utils.equals(xlType, "locator");
    boolean resourceType = !isLocator() && Utils.equals(xlType, "resource");
    if (!locatorType && !resourceType) {
      return null;
    }

    XLinkDecl xlinkDecl = (XLinkDecl) parent;
    Instance doc = (Instance)xlinkDecl.getOwnerDocument();

    String xlLabel = getAttrValue(attributes, "http://www.w3.org/1999/xlink", "label", true, false, procInfo);
    String xlRole = getAttrValue(attributes, "http://www.w3.org/1999/xlink", "role", true, false, procInfo);
    String xlTitle = getAttrValue(attributes, "http://www.w3.org/1999/xlink", "title", true, false, procInfo);
    String xlHref = getAttrValue(attributes, "http://www.w3.org/1999/xlink", "href", true, false, procInfo);

    String id = getAttrValue(attributes, "id", true, false, procInfo);

    // When this processor feature is on, the locator is given the element's own namespace URI and
    // local name.
    boolean useCustomName =
      SAXProcUtils.isYes(procInfo.getXBRLProcessor(),
                         "http://www.belnonex.com/xml/xwand/use-custom-name");

    Locator locator = xlinkDecl.createFootnoteLocator();
    if (useCustomName) {
      ((LocatorInt) locator).setName(uri, localName);
    }

    // Error recovery: Locator/Resource must be naturally in a FootnoteLink
    if ((locatorType && !LinkbaseUtils.isLocator(doc, uri, localName, (short) 6))
      || (resourceType && !LinkbaseUtils.isResource(doc, uri, localName, (short) 6))) {
      // element name is not >locator< / >resource<
      reportInvalidLocatorAttributes(doc, locator, uri, localName, xlLabel, procInfo);
    }

    // label
    if (!isEmpty(xlLabel)) {
      // Each setter is wrapped so that a RuntimeException from a bad value goes to reportError,
      // and the remaining attributes are still applied.
      try {
        locator.setLabel(xlLabel);
      } catch (RuntimeException e) {
        reportError(e, procInfo);
      }
    }

    // role
    if (!isEmpty(xlRole)) {
      try {
        locator.setRole(xlRole);
      } catch (RuntimeException e) {
        reportError(e, procInfo);
      }

      // handle roleRef;
      RoleTypeInt roleType = ((LocatorInt) locator).getRoleType();
      // The role type is read only after setRole has run. A non-null role type is checked for an
      // available roleRef in the document.
      if (roleType != null) {
        checkRoleRefAvailability(doc, roleType, procInfo);
      }
    }

    // id
    if (!isEmpty(id)) {
      try {
        locator.setId(id);
      } catch (RuntimeException e) {
        reportError(e, procInfo);
      }
    }
    // title
    if (!isEmpty(xlTitle)) {
      try {
        locator.setTitle(xlTitle);
      } catch (RuntimeException e) {
        reportError(e, procInfo);
      }
    }

    // href
    if (!isEmpty(xlHref)) {
      // link resolution later
      procInfo.registAnchorInfo(locator, getXBRLDocumentByHref(doc, xlHref, false, procInfo));
    } else if (locatorType) { // Invalid Locator
      // Only locators need an href. A resource with no href passes without a report.
      reportInvalidLocator(doc, locator, xlLabel, procInfo);
    }

    // The locator is registered even when errors were reported above, so later phases see every
    // element that passed the xlink:type check.
    procInfo.registLocator(locator);

    return locator;
  }

  /**
   * Returns null instead of an element name. Resource handling is named by SPResource, which uses
   * this class as a helper.
   */
  public String getTargetNamespaceURI() {
    return null; // Special
  }
  public String getTargetLocalName() {
    return null; // Special
  }

  protected boolean isLocator() {
    return locatorMode;
  }

  /**
   * Builds an error with the label as message key and the locator as argument, placed at the
   * current parse line and column. It hands the error to the handler, which may throw
   * XBRLProcessorException.
   */
  private void reportInvalidLocator(
    XBRLDocument xbrlDoc,
    Object graphContext,
    String label,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
    String docUri = xbrlDoc.getSystemId();
    int docLine = getLineNumber(procInfo);
    int docCol = getColumnNumber(procInfo);

    int messageCode = 12441;
    String[] resKeys = { label };
    Object[] msgArgs = { graphContext };

    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                                   docUri, docLine, docCol);

    errorHandler.error(exc);
  }
  
  /**
   * Same reporting pattern, with the element's namespace URI, local name and label as message
   * keys.
   */
  private void reportInvalidLocatorAttributes(
    XBRLDocument xbrlDoc,
    Object graphContext,
    String uri,
    String local,
    String label,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
    String docUri = xbrlDoc.getSystemId();
    int docLine = getLineNumber(procInfo);
    int docCol = getColumnNumber(procInfo);

    int messageCode = 12436;
    String[] resKeys = { uri, local, label };
    Object[] msgArgs = { graphContext };
    
    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                 docUri, docLine, docCol);
    
    errorHandler.error(exc);
  }
  
}
