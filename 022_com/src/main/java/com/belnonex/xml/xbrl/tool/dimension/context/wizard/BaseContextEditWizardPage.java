/*
 * Wizard page that lets the user edit a context without dimensions and hands the result to the
 * owning dialog. A BaseContextEditPanel does the editing and is wrapped in a
 * FormValidationResultPanel, which is the component the dialog shows. Each validation event from
 * the panel sets the completed flag and tells the dialog the page status changed. When the page is
 * shown it revalidates its forms so the flag matches the current input. On moving forward it
 * builds the Context and stores it, with the instant-and-duration choice, as dialog properties
 * under the two public keys, from which the dialog's getters read them back.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.BaseContextEditPanel;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;

/**
 * 基本のコンテキストを編集するためのウィザードページです。
 * 
 */
@SuppressWarnings("serial")
public class BaseContextEditWizardPage extends AbstractWizardPage {

    /** 基本コンテキストを保持するためのキーです。 */
    public static final String KEY_BASE_CONTEXT = "baseContext";
    /** instantとdurationの両方のコンテキストを作成するかどうかを保持するためのキーです。 */
    public static final String KEY_CREATE_INSTANT_AND_DURATION_CONTEXT =
            "createInstantAndDurationContext";

    /**
     * Wraps contextPanel; it is built in the constructor only after the panel has its instance and
     * editor view.
     */
    private FormValidationResultPanel validationPanel;
    private BaseContextEditPanel contextPanel = new BaseContextEditPanel();
    /**
     * Set only by the validation handler: true when the last validation reported error level -1,
     * and false until the first validation runs.
     */
    private boolean completed;

    static {
        // Registers the plugin's resource bundle once, before any constructor runs, so the page
        // title key below can be resolved.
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
     */
    public BaseContextEditWizardPage(WizardDialog dialog, Instance instance, EditorView editorView) {
        super(dialog, MessageCreator.createMessage("xbrldimension.labelEditBaseContext"));
        contextPanel.setInstance(instance);
        contextPanel.setEditorView(editorView);
        validationPanel = new FormValidationResultPanel(contextPanel);
        // Making the wrapper a focus cycle root keeps Tab traversal cycling within this page's
        // fields.
        validationPanel.setFocusCycleRoot(true);

        contextPanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                // エラーレベル -1 はエラーなしを示す
                completed = event.getErrorLevel() == -1;
                // Notifies the dialog so it can query isCompleted again with the new flag.
                getWizardDialog().pageStatusChanged(BaseContextEditWizardPage.this);
            }
        });
    }

    @Override
    public void activated() {
        // Revalidating on each activation fires the handler above, so completed reflects the
        // current fields even when the page is revisited.
        contextPanel.validateForms();
        contextPanel.initializeFocus();
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean movedToNext() {
        // This page never refuses the move; both properties are overwritten on every forward move,
        // so going back and forward again replaces the earlier values.
        Context context = contextPanel.createContext();
        getWizardDialog().setProperty(KEY_BASE_CONTEXT, context);
        Boolean createInstantAndDurationContext = contextPanel.isCreateInstantAndDurationContext();
        getWizardDialog().setProperty(KEY_CREATE_INSTANT_AND_DURATION_CONTEXT,
            createInstantAndDurationContext);
        return true;
    }

    @Override
    public Component getComponent() {
        return validationPanel;
    }

    /**
     * 編集するコンテキストの期間のタイプを設定します。
     * 
     * @param context
     *        コンテキストの期間のタイプ
     * @param prohibitChangingContextType
     *        期間のタイプの変更を禁止するかどうか
     */
    public void setPeriodType(short context, boolean prohibitChangingContextType) {
        contextPanel.setPeriodType(context, prohibitChangingContextType);
    }
}
