/*
 * Shows bytes written to it in a Swing text area, appending each byte as the character with that
 * code, so multi-byte encodings appear as separate characters.
 */
package ch.oli4.io;

import java.io.OutputStream;

import javax.swing.JTextArea;

public class JTextAreaStream extends OutputStream {
	private JTextArea ta;
	
	
	public JTextAreaStream (JTextArea ta) {
		this.ta = ta;
	}         

	public void write(int d) {
		ta.append( "" + (char)(d & 0xff));
	}
}
