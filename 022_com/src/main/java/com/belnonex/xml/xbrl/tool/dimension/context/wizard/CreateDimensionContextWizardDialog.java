/*
 * Two-page wizard that collects a base context and then the dimension members to add to it for one
 * primary item. Each page writes its result into the dialog's property map under its own public
 * keys when moved forward, and the getters here read those properties back with casts. Nothing is
 * done at finish, so the results are reached only through these getters.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Frame;

import org.w3c.dom.DocumentFragment;

/**
 * ディメンションを含むコンテキストを作成するためのウィザードダイアログです。
 * 
 */
@SuppressWarnings("serial")
public class CreateDimensionContextWizardDialog extends WizardDialog {

    /**
     * このクラスのコンストラクタです。
     * 
     * @param owner
     *        このウィザードダイアログの親となる {@link Frame}
     * @param title
     *        このウィザードダイアログのタイトル
     * @param instance
     *        インスタンス文書
     * @param editorView
     *        XBRLエディタ
     * @param item
     *        コンテキストの作成を行うプライマリアイテムの宣言
     */
    public CreateDimensionContextWizardDialog(Frame owner, String title, Instance instance,
            EditorView editorView, PrimaryItem item) {
        super(owner, title);

        // 基本コンテキストの編集ページ
        final BaseContextEditWizardPage basePage =
                new BaseContextEditWizardPage(this, instance, editorView);

        // ディメンションの選択ページ
        final DimensionSelectionWizardPage dimensionPage =
                new DimensionSelectionWizardPage(this, instance, editorView, item);

        // The order of these calls sets the page sequence: the base context is edited before the
        // dimensions are chosen.
        addWizardPage(basePage);
        addWizardPage(dimensionPage);
    }

    /**
     * 基本コンテキスト（ディメンションなし）を取得します。
     * 
     * @return 基本コンテキスト
     */
    public Context getBaseContext() {
        // Holds the Context stored by the base page's movedToNext; the cast matches the type
        // stored there.
        return (Context) getProperty(BaseContextEditWizardPage.KEY_BASE_CONTEXT);
    }

    /**
     * instantとdurationの両方のコンテキストを作成するかどうかを取得します。
     * 
     * @return instantとdurationの両方のコンテキストを作成する場合は<code>true</code>
     */
    public boolean isCreateInstantAndDurationContext() {
        // The cast unboxes the stored Boolean, so this is to be read only after the base page has
        // stored the value.
        return (Boolean) getProperty(BaseContextEditWizardPage.KEY_CREATE_INSTANT_AND_DURATION_CONTEXT);
    }

    /**
     * @return the segmentDocumentFragments
     */
    public DocumentFragment[] getSegmentDocumentFragments() {
        // Arrays stored by the selection page; after a move it accepted, at least one of the two
        // arrays is non-empty.
        return (DocumentFragment[]) getProperty(DimensionSelectionWizardPage.KEY_SEGMENT_DOCUMENT_FRAGMENTS);
    }

    /**
     * @return the scenarioDocumentFragments
     */
    public DocumentFragment[] getScenarioDocumentFragments() {
        return (DocumentFragment[]) getProperty(DimensionSelectionWizardPage.KEY_SCENARIO_DOCUMENT_FRAGMENTS);
    }

    @Override
    protected void performFinish() {
        // dummy
    }
}
