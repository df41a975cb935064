/*
 * Runs ExcelProjektliste.main once for all tests on a copy of stubs/projektliste.xml, capturing
 * standard output, then reads the written .xls back with POI. The tests check cell texts, numbers,
 * fills, row grouping, header, footer and freeze pane in the file, and the printed "Excel: ..."
 * lines for the formatting done over COM. One test runs main a second time in the same JVM to see
 * that it gives the same result.
 */
package excel.projektliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exports stubs/projektliste.xml as main does.
 */
public class ExcelProjektlisteTest
{
    /**
     * Static, so exportiereBeispiel fills them once and every test reads the same sheet and
     * output.
     */
    private static HSSFSheet sheet;
    private static String excelAusgabe;

    @BeforeClass
    public static void exportiereBeispiel() throws Exception
    {
        // The test reads the .xls beside this copy, so export output lands under target and not in
        // stubs.
        File xml = new File("target/export-test/projektliste.xml");
        xml.getParentFile().mkdirs();
        Files.copy(new File("stubs/projektliste.xml").toPath(), xml.toPath(), StandardCopyOption.REPLACE_EXISTING);

        excelAusgabe = exportiere();
        sheet = liesSheet();
    }

    private static String exportiere() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
        // Each Dispatch call and put prints one line, so swapping System.out collects the whole
        // COM sequence; autoflush and UTF-8 match the decoding below.
        System.setOut(new PrintStream(ausgabe, true, "UTF-8"));
        try {
            ExcelProjektliste.main(new String[] { "target/export-test/projektliste.xml" });
        } finally {
            // Restored in finally, so a failing main does not leave the other tests writing into
            // the buffer.
            System.setOut(out);
        }
        return ausgabe.toString("UTF-8");
    }

    private static HSSFSheet liesSheet() throws Exception
    {
        FileInputStream in = new FileInputStream("target/export-test/projektliste.xls");
        try {
            // The constructor reads the whole stream, so the sheet stays usable after the stream
            // is closed.
            return new HSSFWorkbook(in).getSheetAt(0);
        } finally {
            in.close();
        }
    }

    /**
     * The styles come from a shared instance; if setWorkbook kept the cached styles, the second
     * workbook would get styles created in the first.
     */
    @Test
    public void zweiterExportInDerselbenJvm() throws Exception
    {
        //die Styles werden in der neuen Arbeitsmappe erzeugt
        assertEquals(excelAusgabe, exportiere());
        HSSFSheet zweites = liesSheet();
        // Row 5 is the second root project, whose grey fill must exist in the new workbook as
        // well.
        assertEquals(FillPatternType.SOLID_FOREGROUND, zweites.getRow(5).getCell(0).getCellStyle().getFillPatternEnum());
        assertEquals("Verfügbare\nStd", zweites.getRow(0).getCell(17).getStringCellValue());
    }

    @Test
    public void exportSchreibtDieProjektliste()
    {
        assertEquals("Projektübersicht", sheet.getSheetName());
        // getLastCellNum is the last index plus one, so 18 means columns 0 to 17, A to R.
        assertEquals(18, sheet.getRow(0).getLastCellNum());
        assertEquals("Projekt-Nr.", text(0, 0));
        assertEquals("Verfügbare\nStd", text(0, 17));

        // Row 1 is merged over all 18 columns and holds the filter line.
        assertEquals("A2:R2", sheet.getMergedRegion(0).formatAsString());
        assertEquals("Filterkriterium: Geschaeftsbereich Bau    Anzahl Projekte: 2    Wertebereich: 10000 - 500000", text(1, 0));

        //Hauptprojekt P-1001 mit zwei Projektleitern
        assertEquals("P-1001", text(2, 0));
        assertEquals("Muster Logistik GmbH", text(2, 4));
        assertEquals("Anna Berg\nJonas Kraft", text(2, 6));
        assertEquals("Bau\nPlanung", text(2, 7));
        assertEquals("Clara Fink", text(2, 8));
        assertEquals(250000, zahl(2, 9), 0);
        assertEquals(640.75, zahl(2, 15), 0);
        // Worked out: 180000 - 95000.25 = 84999.75, and 1200.5 - 640.75 = 559.75 for column 17.
        assertEquals(180000 - 95000.25, zahl(2, 16), 0);
        assertEquals(1200.5 - 640.75, zahl(2, 17), 0);

        //Order: Projektnummer und -name des Hauptprojekts, Orderverantwortlicher, ohne Kunde
        assertEquals("P-1001", text(4, 0));
        assertEquals("O-1001-2", text(4, 1));
        assertEquals("Neubau Lager Nord", text(4, 2));
        assertEquals("Elektrik", text(4, 3));
        // Orders write an empty text in the customer column instead of leaving the cell out.
        assertEquals("", text(4, 4));
        assertEquals("Mia Vogel", text(4, 6));

        //weiss fuer das erste Hauptprojekt, grau fuer das zweite; Orders gruppiert und zugeklappt
        for (int zeile = 2; zeile <= 6; zeile++) {

            HSSFRow row = sheet.getRow(zeile);
            // Rows 2 to 4 belong to the first root project (row 2 itself, orders in 3 and 4), rows
            // 5 and 6 to the second (row 5, order in 6).
            boolean grau = zeile >= 5;
            boolean order = zeile != 2 && zeile != 5;
            assertEquals(grau ? FillPatternType.SOLID_FOREGROUND : FillPatternType.NO_FILL, row.getCell(0).getCellStyle().getFillPatternEnum());
            assertEquals(grau ? HSSFColor.GREY_25_PERCENT.index : HSSFColor.AUTOMATIC.index, row.getCell(9).getCellStyle().getFillForegroundColor());
            // Order rows sit at outline level 1 and are hidden, because each group is collapsed.
            assertEquals(order ? 1 : 0, row.getOutlineLevel());
            assertEquals(order, row.getZeroHeight());
        }

        assertTrue(sheet.getHeader().getCenter().endsWith("Projektübersicht"));
        assertTrue(sheet.getHeader().getRight().contains("Stand vom "));
        // setStandardFooter fills the two placeholders with the page and page count codes &P and
        // &N.
        assertEquals("Seite &P von &N", sheet.getFooter().getCenter());
        // One frozen row and no frozen column.
        assertEquals(1, sheet.getPaneInformation().getHorizontalSplitPosition());
        assertEquals(0, sheet.getPaneInformation().getVerticalSplitPosition());
    }

    @Test
    public void excelFormatiertDieGeschriebeneDatei()
    {
        // Open prints the absolute path, built from the working directory.
        String mappe = "Excel: Excel.Application.Workbooks.Open(" + System.getProperty("user.dir") + File.separator + "target/export-test/projektliste.xls)";
        String blatt = mappe + ".ActiveSheet.";

        assertTrue(excelAusgabe, excelAusgabe.startsWith(mappe + "\n"));
        // A1:R7 spans columns 0 to 17 and rows 0 to 6: header, filter line and five project rows.
        assertZeile(blatt + "Range(A1:R7).Borders.Weight = 2");
        assertZeile(blatt + "Range(A1:R7).BorderAround(1, 3)");
        assertZeile(blatt + "Range(A1:R1).AutoFilter()");
        // A single cell prints as M1, not M1:M1, since getRange drops the range when both ends are
        // equal; M is column 12.
        assertZeile(blatt + "Range(M1).AddComment(Herstellkosten (Plan))");
        assertZeile(blatt + "Range(N1).AddComment(eff. SE-Plan)");
        assertZeile(blatt + "Range(O1).AddComment(Total Cost (Ist))");
        assertZeile(blatt + "Range(P1).AddComment(geleistet ERP)");
        // Save must come after all formatting, and making Excel visible must be the very last
        // step.
        assertTrue(excelAusgabe, excelAusgabe.endsWith(mappe + ".Save()\nExcel: Excel.Application.Visible = true\n"));
    }

    private static void assertZeile(String zeile)
    {
        // The line breaks on both sides make the match a whole line, so a longer line that merely
        // contains the text fails.
        assertTrue(zeile, excelAusgabe.contains("\n" + zeile + "\n"));
    }

    private static String text(int zeile, int spalte)
    {
        return sheet.getRow(zeile).getCell(spalte).getStringCellValue();
    }

    private static double zahl(int zeile, int spalte)
    {
        return sheet.getRow(zeile).getCell(spalte).getNumericCellValue();
    }
}
