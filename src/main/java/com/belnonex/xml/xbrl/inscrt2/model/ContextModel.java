/*
 * Carries one or more contexts as an array, and the single-context accessors are views onto the
 * first element of that array.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class ContextModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType CONTEXT_ADDED = new ModelEventType();

    public static final ModelEventType CONTEXT_REMOVED = new ModelEventType();

    public static final ModelEventType CONTEXT_EDITED = new ModelEventType();

    private Context[] contexts;

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public ContextModel() {
        // no-op default constructor.
    }

    public ContextModel(Context context) {
        setContext(context);
    }

    public ContextModel(Context[] contexts) {
        setContexts(contexts);
    }

    /**
     * Returns the first context, or null both when no array is set and when the array is empty.
     */
    public Context getContext() {
        if (contexts == null) {
            return null;
        } else {
            return contexts.length > 0 ? contexts[0] : null;
        }
    }

    /**
     * Replaces any existing array with a one-element array, so setContext(null) leaves
     * getContexts() returning an array of length 1 that holds null.
     */
    public void setContext(Context context) {
        contexts = new Context[] {context};
    }

    public Context[] getContexts() {
        return contexts;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through both
     * getContext and getContexts.
     */
    public void setContexts(Context[] contexts) {
        this.contexts = contexts;
    }

}
