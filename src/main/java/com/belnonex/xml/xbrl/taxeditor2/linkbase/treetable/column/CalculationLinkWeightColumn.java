package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ArcWeightEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * weighting column for calculation link.
 * This handles the display of Calculation Weight values.
 */
public final class CalculationLinkWeightColumn extends LinkColumnBase
{

  /**
   * register resources.
   */
  static {
    // This runs at class load, so the message key used in setValue can be resolved.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * constructor.
   * @param linkOperator
   * @param modifier
   * @param propertyName property name
   */
  public CalculationLinkWeightColumn(
    final LinkOperator linkOperator,
    final LinkModifier modifier,
    final String       propertyName
  )
  {
    super(linkOperator, modifier, propertyName);
  }

  /**
   * get a value to determine a horizontal alignment of this column.<BR>
   * @return a value to determine a horizontal alignment of this column.
   */
  public int getHorizontalAlignment()
  {
    return SwingConstants.RIGHT;
  }

  /**
   * returns a value of a cell in this column.<BR>
   * @param  object a LinkTreeNode object.
   * @return a value of a cell in this column.
   */
  public Object getValue(Object object)
  {
    // Only relation link nodes show a weight; any other object gives an empty cell.
    if (object == null || (!(object instanceof RelationLinkTreeNode)))
    {
      return null;
    }
    LinkInformation linkInfo =
      ((RelationLinkTreeNode)object).getResolvedLinkInformation();
    if (linkInfo == null)
    {
      return null;
    }

    Arc arc = linkInfo.getArc();

    // arc type 2: calculation arc
    if (arc.getArcType() == 2)
    {
      return ((CalculationArc)arc).getWeight();
    }

    return null;
  }

  /**
   * return whether a cell corresponding to arg is editable.<BR>
   * @param  object a LinkTreeNode object.
   * @return true if a cell corresponding to arg is editable.
   */
  public boolean isCellEditable(Object object)
  {
    if (m_modifier == null)
    {
      // there is no editor provided for this column.
      return false;
    }
    if (object == null || (!(object instanceof LinkTreeNode)))
    {
      return false;
    }
    // Editability is decided by the operator alone. Neither the node subtype nor the arc type is
    // checked here, and a null linkInfo is passed through.
    LinkInformation linkInfo = ((LinkTreeNode)object).getResolvedLinkInformation();
    return m_linkOperator.isEditable(linkInfo);
  }

  /**
   * initialize a editor component corresponding to arg.<BR>
   * @param object a LinkTreeNode object.
   * @param component a editor component corresponding to the object.
   */
  public void iniEditorComponent(Object object, Component component)
  {
    if (component == null || (!(component instanceof JTextField)))
    {
      return;
    }
    JTextField textField = (JTextField)component;
    // Alignment is set before the node check, so the editor is right-aligned to match the cell
    // even when no node is given.
    textField.setHorizontalAlignment(SwingConstants.RIGHT);

    if (object == null || (!(object instanceof LinkTreeNode)))
    {
      return;
    }
    LinkInformation linkInfo =
      ((LinkTreeNode)object).getResolvedLinkInformation();
    if (linkInfo != null)
    {
      // This assumes a CalculationArc. The field shows the BigDecimal string, e.g. weight -1 gives
      // "-1" and 0.5 gives "0.5".
      textField.setText(
        String.valueOf(((CalculationArc)linkInfo.getArc()).getWeight()));
    }
  }

  /**
   * set the value for cell(s) corresponding to arg.<BR>
   * @param object a LinkTreeNode object.
   * @param value an attribute value.
   */
  public void setValue(Object object, Object value)
  {
    try
    {
      if (object == null || (!(object instanceof LinkTreeNode)))
      {
        return;
      }

      LinkTreeNode linkTreeNode = (LinkTreeNode)object;

      LinkModel linkModel = getLinkModel(linkTreeNode);

      LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
      if (linkInfo == null)
      {
        return;
      }

      CalculationArc arc = (CalculationArc)linkInfo.getArc();
      BigDecimal objectWeight = arc.getWeight();

      // Non-numeric text such as "abc" throws NumberFormatException here, which the catch below
      // reports as an invalid input value.
      BigDecimal newWeight = new BigDecimal(getInputString(value, true, true));

      // When the weight is unchanged, no command is built or executed.
      if (XWandUtils.s_equals(newWeight, objectWeight))
      {
        return;
      }

      ArcModel sourceArc = new ArcModel(linkModel, linkInfo, arc);

      // The weight is changed only through the modifier's command, never written to the arc
      // directly.
      ArcWeightEditCommand command = new ArcWeightEditCommand(
        m_modifier.getSource(), sourceArc, newWeight
      );
      m_modifier.executeCommand(command);
    }
    catch (NumberFormatException nfe)
    {
      throw new IllegalArgumentException(
        MessageCreator.createMessage(
          "taxeditor.msg.invalidInputValue",
          new String[] {getInputString(value, true, true)}
        )
      );
    }
    catch (Exception e)
    {
      // Any other failure, including a cast failure on a non-calculation arc, surfaces as
      // IllegalArgumentException carrying only the original message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * The width range is 48 to 64, with 64 preferred.
   */
  public int getMaxWidth()
  {
    return 64;
  }

  public int getMinWidth()
  {
    return 48;
  }

  public int getPreferredWidth()
  {
    return 64;
  }
}
