/*
 * Holds the counter manager, the base system id and the error handler for one rendering context.
 * Notification of data updates does nothing here; only its suppress flag is stored.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

/**
 * DocumentContextの実装クラスです。<br>
 */
public class DefaultDocumentContext implements DocumentContext {

    private CounterManager counterManager;
    private boolean ignorableNotifyDataUpdated;
    private String baseSystemId;
    private RenderingDataModelErrorHandler errorHandler;

    public DefaultDocumentContext() {
        counterManager = new CounterManager();
        // Suppression starts on, so group update() calls skip notifyDataUpdated until someone sets
        // this to false.
        ignorableNotifyDataUpdated = true;
    }

    public CounterManager getCounterManager() {
        return counterManager;
    }

    /**
     * Resets only the counters; the base system id and the error handler are kept.
     */
    public void clear() {
        counterManager.resetAll();
    }

    /**
     * Empty, so notifications have no effect in this implementation apart from the flag handling
     * done by callers.
     */
    public void notifyDataUpdated() {
    }

    public boolean isIgnorableNotifyDataUpdated() {
        return ignorableNotifyDataUpdated;
    }

    public void setIgnorableNotifyDataUpdated(boolean ignorable) {
        this.ignorableNotifyDataUpdated = ignorable;
    }

    public String getBaseSystemId() {
        return baseSystemId;
    }

    public void setBaseSystemId(String baseSystemId) {
        this.baseSystemId = baseSystemId;
    }

    public RenderingDataModelErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(RenderingDataModelErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

}
