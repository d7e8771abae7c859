package com.bm.zhdy.util.Encrypt.jre;

import java.io.IOException;

/**
 * A <code>CEFormatException</code> is an exception
 * indicating that the BASE64 input buffer is not in the proper format
 */
public
class CEFormatException extends IOException
{
    /**
     * Constructs a <code>CEFormatException</code> with the specified
     * detail message.
     * @param s the detail message.
     */
    public CEFormatException(String s) {
        super(s);
    }

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds.
     */
    static final long serialVersionUID = -7139121221067081482L;
}
