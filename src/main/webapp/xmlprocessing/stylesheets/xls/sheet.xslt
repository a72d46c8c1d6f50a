<?xml version="1.0" encoding="UTF-8"?>
<!-- The rows of an exported report (dna/Search SearchXML) as an HTML table, which the
     application/vnd.ms-excel answer of xlsgenerator.do opens as a spreadsheet. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <body>
        <table border="1">
          <xsl:apply-templates select="//Headers | //VacaLine"/>
        </table>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="Headers">
    <tr><xsl:for-each select="ColumnName"><th><xsl:value-of select="."/></th></xsl:for-each></tr>
  </xsl:template>

  <xsl:template match="VacaLine">
    <tr><xsl:for-each select="VacDC"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
  </xsl:template>
</xsl:stylesheet>
