/*
 * An editor pane that adds three items to the Edit menu for creating XBRL dimension taxonomy
 * elements: hypercubes, dimensions and domain members. Each item opens a form dialog, builds an
 * element declaration and appends it, with a label, to the first target schema as one sequence
 * command, then announces a taxonomy change. The taxonomy set, editability and editor view are not
 * passed in; they arrive through `eventOccurred` and are kept in fields that the dialog methods
 * read. `init` must run first, because it creates the menu items that `updateMenus` enables only
 * while the taxonomy set contains the xbrldt schema.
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

/**
 * Dimension 要素を作成するペイン。
 */
public class DimensionElementEditorCore extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener {

  /**
   * Identifier returned by `getId`, under which the editor knows this pane.
   */
  public static final String ID = "core.taxeditor.editdimensionelement";

  /**
   * Created in `init`; `updateMenus` dereferences these items, so it must not run before `init`
   * has built them.
   */
  private DefaultMenuProvider menuProvider;
  private DefaultMenuItemInfo hypercubeMenuItem;
  private DefaultMenuItemInfo dimensionItemMenuItem;
  private DefaultMenuItemInfo domainMemberMenuItem;

  /**
   * Shared by the hypercube and domain member dialogs; each dialog re-targets and clears it before
   * showing, so values typed earlier do not carry over.
   */
  private ElementDeclCreationPanel elementDeclPanel = new ElementDeclCreationPanel();

  /**
   * Used only by the dimension dialog, which also lets the user choose a typed dimension and its
   * domain element.
   */
  private DimensionItemCreationPanel dimensionItemPanel = new DimensionItemCreationPanel();

  /**
   * Reused by every dialog; each dialog passes it the current taxonomy set and editability before
   * building its label command.
   */
  private TaxonomyManipulator taxonomyManipulator = new TaxonomyManipulator();

  /**
   * Null until the first `TaxonomySetModel` event arrives; while it is null, `updateMenus`
   * disables all three menu items.
   */
  private TaxonomySet taxonomySet;

  /**
   * Set from `TaxonomyEditabilityModel` events; the dialogs dereference it without a null check,
   * to find the schema that receives new elements.
   */
  private TaxonomyEditability taxonomyEditability;

  /**
   * May stay null; the dialogs then fall back to the JVM default locale for the label language.
   */
  private EditorView editorView;

  static {
    // Runs once when the class loads, so the message bundles are added before any instance asks
    // `MessageCreator` for its dialog titles.
    final Class ownerClass = DimensionElementEditorCore.class;
    MessageCreator.addResourceBundle
      (XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
       ownerClass.getClassLoader());
    MessageCreator.addResourceBundle
      (DimensionToolResourceKeys.RESOURCE_NAME,
       ownerClass.getClassLoader());
    MessageCreator.addResourceBundle
      (TaxEditorResourceKeys.RESOURCE_NAME,
       ownerClass.getClassLoader());
  }

  @Override
  public void clean() {
    // do nothing
  }

  @Override
  public String getId() {
    return ID; 
  }

  /**
   * Returns a fresh pane with its own panels and manipulator; no state is shared with this
   * instance.
   */
  @Override
  public EditorCore newInstance() {
    return new DimensionElementEditorCore();
  }

  @Override
  public void repaint() {
    // do nothing
  }

  /**
   * The menu items are built before this pane registers as a listener, because a taxonomy set
   * event calls `updateMenus`, which needs them. Options present now are applied once here; later
   * changes arrive through `eventOccurred`.
   */
  public void init() {
    menuProvider = new DefaultMenuProvider();

    EditMenuInfo editMenu = new EditMenuInfo();
    menuProvider.addMenu(editMenu);

    hypercubeMenuItem = new CreateHypercubeMenuItemInfo();
    MenuExecutor hypercubeMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        showHypercubeDialog();
      }
    };
    hypercubeMenuItem.setMenuExecutor(hypercubeMenuExecutor);
    editMenu.addChild(hypercubeMenuItem);

    dimensionItemMenuItem = new CreateDimensionItemMenuItemInfo();
    MenuExecutor dimensionItemMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        showDimensionItemDialog();
      }
    };
    dimensionItemMenuItem.setMenuExecutor(dimensionItemMenuExecutor);
    editMenu.addChild(dimensionItemMenuItem);

    domainMemberMenuItem = new CreateDomainMemberMenuItemInfo();
    MenuExecutor domainMemberMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        showDomainMemberDialog();
      }
    };
    domainMemberMenuItem.setMenuExecutor(domainMemberMenuExecutor);
    editMenu.addChild(domainMemberMenuItem);

    getParent().getMenuManager().addMenuProvider(menuProvider);
    getParent().getModelEventManager().
        addModelEventListener(this);
    getParent().getModelSelectionManager().
        addModelSelectionListener(this);

    // The option manager may have no such model, in which case the manipulator keeps its own
    // settings.
    FileOptionModel model = (FileOptionModel)getParent().getOptionManager().
      getOptionModel(FileOptionModel.TYPE);

    if (model != null) {
      applyFileOption(model);
    }

    DefaultValueOptionModel model2 = (DefaultValueOptionModel)getParent().
      getOptionManager().
      getOptionModel(DefaultValueOptionModel.TYPE);
    if (model2 != null) {
      applyDefaultValueOption(model2);
    }

    // With no taxonomy set received yet, this call leaves all three items disabled.
    updateMenus();
  }

  protected void updateMenus() {
    boolean isXBRLDT = taxonomySet != null &&
                       taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt") != null;

    hypercubeMenuItem.setEnabled(isXBRLDT);
    dimensionItemMenuItem.setEnabled(isXBRLDT);
    domainMemberMenuItem.setEnabled(isXBRLDT);
  }

  /**
   * Prepares the shared panel, shows the dialog and, only if the user accepts it, adds an abstract
   * hypercubeItem element with its label as one command.
   */
  private void showHypercubeDialog() {
    elementDeclPanel.setLabelLC3Converter(getLabelLC3Converter());

    elementDeclPanel.setXMLSchema(taxonomyEditability.getFirstTargetSchema());
    elementDeclPanel.clear();

    String lang = null;

    // The editor view's language is preferred; the default locale is used when there is no view or
    // it reports no language.
    if (editorView != null && (editorView.getLanguage() != null)) {
      lang = editorView.getLanguage();
    } else {
      lang = Locale.getDefault().getLanguage();
    }

    elementDeclPanel.setLanguage(lang);

    taxonomyManipulator.setTaxonomySet(taxonomySet, taxonomyEditability);

    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(
        (Frame)getRootWindow(),
        MessageCreator.createMessage(
          "xbrldimensionplugin.menuAddHypercube"),
          elementDeclPanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    // The `finally` block disposes of the dialog whether it was cancelled, accepted or the command
    // building threw.
    try {
      if (dialog.isAccepted()) {
        // Grouping the element addition and the label in one sequence command makes them execute
        // as a single named step, titled with the menu text.
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
          this,
          MessageCreator.createMessage(
            "xbrldimensionplugin.menuAddHypercube"));

        // Starts from the common defaults in `createElementDecl2`; only the substitution group
        // distinguishes a hypercube.
        ElementDecl elem =
          createElementDecl2(
            elementDeclPanel.getIdString(),
            elementDeclPanel.getNameString());
        elem.setSubstitutionGroup("http://xbrl.org/2005/xbrldt", "hypercubeItem");

        cmd.addCommand(
          new ElementAddCommand(
            this,
            new ElementDeclModel(
              taxonomyEditability.getFirstTargetSchema(),
              null,
              elem),
            new ElementDeclModel()));
        // The label uses the language left in the panel, which the user may have changed from the
        // preset one, with the standard XBRL 2003 link, label role and concept-label arcrole.
        cmd.addCommand(taxonomyManipulator.addLabel(
          elem,
          elementDeclPanel.getLabelString(),
          elementDeclPanel.getLanguage(),
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/role/label",
          "http://www.xbrl.org/2003/arcrole/concept-label"));
        // Failures are reported to the user inside `executeCommand`, so nothing propagates out of
        // the menu action.
        executeCommand(cmd);
      }
    } finally {
      dialog.dispose();
    }
  }

  /**
   * Same flow as the hypercube dialog, but it uses the dimension panel, and a typed dimension also
   * gets a `typedDomainRef` attribute that points at the chosen domain element.
   */
  private void showDimensionItemDialog() {
    dimensionItemPanel.setLabelLC3Converter(getLabelLC3Converter());

    dimensionItemPanel.setXMLSchema(taxonomyEditability.getFirstTargetSchema());
    dimensionItemPanel.clear();

    String lang = null;

    if (editorView != null && editorView.getLanguage() != null) {
      lang = editorView.getLanguage();
    } else {
      lang = Locale.getDefault().getLanguage();
    }

    dimensionItemPanel.setLanguage(lang);

    taxonomyManipulator.setTaxonomySet(taxonomySet, taxonomyEditability);

    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(
        (Frame)getRootWindow(),
        MessageCreator.createMessage(
          "xbrldimensionplugin.menuAddDimensionItem"),
          dimensionItemPanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    try {
      if (dialog.isAccepted()) {
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
          this,
          MessageCreator.createMessage(
            "xbrldimensionplugin.menuAddDimensionItem"));

        ElementDecl elem =
          createElementDecl2(
            dimensionItemPanel.getIdString(),
            dimensionItemPanel.getNameString());
        elem.setSubstitutionGroup("http://xbrl.org/2005/xbrldt", "dimensionItem");

        // The reference is a fragment on the other element's id. For example, an element in the
        // same schema gives "#Dom". If that element's schema differs and the relative path works
        // out as "dom.xsd", the result is "dom.xsd#Dom".
        if (dimensionItemPanel.getDimensionItemType()==DimensionItemType.TYPED) {
          ElementDecl otherElem = dimensionItemPanel.getOtherElement();

          String ref = "#"+otherElem.getId();
	  if (otherElem.getOwnerXMLSchema()!=elem.getOwnerXMLSchema()) {
	    XMLSchema sch1 = elem.getOwnerXMLSchema();
	    XMLSchema sch2 = otherElem.getOwnerXMLSchema();
	    // If the relative URI cannot be computed, the fragment-only reference is kept and the
	    // element is still added.
	    try {
	      String rel = URIUtils.toEscapedRelativeURIString
	        (sch1.getSystemId(), sch2.getSystemId());
	      ref = rel+ref;
	    } catch (MalformedURLException ex) {
	      // keep the fragment-only reference
	    } catch (UnsupportedEncodingException ex) {
	      // keep the fragment-only reference
	    }
	  }

          elem.getUserAttrs().setAttribute(
	    "http://xbrl.org/2005/xbrldt",
	    "typedDomainRef", ref);
        }

        cmd.addCommand(
          new ElementAddCommand(
            this,
            new ElementDeclModel(
              taxonomyEditability.getFirstTargetSchema(),
              null,
              elem),
            new ElementDeclModel()));
        cmd.addCommand(taxonomyManipulator.addLabel(
          elem,
          dimensionItemPanel.getLabelString(),
          dimensionItemPanel.getLanguage(),
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/role/label",
          "http://www.xbrl.org/2003/arcrole/concept-label"));
        executeCommand(cmd);
      }
    } finally {
      dialog.dispose();
    }
  }

  /**
   * Same flow as the hypercube dialog, but the element joins the plain `item` substitution group,
   * and its type and abstract flag come from `setDomainItemType`.
   */
  private void showDomainMemberDialog() {
    elementDeclPanel.setLabelLC3Converter(getLabelLC3Converter());

    elementDeclPanel.setXMLSchema(taxonomyEditability.getFirstTargetSchema());
    elementDeclPanel.clear();

    String lang = null;

    if (editorView != null && (editorView.getLanguage() != null)) {
      lang = editorView.getLanguage();
    } else {
      lang = Locale.getDefault().getLanguage();
    }

    elementDeclPanel.setLanguage(lang);

    taxonomyManipulator.setTaxonomySet(taxonomySet, taxonomyEditability);

    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(
        (Frame)getRootWindow(),
        MessageCreator.createMessage(
          "xbrldimensionplugin.menuAddDomainMember"),
          elementDeclPanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    try {
      if (dialog.isAccepted()) {
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
          this,
          MessageCreator.createMessage(
            "xbrldimensionplugin.menuAddDomainMember"));

        ElementDecl elem =
          createElementDecl2(
            elementDeclPanel.getIdString(),
            elementDeclPanel.getNameString());
        elem.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");

        setDomainItemType(elem);

        cmd.addCommand(
          new ElementAddCommand(
            this,
            new ElementDeclModel(
              taxonomyEditability.getFirstTargetSchema(),
              null,
              elem),
            new ElementDeclModel()));
        cmd.addCommand(taxonomyManipulator.addLabel(
          elem,
          elementDeclPanel.getLabelString(),
          elementDeclPanel.getLanguage(),
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/role/label",
          "http://www.xbrl.org/2003/arcrole/concept-label"));
        executeCommand(cmd);
      }
    } finally {
      dialog.dispose();
    }
  }

  /**
   * Creates the declaration in the first target schema with the defaults shared by all three
   * dialogs: abstract, nillable, `stringItemType` and a duration period type. Domain members later
   * overwrite the type and the abstract flag.
   */
  private ElementDecl createElementDecl2(final String id,
      final String name) {

    ElementDecl dim =
      taxonomyEditability.getFirstTargetSchema().createElementDecl();

    dim.setId(id);
    dim.setName(name);
    dim.setAbstract(true);
    dim.setNillable(true);
    dim.setType("http://www.xbrl.org/2003/instance", "stringItemType");
    dim.setPeriodType("duration");
    return dim;
  }

  /**
   * Chooses a type for a domain member by scanning every schema in the element's taxonomy set. An
   * existing element whose type local name is `domainItemType` wins outright. Failing that, the
   * first matching content type found is used, and failing both, `stringItemType` is used.
   */
  private void setDomainItemType(ElementDecl elem) {
    XBRLDocumentList schemas = elem.getOwnerXMLSchema().getOwnerTaxonomySet().getAllSchemas();

    String namespaceURI = null;
    String localName = null;

    int n = schemas.size();

    for (int i = 0; i < n; i++) {
      XMLSchema sch = (XMLSchema)schemas.get(i);
      ElementDeclList decls = sch.getElementDecls();
      int m = decls.size();
      for (int j = 0; j < m; j++) {
        ElementDecl d = decls.get(j);
        // Copies both the type and the abstract flag of the first such element and returns at
        // once, so the `setAbstract(false)` at the end is skipped on this path.
        if ("domainItemType".equals(d.getTypeLocalName())) {
          elem.setType(d.getTypeNamespaceURI(), d.getTypeLocalName());
          elem.setAbstract(d.isAbstract());
          return;
        }
      }

      // Once a content type has matched, later schemas are no longer searched for content types,
      // but they are still searched for elements, since an element match takes priority.
      if (localName == null) {
        ContentTypeList ctypes = sch.getContentTypes();
        m = ctypes.size();
        for (int j = 0; j < m; j++) {
          ContentType type = ctypes.get(j);
          if (type.getContentType() == 1 &&
              "domainItemType".equals(type.getName())) {
            // The namespace is taken from `getTargetNamespaceOfIncludingSchema` rather than from
            // the schema's own target namespace.
            namespaceURI = sch.getTargetNamespaceOfIncludingSchema();
            localName = type.getName();
            break;
          }
        }
      } 
    }
    
    // For example, in a set where no schema declares or uses `domainItemType`, both values stay
    // null and the member becomes a non-abstract `stringItemType`.
    if (namespaceURI == null) {
      elem.setType("http://www.xbrl.org/2003/instance", "stringItemType");
    } else {
      elem.setType(namespaceURI, localName);
    }
    
    elem.setAbstract(false);
  }

  /**
   * Returns the result of `CommandUtils.executeCommand`. The taxonomy-changed event is sent after
   * every execution that returns, even one that reports false, so listeners can refresh. If an
   * exception is thrown, its message is shown in a dialog and false is returned; the stack trace
   * is printed only when the DEBUG system property is set.
   */
  private boolean executeCommand(Command cmd) {
    Editor editor = getParent();
    try {
      boolean f = CommandUtils.executeCommand(editor, cmd);

      TaxonomySetModel tmodel = new TaxonomySetModel();
      tmodel.setTaxonomySet(taxonomySet);
      getParent().getModelEventManager().
        dispatchModelEvent(this, tmodel, TaxonomySetModel.
                           TAXONOMY_INFORMATION_CHANGED);
      return f;
    } catch (Exception ex) {
      if (System.getProperty("DEBUG") != null) {
        ex.printStackTrace();
      }

      MessageDialog.showMessageDialog(
          getRootWindow(),
          ex.getMessage(),
          0);
    }

    return false;
  }

  /**
   * The pane works only through its menu items, so it supplies no component of its own.
   */
  public Component getComponent() {
    return null;
  }

  /**
   * The branches are checked in order, and only the first model type that the model supports is
   * handled. A model supporting several types therefore updates only one field.
   */
  public void eventOccurred(Object source, Model model,
      ModelEventType type) {
    if (model.isModelTypeSupported(TaxonomySetModel.TYPE)) {
      setTaxonomySet(((TaxonomySetModel)model).getTaxonomySet());
    } else if (model.isModelTypeSupported(TaxonomyEditabilityModel.TYPE)) {
      taxonomyEditability =
        ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
    } else if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
      editorView = ((EditorViewModel)model).getEditorView();
    } else if (model.isModelTypeSupported(FileOptionModel.TYPE)) {
      applyFileOption((FileOptionModel)model);
    } else if (model.isModelTypeSupported(DefaultValueOptionModel.TYPE)) {
      applyDefaultValueOption((DefaultValueOptionModel) model);
    }
  }

  /**
   * The same default value settings go to both panels and to the manipulator, so the dialog forms
   * and the label commands use matching defaults.
   */
  private void applyDefaultValueOption(DefaultValueOptionModel model) {
    elementDeclPanel.setDefaultValueOption(model);
    dimensionItemPanel.setDefaultValueOption(model);
    taxonomyManipulator.setDefaultValueResolver(model);
  }

  private void applyFileOption(FileOptionModel model) {
    taxonomyManipulator.setDivLbByLang(model.isDivLbByLang());
    taxonomyManipulator.setReuseArc(model.isReuseArc());
  }

  
  /**
   * Menus are re-evaluated on every change of set, including to null, so their enabled state
   * follows whether the xbrldt schema is loaded.
   */
  private void setTaxonomySet(TaxonomySet set) {
    taxonomySet = set;
    updateMenus();

  }

  /**
   * Selection changes are ignored; the pane reacts only to model events.
   */
  public void modelSelectionChanged(Object source, Model model) {
  }

  /**
   * An FRTA option model stored as a property on the editor takes precedence over the one in the
   * option manager. A default converter is created when neither exists.
   */
  private LabelLC3Converter getLabelLC3Converter() {
    FRTAOptionModel optionModel =
      (FRTAOptionModel)getParent().
      getProperty(FRTAOptionModel.TYPE);

    if (optionModel == null) {
      optionModel = (FRTAOptionModel)getParent().
        getOptionManager().
        getOptionModel(FRTAOptionModel.TYPE);
    }

    return (optionModel != null) ? optionModel.getLabelLC3Option
                                 () : new LabelLC3Converter();
  }
}
