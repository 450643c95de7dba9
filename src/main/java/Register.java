/*
 * Shows a form of five text fields and saves what was typed as one row of Table2 in the Access
 * database. The constructor lays labels and fields out in a GridBagLayout set straight on the
 * frame and registers the instance as listener of both buttons. actionPerformed opens a UCanAccess
 * connection on each click, then either inserts the row and clears the fields or opens the login
 * window and disposes this one.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Register implements  ActionListener{
	JFrame jf; // Object of JFrame
	JButton b,b1;
	JTextField tf1,tf2,tf3,tf4,tf5;
	Label l1, l2,l3,l4, l5;
	GridBagLayout grid;
	GridBagConstraints gbc;
	Connection con;
	Statement stat;
	ResultSet result;
	Register(){
	//Setting JFrame
	jf=new JFrame("Add new Employees");
	 //setting layout of JFrame
	grid= new GridBagLayout();
	jf.setLayout(grid);
	// One constraints object is reused for every component; the layout copies it on each add, so
	// changing gridx, gridy or insets afterwards leaves earlier components where they were.
	gbc = new GridBagConstraints();
	gbc.insets = new Insets(20,0,0,0);
	gbc.fill=GridBagConstraints.VERTICAL;
	gbc.gridwidth=GridBagConstraints.RELATIVE;
	gbc.anchor= GridBagConstraints.WEST;
	//Creating all fields to display
	//Employee No 		
	l1=new Label("Employe No"); 
	l1.setFont(new Font("SansSerif",Font.BOLD,15));
	gbc.gridx=0;
	gbc.gridy=0;
	jf.add(l1,gbc);
	tf1=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=0;
	jf.add(tf1,gbc);
	//Employee Name
	l2=new Label("Employe Name");
	l2.setFont(new Font("Times New Roman",Font.BOLD,15));
	gbc.gridx=0;
	// Row 1 holds nothing, and GridBagLayout gives an empty row no height, so the name field sits
	// directly under the number field.
	gbc.gridy=2;
	jf.add(l2,gbc);
	tf2=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=2;
	jf.add(tf2,gbc);
	//Emailid
	l3=new Label("Email id");
	l3.setFont(new Font("SansSerif",Font.BOLD,15));
	gbc.gridx=0;
	gbc.gridy=3;
	jf.add(l3,gbc);
	tf3=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=3;
	jf.add(tf3,gbc);
	//Userid
	l4=new Label("User id");
	l4.setFont(new Font("SansSerif",Font.BOLD,15));
	gbc.gridx=0;
	gbc.gridy=4;
	jf.add(l4,gbc);
	tf4=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=4;
	jf.add(tf4,gbc);
	//Password
	l5=new Label("Password");
	l5.setFont(new Font("SansSerif",Font.BOLD,15));
	gbc.gridx=0;
	gbc.gridy=5;
	jf.add(l5,gbc);
	tf5=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=5;
	jf.add(tf5,gbc);
	//Button b
	b = new JButton("SUBMIT");
	// SUBMIT and BACK share the cell at column 1, row 6; with horizontal fill, the insets keep
	// SUBMIT 150 pixels off the right side and BACK 150 pixels off the left.
	gbc.gridx=1;    
	gbc.gridy=6;  
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor= GridBagConstraints.EAST;
	gbc.insets = new Insets(20,0,0,150);
	jf.add(b,gbc);
	b.addActionListener(this);
	//Button b1
	b1 = new JButton("BACK");
	gbc.gridx=1;  
	gbc.gridy=6;
	gbc.insets = new Insets(20,150,0,0);
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.EAST;
	jf.add(b1,gbc);
	b1.addActionListener(this);
	//Setting Size To jf
	jf.setSize(500,500);
	// Closing this window with the title-bar control ends the whole program, while the dispose
	// call from BACK does not.
	jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	//setting visibility true
	jf.setVisible(true);
	}
	//Methods to perform action on buttons
	public void actionPerformed(ActionEvent ae) {
		try {
			//creating JDBC Connection
			String dbdir= "c:/db";
			String dbName = "d1.accdb";
			String dbPath = dbdir+"/"+dbName;
			String dbUrl = "jdbc:ucanaccess://"+dbPath;
			
			//Connect to access db using ucanacess
			Class.forName ("net.ucanaccess.jdbc.UcanaccessDriver");
			con = DriverManager.getConnection(dbUrl);
			// A connection is opened for every click, BACK included, before the source button is
			// checked.
			stat=con.createStatement();
			if(ae.getSource()==b) {
			String query="insert into Table2 (E_NO,E_NAME,EMAIL,USER_ID,PASSWORD) "+
					"values (?,?,?,?,?)";
			// The placeholders bind the typed text as values, so quotes in a field do not change
			// the SQL; an empty field is written as an empty string.
			PreparedStatement ps=con.prepareStatement(query);
			ps.setString(1,tf1.getText());
			ps.setString(2,tf2.getText());
			ps.setString(3,tf3.getText());
			ps.setString(4,tf4.getText());
			ps.setString(5,tf5.getText());
			ps.executeUpdate();
			// Reached only after executeUpdate returns; a failed insert jumps to the catch, which
			// shows the exception message and leaves the fields filled.
			JOptionPane.showMessageDialog(null,"Record saved");
			tf1.setText("");
			tf2.setText("");
			tf3.setText("");
			tf4.setText("");
			tf5.setText("");
			}
			
			//if button b1 is clicked then
			if(ae.getSource()==b1) {
			//navigate to Login
			new Login();
			//Close register window
			jf.dispose();
			}
			con.close();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null,e.getMessage());
			
		}
	}
	public static void main(String[] args) {
		new Register();
	}
}
