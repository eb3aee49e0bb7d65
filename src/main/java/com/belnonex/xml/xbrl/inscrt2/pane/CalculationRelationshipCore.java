package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.CalculationXLinkRoleContextRelationshipMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.relationship.XLinkRoleContextFilterListPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdListFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdPatternFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringListFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringPatternFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * The core implemnentation of editor pane for relationship settings of calculation.
 */
public class CalculationRelationshipCore
    extends AbstractEditorPane
    implements ModelEventListener {

  /** A unique identifier of this editor core. */
  public static final String ID = "pane.calculation";
  
  /** The configrarion property name of this editor pane. */
  public static final String CONFIG_PROP_NAME = "calculationXLinkRoleContextRelationship";

  /** The instance object. */
  private Instance instance;

  /** The calculator object. */
  private Calculator calculator;

  /** The calculation-link's extended link role and context id relationship settings. */
  private SequenceXLinkRoleContextRelationship relationship;

  /** The panel for the extended link role and context id relationship settings. */
  private XLinkRoleContextFilterListPanel filterListPanel;

  /** The dimension of the calculation relationship setting dialog. */
  private Dimension dialogSize;
  
  static {
    // Registers both message bundles once, when the class loads, so they are in place before any
    // menu text or dialog title is looked up through MessageCreator.
    MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME, ICCalculationResourceKeys.class.getClassLoader());
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * The default constructor.
   */
  public CalculationRelationshipCore() {
    filterListPanel = new XLinkRoleContextFilterListPanel((short) 2);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
 */
public String getId() {
    return ID;
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#clean()
 */
public void clean() {
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
 */
public EditorCore newInstance() {
    return new CalculationRelationshipCore();
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
 */
public void init() {
    this.setDisplayName("Calculation");
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    EditMenuInfo editMenu = new EditMenuInfo();
    menuProvider.addMenu(editMenu);

    CalculationXLinkRoleContextRelationshipMenuItemInfo item =
      new CalculationXLinkRoleContextRelationshipMenuItemInfo();
    editMenu.addChild(item);
    item.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo item) {
          showTargetSettingsDialog();
        }
      });
    
    // The menu, the model listener and the configurable component are all registered on the parent
    // editor, so init must run only after the parent is set.
    this.getParent().getMenuManager().addMenuProvider(menuProvider);
    this.getParent().getModelEventManager().addModelEventListener(this);

    // Register configurable component and config importer/exporter.
    ConfigurableComponentImpl configComp = new ConfigurableComponentImpl();
    // The same object is registered as a configurable component under CONFIG_PROP_NAME and as an
    // importer/exporter. Both paths end in saveProperties or loadProperties at level 0.
    this.getParent().getConfigurableComponentManager().addConfiguableComponent(CONFIG_PROP_NAME, configComp);
    this.getParent().getConfigurableComponentManager().addConfigImporterExporter(configComp);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
 */
public Component getComponent() {
    return null;  // This component does not provide any visual component.
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
 */
public void repaint() {
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#dispose()
 */
public void dispose() {
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
 */
public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    // The two checks are independent rather than else-if, so an event type that supports both is
    // handled by both branches.
    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      this.instance = ((InstanceModel) model).getInstance();
    }
    if (eventType.isEventTypeSupported(CalculatorModel.CALCULATOR_CREATED)) {
      this.calculator = ((CalculatorModel) model).getCalculator();
      // apply the stored relationship to the new calculator and notify the update.
      if (this.relationship != null) {
        // An empty list reaches the calculator as null, as when the dialog is accepted.
        this.calculator.setXLinkRoleContextRelationship(
            this.relationship.size() == 0 ? null : this.relationship);
        // The update events are posted to the Swing event queue. They are then dispatched after
        // the current model event has been handled, not nested inside it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            notifyCalculatorUpdated();
          }
        });
      }
    }
  }

  /**
   * Shows a dialog box to input the setting of relationships of extended
   * link role and context id filters to check calculation.
   */
  private void showTargetSettingsDialog() {
    // Created empty on first use so that the dialog always has a relationship to copy.
    if (this.relationship == null) {
      this.relationship = new SequenceXLinkRoleContextRelationship();
    }
    this.filterListPanel.setInstance(this.instance);
    // The panel edits a copy, so cancelling leaves the stored relationship untouched. It is
    // replaced only when the dialog is accepted.
    this.filterListPanel.setRelationship(this.copyRelationship(this.relationship));
    
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(this.getRootWindow()),
        MessageCreator.createMessage("iccalc.menuCalculationCheckTargetSettings"),
        this.filterListPanel);
    dialog.setResizable(true);
    // The first opening packs the dialog to its preferred size. Later openings reuse the size read
    // back below.
    if (this.dialogSize != null) {
      dialog.setSize(this.dialogSize);
    } else {
      dialog.pack();
    }

    SwingUtils.centeringComponent(dialog);
    dialog.show();
    this.dialogSize = dialog.getSize();
    dialog.dispose();
    
    if (dialog.isAccepted()) {
      this.relationship = this.filterListPanel.getRelationship();
      // Without a calculator the relationship is only stored. eventOccurred applies it and
      // notifies when CALCULATOR_CREATED arrives.
      if (this.calculator == null) {
        return;
      }
      // An empty list reaches the calculator as null, but the field keeps the empty object.
      // saveProperties then still runs and writes a zero-length child array.
      if (this.relationship.size() == 0) {
        this.calculator.setXLinkRoleContextRelationship(null);
      } else {
        this.calculator.setXLinkRoleContextRelationship(this.relationship);
      }
      this.notifyCalculatorUpdated();
    }
  }

  /**
   * Creates an copy of the relationships of extended link role and context id filters.
   * @param source The source set of relationships.
   * @return The copied set of relationships.
   */
  private SequenceXLinkRoleContextRelationship copyRelationship(SequenceXLinkRoleContextRelationship source) {
    // The entries are rebuilt but their filter objects are shared with the source. Changing a
    // filter object in place would therefore also change the stored relationship.
    SequenceXLinkRoleContextRelationship copy = new SequenceXLinkRoleContextRelationship();
    int relationSize = source.size();
    for (int i = 0; i < relationSize; ++i) {
      XLinkRoleContextFilter sourceRel = (XLinkRoleContextFilter) source.getRelationship(i);
      // It is needless to copy the filter objects.
      XLinkRoleContextFilter copyRel = new XLinkRoleContextFilter (
        sourceRel.getName(), sourceRel.getXLinkRoleFilter(), sourceRel.getContextFilter());
      copy.addRelationship(copyRel);
    }
    return copy;
  }

  /**
   * Notifies to {@link CalculatorModel} class with event type
   * {@link CalculatorModel#CALCULATOR_UPDATED}, and to {@link UserElementModel}
   with event type {@link UserElementModel#ITEM_UPDATED_ALL}.
   */
  private void notifyCalculatorUpdated() {
    // A new CalculatorModel wraps the current calculator. That calculator may still be null when
    // settings are loaded before any calculator exists.
    CalculatorModel calcModel = new CalculatorModel();
    calcModel.setCalculator(this.calculator);
    this.getParent().getModelEventManager().dispatchModelEvent(this, calcModel, CalculatorModel.CALCULATOR_UPDATED);
    this.getParent().getModelEventManager().dispatchModelEvent(this,
      new UserElementModel(), UserElementModel.ITEM_UPDATED_ALL);
  }

  /**
   * Loads a set of relationships of calculation check target construction from
   * the given configuration properties object.
   * @param props The configuration properties object
   * including the setting of relationships.
   * @return The loaded the relationships setting of calculation check target construction.
   */
  public static SequenceXLinkRoleContextRelationship loadRelationship(ConfigProperties props) {
    // Each child under "xlinkRoleContextRelationship" becomes one entry, in array order.
    ConfigProperties[] relationProps = props.getChildArray(
      "xlinkRoleContextRelationship");
    
    // A null or empty child array yields null rather than an empty relationship.
    if (relationProps != null && relationProps.length != 0) {
      SequenceXLinkRoleContextRelationship relationship =
        new SequenceXLinkRoleContextRelationship();
      for (int i = 0; i < relationProps.length; ++i) {
        ConfigProperties relProps = relationProps[i];
        String name = relProps.getProperty("name");
        String xlinkRolePattern = relProps.getProperty("xlinkRolePattern");
        String xlinkRoleList = relProps.getProperty("xlinkRoleList");
        String contextPattern = relProps.getProperty("contextIdPattern");
        String contextIdList = relProps.getProperty("contextIdList");

        Filter xlinkRoleFilter = null;
        Filter contextFilter = null;
        // A pattern wins over a list when both keys are present. For example, xlinkRoleList "r1 r2
        // r3" gives a list filter of three elements.
        if (xlinkRolePattern != null) {
          xlinkRoleFilter = new StringPatternFilter(xlinkRolePattern);
        } else if (xlinkRoleList != null) {
          xlinkRoleFilter = new StringListFilter(tokenize(xlinkRoleList));
        }

        if (contextPattern != null) {
          contextFilter = new ContextIdPatternFilter(contextPattern);
        } else if (contextIdList != null) {
          contextFilter = new ContextIdListFilter(tokenize(contextIdList));
        } else {
          // With neither context key present, an empty ContextIdListFilter is used, so every entry
          // built here has a context filter.
          contextFilter = new ContextIdListFilter();
        }

        // Entries without an extended link role filter are dropped, so the result can be empty but
        // still non-null.
        if (xlinkRoleFilter != null) {
          XLinkRoleContextFilter xlinkRoleContextFilter =
            new XLinkRoleContextFilter(name, xlinkRoleFilter, contextFilter);
          relationship.addRelationship(xlinkRoleContextFilter);
        }
      }
      return relationship;
      
    } else {
      return null;
    }
  }

  /**
   * Separates the source string to a list of strings divided with spaces.
   * @param src The source string to be parsed.
   * @return the list of strings separated by spaces.
   */
  private static List tokenize(String src) {
    // Splits on the space character only. Runs of spaces produce no empty tokens, and tabs are not
    // separators. For example, "a  b c" gives [a, b, c], and null or "" gives an empty list.
    List tokens = new ArrayList(5);
    if (src != null && src.length() != 0) {
      StringTokenizer tokenizer = new StringTokenizer(src, " ");
      while (tokenizer.hasMoreTokens()) {
        tokens.add(tokenizer.nextToken());
      }
      return tokens;
    } else {
      return tokens;
    }
  }
  
  /**
   * The configurable component implementation class.
   */
  private class ConfigurableComponentImpl
      implements ConfigurableComponent, ConfigImporterExporter {

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
 */
public void saveProperties(int level, ConfigProperties props) {
      // Only level 0 is stored; at any other level props is left unchanged.
      if (level != 0) {
        return;
      }
      // If the dialog was never opened and nothing was loaded, no child array is written at all.
      if (relationship == null) {
        return;
      }
      ConfigProperties[] relationProps = new ConfigProperties[relationship.size()];
      for (int i = 0, size = relationship.size(); i < size; ++i) {
        XLinkRoleContextFilter rel = (XLinkRoleContextFilter) relationship.getRelationship(i);
        String relName = rel.getName();
        ConfigProperties relProps = new ConfigProperties();
        relProps.setProperty("name", relName);
        
        Filter xlinkRoleFilter = rel.getXLinkRoleFilter();
        // A role filter of any other type writes neither role key, and loadRelationship then drops
        // that entry on reload.
        if (xlinkRoleFilter instanceof StringPatternFilter) {
          relProps.setProperty("xlinkRolePattern", ((StringPatternFilter) xlinkRoleFilter).getPattern());
        } else if (xlinkRoleFilter instanceof StringListFilter) {
          relProps.setProperty("xlinkRoleList", joinTokens(((StringListFilter) xlinkRoleFilter).getList()));
        }
        
        Filter contextFilter = rel.getContextFilter();
        if (contextFilter instanceof StringPatternFilter) {
          relProps.setProperty("contextIdPattern", ((StringPatternFilter) contextFilter).getPattern());
        } else if (contextFilter instanceof StringListFilter) {
          // An empty context list is written as "", which tokenize reads back as an empty list.
          relProps.setProperty("contextIdList", joinTokens(((StringListFilter) contextFilter).getList()));
        }
        relationProps[i] = relProps;
      }
      props.addChildArray("xlinkRoleContextRelationship", relationProps);
    }

    /**
     * A utility method to connect given string tokens to a string using white space
     * as separator.
     * @param tokens The string tokens to be joined.
     */
    private String joinTokens(List tokens) {
      // Joins the tokens with single spaces, so [a, b, c] gives "a b c". A token that itself
      // contains a space comes back split into several on reload.
      if (tokens == null || tokens.size() == 0) {
        return "";
      } else {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, size = tokens.size(); i < size; ++i) {
          buf.append((String) tokens.get(i));
          if (i < size - 1) {
            buf.append(' ');
          }
        }
        return buf.toString();
      }
    }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
 */
public void loadProperties(int level, ConfigProperties props) {
      if (level != 0) {
        return;
      }
      ConfigProperties[] relationProps = props.getChildArray(
        "xlinkRoleContextRelationship");
      // A missing or empty array leaves the current relationship and calculator as they are,
      // whereas loadRelationship would return null.
      if (relationProps == null || relationProps.length == 0) {
        return;
      }
      relationship = loadRelationship(props);
      // If no calculator exists yet, the relationship is only stored. eventOccurred applies it
      // when CALCULATOR_CREATED arrives.
      if (calculator != null) {
        calculator.setXLinkRoleContextRelationship(relationship);
      }
      // The update is dispatched even when the calculator is still null.
      notifyCalculatorUpdated();
    }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigURI#getDescription()
 */
public String getDescription() {
      return "Calculation link extended link role and context relationship for calculation check";
    }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigURI#getId()
 */
public String getId() {
      return CONFIG_PROP_NAME;
    }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigURI#getName()
 */
public String getName() {
      return MessageCreator.createMessage("iccalc.menuCalculationCheckTargetSettings");
    }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigImporter#importProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
 */
public void importProperties(ConfigProperties props)
        throws ConfigImportException {
      // Import and export share the level-0 load and save paths.
      loadProperties(0, props);
    }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigExporter#exportProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
 */
public void exportProperties(ConfigProperties props) {
      saveProperties(0, props);
    }
  }
}
