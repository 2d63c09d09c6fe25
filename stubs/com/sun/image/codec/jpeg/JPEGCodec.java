/*
 * Stand-in for the JDK's com.sun.image.codec.jpeg package, dropped after Java 6 and served by no
 * registry. It holds only the members the Save actions call and encodes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
