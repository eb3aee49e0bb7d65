package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class represents a set of arc network.
 * This class is not intended to be extended by users.
 */
public final class ArcNetworkSet implements Serializable {
    private static final long serialVersionUID = -4901091989717320192L;

    /**
     * This array is indexed by link type code. Slot 0 is unused, so codes 1 to 6 map directly to
     * the standard link element names.
     */
    private static final String[] XLINK_NAME = {
        "",
        "presentationLink",
        "calculationLink",
        "definitionLink",
        "labelLink",
        "referenceLink",
        "footnoteLink"
    };

    /** arcroleURI -> ArcroleType */
    private final Map m_arcroleToArcroleTypeMap =
        new HashMap();
    /** roleURI -> (arcroleURI -> ArcNetwork) */
    private final Map m_roleToArcroleToNetworkMap =
        new HashMap();
    /** link ns -> (link local name -> (roleURI -> (arc ns -> (arc local name -> (arcroleURI -> ArcNetwork))))) */
    private final Map m_roleToArcroleToNetworkMapGNL =
        new HashMap();

    /**
     * Constructs a arc network set.
     * @param arcroleTypes an array of user-defined ArcroleType
     */
    public ArcNetworkSet(ArcroleType[] arcroleTypes) {
        // store ArcroleType by its URI
        if (arcroleTypes != null) {
            // Entries with a null URI are skipped, and a later type with the same URI replaces an
            // earlier one.
            for (int i = 0; i < arcroleTypes.length; i++) {
                ArcroleType arcroleType = arcroleTypes[i];
                String uri = arcroleType.getArcroleURI();
                if (uri != null) {
                    m_arcroleToArcroleTypeMap.put(uri, arcroleType);
                }
            }
        }
    }

    /**
     * Puts an arc in this ArcNetworkSet
     * @param fromLink the source relationlink of the arc.
     * @param toLink the target relationlink of the arc.
     * @param arc the arc.
     */
    public void putArc(RelationLink fromLink, RelationLink toLink, Arc arc)
        throws XBRLDataException
    {
        // set arc into ArcNetwork
        XLinkDecl ownerDecl = arc.getOwnerXLinkDecl();
        String ownerRole    = ownerDecl.getRole();
        String arcArcRole = arc.getArcrole();
        ArcNetwork network = null;
        // Arc type 0 is a generic arc. Standard arcs are grouped by role and arcrole only. Generic
        // arcs are also grouped by the link and arc element names, so generic and standard
        // networks never share cycle state.
        if (arc.getArcType() != 0) {
            network = getArcNetwork(ownerRole, arcArcRole);
        } else {
            // generic arc
            String arcNS = getNamespaceURI(arc);
            String arcLN = getLocalName(arc);
            String linkNS = getNamespaceURI(ownerDecl);
            String linkLN = getLocalName(ownerDecl);
            network = getArcNetworkGNL(linkNS, linkLN, ownerRole, arcNS, arcLN, arcArcRole);
        }
        // A null network means the role or arcrole is missing, a name could not be determined, or
        // the arcrole has no registered ArcroleType. The arc is then not checked for cycles.
        if (network != null) {
            network.putArc(fromLink, toLink, arc);
        }
    }

    /**
     * Returns an ArcNetwork for the role and arcrole
     * @param ownerRole the role uri
     * @param arcArcRole the arcrole uri
     * @return an ArcNetwork
     */
    private synchronized ArcNetwork getArcNetwork(String ownerRole, String arcArcRole) {
        // Networks are created lazily under this object's lock, so concurrent callers for the same
        // key share a single network.
        if (ownerRole == null || arcArcRole == null) {
            return null;
        }
        Map am = (Map) m_roleToArcroleToNetworkMap.get(ownerRole);
        if (am == null) {
            am = new HashMap();
            m_roleToArcroleToNetworkMap.put(ownerRole, am);
        }
        ArcNetwork network = (ArcNetwork) am.get(arcArcRole);
        // Only arcroles registered in the constructor get a network. For any other arcrole null is
        // returned and not cached, so the lookup repeats for each arc. The empty role map created
        // above still remains.
        if (network == null) {
            ArcroleType arcroleType = (ArcroleType) m_arcroleToArcroleTypeMap.get(arcArcRole);
            if (arcroleType != null) {
                network = new ArcNetwork(arcroleType.getCyclesAllowed());
                am.put(arcArcRole, network);
            }
        }
        return network;
    }

    /**
     * Returns an ArcNetwork for a generic arc
     * @param ownerNS the link namespace uri
     * @param ownerLN the link local name
     * @param ownerRole the role uri
     * @param arcNS the arc namespace uri
     * @param arcLN the arc local name
     * @param arcArcRole the arcrole uri
     * @return an ArcNetwork
     */
    private synchronized ArcNetwork getArcNetworkGNL(
        String ownerNS,
        String ownerLN,
        String ownerRole,
        String arcNS,
        String arcLN,
        String arcArcRole)
    {
        // Any null name component means no network. getLocalName returns null for unknown link
        // types, which ends here.
        if (ownerNS == null || ownerLN == null || ownerRole == null ||
            arcNS == null || arcLN == null || arcArcRole == null)
        {
            return null;
        }
        // The nesting order is link namespace, link local name, role, arc namespace, arc local
        // name, arcrole, matching the field declaration.
        Map nsm = (Map) m_roleToArcroleToNetworkMapGNL.get(ownerNS);
        if (nsm == null) {
            nsm = new HashMap();
            m_roleToArcroleToNetworkMapGNL.put(ownerNS, nsm);
        }
        Map lnm = (Map) nsm.get(ownerLN);
        if (lnm == null) {
            lnm = new HashMap();
            nsm.put(ownerLN, lnm);
        }
        Map rm = (Map) lnm.get(ownerRole);
        if (rm == null) {
            rm = new HashMap();
            lnm.put(ownerRole, rm);
        }
        Map nsanm = (Map) rm.get(arcNS);
        if (nsanm == null) {
            nsanm = new HashMap();
            rm.put(arcNS, nsanm);
        }
        Map anm = (Map) nsanm.get(arcLN);
        if (anm == null) {
            anm = new HashMap();
            nsanm.put(arcLN, anm);
        }
        ArcNetwork network = (ArcNetwork) anm.get(arcArcRole);
        if (network == null) {
            ArcroleType arcroleType = (ArcroleType) m_arcroleToArcroleTypeMap.get(arcArcRole);
            if (arcroleType != null) {
                network = new ArcNetwork(arcroleType.getCyclesAllowed());
                anm.put(arcArcRole, network);
            }
        }
        return network;
    }

    // -----------------------------------------------------------------
    // Utils
    // -----------------------------------------------------------------

    private String getNamespaceURI(Arc arc) {
        // Every arc passed in must implement ArcInt, otherwise this cast throws
        // ClassCastException.
        return ((ArcInt) arc).getNamespaceURI();
    }

    private String getLocalName(Arc arc) {
        return ((ArcInt) arc).getLocalName();
    }

    private String getNamespaceURI(XLinkDecl xlinkDecl) {
        if (xlinkDecl instanceof UserXLinkDecl) {
            return ((UserXLinkDecl) xlinkDecl).getNamespaceURI();
        } else {
            // Any decl that is not a UserXLinkDecl is treated as a standard link in the 2003
            // linkbase namespace.
            return "http://www.xbrl.org/2003/linkbase";
        }
    }

    private String getLocalName(XLinkDecl xlinkDecl) {
        if (xlinkDecl instanceof UserXLinkDecl) {
            return ((UserXLinkDecl) xlinkDecl).getLocalName();
        } else {
            // Non-user decls must implement XLinkDeclInt. Type codes outside 1 to 6 fall through
            // to null.
            short linkType = ((XLinkDeclInt) xlinkDecl).getLinkType();
            if (linkType >= 1
                && linkType <= 6)
            {
                return XLINK_NAME[linkType];
            }
        }
        return null;
    }

}
