/*
 * Produces concrete UserAttrs for one resolution pass; DynamicUserAttrsImpl returns null when
 * nothing resolves to text.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

public interface DynamicUserAttrs {
    UserAttrs resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager);
}
