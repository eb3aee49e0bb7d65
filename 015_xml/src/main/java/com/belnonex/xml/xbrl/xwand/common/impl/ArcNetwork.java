/*
 * Detects cycles in one network of arcs as the arcs are added, following the cyclesAllowed value
 * of the network's arcrole type. putArc looks up the source and target anchors in reachability
 * maps kept transitively closed, throws an XBRLDataException for a self-loop, a directed cycle or,
 * under none, an undirected cycle, and then extends the maps through addWithClosure. Each check
 * therefore sees exactly the arcs put before it; with any other cyclesAllowed value nothing is
 * checked or recorded.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ArcNetwork implements Serializable {
	
	private static final long serialVersionUID = 4496838597118832789L;
	
	public ArcNetwork(String cyclesAllowed) {
        // none forbids directed and undirected cycles, undirected forbids only directed ones, and
        // any other value, null included, turns checking off.
        if ("none".equals(cyclesAllowed)) {
            m_checkLoop = true;
            m_directedOnly = false;
        } else if ("undirected".equals(cyclesAllowed)) {
            m_checkLoop = true;
            m_directedOnly = true;
        } else {
            m_checkLoop = false; // Any other value allows all cycles.
            m_directedOnly = false;
        }

        m_target2DNs = new HashMap();
        m_source2DNs = new HashMap();
        m_sourceTarget2DNs = new HashMap(); // Not used if m_directedOnly == true.
    }

    /**
     * When false, putArc returns without touching any map.
     */
    private final boolean m_checkLoop;
    /**
     * True when undirected cycles are allowed, so only the directed maps are maintained.
     */
    private final boolean m_directedOnly;

    /**
     * Anchor to the set of anchors reachable from it through one or more arcs.
     */
    private final Map m_source2DNs;
    /**
     * Anchor to the set of anchors that reach it, the reverse of m_source2DNs.
     */
    private final Map m_target2DNs;
    /**
     * Anchor to the set of anchors joined to it by any path regardless of arc direction; it serves
     * as both forward and reverse map, so its entries stay symmetric.
     */
    private final Map m_sourceTarget2DNs;

    public void putArc(RelationLink source, RelationLink target, Arc arc) throws XBRLDataException {
        if (m_checkLoop) {
            Anchor sourceAnchor = source.getAnchor();
            Anchor targetAnchor = target.getAnchor();
            
            // Anchors are compared by identity; a self-loop throws 4178 before the try block, so
            // it is never recorded in the maps.
            if (sourceAnchor == targetAnchor) {
                XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
                String anchorName = getAnchorDisplayName(source);
                StringBuffer msg = new StringBuffer(128);
                msg.append("role='").append(xlDecl.getRole());
                msg.append("', arcrole='").append(arc.getArcrole());
                msg.append("', ").append(anchorName).append(" -> ").append(anchorName);
                throw new XBRLDataException(4178,     new String[] { msg.toString() },
                                            new Object[] { arc, source });
            } 
            
            try {
                // A source already reachable from the target means this arc closes a directed
                // cycle: after A->B and B->C, m_source2DNs holds A:{B,C} and B:{C}, so adding C->A
                // finds C under A and throws 4176 with the path C -> A -> ... -> C.
                Set forwardS = (Set)m_source2DNs.get(targetAnchor);
                // Failing that, a source already joined to the target regardless of direction
                // means an undirected cycle: under none, after A->B and A->C the undirected map
                // holds C:{B,A}, so B->C throws 4177.
                Set undS = m_directedOnly ? null : (Set)m_sourceTarget2DNs.get(targetAnchor);

                if (forwardS != null && forwardS.contains(sourceAnchor) || 
                        undS != null && undS.contains(sourceAnchor)) {
                    XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
                    
                    if (forwardS != null && forwardS.contains(sourceAnchor)) {
                        String anchorName = getAnchorDisplayName(source);
                        String targetAnchorName = getAnchorDisplayName(target);
                        StringBuffer msg = new StringBuffer(128);
                        msg.append("role='").append(xlDecl.getRole());
                        msg.append("', arcrole='").append(arc.getArcrole());
                        msg.append("', ").append(anchorName).append(" -> ").append(targetAnchorName).append(" -> ... -> ").append(anchorName);
                        throw new XBRLDataException(4176,     new String[] { msg.toString() }, 
                                                    new Object[] { arc, source, target });
                    }
                    
                    // (undS != null && undS.contains(sourceAnchor))
                    String anchorName = getAnchorDisplayName(source);
                    String targetAnchorName = getAnchorDisplayName(target);
                    StringBuffer msg = new StringBuffer(128);
                    msg.append("role='").append(xlDecl.getRole());
                    msg.append("', arcrole='").append(arc.getArcrole());
                    msg.append("', ").append(anchorName).append(" -> ").append(targetAnchorName).append(" -> ...");
                    throw new XBRLDataException(4177,     new String[] { msg.toString() }, 
                                                new Object[] { arc, source, target });
                }
            }
            finally {
                // Adds the reverse and forward dependency names even if a loop is detected.
                addWithClosure(sourceAnchor, targetAnchor, true, m_source2DNs, m_target2DNs);
                // The undirected map is passed as both forward and reverse argument, so every link
                // is stored in both directions.
                if (!m_directedOnly) {
                    addWithClosure(sourceAnchor, targetAnchor, true, m_sourceTarget2DNs, m_sourceTarget2DNs);
                }
            }
        }
    }

    /**
     * With calcClosure true, every predecessor of the source gets the target and all of the
     * target's successors, and the source gets the target's successors, before the edge itself is
     * stored; recursive calls pass false and store a single edge each. For A->B then B->C, the
     * reverse set of B is {A}, so A->C is added, giving forward sets A:{B,C} and B:{C}. Self-edges
     * are never stored.
     */
    private void addWithClosure(Anchor sourceAnchor, Anchor targetAnchor, boolean calcClosure, Map forwardDNs, Map reverseDNs) {
        if (sourceAnchor == targetAnchor) {
            return;
        }
        
        if (calcClosure) {
            // Gets a set of all the relation names the arc's source directly or indirectly depends on.
            Set reverseS = (Set)reverseDNs.get(sourceAnchor); // Dependencies of the source name.
            Set forwardS = (Set)forwardDNs.get(targetAnchor); // Deps of the target name.
            if (reverseS != null) {
                // Caluculates recursively
                for (Iterator it = reverseS.iterator(); it.hasNext(); ) {
                    Anchor predAnchor = (Anchor)it.next();
                    addWithClosure(predAnchor, targetAnchor, false/*do not expand the set of target anchors*/, forwardDNs, reverseDNs);
                    if (forwardS != null) {
                        for (Iterator it2 = forwardS.iterator(); it2.hasNext(); ) {
                            addWithClosure(predAnchor, (Anchor)it2.next(), false, forwardDNs, reverseDNs);
                        }
                    }
                }
            }
            if (forwardS != null) {
                // Caluculates recursively
                for (Iterator it = forwardS.iterator(); it.hasNext(); ) {
                    addWithClosure(sourceAnchor, (Anchor)it.next(), false/*do not expand the set of source anchors*/, forwardDNs, reverseDNs);
                }
            }
        }

        // Registers the new source=target relation to the dependency list.
        Set forwardS = (Set)forwardDNs.get(sourceAnchor);
        if (forwardS == null) {
            forwardS = new HashSet();
            forwardDNs.put(sourceAnchor, forwardS);
        }
        forwardS.add(targetAnchor);

        // Registers the new target->source relation to the reverse dependency list.
        Set reverseS = (Set)reverseDNs.get(targetAnchor);
        if (reverseS == null) {
            reverseS = new HashSet();
            reverseDNs.put(targetAnchor, reverseS);
        }
        reverseS.add(sourceAnchor);
    }
    
    private String getAnchorDisplayName(RelationLink relLink) {
        Anchor anchor = relLink.getAnchor();
        
        // An arc whose link has no anchor, or whose anchor has no display name, appears as an
        // empty string in the error message.
        String displayName = (anchor != null) ? XBRLUtils.getDisplayName(anchor) : null;
        if (displayName == null) {
            displayName = "";
        }
        
        return displayName;
    }
}
