/*
 * Abstract base that adds read and write access to an unqualified axis attribute on top of the
 * ID-attribute component. RelationshipsImpl reads this value in getAllRelationLinkModels to choose
 * self, child, descendant or DRS traversal. Both accessors are final, so subclasses cannot change
 * how the axis is stored.
 */
package com.belnonex.xml.xbrl.ver.relset.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.relset.AxisAttributeHolder;

public abstract class VersioningComponentAxisAttributeImpl 
    extends VersioningComponentIDAttributeImpl implements AxisAttributeHolder {

    private static final long serialVersionUID  = -806136747616327095L;

    public VersioningComponentAxisAttributeImpl(

        Report          ownerReport, 
        String          namespaceURI, 
        String          localName, 
        int             schemaNodeID,
        InnerInformation innerInfo,
        VersioningOption versioningOption

    ) {
        super( ownerReport, namespaceURI, localName, schemaNodeID, innerInfo, versioningOption );
    }

    public final String getAxis() {
        // The value is read through the generic attribute lookup with no namespace, so setAxis and
        // getAxis always use the same attribute.
        return this.getAttributeValue( null, "axis" );
    }
    public final void setAxis( String axis ) {
        this.setAttribute( null, "axis", axis );
    }
}
