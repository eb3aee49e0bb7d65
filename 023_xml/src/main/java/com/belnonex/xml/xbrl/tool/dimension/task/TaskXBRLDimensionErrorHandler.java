/*
 * Passes dimension-validation callbacks on to a Task. Each error, warning or fatal error is
 * written to the task's log handler and also stored as a ClassifiedError in the task's error
 * handler, while plain messages go only to the log. Either handler may be missing, and that output
 * is then skipped. A flag records whether any error or fatal error arrived, and the validation
 * tasks expose it through their own hasError.
 */
package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;

/**
 * 在实例验证、分类验证处理中的错误处理，将结果显示在窗口上的实现。
 */
public class TaskXBRLDimensionErrorHandler implements XBRLDimensionErrorHandler{
    
    /** 任务的引用 */
    private Task task;
    /** 在验证过程中是否有错误 */
    private boolean hasError;

    /**
     * 创建 TaskXBRLDimensionErrorHandler实例
     *
     * @param task 指定任务
     */
    public TaskXBRLDimensionErrorHandler(Task task){
        super();
        this.task = task;
    }

    //错误时的处理
    public void error(XBRLDimensionException exception){
        // The flag is set before reporting and never cleared, so one error keeps hasError true for
        // the rest of this handler's life.
        this.hasError = true;
        
        //输出至窗口
        TaskLogHandler logHandler = this.task.getLogHandler();
        // Both handlers are fetched from the task on every call and may be null, so the log output
        // and the stored error are each skipped on their own.
        if(logHandler != null){
            logHandler.log(2,exception.getMessage());
        }

        //错误输出
        TaskErrorHandler taskErrorHandler = this.task.getErrorHandler();
        if(taskErrorHandler != null){
            // The exception itself and its source objects are kept, so the stored entry can point
            // back to what failed.
            taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR,exception ,exception.getSourceObjects()));
        }
    }
    //警告发生时的处理
    public void warning(XBRLDimensionException exception){
        //警告显示在窗口上
        TaskLogHandler logHandler = this.task.getLogHandler();
        if(logHandler != null){
            logHandler.log(1,exception.getMessage());
        }
        
        //输出警告
        TaskErrorHandler taskErrorHandler = this.task.getErrorHandler();
        if(taskErrorHandler != null){
            // Warnings go to the same error collector, told apart only by LEVEL_WARNING, and leave
            // the hasError flag unchanged.
            taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING,exception ,exception.getSourceObjects()));
        }
    }
    //严重错误发生时的处理
    public void fatalError(XBRLDimensionException exception){
        this.hasError = true;
        
        //结果显示在窗口上
        TaskLogHandler logHandler = this.task.getLogHandler();
        if(logHandler != null){
            logHandler.log(3,exception.getMessage());
        }
        
        //结果输出
        TaskErrorHandler taskErrorHandler = this.task.getErrorHandler();
        if(taskErrorHandler != null){
            taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR,exception ,exception.getSourceObjects()));
        }
    }

    //输出信息
    public void message(String msgStr){
        //结果显示在窗口上
        TaskLogHandler logHandler = this.task.getLogHandler();
        if(logHandler != null){
            // The four log levels used in this class are 0 for messages, 1 for warnings, 2 for
            // errors and 3 for fatal errors.
            logHandler.log(0,msgStr);
        }
    }

    /**
     * 确认在验证过程中是否有错误。错误及致命错误报告为true。
     *
     * @return 错误及如果有报错true，如果没有错误false
     */
    public boolean hasError(){
        return this.hasError;
    }
}
