/*
 * Rebuilds the children of the tree-table node for a simpleType. It adds a node for a nested
 * simple type when one exists, then one facet node per facet in list order. Nodes from the
 * previous build go into m_treeNodePool and are reused when the same nested type or facet object
 * appears again. Other objects get a new model and node, which is rebuilt at once. Because a
 * nested type becomes another SimpleTypeTreeNode, a chain of nested types is built from the top
 * down, and the pool is cleared at the end.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.EnumerationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FractionDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.LengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.PatternModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.TotalDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.WhiteSpaceModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

/**
 * Tree node for simpleType.<br>
 */
public final class SimpleTypeTreeNode
	extends DerivedTypeTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public SimpleTypeTreeNode( SimpleTypeModel model )
	{
		super(model);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	public void setSimpleTypeModel( SimpleTypeModel model )
	{
		setUserObject(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return model
	 */
	public SimpleTypeModel getSimpleTypeModel()
	{
		// The cast throws a ClassCastException if the user object is not a SimpleTypeModel.
		return (SimpleTypeModel)getUserObject();
	}
	
	/**
	 * This method is used for rebuilding tree node.<br>
	 * @param recursive if true then rebuild all descendant tree nodes, else rebuild this tree node only
	 */
	public void rebuild( boolean recursive )
	{
		// The children are pooled before they are detached, so the lookups below can return the
		// old node for an object that is still present.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();
		SimpleTypeModel simpleType = getSimpleTypeModel();
		Object root = simpleType.getRoot();
		XMLSchema xmlSchema = simpleType.getXMLSchema();
		// simpleType is the editor model; simpleType_ is the schema type whose nested type and
		// facets become the children.
		SimpleType simpleType_ = simpleType.getSimpleType();
		// simpleType
		SimpleType simpleType_sub = simpleType_.getChildSimpleType();
		// With no nested simple type, only facet children are added.
		if ( simpleType_sub != null )
		{
			ContentModelTreeNode treeNode = null;
			if ( m_treeNodePool.containsKey(simpleType_sub) )
			{
				treeNode = m_treeNodePool.getTreeNode(simpleType_sub);
				if ( recursive )
				{
					// A pooled node is rebuilt only when recursive is true; otherwise it comes
					// back with its old subtree.
					treeNode.rebuild(recursive);
				}
			}
			else
			{
				// The nested type's model takes its enclosing type simpleType_ as its second
				// argument. For a type T holding U, which holds V, rebuilding T gives the chain T,
				// U, V, and each level's facets follow its nested node.
				treeNode = new SimpleTypeTreeNode(new SimpleTypeModel(xmlSchema, simpleType_, simpleType_sub));
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// facets
		FacetList facets = simpleType_.getFacets();
		// An empty facet list adds nothing after the nested type node.
		for ( int i = 0; i < facets.size(); ++ i )
		{
			Facet facet = facets.get(i);
			ContentModelTreeNode treeNode = null;
			if ( m_treeNodePool.containsKey(facet) )
			{
				treeNode = m_treeNodePool.getTreeNode(facet);
				if ( recursive )
				{
					treeNode.rebuild(recursive);
				}
			}
			else
			{
				// The facet type code picks both the model class and the cast, so the code and the
				// object's class must agree, or a ClassCastException is thrown.
				if ( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION )
				{
					treeNode = new FacetTreeNode(new EnumerationModel(xmlSchema, root, (Enumeration)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS )
				{
					treeNode = new FacetTreeNode(new FractionDigitsModel(xmlSchema, root, (FractionDigits)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_LENGTH )
				{
					treeNode = new FacetTreeNode(new LengthModel(xmlSchema, root, (Length)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE )
				{
					treeNode = new FacetTreeNode(new MaxExclusiveModel(xmlSchema, root, (MaxExclusive)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE )
				{
					treeNode = new FacetTreeNode(new MaxInclusiveModel(xmlSchema, root, (MaxInclusive)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH )
				{
					treeNode = new FacetTreeNode(new MaxLengthModel(xmlSchema, root, (MaxLength)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE )
				{
					treeNode = new FacetTreeNode(new MinExclusiveModel(xmlSchema, root, (MinExclusive)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE )
				{
					treeNode = new FacetTreeNode(new MinInclusiveModel(xmlSchema, root, (MinInclusive)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH )
				{
					treeNode = new FacetTreeNode(new MinLengthModel(xmlSchema, root, (MinLength)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_PATTERN )
				{
					treeNode = new FacetTreeNode(new PatternModel(xmlSchema, root, (Pattern)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS )
				{
					treeNode = new FacetTreeNode(new TotalDigitsModel(xmlSchema, root, (TotalDigits)facet));
				}
				else if ( facet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE )
				{
					treeNode = new FacetTreeNode(new WhiteSpaceModel(xmlSchema, root, (WhiteSpace)facet));
				}
				else
				{
					// An unrecognised facet type stops the rebuild with a runtime exception, after
					// the children already added.
					throw new TERuntimeException("Internal Error: invalid facet type");
				}
				// A new facet node is rebuilt straight away, using the caller's recursive flag.
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// Unlike the simpleContent rebuild, no rebuild_sub call comes before the pool is emptied
		// here.
		m_treeNodePool.clear();
	}
}
