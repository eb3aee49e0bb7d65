package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Exporter to CSV file for Definition Link, Presentation Link, or Calculation Link.
 * 
 */
public abstract class TECSVExporterRelationLink extends TECSVExporterLink
{
    /**
     * Constructor.
     * 
     * @param type
     *            the link type
     * @param taxSetModel
     *            the taxonomy set model
     * @param editabilityModel
     *            the taxonomy editability model
     * @param defaultCSVFile
     *            the default export CSV file
     */
    public TECSVExporterRelationLink(short type,
                                     TaxonomySetModel taxSetModel,
                                     TaxonomyEditabilityModel editabilityModel,
                                     File defaultCSVFile)
    {
        super(type,
              taxSetModel,
              editabilityModel,
              defaultCSVFile);
    }


    /**
     * Returns the CSV columns of the relation link type.
     * 
     * @return the CSV columns of the relation link type
     */
    protected abstract TECSVColumnsRelationLink getTECSVColumnsRelationLink();


    /**
     * Exports a CSV record for all root relation links in the taxonomy.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @throws CSVToolException when CSV tool error occurred
     */
    public void export(CSVToolHandler csvToolHandler,
                       CSVExportRecord csvRecord) throws CSVToolException
    {
        // Each extended link role is handled on its own; the same element pair can appear once per
        // role.
        String[] extLinkRoles = getXLinkRoles();

        for (int n = 0; n < extLinkRoles.length; n++)
        {
            String extLinkRole = extLinkRoles[n];

            export(csvToolHandler,
                   csvRecord,
                   extLinkRole);
        }
    }


    /**
     * Exports a CSV record for the root relation links for the specified link role.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param extLinkRole
     *            the extended link role
     * @throws CSVToolException when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
                          CSVExportRecord csvRecord,
                          String extLinkRole) throws CSVToolException
    {
        TaxonomySet taxonomySet = this.m_taxSetModel.getTaxonomySet();

        // Collection order is kept: roots in lookup order, then each subtree depth-first in child
        // order, and rows are written in that order.
        Vector exportDatas = new Vector();

        // Collect all export data
        LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(taxonomySet,
                                                                     this.m_linkType,
                                                                     extLinkRole,
                                                                     null);

        int nRootRelLinks = rootRelationLinks.size();

        // All pairs for this role are gathered before any row is written, so duplicates can be
        // removed across all roots.
        for (int count = 0; count < nRootRelLinks; count++)
        {
            RelationLink rootRelLink = (RelationLink)rootRelationLinks.get(count);

            collectExportData(csvRecord,
                              extLinkRole,
                              rootRelLink,
                              exportDatas);
        }

        // Do export
        for (int i = 0; i < exportDatas.size(); i++)
        {
            // Each collected pair is written as one row with the parent as the from element and
            // the child as the to element.
            ExportData exportData = (ExportData)exportDatas.get(i);

            export(csvToolHandler,
                   csvRecord,
                   extLinkRole,
                   exportData.getParentRelationLink(),
                   exportData.getChildRelationLink(),
                   exportData.getLinkInformation());
        }
    }


    /**
     * A utility class to collect data for CSV export.
     */
    public class ExportData
    {
        private RelationLink parentLink;

        private RelationLink childLink;

        private LinkInformation information;


        /**
         * Constructor.
         * 
         * @param parentLink
         *            the parent link.
         * @param childLink
         *            the child link.
         * @param information
         *            the link information.
         */
        public ExportData(RelationLink parentLink, RelationLink childLink, LinkInformation information)
        {
            this.parentLink = parentLink;
            this.childLink = childLink;
            this.information = information;
        }


        /**
         * Returns the parent relation link.
         * 
         * @return the parent relation link
         */
        public RelationLink getParentRelationLink()
        {
            return this.parentLink;
        }


        /**
         * Returns the child relation link
         * 
         * @return the child relation link
         */
        public RelationLink getChildRelationLink()
        {
            return this.childLink;
        }


        /**
         * Returns the link information.
         * 
         * @return the link information
         */
        public LinkInformation getLinkInformation()
        {
            return this.information;
        }


        /**
         * Equality compares the parent link, the child link and the link information by identity.
         * Vector.contains relies on this to drop repeated pairs.
         */
        public boolean equals(Object obj)
        {
            if (obj != null && obj instanceof ExportData)
            {
                ExportData other = (ExportData)obj;

                return this.parentLink == other.parentLink && this.childLink == other.childLink && this.information == other.information;
            }
            else
            {
                return false;
            }
        }
    }


    /**
     * Collects all pairs of the parent/child link and the link information to the specified list.
     * 
     * @param csvRecord
     *            the CSV record
     * @param extLinkRole
     *            the extended link role
     * @param parentRelationLink
     *            the parent relation link
     * @param result
     *            the result of the collected pairs
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    private void collectExportData(CSVExportRecord csvRecord, String extLinkRole, RelationLink parentRelationLink, Vector result) throws CSVToolException
    {
        // Each root starts with a fresh visited set, so a subtree reachable from two roots is
        // walked once for each root; repeated pairs are then dropped by the contains check.
        collectExportData(csvRecord, extLinkRole, parentRelationLink, result, new HashSet());
    }


    /**
     * Collects all pairs of the parent/child link and the link information to the specified list.
     * 
     * @param csvRecord
     *            the CSV record
     * @param extLinkRole
     *            the extended link role
     * @param parentRelationLink
     *            the parent relation link
     * @param result
     *            the result of the collected pairs
     * @param processedArcs
     *            the set of already processed relation links
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    private void collectExportData(CSVExportRecord csvRecord, String extLinkRole, RelationLink parentRelationLink, Vector result, Set processedArcs) throws CSVToolException
    {
        // Check recursive loops.
        if (processedArcs.contains(parentRelationLink))
        {
            // A link already visited from this root is not expanded again, which ends cyclic
            // hierarchies and stops shared subtrees being walked twice.
            return;
        }

        // The link is marked before its children are walked, so a cycle leading back to it stops
        // at the check above.
        processedArcs.add(parentRelationLink);

        getTECSVColumnsRelationLink();

        // Retrieve all child relation links
        LinkList children = parentRelationLink.getChildren(RelationLink.FILTER_ORDERING,
                                                           extLinkRole,
                                                           null);

        int nChildren = children.size();

        for (int i = 0; i < nChildren; i++)
        {
            // Now child element-declaration
            RelationLink relLink = (RelationLink)children.get(i);

            // Retrieve all resolved link information by given link & arc
            LinkInformationList linkInfs = parentRelationLink.getLinkInformationList(relLink,
                                                                                     extLinkRole,
                                                                                     null);

            // One parent-child pair can resolve to several link information entries, and each
            // editable entry becomes its own row.
            int nInfos = linkInfs.size();

            for (int n = 0; n < nInfos; n++)
            {
                LinkInformation linkInf = (LinkInformation)linkInfs.get(n);

                // Only editable link information is collected; the child is still walked below
                // either way.
                if (this.m_editabilityModel.getTaxonomyEditability().isEditable(linkInf))
                {
                    // Construct export data object
                    ExportData exportData = new ExportData(parentRelationLink, relLink, linkInf);

                    // Do not add the same pair of link & link-information!
                    if (!result.contains(exportData))
                    {
                        // Collect it!
                        result.add(exportData);
                    }
                }
            }

            // The walk goes down into every child even when none of its arcs were editable, so
            // editable arcs deeper in the hierarchy are still found. Recursion depth grows with
            // the depth of the hierarchy.
            collectExportData(csvRecord,
                              extLinkRole,
                              relLink,
                              result,
                              processedArcs);
        }
    }


    /**
     * Exports the from element declaration, to element declaration, extended link role, and target role and
     * document to the CSV file.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param extLinkRole
     *            the extended link role
     * @param fromLink
     *            the from link
     * @param toLink
     *            the to link
     * @param linkInf
     *            the link information
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
                          CSVExportRecord csvRecord,
                          String extLinkRole,
                          RelationLink fromLink,
                          RelationLink toLink,
                          LinkInformation linkInf) throws CSVToolException
    {
        TECSVColumnsRelationLink columns = getTECSVColumnsRelationLink();

        String extLinkRoleVal = extLinkRole;

        // Both ends are assumed to anchor element declarations; any other anchor type causes a
        // ClassCastException.
        ElementDecl fromElemDecl = (ElementDecl)fromLink.getAnchor();
        ElementDecl toElemDecl = (ElementDecl)toLink.getAnchor();

        String fromNamespaceUriVal = fromElemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String fromLocalNameVal = fromElemDecl.getName();
        String toNamespaceUriVal = toElemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String toLocalNameVal = toElemDecl.getName();

        // The record is reused for every pair, so it is cleared before each row.
        csvRecord.clearValues();

        csvRecord.setValue(columns.getExtendedLinkRole(),
                           extLinkRoleVal);
        csvRecord.setValue(columns.getParentElementNamespace(),
                           fromNamespaceUriVal);
        csvRecord.setValue(columns.getParentElementName(),
                           fromLocalNameVal);
        csvRecord.setValue(columns.getElementNamespace(),
                           toNamespaceUriVal);
        csvRecord.setValue(columns.getElementName(),
                           toLocalNameVal);

        // Link information columns go in after the element columns and before the row is written.
        exportLinkInformation(csvToolHandler,
                              csvRecord,
                              linkInf);

        csvRecord.exportValues();
    }
}
