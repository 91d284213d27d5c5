package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UrlInputPanel extends JPanel implements ActionListener {
    public JTextField urlField;
    public JButton pasteButton;

    /**
     * Only the panel and the text field are switched; pasteButton keeps its own state.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        urlField.setEnabled(enabled);
    }

    public UrlInputPanel() {
        setLayout(new BorderLayout());

        urlField = new JTextField();

        ImageIcon pasteIcon = new ImageIcon(
                getClass().getClassLoader().getResource("images/paste_edit.gif"));
        pasteButton = new JButton(pasteIcon);
        pasteButton.setMargin(new Insets(1, 1, 1, 1));
        pasteButton.addActionListener(this);

        add(urlField, BorderLayout.CENTER);
        add(pasteButton, BorderLayout.EAST);

        PageFetcher.getInstance();
    }

    public void setUrl(URL value) {
        if (value == null) {
            urlField.setText("");
        }
        else {
            urlField.setText(value.toString());
        }
    }

    public URL getUrl() {
        try {
            String addr = urlField.getText().trim();

            if (addr.length() == 0) {
                throw new MalformedURLException("URL should not be empty");
            }

            if (addr.indexOf("://") < 0) {
                addr = new StringBuffer("http://")
                                .append(addr)
                                .toString();
            }

            return new URL(addr);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the whole field with the clipboard text. An empty clipboard, non-text contents or a
     * read failure prints a trace and leaves the field unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = getToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(this);

        try {
            Object pasteText = contents.getTransferData(DataFlavor.stringFlavor);

            if (pasteText != null) {
                urlField.setText(pasteText.toString());
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
