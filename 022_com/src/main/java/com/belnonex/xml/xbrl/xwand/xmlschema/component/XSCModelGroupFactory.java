package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * This class handles "all", "choice" and "sequence" elements.
 * This class is common class used by ComplexTypeFactory for its content.
 */
public class XSCModelGroupFactory extends StackableContentHandlerImpl
  implements XMLSchemaComponentFactory {

  // ------------------------------------------------------------------------
  // Constants
  // ------------------------------------------------------------------------

  /** Parent has no type specification. That means the component should go
      to be merged to other component. */
  public static final int PARENT_NOTYPE = 0;

  /** Parent has model group definition. */
  public static final int PARENT_MODELGROUP_DEF = 1;

  /** Parent has complex type definition. */
  public static final int PARENT_COMPLEXTYPE = 2;

  // ------------------------------------------------------------------------
  // Constants
  // ------------------------------------------------------------------------

  /** Content is not specified yet. */
  private static final int CONTENT_NOT_SPECIFIED = 0;

  /** Content is annotation. */
  private static final int CONTENT_ANNOTATION = 1;

  /** Content is particles. */
  private static final int CONTENT_PARTICLES = 2;

  // ------------------------------------------------------------------------
  // Variables
  // ------------------------------------------------------------------------

  /** Model group created by this factory class. This variable is not
      available until this factory class finishes the parsing job. */
  private XSCModelGroup m_modelGroup = null;

  /** Schema parsing context. */
  private XMLSchemaParsingContext m_context;

  /** Parent type. This factory class takes its first argument (parentType) of 
      create method so that we can distinguish the as an use of <model group> 
      or an anonymous model group for <complex type>. */
  private int m_parentType = PARENT_NOTYPE;

  /** SAX locator for warning or error occurrence. */
  private Locator m_locator = null;

  /** Tag name to shaw on errors. */
  private String m_elemName = null;

  /** State of content parsing. <br>
      0 - Nothing exists. <br>
      1 - Annotation exists. <br>
      2 - Particles exist. <br>
   */
  private int m_contentExist = CONTENT_NOT_SPECIFIED;

  /** This annotation component factory is used to create the annotation
      component included in this model group component. The first annotation
      element which appears in the element information item children of
      the <all>, <choice> or <sequence>
      element information item if there is one, otherwise it is ·absent·. */
  private XSCAnnotationFactory m_annotationFactory = null;

  /** Attributes except for annotation element. */
  private AttributesImpl m_attributes = null;

  /** Factory class for model group definition. */
  private XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;

  /** Factory class for inner model group. */
  private XSCModelGroupFactory m_modelGroupFactory = null;

  /** Factory class for element declaration. */
  private XSCElementDeclarationFactory m_elemDeclFactory = null;

  /** Factory class for wildcard. */
  private XSCWildcardFactory m_wildcardFactory = null;

  // ------------------------------------------------------------------------
  // Constructor
  // ------------------------------------------------------------------------

  /**
   * Constructor. <br>
   */
  public XSCModelGroupFactory() {
  }

  // ------------------------------------------------------------------------
  // Own method
  // ------------------------------------------------------------------------

  /**
   * Not used for model groups. <br>
   * This method always results in an error. <br>
   *
   */
  public final XMLSchemaComponent create(
    XMLSchemaParsingContext context, Attributes attr, XMLSchemaComponent parent)
    throws SAXException {
    // Model groups need the parent type and compositor code, so this overload only reports an
    // error and returns null. Callers must use the five-argument create.
    context.m_parser.OnError(
      (short) 5893, new String[] { "" },
      context.m_locator);
    return null;
  }

  /**
   * Main method to handle <all>, <choice> and <sequence>. <br>
   *
   * @param context contextual structure while parsing and translating XML Schema.
   * @param attr the XML attributes specified as the element.
   * @param parent a component who references this factory. May be the types
   *  of Root, ModelGroupDefinition, ComplexType, etc.
   * @param parentType <node>PARENT_NOTYPE</node> means it has no type item.
   *  So normally, it should be merged into another component.
   *  <node>PARENT_MODELGROUP_DEF</node> and <node>PARENT_COMPLEXTYPE</node>
   *  are for declaring the type item independently, i.e. no need to merge.
   *  This also means handling for minOccurs and maxOccurs.
   * @param compositor this compositor specifies which compositor should be
   *  processed. It will be one of follows.  <br>
   * <li> <code>1</code>: &lt;all&gt;  </li>
   * <li> <code>2</code>: &lt;choice&gt;  </li>
   * <li> <code>3</code>: &lt;sequence&gt;  </li>
   * @return the <node>XSCParticle</node> instance which may include
   *  model group created from this factory. If a model group is not
   *  created because the max and min occurs are both 0 after
   *  correction, a particle which has no model group associated with
   *  it is returned. If minOccurs and maxOccurs are both specified
   *  as 0, null value is returned.
   */
  public final XMLSchemaComponent create(
    XMLSchemaParsingContext context, Attributes attr, XMLSchemaComponent parent,
    int parentType, int compositor) throws SAXException {
    String nsuri;
    String localname;
    String minOccurs = null;
    String maxOccurs = null;
    String idvalue = null;
    AttributesImpl attrs = null;
    int min_occurs = 1;
    int max_occurs = 1;
    int i;
    int len;
    XSCParticle particle;

    m_context = context;
    m_parentType = parentType;

    // The locator is copied because the reader keeps moving. Errors reported later, including
    // those from poped, should point at this compositor's start tag.
    m_locator = new LocatorImpl(context.m_locator);
    // This factory is pushed before any attribute checks. It therefore receives the compositor's
    // children even when null or a term-less particle is returned below.
    super.push(context.m_reader, this);

    // Get element name suitable to the compositor.
    m_elemName = null;
    // Compositor codes are 1 for all, 2 for choice and 3 for sequence. m_elemName is used in every
    // error message that follows.
    switch (compositor) {
      case 1:
        m_elemName = "all";
        break;
      case 2:
        m_elemName = "choice";
        break;
      case 3:
        m_elemName = "sequence";
        break;
      default:
        // cannot be reached here
        context.m_parser.OnError(
          (short) 5893, new String[] { "" },
          m_locator);

        // try as <sequence>.
        m_modelGroup.setCompositor(3);
        break;
    }

    len = attr.getLength();
    // parse attributes.
    for (i = 0; i < len; ++i) {
      nsuri = attr.getURI(i);
      if (nsuri == null) {
        // principally cannot be reached here
      } else if (nsuri.equals("http://www.w3.org/2001/XMLSchema") == true) {
        // Unqualified schema attributes are the only ones allowed, so a schema-namespace attribute
        // is reported and otherwise ignored.
        context.m_parser.OnError(
          (short) 5929,
          new String[] { attr.getQName(i), m_elemName }, context.m_locator);
      } else if (nsuri.equals("")) {
        localname = attr.getLocalName(i);
        // parse value
        if (localname.equals("id") == true) {
          idvalue = context.checkIdAttribute(
            attr.getValue(i), m_elemName, context.namespaceNameList.idTypeInstance);
        } else if (localname.equals("maxOccurs") == true) {
          // Occurrence attributes are rejected when the parent is a model group definition. The
          // value is dropped, so the default of 1 stays in force.
          if (parent instanceof XSCModelGroupDefinition) {
            context.m_parser.OnError(
              (short) 6066,
              new String[] { m_elemName, "maxOccurs" },
              context.m_locator);
          } else {
            maxOccurs = attr.getValue(i);
          }
        } else if (localname.equals("minOccurs") == true) {
          if (parent instanceof XSCModelGroupDefinition) {
            context.m_parser.OnError(
              (short) 6066,
              new String[] { m_elemName, "minOccurs" },
              context.m_locator);
          } else {
            minOccurs = attr.getValue(i);
          }
        } else {
          context.m_parser.OnError(
            (short) 5929,
            new String[] { attr.getQName(i), m_elemName }, context.m_locator);
        }
      } else {
        // The list is created only when a foreign-namespace attribute appears. If none appears,
        // attrs stays null and setNonSchemaNsAttributes is skipped.
        if (attrs == null) {
          attrs = new AttributesImpl();
        }
        // allow pushed-down non-schema namespace attributes.
        attrs.addAttribute(
          nsuri, attr.getLocalName(i), attr.getQName(i), attr.getType(i),
          attr.getValue(i));
      }
    }

    // save attributes
    if (attr.getLength() > 0) {
      // All attributes are copied, including the rejected ones, and later passed to the annotation
      // factory.
      m_attributes = new AttributesImpl(attr);
    }

    // create XSCParticle and return it
    particle = new XSCParticle(context.m_root, parent, context.namespaceNameList);

    // If the trimmed value is empty, it is reported and min_occurs keeps its default of 1.
    if (minOccurs != null) {
      minOccurs = minOccurs.trim();
      if (minOccurs.length() == 0) {
        // specified empty string is invalid for minOccurs value.
        context.m_parser.OnError(
          (short) 5932,
          new String[] { m_elemName, "minOccurs" }, m_locator);
      } else {
        // An invalid literal produces two reports, a generic occurrence error and the validator's
        // own. "1" is then substituted so the parseInt below cannot fail on it.
        try {
          // validate NonNegativeInteger first.
          minOccurs = context.validateNonNegativeIntegerXMLRepresentation(minOccurs);
        } catch (XMLSchemaException ex) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {
              m_elemName, "minOccurs", minOccurs },
            m_locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
          minOccurs = "1";
        }

        // then convert to an integer value.
        try {
          // A valid nonNegativeInteger can still exceed Integer.MAX_VALUE, for example
          // "3000000000". parseInt then throws and 1 is used.
          min_occurs = Integer.parseInt(minOccurs);
        } catch (NumberFormatException ne) {
          // reach here if overflow.
          context.m_parser.OnError(
            (short) 6084,
            new String[] { m_elemName }, m_locator);

          // assume 1.
          min_occurs = 1;
        }
      }
    }
    // An all directly inside a complex type may only have minOccurs 0 or 1. For example,
    // minOccurs="2" is reported and becomes 1.
    if ((compositor == 1) &&
      (parent instanceof XSCComplexTypeDefinition)) {
      if ((min_occurs != 1) && (min_occurs != 0)) {
        context.m_parser.OnError(
          (short) 6087, m_locator);
        min_occurs = 1;
      }
    }
    // The value "unbounded" is stored as -1. The relation check below treats any negative
    // max_occurs as having no upper limit.
    if (maxOccurs != null) {
      maxOccurs = maxOccurs.trim();
      if (maxOccurs.length() == 0) {
        // specified empty string is invalid for maxOccurs value.
        context.m_parser.OnError(
          (short) 5932, new String[] {
            m_elemName, "maxOccurs" }, m_locator);
      } else if (maxOccurs.equals("unbounded")) {
        // specified "unbounded"
        max_occurs = -1;
      } else {
        try {
          // validate NonNegativeInteger first.
          maxOccurs = context.validateNonNegativeIntegerXMLRepresentation(maxOccurs);
        } catch (XMLSchemaException ex) {
          context.m_parser.OnError(
            (short) 5931,
            new String[] {
              m_elemName, "maxOccurs", maxOccurs },
            m_locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
          maxOccurs = "1";
        }

        // then convert to an integer value.
        try {
          max_occurs = Integer.parseInt(maxOccurs);
        } catch (NumberFormatException ne) {
          // reach here if overflow.
          context.m_parser.OnError(
            (short) 6063,
            new String[] { m_elemName }, m_locator);

          // assume 1.
          max_occurs = 1;
        }
      }
    }
    // An all inside a complex type must have maxOccurs 1. Any other value, including unbounded
    // (-1), is reported and forced to 1.
    if ((compositor == 1) &&
      (parent instanceof XSCComplexTypeDefinition)) {
      if (max_occurs != 1) {
        context.m_parser.OnError(
          (short) 6086, m_locator);
        max_occurs = 1;
      }
    }
    // If both occurrences are 0, no particle is produced at all. m_modelGroup is not assigned on
    // this path.
    if ((min_occurs == 0) && (max_occurs == 0)) {
      // particle must not appear in the schema
      return null;
    }

    // check minOccurs and maxOccurs relations
    if ((max_occurs >= 0) && (min_occurs > max_occurs)) {
      // occur was specified
      if ((maxOccurs != null) && (minOccurs != null)) {
        // reach here if both minOccurs and maxOccurs are 
        // specified and minOccurs is greater than maxOccurs
        // set higher value to lower value side of two.
        if (min_occurs == 1) {
          // minOccurs is 1 and maxOccurs is 0
          context.m_parser.OnError(
            (short) 6062,
            new String[] { m_elemName }, m_locator);
          // set 1 to maxOccurs
          max_occurs = 1;
        } else if ((max_occurs == 0) && (min_occurs > 1)) {
          // If maxOccurs is 0 and minOccurs is above 1, both become 1. For example, 3..0 becomes
          // 1..1.
          context.m_parser.OnError(
            (short) 6062,
            new String[] { m_elemName }, m_locator);
          // set 1 to both
          min_occurs = 1;
          max_occurs = 1;
        } else {
          // Here max_occurs is at least 1 and is kept, while the minimum drops. For example, 5..3
          // becomes 1..3.
          context.m_parser.OnError(
            (short) 6083,
            new String[] { m_elemName }, m_locator);
          // set 1 to minOccurs
          min_occurs = 1;
        }
      } else if (minOccurs != null) {
        // reach here if only minOccurs is specified
        // change minOccurs to be 1
        context.m_parser.OnError(
          (short) 6083,
          new String[] { m_elemName }, m_locator);
        // With only minOccurs given, max_occurs is still the default 1. So minOccurs="2" becomes
        // 1..1 instead of the maximum being raised.
        min_occurs = 1;
      } else if (maxOccurs != null) {
        // reach here if only maxOccurs is specified.
        context.m_parser.OnError(
          (short) 6062,
          new String[] { m_elemName }, m_locator);
        // change maxOccurs to be 1
        max_occurs = 1;
      }
    }

    // store minOccurs and maxOccurs values.
    try {
      // A rejected value is reported with this element's name, and the particle is still returned.
      particle.setMinOccurs(min_occurs);
      particle.setMaxOccurs(max_occurs);
    } catch (XMLSchemaException ex) {
      context.m_parser.OnError(ex.getErrorCode(), new String[] { m_elemName },
        m_locator);
    }

    // store compositor type and return the XSCParticle object if
    // occurences are both zero.
    if ((min_occurs == 0) && (max_occurs == 0)) {
      // This particle has no term. Because m_modelGroup is null, startElement skips every child of
      // this compositor.
      m_modelGroup = null;
      return particle;
    } else {
      // The group's parent is the particle, and setTerm links the two in the other direction.
      m_modelGroup = new XSCModelGroup(context.m_root, particle, this.m_context.namespaceNameList);
      m_modelGroup.setCompositor(compositor);

      // add model group to the particle.
      particle.setTerm(m_modelGroup);

      // attach id attribute and non-schema namespace attributes.
      if (idvalue != null) {
        m_modelGroup.setId(idvalue);
      }
      if (attrs != null) {
        m_modelGroup.setNonSchemaNsAttributes(attrs);
      }

      return particle;
    }
  }

  /**
   * Implementation of ContentHandler. <br>
   * Delegates processing to another factory. <br>
   *
   */
  public final void startElement(
    String namespaceURI,
    String localName,
    String qName, Attributes atts)
    throws SAXException {

    // Children outside the XML Schema namespace are ignored.
    if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema") != true) {
      return;
    }

    // If no model group was built, the children are skipped without being reported.
    if (m_modelGroup == null) {
      return;
    }

    XSCParticle particle;

    // element is tested before the all restriction, so it stays permitted inside all.
    if (localName.equals("element") == true) {
      m_contentExist = CONTENT_PARTICLES;
      if (m_elemDeclFactory == null) {
        m_elemDeclFactory = new XSCElementDeclarationFactory();
      } else {
        m_elemDeclFactory.reset();
      }
      particle = (XSCParticle)
        m_elemDeclFactory.createLocal(m_context, atts, m_modelGroup);
      if (particle != null)
        m_modelGroup.addParticle(particle);

    } else if (m_modelGroup.getCompositor() == 1 &&
       !localName.equals("annotation") &&
       !localName.equals("element")) {
      // Inside all, only element and annotation may appear. Anything else is reported, and a null
      // handler is pushed so that element's content is ignored.
      m_context.m_parser.OnError((short) 6120,
      	                         new String[] {localName, m_elemName}, m_context.m_locator);
      
      // stop this XML Schema parsing to be safe with the value of minOccurs and
      // maxOccurs for <all> and <element>.  
      this.setNullContentHandler();

    } else if (localName.equals("choice") == true) {
      m_contentExist = CONTENT_PARTICLES;
      if (m_modelGroupFactory == null) {
        m_modelGroupFactory = new XSCModelGroupFactory();
      } else {
        // One child factory is reused for sibling groups. reset must run first so the previous
        // sibling's group is not seen. Nested groups inherit this factory's m_parentType.
        m_modelGroupFactory.reset();
      }
      particle = (XSCParticle)
        m_modelGroupFactory.create(
          m_context, atts, m_modelGroup, m_parentType, 2);
      if (particle != null)
        m_modelGroup.addParticle(particle);

    } else if (localName.equals("sequence") == true) {
      m_contentExist = CONTENT_PARTICLES;
      if (m_modelGroupFactory == null) {
        m_modelGroupFactory = new XSCModelGroupFactory();
      } else {
        m_modelGroupFactory.reset();
      }
      particle = (XSCParticle)
        m_modelGroupFactory.create(
          m_context, atts, m_modelGroup, m_parentType, 3);
      if (particle != null)
        m_modelGroup.addParticle(particle);

    } else if (localName.equals("group") == true) {
      m_contentExist = CONTENT_PARTICLES;

      if (m_modelGroupDefFactory == null) {
        m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
      } else {
        m_modelGroupDefFactory.reset();
      }
      particle = (XSCParticle)
        m_modelGroupDefFactory.createLocal(m_context, atts, m_modelGroup, m_parentType);
      if (particle != null)
        m_modelGroup.addParticle(particle);

    } else if (localName.equals("any") == true) {
      m_contentExist = CONTENT_PARTICLES;
      if (m_wildcardFactory == null) {
        m_wildcardFactory = new XSCWildcardFactory();
      } else {
        m_wildcardFactory.reset();
      }
      particle = (XSCParticle)
        m_wildcardFactory.createParticle(m_context, atts, m_modelGroup);
      if (particle != null)
        m_modelGroup.addParticle(particle);

    } else if (localName.equals("annotation") == true) {
      // An annotation must be the first child. Any earlier annotation or particle makes this one
      // an error, and its content is ignored.
      if (m_contentExist != CONTENT_NOT_SPECIFIED) {
        // error: cannot exist annotation when particles exist already.
        m_context.m_parser.OnError(
          (short) 5895,
          new String[] { m_elemName }, m_context.m_locator);
        // stop parsing for this element.
        this.setNullContentHandler();
      } else {
        m_contentExist = CONTENT_ANNOTATION;
        if (m_annotationFactory == null) {
          m_annotationFactory = new XSCAnnotationFactory();
        } else {
          m_annotationFactory.reset();
        }
        // The compositor's own attributes are handed to the annotation only when the compositor
        // had any.
        if (m_attributes == null) {
          m_modelGroup.setAnnotation((XSCAnnotation)
            m_annotationFactory.create(m_context, atts, m_modelGroup, null));
        } else {
          m_modelGroup.setAnnotation((XSCAnnotation)
            m_annotationFactory.create(m_context, atts, m_modelGroup,
            m_attributes));
        }
      }
    } else {
      // error: no element is allowed to appear in model groups.
      m_context.m_parser.OnError(
        (short) 6120, new String[] {
          localName, m_elemName }, m_context.m_locator);
      // stop parsing for this element.
      this.setNullContentHandler();
    }
  }

  /**
   * Called when this factory is removed from the handler stack. <br>
   * For an &lt;all&gt; model group, reports an error for every particle
   * whose maxOccurs is other than 0 or 1.
   */
  public final void poped() throws SAXException {
    if (m_modelGroup == null)
      return;

    int len;
    int i;
    XSCParticle particle;

    // validate compositor type again.
    if (m_modelGroup.getCompositor() == 1) {
      // Each particle of an all is checked again. A null entry counts as maxOccurs 0. The loop
      // runs from last to first, so errors appear in reverse document order.
      Vector v = m_modelGroup.getParticlesVector();
      len = v.size();
      for (i = --len; i >= 0; --i) {
        particle = (XSCParticle) v.elementAt(i);
        int maxOccur = (particle == null) ? 0 : particle.getMaxOccurs();
        if ((maxOccur != 0) && (maxOccur != 1)) {
          // error: no element information item can have a maxOccurs
          // value other than 0 or 1
          m_context.m_parser.OnError(
            (short) 6088, m_locator);
        }
      }
    }
  }

  /**
   * set saved components as null to shorten garbage collection time. <br>
   *
   */
  final void reset() {
    // Child factories and m_context are kept. They are overwritten by the next create or reused
    // after their own reset.
    m_modelGroup = null;
    m_attributes = null;
    m_contentExist = CONTENT_NOT_SPECIFIED;
  }

  /**
   * Utility method to ignore this factory and all its child ones. <br>
   *
   */
  private final void setNullContentHandler() {
    // implement null content handler for safety.
    super.push(m_context.m_reader, m_context.m_nullContentHandler);
  }

  /**
   * Utility method to make a clone for model group.
   *
   * @param source source model group.
   * @param dest destination model group.
   */
  static boolean makeClone(
    XSCModelGroup source,
    XSCModelGroup dest,
    XSCComplexTypeDefinition complex,
    XSCSchema schema)
    throws XMLSchemaException {

    // dest first takes source's state. The annotation, the particles and nested groups are then
    // replaced by copies, so changing dest leaves source untouched. Element declarations stay
    // shared.
    dest.clone(source);

    if (dest.getAnnotation() != null) {
      XSCAnnotation annotation =
        XSCAnnotationFactory.makeClone(dest.getAnnotation());
      annotation.m_parent = dest;
      dest.setAnnotation(annotation);
    }

    // clone inner particles and wild cards.
    Vector particles = dest.getParticlesVector();
    int len = particles.size();
    XSCParticle particle;
    XMLSchemaComponent term;
    XSCModelGroup innergroup;
    XSCWildcard wild;
    XSCParticle[] p = source.getParticles();
    int i;

    // If clone left dest with no particles, the source array is copied instead. If that array is
    // also null, there is nothing to copy and the clone succeeds.
    if(len == 0){
      if(p == null){
        // no children exist.
        return true;
      }
      len = p.length;
      particles = new Vector(len);
      for(i = 0; i < len; ++i){
        particles.addElement(p[i]);
      }
    }

    Vector newparticles = new Vector(len);
    for (i = 0; i < len; ++i) {
      // Every particle is copied and re-parented to dest, even one whose term is null.
      particle = new XSCParticle((XSCParticle) particles.elementAt(i));
      particle.setParent(dest);
      newparticles.addElement(particle);

      // get particle term component.
      term = particle.getTerm();
      if (term == null) {
        continue;
      }

      // Nested groups are cloned recursively. A false result at any depth returns at once, before
      // dest.setParticles is called.
      if(term instanceof XSCModelGroup){
        innergroup = new XSCModelGroup(schema.namespaceNameList);
        if (makeClone((XSCModelGroup) term, innergroup, complex, schema)
          == false) {
          return false;
        }
        innergroup.setParent(particle);
        particle.setTerm(innergroup);
      } else if (term instanceof XSCElementDeclaration) {
        // element declarations are shared, not cloned.
      } else if (term instanceof XSCWildcard) {
        wild = XSCWildcardFactory.makeClone((XSCWildcard) term, schema);
        wild.setParent(particle);
        particle.setTerm(wild);
      }
    }
    // set the cloned particles to the destination model group.
    p = new XSCParticle[len];
    // The copied particles replace dest's list in one step, after all terms have been cloned.
    newparticles.copyInto(p);
    dest.setParticles(p);

    return true;
  }

}
