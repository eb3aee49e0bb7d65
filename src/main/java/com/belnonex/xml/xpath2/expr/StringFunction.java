package com.belnonex.xml.xpath2.expr;

///
/// Represents string() core function in XPathExpr2 expression.
///
class StringFunction {}
