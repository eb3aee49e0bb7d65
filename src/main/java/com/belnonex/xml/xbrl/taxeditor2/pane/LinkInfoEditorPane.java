/*
 * Shows every equivalent link information of the selected link as a column of right-hand tabs,
 * edits them, and builds the commands that add or remove one of them. A selection change for a
 * LinkModel of the configured link type goes through modelSelectionChanged and
 * linkSelectionChanged to createScreen, which rebuilds the tabs from pooled LinkInfoEditSubPane
 * objects. Model events that add, remove or replace link information rebuild the tabs again and
 * re-announce the selection. Each sub pane groups locator, arc, XLink declaration and linkbase id
 * editors, plus detail or user resource editors chosen by link type, and is fed selection and
 * model events by forwarding from this pane. The outer tab index is also the index into the
 * model's equivalent link information list, so the order of tabs and the order of the list must
 * match.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.factory.ObjectFactory;
import com.belnonex.xml.xbrl.util.factory.ObjectPool;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the listener for editor selection and model events, and also for the inner tab changes
 * of every sub pane. It is the ObjectFactory for its own pool of sub panes.
 */
public class LinkInfoEditorPane  extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ChangeListener, ObjectFactory{
	
	static {
		// Registers the resource bundle once per class load, so the MessageCreator keys used by
		// this class and its sub panes resolve before any pane is built.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Identifier returned by getId; the nested sub pane uses its own distinct ID.
	 */
	public static final String ID = "pane.linkinfo";
	public String getId() {
		return ID;
	}
	
	/**
	 * the scroll pane
	 */
	private JScrollPane m_scrollPane ;
	
	/**
	 * Outer tabbed pane with one tab per equivalent link information. Its selected index is used
	 * directly as a list index by addLinkInfo, removeLinkInfo and the can-checks.
	 */
	private JTabbedPane m_tabbedPane;
	
	/* list of a Editor Pane of LinkInformation */
	private Vector m_linkInfoPaneList = new Vector();
	
	/* pop up menu */
	private JPopupMenu m_popupMenu;
	/**
	 * Menu entries for the popup. updateMenu enables or disables them from canAddLinkInfo and
	 * canRemoveLinkInfo each time the link selection or the outer tab changes.
	 */
	private DefaultMenuItemInfo m_addLinkInfo;
	private DefaultMenuItemInfo m_removeLinkInfo;
	
	/* current Model */
	private LinkModel m_currentLinkModel;
	
	/* sub editor pane pool */
	private ObjectPool m_linkInfoPanePool;
	
	/* the link type this pane reacts to */
	private short m_reactLinkType = -1;

	/* TaxonomyEditability model */
	private TaxonomyEditability m_editability;
	
	/* FileOption model */
	private FileOptionModel m_fileOption;
	
	/* DefaultRoleOption model */	
	private DefaultRoleOptionModel m_defRoleOption;

	/* DefaultValueOption model */
	private DefaultValueOptionModel m_defValueOption;
	
	/* additional information for LocatorEditor */
	private boolean m_isOwnerLbChangable = false;	

	/* role resolve function */
	private RoleResolveFunction m_roleResolveFunction;
	
	/* userlink name resolve function */
	private UserLinkNameResolveFunction m_userLinkNameResolveFunction;

	/* editable or not */
	private boolean m_editable;
	
	/**
	 * constructor
	 */
	public LinkInfoEditorPane(){

		// The default constructor builds an editable pane, which means the add/remove popup menu
		// gets wired in initListeners.
		this(true);
	}
	
	/**
	 * constructor
	 */
	public LinkInfoEditorPane(boolean editable){
		
		// The editable flag only controls whether initListeners attaches the popup mouse listener.
		// The command methods stay callable either way.
		super();
		
		// set editable
		m_editable = editable;
	}
	
	/**
	 * create new Instance
	 */
	public EditorCore newInstance() {
		
		// Copies the editable flag into the new instance. The react link type and the
		// owner-linkbase flag are not copied, so the caller must set them again.
		return new LinkInfoEditorPane(m_editable);
	}

	/**
	 * initialize the editor pane
	 */
	public void init() {
		
		// set display name
		setDisplayName(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorTitle"));

		// initialize components
		initComponents();
		
		// initialize models
		initModels();
		
		// initialize menus
		initMenus();
		
		// initialize listeners
		initListeners();
	}

	/**
	 * Initialize components
	 */
	private void initComponents(){
		
		m_scrollPane = new JScrollPane();
		m_tabbedPane = new JTabbedPane();
		
		// Horizontal scrolling is turned off, so the sub pane content is fitted to the viewport
		// width and scrolls only vertically.
		m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		m_scrollPane.setViewportView(m_tabbedPane);
		
		// Tabs sit on the right edge. The pool created next receives this pane as its factory, so
		// the sub panes it supplies come from createObject.
		m_tabbedPane.setTabPlacement(SwingConstants.RIGHT);
		
		// prepare ObjectPool
		m_linkInfoPanePool = new ObjectPool(this, 1, 4);
	}
	
	/**
	 * Initialize models
	 */
	private void initModels(){
		
		// Reads shared models from the parent editor. This method must run after the pane is
		// attached to an editor, because getParent is dereferenced without a check.
		Editor editor = getParent();
		
		// get TaxonomyEditability model
		TaxonomyEditabilityModel taxEditabilityModel = (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
		// When the editor provides no editability model, a fresh TaxonomyEditability is used, so
		// m_editability is never null for the later isEditable and createLinkInformation calls.
		if(taxEditabilityModel != null){
			m_editability = taxEditabilityModel.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		
		// get option models
		m_fileOption = (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		// The three option models are looked up once here and kept. The add-command builders read
		// them directly and assume they are non-null.
		m_defRoleOption = (DefaultRoleOptionModel)editor.getOptionManager().getOptionModel(DefaultRoleOptionModel.TYPE);
		m_defValueOption = (DefaultValueOptionModel)editor.getOptionManager().getOptionModel(DefaultValueOptionModel.TYPE);
	}

	/**
	 * initialize listeners
	 */
	private void initListeners(){
		
		// The pane registers itself with the editor's selection and event managers. From then on,
		// modelSelectionChanged and eventOccurred drive all screen rebuilding.
		Editor editor = getParent();
		
		// add listeners
		editor.getModelSelectionManager().addModelSelectionListener(this);
		// Model events reach this pane first, and this pane then forwards them to each live sub
		// pane in eventOccurred.
		editor.getModelEventManager().addModelEventListener(this);
		
		/* add tabbedPane's change listener */
		m_tabbedPane.addChangeListener(new ChangeListener(){
			// Any change of the outer tab re-evaluates the menu, because canRemoveLinkInfo depends
			// on which link information the selected tab points at.
			public void stateChanged(ChangeEvent e) {
				updateMenu();
			}
		});
		
		/* add mouse listener */
		if (m_editable) {
			// Both pressed and released are handled because the popup trigger arrives on different
			// events on different platforms. showPopupMenu filters with isPopupTrigger.
			m_tabbedPane.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					showPopupMenu(e);
				}
				
				public void mouseReleased(MouseEvent e) {
					showPopupMenu(e);
				}
			});		
		}
	}
	
	/**
	 * initialize menus
	 */
	private void initMenus(){
		
		// add MenuItems
		m_addLinkInfo = new AddLinkInfoMenuItemInfo();
		// Menu executors call the same public addLinkInfo and removeLinkInfo methods that other
		// callers can use, so the popup and code paths share the same guards.
		m_addLinkInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menu) {
				addLinkInfo();
			};
		});
		
		// The remove entry follows the same pattern; its enabled state comes from
		// canRemoveLinkInfo through updateMenu.
		m_removeLinkInfo = new RemoveLinkInfoMenuItemInfo();
		m_removeLinkInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menu) {
				removeLinkInfo();
			};
		});
		
		// create popup menu
		DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator((JComponent )getComponent());
		// The creator is bound to getComponent, which returns the scroll pane built in
		// initComponents. This is why init runs initComponents before initMenus.
		menuCreator.addMenuItem(m_addLinkInfo);
		menuCreator.addMenuItem(m_removeLinkInfo);
		
		// The popup is built once and reused. The creator's item list is cleared afterwards
		// because it is no longer needed.
		m_popupMenu = menuCreator.createPopupMenu();
		menuCreator.clear();
	}
	
	/**
	 * show PopupMenu
	 */
	protected void showPopupMenu(MouseEvent e) {
		
		// Ignores presses and releases that are not the platform popup trigger, so an ordinary
		// click only switches tabs.
		if(!e.isPopupTrigger()) return;
		m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Update by LinkSelection
	 * @param newLinkModel
	 */
	protected void linkSelectionChanged(LinkModel newLinkModel){
		
		// Stores the model first, because createScreen, updateMenu and the command builders all
		// read m_currentLinkModel.
		m_currentLinkModel = newLinkModel;
		
		/* update screen */
		if(m_currentLinkModel.getLink() != null){
			// A model with a link rebuilds the tabs to match its equivalent link information list.
			createScreen(m_currentLinkModel);
		} else {
			// A model without a link returns all sub panes to the pool, leaving no tabs. Both
			// can-checks then fail because the selected index is -1.
			initScreen();
		}

		/* update menu */
		updateMenu();		
	}

	/**
	 * add Link Information
	 */
	public void addLinkInfo(){
		
		// Does nothing when no link is selected or when adding is not allowed, for example on
		// react link types 4, 5 and 6 or with no tab selected.
		if(m_currentLinkModel == null || !canAddLinkInfo()) return;
		
		// The selected tab picks the template. For example, with tab 2 selected, list entry 2
		// supplies the arcrole, params and other copied values for the new link information.
		int index = m_tabbedPane.getSelectedIndex();
		// canAddLinkInfo only guarantees index >= 0. The index is expected to be within the list
		// because createScreen keeps one tab per list entry.
		LinkInformation prevLinkInfo = m_currentLinkModel.getEquivalentLinkInformationList().get(index);
		
		Command command = null;
		// Relation and resource links need different building blocks: a parent and child
		// RelationLink, or a ResourceLink with an anchor and a resource.
		if(m_currentLinkModel instanceof RelationLinkModel){
			command = getAddLinkInfoCommand_sub((RelationLinkModel)m_currentLinkModel, prevLinkInfo);
		} else if(m_currentLinkModel instanceof ResourceLinkModel){
			command = getAddLinkInfoCommand_sub((ResourceLinkModel)m_currentLinkModel, prevLinkInfo);
		}
		
		// execute command
		try{
			// The command runs through CommandUtils against the parent editor. Any exception is
			// caught and its message is shown in an error dialog, so this method never throws.
			CommandUtils.executeCommand(getParent(), command);
		} catch(Exception e){
			MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * create Instance of Command "Add Linkinfo Command"
	 * @param newLinkModel
	 */
	public Command getAddLinkInfoCommand(LinkModel newLinkModel){

		// Public variant for callers outside the tab UI. It uses the model's resolved link
		// information as the template instead of the selected tab.
		if(newLinkModel instanceof RelationLinkModel){
			return getAddLinkInfoCommand_sub((RelationLinkModel)newLinkModel, newLinkModel.getResolvedLinkInformation());
		} else	if(newLinkModel instanceof ResourceLinkModel){
			return getAddLinkInfoCommand_sub((ResourceLinkModel)newLinkModel, newLinkModel.getResolvedLinkInformation());
		} else {
			// Other LinkModel kinds produce no command, so callers must handle null.
			return null;
		}
	}
	
	/**
	 * create Instance of Command "Add Linkinfo Command"
	 */
	private Command getAddLinkInfoCommand_sub(	RelationLinkModel newLinkModel,
												LinkInformation prevLinkInfo){
		
		// Builds, but does not execute, an add command for a relation link. Values are taken in
		// order from the name resolver, the arcrole resolver or the default option, the template
		// and the existing priority.
		Command command = null;
		
		/* variable declare */
		RelationLink pLink;
		RelationLink cLink;
		LinkInformation newLinkInfo;
				
		/* get RelationLink from newLinkModel */
		pLink   = newLinkModel.getParentRelationLink ();
		// Parent and child RelationLinks give the anchors for the resolvers and become the two
		// ends of the new link information.
		cLink   = newLinkModel.getChildRelationLink ();
		
		// Filled in by createLinkInformation to record which locators were newly created. The
		// steps below only touch locators flagged as created, so reused locators keep their role
		// and label.
		LinkbaseUtils.LinkInformationCreationStatus creationStatus = new LinkbaseUtils.LinkInformationCreationStatus();
		// create default LinkInformation
		QName userLinkName = null;
		
		// The resolver is built lazily from the editor's registered functions. When it returns
		// null, createLinkInformation gets a null user link name.
		UserLinkNameResolveFunction userLinkNameResolveFunction = getUserLinkNameResolveFunction();
		if(userLinkNameResolveFunction != null){
			// The arc name is resolved from the react link type, the link role and both anchors.
			userLinkName = userLinkNameResolveFunction.resolveArcName(getReactLinkType(), newLinkModel.getXLinkRole(), pLink.getAnchor(), cLink.getAnchor());
		}
		
		// get Role from RoleResolveFunction
		RoleResolveFunction roleResolver = getRoleResolveFunction();
		String arcrole = null;
		if(roleResolver != null){
			// The arcrole is tried first from the registered resolver functions, using the same
			// inputs as the arc name.
			arcrole = roleResolver.resolveArcrole(getReactLinkType(), newLinkModel.getXLinkRole(), pLink.getAnchor(), cLink.getAnchor());
		}
		
		if(arcrole == null){
			// Falls back to the default arcrole configured for this taxonomy set and link type
			// when no resolver gives one.
			arcrole = m_defRoleOption.getDefaultArcrole(newLinkModel.getTaxonomySet(), getReactLinkType());
		}
		
		// Creates the new link information with file options that decide how linkbases are split
		// and defaulted. The creation status records which locators had to be newly made.
		newLinkInfo = LinkbaseUtils.createLinkInformation(	null,
															newLinkModel.getXLinkRole(),
															userLinkName,
															arcrole,
															pLink, cLink,
															m_editability,
															null,
															m_fileOption.isDivLbByLang(), 
															m_fileOption.isDefLangToDefLb(),
															m_defValueOption,
															creationStatus);

		// Read before any changes so its priority can be the base for the new arc.
		LinkInformation resolvedLinkInfo = newLinkModel.getResolvedLinkInformation();

		// copy default LinkParams
		LinkbaseUtils.copyLinkInformation(prevLinkInfo, newLinkInfo, creationStatus);
	
		// set priority
		int prevPriority = -1;
		// Priority is one above the resolved arc. For example, a resolved priority of 2 gives 3,
		// and with no resolved link information the base -1 gives 0.
		if(resolvedLinkInfo != null){
			prevPriority = resolvedLinkInfo.getArc().getPriority();
		}
		newLinkInfo.getArc().setPriority(prevPriority + 1);
		
		// get locator from LinkInfo
		Locator srcLocator, destLocator;
		// Locators are taken from the new link information, because createLinkInformation may have
		// either reused existing ones or created new ones.
		srcLocator = newLinkInfo.getSrcLocator();
		destLocator = newLinkInfo.getDestLocator();
		
		// associated locator's role is clear...
		if(creationStatus.m_srcLocatorCreated && srcLocator.getRole() != null) srcLocator.setRole(null);
		// Clears any role on newly created locators, so a role inherited during creation or the
		// copy step does not carry over.
		if(creationStatus.m_destLocatorCreated && destLocator.getRole() != null) destLocator.setRole(null);
		
		// if default label is become exists, change it...
		if(creationStatus.m_srcLocatorCreated && (srcLocator.getLabel() == null || LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), srcLocator, srcLocator.getLabel())))
			srcLocator.setLabel(LinkbaseUtils.createLocatorLabel(srcLocator.getLocatorType(),
																srcLocator.getOwnerXLinkDecl(),
																srcLocator,
																pLink.getAnchor(),
																m_defValueOption,
																null));
		
		// A new destination locator is relabelled when it has no label or its label is already
		// used in its owning XLink declaration.
		if(creationStatus.m_destLocatorCreated && (destLocator.getLabel() == null || LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), destLocator, destLocator.getLabel())))
		{
			// Holds the source locator label so the generated destination label differs from it.
			// For example, if the source just got label A, A is excluded for the destination.
			Set orgLabels = new HashSet();
			
			if(srcLocator.getLabel() != null) orgLabels.add(srcLocator.getLabel());
			
			// The destination label is built from the child anchor, while the source label above
			// used the parent anchor.
			destLocator.setLabel( LinkbaseUtils.createLocatorLabel ( 	destLocator.getLocatorType(),
																		destLocator.getOwnerXLinkDecl(),
																		destLocator,
																		cLink.getAnchor(),
																		m_defValueOption,
																		orgLabels));
		}
		
		/* create Command */
		command = new LinkInfoAddCommand (	this,
											new LinkInformationModel(newLinkModel, newLinkInfo),
											new LinkInformationModel(newLinkModel, null),
											pLink, cLink
		);

		// The command carries the new link information model and a second model with null
		// information, plus both RelationLinks, for LinkInfoAddCommand to apply.
		return command;
	}
	
	/**
	 * create Instance of Command "Add Linkinfo Command"
	 */
	private Command getAddLinkInfoCommand_sub(	ResourceLinkModel newLinkModel,
												LinkInformation prevLinkInfo){
		
		/* variable declare */
		ResourceLink link;
		// Resource variant of the add builder: one ResourceLink, its anchor and its resource
		// replace the parent and child pair.
		Anchor anchor;
		Resource resource;
		LinkInformation newLinkInfo;
		
		/* get ResourceLink, Anchor and Resource from newLinkModel */
		link    = newLinkModel.getResourceLink ();
		// The anchor is used both for creating the link information and as the basis for both
		// generated locator labels below.
		anchor  = newLinkModel.getAnchor ();
		resource = newLinkModel.getResource();
		
		// Plays the same role as in the relation variant: only locators flagged as newly created
		// are relabelled.
		LinkbaseUtils.LinkInformationCreationStatus creationStatus = new LinkbaseUtils.LinkInformationCreationStatus();
		getUserLinkNameResolveFunction();
		
		// create default LinkInformation
		QName userLinkName = null;
		
		// get Role from prevLinkInfo
		String arcrole = prevLinkInfo.getArc().getArcrole();
		// Arcrole and destination locator role come straight from the template, so prevLinkInfo
		// must be non-null here. No resolver or default option is consulted in this variant.
		String role    = prevLinkInfo.getDestLocator().getRole();
		
		// userLinkName is still null at this point and is passed in two argument positions. This
		// overload also takes the reuse-arc file option.
		newLinkInfo = LinkbaseUtils.createLinkInformation(	userLinkName,
															newLinkModel.getXLinkRole(),
															userLinkName,
															arcrole,
															link, anchor, resource, role,
															m_editability,
															null,
															m_fileOption.isDivLbByLang(), 
															m_fileOption.isDefLangToDefLb(),
															m_fileOption.isReuseArc(),
															m_defValueOption,
															creationStatus);

		// Read so the new arc's priority can be one above the resolved one, as in the relation
		// variant.
		LinkInformation resolvedLinkInfo = newLinkModel.getResolvedLinkInformation();

		// copy default LinkParams
		LinkbaseUtils.copyLinkInformation(prevLinkInfo, newLinkInfo, creationStatus);

		// set priority
		int prevPriority = -1;
		// The priority rule is the same: resolved priority plus one, or 0 when nothing is
		// resolved.
		if(resolvedLinkInfo != null){
			prevPriority = resolvedLinkInfo.getArc().getPriority();
		}
		newLinkInfo.getArc().setPriority(prevPriority + 1);
		
		// get locator 
		Locator srcLocator, destLocator;
		// Unlike the relation variant, locator roles are not cleared here, because the destination
		// role was passed in from the template.
		srcLocator = newLinkInfo.getSrcLocator();
		destLocator = newLinkInfo.getDestLocator();
		
		// if default label is become exists, change it...
		if(creationStatus.m_srcLocatorCreated && (srcLocator.getLabel() == null || LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), srcLocator, srcLocator.getLabel())))
			srcLocator.setLabel(LinkbaseUtils.createLocatorLabel(srcLocator.getLocatorType(),
																srcLocator.getOwnerXLinkDecl(),
																srcLocator,
																anchor,
																m_defValueOption,
																null));

		// The destination label uses the resource and the destination role as well as the anchor,
		// and excludes the source label.
		if(creationStatus.m_destLocatorCreated && (destLocator.getLabel() == null || LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), destLocator, destLocator.getLabel())))
		{
			// Collects the source label so the generated destination label will not repeat it.
			Set orgLabels = new HashSet();
			
			if(srcLocator.getLabel() != null) orgLabels.add(srcLocator.getLabel());
			
			destLocator.setLabel( LinkbaseUtils.createLocatorLabel ( 	destLocator.getLocatorType(),
																		destLocator.getOwnerXLinkDecl(),
																		destLocator,
																		anchor,
																		resource,
																		destLocator.getRole(),
																		m_defValueOption,
																		orgLabels));
		}

		/* create Command */
		Command command;
		
		// The resource command takes the link, anchor and resource instead of parent and child
		// links. The second model, with null information, mirrors the relation variant.
		command = new LinkInfoAddCommand (	this,
											new LinkInformationModel(newLinkModel, newLinkInfo),
											new LinkInformationModel(newLinkModel, null),
											link, anchor, resource
		);

		return command;
	}

	/**
	 * Remove Link Information
	 */
	public void removeLinkInfo(){
		
		// Does nothing without a current model or when canRemoveLinkInfo refuses, for example when
		// only one link information is left.
		if(m_currentLinkModel == null || !canRemoveLinkInfo()) return;
		
		// The selected tab again maps one to one onto the equivalent list, choosing which link
		// information to remove.
		int index = m_tabbedPane.getSelectedIndex();
		LinkInformation linkInfo = m_currentLinkModel.getEquivalentLinkInformationList().get(index);
		
		Command command = null;
		// Dispatch by model kind. Other LinkModel kinds leave the command null.
		if(m_currentLinkModel instanceof RelationLinkModel){
			command = getRemoveLinkInfoCommand_sub((RelationLinkModel)m_currentLinkModel, linkInfo);
		} else if(m_currentLinkModel instanceof ResourceLinkModel){
			command = getRemoveLinkInfoCommand_sub((ResourceLinkModel)m_currentLinkModel, linkInfo);
		}
		
		// execute command
		try{
			// Execution failures are shown as an error dialog instead of being thrown.
			CommandUtils.executeCommand(getParent(), command);
		} catch(Exception e){
			MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * create Remove Command
	 */
	public Command getRemoveLinkInfoCommand(LinkModel linkModel){
		
		// Public variant that removes the model's resolved link information rather than the
		// selected tab.
		if(linkModel instanceof RelationLinkModel){
			return getRemoveLinkInfoCommand_sub((RelationLinkModel)linkModel, linkModel.getResolvedLinkInformation());
		} else if(linkModel instanceof ResourceLinkModel){
			return getRemoveLinkInfoCommand_sub((ResourceLinkModel)linkModel, linkModel.getResolvedLinkInformation());
		} else {
			// Returns null for unsupported model kinds.
			return null;
		}
	}
	
	/**
	 * create Remove Command
	 */
	private Command getRemoveLinkInfoCommand_sub(	RelationLinkModel linkModel,
													LinkInformation linkInfo){
		
		RelationLink pLink, cLink;
		
		// The remove command needs both RelationLinks plus the model wrapping the link information
		// to remove.
		pLink = linkModel.getParentRelationLink ();
		cLink = linkModel.getChildRelationLink  ();

		/* compose Command */
		Command command;
		// The command is only built here. Running it is left to the caller, such as
		// removeLinkInfo.
		command = new LinkInfoRemoveCommand (	this,
												new LinkInformationModel(linkModel, linkInfo),
												pLink, cLink
		);
		
		return command;
	}

	/**
	 * create Remove Command
	 */
	private Command getRemoveLinkInfoCommand_sub(	ResourceLinkModel newLinkModel,
													LinkInformation linkInfo){
		
		ResourceLink link;
		Anchor anchor;
		Resource resource;
		
		/* get ResourceLink, Anchor and Resource from newLinkModel */
		link     = newLinkModel.getResourceLink ();
		// Same pieces as the resource add builder, so the remove command can address the same
		// link, anchor and resource.
		anchor   = newLinkModel.getAnchor ();
		resource = newLinkModel.getResource();

		/* compose Command */
		Command command;
		// The command is built without being executed.
		command = new LinkInfoRemoveCommand (	this,
												new LinkInformationModel(newLinkModel, linkInfo),
												link, anchor, resource);
		
		return command;
	}
	
	/**
	 * Determine to be able to add Link Information 
	 * @return true if Link Information can be added
	 */
	public boolean canAddLinkInfo(){

		// A selected index of -1 means no tab exists, which happens after initScreen or before the
		// first link selection.
		int index = m_tabbedPane.getSelectedIndex();
		
		// link types 4, 5 and 6 do not allow adding
		if(getReactLinkType() == 4 ||
				getReactLinkType() == 5 ||
				getReactLinkType() == 6) return false;
		// Apart from the blocked link types, adding needs only a current model and some selected
		// tab.
		if(m_currentLinkModel != null && index >= 0) return true;
		
		return false;
	}
	
	/**
	 * Determine to be able to remove Link Information  
	 * @return true if Link Information can be removed
	 */
	public boolean canRemoveLinkInfo(){
		
		// Removal needs four conditions: a selected tab, an index within the list, more than one
		// entry, and an editable target.
		boolean can = false;
		
		int index = m_tabbedPane.getSelectedIndex();
		if(m_currentLinkModel != null && index >= 0){
			
			// The list is re-read from the model so the check reflects the current state, not just
			// the tab count.
			LinkInformationList lis = m_currentLinkModel.getEquivalentLinkInformationList();
			
			LinkInformation target = null;
			// Guards against a tab index beyond the list, which leaves target null and blocks
			// removal.
			if(index < lis.size()){
				target = lis.get(index);
			}
			
			// Keeps at least one link information. For example, a list of size 1 always returns
			// false, and size 2 returns true only when the selected entry is editable.
			if(lis.size() > 1 && target != null && m_editability.isEditable(target)){
				can = true;
			}
		}

		return can;
	}
	

	/**
	 * update menu state
	 */
	private void updateMenu(){
		
		// Called after every link selection and outer tab change, so the popup entries always
		// reflect the current tab.
		m_addLinkInfo.setEnabled(canAddLinkInfo());
		m_removeLinkInfo.setEnabled(canRemoveLinkInfo());
	}
	
	/**
	 * create screen for Editor Pane
	 * @param linkModel : LinkModel
	 */
	private void createScreen(LinkModel linkModel){
		
		// Rebuilds the tabs incrementally. Extra sub panes are trimmed, the survivors' inner tab
		// selection is synced, missing panes are added from the pool, and the last tab is
		// selected.
		LinkInformationList equivalentLinkInfoList = linkModel.getEquivalentLinkInformationList();
		
		// size of tab
		int tabCount = equivalentLinkInfoList.size();
		
		// dispose of Pane when remove is occured
		for(int tabIndex = m_linkInfoPaneList.size() - 1; tabIndex >= tabCount; tabIndex--){
			
			// Walks backwards from the end so that removing entries does not shift the indices
			// still to be visited. For example, 3 panes and a list of 1 removes index 2, then
			// index 1.
			LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex);
			
			// The sub pane leaves the tabbed pane before going back to the pool, so no pooled pane
			// stays visible.
			m_tabbedPane.remove(subPane.getComponent());
			m_linkInfoPanePool.returnObject(subPane);
			// Integer.MAX_VALUE points the sub pane's editors at no valid link information while
			// it sits in the pool.
			subPane.setLinkInformationIndex(Integer.MAX_VALUE);
			
			// Keeps m_linkInfoPaneList aligned with the outer tabs so later index lookups match.
			m_linkInfoPaneList.remove(subPane);
		}
		
		// update selectedIndex for Panes of LinkInfoEditSubPane
		int selectedIndex = -1;
		// The first surviving pane's inner tab becomes the reference. All other panes, and the new
		// ones below, are set to the same inner tab, such as Arc.
		int size = m_linkInfoPaneList.size();
		LinkInfoEditSubPane subPane;
		// Walks the surviving panes, which keep their link information index and only have their
		// inner selection aligned.
		for(int tabIndex = 0; tabIndex < size; tabIndex++){
			subPane = (LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex);
			if(selectedIndex < 0){
				selectedIndex = subPane.getSelectedIndex();
			} else {
				// selectedIndex is already set, so this pane follows the reference pane's inner
				// tab.
				subPane.setSelectedIndex(selectedIndex);
			}
		}

		// append Pane when add is occured
		for(int tabIndex = m_linkInfoPaneList.size(); tabIndex < tabCount; tabIndex++){
			
			// Reuses a pooled sub pane when one is available; otherwise the pool calls
			// createObject.
			subPane = (LinkInfoEditSubPane)m_linkInfoPanePool.getObject();
			
			// Binds the pane to the list entry with the same index as its tab. For example, when
			// the list grows from 2 to 4, panes get indices 2 and 3.
			subPane.setLinkInformationIndex(tabIndex);
			// With no surviving panes, the first new pane's own inner selection becomes the
			// reference.
			if(selectedIndex < 0){
				selectedIndex = subPane.getSelectedIndex();
			}else {
				subPane.setSelectedIndex(selectedIndex);
			}
			
			// The tab title is the list index, such as "L: 0" or "L: 3".
			String tabName = "L" + ": " + Integer.toString(tabIndex);
			m_tabbedPane.addTab(tabName, subPane.getComponent());
			
			// Appended in index order, so list position, tab position and link information index
			// all stay equal.
			m_linkInfoPaneList.add(subPane);
		}

		// set selected index
		if(m_linkInfoPaneList.size() > 0){
			// The last tab is always selected after a rebuild, which makes a newly added link
			// information visible.
			m_tabbedPane.setSelectedIndex(m_linkInfoPaneList.size() - 1);
		}
		
		// Calls this class's own repaint override.
		repaint();
	}
	
	/**
	 * initialize Screen
	 */
	private void initScreen(){
		
		// dispose of Pane when remove is occured
		for(int tabIndex = m_linkInfoPaneList.size() - 1; tabIndex >= 0; tabIndex--){
			
			// Walks backwards to return every sub pane. Unlike createScreen, the list is cleared
			// in one step afterwards.
			LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex);
			
			// Removes the sub pane's component from the tabbed pane before returning it to the
			// pool.
			m_tabbedPane.remove(subPane.getComponent());
			m_linkInfoPanePool.returnObject(subPane);
			// Detaches the pooled pane from any link information, as createScreen does.
			subPane.setLinkInformationIndex(Integer.MAX_VALUE);
		}
		
		// Once cleared, the tabbed pane has no tabs and its selected index becomes -1, which both
		// can-checks depend on.
		m_linkInfoPaneList.clear();
	}
	
	/**
	 * set ReactLinkType
	 * @param linkType
	 */
	public void setReactLinkType(short linkType){

		// Must be set before the first sub pane is built, because
		// LinkInfoEditSubPane.initComponents reads it to decide which detail and user resource
		// editors to create.
		m_reactLinkType = linkType;
	}
	
	/**
	 * getReactLinkType
	 * @return the link type this pane reacts to
	 */
	public short getReactLinkType(){
		
		// Returns -1 until set. In that state modelSelectionChanged never rebuilds the screen.
		return m_reactLinkType;
	}
	
	/**
	 * set Owner linkbase is changable [true] or Not [false] 
	 * @param changable : boolean
	 */
	public void setOwnerLinkbaseChangable(boolean changable){
		
		// Read by each sub pane when it builds its components, to choose between the fixed
		// linkbase id pane and the selectable one. Changing it later does not affect existing sub
		// panes.
		m_isOwnerLbChangable = changable;
	}

	/*
	 * return status of OwnerLinkbaseSetting
	 */
	public boolean isOwnerLinkbaseChangable(){
		
		// Returns the value last set; false by default.
		return m_isOwnerLbChangable;
	}
	
	/**
	 * select LocatorTab
	 */
	public void selectLocatorTab(){
		
		// The tab-selecting methods all broadcast to every live sub pane, so they stay on the same
		// inner tab.
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectLocatorTab();
		}
	}
	
	/**
	 * select ArcTab
	 */
	public void selectArcTab(){
		
		// Moves every live sub pane to its Arc tab, at inner index 1.
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectArcTab();
		}
	}
	
	/**
	 * select ArcTab and BasicTab	
	 */
	public void selectArcTabAndBasicTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectArcTabAndBasicTab();
		}
	}

	/**
	 * select ArcTab and OtherTab
	 */
	public void selectArcTabAndOtherTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectArcTabAndOtherTab();
		}		
	}
	

	/**
	 * select XLinkDeclTab
	 */
	public void selectXLinkDeclTab(){

		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectXLinkDeclTab();
		}
	}

	/**
	 * select LabelDetailTab
	 */
	public void selectLabelDetailTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectLabelDetailTab();
		}
	}

	/**
	 * select UserResourceTab
	 */
	public void selectUserResourceTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectUserResourceTab();
		}
	}

	/**
	 * select UserResourceTab and ParentTab	
	 */
	public void selectUserResourceTabAndParentTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectUserResourceTabAndParentTab();
		}
	}

	/**
	 * select UserResourceTab and ChildTab	
	 */
	public void selectUserResourceTabAndChildTab(){
		
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).selectUserResourceTabAndChildTab();
		}
	}

	/**
	 * create RoleResolveFunction
	 */
	private synchronized RoleResolveFunction getRoleResolveFunction(){
		
		// Built lazily on first use from every function the editor registers under
		// RoleResolveFunction.TYPE, then cached for the life of the pane.
		if(m_roleResolveFunction == null){
			// Functions registered after this first call are not picked up, because the cached
			// instance is reused.
			Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
			m_roleResolveFunction = new RoleResolveFunctionImpl(functions);
		}
		
		return m_roleResolveFunction;
	}
	
	/**
	 * create UserLinkNameResolveFunction
	 */
	private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction(){
		
		// Built and cached once in the same way as the role resolver, but from
		// UserLinkNameResolveFunction.TYPE registrations.
		if(m_userLinkNameResolveFunction == null){
			Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
			m_userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
		}
		
		return m_userLinkNameResolveFunction;
	}
	
	/**
	 * getComponent
	 */
	public Component getComponent(){
		
		// The scroll pane wraps the outer tabbed pane and is what the editor shows.
		return m_scrollPane;
	}
	
	/* (@see Component) */
	public void repaint(){
		
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		
		// Receives inner tab changes from every sub pane through addChangeListener in
		// createObject, and copies the new inner index to all live sub panes.
		Object source = e.getSource();
		if(source instanceof JTabbedPane){

			// The source is a sub pane's inner tabbed pane, so selectedIndex means an inner tab
			// such as Locator or Arc.
			int selectedIndex = ((JTabbedPane)source).getSelectedIndex();
			
			for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
				((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).setSelectedIndex(selectedIndex);
			}
		}
	}

	/**
	 * create Instance of Sub Editor Pane
	 */
	public Object createObject() {
		
		// Pool factory method. Each new sub pane gets this pane as its owner, so it can read the
		// react link type and the owner-linkbase flag.
		LinkInfoEditSubPane pane = new LinkInfoEditSubPane(this);
		
		// The sub pane is registered with the parent editor before it is handed out.
		getParent().addPane(pane);
		// Links the sub pane's inner tab changes to stateChanged above, which keeps all sub panes
		// on the same inner tab.
		pane.addChangeListener(this);
		
		return pane;
	}

	/* (non-Javadoc)
	 * @see ModelSelectionListener#modelSelectionChanged(Object, Model)
	 */
	public void modelSelectionChanged(Object source, Model model) {

		// Selections fired by this pane itself are skipped here, so the fireModelSelectionChanged
		// call in eventOccurred does not rebuild the screen a second time.
		if(model.isModelTypeSupported(LinkModel.TYPE) && source != this){
			
			/* 1. Stop Editing */
			for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
				((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).stopEditing();
			}

			// Open edits in every sub pane were stopped just above, before the screen may switch
			// to a different link.
			LinkModel linkModel = (LinkModel)model;
			
			/* 2. update screen and menu */
			if(m_reactLinkType >= 0 && linkModel.getLinkType() == m_reactLinkType){
					
					/* update screen */
					linkSelectionChanged((LinkModel)model);
					
			}
		
		}

		/* 3. Model Selection Changed */
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).modelSelectionChanged(source, model);
		}
	}

	/**
	 * Action when instance of ModelEvent is triggered.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
		
		// upadte tab screen when be occured LinkInformationAdded / Removed / Replaced
		if(	modelEventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
			modelEventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED) ||
			modelEventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_CHANGED) ||
			modelEventType.isEventTypeSupported(LinkModificationModel.LINK_ADDED) ||
			modelEventType.isEventTypeSupported(LinkModificationModel.LINK_REMOVED) ||
			model.isModelTypeSupported(ArcUserAttrModel.TYPE)){
			
			// Only reacts once a link has been selected. Before that there is no list to compare
			// with the tabs.
			if(m_currentLinkModel != null){
				
				/* (1) get flag */
				boolean isLinkInfoReplacedUndo = false;
				boolean isLinkInfoReplaced = false;
				// The replace flags are checked only inside the outer test, so a replace event is
				// handled only if its type also passes one of the tests above.
				if(modelEventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED)){
					isLinkInfoReplaced = true;
				} else if(modelEventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)){
					isLinkInfoReplacedUndo = true;
				}

				/* (2) determine to refresh screen or not ? */
				boolean isNeedsRefeshScreen = false;
				// A different count between list and tabs, for example after an add, means the
				// tabs no longer match the model and must be rebuilt.
				if(m_currentLinkModel.getEquivalentLinkInformationList().size() != m_linkInfoPaneList.size()){
					isNeedsRefeshScreen = true;
				}
				
				/* (3) If LinkInfoReplace is occured, PostAction is needed */
				boolean isLinkInfoReplacedOrUndo = false;
				// On a replace, the current model is swapped only when its resolved link
				// information is the old or new member of the event. The event model is cast to
				// LinkInformationModel here.
				if(isLinkInfoReplaced){
					LinkInformationModel linkInfoModel = (LinkInformationModel)model;
					if(m_currentLinkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformationOld() ||
							m_currentLinkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformation()){
							// The model carried by the event becomes current. The rebuild below
							// then uses its list.
							m_currentLinkModel = linkInfoModel.getLinkModel();
							isLinkInfoReplacedOrUndo = true;
					}
					
				} else if(isLinkInfoReplacedUndo){
					// An undone replace is handled the same way: the current model is swapped when
					// either link information of the event matches the resolved one.
					LinkInformationModel linkInfoModel = (LinkInformationModel)model;
					if(m_currentLinkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformationOld() ||
							m_currentLinkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformation()){
							m_currentLinkModel = linkInfoModel.getLinkModel();
							isLinkInfoReplacedOrUndo = true;
					}
				}
				
				/* (4) refresh screen */
				if(isLinkInfoReplacedOrUndo == true && (isLinkInfoReplaced == true || isLinkInfoReplacedUndo == true) || isNeedsRefeshScreen)
				{
					//install screen
					createScreen(m_currentLinkModel);
					
					// fire modelSelectionChanged
					getParent().getModelSelectionManager().fireModelSelectionChanged(this, m_currentLinkModel);
				}
			}
		}
		
		// Model Event Occurred
		for(int tabIndex = 0; tabIndex < m_linkInfoPaneList.size(); tabIndex++){
			((LinkInfoEditSubPane)m_linkInfoPaneList.get(tabIndex)).eventOccurred(source, model, modelEventType);
		}
		
		/* update by role/arcrole change */
		if(	(model.isModelTypeSupported(RoleTypeModel.TYPE) ||
					model.isModelTypeSupported(ArcroleTypeModel.TYPE))){
			
			// A role or arcrole type change reloads role candidates in every sub pane the pool
			// reports as available, so their role choices reflect the new types.
			List list = m_linkInfoPanePool.getAvailableObjects();
			// Iterates the pool's list rather than m_linkInfoPaneList.
			for(int roleIndex = 0; roleIndex < list.size();roleIndex++){
				((LinkInfoEditSubPane)list.get(roleIndex)).initRoleCandidates();
			}
		} 
			
		// FileOption of Option Model Changed
		if(	(modelEventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) && source != this) ||
			(modelEventType.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) && source != this))
			{} else
		// DefaultValue of Option Model Changed
		if((modelEventType.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this)){}
	}
	
	
	/**
	 * LinkInfoEditSubPane
	 */
	static class LinkInfoEditSubPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener{
		
		/**
		 * Sub pane id; the outer pane's ID is different.
		 */
		public static final String ID = "pane.linkinfo.sub";
		
		/**
		 * the panel
		 */
		private JPanel m_panel ;
		
		/**
		 *  the tabbed pane
		 */
		JTabbedPane	m_tabbedPane;	
	
		/**
		 * the LocatorEditorPane
		 */
		private LocatorEditorPane m_locPane;
		
		/**
		 * the ArcEditorPane
		 */
		private ArcEditorPane m_arcPane;
	
		/**
		 * the XLinkDeclEditorPane
		 */
		private XLinkDeclEditorPane m_xlDeclPane;
		
		/**
		 * the LabelDetailEditorPane
		 */
		private LabelDetailEditorPane m_labelDetailPane;
		
		/**
		 * the PartDetailEditorPane
		 */
		private PartDetailEditorPane m_partDetailPane;
		
		/**
		 * the LinkbaseSystemIdPane
		 */
		private LinkbaseSystemIdPane m_sysIdPane;
		
		/**
		 * the LinkbaseSystemIdSelectPane
		 */
		private LinkbaseSystemIdSelectPane m_sysIdSelPane;
		
		/**
		 * the UserResourceEditorPane
		 */
		private UserResourceEditorPane m_userResPane;

		/**
		 * the UserResourceEditorPane2
		 */
		private UserResourceEditorPane2 m_userResPane2;
	
		/**
		 * the Parent Tag Form Error Indicator 1
		 */
		boolean m_pDocError;
		
		/**
		 * the Child Tag Form Error Indicator 1
		 */
		boolean m_cDocError;

		/**
		 * the Parent Tag Form Error Indicator 2
		 */
		boolean m_pDocError2;
		
		/**
		 * the Child Tag Form Error Indicator 2
		 */
		boolean m_cDocError2;
		
		/**
		 * the UserAttr Form Error Indicator 2
		 */
		boolean m_userAttrError2;

		/**
		 * set LinkInformationIndex
		 * @param index
		 */
		public void setLinkInformationIndex(int index){
			
			// Points every child editor at the same equivalent list entry. Integer.MAX_VALUE is
			// used while the pane is pooled.
			m_locPane.setLinkInformationIndex(index);
			m_arcPane.setLinkInformationIndex(index);
			m_xlDeclPane.setLinkInformationIndex(index);
			if(m_labelDetailPane != null) m_labelDetailPane.setLinkInformationIndex(index);
			if(m_partDetailPane != null) m_partDetailPane.setLinkInformationIndex(index);
			// The two linkbase id panes are exclusive because initComponents creates exactly one
			// of them.
			if(m_sysIdPane      != null) m_sysIdPane.setLinkInformationIndex(index);
			else if(m_sysIdSelPane   != null) m_sysIdSelPane.setLinkInformationIndex(index);
			if(m_userResPane    != null) m_userResPane.setLinkInformationIndex(index);
			if(m_userResPane2    != null) m_userResPane2.setLinkInformationIndex(index);
		}
		
		/**
		 * parent Editor Pane
		 */
		private final LinkInfoEditorPane editorPane;
		
		/**
		 * constructor
		 * @param editorPane
		 */
		private LinkInfoEditSubPane(LinkInfoEditorPane editorPane) {
			
			// All five error flags start false. The validation handlers in initComponents update
			// them and recompute the tab icon.
			super();
			
			// The owning outer pane, read during initComponents for the react link type and the
			// owner-linkbase flag.
			this.editorPane = editorPane;
			
			m_pDocError = false;
			m_cDocError = false;
			m_pDocError2 = false;
			m_cDocError2 = false;
			m_userAttrError2 = false;
		}
	
		/**
		 * get Editor Pane ID
		 */
		public String getId() {
			
			// Returns this sub pane's id.
			return ID;
		}
	
		/**
		 * create Instance
		 */
		public EditorCore newInstance() {
		
			// Keeps the same owning outer pane.
			return new LinkInfoEditSubPane(editorPane);
		}

		/**
		 * initialize the editor pane
		 */
		public void init() {
			
			// set display name
			setDisplayName(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorTitle"));
	
			// initialize components
			initComponents();
			
			// initialize listeners
			initListeners();
			
			// initialize LinkInformationIndex
			setLinkInformationIndex(Integer.MAX_VALUE);
		}
	
		/**
		 * Initialize components
		 */
		private void initComponents(){

			// Builds the fixed tabs first (Locator 0, Arc 1, XLink declaration 2), then an
			// optional detail tab at 3 and an optional user resource tab at 3 or 4. Tab selection
			// and error icons rely on these positions.
			Editor editor = getParent();
			
			// initialize m_panel
			m_panel = new JPanel(new BorderLayout());
			
			// initialize m_tabbedPane
			m_tabbedPane = new JTabbedPane();

			// initialize m_locPane
			m_locPane   = new LocatorEditorPane();

			// initialize m_arcPane
			m_arcPane   = new ArcEditorPane();

			// initialize m_xlDeclPane
			m_xlDeclPane = new XLinkDeclEditorPane();
			
			// initialize m_labelDetailPane if needs (link type 4)
			m_labelDetailPane = (editorPane.getReactLinkType() == 4) ? new LabelDetailEditorPane() : null;
			
			// initialize m_partDetailPane if needs (link type 5)
			m_partDetailPane = (editorPane.getReactLinkType() == 5) ? new PartDetailEditorPane() : null;

			// initialize m_sysIdPane
			if(editorPane.isOwnerLinkbaseChangable() == false){
				// When the owner linkbase cannot be changed, the fixed linkbase id pane is used.
				// It sits above the tabs, not inside them.
				m_sysIdPane = new LinkbaseSystemIdPane();
			} else {
				// The selectable variant replaces the fixed one when the owner linkbase may be
				// changed.
				m_sysIdSelPane = new LinkbaseSystemIdSelectPane();	
			}
			
			// initialize m_userResPane & m_userResPane2 (link type 0)
			if(editorPane.getReactLinkType() == 0){
				
				// Only the system property value "no" selects the first user resource editor. Any
				// other value, including an unset property, selects UserResourceEditorPane2.
				if("no".equals(System.getProperty("UserResourceEditorPane2"))){
					// The first variant uses two validators, for parent and child.
					m_userResPane = new UserResourceEditorPane();	
				}
				else
				{
					// The second variant adds a third validator for user attributes.
					m_userResPane2 = new UserResourceEditorPane2();
				}
			}
			
			// set react Link Type
			m_locPane.setReactLinkType(editorPane.getReactLinkType());
			// Every child editor gets the owner's react link type, so they all treat the same kind
			// of link.
			m_arcPane.setReactLinkType(editorPane.getReactLinkType());
			m_xlDeclPane.setReactLinkType(editorPane.getReactLinkType());
			
			if(m_labelDetailPane != null) m_labelDetailPane.setReactLinkType(editorPane.getReactLinkType());
			if(m_partDetailPane != null) m_partDetailPane.setReactLinkType(editorPane.getReactLinkType());
			// Only the linkbase id pane that exists gets the type.
			if(m_sysIdPane != null) m_sysIdPane.setReactLinkType(editorPane.getReactLinkType());
			else if(m_sysIdSelPane != null) m_sysIdSelPane.setReactLinkType(editorPane.getReactLinkType()); 
			if(m_userResPane != null) m_userResPane.setReactLinkType(editorPane.getReactLinkType());
			if(m_userResPane2 != null) m_userResPane2.setReactLinkType(editorPane.getReactLinkType());
			
			// addPane to Editor
			editor.addPane(m_locPane);
			// Child editors are registered with the editor here. initListeners then detaches them
			// from direct event delivery.
			editor.addPane(m_arcPane);
			editor.addPane(m_xlDeclPane);

			if(m_labelDetailPane != null) editor.addPane(m_labelDetailPane);
			if(m_partDetailPane != null) editor.addPane(m_partDetailPane);
			
			// The registered linkbase id pane is whichever one was created above.
			if(m_sysIdPane != null) editor.addPane(m_sysIdPane);
			else if(m_sysIdSelPane != null) editor.addPane(m_sysIdSelPane);

			if(m_userResPane != null) editor.addPane(m_userResPane);
			if(m_userResPane2 != null) editor.addPane(m_userResPane2);
			
			// compose screen
			if(m_sysIdPane != null) 	 m_panel.add(m_sysIdPane.getComponent(), BorderLayout.NORTH);
			else if(m_sysIdSelPane != null) m_panel.add(m_sysIdSelPane.getComponent(), BorderLayout.NORTH);

			// Tabs fill the center, under the optional linkbase id pane in the north slot.
			m_panel.add(m_tabbedPane, BorderLayout.CENTER);
			
			// add components to m_tabbedPane			
			m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorLocator"), m_locPane.getComponent());
			// Arc is tab 1, the index used by selectArcTab and by the arc validation icon.
			m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorArc"), m_arcPane.getComponent());
			// XLink declaration is tab 2, the index used by selectXLinkDeclTab.
			m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorXLDecl"), m_xlDeclPane.getComponent());

			// A detail tab takes index 3. Label and part detail never appear together, because
			// each needs a different react link type.
			if(m_labelDetailPane != null) m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorLabelDetail"), m_labelDetailPane.getComponent());
			if(m_partDetailPane != null) m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorPartDetail"), m_partDetailPane.getComponent());

			if(m_userResPane != null) m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorUserResource"), m_userResPane.getComponent());
			// The user resource tab lands at 3 without a detail tab and at 4 with one, matching
			// the indices computed below.
			if(m_userResPane2 != null) m_tabbedPane.addTab(MessageCreator.createMessage ("taxeditor.pane.linkInfoEditorUserResource"), m_userResPane2.getComponent());

			// adjust m_panel's preferred size
			int width = m_panel.getPreferredSize().width;
			// The preferred height is reduced by 32 pixels from the natural layout height; the
			// width is unchanged.
			int height= m_panel.getPreferredSize().height - 32;
			
			// Fixing the preferred size makes the outer scroll pane use these reduced dimensions.
			m_panel.setPreferredSize(new Dimension(width,height)); 

			// setting validation for Arc's UserPane
			m_arcPane.getUserAttrListFormValidator().addFormValidationHandler(new FormValidationHandler () { 
				// Sets or clears the icon on the Arc tab, index 1, from the arc user-attribute
				// validation.
				public void formValidated(FormValidationEvent event) {

					// The icon is set when the reported error level equals 0.
					boolean hasError = (event.getErrorLevel() == 0);
					
					// Passing null removes the icon again when the level differs.
					m_tabbedPane.setIconAt(1, hasError ? Icons.ERROR_ICON : null);
				}
			});	
				
			// setting validation for UserResoucePane:Parents
			if(m_userResPane != null){
				
				// The user resource tab index follows the layout above: 3 with no detail tab,
				// otherwise 4.
				final int index = (m_labelDetailPane == null && m_partDetailPane == null) ? 3 : 4;

				// Parent and child validators share one icon. Each stores its own flag and the
				// icon shows if either flag is set.
				m_userResPane.getParentPanelFormValidator ().addFormValidationHandler(new FormValidationHandler () { 
					public void formValidated(FormValidationEvent event) {
	
						// Stores the parent result so the child handler can combine it with its
						// own.
						m_pDocError = (event.getErrorLevel() == 0);
						
						m_tabbedPane.setIconAt(index, (m_pDocError || m_cDocError) ? Icons.ERROR_ICON : null);
					}
				});	
				
				// setting validation for UserResoucePane:Childs
				m_userResPane.getChildPanelFormValidator  ().addFormValidationHandler(new FormValidationHandler () { 
					public void formValidated(FormValidationEvent event) {

						// For example, a parent flag true and a child flag false still show the
						// icon.
						m_cDocError = (event.getErrorLevel() == 0);
						m_tabbedPane.setIconAt(index, (m_pDocError || m_cDocError) ? Icons.ERROR_ICON : null);
					}
				});	
			}
			
			// setting validation for UserResoucePane2:Parents
			if(m_userResPane2 != null){
				
				// The same index rule applies to the second user resource editor.
				final int index = (m_labelDetailPane == null && m_partDetailPane == null) ? 3 : 4;

				m_userResPane2.getParentPanelFormValidator ().addFormValidationHandler(new FormValidationHandler () { 
					public void formValidated(FormValidationEvent event) {
	
						// Three flags feed one icon here. Any one of them keeps it shown until all
						// three are false.
						m_pDocError2 = (event.getErrorLevel() == 0);
						
						m_tabbedPane.setIconAt(index, (m_pDocError2 || m_cDocError2 || m_userAttrError2) ? Icons.ERROR_ICON : null);
					}
				});	
				
				// setting validation for UserResoucePane2:Childs
				m_userResPane2.getChildPanelFormValidator  ().addFormValidationHandler(new FormValidationHandler () { 
					public void formValidated(FormValidationEvent event) {

						m_cDocError2 = (event.getErrorLevel() == 0);
						m_tabbedPane.setIconAt(index, (m_pDocError2 || m_cDocError2 || m_userAttrError2) ? Icons.ERROR_ICON : null);
					}
				});	

				// setting validation for UserResoucePane2:UserAttrs
				m_userResPane2.getUserAttrPanelFormValidator  ().addFormValidationHandler(new FormValidationHandler () { 
					public void formValidated(FormValidationEvent event) {

						// The user attribute validator adds the third flag.
						m_userAttrError2 = (event.getErrorLevel() == 0);
						m_tabbedPane.setIconAt(index, (m_pDocError2 || m_cDocError2 || m_userAttrError2) ? Icons.ERROR_ICON : null);
					}
				});	
			}
		}
	
		/**
		 * initialize listeners
		 */
		private void initListeners(){
			
			// Takes each child editor off the editor's selection and event managers, so that they
			// receive selections and events through this sub pane's forwarding methods.
			Editor editor = getParent();
			
			// remove listeners
			editor.getModelSelectionManager().removeModelSelectionListener(m_locPane);
			// The same removal is done for every child editor that exists.
			editor.getModelSelectionManager().removeModelSelectionListener(m_arcPane);
			editor.getModelSelectionManager().removeModelSelectionListener(m_xlDeclPane);
			if(m_labelDetailPane != null) editor.getModelSelectionManager().removeModelSelectionListener(m_labelDetailPane);
			if(m_partDetailPane != null) editor.getModelSelectionManager().removeModelSelectionListener(m_partDetailPane);
			if(m_sysIdPane != null) editor.getModelSelectionManager().removeModelSelectionListener(m_sysIdPane);
			else if(m_sysIdSelPane != null) editor.getModelSelectionManager().removeModelSelectionListener(m_sysIdSelPane);
			if(m_userResPane != null) editor.getModelSelectionManager().removeModelSelectionListener(m_userResPane);
			if(m_userResPane2 != null) editor.getModelSelectionManager().removeModelSelectionListener(m_userResPane2);

			// Event delivery is detached as well. eventOccurred below forwards events instead.
			editor.getModelEventManager().removeModelEventListener(m_locPane);
			editor.getModelEventManager().removeModelEventListener(m_arcPane);
			editor.getModelEventManager().removeModelEventListener(m_xlDeclPane);
			if(m_labelDetailPane != null) editor.getModelEventManager().removeModelEventListener(m_labelDetailPane);
			if(m_partDetailPane != null) editor.getModelEventManager().removeModelEventListener(m_partDetailPane);
			if(m_sysIdPane != null) editor.getModelEventManager().removeModelEventListener(m_sysIdPane);
			else if(m_sysIdSelPane != null) editor.getModelEventManager().removeModelEventListener(m_sysIdSelPane);
			if(m_userResPane != null) editor.getModelEventManager().removeModelEventListener(m_userResPane);
			if(m_userResPane2 != null) editor.getModelEventManager().removeModelEventListener(m_userResPane2);
		}
		
		/**
		 * initialize role candidates
		 */
		public void initRoleCandidates(){
			
			// Reloads role choices in every child editor that exists. It is called by the outer
			// pane after role or arcrole type changes.
			m_locPane.initRoleCandidates();
			m_arcPane.initRoleCandidates();
			m_xlDeclPane.initRoleCandidates();
			
			if(m_labelDetailPane != null) m_labelDetailPane.initRoleCandidates();
			if(m_partDetailPane != null) m_partDetailPane.initRoleCandidates();
			if(m_userResPane != null) m_userResPane.initRoleCandidates();
			if(m_userResPane2 != null) m_userResPane2.initRoleCandidates();
		}
		
		/**
		 * set SelectedIndex
		 */
		public void setSelectedIndex(int index){
			
			// Index into the inner tabs laid out in initComponents.
			m_tabbedPane.setSelectedIndex(index);
		}
		
		/**
		 * get SelectedIndex
		 */
		public int getSelectedIndex(){
			
			// Returns -1 when the inner tabbed pane has no selection.
			return m_tabbedPane.getSelectedIndex();
		}
		
		/**
		 * select LocatorTab
		 */
		public void selectLocatorTab(){
			
			// Locator is always inner tab 0.
			setSelectedIndex(0);
		}
		
		/**
		 * select ArcTab
		 */
		public void selectArcTab(){
			
			// Arc is always inner tab 1.
			setSelectedIndex(1);
		}
		
		/**
		 * select ArcTab and BasicTab	
		 */
		public void selectArcTabAndBasicTab(){
			
			// Selects the arc tab first, then the basic sub-tab inside the arc editor.
			selectArcTab();
			m_arcPane.selectBasicTab();
		}
		
		/**
		 * select ArcTab and OtherTab	
		 */
		public void selectArcTabAndOtherTab(){
			
			// With the second user resource editor, "other" means the user resource tab; otherwise
			// it is the Other sub-tab of the arc editor.
			if(m_userResPane2 != null){
				selectUserResourceTab();
				
			} else {
				selectArcTab();
				m_arcPane.selectOtherTab();
			}
		}
		
		/**
		 * select XLinkDeclTab
		 */
		public void selectXLinkDeclTab(){
			
			// XLink declaration is always inner tab 2.
			setSelectedIndex(2);
		}
		
		/**
		 * select LabelDetailTab
		 */
		public void selectLabelDetailTab(){
			
			// Does nothing unless the label detail tab exists. When it does, it is at index 3.
			if(m_labelDetailPane != null) setSelectedIndex(3);
		}
		
		/**
		 * select PartDetailTab
		 */
		public void selectPartDetailTab(){
			
			// The part detail tab also sits at 3, because it never exists together with label
			// detail.
			if(m_partDetailPane != null) setSelectedIndex(3);
		}
	
		/**
		 * select UserResourceTab
		 */
		public void selectUserResourceTab(){

			// Only one of the two user resource editors exists, so at most one branch acts. Both
			// compute the same index: 3, or 4 with a detail tab.
			if(m_userResPane != null){
				if(m_labelDetailPane == null && m_partDetailPane == null)
					setSelectedIndex(3);
				else
					setSelectedIndex(4);
			}
			
			// Uses the same index rule for the second editor.
			if(m_userResPane2 != null){
				if(m_labelDetailPane == null && m_partDetailPane == null)
					setSelectedIndex(3);
				else
					setSelectedIndex(4);
			}
		}
	
		/**
		 * select UserResourceTab and ParentTab	
		 */
		public void selectUserResourceTabAndParentTab(){
			
			// Selects the user resource tab, then its parent sub-tab, on whichever editor exists.
			if(m_userResPane != null) {
				selectUserResourceTab();			
				m_userResPane.selectParentTab();
			}

			if(m_userResPane2 != null) {
				selectUserResourceTab();			
				m_userResPane2.selectParentTab();
			}
		}
	
		/**
		 * select UserResourceTab and ChildTab	
		 */
		public void selectUserResourceTabAndChildTab(){
			
			if(m_userResPane != null) {
				selectUserResourceTab();			
				m_userResPane.selectChildTab();
			}

			if(m_userResPane2 != null) {
				selectUserResourceTab();			
				m_userResPane2.selectChildTab();
			}
		}
	
		/**
		 * add ChangeListener
		 */
		public void addChangeListener(ChangeListener l){
			
			// The outer pane registers here, in createObject, to keep the inner tabs of all sub
			// panes in step.
			m_tabbedPane.addChangeListener(l);
		}
		
		/**
		 * getComponent
		 */
		public Component getComponent(){
			
			// The panel holds the optional linkbase id pane and the inner tabs. The outer pane
			// adds it as one tab.
			return m_panel;
		}

		/* (@see Component) */
		public void repaint(){
			
		}

		/**
		 * Model Event occured
		 */
		public void eventOccurred(Object source, Model model, ModelEventType eventType) {
			
			// Model Event to sub pane
			m_locPane.eventOccurred(source, model, eventType);
			// Forwards each event to every child editor that exists, since initListeners detached
			// them from the event manager.
			m_arcPane.eventOccurred(source, model, eventType);
			m_xlDeclPane.eventOccurred(source, model, eventType);
			
			if(m_labelDetailPane != null) m_labelDetailPane.eventOccurred(source, model, eventType);
			if(m_partDetailPane != null) m_partDetailPane.eventOccurred(source, model, eventType);
			if(m_sysIdPane != null) m_sysIdPane.eventOccurred(source, model, eventType);
			else if(m_sysIdSelPane != null) m_sysIdSelPane.eventOccurred(source, model, eventType);
			if(m_userResPane != null) m_userResPane.eventOccurred(source, model, eventType);
			if(m_userResPane2 != null) m_userResPane2.eventOccurred(source, model, eventType);
		}

		/**
		 * Model Selection Changed
		 */
		public void modelSelectionChanged(Object source, Model model) {
			
			// Model Selection Changed to sub pane
			m_locPane.modelSelectionChanged(source, model);
			// Forwards selections the same way, in the same order as the events.
			m_arcPane.modelSelectionChanged(source, model);
			m_xlDeclPane.modelSelectionChanged(source, model);
			
			if(m_labelDetailPane != null) m_labelDetailPane.modelSelectionChanged(source, model);
			if(m_partDetailPane != null) m_partDetailPane.modelSelectionChanged(source, model);
			if(m_sysIdPane != null) m_sysIdPane.modelSelectionChanged(source, model);
			else if(m_sysIdSelPane != null) m_sysIdSelPane.modelSelectionChanged(source, model);
			if(m_userResPane != null) m_userResPane.modelSelectionChanged(source, model);
			if(m_userResPane2 != null) m_userResPane2.modelSelectionChanged(source, model);
		}
		
		/**
		 * stop Editing
		 */
		public void stopEditing(){
			
			// Finishes pending edits in every child editor before the outer pane switches links.
			m_locPane.stopEditing();;
			m_arcPane.stopEditing();;
			m_xlDeclPane.stopEditing();;
			
			if(m_labelDetailPane != null) m_labelDetailPane.stopEditing();
			if(m_partDetailPane != null) m_partDetailPane.stopEditing();
			if(m_sysIdPane != null) m_sysIdPane.stopEditing();
			else if(m_sysIdSelPane != null) m_sysIdSelPane.stopEditing();
			if(m_userResPane != null) m_userResPane.stopEditing();
			if(m_userResPane2 != null) m_userResPane2.stopEditing();
		}

	}
}
