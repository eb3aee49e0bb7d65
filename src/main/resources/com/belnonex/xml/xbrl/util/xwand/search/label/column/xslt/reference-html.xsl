<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the references of a concept (root/link:reference/part elements, as
     TransformerReferenceConceptInfoTableColumn writes them) into HTML for a table cell:
     one line per part ("name: value"), a rule between references. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:link="http://www.xbrl.org/2003/linkbase"
    exclude-result-prefixes="link">
  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:template match="/root">
    <html><body>
      <xsl:for-each select="link:reference">
        <xsl:if test="position() &gt; 1"><hr/></xsl:if>
        <xsl:for-each select="*">
          <xsl:value-of select="local-name()"/>: <xsl:value-of select="."/><br/>
        </xsl:for-each>
      </xsl:for-each>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
