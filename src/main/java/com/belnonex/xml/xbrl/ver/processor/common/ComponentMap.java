package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;
import com.belnonex.xml.xbrl.ver.util.DOMResource;
import com.belnonex.xml.xbrl.ver.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * component/node association management class.<br>
 */
public final class ComponentMap
{
    /**
     * report list.
     */
    private final VersioningComponentListImpl<Report> reportList =
        new VersioningComponentListImpl<Report>();

    /**
     * document list.
     */
    private final List<DOMResource> documentList =
        new ArrayList<DOMResource>();

    /**
     * Map containing component/node association.<br>
     */
    private final Map<VersioningComponent, Node> componentNodes =
        new HashMap<VersioningComponent, Node>(1024);

    public ComponentMap()
    {
    }

    /**
     * Get report list.
     * @return Report list.
     */
    public VersioningComponentList<Report> getReports()
    {
        // Returns the internal list itself, not a copy, so callers see later additions and their
        // own changes affect this map.
        return this.reportList;
    }

    /**
     * Get report with system ID.
     * @param systemID System ID.
     * @return report, or null if no report matches.
     */
    public Report getReport(
        final String systemID)
    {
        Report matchingReport = null;

        VersioningComponentList<Report> reportList = this.getReports();
        // Linear scan in insertion order, comparing with isSameURI rather than equals. When
        // several reports match, the one added first wins.
        for (int i = 0, l = reportList.size(); i < l; ++i)
        {
            Report report = reportList.get(i);

            if (StringUtils.isSameURI(report.getSystemId(), systemID))
            {
                matchingReport = report;
                break;
            }
        }

        return matchingReport;
    }

    /**
     * No duplicate check. A second report with an equivalent system ID is stored, but getReport
     * keeps returning the earlier one.
     */
    public void addReport(Report report)
    {
        this.reportList.add(report);
    }

    /**
     * Get document list.
     * @return Document list.
     */
    public List<DOMResource> getDocuments()
    {
        return this.documentList;
    }

    /**
     * Get document with document resource system id.
     * @param systemID System ID.
     * @return document, or null if no document matches.
     */
    public DOMResource getDocument(String systemID)
    {
        DOMResource matchingDocument = null;

        // Same first-match rule as getReport: documents are scanned in insertion order and
        // compared with isSameURI.
        for (DOMResource document : this.getDocuments())
        {
            if (StringUtils.isSameURI(document.getSystemId(), systemID))
            {
                matchingDocument = document;
                break;
            }
        }

        return matchingDocument;
    }

    public void addDocument(DOMResource document)
    {
        this.documentList.add(document);
    }

    /**
     * Get DOM node corresponding to component.<br>
     * @param component Component
     * @return DOM node, or null if no corresponding node was found.
     */
    public Node getNode(VersioningComponent component)
    {
        // HashMap lookup, so the component's equals and hashCode decide the match.
        return this.componentNodes.get(component);
    }

    /**
     * Get component corresponding to DOM node.<br>
     * @param node DOM node.
     * @return Component, or null if no corresponding component was found.
     */
    public VersioningComponent getComponent(Node node)
    {
        // The reverse lookup scans every entry, so its cost grows with the map size. Nodes are
        // compared by identity, not by DOM equality. If one node was put for several components,
        // which one is returned depends on HashMap iteration order.
        VersioningComponent matchingComponent = null;

        Set<Map.Entry<VersioningComponent, Node>> componentNodeSet =
            this.componentNodes.entrySet();
        for (Map.Entry<VersioningComponent, Node> componentNode :
            componentNodeSet)
        {
            if (componentNode.getValue() == node)
            {
                matchingComponent = componentNode.getKey();
                break;
            }
        }

        return matchingComponent;
    }

    /**
     * Associate DOM node with component.<br>
     * @param component Component
     * @param node Corresponding DOM node.
     */
    public void putNode(VersioningComponent component, Node node)
    {
        // Each component maps to one node. Putting the same component again replaces its earlier
        // node.
        this.componentNodes.put(component, node);
    }
}
