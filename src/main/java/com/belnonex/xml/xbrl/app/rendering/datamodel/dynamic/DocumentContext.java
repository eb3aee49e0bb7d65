/*
 * Contract for per-rendering context: access to the counters, a flag that lets the groups'
 * update() suppress nested data-updated notifications, a base system id and an error handler. The
 * base system id can only be read through this interface.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

/**
 * 表定義のレンダリングを実行する際のコンテキスト情報を保持するためのインタ
 * フェイスです。<br>
 */
public interface DocumentContext {

    public abstract CounterManager getCounterManager();

    public abstract void clear();

    public abstract void notifyDataUpdated();

    /**
     * When true, the group update() methods neither notify nor change the flag.
     */
    public abstract boolean isIgnorableNotifyDataUpdated();

    public abstract void setIgnorableNotifyDataUpdated(boolean ignorable);

    public abstract String getBaseSystemId();

    public abstract RenderingDataModelErrorHandler getErrorHandler();

    public abstract void setErrorHandler(
            RenderingDataModelErrorHandler errorHandler);

}
