/*
 * Holds the label dictionary option as an array of file paths and moves it to and from a
 * ConfigProperties under the "labelDictionaryFiles" key. Its model type and change event type are
 * built from the OptionModel ones, so listeners for general option changes can also see this
 * option's changes.
 */
package com.belnonex.xml.xbrl.tools.labelsearch.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

public class LabelDictionaryOptionModel extends OptionModel
{
    public static final String ID = "option.labeldictionary";

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType LABEL_DICTIONARY_OPTION_CHANGED = new ModelEventType(
            OptionModel.OPTION_CHANGED);

    private String[] labelDictionaryFiles;

    public String getDescription()
    {
        return "Label Dictionary Option";
    }

    public String getOptionName()
    {
        return "Label Dictionary";
    }

    public void loadProperties(ConfigProperties prop)
    {
        // Replaces the held array with whatever the property store returns for the key.
        labelDictionaryFiles = prop.getPropertyAsStringArray("labelDictionaryFiles");
    }

    public void saveProperties(ConfigProperties prop)
    {
        // A null or empty array is skipped, so nothing is written under the key in that case.
        if (labelDictionaryFiles != null && labelDictionaryFiles.length > 0)
        {
            prop.setProperty("labelDictionaryFiles", labelDictionaryFiles);
        }
    }

    /**
     * Returns the held array itself, so changes to its elements change the option.
     */
    public String[] getLabelDictionaryFiles()
    {
        return labelDictionaryFiles;
    }

    public void setLabelDictionaryFiles(String[] labelDictionaryFiles)
    {
        this.labelDictionaryFiles = labelDictionaryFiles;
    }

    public ModelEventType getChangeEventType()
    {
        return LABEL_DICTIONARY_OPTION_CHANGED;
    }

    public ModelType getModelType()
    {
        return TYPE;
    }

    public String getOptionId()
    {
        return ID;
    }
}
