/*
 * Builds a graph of schema dependencies from a taxonomy's primary schemas and returns the schemas
 * that several others depend on, deepest first. getRelationship walks each schema's base schemas
 * recursively, creating one SchemaRelationship per unescaped system id and linking each parent to
 * its children; registerPrimarySchemas starts that walk from every primary schema.
 * getOrderedRelationships then begins at the nodes with no parent and runs a depth-first
 * post-order walk through collectRelationships, sharing the visited set with it.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Internal class for building ordered list of schema
class SchemaRelationshipIndex
{
	/**
	 * Keyed by unescaped system id, so two escapings of the same URI map to one node.
	 */
	Map relationships = new HashMap();
	
	/**
	 * Nodes already walked by collectRelationships; cleared at the start of each
	 * getOrderedRelationships call.
	 */
	private Set visited = new HashSet();
	
	public SchemaRelationshipIndex()
	{
	}
	
	public void registerPrimarySchemas(TaxonomySet taxonomy)
	{
		XBRLDocumentList schemas = taxonomy.getPrimarySchemas();
		for(int i = 0, size = schemas.size(); i< size; i++) 
		{
			XMLSchema element = (XMLSchema)schemas.get(i);
			 getRelationship(element);
		}
	}

	public SchemaRelationship getRelationship(XMLSchema schema)
	{
        // A schema with a source in XBRLFiles or XBRLFilesNC gets no node; the null return makes
        // the caller drop the edge, so such schemas never appear as children.
        if (    XBRLFiles.getSchemaSource(schema.getTargetNamespace(), 
                                        schema.getSystemId()) != null
            ||  XBRLFilesNC.getSchemaSource(schema.getTargetNamespace(), 
                                        schema.getSystemId()) != null    )
        {
            return null;
        }
        
		String systemdId = URIUtils.getUnescapedSystemId(schema.getSystemId());
		SchemaRelationship relationship = 
			(SchemaRelationship)relationships.get(systemdId);
		if(relationship == null)
		{
            relationship = 
                new SchemaRelationship(systemdId);
			// The node is stored before its base schemas are walked, so a cycle leading back here
			// finds it in the map and returns rather than recursing forever.
			relationships.put(systemdId, relationship);
			
			XBRLDocumentList schemas = schema.getBaseSchemas();
			for(int i = 0, size = schemas.size(); i < size; i++)
			{
				XMLSchema element = (XMLSchema)schemas.get(i);
                SchemaRelationship child = getRelationship(element);
				if(child != null)
				{
					relationship.addChild(child);						
				}
			}
		}
		return relationship;		
	}

	/**
	 * Roots are nodes with no parent; their order follows HashMap iteration and is not fixed.
	 */
	public SchemaRelationship []getRootRelationships()
	{	    
        List roots = new ArrayList();
        Collection c = relationships.values();
        for(Iterator itr = c.iterator(); itr.hasNext();)
        {
            SchemaRelationship element = (SchemaRelationship)itr.next();
            if(element.getParentCount() == 0)
            {
                roots.add(element);
            }
        }		
		return (SchemaRelationship[])roots.toArray(new SchemaRelationship[roots.size()]);
	}

	/**
	 * Example: A imports B and C, and both import D; D has two parents and is the only node
	 * returned, while A, B and C are left out.
	 */
	public SchemaRelationship []getOrderedRelationships()
	{
		List ordered = new ArrayList();
		visited.clear();
		SchemaRelationship roots[] = getRootRelationships();
		for(int i = 0; i < roots.length; i++)
		{
			collectRelationships(roots[i], ordered);
		}
			
		return (SchemaRelationship[])ordered.toArray(new SchemaRelationship[ordered.size()]);
	}

	private void collectRelationships(SchemaRelationship relationship, List ordered)
	{
		// Set.add returns false on a repeat, so a child shared by several parents is walked only
		// once per call.
		if(!visited.add(relationship))
		{
			return;
		}
		int size = relationship.getChildCount();
		for(int i = 0; i < size; i++)
		{
			collectRelationships(relationship.getChild(i), ordered);
		}
			
		// A node is added only after all its children, and only when it has more than one parent,
		// so each shared schema follows the shared schemas below it.
		if(relationship.getParentCount() >1 && !ordered.contains(relationship))
		{
			ordered.add(relationship);
		}
	}
	
	
	static class SchemaRelationship 
	{
	    private List parents = new ArrayList(5);
		private List children = new ArrayList(5);
		private String systemId;
		
		private SchemaRelationship(String systemId)
		{
			this.systemId = systemId;
		}
		
		/**
		 * Both lists skip duplicates, so a schema that imports the same child twice still counts
		 * as one parent of it.
		 */
		public void addChild(SchemaRelationship child)
		{
			if(!children.contains(child))
			{
				children.add(child);
			}
			if(!child.parents.contains(this))
			{
				child.parents.add(this);
			}
		}
		
        public String getSystemId()
        {
            return systemId;
        }
        
		public int getParentCount()
		{
			return parents.size();
		}

		public int getChildCount()
		{
			return children.size();
		}

		public SchemaRelationship getChild(int i)
		{
			return (SchemaRelationship)children.get(i);
		}

		public String toString()
		{
            return systemId + ", parent = " + getParentCount() 
            + " child = " + getChildCount();
        }
    }
	
}
