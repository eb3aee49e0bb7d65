/*
 * Builds and edits the output settings of one formula: the output source, the accuracy, a
 * variable-length list of aspects and, in one edit mode, the output instances. setFormula derives
 * a FormulaOutputSetting from the formula and fills the source combo, the accuracy panel, one
 * wrapped panel per stored aspect and the multi-instance panel from it. Users add aspects through
 * a small dialog and remove them with a button on each wrapped panel; both paths change the
 * setting's aspect list and the panel list together. One CompositeFormValidator checks the
 * accuracy, multi-instance and current aspect panels, and this panel forwards each result to its
 * own listeners. getUpdatedFormulaOutputSetting writes the panels' values back into the same
 * setting object and returns it.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaConceptAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaEntityAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaExplicitDimensionAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOCCAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSettingCreator;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaPeriodAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaTypedDimensionAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaUnitAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.MultiInstanceSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * 出力設定パネルクラスです。
 * </p>
 *
 * <p>
 * <code>FormulaAccuracyPanel</code>と<code>FormulaSourceComboBox</code>からなる
 * パネルクラスです。
 * 
 * また<code>FormulaAccuracyPanel</code>については、同パネルクラスにて、
 * "何をもって精度を表すかを決める設定値"を選択しています。
 * <code>FormulaAccuracyPanel</code>の具体については <br>
 * <code>com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAccuracyPanel</code>を
 * 参照ください。
 * 
 * 編集対象となる<code>FLFormula</code>、<code>FormulaLinkModel</code>、
 * <code>FormulaEditorView</code>を必要とします。
 *  
 * </p>
 */
public class FormulaOutputSettingPanel 
	extends FormValidationPanel
	implements FormValidationHandler {
    /** メッセージ管理用のフォーミュラエディタのリソースを登録します。*/
    static {
        // Runs once when the class loads, before any constructor, so every createMessage call made
        // while building the panels can resolve the editor's label keys.
        MessageCreator.addResourceBundle(
                FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaOutputSettingPanel.class.getClassLoader());
    }

	/**
	 * 本パネルに設定可能なアスペクトの種類のラベルキーです。
	 */
	private static final String[] ASPECT_ARRAYS = {
        "formulaEditor.labelConceptAspect",
        "formulaEditor.labelPeriodAspect",
        "formulaEditor.labelEntityAspect",
        "formulaEditor.labelSegmentAspect",
        "formulaEditor.labelScenarioAspect",
        "formulaEditor.labelExplicitDimensionAspect",
        "formulaEditor.labelTypedDimensionAspect",
        "formulaEditor.labelUnitAspect",
    };
	

	/** 親のリンクモデルです */
	private FormulaLinkModel formulaLinkModel;
	
	/** 編集対象となるフォーミュラです */
	private FLFormula formula;
    
    /** 親のビューです */
    private FormulaEditorView formulaEditorView;
    
    /** 出力設定です */
    private FormulaOutputSetting formulaOutputSetting;
    
    /** ソースコンボボックスです */
    private FormulaSourceComboBox sourceComboBox;
    
    /** 精度パネルです */
    private FormulaAccuracyPanel accuracyPanel;
    
    /** aspectが追加されていくパネルです */
    private JPanel aspectsPanel;
    
    /** aspectのパネルを追加するボタンです */
    private JButton addAspectButton;
    
    /** aspectパネルのリスト(<code>MyAspectPanel</code>を表します)*/
    private List aspectPanelList;
    
    /** aspectの選択コンボボックス */
    private JComboBox aspectSelectionComboBox;
    
    /** フォーム検証を実施します */
    private CompositeFormValidator formValidator;
    
    /** プレフィクス編集パネルです */
    private PrefixEditor prefixEditor;

    /** 正規表現により検索を行うか否かを表します */
    private boolean useRegexpForSearch = false;
    
	/** マルチインスタンス選択パネルです。*/
	private MultiInstanceSelectionPanel multiInstancePanel;
	
	/** マルチインスタンス選択パネルの親パネルです */
	private JPanel multiInstanceParentPanel;


    /**
     * <p>
     * 出力設定パネルクラスのコンストラクタです。
     * </p>
	 * 
	 * @param prefixEditor
	 * 			PrefixEditor
     * 
     */
    public FormulaOutputSettingPanel(PrefixEditor prefixEditor) {
    	// Layout: the NORTH area holds the source row above the accuracy panel, the CENTER area
    	// holds the aspect list with its add button, and the SOUTH area holds the multi-instance
    	// panel.
    	super();
    	this.prefixEditor = prefixEditor;

        this.setLayout(new BorderLayout());
        
        // 出力アスペクト設定パネル
        JPanel outputAspectSettingPanel = new JPanel(new BorderLayout());
        // 出力ソースコンボボックスラベル
        JLabel labelOutputSource = new JLabel(new StringBuffer()
          .append(MessageCreator.createMessage(
          "formulaEditor.labelOutputSource")).append(" : ").toString());
        
        // ソースコンボボックス
        this.sourceComboBox = new FormulaSourceComboBox(true);
        // The source combo is created with true; the same panel also keeps it as a field so
        // setFormula, variableNameChanged and getUpdatedFormulaOutputSetting can reach it.
        JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sourcePanel.add(labelOutputSource);
        sourcePanel.add(this.sourceComboBox);
        outputAspectSettingPanel.add(sourcePanel, BorderLayout.NORTH);
        this.add(outputAspectSettingPanel, BorderLayout.NORTH);
        
        // 精度パネル
        this.accuracyPanel = new FormulaAccuracyPanel();
        // The accuracy panel sits under the source row inside the same NORTH container, so both
        // keep their preferred height while the aspect list takes the remaining space.
        outputAspectSettingPanel.add(this.accuracyPanel, BorderLayout.CENTER);
        this.accuracyPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage(
                        "formulaEditor.labelPrecisionDecimals")));
        
        // アスペクト選択のパネル
        JPanel aspectsSettingPanel = new JPanel(new BorderLayout());
        aspectsSettingPanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageCreator.createMessage(
                                "formulaEditor.labelAspectsSetting")));
        // アスペクトの追加ボタンをこのパネルに設置
        JPanel operationsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        aspectsSettingPanel.add(operationsPanel, BorderLayout.NORTH);
        this.addAspectButton = new JButton(
                MessageCreator.createMessage("formulaEditor.labelAddAspect"));
        operationsPanel.add(this.addAspectButton);
        // The anonymous listener only delegates, so all the work of picking and creating an aspect
        // stays in addAspect.
        this.addAspectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAspect();
            }
        });
        this.aspectsPanel = new JPanel();
        // A vertical BoxLayout stacks the wrapped aspect panels in the order they are added, which
        // matches their order in aspectPanelList.
        this.aspectsPanel.setLayout(new BoxLayout(this.aspectsPanel, BoxLayout.Y_AXIS));
        aspectsSettingPanel.add(this.aspectsPanel);
        this.add(aspectsSettingPanel);
        
        // アスペクト選択のコンボボックス
        this.aspectSelectionComboBox = new SizeAdjustComboBox(new DefaultComboBoxModel());
        this.aspectSelectionComboBox.setPreferredSize(new Dimension(200, 20));
        // Combo items are the label keys themselves, not display text; the renderer is given the
        // keys and the later string comparisons in addAspect rely on the selection still being a
        // key.
        this.aspectSelectionComboBox.setRenderer(
                new MessageCreatorKeyListCellRenderer());
        
        // The 5 is only an initial capacity; the list grows as more aspects are added.
        this.aspectPanelList = new ArrayList(5);
        
        // マルチインスタンス選択パネル
        this.multiInstancePanel = new MultiInstanceSelectionPanel(false);
        this.multiInstanceParentPanel = new JPanel(new BorderLayout());
        this.multiInstanceParentPanel.setBorder(
          BorderFactory.createTitledBorder(MessageCreator.createMessage(
          "formulaEditor.labelMultiInstances")));
        this.multiInstanceParentPanel.add(multiInstancePanel, BorderLayout.NORTH);
        this.add(multiInstanceParentPanel, BorderLayout.SOUTH);
        
        // The accuracy and multi-instance panels stay registered for the life of this panel, while
        // aspect panels are added and removed as aspects come and go; registering this object as
        // handler routes every result into formValidated.
        this.formValidator = new CompositeFormValidator(this);
        this.formValidator.addFormValidator(this.accuracyPanel);
        this.formValidator.addFormValidator(this.multiInstancePanel);
        this.formValidator.addFormValidationHandler(this);
    }
    
    /**
     * <p>
     * フォーミュラを取得します。
     * </p>
     *
     * <p>
     * フォーミュラを取得します。
     *
     * {@link com.belnonex.xml.xbrl.formula.model.FLFormula}
     * の実装クラスで保持されるフォーミュラオブジェクトを返します。
     * 
     * </p>
     *
     * @return
     * フォーミュラ
     * 
     */
    public FLFormula getFormula() {
        // Returns the field as last set, including null after setFormula(null).
        return this.formula;
    }
    
    /**
     * <p>
     * フォーミュラを設定します。
     * </p>
     *
     * <p>
     * フォーミュラを設定します。
     * 
     * フォーミュラが<code>null</code>の場合は何もしません
     * 
     * フォーミュラは
     * {@link com.belnonex.xml.xbrl.formula.model.FLFormula}
     * の実装オブジェクトを指します。
     *
     * 内部の各アスペクトパネルとソースコンボボックス、精度パネルを初期化します。
     * 
     * </p>
     *
     * @param formula
     * フォーミュラ
     * 
     */
    public void setFormula(FLFormula formula) {
        // On null only the field is cleared; the previous output setting, aspect panels and combo
        // contents stay as they were.
        this.formula = formula;
        if (this.formula == null) {
            return;
        }
        // A fresh setting is derived from the formula on every call, so edits not yet fetched
        // through getUpdatedFormulaOutputSetting are replaced.
        this.formulaOutputSetting = 
            FormulaOutputSettingCreator.createFormulaOutputSetting(formula);
        // The combo is filled from the formula before the stored source is selected, so the
        // selection can match an entry that now exists.
        this.sourceComboBox.initialize(this.formula);
        this.sourceComboBox.setSelectedItem(this.formulaOutputSetting.getSource());
        // Old aspect panels must be unregistered from the validator before the list is cleared;
        // once the list is empty the references are gone and the stale panels would keep being
        // validated.
        for (int i = 0; i < this.aspectPanelList.size(); i++) {
            this.formValidator.removeFormValidator(
                    ((MyAspectPanel)this.aspectPanelList.get(i)).getAspectPanel());
        }
        this.aspectPanelList.clear();
        this.aspectsPanel.removeAll();
        this.accuracyPanel.initialize(this.formula, this.formulaOutputSetting.getAccuracy());

        // Each stored aspect gets a panel through addAspectPanel, which reads formulaLinkModel and
        // formulaEditorView, so both must be set before a formula with aspects is given here.
        int aspectCount = this.formulaOutputSetting.getAspectCount();
        for (int i = 0; i < aspectCount; i++) {
            addAspectPanel(this.formulaOutputSetting.getAspect(i));
        }
        // Each addAspectPanel call above already ran validateForms, so validation may happen
        // several times during one setFormula.
        this.multiInstancePanel.setFormula(formula);
    }

    /**
     * 変数名が変更された場合の処理を実行します。
     * @param source
     * 			イベントソース
     * @param variable
     * 			変数
     * @param name
     * 			変数名
     */
    public void variableNameChanged(Object source, EditingVariable variable, QName name) {
    	// The source combo gets the variable's current name and the new one, while the accuracy
    	// and aspect panels receive the whole event; every current aspect panel is notified in
    	// list order.
    	sourceComboBox.variableNameChanged(variable.getName(), name);
    	accuracyPanel.variableNameChanged(source, variable, name);
    	int ct = aspectPanelList.size();
    	for(int i = 0; i < ct; i++) {
    		MyAspectPanel panel = (MyAspectPanel)aspectPanelList.get(i);
    		panel.getAspectPanel().variableNameChanged(source, variable, name);
    	}
    }
    
    /**
     * <p>
     * 所属の親のビューを返します。
     * </p>
     *
     * <p>
     * 所属の親の編集ビューを返します。
     * {@link com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView}
     * の実装オブジェクトを指します。
     * 
     * </p>
     *
     * @return
     * 編集ビュー
     * 
     */
    public FormulaEditorView getFormulaEditorView() {
        return this.formulaEditorView;
    }
    
    /**
     * <p>
     * 所属の親のビューを設定します。
     * </p>
     *
     * <p>
     * 所属の親のビューを設定します。
     * {@link com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView}
     * の実装オブジェクトを指します。
     * 
     * </p>
     *
     * @param view
     * 編集ビュー
     * 
     */
    public void setFormulaEditorView(FormulaEditorView view) {
        // Must be set before setFormula or addAspect create aspect panels, which ask this view for
        // the taxonomy editor view or pass it on as is.
        this.formulaEditorView = view;
    }
    
    /**
     * <p>
     * 所属の親のモデルを返します。
     * </p>
     *
     * <p>
     * 所属の親のモデルを返します。
     * {@link com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel}
     * の実装オブジェクトを指します
     * 
     * </p>
     *
     * @return リンクモデル
     * 
     */
    public FormulaLinkModel getFormulaLinkModel() {
        return this.formulaLinkModel;
    }
    
    /**
     * <p>
     * 所属の親のモデルを設定します。
     * </p>
     *
     * <p>
     * 所属の親のモデルを設定します。
     * {@link com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel}
     * の実装オブジェクトを指します
     * 
     * </p>
     *
     * @param model
     * リンクモデル
     * 
     */
    public void setFormulaLinkModel(FormulaLinkModel model) {
        // Must be set before aspect panels are created, since addAspectPanel takes the input and
        // output taxonomy sets from this model.
        this.formulaLinkModel = model;
    }
    
	/**
	 * フォーミュラリンクベース編集情報を設定します。
	 * マルチインスタンス選択パネルは編集モードが0の場合のみ表示します。
	 * @param editability フォーミュラリンクベース編集情報
	 */
	public void setFormulaLinkbaseEditability(
		FormulaLinkbaseEditability editability) {
			
		// The multi-instance panel always receives the editability; only its surrounding titled
		// panel is shown or hidden, depending on whether the link model's edit mode is 0.
		this.multiInstancePanel.setFormulaLinkbaseEditability(editability);
		FormulaLinkModel model = editability.getFormulaLinkModel();
		this.multiInstanceParentPanel.setVisible(
			model.getEditMode() == 0 ? true : false);
	}
    
    /**
     * <p>
     * アスペクトの設定状態の検証を実施します。
     * </p>
     *
     * <p>
     * アスペクトの設定状態の検証を実施します。
     *
     * <code>CompositeFormValidator</code>の<code>validateForms()</code>を利用します。
     *
     * </p>
     * 
     */
    public void validateForms() {
        // Checks the accuracy panel, the multi-instance panel and whichever aspect panels are
        // registered at the moment; results arrive through formValidated.
        this.formValidator.validateForms();
    }
    
    /**
     * <p>
     * フォームの検証結果を通知します。
     * </p>
     *
     * @param event
     * イベント
     * 
     */
    public void formValidated(FormValidationEvent event) {
        // Passes the composite validator's result on unchanged to the listeners of this
        // FormValidationPanel.
        notifyValidationResult(event);
    }
    
    /**
     * <p>
     * 出力設定を返します。
     * </p>
     *
     * <p>
     * 内部の各パネルの設定値に基づいて、出力設定を更新し返します。
     * 
     * </p>
     *
     * @return
     * 出力設定
     * @see FormulaOutputSetting
     * 
     */
    public FormulaOutputSetting getUpdatedFormulaOutputSetting() {
        // Null until setFormula has been called with a non-null formula, since only that call
        // creates the setting.
        if (this.formulaOutputSetting == null) {
            return null;
        }
        // ソースの設定
        this.formulaOutputSetting.setSource(this.sourceComboBox.getSelectedQName());
        // 精度の設定
        this.accuracyPanel.updateAccuracy();
        
        // アスペクトの設定
        int ct = this.aspectPanelList.size();
        MyAspectPanel panel;
        FormulaAspectPanelBase aspectPanel;
        // Each aspect panel writes into the FormulaAspect it was initialized with; those are the
        // objects held by the setting, as either setFormula read them from it or addAspect added
        // them to it.
        for (int i = 0; i < ct; i++) {
            panel = (MyAspectPanel)this.aspectPanelList.get(i);
            aspectPanel = panel.getAspectPanel();
            aspectPanel.updateAspect();
        }
        
		// マルチインスタンス情報設定
		this.formulaOutputSetting.setOutputInstanceQNames(
			this.multiInstancePanel.getSelectedInstanceQNames());
		// Three lists are copied from the multi-instance panel: selected, edited and removed
		// instance names, each into its own property of the setting.
		this.formulaOutputSetting.setInstanceResourceEditInformations(
			this.multiInstancePanel.getEditedInstanceQNames());
		this.formulaOutputSetting.setRemovedInstanceQNames(
			this.multiInstancePanel.getRemovedInstanceQNames());
        
        
        // The same object held in the field is returned, not a copy, so later edits in the panel
        // and later calls here change what the caller holds.
        return this.formulaOutputSetting;
    }
    
    /**
     * <p>
     * Aspectを追加します。
     * </p>
     *
     * <p>
     * アスペクト選択ダイアログで選択されたアスペクトに対応する
     * <code>FormulaAspect</code>を作成し、出力設定に追加した後、
     * 対応するアスペクトパネルを追加します。
     * 
     * </p>
     */
    private void addAspect() {
        // The model is cleared and refilled on each call so the offered choices reflect the aspect
        // panels present right now.
        DefaultComboBoxModel model = 
            (DefaultComboBoxModel)aspectSelectionComboBox.getModel();
        model.removeAllElements();
        // 選択可能なアスペクトを設定
        int len = ASPECT_ARRAYS.length;
        for (int i = 0; i < len; i++) {
            model.addElement(ASPECT_ARRAYS[i]);
        }
        // 単一であるアスペクト(コンセプト、期間、実体、単位）
        //は重複して選択できないので削除
        if (containsAspect(0)) {
            model.removeElement(
                    "formulaEditor.labelConceptAspect");
        }
        if (containsAspect(1)) {
            model.removeElement(
                    "formulaEditor.labelPeriodAspect");
        }
        if (containsAspect(2)) {
            model.removeElement(
                    "formulaEditor.labelEntityAspect");
        }
        if (containsAspect(3)) {
            model.removeElement(
                    "formulaEditor.labelUnitAspect");
        }

        // Adding the shared combo to a new container each time moves it there, since a Swing
        // component has only one parent.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        panel.add(this.aspectSelectionComboBox);
        OKCancelDialog dlg = new OKCancelDialog(
                SwingUtils.getFrameAncestor(this), 
                MessageCreator.createMessage("formulaEditor.labelAddAspect"), 
                panel);
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        // isAccepted is read after dispose, so the dialog's result has to stay readable once the
        // window is released.
        dlg.dispose();
        if (!dlg.isAccepted()) {
            return;
        }
        final FormulaAspect aspect;
        // The selection is matched against the same literal keys as ASPECT_ARRAYS; a key renamed
        // there must be renamed here too, or its choice falls through to the final return and
        // nothing is added.
        String selectedItem = (String)this.aspectSelectionComboBox.getSelectedItem();
        if ("formulaEditor.labelConceptAspect".equals(selectedItem)) {
            aspect = new FormulaConceptAspect();
            FormulaConceptAspect conceptAspect = (FormulaConceptAspect)aspect;            
            // New concept and period aspects start with specify mode 0.
            conceptAspect.setSpecifyMode(0);
            
        } else if ("formulaEditor.labelPeriodAspect".equals(selectedItem)) {
            aspect = new FormulaPeriodAspect();
            FormulaPeriodAspect periodAspect = (FormulaPeriodAspect)aspect;            
            periodAspect.setSpecifyMode(0);
        
        } else if ("formulaEditor.labelEntityAspect".equals(selectedItem)) {
            aspect = new FormulaEntityAspect();
            
        } else if ("formulaEditor.labelUnitAspect".equals(selectedItem)) {
            aspect = new FormulaUnitAspect();
            
        } else if ("formulaEditor.labelSegmentAspect".equals(selectedItem)) {
            aspect = new FormulaOCCAspect();
            FormulaOCCAspect occAspect = (FormulaOCCAspect)aspect;            
            // Segment and scenario both create a FormulaOCCAspect; they differ only in occ type, 0
            // here and 1 below, and both get occ rule 1.
            occAspect.setOccType(0);
            occAspect.setOccRule(1);
        
        } else if ("formulaEditor.labelScenarioAspect".equals(selectedItem)) {
            aspect = new FormulaOCCAspect();
            FormulaOCCAspect occAspect = (FormulaOCCAspect)aspect;            
            occAspect.setOccType(1);
            occAspect.setOccRule(1);
        
        } else if ("formulaEditor.labelExplicitDimensionAspect".equals(selectedItem)) {
            aspect = new FormulaExplicitDimensionAspect();
            FormulaExplicitDimensionAspect dimensionAspect = (FormulaExplicitDimensionAspect)aspect;            
            // Both dimension kinds start with dimension specify mode 1.
            dimensionAspect.setDimensionSpecifyMode(1);
        
        } else if ("formulaEditor.labelTypedDimensionAspect".equals(selectedItem)) {
            aspect = new FormulaTypedDimensionAspect();
            FormulaTypedDimensionAspect dimensionAspect = (FormulaTypedDimensionAspect)aspect;            
            dimensionAspect.setDimensionSpecifyMode(1);
        
        } else {
            // Reached when the dialog is accepted with no selection or a key not matched above;
            // the setting is left unchanged.
            return;
        }
        // The aspect joins the setting at once, while its panel is built on a later event-queue
        // pass; until then getUpdatedFormulaOutputSetting finds the aspect but has no panel to
        // update it from.
        this.formulaOutputSetting.addAspect(aspect);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                addAspectPanel(aspect);
            }
        });
    }
    
    /**
     * <p>
     * アスペクトパネルを追加します。
     * </p>
     *
     * <p>
     * 引数<code>FormulaAspect</code>のアスペクト種別に応じたアスペクトパネルを作成・初期化し、
     * <code>MyAspectPanel</code>で包んでアスペクトパネルのリストと<code>aspectsPanel</code>へ加えます。
     * 作成したアスペクトパネルは<code>formValidator</code>にも加えます。
     * 追加後、フォームの検証を実施します。
     * 
     * </p>
     *
     * @param aspect
     * aspect
     * 
     */
    private void addAspectPanel(FormulaAspect aspect) {
        MyAspectPanel myPanel;
        // Only the listed aspect types get a panel; for any other type nothing is added, but the
        // relayout and validation below still run.
        switch (aspect.getAspectType()) {
        case FormulaAspect.ASPECT_CONCEPT:
            // コンセプトアスペクト
            FormulaConceptAspect conceptAspect = 
                (FormulaConceptAspect)aspect;
            FormulaConceptAspectPanel conceptAspectPanel = 
                new FormulaConceptAspectPanel();
            // Concept, period, entity, unit and OCC panels get the output taxonomy set and the
            // output taxonomy editor view, while the two dimension panels get both taxonomy sets
            // and the whole editor view.
            conceptAspectPanel.initialize(this.formula, conceptAspect,
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView.getOutputTaxonomyEditorView());
            // The regexp flag is copied into concept and dimension panels only when they are
            // created, so later changes to the flag do not reach existing panels.
            conceptAspectPanel.setUseRegexpForSearch(useRegexpForSearch);
            myPanel = new MyAspectPanel(conceptAspectPanel);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(conceptAspectPanel);
            break;
        case FormulaAspect.ASPECT_PERIOD:
            // Periodアスペクト
            FormulaPeriodAspect periodAspect = 
                (FormulaPeriodAspect)aspect;
            FormulaPeriodAspectPanel periodAspectPanel = 
                new FormulaPeriodAspectPanel();
            periodAspectPanel.initialize(this.formula, periodAspect,
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView.getOutputTaxonomyEditorView());
            myPanel = new MyAspectPanel(periodAspectPanel);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(periodAspectPanel);
            break;
        case FormulaAspect.ASPECT_ENTITY:
            // Entityアスペクト
            FormulaEntityAspect entityAspect = (FormulaEntityAspect)aspect;
            FormulaEntityAspectPanel entityAspectPanel = 
                new FormulaEntityAspectPanel();
            entityAspectPanel.initialize(this.formula, entityAspect,
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView.getOutputTaxonomyEditorView());
            myPanel = new MyAspectPanel(entityAspectPanel);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(entityAspectPanel);
            break;
        case FormulaAspect.ASPECT_UNIT:
            // Unitアスペクト
            FormulaUnitAspect unitAspect = 
                (FormulaUnitAspect)aspect;
            FormulaUnitAspectPanel unitAspectPanel = 
                new FormulaUnitAspectPanel();
            unitAspectPanel.initialize(this.formula, unitAspect,
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView.getOutputTaxonomyEditorView());
            myPanel = new MyAspectPanel(unitAspectPanel);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(unitAspectPanel);
            break;
        case FormulaAspect.ASPECT_OCC:
            // OCCアスペクト
            FormulaOCCAspect occAspect = (FormulaOCCAspect)aspect;
            FormulaOccAspectPanel occAspectPanel = 
                new FormulaOccAspectPanel();
            occAspectPanel.initialize(this.formula, occAspect,
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView.getOutputTaxonomyEditorView());
            occAspectPanel.setPrefixEditor(prefixEditor);
            String title;
            // OCC panels take their border title from the occ type, so a segment and a scenario
            // aspect share one panel class but show different titles.
            if (occAspect.getOccType() == FormulaOCCAspect.OCC_TYPE_SEGMENT) {
                title = MessageCreator.createMessage(
                        "formulaEditor.labelSegmentAspect");
            } else {
                title = MessageCreator.createMessage(
                        "formulaEditor.labelScenarioAspect");
            }
            myPanel = new MyAspectPanel(occAspectPanel, title);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(occAspectPanel);
            break;
        case FormulaAspect.ASPECT_EXPLICIT_DIMENSION:
            // Explicitディメンションアスペクト
            FormulaExplicitDimensionAspect explicitDimensionAspect = 
                (FormulaExplicitDimensionAspect)aspect;
            FormulaExplicitDimensionAspectPanel explicitDimensionAspectPanel = 
                new FormulaExplicitDimensionAspectPanel();
            explicitDimensionAspectPanel.initialize(this.formula, explicitDimensionAspect,
                    this.formulaLinkModel.getInputTaxonomySet(),
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView);
            explicitDimensionAspectPanel.setUseRegexpForSearch(useRegexpForSearch);
            // Dimension panels supply their own title through getAspectName, after initialize has
            // given them the aspect.
            title = explicitDimensionAspectPanel.getAspectName();
            myPanel = new MyAspectPanel(explicitDimensionAspectPanel, title);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(explicitDimensionAspectPanel);
            break;
        case FormulaAspect.ASPECT_TYPED_DIMENSION:
            // Typedディメンションアスペクト
            FormulaTypedDimensionAspect typedDimensionAspect = 
                (FormulaTypedDimensionAspect)aspect;
            FormulaTypedDimensionAspectPanel typedDimensionAspectPanel = 
                new FormulaTypedDimensionAspectPanel();
            typedDimensionAspectPanel.initialize(this.formula, typedDimensionAspect,
                    this.formulaLinkModel.getInputTaxonomySet(),
                    this.formulaLinkModel.getOutputTaxonomySet(),
                    this.formulaEditorView);
            typedDimensionAspectPanel.setUseRegexpForSearch(useRegexpForSearch);
            typedDimensionAspectPanel.setPrefixEditor(prefixEditor);
            title = typedDimensionAspectPanel.getAspectName();
            myPanel = new MyAspectPanel(typedDimensionAspectPanel, title);
            this.aspectPanelList.add(myPanel);
            this.aspectsPanel.add(myPanel);
            this.formValidator.addFormValidator(typedDimensionAspectPanel);
            break;
        }
        // The container is marked invalid and then laid out again and repainted, so the added
        // panel shows without waiting for another layout pass.
        this.aspectsPanel.invalidate();
        validate();
        revalidate();
        repaint();
        // Runs validation at once so the new panel's initial state is reported straight away.
        validateForms();
    }
    
    /**
     * <p>
     * アスペクトが含まれているか否か判定します。
     * </p>
     *
     * <p>
     * アスペクトパネルのリスト「<code>aspectPanelList</code>」に<code>getAspectType()</code>が
     * 当該アスペクト型であるアスペクトパネルが含まれているか否か判定します。
     * 
     * </p>
	 *
	 * @param aspectType
     * アスペクト型
     * @return 当該アスペクトが含まれている場合はtrue
     */
    private boolean containsAspect(int aspectType) {
        // Scans the wrapped panels linearly and stops at the first whose aspect panel reports the
        // given type; an empty list gives false.
        int ct = this.aspectPanelList.size();
        MyAspectPanel panel;
        for (int i = 0; i < ct; i++) {
            panel = (MyAspectPanel)this.aspectPanelList.get(i);
            if (panel.getAspectPanel().getAspectType() == aspectType) {
                return true;
            }
        }
        return false;
    }
    /**
     * <p>
     * アスペクトパネルを除去します。
     * </p>
     *
     * <p>
     * 
     * 引き数<code>MyAspectPanel</code>をリストから除去し、
     * aspectsPanelからも除去します。
     * また同時に、<code>formValidator</code>と出力設定からも除去します。
     * 
     * 
     * 除去後各パネル群の状態を更新します。
     * </p>
     *
     * @param panel
     * アスペクトパネル
     * 
     */
    private void removeAspectPanel(MyAspectPanel panel) {
        // The panel is taken out of four places that must stay in step: the list, the container,
        // the validator and, through its aspect, the output setting.
        this.aspectPanelList.remove(panel);
        this.aspectsPanel.remove(panel);
        this.formValidator.removeFormValidator(panel.getAspectPanel());
        
        FormulaAspect aspect = panel.getAspectPanel().getAspect();
        // Removes the aspect object the panel was initialized with, which is the instance the
        // setting holds.
        this.formulaOutputSetting.removeAspect(aspect);

        // Same relayout and validation sequence as addAspectPanel, so the list closes the gap and
        // validation no longer counts the removed panel.
        this.aspectsPanel.invalidate();
        validate();
        revalidate();
        repaint();
        validateForms();
    }
    
    /**
     * <p>
     * 正規表現による検索を有効にするか否か判定します。
     * </p>
     *
     * <p>
     * 正規表現による検索を有効にする場合は<code>true</code>
     * を返します。
     * 
     * </p>
     *
     * @return 正規表現による検索を有効にする場合はtrue
     * 
     */
    public boolean isUseRegexpForSearch() {
        return this.useRegexpForSearch;
    }

    /**
     * <p>
     * 正規表現による検索を有効にするか否か設定します。
     * </p>
     *
     * <p>
     * 正規表現による検索を有効にする場合は<code>true</code>
     * を設定します。
     * 設定値は以降に追加されるアスペクトパネルに反映されます。
     * 
     * </p>
     *
     * @param useRegexpForSearch 正規表現による
     * 検索を有効にするか否か
     * 
     */
    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        // Only aspect panels created after this call see the new value; existing panels keep the
        // value they were built with.
        this.useRegexpForSearch = useRegexpForSearch;
    }
    
    /**
     * アスペクトのパネルを表すクラスです。
     * 構造としては除去ボタンを右上に持ち、その下にアスペクトパネルを持つ形です。
     *
     */
    private class MyAspectPanel 
    	extends	JPanel
    	implements ActionListener {
        /** アスペクトのパネルです */
        private FormulaAspectPanelBase aspectPanel;

        /** アスペクトの除去用ボタンです */
        private JButton removeButton;
        
        /**
         * コンストラクタです。
         * アスペクトパネルのアスペクト名をタイトルとしてパネルを構成します。
         *
         * @param aspectPanel アスペクトパネル
         */
        public MyAspectPanel (FormulaAspectPanelBase aspectPanel) {
            // Uses the aspect panel's own name as the border title; the OCC and dimension cases in
            // addAspectPanel use the two-argument form instead.
            this(aspectPanel, aspectPanel.getAspectName());
        }
        
        /**
         * コンストラクタです。
         * 指定されたタイトルの枠の中に、アスペクトの除去ボタンと
         * 引数<code>aspectPanel</code>を配置してパネルを構成します。
         *
         * @param aspectPanel アスペクトパネル
         * @param title タイトル
         */
        public MyAspectPanel (FormulaAspectPanelBase aspectPanel, String title) {
            this.aspectPanel = aspectPanel;
            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(title));
            
            JPanel mainPanel = new JPanel(new BorderLayout());
            JPanel removeButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            this.removeButton = 
                new JButton(MessageCreator.createMessage(
                        "formulaEditor.labelRemoveAspect"));
            removeButtonPanel.add(this.removeButton);
            mainPanel.add(removeButtonPanel, BorderLayout.NORTH);
            this.removeButton.addActionListener(this);
            // The aspect panel fills the center of mainPanel under the remove button row.
            mainPanel.add(this.aspectPanel);
            // Placing mainPanel at NORTH keeps the wrapper at its preferred height rather than
            // stretching it.
            this.add(mainPanel, BorderLayout.NORTH);
        }
        /**
         * <p>
         * 除去ボタン押下時の処理です。
         * </p>
         *
         * <p>
         * <code>SwingUtilities.invokeLater</code>により、
         * 本パネルの除去処理を後から実行します。
         *
         * </p>
         *
         * @param e
         * イベント
         * 
         */
        public void actionPerformed (ActionEvent e) {
            // Removal is queued rather than run now, so the panel holding the pressed button
            // leaves the hierarchy only after the current action event has been handled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    removeAspectPanel(MyAspectPanel.this);
                }
            });
        }
        /**
         * <p>
         * アスペクトパネルを返します。
         * </p>
         *
         * <p>
         * 内部に持つ<code>aspectPanel</code>を返します。
         * 
         * </p>
         *
         * @return
         * アスペクトパネル
         * 
         */
        public FormulaAspectPanelBase getAspectPanel() {
            // The enclosing panel uses this to reach the wrapped panel's type, aspect and
            // validator role.
            return this.aspectPanel;
        }
    }
}
