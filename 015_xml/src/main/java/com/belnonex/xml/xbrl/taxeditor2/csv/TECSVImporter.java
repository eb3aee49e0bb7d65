/*
 * Supplies the shared state and helpers for the CSV importers: an enabled flag, an override flag,
 * label and arc options, a default value resolver, a current directory and the chosen CSV file.
 * Subclasses provide the title, the columns and the property keys. The base class persists the
 * enabled and override flags through those keys. The value helpers read a record cell and turn a
 * missing or bad value into a CSVToolException whose localized message names the column, the
 * record number and the raw value. The default CSV location joins the schema's directory with a
 * file name derived from the extended link role.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * The abstract class of CSVImporter to import the description about header or 
 * group of item, which doesn't depend on the kind of Link.
 */
public abstract class TECSVImporter implements CSVImporter {

    /**
     * Starts true in the constructor and is the only flag, with overrideEnabled, that
     * saveProperties and loadProperties persist.
     */
    protected boolean       _enabled;

    /**
     * Cleared by initialize; getImportCSVFile and getDefaultImportCSVFile both return this same
     * field.
     */
    protected File          _csvFile;

    /**
     * true if overriding the same relationships. (default value is false)
     */
    private boolean         overrideEnabled;

    /**
     * true if labels are divided by language. (default value is false)
     */
    private boolean         divLbByLang;

    /**
     * default value is false.
     */
    private boolean         defLangToDefLb;

    /**
     * if true, re-use arc (default value is false).
     */
    private boolean         reuseArc;

    /**
     * Null until set; the label importer hands it to LinkbaseUtils.createLinkInformation with the
     * three option flags.
     */
    private DefaultValueResolver defaultValueResolver;

    /**
     * Fallback used by getDefaultImportCSVDirectory when no directory can be taken from the
     * schema; may be null.
     */
    private File            currentDirectory;


    static {
        // Registers the bundle once per class load so keys such as RBKEY_MESSAGE_INVALID_VALUE
        // resolve in createColumnMessage.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }


    public TECSVImporter() {
        this(null);
    }


    /**
     * Import starts enabled and every option flag starts false; a null directory is allowed and
     * makes the default directory fall back to user.dir.
     */
    public TECSVImporter(File currentDirectory) {
        this.currentDirectory = currentDirectory;
        _enabled = true;
        overrideEnabled = false;
        divLbByLang = false;
        defLangToDefLb=false;
        reuseArc=false;
        defaultValueResolver=null;
    }

    /**
     * Resets only the chosen file; flags, resolver and directory keep their values.
     */
    public void initialize() {
        _csvFile = null;
    }

    public void finalize() {
    }

    public abstract void saveProperties(Properties prop);

    public abstract void loadProperties(Properties prop);

    protected void saveProperties(Properties prop, String keyCl, String keyOE) {
        prop.setProperty(keyCl, String.valueOf(_enabled));
        prop.setProperty(keyOE, String.valueOf(this.overrideEnabled));
    }

    /**
     * Boolean.valueOf gives true only for "true" in any case, so "yes" loads as false. A missing
     * key leaves the current value, and each key sits in its own try, so a failure on one still
     * loads the other.
     */
    protected void loadProperties(Properties prop, String keyCl, String keyOE) {
        try {
            String prob = prop.getProperty(keyCl);
            if (prob != null)
                _enabled = Boolean.valueOf(prob).booleanValue();
        } catch (Exception ignore) {
        }
        try {
            String poe = prop.getProperty(keyOE);
            if (poe != null)
                this.overrideEnabled = Boolean.valueOf(poe).booleanValue();
        } catch (Exception ignore) {
        }
    }

    public abstract String getImporterTitle();

    public boolean isImportEnabled() {
        return _enabled;
    }

    public void setImportEnabled(boolean flag) {
        _enabled = flag;
    }

    /**
     * To check if we override the same relationships.
     */
    public boolean isOverrideEnabled(){
        return this.overrideEnabled;
    }

    /**
     * To set whether we override the same relationships to true or not.
     * @param overrideEnabled the flag of overriding.
     */
    public void setOverrideEnabled(boolean overrideEnabled){
        this.overrideEnabled = overrideEnabled;
    }

    public File getDefaultImportCSVFile(){
        return _csvFile;
    }

    public File getImportCSVFile(){
        return _csvFile;
    }

    public void setImportCSVFile(File file) throws CSVToolException{
        _csvFile = file;
    }

    public File getCurrentDirectory(){
        return this.currentDirectory;
    }

    public void setCurrentDirectory(File file){
        this.currentDirectory = file;
    }

    /**
     * To get columns of CSV to import.
     */
    public abstract CSVColumn[] getAllCSVColumns();

    /**
     * Compares trimmed, lower-cased text, so " Abc" equals "abc ". Two nulls are equal; one null
     * is never equal to a string.
     */
    protected boolean isSameString(String s1, String s2) {
        if (s1 == null) {
            if (s2 == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (s2 == null) {
                return false;
            } else {
                return s1.trim().toLowerCase().equals(s2.trim().toLowerCase());
            }
        }
    }

    /**
     * Only null or "" count as empty; " " does not.
     */
    protected boolean isEmptyString(String s) {
        return s == null || s.length() <= 0;
    }

    /**
     * With nullOK false, a null or "" cell throws the value-not-filled exception; with nullOK true
     * the raw value, possibly null, is returned unchanged.
     */
    protected String getCSVColumnValue(CSVRecord record, CSVColumn column, boolean nullOK) throws CSVToolException {
        String value = record.getValue(column);
        if (!nullOK && isEmptyString(value)) {
            throw createValueNotFilledInException(record, column);
        }
        return value;
    }

    /**
     * The column is attached to the exception so a handler can point at the offending cell.
     */
    protected CSVToolException createValueNotFilledInException(CSVRecord record, CSVColumn column) {
        String message = createColumnMessage("RBKEY_MESSAGE_VALUE_NOT_FILLED_IN", record, column);
        CSVToolException cte = new CSVToolException(message, record);
        cte.addCSVColumn(column);
        return cte;
    }

    protected CSVToolException createInvalidValueException(CSVRecord record, CSVColumn column) {
        String message = createColumnMessage("RBKEY_MESSAGE_INVALID_VALUE", record, column);
        CSVToolException cte = new CSVToolException(message, record);
        cte.addCSVColumn(column);
        return cte;
    }

    /**
     * The message arguments are, in order, the column name, the record number as text and the raw
     * cell value, which may be null.
     */
    private static String createColumnMessage(String key, CSVRecord record, CSVColumn column) {
        Object[] args = new Object[] { column.getName(), String.valueOf(record.getRecordNo()), record.getValue(column) };
        String message = MessageCreator.createMessage(key, args);
        return message;
    }

    /**
     * Returns null when either the directory or the name derived from the role is null.
     */
    protected File getDefaultImportCSVFile(XMLSchema xsd, String extLinkRole) {
        File dir = getDefaultImportCSVDirectory(xsd);
        String csvFileName = getCSVFileName(extLinkRole);
        if (dir == null || csvFileName == null) {
            return null;
        } else {
            return new File(dir, csvFileName);
        }
    }

    protected File getDefaultImportCSVDirectory(XMLSchema xsd) {
        File dir = null;
        try {
            String xsdFileName = xsd.getSystemId();
            if (xsdFileName.indexOf(':') >= 2) {
                /* Absolute URI, not a file */
                dir = new File(System.getProperty("user.dir"));
            } else {
                dir = new File(xsdFileName).getParentFile(); 
            }
        } catch (Exception ignore) {
        }
        if (dir == null) {
        	if (currentDirectory != null) {
        		dir = currentDirectory;
        	} else {
        		dir = new File(System.getProperty("user.dir"));
        	}
        }
        return dir;
    }

    /**
     * The name comes from the role through URIUtils with ".csv" appended; a null role or a null
     * name yields null.
     */
    protected String getCSVFileName(String extLinkRole) {
        String csvFileName = null;
        if (extLinkRole != null) {
            String name = URIUtils.getFileName(extLinkRole);
            name = URIUtils.withoutExtention(name);
            if (name != null) {
                csvFileName = name + ".csv";
            }
        }
        return csvFileName;
    }

    /**
     * These option flags are only stored here; the label importer passes them to link creation.
     */
    public boolean isDivLbByLang() {
        return divLbByLang;
    }

    public void setDivLbByLang(boolean divLbByLang) {
        this.divLbByLang = divLbByLang;
    }

   

	public boolean isDefLangToDefLb() {
		return defLangToDefLb;
	}

	public void setDefLangToDefLb(boolean defLangToDefLb) {
		this.defLangToDefLb = defLangToDefLb;
	}

	public boolean isReuseArc() {
		return reuseArc;
	}

	public void setReuseArc(boolean reuseArc) {
		this.reuseArc = reuseArc;
	}

	public DefaultValueResolver getDefaultValueResolver() {
		return defaultValueResolver;
	}

	public void setDefaultValueResolver(DefaultValueResolver defaultValueResolver) {
		this.defaultValueResolver = defaultValueResolver;
	}

 

    
    
}
