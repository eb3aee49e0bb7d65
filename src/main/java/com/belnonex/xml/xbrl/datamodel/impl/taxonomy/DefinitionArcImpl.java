package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionArc;

/**
 * Definition arc components.
 *
 *
 * <table border>
 * <tr><th>property</th><th>meaning</th><th>value</th><th>arc roles</th></tr>
 * <tr><td>order</td><td>order of the arc</td><td>order of the arc</td><td>all</td></tr>
 * <tr><td>xlink:arcrole</td><td>Xlink:arc attribute</td><td>Xlink:arc attribute</td><td>all</td>
 * </table>
 *
 */
public final class DefinitionArcImpl extends RelationArcImpl implements DefinitionArc {
    /**
     * Creates a new definition arc component of extended link.
     *
     * @param extlink the extended link component to which this definition arc belongs
     */    
    public DefinitionArcImpl(XBRLXLinkDecl extlink){
        super(extlink);
    }

    /**
     * Gets the arc type of this arc.
     * 
     * @return the definition arc type
     */
    public short getArcType(){
        // Arc type 3 is the type that DefinitionLinkDataImpl.addLinkInformation requires; unlike
        // LabelArcImpl, this class places no limit on the arcrole.
        return XBRLArc.ARC_TYPE_DEFINITION;	
    }
}
