package app.model;

/**
 * One key-background tile of the key style grid: the drawable it shows and whether it is the
 * chosen one.
 */
public class KeyItem {
    private final int resId;
    private boolean selected;

    public KeyItem(int resId, boolean selected) {
        this.resId = resId;
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    // KeyBackgroundFragment compares the saved choice by this name; it is the same id.
    public int getDrawableId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
