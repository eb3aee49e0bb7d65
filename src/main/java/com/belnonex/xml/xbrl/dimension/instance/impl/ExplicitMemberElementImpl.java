/*
 * Represents an explicit dimension member read from an instance element. It adds the domain member
 * declaration to the dimension item declaration and element held by the superclass, and it reports
 * its type as an explicit member. Two objects are equal when they hold the same two declarations,
 * so members taken from different elements can still be equal.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

/**
 * ExplicitMemberElement実装クラス.
 * <P>
 */
public class ExplicitMemberElementImpl extends DomainMemberElementImpl
    implements ExplicitMemberElement {
    /**
     * Declaration of the domain member chosen for the dimension; assigned once in the constructor.
     */
    private ElementDecl domainMemberDecl;

    
    /**
     * Instanceに直接格納されているElementから生成する場合に使います.
     *
     * @param dimensionItemDecl DimensionItemの要素宣言
     * @param domainMemberDecl DomainMemberの要素宣言
     * @param element 元となったElement
     */
    public ExplicitMemberElementImpl(ElementDecl dimensionItemDecl,
                                     ElementDecl domainMemberDecl,
                                     Element element) {
        super(dimensionItemDecl, element);
        this.domainMemberDecl = domainMemberDecl;
    }

    public ElementDecl getDomainMemberDecl() {
        return this.domainMemberDecl;
    }

    @Override
    public ContextSubElementType getType() {
        return ContextSubElementType.EXPLICIT_MEMBER;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ExplicitMemberElement)) {
            return false;
        }

        ExplicitMemberElement ex2 = (ExplicitMemberElement)obj;

        // Declarations are compared with ==, so equal members must share the very same declaration
        // objects; the source element plays no part in equality.
        return this.getDimensionItemDecl() == ex2.getDimensionItemDecl() &&
               this.getDomainMemberDecl() == ex2.getDomainMemberDecl();
    }

    @Override
    public int hashCode() {
        // XOR of the two declaration hashes keeps equal objects at equal hashes, because equality
        // depends on exactly these two declarations.
        return this.getDimensionItemDecl().hashCode() ^
               this.getDomainMemberDecl().hashCode();
    }
}
