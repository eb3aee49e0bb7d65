package com.belnonex.xml.xpath2.expr;

/* synthetic */ class ExprNameTableImpl$1
{
}
