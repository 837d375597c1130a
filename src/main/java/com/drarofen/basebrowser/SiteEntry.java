package com.drarofen.basebrowser;

/**
 * Title, url and label plus a checked flag. The flag starts false and toggleChecked flips it.
 */
public class SiteEntry {

    private String title, url, label;
    private boolean checked;

    public SiteEntry(String title, String url, String label) {
        this.title = title;
        this.url = url;
        this.label = label;
        this.checked = false;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        this.checked = !this.checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getUrl() {
        return this.url;
    }
}
