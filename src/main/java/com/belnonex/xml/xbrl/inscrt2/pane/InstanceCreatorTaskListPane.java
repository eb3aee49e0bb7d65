/*
 * Collects errors reported by tasks into a TaskListPanel and turns a user's selection of an error
 * into a model selection plus an ERROR_OCCURRED event. init must run first: it creates the panel
 * and registers the pane with the parent editor as a model-event listener and as provider of both
 * task-list function types. Calculation errors get their item label from the current editor view
 * when they are added and again whenever a new view arrives by EditorViewModel event.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.function.InstanceCreatorTaskListFunction;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

/**
 * タスクパネルを表示するクラスです。
 */
public class InstanceCreatorTaskListPane extends AbstractEditorPane
    implements ModelEventListener, FunctionProvider,
               InstanceCreatorTaskListFunction, TaskErrorHandler,
               TaskListListener {

    public static final String ID = "inscrt.pane.tasklist";

    /**
     * Created in init; every method that touches rows needs init to have run.
     */
    private TaskListPanel m_panel;
    
    /**
     * Set from INSTANCE_LOADED events and nulled by clean.
     */
    private Instance instance;
    /**
     * Last view received by event; null until then, in which case calculation errors keep their
     * existing labels.
     */
    private EditorView editorView;

    public InstanceCreatorTaskListPane() {
    }

    public void clean() {
        instance = null;
        
        // Rows are removed from index 0 until none remain, so each removal shifts the next row
        // into that slot.
        while (m_panel.getRowCount() > 0) {
            m_panel.removeError(0);
        }
    }
    
    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new InstanceCreatorTaskListPane();
    }

    public void repaint() {
        m_panel.repaint();
    }
    
    public void init() {
        setDisplayName(MessageCreator.createMessage("inscrt.labelTaskList"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.taskList"));

        m_panel = new TaskListPanel();
        // Errors are shown only as rows, with no message dialog.
        m_panel.setShowMessageDialog(false);
        m_panel.addTaskListListener(this);

        Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getFunctionManager().addFunctionProvider(this);
    }
    
    public Component getComponent() {
        return m_panel;
    }
    
    public Object getFunction(FunctionType type) {
        // Returns this pane for both task-list types and null for any other, in step with
        // isFunctionTypeSupported.
        if (type == TaskListFunction.TYPE ||
            type == InstanceCreatorTaskListFunction.TYPE)
            return this;

        return null;
    }

    public boolean isFunctionTypeSupported(FunctionType type) {
        return type == TaskListFunction.TYPE ||
            type == InstanceCreatorTaskListFunction.TYPE;
    }

    public void setTask(Task task) {
        // Registering as error handler routes the task's errors into error(). A non-continuous
        // task empties the panel first, while a continuous one keeps earlier rows.
        task.setErrorHandler(this);
        if (!task.isContinuous())
            m_panel.init();
    }
    
    public void error(ClassifiedError error) {
        /**
         * \u30e1\u30c3\u30bb\u30fc\u30b8\u306f\u30bf\u30b9\u30af\u30ea\u30b9\u30c8\u306b\u8868\u793a\u3057\u306a\u3044\u3002
         */
        if (!ClassifiedError.LEVEL_MESSAGE.equals(error.getLevel()))
            addError(error);
    }
    
    public void selected(TaskListEvent event) {
        // \u30a8\u30e9\u30fc\u3092\u9078\u629e\u3057\u305f\u3068\u304d\u306e\u52d5\u4f5c\u3002
        ClassifiedError error = event.getError();

        // The first error object takes priority. Without one, the cause decides what is selected:
        // every supplement object of an XBRLProcessorException, each firing its own selection; the
        // user element of a command whose model is a UserElementModel; or the role and item of a
        // CalculationException.
        Object[] errorObjects = error.getErrorObjects();
        if (errorObjects != null && errorObjects.length > 0) {
            selectSupplementObject(errorObjects[0]);
        } else {
            Throwable t = error.getError();
            if (t instanceof XBRLProcessorException) {
                XBRLProcessorException e = (XBRLProcessorException)t;
                Object[] so = e.getSupplementObjects();
                for (Object obj : so) {
                    selectSupplementObject(obj);
                }
            } else if (t instanceof CommandExecutionException) {
                CommandExecutionException e = (CommandExecutionException)t;
                Model model = e.getCommand().getModel();
                if (model != null && model.isModelTypeSupported(UserElementModel.TYPE)) {
                    selectSupplementObject(((UserElementModel)model).getUserElement());
                }
            } else if (t instanceof CalculationException) {
                CalculationException ce = (CalculationException)t;
                CalculationItemModel model = new CalculationItemModel();
                model.setXlinkRole(ce.getXlinkRole());
                model.setUserElement(ce.getItem());
                Editor editor = getParent();
                editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
            }
        }

        // Sent for every selected error, whether or not anything was selected above.
        ErrorModel errorModel = new ErrorModel(error);
        Editor editor = getParent();
        editor.getModelEventManager().dispatchModelEvent(this, errorModel,
                                                         ErrorModel.ERROR_OCCURRED);
    }
    
    private void selectSupplementObject(Object obj) {
        // Objects for which no model can be built are ignored.
        Model model =
            InstanceCreatorModelUtils.createModelFromObject(obj);
        if (model != null) {
            Editor editor = getParent();
            editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
        }
    }

    public void eventOccurred(Object target, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            InstanceModel instanceModel = (InstanceModel)model;
            this.instance = instanceModel.getInstance();
        }

        // Checked independently of the instance test, so one event may be handled by both
        // branches.
        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            EditorViewModel editorViewModel = (EditorViewModel)model;
            editorViewChanged(editorViewModel.getEditorView());
        }
    }
    
    private void editorViewChanged(EditorView editorView) {
        this.editorView = editorView;
        
        // Labels are updated in place on the existing error objects; revalidate and repaint then
        // show the new text.
        for (int i = 0, size = m_panel.getRowCount(); i < size; i++) {
            ClassifiedError error = m_panel.getError(i);
            Throwable t = error.getError();
            if (t instanceof CalculationException) {
                updateCalculationException((CalculationException)t);
            }
        }
        m_panel.revalidate();
        m_panel.repaint();
    }

    private void replaceErrors() {
    }

    public int getErrorCount() {
        return m_panel.getRowCount();
    }

    public void addError(ClassifiedError error) {
        Throwable t = error.getError();
        // The label is set before the row is added, so the row first shows the current view's
        // label.
        if (t instanceof CalculationException) {
            updateCalculationException((CalculationException)t);
        }
        
        m_panel.addError(error);
    }
    
    private void updateCalculationException(CalculationException e) {
        ElementDecl ed = e.getItem().getElementDecl();
        if (editorView != null) {
            e.setItemLabel(editorView.getLabelString(ed));
        }
    }

    public void clear() {
        m_panel.init();
    }

    public boolean isEmpty() {
        return m_panel.getRowCount() == 0;
    }

    public void clear(ClassifiedErrorFilter filter) {
        // After a removal, i is decremented so the row shifted into slot i is checked too. For
        // example, with rows [A, B] both accepted, A is removed at i=0, i returns to 0, and B, now
        // at 0, is removed.
        for (int i = 0; i < m_panel.getRowCount(); i++) {
            ClassifiedError err = m_panel.getError(i);
            if (filter.accept(err)) {
                m_panel.removeError(i);
                i--;
            }
        }
    }
}
