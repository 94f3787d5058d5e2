/*
 * Pairs any value with a display label: toString returns the label, so JTree and JList show it,
 * while getValue gives back the value, as TransferPanel does with tree nodes.
 */
package app.core.swing.model;

/**
 * A value that shows as its label, for a tree node or a list.
 */
public class LabeledValue {
    private final Object value;

    private final String label;

    public LabeledValue(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return label;
    }
}
