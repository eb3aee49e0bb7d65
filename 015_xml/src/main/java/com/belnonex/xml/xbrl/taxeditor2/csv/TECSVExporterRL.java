package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * Exporter to CSV file for Reference Link.
 * 
 */
public class TECSVExporterRL extends TECSVExporterLink
{
    /** CSV columns for Reference Link */
    private TECSVColumnsRL columns = new TECSVColumnsRL();


    /**
     * Constructor.
     * 
     * @param taxSetModel
     *            the taxonomy set model
     * @param editabilityModel
     *            the taxonomy editability model
     * @param defaultCSVFile
     *            the default export CSV file
     */
    public TECSVExporterRL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File defaultCSVFile)
    {
        // Forwards this exporter's link type code to the base class unchanged.
        super((short) 5, taxSetModel, editabilityModel, defaultCSVFile);

        // Specify that reference identifier must not be empty!
        this.columns.getReferenceIdentifier().setRequired(true);

        // The required flag is set on the column object before the default columns are taken from
        // it, so the reference identifier column is always marked required from the start.
        this._exportColumns = this.columns.getDefaultExportColumns();
    }


    public void saveProperties(Properties properties)
    {
        // The keys carry the class name, so this exporter's settings sit apart from the other
        // exporters' in one Properties object.
        saveProperties(properties,
                       "TECSVExporterRL.enabled",
                       "TECSVExporterRL.exportColumnNames");
    }


    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       "TECSVExporterRL.enabled",
                       "TECSVExporterRL.exportColumnNames");
    }


    protected TECSVColumnsLink getTECSVColumnsLink()
    {
        return this.columns;
    }


    public String getExporterTitle()
    {
        return this.columns.getTitle();
    }


    public CSVColumn[] getAllCSVColumns()
    {
        return this.columns.getAllColumns();
    }


    /**
     * Exports a CSV record for all element declarations in the taxonomy.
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
        // No schema-level editability test is made here; filtering happens per reference arc
        // further down.
        XBRLDocumentList schemaList = XWandUtils.getAllSchemas(this.m_taxSetModel.getTaxonomySet());

        int nSchemas = schemaList.size();

        for (int i = 0; i < nSchemas; i++)
        {
            XMLSchema schema = (XMLSchema)schemaList.get(i);

            ElementDeclList elemDecls = XWandUtils.getMergedElementDecls(schema);

            int nElemDecls = elemDecls.size();

            for (int j = 0; j < nElemDecls; j++)
            {
                ElementDecl elemDecl = (ElementDecl)elemDecls.get(j);

                export(csvToolHandler,
                        csvRecord,
                        elemDecl);
            }
        }
    }


    /**
     * Exports a CSV record for the given element declaration in the taxonomy.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param elemDecl
     *            the element declaration
     * @throws CSVToolException when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
            CSVExportRecord csvRecord,
            ElementDecl elemDecl) throws CSVToolException
    {
        // Every element is tried under every extended link role; an empty role array gives no
        // rows.
        String[] extLinkRoles = getXLinkRoles();

        for (int n = 0; n < extLinkRoles.length; n++)
        {
            String extLinkRole = extLinkRoles[n];

            export(csvToolHandler,
                    csvRecord,
                    elemDecl,
                    extLinkRole);
        }
    }


    /**
     * Exports a CSV record for the given element declaration for the link role.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param elemDecl
     *            the element declaration
     * @param extLinkRole
     *            the extended link role
     * @throws CSVToolException when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
            CSVExportRecord csvRecord,
            ElementDecl elemDecl,
            String extLinkRole) throws CSVToolException
    {
        // Get the reference link.
        ReferenceLink reference = this.m_taxSetModel.getTaxonomySet().getReferenceLink();

        // Retrieve the resources.
        ResourceList resList = reference.getResources(elemDecl,
                ResourceLink.FILTER_ORDERING,
                extLinkRole,
                null);

        int nResources = resList.size();

        // For each resource...
        for (int i = 0; i < nResources; i++)
        {
            // The loop index i counts every resource, editable or not, and becomes the reference
            // number in the row.
            Reference resource = (Reference)resList.get(i);

            // Retrieve resolved arc.
            LinkInformation linkInf = reference.getResolvedLinkInformation(elemDecl,
                    resource,
                    extLinkRole,
                    null);

            // Editability is checked once per reference; every part of an editable reference is
            // then exported.
            if (this.m_editabilityModel.getTaxonomyEditability().isEditable(linkInf))
            {
                PartList partList = resource.getParts();

                int nParts = partList.size();

                // One row is written per part, so a reference with no parts produces no rows at
                // all.
                for (int k = 0; k < nParts; k++)
                {
                    Part part = (Part)partList.get(k);

                    // Export the data of the part.
                    export(csvToolHandler,
                            csvRecord,
                            elemDecl,
                            extLinkRole,
                            i,
                            resource,
                            linkInf,
                            part);
                }
            }
        }
    }


    /**
     * Exports the from element declaration, to reference part, extended link role, and target role and
     * document to the CSV file.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param elemDecl
     *            the from element declaration
     * @param extLinkRole
     *            the extended link role
     * @param refIndex
     *            the reference index
     * @param resource
     *            the reference
     * @param linkInf
     *            the reference link information
     * @param part
     *            the reference part
     * @throws CSVToolException when CSV tool error occurred.
     */
    protected void export(CSVToolHandler csvToolHandler,
            CSVExportRecord csvRecord,
            ElementDecl elemDecl,
            String extLinkRole,
            int refIndex,
            Reference resource,
            LinkInformation linkInf,
            Part part) throws CSVToolException
    {
        String extLinkRoleVal = extLinkRole;
        String elemNamespaceVal = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemNameVal = elemDecl.getName();
        // The 1-based position of the reference in this element's list for this role; the third
        // reference gives "Reference_3". All parts of one reference share this value, which groups
        // their rows. Skipped non-editable references still use up a number, so the written
        // numbers can have gaps.
        String refGroupId = "Reference_" + String.valueOf(refIndex + 1);
        String partNamespaceUriVal = part.getNamespaceURI();
        String partLocalNameVal = part.getLocalName();
        String partValueVal = part.getValue();

        // The record is reused for every part row, so it is cleared to stop values carrying over
        // from the previous part.
        csvRecord.clearValues();

        csvRecord.setValue(this.columns.getExtendedLinkRole(),
                extLinkRoleVal);
        csvRecord.setValue(this.columns.getElementNamespace(),
                elemNamespaceVal);
        csvRecord.setValue(this.columns.getElementName(),
                elemNameVal);
        csvRecord.setValue(this.columns.getReferenceIdentifier(),
                refGroupId);
        csvRecord.setValue(this.columns.getPartNamespace(),
                partNamespaceUriVal);
        csvRecord.setValue(this.columns.getPartLocalName(),
                partLocalNameVal);
        csvRecord.setValue(this.columns.getPartValue(),
                partValueVal);

        // Link information columns go in after the part columns and before the row is written.
        exportLinkInformation(csvToolHandler,
                csvRecord,
                linkInf);

        csvRecord.exportValues();
    }


    /**
     * Returns the linkbase file suffix.
     * 
     * @return the linkbase file suffix
     */
    protected String getLinkbaseSuffix()
    {
        return "reference";
    }
}
