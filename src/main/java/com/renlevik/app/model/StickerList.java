/*
 * A wrapper that holds a Sticker array in list, shaped for a JSON response.
 */
package com.renlevik.app.model;

public class StickerList {

    public Sticker[] list;
}
