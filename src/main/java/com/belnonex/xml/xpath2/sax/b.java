package com.belnonex.xml.xpath2.sax;

/**
 * The name table LoadContext makes when it is given none. LoadContext uses it under this name
 * only.
 */
class b extends SaxNameTable {
}
