/*
 * Gives every generic-link object an element name, an owning linkbase and a component type from a
 * fixed tree. GenericComponentType is a node with a name and an optional base type, and
 * isExtendedTypeOf walks up through the base types. The constants below build the tree: object at
 * the root, with resource, part, arc, locator, xlink declaration and linkbase under it, and label
 * and reference under resource.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import java.io.Serializable;

public interface GenericComponent {

    /**
     * A type node is compared by identity, not by name, so a newly built instance named like one
     * of the constants matches none of them.
     */
    public static final class GenericComponentType implements Serializable {

        private static final long serialVersionUID = 3257390584230290553L;

        private final String m_name;

        private final GenericComponentType m_base;

        public GenericComponentType(String name) {
            this(name, null);
        }

        public GenericComponentType(String name, GenericComponentType base) {
            m_name = name;
            m_base = base;
        }

        public String getName() {
            return m_name;
        }

        public GenericComponentType getBaseType() {
            return m_base;
        }

        /**
         * Example: LABEL.isExtendedTypeOf(RESOURCE) checks LABEL, then its base RESOURCE, and
         * returns true; LABEL.isExtendedTypeOf(ARC) goes from LABEL to RESOURCE to OBJECT, finds
         * no base and returns false.
         */
        public boolean isExtendedTypeOf(GenericComponentType assumedBaseType) {
            if (assumedBaseType == this) return true;
            if (m_base != null) return m_base.isExtendedTypeOf(assumedBaseType);
            return false;
        }

        public String toString() {
            // A null name falls back to Object's default string.
            return (m_name != null) ? m_name : super.toString();
        }
    }

    /**
     * Static fields initialize in textual order, so each base constant must be declared above the
     * types that refer to it, or the base would be null.
     */
    static final GenericComponentType COMPONENT_TYPE_OBJECT      = new GenericComponentType("COMPONENT_TYPE_OBJECT");

    static final GenericComponentType COMPONENT_TYPE_RESOURCE    = new GenericComponentType("COMPONENT_TYPE_RESOURCE",   COMPONENT_TYPE_OBJECT);

    static final GenericComponentType COMPONENT_TYPE_LABEL       = new GenericComponentType("COMPONENT_TYPE_LABEL",      COMPONENT_TYPE_RESOURCE);

    static final GenericComponentType COMPONENT_TYPE_REFERENCE   = new GenericComponentType("COMPONENT_TYPE_REFERENCE",  COMPONENT_TYPE_RESOURCE);

    static final GenericComponentType COMPONENT_TYPE_PART        = new GenericComponentType("COMPONENT_TYPE_PART",       COMPONENT_TYPE_OBJECT);

    static final GenericComponentType COMPONENT_TYPE_ARC         = new GenericComponentType("COMPONENT_TYPE_ARC",        COMPONENT_TYPE_OBJECT);

    static final GenericComponentType COMPONENT_TYPE_LOCATOR     = new GenericComponentType("COMPONENT_TYPE_LOCATOR",    COMPONENT_TYPE_OBJECT);

    static final GenericComponentType COMPONENT_TYPE_XLINK_DECL  = new GenericComponentType("COMPONENT_TYPE_XLINK_DECL", COMPONENT_TYPE_OBJECT);

    static final GenericComponentType COMPONENT_TYPE_LINKBASE    = new GenericComponentType("COMPONENT_TYPE_LINKBASE",   COMPONENT_TYPE_OBJECT);

    String getNamespaceURI();

    String getLocalName();

    GenericLinkbase getOwnerLinkbase();
    
    
    GenericComponentType getComponentType();

}
