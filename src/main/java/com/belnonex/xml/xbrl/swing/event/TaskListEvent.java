/*
 * Event object that carries a ClassifiedError together with its source; it is the type that
 * TaskListListener.selected receives.
 */
package com.belnonex.xml.xbrl.swing.event;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;

import java.util.EventObject;

/**
 * エラーイベント
 */
public class TaskListEvent extends EventObject {
    private ClassifiedError m_error;
    public TaskListEvent(Object source, ClassifiedError error) {
        super(source);
        m_error = error;
    }

    public ClassifiedError getError(){
        return m_error;
    }
}
