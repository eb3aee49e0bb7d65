/*
 * Edits an explicit dimension aspect: the dimension to set or remove and how its member is chosen.
 * The four mode keys in DIMENSION_MODE_ARRAY are the combo box items and also the CardLayout card
 * names, so picking a mode shows the matching card, and the array index is the mode number that
 * updateAspect stores. initialize loads the aspect and its two taxonomies, modeComboBoxChanged
 * switches the card and the taxonomy the dimension is picked from, and validateForms runs again
 * after every mode, dimension or member change. updateAspect writes only the active mode's value
 * into the aspect and nulls the others.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaExplicitDimensionAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 数式リンクエディタの明示ディメンションアスペック編集パネル
 * 
 * FormulaExplicitDimensionAspectPanel.java
 */
public class FormulaExplicitDimensionAspectPanel extends
        FormulaAspectPanelBase {
    /** メンバー選択方法のメッセージキー（カード名を兼ねる） */
    private static final String[] DIMENSION_MODE_ARRAY = {
            "formulaEditor.labelSameValueAsSourceVariable",
            "formulaEditor.labelSpecifyMemberName",
            "formulaEditor.labelSpecifyMemberExpression",
            "formulaEditor.labelRemoveMember" };

    /** ソース変数コンボボックス */
    private FormulaSourceComboBox sourceComboBox;
    /** ディメンション選択パネル */
    private ElementDeclSelectionPanel dimensionSelectionPanel;
    /** メンバー選択パネル */
    private ElementDeclSelectionPanel memberSelectionPanel;
    /** モードコンボボックス */
    private JComboBox modeComboBox;
    /** メンバー式入力フィールド */
    private JTextField memberExpressionField;
    /** ディメンションパネル */
    private JPanel dimCardPanel;
    /** ディメンションカードレイアウト */
    private CardLayout dimCardLayout;
    /** XBRLドキュメント */
    private XBRLDocument xbrlDoc;

    /** アスペクト */
    private FormulaExplicitDimensionAspect aspect;
    
    /** 変数パネル */
    private JPanel variablePanel;
    
    /** 入力タクソノミ */
    private DimensionalTaxonomy inputTaxonomy;
    
    /** 出力タクソノミ */
    private DimensionalTaxonomy outputTaxonomy;
    
    /** 数式リンクエディタビュー */
    private FormulaEditorView formulaEditorView;
    
    /**
     * コンストラクタ
     */
    public FormulaExplicitDimensionAspectPanel() {
        super();
        setLayout(new BorderLayout());

        // 変数、ディメンション、モードのパネル
        JPanel allPanel = new JPanel(new BorderLayout());
        add(allPanel, BorderLayout.NORTH);
        
        // variable
        variablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel varLabel = new JLabel(MessageCreator
                .createMessage("formulaEditor.labelVariable")
                + " : ");
        // The variable row is not placed in the fixed layout; it becomes the first card below, so
        // it is shown only in the same-as-source mode.
        sourceComboBox = new FormulaSourceComboBox(false);
        variablePanel.add(varLabel);
        variablePanel.add(sourceComboBox);
        
        JPanel cp = new JPanel(new BorderLayout());
        allPanel.add(cp, BorderLayout.CENTER);

        // Dimension
        JLabel dimLabel = new JLabel(MessageCreator
                .createMessage("formulaEditor.labelDimension")
                + " : ");
        dimensionSelectionPanel = new ElementDeclSelectionPanel(
                MessageCreator.createMessage("formulaEditor.labelDimension"),
                false, true);
        // Only explicit dimension items can be picked; validateForms applies the same test again
        // to a typed or kept name.
        dimensionSelectionPanel.setElementDeclFilter(new ElementDeclFilter() {
            public boolean accept(ElementDecl decl) {
                return DimensionalTaxonomyUtils.isExplicitDimensionItem(decl);
                
            }
        });
        JPanel dp = new JPanel(new BorderLayout(5, 5));
        dp.add(dimLabel, BorderLayout.WEST);
        dp.add(dimensionSelectionPanel, BorderLayout.CENTER);
        dp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        cp.add(dp, BorderLayout.NORTH);

        // Mode
        JLabel modeLabel = new JLabel(
                MessageCreator.createMessage("formulaEditor.labelMemberSelectionMethod")
                        + " : ");
        // The items are the message keys themselves, so getSelectedItem returns a key that is
        // compared with DIMENSION_MODE_ARRAY and used as a card name; the renderer set next
        // handles display.
        modeComboBox = new SizeAdjustComboBox(DIMENSION_MODE_ARRAY);
        modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
        modeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modeComboBoxChanged();
            }
        });
        JPanel mp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        mp.add(modeLabel);
        mp.add(modeComboBox);
        cp.add(mp, BorderLayout.CENTER);

        // Param
        dimCardLayout = new CardLayout();
        dimCardPanel = new JPanel(dimCardLayout);
        // Empty card shown in remove mode, which needs no extra input.
        JPanel nullPanel = new JPanel();
        
        // Member
        JPanel paramPanel = new JPanel(new BorderLayout());
        paramPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        memberSelectionPanel = new ElementDeclSelectionPanel(
                MessageCreator.createMessage("formulaEditor.labelMember"), false,
                true);
        memberSelectionPanel.setElementDeclFilter(new ElementDeclFilter() {
            public boolean accept(ElementDecl decl) {
                // Members must be item declarations that are neither dimension nor hypercube
                // items; validateForms repeats exactly these conditions.
                return decl.isItemDecl() && !DimensionalTaxonomyUtils.isDimensionItem(decl) && !DimensionalTaxonomyUtils.isHypercubeItem(decl);
                
            }
        });
        paramPanel.add(memberSelectionPanel, BorderLayout.NORTH);

        // Expression
        JPanel exprPanel = new JPanel(new BorderLayout());
        exprPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel exprLabel = new JLabel(
                MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
        memberExpressionField = new JTextField();
        // The field's current transfer handler is read and passed into the new handler before
        // being replaced.
        memberExpressionField
                .setTransferHandler(new ExpressionEditComponentTransferHandler(
                        memberExpressionField.getTransferHandler()));
        JPanel exprPanel2 = new JPanel(new BorderLayout());
        exprPanel2.add(exprLabel, BorderLayout.WEST);
        exprPanel2.add(createExprPanel(memberExpressionField), BorderLayout.CENTER);
        exprPanel.add(exprPanel2, BorderLayout.NORTH);

        // Card names match the mode keys by index: 0 variable, 1 member name, 2 member expression,
        // 3 remove.
        dimCardPanel.add(variablePanel, DIMENSION_MODE_ARRAY[0]);
        dimCardPanel.add(paramPanel, DIMENSION_MODE_ARRAY[1]);
        dimCardPanel.add(exprPanel, DIMENSION_MODE_ARRAY[2]);
        dimCardPanel.add(nullPanel, DIMENSION_MODE_ARRAY[3]);
        cp.add(dimCardPanel, BorderLayout.SOUTH);

        // Any change in the dimension or member selector triggers a full revalidation.
        dimensionSelectionPanel.setChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                validateForms();
            }
        });
        memberSelectionPanel.setChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                validateForms();
            }
        });
        
        addFormComponent(this);
    }
    
    /**
     * 式パネル作成
     * @param field 式フィールド
     * @return 式パネル
     */
    private JPanel createExprPanel(JComponent field) {
        // Same border as the entity panel's expression row, but without a checkbox, because here
        // the expression is active only in its own mode.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(field, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        return panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#getAspectType
     * ()
     */
    public int getAspectType() {
        // Fixed type code for this panel, 5.
        return 5;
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
                .createMessage("formulaEditor.labelExplicitDimensionAspect");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#
     * getAspect()
     */
    public FormulaAspect getAspect() {
        return aspect;
    }

    /**
     * 初期化
     * @param formula 数式
     * @param aspect アスペクト
     * @param inputTaxonomy 入力タクソノミ
     * @param outputTaxonomy 出力タクソノミ
     * @param formulaEditorView 数式リンクエディタビュー
     */
    public void initialize(FLFormula formula, FormulaExplicitDimensionAspect aspect, 
            DimensionalTaxonomy inputTaxonomy, DimensionalTaxonomy outputTaxonomy,
            FormulaEditorView formulaEditorView) {
        // The taxonomies and the view are kept for modeComboBoxChanged, which switches the
        // dimension's taxonomy only once both taxonomies are set.
        xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
        this.aspect = aspect;
        this.inputTaxonomy = inputTaxonomy;
        this.outputTaxonomy = outputTaxonomy;
        this.formulaEditorView = formulaEditorView;
        
        sourceComboBox.initialize(formula);
        // The stored variable name is selected only when present; otherwise the combo box keeps
        // whatever initialize(formula) selected.
        if (aspect.getVariableName() != null) {
            sourceComboBox.setSelectedItem(aspect.getVariableName());
        }
        
        // Both selectors are reset to the output taxonomy with no selection and the expression is
        // cleared; the switch below then fills in only the field that belongs to the stored mode.
        dimensionSelectionPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
        dimensionSelectionPanel.setDimensionalTaxonomy(outputTaxonomy);
        dimensionSelectionPanel.setQName(null);

        memberSelectionPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
        memberSelectionPanel.setDimensionalTaxonomy(outputTaxonomy);
        memberSelectionPanel.setQName(null);
        memberExpressionField.setText("");

        // An unknown mode value matches no case and leaves the combo box on its current item.
        switch (aspect.getDimensionSpecifyMode()) {
            case FormulaExplicitDimensionAspect.DIMENSION_SAME_AS_VARIABLE:
                // Same
                modeComboBox.setSelectedItem(DIMENSION_MODE_ARRAY[0]);
                break;
            case FormulaExplicitDimensionAspect.DIMENSION_SPECIFY_MEMBER_NAME:
                // MemberName
                modeComboBox.setSelectedItem(DIMENSION_MODE_ARRAY[1]);
                memberSelectionPanel.setQName(aspect.getMemberName());
                break;
            case FormulaExplicitDimensionAspect.DIMENSION_SPECIFY_MEMBER_EXPRESSION:
                // Expr
                modeComboBox.setSelectedItem(DIMENSION_MODE_ARRAY[2]);
                memberExpressionField.setText(aspect.getExpression());
                break;
            case FormulaExplicitDimensionAspect.DIMENSION_OMIT:
                // Remove
                modeComboBox.setSelectedItem(DIMENSION_MODE_ARRAY[3]);
                break;
            default:
                break;
        }
        // Called directly so the card and the dimension's taxonomy follow the mode even if setting
        // the item fired no event, for example when the same item was already selected.
        modeComboBoxChanged();
        
        // ディメンションはタクソノミの切り替え後にセットする
        dimensionSelectionPanel.setQName(aspect.getDimensionName());
    }

    /**
     * モードコンボボックスが変更された際の処理
     */
    private void modeComboBoxChanged() {
        // The selected key is used directly as the card name.
        dimCardLayout.show(dimCardPanel, (String) modeComboBox.getSelectedItem());
        
        // Before initialize both taxonomies are null, so only the card changes and validateForms
        // returns at its null-aspect check.
        if (inputTaxonomy != null && outputTaxonomy != null) {
            // In remove mode the dimension is looked up in the input taxonomy; in every other mode
            // it comes from the output taxonomy. The chosen dimension name is kept across the
            // switch, so a dimension that exists only in the output taxonomy becomes invalid when
            // the user switches to remove.
            if (DIMENSION_MODE_ARRAY[3].equals(modeComboBox.getSelectedItem())) {
                // remove mode
                dimensionSelectionPanel.setDimensionalTaxonomy(inputTaxonomy);
                dimensionSelectionPanel.setSelectFromInputTaxonomy(true);
                dimensionSelectionPanel.setEditorView(formulaEditorView.getInputTaxonomyEditorView());
            } else {
                // 出力タクソノミのディメンションを選択
                dimensionSelectionPanel.setDimensionalTaxonomy(outputTaxonomy);
                dimensionSelectionPanel.setSelectFromInputTaxonomy(false);
                dimensionSelectionPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
            }
        }
        
        validateForms();
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#updateAspect()
     */
    public void updateAspect() {
        // Does nothing before initialize.
        if (aspect == null) {
            return;
        }
        aspect.setVariableName(sourceComboBox.getSelectedQName());
        // The dimension name is stored in every mode, including remove.
        aspect.setDimensionName(dimensionSelectionPanel.getQName());
        String mode = (String) modeComboBox.getSelectedItem();
        // The stored mode number is the index of the key in DIMENSION_MODE_ARRAY; for example,
        // choosing the member expression key stores 2, keeps the field text and nulls the member
        // name.
        if (DIMENSION_MODE_ARRAY[0].equals(mode)) {
            // Same
            aspect
                    .setDimensionSpecifyMode(0);
            aspect.setMemberName(null);
            aspect.setExpression(null);
        } else if (DIMENSION_MODE_ARRAY[1].equals(mode)) {
            // MemberName
            aspect
                    .setDimensionSpecifyMode(1);
            aspect.setMemberName(memberSelectionPanel.getQName());
            aspect.setExpression(null);
        } else if (DIMENSION_MODE_ARRAY[2].equals(mode)) {
            // Expr
            aspect
                    .setDimensionSpecifyMode(2);
            aspect.setMemberName(null);
            aspect.setExpression(memberExpressionField.getText());
        } else if (DIMENSION_MODE_ARRAY[3].equals(mode)) {
            // Remove
            aspect
                    .setDimensionSpecifyMode(3);
            aspect.setMemberName(null);
            aspect.setExpression(null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#validateForms()
     */
    public void validateForms() {
        // Before initialize no aspect is bound, so events fired while the panel is being built are
        // ignored.
        if (aspect == null) {
            return;
        }
        QName name = dimensionSelectionPanel.getQName();
        // A dimension is required in every mode and is checked before anything that depends on the
        // mode.
        if (name == null) {
            notifyValidationResult(
                new FormValidationEvent(this, 0,
                        MessageCreator
                                .createMessage("formulaEditor.errSpecifyDimension"),
                        dimensionSelectionPanel.getErrorTargetComponent()));
            return;
        }
        DimensionalTaxonomy xbrldt = dimensionSelectionPanel.getDimensionalTaxonomy();
        ElementDecl decl = null;
        // A name without a namespace is never looked up, leaves decl null and is reported as an
        // invalid dimension.
        if (name.getNamespaceURI() != null) {
            // The lookup uses the taxonomy currently attached to the selector, which is the input
            // taxonomy in remove mode and the output taxonomy otherwise.
            decl = xbrldt.getTaxonomySet().getElementDecl(name.getNamespaceURI(), name.getLocalName());
        }
        if (decl == null || !DimensionalTaxonomyUtils.isExplicitDimensionItem(decl)) {
            notifyValidationResult(
                    new FormValidationEvent(this, 0,
                        MessageCreator
                                .createMessage("formulaEditor.errInvalidDimension"),
                        dimensionSelectionPanel.getErrorTargetComponent()));
            return;
        }
        String mode = (String) modeComboBox.getSelectedItem();
        if (DIMENSION_MODE_ARRAY[0].equals(mode)) {
            // Same
            if (sourceComboBox.getSelectedQName() == null) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0,
                                MessageCreator
                                        .createMessage(
                                                "formulaEditor.errSpecifyVariable"),
                                sourceComboBox));
                return;
            }
        } else if (DIMENSION_MODE_ARRAY[1].equals(mode)) {
            // MemberName
            QName memberName = memberSelectionPanel.getQName();
            if (memberName == null) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0,
                                MessageCreator
                                        .createMessage("formulaEditor.errSpecifyMember"),
                                memberSelectionPanel.getErrorTargetComponent()));
                return;
            }
            // The member selector keeps the output taxonomy set in initialize, because
            // modeComboBoxChanged never switches it.
            DimensionalTaxonomy mxbrldt = memberSelectionPanel.getDimensionalTaxonomy();
            ElementDecl memDecl = null;
            if (memberName.getNamespaceURI() != null) {
                memDecl = mxbrldt.getTaxonomySet().getElementDecl(memberName.getNamespaceURI(), memberName.getLocalName());
            }
            // Rejects a missing declaration or one that fails any condition of the member filter
            // set in the constructor.
            if (memDecl == null || !memDecl.isItemDecl() || DimensionalTaxonomyUtils.isDimensionItem(memDecl) || DimensionalTaxonomyUtils.isHypercubeItem(memDecl)) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0,
                                MessageCreator
                                        .createMessage("formulaEditor.errInvalidMember"),
                                memberSelectionPanel.getErrorTargetComponent()));
                return;
            }
        } else if (DIMENSION_MODE_ARRAY[2].equals(mode)) {
            // Expr
            String txt = memberExpressionField.getText();
            FormValidationEvent ve = FormulaFormValidationUtils.validateExpression(this, memberExpressionField, txt, false);
            // A result at error level 0, the level this panel uses for its own errors, is reported
            // and ends validation.
            if (ve.getErrorLevel() == 0) {
                notifyValidationResult(ve);
                return;
            }
        } else if (DIMENSION_MODE_ARRAY[3].equals(mode)) {
            // Remove
            // 何もチェックすることはない。
        }
        
        // In remove mode a valid dimension alone is enough to reach this point.
        notifyValid();
    }

    /*
     * (non-Javadoc)
     * @see FormulaAspectPanel#variableNameChanged(Object, EditingVariable, QName)
     */
    public void variableNameChanged(Object source   , 
                                    EditingVariable var      , 
                                    QName            fromName) {
        // The expression text is rewritten even when the mode is not the expression mode, so a
        // stored expression stays in step with the renamed variable.
        sourceComboBox.variableNameChanged(var.getName(), fromName);

        String txt = memberExpressionField.getText();
        txt = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, txt, fromName, var.getName());
        memberExpressionField.setText(txt);
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#isUseRegexpForSearch()
     */
    public boolean isUseRegexpForSearch() {
        // Reports only the dimension selector's flag; the member selector keeps its own setting.
        return dimensionSelectionPanel.isUseRegexpForSearch();
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanel#setUseRegexpForSearch(boolean)
     */
    public void setUseRegexpForSearch(boolean flag) {
    	// Changes only the dimension selector; member searches are unaffected.
    	dimensionSelectionPanel.setUseRegexpForSearch(flag);
    }
}
