/*
 * Shared helpers for report generation: parameter substitution, error reporting, and creating a
 * table splitter. Text may contain placeholders written as ${name}. resolveParameters replaces
 * each one with the value from a ParameterProvider. The DOM overload does the same for text runs
 * and attribute values in a copied fragment, recursing through resolveNodeListParameters and
 * resolveNodeParameters. The output* methods pass messages to an optional
 * InstanceReportErrorHandler and turn anything the handler throws into an
 * InstanceReportProcessException with code 301. createTableSplitter reads split settings from
 * reporter properties, resolving placeholders in them, and builds a row-size splitter or returns
 * null.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.ParameterProvider;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportRuntimeUtils {

	public static final String PARAM_START = "${";
	public static final String PARAM_END = "}";

	/**
	 * Scans left to right, copying literal text and substituting each ${name}. For "x${n}y" with
	 * the provider returning "1", the result is "x1y". If the value is null, "${n}" is kept as
	 * written. An unclosed "${n" is copied verbatim and ends the scan. The name runs to the first
	 * "}" after it, so "${a${b}}" asks for "a${b" and leaves a trailing "}".
	 */
	public static final String resolveParameters( String value, 
												   Instance targetInstance, 
												   AbstractTableDefinitionInfo tableDefinitionInfo, 
												   ParameterProvider paramProvider, 
												   UserProperties properties, 
												   InstanceReportErrorHandler errorHandler) throws InstanceReportProcessException {
		
		if (value == null || value.indexOf(PARAM_START) == -1) {
			
			// 変数の指定がないので、そのまま返す
			return value;
		}
		

		StringBuffer buf = new StringBuffer();
		int fromIndex = 0;
		int paramStartIndex;
		int startNextFindIndex;
		
		while (fromIndex < value.length()) {
			
			paramStartIndex = value.indexOf(PARAM_START, fromIndex);
			
			if (paramStartIndex == -1) {
				
				buf.append(value.substring(fromIndex));
				break;
				
			} else {
				
				buf.append(value.substring(fromIndex, paramStartIndex));
				
				int paramEndIndex = value.indexOf(PARAM_END, paramStartIndex + PARAM_START.length());
				
				if (paramEndIndex != -1) {
					
					try {
					
						String paramName = value.substring(paramStartIndex + PARAM_START.length(), paramEndIndex);
						
						// With no provider, every placeholder reports an error through the handler
						// and stays in the text unchanged.
						if (paramProvider == null) {
							
							ReportRuntimeUtils.outputError( errorHandler, tableDefinitionInfo, 
									201, 
									InstanceReporterMessageCreator.createMessage("report.process_errorParameterProviderNotSpecified", 
											new Object[] {paramName}) );
							
							buf.append(value.substring(paramStartIndex, paramEndIndex + PARAM_END.length()));

							startNextFindIndex = paramEndIndex + PARAM_END.length();
							
						} else {
							String paramValue = paramProvider.getParameter(targetInstance, tableDefinitionInfo.getName(), paramName, properties);
							
							if (paramValue != null) {
								
								buf.append(paramValue);
								
								startNextFindIndex = paramEndIndex + PARAM_END.length();
								
							} else {
								
								buf.append(value.substring(paramStartIndex, paramEndIndex + PARAM_END.length()));
								
								startNextFindIndex = paramEndIndex + PARAM_END.length();
							}
						}
					} catch (Throwable e) {
						// Any throwable from this step is rethrown as an
						// InstanceReportProcessException with code 301 and the cause's message
						// appended. This includes a provider failure and an exception raised by
						// the error handler.
						throw ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitionInfo, 
								301, 
								InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), e);
					}
					
				} else {
					
					buf.append(value.substring(paramStartIndex));
					break;
				}
			}
			
			// Scanning resumes after the closing brace, so substituted values are never scanned
			// again for placeholders.
			fromIndex = startNextFindIndex;
		}
		return buf.toString();
	}

	/**
	 * Works on a deep copy imported into the same owner document, so the caller's fragment is left
	 * untouched. With a null fragment or no provider, the original is returned as it is and no
	 * placeholders are reported.
	 */
	public static final DocumentFragment resolveParameters( DocumentFragment frag, 
															 Instance targetInstance, 
															 AbstractTableDefinitionInfo tableDefinitionInfo, 
															 ParameterProvider paramProvider, 
															 UserProperties properties, 
															 InstanceReportErrorHandler errorHandler) throws InstanceReportProcessException {
		if (frag != null && paramProvider != null) {
			DocumentFragment dstFrag = (DocumentFragment)frag.getOwnerDocument().importNode(frag, true);
			
			resolveNodeListParameters(dstFrag, dstFrag.getChildNodes(), targetInstance, tableDefinitionInfo, paramProvider, properties, errorHandler);
			
			return dstFrag;
		} else {
			return frag;
		}
	}
	
	/**
	 * Handles one level of children. Consecutive text and CDATA nodes are joined so that a
	 * placeholder split across them is still found. When the joined run contains "${", the run is
	 * replaced by one new plain text node placed where the run ended; runs without placeholders
	 * are left alone. Each element is then processed recursively.
	 */
	private static void resolveNodeListParameters(Node parent, NodeList children, 
												  Instance targetInstance, 
												  AbstractTableDefinitionInfo tableDefinitionInfo, 
												  ParameterProvider paramProvider, UserProperties properties, 
												  InstanceReportErrorHandler errorHandler) throws InstanceReportProcessException {

		StringBuffer textBuf = null;
		Set removeNodes = new HashSet(children.getLength());
		Set textNodes = new HashSet(children.getLength());
		
		// The live NodeList is copied first because insertBefore would shift it. Iterating the
		// snapshot also keeps the newly inserted text nodes from being visited again.
		Node[] nodes = new Node[children.getLength()];
		for (int i = 0, size = children.getLength(); i < size; ++i) {
			nodes[i] = children.item(i);
		}


		for (Node child : nodes) {


			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (textBuf == null) {
					textBuf = new StringBuffer();
				}


				textBuf.append(child.getNodeValue());

				textNodes.add(child);

			} else {


				// Any non-text child closes the current run, so a comment or element between two
				// text pieces keeps them apart.
				if (textBuf != null && textBuf.indexOf(PARAM_START) != -1) {

					String replacedValue = ReportRuntimeUtils.resolveParameters( textBuf.toString(), targetInstance, 
							tableDefinitionInfo, paramProvider, properties, errorHandler );

					removeNodes.addAll(textNodes);

					Node newChild = child.getOwnerDocument().createTextNode(replacedValue);

					parent.insertBefore(newChild, child);
				}

				textBuf = null;
				textNodes.clear();


				resolveNodeParameters( child, targetInstance, 
										tableDefinitionInfo, 
										paramProvider, 
										properties, 
										errorHandler );
			}
		}

		// A run that reaches the end of the children has no following node to insert before, so
		// its replacement is appended.
		if (textBuf != null && textBuf.indexOf(PARAM_START) != -1) {

			String replacedValue = ReportRuntimeUtils.resolveParameters( textBuf.toString(), targetInstance, 
					tableDefinitionInfo, 
					paramProvider, 
					properties, 
					errorHandler );

			removeNodes.addAll(textNodes);

			Node newChild = parent.getOwnerDocument().createTextNode(replacedValue);

			parent.appendChild(newChild);
		}


		// Each node removed here belongs to a run whose replacement has already been inserted, so
		// its text now lives in the new node.
		for (Object removeNode : removeNodes) {

			Node node = (Node)removeNode;

			node.getParentNode().removeChild(node);
		}
	}

	/**
	 * Only elements are handled: first their children, then each attribute value. Other node
	 * types, such as comments or processing instructions, are left as they are.
	 */
	private static void resolveNodeParameters(Node node, 
											   Instance targetInstance, 
											   AbstractTableDefinitionInfo tableDefinitionInfo, 
											   ParameterProvider paramProvider, 
											   UserProperties properties, 
											   InstanceReportErrorHandler errorHandler) throws InstanceReportProcessException {

		
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				Element element = (Element)node;
				
				resolveNodeListParameters(element, element.getChildNodes(), 
						targetInstance,  
						tableDefinitionInfo, 
						paramProvider, 
						properties, 
						errorHandler);


				NamedNodeMap attrs = element.getAttributes();
								
				for (int j = 0, jSize = attrs.getLength(); j < jSize; ++j) {

					Attr attr = (Attr)attrs.item(j);
					
					String nodeName = attr.getNodeName();
					
					// Namespace declarations are skipped, so their URIs are never rewritten.
					if ("xmlns".equals(nodeName) || nodeName.startsWith("xmlns:")) {


					} else {


						String orgValue = attr.getNodeValue();
						String replacedValue;


						replacedValue = ReportRuntimeUtils.resolveParameters( orgValue, targetInstance, 
								tableDefinitionInfo, paramProvider, properties, errorHandler );

						attr.setNodeValue(replacedValue);
					}
				}
				
				break;

			default:
				
				break;
		}
	}
	
	
	/**
	 * The table name is null when no definition is given.
	 */
	public static InstanceReportProcessException createInstanceReportProcessException( AbstractTableDefinitionInfo tableDefinitionInfo, int errorCode, String message ) {
		String tableName = (tableDefinitionInfo != null ? tableDefinitionInfo.getName() : null);
		
		return new InstanceReportProcessException( errorCode, tableName, message );
	}

	public static InstanceReportProcessException createInstanceReportProcessException( AbstractTableDefinitionInfo tableDefinitionInfo, int errorCode, String message, Throwable exception ) {
		String tableName = (tableDefinitionInfo != null ? tableDefinitionInfo.getName() : null);
		
		// The cause's message is appended after " : ". For example, "Failed" with a cause of
		// "boom" gives "Failed : boom".
		if (exception.getMessage() != null) {
			message = message + " : " + exception.getMessage();
		}
		
		return new InstanceReportProcessException( errorCode, tableName, message, exception );
	}
	
	
	/**
	 * Does nothing without a handler. If the handler throws, its exception is wrapped with code
	 * 301.
	 */
	public static void outputMessage( InstanceReportErrorHandler errorHandler, 
			AbstractTableDefinitionInfo tableDefinitionInfo, 
			String msg ) throws InstanceReportProcessException {

		if (errorHandler != null) {

			try {
				errorHandler.message(msg);

			} catch (Throwable e) {

				throw ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitionInfo, 
						301, 
						InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), e);
			}
		}
	}

	/**
	 * Wraps msg as an InstanceReportProcessException with the given code before passing it to the
	 * handler. If the handler throws anything, even that same exception, it is wrapped again with
	 * code 301.
	 */
	public static void outputWarning( InstanceReportErrorHandler errorHandler, 
			AbstractTableDefinitionInfo tableDefinitonInfo, int errorCode, String msg ) throws InstanceReportProcessException {

		if (errorHandler != null) {

			try {
				errorHandler.warning(
						ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitonInfo, errorCode, msg) );

			} catch (Throwable e) {

				throw ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitonInfo, 
						301, 
						InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), e);
			}
		}
	}

	/**
	 * Same wrapping as outputWarning, but the exception goes to the handler's error callback.
	 */
	public static void outputError( InstanceReportErrorHandler errorHandler, 
			AbstractTableDefinitionInfo tableDefinitonInfo, int errorCode, String msg ) throws InstanceReportProcessException {

		if (errorHandler != null) {

			try {
				errorHandler.error(
						ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitonInfo, errorCode, msg) );

			} catch (Throwable e) {

				throw ReportRuntimeUtils.createInstanceReportProcessException(tableDefinitonInfo, 
						301, 
						InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), e);
			}
		}
	}
	
	/**
	 * No table definition is available here, so a handler failure is wrapped without a table name.
	 */
	public static void outputFatalError( InstanceReportErrorHandler errorHandler, 
			InstanceReportProcessException exception ) throws InstanceReportProcessException {
		if (errorHandler != null) {
			try {
				errorHandler.fatalError(exception);
						
			} catch (Throwable e) {
				throw ReportRuntimeUtils.createInstanceReportProcessException(null, 
						301, 
						InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), e);
			}
		}
	}
	
	/**
	 * Returns null when splitMaxSize is missing, not an integer, or not positive. splitMinSize
	 * falls back to 1 when it is missing, cannot be parsed, or is not positive. splitDepth falls
	 * back to -1 when it is missing or cannot be parsed. Example: max "50", min "0", depth "3" and
	 * rootElementVisible "FALSE" give a splitter built with 50, 1 and 2.
	 */
	public static ReportHeaderTableSplitter createTableSplitter(InstanceReporter instanceReporter, Instance targetInstance, InstanceReporterInfo reporterInfo) throws InstanceReportProcessException {
		
		
		// The root counts as visible unless the property equals "false", ignoring case; a missing
		// property counts as visible.
		boolean isRootElementVisible = !"false".equalsIgnoreCase((String)reporterInfo.getProperty("rootElementVisible"));
		

		String splitMaxSize = ReportRuntimeUtils.resolveParameters( (String)reporterInfo.getProperty("splitMaxSize"), 
																targetInstance,   
																reporterInfo.getTableDefinition(),  
																instanceReporter.getParameterProvider(),  
																reporterInfo, 
																instanceReporter.getErrorHandler() );
		
		if (splitMaxSize != null) {
			try {
				int splitMaxSizeValue = Integer.parseInt(splitMaxSize);
				
				if (splitMaxSizeValue <= 0) {
					return null;
				}


				String splitMinSize = ReportRuntimeUtils.resolveParameters( (String)reporterInfo.getProperty("splitMinSize"), 
																			targetInstance,   
																			reporterInfo.getTableDefinition(),  
																			reporterInfo.getParameterProvider(),  
																			reporterInfo,   
																			instanceReporter.getErrorHandler() );
				
				String splitDepth = ReportRuntimeUtils.resolveParameters( (String)reporterInfo.getProperty("splitDepth"), 
																		  targetInstance,   
																		  reporterInfo.getTableDefinition(),  
																		  instanceReporter.getParameterProvider(),  
																		  reporterInfo,   
																		  instanceReporter.getErrorHandler() );
				
				int splitMinSizeValue = 1;
				int splitDepthValue = -1;
				
				try {
					// Integer.parseInt(null) throws NumberFormatException, so an absent setting
					// keeps its default.
					splitMinSizeValue = Integer.parseInt(splitMinSize);
					
					if (splitMinSizeValue <= 0) {
						splitMinSizeValue = 1;
					}
					
				} catch (NumberFormatException e) {
					;
				}

				try {
					splitDepthValue = Integer.parseInt(splitDepth);
					
					// When the root element is hidden, depth is counted one level lower, so 3
					// becomes 2. The default -1 is never adjusted, because this line is only
					// reached after a successful parse.
					if (isRootElementVisible == false) {
						--splitDepthValue;
					}
					
				} catch (NumberFormatException e) {
					;
				}
				
				return new RowSizeReportHeaderTableSplitter(splitMaxSizeValue, splitMinSizeValue, splitDepthValue);
				
			} catch (NumberFormatException e) {
				// Only a failure to parse the max size reaches this handler; the inner settings
				// catch their own parse errors.
				return null;
			}
			
		} else {
			return null;
		}
	}
}
