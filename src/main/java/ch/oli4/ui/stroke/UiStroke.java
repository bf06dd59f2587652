/*
 * Recognises mouse gestures drawn on the component. A press with a button in buttonMask starts
 * recording points, and drags add more points. The release turns the trace into a normalised
 * bounding box split into a 3 by 3 grid, and then into the string of grid cells the trace passed
 * through. That string is sent to every registered UiStrokeListener together with the box. Cells
 * are numbered 1 to 9 row by row from the top left, and the static toStroke maps known sequences
 * to the int constants. paintComponent reads the same trace, box and grid fields to draw the trace
 * and, in debug mode, the box and grid.
 */
package ch.oli4.ui.stroke;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class UiStroke extends JComponent implements MouseListener, MouseMotionListener {
	// Funktional
	private Color strokeColor;

	/**
	 * Gates recording and painting: while false, mouse events are ignored and paintComponent draws
	 * nothing.
	 */
	protected boolean enabled;
	/**
	 * Modifier bits from InputEvent; an event is handled only if its modifiers share at least one
	 * bit with this mask.
	 */
	protected int buttonMask;

	// Trace
	protected boolean tracing;
    /**
     * Capacity of the trace arrays; points after the 1024th of a stroke are dropped.
     */
    private static final int mouseTraceSize = 1024;
	/**
	 * Number of points recorded in the current stroke, which is also the next write position.
	 */
	private int mouseTraceIndex;
    private int mouseTraceX[];
    private int mouseTraceY[];
    private int mouseTraceTop;
    private int mouseTraceBottom;
    private int mouseTraceLeft;
    private int mouseTraceRight;
	private int mouseTraceWidth;
	private int mouseTraceHeight;

	/**
	 * Size of one grid cell in pixels, derived from the padded box by calculateGrid.
	 */
	private int strokeGridWidth;
	private int strokeGridHeight;
	private static final int strokeGridSize = 3;
	/**
	 * Largest number of cells a sequence may hold; see recordStrokeSequence.
	 */
	private static final int strokeSequenceSize = 32;
	private int strokeSequenceIndex;
	private StringBuffer strokeSequence;
	private int lastGrid;
	private int actualGrid;
	
	// Debug / Tracing
	private boolean debugMode;

	// Init
	public UiStroke() {
		super();

		setDebugMode(false);
		setEnabled(true);

		setStrokeColor(Color.red);
		strokeSequence = new StringBuffer();

		mouseTraceInit();

		setButtonMask(InputEvent.BUTTON1_MASK);	

		eventInit();
		
		setPreferredSize(new Dimension(200,150));
	}

	public void setStrokeColor(Color c) {
		strokeColor = c;
	}
	
	public Color getStrokeColor() {
		return strokeColor;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setButtonMask(int m) {
		buttonMask = m;
	}

	public int getButtonMask() {
		return buttonMask;
	}

	private void mouseTraceInit() {
		tracing = false;
		mouseTraceX = new int[mouseTraceSize];
		mouseTraceY = new int[mouseTraceSize];
	}

	protected void mouseTraceStart(MouseEvent e) {
		mouseTraceIndex = 0;
		tracing = true;

		addTrace(e.getX(), e.getY());
	}

	private void mouseTraceDrag(MouseEvent e) {
		addTrace(e.getX(), e.getY());
	}

    /**
     * Order matters: the grid must exist before points can be mapped to cells, and listeners
     * receive the finished sequence together with the padded box.
     */
    protected void mouseTraceStop(MouseEvent e) {
		tracing = false;

		// Extrema
		calculateGrid();

		// Stroke-Sequenz suchen
		recordStrokeSequence();
		
		// Stroke-Event alarmieren
		processStrokeEvent(getStrokeSequence(), mouseTraceLeft, mouseTraceTop, mouseTraceWidth, mouseTraceHeight);
	}

    private void addTrace(int x, int y) {
		// Trace buffer full: further points are ignored
		if (mouseTraceIndex >= mouseTraceSize) {
			return;
		}
		mouseTraceX[mouseTraceIndex] = x;
		mouseTraceY[mouseTraceIndex] = y;
		mouseTraceIndex++;
	}

	private void calculateGrid() {
		// Starting at the opposite extremes lets the first point set all four bounds.
		mouseTraceTop = Integer.MAX_VALUE;
		mouseTraceBottom = Integer.MIN_VALUE;
		mouseTraceLeft = Integer.MAX_VALUE;
		mouseTraceRight = Integer.MIN_VALUE;
		
		for (int i=0;i<mouseTraceIndex;i++) {
			if (mouseTraceX[i] < mouseTraceLeft) {
				mouseTraceLeft = mouseTraceX[i];
			}
			
			if (mouseTraceX[i] > mouseTraceRight) {
				mouseTraceRight = mouseTraceX[i];
			}
			
			if (mouseTraceY[i] < mouseTraceTop) {
				mouseTraceTop = mouseTraceY[i];
			}

			if (mouseTraceY[i] > mouseTraceBottom) {
				mouseTraceBottom = mouseTraceY[i];
			}
		}

		mouseTraceWidth = mouseTraceRight - mouseTraceLeft;
		mouseTraceHeight = mouseTraceBottom - mouseTraceTop;

		// Minimum Stroke-Size
		int sizeMin = 15; 
		
		// Raising both sides to at least 15 pixels keeps a dot or a straight line from giving a
		// degenerate grid, and keeps the ratio divisions below from dividing by zero.
		if (mouseTraceWidth < sizeMin) {
			mouseTraceWidth = sizeMin;
		}
		
		if (mouseTraceHeight < sizeMin) {
			mouseTraceHeight = sizeMin;
		}

		// Maximum Distortion
		int distortionMax = 2;

		// The integer ratio limits the box to 2 to 1 by enlarging the shorter side. Example: a
		// stroke from (10,50) to (100,52) has width 90 and height 2, which is raised to 15; 90 /
		// 15 is 6, so the height becomes 45.
		if (mouseTraceWidth / mouseTraceHeight > distortionMax) {
			mouseTraceHeight = mouseTraceWidth / distortionMax;
		}
		
		if (mouseTraceHeight / mouseTraceWidth > distortionMax) {
			mouseTraceWidth = mouseTraceHeight / distortionMax;
		}
		
		// Center
		int centerX = (mouseTraceRight + mouseTraceLeft) / 2;
		int centerY = (mouseTraceBottom + mouseTraceTop) / 2;

		mouseTraceLeft = centerX - mouseTraceWidth / 2;
		mouseTraceRight = centerX + mouseTraceWidth / 2;
		mouseTraceTop = centerY - mouseTraceHeight / 2;
		mouseTraceBottom = centerY + mouseTraceHeight / 2;

		// Grid/3
		mouseTraceLeft = mouseTraceLeft - (mouseTraceWidth / strokeGridSize) / 2;
		mouseTraceRight = mouseTraceRight + (mouseTraceWidth / strokeGridSize) / 2;
		mouseTraceTop = mouseTraceTop - (mouseTraceHeight / strokeGridSize) / 2;
		mouseTraceBottom = mouseTraceBottom + (mouseTraceHeight / strokeGridSize) / 2;

		// Breite, Hoehe berechnen
		mouseTraceWidth = mouseTraceRight - mouseTraceLeft;
		mouseTraceHeight = mouseTraceBottom - mouseTraceTop;

		// Grid-Groesse berechnen
		strokeGridWidth = mouseTraceWidth / strokeGridSize;
		strokeGridHeight = mouseTraceHeight / strokeGridSize;
	}

	/**
	 * Finds the first column whose right edge lies beyond x, then the first row whose bottom edge
	 * lies beyond y, and returns 1 + column + 3 * row, so the top row holds 1 to 3. Points left of
	 * or above the box fall in the first column or row, and points at or past the last cell edge
	 * give 0. In the example, y = 51 lies below 41 and above 60, so it is in the middle row, and x
	 * values of 10, 55 and 100 give cells 4, 5 and 6.
	 */
	private int XYtoStrokeGrid(int x, int y) {
		int i,j;
		
		for (i=0;i<strokeGridSize;i++) {
			if (x < mouseTraceLeft + (i+1) * strokeGridWidth) {
				for (j=0;j<strokeGridSize;j++) {
					if (y < mouseTraceTop + (j+1) * strokeGridHeight) {
						return 1 + i + j*strokeGridSize;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Appends the first point's cell and then each cell that differs from the one before, so
	 * repeated cells collapse and the example stroke yields "456". Once 32 cells are stored, the
	 * next change ends the method early and skips the debug output, but the 32 cells kept are
	 * still reported.
	 */
	private void recordStrokeSequence() {
		strokeSequence = new StringBuffer();
		strokeSequenceIndex = 0;
		
		for (int i=0;i<mouseTraceIndex;i++) {
			actualGrid = XYtoStrokeGrid(mouseTraceX[i], mouseTraceY[i]);

			if (strokeSequenceIndex == 0) {				
				// Erster Sample - Index auf Sample aktualisieren
				lastGrid = actualGrid;
				strokeSequence.append(Integer.toString(actualGrid));
				strokeSequenceIndex++;
			} else if (actualGrid != lastGrid) {
				// Nach dem ersten Sample kommen jetzt alle Sample's, welche eine Stroke-Aenderung darstellen
				lastGrid = actualGrid;
				if (strokeSequenceIndex < strokeSequenceSize) {
					strokeSequence.append(Integer.toString(actualGrid));					
					strokeSequenceIndex++;
				} else {
					if (debugMode) {
						System.out.println("maximum stroke-length reached");
					}
					return;
				}
			}
		}

		if (debugMode) {
			System.out.println(extremasToString());
			System.out.println(strokeSequenceToString());
		}
	}

	public String getStrokeSequence() {
		return strokeSequence.toString();
	}
	
	public void setDebugMode(boolean b) {
		debugMode = b;
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	private String strokeSequenceToString() {
		StringBuffer b;
		
		b = new StringBuffer("stroke=");
		b.append(strokeSequence.toString());
		return b.toString();
	}
	
	private String extremasToString() {
		StringBuffer b;
		
		b = new StringBuffer("extremas={");
		b.append(" top=");
		b.append(mouseTraceTop);
		b.append(", bottom=");
		b.append(mouseTraceBottom);
		b.append(", left=");
		b.append(mouseTraceLeft);
		b.append(", right=");
		b.append(mouseTraceRight);
		b.append(", width=");
		b.append(mouseTraceWidth);
		b.append(", height=");
		b.append(mouseTraceHeight);
		b.append("}");

		return b.toString();
	}

	public void mousePressed(MouseEvent e) {
		// The source check stops events from other components that also use this listener, such as
		// the content pane in UiStrokeGlass, from starting or stopping a trace.
		if (e.getSource() == this) {
			if ((e.getModifiers() & buttonMask) != 0
					&& enabled) {
				mouseTraceStart(e);
				// A full repaint replaces the previous stroke's drawing, which is still shown in
				// debug mode.
				repaint();
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == this) {
			if ((e.getModifiers() & buttonMask) != 0
					&& enabled) {
				mouseTraceStop(e);
				repaint();
			}
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	private int oldDragX = 0;
	private int oldDragY = 0;
	
	public void mouseDragged(MouseEvent e) {
		if ((e.getModifiers() & buttonMask) != 0
				&& enabled) {
			mouseTraceDrag(e);

			// From the second point on, only the rectangle spanning the newest segment, widened by
			// 10 pixels on each side, is repainted. Before that the whole component is repainted,
			// and the point becomes the start of the first segment.
			if (mouseTraceIndex >= 2) {
				int x, y;

				x = e.getX();
				y = e.getY();
				repaint(Math.min(x, oldDragX)-10,
						Math.min(y, oldDragY)-10,
						Math.abs(x - oldDragX)+20,
						Math.abs(y - oldDragY)+20);

				oldDragX = x;
				oldDragY = y;
			} else {
				repaint();
				oldDragX = e.getX();
				oldDragY = e.getY();
			}
		}
	}
	
	public void mouseMoved(MouseEvent e) {}

	/**
	 * Holds UiStrokeListener instances; it is created by eventInit in the constructor.
	 */
	private Vector listenerList;
	
	/**
	 * Gesture codes returned by toStroke; UNKNOWN stands for any sequence without a match.
	 */
	public static final int UNKNOWN         = 0;
	public static final int I_RIGHT         = 1;
	public static final int I_LEFT          = 2;
	public static final int I_UP            = 3;
	public static final int I_DOWN          = 4;
	public static final int L_UP            = 11;
	public static final int L_DOWN          = 12;
	public static final int L_MIRROR_UP     = 13;
	public static final int L_MIRROR_DOWN   = 14;
	public static final int S_UP            = 21;
	public static final int S_DOWN          = 22;
	public static final int S_MIRROR_UP     = 23;
	public static final int S_MIRROR_DOWN   = 24;
	public static final int N_LEFT          = 31;
	public static final int N_RIGHT         = 32;
	public static final int U_LEFT          = 41;
	public static final int U_RIGHT         = 42;
	public static final int B_DOWN          = 51;
	public static final int D_DOWN          = 61;
	public static final int P_UP            = 71;
	public static final int O_UP            = 81;
	public static final int O_DOWN          = 82;
	public static final int C_UP            = 91;
	public static final int C_DOWN          = 92;
	public static final int C_MIRROR_UP     = 93;
	public static final int C_MIRROR_DOWN   = 94;
	public static final int F_UP            = 101;
	public static final int F_DOWN          = 102;
	public static final int F_MIRROR_UP     = 103;
	public static final int F_MIRROR_DOWN   = 104;
	
	public void addStrokeListener(UiStrokeListener l) {
		listenerList.add(l);
	}

	public void removeStrokeListener(UiStrokeListener l) {
		listenerList.remove(l);
	}

	private void processStrokeEvent(String result, int x, int y, int w, int h) {
		// Listeners are copied to an array first, so a listener that adds or removes listeners
		// during onStroke does not change this dispatch.
		Object[] sl = listenerList.toArray();
		UiStrokeEvent se = new UiStrokeEvent(this, result, x, y ,w ,h);

		for (int i=0;i<sl.length;i++) {
			((UiStrokeListener)sl[i]).onStroke(se);
		}
	}

	/**
	 * Registers the component as its own mouse and motion listener; subclasses can add it to
	 * further components.
	 */
	private void eventInit() {
		listenerList = new Vector();

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Picks the candidates by sequence length and compares them exactly; other lengths and
	 * unmatched strings give UNKNOWN. For example, "456", a line from the left middle cell to the
	 * right middle cell, is I_RIGHT, and "852", from bottom middle to top middle, is I_UP.
	 */
	public static int toStroke(String stroke) {
		switch (stroke.length()) {
		case 3:
			if (stroke.compareTo("456") == 0) return I_RIGHT;
			if (stroke.compareTo("654") == 0) return I_LEFT;
			if (stroke.compareTo("258") == 0) return I_DOWN;
			if (stroke.compareTo("852") == 0) return I_UP;
			break;

		case 5:
			if (stroke.compareTo("98741") == 0) return L_UP;
			if (stroke.compareTo("14789") == 0) return L_DOWN;
			if (stroke.compareTo("78963") == 0) return L_MIRROR_UP;
			if (stroke.compareTo("36987") == 0) return L_MIRROR_DOWN;
			if (stroke.compareTo("74123") == 0) return F_UP;
			if (stroke.compareTo("32147") == 0) return F_DOWN;
			if (stroke.compareTo("96321") == 0) return F_MIRROR_UP;
			if (stroke.compareTo("12369") == 0) return F_MIRROR_DOWN;
			break;
			
		case 7:
			if (stroke.compareTo("7412369") == 0) return N_RIGHT;
			if (stroke.compareTo("9632147") == 0) return N_LEFT;
			if (stroke.compareTo("1478963") == 0) return U_RIGHT;
			if (stroke.compareTo("3698741") == 0) return U_LEFT;
			if (stroke.compareTo("9874123") == 0) return C_UP;
			if (stroke.compareTo("3214789") == 0) return C_DOWN;
			if (stroke.compareTo("7896321") == 0) return C_MIRROR_UP;
			if (stroke.compareTo("1236987") == 0) return C_MIRROR_DOWN;
			break;

		case 8:
			if (stroke.compareTo("14789654") == 0) return B_DOWN;
			if (stroke.compareTo("36987456") == 0) return D_DOWN;
			if (stroke.compareTo("74123654") == 0) return P_UP;
			break;

		case 9:
			if (stroke.compareTo("789654123") == 0) return S_UP;
			if (stroke.compareTo("321456987") == 0) return S_DOWN;
			if (stroke.compareTo("987456321") == 0) return S_MIRROR_UP;
			if (stroke.compareTo("123654789") == 0) return S_MIRROR_DOWN;

			if (stroke.compareTo("741236987") == 0) return O_UP;
			if (stroke.compareTo("147896321") == 0) return O_DOWN;
			break;
		}
		
		return UNKNOWN;
	}
	
	protected void paintComponent(Graphics g) {	        
		// A disabled component skips even the superclass painting.
		if (enabled) {
			super.paintComponent(g);
			g.setColor(strokeColor);

			// Zeichne Rechteckrand
			int borderAbstand;

			borderAbstand = 8;
			// Frame drawn 8 pixels inside the component edges.
			g.drawRect(borderAbstand,
					borderAbstand,
					getWidth() - 2 * borderAbstand,
					getHeight() - 2 * borderAbstand);

			// Zeichne inputFeld
			if (debugMode) {
				// Debug mode shows the padded input box of the last stroke.
				g.setColor(getBackground().brighter());
				g.fillRect(
						mouseTraceLeft, 
						mouseTraceTop, 
						mouseTraceWidth, 
						mouseTraceHeight);
			}
			
			// Zeichne Trace im Component
			if (tracing
					|| debugMode) {
				for (int i=1;i<mouseTraceIndex;i++) {
					g.setColor(strokeColor);
					g.drawLine(
							mouseTraceX[i-1],
							mouseTraceY[i-1],
							mouseTraceX[i],
							mouseTraceY[i]);
				}
			}

			// Grid
			if (debugMode) {
				g.setColor(getBackground().darker());
				// Four lines in each direction outline the three cells; they are spaced by the
				// cell size, so with integer rounding the last line can sit inside the box edge.
				for (int i=0;i<=strokeGridSize;i++) {
					g.drawLine(mouseTraceLeft + strokeGridWidth * i, // x0 
							mouseTraceTop, // y0
							mouseTraceLeft + strokeGridWidth * i, // x1
							mouseTraceBottom); // y1
				}
				for (int i=0;i<=strokeGridSize;i++) {
					g.drawLine(mouseTraceLeft, // x0
							mouseTraceTop + strokeGridHeight * i, // y0 
							mouseTraceRight, // x1
							mouseTraceTop + strokeGridHeight * i); // y1
				}
			}
		}
	}

	/**
	 * Demo frame with debug output and the grid visible.
	 */
	public static void main(String arg[]) {
		JFrame f = new JFrame();
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		UiStroke s = new UiStroke();

		s.setDebugMode(true);
		s.setStrokeColor(Color.pink);
		s.setButtonMask(InputEvent.BUTTON1_MASK);
		p.add(s,BorderLayout.CENTER);
		f.getContentPane().add(p);
		f.setSize(new Dimension(300,200));
		f.setVisible(true);
	}
}
