/*
 * A modal preview for a Pageable. show picks the owner type, init builds a scrolling page panel
 * with Previous, Next and Close buttons, and showPage moves the shared pageIndex and resizes the
 * panel. The panel's paintComponent reads pageIndex and draws that page through paintPage, so
 * every page change ends in a repaint rather than drawing directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a Pageable on screen, one at a time, at 72 pixels per inch.
 */
public class PrintPreviewDialog extends JDialog implements ActionListener {

    private Pageable document;

    private int pageIndex;

    private JPanel pagePanel;

    private JLabel pageLabel;

    private JButton previousButton, nextButton, closeButton;

    /**
     * JDialog takes a Frame or a Dialog as owner, so the owner is cast to whichever it is, and any
     * other container gives an ownerless dialog. The dialog is modal, so setVisible returns only
     * after it closes.
     */
    public static void show(Pageable document, Container owner) {
        PrintPreviewDialog dialog;
        if (owner instanceof Frame)
            dialog = new PrintPreviewDialog((Frame) owner, document);
        else if (owner instanceof Dialog)
            dialog = new PrintPreviewDialog((Dialog) owner, document);
        else
            dialog = new PrintPreviewDialog((Frame) null, document);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == previousButton)
            showPage(pageIndex - 1);
        else if (source == nextButton)
            showPage(pageIndex + 1);
        else if (source == closeButton)
            dispose();
    }

    /**
     * Paints one page on a white sheet the size of its page format. The printers behind a
     * pageable are shared, so the page's printable is fetched again for every paint.
     */
    private void paintPage(Graphics g, int index) {
        PageFormat format = document.getPageFormat(index);
        int width = (int) format.getWidth();
        int height = (int) format.getHeight();
        // A clipped copy keeps the page's drawing and colour changes off the panel's Graphics, and
        // it is disposed once the page is drawn.
        Graphics page = g.create(0, 0, width, height);
        page.setColor(Color.white);
        page.fillRect(0, 0, width, height);
        page.setColor(Color.black);
        try {
            document.getPrintable(index).print(page, format, index);
        }
        catch (PrinterException e) {
            e.printStackTrace();
        }
        page.dispose();
    }

    private void showPage(int index) {
        int count = document.getNumberOfPages();
        // Clamps into the pages: with 3 pages, 5 gives 2 and -1 gives 0. With no pages, min gives
        // -1 and max lifts it to 0, which paintComponent then skips.
        pageIndex = Math.max(0, Math.min(index, count - 1));
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < count - 1);
        // An empty document reads Page 0 of 0, with both buttons disabled.
        pageLabel.setText("Page " + (count == 0 ? 0 : pageIndex + 1) + " of " + count);
        if (count > 0) {
            PageFormat format = document.getPageFormat(pageIndex);
            // The panel takes the page's size so the scroll pane can scroll over larger pages.
            pagePanel.setPreferredSize(new Dimension((int) format.getWidth(), (int) format.getHeight()));
        }
        // Revalidate applies the new preferred size, and repaint draws the new page.
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    private PrintPreviewDialog(Frame owner, Pageable document) {
        super(owner, "Print Preview", true);
        init(document);
    }

    private PrintPreviewDialog(Dialog owner, Pageable document) {
        super(owner, "Print Preview", true);
        init(document);
    }

    private void init(Pageable document) {
        this.document = document;
        pagePanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Guards the empty document, where pageIndex 0 is not a page, so only the gray
                // background is shown.
                if (pageIndex < PrintPreviewDialog.this.document.getNumberOfPages())
                    paintPage(g, pageIndex);
            }
        };
        pagePanel.setBackground(Color.gray);
        JScrollPane scroller = new JScrollPane(pagePanel);
        scroller.setPreferredSize(new Dimension(660, 600));

        previousButton = new JButton("Previous");
        nextButton = new JButton("Next");
        closeButton = new JButton("Close");
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        closeButton.addActionListener(this);
        pageLabel = new JLabel();

        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttons.add(previousButton);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(nextButton);
        buttons.add(Box.createHorizontalStrut(12));
        buttons.add(pageLabel);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(closeButton);

        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        main.add(scroller, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Showing the first page before pack sets the label text and panel size that pack
        // measures.
        showPage(0);
        pack();
    }
}
