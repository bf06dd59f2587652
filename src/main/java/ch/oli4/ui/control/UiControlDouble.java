/*
 * Empty abstract UiControl subclass; UiControlDreh extends it and inherits the double value
 * handling unchanged.
 */
package ch.oli4.ui.control;

public abstract class UiControlDouble extends UiControl
{
}
