package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Draws an animated ring of gray segments.
 */
public class SpinnerPanel
    extends JPanel
    implements ComponentListener
{

    /** shapes of the ring's segments */
    private Shape[]	shapes;

    /** number of rays/segments to draw in a full circle */
    private int		count=				10;

    /** various fade-out colors used to show quasi-circular motion */
    private Color[]	trailColors=		new	Color[	3	];
    
    /** location to paint the next mark at. */
    private	int		position;
    
    /** delay between frames (in milliseconds) */
    private	int		delay;
    
    /**
     * Set to stop the animation thread.
     */
    private	volatile	boolean	stopped;
    
    /**
     * @param g graphics context used for drawing
     * 
     * @see Component#paint( Graphics )
     */
    public	void	paint(	Graphics	g	)
    {
        super.paint(	g	);
        
        Graphics2D	g2=	(	Graphics2D	)	g;

        // turn on render hints to improve appearance
        g2.setRenderingHint(	RenderingHints.KEY_RENDERING,	RenderingHints.VALUE_RENDER_QUALITY	);
        g2.setRenderingHint(	RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON	);
        drawRing(	g2	);
    }

    /**
     * Draws the ring segments, filling the current one and its trail.
     */
    private	final void	drawRing(	Graphics2D	g	)
    {
        // can't draw while shapes arent setup...
        if(	shapes	==	null	)
        {
            // shapes stays null until start or a component event calls buildShapes.
            return;
        }

        // draw actual segmentation characters
        for(	int	offset=	0;	offset	<		count;	offset++	)
        {
            Shape	s=	shapes[	offset	];
            int		trailOffset=	offset	-	position;
            
            // Fills the segment at position and the two before it. After stop, position is -1, so
            // trailOffset is at least 1 everywhere and only gray outlines are drawn.
            if(	trailOffset	<=	0	&&	trailOffset	>	-	3	)
            {
                // trailColors[0], the most opaque, goes to the current segment.
                g.setColor(	trailColors	[Math.abs(trailOffset)	] );
                g.fill(	s	);
            }
            g.setColor(	Color.gray	);
            g.draw(	s	);	// gray rays
        }
    }

    /**
     * Calculates shapes used to draw the animation ring.
     */
    private	final void	buildShapes(	)
    {
        shapes= new Shape[	count	];

        // base calculations on size of container...
        double center1=	((double)	getWidth(	))	/	2;
        double center2=	((double)	getHeight(	))	/	2;

        // For a 200x100 panel the center is (100, 50) and shapeSize is 50 * 0.25 = 12.5. The width
        // is then 3.125 and each segment starts 8.75 pixels right of center. Ten segments are 36
        // degrees apart.
        double	shapeSize=	Math.min(	center1,center2	)	*	.25;
        double	shapeWidth=	shapeSize	/	4;
        double	radian=		Math.PI			*	2.0	/	(double)	count;

        // reuse to rotate second shape
        RoundRectangle2D.Double	r2d=	new	RoundRectangle2D.Double(	center1	+	(shapeSize	*	.7),
        																center2	- (shapeWidth	/	2),
        																shapeSize,
        																shapeWidth,
        																shapeWidth,
        																shapeWidth	);

        // tranforms used to place each segment around the center
        AffineTransform	at=	new	AffineTransform(	);

        // generate rotated shapes
        for(	int	angle=	0;	angle	<	count;	angle++	)
        {
            // Rotating around the panel center makes each segment point outward like a clock hand.
            at.setToRotation(		(	angle	*	radian)	,center1,center2	);
            shapes[	angle ]=	at.createTransformedShape(	r2d		);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see ComponentListener#componentResized(ComponentEvent)
     */
    public	void	componentResized(	ComponentEvent	e	)
    {
        buildShapes(	);
        repaint(		);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ComponentListener#componentMoved(ComponentEvent)
     */
    public	void	componentMoved(	ComponentEvent	e	)
    {
        // Moves also rebuild, though the shapes depend only on width and height.
        buildShapes(	);
        repaint(		);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ComponentListener#componentShown(ComponentEvent)
     */
    public	void	componentShown(	ComponentEvent	e	)
    {
        buildShapes(	);
        repaint(		);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see ComponentListener#componentHidden(ComponentEvent)
     */
    public	void	componentHidden(ComponentEvent	e	) {}
    
    /**
     * Starts a thread that animates the ring until stop() is called.
     */
    public	void	start(	)
    {
    	// Shapes are built here too, because the panel may start before any component event. Each
    	// call starts a new thread.
    	buildShapes(	);
    	position= 0;
    	repaint(	);
    	
    	stopped=	false;
    	
    	new	Thread( new Runnable()
    	{
    		public	final void	run(	)
    		{
    			while(	!stopped	)
    			{
    				// Advances to 1 before the first sleep, then cycles through 0 to count - 1. At
    				// 100 ms per step, a 10-segment ring turns once per second.
    				synchronized(	SpinnerPanel.this	)
    				{
    					if(	!stopped	)
    					{
    						position=	++position	%	count;
    					}
    				}
    				
    				try
    				{
    					Thread.sleep(	delay	);
    				}	catch(	InterruptedException e	)
    				{
    					// An interrupt only cuts the sleep short; only stopped ends the loop.
    					e.printStackTrace(	);
    				}
    				// repaint is called from this background thread, and Swing queues the actual
    				// paint on the event thread.
    				repaint(	);
    			}
    		}
    	}	).start(		);
    }
    
    /**
     * requests spinner thread to die!
     */
    public	void	stop(	)
    {
    	// The thread notices the flag at its next loop check, after finishing its current sleep
    	// and repaint.
    	synchronized(	this	)
    	{
    		stopped=	true;
    		position=	-	1;
    	}
    }

/**
 * Builds the trailing colors and listens for size changes.
 */
public	SpinnerPanel(	)
{
    int		rBase=	SwingUtils.ORANGE_TINT.getRed(	);
    int 	gBase=	SwingUtils.ORANGE_TINT.getGreen();
    int		bBase=	SwingUtils.ORANGE_TINT.getBlue(	);

    // build trailing colors used for animation
    for(	int	factor=		(	trailColors	.length	-	1	);	factor	>=	0;	factor--	)
    {
    	// Alpha is 230 - factor * 80, giving 230, 150 and 70 for factors 0, 1 and 2.
    	trailColors	[factor	]=				new Color(	rBase,
    				gBase,
    				bBase,
    				230	-	(	factor	*	80	)	);
    }
    
    // Listens to itself, so shapes are rebuilt whenever the panel is resized, moved or shown.
    addComponentListener(		this		);
    
    position=		-	1;
    delay=			100;
    stopped=		false;
}

}
