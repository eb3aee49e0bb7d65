/*
 * Adds a tool menu with three submenus, each holding an add item and a remove item, and runs the
 * chosen edit as a Task on its own thread. All six items start disabled. A model-event listener
 * caches the TaxonomySet and enables them once a taxonomy is loaded, and it separately caches the
 * TaxonomyEditability when that changes. Each menu handler builds its task from those two cached
 * fields, and TaskThread runs it while holding the editor's monitor, then reports the result on
 * the Swing event thread. initialize must run before any menu action can fire.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.AddAbstractMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.AddOrderOfResMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.AddUseMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.DefaultAttributeMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.RemoveAbstractMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.RemoveOrderOfResMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.RemoveUseMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res.DefaultAttributeResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.AddAbstractTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.AddOrderOfResTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.AddUseTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.RemoveAbstractTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.RemoveOrderOfResTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task.RemoveUseTask;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

/**
 * デフォルト属性編集プラグインクラスです。
 *
 */
public final class DefaultAttributePlugin implements Plugin {

  static {
    // Runs once per class load, before any TaskThread asks MessageCreator for the failure message
    // key used below.
    MessageCreator.addResourceBundle(DefaultAttributeResourceKeys.RESOURCE_NAME, DefaultAttributePlugin.class.getClassLoader());
  }
  
  // -----------------------------------------------------------
  // Instance fields
  // -----------------------------------------------------------
  private TaxonomyEditor editor;
  /**
   * Null until the TAXONOMY_LOADED event arrives, and null again after dispose.
   */
  private TaxonomySet taxonomySet;
  /**
   * Set only by TAXONOMY_EDITABILITY_CHANGED, so it stays null until that event fires even when a
   * taxonomy is already loaded; it is passed as-is to every task.
   */
  private TaxonomyEditability taxonomyEditability;

  // -----------------------------------------------------------
  // Plugin implementation
  // -----------------------------------------------------------
  public void initialize(EditorComponent component) {

    // The cast throws ClassCastException for any other component; the factory's isAvailable
    // accepts only TaxonomyEditor.
    this.editor = (TaxonomyEditor) component;

    // メニュー設定
    {
      DefaultMenuProvider menuProvider = new DefaultMenuProvider();
      ToolMenuInfo mainMenuInfo = new ToolMenuInfo();

      // Three separate instances of the same submenu class, one per add/remove pair.
      DefaultMenuInfo addDelAbstSubMenuInfo = new DefaultAttributeMenuInfo();
      DefaultMenuInfo addDelUseSubMenuInfo = new DefaultAttributeMenuInfo();
      DefaultMenuInfo addDelOrderSubMenuInfo = new DefaultAttributeMenuInfo();
      
      DefaultMenuItemInfo addAbstractMenuItemInfo = new AddAbstractMenuItemInfo();
      // Disabled at creation so no task can be built before a taxonomy set exists; the listener
      // below enables it.
      addAbstractMenuItemInfo.setEnabled(false);
      // The anonymous executor ignores the menuItemInfo argument and delegates to the matching
      // synchronized method.
      addAbstractMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          addAbst();
        }
      });
      
      DefaultMenuItemInfo rmAbstractMenuItemInfo = new RemoveAbstractMenuItemInfo();
      rmAbstractMenuItemInfo.setEnabled(false);
      rmAbstractMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          delAbst();
        }
      });
      
      DefaultMenuItemInfo addUseMenuItemInfo = new AddUseMenuItemInfo();
      addUseMenuItemInfo.setEnabled(false);
      addUseMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          addUse();
        }
      });
      DefaultMenuItemInfo removeUseMenuItemInfo = new RemoveUseMenuItemInfo();
      removeUseMenuItemInfo.setEnabled(false);
      removeUseMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          delUse();
        }
      });
      
      DefaultMenuItemInfo addOrderMenuItemInfo = new AddOrderOfResMenuItemInfo();
      addOrderMenuItemInfo.setEnabled(false);
      addOrderMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          addOrderOfRes();
        }
      });
      DefaultMenuItemInfo removeOrderMenuItemInfo = new RemoveOrderOfResMenuItemInfo();
      removeOrderMenuItemInfo.setEnabled(false);
      removeOrderMenuItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          delOrderOfRes();
        }
      });
      
      // Builds the tree bottom-up: each pair goes into its submenu, and the submenus then go into
      // the tool menu.
      addDelAbstSubMenuInfo.addChild(addAbstractMenuItemInfo);
      addDelAbstSubMenuInfo.addChild(rmAbstractMenuItemInfo);
      
      addDelUseSubMenuInfo.addChild(addUseMenuItemInfo);
      addDelUseSubMenuInfo.addChild(removeUseMenuItemInfo);
      
      addDelOrderSubMenuInfo.addChild(addOrderMenuItemInfo);
      addDelOrderSubMenuInfo.addChild(removeOrderMenuItemInfo);
      
      mainMenuInfo.addChild(addDelAbstSubMenuInfo);
      mainMenuInfo.addChild(addDelUseSubMenuInfo);
      mainMenuInfo.addChild(addDelOrderSubMenuInfo);
      
      menuProvider.addMenu(mainMenuInfo);
      // The provider is registered only after the whole tree is built.
      editor.getMenuManager().addMenuProvider(menuProvider);

      // The anonymous listener captures the six item locals, which is why they are never
      // reassigned.
      editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
        
        public void eventOccurred(Object source, Model model, ModelEventType eventType) {
          // The loaded check comes first, so an event type that supports both constants only takes
          // this branch.
          if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
            taxonomySet = taxonomySetModel.getTaxonomySet();
            // Nothing in this class disables the items again once they are enabled.
            addAbstractMenuItemInfo.setEnabled(true);
            rmAbstractMenuItemInfo.setEnabled(true);
            addUseMenuItemInfo.setEnabled(true);
            removeUseMenuItemInfo.setEnabled(true);
            addOrderMenuItemInfo.setEnabled(true);
            removeOrderMenuItemInfo.setEnabled(true);
          }else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            TaxonomyEditabilityModel taxonomyEditabilityModel = (TaxonomyEditabilityModel)model;
            taxonomyEditability = taxonomyEditabilityModel.getTaxonomyEditability();
          }
        }
      });
    }
  }

  /**
   * Synchronizing on the plugin covers only building the task; runTask returns as soon as the
   * thread starts, so repeated clicks start several threads, which then queue on the editor's
   * monitor.
   */
  protected synchronized void addAbst() {
    Task task = new AddAbstractTask(taxonomySet, taxonomyEditability);
    runTask(task);
  }

  protected synchronized void delAbst() {
      Task task = new RemoveAbstractTask(taxonomySet, taxonomyEditability);
      runTask(task);
  }

  protected synchronized void addUse() {
    Task task = new AddUseTask(taxonomySet, taxonomyEditability);
    runTask(task);
  }

  protected synchronized void delUse() {
    Task task = new RemoveUseTask(taxonomySet, taxonomyEditability);
    runTask(task);
  }

  protected synchronized void addOrderOfRes() {
    Task task = new AddOrderOfResTask(taxonomySet, taxonomyEditability);
    runTask(task);
  }
  
  protected synchronized void delOrderOfRes() {
    Task task = new RemoveOrderOfResTask(taxonomySet, taxonomyEditability);
    runTask(task);
  }

  /**
   * Each call creates and starts a fresh thread, with no pooling or reuse.
   */
  private void runTask(Task task) {
    (new TaskThread(task)).start();
  }
  
  /**
   * Clears the editor and taxonomy set references; taxonomyEditability is left unchanged.
   */
  public void dispose() {
    this.taxonomySet = null;
    this.editor = null;
  }
  
  /**
   * タスクをバックグラウンドで実行し、結果を画面に反映するスレッドです。
   */
  private class TaskThread extends Thread {
    final private Task task;

    TaskThread(Task task) {
      this.task = task;
    }

    public void run() {
      // Locking the editor makes tasks from this plugin run one at a time, in whatever order their
      // threads acquire the monitor.
      synchronized (editor) {
        try {
          // Handlers are attached before the task starts, so the editor receives its events from
          // the beginning.
          editor.setHandlers(task);
          // Blocks this background thread, not the Swing event thread, until the task ends or
          // throws.
          task.startAndWait();
          // The changed flag is set only when startAndWait returns normally; invokeLater moves the
          // Swing state update onto the event thread.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              editor.setChangedAfterSaved(true);
            }
          });

        } catch (final Exception e) {
          // The caught exception is declared final so this Runnable can capture it.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Cancellation is recognized by the exception's cause, not the exception itself, so
              // a TaskCanceledException thrown directly falls into the error branch.
              if (e.getCause() instanceof TaskCanceledException) {
                editor.showMessageDialog(e.getMessage());
              } else {
                // On failure, two error dialogs appear in order: first the exception's own
                // message, then the generic failure message.
                editor.showErrorDialog(e.getMessage());
                editor.showErrorDialog(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.failedToProcessTaxonomy"));
              }
            }
          });
        }
      }
    }
  }
}
