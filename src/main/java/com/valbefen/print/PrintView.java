/*
 * Collects a printer address, port, text, paper size and printer type, then prints the text over
 * Bluetooth or a TCP socket. initViews reads the connection type from the intent and adapts the
 * form, and setupPrintButton routes clicks to printDocument. printDocument validates the fields,
 * maps the spinner selections onto a PrintSettings object, and drives a PrinterDriver through
 * beginPage, appendJob, endPage and print. The connection type is the state that setup and
 * printing share: 0 picks the Bluetooth path, and any other value picks the TCP path.
 */
package com.valbefen.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.R;
import com.net.BluetoothPrinter;
import com.net.PaperSize;
import com.net.PrinterDriver;
import com.net.PrintSettings;
import com.net.PrinterBrand;
import com.net.TcpClient;
import com.net.PrintBuffer;

public class PrintView extends Activity {

    public EditText addressField;
    public EditText portField;
    public EditText textField;
    /**
     * Connection mode: 0 means Bluetooth and anything else takes the TCP path. initViews
     * overwrites this default from the intent.
     */
    int connectionType = 1;

    public Spinner printerTypeSpinner;
    public Spinner paperTypeSpinner;

    public void initViews() {
        // A missing extra falls back to 1, so opening this screen without it behaves like the
        // Wi-Fi choice.
        connectionType = getIntent().getIntExtra("Connection Type", 1);
        TextView addressLabel = (TextView) findViewById(R.id.address_label);
        TextView portLabel = (TextView) findViewById(R.id.port_label);
        addressField = (EditText) findViewById(R.id.edit_address);
        portField = (EditText) findViewById(R.id.edit_port);
        textField = (EditText) findViewById(R.id.edit_text);
        printerTypeSpinner = (Spinner) findViewById(R.id.spinner_printer_type);
        paperTypeSpinner = (Spinner) findViewById(R.id.spinner_paper_type);
        // Bluetooth needs no port, so the port label and field are hidden. printDocument likewise
        // skips the port check in this mode.
        if (connectionType == 0) {
            addressLabel.setText("Bluetooth Address");
            portLabel.setVisibility(View.GONE);
            portField.setVisibility(View.GONE);
        } else {
            addressLabel.setText("Wifi Address");
        }

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> printerTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        printerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        printerTypeSpinner.setAdapter(printerTypeAdapter);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> paperTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.paper_type_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        paperTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        paperTypeSpinner.setAdapter(paperTypeAdapter);
    }

    /**
     * Shows a cancelable dialog whose OK button only closes it. Printer error text and exception
     * messages from printDocument are reported this way.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("Print");
        builder.setPositiveButton("OK",
                null
        );

        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Must run after setContentView, since the button is looked up in the inflated layout.
     */
    public void setupPrintButton() {
        Button printButton = (Button) findViewById(R.id.btn_print);
        printButton.setOnClickListener(new PrintButtonListener(this));
    }

    /**
     * Checks address, then port, then text, and stops at the first empty field with a dialog, so
     * one click shows at most one prompt. The settings mapping and both connection paths sit
     * inside one try block. Any exception they throw is caught, logged and shown in an alert with
     * its message.
     */
    public void printDocument() {
        String address, port;
        address = addressField.getText().toString();
        if (address == null || address.length() < 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Printer Setting");
            builder.setMessage("Please enter the address.");
            builder.setPositiveButton("Ok", null);
            builder.show();
            return;
        }

        port = portField.getText().toString();
        // The port is required only in TCP mode; in Bluetooth mode the hidden, empty field is
        // ignored.
        if (connectionType == 1 && (port == null || port.length() < 1)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Printer Setting");
            builder.setMessage("Please enter the port number.");
            builder.setPositiveButton("Ok", null);
            builder.show();
            return;
        }

        String text;
        text = textField.getText().toString();
        // Empty text is rejected here, so no job is started without content.
        if (text == null || text.length() < 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Printer Setting");
            builder.setMessage("Please enter the text for printing.");
            builder.setPositiveButton("Ok", null);
            builder.show();
            return;
        }
        try {

        PrintSettings printSetting = new PrintSettings();
        // Items come from the paper_type_array resource. Each label is matched exactly, case
        // included, so a label that differs in any character falls into the final branch.
        String paperSize = (String) paperTypeSpinner.getSelectedItem();
        if (paperSize.equals("A3")) {
            printSetting
                    .setPaperSize(PaperSize.A3);
        } else if (paperSize.equals("A4")) {
            printSetting
                    .setPaperSize(PaperSize.A4);
        } else if (paperSize.equals("A5")) {
            printSetting
                    .setPaperSize(PaperSize.A5);
        } else if (paperSize.equals("A6")) {
            printSetting
                    .setPaperSize(PaperSize.A6);
        } else if (paperSize.equals("B5")) {
            printSetting
                    .setPaperSize(PaperSize.B5);
        } else if (paperSize.equals("C5")) {
            printSetting
                    .setPaperSize(PaperSize.C5);
        } else if (paperSize.equals("Commercial 10")) {
            printSetting
                    .setPaperSize(PaperSize.COMMERCIAL_10);
        } else if (paperSize.equals("Executive")) {
            printSetting
                    .setPaperSize(PaperSize.EXECUTIVE);
        } else if (paperSize.equals("International C5")) {
            printSetting
                    .setPaperSize(PaperSize.INTERNATIONAL_C5);
        } else if (paperSize.equals("International DL")) {
            printSetting
                    .setPaperSize(PaperSize.INTERNATIONAL_DL);
        } else if (paperSize.equals("Legal")) {
            printSetting
                    .setPaperSize(PaperSize.LEGAL);
        } else if (paperSize.equals("Letter")) {
            printSetting
                    .setPaperSize(PaperSize.LETTER);
        } else if (paperSize.equals("Monarch")) {
            printSetting
                    .setPaperSize(PaperSize.MONARCH);
        } else if (paperSize.equals("Thermal")) {
            printSetting
                    .setPaperSize(PaperSize.THERMAL);
        } else {
            // Any paper label without a branch above defaults to A4.
            printSetting
                    .setPaperSize(PaperSize.A4);
        }

        // Printer labels come from the planets_array resource and are matched exactly in the same
        // way.
        String printerType = (String) printerTypeSpinner.getSelectedItem();
        if (printerType.equals("Citizen")) {
            printSetting
                    .setBrand(PrinterBrand.CITIZEN);
        } else if (printerType.equals("Epson")) {
            printSetting
                    .setBrand(PrinterBrand.EPSON);
        } else if (printerType.equals("Extech")) {
            printSetting
                    .setBrand(PrinterBrand.EXTECH);
        } else if (printerType.equals("Generic PCL")) {
            printSetting
                    .setBrand(PrinterBrand.GENERIC_PCL);
        } else if (printerType.equals("Generic Text")) {
            printSetting
                    .setBrand(PrinterBrand.GENERIC_TEXT);
        } else if (printerType.equals("HP")) {
            printSetting
                    .setBrand(PrinterBrand.HP);
        } else if (printerType.equals("Intermec")) {
            printSetting
                    .setBrand(PrinterBrand.INTERMEC);
        } else if (printerType.equals("Oneil")) {
            printSetting
                    .setBrand(PrinterBrand.ONEIL);
        } else if (printerType.equals("Ricoh")) {
            printSetting
                    .setBrand(PrinterBrand.RICOH);
        } else if (printerType.equals("Zebra Cameo")) {
            printSetting
                    .setBrand(PrinterBrand.ZEBRA_CAMEO);
        } else  {
            // Any printer label without a branch above falls back to the HP brand.
            printSetting
                    .setBrand(PrinterBrand.HP);
        }
            // Each path opens its own connection and prints only if that connection came up. It
            // then reports any error text the connection recorded and releases the connection,
            // whether or not printing happened.
            if (connectionType == 0) {
                BluetoothPrinter bluetoothPrinter = new BluetoothPrinter();
                bluetoothPrinter.setAddress(address);
                // A new printer object normally starts disconnected, so connect is attempted here.
                // The check is repeated below because a failed connect leaves isConnected false
                // and skips every print step.
                if (!bluetoothPrinter.isConnected()) {
                    bluetoothPrinter.connect();
                }
                if (bluetoothPrinter.isConnected()) {
                    PrinterDriver driver = new PrinterDriver(this);
                    driver.setPrinter(bluetoothPrinter);
                    driver.applySettings(printSetting);

                    // A page must be begun before jobs are appended, and ended before print is
                    // called.
                    driver.beginPage();
                    // Each line becomes its own text item, reusing one PrintBuffer object; "a\nb"
                    // gives two appendJob calls.
                    String[] lines = text.split("\n");
                    PrintBuffer buffer = new PrintBuffer();
                    if (lines != null) {
                        for (String line : lines) {
                            buffer.append(line);
                            driver.appendJob(buffer);
                        }
                    }
                    driver.endPage();
                    driver.print();
                }

                // Non-empty error text is shown even when printing was skipped, so a failed
                // connect still produces a message.
                if (bluetoothPrinter.getError().length() > 0) {
                    showAlert(bluetoothPrinter.getError());
                }
                // Reached on both connect outcomes. An exception thrown above jumps to the catch
                // block instead and skips this call.
                bluetoothPrinter.disconnect();
            } else {
                TcpClient tcpClient = new TcpClient();
                tcpClient.setHost(address);
                // 9100 is kept when the port text is not a number. For example, "9101" gives 9101,
                // while "abc" throws, is logged, and leaves 9100.
                int portNumber = 9100;
                try {
                    portNumber = Integer.parseInt(port);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tcpClient.setPort(portNumber);
                if (!tcpClient.isConnected()) {
                    tcpClient.connect();
                }
                if (tcpClient.isConnected()) {
                    PrinterDriver driver = new PrinterDriver(this);
                    driver.setPrinter(tcpClient);
                    driver.applySettings(printSetting);

                    driver.beginPage();

                    // Unlike the Bluetooth path, the whole text goes into a single job with its
                    // newlines kept, so text with two lines still makes one appendJob call.
                    PrintBuffer buffer = new PrintBuffer();
                    buffer.append(text);
                    driver.appendJob(buffer);
                    driver.endPage();
                    driver.print();
                }

                // Error text from the client is shown if it is non-empty. The socket is then
                // closed whether or not connect succeeded.
                if (tcpClient.getErrorMessage().length() > 0) {
                    showAlert(tcpClient.getErrorMessage());
                }
                tcpClient.close();
            }
        } catch (Exception e) {
            // Exceptions are logged and shown in an alert.
            e.printStackTrace();
            // e.getMessage() is null for an exception thrown without a message, in which case the
            // alert has no message text.
            showAlert(e.getMessage());
        }
    }

    /**
     * The layout is set first, because initViews and setupPrintButton both look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_setting);
        initViews();
        setupPrintButton();
    }
}
