/*
 * Lets the user change the entity identifier, scheme and period of several contexts in one step.
 * setContexts gathers the distinct identifiers, schemes, start dates and end dates of the given
 * contexts and sorts them into the selectable lists of four text fields. It then picks default
 * period dates and reapplies both check box handlers, so each field shows either one editable
 * value or a read-only summary joined with ", ". validateForms checks the edited values against a
 * scratch context and its owner instance and reports through notifyValidationResult. Callers read
 * the outcome through the getNew methods, which return null for any field left disabled.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 複数コンテキスト編集パネルです。
 *
 */
public class MultiContextPanel extends FormValidationPanel {
    //
    // メンバ変数
    //
    private MultiLineLabel2 idList;
    /**
     * Text fields with a list of selectable values; setContexts fills each list with the sorted
     * distinct values found in the edited contexts.
     */
    private SelectableTextField startDateComboBox;
    private SelectableTextField endDateComboBox;
    private SelectableTextField identifierComboBox;
    private SelectableTextField schemeComboBox;
    private JLabel startDateLabel;
    private JLabel endDateLabel;
    /**
     * Owner instance of the first edited context, set together with dummyContext; validateForms
     * uses it to try building a duration from the entered dates.
     */
    private Instance instance;
    /**
     * Contexts passed to the latest setContexts call.
     */
    private Context[] editContexts;
    /**
     * Scratch context created once, on the first setContexts call, with an empty entity and
     * identifier. validateForms sets the scheme on it only to learn whether the instance model
     * refuses the value. While it is null, validateForms skips every field check.
     */
    private Context dummyContext;
    /**
     * Turns entered date text into schema date form; validateForms treats a null result as an
     * invalid date.
     */
    private DateStringConverter converter;
    /**
     * When true, the panel registers itself as its own form component and validates after each
     * setContexts call; when false, setContexts reports a plain event instead.
     */
    private boolean autoValidate;
    /**
     * Calendar buttons are enabled and disabled together with their date fields in
     * periodCheckBoxChanged.
     */
    private JButton m_startDateCalButton;
    private JButton m_endDateCalButton;

    /**
     * Mark whether the period or the entity is to be changed; each toggles its fields through the
     * matching handler, and the getNew methods follow the resulting enabled states.
     */
    private JCheckBox changePeriodCheckBox;
    private JCheckBox changeEntityCheckBox;

    /**
     * Period dates proposed when the period check box is ticked. setContexts resets both to null
     * and recomputes them; a null start keeps the start field disabled, and a null end keeps the
     * end field disabled.
     */
    private String defaultStartDate;
    private String defaultEndDate;

    static {
        // リソースバンドルを参照
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        // Runs at class load, before any constructor looks up label keys through createMessage.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * デフォルトコンストラクタ。
     */
    public MultiContextPanel() {
        // Uses automatic validation.
        this(true);
    }

    /**
     * コンストラクタ。
     * @param autoValidate 操作に応じて本パネルのバリデートを自動で行うかどうか
     */
    public MultiContextPanel(boolean autoValidate) {
        this.autoValidate = autoValidate;

        idList = new MultiLineLabel2();
        startDateComboBox = new SelectableTextField();
        startDateComboBox.setPreferredSize(new Dimension(150, 25));
        endDateComboBox = new SelectableTextField();
        endDateComboBox.setPreferredSize(new Dimension(150, 25));
        identifierComboBox = new SelectableTextField();
        identifierComboBox.setPreferredSize(new Dimension(250, 25));
        schemeComboBox = new SelectableTextField();
        schemeComboBox.setPreferredSize(new Dimension(250, 25));

        startDateLabel = new JLabel(MessageCreator
                .createMessage("inscrt.labelStartDate") + ":");
        endDateLabel = new JLabel(MessageCreator
                .createMessage("inscrt.labelEndDate") + ":");

        // Each calendar button is bound to the date field it writes into.
        m_startDateCalButton = createCalendarButton(startDateComboBox);
        m_endDateCalButton = createCalendarButton(endDateComboBox);

        // エンティティ変更有無のチェックボックス
        changeEntityCheckBox = new JCheckBox(MessageCreator
                .createMessage("inscrt.labelChangeEntity"));
        changeEntityCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                entityCheckBoxChanged();
            }
        });

        // 期間変更有無のチェックボックス
        changePeriodCheckBox = new JCheckBox(MessageCreator
                .createMessage("inscrt.labelChangePeriod"));
        changePeriodCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                periodCheckBoxChanged();
            }
        });

        // 全画面構成
        setLayout(new BorderLayout());

        // 選択コンテキストIDの表示領域
        JPanel contextPanel = new JPanel(new BorderLayout());
        contextPanel.setBorder(SwingUtils.createLineTitledBorder("ID"));
        JScrollPane scroll = new JScrollPane(idList);
        scroll.setPreferredSize(new Dimension(150, 80));
        contextPanel.add(scroll);
        add(contextPanel, BorderLayout.NORTH);

        // Divider(左右2分割)
        JPanel dividerPanel = new JPanel(new DividerLayout(0.5f));
        // Entity box goes on the left half and period box on the right half.
        add(dividerPanel);

        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new BorderLayout());

        dividerPanel.add(leftPanel, "WEST");
        dividerPanel.add(rightPanel, "EAST");

        // エンティティ情報
        JPanel entityPanel = new JPanel(new BorderLayout());
        entityPanel.setBorder(BorderFactory.createCompoundBorder(
                SwingUtils.createLineTitledBorder(MessageCreator
                        .createMessage("inscrt.labelEntity")), BorderFactory
                        .createEmptyBorder(0, 5, 5, 5)));

        JPanel identifierParentPanel = new JPanel(new BorderLayout());

        JPanel identifierLabelPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));
        identifierLabelPanel.add(new JLabel(MessageCreator
                .createMessage("inscrt.labelIdentifier")
                + ":"));
        JPanel identifierComboPanel = new JPanel(new BorderLayout());
        identifierComboPanel.add(identifierComboBox);
        identifierParentPanel.add(identifierLabelPanel, BorderLayout.NORTH);
        identifierParentPanel.add(identifierComboPanel, BorderLayout.CENTER);

        JPanel identifierPanel = new JPanel(new BorderLayout());
        JPanel identifierCheckPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));
        identifierCheckPanel.add(changeEntityCheckBox);
        identifierPanel.add(identifierCheckPanel, BorderLayout.NORTH);
        identifierPanel.add(identifierParentPanel, BorderLayout.CENTER);

        entityPanel.add(identifierPanel, BorderLayout.NORTH);

        JPanel schemePanel = new JPanel(new BorderLayout());
        JPanel schemeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel schemeComboPanel = new JPanel(new BorderLayout());

        schemeLabelPanel.add(new JLabel(MessageCreator
                .createMessage("inscrt.labelScheme")
                + ":"));
        schemeComboPanel.add(schemeComboBox);

        schemePanel.add(BorderLayout.NORTH, schemeLabelPanel);
        schemePanel.add(BorderLayout.CENTER, schemeComboPanel);

        // Scheme sits under the identifier inside the same entity box.
        identifierPanel.add(schemePanel, BorderLayout.SOUTH);

        leftPanel.add(entityPanel, BorderLayout.CENTER);

        // 期間情報パネル
        JPanel periodPanel = new JPanel(new BorderLayout());
        periodPanel.setBorder(BorderFactory.createCompoundBorder(
                SwingUtils.createLineTitledBorder(MessageCreator
                        .createMessage("inscrt.labelPeriod")), BorderFactory
                        .createEmptyBorder(0, 5, 0, 5)));
        JPanel periodChkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodChkPanel.add(changePeriodCheckBox);
        periodPanel.add(periodChkPanel, BorderLayout.NORTH);

        JPanel periodComboPanel = new JPanel(new BorderLayout());

        JPanel startDateComboPanel = new JPanel(new BorderLayout(5, 5));
        startDateComboPanel.add(startDateComboBox, BorderLayout.CENTER);
        startDateComboPanel.add(m_startDateCalButton, BorderLayout.EAST);

        JPanel endDateComboPanel = new JPanel(new BorderLayout(5, 5));
        endDateComboPanel.add(endDateComboBox, BorderLayout.CENTER);
        endDateComboPanel.add(m_endDateCalButton, BorderLayout.EAST);

        JPanel startDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startDateLabelPanel.add(startDateLabel);

        JPanel endDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        endDateLabelPanel.add(endDateLabel);

        JPanel startDatePanel = new JPanel(new BorderLayout());
        startDatePanel.add(startDateLabelPanel, BorderLayout.NORTH);
        startDatePanel.add(startDateComboPanel, BorderLayout.CENTER);

        JPanel endDatePanel = new JPanel(new BorderLayout());
        endDatePanel.add(endDateLabelPanel, BorderLayout.NORTH);
        endDatePanel.add(endDateComboPanel, BorderLayout.CENTER);

        periodComboPanel.add(startDatePanel, BorderLayout.NORTH);
        periodComboPanel.add(endDatePanel, BorderLayout.CENTER);
        periodPanel.add(periodComboPanel, BorderLayout.CENTER);

        rightPanel.add(periodPanel, BorderLayout.NORTH);

        converter = new DateStringConverter();

        if (autoValidate) {
            // バリデーター登録
            addFormComponent(this);
        }
    }

    /**
     * エンティティチェックボックス変更時に呼び出されます。
     */
    protected void entityCheckBoxChanged() {
        // Ticked: both entity fields become editable and start from the first value in sorted
        // order. Unticked: they are disabled and show every distinct value joined with ", ", which
        // makes getNewIdentifier and getNewScheme return null.
        boolean entityChange = changeEntityCheckBox.isSelected();
        identifierComboBox.setEnabled(entityChange);
        schemeComboBox.setEnabled(entityChange);
        if (entityChange) {
            identifierComboBox.setText(identifierComboBox.getSelectableTextAt(0));
            schemeComboBox.setText(schemeComboBox.getSelectableTextAt(0));
        }
        else {
            identifierComboBox.setText(StringUtils.join(identifierComboBox.getSelectableTexts(), ", "));
            schemeComboBox.setText(StringUtils.join(schemeComboBox.getSelectableTexts(), ", "));
        }
    }

    /**
     * 期間チェックボックス変更時に呼び出されます。
     */
    protected void periodCheckBoxChanged() {
        // The start field is editable only when a duration default exists, so contexts with only
        // instant periods allow just the end date to change. Each calendar button follows the
        // enabled state of its field.
        boolean periodChange = changePeriodCheckBox.isSelected();

        startDateComboBox.setEnabled(periodChange && defaultStartDate != null);
        m_startDateCalButton.setEnabled(startDateComboBox.isEnabled());

        endDateComboBox.setEnabled(periodChange && defaultEndDate != null);
        m_endDateCalButton.setEnabled(endDateComboBox.isEnabled());

        // Ticking loads the default dates into the fields; a field without a default is cleared.
        if (periodChange) {
            if (defaultStartDate != null) {
                startDateComboBox.setText(defaultStartDate);
            }
            else {
                startDateComboBox.setText("");
            }

            if (defaultEndDate != null) {
                endDateComboBox.setText(defaultEndDate);
            }
            else {
                endDateComboBox.setText("");
            }
        }
        else {
            // Unticking shows every distinct date joined with ", " and moves the caret to position
            // 0, so the text is shown from its first value.
            if (defaultStartDate != null) {
                startDateComboBox.setText(StringUtils.join(startDateComboBox.getSelectableTexts(), ", "));
                startDateComboBox.getTextComponent().setCaretPosition(0);
            }
            else {
                startDateComboBox.setText("");
            }
            if (defaultEndDate != null) {
                endDateComboBox.setText(StringUtils.join(endDateComboBox.getSelectableTexts(), ", "));
                endDateComboBox.getTextComponent().setCaretPosition(0);
            }
            else {
                endDateComboBox.setText("");
            }
        }
    }

    /**
     * バリデーション処理を行います。
     */
    public void validateForms() {
        // ダミーコンテキストに対するバリデーション
        if (dummyContext != null) {
            // Entity values are checked only when they are to be changed. An empty identifier or
            // scheme stops at the first failure. The scheme is then set on the scratch identifier,
            // so a value the instance model refuses surfaces as an XBRLDataException message on
            // the scheme field.
            if (changeEntityCheckBox.isSelected()) {
                String identifierValue = identifierComboBox.getText();
                if (identifierValue == null || identifierValue.length() == 0) {
                    notifyValidationResult(new FormValidationEvent(this,
                            0, MessageCreator
                                    .createMessage("inscrt.errInputIdntifier"),
                                    identifierComboBox));
                    return;
                }
                String schemeValue = schemeComboBox.getText();
                if (schemeValue == null || schemeValue.length() == 0) {
                    notifyValidationResult(new FormValidationEvent(this,
                            0, MessageCreator
                                    .createMessage("inscrt.errInputScheme"),
                                    schemeComboBox));
                    return;
                }
                try {
                    dummyContext.getEntity().getIdentifier().setScheme(schemeValue);
                }
                catch (XBRLDataException e) {
                    notifyValidationResult(new FormValidationEvent(this,
                            0, e.getMessage(),
                                    schemeComboBox));
                    return;
                }
            }
            if (changePeriodCheckBox.isSelected()) {
                String startDateStr = startDateComboBox.getText();
                String endDateStr = endDateComboBox.getText();

                // With the period check box ticked, a disabled start field means no duration
                // default exists, so only the end date must parse.
                if (!startDateComboBox.isEnabled()) {
                    // 開始日付が無効の場合は終了日付のみ検証
                    if (endDateStr == null
                            || converter
                                    .parseToSchemaDateFormat(endDateStr) == null) {
                        notifyValidationResult(new FormValidationEvent(this,
                                0, MessageCreator
                                        .createMessage("inscrt.errInvalidDate"),
                                        endDateComboBox));
                        return;
                    }
                }
                else if (startDateComboBox.isEnabled()) {
                    // 開始日付・終了日付を検証し、期間を生成できるか確認
                    if (startDateStr == null
                            || converter
                                    .parseToSchemaDateFormat(startDateStr) == null) {
                        notifyValidationResult(new FormValidationEvent(
                                this, 0,
                                MessageCreator
                                        .createMessage("inscrt.errInvalidDate"),
                                startDateComboBox));
                        return;
                    }
                    if (endDateStr == null
                            || converter
                                    .parseToSchemaDateFormat(endDateStr) == null) {
                        notifyValidationResult(new FormValidationEvent(
                                this, 0,
                                MessageCreator
                                        .createMessage("inscrt.errInvalidDate"),
                                endDateComboBox));
                        return;
                    }
                    // Both texts parsed above, so they are converted again and passed to
                    // createDuration. The returned duration is discarded: the call only tests
                    // whether the instance accepts the pair, and any XBRLDataException message is
                    // reported against the start field.
                    startDateStr = converter
                            .parseToSchemaDateFormat(startDateStr);
                    endDateStr = converter
                            .parseToSchemaDateFormat(endDateStr);
                    try {
                        instance.createDuration(startDateStr, endDateStr);
                    }
                    catch (XBRLDataException e) {
                        notifyValidationResult(new FormValidationEvent(this,
                                0, e.getMessage(),
                                startDateComboBox));
                        return;
                    }
                }
            }
        }
        // Reached when the field checks pass or no scratch context exists yet. With neither box
        // ticked, the event takes the same code-0 form the failures above use, but with a null
        // message; otherwise the plain event is sent.
        if (!changeEntityCheckBox.isSelected()
                && !changePeriodCheckBox.isSelected()) {
            notifyValidationResult(new FormValidationEvent(this,
                    0, null));
        }
        else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * 編集対象コンテキストを設定します。
     * @param contexts 編集対象のコンテキスト
     */
    public void setContexts(Context[] contexts) {
        // Cleared when any context has a forever period, which then disables and unticks the
        // period check box.
        boolean editable = true;
        this.editContexts = contexts;

        // Built only once, from the first context's owner instance, so the array must be non-empty
        // on the first call; later calls keep this scratch context and instance.
        if (dummyContext == null) {
            dummyContext = this.editContexts[0].getOwnerInstance().createContext();
            ContextEntity entity = dummyContext.getOwnerInstance().createContextEntity();
            dummyContext.setEntity(entity);
            entity.setIdentifier(dummyContext.getOwnerInstance().createIdentifier());
            instance = dummyContext.getOwnerInstance();
        }

        // 選択コンテキスト
        StringBuffer idBuf = new StringBuffer();

        // Earlier selectable values are dropped and the defaults are reset, so each call reflects
        // only the given contexts.
        identifierComboBox.removeAllSelectableTexts();
        schemeComboBox.removeAllSelectableTexts();
        startDateComboBox.removeAllSelectableTexts();
        endDateComboBox.removeAllSelectableTexts();

        // The lists keep distinct values; the contains checks below make repeated identifiers,
        // schemes or dates count once.
        List identifierList = new ArrayList();
        List schemeList = new ArrayList();
        List startDateList = new ArrayList();
        List endDateList = new ArrayList();

        defaultEndDate = null;
        defaultStartDate = null;

        for (int i = 0; i < contexts.length; i++) {
            Context ctx = contexts[i];
            // Context IDs are separated by newlines, one per line in the ID label.
            if (i > 0) {
                idBuf.append('\n');
            }
            // コンテキストID
            idBuf.append(ctx.getId());
            ContextEntity entity = ctx.getEntity();
            if (entity != null) {
                Identifier identifier = entity.getIdentifier();
                if (identifier != null) {
                    String identifierStr = identifier.getValue();
                    String schemeStr = identifier.getScheme();
                    if (!identifierList.contains(identifierStr)) {
                        identifierList.add(identifierStr);
                    }
                    if (!schemeList.contains(schemeStr)) {
                        schemeList.add(schemeStr);
                    }
                }
            }
            // A context without a period adds nothing to the date lists.
            Period period = ctx.getPeriod();
            if (period != null) {
                String startDateStr = null;
                String endDateStr = null;
                switch (period.getPeriodType()) {
                // An instant supplies only an end date, never a start date or a default.
                case Period.PERIOD_TYPE_INSTANT:
                    // 時点
                    endDateStr = ((Instant) period).getDate();
                    break;
                case Period.PERIOD_TYPE_FOREVER:
                    // 期間の指定なし
                    editable = false;
                    break;
                case Period.PERIOD_TYPE_DURATION:
                    // 期間
                    startDateStr = ((Duration) period).getStartDate();
                    endDateStr = ((Duration) period).getEndDate();

                    // The first duration with both dates becomes the default. A later one replaces
                    // it only if both its start and its end compare lower as strings. Example:
                    // with default (b, d), a next pair (a, c) becomes the new default, while (a,
                    // d) keeps the old one because d is not lower than d.
                    if (startDateStr != null && endDateStr != null) {
                        if (defaultEndDate == null) {
                            defaultStartDate = startDateStr;
                            defaultEndDate = endDateStr;
                        }
                        else if (defaultStartDate.compareTo(startDateStr) > 0 && defaultEndDate.compareTo(endDateStr) > 0) {
                            defaultStartDate = startDateStr;
                            defaultEndDate = endDateStr;
                        }
                    }
                    break;
                default:
                }
                // Forever and other period types leave both strings null and add nothing.
                if (startDateStr != null && !startDateList.contains(startDateStr)) {
                    startDateList.add(startDateStr);
                }
                if (endDateStr != null && !endDateList.contains(endDateStr)) {
                    endDateList.add(endDateStr);
                }
            }
        }
        // Ascending string order; the first sorted identifier and scheme are what the entity
        // handler loads when its box is ticked.
        Collections.sort(identifierList);
        Collections.sort(schemeList);
        Collections.sort(startDateList);
        Collections.sort(endDateList);

        // Without a duration default, the greatest end date in string order becomes the default
        // end, and the start default stays null. Example: instants with end dates x and y, where y
        // sorts later, give y, and only the end field can be edited.
        if (defaultEndDate == null && endDateList.size() > 0) {
            defaultEndDate = (String) endDateList.get(endDateList.size() - 1);
        }
        for (int i = 0, size = identifierList.size(); i < size; i++) {
            identifierComboBox.addSelectableText((String) identifierList.get(i));
        }
        for (int i = 0, size = schemeList.size(); i < size; i++) {
            schemeComboBox.addSelectableText((String) schemeList.get(i));
        }
        for (int i = 0, size = startDateList.size(); i < size; i++) {
            startDateComboBox.addSelectableText((String) startDateList.get(i));
        }
        for (int i = 0, size = endDateList.size(); i < size; i++) {
            endDateComboBox.addSelectableText((String) endDateList.get(i));
        }

        // A disabled check box is also unticked, so period fields cannot stay editable.
        changePeriodCheckBox.setEnabled(editable);
        if (!editable) {
            changePeriodCheckBox.setSelected(false);
        }

        // チェックボックスの状態をもとに各コンポーネントの有効・無効化
        entityCheckBoxChanged();
        // The handlers run only after the lists and defaults are rebuilt, because they read both;
        // they also refresh the field texts for the current check box states.
        periodCheckBoxChanged();

        idList.setText(idBuf.toString());
        if (autoValidate) {
            validateForms();
        }
        else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * Builds a calendar button for one date field. The dialog opens on the date parsed from the
     * field's text, or on the current date when the text is empty or does not parse. It writes the
     * chosen date back only when isOK is true.
     */
    private JButton createCalendarButton(final SelectableTextField cmbBox) {
        JButton calButton = new JButton(Icons.CALENDAR_ICON);
        // Button size is the icon plus 4 pixels in each direction.
        calButton.setPreferredSize(new Dimension(Icons.CALENDAR_ICON
                .getIconWidth() + 4, Icons.CALENDAR_ICON.getIconHeight() + 4));
        calButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Calendar cal = new GregorianCalendar();
                String dateStr = cmbBox.getText();
                if (dateStr != null && dateStr.length() > 0) {
                    Date date = StringUtils.parseFromDateTime(dateStr);
                    if (date != null) {
                        cal = new GregorianCalendar();
                        cal.setTime(date);
                    }
                }
                // The chooser belongs to the frame that holds this panel and is centred before it
                // is shown.
                DialogDateChooser chooser = new DialogDateChooser(SwingUtils
                        .getFrameAncestor(MultiContextPanel.this), null, true,
                        cal, true);
                chooser.pack();
                SwingUtils.centeringComponent(chooser);
                chooser.setVisible(true);
                if (chooser.isOK()) {
                    cmbBox.setText(chooser.getSelectedDate());
                }
            }
        });
        return calButton;
    }

    /**
     * 編集後の識別子を取得します。識別子は変更チェックボックスにチェックが入っていない場合はnullを返します。
     * @return 識別子
     */
    public String getNewIdentifier() {
        // The field's enabled state, not the check box, decides the result, so a disabled field
        // returns null even when it shows text.
        if (identifierComboBox.isEnabled()) {
            return identifierComboBox.getText();
        }
        else {
            return null;
        }
    }

    /**
     * 編集後のスキーマを取得します。スキーマは変更チェックボックスにチェックが入っていない場合はnullを返します。
     * @return スキーマ
     */
    public String getNewScheme() {
        if (schemeComboBox.isEnabled()) {
            return schemeComboBox.getText();
        }
        else {
            return null;
        }
    }

    /**
     * 編集後の開始日付を取得します。開始日付の入力欄が無効の場合はnullを返します。
     * @return 開始日付
     */
    public String getNewStartDate() {
        // The field is disabled whenever the period is unchanged or no duration default exists.
        // The result is the converted schema date, which is null when the text does not parse.
        if (startDateComboBox.isEnabled()) {
            return converter.parseToSchemaDateFormat(startDateComboBox.getText());
        }
        else {
            return null;
        }
    }

    /**
     * 編集後の終了日付を取得します。終了日付の入力欄が無効の場合はnullを返します。
     * @return 終了日付
     */
    public String getNewEndDate() {
        // Null when the period is unchanged; otherwise the converted schema date, or null for text
        // that does not parse.
        if (endDateComboBox.isEnabled()) {
            return converter.parseToSchemaDateFormat(endDateComboBox.getText());
        }
        else {
            return null;
        }
    }
}
