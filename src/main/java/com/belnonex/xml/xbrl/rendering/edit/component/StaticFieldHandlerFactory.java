/*
 * Chooses the handler for a field; a null result makes the caller insert the field's plain text
 * instead.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;

public interface StaticFieldHandlerFactory {
    StaticFieldHandler getStaticFieldHandler( StaticField staticField );
}
