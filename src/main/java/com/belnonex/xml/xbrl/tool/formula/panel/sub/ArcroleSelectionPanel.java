/*
 * Panel for entering an arcrole in one of three modes picked from a mode combo box: select from a
 * list, type an arcrole URI, or enter an expression. Each mode has a card in a CardLayout, named
 * by the same message key that is the mode combo's item. modeChanged therefore shows the card
 * named by the selected item and then revalidates. initialize fills the list from the taxonomy
 * plus fixed arcroles and resets to select mode. The setters switch to the mode that fits their
 * value, and each getter returns null when the current mode does not supply its value.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Arcroleの選択、設定、組み立ての<code>JComponent</code>の実装クラス。
 * 
 */
public class ArcroleSelectionPanel extends FormValidationPanel {

    /**
     * Item order must match the MODE_ constants, because code compares the selected index with
     * them. The keys are also the card names used in the constructor.
     */
    private static final String[] MODE_ARRAY = {
	    "formulaEditor.labelSelectArcrole",
	    "formulaEditor.labelSpecifyArcrole",
	    "formulaEditor.labelSpecifyArcroleExpr"
    };
    
    /**
     * Six arcroles always offered in the list, whatever the taxonomy declares.
     */
    private static final String[] DEFAULT_ARCROLES = {
        "http://www.xbrl.org/2003/arcrole/parent-child",
        "http://www.xbrl.org/2003/arcrole/summation-item",
        "http://www.xbrl.org/2003/arcrole/essence-alias",
        "http://www.xbrl.org/2003/arcrole/general-special",
        "http://www.xbrl.org/2003/arcrole/requires-element",
        "http://www.xbrl.org/2003/arcrole/similar-tuples",
    };

    /**
     * Fixed-size list view of DEFAULT_ARCROLES; here it is only read, by addAll in initialize.
     */
    private static final List DEFAULT_ARCROLE_LIST = Arrays.asList(DEFAULT_ARCROLES);
    
    private static final int MODE_SELECT_ARCROLE = 0;
    private static final int MODE_SPECIFY_ARCROLE = 1;
    private static final int MODE_SPECIFY_ARCROLE_EXPR = 2;

    private JComboBox modeComboBox;
    private JTextField arcroleField;
    private JTextField expressionField;
    private JComboBox arcroleComboBox;
    private JPanel cardPanel;
    private CardLayout cardLayout;

    /**
     * インスタンスを生成する。
     */
    public ArcroleSelectionPanel() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The items are the raw keys from MODE_ARRAY, which modeChanged uses directly as card
        // names.
        modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
        modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
        modeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modeChanged();
            }
        });
        JPanel mainPanel = new JPanel(new BorderLayout());
        this.add(mainPanel, BorderLayout.NORTH);
        JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modePanel.add(modeComboBox);
        mainPanel.add(modePanel, BorderLayout.NORTH);
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        mainPanel.add(cardPanel, BorderLayout.CENTER);
        JPanel arcroleSelectionPanel = new JPanel(new BorderLayout());
        arcroleSelectionPanel.add(new JLabel(
            MessageCreator.createMessage("formulaEditor.labelArcrole")+" : "), BorderLayout.WEST);
        this.arcroleComboBox = new SizeAdjustComboBox();
        arcroleComboBox.setPreferredSize(new Dimension(300, 20));
        JPanel combobox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        combobox.add(arcroleComboBox);
        arcroleSelectionPanel.add(combobox, BorderLayout.CENTER);
        // Card names must equal the MODE_ARRAY entries, or cardLayout.show in modeChanged finds no
        // card.
        cardPanel.add(arcroleSelectionPanel, "formulaEditor.labelSelectArcrole");
        JPanel arcrolePanel = new JPanel(new BorderLayout());
        arcrolePanel.add(new JLabel(
            MessageCreator.createMessage("formulaEditor.labelArcrole")+" : "), BorderLayout.WEST);
        this.arcroleField = new JTextField();
        arcrolePanel.add(createExprPanel(arcroleField), BorderLayout.CENTER);
        cardPanel.add(arcrolePanel, "formulaEditor.labelSpecifyArcrole");
        JPanel exprPanel = new JPanel(new BorderLayout());
        exprPanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression")+" : "), BorderLayout.WEST);
        this.expressionField = new JTextField();
        // The field's existing transfer handler is passed into
        // ExpressionEditComponentTransferHandler, wrapped rather than discarded.
        expressionField.setTransferHandler(
            new ExpressionEditComponentTransferHandler(expressionField.getTransferHandler()));
        exprPanel.add(createExprPanel(expressionField), BorderLayout.CENTER);
        cardPanel.add(exprPanel, "formulaEditor.labelSpecifyArcroleExpr");
        // Registers the panel itself with the FormValidationPanel machinery.
        addFormComponent(this);
    }
    
    private JPanel createExprPanel(JComponent component) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        return panel;
    }

    private void modeChanged() {
        // The selected item is a MODE_ARRAY key and also a card name, so the two stay in step
        // without a lookup.
        cardLayout.show(this.cardPanel, (String) modeComboBox.getSelectedItem());
        validateForms();
    }

    /**
     * パネルを初期化する。
     * @param taxonomy <code>DimensionalTaxonomy</code>
     * @param editorView <code>EditorView</code>
     */
    public void initialize(DimensionalTaxonomy taxonomy, EditorView editorView) {
	// Arcroles fetched with code 2 form the base list. Those fetched with codes 3 and 1, and then
	// the six defaults, are merged in. A value is added only if the growing base list lacks it, so
	// repeats collapse. Example: base [b] merged with [a, b, c] becomes [b, a, c], then [a, b, c]
	// after sorting.
	List standardArcroles = XWandUtils.getArcolesAsList(
	    taxonomy.getTaxonomySet(), (short) 2);
	List generalArcroles = XWandUtils.getArcolesAsList(
	    taxonomy.getTaxonomySet(), (short) 3);
	generalArcroles.addAll(XWandUtils.getArcolesAsList(
	    taxonomy.getTaxonomySet(), (short) 1));
	generalArcroles.addAll(DEFAULT_ARCROLE_LIST);
	for (int i = 0, n = generalArcroles.size(); i < n; i++) {
	    String genArcrole = (String)generalArcroles.get(i);
	    if (!standardArcroles.contains(genArcrole)) {
		standardArcroles.add(genArcrole);
	    }
	}
	Collections.sort(standardArcroles);
	// Relies on the combo box's model being a DefaultComboBoxModel; the old entries are cleared
	// before the sorted list is loaded.
	DefaultComboBoxModel model = (DefaultComboBoxModel) arcroleComboBox.getModel();
	model.removeAllElements();
	for (int i = 0, n = standardArcroles.size(); i < n; i++) {
	    model.addElement(standardArcroles.get(i));
	}
	// Both text fields are cleared and select mode is forced, so a reused panel shows none of its
	// earlier input.
	expressionField.setText("");
	arcroleField.setText("");
        modeComboBox.setSelectedIndex(MODE_SELECT_ARCROLE);
        modeChanged();
    }

    /**
     * Arcroleの設定方法に対して、具体的なArcroleが選択または入力されているかどうかを戻す。
     * @return Arcroleの設定方法に対して、具体的なArcroleが選択または入力されているかどうか
     */
    public boolean isArcroleSpecified() {
        // True for select and typed-URI modes, false in expression mode.
        int mode = modeComboBox.getSelectedIndex();
        return mode == MODE_SELECT_ARCROLE || mode == MODE_SPECIFY_ARCROLE;
    }

    /**
     * 選択されたArcroleを戻す。
     * @return 選択されたArcrole
     */
    public String getSelectedArcrole() {
        // In select mode this can return null if the list has no selection. In URI mode it returns
        // the field text untrimmed, even though validateForms trims it. In expression mode it
        // returns null.
        int mode = modeComboBox.getSelectedIndex();
        if (mode == MODE_SELECT_ARCROLE) {
            return (String) arcroleComboBox.getSelectedItem();
        } else if (mode == MODE_SPECIFY_ARCROLE) {
            return arcroleField.getText();
        }
        return null;
    }

    /**
     * 選択されたArcroleを設定する。
     * @param arcrole 選択されたArcrole
     */
    public void setSelectecArcrole(String arcrole) {
        // A value already in the list is selected there. Any other value goes into the URI field
        // with URI mode. Example: after initialize, the parent-child arcrole is among the defaults
        // and selects select mode, while an unlisted URI switches to URI mode. The other field is
        // not cleared.
        DefaultComboBoxModel model = (DefaultComboBoxModel) arcroleComboBox.getModel();
        int index = model.getIndexOf(arcrole);
        if (index != -1) {
            arcroleComboBox.setSelectedItem(arcrole);
            modeComboBox.setSelectedIndex(MODE_SELECT_ARCROLE);
        } else {
            this.arcroleField.setText(arcrole);
            modeComboBox.setSelectedIndex(MODE_SPECIFY_ARCROLE);
        }
        modeChanged();
    }

    /**
     * Arcroleの式を戻す。
     * @return Arcroleの式を戻す
     */
    public String getArcroleExpression() {
        int mode = modeComboBox.getSelectedIndex();
        if (mode == MODE_SPECIFY_ARCROLE_EXPR) {
            return expressionField.getText();
        }
        return null;
    }

    /**
     * Arcroleの式を設定する。
     * @param expr Arcroleの式
     */
    public void setArcroleExpression(String expr) {
        // Switches to expression mode and overwrites the expression text.
        modeComboBox.setSelectedIndex(MODE_SPECIFY_ARCROLE_EXPR);
        expressionField.setText(expr);
        modeChanged();
    }

    /**
     * Select mode with no selection, or URI mode with blank trimmed text, reports an error event
     * at level 0 pointing at the offending component. Expression mode delegates to
     * FormulaFormValidationUtils.validateExpression. An event at level 0, the level this method
     * gives its own errors, is reported; any other level falls through to notifyValid. Each
     * reporting branch returns early, so notifyValid is reached only when no error was sent.
     */
    public void validateForms() {
        int mode = modeComboBox.getSelectedIndex();
        if (mode == MODE_SELECT_ARCROLE && this.arcroleComboBox.getSelectedIndex() == -1) {
            notifyValidationResult(
                new FormValidationEvent(this, 
                    0, 
                    MessageCreator.createMessage("formulaEditor.errSpecifyArcrole"), 
                    arcroleComboBox));
            return;
        } else if (mode == MODE_SPECIFY_ARCROLE) {
            String sarc = this.arcroleField.getText().trim();
            if (sarc.length() == 0) {
		notifyValidationResult(
	            new FormValidationEvent(this, 
	                0, 
	                MessageCreator.createMessage("formulaEditor.errSpecifyArcrole"), 
	                arcroleField));
		return;
            }
        } else if (mode == MODE_SPECIFY_ARCROLE_EXPR) {
            String expr = this.expressionField.getText();
            FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, expressionField, expr, false);
            if (event.getErrorLevel() == 0) {
        	notifyValidationResult(event);
        	return;
            }
        }
        notifyValid();
    }

    /**
     * Arcroleの値を設定する。
     * @param roleInfo Arcroleの設定方法に対応する<code>FLRoleInfo</code>
     */
    public void setRoleInfo(FLRoleInfo roleInfo) {
        // Dispatches on the info type. A plain role value goes through setSelectecArcrole and an
        // expression goes through setArcroleExpression. Any other type leaves the panel unchanged.
        if (roleInfo.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE) {
            FLRoleType type = (FLRoleType)roleInfo;
            setSelectecArcrole(type.getValue());
        } else if (roleInfo.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION) {
            FLRoleExpression expr = (FLRoleExpression)roleInfo;
            setArcroleExpression(expr.getExpression());
        }
    }

}
