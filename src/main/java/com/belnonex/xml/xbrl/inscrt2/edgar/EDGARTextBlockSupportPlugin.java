/*
 * Adds a text block popup menu to instance tables, letting the user edit a cell's text in a dialog
 * or view it in an external browser. A static block registers the message bundle, and `initialize`
 * installs the popup extension the first time an instance finishes loading. Before each popup,
 * `updateMenus` refreshes the browser setting, checks the single selected cell and stores its
 * sheet value, row and column. `edit` and `openBrowser` act on that stored state, so they rely on
 * `updateMenus` having run for the same selection.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.edgar.res.EDGAREditResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.edgar.util.ClipboardUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class EDGARTextBlockSupportPlugin implements Plugin {

  /**
   * Set in `initialize`; the popup extension reads it in its constructor, so `installExtension`
   * must not run before `initialize`.
   */
  Editor editor;

  /**
   * Guard so that later load-completed events do not add the popup to the extension points a
   * second time.
   */
  boolean extensionInstalled = false;

  /**
   * メッセージリソースを登録する.
   */
  static {
    // Runs once when the class loads, before any popup builds its labels from the `edgaredit`
    // message keys.
    MessageCreator.addResourceBundle(
        EDGAREditResourceKeys.RESOURCE_NAME, EDGAREditResourceKeys.class
            .getClassLoader());
  }

  /**
   * コンストラクタ.
   */
  public EDGARTextBlockSupportPlugin() {
    super();
  }

  @Override
  public void dispose() {
  }

  @Override
  public void initialize(EditorComponent ec) {
    editor = (Editor) ec;

    editor.getModelEventManager().addModelEventListener(
        new ModelEventListener() {

          public void eventOccurred(Object source, Model m,
              ModelEventType ev) {
            // Only the instance-load-completed event installs the menu; every other model event is
            // ignored.
            if (ev.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
              installExtension();
            }
          }

        });

  }

  private void installExtension() {

    if (extensionInstalled)
      return;
    extensionInstalled = true;

    // One extension object is shared by both extension points, so its selection state is whatever
    // the last `updateMenus` call left.
    MyPopupExtension popup = new MyPopupExtension();

    // ポップアップメニューエクステンションの登録
    {
      EditorExtensionPoint ext = editor
          .getExtensionPointById("inscrt.basicinstancetable.popupmenu");

      // If an extension point is absent from this editor, it is skipped and no error is raised.
      if (ext != null) {
        ext.addExtension(popup);
      }
    }
    {
      EditorExtensionPoint ext = editor
          .getExtensionPointById("inscrt.dimensiontable.cellpopupmenu");

      if (ext != null) {
        ext.addExtension(popup);
      }
    }

  }

  /**
   * Builds the menu once, then recomputes its enabled state and target cell on every `updateMenus`
   * call; the menu actions then read that state.
   */
  private class MyPopupExtension implements PopupMenuExtension {

    private DefaultMenuInfo textBlockMenu = null;
    private DefaultMenuItemInfo editMenu = null;
    private DefaultMenuItemInfo openBrowserMenu = null;
    
    /**
     * Null unless the last `updateMenus` found exactly one editable text block cell; both actions
     * return early while it is null.
     */
    private InstanceSheetValue sheetValue = null;
    
    private InstanceTable table;
    /**
     * The selected cell's position, used by `edit` to write the result back; -1 when the selection
     * was not a single cell.
     */
    private int row;
    private int column;

    private String tempFolder = null;

    private BrowserSetting browserSetting = null;

    public MyPopupExtension() {
      super();

      textBlockMenu = new DefaultMenuInfo(
          "popupmenu.edit.textblock");
      textBlockMenu.setMenuString(MessageCreator
          .createMessage("edgaredit.menuTextBlock"));

      editMenu = new DefaultMenuItemInfo(
          "popupmenu.edit.textblock.edit");
      editMenu
          .setMenuString(MessageCreator
              .createMessage("edgaredit.menuEditTextBlock"));
      editMenu.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo miInfo) {
          edit();
        }
      });
      
      openBrowserMenu = new DefaultMenuItemInfo(
          "popupmenu.edit.textblock.openBrowser");
      openBrowserMenu
          .setMenuString(MessageCreator
              .createMessage("edgaredit.menuOpenBrowser"));
      openBrowserMenu.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo miInfo) {
          openBrowser();
        }
      });
      
      textBlockMenu.addChild(editMenu);
      textBlockMenu.addChild(openBrowserMenu);

      // Temporary HTML files go in a `temp` folder under the config directory, created here if it
      // does not already exist.
      tempFolder = new StringBuffer().append(
          editor.getParent().getConfigDirectoryPath()).append(File.separator)
          .append("temp").toString();

      File tf = new File(tempFolder);
      tf.mkdirs();

    }

    protected void openBrowser() {

      if (sheetValue == null) return;
      
      // The cast assumes a text block cell's user element is a `NonNumericItem`.
      String val = ((NonNumericItem)sheetValue.getUserElement()).getSpecifiedValue();

      if (val == null) return;
      
      // body要素がなければ<html>で囲うだけ
      if (val.toLowerCase().indexOf("<body") == -1) {
        // For example, `Net <b>loss</b>` becomes `<html><head><meta …utf-8…></head><body>Net
        // <b>loss</b></body></html>`; the `<body` test ignores case.
        val = new StringBuffer()
        .append("<html><head>")
        .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
        .append("</head><body>")
        .append(val)
        .append("</body></html>")
        .toString();
      }
      
      try {
        // Each call gets a new uniquely named `inscrt*.html` file, so earlier views are not
        // overwritten.
        File file = File.createTempFile("inscrt", ".html", new File(
            tempFolder));

        // Written as UTF-8 to match the charset declared in the wrapping meta tag.
        PrintWriter out = 
          new PrintWriter(new OutputStreamWriter(new FileOutputStream(file),"utf-8"));
        out.println(val);
        out.flush();
        out.close();

        SwingUtils.openBrowser(
            SwingUtils.getFrameAncestor(editor.getComponent()),
            browserSetting, file.getAbsolutePath());

        // Deletion is deferred to JVM exit so the browser can still read the file after it opens.
        file.deleteOnExit();
      } catch (IOException e) {
        // Any I/O failure while writing the file is shown to the user as an error dialog.
        MessageDialog.showMessageDialog(SwingUtils
            .getFrameAncestor(editor.getComponent()), e.getMessage(),
            JOptionPane.ERROR_MESSAGE);
      }

    }

    protected void edit() {

      if (sheetValue == null) return;
      
      EDGARTextBlockSupportPanel panel = 
        new EDGARTextBlockSupportPanel(null);
        
      // The panel's EDGAR mode depends on the taxonomy that owns the element, not on the cell's
      // value.
      if (isEDGARData(sheetValue)) {
        panel.setEdgarMode(true);
      } else {
        panel.setEdgarMode(false);
      }
      
      panel.setTempFolder(tempFolder);
      panel.setBrowserSetting(browserSetting);
      
      if (sheetValue != null && sheetValue.getUserElement() != null) {
        panel
            .setText(((Item) sheetValue.getUserElement())
                .getSpecifiedValue());      
      }

      OKCancelDialog dlg = new OKCancelDialog(SwingUtils
          .getFrameAncestor(editor.getComponent()), editMenu
          .getMenuString(), panel);

      dlg.setResizable(true);
      // For example, the dialog is 600×600 in EDGAR mode and 600×500 otherwise.
      dlg.setSize(600, 500 + (panel.isEdgarMode() ? 100 : 0));

      SwingUtils.centeringComponent(
          SwingUtils.getFrameAncestor(editor.getComponent()), dlg);
      dlg.setVisible(true);
      
      // Cancelling leaves the cell unchanged.
      if (!dlg.isAccepted()) {
        return;
      }
      
      String text = panel.getText();
      
      // Writes the text back through the table model at the row and column captured by
      // `updateMenus`.
      table.getInstanceTableModel().setValueAt(text, row, column);
    }

    private boolean isEDGARData(InstanceSheetValue isv) {
      // Scans every schema in the element's taxonomy set and returns true at the first target
      // namespace containing `us-gaap` or `sec.gov`; null namespaces are skipped.
      XBRLDocumentList schemas = isv.getElementDecl().getOwnerXMLSchema()
          .getOwnerTaxonomySet().getAllSchemas();
      
      int n = schemas.size();
      for (int i = 0; i < n; i++) {
        
        XMLSchema xsd = (XMLSchema)schemas.get(i);
        String tns = xsd.getTargetNamespace();
        
        if (tns != null && (tns.indexOf("us-gaap") != -1 || tns.indexOf("sec.gov") != -1)) return true;
      }
      return false;
    }

    public MenuItemInfo[] getMenus() {
      // A single top-level entry, with edit and browser items as its children.
      return new MenuItemInfo[]{textBlockMenu};
    }

    public void init(Object target) {
    }

    public void updateMenus(Object source, Object target) {

      // Reread on every popup so that a change to the browser options takes effect without
      // reinstalling the menu.
      BrowserOptionModel model = (BrowserOptionModel)editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
      if (model == null) {
        browserSetting = null;
      } else {
        browserSetting = model.getBrowserSetting();
      }
      
      // Everything is reset first so that each early return below leaves both items disabled and
      // no cell selected.
      textBlockMenu.setEnabled(false);
      openBrowserMenu.setEnabled(false);
      sheetValue = null;

      if (!(target instanceof InstanceTable)) return;

      this.table = (InstanceTable)target;
      
      InstanceItemCreator itemCreator = table
          .getInstanceTableModel().getItemCreator();

      row = -1;
      column = -1;

      // Both actions need exactly one selected cell; a range or multi-selection disables the menu.
      if (table.getSelectedRowCount() != 1
          || table.getSelectedColumnCount() != 1)
        return;

      row = table.getSelectedRow();
      column = table.getSelectedColumn();

      if (!(table.getValueAt(row, column) instanceof InstanceSheetValue))
        return;

      InstanceSheetValue isv = 
        (InstanceSheetValue) table.getValueAt(row, column);

      if (!isv.isEditable())
        return;

      // Only elements whose type is a text block item type get the menu.
      if (!SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(
          isv.getElementDecl())) {
        return;
      }
      
      sheetValue = isv; 
      
      ClipboardUtils.getXHTMLBodyElement("");

      textBlockMenu.setEnabled(true);
      // Viewing needs a non-empty, non-nil value and a browser setting that has browser use turned
      // on.
      openBrowserMenu.setEnabled(
          !isv.isEmpty() &&
          !isv.getUserElement().isNil() &&
          browserSetting != null &&
          browserSetting.isUseBrowser());
      
      editMenu.setEnabled(true);
      
      // For an empty cell, editing would create a new item, so it is disabled for abstract
      // elements or when `getItemCreatable` returns any nonzero code.
      if (isv.isEmpty()) {
        int control = itemCreator.getItemCreatable(sheetValue.getParent(),
            sheetValue.getElementDecl(), sheetValue.getContextFilter(),
            sheetValue.getContextCondition());

        if (isv.getElementDecl().isAbstract() || (control != 0)) {
          editMenu.setEnabled(false);
        }
      }
    }

  }

}
