/*
 * Holds the shared state for versioning components: namespace, system-id and XLink role, arcrole
 * and resource-role maps, two schema validators, a registry of component factories by type, a
 * table of accepted events, a loading-depth counter, a QName cache and a scratch DOM document.
 * Components reach it through their InnerInformation reference and read or change it in place. The
 * schema corpus lives inside each validator, so its getters and setters go through the validator.
 * Calls to startLoading and endLoading must be balanced. After deserialization, the transient
 * document is rebuilt empty.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.util.QNameCache;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.w3c.dom.Document;

public final class InnerInformation implements Serializable {

	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -8478980234191999673L;

	/**
	 * namespace URIs
	 */
	private final URIMap m_uriMap = new URIMap();
	
	/**
	 * system ids
	 */
	private final SystemIdMap m_sysIdMap = new SystemIdMap();

	/**
	 * role
	 */
    private final URIMap m_roleMap = new URIMap();
    
    /**
     * arcrole
     */
    private final URIMap m_arcroleMap = new URIMap();
    
    /**
     * resourceRole
     */
    private final URIMap m_resroleMap = new URIMap();
	
	/**
	 * XMLSchema validator
	 */
	private final SchemaValidator m_validator = new SchemaValidator();
	
	/**
	 * XMLSchema validator for general links
	 */
	private final SchemaValidator m_validatorForGNL = new SchemaValidator(true);
	
	/**
	 * component type to component factory
	 */
	private final Map<VersioningComponent.VersioningComponentType, VersioningComponentFactory> m_ctToCfMap = 
		new HashMap<VersioningComponent.VersioningComponentType, VersioningComponentFactory>();
	
	/**
	 * accepted event
	 */
	private final Map<String, Map<String, Boolean>> m_acceptedEvtMap = 
		new HashMap<String, Map<String,Boolean>>();
	
	/**
	 * non-empty while loading
	 */
	private final Stack<String> m_isLoading = new Stack<String>();
	
	/**
	 * Unlike the other fields, this one is not final, so setQNameCache can swap in another cache
	 * that later callers will see.
	 */
	private QNameCache m_qnCache = new QNameCache();

    /**
     * Document
     */
    private transient Document document = XMLUtils.newDocument();

	public final URIMap getNamespaceURIMap() {
		return m_uriMap;
	}
	
	public final SystemIdMap getSystemIdMap() {
		return m_sysIdMap;
	}
	
    public final URIMap getXLinkRoleMap() {
        return m_roleMap;
    }

    public final URIMap getArcroleMap() {
        return m_arcroleMap;
    }

    public final URIMap getResourceRoleMap() {
        return m_resroleMap;
    }

	public SchemaValidator getSchemaValidator() {
		return m_validator;
	}

	/**
	 * Reads the corpus held by the general validator, so a corpus set here is the one that
	 * validator uses.
	 */
	public SchemaCorpus getSchemaCorpus() {
		return m_validator.getSchemaCorpus();
	}

	public void setSchemaCorpus(SchemaCorpus schemaCorpus) {
		m_validator.setSchemaCorpus(schemaCorpus);
	}

	public SchemaValidator getSchemaValidatorForGNL() {
		return m_validatorForGNL;
	}

	public SchemaCorpus getSchemaCorpusForGNL() {
		return m_validatorForGNL.getSchemaCorpus();
	}

	public void setSchemaCorpusForGNL(SchemaCorpus schemaCorpusForGNL) {
		m_validatorForGNL.setSchemaCorpus(schemaCorpusForGNL);
	}

	/**
	 * A second registration for the same type replaces the first; getComponentFactory returns null
	 * for a type with no factory.
	 */
	public void addComponentFactory(VersioningComponent.VersioningComponentType ct, VersioningComponentFactory cf) {
		m_ctToCfMap.put(ct, cf);
	}

	public VersioningComponentFactory getComponentFactory(VersioningComponent.VersioningComponentType ct) {
		return m_ctToCfMap.get(ct);
	}

	/**
	 * Gives three outcomes: TRUE, FALSE, or null when the namespace or the local name was never
	 * set. For example, after setAcceptedEvent(ns, "a", false), asking for (ns, "a") gives FALSE,
	 * while (ns, "b") gives null.
	 */
	public Boolean isAcceptedEvent(String namespaceURI, String localName) {
		Map<String, Boolean> tmp = m_acceptedEvtMap.get(namespaceURI);
		return (tmp != null ? tmp.get(localName) : null);
	}

	public void setAcceptedEvent(String namespaceURI, String localName, boolean isAcceptedEvent) {
		// Creates the per-namespace map on the first entry for that namespace; a repeat call for
		// the same name overwrites the earlier value.
		Map<String, Boolean> tmp = m_acceptedEvtMap.get(namespaceURI);
		if(tmp == null) {
			tmp = new HashMap<String, Boolean>();
			m_acceptedEvtMap.put(namespaceURI, tmp);
		}
		tmp.put(localName, isAcceptedEvent);
	}

	/**
	 * The stack only serves as a nesting counter, and its pushed values carry no meaning. After
	 * start, start, end, the code still counts as loading.
	 */
	public boolean isLoading() {
		return !m_isLoading.isEmpty();
	}

	public void startLoading() {
		m_isLoading.push("");
	}

	/**
	 * Throws EmptyStackException if it is called more often than startLoading.
	 */
	public void endLoading() {
		m_isLoading.pop();
	}

	public QNameCache getQNameCache() {
		return m_qnCache;
	}

	public void setQNameCache(QNameCache cache) {
		m_qnCache = cache;
	}

	public Document getDocument() {
		return this.document;
	}
	
	/**
	 * The document field is transient, and field initializers do not run when a Serializable class
	 * is deserialized, so without this step the field would be null. A fresh empty document is
	 * made after the default fields are read.
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.document = XMLUtils.newDocument();
	}

}
