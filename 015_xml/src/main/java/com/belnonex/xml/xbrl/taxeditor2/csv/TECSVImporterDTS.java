package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * The class of CSVImporter to import the description about Header of log and group of items.
 */
public class TECSVImporterDTS extends TECSVImporter {

	private TECSVColumnsDTS columns;

	private TaxonomySetModel taxonomySetModel;
	private TaxonomyEditabilityModel taxonomyEditabilityModel;

	private int importCounter;

	static {
		// Registers the same message bundle as the superclass.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVImporterDTS(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel taxonomyEditabilityModel, File currentDirectory) {
		super(currentDirectory);
		this.columns = new TECSVColumnsDTS();
		this.taxonomySetModel = taxonomySetModel;
		this.taxonomyEditabilityModel = taxonomyEditabilityModel;

	}

	/**
	 * Returns the given file unchanged.
	 */
	public File getSyncImportCSVFile(File csvFile) {
		return csvFile;
	}

	/**
	 * To execute the start process before importing CSV file.
	 */
	public void startImport(){
		// The counter is zeroed both here and in endImport, so each import starts from zero.
		this.importCounter = 0;
	}

	/**
	 * To execute the end process after importing CSV file.
	 */
	public void endImport(){
		this.importCounter = 0;
	}

	public void saveProperties(Properties prop) {
		saveProperties(prop, "TECSVImporterDTS.enabled", "TECSVImporterDTS.overrideEnabled");
	}

	public void loadProperties(Properties prop) {
		loadProperties(prop, "TECSVImporterDTS.enabled", "TECSVImporterDTS.overrideEnabled");
	}

	public String getImporterTitle() {
		return columns.getTitle();
	}

	public CSVColumn[] getAllCSVColumns() {
		return columns.getAllColumns();
	}

	/**
	 * To import description about a record which is imported from the CSV file.
	 * @param handler CSVToolHandler to handle errors in importing.
	 * @param record Record of the CSV file to import.
	 * @exception CSVToolException An error which can't be handled like not found value in importing.
	 */
	public void importCSVRecord(CSVToolHandler handler, CSVRecord record) throws CSVToolException {
		// not yet to implement.
	}

	/**
	 * Requires the editability model to hold a TaxonomyEditability.
	 */
	protected XMLSchema getFirstTargetSchema(){
		return taxonomyEditabilityModel.getTaxonomyEditability().getFirstTargetSchema();
	}
}
