/*
 * Pairs a label with a value. toString returns only the value, and the label is reachable only
 * through the package-visible field.
 */
package unnamed;

/**
 * 列表项数据 —— 包含标签和显示值。
 */
final class LabeledValue {
    /**
     * 选项标签
     */
    String label = null;
    /**
     * 选项值
     */
    private String value = null;

    LabeledValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public final String toString() {
        return this.value;
    }
}
