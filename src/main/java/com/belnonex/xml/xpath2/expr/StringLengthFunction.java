package com.belnonex.xml.xpath2.expr;

///
/// Represents string-length() core function in XPath expression.
///
class StringLengthFunction {}
