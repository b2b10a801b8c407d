// Stand-in for com.mapbox.mapboxsdk.style.expressions.Expression of the Mapbox Maps SDK 9 (see Mapbox.java): a plain
// holder of an operator and its arguments; toArray() gives the style-specification array form
// (["==", ["get", "selected"], ["literal", true]]), which GeoJsonSource.querySourceFeatures evaluates.
package com.mapbox.mapboxsdk.style.expressions;

public class Expression {

    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new Expression("literal", number);
    }

    public static Expression literal(boolean bool) {
        return new Expression("literal", bool);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression toNumber(Expression input) {
        return new Expression("to-number", input);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", compareOne, compareTwo);
    }

    public static Expression gt(Expression compareOne, Expression compareTwo) {
        return new Expression(">", compareOne, compareTwo);
    }

    public Object[] toArray() {
        Object[] array = new Object[arguments.length + 1];
        array[0] = operator;
        for (int i = 0; i < arguments.length; i++) {
            array[i + 1] = arguments[i] instanceof Expression ? ((Expression) arguments[i]).toArray() : arguments[i];
        }
        return array;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints strings without quotes, for example [==, [get, selected],
        // [literal, true]], unlike the SDK's toString, which quotes them.
        return java.util.Arrays.deepToString(toArray());
    }
}
