/*
 * A form for entering one special value together with its processing mode. Only the text field is
 * registered as a form component, and validation rejects a value that is empty or contains only
 * whitespace, reporting the error against that field. The static block registers the editor's
 * resource bundle before the constructor resolves its label texts.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 特殊値とそれに対する処理モードを設定するためのフォームです。
 *
 */
public class MappingModeEditPanel extends FormValidationPanel {

    static {
        // Registers the bundle when the class is loaded, so the message keys used in the
        // constructor can be resolved.
        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
    }

    private JTextField valueField;
    private SpecialValueMappingModeSelectionPanel modeSelectionPanel;

    /**
     * MappingModeEditPanelのインスタンスを構築します。
     */
    public MappingModeEditPanel() {
        JLabel valueFieldLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelValue") + " : ");
        JLabel modeSelectionPanelLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelProcessingMode") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[] {valueFieldLabel, modeSelectionPanelLabel});

        valueField = new JTextField(20);
        modeSelectionPanel = new SpecialValueMappingModeSelectionPanel(false);

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel1.add(valueFieldLabel);
        panel1.add(valueField);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(modeSelectionPanelLabel);
        panel2.add(modeSelectionPanel);

        setLayout(new BorderLayout());

        add(panel1, BorderLayout.NORTH);
        add(panel2, BorderLayout.CENTER);

        // Only the value field is registered for validation; the mode selection is not.
        addFormComponent(valueField);
    }

    /**
     * このコンポーネントに現在表示されている値を返します。
     *
     * @return このコンポーネントに現在表示されている値
     */
    public String getValue() {
        // Returns the raw text without trimming, even though validation checks the trimmed text.
        return valueField.getText();
    }

    /**
     * このコンポーネントに現在表示されている処理モードを返します。
     *
     * @return このコンポーネントに現在表示されている処理モード
     */
    public String getMappingMode() {
        return modeSelectionPanel.getSelectedMode();
    }

    /**
     * 表示されている特殊値を設定します。
     *
     * @param value 値
     */
    public void setValue(String value) {
        valueField.setText(value);
    }

    /**
     * 表示されているマッピングモードを設定します。
     *
     * @param mode マッピングモード
     */
    public void setMappingMode(String mode) {
        modeSelectionPanel.setSelectedMode(mode);
    }

    /**
     * このコンポーネントに入力されている値が有効かどうかをチェックします。
     */
    public void validateForms() {
        // Trims before checking, so "   " fails validation while " a " passes, and getValue still
        // returns " a ".
        if (valueField.getText().trim().length() == 0) {
            // 値が空
            notifyValidationResult(
                new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("mappingeditor.errInputValue"), valueField));
            // Returns so that an invalid form is not reported as valid as well.
            return;
        }
        notifyValid();
    }
}
