package com.smart.qrcodescan.qrcodereader.models;

import java.io.Serializable;

/**
 * One scan record: the decoded text, its barcode format, the scan time in milliseconds and the
 * image path. The selected flag is used only by the history list.
 */
public class QR implements Serializable {

    private String qr_content;
    private String qr_format;
    private long qr_date;
    private String qr_image;
    private boolean selected;

    public String getQr_content() {
        return qr_content;
    }

    public void setQr_content(String qr_content) {
        this.qr_content = qr_content;
    }

    public String getQr_format() {
        return qr_format;
    }

    public void setQr_format(String qr_format) {
        this.qr_format = qr_format;
    }

    public long getQr_date() {
        return qr_date;
    }

    public void setQr_date(long qr_date) {
        this.qr_date = qr_date;
    }

    public String getQr_image() {
        return qr_image;
    }

    public void setQr_image(String qr_image) {
        this.qr_image = qr_image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
