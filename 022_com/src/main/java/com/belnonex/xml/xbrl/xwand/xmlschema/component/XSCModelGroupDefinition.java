package com.belnonex.xml.xbrl.xwand.xmlschema.component;

// XML SCHEMA COMPONENT : ModelGroupDefinition
public class XSCModelGroupDefinition extends XSCAbstractSchemaComponent {

	//member
	private XSCSchema		m_root;
	private XMLSchemaComponent 	m_parent;
	private int				m_buildPosition = 0;
	private String			m_name = null;
	/**
	 * An index into namespaceNameList, not the URI itself. Before setTargetNamespace is called,
	 * lookups use index 0.
	 */
	private int				m_namespaceURI = 0;
	private XSCModelGroup	m_ModelGroup = null;
	private XSCAnnotation	m_annotation = null;


	//constructor
	XSCModelGroupDefinition(final NamespaceNameList namespaceNameList) {
		// Root and parent stay null until setRoot and setParent are called.
		this(null, null, namespaceNameList);
	}

	XSCModelGroupDefinition(final XSCSchema root, final XMLSchemaComponent parent, final NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		m_root = root;
		m_parent = parent;
	}

	//method
	/**
	 * ModelGroupDefinition Name SET
	 *
	 * @param name Name
	 */
	final void setName(final String name) {
		m_name = name;
	}

	/**
	 * ModelGroupDefinition Name GET
	 *
	 * @return Name
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * Target Namespace SET
	 *
	 * @param uri Target Namespace URI
	 */
	final void setTargetNamespace(final String uri) {
		// Stores only the index returned by intern. getTargetNamespace resolves it back through
		// the same list.
		m_namespaceURI = namespaceNameList.intern(uri);
	}

	/**
	 * Target Namespace GET
	 *
	 * @return Target Namespace URI
	 */
	public final String getTargetNamespace() {
		return (String)namespaceNameList.get(m_namespaceURI);
	}


	/**
	 * ModelGroup SET
	 *
	 * @param modelGroup
	 */
	final void setModelGroup(final XSCModelGroup modelGroup) {
		m_ModelGroup = modelGroup;
	}

	/**
	 * ModelGroup GET
	 *
	 * @return ModelGroup
	 */
	public final XSCModelGroup getModelGroup() {
		return m_ModelGroup;
	}


	/**
	 * Annotation SET
	 *
	 * @param annotation Annotation
	 */
	final void setAnnotation(final XSCAnnotation annotation) {
		m_annotation = annotation;
	}

	/**
	 * Annotation GET
	 *
	 * @return Annotation
	 */
	public final XSCAnnotation getAnnotation() {
		return m_annotation;
	}


	/**
	 * BuildPosition SET
	 *
	 * @param buildPosition
	 */
	final void setBuildPosition(final int buildPosition) {
		m_buildPosition = buildPosition;
	}
	
	/**
	 * BuildPosition GET
	 *
	 * @return buildPosition
	 */
	final int getBuildPosition() {
		return m_buildPosition;
	}

	/**
	 * ModelGroupDefinition root SET
	 *
	 * @param root root
	 */
	final void setRoot(final XSCSchema root) {
		m_root = root;
	}

	/**
	 * ModelGroupDefinition root GET
	 *
	 * @return root
	 */
	final XSCSchema getRoot() {
		return m_root;
	}

	/**
	 * ModelGroupDefinition Parent SET
	 *
	 * @param parent Parent
	 */
	final void setParent(final XMLSchemaComponent parent){
		m_parent = parent;
	}

	/**
	 * ModelGroupDefinition Parent GET
	 *
	 * @return Parent
	 */
	final XMLSchemaComponent getParent() {
		return m_parent;
	}

	final void clone(final XSCModelGroupDefinition source) {
		m_root = source.m_root;
		m_parent = source.m_parent;
		m_name   = source.m_name;
		// The index is resolved against this object's own namespaceNameList, so it names the same
		// URI only when both objects share that list.
		m_namespaceURI = source.m_namespaceURI;
		m_buildPosition = source.m_buildPosition;
		// The model group, root, parent and annotation are shared with source, not copied.
		m_ModelGroup = source.m_ModelGroup;
		m_annotation = source.m_annotation;
	}

}
