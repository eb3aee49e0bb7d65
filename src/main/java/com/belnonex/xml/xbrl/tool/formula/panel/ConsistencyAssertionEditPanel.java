/*
 * Provides a Swing form for editing one consistency assertion: its resource ID, its strict flag,
 * an optional absolute or proportional acceptance radius expression, its variables and its
 * assertion messages. The owner is expected to call setConsistencyAssertion first, and to supply
 * the editor view, link model and editability through the setters, before validation or command
 * creation can work. Edits stay in the widgets and sub-panels until createCommand compares them
 * with the assertion and builds one sequence command holding only the needed changes. Radius radio
 * changes and programmatic loading both route through radioButtonChanged, which toggles the
 * expression editor and revalidates.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionAbsoluteAcceptanceRadiusEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionProportionalAcceptanceRadiusEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionStrictEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericLabelEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericResourceAnchorCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.ResourceIdEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableNameEditCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.assertionmessage.AssertionMessageListEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/** 
 * 整合性アサーションの編集画面
 */
public class ConsistencyAssertionEditPanel extends FormValidationPanel implements EditingVariableChangeListener, EditingVariableSelectionListener {

	/** リソース定義IDの初期値 */
	private String orgId;

    /** リソース定義ID入力フィールド */
    private JTextField idField;

    /** strict属性コンボボックス */
    private JComboBox strictAttrComboBox;
    
    /** 正当範囲半径が無指定の場合のラジオボタン */
    private JRadioButton radiusNoneRadioButton;
    
    /** 正当範囲半径が絶対値の場合のラジオボタン */
    private JRadioButton radiusAbsoluteRadioButton;
    
    /** 正当範囲半径が比例値の場合のラジオボタン */
    private JRadioButton radiusProportionalRadioButton;

    /** 編集対象の整合性アサーション */
    private FLConsistencyAssertion consistencyAssertion;

    /** 変数ツリーパネル */
    private VariableTreePanel variableTreePanel;
    
    /** 式編集パネル */
    private ExpressionEditPanel exprPanel;
    
    /** スプリットペイン */
    private JSplitPane splitPane;
    
    /** アサーション・メッセージリスト編集パネル */
    private AssertionMessageListEditPanel assertionMessagePanel;
    
    /** フォーミュラ・リンクベース編集可能性制御情報 */
    private FormulaLinkbaseEditability editability;

    // フォーミュラエディタのリソースバンドルを登録する
    static {
        // Runs once at class load, so the formula editor messages are registered before any
        // constructor calls MessageCreator.createMessage for labels.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                VariableTreePanel.class.getClassLoader());
    }

	/**
	 * コンストラクタ.<br>
	 * 
	 * @param nodeCreator 変数ツリーのノード生成に用いるオブジェクト
	 */
	public ConsistencyAssertionEditPanel(FormulaTreeNodeCreator nodeCreator) {
		// ボーダーレイアウトとする
        setLayout(new BorderLayout());

        // リソースIDの設定部分
		JPanel idPanel = new JPanel(new BorderLayout());
		idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
		idField = new JTextField();
		idPanel.add(idField);
		
        // 属性設定部分のパネルを生成
        JPanel topPanel  = new JPanel(new BorderLayout());
        topPanel.add(idPanel, BorderLayout.NORTH);

		JLabel strictAttrLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelStrictAttribute") + " : ");
		// The strict choices are held as the strings "true" and "false"; createCommand compares
		// the selected string with the assertion's strict value converted by toString.
		strictAttrComboBox = new SizeAdjustComboBox(new String[] {"true", "false"});
		JPanel strictAttrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		strictAttrPanel.add(strictAttrLabel);
		strictAttrPanel.add(strictAttrComboBox);
		JPanel attrPanel = new JPanel(new BorderLayout());
		attrPanel.add(strictAttrPanel, BorderLayout.NORTH);
		topPanel.add(attrPanel, BorderLayout.CENTER);
		add(topPanel,BorderLayout.NORTH);

		// 変数ツリーの設定
		variableTreePanel = new VariableTreePanel(nodeCreator, true);
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(variableTreePanel);
		treePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelVariables")));
		
		//ツリーパネルのChangeListenerを設定
		variableTreePanel.setSelectionListener(this);
		// Registering this panel on the tree lets variable selections reach
		// variableSelectionChanged and renames reach variableNameChanged.
		variableTreePanel.setChangeListener(this);
		
		// 正当範囲半径のラジオボタンの設定
		radiusNoneRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelRadiusNone"));
		radiusAbsoluteRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelRadiusAbsolute"));
		radiusProportionalRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelRadiusProportional"));
		
		// One listener is shared by all three radius buttons, because every choice needs the same
		// response: update editability and revalidate.
		ActionListener radioActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}
		};
		radiusNoneRadioButton.addActionListener(radioActionListener);
		radiusAbsoluteRadioButton.addActionListener(radioActionListener);
		radiusProportionalRadioButton.addActionListener(radioActionListener);
		
		// The group keeps exactly one radius mode selected once any button is set, which
		// createCommand and validateForms depend on when they test the buttons in turn.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(radiusNoneRadioButton);
		buttonGroup.add(radiusAbsoluteRadioButton);
		buttonGroup.add(radiusProportionalRadioButton);
		
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		radioPanel.add(radiusNoneRadioButton);
		radioPanel.add(radiusAbsoluteRadioButton);
		radioPanel.add(radiusProportionalRadioButton);
		
		// 整合性アサーションタブの設定
		JPanel exprTabPanel = new JPanel(new BorderLayout());
		exprTabPanel.add(radioPanel, BorderLayout.NORTH);
		exprPanel = new ExpressionEditPanel();
		exprTabPanel.add(exprPanel); 
		
		// アサーション・メッセージパネルの設定
		assertionMessagePanel = new AssertionMessageListEditPanel();
		
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add(MessageCreator.createMessage("formulaEditor.labelExpression"), exprTabPanel);
		tabPane.add(MessageCreator.createMessage("formulaEditor.labelMessage"), assertionMessagePanel);
		
		// 変数ツリーパネルとExpressionパネルを上下で分割
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePanel, tabPane);
		// This sets only the initial proportional split; callers can set an exact pixel position
		// later through setDividerLocation(int).
		splitPane.setDividerLocation(0.5);
		add(splitPane,BorderLayout.CENTER);
		
		//フォームコンポーネントとして登録
		addFormComponent(this);		
	}
    
    /**
     * この画面で編集対象となっている整合性アサーションを取得する.<br>
     * 
     * @return 編集対象の整合性アサーション
     */
    public FLConsistencyAssertion getConsistencyAssertion() {
    	return consistencyAssertion;
    }
    
    /**
     * 指定された整合性アサーションを編集対象とする.<br>
     * 
     * @param consistencyAssertion 指定された整合性アサーション
     */
    public void setConsistencyAssertion(FLConsistencyAssertion consistencyAssertion) {
    	// Every other method that reads the assertion relies on this field being set here first;
    	// validateForms returns early while it is null.
    	this.consistencyAssertion = consistencyAssertion;
    	
		// リソースIDに初期値を設定
		orgId = consistencyAssertion.getDefinitionLocatorId();
		idField.setText(consistencyAssertion.getDefinitionLocatorId());

        // 整合性アサーションの変数情報をツリーパネルにセットする
        variableTreePanel.setResource(this.consistencyAssertion);
		
		// Expressionの設定
		if(this.consistencyAssertion.getAbsoluteAcceptanceRadius() != null){
			// The absolute radius takes precedence; the proportional radius is checked only when
			// no absolute value is present, and "none" is selected when both are null.
			radiusAbsoluteRadioButton.setSelected(true);
			exprPanel.setExpression(this.consistencyAssertion.getAbsoluteAcceptanceRadius());
		}else if(this.consistencyAssertion.getProportionalAcceptanceRadius() != null){
			radiusProportionalRadioButton.setSelected(true);
			exprPanel.setExpression(this.consistencyAssertion.getProportionalAcceptanceRadius());
		}else{
			radiusNoneRadioButton.setSelected(true);
		}
		
		// strict属性の設定
		if(this.consistencyAssertion.getStrict() != null){
			// When the assertion has no strict value, the combo box keeps whatever item it showed
			// before.
			strictAttrComboBox.setSelectedItem(this.consistencyAssertion.getStrict().toString());
		}

		// アサーション・メッセージパネルの設定
		assertionMessagePanel.initialize(consistencyAssertion);
		
		// ラジオボタンによる表示制御
		radioButtonChanged();
    }
    
    /**
     * フォーミュラエディタからのビューを設定する.<br>
     * @param view 指定されたフォーミュラエディタからのビュー
     */
    public void setFormulaEditorView(FormulaEditorView view){
        // The view is forwarded to both sub-panels, which each keep their own reference.
        variableTreePanel.setFormulaEditorView(view);
        assertionMessagePanel.setFormulaEditorView(view);
    }
    
    /**
     * フォーミュラ拡張リンクモデルを設定する.<br>
     * @param linkModel 指定されたフォーミュラ拡張リンクモデル
     */
    public void setFormulaLinkModel(FormulaLinkModel linkModel){
    	variableTreePanel.setFormulaLinkModel(linkModel);
        assertionMessagePanel.setFormulaLinkModel(linkModel);
    }

    /**
     * フォーミュラ・リンクベース編集可能性制御情報を設定する.<br>
     * 
     * @param editability フォーミュラ・リンクベース編集可能性制御情報
     */
    public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
    	variableTreePanel.setFormulaLinkbaseEditability(editability);
        assertionMessagePanel.setFormulaLinkbaseEditability(editability);
        // The editability is also kept here because createCommand uses its document builder to
        // create label edit and add commands.
        this.editability = editability;
    }

    
    /**
     * 正当範囲半径のラジオボタン選択に応じた処理を行う.<br>
     */
    private void radioButtonChanged(){
    	// The expression editor is read-only when no radius is chosen, since any text it holds is
    	// then ignored by createCommand.
    	if(radiusNoneRadioButton.isSelected()){
    		exprPanel.setEditable(false);
    	}else{
    		exprPanel.setEditable(true);
    	}
		
		// 入力値チェックを実行する
		validateForms();
    }

    /**
     * スプリットペインの分割位置を設定する.<br>
     * 
     * @param divider 分割位置(ピクセル)
     */
    public void setDividerLocation(int divider) {
    	splitPane.setDividerLocation(divider);
    }
    
	/**
	 * 入力されたデータのチェックを行う.<br>
	 */
	public void validateForms() {
		// 編集対象が未設定の場合は何もしない
		if (consistencyAssertion == null) {
			// Without an assertion there is no linkbase to check the ID against, so validation is
			// skipped.
			return;
		}

		// 入力フォームの値のチェック
		Linkbase linkBase = (Linkbase) FormulaResourceUtils.getXBRLDocument(consistencyAssertion);
		// The current ID text and the original ID are both passed, together with the linkbase that
		// owns the assertion.
		FormValidationEvent e = FormulaFormValidationUtils.validateResourceId(this, idField, linkBase, idField.getText(), orgId);
		// When the ID check returns error level 0, that event is reported and checking stops; any
		// other level lets the radius expression be checked next.
		if (e.getErrorLevel() == 0) {
			notifyValidationResult(e);
			return;
		}

		// 正当範囲半径の式のチェック
		if(radiusNoneRadioButton.isSelected() == false){
			String expr = exprPanel.getExpression();
			e = FormulaFormValidationUtils.validateExpression(this, exprPanel.getErrorTargetComponent(), expr, false);
			if (e.getErrorLevel() == 0) {
				notifyValidationResult(e);
				return;
			}	
		}
		
		// Reached only when neither check returned error level 0.
		notifyValid();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.EditingVariableSelectionListener#variableSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable[])
	 */
	public void variableSelectionChanged(Object source, EditingVariable[] selectedVariables) {
        // Each selected variable becomes its display name; for example, selecting two variables
        // yields a two-element array, and an empty selection passes an empty array.
        String[] selectedNames = new String[selectedVariables.length];
        for(int i=0;i<selectedNames.length;++i){
            selectedNames[i] = selectedVariables[i].toString();
        }
        exprPanel.setSelectedVariableNames(selectedNames);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.EditingVariableChangeListener#variableNameChanged(java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable, com.belnonex.xml.xbrl.util.xwand.common.QName)
	 */
	public void variableNameChanged(Object source, EditingVariable editingVariable, QName oldName) {
		String expression = exprPanel.getExpression();
		// The old and new names are both produced by the variable's own toString, so the textual
		// replacement matches how names appear in the expression.
		expression = FormulaExpressionUtils.replaceVariableNames(expression, editingVariable.toString(oldName), editingVariable.toString());
		exprPanel.setExpression(expression);

		// アサーション・メッセージの置換用変数も処理する
		assertionMessagePanel.variableNameChanged(source, editingVariable, oldName);
	}

    /**
     * 編集結果を元に整合性アサーションの編集コマンドを作成する.<br>
     * 
     * @param source このコマンドのソースとなるオブジェクト
     * @return 作成したコマンド
     */
	public Command createCommand(Object source) {

		DefaultSequenceCommand command = new DefaultSequenceCommand(source, 
				MessageCreator.createMessage("formulaEditor.menuEdit"));

		// IDの編集コマンドを作成
		String id = idField.getText();
		// A blank or whitespace-only ID becomes null, so clearing the field removes the ID; any
		// other text is kept untrimmed.
		if (id != null && id.trim().length() == 0) {
			id = null;
		}
		// An ID command is added only when the edited ID differs from the current one under
		// FormulaResourceUtils.equals.
		if (!FormulaResourceUtils.equals(consistencyAssertion.getDefinitionLocatorId(), id)) {
			Command c = new ResourceIdEditCommand(source, consistencyAssertion, id);
			command.addCommand(c);
		}
		
		// strict属性を編集
		String strict = (String)strictAttrComboBox.getSelectedItem();
        // A null strict value always produces a command, even when the combo box shows a value, so
        // the attribute gets written explicitly.
        if (consistencyAssertion.getStrict() == null
				|| !strict.equals(consistencyAssertion.getStrict().toString())) {
        	Command strictCommand = new ConsistencyAssertionStrictEditCommand(source, consistencyAssertion, strict);
        	command.addCommand(strictCommand);
        }
        
        // 正当範囲半径を編集
        String absoluteAcceptanceRadius = null;
        String proportionalAcceptanceRadius = null;
        // Only the selected mode receives the expression text; the other radius stays null.
        if(radiusAbsoluteRadioButton.isSelected()){
        	absoluteAcceptanceRadius = exprPanel.getExpression();
        }else if(radiusProportionalRadioButton.isSelected()){
        	proportionalAcceptanceRadius = exprPanel.getExpression();
        }
        
        // Both radius commands are always added so that the unselected one is set to null; for
        // example, choosing absolute with "0.01" sets absolute to "0.01" and proportional to null,
        // and choosing "none" sets both to null.
        command.addCommand(new ConsistencyAssertionAbsoluteAcceptanceRadiusEditCommand(source, consistencyAssertion, absoluteAcceptanceRadius));
        command.addCommand(new ConsistencyAssertionProportionalAcceptanceRadiusEditCommand(source, consistencyAssertion, proportionalAcceptanceRadius));

		// 変数にリネームの操作があれば、そのコマンドを作成する
		// (それぞれの変数は、他の変数名と重複がないことが保証されている必要がある)
		EditingVariable[] variables = variableTreePanel.getAllEditingVariables();
		// Only variables flagged as renamed produce a command, each carrying its link model and
		// new name.
		for (int i = 0; i < variables.length; ++i) {
			EditingVariable ev = variables[i];
			if (ev.isVariableNameChaned()) {
				VariableNameEditCommand cmd = new VariableNameEditCommand(source, ev.getLinkModel(), ev.toString());
				command.addCommand(cmd);
			}
		}
		
		// アサーション・メッセージの編集コマンドのチェック
		Linkbase linkBase = (Linkbase) FormulaResourceUtils.getXBRLDocument(consistencyAssertion);
		// The manager depends on the assertion's taxonomy set; when none is found there, the
		// recommendation manager is used instead.
		AssertionMessageTypeManager manager = AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(FormulaResourceUtils.getTaxonomySet(consistencyAssertion));
		if (manager == null) {
			manager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
		}
		if (manager != null) {
			List originalInfoList = manager.getGenericLabelInfoList(consistencyAssertion);
			// Original labels are keyed by link model, so edited labels can be matched with their
			// originals and any left over afterwards can be treated as deleted.
			Map originalLabelInfoMap = new HashMap();
			for (int i = 0, n = originalInfoList.size(); i < n; i++) {
				GenericLabelInfo info = (GenericLabelInfo) originalInfoList.get(i);
				originalLabelInfoMap.put(info.getLinkModel(), info);
			}
			
			List labelInfoList = assertionMessagePanel.getLabelInfoList();
			for (int i = 0, n = labelInfoList.size(); i < n; i++) {
				GenericLabelInfo info = (GenericLabelInfo) labelInfoList.get(i);
				if (info.getLinkModel() != null) {
					// 既存のGenericLabelResourceなので、変更されているかをチェックする
					GenericLabelInfo oldInfo = (GenericLabelInfo) originalLabelInfoMap.get(info.getLinkModel());
					// An existing label produces an edit command only when its original is found
					// and its content differs; this command uses the panel as source and a fixed
					// description.
					if (oldInfo != null && !info.isSameContent(oldInfo)) {
						GenericLabelEditCommand cmd = new GenericLabelEditCommand(this, info, "Edit Assertion Message", editability.getDocumentBuilder());
						command.addCommand(cmd);
					}
					// Removing each matched entry means that, for originals A and B and edited
					// entries A and new C, only B is left for deletion.
					originalLabelInfoMap.remove(info.getLinkModel());
				} else {
					// 新規追加
					FormulaXMLUtils.importValidationMessageSchemasWhenNeeded(editability);
					
					// A null link model marks a message added in the panel, so add commands are
					// built from its resource, label, roles and language.
					GenericResourceAnchorCommandArgumentProvider argumentProvider = new GenericResourceAnchorCommandArgumentProvider(info.getResource());
					FormulaEditorUtils.addGenericLabelAddCommands(command, 
									this,
									argumentProvider,
									linkBase,
									manager.getAssertionMessageResourceQName(),
									info.getLabel(),
									info.getXLinkRole(),
									info.getArcrole(),
									info.getLabelRole(),
									info.getLanguage(),
									editability.getDocumentBuilder());
				}
			}
			
			// 削除された GenericLabelResourceがあれば、削除する
			Iterator originalKeys = originalLabelInfoMap.keySet().iterator();
			while (originalKeys.hasNext()) {
				GNLLinkModel linkModel = (GNLLinkModel)originalKeys.next();
				// The label resource is the link's destination, and that is the object whose
				// definition gets removed.
				GNLResource deletedLabelResource = (GNLResource) linkModel.getDestinationLinkObject();

				// Removal commands reuse the sequence's own source and description rather than
				// this panel.
				FormulaEditorUtils.addRemoveResourceDefinitionCommand(
						command, 
						deletedLabelResource, 
						command.getSource(),
						command.getDescription(),
						new HashSet());
			}
		}
		
		// The sequence always contains the two radius commands, so it is never empty even when
		// nothing else changed.
		return command;
	}

}
