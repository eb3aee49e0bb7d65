/*
 * Lets the user choose a validation configuration in a combo box and shows its settings panel in a
 * card layout. Index 0 is a fixed default option, and the manager's named options follow. Combo
 * index i maps to card name String.valueOf(i) and to servicePanels[i]; for i > 0 it also maps to
 * manager option i - 1. rebuildPanels recreates the combo, the cards and the panels together after
 * every add, edit, remove or instance-mode change. Add and edit open a modal dialog holding a
 * ValidationOptionEditPanel, and remove asks for confirmation; each writes to the manager and then
 * rebuilds. Each service panel's last validation event is kept, and only the selected panel's
 * event becomes this panel's result.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.tool.service.setting.ValidationOptionManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ValidationOptionSelectionPanel extends FormValidationPanel implements FormValidationHandler {

	/**
	 * Set once in the static block, after the resource bundle is added. It is the combo entry for
	 * index 0.
	 */
	private static final String defaultLabel;

	private ValidationOption defaultOption;

	private ValidationOptionManager optionManager;

	private ValidationServicePanel2[] servicePanels; // index 0 is the panel for the default option

	private JComboBox comboBox;

	private JPanel cardPanel;
	private CardLayout cardLayout;

	private JButton addButton, editButton, removeButton;

	/**
	 * Passed to every ValidationServicePanel2 when the panels are rebuilt. Changing it through
	 * setInstanceValidation forces a rebuild.
	 */
	private boolean instanceValidation = true;

	/**
	 * Maps each service panel to the last event it reported, re-issued with this panel as the
	 * source. It is cleared on every rebuild, because those panels are discarded.
	 */
	private Map /* <ValidationServicePanel2, FormValidationEvent> */servicePanelValidationEventMap = new HashMap();

	static {
		// メッセージリソースを追加します
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class
				.getClassLoader());

		// Labelの取得
		defaultLabel = MessageCreator.createMessage("xwandservice.labelDefault");
	}

	/**
	 * Creates new ValidationOptionSelectionPanel.
	 */
	public ValidationOptionSelectionPanel(ValidationOptionManager optionManager, ValidationOption defaultOption) {
		this.defaultOption = defaultOption;
		this.optionManager = optionManager;

		// addButtonの定義(Add ボタン)
		this.addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		this.addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ValidationOptionSelectionPanel.this.addConfiguration(); // addButtonをクリック後
			}
		});

		// editButtonの定義(Edit ボタン)
		this.editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
		this.editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ValidationOptionSelectionPanel.this.editConfiguration(); // editButtonをクリック後
			}
		});

		// removeButtonの定義(Delete ボタン)
		this.removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
		this.removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ValidationOptionSelectionPanel.this.removeConfiguration(); // deleteButtonをクリック後
			}
		});

		// Add, Edit, Deleteボタンを表示
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttonPanel.add(this.addButton);
		buttonPanel.add(this.editButton);
		buttonPanel.add(this.removeButton);

		// comboBoxの定義
		comboBox = new TooltipComboBox(); // comboBoxを初期化
		// Changing the selection switches the visible card and the button states, and revalidates
		// the newly shown panel.
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ValidationOptionSelectionPanel.this.updateButtons();
			}
		});

		// 設定ごとのパネルを切り替えるカードパネル
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		// Must run after comboBox and cardPanel exist, because it replaces the combo's model and
		// fills the card panel.
		rebuildPanels();// カードパネル（レイアウトする）の構築

		// 名前のリスト、addButton, editButton, removeButton を1列表示
		JPanel p = new JPanel(new BorderLayout());
		p.add(comboBox, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.EAST);
		p.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("xwandservice.labelValidationConfiguration")));

		this.setLayout(new BorderLayout());
		this.add(p, BorderLayout.NORTH);// 名前のリストとaddButton等の表示
		this.add(cardPanel, BorderLayout.CENTER);// 選択中の設定のパネル

		// Shows the card for the initial selection and sets the Edit and Delete buttons.
		updateButtons();
	}

	/**
	 * 設定ごとのサービスパネルを再構築します。
	 */
	private void rebuildPanels() {
		if (servicePanels != null) {
			int size = servicePanels.length;
			for (int i = 0; i < size; ++i) {
				// Old panels are detached from this handler and disposed, so they stop reporting
				// into the event map.
				if (servicePanels[i] != null) {
					servicePanels[i].removeFormValidationHandler(this);
					servicePanels[i].dispose();
				}
			}
		}

		servicePanelValidationEventMap.clear();

		cardPanel.removeAll();

		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		comboBox.setModel(comboBoxModel);

		// +1 は、Default用のPanel
		servicePanels = new ValidationServicePanel2[optionManager.getOptionCount() + 1];

		// (1) 名前がDefaultのPanel
		servicePanels[0] = new ValidationServicePanel2(defaultOption, false, instanceValidation);
		// Removing before adding keeps this panel registered only once as a handler.
		servicePanels[0].removeFormValidationHandler(this);
		servicePanels[0].addFormValidationHandler(this);
		cardPanel.add(servicePanels[0], "0"); // 切り替え番号0 DefaultのPanel

		// Defaultの名前をセット 名前のリスト
		comboBoxModel.addElement(defaultLabel);

		// (2) 追加のPanel
		int count = optionManager.getOptionCount();
		for (int i = 0; i < count; i++) {
			comboBoxModel.addElement(optionManager.getOptionName(i));
			ValidationOption option = optionManager.getOption(i);
			servicePanels[i + 1] = new ValidationServicePanel2(option, false, instanceValidation);

			// The card key is the combo index as a string, which matches what updateButtons passes
			// to cardLayout.show.
			cardPanel.add(servicePanels[i + 1], String.valueOf(i + 1)); // i + 1 は、切り替えの番号
			servicePanels[i + 1].removeFormValidationHandler(this);
			servicePanels[i + 1].addFormValidationHandler(this);
		}

		// Forces the new cards and combo model to lay out and repaint.
		invalidate();
		validate();
		revalidate();
		repaint();
	}

	/**
	 * Adds a configuration.
	 */
	protected void addConfiguration() {
		// 選択中の設定を複製して追加ダイアログの初期値とし、
		// 追加後はその設定の名前を選択状態にする

		ValidationOption newOption = getSelectedOption();
		// The dialog works on a new option built from the selected one, so a canceled dialog does
		// not affect the option shown in the list.
		newOption = new ValidationOption(newOption);
		newOption.setStrictOptionMode(false);
		ValidationOptionEditPanel editPanel = new ValidationOptionEditPanel(optionManager, null, newOption);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("xwandservice.labelAddValidationConfiguration"), editPanel);

		// ダイアログのサイズ、位置を設定
		dialog.setResizable(true);
		dialog.setSize(650, 500);
		SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(this), dialog);

		dialog.setVisible(true);
		dialog.dispose();
		// When the dialog is not accepted, nothing is written to the manager.
		if (!dialog.isAccepted()) {
			return;
		}
		// The name is stored trimmed, as getOptionName returns it.
		optionManager.addOption(editPanel.getOptionName(), editPanel.getUpdatedValidationOption());
		rebuildPanels();

		// 追加した設定を選択
		comboBox.setSelectedItem(editPanel.getOptionName());
		updateButtons();
	}

	/**
	 * Edits a configuration.
	 */
	protected void editConfiguration() {
		// The selected item is the configuration name. Edit is enabled only for index > 0, so the
		// default label is never edited.
		String orgName = (String) comboBox.getSelectedItem();
		ValidationOption orgOption = getSelectedOption();
		orgOption = new ValidationOption(orgOption);
		orgOption.setStrictOptionMode(false);
		ValidationOptionEditPanel editPanel = new ValidationOptionEditPanel(optionManager, orgName, orgOption);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("xwandservice.labelEditValidationConfiguration"), editPanel);
		// editConfigurationダイアログのサイズ、位置を対応
		dialog.setResizable(true);
		dialog.setSize(650, 500);
		SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(this), dialog);
		dialog.setVisible(true);
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return;
		}

		// If the name is unchanged, the option is replaced under the same key. A renamed option is
		// instead removed and added again under its new name.
		if (orgName.equals(editPanel.getOptionName())) {
			// 名前を変えない場合、この名前をキーにして設定内容を更新する
			optionManager.setOption(orgName, editPanel.getUpdatedValidationOption());
		}
		else { // 名前を変える場合
			// 変更前の設定を削除し、変更後の名前で登録する
			optionManager.removeOption(orgName);
			optionManager.addOption(editPanel.getOptionName(), editPanel.getUpdatedValidationOption());

		}

		rebuildPanels();
		// Selects the edited entry by its current name, which may be the new one.
		comboBox.setSelectedItem(editPanel.getOptionName());

		updateButtons();

	}

	/**
	 * Removes a configuration
	 */
	protected void removeConfiguration() {
		// 確認後、選択中の設定を削除する
		if (JOptionPane.showConfirmDialog(this, MessageCreator.createMessage("xwandservice.msgConfirmRemoveConfig"), MessageCreator
				.createMessage("xwandservice.labelRemoveValidationConfiguration"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		// 選択中の設定名を取得
		String selectedName = (String) comboBox.getSelectedItem();

		// The selected entry is removed by name, and the panels are then rebuilt without it.
		optionManager.removeOption(selectedName);

		rebuildPanels();
	}

	private void updateButtons() {
		// リスト選択項目の番号(0, 1,2, ...)のItemを画面表示
		cardLayout.show(cardPanel, String.valueOf(comboBox.getSelectedIndex()));
		addButton.setEnabled(true);
		// Default以外の場合「edit」「delete」ボタンは活性化, Default（パネル）時は非活性化
		// ※「add」ボタンのsetEnableは、すべてのパネルでenable状態とする。
		this.editButton.setEnabled(comboBox.getSelectedIndex() > 0);
		// Edit and Delete work only on named configurations, never on the default at index 0.
		this.removeButton.setEnabled(comboBox.getSelectedIndex() > 0);

		// Revalidating the selected panel refreshes its entry in the event map, and through
		// formValidated it also refreshes this panel's result.
		if (comboBox.getSelectedIndex() != -1) {
			servicePanels[comboBox.getSelectedIndex()].validateForms();
		}
	}

	/**
	 * Get selected option.
	 * 
	 * @return the selected validation option.
	 */
	public ValidationOption getSelectedOption() {
		int index = comboBox.getSelectedIndex();
		ValidationOption selectedOption;
		// Index 0 is the default option. Any other index n is manager option n - 1; for example,
		// index 2 gives getOption(1).
		if (index == 0) {
			selectedOption = defaultOption;
		}
		else {
			selectedOption = optionManager.getOption(index - 1);
		}
		return selectedOption;
	}

	public ValidationOption getUpdatedSelectedOption() {
		int index = comboBox.getSelectedIndex();
		ValidationOption selectedOption;
		if (index == 0) {
			selectedOption = defaultOption;
		}
		else {
			selectedOption = optionManager.getOption(index - 1);
		}

		// When something is selected, the option comes from its service panel, so unsaved edits in
		// that panel are included.
		if (index != -1) {
			selectedOption = servicePanels[index].getUpdatedValidationOption();
		}

		return selectedOption;
	}

	/**
	 * Sets selected option.
	 * 
	 * @param option a validation option to be selected.
	 */
	public void setSelectedOption(ValidationOption option) {
		// Options are matched by reference, not by equals. If no manager option is the same
		// object, the selection stays as it was.
		if (defaultOption != option) {
			int count = optionManager.getOptionCount();
			for (int i = 0; i < count; i++) {
				if (optionManager.getOption(i) == option) {
					comboBox.setSelectedIndex(i + 1);
					break;
				}
			}
		}
		else {
			comboBox.setSelectedIndex(0);
		}
		updateButtons();
	}

	/**
	 * Returns the ValidationOptionManager of this panel.
	 * 
	 * @return the ValidationOptionManager.
	 */
	public ValidationOptionManager getOptionManager() {
		return optionManager;
	}

	/**
	 * Returns if this panel is validating an instance or not.
	 * 
	 * @return true if this panel is validating an instance.
	 */
	public boolean isInstanceValidation() {
		return instanceValidation;
	}

	/**
	 * Sets whether this panel is validating an instance or not.
	 * 
	 * @param flag true if this panel is validating an instance.
	 */
	public void setInstanceValidation(boolean flag) {
		instanceValidation = flag;
		// The rebuild resets the combo model, so the previous index is restored if it is still
		// within the new item count.
		int index = comboBox.getSelectedIndex();
		rebuildPanels();
		if (index < comboBox.getItemCount()) {
			comboBox.setSelectedIndex(index);
		}
	}

	/**
	 * Performs form validation.
	 */
	public void validateForms() {
		int index = comboBox.getSelectedIndex();
		if (index != -1) {
			ValidationServicePanel2 servicePanel = servicePanels[index];
			// Forwards the selected panel's stored event. If that panel has reported nothing yet,
			// or nothing is selected, the form is treated as valid.
			FormValidationEvent e = (FormValidationEvent) servicePanelValidationEventMap.get(servicePanel);
			if (e != null) {
				notifyValidationResult(e);
				return;
			}
		}
		notifyValid();
	}

	public void formValidated(FormValidationEvent e) {
		// the result is stored per service panel, re-issued with this panel as its source
		FormValidationEvent event = new FormValidationEvent(this, e.getErrorLevel(), e.getMessage(), e.getErrorComponents());
		// The event is stored under the panel that reported it, so switching cards shows that
		// panel's last result right away.
		servicePanelValidationEventMap.put(e.getSource(), event);
		validateForms();
	}

}
