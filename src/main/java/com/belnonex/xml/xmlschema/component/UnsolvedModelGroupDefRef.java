/*
 * Completes a reference to a named model group once the schema's group definitions can be looked
 * up. resolve finds the definition and, depending on m_parentType, either uses the definition's
 * model group as the particle's term (1) or clones it for the surrounding complex type (2). For
 * references inside a group definition, it detects self-reference and cycles through the
 * m_resolved states of the other pending references held in the parser context, resolving those
 * first. Missing groups, cycles and other errors are reported, and the particle's term is replaced
 * by a wildcard group.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedModelGroupDefRef extends Unsolved {
    private XMLSchemaComponent m_target = null;
    private XSCParticle m_particle = null;
    private int m_parentType = 0;
    /**
     * Resolution state: 0 not started or to be retried, 1 in progress, 2 finished. Other
     * references read it directly to detect cycles.
     */
    int m_resolved = 0;
    /**
     * When set, the global fallback lookup is skipped and a reference to the enclosing group is
     * allowed.
     */
    private boolean m_isRedefined = false;

    public UnsolvedModelGroupDefRef(XMLSchemaComponent target, XSCParticle particle, String[] groupQName, 
                                int parentType, boolean isRedefined, Locator locator) {
        m_target = target;
        m_particle = particle;
        m_namespaceURI = groupQName[0];
        m_localName = groupQName[1];
        m_parentType = parentType;
        m_isRedefined = isRedefined;
        m_locator = locator;
    }

    public final boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        if (m_resolved == 2) {
            return true;
        }
        // Setting state 1 before any nested resolve lets a reference reached again through the
        // loop below be seen as a cycle.
        m_resolved = 1;
        XSCModelGroupDefinition groupDefinition = schema.getModelGroupDefinitionVector(m_namespaceURI, m_localName);
        if (groupDefinition == null && !m_isRedefined) {
            groupDefinition = super.getModelGroupDefinition(schema);
        }
        if (groupDefinition == null) {
            if (m_namespaceURI == null) {
                parser.OnError((short) 6070, new String[]{m_localName}, m_locator);
            } else {
                parser.OnError((short) 6074, new String[]{m_namespaceURI, m_localName}, m_locator);
            }
            // An unknown group still gives the particle a term, the wildcard group from
            // setParticle, so later processing does not meet a null term.
            this.setParticle(schema);
            return true;
        }
        XSCModelGroup modelGroup = null;
        XSCComplexTypeDefinition complexType = null;
        if (m_parentType == 1) {
            XSCModelGroupDefinition parentGroup = this.getParentModelGroup();
            String name = parentGroup.getName();
            String targetNamespace = parentGroup.getTargetNamespace();
            // True when the reference names its own enclosing group: the local names match and the
            // namespaces are both null or equal.
            if (m_localName != null && m_localName.equals(name) && (m_namespaceURI == null && m_namespaceURI == targetNamespace || m_namespaceURI != null && m_namespaceURI.equals(targetNamespace))) {
                if (!m_isRedefined) {
                    parser.OnError((short) 6068, m_locator);
                    this.setParticle(schema);
                    m_resolved = 2;
                    return true;
                }
                int buildPosition = groupDefinition.getBuildPosition();
                // A redefined self-reference is accepted only when the definition's build position
                // is 1; otherwise it is reported under the group's QName.
                if (buildPosition != 1) {
                    if (m_namespaceURI == null) {
                        parser.OnError((short) 6100, new String[]{m_localName}, m_locator);
                    } else {
                        parser.OnError((short) 6101, new String[]{m_namespaceURI, m_localName}, m_locator);
                    }
                }
            }
            Vector unsolvedGroups = parser.m_context.m_unsolvedModelGroup;
            int size = unsolvedGroups.size();
            for (int i = 0; i < size; ++i) {
                UnsolvedModelGroupDefRef ref = (UnsolvedModelGroupDefRef) unsolvedGroups.elementAt(i);
                parentGroup = ref.getParentModelGroup();
                name = parentGroup.getName();
                targetNamespace = parentGroup.getTargetNamespace();
                // Only unfinished references located inside the group this one refers to are
                // considered; those in other groups or already finished are skipped.
                if (m_localName == null || !m_localName.equals(name) || (m_namespaceURI != null || m_namespaceURI != targetNamespace) && (m_namespaceURI == null || !m_namespaceURI.equals(targetNamespace)) || ref.m_resolved == 2) continue;
                // A reference still in progress means the groups refer to each other in a cycle;
                // outside a redefinition this is reported and the wildcard group is used.
                if (ref.m_resolved == 1) {
                    if (m_isRedefined) continue;
                    parser.OnError((short) 6068, m_locator);
                    this.setParticle(schema);
                    m_resolved = 2;
                    return true;
                }
                // Resolves the dependency first. A false result is reported as a missing group.
                if (ref.resolve(schema, parser)) continue;
                if (m_namespaceURI == null) {
                    parser.OnError((short) 6070, new String[]{m_localName}, m_locator);
                    m_resolved = 2;
                } else {
                    parser.OnError((short) 6074, new String[]{m_namespaceURI, m_localName}, m_locator);
                    m_resolved = 2;
                }
                this.setParticle(schema);
                return true;
            }
            // An ALL group may not be placed inside another model group. It is reported, and the
            // particle's term is left unchanged.
            if ((modelGroup = groupDefinition.getModelGroup()).getCompositor() == XSCModelGroup.ALL && m_target instanceof XSCModelGroup) {
                parser.OnError((short) 6089, m_locator);
            } else {
                m_particle.setTerm(modelGroup);
            }
            m_resolved = 2;
            return true;
        }
        if (m_parentType == 2) {
            modelGroup = new XSCModelGroup();
            try {
                if (m_target instanceof XSCComplexTypeDefinition) {
                    complexType = (XSCComplexTypeDefinition)m_target;
                }
                // complexType stays null unless the target is a complex type. A false clone result
                // resets the state to 0 and returns false, so the reference can be resolved again
                // later.
                if (!XSCModelGroupFactory.makeClone(groupDefinition.getModelGroup(), modelGroup, complexType, schema)) {
                    m_resolved = 0;
                    return false;
                }
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                this.setParticle(schema);
                m_resolved = 2;
                return true;
            }
            // Here the misplaced ALL group is reported, and the particle is disabled by setting
            // both occurrence bounds to 0.
            if (modelGroup.getCompositor() == XSCModelGroup.ALL && m_target instanceof XSCModelGroup) {
                parser.OnError((short) 6089, m_locator);
                try {
                    m_particle.setMinOccurs(0);
                    m_particle.setMaxOccurs(0);
                }
                catch (XMLSchemaException e) {
                    // ignored: the occurrence values set here are fixed
                }
                m_resolved = 2;
                return true;
            }
            m_particle.setTerm(modelGroup);
            m_resolved = 2;
            return true;
        }
        // Any parent type other than 1 or 2 is reported as code 5893 and left without a term.
        parser.OnError((short) 5893, new String[]{""}, m_locator);
        m_resolved = 2;
        return true;
    }

    public final int getParentType() {
        return m_parentType;
    }

    /**
     * Walks up alternating particle and model group parents until it reaches a model group
     * definition. Any other component on the chain would fail the cast, so the target must lie
     * inside a group definition.
     */
    private final XSCModelGroupDefinition getParentModelGroup() {
        XMLSchemaComponent component = m_target;
        while (!(component instanceof XSCModelGroupDefinition)) {
            if (component instanceof XSCParticle) {
                component = ((XSCParticle)component).getParent();
                continue;
            }
            component = ((XSCModelGroup)component).getParent();
        }
        return (XSCModelGroupDefinition)component;
    }

    private final XSCComplexTypeDefinition getParentComplex() {
        XMLSchemaComponent component = m_target;
        while (!(component instanceof XSCComplexTypeDefinition)) {
            if (component instanceof XSCParticle) {
                component = ((XSCParticle)component).getParent();
                continue;
            }
            component = ((XSCModelGroup)component).getParent();
        }
        return (XSCComplexTypeDefinition)component;
    }

    /**
     * Replaces the particle's term with a new model group of compositor 3 holding one particle.
     * That particle occurs from 0 to unbounded times and carries a wildcard of namespace
     * constraint type 1.
     */
    private final void setParticle(XSCSchema schema) {
        XSCModelGroup modelGroup = new XSCModelGroup(schema, m_particle);
        m_particle.setTerm(modelGroup);
        modelGroup.setCompositor(3);
        XSCParticle particle = new XSCParticle(schema, modelGroup);
        modelGroup.addParticle(particle);
        try {
            particle.setMinOccurs(0);
            particle.setMaxOccurs(XSCParticle.UNBOUNDED);
        }
        catch (XMLSchemaException e) {
            // ignored: the occurrence values set here are fixed
        }
        XSCWildcard wildcard = new XSCWildcard();
        wildcard.setNamespaceConstraintType(1);
        particle.setTerm(wildcard);
    }
}
