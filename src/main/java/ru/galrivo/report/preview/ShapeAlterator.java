package ru.galrivo.report.preview;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import ru.galrivo.report.Divider;
import ru.galrivo.report.ShapesController;
import ru.galrivo.report.SpacingDividerLine;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.ControlRepeatShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.util.ToupleThree;
import ru.galrivo.util.ToupleTwo;

public class ShapeAlterator { 
	
		
	public static final double KOEFF_REC_DIVIDER=0.46; //Подобранный коэффициент доли высоты строки для смещения при разбиении записи
	
	//тоже самое что и в FillerFields только тут она адаптированная для Preview
	private ShapesController shapesController;//разделенные на листы данные ShapeBook
	
	private int previewCountPages;
	
	private List<List<RecordShape>> listRecordsInPages = new ArrayList<List<RecordShape>>();
	private List<List<RepeatShape>> listRepeatsInPages = new ArrayList<List<RepeatShape>>();
	private List<List<SpacingShape>> listSpacingInPages = new ArrayList<List<SpacingShape>>();
	private List<List<LineShape>> listLinesInPages =new ArrayList<List<LineShape>>();

	private final List<RecordShape> listRecords = new ArrayList<RecordShape>(); //Список записей
	private final List<LineShape> listLines = new ArrayList<LineShape>();
	private List<RepeatShape> listRepeats = new ArrayList<RepeatShape>();
	private final List<SpacingShape> listSpacing = new ArrayList<SpacingShape>();
	
	private final FillerFields fillerFields;// родительский объект, передается в ControlRepeatShape

	public ShapeAlterator(FillerFields filler,Graphics2D g2, Paper paper) {
		
		shapesController = filler.getShapesController();//из заполнителя полей получаем данные shape
		this.fillerFields=filler;
		preparedDatas(g2, paper);//подготовка данных для предпросмотра
	}
	public ShapeBook getShapeBook(){
		return shapesController.getShapeBook();
	}
	/**
	 * Переводит все элементы листов в единую вертикальную координату,
	 * выполняет смещения и разбивает элементы по листам предпросмотра
	 * */
	public void  preparedDatas (Graphics2D g2, Paper paper){
		double heightPage = paper.getImageableHeight();//Рабочая область по высоте 
		double beginY = paper.getImageableY();//Отступ сверху рабочей области
		
		for(int i=0;i<shapesController.getPageCount();i++){ 
			for (RecordShape rec : shapesController.getListRecordShape(i)) {
				
				RecordShape newRec = new RecordShape(rec); //Копию создаю т.к. исходный shape не должен меняться
				Rectangle2D rect = newRec.getRectangle();
					// Page i's imageable top becomes the continuous Y of heightPage*i. For
					// example, with an imageable height of 700 and a top margin of 50, an element
					// at Y 100 on the second page (i=1) gets 100-50+700=750. Every later step
					// works in this single coordinate until pageAdaptation splits it back into
					// pages.
					double newY = (rect.getY() - beginY + (heightPage*i));// Переносим на сквозную координату по листам
				Rectangle2D newRect = new Rectangle2D.Double(rect.getX(),newY,rect.getWidth(),rect.getHeight());
				rect.setRect(newRect);
				listRecords.add(newRec);
			}//rec
			for (LineShape line : shapesController.getListLineShape(i)) {
				LineShape newLine = new LineShape(line);
				Line2D l = newLine.getLine();
				double newY1 = (l.getY1() - beginY + (heightPage*i));
				double newY2 = (l.getY2() - beginY + (heightPage*i));
				Line2D newL = new Line2D.Double(l.getX1(),newY1,l.getX2(),newY2);
				newLine.setLine(newL);
				listLines.add(newLine);
			}//
			for (RepeatShape rep : shapesController.getListRepeatShape(i)) {
					RepeatShape newRep = new RepeatShape(rep);
					Rectangle2D rect = newRep.getRectangle();
					double newY = (rect.getY() - beginY + (heightPage*i)); // Переносим на сквозную координату по листам
					Rectangle2D newRect = new Rectangle2D.Double(rect.getX(),newY,rect.getWidth(),rect.getHeight());
					rect.setRect(newRect);
					listRepeats.add(newRep);
				}//rep
			for (SpacingShape spacing : shapesController.getListSpacingShape(i)) {
					SpacingShape newSpacing = new SpacingShape(spacing);
					Rectangle2D rect = newSpacing.getRectangle();
					double newY = (rect.getY() - beginY + (heightPage*i)); // Переносим на сквозную координату по листам
					Rectangle2D newRect = new Rectangle2D.Double(rect.getX(),newY,rect.getWidth(),rect.getHeight());
					rect.setRect(newRect);
					listSpacing.add(newSpacing);
				}	

		}
		
		// This is not a copy. It holds the pre-processing list because processingRepeat assigns a
		// new list to the field instead of clearing this one. Leveling below needs the repeats as
		// they were read from the sheets.
		List<RepeatShape> pureListRepeats = listRepeats; //Исходный список (не трогать)
		/*Первоначальная адаптация*/
		
		previewCountPages = shapesController.getPageCount();
		// The order matters. Repeat rows are expanded first, then stretched records, then row
		// heights are leveled. Uncut records are pushed across page borders only after all heights
		// are final, because each earlier step moves elements across borders.
		processingRepeat();
		displacement(g2, heightPage);  
		CommonLevel.levelingHeightInRepeatShape(pureListRepeats, listRecords, listLines); //Выравнивание высоты строк
		adaptForUncutRecord(paper);
		/*Адаптация по листам*/

		pageAdaptation(g2, paper); //Перемещение элементов и разбиение shape на части по листам
		
		// Holds the number of pages created in setPages, which can be more than the source page
		// count.
		previewCountPages = listRecordsInPages.size();//Количество листов
	}
	/**
	 * Each repeat adds its rows and lowers everything that lay below its original bottom by the
	 * returned difference. The below-lists are taken before prepareRepeat, so they use the
	 * repeat's rectangle from before expansion.
	 */
	private void processingRepeat(){ //функция обработчик - высчитывает смещение строк повторителей 
		List<RepeatShape> newListRepeats = new ArrayList <RepeatShape> ();
		for(RepeatShape rep:listRepeats){
			ControlRepeatShape control = new ControlRepeatShape(rep, listRecords, listLines, newListRepeats,fillerFields);
			List <RecordShape> listBelowRec = getAllRecShapeBelow(rep.getRectangle());//все записи ниже
			List<RepeatShape> listBelowRepeat = getAllRepeatShapeBelow(rep.getRectangle());//
			List<SpacingShape> listBelowSpacing = getAllSpacingShapeBelow(rep.getRectangle());//
			List<LineShape> listBelowLine = getAllLineShapeBelow(rep.getRectangle());
			
			// prepareRepeat must return a non-null value, because it is unboxed for loweringShape.
			Double dif = control.prepareRepeat();
			loweringShape(listBelowRec, listBelowLine, listBelowRepeat, listBelowSpacing, dif); 
		}//rec
		// After the loop, the repeat list is whatever the ControlRepeatShape objects put into
		// newListRepeats.
		this.listRepeats=newListRepeats;
	}

	/**
	 * Выполняет в предпросмотре расширение записей (expansion) и смещение всех элементов, расположенных ниже 
	 * */
	private void displacement(Graphics2D g2,double heightPage){
		
		// This iterates a snapshot of records flagged for expansion. getRecordShapeForExpansion
		// clears the flag on a whole repeat row, so the row's other members return null when their
		// turn comes.
		for (RecordShape rec : getListRecordShapeExpansion()) {
			ToupleThree <RecordShape, Double, Double> tt = getRecordShapeForExpansion(g2, rec, heightPage);
			if(tt==null)continue;
			// The below-lists are collected before the height change, using the old bottom. The
			// record itself and anything overlapping it are not moved; only elements starting
			// strictly below it are.
			List <RecordShape> listBelowRec = getAllRecShapeBelow(tt.first.getRectangle());
			List <LineShape> listBelowLine = getAllLineShapeBelow(tt.first.getRectangle());
			List <RepeatShape> listBelowRepeat = getAllRepeatShapeBelow(tt.first.getRectangle());
			List <SpacingShape> listBelowSpacing = getAllSpacingShapeBelow(tt.first.getRectangle());

			Rectangle2D rect = tt.first.getRectangle();
			Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), tt.second);
			tt.first.getRectangle().setRect(newRect);
			
			loweringShape(listBelowRec, listBelowLine, listBelowRepeat, listBelowSpacing, tt.third);
		}//rec
	}
	/**
	 * Получаем все элементы RecordShape, по которым требуется смещение (для EXPANSION)
	 * */
	private List<RecordShape> getListRecordShapeExpansion(){
		List <RecordShape> list = new ArrayList <RecordShape> ();
		for(RecordShape rec : listRecords){
			if(rec.getExpansion())list.add(rec);
		}//
		return list;
	}
	/**
	 * Возвращает запись с расширением, ее новую высоту и величину смещения нижележащих элементов
	 * */
	private ToupleThree <RecordShape, Double, Double> getRecordShapeForExpansion(Graphics2D g2,RecordShape rec,double heightPage){
		if(!rec.getExpansion()) return null; //Нет данных
		/*Если запись входит в повторитель, выравниваем всю строку повторителя*/
		if(rec.getRepeatShapeName()!=null && !rec.getRepeatShapeName().isEmpty()){
			List<RecordShape> listRow = CommonLevel.getRecordShapeByRepeatShape(listRecords, rec.getRepeatShapeName(), rec.getRowInRepeatShape());
			ToupleTwo<Double, Double> tt = CommonLevel.getMaxRowHeigthByText(g2, listRow);
			// tt.first is the leveled row height and tt.second is the increase. A zero increase
			// leaves the row untouched and returns null.
			if(tt.second != 0) {//0 - высота не изменилась
				// The other cells of the row get the new height here. rec gets it from the caller
				// through tt.first, so it is excluded from this loop.
				listRow.remove(rec);
				rec.setExpansion(false);
				for(RecordShape recRow : listRow){
					Rectangle2D rect = recRow.getRectangle();
					Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), tt.first);
					recRow.getRectangle().setRect(newRect);
					recRow.setExpansion(false);
				}
				return new ToupleThree <RecordShape, Double, Double>(rec,tt.first, tt.second);
			}
		}else{
			Divider div = new Divider(g2, rec.getText(), rec.getFont(), rec.getRectangle().getWidth(), rec.getRectangle().getHeight());
			div.prepare(rec.getValueInterval(), rec.getIndent(), 0);
			if(div.getHeightDifference()!=0){//Если разница 0, высота не меняется
				// Extra shift for each page break the stretched text will cross. For example, a
				// new height of 1500 on 700-high pages gives round(2.14)=2 breaks. With a line
				// height of 14, the extra is 2*14*0.46=12.88.
				int countPageDivide=(int) Math.round((div.getNewHeight()/heightPage));
				double koeffDisplace=countPageDivide*(getHeightLine(g2, rec)*KOEFF_REC_DIVIDER); //Дополнительное смещение на каждый разрыв листа
				return new ToupleThree <RecordShape, Double, Double>(rec, div.getNewHeight(), div.getHeightDifference()+koeffDisplace);
			}
		}
		return null;
	}
	/**
	 * Смещает переданные элементы вниз на dif */
	private void loweringShape(List <RecordShape> listBelowRec,List <LineShape> listBelowLine,List <RepeatShape> listBelowRepeat, List <SpacingShape> listBelowSpacing,double dif)
	{
		/*Используется в processingRepeat, displacement и loweringByUncutRecordShape*/
		for(RecordShape rec:listBelowRec){
			Rectangle2D rect = rec.getRectangle();
				Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY() + dif, rect.getWidth(), rect.getHeight());
				rect.setRect(newRect);
			
		}//rec
		for(LineShape line:listBelowLine){
			Line2D l = line.getLine();
			Line2D newLine = new Line2D.Double(l.getX1(),l.getY1() + dif,l.getX2(),l.getY2() + dif);
			line.setLine(newLine);
			
		}//
		for(RepeatShape rep:listBelowRepeat){
			Rectangle2D rect = rep.getRectangle();
				Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY() + dif, rect.getWidth(), rect.getHeight());
				rect.setRect(newRect);
		}
		for(SpacingShape spacing:listBelowSpacing){
			Rectangle2D rect = spacing.getRectangle();
				Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY() + dif, rect.getWidth(), rect.getHeight());
				rect.setRect(newRect);
		}
	}
	private void pageAdaptation(Graphics2D g2,Paper paper) {
		listRecordsInPages.clear();
		listLinesInPages.clear();
		setPages(paper);

			for (RecordShape rec : listRecords) {
				insertRecordShape(g2,rec, paper);
			}
			for (RepeatShape rep : listRepeats) {
				insertRepeatShape(rep, paper);
			}
			for (SpacingShape spacing : listSpacing) {
				insertSpacingShape(g2,spacing, paper);
			}
			for (LineShape line : listLines) {
				insertLineShape(line, paper);
			}
	}
	private void setPages(Paper paper){
		double maxY2=0;
		double y2;
		for (RecordShape rec : listRecords) {
			Rectangle2D rect= rec.getRectangle();
			y2 =rect.getY()+rect.getHeight();
			if(y2>maxY2)maxY2=y2;
		}
		for (RepeatShape rep : listRepeats) {
			Rectangle2D rect=rep.getRectangle();
			y2 =rect.getY()+rect.getHeight();
			if(y2>maxY2)maxY2=y2;
		}
		for (SpacingShape spacing : listSpacing) {
			Rectangle2D rect= spacing.getRectangle();
			y2 =rect.getY()+rect.getHeight();
			if(y2>maxY2)maxY2=y2;
		}
		
		for (LineShape line : listLines) {
			Line2D l=line.getLine();
			y2 =l.getY2();
			
			if(y2>maxY2)maxY2=y2;
		}
		double heightPage = paper.getImageableHeight();
		// Pages needed to hold the lowest element. For example, a bottom of 1500 on 700-high pages
		// gives 2+1=3. The count is never less than the source page count.
		int countPages=(int)(maxY2/heightPage)+1;
		if ( countPages < shapesController.getPageCount() ) countPages = shapesController.getPageCount();
		
		for(int i=0;i<countPages; i++){
			listRecordsInPages.add(new ArrayList<RecordShape>());
			listRepeatsInPages.add(new ArrayList<RepeatShape>());
			listLinesInPages.add(new ArrayList<LineShape>());
			listSpacingInPages.add(new ArrayList<SpacingShape>());
		}
	}

	  /**
	   * Высота текста из нескольких строк.
	   * 
	   * @param g2 графический контекст
	   * @param font шрифт для надписи
	   * @param lineSpacing интервал между строками
	   * @param lineCount количество строк в тексте
	   * 
	   * @return результирующая высота надписи (с учетом интервалов между строками)
	   */
	  private double getHeightDecreaseForText(Graphics2D g2,Font font, double lineSpacing, int lineCount) {
		FontMetrics fm = g2.getFontMetrics(font);
		double height = (double) fm.getHeight() * lineSpacing;
		// The first line takes a full font height, each further line takes the font height times
		// the spacing, and one extra unit is added. For example, a font height of 15, spacing 1.5
		// and 3 lines give 15+2*22.5+1=61.
		return fm.getHeight() + (lineCount - 1) * height + 1;
	  }
	  private double getFontHeight(Graphics2D g2,Font font){
		  FontMetrics fm = g2.getFontMetrics(font);
		  return (double) fm.getHeight();
	  }
	  private double getHeightLine(Graphics2D g2,RecordShape rec){
		  FontMetrics fm = g2.getFontMetrics(rec.getFont());
		  return (double) fm.getHeight() * rec.getValueInterval();
	  }
	  
	  /**
	   * Starts from 0, so an empty report gives 0.
	   */
	  private double getMaxYLastElement(){ //Максимальная нижняя граница среди всех элементов 
		  double maxY=0;
			for(LineShape line:listLines)
				if (line.getLine().getY2()>maxY) maxY=line.getLine().getY2();
			for(RecordShape rec:listRecords)
				if (rec.getRectangle().getMaxY()>maxY) maxY=rec.getRectangle().getMaxY();
			for(RepeatShape rep:listRepeats)
				if (rep.getRectangle().getMaxY()>maxY) maxY=rep.getRectangle().getMaxY();
			for(SpacingShape spacing:listSpacing)
				if (spacing.getRectangle().getMaxY()>maxY) maxY=spacing.getRectangle().getMaxY();
		  return maxY;
	  }
	  
	  private void adaptForUncutRecord(Paper paper){
			//Для каждой границы листа переносим неразрываемые записи, пересекающие ее, на следующий лист
			int numberPage = 1;
			double heightPage = paper.getImageableHeight();
			// The bottom is recomputed on every pass, because lowering can push elements onto new
			// pages that also need their borders checked.
			while(heightPage*(numberPage)<getMaxYLastElement()) {//Граница листа выше нижнего элемента
				loweringByUncutRecordShape(paper,numberPage);
				numberPage++;
			}//w
	  }
	  /**
	   * Смещает неразрываемые записи, пересекающие границу листа numberPage, и все элементы ниже них
	   */
	  private void loweringByUncutRecordShape(Paper paper, int numberPage){
		  double heightPage = paper.getImageableHeight();
		  double yEdge=heightPage*numberPage;
		  List<RecordShape> list =new ArrayList<RecordShape>();
		  double minY=yEdge;
		  double maxY=yEdge;
		  /*Выбираем записи, пересекающие границу*/
		  for(RecordShape rec:listRecords){
			  // Only records strictly crossing the border are taken. Records at least a page high
			  // are skipped, since moving them could never make them fit.
			  if(rec.isUncut() && isIntersect(yEdge, rec.getRectangle()) && rec.getRectangle().getHeight()<heightPage){
				  if(rec.getRectangle().getMinY()<minY)minY=rec.getRectangle().getMinY();//Минимальный y в группе
				  if(rec.getRectangle().getMaxY()>maxY)maxY=rec.getRectangle().getMaxY();//Максимальный в группе
				  list.add(rec);
			  }
		  }//rec
		  // The whole group is lowered by the same amount, so its top lands exactly on the border
		  // and the records keep their relative positions. For example, with a border at 1400 and
		  // a group top at 1380, the shift is 20. With no matching record, upDist is 0 and nothing
		  // moves.
		  double upDist=yEdge-minY;	
		  for(RecordShape rec:list){
				Rectangle2D rect = rec.getRectangle();
				Rectangle2D newRect = new Rectangle2D.Double(rect.getX(), rect.getY()+upDist, rect.getWidth(), rect.getHeight());
				rect.setRect(newRect);
		  }
			
					// Only elements starting below the group's lowest bottom follow the group.
					// Elements between the group's top and bottom that are not uncut stay where
					// they are.
					List <RecordShape> listBelowRec = getAllRecShapeBelow(maxY);
					List <LineShape> listBelowLine = getAllLineShapeBelow(maxY);
					List <RepeatShape> listBelowRepeat = getAllRepeatShapeBelow(maxY);
					List <SpacingShape> listBelowSpacing = getAllSpacingShapeBelow(maxY);
					loweringShape(listBelowRec, listBelowLine, listBelowRepeat, listBelowSpacing, upDist);
	  }
	  
	  
	  private boolean isIntersect(double edgeY,Rectangle2D rect){ //Пересекает ли прямоугольник горизонталь edgeY
		  
		  if(rect.getMinY()<edgeY && rect.getMaxY()>edgeY) return true;
		  
		return false;
	  }
	  
	  /**
	   * Раскладывает запись по листам, разбивая текст при выходе за границу листа
	   * */
	  private void insertRecordShape(Graphics2D g2,RecordShape rec, Paper paper) {
		  Rectangle2D rect = rec.getRectangle();
		double heightPage = paper.getImageableHeight();//Рабочая область по высоте 
		double beginY = paper.getImageableY();//Отступ сверху рабочей области
		// Page index and local Y on that page. For example, Y 1500 on 700-high pages with a top
		// margin of 50 gives page 2 and local Y 100+50=150.
		int numberPage = (int)(rect.getY()/heightPage);//Сколько полных листов до элемента
		double y = rect.getY() % heightPage + beginY; //Координата от начала листа плюс отступ

		double y2 = y + rect.getHeight();
		if(y2 > beginY + heightPage){//Элемент выходит за лист
			double dist = 0; //Накопленное смещение частей записи на следующих листах
			String txt =rec.getText();
			double recShapeY = rect.getY() % heightPage + beginY; //Локальный Y записи
			double maxRecShapeHeight = heightPage + beginY - recShapeY; //Допустимая высота элемента, иначе разбиение.
			
			Divider div = new Divider(g2, txt, rec.getFont(), rect.getWidth(), maxRecShapeHeight); 
			div.prepare(rec.getValueInterval(), rec.getIndent(), 0); 
			
			
			// The space left on the page is rounded to a whole number of lines. For example, 100
			// units of space with 15-unit lines gives round(6.67)=7 lines, or 105. This can exceed
			// the free space by up to half a line.
			double linesHeight =  getHeightLine(g2, rec) * Math.round(maxRecShapeHeight/getHeightLine(g2, rec));//Приводим к целому числу строк
			
			if(linesHeight > 0) {
				div = new Divider(g2, txt, rec.getFont(), rect.getWidth(), linesHeight); 
				div.prepare(rec.getValueInterval(), rec.getIndent(), 0); 
				// If less than one line would remain for the next page, the first part takes the
				// full record height and no further part has any height left.
				if(rec.getRectangle().getHeight() - linesHeight < getHeightLine(g2, rec)){
					linesHeight=rec.getRectangle().getHeight() ;//Если кроме этих строк ничего не остается
				}
				RecordShape newRec = CreateShape.createRecordShape(rec, div.getTextInFrame(), recShapeY, linesHeight);
				listRecordsInPages.get(numberPage).add(newRec);}

			
			 // dist accumulates the space the parts leave unused. The last part is then raised by
			 // dist, so the text continues without a gap.
			 dist = maxRecShapeHeight - linesHeight;
			 double height = rec.getRectangle().getHeight() - linesHeight;
			
			
			while(height > heightPage){//Листы, полностью занятые записью
				recShapeY = beginY;
				numberPage++;
				
				div = new Divider(g2, div.getOverText(), rec.getFont(), rec.getRectangle().getWidth(), heightPage);
				div.prepare(rec.getValueInterval(), rec.getIndent(), 0);
				double heightLine = getHeightLine(g2, rec);
				linesHeight = heightLine * Math.round(heightPage/heightLine);
				
				// Each full page adds its unused space plus the same KOEFF_REC_DIVIDER share of a
				// line that displacement reserved per break.
				dist += heightPage - linesHeight + heightLine*KOEFF_REC_DIVIDER;
				
				RecordShape newRec = CreateShape.createRecordShape(rec, div.getTextInFrame(), recShapeY, linesHeight);
				listRecordsInPages.get(numberPage).add(newRec);
				
				height = height - linesHeight;
			}
			//Остаток записи на последнем листе
			if((!rec.getLine() && height > 1) || (rec.getLine() && height >= getHeightLine(g2, rec))){
				recShapeY = beginY;
				maxRecShapeHeight= height;
				numberPage++;
				div = new Divider(g2, div.getOverText(), rec.getFont(), rec.getRectangle().getWidth(), maxRecShapeHeight);
				div.prepare(rec.getValueInterval(), rec.getIndent(), 0);
				
				maxRecShapeHeight = div.getNewHeight();
				// The last part is never made shorter than the remaining height, even if its text
				// needs less.
				if(maxRecShapeHeight < height) maxRecShapeHeight = height;
				/*TODO при rec.getLine() высота может измениться так, что элемент выходит за границы рамки */
				
				recShapeY -= dist; //Смещаемся на расчетное значение 
				
				String recText = div.getTextInFrame();
				// Text that still does not fit is appended to the last part, so no words are
				// dropped from the record.
				if(!div.getOverText().isEmpty()) recText +=  " "+ div.getOverText();	
				
				RecordShape newRec = CreateShape.createRecordShape(rec, recText, recShapeY, maxRecShapeHeight);
				// Only this last part checks the page bound. If it falls past the last page, a page
				// is added for it.
				if(numberPage >= listRecordsInPages.size()) {
					listRecordsInPages.add(new ArrayList<RecordShape>());
					listRepeatsInPages.add(new ArrayList<RepeatShape>());
					listLinesInPages.add(new ArrayList<LineShape>());
					listSpacingInPages.add(new ArrayList<SpacingShape>());
				}
				listRecordsInPages.get(numberPage).add(newRec);	
			}
		}
		else {
			RecordShape newRec = CreateShape.createRecordShape(rec, rec.getText(), y, rect.getHeight());// помещается на лист целиком
			listRecordsInPages.get(numberPage).add(newRec);
		}
	}
	
	/***
	 * Добавление SpacingShape
	 * @param g2
	 * @param rec
	 * @param paper
	 */
	private void insertSpacingShape(Graphics2D g2,SpacingShape rec, Paper paper) {
		  Rectangle2D rect = rec.getRectangle();
		double heightPage = paper.getImageableHeight();//Рабочая область по высоте 
		double beginY = paper.getImageableY();//Отступ сверху рабочей области
		int numberPage = (int)(rect.getY()/heightPage);//Сколько полных листов до элемента
		double y = rect.getY() % heightPage + beginY; //Координата от начала листа плюс отступ

		double y2 = y + rect.getHeight();
		if(y2 > beginY + heightPage){//Элемент выходит за лист
			String txt =rec.getText();
			SpacingDividerLine div = new SpacingDividerLine(txt);
			
			double recShapeY = rect.getY() % heightPage + beginY; //Локальный Y записи
			double recShapeHeight = heightPage + beginY - recShapeY; //Допустимая высота элемента. Иначе разбиение.
			
			div.getDivideLine(g2, rec.getRectangle().getWidth(), recShapeHeight, rec.getFont(), rec.getValueInterval(), rec.getSpace());
			double fontHeight=getFontHeight(g2, rec.getFont());
			double recShapeHeightText = getHeightDecreaseForText(g2, rec.getFont(), rec.getValueInterval(), div.getLinesCount());
			// If the text needs less than the free space, the first part shrinks to the text
			// height plus one font height, and the text is divided again for that height.
			if (recShapeHeight > recShapeHeightText) {
				recShapeHeight = recShapeHeightText+ fontHeight ;
				
				div = new SpacingDividerLine(txt);
				div.getDivideLine(g2, rec.getRectangle().getWidth(), recShapeHeight, rec.getFont(), rec.getValueInterval(), rec.getSpace());
			}
			SpacingShape newRec = CreateShape.createSpacingShape(rec, div.getTargetText(), recShapeY , recShapeHeight);
			listSpacingInPages.get(numberPage).add(newRec);
			
			 // One font height is added back to what remains, because the first part was given
			 // that extra height.
			 double height = rec.getRectangle().getHeight() - recShapeHeight + getFontHeight(g2, rec.getFont());
			
			
			while(height > heightPage){//Листы, полностью занятые элементом
				recShapeY = beginY;
				numberPage++;
				recShapeHeight= heightPage;
					div.getDivideLine(g2, rec.getRectangle().getWidth(), recShapeHeight, rec.getFont(), rec.getValueInterval(), rec.getSpace());
				recShapeHeight = getHeightDecreaseForText(g2, rec.getFont(), rec.getValueInterval(), div.getLinesCount());
				
				
				newRec = CreateShape.createSpacingShape(rec, div.getTargetText(), recShapeY, recShapeHeight);
				listSpacingInPages.get(numberPage).add(newRec);
				
				// Each full page consumes a page height plus one font height of the remainder.
				height = height - (heightPage + getFontHeight(g2, rec.getFont()));
			}
			if( height > 1){
				recShapeY = beginY;
				recShapeHeight =  height;
				numberPage++;
				div.getDivideLine(g2, rec.getRectangle().getWidth(), recShapeHeight, rec.getFont(), rec.getValueInterval(), rec.getSpace());
				recShapeHeight = getHeightDecreaseForText(g2, rec.getFont(), rec.getValueInterval(), div.getLinesCount());

						// Text left over after the last division is appended to the last part.
						newRec = CreateShape.createSpacingShape(rec, div.getTargetText()+" "+div.getOverText(), recShapeY, recShapeHeight);
						listSpacingInPages.get(numberPage).add(newRec);
			}
		}
		else {
			SpacingShape newRec = CreateShape.createSpacingShape(rec, rec.getText(), y, rect.getHeight());// помещается на лист целиком
			listSpacingInPages.get(numberPage).add(newRec);
		}
	}
	
	/***
	 * Добавление Repeat Shape
	 * @param rep
	 * @param paper
	 */
	private void insertRepeatShape(RepeatShape rep, Paper paper) {
		Rectangle2D rect = rep.getRectangle();

		double heightPage = paper.getImageableHeight();//Рабочая область по высоте 
		double beginY = paper.getImageableY();//Отступ сверху рабочей области
		int numberPage = (int)(rect.getY()/heightPage);//Сколько полных листов до элемента
		double y = rect.getY() % heightPage + beginY; //Координата от начала листа плюс отступ
		double y2 = y + rect.getHeight();
		if(y2 > beginY + heightPage){//Элемент выходит за лист
			double recShapeY = rect.getY() % heightPage + beginY; //Локальный Y записи
			double recShapeHeight = heightPage + beginY - recShapeY; //Допустимая высота элемента, иначе разбиение.
			
			RepeatShape newRec = CreateShape.createRepeatShape(rep, recShapeY, recShapeHeight);
			listRepeatsInPages.get(numberPage).add(newRec);
			
			double height = rep.getRectangle().getHeight() - recShapeHeight;
			
			while(height > heightPage){//Листы, полностью занятые элементом
				recShapeY = beginY;
				recShapeHeight= heightPage;
				numberPage++;
				newRec = CreateShape.createRepeatShape(rep, recShapeY, recShapeHeight);
				listRepeatsInPages.get(numberPage).add(newRec);
				
				height = height - recShapeHeight;
			}
			if( height > 1 ){ //Остаток на последнем листе
				recShapeY = beginY;
				recShapeHeight =  height;
				numberPage++;
						newRec = CreateShape.createRepeatShape(rep, recShapeY, height);
						listRepeatsInPages.get(numberPage).add(newRec);	
			}

			
		}
		else {
			RepeatShape newRec = CreateShape.createRepeatShape(rep, y, rect.getHeight());
			listRepeatsInPages.get(numberPage).add(newRec);
		}
	}
	
	private void insertLineShape(LineShape line, Paper paper) {
		Line2D l = line.getLine();
		
		double heightPage = paper.getImageableHeight();//Рабочая область по высоте 
		double beginY = paper.getImageableY();//Отступ сверху рабочей области
		int numberPage = (int)(l.getY1()/heightPage);//Сколько полных листов до элемента
		double y = l.getY1() % heightPage + beginY; //Координата от начала листа плюс отступ
		
		// Only vertical lines are split across pages. A horizontal line is placed by Y1 alone.
		if(line.isVertical()){
			double y2 = y + line.getLength();
			if(y2 > beginY + heightPage){//Линия выходит за лист
				double lineShapeY = l.getY1() % heightPage + beginY; //Локальный Y линии
				double lineShapeHeight = heightPage + beginY - lineShapeY; //Допустимая длина, иначе разбиение.
				
				LineShape newLine = CreateShape.createVerticalLineShape(line, lineShapeY, lineShapeHeight);
				listLinesInPages.get(numberPage).add(newLine);
				
				double height = line.getLength() - lineShapeHeight;
				
				while(height > heightPage){//Листы, полностью занятые линией
					lineShapeY = beginY;
		
					lineShapeHeight= heightPage;
					numberPage++;
				
					/*Создаем вертикальную линию*/ 
					newLine = CreateShape.createVerticalLineShape(line, lineShapeY, lineShapeHeight);
					listLinesInPages.get(numberPage).add(newLine);
					
					height = height - lineShapeHeight;
				}
				if( height > 1 ){ //Остаток на последнем листе
					lineShapeY = beginY;

					lineShapeHeight =  height;
					numberPage++;
					newLine = CreateShape.createVerticalLineShape(line, lineShapeY, height);
					listLinesInPages.get(numberPage).add(newLine);	
				}
			}
			else {
				LineShape newLine = CreateShape.createVerticalLineShape(line, y, line.getLength());
				listLinesInPages.get(numberPage).add(newLine);
			}
		}else{
			LineShape newLine = CreateShape.createHorizontalLineShape(line, y);
			listLinesInPages.get(numberPage).add(newLine);
		}
		
	}
	
	/**
	 * Возвращает Repeat, которые лежат ниже rect
	 * */
	private List <RepeatShape> getAllRepeatShapeBelow(Rectangle2D rect){
			List <RepeatShape> res = new ArrayList<RepeatShape>();
		
		// Only elements whose top lies strictly below the bottom edge count. An element starting
		// exactly on the edge is not lowered.
		double lowerBase = rect.getY() + rect.getHeight(); 
		for(int i = 0; i < listRepeats.size(); i++){
			RepeatShape reps = listRepeats.get(i);
			
			if(reps.getRectangle().getY() > lowerBase) res.add(reps);
		}//rec
		return res;
	}
	private List <RepeatShape> getAllRepeatShapeBelow(double lowerBase){
		List <RepeatShape> res = new ArrayList<RepeatShape>();
	
		for(int i = 0; i < listRepeats.size(); i++){
			RepeatShape reps = listRepeats.get(i);
			
			if(reps.getRectangle().getY() > lowerBase) res.add(reps);
		}//rec
		return res;
	}
	private List <SpacingShape> getAllSpacingShapeBelow(Rectangle2D rect){
		List <SpacingShape> res = new ArrayList<SpacingShape>();
	
		double lowerBase = rect.getY() + rect.getHeight(); 
		for(int i = 0; i < listSpacing.size(); i++){
			SpacingShape spacing = listSpacing.get(i);
			
			if(spacing.getRectangle().getY() > lowerBase) res.add(spacing);
		}//rec
		return res;
	}
	private List <SpacingShape> getAllSpacingShapeBelow(double lowerBase){
		List <SpacingShape> res = new ArrayList<SpacingShape>();
	
		for(int i = 0; i < listSpacing.size(); i++){
			SpacingShape spacing = listSpacing.get(i);
			if(spacing.getRectangle().getY() > lowerBase) res.add(spacing);
		}//rec
		return res;
	}
	
	private List <RecordShape> getAllRecShapeBelow(Rectangle2D rect){
		List <RecordShape> res = new ArrayList<RecordShape>();
		double lowerBase = rect.getY() + rect.getHeight(); 
		for(int i = 0; i < listRecords.size(); i++){
			RecordShape recs = listRecords.get(i);
			if(recs.getRectangle().getY() > lowerBase) res.add(recs);
		}//rec

		return res;
	}
	private List <RecordShape> getAllRecShapeBelow(double lowerBase){
		List <RecordShape> res = new ArrayList<RecordShape>();
		for(int i = 0; i < listRecords.size(); i++){
			RecordShape recs = listRecords.get(i);
			if(recs.getRectangle().getY() > lowerBase) res.add(recs);
		}//rec
		return res;
	}
	
	private List <LineShape> getAllLineShapeBelow(Rectangle2D rect){
		List <LineShape> res = new ArrayList<LineShape>();
		double lowerBase = rect.getY() + rect.getHeight(); 
		for(int i = 0; i < listLines.size(); i++){
			LineShape l = listLines.get(i);
			// Lines are compared by Y1 only, so a vertical line starting above the edge is not
			// lowered even if it extends below it.
			if(l.getLine().getY1() > lowerBase) res.add(l);
		}//rec
		return res;
	}
	
	private List <LineShape> getAllLineShapeBelow(double lowerBase){
		List <LineShape> res = new ArrayList<LineShape>();
		
		for(int i = 0; i < listLines.size(); i++){
			LineShape l = listLines.get(i);
			if(l.getLine().getY1() > lowerBase) res.add(l);
		}//rec
		return res;
	}
	/**
	 * This is valid once the constructor has run. It equals the number of per-page lists.
	 */
	public int getPagesCount(){
		return previewCountPages;
	}
	/**
	 * A page index must be below getPagesCount, otherwise the list lookup throws
	 * IndexOutOfBoundsException.
	 */
	public List<RecordShape> getListRecordShape(int numberPage){	
		return listRecordsInPages.get(numberPage);
	}
	public List<RepeatShape> getListRepeatShape(int numberPage){
		return listRepeatsInPages.get(numberPage);
	}
	public List<SpacingShape> getListSpacingShape(int numberPage){
		return listSpacingInPages.get(numberPage);
	}
	public List<LineShape> getListLineShape(int numberPage){
		return listLinesInPages.get(numberPage);
	}

}//class
