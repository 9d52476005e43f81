/*
 * Holds an image with its fixed placement and a separate offset. setDisplacement replaces the
 * offset instead of adding to it, and drawImage truncates the offset to int before adding it to x
 * and y, so an offset of 2.7 moves the image by 2 pixels.
 */
package ru.galrivo.report.preview;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class ImageContainer {

    private final BufferedImage bufferedImage;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private double dx;
    private double dy;

    ImageContainer(BufferedImage bufferedImage, int x, int y, int width, int height) {
        dx = 0;
        dy = 0;
        this.bufferedImage = bufferedImage;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void drawImage(Graphics2D g2) {
        g2.drawImage(bufferedImage, x + (int) dx, y + (int) dy, width, height, null);
    }

    public void setDisplacement(Double dx, Double dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
