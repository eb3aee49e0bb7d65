/*
 * Models an XBRL arcrole type: its arcrole URI (held as the inherited name), its cyclesAllowed
 * value, a usage reference count and an optional registry entry. A rename runs validateArcroleURI,
 * then checks against the owner schema's taxonomy set, then calls setName, and finally runs a
 * duplicate check that restores the old name if it throws. changeArcroleURI also rewrites the
 * arcrole in the taxonomy set's documents once the rename has held. Built-in types for the
 * standard link arcs are built once at class load with no owner schema, which skips every schema
 * check.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.helper.RoleInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.FootnoteArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.CalculationArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.DefinitionArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.PresentationArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ReferenceArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ArcroleTypeImpl extends AbstractRoleTypeImpl implements ArcroleTypeInt, XBRLNamespaceURIs
{
    /**
     * The version of this class for serialization
     */
    private static final long serialVersionUID = 4279657167656830224L;

    /**
     * These are the only accepted cyclesAllowed values besides null. This block must stay above
     * the one that builds BUILT_IN_ARCROLE_TYPES, because static initializers run in textual order
     * and initBuiltins calls setCyclesAllowed, which reads this set.
     */
    private static final HashSet cyclesAllowedSet;
    static {
      cyclesAllowedSet = new HashSet();
      cyclesAllowedSet.add("any");
      cyclesAllowedSet.add("undirected");
      cyclesAllowedSet.add("none");
    }

    /** The built-in arcrole types */
    public static final ArcroleTypeImpl[] BUILT_IN_ARCROLE_TYPES;
    static {
      // Built once at class load, and each entry already carries a reference count of one, so
      // isReferenced is true for it from the start.
      BUILT_IN_ARCROLE_TYPES = initBuiltins();
    }

    private String cyclesAllowed;

    /**
     * Counts holders of this type: addReferenceCount raises it (ArcroleTypeListImpl.add does so)
     * and reduceReferenceCount lowers it; isReferenced reports whether it is above zero.
     */
    private int referenceCount = 0;

    /**
     * Being transient, this is null after deserialization, and isRegisteredArcrole then returns
     * false until setRegisteredArcrole is called again.
     */
    private transient RegisteredArcrole m_regArcrole;

    public ArcroleTypeImpl(XMLSchema sobjs, boolean builtinFlag)
    {
        super(sobjs, (short) 1, builtinFlag);
    }

    /**
     * Builds one built-in type per standard arcrole of the presentation, calculation, definition,
     * label, reference and footnote arcs, each used on the matching linkbase arc element.
     * Presentation arcroles get cyclesAllowed undirected and calculation arcroles get any, while
     * the other four sources give the value next to each URI.
     */
    private static ArcroleTypeImpl[] initBuiltins()
    {
        ArrayList<ArcroleTypeImpl> list = new ArrayList<>();
        int len;

        len = PresentationArcImpl.PRESENTATION_ARCROLE_VALUES.length;
        for (int i = 0; i < len; i ++ ) {
            // With a null owner schema, setArcroleURI below only validates and sets the name, with
            // no taxonomy set lookup or duplicate check.
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}presentationArc");
            ati0.setArcroleURI(PresentationArcImpl.PRESENTATION_ARCROLE_VALUES[i]);
            ati0.setCyclesAllowed("undirected");
            list.add((ArcroleTypeImpl)ati0);
        }
        len = CalculationArcImpl.CALCULATION_ARCROLE_VALUES.length;
        for (int i = 0; i < len; i ++ ) {
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}calculationArc");
            ati0.setArcroleURI(CalculationArcImpl.CALCULATION_ARCROLE_VALUES[i]);
            ati0.setCyclesAllowed("any");
            list.add((ArcroleTypeImpl)ati0);
        }
        // the *_STD_DEFINITIONS arrays hold pairs of arcrole URI and cyclesAllowed value
        len = DefinitionArcImpl.DEFINITION_ARCROLE_STD_DEFINITIONS.length;
        // Steps by two over URI and cyclesAllowed pairs: an array of length 4 yields two types,
        // one from indexes 0 and 1 and one from 2 and 3. Each pair array must have an even length,
        // or reading i + 1 fails on the last URI.
        for (int i = 0; i < len; ) {
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}definitionArc");
            ati0.setArcroleURI(DefinitionArcImpl.DEFINITION_ARCROLE_STD_DEFINITIONS[i]);
            ati0.setCyclesAllowed(DefinitionArcImpl.DEFINITION_ARCROLE_STD_DEFINITIONS[i + 1]);
            list.add((ArcroleTypeImpl)ati0);
            i += 2;
        }
        len = LabelArcImpl.LABEL_ARCROLE_STD_DEFINITIONS.length;
        for (int i = 0; i < len; ) {
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}labelArc");
            ati0.setArcroleURI(LabelArcImpl.LABEL_ARCROLE_STD_DEFINITIONS[i]);
            ati0.setCyclesAllowed(LabelArcImpl.LABEL_ARCROLE_STD_DEFINITIONS[i + 1]);
            list.add((ArcroleTypeImpl)ati0);
            i += 2;
        }
        len = ReferenceArcImpl.REFERENCE_ARCROLE_STD_DEFINITIONS.length;
        for (int i = 0; i < len; ) {
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}referenceArc");
            ati0.setArcroleURI(ReferenceArcImpl.REFERENCE_ARCROLE_STD_DEFINITIONS[i]);
            ati0.setCyclesAllowed(ReferenceArcImpl.REFERENCE_ARCROLE_STD_DEFINITIONS[i + 1]);
            list.add((ArcroleTypeImpl)ati0);
            i += 2;
        }
        len = FootnoteArcImpl.FOOTNOTE_ARCROLE_STD_DEFINITIONS.length;
        for (int i = 0; i < len; ) {
            ArcroleTypeInt ati0 = (new ArcroleTypeImpl(null, true)).addReferenceCount();

            ati0.addUsedOn("{http://www.xbrl.org/2003/linkbase}footnoteArc");
            ati0.setArcroleURI(FootnoteArcImpl.FOOTNOTE_ARCROLE_STD_DEFINITIONS[i]);
            ati0.setCyclesAllowed(FootnoteArcImpl.FOOTNOTE_ARCROLE_STD_DEFINITIONS[i + 1]);
            list.add((ArcroleTypeImpl)ati0);
            i += 2;
        }

        ArcroleTypeImpl[] results = new ArcroleTypeImpl[list.size()];
        list.toArray(results);

        return results;
    }

    @Override
    public void setArcroleURI(String value)
    {
        String arcroleURI = validateArcroleURI(value);
        String oldURI = getName();

        XMLSchemaInt sobjs = (XMLSchemaInt)getOwnerXMLSchema();
        if (sobjs != null) {
            if (oldURI != null && (!oldURI.equals(arcroleURI))) {
                RoleInfo[] riList = RoleExtractor.getRoleInfos(sobjs.getOwnerTaxonomySet());
                int len = riList.length;
                for (int i = 0; i < len; i ++ ) {
                    RoleInfo ri = riList[i];
                    if (ri.containsRole(oldURI)) {
                        XBRLDocument doc = ri.getTargetDocument();
                        List dmoList = ri.getModelObjectList(this);

                        if (dmoList.size() > 0) {
                            Object referringObject = dmoList.get(0);

                            reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(oldURI, this, doc, referringObject);
                        }
                    }
                }
            }
        }

        // The name changes first so that checkDuplicateArcroleType, which receives only this
        // object, sees the new URI.
        super.setName(arcroleURI);

        // check duplication
        try {
            // Only a type already in the owner schema's arcrole type list is checked and remapped;
            // a detached type takes any valid URI.
            if (sobjs != null && sobjs.getArcroleTypes().contains(this)) {
                sobjs.checkDuplicateArcroleType(this);
                sobjs.updateArcroleTypeMap(this, oldURI, arcroleURI);
            }
        }
        catch (XBRLDataException e) {
            // Puts the old name back so a rejected URI does not stay on this object;
            // updateArcroleTypeMap runs only after checkDuplicateArcroleType has passed.
            super.setName(oldURI);

            throw e;
        }
    }

    @Override
    public void changeArcroleURI(String uri)
    {
        if (uri == null) {
            setArcroleURI(uri);
            return;
        }

        String newURI = validateArcroleURI(uri);
        String oldURI = getName();

        XMLSchemaInt sobjs = (XMLSchemaInt)getOwnerXMLSchema();
        if (sobjs != null) {
            if (oldURI != null && (!oldURI.equals(newURI))) {
                ArcroleTypeList atypes = sobjs.getOwnerTaxonomySet().getArcroleTypesByArcroleURI(oldURI);
                int len = atypes.size();
                // If more than one type already uses the old URI, the rename is refused. The other
                // type reported is the one at index 1 unless that is this object: for a list of A
                // then this, A is named.
                if (len > 1) {
                    ArcroleType other = ((atypes.get(1) == this)?
                        atypes.get(0): atypes.get(1));
                    String[] code1 = { oldURI };
                    Object[] code2 = { this, other };

                    throw new XBRLDataException(XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED, code1, code2);
                }
            }
        }

        super.setName(newURI);

        // check duplication
        try {
            if (sobjs != null && sobjs.getArcroleTypes().contains(this)) {
                sobjs.checkDuplicateArcroleType(this);
                sobjs.updateArcroleTypeMap(this, oldURI, newURI);
            }
        }
        catch (XBRLDataException e) {
            super.setName(oldURI);

            throw e;
        }

        // rewrite the arcrole in the documents of the taxonomy set
        if (sobjs != null && oldURI != null && (!oldURI.equals(newURI))) {
            NSChanger.changeArcrolesOfTaxonomySet(sobjs.getOwnerTaxonomySet(), oldURI, newURI);
        }
    }

    /**
     * Checks the value as xs:anyURI when a validator is present and uses the validator's result
     * only if value normalization is enabled in the data properties. A null value passes through
     * and an empty result is rejected with ERROR_INVALID_STRING; without a validator the value
     * comes back unchanged.
     */
    private String validateArcroleURI(String value) {
        String arcroleURI = value;
        XBRLValidator validator = getValidator();
        XBRLDataProperties props = getDataProperties();

        // check value
        if (validator != null) {
            String value0 = validator.validate(arcroleURI,
                "http://www.w3.org/2001/XMLSchema", "anyURI");
            if (value0 != null && props.isNormalizeValueEnabled()) {
                arcroleURI = value0;
            }

            if (arcroleURI != null && arcroleURI.length() == 0) {
                String message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4097, new String[0]);
                String[] arg1 = { message };

                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, arg1, null);
            }
        }

        return arcroleURI;
    }

    @Override
    public String getArcroleURI()
    {
        return super.getName();
    }

    @Override
    public void setCyclesAllowed(String value)
    {
        if (value != null) {
            if (! cyclesAllowedSet.contains(value)) {
                String[] code1 = { value };
                throw new XBRLIllegalArgumentException(4112, code1);
            }
        }

        this.cyclesAllowed = value;
    }

    @Override
    public String getCyclesAllowed()
    {
        return cyclesAllowed;
    }

    @Override
    protected void checkId(String value)
    {
        if ( value != null && (!value.equals(super.getId())) ) {
            XMLSchemaInt sobjs = (XMLSchemaInt)getOwnerXMLSchema();

            // check duplication
            if (sobjs != null && sobjs.getArcroleTypes().contains(this)) {
                sobjs.checkId(value, true);
            }
        }
    }

    @Override
    public synchronized ArcroleTypeInt addReferenceCount()
    {
        ++ referenceCount;

        return this;
    }

    @Override
    public synchronized ArcroleTypeInt reduceReferenceCount()
    {
        -- referenceCount;

        return this;
    }

    @Override
    public synchronized boolean isReferenced()
    {
        return (referenceCount > 0);
    }

    public RegisteredArcrole getRegisteredArcrole()
    {
        return m_regArcrole;
    }

    /**
     * @param m_regArcrole the m_regArcrole to set
     */
    public void setRegisteredArcrole(RegisteredArcrole m_regArcrole)
    {
        this.m_regArcrole = m_regArcrole;
    }

    public boolean isRegisteredArcrole()
    {
        return (m_regArcrole != null);
    }

    @Override
    public boolean s_equals(Object o)
    {
        // The same instance always counts as a match; s_contains skips an element only through
        // its ignore argument.
        if (o == this) {
            return true;
        }

        if (!super.s_equals(o)) {
            return false;
        }

        if (! (o instanceof ArcroleType)) {
            return false;
        }

        ArcroleType other = (ArcroleType)o;

        if (! XBRLUtils.equals(getCyclesAllowed(), other.getCyclesAllowed())) {
            return false;
        }

        return true;
    }
}
