/*
 * Supplies the cell styles for the project list. Each public getter takes a flag and returns
 * either the inherited white style or a grey counterpart, so that alternate projects can be
 * shaded. The grey styles are built here with font size 8, top alignment and a solid 25 percent
 * grey fill. They are created lazily on first request and cached, and stylesVerwerfen clears the
 * cache so they are built again. One shared instance is reached through getInstance.
 */
package excel.projektliste;

import de.archimedon.base.util.excel.excelExporter.AbstractExcelStyles;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class StylesProjektliste extends AbstractExcelStyles
{
    /**
     * Only one instance exists. Its styles are created in the workbook last given to getInstance
     * or setWorkbook.
     */
    private static StylesProjektliste stylesProjektliste;

    //Styles mit grauem Hintergrund fuer jedes zweite Projekt; sonst weiss
    private HSSFCellStyle normalLeftDunkel;
    private HSSFCellStyle normalLeftWrapDunkel;
    private HSSFCellStyle integerNormalRightDunkel;
    private HSSFCellStyle normalRightWrapDunkel;
    private HSSFCellStyle stundenDezimalNormalDunkel;



    /**
     * Private, so instances come only from getInstance. The workbook may be null when the first
     * call is getInstance().
     */
    private StylesProjektliste(HSSFWorkbook workbook) {
        super(workbook);
    }

    public static StylesProjektliste getInstance()
    {
        // Passing null returns the existing instance without changing its workbook.
        return getInstance(null);
    }

    public static StylesProjektliste getInstance(HSSFWorkbook workbook)
    {
        // The first call creates the instance with whatever workbook is given, null included.
        // Later calls that pass a workbook rebind the instance through setWorkbook instead of
        // creating a new one.
        if (stylesProjektliste == null) {

            stylesProjektliste = new StylesProjektliste(workbook);
        } else if (workbook != null) {

            stylesProjektliste.setWorkbook(workbook);
        }
        return stylesProjektliste;
    }

    @Override
    protected void stylesVerwerfen()
    {
        //die grauen Styles gehoeren zur vorigen Arbeitsmappe
        super.stylesVerwerfen();
        // The parent discards its own styles first. Nulling these fields makes each lazy getter
        // below call createCellStyle again on its next use.
        this.normalLeftDunkel = null;
        this.normalLeftWrapDunkel = null;
        this.integerNormalRightDunkel = null;
        this.normalRightWrapDunkel = null;
        this.stundenDezimalNormalDunkel = null;
    }

    private HSSFCellStyle getNormalLeftDunkelStyle()
    {
        //normal
        if (this.normalLeftDunkel == null) {

            // Built once per cache lifetime, so all grey cells of this kind share one style object
            // until stylesVerwerfen clears it.
            this.normalLeftDunkel = super.createCellStyle();
            this.normalLeftDunkel.setFont(super.createNormalFont(8));
            this.normalLeftDunkel.setAlignment(HSSFCellStyle.ALIGN_LEFT);
            this.normalLeftDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
            this.normalLeftDunkel.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            this.normalLeftDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        }
        return this.normalLeftDunkel;
    }

    private HSSFCellStyle getNormalLeftWrapDunkelStyle()
    {
        //normal, wrap
        if (this.normalLeftWrapDunkel == null) {

            this.normalLeftWrapDunkel = super.createCellStyle();
            this.normalLeftWrapDunkel.setFont(super.createNormalFont(8));
            this.normalLeftWrapDunkel.setAlignment(HSSFCellStyle.ALIGN_LEFT);
            this.normalLeftWrapDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
            this.normalLeftWrapDunkel.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            this.normalLeftWrapDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            // Wrapping lets the "\n"-joined names and teams show as separate lines within one
            // cell.
            this.normalLeftWrapDunkel.setWrapText(true);
        }
        return this.normalLeftWrapDunkel;
    }

    private HSSFCellStyle getIntegerNormalRightDunkelStyle()
    {
        //normal, right, integer
        if (this.integerNormalRightDunkel == null) {

            this.integerNormalRightDunkel = super.createCellStyle();
            this.integerNormalRightDunkel.setFont(super.createNormalFont(8));
            this.integerNormalRightDunkel.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            this.integerNormalRightDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
            this.integerNormalRightDunkel.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            this.integerNormalRightDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            // Uses the parent's integer format; the decimal hours variant below uses
            // getDoubleFormat instead.
            this.integerNormalRightDunkel.setDataFormat(super.getIntegerFormat());
        }
        return this.integerNormalRightDunkel;
    }

    private HSSFCellStyle getNormalRightWrapDunkelStyle()
    {
        //normal, right, wrap
        if (this.normalRightWrapDunkel == null) {

            this.normalRightWrapDunkel = super.createCellStyle();
            this.normalRightWrapDunkel.setFont(super.createNormalFont(8));
            this.normalRightWrapDunkel.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            this.normalRightWrapDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
            this.normalRightWrapDunkel.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            this.normalRightWrapDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            this.normalRightWrapDunkel.setWrapText(true);
        }
        return this.normalRightWrapDunkel;
    }

    private HSSFCellStyle getStundenDezimalNormalDunkelStyle()
    {
        //normal, right, double
        if (this.stundenDezimalNormalDunkel == null) {

            this.stundenDezimalNormalDunkel = super.createCellStyle();
            this.stundenDezimalNormalDunkel.setFont(super.createNormalFont(8));
            this.stundenDezimalNormalDunkel.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            this.stundenDezimalNormalDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
            this.stundenDezimalNormalDunkel.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            this.stundenDezimalNormalDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            this.stundenDezimalNormalDunkel.setDataFormat(super.getDoubleFormat());
        }
        return this.stundenDezimalNormalDunkel;
    }



    /**
     * true selects the parent's white style, false the grey one. ExcelProjektliste passes true for
     * the first project, false for the second, and so on.
     */
    public HSSFCellStyle getNormalLeftStyle(boolean weisserHintergrund)
    {
        if (weisserHintergrund)
            return super.getNormalLeftStyle();
        else
            return getNormalLeftDunkelStyle();
    }

    public HSSFCellStyle getNormalLeftWrapStyle(boolean weisserHintergrund)
    {
        if (weisserHintergrund)
            return super.getNormalLeftWrapStyle();
        else
            return getNormalLeftWrapDunkelStyle();
    }

    public HSSFCellStyle getIntegerNormalRightStyle(boolean weisserHintergrund) {

        if (weisserHintergrund)
            return super.getIntegerNormalRightStyle();
        else
            return getIntegerNormalRightDunkelStyle();
    }

    public HSSFCellStyle getNormalRightWrapStyle(boolean weisserHintergrund) {

        if (weisserHintergrund)
            return super.getNormalRightWrapStyle();
        else
            return getNormalRightWrapDunkelStyle();
    }

    /**
     * Decimal style for the hour columns, chosen the same way as by the other getters.
     */
    public HSSFCellStyle getStundenDezimalNormalStyle(boolean weisserHintergrund)
    {
        if (weisserHintergrund)
            return super.getStundenDezimalNormalStyle();
        else
            return getStundenDezimalNormalDunkelStyle();
    }
}
