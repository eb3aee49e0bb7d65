package com.belnonex.xml.xpath2.expr;

/** The environment provider for variables.  */
public interface GlobalVariableSet { }
