import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on port 8080 and hands each accepted socket to a new ClientHandler thread.
 */
public class daf {

	daf() throws IOException{
		//Create server socket
		 ServerSocket server= new ServerSocket(8080);
	     while(true) {
	    	 //Creating  objects 	 
	    	 Socket client = null;
	    	 // receive and in stay null. send is opened on the accepted socket for ClientHandler to close.
	    	 InputStreamReader receive = null;
	    	 PrintWriter send = null;   
	    	 BufferedReader in = null;
	    	 //Start Threading
	        try {
	           client = server.accept();
	           send = new PrintWriter(client.getOutputStream());
	            // Instance of ClientHandler class
	            Thread thread= new ClientHandler(client,receive,send,in);
	            thread.start();
	        } catch (Exception e) {
	        		client.close();
	        		server.close(); 
	            e.printStackTrace();
	            
	        }
	        
	     }  
	}
	public static void main(String[] args) throws IOException {
		new daf();
	}
}
