/*
 * Adds three Edit-menu commands that create XBRL dimension declarations (hypercube, dimension item
 * and domain member) in the first target schema of the edited taxonomy. init builds the menus and
 * registers this object with the parent editor's menu, event and selection managers. Model events
 * then fill the taxonomySet, editability and editorView fields and pass option models to the
 * creation panels and the shared manipulator. Each menu action resets a creation panel, shows it
 * in a dialog and, if the dialog is accepted, runs an element-add plus label-add sequence through
 * executeCommand. executeCommand then broadcasts a taxonomy-changed event, and the menu items are
 * enabled only while the loaded taxonomy set contains the xbrldt schema.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.edittaxonomy.TaxonomyManipulator;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.element.DimensionItemCreationPanel;
import com.belnonex.xml.xbrl.tool.dimension.element.ElementDeclCreationPanel;
import com.belnonex.xml.xbrl.tool.dimension.menu.CreateDimensionItemMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.menu.CreateDomainMemberMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.menu.CreateHypercubeMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

import java.awt.Component;
import java.awt.Frame;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Dimension Element Editor core.
 */
public class DimensionElementEditorCore extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {
    /**
     * Editor core identifier returned by getId; each new instance reports the same value.
     */
    public static final String ID = "core.taxeditor.editdimensionelement";

    static {
        // Runs once when the class loads, registering the three resource bundles with this class's
        // loader so that keys such as xbrldimensionplugin.menuAddHypercube resolve in
        // createMessage.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, 
        		DimensionElementEditorCore.class.getClassLoader());
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, 
        		DimensionElementEditorCore.class.getClassLoader());
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME, 
                DimensionElementEditorCore.class.getClassLoader());
    }
    /** DefaultMenuProvider */
    private DefaultMenuProvider menuProvider;
    /** Hypercube creation menu. */
    private DefaultMenuItemInfo createHypercubeMenuItem;
    /** Dimension item creation menu. */
    private DefaultMenuItemInfo createDimensionItemMenuItem;
    /** Domain member creation menu. */
    private DefaultMenuItemInfo createDomainMemberMenuItem;
    /** Element Declaration Creation panel. */
	private ElementDeclCreationPanel declCreationPanel = new ElementDeclCreationPanel();
    /** Dimension item creation panel. */
	private DimensionItemCreationPanel dimItemCreationPanel = new DimensionItemCreationPanel();
	
    /**
     * Constructor.
     */
    public DimensionElementEditorCore() {
    }
    /** TaxonomyManipulator. */
    private TaxonomyManipulator manipulator = new TaxonomyManipulator();
    /** Taxonomy set. */
    private TaxonomySet taxonomySet;
    /** Taxonomy editability. */
    private TaxonomyEditability editability;
    /** Editor View. */
    private EditorView editorView;
    
    /**
     * {@inheritDoc}
     */
    public void clean() {
    }
    
    /**
     * {@inheritDoc}
     */
    public String getId() {
    	return ID;
    }
    
    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance() {
    	// Returns a fresh core rather than this one, so the new copy starts with its own panels,
    	// manipulator and null taxonomy fields until init and model events fill them.
    	return new DimensionElementEditorCore();
    }

    /**
     * {@inheritDoc}
     */
    public void repaint() {
    }

    /**
     * {@inheritDoc}
     */
    public void init() {
		// A new provider is built on each init, and all three items hang under a single Edit menu.
		menuProvider = new DefaultMenuProvider();
		
		EditMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);
		
		createHypercubeMenuItem = new CreateHypercubeMenuItemInfo();
		
		// The executor only forwards to the private create method; enablement is handled
		// separately by updateMenus.
		createHypercubeMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuInfo) {
            	createHypercube();
            }
        });
		
		editMenu.addChild(createHypercubeMenuItem);
		
		createDimensionItemMenuItem = new CreateDimensionItemMenuItemInfo();
		
		createDimensionItemMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuInfo) {
            	createDimensionItem();
            }
        });

		editMenu.addChild(createDimensionItemMenuItem);
		
		createDomainMemberMenuItem = new CreateDomainMemberMenuItemInfo();
		
		createDomainMemberMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuInfo) {
            	createDomainMember();
            }
        });

		editMenu.addChild(createDomainMemberMenuItem);
		
		// Registering the provider with the parent's menu manager is what makes the three items
		// appear in the editor's menus.
		getParent().getMenuManager().addMenuProvider(menuProvider);

		// From here eventOccurred receives the taxonomy set, editability, editor view and option
		// models that the create methods depend on.
		getParent().getModelEventManager().addModelEventListener(this);
		getParent().getModelSelectionManager().addModelSelectionListener(this);
		
		// Get FileOptionModel.
        FileOptionModel fileOption = (FileOptionModel)getParent().getOptionManager().getOptionModel(FileOptionModel.TYPE);
        
        // Option models may be absent at init; the null checks skip the setters, and later values
        // still arrive through eventOccurred.
        if (fileOption!=null) {
            setFileOptionModel(fileOption);
        }
        
        // Get DefaultValueOptionModel.
        DefaultValueOptionModel defaultValueOption = (DefaultValueOptionModel)getParent().getOptionManager().getOptionModel(DefaultValueOptionModel.TYPE);
        
        if (defaultValueOption!=null) {
            setDefaultValueOptionModel(defaultValueOption);
        }
        
        // Sets the initial enabled state from whatever taxonomySet holds at this point; it must
        // run after the three menu fields above are assigned.
        updateMenus();
    }
    
    /**
     * メニューを更新する。	
     */
    protected void updateMenus() {
    	// The items are enabled only when a taxonomy set is known and contains the schema for the
    	// xbrldt namespace, which the substitution groups and typedDomainRef attribute set by the
    	// create methods refer to.
    	boolean enabled = (taxonomySet != null &&
                           taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt") != null);

    	createHypercubeMenuItem.setEnabled(enabled);
    	createDimensionItemMenuItem.setEnabled(enabled);
    	createDomainMemberMenuItem.setEnabled(enabled);
    }

    /**
     * Hypercube を作成する。
     */
    private void createHypercube() {
        // The panel is shared with createDomainMember, so it is reconfigured and cleared each time
        // to keep earlier input from carrying over; editability must already have been set by a
        // TaxonomyEditabilityModel event.
        declCreationPanel.setLabelLC3Converter(getLabelLC3Option());
        declCreationPanel.setXMLSchema(editability.getFirstTargetSchema());
        declCreationPanel.clear();

        String lang;

        // The label language comes from the editor view when one is known and reports a language;
        // otherwise it is the JVM default, for example "en" under an English default locale.
        if (editorView != null && editorView.getLanguage() != null) {
            lang = editorView.getLanguage();
        } else {
            lang = Locale.getDefault().getLanguage();
        }

        declCreationPanel.setLanguage(lang);
        
    	// The manipulator is refreshed with the current set and editability before addLabel builds
    	// the label command below.
    	manipulator.setTaxonomySet(taxonomySet, editability);
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            (Frame)getRootWindow(), MessageCreator.createMessage("xbrldimensionplugin.menuAddHypercube"),
            declCreationPanel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // The finally block disposes the dialog whether it was cancelled, accepted, or command
        // building threw.
        try {
            if (dialog.isAccepted()) {
                DefaultSequenceCommand createHypercubeCommand = new DefaultSequenceCommand(this,
                    MessageCreator.createMessage("xbrldimensionplugin.menuAddHypercube"));
                // The declaration starts abstract, nillable, stringItemType with duration period,
                // and is then placed in the xbrldt hypercubeItem substitution group.
                ElementDecl elementDecl = createElementDecl(declCreationPanel.getIdString(),
                    declCreationPanel.getNameString());

                elementDecl.setSubstitutionGroup("http://xbrl.org/2005/xbrldt",
                    "hypercubeItem");
                
				// The element add comes before the label add in the same sequence, because the
				// label command refers to the declaration being added and both run under one
				// command named after the menu text.
				createHypercubeCommand.addCommand(
					new ElementAddCommand(this, new ElementDeclModel(editability.getFirstTargetSchema(), null, elementDecl), 
										  new ElementDeclModel()));
				
				createHypercubeCommand.addCommand(
					manipulator.addLabel(elementDecl, declCreationPanel.getLabelString(),
								declCreationPanel.getLanguage(), "http://www.xbrl.org/2003/role/link",
								"http://www.xbrl.org/2003/role/label", "http://www.xbrl.org/2003/arcrole/concept-label"));
				// The boolean result is ignored; failures are already reported to the user inside
				// executeCommand.
				executeCommand(createHypercubeCommand);
            }
        } finally {
            dialog.dispose();
        }    	
    }

    /**
     * Dimension Item を作成する。
     */
    private void createDimensionItem() {
        // Dimension items use their own panel, which also supplies the explicit or typed choice
        // and, for typed items, the domain element.
        dimItemCreationPanel.setLabelLC3Converter(getLabelLC3Option());
        dimItemCreationPanel.setXMLSchema(editability.getFirstTargetSchema());
        dimItemCreationPanel.clear();

        String lang;

        if (editorView != null && editorView.getLanguage() != null) {
            lang = editorView.getLanguage();
        } else {
            lang = Locale.getDefault().getLanguage();
        }

        dimItemCreationPanel.setLanguage(lang);

        manipulator.setTaxonomySet(taxonomySet, editability);
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            (Frame)getRootWindow(), MessageCreator.createMessage("xbrldimensionplugin.menuAddDimensionItem"),
            dimItemCreationPanel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        try {
            if (dialog.isAccepted()) {
                DefaultSequenceCommand createDimensionItemCommand = new DefaultSequenceCommand(this,
                    MessageCreator.createMessage("xbrldimensionplugin.menuAddDimensionItem"));
                ElementDecl elementDecl = createElementDecl(dimItemCreationPanel.getIdString(),
                    dimItemCreationPanel.getNameString());

                elementDecl.setSubstitutionGroup("http://xbrl.org/2005/xbrldt",
                    "dimensionItem");

                // A typed dimension gets a typedDomainRef pointing at the chosen domain element by
                // id fragment; for example, an element with id dom in the same schema yields
                // "#dom".
                if (dimItemCreationPanel.getDimensionItemType() == DimensionItemType.TYPED) {
                	ElementDecl otherElement = dimItemCreationPanel.getOtherElement();
                	String domainRef = "#"+ otherElement.getId();
                	
                	// Schemas are compared by identity; when they differ, the fragment is prefixed
                	// with a path relative from the new declaration's schema to the domain
                	// element's schema.
                	if (otherElement.getOwnerXMLSchema()!=elementDecl.getOwnerXMLSchema()) {
                		XMLSchema newSchema = elementDecl.getOwnerXMLSchema();
                		XMLSchema oldSchema = otherElement.getOwnerXMLSchema();
                		
                		// If the relative path cannot be computed, both exceptions are ignored and
                		// the bare "#id" fragment is used.
                		try {
                			String relativePath = URIUtils.toEscapedRelativeURIString(newSchema.getSystemId(), 
                					oldSchema.getSystemId());
                			domainRef = relativePath + domainRef;
                		} catch (MalformedURLException e) {
                		} catch (UnsupportedEncodingException e) {
                		}
                	}
                	
					// The attribute is set on the declaration before the add command is built, so
					// it is part of what gets added.
					elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef", domainRef);
                }

				// Same add-then-label order as for hypercubes, with the label text and language
				// read from the dimension item panel.
				createDimensionItemCommand.addCommand(
					new ElementAddCommand(this, new ElementDeclModel(editability.getFirstTargetSchema(), null, elementDecl), 
										  new ElementDeclModel()));
				
				createDimensionItemCommand.addCommand(
					manipulator.addLabel(elementDecl, dimItemCreationPanel.getLabelString(),
								dimItemCreationPanel.getLanguage(), "http://www.xbrl.org/2003/role/link",
								"http://www.xbrl.org/2003/role/label", "http://www.xbrl.org/2003/arcrole/concept-label"));
				executeCommand(createDimensionItemCommand);
            }
        } finally {
            dialog.dispose();
        }    	
    }

    /**
     * Domain Member を作成する。
     */
    private void createDomainMember() {
        // Domain members reuse the hypercube panel, which is reset here for the same reason as in
        // createHypercube.
        declCreationPanel.setLabelLC3Converter(getLabelLC3Option());
        declCreationPanel.setXMLSchema(editability.getFirstTargetSchema());
        declCreationPanel.clear();

        String lang;

        if (editorView != null && editorView.getLanguage() != null) {
            lang = editorView.getLanguage();
        } else {
            lang = Locale.getDefault().getLanguage();
        }

        declCreationPanel.setLanguage(lang);
        
    	manipulator.setTaxonomySet(taxonomySet, editability);
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            (Frame)getRootWindow(), MessageCreator.createMessage("xbrldimensionplugin.menuAddDomainMember"),
            declCreationPanel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        try {
            if (dialog.isAccepted()) {
                DefaultSequenceCommand createDomainMemberCommand = new DefaultSequenceCommand(this,
                    MessageCreator.createMessage("xbrldimensionplugin.menuAddDomainMember"));
                ElementDecl elementDecl = createElementDecl(declCreationPanel.getIdString(),
                    declCreationPanel.getNameString());

                // Unlike the other two kinds, a domain member is substituted for the instance
                // item, and adjustDomainMemberDecl then replaces the type and abstract flag that
                // createElementDecl set.
                elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance",
                    "item");
                adjustDomainMemberDecl(elementDecl);
                
				createDomainMemberCommand.addCommand(
					new ElementAddCommand(this, new ElementDeclModel(editability.getFirstTargetSchema(), null, elementDecl), 
										  new ElementDeclModel()));
				
				createDomainMemberCommand.addCommand(
					manipulator.addLabel(elementDecl, declCreationPanel.getLabelString(),
								declCreationPanel.getLanguage(), "http://www.xbrl.org/2003/role/link",
								"http://www.xbrl.org/2003/role/label", "http://www.xbrl.org/2003/arcrole/concept-label"));
				executeCommand(createDomainMemberCommand);
            }
        } finally {
            dialog.dispose();
        }    	
    }
   
    /**
     * Element Declaration を作成する。
     * @param id これから作成する要素の id
     * @param name これから作成する要素の名前
     * @return 新しい ElementDecl
     */
    private ElementDecl createElementDecl(String id, String name) {
        // Every declaration is created in the first target schema of the current editability, the
        // same schema passed to ElementDeclModel when it is added.
        ElementDecl elementDecl = editability.getFirstTargetSchema().createElementDecl();

        elementDecl.setId(id);
        elementDecl.setName(name);
        // Abstract, nillable, stringItemType and duration are shared defaults; only
        // adjustDomainMemberDecl changes the type and abstract flag afterwards.
        elementDecl.setAbstract(true);
        elementDecl.setNillable(true);
        elementDecl.setType("http://www.xbrl.org/2003/instance", "stringItemType");
        elementDecl.setPeriodType("duration");

        return elementDecl;
    }
    
    /**
     * ドメインメンバの要素宣言を調整する。
     * @param elementDecl これから作成する要素
     */
    private void adjustDomainMemberDecl(ElementDecl elementDecl) {
        /* すべてのスキーマから domainItemType で定義されている要素を
         * 検索する。
         */
		XBRLDocumentList schemas = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getAllSchemas();
		// These hold the first schema-level simple type named domainItemType, used only if no
		// element anywhere already uses that type.
		String typeNamespaceURI = null;
		String typeLocalName = null;
		
		// Schemas are scanned in list order, and an element match in a later schema still wins
		// over a type found earlier; for example, a type in schema 1 and an element of that type
		// in schema 2 give the element's type and abstract flag.
		for (int i = 0, n = schemas.size(); i < n; i++) {
		    XMLSchema schema = (XMLSchema)schemas.get(i);
			ElementDeclList elementDecls = schema.getElementDecls();

			for (int j = 0, m = elementDecls.size(); j < m; j++) {
				ElementDecl elementDecl2 = elementDecls.get(j);

				// The first element whose type local name is domainItemType supplies both type and
				// abstract flag, and the early return keeps that abstract flag instead of forcing
				// false.
				if ("domainItemType".equals(elementDecl2.getTypeLocalName()) == true) {
			        elementDecl.setType(elementDecl2.getTypeNamespaceURI(), elementDecl2.getTypeLocalName());
			        elementDecl.setAbstract(elementDecl2.isAbstract());
			        return;
				}
			}
			
			/* まだ、値が未定のとき、 */
			if (typeLocalName == null) {
                // 1つも domainItemType で定義されている要素がないとき
				// いずれかのスキーマで domainItemType が定義されていれば、
				ContentTypeList contentTypes = schema.getContentTypes();
				
				// Only simple content types are considered, and the first one named domainItemType
				// records the including schema's target namespace together with the name.
				for (int j = 0, m = contentTypes.size(); j < m; j++) {
					ContentType contentType = contentTypes.get(j);
					
			    	if (contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
			    		if ("domainItemType".equals(contentType.getName()) == true) {
			    		    typeNamespaceURI = schema.getTargetNamespaceOfIncludingSchema();
			    		    typeLocalName = contentType.getName();
			    			break;
			    		}
			    	}
				}
			}
		}

    	// With no matching element and no matching type, the member falls back to stringItemType;
    	// in both fallback cases it is made non-abstract.
    	if (typeNamespaceURI == null) {
    		// domainItemType で定義されているスキーマが存在しなければ、
        	elementDecl.setType("http://www.xbrl.org/2003/instance", "stringItemType");
    	} else {
    		// domainItemType が定義されているスキーマが存在すれば、
        	elementDecl.setType(typeNamespaceURI, typeLocalName);
    	}
    	elementDecl.setAbstract(false);
    }
    
    /**
     * コマンドを実行する。
     * @param command コマンド
     * @return コマンドの実行に成功すれば true, 失敗すれば false
     */
    private boolean executeCommand(Command command) {
    	Editor editor = getParent();
    	
		try {
			// Executes the whole sequence through the parent editor; any exception skips the event
			// below and goes to the error dialog.
			boolean executeResult = CommandUtils.executeCommand(editor, command);

			// The taxonomy-changed event is dispatched after execution even when the result is
			// false, so other listeners reload taxonomy information either way.
			TaxonomySetModel taxonomySetModel = new TaxonomySetModel();
			taxonomySetModel.setTaxonomySet(this.taxonomySet);
			getParent().getModelEventManager().dispatchModelEvent(
					this, taxonomySetModel, TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
			
			return executeResult;
		} catch (Exception e) {
			// The stack trace is printed only when the DEBUG system property is set, whatever its
			// value.
			if (System.getProperty("DEBUG")!=null) {
				e.printStackTrace();
			}
			
			// The user sees the exception message in an error dialog, and false is returned.
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent() {
        // Returns null, so this core adds menus and commands but no visible component.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // The branches are tested in order and only the first supported model type is handled; a
        // taxonomy set change also refreshes menu enablement, while editability and view are just
        // stored for the create methods.
        if (model.isModelTypeSupported(TaxonomySetModel.TYPE)) {
            TaxonomySetModel tsModel = (TaxonomySetModel)model;

            taxonomySetChanged(tsModel.getTaxonomySet());
        } else if (model.isModelTypeSupported(TaxonomyEditabilityModel.TYPE))  {
            TaxonomyEditabilityModel teModel = (TaxonomyEditabilityModel)model;
            this.editability = teModel.getTaxonomyEditability();
        } else if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            EditorViewModel evModel = (EditorViewModel)model;

            this.editorView = evModel.getEditorView();
        } else if (model.isModelTypeSupported(FileOptionModel.TYPE)) {
            FileOptionModel fileOption = (FileOptionModel)model;

            setFileOptionModel(fileOption);
        } else if (model.isModelTypeSupported(DefaultValueOptionModel.TYPE)) {
            DefaultValueOptionModel defaultValueOption = (DefaultValueOptionModel)model;

            setDefaultValueOptionModel(defaultValueOption);
        }
    }

    /**
     * Sets the default value option model.
     * @param defaultValueOption the default value option model
     */
    private void setDefaultValueOptionModel(DefaultValueOptionModel defaultValueOption) {
    	// The same default value option goes to both creation panels and to the manipulator.
    	declCreationPanel.setDefaultValueOption(defaultValueOption);
    	dimItemCreationPanel.setDefaultValueOption(defaultValueOption);
    	manipulator.setDefaultValueResolver(defaultValueOption);
    }
    
    /**
     * Sets the file option model.
     * @param fileOption the file option model
     */
    private void setFileOptionModel(FileOptionModel fileOption) {
        // Copies the two file option flags onto the shared manipulator that addLabel is later
        // called on.
        manipulator.setDivLbByLang(fileOption.isDivLbByLang());
        manipulator.setReuseArc(fileOption.isReuseArc());
    }

    /**
     * @param taxonomySet
     */
    private void taxonomySetChanged(TaxonomySet taxonomySet) {
    	// Stores the new set and re-evaluates enablement, so a null or dimension-less taxonomy set
    	// disables all three items.
    	this.taxonomySet = taxonomySet;
    	updateMenus();
    }
    
    /**
     * {@inheritDoc}
     */
    public void modelSelectionChanged(Object source, Model selected) {
    }
    
    /**
     * FRTA オプションの LabelLC3Converter.
     * @return FRTA オプションの LabelLC3Converter.
     */
    private LabelLC3Converter getLabelLC3Option() {
        // The FRTA option is looked up first as an editor property and then in the option manager;
        // if both are missing, a new LabelLC3Converter is returned.
        FRTAOptionModel frtaOption =
            (FRTAOptionModel)getParent().getProperty(FRTAOptionModel.TYPE);

        if (frtaOption == null) {
            frtaOption = (FRTAOptionModel)getParent().getOptionManager().getOptionModel(FRTAOptionModel.TYPE);
        }

        return (frtaOption != null ?
                frtaOption.getLabelLC3Option() : new LabelLC3Converter());
    }
}
