package ru.galrivo.calendar2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import ru.galrivo.util.InterformListener;

/**
 *
 * Ячейка календаря для отображения дня
 */
public class CalendLabel extends JLabel{

	/**
	 * The colours are the only states a cell shows, and mouseExited rebuilds the colour from
	 * picked and currentMonth. A new state needs its own branch there as well.
	 */
	public static final Color CURRENT_MONTH = new Color(153, 204, 255); 
	public static final Color F_BASIC = new Color(0,0,0);
	public static final Color PICKED = new Color(204, 153, 255);
	public static final Color F_PICKED = new Color(255, 255, 255);
	public static final Color ANOTHER_MONTH = new Color(204, 204, 255);
	public static final Color MOVED = new Color(234, 183, 255);

	private boolean picked = false;
	private boolean currentMonth = true;
	private Calendar date;
	// делаем ли мы недоступными дни для другого месяца
	private boolean enabledAnotherMonthDays = false;
	// наблюдатель
	private InterformListener observer;
	
	/**
	 * Создание непрозрачной ячейки. Устанавливаем бордер и размер
	 */
	public CalendLabel(){
		
		super();
		setHorizontalAlignment(CENTER);
		setBorder(new LineBorder(new Color(204,204,204), 1, true));
		setOpaque(true);
		setPreferredSize(new Dimension(29, 29));
		// вешаем слушатель обработки мыши
		addMouseListener(new MListener());
	}
	
	/**
	 * Метод - устанавливает в качестве наблюдателя 
         * за нажатием мыши
	 * @param observer
	 */
	public void setObserver(InterformListener observer){
		this.observer = observer;
	}
	
	/**
	 * Устанавливаем цвета и настройки для другого месяца
         * @param date
	 */
	public void anoherMonth(Calendar date){

		setBackground(ANOTHER_MONTH);
		setForeground(F_BASIC);
		currentMonth = false;
		this.date = date;
		
		// When the flag is set, days of another month stop reacting to clicks and hover, because
		// every handler checks isEnabled(). Only clear() turns the cell back on.
		if(enabledAnotherMonthDays)
			setEnabled(false);
		
		this.setText(Integer.toString(date.get(Calendar.DAY_OF_MONTH)));
		
	}
	
	/**
	 * Устанавливаем параметр доступности дней - для другого месяца
     * @param enabledAnotherMonthDays
	 */
	public void setEnabledAnotherMonthDays(boolean enabledAnotherMonthDays) {
	
		this.enabledAnotherMonthDays = enabledAnotherMonthDays;
	}
	
	
	/**
	 * настраиваем компоненту для отрисовки в текущем месяце. Устанавливаем число дня
	 * и цвета
	 */
	public void currentMonth(Calendar date){

		setBackground(CURRENT_MONTH);
		setForeground(F_BASIC);
		currentMonth = true;
		this.date = date;
		this.setText(Integer.toString(date.get(Calendar.DAY_OF_MONTH)));
	}
	
	/**
	 * настраиваем компоненту для отображения текущей даты.
	 */
	public void setCurrent(Calendar date){

		// Text and currentMonth are left as they were, so call currentMonth() or anoherMonth()
		// first to get the day number shown.
		setBackground(PICKED);
		setForeground(F_PICKED);
		picked = true;
		this.date = date;
	}
	
	/**
	 * Метод - событие - на выбор ячейки - красим ее. Ставим статус - выбранная ячейка
	 */
	public void picked(){
		
		// A disabled cell ignores this call and keeps its colours.
		if(isEnabled()){
			
			picked = true;
			setBackground(PICKED);
			setForeground(F_PICKED);
		}
	}
	
	/**
	 * Очистка ячейки. Устанавливаем базовые настройки
	 */
	public void clear(){

		// Date, text and currentMonth are not reset here. The next currentMonth() or anoherMonth()
		// call sets them.
		picked = false;
		setEnabled(true);
		setBackground(CURRENT_MONTH);
		setForeground(F_BASIC);
		setVisible(true);
	}
	
	/**
	 * Метод - выбрана ли ячейка
         * @return boolean
	 */
	public boolean isPicked(){
		
		return picked;
	}
	
	/**
	 * Метод - получить дату выбранной ячейки
         * @return Calendar 
	 */
	public Calendar getDate(){
		
		return date;
	}
	
	/**
	 * В этом классе реализуем обработчик перемещения и нажатия мыши.
	 * Это простые события вызывающие свои функции в родительском классе
	 */
	class MListener extends MouseAdapter{

		//Определяем событие на нажатие
		public void mouseClicked(MouseEvent e) {

			if(isEnabled()){

				picked = true;
				setBackground(PICKED);
				setForeground(F_PICKED);
				// setObserver must have been called before the first click reaches an enabled
				// cell.
				observer.action(date);
			}
		}

		//Определяем вход мышью на ячейку
		public void mouseEntered(MouseEvent e) {

            if(isEnabled()){
                setBackground(MOVED);
                setForeground(F_BASIC);
            }
		}

		//Определяем выход мыши из ячейки
		public void mouseExited(MouseEvent e) {

			if(isEnabled()){

				// Picked wins over month colouring, so a chosen day keeps its highlight after
				// hover.
				if(isPicked()){

					setBackground(PICKED);
					setForeground(F_PICKED);
				}else if(currentMonth){

					setBackground(CURRENT_MONTH);
					setForeground(F_BASIC);
				} else {
					setBackground(ANOTHER_MONTH);
					setForeground(F_BASIC);
                }

				
			}

		}
	}
}
