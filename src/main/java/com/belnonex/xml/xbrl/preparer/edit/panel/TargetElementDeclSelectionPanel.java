/*
 * Lets the user choose the element declaration that a new link will target: either a new element,
 * or an existing one found through tabbed searchers. Each searcher gets this panel as its
 * selection handler and reports picks through elementSelected. That method stores the declaration,
 * shows it with an icon and a label, and switches to the use-defined choice. The keyword field and
 * the search button push the same text to every searcher. setEditInformation resets the searchers
 * and preselects a choice, and isValidState, isCreateNewElement and getSelectedElementDecl expose
 * the result.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.res.ToolMessageCreator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * 追加されるリンクの対象となる要素宣言を選択するパネルです．
 * 選択ペインは，要素宣言定義選択と検索パネルに分かれています．
 */
public class TargetElementDeclSelectionPanel extends ChangeEventPanel implements ElementDeclSelectionHandler {

	private JRadioButton addNewElementRadioButton;
	private JRadioButton useDefinedElementRadioButton;
	private JLabel elementToUseTitleLabel;
	private JLabel elementToUseLabel;

	private JTextField keywordTextField;
	private JButton searchButton;
	private JTabbedPane tabPane;
	/**
	 * Searchers in tab order; applyKeyword and setEditInformation loop over all of them.
	 */
	private ElementDeclSearcher[] searchers;
	private EditorView editorView = new EditorView();
	private TaxonomyEditInformation editInformation;
	/**
	 * Chosen declaration, kept apart from the label text; it is null until something is picked,
	 * and again after elementSelected receives null.
	 */
	private ElementDecl selectedElementDecl;

	private TaxonomyEditManager editManager;

	/**
	 * コンストラクタです．
	 * @param editManager 編集マネージャーです．
	 */
	public TargetElementDeclSelectionPanel(TaxonomyEditManager editManager) {
		setLayout(new BorderLayout());

		// The array order fixes the tab order built below, so the first searcher gets the first
		// tab.
		this.searchers = new ElementDeclSearcher[] {
				new DefinitionLinkElementDeclSearcher(editManager),
				new LabelSearchElementDeclSearcher(editManager)
		};

		addNewElementRadioButton = new JRadioButton(ToolMessageCreator.createMessage("tool.labelAddNewElement"), false);
		// The use-defined button starts selected, so isValidState is false until a declaration
		// arrives.
		useDefinedElementRadioButton = new JRadioButton(ToolMessageCreator.createMessage("tool.labelUseDefinedElement"), true);

		Box box = Box.createVerticalBox();
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		radioPanel.add(addNewElementRadioButton);
		box.add(radioPanel);

		radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		radioPanel.add(useDefinedElementRadioButton);
		box.add(radioPanel);

		// Grouping makes the two choices mutually exclusive when the user clicks them.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(addNewElementRadioButton);
		buttonGroup.add(useDefinedElementRadioButton);

		JPanel choicePanel = new JPanel(new BorderLayout());
		// The 40-pixel left inset sets the chosen-element line beneath the radio buttons.
		choicePanel.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
		elementToUseTitleLabel = new JLabel(ToolMessageCreator.createMessage("tool.labelElementToUse") + " : ");

		choicePanel.add(elementToUseTitleLabel, BorderLayout.WEST);
		elementToUseLabel = new JLabel();
		choicePanel.add(elementToUseLabel);
		box.add(choicePanel);

		box.setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
		add(box, BorderLayout.NORTH);

		if (searchers.length > 0) {
			JPanel searchPanel = new JPanel(new BorderLayout());
			searchPanel.setBorder(BorderFactory.createTitledBorder(ToolMessageCreator.createMessage("tool.labelSearchDefinedElements")));

			JPanel keywordPanel = new JPanel(new BorderLayout(5, 5));
			keywordPanel.add(new JLabel(ToolMessageCreator.createMessage("tool.labelKeyWord") + " : "), BorderLayout.WEST);

			keywordTextField = new JTextField();
			// Pressing Enter in the field runs the same search as the button.
			keywordTextField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyKeyword();
				}
			});
			keywordPanel.add(keywordTextField, BorderLayout.CENTER);

			searchButton = new JButton("検索");
			keywordPanel.add(searchButton, BorderLayout.EAST);
			searchButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyKeyword();
				}
			});

			searchPanel.add(keywordPanel, BorderLayout.NORTH);
			tabPane = new JTabbedPane();
			int length = searchers.length;

			for (int i = 0; i < length; i++) {

				ElementDeclSearcher searcher = searchers[i];
				// Registering this panel lets each searcher report picks through elementSelected.
				searcher.setElementDeclSelectionHandler(this);

				String name = searcher.getName();
				Component searcherComponent = searcher.getComponent();
				tabPane.addTab(name, searcherComponent);
			}

			searchPanel.add(tabPane, BorderLayout.CENTER);
			add(searchPanel, BorderLayout.CENTER);
		}

		// A click on either radio button refreshes the label state and fires a change.
		addNewElementRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});
		useDefinedElementRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});
		// Matches the label state to the initial radio selection and fires the first change.
		updateEnabledState();
	}

	public void validateForms() {
	}

	private void applyKeyword() {

		// The raw text goes to every searcher unchanged, including an empty or untrimmed string.
		String keyword = keywordTextField.getText();
		int length = searchers.length;

		for (int i = 0; i < length; i++) {

			ElementDeclSearcher searcher = searchers[i];
			searcher.setKeyword(keyword);
		}
	}

	public void elementSelected(Object source, ElementDecl newElementDecl) {

		// A null pick clears the text and the stored declaration. It leaves the icon and the radio
		// buttons as they are and fires no change.
		if (newElementDecl == null) {
			elementToUseLabel.setText("");
			selectedElementDecl = null;
		}
		else {
			// setSelected does not fire the button's ActionListener, which is why
			// updateEnabledState is called explicitly at the end of this branch.
			useDefinedElementRadioButton.setSelected(true);
			selectedElementDecl = newElementDecl;

			if (newElementDecl.isAbstract()) {
				elementToUseLabel.setIcon(Icons.ITEM_ICON_ABST);
			}
			else {
				elementToUseLabel.setIcon(Icons.ITEM_ICON);
			}

			// The editor view's label string is preferred, and the raw name is used only when no
			// view is set.
			if (editorView != null) {
				elementToUseLabel.setText(editorView.getLabelString(newElementDecl));
			}
			else {
				elementToUseLabel.setText(newElementDecl.getName());
			}
			updateEnabledState();
		}
	}

	private void updateEnabledState() {

		elementToUseLabel.setEnabled(useDefinedElementRadioButton.isSelected());
		elementToUseTitleLabel.setEnabled(useDefinedElementRadioButton.isSelected());
		fireStateChanged();
	}

	/**
	 * 編集情報を設定し　もし<code>TaxonomyEditInformation</code>が既存要素宣言を含めばその要素宣言を選択します．
	 */
	public void setEditInformation(TaxonomyEditInformation editInformation) {

		this.editInformation = editInformation;
		ElementDeclSearchInformation info = ElementDeclSearchInformation.createFromTaxonomyEditInformation(editInformation);
		int length = searchers.length;
		for (int i = 0; i < length; i++) {
			// Searchers are reset with the new search information before the preselection below.
			searchers[i].initialize(info);
		}

		// A new-element edit selects the add button. As with any programmatic setSelected, no
		// action event runs, so the label state is not refreshed here.
		if (editInformation.isNewElementDecl()) {
			addNewElementRadioButton.setSelected(true);
		}
		else if (editInformation.getTargetElementDecl() != null) {
			// An existing target goes through the same path as a user pick, which also switches to
			// use-defined.
			elementSelected(this, editInformation.getTargetElementDecl());
		}
		else {
			elementSelected(this, null);
			useDefinedElementRadioButton.setSelected(false);
			addNewElementRadioButton.setSelected(false);
		}
	}

	/**
	 * 選択状態が有効なときにtrueを返します．
	 * @return 有効の場合true を，そうでない場合false を返します．
	 */
	public boolean isValidState() {

		// Example: with add selected the result is true whatever declaration is stored; with
		// use-defined selected and nothing picked it is false.
		if (addNewElementRadioButton.isSelected()) {
			return true;
		}
		else if (useDefinedElementRadioButton.isSelected()) {
			return selectedElementDecl != null;
		}
		else {
			return false;
		}
	}

	/**
	 * 新規追加かどうかの判定情報を返します．
	 * @return 新規要素を作成する場合true ，そうでない場合false
	 */
	public boolean isCreateNewElement() {
		return addNewElementRadioButton.isSelected();
	}

	/**
	 * 選択された要素を返します．
	 * @return 選択された要素宣言を返します．何も選択されていない場合はnullを返します．
	 */
	public ElementDecl getSelectedElementDecl() {
		return selectedElementDecl;
	}
}
