/*
 * Writes one CSV record for each element declaration found in the editable XML schemas of the
 * current taxonomy set. export walks the schemas of the taxonomy set and skips those the
 * editability model marks as not editable. It hands each merged element declaration to
 * exportElementDecl, which fills one shared CSVExportRecord with namespace, name, id, substitution
 * group, type, abstract, nillable, balance, period type, first documentation and typed domain
 * reference, then writes it out. Settings are stored under this exporter's own property keys. The
 * default output file and the relative system ids are both based on the editability model's first
 * target schema.
 */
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
 * Taxonomy Editor CSV Exporter for XML Schema elements
 */
public class TECSVExporterXS extends TECSVExporter {
	/**
	 * Property Key: whether this CSV Exporter is enabled
	 */
	private static final String PKEY_ENABLED = "TECSVExporterXS.enabled";
	/**
	 * Property Key: exportColumnNames
	 */
	private static final String PKEY_EXPORT_COLUMN_NAMES = "TECSVExporterXS.exportColumnNames";
	/**
	 * namespace and local name of the user attribute
	 */
	private static final String XBRLDT_NS_URI		= "http://xbrl.org/2005/xbrldt";
	/**
	 * Local name that, together with XBRLDT_NS_URI, picks the typed domain reference out of each
	 * element's user attributes for the matching column.
	 */
	private static final String ATTR_TYPED_DOMAIN_REF	= "typedDomainRef";
	
	// member variables
	private TECSVColumnsXS _columns = new TECSVColumnsXS();
	/**
	 * Source of the taxonomy set: export asks it on every call, so the schemas written are those
	 * of the set held at that moment.
	 */
	private TaxonomySetModel			m_taxSetModel;	// TaxonomySetModel
	/**
	 * Decides which schemas are exported and which schema counts as first target; export and
	 * getSystemId both query it afresh on each call.
	 */
	private TaxonomyEditabilityModel	m_editabilityModel;	// TaxonomyEditabilityModel

	/**
	 * constructor
	 * 
	 * @param taxSetModel TaxonomySetModel
	 * @param editabilityModel TaxonomyEditabilityModel
	 * @param curdDir File
	 */
	public TECSVExporterXS(
		TaxonomySetModel taxSetModel,
		TaxonomyEditabilityModel editabilityModel,
		File curdDir
	){
		// Export columns start from the defaults of TECSVColumnsXS, so a new exporter writes the
		// standard column set until other columns are chosen.
		super(curdDir);
		_exportColumns		 = _columns.getDefaultExportColumns();
		m_taxSetModel		 = taxSetModel;
		m_editabilityModel	 = editabilityModel;
	}

	public File getSyncExportCSVFile(File parentDir) {
		// Returns the given directory itself, with no file name added.
		return parentDir;
	}
	
	public void saveProperties(Properties props) {
		// Passing this exporter's own keys keeps its enabled flag and column choice apart from
		// other exporters that share the same Properties.
		saveProperties(props, PKEY_ENABLED, PKEY_EXPORT_COLUMN_NAMES);
	}

	public void loadProperties(Properties props) {
		loadProperties(props, PKEY_ENABLED, PKEY_EXPORT_COLUMN_NAMES);
	}

	public String getExporterTitle() {
		return _columns.getTitle();
	}

	// From TECSVExporter
	public CSVColumn[] getAllCSVColumns() {
		return _columns.getAllColumns();
	}
	
	// From TECSVExporter
	public File getDefaultExportCSVFile() {
		// The default CSV file is named after the first target schema's system id, so this
		// requires the editability model to have a first target schema.
		XMLSchema xss = getFirstTargetSchema();
		return getDefaultExportCSVFile(xss, xss.getSystemId());
	}

	// From TECSVExporter
	public void export(CSVToolHandler handler, CSVExportRecord record) throws CSVToolException {
		TaxonomySet ts			= m_taxSetModel.getTaxonomySet();
		TaxonomyEditability te	= m_editabilityModel.getTaxonomyEditability();
		
		// Editability is checked per schema, so elements of schemas that are not editable never
		// produce rows.
		XBRLDocumentList schemas = XWandUtils.getAllSchemas(ts);
		int size = schemas.size();
		for (int ii = 0; ii < size; ii++) {
			XMLSchema xss = (XMLSchema)schemas.get(ii);
			if (te.isEditable(xss)) {
				// Each merged declaration becomes exactly one record, written in list order.
				ElementDeclList elems = XWandUtils.getMergedElementDecls(xss);
				for (int jj = 0; jj < elems.size(); jj++) {
					exportElementDecl(handler, record, elems.get(jj));
				}
			}
		}
	}

	/**
	 * returns the first target schema.
	 * 
	 * @return first target XMLSchema
	 */
	protected XMLSchema getFirstTargetSchema() {
		return m_editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
	}

	// export Element
	private void exportElementDecl(
		CSVToolHandler handler,
		CSVExportRecord record,
		ElementDecl edecl
	) throws CSVToolException {
		// The namespace is the target namespace of the including schema, taken through the owner
		// schema rather than from the declaration.
		String ns			= edecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name		= edecl.getName();
		String id			= edecl.getId();
		String sgns 		= edecl.getSubstitutionGroupNamespaceURI();
		String wsg 			= edecl.getSubstitutionGroupLocalName();
		String typens		= edecl.getTypeNamespaceURI();
		String type		= edecl.getTypeLocalName();
		// abstract and nillable are written as the literal strings "true" or "false".
		String abstAtr		= String.valueOf(edecl.isAbstract());
		String nilAtr		= String.valueOf(edecl.isNillable());
		String blnc			= edecl.getBalance();
		String pertyp		= edecl.getPeriodType();
		XSDocumentationList docs		= edecl.getDocumentations();
		// Only the first documentation entry is exported; an element with none gets null in the
		// Documentation column.
		String doc = (docs.size() > 0) ?  docs.get(0).getDocumentationElementsAsString() : null;
		getSystemId(edecl.getOwnerXMLSchema());
		String typedDomainRef = edecl.getUserAttrs().getValue(XBRLDT_NS_URI, ATTR_TYPED_DOMAIN_REF);
		
		// The same record object is reused for every element, so it is cleared first; all thirteen
		// columns are then set and exportValues writes the row.
		record.clearValues();
		record.setValue(_columns.getElementNamespace(),		ns);
		record.setValue(_columns.getElementName(),				name);
		record.setValue(_columns.getElementId(),				id);
		record.setValue(_columns.getSubstitutionGroupNamespace(),	sgns);
		record.setValue(_columns.getSubstitutionGroupLocalName(),	wsg);
		record.setValue(_columns.getTypeNamespace(),			typens);
		record.setValue(_columns.getTypeLocalName(),			type);
		record.setValue(_columns.getAbstract(),				abstAtr);
		record.setValue(_columns.getNillable(),				nilAtr);
		record.setValue(_columns.getBalance(),					blnc);
		record.setValue(_columns.getPeriodType(),				pertyp);
		record.setValue(_columns.getDocumentation(),			doc);
		record.setValue(_columns.getTypedDomainRef(),			typedDomainRef);
		record.exportValues();
	}

	/**
	 * Returns the system id of xmldoc, relative to the first target schema if it has one.
	 * 
	 * @param xmldoc XMLDocument
	 * @return converted system id
	 */
	protected String getSystemId(XBRLDocument xmldoc) {
		// When the first target schema has a system id, xmldoc's id is made relative to it
		// (computed in escaped form, then unescaped); otherwise it is only turned into an
		// unescaped absolute URI string.
		String sid = getFirstTargetSchema().getSystemId();
		String res = xmldoc.getSystemId();
		try {
			// relative to the first target schema
			if (sid != null) {
				res = URIUtils.toUnescapedURIString(
					URIUtils.toEscapedRelativeURIString(
						sid, res
					)
				);
			}
			else {
				res = URIUtils.toUnescapedAbsoluteURIString(res);
			}
		}
		catch (Exception ex) {
			// on failure, the system id of xmldoc is returned as is
		}
		return res;
	}
}
