/*
 * Holds the file names for a definition output (mapping, manifest, instance and table workbook)
 * plus flags for an existing workbook and a subfolder. The constructor runs init, so a new object
 * starts with the four static default names, not the empty strings the fields declare; callers
 * override them through the setters, and copy makes a new object carrying just those four names.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

public class DefinitionFilesInfo {

    /**
     * Public and not final, so init picks up whatever value these hold when it runs, and a change
     * affects every object built afterwards.
     */
    public static String DEFAULT_MAPPING_FILE_NAME = "mapping.xml";
    public static String DEFAULT_MANIFEST_FILE_NAME = "manifest.xml";
    public static String DEFAULT_INSTANCE_FILE_NAME = "template_instance.xbrl";
    public static String DEFAULT_EXCEL_FILE_NAME = "tables.xlsx";

    private String mappingFileName = "";
    private String manifestFileName = "";
    private String instanceFileName = "";
    private String tableFileName = "";

    private String existingTableFileName = "";
    private boolean existingExcel = false;

    private boolean createSubfolder = false;

    public DefinitionFilesInfo() {
        init();
    }

    public void setMappingFileName(String mappingFileName) {
        this.mappingFileName = mappingFileName;
    }

    public String getMappingFileName() {
        return mappingFileName;
    }

    public void setManifestFileName(String manifestFileName) {
        this.manifestFileName = manifestFileName;
    }

    public String getManifestFileName() {
        return manifestFileName;
    }

    public void setInstanceFileName(String instanceFileName) {
        this.instanceFileName = instanceFileName;
    }

    public String getInstanceFileName() {
        return instanceFileName;
    }

    public void setTableFileName(String tableFileName) {
        this.tableFileName = tableFileName;
    }

    public String getTableFileName() {
        return tableFileName;
    }

    public void setExistingTableFileName(String existingTableFileName) {
        this.existingTableFileName = existingTableFileName;
    }

    public String getExistingTableFileName() {
        return existingTableFileName;
    }

    public void setExistingExcel(boolean existingExcel) {
        this.existingExcel = existingExcel;
    }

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
     * Resets only the four names; on a used object the existing-workbook name and both flags keep
     * their values.
     */
    public void init() {
        mappingFileName = DEFAULT_MAPPING_FILE_NAME;
        manifestFileName = DEFAULT_MANIFEST_FILE_NAME;
        instanceFileName = DEFAULT_INSTANCE_FILE_NAME;
        tableFileName = DEFAULT_EXCEL_FILE_NAME;
    }

    /**
     * The constructor fills in defaults and the setters then overwrite them with this object's
     * names; the copy has "" and false for the existing-workbook name and both flags, whatever
     * this object holds.
     */
    public DefinitionFilesInfo copy() {
        DefinitionFilesInfo info = new DefinitionFilesInfo();
        info.setMappingFileName(getMappingFileName());
        info.setManifestFileName(getManifestFileName());
        info.setTableFileName(getTableFileName());
        info.setInstanceFileName(getInstanceFileName());
        return info;
    }
}
