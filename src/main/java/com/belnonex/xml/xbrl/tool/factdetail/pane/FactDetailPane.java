package com.belnonex.xml.xbrl.tool.factdetail.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.swing.component.DetailStackPanel;
import com.belnonex.xml.xbrl.swing.component.ObjectSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.layout.SingleCollapsiblePane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.tool.factdetail.pane.res.FactDetailResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A pane that displays the detail of a selected user's element.
 */
public class FactDetailPane
	extends AbstractEditorPane
	implements ModelSelectionListener, ModelEventListener {

	/** A pane ID. */
	public static final String ID = "tool.pane.factdetail";

	static {
		// Registered in a static block so the message keys used in init and in the dialogs resolve
		// before any instance exists.
		MessageCreator.addResourceBundle ( FactDetailResourceKeys.RESOURCE_NAME, FactDetailPane.class.getClassLoader () );
	}

	/**
	 * Constructor.
	 */
	public FactDetailPane() {
		// The default form has collapsible sections.
		this ( true );
	}

	/**
	 * Constructor.
	 */
	public FactDetailPane ( boolean collapsible ) {
		this.collapsible = collapsible;
		panel = new JPanel ( new BorderLayout () );
		detailPanel = new DetailStackPanel ( collapsible );
		detailPanel.setPreferredSize ( new Dimension ( 200, 1000 ) );
        // Horizontal scrolling is disabled, so the detail panel's width follows the viewport and
        // only vertical scrolling is offered.
        JScrollPane scrollPane = new JScrollPane ( detailPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

		panel.add ( scrollPane );
		detailPanel.setObjectSelectionListener ( new ObjectSelectionListener () {
			/**
			 * This method is invoked when the object is selected.
			 *
			 * @param owner The owner of the properties.
			 * @param object An object.
			 */
			public void objectSelected ( Object owner, Object object ) {
				if ( object instanceof LinkModelModel ) {
					LinkModelModel linkModel = ( LinkModelModel ) object;

					// Only link type 2 with a user element kept from an earlier selection opens a
					// calculation detail. Other link models, or any link model while no user
					// element is kept, are forwarded as an ordinary selection.
					if ( linkModel.getLinkModel ().getLink ().getLinkType () == Link.LINK_TYPE_CALCULATION
							&& ( FactDetailPane.this.userElement != null ) ) {
						// When selected a calculation item, show a calculation detail for it.

						String role = linkModel.getLinkModel ().getLinkInformation ().getOwnerXLinkDecl ().getRole ();
						CalculationItemModel calculationItems = new CalculationItemModel ( FactDetailPane.this.userElement, role );

						// Sent as a model event rather than a selection change, so the selection
						// seen by other panes stays the same.
						getParent ().getModelEventManager ().dispatchModelEvent (
								FactDetailPane.this,
								calculationItems,
								CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL );
					} else {
						getParent ().getModelSelectionManager ().fireModelSelectionChanged (
								FactDetailPane.this, ( LinkModelModel ) object );
					}
				} else if ( object instanceof ElementDecl ) {
					getParent ().getModelSelectionManager ().fireModelSelectionChanged (
							FactDetailPane.this, new ElementDeclModel ( ( ElementDecl ) object ) );
				}
			}
		} );
	}

	/**
	 * Initializes the pane.
	 */
	public void init () {
		setDisplayName ( MessageCreator.createMessage ( "factdetail.labelDetails" ) );

		Editor editor = getParent ();
		DefaultMenuProvider menuProvider = new DefaultMenuProvider ();
		ViewMenuInfo viewMenuInfo = new ViewMenuInfo ();

		menuProvider.addMenu ( viewMenuInfo );
		visibilityMenuItem = new DefaultMenuItemInfo ( "menu.view.detailpanevisibilitysetting" );
		viewMenuInfo.addChild ( visibilityMenuItem );
		visibilityMenuItem.setMenuString ( MessageCreator.createMessage ( "factdetail.menuDetailPaneVisibilitySetting" ) );
		visibilityMenuItem.setMnemonic ( 'D' );
		visibilityMenuItem.setMenuWithDialog ( true );
		visibilityMenuItem.setMenuExecutor ( new MenuExecutor () {
			/**
			 * Shows the visibility setting dialog.
			 *
			 * @param menuItemInfo The menu item information that is executed.
			 */
			public void execute ( MenuItemInfo menuItemInfo ) {
				showVisibilitySettingDialog ();
			}
		} );
		// The View menu entry exists only after init; the dialog reads its menu string as the
		// window title.
		editor.getMenuManager ().addMenuProvider ( menuProvider );

		// Adds this pane into listeners.
		editor.getModelSelectionManager ().addModelSelectionListener ( this );
		editor.getModelEventManager ().addModelEventListener ( this );

		// Adds a configurable component.
		editor.getConfigurableComponentManager ().addConfiguableComponent (
				FactDetailPane.ID,
				this.new ConfigutableComponentImpl () );
	}

	/**
	 * Shows the visibility setting dialog.
	 */
	private void showVisibilitySettingDialog () {
		VisibilitySettingPanel form = new VisibilitySettingPanel ( detailPanel );
		FormValidationOKCancelDialog dialog
				= new FormValidationOKCancelDialog (
				SwingUtils.getFrameAncestor ( getComponent () ),
				visibilityMenuItem.getMenuString (), form );

		dialog.pack ();
		// Widens the packed dialog to at least 300 pixels; a wider packed size is kept as it is.
		int width = 300;
		if ( dialog.getWidth () < width ) {
			dialog.setSize ( width, dialog.getHeight () );
		}
		SwingUtils.centeringComponent (
				SwingUtils.getFrameAncestor ( getComponent () ),
				dialog );
		dialog.setVisible ( true );
		dialog.dispose ();

		// Only an accepted dialog applies the check box states; cancelling leaves the detail panel
		// unchanged.
		if ( !dialog.isAccepted () ) {
			return;
		}

		form.updateDetailPanel ();
	}

	/**
	 * Returns a JComponent of this editor.
	 *
	 * @return The component of this editor.
	 */
	public Component getComponent () {
		return panel;
	}

	/**
	 * Revalidates and repaints this component.
	 */
	public void repaint () {
		panel.revalidate ();
		panel.repaint ();
	}

	/**
	 * Obtains the ID of this pane.
	 *
	 * @return The ID of this pane.
	 */
	public String getId () {
		return ID;
	}

	/**
	 * Creates an instance of this class.
	 */
	public EditorCore newInstance () {
		// Always creates a collapsible pane, whatever flag this instance was built with.
		return new FactDetailPane ();
	}

	/**
	 * This method is invoked when the selected model changes.
	 *
	 * @param source An object initiating the selection changed event.
	 * @param model The selected model.
	 */
	public void modelSelectionChanged ( Object source, Model model ) {
		// If the selected perspective does not contain this pane, return immediately.
		if ( !this.getParent ().getSelectedPerspective ().containsPane ( this ) ) {
			return;
		}

		// If a source is EditorPane and its component is not displayed, return immediately.
		if ( source instanceof EditorPane ) {
			EditorPane editorPane = ( EditorPane ) source;
			// A source pane with no component is not filtered out; only a source whose component
			// exists but is not showing is ignored.
			if ( ( editorPane.getComponent () != null ) && ( !editorPane.getComponent ().isShowing () ) ) {
				return;
			}
		}

		// A user element model holding no element leaves both the kept element and the panel as
		// they were.
		if ( model.isModelTypeSupported ( UserElementModel.TYPE ) ) {
			UserElementModel userElementModel = ( UserElementModel ) model;
			// Checks that the model holds a user's element.
			if ( userElementModel.getUserElement () != null ) {
				// Keeps a user's element model.
				this.userElement = userElementModel.getUserElement ();

				// Updates this component.
				detailPanel.updateData ( userElementModel.getUserElement () );
			}
		} else if ( model.isModelTypeSupported ( ElementDeclModel.TYPE ) ) {
			// Initializes a user's element model.
			this.userElement = null;

			ElementDeclModel elementDeclModel = ( ElementDeclModel ) model;
			detailPanel.updateData ( elementDeclModel.getElementDecl () );
		} else if ( model.isModelTypeSupported ( ElementDeclPathModel.TYPE ) ) {
			// Initializes a user's element model.
			this.userElement = null;

			ElementDeclModel elementDeclModel = ( ElementDeclModel ) model;
			detailPanel.updateData ( elementDeclModel.getElementDecl () );
		}
	}

	/**
	 * This method is invoked when the model event occurs.
	 * If a model has one of following types, this method updates the detail pane information.
	 * <ul>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.LinkModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.inscrt2.model.UserElementModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.inscrt2.model.ContextModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.inscrt2.model.UnitModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel}</li>
	 * <li>{@link com.belnonex.xml.xbrl.inscrt2.model.InstanceModel}</li>
	 * </ul>
	 *
	 * @param source An object initiating the model changed event.
	 * @param model A model to generate an event.
	 * @param type An event type.
	 */
	public void eventOccurred ( Object source, Model model, ModelEventType type ) {
		// Sequence events nest: depth counts open sequences, and refreshes requested inside them
		// collapse into one refresh when the outermost sequence ends.
		if ( type.isEventTypeSupported ( SequenceCommandModel.SEQUENCE_STARTED ) ) {
			// Changes the depth.
			sequenceDepth ++;
		} else if ( type.isEventTypeSupported ( SequenceCommandModel.SEQUENCE_ENDED ) ) {
			// Changes the depth.
			sequenceDepth --;

			if ( ( sequenceDepth == 0 ) && ( pendingRefresh ) ) {
				// When the outermost sequence ends, performs a pending refresh operation.
				refreshDetail ();
				pendingRefresh = false;
			}
		} else if ( type.isEventTypeSupported ( EditorViewModel.EDITORVIEW_CHANGED ) ) {
			// If the event type is "EDITORVIEW_CHANGED", gets an editor view model.
			EditorViewModel editorViewModel = ( EditorViewModel ) model;
			detailPanel.setEditorView ( editorViewModel.getEditorView () );
		} else {
			// Checks if a supported model type is included.
			for ( Iterator it = refreshModelTypes.iterator (); it.hasNext (); ) {
				ModelType modelType = ( ModelType ) it.next ();

				// If the model supports the model type, refreshes the detail.
				if ( model.isModelTypeSupported ( modelType ) ) {
					// Inside a sequence the refresh is only flagged; the SEQUENCE_ENDED branch
					// performs it when depth returns to 0.
					if ( sequenceDepth == 0 ) {
						// If depth is 0, immediate refresh is performed.
						refreshDetail ();
					} else {
						// Otherwise, pending refresh is enabled.
						pendingRefresh = true;
					}
				}
			}
		}
	}

	/**
	 * Refreshes this pane.
	 */
	private void refreshDetail () {
		detailPanel.refresh ();
	}

	private DetailStackPanel detailPanel;

	private boolean collapsible;
	/**
	 * Set only by a user element selection and cleared by element declaration selections; used to
	 * build calculation details.
	 */
	private UserElement userElement;

	/** Nested sequence depth */
	private int sequenceDepth = 0;

	/** Whether refresh operation is pending. */
	private boolean pendingRefresh = false;

	private static final Set refreshModelTypes;

	private JPanel panel;

	private DefaultMenuItemInfo visibilityMenuItem;

	private boolean enabled = true;

	static {
		// Model types whose events refresh the detail panel. Sequence and editor view events are
		// handled before this set is consulted.
		refreshModelTypes = new HashSet ();

		ModelType[] types = {
			LinkModel.TYPE,
			XMLSchemaModel.TYPE,
			XLinkDeclModel.TYPE,
			LinkInformationModel.TYPE,
			LinkModificationModel.TYPE,
			XLinkRoleModificationModel.TYPE,
			ContentModelModel.TYPE,
			ContentModelModificationModel.TYPE,
			ElementDeclModel.TYPE,
			UserElementModel.TYPE,
			ContextModel.TYPE,
			UnitModel.TYPE,
			FootnoteModel.TYPE,
			InstanceModel.TYPE,
		};
		for ( int i = 0; i < types.length; i++ ) {
			ModelType type = types[ i ];
			refreshModelTypes.add ( type );
		}
	}

	/**
	 * Persists each pane's collapsed and visible state plus the auto-hide flag under the keys
	 * "state", "visible" and "autoHideEmptyPanel".
	 */
	private class ConfigutableComponentImpl implements ConfigurableComponent {

		/**
		 * Loads configuration information to apply the information to the part component.
		 *
		 * @param version A version to check version compatibility.
		 * @param configProps The properties that contains configuration information.
		 */
		public void loadProperties ( int version, ConfigProperties configProps ) {
			String[] isCollapsed = configProps.getPropertyAsStringArray ( "state" );
			if ( isCollapsed != null ) {
				// Uses the shorter of stored entries and current panes: extra entries are ignored,
				// and panes without an entry keep their current state.
				int count = Math.min ( isCollapsed.length, detailPanel.getPaneCount () );
				for ( int i = 0; i < count; i++ ) {
					// Boolean.valueOf accepts "true" in any case; every other value, including an
					// empty string, gives false.
					detailPanel.getPaneAt ( i ).setCollapsed ( Boolean.valueOf ( isCollapsed[ i ] ).booleanValue () );
				}
			}
			String[] visible = configProps.getPropertyAsStringArray ( "visible" );
			if ( visible != null ) {
				int count = Math.min ( visible.length, detailPanel.getPaneCount () );
				for ( int i = 0; i < count; i++ ) {
					boolean isVisible = Boolean.valueOf ( visible[ i ] ).booleanValue ();
					detailPanel.setPanelVisible ( i, isVisible );
				}
			}
			String autoHideEmptyPanel = configProps.getProperty ( "autoHideEmptyPanel" );
			if ( autoHideEmptyPanel != null ) {
				// Unlike the per-pane arrays, this match is case-sensitive, so only the exact
				// string "true" turns auto-hide on.
				detailPanel.setAutoHideEmptyPanel ( "true".equals ( autoHideEmptyPanel ) );
			}
		}

		/**
		 * Saves configuration information to a property object.
		 * @param version A version to check version compatibility.
		 * @param configProps The configuration information of the plug-in component.
		 */
		public void saveProperties ( int version, ConfigProperties configProps ) {
			// Both arrays are written in pane index order, which is the order loadProperties
			// applies them in.
			String[] isCollapsed = new String[ detailPanel.getPaneCount () ];
			String[] visible = new String[ detailPanel.getPaneCount () ];
			for ( int i = 0, count = isCollapsed.length; i < count; i++ ) {
				isCollapsed[ i ] = String.valueOf ( detailPanel.getPaneAt ( i ).isCollapsed () );
				visible[ i ] = String.valueOf ( detailPanel.isPanelVisible ( i ) );
			}
			configProps.setProperty ( "state", isCollapsed );
			configProps.setProperty ( "visible", visible );
			configProps.setProperty ( "autoHideEmptyPanel", detailPanel.isAutoHideEmptyPanel () );
		}
	}

	/**
	 * Dialog form listing one check box per detail pane plus an auto-hide option. Changes reach
	 * the detail panel only through updateDetailPanel.
	 */
	private static class VisibilitySettingPanel
			extends FormValidationPanel {

		public VisibilitySettingPanel ( DetailStackPanel detailPanel ) {
			setLayout ( new BorderLayout () );
			JPanel visibilityPanel = new JPanel ( new BorderLayout () );
			Box panelBox = Box.createVerticalBox ();
			visibilityPanel.add ( panelBox, BorderLayout.NORTH );
			panelBox.setBorder (
				BorderFactory.createTitledBorder (
					MessageCreator.createMessage ( "factdetail.labelPanelsToBeDisplayed" ) ) );

			this.detailPanel = detailPanel;

			// Check box i corresponds to pane i; updateDetailPanel relies on this index match.
			panelCheckBoxArray = new JCheckBox[detailPanel.getPaneCount ()];
			for ( int i = 0, count = detailPanel.getPaneCount (); i < count; i++ ) {
				SingleCollapsiblePane singleCollapsiblePane = detailPanel.getPaneAt ( i );
				// Strips a colon and the spaces around it from the pane title; for example "Unit :
				// " becomes "Unit".
				panelCheckBoxArray[ i ] = new JCheckBox ( singleCollapsiblePane.getTitle ().replaceAll ( " *: *", "" ) );
				panelCheckBoxArray[ i ].setSelected ( detailPanel.isPanelVisible ( i ) );
				panelBox.add ( panelCheckBoxArray[ i ] );
			}
			autoHideEmptyPanelCheckBox =
					new JCheckBox (
							MessageCreator.createMessage ( "factdetail.labelAutoHideEmptyPanels" ) );
			autoHideEmptyPanelCheckBox.setSelected ( detailPanel.isAutoHideEmptyPanel () );
			JPanel autoHideEmptyPanelPanel = new JPanel ( new FlowLayout () );
			autoHideEmptyPanelPanel.add ( autoHideEmptyPanelCheckBox );
			visibilityPanel.add ( autoHideEmptyPanelPanel );

			add ( visibilityPanel, BorderLayout.NORTH );

			addFormComponent ( this );
			// Validated once at construction so the form's initial state matches the current check
			// boxes.
			validateForms ();
		}

		/**
		 * Applies the dialog's choices to the detail panel; called only after the dialog was
		 * accepted.
		 */
		public void updateDetailPanel () {
			detailPanel.setAutoHideEmptyPanel ( autoHideEmptyPanelCheckBox.isSelected () );

			for ( int i = 0, count = panelCheckBoxArray.length; i < count; i++ ) {
				detailPanel.setPanelVisible ( i, panelCheckBoxArray[ i ].isSelected () );
			}
		}

		/**
		 * Returns true only when no panel check box is selected; an empty array also gives true.
		 */
		public boolean isAllPanelInvisible () {
			boolean allInvisible = false;
			for ( int i = 0, count = panelCheckBoxArray.length; i < count; i++ ) {
				// The flag actually collects "any selected", and the return value negates it.
				allInvisible |= panelCheckBoxArray[ i ].isSelected ();
			}
			return !allInvisible;
		}

		/**
		 * Validates this form; at least one panel has to be selected.
		 */
		public void validateForms () {
			if ( isAllPanelInvisible () ) {
				// Reports an error when every panel is deselected, so at least one panel stays
				// visible.
				notifyValidationResult (
						new FormValidationEvent (
								this,
								0, MessageCreator.createMessage ( "factdetail.errSelectOnePanel" ) ) );
			} else {
				notifyValid ();
			}
		}

		private DetailStackPanel detailPanel;
		private JCheckBox panelCheckBoxArray[];
		private JCheckBox autoHideEmptyPanelCheckBox;
	}
}
