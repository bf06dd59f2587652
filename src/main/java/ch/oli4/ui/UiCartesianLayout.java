package ch.oli4.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 This layout-manager arranges the components in a cartesian way, so that the user has not to calculate the absolute
 position (relationship to an origin) but rather use the relative position (relationship to the neighbors).
 */

// constraints = Rectangle
public class UiCartesianLayout implements LayoutManager2 {
    // members///////////////////////////////////////////	

    private JComponent parent;
    private int xCells;
    private int yCells;
    private float borderGapFactor;
    private float cellGapFactor;
    /**
     * The rectangle at position i belongs to the i-th child of the container, so children must be
     * added in the same order as their rectangles and never removed.
     */
    private ArrayList location;

    // methods/////////////////////////////////////////////

    public UiCartesianLayout(JComponent parent, int xCells, int yCells) {
        this.parent = parent;
        this.xCells = xCells;
        this.yCells = yCells;
        borderGapFactor = 0;
        cellGapFactor = 0.1f;
        location = new ArrayList();
    }

    public void setPreferredCellSize(Dimension s) {
        Insets b = parent.getInsets();

        // The preferred size is cell size times the number of cells plus the insets, for example
        // 45*10=450 pixels plus the border; border and cell gaps are not included.
        parent.setPreferredSize(new Dimension(s.width * xCells + b.left + b.right, s.height * yCells + b.top + b.bottom));
    }

    // what is the gap between outborder of container and the inner cells
    public void setBorderGap(float g) {
        borderGapFactor = g;
    }

    // gap of space between cells which are neighbors
    public void setCellGap(float g) {
        cellGapFactor = g;
    }

    public void add(Component c, int x, int y, int w, int h) {
        parent.add(c);
        location.add(new Rectangle(x, y, w, h));
    }

    public void addLayoutComponent(String name, Component comp) {
        // not necessary (change forced by LayoutManager2-interface)        
    }    

    public void removeLayoutComponent(Component comp) {
        // not necessary (change forced by LayoutManager2-interface)        
    }    

    public void layoutContainer(Container parent) {
        Insets border = parent.getInsets();

        float parentWidth = parent.getWidth() - border.left - border.right;
        float parentHeight = parent.getHeight() - border.top - border.bottom;

        float xParent = border.left;
        float yParent = border.top;

        // Border gaps are measured in cells: with 10 cells and a factor of 0.5, the width is
        // divided by 11.
        float xCellSize = parentWidth / (xCells + 2 * borderGapFactor);
        float yCellSize = parentHeight / (yCells + 2 * borderGapFactor);

        float xCellGap = xCellSize * cellGapFactor;
        float yCellGap = yCellSize * cellGapFactor;
        float xBorderGap = xCellSize * borderGapFactor;
        float yBorderGap = yCellSize * borderGapFactor;

        for (int i = 0; i < parent.getComponentCount(); i++) {
            Rectangle r = (Rectangle) location.get(i);

            // The gap is subtracted from both sides of each cell span: with 45-pixel cells and a
            // factor of 0.1, a 2-cell span is 90-9=81 pixels wide and starts 4.5 pixels inside its
            // cell.
            parent.getComponent(i).setBounds((int) (r.x * xCellSize + xCellGap + xBorderGap + xParent), (int) (r.y * yCellSize + yCellGap + yBorderGap + yParent), (int) (r.width * xCellSize - 2 * xCellGap), (int) (r.height * yCellSize - 2 * yCellGap));

        }
    }
    
    public void addLayoutComponent(Component comp, Object constraints) {
        // the constraints are here a list of coordinates to define
        // the position and size of the associated (added) element
        
        if (constraints != null) location.add(constraints);         
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
        // no cache, so nothing to do..
    }

    public Dimension maximumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        float w = 0;

        for (int i = 0; i < parent.getComponentCount(); i++) {
            // The division is done on ints before the result becomes a float, so the fraction is
            // dropped: a preferred width of 99 over 2 cells gives 49.
            float biggerW = parent.getComponent(i).getPreferredSize().width / ((Rectangle)location.get(i)).width;
            if (biggerW > w) w = biggerW;
        }

        float h = 0;

        for (int i = 0; i < parent.getComponentCount(); i++) {
            float biggerH = parent.getComponent(i).getPreferredSize().height / ((Rectangle)location.get(i)).height;
            if (biggerH > h) h = biggerH;
        }

        // Insets are not added here, unlike in setPreferredCellSize.
        return new Dimension((int) (xCells * w), (int) (yCells * h));
    }
    
    public static void main(String[] arg) {
        JFrame f = new JFrame();
        JPanel p = new JPanel();

        f.getContentPane().add(p);

        UiCartesianLayout l = new UiCartesianLayout(p, 10, 10);

        l.setPreferredCellSize(new Dimension(45, 45));
        p.setLayout(l);

        // Adding through the panel puts the Rectangle constraint into the layout via
        // addLayoutComponent.
        p.add(new JButton("hallo"), new Rectangle(0, 0, 5, 2));
        p.add(new JButton("was?"), new Rectangle(0, 2, 2, 1));
        p.add(new JButton("wie?"), new Rectangle(8, 2, 2, 1));
        // The layout's own add method also adds the component to the parent panel, so it keeps the
        // same component order.
        l.add(new JButton("c"), 9, 9, 1, 1);
        f.pack();
        f.setVisible(true);
    }
}
