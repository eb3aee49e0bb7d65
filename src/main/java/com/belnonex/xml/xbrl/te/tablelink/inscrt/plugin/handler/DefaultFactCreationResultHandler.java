package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler;

import com.belnonex.xml.xbrl.table.model.layout.CreationObjectType;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.table.model.layout.FactCreationHandler;

/**
 * The default fact creation result handler.
 * 
 */
public class DefaultFactCreationResultHandler implements FactCreationHandler {

    
    /**
     * Instantiates a new default fact creation result handler.
     */
    public DefaultFactCreationResultHandler() {
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.FactCreationHandler#result(java.lang.Object, com.belnonex.xml.xbrl.table.model.layout.EditableValueCell, com.belnonex.xml.xbrl.table.model.layout.CreationObjectType)
     */
    
    public void result(Object object, EditableValueCell cell, CreationObjectType type) {

    }


}
