/*
 * Models the drsNetwork element of the versioning-dimensions namespace, a leaf that only stores
 * axis and linkrole as unqualified attributes. ConceptImpl reads both through its own getAxis and
 * getLinkrole. For this child it supplies fixed definition-link, definition-arc and domain-member
 * values itself rather than reading them here.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetwork;

public final class DRSNetworkImpl
    extends VersioningComponentIDAttributeImpl
    implements DRSNetwork
{
    private static final long serialVersionUID = 36709570204249786L;

    public DRSNetworkImpl(Report ownerReport, String id, String xmlFilePath, int lineNumber,
        InnerInformation innerInformation, VersioningOption options)
    {
        super(ownerReport, id, xmlFilePath, lineNumber, innerInformation, options);
    }
    @Override
    protected String getComponentNamespaceURI_int()
    {
        return "http://xbrl.org/2013/versioning-dimensions";
    }
    @Override
    protected String getComponentLocalName_int()
    {
        return "drsNetwork";
    }

    public final String getAxis()
    {
        // Axis text as stored; ConceptImpl tests it for self, child and descendant.
        return getAttributeValue(null, "axis");
    }
    public final void setAxis(String value)
    {
        setAttribute(null, "axis", value);
    }

    public String getLinkrole()
    {
        return getAttributeValue(null, "linkrole");
    }
    public void setLinkrole(String value)
    {
        setAttribute(null, "linkrole", value);
    }

    @Override
    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_DRS_NETWORK;
    }

    @Override
    public boolean isLocalElement()
    {
        return true;
    }
}
