/*
 * Holds a schema wildcard's namespace constraint, its processContents mode and its annotation.
 * Namespace names are interned through the inherited namespaceNameList, and only their int indices
 * are stored; getNamespaceConstraint turns them back into strings. isInclusive and isExclusive
 * test one namespace against the constraint. intersection and union rewrite this wildcard in place
 * from another one, and isSubset and isNSSubset compare two wildcards. Several paths store another
 * wildcard's index array by reference, so that array can end up shared between wildcards.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.Vector;

public class XSCWildcard extends XSCAbstractSchemaComponent
{
    /**
     * Constraint kinds kept in m_constraintType. ANY admits every namespace. NOT admits every
     * non-null namespace except the one whose index is at position 0 of m_constraintValue.
     * NAMESPACES admits only the listed indices.
     */
    public static final int ANY = 1;
    public static final int NOT = 2;
    public static final int NAMESPACES = 3;

    /**
     * processContents modes. isNSSubset compares them as numbers, so the order SKIP < LAX < STRICT
     * carries meaning.
     */
    public static final int SKIP = 1;
    public static final int LAX = 2;
    public static final int STRICT = 3;

    private XSCSchema m_root;
    private XMLSchemaComponent m_parent;

    private int m_constraintType = ANY;
    /**
     * Interned namespace indices. Under NOT only element 0 is read. When this is null,
     * getNamespaceConstraint returns null.
     */
    private int[] m_constraintValue = null;
    private int m_procContents = STRICT;
    private XSCAnnotation m_annotation = null;

    /**
     * Leaves root and parent null; setParent can supply the parent later.
     */
    XSCWildcard(NamespaceNameList nodeList)
    {
        this(null, null, nodeList);
    }


    XSCWildcard(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList nodeList)
    {
        super(nodeList);
        m_root = root;
        m_parent = parent;
    }

    final void setNamespaceConstraintType(int constraintType)
    {
        m_constraintType = constraintType;
    }


    public final int getNamespaceConstraintType()
    {
        return m_constraintType;
    }


    /**
     * Interns each string in array order, so positions match the input. A null array clears the
     * list instead of building an empty one.
     */
    final void setNamespaceConstraintValue(String[] constraintValue)
    {
        if(constraintValue == null){
          m_constraintValue = null;
          return;
        }
        m_constraintValue = new int[constraintValue.length];

        for(int i=0; i<constraintValue.length; i++){
            m_constraintValue[i] = namespaceNameList.intern(constraintValue[i]);
        }
    }

    /**
     * Stores the given array itself with no copy; intersection and union pass arrays taken
     * straight from the other wildcard.
     */
    private void setNamespaceConstraintValue(int[] constraintValue)
    {
        m_constraintValue = constraintValue;
    }


    final void setNamespaceConstraint(int type, String[] values)
    {
        setNamespaceConstraintType(type);
        setNamespaceConstraintValue(values);
    }

    private void setNamespaceConstraint(int type, int[] values)
    {
        setNamespaceConstraintType(type);
        setNamespaceConstraintValue(values);
    }


    /**
     * Builds a new array on each call by looking up every stored index, so callers may modify the
     * result without touching this wildcard.
     */
    public final String[] getNamespaceConstraint()
    {
        if(m_constraintValue == null){
          return null;
        }

        String[] constraints = new String[m_constraintValue.length];

        for(int i=0; i<m_constraintValue.length; i++){
            constraints[i] = (String)(namespaceNameList.get(m_constraintValue[i]));
        }

        return constraints;
    }


    final void setProcessContents(int procContents)
    {
        m_procContents = procContents;
    }


    public final int getProcessContents()
    {
        return m_procContents;
    }

    final void setAnnotation(XSCAnnotation annotation)
    {
        m_annotation = annotation;
    }

    public final XSCAnnotation getAnnotation()
    {
        return m_annotation;
    }


    /**
     * Always gives the opposite of isInclusive for the same argument. nsName is interned before
     * the type is checked, so even an ANY wildcard adds it to namespaceNameList.
     */
    public final boolean isExclusive(String nsName)
    {
        int index = namespaceNameList.intern(nsName);
        if(m_constraintType == ANY)
        {
            return false;
        }
        else if(m_constraintType == NOT){
            // Under NOT a null namespace counts as excluded, as does the single named one; any
            // other name is admitted.
            if((nsName == null) || (index == m_constraintValue[0])){
                return true;
            }
            return false;
        }
        else{
            for(int i=0, length=m_constraintValue.length; i<length; i++){
                if(index == m_constraintValue[i]){
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * For example, with NAMESPACES {a, b}, "b" returns true and "c" returns false; under NOT(a),
     * null and "a" both return false.
     */
    public final boolean isInclusive(String nsName){

        int index = namespaceNameList.intern(nsName);

        if(m_constraintType == ANY){
            return true;
        }
        else if(m_constraintType == NOT){
            if((nsName != null) && (index != m_constraintValue[0])){
                return true;
            }
            return false;
        }

        for(int i=0, length=m_constraintValue.length; i<length; i++){
            if(index == m_constraintValue[i]){
                return true;
            }
        }
        return false;
    }


    /**
     * Replaces this constraint with its intersection with nsw. If this is ANY, it takes nsw's type
     * and its array reference. If nsw is ANY, nothing changes. Two NOT constraints must name the
     * same namespace. NOT combined with a list removes the excluded index from the list. Two lists
     * keep the shared entries.
     */
    final void intersection(XSCWildcard nsw)
        throws XMLSchemaException
    {
        int objectType = nsw.getNamespaceConstraintType();
        final int[] objectConstraint= nsw.m_constraintValue;

       // Collects the indices to keep so the result array can be sized exactly afterwards.
       Vector tmp = new Vector();

        if(m_constraintType == ANY){
            setNamespaceConstraint(objectType, objectConstraint);
            return;
        }

        else if(m_constraintType == NOT){

            if(objectType == ANY){
                return;
            }

            else if(objectType == NOT){
                if(m_constraintValue[0] == objectConstraint[0]){
                    return;
                }
                else{
                    // Two NOT constraints that exclude different namespaces cannot be expressed as
                    // one constraint here, so error 5893 is raised.
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            }
            else if(objectType == NAMESPACES){
                for(int i=0, range=objectConstraint.length; i<range; i++){
                    // Example: NOT(x) intersected with {x, y} leaves this as NAMESPACES {y}.
                    if(objectConstraint[i] != m_constraintValue[0]){
                        tmp.addElement(new Integer(objectConstraint[i]));
                    }
                }
                int[] result = new int[tmp.size()];

                for(int i=0, length=result.length; i<length; i++){
                    result[i] = ((Integer)tmp.get(i)).intValue();
                }

                setNamespaceConstraint(objectType, result);
                tmp.removeAllElements();
            }
        }

        else if(m_constraintType == NAMESPACES){

            if(objectType ==ANY){
                return;
            }
            else if(objectType ==NOT){
                for(int i=0, range=m_constraintValue.length; i<range; i++){
                    if(m_constraintValue[i] != objectConstraint[0]){
                        tmp.addElement(new Integer(m_constraintValue[i]));
                    }
                }
                int result[] = new int[tmp.size()];

                for(int i=0, length=result.length; i<length; i++){
                    result[i] = ((Integer)tmp.get(i)).intValue();
                }

                // The type stays NAMESPACES; only the excluded index is filtered out, so {a, b}
                // with NOT(a) becomes {b}.
                setNamespaceConstraint(m_constraintType, result);
                tmp.removeAllElements();
            }

            else if(objectType == NAMESPACES){
                int length = m_constraintValue.length;
                int oclength = objectConstraint.length;

                // Walks this list in its own order, and break stops after the first match so nsw
                // duplicates add nothing. Example: {a, b, c} with {c, a} gives {a, c}.
                for(int i=0; i<length; i++){
                    for(int j=0; j<oclength; j++){
                        if(m_constraintValue[i] == objectConstraint[j]){
                            tmp.addElement(new Integer(objectConstraint[j]));
                            break;
                        }
                    }
                }

                int result[] = new int[tmp.size()];

                for(int k=0; k<result.length; k++){
                    result[k] = ((Integer)tmp.get(k)).intValue();
                }
                setNamespaceConstraint(objectType, result);
                tmp.removeAllElements();
            }
        }

    }


    /**
     * Widens this constraint to its union with nsw. If this is already ANY, it is left unchanged.
     * If nsw is ANY, the result is ANY. Two NOT constraints naming different namespaces raise
     * error 5893.
     */
    final void union(XSCWildcard nsw)
        throws XMLSchemaException
    {
        int wildcardType = nsw.getNamespaceConstraintType();

        int[] constraintValue = nsw.m_constraintValue;

        if(m_constraintType == ANY){
            return;
        }

        if(m_constraintType == NOT){
            if(wildcardType == ANY){
                setNamespaceConstraint(wildcardType, constraintValue);
                return;
            }

            else if(wildcardType == NOT){
                if( m_constraintValue[0] == constraintValue[0]){
                    return;
                }

                else{ // Not( 'uri1' x 'uri2')
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            }
            else if(wildcardType == NAMESPACES){
                // If nsw lists the namespace that NOT excludes, the union covers everything and
                // becomes ANY. If not, NOT(x) already covers every listed name, so this is left
                // unchanged.
                for(int i=0, range=constraintValue.length; i<range; i++){
                    if( constraintValue[i] == m_constraintValue[0]){
                        setNamespaceConstraint(ANY, (int[])null);
                        return;
                    }
                }
            }
        }

        else if(m_constraintType == NAMESPACES){
            if(wildcardType == ANY){
                setNamespaceConstraint(wildcardType, constraintValue);
                return;
            }

            //not (list 'uri')
            else if(wildcardType == NOT){
                // A list containing the excluded namespace fills the gap, giving ANY. Otherwise
                // the result is nsw's NOT, sharing nsw's array.
                for(int i=0, range=m_constraintValue.length ; i<range; i++){
                    if(m_constraintValue[i] == constraintValue[0]){
                        setNamespaceConstraint(ANY, (int[])null);
                        return;
                    }
                }
                setNamespaceConstraint(wildcardType, constraintValue);
                return;
            }

            //list('uri1',..,'urin') x list('uri1',..,'urin')
            else if(wildcardType == NAMESPACES){
                // An empty own list simply adopts nsw's array, and the type stays NAMESPACES. If
                // both lists are empty, the merge below yields an empty list.
                if(m_constraintValue.length == 0 && constraintValue.length != 0){
                    setNamespaceConstraintValue(constraintValue);
                    return;
                }

                int length = constraintValue.length;
                int max = m_constraintValue.length;
                Vector tmp = new Vector();

                // nsw's values come first, then own values missing from nsw. Example: own {a, b}
                // with nsw {b, c} gives {b, c, a}.
                for(int i=0; i<length; i++){
                    tmp.addElement(new Integer(constraintValue[i]));
                }

                for(int i=0; i<max; i++){
                    int j=0;
                    // Linear search; j reaches length only when the value is absent from nsw.
                    while(j<length && m_constraintValue[i]!=constraintValue[j]){
                        j++;
                    }

                    if(j>=length){
                        tmp.addElement(new Integer(m_constraintValue[i]));
                    }
                }

                int[] result = new int[tmp.size()];

                for(int i=0, range=result.length; i<range; i++){
                    result[i] = ((Integer)tmp.get(i)).intValue();
                }

                setNamespaceConstraintValue(result);
                tmp.removeAllElements();
            }
        }
    }


    /**
     * Returns true at once when this wildcard is ANY. A NOT superset matches only a NOT with an
     * equal first index. A NAMESPACES superset is compared by namespace strings. Every other
     * combination returns false.
     */
    final boolean isSubset(XSCWildcard superset)
        throws XMLSchemaException
    {
        if(getNamespaceConstraintType() == ANY){
            return true;
        }
        else if((superset.getNamespaceConstraintType() == NOT)){
            if(getNamespaceConstraintType() == NOT){
                if(superset.m_constraintValue.length == m_constraintValue.length &&
                   superset.m_constraintValue[0] == m_constraintValue[0]){
                    return true;
                }
            }
            return false;
        }
        else if(superset.getNamespaceConstraintType() == NAMESPACES){
            // Strings are compared with equals, and two nulls count as equal, since an interned
            // entry may map back to null.
            String[] ssNamespaces = superset.getNamespaceConstraint();
            String[] thisNameSpaces = getNamespaceConstraint();

            if(getNamespaceConstraintType() == NAMESPACES){
                if(ssNamespaces == null){
                    // A NAMESPACES superset with no list is reported as error 5893 rather than
                    // returning a result.
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
                else if(ssNamespaces != null && thisNameSpaces == null){
                    return false;
                }

                int length = ssNamespaces.length;
                int max = thisNameSpaces.length;

                // Each entry of the superset's list must appear in this list. For example,
                // superset {a} against this {a, b} returns true, and superset {a, c} returns
                // false.
                for(int i=0; i < length; i++){
                    boolean found = false;
                    for(int j=0; j < max; j++){
                        if( (ssNamespaces[i] == null && (ssNamespaces[i] == thisNameSpaces[j]))
                            || (ssNamespaces[i] != null && ssNamespaces[i].equals(thisNameSpaces[j]))){
                            found = true;
                            break;
                        }
                    }
                    if(found == false){
                        return false;
                    }
                }
                return true;
            }

            else if(getNamespaceConstraintType() == NOT){
                // With no superset list, the result depends only on whether this NOT has a value
                // array.
                if(ssNamespaces == null){
                    if(thisNameSpaces == null){
                      return false;
                    }
                    return true;
                }

                int length = ssNamespaces.length;
                for(int i=0; i<length; i++){
                    // Returns false if the namespace this wildcard excludes appears anywhere in
                    // the superset's list.
                    if( (thisNameSpaces[0] == null && (thisNameSpaces[0] == ssNamespaces[i]))
                           || (thisNameSpaces[0] != null && thisNameSpaces[0].equals(ssNamespaces[i]))){
                       return false;
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Adds the processContents check: LAX (2) against a STRICT (3) superset passes, while STRICT
     * against LAX fails.
     */
    boolean isNSSubset(XSCWildcard superset)
        throws XMLSchemaException
    {
        return ( isSubset(superset)  && (m_procContents <= superset.m_procContents) );
    }


    final void setParent(XMLSchemaComponent parent)
    {
        m_parent = parent;
    }


    final XMLSchemaComponent getParent()
    {
        return m_parent;
    }


    /**
     * Copies every field. The constraint array, the annotation, the root and the parent become
     * shared references, not copies.
     */
    final void clone(XSCWildcard source)
    {
        this.m_root = source.m_root;
        this.m_parent = source.m_parent;

        this.m_constraintType = source.m_constraintType;

        this.m_constraintValue = source.m_constraintValue;
        this.m_procContents = source.m_procContents;

        this.m_annotation = source.m_annotation;

    }
}
