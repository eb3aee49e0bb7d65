/*
 * Column that shows and edits element declaration names. A rename is turned into a sequence
 * command that is set to abort on an error. The sequence holds the name change, optionally an id
 * change derived from the new name, and optionally a rebuild of link information, depending on the
 * DefaultValueOptionModel. The whole sequence is then sent as one request to the command listener.
 * The id is made unique within the schema by appending a counter.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

/**
 * ElementDectリストテーブルの名称列。
 * 
 */
public final class ElementDeclNameColumn extends ElementDeclListCommandTableColumn
{
    /**
     * Options that control id and link information syncing; when null, a rename produces only the
     * name change.
     */
    private DefaultValueOptionModel m_defaultValueOption;
    /**
     * This editability is passed to LinkInfoRemakeCommand; it is separate from the base class
     * field that isCellEditable uses.
     */
    private TaxonomyEditability m_editability;
    /**
     * Used only to read the file-edit user link flag; when null, the flag is false.
     */
    private Editor m_editor;
    
    /**
     * コンストラクタ
     */
    public ElementDeclNameColumn(DefaultValueOptionModel inDefaultValueOption, TaxonomyEditability inEditability)
    {
    	this(inDefaultValueOption, inEditability, null);
    }

    /**
     * コンストラクタ
     */
    public ElementDeclNameColumn(DefaultValueOptionModel inDefaultValueOption, TaxonomyEditability inEditability,
            Editor inEditor)
    {
        m_defaultValueOption = inDefaultValueOption;
        m_editability = inEditability;
        m_editor = inEditor;
    }

    public String getColumnName()
    {
        return "Name";
    }

    public Class getColumnClass()
    {
        return String.class;
    }

    public int getPreferredWidth()
    {
        return 256;
    }
    
    public Object getValue(ElementDecl inKey)
    {
        return inKey.getName();
    }

    public void setValue(Object inValue, ElementDecl inKey)
    {
        if (inValue == null) {
            // A cleared cell is treated as an empty string, so it requests a rename to "".
            inValue = "";
        }
        final String oldText = inKey.getName();
        final String newText = trim(getValueAsString(inValue));
        // Commands are built only when the trimmed new name differs from the current one.
        if (XWandUtils.s_equals2(oldText, newText) == false) {
            final ElementDeclModel model = new ElementDeclModel(inKey);
            final Command cmd1 = new ElementNameEditCommand(this,
                    model, newText);
            final DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(
                    cmd1.getSource(), cmd1.getDescription());
            // The sequence is set to abort on an error, so the commands that follow the rename
            // depend on it succeeding.
            seqCmd.setAbortWhenErrorOccurred(true);
            seqCmd.addCommand(cmd1);
            if (m_defaultValueOption != null && m_defaultValueOption.isSyncElementNameToIdEnabled()) {
                // Id syncing applies only to declarations that already have an id or that are item
                // or tuple declarations.
                if (inKey.getId() != null || inKey.isItemDecl() || inKey.isTupleDecl()) {
                    final String newIdO = m_defaultValueOption.getElementId(inKey, newText);
                    // The proposed id is made unique by getDefaultElementId; a null or empty
                    // proposal yields no id change.
                    final String newId = (newIdO!=null&&newIdO.length()>0) ?
                            getDefaultElementId(inKey.getOwnerXMLSchema(), inKey, newIdO) : null;
                    // The id is changed only when no declaration in the schema has the new name
                    // yet.
                    if (newId != null && newId.length() > 0 &&
                            inKey.getOwnerXMLSchema().getElementDeclByName(newText) == null) {
                        final Command cmd2 = new ElementIdEditCommand(this,
                                model, newId);
                        seqCmd.addCommand(cmd2);
                    }
                }
            }
            
            if (m_defaultValueOption != null && m_defaultValueOption.isSyncElementNameToLinkInfoEnabled()) {
                // Any exception while building the link command leaves it out of the sequence, but
                // the name and id commands are still requested.
                try {
                    final XBRLDataProperties prop = ((ElementDeclInt) inKey).getDataProperties();
                    final boolean bAutoNSCorrection = prop.isAutoNSCorrectionEnabled();
                    try {
                        final boolean bFileEditUserLinkFlag =
                        		m_editor!=null?TEUtils.isFileEditUserLinkEnabled(m_editor):false; 
                        // Automatic namespace correction is switched off while the name is changed
                        // briefly, and the finally block restores the previous setting.
                        prop.setAutoNSCorrectionEnabled(false);
                        final String oldName = inKey.getName();
                        // 新しい名前を一時的に設定してリンク情報再作成コマンドを生成する。
                        inKey.setName(newText);
                        final Command cmdLink = new LinkInfoRemakeCommand(this,
                                model, m_editability, m_defaultValueOption, bFileEditUserLinkFlag);
                        // The old name is restored right after the command is built, so the
                        // declaration is renamed for real only when ElementNameEditCommand runs.
                        inKey.setName(oldName);
                        seqCmd.addCommand(cmdLink);
                    } finally {
                        prop.setAutoNSCorrectionEnabled(bAutoNSCorrection);
                    }
                } catch (Exception e) {
                }
            }
            fireExecutionRequested(this, seqCmd);
        }
    }

    /**
     * Returns the proposed id unchanged if it is free or already belongs to this declaration;
     * otherwise it appends 2, 3 and so on until the id is unused. For example, if "Sales" and
     * "Sales2" are taken, the result is "Sales3".
     */
    private String getDefaultElementId(XMLSchema xsc, ElementDecl decl,
            String defaultElementId)
    {
        final ElementDecl usedId = xsc.getElementDeclById(defaultElementId);
        if (usedId == decl) {
            return defaultElementId;
        }
        int sequence = 2;
        String targetId = defaultElementId;
        while (xsc.isIdUsed(targetId) ||
                xsc.getElementDeclById(targetId) != null) {
            targetId = defaultElementId + sequence ++;
        }
        return targetId;
    }
    
    /**
     * Registers the resource bundle when the class loads so the messages used by the commands can
     * be built.
     */
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
}
