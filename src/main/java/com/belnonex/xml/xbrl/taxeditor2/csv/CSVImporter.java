package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;

import java.io.File;

/**
 * This interface defines a CSV importer.
 */
public interface CSVImporter {

    /**
     * Initializes.
     */
    public void initialize();

    /**
     * Finalizes.
     */
    public void finalize();

    /**
     * Gets title of importer.
     *
     * @return title
     */
    public String getImporterTitle();

    /**
     * Checks enabled
     * @return true if import enabled
     */
    public boolean isImportEnabled();

    /**
     * Sets enabled.
     *
     * @param b [in] 'bEnabled' whether or not to import
     */
    public void setImportEnabled(boolean b);

    /**
     * Checks enabled
     * @return true if override enabled
     */
    public boolean isOverrideEnabled();

    /**
     * Sets enabled.
     *
     * @param b [in] 'bEnabled' whether or not to override
     */
    public void setOverrideEnabled(boolean b);

    /**
     * Checks division linkbase by language.
     * @return true if division linkbase by language
     */
    public boolean isDivLbByLang();

    /**
     * Sets division linkbase by language.
     * @param b [in] division linkbase by language
     */
    public void setDivLbByLang(boolean b);

    /**
     * Checks default language to default label linkbase.
     * @return default language to default label linkbase.
     */
    public boolean isDefLangToDefLb();

    /**
     * Sets default language to default label linkbase.
     * @param b [in] default language to default label linkbase.
     */
    public void setDefLangToDefLb(boolean b);

    /**
     * Checks reuse arc.
     * @return true if reuse arc
     */
    public boolean isReuseArc();

    /**
     * Sets reuse arc.
     * @param b [in] true if reuse arc
     */
    public void setReuseArc(boolean b);

    public DefaultValueResolver getDefaultValueResolver();
    public void setDefaultValueResolver(DefaultValueResolver resolver);

    /**
     * Gets the import CSV file to synchronize with.
     *
     * @return File import CSV file
     */
    public File getSyncImportCSVFile(File firstFile);

    /**
     * Gets the default import CSV file.
     *
     * @return File import CSV file
     */
    public File getDefaultImportCSVFile();

    /**
     * Gets the import CSV file.
     *
     * @return File import CSV file
     */
    public File getImportCSVFile();

    /**
     * Sets the import CSV file.
     *
     * @param file [in] import CSV file
     *
     * @exception CSVToolException file cannot be set
     */
    public void setImportCSVFile(File file)
    throws CSVToolException;

    /**
     * Obtains all the CSV columns.
     *
     * @return all the CSV columns
     */
    public CSVColumn[] getAllCSVColumns();

    /**
     * startImport and endImport take no arguments and declare no failure. Of the import calls,
     * only importCSVRecord can throw CSVToolException.
     */
    public void startImport();
    public void endImport();
    /**
     * Receives one record whose values line up with its columns by index. The importer may reject
     * it with CSVToolException.
     */
    public void importCSVRecord(
	    CSVToolHandler toolHandler,
	    CSVRecord csvRecord)
    throws CSVToolException;
}
