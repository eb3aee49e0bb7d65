package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.ModelGroupWrapper;

import java.io.Serializable;

/**
 * Wrapper for GroupDecl.
 * 
 */
public final class GroupDeclWrapper implements GroupDecl, Serializable
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = -801497877502497478L;

	// ////////////////////////////////////////////////////////////////////
	// Internal status
	// ////////////////////////////////////////////////////////////////////

	/** Containing parent schema. */
	private final XMLSchemaWrapper m_wrpSchema;

	/** Wrapped group. */
	private final GroupDecl	       m_orgGroup;

	// ////////////////////////////////////////////////////////////////////
	// Wrapping ModelGroup
	// ////////////////////////////////////////////////////////////////////

	/** Wrapping model group (lazy creation). */
	private ModelGroup             m_wrpModelGroup;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param parentSchema
	 *            wrapper parent schema
	 * @param orgGroup
	 *            wrapping group
	 */
	public GroupDeclWrapper(final XMLSchemaWrapper parentSchema, final GroupDecl orgGroup)
	{
		m_wrpSchema = parentSchema;
		m_orgGroup = orgGroup;
	}

	// ////////////////////////////////////////////////////////////////////
	// Interface implementation methods
	// ////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
    public AnnotationList getAnnotations()
    {
		// Annotations are read straight from the wrapped group; this wrapper is read-only and
		// every mutator throws UnsupportedOperationException.
		return m_orgGroup.getAnnotations();
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public void addAnnotation(final Annotation annotation)
    {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public void insertAnnotation(final Annotation anno, final Annotation nextAnno)
    {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public boolean removeAnnotation(final Annotation annotation)
    {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
    public String getNamespace()
    {
		return m_orgGroup.getNamespace();
	}

	/**
	 * {@inheritDoc}
	 */
    public String getPrefix()
    {
		return m_orgGroup.getPrefix();
	}

	/**
	 * {@inheritDoc}
	 */
    public String getName()
    {
		return m_orgGroup.getName();
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public void setName(final String name)
    {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
    public synchronized ModelGroup getModelGroup()
    {
		// Synchronized lazy creation: the model group is wrapped once and cached, so repeated
		// calls return the same wrapper instance.
		if (m_wrpModelGroup == null)
		{
			// When the wrapped group has no model group, null is returned and nothing is cached,
			// so the check runs again on every later call.
			if (m_orgGroup.getModelGroup() == null)
			{
				return null;
			}

			// Wrap the model group.
			final ModelGroup orgModelGroup = m_orgGroup.getModelGroup();
			// The model group is wrapped against this wrapper's parent schema, so nested wrappers
			// report the wrapper schema rather than the wrapped one.
			m_wrpModelGroup = ModelGroupWrapper.createModelGroup(m_wrpSchema, null, orgModelGroup);
		}

		return m_wrpModelGroup;
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public void setModelGroup(final ModelGroup hierarchy)
    {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
    public XMLSchema getOwnerXMLSchema()
    {
		// Returns the wrapper schema given to the constructor, not the owner schema of the wrapped
		// group.
		return m_wrpSchema;
	}

	// ////////////////////////////////////////////////////////////////////
	// Internal methods
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Get the parent TaxonomySet.
	 * 
	 * @return the parent TaxonomySet
	 */
	public TaxonomySetWrapper getTaxonomySet()
	{
		// Relies on the parent schema passed to the constructor being non-null; the constructor
		// does not check it.
		return m_wrpSchema.getTaxonomySet();
	}
}
