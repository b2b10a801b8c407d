/*
 * Maps user attributes to their property key strings, user_id and company_id, through getProperty.
 */
package app.model2;

public enum UserProperty {

    USER_ID("user_id"),
    COMPANY_ID("company_id");

    private final String property;

    UserProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
