/*
 * Takes an Inline XBRL source and, from the constructor, runs init: it creates the helper and DOM
 * builder, passes the source through checkSource, and collects the document's href targets into
 * container. checkSource reads sources given only by a system id into bytes, runs the size,
 * leading-byte and XML-declaration checks on them, and then parses the source to a DOM. Subclasses
 * do the summary and chain analysis, using isAccept, getLinkedFile, check10301, check10401and20501
 * and isCyclicLink against the shared ixdList, container, resolver and helper. Some errors are
 * thrown through helper.reportError to stop work; others are only reported, and the method returns
 * false.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLResolver;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationOption;
import com.belnonex.xml.xbrl.validation.util.HrefExtractor;
import com.belnonex.xml.xbrl.validation.util.HrefExtractorContainer;
import com.belnonex.xml.xbrl.validation.util.HrefExtractorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Common base for an Inline XBRL document under validation.
 */
public abstract class InlineXBRLDocument {

	/**
	 * Source kind tags that getByteArrayContainer stores in the container. Only SOURCE_SYSTEMID
	 * gets bytes, so the three byte checks act on that kind alone, and only SOURCE_DOM skips
	 * parsing in checkSource.
	 */
	protected static final int SOURCE_STREAM = 0;
	protected static final int SOURCE_READER = 1;
	protected static final int SOURCE_SYSTEMID = 2;
	protected static final int SOURCE_SAX = 3;
	protected static final int SOURCE_DOM = 4;

	protected Source ixbrlSource = null;
	protected HMRCiXBRLValidationHandler handler = null;
	protected HMRCiXBRLResolver validationResolver = null;
	protected HMRCiXBRLValidationOption validationOption = null;
	/**
	 * Holds InlineXBRLDocument objects; getIxdList casts to that type, and isCyclicLink compares
	 * against the DOM source system id of each one.
	 */
	protected ArrayList ixdList = new ArrayList();
	protected NamespaceContext context = new NamespaceContext(HMRCiXBRLValidationKeywordsV1_2.namespaceMap);
	protected HrefExtractor extractor = new HrefExtractor();
	protected HrefExtractorValidationHandler extractHandler = new HrefExtractorValidationHandler();
	/**
	 * Created in init and reused by checkSource, which only makes a new one when this is null.
	 */
	protected DocumentBuilder builder = null;
	/**
	 * Result of checkSource on the original source; its system id is the normalized URI with query
	 * and fragment cut off, which isCyclicLink compares.
	 */
	protected DOMSource domSource = null;
	/**
	 * Href targets after adjustHrefContainer has dropped skipped anchors; its node and system id
	 * arrays stay index-aligned.
	 */
	protected HrefExtractorContainer container = null;
	/**
	 * Must exist before checkSource runs, since every check and every error report goes through
	 * it; init creates it first.
	 */
	protected HMRCiXBRLValidationHelper helper = null;

	/**
	 * Constructor
	 * @param ixbrlSource
	 * @param handler
	 * @param validationResolver
	 * @param validationOption
	 * @throws HMRCiXBRLValidationException
	 */
	public InlineXBRLDocument(Source ixbrlSource, HMRCiXBRLValidationHandler handler,
						HMRCiXBRLResolver validationResolver, HMRCiXBRLValidationOption validationOption) throws HMRCiXBRLValidationException {

		this.ixbrlSource = ixbrlSource;
		this.handler = handler;
		this.validationResolver = validationResolver;
		this.validationOption = validationOption;

		// init runs inside the constructor, so all four fields must be assigned before it;
		// subclass field initialisers have not run yet while init executes.
		init();
	}
	
	// --- public ---
	
	/**
	 * Returns the divided type of this document.
	 * @return
	 */
	public abstract int getDevidedType() throws HMRCiXBRLValidationException;

	/**
	 * Analyzes the summary of this document.
	 * @throws HMRCiXBRLValidationException
	 */
	public abstract void analyzeSummary() throws HMRCiXBRLValidationException;
	
	/**
	 * Analyzes the chain of linked documents.
	 * @throws HMRCiXBRLValidationException
	 */
	public abstract void analyzeChain() throws HMRCiXBRLValidationException;

	/**
	 * Runs the size, BOM and encoding checks on the source and parses it into a DOMSource.
	 * @param source
	 * @return
	 * @throws HMRCiXBRLValidationException
	 */
	public DOMSource checkSource(Source source) throws HMRCiXBRLValidationException{

		// The system id is re-escaped first, so the container and the base URI built later both
		// use the re-escaped form; any failure is reported as 5998 and thrown.
		try{
			source.setSystemId(helper.reEscapeURIString(source.getSystemId()));
		} catch(Exception e){
			throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, source.getSystemId(), 5);
		}

		// Reads the bytes only when the source is a StreamSource given by a system id alone; for a
		// stream, reader, DOM or SAX source, no bytes are held.
		ByteArrayContainer container = getByteArrayContainer(source);

		// The returned booleans are not used here, so a failing check records its error and
		// parsing still goes on. check11401 must run before check21501, because it sets the BOM
		// flag that makes check21501 skip the first three bytes.
		check20201(container);

		check11401(container);

		check21501(container);

		// Obtain the DOM document of the source
		Document document = null;
		// A DOMSource is used without parsing, but only when its node is a whole Document; an
		// Element or other node gives 5004.
		if(container.getSourceType() == SOURCE_DOM){
			
			Node node = ((DOMSource)source).getNode();
			if(Node.DOCUMENT_NODE != node.getNodeType()){
				Object[] params = { source };
				throw helper.reportError(5004, null, params, source.getSystemId(), 5);
			} else {
				document = (Document)node;
			}
		} else {
			
			if(null == builder){
				builder = helper.getDocumentBuilder();
			}
	
			try{
				// The bytes read for the checks are not reused; the parser reads the source again.
				// An http system id with no stream, reader or encoding is opened through
				// Utils.openStreamGZIP and buffered, and the system id is unescaped for the
				// parser.
				InputSource inputSource = SAXSource.sourceToInputSource(source);
				inputSource.setSystemId(URIUtils.toUnescapedURIString(inputSource.getSystemId()));
				if(inputSource.getByteStream() == null && inputSource.getCharacterStream() == null && inputSource.getEncoding() == null
								&& Utils.isHttpFile(inputSource.getSystemId())){
					URL url = new URL(inputSource.getSystemId());
					inputSource.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(url)));
				}
				document = builder.parse(inputSource);
			} catch(SAXException e){
				// Only SAXParseException is reported as 50901, against the container's system id;
				// other SAX failures become 5999 and I/O failures 5003.
				if(null != e && e instanceof SAXParseException){
					String[] sp = { e.getMessage() };
					throw helper.reportError(50901, sp, new Object[]{ (SAXParseException)e }, container.getSysId(), 5);
				} else {
					throw helper.reportError(5999, new String[]{e.getMessage()}, new Object[]{e}, source.getSystemId(), 5);
				}
			} catch(IOException e){
				throw helper.reportError(5003, null, new Object[]{e}, source.getSystemId(), 5);
			}
		}

		URI uri = null;
		String uriString = null;
		String baseURIString = null;
		try{
			// Example: "dir/./a.html?x=1#f" normalizes to "dir/a.html?x=1#f", then the cut below
			// leaves "dir/a.html" as the base URI.
			uri = new URI(container.getSysId());
			uriString = uri.normalize().toString();
		}catch(URISyntaxException e){
			throw helper.reportError(5001, null, new Object[]{e}, source.getSystemId(), 5);
		}

		// Strip query and fragment from the system id
		baseURIString = getStringWithoutQueryAndFragment(uriString);

		return new DOMSource(document, baseURIString);
	}
	
	/**
	 * Getter of the DOMSource
	 * @return
	 */
	public DOMSource getDomSource(){
		return this.domSource;
	}
	
	/**
	 * Getter of the InlineXBRLDocument list
	 * @return
	 */
	public InlineXBRLDocument[] getIxdList(){
		// Copies the list into a typed array; an element of another type would make toArray throw
		// ArrayStoreException.
		return (InlineXBRLDocument[])ixdList.toArray(new InlineXBRLDocument[0]);
	}
	
	// --- private ---

	/**
	 * Creates the helper and builder, parses the source and collects its href targets.
	 * @throws HMRCiXBRLValidationException
	 */
	private void init() throws HMRCiXBRLValidationException{

		this.helper = new HMRCiXBRLValidationHelper(handler);
		
		builder = helper.getDocumentBuilder();

		// The handler must be attached before extract is called.
		extractor.setHandler(extractHandler);

		domSource = checkSource(ixbrlSource);

		try{
			// Extraction runs on the checked DOM; adjustHrefContainer then replaces container with
			// a filtered copy, so getSysIds below reads the filtered ids.
			container = extractor.extract(domSource);
			adjustHrefContainer();
			
			// Re-escape the extracted system ids
			String[] stringList = container.getSysIds();
			int count = stringList.length;
			for(int i = 0; i < count; i++){
				String temp = stringList[i];
				if(null != temp){
					try{
						stringList[i] = helper.reEscapeURIString(temp);
					} catch(Exception e){
						throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, ixbrlSource.getSystemId(), 5);
					}
				}
			}
		} catch(HrefExtractorException e){
			throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, ixbrlSource.getSystemId(), 5);
		}
	}

	/**
	 * Asks the resolver whether the link from the source to the href is accepted.
	 * @param href
	 * @param source
	 * @return
	 * @throws HMRCiXBRLValidationException
	 */
	protected boolean isAccept(String href, Source source) throws HMRCiXBRLValidationException{

		String sourcehref = source.getSystemId();

		// With no resolver, every link is accepted; otherwise both ids are unescaped before the
		// resolver decides.
		if(null != validationResolver){
			String sourceURIString = null;
			String hrefURIString = null;
			try{
				sourceURIString = URIUtils.toUnescapedURIString(sourcehref);
				hrefURIString = URIUtils.toUnescapedURIString(href);
			} catch(Exception e){
				throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, source.getSystemId(), 5);
			}
			return validationResolver.accept(sourceURIString, hrefURIString);
		}
		return true;
	}

	/**
	 * Resolves the linked file through the resolver, or as a local file.
	 * @param uri
	 * @return
	 * @throws HMRCiXBRLValidationException
	 */
	protected Source getLinkedFile(URI uri) throws HMRCiXBRLValidationException{

		String uriString = null;
		// The resolver is asked first. A resolved source with an empty system id gets the
		// requested URI; otherwise its own id is re-escaped to match the form used elsewhere. A
		// null result falls through to the local file test.
		if(null != validationResolver){

			try{
				uriString = URIUtils.toUnescapedURIString(uri.toString());
				Source linkedSource = validationResolver.resolve(uriString);
				if(null != linkedSource){
					if(helper.isNullOrEmpty(linkedSource.getSystemId())){
						linkedSource.setSystemId(uri.toString());
					} else {
						linkedSource.setSystemId(helper.reEscapeURIString(linkedSource.getSystemId()));
					}
					return linkedSource;
				}
			} catch(Exception e){
				throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, ixbrlSource.getSystemId(), 5);
			}
		}

		// The file test uses the unescaped path, but the returned StreamSource keeps the escaped
		// URI; null means neither the resolver nor the file system supplied the target.
		if((new File(URIUtils.getUnescapedSystemId(uri.toString()))).exists()){
			return new StreamSource(uri.toString());
		}
		return null;
	}

	/**
	 * Determines the source type; for a system id source the content is read into bytes.
	 * @param source
	 * @return
	 */
	protected ByteArrayContainer getByteArrayContainer(Source source) throws HMRCiXBRLValidationException{

		ByteArrayContainer result = null;

		ByteArrayContainer container = new ByteArrayContainer();
		container.setSysId(source.getSystemId());
		// Checked in this order: input stream, reader, then system id. A StreamSource with none of
		// these, or a Source of another class, leaves the result null.
		if(source instanceof StreamSource){

			// stream
			if(((StreamSource)source).getInputStream() != null){
				container.setSourceType(SOURCE_STREAM);
				result = container;

			// reader
			} else if(((StreamSource)source).getReader() != null){
				container.setSourceType(SOURCE_READER);
				result = container;

			// sysid(url)
			} else {
				String file = null;
				if(((StreamSource)source).getSystemId() != null){

					file = ((StreamSource)source).getSystemId();
					byte[] bytes = getByteArray(file);
					container.setBytes(bytes);

					container.setSourceType(SOURCE_SYSTEMID);
					result = container;
				}
			}
		} else if(source instanceof DOMSource){
			container.setSourceType(SOURCE_DOM);
			result = container;
		} else if(source instanceof SAXSource){
			container.setSourceType(SOURCE_SAX);
			result = container;
		}
		return result;
	}
	
	/**
	 * Check 20201
	 * Reports an error when the document exceeds the maximum document size.
	 * @param container
	 * @return
	 */
	protected boolean check20201(ByteArrayContainer container){

		boolean result = false;

		// Only byte-read sources are measured. Example: with a maximum of 1000 and 1001 bytes,
		// 20201 is reported with parameter "1000" and false is returned, without throwing.
		if(container.getSourceType() == SOURCE_SYSTEMID){
			if(container.getBytes().length > validationOption.getMaxDocumentSize()){
				Object[] objectList = null;
				String[] parameters = { String.valueOf(validationOption.getMaxDocumentSize()) };
				helper.reportError(20201, parameters, objectList, container.getSysId(), 2);
				result = false;
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Check 10301
	 * Reports a warning when the href target cannot be resolved.
	 * @return
	 */
	protected boolean check10301(Source source, Source target, Node node, URI uri) throws HMRCiXBRLValidationException{

		// A null source means the target could not be opened, so 10301 is reported at once.
		// Otherwise a non-null resolver result or an existing local file counts as resolved; the
		// node must be an Element with an href attribute.
		if(null != source){

			if(null != validationResolver){

				String uriString = null;
				try{
					uriString = URIUtils.toUnescapedURIString(uri.toString());
					Source linkedSource = validationResolver.resolve(uriString);
					if(null != linkedSource){
						return true;
					}
				} catch(Exception e){
					throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, target.getSystemId(), 5);
				}
			}

			if((new File(URIUtils.getUnescapedSystemId(uri.toString()))).exists()){
				return true;
			} else {
				Object[] objectList = { node };
				String[] parameters = { ((Element)node).getAttributeNS(null, "href") };
				helper.reportError(10301, parameters, objectList, target.getSystemId(), 1);
				return false;
			}
		} else {
			Object[] objectList = { node };
			String[] parameters = { ((Element)node).getAttributeNS(null, "href") };
			helper.reportError(10301, parameters, objectList, target.getSystemId(), 1);
			return false;
		}
	}

	/**
	 * Whether the anchor is skipped: no href, or a fragment-only reference.
	 * @param anchorNode
	 * @return
	 */
	protected boolean isSkipAnchorTag(Node anchorNode){

		boolean result = false;

		String temp = null;

		Attr attr = (Attr)anchorNode.getAttributes().getNamedItemNS(null, "href");
		if(attr == null){
			result = true;
		} else {
			temp = attr.getNodeValue();
			try{
				URI uri = new URI(temp);
				if(!uri.isAbsolute()){
					if(!helper.isNullOrEmpty(uri.getAuthority()) || !helper.isNullOrEmpty(uri.getPath()) ||
														!helper.isNullOrEmpty(uri.getQuery())){
						result = false;
					} else {
						// fragment only
						if(!helper.isNullOrEmpty(uri.getFragment())){
							result = true;
						} else {
							result = false;
						}
					}
				} else {
					result = false;
				}
			} catch(URISyntaxException e){
				result = false;
			}
		}

		return result;
	}

	/**
	 * Checks 10401 and 20501
	 * The href must be a relative reference to a file name without '/'.
	 * @return
	 * @throws HMRCiXBRLValidationException
	 */
	protected boolean check10401and20501(Source source, Node node, boolean flag) throws HMRCiXBRLValidationException{

		boolean result = true;

		// The node must carry an href attribute; it is cast and read without a null check.
		String href = ((Attr)node.getAttributes().getNamedItemNS(null, "href")).getNodeValue();

		// When flag is set, both 10401 and 20501 are reported without looking at the href.
		if(flag){
			Object[] objectList = { node };
			String[] parameters = { href };
			helper.reportError(10401, parameters, objectList, source.getSystemId(), 1);
			helper.reportError(20501, parameters, objectList, source.getSystemId(), 2);
			result = false;
		} else {

			URI uri = null;
			try{
				uri = new URI(href);
			} catch(URISyntaxException e){
				throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, source.getSystemId(), 5);
			}

			if(!helper.isNullOrEmpty(uri.getScheme()) || helper.isNullOrEmpty(uri.getPath())){
				Object[] objectList = { node };
				String[] parameters = { href };
				helper.reportError(10401, parameters, objectList, source.getSystemId(), 1);
			}
			if(helper.isNullOrEmpty(uri.getScheme()) && helper.isNullOrEmpty(uri.getAuthority())){
				String path = uri.getPath();
				if(!helper.isNullOrEmpty(path) && -1 == path.indexOf('/')){
					return true;
				}
			}

			Object[] objectList = { node };
			String[] parameters = { href };
			helper.reportError(20501, parameters, objectList, source.getSystemId(), 2);
			result = false;
		}

		return result;
	}

	/**
	 * Check 11401
	 * The document must start with a UTF-8 BOM or with "<?xm".
	 * @return
	 */
	protected boolean check11401(ByteArrayContainer container){

		boolean result = true;

		// When the BOM branch matches, the flag set on the container tells check21501 to skip
		// three bytes; no parameters are passed with 11401.
		if(container.getSourceType() == SOURCE_SYSTEMID){
			byte[] bytes = container.getBytes();
			if(bytes.length >= 3 && bytes[0] == (byte)0xEF && bytes[1] == (byte)0xBB && bytes[2] == (byte)0xBF){
				result = true;
				container.setBom(true);
			} else if(bytes.length >= 4 && bytes[0] == (byte)0x3C && bytes[1] == (byte)0x3F && bytes[2] == (byte)0x78 && bytes[3] == (byte)0x6D){
				result = true;
			} else {
				Object[] objectList = null;
				String[] parameters = null;
				helper.reportError(11401, parameters, objectList, container.getSysId(), 1);
				result = false;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Check 21501
	 * The XML declaration must declare UTF-8 encoding.
	 * @param container
	 * @return
	 */
	protected boolean check21501(ByteArrayContainer container) throws HMRCiXBRLValidationException{

		boolean result = true;

		if(container.getSourceType() == SOURCE_SYSTEMID){
			byte[] bytes = container.getBytes();

			StringBuffer xmlProlog = new StringBuffer();
			String encode = "";
			String temp = null;

			try{
				// The whole file is decoded as UTF-8, and the prolog is taken up to the first '>'.
				// With no '>' at all, 21501 is reported with an empty encoding and false is
				// returned.
				if(container.isBom()){
					temp = new String(bytes, 3, bytes.length - 3, "UTF-8");
				} else {
					temp = new String(bytes, "UTF-8");
				}

				int index = temp.indexOf('>');
				if(-1 == index){
					Object[] objectList = null;
					String[] parameters = { encode };
					helper.reportError(21501, parameters, objectList, container.getSysId(), 2);
					return false;
				} else {
					xmlProlog.append(temp.substring(0, index + 1));
				}
			} catch(UnsupportedEncodingException e){
				result = false;
				throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, container.getSysId(), 5);
			}

			String xmlPrologDecl = xmlProlog.toString();

			// Requires version 1.0 and an encoding attribute, with standalone optional; group 2 is
			// the quoted encoding. Example: encoding="utf-8" gives group 2 "\"utf-8\"", quotes
			// stripped and upper-cased to "UTF-8", so it passes; a declaration without encoding
			// fails to match and is reported with an empty encoding.
			Pattern p = Pattern.compile("^<\\?xml[ \\t\\r\\n]+version[ \\t\\r\\n]*=[ \\t\\r\\n]*(\"1.0\"|'1.0')[ \\t\\r\\n]+encoding[ \\t\\r\\n]*=[ \\t\\r\\n]*(\"([A-Za-z]([A-Za-z0-9._]|-)*)\"|'([A-Za-z]([A-Za-z0-9._]|-)*)')([ \\t\\r\\n]+standalone[ \\t\\r\\n]*=[ \\t\\r\\n]*(\"(yes|no)\"|'(yes|no)'))?[ \\t\\r\\n]*\\?>");
			Matcher m = p.matcher(xmlPrologDecl);
			if(m.matches()){
				encode = m.group(2).replaceAll("\"|'", "");
				if("UTF-8".equals(encode.toUpperCase())){
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}

			if(!result){
				Object[] objectList = null;
				String[] parameters = { encode };
				helper.reportError(21501, parameters, objectList, container.getSysId(), 2);
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Whether the system id is already one of the documents in the list.
	 * @param sysId
	 * @return
	 */
	protected boolean isCyclicLink(String sysId){

		// A null id is never cyclic; other ids are compared by isSameURL against each listed
		// document's base URI, which has no query or fragment.
		if(null == sysId){
			return false;
		}

		int num = ixdList.size();
		for(int i = 0; i < num; i++){
			if(URIUtils.isSameURL(sysId, ((InlineXBRLDocument)ixdList.get(i)).getDomSource().getSystemId())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the content of the system id into a byte array.
	 * @param systemId
	 * @return
	 * @throws HMRCiXBRLValidationException
	 */
	private byte[] getByteArray(String systemId) throws HMRCiXBRLValidationException{

		byte[] bytes = null;
		FileInputStream fileInputStream = null;
		BufferedInputStream httpStream = null;

		try{
			// A StreamSource built from a string has no stream or reader, so every http id takes
			// the branch below and its whole body is read into memory one byte at a time.
			StreamSource streamSource = new StreamSource(systemId);
			InputSource inputSource = new InputSource();
			inputSource.setByteStream(streamSource.getInputStream());
			inputSource.setCharacterStream(streamSource.getReader());
			inputSource.setPublicId(streamSource.getPublicId());
			inputSource.setSystemId(systemId);

			if(inputSource.getByteStream() == null && inputSource.getCharacterStream() == null && 
																inputSource.getEncoding() == null){
				if(Utils.isHttpFile(systemId)){
					URL url = new URL(systemId);
					httpStream = new BufferedInputStream(Utils.openStreamGZIP(url));
					inputSource.setByteStream(httpStream);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int c;
					while((c = httpStream.read()) != -1){
						out.write(c);
					}
					return out.toByteArray();
				}
			}

			// Only valid local paths are read
			String unescapedSysId = URIUtils.getUnescapedSystemId(systemId);
			if(!isValidLocalPath(unescapedSysId)) {
				throw helper.reportError(5002, null, new Object[]{new FileNotFoundException(unescapedSysId)}, systemId, 5);
			}

			fileInputStream = new FileInputStream(unescapedSysId);

			bytes = new byte[fileInputStream.available()];

			fileInputStream.read(bytes);

		} catch(FileNotFoundException e){
			throw helper.reportError(5002, null, new Object[]{e}, systemId, 5);
		} catch(IOException e){
			throw helper.reportError(5003, null, new Object[]{e}, systemId, 5);
		} finally {
			// The streams are closed on every path. A failure while closing is ignored.
			try{
				if(null != fileInputStream){
					fileInputStream.close();
					fileInputStream = null;
				}
			} catch(IOException e){
			}
			try{
				if(null != httpStream){
					httpStream.close();
					httpStream = null;
				}
			} catch(IOException e){
			}
		}
		return bytes;
	}
	
	/**
	 * Cuts the string at the first '?' or '#'.
	 * @param uriString
	 * @return
	 */
	private String getStringWithoutQueryAndFragment(String uriString){

		if(null == uriString || "" == uriString){
			return uriString;
		}
		// The cut is made at whichever of '?' or '#' comes first. Example: "a.html#x?y" gives
		// "a.html", and "a.html?q#f" also gives "a.html".
		int lastQueryChr = uriString.indexOf("?");
		int firstFragmentChr = uriString.indexOf("#");

		if(lastQueryChr == -1 && firstFragmentChr == -1){
			return uriString;
		} else if(firstFragmentChr ==-1){
			return uriString.substring(0, lastQueryChr);
		} else if(lastQueryChr == -1){
			return uriString.substring(0, firstFragmentChr);
		} else if(lastQueryChr < firstFragmentChr){
			return uriString.substring(0, lastQueryChr);
		} else {
			return uriString.substring(0, firstFragmentChr);
		}
	}

	/**
	 * Removes the anchors that are skipped from the href container.
	 */
	private void adjustHrefContainer(){

		if(container == null){
			return;
		}

		// Nodes and system ids are parallel arrays; they are filtered together so that index i
		// still pairs an anchor with its target, and order is kept.
		Node[] nodeList = container.getNodes();
		String[] sysidList = container.getSysIds();
		ArrayList retNodeList = new ArrayList();
		ArrayList retSysidList = new ArrayList();

		int count = nodeList.length;
		for(int i = 0; i < count; i++){

			Node node = nodeList[i];
			String sysid = sysidList[i];

			if(isSkipAnchorTag(node)){
				continue;
			}
			retNodeList.add(node);
			retSysidList.add(sysid);
		}

		container = new HrefExtractorContainer((String[])retSysidList.toArray(new String[0]), 
												   (Node[])retNodeList.toArray(new Node[0]));
	}
	
	/**
	 * Whether the path is unchanged when normalized by File, with '/' as the separator.
	 */
	private boolean isValidLocalPath(String unescapedSysId){
		if(null == unescapedSysId){
			return false;
		}
		boolean b = true;
		// Example: "/data//a.html" becomes "/data/a.html" in File, so it differs and is rejected;
		// "/data/a.html" is unchanged and accepted.
		File tempFile = new File(unescapedSysId);
		String temp = tempFile.toString();
		if(!unescapedSysId.replace('/', File.separatorChar).equals(temp)){
			b = false;
		}
		return b;
	}
}
