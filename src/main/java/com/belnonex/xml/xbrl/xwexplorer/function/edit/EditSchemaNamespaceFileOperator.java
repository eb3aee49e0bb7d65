/*
 * Lets the user change the target namespace of one local schema file that belongs to the project.
 * A data-loaded event from the explorer model supplies the resolver. accept then admits a file of
 * type 1 that is local and a project member. operate looks up the schema for the first selected
 * system id and shows its current namespace in a dialog. When the user confirms a different value,
 * it hands a TargetNamespaceEditRequestCommand to the editor. The resolver field is replaced on
 * each data-loaded event that another requestor raises.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.command.TargetNamespaceEditRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.TargetNamespacePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Schema ファイルのターゲットネームスペースを編集できる <code>Operator</code>。
 */
public class EditSchemaNamespaceFileOperator extends FileOperatorBase {

  //================================================================
  // Constant 
  //================================================================
  private  static final String ID = "xwexplorer.menu.schema.editNamespace";

  //================================================================
  // Variable 
  //================================================================
  private OtherSystemIdResolver m_resolver;

  //================================================================
  // Static Initializer
  //================================================================
  static {
    // Registering both bundles when the class loads makes the message keys used by the getters
    // below resolvable before any instance exists.
    MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  //================================================================
  // Constructor 
  //================================================================
  public EditSchemaNamespaceFileOperator(Editor editor) {
    super(editor);
  }

  //================================================================
  // Implementation 
  //================================================================
  public String getShortFunctionName(){
    return MessageCreator.createMessage("xwexplorer.label.modify");
  }

  public String getFunctionName() {
    return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespace");
  }
  public String getFunctionDescription() {
    return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespaceDesc");
  }
  public String getTargetName() {
    return MessageCreator.createMessage("label.taxonomy");
  }

  /**
   * All four conditions must hold, and the type must be exactly 1. The resolver check comes first,
   * so short-circuiting skips the file checks until a data-loaded event has set it.
   */
  public boolean accept(short type, String displayName, String systemId) {
    return  m_resolver != null &&
            type == 1 &&
            XWandExplorerUtils.isLocalFile(systemId) &&
            isProjectMember(systemId);
  }

  public boolean operate(
      EditorComponent component,
      short[]     types,
      String[]    displayNames,
      String[]    systemIds) {

    // Only the first selected id is used, so systemIds must hold at least one element. m_resolver
    // is dereferenced without a null check here, so a data-loaded event must already have set it.
    String systemId = systemIds[0];
    XMLSchema schema = m_resolver.getXMLSchema(systemId);

    // When the resolver has no schema for the id, no dialog is shown and the method ends with
    // false.
    if (schema != null) {
      String currentNS = schema.getTargetNamespace();

      // The dialog's owner frame comes from the component's Swing component, or from the editor's
      // component when that is null.
      Frame frame = SwingUtils.getFrameAncestor(
          component.getComponent() != null ?
              component.getComponent() : m_editor.getComponent());

      TargetNamespacePanel targetNamespacePanel =
        new TargetNamespacePanel();

      // The panel starts out with the current namespace, and the comparison below treats unchanged
      // text as no edit.
      targetNamespacePanel.setTargetNamespace(currentNS);

      OKCancelDialog dialog =
        new NameOKCancelDialog(
            frame,
            MessageCreator.createMessage("xwexplorer.panel.editTargetNamespace"),
            targetNamespacePanel);

      // OK/Cancel ダイアログを表示します
      dialog.setVisible(true);

      // OK が押された場合
      if (dialog.isAccepted()) {

        // If the namespace is left as it was, no command is built and false is returned.
        String newNS = targetNamespacePanel.getTargetNamespace();
        // 新しい targetNamespace が変更前と異なる場合のみ編集を行います
        if (!newNS.equals(currentNS)) {
          TargetNamespaceEditRequestCommand command =
            new TargetNamespaceEditRequestCommand(
                this,
                systemId,
                currentNS,
                newNS);
          try {
            // true is returned only when the editor runs the command without throwing. Any
            // exception is shown as an error dialog with its message, and the method then falls
            // through to false.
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
      }
    }
    return false;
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
    // Only the exact string "Namespace URI" is accepted; null or any other object gives false,
    // because equals is called on the literal.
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
		// The superclass handler runs first. The resolver is then refreshed only for data-loaded
		// events from a requestor other than this operator, and the cast requires the model to be
		// an ExplorerDataModel for those events.
		super.eventOccurred( requestor, model, type );
		if (requestor != this &&
		      type.isEventTypeSupported( ExplorerDataModel.EXPLORER_DATA_LOADED )) {
		  m_resolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
    }
	}
}
