/*
 * Finds the typed-member entry in a context's sub-element list that belongs to the typed dimension
 * given at construction. A match needs the entry's dimension declaration to be the same object as
 * the dimension's declaration. A raw List is first wrapped in a ContextSubElementList. With no
 * match, the caller's ErrorInfo decides the outcome: if one is given it is set to 258 and null is
 * returned, and without one an exception naming the item and its context is thrown.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.List;

public class TypedMemberElementValidator implements ElementValidator {

    private TypedDimensionItem typedDimension;
    
    public TypedMemberElementValidator(TypedDimensionItem td) {
        typedDimension = td;
    }
    
    /**
     * Passes a null ErrorInfo, so from this entry point a missing typed member always ends in the
     * thrown exception.
     */
    public DomainMemberElement getMatchedElement(Item item, DimensionalContext dc, List cseList, ContextElementType cet) throws XBRLDimensionException {
        return getMatchedElement(item, dc, toCSEList(cseList), null);
    }
    
    public DomainMemberElement getMatchedElement(Item item, DimensionalContext dc, ContextSubElementList cseList, ErrorInfo errorInfo) throws XBRLDimensionException {
        int count = cseList.size();
        for (int i = 0; i < count; i++) {
            ContextSubElement cse = cseList.get(i);
            if (cse.getType() == ContextSubElementType.TYPED_MEMBER) {
                TypedMemberElement tme = (TypedMemberElement) cse;
                // Compares by reference, so an equal but distinct declaration does not match; the
                // first match in list order is returned.
                if (typedDimension.getElementDecl() == tme.getDimensionItemDecl()) {
                    return tme;
                }
            }
        }// for i
        if (errorInfo != null) {
            errorInfo.setError(258);
        } else {
            throw DimensionalInstanceUtils.createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(item, dc.getContext());
        }
        return null;
    }

    public boolean isTypedDimension() {
        return true;
    }

    protected ContextSubElementList toCSEList(List cseList) {
        return new ContextSubElementListImpl(cseList);
    }
}
