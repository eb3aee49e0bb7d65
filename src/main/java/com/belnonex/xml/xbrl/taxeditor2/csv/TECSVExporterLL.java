/*
 * Exports label-link entries to CSV. For every schema in the taxonomy set, each merged element
 * declaration, each extended link role from getXLinkRoles and each label attached under that role,
 * one record is written. Only labels whose resolved link information the editability model accepts
 * are exported. A record holds the role, the element's namespace and name, and the label's
 * language and text, followed by the link columns that exportLinkInformation fills.
 */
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
 * CSV形式のテクソノミ情報（Label Link）をexportするTaxonomy Editor CSV Exporterです。
 *
 */
public class TECSVExporterLL extends TECSVExporterLink
{
    /**
     * Keys carry the class name as prefix so this exporter's settings stay apart from the others
     * in a shared Properties object.
     */
    private static final String PKEY_ENABLED =
        "TECSVExporterLL.enabled";
    private static final String PKEY_EXPORT_COLUMN_NAMES =
        "TECSVExporterLL.exportColumnNames";
    private TECSVColumnsLL _columns = new TECSVColumnsLL();

    /**
     * TECSVExporterLLオブジェクトを構築します。
     *
     * @param ctx タクソノミセットモデル
     * @param omc タクソノミ編集可能／不可能モデル
     * @param csvFile CSVファイル
     */
    public TECSVExporterLL(
        TaxonomySetModel           ctx,
        TaxonomyEditabilityModel   omc,
        File                       csvFile)
    {
        // Passes the short constant 4, the two models and the target file to the link base
        // constructor.
        super((short) 4, ctx, omc, csvFile);

        _exportColumns = _columns.getDefaultExportColumns();
    }

    //
    // CSVExporter
    //

    /**
     * エクスポータの設定をプロパティセットに保存します
     * @param properties 保存先のプロパティセット
     */
    public void saveProperties(Properties properties)
    {
        saveProperties(properties,
                       PKEY_ENABLED,
                       PKEY_EXPORT_COLUMN_NAMES);
    }
    /**
     * エクスポータの設定をプロパティセットから読み取ります
     * @param properties 読み取り元のプロパティセット
     */
    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       PKEY_ENABLED,
                       PKEY_EXPORT_COLUMN_NAMES);
    }

    //
    // TECSVExporterLink methods
    //

    protected TECSVColumnsLink getTECSVColumnsLink()
    {
        return _columns;
    }

    public String getExporterTitle()
    {
        return _columns.getTitle();
    }

    public CSVColumn[] getAllCSVColumns()
    {
        return _columns.getAllColumns();
    }

    //
    // CSVExporter methods
    //

    public void export(CSVToolHandler handler, CSVExportRecord record)
        throws CSVToolException
    {
        // Retrieve all Schema documents
        XBRLDocumentList xmlSchemas =
             XWandUtils.getAllSchemas(m_taxSetModel.getTaxonomySet());

        // For each retrieved Schema document
        int numXmlSchemas = xmlSchemas.size();
        for (int i = 0; i < numXmlSchemas; i++)
        {
            // Element declarations are gathered per schema as a merged list, and each declaration
            // is then expanded over every role.
            XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(i);

            // Retrieve the list of merged element declarations
            ElementDeclList eds =
                XWandUtils.getMergedElementDecls(xmlSchema);

            for (int j = 0; j < eds.size(); j++)
            {
                ElementDecl ed = eds.get(j);
                export(handler, record, ed);
            }
        }
    }

    protected void export(
        CSVToolHandler handler, CSVExportRecord record,
        ElementDecl ed)
        throws CSVToolException
    {
        // Roles are visited in the order getXLinkRoles returns them. An empty array exports
        // nothing for the element.
        String[] xLinkRoles = getXLinkRoles();

        for (int i=0; i<xLinkRoles.length; i++)
        {
            export(handler, record, ed, xLinkRoles[i]);
        }
    }

    protected void export(
        CSVToolHandler handler, CSVExportRecord record,
        ElementDecl    ed,
        String         xLinkRole)
        throws CSVToolException
    {
        LabelLink labelLink =
            m_taxSetModel.getTaxonomySet().getLabelLink();

        // FILTER_ORDERING and the trailing null are passed to the label-link query as they stand.
        // The result holds the label resources of this element under the given role.
        ResourceList labels = 
            labelLink.getResources(
                ed, ResourceLink.FILTER_ORDERING, xLinkRole, null);

        int numLabels = labels.size();
        for (int i=0; i<numLabels; i++)
        {
            Label label = (Label)labels.get(i);

            // Link information is resolved per label because editability is decided on it, not on
            // the element. A non-editable link skips only that one label.
            LinkInformation linkInf =
                labelLink.getResolvedLinkInformation(
                    ed, label, xLinkRole, null);
            if (m_editabilityModel.getTaxonomyEditability().isEditable(
                    linkInf))
                export(handler, record, ed, xLinkRole, label, linkInf);
        }
    }

    protected void export(
        CSVToolHandler handler, CSVExportRecord record,
        ElementDecl    ed,
        String         xLinkRole,
        Label          label,
        LinkInformation      linkInf)
        throws CSVToolException
    {
        // The role column gets the role being iterated, not a value read back from the link
        // information.
        String extendedLinkRole = xLinkRole;
        
        // target namespace of the schema declaring the element
        String elementNamespace = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        
        // local name of the element
        String elementName = ed.getName();

        String labelLang = label.getLanguage();

        String labelValue = label.getLabelElementsAsString();

        // Initialize the values of the record
        record.clearValues();

        // The record was cleared just above, so nothing from the previous label carries into this
        // row.
        record.setValue(_columns.getExtendedLinkRole(), extendedLinkRole);
        record.setValue(_columns.getElementNamespace(), elementNamespace);
        record.setValue(_columns.getElementName(), elementName);
        record.setValue(_columns.getLabelLang(), labelLang);
        record.setValue(_columns.getLabelValue(), labelValue);

        // Link columns are added after the label columns and before exportValues writes the row.
        // Moving this call after exportValues would leave them out of the row.
        exportLinkInformation(handler, record, linkInf);

        record.exportValues();
    }

    protected String getLinkbaseSuffix()
    {
        return "label";
    }
}
