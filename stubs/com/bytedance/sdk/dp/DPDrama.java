package com.bytedance.sdk.dp;

import java.io.Serializable;

/** Stand-in for the drama content SDK's drama item: the fields the app reads and writes. */
public class DPDrama implements Serializable {
    public long id;
    public String title;
    public String coverImage;
    public int status;
    public int current;
    public int total;
    public String type;
    public String desc;
    public String scriptName;
    public String scriptAuthor;

    @Override
    public String toString() {
        return "DPDrama{id=" + id + ", title=" + title + "}";
    }
}
