/*
 * Models a schema wildcard as a namespace constraint, a type of ANY, NOT or NAMESPACES plus a
 * value, and a process-contents mode. isInclusive and isExclusive test one namespace against the
 * constraint, intersection and union fold another wildcard's constraint into this one in place,
 * and isSubset compares the two without changing either. For NOT the value is a single object
 * compared with equals, for NAMESPACES it is cast to String[], and nulls match by identity, so a
 * null entry matches a null namespace. Merged lists become new arrays, but several branches adopt
 * the other wildcard's value object directly.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

public class XSCWildcard implements XMLSchemaComponent {

    // public constants //
    public final static int ANY = 1;
    public final static int NOT = 2;
    public final static int NAMESPACES = 3;

    /**
     * Process-contents modes; a new wildcard starts as STRICT.
     */
    public final static int SKIP = 1;
    public final static int LAX = 2;
    public final static int STRICT = 3;

    // private values //
    private XSCSchema m_root;
    private XMLSchemaComponent m_parent;
    private boolean m_changeFlag = false;

    // namespace constraint type and value
    private int m_constraintType = ANY;
    /**
     * For NOT, the single excluded namespace; for NAMESPACES, a String[] of allowed namespaces;
     * every method casts it according to the type, so type and value must be set to match.
     */
    private Object m_constraintValue = null;

    // process contents
    private int m_procContents = STRICT;

    // annotation
    private XSCAnnotation m_annotation = null;

    XSCWildcard(){
        m_root = null;
        m_parent = null;
    }

    XSCWildcard(XSCSchema root, XMLSchemaComponent parent){
        m_root = root;
        m_parent = parent;
    }

    final void setNamespaceConstraintType(int value){
        m_constraintType = value;
    }

    public final int getNamespaceConstraintType(){
        return m_constraintType;
    }

    final void setNamespaceConstraintValue(Object value){
        m_constraintValue = value;
    }

    final void setNamespaceConstraint(int type, Object value){
        setNamespaceConstraintType(type);
        setNamespaceConstraintValue(value);
    }

    public final Object getNamespaceConstraint(){
        return m_constraintValue;
    }

    final void setProcessContents(int value){
        m_procContents = value;
    }

    public final int getProcessContents(){
        return m_procContents;
    }

    final void setAnnotation(XSCAnnotation value){
        m_annotation = value;
    }

    public final XSCAnnotation getAnnotation(){
        return m_annotation;
    }

    /**
     * The exact negation of isInclusive for every input. With NOT "urn:a", both "urn:a" and null
     * are excluded while "urn:b" is not; any type other than ANY or NOT is treated as a list.
     */
    public final boolean isExclusive(String namespace){

        if(m_constraintType == ANY) return false;

        if(m_constraintType == NOT){
            if(namespace != null && !namespace.equals(m_constraintValue)){
                return false;
            }else{
                return true;
            }
        }else{
            int length = ((String[])m_constraintValue).length;
            for(int i = 0; i < length; i++)
                if((namespace == null && namespace == ((String[])m_constraintValue)[i]) || (namespace != null && namespace.equals(((String[])m_constraintValue)[i])))
                    return false;
            return true;
        }
    }

    /**
     * With NAMESPACES {"a", null}, both "a" and a null namespace are included; under NOT a null
     * namespace is never included.
     */
    public final boolean isInclusive(String namespace){

        if(m_constraintType == ANY) return true;

        if(m_constraintType == NOT){
            if(namespace != null && !namespace.equals(m_constraintValue))
                return true;
            else
                return false;
        }else{
            int length = ((String[])m_constraintValue).length;
            for(int i = 0; i < length; i++)
                if((namespace == null && namespace == ((String[])m_constraintValue)[i]) || (namespace != null && namespace.equals(((String[])m_constraintValue)[i])))
                    return true;
            return false;
        }

    }

    /**
     * Narrows this wildcard in place to the namespaces both allow; kept entries gather in the
     * vector and are copied into a new array. Two NOT constraints with different values throw 5893
     * instead of producing a result.
     */
    final void intersection(XSCWildcard x) throws XMLSchemaException{
        int constraintType = x.getNamespaceConstraintType();
        Object value       = x.getNamespaceConstraint();
        Vector vector = new Vector();
        int length;

        if(m_constraintType == ANY){

            // An ANY wildcard takes x's type and value as they are, sharing x's array when it is a
            // list.
            setNamespaceConstraint(constraintType, value);

            return;

        }else if(m_constraintType == NOT){

            if(constraintType == ANY){

                return;

            }else if(constraintType == NOT){

                if((m_constraintValue == null && m_constraintValue == value) || (m_constraintValue != null && m_constraintValue.equals(value))){
                    return;
                }else{
                    String temp[] = new String[1];
                    temp[0] = "";
                    throw new XMLSchemaException((short) 5893, temp);
                }

            }else if(constraintType == NAMESPACES){

                length = ((String[])value).length;

                for(int i = 0; i < length; i++){
                    // Keeps every listed namespace that differs from the excluded value, nulls
                    // included: NOT "a" with {"a","b"} gives NAMESPACES {"b"}.
                    if((((String[])value)[i] != null || ((String[])value)[i] != m_constraintValue) && (((String[])value)[i] == null || !((String[])value)[i].equals(m_constraintValue))){
                        vector.addElement(((String[])value)[i]);
                    }
                }

                String temp[] = new String[vector.size()];
                vector.copyInto(temp);
                setNamespaceConstraint(constraintType, temp);
                vector.removeAllElements();

                return;

            }

        }

        if(m_constraintType == NAMESPACES){

            if(constraintType == ANY){

                return;

            }else if(constraintType == NOT){

                // Drops x's excluded namespace from this list, keeping the type NAMESPACES.
                length = ((String[])m_constraintValue).length;

                for(int i = 0; i < length; i++){
                    if((((String[])m_constraintValue)[i] != null || ((String[])m_constraintValue)[i] != value) && (((String[])m_constraintValue)[i] == null || !((String[])m_constraintValue)[i].equals(value))){
                        vector.addElement(((String[])m_constraintValue)[i]);
                    }
                }

                String temp[] = new String[vector.size()];
                vector.copyInto(temp);
                setNamespaceConstraint(m_constraintType, temp);
                vector.removeAllElements();

                return;

            }else if(constraintType == NAMESPACES){

                // Keeps, in this list's order, each entry that also appears in x's list:
                // {"a","b","c"} with {"c","a"} gives {"a","c"}; a repeated entry here is kept once
                // per occurrence.
                int length1 = ((String[])m_constraintValue).length;
                int length2 = ((String[])value).length;

                for(int i = 0; i < length1; i++){
                    for(int j = 0; j < length2; j++){
                        if(((String[])m_constraintValue)[i] == null && ((String[])m_constraintValue)[i] == ((String[])value)[j] || (((String[])m_constraintValue)[i] != null && ((String[])m_constraintValue)[i].equals(((String[])value)[j]))){
                            vector.addElement(((String[])value)[j]);
                            break;
                        }
                    }
                }

                String temp[] = new String[vector.size()];
                vector.copyInto(temp);
                setNamespaceConstraint(m_constraintType, temp);
                vector.removeAllElements();

            }

        }

    }

    /**
     * Widens this wildcard in place to the namespaces either allows; as in intersection, two NOT
     * constraints with different values throw 5893.
     */
    final void union(XSCWildcard x) throws XMLSchemaException{
        int constraintType = x.getNamespaceConstraintType();
        Object value       = x.getNamespaceConstraint();
        int length;

        if(m_constraintType == ANY){

            return;

        }else if(m_constraintType == NOT){

            if(constraintType == ANY){

                // NOT joined with ANY becomes ANY, taking x's value.
                setNamespaceConstraint(constraintType, value);

                return;

            }else if(constraintType == NOT){

                if((m_constraintValue == null && m_constraintValue == value) || (m_constraintValue != null && m_constraintValue.equals(value)))
                    return;
                else{
                    String temp[] = new String[1];
                    temp[0] = "";
                    throw new XMLSchemaException((short) 5893, temp);
                }

            }else if(constraintType == NAMESPACES){

                length = ((String[])value).length;

                // If x lists the namespace this one excludes, the union covers everything and
                // becomes ANY with a null value; otherwise the NOT constraint already covers x and
                // stays: NOT "a" with {"a"} gives ANY, with {"b"} stays NOT "a".
                for(int i = 0; i < length; i++){
                    if((((String[])value)[i] == null && ((String[])value)[i] == m_constraintValue) || (((String[])value)[i] != null && (((String[])value)[i].equals(m_constraintValue)))){
                        setNamespaceConstraint(ANY, null);
                        return;
                    }
                }

                return;

            }

        }

        if(m_constraintType == NAMESPACES){

            if(constraintType == ANY){

                setNamespaceConstraint(constraintType, value);

                return;

            }else if(constraintType == NOT){

                // A list holding x's excluded namespace makes the union ANY; otherwise x's NOT
                // constraint is taken over unchanged, e.g. {"b"} with NOT "a" gives NOT "a".
                length = ((String[])m_constraintValue).length;

                for(int i = 0; i < length; i++){
                    if((((String[])m_constraintValue)[i] == null && ((String[])m_constraintValue)[i] == value) || (((String[])m_constraintValue)[i] != null && (((String[])m_constraintValue)[i].equals(value)))){
                        setNamespaceConstraint(ANY, null);
                        return;
                    }
                }

                setNamespaceConstraint(constraintType, value);

                return;

            }else if(constraintType == NAMESPACES){

                // A null own list simply adopts x's array, sharing it with x.
                if(m_constraintValue == null && value != null){

                    setNamespaceConstraintValue(value);

                    return;

                }else{

                    // Starts from x's entries in their order and appends each own entry not found
                    // in x: {"a","b"} with x {"b","c"} gives {"b","c","a"}.
                    length = ((String[])value).length;
                    Vector temp = new Vector();

                    for(int i = 0; i < length; i++)
                        temp.addElement(((String[])value)[i]);

                    int length1 = ((String[])m_constraintValue).length;

                    for(int i = 0; i < length1; i++){
                        int k;
                        // Scans x's list until an entry equal to the own entry is found, nulls by
                        // identity; k reaching length means no match.
                        for(k = 0; k < length && ((((String[])m_constraintValue)[i] != null || ((String[])m_constraintValue)[i] != ((String[])value)[k]) && (((String[])m_constraintValue)[i] == null || !((String[])m_constraintValue)[i].equals(((String[])value)[k]))); k++);
                        if(k >= length)
                            temp.addElement(((String[])m_constraintValue)[i]);
                    }

                    String temp1[] = new String[temp.size()];
                    temp.copyInto(temp1);
                    setNamespaceConstraintValue(temp1);

                    return;

                }

            }

        }

    }

    /**
     * Returns true when every namespace x allows is also allowed here, so an ANY receiver accepts
     * any x, while an ANY x against a non-ANY receiver ends in false. Example: with this
     * {"a","b"}, x {"a"} gives true and x {"a","c"} false.
     */
    final boolean isSubset(XSCWildcard x) throws XMLSchemaException{

        if(getNamespaceConstraintType() == ANY) return true;

        // Two NOT constraints match only when they exclude the same namespace.
        if(x.getNamespaceConstraintType() == NOT && getNamespaceConstraintType() == NOT){

            Object tmp1 = x.getNamespaceConstraint();
            Object tmp2 = getNamespaceConstraint();
            if((tmp1 == null && tmp1 == tmp2) || (tmp1 != null && tmp1.equals(tmp2)))
                return true;
            else
                return false;

        }

        if(x.getNamespaceConstraintType() == NOT){

            if(getNamespaceConstraintType() != NOT)
                return false;

            Object tmp1 = x.getNamespaceConstraint();
            Object tmp2 = getNamespaceConstraint();
            if((tmp1 == null && tmp1 == tmp2) || (tmp1 != null && tmp1.equals(tmp2)))
                return true;
            else
                return false;

        }

        if(x.getNamespaceConstraintType() == NAMESPACES){

            Object tmp1 = x.getNamespaceConstraint();
            Object tmp2 = getNamespaceConstraint();

            if(getNamespaceConstraintType() == NAMESPACES){

                // Both lists: a null list in x throws 5893, a null list here gives false,
                // otherwise each of x's entries must appear in this list.
                if(tmp1 == null)
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                else if(tmp1 != null && tmp2 == null)
                    return false;

                int length1 = ((String[])tmp1).length;
                int length2 = ((String[])tmp2).length;

                for(int i = 0; i < length1; i++){
                    boolean found = false;
                    for(int k = 0; k < length2; k++){
                        if((((String[])tmp1)[i] == null && ((String[])tmp1)[i] == ((String[])tmp2)[k]) || (((String[])tmp1)[i] != null && ((String[])tmp1)[i].equals(((String[])tmp2)[k]))){
                            found = true;
                            break;
                        }
                    }
                    if(found == false)
                        return false;
                }

                return true;

            }else if(getNamespaceConstraintType() == NOT){

                // Against NOT: a null list in x gives true unless this excluded value is also
                // null; otherwise x fails if it lists the excluded namespace, e.g. NOT "a" against
                // {"b"} is true, against {"a"} false.
                if(tmp1 == null){
                    if(tmp2 == null)
                        return false;
                    else
                        return true;
                }

                int length = ((String[])tmp1).length;

                for(int i = 0; i < length; i++){
                    if((tmp2 == null && tmp2 == ((String[])tmp1)[i]) || (tmp2 != null && tmp2.equals(((String[])tmp1)[i])))
                        return false;
                }

                return true;

            }

        }

        return false;

    }

    final void setParent(XMLSchemaComponent value){
        m_parent = value;
    }

    final XMLSchemaComponent getParent(){
        return m_parent;
    }

    /**
     * Copies every field except m_changeFlag by reference, so a list value is the same array
     * object in both wildcards; intersection and union never write into that array, only replace
     * it.
     */
    final void clone(XSCWildcard x){

        m_root                      = x.m_root;
        m_parent                    = x.m_parent;
        m_constraintType            = x.m_constraintType;
        m_constraintValue           = x.m_constraintValue;
        m_procContents              = x.m_procContents;
        m_annotation                = x.m_annotation;

    }

}
