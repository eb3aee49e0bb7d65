/*
 * Edits a validation configuration: a name field sits above a ValidationServicePanel2 that holds
 * the option settings. A CompositeFormValidator joins the name check with the option panel's own
 * validation. It reports the combined result to formValidated, which passes it on as this panel's
 * result. The constructor collects the names that already exist, lower-cased and without the name
 * being edited, so the duplicate check ignores case. Exceptions thrown during construction are
 * printed and swallowed.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.tool.service.setting.ValidationOptionManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 検証オプションの設定名と設定内容を編集するためのパネル
 * 
 */
public class ValidationOptionEditPanel extends FormValidationPanel implements FormValidationHandler {

	JTextField optionNameField;
	/**
	 * Null when a new configuration is being added. Otherwise it holds the name as it was before
	 * editing, and a name equal to it skips the duplicate check.
	 */
	String orgName;
	ValidationServicePanel2 optionPanel;
	CompositeFormValidator formValidator;
	ValidationOptionManager optionManager;
	/**
	 * Holds lower-cased names already taken in the manager. It is replaced with a fresh set in the
	 * constructor.
	 */
	Set usedNames = new HashSet();

	static {
		/* メッセージリソースを追加します */
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class
				.getClassLoader());
	}

	/**
	 * Creates new ValidationOptionEditPanel
	 */
	public ValidationOptionEditPanel(ValidationOptionManager optionManager, String name, ValidationOption option) {
		try {
			this.orgName = name;
			this.optionManager = optionManager;
			// This panel registers as the handler, so every combined result comes back through
			// formValidated.
			formValidator = new CompositeFormValidator(this);
			formValidator.addFormValidationHandler(this);

			optionNameField = new JTextField(50);

			// 設定名が指定された場合、入力欄に反映させます。
			if (name != null) {
				optionNameField.setText(name);
			}
			// パネルの作成
			JPanel namePanel = new JPanel(new BorderLayout());
			namePanel.add(optionNameField, BorderLayout.NORTH);

			namePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
					.createMessage("xwandservice.labelConfigName")));

			this.setLayout(new BorderLayout());

			optionPanel = new ValidationServicePanel2(option, true, true);
			this.add(namePanel, BorderLayout.NORTH);
			this.add(optionPanel, BorderLayout.CENTER);
			// The name field is paired with the name validator, and the validation event points
			// back at that field.
			formValidator.addComponentAndFormValidator(optionNameField, new MyFormValidator());
			formValidator.addFormValidator(optionPanel);

			addFormComponent(optionNameField);

			// 既存の設定名を取得しておく
			usedNames = new HashSet();
			// Null names are skipped. All names are stored lower-case, so "Strict" and "strict"
			// count as the same name.
			int count = optionManager.getOptionCount();
			String s;
			for (int i = 0; i < count; i++) {
				s = optionManager.getOptionName(i);
				if (s != null) {
					usedNames.add(s.toLowerCase());
				}
			}

			if (name != null) {
				// The name being edited is taken out. Keeping it, or changing only its case, is
				// then not reported as a duplicate. Example: existing {"strict", "basic"} while
				// editing "Strict" leaves {"basic"}, so "STRICT" passes.
				usedNames.remove(name.toLowerCase());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get the name of the form input.
	 * 
	 * @return the name of the configuration.
	 */
	public String getOptionName() {
		// Trimmed, so the caller gets the name without surrounding spaces.
		return optionNameField.getText().trim();
	}

	/**
	 * Get the current validation option configuration. This reflects the user's input.
	 * 
	 * @return the validation option.
	 */
	public ValidationOption getUpdatedValidationOption() {
		return optionPanel.getUpdatedValidationOption();
	}

	/**
	 * Perform form validation.
	 */
	public void validateForms() {
		formValidator.validateForms();
	}

	public void formValidated(FormValidationEvent e) {
		notifyValidationResult(e);
	}

	/**
	 * Name用のFormValidator
	 * 
	 */
	private class MyFormValidator extends FormValidatorBase {

		// 自身へのパッケージアクセス用参照

		private final ValidationOptionEditPanel panel;

		private MyFormValidator() {
			panel = ValidationOptionEditPanel.this;
		}

		/**
		 * The checks run in this order: an empty or blank name, then a name already used by
		 * another configuration, then the manager's own name rule. The first failure is reported
		 * with level 0 and the name field. Only when all three pass is the form marked valid.
		 */
		public void validateForms() {

			String inputName = panel.optionNameField.getText();

			if (inputName.trim().length() == 0) {
				notifyValidationResult(new FormValidationEvent(panel, 0, MessageCreator
						.createMessage("xwandservice.errInputName"), panel.optionNameField));
				return;
			}

			// Only this comparison is case-sensitive. The lookup below lowercases the input to
			// match usedNames.
			if (!(inputName.equals(panel.orgName))) {
				if (panel.usedNames.contains(inputName.toLowerCase())) {
					notifyValidationResult(new FormValidationEvent(panel, 0, MessageCreator
							.createMessage("xwandservice.errNameAlreadyUsed"), panel.optionNameField));
					return;
				}
			}

			if (!panel.optionManager.isAvailableOptionName(inputName)) {
				notifyValidationResult(new FormValidationEvent(panel, 0, MessageCreator
						.createMessage("xwandservice.errInvalidName"), panel.optionNameField));
				return;
			}

			panel.notifyValid();
		}
	}
}
