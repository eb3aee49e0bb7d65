/*
 * Shows an XPath-style expression as read-only styled text in which variable references get colors
 * and concept labels. Callers store the variables and expression with the setters, then call
 * updateTextPane (which initialize also does) to redraw. updateTextPane maps each "$name" of a
 * fact variable to its target concept string. It then passes the expression and map to a
 * FormulaResourceUtils helper, which feeds text pieces to an inner handler. The handler empties
 * the document and appends each piece in the normal, label or variable style.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * The text pane serves only as a display; every change goes through updateTextPane instead of user
 * typing.
 */
public class LabelExpressionPane extends JTextPane {

    protected FLVariableSet variableSet;

    protected EditingVariable[] editingVariables;

    protected FormulaLinkModel formulaLinkModel;

    protected FormulaEditorView editorView;

    protected javax.swing.text.Style normalStyle;

    protected javax.swing.text.Style labelStyle;

    protected javax.swing.text.Style variableStyle;

    protected javax.swing.text.Style errorStyle;

    protected String expr;

    /**
     * Rebuilt on each updateTextPane call: the key is "$" plus the variable name and the value is
     * its concept string.
     */
    protected Map variableNameLabelMap = new HashMap();

    public LabelExpressionPane() {
        this(null);
    }

    /**
     * A null font falls back to the pane's current font, and each of the four styles copies its
     * family and size.
     */
    public LabelExpressionPane(Font labelFont) {
        super();
        setEditable(false);
        StyleContext styleContext = new StyleContext();
        if (labelFont == null) {
            labelFont = getFont();
        }
        // The styles are added with the default style of a separate StyleContext as their parent,
        // and only color differs between them.
        javax.swing.text.Style defStyle = styleContext.getStyle(StyleContext.DEFAULT_STYLE);
        normalStyle = addStyle("normal", defStyle);
        StyleConstants.setFontFamily(normalStyle, labelFont.getFamily());
        StyleConstants.setFontSize(normalStyle, labelFont.getSize());
        
        labelStyle = addStyle("label", defStyle);
        StyleConstants.setFontFamily(labelStyle, labelFont.getFamily());
        StyleConstants.setFontSize(labelStyle, labelFont.getSize());
        StyleConstants.setForeground(labelStyle, Color.BLUE);
        
        variableStyle = addStyle("variable", defStyle);
        StyleConstants.setFontFamily(variableStyle, labelFont.getFamily());
        StyleConstants.setFontSize(variableStyle, labelFont.getSize());
        StyleConstants.setForeground(variableStyle, FormulaColoredString.COLOR_VARIABLE_NAME);

        errorStyle = addStyle("error", defStyle);
        StyleConstants.setFontFamily(errorStyle, labelFont.getFamily());
        StyleConstants.setFontSize(errorStyle, labelFont.getSize());
        StyleConstants.setForeground(errorStyle, Color.RED);
    }

    /**
     * Must run before any updateTextPane call that reaches a fact variable, since the label lookup
     * dereferences formulaLinkModel and editorView.
     */
    public void initialize(FormulaLinkModel formulaLinkModel, FormulaEditorView editorView, FLVariableSet variableSet) {
        this.formulaLinkModel = formulaLinkModel;
        this.editorView = editorView;
        this.variableSet = variableSet;
        updateTextPane();
    }

    public EditingVariable[] getEditingVariables() {
        return editingVariables;
    }

    /**
     * Stores the variables only; the display changes on the next updateTextPane call.
     */
    public void setEditingVariables(EditingVariable[] editingVariables) {
        this.editingVariables = editingVariables;
    }

    public String getExpression() {
        return expr;
    }

    /**
     * Stores the expression only; call updateTextPane to redraw it.
     */
    public void setExpression(String expr) {
        this.expr = expr;
    }

    public void clear() {
        setText("");
    }

    /**
     * Rebuilds the whole document from scratch, since the handler created below first removes any
     * existing text.
     */
    public void updateTextPane() {
        // Missing variables or an empty expression leave an empty pane instead of partial output.
        if ((editingVariables == null) || (expr == null) || (expr.length() == 0)) {
            setText("");
            return;
        }
        StyledDocument doc = this.getStyledDocument();
        // Cleared first so labels from a previous variable list cannot remain in the map.
        variableNameLabelMap.clear();
        // The label map takes a concept string only for a variable whose arc destination is a fact
        // variable; any other variable gets no map entry.
        for (int i = 0, n = editingVariables.length; i < n; i++) {
            EditingVariable editingVar = editingVariables[i];
            String varName = editingVar.toString();
            GNLLinkObject destLinkObj = editingVar.getLinkModel().getDestinationLinkObject();
            // Only fact variables have a target concept to look up, so other variable kinds get no
            // label.
            if (destLinkObj instanceof FLFactVariable) {
                FLFactVariable factVar = (FLFactVariable)destLinkObj;
                String conceptName = FormulaResourceUtils.getTargetConceptString(factVar, 
                        formulaLinkModel.getInputTaxonomySet().getTaxonomySet(), 
                        editorView, 
                        editorView.getInputTaxonomyEditorView());
                // A fact variable without a resolvable concept gets no entry and is not given a
                // label.
                if (conceptName != null) {
                    // For example, variable "a" whose concept resolves to "Sales" gives the entry
                    // "$a" -> "Sales".
                    variableNameLabelMap.put(new StringBuffer("$").append(varName).toString(), conceptName);
                }
            }
        }
        
        // The helper walks the expression and calls the handler's append methods in text order, so
        // pieces arrive left to right.
        FormulaResourceUtils.getExpressionVariableLabelReplaced(expr, variableNameLabelMap,
                new ExpressionVariableRelaceHandlerImpl(doc));
    }
    
    /**
     * Writes each piece at the current end of the document, so the order of callbacks sets the
     * order of the displayed text.
     */
    private class ExpressionVariableRelaceHandlerImpl implements FormulaResourceUtils.ExpressionVariableReplaceHandler {
        StyledDocument doc;
        public ExpressionVariableRelaceHandlerImpl(StyledDocument doc) {
            this.doc = doc;
            // Clears the document here so that each new handler starts from an empty pane.
            try {
                if (doc.getLength() > 0) {
                    doc.remove(0, doc.getLength());
                }
            } catch (BadLocationException e) {
            }
        }

        public void appendOtherString(String s) {
            try {
                doc.insertString(doc.getLength(), s, normalStyle);
            } catch (BadLocationException e) {
            }
        }

        /**
         * Wraps the label in brackets, so "Sales" appears as "[Sales]" in blue.
         */
        public void appendVariableLabel(String s) {
            try {
                doc.insertString(doc.getLength(), "["+s+"]", labelStyle);
            } catch (BadLocationException e) {
            }
        }
        
        public void appendVariableName(String s) {
            try {
                doc.insertString(doc.getLength(), s, variableStyle);
            } catch (BadLocationException e) {
            }
        }
    };

}
