/*
 * Pools validators so that validating against the same schema again reuses objects instead of
 * allocating new ones. Element, type and group validators each have one slot per schema serial and
 * per node serial, read from the node array. A get method takes the validator out of its slot and
 * reinitializes it, or creates a new one when the slot is empty, and release puts it back. Pooled
 * fallback validators share one stack instead of slots. SchemaVM instances are kept per schema and
 * element serial and are reinitialized rather than recreated on each request, so every caller
 * asking for the same element gets the same instance.
 */
package com.belnonex.xml.schemacorpus;

import java.util.Stack;

/**
 * 
 * This is a <code>SchemaVMCache</code> class for pooling schema validators.
 */
public final class SchemaVMCache
{
	private final SchemaCorpus corpus;
	private final int[] nodes;
	/**
	 * Indexed by schema serial, then by element serial within that schema; each row is sized by
	 * the schema's element count.
	 */
	private final SchemaVM[][] vmsBySchema;
	/**
	 * Each slot holds at most one idle validator, so a second release to the same slot replaces
	 * the first.
	 */
	private final ElementValidator[][] elementValidators;
	private final ComplexTypeValidator2[][] typeValidators;
	private final ContentValidatorBase[][] groupValidators;
	/**
	 * Idle ElementValidator2 objects, released with index 6 or 7.
	 */
	private final Stack pool;
	
	public SchemaVMCache(SchemaCorpus corpus)
	{
		this.corpus = corpus;
		nodes = this.corpus.m_nodes;
		int nSchemas;
		vmsBySchema = new SchemaVM[nSchemas = corpus.getSchemaCount()][];
		elementValidators = new ElementValidator[nSchemas][];
		typeValidators = new ComplexTypeValidator2[nSchemas][];
		groupValidators = new ContentValidatorBase[nSchemas][];
		for (int i = 0; i < nSchemas; i++) {
			vmsBySchema[i] = new SchemaVM[corpus.getElemCountOfSchema(corpus.getSchema(i))];
			elementValidators[i] = new ElementValidator[corpus.getTotalElemCount()];
			typeValidators[i] = new ComplexTypeValidator2[corpus.getTotalTypeCount()];
			groupValidators[i] = new ContentValidatorBase[corpus.getTotalTypeCount()];
		}
		pool = new Stack();
	}
	
	/**
	 * Returns a <code>SchemaVM</code> object for schema-validating content data
	 * of an elementDecl node specified. This associates a VM with a serial number for each
	 * schema and an elementDecl node serial number. Even a same index
	 * will mean another elementDecl node that belongs to another schema.
	 */
	public SchemaVM getSchemaVM(int node)
	{
		SchemaVM vm = null;
		if (-1 != node) {
			int serial = corpus.getSerialOfSchema(corpus.getSchemaOfNode(node));
			int index = corpus.getSerialOfElem(node);
			// An element serial beyond the schema's element count gets no VM, so null is returned,
			// as it is for node -1.
			if (index < vmsBySchema[serial].length) {
				// A cached VM is reinitialized, which clears its stacks, flags and error handler,
				// so state from an earlier run on that instance is lost.
				if ((vm = vmsBySchema[serial][index]) == null) {
					vm = new SchemaVM(node, this);
					vmsBySchema[serial][index] = vm;
				} else
					vm.initialize();
			}
		}
		return vm;
	}

	/**
	 * Returns a <code>SchemaVM</code> object for schema-validating content data
	 * of an elementDecl node specified. When no cached VM is available for
	 * the node, a new uncached VM is created.
	 */
	public SchemaVM getSchemaVMBroadly(int node)
	{
		SchemaVM vm = null;
		if ((vm = getSchemaVM(node)) != null)
			return vm;
		// The fallback VM is not stored, so each such call creates a new one.
		return new SchemaVM(node, this);
	}

	/**
	 * Returns a <code>SchemaVM</code> object associated with a global element.
	 * @param namespace namespace name.
	 * @param name is a local name for association.
	 */
	public SchemaVM getSchemaVM(String namespace, String name)
	{
		for (int i = 0, nSchemas = corpus.getSchemaCount(); i < nSchemas; i++) {
			int schema = corpus.getSchema(i);
			for (int j = 0, nNamespaces = corpus.getNamespaceCountOfSchema(schema); j < nNamespaces; j++) {
				int namespaceObj = corpus.getNamespaceOfSchema(schema, j);
				String namespaceName = corpus.getNameOfNamespace(namespaceObj);
				// A null namespace matches only a namespace whose name is null. The first matching
				// namespace decides the result, and its element lookup goes to getSchemaVM(int),
				// which returns null for -1.
				boolean nillable = namespace == null;
				if (nillable && namespaceName == null
								|| (!nillable && namespace.equals(namespaceName))) {
					return getSchemaVM(corpus.getElemOfNamespace(namespaceObj, name));
				}
			}
		}
		return null;
	}

	SchemaCorpus getCorpus()
	{
		return corpus;
	}

	final ElementValidator getElementValidator(int target, int containingElement, int type, AbstractSchemaValidator parent, boolean trusted) 
			throws SchemaValidatorException
	{
		int serial = corpus.getSerialOfSchema(corpus.getSchemaOfNode(target));
		ElementValidator element;
		// Setting the slot to null keeps the validator from being handed out twice before release
		// puts it back. containingElement becomes the validator's type and type its dType.
		if ((element = elementValidators[serial][nodes[target + 10]]) != null) {
			elementValidators[serial][nodes[target+10]] = null;
			element.initialize(containingElement, type, parent, trusted);
		} else
			element = new ElementValidator(target, containingElement, type, parent, trusted);
		return element;
	}
	
	final ComplexTypeValidator2 getTypeValidator(int target, int element, ElementValidator parent, boolean trusted) 
			throws SchemaValidatorException
	{
		int serial = corpus.getSerialOfSchema(corpus.getSchemaOfNode(target));
		ComplexTypeValidator2 type;
		// Type validators are slotted by the serial at node offset 3; groups use the same offset
		// in their own array.
		if ((type = typeValidators[serial][nodes[target + 3]]) != null) {
			typeValidators[serial][nodes[target+3]] = null;
			type.initialize(element, parent, trusted);
		} else
			type = new ComplexTypeValidator2(target, element, parent, trusted);
		return type;
	}
	
	final ContentValidatorBase getGroupValidator(int target, int element, ComplexTypeValidator2 parent, boolean trusted)
	{
		int serial = corpus.getSerialOfSchema(corpus.getSchemaOfNode(target));
		ContentValidatorBase group;
		if ((group = groupValidators[serial][nodes[target + 3]]) != null) {
			groupValidators[serial][nodes[target+3]] = null;
			group.initialize(element, parent, trusted);
		} else
			group = ContentValidatorBase.create(target, element, parent, trusted);
		return group;
	}
	
	ElementValidator2 getPooledValidator(int target, int containingElement, AbstractSchemaValidator parent, boolean trusted)
			throws SchemaValidatorException
	{
		ElementValidator2 validator;
		// Pooled validators are not tied to a node, so any idle one is reinitialized for the
		// target.
		if (!pool.isEmpty()) {
			validator = (ElementValidator2)pool.pop();
			validator.reinitialize(target, containingElement, parent, trusted);
		} else
			validator = new ElementValidator2(target, containingElement, parent, trusted);
		return validator;
	}
	
	void release(AbstractSchemaValidator validator)
	{
		// index selects the slot kind: 1 for element, 2 for type, 3 for group, and 6 or 7 for the
		// shared stack; any other kind is not kept. The slot comes from the validator's own
		// schemaSerial and node.
		switch (validator.index) {
		case 1:
			elementValidators[validator.schemaSerial][nodes[validator.node+10]] = (ElementValidator)validator;
			break;
		case 2:
			typeValidators[validator.schemaSerial][nodes[validator.node+3]] = (ComplexTypeValidator2)validator;
			break;
		case 3:
			groupValidators[validator.schemaSerial][nodes[validator.node+3]] = (ContentValidatorBase)validator;
			break;
		case 6:
		case 7:
			pool.push(validator);
			break;
		default:
			break;
		}
	}
	
}
