package com.belnonex.xml.xpath2.sax;

/**
 * The name table LoadContext makes when it is given none.
 */
class DefaultSaxNameTable extends SaxNameTable {
}
