/*
 * Debounces edits to a text document: each insert, removal or attribute change cancels any waiting
 * task and its timer, then, if the pane's incremental filtering is on, schedules a RebuildTreeTask
 * on a fresh Timer. Only the last edit in a burst spaced under 300 ms apart leads to a run, and
 * the static helpers let other code cancel or reach the pane.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ElementDeclListEditorPane$7 implements DocumentListener
{
    private Timer timer;
    private TimerTask pendingTask;
    private final ElementDeclListEditorPane pane;

    ElementDeclListEditorPane$7(ElementDeclListEditorPane pane)
    {
        this.pane = pane;
    }

    public void removeUpdate(DocumentEvent e)
    {
        scheduleFilter();
    }

    public void insertUpdate(DocumentEvent e)
    {
        scheduleFilter();
    }

    public void changedUpdate(DocumentEvent e)
    {
        scheduleFilter();
    }

    private void scheduleFilter()
    {
        // Cancelling first means an edit made while filtering is off still drops a task queued
        // earlier.
        cancelPending();
        if (ElementDeclListEditorPane.isIncrementalFilterEnabled(pane))
        {
            // run the filter 300 ms after the last edit
            pendingTask = new RebuildTreeTask(this);
            timer = new Timer();
            timer.schedule(pendingTask, 300L);
        }
    }

    private void cancelPending()
    {
        if (null != pendingTask)
        {
            pendingTask.cancel();
            pendingTask = null;
        }
        if (null != timer)
        {
            timer.cancel();
            timer = null;
        }
    }

    static void cancelPendingOf(ElementDeclListEditorPane$7 listener)
    {
        listener.cancelPending();
    }

    static ElementDeclListEditorPane getPane(ElementDeclListEditorPane$7 listener)
    {
        return listener.pane;
    }
}
