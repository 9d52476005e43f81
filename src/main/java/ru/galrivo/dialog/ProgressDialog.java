package ru.galrivo.dialog;

import java.awt.Window;

/**
 * Диалог с прогресс-баром. Предназначен для отображения прогресса какого либо действия.
 */
public class ProgressDialog extends javax.swing.JDialog {
    
    /**
     * Счетчик шагов
     */
    private int step = 0;
    
    /**
     * Отметка - нажата ли кнопка отмены
     */
    private volatile boolean stop = false;
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JProgressBar bar;
    private javax.swing.JButton btnCancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblTitle;
    // End of variables declaration
    
    /**
     * Создает экземпляр класса и задает модальное поведение
     */
    public ProgressDialog(Window parent) {
        // Modal, so setVisible(true) blocks the caller. The work being tracked has to run on
        // another thread to advance the bar.
        super(parent, ModalityType.DOCUMENT_MODAL);
        initComponents();
        setLocationRelativeTo(parent);
    }
    
    /**
     * Метод - возможность нажимать на "отмена" во время выполнения
     * @param val
     */
    public void setEnableBtnCancel(boolean val){
        
        btnCancel.setEnabled(val);
    }
    
    /**
     * метод - задает максимальное значение на прогресс-баре
     * сбрасывает информацию о счетчике
     * @param maxValue 
     */
    public void setMax(int maxValue){
        
        bar.setMaximum(maxValue);
        // The step counter is reset so that next() starts again from 0.
        step = 0;
    }
    
    /**
     * Метод - переход на следующий шаг - внутренний счетчик
     */
    public void next(){
        
        // The current value is shown before incrementing. The first call shows 0, so with
        // setMax(10) eleven calls are needed to show 10.
        bar.setValue(step);
        step++;
    }
    
    /**
     * метод - переход на следующий шаг - внешний 
     * @param val счетчик. нужен, если текущее значение будет считаться внешней программой
     */
    public void next(final int val){
        
        // The internal counter is not changed, so a later next() continues from its own count.
        // Set on the event thread, since the counting runs on another one.
        java.awt.EventQueue.invokeLater(() -> bar.setValue(val));
    }
    
    /**
     * метод - проверить была ли нажата кнопка отмена
     * @return boolean
     */
    public boolean isStop(){
        
        // Once set, this stays true for the life of the instance, since nothing in the class
        // clears it.
        return stop;
    }
    
    /**
     * метод устанавливает текст ярлыка над прогрессбаром, 
     * используется для обновления в связи с изменением состояния различных этапов
     * @param txt 
     */
    public void setLabel(String txt){
        
        lblTitle.setText(txt);
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        bar = new javax.swing.JProgressBar();
        lblTitle = new javax.swing.JLabel();
        btnCancel = new javax.swing.JButton();

        // The close box does nothing. Only the calling code can hide or dispose this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(475, 125));
        setPreferredSize(new java.awt.Dimension(475, 125));
        setResizable(false);

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.add(bar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 35, 450, -1));

        lblTitle.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblTitle.setText("Ожидайте окончания операции");
        jPanel1.add(lblTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 210, 20));

        btnCancel.setText("Отменить");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel1.add(btnCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 60, 160, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }                       

    /**
     * Only the flag is set. The running task keeps going until it checks isStop().
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {                                          
        
        // если нажали на "отмена" то устанавливаем соответственный флаг в true
        stop = true;
    }                                         
                  
    
}
