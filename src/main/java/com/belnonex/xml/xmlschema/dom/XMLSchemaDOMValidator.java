package com.belnonex.xml.xmlschema.dom;

import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.xmlschema.component.SimpleTypeValidator;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCSchema;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;
import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;
import com.belnonex.xml.xmlschema.validator.DeclRetriever;

import java.math.BigDecimal;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 Validation function for validating the schema type of elements or attributes in DOM tree.
 */

public class XMLSchemaDOMValidator {

  /**
   Target schema.
   */
  protected XSCSchema m_schema = null;

  /**
   Element declaration of retrieved element.
   */
  private XSCElementDeclaration m_elemDecl = null;

  /**
   Attribute use of retrieved attribute.
   */
  private XSCAttributeUse m_attrUse = null;

  /**
   Attribute declaration of retrieved attribute.
   */
  private XSCAttributeDeclaration m_attrDecl = null;

  /**
   Type definition retriever.
   */
  private DeclRetriever dr;


  /**
   Constructor (private).
   @throws XMLSchemaException
   */
  private XMLSchemaDOMValidator() throws XMLSchemaException {}


  /**
   Constructor.
   @param schema                      target schema.
   @throws XMLSchemaException
   */
  public XMLSchemaDOMValidator(XSCSchema schema)
    throws XMLSchemaException {
    // A null schema is refused here, so later methods use m_schema without checking it.
    if (schema == null) throw new XMLSchemaException((short) 6245);
    m_schema = schema;
  }


  /**
   Returns the type definition.
   @param element                     target element.
   @return                            type definition
   @throws XMLSchemaException
   */
  public XSCDataTypeDefinition getTypeDefinition(Element element)
    throws XMLSchemaException {
    // A new retriever is made on every call. It is kept in dr because checkTypeAttribute reads its
    // namespace lists afterwards.
    dr = new DeclRetriever();
    XSCDataTypeDefinition dtd = dr.retrieve(element, m_schema);
    // m_elemDecl must be set before checkTypeAttribute runs and before any error path that names
    // the element. Every public method goes through here, so each call replaces the element state
    // left by the previous one, and one instance should serve one call at a time.
    m_elemDecl = dr.getElementDeclaration();
    // An xsi:type attribute on the element replaces the declared type.
    dtd = checkTypeAttribute(element, dtd);
    return dtd;
  }


  /**
   Returns the type definition.
   @param attr                        target attribute.
   @return                            type definition
   @throws XMLSchemaException
   */
  public XSCDataTypeDefinition getTypeDefinition(Attr attr)
    throws XMLSchemaException {
    // The attribute's type is found through its owner element's complex type, so m_elemDecl is
    // refreshed as a side effect.
    Element element = attr.getOwnerElement();
    XSCDataTypeDefinition dtd = getTypeDefinition(element);
    // An element of simple type has no attribute uses, so any attribute on it fails with 6195.
    if (dtd.isSimpleTypeDefinition())
      throw new XMLSchemaException
        ((short) 6195,
         new String[] {element.getTagName(), attr.getName()});
    String namespace = attr.getNamespaceURI();
    String localName = attr.getLocalName();
    // A node without a local name is matched by its node name with no namespace. An empty
    // namespace string is also treated as no namespace, so both compare equal only to a null
    // target namespace below.
    if (localName == null) {
      namespace = null;
      localName = attr.getNodeName();
    } else if (namespace != null && namespace.length() <= 0) {
      namespace = null;
    }
    // attribute
    XSCAttributeUse[] attrUse = ((XSCComplexTypeDefinition)dtd).getAttributeUse();
    XSCAttributeDeclaration ad;
    String tn;
    int rim = (attrUse == null) ? 0 : attrUse.length;
    // Declared uses are searched first. The first use whose name equals the local name and whose
    // target namespace matches wins, with null matching only null.
    for (int i = 0; i < rim; ++i) {
      ad = attrUse[i].getAttributeDeclaration();
      tn = ad.getTargetNamespace();
      if (ad.getName().equals(localName)) {
        if (tn == null) {
          if (namespace == null) {
            m_attrUse = attrUse[i];
            m_attrDecl = ad;
            return ad.getTypeDefinition();
          }
        } else if (tn.equals(namespace)) {
          m_attrUse = attrUse[i];
          m_attrDecl = ad;
          return ad.getTypeDefinition();
        }
      }
    }
    // When no use matches, the attribute wildcard decides. No wildcard, or a wildcard that does
    // not admit the namespace, gives 6195.
    XSCWildcard wd = ((XSCComplexTypeDefinition)dtd).getAttributeWildcard();
    if (wd == null)
      throw new XMLSchemaException
        ((short) 6195,
         new String[] {element.getTagName(), localName});
    else {
      if (!wd.isInclusive(namespace)) {
        throw new XMLSchemaException
          ((short) 6195,
           new String[] {element.getTagName(), localName});
      } else {
        // processContents 1 is reported with the text "skip" as 6192, so no type is returned for
        // such an attribute.
        if (wd.getProcessContents() == 1)
          throw new XMLSchemaException
            ((short) 6192,
             new String[] {localName, "skip"});
        // Otherwise a global attribute declaration with the same namespace and local name is
        // looked up. When none exists, processContents 2 (reported as "lax") gives 6192 and any
        // other value gives 6195.
        ad = m_schema.getAttributeDeclaration(namespace, localName);
        if (ad == null) {
          if (wd.getProcessContents() == 2)
            throw new XMLSchemaException
              ((short) 6192,
               new String[] {localName, "lax"});
          else
            throw new XMLSchemaException
              ((short) 6195,
               new String[] {element.getTagName(), localName});
        } else {
          // The found declaration is checked again for name and namespace, with the same rules as
          // the loop above, before its type is returned.
          m_attrUse = null;
          tn = ad.getTargetNamespace();
          if (ad.getName().equals(localName)) {
            if (tn == null) {
              if (namespace == null) {
                m_attrDecl = ad;
                return ad.getTypeDefinition();
              }
            } else if (tn.equals(namespace)) {
              m_attrDecl = ad;
              return ad.getTypeDefinition();
            }
          }
        }
      }
    }
    // This is reached only when the global declaration's name or namespace does not match. The
    // message uses the attribute's full name, while the earlier throws use the local name.
    throw new XMLSchemaException
      ((short) 6195,
       new String[] {element.getTagName(), attr.getName()});
  }


  /**
   Whether the type definition is a simple type definition.
   @param element                     target element.
   @return                            if simple type definition, true. otherwise false
   @throws XMLSchemaException
   */
  public boolean isSimpleTypeDefinition(Element element)
    throws XMLSchemaException {
    // The answer includes any xsi:type override, since getTypeDefinition applies it.
    XSCDataTypeDefinition dtd = getTypeDefinition(element);
    if (dtd.isSimpleTypeDefinition())
      return true;
    else
      return false;
  }


  /**
   Whether the type definition is a simple type definition.
   @param attr                        target attribute.
   @return                            if simple type definition, true. otherwise false
   @throws XMLSchemaException
   */
  public boolean isSimpleTypeDefinition(Attr attr)
    throws XMLSchemaException {
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    if (dtd.isSimpleTypeDefinition())
      return true;
    else
      return false;
  }


  /**
   Whether the type definition is a complex type definition.
   @param element                     target element.
   @return                            if complex type definition, true. otherwise false
   @throws XMLSchemaException
   */
  public boolean isComplexTypeDefinition(Element element)
    throws XMLSchemaException {
    XSCDataTypeDefinition dtd = getTypeDefinition(element);
    if (dtd.isComplexTypeDefinition())
      return true;
    else
      return false;
  }


  /**
   Whether the type definition is a complex type definition.
   @param attr                        target attribute.
   @return                            if complex type definition, true. otherwise false
   @throws XMLSchemaException
   */
  public boolean isComplexTypeDefinition(Attr attr)
    throws XMLSchemaException {
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    if (dtd.isComplexTypeDefinition())
      return true;
    else
      return false;
  }


  /**
   Returns the variety of simple data type.
   @param element                     target element.
   @return                            the variety of simple data type.
   @throws XMLSchemaException
   */
  public int getSimpleTypeVariety(Element element)
    throws XMLSchemaException {
    // The type is resolved before the content is checked, so an element whose type has no simple
    // content fails with 6205 before any child-element error 6200.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    return std.getVariety();
  }


  /**
   Returns the variety of simple data type.
   @param attr                        target attribute.
   @return                            the variety of simple data type.
   @throws XMLSchemaException
   */
  public int getSimpleTypeVariety(Attr attr)
    throws XMLSchemaException {
    // The cast relies on the resolved attribute type being a simple type definition.
    XSCSimpleTypeDefinition std = (XSCSimpleTypeDefinition)getTypeDefinition(attr);
    return std.getVariety();
  }


  /**
   Whether the simple type definition is a builtin type definition.
   @param element                     target element.
   @return                            if builtin type definition, true. otherwise false.
   @throws XMLSchemaException
   */
  public boolean isBuiltInSimpleType(Element element)
    throws XMLSchemaException {
    // Same order as getSimpleTypeVariety: the type check comes first, then the child-element
    // check.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    return std.isBuiltIn();
  }


  /**
   Whether the simple type definition is a builtin type definition.
   @param attr                        target attribute.
   @return                            if builtin type definition, true. otherwise false.
   @throws XMLSchemaException
   */
  public boolean isBuiltInSimpleType(Attr attr)
    throws XMLSchemaException {
    // The cast relies on the resolved attribute type being a simple type definition.
    XSCSimpleTypeDefinition std = (XSCSimpleTypeDefinition)getTypeDefinition(attr);
    return std.isBuiltIn();
  }


  /**
   Returns the base primitive data type.
   @param element                     target element.
   @return                            the primitive data type.
   @throws XMLSchemaException
   */
  public int getSimpleTypeBasePrimitiveType(Element element)
    throws XMLSchemaException {
    // Same order as getSimpleTypeVariety: the type check comes first, then the child-element
    // check.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    return std.getBasePrimitiveType();
  }


  /**
   Returns the base primitive data type.
   @param attr                        target attribute.
   @return                            the primitive data type.
   @throws XMLSchemaException
   */
  public int getSimpleTypeBasePrimitiveType(Attr attr)
    throws XMLSchemaException {
    // The cast relies on the resolved attribute type being a simple type definition.
    XSCSimpleTypeDefinition std = (XSCSimpleTypeDefinition)getTypeDefinition(attr);
    return std.getBasePrimitiveType();
  }


  /**
   Applies the facet of the type definition to the value showed in the string argument.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       string value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, String value)
    throws XMLSchemaException {
    // The steps run in a fixed order: resolve the type, reject child elements, convert to the
    // canonical string, compare with the fixed value, apply xsi:nil, and only then write. Any
    // failure before the write leaves the DOM unchanged.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      // A conversion failure is rethrown as 6217 with the element name and the original message.
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    // The fixed value is compared with the canonical string, so a fixed value written in another
    // lexical form does not match.
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    // The element's children are replaced by a text node holding the canonical string.
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the value showed in the string argument.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       string value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, String value)
    throws XMLSchemaException {
    // Resolving the attribute also sets m_elemDecl and m_attrDecl, which the error text below
    // reads.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      // Conversion errors become 6193, carrying the element name, the attribute name and the
      // original message.
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    // Attributes have no xsi:nil rule. After the fixed check the canonical string is written
    // straight to the attribute.
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the boolean.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       boolean value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, boolean value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the boolean into its
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the boolean.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       boolean value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, boolean value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload: convert, check the fixed value, then write.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the float.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       float value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, float value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the float into its
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the float.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       float value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, float value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a float input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the double.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       double value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, double value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the double into its
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the double.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       double value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, double value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a double input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the decimal.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       decimal value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, BigDecimal value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the BigDecimal into its
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the decimal.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       decimal value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, BigDecimal value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a BigDecimal input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the long.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       long value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, long value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the long into its canonical
    // string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the long.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       long value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, long value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a long input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the int.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       int value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, int value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the int into its canonical
    // string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the int.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       int value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, int value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with an int input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the XSDateTime.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       XSDateTime value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, XSDateTime value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the XSDateTime into its
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the XSDateTime.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       XSDateTime value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, XSDateTime value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with an XSDateTime input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the binbary (byte[]).<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       binbary (byte[]) value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, byte[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator turns the bytes into their
    // canonical string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the binbary (byte[]).<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       binbary (byte[]) value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, byte[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a byte[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the string-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       string-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, String[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the array into one
    // canonical list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the string-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       string-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, String[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload; the array becomes one list string.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the boolean-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       boolean-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, boolean[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the boolean array into one
    // list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the boolean-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       boolean-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, boolean[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a boolean[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the float-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       float-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, float[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the float array into one
    // list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the float-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       float-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, float[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a float[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the double-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       double-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, double[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the double array into one
    // list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the double-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       double-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, double[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a double[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the decimal-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       decimal-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, BigDecimal[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the BigDecimal array into
    // one list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the decimal-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       decimal-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, BigDecimal[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a BigDecimal[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the long-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       long-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, long[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the long array into one
    // list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the long-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       long-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, long[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a long[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the int-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       int-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, int[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the int array into one list
    // string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the int-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       int-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, int[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with an int[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the XSDateTime-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       XSDateTime-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, XSDateTime[] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the XSDateTime array into
    // one list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the XSDateTime-array.<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       XSDateTime-array value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, XSDateTime[] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with an XSDateTime[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Applies the facet of the type definition to the binary-array (byte[][]).<br>
   Furthermore, the result is stored on the DOM tree of target element.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Element element, byte[][] value)
    throws XMLSchemaException {
    // Same steps and order as the String overload; the validator joins the byte arrays into one
    // list string.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val;
    try {
      val = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(val);
    checkNilAttribute(element, val);
    setElementValue(element, val);
  }


  /**
   Applies the facet of the type definition to the binary-array (byte[][]).<br>
   Furthermore, the result is stored on the DOM tree of target element.
   @param attr                        target attribute.
   @param value                       binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public void setSimpleTypeValue(Attr attr, byte[][] value)
    throws XMLSchemaException {
    // Same steps as the String attribute overload, with a byte[][] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val;
    try {
      val = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(val);
    attr.setNodeValue(val);
  }


  /**
   Validates the string showed in the value argument by using the XML representation of simple data types.<br>
   However, it does not applies the facets. Storage operation to the DOM tree is not performed.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       string value.
   @return                            string when success
   @throws XMLSchemaException
   */
  public String validateSimpleTypeXMLRepresentation(Element element, String value)
    throws XMLSchemaException {
    // Only the lexical check and the xsi:nil rule apply here: no facets and no fixed-value check.
    // The DOM is not touched.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.validateSimpleTypeXMLRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    // The nil rule is applied to the checked string, which is also the one returned.
    checkNilAttribute(element, ret);
    return ret;
  }


  /**
   Validates the string showed in the value argument by using the XML representation of simple data types.<br>
   However, it does not applies the facets. Storage operation to the DOM tree is not performed.
   @param attr                        target attribute.
   @param value                       string value.
   @return                            string when success
   @throws XMLSchemaException
   */
  public String validateSimpleTypeXMLRepresentation(Attr attr, String value)
    throws XMLSchemaException {
    // Neither the fixed value nor xsi:nil is checked for attributes; the lexical result is
    // returned as it is.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    try {
      return ((XSCSimpleTypeDefinition)dtd).validateSimpleTypeXMLRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       string value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, String value)
    throws XMLSchemaException {
    // Same checks in the same order as setSimpleTypeValue, but the canonical string is discarded
    // and nothing is written.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       string value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, String value)
    throws XMLSchemaException {
    // Same as the attribute setter, without the final write.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       boolean value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, boolean value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a boolean input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       boolean value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, boolean value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a boolean input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       float value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, float value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a float input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       float value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, float value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a float input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       double value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, double value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a double input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       double value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, double value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a double input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       decimal value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, BigDecimal value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a BigDecimal input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       decimal value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, BigDecimal value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a BigDecimal input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       long value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, long value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a long input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       long value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, long value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a long input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       int value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, int value)
    throws XMLSchemaException {
    // Same checks as the String overload, with an int input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       int value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, int value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with an int input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       XSDateTime value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, XSDateTime value)
    throws XMLSchemaException {
    // Same checks as the String overload, with an XSDateTime input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       XSDateTime value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, XSDateTime value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with an XSDateTime input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       binary (byte[]) value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, byte[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a byte[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       binary (byte[]) value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, byte[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a byte[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       string-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, String[] value)
    throws XMLSchemaException {
    // Same checks as the String overload; the array is checked as one list string and nothing is
    // written.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       string-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, String[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload; the array is checked as one list string.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       boolean-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, boolean[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a boolean[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       boolean-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, boolean[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a boolean[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       float-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, float[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a float[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       float-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, float[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a float[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       double-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, double[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a double[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       double-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, double[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a double[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       decimal-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, BigDecimal[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a BigDecimal[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       decimal-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, BigDecimal[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a BigDecimal[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       long-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, long[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a long[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       long-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, long[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a long[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       int-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, int[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with an int[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       int-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, int[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with an int[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       XSDateTime-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, XSDateTime[] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with an XSDateTime[] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       XSDateTime-array value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, XSDateTime[] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with an XSDateTime[] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   In addition, when "xsi:nil" (represents the null value in the xmlschema) attribute is specified
   to the target element and is true, the value must be empty.
   @param element                     target element.
   @param value                       binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Element element, byte[][] value)
    throws XMLSchemaException {
    // Same checks as the String overload, with a byte[][] input and no write.
    SimpleTypeValidator stv = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String ret;
    try {
      ret = stv.toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfElement(ret);
    checkNilAttribute(element, ret);
  }


  /**
   Simple method. This method make it possible to detect the error when error occurs.<br>
   This method only validates whether the type definition is correct or not.<br>
   The variable is not stored.<br>
   @param attr                        target attribute.
   @param value                       binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public void validateSimpleType(Attr attr, byte[][] value)
    throws XMLSchemaException {
    // Same checks as the String attribute overload, with a byte[][] input.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String ret;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toCanonicalRepresentation(value);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    checkFixedValueOfAttribute(ret);
  }


  /**
   Retrieves the string value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            string value.
   @throws XMLSchemaException
   */
  public String toString(Element element)
    throws XMLSchemaException {
    // Reading runs in this order: resolve the type, reject child elements, take the first text
    // node, apply the value constraint, apply xsi:nil to the result, then convert.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    // Only the first text or CDATA child is read, searching through entity references. An element
    // with none gives the empty string.
    String ret = getElementValue(element);
    // Empty content may be replaced here by the declaration's constraint string, and the nil check
    // below sees that replaced value.
    ret = checkValueConstraintOfElement(std, ret);
    checkNilAttribute(element, ret);
    try {
      // A conversion failure becomes 6217 with the element name and the original message.
      ret = std.toString(ret);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the string value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            string value of simple data type.
   @throws XMLSchemaException
   */
  public String toString(Attr attr)
    throws XMLSchemaException {
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    // The raw attribute text is compared with the fixed value before conversion, without any
    // normalizing first.
    String ret = attr.getNodeValue();
    checkFixedValueOfAttribute(ret);
    try {
      // A conversion failure becomes 6193 with the element name, the attribute name and the
      // original message.
      ret = ((XSCSimpleTypeDefinition)dtd).toString(ret);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the boolean value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            boolean value.
   @throws XMLSchemaException
   */
  public boolean toBoolean(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields a boolean.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    boolean ret = false;
    try {
      ret = std.toBoolean(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the boolean value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            boolean value.
   @throws XMLSchemaException
   */
  public boolean toBoolean(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr): the raw text is checked against the fixed value, then
    // converted to a boolean.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    boolean ret = false;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toBoolean(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the float value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            float value.
   @throws XMLSchemaException
   */
  public float toFloat(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields a float.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    float ret = 0;
    try {
      ret = std.toFloat(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the float value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            float value.
   @throws XMLSchemaException
   */
  public float toFloat(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to a float.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    float ret = 0;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toFloat(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the double value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            double value.
   @throws XMLSchemaException
   */
  public double toDouble(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields a double.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    double ret = 0;
    try {
      ret = std.toDouble(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the double value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            double value.
   @throws XMLSchemaException
   */
  public double toDouble(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to a double.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    double ret = 0;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDouble(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the decimal value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            decimal value.
   @throws XMLSchemaException
   */
  public BigDecimal toDecimal(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields a BigDecimal.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    BigDecimal ret = null;
    try {
      ret = std.toDecimal(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the decimal value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            decimal value.
   @throws XMLSchemaException
   */
  public BigDecimal toDecimal(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to a BigDecimal.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    BigDecimal ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDecimal(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the long value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            long value.
   @throws XMLSchemaException
   */
  public long toLong(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields a long.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    long ret = 0;
    try {
      ret = std.toLong(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the long value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            long value.
   @throws XMLSchemaException
   */
  public long toLong(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to a long.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    long ret = 0;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toLong(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the int value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            int value.
   @throws XMLSchemaException
   */
  public int toInt(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields an int.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    int ret = 0;
    try {
      ret = std.toInt(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the int value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            int value.
   @throws XMLSchemaException
   */
  public int toInt(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to an int.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    int ret = 0;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toInt(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDateTime value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            XSDateTime value.
   @throws XMLSchemaException
   */
  public XSDateTime toDateTime(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields an XSDateTime.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    XSDateTime ret = null;
    try {
      ret = std.toDateTime(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDateTime value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            XSDateTime value.
   @throws XMLSchemaException
   */
  public XSDateTime toDateTime(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to an XSDateTime.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    XSDateTime ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDateTime(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDuration value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            XSDuration value.
   @throws XMLSchemaException
   */
  public XSDuration toTimeDuration(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields an XSDuration.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    XSDuration ret = null;
    try {
      ret = std.toTimeDuration(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDuration value of simple data type in the target Attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target Attribute.
   @return                            XSDuration value.
   @throws XMLSchemaException
   */
  public XSDuration toTimeDuration(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to an XSDuration.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    XSDuration ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toTimeDuration(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the binary (byte[]) value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            binary (byte[]) value.
   @throws XMLSchemaException
   */
  public byte[] toBinary(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the last step yields bytes.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    byte[] ret = null;
    try {
      ret = std.toBinary(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the binary (byte[]) value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            binary (byte[]) value.
   @throws XMLSchemaException
   */
  public byte[] toBinary(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr), converting to bytes.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    byte[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toBinary(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the string-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            string-array value.
   @throws XMLSchemaException
   */
  public String[] toStringList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the whole text is checked once and then split into list
    // items.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    String[] ret = null;
    try {
      ret = std.toStringList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the string-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            string-array value.
   @throws XMLSchemaException
   */
  public String[] toStringList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the whole text is checked for the fixed value before it is
    // split.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    String[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toStringList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the boolean-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            boolean-array value.
   @throws XMLSchemaException
   */
  public boolean[] toBooleanList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes a boolean array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    boolean[] ret = null;
    try {
      ret = std.toBooleanList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the boolean-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            boolean-array value.
   @throws XMLSchemaException
   */
  public boolean[] toBooleanList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes a boolean array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    boolean[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toBooleanList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the float-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            float-array value.
   @throws XMLSchemaException
   */
  public float[] toFloatList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes a float array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    float[] ret = null;
    try {
      ret = std.toFloatList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the float-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            float-array value.
   @throws XMLSchemaException
   */
  public float[] toFloatList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes a float array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    float[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toFloatList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the double-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            double-array value.
   @throws XMLSchemaException
   */
  public double[] toDoubleList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes a double array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    double[] ret = null;
    try {
      ret = std.toDoubleList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the double-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            double-array value.
   @throws XMLSchemaException
   */
  public double[] toDoubleList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes a double array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    double[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDoubleList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the decimal-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            decimal-array value.
   @throws XMLSchemaException
   */
  public BigDecimal[] toDecimalList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes a BigDecimal array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    BigDecimal[] ret = null;
    try {
      ret = std.toDecimalList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the decimal-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            decimal-array value.
   @throws XMLSchemaException
   */
  public BigDecimal[] toDecimalList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes a BigDecimal array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    BigDecimal[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDecimalList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the long-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            long-array value.
   @throws XMLSchemaException
   */
  public long[] toLongList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes a long array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    long[] ret = null;
    try {
      ret = std.toLongList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the long-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            long-array value.
   @throws XMLSchemaException
   */
  public long[] toLongList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes a long array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    long[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toLongList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the int-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            int-array value.
   @throws XMLSchemaException
   */
  public int[] toIntList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes an int array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    int[] ret = null;
    try {
      ret = std.toIntList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the int-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            int-array value.
   @throws XMLSchemaException
   */
  public int[] toIntList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes an int array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    int[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toIntList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDateTime-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            XSDateTime-array value.
   @throws XMLSchemaException
   */
  public XSDateTime[] toDateTimeList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes an XSDateTime array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    XSDateTime[] ret = null;
    try {
      ret = std.toDateTimeList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDateTime-array value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            XSDateTime-array value.
   @throws XMLSchemaException
   */
  public XSDateTime[] toDateTimeList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes an XSDateTime array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    XSDateTime[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toDateTimeList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDuration-array value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            XSDuration-array value.
   @throws XMLSchemaException
   */
  public XSDuration[] toTimeDurationList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes an XSDuration array.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    XSDuration[] ret = null;
    try {
      ret = std.toTimeDurationList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the XSDuration-array value of simple data type in the target Attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target Attribute.
   @return                            XSDuration-array value.
   @throws XMLSchemaException
   */
  public XSDuration[] toTimeDurationList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes an XSDuration array.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    XSDuration[] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toTimeDurationList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the binary-array (byte[][]) value of simple data type in the target element.<br>
   Furthermore, checking of facet is performed.
   @param element                     target element.
   @return                            binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public byte[][] toBinaryList(Element element)
    throws XMLSchemaException {
    // Same sequence as toString(Element); the list text becomes an array of byte arrays.
    XSCSimpleTypeDefinition std = getSimpleTypeDefinitionOfElement(getTypeDefinition(element));
    checkChildElementNode(element);
    String val = getElementValue(element);
    val = checkValueConstraintOfElement(std, val);
    checkNilAttribute(element, val);
    byte[][] ret = null;
    try {
      ret = std.toBinaryList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6217,
         new String[] {m_elemDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Retrieves the binary-array (byte[][]) value of simple data type in the target attribute.<br>
   Furthermore, checking of facet is performed.
   @param attr                        target attribute.
   @return                            binary-array (byte[][]) value.
   @throws XMLSchemaException
   */
  public byte[][] toBinaryList(Attr attr)
    throws XMLSchemaException {
    // Same sequence as toString(Attr); the list text becomes an array of byte arrays.
    XSCDataTypeDefinition dtd = getTypeDefinition(attr);
    String val = attr.getNodeValue();
    checkFixedValueOfAttribute(val);
    byte[][] ret = null;
    try {
      ret = ((XSCSimpleTypeDefinition)dtd).toBinaryList(val);
    } catch (XMLSchemaException e) {
      throw new XMLSchemaException
        ((short) 6193,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName(), e.getMessage()});
    }
    return ret;
  }


  /**
   Saves the target string value to the specified element.
   */
  protected void setElementValue(Element element, String value)
    throws DOMException {
    // The new text node is created by the element's own document, as the DOM requires for
    // appendChild and replaceChild.
    Document factory = element.getOwnerDocument();
    Text valueNode = factory.createTextNode(value);
    // All existing children are removed before the text node is appended. Every caller in this
    // class runs checkChildElementNode before writing, so no element child is present here.
    Node last = element.getLastChild();
    // an empty element has no child to remove
    while (last != null) {
      element.removeChild(last);
      last = element.getLastChild();
    }
    element.appendChild(valueNode);
  }


  /**
   Returns the string value in the specified element.
   */
  protected String getElementValue(Element element) {
    // Never returns null. An element with no text or CDATA child yields the empty string, which
    // the length checks in checkValueConstraintOfElement rely on.
    StringBuffer result = new StringBuffer();
    mergeTextNodes(element, element.getFirstChild(), result, false);
    return result.toString();
  }


  /**
   Appends the data of the first text or CDATA section node found from the given node
   on (looking into entity references) to the result, and returns that node.
   */
  protected Node mergeTextNodes(Node head, Node first, StringBuffer result, boolean gettingFirst) {
    // A null start means there is no child: nothing is appended and null comes back, so an empty
    // element reads as the empty string.
    if (first == null) return null;
    // Only the first text or CDATA node found is appended, and the scan returns at once. For the
    // children comment, text "12", text "34" the result is "12", not "1234".
    do {
      switch (first.getNodeType()) {
      case Node.CDATA_SECTION_NODE:
      case Node.TEXT_NODE:
        result.append(((CharacterData)first).getData());
        return first;
      // An entity reference is searched through its own children, with the reference as the new
      // head. If none of them holds text, the case falls through to the default break and the scan
      // goes on with the reference's next sibling.
      case Node.ENTITY_REFERENCE_NODE:
        Node ret = mergeTextNodes(first, first.getFirstChild(), result, gettingFirst);
        if (ret != null) return ret;
      default:
        break;
      }
      // With gettingFirst true only the given node, and for an entity reference its subtree, is
      // examined; siblings are never visited. The calls in this class always pass false.
      if (gettingFirst) return null;
      Node next = first.getNextSibling();
      // At the last sibling the scan ends when the parent is the head, so it never leaves the
      // subtree it was asked to search.
      if (next == null) {
        if (first.getParentNode() == head) return null;
        next = first.getParentNode().getNextSibling();
      }
      first = next;
    } while (first != null);
    return null;
  }


  /**
   Check whether the element node in the subtree.
   @throws XMLSchemaException
   */
  private void checkChildElementNode(Element element)
    throws XMLSchemaException {
    // Only direct children are inspected. An element nested inside an entity reference child is
    // not found here.
    NodeList list = element.getChildNodes();
    int listcnt = list.getLength();
    for (int i = 0; i < listcnt; ++i) {
      // A child element means the content is not plain text, so every simple-type accessor refuses
      // it with 6200, naming the element.
      if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
        throw new XMLSchemaException
          ((short) 6200,
           new String[] {element.getNodeName()});
      }
    }
  }


  /**
   Retrieves the simple data type.
   */
  private XSCSimpleTypeDefinition getSimpleTypeDefinitionOfElement(XSCDataTypeDefinition dtd)
    throws XMLSchemaException {
    // A simple type is used as it is. The error text below reads m_elemDecl, so
    // getTypeDefinition(Element) must have run first.
    if (dtd.isSimpleTypeDefinition())
      return (XSCSimpleTypeDefinition)dtd;
    // A complex type is accepted only when getContentType() returns 2. In that case its content
    // model is taken as the simple type of the text; any other complex type fails with 6205.
    if (((XSCComplexTypeDefinition)dtd).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
      return (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)dtd).getContentModel();
    }
    throw new XMLSchemaException
      ((short) 6205,
       new String[] {m_elemDecl.getName()});
  }


  /**
   Facet check for element (only value constraint).
   */
  private String checkValueConstraintOfElement(XSCSimpleTypeDefinition std, String val)
    throws XMLSchemaException {
    String rtn;
    // Non-empty content is checked lexically and then against a constraint of type 2, if the
    // declaration has one.
    if (val.length() > 0) {
      try {
        rtn = std.validateSimpleTypeXMLRepresentation(val);
      } catch (XMLSchemaException e) {
        throw new XMLSchemaException
          ((short) 6217,
           new String[] {m_elemDecl.getName(), e.getMessage()});
      }
      // The fixed check compares the result of the lexical check, not the raw text.
      checkFixedValueOfElement(rtn);
    } else {
      // Empty content under constraint type 3 is validated as the empty string itself. Under any
      // other type the declaration's constraint string is returned in place of the content, so an
      // empty element reads as that string.
      if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.NONE) {
        try {
          rtn = std.validateSimpleTypeXMLRepresentation(val);
        } catch (XMLSchemaException e) {
          throw new XMLSchemaException
            ((short) 6217,
             new String[] {m_elemDecl.getName(), e.getMessage()});
        }
      } else {
        rtn = m_elemDecl.getValueConstraintString();
      }
    }
    return rtn;
  }


  /**
   Verifies that the target element's fixedValue.
   */
  private void checkFixedValueOfElement(String val)
    throws XMLSchemaException {
    // Only constraint type 2 is checked, and the match is exact string equality. For a decimal
    // type "1.0" and "1" therefore differ here.
    if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.FIXED) {
      if (!val.equals(m_elemDecl.getValueConstraintString())) {
        throw new XMLSchemaException
          ((short) 6218,
           new String[] {m_elemDecl.getName()});
      }
    }
  }


  /**
   Verifies the fixedValue of attribute.
   */
  private void checkFixedValueOfAttribute(String val)
    throws XMLSchemaException {
    String fixed;
    // A use with constraint type 3, or no use at all, leaves the decision to the declaration, whose
    // type 2 string is the one compared. A use with type 2 supplies its own string. In every other
    // case there is nothing to compare and the method returns.
    if (m_attrUse == null || m_attrUse.getValueConstraintType() == XSCAttributeUse.NONE) {
      if (m_attrDecl.getValueConstraintType() == 2)
        fixed = m_attrDecl.getValueConstraintString();
      else return;
    } else if (m_attrUse.getValueConstraintType() == XSCAttributeUse.FIXED)
      fixed = m_attrUse.getValueConstraintString();
    else return;
    // This is plain string equality, so the value is compared in exactly the form the caller
    // passed in.
    if (!val.equals(fixed)) {
      throw new XMLSchemaException
        ((short) 6197,
         new String[] {m_elemDecl.getName(), m_attrDecl.getName()});
    }
  }


  /**
   Validate nil attribute.
   */
  private void checkNilAttribute(Element element, String val)
    throws XMLSchemaException {
    // hasAttributeNS is asked first because getAttributeNS gives the empty string, not null, for
    // an absent attribute. Without xsi:nil there is nothing to check.
    if (!element.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) return;
    String nilValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
    boolean nilLocal;
    try {
      // isNilAttribute reads the attribute text together with the declaration. Its parse failure
      // is rethrown as XMLSchemaException, so callers see one exception type.
      nilLocal = XmlSchemaEventValidator.isNilAttribute(nilValue, m_elemDecl);
    } catch (FjParseException e) { throw new XMLSchemaException(e); }
    // The value rules below apply only when the element is nilled.
    if (!nilLocal) return;
    // A nilled element must carry no content, and null counts as empty.
    if ((val != null) && (val.length() > 0))
      throw new XMLSchemaException
        ((short) 6229,
         new String[] {m_elemDecl.getName()});
    // A nilled element is refused under constraint type 2 even when its content is empty.
    if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.FIXED)
      throw new XMLSchemaException
        ((short) 6232,
         new String[] {m_elemDecl.getName()});
  }


  /*
    Check the "xsi:type" attribute.
    */
  public XSCDataTypeDefinition checkTypeAttribute(Element element, XSCDataTypeDefinition dtd)
    throws XMLSchemaException {
    // As with xsi:nil, presence is tested first because getAttributeNS returns the empty string
    // for a missing attribute.
    if (element.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type")) {
      String typeValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
      try {
        // The prefix and URI lists come from dr. This method therefore relies on
        // getTypeDefinition(Element) having set dr for the same element; before any such call dr
        // is still null.
        FiSearchableStringStack prefixList = dr.getNamespacePrefixList();
        FiSimpleStringArray uriList = dr.getNamespaceUriList();
        // separateQName splits the xsi:type QName into namespace and local name using those lists,
        // and getTypeAttribute then looks the type up in the schema pool. A parse failure in
        // either call becomes an XMLSchemaException.
        String[] expandedTypeName = XmlSchemaEventValidator.separateQName(typeValue, m_elemDecl, prefixList, uriList);
        dtd = XmlSchemaEventValidator.getTypeAttribute
          (expandedTypeName[0], expandedTypeName[1], typeValue, m_elemDecl, dr.m_schema.getSchemaPool());
      } catch (FjParseException e) { throw new XMLSchemaException(e); }
    }
    // Without xsi:type the type passed in is returned unchanged.
    return dtd;
  }
}
