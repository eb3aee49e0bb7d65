/*
 * Turns an XML Schema element declaration, delivered as SAX attributes and child events, into an
 * XSCElementDeclaration, either top-level through createGlobal or local through createLocal, which
 * wraps it in an XSCParticle. Both entry points copy the locator, push this factory as the
 * reader's content handler and store each unqualified attribute as a raw string field. They then
 * call create, which validates those strings and builds the declaration. startElement hands child
 * annotation, simpleType, complexType and identity-constraint elements to lazily made
 * sub-factories, and poped checks the value constraint against the resulting type. Names that
 * cannot be looked up yet are queued on the context with addUnsolved, and the per-element fields
 * persist until reset clears them.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Holds the state of one element declaration at a time across the entry call and the later SAX
 * callbacks for its children.
 */
public class XSCElementDeclarationFactory
  extends StackableContentHandlerImpl
  implements XMLSchemaComponentFactory
{
  /**
   * Declaration being built. Null means creation failed or a local element was prohibited by zero
   * occurrences, and startElement then ignores children unless a ref was given.
   */
  private XSCElementDeclaration m_elemDecl = null;
  private XMLSchemaParsingContext m_context = null;
  /**
   * Copy of the position of the element's start tag, taken with LocatorImpl so that errors raised
   * after the shared context locator has moved on still point at this element.
   */
  private Locator m_locator = null;
  /**
   * Set only by createLocal for a ref element; afterwards startElement accepts an annotation child
   * but does not attach it, and rejects every other schema child.
   */
  private boolean m_refExist = false;
  /**
   * True once a type is known from the type attribute or from an anonymous simpleType or
   * complexType child; a second type source then raises 6014.
   */
  private boolean m_typeExist = false;
  /**
   * Kind of the latest child seen, as one of the CONTENT_ constants, used to enforce child order:
   * annotation only first, and a type before any identity constraint.
   */
  private int m_contentExist = 0;
  /**
   * Copy of the element's own attributes, handed to the annotation factory; made only when there
   * is at least one attribute.
   */
  private AttributesImpl m_attributes = null;
  private static final String NILLABLE_ATTR = "nillable";
  private static final String SUBSTGRP_ATTR = "substitutionGroup";
  private XSCAnnotationFactory m_annotationFactory = null;
  private XSCSimpleTypeDefinitionFactory m_simpleTypeFactory = null;
  private XSCComplexTypeDefinitionFactory m_complexTypeFactory = null;
  private XSCIdentityConstraintDefinitionFactory
    m_identityConstraintFactory = null;
  /**
   * Ordered so that a value above CONTENT_ANNOTATION means a type or identity-constraint child has
   * already been seen.
   */
  private static final int CONTENT_NOT_SPECIFIED = 0;
  private static final int CONTENT_ANNOTATION = 1;
  private static final int CONTENT_DATATYPE = 2;
  private static final int CONTENT_IDENTITY = 3;
  /**
   * Raw attribute strings, null when absent; create and createLocal replace them with the
   * validated form, or null after a reported error.
   */
  private String m_abstract = null;
  private String m_block = null;
  private String m_default = null;
  private String m_final = null;
  private String m_fixed = null;
  private String m_form = null;
  private String m_maxOccurs = null;
  private String m_minOccurs = null;
  private String m_name = null;
  private String m_nillable = null;
  private String m_substitution = null;
  private String m_type = null;
  private String m_ref = null;

  public XSCElementDeclarationFactory()
  {
  }

  /**
   * Entry point for a top-level element declaration: reads the attributes, builds the declaration
   * through create and gives it the schema's target namespace and the schema root as scope.
   * Returns null if create fails.
   */
  final XMLSchemaComponent createGlobal(
    XMLSchemaParsingContext context, Attributes attrs,
    XMLSchemaComponent parent)
    throws SAXException
  {
    m_context = context;
    m_locator = new LocatorImpl(context.m_locator);
    // Pushes this factory onto the reader so the SAX events of the element's children arrive at
    // startElement.
    push(context.m_reader, this);
    int length = attrs.getLength();
    for (int index = 0; index < length; ++index) {
      String uri = attrs.getURI(index);
      // Attributes with a null URI are skipped; those in another non-empty namespace fall through
      // both branches and are ignored without an error.
      if (uri != null) {
        // Attributes in the XML Schema namespace are not allowed on the element and are reported
        // with 5929.
        if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
          m_context.m_parser.OnError(
            (short) 5929,
            new String[] {attrs.getQName(index), "element"},
            m_context.m_locator);
        } else if (uri.equals("")) {
          String localName = attrs.getLocalName(index);
          if (localName.equals("abstract")) {
            m_abstract = attrs.getValue(index);
          } else if (localName.equals("block")) {
            m_block = attrs.getValue(index);
          } else if (localName.equals("default")) {
            // default and fixed exclude each other: whichever appears first in attribute order is
            // kept and the second is reported with 6002.
            if (m_fixed == null)
              m_default = attrs.getValue(index);
            else
              context.m_parser.OnError(
                (short) 6002,
                m_locator);
          } else if (localName.equals("final")) {
            m_final = attrs.getValue(index);
          } else if (localName.equals("fixed")) {
            if (m_default == null)
              m_fixed = attrs.getValue(index);
            else
              context.m_parser.OnError(
                (short) 6002,
                m_locator);
          } else if (localName.equals("form")) {
            // form, maxOccurs, minOccurs and ref are reported with 5996 on a global declaration,
            // and their values are not stored.
            context.m_parser.OnError(
              (short) 5996,
              new String[] {"form"},
              context.m_locator);
          } else if (localName.equals("id")) {
             // id is only checked through the context, never stored on the declaration.
             context.checkIdAttribute(
                attrs.getValue(index), "element",
                XSCIDTypeDefinition.m_baseTypeInstance);
          } else if (localName.equals("maxOccurs")) {
            context.m_parser.OnError(
              (short) 5996,
              new String[] {"maxOccurs"},
              context.m_locator);
          } else if (localName.equals("minOccurs")) {
            context.m_parser.OnError(
              (short) 5996,
              new String[] {"minOccurs"},
              context.m_locator);
          } else if (localName.equals("name")) {
            m_name = attrs.getValue(index);
          } else if (localName.equals(this.NILLABLE_ATTR)) {
            m_nillable = attrs.getValue(index);
          } else if (localName.equals("ref")) {
            context.m_parser.OnError(
              (short) 5996,
              new String[] {"ref"},
              m_locator);
          } else if (localName.equals(this.SUBSTGRP_ATTR)) {
            m_substitution = attrs.getValue(index);
          } else if (localName.equals("type")) {
            m_type = attrs.getValue(index);
          } else {
            m_context.m_parser.OnError(
              (short) 5929,
              new String[] {attrs.getQName(index), "element"},
              m_context.m_locator);
          }
        }
      }
    }
    // On failure m_elemDecl is cleared so startElement skips the children. 6004 is raised only for
    // a missing name, since create has already reported an empty or invalid one.
    if (create(context, attrs, parent) == null) {
      m_elemDecl = null;
      if (m_name == null)
        context.m_parser.OnError(
        (short) 6004,
        m_locator);
      return null;
    }
    // Kept only for the annotation child, which receives these attributes.
    if (attrs.getLength() > 0)
      m_attributes = new AttributesImpl(attrs);
    m_elemDecl.setTargetNamespace(context.m_targetNamespace);
    m_elemDecl.setScope(context.m_root);
    return m_elemDecl;
  }

  /**
   * Entry point for a local element declaration: returns a particle carrying the
   * minOccurs/maxOccurs bounds whose term is a new named declaration, a reference queued for later
   * resolution, or a placeholder after a bad ref. Returns null only when a named declaration
   * cannot be created.
   */
  final XSCParticle createLocal(
    XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent)
    throws SAXException
  {
    m_context = context;
    m_locator = new LocatorImpl(context.m_locator);
    push(context.m_reader, this);
    int length = attrs.getLength();
    for (int index = 0; index < length; ++index) {
      String uri = attrs.getURI(index);
      if (uri != null) {
        if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
          m_context.m_parser.OnError((short) 5929,
                                     new String[] {attrs.getQName(index),
                                     "element"
          },
                                     m_context.m_locator);
        }
        else if (uri.equals("")) {
          String localName = attrs.getLocalName(index);
          if (localName.equals("abstract")) {
            m_abstract = attrs.getValue(index);
          }
          else if (localName.equals("block")) {
            m_block = attrs.getValue(index);
          }
          else if (localName.equals("default")) {
            if (m_fixed == null) {
              m_default = attrs.getValue(index);
            }
            else {
              context.m_parser.OnError((short) 6002,
                                       m_locator);
            }
          }
          else if (localName.equals("final")) {
            m_final = attrs.getValue(index);
          }
          else if (localName.equals("fixed")) {
            if (m_default == null) {
              m_fixed = attrs.getValue(index);
            }
            else {
              context.m_parser.OnError((short) 6002,
                                       m_locator);
            }
          }
          else if (localName.equals("form")) {
            m_form = attrs.getValue(index);
          }
          else if (localName.equals("id")) {
            context.checkIdAttribute(attrs.getValue(index), "element",
                                     XSCIDTypeDefinition.m_baseTypeInstance);
          }
          else if (localName.equals("maxOccurs")) {
            m_maxOccurs = attrs.getValue(index);
          }
          else if (localName.equals("minOccurs")) {
            m_minOccurs = attrs.getValue(index);
          }
          else if (localName.equals("name")) {
            // name and ref exclude each other: the first one in attribute order is kept and the
            // second is reported with 6006.
            if (m_ref == null) {
              m_name = attrs.getValue(index);
            }
            else {
              context.m_parser.OnError((short) 6006,
                                       m_locator);
            }
          }
          else if (localName.equals(this.NILLABLE_ATTR)) {
            m_nillable = attrs.getValue(index);
          }
          else if (localName.equals("ref")) {
            if (m_name == null) {
              m_ref = attrs.getValue(index);
            }
            else {
              context.m_parser.OnError((short) 6006,
                                       m_locator);
            }
          }
          else if (localName.equals(this.SUBSTGRP_ATTR)) {
            m_substitution = attrs.getValue(index);
          }
          else if (localName.equals("type")) {
            m_type = attrs.getValue(index);
          }
          else {
            m_context.m_parser.OnError((short) 5929,
                                       new String[] {attrs.getQName(index),
                                       "element"
            },
                                       m_context.m_locator);
          }
        }
      }
    }
    // Made before the occurrence bounds are parsed so that every return path below, even for a bad
    // ref, can hand back a particle.
    XSCParticle particle = new XSCParticle(context.m_root, parent);
    int minVal;
    // Absent minOccurs means 1. An empty value gives 5932 and 1; a value failing
    // nonNegativeInteger validation is replaced by "1"; a valid value too large for int, such as
    // "3000000000" above 2147483647, makes parseInt throw and gives 6084 and 1.
    if (m_minOccurs != null) {
      m_minOccurs = m_minOccurs.trim();
      if (m_minOccurs.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", "minOccurs"},
          m_locator);
        minVal = 1;
      } else {
        try {
          m_minOccurs = XSCNonNegativeIntegerTypeDefinition.
            m_baseTypeInstance.validateSimpleTypeXMLRepresentation(m_minOccurs);
        } catch (XMLSchemaException e) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", "minOccurs", m_minOccurs},
            m_locator);
          context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_locator);
          m_minOccurs = "1";
        }
        try {
          minVal = Integer.parseInt(m_minOccurs);
        } catch (NumberFormatException e) {
          context.m_parser.OnError(
            (short) 6084,
            new String[] {"element"},
            m_locator);
          minVal = 1;
        }
      }
    } else
      minVal = 1;
    int maxVal;
    // Same scheme as minOccurs, with the failing parse reported as 6063, and "unbounded" accepted
    // before validation.
    if (m_maxOccurs != null) {
      m_maxOccurs = m_maxOccurs.trim();
      if (m_maxOccurs.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", "maxOccurs"},
          m_locator);
        maxVal = 1;
      } else if (m_maxOccurs.equals("unbounded")) {
        // -1 marks unbounded; the check below requires maxVal >= 0, so an unbounded maximum never
        // counts as smaller than the minimum.
        maxVal = -1;
      } else {
        try {
          m_maxOccurs = XSCNonNegativeIntegerTypeDefinition.
            m_baseTypeInstance.validateSimpleTypeXMLRepresentation(m_maxOccurs);
        } catch (XMLSchemaException e) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", "maxOccurs", m_maxOccurs},
            m_locator);
          context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_locator);
          m_maxOccurs = "1";
        }
        try {
          maxVal = Integer.parseInt(m_maxOccurs);
        } catch (NumberFormatException e) {
          context.m_parser.OnError(
            (short) 6063,
            new String[] {"element"},
            m_locator);
          maxVal = 1;
        }
      }
    } else
      maxVal = 1;
    // Both zero is left alone, since it means a prohibited element handled below. Otherwise a
    // bounded max below min is repaired according to which attributes were written.
    if (minVal != 0 || maxVal != 0) {
      if (maxVal >= 0 && minVal > maxVal) {
        // Both given: min 1, max 0 gives 6062 and 1..1; min 3, max 0 also gives 6062 and 1..1; min
        // 5, max 2 gives 6083 and min is lowered to 1, giving 1..2.
        if (m_maxOccurs != null && m_minOccurs != null) {
          if (minVal == 1) {
            context.m_parser.OnError(
              (short) 6062,
              new String[] {"element"},
              m_locator);
            minVal = maxVal = 1;
          } else if (maxVal == 0 && minVal > 1) {
            context.m_parser.OnError(
              (short) 6062,
              new String[] {"element"},
              m_locator);
            minVal = maxVal = 1;
          } else {
            context.m_parser.OnError(
              (short) 6083,
              new String[] {"element"},
              m_locator);
            minVal = 1;
          }
        } else if (m_minOccurs != null) {
          context.m_parser.OnError(
            (short) 6083,
            new String[] {"element"},
            m_locator);
          minVal = 1;
        } else if (m_maxOccurs != null) {
          context.m_parser.OnError(
            (short) 6062,
            new String[] {"element"},
            m_locator);
          maxVal = 1;
        }
      }
    }
    // If a setter throws, its error code is reported and the particle keeps whatever bounds it
    // already held.
    try {
      particle.setMinOccurs(minVal);
      particle.setMaxOccurs(maxVal);
    }
    catch(XMLSchemaException e) {
      context.m_parser.OnError(
        e.getErrorCode(), 
        new String[] {"element"},
        m_locator);
    }
    // A zero maximum with a zero minimum prohibits the element: the particle is returned with no
    // term, and the null m_elemDecl with m_refExist still false makes startElement ignore the
    // children.
    if (particle.getMinOccurs() == 0) {
      if (particle.getMaxOccurs() == 0) {
        m_elemDecl = null;
        return particle;
      }
    } else {
      // When minOccurs is not zero, a default attribute is reported with 5999, but the value is
      // still passed on to create.
      if(m_default != null)
        context.m_parser.OnError(
          (short) 5999,
          m_locator);
    }
    if (m_ref == null) {
      // Copied before create so the annotation child can receive the attributes.
      if (attrs.getLength() > 0)
        m_attributes = new AttributesImpl(attrs);
      // The particle, not the enclosing group, becomes the declaration's parent.
      XSCElementDeclaration elem =
        (XSCElementDeclaration)create(context, attrs, particle);
      if (elem == null) {
        m_elemDecl = null;
        // 6005 only for a missing name; create has already reported empty or invalid names.
        if (m_name == null)
          context.m_parser.OnError(
          (short) 6005,
          m_locator);
        return null;
      }
      particle.setTerm(elem);
      // An explicit form wins: "qualified" uses the target namespace, "unqualified" uses none, and
      // any other value gives 6003 and is treated as unqualified. Without form, an
      // elementFormDefault of 1 selects the target namespace.
      if (m_form != null) {
        m_form = m_form.trim();
        if (m_form.equals("qualified")) {
          m_elemDecl.setTargetNamespace(context.m_targetNamespace);
        } else if (m_form.equals("unqualified")) {
          m_elemDecl.setTargetNamespace(null);
        } else {
          context.m_parser.OnError(
            (short) 6003,
            m_locator);
          m_elemDecl.setTargetNamespace(null);
        }
      } else {
        if (context.m_elementFormDefault == 1) {
          m_elemDecl.setTargetNamespace(context.m_targetNamespace);
        } else {
          m_elemDecl.setTargetNamespace(null);
        }
      }
      // Scope is the complex type the context is currently inside, or null when there is none.
      if(context.m_complex != null)
        m_elemDecl.setScope(context.m_complex);
      else
        m_elemDecl.setScope(null);
    } else {
      // Reference branch: from here on startElement allows only an annotation child.
      m_refExist = true;
      // An empty ref gets a placeholder declaration with an unknown simple type so the particle
      // still has a term and parsing can go on.
      if (m_ref.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", "ref"},
          m_locator);
        XSCElementDeclaration elem = new XSCUnknownElementDeclaration(context.m_root, parent);
        elem.setName("unknownElementDeclaration");
        elem.setTargetNamespace(null);
        elem.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
        particle.setTerm(elem);
        return particle;
      }
      // Any of these attributes next to ref is reported once with 6006; their values are not used
      // in this branch.
      if (m_abstract != null || m_block != null || m_default != null ||
          m_final != null || m_fixed != null || m_form != null ||
          m_nillable != null || m_substitution != null || m_type != null) {
        context.m_parser.OnError((short) 6006,
                                 m_locator);
      }
      String[] names = null;
      try {
        m_ref = XSCQNameTypeDefinition.m_baseTypeInstance.
          validateSimpleTypeXMLRepresentation(m_ref);
      } catch (XMLSchemaException e) {
        context.m_parser.OnError(
          (short) 5931,
          new String[] {"element", "ref", m_ref},
          m_locator);
        context.m_parser.OnError(
          e.getErrorCode(), e.getMessage(), m_locator);
        XSCElementDeclaration elem = new XSCUnknownElementDeclaration(context.m_root, parent);
        elem.setName("unknownElementDeclaration");
        elem.setTargetNamespace(null);
        elem.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
        particle.setTerm(elem);
        return particle;
      }
      // resolveQName can either throw or return null; both count as failure, and a thrown error
      // code is reported in preference to the generic 5931.
      XMLSchemaException err = null;
      try {
        names = context.resolveQName(m_ref);
      } catch (XMLSchemaException e) {
        err = e;
      }
      if (names == null) {
        if (err != null)
          m_context.m_parser.OnError(
            err.getErrorCode(),
            m_locator);
        else
          context.m_parser.OnError(
          (short) 5931,
          new String[] {"element", "ref", m_ref},
          m_locator);
        // The placeholder is named from the second part that separateQName returns for the ref.
        XSCElementDeclaration elem = new XSCUnknownElementDeclaration(context.m_root, parent);
        elem.setName(m_context.separateQName(m_ref)[1]);
        elem.setTargetNamespace(null);
        elem.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
        particle.setTerm(elem);
        return particle;
      }
      // Resolved names are queued as unsolved with the particle and locator instead of being
      // looked up now; the particle's term is set when that entry is processed.
      context.addUnsolved(
        new UnsolvedElemDeclRef(particle, names, m_locator));
    }
    return particle;
  }

  /**
   * Validates the stored attribute strings and fills a new declaration, and is shared by both
   * entry points. Returns null only for a missing, empty or non-NCName name; other bad attributes
   * are reported and treated as absent. m_elemDecl is assigned before the name checks, so on a
   * null return callers clear it themselves.
   */
  public final XMLSchemaComponent create(
    XMLSchemaParsingContext context, Attributes attrs,
    XMLSchemaComponent parent)
    throws SAXException
  {
    m_elemDecl = new XSCElementDeclaration(context.m_root, parent);
    if (m_name == null)
      return null;
    if (m_name.length() == 0) {
      context.m_parser.OnError(
        (short) 5932,
        new String[] {"element", "name"},
        m_locator);
      return null;
    }
    try {
      m_name = XSCNCNameTypeDefinition.m_baseTypeInstance.
        validateSimpleTypeXMLRepresentation(m_name);
    } catch (XMLSchemaException e) {
      context.m_parser.OnError(
        (short) 5931,
        new String[] {"element", "name", m_name},
        m_locator);
      context.m_parser.OnError(
        e.getErrorCode(), e.getMessage(), m_locator);
      return null;
    }
    m_elemDecl.setName(m_name);
    // nillable must be a non-empty boolean; only "true" or "1" after validation makes the
    // declaration nillable, and anything else, including an error, leaves it false.
    if (m_nillable != null) {
      if (m_nillable.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", this.NILLABLE_ATTR},
          m_locator);
        m_nillable = null;
      } else {
        try {
          m_nillable = XSCBooleanTypeDefinition.m_baseTypeInstance.
            validateSimpleTypeXMLRepresentation(m_nillable);
        } catch (XMLSchemaException e) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", this.NILLABLE_ATTR, m_nillable},
            m_locator);
          context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_locator);
          m_nillable = null;
        }
      }
    }
    if(m_nillable != null &&
     (m_nillable.equals("true") || m_nillable.equals("1")))
      m_elemDecl.setNillable(true);
    else
      m_elemDecl.setNillable(false);
    if (m_type != null) {
      // An empty type is reported and dropped; with no substitution group the declaration then
      // defaults to anyType below.
      if (m_type.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", "type"},
          m_locator);
        m_type = null;
      }
    }
    if (m_type != null) {
      try {
        m_type = XSCQNameTypeDefinition.m_baseTypeInstance.
          validateSimpleTypeXMLRepresentation(m_type);
      } catch (XMLSchemaException e) {
        context.m_parser.OnError(
          (short) 5931,
          new String[] {"element", "type", m_type},
          m_locator);
        context.m_parser.OnError(
          e.getErrorCode(), e.getMessage(), m_locator);
        m_type = null;
      }
    }
    if (m_substitution != null) {
      if (m_substitution.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", this.SUBSTGRP_ATTR},
          m_locator);
        m_substitution = null;
      } else {
        try {
          m_substitution = XSCQNameTypeDefinition.m_baseTypeInstance.
            validateSimpleTypeXMLRepresentation(m_substitution);
        } catch (XMLSchemaException e) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", this.SUBSTGRP_ATTR, m_substitution},
            m_locator);
          context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_locator);
          m_substitution = null;
        }
      }
    }
    // A failing lookup gives an unknown simple type and sets m_typeExist, so a later anonymous
    // type child is reported with 6014 rather than accepted.
    String[] names = null;
    if (m_type != null) {
      try {
        names = context.resolveQName(m_type);
      } catch (XMLSchemaException e) {
        m_context.m_parser.OnError(
          e.getErrorCode(),
          m_locator);
        m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
        m_typeExist = true;
      }
      if (names == null) {
        if (m_typeExist == false) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", this.SUBSTGRP_ATTR, m_substitution},
            m_locator);
          m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
          m_typeExist = true;
        }
      } else {
        // Types in the XML Schema namespace are looked up at once in the schema root, with 6136
        // and an unknown type when missing; any other namespace is queued with
        // UnsolvedElemDeclTypeDef.
        if (names[0] != null &&
            names[0].equals("http://www.w3.org/2001/XMLSchema")) {
          XSCDataTypeDefinition type =
            context.m_root.getTypeDefinitionVector(names[0], names[1]);
          if (type != null)
            m_elemDecl.setTypeDefinition(type);
          else {
            context.m_parser.OnError(
              (short) 6136,
              new String[] {names[1]},
              m_locator);
            m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(context.m_root));
          }
        } else
          context.addUnsolved(
            new UnsolvedElemDeclTypeDef(m_elemDecl, names, m_locator));
        m_typeExist = true;
      }
    } else if (m_substitution == null) {
      m_elemDecl.setTypeDefinition(XSCAnyType.m_baseTypeInstance);
    }
    // Cleared so that the check after the block attribute only sees names from the substitution
    // group.
    names = null;
    if (m_substitution != null) {
      XMLSchemaException err = null;
      try {
        names = context.resolveQName(m_substitution);
      } catch (XMLSchemaException e) {
        err = e;
      }
      if (names == null) {
        if (err != null)
          context.m_parser.OnError(
            err.getErrorCode(),
            m_locator);
        else
          context.m_parser.OnError(
          (short) 5931,
          new String[] {"element", this.SUBSTGRP_ATTR, m_substitution},
          m_locator);
      } else
        context.addUnsolved(
          new UnsolvedElemDeclSubstGroupAffil(m_elemDecl, names, m_locator));
    }
    // block becomes a bit set: substitution 1, extension 2, restriction 4, list 8, union 16, and
    // "#all" 31, the sum of all five. Repeated or unknown tokens give 5997. "extension
    // restriction" yields 6; "#all" with any other token gives 5997 and stops, leaving 31. Without
    // the attribute the schema's blockDefault applies.
    if (m_block != null) {
      StringTokenizer st = new StringTokenizer(m_block);
      int block = 0;
      int ntoken = st.countTokens();
      String token = null;
      for (int index = 0; index < ntoken; ++index) {
        token = st.nextToken();
        if (token.equals("#all")) {
          block = 31;
          if (ntoken > 1) {
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
            break;
          }
        } else if (token.equals("substitution")) {
          if ( (block & 1) == 1)
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
          else
            block |= 1;
        } else if (token.equals("extension")) {
          if ( (block & 2) == 2)
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
          else
            block |= 2;
        } else if (token.equals("restriction")) {
          if ( (block & 4) == 4)
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
          else
            block |= 4;
        } else if (token.equals("list")) {
          if ( (block & 8) == 8)
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
          else
            block |= 8;
        } else if (token.equals("union")) {
          if ( (block & 16) == 16)
            context.m_parser.OnError(
              (short) 5997,
              m_locator);
          else
            block |= 16;
        } else {
          context.m_parser.OnError(
            (short) 5997,
            m_locator);
        }
      }
      m_elemDecl.setDisallowedSubstitutions(block);
    } else
      m_elemDecl.setDisallowedSubstitutions(context.m_blockDefault);
    // When bit 1 (substitution) is blocked and the substitution group resolved, the group name is
    // reported with 6010 if it has no namespace, or with 6011 if it does.
    if (m_substitution != null) {
      if ( (m_elemDecl.getDisallowedSubstitutions() & 1) == 1) {
        if (names != null) {
          if (names[0] == null)
          {
            names = new String[] {names[1]};
            context.m_parser.OnError(
              (short) 6010,
              names,
              m_locator);
          }
          else {
            names = new String[] {names[0], names[1]};
            context.m_parser.OnError(
              (short) 6011,
              names,
              m_locator);
          }
        }
      }
    }
    // final uses the same bits minus substitution, so "#all" is 30 = 2+4+8+16 and a "substitution"
    // token falls to the unknown case with 6001. "list union" yields 24. Without the attribute the
    // schema's finalDefault applies.
    if (m_final != null) {
      StringTokenizer st = new StringTokenizer(m_final);
      int sGexclusions = 0;
      int ntoken = st.countTokens();
      String token = null;
      for (int index = 0; index < ntoken; ++index) {
        token = st.nextToken();
        if (token.equals("#all")) {
          sGexclusions = 30;
          if (ntoken > 1) {
            context.m_parser.OnError(
              (short) 6001,
              m_locator);
            break;
          }
        } else if (token.equals("extension")) {
          if ( (sGexclusions & 2) == 2)
            context.m_parser.OnError(
              (short) 6001,
              m_locator);
          else
            sGexclusions |= 2;
        } else if (token.equals("restriction")) {
          if ( (sGexclusions & 4) == 4)
            context.m_parser.OnError(
              (short) 6001,
              m_locator);
          else
            sGexclusions |= 4;
        } else if (token.equals("list")) {
          if ( (sGexclusions & 8) == 8)
            context.m_parser.OnError(
              (short) 6001,
              m_locator);
          else
            sGexclusions |= 8;
        } else if (token.equals("union")) {
          if ( (sGexclusions & 16) == 16)
            context.m_parser.OnError(
              (short) 6001,
              m_locator);
          else
            sGexclusions |= 16;
        } else {
          context.m_parser.OnError(
            (short) 6001,
            m_locator);
        }
      }
      m_elemDecl.setSubstitutionGroupExclusions(sGexclusions);
    } else
      m_elemDecl.setSubstitutionGroupExclusions(context.m_finalDefault);
    // Same treatment as nillable: only a validated "true" or "1" marks the declaration abstract.
    if (m_abstract != null) {
      if (m_abstract.length() == 0) {
        context.m_parser.OnError(
          (short) 5932,
          new String[] {"element", "abstract"},
          m_locator);
        m_abstract = null;
      } else {
        try {
          m_abstract = XSCBooleanTypeDefinition.m_baseTypeInstance.
            validateSimpleTypeXMLRepresentation(m_abstract);
        } catch (XMLSchemaException e) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {"element", "abstract", m_abstract},
            m_locator);
          context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_locator);
          m_abstract = null;
        }
      }
    }
    if (m_abstract != null &&
     (m_abstract.equals("true") || m_abstract.equals("1")))
      m_elemDecl.setAbstract(true);
    else
      m_elemDecl.setAbstract(false);
    // Both entry points keep default and fixed mutually exclusive, so at most one of these two
    // setters runs.
    if (m_default != null) {
      m_elemDecl.setValueConstraint(XSCElementDeclaration.DEFAULT, m_default);
    }
    if (m_fixed != null) {
      m_elemDecl.setValueConstraint(XSCElementDeclaration.FIXED, m_fixed);
    }
    return m_elemDecl;
  }

  /**
   * Receives the child elements of the element declaration; children outside the XML Schema
   * namespace are ignored. A rejected child pushes the null content handler so its subtree is
   * skipped, while accepted children are handed to a sub-factory.
   */
  public void startElement(String uri, String local, String qname,
                           Attributes attrs) throws SAXException {
    if(uri.equals("http://www.w3.org/2001/XMLSchema") == false)
      return;
    // Nothing to attach to when creation failed or the element was prohibited, unless this is a
    // reference.
    if (m_elemDecl == null && m_refExist == false)
      return;
    if (local.equals("annotation")) {
      // An annotation is allowed only before any other child; a second annotation or a late one
      // gives 5895.
      if (m_contentExist != CONTENT_NOT_SPECIFIED) {
        m_context.m_parser.OnError((short) 5895,
                                   new String[] {"element"},
                                   m_context.m_locator);
        this.setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ANNOTATION;
      // Sub-factories are created on first use and reset for reuse on later elements.
      if (m_annotationFactory == null) {
        m_annotationFactory = new XSCAnnotationFactory();
      }
      else
        m_annotationFactory.reset();
      XSCAnnotation annotation = null;
      if (m_attributes == null) {
        annotation = (XSCAnnotation)
          m_annotationFactory.create(m_context, attrs, m_elemDecl, null);
      } else {
        annotation = (XSCAnnotation)
          m_annotationFactory.create(m_context, attrs, m_elemDecl,
                                     m_attributes);
      }
      // A reference has no declaration of its own, so its annotation is parsed but dropped.
      if (m_refExist == false) {
        if (annotation != null)
          m_elemDecl.setAnnotation(annotation);
      }
      return;
    }
    if (m_refExist) {
      m_context.m_parser.OnError((short) 6006,
                                 m_context.m_locator);
      this.setNullContentHandler();
      return;
    }
    if (local.equals("simpleType")) {
      // Rejected when the type attribute or an earlier anonymous type already set a type, or when
      // an identity constraint has already appeared.
      if (m_typeExist) {
        m_context.m_parser.OnError((short) 6014,
                                   m_context.m_locator);
        this.setNullContentHandler();
        return;
      }
      if (m_contentExist > CONTENT_ANNOTATION) {
        m_context.m_parser.OnError((short) 6021,
                                   new String[] {"element", "simpleType"},
                                   m_context.m_locator);
        this.setNullContentHandler();
        return;
      }
      m_typeExist = true;
      m_contentExist = CONTENT_DATATYPE;
      if (m_simpleTypeFactory == null) {
        m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
      }
      else
        m_simpleTypeFactory.reset();
      m_simpleTypeFactory.create(m_context, attrs, m_elemDecl);
      return;
    }
    if (local.equals("complexType")) {
      if (m_typeExist) {
        m_context.m_parser.OnError((short) 6014,
                                   m_context.m_locator);
        this.setNullContentHandler();
        return;
      }
      if (m_contentExist > CONTENT_ANNOTATION) {
        m_context.m_parser.OnError((short) 6021,
                                   new String[] {"element", "complexType"},
                                   m_context.m_locator);
        this.setNullContentHandler();
        return;
      }
      m_typeExist = true;
      m_contentExist = CONTENT_DATATYPE;
      if (m_complexTypeFactory == null) {
        m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
      }
      else
        m_complexTypeFactory.reset();
      // Unlike the simpleType case, the complex type factory's result is set on the declaration
      // here when it is not null.
      XSCDataTypeDefinition type =
        (XSCDataTypeDefinition)
        m_complexTypeFactory.create(m_context, attrs, m_elemDecl);
      if (type != null)
        m_elemDecl.setTypeDefinition(type);
      return;
    }
    // unique, key and keyref share one factory, passing kinds 1, 2 and 3; any number may follow
    // each other, but afterwards a type child is rejected by the order check.
    if (local.equals("unique")) {
      m_contentExist = CONTENT_IDENTITY;
      if (m_identityConstraintFactory == null) {
        m_identityConstraintFactory =
          new XSCIdentityConstraintDefinitionFactory();
      }
      else
        m_identityConstraintFactory.reset();
      m_identityConstraintFactory.create(m_context, attrs, m_elemDecl, 1);
      return;
    }
    if (local.equals("key")) {
      m_contentExist = CONTENT_IDENTITY;
      if (m_identityConstraintFactory == null) {
        m_identityConstraintFactory =
          new XSCIdentityConstraintDefinitionFactory();
      }
      else
        m_identityConstraintFactory.reset();
      m_identityConstraintFactory.create(m_context, attrs, m_elemDecl, 2);
      return;
    }
    if (local.equals("keyref")) {
      m_contentExist = CONTENT_IDENTITY;
      if (m_identityConstraintFactory == null) {
        m_identityConstraintFactory =
          new XSCIdentityConstraintDefinitionFactory();
      }
      else
        m_identityConstraintFactory.reset();
      m_identityConstraintFactory.create(m_context, attrs, m_elemDecl, 3);
      return;
    }
    // Any other schema child is reported with 6120 and skipped.
    m_context.m_parser.OnError((short) 6120,
                               new String[] {local, "element"},
                               m_context.m_locator);
    this.setNullContentHandler();
    return;
  }

  /**
   * Final check of the value constraint against the declaration's type. Returns early when there
   * is no declaration or no type yet, as with a type still queued as unsolved or a type left to a
   * substitution group.
   */
  public final void poped() throws SAXException {
    if (m_elemDecl == null)
      return;
    XSCDataTypeDefinition datatype = m_elemDecl.getTypeDefinition();
    if (datatype == null)
      return;
    if (datatype.isSimpleTypeDefinition()) {
      // A simple type whose built-in code is 28 gives warning 4501, and additionally error 6009
      // when a value constraint exists; validation then continues below.
      if(((XSCSimpleTypeDefinition)datatype).getBuiltInType() == 28) {
        m_context.m_parser.OnWarning(
            (short) 4501,
            m_context.m_locator);
        if(m_elemDecl.getValueConstraintString() != null)
          m_context.m_parser.OnError(
            (short) 6009,
            m_context.m_locator);
      }
    }
    else{
      // A complex type with simple content but no content model yet is queued again as unsolved
      // under its namespace and name, and the value check is left to that later pass.
      if(((XSCComplexTypeDefinition)datatype).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE &&
        ((XSCComplexTypeDefinition)datatype).getContentModel() == null) {
        String[] names = new String[2];
        names[0] = ((XSCComplexTypeDefinition)datatype).getTargetNamespace();
        names[1] = ((XSCComplexTypeDefinition)datatype).getName();
        m_context.addUnsolved(
          new UnsolvedElemDeclTypeDef(
          m_elemDecl, names, m_locator));
        return;
      }
    }
    String value = m_elemDecl.getValueConstraintString();
    if (value != null) {
      // For a simple type the value is replaced by its validated form; failure gives 6020 plus the
      // underlying error and removes the constraint.
      if (datatype.isSimpleTypeDefinition()) {
        try {
          m_elemDecl.setValueConstraintString(
            ( (XSCSimpleTypeDefinition) datatype).
            validateSimpleTypeXMLRepresentation(value));
        } catch (XMLSchemaException e) {
          m_context.m_parser.OnError(
            (short) 6020,
            m_context.m_locator);
          m_context.m_parser.OnError(
            e.getErrorCode(), e.getMessage(), m_context.m_locator);
          m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
        }
      } else {
        // anyType accepts any value constraint without a check.
        if (datatype instanceof XSCAnyType)
          return;
        // Complex types with SIMPLETYPE content get no check at this point. Mixed content with a
        // default value is queued with addEmptiableVec; mixed with fixed is validated as a string;
        // any other content type gives 6019 and the constraint is removed.
        if ( ( (XSCComplexTypeDefinition) datatype).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE) {
          if ( ( (XSCComplexTypeDefinition) datatype).getContentType() == XSCComplexTypeDefinition.MIXED) {
            if (m_elemDecl.getValueConstraintType() == XSCElementDeclaration.DEFAULT) {
              m_context.addEmptiableVec(m_elemDecl);
              return;
            } else {
              try {
                m_elemDecl.setValueConstraintString(
                  XSCStringTypeDefinition.m_baseTypeInstance.
                  validateSimpleTypeXMLRepresentation(value));
              } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(
                  (short) 6020,
                  m_context.m_locator);
                m_context.m_parser.OnError(
                  e.getErrorCode(), e.getMessage(), m_context.m_locator);
                m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
              }
            }
          } else {
            m_context.m_parser.OnError(
              (short) 6019,
              m_context.m_locator);
            m_elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
          }
        }
      }
    }
  }

  /**
   * Clears the per-element state so the instance can handle another element; m_context, m_locator
   * and the sub-factories are left in place and replaced or reused on the next call.
   */
  void reset() {
    m_elemDecl = null;
    m_refExist = false;
    m_typeExist = false;
    m_contentExist = CONTENT_NOT_SPECIFIED;
    m_attributes = null;
    m_abstract = null;
    m_block = null;
    m_default = null;
    m_final = null;
    m_fixed = null;
    m_form = null;
    m_maxOccurs = null;
    m_minOccurs = null;
    m_name = null;
    m_nillable = null;
    m_substitution = null;
    m_type = null;
    m_ref = null;
  }

  /**
   * Pushes the context's null handler, so the events of the current child subtree go there instead
   * of to startElement.
   */
  private void setNullContentHandler() {
    push(m_context.m_reader, m_context.m_nullContentHandler);
  }

  /**
   * Marks the declaration as failed and skips the rest of its content.
   */
  void setError() {
    m_elemDecl = null;
    setNullContentHandler();
  }

  /**
   * Copies a declaration into clone for use under another complex type, giving fresh copies of its
   * annotation and of an unnamed type definition; a named type stays as clone() left it. Returns
   * false when there is no type or when an annotation or complex type copy fails.
   */
  static boolean makeClone(
    XSCElementDeclaration elemDecl, XSCElementDeclaration clone,
    XSCComplexTypeDefinition parent, XSCSchema root) throws XMLSchemaException {
    clone.clone(elemDecl);
    if (clone.getAnnotation() != null) {
      XSCAnnotation annotation = XSCAnnotationFactory.makeClone(clone.
        getAnnotation());
      if (annotation == null)
        return false;
      // Re-pointed so the copied annotation belongs to the clone rather than to the source
      // declaration.
      annotation.m_parent = clone;
      clone.setAnnotation(annotation);
    }
    // The clone is scoped to the new complex type rather than the source declaration's scope.
    clone.setScope(parent);
    XSCDataTypeDefinition datatype = clone.getTypeDefinition();
    if (datatype == null)
      return false;
    if (datatype.isSimpleTypeDefinition()) {
      // Only an anonymous simple type is copied, together with its annotation, whose parent is set
      // to the copied type.
      if ( ( (XSCSimpleTypeDefinition) datatype).getName() == null) {
        XSCSimpleTypeDefinition cloneType = null;
        cloneType = XSCSimpleTypeDefinitionFactory.makeClone(
          (XSCSimpleTypeDefinition) datatype);
        clone.setTypeDefinition(cloneType);
        if (cloneType.getAnnotation() != null) {
          XSCAnnotation annotation = XSCAnnotationFactory.makeClone(cloneType.
            getAnnotation());
          if (annotation == null)
            return false;
          annotation.m_parent = cloneType;
          cloneType.setAnnotation(annotation);
        }
      }
    } else {
      if ( ( (XSCComplexTypeDefinition) datatype).getName() == null) {
        // An anonymous complex type is copied in two steps, clone() then the factory's deep copy
        // against root, before its parent is set to the cloned declaration.
        XSCComplexTypeDefinition cloneType = new XSCComplexTypeDefinition();
        cloneType.clone( (XSCComplexTypeDefinition) datatype);
        if (XSCComplexTypeDefinitionFactory.makeClone(
              (XSCComplexTypeDefinition) datatype, cloneType, root) == false)
          return false;
        cloneType.m_parent = clone;
        clone.setTypeDefinition(cloneType);
      }
    }
    return true;
  }
}
