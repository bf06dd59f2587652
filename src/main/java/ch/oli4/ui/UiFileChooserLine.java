/*
 * Shows a read-only text field with a "..." button beside it. Pressing the button opens a file
 * chooser; approving a file stores it and shows its path in the field. The selected file is null
 * until the first approval, and cancelling keeps the previous choice. The getters hand out the
 * chooser, button and field so an enclosing component can adjust them.
 */
package ch.oli4.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 This components maintains a line for the file-chooser application. It is not recommended to be used as a seperate
 component. This component could be contained by other components..
 */

public class UiFileChooserLine extends JPanel implements ActionListener {
	// implementation/////////////////////////////////////////////////////////

	private JTextField text;
	private JButton browse;
	private File path;
	private JFileChooser chooser;

	public UiFileChooserLine() {
		setLayout(new BorderLayout());
		text = new JTextField(20);
		// The user cannot type here; the field only shows the path chosen through the dialog.
		text.setEditable(false);
		add(text,BorderLayout.CENTER);
		browse = new JButton("...");
		browse.addActionListener(this);
		add(browse,BorderLayout.EAST);
		chooser = new JFileChooser();
		chooser.setDialogTitle("file chooser");        
	}

	public void actionPerformed(ActionEvent e) {
		// The source check comes first and && short-circuits, so the dialog opens only for the
		// browse button.
		if ((e.getSource() == browse) && (chooser.showDialog(this,"ok") == JFileChooser.APPROVE_OPTION)) {
			path = chooser.getSelectedFile();
			text.setText(path.getPath());
		}
	}   
    
    public File getSelectedFile() {
        return path;
    }

	public JFileChooser getFileChooser() {
		return chooser;
	}
    
    public JButton getButton() {
        return browse; 
    }
    
    public JTextField getTextField() {
        return text;
    }
    
	public static void main(String[] arg) {
		JFrame f = new JFrame();
		UiFileChooserLine l = new UiFileChooserLine();
		f.getContentPane().add(l);
		f.pack();
		f.setVisible(true);
	}
}
