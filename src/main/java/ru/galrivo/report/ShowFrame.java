/*
 * Builds and shows a fixed, borderless window. The window is a white panel with an etched border,
 * holding a 150 by 150 image on the left and three labels stacked in a column on the right. The
 * constructor lays everything out through initComponents, whose final pack() sizes the frame from
 * the preferred sizes, and only then positions it with SUtil.setCenter. The labels and image have
 * no listeners, so the window only displays. Closing it ends the whole application because of
 * EXIT_ON_CLOSE, and main creates and shows it on the Swing event thread.
 */
package ru.galrivo.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.GroupLayout;

import ru.galrivo.util.ImagePanel;
import ru.galrivo.util.SUtil;

public class ShowFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;

    private ImagePanel imagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;

    public ShowFrame() {
        initComponents();
        // Runs after initComponents so that the frame already has its packed size when it is
        // positioned.
        SUtil.setCenter(this);
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        imagePanel1 = new ru.galrivo.util.ImagePanel("/ru/galrivo/report/image/report_show.png", 100, 100);

        // EXIT_ON_CLOSE terminates the JVM when this window closes, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setUndecorated(true);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder(new java.awt.Color(0, 0, 204), new java.awt.Color(0, 204, 204)));
        // pack() takes this 500 by 350 preferred size for the panel, so the children must fit
        // inside it or GridBagLayout falls back to squeezing them.
        jPanel1.setPreferredSize(new Dimension(500, 350));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Font style 3 is Font.BOLD combined with Font.ITALIC.
        jLabel1.setFont(new java.awt.Font("Tahoma", 3, 24)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 0, 102));
        // Wrapping the text in html lets the label break it over several lines inside its fixed
        // 250 by 100 size instead of clipping it on one line.
        jLabel1.setText("<html>\u041a\u043e\u043d\u0441\u0442\u0440\u0443\u043a\u0442\u043e\u0440 \u043e\u0442\u0447\u0435\u0442\u043e\u0432</html>");
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel1.setMinimumSize(new java.awt.Dimension(250, 100));
        jLabel1.setPreferredSize(new java.awt.Dimension(250, 100));
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The NORTHWEST anchor with a 20-pixel top inset pins the title to the top-left of column
        // 1, beside the image in column 0.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 11, 11, 11);
        jPanel1.add(jLabel1, gridBagConstraints);
        jLabel3.setForeground(new java.awt.Color(102, 0, 51));
        jLabel3.setText("_______________________________");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        // Row 1 of the grid is empty, so the 80-pixel top inset alone pushes this underline rule
        // down below the title.
        gridBagConstraints.insets = new java.awt.Insets(80, 10, 0, 10);
        jPanel1.add(jLabel3, gridBagConstraints);
        jLabel4.setFont(new java.awt.Font("Tahoma", 3, 14)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(0, 102, 102));
        jLabel4.setText("\u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0430...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // The SOUTHEAST anchor puts this smaller label at the bottom right of column 1, under the
        // rule.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 25, 10, 25);
        jPanel1.add(jLabel4, gridBagConstraints);
        imagePanel1.setBackground(new java.awt.Color(255, 255, 255));
        imagePanel1.setPreferredSize(new Dimension(150, 150));
        // A single 0..150..MAX gap on each axis gives the childless image panel a preferred size
        // of 150 both ways, matching setPreferredSize.
        GroupLayout imagePanel1Layout = new javax.swing.GroupLayout(imagePanel1);
        imagePanel1.setLayout(imagePanel1Layout);
        imagePanel1Layout.setHorizontalGroup(imagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 150, Short.MAX_VALUE)
        );
        imagePanel1Layout.setVerticalGroup(imagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 150, Short.MAX_VALUE)
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // With default constraints the image is centred in cell (0,0), to the left of the title.
        jPanel1.add(imagePanel1, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The bordered panel is the only child of the content pane's GridBagLayout, anchored to
        // its top-left.
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    public static void main(String args[]) {
        // Swing components are created and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ShowFrame().setVisible(true);
            }
        });
    }

}
