/*
 * Adds a Tools menu item to an instance-creating editor that writes the currently loaded XBRL
 * instance into a user-chosen Office Open XML file. initialize registers the plugin for model
 * events and installs the menu. Each instance-loaded event then stores the loaded instance, and
 * the menu item runs embedInstance. embedInstance asks for input and output files in a modal
 * dialog and hands them, with the stored instance, to EmbedXBRL. dispose releases the editor and
 * instance references.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.plugin.ooxml.res.OOXMLResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * InstanceCreatorにOOXML埋め込み機能を追加する。
 */
public class ICEmbedPlugin implements Plugin, ModelEventListener {
    /**
     * Set by initialize from the component the framework passes in; cleared by dispose.
     */
    private Editor                editor = null;
    /**
     * Last instance delivered by an instance-loaded event; stays null until such an event has been
     * handled.
     */
    private Instance              instance;
    /**
     * Created on the first embed request and reused afterwards, so the same panel object backs
     * every later dialog.
     */
    private EmbedFilePanel        filePanel;
    
    static {
        // OpenOOXMLのリソースキーをロードする。
        MessageCreator.addResourceBundle(OOXMLResourceKeys.RESOURCE_NAME, XWExploreEmbedPlugin.OpenOOXMLOperatorImpl.class.getClassLoader());
    }
    
    public ICEmbedPlugin() {
    }
    
    public void initialize(EditorComponent editor) {
        // エディタ取得
        this.editor = (Editor)editor;
        // Registering before the menu is built means instance-loaded events are captured from
        // initialization onward.
        this.editor.getModelEventManager().addModelEventListener(this);
        
        // メニュー
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        menuProvider.addMenu(toolMenuInfo);
        
        // 埋め込みメニュー
        DefaultMenuItemInfo embedItemMenuInfo =
            new DefaultMenuItemInfo("instancecreator.tool.ooxml.embed");
        embedItemMenuInfo.setMenuString(MessageCreator.createMessage("ooxml.menuEmbed"));
        embedItemMenuInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                embedInstance();
            }
        });
        toolMenuInfo.addChild(embedItemMenuInfo);
        this.editor.getMenuManager().addMenuProvider(menuProvider);
    }
    
    /*
     * インスタンスの埋め込み(OOXMLファイルへの追加)を行う。
     */
    protected void embedInstance() {
        if (filePanel == null) {
            filePanel = new EmbedFilePanel();
        }
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(editor.getComponent()),
                    MessageCreator.createMessage("ooxml.menuEmbed"), filePanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // Returns without writing anything when the dialog closes without acceptance.
        if (!dialog.isAccepted()) return;  // 途中キャンセル
        EmbedXBRL embed = new EmbedXBRL();
        try {
            String outputFile = filePanel.getOutputFile();
            embed.embedXBRLIntoOOXML(instance, filePanel.getInputFile(), outputFile, true);
            MessageDialog.showMessageDialog(editor.getComponent(), "Completed", JOptionPane.INFORMATION_MESSAGE);
        } catch(Exception e) {
            MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The file panel is kept; only the editor and instance references are released.
     */
    public void dispose() {
        editor = null;
        instance = null;
    }

    public void eventOccurred(Object source, Model model, ModelEventType type) {
        /* インスタンス文書 */
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            // インスタンスが読み込まれた時に埋め込み用インスタンスの情報を保持。
            final InstanceModel instanceModel = (InstanceModel)model;
            // The stored instance is updated later on the Swing event dispatch thread rather than
            // on the thread that raised the event.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setInstance(instanceModel.getInstance());
                }
            });
        }
    }
    
    private void setInstance(Instance instance) {
        this.instance = instance;
    }
}
