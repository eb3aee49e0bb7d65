/*
 * Builds XML Schema element declarations from `<element>` start tags and their child elements
 * during SAX parsing, for both top-level elements and elements nested in content models.
 * parseGlobalElement or parseLocalElement copies the attributes into the string fields, and then
 * create validates those strings and fills in a new declaration. The local path also wraps the
 * declaration in a particle with occurrence bounds, or queues a reference for later resolution.
 * Each parse method pushes this object as the reader's content handler, so startElement receives
 * the children (annotation, inline type, identity constraints) and poped runs the final type and
 * value-constraint checks. The parse methods only ever assign fields, so reset must run before the
 * factory is reused for another element.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * One instance works on one element at a time. The child factories are created lazily on first use
 * and survive reset, so sibling elements reuse them.
 */
public class XSCElementDeclarationFactory
    extends StackableContentHandlerImpl
    implements XMLSchemaComponentFactory {

  /**
   * The declaration being built, assigned inside create even when create then fails. The callers
   * set it to null after a failed create or for a 0..0 particle; then startElement ignores every
   * child and poped does nothing.
   */
  private XSCElementDeclaration declaration = null;
  private XMLSchemaParsingContext parsingContext = null;
  /**
   * Copy of the shared context locator taken at the start tag. Errors reported with it, and
   * unsolved items queued with it, keep that position even after the shared locator has moved on
   * to the children.
   */
  private Locator locator = null;
  /**
   * Set when a local element carries a ref attribute, even an empty one. After that, startElement
   * accepts only an annotation, which it parses without attaching, and rejects every other child.
   */
  private boolean hasRef = false;
  /**
   * True once the type is settled: by a type attribute (even one that fell back to a placeholder)
   * or by a first inline type. An inline simpleType or complexType that arrives while this is true
   * is rejected.
   */
  private boolean typeResolved = false;
  /**
   * Position among the children: 0 before any, 1 after the annotation, 2 after an inline type, 3
   * after an identity constraint. It enforces the order annotation, then at most one type, then
   * constraints.
   */
  private int parseState = 0;
  /**
   * Copy of the element's full attribute list, passed to the annotation factory when an annotation
   * child is parsed. It stays null on the ref path and for an element without attributes.
   */
  private AttributesImpl savedAttributes = null;
  private XSCAnnotationFactory annotationFactory = null;
  private XSCSimpleTypeDefinitionFactory simpleTypeFactory = null;
  private XSCComplexTypeDefinitionFactory complexTypeFactory = null;
  private XSCIdentityConstraintDefinitionFactory identityConstraintFactory =
      null;

  /**
   * Raw attribute values collected by the parse loops; null means the attribute was absent.
   * parseLocalElement and create overwrite several of them with trimmed or validated forms, or
   * with null when the value is rejected.
   */
  private String abstractValue = null;
  private String blockValue = null;
  private String defaultValue = null;
  private String finalValue = null;
  private String fixedValue = null;
  private String formValue = null;
  private String maxOccursValue = null;
  private String minOccursValue = null;
  private String nameValue = null;
  private String nillableValue = null;
  private String refValue = null;
  private String substitutionGroupValue = null;
  private String typeValue = null;

  /**
   * Reads a top-level element's attributes and reports the ones that are not allowed at top level.
   * It returns the declaration built by create, scoped to the schema root, or null when the name
   * is absent, empty or invalid.
   */
  final XMLSchemaComponent parseGlobalElement(XMLSchemaParsingContext
                                              context, Attributes attributes,
                                              XMLSchemaComponent parent) throws
      SAXException {
    parsingContext = context;

    // Pushing this object happens before any early return. The children of a rejected element
    // therefore still reach startElement, which then ignores them.
    locator = new LocatorImpl(context.m_locator);
    push(context.m_reader, this);

    int attrLength = attributes.getLength();
    String localName = null;
    String id = null;
    AttributesImpl savedNonSchemaAttrs = null;

    for (int i = 0; i < attrLength; i++) {
      String uri = attributes.getURI(i);

      // Attributes whose namespace URI is null are skipped entirely: they are neither checked nor
      // saved.
      if (uri == null) {
        continue;
      }

      // An attribute qualified with the XSD namespace itself is an error; only unqualified
      // attributes are treated as schema attributes here.
      if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
        parsingContext.m_parser.OnError((short) 5929,
                                        new String[] {attributes.getQName(i),
                                        "element"},
                                        parsingContext.m_locator);
      }
      else if (uri.equals("")) {
        localName = attributes.getLocalName(i);

        if (localName.equals("abstract")) {
          abstractValue = attributes.getValue(i);
        }
        else if (localName.equals("block")) {
          blockValue = attributes.getValue(i);
        }
        else if (localName.equals("default")) {
          // default and fixed exclude each other. Whichever comes second in attribute order is
          // reported and dropped, so at most one of them reaches create.
          if (fixedValue == null) {
            defaultValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6002,
                                     locator);
          }
        }
        else if (localName.equals("final")) {
          finalValue = attributes.getValue(i);
        }
        else if (localName.equals("fixed")) {
          if (defaultValue == null) {
            fixedValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6002,
                                     locator);
          }
        }
        else if (localName.equals("form")) {
          // form, maxOccurs, minOccurs and ref are meaningful only on local elements. At top level
          // they are reported and their values are not kept.
          context.m_parser.OnError((short) 5996, new String[] {
                                   "form"}, context.m_locator);
        }
        else if (localName.equals("id")) {
          // The id is checked by the context right away, but it is stored on the declaration only
          // after create succeeds.
          id = context.checkIdAttribute(attributes.getValue(i), "element",
                                        context.namespaceNameList.
                                        idTypeInstance);
        }
        else if (localName.equals("maxOccurs")) {
          context.m_parser.OnError((short) 5996, new String[] {
                                   "maxOccurs"}, context.m_locator);
        }
        else if (localName.equals("minOccurs")) {
          context.m_parser.OnError((short) 5996, new String[] {
                                   "minOccurs"}, context.m_locator);
        }
        else if (localName.equals("name")) {
          nameValue = attributes.getValue(i);
        }
        else if (localName.equals("nillable")) {
          nillableValue = attributes.getValue(i);
        }
        else if (localName.equals("ref")) {
          context.m_parser.OnError((short) 5996, new String[] {
                                   "ref"}, locator);
        }
        else if (localName.equals("substitutionGroup")) {
          substitutionGroupValue = attributes.getValue(i);
        }
        else if (localName.equals("type")) {
          typeValue = attributes.getValue(i);
        }
        else {
          // Any other unqualified attribute is unknown for an element and is reported.
          parsingContext.m_parser.OnError((short) 5929,
                                          new String[] {attributes.getQName(i),
                                          "element"},
                                          parsingContext.m_locator);
        }
      }
      else { // Not schema namespace.
        // Attributes in any other namespace are gathered into a list allocated on first need. The
        // list is attached to the declaration once the declaration exists.
        if (savedNonSchemaAttrs == null) {
          savedNonSchemaAttrs = new AttributesImpl();
        }

        savedNonSchemaAttrs.addAttribute(uri,
                                         attributes.getLocalName(i),
                                         attributes.getQName(i),
                                         attributes.getType(i),
                                         attributes.getValue(i));
      }
    }

    // create reads the field values set by the loop above, so it must run after the loop.
    XSCElementDeclaration elementDeclaration = (XSCElementDeclaration)
        create(context, attributes, parent);

    // create returns null without an error of its own only when name is absent, so 6004 is added
    // just in that case; an empty or invalid name has already been reported inside create.
    // Clearing the declaration makes startElement ignore the children.
    if (elementDeclaration == null) {
      declaration = null;
      if (nameValue == null) {
        context.m_parser.OnError((short) 6004, locator);
      }
      return null;
    }

    // The attribute copy is made only after create succeeded, since annotations are parsed only
    // when a declaration exists.
    if (attributes.getLength() > 0) {
      savedAttributes = new AttributesImpl(attributes);
    }

    elementDeclaration.setTargetNamespace(context.m_targetNamespace);

    // A global declaration is scoped to the schema root, whereas a local one gets the enclosing
    // complex type.
    elementDeclaration.setScope(context.m_root);

    if (id != null) {
      elementDeclaration.setId(id);
    }

    if (savedNonSchemaAttrs != null) {
      elementDeclaration.setNonSchemaNsAttributes(savedNonSchemaAttrs);
    }

    this.declaration = elementDeclaration;
    return elementDeclaration;
  }

  /**
   * Reads an element inside a content model and returns a particle. Its term is the new
   * declaration, a placeholder when ref is unusable, or not yet set when a valid ref is queued. It
   * returns null only when a named declaration could not be created.
   */
  final XSCParticle parseLocalElement(XMLSchemaParsingContext context,
                                      Attributes attributes,
                                      XMLSchemaComponent parent) throws
      SAXException {
    parsingContext = context;

    locator = new LocatorImpl(context.m_locator);
    push(context.m_reader, this);

    int attrLength = attributes.getLength();
    String localName = null;
    String id = null;
    AttributesImpl savedNonSchemaAttrs = null;

    for (int i = 0; i < attrLength; i++) {
      String uri = attributes.getURI(i);

      if (uri == null) {
        continue;
      }

      if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
        parsingContext.m_parser.OnError((short) 5929,
                                        new String[] {attributes.getQName(i),
                                        "element"},
                                        parsingContext.m_locator);
      }
      else if (uri.equals("")) {
        localName = attributes.getLocalName(i);

        if (localName.equals("abstract")) {
          abstractValue = attributes.getValue(i);
        }
        else if (localName.equals("block")) {
          blockValue = attributes.getValue(i);
        }
        else if (localName.equals("default")) {
          if (fixedValue == null) {
            defaultValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6002,
                                     locator);
          }
        }
        else if (localName.equals("final")) {
          finalValue = attributes.getValue(i);
        }
        else if (localName.equals("fixed")) {
          if (defaultValue == null) {
            fixedValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6002,
                                     locator);
          }
        }
        else if (localName.equals("form")) {
          // Unlike the global path, form, minOccurs, maxOccurs and ref are accepted here and
          // interpreted after the loop.
          formValue = attributes.getValue(i);
        }
        else if (localName.equals("id")) {
          id = context.checkIdAttribute(attributes.getValue(i), "element",
                                        context.namespaceNameList.
                                        idTypeInstance);
        }
        else if (localName.equals("maxOccurs")) {
          maxOccursValue = attributes.getValue(i);
        }
        else if (localName.equals("minOccurs")) {
          minOccursValue = attributes.getValue(i);
        }
        else if (localName.equals("name")) {
          // name and ref exclude each other: the first one in attribute order is kept and the
          // second is reported.
          if (refValue == null) {
            nameValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6006, locator);
          }
        }
        else if (localName.equals("nillable")) {
          nillableValue = attributes.getValue(i);
        }
        else if (localName.equals("ref")) {
          if (nameValue == null) {
            refValue = attributes.getValue(i);
          }
          else {
            context.m_parser.OnError((short) 6006, locator);
          }
        }
        else if (localName.equals("substitutionGroup")) {
          substitutionGroupValue = attributes.getValue(i);
        }
        else if (localName.equals("type")) {
          typeValue = attributes.getValue(i);
        }
        else {
          parsingContext.m_parser.OnError((short) 5929,
                                          new String[] {attributes.getQName(i),
                                          "element"},
                                          parsingContext.m_locator);
        }
      }
      else { // Not schema namespace.
        if (savedNonSchemaAttrs == null) {
          savedNonSchemaAttrs = new AttributesImpl();
        }

        savedNonSchemaAttrs.addAttribute(uri,
                                         attributes.getLocalName(i),
                                         attributes.getQName(i),
                                         attributes.getType(i),
                                         attributes.getValue(i));
      }
    }

    // The particle is created before the declaration so that it can be passed to create as the
    // declaration's parent.
    XSCParticle particle = new XSCParticle(context.m_root, parent, context.
                                           namespaceNameList);

    if (savedNonSchemaAttrs != null) {
      particle.setNonSchemaNsAttributes(savedNonSchemaAttrs);
    }

    // An absent minOccurs means 1, and so does an empty value, which is also reported. A value
    // that fails the non-negative-integer check is reported and replaced by "1". A valid value too
    // large for an int, such as "3000000000", fails parseInt and falls back to 1.
    int minOccurs = 1;

    if (minOccursValue != null) {
      minOccursValue = minOccursValue.trim();

      if (minOccursValue.length() == 0) {
        context.m_parser.OnError((short) 5932,
                                 new String[] {"element", "minOccurs"}, locator);
      }
      else {
        try {
          minOccursValue = context.validateNonNegativeIntegerXMLRepresentation(
              minOccursValue);
        }
        catch (XMLSchemaException ex) {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element", "minOccurs",
                                   minOccursValue}, locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
          minOccursValue = "1";
        }

        try {
          minOccurs = Integer.parseInt(minOccursValue);
        }
        catch (NumberFormatException ex) {
          context.m_parser.OnError((short) 6084,
                                   new String[] {"element"}, locator);
          minOccurs = 1;
        }
      }
    }

    int maxOccurs = 1;

    if (maxOccursValue != null) {
      maxOccursValue = maxOccursValue.trim();

      if (maxOccursValue.length() == 0) {
        context.m_parser.OnError((short) 5932,
                                 new String[] {"element", "maxOccurs"}, locator);
      }
      else if (maxOccursValue.equals("unbounded")) {
        // -1 stands for unbounded. It also keeps the min/max comparison below from firing, because
        // that comparison requires maxOccurs >= 0.
        maxOccurs = -1;
      }
      else {
        try {
          maxOccursValue = context.validateNonNegativeIntegerXMLRepresentation(
              maxOccursValue);
        }
        catch (XMLSchemaException ex) {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element", "maxOccurs",
                                   maxOccursValue}, locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
          maxOccursValue = "1";
        }

        try {
          maxOccurs = Integer.parseInt(maxOccursValue);
        }
        catch (NumberFormatException ex) {
          context.m_parser.OnError((short) 6063,
                                   new String[] {"element"}, locator);
          maxOccurs = 1;
        }
      }
    }

    // Only a bounded range with minOccurs above maxOccurs gets here, and which bound is reset
    // depends on which attributes were written. With both written: min 1 with max 0 sets max to 1;
    // min 4 with max 0 sets both to 1; min 5 with max 3 sets min to 1, giving 1..3. minOccurs="3"
    // alone, with max defaulting to 1, sets min to 1; maxOccurs="0" alone, with min defaulting to
    // 1, sets max to 1.
    if ( ( (minOccurs != 0) || (maxOccurs != 0)) && (maxOccurs >= 0) &&
        (minOccurs > maxOccurs)) {
      if ( (maxOccursValue != null) && (minOccursValue != null)) {
        if (minOccurs == 1) {
          context.m_parser.OnError((short) 6062,
                                   new String[] {"element"}, locator);
          maxOccurs = 1;
        }
        else if ( (maxOccurs == 0) && (minOccurs > 1)) {
          context.m_parser.OnError((short) 6062,
                                   new String[] {"element"}, locator);
          minOccurs = 1;
          maxOccurs = 1;
        }
        else {
          context.m_parser.OnError((short) 6083,
                                   new String[] {"element"}, locator);
          minOccurs = 1;
        }
      }
      else if (minOccursValue != null) {
        context.m_parser.OnError((short) 6083,
                                 new String[] {"element"}, locator);
        minOccurs = 1;
      }
      else if (maxOccursValue != null) {
        context.m_parser.OnError((short) 6062,
                                 new String[] {"element"}, locator);
        maxOccurs = 1;
      }
    }

    // The particle can still reject the values, in which case its error code is reported. The
    // checks below read the bounds back from the particle rather than from the locals.
    try {
      particle.setMinOccurs(minOccurs);
      particle.setMaxOccurs(maxOccurs);
    }
    catch (XMLSchemaException ex) {
      context.m_parser.OnError(ex.getErrorCode(), new String[] {"element"},
                               locator);
    }

    // A 0..0 particle is returned with no term and no declaration, so its children are ignored.
    // When minOccurs is not zero, a default value is reported but still kept.
    if (particle.getMinOccurs() == 0) {
      if (particle.getMaxOccurs() == 0) { // Semantically no effect.
        declaration = null;
        return particle;
      }
    }
    else {
      if (defaultValue != null) {
        context.m_parser.OnError((short) 5999, locator);
      }
    }

    if (refValue == null) { // <element> has no "ref" attribute.

      // Attributes are copied here for a later annotation child; the ref path never makes this
      // copy.
      if (attributes.getLength() > 0) {
        savedAttributes = new AttributesImpl(attributes);
      }

      XSCElementDeclaration elementDeclaration = (XSCElementDeclaration)
          create(context,
                 attributes,
                 particle);

      // As on the global path, only an absent name gets its own error here (6005), because create
      // has already reported an empty or invalid name.
      if (elementDeclaration == null) {
        declaration = null;
        if (nameValue == null) {
          context.m_parser.OnError((short) 6005, locator);
        }
        return null;
      }

      particle.setTerm(elementDeclaration);

      // form overrides elementFormDefault. "qualified" puts the declaration in the target
      // namespace; "unqualified", or any other text (which is reported), leaves it in no
      // namespace. The declaration field used here is the object create just returned.
      if (formValue != null) {
        formValue = formValue.trim();

        if (formValue.equals("qualified")) {
          declaration.setTargetNamespace(context.m_targetNamespace);
        }
        else if (formValue.equals("unqualified")) {
          declaration.setTargetNamespace( (String) null);
        }
        else {
          context.m_parser.OnError((short) 6003, locator);
          declaration.setTargetNamespace( (String) null);
        }
      }
      else {
        // Without form, an elementFormDefault value of 1 puts the declaration in the target
        // namespace, and any other value leaves it in no namespace.
        if (context.m_elementFormDefault == 1) {
          declaration.setTargetNamespace(context.m_targetNamespace);
        }
        else { // ElementFormDefault = unqualified
          declaration.setTargetNamespace( (String) null);
        }
      }

      // A local declaration's scope is the complex type the context is currently inside, or null
      // when there is none.
      if (context.m_complex != null) {
        declaration.setScope( context.m_complex);
      }
      else {
        declaration.setScope( (XMLSchemaComponent) null);
      }

      if (id != null) {
        declaration.setId(id);
      }
    }
    else { // <element> has "ref" attribute.
      // Set before the empty check, so even an element whose ref is unusable routes its children
      // through the ref branch of startElement.
      hasRef = true;

      // An empty ref is reported, and the particle gets a placeholder declaration with an unknown
      // simple type, so a term is present.
      if (refValue.length() == 0) {
        context.m_parser.OnError((short) 5932,
                                 new String[] {"element", "ref"}, locator);
        XSCUnknownElementDeclaration unknownDeclaration = new
            XSCUnknownElementDeclaration(context.m_root, context.namespaceNameList);
        unknownDeclaration.setName("unknownElementDeclaration");
        unknownDeclaration.setTargetNamespace( (String) null);

        unknownDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
            m_root, context.namespaceNameList));

        particle.setTerm(unknownDeclaration);
        return particle;
      }

      // Besides ref, only occurrence attributes and id pass without comment. Any of these other
      // attributes triggers a single report, however many appear, and their values are otherwise
      // ignored.
      if ( (abstractValue != null) || (blockValue != null) ||
          (defaultValue != null) || (finalValue != null) ||
          (fixedValue != null) || (formValue != null) ||
          (nillableValue != null) || (substitutionGroupValue != null) ||
          (typeValue != null)) {
        context.m_parser.OnError((short) 6006, locator);
      }

      XMLSchemaException ex = null;
      String[] expandedRef = null;

      // ref must be a QName that is valid under the current prefix map. The validated form
      // replaces the raw text before resolution; a failure yields a placeholder term.
      try {
        refValue = context.namespaceNameList.
                    qnameTypeInstance.
                    validateSimpleTypeXMLRepresentation(refValue,
            context.
            getNamespacePrefixMap()).getQualifiedName();
      }
      catch (XMLSchemaException ex2) {
        context.m_parser.OnError((short) 5931,
                                 new String[] {"element", "ref", refValue}, locator,
                                 ex2);
        // Set dummy term.
        XSCUnknownElementDeclaration unknownDeclaration = new
            XSCUnknownElementDeclaration(context.m_root, context.namespaceNameList);
        unknownDeclaration.setName("unknownElementDeclaration");
        unknownDeclaration.setTargetNamespace( (String) null);

        unknownDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
            m_root, context.namespaceNameList));

        particle.setTerm(unknownDeclaration);
        return particle;
      }

      // A failure to resolve is reported with the exception's code when one was thrown, and with
      // 5931 when the result is just null. Either way the placeholder takes the local part of the
      // ref as its name.
      try {
        expandedRef = context.resolveQName(refValue);
      }
      catch (XMLSchemaException ex2) {
        ex = ex2;
      }

      if (expandedRef == null) {
        if (ex != null) {
          parsingContext.m_parser.OnError(ex.getErrorCode(), locator);
        }
        else {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element", "ref", refValue},
                                   locator);
        }

        // Set dummy term.
        XSCUnknownElementDeclaration unknownDeclaration = new
            XSCUnknownElementDeclaration(context.m_root, context.namespaceNameList);
        unknownDeclaration.setName(parsingContext.separateQName(refValue)[1]);
        unknownDeclaration.setTargetNamespace( (String) null);

        unknownDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
            m_root, context.namespaceNameList));

        particle.setTerm(unknownDeclaration);
        return particle;
      }

      // A resolvable ref is not looked up now. The particle and the expanded name are queued on
      // the context with the start-tag locator, and until that item is processed the particle has
      // no term.
      UnsolvedElemDeclRef unsolvedElemDeclRef = new UnsolvedElemDeclRef(particle,
          expandedRef, locator);
      context.addUnsolved(unsolvedElemDeclRef);
    }

    return particle;
  }

  /**
   * Makes a fresh declaration under the given parent and validates the collected attribute strings
   * onto it, one at a time. It returns null when the name is absent, empty or not an NCName,
   * reporting only the last two cases. The other attribute errors are reported, and those
   * attributes are treated as absent.
   */
  public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                   Attributes attributes,
                                   XMLSchemaComponent parent) throws
      SAXException {
    declaration = new XSCElementDeclaration(context.m_root, parent,
                                            context.namespaceNameList);

    // An absent name returns null without an error, because each caller reports its own error for
    // that case.
    if (nameValue == null) {
      return null;
    }

    if (nameValue.length() == 0) {
      context.m_parser.OnError((short) 5932,
                               new String[] {"element", "name"}, locator);
      return null;
    }

    try {
      nameValue = context.validateNCNameXMLRepresentation(nameValue);
    }
    catch (XMLSchemaException ex) {
      context.m_parser.OnError((short) 5931, new String[] {"element", "name",
                               nameValue}, locator);
      context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
      return null;
    }

    declaration.setName(nameValue);

    // An empty nillable is reported and treated as absent. Otherwise the value is validated as a
    // boolean, and only the result "true" or "1" makes the declaration nillable, so an absent or
    // invalid value means false.
    if (nillableValue != null) {
      if (nillableValue.length() == 0) {
        context.m_parser.OnError((short) 5932,
                                 new String[] {"element", "nillable"}, locator);
        nillableValue = null;
      }
      else {
        try {
          nillableValue = context.namespaceNameList.
                           booleanTypeInstance.
                           validateSimpleTypeXMLRepresentation(nillableValue,
              context.getNamespacePrefixMap()).getQualifiedName();

        }
        catch (XMLSchemaException ex) {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element", "nillable",
                                   nillableValue}, locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
          nillableValue = null;
        }
      }
    }

    if ( (nillableValue != null) &&
        (nillableValue.equals("true") || nillableValue.equals("1")
        )) {
      declaration.setNillable(true);
    }
    else {
      declaration.setNillable(false);
    }

    // An empty type is reported and treated as absent, which means the anyType default below can
    // apply.
    if ( (typeValue != null) && (typeValue.length() == 0)) {
      context.m_parser.OnError((short) 5932,
                               new String[] {"element", "type"}, locator);
      typeValue = null;
    }

    if (typeValue != null) {
      try {
        typeValue = context.namespaceNameList.qnameTypeInstance.
                     validateSimpleTypeXMLRepresentation(
                         typeValue, context.getNamespacePrefixMap()).
            getQualifiedName();
      }
      catch (XMLSchemaException ex) {
        context.m_parser.OnError((short) 5931,
                                 new String[] {"element", "type",
                                 typeValue}, locator);
        context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
        typeValue = null;
      }
    }

    if (substitutionGroupValue != null) {
      if (substitutionGroupValue.length() == 0) {
        context.m_parser.OnError((short) 5932, new String[] {
                                 "element", "substitutionGroup"}, locator);
        substitutionGroupValue = null;
      }
      else {
        try {
          substitutionGroupValue = context.namespaceNameList.
                                    qnameTypeInstance.
                                    validateSimpleTypeXMLRepresentation(
                                        substitutionGroupValue,
              context.getNamespacePrefixMap()).getQualifiedName();

        }
        catch (XMLSchemaException ex) {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element", "substitutionGroup",
                                   substitutionGroupValue}, locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
          substitutionGroupValue = null;
        }
      }
    }

    // Outcomes of resolving the type. An exception has its code reported and gets an unknown
    // simple type. A null result gets 5931 and the same placeholder, unless the catch already set
    // typeResolved, so one failure yields one error. A resolved name in the XSD namespace is
    // looked up directly in the schema root (6136 and a placeholder when it is not found). Any
    // other namespace is queued as unsolved.
    if (typeValue != null) {
      String[] typeDefName = null;

      try {
        typeDefName = context.resolveQName(typeValue);
      }
      catch (XMLSchemaException ex2) {
        parsingContext.m_parser.OnError(ex2.getErrorCode(), locator);
        declaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
            m_root, context.namespaceNameList));

        typeResolved = true;
      }

      if (typeDefName == null) {
        if (typeResolved == false) {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element",
                                   "type",
                                   typeValue}, locator);
          declaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
              m_root, context.namespaceNameList));

          typeResolved = true;
        }
      }
      else {
        // The resolved namespace and local name are recorded as the scope name before the type
        // itself is settled.
        declaration.setScopeName(typeDefName[0], typeDefName[1]);

        if ( (typeDefName[0] != null) &&
            typeDefName[0].equals("http://www.w3.org/2001/XMLSchema")) {
          XSCDataTypeDefinition dataTypeDefinition =
              context.m_root.findTypeDefinition(typeDefName[0],
              typeDefName[1]);
          if (dataTypeDefinition != null) {
            declaration.setTypeDefinition(dataTypeDefinition);
          }
          else {
            context.m_parser.OnError((short) 6136,
                                     new String[] {typeDefName[1]}, locator);
            declaration.setTypeDefinition(new UnknownSimpleTypeDefinition(context.
                m_root, context.namespaceNameList));

          }
        }
        else {
          UnsolvedElemDeclTypeDef unsolvedElemDeclTypeDef =
              new UnsolvedElemDeclTypeDef(declaration,
                                          typeDefName,
                                          locator);
          context.addUnsolved(unsolvedElemDeclTypeDef);
        }
        // Set for every resolved name, including queued ones, so an inline type that follows is
        // rejected.
        typeResolved = true;
      }
    }
    else {
      // Without a type attribute, anyType is the default only when there is also no substitution
      // group. With a group, the type is left unset here, and typeResolved stays false so that an
      // inline type can still follow.
      if (substitutionGroupValue == null) {
        declaration.setTypeDefinition(context.namespaceNameList.
                                      anyTypeInstance);
      }
    }

    String[] exName = null;
    // The substitution group follows the same pattern as ref: a resolved name is queued as an
    // unsolved affiliation, while a failure is reported and leaves the declaration without one.
    if (substitutionGroupValue != null) {
      XMLSchemaException ex = null;

      try {
        exName = context.resolveQName(substitutionGroupValue);
      }
      catch (XMLSchemaException ex2) {
        ex = ex2;
      }

      if (exName == null) {
        if (ex != null) {
          context.m_parser.OnError(ex.getErrorCode(), locator);
        }
        else {
          context.m_parser.OnError((short) 5931,
                                   new String[] {"element",
                                   "substitutionGroup",
                                   substitutionGroupValue}, locator);
        }
      }
      else {
        UnsolvedElemDeclSubstGroupAffil unsolvedElemDeclSGAff =
            new UnsolvedElemDeclSubstGroupAffil(declaration,
                                                exName,
                                                locator);
        context.addUnsolved(unsolvedElemDeclSGAff);
      }
    }

    // Flags: substitution 1, extension 2, restriction 4, list 8, union 16.
    if (blockValue != null) {
      // Tokens are split on whitespace and each sets its bit, so "extension restriction" gives 2|4
      // = 6. A repeated token is reported and counted once. "#all" sets all five bits (31), and if
      // any other token is present it is reported and ends the loop, so "extension #all" also ends
      // at 31. An empty string has no tokens and gives 0.
      StringTokenizer tokenizer = new StringTokenizer(blockValue);
      int blockFlags = 0;
      int count = tokenizer.countTokens();

      for (int i = 0; i < count; i++) {
        String token = tokenizer.nextToken();

        if (token.equals("#all")) {
          blockFlags = 31;

          if (count > 1) {
            context.m_parser.OnError((short) 5997, locator);
            break;
          }
        }
        else if (token.equals("substitution")) {
          if ( (blockFlags & 1) == 1) {
            context.m_parser.OnError((short) 5997, locator);
          }
          else {
            blockFlags |= 1;
          }
        }
        else if (token.equals("extension")) {
          if ( (blockFlags & 2) == 2) {
            context.m_parser.OnError((short) 5997, locator);
          }
          else {
            blockFlags |= 2;
          }
        }
        else if (token.equals("restriction")) {
          if ( (blockFlags & 4) == 4) {
            context.m_parser.OnError((short) 5997, locator);
          }
          else {
            blockFlags |= 4;
          }
        }
        else if (token.equals("list")) {
          if ( (blockFlags & 8) == 8) {
            context.m_parser.OnError((short) 5997, locator);
          }
          else {
            blockFlags |= 8;
          }
        }
        else if (token.equals("union")) {
          if ( (blockFlags & 16) == 16) {
            context.m_parser.OnError((short) 5997, locator);
          }
          else {
            blockFlags |= 16;
          }
        }
        else {
          context.m_parser.OnError((short) 5997, locator);
        }

      }
      declaration.setDisallowedSubstitutions(blockFlags);
    }
    else {
      // An absent block attribute takes the schema's blockDefault held by the context.
      declaration.setDisallowedSubstitutions(context.m_blockDefault);
    }

    if (finalValue != null) {
      // Same scheme as block, except that substitution is not a valid token: it falls into the
      // unknown-token branch, and "#all" gives 30 (2|4|8|16) without bit 1. For example, "list
      // union" gives 8|16 = 24. An absent attribute takes finalDefault from the context.
      StringTokenizer tokenizer = new StringTokenizer(finalValue);
      int finalFlags = 0;
      int count = tokenizer.countTokens();

      for (int i = 0; i < count; i++) {
        String token = tokenizer.nextToken();

        if (token.equals("#all")) {
          finalFlags = 30;

          if (count > 1) {
            context.m_parser.OnError((short) 6001, locator);
            break;
          }
        }
        else if (token.equals("extension")) {
          if ( (finalFlags & 2) == 2) {
            context.m_parser.OnError((short) 6001, locator);
          }
          else {
            finalFlags |= 2;
          }
        }
        else if (token.equals("restriction")) {
          if ( (finalFlags & 4) == 4) {
            context.m_parser.OnError((short) 6001, locator);
          }
          else {
            finalFlags |= 4;
          }
        }
        else if (token.equals("list")) {
          if ( (finalFlags & 8) == 8) {
            context.m_parser.OnError((short) 6001, locator);
          }
          else {
            finalFlags |= 8;
          }
        }
        else if (token.equals("union")) {
          if ( (finalFlags & 16) == 16) {
            context.m_parser.OnError((short) 6001, locator);
          }
          else {
            finalFlags |= 16;
          }
        }
        else {
          context.m_parser.OnError((short) 6001, locator);
        }

      }
      declaration.setSubstitutionGroupExclusions(finalFlags);
    }
    else {
      declaration.setSubstitutionGroupExclusions(context.m_finalDefault);
    }

    // Same rules as nillable: an empty or invalid value is reported and treated as absent, and
    // only "true" or "1" make the declaration abstract.
    if (abstractValue != null) {
      if (abstractValue.length() == 0) {
        context.m_parser.OnError((short) 5932, new String[] {
                                 "element", "abstract"}, locator);
        abstractValue = null;
      }
      else {
        try {
          abstractValue = context.namespaceNameList.
                           booleanTypeInstance.
                           validateSimpleTypeXMLRepresentation(
                               abstractValue,
            context.getNamespacePrefixMap()).getQualifiedName();

        }
        catch (XMLSchemaException ex) {
          context.m_parser.OnError((short) 5931, new String[] {"element", "abstract",
                                   abstractValue}, locator);
          context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), locator);
          abstractValue = null;
        }
      }
    }

    if ( (abstractValue != null) &&
        (abstractValue.equals("true") || abstractValue.equals("1"))) {
      declaration.setAbstract(true);
    }
    else {
      declaration.setAbstract(false);
    }

    // default is stored with constraint kind 1 and fixed with kind 2, each parsed by
    // XSQName.valueOf against the current prefix map. The parse loops ensure at most one of them
    // is set.
    if (defaultValue != null) {
      declaration.setValueConstraintWithType(1,
                                             XSQName.valueOf(
                                                 defaultValue,
          context.getNamespacePrefixMap()));
    }

    if (fixedValue != null) {
      declaration.setValueConstraintWithType(2,
                                             XSQName.valueOf(
                                                 fixedValue,
          context.getNamespacePrefixMap()));
    }

    return declaration;
  }

  /**
   * Handles one child element. Children outside the XSD namespace are ignored, and so is
   * everything when there is neither a declaration nor a ref.
   */
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes atts) throws SAXException {
    if (! (namespaceURI.equals("http://www.w3.org/2001/XMLSchema"))) {
      return;
    }

    if ( (declaration == null) && (hasRef == false)) {
      return;
    }

    XSCAnnotation annotationObject;

    // An annotation is accepted only as the first child (state 0); a later one is reported and its
    // subtree skipped. The annotation factory is reused across elements after clearing its
    // buffers.
    if (localName.equals("annotation")) {
      if (parseState != 0) {
        parsingContext.m_parser.OnError((short) 5895, new String[] {
                                        "element"}, parsingContext.m_locator);
        skipContent();
        return;
      }

      parseState = 1;

      if (annotationFactory == null) {
        annotationFactory = new XSCAnnotationFactory();
      }
      else {
        annotationFactory.resetBuffers();
      }

      XMLSchemaComponent object = null;
      if (savedAttributes == null) {
        annotationObject = (XSCAnnotation) annotationFactory.parseAnnotation(
            parsingContext,
            atts,
            declaration,
            null);
      }
      else {
        annotationObject = (XSCAnnotation) annotationFactory.parseAnnotation(
            parsingContext, atts, declaration, savedAttributes);
      }

      // On the ref path no declaration was built, so the annotation is parsed but not attached.
      if (hasRef == true) {
        return;
      }

      if (annotationObject != null) {
        declaration.setAnnotation(annotationObject);
      }

      return;
    }
    else if (hasRef == true) {
      parsingContext.m_parser.OnError((short) 6006,
                                      parsingContext.m_locator);
      skipContent();
      return;
    }
    else if (localName.equals("simpleType")) {
      // An inline type is rejected when a type attribute or an earlier inline type has already set
      // typeResolved. It is also rejected after an inline type or identity constraint, when
      // parseState is above 1.
      if (typeResolved == true) {
        parsingContext.m_parser.OnError((short) 6014,
                                        parsingContext.m_locator);
        skipContent();
        return;
      }

      if (parseState > 1) {
        parsingContext.m_parser.OnError((short) 6021,
                                        new String[] {"element", "simpleType"},
                                        parsingContext.m_locator);
        skipContent();
        return;
      }

      parseState = 2;
      // Setting typeResolved here makes a second inline type fail with 6014 instead of replacing
      // the first.
      typeResolved = true;

      if (simpleTypeFactory == null) {
        simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
      }
      else {
        simpleTypeFactory.reset();
      }

      // The declaration is passed as the simple type's parent; this method does not set the type
      // from the returned object.
      XMLSchemaComponent object = simpleTypeFactory.create(parsingContext, atts,
          declaration);
      return;
    }
    else if (localName.equals("complexType")) {
      if (typeResolved == true) {
        parsingContext.m_parser.OnError((short) 6014,
                                        parsingContext.m_locator);
        skipContent();
        return;
      }

      if (parseState > 1) {
        parsingContext.m_parser.OnError((short) 6021,
                                        new String[] {"element", "complexType"},
                                        parsingContext.m_locator);
        skipContent();
        return;
      }

      parseState = 2;
      typeResolved = true;

      if (complexTypeFactory == null) {
        complexTypeFactory = new XSCComplexTypeDefinitionFactory();
      }
      else {
        complexTypeFactory.resetState();
      }

      XSCDataTypeDefinition dataTypeDefinition =
          (XSCDataTypeDefinition)
          complexTypeFactory.create(parsingContext, atts,
                                    declaration);
      // A complex type is attached as the declaration's type only when the factory returns one.
      if (dataTypeDefinition != null) {
        declaration.setTypeDefinition(dataTypeDefinition);
      }
      return;
    }
    else if (localName.equals("unique")) {
      // Identity constraints are created with kind 1 for unique, 2 for key and 3 for keyref, and
      // any number may follow one another. State 3 then blocks later annotations and inline types.
      parseState = 3;

      if (identityConstraintFactory == null) {
        identityConstraintFactory = new
            XSCIdentityConstraintDefinitionFactory();
      }
      else {
        identityConstraintFactory.reset();
      }

      identityConstraintFactory.create(parsingContext, atts, declaration, 1);

      return;
    }
    else if (localName.equals("key")) {
      parseState = 3;

      if (identityConstraintFactory == null) {
        identityConstraintFactory = new
            XSCIdentityConstraintDefinitionFactory();
      }
      else {
        identityConstraintFactory.reset();
      }

      identityConstraintFactory.create(parsingContext, atts, declaration, 2);

      return;
    }
    else if (localName.equals("keyref")) {
      parseState = 3;

      if (identityConstraintFactory == null) {
        identityConstraintFactory = new
            XSCIdentityConstraintDefinitionFactory();
      }
      else {
        identityConstraintFactory.reset();
      }

      identityConstraintFactory.create(parsingContext, atts, declaration, 3);

      return;
    }
    else {
      // Any other XSD child is not allowed in an element; it is reported and its subtree skipped.
      parsingContext.m_parser.OnError((short) 6120,
                                      new String[] {localName, "element"},
                                      parsingContext.m_locator);
      skipContent();
      return;
    }
  }

  /**
   * Checks the declaration's final type against its value constraint. It returns early when there
   * is no declaration, or no type yet (for example when only a substitution group was given).
   */
  public final void poped() throws SAXException {
    if (declaration == null) {
      return;
    }

    XSCDataTypeDefinition typedef = declaration.getTypeDefinition();

    if (typedef == null) {
      return;
    }

    if (typedef.isSimpleTypeDefinition()) {
      // This branch does not return, so a NOTATION-typed value constraint also goes through the
      // value checks below.
      if (( (XSCSimpleTypeDefinition) typedef).getBuiltInType() == 28) {
        // NOTATION type: warn, and reject any default or fixed value.
        parsingContext.m_parser.OnWarning((short) 4501,
                                          parsingContext.m_locator);

        if (declaration.getValueConstraintString() != null) {
          parsingContext.m_parser.OnError((short) 6009,
                                          parsingContext.m_locator);
        }
      }
    }
    else {
      // A complex type with simple content whose content model is not built yet is queued again by
      // namespace and name. Its value constraint is not checked here.
      if ( ( (XSCComplexTypeDefinition) typedef).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
        if ( ( (XSCComplexTypeDefinition) typedef).getContentModel() == null) {
          // Content model not built yet: resolve the type definition later.
          String[] expandedRef = new String[] {
              ( (XSCComplexTypeDefinition) typedef).getTargetNamespace(),
              ( (XSCComplexTypeDefinition) typedef).getName()};
          UnsolvedElemDeclTypeDef unsolvedElem = new UnsolvedElemDeclTypeDef(
              declaration,
              expandedRef,
              locator);
          parsingContext.addUnsolved(unsolvedElem);
          return;
        }
      }
    }

    String vcString = declaration.getValueConstraintString();
    if (vcString != null) {
      // Against a simple type, the value constraint must validate. A failure reports 6020 and
      // replaces the constraint with kind 3 and a null value.
      if (typedef.isSimpleTypeDefinition()) {
        try {
          ( (XSCSimpleTypeDefinition) typedef).
              validateSimpleTypeXMLRepresentation(vcString,
                                                  parsingContext.
                                                  getNamespacePrefixMap());
        }
        catch (XMLSchemaException ex2) {
          parsingContext.m_parser.OnError((short) 6020, new String[] {
                                          vcString, declaration.getName()}, parsingContext.m_locator);
          declaration.setValueConstraintWithType(3,
                                                 null);
        }
      }
      else {
        // anyType accepts any value constraint without a check.
        if (typedef instanceof AnyTypeDefinition) {
          return;
        }

        // Complex types with simple content skip this block. For mixed content, a default (kind 1)
        // is handed to the context's emptiable list, and a fixed value is checked as a string. Any
        // other content type reports 6019 and replaces the constraint with kind 3 and a null
        // value.
        if ( ( (XSCComplexTypeDefinition) typedef).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE) {
          if ( ( (XSCComplexTypeDefinition) typedef).getContentType() == XSCComplexTypeDefinition.MIXED) {
            if (declaration.getValueConstraintType() == 1) {
              // The default value is evaluated later.
              parsingContext.addEmptiableVec(declaration);
              return;
            }
            try {
              parsingContext.namespaceNameList.
                  stringTypeInstance.
                  validateSimpleTypeXMLRepresentation(vcString,
                                                      parsingContext.
                  getNamespacePrefixMap());
            }
            catch (XMLSchemaException ex2) {
              parsingContext.m_parser.OnError((short) 6020, new String[] {
                  vcString, declaration.getName()}, parsingContext.m_locator);
              declaration.setValueConstraintWithType(3,
                  null);
            }
          }
          else {
            parsingContext.m_parser.OnError((short) 6019, parsingContext.m_locator);
            declaration.setValueConstraintWithType(3,
                null);
          }
        }
      }
    }
  }

  /**
   * Clears all per-element state. It must run before the factory is reused, because the parse
   * methods only assign fields. For example, a leftover fixedValue would make the next element's
   * default be rejected, and a leftover nameValue would make the next element's ref be rejected.
   */
  void reset() {
    declaration = null;
    // parsingContext is not changed.
    // locator is not changed.
    hasRef = false;
    typeResolved = false;
    parseState = 0;
    savedAttributes = null;
    // annotationFactory is not changed.
    // simpleTypeFactory is not changed.
    // complexTypeFactory is not changed.
    // identityConstraintFactory is not changed.

    abstractValue = null;
    blockValue = null;
    defaultValue = null;
    finalValue = null;
    fixedValue = null;
    formValue = null;
    maxOccursValue = null;
    minOccursValue = null;
    nameValue = null;
    nillableValue = null;
    substitutionGroupValue = null;
    typeValue = null;
    refValue = null;
  }

  /**
   * Pushes the context's null content handler, so the events of the current child go there instead
   * of to this object.
   */
  private void skipContent() {
    push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
  }

  /**
   * Drops the declaration so later children are ignored, and skips the current content.
   */
  void abandonElement() {
    declaration = null;
    skipContent();
  }

}
