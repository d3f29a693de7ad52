package com.renlevik.app.misc;

/**
 * Turns bytes into text.
 */
public interface BytesEncoder {
    /**
     * The text form is set by each implementation; Base64Encoder gives one-line Base64.
     */
    String encode(byte[] bytes);
}
