package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Provides functions used by the different concrete summary classes.
 */
public abstract class SummaryPanel
    extends JPanel
    implements Observer
{

    /*
     * UI components
     */
    public Institution selection;
    public JLabel titleLabel;
    public JPanel leftPanel;
    public JPanel rightPanel;

    /**
     * Creates visible panels used to display the summary.
     */
    public void initLayout()
    {
        // Stacks the title row, a 6-pixel gap and the value row from top to bottom.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel titleRow = SwingUtils.createHorizontalPanel(null);
        {
            titleLabel = new JLabel();
            titleRow.add(titleLabel);
            titleRow.add(Box.createHorizontalGlue());
        }
        this.add(titleRow);
        this.add(Box.createVerticalStrut(6));

        JPanel valueRow = SwingUtils.createHorizontalPanel(null);
        {
            leftPanel = SwingUtils.createGridPanel(0, 1, 6, 6, null);
            rightPanel = SwingUtils.createGridPanel(0, 1, 6, 6, null);

            valueRow.add(Box.createHorizontalStrut(6));
            valueRow.add(leftPanel);
            // The glue pushes the value column to the right edge, away from the titles.
            valueRow.add(Box.createHorizontalGlue());
            valueRow.add(rightPanel);
        }
        this.add(valueRow);
    }

    /**
     * Populates panels with supplied titles and value labels.
     * 
     * @param titles texts used to describe the value of summary rows
     * @param values array of values that are shown on right-side of the
     *            summary.
     */
    public void addRows( String[] titles, JLabel[] values )
    {
        // Derived from the title label, so summary rows share its font family and size without a
        // bold style.
        Font normalFont = titleLabel.getFont().deriveFont(Font.PLAIN);
        JLabel[] titleCells = new JLabel[titles.length];

        // values must have at least as many entries as titles. The supplied value labels are added
        // and restyled themselves, not copied.
        for (int row = 0, length = titles.length; row < length; row++)
        {
            JLabel titleCell = new JLabel(titles[row]);
            titleCells[row] = titleCell;
            leftPanel.add(titleCell);

            JLabel valueCell = values[row];
            valueCell.setHorizontalAlignment(SwingConstants.RIGHT);
            rightPanel.add(valueCell);

            // the last row keeps the title font
            if (row < (length - 1))
            {
                titleCell.setFont(normalFont);
                valueCell.setFont(normalFont);
            }
        }
    }

    /**
     * Converts Amount value to string and shows it; negative values are red.
     * 
     * @param label JLabel object
     * @param computedValue Amount value
     * 
     * @see ValueFormatter
     */
    public void showAmount( JLabel label, Amount computedValue )
    {
        // A null amount shows "--" and keeps whatever colour the label already had.
        if (computedValue == null)
        {
            label.setText("--");
            return;
        }

        label.setText(CurrencyFormats.parenFormat.format(computedValue));

        // Only amounts below CheckConstants.nullValue turn red. Others are reset to black, so a
        // reused label recovers when its value later becomes non-negative.
        if (computedValue.compareTo(CheckConstants.nullValue) < 0)
        {
            label.setForeground(Color.red);
        }
        else
        {
            label.setForeground(Color.black);
        }

    }

    /**
     * Converts date value to string and shows it. "--" is shown when the
     * date value is null.
     * 
     * @param label JLabel component
     * @param date source date value
     */
    public void showDate( JLabel label, DateKey date )
    {
        if (date == null)
        {
            label.setText("--");
            return;
        }

        label.setText(CurrencyFormats.primaryFormat.format(date));
    }

    /**
     * Refreshes the panel when an {@link EventType} is received.
     */
    public void update( Observable source, Object changes )
    {
        // Only EventType payloads trigger a refresh; other notifications are ignored.
        if (changes instanceof EventType)
        {
            this.refresh();
        }
    }

    /**
     * Load data and populate visible panels.
     */
    public abstract void loadData();

    /**
     * Updates the shown values.
     */
    public abstract void refresh();

    /**
     * Sets summary panel to behave as an observer of the supplied institution.
     * 
     * @param source institution component
     */
    public void bind( Institution source )
    {
        // Detaches from whatever institution is held in selection before attaching to the new
        // source.
        if (selection != null)
        {
            selection.removeObserver(this);
        }
        selection = source;
        // A null source only detaches; the title text is left as it was.
        if (source != null)
        {
            source.addObserver(this);
            this.titleLabel.setText(source.getName());
        }
    }

    /**
     * Builds the layout and loads data.
     */
    public SummaryPanel()
    {
        super();
        // The layout must exist before loadData fills it. loadData runs inside this constructor,
        // before subclass field initializers, so subclass fields still hold their defaults there.
        this.initLayout();
        this.loadData();
    }

}
