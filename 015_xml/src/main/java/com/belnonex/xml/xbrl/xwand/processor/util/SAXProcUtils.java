/*
 * Static helpers for the SAX-based XBRL processing, in three groups: turning system ids into
 * unescaped local file paths and adjusting EXI or serialized-file extensions, finding a Source for
 * each schema or linkbase URI, and loading a TaxonomySet either directly from those sources or
 * through the processor's TaxonomySetResolver. Lookups try XBRLFiles, then the processor's entity
 * resolver, then XBRLFilesNC, and fall back to a plain StreamSource on the URI. Errors are passed
 * to the processor's error handler as fatal before being thrown. The last helpers read location
 * details for messages from a ProcessInformationSax handler.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public abstract class SAXProcUtils
{

	/**
	 * Only null or zero length counts as empty; a string of spaces does not.
	 */
	public static final boolean isEmpty (String str)
	{
		return str == null || str.length () == 0;
	}

	/**
	 * The match is exact and case-sensitive, so "YES" or a null property gives false; calling
	 * equals on the literal avoids a null dereference.
	 */
	public static final boolean isYes (XBRLProcessor processor, String name)
	throws XBRLProcessorException
	{
		return "yes".equals (processor.getProperty (name));
	}

	/**
	 * Unescapes first, then converts a file URI to a local path. If conversion throws, the
	 * unescaped string is still returned because it was already assigned.
	 */
	public static final String getUnescapedSystemId (String systemId)
	{
		if (systemId == null)
			return null;

		try {
			systemId = toUnescapedURIString (systemId);
			systemId = toFilePath (systemId);
		} catch (Exception e) {
			// failures are ignored; the value reached so far is returned
		}

		return systemId;
	}

	/**
	 * Any exception from Utils returns the input unchanged.
	 */
	public static final String toUnescapedURIString (String path)
	{
		try {
			return Utils.toUnescapedURIString (path);
		} catch (Exception e) {
			return path;
		}
	}

	private static final String toFilePath (String systemId)
	{
		if (systemId == null)
			return null;

		systemId = fixFileUri (systemId);

		if (systemId.startsWith ("file:///"))
		{
			// Cutting 7 characters keeps the third slash, which is the root of a Unix path.
			systemId = systemId.substring (7).replace ('/', File.separatorChar);

			// With a leading separator, a ':' at index 2 means a drive letter; the separator is
			// dropped and the letter upper-cased, so "\c:\x" becomes "C:\x".
			if (systemId.length () > 2 && systemId.charAt (2) == ':')
			{
				String c = systemId.substring (1, 2).toUpperCase ();
				systemId = c + systemId.substring (2);
			}
		}
		else if (systemId.startsWith ("file://"))
		{
			systemId = systemId.substring (5).replace ('/', File.separatorChar);
		}

		return systemId;
	}

	private static final String fixFileUri (String fileUri)
	{
		return Utils.fixFileURI (fileUri);
	}

	/**
	 * Strips a trailing ".exi" or ".cexi", ignoring case, only when useEXI is set: "a.xbrl.EXI"
	 * gives "a.xbrl".
	 */
	public static final String getSystemIdForLoadTax (String pathname, boolean useEXI)
	{
		if (useEXI)
		{
			if (pathname.toLowerCase ().endsWith (".exi"))
				return pathname.substring (0, pathname.length () - 4);
			if (pathname.toLowerCase ().endsWith (".cexi"))
				return pathname.substring (0, pathname.length () - 5);
		}
		return pathname;
	}

	/**
	 * Normalizes first, then adds the wanted suffix: "a.xbrl.exi" with useCEXI gives
	 * "a.xbrl.cexi", and without useEXI the path is returned as is.
	 */
	public static final String getSystemIdForLoadIns (String pathname, boolean useEXI, boolean useCEXI)
	{
		if (useEXI)
		{
			if (useCEXI)
				return getSystemIdForLoadTax (pathname, useEXI) + ".cexi";
			return getSystemIdForLoadTax (pathname, useEXI) + ".exi";
		}
		return pathname;
	}

	/**
	 * Adds ".ser" unless it is already present, ignoring case, so "a.SER" is kept.
	 */
	public static final String getSystemIdForLoadEs (String pathname)
	{
		if (!pathname.toLowerCase ().endsWith (".ser"))
			return pathname + ".ser";
		return pathname;
	}

	/**
	 * Any exception returns the file path unchanged.
	 */
	public static final String toEscapedAbsoluteURIString (String filepath)
	{
		try {
			return Utils.toEscapedAbsoluteURIString (filepath);
		} catch (Exception e) {
			return filepath;
		}
	}

	/**
	 * Any exception returns the path unchanged.
	 */
	public static final String toEscapedURIString (String path)
	{
		try {
			return Utils.toEscapedURIString (path);
		} catch (Exception e) {
			return path;
		}
	}

	/**
	 * Resolves each id against the base, keeping the same length and order as the input.
	 */
	public static final String[] toAbsoluteURIs (String baseSystemId, String[] systemIds)
	{
		String[] absoluteUris = new String[systemIds.length];
		for (int i = 0, len = systemIds.length; i < len; i++)
		{
			absoluteUris[i] = Utils.toAbsoluteURIString (baseSystemId, systemIds[i]);
		}
		return absoluteUris;
	}

	/**
	 * Returns one Source per system id at the same index; the two arrays must have equal length or
	 * IllegalArgumentException is thrown before any lookup.
	 */
	public static final Source[] getSources (XBRLProcessor processor,
			String baseSystemId,
			String[] namespaceURIs,
			String[] systemIds)
	throws XBRLProcessorException, IOException, SAXException
	{
		if (namespaceURIs.length != systemIds.length)
			throw new IllegalArgumentException ();

		XBRLEntityResolver entityResolver = processor.getEntityResolver ();
		Source[] sources = new Source[systemIds.length];
		for (int i = 0, len = systemIds.length; i < len; i++)
		{			
			String namespaceURI = namespaceURIs[i];
			String systemId     = systemIds[i];
			// Resolved against the base before the lookups, so every lookup and the later URI
			// comparison use the absolute form.
			systemId = Utils.toAbsoluteURIString (baseSystemId, systemId);
			Source source = XBRLFiles.getSchemaSource (namespaceURI, systemId);

			// namespaceURIがnullのときはこのメソッドで処理する
			if ( source == null )
				source = entityResolver.resolveInputEntity (namespaceURI, systemId);

			// nullだったら名前空間なし版を持ってくる
			if( source == null )
				source = XBRLFilesNC.getSchemaSource (namespaceURI, systemId);

			if (source != null)
			{
				// A source found under a different system id is copied through the transformer
				// into a new StreamSource that carries the requested id instead.
				if (!Utils.isSameURI (source.getSystemId (), systemId))
				{
					source = transformSource (processor, source, systemId);
				}
			}

			// Nothing was found, so the URI is left for whoever reads the Source to open.
			if (source == null)
			{
				source = new StreamSource (systemId);
			}

			sources[i] = source;
		}
		return sources;
	}

	/**
	 * Runs the processor's transformer into an in-memory buffer, so the whole document is held in
	 * memory. An IOException or SAXException wrapped in a TransformerException is rethrown
	 * unwrapped; any other failure is reported as fatal and thrown.
	 */
	private static final Source transformSource (XBRLProcessor processor,
			Source source,
			String systemId)
	throws XBRLProcessorException, IOException, SAXException
	{
		XBRLErrorHandler errorHandler = processor.getErrorHandler ();

		Transformer transformer = processor.getTransformer ();
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		StreamResult result = new StreamResult (out);
		try {
			transformer.transform (source, result);
		}
		catch (TransformerException e)
		{
			if (e.getException () == null)
			{
				// reportException both tells the error handler and returns the exception so it can
				// be thrown here; fatalError itself may throw first.
				throw reportException (e, errorHandler);
			}
			else if (e.getException () instanceof IOException)
			{
				throw (IOException) e.getException ();
			}
			else if (e.getException () instanceof SAXException)
			{
				throw (SAXException) e.getException ();
			}
			else
			{
				throw reportException (e, errorHandler);
			}
		} finally {
			// Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
			// works afterwards.
			out.close ();
		}
		return new StreamSource (new ByteArrayInputStream (out.toByteArray()), systemId);
	}

	/**
	 * Opens a stream only when the source has no byte stream, no character stream and no encoding;
	 * an encoding alone is enough to prevent opening.
	 */
	public static final InputSource fixInputSourceForLoadIns (InputSource inputSource,
			boolean useEXI,
			boolean useCEXI)
	throws IOException
	{
		String systemId = inputSource.getSystemId ();
		systemId        = Utils.toAbsoluteURIString (systemId);
		// The adjusted id, such as "a.xbrl.cexi", is used only to open the stream and is not
		// written back to inputSource.
		systemId        = getSystemIdForLoadIns (systemId, useEXI, useCEXI);

		if (inputSource.getByteStream () == null
				&& inputSource.getCharacterStream () == null
				&& inputSource.getEncoding () == null)
		{
			URL url = new URL (systemId);
			if (Utils.isHttpFile (systemId))
				inputSource.setByteStream (new BufferedInputStream (Utils.openStreamGZIP (url)));
			else
				inputSource.setByteStream (new BufferedInputStream (url.openStream ()));
		}
		return inputSource;
	}

	/**
	 * Resolves schemas with their namespaces, and linkbases with an all-null namespace array of
	 * the same length, then loads both in one call.
	 */
	public static final TaxonomySet loadTaxonomySet (XBRLProcessor processor,
			String[] namespaceURIs,
			String[] systemIds,
			String[] absoluteLinkbaseUris,
			String baseSystemId)
	throws XBRLProcessorException, IOException, SAXException
	{


		//スキーマとリンクベースを同時に取得する
		String[] nullArray = new String[absoluteLinkbaseUris.length];
		// Both source arrays are built before loading, so an I/O failure on any document stops the
		// load before it starts.
		Source[] schemaSources  =
			getSources (processor, baseSystemId, namespaceURIs, systemIds);
		Source[] linkbaseSources =
			getSources (processor, baseSystemId, nullArray, absoluteLinkbaseUris);

		return loadTaxonomySetFromSources (processor, schemaSources, linkbaseSources, baseSystemId);
	}


	/**
	 * Returns null when the resolver is DefaultTaxonomySetResolver or null, or when it yields
	 * nothing. A plain TaxonomySetResolver result is returned as is, while Ex and Ex2 results are
	 * completed with the schemas and linkbases they did not contain.
	 */
	public static final TaxonomySet loadTaxonomySetByResolver (XBRLProcessor processor,
			String[]namespaceURIs,
			String[] systemIds,
			String[] absoluteLinkbaseUris,
			String baseSystemId)
	throws XBRLProcessorException, IOException, SAXException
	{
		if (namespaceURIs.length != systemIds.length)
			throw new IllegalArgumentException ();

		// リゾルバの取得
		TaxonomySetResolver resolver = processor.getTaxonomySetResolver ();
		if ( resolver instanceof DefaultTaxonomySetResolver ) return null;

		// TaxonomySetResolverの諸条件の整理
		String[] namespaces    = namespaceURIs;
		String[] schemaUris    = toAbsoluteURIs (baseSystemId, systemIds);
		String[] linkbaseUris  = toAbsoluteURIs (baseSystemId, absoluteLinkbaseUris);
		TaxonomySet baseResult = null;
		TaxonomySet rev1Result = null;
		boolean wrapResult     = true;

		// リゾルバを用いてスキーマ取得を試みる
		if( resolver instanceof TaxonomySetResolverEx2 )
		{
			TaxonomySet[] results =
				((TaxonomySetResolverEx2)resolver).resolve (
						(short) 1, null, baseSystemId,
						namespaces, schemaUris, linkbaseUris);
			// An array holding only nulls is treated the same as no result.
			if ( !Utils.containsNonNullItem (results) ) results = null;

			if( results != null )
			{
				// Each non-null set is merged into a new processor set, and processInformation is
				// updated after each merge. This path passes false as wrapResult, while the Ex
				// path keeps true.
				rev1Result = processor.newTaxonomySet ();
				wrapResult = false;
				ProcessInformation processInformation = new ProcessInformation ();

				for( int cnt = 0; cnt < results.length; cnt++ )
				{
					TaxonomySet result = results[cnt];
					if( result != null )
					{
						((TaxonomySetWrapper)rev1Result).appendTaxonomySet (result, processInformation);
						processInformation.addInformation (rev1Result);
					}
				}
			}

		}
		else if( resolver instanceof TaxonomySetResolverEx )
			rev1Result = ((TaxonomySetResolverEx)resolver).resolve (namespaces, schemaUris, linkbaseUris);
		else if( resolver != null )
			baseResult = resolver.resolve (schemaUris, linkbaseUris);

		// 取得できたかをみる
		if( rev1Result != null )
		{
			// リゾルバから取得できた場合
			Map<String, String> nsms = new HashMap<String, String> ();
			// The URI-to-namespace map is built before filtering, because filtering removes
			// entries and breaks the index pairing between the two arrays.
			for( int cnt = 0; cnt < schemaUris.length; cnt++ )
				if( namespaces[cnt] != null )
					nsms.put (schemaUris[cnt], namespaces[cnt]);
			// Schemas are filtered before namespaces are remapped, so the new namespaces array
			// lines up with the remaining schema URIs.
			schemaUris = filterUnresolvedSchemas (rev1Result, namespaces, schemaUris);
			namespaces = remapUris (schemaUris, nsms);
			linkbaseUris = filterUnresolvedLinkbases (rev1Result, linkbaseUris);

			// まだリゾルバで確保できていないものをxwand側で解決する 
			Source[] resolvedSchemas   = resolveSchemaSources (processor, namespaces, schemaUris);
			// Linkbases go only through the entity resolver, with no namespace.
			Source[] resolvedLinkbases = resolveInputSources (processor, linkbaseUris);

			// 回収して一つにする
			baseResult = processor.appendTaxonomySet (
					rev1Result, resolvedSchemas, resolvedLinkbases, wrapResult);

		}

		return baseResult;
	}

	private static final TaxonomySet loadTaxonomySetFromSources (XBRLProcessor processor,
			Source[] schemaDocuments, Source[] linkbaseDocuments, String baseSystemId)
	throws XBRLProcessorException, IOException, SAXException
	{
		// An empty schema list is fatal even when linkbases are present; the error is reported and
		// then thrown.
		if (schemaDocuments.length == 0)
		{
			throw reportNoSources (null, baseSystemId, processor.getErrorHandler ());
		}

		return processor.loadTaxonomySet (schemaDocuments, linkbaseDocuments);
	}


	/**
	 * Keeps, in order, each null id and each id with no schema in ts: ids [a, b] where only b is
	 * loaded give [a].
	 */
	private static String[] filterUnresolvedSchemas(
			TaxonomySet ts, String[] namespaceURIs, String[] systemIds )
	{
		List<String> newSchemas = new ArrayList<String> ();

		for( String id : systemIds )
			if( id == null || XBRLUtils.getXMLSchemaBySystemId (ts, id) == null )
				newSchemas.add (id);

		String[] rets = new String[newSchemas.size ()];
		newSchemas.toArray (rets);
		return rets;
	}

	private static String[] filterUnresolvedLinkbases (TaxonomySet ts, String[] systemIds)
	{
		List<String> newLinkbases = new ArrayList<String> ();

		// ts must be a TaxonomySetImpl, or the cast throws ClassCastException.
		for( String id : systemIds )
			if( id == null || ((TaxonomySetImpl)ts).getLinkbaseBySystemId (id) == null )
				newLinkbases.add (id);

		String[] rets = new String[newLinkbases.size ()];
		newLinkbases.toArray (rets);
		return rets;
	}

	/**
	 * Uses the same three-step lookup as getSources and passes along the spec-version property,
	 * but resolves nothing against a base and copies nothing through a transformer.
	 */
	private static Source[] resolveSchemaSources (XBRLProcessor processor,
			String[] namespaceURIs, String[] systemIds)
	throws UnsupportedEncodingException,
	MalformedURLException,
	XBRLProcessorException
	{
		Source[] sources = new Source[systemIds.length];
		String appVersion = (String) processor.getProperty ("http://www.belnonex.com/xml/xwand/spec-version");
		XBRLEntityResolver entityResolver = processor.getEntityResolver ();
		for (int i = 0, len = systemIds.length; i < len; i++)
		{
			String systemId = systemIds[i];
			String namespaceURI = namespaceURIs[i];
			Source source = XBRLFiles.getSchemaSource (namespaceURI, systemId, appVersion);

			// namespaceURIがnullのときはこのメソッドで処理する
			if ( source == null )
				source = entityResolver.resolveInputEntity (namespaceURI, systemId);

			// nullだったら名前空間なし版を持ってくる
			if( source == null )
				source = XBRLFilesNC.getSchemaSource (namespaceURI, systemId, appVersion);

			if (source == null)
			{
				source = new StreamSource (systemId);
			}
			sources[i] = source;
		}
		return sources;
	}

	/**
	 * Only the entity resolver is tried; otherwise a plain StreamSource on the id is used.
	 */
	private static Source[] resolveInputSources (XBRLProcessor processor, String[] systemIds)
	throws UnsupportedEncodingException,
	MalformedURLException
	{
		Source[] sources = new Source[systemIds.length];
		XBRLEntityResolver entityResolver = processor.getEntityResolver ();
		for (int i = 0, len = systemIds.length; i < len; i++)
		{
			String systemId = systemIds[i];
			Source source = entityResolver.resolveInputEntity (null, systemId);
			if (source == null)
			{
				source = new StreamSource (systemId);
			}
			sources[i] = source;
		}
		return sources;
	}

	/**
	 * Looks up each URI by its escaped absolute form: a URI whose form is not a key, or a null
	 * entry, gives a null namespace at that index.
	 */
	private static String[] remapUris (String[] schemaUris, Map<String,String> nsMap)
	throws MalformedURLException,
	UnsupportedEncodingException
	{
		String[] nsarray = new String[schemaUris.length];
		for( int cnt = 0; cnt < schemaUris.length; cnt++ )
			nsarray[cnt] = schemaUris[cnt] != null ? nsMap.get(Utils.toEscapedAbsoluteURIString(schemaUris[cnt])) : null;
		return nsarray;
	}


	/**
	 * Reports the missing schemas against the base system id with line and column -1, then returns
	 * the exception for the caller to throw.
	 */
	private static final XBRLProcessorException reportNoSources (
			Object instanceSource, String baseSystemId, XBRLErrorHandler errorHandler)
	throws XBRLProcessorException
	{
		XBRLProcessorException e = new XBRLProcessorException (
				12600,
				new String[0],
				new Object[] {instanceSource},
				null,
				baseSystemId,
				-1,
				-1);
		errorHandler.fatalError (e);
		return e;
	}

	/**
	 * Carries the original exception's message and the exception itself.
	 */
	private static final XBRLProcessorException reportException (Exception ex, XBRLErrorHandler errorHandler)
	throws XBRLProcessorException
	{
		XBRLProcessorException e = new XBRLProcessorException (
				12609,
				new String[] {ex.getMessage ()},
				new Object[] {ex});
		errorHandler.fatalError (e);
		return e;
	}

	/**
	 * The handler's instance system id takes precedence; the locator's id is used only when it is
	 * null.
	 */
	public static final String getSystemId (ProcessInformationSax handler)
	{
		Locator locator = handler.getDocumentLocator ();
		String systemId = handler.getInstanceSystemId ();
		if (systemId == null && locator != null)
			systemId = locator.getSystemId ();
		return systemId;
	}

	/**
	 * Returns -1 when the handler has no locator.
	 */
	public static final int getLineNumber (ProcessInformationSax handler)
	{
		Locator locator = handler.getDocumentLocator ();
		return locator != null ? locator.getLineNumber () : -1;
	}

	/**
	 * Returns -1 when the handler has no locator.
	 */
	public static final int getColumnNumber (ProcessInformationSax handler)
	{
		Locator locator = handler.getDocumentLocator ();
		return locator != null ? locator.getColumnNumber () : -1;
	}
}
