package com.belnonex.xml.xbrl.gnl.model.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The list for GNL objects which allows only one absolutely unique object for
 * one key.
 */
public abstract class GNLObjectList {

    /**
	 * The list.
	 */
    private List list;

    /**
	 * Input parameters are not checked.
	 */
    protected GNLObjectList() {
        // Keys are compared with equals() through List.contains, so uniqueness follows the stored
        // objects' equals().
        list = new ArrayList();
    }

    /**
	* Input parameters are not checked.
	*/
    protected GNLObjectList(int initialCapacity_) {
        list = new ArrayList(initialCapacity_);
    }

    /**
	 * Input parameters are not checked for efficiency.
	 */
    public Object getObject(int index_) {
        // A bad index throws IndexOutOfBoundsException from ArrayList.
        return list.get(index_);
    }

    public int getObjectNum() {
        return list.size();
    }

    /**
	 * @return Whether the object already exists.
	 */
    public boolean containsObject(Object object_) {
        if (object_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectList#containsObject().");
        }

        // This is a linear scan, so each addObject call costs time proportional to the list size.
        return list.contains(object_);
    }

    /**
	 * If in the list there already exists an object whose key is equivalent to
	 * the key of the added object, then the object is not added.
	 */
    public void addObject(Object object_) {
        if (object_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectList#addObject().");
        }

        // Duplicates are silently dropped and the first equal object stays in place.
        if (!containsObject(object_)) {
            list.add(object_);
        }
    }

    /**
	 * The object is added regardless of whether there already exists an object
	 * containing the same key. This method should be carefully used. It is
	 * suitable for processes such as load phase where the uniqueness of the
	 * contents is guaranteed.
	 */
    public void addObjectWithoutContainsCheck(Object object_) {
        if (object_ == null) {
            throw new NullPointerException(
                    "Null was passed to the first argument of the function GNLObjectList#addObject().");
        }

        // This skips the linear scan, so bulk loading avoids quadratic cost. Equal objects can end
        // up stored twice.
        list.add(object_);
    }

    /**
	 * Input parameters are not checked for efficiency.
	 * 
	 * @return The removed object.
	 */
    public Object removeObject(int num_) {
        // A boxed Integer argument selects removeObject(Object), not this index overload.
        return list.remove(num_);
    }

    /**
	 * @return If there is a mapped object: true, or false.
	 */
    public boolean removeObject(Object object_) {
        // Only the first equal object is removed.
        return list.remove(object_);
    }
}
