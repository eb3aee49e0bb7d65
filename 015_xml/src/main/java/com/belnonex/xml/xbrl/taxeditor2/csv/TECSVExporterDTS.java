/*
 * Writes one CSV listing of the editable documents in the taxonomy set. It covers every editable
 * schema and every editable linkbase listed under any schema, each exported once. For each
 * document it builds rows from the prefix, target namespace, form defaults and system id relative
 * to the first target schema. Each row also carries one parent schema that references the document
 * and, for linkbases, one documentation entry. Rows are the cross product of parent references and
 * documentation entries. An empty list counts as a single null entry, so every exported document
 * gets at least one row. The default output file sits beside the first target schema, with a -dts
 * suffix.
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

/**
 * CSV exporter for the documents of the DTS.
 */
public class TECSVExporterDTS
	extends TECSVExporter
{
	// Indexed by linkbase type
	private static final String[] linkbaseTypeNames =
	{
		"Unknown Linkbase",
		"Presentation Linkbase",
		"Calculation Linkbase",
		"Definition Linkbase",
		"Label Linkbase",
		"Reference Linkbase"
	};

	private TECSVColumnsDTS columns = new TECSVColumnsDTS();
	private TaxonomySetModel taxonomySetModel;
	private TaxonomyEditabilityModel editabilityModel;

	/**
	 * Constructor.
	 */
	public TECSVExporterDTS(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel editabilityModel, File defaultDirectory) {
		super(defaultDirectory);
		_exportColumns = columns.getDefaultExportColumns();
		this.taxonomySetModel = taxonomySetModel;
		this.editabilityModel = editabilityModel;
	}

	/**
	 * Returns the file it is given unchanged.
	 */
	public File getSyncExportCSVFile(File globalCSVFile) {
		return globalCSVFile;
	}



	/**
	 * Save properties to handle export options.
	 */
	public void saveProperties(Properties p) {
		saveProperties(p, "TECSVExporterDTS.enabled", "TECSVExporterDTS.exportColumnNames");
	}

	/**
	 * Load properties to handle export options.
	 */
	public void loadProperties(Properties p) {
		loadProperties(p, "TECSVExporterDTS.enabled", "TECSVExporterDTS.exportColumnNames");
	}

	public String getExporterTitle() {
		return columns.getTitle();
	}

	public CSVColumn[] getAllCSVColumns() {
		return columns.getAllColumns();
	}

	public File getDefaultExportCSVFile() {

		XMLSchema firstSchema = getFirstTargetSchema();
		// The inherited helper always ends the file name in .csv, so the last dot found belongs to
		// that suffix. Stripping it and appending -dts.csv turns a default of /tax/abc.csv into
		// /tax/abc-dts.csv.
		String csvFileNameString =
			getDefaultExportCSVFile(firstSchema, firstSchema.getSystemId()).getAbsolutePath();
		int extIndex = csvFileNameString.lastIndexOf(".");
		if (extIndex >= 0) {
			csvFileNameString = csvFileNameString.substring(0, extIndex);
		}
		csvFileNameString += "-dts.csv";
		return new File(csvFileNameString);
	}

	public void export(CSVToolHandler batchTool, CSVExportRecord exportRecord)
		throws CSVToolException
	{
		// Holds the documents already written, so a document listed under more than one schema
		// produces rows only once.
		Set exportFileSet = new HashSet();
		TaxonomySet ts =
			taxonomySetModel.getTaxonomySet();
		TaxonomyEditability te =
			editabilityModel.getTaxonomyEditability();

		XBRLDocumentList allSchemas = XWandUtils.getAllSchemas(ts);
		int size = allSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema s = (XMLSchema)allSchemas.get(i);
			boolean sIsEditable =
				te.isEditable(s);
			if (sIsEditable) {
				if (!exportFileSet.contains(s)) {
					exportFileSet.add(s);
					exportDocument(batchTool, exportRecord, s, "XML Schema");
				}
			}

			// Linkbases are examined for every schema, editable or not, and each linkbase's own
			// editability decides whether it is written. The bound 5 keeps linkbaseType inside the
			// six entries of linkbaseTypeNames, so the name lookup stays in range.
			for (short linkbaseType = 0;
				linkbaseType <= 5; linkbaseType++) {
				XBRLDocumentList linkbases = s.getLinkbases(linkbaseType);
				int nLinkbases = linkbases.size();
				for (int l = 0; l < nLinkbases; l++) {
					Linkbase linkbase = (Linkbase)linkbases.get(l);
					boolean linkbaseIsEditable =
						te.isEditable(linkbase);
					if (linkbaseIsEditable) {
						if (!exportFileSet.contains(linkbase)) {
							exportFileSet.add(linkbase);
							exportDocument(batchTool, exportRecord, linkbase, linkbaseTypeNames[linkbaseType]);
						}
					}
				}
			}
		}
	}

	protected XMLSchema getFirstTargetSchema() {
		return editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
	}

	private void exportDocument(
		CSVToolHandler batchTool,
		CSVExportRecord exportRecord,
		XBRLDocument d,
		String documentTypeNameString)
		throws CSVToolException
	{
		// Document type 2 is a schema, 3 is a linkbase
		XMLSchema s = d.getDocumentType() == 2 ? (XMLSchema)d : null;
		// Any other document type leaves both s and l null, so the schema fields and documentation
		// stay null.
		Linkbase l =  d.getDocumentType() == 3 ? (Linkbase)d : null;

		// Only schemas supply namespace, prefix and form defaults, and the prefix is looked up
		// only when a target namespace exists.
		String targetNamespaceString = s != null ? s.getTargetNamespaceOfIncludingSchema() : null;
		String prefixString = (s != null && targetNamespaceString != null) ? s.getNamespacePrefix(targetNamespaceString) : null;
		String systemIdString = getSystemId(d);
		String elementFormDefaultString = s != null ? s.getElementFormDefault() : null;
		String attributeFormDefaultString = s != null ? s.getAttributeFormDefault() : null;
		XBRLDocumentList parentDocumentList = XWandUtils.getParentSchemas(d);
		String[] referencedFromSystemIdStrings = new String[parentDocumentList.size()];
		int nParentDocument = parentDocumentList.size();
		for (int i = 0; i < nParentDocument; i++) {
			XBRLDocument parentDocument = parentDocumentList.get(i);
			referencedFromSystemIdStrings[i] = getSystemId(parentDocument);
		}
		// With no parent schemas, one null entry lets the outer loop run once, so the document
		// still gets a row with a null ReferencedFrom value.
		if (referencedFromSystemIdStrings.length == 0)
			referencedFromSystemIdStrings = new String[1];

		// Only linkbases contribute documentation. Schemas, and linkbases without entries, get a
		// single null language and text.
		DocumentationList dl = l != null ? l.getDocumentations() : null;
		String[] documentationLanguageStrings = null;
		String[] documentationStrings = null;
		if (dl != null) {
			documentationLanguageStrings = new String[dl.size()];
			documentationStrings = new String[dl.size()];
			int nDocumentation = dl.size();
			for (int i = 0; i < nDocumentation; i++) {
				documentationLanguageStrings[i] = dl.get(i).getLanguage();
				documentationStrings[i] = dl.get(i).getValue();
			}
			if (documentationStrings.length == 0) {
				documentationLanguageStrings = new String[1];
				documentationStrings = new String[1];
			}
		} else {
			documentationLanguageStrings = new String[1];
			documentationStrings = new String[1];
		}

		// Example: two parent schemas and three documentation entries give six rows, each
		// repeating the document's own values.
		for (int x = 0; x < referencedFromSystemIdStrings.length; x++) {
			String referencedFromSystemIdString = referencedFromSystemIdStrings[x];
			for (int y = 0; y < documentationStrings.length; y++) {
				String documentationLanguageString = documentationLanguageStrings[y];
				String documentationString = documentationStrings[y];

				// Clearing first keeps values from the previous row out of this one.
				exportRecord.clearValues();
				exportRecord.setValue(columns.getDocumentType(), documentTypeNameString);
				exportRecord.setValue(columns.getPrefix(), prefixString);
				exportRecord.setValue(columns.getTargetNamespace(), targetNamespaceString);
				exportRecord.setValue(columns.getSystemId(), systemIdString);
				exportRecord.setValue(columns.getElementFormDefault(), elementFormDefaultString);
				exportRecord.setValue(columns.getAttributeFormDefault(), attributeFormDefaultString);
				exportRecord.setValue(columns.getReferencedFrom(), referencedFromSystemIdString);
				exportRecord.setValue(columns.getDocumentationLanguage(), documentationLanguageString);
				exportRecord.setValue(columns.getDocumentation(), documentationString);
				exportRecord.exportValues();
			}
		}
	}

	/**
	 * Returns the system id of the document relative to the first target schema.
	 */
	protected String getSystemId(XBRLDocument document) { 
		
		// System ids are made relative to the first target schema's system id. A null base gives
		// the unescaped absolute form instead, and if either conversion throws, the system id is
		// returned exactly as the document reports it.
		String baseURIString = getFirstTargetSchema().getSystemId();

		String absSystemIdString = document.getSystemId();
		try {
			return
				baseURIString != null ?
					URIUtils.toUnescapedURIString(URIUtils.toEscapedRelativeURIString(baseURIString, absSystemIdString)) :
					URIUtils.toUnescapedAbsoluteURIString(absSystemIdString);
		} catch (Exception ignore) { 
		}
		return absSystemIdString;
	}
}
