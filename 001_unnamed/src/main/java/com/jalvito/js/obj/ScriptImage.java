package com.jalvito.js.obj;

import org.mozilla.javascript.ScriptableObject;

/**
 * The script constructor Image (new Image(width, height)), as pages use it to preload pictures.
 * Nothing is fetched; an image counts as loaded at once.
 */
public class ScriptImage extends ScriptableObject {

    private String src = "";
    private int width;
    private int height;

    public ScriptImage() {
    }

    public void jsConstructor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getClassName() {
        return "Image";
    }

    public String jsGet_src() {
        return src;
    }

    public void jsSet_src(String src) {
        this.src = src;
    }

    public int jsGet_width() {
        return width;
    }

    public void jsSet_width(int width) {
        this.width = width;
    }

    public int jsGet_height() {
        return height;
    }

    public void jsSet_height(int height) {
        this.height = height;
    }

    public boolean jsGet_complete() {
        return true;
    }
}
