/*
 * Writes a diff tree as indented text lines, one per node, each starting with a bracketed
 * localized word for the node's status and followed by its label and identifier. report stores the
 * target stream in the out field for one call, and the private helpers all write through that
 * field. That is why report is synchronized and clears the field in a finally block. Traversal
 * starts at the root at indentation level zero and descends only through modified nodes, whose
 * changed values and children are printed one level deeper.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;

import java.io.PrintStream;
import java.util.Stack;

public class DumpReporter
{
    private PrintStream out;

    public void report(XBRLRootDiffInfo rootDiffInfo)
    throws XBRLDiffException
    {
        // A null stream selects System.out.
        report(rootDiffInfo, null);
    }

    public synchronized void report(XBRLRootDiffInfo rootDiffInfo, PrintStream out)
    throws XBRLDiffException
    {
        if (out == null)
        {
            out = System.out;
        }

        this.out = out;

        try
        {
            // The stack holds the nodes on the current path from the root.
            reportTree(rootDiffInfo, 0, new Stack());
        }
        finally
        {
            this.out = null;
        }
    }

    private void reportTree(final DiffInfo diffInfo, int level, Stack diffInfoStack)
    {
        // Skipping nodes already on the current path stops endless recursion when the tree links
        // back to an ancestor; a node reached through two separate branches is still printed
        // twice.
        if ((diffInfo == null) || diffInfoStack.contains(diffInfo))
        {
            return;
        }

        // Popped in the finally block so the stack keeps matching the path even if printing
        // throws.
        diffInfoStack.push(diffInfo);

        try
        {
            String diffInfoText = new StringBuffer().append(getLabelText(diffInfo)).
                                                        append(" ").
                                                        append(getIdentifierText(diffInfo)).
                                                        toString();

            // 1: added, 2: removed, 3: modified, 0: identical
            if (diffInfo.getType() == 1)
            {
                printLine(diffInfoText, level, "com.belnonex.xml.xbrl.diff.word.added");
            }
            else if (diffInfo.getType() == 2)
            {
                printLine(diffInfoText, level, "com.belnonex.xml.xbrl.diff.word.removed");
            }
            else if (diffInfo.getType() == 3)
            {
                reportModified(diffInfo, level, diffInfoStack);
            }
            else if (diffInfo.getType() == 0)
            {
                // Any other type value prints nothing and is not descended into.
                printLine(diffInfoText, level, "com.belnonex.xml.xbrl.diff.word.identical");
            }
        }
        finally
        {
            diffInfoStack.pop();
        }
    }

    private void printLine(String diffInfoText, int level, String messageKey)
    {
        // Each line is the indent for the level, then "[", the message for the key and "] ", then
        // the node text, e.g. a node with label Sales and identifier X at level 2 gives the
        // level-2 indent followed by the bracketed word and "Sales X".
        String messagePrefix = new StringBuffer().append("[").append(MessageCreator.createMessage(messageKey)).
                                                                append("] ").toString();

        out.println(new StringBuffer().append(DiffReporterUtils.getSpaces(level)).
                                            append(messagePrefix).
                                            append(diffInfoText).
                                            toString());
    }

    private void reportModified(final DiffInfo diffInfo, int level, Stack diffInfoStack)
    {
        String diffInfoText = new StringBuffer().append(getLabelText(diffInfo)).
                                                    append(" ").
                                                    append(getIdentifierText(diffInfo)).
                                                    toString();

        // The modified node's own line comes first, then its changed values, then its direct
        // children, and finally the children from each list, all at level + 1.
        printLine(diffInfoText, level, "com.belnonex.xml.xbrl.diff.word.modified");

        // All three arrays must be non-null; an empty one just skips its section.
        ModifiedInfo[] modifiedInfos = diffInfo.getModifiedInfos();
        DiffInfo[] diffInfos = diffInfo.getDiffInfos();
        DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();

        ModifiedInfo modifiedInfo = null;
        String modifiedInfoText = null;

        for (int i = 0; i < modifiedInfos.length; i++)
        {
            modifiedInfo = modifiedInfos[i];

            // Each changed value is printed as its label, a colon, and the text DiffReporterUtils
            // builds from the first and second values, each first passed through getNonNullString.
            modifiedInfoText = new StringBuffer().append(getModifiedLabel(modifiedInfo)).
                                                    append(": ").
                                                    append(DiffReporterUtils.getModMessage(getFirstValueText(modifiedInfo),
                                                                                           getSecondValueText(modifiedInfo))).
                                                    toString();
            out.println(new StringBuffer().append(DiffReporterUtils.getSpaces(level + 1)).
                                                append(modifiedInfoText).
                                                toString());
        }

        for (int i = 0; i < diffInfos.length; i++)
        {
            reportTree(diffInfos[i], level + 1, diffInfoStack);
        }

        DiffInfoList diffInfoList = null;
        DiffInfo childDiffInfo = null;

        for (int i = 0; i < diffInfoLists.length; i++)
        {
            diffInfoList = diffInfoLists[i];

            for (int j = 0, size = diffInfoList.size(); j < size; j++)
            {
                childDiffInfo = diffInfoList.get(j);
                reportTree(childDiffInfo, level + 1, diffInfoStack);
            }
        }
    }

    private String getLabelText(DiffInfo diffInfo)
    {
        return StringUtils.getNonNullString(diffInfo.getLabel());
    }

    private String getIdentifierText(DiffInfo diffInfo)
    {
        IdentifierInfo identifierInfo = diffInfo.getIdentifierInfo();

        // Uses the identifier's value, not its raw value, whichever sort type ordered the entries.
        return StringUtils.getNonNullString((identifierInfo != null)? identifierInfo.getValue(): null);
    }

    private String getModifiedLabel(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(modifiedInfo.getLabel());
    }

    private String getFirstValueText(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(modifiedInfo.getFirstValue());
    }

    private String getSecondValueText(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(modifiedInfo.getSecondValue());
    }

    /**
     * Registers the message bundle when the class is initialized, before any report looks up the
     * status words.
     */
    static
    {
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }
}
