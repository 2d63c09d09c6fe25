/*
 * Stand-in for the JDK's com.sun.image.codec.jpeg package, dropped after Java 6 and served by no
 * registry: the encoding parameters, of which the Save actions set only the quality.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    float quality = 0.75f;

    /** quality runs from 0.0 (smallest file) to 1.0 (best picture); forceBaseline is not used. */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
