/*
 * Gives each date period a fixed code from 2 to 6, read through getCode; there is no lookup from
 * code back to constant.
 */
package app.model2;

public enum DatePeriod {

    ATRASADA    (2),
    HOJE        (3),
    ONTEM       (4),
    AMANHA      (5),
    ENTRE       (6);

    private final int code;

    DatePeriod (int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
