/*
 * Builds the rows of a metadata list table by running XPath expressions over a list of XML files.
 * updateData first reads XPath and XPathLoop parts from the reference resources of each search
 * field's element declaration and hands them to the shared XPath2ObjectTableMapper. It then parses
 * each file into rows, converts each cell to the type its field declares and appends the rows it
 * accepts to the table. createData clears the table and then runs the same pass, while updateData
 * on its own only appends.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.repository.search.ElementDeclSearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.SearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.util.xpath2.XPath2ObjectTableMapper;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AutoXMLMetadataListDataTableCreator extends MetadataListDataTableCreatorBase {

	/**
	 * File paths or HTTP URLs of the XML sources, copied on every set so later changes to the
	 * caller's array leave them untouched; a null array throws NullPointerException at clone.
	 */
	private String[] xmlFiles;
	/**
	 * Created once and reconfigured with fresh loop and data XPaths on each updateData call, then
	 * used to turn every file into rows.
	 */
	private XPath2ObjectTableMapper xpathMapper;
	private XBRLEntityResolver entityResolver;


	public AutoXMLMetadataListDataTableCreator(TaxonomySet taxonomySet, String tableName) {
		// An empty file list makes updateData return at once until setXMLFiles supplies files.
		this(taxonomySet, tableName, new String[0]);
	}

	public AutoXMLMetadataListDataTableCreator(TaxonomySet taxonomySet, String tableName, String[] xmlFiles) {
		super(taxonomySet, tableName);
		this.xmlFiles = xmlFiles.clone();
		try {
			xpathMapper = new XPath2ObjectTableMapper();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (XPathParseException e) {
			e.printStackTrace();
		}
	}

	public String[] getXMLFiles() { return xmlFiles; }
	public void setXMLFiles(String[] files) { xmlFiles = files.clone(); }

	/**
	 * Clearing first means the table holds only rows from the current file list.
	 */
	public void createData(MetadataIndexProcessStatusHandler statusHandler) {
		table.clearAllData();
		updateData(statusHandler);
	}

	public boolean isUpdateDataAvailable() { return true; }

	public void updateData(MetadataIndexProcessStatusHandler statusHandler) {
		// Returns before touching the table, so after createData an empty or null list leaves the
		// table empty.
		if (xmlFiles == null || xmlFiles.length == 0) return;
		// String cells of dateItemType columns must match this pattern of year, month and day
		// joined by hyphens; anything else becomes null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		ListDataTable table = getTable();
		String xpathForLoopElement = null;
		ExprNamespacePrefixMap nsPrefixMap = null;

		{
			// Holds one entry per search field, with null for fields that are not
			// element-declaration fields, so that xpaths index k lines up with row cell k later.
			List xpaths = new ArrayList(5);
			for (int i = 0, size = getSearchConditionFieldCount(); i < size; i++) {
				SearchFieldInfo fieldInfo = getSearchConditionField(i);
				if (fieldInfo instanceof ElementDeclSearchFieldInfo) {
					String xpath = null;
					LinkModelList linkModels = ((ElementDeclSearchFieldInfo)fieldInfo).getElementDecl().getResourceLinkModels((short) 5, ResourceLink.FILTER_RESOLVING, null, null);
					for (int j = 0, jsize = linkModels.size(); j < jsize; j++) {
						ResourceLinkModel linkModel = (ResourceLinkModel)linkModels.get(j);
						XBRLDocument linkbase = linkModel.getLinkInformation().getOwnerDocument();
						Reference ref = (Reference)linkModel.getResource();
						PartList parts = ref.getParts();
						for (int k = 0, ksize = parts.size(); k < ksize; k++) {
							Part part = parts.get(k);
							// Only the first XPath part across all of a field's references is
							// kept, and the prefix map comes from the linkbase of the first XPath
							// found over all fields and is shared by every expression.
							if (xpath == null && "XPath".equalsIgnoreCase(part.getLocalName())) {
								xpath = part.getValue();
								if (nsPrefixMap == null)
									nsPrefixMap = xpathMapper.createExprNamespacePrefixMap(linkbase);
							} else if (xpathForLoopElement == null && "XPathLoop".equalsIgnoreCase(part.getLocalName())) {
								// The loop XPath is the first XPathLoop part met across all
								// fields, not one per field.
								xpathForLoopElement = part.getValue();
							}
						}
					}
					xpaths.add(xpath);
				} else {
					xpaths.add(null);
				}
			}
			// Set on every call so that changes to the search fields take effect on the next pass.
			xpathMapper.setXPathForLoopElement(xpathForLoopElement);
			xpathMapper.setXPathsForData((String[])xpaths.toArray(new String[xpaths.size()]));
		}

		{
			for (int i = 0, size = xmlFiles.length; i < size; i++) {
				String xmlFile = xmlFiles[i];
				// Progress is reported before each file with a zero-based index and the total
				// count.
				if (statusHandler != null)
					statusHandler.metadataIndexProcessing("Creating indexes", xmlFile, i, size);
				try {
					InputSource inputSrc;
					// HTTP sources are opened as a stream through URIUtils, and other paths are
					// passed to the parser as a system ID.
					if (URIUtils.isHttpFile(xmlFile))
						inputSrc = new InputSource(URIUtils.openStreamGZIP(new URL(xmlFile)));
					else
						inputSrc = new InputSource(xmlFile);
					// Each row is an Object[] whose cell k holds the value of the k-th data XPath.
					List objectTable = xpathMapper.getObjectTableFromXML(nsPrefixMap, inputSrc);
					if (objectTable != null) {
						for (int j = 0; j < objectTable.size(); j++) {
							Object[] row = (Object[])objectTable.get(j);
							// A row is kept only if some cell sets this flag: a BigDecimal, a
							// string parsed as a date or number, or any other non-null object. A
							// plain string in a column that is neither date nor numeric, or a null
							// cell, leaves the flag as it is.
							boolean addRow = false;
							int fieldCount = getSearchConditionFieldCount();
							for (int k = 0; k < fieldCount; k++) {
								// Rows shorter than the field count simply skip the missing cells.
								if (k < row.length) {
									SearchFieldInfo fieldInfo = getSearchConditionField(k);
									if (fieldInfo instanceof ElementDeclSearchFieldInfo) {
										ElementDeclSearchFieldInfo elemFieldInfo = (ElementDeclSearchFieldInfo)fieldInfo;
										ElementDecl elemDecl = elemFieldInfo.getElementDecl();
										if (row[k] != null) {
											if (row[k] instanceof BigDecimal)
											{
												// A number in a non-numeric column becomes null for
												// dateItemType and text through BigDecimalFormat
												// otherwise, yet it still marks the row for adding.
												if (!elemDecl.isNumericItemDecl()) {
													if("http://www.xbrl.org/2003/instance".equals(elemDecl.getTypeNamespaceURI())
															&& "dateItemType".equals(elemDecl.getTypeLocalName())){
														row[k] = null;
													} else {
														row[k] = BigDecimalFormat.convertBigDecimalToString((BigDecimal)row[k]);
													}
												}
												addRow = true;
											} else if (row[k] instanceof String)
											{
												if ("http://www.xbrl.org/2003/instance".equals(elemDecl.getTypeNamespaceURI())
												&& "dateItemType".equals(elemDecl.getTypeLocalName()))
												{
													try {
														row[k] = dateFormat.parse(row[k].toString());
														addRow = true;
													} catch (ParseException e) {
														// A failed date parse nulls the cell and does not
														// mark the row.
														row[k] = null;
													}
												} else if (elemDecl.isNumericItemDecl())
												{
													try {
														// For example "12.50" becomes BigDecimal 12.50,
														// while "n/a" becomes null and leaves the flag
														// unchanged.
														row[k] = new BigDecimal(row[k].toString());
														addRow = true;
													} catch (NumberFormatException e) {
														row[k] = null;
													}
												}
											} else {
												addRow = true;
											}
										} else if (elemFieldInfo.getFieldName().equals("InstancePath")) {
											// rows without an instance path are skipped
											addRow = false;
											// Resetting the flag before breaking also discards
											// acceptance from earlier cells in the same row.
											break;
										}
									}
								}
							}
							if (addRow)
								table.addData(row);
						}
					}
				} catch (Exception e) {
					// A failure in one file is printed, rows already added from earlier files
					// stay, and the loop goes on to the next file.
					e.printStackTrace();
				}
			}
		}
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) { this.entityResolver = entityResolver; }
}
