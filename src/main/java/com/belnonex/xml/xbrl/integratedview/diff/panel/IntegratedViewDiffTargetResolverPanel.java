/*
 * A Swing panel holding one checkbox whose selected state is read and written through a boolean
 * getter and setter, so callers can show or collect a single compare option.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class IntegratedViewDiffTargetResolverPanel extends JPanel
{
    private JCheckBox compareExtensionCheckBox;


    /**
     * constructor
     */
    public IntegratedViewDiffTargetResolverPanel()
    {
        this.setLayout(new BorderLayout());
        
        // The label text is looked up in the resource bundle that the static block below
        // registers, and class initialization runs that block before any constructor, so the key
        // resolves here.
        this.compareExtensionCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelCompareExtensionTaxonomyOnly"));
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(this.compareExtensionCheckBox);
        this.add(p, BorderLayout.NORTH);
    }


    public boolean isCompareExtensionTaxonomyOnly()
    {
	return this.compareExtensionCheckBox.isSelected();
    }
    

    public void setCompareExtensionTaxonomyOnly(boolean isSelected)
    {
        this.compareExtensionCheckBox.setSelected(isSelected);
    }
    

    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
					 IntegratedViewDiffTargetResolverPanel.class.getClassLoader());
    }

}
