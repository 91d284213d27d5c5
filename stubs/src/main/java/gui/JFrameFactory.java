package gui;

import javax.swing.JFrame;

/**
 * Stand-in for the third-party window-factory helper of package gui, which no package registry
 * serves: hands out plain Swing frames.
 */
public class JFrameFactory {

    public static JFrame createFrame() {
        return new JFrame();
    }
}
