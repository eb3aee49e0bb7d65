package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The set of the networks of relations by an extended link (role) and an arcrole.
 *
 */
public final class ArcNetworkSet implements Serializable {
	
	private static final long serialVersionUID = -4901091989717320192L;

	private static final String[] linkElementNames = {
        "",
        "presentationLink",
        "calculationLink",
        "definitionLink",
        "labelLink",
        "referenceLink",
        "footnoteLink"
    };

    /**
     * A null array is allowed. Types without an arcrole URI are skipped, and a later type with the
     * same URI replaces an earlier one.
     */
    public ArcNetworkSet(ArcroleType[] atypes) {
        m_arcroleToArcroleTypeMap = new HashMap();
        m_roleToArcroleToNetworkMap = new HashMap();
        m_roleToArcroleToNetworkMapGNL = new HashMap();

        if (atypes != null) {
            for (int i = 0; i < atypes.length; i++) {
                ArcroleType aType = atypes[i];
                String arcrole = aType.getArcroleURI();
                if (arcrole != null) {
                    m_arcroleToArcroleTypeMap.put(arcrole, aType);
                }
            }
        }
    }

    private final Map m_arcroleToArcroleTypeMap; // Map<String, ArcroleType>.
    private final Map m_roleToArcroleToNetworkMap; // Map<String, Map<String, ArcNetwork>>.
    /**
     * Nested by link namespace, link local name, role, arc namespace, arc local name, then
     * arcrole.
     */
    private final Map m_roleToArcroleToNetworkMapGNL; // Map<String, Map<String, Map<String, Map<String, Map<String, Map<String, ArcNetwork>>>>>>.

    public void putArc(RelationLink fromRelation, RelationLink toRelation, Arc arc) throws XBRLDataException {
        ArcNetwork net = null;

        // Gets a related arc network by a pair of the extended link (role) and the arcrole of the arc.
        XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
        String role = xlDecl.getRole();
        String arcrole = arc.getArcrole();
        // Arc type 0 is keyed by link and arc element names as well as role and arcrole. All other
        // types share one network per role and arcrole pair.
        if (arc.getArcType() != 0) {
            net = getOrCreateNetwork(role, arcrole);
        } else {
            String namespaceURI = this.getArcNamespaceURI(arc);
            String localName = this.getArcLocalName(arc);
            String linkElementNsURI = this.getDeclNamespaceURI(xlDecl);
            String linkElementLocalName = this.getDeclLocalName(xlDecl);
            net = getOrCreateGroupedNetwork(linkElementNsURI, linkElementLocalName, role, namespaceURI, localName, arcrole);
        }

        // Appends the specified arc to the arc network.
        if (net != null) {
            net.putArc(fromRelation, toRelation, arc);
        }
    }

    /**
     * Gets the related arc network by the specified extended link role URI and arcrole URI.
     * A new arc network is created if it's required in this method.
     *
     *
     * @return the related arc network, or null if either argument is null or the arcrole is not declared.
     */
    private synchronized ArcNetwork getOrCreateNetwork(String role, String arcrole) {
        // A null key part gives no network, so the arc is not checked.
        if (role == null || arcrole == null) {
            return null;
        }

        // Get the related table by the extended link role.
        Map m_arcroleToArcNetworkMap = (Map)m_roleToArcroleToNetworkMap.get(role);
        if (m_arcroleToArcNetworkMap == null) {
            m_arcroleToArcNetworkMap = new HashMap(); // Map<String, ArcNetwork>.
            m_roleToArcroleToNetworkMap.put(role, m_arcroleToArcNetworkMap);
        }

        // Get the arc network in the table by the specified arcrole.
        ArcNetwork net = (ArcNetwork)m_arcroleToArcNetworkMap.get(arcrole);
        if (net == null) {
            // Gets the arcrole definition of this arcrole name.
            ArcroleType atype = (ArcroleType)m_arcroleToArcroleTypeMap.get(arcrole);
            if (atype != null) {
                // Creates a new arc network by the arcrole of the new arc, if the arcrole is declared,
                // otherwise no arc network is created.
                net = new ArcNetwork(atype.getCyclesAllowed());
                m_arcroleToArcNetworkMap.put(arcrole, net);
            }
            // An undeclared arcrole causes null returning.
        }
        return net;
    }

    /**
     * Gets the related arc network by the specified extended link element name, extended link role URI,
     * arc element name and arcrole URI.
     * A new arc network is created if it's required in this method.
     *
     *
     * @return the related arc network, or null if any argument is null or the arcrole is not declared.
     */
    private synchronized ArcNetwork getOrCreateGroupedNetwork(String linkElementNsURI, String linkElementLocalName, String role, String arcNsURI, String arcLocalName, String arcrole) {
        // Any null key part gives no network, so the arc is not checked.
        if (linkElementNsURI == null || linkElementLocalName == null || role == null || arcNsURI == null || arcLocalName == null || arcrole == null) {
            return null;
        }

        // Gets the related group by a namespace URI of the extended link element of the specified arc.
        Map m_linkElementLocalNameToNetworkMap = (Map)m_roleToArcroleToNetworkMapGNL.get(linkElementNsURI);
        if (m_linkElementLocalNameToNetworkMap == null) {
            m_linkElementLocalNameToNetworkMap = new HashMap();
            m_roleToArcroleToNetworkMapGNL.put(linkElementNsURI, m_linkElementLocalNameToNetworkMap);
        }

        // Gets the related group by a local name of the extended link element of the specified arc.
        Map m_roleToNetworkMap = (Map)m_linkElementLocalNameToNetworkMap.get(linkElementLocalName);
        if (m_roleToNetworkMap == null) {
            m_roleToNetworkMap = new HashMap();
            m_linkElementLocalNameToNetworkMap.put(linkElementLocalName, m_roleToNetworkMap);
        }

        // Gets the related group by the extended link role.
        Map m_arcNamespaceNameToNetworkMap = (Map)m_roleToNetworkMap.get(role);
        if (m_arcNamespaceNameToNetworkMap == null) {
            m_arcNamespaceNameToNetworkMap = new HashMap();
            m_roleToNetworkMap.put(role, m_arcNamespaceNameToNetworkMap);
        }

        Map m_arcLocalNameToNetworkMap = (Map)m_arcNamespaceNameToNetworkMap.get(arcNsURI);
        if (m_arcLocalNameToNetworkMap == null) {
            m_arcLocalNameToNetworkMap = new HashMap();
            m_arcNamespaceNameToNetworkMap.put(arcNsURI, m_arcLocalNameToNetworkMap);
        }

        Map m_arcroleToArcNetworkMap = (Map)m_arcLocalNameToNetworkMap.get(arcLocalName);
        if (m_arcroleToArcNetworkMap == null) {
            m_arcroleToArcNetworkMap = new HashMap();
            m_arcLocalNameToNetworkMap.put(arcLocalName, m_arcroleToArcNetworkMap);
        }

        // Get the arc network in the table by the specified arcrole.
        ArcNetwork net = (ArcNetwork)m_arcroleToArcNetworkMap.get(arcrole);
        if (net == null) {
            // Gets the arcrole definition of this arcrole name.
            ArcroleType atype = (ArcroleType)m_arcroleToArcroleTypeMap.get(arcrole);
            if (atype != null) {
                // Creates a new arc network by the specified arcrole, if the arcrole is declared,
                // otherwise no arc network is created.
                net = new ArcNetwork(atype.getCyclesAllowed());
                m_arcroleToArcNetworkMap.put(arcrole, net);
            }
            // An undeclared arcrole causes null returning.
        }
        return net;
    }

    private String getArcNamespaceURI(Arc arc) {
        // The arc must implement ArcInt, otherwise the cast throws ClassCastException.
        return ((ArcInt)arc).getNamespaceURI();
    }

    private String getArcLocalName(Arc arc) {
        return ((ArcInt)arc).getLocalName();
    }

    private String getDeclNamespaceURI(XLinkDecl xlDecl) {
        // The declaration must implement XLinkDeclInt, otherwise the cast throws
        // ClassCastException.
        return ((XLinkDeclInt)xlDecl).getNamespaceURI();
    }

    private String getDeclLocalName(XLinkDecl xlDecl) {
        return ((XLinkDeclInt)xlDecl).getLocalName();
    }
}
