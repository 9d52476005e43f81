/*
 * Prints 1234 then 56789, splitting the string at index 4.
 */
package ru.galrivo.report.html;

public class Test
{
  public static void main(String[] args)
  {
    String st = "123456789";
    
    System.out.println(st.substring(0, 4));
    System.out.println(st.substring(4, 9));
  }
}
