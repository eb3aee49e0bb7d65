/*
 * Finds, among a context's sub-elements, the typed member belonging to one typed dimension. The
 * scan returns the first TYPED_MEMBER whose dimension declaration is the same object as this
 * dimension's declaration. When nothing matches, an ErrorInfo receives error code 258 plus the
 * missing-dimension details and null is returned, and without an ErrorInfo a dimensionally-invalid
 * error is thrown instead.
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
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.List;

public class TypedMemberElementValidator
    implements ElementValidator
{
    private TypedDimensionItem dimensionItem;

    public TypedMemberElementValidator(TypedDimensionItem item)
    {
        this.dimensionItem = item;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.dimension.instance.impl.ElementValidator#getMatchedElement(com.belnonex.xml.xbrl.xwand.instance.Item, com.belnonex.xml.xbrl.dimension.instance.DimensionalContext, java.util.List, com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType)
     */
    public DomainMemberElement getMatchedElement(Item currentItem,
               DimensionalContext dContext, List elements, ContextElementType et)
             throws XBRLDimensionException
    {
        // Wraps the list and passes a null ErrorInfo, so with this overload a missing typed member
        // always ends in the thrown error.
        return getMatchedElement(currentItem, dContext, toCSEList(elements), null);
    }
   
    public DomainMemberElement getMatchedElement(Item currentItem,
              DimensionalContext dContext, ContextSubElementList csElements,
              ErrorInfo errorInfo)
             throws XBRLDimensionException
    {
        final int num = csElements.size();
        for (int i= 0; i < num; i++)
        {
            ContextSubElement ele = csElements.get(i);
            // Explicit members and other entries are skipped, so only typed members can satisfy a
            // typed dimension.
            if (ele.getType() != ContextSubElementType.TYPED_MEMBER)
            {
                continue;
            }
            TypedMemberElement typedMemberElement = (TypedMemberElement)ele;
            // Reference comparison of declarations; the first matching member wins even if a later
            // one names the same dimension.
            if (dimensionItem.getElementDecl() ==  typedMemberElement.getDimensionItemDecl())
            {
                return typedMemberElement;
            }
        }
        if (errorInfo != null)
        {
            // The error is recorded together with the item, context and searched elements, and
            // null tells the caller that no member was found.
            errorInfo.setError(258);
            errorInfo.getErrorDimensionInfo().setMissingDimension(
                currentItem, dContext, csElements);
            return null;
        }
        else
        {
            throw DimensionalInstanceUtils
              .createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
                currentItem, dContext.getContext());
        }
    }

    public boolean isTypedDimension()
    {
        return true;
    }

    protected ContextSubElementList toCSEList(List list)
    {
        // Wrapping lets the List overload reuse the same ContextSubElementList scan as the
        // ErrorInfo overload.
        return new ContextSubElementListImpl(list);
    }

    public DimensionItem getTargetDimensionItem()
    {
        return dimensionItem;
    }
}
