/*
 * Represents an xbrldi:typedMember element of an instance, keeping the first child element as its
 * typed value. Equality requires the same dimension declaration object and a node comparison of
 * that child through XMLUtils.equalsNode, while the hash uses only the declaration.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * instance document の typedMember に対する Bean
 *
 *
 * @see com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement
 */
public class TypedMemberElementImpl extends DomainMemberElementImpl
              implements TypedMemberElement
{

    private Element typedDomainElement;
   
    public TypedMemberElementImpl(ElementDecl decl, Element ele)
    {
        super(decl, ele);
        NodeList list = ele.getChildNodes();
        int num = list.getLength();
        // Text, comment and other non-element children are skipped; only the first element child
        // is kept, and the field stays null if there is none.
        for (int i = 0; i < num; i++)
        {
            Node node = list.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            typedDomainElement = (Element)node;
            break;
        }
    }

    /**
     *	xbrldi:typedMember 要素の子要素を返す。
     */
    public Element getTypedDomainElement()
    {
        return typedDomainElement;
    }

    public ContextSubElementType getType()
    {
        return ContextSubElementType.TYPED_MEMBER;
    }

    /**
     * 同じ element に対する
     *     typedMember を比較対象とするので、
     *     ElementDecl 及び Element が一致する場合のみ true を返す。
     * 
     */
    public boolean equals(Object ot)
    {
        if (this == ot)
        {
            return true;
        }
        if (! (ot instanceof TypedMemberElement))
        {
            return false;
        }
        TypedMemberElement other = (TypedMemberElement)ot;
        // The declarations are compared by reference, so two members count as equal only when they
        // refer to the same ElementDecl object.
        return this.getDimensionItemDecl() == other.getDimensionItemDecl()
            && XMLUtils.equalsNode(getTypedDomainElement(),
                 other.getTypedDomainElement());
    }

    public int hashCode()
    {
        // Hashing only the declaration keeps equal objects with equal hashes; members of one
        // dimension with different values share a hash but stay unequal.
        return this.getDimensionItemDecl().hashCode();
    }
}
