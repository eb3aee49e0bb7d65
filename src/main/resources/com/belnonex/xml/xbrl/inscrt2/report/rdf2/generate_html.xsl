<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a page written by the RDF instance reporters: copies the XHTML page, unwraps its
     rdf:RDF body and replaces each rdf:Description by what it stands for: a fact value from the
     instance (found by dc:source="#id", or by rendering:namespaceURI/local/contextRef/unitRef and
     rendering:position) formatted as its rdf:about URN says, or a label from a label linkbase
     (urn:xbrl_value:label). The instance and label linkbases are the head's link elements
     (rel="xbrl", rel="label"). -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:h="http://www.w3.org/1999/xhtml"
    xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
    xmlns:dc="http://purl.org/dc/elements/1.1/"
    xmlns:rendering="http://www.belnonex.com/xbrl/rendering/2006/embedding"
    xmlns:link="http://www.xbrl.org/2003/linkbase"
    xmlns:xlink="http://www.w3.org/1999/xlink"
    xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
    exclude-result-prefixes="h rdf dc rendering link xlink xsi">

  <xsl:output method="xml" encoding="UTF-8" indent="no"/>

  <xsl:variable name="head" select="/*/*[local-name()='head']"/>
  <xsl:variable name="instance" select="document($head/*[local-name()='link'][@rel='xbrl']/@href)"/>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <xsl:template match="rdf:RDF">
    <xsl:apply-templates select="node()"/>
  </xsl:template>

  <xsl:template match="rdf:Description[@rdf:about='urn:xbrl_value:label']">
    <xsl:variable name="d" select="."/>
    <xsl:variable name="lb" select="document($head/*[local-name()='link'][@rel='label'][@title=$d/rendering:linkbase]/@href)"/>
    <xsl:variable name="label" select="$lb//link:labelLink[@xlink:role=$d/rendering:extendedrole]/link:label[@xlink:label=$d/rendering:label][@xml:lang=$d/rendering:lang][@xlink:role=$d/rendering:labelrole or (not(@xlink:role) and $d/rendering:labelrole='http://www.xbrl.org/2003/role/label')]"/>
    <xsl:value-of select="$label[1]"/>
  </xsl:template>

  <xsl:template match="rdf:Description">
    <xsl:variable name="d" select="."/>
    <xsl:variable name="fact">
      <xsl:choose>
        <xsl:when test="@dc:source">
          <xsl:value-of select="($instance//*[@id=substring-after($d/@dc:source, '#')])[1]"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="($instance//*[namespace-uri()=$d/rendering:namespaceURI][local-name()=$d/rendering:local][@contextRef=$d/rendering:contextRef][not($d/rendering:unitRef) or @unitRef=$d/rendering:unitRef])[number($d/rendering:position)]"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:choose>
      <xsl:when test="string($fact)=''"/>
      <xsl:when test="@rdf:about='urn:xbrl_value:string'"><xsl:value-of select="$fact"/></xsl:when>
      <xsl:when test="@rdf:about='urn:xbrl_value:decimal_thousand_unit'"><xsl:value-of select="format-number($fact div 1000, '#,##0')"/></xsl:when>
      <xsl:when test="@rdf:about='urn:xbrl_value:decimal_million_unit'"><xsl:value-of select="format-number($fact div 1000000, '#,##0')"/></xsl:when>
      <xsl:when test="@rdf:about='urn:xbrl_value:percentage'"><xsl:value-of select="format-number($fact, '0.0%')"/></xsl:when>
      <xsl:when test="@rdf:about='urn:xbrl_value:percentageSecond'"><xsl:value-of select="format-number($fact, '0.00%')"/></xsl:when>
      <xsl:when test="@rdf:about='urn:xbrl_value:format'"><xsl:value-of select="format-number($fact div rendering:divisor, rendering:format)"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="format-number($fact, '#,##0.##########')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
