/*
 * Column that shows, for each element declaration, the document owning the reference found by the
 * resolver, and lets the user move that reference link to another linkbase by typing its system
 * id. setValue resolves the typed id and the current one against the taxonomy set's linkbases,
 * first by URL and then by file name, and fires an OwnerLinkbaseChangeCommand when they differ. As
 * a CommandListener it keeps m_linkInfoMap only between sequenceStarted and sequenceEnded.
 * Commands fired inside one sequence therefore share one map, while a change outside a sequence
 * gets a fresh map.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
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
 * ElementDecl のレファレンスを含むリンクベースのシステムIDを表示するカラムです。
 */
public final class ElementDeclPartSysIdColumn
  extends ElementDeclPartColumnBase
  implements CommandListener
{
  /**
   * Non-null only between sequenceStarted and sequenceEnded.
   */
  private Map m_linkInfoMap;
  
  /*
   * コンストラクタ
   */
  
  /**
   * <code>ElementDeclPartSysIdColumn</code> のインスタンスを構築します。
   * 
   * @param xLinkRole                 XLink ロール
   * @param arcrole                   アークロール
   * @param referenceRole             レファレンスロール
   * @param partElementDecl           Part の要素宣言
   * @param parent                    親コンポーネント
   * @param refLinkOperator           リファレンスリンク操作クラス
   */
  public ElementDeclPartSysIdColumn(
    String xLinkRole,
    String arcrole,
    String referenceRole,
    ElementDecl partElementDecl,
    Component parent,
    ReferenceLinkOperator refLinkOperator)
  {
    super (
      xLinkRole,
      arcrole,
      referenceRole,
      partElementDecl,
      parent,
      refLinkOperator);
  }

  
  /*
   * ElementDeclListCommandTableColumn's methods
   */
  
  /**
   * 列のタイトルを返します。
   * 
   * @return                 カラムの表示名
   */
  protected String getTitle()
  {
    return "Ref. SysId";
  }
  
  /**
   * 列のクラスを返します。
   * 
   * @return                 列のクラス
   */
  public Class getColumnClass()
  {
    // Cells hold the XBRLDocument itself, or null when no reference is found.
    return XBRLDocument.class;
  }

  /**
   * 列のデフォルト幅を返します。
   * 
   * @return                 列のデフォルト幅
   */
  public int getPreferredWidth()
  {
    return 256;
  }
  
  /**
   * 指定された要素宣言に対する列の値を返します。
   * 
   * @param elementDecl               要素宣言
   * @return                          指定された要素宣言に対する列の値
   */
  public Object getValue(ElementDecl elementDecl)
  {
    m_rlResolver.setTaxonomyEditability(null);
    ReferenceLinkResolver.ReferenceInfo info =
      m_rlResolver.getReferenceInfo(elementDecl);
    
    return info != null ? info.getOwnerDocument() : null;
  }
  
  /**
   * 指定された要素宣言に対する列の編集可否を判定します。
   * 
   * @param elementDecl               要素宣言
   * @return            編集可能な場合は <code>true</code>
   */
  public boolean isCellEditable(ElementDecl elementDecl)
  {
    m_rlResolver.setTaxonomyEditability(null);
    ReferenceLinkResolver.ReferenceInfo info =
      m_rlResolver.getReferenceInfo(elementDecl);
    
    // Editable only when a reference exists and its owning document is editable or no editability
    // object is set.
    if (info != null)
    {
      XBRLDocument doc = info.getOwnerDocument();
      TaxonomyEditability tt_editability = getTaxonomyEditability();
      
      return
        tt_editability == null ||
        tt_editability.isEditable(doc);
    }
    else
    {
      return false;
    }
  }
  
  /**
   * 指定された要素宣言に対する列の値を設定します。
   * 
   * @param aValue       設定する新しい値
   * @param elementDecl                要素宣言
   */
  public void setValue(Object aValue, ElementDecl elementDecl)
  {
    // リンク情報取得
    ReferenceLinkResolver.ReferenceInfo info =
      m_rlResolver.getReferenceInfo(elementDecl);
    // Nothing is done when no reference or link information is found.
    LinkInformation info1 = info != null ?
      info.getLinkInformation() : null;
    
    if (info1 != null)
    {
      // 現在のシステムIDはエスケープして比較します
      String baseSystemId = info1.getOwnerDocument().getSystemId();
      baseSystemId = URIUtils.toEscapedAbsoluteURIStringNE(baseSystemId);
      String systemId = getValueAsString(aValue);
      // The typed id is trimmed; if it denotes the same URL as the current owner, nothing happens.
      systemId = trim(systemId);
      if (!URIUtils.isSameURL(systemId, baseSystemId))
      {
        TaxonomySet tset =
          elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        TaxonomyEditability tt_editability = getTaxonomyEditability();
        // The exact URL lookup is tried first and the file-name lookup second, so a bare file name
        // can still select a linkbase. When two linkbases share a file name, the first in list
        // order wins.
        Linkbase linkbase0 = getLinkbase(tset, baseSystemId);
        Linkbase linkbase1 = getLinkbase(tset, systemId);
        if (linkbase0 == null)
        {
          linkbase0 = getLinkbaseByName(tset, baseSystemId);
        }
        if (linkbase1 == null)
        {
          linkbase1 = getLinkbaseByName(tset, systemId);
        }
        // An id that matches no linkbase is reported with the typed value and rejected.
        if (linkbase1 == null)
        {
          MessageDialog.showMessageDialog (
            m_parent,
            MessageCreator.createMessage(
              "taxeditor.msg.invalidInputValue", new String[]{systemId}),
            JOptionPane.ERROR_MESSAGE);
          
          return;
        }
        else if (linkbase1 != linkbase0)
        {
          // A non-editable target linkbase is refused before any command is built.
          if (tt_editability != null && !tt_editability.isEditable(linkbase1))
          {
            MessageDialog.showMessageDialog (
              m_parent,
              MessageCreator.createMessage(
                "taxeditor.msg.canNotChangeLinkbaseToUnEditable"),
              JOptionPane.ERROR_MESSAGE);
            
            return;
          }
          // The link model supplies the link, the source anchor and the resource that the command
          // moves, wrapped with the link information.
          ResourceLinkModel linkModel = (ResourceLinkModel) LinkModel.createLinkModel(
            info1.getOwnerLinkModel());
          
          ResourceLink resourceLink = linkModel.getResourceLink();
          Anchor fromAnchor = linkModel.getAnchor();
          Resource toResource = linkModel.getResource();
          LinkInformationModel infoModel =
            new LinkInformationModel(linkModel, info1);
          // Outside a command sequence m_linkInfoMap is null, so a new map is passed for this
          // single command.
          Map dummyLinkInfoMap =
            m_linkInfoMap != null ? m_linkInfoMap : new HashMap();
          
          fireExecutionRequested(this, new OwnerLinkbaseChangeCommand(
            this, infoModel, resourceLink,
            fromAnchor, toResource, linkbase1, dummyLinkInfoMap));
        }
      }
    }
  }
  
  private Linkbase getLinkbase(TaxonomySet tset, String systemId)
  {
    XBRLDocumentList linkbases =
      tset.getAllLinkbases((short) 5);
    int size = linkbases.size();
    // Returns the first linkbase whose system id is the same URL according to URIUtils.isSameURL,
    // or null.
    for (int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase) linkbases.get(i);
      if (URIUtils.isSameURL(linkbase.getSystemId(), systemId))
      {
        return linkbase;
      }
    }
    return null;
  }
  
  private Linkbase getLinkbaseByName(TaxonomySet tset, String systemId)
  {
    // Matches by comparing URIUtils.getFileName of both ids, ignoring the rest of the path;
    // returns the first match or null.
    String name = URIUtils.getFileName(systemId);
    XBRLDocumentList linkbases =
      tset.getAllLinkbases((short) 5);
    int size = linkbases.size();
    for (int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase) linkbases.get(i);
      if (XWandUtils.s_equals(URIUtils.getFileName(linkbase.getSystemId()), name))
      {
        return linkbase;
      }
    }
    return null;
  }
  
  /**
   * Requests for single commands need no action; only the sequence boundaries change state.
   */
  public void executionRequested(CommandEvent e)
  {
  }

  public void sequenceEnded(CommandEvent e)
  {
    // Drops the map so later edits outside a sequence each get their own.
    m_linkInfoMap = null;
  }

  public void sequenceStarted(CommandEvent e)
  {
    // Each new sequence starts with an empty map shared by the changes made within it.
    m_linkInfoMap = new HashMap();
  }
}
