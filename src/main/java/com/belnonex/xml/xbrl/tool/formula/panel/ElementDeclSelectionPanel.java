/*
 * Shows the chosen concept in a bordered label next to a reference button, and opens a dialog
 * holding a taxonomy tree so the user can pick one element declaration. The button stays disabled
 * until setDimensionalTaxonomy receives a non-null taxonomy. On each click, the inner sub-panel
 * gets the current editor view and taxonomy. Its validateForms accepts only a single declaration
 * that passes the optional filter. When the dialog is accepted, the declaration's namespace and
 * name become the stored QName through setQName. That call refreshes the label and notifies the
 * one registered ChangeListener.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
	 ElementDeclを選択するパネル。
*/

public class ElementDeclSelectionPanel extends JPanel {
	private JButton selectButton;
	private JLabel selectedConceptLabel;

	/**
	 * Created on the first click and then reused for every later dialog. Its regexp and filter
	 * settings are copied only when it is built, so setUseRegexpForSearch or setElementDeclFilter
	 * calls made after the first click do not reach it.
	 */
	private ElementDeclSelectionPanelSub taxonomyPanel;

	/**
	 * Null, or a QName without a namespace, is shown as "not specified".
	 */
	private QName qname;

	private DimensionalTaxonomy dimensionalTaxonomy;
	private EditorView editorView;
	private String targetName;
	private boolean selectFromInputTaxonomy;
	private boolean dimensionOnly;

	/**
	 * Holds a single listener; setting another replaces it rather than adding to it.
	 */
	private ChangeListener changeListener;

	private boolean useRegexpForSearch = false;

	private ElementDeclFilter elementDeclFilter;

	public ElementDeclSelectionPanel( String targetName, boolean selectFromInputTaxonomy, boolean dimensionOnly ) {
		this.targetName = targetName;
		this.selectFromInputTaxonomy = selectFromInputTaxonomy;
		this.dimensionOnly = dimensionOnly;

		setLayout( new BorderLayout() );

		JPanel topPanel = new JPanel();
		topPanel.setLayout( new BorderLayout() );

		selectButton = new JButton( MessageCreator.createMessage( "common.buttonRef" ) );
		selectButton.setEnabled( false );
		selectButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				selectElementDecl();
			}
		} );

		JPanel p = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
		p.add( selectButton );
		topPanel.add( p, BorderLayout.EAST );

		selectedConceptLabel = new JLabel();
		selectedConceptLabel.setOpaque( true );
		selectedConceptLabel.setBackground( Color.WHITE );
		selectedConceptLabel.setBorder( BorderFactory.createLineBorder( Color.darkGray, 1 ) );
		topPanel.add( selectedConceptLabel, BorderLayout.CENTER );

		add( topPanel, BorderLayout.NORTH );
	}

	private void selectElementDecl() {
		if ( taxonomyPanel == null ) {
			taxonomyPanel = new ElementDeclSelectionPanelSub( targetName, selectFromInputTaxonomy,
					dimensionOnly );
		}
		// The editor view and taxonomy are pushed on every click, so changes made since the
		// sub-panel was created still reach the tree.
		taxonomyPanel.setEditorView( editorView );
		taxonomyPanel.setDimensionalTaxonomy( dimensionalTaxonomy );

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor( ElementDeclSelectionPanel.this ),
				MessageCreator.createMessage( "formulaEditor.labelSelectionSomething",
						new String[] { targetName } ), taxonomyPanel );
		dialog.setResizable( true );
		dialog.setSize( 500, 500 );
		SwingUtils.centeringComponent( dialog );
		dialog.setVisible( true );
		dialog.dispose();

		// The result is read only after the dialog has been shown and disposed. A cancelled dialog
		// leaves the current QName and label unchanged and fires no change event.
		if ( dialog.isAccepted() ) {
			ElementDecl elementDecl = taxonomyPanel.getSelectedElementDecl();
			setQName( new QName( elementDecl.getNamespace(), elementDecl.getName() ) );
		}
	}

	public QName getQName() {
		return qname;
	}

	public void setQName( QName qname ) {
		this.qname = qname;

		// The icon is cleared first so that an icon from a previous concept does not stay next to
		// an unresolved or unspecified name.
		selectedConceptLabel.setIcon( null );

		if ( qname == null || qname.getNamespaceURI() == null ) {
			selectedConceptLabel.setText( "("
					+ MessageCreator.createMessage( "formulaEditor.labelNotSpecified" ) + ")" );
		} else {
			selectedConceptLabel.setText( qname.toString() );

			// The label starts as the raw QName text. An icon is added only when the taxonomy set
			// resolves the namespace and local name to a declaration, and the text is replaced by
			// the editor view's label string only when an editor view is also set.
			if ( dimensionalTaxonomy != null ) {
				ElementDecl elementDecl = dimensionalTaxonomy.getTaxonomySet().getElementDecl(
						qname.getNamespaceURI(), qname.getLocalName() );
				if ( elementDecl != null ) {
					selectedConceptLabel.setIcon( XWandSwingUtils.getIcon( elementDecl, true, false ) );

					if ( editorView != null ) {
						selectedConceptLabel.setText( editorView.getLabelString( elementDecl ) );
					}
				}
			}
		}

		// Fires on every call, including programmatic ones and ones that set the same value again.
		fireStateChanged();
	}

	public boolean isSelectFromInputTaxonomy() {
		return selectFromInputTaxonomy;
	}

	public void setSelectFromInputTaxonomy( boolean selectFromInputTaxonomy ) {
		this.selectFromInputTaxonomy = selectFromInputTaxonomy;
	}

	/**
	      対象となるElementDeclのフィルタを取得します。
	     
	      @return フィルタ
	*/

	public ElementDeclFilter getElementDeclFilter() {
		return elementDeclFilter;
	}

	/**
	      対象となるElementDeclのフィルタを設定します。
	     
	      @param elementDeclFilter フィルタ
	*/

	public void setElementDeclFilter( ElementDeclFilter elementDeclFilter ) {
		this.elementDeclFilter = elementDeclFilter;
	}

	public ChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener( ChangeListener l ) {
		changeListener = l;
	}

	protected void fireStateChanged() {
		if ( changeListener != null ) {
			changeListener.stateChanged( new ChangeEvent( this ) );
		}
	}

	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return dimensionalTaxonomy;
	}

	public void setDimensionalTaxonomy( DimensionalTaxonomy dimensionalTaxonomy ) {
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		// Enabling follows the taxonomy, so setting it back to null disables the reference button
		// again.
		selectButton.setEnabled( dimensionalTaxonomy != null );
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView( EditorView editorView ) {
		this.editorView = editorView;
	}

	public boolean isUseRegexpForSearch() {
		return useRegexpForSearch;
	}

	public void setUseRegexpForSearch( boolean useRegexpForSearch ) {
		this.useRegexpForSearch = useRegexpForSearch;
	}

	public Component getErrorTargetComponent() {
		return selectedConceptLabel;
	}

	static {
		// Registers the three message bundles through this class's class loader when the class
		// loads. They must be in place before any createMessage call in this class.
		MessageCreator.addResourceBundle( SwingCommonResourceKeys.RESOURCE_NAME,
				ElementDeclSelectionPanel.class.getClassLoader() );
		MessageCreator.addResourceBundle( SwingXWandResourceKeys.RESOURCE_NAME,
				ElementDeclSelectionPanel.class.getClassLoader() );
		MessageCreator.addResourceBundle( FormulaEditorResourceKeys.RESOURCE_NAME,
				ElementDeclSelectionPanel.class.getClassLoader() );
	}

	/**
		FormValidationPanelでタクソノミパネルを拡張し、検証を可能にしたクラス。
	*/

	private class ElementDeclSelectionPanelSub extends FormValidationPanel implements
			TaxonomyTreeListener {
		/**
		 * The latest selection reported by the tree. It is null until the tree first reports a
		 * selection, and it is kept across dialogs because this sub-panel is reused.
		 */
		private ElementDecl[] elementDecls;
		private FormulaTaxonomyPanel taxonomyPanel;
		/**
		 * Shadows the outer targetName; it holds the value passed to the constructor and is used
		 * in the error messages.
		 */
		private String targetName;

		public ElementDeclSelectionPanelSub( String targetName, boolean selectFromInputTaxonomy,
				boolean dimensionOnly ) {
			setLayout( new BorderLayout() );

			taxonomyPanel = new FormulaTaxonomyPanel( selectFromInputTaxonomy );
			taxonomyPanel.setUseRegexpForSearch( useRegexpForSearch );
			taxonomyPanel.setTargetElementDeclFilter( elementDeclFilter );
			add( taxonomyPanel );

			taxonomyPanel.addTaxonomyTreeListener( this );

			this.targetName = targetName;

			// Dimension-only panels switch the tree to the dimension view; otherwise the tree
			// keeps FormulaTaxonomyPanel's default type.
			if ( dimensionOnly ) {
				taxonomyPanel.setTreeType( FormulaTaxonomyPanel.TYPE_DIMENSION );
			}
		}

		public DimensionalTaxonomy getDimensionalTaxonomy() {
			return taxonomyPanel.getDimensionalTaxonomy();
		}

		public void setDimensionalTaxonomy( DimensionalTaxonomy taxonomy ) {
			taxonomyPanel.setDimensionalTaxonomy( taxonomy );
		}

		public void setEditorView( EditorView editorView ) {
			taxonomyPanel.setEditorView( editorView );
		}

		public void linkRoleChanged( Object source, String linkRole ) {}

		public void elementDeclPathChanged( Object source, String rootRole, String path,
				ElementDecl[] elementDecls ) {}

		public void elementDeclSelectionChanged( Object source, ElementDecl[] elementDecls ) {
			this.elementDecls = elementDecls;
			// Revalidates on every selection change so the dialog's validation state always
			// matches the current tree selection.
			validateForms();
		}

		public void treeTypeChanged( Object source, int treeType ) {}

		public void validateForms() {
			if ( elementDecls == null || elementDecls.length == 0 ) {
				notifyValidationResult( new FormValidationEvent( this, 0,
						MessageCreator.createMessage( "formulaEditor.errNotSelected",
								new String[] { targetName } ) ) );
				return;
			}

			// Selecting two or more declarations, for example with a multi-select in the tree, is
			// rejected with the "select one" message rather than taking the first.
			if ( elementDecls.length > 1 ) {
				notifyValidationResult( new FormValidationEvent( this, 0,
						MessageCreator.createMessage( "formulaEditor.errSelectOne",
								new String[] { targetName } ) ) );
				return;
			}

			// A declaration rejected by the filter reports the same "not selected" message as an
			// empty selection.
			if ( elementDeclFilter != null && elementDeclFilter.accept( elementDecls[0] ) == false ) {
				notifyValidationResult( new FormValidationEvent( this, 0,
						MessageCreator.createMessage( "formulaEditor.errNotSelected",
								new String[] { targetName } ) ) );
				return;
			}

			notifyValid();
		}

		public ElementDecl getSelectedElementDecl() {
			// Returns null unless exactly one declaration is selected, matching the rule
			// validateForms enforces.
			return elementDecls != null && elementDecls.length == 1 ? elementDecls[0] : null;
		}
	}
}
