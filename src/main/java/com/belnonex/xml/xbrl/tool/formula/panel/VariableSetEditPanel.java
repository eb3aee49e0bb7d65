/*
 * Lets the user edit one XBRL variable set, either a formula or a variable-set assertion, and
 * turns those edits into one undoable command sequence. setVariableSet copies the model into the
 * ID field, the two attribute combo boxes, the variable tree, the expression and precondition
 * tabs, and one type-specific third tab. Edits stay in the widgets and in the EditingVariable
 * objects until createCommand compares them with the model and emits a command for each
 * difference. Validation runs through a CompositeFormValidator that checks this panel and
 * whichever sub-panel setVariableSet registered. Its results come back through formValidated,
 * which also sets the error icons on the tabs.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaOutputSettingEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaValueEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralVariableSelectEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericLabelEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericResourceAnchorCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.PreconditionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.PreconditionTestAttrEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ResourceIdEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableNameEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetAspectModelEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetAssertionTestEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetImplicitFilterlingEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetPreconditionArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSettingCreator;
import com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaOutputSettingPanel;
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
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * variableSetを編集するためのパネルです。
 */
public class VariableSetEditPanel extends FormValidationPanel
		implements EditingVariableChangeListener, EditingVariableSelectionListener,
		FormValidationHandler {

	private JTextField idField;
	private JComboBox aspectModelAttrComboBox;
	private JComboBox implicitFilteringComboBox;
	/**
	 * Model being edited. It is null until setVariableSet is called, and validateForms does
	 * nothing while it is null; createCommand has no such check.
	 */
	private FLVariableSet variableSet;
	private VariableTreePanel variableTreePanel;
	private ExpressionEditPanel exprPanel;
	private ExpressionEditPanel preconditionPanel;
	private JSplitPane splitPane;
	/**
	 * Scroll pane that wraps formulaOutputSettingPanel. It is the component added to and removed
	 * from tabPane, so remove(formulaOutputSettingComponent) must use this object and not the
	 * inner panel.
	 */
	private JComponent formulaOutputSettingComponent;
	private FormulaOutputSettingPanel formulaOutputSettingPanel;
    private AssertionMessageListEditPanel assertionMessagePanel;
	private JTabbedPane tabPane;
	/**
	 * Passed to the command constructors in createCommand that build new precondition and generic
	 * label elements.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * ID the variable set had when it was loaded. The ID validator receives it so that the set's
	 * own current ID is not reported as a clash.
	 */
	private String orgId;
	/**
	 * Always validates this panel through FormValidatorImpl, plus at most one sub-panel that
	 * setVariableSet adds and removes by variable set type.
	 */
	private CompositeFormValidator formValidator;
	/**
	 * Kept only for createCommand, which reads its document builder and passes it to the
	 * output-setting and message helpers. setFormulaLinkbaseEditability must therefore run before
	 * a formula or assertion command is built.
	 */
	private FormulaLinkbaseEditability editability;
	/**
	 * Remembers the user's answer to the "update general variables?" prompt: -1 means not asked
	 * yet, 0 means yes (rewrite selects), 1 means no. setVariableSet resets it to -1, so the user
	 * is asked at most once per loaded variable set.
	 */
	private int generalVariableExprAutoChangeMode = -1;

	static {
		// Runs once when the class loads, before any constructor, so the formula editor bundle is
		// registered before the constructor's createMessage lookups.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				VariableTreePanel.class.getClassLoader());
	}

	/**
	 * コンストラクタ
	 * @param creator ツリーノード生成クラス
	 * @param documentBuilder ドキュメントビルダ
	 * @param prefixEditor プリフィックスエディタ(出力設定で使用)
	 */
	public VariableSetEditPanel(FormulaTreeNodeCreator creator, DocumentBuilder documentBuilder,
			PrefixEditor prefixEditor) {
		this.documentBuilder = documentBuilder;
		setLayout(new BorderLayout());

		// IDパネルの初期化
		JPanel idPanel = new JPanel(new BorderLayout());
		idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
		idField = new JTextField();
		idPanel.add(idField);

		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(idPanel, BorderLayout.NORTH);

		JLabel aspectModelLabel = new JLabel(
				MessageCreator.createMessage("formulaEditor.labelAspectModelAttribute") + " : ");
		JLabel implicitFilteringLabel = new JLabel(
				MessageCreator.createMessage("formulaEditor.labelImplicitFilteringAttribute")
					+ " : ");
		// These plain strings are the attribute values themselves; createCommand casts the
		// selected item to String and compares it with the model's value.
		aspectModelAttrComboBox = new SizeAdjustComboBox(new Object[] {"dimensional","non-dimensional"});
		implicitFilteringComboBox = new SizeAdjustComboBox(new Object[] {"true","false"});

		SwingUtils.arrangePreferredSize(new JComponent[] {
				aspectModelLabel, implicitFilteringLabel});

		JPanel aspectModelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aspectModelPanel.add(aspectModelLabel);
		aspectModelPanel.add(aspectModelAttrComboBox);

		JPanel implicitFilteringPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		implicitFilteringPanel.add(implicitFilteringLabel);
		implicitFilteringPanel.add(implicitFilteringComboBox);

		JPanel attributesPanel = new JPanel(new BorderLayout());
		attributesPanel.add(aspectModelPanel, BorderLayout.NORTH);
		attributesPanel.add(implicitFilteringPanel, BorderLayout.CENTER);

		northPanel.add(attributesPanel, BorderLayout.CENTER);

		add(northPanel, BorderLayout.NORTH);

		variableTreePanel = new VariableTreePanel(creator, true);

		JPanel variablesPanel = new JPanel(new BorderLayout());
		variablesPanel.add(variableTreePanel);
		variablesPanel.setBorder(
				BorderFactory.createTitledBorder(
						MessageCreator.createMessage("formulaEditor.labelVariables")));

		variableTreePanel.setSelectionListener(this);
		variableTreePanel.setChangeListener(this);

		tabPane = new JTabbedPane();
		// Switching tabs triggers a full revalidation, which also redraws the error icons on the
		// tabs.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				validateForms();
			}
		});
		exprPanel = new ExpressionEditPanel();

		// Every edit to the expression text is copied into the assertion message panel. The
		// listener reads assertionMessagePanel when an event fires, and that field is assigned
		// further down in this constructor.
		exprPanel.getExpressionField().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				assertionMessagePanel.setExpression(exprPanel.getExpression());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				assertionMessagePanel.setExpression(exprPanel.getExpression());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				assertionMessagePanel.setExpression(exprPanel.getExpression());
			}
		});
		// Tab order matters: the expression is tab 0 and the precondition is tab 1. The validator
		// and formValidated set error icons by these fixed indexes.
		tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelExpression"), exprPanel);

		preconditionPanel = new ExpressionEditPanel();
		tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelPrecondition"), preconditionPanel);

		formulaOutputSettingPanel = new FormulaOutputSettingPanel(prefixEditor);
		JPanel outputSettingPanel = new JPanel(new BorderLayout());
		outputSettingPanel.add(formulaOutputSettingPanel, BorderLayout.NORTH);
		formulaOutputSettingComponent =
			new JScrollPane(outputSettingPanel,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Created once and reused. setVariableSet adds it as tab 2 only for assertions.
		assertionMessagePanel = new AssertionMessageListEditPanel();

		// The vertical split places the variables above the tabs.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, variablesPanel, tabPane);
		splitPane.setDividerLocation(0.5D);

		add(splitPane, BorderLayout.CENTER);

		// Only these three inputs are registered as form components; the combo boxes always hold
		// one of their fixed values.
		addFormComponent(idField);
		addFormComponent(exprPanel);
		addFormComponent(preconditionPanel);

		// The panel is both the validated component and the handler, so every validation result,
		// including those from sub-panels, arrives in formValidated.
		formValidator = new CompositeFormValidator(this);
		formValidator.addFormValidationHandler(this);
		formValidator.addComponentAndFormValidator(this, new FormValidatorImpl());
	}

	/**
	 * Hands the editor view to each child panel that needs it; this panel keeps no copy.
	 */
	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		formulaOutputSettingPanel.setFormulaEditorView(formulaEditorView);
		variableTreePanel.setFormulaEditorView(formulaEditorView);
        assertionMessagePanel.setFormulaEditorView(formulaEditorView);
	}

	/**
	 * Forwards the link model to the children; this panel reads its model only through
	 * variableSet.
	 */
	public void setFormulaLinkModel(FormulaLinkModel model) {
		formulaOutputSettingPanel.setFormulaLinkModel(model);
		variableTreePanel.setFormulaLinkModel(model);
        assertionMessagePanel.setFormulaLinkModel(model);
	}

	/**
	 * Also stores the editability for createCommand, unlike the other two setters.
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		variableTreePanel.setFormulaLinkbaseEditability(editability);
        assertionMessagePanel.setFormulaLinkbaseEditability(editability);
		formulaOutputSettingPanel.setFormulaLinkbaseEditability(editability);
		this.editability = editability;
	}

	/**
	 * variableSetを取得します。
	 * @return variableSet
	 */
	public FLVariableSet getVariableSet() {
		return variableSet;
	}

	/**
	 * variableSetを設定します。
	 * <br>
	 * このメソッドにより編集するFLVariableSetを設定すると、パネルの内容に反映します。
	 * @param variableSet The variableSet to set.
	 */
	public void setVariableSet(FLVariableSet variableSet) {
		this.variableSet = variableSet;
		// Drops both optional sub-validators first, so switching between a formula and an
		// assertion never leaves the previous type's panel being validated or registered twice.
		formValidator.removeFormValidator(formulaOutputSettingPanel);
		formValidator.removeFormValidator(assertionMessagePanel);

		// Saved before the field is filled, so validation can later tell an unchanged ID from a
		// clash with another resource.
		orgId = variableSet.getDefinitionLocatorId();
		idField.setText(variableSet.getDefinitionLocatorId());
		variableTreePanel.setResource(variableSet);
		// 表示内容のクリア
		tabPane.remove(formulaOutputSettingComponent);
        tabPane.remove(assertionMessagePanel);


		// Only formula and variable-set assertion types fill the expression tab and add a third
		// tab. For any other type, exprPanel keeps its previous text and the tab pane has only two
		// tabs.
		switch (variableSet.getVariableSetType()) {
        case FLVariableSet.VARIABLESET_TYPE_FORMULA:
			FLFormula formula = (FLFormula) variableSet;
			exprPanel.setExpression(formula.getValue());
			formulaOutputSettingPanel.setFormula((FLFormula) variableSet);
			tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelOutputSetting"), formulaOutputSettingComponent);

			formValidator.addFormValidator(formulaOutputSettingPanel);
            break;
        case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
			FLVariableSetAssertion assertion = (FLVariableSetAssertion) variableSet;
			// An existence assertion and a value assertion both store their expression as a test
			// attribute, but under different model classes, so each needs its own cast.
			if (assertion.getVariableSetAssertionType() == FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE) {
				FLExistenceAssertion existenceAssertion = (FLExistenceAssertion) assertion;
				exprPanel.setExpression(existenceAssertion.getTest());
			} else {
				FLValueAssertion valueAssertion = (FLValueAssertion) assertion;
				exprPanel.setExpression(valueAssertion.getTest());
			}

			assertionMessagePanel.initialize(assertion);
			tabPane.addTab(MessageCreator.createMessage("formulaEditor.labelMessage"), assertionMessagePanel);
            formValidator.addFormValidator(assertionMessagePanel);
            break;
        }

		// When the model has no aspect model, the combo box keeps whatever selection it had
		// before.
		if (variableSet.getAspectModel() != null)
			aspectModelAttrComboBox.setSelectedItem(variableSet.getAspectModel());

		// A missing implicitFiltering attribute is shown as "true". createCommand then always
		// emits an edit for it, because the model value is null.
		if (variableSet.getImplicitFiltering() != null)
			implicitFilteringComboBox.setSelectedItem(variableSet.getImplicitFiltering().toString());
		else
		    implicitFilteringComboBox.setSelectedItem("true");

		// Only the first resolved precondition is shown; createCommand removes any others when it
		// saves.
		GNLLinkModelList preconditionLinkModels =
				variableSet.getPreconditionLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		if (preconditionLinkModels.size() > 0) {
			FLPrecondition precondition =
					(FLPrecondition) preconditionLinkModels.get(0).getDestinationLinkObject();
			preconditionPanel.setExpression(precondition.getTest());
		} else {
			preconditionPanel.setExpression("");
		}
		// A newly loaded set must prompt again before rewriting general variable selects.
		generalVariableExprAutoChangeMode = -1;
	}

	/**
	 * 指定したlocationでSplitPaneの位置を設定します。
	 *
	 * @param location SplitPaneの位置
	 */
	public void setDividerLocation(int location) {
		splitPane.setDividerLocation(location);
	}

	public boolean isUseRegexpForSearch() {
		return formulaOutputSettingPanel.isUseRegexpForSearch();
	}

	public void setUseRegexpForSearch(boolean useRegexpForSearch) {
		formulaOutputSettingPanel.setUseRegexpForSearch(useRegexpForSearch);
	}

	/**
	 * 値の正当性をチェックします。
	 * <br>
	 * 結果はこのクラスのリスナーに通知されます。
	 */
	public void validateForms() {
		// Without a loaded variable set there is nothing to check, so no validation event is sent.
		if (variableSet == null)
			return;
		clearTabIcons();
		formValidator.validateForms();
	}

	public void formValidated(FormValidationEvent event) {
		notifyValidationResult(event);
		// Events whose source is not this panel come from the registered sub-panel, which lives on
		// tab 2. For example, a failed output-setting check on a formula clears all icons and
		// marks tab 2. The tab-count guard skips this when setVariableSet added no third tab.
		if (event.getSource() != this) {
			clearTabIcons();
			if (event.getErrorLevel() == 0) {
				if (tabPane.getTabCount() > 2)
					tabPane.setIconAt(2, Icons.ERROR_ICON);
			}
		}
	}

	/**
	 * すべてのタブのアイコンをクリアします。
	 */
	private void clearTabIcons() {
		int tabCount = tabPane.getTabCount();
		for (int i = 0; i < tabCount; i++ ) {
			tabPane.setIconAt(i, null);
		}
	}

	public void variableSelectionChanged(Object source,
			EditingVariable[] selectedVariables) {
		// Converts each selected variable to its display name so both expression editors can use
		// the current selection.
		String[] variableNames = new String[selectedVariables.length];
		for (int i = 0; i < variableNames.length; i++)
			variableNames[i] = selectedVariables[i].toString();

		exprPanel.setSelectedVariableNames(variableNames);
		preconditionPanel.setSelectedVariableNames(variableNames);
	}

	public void variableNameChanged(
			Object source, EditingVariable editingVariable, QName name) {
		// 変数名が変化したことを通知
		// 他の変数の詳細編集で、他のオブジェクトを参照している場合が考えられるので、
		// EditingVariableChangeListener.variableNameChanged()を呼び出す。

		// 変数名が変化した場合には、一般変数に定義のselectも変化させるべき
		Map map = new HashMap(5);
		// Every variable in the tree is checked, because any general variable's select may
		// reference the renamed one.
		EditingVariable[] relatedEditingVariables = variableTreePanel.getAllEditingVariables();


		for (int i = 0; i < relatedEditingVariables.length; i++) {
			EditingVariable var = relatedEditingVariables[i];
			FLGeneralVariable generalVariable = var.getGeneralVariable();
			if (generalVariable == null)
				continue;
			// A select already edited in this session but not yet saved takes precedence over the
			// stored model value. This lets repeated renames build on each other.
			String expr = var.getEditedGeneralVariableExpr();
			if (expr == null)
				expr = generalVariable.getSelect();
			if (expr == null)
				continue;
			// Only variables whose select text actually changes go into the map. For example, if
			// no select mentions the variable, the map stays empty and no prompt appears.
			String newExpr = FormulaExpressionUtils.replaceVariableNames(expr, editingVariable.toString(name), editingVariable.toString());
			if (!expr.equals(newExpr))
				// 変更した場合には、変更Mapに追加
				map.put(var, newExpr);
		}

		if (!map.isEmpty()) {
			// The dialog appears only while the mode is -1. Later renames reuse the stored answer.
			if (generalVariableExprAutoChangeMode == -1) {
				int option = JOptionPane.showConfirmDialog(this,
						MessageCreator.createMessage("formulaEditor.msgDoYouWantToUpdateGeneralVariable"),
						MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION) {
					// 「はい」の場合は、generalVariableExprAutoChangeMode==0とし、selectを変更する
					generalVariableExprAutoChangeMode = 0;
				} else {
					// 「いいえ」の場合は、generalVariableExprAutoChangeMode==1とし、selectを変更しない
					generalVariableExprAutoChangeMode = 1;
				}
			}
			// The rewritten selects are kept only on the EditingVariable objects; createCommand
			// later turns them into GeneralVariableSelectEditCommands.
			if (generalVariableExprAutoChangeMode == 0) {
				// 「はい」の場合 -- 関連のある変数の選択式を変更
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					((EditingVariable) entry.getKey()).setEditedGeneralVariableExpr((String) entry.getValue());
				}

			}
		}

		// Refreshes the tree so the new name and any rewritten selects are displayed.
		variableTreePanel.updateTree();

		// The expression and precondition texts are rewritten unconditionally, whatever the user
		// answered about general variables.
		String exprString = exprPanel.getExpression();
		exprString = FormulaExpressionUtils.replaceVariableNames(exprString, editingVariable.toString(name),
				editingVariable.toString());
		exprPanel.setExpression(exprString);

		String preconString = preconditionPanel.getExpression();
		preconString = FormulaExpressionUtils.replaceVariableNames(preconString, editingVariable.toString(name),
				editingVariable.toString());
		preconditionPanel.setExpression(preconString);

        // Only the type-specific panel that setVariableSet set up is told about the rename.
        if (variableSet.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_FORMULA) {
            formulaOutputSettingPanel.variableNameChanged(source, editingVariable, name);
        } else if (variableSet.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION) {
            assertionMessagePanel.variableNameChanged(source, editingVariable, name);
        }
	}

	/**
	 * 編集したformulaをtaxonomyに反映させるCommandを生成します。
	 *
	 * @param source Commandの送信元
	 * @return 作成されたCommand
	 */
	public Command createCommand(Object source) {
		// All edits go into one sequence command, so the caller can run them as a single step. The
		// order in which they are added below is the order they run.
		DefaultSequenceCommand command =
				new DefaultSequenceCommand(source, MessageCreator.createMessage("formulaEditor.menuEdit"));

		// IDの編集
		String idString = idField.getText();
		// A blank ID is treated as no ID, so clearing the field removes the ID instead of setting
		// it to whitespace.
		if (idString != null && idString.trim().length() == 0)
			idString = null;
		if (!FormulaResourceUtils.equals(variableSet.getDefinitionLocatorId(), idString))
			command.addCommand(new ResourceIdEditCommand(source, variableSet, idString));

		// aspectModelAttrの編集
		String aspectModel = (String) aspectModelAttrComboBox.getSelectedItem();
		// If the model has no aspect model, equals(null) is false, so saving always writes the
		// selected value.
		if (!aspectModel.equals(variableSet.getAspectModel()))
			command.addCommand(new VariableSetAspectModelEditCommand(source, variableSet, aspectModel));

		// implicitFilteringの編集
		String implicitFiltering = (String) implicitFilteringComboBox.getSelectedItem();
        // A null model value always yields a command, which writes the default "true" shown by
        // setVariableSet.
        if ((variableSet.getImplicitFiltering() == null)
                || !implicitFiltering.equals(variableSet.getImplicitFiltering().toString()))
			command.addCommand(new VariableSetImplicitFilterlingEditCommand(source, variableSet, implicitFiltering));

		// preconditionの編集
		String precondValue = preconditionPanel.getExpression();

		// This uses FILTER_DO_NOTHING, unlike the resolving filter used when loading. Every link
		// found here takes part in the edit or the removal.
		GNLLinkModelList preconditionLinkModels =
				variableSet.getPreconditionLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null);

		// Shared across all removal calls in this save, so a resource or arc reached through
		// several links is removed only once.
		HashSet removedLinks = new HashSet(2);
		HashSet removedResources = new HashSet(2);

		// A blank precondition deletes every precondition link of the set. For example, with two
		// links each goes through createRemovePreconditionCommand.
		if (precondValue.trim().length() == 0) {
			// 空の場合は、削除する
			int size = preconditionLinkModels.size();
			for (int i = 0; i < size; i++)
				createRemovePreconditionCommand(source, command,
						preconditionLinkModels.get(i),
						removedLinks, removedResources);
		} else {
			// Existing precondition: only the first link's resource gets the new test text, and
			// links from index 1 onward are removed, leaving at most one.
			if (preconditionLinkModels.size() > 0) {
				// すでにprecondition (複数ある場合はもう不要)があるかもしれないので、最初のリンクだけ
				// 変更する
				GNLResource newPrecondition =
						(GNLResource) preconditionLinkModels.get(0).getDestinationLinkObject();
				command.addCommand(new PreconditionTestAttrEditCommand(source,
						(FLPrecondition) newPrecondition, precondValue));

				// 最初のリンク以外は削除
				int size = preconditionLinkModels.size();
				for (int i = 1; i < size; i++)
					createRemovePreconditionCommand(source, command,
							preconditionLinkModels.get(i),
							removedLinks, removedResources);
			} else {
				// No precondition yet: the new resource and its arc go into the same linkbase and
				// extended link role as the variable set.
				Linkbase linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument(variableSet);
				XLinkDecl resourceDecl = FormulaResourceUtils.getXLinkDecl(variableSet);

				// 必要に応じて、variable schemaをimportする
				FormulaXMLUtils.importStandardSchemaWhenNeeded(
						linkbase, "http://xbrl.org/2008/variable");

				// まだpreconditionを持っていない場合は、新規に追加する
				PreconditionAddCommand precondCommand =
						new PreconditionAddCommand(source, linkbase, resourceDecl.getRole(),
								precondValue, documentBuilder);
				// The resource command must come before the arc command. The argument provider
				// gives the arc the resource created by precondCommand, which exists only once
				// that command has run.
				command.addCommand(precondCommand);
				command.addCommand(new VariableSetPreconditionArcAddCommand(
						source, variableSet,
						new FormulaResourceAddCommandArgumentProvider(precondCommand),
						linkbase, resourceDecl.getRole()));
			}
		}

		// variableSet固有編集
		String expr = exprPanel.getExpression();
		switch (variableSet.getVariableSetType()) {
        case FLVariableSet.VARIABLESET_TYPE_FORMULA:
			FLFormula formula = (FLFormula) variableSet;
			// A blank formula value is never saved; the model keeps its old value.
			if (expr.trim().length() > 0 && !expr.equals(formula.getValue()))
				command.addCommand(new FormulaValueEditCommand(source, formula, expr));
			FormulaOutputSetting newFormulaOutputSetting = formulaOutputSettingPanel.getUpdatedFormulaOutputSetting();
			ResourceAnchor formulaAnchor = FormulaResourceUtils.getAnchor(formula);
			Document resourceDocument = formulaAnchor.getResourceAsElement().getOwnerDocument();
			// The output setting command is added on every save, with no change check. It replaces
			// the output-setting fragment built from the panel's current state in the formula's
			// own document.
			command.addCommand(new FormulaOutputSettingEditCommand(source, formulaAnchor,
					newFormulaOutputSetting.getSource(),
					FormulaOutputSettingCreator.createOutputSettingFragment(resourceDocument,
							formulaAnchor.getOwnerDocument(), newFormulaOutputSetting)));
            // Instance resource edits and the formula's instance relationships come from the same
            // updated setting and are appended after the output-setting fragment.
            FormulaEditorUtils.addInstanceResourceEditCommands(
					source, command, editability, newFormulaOutputSetting.getInstanceResourceEditInformations());
			FormulaEditorUtils.addFormulaInstanceRelationshipEditCommands(source, command, editability, formula,
					newFormulaOutputSetting.getOutputInstanceQNames(),
					newFormulaOutputSetting.getInstanceResourceEditInformations(),
					editability.getDocumentBuilder());
            break;
        case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
			FLVariableSetAssertion assertion = (FLVariableSetAssertion) variableSet;
			if (assertion.getVariableSetAssertionType() == FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE) {
				FLExistenceAssertion existenceAssertion = (FLExistenceAssertion) assertion;
				// An existence assertion's test is saved on any difference, including an empty
				// text. A value assertion's test below is saved only when it is non-blank.
				if (!expr.equals(existenceAssertion.getTest()))
					command.addCommand(new VariableSetAssertionTestEditCommand(source, existenceAssertion, expr));
			} else {
				FLValueAssertion valueAssertion = (FLValueAssertion) assertion;
				if (expr.trim().length() > 0 && !expr.equals(valueAssertion.getTest()))
					command.addCommand(new VariableSetAssertionTestEditCommand(source, valueAssertion, expr));
			}
			break;
		}

		// 変数に対する編集
		EditingVariable[] variables = variableTreePanel.getAllEditingVariables();
		// Renames and select edits recorded in the tree are applied after the variable set's own
		// edits, one command per changed variable.
		for (int i = 0; i < variables.length; i++) {
			EditingVariable var = variables[i];
			if (var.isVariableNameChaned()) {
				command.addCommand(new VariableNameEditCommand(source, var.getLinkModel(), var.toString()));
			}
			if (var.getEditedGeneralVariableExpr() != null) {
				FLGeneralVariable gv = var.getGeneralVariable();
				String newSelect = var.getEditedGeneralVariableExpr();
				command.addCommand(new GeneralVariableSelectEditCommand(source, gv, newSelect));
			}
		}

		// Assertionのメッセージについて編集
		if (variableSet.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION) {
			Linkbase linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument(variableSet);
			// Uses the message type manager for the set's taxonomy, and falls back to the
			// recommendation manager when that lookup returns null. If both are null, message
			// edits are skipped.
			AssertionMessageTypeManager manager =
				AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(
						FormulaResourceUtils.getTaxonomySet(variableSet));
			if (manager == null)
				manager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();

			if (manager != null) {
                List editedList = manager.getGenericLabelInfoList(variableSet);
                // Maps each existing message link to its stored label info. Entries still in this
                // map after the loop below are messages the user deleted.
                HashMap oldMap = new HashMap();
				for (int i = 0, size = editedList.size(); i < size; i++) {
                    GenericLabelInfo old = (GenericLabelInfo) editedList.get(i);
					oldMap.put(old.getLinkModel(), old);
				}

                List newList = assertionMessagePanel.getLabelInfoList();
                for (int i = 0, size = newList.size(); i < size; i++) {
                    GenericLabelInfo edited = (GenericLabelInfo) newList.get(i);
					// A label with a link model already exists in the linkbase. One without a link
					// model is new and gets add commands. For example, stored {A, B} and edited [A
					// changed, C new] produce an edit of A and an add of C, and B is left in the
					// map for removal.
					if (edited.getLinkModel() != null) {
                        GenericLabelInfo old = (GenericLabelInfo) oldMap.get(edited.getLinkModel());
						if (old != null && !edited.isSameContent(old))
							command.addCommand(new GenericLabelEditCommand(
									this, edited, "Edit Assertion Message", documentBuilder));

						// Removed from the map whether or not its content changed, so an unchanged
						// message is not deleted later.
						oldMap.remove(edited.getLinkModel());
					} else {
						// 必要に応じて、validation message schemaをimport
						FormulaXMLUtils.importValidationMessageSchemasWhenNeeded(editability);
						// add
						FormulaEditorUtils.addGenericLabelAddCommands(command, this,
								new GenericResourceAnchorCommandArgumentProvider(edited.getResource()), linkbase,
								manager.getAssertionMessageResourceQName(),
								edited.getLabel(),
								edited.getXLinkRole(), edited.getArcrole(),
								edited.getLabelRole(), edited.getLanguage(), documentBuilder);
					}
				}
				// oldMapの残りのentryは削除されたlinkModel
				Iterator iterator = oldMap.keySet().iterator();
				// Each remaining link model is a deleted message, and its destination resource is
				// removed together with its definition.
				while (iterator.hasNext()) {
					GNLLinkModel restLinkModel = (GNLLinkModel) iterator.next();
					FormulaEditorUtils.addRemoveResourceDefinitionCommand(
							command, (GNLResource) restLinkModel.getDestinationLinkObject(),
							command.getSource(), command.getDescription(), new HashSet());
				}
			}
        }

		return command;
	}

	/**
	 * preconditionを削除するCommandを追加します。
	 * <br>
	 * 他から参照されていないpreconditionは定義ごと削除し、
	 * 参照されている場合はアークのみ削除します。
	 */
	private void createRemovePreconditionCommand(Object source, DefaultSequenceCommand command,
			GNLLinkModel linkModel, Set removedLinks, Set removedResources) {
		// Decides how far removal reaches. If the precondition's only parent link is this one, the
		// whole resource is removed. If other variable sets still link to it, only this arc is
		// removed.
		GNLResource precondition = (GNLResource) linkModel.getDestinationLinkObject();
		// The removedResources check stops a second link to the same resource from adding a
		// duplicate removal in one save.
		if (precondition.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, true).size() == 1) {
			if (!removedResources.contains(precondition)) {
				removedResources.add(precondition);
				FormulaEditorUtils.addRemoveResourceDefinitionCommand(command, precondition, source, "",
						removedResources);
			}
		} else {
			// Arcs are tracked by their link information in the same set as resources, so an arc
			// reached twice is removed only once.
			LinkInformation linkInformation =
					FormulaResourceUtils.getRelationLinkModel(linkModel).getLinkInformation();
			if (!removedResources.contains(linkInformation)) {
				command.addCommand(new FormulaArcRemoveCommand(source, linkModel));
				removedResources.add(linkInformation);
			}
		}
	}

	/**
	 * パネル内容のForm検証を行うクラスです。
	 *
	 */
	private class FormValidatorImpl extends FormValidatorBase {
		/**
		 * Checks run in this order: ID, expression, precondition. The first failure sets the icon
		 * on its tab, notifies the handler and stops, so only one error is reported at a time.
		 * Here, an error level of 0 is the failing case.
		 */
		public void validateForms() {
			// 表示内容のクリア
			clearTabIcons();

			if (variableSet == null)
				return;

			Linkbase linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument(variableSet);
			// The ID is checked within the variable set's own linkbase, and orgId is passed so the
			// set's unchanged ID is accepted.
			FormValidationEvent event = FormulaFormValidationUtils.validateResourceId(
					VariableSetEditPanel.this, idField, linkbase, idField.getText(), orgId);
			if (event.getErrorLevel() == 0) {
				notifyValidationResult(event);
				return;
			}

			if (exprPanel != null) {
				String exprString = exprPanel.getExpression();
				// Only existence assertions pass true for requireSource on the main expression.
				// The precondition check below always passes true.
				boolean requireSource =
						(variableSet.getVariableSetType() == FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION) &&
						(((FLVariableSetAssertion) variableSet).getVariableSetAssertionType() == FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE);
				event = FormulaFormValidationUtils.validateExpression(VariableSetEditPanel.this,
						exprPanel.getErrorTargetComponent(), exprString, requireSource);
				if (event.getErrorLevel() == 0) {
					clearTabIcons();
					// Tab 0 is the expression tab, as set up in the constructor.
					tabPane.setIconAt(0, Icons.ERROR_ICON);
					notifyValidationResult(event);
					return;
				}
			}
			if (preconditionPanel != null) {
				String precondString = preconditionPanel.getExpression();
				event = FormulaFormValidationUtils.validateExpression(VariableSetEditPanel.this,
						preconditionPanel.getErrorTargetComponent(), precondString, true);
				if (event.getErrorLevel() == 0) {
					clearTabIcons();
					tabPane.setIconAt(1, Icons.ERROR_ICON);
					notifyValidationResult(event);
					return;
				}
			}
			// Reached only when every check passed. It reports the panel as valid, so any earlier
			// error state is cleared.
			VariableSetEditPanel.this.notifyValid();
		}

	}

}
