/*
 * Rebuilds the children of the tree-table node for a simpleContent. It adds a node for its nested
 * simple type when one exists, then one facet node per facet in list order, and then calls
 * rebuild_sub in the parent class. Nodes from the previous build are put in m_treeNodePool and
 * reused when the same simple type or facet object turns up again, so unchanged parts keep their
 * nodes. Anything not in the pool gets a model chosen by its kind, wrapped in a new node and
 * rebuilt. The pool is emptied only after rebuild_sub has run.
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
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

/**
 * Tree node for simpleContent.<br>
 */
public final class SimpleContentTreeNode
	extends ContentTypeTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public SimpleContentTreeNode( SimpleContentModel model )
	{
		super(model);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	public void setComplexTypeSimpleContentModel( SimpleContentModel model )
	{
		setUserObject(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return model
	 */
	public SimpleContentModel getComplexTypeSimpleContentModel()
	{
		// The cast throws a ClassCastException if the user object is not a SimpleContentModel.
		return (SimpleContentModel)getUserObject();
	}
	
	/**
	 * This method is used for rebuilding tree node.<br>
	 * @param recursive if true then rebuild all descendant tree nodes, else rebuild this tree node only
	 */
	public void rebuild( boolean recursive )
	{
		// Pooling the current children before removeAllChildren lets the lookups below return the
		// old node for a simple type or facet object that is still present.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();
		SimpleContentModel simpleContent = getComplexTypeSimpleContentModel();
		Object root = simpleContent.getRoot();
		XMLSchema xmlSchema = simpleContent.getXMLSchema();
		// simpleContent is the editor model; simpleContent_ is the schema object whose nested type
		// and facets become the children.
		SimpleContent simpleContent_ = simpleContent.getSimpleContent();
		// simpleType
		SimpleType simpleType = simpleContent_.getChildSimpleType();
		// Without a nested simple type, the children start directly with the facets, if there are
		// any.
		if ( simpleType != null )
		{
			ContentModelTreeNode treeNode = null;
			if ( m_treeNodePool.containsKey(simpleType) )
			{
				treeNode = m_treeNodePool.getTreeNode(simpleType);
				// A pooled node keeps its existing subtree unless recursive is true.
				if ( recursive )
				{
					treeNode.rebuild(recursive);
				}
			}
			else
			{
				// The nested type's model takes simpleContent_ as its second argument, while the
				// facet models below take root.
				treeNode = new SimpleTypeTreeNode(new SimpleTypeModel(xmlSchema, simpleContent_, simpleType));
				// A new node has no children yet, so it is rebuilt whatever recursive is.
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// facets
		FacetList facets = simpleContent_.getFacets();
		// An empty facet list adds no facet children; the nested simple type node, if any, is then
		// the only child added here.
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
				// Each facet type code picks the matching model class and cast; the code must
				// agree with the facet object's class, or the cast throws a ClassCastException.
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
					// Unlike the group rebuild, which skips unknown particles, an unrecognised
					// facet type stops the rebuild with a runtime exception, and this node keeps
					// only the children added before it.
					throw new TERuntimeException("Internal Error: invalid facet type");
				}
				// New facet nodes are rebuilt at once, passing on the same recursive flag.
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// rebuild_sub runs after the simple-type and facet children are in place and before the
		// pool is cleared, with the same recursive flag.
		super.rebuild_sub(recursive);
		// Emptying the pool ends this pass, so a later rebuild does not find these entries.
		m_treeNodePool.clear();
	}
}
