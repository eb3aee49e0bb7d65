/*
 * Reads an XBRL instance's statement list, records whether consolidated and non-consolidated
 * statements exist and whether each side has a cash-flow statement, then asks the user with a
 * yes/no dialog whether to add or delete a cash-flow statement. The constructor runs the scan
 * first and then the add or delete path, which shows the dialog only when that operation has
 * something to act on. Callers read the answer through isAccepted or isClosed, and read which side
 * applies through the isConsOf and isNonConsOf predicates. The check-box queries report only what
 * the two setters stored.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CashFlowChangeDialog {
   private OKCancelDialog okCancelDialog = null;

   private JCheckBox consolidatedCheckBox = new JCheckBox();
   private JCheckBox nonConsolidatedCheckBox = new JCheckBox();

   /**
    * Set only by scanStatements: a "has" flag means a statement id with that prefix exists, and a
    * "CF" flag means one of those ids also contains "CF".
    */
   private boolean hasNonConsolidated = false;
   private boolean hasConsolidated = false;
   private boolean hasNonConsolidatedCF = false;
   private boolean hasConsolidatedCF = false;

   private final int panelWidth = 250;
   private final int panelHeight = 30;

   /**
    * Defaults to 0, which equals JOptionPane.OK_OPTION, so it keeps reading as accepted when no
    * dialog was shown.
    */
   private int userChoice;
   /**
    * Incremented only after the dialog step, so it is 0 whenever showConfirmation runs from the
    * constructor.
    */
   private int instanceCount = 0;

   public CashFlowChangeDialog( Component con, Instance instance, boolean isAdd)
           throws ReportDefinitionException {
      // The scan must run first because both init methods and the message choice read the flags it
      // sets.
      scanStatements( instance);
      if( isAdd == true) {
         initAddCF( con, instance);
      } else {
         initDelCF( con, instance);
      }
      instanceCount++;
   }

   private void scanStatements( Instance instance)
           throws ReportDefinitionException {
      DocumentStatementInformation statement = null;
      DocumentInformation docinfo = null;
      String statementId = null;
      ReportDefinitionProcessor proc = new ReportDefinitionProcessor();
      // The statement list comes from a fresh ReportDefinitionProcessor, and a
      // ReportDefinitionException from it propagates out of the constructor.
      docinfo = proc.createDocumentInformation( instance, null);
      for( int i = 0; i < docinfo.getStatementInformationCount(); i++) {
         statement = docinfo.getStatementInformation( i);
         statementId = statement.getStatementId();
         // The prefix test is case-sensitive, so "NonconsolidatedCF" fails it and reaches the
         // second branch; "ConsolidatedCF" sets both consolidated flags, while "ConsolidatedBS"
         // sets only hasConsolidated.
         if( statementId.startsWith( "Consolidated") == true) {
            hasConsolidated = true;
            if( statementId.indexOf( "CF") != -1) {
               hasConsolidatedCF = true;
            }
         } else if( statement.getStatementId().startsWith( "Nonconsolidated")
                 == true) {
            hasNonConsolidated = true;
            if( statementId.indexOf( "CF") != -1) {
               hasNonConsolidatedCF = true;
            }
         }
      }
   }

   private void showConfirmation( Component con, boolean isAdd) {
      String firstMsg = "";
      String operation = "";
      String msg = "";
      boolean both  = false;
      if( isAdd == true) {
         operation = "追加";
      } else {
         operation = "削除";
      }
      JPanel checkBoxPane = new JPanel();
      checkBoxPane.setLayout( new BorderLayout());
      JPanel checkBoxes = new JPanel();
      checkBoxes.setLayout( new FlowLayout());
      checkBoxes.setPreferredSize( new Dimension( panelWidth, panelHeight));
      if( isAdd == true) {
         msg = "EDINETにおいてCFは慣習上提出しますが、\n";
         if( isBothAdd() == true) {
            both = true;
         }
      } else {
         msg = "TDnetにおいてCFの提出は任意ですが、\n";
         if( isBothDel() == true) {
            both = true;
         }
      }

      // When both sides qualify, instanceCount picks the side; from the constructor it is 0, so
      // the message names the consolidated cash flow.
      if( both == true) {
         if( instanceCount == 0) {
            msg += "連結キャッシュフローを" + operation + "しますか？";
         } else {
            msg += "単体キャッシュフローを" + operation + "しますか？";
         }
      } else {
         // With only one side qualifying, the consolidated message is used if that side qualifies
         // for this operation, and otherwise the non-consolidated message.
         if( (isAdd == true && isConsOfAdd() == true) ||
                 (isAdd == false && isConsOfDel() == true)) {
            msg += "連結キャッシュフローを" + operation + "しますか？";
         } else {
            msg += "単体キャッシュフローを" + operation + "しますか？";
         }
      }
      // A dismissed window yields CLOSED_OPTION, which isClosed detects.
      userChoice = JOptionPane.showConfirmDialog( null, msg,
              "キャッシュフローの" + operation, JOptionPane.YES_NO_OPTION);
   }

   public void initAddCF( Component con, Instance instance) {
      boolean isBreak = false;

      // Adding is skipped when every present side already has a cash flow; if neither side is
      // present, no case matches and the dialog still appears.
      if( hasConsolidated && hasConsolidatedCF && hasNonConsolidated &&
              hasNonConsolidatedCF) {
         //両方CFがあるので何もしない
         isBreak = true;
      } else if( hasConsolidated && hasConsolidatedCF && !hasNonConsolidated &&
                 !hasNonConsolidatedCF) {
         //連結CFが存在するので何もしない
         isBreak = true;
      } else if( !hasConsolidated && !hasConsolidatedCF && hasNonConsolidated &&
                 hasNonConsolidatedCF) {
         //単体CFが存在するので何もしない
         isBreak = true;
      }
      if( !isBreak) {
         showConfirmation( con, true);
      }
   }

   public void initDelCF( Component con, Instance instance) {
      boolean isBreak = false;

      // Deleting is skipped when every present side lacks a cash flow, which mirrors the add
      // checks.
      if( hasConsolidated && !hasConsolidatedCF && hasNonConsolidated &&
              !hasNonConsolidatedCF) {
         //両方CFがないので何もしない
         isBreak = true;
      } else if( hasConsolidated && !hasConsolidatedCF && !hasNonConsolidated &&
                 !hasNonConsolidatedCF) {
         //連結CFがないので何もしない
         isBreak = true;
      } else if( !hasConsolidated && !hasConsolidatedCF && hasNonConsolidated &&
                 !hasNonConsolidatedCF) {
         //単体CFがないので何もしない
         isBreak = true;
      }
      if( !isBreak) {
         showConfirmation( con, false);
      }
   }

   /**
    * True only when both sides exist and neither has a cash flow, which is the case that makes the
    * add message choose by instanceCount.
    */
   public boolean isBothAdd() {
      if( hasConsolidated == true && hasConsolidatedCF == false &&
              hasNonConsolidated == true && hasNonConsolidatedCF == false) {
         return true;
      }
      return false;
   }

   /**
    * True if at least one present side lacks a cash flow; showConfirmation does not call it.
    */
   public boolean isOneAdd() {
      if( (hasConsolidated == true && hasConsolidatedCF == false) ||
              (hasNonConsolidated == true && hasNonConsolidatedCF == false)) {
         return true;
      }
      return false;
   }

   public boolean isBothDel() {
      if( hasConsolidated == true && hasConsolidatedCF == true &&
              hasNonConsolidated == true && hasNonConsolidatedCF == true) {
         return true;
      }
      return false;
   }

   public boolean isOneDel() {
      if( (hasConsolidated == true && hasConsolidatedCF == true) ||
              (hasNonConsolidated == true && hasNonConsolidatedCF == true)) {
         return true;
      }
      return false;
   }

   /**
    * True for the Yes answer, since YES_OPTION and OK_OPTION are both 0, and also true when no
    * dialog was shown.
    */
   public boolean isAccepted() {
      if( userChoice == JOptionPane.OK_OPTION) {
         return true;
      }
      return false;
   }

   /**
    * Returns true only when neither check box is selected.
    */
   public boolean isSaveExe() {
      if( consolidatedCheckBox.isSelected() == true ||
              nonConsolidatedCheckBox.isSelected() == true) {
         return false;
      }
      return true;
   }

   public boolean isAddConsCF() {
      return consolidatedCheckBox.isSelected();
   }

   public boolean isAddNonConsCF() {
      return nonConsolidatedCheckBox.isSelected();
   }

   /**
    * Shares its box with isAddConsCF, so the same selection serves the add and delete paths.
    */
   public boolean isDelConsCF() {
      return consolidatedCheckBox.isSelected();
   }

   public boolean isDelNonConsCF() {
      return nonConsolidatedCheckBox.isSelected();
   }

   public boolean isConsOfAdd() {
      return (hasConsolidated == true && hasConsolidatedCF == false);
   }

   public boolean isNonConsOfAdd() {
      return (hasNonConsolidated == true && hasNonConsolidatedCF == false);
   }

   public boolean isConsOfDel() {
      return (hasConsolidated == true && hasConsolidatedCF == true);
   }

   public boolean isNonConsOfDel() {
      return (hasNonConsolidated == true && hasNonConsolidatedCF == true);
   }

   public boolean isClosed() {
      if( userChoice == JOptionPane.CLOSED_OPTION) {
         return true;
      }
      return false;
   }

   /**
    * Counts the selected boxes, from 0 to 2.
    */
   public int getPanelCount() {
      int count = 0;

      if( consolidatedCheckBox.isSelected() == true) {
         count++;
      }
      if( nonConsolidatedCheckBox.isSelected() == true) {
         count++;
      }
      return count;
   }

   public void setConsolidatedCheckBox( boolean bool) {
      consolidatedCheckBox.setSelected( bool);
   }

   public void setNonConsolidatedCheckBox( boolean bool) {
      nonConsolidatedCheckBox.setSelected( bool);
   }
}
