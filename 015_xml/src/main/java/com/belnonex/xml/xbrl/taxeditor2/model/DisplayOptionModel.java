/*
 * Holds three display switches, for the console, the task list and link information, all on by
 * default, and persists them as booleans under fixed property keys. The static block registers the
 * editor's resource bundle so getDescription and getOptionName can resolve their message keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DisplayOptionModel extends OptionModel {

    public static final String ID = "option.display";

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_DISPLAY_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    static {
        // Runs once when the class is loaded, before any instance exists, so message lookups work
        // for the first model too.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private static String consoleKey = "dispConsole";

    private static String taskListKey = "dispTaskList";

    /**
     * Matched exactly against stored property names, so changing this string would leave
     * previously saved values unread.
     */
    private static String linkInformationKey = "dispLinkInformatin";

    /**
     * All three switches start true and stay true unless a setter or a present property key
     * changes them.
     */
    private boolean consoleEnabled = true;

    private boolean taskListEnabled = true;

    private boolean linkInformationEnabled = true;

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.option.dispDesc");
    }

    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.dispName");
    }

    /**
     * An absent key leaves the field as it is; a present key is parsed as a boolean by
     * ConfigProperties.
     */
    public void loadProperties(ConfigProperties props) {
        if (props.getProperty(consoleKey) != null) {
            consoleEnabled = props.getPropertyAsBoolean(consoleKey);
        }
        if (props.getProperty(taskListKey) != null) {
            taskListEnabled = props.getPropertyAsBoolean(taskListKey);
        }
        if (props.getProperty(linkInformationKey) != null) {
            linkInformationEnabled = props.getPropertyAsBoolean(linkInformationKey);
        }
    }

    /**
     * Always writes all three keys, so a later load finds every value.
     */
    public void saveProperties(ConfigProperties props) {
        props.setProperty(consoleKey, consoleEnabled);
        props.setProperty(taskListKey, taskListEnabled);
        props.setProperty(linkInformationKey, linkInformationEnabled);
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public void setConsoleEnabled(boolean console) {
        this.consoleEnabled = console;
    }

    public boolean isTaskListEnabled() {
        return taskListEnabled;
    }

    public void setTaskListEnabled(boolean taskList) {
        this.taskListEnabled = taskList;
    }

    public boolean isLinkInformationEnabled() {
        return linkInformationEnabled;
    }

    public void setLinkInformationEnabled(boolean linkInformation) {
        this.linkInformationEnabled = linkInformation;
    }

    public ModelEventType getChangeEventType() {
        return OPTION_DISPLAY_CHANGED;
    }

    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }
}
