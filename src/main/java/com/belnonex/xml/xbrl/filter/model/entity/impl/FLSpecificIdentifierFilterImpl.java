/*
 * Implements the specific identifier filter, which adds a required value attribute to the
 * inherited scheme. Loading fetches the attribute list once, lets the base class read scheme from
 * it, and then reads value, so a missing scheme and a missing value are reported separately.
 * Writing, default creation and variable renaming all run in the same order: scheme through the
 * base class first, then value here.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLSpecificIdentifierFilterImpl extends FLSpecificFilterImpl implements FLSpecificIdentifierFilter
{

    private String value;
    /**
     * True exactly when value is non-null, whether the value came from loading, setValue or
     * unsetValue.
     */
    private boolean isValueSpecified;

    public FLSpecificIdentifierFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink)
            throws GNLDataModelException
    {
        super(linkObject, gnlGenericLink);
    }

    public short getEntityFilterType()
    {
        return ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER;
    }

    public String getElementLocalName()
    {
        return FLSpecificIdentifierFilter.ELEMENT_LOCAL_NAME;
    }

    public String getValue()
    {
        return value;
    }

    public boolean isValueSpecified()
    {
        return isValueSpecified;
    }

    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
        UserAttrList attrList = getXWandUserAttrList();

        // Scheme is loaded only through this call, so dropping it would leave scheme null with no
        // error reported.
        super.setLocalVariableFromAttribute(attrList);

        value = attrList.getValue(
                                  NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                  FLSpecificIdentifierFilter.ATTRIBUTE_VALUE_LOCAL_NAME);
        isValueSpecified = false;

        if (value != null)
        {
            isValueSpecified = true;
        }
        else
        {
            // A missing value is reported independently of scheme; with both attributes absent,
            // two load errors are raised and both flags stay false.
            gnlGenericLink.reportLoadError(4097,
                                           new Object[]
                                           {
                                               getElementLocalName(),
                                               getNamespaceURI(),
                                               FLSpecificIdentifierFilter.ATTRIBUTE_VALUE_LOCAL_NAME,
                                               NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
        }
    }

    public void setValue(String value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
        isValueSpecified = true;
        this.value = value;
    }

    public static Element getDefaultResourceElement(Linkbase parentLinkbase, Document ownerDocument)
    {
        Element rootElement;
        rootElement = Utility.createElementNS(parentLinkbase, ownerDocument,
                                              FLSpecificIdentifierFilter.NAMESPACE_URI,
                                              FLSpecificIdentifierFilter.ELEMENT_LOCAL_NAME);
        // Both required attributes get fixed defaults, value "identifier" and scheme "scheme", so
        // the new element loads without errors.
        setDefaultIdentifierValue(rootElement);
        setDefaultSchemeValue(rootElement);
        return rootElement;
    }

    protected static void setDefaultIdentifierValue(Element resourceElement)
    {
        resourceElement.setAttributeNS(null, FLSpecificIdentifierFilter.ATTRIBUTE_VALUE_LOCAL_NAME,
                                       "identifier");
    }

    public void setResourceElement(Linkbase parentLinkbase, Document ownerDocument, Element resourceElement)
    {
        // The base class writes scheme first; value follows only when it is specified.
        super.setResourceElement(parentLinkbase, ownerDocument, resourceElement);

        if (isValueSpecified)
        {
            resourceElement.setAttributeNS(null, FLSpecificIdentifierFilter.ATTRIBUTE_VALUE_LOCAL_NAME, value);
        }
    }

    public void clearAll()
    {
        super.clearAll();
        // nothing subordinate releation to clear;
    }

    public void unsetValue()
    {
        isValueSpecified = false;
        // Clearing both fields means setResourceElement stops writing value.
        this.value = null;
    }

    public boolean changeReferenceVariableName(QName oldVariableName, QName newVariableName)
    {
        boolean replaced = false;

        // The value rewrite below runs whatever super returns, so both attributes are always
        // processed. For example, if super returns false but replaceVariableNames returns text for
        // value, setValue stores that text and the method returns true.
        if(super.changeReferenceVariableName(oldVariableName, newVariableName))
        {
            replaced = true;
        }
        
        String value = getValue();
        if(null != value)
        {
            String replacedString = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),
                                                                           value, oldVariableName, newVariableName);
            if(null != replacedString)
            {
                setValue(replacedString);
                replaced = true;
            }
        }

        return replaced;
    }

}
