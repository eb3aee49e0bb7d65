/*
 * Turns footnote elements in the linkbase namespace under an XLinkDecl into Footnote objects
 * wrapped in a VDocFragHolder. Locator handling is delegated to an embedded SPLocator, which is
 * driven through the same lifecycle and component calls right after this class's superclass.
 * createComponent lets the locator decide whether the element qualifies, then creates the
 * Footnote, sets its xml:lang and registers the locator-to-footnote pair with the run.
 * componentChildrenAdded merges collected text with any DOM fragment into the footnote's content,
 * and validateComponent reports a missing language.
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

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Represents a subprocessor for resource.
 */
public final class SPResource extends SPDocFragHolderBase {

  public void init(short pass) {
    super.init(pass);
    m_spLocator.init(pass);
  }

  public void dispose(short pass) {
    super.dispose(pass);
    m_spLocator.dispose(pass);
  }

  public void setUp(ProcessInformationSax pi) {
    super.setUp(pi);
    m_spLocator.setUp(pi);
  }

  public void tearDown(ProcessInformationSax pi) {
    super.tearDown(pi);
    m_spLocator.tearDown(pi);
  }

  public Object createComponent(Object parent, String namespaceURI, String localName, String qName, Attributes atts, ProcessInformationSax pi) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
    if (!(parent instanceof XLinkDecl)) return null;
    XLinkDecl xLinkDecl = (XLinkDecl) parent;
    // The locator subprocessor runs first; when it returns null no Footnote is created and the
    // element gets no component.
    Locator locator = (Locator) m_spLocator.createComponent(parent, namespaceURI, localName, qName, atts, pi);
    if (locator == null) return null;
    // The instance comes from the XLinkDecl's owner document, not from the ProcessInformationSax.
    Instance instance = (Instance) xLinkDecl.getOwnerDocument();
    String lang = getAttrValue(atts, "http://www.w3.org/XML/1998/namespace", "lang", true, false, pi);
    Footnote footnote = instance.createFootnote();
    // An absent or empty xml:lang leaves the language unset, which validateComponent later
    // reports.
    if (!isEmpty(lang)) {
      try {
        footnote.setLanguage(lang);
      } catch (RuntimeException e) {
        reportError(e, pi);
      }
    }
    pi.registResource(locator, footnote);
    return new VDocFragHolder(footnote, true);
  }

  public void componentChildrenAdded(Object component, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.componentChildrenAdded(component, pi);
    m_spLocator.componentChildrenAdded(component, pi);
    VDocFragHolder vdf = (VDocFragHolder) component;
    Footnote footnote = (Footnote) vdf.getOwner();
    DocumentFragment df = vdf.getDocumentFragment();
    String text = Utils.getNonNullString(vdf.getText(false, false, pi));
    // With a fragment and non-empty text, the text is kept only when the fragment's first child is
    // an element: text "See " before a first child b element is inserted ahead of it, giving "See
    // " then b. If the fragment is empty or starts with a non-element node, the text is printed to
    // standard error and dropped.
    if (df != null) {
      if (!isEmpty(text)) {
        Node child = df.getFirstChild();
        if (child == null || child.getNodeType() != Node.ELEMENT_NODE) {
          System.err.println("ignored text: \"" + text + "\"");
        } else {
          Document doc = df.getOwnerDocument();
          Node textNode = doc.createTextNode(text);
          df.insertBefore(textNode, child);
        }
      }
    } else {
      // Without a fragment the footnote content is just the collected text, stored as a string.
      footnote.setFootnoteElementsAsString(text);
    }
    // A fragment is stored only if it has child nodes, so an empty fragment leaves the footnote
    // elements unset.
    if (df != null && df.hasChildNodes()) footnote.setFootnoteElements(df);
  }

  public void instanceCreated(Instance instance, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.instanceCreated(instance, pi);
    m_spLocator.instanceCreated(instance, pi);
  }

  public void validateComponent(Object component, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.validateComponent(component, pi);
    m_spLocator.validateComponent(component, pi);
    VDocFragHolder vdf = (VDocFragHolder) component;
    // The owner is read as a Resource, the Footnote created in createComponent.
    Resource resource = (Resource) vdf.getOwner();
    if (isEmpty(resource.getLanguage())) {
      // The error names this subprocessor's target namespace and local name so the report
      // identifies the footnote element.
      reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(pi.getInstance(), resource, getTargetNamespaceURI(), getTargetLocalName(), pi);
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/linkbase";
  }

  public String getTargetLocalName() {
    return "footnote";
  }

  private void reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(XBRLDocument xBRLDocument, Object component, String namespaceURI, String localName, ProcessInformationSax pi) throws XBRLProcessorException {
    XBRLErrorHandler eh = pi.getErrorHandler();
    String systemId = xBRLDocument.getSystemId();
    int line = getLineNumber(pi);
    int column = getColumnNumber(pi);
    String[] params1 = { namespaceURI, localName };
    Object[] params2 = { component };
    XBRLProcessorException exception = new XBRLProcessorException(XBRLProcessorException.ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED, params1, params2, null, systemId, line, column);
    eh.error(exception);
  }

  /**
   * Created with false and reused for every footnote; its lifecycle is driven entirely by this
   * class's forwarding methods.
   */
  private final SPLocator m_spLocator = new SPLocator(false);

}
