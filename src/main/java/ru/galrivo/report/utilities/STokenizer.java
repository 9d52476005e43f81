package ru.galrivo.report.utilities;

import java.util.ArrayList;
import java.util.List;

// Аналогично классу java.util.StringTokenizer не совсем оптимизирован
// зато формирует массив токенов т.е. для простоты использования
public class STokenizer {
 
    private String text;

    public STokenizer(String text)
    {
        this.text = text;
    }

    /**
     * Splits at every occurrence of delim. Adjacent, leading or trailing delimiters give empty
     * tokens, e.g. "a  b" gives [a, "", b]. Text without delim gives one token.
     */
    public List<String> getAllTokens(String delim)
    {
        List<String> list = new ArrayList<String>();
        // Если использовать для разбиения new StringTokenizer то он не будет учитывать пробелы
        // в начале и конце строки. Поэтому используем indexOf().
        int index = 0;
        int tokenStart = 0;
        while ((index = text.indexOf(delim, tokenStart)) != -1){
            list.add(text.substring(tokenStart, index));
            // The next search starts after the found delimiter.
            tokenStart = index + delim.length();
        }
        // The tail is always added, so there is one more token than delimiters. Empty text gives
        // [""].
        list.add(text.substring(tokenStart, text.length()));
        return list;
    }
    public static void main(String[] args)
    {
        String r = "свободных      пригородных трассах, но и в плотном городском потоке машин (а это наиболее ";
        STokenizer tok = new STokenizer(r);
        List<String> list = tok.getAllTokens(" ");
        System.out.println(list);
    }
}
