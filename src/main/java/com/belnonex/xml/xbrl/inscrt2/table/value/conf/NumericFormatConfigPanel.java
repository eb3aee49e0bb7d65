/*
 * Swing form that edits how a FormattedNumericValueHandler displays numbers: an enable switch,
 * digit grouping, fraction digits with a fixed option, percentage display, negative-number style
 * and the use of decimals as scale. setFormattedNumericValueHandler must be called before
 * getFormattedNumericValueHandler, because it stores the handler that the getter writes into. It
 * fills the controls from the handler's DecimalFormat through setDecimalFormat. In the other
 * direction, updateDecimalFormat copies the control state into a DecimalFormat, either the
 * handler's own or a new one from getDecimalFormat. The enable box switches all other controls on
 * or off through availableCheckBoxChanged.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.conf;

import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.option.LimitedDocument;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 数値要素フォーマットの設定を行うパネル.
 */
public class NumericFormatConfigPanel extends FormValidationPanel {
    /** このパネルの機能を有効にするかどうかを設定するチェックボックス. */
    private JCheckBox availableCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelEnableFormatting"),true);
    /** 桁区切りの文字を表示するかどうか. */
    private JCheckBox groupSeparatorCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelShowGroupingSeparator"),true);
    /** 小数点以下の桁数を固定するかどうか. */
    private JCheckBox fixedDecimalFigureCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelFixed") + "           ",false);
    /** 表示を百分率にするかどうか. */
    private JCheckBox displayAsPercentageCheckBox;
    /** 小数点以下の桁数. */
    private JTextField decimalFigureField = new JTextField(4);
    /** マイナスの値の表示方法. */
    private JComboBox minusValueComboBox;
    /** 小数点以下の桁数で尺度を表すかどうか. */
    private JCheckBox useDecimalsAsScaleCheckBox;
    /** データ型ごとの値の取り扱い */
    private FormattedNumericValueHandler handler;
    /**
     * マイナス値の表示の選択を行うための内部クラス
     */
    private static class NegativeFormat {
        /**
         * name is the combo-box label. prefix and suffix become the DecimalFormat negative prefix
         * and suffix.
         */
        private String name;
        private String prefix = "";
        private String suffix = "";

        NegativeFormat(String displayName,String prefixParam) {
            this(displayName,prefixParam,"");
        }
        /**
         * Null parts are normalized to "" so that later equals calls never see null.
         */
        NegativeFormat(String displayName,String prefixParam,String suffixParam) {
            name = displayName;
            if ( prefixParam == null ) {
                prefixParam = "";
            }
            if ( suffixParam == null ) {
                suffixParam = "";
            }
            prefix = prefixParam;
            suffix = suffixParam;
        }
        public String toString() {
            return name;
        }
        /**
         * Both sides get the same null-to-empty normalization, so null and "" match each other.
         */
        public boolean matches(String prefixParam,String suffixParam) {
            if ( prefixParam == null ) {
                prefixParam = "";
            }
            if ( suffixParam == null ) {
                suffixParam = "";
            }
            return ( prefix.equals(prefixParam) && suffix.equals(suffixParam) );
        }
    }
    /**
     * 桁数の入力のみを受け付けるようにするためのDocumentクラス
     */
    private static class NumberDocument extends LimitedDocument {
        public NumberDocument(int maxLen) {
            super(maxLen);
        }
        /**
         * An inserted string is kept only if the whole string parses as a non-negative int. For
         * example "12" is inserted, while "-1" or "a" is silently dropped. LimitedDocument applies
         * the length cap.
         */
        protected void insertStringImpl(int offset, String str, AttributeSet a) throws BadLocationException {
            try {
                int val = Integer.parseInt(str);
                if ( val >= 0 ) {
                    super.insertStringImpl(offset,str,a);
                }
            }
            catch(NumberFormatException e){}
        }
    }
    /** マイナス値の表示方法の選択肢. */
    private static NegativeFormat[] negativeFormats = {
        new NegativeFormat(MessageCreator.createMessage("inscrt.labelMinus"),"-"),
        new NegativeFormat(MessageCreator.createMessage("inscrt.labelParenthesis"),"(",")"),
        new NegativeFormat("\u25b3","\u25b3",""),
        new NegativeFormat("\u25b2","\u25b2","")
    };

    /**
     * コンストラクタ
     */
    public NumericFormatConfigPanel()
    {
        // The field accepts at most three characters, all of them digits.
        decimalFigureField.setDocument(new NumberDocument(3));
        minusValueComboBox = new SizeAdjustComboBox(negativeFormats);

        //日本語以外は三角マークを含むマイナス表記を非表示
        if (!Locale.getDefault().getLanguage().equals("ja")) {
            // The last two combo entries are removed. This relies on the two triangle formats
            // being the final entries of negativeFormats, leaving only "-" and parentheses.
            minusValueComboBox.removeItemAt(minusValueComboBox.getItemCount()-1);
            minusValueComboBox.removeItemAt(minusValueComboBox.getItemCount()-1);
        }

        // The plain minus sign is the starting choice.
        minusValueComboBox.setSelectedIndex(0);
        displayAsPercentageCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelDisplayPersentage"),false);
        useDecimalsAsScaleCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelUseDecimalsAsScale"),false);

        setLayout(new FlowLayout());
        JPanel mainPanel = new JPanel(new BorderLayout());
        add(mainPanel);

        JPanel optionSelectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        optionSelectPanel.add(availableCheckBox);
        mainPanel.add(optionSelectPanel,BorderLayout.NORTH);

        JPanel baseTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        baseTypePanel.add(displayAsPercentageCheckBox);
        baseTypePanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelValueRepresentation")));

        mainPanel.add(baseTypePanel,BorderLayout.CENTER);

        JPanel settingPanel = new JPanel(new BorderLayout());

        // The south area stacks grouping, fraction digits and negative style above the scale
        // option.
        JPanel fracDigitsOptionPanel = new JPanel(new BorderLayout());
        mainPanel.add(fracDigitsOptionPanel,BorderLayout.SOUTH);
        JPanel groupSeparatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        groupSeparatorPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelGroupingSeparator")));
        groupSeparatorPanel.add(groupSeparatorCheckBox);
        settingPanel.add(groupSeparatorPanel,BorderLayout.NORTH);

        JPanel fracDigitsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fracDigitsPanel.setBorder(BorderFactory.createTitledBorder(
                    MessageCreator.createMessage("inscrt.labelFractionDigits")));
        fracDigitsPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelDigits") + " : "));
        fracDigitsPanel.add(decimalFigureField);
        fracDigitsPanel.add(fixedDecimalFigureCheckBox);
        settingPanel.add(fracDigitsPanel,BorderLayout.CENTER);

        JPanel negativeValuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        negativeValuePanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelRepresentationNagativeValue")));
        negativeValuePanel.add(minusValueComboBox);
        settingPanel.add(negativeValuePanel,BorderLayout.SOUTH);
        fracDigitsOptionPanel.add(settingPanel,BorderLayout.NORTH);

        JPanel useDecimalsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        useDecimalsPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelScale")));
        useDecimalsPanel.add(useDecimalsAsScaleCheckBox);
        fracDigitsOptionPanel.add(useDecimalsPanel,BorderLayout.CENTER);

        // The listener reacts only to user clicks. Programmatic setSelected fires no ActionEvent,
        // so setDecimalFormat calls availableCheckBoxChanged itself.
        availableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                availableCheckBoxChanged();
            }
        });
    }

    /**
     * 動作を有効化するチェックボックスの状態に応じてボタン、コンボボックス等を
     * 操作不能にする.
     */
    protected void availableCheckBoxChanged()
    {
        boolean enabled = availableCheckBox.isSelected();
        groupSeparatorCheckBox.setEnabled(enabled);
        fixedDecimalFigureCheckBox.setEnabled(enabled);
        decimalFigureField.setEnabled(enabled);
        minusValueComboBox.setEnabled(enabled);
        displayAsPercentageCheckBox.setEnabled(enabled);
        useDecimalsAsScaleCheckBox.setEnabled(enabled);
    }
    /**
     * フォームのチェックを行い、対応するイベントを通知する.
     */
    public void validateForms(){
        // No check is performed; a validation event for this panel is always sent.
        notifyValidationResult(new FormValidationEvent(this));
    }
    /**
     * コンポーネントから設定された値を取得して FormattedNumericValueHandler を取得する.
     * @return FormattedNumericValueHandler
     */
    public FormattedNumericValueHandler getFormattedNumericValueHandler()
    {
        // handler is null until setFormattedNumericValueHandler has run. The control state is
        // written into the handler's own DecimalFormat and flags, and the same handler is
        // returned.
        handler.setEnabled(availableCheckBox.isSelected());
        updateDecimalFormat(handler.getDecimalFormat());
        handler.setUseDecimalsAsScale(useDecimalsAsScaleCheckBox.isSelected());
        return handler;
    }
    /**
     * ユーザが設定したコンポーネントの内容から、DecimalFormatを作成する.
     * @return DecimalFormat
     */
    public DecimalFormat getDecimalFormat()
    {
        // A fresh default-locale DecimalFormat is built, so anything the panel does not set keeps
        // that format's defaults.
        DecimalFormat decimalFormat = new DecimalFormat();
        updateDecimalFormat(decimalFormat);
        return decimalFormat;
    }
    /**
     * このパネルからの書式設定が有効化されているか否か.
     * @return boolean 有効化されている場合は、trueを返す.
     */
    public boolean isFormatEnabled() {
        return availableCheckBox.isSelected();
    }
    /**
     * コンポーネントの設定から DecimalFormatオブジェクトを更新する.
     * @param decimalFormat 対象となるDecimalFormatオブジェクト.  非null.
     */
    private void updateDecimalFormat(DecimalFormat decimalFormat)
    {
        // 桁区切りの設定を行う
        decimalFormat.setGroupingUsed(groupSeparatorCheckBox.isSelected());
        // The grouping size is 3 when grouping is on and 0 when it is off.
        if ( groupSeparatorCheckBox.isSelected() ) {
            decimalFormat.setGroupingSize(3);
        }
        else {
            decimalFormat.setGroupingSize(0);
        }

        // The decimal separator is forced to show only when the digit count is fixed.
        decimalFormat.setDecimalSeparatorAlwaysShown(fixedDecimalFigureCheckBox.isSelected());
        // An empty or unparsable field gives 0 fraction digits. With the field at "2", 1234.5
        // shows as "1,234.50" when fixed and "1,234.5" when not.
        int decimalFig = 0;
        try {
            decimalFig = Integer.parseInt(decimalFigureField.getText());
        }
        catch(NumberFormatException e){}
        if ( fixedDecimalFigureCheckBox.isSelected() ) {
            decimalFormat.setMaximumFractionDigits(decimalFig);
            decimalFormat.setMinimumFractionDigits(decimalFig);
        }
        else {
            decimalFormat.setMaximumFractionDigits(decimalFig);
            decimalFormat.setMinimumFractionDigits(0);
        }

        // 百分率表示および負数の表示文字列を設定する
        if ( displayAsPercentageCheckBox.isSelected() ) {
            // Percentage display multiplies by 100 and adds "%". For example, with one fraction
            // digit, 0.125 shows as "12.5%".
            decimalFormat.setMultiplier(100);
            decimalFormat.setPositiveSuffix("%");
        }
        else {
            decimalFormat.setMultiplier(1);
            decimalFormat.setPositiveSuffix("");
        }
        // The negative prefix and suffix come from the chosen style. With percentage on, "%" goes
        // before the style's suffix, so the parentheses style shows -0.05 as "(5%)".
        NegativeFormat negFmt = (NegativeFormat)minusValueComboBox.getSelectedItem();
        String prefix = negFmt.prefix;
        String suffix = negFmt.suffix;
        if ( displayAsPercentageCheckBox.isSelected() ) {
            suffix = "%" + suffix;
        }
        decimalFormat.setNegativePrefix(prefix);
        decimalFormat.setNegativeSuffix(suffix);
    }
    /**
     * 設定内容をコンポーネントに反映する.
     * @param numericValueHandler FormattedNumericValueHandler オブジェクト. null の場合は new 演算する.
     */
    public void setFormattedNumericValueHandler(FormattedNumericValueHandler numericValueHandler)
    {
        // A null argument is replaced by a new default handler, which the panel then keeps as its
        // target.
        if ( numericValueHandler == null ) {
            // 未指定の場合のデフォルト設定
            numericValueHandler = new FormattedNumericValueHandler();
        }
        this.handler = numericValueHandler;
        availableCheckBox.setSelected(numericValueHandler.isEnabled());
        setDecimalFormat(numericValueHandler.getDecimalFormat(), numericValueHandler.isEnabled());
        useDecimalsAsScaleCheckBox.setSelected(numericValueHandler.isUseDecimalsAsScale());
    }
    /**
     * DecimalFormat から設定内容をコンポーネントに反映する.
     * @param decimalFormat 設定を行う DecimalFormat オブジェクト.
     * @param available この設定を反映させるならば、true.
     */
    public void setDecimalFormat(DecimalFormat decimalFormat,boolean available)
    {
        availableCheckBox.setSelected(available);
        groupSeparatorCheckBox.setSelected(decimalFormat.isGroupingUsed());
        // Fixed is inferred when the maximum and minimum fraction digits are equal and above 0.
        // For example max 2 and min 2 give checked, while max 2 and min 0 give unchecked. A format
        // with 0 digits always reads back unchecked.
        int maxFracDigits = decimalFormat.getMaximumFractionDigits();
        int minFracDigits = decimalFormat.getMinimumFractionDigits();
        fixedDecimalFigureCheckBox.setSelected( (maxFracDigits == minFracDigits) && (maxFracDigits > 0) );
        // Only the maximum fraction digits are shown in the field.
        decimalFigureField.setText(String.valueOf(decimalFormat.getMaximumFractionDigits()));

        // Percentage is inferred from a '%' anywhere in the positive suffix.
        displayAsPercentageCheckBox.setSelected(decimalFormat.getPositiveSuffix().indexOf('%')!=-1);
        String negativePrefix = decimalFormat.getNegativePrefix();
        // The combo is reset to the first entry, then the first entry whose prefix equals the
        // format's negative prefix is selected. Suffixes are not compared. A prefix matching no
        // entry leaves the plain minus selected.
        minusValueComboBox.setSelectedIndex(0);
        for ( int i = 0, n = minusValueComboBox.getItemCount();i < n;i++ ) {
            NegativeFormat negFmt = (NegativeFormat)minusValueComboBox.getItemAt(i);
            if ( negFmt.prefix.equals(negativePrefix) ) {
                minusValueComboBox.setSelectedIndex(i);
                break;
            }
        }
        // This call is explicit because setSelected above does not trigger the action listener, so
        // the enabled states would otherwise stay stale.
        this.availableCheckBoxChanged();
    }
}
