// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Operators joined by AND. */
public class OperatorGroup extends Operator {
    private final List<Operator> operators = new ArrayList<>();

    private OperatorGroup() {
        super(null, null);
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator operator) {
        operators.add(operator);
        return this;
    }

    @Override
    void appendTo(StringBuilder query, List<String> args) {
        query.append("(");
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            operators.get(i).appendTo(query, args);
        }
        query.append(operators.isEmpty() ? "1)" : ")");
    }
}
