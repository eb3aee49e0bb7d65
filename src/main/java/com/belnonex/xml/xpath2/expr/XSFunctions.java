/*
 * Registers a constructor function for built-in types in the XML Schema namespace of schema 0 of
 * the built-in corpus, then one for untypedAtomic.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * XSコンストラクタ関数のディレクトリ。
 * 
 */
public class XSFunctions extends ExtensionContextBase {

	private final int schemaId;

	public XSFunctions()
	throws XPathParseException {
		final SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
		schemaId = schemaCorpus.getSchema(0);
		final int targetXS
		= schemaCorpus.getNamespaceOfSchema(schemaId,
				"http://www.w3.org/2001/XMLSchema");
		final int typeCount
		= schemaCorpus.getTypeCountOfNamespace(targetXS);
		for(int itr = 0; itr < typeCount; ++itr) {
			final int typeId
			= schemaCorpus.getTypeOfNamespace(targetXS, itr);
			// A type is registered only when its node type is 257, its serial is not 46, its name
			// is not NOTATION and its simple-type variety is 2. Each one is registered under its
			// own type id.
			if(schemaCorpus.getNodeType(typeId)
								== 257
					&& schemaCorpus.getSerialOfType(typeId)
							!= 46) {
				final String localName
				= schemaCorpus.getNameOfType(typeId);
				if(!"NOTATION".equals(localName)
						&& schemaCorpus.getVarietyOfSimpleType(typeId)
							== 2) {
					final XsTypeConstructorFunction func
					= new XsTypeConstructorFunction(
								localName, "http://www.w3.org/2001/XMLSchema",
								m_nameTable.getEmptyExprNamespacePrefixMap(),
								schemaCorpus, typeId);
					addFunction(func);
				}
			}
		}
		// untypedAtomic is added outside the loop, with type id -1.
		final XsTypeConstructorFunction func
		= new XsTypeConstructorFunction(
					"untypedAtomic", "http://www.w3.org/2001/XMLSchema",
					m_nameTable.getEmptyExprNamespacePrefixMap(),
					schemaCorpus, -1);
		addFunction(func);
	}

}
