/*
 * Static shortcuts that hand frame and dialog creation to JFrameFactory and JDialogFactory in the
 * gui package.
 */
package unnamed;

import gui.JDialogFactory;
import gui.JFrameFactory;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class WindowFactory {

    public static JFrame newFrame() {
        return JFrameFactory.createFrame();
    }

    public static JDialog newDialog() {
        return JDialogFactory.createDialog();
    }

}
