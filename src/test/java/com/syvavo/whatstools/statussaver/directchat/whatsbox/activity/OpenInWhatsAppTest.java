/*
 * Checks the direct chat screens: the three-entry menu with its back control, the typed-message
 * screen, the number screen and the blank-message screen, each handing off to WhatsApp. setUp
 * installs WhatsApp before every test. Results are read from the started or chosen Intents through
 * Host.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.app;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.chosen;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.className;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.Host;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenInWhatsAppTest {

    @Before
    public void setUp() {
        Host.reset();
        Host.installWhatsApp();
    }

    @Test
    public void eachEntryOpensItsScreenAndBackLeaves() {
        OpenInWhatsApp menu = Robolectric.buildActivity(OpenInWhatsApp.class).setup().get();
        // Lets the menu's queued work run before its list is read.
        Host.idle(6000);
        RecyclerView list = menu.findViewById(R.id.recycleView);
        assertEquals(3, list.getAdapter().getItemCount());
        Host.tap(list, 0);
        assertEquals(ChatWithNumber.class.getName(), className(nextStarted(menu)));
        Host.tap(list, 1);
        assertEquals(ChatWithMsg.class.getName(), className(nextStarted(menu)));
        Host.tap(list, 2);
        assertEquals(ChatWithBlankMessage.class.getName(), className(nextStarted(menu)));
        // linear_btn works as back: clicking it finishes the menu.
        menu.findViewById(R.id.linear_btn).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aTypedMessageGoesToWhatsAppAndAnEmptyOneIsRefused() {
        ChatWithMsg chat = Robolectric.buildActivity(ChatWithMsg.class).setup().get();
        Host.idle(6000);
        // An empty message field only shows a snackbar and starts nothing.
        chat.findViewById(R.id.btnsendMsg).performClick();
        assertEquals(app().getString(R.string.empty_chat_with_msg), Host.snackbarText(chat));
        assertNull(nextStarted(chat));

        ((EditText) chat.findViewById(R.id.edtMsg)).setText("See you at eight");
        chat.findViewById(R.id.btnsendMsg).performClick();
        // The typed text goes out as EXTRA_TEXT of a send Intent pinned to WhatsApp's package.
        Intent send = chosen(chat);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Host.WHATSAPP, send.getPackage());
        assertEquals("See you at eight", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNumberOpensItsChatAndAnEmptyOneIsRefused() {
        ChatWithNumber chat = Robolectric.buildActivity(ChatWithNumber.class).setup().get();
        chat.findViewById(R.id.btnOpenChat).performClick();
        assertEquals(app().getString(R.string.empty_chat_with_number), Host.snackbarText(chat));
        assertNull(nextStarted(chat));

        ((EditText) chat.findViewById(R.id.edtNumber)).setText("919876543210");
        chat.findViewById(R.id.btnOpenChat).performClick();
        // The number goes into a WhatsApp link as the phone parameter, digits exactly as typed,
        // with the Intent pinned to WhatsApp.
        Intent view = nextStarted(chat);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", view.getDataString());
        assertEquals(Host.WHATSAPP, view.getPackage());
    }

    @Test
    public void aBlankMessageGoesToWhatsApp() {
        ChatWithBlankMessage blank = Robolectric.buildActivity(ChatWithBlankMessage.class).setup().get();
        // A blank message sends one zero-width space (U+200B), which is non-empty text that shows
        // nothing, and the screen finishes right after.
        Intent send = chosen(blank);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Host.WHATSAPP, send.getPackage());
        assertEquals("\u200B", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(blank.isFinishing());
    }
}
