package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.io.File;
import java.math.BigDecimal;
import java.util.Properties;

/**
 * The class of CSVImporter to import the description about calculation relationships.
 */
public class TECSVImporterCL extends TECSVImporterRelationLink {

	private TECSVColumnsCL columns;

	public TECSVImporterCL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File csvFile) {
		super((short) 2, taxSetModel, editabilityModel, csvFile);
		columns = new TECSVColumnsCL();
	}

	public void saveProperties(Properties prop) {
		saveProperties(prop, "TECSVImporterCL.enabled", "TECSVImporterCL.overrideEnabled");
	}

	public void loadProperties(Properties prop) {
		loadProperties(prop, "TECSVImporterCL.enabled", "TECSVImporterCL.overrideEnabled");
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
		// The parent fills in the arc first. The weight is applied to that arc afterwards.
		super.importLinkInformation(handler, record, information);
		CSVColumn column = columns.getArcWeight();
		// If the CSV has no weight column, the arc keeps whatever weight it already has.
		if(record.containsCSVColumn(column)){
			try {
				BigDecimal value = getWeightValue(record, column);
				// The cast relies on the arc for this link being a CalculationArc.
				CalculationArc arc = (CalculationArc)information.getArc();
				arc.setWeight(value);
			} catch (CSVToolException ce) {
				handler.warning(ce);
			} catch (XBRLDataException xe) {
				CSVToolException cte = new CSVToolException(xe, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}
	}

	/**
	 * To get weight value of the arc of parent-child relationship.
	 * @param record CSVRecord to import.
	 * @param column Column of WEIGHT.
	 * @exception CSVToolException An error which can't be handled like not found value in importing.
	 */
	protected BigDecimal getWeightValue(CSVRecord record, CSVColumn column) throws CSVToolException {
		// An empty cell throws the not-filled exception, and text that BigDecimal cannot parse
		// throws invalid-value. For example "1", "-1" and "0.5" are accepted and "abc" is
		// rejected.
		BigDecimal weightValue = null;
		String value = getCSVColumnValue(record, column, false);
		try {
			weightValue = new BigDecimal(value);
		} catch (Exception e) {
			throw createInvalidValueException(record, column);
		}
		return weightValue;
	}

	protected String getLinkbaseSuffix() {
		return "calculation";
	}

	protected String getXLinkName() {
		return "{http://www.xbrl.org/2003/linkbase}calculationLink";
	}

	protected String getArcName() {
		return "{http://www.xbrl.org/2003/linkbase}calculationArc";
	}

	protected String getParentLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	protected String getChildLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}
}
