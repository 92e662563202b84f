/*
 * One promo entry, serialized to the private data file as part of a set. Built-in entries have a
 * null ico_url and a drawable id in ico_local. toString joins the four fields with semicolons and
 * ends with a newline.
 */
package com.talrabex.electricscreen.crosspromo;

import java.io.Serializable;

/**
 *
 *
 * One item promo element.
 * 
 *
 */
public class CrossPromoItem implements Serializable {
    public String ico_url;
    public int ico_local;
    public String title;
    public String url;
    
    public CrossPromoItem() {
        
    }
    
    public CrossPromoItem(final String ico_url, final int ico_local, final String title, final String url) {
        this.ico_url = ico_url;
        this.ico_local = ico_local;
        this.title = title;
        this.url = url;
    }
    
    @Override
    public String toString() {
        return "ico_url=" + ico_url + ";ico_local=" + ico_local + ";title=" + title + ";url=" + url + "\n";
    }
}
