/*
 * Shows one picture from a grid of images loaded from the applet's code base, and lets the user
 * drag the mouse to step through the grid. init reads the grid size, start cell and wrap setting
 * from applet parameters, then blocks until each image has loaded. paint draws the current cell
 * through an off-screen buffer. Mouse events change the shared column and row fields and request a
 * repaint. Columns can wrap around when enabled, but rows always stop at the edges.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ObjectViewer extends Applet
{
    /**
     * Indexed as [row][column], with Y rows and X columns.
     */
    Image cell[][]; 
    Image currentImg, tempImg;
    boolean error = false;
    MediaTracker tracker;
    /**
     * column and row are zero-based indexes of the shown cell; pushX and pushY hold the last mouse
     * position that was used.
     */
    int column, row, pushX, pushY, dragX, dragY, difX, difY;
    int iwidth, iheight;
    Image imgOffScreen;
    Graphics gOffScreen;
    String source, type, cols, rows, startCol, startRow;
	String cir; 
    int X, Y, startX, startY;
	/**
	 * circle is 1 when column wrapping is on and 0 otherwise.
	 */
	int circle;

    // To start up the object viewer
    public void init()
    {
        getGraphics(); 
        setBackground(Color.white); 
        source = getParameter("SOURCE");
        type = getParameter("TYPE");
		cols = getParameter("COLUMNS");
        if (cols==null) cols = "1";
        rows = getParameter("ROWS");
        if (rows==null) rows = "1";
		startCol = getParameter("StartColumn");
		if (startCol==null) startCol = "1";
		startRow = getParameter("StartRow");
		if (startRow==null) startRow = "1";
		cir = getParameter("GoRound");
		if (cir==null) cir = "0";

		// A non-numeric parameter makes parseInt throw NumberFormatException, and init stops
		// there.
		X = Integer.parseInt(cols);
		Y = Integer.parseInt(rows);
        startX = Integer.parseInt(startCol);       
		startY = Integer.parseInt(startRow);
        circle = Integer.parseInt(cir);
		// Any GoRound value other than 0 or 1 falls back to 0, meaning no wrap.
		if (circle>1 || circle<0) circle = 0;

        // The parameters are one-based, so StartColumn 3 gives column 2; out-of-range start values
        // are corrected on the first paint.
        column = startX-1; 
        row = startY-1;

        cell = new Image[Y][X];

		for(int i=0; i<Y; i++){
		     for(int j=0; j<X; j++) cell[i][j] = null;
		} 

        // Load all the object images from the host
		for(int i=0; i<Y; i++){
			for(int j=0; j<X; j++){
                 tempImg=getImage(getCodeBase(),  
                                  source+"/"+(i+1)+"@"+(j+1)+"."+type); 

                 // Wait until the object image has been retrieved
                 tracker=new MediaTracker(this);
                 tracker.addImage(tempImg,1);
                 // Any exception while waiting is ignored, so loading moves on to the next cell.
                 try { tracker.waitForID(1); repaint(); } catch (Exception e) { };
                 cell[i][j]=tempImg;
			 }
     	}

        // Allocate the off screen memory and graphics context (used for double
        // buffering techniques to remove annoying screen flicker). A last image that failed to
        // load has no size, so the size comes from the last image that did load.
        for (int i=Y*X-2; i>=0 && tempImg.getWidth( this )<0; i--) tempImg = cell[i/X][i%X];
        iwidth = tempImg.getWidth( this );
        // Uses the last loaded image's size, so parts of larger cells fall outside the buffer and
        // are not shown.
        iheight = tempImg.getHeight( this );
        imgOffScreen = createImage( iwidth, iheight );
        gOffScreen = imgOffScreen.getGraphics();
    }
   
    // The function called to update the screen
    public void update( Graphics g ) { paint(g); }

    // To paint the screen
    public void paint(Graphics paintBrush)
    {

        // See if all the object images are available
        if (tracker.checkID(1,true))
        {
 
            // Keep the column within range, or wrap around to the other
            // end when "GoRound" is enabled
            if ( column < 0 && circle==0 ) column = 0;
            else if ( column > X-1 && circle==0 ) column = X-1;
            else if ( column < 0 && circle==1 ) column = X - 1;
            else if ( column > X-1 && circle==1 ) column = 0;

			// Rows never wrap, whatever the GoRound setting.
			if ( row < 0 ) row = 0;
			if ( row > Y-1 ) row = Y-1;

   	        currentImg = cell[row][column];
            iwidth = currentImg.getWidth( this );
            iheight = currentImg.getHeight( this );
            gOffScreen.drawImage(currentImg,0,0,this); 
            paintBrush.drawImage( imgOffScreen, 0, 0, this );       
        } else paintBrush.drawString("loading....",20,30);
    }

    // Event handler
    public boolean handleEvent( Event e )
    {
     // Events other than press and drag return false, leaving them to default handling.
     switch ( e.id )
     {
      case Event.MOUSE_DOWN:
        pressed( e.x, e.y );
        return true;      

      case Event.MOUSE_DRAG:
        // Load and complete an image swap
        dragged( e.x, e.y ); 
        return true;
    }
    return false;
    }
       
    public void pressed( int x, int y ) 
    {
    pushX = x; 
    pushY = y;  
    }

    public void dragged( int x, int y ) 
    {
       dragX = x;
       dragY = y;

       // Find the difference from where the mouse was pushed down to
       // the current mouse location
       difX = dragX - pushX;
	   difY = dragY - pushY;

       // Mouse dragged RIGHT by more than 5 pixels: step back one column
       if ( difX > 5 ) column--;

       // Mouse dragged LEFT by more than 5 pixels: step forward one column
       if ( difX < -5 ) column++;

	   // Dragging down more than 5 pixels moves up a row; for example, a press at y=100 and a drag
	   // to y=108 gives difY 8, so row goes down by one.
	   if ( difY > 5 ) row--;
	   if ( difY < -5 ) row++; 

       // Redraw the applet screen with the new image
       repaint();

       // Short busy-wait before accepting the next drag step
       pause(100000); 

       // Update the global variables to reflect the mouse position change
       pushX = dragX;       
       // Moving the reference point means each further step is measured from here, so any single
       // drag event moves at most one cell in each direction.
       pushY = dragY;       
    }

    // Allows a "pause" to be introduced
    public void pause(int notTooShort)
    { for (int j=0; j<notTooShort; j++) { } }

}
