/*
 * Loads a test taxonomy into ElementDeclSelectionPanel and reaches its list and filter field
 * through the panel's BorderLayout. A selection on the last item must be dropped once typing a
 * prefix leaves fewer items than that position, and validateForms must then report the form
 * invalid.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

public class ElementDeclSelectionPanelTest {

	@Rule
	public LicensedState licensed = new LicensedState();

	@Test
	public void prefixLeavingFewerItemsDropsASelectionBeyondThem() throws Exception {
		ElementDeclSelectionPanel panel = new ElementDeclSelectionPanel();
		EditorView view = new EditorView();
		// The list is shown in the element name view, and the filter text is applied to it.
		view.setElementDeclView(EditorView.ELEMENT_DECL_VIEW_NAME);
		panel.setEditorView(view);
		panel.setTaxonomySet(new XBRLTestLoader().loadTaxonomy(
				new File("src/test/resources/com/belnonex/xml/xbrl/edittaxonomy/edit.xsd").toURI().toString()));
		// The components are found by layout position: the list inside the CENTER scroll pane and
		// the filter field at NORTH.
		BorderLayout layout = (BorderLayout) panel.getLayout();
		JList list = (JList) ((JScrollPane) layout.getLayoutComponent(BorderLayout.CENTER)).getViewport().getView();
		// Selects the last item, which lies past the end once the filter leaves just one.
		list.setSelectedIndex(list.getModel().getSize() - 1);
		((JTextField) layout.getLayoutComponent(BorderLayout.NORTH)).setText("N");
		assertEquals(1, list.getModel().getSize());

		// A one-element array lets the anonymous handler store the event, since it can only
		// capture final locals. validateForms calls the handler before it returns, so result[0] is
		// set by the time of the assertion.
		final FormValidationEvent[] result = new FormValidationEvent[1];
		panel.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent e) {
				result[0] = e;
			}
		});
		panel.validateForms();
		assertFalse(result[0].isValid());
	}
}
