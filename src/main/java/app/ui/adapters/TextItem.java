/*
 * Holds one piece of text in a public mutable field.
 */
package app.ui.adapters;

public class TextItem {
    public String text;
}
