/*
 * An empty subclass, so all lookup behaviour comes from XMLResourceBundle.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.XMLResourceBundle;

public final class SchemaCorpusRuntimeExceptionXMsg extends XMLResourceBundle {}
