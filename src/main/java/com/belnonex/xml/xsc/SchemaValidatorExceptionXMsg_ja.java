/*
 * A final subclass of XMLResourceBundle with no members, so the base class supplies all of its
 * behavior.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.XMLResourceBundle;

public final class SchemaValidatorExceptionXMsg_ja extends XMLResourceBundle
{
}
