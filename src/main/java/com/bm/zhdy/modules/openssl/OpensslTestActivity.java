/*
 * Test screen that runs fixed byte inputs through the Encrypt helpers when its two buttons are
 * clicked. The first button encrypts encryptInput with the key from Encrypt.getPwd, hex-encodes
 * the result, parses the hex back to bytes, decrypts them with des3DecodeCBC and shows the
 * GB18030-decoded text in enResult. The second button encrypts queryInput the same way and only
 * logs the hex. Both paths read the key afresh on each click and keep no state between clicks.
 */
package com.bm.zhdy.modules.openssl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;

import java.nio.charset.Charset;

public class OpensslTestActivity extends Activity implements View.OnClickListener{
    private EditText input;
    private Button encrypt,decrypt;
    private TextView enResult,deResult;

    JniUtils jniUtils;

    byte[] encryptInput = "1101011990010112346222000000000000000             ".getBytes();

    byte[] queryInput = "1101011990010112346222000000000000000             201508".getBytes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_openssl_test);

        input = (EditText) findViewById(R.id.editText);
        encrypt = (Button) findViewById(R.id.button1);
        decrypt = (Button) findViewById(R.id.button2);
        enResult = (TextView) findViewById(R.id.textView1);
        deResult = (TextView) findViewById(R.id.textView2);
        encrypt.setOnClickListener(this);
        decrypt.setOnClickListener(this);

        jniUtils = new JniUtils();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:

                try {
                    // getBytes() with no argument uses the platform default charset for the key
                    // bytes.
                    byte[] pwd = Encrypt.getPwd().getBytes();
                    byte[] bref = Encrypt.encryptMode(pwd, encryptInput);
                    String encode = Encrypt.byte2Hex(bref);
                    System.out.println("检查身份-加密结果"+encode);

                    byte[] decode = encode.getBytes();
                    int decodelen = decode.length;

                    // Decrypting the hex parsed back into bytes checks the whole chain (encrypt,
                    // hex encode, hex decode, decrypt) rather than the raw cipher bytes alone.
                    byte[] result = Encrypt.des3DecodeCBC(pwd,Encrypt.HexString2Bytes(encode));

                    // A null or empty result returns early and leaves enResult showing its
                    // previous text.
                    if(result != null && result.length > 0) {
                        System.out.println("检查身份-解密结果" + result);
                        String decrypted = new String(result, Charset.forName("GB18030"));
                        System.out.println("检查身份-解密结果--"+decrypted);

                        enResult.setText(decrypted);

                    }else{
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button2:

                // Same key and encryption step as the first button, but there is no decryption and
                // no text view update.
                byte[] pwd = Encrypt.getPwd().getBytes();
                byte[] bref = Encrypt.encryptMode(pwd, queryInput);
                String encode = Encrypt.byte2Hex(bref);
                System.out.println("查询工资-加密结果"+encode);

                break;
            default:
                break;
        }
    }
}
