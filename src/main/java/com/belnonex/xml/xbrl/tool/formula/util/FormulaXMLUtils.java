/*
 * Creates namespaced elements for formula-linkbase editing and loads standard formula schemas into
 * a taxonomy set when they are missing. Two static tables are filled once when the class loads,
 * and both are keyed by namespace URI: one gives each supported formula namespace a preferred
 * prefix, the other gives its schema location. createElementNS uses a document's existing prefix,
 * or registers one through putNewPrefix, trying the preferred prefix before a numbered generic
 * one. importStandardSchemaWhenNeeded loads a listed schema only when the taxonomy set lacks it,
 * then records it in the linkbase's schemaLocation and prefix bindings.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FormulaXMLUtils {

    /**
     * Preferred prefix for each formula namespace URI. Every namespace in
     * FORMULA_SCHEMA_NAMESPACE_URIS has an entry here, so the lookup at the end of
     * importStandardSchemaWhenNeeded always finds one. A null key would make this Hashtable throw,
     * and createElementNS reaches the lookup only with a non-null namespace.
     */
    private static final Map DEFAULT_NS_PREFIX_MAP = new Hashtable();
    /**
     * Maps a namespace URI to its schema location; importStandardSchemaWhenNeeded never imports a
     * namespace that is absent from this map.
     */
    private static final Map NAMESPACE_SYSTEMID_MAP = new Hashtable();
    private static final String VALIDATION_MESSAGE_NSURI = "http://xbrl.org/2010/message/validation"; //$NON-NLS-1$
    /**
     * Paired with FORMULA_SCHEMA_SYSTEM_IDS by index, so both arrays must keep the same order and
     * length; for example, index 23 pairs the message namespace with generic-message.xsd.
     */
    private static final String[] FORMULA_SCHEMA_NAMESPACE_URIS =
    	new String[] {
    		"http://xbrl.org/2008/formula", //$NON-NLS-1$
    		"http://xbrl.org/2008/label", //$NON-NLS-1$
    		"http://xbrl.org/2008/assertion/consistency", //$NON-NLS-1$
    		"http://xbrl.org/2008/assertion/existence", //$NON-NLS-1$
    		"http://xbrl.org/2008/assertion/value", //$NON-NLS-1$
    		"http://xbrl.org/2008/reference", //$NON-NLS-1$
    		"http://xbrl.org/2008/validation", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/boolean", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/concept", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/dimension", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/entity", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/general", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/match", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/period", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/relative", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/segment-scenario", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/tuple", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/unit", //$NON-NLS-1$
    		"http://xbrl.org/2008/filter/value", //$NON-NLS-1$
    		"http://xbrl.org/2008/variable", //$NON-NLS-1$
    		"http://xbrl.org/2010/filter/aspect-cover", //$NON-NLS-1$
    		"http://xbrl.org/2010/filter/concept-relation", //$NON-NLS-1$
    		"http://xbrl.org/2010/custom-function", //$NON-NLS-1$
    		"http://xbrl.org/2010/message", //$NON-NLS-1$
    		"http://xbrl.org/2010/message/validation", //$NON-NLS-1$
    		"http://xbrl.org/2010/variable/instance", //$NON-NLS-1$
    	};

    /**
     * The static loop runs over the namespace array, so if this array were shorter, class
     * initialisation would fail with ArrayIndexOutOfBoundsException.
     */
    private static final String[] FORMULA_SCHEMA_SYSTEM_IDS =
    	new String[] {
    		"http://www.xbrl.org/2008/formula.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/generic-label.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/consistency-assertion.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/existence-assertion.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/value-assertion.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/generic-reference.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/validation.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/boolean-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/concept-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/dimension-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/entity-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/general-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/match-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/period-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/relative-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/segment-scenario-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/tuple-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/unit-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/value-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2008/variable.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/aspect-cover-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/concept-relation-filter.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/custom-function-implementation.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/generic-message.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/validation-message.xsd", //$NON-NLS-1$
    		"http://www.xbrl.org/2010/variable-instance.xsd", //$NON-NLS-1$
    };

    /**
     * Base for generated prefixes when a namespace has no preferred prefix; putNewPrefix appends a
     * counter starting at 0, giving fp0, fp1 and so on.
     */
    private static final String DEFAULT_PREFIX = "fp"; //$NON-NLS-1$

    static {
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/label", "label" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/reference", "reference" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/validation", "validation" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/formula", "formula" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/boolean", "bf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/concept", "cf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/assertion/consistency", "ca" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/dimension", "df" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/entity", "ef" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/assertion/existence", "ea" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/general", "gf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/match", "mf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/period", "pf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/relative", "rf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/tuple", "tf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/unit", "uf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/segment-scenario", "sf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/assertion/value", "va" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/filter/value", "vf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2008/variable", "variable" ); //$NON-NLS-1$ //$NON-NLS-2$

    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/filter/aspect-cover", "asf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/filter/concept-relation", "crf" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/custom-function", "cfi" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/message", "msg" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/message/validation", "valm" ); //$NON-NLS-1$ //$NON-NLS-2$
    	DEFAULT_NS_PREFIX_MAP.put( "http://xbrl.org/2010/variable/instance", "instances" ); //$NON-NLS-1$ //$NON-NLS-2$

    	for( int i = 0; i < FORMULA_SCHEMA_NAMESPACE_URIS.length; i++ ) {
    		NAMESPACE_SYSTEMID_MAP.put(
    			FORMULA_SCHEMA_NAMESPACE_URIS[i],
    			FORMULA_SCHEMA_SYSTEM_IDS[i]
    		);
    	}
    }


    /**
     * Takes the qualified name from the prefix that xd binds to namespaceURI, registering a prefix
     * on xd first if there is none. doc only creates the node, and no xmlns attribute is written
     * here. With a null namespace no prefix is looked up and the bare local name is used. Example:
     * for the concept-filter namespace with no binding yet, cf is tried, so the name becomes cf:x,
     * or cf1:x if cf is already bound.
     */
    public static Element createElementNS(
    	XBRLDocument xd,
    	Document doc,
    	String namespaceURI,
    	String localName
    ) {
    	String name = localName;
    	if( namespaceURI != null ) {
    		String prefix = xd.getNamespacePrefix( namespaceURI );
    		if( prefix == null ) {

    			String defaultPrefix = (String)DEFAULT_NS_PREFIX_MAP.get( namespaceURI );
    			if( defaultPrefix == null ) {
    				prefix = putNewPrefix( xd, namespaceURI );
    			}
    			else {
    				prefix = putNewPrefix( xd, defaultPrefix, namespaceURI );
    			}
    		}

    		// Only an empty prefix already bound on xd gives an unqualified name, because the
    		// prefixes created above are never empty.
    		if( prefix.length() > 0 ) {
    			name = prefix + ":" + localName; //$NON-NLS-1$
    		}
    	}
    	return doc.createElementNS(
    		namespaceURI,
    		name
    	);
    }

    /**
     * Binds namespaceURI to the first of fp0, fp1, fp2 and so on that xwDoc does not yet map to
     * any namespace, and returns that prefix; with fp0 and fp1 taken, it returns fp2.
     */
    public static String putNewPrefix(XBRLDocument xwDoc, String namespaceURI)
    {
    	String prefix = DEFAULT_PREFIX + "0"; //$NON-NLS-1$
        for( int count = 0;; ) {
    		if( xwDoc.getNamespaceURI( prefix ) == null ) {
    			break;
        	}
    		prefix = DEFAULT_PREFIX + ++count;
    	}
    	xwDoc.putNamespacePrefix( namespaceURI, prefix );
    	return prefix;
	}

    /**
     * Tries basePrefix unchanged first, then basePrefix1, basePrefix2 and so on; with va and va1
     * bound, the namespace gets va2. It does not check whether namespaceURI already has a prefix,
     * so callers look that up first.
     */
    public static String putNewPrefix(XBRLDocument xwDoc, String basePrefix, String namespaceURI)
    {
    	String prefix = basePrefix;
        for( int count = 0;; ) {
    		if( xwDoc.getNamespaceURI( prefix ) == null ) {
    			break;
        	}
    		prefix = basePrefix + ++count;
    	}
    	xwDoc.putNamespacePrefix( namespaceURI, prefix );
    	return prefix;
	}

	/**
	 * Works on the first editable formula linkbase; if there is none, the overload below returns
	 * false.
	 */
	public static boolean importStandardSchemaWhenNeeded(
		FormulaLinkbaseEditability formulaLinkbaseEditability,
		String namespaceURI
	) {
		return importStandardSchemaWhenNeeded(
			formulaLinkbaseEditability.getFirstEditableFormulaLinkbase(),
			namespaceURI
		);
	}


	/**
	 * Returns true only when this call loaded the schema into the linkbase's taxonomy set. It
	 * returns false when there is no linkbase, the schema is already present, the namespace has no
	 * known location, the processor returns no schema, or an exception is thrown.
	 */
	public static boolean importStandardSchemaWhenNeeded(
		Linkbase linkbase,
		String namespaceURI
	) {
		if( linkbase == null ) {
			return false;
		}
		TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();

		// 既に加えられていればこれ以上ここでやることはないのでそのまま抜ける
		if( taxonomySet.getXMLSchema( namespaceURI ) != null ) {
			return false;
		}
		String systemId = (String)NAMESPACE_SYSTEMID_MAP.get( namespaceURI );
		if( systemId == null ) {
			return false;
		}

		XBRLProcessor processor = XWandUtils.createXBRLProcessor();
		// Every handler method is empty, so nothing reported through this handler is logged or
		// rethrown; only exceptions thrown by the calls below reach the catch.
		processor.setErrorHandler(
			new XBRLErrorHandler() {

				public void message( XBRLProcessorException e )
						throws XBRLProcessorException {

				}


				public void warning( XBRLProcessorException e )
						throws XBRLProcessorException {

				}


				public void fatalError( XBRLProcessorException e )
						throws XBRLProcessorException {

				}


				public void error( XBRLProcessorException e )
						throws XBRLProcessorException {

				}
			}
		);

		try {
			XMLSchema schema = processor.getXBRLSchema( taxonomySet, namespaceURI, systemId );
			if( schema == null ) {
				return false;
			}

			// The schema is added before finalizeTaxonomySet runs, so finalization covers the set
			// that includes it.
			taxonomySet.addPrimarySchema( schema );
			processor.finalizeTaxonomySet( taxonomySet );

			// インポートしたスキーマを linkbase のインポートリストにも挿入する
			String schemaLocation = linkbase.getSchemaLocation();
			String expectedEntry = namespaceURI + " " + systemId; //$NON-NLS-1$
			if( schemaLocation.indexOf( expectedEntry ) == -1 ) {
				linkbase.setSchemaLocation( schemaLocation + " " + expectedEntry ); //$NON-NLS-1$
			}
			// Binds the preferred prefix on the linkbase itself, passed as an XBRLDocument, with a
			// number added if that prefix is taken.
			if( linkbase.getNamespacePrefix( namespaceURI ) == null ) {
				putNewPrefix( linkbase, (String)DEFAULT_NS_PREFIX_MAP.get( namespaceURI ), namespaceURI  );
			}
			return true;
		}
		catch( Exception e ) {
			// Failures are printed to standard error and reported as false rather than propagated.
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Imports the generic message schema, then the validation message schema. The compound |=
	 * always runs the second call, and the result is true if either schema was newly added.
	 */
	public static boolean importValidationMessageSchemasWhenNeeded(
		FormulaLinkbaseEditability formulaLinkbaseEditability
	) {
		boolean result = importStandardSchemaWhenNeeded( formulaLinkbaseEditability,  "http://xbrl.org/2010/message" );
		result |= importStandardSchemaWhenNeeded( formulaLinkbaseEditability,  VALIDATION_MESSAGE_NSURI );
		return result;
	}

}
