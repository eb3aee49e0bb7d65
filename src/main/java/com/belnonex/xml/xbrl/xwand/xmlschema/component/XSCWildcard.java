package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.Vector;

/**
 * Wildcard schema component class.
 */
public class XSCWildcard
extends XSCAbstractSchemaComponent {

    /**
     * Any element is allowed.
     */
    public static final int ANY = 1;

    /**
     * Elements in any namespace <b>except</b> the given one.
     */
    public static final int NOT = 2;

    /**
     * Contraint types such that it allows
     * one or more namespace declarations.
     */
    public static final int NAMESPACES = 3;

  
    /**
     * Validation process doesn't search a schema.
     */
    public static final int SKIP = 1;
    
    /**
     * Validation process searches a schema and if found, processes 
     * contents.
     */
    public static final int LAX = 2;
    
    /**
     * Validation process searches a schema and if not found,
     * reports an error.
     */
    public static final int STRICT = 3;    

    /**
     * its containing component.
     */
    private XSCSchema 			schema;

    /**
     * its parent component.
     */
    private XMLSchemaComponent 	parent;
    
    /**
     * The type of constraints of the wildcard.
     */
    private int constraintType = ANY;

    /**
     * Interned namespace names used to match
     * the namespace value of its standard attribute.
     */
    private int[] namespaceIndices = null;

    /**
     * The processContents value of the wildcard.
     */
    private int processContents = STRICT;

    /**
     *  <code>XSCAnnotation</code> object represented by annotation
     *  Schema Component.
     */
    private XSCAnnotation annotation = null;

    /**
     * schema and parent stay null. setParent can fill in parent later, and schema is only set
     * through copyFrom.
     */
    XSCWildcard(NamespaceNameList namespaceNameList) {
        this(null, null, namespaceNameList);
    }

    XSCWildcard(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList namespaceNameList) {
        super (namespaceNameList);
        this.schema = root;
        this.parent = parent;
    }
    
    /**
     * sets the constraint type of the wildcard.
     * @param type namespace constraint type.
     */
    final void setNamespaceConstraintType(int type) {
        constraintType = type;
    }

    /**
     * returns the namespace constraint type of the wildcard.
     * @return namespace constraint type.
     */
    public final int getNamespaceConstraintType() {
        return constraintType;
    }

    /**
     * sets the namespace constraints of the wildcard.
     * @param namespaces constrained namespaces.
     */
    final void setNamespaceNames(String[] namespaces) {
        // null clears the list, after which getNamespaceConstraint returns null.
        if (namespaces == null) {
            this.namespaceIndices = null;
            return;
        }
        this.namespaceIndices = new int[namespaces.length];
        for (int i = 0; i < namespaces.length; i++) {
            // Names are stored as interned indices, so later matching compares ints. Duplicates
            // are kept.
            this.namespaceIndices[i] = this.namespaceNameList.intern(namespaces[i]);
        }
        return;
    }

    /**
     * sets the interned namespaces that are constrained by wildcard.
     * @param namespaceIndices constrained namespace indices.
     */
    private void setNamespaceIndices(int[] namespaceIndices) {
        // The array is stored as given, so two wildcards may end up sharing one array.
        this.namespaceIndices = namespaceIndices;
        return;
    }

    /**
     * sets constraint type and namespaces at the same time.
     * @param type namespace constraint type.
     * @param namespaceNames array of namespace names.
     */
    final void setConstraintNames(int type, String[] namespaceNames) {
        setNamespaceConstraintType(type);
        setNamespaceNames(namespaceNames);
    }

    /**
     * sets constraint type and namespaceIndices at the same time.
     * @param type namespace constraint type.
     * @param namespaceIndices array of namespaceIndices.
     */
    private void setConstraintIndices(int type, int[] namespaceIndices) {
        setNamespaceConstraintType(type);
        setNamespaceIndices(namespaceIndices);
    }

    /**
     * returns the array of the namespaces that are constrained 
     * by wildcard. If no specific namespace name is specified,
     * <code>null</code> is returned.
     * @return constrained namespaces.
     */     
    public final String[] getNamespaceConstraint() {
        if (this.namespaceIndices == null) {
            return null;
        }
        String[] result = new String[this.namespaceIndices.length];
        for (int i = 0; i < this.namespaceIndices.length; i++) {
            // Indices map back through the same name list that interned them.
            result[i] = (String) this.namespaceNameList.get(this.namespaceIndices[i]);
        }
        return result;
    }

    /**
     * sets processContents.
     * @param processContents process contents type.
     */
    final void setProcessContents(int processContents) {
        this.processContents = processContents;
    }

    /**
     * returns processContents.
     * @return processContents.
     */
    public final int getProcessContents() {
        return processContents;
    }

    final void setAnnotation(XSCAnnotation annotation) {
        this.annotation = annotation;
    }

    public final XSCAnnotation getAnnotation() {
        return annotation;
    }

    /**
     * returns true if the wildcard does not match the given namespace.
     * @param namespace namespace value to be judged.
     * @return <code>true</code> if the namespace value is exclusive and
     * <code>false</code> if it is not exclusive.
     */
    public final boolean isExclusive(String namespace) {
        int transNamespace = this.namespaceNameList.intern(namespace);
        // NOT reads namespaceIndices[0], and NAMESPACES needs a non-null array. Under NOT, a null
        // namespace is always excluded.
        if (this.constraintType == ANY) {
            // any ...
            return false;
        } else if (this.constraintType == NOT) {
            // not namespace
            if (namespace == null ||
                transNamespace == this.namespaceIndices[0]) {
                return true;
            } else {
                return false;
            }
        } else {
            // Under NAMESPACES a namespace is excluded unless its index is listed. An empty list
            // excludes everything.
            int length = this.namespaceIndices.length;
            for (int i = 0; i < length; i ++) {
                if (transNamespace == this.namespaceIndices[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * returns true if the wildcard matches the given namespace.
     * @param namespace namespace value to be judged.
     * @return <code>true</code> if the namespace value is inclusive and
     * <code>false</code> if it is not inclusive.
     */
    public final boolean isInclusive(String namespace) {
        // The exact complement of isExclusive for every constraint type.
        int transNamespace = this.namespaceNameList.intern(namespace);
        if (this.constraintType == ANY) {
            // any ...
            return true;
        } else if (this.constraintType == NOT) {
            // not namespace
            if (namespace == null ||
                transNamespace == this.namespaceIndices[0]) {
                return false;
            } else {
                return true;
            }
        } else {
            int length = this.namespaceIndices.length;
            for (int i = 0; i < length; i ++) {
                if (transNamespace == this.namespaceIndices[i]) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Replaces the namespace constraint of this wildcard by its
     * intersection with the one of the given wildcard.
     * @param wc a <code>XSCWildcard</code>.
     * @exception XMLSchemaException if two different "not" constraints meet.
     */
    final void intersectWith(XSCWildcard wc)
        throws XMLSchemaException {
        int type = wc.getNamespaceConstraintType();
        int[] ns = wc.namespaceIndices;
        Vector vec = new Vector();
        if (this.constraintType == ANY) {
            // This wildcard takes the other's constraint and shares its array.
            setConstraintIndices(type, ns);
            return;

        } else if (this.constraintType == NOT) {
            if (type == ANY) {
                return;

            } else if (type == NOT) {
                // Two NOT constraints with different namespaces cannot be intersected and throw.
                if (this.namespaceIndices[0] == ns[0]) {
                    return;
                } else {
                    // not current namespace and not another namespace
                    //   => impossible
                    throw new XMLSchemaException((short) 5893,
                                                 new String [] { ""});
                    
                }

            } else if (type == NAMESPACES) {
                // The set minus the excluded namespace, e.g. not{a} intersected with {a,b} gives
                // {b}.
                int length = ns.length;
                for (int i = 0; i < length; i++) {
                    if (ns[i] != this.namespaceIndices[0]) {
                        // not a "not NS"
                        vec.addElement(new Integer(ns[i]));;
                    }
                }
                int[] nss = new int[vec.size()];
                for (int i = 0; i < nss.length; i++) {
                    nss[i] = ((Integer) vec.get(i)).intValue();
                }
                setConstraintIndices(type, nss);
                vec.removeAllElements();
            }

        } else if (this.constraintType == NAMESPACES) {
            if (type == ANY) {
                return;

            } else if (type == NOT) {
                int length = this.namespaceIndices.length;
                for (int i = 0; i < length; i++) {
                    // Keeps NAMESPACES and drops the excluded one, e.g. {a,b} with not{a} gives
                    // {b}.
                    if (this.namespaceIndices[i] != ns[0]) {
                        // not a "not NS"
                        vec.addElement(new Integer(this.namespaceIndices[i]));
                    }
                }
                int[] nss = new int[vec.size()];
                for (int i = 0; i < nss.length; i++) {
                    nss[i] = ((Integer) vec.get(i)).intValue();
                }
                setConstraintIndices(this.constraintType, nss);
                vec.removeAllElements();
                return;

            } else if (type == NAMESPACES) {
                // for each elements of this set {NS1,NS2,...}
                //   for each elements of the another set (ns)
                //     if exist the same item
                //       vec.addElement(ns[i]);
                int alength = this.namespaceIndices.length;
                int blength = ns.length;
                // The result follows this list's order, e.g. {a,b,c} intersected with {c,a} gives
                // {a,c}.
                for (int i = 0; i < alength; i ++) {
                    for (int j = 0; j < blength; j ++) {
                        if (this.namespaceIndices[i] == ns[j]) {
                            vec.addElement(new Integer(ns[j]));
                            break;
                        }
                    }
                }

                int[] nss = new int[vec.size()];
                for (int i = 0; i < nss.length; i++) {
                    nss[i] = ((Integer) vec.get(i)).intValue();
                }
                setConstraintIndices(type, nss);
                vec.removeAllElements();
            }
        }
    }

    /**
     * Replaces the namespace constraint of this wildcard by its
     * union with the one of the given wildcard.
     * @param wc XSCWildcard
     * @exception XMLSchemaException if two different "not" constraints meet.
     */
    final void unionWith(XSCWildcard wc)
        throws XMLSchemaException {
        int type = wc.getNamespaceConstraintType();
        int[] ns = wc.namespaceIndices;

        // ANY absorbs every other constraint.
        if (this.constraintType == ANY) {
            return;

        } else if (this.constraintType == NOT) {
            if (type == ANY) {
                // Becomes ANY, taking over the other wildcard's array as well.
                setConstraintIndices(type, ns);
                return;

            } else if (type == NOT) {
                if (this.namespaceIndices[0] == ns[0]) {
                    return;
                } else {
                    // not current namespace and not another namespace
                    //   => impossible
                    throw new XMLSchemaException((short) 5893,
                                                 new String [] { ""});
                }

            } else if (type == NAMESPACES) {
                // not{a} united with {a,b} gives any. If a is not in the set, the NOT constraint
                // stays unchanged.
                for (int i : ns) {
                    // if the set contains the excluded namespace,
                    // the union becomes any.
                    if (i == this.namespaceIndices[0]) {
                        setConstraintIndices(ANY, null);
                        return;
                    }
                }
                return;
            }

        } else if (this.constraintType == NAMESPACES) {
            if (type == ANY) {
                setConstraintIndices(type, ns);
                return;

            } else if (type == NOT) {
                int length = this.namespaceIndices.length;
                for (int i = 0; i < length; i++) {
                    // {a,b} united with not{a} gives any. With not{c}, where c is not listed, the
                    // result is not{c}.
                    if (this.namespaceIndices[i] == ns[0]) {
                        // any
                        setConstraintIndices(ANY, null);
                        return;
                    }
                }
                // not
                setConstraintIndices(type, ns);
                return;

            } else if (type == NAMESPACES) {
                // An empty own list adopts the other's array itself, not a copy.
                if (this.namespaceIndices.length == 0
                    && ns.length != 0) {
                    // take over the other list
                    setNamespaceIndices(ns);
                    return;
                }

                // The result is the other's names, then own names not among them, e.g. this {a,b}
                // with {b,c} gives {b,c,a}.
                int length = ns.length;
                // copy elements in ns
                Vector vec = new Vector();
                for (int i = 0; i < length; i++) {
                    vec.addElement(new Integer(ns[i]));
                }
                // for all of elements in a namespace included condition.
                int ownLength = this.namespaceIndices.length;
                for (int i = 0; i < ownLength; i++) {
                    // search an equal element
                    int j;
                    for (j = 0; j < length; j++) {
                        if (this.namespaceIndices[i] == ns[j]) {
                            break;
                        }
                    }
                    // does it reach the end of the array ?
                    if (j >= length) {
                        // yes, a new element is found.
                        vec.addElement(new Integer(this.namespaceIndices[i]));
                    }
                }
                int[] nss = new int[vec.size()];
                for (int i = 0; i < nss.length; i++) {
                    nss[i] = ((Integer) vec.get(i)).intValue();
                }
                setNamespaceIndices(nss);
                vec.removeAllElements();
            }
        }
    }

    /**
     * compares the namespace constraint of this wildcard with the one
     * of the given wildcard.
     * @param wc a target to compare it.
     * @exception XMLSchemaException if the given set constraint has no namespaces.
     */
    final boolean isSubsetOf(XSCWildcard wc)
        throws XMLSchemaException {
        // ANY here returns true whatever wc is. Only NOT and NAMESPACES targets are compared
        // below; any other target yields false.
        if (this.getNamespaceConstraintType() == ANY) {
            // any subset
            return true;
        } else if (wc.getNamespaceConstraintType() == NOT) {
            // Two NOT constraints match only when they exclude the same namespace.
            if (this.getNamespaceConstraintType() == NOT) {
                // not declaration
                if (wc.namespaceIndices.length == this.namespaceIndices.length &&
                    wc.namespaceIndices[0] == this.namespaceIndices[0]) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (wc.getNamespaceConstraintType() == NAMESPACES) {
            String[] b = wc.getNamespaceConstraint();
            String[] a = this.getNamespaceConstraint();
            if (this.getNamespaceConstraintType() == NAMESPACES) {
                // A NAMESPACES target without names throws instead of returning a result.
                if (b == null) {
                    throw new XMLSchemaException((short) 5893,
                                                  new String [] {""});
                }
                if (b != null && a == null) {
                    return false;
                }
                // test b in a.
                int blength = b.length;
                int alength = a.length;
                for (int i = 0; i < blength; i ++) {
                    boolean isContained = false;
                    for (int j = 0; j < alength; j ++) {
                        if ((b[i] == null && b[i] == a[j]) ||
                            (b[i] != null && b[i].equals(a[j]))) {
                            isContained = true;
                            break;
                        }
                    }
                    if (!isContained) {
                        return false;
                    }
                }
                return true;
            } else if (this.getNamespaceConstraintType() == NOT) {
                // Against a target with no names, the result is true only when this wildcard has a
                // name list.
                if (b == null) {
                    if (a == null) {
                        return false;
                    } else {
                        return true;
                    }
                }
                // test a in b.
                int alength = b.length;
                // False as soon as this wildcard's excluded namespace appears among wc's names.
                for (int i = 0; i < alength; i ++) {
                    if ((a[0] == null && a[0] == b[i]) ||
                        (a[0] != null && a[0].equals(b[i]))) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;                
            }
        } else {
            return false;
        }
    }

    /**
     * returns true if this wildcard is a valid restriction of 
     * wc i.e. its namespace constraint passes the subset test
     * and its process contents is not greater.
     * @param wc a target to compare it.
     */
    boolean isValidRestrictionOf(XSCWildcard wc)
        throws XMLSchemaException {
        // With SKIP 1, LAX 2 and STRICT 3, this wildcard's processContents may not exceed wc's. An
        // exception from isSubsetOf propagates before the comparison.
        return (isSubsetOf(wc) && this.processContents <= wc.processContents);
    }


    /* package scope */
    final void setParent(XMLSchemaComponent parent) {
        this.parent = parent;
    }

    /* internal copy support */
    final void copyFrom(XSCWildcard wildcard) {
        // The namespaceIndices array and the annotation are shared with the source, not copied.
        schema = wildcard.schema;
        parent = wildcard.parent;
        constraintType = wildcard.constraintType;
        namespaceIndices = wildcard.namespaceIndices;
        processContents = wildcard.processContents;
        annotation = wildcard.annotation;
    }

}
