/*
 * Shows a formula's resources, input taxonomy and output taxonomy as three tabs, and moves a
 * FormulaEditorView into and out of them. setFormulaEditorView passes the view to the resource tab
 * and each taxonomy sub-view to its own tab. The taxonomy tabs also get the taxonomy sets of the
 * link model stored by setFormulaLinkModel. getFormulaEditorView rebuilds the view from what the
 * tabs currently hold, so the link model must be stored before the view is set.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorViewPanel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * フォーミュラのエディタ ビューとそのリソースをタブで表示するパネルです。<br>
 */
public class FormulaEditorViewPanel extends JPanel
{
    /**
     * Read only inside setFormulaEditorView, which takes its formula link and taxonomy sets at
     * call time, so setting the model later does not change what the tabs show.
     */
    private FormulaLinkModel formulaLinkModel;
    /**
     * Holds the last view that was set or built; getFormulaEditorView overwrites it with the
     * resource tab's view.
     */
    private FormulaEditorView formulaEditorView;
    private JTabbedPane tabPane;
    private FormulaResourceEditorViewPanel formulaResouceEditorViewPanel;
    private EditorViewPanel inputTaxonomyEditorViewPanel;
    private EditorViewPanel outputTaxonomyEditorViewPanel;

    /**
     * Registers the formula editor message bundle when the class loads, before any constructor
     * asks MessageCreator for the tab labels.
     */
    static
    {
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaEditorViewPanel.class.getClassLoader());
    }

    public FormulaEditorViewPanel()
    {
        super();
        setLayout(new BorderLayout());
        tabPane = new JTabbedPane();
        formulaResouceEditorViewPanel = new FormulaResourceEditorViewPanel();
        tabPane.addTab(
            MessageCreator.createMessage("formulaEditor.labelFormulaResource"), formulaResouceEditorViewPanel);
        inputTaxonomyEditorViewPanel = new EditorViewPanel();
        // Only the two taxonomy tabs use EditorViewPanel, and both have the XLink role view turned
        // on.
        inputTaxonomyEditorViewPanel.setXLinkRoleViewEnabled(true);
        tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelInputTaxonomy"), inputTaxonomyEditorViewPanel);
        outputTaxonomyEditorViewPanel = new EditorViewPanel();
        outputTaxonomyEditorViewPanel.setXLinkRoleViewEnabled(true);
        tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelOutputTaxonomy"), outputTaxonomyEditorViewPanel);
        // BorderLayout.NORTH gives the tab pane its preferred height instead of stretching it to
        // the panel's full height.
        add(tabPane, BorderLayout.NORTH);
    }

    public FormulaEditorView getFormulaEditorView()
    {
        // The returned object is the resource tab's own view with the two taxonomy tabs' current
        // editor views attached, so each call gathers the latest edits from all three tabs.
        formulaEditorView = formulaResouceEditorViewPanel.getFormulaEditorView();
        formulaEditorView.setInputTaxonomyEditorView(inputTaxonomyEditorViewPanel.getEditorView());
        formulaEditorView.setOutputTaxonomyEditorView(outputTaxonomyEditorViewPanel.getEditorView());
        return formulaEditorView;
    }

    public void setFormulaEditorView(FormulaEditorView view)
    {
        formulaEditorView = view;
        // A null view is stored but leaves every tab showing its previous content.
        if (formulaEditorView != null)
        {
            formulaResouceEditorViewPanel.setFormulaEditorView(formulaEditorView);
           
            // Without a link model, only the view reaches the resource tab; with one, the formula
            // link is set first and then the view is set again.
            if (formulaLinkModel != null)
            {
                formulaResouceEditorViewPanel.setFormulaLink(formulaLinkModel.getFormulaLink());
                formulaResouceEditorViewPanel.setFormulaEditorView(formulaEditorView);
            }
            // A taxonomy tab is filled only when the view carries a sub-view for it, and its
            // taxonomy set comes from the matching input or output set of the link model.
            if (formulaEditorView.getInputTaxonomyEditorView() != null)
            {
                inputTaxonomyEditorViewPanel.setEditorView(formulaEditorView.getInputTaxonomyEditorView());
                inputTaxonomyEditorViewPanel.setTaxonomySet(formulaLinkModel.getInputTaxonomySet().getTaxonomySet());
                inputTaxonomyEditorViewPanel.setEditorView(formulaEditorView.getInputTaxonomyEditorView());
            }
            if (formulaEditorView.getOutputTaxonomyEditorView() != null)
            {
                outputTaxonomyEditorViewPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
                outputTaxonomyEditorViewPanel.setTaxonomySet(formulaLinkModel.getOutputTaxonomySet().getTaxonomySet());
                outputTaxonomyEditorViewPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
            }
        }
    }

    public FormulaLinkModel getFormulaLinkModel()
    {
        return formulaLinkModel;
    }
    public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel)
    {
        this.formulaLinkModel = formulaLinkModel;
    }
}
