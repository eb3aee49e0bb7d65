/*
 * Builds the particle and model group for an all, choice or sequence element while a schema
 * document is read through SAX. The five-argument create checks the compositor's attributes and
 * derives minOccurs and maxOccurs. It wraps a new model group in a particle and pushes this
 * handler onto the reader, so the following startElement calls deliver the group's children. Each
 * child particle is built by a reusable child factory, reset before each use, and added to the
 * group in document order. poped checks occurrence limits inside an all group, and makeClone
 * deep-copies a finished group for another complex type.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCModelGroupFactory
    extends StackableContentHandlerImpl
    implements XMLSchemaComponentFactory
{
    /**
     * Parent kinds arrive as parent_type and are forwarded unchanged to the factories of nested
     * groups and group references.
     */
    public static final int PARENT_NOTYPE          = 0;	// Not type
    public static final int PARENT_MODELGROUP_DEF  = 1;	// model group def.
    public static final int PARENT_COMPLEXTYPE     = 2;	// complexType

    /**
     * Values of m_contentExist: annotation is accepted only while it is still
     * CONTENT_NOT_SPECIFIED, so annotation must be the first child and can appear once.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION    = 1;
    private static final int CONTENT_PARTICLES     = 2;

    /**
     * Group under construction. It stays null when create returns before building it, and
     * startElement then ignores every child.
     */
    private XSCModelGroup               m_modelGroup          = null;
    private XMLSchemaParsingContext     m_context;
    private XMLSchemaComponent          m_parent;
    private int                         m_parentType          = PARENT_NOTYPE;
    /**
     * Snapshot of the position of the compositor's start tag, so that errors reported later still
     * point at that tag.
     */
    private Locator                     m_locator             = null;
    private String                      m_elemName            = null;
    private int                         m_contentExist        = CONTENT_NOT_SPECIFIED;
    private XSCAnnotationFactory        m_annotationFactory   = null;
    /**
     * Copy of the compositor's attributes, kept only when there are any, and handed to the
     * annotation factory.
     */
    private AttributesImpl              m_attributes          = null;
    /**
     * Child factories are created on first use and reused for later siblings after reset().
     */
    private XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;
    private XSCModelGroupFactory        m_modelGroupFactory   = null;
    private XSCElementDeclarationFactory m_elemDeclFactory    = null;
    private XSCWildcardFactory          m_wildcardFactory     = null;

    // Implementation of XMLSchemaComponentFactory.create(parsing-context, attribute-list, parent-element)
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent)
        throws SAXException
    {
        // This overload always reports error 5893 and returns null. A compositor also needs the
        // parent kind and compositor code, which only the five-argument overload takes.
        context.m_parser.OnError((short) 5893, new String[] {""}, context.m_locator);
        return null;
    }

    // create(parsing-context, attribute-list, parent-element, parent-type, compositor)
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent,
                                           int parent_type, int compositor_type)
        throws SAXException
    {
        // parameter set up
        m_context    = context;
        // Values stored here are read later by startElement and poped.
        m_parent     = parent;
        m_parentType = parent_type;
        
        // Set locator
        m_locator = new LocatorImpl(context.m_locator);	// for reporting error

        // Set Stackable-ContentHandler
        push(context.m_reader, this);

        // Compositor name
        m_elemName = null;

        // Compositor codes 1, 2 and 3 map to all, choice and sequence. m_elemName names the
        // compositor in every later error message.
        switch (compositor_type) {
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
            context.m_parser.OnError((short) 5893, new String[] {""}, m_locator);
            m_modelGroup.setCompositor(3);
            break;
        }

        int named_attrs_count = attrs.getLength();
        String minOccurs = null;
        String maxOccurs = null;
        // Only unqualified attributes are checked. Attributes in the XML Schema namespace are
        // reported as 5929, and attributes in any other namespace, or with a null URI, are
        // skipped.
        for (int i=0; i<named_attrs_count; ++i) {
            String nsuri = attrs.getURI(i);
            if (nsuri == null) continue;
            if (nsuri.equals("http://www.w3.org/2001/XMLSchema")) {
                context.m_parser.OnError((short) 5929,
                    new String[] {attrs.getQName(i), m_elemName}, context.m_locator);
                continue;
            }
            else if (!nsuri.equals("")) {
                continue;
            }

            String localName = attrs.getLocalName(i);

            if (localName.equals("id")) {
                context.checkIdAttribute(attrs.getValue(i), m_elemName, XSCIDTypeDefinition.m_baseTypeInstance);
            }
            else if (localName.equals("maxOccurs")) {
                // Under a model group definition the occurrence attributes are reported and
                // dropped, so both stay at the default of 1.
                if (parent instanceof XSCModelGroupDefinition) {
                    context.m_parser.OnError((short) 6066,
                        new String[] {m_elemName, "maxOccurs"}, context.m_locator);
                    continue;
                }
                maxOccurs = attrs.getValue(i);
            }
            else if (localName.equals("minOccurs")) {
                if (parent instanceof XSCModelGroupDefinition) {
                    context.m_parser.OnError((short) 6066,
                        new String[] {m_elemName, "minOccurs"}, context.m_locator);
                    continue;
                }
                minOccurs = attrs.getValue(i);
            }
            else {
                // Any other unqualified attribute is reported, and parsing goes on.
                context.m_parser.OnError((short) 5929, new String[] {attrs.getQName(i), m_elemName}, context.m_locator);
            }
        }

        if (attrs.getLength() > 0) {
            m_attributes = new AttributesImpl(attrs);
        }

        // Defaults used when an attribute is absent or rejected.
        int minOccurs_int = 1;
        int maxOccurs_int = 1;

        // The particle is created before validation, so the early return below simply drops it.
        XSCParticle particle = new XSCParticle(context.m_root, parent);

        //
        // minOccurs
        //
        if (minOccurs != null) {
            // A value that is empty after trimming is reported as 5932 and leaves minOccurs at 1,
            // but the string stays non-null for the compatibility check below.
            minOccurs = minOccurs.trim();
            if (minOccurs.length() == 0) {
                context.m_parser.OnError((short) 5932,
                    new String[] {m_elemName, "minOccurs"}, m_locator);
                // Do nothing;
            }
            else {
                try {
                    // The nonNegativeInteger type returns the normalised lexical form. If
                    // validation fails, the string becomes "1", so later checks still count the
                    // attribute as given.
                    minOccurs = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(minOccurs);
                }
                catch (XMLSchemaException e) {
                    context.m_parser.OnError((short) 5931,
                        new String[] {m_elemName, "minOccurs", minOccurs}, m_locator);
                    context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    minOccurs = "1";
                }
                try {
                    // A valid value beyond int range, for example "3000000000", makes parseInt
                    // throw, and error 6084 falls back to 1.
                    minOccurs_int = Integer.parseInt(minOccurs);
                }
                catch (NumberFormatException e) {
                    context.m_parser.OnError((short) 6084, new String[] {m_elemName}, m_locator);
                    minOccurs_int = 1;
                }
            }
        }

        // In the case of compositor is "all", minOccurs should be 1.
        if (	compositor_type == 1 &&
			parent instanceof XSCComplexTypeDefinition &&
			minOccurs_int != 1)
        {
            // For an all group directly under a complexType, any minOccurs other than 1 is
            // reported and replaced by 1. For example, minOccurs="0" ends as 1.
            context.m_parser.OnError((short) 6087, m_locator);
            minOccurs_int = 1;
        }

        //
        // maxOccurs
        //
        if (maxOccurs != null) {
            maxOccurs = maxOccurs.trim();
            if (maxOccurs.length() == 0) {
                context.m_parser.OnError((short) 5932,
                    new String[] {m_elemName, "maxOccurs"}, m_locator);
                // Do nothing;
            }
            else if (maxOccurs.equals("unbounded")) {
                // unbounded is encoded as -1, which the min/max compatibility check skips through
                // its maxOccurs_int >= 0 test.
                maxOccurs_int = -1;
            }
            else {
                try {
                    maxOccurs = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(maxOccurs);
                }
                catch (XMLSchemaException e) {
                    context.m_parser.OnError((short) 5931,
                        new String[] {m_elemName, "maxOccurs", maxOccurs}, m_locator);
                    context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    maxOccurs = "1";
                }
                try {
                    maxOccurs_int = Integer.parseInt(maxOccurs);
                }
                catch (NumberFormatException e) {
                    context.m_parser.OnError((short) 6063, new String[] {m_elemName}, m_locator);
                    maxOccurs_int = 1;
                }
            }
        }

        // In the case of compositor is "all", maxOccurs should be 1.
        if (	compositor_type == 1 &&
			parent instanceof XSCComplexTypeDefinition &&
			maxOccurs_int != 1)
        {
            context.m_parser.OnError((short) 6086, m_locator);
            maxOccurs_int = 1;
        }

        // With both limits 0 no particle is returned, and the caller adds nothing. The handler is
        // already pushed, and because m_modelGroup stays null the children are ignored.
        if (minOccurs_int == 0 && maxOccurs_int == 0) {
            return null;
        }

        //
        // Check minOccurs-maxOccurs compatibility
        //
        if (maxOccurs_int >= 0 && minOccurs_int > maxOccurs_int) {

            // When min exceeds a bounded max, the repair depends on which attributes were written.
            // min="1" max="0" gives 6062 and max becomes 1. min="3" max="0" gives 6062 and both
            // become 1. min="5" max="2" gives 6083 and min becomes 1.
            if (maxOccurs != null && minOccurs != null) {
                if (minOccurs_int == 1) {
                    context.m_parser.OnError((short) 6062,
                        new String[] {m_elemName}, m_locator);
		    maxOccurs_int = 1;
                }
                else if (maxOccurs_int == 0 && minOccurs_int > 1) {
                	context.m_parser.OnError((short) 6062,
                    	new String[] {m_elemName}, m_locator);
		             minOccurs_int = 1;
		             maxOccurs_int = 1;
                }
                else {
                    context.m_parser.OnError((short) 6083,
                        new String[] {m_elemName}, m_locator);
			minOccurs_int = 1;
                }
            }
            else {
                // With only one attribute written, the other is at its default of 1. For example,
                // min="3" alone gives 6083 and min becomes 1, and max="0" alone gives 6062 and max
                // becomes 1.
                if (minOccurs != null) {
                    context.m_parser.OnError((short) 6083,
                        new String[] {m_elemName}, m_locator);
			minOccurs_int = 1;
                }
                else if (maxOccurs != null) {
                    context.m_parser.OnError((short) 6062,
                        new String[] {m_elemName}, m_locator);
			maxOccurs_int = 1;
                }
            // else not happen
            }
        }

        // Set minOccurs and maxOccurs
        try {
            // The setters may reject a value. The error is reported with the compositor name, and
            // the particle is still returned.
            particle.setMinOccurs(minOccurs_int);
            particle.setMaxOccurs(maxOccurs_int);
        }
        catch (XMLSchemaException e) {
            context.m_parser.OnError(e.getErrorCode(), new String[] {m_elemName}, m_locator);
        }

        // In the case of minOccurs=maxOccurs="0", no contents should be allowed.
        if (minOccurs_int == 0 && maxOccurs_int == 0) {
            m_modelGroup = null;
            return particle;
        }

        // Create a model group and set the compositor
        m_modelGroup = new XSCModelGroup(context.m_root, particle);
        m_modelGroup.setCompositor(compositor_type);

        // Set the relationships between Particle and Model-Group
        particle.setTerm(m_modelGroup);

        return particle;
    }

    // Implementation of ContentHandler.startElement()
    public final void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        // Elements outside the XML Schema namespace are ignored, and so is every child when no
        // group was built.
        if (!uri.equals("http://www.w3.org/2001/XMLSchema") || m_modelGroup == null) return;

        // Group item
        if (localName.equals("element")) {
            // Each element child marks particles as started, which makes any later annotation an
            // error. The factory is reset so no state from the previous sibling carries over.
            m_contentExist = CONTENT_PARTICLES;
            XSCParticle particle;
            if (m_elemDeclFactory == null) {
                m_elemDeclFactory = new XSCElementDeclarationFactory();
            }
            else {
                m_elemDeclFactory.reset();
            }
            particle = m_elemDeclFactory.createLocal(m_context, attrs, m_modelGroup);
            if (particle != null) {
                m_modelGroup.addParticle(particle);
            }
            return;
        }
        else if (m_modelGroup.getCompositor() == XSCModelGroup.ALL &&
                 !localName.equals("annotation") && !localName.equals("element"))
        {
            // In an all group only element and annotation children are allowed. Anything else is
            // reported, and its subtree is swallowed by the null handler.
            m_context.m_parser.OnError((short) 6120,
                new String[] {localName, m_elemName}, m_context.m_locator);
            setNullContentHandler();
            return;
        }
        else if (localName.equals("choice")) {
            m_contentExist = CONTENT_PARTICLES;
            XSCParticle particle;
            if (m_modelGroupFactory == null) {
                m_modelGroupFactory = new XSCModelGroupFactory();
            }
            else {
                m_modelGroupFactory.reset();
            }
            // A nested choice is built by another instance of this class with the same parent
            // kind. Its parent is this model group rather than a model group definition, so its
            // occurrence attributes are accepted.
            particle = (XSCParticle) m_modelGroupFactory.create(m_context, attrs, m_modelGroup, m_parentType, 2);
            if (particle != null) {
                m_modelGroup.addParticle(particle);
            }
            return;
        }
        else if (localName.equals("sequence")) {
            m_contentExist = CONTENT_PARTICLES;
            XSCParticle particle;
            if (m_modelGroupFactory == null) {
                m_modelGroupFactory = new XSCModelGroupFactory();
            }
            else {
                m_modelGroupFactory.reset();
            }
            particle = (XSCParticle) m_modelGroupFactory.create(m_context, attrs, m_modelGroup, m_parentType, 3);
            if (particle != null) {
                m_modelGroup.addParticle(particle);
            }
            return;
        }
        else if (localName.equals("group")) {
            m_contentExist = CONTENT_PARTICLES;
            XSCParticle particle;
            if (m_modelGroupDefFactory == null) {
                m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
            }
            else {
                m_modelGroupDefFactory.reset();
            }
            // A group reference yields a particle through the model group definition factory's
            // local form.
            particle = (XSCParticle) m_modelGroupDefFactory.createLocal(m_context, attrs, m_modelGroup, m_parentType);
            if (particle != null) {
                m_modelGroup.addParticle(particle);
            }
            return;
        }
        else if (localName.equals("any")) {
            m_contentExist = CONTENT_PARTICLES;
            XSCParticle particle;
            if (m_wildcardFactory == null) {
                m_wildcardFactory = new XSCWildcardFactory();
            }
            else {
                m_wildcardFactory.reset();
            }
            // An any element becomes a wildcard particle.
            particle = (XSCParticle) m_wildcardFactory.createParticle(m_context, attrs, m_modelGroup);
            if (particle != null) {
                m_modelGroup.addParticle(particle);
            }
            return;
        }
        else if (localName.equals("annotation")) {
            // An annotation after a particle or after another annotation is reported as 5895, and
            // its subtree is skipped.
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                m_context.m_parser.OnError((short) 5895,
                    new String[] {m_elemName}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            if (m_annotationFactory == null) {
                m_annotationFactory = new XSCAnnotationFactory();
            }
            else {
                m_annotationFactory.reset();
            }
            // The compositor's own attributes are passed along when there were any, otherwise
            // null.
            if (m_attributes == null) {
                m_modelGroup.setAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, attrs, m_modelGroup, null));
            }
            else {
                m_modelGroup.setAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, attrs, m_modelGroup, m_attributes));
            }
            return;
        }

        // Any other schema element is reported as 6120, and its content is skipped.
        m_context.m_parser.OnError((short) 6120,
            new String[] {localName, m_elemName}, m_context.m_locator);
        setNullContentHandler();
        return;
    }

    // Implementation of StackableContentHandlerImpl.poped()
    //   check minOccurs and maxOccurs particle.
    public final void poped()
        throws SAXException
    {
        // if minOcccurs,maxOccurs are invalid, ignore this interface.
        if (m_modelGroup == null) return;

        // Every particle of an all group must have maxOccurs 0 or 1, and a null entry counts as 0.
        // Each offender is reported separately at the compositor's start tag.
        if (m_modelGroup.getCompositor() == XSCModelGroup.ALL) {
            Vector particles = m_modelGroup.getParticlesVector();
            for (int i = particles.size(); --i >= 0; ) {
                XSCParticle particle = (XSCParticle) particles.elementAt(i);
                int maxOccurs = (particle == null) ? 0 : particle.getMaxOccurs();
                if (maxOccurs != 0 && maxOccurs != 1) {
                    m_context.m_parser.OnError((short) 6088, m_locator);
                }
            }
        }
    }

    /**
     * Clears only the per-element state. Context, parent, parent kind and locator are overwritten
     * by the next create, and the child factories are kept.
     */
    final void reset()
    {
        m_modelGroup    = null;
        m_attributes    = null;
        m_contentExist  = CONTENT_NOT_SPECIFIED;
    }

    private final void setNullContentHandler()
    {
        // The null content handler swallows the whole subtree of the rejected element.
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    /**
     * Copies the original group into the clone, then replaces its particles with new ones whose
     * terms are cloned where needed. Returns false as soon as a nested clone fails or a particle
     * has no usable term.
     */
    static boolean makeClone(XSCModelGroup originalModelGroup, XSCModelGroup clonedModelGroup, XSCComplexTypeDefinition complexType, XSCSchema schema)
        throws XMLSchemaException
    {
        clonedModelGroup.clone(originalModelGroup);

        // The annotation is replaced by a separate copy whose parent is the cloned group.
        XSCAnnotation oann = clonedModelGroup.getAnnotation();
        if (oann != null) {
            XSCAnnotation cann = XSCAnnotationFactory.makeClone(oann);
            cann.m_parent = clonedModelGroup;
            clonedModelGroup.setAnnotation(cann);
        }

        XSCParticle[] particles;
        Vector particlesVector = clonedModelGroup.getParticlesVector();
        int particlesCount = particlesVector.size();

        particles = originalModelGroup.getParticles();

        // The particles come from the clone's vector. If that is empty they come from the
        // original's array instead, and a null array means there is nothing to copy.
        if (particlesCount == 0) {
            if (particles == null) return true;
            particlesCount = particles.length;
            particlesVector = new Vector(particlesCount);
            for (int i=0; i<particlesCount; ++i) {
                particlesVector.addElement(particles[i]);
            }
        }

        Vector particlesVectorNew = new Vector(particlesCount);

        for (int i = 0; i < particlesCount; ++i) {
            XSCParticle particleOld = (XSCParticle) particlesVector.elementAt(i);

            // Each position gets a fresh particle reparented to the cloned group, because its term
            // still has to be copied separately.
            XSCParticle particleNew = new XSCParticle();
            particleNew.clone(particleOld);
                // For the particle which contains model-group or element-declaration or wildcard, cannot be cloned
                // with single clone method, because clonning is of 'deep' copy.
            particleNew.setParent(clonedModelGroup);
            
            particlesVectorNew.addElement(particleNew);
            
            XMLSchemaComponent term = particleNew.getTerm();
            if (term == null) {
                // A particle without a term passes only when minOccurs is 0 and maxOccurs is not
                // above 0. For example, 0 and unbounded (-1) passes.
                if (particleNew.getMinOccurs() > 0 || particleNew.getMaxOccurs() > 0) {
                    return false;
                }
            }
            else if (term instanceof XSCModelGroup) {
                // Nested groups are cloned recursively with the same complex type and schema.
                XSCModelGroup clonedModelGroup2 = new XSCModelGroup();
                boolean result = makeClone((XSCModelGroup) term, clonedModelGroup2, complexType, schema);
                if (!result) return false;
                clonedModelGroup2.setParent(particleNew);
                particleNew.setTerm(clonedModelGroup2);
            }
            else if (term instanceof XSCElementDeclaration) {
                // Element declarations whose scope is the schema itself are shared. Other
                // declarations are cloned for the new complex type.
                if (((XSCElementDeclaration) term).getScope() != schema) {
                    XSCElementDeclaration clonedElemDecl = new XSCElementDeclaration();
                    boolean result = XSCElementDeclarationFactory.makeClone((XSCElementDeclaration) term, clonedElemDecl, complexType, schema);
                    if (!result) return false;
                    clonedElemDecl.setParent(particleNew);
                    particleNew.setTerm(clonedElemDecl);
                }
            }
            else if (term instanceof XSCWildcard) {
                // Wildcards are always copied and reparented.
                XSCWildcard clonedWildcard = XSCWildcardFactory.makeClone((XSCWildcard) term, schema);
                clonedWildcard.setParent(particleNew);
                particleNew.setTerm(clonedWildcard);
            }
        }

        // The new vector is copied into an array that replaces the clone's particle list.
        particles = new XSCParticle[particlesCount];
        particlesVectorNew.copyInto(particles);
        clonedModelGroup.setParticles(particles);
        return true;
    }
}
