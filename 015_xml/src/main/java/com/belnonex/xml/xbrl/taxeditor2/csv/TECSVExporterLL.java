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
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * Exporter to CSV file for Label Link.
 * 
 */
public class TECSVExporterLL extends TECSVExporterLink
{
    /** CSV columns for Label Link */
    private TECSVColumnsLL columns = new TECSVColumnsLL();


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
    public TECSVExporterLL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File defaultCSVFile)
    {
        // Forwards this exporter's link type code to the base class unchanged; the other link
        // exporters each pass their own value here.
        super((short) 4, taxSetModel, editabilityModel, defaultCSVFile);

        // Java runs the columns field initializer after super() returns, so the column set exists
        // by this line but not during the base constructor.
        this._exportColumns = this.columns.getDefaultExportColumns();
    }


    public void saveProperties(Properties properties)
    {
        // The keys carry the class name, so the enabled flag and column choice of each exporter
        // can share one Properties object without clashing.
        saveProperties(properties,
                       "TECSVExporterLL.enabled",
                       "TECSVExporterLL.exportColumnNames");
    }


    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       "TECSVExporterLL.enabled",
                       "TECSVExporterLL.exportColumnNames");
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
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    public void export(CSVToolHandler csvToolHandler,
                       CSVExportRecord csvRecord) throws CSVToolException
    {
        // No schema-level editability test is made here; every schema is walked, and filtering
        // happens per label arc further down.
        XBRLDocumentList schemaList = XWandUtils.getAllSchemas(this.m_taxSetModel.getTaxonomySet());

        int nSchemas = schemaList.size();

        for (int i = 0; i < nSchemas; i++)
        {
            XMLSchema schema = (XMLSchema)schemaList.get(i);

            ElementDeclList elemDecls = XWandUtils.getMergedElementDecls(schema);

            for (int j = 0; j < elemDecls.size(); j++)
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
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
                          CSVExportRecord csvRecord,
                          ElementDecl elemDecl) throws CSVToolException
    {
        // Every element is tried under every extended link role, so one element can give rows
        // under several roles; an empty role array gives no rows.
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
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    protected void export(CSVToolHandler csvToolHandler,
                          CSVExportRecord csvRecord,
                          ElementDecl elemDecl,
                          String extLinkRole) throws CSVToolException
    {
        // Get the label link.
        LabelLink label = this.m_taxSetModel.getTaxonomySet().getLabelLink();

        // Retrieve the resources.
        ResourceList resList = label.getResources(elemDecl,
                                                  ResourceLink.FILTER_ORDERING,
                                                  extLinkRole,
                                                  null);

        // Labels whose resolved arc is not editable are skipped, so they never reach the CSV file.
        int nResources = resList.size();

        // For each resource...
        for (int i = 0; i < nResources; i++)
        {
            Label resource = (Label)resList.get(i);

            // Retrieve resolved arc.
            LinkInformation linkInf = label.getResolvedLinkInformation(elemDecl,
                                                                       resource,
                                                                       extLinkRole,
                                                                       null);

            // The editability test is made on the resolved link information, not on the label or
            // the schema.
            if (this.m_editabilityModel.getTaxonomyEditability().isEditable(linkInf))
            {
                // Export the data of the resource.
                export(csvToolHandler,
                       csvRecord,
                       elemDecl,
                       extLinkRole,
                       resource,
                       linkInf);
            }
        }
    }


    /**
     * Exports the from element declaration, to label, extended link role, and target role and document to the
     * CSV file.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param elemDecl
     *            the from element declaration
     * @param extLinkRole
     *            the extended link role
     * @param resource
     *            the label
     * @param linkInf
     *            the label link information
     * @throws CSVToolException
     *             when CSV tool error occurred.
     */
    protected void export(CSVToolHandler csvToolHandler,
                          CSVExportRecord csvRecord,
                          ElementDecl elemDecl,
                          String extLinkRole,
                          Label resource,
                          LinkInformation linkInf) throws CSVToolException
    {
        String extLinkRoleVal = extLinkRole;
        // The same namespace accessor is used by every exporter in this package, so element
        // namespace columns match across the CSV files.
        String elemNamespaceVal = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elemNameVal = elemDecl.getName();
        String langVal = resource.getLanguage();
        String valueVal = resource.getLabelElementsAsString();

        // One record object is reused for every row, so it is cleared first; otherwise a column
        // this row leaves unset would keep the previous row's value.
        csvRecord.clearValues();

        csvRecord.setValue(this.columns.getExtendedLinkRole(),
                           extLinkRoleVal);
        csvRecord.setValue(this.columns.getElementNamespace(),
                           elemNamespaceVal);
        csvRecord.setValue(this.columns.getElementName(),
                           elemNameVal);
        csvRecord.setValue(this.columns.getLabelLang(),
                           langVal);
        csvRecord.setValue(this.columns.getLabelValue(),
                           valueVal);

        // Link information columns are filled after this class's own columns and before the row is
        // written, so subclass overrides of exportLinkInformation still land in this row.
        exportLinkInformation(csvToolHandler,
                              csvRecord,
                              linkInf);

        // One call writes one row: one label of one element under one role.
        csvRecord.exportValues();
    }


    /**
     * Returns the linkbase file suffix.
     * 
     * @return the linkbase file suffix
     */
    protected String getLinkbaseSuffix()
    {
        // Names the linkbase kind that this exporter covers.
        return "label";
    }
}
