package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Object for handling the extract inline XBRL document.<br>
 */
class InlineXBRLExtractor {

	/** Message collection class.<br> */
	private static final MessageCreator mesCreator
        = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");
    
    /** Management object for a Tuple.<br> */
    private TupleManager tupleManager;

    /** System property that turns off the duplicate elements check.<br> */
    private String SKIP_DUPLICATE_ELEMENTS_CEHCK = "skipDuplicateElementsCheck";

    /** Namespace URI of the inline XBRL document.<br> */
    private String ixbrlNsURI;
	
    /**
     * Store inline XBRL element and the value after applying the text transformation.<br>
     * 1. If it found elements of same fact, list up them
     * 2. Confirm whether this elements are duplicated to target
     * 3. The elements to be confirmed contain only numeric value, it converts to the value of the smallest decimals,
     *    and confirm them as the same or not.
     */
	private final void checkDuplicateElements(int factType, String factName, List matchedElement, boolean isNonNumeric) throws InlineXBRLException {
		// keyList maps each grouping key to a map from inline XBRL element to its transformed
		// value.
		HashMap keyList = new HashMap();
		boolean isDuplicateElement = analyzeDuplicateElements(factType, factName, matchedElement, keyList, isNonNumeric);
		// The property is read on every call, after the grouping is built. When it is "true" in
		// any letter case, neither warnings nor information messages are raised.
		boolean isSkip = "true".equalsIgnoreCase(System.getProperty(SKIP_DUPLICATE_ELEMENTS_CEHCK));
		if (isDuplicateElement && !isSkip) {
			Iterator values = keyList.values().iterator();
			while (values.hasNext()) {
				HashMap value = (HashMap)values.next();
				boolean isError = false;
				// A group holding a single element is not a duplicate and yields no message.
				if (value.size() > 1) {
					Iterator hasMap = value.entrySet().iterator();
					// Only the first entry the HashMap yields decides which comparison applies to
					// the whole group, because the grouping key does not hold the element's local
					// name.
					Map.Entry entry = (Map.Entry)hasMap.next();
					// separate nonFraction from the other facts
					if (!"nonFraction".equals(((Node)entry.getKey()).getLocalName())) {
						// if non numeric or fraction
						hasMap = value.entrySet().iterator();
						// Values compare as exact strings, so "" from a nil fact differs from any
						// text, and "3/4" differs from "6/8".
						String preVal = null;
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String newVal = (String)entry.getValue();
							if (preVal == null) {
								preVal = newVal;
							} else {
								if (!preVal.equals(newVal)) {
									isError = true;
									break;
								}
							}
						}
					} else {
						// if nonFraction
						// (1)Get minimum decimals among the set
						hasMap = value.entrySet().iterator();
						// The smallest decimals in the group sets the precision for every member,
						// for example decimals -3 and -6 give -6 for both values. An absent
						// decimals attribute reads as an empty string, which fails parsing and is
						// ignored along with INF.
						int decimalsMin = 0;
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String dec = ((Element)entry.getKey()).getAttributeNS(null, "decimals");
							if (dec != null && !dec.equals("INF")) {
								try {
									int intDec = Integer.parseInt(dec);
									if (intDec < decimalsMin) {
										decimalsMin = intDec;
									}
								} catch (NumberFormatException e) {
									// Don't compare if decimals is invalid
								}
							}
						}
						// (2)Compare the values converted with the decimals found by (1)
						hasMap = value.entrySet().iterator();
						BigDecimal preVal = null;
						String decimal = Integer.toString(decimalsMin);
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String newStrVal = (String)entry.getValue();
							try {
								// new BigDecimal("") throws NumberFormatException, so nil facts
								// (value "") and text such as "1,000" drop out of the comparison
								// instead of raising a warning.
								BigDecimal newVal = InstanceUtils.convertDecimal(new BigDecimal(newStrVal), decimal, 4);
								if (preVal == null) {
									preVal = newVal;
								} else {
									// BigDecimal.equals also compares scale, so 1.0 and 1.00 count
									// as different here; two values match only when the conversion
									// gives them the same scale.
									if (!preVal.equals(newVal)) {
										isError = true;
										break;
									}
								}
							} catch (NumberFormatException e) {
								// If value is invalid, don't compare
							}
						}
					}
					
					// After the loops, entry holds the last element visited, or the one where a
					// mismatch stopped the loop. The group shares contextRef, unitRef and target
					// up to surrounding whitespace, so any member serves for the message. The name
					// reported is that element's raw prefixed value.
					String[] attr = getInlineXbrlElementAttribute((Element)entry.getKey());
					String[] params = new String[]{factName, attr[0], attr[1]};
					int code = 0;
					String description = null;
					if (isError) {
						code = 4102;
						description = mesCreator.createMessage(code, params);
						// getAttributeNS gives an empty string for an absent attribute, so unitRef
						// and target are appended only when present.
						if (attr[2] != null && attr[2].length() > 0) {
							description += ", @unitRef='" + attr[2] + "'";
						}
						if (attr[3] != null && attr[3].length() > 0) {
							description += ", @target='" + attr[3] + "'";
						}
						
						// The warning carries the element-to-value map so every conflicting value
						// can be shown. The information message below carries only the set of
						// elements.
						Object[] exceptionInfo = {value};
						warning(new InlineXBRLException(code, description, exceptionInfo, (String)null));
					} else {
						code = 20481;
						description = mesCreator.createMessage(code, params);
						if (attr[2] != null && attr[2].length() > 0) {
							description += ", @unitRef='" + attr[2] + "'";
						}
						if (attr[3] != null && attr[3].length() > 0) {
							description += ", @target='" + attr[3] + "'";
						}
						Object[] exceptionInfo = {value.keySet()};
						information(new InlineXBRLException(code, description, exceptionInfo, (String)null));
					}
				}
			}
		}
	}
	
    /**
     * Groups the facts by name, context, unit, target and parent tuple into the output map.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factName Fact kind (nonFraction, nonNumeric or fraction)
     * @param matchedElement List of the facts to check.
     * @param keyList HashMap to output.
     * @return boolean Whether it is a duplicated element or not
     */
    private final boolean analyzeDuplicateElements(int factType, String factName, List matchedElement, HashMap keyList) {
    	// Language is left out of the key here.
    	return analyzeDuplicateElements(factType, factName, matchedElement, keyList, false);
    }
	
    /**
     * Groups the facts by name, context, unit, target and parent tuple into the output map.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factName Fact kind (nonFraction, nonNumeric or fraction)
     * @param matchedElement List of the facts to check.
     * @param keyList HashMap to output.
     * @param isNonNumeric true to include xml:lang in the key
     * @return boolean Whether it is a duplicated element or not
     */
    private final boolean analyzeDuplicateElements(int factType, String factName, List matchedElement, HashMap keyList, boolean isNonNumeric) {
    	boolean isDuplicateElement = false;
        int elementCount = matchedElement.size();
        for (int elementIndex = 0; elementIndex < elementCount; elementIndex++) {
        	Object factElement = matchedElement.get(elementIndex);
        	Element elem = getInlineXbrlElement(factType, factElement);
        	String value = getTransformedValue(factType, factName, factElement);
        	// exclude the elements without a value
        	if (value != null) {
        		String key = getHashKeyForCheckingDuplicateElements(elem, isNonNumeric);
        		// The flag turns true only when a second element joins an existing key. Values are
        		// stored per element, so the same element seen twice overwrites its own entry.
        		if (keyList.containsKey(key)) {
        			HashMap valueInfo = (HashMap)keyList.get(key);
        			valueInfo.put(elem, value);
        			isDuplicateElement = true;
        		} else {
        			HashMap element = new HashMap();
        			element.put(elem, value);
        			keyList.put(key, element);
        		}
        	}
        }
		return isDuplicateElement;
    }

    /**
     * Gets the inline XBRL element from an element of matched list.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factElement Element of the matched list
     * @return Inline XBRL element
     */
    private final Element getInlineXbrlElement(int factType, Object factElement) {
    	Element elem = null;
		// In a pair, index 1 holds the inline XBRL element and index 0 the XBRL element it
		// produced. Every pair list in this class uses this layout.
		if (factType == 0) {
			Element[] matched = (Element[])factElement;
			elem = matched[1];
		} else {
			// HashSet order is undefined, so the set should hold a single Element. The result is
			// null when it holds none.
			Iterator factIterator = ((HashSet)factElement).iterator();
			while (factIterator.hasNext()) {
				Object matched = factIterator.next();
				if (matched instanceof Element) {
					elem = (Element)matched;
					break;
				}
			}
		}
		return elem;
    }
    
    /**
     * Gets the value which applied specified transformation of inline XBRL format.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param name Fact kind (nonFraction, nonNumeric or fraction)
     * @param factElement Element of the matched list
     * @return Value of post transformation of inline XBRL format
     */
    private final String getTransformedValue(int factType, String name, Object factElement) {
    	String value = null;
		if (factType == 0) {
			Element matched = ((Element[])factElement)[0];
			if (matched == null) {
				return null;
			} else {
				String nil = matched.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
				// Both lexical forms of xsd:boolean true count as nil. Nil facts get an empty
				// string, so they still group and compare unequal to any non-empty value.
				if ("true".equals(nil) || "1".equals(nil)) {
					value = "";
				} else if (name == "nonFraction" || name == "nonNumeric"){
					// get text as it is.
					value = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(matched);
				} else if (name == "fraction"){
					// The numerator and denominator are searched as descendants in the XBRL
					// instance namespace, and exactly one of each is required. Numerator 3 and
					// denominator 4 give "3/4", with no reduction.
					NodeList numerators = matched.getElementsByTagNameNS("http://www.xbrl.org/2003/instance", "numerator");
					if (numerators.getLength() != 1) {
						return null;
					}
					Element numerator = (Element)numerators.item(0);
					NodeList denominators = matched.getElementsByTagNameNS("http://www.xbrl.org/2003/instance", "denominator");
					if (denominators.getLength() != 1) {
						return null;
					}
					Element denominator = (Element)denominators.item(0);
                    String numText = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numerator);
                    String denoText = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominator);
					value = numText + "/" + denoText;
				}
			}
		} else {
			Iterator factIterator = ((HashSet)factElement).iterator();
			while (factIterator.hasNext()) {
				Object matched = factIterator.next();
				// Only the first InstanceElement in the set is read. The fraction text is built
				// numerator first, as in the DOM branch, so both branches yield the same "n/d"
				// form.
				if (matched instanceof InstanceElement) {
					InstanceElement instanceElement = (InstanceElement)matched;
					if (((UserElement)instanceElement).isNil()) {
						value = "";
					} else if (name == "nonFraction"){
						value = ((NumericItem)instanceElement).getSpecifiedValue();
					} else if (name == "nonNumeric"){
						value = ((NonNumericItem)instanceElement).getSpecifiedValue();
					} else if (name == "fraction"){
						BigDecimal den = ((NumericItem)instanceElement).getDenominator();
						BigDecimal num = ((NumericItem)instanceElement).getNumerator();
						value = num.toString() + "/" + den.toString();
					}
					break;
				}
			}
		}
		return value;
    }
    
    /**
     * Get the name that added namespace url to local name.<br>
     * <br>
     * @param localName Local name
     * @param nsURI Namespace URI
     * @return Added fully-qualified name.
     */
    private final String getUniversalName(String localName, String nsURI){
    	String uName = null;
    	if (nsURI == null || nsURI.length() <= 0) {
    		uName = localName;
    	} else {
    		// This is Clark notation: local name Sales in namespace N gives "{N}Sales". A null or
    		// empty namespace leaves the bare local name.
    		uName = "{" + nsURI + "}" + localName;
    	}
    	return uName;
    }
    
    /**
     * Gets the hash key of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @return inline XBRL Hash key of elements
     */
    private final String getHashKeyForCheckingDuplicateElements(Element ixbrlElement) {
    	// Language is left out of the key here.
    	return getHashKeyForCheckingDuplicateElements(ixbrlElement, false);
    }
    
    /**
     * Gets the hash key of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @param isNonNumeric true to include xml:lang in the key
     * @return inline XBRL Hash key of elements
     */
    private final String getHashKeyForCheckingDuplicateElements(Element ixbrlElement, boolean isNonNumeric) {
    	StringBuilder keyBuffer = new StringBuilder();
    	String key = null;
    	
    	// The prefix is resolved to its namespace so two prefixes bound to one namespace give the
    	// same key. An unprefixed name is looked up with an empty prefix.
    	String name = ixbrlElement.getAttributeNS(null, "name");
    	if (name != null && name.length() > 0) {
			int nameSplitIndex = name.indexOf(':');
			String localName = null;
			String qName = null;
			if (nameSplitIndex == -1) {
			    localName = name;
			    qName = "";
			} else {
			    qName = name.substring(0, nameSplitIndex);
			    localName = name.substring(nameSplitIndex + 1);
			}
			name = getUniversalName(localName, com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(ixbrlElement, qName));
    	}
    	// Absent attributes read as empty strings, so trim never sees null, and a missing unitRef
    	// keys the same as an empty one.
    	String contextRef = ixbrlElement.getAttributeNS(null, "contextRef").trim();
    	String unitRef = ixbrlElement.getAttributeNS(null, "unitRef").trim();
    	String target = ixbrlElement.getAttributeNS(null, "target").trim();
    	
    	String parentHashCode = null;
    	// The parent tuple's hash code keeps facts under different tuples apart. Facts outside any
    	// tuple share the text "null" in this slot.
    	Element parent = tupleManager.getParentElement(ixbrlElement);
    	if (parent != null) {
    		parentHashCode = Integer.toString(parent.hashCode());
    	}
    	
    	if (isNonNumeric) {
        	String lang = getLangAttribute(ixbrlElement);
        	// Key layout is name|contextRef|unitRef|target|lang|parent, for example
        	// "{N}Note|c1|||en|null". Language is added only for nonNumeric facts, so the same
        	// text in two languages is not a duplicate.
        	keyBuffer.append(name).append('|').append(contextRef).append('|').append(unitRef).append('|').append(target).append('|').append(lang).append('|').append(parentHashCode);
    	} else {
        	keyBuffer.append(name).append('|').append(contextRef).append('|').append(unitRef).append('|').append(target).append('|').append(parentHashCode);
    	}
    	key = keyBuffer.toString();
    	return key;
	}
    
    /**
     * Gets the nearest xml:lang of the element or its ancestors.<br>
     */
    private String getLangAttribute(Element element) {
        // The walk stops at the first non-element parent, such as the document node. With no
        // xml:lang on the element or any ancestor, the result is an empty string, which keys like
        // any other language.
        Node n = element;
        do {
            if (((Element)n).hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang")) {
                return ((Element)n).getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
            }
            n = n.getParentNode();
        } while (n != null && n.getNodeType() == Node.ELEMENT_NODE);
        return "";
    }

    /**
     * Gets the attribute of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @return Attribute of inline XBRL element (Name,contextRef,unitRef,target)
     */
    private final String[] getInlineXbrlElementAttribute(Element ixbrlElement) {
		String target = ixbrlElement.getAttributeNS(null, "target");
		String name = ixbrlElement.getAttributeNS(null, "name");
		String contextRef = ixbrlElement.getAttributeNS(null, "contextRef");
		String unitRef = ixbrlElement.getAttributeNS(null, "unitRef");
		// Callers read the slots by index in the order name, contextRef, unitRef, target. Values
		// here are not trimmed, unlike in the grouping key.
		String[] attr = {name, contextRef, unitRef, target};
		return attr;
    }

    /**
     * Notification of Context.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
	private final void notifyContext(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            // Handlers receive the inline XBRL element first and its XBRL element second. A pair
            // missing either side is skipped without notice.
            if (pair[1] != null && pair[0] != null) {
                handler.context(pair[1], pair[0]);
            }
        }
    }

    /**
     * Notification of Unit.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
    private final void notifyUnit(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.unit(pair[1], pair[0]);
            }
        }
    }

    /**
     * Notification of Roleref.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
	private final void notifyRoleRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.roleRef(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Arcroleref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyArcroleRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.arcroleRef(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Schemaref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifySchemaRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.schemaRef(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Linkbaseref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyLinkbaseRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.linkbaseRef(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Fraction.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyFraction(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.fraction(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of NonFraction.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyNonFraction(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.nonFraction(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of NonNumeric.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyNonNumeric(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.nonNumeric(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Tuple.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyTuple(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.tuple(pair[1], pair[0]);
            }
        }
	}

	/**
	 * Notification of Context.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyContext(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Context context = null;
            // The set is expected to hold one DOM element and one Context. If more than one of a
            // kind is present, the last one iterated wins, and an incomplete set is skipped.
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Context) {
                    context = (Context)o;
                }
            }
            if (element != null && context != null) {
                handler.context(element, context);
            }
        }
	}

	/**
	 * Notification of Unit.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyUnit(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Unit unit = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Unit) {
                    unit = (Unit)o;
                }
            }
            if (element != null && unit != null) {
                handler.unit(element, unit);
            }
        }
	}

	/**
	 * Notification of Fraction item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyFraction(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NumericItem) {
                    item = (NumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.fraction(element, item);
            }
        }
	}

	/**
	 * Notification of NonFraction item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyNonFraction(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NumericItem) {
                    item = (NumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.nonFraction(element, item);
            }
        }
	}

	/**
	 * Notification of NonNumeric item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyNonNumeric(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NonNumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NonNumericItem) {
                    item = (NonNumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.nonNumeric(element, item);
            }
        }
	}

	/**
	 * Notification of Tuple item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyTuple(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Tuple item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Tuple) {
                    item = (Tuple)o;
                }
            }
            if (element != null && item != null) {
                handler.tuple(element, item);
            }
        }
	}

	/**
	 * Notification of Footnote.<br>
	 * <br>
     * @param handler Document handler
	 * @param factEleForFootnote Map (Key: footnote element, Value: list of inline XBRL elements)
     * @param ownedContextList List of matched pairs to search.
     * @param ownedUnitList List of matched pairs to search.
     * @param ownedFractionList List of matched pairs to search.
     * @param ownedNonFractionList List of matched pairs to search.
     * @param ownedFootnoteList List of footnote pairs to notify.
	 */
	private final void notifyFactsWithFootnote(InlineXBRLDocumentResultHandler handler,
			HashMap factEleForFootnote, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList, List ownedFootnoteList) {
        int mapCount = ownedFootnoteList.size();
        for (int i = 0; i < mapCount; i++) {
            Element[] pair = (Element[])ownedFootnoteList.get(i);
            Element ownerElement = pair[1];
            Element footnote = pair[0];
            
            // Every footnote in ownedFootnoteList needs a list in factEleForFootnote. facts and
            // nonNumerics stay parallel: a fact with no match keeps its place with null in the
            // second array.
            List factList = (List)factEleForFootnote.get(footnote);
            List list = new ArrayList();
            List nonNumericList = new ArrayList();
            int factCount = factList.size();
            for (int j = 0; j < factCount; j++) {
				Element ele = (Element)factList.get(j);
				Element nonNumeric = getMatchedXbrlFact(ele, ownedContextList, ownedUnitList, ownedFractionList, ownedNonFractionList);
				list.add(ele);
				nonNumericList.add(nonNumeric);
			}
            Element[] facts = (Element[])list.toArray(new Element[list.size()]);
            Element[] nonNumerics = (Element[])nonNumericList.toArray(new Element[nonNumericList.size()]);
            handler.factsWithFootnote(ownerElement, facts, footnote, nonNumerics);
        }
    }

    /**
     * Extract the XBRL element matched to the inline XBRL element from the lists of matched pairs.<br>
     * <br>
     * @param ele inline XBRL element
     * @param ownedContextList List of matched pairs to search.
     * @param ownedUnitList List of matched pairs to search.
     * @param ownedFractionList List of matched pairs to search.
     * @param ownedNonFractionList List of matched pairs to search.
     * @return Matched XBRL element, or null if none
     */
    private final Element getMatchedXbrlFact(Element ele, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList) {
        // Matching is by object identity, searching contexts, units, fractions, then nonFractions,
        // and the first hit wins. nonNumeric and tuple pairs are not searched, so their facts give
        // null.
        int ownedContextLength = ownedContextList.size();
        for (int index = 0; index < ownedContextLength; index++) {
            Element[] pair = (Element[])ownedContextList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedUnitLength = ownedUnitList.size();
        for (int index = 0; index < ownedUnitLength; index++) {
            Element[] pair = (Element[])ownedUnitList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedFractionLength = ownedFractionList.size();
        for (int index = 0; index < ownedFractionLength; index++) {
            Element[] pair = (Element[])ownedFractionList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedNonFractionLength = ownedNonFractionList.size();
        for (int index = 0; index < ownedNonFractionLength; index++) {
            Element[] pair = (Element[])ownedNonFractionList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        return null;
    }
    
    /**
     * Notification of Footnote.<br>
     * Notify document handler that the XBRL fact has FootNote.<br>
     * <br>
     * @param handler Instance Document handler
     * @param factEleForFootnote Map (Key: footnote element, Value: list of inline XBRL elements)
     * @param ownedContextList List of matched sets to search.
     * @param ownedUnitList List of matched sets to search.
     * @param ownedFractionList List of matched sets to search.
     * @param ownedNonFractionList List of matched sets to search.
     * @param ownedFootnoteList List of footnote sets to notify.
     */
    private final void notifyFactsWithFootnote(InlineXBRLInstanceResultHandler handler, HashMap factEleForFootnote, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList, List ownedFootnoteList) {
    	
    	List idList = new ArrayList();
    	int mapCount = ownedFootnoteList.size();
        for (int i = 0; i < mapCount; i++) {
           Iterator pairIt = ((HashSet)ownedFootnoteList.get(i)).iterator();
        	Element footnote = null;
        	Footnote ownerElement = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                	footnote = (Element)o;
                } else if (o instanceof Footnote) {
                	ownerElement = (Footnote)o;
                }
            }
            
            // inline XBRL 1.1: notify each footnote id only once
            if (footnote != null && "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
                // The once-only rule holds within one call. For any other namespace URI, every
                // footnote set is notified, repeated ids included.
                String id = footnote.getAttributeNS(null, "id");
                if (idList.contains(id)) {
                    continue;
                } else {
                    idList.add(id);
                }
            }
            
            List factList = (List)factEleForFootnote.get(footnote);
        	List list = new ArrayList();
            List instanceFactList = new ArrayList();
            int factCount = factList.size();
            for (int j = 0; j < factCount; j++) {
				Element ele = (Element)factList.get(j);
				InstanceElement instanceEle = getMatchedInstanceElement(ele, ownedContextList, ownedUnitList, ownedFractionList, ownedNonFractionList);
				// Facts with no matched instance element are dropped from both lists together, so
				// facts and instanceElements stay parallel and of equal length.
				if (instanceEle != null) {
				    list.add(ele);
				    instanceFactList.add(instanceEle);
				}
			}
            
            Element[] facts = (Element[])list.toArray(new Element[list.size()]);
            InstanceElement[] instanceElements = (InstanceElement[])instanceFactList.toArray(new InstanceElement[instanceFactList.size()]);
            handler.factsWithFootnote(footnote, facts, ownerElement, instanceElements);
        }
    }

}
