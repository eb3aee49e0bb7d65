/*
 * Gives form validators a shared list of FormValidationHandler listeners and a way for subclasses
 * to send one validation event to all of them in registration order.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * フォームバリデータ共通基底クラス
 */
public abstract class FormValidatorBase implements FormValidator {

    /** フォームバリデーションハンドラ */
    private List handlers;

    /**
     * フォームバリデーション通知
     * @param fve FormValidationEvent
     */
    protected void notifyValidationResult(FormValidationEvent fve) {
        // The list is created only on the first registration, so with no handlers registered,
        // notification does nothing.
        if (handlers != null) {
            for (int i = 0, count = handlers.size(); i < count; i++) {
                FormValidationHandler handler =
                        (FormValidationHandler) handlers.get(i);
                handler.formValidated(fve);
            }
        }
    }

    /**
     * フォームバリデーションハンドラを登録する
     * @param fvh FormValidationHandler
     */
    @Override
	public void addFormValidationHandler(FormValidationHandler fvh) {
        if (handlers == null) {
            handlers = new ArrayList(2);
        }
        // Duplicates are not checked, so a handler added twice is notified twice per event.
        handlers.add(fvh);
    }

    /**
     * フォームバリデーションハンドラを登録解除する
     * @param fvh FormValidationHandler
     */
    @Override
	public void removeFormValidationHandler(FormValidationHandler fvh) {
        if (handlers == null) {
            return;
        }
        // List.remove takes out only the first matching entry, so after a double registration one
        // copy stays.
        handlers.remove(fvh);
    }
}
