/*
 * Arc restricted to footnote links. setArcRole accepts only null or one of the two arcroles in a
 * class-wide table before handing the value to XBRLArcImpl. getArcType always reports the footnote
 * arc type, which FootnoteLinkDataImpl.setLinkInformation checks.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteArc;

import java.util.Hashtable;

/**
 * Footnote-arc implementation class.
 */
public final class FootnoteArcImpl extends XBRLArcImpl implements FootnoteArc {

    /**
     * Shared by all instances and filled once in the static block, which runs before any instance
     * exists; only key membership is tested, and each value mirrors its key.
     */
    private static Hashtable arcroleSet;

    /**
     * Constructor.
     * 
     * @param xlinkDecl XLink declaration part
     */
    public FootnoteArcImpl(XBRLXLinkDecl xlinkDecl) {
        super(xlinkDecl);
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl#setArcRole(java.lang.String)
     */
    public void setArcRole(String arcRole) {
        // Null skips the check and goes to the superclass. Any other string outside the table,
        // even one that differs only in case, throws ERROR_UNKNOWN_ARCROLE before the superclass
        // setter runs, so the stored role is unchanged.
        if (arcRole != null && !arcroleSet.containsKey(arcRole)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_UNKNOWN_ARCROLE,
                new String[] {arcRole},
                new Object[] {this, arcRole}
            );
        }
        super.setArcRole(arcRole);
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.common.XBRLArc#getArcType()
     */
    public short getArcType() {
        return XBRLArc.ARC_TYPE_FOOTNOTE;
    }

    static {
        arcroleSet = new Hashtable();
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/fact-footnote",
            "http://www.xbrl.org/linkprops/arc/fact-footnote"
        );
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/footnote-fact",
            "http://www.xbrl.org/linkprops/arc/footnote-fact"
        );
    }

}
