/*
 * Provides an editor pane that edits namespace prefix mappings in a dialog and turns the user's
 * edits into update commands. init creates the PrefixMapPanel, subscribes to the parent editor's
 * selection and event managers, registers a function provider so other code can open the dialog
 * through PrefixEditFunction, and adds an item to the Edit menu. Editability events store the
 * current FormulaLinkbaseEditability and enable that menu item only when an editable formula
 * linkbase exists. When the dialog is accepted, each candidate document's rows are compared with
 * the document's own prefixes. The differences become one UpdatePrefixMapCommand per changed
 * document, run alone or grouped in one sequence command.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapPanel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.UpdatePrefixMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.menu.PrefixMapSettingMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class PrefixMapEditorCore extends AbstractEditorPane
  implements ModelSelectionListener, ModelEventListener
{
  public static final String ID = "core.prefixmap";
  private PrefixMapPanel m_prefixPanel;
  private FormulaLinkbaseEditability m_editability;
  private DefaultMenuProvider menuProvider;
  private PrefixMapSettingMenuItemInfo m_prefixMenuItem;

  /**
   * Registers the tax editor bundle when the class is initialized, so the "taxeditor." message
   * keys used by init and the command name resolve.
   */
  static
  {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public String getId()
  {
    return "core.prefixmap";
  }

  public EditorCore newInstance()
  {
    return new PrefixMapEditorCore();
  }

  public void repaint() {  } 

  public void init() {
    setDisplayName(
      MessageCreator.createMessage("taxeditor.panel.prefixEditorTitle"));

    // The panel is created first because both the menu executor and the registered function
    // provider open the dialog through m_prefixPanel.
    initComponents();
    initModels();
    initListeners();
    initMenus();
  }

  private void initComponents()
  {
    m_prefixPanel = new PrefixMapPanel();
  }

  private void initModels() {  }

  private void initListeners()
  {
    Editor editor = getParent();
    editor.getModelSelectionManager().addModelSelectionListener(this);
    editor.getModelEventManager().addModelEventListener(this);
    editor.getFunctionManager().addFunctionProvider(new PrefixEditFunctionImpl());
  }

  private void initMenus() {
    Editor editor = getParent();
    this.menuProvider = new DefaultMenuProvider();

    EditMenuInfo editMenu = new EditMenuInfo();
    this.menuProvider.addMenu(editMenu);

    this.m_prefixMenuItem = new PrefixMapSettingMenuItemInfo();
    editMenu.addChild(this.m_prefixMenuItem);
    // The executor does nothing until an editability event has been received; otherwise it opens
    // the dialog on the first editable linkbase.
    this.m_prefixMenuItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuitem)
      {
        if (PrefixMapEditorCore.this.m_editability != null)
          PrefixMapEditorCore.this.prefixMapSetting(PrefixMapEditorCore.this.m_editability.getFirstEditableFormulaLinkbase());
      }
    });
    editor.getMenuManager().addMenuProvider(this.menuProvider);
  }

  public void modelSelectionChanged(Object source, Model model) {  } 
  /**
   * Only editability events are handled here, and the model is cast on the assumption that such an
   * event comes from a FormulaLinkbaseEditabilityModel.
   */
  public void eventOccurred(Object source, Model model, ModelEventType event) {
    if (event.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
      this.m_editability = ((FormulaLinkbaseEditabilityModel)model).getFormulaLinkbaseEditability();
      updateMenus();
    }
  }

  /**
   * The pane has no embedded component; the dialog is parented to the root window instead, and
   * executeCommand passes this null as the error dialog's parent.
   */
  public Component getComponent() { return null; }

  protected boolean prefixMapSetting(XBRLDocument document)
  {
    return prefixMapSetting(document, null, null);
  }

  /**
   * A row for prefix and namespaceURI is pre-added when either of them is non-null. Returns true
   * only if the dialog was accepted and an update command then ran successfully.
   */
  protected boolean prefixMapSetting(XBRLDocument document, String prefix, String namespaceURI) {
    // The candidate list is rebuilt on every call, so only the editable linkbase that is current
    // at that moment is considered for updates.
    updateDocumentCandidates(XWandUtils.getRelatedTaxonomySet(document));
    this.m_prefixPanel.setDocument(document);

    if ((prefix != null) || (namespaceURI != null)) {
      this.m_prefixPanel.addPrefixMap(prefix, namespaceURI);
    }

    OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(), 
      getDisplayName(), this.m_prefixPanel);

    dialog.setResizable(true);
    // Closing the window from its frame cancels any cell edit still in progress in the panel, so a
    // half-typed value is discarded.
    dialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        PrefixMapEditorCore.this.m_prefixPanel.cancelEditing();
      }
    });
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    // isAccepted is read right after show returns, so this relies on show blocking until the
    // dialog has closed.
    if (dialog.isAccepted()) {
      return executeUpdatePrefixMapCommand();
    }
    return false;
  }

  /**
   * Clears the panel's candidates and then adds at most one document: the first editable formula
   * linkbase, if editability is known.
   */
  private void updateDocumentCandidates(TaxonomySet taxonomySet)
  {
    this.m_prefixPanel.removeAllDocumentCandidates();
    if (this.m_editability != null)
      this.m_prefixPanel.addDocumentCandidate(this.m_editability.getFirstEditableFormulaLinkbase());
  }

  private void updateMenus()
  {
    // The item is enabled only when editability is known and reports an editable linkbase.
    this.m_prefixMenuItem.setEnabled((this.m_editability != null) && (this.m_editability.getFirstEditableFormulaLinkbase() != null));
  }

  /**
   * Any exception from running the command is shown as an error message and reported as false,
   * rather than propagated to the caller.
   */
  protected boolean executeCommand(Command command)
  {
    try {
      return CommandUtils.executeCommand(getParent(), command);
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
    return false;
  }

  /**
   * Candidates with no changes yield null and are skipped. A single command runs directly, without
   * the sequence wrapper, while several run together as one sequence named by
   * "taxeditor.command.updatePrefixes". Returns false when nothing changed.
   */
  private boolean executeUpdatePrefixMapCommand()
  {
    DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.updatePrefixes"));
    List allCandidates = this.m_prefixPanel.getDocumentCandidates();
    int size = allCandidates.size();
    for (int i = 0; i < size; i++) {
      XBRLDocument document = (XBRLDocument)allCandidates.get(i);
      Command updatePrefixMapCommand = getExecuteUpdatePrefixMapCommand(document);

      if (updatePrefixMapCommand != null) {
        command.addCommand(updatePrefixMapCommand);
      }
    }

    if (command.getCommandCount() > 0) {
      if (command.getCommandCount() == 1) {
        return executeCommand(command.getCommand(0));
      }
      return executeCommand(command);
    }

    return false;
  }

  /**
   * Example: the document declares A as "a", B as "b" and C; the panel has rows A→"a" and B→"x".
   * Row A matches and is dropped, and row B gives (B, "x"). C has no row, so it gives (C, null).
   * The result is URIs [B, C] with prefixes ["x", null]. With no differences, null is returned.
   */
  private Command getExecuteUpdatePrefixMapCommand(XBRLDocument document)
  {
    Set namespaces = new HashSet();
    Enumeration ns = document.getNamespaceURIs();
    while (ns.hasMoreElements()) {
      namespaces.add(ns.nextElement());
    }

    List namespaceURIs = new ArrayList();
    List prefixes = new ArrayList();
    int rowcount = this.m_prefixPanel.getPrefixCount(document);

    for (int i = 0; i < rowcount; i++) {
      String namespaceURI = this.m_prefixPanel.getNamespaceURI(document, i);
      // Removing every namespace that has a row leaves only the document namespaces whose rows
      // were taken out of the table.
      namespaces.remove(namespaceURI);
      String prefix = this.m_prefixPanel.getPrefix(document, i);
      String prefixInDocument = document.getNamespacePrefix(namespaceURI);
      // A namespace with no prefix in the document yet counts as a change, just like a differing
      // prefix.
      if ((prefixInDocument == null) || (!prefixInDocument.equals(prefix))) {
        namespaceURIs.add(namespaceURI);
        prefixes.add(prefix);
      }
    }

    Iterator nsitr = namespaces.iterator();
    while (nsitr.hasNext()) {
      namespaceURIs.add(nsitr.next());
      prefixes.add(null);
    }

    // The two arrays are parallel: the prefix at index i belongs to the namespace URI at index i.
    String[] namespaceURIarray = (String[])namespaceURIs.toArray(new String[namespaceURIs.size()]);
    String[] prefixArray = (String[])prefixes.toArray(new String[prefixes.size()]);

    return namespaceURIarray.length > 0 ? new UpdatePrefixMapCommand(this,
      document, namespaceURIarray, prefixArray, null) : null;
  }

  /**
   * Exposes the dialog to other editor parts as the PrefixEditFunction type; the provider hands
   * out itself only for that type.
   */
  private class PrefixEditFunctionImpl
    implements PrefixEditFunction, FunctionProvider
  {
    private PrefixEditFunctionImpl()
    {
    }

    public boolean edit(XBRLDocument document)
    {
      return PrefixMapEditorCore.this.prefixMapSetting(document);
    }

    public boolean edit(XBRLDocument document, String prefix, String namespaceURI)
    {
      return PrefixMapEditorCore.this.prefixMapSetting(document, prefix, namespaceURI);
    }

    public Object getFunction(FunctionType functionType) {
      if (functionType == PrefixEditFunction.TYPE) {
        return this;
      }
      return null;
    }

    public boolean isFunctionTypeSupported(FunctionType functionType)
    {
      return functionType == PrefixEditFunction.TYPE;
    }
  }
}
