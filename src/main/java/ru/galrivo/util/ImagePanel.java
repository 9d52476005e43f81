package ru.galrivo.util;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that draws one image. Built without a path it scales the image given to setImage to the
 * panel's size; built with a path it draws that image at the given width and height. The path is
 * looked up on the classpath first and then as a file; an image that is not found draws nothing.
 */
public class ImagePanel extends JPanel {

    private Image image;
    private int imageWidth = -1;
    private int imageHeight = -1;

    public ImagePanel() {
        super();
    }

    public ImagePanel(String path, int width, int height) {
        super();
        this.imageWidth = width;
        this.imageHeight = height;
        URL url = getClass().getResource(path);
        if (url != null) {
            image = new ImageIcon(url).getImage();
        } else if (new File(path).isFile()) {
            image = new ImageIcon(path).getImage();
        }
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) return;
        // Without a size of its own the image fills the panel.
        int w = imageWidth < 0 ? getWidth() : imageWidth;
        int h = imageHeight < 0 ? getHeight() : imageHeight;
        g.drawImage(image, 0, 0, w, h, this);
    }
}
