package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;

import java.util.ResourceBundle;

/**
 * The class for definition tree data component.
 */
public final class DefinitionLinkDataImpl extends RelationLinkDataImpl implements DefinitionLinkData {

    /**
     * Loaded once per class with the default locale at load time, from the same base name as the
     * calculation link data.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.mes.Res");
    /**
     * Constructs a new definition link data.
     *
     * @param document the XBRL document component to which this link data belongs to
     */
    public DefinitionLinkDataImpl(XBRLDocument document){
        super(document);
    }

    /**
     * Inserts a link data into this link data.
     *
     * @param parent the parent link data to assisociate
     * @param child the target of this link date to assisociate
     *
     * @exception XBRLDataException
     *                <center>
     *                <table border cellspacing="1" cellpadding="5">
     *                <tr><th>code</th><th>cause</th></tr>
     *                <tr><td align="center">24577</td>
     *                <td>It's not a <definition> data in <toString()></td></tr>
     *                </table>
     *                </center>
     */
    public void insertChild(RelationLinkData parent, RelationLinkData child)
        throws XBRLDataException
    {
        // The parent's type is checked, not this object's; a parent of any other type is rejected
        // before the tree is touched.
        if(parent.getLinkDataType() != LinkData.LINK_DATA_TYPE_DEFINITION){
            //
            // It's not a <definition> data in <toString()>
            //
            String[] data = new String[1];
            // The localized word for definition links fills the message.
            data[0] = res.getString("definition");
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA , data, null);
        }
        super.insertChild(parent, child);
    }

    /**
     * Adds an arc and a target link data which consists its arc.
     *
     * @param parent the parent link data to assisociate
     * @param linkinfo the LinkInformation object which refers to a definition arc and its target
     *
     * @return true if successfully added
     *
     * @exception XBRLDataException
     *                <center>
     *                <table border cellspacing="1" cellpadding="5">
     *                <tr><th>code</th><th>cause</th></tr>
     *                <tr><td align="center">24577</td>
     *                <td>It's not a <definition> data in <toString()></td></tr>
     *                <tr><td align="center">24578</td>
     *                <td>It's not a DefinitionArc in <definition></td></tr>
     *                </table>
     *                </center>
     */
    public boolean addLinkInformation(RelationLinkData parent, LinkInformation linkinfo)
        throws XBRLDataException
    {
        // Both checks come before super, so a rejected call changes nothing.
        if(parent.getLinkDataType() != LinkData.LINK_DATA_TYPE_DEFINITION){
            //
            // It's not a <definition> data in <toString()
            //
            String[] data = new String[1];
            data[0] = res.getString("definition");
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA , data, null);
        }
        //
        // if linkinfo does not refer arc for <definition> link, then exception is thrown.
        //
        if (linkinfo.getArc().getArcType() != XBRLArc.ARC_TYPE_DEFINITION){
            //
            // It's not a DefintionArc in <definition>
            //
            String[] data = new String[1];
            data[0] = res.getString("definition");
            // Code 24578 reports an arc of the wrong type; the message carries the link name, not
            // the arc.
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION , data, null);
        }
        return super.addLinkInformation(parent, linkinfo);
    }

    /**
     * Gets the link type of this data.
     * @return the definition link data type
     */
    public short getLinkDataType(){
        // Must equal the type checked in insertChild and addLinkInformation.
        return LinkData.LINK_DATA_TYPE_DEFINITION;
    }
}
