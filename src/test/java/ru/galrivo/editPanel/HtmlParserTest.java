/*
 * Checks HtmlParser, HtmlMap and HtmlMapSeparator by comparing compact dumps, one bracket per
 * paragraph holding its text and then each run as tag code and start-end offsets within that
 * paragraph. Cases cover breaks and paragraphs, the empty paragraph, entities, nested and dropped
 * tags, and splitting a map at an offset of its pure text.
 */
package ru.galrivo.editPanel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.galrivo.util.ToupleTwo;

public class HtmlParserTest {

    /** Paragraphs as [text code:start-end ...], the empty one as [E]. */
    static String dump(HtmlMap map) {
        StringBuilder sb = new StringBuilder();
        for (Paragraf p : map.getMap().values()) {
            // The empty-paragraph marker is printed as E so expected dumps stay readable.
            sb.append('[').append(p.getText().replace(HtmlMap.EMPTY_PARAGRAF, "E"));
            for (RecTag t : p.getList()) {
                // Codes as these cases show them: b and strong 11, i and em 13, u 17, sup 23, sub
                // 25.
                sb.append(' ').append(t.getTagType()).append(':').append(t.getStart()).append('-').append(t.getEnd());
            }
            sb.append(']');
        }
        return sb.toString();
    }

    static String parse(String html) {
        return dump(new HtmlParser(html).getHtmlMap());
    }

    @Test
    public void breaksAndParagraphs() {
        assertEquals("[a][b][c][d]", parse("<html>a<br>b<br/>c<br />d</html>"));
        assertEquals("[a][b]", parse("<p>a</p><p>b</p>"));
        assertEquals("[a][b]", parse("<p>a<br />\r\n</p>\r\n<p>b</p>"));
        // The html and body tags add nothing, while the text between the two documents, here a
        // space, stays in the one paragraph.
        assertEquals("[a b]", parse("<html><body>a</body></html> <html>b</html>"));
        // a break closes open runs and reopens them in the next paragraph
        assertEquals("[ab 11:0-2][cde 11:0-2]", parse("<b>ab<br>cd</b>e"));
    }

    @Test
    public void emptyParagraph() {
        HtmlMap map = new HtmlParser("a<br><br>b").getHtmlMap();
        assertEquals("[a][E][b]", dump(map));
        // The empty paragraph adds its marker to the pure text but is written back as a second br
        // in the html.
        assertEquals("a" + HtmlMap.EMPTY_PARAGRAF + "b", map.getPureText());
        assertEquals("a<br><br>b", map.getHtmlText());
        assertEquals("[E]", parse("<html></html>"));
        // A document that parses to only the empty paragraph writes back as empty html.
        assertEquals("", new HtmlParser("<html></html>").getHtmlMap().getHtmlText());
    }

    @Test
    public void entities() {
        HtmlMap map = new HtmlParser("&lt;b&gt; &amp; &quot;&#65;&nbsp;&x; 1 & 2").getHtmlMap();
        // Named and numeric entities decode, &x; and a bare ampersand stay literal, and writing
        // back escapes the ampersand and angle brackets but leaves the quote and no-break space as
        // characters.
        assertEquals("<b> & \"A\u00A0&x; 1 & 2", map.getPureText());
        assertEquals("&lt;b&gt; &amp; \"A\u00A0&amp;x; 1 &amp; 2", map.getHtmlText());
    }

    @Test
    public void nestedAndOtherTags() {
        HtmlMap map = new HtmlParser("<b>a<i>b<u>c</u></i>d</b>").getHtmlMap();
        assertEquals("[abcd 11:0-4 13:1-3 17:2-3]", dump(map));
        // Parsing the written html gives the same runs, so nesting survives a round trip.
        assertEquals("[abcd 11:0-4 13:1-3 17:2-3]", parse(map.getHtmlText()));
        assertEquals("[abcde 11:0-1 13:1-2 17:2-3 23:3-4 25:4-5]",
                parse("<strong>a</strong><em>b</em><U>c</U><sup>d</sup><sub>e</sub>"));
        // font, span and a are dropped while their text stays.
        assertEquals("[red s x]", parse("<font color=\"red\">red</font> <span>s</span> <a href=\"#\">x</a>"));
    }

    @Test
    public void separatorSplitsTextAndRuns() {
        HtmlMap map = new HtmlParser("a<b>bc</b><br><br><i>de</i>f").getHtmlMap();
        // inside a run
        ToupleTwo<HtmlMap, HtmlMap> tt = new HtmlMapSeparator(map).getSeparatedMaps(2);
        // The bold run over "bc" is cut at offset 2: the first half keeps 1-2 and the second
        // restarts it at 0-1.
        assertEquals("[ab 11:1-2]", dump(tt.first));
        assertEquals("[c 11:0-1][E][def 13:0-2]", dump(tt.second));
        // at a paragraph start
        tt = new HtmlMapSeparator(map).getSeparatedMaps(4);
        // Offset 4 lies after the empty paragraph, so that paragraph stays with the first half.
        assertEquals("[abc 11:1-3][E]", dump(tt.first));
        assertEquals("[def 13:0-2]", dump(tt.second));
        // at either end
        tt = new HtmlMapSeparator(map).getSeparatedMaps(0);
        assertEquals("", tt.first.getHtmlText());
        assertEquals(map.getHtmlText(), tt.second.getHtmlText());
        // 7 is the end of this map's pure text, so everything goes into the first half.
        tt = new HtmlMapSeparator(map).getSeparatedMaps(7);
        assertEquals(map.getHtmlText(), tt.first.getHtmlText());
        assertEquals("", tt.second.getHtmlText());
    }
}
