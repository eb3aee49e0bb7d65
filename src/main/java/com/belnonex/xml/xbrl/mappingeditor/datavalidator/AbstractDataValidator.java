package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * abstract data validator
 *
 */
public abstract class AbstractDataValidator implements DataValidator {

    /**
     * Null marks a root validator.
     */
    private DataValidator parent;

    /**
     * Creates a new instance
     *  
     */
    protected AbstractDataValidator() {
        this.parent = null;
    }

    /**
     * Creates a new instance
     * 
     * @param parent	validator
     */
    protected AbstractDataValidator(DataValidator parent) {
        this.parent = parent;
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator#getDepth()
     */
    public int getDepth() {

        // Depth counts the parents above this validator. A root is 0, its child 1, and so on.
        if (this.parent == null) {
            return 0;
        }

        return this.parent.getDepth() + 1;

    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator#getNameWithDepth(int)
     */
    public String getNameWithDepth(int depth) {

        // depth must be between 0 and getDepth(). For a chain root, child, grandchild, calling the
        // grandchild with depth 1 gives the child's name.
        if (depth > getDepth()) {
            throw new IndexOutOfBoundsException("depth : " + depth);
        }

        if (depth == getDepth()) {
            return getName();
        }

        // Passes the request up the chain until it reaches the validator at that depth.
        return this.parent.getNameWithDepth(depth);
    }

}
