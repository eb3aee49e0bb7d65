/*
 * Edits one assertion message label using these controls: a message-type (arcrole) combo, a
 * label-role combo, an editable language combo, a tree of the resource's variables and an
 * expression editor. `initialize` takes a variable set or consistency assertion and picks the type
 * manager for the resource's taxonomy set, falling back to the recommendation manager. It fills
 * both combos from that manager, applies variable renames from the given map and selects the
 * values carried by the label info. `getResultLabelInfo` returns a copy of that label info holding
 * the current control values. The generate button builds message text from the expression given to
 * `setExpression` and inserts it into the editor. It acts only after the editor view and link
 * model setters have been called.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.assertionmessage;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.EditingVariableSelectionListener;
import com.belnonex.xml.xbrl.tool.formula.panel.VariableTreePanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaMessageUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class AssertionMessageEditPanel extends FormValidationPanel implements EditingVariableSelectionListener {

    private JComboBox messageTypeComboBox;
    private JComboBox labelLangCmb;
    private JComboBox labelRoleCmb;
    private AutoCompleteManager compManager;
    private GenericLabelInfo labelInfo;
    private ExpressionEditPanel messageEditPanel;
    private VariableTreePanel variableTreePanel;
    private JPanel variableTreeParentPanel;
    /**
     * Null until `initialize`. While it is null, the renderers fall back to `URIUtils.getFileName`
     * and `updateButton` leaves the button unchanged.
     */
    private AssertionMessageTypeManager asTypeManager;
    private JButton generateMessageButton;
    private FormulaLinkModel formulaLinkModel;
    private FormulaEditorView formulaEditorView;
    private FormulaLinkbaseEditability editability;

    /**
     * Set only by `initialize`, and only to a variable set or consistency assertion; the generate
     * button stays disabled while it is null.
     */
    private FLResource resource;
    /**
     * The expression passed in through `setExpression`. It decides whether a message can be
     * generated and is the input to message generation; it is separate from the text shown in the
     * message editor.
     */
    private String expression;

    static {
        // Registers the formula editor bundle once per class load so the `MessageCreator` keys
        // used by this panel can be resolved.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                AssertionMessageEditPanel.class.getClassLoader());
    }

    /**
     * Creates a new AssertionMessageEditPanel object.
     */
    public AssertionMessageEditPanel(AutoCompleteManager compManager) {
        // Delegates with a new `FormulaTreeNodeCreator` for the variable tree.
        this(compManager, new FormulaTreeNodeCreator());
    }

    /**
     * Creates a new AssertionMessageEditPanel object.
     */
    public AssertionMessageEditPanel(AutoCompleteManager compManager, FormulaTreeNodeCreator creator) {

        super();
        setLayout(new BorderLayout());

        this.compManager = compManager;
        // The language combo is built and registered under the same "label.lang" key and starts at
        // the JVM default language. It is editable, so codes outside `LanguageCodes` can be typed
        // in.
        labelLangCmb = this.compManager.createJComboBox("label.lang", LocaleUtils.LANGUAGE_CODES,
                Locale.getDefault().getLanguage());
        labelLangCmb.setEditable(true);
        labelLangCmb.setPreferredSize(new Dimension(70, 20));
        this.compManager.register("label.lang", labelLangCmb);

        messageTypeComboBox = new SizeAdjustComboBox(new DefaultComboBoxModel());
        // Changing the message type re-evaluates whether the generate button may be enabled,
        // because enabling depends on the selected arcrole.
        messageTypeComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        updateButton();
                    }
                });
        // Shows the manager's label for an arcrole, or the last path part of the arcrole URI when
        // there is no manager or no label; values that are not strings keep the default rendering.
        messageTypeComboBox.setRenderer(new DefaultListCellRenderer() {
                    public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {

                        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                        if (value instanceof String) {

                            String arcrole = (String) value;
                            String name = null;

                            if (asTypeManager != null) {
                                name = asTypeManager.getLabelForArcrole(arcrole);
                            }

                            if (name == null) {
                                name = URIUtils.getFileName(arcrole);
                            }

                            setText(name);
                        }

                        return (this);
                    }
                });

        labelRoleCmb = new SizeAdjustComboBox(new DefaultComboBoxModel());
        labelRoleCmb.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        updateButton();
                    }
                });

        // Same labelling rule as the message-type renderer, but it uses the manager's role labels.
        labelRoleCmb.setRenderer(new DefaultListCellRenderer() {
                    public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {

                        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                        if (value instanceof String) {

                            String role = (String) value;
                            String name = null;

                            if (asTypeManager != null) {
                                name = asTypeManager.getLabelForRole(role);
                            }

                            if (name == null) {
                                name = URIUtils.getFileName(role);
                            }

                            setText(name);
                        }

                        return (this);
                    }
                });

        JLabel typeLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelMessageType") + " : ");
        JLabel langLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelLanguage") + " : ");
        JLabel roleLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelRole") + " : ");

        SwingUtils.arrangePreferredSize(new JComponent[] { typeLabel, langLabel, roleLabel });

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(typeLabel);
        typePanel.add(messageTypeComboBox);

        JPanel rolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rolePanel.add(roleLabel);
        rolePanel.add(labelRoleCmb);

        JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        languagePanel.add(langLabel);
        languagePanel.add(labelLangCmb);

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(typePanel, BorderLayout.NORTH);
        northPanel.add(rolePanel, BorderLayout.CENTER);
        northPanel.add(languagePanel, BorderLayout.SOUTH);

        JPanel centerPanel = new JPanel(new BorderLayout());

        variableTreePanel = new VariableTreePanel(creator, false);
        // The tree also lists variables of child formulas, so renames and selections cover them
        // too.
        variableTreePanel.setIncludeChildFormulaVariables(true);

        variableTreeParentPanel = new JPanel(new BorderLayout());
        variableTreeParentPanel.add(variableTreePanel, BorderLayout.NORTH);
        variableTreeParentPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("formulaEditor.labelVariables")));
        variableTreePanel.setPreferredSize(new Dimension(200, 150));
        // Tree selections come back through `variableSelectionChanged`, which passes the selected
        // names to the message editor.
        variableTreePanel.setSelectionListener(this);

        messageEditPanel = new ExpressionEditPanel();

        JPanel messagePanel = new JPanel(new BorderLayout());
        messagePanel.add(messageEditPanel, BorderLayout.CENTER);
        messagePanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("formulaEditor.labelMessage")));

        centerPanel.add(variableTreeParentPanel, BorderLayout.NORTH);
        centerPanel.add(messagePanel, BorderLayout.CENTER);

        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        generateMessageButton = new JButton(MessageCreator.createMessage("formulaEditor.labelGenerateMessage"));

        // The generate button sits in the expression editor's extension panel, whose layout is
        // replaced with `BorderLayout` so the button row goes at the top.
        JPanel extentionTopPanel = messageEditPanel.getExtensionPanel();
        extentionTopPanel.setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(generateMessageButton);
        extentionTopPanel.add(buttonPanel, BorderLayout.NORTH);

        generateMessageButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        generateMessage();
                    }
                });

        addFormComponent(this);

    }

    /**
     * Requires a prior `initialize`. It copies the original label info and overwrites its text,
     * language, arcrole and role with the control values, so the stored label info stays
     * unchanged.
     */
    public GenericLabelInfo getResultLabelInfo() {

        if (labelInfo == null) {
            throw (new IllegalStateException("GenericLabelInfo object is not set"));
        }

        GenericLabelInfo info = new GenericLabelInfo(labelInfo);
        info.setLabel(messageEditPanel.getExpression());
        info.setLanguage((String) labelLangCmb.getSelectedItem());
        info.setArcrole((String) messageTypeComboBox.getSelectedItem());
        info.setLabelRole((String) labelRoleCmb.getSelectedItem());

        return (info);
    }

    /**
     * Stores `labelInfo` before checking the resource, so a rejected resource still leaves the new
     * label info in place. Each combo is emptied before refilling, so repeated calls do not pile
     * up entries.
     */
    public void initialize(FLResource resource, GenericLabelInfo labelInfo, Map map) {

        this.labelInfo = labelInfo;

        if ((resource instanceof FLVariableSet) || (resource instanceof FLConsistencyAssertion)) {
            this.resource = resource;
        } else {
            throw (new IllegalArgumentException("Illegal argument : " + resource));
        }

        variableTreePanel.setResource(resource);

        // Prefers a manager tied to the resource's taxonomy set; the recommendation manager is
        // used only when none is found.
        asTypeManager = AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(
                FormulaResourceUtils.getTaxonomySet(resource));

        if (asTypeManager == null) {
            asTypeManager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
        }

        String[] arcroles = asTypeManager.getAvailableArcroles();

        messageTypeComboBox.removeAllItems();

        for (int i = 0; i < arcroles.length; i++) {
            messageTypeComboBox.addItem(arcroles[i]);
        }

        String[] roles = asTypeManager.getAvailableRoles();
        labelRoleCmb.removeAllItems();

        for (int i = 0; i < roles.length; i++) {
            labelRoleCmb.addItem(roles[i]);
        }

        // The map is keyed by each variable's link model. Every tree variable with an entry takes
        // that entry's name, and the whole tree is then marked changed so the new names show.
        if (map != null) {

            EditingVariable[] vars = variableTreePanel.getAllEditingVariables();

            for (int i = 0; i < vars.length; i++) {

                EditingVariable var = vars[i];
                EditingVariable newVar = (EditingVariable) map.get(var.getLinkModel());

                if (newVar != null) {
                    var.setName(newVar.getName());
                }

            }

            JTreeUtils.nodeAndDescendantChanged((DefaultTreeModel) variableTreePanel.getTree().getModel(),
                    (TreeNode) variableTreePanel.getTree().getModel().getRoot());

        }

        // With no stored language, the first item is chosen.
        if (labelInfo.getLanguage() != null) {
            labelLangCmb.setSelectedItem(labelInfo.getLanguage());
        } else {
            labelLangCmb.setSelectedIndex(0);
        }

        // A stored arcrole is kept only if the manager accepts it as an assertion message arcrole;
        // otherwise index 0 is used. This needs at least one arcrole, because
        // `JComboBox.setSelectedIndex(0)` throws on an empty list. The same applies to roles
        // below.
        if ((labelInfo.getArcrole() != null) && asTypeManager.isAssertionMessageArcrole(labelInfo.getArcrole())) {
            messageTypeComboBox.setSelectedItem(labelInfo.getArcrole());
        } else {
            messageTypeComboBox.setSelectedIndex(0);
        }

        if ((labelInfo.getLabelRole() != null) && asTypeManager.isAssertionMessageRole(labelInfo.getLabelRole())) {
            labelRoleCmb.setSelectedItem(labelInfo.getLabelRole());
        } else {
            labelRoleCmb.setSelectedIndex(0);
        }

        messageEditPanel.setExpression(labelInfo.getLabel());
        updateButton();

    }

    /**
     * Re-checks the button, since the stored expression is one of its three conditions.
     */
    public void setExpression(String expression) {
        this.expression = expression;
        updateButton();
    }

    /**
     * The button is enabled only when all three hold: the selected arcrole equals the manager's
     * unsatisfied-message arcrole, a resource is set, and `canGenerateMessage` accepts the
     * expression. `equals` is called on the manager's arcrole, so an empty selection gives false.
     */
    private void updateButton() {

        if (asTypeManager != null) {
            generateMessageButton.setEnabled(
                asTypeManager.getUnsatisfiedMessageArcrole().equals(messageTypeComboBox.getSelectedItem()) &&
                (resource != null) && FormulaMessageUtils.canGenerateMessage(expression));
        }

    }

    public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
        this.formulaEditorView = formulaEditorView;
        variableTreePanel.setFormulaEditorView(formulaEditorView);
    }

    /**
     * These setters pass their value on to the variable tree as well; `generateMessage` needs both
     * the link model and the editor view.
     */
    public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
        this.formulaLinkModel = formulaLinkModel;
        variableTreePanel.setFormulaLinkModel(formulaLinkModel);
    }

    public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
        this.editability = editability;
        variableTreePanel.setFormulaLinkbaseEditability(editability);
    }

    protected void generateMessage() {

        if ((formulaLinkModel == null) || (formulaEditorView == null)) {
            return;
        }

        if (!FormulaMessageUtils.canGenerateMessage(expression)) {
            return;
        }

        String language = (String) labelLangCmb.getSelectedItem();

        // Saves the current languages of the resource and taxonomy views, switches both to the
        // chosen language for the duration of `createDocumentation`, and then restores the saved
        // values.
        String resourceLang = formulaEditorView.getFormulaResourceEditorView().getLanguage();
        String taxonomyLang = formulaEditorView.getInputTaxonomyEditorView().getLanguage();
        formulaEditorView.getFormulaResourceEditorView().setLanguage(language);
        formulaEditorView.getInputTaxonomyEditorView().setLanguage(language);

        String message = FormulaMessageUtils.createDocumentation(formulaLinkModel, formulaEditorView,
                variableTreePanel.getAllEditingVariables(), expression, language);

        formulaEditorView.getFormulaResourceEditorView().setLanguage(resourceLang);
        formulaEditorView.getInputTaxonomyEditorView().setLanguage(taxonomyLang);

        if (message != null) {

            JTextComponent component = messageEditPanel.getExpressionField();

            try {
                // Inserts at the caret and does not replace the existing text. A bad position is
                // ignored, so the message is simply not inserted.
                component.getDocument().insertString(component.getCaretPosition(), message, null);
            } catch (BadLocationException e) {
                // ignore
            }

        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {

        // Checks run in order and stop at the first failure: the message must not be blank (for
        // example "   " fails), then the expression must pass validation, then a language must be
        // present.
        String expStr = messageEditPanel.getExpression();

        if ((expStr == null) || (expStr.trim().length() == 0)) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errSpecifyMessage"),
                    messageEditPanel.getErrorTargetComponent()));

            return;
        }

        FormValidationEvent ok = FormulaFormValidationUtils.validateExpression(this,
                messageEditPanel.getErrorTargetComponent(), expStr, false);

        // A result at level 0, the level this method uses for its own errors, is reported and ends
        // validation; a result at any other level falls through to the language check.
        if (ok.getErrorLevel() == 0) {
            notifyValidationResult(ok);

            return;
        }

        // The combo is editable, so the selected item can be empty typed text, and that is
        // rejected here.
        String lang = (String) labelLangCmb.getSelectedItem();

        if ((lang == null) || (lang.length() == 0)) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.inputLang"), labelLangCmb));

            return;
        }

        notifyValid();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.EditingVariableSelectionListener#variableSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable[])
     */
    public void variableSelectionChanged(Object source, EditingVariable[] vars) {

        // Passes each selected variable's `toString` text to the message editor, in selection
        // order.
        String[] s = new String[vars.length];

        for (int i = 0; i < s.length; i++) {
            s[i] = vars[i].toString();
        }

        messageEditPanel.setSelectedVariableNames(s);
    }

}
