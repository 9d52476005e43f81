/*
 * Edits text with bold, italic and underline formatting in a Swing panel and converts it to and
 * from a simple HTML form. A row of four buttons restyles the current selection of a text pane
 * held in a scroll pane. setHtmlText turns markup into paragraphs and tag ranges through
 * HtmlParser and HtmlMap, writes the plain text, then lays attributes over it by offset.
 * getHtmlText walks the styled document character by character and rebuilds those ranges into an
 * HtmlMap that renders the markup. Both directions share the one text pane and the same numeric
 * tag codes, so the codes in the two methods must stay in step.
 */
package ru.galrivo.editPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import ru.galrivo.util.UnForm;

/**
 * Редактор текста с форматированием
 */
public class EditPanel extends JPanel {

    /**
     * Конструктор редактора с кнопками управления,
     * достаточно добавить в любую форму  EditPanel edit = new EditPanel ()
     */
    public EditPanel() {
        // Creates the pane, scroll pane and buttons and wires the button listeners; every other
        // method relies on these fields being created here.
        initComponents();
    }

    /**
     * Установка текста в текстовое поле
     *
     * @param text текст
     */
    public void setText(String text) {
        // Writes plain text only: no attributes are applied and any tags appear as literal
        // characters, so markup must go through setHtmlText instead.
        txtPane.setText(text);
    }


    /**
     * Установка возможности или невозможности редактирования текста
     *
     * @param val Если true то можно редактировать
     */
    public void setEditable(boolean val) {
        // The formatting buttons follow the same flag, so a read-only panel cannot have its
        // selection restyled through them.
        txtPane.setEditable(val);
        btnBold.setEnabled(val);
        btnItalic.setEnabled(val);
        btnNorm.setEnabled(val);
        btnUnderline.setEnabled(val);
    }

    /**
     * получение текстового поля для работы напрямую с его свойствами
     */
    public JTextPane getTextPane() {
        // Returns the live pane held in the field, so changes made through it, such as to its
        // document, affect what getHtmlText and getPureText later read.
        return txtPane;
    }

    /**
     * разбор полученной строки с html тегами классом HtmlParser
     * и вывод текста с сохранением форматирования
     *
     * @param html полученный текст
     */
    public void setHtmlText(String html) {
        // Wraps the input only where a tag is missing, so '<b>x</b>' becomes
        // '<html><b>x</b></html>' while a wrapped string is left as it is; a null argument throws
        // here.
        if (!html.startsWith("<html>")) {
            html = "<html>" + html;
        }
        if (!html.endsWith("</html>")) {
            html += "</html>";
        }

        HtmlParser parser = new HtmlParser(html);
        HtmlMap htmlMap = parser.getHtmlMap();
        StringBuilder sb = new StringBuilder();
        // Counting paragraphs lets the loop put a newline between them but not after the last, so
        // three paragraphs give text with two newlines.
        int count = htmlMap.getMap().keySet().size();
        int index = 1;
        for (Integer parNumber : htmlMap.getMap().keySet()) {
            Paragraf paragraf = htmlMap.getMap().get(parNumber);
            // The empty-paragraph marker is removed so an empty paragraph adds no characters, only
            // the newline that separates it from the next.
            sb.append(paragraf.getText().replace(HtmlMap.EMPTY_PARAGRAF, ""));
            if (index < count) {
                sb.append("\n");
            }
            index++;
        }
        txtPane.setText(sb.toString());
        StyledDocument doc = txtPane.getStyledDocument();

        StyleContext context = StyleContext.getDefaultStyleContext();
        Style styleDefault = context.getStyle(StyleContext.DEFAULT_STYLE);
        // Resets every character to the default style with replace on, so only the tag ranges
        // applied below carry formatting.
        doc.setCharacterAttributes(0, txtPane.getText().length(), styleDefault, true);
        // offset holds the pane position where the current paragraph's text begins, advanced at
        // the end of each pass.
        int offset = 0;
        for (Integer parNumber : htmlMap.getMap().keySet()) {
            Paragraf paragraf = htmlMap.getMap().get(parNumber);
            SimpleAttributeSet attrB = new SimpleAttributeSet();
            StyleConstants.setBold(attrB, true);
            SimpleAttributeSet attrI = new SimpleAttributeSet();
            StyleConstants.setItalic(attrI, true);
            SimpleAttributeSet attrU = new SimpleAttributeSet();
            StyleConstants.setUnderline(attrU, true);
            SimpleAttributeSet attrSup = new SimpleAttributeSet();
            StyleConstants.setSuperscript(attrSup, true);
            SimpleAttributeSet attrSub = new SimpleAttributeSet();
            StyleConstants.setSubscript(attrSub, true);
            // коды тегов: 11 - b, 13 - i, 17 - u, 23 - sup, 25 - sub
            for (RecTag tag : paragraf.getList()) {
                // Tag positions are counted within their paragraph's text, so the paragraph's
                // start in the pane is added to reach a document offset.
                int start = tag.getStart() + offset;
                // A length, not an end offset, because setCharacterAttributes takes a start and a
                // length; a tag from 3 to 7 gives 4.
                int length = tag.getEnd() - tag.getStart();
                // Each call replaces the range's attributes, so where tags overlap a character
                // keeps only the last one applied; this matches getHtmlText, which reads one
                // attribute name per character. Codes not listed are ignored.
                if (tag.getTagType() == 11) {
                    doc.setCharacterAttributes(start, length, attrB, true);
                } else if (tag.getTagType() == 13) {
                    doc.setCharacterAttributes(start, length, attrI, true);
                } else if (tag.getTagType() == 17) {
                    doc.setCharacterAttributes(start, length, attrU, true);
                } else if (tag.getTagType() == 23) {
                    doc.setCharacterAttributes(start, length, attrSup, true);
                } else if (tag.getTagType() == 25) {
                    doc.setCharacterAttributes(start, length, attrSub, true);
                }

            }

            // An empty paragraph occupies only its newline, while others occupy their text plus
            // the newline. For 'ab', an empty paragraph and 'cd', the text is 'ab\n\ncd' and the
            // paragraphs start at 0, 3 and 4.
            if (paragraf.getText().equals(HtmlMap.EMPTY_PARAGRAF)) {
                offset += 1;
            } else {
                offset += paragraf.getText().length() + 1;
            }

        }

    }

    /**
     * получение из текстовой панели текста без стилей
     */
    public String getPureText() {
        // Returns the characters without formatting, with paragraphs separated by newline
        // characters as setHtmlText writes them.
        return txtPane.getText();
    }


    /**
     * Получаем из текстовой панели текст с сохранением признаков
     *
     * @return текст с html тегами
     */
    public String getHtmlText() {
        StyledDocument doc = txtPane.getStyledDocument();
        Object currentStyle = null;
        RecTag currentRecTag = null;
        HtmlMap htmlMap = new HtmlMap();
        // styleIndex rises with i on every pass, newlines included, so it is always the document
        // offset of the character being examined.
        int styleIndex = -1;
        for (int i = 0; i < txtPane.getText().length(); i++) {
            styleIndex++;
            String symbol = txtPane.getText().substring(i, i + 1);
            // A newline ends the paragraph: an open tag is closed at the current position and
            // stored before the break, and style tracking restarts, so no tag spans two
            // paragraphs.
            if (symbol.equals("\n")) {
                if (currentRecTag != null) {
                    currentRecTag.setEnd(htmlMap.getPosition());
                    htmlMap.addTag(currentRecTag);
                }
                htmlMap.addBreak();
                currentRecTag = null;
                currentStyle = null;
                continue;
            }

            // A character whose attribute set has no names at all is treated as plain and handled
            // by the else branch.
            if (doc.getCharacterElement(styleIndex).getAttributes().getAttributeNames().hasMoreElements()) {

                // Only the first attribute name is read, so a character carrying several
                // attributes is recorded under whichever name its set enumerates first.
                Object style = (StyleConstants) doc.getCharacterElement(styleIndex).getAttributes().getAttributeNames().nextElement();

                // A change of style closes the open tag at the current position, before this
                // character is added, and for the five recognised attributes opens a new tag at
                // that same position.
                if (currentStyle == null || !currentStyle.equals(style)) {
                    if (currentRecTag != null) {
                        currentRecTag.setEnd(htmlMap.getPosition());
                        htmlMap.addTag(currentRecTag);
                    }

                    if (style.equals(StyleConstants.Bold)) {
                        currentRecTag = new RecTag(htmlMap.getPosition(), 11);
                    } else if (style.equals(StyleConstants.Italic)) {
                        currentRecTag = new RecTag(htmlMap.getPosition(), 13);
                    } else if (style.equals(StyleConstants.Underline)) {
                        currentRecTag = new RecTag(htmlMap.getPosition(), 17);
                    } else if (style.equals(StyleConstants.Superscript)) {
                        currentRecTag = new RecTag(htmlMap.getPosition(), 23);
                    } else if (style.equals(StyleConstants.Subscript)) {
                        currentRecTag = new RecTag(htmlMap.getPosition(), 25);
                    }
                }
                // An attribute named 'name', such as the style name left by applying the default
                // style, counts as unformatted, so no style or tag is kept open for it.
                if (style.toString().equals("name")) {
                    currentStyle = null;
                    currentRecTag = null;
                } else {
                    currentStyle = style;
                }

            } else {
                // A plain character after a styled run closes that run's tag at the position
                // before this character.
                if (currentStyle != null) {
                    if (currentRecTag != null) {
                        currentRecTag.setEnd(htmlMap.getPosition());
                        htmlMap.addTag(currentRecTag);
                    }
                    currentRecTag = null;
                }
                currentStyle = null;


            }
            // Adding the character after the tag decisions makes a tag opened for it start at the
            // position the map reported before it. For 'ab' with only b bold, the bold tag opens
            // just before b is added and is closed after the loop.
            htmlMap.addPartText(symbol);

        }
        // Closes a run that lasts to the end of the text, which no newline or plain character has
        // closed.
        if (currentRecTag != null) {
            currentRecTag.setEnd(htmlMap.getPosition());
            htmlMap.addTag(currentRecTag);
        }
        // endParsing is called once every character and tag has been added, and before the markup
        // is read from the map.
        htmlMap.endParsing();
        return htmlMap.getHtmlText();
    }

    /**
     * Replaces rather than merges the attributes of the selected range, so bolding italic text
     * leaves it bold only, and an empty set clears formatting. With no selection the length is 0
     * and nothing changes.
     */
    private void formatSelection(SimpleAttributeSet sas) {
        StyledDocument doc = txtPane.getStyledDocument();
        int begin = txtPane.getSelectionStart();
        int length = txtPane.getSelectionEnd() - begin;
        doc.setCharacterAttributes(begin, length, sas, true);
    }

    /**
     * Пример работы с редактором
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Demo: a 700 by 500 UnForm window holding one editor, filled with sample markup that uses
        // p, b, i and br tags.
        UnForm form = new UnForm(700,500);
        EditPanel panel = new EditPanel();
        panel.setMinimumSize(new Dimension(600,500));
        panel.setPreferredSize(new Dimension(600,500));
        String st = "<p><b>28.02.2022</b> <b>врач-специалист</b><br />\n" +
                "<br />\n" +
                "<b>Жалобы:</b> боль вэпигастрии, изжога, метеоризм.<br />\n" +
                "<b>Анамнез заболевания</b><br />\n" +
                "Накануне, после погрешности в диете, возникли изжога и метеоризм. После принятия горизонтального положения - изжога усиливается. Длительное время страдает хроническим гастритом и рефлюкс-эзофагитом..<br />\n" +
                "<b>Анамнез жизни</b><br />\n" +
                "Венерические заболевания, туберкулез, желтуху отрицает. Кровь не переливалась. Травм, операций не было. Лекарственной непереносимости не отмечает. <br />\n" +
                "<b>Настоящее состояние </b><br />\n" +
                "Общее состояние удовлетворительное. Температура тела 36,0 °C. Телосложение нормостеническое. Кожные покровы чистые, обычной окраски. Видимые слизистые розовые. В легких дыхание везикулярное, симметричное, хрипов нет. Тоны сердца ясные, ритмичные. ЧСС уд. в мин. Пульс уд. в мин. ритмичный, удовлетворительных свойств. Артериальное давление 110/70 мм. рт. ст. Язык обложен белым налетом, влажный. Живот не вздут, мягкий, болезненный в эпигастральной области. Симптомы раздражения брюшины не определяются. Печень по краю реберной дуги. Край печени плотно-эластической консистенции, безболезненный. Симптом Пастернацкого отрицательный с обеих сторон. Стул регулярный, оформленный. Мочеиспускание свободное, безболезненное. <br />\n" +
                "<b>Локальный статус</b><br />\n" +
                "Состояние удовлетворительное. Живот при пальпации незначительно болезненный в эпигастральной области. Выслушивается активная перистальтика и бурление.<br />\n" +
                "<b>Назначения</b><br />\n" +
                "1. Омепразол 20 мг. 1 раз в сутки (утром за 20 мин до еды) в течении 4 недель 2. Бисмутол по 1-2 ст. ложке 3 раза в день за 20 мин до еды в течении 4 недель. 3. Диета: исключить жирное, жареное, солёное, \"газообразующие\" продукты. 4. Не занимать горизонтальное положение после еды. Последний приём пищи не менее чем за 3 часа до сна. 5. Даны рекомендации.<br />\n" +
                "<br />\n" +
                "Диагноз: Гастроэзофагеальный рефлюкс, обострение. Хронический гастрит, обострение (K21)<br />\n" +
                "<br />\n" +
                "Следующее посещение: 04.03.2022<br />\n" +
                "<br />\n" +
                "Лечащий врач: <i>Иванов И.И.</i><br />\n" +
                "<br />\n" +
                "<b>01.03.2022</b> <b>врач-специалист</b><br />\n" +
                "Общее состояние удовлетворительное. Жалобы на изжогу, небольшие боли в эпигастрии сохраняются. Температура тела 36,2 °C. Кожные покровы чистые, обычной окраски. Видимые слизистые розовые. В легких дыхание везикулярное, симметричное, хрипов нет. Тоны сердца ясные, ритмичные. ЧДД 22 уд. в мин. Пульс 72 уд. в мин. ритмичный, удовлетворительных свойств. Артериальное давление 110/70 мм. рт. ст. Язык незначительно обложен белым налётом, влажный. Живот не вздут, мягкий,при пальпации незначительная болезненность в эпигастральной области. Симптомы раздражения брюшины не определяются. Печень по краю реберной дуги. Край печени плотно-эластической консистенции, безболезненный. Симптом Пастернацкого отрицательный с обеих сторон. Стула не было. Мочеиспускание свободное, безболезненное. Отеков нет.<br />\n" +
                "<b>Диагноз:</b> Гастроэзофагеальный рефлюкс, обострение. Хронический гастрит, обострение (K21)<br />\n" +
                "<b>Назначения:</b> продолжить ранее рекомендованное лечение в полном объёме - 1. Омепразол 20 мг. 1 раз в сутки (утром за 20 мин до еды) в течении 4 недель 2. Бисмутол по 1-2 ст. ложке 3 раза в день за 20 мин до еды в течении 4 недель. 3. Диета: исключить жирное, жареное, солёное, \"газообразующие\" продукты. 4. Не занимать горизонтальное положение после еды. Последний приём пищи не менее чем за 3 часа до сна. 5. Даны рекомендации.<br />\n" +
                "<br />\n" +
                "Следующее посещение: 02.03.2022<br />\n" +
                "<br />\n" +
                "Лечащий врач: <i>Иванов И.И.</i><br />\n" +
                "<br />\n" +
                "<b>02.03.2022</b> <b>врач-специалист</b><br />\n" +
                "Общее состояние удовлетворительное. Активных жалоб не предъявляет. На фоне проводимого лечения отмечает улучшение самочувствия. Температура тела 36,2 °C. Кожные покровы чистые, обычной окраски. Видимые слизистые розовые. В легких дыхание везикулярное, симметричное, хрипов нет. Тоны сердца ясные, ритмичные. ЧДД 20 уд. в мин. Пульс 76 уд. в мин. ритмичный, удовлетворительных свойств. Артериальное давление 110/70 мм. рт. ст. Язык незначительно обложен белым налётом, влажный. Живот не вздут, мягкий,при пальпации безболезненный во всех отделах. Симптомы раздражения брюшины не определяются. Печень по краю реберной дуги. Край печени плотно-эластической консистенции, безболезненный. Симптом Пастернацкого отрицательный с обеих сторон. Стула нормальный. Мочеиспускание свободное, безболезненное. Отеков нет.<br />\n" +
                "<b>Диагноз:</b> Гастроэзофагеальный рефлюкс, обострение. Хронический гастрит, обострение (K21)<br />\n" +
                "<b>Назначения:</b> продолжить ранее рекомендованное лечение в полном объёме: 1. Омепразол 20 мг. 1 раз в сутки (утром за 20 мин до еды) в течении 4 недель 2. Бисмутол по 1-2 ст. ложке 3 раза в день за 20 мин до еды в течении 4 недель. 3. Диета: исключить жирное, жареное, солёное, \"газообразующие\" продукты. 4. Не занимать горизонтальное положение после еды. Последний приём пищи не менее чем за 3 часа до сна. 5. Даны рекомендации.<br />\n" +
                "Лечащий врач: <i>Иванов И.И.</i></p>";
        panel.setHtmlText(st);
        form.add(panel);
        
        form.setVisible(true);
    }
    private JScrollPane jScrollPane1;
    /**
     * The single text pane whose styled document every read and write in this class goes through.
     */
    private JTextPane txtPane;
    /**
     * The four formatting buttons, enabled and disabled together by setEditable.
     */
    private JButton btnUnderline;
    private JButton btnNorm;
    private JButton btnBold;
    private JButton btnItalic;
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        txtPane = new JTextPane();
        btnUnderline = new JButton();
        btnNorm = new JButton();
        btnBold = new JButton();
        btnItalic = new JButton();

        setMinimumSize(new Dimension(20, 20));
        setPreferredSize(new Dimension(100, 100));
        setLayout(new GridBagLayout());

        jScrollPane1.setViewportView(txtPane);

        // Row 1 holds the scroll pane across five columns; weights of 1 give it all spare space,
        // fill BOTH stretches it, and ipadx and ipady enlarge its minimum size.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 377;
        gridBagConstraints.ipady = 237;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        btnUnderline.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        // The icon is looked up on the classpath, so the image has to be packaged at this path
        // when the panel is built.
        btnUnderline.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/util/image/sym_p_12.png"))); // NOI18N
        btnUnderline.setToolTipText("Подчеркнутый");
        btnUnderline.setMinimumSize(new Dimension(16, 14));
        btnUnderline.setPreferredSize(new Dimension(16, 14));
        btnUnderline.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnderlineActionPerformed(evt);
            }
        });
        // Buttons sit in row 0 at columns 0 to 3 in the order normal, bold, italic, underline;
        // with zero weights they keep their size at the top left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(btnUnderline, gridBagConstraints);

        btnNorm.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        btnNorm.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/util/image/sym_n_12.png"))); // NOI18N
        btnNorm.setToolTipText("Нормальный");
        btnNorm.setMinimumSize(new Dimension(16, 14));
        btnNorm.setPreferredSize(new Dimension(16, 14));
        btnNorm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNormActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(btnNorm, gridBagConstraints);

        // Font styles 0, 1 and 2 are plain, bold and italic, matching the bold and italic buttons'
        // actions.
        btnBold.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        btnBold.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/util/image/sym_zh_12.png"))); // NOI18N
        btnBold.setToolTipText("Полужирный");
        btnBold.setMinimumSize(new Dimension(16, 14));
        btnBold.setPreferredSize(new Dimension(16, 14));
        btnBold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBoldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(btnBold, gridBagConstraints);

        btnItalic.setFont(new Font("SansSerif", 2, 12)); // NOI18N
        btnItalic.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/util/image/sym_k_12.png"))); // NOI18N
        btnItalic.setToolTipText("Курсив");
        btnItalic.setMinimumSize(new Dimension(16, 14));
        btnItalic.setPreferredSize(new Dimension(16, 14));
        btnItalic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnItalicActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(btnItalic, gridBagConstraints);

    }

    private void btnItalicActionPerformed(ActionEvent evt) {
        SimpleAttributeSet sas = new SimpleAttributeSet ();
        // Sets only italic, and formatSelection replaces rather than adds, so any bold or
        // underline on the selection is dropped.
        StyleConstants.setItalic(sas, true);
        formatSelection(sas);
    }

    private void btnNormActionPerformed(ActionEvent evt) {
        // Normal style is an empty attribute set; with replace on it strips every attribute from
        // the selection instead of turning each one off.
        SimpleAttributeSet sas = new SimpleAttributeSet ();
        formatSelection(sas);
    }

    private void btnUnderlineActionPerformed(ActionEvent evt) {
        SimpleAttributeSet sas = new SimpleAttributeSet ();
        StyleConstants.setUnderline(sas, true);
        formatSelection(sas);
    }

    private void btnBoldActionPerformed(ActionEvent evt) {
        SimpleAttributeSet sas = new SimpleAttributeSet ();
        StyleConstants.setBold(sas, true);
        formatSelection(sas);
    }
}
