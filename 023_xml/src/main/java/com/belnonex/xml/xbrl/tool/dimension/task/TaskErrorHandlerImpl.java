/*
 * Collects each reported ClassifiedError in arrival order so callers can count them and read them
 * back by index; clean empties the list so it can be reused.
 */
package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务错误处理实现，依次保存发生的错误。
 */
public class TaskErrorHandlerImpl implements TaskErrorHandler{
    /**
     * Raw list that only ever receives ClassifiedError objects through error, which keeps the cast
     * in getError valid.
     */
    private List errors;

    public TaskErrorHandlerImpl(){
        this.errors = new ArrayList();
    }

    public void clean(){
        this.errors.clear();
    }

    public void error(ClassifiedError error){
        this.errors.add(error);
    }

    public int getErrorCount(){
        return this.errors.size();
    }

    public ClassifiedError getError(int index){
        return (ClassifiedError)(this.errors.get(index));
    }
}
