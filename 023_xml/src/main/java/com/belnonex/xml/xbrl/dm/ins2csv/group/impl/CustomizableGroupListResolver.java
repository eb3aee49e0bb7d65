/*
 * Resolves context and unit group lists for an instance. It uses groups built from a loaded
 * settings document when one exists, and otherwise a shared default resolver that makes one group
 * per context or unit. The constructor prepares a namespace-aware parser and an identity
 * transformer. loadSettings passes them to DMUtils.getDocument and builds ElementGroups from the
 * resulting document. Until loadSettings succeeds, both resolve methods return the default
 * grouping; after that, m_groups is used for every instance.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.ElementGroups;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * カスタマイズ情報に基づいてコンテキストやUnitのグループのリストを戻す。
 * カスタマイズ情報がロードされていない場合はデフォルトの対応付けを用いる。
 */
public final class CustomizableGroupListResolver implements GroupListResolver {

	/**
	 * Static, so every resolver of this class falls back to the same default instance.
	 */
	private static final GroupListResolver DEFAULT_GROUP_LIST_RESOLVER = new DefaultGroupListResolver();

	private DocumentBuilder m_parser;

	private Transformer m_transformer;

	/**
	 * Null until loadSettings completes; whether it is null is the only thing that decides between
	 * custom and default grouping.
	 */
	private ElementGroups m_groups;

	public CustomizableGroupListResolver() {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			m_parser = factory.newDocumentBuilder();
			m_transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();

			// The registered handlers ignore every error, fatal error and warning report, so none
			// is printed or logged here.
			m_parser.setErrorHandler(
				new org.xml.sax.ErrorHandler() {
					public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
					}
					public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
					}
					public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
					}
				}
			);
			m_transformer.setErrorListener(
				new javax.xml.transform.ErrorListener() {
					public void error(javax.xml.transform.TransformerException ex) throws javax.xml.transform.TransformerException {
					}
					public void fatalError(javax.xml.transform.TransformerException ex) throws javax.xml.transform.TransformerException {
					}
					public void warning(javax.xml.transform.TransformerException ex) throws javax.xml.transform.TransformerException {
					}
				}
			);
		} catch (Exception ex) {
		}
	}

	/**
	 * インスタンス文書に対応するコンテキストのグループのリストを戻す。
	 *
	 * @param inst 対象のインスタンス文書。
	 *
	 * @return コンテキストのグループのリスト。
	 */
	public ContextGroupList resolveContextGroups(Instance inst) throws MappingProcessorException {
		// Once custom groups are loaded, they apply whichever instance is passed.
		if (null != m_groups) return m_groups.getContextGroups(inst);
		else return DEFAULT_GROUP_LIST_RESOLVER.resolveContextGroups(inst);
	}

	/**
	 * インスタンス文書に対応するUnitのグループのリストを戻す。
	 *
	 * @param inst 対象のインスタンス文書。
	 *
	 * @return Unitのグループのリスト。
	 */
	public UnitGroupList resolveUnitGroups(Instance inst) throws MappingProcessorException {
		// Same choice as for contexts: loaded groups first, otherwise one group per unit.
		if (null != m_groups) return m_groups.getUnitGroups(inst);
		else return DEFAULT_GROUP_LIST_RESOLVER.resolveUnitGroups(inst);
	}

	/**
	 * カスタマイズ情報をロードする。
	 *
	 * @param src カスタマイズ情報を含むXML文書。
	 */
	public void loadSettings(Source src) throws IOException, SAXException, MappingProcessorException {
		// The document is parsed and ElementGroups is fully built before m_groups is replaced, so
		// if either step throws, the settings loaded earlier stay in effect.
		Document doc = DMUtils.getDocument(m_parser, m_transformer, src);
		m_groups = new ElementGroups(doc);
	}

	/**
	 * カスタマイズ情報を用いた対応付けが可能か否かを戻す。
	 *
	 * @param inst カスタマイズ情報を用いて対応付けを行う対象のインスタンス文書。
	 */
	public boolean isCustomGroupList(Instance inst) {
		// The instance is not consulted; the result is true exactly when settings have been
		// loaded.
		return (null != m_groups);
	}
}
