/*
 * Checks that gruppiereZeilenGestaucht leaves rows untouched when von is greater than bis.
 */
package de.archimedon.base.util.excel.excelExporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import excel.projektliste.StylesProjektliste;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.junit.Test;

public class XmlExportToExcelMakerTest
{
    @Test
    public void hauptprojektOhneOrdersGibtKeineGruppe()
    {
        XmlExportToExcelMaker maker = new XmlExportToExcelMaker("target/gruppen-test.xls", "Test", 1, 4, StylesProjektliste.getInstance(), true);
        for (int i = 0; i < 4; i++)
            maker.insertRow();

        //Hauptprojekte in Zeile 2 und 3 ohne Orders: mitten in der Liste und am Ende
        maker.gruppiereZeilenGestaucht(3, 2);
        // Here von is past the last created row, the case of a root project at the end.
        maker.gruppiereZeilenGestaucht(4, 3);

        for (int i = 0; i < 4; i++) {

            HSSFRow row = maker.getSelectedSheet().getRow(i);
            // Level 0 and a visible row show that no call grouped or collapsed anything.
            assertEquals(0, row.getOutlineLevel());
            assertFalse(row.getZeroHeight());
        }
    }
}
