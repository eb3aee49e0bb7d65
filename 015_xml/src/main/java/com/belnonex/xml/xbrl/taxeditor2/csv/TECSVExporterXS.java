package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.io.File;
import java.util.Properties;

/**
 * Exporter to CSV file for Element Declarations.
 * 
 */
public class TECSVExporterXS extends TECSVExporter
{
    /** CSV columns for XML Schema */
    private TECSVColumnsXS columns = new TECSVColumnsXS();

    /** Current taxonomy set model */
    private TaxonomySetModel taxonomySetModel;

    /** Current taxonomy editability model */
    private TaxonomyEditabilityModel editabilityModel;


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
    public TECSVExporterXS(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File defaultCSVFile)
    {
        // Unlike the link exporters, this class passes only the CSV file to its base class and
        // keeps both models in its own fields.
        super(defaultCSVFile);

        this._exportColumns = this.columns.getDefaultExportColumns();

        this.taxonomySetModel = taxSetModel;
        this.editabilityModel = editabilityModel;
    }


    /**
     * The given file is returned unchanged; this exporter adds no suffix of its own.
     */
    public File getSyncExportCSVFile(File csvFile)
    {
        return csvFile;
    }


    public void saveProperties(Properties properties)
    {
        saveProperties(properties,
                       "TECSVExporterXS.enabled",
                       "TECSVExporterXS.exportColumnNames");
    }


    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       "TECSVExporterXS.enabled",
                       "TECSVExporterXS.exportColumnNames");
    }


    public String getExporterTitle()
    {
        return this.columns.getTitle();
    }


    public CSVColumn[] getAllCSVColumns()
    {
        return this.columns.getAllColumns();
    }


    public File getDefaultExportCSVFile()
    {
        // Target schema
        XMLSchema targetSchema = getFirstTargetSchema();
        // The default CSV file name comes from the first target schema and its system ID.
        String schemaSystemId = targetSchema.getSystemId();

        return getDefaultExportCSVFile(targetSchema,
                                       schemaSystemId);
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
        TaxonomySet taxSet = this.taxonomySetModel.getTaxonomySet();
        TaxonomyEditability editability = this.editabilityModel.getTaxonomyEditability();

        // Get all schemas in the taxonomy
        XBRLDocumentList schemaList = XWandUtils.getAllSchemas(taxSet);

        int nSchemas = schemaList.size();

        // For each schemas...
        for (int i = 0; i < nSchemas; i++)
        {
            XMLSchema schema = (XMLSchema)schemaList.get(i);

            // Editable ?
            if (editability.isEditable(schema))
            {
                ElementDeclList elemDecls = XWandUtils.getMergedElementDecls(schema);

                for (int j = 0; j < elemDecls.size(); j++)
                {
                    ElementDecl elemDecl = (ElementDecl)elemDecls.get(j);

                    // Write element declaration to CSV
                    exportElementDecl(csvToolHandler,
                                      csvRecord,
                                      elemDecl);
                }
            }
        }
    }


    /**
     * Returns the first target schema of the taxonomy editability.
     * 
     * @return the first target schema of the taxonomy editability
     */
    protected XMLSchema getFirstTargetSchema()
    {
        TaxonomyEditability editability = this.editabilityModel.getTaxonomyEditability();

        return editability.getFirstTargetSchema();
    }


    /**
     * Writes an element declaration to the CSV file
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param elemDecl
     *            the element declaration to be written
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    private void exportElementDecl(CSVToolHandler csvToolHandler,
                                   CSVExportRecord csvRecord,
                                   ElementDecl elemDecl) throws CSVToolException
    {
        // Get element declaration data
        String namespaceURI = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = elemDecl.getName();
        String id = elemDecl.getId();
        String headNamespaceURI = elemDecl.getSubstitutionGroupNamespaceURI();
        String headLocalName = elemDecl.getSubstitutionGroupLocalName();
        String typeNamespaceURI = elemDecl.getTypeNamespaceURI();
        String typeLocalName = elemDecl.getTypeLocalName();
        // Booleans are written as the text "true" or "false".
        String isAbstract = String.valueOf(elemDecl.isAbstract());
        String isNillable = String.valueOf(elemDecl.isNillable());
        String balance = elemDecl.getBalance();
        String periodType = elemDecl.getPeriodType();
        XSDocumentationList xsDocList = elemDecl.getDocumentations();
        // Only the first documentation entry is exported; a declaration with none gets a null
        // value in that column.
        String documentation = xsDocList.size() > 0 ? xsDocList.get(0).getDocumentationElementsAsString() : null;
        getSystemId(elemDecl.getOwnerXMLSchema());
        // typedDomainRef is read as a user attribute in the XBRL Dimensions namespace, not through
        // a typed accessor.
        String typedDomainRef = elemDecl.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "typedDomainRef");

        // Put it
        csvRecord.clearValues();

        // The record is cleared just above because one record object is reused for every
        // declaration.
        csvRecord.setValue(this.columns.getElementNamespace(),
                           namespaceURI);
        csvRecord.setValue(this.columns.getElementName(),
                           localName);
        csvRecord.setValue(this.columns.getElementId(),
                           id);
        csvRecord.setValue(this.columns.getSubstitutionGroupNamespace(),
                           headNamespaceURI);
        csvRecord.setValue(this.columns.getSubstitutionGroupLocalName(),
                           headLocalName);
        csvRecord.setValue(this.columns.getTypeNamespace(),
                           typeNamespaceURI);
        csvRecord.setValue(this.columns.getTypeLocalName(),
                           typeLocalName);
        csvRecord.setValue(this.columns.getAbstract(),
                           isAbstract);
        csvRecord.setValue(this.columns.getNillable(),
                           isNillable);
        csvRecord.setValue(this.columns.getBalance(),
                           balance);
        csvRecord.setValue(this.columns.getPeriodType(),
                           periodType);
        csvRecord.setValue(this.columns.getDocumentation(),
                           documentation);
        csvRecord.setValue(this.columns.getTypedDomainRef(),
                           typedDomainRef);

        // One call writes one row per element declaration.
        csvRecord.exportValues();
    }


    /**
     * Returns a URI string of the specified document, relative to the first target schema when its system ID
     * is known, otherwise as an unescaped absolute URI string.
     * 
     * @param doc
     *            the document
     * @return a URI string of the specified document.
     */
    protected String getSystemId(XBRLDocument doc)
    {
        // First target schema
        String baseURIString = getFirstTargetSchema().getSystemId();
        String referenceURIString = doc.getSystemId();

        // Any failure while converting the URI is caught, so this method returns a string instead
        // of throwing.
        try
        {
            // With no base system ID, a relative form cannot be computed, so the absolute form is
            // returned instead.
            if (baseURIString != null)
            {
                // The relative URI is first produced in escaped form and only then unescaped for
                // display.
                String relURIString = URIUtils.toEscapedRelativeURIString(baseURIString,
                                                                          referenceURIString);

                return URIUtils.toUnescapedURIString(relURIString);
            }
            else
            // baseURI is not specified
            {
                return URIUtils.toUnescapedAbsoluteURIString(referenceURIString);
            }
        }
        catch (Exception ex)
        {
            // On error, the document's system ID is returned as is.
            return referenceURIString;
        }
    }
}
