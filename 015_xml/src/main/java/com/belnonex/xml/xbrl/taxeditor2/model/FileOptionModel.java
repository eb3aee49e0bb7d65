/*
 * Holds file-handling options: backup, auto-save with a period, several label and editing
 * switches, and whether remote files may be edited. The constructor sets each field through its
 * setter. loadProperties overwrites only fields whose keys are present, and saveProperties writes
 * all ten back under the same keys. Three getters combine the stored switch with a build-wide flag
 * from CommonConstants, so the stored and reported values can differ.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FileOptionModel extends OptionModel {

    public static final String ID = "option.file";
    
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_FILE_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    /**
     * Period applied by the constructor; this class does not fix its unit.
     */
    public static final int DEFAULT_PERIOD = 30;

    static {
        // Registers the editor's resource bundle once at class load so the message keys for
        // description and name resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private boolean backup;

    private boolean autoSave;

    private int period;

    private boolean divLbByLang;

    private boolean defLangToDefLb;

    private boolean errorLog;

    private boolean reuseArc;

    private boolean editAll;

    private boolean editUserLink;

	private boolean remoteFileEditable;

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.option.fileDesc");
    }

    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.fileName");
    }

    /**
     * Defaults: backup on, period 30, every other switch off.
     */
    public FileOptionModel() {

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
     * Absent keys keep the constructor defaults or earlier setter values; present keys are parsed
     * by ConfigProperties as booleans or, for period, as an int.
     */
    public void loadProperties(ConfigProperties props) {
        if (props.getProperty("backup") != null) {
            backup = props.getPropertyAsBoolean("backup");
        }

        if (props.getProperty("autoSave") != null) {
            autoSave = props.getPropertyAsBoolean("autoSave");
        }

        if (props.getProperty("period") != null) {
            period = props.getPropertyAsInt("period");
        }

        if (props.getProperty("divLbByLang") != null) {
            divLbByLang = props.getPropertyAsBoolean("divLbByLang");
        }
        
        if (props.getProperty("defLangToDefLb") != null) {
            defLangToDefLb = props.getPropertyAsBoolean("defLangToDefLb");
        }

        if (props.getProperty("errorLog") != null) {
            errorLog = props.getPropertyAsBoolean("errorLog");
        }

        if (props.getProperty("reuseArc") != null) {
            reuseArc = props.getPropertyAsBoolean("reuseArc");
        }

        if (props.getProperty("editAll") != null) {
            editAll = props.getPropertyAsBoolean("editAll");
        }

        if (props.getProperty("editUserLink") != null) {
            editUserLink = props.getPropertyAsBoolean("editUserLink");
        }

        // The stored key is remFileEditable, not the field name, and must match the one in
        // saveProperties.
        if (props.getProperty("remFileEditable") != null) {
            remoteFileEditable = props.getPropertyAsBoolean("remFileEditable");
        }
    }

    /**
     * Stores the raw field values, including reuseArc, editAll and editUserLink even when their
     * gating flags hide them from the getters.
     */
    public void saveProperties(ConfigProperties props) {
        props.setProperty("backup", backup);

        props.setProperty("autoSave", autoSave);

        props.setProperty("period", period);

        props.setProperty("divLbByLang", divLbByLang);

        props.setProperty("defLangToDefLb", defLangToDefLb);

        props.setProperty("errorLog", errorLog);

        props.setProperty("reuseArc", reuseArc);

        props.setProperty("editAll", editAll);

        props.setProperty("editUserLink", editUserLink);

        props.setProperty("remFileEditable", remoteFileEditable);
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Accepts any int, including zero or negative values, and stores and saves it as given.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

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

    public boolean isErrorLog() {
        return errorLog;
    }

    public void setErrorLog(boolean errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * Reports true only when both the alpha-function flag and the stored value are true; for
     * example, with the flag false, setReuseArc(true) still makes saveProperties write true, but
     * this returns false.
     */
    public boolean isReuseArc() {
        return CommonConstants.ALPHA_FUNCTION_ENABLED && reuseArc;
    }

    public void setReuseArc(boolean reuseArc) {
        this.reuseArc = reuseArc;
    }

    /**
     * Gated by the consortium flag, as isEditUserLink is below.
     */
    public boolean isEditAll() {
        return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && editAll;
    }

    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
    }

    public boolean isEditUserLink() {
        return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && editUserLink;
    }

    public void setEditUserLink(boolean editUserLink) {
        this.editUserLink = editUserLink;
    }

	public boolean isRemoteFileEditable() {
		return remoteFileEditable;
	}

	public void setRemoteFileEditable(boolean editable) {
		this.remoteFileEditable = editable;
	}

	/**
	 * Event type created with OptionModel.OPTION_CHANGED as its constructor argument, as in the
	 * other option models.
	 */
	public ModelEventType getChangeEventType() {
		return OPTION_FILE_CHANGED;
	}

	public ModelType getModelType() {
		return TYPE;
	}

	public String getOptionId() {
		return ID;
	}


}
