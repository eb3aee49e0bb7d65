package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelArc;

import java.util.Hashtable;

/**
 * Label arc components.
 *
 *
 * <table border>
 * <tr><th>property</th><th>meaning</th><th>value</th><th>arc roles</th></tr>
 * <tr><td>order</td><td>order of the arc</td><td>order of the arc</td><td>all</td></tr>
 * <tr><td>xlink:arcrole</td><td>Xlink:arc attribute</td><td>Xlink:arc attribute</td><td>all</td>
 * </table>
 *
 *
 */
public final class LabelArcImpl extends XBRLArcImpl implements LabelArc {

    // set of arcrole attributte value
    private static Hashtable arcroleSet; 
    static {
        // Used as a set: key and value are the same string and only containsKey is consulted.
        // Filled once at class load and never changed afterwards.
        arcroleSet = new Hashtable();
        arcroleSet.put("http://www.xbrl.org/linkprops/arc/element-label", "http://www.xbrl.org/linkprops/arc/element-label");        // element -> label
        arcroleSet.put("http://www.xbrl.org/linkprops/arc/label-element", "http://www.xbrl.org/linkprops/arc/label-element");		    // label -> element
    }

    /**
     * Creates a new label arc component of extended link.
     *
     * @param extlink the extended link component to which this label arc belongs
     */    
    public LabelArcImpl(XBRLXLinkDecl extlink){
        super(extlink);
    }

    /**
     * Sets the arcrole of this label arc.
     * <p>Label arcrole can have following values:
     * <table>
     * <tr>http://www.xbrl.org/linkprops/arc/element-label</tr>
     * <br>
     * <tr>http://www.xbrl.org/linkprops/arc/label-element</tr>
     * <br>
     * </table>
     * 
     * @param arcrole the arc_role value of label arc
     *
     * @exception XBRLDataException
     *                <center>
     *                <table border cellspacing="1" cellpadding="5">
     *                <tr><th>code</th><th>cause</th></tr>
     *                <tr><td align="center">4107</td>
     *                <td><arcrole> is not valid arcrule value in <toString()></td></tr>
     *                </table>
     *                </center>
     */
    public void setArcRole(String arcrole){
        // Null skips the check and is passed to super as is.
        if (arcrole != null){
            // Matching is exact and case-sensitive; any other role throws before super is called,
            // so the previous role stays.
            if (arcroleSet.containsKey(arcrole) == false){
                String[] data = new String[1];
                data[0] = arcrole;
                // <arcrole> is not valid arcrule value in <toString()>
                Object[] errinfo = new Object[2];
                errinfo[0] = this;
                errinfo[1] = arcrole;
                throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_ARCROLE, data, errinfo);
            }
        }
        super.setArcRole(arcrole);
    }

    /**
     * Gets the arc type of this arc.
     * @return the label arc type
     */
    public short getArcType(){
        // Arc type 4, distinct from calculation arcs (2) and definition arcs (3).
        return XBRLArc.ARC_TYPE_LABEL;	
    }
}
