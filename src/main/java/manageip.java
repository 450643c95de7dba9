import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Admin window for Table3, the list of IP strings whose clients ClientHandler closes without a
 * reply.
 */
public class manageip extends JFrame implements ActionListener{
	JFrame jf; // Object of JFrame
	JButton b1,b2,b3;
	JTextField tf1;
	Label l1, l2;
	JScrollPane sp;
	JPanel jp1,jp2; 
	GridBagLayout grid;
	GridBagConstraints gbc;
	JTable table;
	JScrollPane pane;
	DefaultTableModel model;
	Connection con;
	Statement stat;
	ResultSet result;
	String s;
	manageip(){
	//Setting JFrame
	jf=new JFrame("Management of IP address");
	//setting layout of JPanel			
	grid= new GridBagLayout();                              
	jp1=new JPanel(grid); 
	gbc = new GridBagConstraints();
	gbc.insets = new Insets(20,0,0,0);
	//Creating all fields to display
	//IP Address 		
	l1=new Label("Enter IP Address to add or remove:"); 
	gbc.anchor= GridBagConstraints.EAST;
	gbc.gridx=0;
	gbc.gridy=0;
	jp1.add(l1,gbc);
	tf1=new JTextField(30);
	gbc.anchor= GridBagConstraints.CENTER;
	gbc.gridx=1;
	gbc.gridy=0;
	jp1.add(tf1,gbc);	
	//Setting buttons to perform
	b1 = new JButton("Add to blocklist");
	gbc.anchor=GridBagConstraints.CENTER;
	gbc.gridx=0;    
	gbc.gridy=1;  
	jp1.add(b1,gbc);
	b1.addActionListener(this);
	b2 = new JButton("Remove from Blockedlist");
	// b2 and b3 share cell (1,1); the WEST and EAST anchors push them to opposite sides.
	gbc.anchor=GridBagConstraints.WEST;
	gbc.gridx=1;    
	gbc.gridy=1;  
	jp1.add(b2,gbc);
	b2.addActionListener(this);
	b3 = new JButton("View Blocklist");
	gbc.anchor=GridBagConstraints.EAST;
	gbc.gridx=1;    
	gbc.gridy=1;  
	jp1.add(b3,gbc);
	b3.addActionListener(this);	
	//To set the table 
	jp2=new JPanel(grid); 
	table = new JTable();
	Object[] cols={"IP Address"};
	model = new DefaultTableModel();
	model.setColumnIdentifiers(cols);
	table.setModel(model);
	jp2.add(table);
	// A component has only one parent, so wrapping the table in the scroll pane moves it out of
	// jp2. Only the pane stays in the panel.
	pane= new JScrollPane(table);
	gbc.anchor= GridBagConstraints.NORTH;
	gbc.gridx = 0;
	gbc.gridy = 0;
	jp2.add(pane, gbc);
	//adding panels to jframe
	jf.add(jp1,BorderLayout.NORTH);	
	jf.add(jp2,BorderLayout.CENTER);
	//setting size to jframe
	jf.setSize(768,700);
	jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	//setting vissible parameter to true, to display window
	jf.setVisible(true);
	}
	//Methods to perform action on buttons
	public void actionPerformed(ActionEvent obj) {
		String ip=tf1.getText(); 
		int flag =0;
		try {
			//Connecting to db using ucnacess
			String dbdir= "c:/db";
			String dbName = "d1.accdb";
			String dbPath = dbdir+"/"+dbName;
			String dbUrl = "jdbc:ucanaccess://"+dbPath;
			//creating JDBC Connection
			Class.forName ("net.ucanaccess.jdbc.UcanaccessDriver");
			con = DriverManager.getConnection(dbUrl);
			stat=con.createStatement();	
			// This query runs for every button. b2 and b3 read the result, and b1 ignores it.
			result=stat.executeQuery("select * from Table3");
		//Add IP address to blocklist
		if(obj.getSource()==b1) { 
				//to Check IP address
				if(ip.compareTo("")==0){
					// Only a zero-length entry is rejected. Spaces or any other text are stored as
					// typed.
					JOptionPane.showMessageDialog(null,"Please enter IP address");
				}
				else{
				//to Store in Blocked IP Address
				String query1= "insert into Table3 (IP) values (?)";
				PreparedStatement ps1=con.prepareStatement(query1);
				ps1.setString(1,ip);
				ps1.executeUpdate();
				JOptionPane.showMessageDialog(null,"Record saved");
				//Resetting user entered text box
				tf1.setText("");
				}
			}
		if(obj.getSource()==b2){
			while(result.next()) {
				// The exact match is checked in Java first so that an unknown IP yields "Invalid
				// IP". The delete then removes every row holding that value.
				if(ip.equals(result.getString("IP")))
				{
					// if an IP is in DB then remove it
					String query2= "delete from Table3 where IP=?";
					PreparedStatement ps2=con.prepareStatement(query2);
					ps2.setString(1,ip);
					ps2.executeUpdate();
					JOptionPane.showMessageDialog(null,"Record Deleted");
					// Refresh interface
					tf1.setText("");
					flag=1;
					//stop iterations
					break;
				}
			}
			if (flag==0){
				JOptionPane.showMessageDialog(null,"Invalid IP");
				tf1.setText("");
			}
		}
		if(obj.getSource()==b3){
			// Clearing first keeps repeated clicks from duplicating rows. The table refreshes only
			// here, not after an add or remove.
			model.setRowCount(0);
			while(result.next()) {
				 s = result.getString("IP");
				 Object[] row={s};
				// adding row data to Jtable
				model.addRow(row);
			}
			
		}
		con.close();
		}
		catch (Exception e) {JOptionPane.showMessageDialog(null,e.getMessage());}
		
		
	}
	public static void main(String[] args) {
		new manageip();
	}
}
