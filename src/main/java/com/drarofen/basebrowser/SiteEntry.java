package com.drarofen.basebrowser;

/**
 * Id, name and url of a site plus a checked flag. The flag starts false and toggleChecked flips
 * it.
 */
public class SiteEntry {

    private String id, name, url;
    private boolean checked;

    public SiteEntry(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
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

    public String getName() {
        return this.name;
    }
}
