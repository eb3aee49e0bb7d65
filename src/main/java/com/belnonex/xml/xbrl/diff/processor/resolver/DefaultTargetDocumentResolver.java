/*
 * Filters which documents on the first and second side of a comparison are processed, by matching
 * each document's system ID against base directories kept for each side. In descendant mode a
 * document is accepted when its escaped absolute URI starts with any base, so whole subtrees
 * match. Otherwise the document's own directory must equal a base exactly. An empty base list, or
 * a null document, is always accepted. Bases given as URIs and bases taken from documents are both
 * reduced to directories through toBaseDirectory.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.ArrayList;
import java.util.List;

public class DefaultTargetDocumentResolver
implements TargetDocumentResolver
{
    /**
     * Normalized directory URIs, one list per side, replaced as a whole by setBases.
     */
    private final List firstBases = new ArrayList();
    private final List secondBases = new ArrayList();

    private boolean descendant;

    public DefaultTargetDocumentResolver()
    {
        setDescendant(true);
    }

    public DefaultTargetDocumentResolver(String firstBase, String secondBase, boolean descendant)
    {
        this(new String[] { firstBase }, new String[] { secondBase }, descendant);
    }

    public DefaultTargetDocumentResolver(String[] firstBases, String[] secondBases, boolean descendant)
    {
        setBases(firstBases, secondBases);
        setDescendant(descendant);
    }

    public DefaultTargetDocumentResolver(XBRLDocument firstTarget, XBRLDocument secondTarget,
                                         boolean descendant)
    {
        this(new XBRLDocument[] { firstTarget }, new XBRLDocument[] { secondTarget }, descendant);
    }

    public DefaultTargetDocumentResolver(XBRLDocument[] firstTargets, XBRLDocument[] secondTargets,
                                         boolean descendant)
    {
        setBases(firstTargets, secondTargets);
        setDescendant(descendant);
    }

    public boolean acceptFirstDocument(XBRLDocument doc)
    {
        return matchesBases(doc, this.firstBases);
    }

    public boolean acceptSecondDocument(XBRLDocument doc)
    {
        return matchesBases(doc, this.secondBases);
    }

    /**
     * Example in descendant mode with base file:/a/: file:/a/b/c.xml matches, but file:/ab/c.xml
     * does not, because the base ends with a slash. Without descendant mode only documents
     * directly inside file:/a/ match. A document whose URI converts to null is rejected unless the
     * list is empty.
     */
    private boolean matchesBases(XBRLDocument doc, List bases)
    {
        if (doc == null)
        {
            return true;
        }

        if (this.descendant)
        {
            String uri = toEscapedUri(doc.getSystemId());

            return ((bases.size() == 0) || ((uri != null) && hasPrefixIn(uri, bases)));
        }
        else
        {
            String directory = toBaseDirectory(doc.getSystemId());

            return ((bases.size() == 0) || ((directory != null) && containsExact(directory, bases)));
        }
    }

    private boolean hasPrefixIn(String target, List prefixes)
    {
        String prefix = null;

        for (int i = 0, size = prefixes.size(); i < size; i++)
        {
            prefix = (String)prefixes.get(i);

            if (target.startsWith(prefix))
            {
                return true;
            }
        }

        return false;
    }

    private boolean containsExact(String target, List values)
    {
        String value = null;

        for (int i = 0, size = values.size(); i < size; i++)
        {
            value = (String)values.get(i);

            if (target.equals(value))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isDescendant()
    {
        return this.descendant;
    }

    public void setDescendant(boolean descendant)
    {
        this.descendant = descendant;
    }

    public String[] getFirstBases()
    {
        return StringUtils.toArray(this.firstBases);
    }

    public String[] getSecondBases()
    {
        return StringUtils.toArray(this.secondBases);
    }

    /**
     * Each input is reduced to its directory, and entries that convert to null are dropped, so a
     * list made only of such entries ends up empty and then accepts every document.
     */
    public void setBases(String[] firstBases, String[] secondBases)
    {
        if ((firstBases == null) || (secondBases == null))
        {
            throw new NullPointerException();
        }

        this.firstBases.clear();
        this.secondBases.clear();

        String directory = null;

        for (int i = 0, size = firstBases.length; i < size; i++)
        {
            directory = toBaseDirectory(firstBases[i]);

            if (directory != null)
            {
                this.firstBases.add(directory);
            }
        }

        for (int i = 0, size = secondBases.length; i < size; i++)
        {
            directory = toBaseDirectory(secondBases[i]);

            if (directory != null)
            {
                this.secondBases.add(directory);
            }
        }
    }

    /**
     * Null documents are skipped and the others contribute their system IDs; a null array fails
     * with NullPointerException when its length is read.
     */
    public void setBases(XBRLDocument[] firstTargets, XBRLDocument[] secondTargets)
    {
        List firstBases = new ArrayList();
        List secondBases = new ArrayList();

        for (int i = 0, size = firstTargets.length; i < size; i++)
        {
            if (firstTargets[i] != null)
            {
                firstBases.add(firstTargets[i].getSystemId());
            }
        }

        for (int i = 0, size = secondTargets.length; i < size; i++)
        {
            if (secondTargets[i] != null)
            {
                secondBases.add(secondTargets[i].getSystemId());
            }
        }

        setBases(StringUtils.toArray(firstBases), StringUtils.toArray(secondBases));
    }

    private String toBaseDirectory(String uri)
    {
        uri = toEscapedUri(uri);

        if (uri == null)
        {
            return null;
        }

        // Keeps everything up to and including the last slash, e.g. file:/a/b/x.xml becomes
        // file:/a/b/. A URI that already ends in a slash is kept whole. One with no slash becomes
        // the empty string, which as a prefix matches every URI.
        return uri.endsWith("/")? uri: uri.substring(0, uri.lastIndexOf('/') + 1);
    }

    private String toEscapedUri(String uri)
    {
        return StringUtils.toEscapedAbsoluteURIString(uri);
    }
}
