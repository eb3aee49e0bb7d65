/*
 * Serves rendered views of a set of inline XBRL DOM documents to a local browser over a small HTTP
 * server, and passes the fact clicks made in the browser back to the editor. The constructor binds
 * a loopback ServerSocket, loads the bundled resources into memory, maps each source's system id
 * to its index and starts the thread. run accepts sockets and hands each one to a Connect thread,
 * which parses one request, dispatches on the path and closes the socket. Editor calls
 * (selectItem, selectElement, setObjectMarkManager) and request threads share currentSourceIndex,
 * pointer and the view settings. Browser refreshes use a long poll: eventPolling blocks on
 * pollingLock until reload or ignorePolling notifies it, and the ignorePolling and changePage
 * flags decide what the waiting browser is told.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.access.table.inline.IXElementFactMap;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Listener thread; each accepted connection is served on its own Connect thread, so several
 * requests, including a blocked poll, can run at once.
 */
public class InlineXBRLHttpd extends Thread {
	/**
	 * Port bound by the constructor; it stays -1 only if no port could be bound, in which case the
	 * constructor throws.
	 */
	private int http_port;

	/**
	 * Checked only before each accept, so a blocked accept ends through the IOException raised
	 * when dispose closes the socket.
	 */
	private boolean disposed = false;
	private ServerSocket listen;
	private int curPage = 0;
	private Editor editor;
	private Instance instance;
	private EditorInlineXBRLViewCreator viewCreator;
	/**
	 * Monitor that eventPolling waits on and that reload and ignorePolling notify; those two
	 * methods write the polling flags while holding it.
	 */
	private Object pollingLock = new Object();
	/**
	 * Most recent selection pushed from the editor; eventPolling only searches for a page to jump
	 * to while this is non-null.
	 */
	private InlineXBRLPointer pointer;
	private ObjectMarkManager objectMarkManager;
	private IXElementFactMap factMap;
	private IXElementErrorMap errorMap;
	private FileManager fileManager = new FileManager();
	private DOMSource[] sources;
	/**
	 * Index into sources of the page being shown; page requests, links that name another source,
	 * and eventPolling's jump target all change it, and relative file requests resolve against its
	 * system id.
	 */
	private int currentSourceIndex;
	private DocumentBuilder documentBuilder;
	private FactDetailHTMLCreator factDetailHTMLCreator;
	/**
	 * When true, a poll that wakes up answers 404 instead of a reload target; reload clears it and
	 * each answered poll sets it again.
	 */
	private boolean ignorePolling = false;
	/**
	 * Set by reload(true) so that the next answered poll looks for the document holding the
	 * highlighted element.
	 */
	private boolean changePage = false;
	
	/**
	 * Unescaped system id to Integer index, so a relative link inside one page that names another
	 * source document switches pages instead of being served as a file.
	 */
	private Map inlineXBRLMap = new HashMap(); 

	static {
		// Registers the resource bundle so the MessageCreator.createMessage keys used for page
		// labels and errors resolve.
		MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME,
				InlineXBRLHttpd.class.getClassLoader());
	}

	public InlineXBRLHttpd(Editor editor, Instance instance, 
			DOMSource[] sources, IXElementFactMap factMap, IXElementErrorMap errorMap, InlineTagViewSetting vs) throws javax.xml.transform.TransformerConfigurationException, SocketException {
		this.editor = editor;
		this.instance = instance;
		this.sources = sources;
		this.currentSourceIndex = 0;
		this.factMap = factMap;
		this.errorMap = errorMap;
		TransformerFactory.newInstance();
		http_port = -1;
		// Tries ports 59000 to 65534 in order and keeps the first that binds;
		// InetAddress.getByName(null) is the loopback address, so only local clients can connect,
		// and a backlog of 0 lets the platform pick its default.
		for (int j = 59000; j < 65535; j++) {
			try {
				listen = new ServerSocket(j, 0, InetAddress.getByName(null));
				http_port = j;
				System.err.println("port = " + j);
				break;
			} catch (IOException e) {
			}
		}
		// No free port in that range: the thread is never started.
		if (http_port == -1) {
			throw new SocketException("Available port not found");
		}
		
		factDetailHTMLCreator = new FactDetailHTMLCreator();
		viewCreator = new EditorInlineXBRLViewCreator();
		viewCreator.setInstance(instance);
		viewCreator.setFactMap(factMap);
		viewCreator.setErrorMap(errorMap);
		// The editor view is optional; without an EditorViewModel neither the view creator nor the
		// fact-detail creator gets one.
		EditorViewModel evm = (EditorViewModel) editor
				.getProperty(EditorViewModel.TYPE);
		if (evm != null) {
			viewCreator.setEditorView(evm.getEditorView());
			factDetailHTMLCreator.setEditorView(evm.getEditorView());
		}
		viewCreator.setViewSetting(vs);

		// An optional inlineXBRLView.properties in the config.dir directory overrides view
		// settings; if the file is missing or unreadable the exception is swallowed and the
		// defaults stay.
		String myconfigdir = System.getProperty("config.dir");
		if (myconfigdir != null) {
			String viewconfigFile = myconfigdir + "\\inlineXBRLView.properties";
			Properties p = new Properties();
			try {
				p.load(new FileInputStream(viewconfigFile));
				this.viewCreator.getViewConfig().update(p);
			} catch (Exception e) {
				
			}
		}

		// Only these short names are served from memory by returnFile; a resource missing from the
		// class path is not registered, so requests for its name fall through to the user-file
		// lookup.
		fileManager.registerFile("frame.html", "resource/frame.html",
				"text/html");
		fileManager.registerFile("info.png", "resource/inline_info.png",
				"image/png");
		fileManager.registerFile("link.png", "resource/inline_linktool.png",
				"image/png");
		fileManager.registerFile("error.png", "resource/error.png",
				"image/png");
		fileManager.registerFile("warning.png", "resource/warning.png",
				"image/png");
		fileManager.registerFile("page.js", "resource/page.js", "text/plain");
		this.documentBuilder = XMLUtils.createDocumentBuilder();
		// Keys are unescaped so they match the unescaped absolute path that run builds for
		// unmatched request paths.
		for(int i = 0; i < sources.length; i++){
			DOMSource source = sources[i];
			this.inlineXBRLMap.put(URIUtils.getUnescapedSystemId(source.getSystemId()), new Integer(i));
		}
		// Started last, after every field above is set, because request threads read them as soon
		// as accept returns.
		this.start();
	}

	/**
	 * Accept loop; it exits once accept throws, which dispose causes by closing the listening
	 * socket.
	 */
	public void run() {
		try {
			for (;;) {
				if (disposed) {
					break;
				}
				Socket client = listen.accept();
				new Connect(client);
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Wakes any blocked poll with the ignore flag set, so it answers 404 and its thread ends,
	 * before closing the listening socket.
	 */
	public synchronized void dispose() {
		ignorePolling();
		this.disposed = true;
		try {
			this.listen.close();
		} catch (IOException e) {

		}
	}

	public int getPort() {
		return this.http_port;
	}
	
	/**
	 * Clears the ignore flag and wakes every blocked poll so the browser re-requests a page; with
	 * changePage true the first poll to answer tries to jump to the page holding the highlighted
	 * element.
	 */
	public void reload(boolean changePage){
		synchronized(pollingLock){
			this.changePage = changePage;
			this.ignorePolling = false;
			pollingLock.notifyAll();			
		}
	}
	
	/**
	 * Called before serving a page so that a poll still blocked from the previous page ends with a
	 * 404 instead of triggering another reload.
	 */
	public void ignorePolling(){
		synchronized(pollingLock){
			this.ignorePolling = true;
			pollingLock.notifyAll();			
		}
		
	}
	
	
	/**
	 * A non-null item gets a pointer that shows its detail and asks the browser to switch pages;
	 * null only clears the view creator's pointer, leaving this.pointer as it was and sending no
	 * reload.
	 */
	public void selectItem(Item item){
		if(item != null){
			this.pointer = new InlineXBRLPointer(item);
			this.viewCreator.setPointer(this.pointer);
			this.pointer.setShowItemDetail(true);
			reload(true);
		}
		else{
			this.viewCreator.setPointer(null);
		}
	}
	
	/**
	 * Points at an element by page index; unlike selectItem it does not set the item-detail flag.
	 */
	public void selectElement(int index, Element element){
		this.pointer = new InlineXBRLPointer(index, element);
		this.viewCreator.setPointer(this.pointer);
		reload(true);		
	}
	
	public ObjectMarkManager getObjectMarkManager() {
		return objectMarkManager;
	}

	/**
	 * reload(false) makes the browser redraw the current page with the new marks without switching
	 * pages.
	 */
	public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
		this.objectMarkManager = objectMarkManager;
		this.viewCreator.setMarkManager(objectMarkManager);
		reload(false);
	}
	

	public EditorInlineXBRLViewCreator getViewCreator(){
		return this.viewCreator;
	}

	/**
	 * Serves exactly one request: the constructor opens the socket streams and starts the thread
	 * only when that succeeds.
	 */
	class Connect extends Thread {
		private Socket client;
		private HttpRequest request;
		private HttpResponse response;


		public Connect(Socket client) {
			this.client = client;
			try {
				log("connecting");
				// The streams are only wrapped here; the request itself is read in run.
				request = new HttpRequest(this.client.getInputStream());
				response = new HttpResponse(this.client.getOutputStream());
			} catch (IOException e) {
				try {
					client.close();
				} catch (IOException e1) {
					System.out.println("Error while getting socket streams.."
							+ e1);
				}
				return;
			} catch (Exception e) {
				error("403", "Forbidden : " + e);
				return;
			}
			log("connected");
			this.start();
		}

		public void run() {
			try {
				request.loadRequest();
				String path = request.getPath();
				// Stripping the leading slash lets the path be compared to bare names such as
				// "pages", with the root becoming the empty string.
				if (path.startsWith("/")) {
					path = path.substring(1);
				}
				// HEAD gets a 200 header with no body whatever the path.
				if (request.isHead()) {
					log("method: HEAD");
					response.setStatus("200", "OK");
					response.setContentType("application/octet-stream");
					response.writeHeader();
				} else if (request.isGet()) {
					log("method: GET");
					// A malformed path throws URISyntaxException here, which the generic catch at
					// the end of run prints.
					URI requestUri = new URI(path);
					// Absolute URIs, such as ones with a scheme, are refused with a 404, and any
					// blocked poll is released first.
					if (requestUri.isAbsolute()) {
						ignorePolling();
						returnEmpty(path);
						client.close();
						return;
					}
					// Backslashes become slashes before the check, so both "a/../b" and "a\..\b"
					// contain "../" and are refused.
					String canonicalPath = path.replace('\\', '/');
					if(canonicalPath.matches(".*\\.\\./.*")){
						ignorePolling();
						returnEmpty(path);
						client.close();
						return;
					}
					// Dispatch uses the path part only; each handler gets the raw query string.
					String uriPath = requestUri.getPath();
					if (uriPath.length() == 0) {
						returnFrame();
					} else if("pages".equals(uriPath)){
						returnPages();
					} else if ("changeoption".equals(uriPath)){
						// The option page is written first, then reload(false) wakes the poll so
						// the document view redraws with the new settings.
						changeOption(requestUri.getQuery());
						reload(false);
					} else if ("inline".equals(uriPath)) {
						ignorePolling();
						returnXHTML(false);
					} else if ("page".equals(uriPath) ) {
						changePage(requestUri.getQuery());
					}
					else if ("selectFact".equals(requestUri
							.getPath())) {
						selectFact(requestUri.getQuery());
					} else if ("eventPolling".equals(requestUri
							.getPath())) {
						eventPolling();
					} else if ("file".equals(requestUri.getPath())) {
						returnFileByQuery(requestUri.getQuery());
					}
					else if("factDetail".equals(requestUri.getPath())){
						returnFactDetail(requestUri.getQuery());
					}
					else {
						// Other paths resolve against the current source; for example with current
						// "file:/d/a.html", a request for "b.html" looks up "file:/d/b.html", and
						// a hit switches to that document rendered with selectedOnly true, while a
						// miss is served as a file.
						String fullPath = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(sources[currentSourceIndex].getSystemId(), uriPath));
						Integer index = (Integer)inlineXBRLMap.get(fullPath); 
						if(index != null){
							currentSourceIndex = index.intValue();
							ignorePolling();
							returnXHTML(true);
						}
						else{
							returnFile(uriPath);							
						}
					}
				} else {
					// Any method other than HEAD or GET gets a 400.
					error("400", "Bad Request");
				}
				// The socket is closed after every response, so each request needs its own
				// connection.
				client.close();
			} catch (java.io.IOException e) {

				System.out.println("I/O error " + e);
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println("Exception: " + e);
				e.printStackTrace();
			}
			// Drops the references so the finished thread holds no socket or streams.
			client = null;
			request = null;
			response = null;
		}

		
		private void returnFrame() throws Exception{
			returnFile("frame.html");
		}
		
		/**
		 * Hands the current index and DOM to the view creator and writes the document it returns;
		 * selectedOnly is passed through unchanged.
		 */
		private void returnXHTML(boolean selectedOnly) throws Exception {
			DOMSource source = sources[currentSourceIndex];
			Document doc = (Document)source.getNode();
			Document outputDocument = viewCreator.modifyDocument(currentSourceIndex, doc, selectedOnly);
			writeDocument(outputDocument);

		}
		
		/**
		 * Builds the side panel: one clickable entry per source, whose click calls anchorClicked
		 * from page.js with "page?index=i" (the current one blue, the others gray), followed by
		 * the view-option checkboxes.
		 */
		private void returnPages() throws Exception {
			Document doc = documentBuilder.newDocument();
			Element htmlElement = doc.createElementNS(null, "html");
			doc.appendChild(htmlElement);

			Element headElement = doc.createElementNS(null, "head");
			htmlElement.appendChild(headElement);

			Element styleElement = doc.createElementNS(null, "style");
			headElement.appendChild(styleElement);
			styleElement.setAttributeNS(null, "type", "text/css");
			styleElement.appendChild(doc.createTextNode("\n"
					+ "div { margin: 5pt; font-family: sansserif; font-size: 9pt; }\n"
					+ ".title { font-size: 11pt; font-weight: bold; margin-top: 10pt; margin-bottom: 5pt;}\n"
			));
			
			Element scriptElement = doc.createElementNS(null, "script");
			headElement.appendChild(scriptElement);
			scriptElement.setAttributeNS(null, "type", "text/javascript");
			scriptElement.setAttributeNS(null, "src", "page.js");
			scriptElement.appendChild(doc.createTextNode(" "));
			
			Element bodyElement = doc.createElementNS(null, "body");
			htmlElement.appendChild(bodyElement);

			Element titleDivElement = doc.createElementNS(null, "div");
			bodyElement.appendChild(titleDivElement);
			titleDivElement.setAttributeNS(null, "class", "title");
			titleDivElement.appendChild(doc.createTextNode( MessageCreator.createMessage("inlinexbrl.labelInlineXBRLDocuments")  + ":"));
			
			
			int len = sources.length;
			for(int i = 0; i < len; i++){
				// Sources without a system id are labelled by 1-based position, e.g. the first
				// becomes "Inline XBRL document 1"; the others show the file name of their
				// unescaped id.
				String name = sources[i].getSystemId();
				if(name == null){
					name = "Inline XBRL document " + (i + 1);
				}
				else{
					name = URIUtils.getFileName(URIUtils.getUnescapedSystemId(name));
				}
				
				Element div_Element = doc.createElementNS(null, "div");
				bodyElement.appendChild(div_Element);
				
				Element spanElement = doc.createElementNS(null, "span");
				div_Element.appendChild(spanElement);
				spanElement.appendChild(doc.createTextNode(name));
				spanElement.setAttributeNS(null, "onclick", "anchorClicked(this, 'page?index=" + i + "')");
				spanElement.setAttributeNS(null, "class", "page");

				if(currentSourceIndex == i){
					spanElement.setAttributeNS(null, "style", "color: blue;  cursor : pointer;");					
				}
				else{
					spanElement.setAttributeNS(null, "style", "color: gray;  cursor : pointer;");										
				}
			}
			
			Element divElement = doc.createElementNS(null, "div");
			bodyElement.appendChild(divElement);
			divElement.setAttributeNS(null, "class", "title");
			divElement.appendChild(doc.createTextNode(MessageCreator.createMessage("inlinexbrl.labelViewOptions") + ":"));

			
			// Each checkbox navigates to changeoption with the negated current value, so a click
			// toggles it; for example, with highlighting on the link carries
			// highlightEnabled=false.
			String script = "window.location.href='changeoption?highlightEnabled=" + !viewCreator.getViewSetting().isEnabled() + "'";
			Element divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelHighlightTags"), script, viewCreator.getViewSetting().isEnabled(), true);
			bodyElement.appendChild(divElement1);

			// While highlighting is off, the remaining options are shown disabled but keep their
			// stored values.
			boolean enabled = viewCreator.getViewSetting().isEnabled();
			script = "window.location.href='changeoption?showLabel=" + !viewCreator.getViewSetting().isElementVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowConceptLabel"), script, viewCreator.getViewSetting().isElementVisible(), enabled);
			bodyElement.appendChild(divElement1);
			
			script = "window.location.href='changeoption?showContextId=" + !viewCreator.getViewSetting().isContextIdVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowContextId"), script, viewCreator.getViewSetting().isContextIdVisible(), enabled);
			bodyElement.appendChild(divElement1);
			
			script = "window.location.href='changeoption?showUnitId=" + !viewCreator.getViewSetting().isUnitIdVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowUnitId"), script, viewCreator.getViewSetting().isUnitIdVisible(), enabled);
			bodyElement.appendChild(divElement1);
			
			script = "window.location.href='changeoption?showPeriod=" + !viewCreator.getViewSetting().isPeriodVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowPeriod"), script, viewCreator.getViewSetting().isPeriodVisible(), enabled);
			bodyElement.appendChild(divElement1);
			
			script = "window.location.href='changeoption?showAttrs=" + !viewCreator.getViewSetting().isAttrsVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowAttrs"), script, viewCreator.getViewSetting().isAttrsVisible(), enabled);
			bodyElement.appendChild(divElement1);

			script = "window.location.href='changeoption?showHidden=" + !viewCreator.getViewSetting().isHiddenFactsVisible() + "'";
			divElement1 = createCheckBoxElement(doc, MessageCreator.createMessage("inlinexbrl.labelShowHidden"), script, viewCreator.getViewSetting().isHiddenFactsVisible(), enabled);
			bodyElement.appendChild(divElement1);


			writeDocument(doc);
		}
		
		/**
		 * Keys not listed are ignored, and any value other than "true" in any case (for example
		 * "yes") sets the option false; values are not URL-decoded.
		 */
		private void changeOption(String query) throws Exception{
			InlineTagViewSetting vs = viewCreator.getViewSetting();
			Map paramMap = parseParameters(query);
			Iterator it = paramMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				if("highlightEnabled".equals(key)){
					vs.setEnabled("true".equalsIgnoreCase(value));
				}
				else if("showLabel".equals(key)){
					vs.setElementVisible("true".equalsIgnoreCase(value));
				}
				else if("showContextId".equals(key)){
					vs.setContextIdVisible("true".equalsIgnoreCase(value));
				}

				else if("showUnitId".equals(key)){
					vs.setUnitIdVisible("true".equalsIgnoreCase(value));
				}

				else if("showPeriod".equals(key)){
					vs.setPeriodVisible("true".equalsIgnoreCase(value));
				}

				else if("showAttrs".equals(key)){
					vs.setAttrsVisible("true".equalsIgnoreCase(value));
				}
				else if("showHidden".equals(key)){
					vs.setHiddenFactsVisible("true".equalsIgnoreCase(value));
				}
			}
			returnPages();
		}
		
		/**
		 * The label appears both as the value attribute and as a text child of the input; a
		 * disabled box cannot be clicked, so its script never runs.
		 */
		private Element createCheckBoxElement(Document doc, String label, String script, boolean checked, boolean enabled){
			Element div_Element = doc.createElementNS(null, "div");

			Element inputElement = doc.createElementNS(null, "input");
			div_Element.appendChild(inputElement);
			inputElement.setAttributeNS(null, "type", "checkbox");
			inputElement.setAttributeNS(null, "value", label);
			inputElement.setAttributeNS(null,  "onclick", script);
			
			if(checked){
				inputElement.setAttributeNS(null, "checked", "checked");				
			}
			if(!enabled){
				inputElement.setAttributeNS(null, "disabled", "disabled");				
			}
			inputElement.appendChild(doc.createTextNode(label));
			return div_Element;
		}

		
		
		/**
		 * Editor selection is fired through invokeLater so it runs on the Swing event thread. An
		 * itemid that matches no fact still gets the OK reply, while a missing itemid writes
		 * nothing before run closes the socket.
		 */
		private void selectFact(String query)
				throws UnsupportedEncodingException {
			Map paramMap = parseParameters(query);
			String hashCodeString = (String) paramMap.get("itemid");
			if (hashCodeString != null) {
				Item item = factMap
						.getFactByFactHashcode(hashCodeString);
				if (item != null) {
					final UserElementModel model = new UserElementModel();
					model.setUserElement(item);
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							editor.getModelSelectionManager().fireModelSelectionChanged(InlineXBRLHttpd.this, model);
						}
					});
					
				}
				String inputValue = "<result>OK</result>";
				response.setStatus("200", "OK");
				response.setContentType("text/xml; charset=utf-8");
				response.setHeader("Pragma", "no-cache");
				response.setHeader("Cache-Control", "no-cache");
				response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
				response.writeHeader();
				OutputStream os = response.getOutputStream();
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(os,
						"utf-8"));
				writer.print(inputValue);
				writer.flush();
			}
		}
		
		/**
		 * A missing or unknown code passes null item and element to the detail creator, which
		 * decides what to render.
		 */
		private void returnFactDetail(String query) throws Exception{
			Map paramMap = parseParameters(query);
			Item item = null;
			Element element = null;
			
			String factId = (String)paramMap.get("code");
			if(factId != null){
				item = factMap.getFactByFactHashcode(factId);
				if(item != null){
					element = factMap.getIXElementByItem(item);
				}
			}
			
			Document doc = factDetailHTMLCreator.createFactDetailHTML(item, element);
			writeDocument(doc);
		}


		/**
		 * A missing index (parseInt(null) throws), a non-number or an out-of-range value is
		 * swallowed and no response is written; for example index=2 with three sources switches to
		 * the third.
		 */
		private void changePage(String query)throws UnsupportedEncodingException {
			Map paramMap = parseParameters(query);
			String text = (String) paramMap.get("index");
			
			try{
				int pageIndex = Integer.parseInt(text);
				
				if(pageIndex >= 0 && pageIndex < sources.length){
					currentSourceIndex = pageIndex;
					ignorePolling();
					returnXHTML(false);
				}
			}catch(Exception e){

			}
		}


		/**
		 * Answers 404 with a localized message; the path is escaped before it goes into the HTML.
		 */
		private void returnEmpty(String path)
				throws UnsupportedEncodingException {
			response.setStatus("404", "Error");
			response.setContentType("text/html; charset=utf-8");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
			response.writeHeader();
			OutputStream os = response.getOutputStream();
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(os,
					"utf-8"));
			writer.println("<html><body>"
					+ MessageCreator.createMessage("inlinexbrl.errCannotAccess",
							new String[] { XMLUtils.escapeTextValue(path) })
					+ "</body></html>");
			writer.flush();
		}

		/**
		 * Splits on '&' and then on the first '='; tokens without '=' are dropped, a repeated key
		 * keeps the last value, and nothing is URL-decoded. For example "a=1&b=x=y&c" gives a=1
		 * and b=x=y.
		 */
		private Map parseParameters(String query) {
			Map ret = new HashMap(5);
			if (query != null) {
				StringTokenizer st = new StringTokenizer(query, "&");
				while (st.hasMoreTokens()) {
					String paramValue = st.nextToken();
					int eqIndex = paramValue.indexOf('=');
					if (eqIndex != -1) {
						ret.put(paramValue.substring(0, eqIndex),
								paramValue.substring(eqIndex + 1));
					}
				}
			}
			return ret;

		}

		/**
		 * A query without a file parameter produces no response body.
		 */
		private void returnFileByQuery(String query)
				throws UnsupportedEncodingException {
			Map paramMap = parseParameters(query);
			String filename = (String) paramMap.get("file");
			if (filename != null) {
				returnFile(filename);
			}
		}

		/**
		 * Registered names are served from memory with their stored type; any other path must pass
		 * isRelativeToBase and is then resolved against the current source's system id and
		 * streamed.
		 */
		private void returnFile(String path)
				throws UnsupportedEncodingException {
			String contentType = fileManager.getContentType(path);
			if (contentType == null) {
				if (!isRelativeToBase(path)) {
					returnEmpty(path);
					return;
				}
				if(currentSourceIndex >= 0 && currentSourceIndex < sources.length){
					String basePath = sources[currentSourceIndex].getSystemId();
					String absPath = URIUtils.toAbsoluteURIString(basePath, path);
					returnUserFile(absPath, path);
					return;
				}
				else{
					returnEmpty(path);
					return;
				}
			} else {
				response.setStatus("200", "OK");
				response.setContentType(contentType);
				response.writeHeader();
				OutputStream os = response.getOutputStream();
				try {
					fileManager.writeFile(os, path);
					os.flush();
				} catch (IOException e) {
				}
			}
		}

		/**
		 * Checks both the raw and the URL-decoded form. It rejects a leading slash, any ".."
		 * segment, or a colon before the first slash. For example "%2e%2e/x" decodes to "../x" and
		 * "C:/x" has a colon first, so both fail, while "img/a:b.png" passes. A decoding error
		 * also rejects.
		 */
		private boolean isRelativeToBase(String path) {
			String[] forms = new String[2];
			forms[0] = path.replace('\\', '/');
			try {
				forms[1] = URLDecoder.decode(forms[0], "utf-8").replace('\\', '/');
			} catch (Exception e) {
				return false;
			}
			for (int i = 0; i < forms.length; i++) {
				String p = forms[i];
				if (p.startsWith("/") || p.matches("(.*/)?\\.\\.(/.*)?")) {
					return false;
				}
				int colon = p.indexOf(':');
				int slash = p.indexOf('/');
				if (colon != -1 && (slash == -1 || colon < slash)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Local files are opened by their unescaped path and anything else through URL.openStream;
		 * no content type is set. On an IOException the 404 names the requested path, not the
		 * resolved one.
		 */
		private void returnUserFile(String path, String pathForExceptionHandling) {
			InputStream page_is = null;
			try {
				if(URIUtils.isLocalFile(path)){
					page_is = new BufferedInputStream(new FileInputStream(URIUtils.getUnescapedSystemId(path)));
				}
				else{
					URL url = new URL(path);
					page_is = new BufferedInputStream(url.openStream());
				}
				response.setStatus("200", "OK");
				response.writeHeader();
				OutputStream os = new BufferedOutputStream(response
						.getOutputStream());
				// Byte-at-a-time copy, with both streams buffered.
				for (int j = page_is.read(); j != -1; j = page_is.read()) {
					os.write(j);
				}
				os.flush();
			} catch (IOException e) {
				try {
					returnEmpty(pathForExceptionHandling);
				} catch (UnsupportedEncodingException e1) {
				}
			} finally {
				if (page_is != null) {
					try {
						page_is.close();
					} catch (IOException e) {
					}
				}
			}

		}


		/**
		 * Long poll: waits with no timeout, so the thread stays blocked until reload,
		 * ignorePolling or dispose notifies; an interrupt just continues.
		 */
		private void eventPolling() throws UnsupportedEncodingException {
			try {
				synchronized(pollingLock){
					pollingLock.wait();
				}
			} catch (InterruptedException e) {
			}
			// Ignored wake-ups answer 404 with an empty body.
			if(ignorePolling){
				response.setStatus("404", "NG");
				response.setContentType("text/xml; charset=utf-8");
				response.setHeader("Pragma", "no-cache");
				response.setHeader("Cache-Control", "no-cache");
				response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
				response.writeHeader();
				OutputStream os = response.getOutputStream();
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(os,
						"utf-8"));
				writer.flush();
				return;						
			}
			// Marks this event as consumed, so a poll woken later without a new reload answers
			// 404.
			ignorePolling = true;
			
			// The default answer is "!reload"; with a pointer and a pending page change, the first
			// document holding the highlighted element wins, e.g. "page?index=2" for the third,
			// and if none holds it the answer stays "!reload".
			String targetPage = "!reload";
			if(pointer != null){
				if(changePage){
					
					changePage = false;
					int len = sources.length;
					for(int i = 0; i < len; i++){
						DOMSource source = sources[i];
						if(viewCreator.containsHightlightElement(i, (Document)source.getNode())){
							targetPage = "page?index=" + i;
							break;
						}
					}
				}
			}
			else{
				targetPage = "!reload";
			}
			
			response.setStatus("200", "OK");
			response.setContentType("text/xml; charset=utf-8");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
			response.writeHeader();
			OutputStream os = response.getOutputStream();
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(os,
					"utf-8"));
			writer.print(targetPage);
			writer.flush();

		}

		/**
		 * Reads the stream to its end and closes it; on an IOException it returns whatever bytes
		 * were read before the failure.
		 */
		private byte[] loadFile(InputStream is) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				for (int j = is.read(); j != -1; j = is.read()) {
					baos.write(j);
				}
				is.close();
			} catch (IOException e) {
				System.err.println("Failed to load CSS : " + e.getMessage());
			}
			return baos.toByteArray();
		}

		/**
		 * Serializes the DOM as HTML without an XML declaration and sends it as UTF-8 with an
		 * exact Content-Length.
		 */
		public void writeDocument(Document doc) throws Exception {
			try {
				Transformer transformer = XMLUtils.createCopyTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
						"yes");
				Element bodyElement = (Element) doc.getElementsByTagName(
						"body").item(0);


				// Placeholder text keeps empty non-void elements from being
				// serialized as self-closing tags; it is stripped afterwards.
				String EMTPTY_MARK = "!*@*!";
				// HTML void elements stay empty, so only these may be written as self-closing
				// tags.
				Set emptyTagNames = new HashSet();
				emptyTagNames.add("base");
				emptyTagNames.add("meta");
				emptyTagNames.add("link");
				emptyTagNames.add("hr");
				emptyTagNames.add("br");
				emptyTagNames.add("basefont");
				emptyTagNames.add("param");
				emptyTagNames.add("img");
				emptyTagNames.add("area");
				emptyTagNames.add("input");
				emptyTagNames.add("isindex");
				emptyTagNames.add("col");

				// The "*" list holds elements only, so the text nodes appended below do not change
				// its length.
				NodeList list = doc.getElementsByTagName("*");
				int len = list.getLength();
				for (int i = 0; i < len; i++) {
					Element e = (Element) list.item(i);
					String name = e.getLocalName().toLowerCase();
					if (!emptyTagNames.contains(name)) {
						Node child = e.getFirstChild();
						if (child == null) {
							e.appendChild(doc.createTextNode(EMTPTY_MARK));
						}
					}

				}

				StringWriter sw = new StringWriter();
				Source xmlSource = new DOMSource(doc);
				StreamResult result = new StreamResult(sw);
				transformer.transform(xmlSource, result);
				String xmlText = sw.toString();
				String mark = EMTPTY_MARK;
				int offset = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Copies the text between successive marks, so "<p>" mark "</p>" becomes "<p></p>"
				// and the serialized empty element keeps its closing tag.
				for (;;) {
					int index = xmlText.indexOf(mark, offset);
					if (index == -1) {
						baos.write(xmlText.substring(offset).getBytes("utf-8"));
						break;
					} else {
						baos
								.write(xmlText.substring(offset, index)
										.getBytes("utf-8"));
					}
					offset = index + mark.length();
				}

				byte[] output = baos.toByteArray();
				response.setStatus("200", "OK");
				response.setContentType("text/html; charset=utf-8");
				// Length is the UTF-8 byte count, which differs from the character count for
				// non-ASCII text.
				response.setContentLength(output.length);
				response.setHeader("Pragma", "no-cache");
				response.setHeader("Cache-Control", "no-cache");
				response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
				response.writeHeader();
				DataOutputStream os = new DataOutputStream(response
						.getOutputStream());
				os.write(output, 0, output.length);
				os.flush();
			} catch (java.io.FileNotFoundException e) {
				error("404", "Not Found");
			} catch (SecurityException e) {
				error("403", "Forbidden :not enough access rights" + e);
			}
		}

		/**
		 * Writes the status header and a one-line body with the code and message, then closes the
		 * client socket; the previous line.separator value is put back afterwards.
		 */
		public void error(String code, String msg) {
			log("error: code = " + code + "  msg = " + msg);
			response.setStatus(code, msg);
			response.writeHeader();
			PrintWriter ps = new PrintWriter(response.getOutputStream());
			String newline = System.getProperty("line.separator");
			System.setProperty("line.separator", "\r\n");
			ps.println(code + " " + msg);
			ps.println();
			ps.flush();
			System.setProperty("line.separator", newline);
			try {
				client.close();
			} catch (IOException e) {
				System.out.println("Error while getting socket streams.." + e);
			}
		}

		/**
		 * Logs only when a DEBUG system property is set, whatever its value.
		 */
		private void log(String log) {
			if (System.getProperty("DEBUG") == null) {
				return;
			}
			StringBuffer out = new StringBuffer();
			out.append(client.getInetAddress().getHostAddress());
			out.append(" - ");
			out.append(new GregorianCalendar().getTime().toString());
			out.append(" : ");
			out.append(log);
			System.err.println(out.toString());
		}
	}

	/**
	 * In-memory store of class-path resources keyed by short name, each read once at registration.
	 */
	private class FileManager {
		private Map fileContents = new HashMap();
		private Map contentTypeMap = new HashMap();

		/**
		 * An unregistered key writes nothing.
		 */
		public void writeFile(OutputStream os, String key) throws IOException {
			byte[] content = (byte[]) fileContents.get(key);
			if (content != null) {
				os.write(content);
			}
		}

		public String getContentType(String key) {
			return (String) contentTypeMap.get(key);
		}

		/**
		 * The array is sized by available() and filled with readFully; a resource that is missing
		 * or fails to read leaves the key unregistered, since both maps are filled only after the
		 * read succeeds.
		 */
		public void registerFile(String key, String path, String contentType) {
			InputStream is = null;
			try {
				is = InlineXBRLHttpd.class.getResourceAsStream(path);
				if (is != null) {
					byte[] bytes = new byte[is.available()];
					DataInputStream dis = new DataInputStream(is);
					dis.readFully(bytes);
					fileContents.put(key, bytes);
					contentTypeMap.put(key, contentType);
				}
			} catch (IOException e) {

			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}
	
}
