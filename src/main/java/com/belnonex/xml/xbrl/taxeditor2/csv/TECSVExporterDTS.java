/*
 * Writes CSV rows describing the taxonomy's documents, meaning its schemas and the linkbases they
 * reference, limited to those the editability model marks editable. export walks every schema of
 * the taxonomy set, then each schema's linkbases for link types 0 to 5, and hands each new
 * editable document to exportXBRLDocument, which builds and writes its rows. A HashSet of
 * documents already written ensures that a linkbase reached from several schemas is output once.
 * System IDs are written relative to the first target schema, which also places the default CSV
 * file.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class TECSVExporterDTS extends TECSVExporter
{
    private static final String PKEY_ENABLED =
        "TECSVExporterDTS.enabled";
    private static final String PKEY_EXPORT_COLUMN_NAMES =
        "TECSVExporterDTS.exportColumnNames";

    /**
     * Type labels written into the CSV. LINKBASE_DOCUMENT_TYPES is indexed by the link type 0 to 5
     * used in export, so its length must match that loop bound.
     */
    private static final String XML_SCHEMA_DOCUMENT_TYPE = "XML Schema";
    private static final String LINKBASE_DOCUMENT_TYPES[] = {
        "Unknown Linkbase",
        "Presentation Linkbase",
        "Calculation Linkbase",
        "Definition Linkbase",
        "Label Linkbase",
        "Reference Linkbase"
        };
        
    private TECSVColumnsDTS _columns = new TECSVColumnsDTS();

    /**
     * Models kept from the constructor. export reads the taxonomy set and editability from them on
     * each call.
     */
    private TaxonomySetModel m_taxSetModel;
    private TaxonomyEditabilityModel m_editabilityModel;

    /**
     * TECSVExporterDTSオブジェクトを構築します。
     *
     * @param ctx 編集対象のタクソノミセットモデルを設定します。
     * @param omc タクソノミ編集可能／不可能モデル
     * @param csvFile CSVファイル
     */
    public TECSVExporterDTS(
        TaxonomySetModel           ctx,
        TaxonomyEditabilityModel   omc,
        File                       csvFile)
    {
        super(csvFile);

        _exportColumns = _columns.getDefaultExportColumns();

        m_taxSetModel = ctx;
        m_editabilityModel = omc;
    }

    //
    // TECSVExporter implementation
    //

    public File getSyncExportCSVFile(File file)
    {
        // Returns the given file unchanged, with no suffix or directory adjustment.
        return file;
    }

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

    public String getExporterTitle()
    {
        return _columns.getTitle();
    }

    public CSVColumn[] getAllCSVColumns()
    {
        return _columns.getAllColumns();
    }

    //
    // TECSVExporter
    //

    public File getDefaultExportCSVFile()
    {
        // Uses the first target schema as base. The base-class helper gives a path for it, which
        // is then renamed below.
        XMLSchema baseSchema = getFirstTargetSchema();
        // Our default directory is directory where base schema exists.
        String defaultExportPath = getDefaultExportCSVFile(baseSchema, baseSchema.getSystemId()).getAbsolutePath();

        // Chop off suffix from file path and attach "-dts.csv"
        int pos = defaultExportPath.lastIndexOf(".");
        // Only the text after the last dot is cut. If the helper yields /data/tax.csv the result
        // is /data/tax-dts.csv, and with no dot at all "-dts.csv" is simply appended.
        if (pos >= 0)
        {
            defaultExportPath = defaultExportPath.substring(0, pos);
        }
        defaultExportPath = defaultExportPath + "-dts.csv";
        return new File(defaultExportPath);
    }

    public void export(CSVToolHandler handler, CSVExportRecord record)
        throws CSVToolException
    {
        // Local to this call, so each export starts with nothing marked as written.
        Set allDocuments = new HashSet();
        TaxonomySet set = m_taxSetModel.getTaxonomySet();
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

        // Retrieve all Schema documents
        XBRLDocumentList allSchemas =
             XWandUtils.getAllSchemas(set);
        int numAllSchemas = allSchemas.size();

        // For each retrieved schema
        for (int i = 0; i < numAllSchemas; i++)
        {
            // Editability is checked per document. A non-editable schema is not written, but its
            // linkbases are still examined and may be exported.
            XMLSchema schema = (XMLSchema)allSchemas.get(i);

            // Export the schema document once
            if (editability.isEditable(schema))
            {
                if (!allDocuments.contains(schema))
                {
                    allDocuments.add(schema);
                    exportXBRLDocument(handler, record, schema, XML_SCHEMA_DOCUMENT_TYPE);
                }
            }

            // Linkbase documents
            {
                // Retrieve related Linkbase documents of every linkbase type
                short linkType;
                // Rows follow schema order, then link-type order 0 to 5 within each schema.
                for (linkType = 0; linkType <= 5; linkType++)
                {
                    XBRLDocumentList linkbases = schema.getLinkbases(linkType);
                    int numLinkbases = linkbases.size();
                    for (int i2 = 0; i2 < numLinkbases; i2++)
                    {
                        Linkbase linkbase = (Linkbase)linkbases.get(i2);

                        // Export the linkbase document once
                        if (editability.isEditable(linkbase))
                        {
                            // A linkbase shared by several schemas is written only on its first
                            // encounter, labelled with the link type it was first found under.
                            if (!allDocuments.contains(linkbase))
                            {
                                allDocuments.add(linkbase);
                                exportXBRLDocument(handler, record, linkbase, LINKBASE_DOCUMENT_TYPES[linkType]);
                            }
                        }
                    }
                }
            }
        }
    }

    protected XMLSchema getFirstTargetSchema()
    {
        return m_editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
    }

    private void exportXBRLDocument(CSVToolHandler handler, CSVExportRecord record, XBRLDocument document, String documentType)
        throws CSVToolException
    {
        // document type 2: XML Schema
        XMLSchema xmlSchema = null; 
        // The document is cast to at most one of the two types. For any other type both stay null
        // and only the type, system ID and referencing schemas are filled.
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
            xmlSchema = (XMLSchema)document;

        // document type 3: Linkbase
        Linkbase lb = null; 
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
            lb = (Linkbase)document;

        String fileNamespace = null;
        if (xmlSchema != null)
        {
            // Namespace and prefix are filled only for schemas, and the prefix only when a target
            // namespace exists. Linkbase rows leave both cells null.
            fileNamespace = xmlSchema.getTargetNamespaceOfIncludingSchema();
        } 

        String fileNsPrefix = null;
        if ((xmlSchema != null) && (fileNamespace != null))
        {
            fileNsPrefix = xmlSchema.getNamespacePrefix(fileNamespace);
        }   
        
        
        
        String systemID = getSystemId(document);

        String elementFormDefault = null;
        String attributeFormDefault = null;
        if (xmlSchema != null)
        {
            elementFormDefault = xmlSchema.getElementFormDefault();
            attributeFormDefault = xmlSchema.getAttributeFormDefault();
        }
        // Each parent schema contributes one referencing value, converted to the same relative
        // form as systemID.
        XBRLDocumentList parentSchemas = XWandUtils.getParentSchemas(document);
        
        String referencedFromList[];
        referencedFromList = new String[parentSchemas.size()]; 
        int numParentSchemas = parentSchemas.size(); 
        for (int i = 0; i < numParentSchemas; i++)
        {
            referencedFromList[i] = getSystemId(parentSchemas.get(i));
        }   
        
        // With no parent, the single slot holds null, so the document still gets one row with an
        // empty referencing column.
        if (referencedFromList.length == 0)
            referencedFromList = new String[1]; // 一行出力するため
        
        
        String documentationLanguageList[];
        String documentationList[];
        DocumentationList documentationList1 = null;
        // Documentation is read only from linkbases, so schemas always get one null slot. The
        // language and text arrays stay parallel by index.
        if (lb != null) 
            documentationList1 = lb.getDocumentations();
        if (documentationList1 != null)
        {
            documentationLanguageList = new String[documentationList1.size()];
            documentationList = new String[documentationList1.size()];
            
            int numDocumentationList1 = documentationList1.size();
            for (int i = 0; i < numDocumentationList1; i++)
            {
               documentationLanguageList[i] = documentationList1.get(i).getLanguage();
               documentationList[i] = documentationList1.get(i).getValue();
            }
            
            // A linkbase with an empty documentation list is treated like a schema: one null slot,
            // so it still yields a row.
            if (documentationList.length == 0)  
            {    
                documentationLanguageList = new String[1];
                documentationList = new String[1];
            }    
        }
        else
        {
            documentationLanguageList = new String[1];
            documentationList = new String[1];
        }
        
        // Rows are the cross product of referencing schemas and documentation entries. For
        // example, two parents and three documentations give six rows, each repeating the
        // document's fixed columns.
        for (int i = 0; i < referencedFromList.length; i++)
        {
            String referencedFrom = referencedFromList[i];
                
            for (int j = 0; j < documentationList.length; j++)
            {
                String documentationLanguage = documentationLanguageList[j];
                String documentation = documentationList[j];
                
                // Initialize the values of the record
                record.clearValues();

                // The record has just been cleared, so each column here is set fresh for this row.
                // Values from the previous row cannot linger in cells that are null now.
                record.setValue(_columns.getDocumentType(), documentType);
                record.setValue(_columns.getPrefix(), fileNsPrefix);
                record.setValue(_columns.getTargetNamespace(), fileNamespace);
                record.setValue(_columns.getSystemId(), systemID);
                record.setValue(_columns.getElementFormDefault(), elementFormDefault);
                record.setValue(_columns.getAttributeFormDefault(), attributeFormDefault);
                record.setValue(_columns.getReferencedFrom(), referencedFrom);
                record.setValue(_columns.getDocumentationLanguage(), documentationLanguage);
                record.setValue(_columns.getDocumentation(), documentation);
                
                // Writes one row per combination and reuses the same record object on the next
                // pass.
                record.exportValues();
            }
        }        
    }

    protected String getSystemId(XBRLDocument document)
    {
        // When the first target schema has a system ID, the path is made relative to it. Otherwise
        // the document URI is made absolute. Either result is unescaped before it is returned.
        XMLSchema baseSchema = getFirstTargetSchema();
        String baseUri = baseSchema.getSystemId();
        String uri = document.getSystemId();

        try
        {
            if (baseUri != null)
            {
                return URIUtils.toUnescapedURIString(URIUtils.toEscapedRelativeURIString(baseUri, uri));
            }
            else
            {
                return URIUtils.toUnescapedAbsoluteURIString(uri);
            }
        }
        catch (Exception e)
        {
            // Any conversion error falls back to the document's raw system ID, so the row is still
            // written.
            return uri;
        }
    }
}
