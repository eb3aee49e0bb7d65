package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLSchema;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLSchemaImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLLinkDeclImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.FLGlobalParameterTreeNode;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.XLinkRoleTreeNode;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableParameterSettingPanel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.AttributeFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TableLink Utilities 
 */
public abstract class TLUtils {
	
	/**
	 * These are schema version codes returned by getSchemaVersion. SCHEMA_OTHER means a table
	 * schema with an unrecognised namespace.
	 */
	public static final short SCHEMA_REC2014	 = 3;
	public static final short SCHEMA_PWD20130828 = 2;
	public static final short SCHEMA_PWD20130517 = 1;
	public static final short SCHEMA_OTHER = 0;
	
	/**
	 * The table namespaces
	 */
	public static final String[] TABLE_LINK_NS_URIS = new String[] {
		"http://xbrl.org/2014/table",						// REC2014
		"http://xbrl.org/PR/2013-12-18/table",				// PR2013-12-18
		"http://xbrl.org/CR/2013-11-13/table",				// CR2013-11-13
		"http://xbrl.org/PWD/2013-08-28/table",
		"http://xbrl.org/PWD/2013-05-17/table",
		"http://xbrl.org/PWD/2013-01-16/table",
		"http://xbrl.org/2011/table" };
	
	/**
	 * This is the generic label resource role and arcrole pair checked by hasRCCode. The arcrole
	 * is also applied to generic header labels in updateOption.
	 */
	public static final String RCCODE_RESROLE = "http://www.eurofiling.info/xbrl/role/rc-code";
	public static final String RCCODE_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";

	/*
	 * Methods for Table
	 */

	/**
	 * Returns the label of the object.
	 *
	 * @param resourceInfo an object whose label is returned
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(ResourceInformation resourceInfo) {
		return getLabel(resourceInfo, (String)null, (String)null);
	}
	
	/**
	 * Returns the label of the object.
	 *
	 * @param resourceInfo an object whose label is returned
	 * @param view a view, or null to get the default label of the given object
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(ResourceInformation resourceInfo, EditorView view) {
		return getLabel(resourceInfo, view, true);
	}

	/**
	 * Returns the label of the object.
	 *
	 * @param resourceInfo an object whose label is returned
	 * @param view a view, or null to get the default label of the given object
	 * @param fallback if <code>false</code>, the default priority based fallback
	 * algorithm is not executed.
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(ResourceInformation resourceInfo, EditorView view, boolean fallback) {
		if (view == null) {
			return getLabel(resourceInfo, (String)null, (String)null, (String)null, fallback);
		}
		
		// With a view, its generic link role, label role and language drive the lookup. Without a
		// view, all three are null.
		return getLabel(resourceInfo, view.getGNLXLinkRole(), view.getGNLLabelRole(), view.getLanguage(), fallback);
	}

	/**
	 * Returns the label of the object for the specified link role and label role.
	 * If there is no such label, returns the default label.
	 * If contained in multiple link roles, returns one of them.
	 *
	 * @param resourceInfo an object whose label is returned
	 * @param linkrole the linkrole, or null to get the default label
	 * @param labelrole a label, or null to get the default label
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(ResourceInformation resourceInfo, String linkrole, String labelrole) {
		return getLabel(resourceInfo, linkrole, labelrole, null);
	}
	
	/**
	 * Returns the label of the object for the specified link role, label role and language.
	 * If there is no such label, returns the default label.
	 * If contained in multiple link roles, returns one of them.
	 *
	 * @param resourceInfo an object whose label is returned
	 * @param linkrole the linkrole, or null to get the default label
	 * @param labelrole a label, or null to get the default label
	 * @param language a language, or null to get the default label
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(ResourceInformation resourceInfo,
			String linkrole, String labelrole, String language) {
		return getLabel(resourceInfo, linkrole, labelrole, language, true);
	}
	
	public static final String getLabel(ResourceInformation resourceInfo,
			String linkrole, String labelrole, String language, boolean fallback) {

		Locale loc = Locale.getDefault();
		// With the default locale ja_JP, locString is "ja-JP" and langString is "ja". A locale
		// with no country gives "ja-", which is still tried as a language code.
		String locString = loc.getLanguage() + "-" + loc.getCountry();
		String langString = loc.getLanguage();

		// Language priority: the given language, then the default locale, then English, then any.
		String[] languages;
		if (language != null) {
			languages = new String[] { language, locString, langString, "en-US", "en", null };
		} else {
			languages = new String[] { locString, langString, "en-US", "en", null };
		}

		String label = findLabelString(resourceInfo, linkrole, labelrole, languages);
		// The search order is: the given link role and label role; then the same label role in any
		// link role; then, if fallback is on, the standard label role in any link role; and
		// finally any label role. With fallback off and a null labelrole, only the first search
		// runs.
		if (label == null && labelrole != null) {
			label = findLabelString(resourceInfo, null, labelrole, languages);
		}
		if (fallback) {
			if (label == null) {
				label = findLabelString(resourceInfo, null, "http://www.xbrl.org/2008/role/label", languages);
			}
			if (label == null) {
				label = findLabelString(resourceInfo, null, null, languages);
			}
		}
		return label;
	}

	/**
	 * Finds the first generic label string in the order of the given languages.
	 */
	private static String findLabelString(ResourceInformation resourceInfo, String linkrole, String labelrole, String[] languages) {
		String label = null;
		// The loop stops at the first language that returns a non-null label. An empty string
		// therefore counts as found and stops the search. The final null entry in the array is
		// always tried last.
		for (int index = 0 ; index < languages.length && label == null ; index++) {
			label = resourceInfo.getGenericLabelAsString(linkrole, labelrole, languages[index]);
		}
		return label;
	}
	
	/*
	 * Methods for GNL
	 */
	/**
	 * Returns the label of the object.
	 *
	 * @param gnl an object whose label is returned
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(GNLLinkObject gnl) {
		return getLabel(gnl, (String)null, (String)null);
	}

	/**
	 * Returns the label of the object.
	 *
	 * @param gnl an object whose label is returned
	 * @param view a view, or null to get the default label of the given object
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(GNLLinkObject gnl, EditorView view) {
		return getLabel(gnl, view, true);
	}

	/**
	 * Returns the label of the object.
	 *
	 * @param gnl an object whose label is returned
	 * @param view a view, or null to get the default label of the given object
	 * @param fallback if <code>false</code>, the default priority based fallback
	 * algorithm is not executed.
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(GNLLinkObject gnl, EditorView view, boolean fallback) {
		if (view == null) {
			return getLabel(gnl, (String)null, (String)null, (String)null, fallback);
		}
		
		return getLabel(gnl, view.getGNLXLinkRole(), view.getGNLLabelRole(), view.getLanguage(), fallback);
	}

	/**
	 * Returns the label of the object for the specified link role and label role.
	 * If there is no such label, returns the default label.
	 * If contained in multiple link roles, returns one of them.
	 *
	 * @param gnl an object whose label is returned
	 * @param linkrole the linkrole, or null to get the default label
	 * @param labelrole a label, or null to get the default label
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(GNLLinkObject gnl, String linkrole, String labelrole) {
		return getLabel(gnl, linkrole, labelrole, null);
	}
	
	/**
	 * Returns the label of the object for the specified link role and label role, and language.
	 * If there is no such label, returns the default label.
	 * If contained in multiple link roles, returns one of them.
	 *
	 * @param gnl an object whose label is returned
	 * @param linkrole the linkrole, or null to get the default label
	 * @param labelrole a label, or null to get the default label
	 * @param language a language, or null to get the default label
	 * @return the label of the object
	 *
	 */
	public static final String getLabel(GNLLinkObject gnl,
			String linkrole, String labelrole, String language) {
		return getLabel(gnl, linkrole, labelrole, language, true);
	}
	
	public static final String getLabel(GNLLinkObject gnl,
			String linkrole, String labelrole, String language, boolean fallback) {

		Locale loc = Locale.getDefault();
		String locString = loc.getLanguage() + "-" + loc.getCountry();
		String langString = loc.getLanguage();
		
		// Language priority: the given language, then the default locale, then English, then any.
		String[] languages;
		if (language != null) {
			languages = new String[] { language, locString, langString, "en-US", "en", null };
		} else {
			languages = new String[] { locString, langString, "en-US", "en", null };
		}
		
		// Example: language "fr" with default locale ja_JP tries "fr", "ja-JP", "ja", "en-US",
		// "en", then null. This order applies at each role step.
		String label = findLabel(gnl, linkrole, labelrole, languages);
		// This uses the same role-widening order as the ResourceInformation overload: the exact
		// roles, then the label role in any link role, then the standard label role, then any
		// role. The last two steps run only when fallback is true.
		if (label == null && labelrole != null) {
			label = findLabel(gnl, null, labelrole, languages);
		}
		if (fallback) {
			if (label == null) {
				label = findLabel(gnl, null, "http://www.xbrl.org/2008/role/label", languages);
			}
			if (label == null) {
				label = findLabel(gnl, null, null, languages);
			}
		}
		return label;
	}

	private static String findLabel(GNLLinkObject gnl, String linkrole, String labelrole, String[] languages) {
		String label = null;
		for (int index = 0 ; index < languages.length && label == null ; index++) {
			label = gnl.getLabel(linkrole, labelrole, languages[index]);
		}
		return label;
	}
	
	/**
	 * Returns the label-link models of the object.
	 *
	 * @param gnl an object
	 * @param linkrole the role, or null for specifying all roles.
	 * @param labelrole the role, or null for specifying all roles.
	 * @param language the language, or null for specifying all languages.
	 * @param arcrole the filtered arcroles
	 * @return the label-link models
	 *
	 */
	public static final List<GNLLinkModel> getLabelLinkModels(Object gnl, GNLLinkFilter filter, String linkrole, String labelrole, String language, String arcrole) {
		List<GNLLinkModel> ret = new ArrayList<GNLLinkModel>();
		// Objects that are not GNL link objects give an empty list. The result is a new list, so
		// the caller may change it.
		if (gnl instanceof GNLLinkObject) {
			GNLLinkModelList linkModels = ((GNLLinkObject)gnl).getLabelLinkModels(filter, linkrole, labelrole, language, arcrole);
			int size = linkModels.size();
			for (int index = 0 ; index < size ; index++) {
				ret.add(linkModels.get(index));
			}
		}
		return ret;
	}

	/**
	 * Returns the string expression for the given object.
	 *
	 * @param taxonomy the table
	 * @param gnl an object whose label is returned
	 * @param axis the axis
	 * @param parentChildArcrole if non-<code>null</code>,
	 * then creates an expression for a pack of TLRelationshipNode and its sources,
	 * that is children nodes of the specified gnl under the gnl argument and
	 * a subtree link model from the TLRelationshipNode to its relationship sources.
	 * @param view optional
	 * @return the string expression
	 *
	 */
	public static final String toString(TLTable taxonomy, Object gnl, TLAxisType axis, String parentChildArcrole, EditorView view) {
		String expression = null;
		TaxonomySet taxonomySet = null;
		if (taxonomy != null) {
			taxonomySet = TLUtils.getTaxonomySet(taxonomy);
		}

		// With no arcrole, the object is described on its own. A non-null arcrole is instead
		// treated as a property tag of a relationship node or aspect rule and passed on to the
		// tag-based overloads.
		if (parentChildArcrole == null) {
			if (gnl instanceof TLTable) {
				expression = toString((TLTable)gnl, view);
			} else if (gnl instanceof TLAspectNode) {
				expression = toString((TLAspectNode)gnl);
			} else if (gnl instanceof TLConceptRelationshipNode) {
				expression = toString((TLConceptRelationshipNode)gnl);
			} else if (gnl instanceof TLDimensionRelationshipNode) {
				expression = toString((TLDimensionRelationshipNode)gnl);
			} else if (gnl instanceof TLRuleNode) {
				expression = toString((TLRuleNode)gnl, view);
			} else if (gnl instanceof TLRuleSet) {
				expression = toString((TLRuleSet)gnl);
			} else if (gnl instanceof FLPeriodRule) {
				expression = toString((FLPeriodRule)gnl);
			} else if (gnl instanceof FLUnitRule) {
				expression = toString((FLUnitRule)gnl);
			} else if (gnl instanceof FLFilter) {
				expression = toString((FLFilter)gnl);
			} else if (gnl instanceof FLTypedDimensionRule) {
				expression = toString((FLTypedDimensionRule)gnl);
			} else if (gnl instanceof ResourceAnchor) {
				expression = toString((ResourceAnchor)gnl);
			} else if (gnl instanceof FLParameter) {
				expression = toString((FLParameter)gnl);
				
			} else if (gnl instanceof TLBreakdown && taxonomy != null) {
				expression = toString((TLBreakdown)gnl, axis, view);
			} else if (gnl instanceof FLAspect && taxonomySet != null) {
				expression = toString(taxonomySet, (FLAspect)gnl, view);
			} else if (gnl instanceof TLAspectNodeChildElement && taxonomySet != null) {
				expression = toString(taxonomySet, (TLAspectNodeChildElement)gnl, view);
			} else if (gnl instanceof FLExplicitDimensionRule && taxonomySet != null) {
				expression = toString(taxonomySet, (FLExplicitDimensionRule)gnl, view);
			} else if (gnl instanceof FLQNameInfo && taxonomySet != null) {
				expression = toString(taxonomySet, (FLQNameInfo)gnl, view);
			} else if (gnl instanceof QNameValue && taxonomySet != null) {
				expression = toString(taxonomySet, (QNameValue)gnl, view);

			} else if (gnl instanceof XLinkRoleTreeNode.TLXLinkRole) {
				expression = ((XLinkRoleTreeNode.TLXLinkRole)gnl).getXLinkRole();
				if (expression != null && taxonomySet != null && view != null) {
					expression = view.getXLinkRoleString(taxonomySet, expression);
				}
			} else if (gnl instanceof FLGlobalParameterTreeNode.TLGlobalParameter) {
				expression = ((FLGlobalParameterTreeNode.TLGlobalParameter)gnl).getLabel();
			}
		} else {
			if (gnl instanceof TLRelationshipNode && taxonomySet != null) {
				expression = toString(taxonomySet, (TLRelationshipNode)gnl, parentChildArcrole, view);
			} else if (gnl instanceof FLAspect && taxonomySet != null) {
				expression = toString(taxonomySet, (FLAspect)gnl, parentChildArcrole, view);
			}
		}
		
		return expression;
	}

	/**
	 * Returns the string expression for ResourceAnchor
	 *
	 * @param resourceAnchor an object whose label is returned
	 * @return the string expression
	 *
	 */
	public static final String toString(ResourceAnchor resourceAnchor) {
		return nodeToFilteredString(resourceAnchor.getResourceAsElement());
	}

	/**
	 * Namespace declarations and xlink attributes are dropped. The text then shows only the
	 * resource's own element content and attributes.
	 */
	private static String nodeToFilteredString(Node node) {
		return XMLUtils.nodeToString(node,
				new AttributeFilter() {
					public boolean accept(Attr attr) {
						if (attr.getName().equals("xmlns") || attr.getName().startsWith("xmlns:")) {
							return false;
						}
						if ("http://www.w3.org/1999/xlink".equals(attr.getNamespaceURI())) {
							return false;
						}
						return true;
					}
				});
	}
	
	/**
	 * Returns the string expression for TLTable
	 *
	 * @param table the table
	 * @return the string expression
	 *
	 */
	public static final String toString(TLTable table) {
		return toString(table, (EditorView)null);
	}

	/**
	 * Returns the string expression for TLTable
	 *
	 * @param table the table
	 * @param view a view, or null for the default label
	 * @return the string expression
	 *
	 */
	public static final String toString(TLTable table, EditorView view) {
		String item = "Table";
		String label = TLUtils.getLabel(table, view);
		if (label != null) {
			item = item + " [" + label + "]";
		}
		String option = " (id=\"" + StringUtils.getNonNullString(table.getDefinitionLocatorId()) + "\"";
		TLParentChildOrder order = table.getParentChildOrder();
		// A parent-child order is printed only when it is one of the two known values. Otherwise
		// the attribute is left out.
		if (order != null && order.equals(TLParentChildOrder.CHILDREN_FIRST)) {
			option += ", parentChildOrder=" + "\"children-first\"";
		} else if (order != null && order.equals(TLParentChildOrder.PARENT_FIRST)) {
			option += ", parentChildOrder=" + "\"parent-first\"";
		}
		option += ")";
		return item + option;
	}

	/**
	 * Returns the string expression for TLAspectNode
	 *
	 * @param aspectNode the aspect node
	 * @return the string expression
	 *
	 */
	public static final String toString(TLAspectNode aspectNode) {
		String item = "Aspect Node";
		String option = " (id=\"" + StringUtils.getNonNullString(aspectNode.getDefinitionLocatorId()) + "\"";
		String selectTag = aspectNode.getSelectTagAttribute();
		// An empty tag selector is treated the same as no tag selector.
		if (selectTag != null && selectTag.length() > 0) {
			option += ", tagSelector=" + "\"" + selectTag + "\"";
		}
		option += ")";
		return item + option;
	}
	
	/**
	 * Returns the string expression for TLBreakdown
	 *
	 * @param breakdown the breakdown
	 * @param axisType the axis
	 * @return the string expression
	 *
	 */
	public static final String toString(TLBreakdown breakdown, TLAxisType axisType, EditorView view) {
		String item = "Breakdown";
		String label = TLUtils.getLabel(breakdown, view);
		if (label != null) {
			item = item + " [" + label + "]";
		}
		String option = " (id=\"" + StringUtils.getNonNullString(breakdown.getDefinitionLocatorId()) + "\"";
		option += ", axis=\"" + axisType.toString() + "\"";
		TLParentChildOrder order = breakdown.getParentChildOrder();
		if (order != null) {
			if (order.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				option += ", parentChildOrder=" + "\"children-first\"";
			} else if (order.equals(TLParentChildOrder.PARENT_FIRST)) {
				option += ", parentChildOrder=" + "\"parent-first\"";
			}
		}
		option += ")";
		return item + option;
	}
	
	/**
	 * Returns the string expression for TLConceptRelationshipNode
	 *
	 * @param conceptRelationshipNode the concept relationship node
	 * @return the string expression
	 *
	 */
	public static final String toString(TLConceptRelationshipNode conceptRelationshipNode) {
		String item = "Concept Relationship Node";
		String option = " (id=\"" + StringUtils.getNonNullString(conceptRelationshipNode.getDefinitionLocatorId()) + "\"";
		TLParentChildOrder order = conceptRelationshipNode.getParentChildOrder();
		if (order != null) {
			if (order.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				option += ", parentChildOrder=" + "\"children-first\"";
			} else if (order.equals(TLParentChildOrder.PARENT_FIRST)) {
				option += ", parentChildOrder=" + "\"parent-first\"";
			}
		}
		String selectTag = conceptRelationshipNode.getSelectTagAttribute();
		if (selectTag != null && selectTag.length() > 0) {
			option += ", tagSelector=" + "\"" + selectTag + "\"";
		}
		option += ")";
		return item + option;
	}

	/**
	 * Returns the string expression for TLDimensionRelationshipNode
	 *
	 * @param dimensionRelationshipNode the dimension relationship node
	 * @return the string expression
	 *
	 */
	public static final String toString(TLDimensionRelationshipNode dimensionRelationshipNode) {
		String item = "Dimension Relationship Node";
		String option = " (id=\"" + StringUtils.getNonNullString(dimensionRelationshipNode.getDefinitionLocatorId()) + "\"";
		TLParentChildOrder order = dimensionRelationshipNode.getParentChildOrder();
		if (order != null) {
			if (order.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				option += ", parentChildOrder=" + "\"children-first\"";
			} else if (order.equals(TLParentChildOrder.PARENT_FIRST)) {
				option += ", parentChildOrder=" + "\"parent-first\"";
			}
		}
		String selectTag = dimensionRelationshipNode.getSelectTagAttribute();
		if (selectTag != null && selectTag.length() > 0) {
			option += ", tagSelector=" + "\"" + selectTag + "\"";
		}
		option += ")";
		return item + option;
	}

	/**
	 * Returns the string expression for TLRuleNode
	 *
	 * @param ruleNode the rule node
	 * @return the string expression
	 *
	 */
	public static final String toString(TLRuleNode ruleNode) {
		return toString(ruleNode, (EditorView)null);
	}

	/**
	 * Returns the string expression for TLRuleNode
	 *
	 * @param ruleNode the rule node
	 * @param view a view, or null for the default label
	 * @return the string expression
	 *
	 */
	public static final String toString(TLRuleNode ruleNode, EditorView view) {
		String item = "Rule Node";
		String label = TLUtils.getLabel(ruleNode, view);
		if (label != null) {
			item = item + " [" + label + "]";
		}
		String option = " (id=\"" + StringUtils.getNonNullString(ruleNode.getDefinitionLocatorId()) + "\"";
		BooleanValue isAbstract = ruleNode.isAbstract();
		// The abstract and merge flags are printed only when set to true. False and unset look the
		// same.
		if (isAbstract != null && isAbstract.booleanValue()) {
			option += ", abstract=\"true\"";
		}
		BooleanValue isMerge = ruleNode.isMerge();
		if (isMerge != null && isMerge.booleanValue()) {
			option += ", merge=\"true\"";
		}
		TLParentChildOrder order = ruleNode.getParentChildOrder();
		if (order != null) {
			if (order.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				option += ", parentChildOrder=" + "\"children-first\"";
			} else if (order.equals(TLParentChildOrder.PARENT_FIRST)) {
				option += ", parentChildOrder=" + "\"parent-first\"";
			}
		}
		String selectTag = ruleNode.getSelectTagAttribute();
		if (selectTag != null && selectTag.length() > 0) {
			option += ", tagSelector=" + "\"" + selectTag + "\"";
		}
		option += ")";
		return item + option;
	}
	
	/**
	 * Returns the string expression for TLRuleSet
	 *
	 * @param ruleSet the rule set
	 * @return the string expression
	 *
	 */
	public static final String toString(TLRuleSet ruleSet) {
		String item = "ruleSet";
		String option = " (tag=\"" + ruleSet.getTag() + "\")";
		return item + option;
	}
	
	/**
	 * Returns the string expression for TLAspectNodeChildElement
	 *
	 * @param taxonomySet the taxonomy set
	 * @param aspectNodeChildElement the child element of an aspect node
	 * @param view null for the default
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, TLAspectNodeChildElement aspectNodeChildElement, EditorView view) {
		String item = null;
		if (aspectNodeChildElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION)) {
			QNameValue qname = aspectNodeChildElement.getDimensionQName();
			String name = "";
			if (qname != null) {
				name = toString(taxonomySet, qname, view);
			}
			BooleanValue boolValue = aspectNodeChildElement.isIncludeUnreportedValue();
			String option = "";
			if (boolValue != null && boolValue.booleanValue()) {
				option = option + " (@includeUnreportedValue=\"true\")";
			}
			item = "aspect: dimension[" + name + "]" + option;
		} else if (aspectNodeChildElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.CONCEPT)) {
			item = "aspect: concept";
		} else if (aspectNodeChildElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)) {
			item = "aspect: entity identifier";
		} else if (aspectNodeChildElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.PERIOD)) {
			item = "aspect: period";
		} else if (aspectNodeChildElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.UNIT)) {
			item = "aspect: unit";
		}
		return item;
	}

	/**
	 * Returns the string expression for TLRelationshipNode
	 *
	 * @param taxonomySet the taxonomy set
	 * @param relationshipNode the relationship node
	 * @param tag the property of the node to describe
	 * @param view null for the default
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, TLRelationshipNode relationshipNode, String tag, EditorView view) {
		String item = null;
		try {
			// The tag carries an index in parentheses. For example, "RelationshipSources(2)"
			// parses to 2 and selects the third source. A malformed number or an out-of-range
			// index is caught below, so the method returns null.
			if (tag.startsWith("RelationshipSources(") && tag.endsWith(")")) {
				int source = Integer.parseInt(tag.substring("RelationshipSources(".length(), tag.length() - 1));
				TLRelationshipSourceList sourcelist = relationshipNode.getRelationshipSources();
				String label = sourcelist.get(source);
				String name = null;
				TLRelationshipChildElementType sourceType = sourcelist.getType(source);
				if (sourceType.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE)) {
					name = "relationshipSource: ";
					// "xfi:root" is shown verbatim. Any other "prefix:local" name is resolved
					// through the owning linkbase's prefix declarations, so it can be shown as a
					// concept label.
					if (!label.equals("xfi:root")) {
						String[] token = label.split(":");
						// Only names that split into exactly two parts on ':' are resolved. If the
						// prefix is not declared in the owner linkbase, nsuri stays empty and the
						// raw text is shown unchanged.
						if (token.length == 2) {
							GNLLinkbase gnlLinkbase = relationshipNode.getOwnerLinkbase();
							Enumeration<String> e = gnlLinkbase.getNamespaceURIs();
							String nsuri = "";
							while (e.hasMoreElements()) {
								String uri = e.nextElement();
								String prefix = gnlLinkbase.getNamespacePrefix(uri);
								if (prefix != null && prefix.equals(token[0])) {
									nsuri = uri;
									break;
								}
							}
							if (nsuri.length() != 0) {
								label = toString(taxonomySet,
										new QNameValue(nsuri, token[1]), view);
							}
						}
					}

				} else if (sourceType.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
					name = "relationshipSourceExpression: ";
				}
				item = name + label;
			} else if (tag.startsWith("Linkroles(") && tag.endsWith(")")) {
				int index = Integer.parseInt(tag.substring("Linkroles(".length(), tag.length() - 1));
				TLLinkroleList linkroles = relationshipNode.getLinkroles();
				String label = linkroles.get(index);
				String name = null;
				TLRelationshipChildElementType sourceType = linkroles.getType(index);
				if (sourceType.equals(TLRelationshipChildElementType.TYPE_LINKROLE)) {
					name = "linkrole: ";
				} else if (sourceType.equals(TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION)) {
					name = "linkroleExpression: ";
				}
				item = name + label;
			} else if ("Dimension".equals(tag)) {
				// This cast assumes the node is a dimension relationship node. Any other node type
				// throws here, the catch block below handles it, and the result is null.
				TLDimensionRelationshipNode dimensionRelationshipNode = (TLDimensionRelationshipNode)relationshipNode;
				String dimension = dimensionRelationshipNode.getDimension();
				if (dimension != null) {
					String[] token = dimension.split(":");
					if (token.length == 2) {
						GNLLinkbase gnlLinkbase = dimensionRelationshipNode.getOwnerLinkbase();
						Enumeration<String> e = gnlLinkbase.getNamespaceURIs();
						String nsuri = "";
						while (e.hasMoreElements()) {
							String uri = e.nextElement();
							String prefix = gnlLinkbase.getNamespacePrefix(uri);
							if (prefix != null && prefix.equals(token[0])) {
								nsuri = uri;
								break;
							}
						}
						if (nsuri.length() != 0) {
							dimension = toString(taxonomySet,
									new QNameValue(nsuri, token[1]), view);
						}
					}
					item = "dimension: " + dimension;
				}
			} else if ("DimensionExpression".equals(tag)) {
				TLDimensionRelationshipNode dimensionRelationshipNode = (TLDimensionRelationshipNode)relationshipNode;
				String dimensionExpression = dimensionRelationshipNode.getDimensionExpression();
				if (dimensionExpression != null) {
					item = "dimensionExpression: " + dimensionExpression;
				}
			} else {
				// Other properties are read through their getter.
				Method m = relationshipNode.getClass().getMethod("get" + tag);
				String value = (String)m.invoke(relationshipNode);
				if (value != null) {
					String name = tag.substring(0, 1).toLowerCase() + tag.substring(1);
					item = name + ": " + value;
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		return item;
	}

	/**
	 * Returns the string expression for FLPeriodRule
	 *
	 * @param periodRule the period rule
	 * @return the string expression
	 *
	 */
	public static final String toString(FLPeriodRule periodRule) {
		String option = null;
		// The period rule type is an int code. Each code is cast to the matching subclass, so the
		// code and the class must agree. An unknown code returns null.
		if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) {
			FLPeriodRuleInstant rule = (FLPeriodRuleInstant)periodRule;
			String value = StringUtils.getNonNullString(rule.getValue());
			option = "value=\"" + value + "\"";
		} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) {
			FLPeriodRuleDuration rule = (FLPeriodRuleDuration)periodRule;
			String start = StringUtils.getNonNullString(rule.getStart());
			String end = StringUtils.getNonNullString(rule.getEnd());
			option = "start=\"" + start + "\", end=\"" + end + "\"";
		} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER) {
			option = "forever";
		}

		return option;
	}

	/**
	 * Returns the string expression for FLUnitRule
	 *
	 * @param unitRule the unit rule
	 * @return the string expression
	 *
	 */
	public static final String toString(FLUnitRule unitRule) {
		String option = null;
		// Any type other than 0 is treated as a multiply rule. A new unit rule type would be cast
		// to FLUnitRuleMultiply.
		if (unitRule.getUnitRuleType() == FLUnitRule.UNIT_RULE_TYPE_DIVIDE) {
			FLUnitRuleDivide rule = (FLUnitRuleDivide)unitRule;
			option = "divideBy=\"" + rule.getMeasure() + "\"";
		} else {
			FLUnitRuleMultiply rule = (FLUnitRuleMultiply)unitRule;
			option = "multiplyBy=\"" + rule.getMeasure() + "\"";
		}

		return option;
	}

	/**
	 * Returns the string expression for FLFilter
	 *
	 * @param filter the filter
	 * @return the string expression
	 *
	 */
	public static final String toString(FLFilter filter) {
		String item = null;
		// Filter type codes map one-to-one to display names. An unlisted code returns null.
		if (filter.getFilterType() == FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER) {
			item = "Aspect Cover Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_BOOLEAN_FILTER) {
			item = "Boolean Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_CONCEPT_FILTER) {
			item = "Concept Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER) {
			item = "Concept Relation Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_DIMENSION_FILTER) {
			item = "Dimension Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_ENTITY_FILTER) {
			item = "Entity Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_GENERAL_FILTER) {
			item = "General Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_MATCH_FILTER) {
			item = "Match Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_PERIOD_FILTER) {
			item = "Period Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_RELATIVE_FILTER) {
			item = "Relative Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER) {
			item = "Segment Scenario Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_TUPLE_FILTER) {
			item = "Tuple Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_UNIT_FILTER) {
			item = "Unit Filter";
		} else if (filter.getFilterType() == FLFilter.FILTER_TYPE_VALUE_FILTER) {
			item = "Value Filter";
		}

		return item;
	}

	/**
	 * Returns the string expression for FLTypedDimensionRule
	 *
	 * @param typedDimensionRule the typed dimension rule
	 * @return the string expression
	 *
	 */
	public static final String toString(FLTypedDimensionRule typedDimensionRule) {
		String option = null;
		if (typedDimensionRule != null) {
			// A null rule or an unknown type code gives null. The value form prints the child
			// nodes of the fragment, or "" if there is none.
			if (typedDimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE) {
				FLTypedDimensionRuleValue rule = (FLTypedDimensionRuleValue)typedDimensionRule;
				DocumentFragment node = rule.getChildElements();
				String value = "";
				if (node != null) {
					value = XMLUtils.nodeListToString(node.getChildNodes());
				}
				option = "value=\"" + value + "\"";
			} else if (typedDimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
				FLTypedDimensionRuleXpath rule = (FLTypedDimensionRuleXpath)typedDimensionRule;
				String value = StringUtils.getNonNullString(rule.getValue());
				option = "xpath=\"" + value + "\"";
			} else if (typedDimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) {
				option = "omit";
			}
		}

		return option;
	}

	/**
	 * Returns the string expression for FLParameter
	 *
	 * @param parameter the parameter
	 * @return the string expression
	 *
	 */
	public static final String toString(FLParameter parameter) {
		QNameValue qname = parameter.getNameQNameValue();
		String option = "parameter";
		if (qname != null && qname.getLocalName() != null) {
			option += " : " + qname.getLocalName();
		}
		return option;
	}
	
	/**
	 * Returns the string expression for FLAspect
	 *
	 * @param taxonomySet the taxonomy set
	 * @param aspect the aspect rule
	 * @param view use the default if null
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, FLAspect aspect, EditorView view) {
		String item = null;
		// Aspect rule types are int codes. For dimension rules, dimension type 0 is shown as
		// explicit and every other type as typed.
		if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
			item = "Concept Rule";
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
			FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;
			QNameValue qname = dimensionAspect.getDimensionQNameValue();
			String suffix = "";
			if (qname != null) {
				String name = toString(taxonomySet, qname, view);
				suffix = " [" + name + "]";
			}
			if (dimensionAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
				item = "Explicit Dimension Rule" + suffix;
			} else {
				item = "Typed Dimension Rule" + suffix;
			}
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
			item = "Entity Identifier Rule";
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_LOCATION) {
			item = "Location Rule";
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC) {
			String occ = ((FLAspectOcc)aspect).getOcc();
			item = "OCC Rule" + " [" + occ + "]";
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
			FLPeriodRule periodRule = ((FLAspectPeriod)aspect).getPeriodRule();
			// A period aspect without a rule is shown as a plain "Period Rule". Any period rule
			// type other than 2 or 0 is shown as forever.
			if (periodRule != null) {
				if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) {
					item = "Period Instant Rule";
				} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) {
					item = "Period Duration Rule";
				} else {
					item = "Period Forever Rule";
				}
			} else {
				item = "Period Rule";
			}
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT) {
			item = "Unit Rule";
		}

		return item;
	}

	/**
	 * Returns the string expression for FLAspect
	 *
	 * @param taxonomySet the taxonomy set
	 * @param aspect the aspect rule
	 * @param tag the property of the rule to describe
	 * @param view use the default if null
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, FLAspect aspect, String tag, EditorView view) {
		String option = null;
		try {
			if ("Scheme".equals(tag)) {
				String value = ((FLAspectEntityIdentifier)aspect).getScheme();
				option = "scheme=\"" + value + "\"";
			} else if ("Value".equals(tag)) {
				String value = ((FLAspectEntityIdentifier)aspect).getValue();
				option = "value=\"" + value + "\"";
			} else if ("ChildElements".equals(tag)) {
				NodeList node = ((FLAspectOccFragments)aspect).getChildElements().getChildNodes();
				String value = "";
				if (node != null) {
					value = XMLUtils.nodeListToString(node);
				}
				option = "value=\"" + value + "\"";
			} else if ("Select".equals(tag)) {
				FLAspectOccXpath rule = (FLAspectOccXpath)aspect;
				String value = "";
				if (rule.isSelectSpecified()) {
					value = rule.getSelect();
				}
				option = "value=\"" + value + "\"";
			} else if ("".equals(tag)) {
				option = "empty";
			} else if ("Argument".equals(tag)) {
				BooleanValue argument = ((FLAspectUnit)aspect).getArgument();
				String value = argument != null ? StringUtils.getNonNullString(argument.toString()) : "";
				option = "augment=\"" + value + "\"";
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		return option;
	}

	/**
	 * Returns the string expression for FLExplicitDimensionRule
	 *
	 * @param taxonomySet the taxonomy set
	 * @param explicitDimensionRule the explicit dimension rule
	 * @param view use the default if null
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, FLExplicitDimensionRule explicitDimensionRule, EditorView view) {
		String option = null;
		if (explicitDimensionRule != null) {
			if (explicitDimensionRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
				FLExplicitDimensionRuleMember member = (FLExplicitDimensionRuleMember)explicitDimensionRule;
				option = toString(taxonomySet, member.getQNameInfo(), view);
			} else if (explicitDimensionRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_OMIT) {
				option = "omit";
			}
		}

		return option;
	}

	/**
	 * Returns the string expression for QNameValue
	 *
	 * @param taxonomySet the taxonomy set
	 * @param qnameValue the qname value
	 * @param view The Current EditorView, or null for the qname string representation
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, QNameValue qnameValue, EditorView view) {
		// A missing QName gives "". Without a taxonomy set, view or namespace, the raw QName
		// string is used. The view label is used only when the declaration is found.
		if (qnameValue == null || qnameValue.getLocalName() == null) {
			return "";
		}
		if (taxonomySet == null || view == null || qnameValue.getNamespaceURI() == null) {
			return qnameValue.getQName().toString();
		}

		ElementDecl decl = taxonomySet.getElementDecl(qnameValue.getNamespaceURI(), qnameValue.getLocalName());
		if (decl != null) {
			return view.getLabelString(decl);
		} else {
			return qnameValue.getQName().toString();
		}
	}

	/**
	 * Returns the string expression for FLQNameInfo
	 *
	 * @param taxonomySet the taxonomy set
	 * @param qnameInfo the qname information
	 * @param view use the default if null
	 * @return the string expression
	 *
	 */
	public static final String toString(TaxonomySet taxonomySet, FLQNameInfo qnameInfo, EditorView view) {
		String option = "";
		if (qnameInfo != null) {
			// Info types 0 and 2 both print a QName, and type 1 prints the expression. A null or
			// unknown type gives "".
			if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
				FLQNameType qnameType = (FLQNameType)qnameInfo;
				option = "QName=\"" + toString(taxonomySet, qnameType.getQNameValue(), view) + "\"";
			} else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
				FLQNameExpression qnameExpression = (FLQNameExpression)qnameInfo;
				option = "Expression=\"" + qnameExpression.getExpression() + "\"";
			} else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
				FLQNameVariableType qnameVariableType = (FLQNameVariableType)qnameInfo;
				option = "QName=\"" + toString(taxonomySet, qnameVariableType.getQNameValue(), view) + "\"";
			}
		}

		return option;
	}

	/**
	 * Returns the tooltip text of the object.
	 *
	 * @param gnl an object whose label is returned
	 * @param axis the axis
	 * @param parentChildArcrole if non-<code>null</code>,
	 * then creates an expression for a pack of TLRelationshipNode and its sources,
	 * that is children nodes of the specified gnl under the gnl argument and
	 * a subtree link model from the TLRelationshipNode to its relationship sources.
	 * @param view optional
	 * @return the tooltip text
	 *
	 */
	public static final String getToolTipText(TLTable taxonomy, Object gnl, TLAxisType axis, String parentChildArcrole, EditorView view) {
		String tooltip = null;
		// Only link-role tree nodes have a tooltip. Every other object, or any call with an
		// arcrole, gets null.
		if (parentChildArcrole == null && gnl instanceof XLinkRoleTreeNode.TLXLinkRole) {
			tooltip = ((XLinkRoleTreeNode.TLXLinkRole)gnl).getXLinkRole();
		}

		return tooltip;
	}

	/**
	 * Gets the GNLGenericLink that contains the given GNLLinkObject.
	 *
	 * @param link the link object
	 * @return the generic link, or null if not contained in GNLGenericLink
	 *
	 */
	public static final GNLGenericLink getGenericLink(GNLLinkObject link) {
		// The cast requires the implementation class. Any other GNLLinkObject implementation
		// throws ClassCastException. A null argument returns null.
		return link != null ? ((GNLLinkObjectImpl) link).getGNLGenericLink() : null;
	}
	
	/**
	 * Gets the GNLGenericLink that contains the given GNLLinkModel.
	 *
	 * @param linkModel the linkModel
	 * @return the generic link, or null if not contained in GNLGenericLink
	 *
	 */
	public static final GNLGenericLink getGenericLink(GNLLinkModel linkModel) {
		return linkModel != null ? ((GNLLinkModelImpl) linkModel).getGNLGenericLink() : null;
	}
	
	/**
	 * Gets the TLTableLink that contains the given GNLLinkObject.
	 *
	 * @param link the link object
	 * @return the table link, or null if not contained in a TLTableLink
	 *
	 */
	public static final TLTableLink getTableLink(GNLLinkObject link) {
		GNLGenericLink link0 = getGenericLink(link);
		// Returns null when the object belongs to a generic link that is not a table link.
		return link0 instanceof TLTableLink ? (TLTableLink) link0 : null;
	}
	
	/**
	 * Gets the TLTableLink.
	 *
	 * @param builder the builder
	 * @return the table link, or null if not contained in the builder
	 *
	 */
	public static final TLTableLink getTableLink(TableLinkbaseLayoutModelBuilder builder) {
		return builder != null ? ((TableLinkbaseLayoutModelBuilderImpl) builder).getTableLink() : null;
	}

	/**
	 * Gets the TLTable.
	 *
	 * @param table the table
	 * @return the table link, or null if not specified
	 *
	 */
	public static final TLTable getTable(Table table) {
		return table != null ? ((TableImpl) table).getTLTable() : null;
	}

	/**
	 * Gets the xwand TaxonomySet from the given GNLGenericLink.
	 *
	 * @param genericlink the generic link
	 * @return the xwand TaxonomySet, or null
	 *
	 */
	public static final TaxonomySet getTaxonomySet(GNLGenericLink genericlink) {
		return genericlink != null ? ((GNLGenericLinkImpl) genericlink).getXWandTaxonomySet() : null;
	}
	
	/**
	 * Gets the xwand TaxonomySet from the table link of the given TLTable.
	 *
	 * @param table the table
	 * @return the xwand TaxonomySet, or null
	 *
	 */
	public static final TaxonomySet getTaxonomySet(TLTable table) {
		return getTaxonomySet(getTableLink(table));
	}
	
	/**
	 * Gets the xwand ResourceAnchor.
	 *
	 * @param resource the gnl resource
	 * @return the xwand ResourceAnchor, or null
	 *
	 */
	public static final ResourceAnchor getResourceAnchor(Object resource) {
		return resource instanceof GNLResource ? getResourceAnchor((GNLResource)resource) : null;
	}

	/**
	 * Gets the xwand ResourceAnchor.
	 *
	 * @param resource the gnl resource
	 * @return the xwand ResourceAnchor, or null
	 *
	 */
	public static final ResourceAnchor getResourceAnchor(GNLResource resource) {
		return resource != null ? ((GNLResourceImpl) resource).getXWandResourceAnchor() : null;
	}

	/**
	 * Gets the xwand DimensionalTaxonomy.
	 *
	 * @param builder the builder
	 * @return the xwand DimensionalTaxonomy, or null
	 *
	 */
	public static final DimensionalTaxonomy getDimensionalTaxonomy(TableLinkbaseLayoutModelBuilder builder) {
		return builder != null ? ((TableLinkbaseLayoutModelBuilderImpl) builder).getDimensionalTaxonomy() : null;
	}

	/**
	 * Gets the xwand DimensionalInstance.
	 *
	 * @param builder the builder
	 * @return the xwand DimensionalInstance, or null
	 *
	 */
	public static final DimensionalInstance getDimensionalInstance(TableLinkbaseLayoutModelBuilder builder) {
		return builder != null ? ((TableLinkbaseLayoutModelBuilderImpl) builder).getDimensionalInstance() : null;
	}

	/**
	 * Gets the xwand Linkbase
	 *
	 * @param obj the gnl object
	 * @return the xwand Linkbase, or null
	 *
	 */
	public static final Linkbase getLinkbase(Object obj) {
		if (obj instanceof GNLLinkbase) {
			return getLinkbase((GNLLinkbase)obj);
		} else if (obj instanceof GNLResource) {
			return getLinkbase((GNLResource)obj);
		}
			
		// Tree nodes for link roles and global parameters resolve through the table they belong
		// to.
		if (obj instanceof XLinkRoleTreeNode.TLXLinkRole) {
			return getLinkbase(((XLinkRoleTreeNode.TLXLinkRole)obj).getTable());
		} else if (obj instanceof FLGlobalParameterTreeNode.TLGlobalParameter) {
			return getLinkbase(((FLGlobalParameterTreeNode.TLGlobalParameter)obj).getTable());
		}
		
		return null;
	}

	/**
	 * Gets the xwand Linkbase
	 *
	 * @param linkbase the gnl linkbase
	 * @return the xwand Linkbase, or null
	 *
	 */
	public static final Linkbase getLinkbase(GNLLinkbase linkbase) {
		return linkbase != null ? ((GNLLinkbaseImpl) linkbase).getXWandLinkbase() : null;
	}

	/**
	 * Gets the xwand Linkbase
	 *
	 * @param resource the gnl resource
	 * @return the xwand Linkbase, or null
	 *
	 */
	public static final Linkbase getLinkbase(GNLResource resource) {
		return resource != null ? getLinkbase(resource.getOwnerLinkbase()) : null;
	}

	/**
	 * Gets the xwand Linkbase
	 *
	 * @param resources the gnl resources
	 * @return the xwand Linkbase, or null
	 *
	 */
	public static final Linkbase getLinkbase(GNLResource[] resources) {
		// The first resource whose owner linkbase resolves wins. An empty array returns null.
		for (int index = 0 ; index < resources.length ; index++) {
			Linkbase linkbase = getLinkbase(resources[index]);
			if (linkbase != null) {
				return linkbase;
			}
		}
		
		return null;
	}

	/**
	 * Gets the xwand XMLSchema.
	 *
	 * @param gnlObject the gnl object
	 * @return the xwand XMLSchema, or null
	 *
	 */
	public static final XMLSchema getXMLSchema(Object gnlObject) {
		if (gnlObject instanceof GNLSchema) {
			return ((GNLSchemaImpl) gnlObject).getXWandXMLSchema();
		} else {
			return null;
		}
	}

	/**
	 * Gets the xwand XLinkDecl.
	 *
	 * @param linkDecl the table link declaration
	 * @return the xwand XLinkDecl, or null
	 *
	 */
	public static final XLinkDecl getXLinkDecl(TLLinkDecl linkDecl) {
		return linkDecl != null ? ((TLLinkDeclImpl) linkDecl).getXWandXLinkDecl() : null;
	}

	/**
	 * Gets the xwand RelationLink.
	 *
	 * @param obj the gnl object
	 * @return the xwand RelationLink, or null
	 *
	 */
	public static final RelationLink getRelationLink(Object obj) {
		return (obj instanceof GNLLinkObject) ? getRelationLink((GNLLinkObject)obj) : null;
	}

	/**
	 * Gets the xwand RelationLink.
	 *
	 * @param gnl the link object
	 * @return the xwand RelationLink, or null
	 *
	 */
	public static final RelationLink getRelationLink(GNLLinkObject gnl) {
		return gnl != null ? ((GNLLinkObjectImpl) gnl).getXWandRelationLink() : null;
	}

	/**
	 * Gets the first model.
	 *
	 * @param source the source link object
	 * @param target the target link object
	 * @return the model, or null
	 *
	 */
	public static final RelationLinkModel getFirstRelationLinkModel(GNLLinkObject source, GNLLinkObject target) {
		RelationLink sourceLinkRelation = getRelationLink(source);
		RelationLink targetLinkRelation = getRelationLink(target);
		if (sourceLinkRelation != null && targetLinkRelation != null) {
			LinkInformationList linkInformationList = sourceLinkRelation.getResolvedLinkInformationList(targetLinkRelation, null, null);
			int size = linkInformationList.size();
			for (int index = 0 ; index < size ; index++) {
				LinkInformation linkInformation = linkInformationList.get(index);
				// Arcs with use "prohibited" are skipped. The first remaining arc, in list order,
				// supplies the link model.
				if (!"prohibited".equals(linkInformation.getArc().getUse())) {
					return (RelationLinkModel) linkInformation.getOwnerLinkModel();
				}
			}
		}
		
		return null;
	}

	/**
	 * Finalize the object and the all descendants.
	 */
	public static final void finalize(TLTableLink link, TLLinkbase linkbase, TLLinkDecl linkDecl, GNLResource resource) throws GNLDataModelException {
		((TLTableLinkImpl) link).finalize(linkbase, linkDecl, resource, false);
	}

	/**
	 * Finalize the object and the all descendants.
	 * 
	 * @throws GNLDataModelException
	 */
	public static final void finalize(List<GNLResource> resourceList) throws GNLDataModelException {
		Iterator<GNLResource> ite = resourceList.iterator();
		while(ite.hasNext()) {
			GNLResource resource = ite.next();
			GNLGenericLink genericLink = TLUtils.getGenericLink(resource);
			GNLLinkbase gnlLinkbase = resource.getOwnerLinkbase();
			GNLLinkDecl gnlLinkDecl = resource.getDefinitionLocatorOwnerLinkDecl();
			// Resources in a table link are finalized through the table-link path. Other generic
			// links use the generic path. A resource lacking its link, linkbase or declaration is
			// skipped silently.
			if (genericLink instanceof TLTableLink &&
					gnlLinkbase instanceof TLLinkbase &&
					gnlLinkDecl instanceof TLLinkDecl) {
				finalize((TLTableLink)genericLink, (TLLinkbase)gnlLinkbase, (TLLinkDecl)gnlLinkDecl, resource);
			} else if (genericLink != null && gnlLinkbase != null && gnlLinkDecl != null) {
				((GNLGenericLinkImpl) genericLink).finalize(gnlLinkbase, gnlLinkDecl, resource);
			}
		}
	}

	/**
	 * Finalizes the generic link of the given link model.
	 *
	 * @param linkModel the link model
	 * @throws GNLDataModelException 
	 */
	public static final void finalize(GNLLinkModel linkModel) throws GNLDataModelException {
		GNLGenericLink genericLink = TLUtils.getGenericLink(linkModel);
		GNLLinkDecl linkDecl = ((GNLLinkModelImpl) linkModel).getOwnerXLinkDecl();
		// Nothing is finalized when the model has no generic link or owner declaration.
		if (genericLink != null && linkDecl != null) {
			((GNLGenericLinkImpl) genericLink).finalize(linkDecl, linkModel);
		}
	}

	/**
	 * Gets the number of tables related to the given tableLink.
	 * 
	 * @param tableLink the table link declaration
	 * @return the number of distinct tables
	 */
	public static final int getTableCount(TLLinkDecl tableLink) {
		// The set counts each table once, even when it appears in several arcs or as both source
		// and target. Isolated tables with no arcs are counted too.
		Set<GNLLinkObject> tableSet = new HashSet<GNLLinkObject>();
		GNLLinkModelList linkModels = tableLink.getLinkModels();
		int size = linkModels.size();
		for (int index = 0 ; index < size ; index++) {
			GNLLinkModel linkModel = linkModels.get(index);
			GNLLinkObject sourceLinkObject = linkModel.getSourceLinkObject();
			GNLLinkObject destinationLinkObject = linkModel.getDestinationLinkObject();
			if (sourceLinkObject instanceof TLTable) {
				tableSet.add(sourceLinkObject);
			}
			if (destinationLinkObject instanceof TLTable) {
				tableSet.add(destinationLinkObject);
			}
		}
		GNLIsolatedLinkModelList filterLinkModels = tableLink.getIsolatedLinkModels();
		int size2 = filterLinkModels.size();
		for (int index = 0 ; index < size2 ; index++) {
			GNLLinkObject linkObject = filterLinkModels.get(index).getLinkObject();
			if (linkObject instanceof TLTable) {
				tableSet.add(linkObject);
			}
		}

		return tableSet.size();
	}

	public static boolean isRoleUsedByTable(TaxonomySet taxonomySet, String linkRole) {
		XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short) 0);
		int xbrlDocumentCount = linkbases.size();
		for (int index = 0 ; index < xbrlDocumentCount ; index++) {
			XBRLDocument xbrlDocument = linkbases.get(index);

			XLinkDeclList linkDecls = xbrlDocument.getXLinkDeclsByRole(linkRole);
			int linkDeclCount = linkDecls.size();
			for (int linkDeclIndex = 0 ; linkDeclIndex < linkDeclCount ; linkDeclIndex++) {
				XLinkDecl linkDecl = linkDecls.get(linkDeclIndex);
				LinkInformationList linkInformations = linkDecl.getLinkInformationList();
				int linkInformationCount = linkInformations.size();
				for (int linkInformationIndex = 0 ; linkInformationIndex < linkInformationCount ; linkInformationIndex++) {
					LinkInformation linkInformation = linkInformations.get(linkInformationIndex);
					RelationLinkModel linkModel = (RelationLinkModel) linkInformation.getOwnerLinkModel();
					// A link role is counted as used if any arc in a link of that role has a table
					// resource at either end, or if it holds an isolated table resource. The
					// search stops at the first hit.
					if (isTableAnchor(linkModel.getParentRelationLink().getAnchor(), xbrlDocument)) {
						return true;
					}
					if (isTableAnchor(linkModel.getChildRelationLink().getAnchor(), xbrlDocument)) {
						return true;
					}
				}
				IsolatedLinkInformationList isolatedLinks = linkDecl.getIsolatedLinkInformationList();
				int isolatedLinksCount = isolatedLinks.size();
				for (int isolatedLinkIndex = 0 ; isolatedLinkIndex < isolatedLinksCount ; isolatedLinkIndex++) {
					Anchor anchor = isolatedLinks.get(isolatedLinkIndex).getAnchor();
					if (isTableAnchor(anchor, xbrlDocument)) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	private static boolean isTableAnchor(Anchor anchor, XBRLDocument xbrlDocument) {
		if (anchor instanceof ResourceAnchor) {
			// Only resources declared in the same document being scanned count as tables. An
			// anchor that points into another document is ignored for this document.
			if (((ResourceAnchor) anchor).getOwnerDocument() == xbrlDocument) {
				String namespace = LinkbaseUtils.getAnchorNamespace(anchor);
				String name = LinkbaseUtils.getAnchorName(anchor);
				// The element must be named "table" and be in one of the recognised table
				// namespaces. Older namespaces in TABLE_LINK_NS_URIS therefore also match.
				if ("table".equals(name) && TLUtils.isTableNamespaceURI(namespace)) {
					return true;
				}
			}
		}
		
		return false;
	}

	public static boolean isTableNamespaceURI(String namespaceUri) {
		for (String uri : TABLE_LINK_NS_URIS) {
			if (XWandUtils.equals(uri, namespaceUri)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the {@link QNameValue}
	 *
	 * @param aspect the aspect rule
	 */
	public static final QNameValue getQNameValue(FLAspect aspect) {
		QNameValue qname = null;
		// Only concept and dimension aspects carry a QName. Any other aspect returns null.
		if (aspect instanceof FLAspectConcept) {
			qname = getQNameValue(((FLAspectConcept)aspect).getQNameInfo());
		} else if (aspect instanceof FLAspectDimension) {
			qname = ((FLAspectDimension)aspect).getDimensionQNameValue();
		}
		
		return qname;
	}
	
	public static final QNameValue getQNameValue(FLExplicitDimensionRule dimensionRule) {
		QNameValue qname = null;
		if (dimensionRule instanceof FLExplicitDimensionRuleMember) {
			qname = getQNameValue(((FLExplicitDimensionRuleMember)dimensionRule).getQNameInfo());
		}
		
		return qname;
	}
	
	public static final QNameValue getQNameValue(FLQNameInfo qnameInfo) {
		QNameValue qname = null;
		// Expression-based QName info has no static QName and returns null.
		if (qnameInfo instanceof FLQNameType) {
			qname = ((FLQNameType)qnameInfo).getQNameValue();
		} else if (qnameInfo instanceof FLQNameVariableType) {
			qname = ((FLQNameVariableType)qnameInfo).getQNameValue();
		}
		
		return qname;
	}

	/**
	 * Put a namespace prefix that is determined based on the prefix in the given
	 * schema (which contains the taxonomy element of the given namespace,) to the
	 * specified linkbase.
	 * 
	 * @param linkbase the linkbase
	 * @param namespaceUri the namespace URI
	 * @return true if the prefix was put.
	 */
	public static final boolean putNamespacePrefix(Linkbase linkbase, String namespaceUri) {
		if (linkbase != null) {
			// An existing binding for the namespace is never replaced. The method only adds a
			// prefix when none is declared yet. It returns false when the linkbase is null, the
			// namespace is already bound, or the parent schema has no prefix for it.
			if (linkbase.getNamespacePrefix(namespaceUri) == null) {
				XMLSchema schema = XWandUtils.getParentSchema(linkbase);
				String basePrefix = null;
				if (schema != null) {
					basePrefix = schema.getNamespacePrefix(namespaceUri);
				}
				if (basePrefix != null) {
					String prefix = basePrefix;
					// Only an empty prefix for the XML Schema namespace is renamed, to "xs". Any
					// other empty prefix is kept as the starting candidate. It is used as-is if
					// the linkbase has no default namespace.
					if ("".equals(prefix) && "http://www.w3.org/2001/XMLSchema".equals(namespaceUri)) {
						prefix = "xs";
					}
					// Try the schema's prefix, then the adjusted prefix, then numbered variants.
					int index = 0;
					// The schema's own prefix is tried first. If the linkbase already binds it to
					// another URI, the loop tries the adjusted prefix and then numbered variants.
					// Example: the schema prefix is "xs" and the linkbase already uses "xs", so
					// the loop tries "xs" again, then "xs1", "xs2" and so on. Index 0 has to reuse
					// the bare prefix because it can differ from basePrefix. Example: an empty XML
					// Schema prefix that is taken becomes "xs", then "xs1".
					while (linkbase.getNamespaceURI(basePrefix) != null) {
						if (index == 0) {
							basePrefix = prefix;
						} else {
							basePrefix = prefix + index;
						}
						index++;
					}
					linkbase.putNamespacePrefix(namespaceUri, basePrefix);
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * @param taxonomySet the taxonomy set
	 * @param href the system id
	 * @return xbrl document
	 */
	public static final XBRLDocument getDocumentBySystemId(TaxonomySet taxonomySet, String href) {
		return XBRLUtils.getDocumentBySystemId(taxonomySet, href);
	}

	/**
	 * Return a parent schema of the editability corresponds to FOR-EDIT.
	 *
	 * @param taxonomySet the taxonomySet
	 * @param editability the editability, or null to obtain a selected schema
	 * of the taxonomySet
	 * @return the parent schema
	 *
	 */
	public static final XMLSchema getTargetSchema(TaxonomySet taxonomySet, TaxonomyEditability editability) {
		return getTargetSchema(taxonomySet, editability, null);
	}
	
	/**
	 * Return a parent schema of the given class.
	 * 
	 * @param taxonomySet the taxonomySet
	 * @param editability the editability, or null to obtain a selected schema
	 * of the taxonomySet
	 * @param cls the class of the edited objects, or null
	 * 
	 * @return the parent schema
	 */
	public static final XMLSchema getTargetSchema(TaxonomySet taxonomySet, TaxonomyEditability editability, Class cls) {
		XMLSchema result = null;
		
		if (editability != null) {
			// With a class, only targets for that class are considered. The first target wins. If
			// there are no targets, the first schema of the taxonomy set is used. The result is
			// null when both are empty.
			XBRLDocumentList schemas = cls != null ? editability.getTargetSchemas(cls) : editability.getTargetSchemas();
			result = schemas != null && schemas.size() > 0 ? (XMLSchema) schemas.get(0) : null;
		}
		if (result == null && taxonomySet != null) {
			XBRLDocumentList schemas = taxonomySet.getAllSchemas();
			result = schemas != null && schemas.size() > 0 ? (XMLSchema) schemas.get(0) : null;
		}
		return result;
	}
	
	/**
	 * Return a parent schema of RoleType for editing.
	 *
	 * @param taxonomySet the taxonomySet
	 * @param editability the editability, or null to obtain a selected schema
	 * of the taxonomySet
	 * @return the parent schema
	 *
	 */
	public static final XMLSchema getTargetSchemaForRoleType(TaxonomySet taxonomySet, TaxonomyEditability editability) {
		XMLSchema result = getTargetSchema(taxonomySet, editability);
		XMLSchema roleTypeSchema = getTargetSchema(taxonomySet, editability, RoleType.class);

		if (result != null) {
			// The role-type target schema is kept only when it lies inside the general target
			// schema or its descendants. Otherwise the general target is used. If there is no
			// general target, the role-type result is returned as it is.
			if (!result.getDescendantAndSelfSchemas().contains(roleTypeSchema)) {
				roleTypeSchema = result;
			}
		}
		
		return roleTypeSchema;
	}

	public static final TLTableParameterLinkModel getLinkModel(TLTable propagatedTable, FLParameter parameter) {
		if (parameter != null) {
			GNLLinkModelList linkModels = parameter.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, null, false);
			int size = linkModels.size();
			for (int index = 0 ; index < size ; index++) {
				GNLLinkModel linkModel = linkModels.get(index);
				if (linkModel instanceof TLTableParameterLinkModel) {
					TLTableParameterLinkModel tableParameterLinkModel = (TLTableParameterLinkModel)linkModel;
					// A null table accepts the first table-parameter arc. Otherwise the arc's
					// source must be that exact table object, compared by identity.
					if (propagatedTable == null || tableParameterLinkModel.getSourceLinkObject() == propagatedTable) {
						return (TLTableParameterLinkModel)linkModel;
					}
				}
			}
		}

		return null;
	}

	public static final DimensionalTaxonomy getDimensionalTaxonomy(TaxonomySet taxonomySet) {
		XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
		// Dimension errors are sent to an empty handler, so only a thrown exception is reported.
		// On failure the stack trace is printed and null is returned.
		processor.setErrorHandler(new EmptyXBRLDimensionErrorHandler());
		DimensionalTaxonomy taxonomy = null;
		try {
			taxonomy = processor.createDimensionalTaxonomy(taxonomySet);
		} catch (XBRLDimensionException e) {
			e.printStackTrace();
		}
		
		return taxonomy;
	}

	public static final DimensionalInstance getDimensionalInstance(Instance instance) {
		XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
		// As with the taxonomy, processing errors are discarded, and a failed build returns null.
		processor.setErrorHandler(new EmptyXBRLDimensionErrorHandler());
		DimensionalInstance dinstance = null;
		try {
			dinstance = processor.createDimensionalInstance(instance);
		} catch (XBRLDimensionException e) {
			e.printStackTrace();
		}
		
		return dinstance;
	}


	public static final short getSchemaVersion(TaxonomySet taxonomySet) {
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		int size = schemaList.size();
		for (int schemaIndex = 0 ; schemaIndex < size ; schemaIndex++) {
			XMLSchema schema = (XMLSchema) schemaList.get(schemaIndex);
			String systemId = schema.getSystemId();
			// The first schema whose system id ends in "/table.xsd" decides the result. An
			// unrecognised namespace in that schema gives SCHEMA_OTHER. A file named only
			// "table.xsd", with no path, does not match.
			if (systemId != null && systemId.endsWith("/table.xsd")) {
				if (schema.getTargetNamespace().equals("http://xbrl.org/PWD/2013-05-17/table")) {
					return SCHEMA_PWD20130517;
				} else if (schema.getTargetNamespace().equals("http://xbrl.org/PWD/2013-08-28/table")) {
					return SCHEMA_PWD20130828;
				} else if (schema.getTargetNamespace().equals("http://xbrl.org/2014/table")) {
					return SCHEMA_REC2014;
				} else {
					return SCHEMA_OTHER;
				}
			}
		}
		
		// If no table schema is found at all, SCHEMA_PWD20130828 is assumed, not SCHEMA_OTHER.
		return SCHEMA_PWD20130828;
	}
	
	//------------------------------------------------------------------------------
	// aspect node
	//------------------------------------------------------------------------------
	/**
	 * Analyze the given <code>TLTable</code>. If aspect nodes exist in the
	 * <code>TLTable</code>, this returns <code>true</code>, otherwise
	 * returns <code>false</code>.
	 *
	 * @param table TLTable
	 *
	 * @return boolean whether aspect nodes exist in the table
	 */
	public static boolean hasAspectNode(TLTable table, TLAxisType axisType) {
		GNLLinkModelList linkModels = table.getBreakdownLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, axisType);
		if (linkModels != null) {
			int size = linkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLTableBreakdownLinkModel linkModel = (TLTableBreakdownLinkModel) linkModels.get(index);
				if (analize(table, axisType, linkModel)) {
					return true;
				}
			}
		}

		return false;
	}
	
	public static boolean analize(TLTable table, TLAxisType parentAxisType, TLTableBreakdownLinkModel linkModel) {
		TLBreakdown breakdown = (TLBreakdown) linkModel.getDestinationLinkObject();
		{
			GNLLinkModelList subtreeLinkModels = breakdown.getRootNodeLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
			int size = subtreeLinkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLBreakdownTreeLinkModel subtreeLinkModel = (TLBreakdownTreeLinkModel) subtreeLinkModels.get(index);
				if (analize(table, parentAxisType, subtreeLinkModel)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * This is a depth-first search that returns on the first aspect node it finds. It descends
	 * only through rule nodes. Children of relationship nodes or aspect nodes are never inspected.
	 * The recursion ends only at leaves, so the child-axis arcs must not form a cycle.
	 */
	public static boolean analize(TLTable table, TLAxisType parentAxisType, TLBreakdownTreeLinkModel linkModel) {
		TLDefinitionNode node = (TLDefinitionNode) linkModel.getDestinationLinkObject();

		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				GNLLinkModelList subtreeLinkModels = ((TLRuleNode)closedNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int size = subtreeLinkModels.size();
				for (int index = 0 ; index < size ; index++) {
					TLDefinitionNodeSubtreeLinkModel subtreeLinkModel = (TLDefinitionNodeSubtreeLinkModel) subtreeLinkModels.get(index);
					if (analize(table, parentAxisType, subtreeLinkModel)) {
						return true;
					}
				}
			}
		} else if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
			TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
			if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
				return true;
			}
		}

		return false;
	}

	public static boolean analize(TLTable table, TLAxisType parentAxisType, TLDefinitionNodeSubtreeLinkModel linkModel) {
		TLDefinitionNode node = (TLDefinitionNode) linkModel.getDestinationLinkObject();

		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				GNLLinkModelList subtreeLinkModels = ((TLRuleNode)closedNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int size = subtreeLinkModels.size();
				for (int index = 0 ; index < size ; index++) {
					TLDefinitionNodeSubtreeLinkModel subtreeLinkModel = (TLDefinitionNodeSubtreeLinkModel) subtreeLinkModels.get(index);
					if (analize(table, parentAxisType, subtreeLinkModel)) {
						return true;
					}
				}
			}
		} else if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
			TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
			if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
				return true;
			}
		}

		return false;
	}
	
	//------------------------------------------------------------------------------
	// relationship node
	//------------------------------------------------------------------------------
	public static boolean hasRelationshipNode(TLTable table, TLAxisType axisType) {
		GNLLinkModelList linkModels = table.getBreakdownLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, axisType);
		if (linkModels != null) {
			int size = linkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLTableBreakdownLinkModel linkModel = (TLTableBreakdownLinkModel) linkModels.get(index);
				if (hasRelationshipInBreakdown(table, axisType, linkModel)) {
					return true;
				}
			}
		}

		return false;
	}
	
	private static boolean hasRelationshipInBreakdown(TLTable table, TLAxisType parentAxisType, TLTableBreakdownLinkModel linkModel) {
		TLBreakdown breakdown = (TLBreakdown) linkModel.getDestinationLinkObject();
		{
			GNLLinkModelList subtreeLinkModels = breakdown.getRootNodeLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
			int size = subtreeLinkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLBreakdownTreeLinkModel subtreeLinkModel = (TLBreakdownTreeLinkModel) subtreeLinkModels.get(index);
				TLDefinitionNode definition = (TLDefinitionNode) subtreeLinkModel.getDestinationLinkObject();
				if (hasRelationshipInNode(table, parentAxisType, definition)) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean hasRelationshipInNode(TLTable table, TLAxisType parentAxisType, TLDefinitionNode node) {
		// Only rule nodes are descended into. A relationship node below an aspect node is
		// therefore not found, and open nodes never count.
		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				GNLLinkModelList subtreeLinkModels = ((TLRuleNode)closedNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int size = subtreeLinkModels.size();
				for (int index = 0 ; index < size ; index++) {
					TLDefinitionNodeSubtreeLinkModel subtreeLinkModel = (TLDefinitionNodeSubtreeLinkModel) subtreeLinkModels.get(index);
					TLDefinitionNode definition = (TLDefinitionNode) subtreeLinkModel.getDestinationLinkObject();
					if (hasRelationshipInNode(table, parentAxisType, definition)) {
						return true;
					}
				}
			} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
				return true;
			}
		}

		return false;
	}

	public static boolean hasRCCode(TLTable table, TLAxisType axisType) {
		return hasGNLLabel(table, axisType, RCCODE_ARCROLE, RCCODE_RESROLE);
	}
	
	public static boolean hasGNLLabel(TLTable table, TLAxisType axisType, String arcrole, String resRole) {
		GNLLinkModelList linkModels = table.getBreakdownLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, axisType);
		if (linkModels != null) {
			int size = linkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLTableBreakdownLinkModel linkModel = (TLTableBreakdownLinkModel) linkModels.get(index);
				if (hasGNLLabelInBreakdown(table, axisType, linkModel, arcrole, resRole)) {
					return true;
				}
			}
		}

		return false;
	}
	
	private static boolean hasGNLLabelInBreakdown(TLTable table, TLAxisType parentAxisType, TLTableBreakdownLinkModel linkModel, String arcrole, String resRole) {
		TLBreakdown breakdown = (TLBreakdown) linkModel.getDestinationLinkObject();
		{
			GNLLinkModelList subtreeLinkModels = breakdown.getRootNodeLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
			int size = subtreeLinkModels.size();
			for (int index = 0 ; index < size ; index++) {
				TLBreakdownTreeLinkModel subtreeLinkModel = (TLBreakdownTreeLinkModel) subtreeLinkModels.get(index);
				TLDefinitionNode definition = (TLDefinitionNode) subtreeLinkModel.getDestinationLinkObject();
				if (hasGNLLabelInNode(table, parentAxisType, definition, arcrole, resRole)) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean hasGNLLabelInNode(TLTable table, TLAxisType parentAxisType, TLDefinitionNode node, String arcrole, String resRole) {
		// A match on a rule node's own labels ends the search at once. Aspect nodes are searched
		// only through their children. Their own labels are not checked.
		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				TLRuleNode ruleNode = (TLRuleNode) closedNode;
				GNLLinkModelList linkModels = ruleNode.getLabelLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, arcrole, resRole, null);
				if (linkModels.size() > 0) {
					return true;
				}
				GNLLinkModelList subtreeLinkModels = ruleNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int size = subtreeLinkModels.size();
				for (int index = 0 ; index < size ; index++) {
					TLDefinitionNodeSubtreeLinkModel subtreeLinkModel = (TLDefinitionNodeSubtreeLinkModel) subtreeLinkModels.get(index);
					TLDefinitionNode definition = (TLDefinitionNode) subtreeLinkModel.getDestinationLinkObject();
					if (hasGNLLabelInNode(table, parentAxisType, definition, arcrole, resRole)) {
						return true;
					}
				}
			}
		} else if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
			TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
			if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
				TLAspectNode aspectNode = (TLAspectNode) openNode;
				GNLLinkModelList subtreeLinkModels = aspectNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int size = subtreeLinkModels.size();
				for (int index = 0 ; index < size ; index++) {
					TLDefinitionNodeSubtreeLinkModel subtreeLinkModel = (TLDefinitionNodeSubtreeLinkModel) subtreeLinkModels.get(index);
					TLDefinitionNode definition = (TLDefinitionNode) subtreeLinkModel.getDestinationLinkObject();
					if (hasGNLLabelInNode(table, parentAxisType, definition, arcrole, resRole)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns true if the given aspectDetailInformation represents an aspect node,
	 * that is, it is one of the following type:
	 * <br>(1) ASPECT NODE CONCEPT.
	 * <br>(2) ASPECT NODE PERIOD.
	 * <br>(3) ASPECT NODE UNIT.
	 * <br>(4) ASPECT NODE ENTITY IDENTIFIER.
	 * <br>(5) ASPECT NODE EXPLICIT DIMENSION.
	 * <br>(6) ASPECT NODE TYPED DIMENSION.
	 */
	public static final boolean isAspectNode(AspectDetailInformation information) {
		if (information != null) {
			AspectSourceType type = information.getAspectSourceType();
			return type == AspectSourceType.ASPECT_NODE_CONCEPT ||
					type == AspectSourceType.ASPECT_NODE_PERIOD ||
					type == AspectSourceType.ASPECT_NODE_UNIT ||
					type == AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER ||
					type == AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION ||
					type == AspectSourceType.ASPECT_NODE_TYPED_DIMENSION;
		} else {
			return false;
		}
	}
	
	/**
	 * Gets the element declarations that are hypercube items.
	 */
	public static final ElementDecl[] getHypercubeElementDecls(TaxonomySet taxonomySet) {
		List<ElementDecl> list = new ArrayList<ElementDecl>();
		XBRLDocumentList documentList = taxonomySet.getAllSchemas();
		int size = documentList.size();
		for (int index = 0 ; index < size ; index++) {
			XMLSchema schema = (XMLSchema) documentList.get(index);
			ElementDeclList decls = schema.getElementDecls();
			int size2 = decls.size();
			for (int index2 = 0 ; index2 < size2 ; index2++) {
				ElementDecl decl = decls.get(index2);
				if (DimensionalTaxonomyUtils.isHypercubeItem(decl)) {
					list.add(decl);
				}
			}
		}
		
		// Declarations are listed schema by schema, in each schema's declaration order.
		ElementDecl[] ret = new ElementDecl[0];
		return list.toArray(ret);
	}
	
	/**
	 * Gets the declared FLParameters.
	 * 
	 * @param builder the builder
	 * @return the parameters
	 */
	public static final FLParameter[] getParameters(TableLinkbaseLayoutModelBuilder builder) {
		return getParameters(getTableLink(builder));
	}

	/**
	 * Gets the declared FLParameters.
	 * 
	 * @param tableLink the table link
	 * @return the parameters
	 */
	public static final FLParameter[] getParameters(TLTableLink tableLink) {
		GNLLinkObjectList linkObjectList = tableLink.getParameters();
		List<FLParameter> parameterList = new ArrayList<FLParameter>();
		int size = linkObjectList.size();
		for (int index = 0 ; index < size ; index++) {
			// Every parameter of the table link is assumed to be an FLParameter. Any other object
			// fails the cast.
			parameterList.add((FLParameter) linkObjectList.get(index));
		}
		FLParameter[] ret = new FLParameter[0];
		return parameterList.toArray(ret);
	}
	
	public static final boolean hasRequiredParameter(FLParameter[] parameterList) {
		// An empty array yields false.
		for (FLParameter parameter : parameterList) {
			if (isRequiredParameter(parameter)) {
				return true;
			}
		}
		return false;
	}

	public static final boolean isRequiredParameter(FLParameter parameter) {
		BooleanValue required = parameter.getRequired();
		// A parameter is required when it has no select expression, or when it is explicitly
		// marked required. Example: select "1" with required unset is optional, and select null is
		// always required.
		return parameter.getSelect() == null || required != null && required.booleanValue();
	}

	/**
	 * Retrieves the corresponding object class.
	 * 
	 * @param parameter the parameter
	 * @param objectType Return object type if true, otherwise, primitive type.
	 * @return the class, or null if the type is unknown
	 */
	public static final Class<?> correspondObjectClass(FLParameter parameter, boolean objectType) {
		QName paramType = parameter.getAs();
		if (paramType == null) {
			return null;
		}
		// The declared "as" type is reduced to its primitive base type, using the schema corpus of
		// the taxonomy that owns the parameter's linkbase. This assumes the owner linkbase and the
		// taxonomy set are the implementation classes cast here.
		QName baseType = XPath2Utils.getBasePrimitiveDataType(((TaxonomySetImpl) ((GNLLinkbaseImpl)parameter.getOwnerLinkbase()).getXWandLinkbase().getOwnerTaxonomySet()).getSchemaCorpus(), paramType);
		if (baseType == null) {
			return null;
		}
		return XPath2Utils.correspondObjectClass(baseType, objectType);
	}

	/**
	 * Converts from Object list to FormulaLinkParameterList.
	 * 
	 * @param parameterList A array of FLParameter objects.
	 * @param sourceParameterList The source FormulaLinkParameterList.
	 * @return A converted FormulaLinkParameterList
	 */
	public static final FormulaLinkParameterList convertObjectList(FLParameter[] parameterList, FormulaLinkParameterList sourceParameterList) {
		// Conversion goes through the parameter setting panel. The resulting list follows the same
		// field rules as the parameter dialog.
		TableParameterSettingPanel panel = new TableParameterSettingPanel(parameterList, null);
		panel.updateField(sourceParameterList);
		return panel.createParameterList();
	}

	// table editor
	/**
	 * Updates the cell contents of EditableTable with the EditorView.
	 */
	public static final void updateCells(EditableTable table, EditorView view) {
		TableOption option = table.getOption();
		// The option is updated before the table refreshes, so the rebuilt cells pick up the new
		// roles and language.
		updateOption(option, view);
		table.update();
	}

	/**
	 * Updates option.
	 * 
	 * @param option the table option
	 * @param view the view whose roles and language are applied
	 */
	public static void updateOption(TableOption option, EditorView view) {
		if (view != null) {
			String xlinkRole = view.getXLinkRole();
			String elementLabelArcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
			String elementLabelRole = null;
			// If the view has no label roles, the element label role is set to null.
			if (view.getLabelRoleList().size() > 0) {
				elementLabelRole = (String) view.getLabelRoleList().get(0);
			}
			String genericLabelXlinkRole = view.getGNLXLinkRole();
			String genericLabelArcrole = TLUtils.RCCODE_ARCROLE;
			String genericLabelRole = view.getGNLLabelRole();
			String language = view.getLanguage();
			
			for (NodeType nodeType: NodeType.values()) {
				for (HeaderType headerType: HeaderType.values()) {
					for (LabelType labelType: LabelType.values()) {
						TableLabelInformation labelInfo = option.getHeaderLabelInformation(nodeType, headerType, labelType);
						// Only header slots that already hold label information are rewritten.
						// Empty slots stay empty.
						if (labelInfo != null) {
							// Element labels take the view's link role, the concept-label arcrole
							// and the view's first label role. Generic labels take the view's
							// generic link role and label role with RCCODE_ARCROLE. Any other
							// label type keeps its roles. Every label type gets the view's
							// language.
							if (labelType == LabelType.ELEMENT_LABEL) {
								option.setHeaderLabelInformation(
										nodeType, headerType, labelType,
										xlinkRole, elementLabelArcrole, elementLabelRole, language);
							} else if (labelType == LabelType.GENERIC_LABEL) {
								option.setHeaderLabelInformation(
										nodeType, headerType, labelType,
										genericLabelXlinkRole, genericLabelArcrole, genericLabelRole, language);
							} else {
								option.setHeaderLabelInformation(
										nodeType, headerType, labelType,
										labelInfo.getRole(), labelInfo.getArcrole(), labelInfo.getResRole(), language);
							}
						}
					}
				}
			}
			// update language of additional labels to new specified language
			for (HeaderType headerType: HeaderType.values()) {
				int additionalInfoCount = option.getAdditionalHeaderLabelInformationCount(headerType);
				List<TableLabelInformation> labelInfoList = new ArrayList<TableLabelInformation>(additionalInfoCount);
				for (int i = 0; i < additionalInfoCount; i++) {
					labelInfoList.add(option.getAdditionalHeaderLabelInformation(i, headerType));
				}
				// Entries are always removed at index 0 because indexes shift after each removal.
				// Removing count times empties the list. Re-adding from the copy keeps the
				// original order and changes only the language.
				for (int i = 0; i < additionalInfoCount; i++) {
					option.removeAdditionalHeaderLabelInformation(0, headerType);
				}
				for (TableLabelInformation labelInfo : labelInfoList) {
					option.addAdditionalHeaderLabelInformation(headerType,
							labelInfo.getLabelType(), labelInfo.getRole(), labelInfo.getArcrole(), labelInfo.getResRole(),
							language);
				}
			}
		}
	}

	public static final boolean setEditorViewLanguageLabel(TableLabelInformationList labelInfoList, NodeType nodeType, HeaderType headertype, TableOption option, String language) {
		if (option != null) {
			// Only applies when a generic label is configured for the header.
			TableLabelInformation genericLabelInfo = option.getHeaderLabelInformation(nodeType, headertype, LabelType.GENERIC_LABEL);
			if (genericLabelInfo != null) {
				for (int i = 0, size = labelInfoList.size(); i < size; i++) {
					TableLabelInformation labelInfo = labelInfoList.get(i);
					// All three roles must be non-null and equal, and the language must match
					// exactly. The first matching entry replaces the generic header label, and no
					// further entries are checked.
					if (labelInfo.getArcrole() != null &&
							genericLabelInfo.getArcrole() != null &&
							labelInfo.getArcrole().equals(genericLabelInfo.getArcrole()) &&
							labelInfo.getResRole() != null &&
							genericLabelInfo.getResRole() != null &&
							labelInfo.getResRole().equals(genericLabelInfo.getResRole()) &&
							labelInfo.getRole() != null &&
							genericLabelInfo.getRole() != null &&
							labelInfo.getRole().equals(genericLabelInfo.getRole()) &&
							labelInfo.getLang() != null &&
							labelInfo.getLang().equals(language)) {
						option.setHeaderLabelInformation(nodeType, headertype, labelInfo);
						return true;
					}
				}
			}
		}
		return false;
	}

	public static final String getLabelOfQNameValue(ValueGridCell gridCell, EditorView view) {
		ValueCell valueCell = gridCell.getValueCell();
		ValueCellImpl valueCellImpl = (valueCell instanceof ValueCellImpl) ? (ValueCellImpl) valueCell : null;
		UserElement fact = valueCellImpl != null ? valueCellImpl.getFact() : null;
		Instance instance = fact != null ? fact.getOwnerInstance() : null;
		ElementDecl elementDecl = fact != null ? fact.getElementDecl() : null;
		String value = valueCell != null ? valueCell.getValue() : null;
		// This only handles facts whose element is QName-typed. The value must carry a prefix that
		// the instance declares. An unprefixed value or an unknown prefix gives null.
		if (instance != null && elementDecl != null && elementDecl.isQNameItemDecl() && value != null) {
			String prefix = XMLUtils.getNamespacePrefix(value);
			String localName = XMLUtils.getLocalName(value);
			String nsuri = prefix != null ? instance.getNamespaceURI(prefix) : null;
			if (nsuri != null && localName != null) {
				ElementDecl decl = instance.getTaxonomySet().getElementDecl(nsuri, localName);
				if (decl != null) {
					// With no view, the standard label lookup is used, so the result is never null
					// here.
					return view != null ? view.getLabelString(decl) : getStdLabelString(decl);
				}
			}
		}
		return null;
	}
	
	public static String getStdLabelString(ElementDecl elementDecl) {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		Label label = null;
		String labelString = null;
		// Japanese is tried only when the default locale's language is Japanese. English comes
		// next, then any language. An empty label string is treated as missing. The method returns
		// "" rather than null.
		if (language.equals(Locale.JAPANESE.getLanguage())) {
			label = elementDecl.getStandardLabel(Locale.JAPANESE.getLanguage());
			if (label != null) {
				labelString = label.getLabelElementsAsString();
			}
		} 
		if (labelString == null || labelString.length() == 0) {
			label = elementDecl.getStandardLabel(Locale.ENGLISH.getLanguage());
			if (label != null) {
				labelString = label.getLabelElementsAsString();
			}
		}
		if ((labelString == null || labelString.length() == 0)) {
			label = elementDecl.getStandardLabel(null);
			if (label != null) {
				labelString = label.getLabelElementsAsString();
			}
		}
		return (labelString != null) ? labelString : "";
	}

	/**
	 * Add generic-label-RC-Code
	 * 
	 * @param tlTable the table, or null to add to both axes
	 * @param option the table option
	 */
	public static void addAdditionalHeaderLabelInformation(TLTable tlTable, TableOption option, String genericLinkRole, String arcrole, String roleName, String role) {
		LabelType labelInfoType = LabelType.GENERIC_LABEL;
		// A null table adds the label to both axes. Otherwise each axis gets the label only if one
		// of its breakdowns has such a label: X maps to column headers and Y to row headers.
		if (tlTable == null || TLUtils.hasGNLLabel(tlTable, TLAxisType.X, arcrole, roleName)) {
			option.addAdditionalHeaderLabelInformation(HeaderType.COLUMN, labelInfoType, genericLinkRole, arcrole, roleName, role);
		}
		if (tlTable == null || TLUtils.hasGNLLabel(tlTable, TLAxisType.Y, arcrole, roleName)) {
			option.addAdditionalHeaderLabelInformation(HeaderType.ROW, labelInfoType, genericLinkRole, arcrole, roleName, role);
		}
	}

	/**
	 * Returns the label of the table 
	 * @param set the taxonomy set used to look up the role id
	 * @param tableLabel the label that overrides the others, or null
	 * @param elementLabel the element label, or null
	 * @param resourceLabel the resource label, or null
	 * @param roleId the role URI, or null
	 * @param showLabelType whether the role is appended to the label
	 * @return the label
	 */
	public static final String getLabel(TaxonomySet set, String tableLabel, String elementLabel, String resourceLabel, String roleId, boolean showLabelType) {
		// Precedence is: element label, then resource label, then, with showLabelType, the role
		// URI. tableLabel overrides all of these. Example: element label "Assets", role URI R
		// whose role type has id "BS", showLabelType true. This gives "Assets  (R)" and then "[BS]
		// Assets  (R)".
		String label = (elementLabel != null) ? elementLabel : resourceLabel;
		if (showLabelType) {
			if (label == null) {
				label = roleId;
			} else {
				if (roleId != null) {
					label = label + "  (" + roleId + ")";
				}
			}
		}

		// "(No Name)" is used only when no label or role text was found. A non-null tableLabel
		// still replaces it on the next step.
		if (label == null) {
			label = "(No Name)";
		}
		if (tableLabel != null) {
			label = tableLabel;
		}
		
		if (roleId != null) {
			String roleUri = getRoleId(set, roleId);
			// The role id prefix is added even when tableLabel overrides the text. An empty role
			// id adds no prefix.
			if (roleUri != null && roleUri.length() > 0) {
				label = "[" + roleUri + "] " + label;
			}
		}

		return label;
	}
	
	private static String getRoleId(TaxonomySet taxonomySet, String roleUri) {
		String roleId = null;
		if (taxonomySet != null) {
			RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI(roleUri);
			int roleTypeCount = roleTypeList.size();
			for (int index = 0 ; index < roleTypeCount ; index++) {
				RoleType roleType = roleTypeList.get(index);
				// The first role type for the URI that has an id wins. Without one, the last path
				// segment of the role URI is used.
				if (roleType.getId() != null) {
					roleId = roleType.getId();
					break;
				}
			}
		}
		if (roleId == null) {
			roleId = URIUtils.getLastPath(roleUri);
		}
		return roleId;
	}
}
