/*
 * Base class that only subclasses can construct; its constructor keeps nothing from the Builder.
 */
package app.resources;

@SuppressWarnings("all")
public class BaseResourceIds {
protected BaseResourceIds(Builder builder) {
}
}
