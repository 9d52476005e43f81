/*
 * Copies a screenshot of the frame onto the system clipboard: start() captures the screen
 * rectangle under the frame with Robot and wraps it in ImageSelection, a Transferable that offers
 * the picture only as DataFlavor.imageFlavor.
 */
package ru.galrivo.util;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Takes a picture of the frame as it is on the screen and puts it on the system clipboard.
 */
public class ClipboardScreen {

    private final JFrame frame;

    public ClipboardScreen(JFrame frame) {
        this.frame = frame;
    }

    public void start() {
        try {
            // The capture is taken from the screen, not painted from the component, so anything
            // lying over the frame is captured too.
            Rectangle bounds = frame.getBounds();
            BufferedImage image = new Robot().createScreenCapture(bounds);
            // With a null owner nobody is told when another program later replaces the clipboard
            // contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(image), null);
        } catch (AWTException ex) {
            // Robot's constructor throws AWTException when the platform does not allow low-level
            // input control; the capture is then skipped.
            Logger.getLogger(ClipboardScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    class ImageSelection implements Transferable {

        private final Image image;

        ImageSelection(Image image) {
            this.image = image;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{DataFlavor.imageFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Any other flavour is refused with the exception the Transferable contract requires.
            if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }
}
