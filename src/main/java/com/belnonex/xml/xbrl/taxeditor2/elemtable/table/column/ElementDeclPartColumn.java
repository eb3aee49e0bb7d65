/*
 * Table column that shows and edits, for each element declaration, the value of the first Part of
 * the reference that the shared resolver finds under the column's XLink role, arcrole, reference
 * role and part declaration. getValue and isCellEditable only read through the resolver and the
 * editability object. setValue compares the typed text with the current part value and builds
 * commands on m_refLinkOperator, which are handed to fireExecutionRequested rather than run here.
 * A new or overriding reference is assembled as one DefaultSequenceCommand, while an editable
 * existing part is edited or removed with a single operator command. During a paste, m_status
 * records the linkbase ids and references already used so that later calls in the same paste can
 * reuse the recorded reference.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * ElementDecl のレファレンスリンク Part を表示するカラムです。
 */
public final class ElementDeclPartColumn extends ElementDeclPartColumnBase
{
  /*
   * コンストラクタ
   */
  
  /**
   * <code>ElementDeclPartColumn</code> のインスタンスを構築します。
   * 
   * @param xLinkRole                 XLink ロール
   * @param arcrole                   アークロール
   * @param referenceRole             レファレンスロール
   * @param partElementDecl           Part の要素宣言
   * @param parent                    親コンポーネント
   * @param refLinkOperator           リファレンスリンク操作クラス
   */
  public ElementDeclPartColumn(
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
    // Base text of the header; getColumnName in the base class appends the non-empty short roles
    // and the part label in parentheses.
    return "Ref.";
  }
  
  /**
   * 列のクラスを返します。
   * 
   * @return                 列のクラス
   */
  public Class getColumnClass()
  {
    // The cell holds the part's string value, or null when the element has no matching part.
    return String.class;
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
    // Resets the editability on the shared resolver before the lookup, so every lookup from this
    // column runs with the same null setting whatever another method left there.
    m_rlResolver.setTaxonomyEditability(null);
    // Only the one part the resolver returns is shown; when an element has several parts or
    // references, hasMultipleValues in the base class reports it.
    Part part = m_rlResolver.getPart(elementDecl);
    Object result;
    if (part != null)
    {
      result = part.getValue();
    }
    else
    {
      result = null;
    }
    
    return result;
  }
  
  /**
   * 指定された要素宣言に対する列の編集可否を判定します。
   * 
   * @param elementDecl               要素宣言
   * @return            編集可能な場合は <code>true</code>
   */
  public boolean isCellEditable(ElementDecl elementDecl)
  {
    TaxonomyEditability tt_editability = getTaxonomyEditability();
    
    // An element counts as editable when there is no editability object, when its owning schema is
    // editable, or when the editability object has a first target schema, which admits elements of
    // a non-editable schema.
    boolean elemEditable =
      tt_editability == null ||
      tt_editability.isEditable(elementDecl.getOwnerXMLSchema()) ||
      tt_editability.getFirstTargetSchema() != null;
    
    // Elements in the XBRL 2003 instance namespace are never editable here, and only item or tuple
    // declarations qualify.
    return
      elemEditable &&
      !"http://www.xbrl.org/2003/instance".equals(elementDecl.getNamespace()) &&
      (elementDecl.isItemDecl() || elementDecl.isTupleDecl());
  }
  
  /**
   * 指定された要素宣言に対する列の値を設定します。
   * 
   * @param aValue       設定する新しい値
   * @param elementDecl                要素宣言
   */
  public void setValue(Object aValue, ElementDecl elementDecl)
  {
    // New references and parts are created in, and reference links searched through, the taxonomy
    // set of the element's own schema.
    TaxonomySet tset = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
    TaxonomyEditability tt_editability = getTaxonomyEditability();
    
    // リンク情報取得
    m_rlResolver.setTaxonomyEditability(null);
    // info describes the reference that currently supplies the cell value; its owning document is
    // the one tested for editability below.
    ReferenceLinkResolver.ReferenceInfo info =
      m_rlResolver.getReferenceInfo(elementDecl);
    
    XBRLDocument doc = info != null ?
      info.getOwnerDocument() : null;
    Reference original_ref =
      info != null ? info.getReference() : null;
    // 編集不可のドキュメントにあるレファレンスは上書き対象とします
    Reference override_ref =
      original_ref != null && tt_editability != null && !tt_editability.isEditable(doc) ? original_ref : null;
    // Only the first part counts as the current value, matching getValue; override_part is set
    // under the same condition as override_ref, that is, only when that part sits in a
    // non-editable document.
    Part original_part =
      info != null && info.getParts().length > 0 ?
        info.getParts()[0] : null;
    Part override_part =
      original_part != null && tt_editability != null && !tt_editability.isEditable(doc) ?
        original_part : null;
    String original_part_value =
      original_part != null ? original_part.getValue() : null;
    // A null part_value is treated below as a request to remove the part.
    String part_value = getValueAsString(aValue);
    String xLinkRole = getXLinkRole ();
    String arcrole = getArcrole ();
    String referenceRole = getReferenceRole();
    // An empty reference role is turned into null so the role is treated as absent in the
    // comparisons and commands below.
    if (referenceRole != null && referenceRole.length() == 0)
    {
      referenceRole = null;
    }
    
    // The operator's element, taxonomy set and editability are set before any of its
    // command-producing calls below.
    m_refLinkOperator.setCurrentElementDecl (elementDecl);
    m_refLinkOperator.setTaxonomySet (tset);
    m_refLinkOperator.setTaxonomyEditability (getTaxonomyEditability());
    
    // Nothing is done when the typed value equals the current one.
    if (!XWandUtils.s_equals2 (original_part_value, part_value))
    {
      // New-reference path, taken when there is no current part or when the current part lives in
      // a non-editable document and must be overridden; otherwise the editable part is edited or
      // removed in place.
      if (original_part == null || override_part != null)
      {     
        DefaultSequenceCommand command =
          new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage(
              "taxeditor.command.addReference"));
        // The sequence is flagged to abort when one of its steps reports an error.
        command.setAbortWhenErrorOccurred (true);
        
        // 他の linkbase に存在するレファレンスを上書きする場合は、
        // 一旦ユーザに確認を行います。
        if (override_part != null)
        {
          // Declining returns before any command is fired, so the model stays unchanged.
          int returnCode = JOptionPane.showConfirmDialog(m_parent,
              MessageCreator.createMessage(
                  "taxeditor.msg.overrideReference",
                  new Object[] {override_part.getValue()}),
                  MessageCreator.createMessage("taxeditor.panel.confirmation"),
                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (returnCode != JOptionPane.YES_OPTION) return;
        }

        // パーツを追加します。

        // 新規のレファレンスを作成するかどうかを判定します。
        Reference reference = null;
        
        // Searches the element's existing reference links for a reference that is editable and
        // whose link role, arcrole and locator role all match; the first match is reused instead
        // of creating a new Reference.
        LinkModelList models =
          tset.getReferenceLink().getResourceModels (
            elementDecl,
            ResourceLink.FILTER_RESOLVING,
            xLinkRole,
            arcrole);
        int size = models.size ();
        for (int i=0; i<size; i++)
        {
          ResourceLinkModel model = (ResourceLinkModel) models.get (i);
          LinkInformation info1 = model.getLinkInformation ();
          String xLinkRole1 =
            info1.getArc ().getOwnerXLinkDecl ().getRole ();
          String arcrole1 =
            info1.getArc ().getArcrole ();
          String referenceRole1 =
            info1.getDestLocator ().getRole ();
          if ((tt_editability == null || tt_editability.isEditable(info1)) &&
              XWandUtils.s_equals (xLinkRole1, xLinkRole) &&
              XWandUtils.s_equals (arcrole1, arcrole) &&
              XWandUtils.s_equals (referenceRole1, referenceRole))
          {
            reference = (Reference) model.getResource ();
            
            break;
          }
        }
        // During a paste, a reference recorded by an earlier call for the same element and roles
        // is reused, so pasted parts for that element and roles can be collected in one reference.
        if (reference == null && m_status.isPaste())
        {
          reference =
            m_status.getReference (
              elementDecl, xLinkRole, arcrole, referenceRole);
        }
        // 新しい空の Reference を設定します。
        boolean appendNewResource = false;
        // Only a freshly created reference still has to be linked to the element with addResource,
        // which appendNewResource records.
        if (reference == null)
        {
          reference = tset.createReference ();
          appendNewResource = true;
        }
        
        // The new part is named after the column's part declaration.
        Part part = tset.createPart();
        part.setName (
          getPartElementDecl ().getNamespace (),
          getPartElementDecl ().getName ());

        // A rejected value is reported and the method returns before any command is fired.
        try
        {
          part.setValue (part_value);
        }
        catch (Exception ex)
        {
          MessageDialog.showMessageDialog (
            m_parent,
            ex.getMessage (),
            JOptionPane.ERROR_MESSAGE);
          
          return;
        }

        m_refLinkOperator.setResource (reference);

        // RefLink に LinkRole を追加
        if (!m_refLinkOperator.containsXLinkRole (xLinkRole))
        {
          command.addCommand (
            m_refLinkOperator.addXLinkRole (xLinkRole));
        }

        // allowRecord is true outside a paste, and during a paste only when the target linkbase id
        // is not yet in m_status. For example, when three rows are pasted into the same new
        // linkbase, only the first gets true, because the id is recorded after that command is
        // fired.
        String linkbaseSystemId =
          m_refLinkOperator.getNewLinkbaseSystemId (null);          
        boolean allowRecord =
          !m_status.isPaste () ||
          linkbaseSystemId != null &&
          !m_status.containsLinkbaseSystemId (linkbaseSystemId);
        OperationStatus status = new OperationStatus (allowRecord, true);
        
        // isEdit means an override: the old reference is first removed from the element, then the
        // new reference receives copies of all its parts with the edited one replaced.
        boolean isEdit = (override_part != null);

        if (isEdit)
        {
          command.addCommand (
            m_refLinkOperator.removeResource (
              xLinkRole, elementDecl, override_ref, status));
        }
        
        // Reference と ElementDecl のリンクを追加
        if (appendNewResource &&
            (
              part_value != null ||
              override_ref != null && override_ref.getParts ().size () > 1
            ))
        {
          // A new reference is linked only if it will hold at least one part: either the new value
          // is non-null or the overridden reference has other parts to copy. For example, clearing
          // the only part of an overridden reference removes that reference without adding an
          // empty one.
          command.addCommand (
            m_refLinkOperator.addResource (
              xLinkRole,
              elementDecl,
              reference, null, arcrole, referenceRole, null, status));
        }
          
        // Reference と Part のリンクを追加
        if (isEdit)
        {
          // リソースを上書きする場合

          // 指定パーツ以外のパーツを複製して追加し、
          // 指定パーツは編集後の値に置き換えます
          PartList list = override_ref.getParts ();
          int size1 = list.size ();
          // Parts are added in the overridden reference's order, so the edited part keeps its
          // place among the copies.
          for (int i=0; i<size1; i++)
          {
            Part part1 = list.get (i);
            if (part1 == override_part)
            {
              // A null value drops the edited part from the copy.
              if (part_value != null)
              {
                command.addCommand (
                  m_refLinkOperator.addPart (
                    xLinkRole, elementDecl, reference, part, null));
              }
            }
            else
            {
              // The other parts are copied by name and value into new Part objects rather than
              // reusing those of the non-editable reference.
              Part copy = tset.createPart ();
              copy.setName (
                part1.getNamespaceURI (), part1.getLocalName ());
              try
              {
                copy.setValue (part1.getValue ());
              }
              catch (Exception ex)
              {
                MessageDialog.showMessageDialog (
                  m_parent,
                  ex.getMessage (),
                  JOptionPane.ERROR_MESSAGE);
                
                return;
              }
              command.addCommand (
                m_refLinkOperator.addPart (
                  xLinkRole, elementDecl, reference, copy, null));
            }
          }
        }
        else
        {
          // Plain add: the new part goes into the reused or newly created reference.
          command.addCommand (
            m_refLinkOperator.addPart (
              xLinkRole, elementDecl, reference, part, null));
        }

        // The whole sequence is fired as one command, and m_status is updated only after this
        // call.
        fireExecutionRequested (this, command);
        if (m_status.isPaste ())
        {
          // Recording the linkbase id and the reference lets the next pasted row reuse the
          // reference and get allowRecord false for that linkbase.
          if (linkbaseSystemId != null &&
              !m_status.containsLinkbaseSystemId (linkbaseSystemId))
          {
            m_status.addAddLinkbaseSystemId (linkbaseSystemId);
          }
          if (m_status.getReference (
                elementDecl, xLinkRole, arcrole, referenceRole) == null)
          {
            m_status.addReference (
              elementDecl, xLinkRole, arcrole, referenceRole, reference);
          }
        }
      }
      else
      {
        // In-place path: the current part is in an editable document, or no editability object is
        // set.
        m_refLinkOperator.setResource (original_ref);
        
        // 存在するパーツの値を変更
        if (part_value != null)
        {
          fireExecutionRequested (this,
            m_refLinkOperator.editPartValue (
              xLinkRole,
              elementDecl,
              original_ref,
              original_part,
              part_value)); 
        }
        // パーツを削除
        else
        {
          PartList list = original_ref.getParts ();
          int size = list.size ();
          // If the cleared part is the reference's only part, the whole reference is removed from
          // the element instead of leaving it empty; otherwise only that part is removed.
          boolean b = size == 1 && list.get (0) == original_part;
          if (b)
          {
            OperationStatus status = new OperationStatus (false, false);
            fireExecutionRequested (this,
              m_refLinkOperator.removeResource (
                xLinkRole, elementDecl, original_ref, status));
          }
          else
          {
            fireExecutionRequested (this,
              m_refLinkOperator.removePart (
                xLinkRole,
                elementDecl,
                original_ref,
                original_part,
                true));
          }
        }
      }
    }
  }
}
