/*
 * Swing panel for the segment/scenario (OCC) aspect of a formula. The user picks a source variable
 * and one of three rules: an XML fragment edited in a tree, an expression typed in a text field,
 * or empty. A rule combo box of message keys switches a card layout whose card names are those
 * same keys, and each switch reruns validation. initialize binds a FormulaOCCAspect, builds a
 * throwaway instance and scenario whose namespace prefixes copy the XBRL document's, and loads the
 * aspect into the controls. validateForms checks a fragment by loading it into that scenario,
 * updateAspect writes the chosen rule and value back, and a wrapped prefix editor re-copies the
 * prefixes after each successful edit.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentTreePanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOCCAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The aspect panel class for OCC aspect.
 */
public class FormulaOccAspectPanel extends FormulaAspectPanelBase {

	/** Rule keys for the rule selection combo box. */
	private static final String[] RULE_ARRAY = {
			"formulaEditor.labelSpecifyXMLFragment",
			"formulaEditor.labelSpecifyExpression",
			"formulaEditor.labelSpecifyEmpty" };

	/** Combo box for rule selection. */
	private JComboBox ruleComboBox;

	/** Flow component source combo use to select variable. */
	private FormulaSourceComboBox sourceComboBox;

	/** Document Fragment panel. */
	private DocumentFragmentTreePanel docFragPanel;

	/** Expression field. */
	private JTextField expressionField;

	/** Card panel. */
	private JPanel cardPanel;

	/** Card layout. */
	private CardLayout cardLayout;

	/** XBRL document. */
	private XBRLDocument xbrlDoc;

	/** Current aspect. */
	private FormulaOCCAspect aspect;

	/** For prefix resolver. */
	private Instance m_dummyInstance;

	/** For prefix resolver. */
	private Scenario m_dummyScenario;

	/**
	 * Create an OCC aspect panel.
	 */
	public FormulaOccAspectPanel() {

		setLayout(new BorderLayout());

		// Outer panel
		final JPanel panel1 = new JPanel(new BorderLayout());
		add(panel1, BorderLayout.NORTH);

		// Variable name
		final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel label =
			new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
		sourceComboBox = new FormulaSourceComboBox(true);
		panel2.add(label);
		panel2.add(sourceComboBox);
		panel1.add(panel2, BorderLayout.NORTH);

		// Panel for the rule
		ruleComboBox = new SizeAdjustComboBox(RULE_ARRAY);
		// The renderer shows each key's message, while the selected item stays the raw key that is
		// used as a card name.
		ruleComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		ruleComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					ruleComboBoxChanged();
				}
			}
		);
		final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel3.add(ruleComboBox);
		panel1.add(panel3, BorderLayout.CENTER);

		// card layout panel
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);

		// XML fragment panel
		final JPanel panel4 = new JPanel(new BorderLayout());

		// XML fragment
		docFragPanel = new DocumentFragmentTreePanel(
			MessageCreator.createMessage("formulaEditor.labelXMLFragment"),
				new FormValidatorBase() {

					// The fragment tree gets a validator that only forwards to this panel, so
					// editing the tree reruns the panel's own check.
					public void validateForms() {
						FormulaOccAspectPanel.this.validateForms();
					}

				}
		);

		// Settings
		docFragPanel.setPreferredSize(new Dimension(300, 150));
		docFragPanel.setNodeEditAvailableOperation(new AspectNodeEditAvailableOperation());
		panel4.add(docFragPanel, BorderLayout.NORTH);
		cardPanel.add(panel4, "formulaEditor.labelSpecifyXMLFragment");

		// Expression panel
		final JPanel panel5 = new JPanel(new BorderLayout());
		final JLabel label1 =
			new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
		final JPanel panel6 = new JPanel(new BorderLayout());
		panel5.add(panel6, BorderLayout.NORTH);
		panel6.add(label1, BorderLayout.WEST);
		expressionField = new JTextField();
		expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler
				(expressionField.getTransferHandler()));
		panel6.add(expressionField, BorderLayout.CENTER);
		panel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Card names match the RULE_ARRAY entries, so ruleComboBoxChanged can show a card directly
		// from the selected key.
		cardPanel.add(panel5, "formulaEditor.labelSpecifyExpression");

		/** Empty panel. */
		final JPanel panel7 = new JPanel(new BorderLayout());
		// The empty rule needs no input, so its card is an empty panel.
		cardPanel.add(panel7, "formulaEditor.labelSpecifyEmpty");

		// Finally, add the panel to the editor panel.
		panel1.add(cardPanel, BorderLayout.SOUTH);

		// Register
		addFormComponent(this);
	}

	private void ruleComboBoxChanged() {
		// The cast holds because all items come from RULE_ARRAY.
		final String key = (String)ruleComboBox.getSelectedItem();
		cardLayout.show(cardPanel, key);
		validateForms();
	}

	public int getAspectType() {
		return 4;
	}

	/**
	 * One panel serves both aspects, so the name joins the segment and scenario labels with a
	 * slash.
	 */
	public String getAspectName() {
		return
			MessageCreator.createMessage("formulaEditor.labelSegmentAspect")
			+
			"/"
			+
			MessageCreator.createMessage("formulaEditor.labelScenarioAspect");
	}

	public FormulaAspect getAspect() {
		return aspect;
	}

	/**
	 * Initialize with the variable data object.
	 *
	 * @param flformula The current formula.
	 * @param occAspect The current OCC aspect.
	 * @param taxonomyContext The dimensional taxonomy context.
	 * @param view The editor view.
	 */
	public void initialize(
			final FLFormula flformula,
			final FormulaOCCAspect occAspect,
			final DimensionalTaxonomy taxonomyContext,
			final EditorView view) {

		// The document is kept for building the throwaway instance, for copying prefixes and for
		// rewriting variable names in the expression.
		xbrlDoc = FormulaResourceUtils.getXBRLDocument(flformula);

		// Initialize the instance.
		this.aspect = occAspect;

		// Initialize the dummy instance for prefix resolver.
		try {
			// The document is cast to Linkbase to reach its taxonomy set. If creating the instance
			// fails, the exception is printed and the two dummy fields keep their earlier values,
			// which are null on first use.
			m_dummyInstance = new XBRLProcessor().newInstance(
					((Linkbase)xbrlDoc).getOwnerTaxonomySet()
					);
			final Context context = m_dummyInstance.createContext();
			final Scenario scenario = m_dummyInstance.createScenario();
			context.setScenario(scenario);
			// The scenario is kept so that validateForms can load fragments into it.
			m_dummyScenario = scenario;
			// The copy must come after the instance exists, because copyPrefixMappings returns
			// early while m_dummyInstance is null.
			copyPrefixMappings();
		} catch (final XBRLProcessorException pex) {
			pex.printStackTrace();
		}

		sourceComboBox.initialize(flformula);
		sourceComboBox.setSelectedQname(occAspect.getVariableName());

		// The fragment and, below, the expression text are cleared first so that values from a
		// previously bound aspect do not remain visible.
		docFragPanel.setDocumentFragment(null);
		docFragPanel.setEditorView(view);
		docFragPanel.setDocument(xbrlDoc);

		expressionField.setText("");

		// Only the matching rule's value is loaded into its control. An unknown rule leaves the
		// combo selection as it was.
		switch (occAspect.getOccRule()) {
		case FormulaOCCAspect.OCC_RULE_FRAGMENT:
			// XMLFRAGMENT
			ruleComboBox.setSelectedItem("formulaEditor.labelSpecifyXMLFragment");
			docFragPanel.setDocumentFragment(occAspect.getFragment());
			break;
		case FormulaOCCAspect.OCC_RULE_XPATH:
			// EXPRESSION
			ruleComboBox.setSelectedItem("formulaEditor.labelSpecifyExpression");
			expressionField.setText(occAspect.getExpression());
			break;
		case FormulaOCCAspect.OCC_RULE_EMPTY:
			// EMPTY
			ruleComboBox.setSelectedItem("formulaEditor.labelSpecifyEmpty");
			break;
		default:
			break;
		}

		// This is called explicitly so the card and validation reflect the final rule even if no
		// combo action event fired.
		ruleComboBoxChanged();
	}

	/**
	 * Update the variable data object with the current choices.
	 */
	public void updateAspect() {
		// Without a bound aspect there is nothing to write.
		if (this.aspect == null) {
			return;
		}
		aspect.setVariableName(sourceComboBox.getSelectedQName());
		// Both values are cleared first so only the selected rule's value survives. For example,
		// switching from expression to empty leaves both fragment and expression null, with rule
		// 2.
		aspect.setFragment(null);
		aspect.setExpression(null);
		final String ruleString = (String)ruleComboBox.getSelectedItem();
		if ("formulaEditor.labelSpecifyXMLFragment".equals(ruleString)) {
			// Rules are written as 0, 1 and 2, following the order of RULE_ARRAY.
			aspect.setOccRule(0);
			aspect.setFragment(docFragPanel.getDocumentFragment());
		} else if ("formulaEditor.labelSpecifyExpression".equals(ruleString)) {
			aspect.setOccRule(1);
			aspect.setExpression(expressionField.getText());
		} else if ("formulaEditor.labelSpecifyEmpty".equals(ruleString)) {
			aspect.setOccRule(2);
		}
	}

	/**
	 * Validate aspect field.
	 */
	public void validateForms() {
		final String ruleString = (String)ruleComboBox.getSelectedItem();

		if ("formulaEditor.labelSpecifyXMLFragment".equals(ruleString)) {
			/** Document fragment. */
			final DocumentFragment frag =
				docFragPanel.getDocumentFragment();
			// A missing fragment, or one with no child nodes, is reported as an error event with
			// level 0 and the message asking for a fragment.
			if (frag == null
					||
					frag.getChildNodes().getLength() == 0) {
				notifyValidationResult(
					new FormValidationEvent(this,
						0,
						MessageCreator.createMessage("formulaEditor.errSpecifyXMLFragment"))
				);
				return;
			}
			// The fragment is checked by wrapping it and handing it to the throwaway scenario,
			// whose prefixes mirror the document's. Any exception thrown along the way becomes a
			// level 0 event carrying that exception's message.
			try {
				/** Owner document. */
				final Document doc = frag.getOwnerDocument();
				/** Temporary DocumentFragment for validation. */
				final DocumentFragment dfrag = doc.createDocumentFragment();
				/** OCC fragments. */
				Element e = doc.createElementNS(
						"http://xbrl.org/2008/formula", "occFragments");
				// The wrapper element in the formula namespace gets an occ attribute of segment or
				// scenario based on the aspect's type. Any other type leaves the element without
				// the attribute.
				switch (aspect.getOccType()) {
				case FormulaOCCAspect.OCC_TYPE_SEGMENT:
					e.setAttributeNS(null, "occ", "segment");
					break;
				case FormulaOCCAspect.OCC_TYPE_SCENARIO:
					e.setAttributeNS(null, "occ", "scenario");
					break;
				default:
					// Do nothing.
					break;
				}
				dfrag.appendChild(e);
				// A deep import copies the fragment under the wrapper, so the fragment being
				// edited in the tree is not moved.
				e.appendChild(doc.importNode(frag, true));

				// Set the XMLFragment content as the scenario element.
				m_dummyScenario.setScenarioElements(dfrag);

		    } catch (final Exception e1) {
		    	notifyValidationResult(
		    			new FormValidationEvent(this,
		        				0,
		        				e1.getMessage())
		    	);
		        return;
		    }
		} else if ("formulaEditor.labelSpecifyExpression".equals(ruleString)) {
			/** Input string. */
			final String expr = expressionField.getText();
			final FormValidationEvent e = FormulaFormValidationUtils.validateExpression(
					this, expressionField, expr, false);
			// An event with error level 0 is reported and stops the method; other levels end in
			// notifyValid.
			if (e.getErrorLevel() == 0) {
				notifyValidationResult(e);
				return;
			}
		}
		// This is reached for the empty rule, for a fragment that loaded without an exception, and
		// for an expression whose event level is not 0.
		notifyValid();
	}

	/**
	 * The source combo box receives the old name from editingVar together with the new one. The
	 * expression text is rewritten through FormulaExpressionUtils against the XBRL document. The
	 * fragment tree is not changed here.
	 */
	public void variableNameChanged(final Object sender,
			final EditingVariable editingVar, final QName newName) {

		// Update combo box, editor tree.
		sourceComboBox.variableNameChanged(editingVar.getName(), newName);

		// Update expression, etc.
		String expression = FormulaExpressionUtils.
			replaceVariableNames(xbrlDoc, expressionField.getText(),
					newName, editingVar.getName());
		// The text is replaced whatever rule is selected, so the expression on a hidden card is
		// renamed too.
		expressionField.setText(expression);
	}

	/**
	 * Set a prefix editor.
	 *
	 * @param prefixEditor The prefix editor.
	 */
	public void setPrefixEditor(final PrefixEditor prefixEditor) {
		// A null editor is ignored, and the tree panel's prefix editor stays unchanged.
		if (prefixEditor != null) {
			// The wrapper stores the given editor in m_prefixEditor on first use and forwards each
			// edit to it. After an edit returns true, it re-copies the document's prefixes into
			// the throwaway instance so later fragment validation sees the new mapping. It returns
			// true whenever an editor is present, whatever the inner edit returned.
			final PrefixEditor editor = new PrefixEditor() {
				private PrefixEditor m_prefixEditor = null;
				public boolean edit(final XBRLDocument document) {
					updatePrefixEditor();
					if (m_prefixEditor != null) {
						if (m_prefixEditor.edit(document)) {
							// Copy namespace declarations from XBRL document to dummy instance.
							copyPrefixMappings();
						}
						return true;
					} else {
						return false;
					}
				}
				public boolean edit(final XBRLDocument document,
						final String prefix, final String namespaceURI) {
					updatePrefixEditor();
					if (m_prefixEditor != null) {
						if (m_prefixEditor.edit(document, prefix, namespaceURI)) {
							// Copy namespace declarations from XBRL document to dummy instance.
							copyPrefixMappings();
						}
						return true;
					} else {
						return false;
					}
				}
				private void updatePrefixEditor() {
					if (m_prefixEditor == null) {
						m_prefixEditor = prefixEditor;
					}
				}
			};

			docFragPanel.setPrefixEditor(editor);
		}
	}

	/**
	 * Copy namespace declarations from XBRL document to dummy instance.
	 */
	private void copyPrefixMappings() {
		// Nothing is copied until initialize has set the document and created the instance.
		if (xbrlDoc == null || m_dummyInstance == null) {
			return;
		}

		// Remove all declarations from instance.
		/** Namespace URIs in the instance. */
		final List list = new ArrayList();
		// URIs are collected into a list first, so removal starts only after the enumeration has
		// been fully read.
		Enumeration en = m_dummyInstance.getNamespaceURIs();
		while (en.hasMoreElements()) {
			list.add(en.nextElement());
		}
		for (int i = 0, imax = list.size(); i < imax; i++) {
			m_dummyInstance.removeNamespacePrefix(
					(String)list.get(i));
		}
		
		// Copy prefixes declared in the document to the instance.
		en = xbrlDoc.getNamespaceURIs();
		// Each document namespace URI is mapped to its prefix in the instance, so the instance's
		// cleared declarations are replaced by the document's.
		while (en.hasMoreElements()) {
			/** Namespace URI. */
			final String namespaceURI = (String)en.nextElement();
			/** Namespace prefix. */
			final String prefix = xbrlDoc.getNamespacePrefix(namespaceURI);
			m_dummyInstance.putNamespacePrefix(namespaceURI, prefix);
		}
	}
}
