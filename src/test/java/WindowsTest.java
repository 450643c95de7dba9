/*
 * Drives the Login, Register and manageip windows by pressing their buttons, reads each message
 * dialog through dialog(), and checks Table2 and Table3 with sql(). press queues a click and
 * leaves the modal dialog to dialog(), which must follow it; click waits for actions that show no
 * dialog. The setup runs first and leaves the database file in place, which every test then
 * shares, so each test uses its own values. Windows are disposed after each test so later lookups
 * see only fresh ones.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The admin windows, pressed as a user would. Needs a display (xvfb-run). Runs in its own JVM
 * under target/, and starts with no c:/db folders so that Login's first press makes them and copies
 * the bundled database.
 */
class WindowsTest {

	@BeforeAll
	static void addAndSubmitSayWhyUntilLoginsFirstPressCopiesTheDatabase() throws Exception {
		// The file goes before its folders, since File.delete removes only empty directories.
		new File("c:/db/d1.accdb").delete();
		new File("c:/db").delete();
		new File("c:").delete();
		manageip m = new manageip();
		m.tf1.setText("/10.0.3.1");
		press(m.b1);
		// With no database, the add and submit actions name the missing file in their dialog.
		assertTrue(dialog().contains("d1.accdb"));
		press(new Register().b);
		assertTrue(dialog().contains("d1.accdb"));
		click(new Login().b3);
		assertTrue(new File("c:/db/d1.accdb").exists());
	}

	@AfterEach
	void closeWindows() {
		for (Window w : Window.getWindows()) w.dispose();
	}

	@Test
	void logInNeedsUserIdAndPasswordOfOneRow() throws Exception {
		Login login = new Login();
		login.tf1.setText("ann");
		login.p.setText("secret");
		press(login.b1);
		// A failed login also clears both fields.
		assertEquals("not valid", dialog());
		assertEquals("", login.tf1.getText());
		assertEquals(0, login.p.getPassword().length);

		// With two rows present, ann paired with bob's password is refused, so a match needs both
		// values in the same row.
		sql("insert into Table2 (USER_ID,PASSWORD) values (?,?)", "ann", "secret");
		sql("insert into Table2 (USER_ID,PASSWORD) values (?,?)", "bob", "other");
		login.tf1.setText("ann");
		login.p.setText("other");
		press(login.b1);
		assertEquals("not valid", dialog());

		login.tf1.setText("ann");
		login.p.setText("secret");
		press(login.b1);
		assertEquals("You are logged in", dialog());
		assertFalse(login.jf.isDisplayable());
		assertTrue(showing("Management of IP address"));
	}

	@Test
	void newRegisterHidesLoginAndCancelClosesIt() throws Exception {
		Login login = new Login();
		click(login.b2);
		assertTrue(showing("Add new Employees"));
		// New Register hides the login frame rather than disposing it, while b3 on another Login
		// disposes that one.
		assertFalse(login.jf.isVisible());

		Login other = new Login();
		click(other.b3);
		assertFalse(other.jf.isDisplayable());
	}

	@Test
	void submitStoresOneRowAndBackReturnsToLogin() throws Exception {
		Register r = new Register();
		r.tf1.setText("E7");
		r.tf2.setText("Cy");
		r.tf3.setText("cy@example.org");
		r.tf4.setText("cy");
		r.tf5.setText("pw");
		press(r.b);
		assertEquals("Record saved", dialog());
		assertEquals(List.of("E7|Cy|cy@example.org|cy|pw"),
				sql("select E_NO,E_NAME,EMAIL,USER_ID,PASSWORD from Table2 where E_NO=?", "E7"));
		// Submit clears all five fields after saving.
		assertEquals("", r.tf1.getText() + r.tf2.getText() + r.tf3.getText() + r.tf4.getText() + r.tf5.getText());

		click(r.b1);
		assertFalse(r.jf.isDisplayable());
		assertTrue(showing("Login page"));
	}

	@Test
	void addStoresTypedTextButNotAnEmptyField() throws Exception {
		manageip m = new manageip();
		press(m.b1);
		assertEquals("Please enter IP address", dialog());
		m.tf1.setText("/10.0.0.1");
		press(m.b1);
		assertEquals("Record saved", dialog());
		assertEquals("", m.tf1.getText());
		// Matching both the empty text and the typed address shows that the empty press stored
		// nothing and the second press stored one row.
		assertEquals(List.of("/10.0.0.1"), sql("select IP from Table3 where IP in (?,?)", "", "/10.0.0.1"));
	}

	@Test
	void removeDeletesEveryEqualRowOrSaysInvalid() throws Exception {
		sql("insert into Table3 (IP) values (?)", "/10.0.1.1");
		sql("insert into Table3 (IP) values (?)", "/10.0.1.1");
		sql("insert into Table3 (IP) values (?)", "/10.0.1.2");
		manageip m = new manageip();
		m.tf1.setText("/10.0.1.1");
		press(m.b2);
		assertEquals("Record Deleted", dialog());
		// Both equal rows are gone and the other one remains.
		assertEquals(List.of("/10.0.1.2"), sql("select IP from Table3 where IP like ?", "/10.0.1.%"));
		m.tf1.setText("/10.0.1.1");
		press(m.b2);
		assertEquals("Invalid IP", dialog());
	}

	@Test
	void viewListsEveryRowOnceEachClick() throws Exception {
		sql("insert into Table3 (IP) values (?)", "/10.0.2.1");
		manageip m = new manageip();
		// After two clicks the model still matches the table row for row, so each view refills the
		// model rather than appending to it.
		click(m.b3);
		click(m.b3);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < m.model.getRowCount(); i++) shown.add((String) m.model.getValueAt(i, 0));
		assertEquals(sql("select IP from Table3"), shown);
		assertTrue(shown.contains("/10.0.2.1"));
	}

	/** Presses a button that shows a dialog; the caller reads it with dialog(). */
	static void press(JButton b) {
		// Not invokeAndWait: doClick blocks on the modal dialog until dialog() closes it, so
		// waiting here would hang the test thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Presses a button that shows no dialog and waits for its action to end. */
	static void click(JButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Waits for the message dialog, closes it, lets the pressed action finish, and returns the message. */
	static String dialog() throws Exception {
		// Polls up to 600 times at 50 ms, about 30 s in all.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the JOptionPane to be the dialog's first content component.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
					// Lets the pressed action run past its dialog, for example clearing fields,
					// before the caller asserts.
					SwingUtilities.invokeAndWait(() -> {});
					return String.valueOf(pane.getMessage());
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * True when any showing frame has exactly this title.
	 */
	static boolean showing(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && title.equals(f.getTitle())) return true;
		return false;
	}

	/** Runs one statement on c:/db/d1.accdb; a query's rows come back with their columns joined by "|". */
	static List<String> sql(String sql, String... args) throws Exception {
		List<String> rows = new ArrayList<>();
		// Opens and closes a connection on each call, so nothing holds the database between
		// statements.
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://c:/db/d1.accdb");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setString(i + 1, args[i]);
			// execute returns true only for a query; inserts and deletes give an empty list.
			ResultSet r = ps.execute() ? ps.getResultSet() : null;
			while (r != null && r.next()) {
				List<String> cols = new ArrayList<>();
				// getString gives null for a SQL NULL, which String.join writes as "null".
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) cols.add(r.getString(i));
				rows.add(String.join("|", cols));
			}
		}
		return rows;
	}
}
