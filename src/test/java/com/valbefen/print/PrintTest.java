/*
 * Robolectric tests of the print screens. Each test binds a ServerSocket to a free loopback port,
 * which the form connects to as its printer, and closes it afterwards. openForm clicks a choice on
 * PrintSelectActivity and launches PrintView from the intent that click started. print fills the
 * address, port and text, clicks print and returns the latest alert's message. acceptedConnection
 * then shows whether anything reached the socket. The last test drives the web print page and the
 * scan results it accepts.
 */
package com.valbefen.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.net.BluetoothPrinter;
import com.net.TcpClient;
import com.valvirel.walgreensdiabetesandyou.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The print screens: choosing the connection, the print form against a loopback "printer", the print page. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
	private final String host = InetAddress.getLoopbackAddress().getHostAddress();
	/**
	 * Port 0 picks any free port; the backlog is 5 and only loopback is bound. JUnit makes a new
	 * instance, and so a new socket, for each test.
	 */
	private final ServerSocket printer = newPrinter();

	/**
	 * A static helper lets the field initializer wrap the checked IOException.
	 */
	private static ServerSocket newPrinter() {
		try {
			return new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void closePrinter() throws IOException {
		printer.close();
	}

	private PrintView openForm(int buttonId) {
		PrintSelectActivity select = Robolectric.buildActivity(PrintSelectActivity.class).setup().get();
		select.findViewById(buttonId).performClick();
		// The click must have started an activity, and it must be PrintView; launching with that
		// same intent carries the choice into the form.
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(PrintView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PrintView.class, intent).setup().get();
	}

	private String print(PrintView view, String address, String port, String text) {
		view.addressField.setText(address);
		view.portField.setText(port);
		view.textField.setText(text);
		view.findViewById(R.id.btn_print).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private Socket acceptedConnection() throws IOException {
		// Waits at most 300 ms; a timeout means nothing connected and gives null rather than a
		// failure.
		printer.setSoTimeout(300);
		try {
			return printer.accept();
		} catch (SocketTimeoutException e) {
			return null;
		}
	}

	private static void select(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
		// A name the spinner lacks leaves the selection unchanged, so this assertion fails.
		assertEquals(name, spinner.getSelectedItem());
	}

	@Test
	public void selectButtonsOpenTheFormForBluetoothOrTcp() {
		PrintView bluetooth = openForm(R.id.btn_bluetooth);
		assertEquals(View.GONE, bluetooth.portField.getVisibility());
		assertEquals(View.GONE, bluetooth.findViewById(R.id.port_label).getVisibility());
		PrintView tcp = openForm(R.id.btn_wifi);
		assertEquals(View.VISIBLE, tcp.portField.getVisibility());
		assertEquals(14, tcp.paperTypeSpinner.getCount());
		assertEquals(10, tcp.printerTypeSpinner.getCount());
	}

	@Test
	public void missingFieldShowsItsAlertAndNothingConnects() throws IOException {
		String port = "" + printer.getLocalPort();
		// The checks run in order address, port, text, and each empty field stops at its own
		// alert.
		assertEquals("Please enter the address.", print(openForm(R.id.btn_wifi), "", port, "Hello"));
		assertEquals("Please enter the port number.", print(openForm(R.id.btn_wifi), host, "", "Hello"));
		assertEquals("Please enter the text for printing.", print(openForm(R.id.btn_wifi), host, port, ""));
		// Bluetooth needs no port: an empty one passes on to the text check
		assertEquals("Please enter the text for printing.", print(openForm(R.id.btn_bluetooth), "00:11:22:33:44:55", "", ""));
		// None of the rejected forms reached the socket.
		assertEquals(null, acceptedConnection());
	}

	@Test
	public void tcpPrintConnectsBuildsTheJobAndEndsInTheTrialDialog() throws IOException {
		PrintView view = openForm(R.id.btn_wifi);
		// Both names must be entries of their spinners.
		select(view.paperTypeSpinner, "Legal");
		select(view.printerTypeSpinner, "Epson");
		print(view, host, "" + printer.getLocalPort(), "Hello\nprinter");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog shown after printing cannot be dismissed with back.
		assertFalse(shadowOf(dialog).isCancelable());
		try (Socket connection = acceptedConnection()) {
			// A connection was made, and reading returns -1, so the client closed it without
			// sending any bytes.
			assertTrue(connection != null);
			// the trial check holds: the connection closes with nothing sent
			assertEquals(-1, connection.getInputStream().read());
		}

		// the client closes before any connection, and after one reports itself closed
		TcpClient client = new TcpClient();
		// close returns false both before any connection and after one, while isConnected turns
		// false and the socket sees end of stream.
		assertFalse(client.close());
		client.setHost(host);
		client.setPort(printer.getLocalPort());
		assertTrue(client.connect());
		assertFalse(client.close());
		assertFalse(client.isConnected());
		try (Socket connection = acceptedConnection()) {
			assertEquals(-1, connection.getInputStream().read());
		}
	}

	@Test
	public void portThatIsNoNumberAsksForPort9100() {
		// The default ProxySelector is JVM-wide, so it is restored in finally. The replacement
		// records the URI the client asks about and throws before any socket opens.
		ProxySelector saved = ProxySelector.getDefault();
		final URI[] asked = new URI[1];
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked[0] = uri;
				throw new IllegalStateException("stopped before connecting");
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			// The exception's message becomes the alert text.
			assertEquals("stopped before connecting", print(openForm(R.id.btn_wifi), host, "abc", "Hello"));
		} finally {
			ProxySelector.setDefault(saved);
		}
		assertEquals(host, asked[0].getHost());
		// A port of "abc" ends up as 9100.
		assertEquals(9100, asked[0].getPort());
	}

	@Test
	public void failedConnectionsShowTheClientsMessage() throws IOException {
		int closedPort = printer.getLocalPort();
		// Closing the socket frees its port, so connecting there is refused.
		printer.close();
		String message = print(openForm(R.id.btn_wifi), host, "" + closedPort, "Hello");
		assertTrue(message, message.contains("refused"));

		BluetoothPrinter expected = new BluetoothPrinter();
		expected.setAddress("00:11:22:33:44:55");
		// connect to this address fails and leaves a non-empty error.
		assertFalse(expected.connect());
		assertNotEquals("", expected.getError());
		// a printer that never connected disconnects without error
		assertTrue(expected.disconnect());
		// The form's alert shows the same text as a printer's failed connect.
		assertEquals(expected.getError(), print(openForm(R.id.btn_bluetooth), "00:11:22:33:44:55", "", "Hello"));
	}

	@Test
	public void printPageBindsTheBridgeAndLoadsOnlyWebScanResults() {
		PrintDialogActivity activity = Robolectric.buildActivity(PrintDialogActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(webView);
		String page = "https://www.google.com/cloudprint/dialog.html";
		// The page is loaded at creation, and the bridge is registered as AndroidPrintDialog.
		assertEquals(page, web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("AndroidPrintDialog") instanceof PrintBridge);

		// a scan link on the page asks the scanner for request 65743
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "zxing://scan/"));
		assertEquals(65743, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		// An ftp result, a cancelled scan and another request code all leave the page as it was.
		shadowOf(activity).receiveResult(new Intent("com.google.zxing.client.android.SCAN"), Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "ftp://files.example/doc.pdf"));
		activity.onActivityResult(65743, Activity.RESULT_CANCELED, new Intent().putExtra("SCAN_RESULT", "http://a.example/"));
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://a.example/"));
		assertEquals(page, web.getLastLoadedUrl());
		activity.onActivityResult(65743, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HTTPS://docs.example/p"));
		// The scheme check ignores case, and the URL is loaded exactly as scanned.
		assertEquals("HTTPS://docs.example/p", web.getLastLoadedUrl());
	}
}
