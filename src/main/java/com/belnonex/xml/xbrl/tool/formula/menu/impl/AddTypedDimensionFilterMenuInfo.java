/*
 * Menu entry that adds a typed dimension filter element in the dimension filter namespace.
 * getEditPanel builds the panel that DialogAddFilterMenuItemInfoBase shows in its dialog. Before
 * returning the panel it sets the editability, the formula editor view taken from the active
 * pane's parent, and an id generated for the first editable formula linkbase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.panel.TypedDimensionFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Typed dimension filter $B$N:nELMQ$N(Bmenu item
 *
 */
public class AddTypedDimensionFilterMenuInfo extends
        DialogAddFilterMenuItemInfoBase {

    public final static String ID = "menu.formula.edit.addTypedDimensionFilter";
    
    public AddTypedDimensionFilterMenuInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelTypedDimensionFilter"));
    }

    @Override
    protected QName getElementQName() {
        return new QName("http://xbrl.org/2008/filter/dimension","typedDimension");
    }

    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane activePane,
            FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selectedNode) {
        TypedDimensionFilterPanel panel = new TypedDimensionFilterPanel();
        //  Formula Linkbase $B$NL>A0Lu$N@_Dj(B
        panel.setFormulaLinkbaseEditability(editability);
        // dimension $B@8@.MQ$K@_Dj(B
        FormulaEditorViewModel editorViewModel = (FormulaEditorViewModel)activePane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        // The view model is looked up on the pane's parent under FormulaEditorViewModel.TYPE. If
        // it is absent, this call throws NullPointerException.
        panel.setFormulaEditorView(editorViewModel.getFormulaEditorView());

        // edit $B$5$l$k(B resource $B$K@_Dj(B
        panel.setIdAttribute(FormulaResourceUtils.createId(editability.getFirstEditableFormulaLinkbase(),
                                                       "typedDimension"));

        // The panel is returned without a linkbase. createFilterElement in the base class assigns
        // the same first editable linkbase that the id was generated for.
        return panel;
    }

}
