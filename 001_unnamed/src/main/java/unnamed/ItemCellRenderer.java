/*
 * Renders list entries as a small panel with a name line above three captions and three
 * right-aligned amounts. One shared instance holds two prebuilt panels, one captioned for
 * DateRange entries and one for all others, and sends each cell to one of them. The chosen panel
 * is refilled and recolored on every call and then returned itself, so Swing stamps the same
 * component for every row.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class ItemCellRenderer implements ListCellRenderer
{
   /**
    * Created eagerly, and the constructor is private, so getInstance is the only way to get a
    * renderer.
    */
   private static final ItemCellRenderer INSTANCE = new ItemCellRenderer();
   
   private ListCellRenderer plainRenderer;
   
   private ListCellRenderer specialRenderer;
   
   public static ItemCellRenderer getInstance() { return INSTANCE; }

	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
      // DateRange values get the credit-style captions. Both panels cast the value to Institution,
      // so every value rendered must be an Institution.
      if ( value instanceof DateRange )
      {
         return specialRenderer.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
      }
      return plainRenderer.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}

   private ItemCellRenderer()
   {
      plainRenderer = new ItemRenderPanel( false );
      specialRenderer = new ItemRenderPanel( true );
   }
   
   /**
    * Holds four value labels. Label 0 is the name on the top line, and labels 1 to 3 sit beside
    * the three captions.
    */
   class ItemRenderPanel extends JPanel implements ListCellRenderer
   {
      private JLabel[] captionLabels;
      private JLabel[] valueLabels;
      /**
       * The four nested panels, recolored together with this panel on each render.
       */
      private JPanel[] rows;
      
      public final ItemCellRenderer owner = ItemCellRenderer.this;
      
   	private final void setRowBackground( Color background )
   	{
   		setBackground( background );
   		int count = rows.length;
   		for ( int n = 0; n < count; n++ )
   		{
   			rows[ n ].setBackground( background );
   		}
   	}
   
   	private final void setRowColors( Color foreground, Color valueColor )
   	{
   		setForeground( foreground );
   		int count = captionLabels.length;
   		for ( int i = 0; i < count; i++ )
   		{
   			captionLabels[ i ].setForeground( foreground );
   		}
   		count = valueLabels.length;
   		for ( int i = 0; i < count; i++ )
   		{
   			valueLabels[ i ].setForeground( valueColor );
   		}
   	}
   
   	public Component getListCellRendererComponent( JList list, Object item,
   		int index, boolean isSelected, boolean cellHasFocus )
   	{
   		Institution account = (Institution) item;
   		valueLabels[ 0 ].setText( account.getName() );
   		Color background;
   		Color foreground;
   		Color valueColor;
   		// Selected rows take the list's selection colors with black amounts. Unselected rows use
   		// SwingUtils.GRAY for both captions and amounts.
   		if ( isSelected )
   		{
   			background = list.getSelectionBackground();
   			foreground = list.getSelectionForeground();
   			valueColor = Color.black;
   		}
   		else
   		{
   			background = list.getBackground();
   			foreground = SwingUtils.GRAY;
   			valueColor = SwingUtils.GRAY;
   		}
   		setRowBackground( background );
   		// Resetting every label color here also clears any red left on an amount label by the
   		// previous row.
   		setRowColors( foreground, valueColor );
   		setEnabled( list.isEnabled() );
   		setFont( list.getFont() );
   
   		Transaction[] items = account.getAllItems();
   		Amount[] values = new Amount[3];
         // A DateRange supplies its three bounds directly; otherwise the amounts are derived. For
         // example, a cleared balance of 100 and items summing to -30 give a current value of 70.
         if ( account instanceof DateRange )
         {
            DateRange interval = (DateRange)account;
            values[0] = interval.getLowerBound();
            values[1] = interval.getMiddle();
            values[2] = interval.getUpperBound();
            
         } else {
            values[ 0 ] = account.getClearedBalance();
            values[ 1 ] = TransactionUtil.sumAmounts( items );
            values[ 2 ] = values[ 0 ].add2( values[ 1 ] );
         }
   		int count = valueLabels.length;
   		// Label i shows values[i - 1] because label 0 holds the name, and a null value leaves the
   		// label blank.
   		for ( int i = 1; i < count; i++ )
   		{
   		   if ( values[ i - 1 ] == null )
   		   {
   		      valueLabels[ i ].setText( "" );
   		   } else {
   		      valueLabels[ i ].setText( CurrencyFormats.parenFormat.format( values[ i - 1 ] ) );
      			// Amounts below CheckConstants.nullValue are drawn in red, which overrides the
      			// value color set above for this render only.
      			if ( values[ i - 1 ].compareTo( CheckConstants.nullValue ) < 0 )
      			{
      				valueLabels[ i ].setForeground( Color.red );
      			}
   		   }
   		}
   		return this;
   	}

      public ItemRenderPanel(boolean special)
      {
         setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
         setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
         setAlignmentX( LEFT_ALIGNMENT );
         
         // The special flag only changes the caption text, and both variants share the layout
         // built below.
         if ( special ) {
           captionLabels = new JLabel[]
           {
             new JLabel( "Credit Line:" ), new JLabel( "Balance:" ), new JLabel( "Available Credit:" )
   	   };
         } else {
           captionLabels = new JLabel[]
         	{
      			new JLabel( "Cleared:" ), new JLabel( "Uncleared:" ), new JLabel( "Current:" )
      		};
         }
   		// Captions and amount labels use a plain version of the default label font, while the name
   		// label keeps the default font.
   		Font plainFont = captionLabels[ 0 ].getFont().deriveFont( Font.PLAIN );
   		int count = captionLabels.length;
   		for ( int i = 0; i < count; i++ )
   		{
   			JLabel label = captionLabels[ i ];
   			label.setFont( plainFont );
   		}
   
   		valueLabels = new JLabel[]
   		{
   			new JLabel(), new JLabel(), new JLabel(), new JLabel()
   		};
   		count = valueLabels.length;
   		for ( int i = 0; i < count; i++ )
   		{
   			JLabel label = valueLabels[ i ];
   			if ( i > 0 )
   			{
   				label.setFont( plainFont );
   				label.setHorizontalAlignment( SwingConstants.RIGHT );
   			}
   		}
   		
   		// Filled in as each panel is built below, in this order: name row, caption-and-value row,
   		// caption grid, value grid.
   		rows = new JPanel[] { null, null, null, null };
   				
   		JPanel row0 = rows[0] = SwingUtils.createHorizontalPanel( null );
   		row0.setAlignmentX( LEFT_ALIGNMENT );
   		
   		row0.add( valueLabels[0] );
   		row0.add( Box.createHorizontalGlue() );
   		
   		add( row0 );
   		add( Box.createVerticalStrut( 3 ) );
   		
   		JPanel row1 = rows[1] = SwingUtils.createHorizontalPanel( null );
   		row1.setAlignmentX( LEFT_ALIGNMENT );
   		row1.add( Box.createHorizontalStrut( 6 ) );
   
   		JPanel captionGrid = rows[2] = SwingUtils.createGridPanel( 0, 1, 0, 3, null );
   		captionGrid.add( captionLabels[ 0 ] );
   		captionGrid.add( captionLabels[ 1 ] );
   		captionGrid.add( captionLabels[ 2 ] );
   		
   		row1.add( captionGrid );
   		row1.add( Box.createHorizontalStrut( 6 ) );
   		row1.add( Box.createHorizontalGlue() );
   
   		JPanel valueGrid = rows[3] = SwingUtils.createGridPanel( 0, 1, 0, 3, null );
   		valueGrid.add( valueLabels[ 1 ] );
   		valueGrid.add( valueLabels[ 2 ] );
   		valueGrid.add( valueLabels[ 3 ] );
   		
   		row1.add( valueGrid );
   		row1.add( Box.createHorizontalStrut( 6 ) );
   		
   		add( row1 );
      }
   }
}
