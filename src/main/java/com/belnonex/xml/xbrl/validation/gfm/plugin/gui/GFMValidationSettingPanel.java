/*
 * Form for editing a GFM validation option: start and end dates of the reporting period in text
 * fields with calendar buttons, a section check-box table with select and deselect buttons, and,
 * when asked for, an output destination chooser. setValidationOption loads the dates and hands the
 * table a clone of the option, so check-box edits change only that clone. updateOption then writes
 * the dates and the clone's checked sections back into a caller's option, so it needs
 * setValidationOption to have run first. validateForms checks the fields in a fixed order and
 * reports the first failure through notifyValidationResult, or calls notifyValid when all pass.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.gfm.res.GFMResourceKeys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GFMValidationSettingPanel extends FormValidationPanel {

    static {
        // Registers the bundles before the constructor builds its labels with createMessage.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle( GFMResourceKeys.RESOURCE_NAME,
                GFMResourceKeys.class.getClassLoader());

    }

    /**
     * 報告期間の開始日フィールド
     */
    private JTextField startDateField;

    /**
     * 報告期間の終了日フィールド
     */
    private JTextField endDateField;

    /**
     * 出力先フォルダの選択パネル
     */
    private FileSelectionPanel outputDestinationPanel;

    /**
     * 報告書の日付形式をチェックするSimpleDateFormat
     */
    private SimpleDateFormat dateFormatForCheck =
        new SimpleDateFormat("yyyy-MM-dd",Locale.UK);

    /**
     * 日付が未入力の場合を許容するか
     */
    private boolean emptyValueAllowed = false;

    /**
     * 編集可能かどうか。
     */
    private boolean editable = true;

    /**
     * 設定テーブル。
     */
    GFMValidationOptionTable table;

    /**
     * 選択ボタン。
     */
    JButton selectButton;

    /**
     * 選択解除ボタン。
     */
    JButton deselectButton;

    /**
     * すべて選択ボタン。
     */
    JButton selectAllButton;

    /**
     * すべて選択解除ボタン。
     */
    JButton deselectAllButton;

    /**
     * ボタン用パネル。
     */
    JPanel buttonPanel;

    /**
     * インスタンスを生成する。
     */
    public GFMValidationSettingPanel(boolean showOutputFolder) {

        super();
        setLayout(new BorderLayout());

        //----------
        // 報告期間入力領域
        //----------

        startDateField = new JTextField(10);
        endDateField = new JTextField(10);
        // Each helper is attached to its field and not kept in a field of this class.
        new TextCutAndPasteSupport(startDateField);
        new TextCutAndPasteSupport(endDateField);

        JLabel periodLabel = new JLabel(MessageCreator.createMessage("gfm.labelReportingPeriod") + " : ");
        JLabel startDateLabel = new JLabel("  " + MessageCreator.createMessage("gfm.labelStartDate") + " : ");
        JLabel endDateLabel = new JLabel("  " + MessageCreator.createMessage("gfm.labelEndDate") + " : ");

        JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodPanel.add(periodLabel);

        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        datePanel.add(startDateLabel);
        datePanel.add(startDateField);
        // Each calendar button writes only to the field it was created for.
        datePanel.add(createCalendarButton(startDateField));
        datePanel.add(endDateLabel);
        datePanel.add(endDateField);
        datePanel.add(createCalendarButton(endDateField));

        JPanel reportingPeriodPanel = new JPanel(new BorderLayout());
        reportingPeriodPanel.add(periodPanel, BorderLayout.CENTER);
        reportingPeriodPanel.add(datePanel, BorderLayout.SOUTH);
        reportingPeriodPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 0));

        JLabel specifyDocumentInfoLabel = new JLabel(
                MessageCreator.createMessage("gfm.labelSpecifyDocumentInformation") + " : ");

        JPanel reportingPeriodPanelPanel = new JPanel(new BorderLayout());
        JPanel specifyLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        specifyLabelPanel.add(specifyDocumentInfoLabel);

        reportingPeriodPanelPanel.add(specifyLabelPanel, BorderLayout.NORTH);
        reportingPeriodPanelPanel.add(reportingPeriodPanel, BorderLayout.CENTER);

        add(reportingPeriodPanelPanel, BorderLayout.NORTH);

        //----------
        // 設定テーブル
        //----------

        table = new GFMValidationOptionTable();

        // No horizontal scrolling, so the table follows the viewport width and the free-width rule
        // column stretches.
        JScrollPane tableScroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScroll.setPreferredSize(new Dimension(300, 200));
        // With no constraint, BorderLayout puts the table in the center, between the date area in
        // the north and the buttons in the south.
        add(tableScroll);

        selectButton = new JButton(MessageCreator.createMessage("gfm.labelSelect"));
        deselectButton = new JButton(MessageCreator.createMessage("gfm.labelDeselect"));
        selectAllButton = new JButton(MessageCreator.createMessage("gfm.labelSelectAll"));
        deselectAllButton = new JButton(MessageCreator.createMessage("gfm.labelDeselectAll"));

        buttonPanel = new JPanel();
        buttonPanel.add(selectButton);
        buttonPanel.add(deselectButton);
        buttonPanel.add(selectAllButton);
        buttonPanel.add(deselectAllButton);

        selectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                // Acts only on the highlighted rows; the all-rows variants are bound to the other
                // two buttons.
                select(true);
            }
        });

        deselectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                select(false);
            }
        });

        selectAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                selectAll(true);
            }
        });

        deselectAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                selectAll(false);
            }
        });

        JPanel specifyPanel = new JPanel(new BorderLayout());
        add(specifyPanel, BorderLayout.SOUTH);

        specifyPanel.add(buttonPanel, BorderLayout.NORTH);

        // The select and deselect buttons follow the row selection.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            /*
             * (非 Javadoc)
             *
             * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
             */
            public void valueChanged(ListSelectionEvent e) {

                updateButtons();
            }

        });
        // Initial call so the select and deselect buttons start disabled while no row is
        // highlighted.
        updateButtons();

        addFormComponent(startDateField);
        addFormComponent(endDateField);

        // Without the output area, outputDestinationPanel stays null, which getOutputDestination,
        // setOutputDestination and validateForms each check.
        if (showOutputFolder) {

            //----------
            // 出力先選択領域
            //----------
            JPanel outputDestinationLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            outputDestinationLabelPanel.add(new JLabel(MessageCreator
                    .createMessage("gfm.labelOutputDestination")
                    + " : "));

            outputDestinationPanel = new FileSelectionPanel(false);
            outputDestinationPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);

            JPanel outputDestinationPanelPanel = new JPanel(new BorderLayout());
            outputDestinationPanelPanel.add(outputDestinationLabelPanel, BorderLayout.NORTH);
            outputDestinationPanelPanel.add(outputDestinationPanel, BorderLayout.CENTER);

            addFormComponent(outputDestinationPanel);

            specifyPanel.add(outputDestinationPanelPanel, BorderLayout.CENTER);
        }
    }

    /**
     * 表で選択されている箇所を変更する。
     */
    protected void select(boolean selected) {

        // JTable.setValueAt maps each view row to its model row and calls the model directly,
        // without consulting isCellEditable, so each row is added to or removed from the option's
        // targets.
        Boolean value = Boolean.valueOf(selected);
        int[] rows = table.getSelectedRows();
        int len = rows.length;
        for (int i = 0; i < len; i++) {
            table.setValueAt(value, rows[i], 0);
        }
        // The model fires no event on setValueAt, so the table is repainted here to show the new
        // check states.
        table.revalidate();
        table.repaint();
    }

    /**
     * 表ですべての箇所を変更する。
     */
    protected void selectAll(boolean selected) {

        Boolean value = Boolean.valueOf(selected);
        // The table shows every supported section, so this touches every section.
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            table.setValueAt(value, i, 0);
        }
        table.revalidate();
        table.repaint();
    }

    /**
     * ボタンの状態を更新する。
     *
     */
    private void updateButtons() {

        // Both buttons share the same rule: enabled only while at least one row is highlighted.
        selectButton.setEnabled(table.getSelectedRowCount() > 0);
        deselectButton.setEnabled(table.getSelectedRowCount() > 0);
    }

    /**
     * 編集可能かどうか。
     */
    public boolean isEditable() {

        return editable;
    }

    /**
     * 編集可能かどうかを設定する。
     */
    public void setEditable(boolean editable) {

        // When not editable, the table's check boxes are locked and the button panel is hidden,
        // which also removes the bulk select and deselect buttons that bypass isCellEditable.
        this.editable = editable;
        table.setEditable(editable);
        table.updateTable();

        buttonPanel.setVisible(editable);
    }

    /**
     * 報告期間開始日を取得する。
     *
     * @return 報告期間開始日
     */
    public String getStartDate() {

        return startDateField.getText();
    }

    /**
     * 報告期間終了日を取得する。
     *
     * @return 報告期間終了日
     */
    public String getEndDate() {

        return endDateField.getText();
    }

    /**
     * 出力先フォルダを取得する。
     *
     * @return 出力先フォルダ
     */
    public String getOutputDestination() {

        // null when the panel was built without the output area.
        if (outputDestinationPanel != null) {
            return outputDestinationPanel.getFileString();
        } else {
            return null;
        }
    }

    /**
     * 報告期間開始日を設定する。
     *
     * @param resultDate 報告期間開始日
     */
    public void setStartDate(String resultDate) {

        startDateField.setText(resultDate);
    }

    /**
     * 報告期間終了日を設定する
     *
     * @param resultDate 報告期間終了日
     */
    public void setEndDate(String resultDate) {

        endDateField.setText(resultDate);
    }

    /**
     * 初期状態の検証対象部分を設定する。
     *
     * @param option 選択式の検証オプション
     */
    public void setValidationOption(GFMValidationOption option) {

        setStartDate(option.getReportingPeriodStart());
        setEndDate(option.getReportingPeriodEnd());
        // The option must be a GFMValidationOptionInternal, otherwise the cast throws
        // ClassCastException; the clone keeps check-box edits away from the caller's option until
        // updateOption.
        GFMValidationOptionInternal copy = ((GFMValidationOptionInternal) option).cloneThis();
        table.setOption(copy);
    }

    /**
     * パネルの設定内容を検証オプションに反映する。
     *
     * @param option 選択式の検証オプション
     */
    public void updateOption(GFMValidationOption option) {

        option.setReportingPeriod(getStartDate(), getEndDate());
        // The target set is replaced outright: all sections are cleared and then the table clone's
        // checked sections are added.
        option.removeAllTargetSections();
        option.addTargetSections(table.getOption().getTargetSections());
    }

    /**
     * 出力先フォルダを設定する。
     *
     * @param outputFolder 出力先フォルダ
     */
    public void setOutputDestination(String outputFolder) {

        if (outputDestinationPanel != null) {
            outputDestinationPanel.setFileString(outputFolder);
        }
    }

    /**
     * 日付が未入力の場合にエラーとするか。
     *
     * @return 未入力の場合もエラーとしない場合 <code>true</code>
     */
    public boolean isEmptyValueAllowed() {

        return emptyValueAllowed;
    }

    /**
     * 日付が未入力の場合にエラーとするかを設定する。
     *
     * @param allowed 未入力の場合もエラーとしない場合 <code>true</code>
     */
    public void setEmptyValueAllowed(boolean allowed) {

        emptyValueAllowed = allowed;
        // Validates again at once so listeners see the result under the new rule.
        validateForms();
    }

    /**
     * 出力フォルダ選択パネルを取得する。
     *
     * @return 出力フォルダ選択パネル
     */
    public FileSelectionPanel getOutputDestinationPanel() {

        return outputDestinationPanel;
    }

    /**
     * フォームの検証を行い、結果をイベントとして通知する。
     */
    public void validateForms() {

        // Checks run in order (start filled, start format, end filled, end format, order of the
        // two dates, output area), and each failure returns after reporting, so only the first
        // problem is reported.
        String start = getStartDate();
        String end = getEndDate();
        // エラーレベル 0: 入力エラー、1: 正常
        if (((end != null && end.length() > 0) || !emptyValueAllowed) && (start == null || start.length() == 0)) {
            // Reached when start is empty while end is filled or empty dates are not allowed; with
            // emptyValueAllowed true and both fields empty, this check and the matching end check
            // both pass.
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("gfm.errSpecifyDate"), startDateField));
            return;
        }
        if (start != null && start.length() > 0) {
            // Only a filled start is format-checked; an empty one already passed the rule above.
            if (!isValidDate(start)) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                        .createMessage("gfm.errInvalidDate"), startDateField));
                return;
            }
        }
        if (((start != null && start.length() > 0) || !emptyValueAllowed) && (end == null || end.length() == 0)) {
            // Mirror of the start rule: end is required when start is filled or empty dates are
            // not allowed.
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("gfm.errSpecifyDate"), endDateField));
            return;
        }
        if (end != null && end.length() > 0) {
            if (!isValidDate(end)) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                        .createMessage("gfm.errInvalidDate"), endDateField));
                return;
            }
        }
        // Both filled dates are already validated as yyyy-MM-dd, so string order equals date
        // order, e.g. "2020-01-31" sorts before "2020-02-01"; two empty fields compare equal and
        // pass.
        if (end.compareTo(getStartDate()) < 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("gfm.errInvalidDate"), endDateField));
            return;
        }
        if (outputDestinationPanel != null) {
            // The output area's own result is forwarded unchanged unless its level is 1, which
            // counts as valid.
            FormValidationEvent evt = outputDestinationPanel.getValidationResult();
            if (evt.getErrorLevel() != 1) {
                notifyValidationResult(evt);
                return;
            }
        }
        // Reached only when every check above has passed.
        notifyValid();
    }

    /**
     * カレンダー表示ボタンを作成する。
     *
     * @param textField 選択日付の反映先テキストフィールド
     * @return カレンダー表示ボタン
     */
    private JButton createCalendarButton(final JTextField textField) {

        final JButton button = new JButton(Icons.CALENDAR_ICON);
        // Not focusable, so clicking it does not take focus from the date field.
        button.setFocusable(false);
        // The button is sized 4 pixels larger than the icon in each direction.
        button.setPreferredSize(new Dimension(Icons.CALENDAR_ICON.getIconWidth() + 4, Icons.CALENDAR_ICON
                .getIconHeight() + 4));
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Starts at the current date and switches to the field's date only when the field
                // text parses to a non-null date.
                Calendar currentDate = new GregorianCalendar();
                String value = textField.getText();
                if (value != null && value.length() > 0) {
                    Date date = StringUtils.parseFromDateTime(value);
                    if (date != null) {
                        currentDate = new GregorianCalendar();
                        currentDate.setTime(date);
                    }
                }
                DialogDateChooser dateChooser = new DialogDateChooser(SwingUtils
                        .getFrameAncestor(GFMValidationSettingPanel.this), null, true, currentDate, true);
                dateChooser.pack();
                SwingUtils.centeringComponent(dateChooser);
                dateChooser.setVisible(true);

                if (dateChooser.isOK()) {
                    // isOK is read right after setVisible returns, and the chosen date string
                    // replaces the field text only then.
                    textField.setText(dateChooser.getSelectedDate());
                }
            }
        });
        return button;
    }

    /**
     * 日付の正当性チェック
     *
     * @param text 日付文字列
     * @return 正しい場合 <code>true</code>
     */
    private boolean isValidDate(String text) {

        // The pattern check rejects shapes such as "2020-1-5" before parsing.
        if (text == null || !text.matches("[\\d]{4}-[\\d]{2}-[\\d]{2}")) {
            return false;
        }
        try {
            // Parsing is lenient by default, so "2020-02-30" parses to 1 March and formats as
            // "2020-03-01"; the round-trip comparison then returns false for such dates.
            Date date = dateFormatForCheck.parse(text);
            return text.equals(dateFormatForCheck.format(date));
        } catch (ParseException e) {
            return false;
        }
    }
}
