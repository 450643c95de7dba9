import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login window. It checks the typed credentials against Table2 and opens manageip on a match.
 */
public class Login extends JFrame implements  ActionListener{
	JFrame jf; // Object of JFrame
	JButton b1,b2,b3;
	JTextField tf1;
	JPasswordField p;
	JPanel jp;
	Label l1, l2;
	GridBagLayout grid;
	GridBagConstraints gbc=new GridBagConstraints();
	Connection con;
	Statement stat;
	ResultSet result;
	Login(){
	//Setting JFrame
	jf=new JFrame("Login page");
	//setting layout of JPanel			
	grid= new GridBagLayout();                              
	jp=new JPanel(grid); 
	gbc.insets = new Insets(10,0,0,0);
	gbc.fill=GridBagConstraints.VERTICAL;
	gbc.anchor= GridBagConstraints.WEST;
	gbc.gridwidth=1;
	//Creating all fields to display
	//User Id 		
	l1=new Label("User Id"); 
	gbc.gridx=0;
	gbc.gridy=0;
	jp.add(l1,gbc);
	tf1=new JTextField(25);
	gbc.gridx=1;
	gbc.gridy=0;
	jp.add(tf1,gbc);	
	//Password
	l2=new Label("Password");
	gbc.gridx=0;
	gbc.gridy=1;
	jp.add(l2,gbc);
	p = new JPasswordField(25);
	gbc.gridx=1;
	gbc.gridy=1;
	jp.add(p,gbc);	
	//Button
	b1 = new JButton("Log in");
	// These width and fill settings stay in gbc, so b2 and b3 below inherit them.
	gbc.gridwidth=3;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.gridx=1;    
	gbc.gridy=2;  
	jp.add(b1,gbc);
	b1.addActionListener(this);
	//Button b2
	b2 = new JButton("New Register");
	gbc.gridx=1;    
	gbc.gridy=5;  
	jp.add(b2,gbc);
	b2.addActionListener(this);
	b3 = new JButton("Cancel");
	gbc.gridx=1;    
	gbc.gridy=6;  
	jp.add(b3,gbc);
	b3.addActionListener(this);
	//Adding JPanel TO JFrame
	jf.add(jp,BorderLayout.CENTER);       
	//Setting Size To jf
	jf.setSize(600,600);
	jf.setResizable(false);
	jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	jf.setLocationRelativeTo(null);
	jf.setVisible(true);
	}
	//Methods to perform action on buttons
	public void actionPerformed(ActionEvent obj) {
		// The password is copied into a String so it can be compared with the stored text.
		String u_id=tf1.getText(); 
		char pwd[]=p.getPassword();
		String password=new String(pwd);
		int flag =0;
		try {
			// Make sure directory and file exists
			String dbdir =	"c:/db";
			File f = new File(dbdir);
			if(!f.exists()) {
				f.mkdirs();
			}
			
			String dbName = "d1.accdb";
			String dbPath = dbdir+"/"+dbName;
			File f2 = new File(dbPath);
			// On first run only, the database is seeded from the bundled resource. An existing
			// file is never overwritten.
			if(!f2.exists()) {
				InputStream iStream = Login.class.getResourceAsStream("Database/"+dbName);
				Files.copy(iStream,f2.toPath(),StandardCopyOption.REPLACE_EXISTING);	
			}
			
			String dbUrl = "jdbc:ucanaccess://"+dbPath;
			
			//Connect to access db using ucanacess
			Class.forName ("net.ucanaccess.jdbc.UcanaccessDriver");
			con = DriverManager.getConnection(dbUrl);
			stat=con.createStatement();	
			// Every row is fetched and compared in Java. User id and password must both match
			// exactly, case included.
			result=stat.executeQuery("select USER_ID,PASSWORD from Table2");
		//Validate Login details
		if(obj.getSource()==b1) { 
			while(result.next()) {		
				//To check User id from database
				if(u_id.equals(result.getString("USER_ID"))&& 
				//To check Password from database
				password.equals(result.getString("PASSWORD"))){
					// if conditions are true then log in to next level
					JOptionPane.showMessageDialog(null,"You are logged in");
					// Setting this means the "not valid" message shows only when no row matched.
					flag=1;
					// Navigating to Manage IP jframe
					new manageip();
					//Close login jframe
					jf.dispose();
					//To Stop next iterations
					break;	
				}	
			}
			if(flag==0) //if credetinals are not valid
			{
				JOptionPane.showMessageDialog(null,"not valid");
				tf1.setText("");
				p.setText("");
			}	
		}
		con.close();
		
		
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null,e.getMessage());
			
		}
		
		//if new register is clicked then
		if(obj.getSource()==b2)
		{
		//Navigate to Register jframe
		new Register();
		//hide login jframe
		jf.setVisible(false);
		}
		//if cancel is clicked then
		if(obj.getSource()==b3)
		{
		//Stop the jframe
		jf.dispose();
		}
		
	}
		public static void main(String[] args) {
		//creating object of login class
		new Login();
	}
}
