/*
 * Decides for each client connection, from its IP address and an Access database, whether to drop
 * it, record it or answer with an HTML page. run opens its own UCanAccess connection and closes
 * the socket at once if the IP is already in Table3. Otherwise it sums the four address octets: a
 * sum of 0 or 1 records the IP in Table2, a sum with a divisor records it in Table3, and both
 * close the socket, while a prime sum gets index.html. The connection is closed in finally on
 * every path.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.stream.Collectors;

class ClientHandler extends Thread {
		Socket client = null;
    	InputStreamReader receive = null;
    	PrintWriter send = null;   
    	BufferedReader in = null;
    	ClientHandler(Socket client,InputStreamReader receive,PrintWriter send,BufferedReader in){
    		this.client = client;
    		this.receive = receive;
    		this.send = send;
    		this.in = in;
    	}
		@Override
			public void run(){
				int check = 0;
				String ip=client.getInetAddress().toString();
				System.out.println("client ip: "+ip);
				Connection con = null;
				try {
					//Path of the access db
					String dbdir= "c:/db";
					String dbName = "d1.accdb";
					String dbPath = dbdir+"/"+dbName;
					String dbUrl = "jdbc:ucanaccess://"+dbPath;
					
					//Connect to access db using ucanacess
					Class.forName ("net.ucanaccess.jdbc.UcanaccessDriver");
					con = DriverManager.getConnection(dbUrl);
					Statement stat = con.createStatement();
				    ResultSet result = stat.executeQuery("select IP from Table3");
				    System.out.println("connected to db ");
				    // A stored IP equal to the client's closes the socket with no reply and sets
				    // check, so the octet test is skipped.
				    while(result.next())
				    {
				    if (ip.equals(result.getString("IP"))) {
				        System.out.println("Client IP  matched with DB");
				        client.close();					      
				        check = 1;			
				      break;
				    }	
				    }
				    if (check==0) {
				      System.err.println("Client IP not matched with DB");
				      // An address without three dots, such as an IPv6 literal, makes substring
				      // throw and ends in the catch block.
				      int index1 = ip.indexOf(".");
				      int index2 = ip.indexOf(".", index1 + 1);
				      int index3=ip.indexOf(".",index2+1);
				      String s1 = ip.substring(1, index1);
				      String s2 = ip.substring(index1 + 1, index2);
				      String s3 = ip.substring(index2+1,index3);
				      String s4 = ip.substring(index3 + 1);
				      System.out.println(s1+" "+s2+" "+s3+" "+s4);
				      int i1 = Integer.parseInt(s1);
				      int i2 = Integer.parseInt(s2);
				      int i3 = Integer.parseInt(s3);
				      int i4 = Integer.parseInt(s4);
				      int sum = i1+i2+i3+i4;
				      System.out.println(sum);
				      int flag = 0;
				      int n = sum;  
				      int m=n/2;  
				    //To identify whether the sum is prime number
				      if (n == 0 || n== 1) {  
					         System.out.println(n+" is not prime number");
					         //Code when sum is not prime
					         System.out.println("insert:"+ip); 
					         String query1= "insert into Table2 (IP) values ('"+ip+"')";
					         stat.executeUpdate(query1);  		  
					         client.close();
					         send.close();
					      }
				      else {
				    	  for(int i=2;i<=m;i++){      
					         if(n%i==0){      
					            System.out.println(n+" is not prime number");
					            //Code when sum is not prime
					            System.out.println("insert:"+ip); 
						         String query1= "insert into Table3 (IP) values ('"+ip+"')";
						         stat.executeUpdate(query1);  		  
						         client.close();
						         send.close();
						         flag=1;
					            break;    
					         }
					      } 
					   }
				      
				      if(flag==0) {
					      //Code to display HTML page when sum is prime 
					      PrintWriter send = new PrintWriter(client.getOutputStream());
					    send.print("HTTP/1.1 200 \r\n");
		                send.print("Content-Type: text/html\r\n");
		                send.print("Connection: close\r\n");
		                send.print("\r\n");
		                InputStream page = getClass().getClassLoader().getResourceAsStream("index.html");
		    			String s = new BufferedReader(new InputStreamReader(page)).lines()
		    			.collect(Collectors.joining("\n"));
		    			send.println(s);
		    			send.flush();
		    			send.close();
		    			client.close();
				      }
				    }
				} catch (Exception e) {
					e.printStackTrace();
	                // Any failure, database or parsing, closes the writer that was passed in and
	                // the socket.
	                send.close();
	                try {
						client.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	            } finally {
	            	try {
	            		if (con != null) con.close();
	            	} catch (SQLException e) {
	            		e.printStackTrace();
	            	}
	            }
		}
}
