/*
 * Edits an entity aspect through a Swing panel: a source variable plus an optional identifier
 * expression and an optional scheme expression, each switched on by its own checkbox. initialize
 * copies the aspect into the widgets, updateAspect writes them back into the same aspect object,
 * validateForms checks them and reports through the base class, and variableNameChanged rewrites a
 * renamed variable inside the combo box and both fields. initialize has to run first, because it
 * sets the aspect that updateAspect and getAspect use and the XBRL document that
 * variableNameChanged passes to the renaming utility.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaEntityAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 数式リンクエディタのエンティティアスペック編集パネル
 * 
 * FormulaEntityAspectPanel.java
 */
public class FormulaEntityAspectPanel extends
        FormulaAspectPanelBase {
    /** Identifier表現チェックボックス */
    private JCheckBox identifierExprCheckBox;
    /** Scheme表現チェックボックス */
    private JCheckBox schemeExprCheckBox;
    /** Identifier表現入力フィールド */
    private JTextField identifierExprField;
    /** Scheme表現入力フィールド */
    private JTextField schemeExprField;
    /** ソース変数コンボボックス */
    private FormulaSourceComboBox sourceComboBox;
    /** XBRLドキュメント */
    private XBRLDocument xbrlDoc;

    /** アスペクト */
    private FormulaEntityAspect aspect;
    
    /**
     * コンストラクタ
     */
    public FormulaEntityAspectPanel() {
        super();
        setLayout(new BorderLayout());

        // LabelVariable
        JLabel varLabel = new JLabel(MessageCreator
                .createMessage("formulaEditor.labelVariable")
                + " : ");
        
        // 変数／式、IdentifierExpr、SchemeExprのパネル
        JPanel allExprPanel = new JPanel(new BorderLayout());
        add(allExprPanel, BorderLayout.NORTH);
        
        sourceComboBox = new FormulaSourceComboBox(true);
        JPanel sp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sp.add(varLabel);
        sp.add(sourceComboBox);
        allExprPanel.add(sp, BorderLayout.NORTH);
        
        // Identifier
        String title = MessageCreator
                .createMessage("formulaEditor.labelIdentifierExpression")
                + " : ";
        // Ticking or unticking either checkbox only changes whether its field is editable; the
        // aspect itself changes only when updateAspect is called.
        identifierExprCheckBox = new JCheckBox(title);
        identifierExprCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxChanged();
            }
        });
        identifierExprField = new JTextField();
        // The field's current transfer handler is read here and passed into the new handler before
        // it is replaced on the same field.
        identifierExprField.setTransferHandler(new ExpressionEditComponentTransferHandler(
                identifierExprField.getTransferHandler()));
        allExprPanel.add(
                createExprPanel(identifierExprCheckBox, identifierExprField),
                BorderLayout.CENTER);

    
        // SchemeExpr
        title = MessageCreator.createMessage("formulaEditor.labelSchemeExpression")
                + " : ";
        schemeExprCheckBox = new JCheckBox(title);
        schemeExprCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxChanged();
            }
        });
        schemeExprField = new JTextField();
        schemeExprField.setTransferHandler(new ExpressionEditComponentTransferHandler(
                schemeExprField.getTransferHandler()));
        allExprPanel.add(createExprPanel(schemeExprCheckBox,
                schemeExprField), BorderLayout.SOUTH);

        // The variable label and both checkboxes go to arrangePreferredSize in one call, so their
        // preferred sizes are set as a group rather than one by one.
        SwingUtils.arrangePreferredSize(new JComponent[] {
                varLabel, identifierExprCheckBox, schemeExprCheckBox });
        
        // The panel registers itself with the base class as a form component.
        addFormComponent(this);
    }

    /**
     * 式パネル作成
     * @param checkBox チェックボックス
     * @param field 式フィールド
     * @return 式パネル
     */
    private JPanel createExprPanel(JComponent checkBox, JComponent field) {
        // The checkbox sits to the west at its preferred width and the field fills the rest; the
        // empty border leaves 5 pixels at top, bottom and right and none at the left.
        JPanel panel = new JPanel(new BorderLayout());
        JPanel checkBoxPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 5, 0) );
        checkBoxPanel.add(checkBox);
        panel.add(checkBoxPanel, BorderLayout.WEST);
        panel.add(field, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        return panel;
    }
    
    /**
     * チェックボックスの状態変更処理
     */
    private void checkBoxChanged() {
        // Unticking a box keeps its text and only locks the field, so ticking it again brings the
        // old text back; updateAspect ignores the text of an unticked field.
        identifierExprField.setEditable(identifierExprCheckBox.isSelected());
        schemeExprField.setEditable(schemeExprCheckBox.isSelected());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#getAspectType
     * ()
     */
    public int getAspectType() {
        // Fixed type code for this panel, 2; the explicit dimension panel returns 5.
        return 2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#getAspectName
     * ()
     */
    public String getAspectName() {
        return MessageCreator
                .createMessage("formulaEditor.labelEntityAspect");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#
     * getAspect()
     */
    public FormulaAspect getAspect() {
        // Null until initialize has been called.
        return aspect;
    }

    /**
     * 初期化
     * @param formula 数式
     * @param aspect アスペクト
     * @param taxonomy タクソノミ
     * @param formulaEditorView 数式リンクエディタビュー
     */
    public void initialize(FLFormula formula, FormulaEntityAspect aspect,  
            DimensionalTaxonomy taxonomy, EditorView formulaEditorView) {
        // Kept so variableNameChanged can hand the same document to replaceVariableNames.
        xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
        this.aspect = aspect;
        sourceComboBox.initialize(formula);
        sourceComboBox.setSelectedQname(aspect.getVariableName());
        
        // IdentifierExpr
        String txt = aspect.getIdentifierExpression();
        // A null or empty expression leaves the box unticked and the field empty, so a stored ""
        // shows the same way as no expression.
        if (txt != null && txt.length() != 0) {
            identifierExprCheckBox.setSelected(true);
            identifierExprField.setText(txt);
        } else {
            identifierExprCheckBox.setSelected(false);
            identifierExprField.setText("");
        }

        // SchemeExpr
        txt = aspect.getSchemeExpression();
        if (txt != null && txt.length() != 0) {
            schemeExprCheckBox.setSelected(true);
            schemeExprField.setText(txt);
        } else {
            schemeExprCheckBox.setSelected(false);
            schemeExprField.setText("");
        }
        
        // Needed because calling setSelected does not fire the checkboxes' ActionListeners, so
        // without this call the fields would keep their old editable state.
        checkBoxChanged();
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#updateAspect()
     */
    public void updateAspect() {
        // Does nothing before initialize, when no aspect is bound.
        if (aspect == null) {
            return;
        }
        aspect.setVariableName(sourceComboBox.getSelectedQName());
        // A ticked box with an empty field stores "", not null; initialize later shows "" as
        // unticked, so after a save and reload that expression comes back switched off.
        if (identifierExprCheckBox.isSelected()) {
            String expr = identifierExprField.getText();
            aspect.setIdentifierExpression(expr);
        } else {
            aspect.setIdentifierExpression(null);
        }
        if (schemeExprCheckBox.isSelected()) {
            String expr = schemeExprField.getText();
            aspect.setSchemeExpression(expr);
        } else {
            aspect.setSchemeExpression(null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#validateForms()
     */
    public void validateForms() {
        // Checks run in a fixed order, identifier then scheme then variable, and only the first
        // failure is reported.
        FormValidationEvent ve;
        // IdentifierExpr
        if (identifierExprCheckBox.isSelected()) {
            String txt = identifierExprField.getText();
            ve = FormulaFormValidationUtils.validateExpression(this, identifierExprField, txt, false);
            // A result at error level 0, the level this panel also uses for its own errors, is
            // passed on and stops the remaining checks.
            if (ve.getErrorLevel() == 0) {
                notifyValidationResult(ve);
                return;
            }
        }

        // SchemeExpr
        if (schemeExprCheckBox.isSelected()) {
            String txt = schemeExprField.getText();
            ve = FormulaFormValidationUtils.validateExpression(this, schemeExprField, txt, false);
            if (ve.getErrorLevel() == 0) {
                notifyValidationResult(ve);
                return;
            }
        }

        // A source variable is required only when both expressions are off; with either expression
        // ticked and valid, an empty variable still passes.
        if (!identifierExprCheckBox.isSelected() && !schemeExprCheckBox.isSelected()) {
            if (sourceComboBox.getSelectedQName() == null) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0,
                                MessageCreator
                                        .createMessage(
                                                "formulaEditor.errSpecifyVariable"),
                                                sourceComboBox));
                return;
            }
        }
        
        // Reached only when no check above returned early.
        notifyValid();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#variableNameChanged
     * (java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable,
     * com.belnonex.xml.xbrl.util.xwand.common.QName)
     */
    public void variableNameChanged(Object source  , 
                                    EditingVariable var, 
                                    QName           fromName) {
        // The combo box is updated first, then both fields are rewritten whether or not their
        // boxes are ticked.
        sourceComboBox.variableNameChanged(var.getName(), fromName);

        // IdentifierExpr
        String txt = identifierExprField.getText();
        txt = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, txt, fromName, var
                .getName());
        identifierExprField.setText(txt);

        // SchemeExpr
        txt = schemeExprField.getText();
        txt = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, txt, fromName, var
                .getName());
        schemeExprField.setText(txt);
    }
}
