/*
 * Adds Save and Load editor-setting items to the File menu and moves the parent editor's whole
 * configuration between a chosen file and memory. init builds the menu provider, attaches each
 * item's executor to saveConfig or loadConfig, and registers the provider with the parent's menu
 * manager, so the items exist only after init has run. Saving asks the parent for its
 * configuration at level 0 and writes it as XML through a GZIP stream; loading reads that same
 * format back and hands it to the parent at level 0. Each path reports success or failure in a
 * message dialog rather than throwing.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.ConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This editor core provide a function to load/save editor configuration.
 */
public class ConfigIOEditorCore extends AbstractEditorPane {

  /** The unique identifier of this editor core. */
  public static final String ID = "core.inscrt.configio";

  private DefaultMenuProvider menuProvider;
  private DefaultMenuItemInfo saveConfigItem;
  private DefaultMenuItemInfo loadConfigItem;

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
    return new ConfigIOEditorCore();
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
 */
public void init() {
    this.setDisplayName("Save/Load Config");
    this.menuProvider = new DefaultMenuProvider();
    FileMenuInfo fileMenuInfo = new FileMenuInfo();
    this.menuProvider.addMenu(fileMenuInfo);
    
    this.saveConfigItem = new DefaultMenuItemInfo("menu.inscrt.saveconfig");
    this.saveConfigItem.setMenuString(MessageCreator.createMessage("inscrt.menuSaveEditorSetting"));
    this.saveConfigItem.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menu) {
          saveConfig();
        }
      });
    fileMenuInfo.addChild(this.saveConfigItem);

    this.loadConfigItem = new DefaultMenuItemInfo("menu.inscrt.loadconfig");
    this.loadConfigItem.setMenuString(MessageCreator.createMessage("inscrt.menuLoadEditorSetting"));
    this.loadConfigItem.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menu) {
          loadConfig();
        }
      });
    fileMenuInfo.addChild(this.loadConfigItem);

    // Registering last means the menu manager receives the provider with both items and their
    // executors already attached.
    this.getParent().getMenuManager().addMenuProvider(this.menuProvider);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
 */
public Component getComponent() {
    return null;
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
 */
public void repaint() {
  }

  /**
   * Invoked when the save editor setting menu is selected.
   */
  protected void saveConfig() {
    // Built fresh on every call, so no file choice carries over between saves; the filter offers
    // the .fic extension that loadConfig also uses.
    FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
    fileSelectionPanel.addChoosableFileFilter(
      new GeneralFileFilter(
        MessageCreator.createMessage("inscrt.labelICConfig") + "(*.fic)", "fic"));
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(this.getComponent()),
      MessageCreator.createMessage("inscrt.menuSaveEditorSetting"),
      fileSelectionPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    
    if (dialog.isAccepted()) {
      String fileString = fileSelectionPanel.getFileString();
      // Level 0 is the only level at which CalculationRelationshipCore's configurable component
      // writes its relationships; at any other level it writes nothing.
      ConfigProperties configProps = this.getParent().saveConfigProperties(0);
      ConfigPropertiesMarshaler marshaler = null;
      try {
        // The marshaler gets no input stream, only an output stream that compresses into the
        // chosen file, so the saved file is gzip-compressed XML, the form loadConfig reads back
        // through GZIPInputStream.
        marshaler =
          new StreamXMLConfigPropertiesMarshaler(
            null, new GZIPOutputStream(new FileOutputStream(fileString)), true);
        marshaler.marshal(configProps);
        MessageDialog.showMessageDialog(
          (Frame) this.getRootWindow(),
          MessageCreator.createMessage("inscrt.msgSaveCompleted"),
          JOptionPane.INFORMATION_MESSAGE);
        
      } catch (Exception e) {
        // Any failure, from opening the file to marshalling, lands here; the user sees only a
        // generic error message and the exception is not rethrown.
        MessageDialog.showMessageDialog(
          (Frame) this.getRootWindow(),
          MessageCreator.createMessage("inscrt.errSaveFailed"),
          JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Invoked when the load editor setting menu is selected.
   */
  protected void loadConfig() {
    FileSelectionPanel fileSelectionPanel = new FileSelectionPanel();
    fileSelectionPanel.addChoosableFileFilter(
      new GeneralFileFilter(
        MessageCreator.createMessage("inscrt.labelICConfig") + "(*.fic)", "fic"));
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(this.getComponent()),
      MessageCreator.createMessage("inscrt.menuLoadEditorSetting"),
      fileSelectionPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted()) {
      String fileString = fileSelectionPanel.getFileString();
      try {
        // The input side mirrors saveConfig: a GZIPInputStream over the file and no output stream.
        ConfigPropertiesMarshaler marshaler =
          new StreamXMLConfigPropertiesMarshaler(
            new GZIPInputStream(new FileInputStream(fileString)), null, true);
        // If unmarshal throws, loadConfigProperties is never reached, so the parent's current
        // settings stay as they were.
        ConfigProperties props = marshaler.unmarshal();
        // At level 0, CalculationRelationshipCore replaces its stored relationships only when the
        // properties hold a non-empty xlinkRoleContextRelationship array, so a file without that
        // array leaves its current relationships in place.
        this.getParent().loadConfigProperties(0, props);
        MessageDialog.showMessageDialog(
          (Frame) this.getRootWindow(),
          MessageCreator.createMessage("inscrt.msgLoadCompleted"),
          JOptionPane.INFORMATION_MESSAGE);
        
      } catch (FileNotFoundException e) {
        // A missing file and every other failure show the same error text, so the user cannot tell
        // the two cases apart.
        MessageDialog.showMessageDialog(
          (Frame) this.getRootWindow(),
          MessageCreator.createMessage("inscrt.errLoadFailed"),
          JOptionPane.ERROR_MESSAGE);
        
      } catch (Exception e) {
        MessageDialog.showMessageDialog(
          (Frame) this.getRootWindow(),
          MessageCreator.createMessage("inscrt.errLoadFailed"),
          JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
