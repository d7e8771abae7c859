package com.bm.zhdy.util.Encrypt.jre;

import java.io.IOException;

/**
 * A <code>CEStreamExhausted</code> is an exception
 * indicating that there is no more data in the stream
 * being decoded
 */
public
class CEStreamExhausted extends IOException
{
    /**
     * Constructs a <code>CEStreamExhausted</code> with no detail message.
     * A detail message is a <code>String</code> that describes this
     * particular exception.
     */
    public CEStreamExhausted() {
        // Carries no message; the type alone signals that decoding ran out of data.
        super();
    }
    /**
     * A fixed serialVersionUID keeps serialized instances compatible.
     */
    static final long serialVersionUID = -5889118049525891904L;
}
