package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class defines the method for resolving simple type definition.
 * A sub-class is resolved by:
 *
 *  <code>public boolean resolve(XSCSchema schema, XMLSchemaParser parser);</code>
 * <p>
 * A base type that is not yet available can be looked up among the
 * unsolved simple types of the parser by:
 *
 *  <code>protected final boolean resolveBaseType(String uri, String name, XSCSchema schema, XMLSchemaParser parser);</code>
 */
public abstract class UnsolvedSimpleType extends Unsolved
{
  protected XSCSimpleTypeDefinition m_simple = null;
  /**
   * 0 means not started, 1 means resolving, and 2 means done. resolveBaseType treats a match still
   * at 1 as a cycle.
   */
  protected int m_resolved = 0;
  protected String[] m_targetQName = null;

  public abstract boolean resolve(XSCSchema schema,
                                  XMLSchemaParser parser)
    throws SAXException;

  final String[] getTargetQName() {
    return m_targetQName;
  }

  /**
   * Resolution of the base type is done by searching the unsolved component.
   */
  protected final boolean resolveBaseType(String namespaceURI,
                                          String name,
                                          XSCSchema schema,
                                          XMLSchemaParser parser)
    throws XMLSchemaException, SAXException {

    if(name == null) { // simpleType does not know the anonymous base type.
      return false;
    }

    // Every pending simple type except this one is scanned. Only the first one with the same local
    // name and namespace is used, and a null namespace matches only a null one.
    Vector unsolved = parser.m_context.m_unsolvedSimpleType;
    UnsolvedSimpleType member = null;
    int length = unsolved.size();
    for(int i = 0; i < length; i++) {
      member = (UnsolvedSimpleType)unsolved.elementAt(i);
      if(member == this) {
        continue;
      }
      if(member.m_targetQName != null) {
        if(name != null
           && name.equals(member.m_targetQName[1])
           && ((namespaceURI == null
                && namespaceURI == member.m_targetQName[0])
               || (namespaceURI != null
                   && namespaceURI.equals(member.m_targetQName[0])))) {
          // A match that is already resolved needs no work. A match still at 1 is on the current
          // resolution path.
          if(member.m_resolved == 2) {
            return true;
          } else if(member.m_resolved == 1) {
            // The member is still being resolved: a cyclic reference.
            throw new XMLSchemaException((short) 6137);
          }

          if(!member.resolve(schema, parser)) {
            return false;
          }
          return true;
        }
      }
    }
    // false here means no pending type has that name. It is also returned when a match fails to
    // resolve.
    return false;
  }

  protected final void validateElementDecl(XSCElementDeclaration elemDecl,
                                           XMLSchemaParser parser)
    throws SAXException {

    // It should check the value constraint of the element declaration.
    String valueConstraint = elemDecl.getValueConstraintString();
    // For built-in type 28 a warning is always given, and a value constraint is also an error. The
    // value is still validated below.
    if(m_simple.getBuiltInType() == 28) {
      parser.OnWarning((short) 4501, m_locator);
      if(valueConstraint != null) {
        parser.OnError((short) 6009, m_locator);
      }
    }
    if(valueConstraint != null) {
      try {
        valueConstraint =
          m_simple.validateSimpleTypeXMLRepresentation(valueConstraint);
        // The string returned by validation replaces the stored value constraint.
        elemDecl.setValueConstraintString(valueConstraint);
      } catch(XMLSchemaException exp) {
        // On failure the general error comes before the detailed one, and the constraint is
        // dropped.
        parser.OnError((short) 6020, m_locator);
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locator);
        elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
      }
    }
  }

  protected final void validateAttributeDecl(XSCAttributeDeclaration attrDecl,
                                             XMLSchemaParser parser)
    throws SAXException {

    // It should check the value constraint of the attribute declaration.
    String valueConstraint = attrDecl.getValueConstraintString();
    if(valueConstraint != null) {
      // Unlike an element, an attribute of built-in type 28 with a value constraint is not
      // validated at all. The constraint is simply dropped.
      if(m_simple.getBuiltInType() == 28) {
        parser.OnError((short) 5902, m_locator);
        attrDecl.setValueConstraint(3, null);
        return;
      }
      try {
        valueConstraint =
          m_simple.validateSimpleTypeXMLRepresentation(valueConstraint);
        attrDecl.setValueConstraintString(valueConstraint);
      } catch(XMLSchemaException exp) {
        parser.OnError((short) 5916, m_locator);
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locator);
        attrDecl.setValueConstraint(3, null);
        return;
      }
    }
  }

  protected final void validateAttributeUse(XSCAttributeUse attrUse,
                                            XMLSchemaParser parser)
    throws SAXException {

    // It should check the value constraint of the attribute use.
    String valueConstraint = attrUse.getValueConstraintString();
    if(valueConstraint != null) {
      // This follows the same rules as validateAttributeDecl, applied to the use's own value
      // constraint.
      if(m_simple.getBuiltInType() == 28) {
        parser.OnError((short) 5902, m_locator);
        attrUse.setValueConstraint(3, null);
        return;
      } else {
        try {
          valueConstraint =
            m_simple.validateSimpleTypeXMLRepresentation(valueConstraint);
          attrUse.setValueConstraintString(valueConstraint);
        } catch(XMLSchemaException exp) {
          parser.OnError((short) 5916, m_locator);
          parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locator);
          attrUse.setValueConstraint(3, null);
          return;
        }
      }
    }
  }
}
