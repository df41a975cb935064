/*
 * Writes small XML files into target and parses each with XmlToObjectsProjektliste, checking
 * header values, translations and the projects in document order. The first file is compact, with
 * a root project that has a customer and two managers, followed by an order with only a number.
 * The second is indented and holds a character reference that splits a text.
 */
package excel.projektliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import xmlObjekte.XmlProject;

public class XmlToObjectsProjektlisteTest {

	@Test
	public void liestHeaderUebersetzungenUndProjekte() throws Exception {
		final File xmlDatei = new File("target/parser-test.xml");
		xmlDatei.getParentFile().mkdirs();
		// Written without whitespace between elements, so nothing but real text reaches the
		// values.
		Files.write(xmlDatei.toPath(), ("<root_xml_vorlage><header><filter_criterion>Bereich A</filter_criterion><min_value>5</min_value><max_value>9</max_value></header>"
				+ "<translations><translated key=\"Projektliste\" value=\"Project list\"/></translations>"
				+ "<project is_root=\"true\"><project_number>P-1</project_number><customer><customer_name>Kunde A</customer_name><customer_number>0042</customer_number></customer>"
				+ "<project_manager team=\"T1\">Anna</project_manager><project_manager team=\"T2\">Ben</project_manager><landed_cost>100.5</landed_cost></project>"
				+ "<project><project_number>O-1</project_number></project></root_xml_vorlage>").getBytes(StandardCharsets.UTF_8));

		final XmlToObjectsProjektliste xmlObjects = new XmlToObjectsProjektliste(xmlDatei.getPath());

		assertEquals("Bereich A", xmlObjects.getFilterkriterium());
		// Min and max come back as the text of the elements, not as numbers.
		assertEquals("5", xmlObjects.getMinWert());
		assertEquals("9", xmlObjects.getMaxWert());
		assertEquals("Project list", xmlObjects.getTranslation("Projektliste"));
		// A key missing from the translations gives the key itself.
		assertEquals("Kunde", xmlObjects.getTranslation("Kunde"));

		// Both project elements count, the root and the order.
		assertEquals(2, xmlObjects.size());
		final Iterator<XmlProject> projekte = xmlObjects.iterator();
		final XmlProject root = projekte.next();
		assertTrue(root.getIsRoot());
		assertEquals("Kunde A", root.getCompany().getCompanyName());
		// Kept as text, so the leading zeros of "0042" survive.
		assertEquals("0042", root.getCompany().getNumber());
		// der Kunde beendet das Projekt nicht: spaetere Felder landen noch im Projekt
		assertEquals(Arrays.asList(Arrays.asList("Anna", "T1"), Arrays.asList("Ben", "T2")), root.getNameTeamProjektleiter());
		assertEquals(100.5, root.getLandedCost(), 0);

		final XmlProject order = projekte.next();
		assertEquals("O-1", order.getNummer());
		// Without an is_root attribute the project is not a root.
		assertFalse(order.getIsRoot());
		// An order without a customer element keeps company null and its lists empty.
		assertNull(order.getCompany());
		assertTrue(order.getNameTeamProjektleiter().isEmpty());
	}

	@Test
	public void liestEingeruecktesXmlUndGeteilteTexte() throws Exception {
		final File xmlDatei = new File("target/parser-test-eingerueckt.xml");
		// The line breaks and tabs between elements reach the parser as text of their own.
		xmlDatei.getParentFile().mkdirs();
		// &#252; laesst SAX den Namen in mehreren characters-Aufrufen liefern
		Files.write(xmlDatei.toPath(), ("<root_xml_vorlage>\n\t<header>\n\t\t<filter_criterion>Bereich A</filter_criterion>\n\t</header>\n"
				+ "\t<project is_root=\"true\">\n\t\t<project_number>P-1</project_number>\n\t\t<project_name>Halle</project_name>\n"
				+ "\t\t<customer>\n\t\t\t<customer_name>Kunde A</customer_name>\n\t\t</customer>\n"
				+ "\t\t<project_manager team=\"T1\">Anna M&#252;ller</project_manager>\n\t\t<landed_cost>100.5</landed_cost>\n\t</project>\n"
				+ "</root_xml_vorlage>\n").getBytes(StandardCharsets.UTF_8));

		final XmlToObjectsProjektliste xmlObjects = new XmlToObjectsProjektliste(xmlDatei.getPath());

		// The indentation around elements does not end up in the values.
		assertEquals("Bereich A", xmlObjects.getFilterkriterium());
		final XmlProject root = xmlObjects.iterator().next();
		assertEquals("P-1", root.getNummer());
		assertEquals("Halle", root.getName());
		assertEquals("Kunde A", root.getCompany().getCompanyName());
		// The parts of the split name are joined to the whole "Anna Müller", not cut down to the
		// last part.
		assertEquals(Arrays.asList(Arrays.asList("Anna M\u00fcller", "T1")), root.getNameTeamProjektleiter());
		assertEquals(100.5, root.getLandedCost(), 0);
	}
}
