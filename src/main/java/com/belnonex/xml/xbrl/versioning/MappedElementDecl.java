package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <p>An instance of this class is used to hold a mapped element declaration
 * and its resolution.
 * </p>
 * <p>Only two accessor methods ({@link #getElementDecl()} and
 * {@link #getResult()}) are available for obtaining the supplied element
 * declaration and the resolution.
 * </p>
 */

public class MappedElementDecl {

    /**
     * Successfully mapped.
     */
    public static final short RESULT_OK = 1;

    /**
     * Cannot map.
     */
    public static final short RESULT_ERROR_NOT_FOUND = 2;

    /**
     * Multiple targets are found.
     */
    public static final short RESULT_ERROR_MULTIPLE_ELEMENT = 3;

    /**
     * Mapped to an element defined in an extension taxonomy.
     */
    public static final short RESULT_WARNING_EXTENSION_USED = 4;

    /**
     * The first of multiple mapping targets is used.
     */
    public static final short RESULT_WARNING_FIRST_USED = 5;

    /**
     * An unmapped source element is used in mapping.
     */
    public static final short RESULT_WARNING_UNMAPPED_USED = 6;

    /**
     * Both fields are final and set once in the constructor, so an instance never changes after it
     * is created.
     */
    private final ElementDecl elementDecl;
    private final short result;

    /**
     * Constructor.
     * @param ed A mapped element declaration in new version of a taxonomy.
     * @param r  An error code which shows result of mapping.
     */
    public MappedElementDecl (ElementDecl ed, short r) {
        // Neither argument is checked. ed may be null, and r may be any short, including 0, which
        // matches no RESULT constant because those run from 1 to 6.
        elementDecl = ed;
        result = r;
    }

    /**
     * Return a mapped element declaration in new version of a taxonomy.
     *
     * @return A mapped element declaration in new version of a taxonomy, i.e. an ElementDecl object.
     */
    public ElementDecl getElementDecl () {
        return elementDecl;
    }

    /**
     * Return an error code for a mapped element declaration, which shows result of mapping.
     *
     * @return An error code for a mapped element declaration, which shows result of mapping.
     */
    public short getResult () {
        return result;
    }
}
