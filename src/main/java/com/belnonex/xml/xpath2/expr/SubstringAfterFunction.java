package com.belnonex.xml.xpath2.expr;

///
/// Represents substring-after() core function in XPath expression.
///
class SubstringAfterFunction {}

// end of SubstringAfterFunction.java
