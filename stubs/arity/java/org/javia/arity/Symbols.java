// Stand-in for Arity's expression evaluator (org.javia:arity): no version is served here. It hands the
// expression on to exp4j (net.objecthunter:exp4j, served); "/" divides as plain doubles, as Arity does
// (1/0 gives Infinity instead of exp4j's ArithmeticException).
package org.javia.arity;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

public class Symbols {
    private static final Operator DIVISION = new Operator("/", 2, true, Operator.PRECEDENCE_DIVISION) {
        @Override
        public double apply(double... args) {
            return args[0] / args[1];
        }
    };

    public double eval(String expression) throws SyntaxException {
        try {
            return new ExpressionBuilder(expression).operator(DIVISION).build().evaluate();
        } catch (IllegalArgumentException | IllegalStateException | ArithmeticException e) {
            throw new SyntaxException(e.getMessage());
        }
    }
}
