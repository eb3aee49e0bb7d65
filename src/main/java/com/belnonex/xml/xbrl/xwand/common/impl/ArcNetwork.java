package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An instance of this class represents a network of arcs.
 * This class is not intended to be extended by users.
 */
final class ArcNetwork implements Serializable {
    private static final long serialVersionUID = 4496838597118832789L;

    private final boolean m_checkLoop;
    private final boolean m_directedOnly;

    /**
     * m_source2DNs maps each anchor to every anchor it reaches through recorded arcs. m_target2DNs
     * maps each anchor to every anchor that reaches it. The two are kept as mirror images.
     */
    private final Map m_source2DNs;
    private final Map m_target2DNs;
    /**
     * This map serves as both the source and the target map, so every arc is stored in both
     * directions. It records which anchors are connected regardless of arc direction.
     */
    private final Map m_sourceTarget2DNs;

    /**
     * Constructs a network of arcs.
     */
    public ArcNetwork(String cyclesAllowed) {
        // "none" rejects directed and undirected cycles, and "undirected" rejects only directed
        // cycles. Any other value, including null, disables checking.
        if ("none".equals(cyclesAllowed)) {
            m_checkLoop = true;
            m_directedOnly = false;
        } else if ("undirected".equals(cyclesAllowed)) {
            m_checkLoop = true;
            m_directedOnly = true;
        } else {
            m_checkLoop = false;
            m_directedOnly = false;
        }
        m_target2DNs = new HashMap();
        m_source2DNs = new HashMap();
        m_sourceTarget2DNs = new HashMap();
    }

    /**
     * Put an arc
     * @param fromLink the source RelationLink of the Arc
     * @param toLink the target RelationLink of the Arc
     * @param arc the Arc to be created
     * @exception XBRLDataException
     */
    public void putArc(RelationLink fromLink, RelationLink toLink, Arc arc)
        throws XBRLDataException
    {
        // When checking is disabled nothing is recorded, so the maps stay empty.
        if (!m_checkLoop) return;

        Anchor from = fromLink.getAnchor();
        Anchor to   = toLink.getAnchor();

        // Anchors are compared by identity, so two distinct objects with the same name are not
        // treated as a self relationship.
        if (from == to) {
            // self relationship
            XLinkDecl ownerDecl = arc.getOwnerXLinkDecl();
            String fromName = toDN(fromLink);
            String message =
                "role='"+ownerDecl.getRole()+"', "+
                "arcrole='"+arc.getArcrole()+"', "+
                fromName+" -> "+fromName;
            throw new XBRLDataException(XBRLDataException.ERROR_SELF_LOOP_OF_ARCS_DETECTED,
                new String[] { message },
                new Object[] { arc, fromLink });
        }

        // The finally block records the arc even when a cycle is reported, so later arcs are
        // checked against it too.
        try {
            // If the target already reaches the source, the new arc closes a directed cycle.
            // Example: after A->B and B->C, the set for A is {B, C}, so adding C->A fails with
            // 4176.
            Set s2d = (Set) m_source2DNs.get(to);
            // The directed test runs first, so an arc that closes both kinds of cycle is reported
            // as 4176.
            Set st2d = m_directedOnly ? null : (Set) m_sourceTarget2DNs.get(to);
            if (s2d != null && s2d.contains(from)) {
                // cycle relationship
                XLinkDecl ownerDecl = arc.getOwnerXLinkDecl();
                String fromName = toDN(fromLink);
                String toName = toDN(toLink);
                String message =
                    "role='"+ownerDecl.getRole()+"', "+
                    "arcrole='"+arc.getArcrole()+"', "+
                    fromName+" -> "+toName+" -> ... -> "+fromName;
                throw new XBRLDataException(XBRLDataException.ERROR_DIRECTED_LOOP_OF_ARCS_DETECTED,
                    new String[] { message },
                    new Object[] { arc, fromLink, toLink });
            } else if (st2d != null && st2d.contains(from)) {
                // undirected cycle relationship
                XLinkDecl ownerDecl = arc.getOwnerXLinkDecl();
                String fromName = toDN(fromLink);
                String toName = toDN(toLink);
                String message =
                    "role='"+ownerDecl.getRole()+"', "+
                    "arcrole='"+arc.getArcrole()+"', "+
                    fromName+" -> "+toName+" -> ...";
                throw new XBRLDataException(XBRLDataException.ERROR_UNDIRECTED_LOOP_OF_ARCS_DETECTED,
                    new String[] { message },
                    new Object[] { arc, fromLink, toLink });
            }
        } finally {
            expandArcs(from, to, true, m_source2DNs, m_target2DNs);
            if (!m_directedOnly) {
                expandArcs(from, to, true, m_sourceTarget2DNs, m_sourceTarget2DNs);
            }
        }
    }

    /**
     * Expand arcs
     */
    private void expandArcs(
        Anchor from,
        Anchor to,
        boolean recursive,
        Map source2DNs,
        Map target2DNs)
    {
        // A pair with identical ends is skipped, which keeps an anchor out of its own set when the
        // anchors around the new arc include one of its ends.
        if (from == to) return;

        // Only the top-level call spreads reachability. Every anchor reaching the source is linked
        // to the target and to every anchor the target reaches, and the source is linked to every
        // anchor the target reaches. The nested
        // calls register a single pair. Example: with A->B recorded, adding B->C also registers
        // A->C.
        if (recursive) {
            // find related relationships
            Set d2ns = (Set) target2DNs.get(from);
            Set s2ns = (Set) source2DNs.get(to);
            if (d2ns != null) {
                Iterator iter = d2ns.iterator();
                while (iter.hasNext()) {
                    Anchor pred = (Anchor) iter.next();
                    expandArcs(pred, to, false, source2DNs, target2DNs);
                    if (s2ns != null) {
                        Iterator iter2 = s2ns.iterator();
                        while (iter2.hasNext()) {
                            expandArcs(pred, (Anchor) iter2.next(), false, source2DNs, target2DNs);
                        }
                    }
                }
            }
            if (s2ns != null) {
                Iterator iter = s2ns.iterator();
                while (iter.hasNext()) {
                    expandArcs(from, (Anchor) iter.next(), false, source2DNs, target2DNs);
                }
            }
        }

        // register an arc
        Set d2ds = null;
        if ((d2ds = (Set) source2DNs.get(from)) == null) {
            d2ds = new HashSet();
            source2DNs.put(from, d2ds);
        }
        d2ds.add(to);

        Set s2ds = null;
        if ((s2ds = (Set) target2DNs.get(to)) == null) {
            s2ds = new HashSet();
            target2DNs.put(to, s2ds);
        }
        s2ds.add(from);
    }

    /**
     * Converts a RelationLink into a name string for messages
     * @param relLink the RelationLink
     * @return the name string
     */
    private String toDN(RelationLink relLink) {
        String namespace = null;
        String name = null;
        Anchor anchor = relLink.getAnchor();
        // An unresolved anchor is shown by its own string form. Other anchors are shown as
        // {namespace}name.
        if (anchor instanceof UnresolvedAnchor) {
            // If the anchor is unresolved, resolved anchor is unknown.
            name = anchor.toString();
        } else {
            namespace = XBRLUtils.getNamespace(anchor);
            name      = XBRLUtils.getName(anchor);
            name = new StringBuffer()
                .append("{").append(namespace).append("}")
                .append(name).toString();
        }
        return name;
    }

}
