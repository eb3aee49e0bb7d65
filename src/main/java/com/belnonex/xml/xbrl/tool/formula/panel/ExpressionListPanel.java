/*
 * Keeps an editable list of expression strings with Add, Edit and Delete buttons. Adding and
 * editing both open a validating dialog around one shared VariableReferenceExpressionEditPanel,
 * which is reset to the right text before each use. After every accepted change, validateForms
 * reports whether the list is acceptable: it must not be empty unless emptyAllowed is set. The
 * parent resource, accessible variables, editor view and editability are forwarded to the shared
 * edit panel, so they must be set before the user opens a dialog.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.VariableReferenceExpressionEditPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
	Expression式を複数持つことができるパネルです。
*/

public class ExpressionListPanel extends FormValidationPanel {
	private JList expressionList;

	private JButton addButton;
	private JButton editButton;
	private JButton removeButton;

	private String targetName;
	/**
	 * One edit panel serves both add and edit, so whatever was set on it through the forwarding
	 * setters applies to both dialogs.
	 */
	private VariableReferenceExpressionEditPanel expressionPanel;

	/**
	 * With the default false, an empty list fails validation with the "not selected" message.
	 */
	private boolean emptyAllowed = false;

	// コンストラクタ
	public ExpressionListPanel( String targetName ) {
		setLayout( new BorderLayout() );
		this.targetName = targetName;

		expressionList = new JList( new DefaultListModel() );
		expressionList.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent e ) {
				updateButtons();
			}
		} );
		add( new JScrollPane( expressionList ) );

		expressionPanel = new VariableReferenceExpressionEditPanel();

		addButton = new JButton( MessageCreator.createMessage( "common.buttonAdd" ) );
		editButton = new JButton( MessageCreator.createMessage( "common.buttonEdit" ) );
		removeButton = new JButton( MessageCreator.createMessage( "common.buttonDelete" ) );

		JPanel p = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
		p.add( addButton );
		p.add( editButton );
		p.add( removeButton );

		JPanel p2 = new JPanel( new FlowLayout() );
		p2.add( p );

		JPanel ep = new JPanel();
		ep.setLayout( new BorderLayout() );
		ep.add( p2, BorderLayout.NORTH );
		add( ep, BorderLayout.EAST );

		addButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				addExpression();
			}
		} );

		editButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				editExpression();
			}
		} );

		removeButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				removeExpression();
			}
		} );

		// Nothing is selected yet, so this first call disables Edit and Remove.
		updateButtons();
	}

	public boolean isEmptyAllowed() {
		return emptyAllowed;
	}

	public void setEmptyAllowed( boolean emptyAllowed ) {
		this.emptyAllowed = emptyAllowed;
	}

	public String[] getExpressions() {
		// The array has one slot per list entry, in list order; an empty list gives an empty
		// array.
		String[] expressions = new String[expressionList.getModel().getSize()];

		int n = expressionList.getModel().getSize();
		for ( int i = 0; i < n; i++ ) {
			expressions[i] = (String) expressionList.getModel().getElementAt( i );
		}

		return expressions;
	}

	/**
	 * Replaces the whole model instead of editing it. No validation is run here, so callers that
	 * need a fresh result must call validateForms.
	 */
	public void setExpressions( String[] expressions ) {
		DefaultListModel model = new DefaultListModel();
		for ( int i = 0; i < expressions.length; i++ ) {
			model.addElement( expressions[i] );
		}

		expressionList.setModel( model );
	}

	// Expression 式を追加する
	protected void addExpression() {
		// Cleared so that text from an earlier add or edit does not appear in a new expression.
		expressionPanel.setExpression( "" );

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor( ExpressionListPanel.this ), addButton.getText(),
				expressionPanel );
		dialog.setResizable( true );
		dialog.pack();
		SwingUtils.centeringComponent( dialog );
		dialog.setVisible( true );
		dialog.dispose();

		if ( dialog.isAccepted() ) {
			String exp = expressionPanel.getExpression();

			DefaultListModel model = (DefaultListModel) expressionList.getModel();

			// The size before adding is the new entry's index; for example, with three entries the
			// new one lands at index 3, which is then selected and scrolled into view.
			int index = model.getSize();
			model.addElement( exp );

			expressionList.setSelectedIndex( index );
			expressionList.scrollRectToVisible( expressionList.getCellBounds( index, index ) );

			validateForms();
		}
	}

	// Expression 式を編集する
	protected void editExpression() {
		int index = expressionList.getSelectedIndex();

		// Null when no row is selected, in which case no dialog opens.
		String exp = (String) expressionList.getSelectedValue();
		if ( exp == null ) {
			return;
		}

		expressionPanel.setExpression( exp );

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor( ExpressionListPanel.this ), editButton.getText(),
				expressionPanel );
		dialog.setResizable( true );
		dialog.pack();
		SwingUtils.centeringComponent( dialog );
		dialog.setVisible( true );
		dialog.dispose();

		if ( dialog.isAccepted() ) {
			String expressionStr = expressionPanel.getExpression();

			DefaultListModel model = (DefaultListModel) expressionList.getModel();

			// Writes back to the index captured before the dialog opened, replacing that entry in
			// place.
			model.setElementAt( expressionStr, index );

			expressionList.setSelectedIndex( index );
			expressionList.scrollRectToVisible( expressionList.getCellBounds( index, index ) );

			validateForms();
		}
	}

	// Expression 式を削除する
	protected void removeExpression() {
		int[] indices = expressionList.getSelectedIndices();
		if ( indices == null || indices.length == 0 ) {
			return;
		}

		DefaultListModel model = (DefaultListModel) expressionList.getModel();
		for ( int i = 0; i < indices.length; i++ ) {
			// Removes from the highest selected index down so that earlier indices stay valid; for
			// selected rows 1 and 3, row 3 goes first and then row 1.
			model.remove( indices[indices.length - i - 1] );
		}

		validateForms();
	}

	protected void updateButtons() {
		int[] indices = expressionList.getSelectedIndices();
		// Edit needs exactly one selected row, while Remove works on any non-empty selection.
		int n = indices != null ? indices.length : 0;
		editButton.setEnabled( n == 1 );
		removeButton.setEnabled( n > 0 );
	}

	/**
		パネルの内容が変更された場合に検証します。
	*/

	public void validateForms() {
		// Valid either when empty lists are allowed or when at least one expression exists.
		if ( emptyAllowed || expressionList.getModel().getSize() != 0 ) {
			notifyValid();
			return;
		}

		notifyValidationResult( new FormValidationEvent( this, 0,
				MessageCreator.createMessage( "formulaEditor.errNotSelected",
						new String[] { targetName } ) ) );
	}

	/**
		このパネルの親リソースを設定します。
	*/

	public void setParentResource( FLResource parentResource ) {
		// Passes no accessible variables to the shared edit panel.
		setParentResource( parentResource, null );
	}

	/**
		このパネルの親リソースを設定します。
	*/

	public void setParentResource( FLResource parentResource, FLVariable[] accessibleVariables ) {
		expressionPanel.setParentResource( parentResource, accessibleVariables );
	}

	public void setFormulaEditorView( FormulaEditorView formulaEditorView ) {
		expressionPanel.setFormulaEditorView( formulaEditorView );
	}

	public void setFormulaLinkbaseEditability(
			FormulaLinkbaseEditability formulaLinkbaseEditability ) {
		expressionPanel.setFormulaLinkbaseEditability( formulaLinkbaseEditability );
	}
}
