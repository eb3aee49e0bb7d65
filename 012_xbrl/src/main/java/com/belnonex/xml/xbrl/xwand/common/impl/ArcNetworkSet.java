/*
 * Groups arcs into networks keyed by link role and arcrole, and creates each network lazily, only
 * when its arcrole is registered in the table built by the constructor. putArc chooses a route by
 * the arc type. An arc with a nonzero type goes to a two-level map: link role, then arcrole. An
 * arc with type 0 goes to a six-level map keyed by the owning link's namespace and local name, the
 * link role, the arc's own namespace and local name, then the arcrole. Each new network takes its
 * cycles setting from the matching ArcroleType. Map lookup and creation are synchronized on the
 * set, and an arc whose keys are null or whose arcrole is unknown is dropped without error.
 */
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
 * アークネットワークの集合を管理します。
 */
public final class ArcNetworkSet implements Serializable {

    private static final long serialVersionUID = -4901091989717320192L;

    private static final String[] XLINK_NAME = {"", "presentationLink", "calculationLink", "definitionLink",
            "labelLink", "referenceLink", "footnoteLink"};

    /**
     * Maps an arcrole URI to its ArcroleType and is filled only in the constructor, so only
     * arcroles present here can ever get a network.
     */
    private final Map m_arcroleToArcroleTypeMap;
    /**
     * Maps a link role to an inner map, which maps an arcrole to its ArcNetwork.
     */
    private final Map m_roleToArcroleToNetworkMap;
    /**
     * Used for arcs of type 0, nested as owner namespace, then owner local name, link role, arc
     * namespace, arc local name, and finally arcrole to ArcNetwork.
     */
    private final Map m_roleToArcroleToNetworkMapGNL;

    /**
     * A null array leaves the arcrole table empty, so every later lookup returns null and no arc
     * is ever stored. Types whose arcrole URI is null are skipped, and when two types share a URI
     * the later one replaces the earlier.
     */
    public ArcNetworkSet(ArcroleType[] arcroleTypes) {
        m_arcroleToArcroleTypeMap   = new HashMap();
        m_roleToArcroleToNetworkMap = new HashMap();
        m_roleToArcroleToNetworkMapGNL = new HashMap();

        if (arcroleTypes != null) {
            int count = arcroleTypes.length;
            for (int i = 0; i < count; i++) {
                ArcroleType arcroleType = arcroleTypes[i];

                String arcrole = arcroleType.getArcroleURI();
                if (arcrole != null) {
                    m_arcroleToArcroleTypeMap.put(arcrole, arcroleType);
                }
            }
        }
    }

    /**
     * アークネットワークに指定したアークを追加します。
     * @param arc アーク
     */
    public void putArc(RelationLink l1, RelationLink l2, Arc arc) throws XBRLDataException {
        // l1 and l2 are not inspected here; they are handed unchanged to the chosen network's
        // putArc.
        XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
        String linkRole = xlDecl.getRole();
        String arcrole = arc.getArcrole();

        ArcNetwork arcNetwork;
        // With type 0, the arc is keyed by both the link and the arc element names, so arcs with
        // the same role and arcrole but different elements land in separate networks.
        if (arc.getArcType() != 0) {
            arcNetwork = getArcNetwork(linkRole, arcrole);
        }
        else {
            String ownerNamespaceURI = getNamespaceURI(xlDecl);
            String ownerLocalName    = getLocalName(xlDecl);
            String namespaceURI      = getNamespaceURI(arc);
            String localName         = getLocalName(arc);

            arcNetwork = getArcNetworkGNL(ownerNamespaceURI, ownerLocalName, linkRole, namespaceURI, localName, arcrole);
        }

        // A null network means a key was null or the arcrole was not registered, and the arc is
        // then silently ignored.
        if (arcNetwork != null) {
            arcNetwork.putArc(l1, l2, arc);
        }
    }

    /**
     * Synchronized so that two callers cannot both create the inner map or network for the same
     * keys.
     */
    private synchronized ArcNetwork getArcNetwork(String linkRole, String arcrole) {
        if ((linkRole == null) || (arcrole == null)) {
            return null;
        }

        ArcNetwork arcNetwork;

        Map arcroleToNetworkMap  = (Map) m_roleToArcroleToNetworkMap.get(linkRole);

        // The inner map is stored even if no network is created below, so an unregistered arcrole
        // still leaves an empty entry for its link role.
        if (arcroleToNetworkMap == null) {
            arcroleToNetworkMap = new HashMap();
            m_roleToArcroleToNetworkMap.put(linkRole, arcroleToNetworkMap);
            arcNetwork = null;
        }
        else {
            arcNetwork = (ArcNetwork) arcroleToNetworkMap.get(arcrole);
        }

        // For example, the first call with link role R and registered arcrole A creates a network
        // with A's cycles setting, and every later call with R and A returns that same network.
        if (arcNetwork == null) {
            ArcroleType arcroleType = (ArcroleType) m_arcroleToArcroleTypeMap.get(arcrole);

            if (arcroleType != null) {
                arcNetwork = new ArcNetwork(arcroleType.getCyclesAllowed());
                arcroleToNetworkMap.put(arcrole, arcNetwork);
            }
        }

        return arcNetwork;
    }

    /**
     * ジェネリックリンク用のアークネットワークを取得します。
     */
    private synchronized ArcNetwork getArcNetworkGNL(String ownerNamespaceURI, String ownerLocalName, String linkRole, String namespaceURI, String localName, String arcrole) {
        // Any null key returns before the maps are touched, so no partial path of nested maps is
        // built.
        if ((ownerNamespaceURI == null) || (ownerLocalName == null) || (linkRole == null) || (namespaceURI == null) || (localName == null) || (arcrole == null)) {
            return null;
        }

        // Each level is created on demand and kept, even when the arcrole at the last level turns
        // out to be unregistered.
        Map m1 = (Map) m_roleToArcroleToNetworkMapGNL.get(ownerNamespaceURI);
        if (m1 == null) {
            m1 = new HashMap();
            m_roleToArcroleToNetworkMapGNL.put(ownerNamespaceURI, m1);
        }

        Map m2 = (Map) m1.get(ownerLocalName);
        if (m2 == null) {
            m2 = new HashMap();
            m1.put(ownerLocalName, m2);
        }

        Map m3 = (Map) m2.get(linkRole);
        if (m3 == null) {
            m3 = new HashMap();
            m2.put(linkRole, m3);
        }

        Map m4 = (Map) m3.get(namespaceURI);
        if (m4 == null) {
            m4 = new HashMap();
            m3.put(namespaceURI, m4);
        }

        Map m5 = (Map) m4.get(localName);
        if (m5 == null) {
            m5 = new HashMap();
            m4.put(localName, m5);
        }

        ArcNetwork arcNetwork = (ArcNetwork) m5.get(arcrole);
        if (arcNetwork == null) {
            ArcroleType arcroleType = (ArcroleType) m_arcroleToArcroleTypeMap.get(arcrole);

            if (arcroleType != null) {
                arcNetwork = new ArcNetwork(arcroleType.getCyclesAllowed());
                m5.put(arcrole, arcNetwork);
            }
        }

        return arcNetwork;
    }

    /**
     * These casts require the internal Arc and XLinkDecl types; any other implementation causes a
     * ClassCastException.
     */
    private String getNamespaceURI(Arc xlinkObject) {
        return ((ArcInt) xlinkObject).getNamespaceURI();
    }

    private String getLocalName(Arc xlinkObject) {
        return ((ArcInt) xlinkObject).getLocalName();
    }

    private String getNamespaceURI(XLinkDecl xlinkObject) {
        return ((XLinkDeclInt) xlinkObject).getNamespaceURI();
    }

    private String getLocalName(XLinkDecl xlinkObject) {
        return ((XLinkDeclInt) xlinkObject).getLocalName();
    }

}
