/*
 * Resolves context and unit groups for an instance from a group definition document once one has
 * been loaded. Until then it delegates to a shared DefaultGroupListResolver, which puts every
 * context and unit in its own group. loadSettings parses the setting source with the parser and
 * transformer made in the constructor and builds ElementGroups from the result. Both resolve
 * methods and isCustomGroupList then switch on whether that object exists.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.ElementGroups;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <code>CustomizableGroupListResolver</code> is a {@link GroupListResolver} implementation that
 * resolves {@link ContextGroupList} and {@link UnitGroupList} according to
 * loaded group definition settings.
 * <br>
 * When no settings have been loaded, {@link DefaultGroupListResolver} is used.
 */
public final class CustomizableGroupListResolver implements GroupListResolver {
	/**
	 * Shared across all instances of this class. DefaultGroupListResolver has no fields, so
	 * sharing carries no state between them.
	 */
	private static final GroupListResolver DEFAULT_GROUP_LIST_RESOLVER = new DefaultGroupListResolver();

	private DocumentBuilder m_parser;
	private Transformer m_transformer;
	private ElementGroups m_groups;

	/**
	 * No-arg constructor.
	 */
	public CustomizableGroupListResolver() {
		m_parser = XMLUtils.newDocumentBuilder();
		m_transformer = XMLUtils.newTransformer();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver#resolveContextGroups(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public ContextGroupList resolveContextGroups(Instance instance) throws MappingProcessorException {
		if (m_groups != null) {
			return m_groups.getContextGroups(instance);
		} else {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveContextGroups(instance);
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver#resolveUnitGroups(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public UnitGroupList resolveUnitGroups(Instance instance) throws MappingProcessorException {
		if (m_groups != null) {
			return m_groups.getUnitGroups(instance);
		} else {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveUnitGroups(instance);
		}
	}

	public void loadSettings(Source setting) throws IOException, SAXException, MappingProcessorException {
		Document doc = DMUtils.getDocument(m_parser, m_transformer, setting);
		// m_groups is assigned only after parsing and construction both succeed. A failing load
		// therefore leaves the earlier settings, or the default behaviour, in place, and a
		// successful second load replaces the first.
		m_groups = new ElementGroups(doc);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver#isCustomGroupList(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public boolean isCustomGroupList(Instance instance) {
		// The instance argument is not consulted; the answer depends only on whether loadSettings
		// has succeeded.
		return m_groups != null;
	}
}
