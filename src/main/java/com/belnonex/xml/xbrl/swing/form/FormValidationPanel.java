/*
 * Abstract base for form panels that report validation results to registered FormValidationHandler
 * objects. Registering form components and the auto-validation flag are passed on to a
 * FormValidationSupport built around this panel. Subclasses call notifyValid or
 * notifyValidationResult, and each call passes the event to the handlers one after another in the
 * order they were added.
 */
package com.belnonex.xml.xbrl.swing.form;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.ActionPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Only the nearest OKCancelDialog ancestor is accepted, because the walk in
 * accept() stops at the first one it finds.
 */
public abstract class FormValidationPanel extends ActionPanel
        implements FormValidator {

    /**
     * Built once and passed to handlers on every notifyValid call, so each success report hands
     * out the same event instance.
     */
    private FormValidationEvent validEvent = new FormValidationEvent(this);
    /**
     * Stays null until the first addFormValidationHandler, so every reader checks for null first.
     * Duplicates are kept: a handler added twice is told twice, and each remove takes out one
     * occurrence.
     */
    private List handlers;
    private FormValidationSupport support = new FormValidationSupport(this);

    public FormValidationPanel() {
    }

    protected void addFormComponent(JComponent c) {
        support.addFormComponent(c);
    }

    protected void removeFormComponent(JComponent c) {
        support.removeFormComponent(c);
    }

    protected void notifyValid() {
        notifyValidationResult(validEvent);
    }

    protected void notifyValidationResult(FormValidationEvent e) {
        if (handlers != null) {
            int size = handlers.size();
            for (int i = 0; i < size; i++ ) {
                ( (FormValidationHandler) handlers.get(i)).formValidated(e);
            }
        }
    }

    public void addFormValidationHandler(FormValidationHandler handler) {
        if (handlers == null) {
            handlers = new ArrayList(2);
        }
        handlers.add(handler);
    }

    public void removeFormValidationHandler(FormValidationHandler handler) {
        if (handlers == null) {
            return;
        }
        handlers.remove(handler);
    }

    public void accept() {
        Component c = getParent();

        // Walks up the parent chain. If no OKCancelDialog is an ancestor, the loop ends at null
        // and accept does nothing.
        while (c != null) {
            if (c instanceof OKCancelDialog) {
                ( (OKCancelDialog) c).accept();
                break;
            }
            c = c.getParent();
        }
    }

    public boolean isAutoValidationEnabled() {
        return support.isAutoValidationEnabled();
    }

    public void setAutoValidationEnabled(boolean autoValidationEnabled) {
        support.setAutoValidationEnabled(autoValidationEnabled);
    }

    public void clearFormValidationHandler(){
        if (this.handlers != null) {
            this.handlers.clear();
        }
    }

}
