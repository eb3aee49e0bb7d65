/*
 * Implemented by objects that can supply a Formatter on request.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;

public interface FormatterHolder {
    Formatter getFormatter();
}
