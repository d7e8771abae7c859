/*
 * Tests OpensslTestActivity's two buttons against the session token. After login, button1 shows
 * RECORD, and encrypting RECORD with Encrypt.getPwd() gives a ciphertext the server decrypts with
 * Urls.Token. With an empty token nothing is shown and encryption returns null.
 */
package com.bm.zhdy.modules.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.ykt.CardSupport;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpensslToolTest {
    /**
     * The exact text button1 must show; the same bytes are encrypted below for the round trip.
     */
    static final String RECORD = "1101011990010112346222000000000000000             ";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void checkIdentityEncryptsWithTheSessionTokenAndDecryptsBack() throws Exception {
        CardSupport.login("13800000001", "123456");
        OpensslTestActivity tool = Robolectric.buildActivity(OpensslTestActivity.class).setup().get();
        CardSupport.tap(tool.findViewById(R.id.button1));
        assertEquals(RECORD, ((TextView) tool.findViewById(R.id.textView1)).getText().toString());

        // 密文是会话令牌做密钥的3DES，服务器用同一令牌解得开
        byte[] cipher = Encrypt.encryptMode(Encrypt.getPwd().getBytes(), RECORD.getBytes());
        // Base64 without line breaks is the form StandInServer.des3 decrypts, keyed by Urls.Token.
        // A match shows that getPwd() and the token give the same key.
        assertEquals(RECORD, StandInServer.des3(false, Urls.Token, Base64.encodeToString(cipher, Base64.NO_WRAP)));
        // button2 is only tapped here; the test does not check what it shows.
        CardSupport.tap(tool.findViewById(R.id.button2));
    }

    @Test
    public void withoutLoginThereIsNoKeyAndNothingIsShown() {
        // Clears the token, so this test runs without a session.
        Urls.setToken("");
        OpensslTestActivity tool = Robolectric.buildActivity(OpensslTestActivity.class).setup().get();
        CardSupport.tap(tool.findViewById(R.id.button1));
        CardSupport.tap(tool.findViewById(R.id.button2));
        assertEquals("", ((TextView) tool.findViewById(R.id.textView1)).getText().toString());
        // With no token, encryptMode returns null rather than a ciphertext.
        assertNull(Encrypt.encryptMode(Encrypt.getPwd().getBytes(), RECORD.getBytes()));
    }
}
