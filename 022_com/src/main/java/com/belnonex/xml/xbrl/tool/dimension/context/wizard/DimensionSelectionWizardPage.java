/*
 * Wizard page where the user picks domain members for a dimensioned context of one primary item,
 * shown as a tree in a DimensionContextTreePanel wrapped in a validation panel. Validation events
 * set the valid flag and notify the dialog. isCompleted also needs the active flag, which is true
 * only from activation until the page is left, so the page does not count as complete while
 * another page is showing. Moving forward stores the segment and scenario fragment arrays as
 * dialog properties and is refused when both are empty.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextTreePanel;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Dimension;

import org.w3c.dom.DocumentFragment;

/**
 * ディメンションを含むコンテキストを作成するためのウィザードページです。
 * 
 */
@SuppressWarnings("serial")
public class DimensionSelectionWizardPage extends AbstractWizardPage {

    /** セグメントフラグメントを保持するためのキーです。 */
    public static final String KEY_SEGMENT_DOCUMENT_FRAGMENTS = "segmentDocumentFragments";
    /** シナリオフラグメントを保持するためのキーです。 */
    public static final String KEY_SCENARIO_DOCUMENT_FRAGMENTS = "scenarioDocumentFragments";

    private FormValidationResultPanel validationPanel;
    private DimensionContextTreePanel treePanel = new DimensionContextTreePanel();
    /**
     * Set by the validation handler: true when the last validation reported error level -1.
     */
    private boolean valid;

    /**
     * True from activated until the page is left backward or by an accepted forward move; false
     * before the page is first shown.
     */
    private boolean active;

    static {
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
    }

    /**
     * このクラスのコンストラクタです。
     * 
     * @param dialog
     *        このウィザードページが属するダイアログ
     * @param instance
     *        インスタンス文書
     * @param editorView
     *        XBRLエディタ
     * @param item
     *        コンテキストの作成を行うプライマリアイテムの宣言
     */
    public DimensionSelectionWizardPage(WizardDialog dialog, Instance instance,
            EditorView editorView, PrimaryItem item) {
        super(dialog, MessageCreator.createMessage("xbrldimension.labelSelectCreateDomainMembers"));

        treePanel.setInstance(instance);
        treePanel.setEditorView(editorView);
        treePanel.setPrimaryItem(item);
        // A fixed preferred size of 400 by 300 pixels gives the tree its area inside the dialog.
        treePanel.setPreferredSize(new Dimension(400, 300));
        validationPanel = new FormValidationResultPanel(treePanel);

        treePanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                // エラーレベル -1 はエラーなしを示す
                valid = event.getErrorLevel() == -1;
                getWizardDialog().pageStatusChanged(DimensionSelectionWizardPage.this);
            }
        });
    }

    @Override
    public void activated() {
        active = true;
        // Revalidation fires the handler, which refreshes valid and notifies the dialog now that
        // active is already true.
        treePanel.validateForms();
    }

    @Override
    public boolean isCompleted() {
        return valid && active;
    }

    @Override
    public boolean movedToNext() {
        // Cleared first because the page is being left; restored below if moving on is refused.
        active = false;
        DocumentFragment[] segmentDocumentFragments = treePanel.getSegmentDocumentFragments();
        getWizardDialog().setProperty(KEY_SEGMENT_DOCUMENT_FRAGMENTS, segmentDocumentFragments);
        DocumentFragment[] scenarioDocumentFragments = treePanel.getScenarioDocumentFragments();
        getWizardDialog().setProperty(KEY_SCENARIO_DOCUMENT_FRAGMENTS, scenarioDocumentFragments);
        // Example: 0 segment and 2 scenario fragments gives moved true; 0 and 0 gives false, and
        // the properties then still hold the two empty arrays.
        boolean moved = segmentDocumentFragments.length > 0 || scenarioDocumentFragments.length > 0;
        // A refused move keeps the page shown, so it stays active.
        active = !moved;
        return moved;
    }

    @Override
    public void movedToBack() {
        // Leaving backward deactivates the page before the base class handles the move.
        active = false;
        super.movedToBack();
    }

    @Override
    public Component getComponent() {
        return validationPanel;
    }

}
