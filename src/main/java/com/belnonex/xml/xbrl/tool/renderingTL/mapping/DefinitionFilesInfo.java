package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

/**
 * This class contains the definition files' information to convert excel to xbrl 
 */


public class DefinitionFilesInfo {

	/**
	 * These defaults are public and not final. init() reads them each time it runs, so reassigning
	 * one changes the names given to objects created or reset afterwards, but not to existing
	 * ones.
	 */
	public static String DEFAULT_MAPPING_FILE_NAME = "mapping.xml";
	public static String DEFAULT_MANIFEST_FILE_NAME = "manifest.xml";
	public static String DEFAULT_INSTANCE_FILE_NAME = "template_instance.xbrl";
	public static String DEFAULT_EXCEL_FILE_NAME = "tables.xlsx";
	
	private String mappingFileName = "";
	private String manifestFileName = "";
	private String instanceFileName = "";
	private String tableFileName = "";
	/**
	 * The existing-table name and flag are left alone by init() and are not carried over by
	 * copy().
	 */
	private String existingTableFileName = "";
	private boolean existingExcel = false;
	/** whether the files are written into a sub-folder of the output folder */
	private boolean createSubfolder = false;
	
	/**
	 * Constructor  
	 */
	public DefinitionFilesInfo() {
		// init() overwrites the empty initial names, so a new object always starts with the four
		// default file names.
		init();
	}

	
	/**
	 * Sets mapping file name.
	 * @param fileName
	 */
	public void setMappingFileName(String fileName) {
		mappingFileName = fileName;
	}

	/**
	 * Gets mapping file name.
	 * @return
	 */
	public String getMappingFileName() {
		return mappingFileName;
	}
	
	/**
	 * Sets Manifest file name.
	 * @param fileName
	 */
	public void setManifestFileName(String fileName) {
		manifestFileName = fileName;
	}

	/**
	 * Gets Manifest file name.
	 * @return
	 */
	public String getManifestFileName() {
		return manifestFileName;
	}

	/**
	 * Sets template instance file name.
	 * @param fileName
	 */
	public void setInstanceFileName(String fileName) {
		instanceFileName = fileName;
	}

	/**
	 * Gets template instance file name.
	 * @return
	 */
	public String getInstanceFileName() {
		return instanceFileName;
	}
	
	/**
	 * Sets Excel file name.
	 * @param fileName
	 */
	public void setTableFileName(String fileName) {
		tableFileName = fileName;
	}

	/**
	 * Gets Excel file name.
	 * @return
	 */
	public String getTableFileName() {
		return tableFileName;
	}

	/**
	 * Sets existing table file name.
	 * @param fileName
	 */
	public void setExistingTableFileName(String fileName) {
		existingTableFileName = fileName;
	}

	/**
	 * Gets existing table file name.
	 * @return
	 */
	public String getExistingTableFileName() {
		return existingTableFileName;
	}

	/**
	 * Sets the flag that table file exists.
	 * @param b
	 */
	public void setExistingExcel(boolean b) {
		existingExcel = b;
	}

	/**
	 * Gets the flag that table file exists.
	 * @return
	 */
	public boolean isExistingExcel() {
		return existingExcel;
	}

	public void setCreateSubfolder(boolean createSubfolder) {
		this.createSubfolder = createSubfolder;
	}

	public boolean isCreateSubfolder() {
		return createSubfolder;
	}

	/**
	 * Initialize definition file information.
	 */
	public void init() {
		mappingFileName = DEFAULT_MAPPING_FILE_NAME;
		manifestFileName = DEFAULT_MANIFEST_FILE_NAME;
		instanceFileName = DEFAULT_INSTANCE_FILE_NAME;
		tableFileName = DEFAULT_EXCEL_FILE_NAME;
	}
	
	/**
	 * Copies this object.
	 */
	public DefinitionFilesInfo copy() {
		// The new object begins with the defaults from init(). Only the four file names below are
		// then copied from this one.
		DefinitionFilesInfo copied = new DefinitionFilesInfo();
		copied.setMappingFileName(this.getMappingFileName());
		copied.setManifestFileName(this.getManifestFileName());
		copied.setTableFileName(this.getTableFileName());
		copied.setInstanceFileName(this.getInstanceFileName());
		
		return copied;
	}
}
