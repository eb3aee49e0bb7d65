/*
 * Edits one XBRL unit as a form: an id text field plus numerator and denominator measure lists,
 * each shown as read-only text with add and delete buttons. setInstance must run first, because it
 * creates the two working lists that every button handler and updateFields use; setUnit calls it
 * and then copies an existing unit's measures in. Adding opens a dialog around a shared
 * MeasureSelectionPanel and appends the chosen measure, while deleting drops the last one; each
 * change calls updateFields. validateForms checks the id, builds a trial unit with createUnit, and
 * requires at least one numerator.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *XBRL入力補助ウィンドウのユニットを入力領域です．
 *
 */
public class UnitPanel extends FormValidationPanel {

    /** 編集中ユニット. */
    private Unit editingUnit;

    /** インスタンス. */
    private Instance instance;

    /** id入力フィールド. */
    private JTextField idField;

    /** 分子表示フィールド. */
    private JTextField numeratorField;

    /** 分母表示フィールド. */
    private JTextField denominatorField;

    /** 分子追加ボタン. */
    private JButton addNumButton;

    /** 分子削除ボタン. */
    private JButton removeNumButton;

    /** 分母追加ボタン. */
    private JButton addDenButton;

    /** 分母削除ボタン. */
    private JButton removeDenButton;

    /** 分子用測定値(複数専用). */
    private MeasureListImpl numMeasureList;

    /** 分母用測定値(複数専用). */
    private MeasureListImpl denMeasureList;

    /** 分子/分母選択パネル. */
    private MeasureSelectionPanel selectPanel;

    /** 分子/分母選択パネルを表示するダイアログ. */
    private FormValidationOKCancelDialog dialog;

    /**
     * UnitPanelのコンストラクタ(デフォルト)
     */
    public UnitPanel() {

        //idフィールドをセット
        this.idField = new JTextField(20);
        this.idField.setPreferredSize(new Dimension(150, 25));

        //分子フィールドをNumeratorFieldにセット
        this.numeratorField = new JTextField();
        this.numeratorField.setPreferredSize(new Dimension(300, 25));
        // The measure fields are display-only; their text changes only through the add and delete
        // buttons, via updateFields.
        this.numeratorField.setEditable(false);
        this.numeratorField.setBackground(Color.white);

        //分母フィールドをDenominatorFieldにセット
        this.denominatorField = new JTextField();
        this.denominatorField.setPreferredSize(new Dimension(300, 25));
        this.denominatorField.setEditable(false);
        this.denominatorField.setBackground(Color.white);

        //4種類のボタンを割り当てる
        this.addNumButton = new JButton(MessageCreator.createMessage(
            "common.buttonAdd"));
        this.removeNumButton = new JButton(MessageCreator.createMessage(
            "common.buttonDelete"));
        this.addDenButton = new JButton(MessageCreator.createMessage(
            "common.buttonAdd"));
        this.removeDenButton = new JButton(MessageCreator.createMessage(
            "common.buttonDelete"));

        this.addNumButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addNumerator();
            }
        });
        this.removeNumButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeNumerator();
            }
        });
        this.addDenButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addDenominator();
            }
        });
        this.removeDenButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeDenominator();
            }
        });

        //[numerator] :...
        JLabel numLabel = new JLabel(MessageCreator.createMessage(
            "inscrt.labelNumerator") + " :");
        //[denominator] :...
        JLabel denLabel = new JLabel(MessageCreator.createMessage(
            "inscrt.labelDenominator") + " :");
        //numLabel, denLabelのサイズを固定させる
        SwingUtils.arrangePreferredSize(new JComponent[] { numLabel, denLabel });

        //線を挿入
        LineComponent line = new LineComponent();
        // As the center of a BorderLayout the line is stretched horizontally, so this width rarely
        // shows; the 10-pixel height sets the gap between the numerator and denominator rows.
        line.setPreferredSize(new Dimension(100, 10));

        this.setLayout(new BorderLayout());

        //idPanel作成
        JPanel idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        idPanel.add(this.idField);
        idPanel.setBorder(BorderFactory.createTitledBorder("ID"));

        //[分子]
        JPanel panel4Center = new JPanel(new BorderLayout());
        // The numerator row goes north, the divider line in the center and the denominator row
        // south, laid out like a fraction.
        JPanel panel4Upper = new JPanel(new BorderLayout());
        panel4Center.add(panel4Upper, BorderLayout.NORTH);
        panel4Center.add(line, BorderLayout.CENTER);
        JPanel denomPanel = new JPanel(new BorderLayout());
        panel4Center.add(denomPanel, BorderLayout.SOUTH);

        //idPanel, panel4Center追加
        this.add(idPanel, BorderLayout.NORTH);
        this.add(panel4Center, BorderLayout.CENTER);

        JPanel labelnumerPane = new JPanel();
        panel4Upper.add(labelnumerPane, BorderLayout.CENTER);
        labelnumerPane.add(numLabel);
        labelnumerPane.add(this.numeratorField);

        JPanel editNumButtonPanel = new JPanel(new GridLayout(0, 1));
        editNumButtonPanel.add(this.addNumButton);
        editNumButtonPanel.add(this.removeNumButton);

        panel4Upper.add(editNumButtonPanel, BorderLayout.EAST);

        JPanel labelDenomPanel = new JPanel();
        denomPanel.add(labelDenomPanel, BorderLayout.CENTER);
        labelDenomPanel.add(denLabel);
        labelDenomPanel.add(this.denominatorField);

        JPanel editDenButtonPanel = new JPanel(new GridLayout(0, 1));
        editDenButtonPanel.add(this.addDenButton);
        editDenButtonPanel.add(this.removeDenButton);

        denomPanel.add(editDenButtonPanel, BorderLayout.EAST);

        //分子/分母選択パネルを作成
        this.selectPanel = new MeasureSelectionPanel();

        // These three fields are registered with the FormValidationPanel base, and validateForms
        // names the same fields in its failure events.
        this.addFormComponent(this.idField);
        this.addFormComponent(this.numeratorField);
        this.addFormComponent(this.denominatorField);
    }

    /**
     * 分子/分母選択パネルを表示するダイアログを作成します．
     *
     */
    private void showDialog() {
        // A new dialog is built on every call around the one selectPanel, which keeps the instance
        // given to setInstance. The caller disposes the dialog and clears the field afterwards.
        this.dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this),
                MessageCreator.createMessage("inscrt.labelMeasure"),
                this.selectPanel);
        this.dialog.pack();
        SwingUtils.centeringComponent(this.dialog);
        this.dialog.show();
    }

    /**
     * 分子を追加します.
     *
     */
    protected void addNumerator() {
        this.showDialog();
        // The list changes only when the dialog was accepted and a measure was actually selected;
        // otherwise the list and fields stay as they were.
        if (this.dialog.isAccepted()) {
            Measure measure = this.selectPanel.getSelectedMeasure();
            if (measure != null) {
                this.numMeasureList.add(measure);
                this.updateFields();
            }
        }

        // The dialog is disposed whether or not it was accepted.
        this.dialog.dispose();
        this.dialog = null;
    }

    /**
     * 分子を消去します.
     *
     */
    protected void removeNumerator() {
        // Removes the most recently added measure, so [m1, m2] becomes [m1]. The list must not be
        // empty; updateFields keeps this button disabled when it is.
        Measure m = this.numMeasureList.get(this.numMeasureList.size() - 1);
        this.numMeasureList.remove(m);
        this.updateFields();
    }

    /**
     * 分母を追加します.
     *
     */
    protected void addDenominator() {
        this.showDialog();
        if (this.dialog.isAccepted()) {
            Measure measure = this.selectPanel.getSelectedMeasure();
            if (measure != null) {
                this.denMeasureList.add(measure);
                this.updateFields();
            }
        }

        this.dialog.dispose();
        this.dialog = null;
    }

    /**
     * 分母を消去します.
     *
     */
    protected void removeDenominator() {
        // Same rule as removeNumerator: the last denominator measure is dropped, and the button is
        // enabled only for a non-empty list.
        Measure m = this.denMeasureList.get(this.denMeasureList.size() - 1);
        this.denMeasureList.remove(m);
        this.updateFields();
    }

    /**
     * {@inheritDoc}
     */
    public void validateForms() {

        // Checks run in a fixed order and each failure notifies and returns, so only the first
        // problem is reported. The order is id syntax, then the instance's checks on the built
        // unit, then a non-empty numerator.
        if (!XMLStringCheckUtils.isId(this.idField.getText())) {
            this.notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("inscrt.errInvalidUnitID"),
                this.idField));
            return;
        }

        try {
            Unit unit = createUnit();

            // The built unit is added to the instance and removed again at once, so any
            // XBRLDataException from addUnit surfaces here. This trial is skipped when editing a
            // unit whose id is unchanged.
            if ((this.editingUnit == null)
                    || !this.idField.getText().equals(this.editingUnit.getId())) {
                this.instance.addUnit(unit);
                this.instance.removeUnit(unit);
            }

        } catch (XBRLDataException e) {

            // A failure in building or adding the unit is reported against both measure fields.
            Component[] errorComponents = new Component[] { this.numeratorField,
                    this.denominatorField };
            this.notifyValidationResult(new FormValidationEvent(this,
                0, e.getMessage(),
                errorComponents));
            return;
        }

        if (this.numMeasureList.size() == 0) {
            this.notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("inscrt.errInputNumerator"),
                this.numeratorField));
            return;
        }

        // A success event carries only the source.
        this.notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * 表示フィールドと削除ボタンの変更を行います.
     *
     */
    private void updateFields() {

        String numText;
        // A missing or empty list shows as empty text and is not passed to the converter.
        if ((this.numMeasureList == null) || (this.numMeasureList.size() == 0)) {
            numText = "";
        } else {
            numText = XWandUtils.convertMueasureListToString(this.instance,
                this.numMeasureList);
        }
        this.numeratorField.setText(numText);

        String denomText;
        if ((this.denMeasureList == null)
                || (this.denMeasureList.size() == 0)) {
            denomText = "";
        } else {
            denomText = XWandUtils.convertMueasureListToString(this.instance,
                this.denMeasureList);
        }
        this.denominatorField.setText(denomText);

        //削除ボタンの設定
        this.removeNumButton.setEnabled(this.numMeasureList.size() > 0);
        // Each delete button is enabled only for a non-empty list, which is what keeps the remove
        // handlers away from an empty list. Both lists must already exist here, as setInstance
        // creates them.
        this.removeDenButton.setEnabled(this.denMeasureList.size() > 0);
    }

    /**
     * {@link Instance}をセットします．
     * @param i {@link Instance}
     */
    public void setInstance(Instance i) {
        // Resets the form to a new, empty unit: editingUnit becomes null, the id is cleared and
        // both lists are replaced.
        this.instance = i;
        this.editingUnit = null;

        this.idField.setText("");
        this.selectPanel.setInstance(this.instance);
        this.numMeasureList = new MeasureListImpl();
        this.denMeasureList = new MeasureListImpl();

        // These states are provisional; updateFields at the end sets both delete buttons from the
        // list sizes, so with empty lists they end disabled while addDenButton stays enabled.
        this.addDenButton.setEnabled(true);
        this.removeDenButton.setEnabled(true);

        this.updateFields();
    }

    /**
     * ユニットをセットします．
     * @param unit ユニット
     */
    public void setUnit(Unit unit) {

        // setInstance must come first because it clears editingUnit and the lists; the unit is
        // assigned only after that.
        this.setInstance(unit.getOwnerInstance());
        this.editingUnit = unit;
        this.idField.setText(this.editingUnit.getId());

        //Multiplyの場合
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            // A multiply unit holds plain measures, which all go into the numerator and leave the
            // denominator empty.
            MeasureList measureList = ((Multiply) unit).getMeasures();
            int size = measureList.size();
            for (int i = 0; i < size; i++) {
                this.numMeasureList.add(measureList.get(i));
            }
            this.addDenButton.setEnabled(true);
            this.removeDenButton.setEnabled(false);
        } else {
            // Any unit type other than multiply is treated as a Divide.
            Divide divide = (Divide) unit;

            MeasureList numList = divide.getNumeratorMeasures();
            int numSize = numList.size();
            for (int i = 0; i < numSize; i++) {
                this.numMeasureList.add(numList.get(i));
            }

            MeasureList denList = divide.getDenominatorMeasures();
            int denSize = denList.size();
            for (int i = 0; i < denSize; i++) {
                this.denMeasureList.add(denList.get(i));
            }
        }
        // updateFields recomputes the delete-button states from the filled lists, overriding what
        // the branches set.
        this.updateFields();

    }

    /**
     * ユニットを作成します．
     * @return unit ユニット
     */
    public Unit createUnit() {
        //分母の測定値の数が0の場合
        if (this.denMeasureList.size() == 0) {
            // An empty denominator yields a Multiply, otherwise a Divide. For example, numerators
            // [m1, m2] with no denominator give a Multiply of m1 and m2; adding denominator m3
            // gives a Divide of m1 and m2 over m3.
            Multiply multiply = this.instance.createMultiply();
            int numSize = this.numMeasureList.size();
            for (int i = 0; i < numSize; i++) {
                multiply.addMeasure(this.numMeasureList.get(i));
            }
            multiply.setId(this.idField.getText());
            return multiply;

        } else {
            Divide divide = this.instance.createDivide();
            int numSize = this.numMeasureList.size();
            for (int i = 0; i < numSize; i++) {
                divide.addNumeratorMeasure(this.numMeasureList.get(i));
            }

            int denSize = this.denMeasureList.size();
            for (int i = 0; i < denSize; i++) {
                divide.addDenominatorMeasure(this.denMeasureList.get(i));
            }
            divide.setId(this.idField.getText());
            return divide;
        }
    }


    /**
     * 線を示すコンポーネントです
     *
     */
    private static class LineComponent extends JComponent {

        /** 線の大きさです. */
        static Dimension maxSize = new Dimension(Integer.MAX_VALUE, 10);


        /**
         * {@inheritDoc}
         */
        public Dimension getMaximumSize() {
            // Unbounded width with a fixed height lets layouts that honor maximum size stretch the
            // line across the panel but never taller than 10 pixels.
            return maxSize;
        }

        /**
         * {@inheritDoc}
         */
        protected void paintComponent(Graphics g) {

            Graphics buffer = g.create();
            buffer.setColor(Color.black);
            // Draws a 2-pixel bar centered vertically across the full width; with height 10, pos
            // is 4 and rows 4 and 5 are filled.
            int pos = this.getHeight() / 2 - 1;
            buffer.fillRect(0, pos, this.getWidth(), 2);
        }
    }
}
