package com.belnonex.xml.xpath2.expr;

///
/// Represents translate() core function in XPath expression.
///
class TranslateFunction {}
