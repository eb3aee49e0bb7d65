/*
 * Builds footnote resources inside a link declaration. It owns a resource-mode SPLocator and
 * forwards its lifecycle calls to it, so the XLink part of the element is handled exactly as for
 * locators. A footnote is made only when that helper accepts the element. createComponent pairs
 * the helper's locator with a new Footnote and returns a VDocFragHolder. componentChildrenAdded
 * stores the content as a DOM fragment, or as a string when there is no fragment, and
 * validateComponent reports a footnote without xml:lang.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPResource extends SPDocFragHolderBase {

  /**
   * Resource-mode helper that shares this object's lifecycle. Each override below calls the same
   * method on it after the superclass.
   */
  private final SPLocator locatorHelper;

  public SPResource() {
    locatorHelper = new SPLocator(false);
  }

  @Override
  public void init(short mode) {
    super.init(mode);

    locatorHelper.init(mode);
  }

  @Override
  public void dispose(short mode) {
    super.dispose(mode);

    locatorHelper.dispose(mode);
  }

  @Override
  public void setUp(ProcessInformationSax info) {
    super.setUp(info);

    locatorHelper.setUp(info);
  }

  @Override
  public void tearDown(ProcessInformationSax info) {
    super.tearDown(info);

    locatorHelper.tearDown(info);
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
    if (!(parent instanceof XLinkDecl)) {
      return null; // bad element
    }

    XLinkDecl xlinkDecl = (XLinkDecl) parent;

    // The helper returns null when xlink:type is not "resource", and in that case no footnote is
    // created either.
    Locator locator = (Locator)
      locatorHelper.createComponent(parent, uri, localName, qName, attributes, procInfo);

    if (locator == null) {
      return null;
    }

    Instance doc = (Instance) xlinkDecl.getOwnerDocument();

    String xmlLang = getAttrValue(
      attributes, "http://www.w3.org/XML/1998/namespace", "lang", true, false, procInfo);

    // The footnote is created even without xml:lang. That case is reported in validateComponent,
    // not here.
    Footnote resource = doc.createFootnote();

    if (!isEmpty(xmlLang)) {
      try {
        resource.setLanguage(xmlLang);
      } catch (RuntimeException e) {
        reportError(e, procInfo);
      }
    }

    // Registers the locator and footnote as a pair with the parse context.
    procInfo.registResource(locator, resource);

    VDocFragHolder wrap = new VDocFragHolder(resource, true);
    return wrap;
  }

  @Override
  public void componentChildrenAdded(
    final Object component,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, IOException, SAXException
    {
    super.componentChildrenAdded(component, procInfo);

    locatorHelper.componentChildrenAdded(component, procInfo);

    VDocFragHolder wrap = (VDocFragHolder) component;

    Footnote resource = (Footnote) wrap.getOwner();
    DocumentFragment fragment = wrap.getDocumentFragment();
    // only text directly under >resource<

    String footnoteStringValue = Utils.getNonNullString(wrap.getText(procInfo));

    // With a fragment, loose text is kept only if the fragment starts with an element. In that
    // case the text is inserted as a text node before that element. Otherwise the text is only
    // printed to standard error and is not stored.
    if (fragment != null) {
      if (!isEmpty(footnoteStringValue)) {
        Node firstChild = fragment.getFirstChild();

        if (firstChild != null && firstChild.getNodeType() == Node.ELEMENT_NODE) {
          Node textNode = fragment.getOwnerDocument()
            .createTextNode(footnoteStringValue);
          fragment.insertBefore(textNode, firstChild);
        } else {
          // ignore, but report it
          System.err.println("ignored text: \"" + footnoteStringValue + "\"");
        }
      }
    } else {
      // non XML
      resource.setFootnoteElementsAsString(footnoteStringValue);
    }

    // An empty fragment is not stored. A footnote whose text was dropped above therefore gets no
    // elements.
    if (fragment != null && fragment.hasChildNodes()) {
      resource.setFootnoteElements(fragment);
    }
  }

  @Override
  public void instanceCreated(
    final Instance inst,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, IOException, SAXException
    {
    super.instanceCreated(inst, procInfo);

    locatorHelper.instanceCreated(inst, procInfo);
  }

  @Override
  public void validateComponent(
    final Object component,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, IOException, SAXException
    {
    super.validateComponent(component, procInfo);

    locatorHelper.validateComponent(component, procInfo);

    VDocFragHolder wrap = (VDocFragHolder) component;

    Resource resource = (Resource) wrap.getOwner();
    // A missing or empty language is reported with the footnote element's namespace URI and local
    // name as keys.
    if (isEmpty(resource.getLanguage())) {
      reportMissingFootnoteLanguage(procInfo.getInstance(), resource,
                                    getTargetNamespaceURI(), getTargetLocalName(), procInfo);
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/linkbase";
  }
  public String getTargetLocalName() {
    return "footnote";
  }

  /**
   * Builds an error with the element's namespace URI and local name as message keys and the
   * footnote as argument, placed at the current parse position.
   */
  private void reportMissingFootnoteLanguage(
    XBRLDocument doc,
    Object resource,
    String nsuri,
    String lname,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();

    String docUri = doc.getSystemId();
    int docLine = getLineNumber(procInfo);
    int docCol = getColumnNumber(procInfo);

    int messageCode = 12563;
    String[] resKeys = { nsuri, lname };
    Object[] msgArgs = { resource };

    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                                   docUri, docLine, docCol);

    errorHandler.error(exc);
  }
}
