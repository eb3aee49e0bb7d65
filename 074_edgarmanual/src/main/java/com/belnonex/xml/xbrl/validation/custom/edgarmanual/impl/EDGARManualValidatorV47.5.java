package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Checks Inline XBRL documents against the EDGAR manual rules of section 5.2.5, working on the
 * parsed DOM. Each check reports what it finds through reportError and returns false if its rule
 * failed.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {

    /**
     * Empty until getDeiPrefix finds a dei schema.
     */
    private String usDeiURI = "";

    private static HashSet tagsDisallowed;


    //5.2.5.0
    private boolean checkEM_5_2_5_0(final Document doc) {
        // Check the root element, the standard namespace prefixes and the presence of inline XBRL elements
        boolean valid = true;

        // The root is the first element child of the document, so a doctype, comments or
        // processing instructions before it are skipped.
        final NodeList children = doc.getChildNodes();
        Element root1 = null;
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    root1 = (Element)children.item(i);
                    break;
                }
            }
        }
        
        // A document with no element returns false without reporting anything.
        if (root1 == null) {
            return false;
        }
        
        String ns = root1.getNamespaceURI();
        String lName = root1.getLocalName();
        // Both the local name and the namespace must match, so an html root in another namespace
        // fails here.
        if ((!"html".equals(lName)) || (!"http://www.w3.org/1999/xhtml".equals(ns))) {
        	if (ns == null) {
        		ns = "";
        	} 
        	if (lName == null) {
        		lName = "";
        	}
            // Nulls are replaced so the message receives empty strings.
            this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {lName,ns}), new Object[] {root1}, 1);
            valid = false;
        } else {
        	if ("html".equals(lName)) {
        		root1.getPrefix();
        		// xhtml must be the default namespace; any prefix on html is an error.
        		if (root1.getPrefix() != null) {
                    this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
                    	MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"), new Object[] {root1}, 1);
                    valid = false;
        		}
        		if (root1.hasAttributes()) {
        			final NamedNodeMap nmap = root1.getAttributes();
        			for (int i = 0 ; i < nmap.getLength() ; i++){
        				Node att = nmap.item(i);
        				// For a declaration such as xmlns:ix="...", the attribute's local name is
        				// the prefix and its value is the namespace URI. This checks that each
        				// standard namespace declared on the root is bound to its standard prefix;
        				// declarations on other elements are not checked. lName and ns are reused
        				// here and no longer hold the root's names.
        				lName = att.getLocalName();
        				ns = att.getNodeValue();
        				if ("http://www.xbrl.org/2013/inlineXBRL".equals(ns)) {
        					if (!"ix".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		                    MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(ns)) {
        					if (!"ixt".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		                    MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(ns)) {
        					if (!"ixt-sec".equals(lName)) {
        						this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
        		        			MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"), new Object[] {root1}, 1);
        		                valid = false;
        					}
        				}
        			}
        		}
        	}
        	// This is checked only when the root is a valid xhtml html element. "*" matches any
        	// local name, so any element in the inline XBRL namespace counts.
        	final NodeList ixNodes = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*"); 	
        	if ((ixNodes == null) || (ixNodes.getLength() < 1)) {
                this.reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".", 
                		MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"), new Object[] {doc}, 1);
                valid = false;    		
        	}
        }
        return valid;
    }

    //5.2.5.3
    private boolean checkEM_5_2_5_3(final Document doc) {
        boolean valid = true;
        
        final NodeList metas = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
        if (metas.getLength() > 0) {
        	int use = metas.getLength();
            for (int i = 0; i < use; i++) {
                final Element e = (Element) metas.item(i);
                final String content = e.getAttribute("content");
                boolean isOK = true;
                e.getAttribute("http-equiv");
                // A meta passes if its content contains "text/html" anywhere, case-sensitively. A
                // missing content attribute reads as "" and fails. Every failing meta is reported.
                if (!content.contains("text/html")) {
                    isOK = false;
                }
                if (!isOK) {
                    valid = false;
                    this.reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.", 
                    		MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"), new Object[] {e}, 1);
                }
            }
        } else {
            // Having no meta element at all is also an error, reported with no location.
            valid = false;
            this.reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"), null, 1);
        }
        return valid;
    }

    //5.2.5.7
    private boolean checkEM_5_2_5_7(final Document doc) {
        boolean valid = true;
        final NodeList tables = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
        
        Element err = null;
        if (tables.getLength() > 1) {
            // Index 0 is skipped on purpose. The list is in document order and a table's ancestors
            // come before it, so the first table can never sit inside another. The scan runs from
            // the last table backwards and stops at the first nested one it finds, which is the
            // only one reported.
            for (int i = tables.getLength()-1; i > 0; i--) {
                err = (Element) tables.item(i);
                Node parent = err.getParentNode();
                while ((parent != null) && !parent.getLocalName().equals("html")) {
                    if (parent.getLocalName().equals("table")) {
                        valid = false;
                        break;
                    }
                    parent = parent.getParentNode();
                }
                if (!valid) {
                    break;
                }
            }
        }
        if (!valid) {
            this.reportError("5.2.5.7", "No nested TABLE tags.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"), new Object[] {err}, 1);
        }
        return valid;
    }

    //5.2.5.8
    private boolean checkEM_5_2_5_8(final Document doc) {
        boolean valid = true;
        
        final NodeList anchors = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
        if(anchors != null) {
        	for(int i = 0, limit = anchors.getLength(); i < limit; i++) {
        		final Node anchor = anchors.item(i);
        		final String href = anchor.getAttributes().getNamedItem("href") != null ? anchor.getAttributes().getNamedItem("href").getNodeValue() : null;
        		// Only anchors without href are restricted.
        		if(href != null) {
        			continue;
        		}
                Node parent = anchor.getParentNode();
                while ((parent != null) && !parent.getLocalName().equals("html")) {
                	final String lName = parent.getLocalName();
                	// div and body ancestors are passed over. The first other ancestor below html
                	// ends the walk with a single report for this anchor.
                	if("div".equals(lName) || "body".equals(lName)) {
                		parent = parent.getParentNode();
                	} else {
                		valid = false;
                		final String parentName = parent.getNodeName();
                        this.reportError("5.2.5.8", "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.", 
                        		MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[] {parentName}), new Object[] {parent}, 2);
                		break;
                	}
                }
        	}
        }
        return valid;
    }

    //5.2.5.11
    private boolean checkEM_5_2_5_11(final Document doc) {
		boolean valid = true;

		final NodeList tuples = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		// Any tuple or fraction breaks the rule. Each kind is reported once, located at the whole
		// list.
		if((tuples != null) && (tuples.getLength() > 0)) {
			valid = false;
            this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"), new Object[] {tuples}, 1);
		}

		final NodeList fractions = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if((fractions != null) && (fractions.getLength() > 0)) {
			valid = false;
            this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
            		MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"), new Object[] {fractions}, 1);
		}

		return valid;
	}

    //5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
    private boolean checkEM_5_2_5_5__6__9__11__13(final Document doc) {
		return this.traversalForCheckEM_5_2_5_5__6__9__11__13(doc.getChildNodes());
	}

    /**
     * Recursive walk over element nodes only, so recursion depth follows the document's nesting. A
     * failure anywhere in a subtree makes the result false, but the walk continues so every
     * violation is reported. Each sub-rule runs only when its section is selected.
     */
    private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(final NodeList children) {
		if(children == null) {
			return true;
		}

		boolean valid = true;
		for(int i = 0 ; i < children.getLength() ; i++) {
			final Node node = children.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				final String lName = node.getLocalName();
				//[5.2.5.5]
				if(this.getValidationOption().isTargetSection("5.2.5.5")) {
					// Matched by local name alone, in any namespace.
					if(lName.equals("dd") || lName.equals("cite")) {
						valid = false;
						this.reportError("5.2.5.5", "The error is detected during schema validation of Inline XBRL.", 
								MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[] {lName}), new Object[] {node}, 1);						
					}
				}
				//[5.2.5.6]
				if(this.getValidationOption().isTargetSection("5.2.5.6")) {
					if(tagsDisallowed.contains(lName)) {
						valid = false;
						this.reportError("5.2.5.6", "HTML tags that are not allowed in Inline XBRL Documents.", 
								MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[] {lName}), new Object[] {node}, 1);
					}
				}

				final NamedNodeMap attrs = node.getAttributes();
				if(attrs != null) {
					//[5.2.5.11]
	                if(this.getValidationOption().isTargetSection("5.2.5.11")) {
	                	// Looked up by qualified name, so only the literal "xml:base" is found.
	                	final Node xmlBase = attrs.getNamedItem("xml:base");
	                	if(xmlBase != null) {
	                		valid = false;
	                		final String nName = node.getNodeName();
	                		final String value = xmlBase.getNodeValue();
	                		this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
	        		        		MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[] {nName,value}), new Object[] {node}, 1);
	                	}
	                	final Node target = attrs.getNamedItem("target");
	                	final String nsuri = node.getNamespaceURI();
	                	// target is disallowed only on elements in the inline XBRL namespace.
	                	if((target != null) && (nsuri != null) && nsuri.equals("http://www.xbrl.org/2013/inlineXBRL")) {
	                		valid = false;
	                		final String nName = node.getNodeName();
	                		final String value = target.getNodeValue();
	                		this.reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", 
	        		        		MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[] {nName,value}), new Object[] {node}, 1);
	                	}
	                }
	                //[5.2.5.9]
	                if(this.getValidationOption().isTargetSection("5.2.5.9")) {
	                	final Node rel = attrs.getNamedItem("rel");
	                	if(rel != null) {
	                		final String nodelName = node.getLocalName();
	                		// rel and rev are allowed only on elements whose local name is a, in
	                		// any namespace.
	                		if(!nodelName.equals("a")) {
	                			valid = false;
	                			this.reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.", 
	            						MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rel", node.getNodeName()}), new Object[] {node}, 1);
	                		}
	                	}

	                	final Node rev = attrs.getNamedItem("rev");
	                	if(rev != null) {
	                		final String nodelName = node.getLocalName();
	                		if(!nodelName.equals("a")) {
	                			valid = false;
	                			this.reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.", 
	            						MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rev", node.getNodeName()}), new Object[] {node}, 1);
	                		}
	                	}
	                }
				}
				//[5.2.5.13]
				final Element e = (Element) node;
				if(this.getValidationOption().isTargetSection("5.2.5.13")) {
					// Checked on every element, not just the root.
					if(e.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
						valid = false;
						this.reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".", 
								MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"), new Object[] {e}, 2);
					}
				}
				// Failures in descendants propagate up through this result.
				if(!this.traversalForCheckEM_5_2_5_5__6__9__11__13(node.getChildNodes())) {
					valid = false;
				}
			}
		}

		return valid;
	}

    //5.2.5.10
    private boolean checkEM_5_2_5_10(final Source source, final Document doc) {
		boolean valid = true;

		{
			boolean isOK = true;
			final NodeList imgs = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
			Element errElement = null;
			String href = null;
			if(imgs != null) {
				for(int i = 0, limit = imgs.getLength() ; i < limit ; i++) {
					errElement = (Element) imgs.item(i);
					// getAttribute returns "" when src is absent, so such an image fails the
					// extension test and is reported with an empty value. Any "/" also fails, so
					// each src must be a plain file name ending in .jpeg, .jpg or .gif, compared
					// after lower-casing. Only the first failing image is reported.
					href = errElement.getAttribute("src").toLowerCase();
					if(href.contains("/")) {
						isOK = false;
						break;
					} else if(href.endsWith(".jpeg") || href.endsWith(".jpg") || href.endsWith(".gif")) {
						;
					} else {
						isOK = false;
						break;
					}
				}
			}
			if(!isOK) {
				valid = false;
				this.reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents", 
						MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[] {href}), new Object[] {errElement}, 1);					
			}
		}
		
		{
			final NodeList links = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
			if(links != null) {
				for(int i = 0, limit = links.getLength(); i < limit; i++) {
					Element errElement = (Element) links.item(i);
					String href = "";
					String docbase;
					// The document's system id is the base for resolving hrefs. "." is used when
					// it is null or cannot be read.
					try {
						docbase = source.getSystemId();
					} catch (Exception e) {
						docbase = ".";
					}
					if(docbase == null) {
						docbase = ".";
					}
					final Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr2(docbase, errElement);
					if((attrs != null) && attrs.length > 0) {
						valid = false;
						// Each offending attribute gets its own report, and all are located at the
						// link element.
						for(Attr attr : attrs) {
							this.reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents", 
									MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[] {attr.getNodeValue()}), new Object[] {errElement}, 1);
						}
					}
				}
			}
		}

		return valid;
	}

    //5.2.5.14
    private boolean checkEM_5_2_5_14(final Document doc, final Instance instance) {
		boolean valid = true;

		// Collect the facts inside ix:hidden elements
		final Map cash1 = new HashMap();
		final Map cash2 = new HashMap();
		final Map cash3 = new HashMap();
		final Map cash4 = new HashMap();
		
		final String deiPrefix = this.getDeiPrefix(instance) + ":";
		final NodeList hiddens = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if(hiddens != null) {
			for(int i = 0, numi = hiddens.getLength(); i < numi; i++) {
				final Node node = hiddens.item(i);
				final Element hidden = (Element) node;
				String[] factTags = {"nonFraction", "nonNumeric"};
				for(String tag : factTags) {
					final NodeList children = hidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", tag);
					Element e = null;
					for(int j = 0, numj = children.getLength(); j < numj; j++) {
						e = (Element) children.item(j);
						final String id = e.getAttributeNS(null, "id").trim();
						final String name = e.getAttributeNS(null, "name").trim();
						final String nil = e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();
						// deiPrefix is the dei prefix plus a colon. If no dei schema is found it
						// is just ":", no fact name matches, and no fact is treated as dei.
						if(name.startsWith(deiPrefix)) {
							// Hidden dei facts are exempt from the reference rules. Only those
							// with an id are kept; a dei fact without an id is ignored.
							if(id != null && id.length() > 0) {
								cash1.put(id, e);
							}
						} else {
							if("true".equals(nil)) {
								if(id != null && id.length() > 0) {
									cash2.put(id, e);
								} else {
									// A fact without an id is keyed by a made-up string so it is
									// still kept. References are matched by id, so this entry
									// stays in the map and is reported below as unreferenced.
									cash2.put("NoId"+e.toString(), e);
								}
							} else {
								// A non-nil fact that could be shown through a transformation must
								// not be hidden, so it is reported here whether or not anything
								// references it. It is kept only so that a reference to its id is
								// not also reported as not found.
								if(this.isEligibleForTransformation(e, instance)) {
									if(id != null && id.length() > 0) {
										cash4.put(id, e);
									}
									valid = false;
									this.reportError("5.2.5.14", "Hidden element restriction.", 
											MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform", new String[] {name, e.getAttribute("contextRef")}), new Object[] {e}, 2);
								} else {
									if(id != null && id.length() > 0) {
										cash3.put(id, e);
									} else {
										cash3.put("NoId"+e.toString(), e);
									}									
								}
							}
						}
					}
				}
			}
		}

		// refs maps each referenced id to the list of nodes that refer to it. elems maps an id to
		// the element whose name and contextRef appear in messages.
		final NodeList children = doc.getChildNodes();
		final HashMap refs = new HashMap();
		final HashMap elems = new HashMap();
		this.getSecIxHiddenReferenceElemetsWithIdMap(children, refs, elems);

		final String[] refIds = (String[])refs.keySet().toArray(new String[] {});
		new ArrayList();
		for(String refid : refIds) {
			final List nodes = (List) refs.get(refid);
			// An id referenced more than once is reported, but matching below still runs, so the
			// fact counts as referenced.
			if(nodes.size() > 1) {
				valid = false;
				final Element erroElement = (Element) elems.get(refid);
				String name = "";
				String contextRef = "";
				if(erroElement != null) {
					name = erroElement.getAttribute("name");
					contextRef = erroElement.getAttribute("contextRef");
				}
				this.reportError("5.2.5.14", "Hidden element restriction.", 
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences", new String[] {name, contextRef}), new Object[] {nodes}, 2);
			}
			// Referenced dei and transformable facts are left in place, while referenced nil and
			// other facts are removed. After this loop, cash2 and cash3 hold only facts that
			// nothing references.
			if(cash1.containsKey(refid) || cash4.containsKey(refid)) {
				continue;
			} else {
				if(cash2.containsKey(refid)) {
					cash2.remove(refid);
				} else if(cash3.containsKey(refid)) {
					cash3.remove(refid);
				} else {
					// The reference names an id that matches no hidden fact at all.
					valid = false;
					if(nodes.size() >= 1) {
						reportError("5.2.5.14", "Hidden element restriction.", 
							MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound", new String[] {refid}), new Object[] {nodes}, 1);
					}
				}
			}
		}
		
		// This must run after the matching loop, which removes every referenced entry.
		if(cash2.size() > 0) {
			valid = false;
			final String[] idsnil = (String[])cash2.keySet().toArray(new String[] {});
			for(int i = 0 , max = idsnil.length ; i < max ; i++) {
				final Element e = (Element) cash2.get(idsnil[i]);
				final String name = e.getAttribute("name");
				final String contextRef = e.getAttribute("contextRef");
				reportError("5.2.5.14", "Hidden element restriction.", 
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced", new String[] {name, contextRef}), new Object[] {cash2.get(idsnil[i])}, 2);
			}
		}
		
		if(cash3.size() > 0) {
			valid = false;
			final String[] idsnaiqnr = (String[])cash3.keySet().toArray(new String[] {});
			for(int i = 0 , max = idsnaiqnr.length ; i < max ; i++) {
				final Element e = (Element) cash3.get(idsnaiqnr[i]);
				final String name = e.getAttribute("name");
				final String contextRef = e.getAttribute("contextRef");
				reportError("5.2.5.14", "Hidden element restriction.", 
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced", new String[] {name, contextRef}), new Object[] {cash3.get(idsnaiqnr[i])}, 2);
			}
		}
		
		return valid;
	}

	/**
	 * Returns the prefix of the dei target namespace; if several schemas match, the last one wins.
	 * As a side effect, stores that namespace in usDeiURI. Returns "" when none matches.
	 */
	private String getDeiPrefix(final Instance instance) {
		String out = "";
		final XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		for(int i = 0, limit = schemas.size(); i < limit; i ++) {
			final XMLSchema aSchema = (XMLSchema) schemas.get(i);
			final String tns = aSchema.getTargetNamespace();
			if((tns != null) && this.isUsDeiURI(tns)) {
				this.usDeiURI = tns;
				out = aSchema.getNamespacePrefix(tns);
			}
		}
		return out;
	}
}
