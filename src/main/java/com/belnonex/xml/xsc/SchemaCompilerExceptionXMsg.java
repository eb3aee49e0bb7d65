package com.belnonex.xml.xsc;

import com.belnonex.xml.common.XMLResourceBundle;

/**
Resource bundle for SchemaCompilerException.
**/
public final class SchemaCompilerExceptionXMsg extends XMLResourceBundle {}
