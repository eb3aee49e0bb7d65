/*
 * Imports definition-link records. After the superclass has processed a record, four optional
 * columns are copied as text onto the arc as attributes in the xbrldt namespace: contextElement,
 * closed, usable and targetRole. Each column is handled on its own. An absent column or a blank
 * cell leaves its attribute unset, and any failure is only a warning, so the other columns and the
 * record still import. Settings persist under keys prefixed "TECSVImporterDL.".
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

import java.io.File;
import java.util.Properties;

/**
 * The class of CSVImporter to import the description about definition relationships.
 */
public class TECSVImporterDL extends TECSVImporterRelationLink {

	/**
	 * One column set answers both getTECSVColumnsLink and getTECSVColumnsRelationLink.
	 */
	private TECSVColumnsDL columns;

	public TECSVImporterDL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File csvFile) {
		super((short) 3, taxSetModel, editabilityModel, csvFile);
		columns = new TECSVColumnsDL();
	}

	public void saveProperties(Properties prop) {
		saveProperties(prop, "TECSVImporterDL.enabled", "TECSVImporterDL.overrideEnabled");
	}

	public void loadProperties(Properties prop) {
		loadProperties(prop, "TECSVImporterDL.enabled", "TECSVImporterDL.overrideEnabled");
	}

	protected TECSVColumnsLink getTECSVColumnsLink() {
		return columns;
	}

	protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
		return columns;
	}

	public String getImporterTitle() {
		return columns.getTitle();
	}

	public CSVColumn[] getAllCSVColumns() {
		return columns.getAllColumns();
	}

	/**
	 * import description about a record which imported from the CSV file to LinkInformation.
	 * @param handler CSVToolHandler to handle errors which occurred in importing.
	 * @param record A record of the CSV file to import.
	 * @param information LinkInformation to fill in import information.
	 * @exception CSVToolException An error which can't be handled like not found value in importing.
	 */
	protected void importLinkInformation(CSVToolHandler handler, CSVRecord record, LinkInformation information) throws CSVToolException {
		// The superclass import runs first; the blocks below then add attributes to the arc that
		// information holds.
		super.importLinkInformation(handler, record, information);
		{
			CSVColumn column = columns.getArcContextElement();
			// A CSV without this column leaves the attribute untouched instead of reporting an
			// error.
			if(record.containsCSVColumn(column)){
				try {
					String value = getContextElementValue(record, column);
					// A null value means the cell was blank, so no empty attribute is written.
					if(value != null){
						information.getArc().getUserAttrs().setAttribute(
								"http://xbrl.org/2005/xbrldt",
								"contextElement",
								value);
					}
				} catch (CSVToolException ce) {
					// Reported as a warning so the remaining attribute columns are still
					// processed.
					handler.warning(ce);
				} catch (XBRLDataException xe) {
					// The XBRLDataException is wrapped with the record and the column so the
					// handler can locate the cell.
					CSVToolException cte = new CSVToolException(xe, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}
		{
			CSVColumn column = columns.getArcClosed();
			if(record.containsCSVColumn(column)){
				try {
					String value = getClosedValue(record, column);
					if(value != null){
						information.getArc().getUserAttrs().setAttribute(
								"http://xbrl.org/2005/xbrldt",
								"closed",
								value);
					}
				} catch (CSVToolException ce) {
					handler.warning(ce);
				} catch (XBRLDataException xe) {
					CSVToolException cte = new CSVToolException(xe, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}
		{
			CSVColumn column = columns.getArcUsable();
			if(record.containsCSVColumn(column)){
				try {
					String value = getUsableValue(record, column);
					if(value != null){
						information.getArc().getUserAttrs().setAttribute(
								"http://xbrl.org/2005/xbrldt",
								"usable",
								value);
					}
				} catch (CSVToolException ce) {
					handler.warning(ce);
				} catch (XBRLDataException xe) {
					CSVToolException cte = new CSVToolException(xe, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}
		{
			CSVColumn column = columns.getArcTargetRole();
			if(record.containsCSVColumn(column)){
				try {
					String value = getTargetRoleValue(record, column);
					if(value != null){
						information.getArc().getUserAttrs().setAttribute(
								"http://xbrl.org/2005/xbrldt",
								"targetRole",
								value);
					}
				} catch (CSVToolException ce) {
					handler.warning(ce);
				} catch (XBRLDataException xe) {
					CSVToolException cte = new CSVToolException(xe, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}
	}

	/**
	 * The four getters are protected, so a subclass can add validation per attribute; here all
	 * four pass through getNonEmptyValue.
	 */
	protected String getContextElementValue(CSVRecord record, CSVColumn column) throws CSVToolException {
		return getNonEmptyValue(record,column);
	}

	protected String getClosedValue(CSVRecord record, CSVColumn column) throws CSVToolException {
		return getNonEmptyValue(record,column);
	}

	protected String getUsableValue(CSVRecord record, CSVColumn column) throws CSVToolException {
		return getNonEmptyValue(record,column);
	}

	protected String getTargetRoleValue(CSVRecord record, CSVColumn column) throws CSVToolException {
		return getNonEmptyValue(record,column);
	}

	/**
	 * Reads the cell with nullOK true, so a blank never throws here; both null and "" become null,
	 * while " " is returned as is.
	 */
	private String getNonEmptyValue(CSVRecord record, CSVColumn column) throws CSVToolException{	
		String value = getCSVColumnValue(record, column, true);
		if(isEmptyString(value)){
			return null;
		}
		return value;
	}

	/**
	 * QNames use the {namespace}local form, and the parent and child locators are both loc
	 * elements.
	 */
	protected String getLinkbaseSuffix() {
		return "definition";
	}

	protected String getXLinkName() {
		return "{http://www.xbrl.org/2003/linkbase}definitionLink";
	}

	protected String getArcName() {
		return "{http://www.xbrl.org/2003/linkbase}definitionArc";
	}

	protected String getParentLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	protected String getChildLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}
}
