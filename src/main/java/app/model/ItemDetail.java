/*
 * Plain holder of title, subtitle, timestamp, id, code, kind and quantity. A second set of
 * accessors reads and writes the same fields under custom-field meanings. Because storage is
 * shared, a value written through one name is read back through the other.
 */
package app.model;

public class ItemDetail {

    private String title;
    private String subtitle;
    private long timestamp;
    private long id;
    private String code;
    private int kind;
    private int quantity;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getKind() {
        return kind;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    // Custom-field filter names: id is the field, title its name, kind its type; the chosen option,
    // the operator and the two values sit in timestamp, quantity, subtitle and code.
    public long getOptionId() {
        // For example, setOptionId(7) followed by getTimestamp() returns 7. An item cannot hold a
        // real timestamp and an option id at the same time.
        return timestamp;
    }

    public int getOperatorCode() {
        // Writing an operator code overwrites quantity, and the reverse is also true.
        return quantity;
    }

    public String getFirstValue() {
        // Both values are the same String references as subtitle and code, so setting either pair
        // replaces the other.
        return subtitle;
    }

    public String getSecondValue() {
        return code;
    }

    public void setOptionId(long optionId) {
        this.timestamp = optionId;
    }

    public void setOperatorCode(int operatorCode) {
        this.quantity = operatorCode;
    }

    public void setFirstValue(String firstValue) {
        this.subtitle = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.code = secondValue;
    }
}
