/*
 * Adds a dimension validation item to the Tools and Validation menu and runs
 * ValidateDimensionInstanceTask on the current instance. A model-event listener records the
 * instance from each instance-model event. When loading completes and the instance's taxonomy set
 * is dimensional, it validates silently on the calling thread, sends any errors to the task list,
 * and then reveals the menu item. The menu action instead validates on a new thread, with console,
 * status and task-list wiring, and ends with a dialog summarising the result. prepareForTask
 * attaches handlers according to that foreground/background choice, and cleanTask clears the
 * status display after every run.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.task.TaskErrorHandlerImpl;
import com.belnonex.xml.xbrl.tool.dimension.task.ValidateDimensionInstanceTask;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ディメンショナルタクソノミーのインスタンス文書を検証します。
 * 検証結果は、タスクリストに表示されます。
 */
public class ICDimensionValidatorCore extends AbstractEditorPane{
  public static final String ID = "core.inscrt.dimensionvalidator";

  private DefaultMenuProvider menuProvider;
  private DefaultMenuItemInfo validateDimensionMenuItem;

  /**
   * Set by the model-event listener and read when the validation task is built, so the menu action
   * always validates the most recently reported instance.
   */
  private Instance instance;

  /**
   * Collects errors from background runs; prepareForTask clears and attaches it, and the
   * completion code copies its errors into the task list.
   */
  private TaskErrorHandlerImpl errorHandler = new TaskErrorHandlerImpl();

  static {
      // Registers the resource bundles so that MessageCreator can resolve the message keys used
      // for the menu text and dialogs.
      MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,ICDimensionValidatorCore.class.getClassLoader());
      MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,ICDimensionValidatorCore.class.getClassLoader());
  }

  /** 退避処理 */
  public void clean() {
  }
  /** 識別子 */
  public String getId() {
    return ID;
  }
  /** インスタンス生成 */
  public EditorCore newInstance() {
    return new ICDimensionValidatorCore();
  }
  /** 再描画 */
  public void repaint() {
  }

  /** 初期化 */
  public void init() {
    menuProvider = new DefaultMenuProvider();
    ToolMenuInfo toolMenu = new ToolMenuInfo();
    menuProvider.addMenu(toolMenu);
    //ToolMenu配下に検証メニューを追加する
    ValidationMenuInfo xbrlMenu = new ValidationMenuInfo();
    toolMenu.addChild( xbrlMenu );

    //バリデートメニューを作成する
    validateDimensionMenuItem = new DefaultMenuItemInfo("menu.inscrt.validatedimension");
    validateDimensionMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuValidateDimension"));
    validateDimensionMenuItem.setMnemonic(KeyEvent.VK_D);
    validateDimensionMenuItem.setMenuExecutor(new MenuExecutor(){
          public void execute(MenuItemInfo item) {
            validateDimension(true,true);
          }
        });

    // The item stays hidden until a dimensional instance has finished loading.
    validateDimensionMenuItem.setVisible(false);//最初は非表示
    xbrlMenu.addChild(validateDimensionMenuItem);//メニューに追加する

    getParent().getMenuManager().addMenuProvider(menuProvider);
    getParent().getModelEventManager().addModelEventListener(new ModelEventListener(){
          public void eventOccurred(Object source, Model model, ModelEventType eventType) {
            // Events for models that are not instance models are ignored.
            if(!model.isModelTypeSupported(InstanceModel.TYPE)){
              return;
            }
            InstanceModel im = (InstanceModel) model;
            instance = im.getInstance();
            if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)&&
               instance!=null&&
               DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())){
              // Both flags are false, so validation runs on this listener's thread and errors go
              // to errorHandler rather than to dialogs.
              validateDimension(false,false);
              // The menu change is posted to the Swing event thread.
              SwingUtilities.invokeLater(new Runnable(){
                  public void run(){
                    validateDimensionMenuItem.setVisible(true);//表示する
                  }
                });
            }

          }
        });
  }

  /**
   * togglable selects foreground mode (console status, task list and result dialogs) or silent
   * mode (error collection only); asynchronous chooses between starting a new thread and calling
   * run() directly on the current thread.
   */
  private void validateDimension(final boolean togglable, boolean asynchronous){
    final ValidateDimensionInstanceTask task = new ValidateDimensionInstanceTask(instance);
    prepareForTask(task,togglable);
    Thread thread = new Thread() {
        public void run() {
          try {
            // startAndWait blocks this thread until the task finishes, so the code below sees its
            // final state.
            task.startAndWait();
            // All UI work after the task is posted to the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  cleanTask();//clear toolBar
                  if(!togglable){
                    TaskListFunction tlf = (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
                    // Collected errors are copied only when the task-list function also implements
                    // TaskErrorHandler; otherwise they are not shown anywhere.
                    if(tlf!=null && tlf instanceof TaskErrorHandler){
                      TaskErrorHandler teh = (TaskErrorHandler)tlf;
                      int count = errorHandler.getErrorCount();
                      for(int i=0; i<count; i++){
                        teh.error(errorHandler.getError(i));
                      }
                    }
                  } else{//SHOW DIALOG BOX
                    // In foreground mode, the dialog type depends on whether the task reported
                    // errors.
                    if(task.hasError()==false){
                      MessageDialog.showMessageDialog(getRootWindow(),
                         MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedNoErrors"),
                         JOptionPane.INFORMATION_MESSAGE);
                    } else{
                      MessageDialog.showMessageDialog(getRootWindow(),
                         MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedSomeErrors"),
                         JOptionPane.ERROR_MESSAGE);
                    }
                  }
                }
              });
          }catch(TaskException e){
            // The status display is cleared on failure as well. Dialogs appear only in foreground
            // mode: a cancellation shows its message as information, while any other failure shows
            // its message and then a general failure notice.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                  cleanTask();//clear toolBar
                }
              });
            if(togglable){
              final TaskException te = e;
              SwingUtilities.invokeLater(new Runnable(){
                  public void run(){
                    if(te.getCause() instanceof TaskCanceledException){
                      MessageDialog.showMessageDialog(getRootWindow(),te.getMessage(),JOptionPane.INFORMATION_MESSAGE);
                    } else{
                      MessageDialog.showMessageDialog(getRootWindow(),te.getMessage(),JOptionPane.ERROR_MESSAGE);
                      MessageDialog.showMessageDialog(getRootWindow(),
                        MessageCreator.createMessage("inscrt.msgValidationFailed"),
                        JOptionPane.ERROR_MESSAGE);
                    }
                  }
                });
            }
          }
        }
      };
    if(asynchronous)
      thread.start();
    else
      thread.run();
  }

  /** 編集環境 */
  public Component getComponent() {
    // Returns no component; this pane contributes only a menu and a model listener.
    return null;
  }

  /** タスク開始 */
  public void prepareForTask(Task task,boolean isConsole) {
    Editor ctx = getParent();
    ConsoleTaskHandler handler = new ConsoleTaskHandler();
    task.setStatusHandler(handler);
    task.setLogHandler(handler);
    // The console function, if present, receives the task in both modes.
    ConsoleFunction cf = (ConsoleFunction)ctx.getFunctionManager().findFunction(ConsoleFunction.TYPE);
    if(cf!=null)
      cf.setTask(task);
    if(isConsole){ //フォアグランドだけにステータスハンドラを登録
      StatusFunction sf = (StatusFunction)ctx.getFunctionManager().findFunction(StatusFunction.TYPE);
      if(sf!=null) sf.setTask(task);
    }else{
      // This replaces the ConsoleTaskHandler set above as the status handler; the log handler is
      // left unchanged.
      task.setStatusHandler(new DefaultTaskStatusHandler());
    }
    if(isConsole){
      TaskListFunction tlf = (TaskListFunction)ctx.getFunctionManager().findFunction(TaskListFunction.TYPE);
      if(tlf !=null) {
        tlf.setTask(task);
      }
    }else{
      // Errors from a previous background run are cleared before the new task reports into the
      // handler.
      errorHandler.clean();
      task.setErrorHandler(errorHandler);
    }
  }

  /**
   * Called on the event thread after every validation run, whether it succeeded or failed, to
   * reset the status display.
   */
  public void cleanTask() {
    StatusFunction sf = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
    //ここでツールバーの表示をクリア
    if(sf!=null) sf.clean();
  }
}
