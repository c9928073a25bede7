<?xml version="1.0"?>
<!-- Shows the data of a spectrum scan data file as an HTML table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>

<xsl:template match="/SpectrumScan">
	<html>
	<head><title>Spectrum Scan Data</title></head>
	<body>
	<table border="1">
		<tr><th>Time</th><th>Scan Number</th><th>Frequency</th><th>Signal Strength</th><th>Errors</th></tr>
		<xsl:for-each select="SpectrumData">
			<tr>
				<td><xsl:value-of select="@Time"/></td>
				<td><xsl:value-of select="@ScanNumber"/></td>
				<td><xsl:value-of select="@Frequency"/></td>
				<td><xsl:value-of select="@SignalStrength"/></td>
				<td><xsl:value-of select="@Errors"/></td>
			</tr>
		</xsl:for-each>
	</table>
	</body>
	</html>
</xsl:template>

</xsl:stylesheet>
