package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.ParameterOptionModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Locale;

/**
 * Parameter setting dialog.
 */
public class TableParameterSettingDlg {

    /** Parent Frame */
    private Frame parentFrame;

    /** Dialog */
    private FormValidationOKCancelDialog dialog;

    /** Panel */
    private TableParameterSettingPanel panel;

    /** editor */
    private Editor editor;

    /** editor view */
    private EditorView editorView;

    /** Unescaped systemId used to look up the stored parameters */
    private String unescapedSystemId;

    /**
     * Constructor.
     * @param parentFrame Parent Frame.
     * @param params Parameter Objects.
     * @param editor Editor.
     * @param editorView Editor view.
     * @param unescapedSystemId systemId of the parameters; it is stored unescaped.
     */
    public TableParameterSettingDlg(Frame parentFrame, FLParameter[] params,
                                    Editor editor, EditorView editorView, String unescapedSystemId) {

    		// Labels fall back to the default locale's language when there is no editor view.
    		String lang = editorView != null ? editorView.getLanguage() : Locale.getDefault().getLanguage();
        this.parentFrame = parentFrame;

        panel = new TableParameterSettingPanel(params, lang);

        this.dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(parentFrame),
            MessageCreator.createMessage("tableviewer.te.label.paramSettingDlgTitle"),
            panel);

        this.editor = editor;
        this.editorView = editorView;
        // The stored value is the argument after unescaping; it is the key for loadParameterList.
        this.unescapedSystemId = URIUtils.getUnescapedSystemId(unescapedSystemId);

        configureDialog();
    }

    /**
     * The dialog starts at 600x400, is packed, and its height is then capped at 500.
     */
    private void configureDialog(){
    		dialog.setPreferredSize( new Dimension(600, 400));
    		dialog.setSize( new Dimension(600, 400));
        dialog.setResizable(true);
        dialog.pack();

        // pack may grow the dialog past the preferred size; the cap keeps the height at 500 or
        // less, while the width stays as packed.
        if(dialog.getHeight() > 500){
        		dialog.setSize(dialog.getWidth(), 500);
        }

        SwingUtils.centeringComponent(parentFrame, dialog);
        if (parentFrame != null) {
                        dialog.setIconImage(parentFrame.getIconImage());
        }
        // Modal, so setVisible in show blocks until the dialog is closed.
        dialog.setModal(true);
    }


    /**
     * Get Dialog.
     * @return dialog object.
     */
    public FormValidationOKCancelDialog getDialog(){
        return this.dialog;
    }

    /**
     * Get Panel.
     * @return panel object.
     */
    public TableParameterSettingPanel getPanel(){
        return this.panel;
    }

    /**
     * Show Dialog.
     */
    public void show(){
        // Returns only after the modal dialog closes. The accepted state is read after dispose.
        dialog.setVisible(true);
        dialog.dispose();

        if(dialog.isAccepted()){
            okClicked();
        }
    }

    /**
     * To check whether the input contents of panel are valid or not.
     * @return result of checking.
     */
    public boolean isValidForms(){
    		return panel.isValidForms();
    }

    /**
     * To check whether the dialog accepted or not.
     * @return accepted or not.
     */
    public boolean isAccepted(){
        return dialog.isAccepted();
    }

    /**
     * Update Dialog.
     */
    public void update(){
    	  updateLabelLanguage();
    	  ParameterList pl = loadParameterList(this.unescapedSystemId);

        // With no stored list, the fields keep their current values.
        if(pl != null)
        		panel.updateField(pl);

    }

    private void updateLabelLanguage() {
    		String lang = editorView != null ? editorView.getLanguage() : Locale.getDefault().getLanguage();
    		panel.updateLabelLanguage(lang);
	}

	/**
     * Update parameter setting panel field.
     * @param plist FormulaLinkParameterList object.
     */
    public void updateField(FormulaLinkParameterList plist){
    		panel.updateField(plist);
    }

    /**
     * Update parameter setting panel field.
     * @param list parameter list.
     */
    public void updateField(ParameterList list) {
        panel.updateField(list);
    }

    /**
     * Create parameter list object.
     * @return  FormulaLinkParameterList.
     */
    public FormulaLinkParameterList createParameterList(){
    		return panel.createParameterList();
    }

    /**
     * Create a FormulaLinkParameterList object.
     * @return  FormulaLinkParameterList.
     */
    public FormulaLinkParameterList createSimpleParameterList(){
    		return panel.createSimpleParameterList();
    }

    /**
     * Create a ParameterList object.
     * @return  ParameterList.
     */
    public ParameterList createOptionParameterList() {
        return panel.createOptionParameterList();
    }

    /**
     * The process which is executed while OK button is clicked.
     */
    protected void okClicked(){
        publishParameterModel();
    }

    private void publishParameterModel(){
		// Uses the simple list, not createParameterList.
		FormulaLinkParameterList flpl = panel.createSimpleParameterList();
		TableViewParameterModel tvpm = new TableViewParameterModel(flpl);
		// The event is dispatched before the property is set, so a listener reading the property
		// during dispatch sees the previous value.
		editor.getModelEventManager().dispatchModelEvent(this, tvpm, TableViewParameterModel.TABLE_VIEW_PARAMETER_CHANGED);
        editor.setProperty("com.belnonex.global.parameter.property", tvpm);
    }


    /**
     *  To load the ParameterList stored for a specified systemId value.
     */
    private ParameterList loadParameterList(String systemId){
        // Returns null when systemId is null, when there is no option model, or when nothing is
        // stored for the id.
        ParameterList pl = null;
        if(systemId == null)
            return pl;

        ParameterOptionModel op = (ParameterOptionModel) editor.getOptionManager()
                .getOptionModel(ParameterOptionModel.TYPE);
        if(op != null){
            pl = op.getParameterSetting().getParameterList(systemId);
        }

        return pl;
    }

}
