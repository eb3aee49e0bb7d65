/*
 * Builds a single undoable command that adds an XBRL mapping formula when concepts are dropped on
 * an output concept. createCommand resolves the drop target to a non-abstract item element
 * declaration and ignores drops that come from the output taxonomy pane itself. It then collects
 * the dropped element declarations and picks an xlink:role: a default, the only role the formula
 * assertion pane offers, or one the user chooses in a dialog. createMappingFormulaCommand then
 * builds a formula element whose concept aspect names the target, adds one fact variable per
 * dropped concept, and writes the value expression as a sum or a concat. Every path that declines
 * to build a command returns null.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaConceptAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSettingCreator;
import com.belnonex.xml.xbrl.tool.formula.panel.TargetXLinkRoleSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Output Taxonomy drag-and-drop handler.
 *
 * Input data : Concept (ElementDecl).
 */
public class OutputTaxonomyDndHandlerImpl extends FormulaDnDHandlerBase {

    /** Constructor. */
    public OutputTaxonomyDndHandlerImpl(EditorPane editorPane) {
        super(editorPane);
    }

    /** Creates Command object.
     * @param ftObj the data transfer object.
     * @param ledi Formula link base editability.
     * @param target the drop target object.
     * @param childIx the child Link index.
     * @return the command holder, or null if no command is created.
     */
    public FormulaCommandHolder createCommand(FormulaTransferObject ftObj,
        FormulaLinkbaseEditability ledi, Object target, int childIx) {
        // The holder stays null on every early exit, so a null return means the drop produces
        // nothing.
        FormulaCommandHolder cmdHolder = null;
        if (target == null) {
            return cmdHolder;
        }

        // Rearranging items inside the output taxonomy pane never creates a formula.
        if (ftObj.getSource() instanceof OutputTaxonomyPane) {
            // Drag and drop in Output Taxonomy pane
            return cmdHolder;
        }

        ElementDecl elemDataDecl = null;
        // Three kinds of target can yield a concept: a link model whose relation anchor is an
        // element declaration, a primary item, or a bare ElementDecl. Any other target leaves
        // elemDataDecl null and is rejected below.
        if (target instanceof LinkModel) {
            LinkModel linkModel = (LinkModel) target;
            if (linkModel.getLink() instanceof RelationLink) {
                Anchor anchor = ((RelationLink)
                    linkModel.getLink()).getAnchor();
                // Anchor type 1: element declaration
                if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                    // The cast is only reached after the anchor type check confirms an element
                    // declaration.
                    elemDataDecl = (ElementDecl) anchor;
                }
            }
        } else if (target instanceof PrimaryItem) {
            elemDataDecl = ((PrimaryItem) target).getElementDecl();
        } else if (target instanceof ElementDecl) {
            elemDataDecl = (ElementDecl) target;
        }
        // The target must be a non-abstract item concept.
        if ((elemDataDecl == null) || (elemDataDecl.isAbstract())
            || (!elemDataDecl.isItemDecl())) {
            return cmdHolder;
        }

        // Get xsd:element from the DnD transfer.
        ElementDecl[] elementDecls = getElementDeclsFromTransferObj(ftObj,
            false, true, false, false);
        // With no dropped concepts there would be no variables and no value expression, so no
        // command is built.
        if (elementDecls.length == 0) {
            return cmdHolder;
        }
        // Display the xlink:role selection dialog, if needed.
        Linkbase targetLinkbase = ledi.getFirstEditableFormulaLinkbase();
        // This role is kept when the assertion pane is not found or it reports no roles.
        String xLinkRole = "http://www.xbrl.org/2008/role/link";
        // The pane is looked up by id among the parent's panes, and the null check below handles
        // its absence.
        FormulaAssertionPane formulaAssertionPane = (FormulaAssertionPane)
            FrameworkUtils.getEditorPaneById(editorPane.getParent(),
                "formula.pane.formulaassertion");
        if (formulaAssertionPane != null) {
            String[] xLinkRoles =
                formulaAssertionPane.getAvailableXLinkRoles();
            // A single available role is used without asking, and only two or more roles trigger
            // the selection dialog.
            if (xLinkRoles.length == 1) {
                xLinkRole = xLinkRoles[0];
            } else if (xLinkRoles.length > 1) {
                TaxonomySet outputTaxonomySet =
                    ledi.getFormulaTaxonomySet();
                EditorView outputResourceModelEditorView =
                    formulaEditorView.getFormulaResourceEditorView();
                TargetXLinkRoleSelectionPanel selectionPanel =
                    new TargetXLinkRoleSelectionPanel(
                        xLinkRoles,
                        outputTaxonomySet,
                        outputResourceModelEditorView);
                OKCancelDialog dialog = new OKCancelDialog(
                    SwingUtils.getFrameAncestor(editorPane
                        .getComponent()),
                    MessageCreator.createMessage(
                        "formulaEditor.labelSelectXLinkRole"),
                    selectionPanel);
                // The dialog is packed before centering so that its final size is known when it is
                // positioned over the frame.
                dialog.pack();
                SwingUtils.centeringComponent(
                    SwingUtils.getFrameAncestor(editorPane.getParent()
                        .getComponent()), dialog);
                dialog.setVisible(true);
                dialog.dispose();
                // On cancel nothing is returned, and because the schema imports and prefix
                // registrations happen only in createMappingFormulaCommand, none of them have run
                // yet.
                if (!dialog.isAccepted()) {
                    return cmdHolder;
                }
                xLinkRole = selectionPanel.getSelectedXLinkRole();
            }
        }
        // Construct a Formula and associated objects.
        cmdHolder = createMappingFormulaCommand(ledi,
            targetLinkbase, xLinkRole, elementDecls, elemDataDecl);
        return cmdHolder;
    }

    /**
     * Creates a command for adding the mapping formula.
     * 
     * @param ledi
     *            editability object.
     * @param targetLinkbase
     *            linkbase.
     * @param linkRole
     *            link role.
     * @param elementDecls
     *            Array of ElementDecl.
     * @param elemDataDecl formula concept.
     * @return the command for adding the mapping formula.
     */
    private FormulaCommandHolder createMappingFormulaCommand(
        FormulaLinkbaseEditability ledi,
        Linkbase targetLinkbase,
        String linkRole,
        ElementDecl[] elementDecls,
        ElementDecl elemDataDecl) {

        // Import the required standard schemas (formula, filter, variable), if
        // it is not already imported.
        FormulaXMLUtils.importStandardSchemaWhenNeeded(ledi,
            "http://xbrl.org/2008/formula");
        // These imports and the prefix registration below are called directly while the command is
        // being built, before anything is added to the sequence command.
        FormulaXMLUtils.importStandardSchemaWhenNeeded(ledi,
            "http://xbrl.org/2008/filter/concept");
        FormulaXMLUtils.importStandardSchemaWhenNeeded(ledi,
            "http://xbrl.org/2008/variable");
        FormulaResourceUtils.registerNamespacePrefixWhenNeeded(targetLinkbase,
            elemDataDecl);

        // The sequence groups the formula add and every fact variable add under one label, so they
        // form a single step.
        DefaultSequenceCommand sequenceCmd = new FormulaSequenceCommand(
            editorPane, MessageCreator.createMessage(
                "formulaEditor.comAddFormula"));
        FormulaCommandHolder cmdHolder =
            new FormulaCommandHolder(sequenceCmd);
        FormulaOutputSetting outputSetting = new FormulaOutputSetting();

        // The concept aspect set to the drop target's namespace and name is what the formula's
        // output setting declares.
        FormulaConceptAspect conceptAspect = new FormulaConceptAspect();
        conceptAspect.setConceptName(new QName(
            elemDataDecl.getNamespace(), elemDataDecl.getName()));
        outputSetting.addAspect(conceptAspect);

        // A fresh document owns all the nodes built here. The finished formula element is then
        // passed to the add command for the target linkbase.
        Document sourceDocumentForFormulaResource =
            ledi.getDocumentBuilder().newDocument();
        DocumentFragment outputSettingElementFragment =
            FormulaOutputSettingCreator.createOutputSettingFragment(
                sourceDocumentForFormulaResource,
                targetLinkbase,
                outputSetting);

        Element formulaResourceElement =
            FormulaXMLUtils.createElementNS(targetLinkbase,
                sourceDocumentForFormulaResource,
                "http://xbrl.org/2008/formula",
                "formula");
        // The aspectModel value is derived from the input taxonomy set, not from the output
        // taxonomy.
        formulaResourceElement.setAttributeNS(null,
            "aspectModel", FormulaResourceUtils
            .getAspectModelDefaultValue(ledi.getFormulaLinkModel()
                .getInputTaxonomySet().getTaxonomySet()));
        formulaResourceElement.setAttributeNS(null,
            "implicitFiltering", "true");
        // The fragment's children, that is the output setting elements, become children of the
        // formula element.
        formulaResourceElement.appendChild(outputSettingElementFragment);

        GeneralFormulaResourceAddCommand command =
            new GeneralFormulaResourceAddCommand(
                editorPane, targetLinkbase, linkRole,
                formulaResourceElement,
                MessageCreator.createMessage(
                    "formulaEditor.comAddFormula"));
        sequenceCmd.addCommand(command);
        // The selection target wraps the formula add command, the same command each fact variable
        // is later tied to.
        cmdHolder.addSelectionTarget(
            new FormulaResourceAddCommandArgumentProvider(command));

        // Create multiple fact variables.
        StringBuffer formulaTxt = new StringBuffer();
        // Check whether all concepts are numeric items.
        boolean numeric = true;
        // numeric stays true only if every dropped concept is a numeric item, and the first
        // non-numeric concept ends the check.
        for (int i = 0; i < elementDecls.length; i++) {
            if (!elementDecls[i].isNumericItemDecl()) {
                numeric = false;
                break;
            }
        }

        // Here is how the expression comes out. With two numeric concepts named a and b the result
        // is "$a + $b". With two non-numeric concepts it is "<prefix>:concat($a, $b)". A single
        // concept of either kind gives just "$a".
        if (!numeric && (elementDecls.length > 1)) {
            final String concatPrefix = "http://www.w3.org/2005/xpath-functions";
            // An existing prefix for the XPath functions namespace is reused. Otherwise one is
            // added with "fn" as the suggested name, and the returned prefix is what gets written.
            String prefixName = targetLinkbase.getNamespacePrefix(concatPrefix);
            if ((prefixName == null) || (prefixName.length() == 0)) {
                prefixName = FormulaXMLUtils.putNewPrefix(targetLinkbase,
                    "fn", "http://www.w3.org/2005/xpath-functions");
            }
            formulaTxt.append(prefixName);
            formulaTxt.append(':');
            formulaTxt.append("concat(");
        }

        // This set collects every variable name issued so far and is passed into each call of the
        // name generator.
        Set existedNameSet = new HashSet();
        for (int i = 0; i < elementDecls.length; i++) {
            // Construct a variable name.
            ElementDecl elemFin = elementDecls[i];
            QName varName = FormulaResourceUtils
                .getDefaultVariableNameFromConcept(
                    elemFin,
                    getFormulaEditorView().getInputTaxonomyEditorView(),
                    getFormulaEditorView().getDefaults()
                        .getDefaultVariableNameSetting(), existedNameSet);
            existedNameSet.add(varName);

            // Create a fact variable.
            if (!addFactVariableCommand(sequenceCmd,
                null,
                new FormulaResourceAddCommandArgumentProvider(command),
                ledi,
                targetLinkbase,
                linkRole,
                elemFin,
                varName)) {
                return null;
            }
            // Add to the formula resource.
            if (i > 0) {
                if (numeric) {
                    formulaTxt.append(" + ");
                } else {
                    formulaTxt.append(", ");
                }
            } else {
                // The first variable's name also becomes the formula's source attribute.
                formulaResourceElement.setAttributeNS(null,
                    "source", varName.toString());
            }
            formulaTxt.append('$');
            formulaTxt.append(varName.toString());
        }

        // Terminate "concat()", if necessary.
        if (!numeric && (elementDecls.length > 1)) {
            // This closes the "concat(" opened before the loop, under the same condition.
            formulaTxt.append(")");
        }

        // Set formula text to the output formula element.
        formulaResourceElement.setAttributeNS(
            null, "value", formulaTxt.toString());

        // The holder carries the sequence command and the formula selection target.
        return cmdHolder;
    }
}
