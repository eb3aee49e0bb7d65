/*
 * Modal dialog that shows an EditorViewPanel for a given EditorView and an optional TaxonomySet,
 * with two buttons below it. jButton2 reads the panel's current EditorView, copies its arcrole,
 * element declaration view, language and XLink role into the EditorView passed to the constructor,
 * then disposes. jbCancel and the window close box both dispose without copying anything. Each
 * button reaches its handler through a small package-private adapter class.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewPanel;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogNodeView extends JDialog {
	private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
	EditorViewPanel evPanel = new EditorViewPanel();

	/**
	 * The caller's view, kept so that jButton2 can write the panel's settings back into it.
	 */
	EditorView editorView;

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanelBottom = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanelButtons = new JPanel();
	JButton jbCancel = new JButton();
	JButton jButton2 = new JButton();


	/**
	 * Any exception during setup is only printed, so the dialog can come back partly built. The
	 * modal argument goes to the superclass, but jbInit then forces the dialog modal anyway.
	 */
	public DialogNodeView(TaxonomySet taxSet, EditorView editorView, Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.editorView = editorView;

			EditorView ev = new EditorView();
			copyEditorView(ev, editorView);
			evPanel.setEditorView(editorView);
			// With a null set, the panel's taxonomy set is left as it was.
			if( taxSet != null )
				evPanel.setTaxonomySet(taxSet);
			jbInit();
			this.pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout2);
		jPanelBottom.setLayout(borderLayout3);
		jbCancel.setText(m_res.getString("KEY003002"));
		jbCancel.addActionListener(new DialogNodeView_jbCancel_actionAdapter(this));
		jButton2.setText(m_res.getString("KEY003001"));
		jButton2.addActionListener(new DialogNodeView_jButton2_actionAdapter(this));
		this.getContentPane().setBackground(SystemColor.control);
		// Closing from the window frame disposes just as jbCancel does, so nothing is copied back.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setEnabled(true);
		this.setModal(true);
		this.setResizable(false);

		this.getContentPane().add(evPanel,  BorderLayout.CENTER);
		this.getContentPane().add(jPanelBottom, BorderLayout.SOUTH);
		jPanelBottom.add(jPanelButtons, BorderLayout.EAST);
		jPanelButtons.add(jButton2, null);
		jPanelButtons.add(jbCancel, null);

		Container cntLabelViewPanel = (Container)evPanel.getComponent(0);
		Container cntLabelViewGroup = (Container)cntLabelViewPanel.getComponent(0);
	}

	void jbCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	void jButton2_actionPerformed(ActionEvent e) {
		EditorView ev = evPanel.getEditorView();
		copyEditorView(editorView, ev);
		this.dispose();
	}

	/**
	 * Copies only these four properties, from `from` into `result`; any other state of either view
	 * is left untouched.
	 */
	void copyEditorView(EditorView result, EditorView from) {
		result.setArcrole(from.getArcrole());
		result.setElementDeclView(from.getElementDeclView());
		result.setLanguage(from.getLanguage());
		result.setXLinkRole(from.getXLinkRole());
	}
}
