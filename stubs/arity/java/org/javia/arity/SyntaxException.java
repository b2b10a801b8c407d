// Stand-in for Arity's expression evaluator (org.javia:arity): thrown when an expression can't be evaluated.
package org.javia.arity;

public class SyntaxException extends Exception {
    public SyntaxException(String message) {
        super(message);
    }
}
