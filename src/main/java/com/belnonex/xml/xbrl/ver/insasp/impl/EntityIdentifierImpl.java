/*
 * Models the entityIdentifier element of the versioning-instance-aspects namespace, unlike the
 * dimensional components beside it. It is a leaf whose scheme and value are plain unqualified
 * attributes, read and written through the attribute store on each call, with no cached state of
 * its own.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.EntityIdentifier;

public final class EntityIdentifierImpl
    extends VersioningComponentIDAttributeImpl
    implements EntityIdentifier
{
    private static final long serialVersionUID = 5735501493861009449L;

    public EntityIdentifierImpl(Report ownerReport, String id, String xmlFilePath, int lineNumber,
        InnerInformation innerInformation, VersioningOption options)
    {
        super(ownerReport, id, xmlFilePath, lineNumber, innerInformation, options);
    }
    @Override
    protected String getComponentNamespaceURI_int()
    {
        return "http://xbrl.org/2010/versioning-instance-aspects";
    }
    @Override
    protected String getComponentLocalName_int()
    {
        return "entityIdentifier";
    }
    public String getScheme()
    {
        // The null namespace argument selects the unqualified scheme attribute.
        return getAttributeValue(null, "scheme");
    }

    public void setScheme(String value)
    {
        setAttribute(null, "scheme", value);
    }

    public String getValue()
    {
        // This no-argument form reads the attribute named value and is distinct from the inherited
        // getValue(Attribute, String).
        return getAttributeValue(null, "value");
    }

    public void setValue(String value)
    {
        setAttribute(null, "value", value);
    }

    @Override
    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_ENTITY_IDENTIFIER;
    }

    @Override
    public boolean isLocalElement()
    {
        return true;
    }
}
