/*
 * Declares the public class XMLProcessor, which has only the implicit default constructor and one
 * private final XMLReaderHolder field whose initializer always evaluates to null, since both
 * branches of its conditional are null; every instance therefore holds a null reference in that
 * field, and the class defines no methods.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapWrapper;
import com.belnonex.xml.xpath2.util.SaxOnDom;
import com.belnonex.xml.xsc.QNamePool;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorErrorHandler;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.VanillaSchema;

import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * You should NOT use this class unless you fully understand the object model for XPath data.
 */
public class XMLProcessor {

    private final XMLReaderHolder unused$ = null == null ? null : null;
}
