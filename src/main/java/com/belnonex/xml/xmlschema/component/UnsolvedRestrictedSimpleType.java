/*
 * Builds the restricted simple type definition for a restriction whose base may not be available
 * yet, and attaches it to its owning component. resolve finds the base in three ways: from the
 * schema, from a nested unsolved type, or by first resolving another pending named type from the
 * parser's list. If any step fails, it reports an error and attaches a placeholder type so that
 * processing goes on. On success it derives a copy from the base, names it, sets final and
 * annotation, and applies the stored facets according to the base's variety, using
 * setAtomicFacets, setListFacets or setUnionFacets. setSimpleType then attaches the result and
 * checks any value constraint. On every normal return m_resolved goes from 0 through 1 to 2, so
 * that later calls stop early and a cycle can be detected by resolveBaseType.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This class is used to indicate unsolved simple type. Child elements of the
 * restriction element are the reference of <code>simpleType</code>, the
 * facets and <code>annotation</code>. The facet restrictions on the base
 * type are applied in this class. The restricted <code>simpleType</code>
 * definition that results is attached to the target component of that
 * simple type.
 */
public class UnsolvedRestrictedSimpleType extends UnsolvedSimpleType
{
  /**
   * Component that receives the resulting type. In setSimpleType its kind (schema, element
   * declaration or attribute declaration) decides how the type is attached and which value
   * constraint is checked.
   */
  private XMLSchemaComponent m_target = null;
  /**
   * Base type given inline. When it is non-null it is resolved first and its m_simple is used as
   * the base instead of the name lookup.
   */
  private UnsolvedSimpleType m_unsolved = null;
  /**
   * Passed unchanged to setFinal on the derived type.
   */
  private int m_final = 0;
  /**
   * Parallel to m_facets by index; each entry is the fixed flag handed to that facet's setter.
   */
  private boolean[] m_fixed = null;
  /**
   * Facet values by slot, where null means the facet is absent. The slots read are 1 to 3 (length,
   * minLength, maxLength), 6 (whiteSpace), 7 to 10 (the inclusive and exclusive bounds), 11
   * (totalDigits) and 12 (fractionDigits). So this array, m_fixed, m_locates and m_facetAnnotation
   * must each hold at least 13 entries.
   */
  private String[] m_facets = null;
  private Locator[] m_locates = null;
  private XSCAnnotation[] m_facetAnnotation = null;
  /**
   * Pattern values, passed to the type in a single call. These six vectors must be non-null
   * because isEmpty is called on them. On error only the first locator in each locate vector is
   * used.
   */
  private Vector m_patterns = null;
  private Vector m_patternLocates = null;
  private Vector m_patternAnnotation = null;
  private Vector m_enums = null;
  private Vector m_enumLocates = null;
  private Vector m_enumAnnotation = null;
  private XSCAnnotation m_annotation = null;
  /**
   * When set, setSimpleType marks the attached type with build position 1, after any other
   * marking.
   */
  private boolean m_isRedefineBase = false;
  /**
   * Marks a redefinition. It skips the built-in fallback, lets a base-lookup exception pass to the
   * second lookup, sets build position 2, and can replace the schema's existing definition.
   */
  private boolean m_isRedefined = false;

  /**
   * targetQName and qName both hold the namespace at index 0 and the local name at index 1.
   * targetQName is null for an anonymous type. When qName is null the base name fields are left as
   * they were.
   */
  public UnsolvedRestrictedSimpleType(XMLSchemaComponent target,
                                      String targetQName[],
                                      String[] qName,
                                      UnsolvedSimpleType unsolved,
                                      int fixed,
                                      boolean[] fixedFacets,
                                      String[] facets,
                                      Locator[] facetLocates,
                                      XSCAnnotation[] facetAnnotation,
                                      Vector patterns,
                                      Vector patternLocates,
                                      Vector patternAnnotation,
                                      Vector enums,
                                      Vector enumLocates,
                                      Vector enumAnnotation,
                                      XSCAnnotation annotation,
                                      boolean isRedefineBase,
                                      boolean isRedefined,
                                      Locator locate) {
    super();
    m_target = target;
    m_targetQName = targetQName;
    if(qName != null) {
      m_namespaceURI = qName[0];
      m_localName = qName[1];
    }
    m_unsolved = unsolved;
    m_final = fixed;
    m_annotation = annotation;
    m_fixed = fixedFacets;
    m_facets = facets;
    m_locates = facetLocates;
    m_facetAnnotation = facetAnnotation;
    m_patterns = patterns;
    m_patternLocates = patternLocates;
    m_patternAnnotation = patternAnnotation;
    m_enums = enums;
    m_enumLocates = enumLocates;
    m_enumAnnotation = enumAnnotation;
    m_annotation = annotation;
    m_isRedefineBase = isRedefineBase;
    m_isRedefined = isRedefined;
    m_locator = locate;
  }

  /**
   * Every path that completes returns true. Each failure is reported through the parser, and a
   * placeholder type is attached instead, so the target always gets some definition.
   */
  public boolean resolve(XSCSchema schema, XMLSchemaParser parser)
    throws SAXException {

    // The type is already finished, so returning here keeps the facets from being applied twice
    // and the target from being attached twice.
    if(m_resolved == 2) {
      return true;
    }
    // Marks the type as in progress. If another pending type's resolveBaseType reaches this one
    // while it is still 1, it throws the cyclic-reference error.
    m_resolved = 1;

    XSCDataTypeDefinition type = null;
    if(m_unsolved == null) {
      // A named base is looked up in the schema before anything else.
      type = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
      if(type == null && !m_isRedefined) {
        // The base type is primitive type, or built-in type.
        // Or, it is not yet traversed.
        type = super.getTypeDefinition(schema);
      }
    } else {
      // Resolves the nested base recursively. If that fails, a placeholder is attached.
      if(! m_unsolved.resolve(schema, parser)) {
        // In spite of processing the unsolved component, the simple type
        // can not be set. Then, terminates the resolve process.
        m_simple = new XSCUnknownSimpleTypeDefinition(schema);
        // The placeholder takes this type's local name, or null when the type is anonymous, in the
        // parser's current target namespace.
        m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
        m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
        setSimpleType(null, parser);
        m_resolved = 2;
        return true;
      }
      // The nested type's result becomes the base.
      type = m_unsolved.m_simple;
    }

    // The base is neither in the schema nor built in, so it may be another pending global type.
    // Resolving that type first lets the repeated schema lookup below find it.
    if(type == null) {
      try {
        // Resolves a pending global simple type with the base name first.
        super.resolveBaseType(m_namespaceURI, m_localName, schema, parser);
      } catch(XMLSchemaException exp) {
        // For a redefinition the exception is dropped, and the lookup that follows decides the
        // outcome.
        if(!m_isRedefined) {
          parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locator);
          m_simple = new XSCUnknownSimpleTypeDefinition(schema);
          m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
          m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
          setSimpleType(null, parser);
          m_resolved = 2;
          return true;
        }
      }
      type = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
    }
    // The base is still missing. The error carries the local name alone when there is no
    // namespace, and the namespace plus the name otherwise.
    if(type == null) {
      // The base type is not found.
      if(m_namespaceURI == null) {
        parser.OnError((short) 6152,
                       new String[] {m_localName},
                       m_locator);
      } else {
        parser.OnError((short) 6155,
                       new String[] {m_namespaceURI, m_localName},
                       m_locator);
      }
      m_simple = new XSCUnknownSimpleTypeDefinition(schema);
      m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
      m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
      setSimpleType(null, parser);
      m_resolved = 2;
      return true;
    }

    // A complex type cannot be the base of a simple restriction. An any-simple-type placeholder is
    // attached instead of the unknown one.
    if(type.isComplexTypeDefinition()) {
      parser.OnError((short) 6135, m_locator);
      m_simple = new XSCAnySimpleType();
      m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
      m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
      setSimpleType(null, parser);
      m_resolved = 2;
      return true;
    }

    // A redefined type has to derive from the type it redefines.
    if(m_isRedefined
       && ((XSCSimpleTypeDefinition)type).getBuildPosition() != 1) {
      // Build position 1 is set on a type whose restriction had m_isRedefineBase. This error is
      // only reported; derivation still continues.
      if(((XSCSimpleTypeDefinition)type).getTargetNamespace() == null) {
        parser.OnError((short) 6106,
                       new String[] {
                         ((XSCSimpleTypeDefinition)type).getName()},
                       m_locator);
      } else {
        parser.OnError((short) 6107,
                       new String[] {
                         ((XSCSimpleTypeDefinition)type).getTargetNamespace(),
                         ((XSCSimpleTypeDefinition)type).getName()},
                       m_locator);
      }
    }

    // When the lowest bit of the base's final value is set, an error is reported, but derivation
    // is still attempted.
    if((((XSCSimpleTypeDefinition)type).getFinal() & 1) == 1) {
      parser.OnError((short) 6141, m_locator);
    }

    // A null result means the base cannot be derived from, and the fallback below is taken.
    m_simple = ((XSCSimpleTypeDefinition)type).deriveByRestriction();
    if(m_simple == null) {
      // The simple type can not be derived.
      String typeName = ((XSCSimpleTypeDefinition)type).getName();
      if(typeName != null
         && !(type instanceof XSCUnknownSimpleTypeDefinition)) {
        // For a Japanese default locale the name gets a leading space before it goes into the
        // message arguments. For example, "foo" becomes " foo".
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("ja")) {
          typeName = " " + typeName;
        }
        parser.OnError((short) 6162,
                       new String[] {typeName},
                       m_locator);
      } else {
        // An unnamed base or an unknown placeholder base gives an empty name argument.
        parser.OnError((short) 6162,
                       new String[] {""},
                       m_locator);
      }
      m_simple = new XSCAnySimpleType();
      m_simple.setName((m_targetQName != null ?  m_targetQName[1] : null));
      m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
      // Unlike the other fallbacks, this one passes the base along. So in a schema-level
      // redefinition the existing definition is replaced and the base's name is cleared.
      setSimpleType((XSCSimpleTypeDefinition)type, parser);
      m_resolved = 2;
      return true;
    } else {
      // A named type takes its namespace and name from targetQName rather than from the parser
      // context.
      if(m_targetQName != null) {
        m_simple.setTargetNamespace(m_targetQName[0]);
        m_simple.setName(m_targetQName[1]);
      } else {
        // For the anonymous simple type.
        m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
        m_simple.setName(null);
      }
      m_simple.setFinal(m_final);

      m_simple.setAnnotation(m_annotation);

      // Facets are applied by the base's variety: 2 is atomic, 3 is list and 4 is union. Any other
      // variety gets no facets at all.
      if(((XSCSimpleTypeDefinition)type).getVariety() == 2) {
        setAtomicFacets(m_simple, parser);
      } else if (((XSCSimpleTypeDefinition)type).getVariety() == 3) {
        setListFacets(m_simple, parser);
      } else if (((XSCSimpleTypeDefinition)type).getVariety() == 4) {
        setUnionFacets(m_simple, parser);
      }

      // The type is attached only after its facets are set, so the value-constraint checks in
      // setSimpleType run against the restricted type.
      setSimpleType((XSCSimpleTypeDefinition)type, parser);
      m_resolved = 2;
      return true;
    }
  }

  /**
   * @param baseType is a simple type definition site as the base one. This
   *                 parameter is used when the <code>redefine</code> is
   *                 performed. However, it remains as the anonymous simple
   *                 type.
   */
  private final void setSimpleType(XSCSimpleTypeDefinition baseType,
                                   XMLSchemaParser parser)
    throws SAXException {
    // Build position 2 is set before attaching. If m_isRedefineBase is also set, the value is
    // later overwritten with 1.
    if(m_isRedefined) {
      m_simple.setBuildPosition(2);
    }
    try {
      // In a schema-level redefinition with a known base, the new definition replaces the existing
      // one. The base's name is then cleared so that it stays as an anonymous type. With a null
      // base, the placeholder is attached in the normal way.
      if(m_isRedefined && m_target instanceof XSCSchema) {
        if(baseType != null) {
          ((XSCSchema)m_target).replaceTypeDefinition(m_simple);
          baseType.setName(null);
        } else {
          XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
        }
      } else {
        // Once the type is attached, any default or fixed value of the target is validated against
        // it, and rewritten or cleared as needed.
        XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
        if(m_target instanceof XSCElementDeclaration) {
          // The XML representation of value constraint should be validated.
          super.validateElementDecl((XSCElementDeclaration)m_target,
                                    parser);
        } else if (m_target instanceof XSCAttributeDeclaration) {
          // An attribute declaration inside an attribute use has its constraint checked on the use
          // instead of the declaration.
          XMLSchemaComponent parent =
            ((XSCAttributeDeclaration)m_target).getParent();
          if(parent instanceof XSCAttributeUse) {
            // It validates the value constraint as the attribute
            // use.
            super.validateAttributeUse((XSCAttributeUse)parent,
                                       parser);
          } else {
            // It validates the value constraint as the attribute
            // declaration.
            super.validateAttributeDecl((XSCAttributeDeclaration)m_target,
                                        parser);
          }
        }
      }
    } catch(XMLSchemaException exp) {
      // A failure to attach or replace is only reported, and the build-position step below still
      // runs.
      parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locator);
    }

    if(m_isRedefineBase) {
      m_simple.setBuildPosition(1);
    }
  }

  /**
   * Each present facet is set on its own, in slot order: lengths, whiteSpace, bounds, digits, then
   * patterns and enumerations. If one fails, the error is reported at that facet's locator and the
   * next facet is still tried.
   */
  private void setAtomicFacets(XSCSimpleTypeDefinition type,
                               XMLSchemaParser parser) throws SAXException {
    if(m_facets[1] != null) {
      try {
        type.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[1]);
      }
    }

    if(m_facets[2] != null) {
     try {
        type.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[2]);
      }
    }

    if(m_facets[3] != null) {
      try {
        type.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[3]);
      }
    }

    if(m_facets[6] != null) {
      try {
        type.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[6]);
      }
    }

    if(m_facets[7] != null) {
      try {
        type.setMaxInclusiveFacet(m_facets[7], m_fixed[7], m_facetAnnotation[7]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[7]);
      }
    }

    if(m_facets[8] != null) {
      try {
        type.setMaxExclusiveFacet(m_facets[8], m_fixed[8], m_facetAnnotation[8]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[8]);
      }
    }

    if(m_facets[9] != null) {
      try {
        type.setMinExclusiveFacet(m_facets[9], m_fixed[9], m_facetAnnotation[9]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[9]);
      }
    }

    if(m_facets[10] != null) {
      try {
        type.setMinInclusiveFacet(m_facets[10], m_fixed[10],
                                  m_facetAnnotation[10]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[10]);
      }
    }

    if(m_facets[11] != null) {
      try {
        type.setTotalDigitsFacet(m_facets[11], m_fixed[11],
                                 m_facetAnnotation[11]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[11]);
      }
    }

    if(m_facets[12] != null) {
      try {
        type.setFractionDigitsFacet(m_facets[12], m_fixed[12],
                                    m_facetAnnotation[12]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[12]);
      }
    }

    // All patterns go into one call. An error is placed at the first pattern's locator.
    if(!m_patterns.isEmpty()) {
      try {
        type.setPatternFacet(m_patterns, m_patternAnnotation);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(),
                       (Locator)m_patternLocates.elementAt(0));
      }
    }

    if(! m_enums.isEmpty()) {
      // When the base primitive type is 3, enumeration is not applied, and an error is reported at
      // the first enumeration's locator.
      if(type.getBasePrimitiveType() != 3) {
        try {
          type.setEnumerationFacet(m_enums, m_enumAnnotation);
        } catch(XMLSchemaException exp) {
          parser.OnError(exp.getErrorCode(), exp.getMessage(),
                         (Locator)m_enumLocates.elementAt(0));
        }
      } else {
        parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
      }
    }
  }

  /**
   * The length, whiteSpace, pattern and enumeration facets are handled as in setAtomicFacets.
   * Facets in slots 7 to 12 are never applied to a list.
   */
  private void setListFacets(XSCSimpleTypeDefinition type,
                             XMLSchemaParser parser) throws SAXException {
    if(m_facets[1] != null) {
      try {
        type.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[1]);
      }
    }

    if(m_facets[2] != null) {
      try {
        type.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[2]);
      }
    }

    if(m_facets[3] != null) {
      try {
        type.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[3]);
      }
    }

    if(m_facets[6] != null) {
      try {
        type.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(), m_locates[6]);
      }
    }

    if(!m_patterns.isEmpty()) {
      try {
        type.setPatternFacet(m_patterns, m_patternAnnotation);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(),
                       (Locator)m_patternLocates.elementAt(0));
      }
    }

    if(! m_enums.isEmpty()) {
      if(type.getBasePrimitiveType() != 3) {
        try {
          type.setEnumerationFacet(m_enums, m_enumAnnotation);
        } catch(XMLSchemaException exp) {
          parser.OnError(exp.getErrorCode(), exp.getMessage(),
                         (Locator)m_enumLocates.elementAt(0));
        }
      } else {
        parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
      }
    }

    // The following facets are errors for a list type.
    if(m_facets[7] != null) {
      parser.OnError((short) 6144, m_locates[7]);
    }

    if(m_facets[8] != null) {
      parser.OnError((short) 6144, m_locates[8]);
    }

    if(m_facets[9] != null) {
      parser.OnError((short) 6144, m_locates[9]);
    }

    if(m_facets[10] != null) {
      parser.OnError((short) 6144, m_locates[10]);
    }

    if(m_facets[11] != null) {
      parser.OnError((short) 6144, m_locates[11]);
    }

    if(m_facets[12] != null) {
      parser.OnError((short) 6144, m_locates[12]);
    }
  }

  /**
   * Only the pattern and enumeration facets are applied to a union. Every other facet that is
   * present produces one error at its own locator.
   */
  private void setUnionFacets(XSCSimpleTypeDefinition type,
                              XMLSchemaParser parser) throws SAXException {
    if(!m_patterns.isEmpty()) {
      try {
        type.setPatternFacet(m_patterns, m_patternAnnotation);
      } catch(XMLSchemaException exp) {
        parser.OnError(exp.getErrorCode(), exp.getMessage(),
                       (Locator)m_patternLocates.elementAt(0));
      }
    }

    if(! m_enums.isEmpty()) {
      if(type.getBasePrimitiveType() != 3) {
        try {
          type.setEnumerationFacet(m_enums, m_enumAnnotation);
        } catch(XMLSchemaException exp) {
          parser.OnError(exp.getErrorCode(), exp.getMessage(),
                         (Locator)m_enumLocates.elementAt(0));
        }
      } else {
        parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
      }
    }

    // The following facets are errors for a union type.
    if(m_facets[1] != null) {
      parser.OnError((short) 6163, m_locates[1]);
    }

    if(m_facets[2] != null) {
      parser.OnError((short) 6163, m_locates[2]);
    }

    if(m_facets[3] != null) {
      parser.OnError((short) 6163, m_locates[3]);
    }

    if(m_facets[6] != null) {
      parser.OnError((short) 6163, m_locates[6]);
    }

    if(m_facets[7] != null) {
      parser.OnError((short) 6163, m_locates[7]);
    }

    if(m_facets[8] != null) {
      parser.OnError((short) 6163, m_locates[8]);
    }

    if(m_facets[9] != null) {
      parser.OnError((short) 6163, m_locates[9]);
    }

    if(m_facets[10] != null) {
      parser.OnError((short) 6163, m_locates[10]);
    }

    if(m_facets[11] != null) {
      parser.OnError((short) 6163, m_locates[11]);
    }

    if(m_facets[12] != null) {
      parser.OnError((short) 6163, m_locates[12]);
    }
  }
}
