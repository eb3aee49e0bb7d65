/*
 * Keeps the user's preferred default arcrole for six link kinds and default resource role for
 * three of them, in two seven-slot arrays indexed by the same short index the getters and setters
 * take. The constructor fills slots from the fixed default tables, loadProperties overwrites slots
 * whose keys are present, and saveProperties writes them back. The getters check each stored value
 * before returning it. A stored URI is accepted if it is in the standard list for that index's
 * expanded name or declared for it in a schema of the taxonomy set; otherwise the getter returns
 * the fixed default.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.Serializable;

public final class DefaultRoleOptionModel extends OptionModel implements Serializable {

    /**
     * Option identifier returned by getOptionId.
     */
    public static String ID = "option.defaultRole";

    /**
     * Property keys for arcrole slots 1 to 6 and resource role slots 4 to 6, in the order
     * loadProperties and saveProperties use them.
     */
    private static String preArcroleKey = "preArcrole";

    private static String calArcroleKey = "calArcrole";

    private static String defArcroleKey = "defArcrole";

    private static String labArcroleKey = "labArcrole";

    private static String refArcroleKey = "refArcrole";

    private static String fooArcroleKey = "fooArcrole";

    private static String labResroleKey = "labResrole";

    private static String refResroleKey = "refResrole";

    private static String fooResroleKey = "fooResrole";

    /**
     * Fixed defaults indexed like m_arcroles; slot 0 has no default, so a fallback at index 0
     * yields null.
     */
    private static final String[] defaultArcroles = { 
        null,
        "http://www.xbrl.org/2003/arcrole/parent-child", 
        "http://www.xbrl.org/2003/arcrole/summation-item", 
        "http://www.xbrl.org/2003/arcrole/general-special",
        "http://www.xbrl.org/2003/arcrole/concept-label",
        "http://www.xbrl.org/2003/arcrole/concept-reference", 
        "http://www.xbrl.org/2003/arcrole/fact-footnote" 
    };

    /**
     * Only slots 4 to 6 have a default resource role; for indexes 0 to 3 the fallback is null.
     */
    private static final String[] defaultResroles = { 
        null, 
        null, 
        null, 
        null, 
        "http://www.xbrl.org/2003/role/label", 
        "http://www.xbrl.org/2003/role/reference", 
        "http://www.xbrl.org/2003/role/footnote" 
    };

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_DEFAULT_ROLE_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    /**
     * Both arrays hold seven slots, so an index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException in every getter and setter.
     */
    private String[] m_arcroles;

    private String[] m_resroles;

    public DefaultRoleOptionModel() {
        m_arcroles = new String[7];
        m_resroles = new String[7];
        // Slot 0 stays null; it is never loaded or saved, and only a setter call can fill it.
        for (short i = 1; i <= 6; i++) {
            m_arcroles[i] = defaultArcroles[i];
        }
        for (short i = 4; i <= 6; i++) {
            m_resroles[i] = defaultResroles[i];
        }
    }

    /**
     * Returns the stored arcrole only if it is known for this arc; for example, if slot 1 holds a
     * custom URI that no schema in the set declares with a usedOn matching the expanded arc name
     * for index 1, the result is the fixed parent-child arcrole.
     */
    public String getDefaultArcrole(TaxonomySet set, short arcIndex) {
        String arcrole = m_arcroles[arcIndex];
        if (arcrole == null) {
            return defaultArcroles[arcIndex];
        }
        // A stored value at index 0 is returned without being checked against any arc name.
        if (arcIndex == 0) {
            return m_arcroles[arcIndex];
        }
        String t_arcName = XWandUtils.getExpandedArcName(arcIndex);
        // Standard arcroles permitted for this arc are accepted without scanning schemas.
        if (XWandUtils.getAvailableStdArcroleList(t_arcName).contains(arcrole)) {
            return m_arcroles[arcIndex];
        }
        XBRLDocumentList allSchemas = set.getAllSchemas();
        XMLSchema schema;
        ArcroleType at;
        int numSchemas = allSchemas.size();
        // Scans the schemas in order; the first arcroleType that declares this URI and allows use
        // on the arc name accepts the stored value.
        for (int i = 0; i < numSchemas; ++i) {
            schema = (XMLSchema) allSchemas.get(i);
            at = schema.getArcroleTypeByArcroleURI(arcrole);
            if (at != null && at.getUsedOnByExpandedName(t_arcName) != null) {
                return m_arcroles[arcIndex];
            }
        }
        return defaultArcroles[arcIndex];
    }

    /**
     * Passing null resets the slot to its fixed default rather than clearing it; the taxonomy set
     * is not consulted here, so validity is checked only on read.
     */
    public void setDefaultArcrole(TaxonomySet set, short arcIndex, String arcrole) {
        if (arcrole == null) {
            arcrole = defaultArcroles[arcIndex];
        }
        m_arcroles[arcIndex] = arcrole;
    }

    /**
     * Same check as getDefaultArcrole, but against standard roles and roleType declarations for
     * the resource's expanded name.
     */
    public String getDefaultResrole(TaxonomySet set, short resIndex) {
        String resrole = m_resroles[resIndex];
        if (resrole == null) {
            return defaultResroles[resIndex];
        }
        if (resIndex == 0) {
            return m_resroles[resIndex];
        }
        String t_resName = XWandUtils.getExpandedResourceName(resIndex);
        if (XWandUtils.getAvailableStdRoleList(t_resName).contains(resrole)) {
            return m_resroles[resIndex];
        }
        XBRLDocumentList allSchemas = set.getAllSchemas();
        XMLSchema schema;
        RoleType rt;
        int numSchemas = allSchemas.size();
        for (int i = 0; i < numSchemas; ++i) {
            schema = (XMLSchema) allSchemas.get(i);
            rt = schema.getRoleTypeByRoleURI(resrole);
            if (rt != null && rt.getUsedOnByExpandedName(t_resName) != null) {
                return m_resroles[resIndex];
            }
        }
        return defaultResroles[resIndex];
    }

    public void setDefaultResrole(TaxonomySet set, short resIndex, String resrole) {
        if (resrole == null) {
            resrole = defaultResroles[resIndex];
        }
        m_resroles[resIndex] = resrole;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.option.defaultRoleDesc");
    }

    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.defaultRoleName");
    }

    /**
     * A missing key leaves the slot at its current value, so constructor defaults or earlier
     * setter values survive a partial property set.
     */
    public void loadProperties(ConfigProperties props) {
        if (props.getProperty(preArcroleKey) != null) {
            m_arcroles[1] = props.getProperty(preArcroleKey);
        }
        if (props.getProperty(calArcroleKey) != null) {
            m_arcroles[2] = props.getProperty(calArcroleKey);
        }
        if (props.getProperty(defArcroleKey) != null) {
            m_arcroles[3] = props.getProperty(defArcroleKey);
        }
        if (props.getProperty(labArcroleKey) != null) {
            m_arcroles[4] = props.getProperty(labArcroleKey);
        }
        if (props.getProperty(refArcroleKey) != null) {
            m_arcroles[5] = props.getProperty(refArcroleKey);
        }
        if (props.getProperty(fooArcroleKey) != null) {
            m_arcroles[6] = props.getProperty(fooArcroleKey);
        }
        if (props.getProperty(labResroleKey) != null) {
            m_resroles[4] = props.getProperty(labResroleKey);
        }
        if (props.getProperty(refResroleKey) != null) {
            m_resroles[5] = props.getProperty(refResroleKey);
        }
        if (props.getProperty(fooResroleKey) != null) {
            m_resroles[6] = props.getProperty(fooResroleKey);
        }
    }

    /**
     * Writes the raw stored values, not the checked ones from the getters, so a URI rejected on
     * read is still persisted.
     */
    public void saveProperties(ConfigProperties props) {
        props.setProperty(preArcroleKey, m_arcroles[1]);
        props.setProperty(calArcroleKey, m_arcroles[2]);
        props.setProperty(defArcroleKey, m_arcroles[3]);
        props.setProperty(labArcroleKey, m_arcroles[4]);
        props.setProperty(refArcroleKey, m_arcroles[5]);
        props.setProperty(fooArcroleKey, m_arcroles[6]);
        props.setProperty(labResroleKey, m_resroles[4]);
        props.setProperty(refResroleKey, m_resroles[5]);
        props.setProperty(fooResroleKey, m_resroles[6]);
    }

    public ModelEventType getChangeEventType() {
        return OPTION_DEFAULT_ROLE_CHANGED;
    }

    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }
}
