/*
 * Ties a LabelDictionaryOptionModel to a MultiFileSelectionPanel: updateComponent copies the
 * model's file list into the panel, and updateOptionModel copies the panel's selection back into
 * the model.
 */
package com.belnonex.xml.xbrl.tools.labelsearch.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class LabelDictionaryOptionProvider implements OptionProvider
{

    private LabelDictionaryOptionModel optionModel = new LabelDictionaryOptionModel();

    private MultiFileSelectionPanel fileSelectionPanel = new MultiFileSelectionPanel();

    public Component getComponent()
    {
        return fileSelectionPanel;
    }

    public FormValidator getFormValidator()
    {
        // No validator is supplied, so the returned value is null.
        return null;
    }

    public void updateOptionModel()
    {
        // Overwrites the whole file list with the panel's current selection.
        optionModel.setLabelDictionaryFiles(fileSelectionPanel.getSelectedFiles());
    }

    public OptionModel getOptionModel()
    {
        return optionModel;
    }

    public void updateComponent()
    {
        fileSelectionPanel.setSelectedFiles(optionModel.getLabelDictionaryFiles());
    }
}
