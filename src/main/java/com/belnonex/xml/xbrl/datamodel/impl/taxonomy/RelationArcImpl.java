/*
 * Abstract base for relation arcs, such as the presentation arc, that restricts the arcrole to a
 * fixed set of six role strings before handing it to XBRLArcImpl, while subclasses supply the arc
 * type. A null arcrole passes without a check.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationArc;

import java.util.Hashtable;

/**
 * Implements RelationArc of XBRLDOM.
 *
 */
public abstract class RelationArcImpl extends XBRLArcImpl implements RelationArc
{
    /* Set of permitted arcrole*/
    private static Hashtable arcroleSet;
    /**
     * Built once at class initialization and used by every subclass that inherits setArcRole; each
     * role is both key and value, and only the keys are checked.
     */
    static
    {
        arcroleSet = new Hashtable();
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/parent-child",
			"http://www.xbrl.org/linkprops/arc/parent-child");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/child-parent",
			"http://www.xbrl.org/linkprops/arc/child-parent");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/element-dimension",
			"http://www.xbrl.org/linkprops/arc/element-dimension");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/dimension-element",
			"http://www.xbrl.org/linkprops/arc/dimension-element");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/flow-stock",
			"http://www.xbrl.org/linkprops/arc/flow-stock");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/stock-flow",
			"http://www.xbrl.org/linkprops/arc/stock-flow");
    }

    /**
     * Constructs an RelationArcImpl object.
     * @param xlinkDecl XLinkDecl to own this RelationArc.
     */
    public RelationArcImpl(XBRLXLinkDecl xlinkDecl)
    {
		super(xlinkDecl);
	}

    /**
     * {@inheritDoc}
     */
    public void setArcRole(String arcrole)
    {
        // Lookup is by exact string equality, so a role differing in case or carrying extra
        // whitespace is rejected with the unknown arcrole error.
        if (arcrole != null && !arcroleSet.containsKey(arcrole))
        {
            String[] params = {arcrole};
            Object[] params2 = {this, arcrole};
            // Illegal arcrole used
            throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_ARCROLE, params, params2);
        }
        // Reached only for null or a listed role.
        super.setArcRole(arcrole);
    }
}
