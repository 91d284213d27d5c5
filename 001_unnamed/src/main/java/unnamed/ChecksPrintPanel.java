/*
 * Lets the user pick checks of one account and then preview or print them. setAccount moves the
 * observer registration to the account, runs the account's items through filter.merge into
 * allTransactions, and runs those through sorter.merge into visibleTransactions. It then refreshes
 * the table and restores the account's saved layout. actionPerformed serves every control: the
 * Show combo and the all and none boxes choose the displayed array and the selection in the
 * SelectionColumn. Preview and Print hand the selected checks and the chosen layout to the shared
 * PrintUtil pageable. update reloads the panel when a change concerns the current account.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ChecksPrintPanel extends JPanel implements ActionListener, Observer
{
    /**
     * The account shown and observed; setAccount moves the observer registration whenever this
     * changes.
     */
    private Institution account;
    private Transaction[] allTransactions;
    /**
     * Index 0 of the Show combo displays this array; index 1 displays allTransactions.
     */
    private Transaction[] visibleTransactions;
    private RowFilter sorter;
    /**
     * Both are built at the end of the constructor with fixed arguments and are only read
     * afterwards.
     */
    private RowFilter filter;
    
    private EntryTable transactionTable;
    private SelectionColumn transactionModel;
    private JButton previewButton;
    private JButton printButton;
    private JButton setupButton;
    private JComboBox filterCombo;
    private JComboBox typeCombo;
    private JCheckBox allCheckBox;
    private JCheckBox noneCheckBox;

    /**
     * The argument must be non-null, because it is registered and read without a check. Passing
     * the current account again, as update does, keeps the registration and only rebuilds the
     * arrays and the view.
     */
    public void setAccount( Institution account )
    {
        if ( this.account != account )
        {
            if ( this.account != null )
            {
                this.account.removeObserver(this);
            }
            account.addObserver(this);
        }
        this.account = account;
        this.allTransactions = (Transaction[]) filter.merge(
            account.getAllItems(), Transaction.NO_TRANSACTIONS
        );
        this.visibleTransactions = (Transaction[]) sorter.merge(
            this.allTransactions, Transaction.NO_TRANSACTIONS
        );
        // Selecting index 0 fires the combo's own action event. Otherwise an event is synthesized
        // so the table picks up the new arrays. The shared selection is emptied first, so it holds
        // no checks of another account, nor ones printed since.
        transactionModel.clearSelection();
        if ( filterCombo.getSelectedIndex() < 0 ) filterCombo.setSelectedIndex( 0 );
        else actionPerformed( new ActionEvent( filterCombo, ActionEvent.ACTION_PERFORMED, filterCombo.getActionCommand() ) );
        // Layouts are stored per account order value, which is the same key the print branch uses
        // to save the chosen layout.
        ListEntry layout = PrintingPreferences.getInstance().getLayoutAt( account.getOrder() );
        typeCombo.setSelectedItem( layout );
    }
    
    public void actionPerformed( ActionEvent evt )
    {
        Object source = evt.getSource();
        if ( source == filterCombo )
        {
            // Changing the Show choice resets the selection: index 0 checks every row shown and
            // index 1 checks none. With 3 visible and 5 listed checks, switching to index 1 shows
            // 5 rows with none selected.
            if ( filterCombo.getSelectedIndex() == 0 )
            {
                transactionTable.setEntries( visibleTransactions );
                transactionModel.addAll( visibleTransactions );
            }
            else
            {
                transactionTable.setEntries( allTransactions );
                transactionModel.clearSelection();
            }
        }
        else if ( source == allCheckBox )
        {
            // The box is forced back on so it acts like a button; it selects every row of
            // whichever array is shown.
            allCheckBox.setSelected( true );
            if ( filterCombo.getSelectedIndex() == 0 )
            {
                transactionTable.setEntries( visibleTransactions );
                transactionModel.addAll( visibleTransactions );
            }
            else
            {
                transactionTable.setEntries( allTransactions );
                transactionModel.addAll( allTransactions );
            }
        }
        else if ( source == noneCheckBox )
        {
            // Forced back off for the same reason; it empties the selection but keeps the shown
            // array.
            noneCheckBox.setSelected( false );
            if ( filterCombo.getSelectedIndex() == 0 )
            {
                transactionTable.setEntries( visibleTransactions );
                transactionModel.clearSelection();
            }
            else
            {
                transactionTable.setEntries( allTransactions );
                transactionModel.clearSelection();
            }
        }
        else if ( source == setupButton )
        {
            PrintSetupDialog.showDialog( this );
        }
        else
        {
            // The selected checks are read once, so the pageable, the flag update and the save all
            // work on the same array.
            Transaction[] transactions = transactionModel.getSelected();
            if ( ( source == previewButton ) || ( source == printButton ) )
            {
                // Preview and Print both go through this shared pageable, so what is previewed is
                // what the next print sends.
                PrintUtil.pageable.setChecks(
                    transactions, (ListEntry) typeCombo.getSelectedItem(),
                    this.account.getOrder()
                );
                if ( source == previewButton )
                {
                    PrintPreviewDialog.show( PrintUtil.pageable, getTopLevelAncestor() );
                }
                else if ( source == printButton )
                {
                    try
                    {
                        PrintUtil.printerJob.setPageable( PrintUtil.pageable );
                        boolean okay = PrintUtil.printerJob.printDialog();
                        // A cancelled print dialog returns false and leaves flags, layout and
                        // account untouched.
                        if ( okay )
                        {
                            PrintUtil.printerJob.print();
                            // Mark every printed check as printed
                            for ( int i = 0, len = transactions.length; i < len; i++ )
                            {
                                StatementPresenter p = (StatementPresenter) transactions[i];
                                // Sets bit 1 and keeps the other bits: flags 4 become 5, and odd
                                // flags stay unchanged.
                                p.setFlags( p.getFlags() | 1 );
                            }
                            PrintingPreferences.getInstance().setLayout(
                                this.account.getOrder(), (ListEntry) typeCombo.getSelectedItem()
                            );
                            // Each check is then saved through the account's update (as the register
                            // does), after the layout is kept, since the update reloads this panel.
                            for ( int i = 0; i < transactions.length; i++ ) this.account.isVisible( transactions[i] );
                        }
                    }
                    catch ( PrinterException e )
                    {
                        // A PrinterException from print() skips the flag loop and the save, so a
                        // failed job marks no check as printed.
                        JOptionPane.showMessageDialog(
                            this,
                            "There was a printing error, please check your printer and try again.",
                            "Printer Error",
                            JOptionPane.WARNING_MESSAGE
                        );
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only an ObservableValue holding the current account triggers a reload; other notifications,
     * and a panel with no account, are ignored.
     */
    public void update( Observable o, Object arg )
    {
        if ( ( o instanceof ObservableValue ) && ( ( (ObservableValue) o ).getValue() == this.account ) && ( this.account != null ) )
        {
            setAccount( this.account );
        }
    }

    /**
     * Builds the select boxes and the Show combo at the top, the check table in the centre, and
     * the layout, setup, preview and print controls at the bottom. The two filters are created
     * last.
     */
    public ChecksPrintPanel()
    {
        super();
        setLayout( new BorderLayout() );
        
        final JPanel topPanel = SwingUtils.createHorizontalPanel( BorderFactory.createEmptyBorder( 0, 0, 6, 0 ) );
        JPanel displayPanel = SwingUtils.createHorizontalPanel( null );
        displayPanel.add( new JLabel( "Select: " ) );
        allCheckBox = new JCheckBox( "all" );
        allCheckBox.addActionListener( this );
        allCheckBox.setSelected( true );
        displayPanel.add( allCheckBox );
        noneCheckBox = new JCheckBox( "none" );
        noneCheckBox.addActionListener( this );
        noneCheckBox.setSelected( false );
        displayPanel.add( noneCheckBox );
        topPanel.add( displayPanel );
        topPanel.add( Box.createHorizontalStrut( 12 ) );
        // The order matters: actionPerformed ties index 0 to visibleTransactions.
        String[] list = new String[] { "Only Unprinted Checks", "All Uncleared Checks" };
        filterCombo = new JComboBox( list );
        filterCombo.addActionListener( this );
        topPanel.add( new JLabel( "Show:" ) );
        topPanel.add( Box.createHorizontalStrut( 6 ) );
        topPanel.add( filterCombo );
        add( topPanel, BorderLayout.NORTH );        
        
        // The same object serves as the table's first column and as the selection store read when
        // printing.
        transactionModel = SelectionColumn.getInstance();
        TableColumnSpec[] specs = new TableColumnSpec[] {
            transactionModel, EventColumn.getMadeColumn(),
            NumberColumn2.getInstance(), DescriptionColumn.getInstance(),
            DebitCreditColumn.getDebit()
        };
        // Starts empty; rows appear only once setAccount runs.
        this.transactionTable = new EntryTable( Transaction.NO_TRANSACTIONS, specs );
        this.transactionTable.setPreferredSize( new Dimension( 400, 300 ) );
        add( this.transactionTable, BorderLayout.CENTER );

        
        final JPanel buttonPanel = SwingUtils.createHorizontalPanel( BorderFactory.createEmptyBorder( 12, 0, 0, 0 ) );
        PrintLayoutListModel m = new PrintLayoutListModel( Application.getInstance().getBudget().getValidator() );
        typeCombo = new JComboBox( m );
        // Needs at least one entry in the layout list model, otherwise selecting index 0 throws
        // IllegalArgumentException.
        typeCombo.setSelectedIndex( 0 );
        buttonPanel.add( new JLabel( "Type:" ) );
        buttonPanel.add( Box.createHorizontalStrut( 3 ) );
        buttonPanel.add( typeCombo );
        buttonPanel.add( Box.createHorizontalStrut( 6 ) );
        setupButton = new JButton( "Setup" );
        setupButton.addActionListener( this );
        buttonPanel.add( setupButton );
        buttonPanel.add( Box.createHorizontalStrut( 6 ) );
        buttonPanel.add( Box.createHorizontalGlue() );
        previewButton = new JButton( "Preview" );
        printButton = new JButton( "Print" );
        SwingUtils.addButtons(
            buttonPanel, new JButton[] { this.previewButton, this.printButton }, 6, this, true
        );
        add( buttonPanel, BorderLayout.SOUTH );
        
        this.sorter = new StatusFilter( 1, false );
        this.filter = new TransactionTypeFilter( TransactionType2.CHECK, true );
    }

}
