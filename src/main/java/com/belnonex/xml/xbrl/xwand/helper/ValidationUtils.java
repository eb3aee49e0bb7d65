/*
 * Schema-validates DOM fragments by wrapping them in a detached anchor element of a chosen
 * namespace and name, so an XBRLValidator checks the fragment as that element's content; the first
 * reported failure is raised as an XBRLDataException. Token lists from schemaLocation values are
 * checked for namespace/location pairing and per-token types, with problems sent to an
 * XBRLErrorHandler as warnings rather than thrown directly. A second group of helpers queries a
 * SchemaCorpus through integer handles, where -1 means not found. These helpers resolve names to
 * element handles, test substitutability, and build the default or fixed values that an element or
 * its attributes lack. Every method is static and no state is shared between calls.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ValidationUtils implements XBRLNamespaceURIs, XBRLWords {
  
  /**
   * Checks the fragment as the content of an xbrli element named segment, created in the
   * fragment's owner document; this method never inserts the anchor into the tree.
   */
  public static final void validateSegment(XBRLDocument doc, DocumentFragment node, XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(ValidationUtils.XBRL_INSTANCE_NS_URI, "segment");
    validate(doc, anchor, node, validator);
  }
  
  /**
   * Builds its anchor exactly as validateSegment does, an xbrli element named segment, so the
   * fragment is checked against that element's content.
   */
  public static final void validateScenario(XBRLDocument doc, DocumentFragment node, XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(ValidationUtils.XBRL_INSTANCE_NS_URI, "segment");
    validate(doc, anchor, node, validator);
  }
  
  /**
   * The anchor carries xlink:type "resource" and an xlink:label attribute, so it has the XLink
   * attributes of a resource element around the fragment content.
   */
  public static final void validateLabel(XBRLDocument doc, DocumentFragment node, XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(ValidationUtils.XBRL_LINKBASE_NS_URI, "label");
    anchor.setAttributeNS(XLINK_NS_URI, XMLUtils.createQName("xlink", "type"), "resource");
    anchor.setAttributeNS(XLINK_NS_URI, XMLUtils.createQName("xlink", "label"), "label");
    validate(doc, anchor, node, validator);
  }
  
  /**
   * Same anchor pattern as validateLabel, using a link footnote element.
   */
  public static final void validateFootnote(XBRLDocument doc, DocumentFragment node, XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(ValidationUtils.XBRL_LINKBASE_NS_URI, "footnote");
    anchor.setAttributeNS(XLINK_NS_URI, XMLUtils.createQName("xlink", "type"), "resource");
    anchor.setAttributeNS(XLINK_NS_URI, XMLUtils.createQName("xlink", "label"), "label");
    validate(doc, anchor, node, validator);
  }
  
  /**
   * With both names given, the fragment is checked as the content of that element typed as an
   * xlink title. If either name is null, each element child is instead validated as a standalone
   * element and text children are skipped. The first failing child throws, so later children go
   * unchecked.
   */
  public static final void validateTitle(XBRLDocument doc,
                                         DocumentFragment node,
                                         XBRLValidator validator,
                                         String namespaceName,
                                         String localName) throws XBRLDataException {
    Element  anchor;
    NodeList nodes;
    Node     targetNode;
    int      size;
    int      pos;
    
    if ((namespaceName != null) && (localName != null)) {
      anchor = node.getOwnerDocument().createElementNS(namespaceName, localName);
      anchor.setAttributeNS(XLINK_NS_URI, XMLUtils.createQName("xlink", "type"), "title");
      validate(doc, anchor, node, validator);
    } else {
      // No title element given: validate each child element on its own
      nodes = node.getChildNodes();
      size = nodes.getLength();
      
      for (pos = 0; pos < size; pos++) {
        targetNode = nodes.item(pos);
        
        if (targetNode.getNodeType() == Node.ELEMENT_NODE) {
          validate(doc, (Element)targetNode, validator);
        }
      }
    }
  }
  
  /**
   * Checks the fragment as the content of an xs:documentation element; validateAppinfo does the
   * same with xs:appinfo.
   */
  public static final void validateXSDocumentation(XBRLDocument doc,
                                                   DocumentFragment node,
                                                   XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(XML_SCHEMA_NS_URI, "documentation");
    validate(doc, anchor, node, validator);
  }
  
  public static final void validateAppinfo(XBRLDocument doc,
                                           DocumentFragment node,
                                           XBRLValidator validator) throws XBRLDataException {
    Element  anchor;
    
    anchor = node.getOwnerDocument().createElementNS(XML_SCHEMA_NS_URI, "appinfo");
    validate(doc, anchor, node, validator);
  }
  
  /**
   * Validates the anchor element itself rather than a fragment. The system id and namespace
   * bindings come from doc and are both passed as null when doc is null. Only the first entry of
   * the returned list is reported, and its cause is cast to SchemaValidatorException for the
   * message.
   */
  public static final void validate(XBRLDocument doc, Element anchor, XBRLValidator validator) throws XBRLDataException {
    List     exceptions;
    XSCValidationException schemaException;
    SchemaValidatorException schemaError;
    Object   schemaExceptionSource;
    Node     node;
    String   namespaceName;
    String   localName;
    
    exceptions = validator.validate(anchor, (doc != null) ? doc.getSystemId() : null, (doc != null) ? XBRLUtils.getNamespaceBindMap(doc) : null);
    
    if (exceptions.size() > 0) {
      schemaException = (XSCValidationException)exceptions.get(0);
      schemaError = (SchemaValidatorException)schemaException.getCause();
      schemaExceptionSource = schemaException.getSource();
      // A failure whose source is not a DOM node is blamed on the anchor. The error's parameters
      // are then that node's namespace, local name and the validator's message.
      node = ((schemaExceptionSource instanceof Node) ? (Node)schemaExceptionSource : anchor);
      namespaceName = Utils.getNonNullString(node.getNamespaceURI());
      localName = node.getLocalName();
        
      throw new XBRLDataException(XBRLDataException.ERROR_SCHEMA_VALIDATION_ERROR,
                                  new String[]{namespaceName, localName, schemaError.getMessage()},
                                  new Object[]{node});
    }
  }
  
  /**
   * Reports errors the same way as the three-argument form, but the validator receives the anchor
   * and the fragment separately. A failure without a DOM source is blamed on the fragment; because
   * a DOM fragment has no names, the reported local name is then null.
   */
  public static final void validate(XBRLDocument doc, Element anchor, DocumentFragment node, XBRLValidator validator) throws XBRLDataException {
    List     exceptions;
    XSCValidationException schemaException;
    SchemaValidatorException schemaError;
    Object   schemaExceptionSource;
    Node     targetNode;
    String   namespaceName;
    String   localName;
    
    exceptions = validator.validate(anchor, node, (doc != null) ? doc.getSystemId() : null, (doc != null) ? XBRLUtils.getNamespaceBindMap(doc) : null);
    
    if (exceptions.size() > 0) {
      schemaException = (XSCValidationException)exceptions.get(0);
      schemaError = (SchemaValidatorException)schemaException.getCause();
      schemaExceptionSource = schemaException.getSource();
      targetNode = ((schemaExceptionSource instanceof Node) ? (Node)schemaExceptionSource : node);
      namespaceName = Utils.getNonNullString(targetNode.getNamespaceURI());
      localName = targetNode.getLocalName();
        
      throw new XBRLDataException(XBRLDataException.ERROR_SCHEMA_VALIDATION_ERROR,
                                  new String[]{namespaceName, localName, schemaError.getMessage()},
                                  new Object[]{targetNode});
    }
  }
  
  public static final void validateSchemaLocation(XBRLDocument doc,
                                                  String schemaLocation,
                                                  XBRLErrorHandler errorHandler) throws XBRLProcessorException {
    String[] tokens;
    
    // Only the token count is examined here: for example "ns1 a.xsd ns2" yields three tokens and
    // one warning. The handler's warning call may itself throw XBRLProcessorException.
    tokens = Utils.split(schemaLocation);
    
    // schemaLocation must consist of namespace/location pairs
    if (tokens.length % 2 != 0) {
      errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE,
                                                      new String[]{schemaLocation},
                                                      new Object[]{doc}, null,
                                                      doc.getSystemId(), -1, -1));
    }
  }
  
  /**
   * After the parity check, each pair's first token is validated as an xs:anyURI and the second
   * against the type systemId in the FUJ_XBRL_URI namespace. The loop runs tokens.length / 2
   * times, so with five tokens two pairs are checked and the last token is not type-checked.
   */
  public static final void validateSchemaLocation(String systemId,
                                                  Element anchor,
                                                  String schemaLocation,
                                                  XBRLValidator validator,
                                                  XBRLErrorHandler errorHandler) throws XBRLProcessorException {
    int      pos;
    String[] tokens;
    
    tokens = Utils.split(schemaLocation);
    
    if (tokens.length % 2 != 0) {
      reportWarning_WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE(systemId, anchor, schemaLocation, errorHandler);
    }
    
    // A null validator skips the type checks. The first failing token ends checking and produces a
    // single warning, so an odd count with a bad pair yields two warnings.
    if (validator != null) {
      try {
        for (pos = 0; pos < tokens.length / 2; pos++) {
          validator.validate(tokens[pos * 2], ValidationUtils.XML_SCHEMA_NS_URI, "anyURI");
          validator.validate(tokens[pos * 2 + 1], ValidationUtils.FUJ_XBRL_URI, "systemId");
        }
      } catch (XBRLDataException e) {
        reportWarning_WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE(systemId, anchor, schemaLocation, errorHandler);
      }
    }
  }
  
  /**
   * When both names resolve to declarations, the corpus decides, queried with element1 then
   * element2. Otherwise the result is plain name equality, so an element missing from the corpus
   * matches only itself.
   */
  public static final boolean isSubstitutable(SchemaCorpus schemaCorpus, String namespaceName1, String localName1, String namespaceName2, String localName2) {
    int element1;
    int element2;
    
    element1 = getElement(schemaCorpus, namespaceName1, localName1);
    element2 = getElement(schemaCorpus, namespaceName2, localName2);
    
    if ((element1 != -1) && (element2 != -1)) {
      return schemaCorpus.isSubstitutableElemByAnother(element1, element2);
    }
    
    return XBRLUtils.equals(localName1, localName2) && XBRLUtils.equals(namespaceName1, namespaceName2);
  }
  
  /**
   * Returns -1 when the corpus or either name is null or the namespace is not found; otherwise
   * returns whatever getElemOfNamespace gives.
   */
  public static final int getElement(SchemaCorpus schemaCorpus, String namespaceName, String localName) {
    int schema;
    int element;
    
    element = -1;
    
    if ((schemaCorpus != null) && (namespaceName != null) && (localName != null)) {
      schema = getSchema(schemaCorpus, namespaceName);
      
      if (schema != -1) {
        element = schemaCorpus.getElemOfNamespace(schema, localName);
      }
    }
    
    return element;
  }
  
  /**
   * Scans schemas in index order and returns the first non -1 handle from getNamespaceOfSchema.
   * That namespace handle is what getElement passes on as its schema argument. Returns -1 when no
   * schema has the namespace.
   */
  public static final int getSchema(SchemaCorpus schemaCorpus, String namespaceName) {
    int schemaCount;
    int schemaPos;
    int schema;
    int namespace;
    
    namespace = -1;
    
    if ((schemaCorpus != null) && (namespaceName != null)) {
      schemaCount = schemaCorpus.getSchemaCount();
      
      for (schemaPos = 0; schemaPos < schemaCount; schemaPos++) {
        schema = schemaCorpus.getSchema(schemaPos);
        
        if (schema != -1) {
          namespace = schemaCorpus.getNamespaceOfSchema(schema, namespaceName);
          
          if (namespace != -1) {
            return namespace;
          }
        }
      }
    }

    return namespace;
  }
  
  /**
   * Same as the four-argument form with force false.
   */
  public static String getDefaultElemValue(SchemaCorpus schemaCorpus,
                                           Element elem,
                                           int decl) {
    return getDefaultElemValue(schemaCorpus, elem, decl, false);
  }
  
  /**
   * Returns the constraint's lexical value only when the declaration has a nonzero constraint and
   * either force is set or elem has no direct text child; otherwise returns null. For example, a
   * constrained declaration on an element that already holds text, with force false, gives null.
   */
  public static String getDefaultElemValue(SchemaCorpus schemaCorpus,
                                           Element elem,
                                           int decl,
                                           boolean force) {
    boolean constrained;
    String  value;
    
    value = null;
    constrained = (schemaCorpus.getConstraintOfElem(decl) != 0);
    
    if (constrained && isDefaultElemValueRequired(elem, force)) {
      value = schemaCorpus.getConstraintLexicalValueOfElem(decl);
    }
    
    return value;
  }
  
  public static Attr[] getDefaultAttrValues(SchemaCorpus schemaCorpus,
                                            Element elem,
                                            int decl) {
    return getDefaultAttrValues(schemaCorpus, elem, decl, false);
  }
  
  /**
   * Each attribute use whose use or declaration is constrained yields a new, unattached Attr in
   * elem's owner document that holds the constraint value. Attributes elem already has are skipped
   * unless force is set. Results follow attribute-use order, and the array is empty rather than
   * null when nothing applies.
   */
  public static Attr[] getDefaultAttrValues(SchemaCorpus schemaCorpus,
                                            Element elem,
                                            int decl,
                                            boolean force) {
    List    values;
    int     useCount;
    int     usePos;
    int     use;
    int     attrDecl;
    boolean useConstrained;
    boolean attrConstrained;
    Attr    attr;
    String  value;
    Attr[]  attrs;
    
    values = new ArrayList();
    useCount = schemaCorpus.getAttrUseCountOfElem(decl);
      
    for (usePos = 0; usePos < useCount; usePos++) {
      use = schemaCorpus.getAttrUseOfElem(decl, usePos);
      attrDecl = schemaCorpus.getAttrOfAttrUse(use);
      useConstrained = (schemaCorpus.getConstraintOfAttrUse(use) != 0);
      attrConstrained = (schemaCorpus.getConstraintOfAttr(attrDecl) != 0);
        
      if (useConstrained || attrConstrained) {
        attr = getDefaultAttrValueRequired(schemaCorpus, elem, attrDecl, force);
          
        if (attr != null) {
          value = null;
            
          // A constraint on the attribute use takes precedence over the declaration's
          if (useConstrained) {
            value = schemaCorpus.getConstraintLexicalValueOfAttrUse(use);
          } else if (attrConstrained) {
            value = schemaCorpus.getConstraintLexicalValueOfAttr(attrDecl);
          }
            
          // A constraint with no lexical value drops the attribute, even though a node was already
          // created for it.
          if (value != null) {
            attr.setNodeValue(value);
            values.add(attr);
          }
        }
      }
    }
    
    attrs = new Attr[values.size()];
    values.toArray(attrs);
    
    return attrs;
  }
  
  private static boolean isDefaultElemValueRequired(Element elem,
                                                    boolean force) {
    return force || (hasText(elem) == false);
  }
  
  /**
   * Looks only at direct children and stops at the first one XMLUtils.isTextNode accepts, so text
   * inside nested elements does not count.
   */
  private static boolean hasText(Element elem) {
    NodeList    nodes;
    int         size;
    int         pos;
    boolean     hasText;
    Node        node;
    
    hasText = false;
    nodes = elem.getChildNodes();
    size = nodes.getLength();
    
    for (pos = 0; pos < size; pos++) {
      node = nodes.item(pos);
      
      if (XMLUtils.isTextNode(node)) {
        hasText = true;
        break;
      }
    }
    
    return hasText;
  }
  
  /**
   * Returns a fresh attribute node to be filled in, or null when elem already has the attribute
   * and force is false. An attribute with no target namespace is looked up by plain name and
   * created with an empty namespace URI.
   */
  private static Attr getDefaultAttrValueRequired(SchemaCorpus schemaCorpus,
                                                  Element elem,
                                                  int attrDecl,
                                                  boolean force) {
    Document doc;
    String   namespaceName;
    String   localName;
    String   prefix;
    String   qualifiedName;    
    
    doc = elem.getOwnerDocument();
    namespaceName = schemaCorpus.getTargetNamespaceNameOfAttr(attrDecl);
    localName = schemaCorpus.getNameOfAttr(attrDecl);
    
    if (namespaceName != null) {
      if (force || (elem.hasAttributeNS(namespaceName, localName) == false)) {
        prefix = XMLUtils.getNamespacePrefix(elem, namespaceName);
        // The prefix that XMLUtils.getNamespacePrefix finds on elem is reused; for example prefix
        // "xml" with "lang" gives "xml:lang". A null or empty prefix leaves the name unprefixed.
        qualifiedName = (((prefix != null) && (prefix.length() > 0)) ? (prefix + ":" + localName) : localName);
        return doc.createAttributeNS(namespaceName, qualifiedName);
      }
    } else {
      if (force || (elem.hasAttribute(localName) == false)) {
        return doc.createAttributeNS("", localName);
      }
    }
    
    return null;
  }
  
  /**
   * Wraps the value and anchor into a warning at systemId with -1 for both line and column; the
   * handler decides whether processing stops.
   */
  private static void reportWarning_WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE(String systemId,
                                                                                    Element anchor,
                                                                                    String schemaLocation,
                                                                                    XBRLErrorHandler errorHandler) throws XBRLProcessorException {
    errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE,
                                                    new String[]{schemaLocation},
                                                    new Object[]{anchor}, null,
                                                    systemId, -1, -1));
  }
}
