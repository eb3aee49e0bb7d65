/*
 * Table column that shows, for each element declaration, the document that owns its label link,
 * and lets the user move that label into another linkbase of the same taxonomy set. Reading
 * resolves the label through the inherited m_llResolver. Editing compares the typed system id with
 * the current owner's and looks up the target linkbase, first by full URL and then by file name
 * alone. It then checks editability and asks the command listener to run an
 * OwnerLinkbaseChangeCommand. As a CommandListener, the column keeps one map for a whole command
 * sequence: sequenceStarted creates it, setValue passes it to each command built during the
 * sequence, and sequenceEnded drops it.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.LabelLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * ElementDeclリスト表　ラベルシステムID列。
 * 
 */
public final class ElementDeclLabelSysIdColumn extends ElementDeclLabelColumnBase
        implements CommandListener
{
    /**
     * Map passed to every OwnerLinkbaseChangeCommand created between sequenceStarted and
     * sequenceEnded; it is null outside a sequence, and setValue then gives each command its own
     * new map.
     */
    private Map m_linkInfoMap;
    
    /**
     * コンストラクタ
     * 
     * @param name 列名
     * @param descKey 記述キー
     * @param descValue 記述値
     * @param resName リソース名
     * @param parent 親コンポーネント
     * @param operator LabelLinkOperator
     */
    public ElementDeclLabelSysIdColumn(String name, String descKey,
            String descValue, String resName, Component parent,
            LabelLinkOperator operator)
    {
        super(name, descKey, descValue, resName, parent, operator);
    }

    protected String getTitle()
    {
        return "Label SysId";
    }
    
    public Class getColumnClass()
    {
        // Because the column class is XBRLDocument, the base getValueAsString turns each cell
        // value into the document's escaped absolute system id.
        return XBRLDocument.class;
    }

    public int getPreferredWidth()
    {
        return 256;
    }

    public Object getValue(ElementDecl inKey)
    {
        // The resolver's editability is set to null before each lookup; editability is instead
        // checked in isCellEditable against the document that owns the label.
        m_llResolver.setTaxonomyEditability(null);
        final LabelLinkResolver.LabelInfo labelInfo =
                m_llResolver.getLabelInfo(inKey);
        // With no label the cell value is null, which the base getValueAsString(ElementDecl) shows
        // as an empty string.
        if (labelInfo != null) {
            return labelInfo.getOwnerDocument();
        } else {
            return null;
        }
    }

    public boolean isCellEditable(ElementDecl inKey)
    {
        m_llResolver.setTaxonomyEditability(null);
        final LabelLinkResolver.LabelInfo labelInfo =
                m_llResolver.getLabelInfo(inKey);
        // A cell is editable only when a label exists, and the check is made on the label's owning
        // document rather than on the declaration as in the base class; a null editability allows
        // editing.
        if (labelInfo != null) {
            // LabelInfo経由で所属文書を取得する。
            final XBRLDocument doc = labelInfo.getOwnerDocument();
            final TaxonomyEditability editability =
                    getTaxonomyEditability();
            if (editability != null) {
                return editability.isEditable(doc);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setValue(Object inValue, ElementDecl inKey)
    {
        final LabelLinkResolver.LabelInfo labelInfo =
                m_llResolver.getLabelInfo(inKey);
        final LinkInformation linkInfo =
                labelInfo != null ? labelInfo.getLinkInformation() : null;
        if (linkInfo != null) {
            // The current system id is normalised to escaped absolute form so it can be compared
            // with the typed text, which may be a string or an XBRLDocument converted by
            // getValueAsString.
            final String curSysId = URIUtils.toEscapedAbsoluteURIStringNE(
                    linkInfo.getOwnerDocument().getSystemId());
            final String newSysId = trim(getValueAsString(inValue));
            // Typing the same URL as the current owner does nothing.
            if (!URIUtils.isSameURL(newSysId, curSysId)) {
                final TaxonomySet taxSet = inKey.getOwnerXMLSchema().getOwnerTaxonomySet();
                final TaxonomyEditability editability =
                        getTaxonomyEditability();

                // Each id is looked up by full URL first, then by file name alone; for example,
                // typing "label.xml" finds the first linkbase in list order whose file name is
                // label.xml.
                Linkbase curbb = getLinkbase(taxSet, curSysId);
                Linkbase newbb = getLinkbase(taxSet, newSysId);
                if (curbb == null) {
                    curbb = getLinkbaseByName(taxSet, curSysId);
                }
                if (newbb == null) {
                    newbb = getLinkbaseByName(taxSet, newSysId);
                }
                // An unknown target shows an error dialog and leaves the label where it is;
                // choosing the linkbase that already owns it does nothing.
                if (newbb == null) {
                    final String msg = MessageCreator.createMessage(
                            "taxeditor.msg.invalidInputValue", new String[] {
                                newSysId });
                    MessageDialog.showMessageDialog(m_parent, msg, JOptionPane.ERROR_MESSAGE);
                } else if (newbb != curbb) {
                	// A move into a linkbase that the editability marks as not editable is refused
                	// with an error dialog before any command is built.
                	if (editability != null && !(editability.isEditable(newbb))) {
                		final String msg = MessageCreator.createMessage(
                				"taxeditor.msg.canNotChangeLinkbaseToUnEditable");
                		MessageDialog.showMessageDialog(m_parent, msg, JOptionPane.ERROR_MESSAGE);
                        return;
                	}
                    
                    Command command = null;
                    // The cast requires that the link model built from the label's link
                    // information is a ResourceLinkModel.
                    ResourceLinkModel linkModel =
                            (ResourceLinkModel)LinkModel.createLinkModel(
                                    linkInfo.getOwnerLinkModel());
                    final ResourceLink resfLink = linkModel.getResourceLink();
                    final Anchor anc = linkModel.getAnchor();
                    final Resource res = linkModel.getResource();
                    final LinkInformationModel linkInfoModel =
                            new LinkInformationModel(linkModel, linkInfo);
                    // Inside a command sequence all commands share m_linkInfoMap; otherwise this
                    // command gets its own empty map.
                    final Map linkInfoMap;
                    if (m_linkInfoMap != null) {
                        linkInfoMap = m_linkInfoMap;
                    } else {
                        linkInfoMap = new HashMap();
                    }
                    command = new OwnerLinkbaseChangeCommand(this, linkInfoModel, resfLink, anc, res,
                                            newbb, linkInfoMap);
                    // The command is only requested here; the listener set on the base class runs
                    // it, and nothing happens if no listener is set.
                    fireExecutionRequested(this, command);
                }
            }
        }
    }

    /**
     * Scans the linkbases that the taxonomy set returns for code 4 and returns the first whose
     * system id is the same URL as systemId, or null if none matches.
     */
    private Linkbase getLinkbase(TaxonomySet taxSet, String systemId)
    {
        final XBRLDocumentList list = taxSet.getAllLinkbases(
                (short) 4);
        final int size = list.size();
        for (int i = 0; i < size; i ++) {
            final Linkbase linkbase = (Linkbase) list.get(i);
            if (URIUtils.isSameURL(linkbase.getSystemId(), systemId)) {
                return linkbase;
            }
        }
        return null;
    }
    
    /**
     * Does the same scan as getLinkbase but compares only file names with s_equals, so a linkbase
     * in another folder with the same file name also matches.
     */
    private Linkbase getLinkbaseByName(TaxonomySet taxSet, String systemId)
    {
        final String fileName = URIUtils.getFileName(systemId);
        final XBRLDocumentList list = taxSet.getAllLinkbases(
                (short) 4);
        final int size = list.size();
        for (int i = 0; i < size; i ++) {
            final Linkbase linkbase = (Linkbase) list.get(i);
            final String name = URIUtils.getFileName(linkbase.getSystemId());
            if (XWandUtils.s_equals(name, fileName)) {
                return linkbase;
            }
        }
        return null;
    }
    
    /**
     * Requests are not handled here; only the start and end of a sequence matter to this column.
     */
    public void executionRequested(CommandEvent e)
    {
    }

    public void sequenceEnded(CommandEvent e)
    {
        m_linkInfoMap = null;
    }

    public void sequenceStarted(CommandEvent e)
    {
        // A new map for each sequence keeps commands from different sequences from sharing link
        // information.
        m_linkInfoMap = new HashMap();
    }
}
