package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * An option model for file option
 */
public class FileOptionModel extends OptionModel{
	/*
	 * Register property resource bundle
	 */
	static {
		// Registered at class load so the message keys used by getDescription and getOptionName
		// resolve.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
    /**
     * The ID of this option
     */
    public static final String ID = "option.file";

    /**
     * These strings are the stored property names. Renaming one drops values saved under the old
     * name, and those options then keep their defaults.
     */
    private static final String KEY_BACKUP = "backup";
    private static final String KEY_AUTO_SAVE = "autoSave";
    private static final String KEY_PERIOD = "period";
    private static final String KEY_DIV_LB_BY_LANG = "divLbByLang";
    private static final String KEY_DEF_LANG_TO_DEF_LB = "defLangToDefLb";
    private static final String KEY_ERROR_LOG = "errorLog";
    private static final String KEY_REUSE_ARC = "reuseArc";
    private static final String KEY_EDIT_ALL = "editAll";
    private static final String KEY_EDIT_USER_LINK = "editUserLink";
    private static final String KEY_REM_FILE_EDITABLE = "remFileEditable";

    /**
     * The model type for this
     */
    public static final ModelType TYPE =
    	new ModelType(OptionModel.TYPE);
    	
    /**
     * The event type that fires when model is changed
     */
	public static final ModelEventType OPTION_FILE_CHANGED =
		new ModelEventType(OptionModel.OPTION_CHANGED);
    
    /**
     * The default value for period
     */
    public static final int DEFAULT_PERIOD = 30;
    	
    // Properties
    private boolean m_backup;
    private boolean m_autoSave;
    private int m_period;
    private boolean m_divLbByLang;
    private boolean m_defLangToDefLb;
    private boolean m_errorLog;
    private boolean m_reuseArc;
    private boolean m_editAll;
    private boolean m_editUserLink;
    private boolean m_remFileEditable;
    
    /**
     * Constructs a new instance of this model
     */
    public FileOptionModel() {
        // Defaults are backup on, period 30, and everything else off. loadProperties overwrites
        // only keys present in the config, so these defaults remain for missing keys.
        setBackup(true);
        setAutoSave(false);
        setPeriod(DEFAULT_PERIOD);
        setDivLbByLang(false);
        setDefLangToDefLb(false);
        setErrorLog(false);
        setReuseArc(false);
        setEditAll(false);
        setEditUserLink(false);
        setRemoteFileEditable(false);
    }
    
    /**
     * Returns the ID of this option
     */
    public String getOptionId() {
        return ID;
    }
    
    /**
     * Returns the description of this option
     */
    public String getDescription(){
        return MessageCreator.createMessage(
            "taxeditor.option.fileDesc");
    }
    
    /**
     * Returns the name of this option
     */
    public String getOptionName() {
        return MessageCreator.createMessage(
            "taxeditor.option.fileName");
    }
    
    /**
     * Loads the properties of the given config
     */
    public void loadProperties(ConfigProperties props){
        // A key missing from the config leaves the current value unchanged instead of resetting it
        // to false or 0.
        if (props.getProperty(KEY_BACKUP) != null) {
        	m_backup = props.getPropertyAsBoolean(KEY_BACKUP); 
        }
        if (props.getProperty(KEY_AUTO_SAVE) != null) {
        	m_autoSave = props.getPropertyAsBoolean(KEY_AUTO_SAVE);
        }
        if (props.getProperty(KEY_PERIOD) != null) {
        	// No range check is made, so whatever integer is stored becomes the period.
        	m_period = props.getPropertyAsInt(KEY_PERIOD);
        }
        if (props.getProperty(KEY_DIV_LB_BY_LANG) != null) {
        	m_divLbByLang = props.getPropertyAsBoolean(KEY_DIV_LB_BY_LANG);
        }
        if (props.getProperty(KEY_DEF_LANG_TO_DEF_LB) != null) {
        	m_defLangToDefLb = props.getPropertyAsBoolean(KEY_DEF_LANG_TO_DEF_LB);
        }
        if (props.getProperty(KEY_ERROR_LOG) != null) {
        	m_errorLog = props.getPropertyAsBoolean(KEY_ERROR_LOG);
        }
        if (props.getProperty(KEY_REUSE_ARC) != null) {
        	m_reuseArc = props.getPropertyAsBoolean(KEY_REUSE_ARC);
        }
        if (props.getProperty(KEY_EDIT_ALL) != null) {
        	m_editAll = props.getPropertyAsBoolean(KEY_EDIT_ALL);
        }
        if (props.getProperty(KEY_EDIT_USER_LINK) != null) {
           	m_editUserLink = props.getPropertyAsBoolean(KEY_EDIT_USER_LINK);
        }
        if (props.getProperty(KEY_REM_FILE_EDITABLE) != null) {
            m_remFileEditable = props.getPropertyAsBoolean(KEY_REM_FILE_EDITABLE);
        }
    }
    
    /**
     * Saves the properties to the given config
     */
    public void saveProperties(ConfigProperties props) {
        // Writes the stored fields, not the gated getters, so reuseArc, editAll and editUserLink
        // keep the user's choice while their feature switch is off.
        props.setProperty(KEY_BACKUP, m_backup);
        props.setProperty(KEY_AUTO_SAVE, m_autoSave);
        props.setProperty(KEY_PERIOD, m_period);
        props.setProperty(KEY_DIV_LB_BY_LANG, m_divLbByLang);
        props.setProperty(KEY_DEF_LANG_TO_DEF_LB, m_defLangToDefLb);
        props.setProperty(KEY_ERROR_LOG, m_errorLog);
        props.setProperty(KEY_REUSE_ARC, m_reuseArc);
        props.setProperty(KEY_EDIT_ALL, m_editAll);
        props.setProperty(KEY_EDIT_USER_LINK, m_editUserLink);
        props.setProperty(KEY_REM_FILE_EDITABLE, m_remFileEditable);
    }
    
	/**
	 * @return the backup
	 */
	public boolean isBackup() {
		return m_backup;
	}

	/**
	 * @param backup the backup to set
	 */
	public void setBackup(boolean backup) {
		m_backup = backup;
	}
	
    /**
	 * @return the auto save
	 */
	public boolean isAutoSave() {
		return m_autoSave;
	}

	/**
	 * @param autoSave the auto save to set
	 */
	public void setAutoSave(boolean autoSave) {
		m_autoSave = autoSave;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return m_period;
	}

	/**
	 * @param period the period to set
	 */
	public void setPeriod(int period) {
		m_period = period;
	}

    /**
     * @return the flag to distinguish label by language
     */
	public boolean isDivLbByLang() {
		return m_divLbByLang;
	}

    /**
     * @param b sets the flag to distinguish label by language
     */
	public void setDivLbByLang(boolean b) {
		m_divLbByLang = b;
	}

	/**
	 * @return the flag to set default lang to default label
	 */
	public boolean isDefLangToDefLb() {
		return m_defLangToDefLb;
	}

	/**
	 * @param b sets the flag to set default lang to default label
	 */
	public void setDefLangToDefLb(boolean b) {
		m_defLangToDefLb = b;
	}

	/**
	 * @return the errorLog
	 */
	public boolean isErrorLog() {
		return m_errorLog;
	}

	/**
	 * @param errorLog the errorLog to set
	 */
	public void setErrorLog(boolean errorLog) {
		m_errorLog = errorLog;
	}

    /**
     * @return the reuseArc
     */
    public boolean isReuseArc() {
        // Reports false whenever the alpha feature switch is off, regardless of the stored flag.
        // The flag itself is still kept and saved.
        return CommonConstants.ALPHA_FUNCTION_ENABLED && m_reuseArc;
    }

    /**
     * @param reuseArc the reuseArc to set
     */
    public void setReuseArc(boolean reuseArc) {
        m_reuseArc = reuseArc;
    }

    /**
     * @return the m_editAll
     */
    public boolean isEditAll() {
        // Reports false whenever the consortium feature switch is off. The stored flag is still
        // kept and saved.
        return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && m_editAll;
    }

    /**
     * @param b if true, edits all files loaded on memory
     */
    public void setEditAll(boolean b) {
        m_editAll = b;
    }

    /**
     * @return the m_editUserLink
     */
    public boolean isEditUserLink() {
        // Gated by the consortium switch in the same way as isEditAll.
        return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && m_editUserLink;
    }

    /**
     * @param b if true, edits user link
     */
    public void setEditUserLink(boolean b) {
        m_editUserLink = b;
    }

    /**
     * @return if true, remote files are editable
     */
    public boolean isRemoteFileEditable() {
        return m_remFileEditable;
    }

    /**
     * @param b if true, remote files are editable
     */
    public void setRemoteFileEditable(boolean b) {
        m_remFileEditable = b;
    }

    /**
     * @return The event type that fires when this model is changed
     */
    public ModelEventType getChangeEventType(){
    	return OPTION_FILE_CHANGED;
    }
    
    /**
     * @return The default ModelType for this class
     */
    public ModelType getModelType(){
    	return TYPE;
    }
}
