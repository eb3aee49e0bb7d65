/*
 * Shows a label and two mutually exclusive radio buttons that choose between reusing filters and
 * always creating new ones, and exposes that choice as a boolean. The constructor builds the
 * layout once. isReuseFilters and setReuseFilters read and write the same pair of buttons, and
 * validateForms reports the form valid without any check.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ResourceReuseSettingPanel extends FormValidationPanel
{
    /**
     * "reuse filters" の有効・無効。
     */
    private JRadioButton reuseRadioButton;
    
    /**
     * "create new filters" の有効・無効。
     */
    private JRadioButton createRadioButton;
    
    //  メッセージリソースを登録する
    static {
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaEditorResourceKeys.class.getClassLoader());
    }
    
    /**
     * コンストラクタ。
     */
    public ResourceReuseSettingPanel()
    {
        
        setLayout(new BorderLayout());
        
        //  Box
        
        Box box = Box.createVerticalBox();
        
        
        
        //  topPanel
        
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        // Single explanatory label placed above the two choices.
        JLabel label = new JLabel(MessageCreator.
            createMessage("formulaEditor.labelConceptNameExplicitDimensionFilter"));
        
        
        
        //  reuseRadioButton
        
        reuseRadioButton = 
            new JRadioButton(MessageCreator.
               createMessage("formulaEditor.labelReuseFilterIfPossible"),
                             
                             true);
        
        
        
        //  createRadioButton
        
        createRadioButton = new JRadioButton(MessageCreator.
            createMessage("formulaEditor.labelCreateNewFilterAlways"));
        
        
        
        //  ButtonGroup
        
        ButtonGroup group = new ButtonGroup();
        // The group lets only one button be selected; since reuse is preselected in its
        // constructor, the panel starts in the reuse state.
        group.add(reuseRadioButton);
        group.add(createRadioButton);
        
        
        box.add(label);
        box.add(Box.createVerticalStrut(10));
        box.add(reuseRadioButton);
        box.add(createRadioButton);
        
        

        topPanel.add(box);
        
        // Placed at NORTH so the controls keep their preferred height instead of stretching when
        // the container grows.
        add(topPanel, BorderLayout.NORTH);
    }
    
    
    public boolean isReuseFilters()
    {
        // A false result means the create-new button holds the selection, because the group allows
        // only one of the two.
        return reuseRadioButton.isSelected();
    }
    
    public void setReuseFilters(boolean reuseFilters)
    {
        // Selecting one button through the group deselects the other, so the other never needs
        // clearing here.
        if (reuseFilters) {
            reuseRadioButton.setSelected(true);
        }
        else {
            createRadioButton.setSelected(true);
        }
    }

    public void validateForms()
    {
        // Neither choice can be invalid, so the panel always reports success.
        notifyValid();
    }

}
