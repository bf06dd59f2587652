/*
 * Declares an empty class with no members, state or methods.
 */
package ch.oli4.ui;

public class GraphicToolkit {     
}
