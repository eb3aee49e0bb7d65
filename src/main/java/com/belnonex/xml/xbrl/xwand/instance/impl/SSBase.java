/*
 * Validates and signs the XML fragment held by a segment or scenario style holder, working against
 * the owning Instance. Subclasses supply the fragment through getDocumentFragment and the element
 * name through getLocalName. The validator, EXI element map, data properties and taxonomy set are
 * looked up from the instance on each call rather than stored. checkNamespace rejects any element
 * that is, or whose substitution-group chain leads to, an XBRL instance-namespace element, and
 * checkChildren demands non-empty, element-only content. XBRLUtils builds the signatures for the
 * whole fragment or for one element child at a time.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SSBase implements java.io.Serializable {

  private static final long serialVersionUID = 8478914865898704546L;
  /**
   * The owning instance must be an InstanceImpl wherever getExiElementMap runs, because that
   * method casts it.
   */
  protected Instance instance;

  public SSBase(final Instance instance) {
    this.instance = instance;
  }

  /**
   * Depth-first check of the node and every descendant. An element whose namespace or local name
   * is null gets no test of its own, but its children are still visited.
   */
  protected final void checkNamespace(final Node xmlNode) {

    if (xmlNode.getNodeType() == Node.ELEMENT_NODE) {
      final String namespace = xmlNode.getNamespaceURI();
      final String localName = xmlNode.getLocalName();

      if (namespace != null && localName != null) {
        // An element placed directly in the instance namespace is refused, and the message
        // arguments carry its namespace, its local name, that namespace and this holder's local
        // name.
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
          final String[] args1 = new String[] {namespace, localName, "http://www.xbrl.org/2003/instance", getLocalName()};
          final Object[] args2 = new Object[] {xmlNode};
          throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT, args1, args2);
        }

        // With no validator, only the direct namespace test above applies; the substitution-group
        // walk below needs the validator.
        final XBRLValidator validator = getValidator();
        if (validator != null) {
          // An element the validator reports as substitutable for an instance-namespace element is
          // refused as well.
          if (validator.isDefinedAsInsElemSubstitutable(namespace, localName)) {
            final String[] args1 = new String[] {namespace, localName, "http://www.xbrl.org/2003/instance", getLocalName()};
            final Object[] args2 = new Object[] {xmlNode};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT, args1, args2);
          }

          // Walks the substitution-group chain upward. Example: A substitutes for B, and B for C
          // in the instance namespace; the first pass checks B and looks up B's declaration, and
          // the second pass checks C and throws.
          String ns = namespace;
          ElementDecl e = XMLSchemaUtils.getElementDecl(instance.getTaxonomySet().getXMLSchema(ns), ns, localName);
          while (e != null) {
            ns = e.getSubstitutionGroupNamespaceURI();
            final String ln = e.getSubstitutionGroupLocalName();
            final XMLSchema s = e.getOwnerXMLSchema();
            if (ns != null && ln != null) {
              if (XBRLStringManager.isXbrlInsNsURI(ns) || validator.isDefinedAsInsElemSubstitutable(ns, ln)) {
                final String[] args1 = new String[] {namespace, localName, "http://www.xbrl.org/2003/instance", getLocalName()};
                final Object[] args2 = new Object[] {xmlNode};
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT, args1, args2);
              }
              // The head's declaration is looked up in the schema that owns the current
              // declaration; a null result ends the loop.
              e = XMLSchemaUtils.getElementDecl(s, ns, ln);
            } else {
              // A declaration with no substitution group is the top of the chain.
              break;
            }
          }
        }
      }
    }

    // Recurses into every child node; non-element children simply skip the element test.
    final NodeList xmlNodeList = xmlNode.getChildNodes();
    for (int i = 0, size = xmlNodeList.getLength();
         i < size;
         i++) {
      checkNamespace(xmlNodeList.item(i));
    }
  }

  protected void checkChildren(final DocumentFragment frag) {
    // Emptiness is tested first, so an empty fragment reports the empty-content error and never
    // the mixed-content one.
    if (XMLUtils.hasEmptyContent(frag)) {
      throw new XBRLDataException(XBRLDataException.ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_EMPTY,  (String[]) null, (Object[]) null);
    } else if (!XMLUtils.hasElementContent(frag)) {
      throw new XBRLDataException(XBRLDataException.ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_MIXED,  (String[]) null, (Object[]) null);
    }
  }

  public final String getSignature() {
    final StringBuffer buf = new StringBuffer();
    // Wrapping the content signature as <localName>...</> makes a segment and a scenario with
    // identical content sign differently.
    buf.append('<').append(getLocalName()).append('>');
    buf.append( XBRLUtils.getSignature(
        instance,
        getDocumentFragment(),
        getExiElementMap(),
        getValidator() ));
    buf.append("</>");
    return (buf.toString());
  }

  public final String[] getSubSignatures() {
    return getSubSignatures_int(false);
  }

  /**
   * Formula form of getSubSignatures: ids are left out, mixed content signs as its string value.
   */
  public final String[] getSubSignaturesFormula() {
    return getSubSignatures_int(true);
  }

  /**
   * Builds one signature per element child, in document order, and passes forFormula straight to
   * XBRLUtils. A null fragment gives an empty array, not null.
   */
  protected String[] getSubSignatures_int(final boolean forFormula) {
    final DocumentFragment frag = getDocumentFragment();
    String[] ret;

    if (frag == null) {
      ret = new String[] {};
    } else {
      // Only element children are counted, so index i here matches the index used by
      // getSubSignature_int.
      final NodeList nodeList = XMLUtils.getElementNodeList(frag.getChildNodes());
      ret = new String[nodeList.getLength()];
      final ExiElementMap map = getExiElementMap();
      final XBRLValidator validator = getValidator();
      for (int i = 0, len = nodeList.getLength();
           i < len;
           i++) {
        ret[i] = XBRLUtils.getSignature(instance, nodeList.item(i), map, validator, forFormula);
      }
    }
    return (ret);
  }

  /**
   * The signature of the element child at index, as in getSubSignatures. A null fragment gives null.
   */
  public final String getSubSignature(final int index) {
    return getSubSignature_int(index, false);
  }

  public final String getSubSignatureFormula(final int index) {
    return getSubSignature_int(index, true);
  }

  protected String getSubSignature_int(final int index, final boolean forFormula) {
    final DocumentFragment frag = getDocumentFragment();
    if (frag == null) {
      return null;
    }
    final NodeList nodeList = XMLUtils.getElementNodeList(frag.getChildNodes());
    // The index counts element children only, skipping text and comment nodes, in the same way as
    // getSubSignatures_int.
    return XBRLUtils.getSignature(instance, nodeList.item(index), getExiElementMap(), getValidator(), forFormula);
  }

  protected abstract DocumentFragment getDocumentFragment();
  /**
   * Needs the instance to be an InstanceImpl because of this cast.
   */
  protected ExiElementMap getExiElementMap() {
    return (((InstanceImpl) instance).getExiElementMap());
  }
  protected abstract String getLocalName();

  public final XBRLValidator getValidator() {
    // May return null, and checkNamespace and the subclasses then skip their validator-based
    // checks.
    return ( XBRLUtils.getValidator(instance) );
  }

  /**
   * get XBRL file data properties used in this Instance.
   * @return data properties used in this Instance
   */
  public final XBRLDataProperties getDataProperties() {
    return ( XBRLUtils.getDataProperties(instance) );
  }

  protected final TaxonomySetImpl getTaxonomySet() {
    return (XBRLUtils.getRelatedTaxonomySet(instance));
  }
}
