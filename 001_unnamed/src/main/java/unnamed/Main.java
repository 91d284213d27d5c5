package unnamed;

import javax.swing.SwingUtilities;

/**
 * The program's start, the main-class of its JNLP descriptor: sets up the
 * ciphers and HTTPS off the Swing thread, then opens the login window.
 */
public class Main {

    public static void main(String[] args) {
        Thread crypto = new Thread("Crypto") {
            public void run() {
                try {
                    UserStore.getInstance().initCrypto();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PageFetcher.getInstance().setRandom(CheckConstants.getSecureRandom());
            }
        };
        crypto.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LoginFrame.showFrame();
            }
        });
    }
}
