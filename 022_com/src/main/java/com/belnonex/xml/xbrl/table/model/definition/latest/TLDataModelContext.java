/*
 * Extends the generic data model context with one table linkbase error handler, which callers
 * store with the setter and read back with the getter.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;

/**
 * 表組みリンクベースのエラー処理の情報を保持します。
 */
public class TLDataModelContext
        extends GNLDataModelContext {

    /**
     * Stays null until the setter runs, so readers must handle a missing handler.
     */
    private TableLinkbaseProcessErrorHandler tableProcessErrorHandler = null;
    
    public TableLinkbaseProcessErrorHandler getTableProcessErrorHander() {
        return this.tableProcessErrorHandler;
    }

    public void setTableProcessErrorHandler(
            TableLinkbaseProcessErrorHandler tableProcessErrorHandler) {    
        // Overwrites any earlier handler, and passing null clears it.
        this.tableProcessErrorHandler = tableProcessErrorHandler;        
    }
}
