/*
 * Replaces part of the target namespace in every schema file found under the selected files and
 * folders, as one batch. Once a data-loaded event has set the resolver, operate shows a from/to
 * replace dialog. getFiles and embedFiles then expand the selection recursively into escaped
 * system ids that the resolver knows as schemas, and replace computes each new namespace. Only
 * schemas whose namespace actually changes are collected, in three index-aligned lists, and they
 * go to the editor as one TargetNamespaceEditRequestCommand. When nothing changes, an information
 * message is shown instead.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.TargetNamespaceEditRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.NameReplacePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * すべてのSchemaファイルに対して、ターゲットネームスペースの置換を行う
 * <code>Operator</code>です。
 */
public class EditSchemaNamespaceFilesOperator extends FileOperatorBase {

  //================================================================
  // Constant 
  //================================================================
  private  static final String ID = "xwexplorer.menu.schema.editNamespaces";

  /**
   * Null until the first data-loaded event from another requestor. accept, operate and embedFiles
   * all read it.
   */
  private  OtherSystemIdResolver m_resolver;

  //================================================================
  // Static Initializer
  //================================================================
  static {
    // The bundles are registered at class load, so the message keys used below resolve before any
    // instance exists.
    MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  //================================================================
  // Constructor 
  //================================================================
  public EditSchemaNamespaceFilesOperator(Editor editor) {
    super(editor);
  }

  //================================================================
  // Implementation 
  //================================================================
  public String getShortFunctionName(){
    return MessageCreator.createMessage("xwexplorer.label.modify");
  }

  public String getFunctionName() {
    return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespaces");
  }
  public String getFunctionDescription() {
    return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespacesDesc");
  }
  public String getTargetName() {
    return MessageCreator.createMessage("label.taxonomy");
  }

  public boolean accept(short type, String displayName, String systemId) {
    // operate, getFiles and embedFiles all dereference m_resolver, so this operator is accepted
    // only once a data-loaded event has set it.
    return  m_resolver != null &&
            type == 9 &&
            XWandExplorerUtils.isLocalFile(systemId) &&
            isProjectMember(systemId);
  }

  public boolean operate(
      EditorComponent component,
      short[]     types,
      String[]    displayNames,
      String[]    systemIds) {

    // The owner frame is taken from the component's Swing component, or from the editor's
    // component when that is null.
    Frame frame = SwingUtils.getFrameAncestor(
        component.getComponent() != null ?
            component.getComponent() : m_editor.getComponent());

    NameReplacePanel panel =
      new NameReplacePanel(10, false);

    OKCancelDialog dialog =
      new FormValidationOKCancelDialog(
          frame,
          MessageCreator.createMessage("xwexplorer.panel.editTargetNamespaces"),
          panel);

    // OK/Cancel ダイアログを表示します
    dialog.pack();
    // Packing before centring lets the centring use the dialog's final size.
    SwingUtils.centeringComponent( dialog );
    dialog.setVisible(true);

    // OK が押された場合
    if (dialog.isAccepted()) {

      String fromStr = panel.getFromNameString();
      String toStr =  panel.getToNameString();

      // embedFiles kept only ids whose schema lookup was non-null, so the getXMLSchema call in the
      // loop below returns a schema.
      String[] files = getFiles(systemIds);
      List targetList = new ArrayList();
      List fromList = new ArrayList();
      List toList = new ArrayList();
      for (String file : files) {
        String oldNamespace = m_resolver.getXMLSchema(file).getTargetNamespace();
        String newNamespace = replace(oldNamespace, fromStr, toStr);
        // Schemas whose namespace replace leaves the same are skipped: the pattern is absent, or
        // the result was not a valid URI. Example: "urn:x:2020:core" with from "2020" and to
        // "2021" becomes "urn:x:2021:core", which isSameURL sees as different, so it is collected.
        if (URIUtils.isSameURL(oldNamespace, newNamespace)) continue;
        targetList.add(file);
        fromList.add(oldNamespace);
        toList.add(newNamespace);
      }
      // The three lists always grow together, so this test is true exactly when no schema changed.
      // In that case the user is told and false is returned.
      if (targetList.size() == 0 || fromList.size() == 0 || toList.size() == 0) {
        MessageDialog.showMessageDialog(
            m_editor.getComponent(),
            "該当するパターンが見つかりませんでした",
            JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      String[] targets = new String[targetList.size()];
      String[] from = new String[fromList.size()];
      String[] to = new String[toList.size()];
      targetList.toArray(targets);
      fromList.toArray(from);
      toList.toArray(to);
      
      // These are parallel arrays: in targets[i], namespace from[i] is to become to[i].
      TargetNamespaceEditRequestCommand command =
          new TargetNamespaceEditRequestCommand(
              this,
              targets,
              from,
              to);
      try {
        // true is returned only if the command runs without throwing. An exception's message is
        // shown as an error and the method returns false.
        m_editor.executeCommand(command);
        return true;
      }
      catch (Exception ex) {
        MessageDialog.showMessageDialog(
            m_editor.getComponent(),
            ex.getMessage(),
            JOptionPane.ERROR_MESSAGE);
      }
    }
    return false;
  }
 
  /**
   * Each selected id is unescaped into a file path before it is walked, and the ids found are
   * returned in walk order.
   */
  private String[] getFiles(String[] systemIds) {
    List list = new ArrayList();
    for (String systemId : systemIds) {
      embedFiles(new File(URIUtils.getUnescapedSystemId(systemId)), list);
    }
    String[] files = new String[list.size()];
    list.toArray(files);
    return files;
  }

  private void embedFiles(File file, List list) {
    // Directories are walked recursively. A null result from listFiles, such as on an I/O error,
    // is skipped silently.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        for (File child : files) {
          embedFiles(child, list);
        }
      }
    }
    else {
      // A file path is turned back into an escaped absolute URI, the form the resolver is queried
      // with, and is kept only when it resolves to a schema. Other files are dropped.
      String systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(file.getAbsolutePath());
      if (m_resolver.getXMLSchema(systemId) != null) {
        list.add(systemId);
      }
    }
  }

  // 置換後の文字列が URI として不正な場合は元の文字列を返します
  private String replace(String org, String from, String to) {
    // Only the first occurrence of from is replaced. Example: org "urn:x:2020:core", from "2020"
    // and to "2021" give pos 6 and the result "urn:x:2021:core".
    int pos = org.indexOf(from);
    if (pos >= 0) {
      String replaced = new StringBuffer().append(org.substring(0, pos)).
                      append(to).append(org.substring(pos+from.length())).toString();
      try {
        // The URI is built only to validate the result. A URISyntaxException, or any other
        // exception, falls through to returning org unchanged, which operate then skips as an
        // unchanged namespace.
        new URI(replaced);
        return replaced;
      }
      catch (Exception e) { }
    }
    return org;  
  }
  /**
   * 表示種別を返します。
   * @return 表示種別
   */
  public short getDisplayType() {
    return FileOperateFunction.DISP_TYPE_POPUP_MENU;
  }

  public boolean isFilterItem() {
    return false;
  }

  public boolean isOptionItem() {
    return false;
  }

  /**
   * 選択されたファイルリストをそのまま引き渡す
   * @return 常に <code>false</code>
   */
  public boolean extractFiles() {
    return false;
  }

  /**
   * Returns <code>true</code> if specified acceleration item is acceptable.
   *
   * @param accelItem the acceleration key item.
   * @return <code>true</code> if specified acceleration item is acceptable.
   */
  public boolean isAccelerationEnabled(Object accelItem) {
    // Only the exact string "Namespace URI" enables acceleration; null or any other object gives
    // false.
    return "Namespace URI".equals(accelItem);
  }

  /**
   * オペレータのIDを返します。
   * @return オペレータのID
   */
  public String getId() {
    return ID;
  }

  //-------------------------------------------------------------
  // 	Event handling
  //-------------------------------------------------------------
  public void eventOccurred( Object requestor, 
		                     Model model,
		                     ModelEventType type ) {
		// The superclass handler runs first. The resolver is then replaced on data-loaded events
		// not raised by this operator, and the cast requires an ExplorerDataModel for those
		// events.
		super.eventOccurred( requestor, model, type );
		if (requestor != this &&
		      type.isEventTypeSupported( ExplorerDataModel.EXPLORER_DATA_LOADED )) {
		  m_resolver =
		      ((ExplorerDataModel)model).getOtherSystemIdResolver();
    }
	}
}
