/*
 * Drives the error-report dialog of a running activity and checks what reaches a local SMTP
 * server. setUp starts a GreenMail server on a free port and adds a login user. It then sets host,
 * port and password as system properties, and does all of this before the activity launches.
 * tearDown stops the activity before the server and clears the same three properties, so later
 * tests see none of them. Each test fills and sends the dialog through report and then reads the
 * server's received messages.
 */
package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mail server on this machine stands in for Gmail's, where GMailSender is pointed, and logs in, by system properties. */
@RunWith(RobolectricTestRunner.class)
public class SendErrorTest {
    private GreenMail server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 with dynamicPort lets the server choose a free port; the real port is read back
        // after start for the port property.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        server.start();
        // The password given to this user is the same one the password property carries, so the
        // sender's login can match it.
        server.setUser("errors@game28.example", "errors@game28.example", "secret on this machine");
        System.setProperty("mail.smtp.password", "secret on this machine");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
        Host.userSettings(Host.FAST);
        activity = Host.launch();
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
        server.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.smtp.password");
    }

    /**
     * Opens a new dialog on the activity, types the description and presses send. The tests read
     * the server right after performClick, so they rely on the send having finished by then.
     */
    private void report(String description) {
        SendErrorDialog dialog = new SendErrorDialog(activity);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.editTextErrorDesc)).setText(description);
        dialog.findViewById(R.id.sendErrorBtn).performClick();
    }

    @Test
    public void reportIsMailedWithDescriptionAndTrace() throws Exception {
        activity.findViewById(R.id.playbutton).performClick();
        // A round must be dealt first, because the mail body is expected to carry the board's
        // first stack-trace line, and before any round nothing is sent.
        Host.untilMyTurn(activity, false);
        report("Cards vanished");

        MimeMessage[] mails = server.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("Error From com.example.game28", mails[0].getSubject());
        assertEquals("errors@game28.example", mails[0].getFrom()[0].toString());
        assertEquals("feedback@game28.example", mails[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body.startsWith("Cards vanished"));
        // Element 0 of entry 0 of the board's stack trace must appear in the body after the
        // description.
        assertTrue(body.contains(Host.board(activity).getStackTrace().get(0).get(0)));
    }

    @Test
    public void nothingIsSentBeforeAnyRoundIsDealt() {
        // Play is never pressed here, so no round has been dealt, and the report must produce zero
        // mails.
        report("Nothing happens");
        assertEquals(0, server.getReceivedMessages().length);
    }
}
